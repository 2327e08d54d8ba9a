/*
 * Adds screen-share events to the content callbacks: stopping the share, returning to the app, and
 * audio capture.
 */
package com.annotation.sharescreen;

import android.content.Context;

public interface ShareScreenStateChangeListener extends ShareContentStateChangeListener {

    void onStopShare();

    void onBackApp(Context context);

    void shareScreenAudioCapture(boolean enable);

}
