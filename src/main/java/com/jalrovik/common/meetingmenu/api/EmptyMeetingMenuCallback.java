/*
 * A do-nothing MeetingMenuCallback, shared as one instance for use when no real callback has been
 * registered, so menu code can call any hook without a null check. Every action hook ignores its
 * arguments and returns at once. Boolean queries answer false, except showMeetingDetailInfo, which
 * answers true. Both config item lists come back as null.
 */
package com.jalrovik.common.meetingmenu.api;

import androidx.fragment.app.FragmentActivity;

import com.jalrovik.base.uikit.rxpermission.PermissionRequestCallback;
import com.jalrovik.base.xyapp.data.MenuConfigItem;

import java.util.List;

class EmptyMeetingMenuCallback implements MeetingMenuCallback {

    /**
     * The single shared instance; null until the first getInstance call creates it, then reused
     * for the rest of the process.
     */
    private static EmptyMeetingMenuCallback mInstance;

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private EmptyMeetingMenuCallback() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static EmptyMeetingMenuCallback getInstance() {
        if (mInstance == null) {
            mInstance = new EmptyMeetingMenuCallback();
        }
        return mInstance;
    }

    @Override
    public void onMeetingMenuInit() {

    }

    @Override
    public boolean forbidScreenShot() {
        // Returns false, so screenshots are not forbidden.
        return false;
    }

    @Override
    public void requestBlueToothPermission(PermissionRequestCallback callback) {

    }

    @Override
    public void onShareMenuAction() {

    }

    @Override
    public void onMenuAnnotationAction() {

    }

    @Override
    public void onShareScreenStartAction() {

    }

    @Override
    public void onShareScreenStopAction() {

    }

    @Override
    public void onShareImageStartAction() {

    }

    @Override
    public void onShareImageStopAction() {

    }

    @Override
    public void onShareWhiteBoardStartAction() {

    }

    @Override
    public void onShareWhiteBoardStopAction() {

    }

    @Override
    public void onMoreMenuAction() {

    }

    @Override
    public void onDebugSaveDumpAction() {

    }

    @Override
    public void onDebugVideoDumpAction() {

    }

    @Override
    public void onDebugAudioDumpAction() {

    }

    @Override
    public void onDebugStatisticsAction() {

    }

    @Override
    public void onDebugMediaInfoAction() {

    }

    @Override
    public void onDebugRosterAction() {

    }

    @Override
    public void onMenuStartRecordingAction() {

    }

    @Override
    public void onMenuStopRecordingAction() {

    }

    @Override
    public void onMenuExitIpcAction() {

    }

    @Override
    public void onMenuCaptureAction() {

    }

    @Override
    public void onMenuLockScreenAction() {

    }

    @Override
    public void onMenuChatAction() {

    }

    @Override
    public void onMenuInviteAction() {

    }

    @Override
    public void onMenuRenameAction() {

    }

    @Override
    public void onMenuConferenceDetailAction() {

    }

    @Override
    public void onMenuGroupHangupAction() {

    }

    @Override
    public void onMenuHangUpAction() {

    }

    @Override
    public void onMenuHandUpAction() {

    }

    @Override
    public void onMenuHostAction() {

    }

    @Override
    public void onMenuLanguageAction() {

    }

    @Override
    public void onMenuShareCancelAction() {

    }

    @Override
    public void onMenuVideoMuteAction(boolean isMute) {

    }

    @Override
    public void onMenuPipAction() {

    }

    @Override
    public void onMenuFloatCellAction() {

    }

    @Override
    public void onMenuAudioMuteAction(boolean isMute) {

    }

    @Override
    public void onMenuSwitchCameraAction() {

    }

    @Override
    public void onMenuFeccAction() {

    }

    @Override
    public void onMenuExchangeOrientationAction() {

    }

    @Override
    public void onMenuMoreCancelAction() {

    }

    @Override
    public void onMenuAudioOnlyAction() {

    }

    @Override
    public void onMenuFaceAction() {

    }

    @Override
    public void onMenuKeyboardAction() {

    }

    /**
     * As with the Bluetooth request, the callback is dropped without being called; the camera and
     * storage requests below behave the same way.
     */
    @Override
    public void requestAudioPermission(PermissionRequestCallback callback) {

    }

    @Override
    public void onMenuSpeakDeviceAction() {

    }

    @Override
    public void requestCameraPermission(PermissionRequestCallback callback) {

    }

    @Override
    public void onMenuSpecialEffectAction() {

    }

    @Override
    public void onMenuSpeakRequestAction() {

    }

    @Override
    public void onMenuSpeakCancelAction() {

    }

    @Override
    public void onMenuSubtitleAction() {

    }

    @Override
    public void requestStoragePermission(PermissionRequestCallback callback) {

    }

    @Override
    public void onVoiceprintAction(boolean isEnable) {

    }

    @Override
    public boolean disableTranscriptionEng() {
        // Returns false, so disableTranscriptionEng never reports a disable.
        return false;
    }

    @Override
    public void onMenuSettingsAction() {

    }

    /**
     * Both the activity and the index are ignored, in line with the null item lists returned at
     * the end of this class.
     */
    @Override
    public void onMenuConfigMoreItemAction(
        androidx.fragment.app.FragmentActivity activity,
        int index) {

    }

    @Override
    public void onMenuConfigShareItemAction(
        androidx.fragment.app.FragmentActivity activity,
        int index) {

    }

    @Override
    public boolean isPhoneSpeakerDevice(int btnState) {
        // Every btnState value gives false, and the earpiece, wired and Bluetooth checks below do
        // the same, so no output device is ever reported as matching.
        return false;
    }

    @Override
    public void onSwitchPhoneSpeakerDevice() {

    }

    @Override
    public boolean isPhoneEarSpeakerDevice(int btnState) {
        return false;
    }

    @Override
    public void onSwitchPhoneEarSpeakerDevice() {

    }

    @Override
    public boolean isWireHeadSetSpeakerDevice(int btnState) {
        return false;
    }

    @Override
    public boolean isBlueToothHeadSetSpeakerDevice(int btnState) {
        return false;
    }

    @Override
    public boolean isBlueToothConnected() {
        // Returns false, so no Bluetooth device is ever reported as connected.
        return false;
    }

    @Override
    public void onSwitchBlueToothHeadSetSpeakerDevice() {

    }

    @Override
    public boolean showNetErrorToastWhenClickToolBar() {
        return false;
    }

    @Override
    public boolean showMeetingDetailInfo() {
        // The only query here that answers true, so meeting detail info stays shown even when no
        // real callback is registered.
        return true;
    }

    @Override
    public boolean needShowConferenceDetailTip() {
        // Returns false, so the conference detail tip is never requested.
        return false;
    }

    @Override
    public void onShowConferenceDetailTip() {

    }

    @Override
    public void onShowAnnotation() {

    }

    @Override
    public List<MenuConfigItem> getConfigMenuShareItem() {
        // Returns null rather than an empty list, so code reading the share items must check for
        // null before iterating; getConfigMenuMoreItem below does the same.
        return null;
    }

    @Override
    public List<MenuConfigItem> getConfigMenuMoreItem() {
        return null;
    }
}
