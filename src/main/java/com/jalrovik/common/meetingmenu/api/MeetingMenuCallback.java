/*
 * The contract through which the meeting menu hands user actions and queries to the host app.
 * Action hooks fire when a menu or toolbar entry is used, and permission requests ask the host to
 * obtain a permission and answer through PermissionRequestCallback. Boolean queries let the host
 * shape what the menu shows. Only the toolbar pair has defaults; when the host registers nothing,
 * EmptyMeetingMenuCallback stands in for it.
 */
package com.jalrovik.common.meetingmenu.api;

import androidx.fragment.app.FragmentActivity;

import com.jalrovik.base.uikit.rxpermission.PermissionRequestCallback;
import com.jalrovik.base.xyapp.data.MenuConfigItem;
import com.jalrovik.common.meetingmenu.toolbar.ToolbarActionItem;

import java.util.Arrays;
import java.util.List;

public interface MeetingMenuCallback {

    /**
     * Called when meeting menu panel init.
     */
    void onMeetingMenuInit();

    boolean forbidScreenShot();

    /**
     * Asks the host for Bluetooth permission; the result is expected through the given callback,
     * which EmptyMeetingMenuCallback never calls.
     */
    void requestBlueToothPermission(PermissionRequestCallback callback);

    boolean needShowConferenceDetailTip();

    void onShareMenuAction();

    void onMenuAnnotationAction();

    void onShareScreenStartAction();

    void onShareScreenStopAction();

    void onShareImageStartAction();

    void onShareImageStopAction();

    void onShareWhiteBoardStartAction();

    void onShareWhiteBoardStopAction();

    void onMoreMenuAction();

    /**
     * May return null, as EmptyMeetingMenuCallback does, so callers must handle a missing list as
     * well as an empty one.
     */
    List<MenuConfigItem> getConfigMenuShareItem();

    List<MenuConfigItem> getConfigMenuMoreItem();

    void onDebugSaveDumpAction();

    void onDebugVideoDumpAction();

    void onDebugAudioDumpAction();

    void onDebugStatisticsAction();

    void onDebugMediaInfoAction();

    void onDebugRosterAction();

    void onMenuStartRecordingAction();

    void onMenuStopRecordingAction();

    void onMenuExitIpcAction();

    void onMenuCaptureAction();

    void onMenuLockScreenAction();

    void onMenuChatAction();

    void onMenuInviteAction();

    void onMenuRenameAction();

    void onMenuConferenceDetailAction();

    void onMenuGroupHangupAction();

    void onMenuHangUpAction();

    /**
     * By default the toolbar holds four preset items in the order microphone, camera, share,
     * participants. The list comes from Arrays.asList, so it is fixed-size and callers cannot add
     * or remove entries.
     */
    default List<ToolbarActionItem> getMeetingToolbarActions() {
        return Arrays.asList(
            ToolbarActionItem.preset("preset.microphone"),
            ToolbarActionItem.preset("preset.camera"),
            ToolbarActionItem.preset("preset.share"),
            ToolbarActionItem.preset("preset.participants")
        );
    }

    /**
     * Receives a toolbar item id together with the activity; the default ignores both, so only an
     * overriding host reacts to it.
     */
    default void onMeetingToolbarCustomAction(FragmentActivity activity, String itemId) {
    }

    void onMenuHandUpAction();

    void onMenuHostAction();

    void onMenuLanguageAction();

    void onMenuSwitchCameraAction();

    void onMenuAudioMuteAction(boolean openMicro);

    void onMenuVideoMuteAction(boolean openCamera);

    void onMenuPipAction();

    void onMenuFloatCellAction();

    void onMenuShareCancelAction();

    void onMenuFeccAction();

    void onMenuExchangeOrientationAction();

    void onMenuMoreCancelAction();

    void onMenuAudioOnlyAction();

    void onMenuFaceAction();

    void onMenuKeyboardAction();

    void requestAudioPermission(PermissionRequestCallback callback);

    void onMenuSpeakDeviceAction();

    void requestCameraPermission(PermissionRequestCallback callback);

    void onMenuSpecialEffectAction();

    void onMenuSpeakRequestAction();

    void onMenuSpeakCancelAction();

    void onMenuSubtitleAction();

    void requestStoragePermission(PermissionRequestCallback callback);

    void onVoiceprintAction(boolean open);

    boolean disableTranscriptionEng();
    
    void onMenuSettingsAction();

    void onMenuConfigMoreItemAction(FragmentActivity activity, int which);

    void onMenuConfigShareItemAction(FragmentActivity activity, int which);

    boolean isPhoneSpeakerDevice(int btnState);

    void onSwitchPhoneSpeakerDevice();

    boolean isPhoneEarSpeakerDevice(int btnState);

    void onSwitchPhoneEarSpeakerDevice();

    boolean isWireHeadSetSpeakerDevice(int btnState);

    boolean isBlueToothHeadSetSpeakerDevice(int btnState);

    boolean isBlueToothConnected();

    boolean showNetErrorToastWhenClickToolBar();

    /**
     * EmptyMeetingMenuCallback answers true here while all its other boolean queries answer false.
     */
    boolean showMeetingDetailInfo();

    void onSwitchBlueToothHeadSetSpeakerDevice();

    void onShowConferenceDetailTip();

    void onShowAnnotation();

}
