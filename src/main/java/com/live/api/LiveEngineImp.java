/*
 * Keeps the registered LiveCallback for others to read back through getLiveCallback, and adds or
 * removes a single live fragment in a host container.
 */
package com.live.api;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleOwner;

import com.live.JalrovikLiveFragment;

class LiveEngineImp implements LiveEngine {
    private LiveCallback liveCallback;

    private Fragment liveFragment;

    @Override
    public LiveCallback getLiveCallback() {
        return liveCallback;
    }

    @Override
    public void registerLiveCallback(LifecycleOwner lifecycle, LiveCallback liveCallback) {
        this.liveCallback = liveCallback;
    }

    @Override
    public void showOrHideLive(FragmentActivity activity, ViewGroup viewGroup, boolean isShow) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        if (isShow) {
            // The fragment is created lazily and reused across shows; hiding drops it, so the next
            // show builds a fresh one.
            if (liveFragment == null) {
                liveFragment = new JalrovikLiveFragment();
            }
            transaction.replace(viewGroup.getId(), liveFragment);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        } else if (liveFragment != null) {
            transaction.remove(liveFragment);
            liveFragment = null;
        }
        // A state-loss commit avoids an exception after the activity saved its state; the
        // container's visibility is set even when there was no fragment to remove.
        transaction.commitAllowingStateLoss();

        viewGroup.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }


}
