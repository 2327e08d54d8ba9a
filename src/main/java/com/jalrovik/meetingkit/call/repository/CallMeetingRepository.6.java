/*
 * Turns conference-control updates into microphone, raised-hand and floating-mic state, and shows
 * the modal dialogs of a call: audio permission, group entry and exit, group leader changes and
 * closing a group meeting. It also decides whether recording may start, and shows a floating
 * window when the meeting screen leaves the foreground. Lasting call state lives in the shared
 * view models, and chat and API calls go to the modules they belong to. This class keeps only the
 * dialog instances and one countdown timer. Each show method therefore dismisses or replaces its
 * previous dialog before adding a new fragment.
 */
package com.jalrovik.meetingkit.call.repository;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.Toast;
import androidx.fragment.app.FragmentTransaction;
import com.jalrovik.base.uikit.dialog.DoubleButtonDialog;
import com.jalrovik.base.uikit.dialog.RecordLeaveDialog;
import com.jalrovik.base.uikit.dialog.SingleButtonDialog;
import com.jalrovik.base.uikit.floatting.FloatingPermissionCompat;
import com.jalrovik.base.uikit.sink.COLOR_ST_KEYS;
import com.jalrovik.base.uikit.sink.XYColorManager;
import com.jalrovik.base.uikit.toast.XYToast;
import com.jalrovik.base.uikit.utils.BaseUtils;
import com.jalrovik.base.uikit.utils.DeviceUtis;
import com.jalrovik.base.uikit.utils.StringUtils;
import com.jalrovik.base.xyapp.data.CallMeetingParam;
import com.jalrovik.base.xyapp.data.MeetingKitUiConfig;
import com.jalrovik.base.xyapp.data.XYUserInfo;
import com.jalrovik.base.xyapp.utils.PermissionUtils;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel.MenuBarViewModel;
import com.jalrovik.base.xyapp.viewmodel.ShareContentViewModel;
import com.jalrovik.meetingkit.ChatModule;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.jalrovik.meetingkit.call.dialog.CloseGroupMeetingDialog;
import com.jalrovik.meetingkit.call.manager.floatwindow.FloatWindowExManager;
import com.jalrovik.meetingkit.call.widget.call.FloatMicView;
import com.jalrovik.meetingkit.distribution.R;
import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.model.meeting.MeetingCtrlInfo;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CallMeetingRepository {

    private final Logger logger = Logger.getLogger("CallMeetingRepository");

    private JalrovikMeetingActivity activity;
    private CallMeetingViewModel callMeetingViewModel;
    private ConfCtrlRepository confCtrlRepository;
    private RecordLeaveDialog showStopRecordDialog;
    private final MeetingKitUiConfig meetingKitUiConfig;
    private DoubleButtonDialog unMuteNoPermissionDialog;
    private SingleButtonDialog groupInOutDialog;
    private SingleButtonDialog groupLeaderDialog;
    private CloseGroupMeetingDialog closeGroupMeetingDialog;
    /**
     * One-shot flag: when set, the next groupType 0 update is swallowed without any dialog or
     * toast, and the flag is cleared.
     */
    private boolean inviteFromGroup;
    /**
     * Drives the button countdown of groupInOutDialog. dissmisGroupInOutDialog cancels and nulls
     * it together with that dialog, so no timer outlives its dialog.
     */
    private CountDownTimer countDownTimer;
    private final XYUserInfo userInfo;
    private final MenuBarViewModel menuBarViewModel;
    private final ChatModule chatModule;
    private final ShareContentViewModel shareContentViewModel;

    /**
     * Puts the menu bar into the raised-hand state and switches the floating mic to its hand
     * display, the same arguments used at 115.
     */
    private void restUpdateGroupForceMute(FloatMicView floatMicView) {
        menuBarViewModel.setHandUpState("meeting_hand_up");
        floatMicView.setFloatHandState(true, false, false);
    }

    public void updateConfCtrlMuteState(MeetingCtrlInfo info, FloatMicView floatMicView) {
        // Only these two operations touch audio. An empty or unknown operation leaves mute state
        // as it is and only reaches the hand logic below.
        if (StringUtils.equals("mute", info.operation)) {
            operateAudioMute(true, "MuteByConfMgmt");
            callMeetingViewModel.setEchoDetectAudioState(true);
            callMeetingViewModel.setMeetingCtrlAudioMute(true);
        } else if (StringUtils.equals("unmute", info.operation)) {
            // The conference-imposed mic disable is cleared on the floating mic before audio is
            // unmuted.
            floatMicView.resetConfMuteDisable();
            operateAudioMute(false, "MuteByConfMgmt");
            callMeetingViewModel.setEchoDetectAudioState(false);
            callMeetingViewModel.setMeetingCtrlAudioMute(false);
        }
        // disableMic means attendees must raise a hand to speak. Without it the hand state is
        // reset to "meeting_none" at 110.
        if (info.disableMic) {
            menuBarViewModel.setRequestSpeakingVisible(meetingKitUiConfig.enableApplySpeak);
            if (!TextUtils.isEmpty(info.operation)) {
                switch (info.operation) {
                    case "mute":
                        // A lowered hand stays lowered on a forced mute, and the method returns
                        // here before the float mic block and the disableMic store.
                        if (Objects.equals("meeting_hand_down", menuBarViewModel.getHandUpState())) {
                            return;
                        }
                        menuBarViewModel.setHandUpState("meeting_hand_up");
                        if (!callMeetingViewModel.isWaitingRoom()) {
                            XYToast.showToastLong(activity.getApplication(), activity.getString(R.string.xy_meeting_management_charimanmode_forcemute_tip));
                        }
                        break;
                    case "unmute":
                        // Without audio permission the accepted hand is not marked as speaking,
                        // and the state stays as it was.
                        if (PermissionUtils.isAudioPermission(activity)) {
                            menuBarViewModel.setHandUpState("meeting_hand_end_speech");
                            menuBarViewModel.setRequestSpeakingVisible(meetingKitUiConfig.enableApplySpeak);
                            // The accepted-hand toast is suppressed in "speech" conference mode
                            // and in content-only mode.
                            if (!isConferenceSpeechMode() && !callMeetingViewModel.isContentOnlyMode()) {
                                XYToast.showToast(activity.getApplication(), activity.getString(R.string.xy_meeting_management_charimanmode_handup_accepted));
                            }
                        }
                        break;
                    default:
                        // For any other operation, e.g. "meeting_hand_down" while muted, nothing
                        // changes and the method returns. If unmuted, the state becomes
                        // "meeting_hand_end_speech"; if muted with a hand not down, it becomes
                        // "meeting_hand_up".
                        if (StringUtils.equals("meeting_hand_down", menuBarViewModel.getHandUpState()) && menuBarViewModel.getMuteAudioState()) {
                            return;
                        }
                        menuBarViewModel.setHandUpState(!menuBarViewModel.getMuteAudioState() ? "meeting_hand_end_speech" : "meeting_hand_up");
                        break;
                }
            } else {
                // With no operation the state is recomputed from mute state, except for a lowered
                // hand while muted. Example: unmuted gives "meeting_hand_end_speech" even if the
                // hand was down.
                if (!StringUtils.equals("meeting_hand_down", menuBarViewModel.getHandUpState())
                        || !menuBarViewModel.getMuteAudioState()) {
                    menuBarViewModel.setHandUpState(!menuBarViewModel.getMuteAudioState() ? "meeting_hand_end_speech" : "meeting_hand_up");
                }
            }
        } else {
            menuBarViewModel.setHandUpState("meeting_none");
        }
        if (info.disableMic) {
            // Runs only on a change of the stored flag. A present operation or a muted mic selects
            // the hand display (true, false, false); otherwise (false, false, true) is used.
            if (callMeetingViewModel.meetingCtrlDisableMute() != info.disableMic) {
                if (!TextUtils.isEmpty(info.operation) || menuBarViewModel.getMuteAudioState()) {
                    floatMicView.setFloatHandState(true, false, false);
                } else {
                    floatMicView.setFloatHandState(false, false, true);
                }
            }
        } else {
            // When the mic is not disabled, the floating mic drops the conference disable and
            // mirrors the menu bar mute state.
            floatMicView.resetConfMuteDisable();
            floatMicView.setMuteState(menuBarViewModel.getMuteAudioState());
        }
        callMeetingViewModel.setMeetingCtrlDisableMute(info.disableMic);
    }

    /**
     * False when no control info has arrived yet, so a missing mode never counts as speech mode.
     */
    private boolean isConferenceSpeechMode() {
        MeetingCtrlInfo meetingCtrlInfo = callMeetingViewModel.getMeetingCtrlInfo();
        return meetingCtrlInfo != null && "speech".equals(meetingCtrlInfo.conferenceMode);
    }

    /**
     * Always builds a fresh non-cancelable dialog, because the dismiss call just before nulls the
     * field. Both buttons capture info and floatMicView. When permission is granted,
     * updateConfCtrlMuteState is replayed with the same info. Refusing or ignoring ends speech for
     * an accepted unmute under disableMic, and otherwise mutes the user.
     */
    private void showUnMuteNoPermissionDialog(MeetingCtrlInfo info, FloatMicView floatMicView) {
        dismissUnMuteNoPermissionDialog();
        if (unMuteNoPermissionDialog == null) {
            unMuteNoPermissionDialog = new DoubleButtonDialog.Builder()
                    .setTitleVisibility(false)
                    .setContent(activity.getString(R.string.xy_str_confcotrl_unmute_tip))
                    .setSecondButton(activity.getString(R.string.xy_str_ignore))
                    .setPrimaryButton(activity.getString(R.string.xy_str_go_to_open))
                    .setForbidScreenShot(activity.forbidScreenShot())
                    .build();
        }
        unMuteNoPermissionDialog.setCancelable(false);
        unMuteNoPermissionDialog.setOnDialogCallback(new DoubleButtonDialog.OnDialogCallback() {
            @Override
            public void onPrimaryButtonClicked(Button button) {
                // audioNotice stays true while the system permission request is pending and is
                // cleared at 161 after either result.
                callMeetingViewModel.setAudioNotice(true);
                callMeetingViewModel.audioStartGranted(false);
                PermissionUtils.requestAudio(activity, granted -> {
                    if (granted) {
                        callMeetingViewModel.audioStartGranted(true);
                        updateConfCtrlMuteState(info, floatMicView);
                    } else {
                        // An accepted unmute that cannot be honoured is handed back to the server
                        // as an end of speech with "SOFT", rather than a local mute.
                        if (info.disableMic && Objects.equals("unmute", info.operation)) {
                            confCtrlRepository.endSpeech(callMeetingViewModel.getMeetingId(),
                                    userInfo.userId, "SOFT", callMeetingViewModel.getConferenceNo(), callMeetingViewModel.getMpvc());
                        } else {
                            operateAudioMute(true, "MuteByUser");
                        }
                    }
                    callMeetingViewModel.setAudioNotice(false);
                }, activity.forbidScreenShot());
                // The dialog is dismissed as soon as the request is launched; the result is
                // handled later by the callback above.
                dismissUnMuteNoPermissionDialog();
            }

            @Override
            public void onSecondButtonClicked(Button button) {
                if (info.disableMic && Objects.equals("unmute", info.operation)) {
                    confCtrlRepository.endSpeech(callMeetingViewModel.getMeetingId(),
                            userInfo.userId, "SOFT", callMeetingViewModel.getConferenceNo(), callMeetingViewModel.getMpvc());
                } else {
                    operateAudioMute(true, "MuteByUser");
                }
                dismissUnMuteNoPermissionDialog();
            }
        });
        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state.
        if (!unMuteNoPermissionDialog.isVisible() && !unMuteNoPermissionDialog.isAdded()) {
            activity.getSupportFragmentManager().beginTransaction().add(unMuteNoPermissionDialog, "showUnMuteNoPermissionDialog").commitAllowingStateLoss();
        }
    }

    public void dismissUnMuteNoPermissionDialog() {
        if (unMuteNoPermissionDialog != null) {
            unMuteNoPermissionDialog.dismissAllowingStateLoss();
            unMuteNoPermissionDialog = null;
        }
    }

    /**
     * Closes the participants list and any previous group dialog and timer first. groupType 1
     * shows the enter-group message: a highlighted spanned text for a leader, or a five-second
     * countdown dialog for a member. groupType 0 shows the back-to-meeting message with the same
     * countdown. In drive mode a toast replaces the dialog.
     */
    private void showGroupInOutDialog(MeetingCtrlInfo.GroupInfo groupInfo) {
        callMeetingViewModel.setCloseParticipantsList(true);
        dissmisGroupInOutDialog();
        if (groupInfo.groupType == 1) {
            if (groupInfo.groupLeader) {
                // Only a leader entering a group has the chat member data cleared.
                chatModule.clearMemberData();
                // The leader label inside the tip text is coloured with the B1 theme colour.
                SpannableString string = StringUtils.matcherSearchTitle(XYColorManager.getInstance().getColorById(activity, COLOR_ST_KEYS.B1),
                        activity.getString(R.string.xy_str_group_tip, groupInfo.groupName),
                        activity.getString(R.string.xy_str_group_leader));
                if (callMeetingViewModel.isDriveMode()) {
                    XYToast.showToast(activity.getApplication(), string.toString());
                    return;
                }
                groupInOutDialog = new SingleButtonDialog.Builder().setTitle(activity.getString(R.string.xy_str_enter_group)).setContentSpanned(string)
                        .setButtonText(activity.getString(R.string.xy_str_me_known)).setForbidScreenShot(activity.forbidScreenShot())
                        .build();
            } else {
                if (callMeetingViewModel.isDriveMode()) {
                    XYToast.showToast(activity.getApplication(), activity.getString(R.string.xy_group_join_toast, groupInfo.groupName));
                    return;
                }
                buildGroupInOutDialog(activity.getString(R.string.xy_str_enter_group),
                        activity.getString(R.string.xy_group_join_toast, groupInfo.groupName), activity.getString(R.string.xy_str_know_time, "5s"));
                groupDialogDownTimer();
            }
        } else if (groupInfo.groupType == 0) {
            // An exit caused by an invite from the group is consumed silently once.
            if (inviteFromGroup) {
                inviteFromGroup = false;
                return;
            }
            if (callMeetingViewModel.isDriveMode()) {
                XYToast.showToast(activity.getApplication(), activity.getString(R.string.xy_str_group_leave_tip));
                return;
            }
            buildGroupInOutDialog(activity.getString(R.string.xy_dialog_back_meeting),
                    activity.getString(R.string.xy_str_group_leave_tip),
                    activity.getString(R.string.xy_str_know_time, "5s"));
            groupDialogDownTimer();
        }
        if (!groupInOutDialog.isVisible() && !groupInOutDialog.isAdded())
            activity.getSupportFragmentManager().beginTransaction().add(groupInOutDialog, "dialog_group_in_out").commitAllowingStateLoss();
    }

    private void buildGroupInOutDialog(String title, String content, String btText) {
        groupInOutDialog = new SingleButtonDialog.Builder().setTitle(title).setContent(content).setButtonText(btText)
                .setForbidScreenShot(activity.forbidScreenShot())
                .build();
    }

    // Counts the dialog button down each second and closes the dialog when time is up
    private void groupDialogDownTimer() {
        // Runs for 6000 ms with a tick every 1000 ms. Integer division drops the remainder, so
        // 4999 ms left reads "4s". When under one second remains the count is 0, and the dialog
        // closes instead of showing "0s".
        countDownTimer = new CountDownTimer(6 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long count = millisUntilFinished / 1000;
                if (count != 0) {
                    if (groupInOutDialog != null && groupInOutDialog.getPrimaryBtn() != null) {
                        groupInOutDialog.getPrimaryBtn().setText(activity.getString(R.string.xy_str_know_time, count + "s"));
                    }
                } else {
                    // Dismissing also cancels and clears this timer through
                    // dissmisGroupInOutDialog.
                    dissmisGroupInOutDialog();
                }
            }

            @Override
            public void onFinish() {
                dissmisGroupInOutDialog();
            }
        }.start();
    }

    /**
     * Both references are nulled, so later ticks see a null dialog and skip the text update.
     */
    private void dissmisGroupInOutDialog() {
        if (groupInOutDialog != null) {
            groupInOutDialog.dismissAllowingStateLoss();
            groupInOutDialog = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * A visible dialog is reused by replacing its text. Otherwise a new non-cancelable one is
     * built and added, and any hidden earlier instance is simply dropped.
     */
    private void showGroupLeaderDialog(boolean isGroupLeader, String groupName) {
        String content;
        if (isGroupLeader) {
            content = activity.getString(R.string.xy_group_be_admin_toast, groupName);
        } else {
            content = activity.getString(R.string.xy_group_cancel_admin_toast, groupName);
        }
        if (groupLeaderDialog != null && groupLeaderDialog.isVisible()) {
            groupLeaderDialog.getContentTv().setText(content);
        } else {
            groupLeaderDialog = new SingleButtonDialog.Builder().setTitleVisible(false).setContent(content)
                    .setButtonText(activity.getString(R.string.xy_str_me_known)).setForbidScreenShot(activity.forbidScreenShot())
                    .build();
            groupLeaderDialog.setCancelable(false);
            if (!groupLeaderDialog.isVisible() && !groupLeaderDialog.isAdded())
                activity.getSupportFragmentManager().beginTransaction().add(groupLeaderDialog, "groupleaderdialog").commitAllowingStateLoss();
        }
    }

    /**
     * Only a visible dialog is dismissed, and the reference is kept.
     */
    private void dissmisGroupLeaderDialog() {
        if (groupLeaderDialog != null && groupLeaderDialog.isVisible()) {
            groupLeaderDialog.dismiss();
        }
    }

    /**
     * Always creates a new dialog. Any fragment already under the same tag is removed and the
     * transaction executed first, so two fragments never share the tag. Errors while adding are
     * logged and swallowed. The screenshot flag and listener are set after the add transaction has
     * run.
     */
    public void showCloseGroupMeetingDialog() {
        if (closeGroupMeetingDialog != null) {
            closeGroupMeetingDialog = null;
        }
        closeGroupMeetingDialog = new CloseGroupMeetingDialog();
        try {
            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
            if (activity.getSupportFragmentManager().findFragmentByTag("closeGroupMeetingDialog") != null) {
                fragmentTransaction.remove(activity.getSupportFragmentManager().findFragmentByTag("closeGroupMeetingDialog")).commitAllowingStateLoss();
                activity.getSupportFragmentManager().executePendingTransactions();
            }
            activity.getSupportFragmentManager().beginTransaction().add(closeGroupMeetingDialog, "closeGroupMeetingDialog").commitAllowingStateLoss();
            activity.getSupportFragmentManager().executePendingTransactions();
        } catch (Exception ex) {
            ex.printStackTrace();
            logger.log(Level.WARNING, "CloseGroupMeetingDialogFragment has Error Msg : " + ex.getMessage());
        }
        closeGroupMeetingDialog.setForbidScreenShot(activity.forbidScreenShot());
        closeGroupMeetingDialog.setOnCloseMeetingListener(new CloseGroupMeetingDialog.OnCloseMeetingListener() {
            @Override
            public void backToMeeting() {
                // The API result is ignored; the lambda returns null.
                activity.mApiRepository.endDynamicGroupApi(callMeetingViewModel.getMeetingId(),
                        callMeetingViewModel.getConferenceNo(), callMeetingViewModel.getLocalCallUri(), aBoolean -> null);
            }

            @Override
            public void leaveGroupMeeting() {
                logger.info("leaveMeeting for showCloseGroupMeetingDialog-leaveGroupMeeting");
                // If this user is recording, recording is running and the conference reports
                // participants, a stop-record dialog is shown instead of leaving directly.
                if (callMeetingViewModel.userSelfRecording() && menuBarViewModel.isRecording() && callMeetingViewModel.getConferenceInfo() != null && callMeetingViewModel.getConferenceInfo().getParticipantCount() > 0) {
                    showStopRecordDialog();
                } else {
                    XYRTCEngineEx.getInstance().leaveMeeting();
                }
            }

            @Override
            public void cancelDialog() {

            }
        });
    }

    /**
     * Dismisses without clearing the reference.
     */
    private void dismissCloseGroupMeetingDialog() {
        if (closeGroupMeetingDialog != null) {
            closeGroupMeetingDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Whether the record button can be enabled for the current meeting and user.
     *
     * @return true if recording may be started
     */
    public boolean canRecordButtonEnable() {
        MeetingCtrlInfo meetingCtrlInfo = callMeetingViewModel.getMeetingCtrlInfo();
        CallMeetingParam callMeetingParam = callMeetingViewModel.getCallMeetingParam();
        logger.info("canRecordButtonEnable, vcNumber : " + callMeetingViewModel.getConferenceInfo()
                + ", someoneIsRecording : " + callMeetingViewModel.someoneIsRecording()
                + ", hasRecordingPermission : " + callMeetingViewModel.hasRecordingPermission()
                + ", anonymousCall : " + callMeetingParam.isAnonymousCall()
                + ", recordIsDisabled : " + (meetingCtrlInfo == null ? "false" : meetingCtrlInfo.disableRecord)
                + ",anonymousWay: " + callMeetingParam.getAnonymousWay());
        // Anonymous calls may record only when they came in through "SchemaSDK"; every other
        // anonymous way blocks recording.
        boolean temporaryUserLimit = callMeetingParam.isAnonymousCall() && !"SchemaSDK".equals(callMeetingParam.getAnonymousWay());
        // Every condition must hold: a conference number, nobody recording, recording permission,
        // no temporary-user limit, no disableRecord, recording enabled in the UI config and a
        // non-temp user. Missing control info counts as recording not disabled. For example, an
        // anonymous "SchemaSDK" caller with permission and all other conditions met gets true.
        return StringUtils.isNotEmpty(callMeetingViewModel.getConferenceNo()) && callMeetingViewModel.someoneIsRecording() == false
                && callMeetingViewModel.hasRecordingPermission() && !temporaryUserLimit
                && (meetingCtrlInfo == null || meetingCtrlInfo.disableRecord == false) && meetingKitUiConfig.enableRecord && userInfo.tempUser == false;
    }

    /**
     * Returns early when the activity is unusable, a transcription meeting is running, no call is
     * active or the window is already showing. The window is shown only while the app or the
     * meeting activity is in the background. Without overlay permission a toast is shown, and only
     * when isHome() holds.
     */
    public void showFloatWindow() {
        if (isActivityUnusable() || XYRTCEngineEx.getInstance().isInTranscriptionMeeting()) {
            return;
        }
        logger.info("showFloatWindow, isFloatCellShow : " + FloatWindowExManager.getInstance().isFloatWindowShowing());
        if (!XYRTCEngineEx.getInstance().isInCall() || FloatWindowExManager.getInstance().isFloatWindowShowing()) {
            return;
        }
        if (!DeviceUtis.isAppForeground(activity) || !DeviceUtis.isActivityForeground(activity, JalrovikMeetingActivity.class.getName())) {
            if (FloatingPermissionCompat.get().check(activity)) {
                checkIsNeedShowFloatWindow();
            } else if (isHome()) {
                XYToast.showToast(activity.getApplication(), activity.getString(R.string.xy_video_call_minimize), Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * Does nothing while the screen is being shared. Otherwise the window is first shown with the
     * hold, audio-only and mute states, then refreshed and given the formatted meeting duration.
     * Those updates run after the show call.
     */
    public void checkIsNeedShowFloatWindow() {
        logger.info("checkIsNeedShowFloatWindow: " + shareContentViewModel.isSharingScreen());
        if (!shareContentViewModel.isSharingScreen()) {
            FloatWindowExManager.getInstance().showFloatWindow(callMeetingViewModel.getOnHoldMode(), callMeetingViewModel.isAudioOnlyMode(), menuBarViewModel.getMuteAudioState(), updateFloatVideoInfo());
            updateFloatWindow();
            updateFloatCallTime(BaseUtils.formatDuration(menuBarViewModel.getMeetingDuration()));
        }
    }
}
