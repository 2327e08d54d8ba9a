/*
 * Sits between the float window callers and FloatWindowManager, which it creates with the activity
 * and the back-to-meeting callback. It checks the overlay permission before showing the window. It
 * picks the window type from audio mode and from the drive mode of the activity's
 * CallMeetingViewModel, and it reformats the call time. All other calls pass straight through.
 */
package com.jalrovik.meetingkit.call.manager.floatwindow;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.jalrovik.base.uikit.floatting.FloatingPermissionCompat;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;

import io.jalrovik.rtc.model.meeting.ParticipantAudioInfo;
import io.jalrovik.rtc.model.meeting.ReceiveRemoteNetwork;
import io.jalrovik.rtc.model.meeting.VideoInfo;

import java.util.List;
import java.util.logging.Logger;

class FloatWindowPresenter {
    private final String TAG = "FloatWindowPresenter";
    private final Logger logger = Logger.getLogger(TAG);

    private final FragmentActivity activity;
    private final FloatWindowManager floatWindowManager;
    private final FloatingPermissionCompat permissionCompat;
    /**
     * Obtained from the activity's ViewModelProvider, so it is the same instance that other
     * components of that activity receive.
     */
    private final CallMeetingViewModel callMeetingViewModel;

    public FloatWindowPresenter(final FragmentActivity activity, final OnFloatBackMeetingCallback callback) {
        this.activity = activity;
        this.floatWindowManager = new FloatWindowManager(activity, callback);
        this.permissionCompat = FloatingPermissionCompat.get();
        callMeetingViewModel = new ViewModelProvider(activity).get(CallMeetingViewModel.class);
    }

    public void setEnableExtraUserInfo(boolean enableExtraUserInfo) {
        floatWindowManager.setEnableExtraUserInfo(enableExtraUserInfo);
    }

    /**
     * Asks FloatingPermissionCompat on every call, so a permission granted or revoked in system
     * settings is seen the next time.
     */
    public boolean isGrantedFloatPermission() {
        return permissionCompat.check(activity);
    }

    public void showHoldHint(boolean isAudioMute) {
        logger.info("showHoldHint");
        // The hold state is set on the manager directly, whether or not a window is currently
        // shown.
        floatWindowManager.updateHoldMode(true, isAudioMute);
    }

    public void showWaitingHoldText(String reason) {
        floatWindowManager.updateHoldText(reason);
    }

    public void hideHoldHint(boolean isAudioMute) {
        logger.info("hideHoldHint");
        floatWindowManager.updateHoldMode(false, isAudioMute);
    }

    public void showFloatWindow(boolean isHoldMode, boolean isAudioMode, boolean isAudioMute, VideoInfo sdkLayoutInfo) {
        logger.info("checkIsNeedShowFloatWindow isAudioMode:" + isAudioMode + ", sdkLayoutInfo:" + sdkLayoutInfo);
        // Without permission nothing is shown; the request dialog appears instead, and the caller
        // must call showFloatWindow again later.
        if (isGrantedFloatPermission()) {//有悬浮窗权限
            // Drive mode forces the audio window even when isAudioMode is false.
            if (isAudioMode || callMeetingViewModel.isDriveMode()) {//语音模式
                floatWindowManager.showFloatWindow(isHoldMode, FloatWindowManager.WINDOW_TYPE_AUDIO, isAudioMute);
            } else {//非语音模式
                // In video mode the mute flag comes from the layout info when that is present. The
                // layout is then pushed, and the manager applies it only once the window is shown.
                floatWindowManager.showFloatWindow(isHoldMode, FloatWindowManager.WINDOW_TYPE_VIDEO, sdkLayoutInfo != null ? sdkLayoutInfo.isAudioMute : isAudioMute);
                floatWindowManager.updateSDKLayoutInfo(sdkLayoutInfo);
            }
        } else {//没有悬浮窗权限
            floatWindowManager.showRequestPermissionDialog(activity);
        }
    }

    public void dismissFloatWindow() {
        logger.info("dismissFloatWindow");
        // Destroy runs first, so the null layout that follows reaches the cell view only if the
        // shown flag was still set.
        floatWindowManager.destroyFloatWindow();
        floatWindowManager.updateSDKLayoutInfo(null);
    }

    public void updateSDKLayoutInfo(VideoInfo sdkLayoutInfo) {
        logger.info("updateSDKLayoutInfo:" + sdkLayoutInfo);
        floatWindowManager.updateSDKLayoutInfo(sdkLayoutInfo);
    }

    public void updateAudioState(boolean isAudioMute) {
        logger.info("updateAudioState:" + isAudioMute);
        floatWindowManager.updateAudioMuteState(isAudioMute);
    }

    public void updateVideoState(boolean isVideoMute, String conferenceError) {
        logger.info("updateVideoMuteState:" + isVideoMute + ", reason:" + conferenceError);
        floatWindowManager.updateVideoMuteState(isVideoMute, conferenceError);
    }

    public void updateCallTime(String initTimeText) {
        // Null becomes an empty string so that startsWith does not fail.
        String time = initTimeText == null ? "" : initTimeText;
        // Drop a leading "00:" hour part
        String timer = time.startsWith("00:") ? time.substring("00:".length()) : time;
        // For example, 00:05:12 becomes 05:12, while 01:05:12 passes unchanged.
        floatWindowManager.updateCallTime(timer);
    }

    public boolean isFloatWindowShowing() {
        // Reads the manager's static shown flag.
        return floatWindowManager.isFloatCellShow();
    }

    public void setRemoteNetwork(ReceiveRemoteNetwork receiveRemoteNetwork) {
        floatWindowManager.setRemoteNetwork(receiveRemoteNetwork);
    }

    public void onParticipantAudioChanged(List<ParticipantAudioInfo> participantAudioInfoList) {
        floatWindowManager.onParticipantAudioChanged(participantAudioInfoList);
    }

    public void setLocalMicEnergy(String localCallUri, int energy) {
        floatWindowManager.setLocalMicEnergy(localCallUri, energy);
    }

    public void updateRemoteProfilePicture(String remoteUri, String avatar, String bgAvatar) {
        floatWindowManager.updateRemoteProfilePicture(remoteUri, avatar, bgAvatar);
    }


    public void setForbidScreenShot(boolean forbidScreenShot) {
        floatWindowManager.setForbidScreenShot(forbidScreenShot);
    }

    public void requestFloatPermission(FragmentActivity fragmentActivity) {
        // Shows the same dialog that showFloatWindow uses, but on the given activity instead of
        // the stored one.
        floatWindowManager.showRequestPermissionDialog(fragmentActivity);
    }
}
