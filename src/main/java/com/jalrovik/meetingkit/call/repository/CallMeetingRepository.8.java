/*
 * Drives the in-meeting dialogs and the replies to host requests: renaming yourself, agreeing to
 * unmute audio, viewing a shared whiteboard, handling a howl warning, and handling host requests
 * to mute or unmute video. Each dialog is kept in its own field, built on demand, added to the
 * activity's fragment manager with commitAllowingStateLoss, and set back to null when dismissed,
 * so the next show builds a fresh one. Requests from the host end with a report back through
 * activity.mApiRepository, carrying the request's requestId and a reason string when it is
 * refused. resetCallState undoes sharing, audio-only mode and chat state in a fixed order.
 */
package com.jalrovik.meetingkit.call.repository;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Button;
import androidx.fragment.app.Fragment;

import com.jalrovik.base.uikit.dialog.CounterDoubleButtonDialog;
import com.jalrovik.base.uikit.dialog.DoubleButtonDialog;
import com.jalrovik.base.uikit.dialog.InputDialog;
import com.jalrovik.base.uikit.toast.XYToast;
import com.jalrovik.base.uikit.utils.StringUtils;
import com.jalrovik.base.xyapp.preference.MeetingPreference;
import com.jalrovik.base.xyapp.utils.PermissionUtils;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel.MenuBarViewModel;
import com.jalrovik.base.xyapp.viewmodel.ShareContentViewModel;
import com.jalrovik.base.xyapp.viewmodel.WhiteboardViewModel;
import com.jalrovik.meetingkit.call.activity.UserActionListener;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.jalrovik.meetingkit.distribution.R;
import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.model.http.ReNameResponse;
import io.jalrovik.rtc.model.meeting.MuteVideoQueryInfo;
import io.jalrovik.rtc.model.meeting.UnMuteAudioQueryInfo;
import io.jalrovik.rtc.model.meeting.UnMuteVideoQueryInfo;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class CallMeetingRepository {

    /**
     * Used only to trace incoming meeting notifications and the video mute and unmute decisions.
     */
    private final Logger logger = Logger.getLogger("CallMeetingRepository");
    private JalrovikMeetingActivity activity;
    private UserActionListener actionListener;
    private CallMeetingViewModel callMeetingViewModel;
    private final MeetingPreference meetingPreference;

    private final ShareContentViewModel shareContentViewModel;
    private final WhiteboardViewModel whiteboardViewModel;
    private final MenuBarViewModel menuBarViewModel;

    /**
     * Runs only while the audio unmute query dialog is shown. It is cancelled and cleared by
     * dismissUnMuteQueryDialog.
     */
    private CountDownTimer countDownTimer;
    /**
     * Built lazily by showReNameDialog and nulled by dismissRenameDialog. If it is still set, the
     * next show reuses the same instance.
     */
    private InputDialog reNameDialog;
    /**
     * Recreated on every showAgreeUnmuteDialog call, because that method dismisses and nulls it
     * before the null check.
     */
    private DoubleButtonDialog unMuteQueryDialog;
    private DoubleButtonDialog whiteboardDialog;
    private ConfCtrlRepository confCtrlRepository;

    /**
     * Shows the rename dialog filled with the current display name, with a length of 2 to 40
     * characters and emoji filtering. The isAdded check keeps a second call from adding the same
     * fragment twice.
     */
    public void showReNameDialog() {
        if (reNameDialog == null) {
            reNameDialog = new InputDialog.Builder()
                    .setInputText(callMeetingViewModel.getDisplayUserName())
                    .setTitle(activity.getString(R.string.xy_str_rename))
                    .setInputType(InputType.TYPE_CLASS_TEXT)
                    .setSupportEmoji(meetingPreference.getDisplayNameSupportCharacters())
                    .setFilterEmoji(true)
                    .setMaxLength(40)
                    .setMinLength(2)
                    .setForbidScreenShot(activity.forbidScreenShot())
                    .build();
        }
        // The callback is set again on every show, so it always closes over the current field
        // values.
        reNameDialog.setCancelable(false);
        reNameDialog.setOnDialogCallback(new InputDialog.OnDialogCallback() {
            @Override
            public void onPrimaryButtonClicked(Button button, String inputText) {
                if (TextUtils.isEmpty(inputText)) {
                    XYToast.showToast(activity.getApplication(), R.string.xy_string_name_not_empty);
                    return;
                }

                // Sending the unchanged name is skipped and the dialog stays open. The compare
                // uses the untrimmed input.
                if (callMeetingViewModel.getDisplayUserName().equals(inputText)) {
                    return;
                }

                // The trimmed name is sent. The callback's return value is ignored, so it returns
                // null. Any non-ReNameResponse result is treated as a connection failure.
                activity.mApiRepository.changeDisplayNameInMeeting(callMeetingViewModel.getMeetingId(),
                        callMeetingViewModel.getLocalCallUri(), inputText.trim(), callMeetingViewModel.getConferenceNo(), callMeetingViewModel.getMpvc(), r -> {
                            if (r instanceof ReNameResponse) {
                                ReNameResponse reNameResponse = (ReNameResponse) r;
                                // Only code 200 updates the stored name. Code 4 shows the
                                // no-permission message, and any other code shows the generic
                                // failure.
                                if (200 == reNameResponse.getCode()) {
                                    callMeetingViewModel.setDisplayUserName(inputText.trim());
                                    XYToast.showToast(activity.getApplication(), R.string.xy_str_rename_success);
                                } else if (4 == reNameResponse.getCode()) {
                                    XYToast.showToast(activity.getApplication(), R.string.xy_str_rename_no_permission);
                                } else {
                                    XYToast.showToast(activity.getApplication(), R.string.xy_str_rename_fail);
                                }
                            } else {
                                XYToast.showToast(activity.getApplication(), R.string.xy_http_connect_failure_exception);
                            }
                            // Runs on every outcome, so after a server reply the dialog always
                            // closes, whatever the result.
                            dismissRenameDialog();
                            return null;
                        });
            }

            @Override
            public void onSecondButtonClicked(Button button) {
                dismissRenameDialog();
            }
        });

        if (!reNameDialog.isAdded()) {
            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .add(reNameDialog, "ChangeName")
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Safe to call when no rename dialog exists. The soft input mode is reset to ADJUST_RESIZE on
     * the meeting handler 20 ms later, not inline with the dismissal.
     */
    public void dismissRenameDialog() {
        if (reNameDialog != null) {
            reNameDialog.dismissAllowingStateLoss();
            reNameDialog = null;
            activity.meetingKitHandler.postDelayed(()->activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE), 20);
        }
    }

    /**
     * Calling dismissUnMuteQueryDialog first cancels any earlier dialog and countdown. That way
     * only one query and one timer are live, and a new dialog is always built.
     */
    private void showAgreeUnmuteDialog(UnMuteAudioQueryInfo value) {
        dismissUnMuteQueryDialog();
        if (unMuteQueryDialog == null) {
            unMuteQueryDialog = new DoubleButtonDialog.Builder()
                    .setTitleVisibility(false)
                    .setContent(activity.getString(R.string.xy_str_req_agree_unmute))
                    .setSecondButton(activity.getString(R.string.xy_str_keep_mute))
                    .setPrimaryButton(activity.getString(R.string.xy_str_cancle_mute))
                    .setForbidScreenShot(activity.forbidScreenShot())
                    .build();
        }
        unMuteQueryDialog.setCancelable(false);
        unMuteQueryDialog.setOnDialogCallback(new DoubleButtonDialog.OnDialogCallback() {
            @Override
            public void onPrimaryButtonClicked(Button button) {

                // With a null query the button only closes the dialog and nothing is reported.
                if (value != null) {
                    // With microphone permission, the agreement is sent at once and audio start is
                    // marked granted. Without it, the agreement is sent only if the runtime
                    // request is granted.
                    if (PermissionUtils.isAudioPermission(activity)) {
                        if (!callMeetingViewModel.isAudioStartGranted()) {
                            callMeetingViewModel.audioStartGranted(true);
                        }
                        activity.mApiRepository.agreeUnMute(callMeetingViewModel.getMeetingId(), value.uri, value.encryption, callMeetingViewModel.getConferenceNo(), callMeetingViewModel.getMpvc(), r -> null);
                    } else {
                        // The audio notice flag stays true for the length of the permission
                        // request and is cleared whatever the result.
                        callMeetingViewModel.setAudioNotice(true);
                        callMeetingViewModel.audioStartGranted(false);
                        PermissionUtils.requestAudio(activity, result -> {
                            if (result) {
                                activity.mApiRepository.agreeUnMute(callMeetingViewModel.getMeetingId(), value.uri, value.encryption, callMeetingViewModel.getConferenceNo(), callMeetingViewModel.getMpvc(), r -> null);
                                callMeetingViewModel.audioStartGranted(true);
                            }
                            callMeetingViewModel.setAudioNotice(false);
                        }, activity.forbidScreenShot());
                    }

                }
                // Runs right after the permission request is started, so the dialog closes without
                // waiting for the user's answer.
                dismissUnMuteQueryDialog();
            }

            @Override
            public void onSecondButtonClicked(Button button) {
                dismissUnMuteQueryDialog();
            }
        });

        if (!unMuteQueryDialog.isAdded()) {
            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .add(unMuteQueryDialog, "showAgreeUnmuteDialog")
                    .commitAllowingStateLoss();
        }

        // Started after the add, so the first tick can usually find the dialog's content view.
        // Ticks that come before it exists just return.
        unMuteQueeryDialogDownTimer();
    }

    /**
     * Counts 11 s in 1 s ticks and writes the remaining seconds into the keep-mute button.
     * Example: at 10,400 ms left the label uses "10s". At under 1,000 ms, seconds is 0 and the
     * dialog is dismissed, and onFinish then clears the field and the timer.
     */
    private void unMuteQueeryDialogDownTimer() {
        countDownTimer = new CountDownTimer(11000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (unMuteQueryDialog == null || unMuteQueryDialog.getContentTv() == null) {
                    return;
                }
                long seconds = millisUntilFinished / 1000;
                if (seconds != 0) {
                    SpannableString shareTime = StringUtils.matcherSearchTitle(activity.getResources().getColor(android.R.color.white), activity.getString(R.string.xy_str_keep_mute_time, (seconds + "s")), activity.getString(R.string.xy_str_count_downtimer, (seconds + "s")));
                    unMuteQueryDialog.getSecondBtn().setText(shareTime);
                } else {
                    unMuteQueryDialog.dismissAllowingStateLoss();
                }
            }

            @Override
            public void onFinish() {
                dismissUnMuteQueryDialog();
            }
        }.start();
    }

    /**
     * Clears both the dialog and its countdown, so a pending tick or onFinish never touches a
     * stale dialog.
     */
    public void dismissUnMuteQueryDialog() {
        if (unMuteQueryDialog != null) {
            unMuteQueryDialog.dismissAllowingStateLoss();
            unMuteQueryDialog = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Always builds a new alert, because dismissWhiteboardDialog nulls the field first.
     */
    public void showLookWhiteboardDialog() {
        dismissWhiteboardDialog();

        if (whiteboardDialog == null) {
            whiteboardDialog = new DoubleButtonDialog.Builder()
                    .setTitleVisibility(true)
                    .setTitle(activity.getString(R.string.xy_dialog_alert_title))
                    .setContent(activity.getString(R.string.xy_str_content_share_whiteboard))
                    .setSecondButton(activity.getString(R.string.xy_string_dialog_cancel))
                    .setPrimaryButton(activity.getString(R.string.xy_str_look_whiteboard))
                    .setForbidScreenShot(activity.forbidScreenShot())
                    .build();
        }
        whiteboardDialog.setCancelable(false);
        whiteboardDialog.setOnDialogCallback(new DoubleButtonDialog.OnDialogCallback() {
            @Override
            public void onPrimaryButtonClicked(Button button) {
                // The dialog closes first. Drive mode is turned off and the whiteboard opened only
                // if whiteboard sharing is still active when the user taps.
                dismissWhiteboardDialog();
                if (whiteboardViewModel.isShareWhiteBoard()) {
                    callMeetingViewModel.setDriveMode(false);
                    whiteboardViewModel.shareWhiteBoard(true);
                }
            }

            @Override
            public void onSecondButtonClicked(Button button) {
                dismissWhiteboardDialog();
            }
        });

        if (!whiteboardDialog.isAdded()) {
            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .add(whiteboardDialog, "showLookWhiteboardDialog")
                    .commitAllowingStateLoss();
        }
    }

    public void dismissWhiteboardDialog() {
        if (whiteboardDialog != null) {
            whiteboardDialog.dismissAllowingStateLoss();
            whiteboardDialog = null;
        }
    }

    /**
     * Holds the howl warning dialog. It is rebuilt on each showHowlDialog and nulled by
     * dismissHowlDialog.
     */
    private DoubleButtonDialog howlDialog;
    /**
     * muteState is passed to operateAudioMute when the user enables voice. Nothing is shown when
     * isActivityUnusable reports true.
     */
    public void showHowlDialog(final boolean muteState) {
        if(isActivityUnusable())
            return ;
        dismissHowlDialog();

        if(howlDialog == null) {
            howlDialog = new DoubleButtonDialog.Builder()
                    .setTitle(activity.getString(R.string.xy_auto_echo_check_howl))
                    .setContent(activity.getString(R.string.xy_str_howl_describe))
                    .setSecondButton(activity.getString(R.string.xy_string_dialog_cancel))
                    .setPrimaryButton(activity.getString(R.string.xy_button_text_enable_voice))
                    .setForbidScreenShot(activity.forbidScreenShot())
                    .build();
        }
        howlDialog.setCancelable(false);
        howlDialog.setOnDialogCallback(new DoubleButtonDialog.OnDialogCallback() {
            @Override
            public void onPrimaryButtonClicked(Button button) {
                // The mute change is skipped when meeting control disables muting, but the speaker
                // is unmuted in either case.
                if(!callMeetingViewModel.meetingCtrlDisableMute()){
                    operateAudioMute(muteState, "MuteByUser");
                }
                XYRTCEngineEx.getInstance().setSpeakerMute(false);
                dismissHowlDialog();
            }

            @Override
            public void onSecondButtonClicked(Button button) {
                dismissHowlDialog();
            }
        });
        if (!howlDialog.isAdded()) {
            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .add(howlDialog, "showHowlDialog")
                    .commitAllowingStateLoss();
        }
    }

    public void dismissHowlDialog(){
        if (howlDialog != null) {
            howlDialog.dismissAllowingStateLoss();
            howlDialog = null;
        }
    }

    /**
     * Shared content is stopped in this order: whiteboard, image sharing, screen sharing. Each is
     * sent as a user action code only while that share is active. The whiteboard flag is also
     * cleared here.
     */
    public void resetCallState() {
        if (whiteboardViewModel.isShareWhiteBoard()) {
            actionListener.onUserAction(32, null);
            whiteboardViewModel.shareWhiteBoard(false);
        }

        if (shareContentViewModel.isSharingImages()) {
            actionListener.onUserAction(30, null);
        }

        if (shareContentViewModel.isSharingScreen()) {
            actionListener.onUserAction(42, null);
        }

        activity.setMeetingResetState();
        // Leaving audio-only mode sets mode 0 on both the engine and the stored call parameters,
        // so the two agree on the next use.
        if (callMeetingViewModel.isAudioOnlyMode()) {
            XYRTCEngineEx.getInstance().setMeetingMode(0);
            callMeetingViewModel.getCallMeetingParam().setMeetingMode(0);
            callMeetingViewModel.setAudioOnlyMode(false);
        }
        menuBarViewModel.setVideoButtonEnabled(true);

        //断掉聊天后，恢复howtl状态
        dissConnecChat();
        resumeHowlDetect();

    }

    /**
     * Only a visible howl dialog is dismissed. A built but hidden one stays in the field.
     */
    public void resumeHowlDetect(){
        if(howlDialog != null && howlDialog.isVisible()){
            dismissHowlDialog();
        }
    }

    /**
     * Audio unmute queries are dropped silently while isGoChat is true, so no dialog or reply is
     * sent.
     */
    public void onMeetingMsgNotified(UnMuteAudioQueryInfo notification) {
        logger.info("onMeetingMsgNotified: " + notification);
        if (callMeetingViewModel.isGoChat() == true) {
            return;
        }
        showAgreeUnmuteDialog(notification);
    }

    /**
     * Acts only when local video is not already muted. It shows a notice, mutes the video, and
     * reports success with the query's requestId. Under forced video-on, the video button is
     * enabled again afterwards.
     */
    public void onMeetingVideoMuteQuery(MuteVideoQueryInfo queryInfo) {
        if(isActivityUnusable())
            return;
        logger.info("onMeetingVideoMuteQuery getMuteVideoState: " + menuBarViewModel.getMuteVideoState());
        if (!menuBarViewModel.getMuteVideoState()) {
            XYToast.showToast(activity.getApplication(), R.string.xy_str_conf_mute_video);
            operateVideoMute(true);
            if (callMeetingViewModel.isForceVideoOn()) {
                menuBarViewModel.setVideoButtonEnabled(true);
            }
            activity.mApiRepository.reportMuteVideoQuery(true, null, queryInfo.requestId);
        }
    }

    /**
     * Refusals are checked in order: audio-only mode, then drive mode, then bandwidth limit. Each
     * sends its own reason and returns. A forced query then opens the camera directly. Otherwise
     * an 11 s counter dialog asks the user. If local video is already unmuted, nothing is
     * reported.
     */
    public void onMeetingVideoUnMuteQuery(UnMuteVideoQueryInfo queryInfo) {
        if(isActivityUnusable())
            return;
        logger.info("onMeetingVideoUnMuteQuery getMuteVideoState: " + menuBarViewModel.getMuteVideoState());
        logger.info("isAudioOnlyMode: " + callMeetingViewModel.isAudioOnlyMode() + ", isDriveMode: " + callMeetingViewModel.isDriveMode());
        if (menuBarViewModel.getMuteVideoState()) {
            if (callMeetingViewModel.isAudioOnlyMode()) {
                activity.mApiRepository.reportUnMuteVideoQuery(false, "voice.mode", queryInfo.requestId);
                return;
            }
            if (callMeetingViewModel.isDriveMode()) {
                activity.mApiRepository.reportUnMuteVideoQuery(false, "driving.mode", queryInfo.requestId);
                return;
            }
            if (callMeetingViewModel.isBandwidthLimited()) {
                activity.mApiRepository.reportUnMuteVideoQuery(false, "device.bt.limit", queryInfo.requestId);
                return;
            }
            if (queryInfo.force) {
                logger.info("onMeetingVideoUnMuteQuery force open");
                executeConfUnMuteVideo(queryInfo);
                return;
            }
            // The requestId is stored as the dialog's extra data and the tag is fixed.
            // dismissUnMuteVideoQueryDialog relies on both to find the dialog and report for it.
            // Rejecting and timing out send the same reason.
            CounterDoubleButtonDialog.showDialog(activity.getSupportFragmentManager(), false, activity.getString(R.string.xy_str_conf_un_mute_video_title), activity.getString(R.string.xy_str_conf_un_mute_video_agree), activity.getString(R.string.xy_str_conf_un_mute_video_keep), new CounterDoubleButtonDialog.OnDialogCallback() {
                @Override
                public void onPrimaryButtonClicked(Button button) {
                    logger.info("onMeetingVideoUnMuteQuery agree");
                    executeConfUnMuteVideo(queryInfo);
                }

                @Override
                public void onSecondButtonClicked(Button button) {
                    logger.info("onMeetingVideoUnMuteQuery reject");
                    activity.mApiRepository.reportUnMuteVideoQuery(false, "reject.unmute.video", queryInfo.requestId);
                }

                @Override
                public void onCountDownTimeOut() {
                    logger.info("onMeetingVideoUnMuteQuery timeout");
                    activity.mApiRepository.reportUnMuteVideoQuery(false, "reject.unmute.video", queryInfo.requestId);
                }
            }, "VideoUnMuteQueryCounterDoubleButtonDialog", activity.forbidScreenShot(), 11000L, queryInfo.requestId);
        }
    }

    /**
     * Opening the camera is sent as user action 9 with both extras false. Success is reported only
     * after the action is sent. Without camera permission, the video notice flag wraps the
     * request, and a denial reports no.camera.permission.
     */
    private void executeConfUnMuteVideo(UnMuteVideoQueryInfo queryInfo) {
        if (PermissionUtils.isCameraPermission(activity)) {
            Bundle extras = new Bundle();
            extras.putBoolean("key_video_state", false);
            extras.putBoolean("key_need_preview_before_open_camera", false);
            actionListener.onUserAction(9, extras);
            activity.mApiRepository.reportUnMuteVideoQuery(true, null, queryInfo.requestId);
        } else {
            callMeetingViewModel.setVideoNotice(true);
            PermissionUtils.requestCamera(activity, result -> {
                callMeetingViewModel.setVideoNotice(false);
                if (result) {
                    Bundle extras = new Bundle();
                    extras.putBoolean("key_video_state", false);
                    extras.putBoolean("key_need_preview_before_open_camera", false);
                    actionListener.onUserAction(9, extras);
                    activity.mApiRepository.reportUnMuteVideoQuery(true, null, queryInfo.requestId);
                } else {
                    activity.mApiRepository.reportUnMuteVideoQuery(false, "no.camera.permission", queryInfo.requestId);
                }
            }, activity.forbidScreenShot());
        }
    }

    /**
     * Finds the counter dialog by its tag, not by a field. A refusal is reported only when both
     * the stored requestId and the given reason are non-empty, so passing an empty reason just
     * closes it.
     */
    public void dismissUnMuteVideoQueryDialog(String rejectReason) {
        if (activity != null) {
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("VideoUnMuteQueryCounterDoubleButtonDialog");
            if (fragment instanceof CounterDoubleButtonDialog && fragment.isAdded()) {
                CounterDoubleButtonDialog dialog = (CounterDoubleButtonDialog) fragment;
                dialog.dismissAllowingStateLoss();
                String requestId = dialog.getExtraData();
                if(!TextUtils.isEmpty(requestId) && !TextUtils.isEmpty(rejectReason)) {
                    activity.mApiRepository.reportUnMuteVideoQuery(false, rejectReason, requestId);
                }
            }
        }
    }

    /**
     * True when the top activity of the most recent running task belongs to a package that
     * resolves the home intent. It is false when no task is returned.
     */
    private boolean isHome() {
        ActivityManager mActivityManager = (ActivityManager) activity.getSystemService(android.content.Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> rti = mActivityManager.getRunningTasks(1);
        return rti.size() > 0 && getHomes().contains(rti.get(0).topActivity.getPackageName());
    }

    /**
     * Collects the package of every activity that answers ACTION_MAIN with CATEGORY_HOME as a
     * default match. The settings package is removed from the list, so it never counts as home.
     */
    private List<String> getHomes() {
        List<String> names = new ArrayList<>();
        PackageManager packageManager = activity.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo ri : resolveInfo) {
            names.add(ri.activityInfo.packageName);
        }
        names.remove("com.android.settings");
        return names;
    }

    public void setConfCtrlRepository(ConfCtrlRepository confCtrlRepository) {
        this.confCtrlRepository = confCtrlRepository;
    }
}
