/*
 * Connects the meeting menu component to the meeting activity. The constructor gets a
 * MeetingMenuEngine and a MeetingKitEngine from their factories, builds the toolbar action list
 * once from the kit's toolbar config, and then registers itself as the menu's callback. Most menu
 * callbacks become integer action codes sent to the UserActionListener, some with a Bundle of
 * arguments. Audio-route switches go straight to XYRTCEngineEx, and host-facing hooks go to the
 * meeting callback. Permission requests set notice flags on a CallMeetingViewModel scoped to the
 * activity, and custom toolbar clicks are debounced per action id on the main thread.
 */
package com.jalrovik.meetingkit;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.jalrovik.base.uikit.rxpermission.PermissionRequestCallback;
import com.jalrovik.base.xyapp.data.MenuConfigItem;
import com.jalrovik.base.xyapp.preference.MeetingPreference;
import com.jalrovik.base.xyapp.utils.PermissionUtils;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.common.meetingmenu.api.MeetingMenuCallback;
import com.jalrovik.common.meetingmenu.api.MeetingMenuEngine;
import com.jalrovik.common.meetingmenu.api.MeetingMenuFactory;
import com.jalrovik.common.meetingmenu.toolbar.ToolbarActionItem;
import com.jalrovik.meetingkit.api.MeetingFactory;
import com.jalrovik.meetingkit.api.MeetingKitEngine;
import com.jalrovik.meetingkit.api.MeetingToolbarConfig;
import com.jalrovik.meetingkit.api.MeetingToolbarCustomItem;
import com.jalrovik.meetingkit.call.activity.UserActionListener;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.jalrovik.meetingkit.call.manager.floatwindow.FloatWindowExManager;

