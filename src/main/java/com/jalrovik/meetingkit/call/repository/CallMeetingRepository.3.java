/*
 * Runs the in-call actions of a meeting screen. It queries the server through the activity's
 * mApiRepository and copies the results into the call, invite and menu-bar view models. It decides
 * which leave, end or recording dialog a hangup opens, starts and stops recording after a storage
 * check, and recomputes the layout page count whenever conference info changes. Network replies
 * arrive later through lambdas that return null, so view-model values can be stale until they
 * fire. getConferenceScheduleInfo chains the share-info and host lookups from its own callback, so
 * they always run after it.
 */
package com.jalrovik.meetingkit.call.repository;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.FragmentTransaction;
import com.jalrovik.base.uikit.dialog.CustomAlertDialog;
import com.jalrovik.base.uikit.dialog.RecordLeaveDialog;
import com.jalrovik.base.uikit.toast.XYToast;
import com.jalrovik.base.uikit.utils.Base64Utils;
import com.jalrovik.base.uikit.utils.DeviceUtis;
import com.jalrovik.base.xyapp.data.IntentActions;
import com.jalrovik.base.xyapp.data.MeetingKitUiConfig;
import com.jalrovik.base.xyapp.utils.VersionUtil;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel.InviteConfViewModel;
import com.jalrovik.base.xyapp.viewmodel.MenuBarViewModel;
import com.jalrovik.meetingkit.ChatModule;
import com.jalrovik.meetingkit.api.MeetingKitEngine;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.jalrovik.meetingkit.call.dialog.CloseMeetingDialog;
import com.jalrovik.meetingkit.call.dialog.ConferenceDetailDialog;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.XYRTCEngine;
import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.model.http.ChatPermissionResponse;
import io.jalrovik.rtc.model.http.CheckRecordingPermissionResponse;
import io.jalrovik.rtc.model.http.CheckRecordingStorageResponse;
import io.jalrovik.rtc.model.http.EndMeetingResponse;
import io.jalrovik.rtc.model.http.ScheduledMeetingsInfo;
import io.jalrovik.rtc.model.http.ShareConfResponse;
import io.jalrovik.rtc.model.newlayout.ConferenceInfo;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CallMeetingRepository {

    private final Logger logger = Logger.getLogger("CallMeetingRepository");

    /**
     * Cells shown on one grid page. onConfInfoChanged resets it on every call, to 9 for audio-only
     * or tablet and to 6 otherwise, before it counts pages.
     */
    private int CELL_PER_PAGE = 6;

    /**
     * Owning activity. It supplies mApiRepository, the fragment manager, strings and
     * meetingLayoutModule, so every method here needs it set.
     */
    private JalrovikMeetingActivity activity;
    private final MeetingKitEngine meetingEngine;
    private CallMeetingViewModel callMeetingViewModel;
    private final MenuBarViewModel menuBarViewModel;
    private final InviteConfViewModel inviteConfViewModel;
    private CloseMeetingDialog closeMeetingDialog;
    private final ChatModule chatModule;
    private ConferenceDetailDialog conferenceDetailDialog;
    private RecordLeaveDialog showStopRecordDialog;
    private final MeetingKitUiConfig meetingKitUiConfig;

    /**
     * 获取聊天权限
     */
    private void getChatPermission() {
        // Sends the meeting id, conference number, mpvc, the platform tag and the app version. The
        // callback casts without a type check, so it relies on any non-null reply being a
        // ChatPermissionResponse.
        activity.mApiRepository.getChatPermissionApi(callMeetingViewModel.getMeetingId(), callMeetingViewModel.getConferenceNo(),
                callMeetingViewModel.getMpvc(),
                "android", VersionUtil.getCodeVersionName(),
                (value) -> {
                    // A null reply leaves the chat module's earlier authority as it was.
                    if (value != null) {
                        //设置聊天权限
                        ChatPermissionResponse chatPermissionResponse = (ChatPermissionResponse) value;
                        chatModule.setChatAuthority(chatPermissionResponse.getChatAuthority());
                    }
                    return null;
                });
    }

    /**
     * 获取聊天域名
     */
    private void getChatHostDomain() {
        activity.mApiRepository.getChatHostDomain((value) -> {
            // Null or empty domains are ignored, so the chat module keeps whatever domain it
            // already had.
            if (value != null && !TextUtils.isEmpty((String) value)) {
                chatModule.setChatDomain((String) value);
            }
            return null;
        });
    }

    public void showConferenceDetailDialog() {
        // Returning early stops a second tap from restarting the statistics refresh while the
        // dialog is already up.
        if (conferenceDetailDialog != null && conferenceDetailDialog.isShowing()) {
            return;
        }

        // Share info comes from getShareConferenceInfo. Until it has arrived there is nothing to
        // show, so no dialog is created yet.
        if (inviteConfViewModel.getShareConfInfo() == null) {
            return;
        }

        if (conferenceDetailDialog == null) {
            conferenceDetailDialog = new ConferenceDetailDialog(activity);
        }
        // The refresh starts before show and stops only through the dismiss listener set below, so
        // each show is paired with exactly one stop.
        startRefreshStatisticsInfo();
        conferenceDetailDialog.show();
        // The listeners are set again on every show because one dialog instance is reused across
        // shows.
        conferenceDetailDialog.setConferenceDetailCallback(() -> callMeetingViewModel.showQrShareConference(true));
        conferenceDetailDialog.setOnDismissListener(dialog -> stopRefreshStatisticsInfo());
    }

    public void dismissConferenceDetailDialog() {
        if (conferenceDetailDialog != null && conferenceDetailDialog.isShowing()) {
            conferenceDetailDialog.dismiss();
        }
    }

    /**
     * Re-lays out the cached detail dialog after a rotation. If the dialog was never created,
     * nothing happens.
     */
    public void layoutConfDetailDialogOrientation() {
        if (conferenceDetailDialog != null) {
            conferenceDetailDialog.layoutByOrientation();
        }
    }

    /**
     * 获取会议是否为预定会议
     */
    private void getConferenceScheduleInfo() {
        // The id known now is sent with the request. The callback may then replace it with the
        // scheduled id the server returns.
        String scheduledId = inviteConfViewModel.getScheduledEventId();
        activity.mApiRepository.meetingIsSchedule(inviteConfViewModel.getMeetingId(), scheduledId, (value) -> {
            if (value instanceof ScheduledMeetingsInfo) {
                ScheduledMeetingsInfo scheduledMeetingsInfo = (ScheduledMeetingsInfo) value;
                inviteConfViewModel.setScheduledMeetingsInfo(scheduledMeetingsInfo);
                inviteConfViewModel.setScheduledEventId(scheduledMeetingsInfo.getScheduledId());
                // Only type 0 marks the meeting as scheduled. Other types leave the flag
                // unchanged.
                if (scheduledMeetingsInfo.getType() == 0) {
                    inviteConfViewModel.setScheduledMeeting(true);
                }
            }
            // These calls run on every reply, failures included, so the share and host lookups
            // always follow and see any scheduled id just stored.
            getShareConferenceInfo();
            getMeetingHostOwner();
            return null;
        });

    }

    private void getShareConferenceInfo() {
        activity.mApiRepository.shareConferenceApi(callMeetingViewModel.getConferenceNo(),
                null,
                inviteConfViewModel.getMeetingId(),
                inviteConfViewModel.getScheduledEventId(),
                XYRTCEngineEx.getInstance().getCustomizedKey(),
                (value) -> {
                    if (value instanceof ShareConfResponse) {
                        ShareConfResponse shareConfInfo = (ShareConfResponse) value;
                        // The display name arrives Base64-encoded. An empty decode keeps the
                        // conference name already set.
                        String displayName = Base64Utils.decode(shareConfInfo.getDisplayName(), "");
                        if (!TextUtils.isEmpty(displayName)) {
                            callMeetingViewModel.setConferenceName(displayName);
                        }
                        inviteConfViewModel.setShareConfInfo(shareConfInfo);
                        // In a group meeting the menu-bar number is not changed here.
                        if(!callMeetingViewModel.isInGroupMeeting()) {
                            // Two fixed conference numbers skip the number-and-name label and set
                            // only the number. getMeetingNumber special-cases the same pair.
                            if (callMeetingViewModel.getCallMeetingParam() != null && ("188188".equals(callMeetingViewModel.getCallMeetingParam().getConferenceNo()) || "288288".equals(callMeetingViewModel.getCallMeetingParam().getConferenceNo()))) {
                                menuBarViewModel.setMeetingNumber(getMeetingNumber());
                            } else if (!TextUtils.isEmpty(callMeetingViewModel.getConferenceNo())) {
                                // With a known conference number, the label joins the number and
                                // the name. Without one, only the number is set.
                                setConferenceName(getMeetingNumber(), callMeetingViewModel.getConferenceName());
                            } else {
                                menuBarViewModel.setMeetingNumber(getMeetingNumber());
                            }
                        }
                    }
                    return null;
                });
    }

    /**
     * Returns the first match in this order. First, one of the two fixed numbers from the call
     * params. Next, for an outgoing call, the call-param number when the session number is empty
     * or callCenterCCC is true, and the session number otherwise. Then a non-empty display number,
     * then the call-param number when the session number is empty, and finally the session number.
     * Example: for an incoming call to a non-fixed number, a set display number wins even when a
     * conference number exists.
     */
    public String getMeetingNumber() {
        if (callMeetingViewModel.getCallMeetingParam() != null && ("188188".equals(callMeetingViewModel.getCallMeetingParam().getConferenceNo()) || "288288".equals(callMeetingViewModel.getCallMeetingParam().getConferenceNo()))) {
            return callMeetingViewModel.getCallMeetingParam().getConferenceNo();
        } else if (callMeetingViewModel.getCallMeetingParam() != null && callMeetingViewModel.getCallMeetingParam().getAction().equals(IntentActions.Call.OUTGOING)) {
            return TextUtils.isEmpty(callMeetingViewModel.getConferenceNo()) || callMeetingViewModel.callCenterCCC() ? callMeetingViewModel.getCallMeetingParam().getConferenceNo() : callMeetingViewModel.getConferenceNo();
        } else if (!TextUtils.isEmpty(callMeetingViewModel.getDisplayNum())) {
            return callMeetingViewModel.getDisplayNum();
        } else if (TextUtils.isEmpty(callMeetingViewModel.getConferenceNo())) {
            return callMeetingViewModel.getCallMeetingParam().getConferenceNo();
        }
        return callMeetingViewModel.getConferenceNo();
    }

    /**
     * Group leaders get the close-group dialog. Everyone else leaves, unless they started a
     * recording that is still running with participants present. In that case they must first
     * choose what happens to the recording.
     */
    public void hangupEndGroupMeeting() {
        if (callMeetingViewModel.isGroupLeader()) {
            showCloseGroupMeetingDialog();
        } else {
            logger.info("leaveMeeting for group_hangup");
            // This path tests getParticipantCount above zero, while the other hangup paths test
            // getTotalEpCount above one.
            if (callMeetingViewModel.userSelfRecording() && menuBarViewModel.isRecording() && callMeetingViewModel.getConferenceInfo() != null && callMeetingViewModel.getConferenceInfo().getParticipantCount() > 0) {
                showStopRecordDialog();
            } else {
                logger.info("leaveMeeting for hangupEndMeeting");
                XYRTCEngineEx.getInstance().leaveMeeting();
            }
        }
    }

    /**
     * Chooses one of four outcomes: a direct leave, the close dialog with type 0, the close dialog
     * with type 1, or the recording dialog. The choice depends on ownership, role, endpoint count,
     * the confirm setting and mpvc.
     */
    public void hangupEndMeeting() {
        boolean enableLeaveMeetingConfirm = meetingKitUiConfig.enableLeaveMeetingConfirm;
        // True only when conference info exists and counts more than one endpoint. For example, 2
        // endpoints means someone else is present.
        boolean hasMoreOneMoreParticipant = (callMeetingViewModel.getConferenceInfo() != null && callMeetingViewModel.getConferenceInfo().getTotalEpCount() > 1);
        logger.info("enableLeaveMeetingConfirm:" + enableLeaveMeetingConfirm + ", hasMoreOneMoreParticipant:" + hasMoreOneMoreParticipant);
        if (callMeetingViewModel.isMyConferenceNo()) {
            // 本人会议：有其他参会者或开启了离开确认时弹框，否则直接离开
            if (hasMoreOneMoreParticipant || enableLeaveMeetingConfirm) {
                showCloseMeetingDialog(0);
            } else {
                logger.info("leaveMeeting for hangupEndMeeting");
                XYRTCEngineEx.getInstance().leaveMeeting();
            }
        } else {
            // 主持人/组长，有其他参会者或开启了离开确认，且未配置 mpvc 时弹出类型 0 的弹框
            if (((callMeetingViewModel.isMeetingHost() || callMeetingViewModel.isGroupLeader())) && (hasMoreOneMoreParticipant || enableLeaveMeetingConfirm) && TextUtils.isEmpty(callMeetingViewModel.getMpvc())) {
                showCloseMeetingDialog(0);
            } else if (enableLeaveMeetingConfirm) {
                showCloseMeetingDialog(1);
            } else {
                // Even with no confirm dialog, a running self-started recording with others
                // present forces the recording choice before leaving.
                if (hasMoreOneMoreParticipant && callMeetingViewModel.userSelfRecording() && menuBarViewModel.isRecording()) {
                    showStopRecordDialog();
                } else {
                    logger.info("leaveMeeting for hangupEndMeeting");
                    XYRTCEngineEx.getInstance().leaveMeeting();
                }
            }
        }
    }

    private void showStopRecordDialog() {
        // Built once and then reused. The callback is set again on every show so it captures the
        // current state.
        if (showStopRecordDialog == null) {
            showStopRecordDialog = new RecordLeaveDialog.Builder()
                    .setContent(activity.getString(R.string.xy_str_leave_meeting_record))
                    .setPrimaryButton(activity.getString(R.string.xy_str_text_contion_record_leave))
                    .setSecondButton(activity.getString(R.string.xy_str_text_stop_record_leave))
                    .setThirdButton(activity.getString(R.string.xy_str_text_not_leave))
                    .setTitleVisibility(false)
                    .setForbidScreenShot(activity.forbidScreenShot())
                    .build();
        }
        // The dialog cannot be cancelled, so the user has to pick one of the three buttons.
        showStopRecordDialog.setCancelable(false);
        showStopRecordDialog.setOnDialogCallback(new RecordLeaveDialog.OnDialogCallback() {
            @Override
            public void onPrimaryButtonClicked(TextView textView) {
                logger.info("leaveMeeting for showStopRecordDialog");
                // Leaves by passing a list holding 0 to leaveMeeting. Unlike the second button,
                // this does not call stopRecording.
                ArrayList<Integer> objects = new ArrayList<>();
                objects.add(0);
                XYRTCEngineEx.getInstance().leaveMeeting(objects);
            }

            @Override
            public void onSecondButtonClicked(TextView textView) {
                // Sends the stop request, with a toast, while still in the meeting, and only then
                // leaves.
                stopRecording(true);
                logger.info("leaveMeeting for showStopRecordDialog");
                XYRTCEngineEx.getInstance().leaveMeeting();
            }

            // The third button does nothing, so the user stays in the meeting.
            @Override
            public void onThirdButtonClicked(TextView textView) {
            }
        });

        showStopRecordDialog.show(activity.getSupportFragmentManager(), "showStopRecordDialog");
    }

    public void dismissStopRecordDialog() {
        if (showStopRecordDialog != null) {
            showStopRecordDialog.dismiss();
        }
    }

    private void showCloseMeetingDialog(int type) {
        // Any earlier instance is dismissed and dropped, so each call shows a fresh dialog
        // carrying the new type.
        if (closeMeetingDialog != null) {
            closeMeetingDialog.dismissAllowingStateLoss();
            closeMeetingDialog = null;
        }
        closeMeetingDialog = new CloseMeetingDialog();
        try {
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            // A fragment with the same tag may still be attached from before. It is removed and
            // flushed first, so the add below does not leave two dialogs.
            if (activity.getSupportFragmentManager().findFragmentByTag("closeMeetingDialog") != null) {
                transaction.remove(activity.getSupportFragmentManager().findFragmentByTag("closeMeetingDialog")).commitAllowingStateLoss();
                activity.getSupportFragmentManager().executePendingTransactions();
            }
            // The commit tolerates state loss and is flushed at once, so the dialog is attached
            // before the setters below run. Failures are only logged, and the setters still
            // configure the new object.
            activity.getSupportFragmentManager().beginTransaction().add(closeMeetingDialog, "closeMeetingDialog").commitAllowingStateLoss();
            activity.getSupportFragmentManager().executePendingTransactions();
        } catch (Exception e) {
            e.printStackTrace();
            logger.log(Level.WARNING, "CloseMeetingDialogFragment has Error Msg : " + e.getMessage());
        }
        closeMeetingDialog.setCloseMeetingType(type);
        closeMeetingDialog.setForbidScreenShot(activity.forbidScreenShot());
        closeMeetingDialog.updateMeetingState(callMeetingViewModel.isMyConferenceNo());
        closeMeetingDialog.setOnCloseMeetingListener(new CloseMeetingDialog.OnCloseMeetingListener() {
            @Override
            public void leaveMeeting() {
                dismissCloseMeetingDialog();
                // Uses the same check as hangupEndMeeting: more than one endpoint plus a running
                // self-started recording opens the recording dialog instead of leaving.
                if (callMeetingViewModel.getConferenceInfo() != null && callMeetingViewModel.getConferenceInfo().getTotalEpCount() > 1 && callMeetingViewModel.userSelfRecording() &&
                        menuBarViewModel.isRecording()) {
                    showStopRecordDialog();
                } else {
                    logger.info("leaveMeeting for showCloseMeetingDialog-leaveMeeting");
                    XYRTCEngineEx.getInstance().leaveMeeting();
                }
            }

            @Override
            public void endMeeting() {
                dismissCloseMeetingDialog();
                // Ends the meeting through the XYRTCEngine instance, while every leave path here
                // uses XYRTCEngineEx.
                XYRTCEngine.getInstance().endMeeting();
            }

            @Override
            public void cancelDialog() {
                dismissCloseMeetingDialog();
            }
        });
    }

    /**
     * On API success the code comes from getCode, otherwise from getErrorCode, so both cases share
     * one switch. Code 0 tears down chat, leaves and resets the first-enter state. Codes 26 and 25
     * each show their own toast, and any other code shows nothing. A null response shows the
     * end-failed toast.
     */
    public void handleEndMeeting(EndMeetingResponse response) {
        if (response != null) {
            int errorCode = 0;
            if (response.isApiSuccess()) {
                errorCode = response.getCode();
            } else {
                errorCode = response.getErrorCode();
            }
            switch (errorCode) {
                case 0:
                    // The chat page and chat state are cleared before leaving, so no chat view
                    // outlives the meeting.
                    activity.finishChatPage();
                    chatModule.clearAll();
                    logger.info("leaveMeeting for showCloseMeetingDialog-endMeeting");
                    XYRTCEngineEx.getInstance().leaveMeeting();
                    setFirtEnterMeeting();
                    break;
                case 26:
                    XYToast.showToast(activity.getApplication(), R.string.xy_string_not_meeting_owner, Toast.LENGTH_SHORT);
                    break;
                case 25:
                    XYToast.showToast(activity.getApplication(), R.string.xy_string_not_cloud_meeting, Toast.LENGTH_SHORT);
                    break;
            }

        } else {
            XYToast.showToast(activity.getApplication(), R.string.xy_string_end_meeting_fail, Toast.LENGTH_SHORT);
        }
    }

    private void dismissCloseMeetingDialog() {
        if (closeMeetingDialog != null) {
            closeMeetingDialog.dismissAllowingStateLoss();
        }
    }

    private void checkRecordingPermission() {
        // Only an authorized reply turns on permission, stores the recording URL and updates
        // whether recording is enabled. checkRecordingStorage and stopRecording later use that
        // URL. A denial or null reply keeps the earlier values.
        activity.mApiRepository.checkRecordingPermissionApi(callMeetingViewModel.getConferenceNo(), (value) -> {
            if (value != null) {
                CheckRecordingPermissionResponse checkRecordingPermissionResponse = (CheckRecordingPermissionResponse) value;
                    if (checkRecordingPermissionResponse.isAuthorize()) {
                        callMeetingViewModel.setRecordingPermission(true);
                        callMeetingViewModel.setRecordingUri(checkRecordingPermissionResponse.getRecordingUrl());
                        callMeetingViewModel.setRecordingEnable(canRecordButtonEnable());
                    }
                }
            return null;
        });
    }

    public void checkRecordingStorage() {
        // Needs the recording URI stored by checkRecordingPermission, because the same URI is
        // checked here and then passed to requestStartRecording.
        activity.mApiRepository.checkRecordingStorageApi(callMeetingViewModel.getRecordingUri(), (value) -> {
            // A null reply counts as failure: the state returns to idle and the generic failure
            // alert shows.
            if (value == null) {
                callMeetingViewModel.setRecordingState("RECORDING_STATE_IDLE");
                alertDialogForRecording(activity.getString(R.string.xy_recording_fail));
            } else {
                CheckRecordingStorageResponse checkRecordingStorageResponse = (CheckRecordingStorageResponse) value;

                if (checkRecordingStorageResponse.isApiSuccess()) {
                    // Recording starts only when storage reports available. The user-self flag set
                    // here is what the hangup paths check before offering the recording dialog.
                    if (checkRecordingStorageResponse.isAvailable()) {
                        logger.info("requestStartRecording");
                        XYRTCEngineEx.getInstance().requestStartRecording(callMeetingViewModel.getRecordingUri());
                        callMeetingViewModel.setUserSelfRecording(true);
                        meetingEngine.getMeetingCallback().onBuriedRecordStart();
                    } else {
                        callMeetingViewModel.setRecordingState("RECORDING_STATE_IDLE");
                        alertDialogForRecording(activity.getString(R.string.xy_recording_fail));
                    }
                } else {
                    // Each listed error code maps to its own message, and unknown codes fall
                    // through to the generic failure text. Afterwards the record button's enabled
                    // state is computed again.
                    switch (checkRecordingStorageResponse.getErrorCode()) {
                        case 3904:
                            alertDialogForRecording(activity.getString(R.string.xy_recording_storage_not_enough));
                            break;
                        case 3903:
                            alertDialogForRecording(activity.getString(R.string.xy_recording_non_enetrprise_meeting));
                            break;
                        case 639:
                            alertDialogForRecording(activity.getString(R.string.xy_user_conf_storage_exceed));
                            break;
                        case 640:
                            alertDialogForRecording(activity.getString(R.string.xy_dep_conf_storage_exceed));
                            break;
                        case 641:
                            alertDialogForRecording(activity.getString(R.string.xy_ent_conf_storage_exceed));
                            break;
                        default:
                            alertDialogForRecording(activity.getString(R.string.xy_recording_fail));
                            break;
                    }

                    menuBarViewModel.setRecordButtonEnabled(canRecordButtonEnable());
                }
            }
            return null;
        });
    }

    private void alertDialogForRecording(String tips) {
        // Skips the alert when the activity can no longer host a dialog, since the reply may
        // arrive after the activity is gone.
        if (isActivityUnusable()) return;
        new CustomAlertDialog(activity)
                .builder()
                .setTitle(activity.getString(R.string.xy_dialog_alert_title))
                .setMsg(tips)
                .setPositiveButton(activity.getString(R.string.xy_string_dialog_ok), null)
                .setCancelable(false)
                .show();
    }

    /**
     * Clears the self-recording flag before sending the stop request, so the hangup paths stop
     * offering the recording dialog. The record-leave dialog passes true to get the notice toast.
     */
    public void stopRecording(boolean needShowToast) {
        logger.info("stopRecording: " + needShowToast);
        if (needShowToast) {
            XYToast.showToast(activity.getApplication(), R.string.xy_third_conf_record_notice, Toast.LENGTH_SHORT);
        }
        callMeetingViewModel.setUserSelfRecording(false);

        XYRTCEngineEx.getInstance().requestStopRecording(callMeetingViewModel.getRecordingUri());
    }

    public void onConfInfoChanged(ConferenceInfo conferenceInfo) {
        if (isActivityUnusable()) {
            return;
        }

        // Set before the null check, so the page size changes even when null info is passed.
        CELL_PER_PAGE = (callMeetingViewModel.isAudioOnlyMode() || DeviceUtis.isTabletDevice(activity)) ? 9 : 6;

        if (conferenceInfo == null) {
            return;
        }

        // Page count rules: 1 endpoint gives 2 pages, and 2 up to CELL_PER_PAGE gives 3. Above
        // that, one page is added per full block of overflow plus one for a partial block. Example
        // with 6 per page and 20 endpoints: overflow is 14, which is 2 full pages with 2 left
        // over, so the count is 3+2+1=6.
        int rosterNum = conferenceInfo.getDisplayableEpCount();
        int layoutPageCount;
        if (rosterNum == 1) {
            layoutPageCount = 2;
        } else if(rosterNum > 1 && rosterNum <= CELL_PER_PAGE){
            layoutPageCount = 3;
        }else{
            // 超出首页容量的人数按每页 CELL_PER_PAGE 个分页
            int overflowNum = rosterNum - CELL_PER_PAGE;
            int pageSize = overflowNum / CELL_PER_PAGE;
            int remainderNum =  overflowNum % CELL_PER_PAGE;
            // Once the full overflow pages reach 998 or more, the partial page is no longer
            // counted.
            if (pageSize >= 998) {
                remainderNum = 0;
            }
            layoutPageCount = 3 + pageSize + ((remainderNum) != 0 ? 1 : 0);
        }
        // Stored first because the override checks below read the count back from the view model.
        callMeetingViewModel.setDisplayableEpCount(rosterNum);
        receiveVideoContent(conferenceInfo);
        checkIPCModeInMeeting(conferenceInfo);
        // The count is forced to 2 in three cases: two displayable endpoints with only IPC
        // devices; audio-only with no video content and at most 7 displayable endpoints; or
        // chairman mode. The audio-only test reads the view model's stored conference info, not
        // the argument.
        boolean pageNumCalcStep1 = callMeetingViewModel.getDisplayableEpCount() == 2 && callMeetingViewModel.isOnlyIPCDevice();
        boolean pageNumCalcStep2 = callMeetingViewModel.isAudioOnlyMode() && !callMeetingViewModel.isRecvingVideoContent()
                && callMeetingViewModel.getConferenceInfo().getDisplayableEpCount() <= 7;
        layoutPageCount = pageNumCalcStep1 || pageNumCalcStep2
                || callMeetingViewModel.isChairmanMode() ? 2 : layoutPageCount;

        logger.info("updateLayoutPageCount: " + layoutPageCount + ", rosterNum: " + rosterNum);
        // The layout module gets the final page count. The menu bar gets the total endpoint count,
        // which can differ from the displayable count used above.
        activity.meetingLayoutModule.updateLayoutPageCount(layoutPageCount);
        menuBarViewModel.setMeetingEpCount(conferenceInfo.getTotalEpCount());

        firstEnterMeetingToast(conferenceInfo);

        automaticDisconnectCall();
    }

    /**
     * Logs the info and clears the people-first-enter flag. Null info returns early and leaves the
     * flag set.
     */
    public void firstEnterMeetingToast(ConferenceInfo conferenceInfo) {
        if (conferenceInfo == null) {
            return;
        }
        logger.info("firstEnterMeetingToast conferenceInfo: " + conferenceInfo);
        callMeetingViewModel.setPeopleFirstEnterRoom(false);
    }

}
