/*
 * Implements the engine by forwarding each operation to a ShareContentRepository, which is created
 * the first time a callback is registered. It also keeps the callback so other code can fetch it.
 * Only floatWindowToStopShareScreen uses both: the repository stops sharing, then the callback
 * closes the float window.
 */
package com.norrezo.api;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.norrezo.ShareContentRepository;

class ShareContentEngineImp implements ShareContentEngine {

    /**
     * Built once from the first activity passed in, and a later registration with another activity
     * keeps it. Every forwarding method dereferences it, so any call before registration throws a
     * NullPointerException.
     */
    private ShareContentRepository shareContentRepository;
    /**
     * Overwritten on each registration, so the most recent callback wins.
     */
    private ShareContentCallback shareContentCallback;

    @Override
    public ShareContentCallback getShareContentCallback() {
        return shareContentCallback;
    }

    @Override
    public void registerShareContentCallback(FragmentActivity activity, ShareContentCallback shareContentCallback) {
        this.shareContentCallback = shareContentCallback;
        // Guards against rebuilding the repository, so the sharing state it holds survives
        // repeated registration.
        if (shareContentRepository == null) {
            shareContentRepository = new ShareContentRepository(activity);
        }
    }

    @Override
    public void dismissShareSafeDialog() {
        shareContentRepository.dismissShareSafeDialog();
    }

    @Override
    public void floatWindowToStopShareScreen() {
        shareContentRepository.floatWindowToStopShareScreen();
        // Runs after the repository has stopped sharing, so the float window closes only once the
        // stop has been issued.
        shareContentCallback.closeShareScreenFloatWindow();
    }

    @Override
    public void floatWindowToBackApp() {
        shareContentRepository.floatWindowToBackApp();
    }

    @Override
    public void enableShareScreenAudioCapture(boolean isPermission) {
        shareContentRepository.enableShareScreenAudioCapture(isPermission);
    }

    @Override
    public void onContentShareStateChanged(int currentUserId, int state, int prevState, String reason) {
        shareContentRepository.onContentShareStateChanged(currentUserId, state, prevState, reason);
    }

    @Override
    public void activityOnStart() {
        shareContentRepository.activityOnStart();
    }

    @Override
    public void moveTobackSharingScreen() {
        shareContentRepository.moveTobackSharingScreen();
    }

    @Override
    public void shareSafeCheck(int type) {
        shareContentRepository.shareSafeCheck(type);
    }

    @Override
    public void stopDualStream() {
        shareContentRepository.stopDualStream();
    }

    @Override
    public void stopSharingScreen() {
        shareContentRepository.stopSharingScreen();
    }

    @Override
    public void onDestroy() {
        shareContentRepository.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        shareContentRepository.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void startDualStream(int mediaType, int mixStatus) {
        // The two ints go to the repository positionally, unchanged.
        shareContentRepository.startDualStream(mediaType, mixStatus);
    }

}
