/*
 * The live-watching module as the meeting sees it: the host's callback, and showing or hiding
 * the live page in a container.
 */
package com.live.api;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

public interface LiveEngine {

    void registerLiveCallback(LifecycleOwner lifecycle, LiveCallback liveCallback);

    LiveCallback getLiveCallback();

    void showOrHideLive(FragmentActivity activity, ViewGroup viewGroup, boolean isShow);
}
