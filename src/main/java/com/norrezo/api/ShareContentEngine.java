/*
 * Entry point the host uses to drive screen sharing. A callback and the hosting activity must be
 * registered first. After that the host forwards lifecycle events, activity results, share-state
 * changes and user actions from the float window and dialogs.
 */
package com.norrezo.api;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

public interface ShareContentEngine {
    ShareContentCallback getShareContentCallback();

    /**
     * Must come before every other call here, because the implementation creates its repository at
     * this point.
     */
    void registerShareContentCallback(FragmentActivity activity, ShareContentCallback shareContentCallback);

    void dismissShareSafeDialog();

    void floatWindowToStopShareScreen();

    void floatWindowToBackApp();

    void enableShareScreenAudioCapture(boolean isPermission);

    void onContentShareStateChanged(int currentUserId, int state, int prevState, String reason);

    void activityOnStart();

    void moveTobackSharingScreen();

    void shareSafeCheck(int type);

    void stopDualStream();

    void stopSharingScreen();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void startDualStream(int width, int height);

}