import io.jalrovik.rtc.internal.XYRTCEngineEx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MenuModule implements MeetingMenuCallback {

    /**
     * Minimum gap between two accepted clicks on the same custom action, measured with
     * SystemClock.elapsedRealtime so that wall-clock changes cannot shift it.
     */
    private static final long CUSTOM_CLICK_DEBOUNCE_MS = 600;

    /**
     * Builds the toolbar order over slots 1 to 5. Each slot first gets its added custom items, in
     * the order their operations appear. Then, for slots 1 to 4 only, it gets either the preset or
     * its replacement, so slot 5 holds only additions placed after the last preset. Targets
     * outside 1 to 5 are never read, and a REPLACE aimed at slot 5 is dropped. A null config
     * yields just the four presets. Example: ADD A at 1, REPLACE 2 with B, ADD C at 5 gives A,
     * microphone, B, share, participants, C.
     */
    static List<ToolbarActionItem> createToolbarActions(MeetingToolbarConfig config) {
        final Map<Integer, MeetingToolbarCustomItem> presetReplacements = new HashMap<>();
        final Map<Integer, List<MeetingToolbarCustomItem>> slotAdditions = new HashMap<>();
        if (config != null) {
            for (MeetingToolbarConfig.Operation operation : config.getOperations()) {
                if (operation.getType() == MeetingToolbarConfig.OperationType.REPLACE) {
                    // A later REPLACE for the same slot overwrites an earlier one, so only the
                    // last replacement per slot is used.
                    presetReplacements.put(operation.getTarget(), operation.getItem());
                } else {
                    // Every operation that is not REPLACE is treated as an addition; each slot's
                    // list is created on first use so that operation order is kept.
                    List<MeetingToolbarCustomItem> items = slotAdditions.get(operation.getTarget());
                    if (items == null) {
                        items = new ArrayList<>();
                        slotAdditions.put(operation.getTarget(), items);
                    }
                    items.add(operation.getItem());
                }
            }
        }
        final List<ToolbarActionItem> actions = new ArrayList<>();
        for (int slot = 1; slot <= 5; slot++) {
            List<MeetingToolbarCustomItem> additions = slotAdditions.get(slot);
            if (additions != null) {
                for (MeetingToolbarCustomItem addition : additions) {
                    actions.add(toToolbarItem(addition));
                }
            }
            if (slot <= 4) {
                MeetingToolbarCustomItem replacement = presetReplacements.get(slot);
                actions.add(replacement == null ? ToolbarActionItem.preset(presetKey(slot))
                        : toToolbarItem(replacement));
            }
        }
        // Read-only because this one list is handed out unchanged by every
        // getMeetingToolbarActions call.
        return Collections.unmodifiableList(actions);
    }

    /**
     * Carries action id, title resource, icon resource and enabled flag into a custom toolbar
     * entry; the action id is what later comes back through onMeetingToolbarCustomAction.
     */
    private static ToolbarActionItem toToolbarItem(MeetingToolbarCustomItem item) {
        return ToolbarActionItem.custom(item.getActionId(), item.getTitleRes(),
                item.getIconRes(), item.isEnabled());
    }

    // Any slot other than 1-3 maps to the participants preset
    private static String presetKey(int slot) {
        // createToolbarActions only passes 1 through 4, so the default branch is reached only for
        // slot 4.
        switch (slot) {
            case 1: return "preset.microphone";
            case 2: return "preset.camera";
            case 3: return "preset.share";
            default: return "preset.participants";
        }
    }

    private final JalrovikMeetingActivity activity;

    private final MeetingKitEngine meetingEngine;
    private final MeetingPreference meetingPreference;
    private final MeetingMenuEngine menuManager;

    private final UserActionListener actionListener;

    private final CallMeetingViewModel callMeetingViewModel;
    private final List<ToolbarActionItem> toolbarActions;
    /**
     * Used to move custom-action dispatch onto the main thread, so customClickTimes is only read
     * and written there.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Last accepted click time per action id; it is a plain HashMap without locking and stays
     * consistent because only the main-thread dispatch runnable touches it.
     */
    private final Map<String, Long> customClickTimes = new HashMap<>();

    /**
     * Order matters here: the meeting engine must exist before the user id and toolbar config are
     * read from it, and the menu callback is registered last so menu calls arrive after every
     * field is set. The toolbar list is computed only here, so later config changes do not reach
     * it.
     */
    public MenuModule(JalrovikMeetingActivity activity, UserActionListener actionListener) {
        this.activity = activity;
        this.actionListener = actionListener;
        // Scoped to the activity, so this is the same ViewModel instance that NetTestModule and
        // anything else on that activity obtain.
        this.callMeetingViewModel = new ViewModelProvider(activity).get(CallMeetingViewModel.class);
        menuManager = new MeetingMenuFactory().get(activity);
        meetingEngine = new MeetingFactory().get(activity);
        String userId = String.valueOf(meetingEngine.getMeetingCallback().getUserInfo().userId);
        meetingPreference = new MeetingPreference(activity, userId);
        toolbarActions = createToolbarActions(meetingEngine.getMeetingToolbarConfig());
        menuManager.setMenuBarActionCallback(this);
    }

    @Override
    public List<ToolbarActionItem> getMeetingToolbarActions() {
        return toolbarActions;
    }

    @Override
    public void onMeetingToolbarCustomAction(FragmentActivity fragmentActivity,
                                             String actionId) {
        // Drops the click if the activity is null, finishing or destroyed, since the host callback
        // receives that activity. Otherwise it forwards only when this id has no recorded click or
        // the last accepted one was at least 600 ms ago. Rejected clicks do not update the time,
        // so the window runs from the last accepted click. Example: accepted at 1000, a click at
        // 1400 is dropped (400 < 600), and a click at 1600 is accepted (600).
        Runnable dispatch = () -> {
            if (fragmentActivity == null || fragmentActivity.isFinishing()
                    || fragmentActivity.isDestroyed()) {
                return;
            }
            long now = SystemClock.elapsedRealtime();
            Long lastClick = customClickTimes.get(actionId);
            if (lastClick == null || now - lastClick >= CUSTOM_CLICK_DEBOUNCE_MS) {
                customClickTimes.put(actionId, now);
                meetingEngine.getMeetingCallback().onMeetingToolbarCustomAction(
                        fragmentActivity, actionId);
            }
        };
        // Runs inline on the main thread and posts otherwise; because activity state is checked
        // when the runnable runs, a posted click for an activity destroyed in between is dropped.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch.run();
        } else {
            mainHandler.post(dispatch);
        }
    }


    /**
     * The pass-throughs below take the activity from the caller, which need not be the activity
     * this module holds.
     */
    public void addMenuBarView(FragmentActivity activity, ViewGroup rightBar, int from) {
        menuManager.addMenuBarView(activity, rightBar, from);
    }

    public void setMeetingResetState(FragmentActivity activity) {
        menuManager.setMeetingResetState(activity);
    }

    public void setVoiceprintState(FragmentActivity activity, boolean enable) {
        menuManager.setVoiceprintState(activity, enable);
    }

    @Override
    public void onMenuGroupHangupAction() {
        // Each menu callback below maps to a fixed integer code on UserActionListener; keep each
        // value unchanged when editing, since the listener acts on the number.
        actionListener.onUserAction(UserActionListener.USER_ACTION_GROUP_HANGUP, null);
    }

    @Override
    public void onMenuHangUpAction() {
        actionListener.onUserAction(UserActionListener.USER_ACTION_HANGUP, null);
    }

    @Override
    public void onMenuHandUpAction() {
        actionListener.onUserAction(UserActionListener.USER_ACTION_HANDUP, null);
    }

    @Override
    public void onMenuHostAction() {
        // Action 40 is the only call here that carries a host type, passed under key_host_type.
        Bundle args = new Bundle();
        args.putString("key_host_type", "NormalHost");
        actionListener.onUserAction(UserActionListener.USER_ACTION_SHOW_MEETING_VIEW, args);
    }

    @Override
    public void onMenuVideoMuteAction(boolean isMute) {
        Bundle args = new Bundle();
        // The mute flag is forwarded as given, without inversion, under key_video_state; audio
        // mute does the same under key_audio_state with its own code.
        args.putBoolean("key_video_state", isMute);
        actionListener.onUserAction(UserActionListener.USER_ACTION_MUTE_VIDEO, args);
    }

    @Override
    public void onMenuSpeakDeviceAction() {
    }

    @Override
    public void onMenuAudioMuteAction(boolean isMute) {
        Bundle args = new Bundle();
        args.putBoolean("key_audio_state", isMute);
        actionListener.onUserAction(UserActionListener.AUDIO_COMMON_OPERATE, args);
    }

    @Override
    public void onMenuSwitchCameraAction() {
        actionListener.onUserAction(UserActionListener.USER_ACTION_SWITCH_CAMERA, null);
    }

    @Override
    public void onMenuFloatCellAction() {
        // The float window is entered before the listener is notified, so the listener runs after
        // the window has been requested.
        FloatWindowExManager.getInstance().enterFloatWindow(activity);
        actionListener.onUserAction(UserActionListener.USER_ACTION_CLICK_SHOW_FLOAT, null);
    }

    @Override
    public void onMenuConferenceDetailAction() {
        actionListener.onUserAction(UserActionListener.CONFERENCE_DETAIL_GUIDE, null);
    }

    @Override
    public void onShowConferenceDetailTip() {
        // needShowConferenceDetailTip below reads through this same MeetingPreference instance.
        meetingPreference.setConferenceDetailShowed(true);
    }

    @Override
    public boolean needShowConferenceDetailTip() {
        return meetingPreference.needShowConferenceDetailTip();
    }

    @Override
    public void onMeetingMenuInit() {
        // Hands the host callback this module's activity, not a fragment activity from the menu,
        // once the menu reports it is initialized.
        meetingEngine.getMeetingCallback().onMeetingCallToolBarInit(activity);
    }

    @Override
    public void onShowAnnotation() {
        actionListener.onUserAction(UserActionListener.USER_MENU_EXPAND_ANNOTATION, null);
    }

    @Override
    public void onMenuExitIpcAction() {
        XYRTCEngineEx.getInstance().leaveMeeting();
    }

    @Override
    public boolean isBlueToothConnected() {
        return XYRTCEngineEx.getInstance().isBlueToothConnected();
    }

    @Override
    public void onSwitchBlueToothHeadSetSpeakerDevice() {
        // The device values 2, 1 and 0 passed to switchSpeakerDevice in these three methods are
        // the ones the is...SpeakerDevice predicates below recognize, and each switch is then
        // reported to the meeting callback.
        XYRTCEngineEx.getInstance().switchSpeakerDevice(2);
        meetingEngine.getMeetingCallback().onBuriedBlueToothHeadSetSpeakerDevice();

    }

    @Override
    public void onSwitchPhoneEarSpeakerDevice() {
        XYRTCEngineEx.getInstance().switchSpeakerDevice(1);
        meetingEngine.getMeetingCallback().onBuriedPhoneEarSpeakerDevice();
    }

    @Override
    public void onSwitchPhoneSpeakerDevice() {
        XYRTCEngineEx.getInstance().switchSpeakerDevice(0);
        meetingEngine.getMeetingCallback().onBuriedPhoneSpeakerDevice();
    }

    @Override
    public boolean disableTranscriptionEng() {
        if(activity instanceof JalrovikMeetingActivity){
            return activity.meetingKitUiConfig.disableTranscriptionEng;
        }
        return false;
    }

    /**
     * These predicates fix the device numbering the menu sees: 0, 1, 2 and 3 each match exactly
     * one predicate, and any other value matches none.
     */
    @Override
    public boolean isBlueToothHeadSetSpeakerDevice(int device) {
        return 2 == device;
    }

    @Override
    public boolean isWireHeadSetSpeakerDevice(int device) {
        return 3 == device;
    }

    @Override
    public boolean isPhoneEarSpeakerDevice(int device) {
        return 1 == device;
    }

    @Override
    public boolean isPhoneSpeakerDevice(int device) {
        return 0 == device;
    }

    @Override
    public List<MenuConfigItem> getConfigMenuMoreItem() {
        // Both config lists are read from the host's UI config on every call rather than cached.
        return meetingEngine.getMeetingCallback().getMeetingKitUiConfig().meetingMenuMoreConfig;
    }

    @Override
    public List<MenuConfigItem> getConfigMenuShareItem() {
        return meetingEngine.getMeetingCallback().getMeetingKitUiConfig().meetingMenuShareConfig;
    }

    @Override
    public void onMenuConfigMoreItemAction(FragmentActivity fragmentActivity, int menuId) {
        // Items defined by the config go to the host's meeting callback, keyed by menuId, instead
        // of to the action listener.
        meetingEngine.getMeetingCallback().onMenuConfigMoreItemAction(fragmentActivity, menuId);
    }

    @Override
    public void onMenuConfigShareItemAction(FragmentActivity fragmentActivity, int menuId) {
        meetingEngine.getMeetingCallback().onMenuConfigShareItemAction(fragmentActivity, menuId);
    }
    /**
     * The same flag is passed to every permission request below.
     */
    @Override
    public boolean forbidScreenShot() {
        return activity.forbidScreenShot();
    }

    @Override
    public void onVoiceprintAction(boolean isEnable) {
        Bundle args = new Bundle();
        args.putBoolean("key_voice_print", isEnable);
        actionListener.onUserAction(UserActionListener.USER_ACTION_VOICE_PRINT, args);

    }

    @Override
    public void onMenuExchangeOrientationAction() {
        actionListener.onUserAction(UserActionListener.USER_ACTION_EXCHANGE_ORIENTATION, null);
    }

    @Override
    public boolean showMeetingDetailInfo() {
        return activity.meetingKitUiConfig.showMeetingDetailInfo;
    }

    @Override
    public boolean showNetErrorToastWhenClickToolBar() {
        return activity.meetingKitUiConfig.showNetErrorToastWhenClickToolBar;
    }

    @Override
    public void onMenuInviteAction() {
        actionListener.onUserAction(UserActionListener.USER_ACTION_CLICK_ADD_OTHER, null);
    }

    @Override
    public void onMenuSpeakRequestAction() {
        actionListener.onUserAction(UserActionListener.USER_ACTION_REQUEST_SPEAK, null);
    }

    @Override
    public void onMenuSpeakCancelAction() {
        actionListener.onUserAction(UserActionListener.USER_ACTION_CANCEL_SPEAK, null);
    }

    @Override
    public void onMenuFaceAction() {
        actionListener.onUserAction(UserActionListener.USER_ACTION_SHOW_FACE_SETTING, null);
    }

    @Override
    public void onMenuKeyboardAction() {
        actionListener.onUserAction(UserActionListener.USER_ACTION_SHOW_DTMF, null);
    }

    @Override
    public void onMenuPipAction() {
        actionListener.onUserAction(UserActionListener.USER_ACTION_PIP, null);
    }

    @Override
    public void onMenuAnnotationAction() {
        actionListener.onUserAction(UserActionListener.USER_ACTION_SWITCH_ANNOTATION, null);
    }

    @Override
    public void onMenuChatAction() {
        actionListener.onUserAction(UserActionListener.USER_ACTION_IM_CHAT, null);
    }

    @Override
    public void onMenuLanguageAction() {
        actionListener.onUserAction(UserActionListener.USER_ACTION_SHOW_LANGUAGE, null);
    }

    @Override
    public void onMenuSettingsAction() {
        actionListener.onUserAction(UserActionListener.USER_OPERATE_SEETING, null);
    }

    @Override
    public void onMenuLockScreenAction() {
        actionListener.onUserAction(UserActionListener.USER_CALL_LOCK_SCREEN, null);
    }

    @Override
    public void onMenuFeccAction() {
        actionListener.onUserAction(UserActionListener.USER_OPERATE_FECC_ENABLE_VISIBLE, null);
    }

    @Override
    public void onMenuRenameAction() {
        actionListener.onUserAction(UserActionListener.USER_ACTION_RENAME, null);
    }

    @Override
    public void onMenuSubtitleAction() {
        actionListener.onUserAction(UserActionListener.USER_ACTION_SUBTITLE, null);
    }

    @Override
    public void onMenuSpecialEffectAction() {
        actionListener.onUserAction(UserActionListener.USER_ACTION_SPECIAL_EFFECTS, null);
    }

    @Override
    public void onMenuMoreCancelAction() {
        // The more-menu and share-menu cancel callbacks send the same code, so the listener cannot
        // tell them apart.
        actionListener.onUserAction(UserActionListener.USER_CALL_MENU_CANCEL, null);
    }

    @Override
    public void onMenuShareCancelAction() {
        actionListener.onUserAction(UserActionListener.USER_CALL_MENU_CANCEL, null);
    }

    @Override
    public void onShareMenuAction() {
        actionListener.onUserAction(UserActionListener.USER_OPERATE_SHARE, null);
    }

    @Override
    public void onMoreMenuAction() {
        actionListener.onUserAction(UserActionListener.USER_OPERATE_MORE, null);
    }

    @Override
    public void onMenuCaptureAction() {
        actionListener.onUserAction(UserActionListener.USER_ACTION_CAPTURE, null);
    }

    @Override
    public void onShareWhiteBoardStartAction() {
        actionListener.onUserAction(UserActionListener.USER_ACTION_START_WHITEBOARD, null);
    }

    @Override
    public void onShareWhiteBoardStopAction() {
        actionListener.onUserAction(UserActionListener.USER_ACTION_STOP_WHITEBOARD, null);
    }

    @Override
    public void onShareImageStartAction() {
        actionListener.onUserAction(UserActionListener.USER_ACTION_SHARE_IMAGE, null);
    }

    @Override
    public void onShareImageStopAction() {
        actionListener.onUserAction(UserActionListener.USER_ACTION_STOP_CONTENT_IMAGE, null);
    }

    @Override
    public void onShareScreenStartAction() {
        actionListener.onUserAction(UserActionListener.USER_ACTION_START_SHARESCREEN, null);
    }

    @Override
    public void onShareScreenStopAction() {
        actionListener.onUserAction(UserActionListener.USER_ACTION_STOP_SHARESCREEN, null);
    }

    @Override
    public void onMenuStartRecordingAction() {
        actionListener.onUserAction(UserActionListener.USER_ACTION_START_RECORDING, null);
    }

    @Override
    public void onMenuStopRecordingAction() {
        Bundle args = new Bundle();
        // Stopping sends key_disableRecord set to true, while starting sends no arguments.
        args.putBoolean("key_disableRecord", true);
        actionListener.onUserAction(UserActionListener.USER_ACTION_STOP_RECORDING, args);
    }

    @Override
    public void onMenuAudioOnlyAction() {
        actionListener.onUserAction(UserActionListener.USER_ACTION_AUDIO_ONLY, null);
    }

    @Override
    public void onDebugAudioDumpAction() {
        actionListener.onUserAction(UserActionListener.DEBUG_AUDIO_DUMP, null);
    }

    @Override
    public void onDebugMediaInfoAction() {
        actionListener.onUserAction(UserActionListener.DEBUG_MEDIA_INFO, null);
    }

    @Override
    public void onDebugRosterAction() {
        actionListener.onUserAction(UserActionListener.DEBUG_ROSTER_SHOW, null);
    }

    @Override
    public void onDebugSaveDumpAction() {
        actionListener.onUserAction(UserActionListener.DEBUG_SAVE_DUMP, null);
    }

    @Override
    public void onDebugStatisticsAction() {
        actionListener.onUserAction(UserActionListener.DEBUG_STATISTICS_SHOW, null);
    }

    @Override
    public void onDebugVideoDumpAction() {
        actionListener.onUserAction(UserActionListener.DEBUG_MEDIA_VIDEO_DUMP, null);
    }

    @Override
    public void requestStoragePermission(PermissionRequestCallback callback) {
        // The notice flag is set before the request and cleared in the result callback before the
        // caller's callback runs, so it is true only while the request is pending; camera, audio
        // and Bluetooth follow the same pattern.
        callMeetingViewModel.setStorageNotice(true);
        PermissionUtils.requestStorage(activity, permissionState -> {
            callMeetingViewModel.setStorageNotice(false);
            callback.onResult(permissionState);
        }, activity.forbidScreenShot());
    }

    @Override
    public void requestCameraPermission(PermissionRequestCallback callback) {
        callMeetingViewModel.setVideoNotice(true);
        PermissionUtils.requestCamera(activity, permissionState -> {
            callMeetingViewModel.setVideoNotice(false);
            callback.onResult(permissionState);
        }, activity.forbidScreenShot());

    }

    @Override
    public void requestAudioPermission(PermissionRequestCallback callback) {
        callMeetingViewModel.setAudioNotice(true);
        PermissionUtils.requestAudio(activity, permissionState -> {
            callMeetingViewModel.setAudioNotice(false);
            callback.onResult(permissionState);
        }, activity.forbidScreenShot());
    }

    @Override
    public void requestBlueToothPermission(PermissionRequestCallback callback) {
        // Bluetooth connect permission is only requested on Android 12 (API level S) and later;
        // below that there is no such runtime permission, so the callback gets true at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            callMeetingViewModel.setBlueToothConnectNotice(true);
            PermissionUtils.requestBlueToothConnect(activity, permissionState -> {
                callMeetingViewModel.setBlueToothConnectNotice(false);
                callback.onResult(permissionState);
            }, activity.forbidScreenShot());
        } else {
            callback.onResult(true);
        }
    }

    public void setCallCenterCCC(FragmentActivity activity,boolean enable) {
        menuManager.setCallCenterCCC(activity,enable);
    }

    public void dismissMeetingMoreMenu(FragmentActivity activity){
        menuManager.dismissMeetingMoreMenu(activity);
    }
}
