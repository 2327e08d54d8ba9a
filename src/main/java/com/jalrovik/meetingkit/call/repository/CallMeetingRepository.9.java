/*
 * Coordinates in-meeting UI reactions for the meeting activity: it turns remote network reports
 * into one-time low-network toasts, switches live subtitles either locally or through the
 * activity's API repository, and shows or dismisses the share-content and recording notice
 * dialogs. Most methods read meeting state from callMeetingViewModel and write UI state to
 * menuBarViewModel, so both must be non-null before any of them runs. Subtitle changes on the
 * transcription API path take two steps: a server request first, then, inside its callback, the
 * engine config and view model are updated. onRelease resets the per-meeting state so nothing
 * carries over into the next meeting.
 */
package com.jalrovik.meetingkit.call.repository;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;

import androidx.arch.core.util.Function;
import androidx.collection.LruCache;
import com.jalrovik.base.uikit.dialog.DoubleButtonDialog;
import com.jalrovik.base.uikit.dialog.SingleButtonDialog;
import com.jalrovik.base.uikit.toast.XYToast;
import com.jalrovik.base.uikit.utils.CollectionUtils;
import com.jalrovik.base.uikit.utils.JsonUtil;
import com.jalrovik.base.uikit.utils.StringUtils;
import com.jalrovik.base.xyapp.callback.XYCallback;
import com.jalrovik.base.xyapp.data.MeetingKitUiConfig;
import com.jalrovik.base.xyapp.data.XYUserInfo;
import com.jalrovik.base.xyapp.preference.MeetingPreference;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel.MenuBarViewModel;
import com.jalrovik.meetingkit.api.MeetingKitEngine;
import com.jalrovik.meetingkit.call.activity.UserActionListener;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.jalrovik.meetingkit.call.dialog.SubtitleSetDialog;
import com.jalrovik.meetingkit.call.manager.floatwindow.FloatWindowExManager;
import com.jalrovik.meetingkit.distribution.R;
import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.model.http.SubtitleResponse;
import io.jalrovik.rtc.model.meeting.ConfCtrlSubtitleInfo;
import io.jalrovik.rtc.model.meeting.ReceiveRemoteNetwork;
import io.jalrovik.rtc.model.meeting.VideoInfo;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;
import java.util.logging.Logger;

public class CallMeetingRepository {
    private final Logger logger = Logger.getLogger("CallMeetingRepository");

    private JalrovikMeetingActivity activity;
    private UserActionListener actionListener;
    private final XYUserInfo userInfo;
    private final MeetingKitEngine meetingEngine;
    private final MenuBarViewModel menuBarViewModel;
    private CallMeetingViewModel callMeetingViewModel;
    private final MeetingPreference meetingPreference;
    private final MeetingKitUiConfig meetingKitUiConfig;
    /**
     * Keyed cache of profile image strings; it is emptied in onRelease.
     */
    private final LruCache<String, String> profileImageLruCache;

    private SingleButtonDialog recordAudioVideoDialog;
    private SubtitleSetDialog subtitleSetDialog;
    /**
     * Call URIs that have already been shown a low-network tip, so each remote party is warned at
     * most once until onRelease clears the list.
     */
    private final List<String> networkTipsCallUris;
    private SingleButtonDialog shareContentConflictDialog;
    private DoubleButtonDialog shareContentConfirmDialog;
    /**
     * Only cancelled and cleared here, in onRelease; nothing else in this class touches it.
     */
    private CountDownTimer countDownTimer;
    private boolean saveVideoState;

    /**
     * Bails out before touching the activity when isActivityUnusable() is true, because every
     * later step dereferences activity or its layout module.
     */
    public void onReceiveRemoteNetwork(ReceiveRemoteNetwork remoteNetwork) {
        if (isActivityUnusable()) {
            return;
        }
        logger.info("onReceiveRemoteNetwork: " + remoteNetwork);
        // The report goes to the view model, the float window and the layout in turn, so all three
        // views share the same network state before any toast decision is made.
        callMeetingViewModel.setRemoteNetwork(remoteNetwork);
        FloatWindowExManager.getInstance().updateRemoteNetwork(remoteNetwork);
        activity.meetingLayoutModule.setRemoteNetwork(remoteNetwork);

        // Once isLowNetwork() is true, no per-person tip is raised, although the report has
        // already been stored above.
        if (isLowNetwork()) {
            return;
        }
        // When someone is sharing content, only the sharer's network is checked and the method
        // always returns here, so the one-to-one check below never runs during a share.
        VideoInfo videoInfo = getShareContent();
        if (videoInfo != null) {
            if (isNeedShowTips(remoteNetwork, videoInfo)) {
                XYToast.showToast(activity.getApplication(),
                    R.string.xy_remote_share_content_network_low);
            }
            return;
        }

        List<VideoInfo> videoInfoList = callMeetingViewModel.getVideoInfos();
        // Tips are only for one-to-one calls: an empty list or one with three or more tiles
        // returns with no toast.
        if (!CollectionUtils.isNotEmpty(videoInfoList) || videoInfoList.size() > 2) {
            return;
        }

        // Finds the local user's own tile by comparing remoteUri with userInfo.callUri.
        VideoInfo videoInfoSelf = CollectionUtils.find(videoInfoList, item -> Objects.equals(item.remoteUri, userInfo.callUri));
        VideoInfo videoInfoPerson = null;
        // With two tiles, the other person is picked only when the own tile sits at index 0; for
        // example, the list [self, B] yields B, while [B, self] leaves videoInfoPerson null and
        // shows no tip.
        if (videoInfoSelf != null && videoInfoList.size() == 2) {
            if (videoInfoList.get(0) == videoInfoSelf) {
                videoInfoPerson = videoInfoList.get(1);
            }
        } else if (videoInfoSelf == null && videoInfoList.size() == 1) {
            videoInfoPerson = videoInfoList.get(0);
        }

        if (videoInfoPerson != null && isNeedShowTips(remoteNetwork, videoInfoPerson)) {
            XYToast.showToastLong(activity.getApplication(),
                activity.getString(R.string.xy_remote_network_low));
        }

    }

    /**
     * Returns true at most once per call URI: the URI is recorded only on the true path, so a
     * party whose network is not reported or not low can still trigger a tip on a later report.
     */
    private boolean isNeedShowTips(ReceiveRemoteNetwork remoteNetwork, VideoInfo videoInfoPerson) {
        String callUri = videoInfoPerson.remoteUri;
        if (networkTipsCallUris.contains(callUri)) {
            return false;
        }
        ReceiveRemoteNetwork.Network network = remoteNetwork.findRemoteNetworkByCallUri(callUri);
        if (network == null) {
            return false;
        }
        if (!network.isLowLevel()) {
            return false;
        }
        // The URI is added before returning true, which is what keeps later reports for the same
        // party from toasting again.
        networkTipsCallUris.add(callUri);
        return true;
    }


    /**
     * Returns the first tile flagged isContent, or null when the list is null or holds no content
     * tile.
     */
    public VideoInfo getShareContent() {
        List<VideoInfo> videoInfoList = callMeetingViewModel.getVideoInfos();
        if (videoInfoList == null) {
            return null;
        }

        for (VideoInfo videoInfo : videoInfoList) {
            if (videoInfo.isContent) {
                return videoInfo;
            }
        }
        return null;
    }

    /**
     * The timer is nulled after cancel so that a repeated onRelease skips it; the activity
     * reference is kept, and only the listener is dropped.
     */
    public void onRelease() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        profileImageLruCache.evictAll();
        networkTipsCallUris.clear();
        // Resets the persisted mute-video and audio-only flags so the next meeting starts with
        // video on.
        meetingPreference.muteVideo(false);
        meetingPreference.setOnlyAudio(false);
        actionListener = null;
    }

    // ==========================trans_code start================================
    public void actionSetSubtitleFunction() {
        // When disableTranscriptionEng is set, no dialog is shown: subtitles switch straight
        // between Chinese and NO_LANGUAGE, which acts as the "off" value throughout this class.
        if (meetingKitUiConfig.disableTranscriptionEng) {
            // On the transcription API path the open flag is flipped later, inside the server
            // callbacks of openSubtitle and closeSubtitle, and only after a success response.
            if (XYRTCEngineEx.getInstance().useTranscriptionApi()) {
                if (menuBarViewModel.isSubtitleOpen()) {
                    closeSubtitle("Chinese", "NO_LANGUAGE", false);
                } else {
                    openSubtitle("Chinese", "Chinese");
                }
            } else {
                // Without the transcription API the switch is purely local: turning off clears
                // only the view-model language, while turning on also pushes the language to the
                // engine config through setSubtitleLanguage.
                if (menuBarViewModel.isSubtitleOpen()) {
                    callMeetingViewModel.setSubtitleLanguage("NO_LANGUAGE");
                    menuBarViewModel.setSubtitleOpen(!menuBarViewModel.isSubtitleOpen());
                } else {
                    setSubtitleLanguage("Chinese", "Chinese");
                    menuBarViewModel.setSubtitleOpen(!menuBarViewModel.isSubtitleOpen());
                }
            }
        } else {
            showSetSubtitleDialog();
        }
    }

    /**
     * The dialog instance is reused across calls, but its callback is reassigned each time so that
     * it always routes to this repository.
     */
    public void showSetSubtitleDialog() {
        if (subtitleSetDialog == null) {
            subtitleSetDialog = new SubtitleSetDialog();
        }
        subtitleSetDialog.setCancelable(false);
        subtitleSetDialog.setForbidScreenShot(activity.forbidScreenShot());
        subtitleSetDialog.setCallback(new SubtitleSetDialog.Callback() {
            @Override
            public void onSureButtonClicked(String selfLanguage, String subTitleLanguageCode) {
                onSubtitleSureButtonClicked(selfLanguage, subTitleLanguageCode);
            }

            @Override
            public void onCancelButtonClicked() {
                dismissSetSubtitleDialog();
            }
        });

        // The isAdded check keeps a second tap from adding the same fragment twice;
        // commitAllowingStateLoss lets the add go through even after the activity state is saved.
        if (!subtitleSetDialog.isAdded()) {
            activity.getSupportFragmentManager().beginTransaction()
                    .add(subtitleSetDialog, "subtitleSetDialog").commitAllowingStateLoss();
        }
    }

    /**
     * rightLanguageCode must be non-null because equals is called on it. Traced cases: origin
     * "Chinese", right "NO_LANGUAGE" sends a close request; origin "English", right "Chinese" only
     * changes the language locally; origin "NO_LANGUAGE", right "Chinese" also only changes it
     * locally; origin "Chinese", right "Chinese", or an empty origin with right "Chinese", sends
     * an open request.
     */
    private void onSubtitleSureButtonClicked(String leftLanguage, String rightLanguageCode) {
        if (XYRTCEngineEx.getInstance().useTranscriptionApi()) {
            String originSubtitleLanguage = callMeetingViewModel.getSubtitleLanguage();
            if (!StringUtils.equals("NO_LANGUAGE", originSubtitleLanguage) && !TextUtils.isEmpty(originSubtitleLanguage) && rightLanguageCode.equals("NO_LANGUAGE")) {
                //关闭字幕
                closeSubtitle(leftLanguage, rightLanguageCode, false);
            } else if ((!StringUtils.equals(rightLanguageCode, originSubtitleLanguage) && !TextUtils.isEmpty(originSubtitleLanguage))
                    || rightLanguageCode.equals("NO_LANGUAGE")) {
                // With an empty or null origin, picking NO_LANGUAGE just closes the dialog and
                // leaves the engine config and view model unchanged.
                if (!TextUtils.isEmpty(originSubtitleLanguage)) {
                    setSubtitleLanguage(leftLanguage, rightLanguageCode);
                }
                dismissSetSubtitleDialog();
            } else {
                openSubtitle(leftLanguage, rightLanguageCode);
            }
        } else {
            setSubtitleLanguage(leftLanguage, rightLanguageCode);
            dismissSetSubtitleDialog();
        }

    }

    /**
     * The left language is sent to the engine as a JSON object with a single LanguageType key, and
     * the right code is then stored in the view model; the two can differ, as in ("Chinese",
     * "NO_LANGUAGE") used when closing.
     */
    private void setSubtitleLanguage(String leftLanguage, String rightLanguageCode) {
        HashMap map = new HashMap();
        map.put("LanguageType", leftLanguage);
        String dataStr = JsonUtil.toJson(map);
        XYRTCEngineEx.getInstance().setConfig(dataStr);
        callMeetingViewModel.setSubtitleLanguage(rightLanguageCode);
    }

    public void dismissSetSubtitleDialog() {
        if (subtitleSetDialog != null) {
            subtitleSetDialog.dismissAllowingStateLoss();
        }
    }

    private void openSubtitle(String leftLanguage, String rightLanguageCode) {
        // The callback receives an untyped Object; anything other than a SubtitleResponse is
        // ignored and leaves the dialog as it is.
        activity.mApiRepository
                .openSubtitle(callMeetingViewModel.getMeetingId(),
                        callMeetingViewModel.getConferenceNo(),
                        userInfo.callUri, leftLanguage,
                        new Function<Object, Void>() {
                            @Override
                            public Void apply(Object input) {
                                if (input instanceof SubtitleResponse) {
                                    SubtitleResponse response = (SubtitleResponse) input;
                                    // An error code of "0" counts as success; only then are the
                                    // engine config and view model changed.
                                    if ("0".equals(response.getErrorCode())) {
                                        setSubtitleLanguage(leftLanguage, rightLanguageCode);
                                        if (meetingKitUiConfig.disableTranscriptionEng) {
                                            // The open flag is toggled only in the no-dialog mode;
                                            // in dialog mode the language code in the view model
                                            // is the only record.
                                            menuBarViewModel.setSubtitleOpen(!menuBarViewModel.isSubtitleOpen());
                                        }
                                        dismissSetSubtitleDialog();
                                    } else {
                                        String message = activity.getString(R.string.xy_http_connect_failure_exception);
                                        // A positive response version means the server supplies
                                        // its own user message, which replaces the generic
                                        // connection-failure text.
                                        if (response.getVersion() > 0) {
                                            message = response.getUserMessage();
                                        }
                                        if (subtitleSetDialog != null) {
                                            // On failure the dialog's selection is reset to
                                            // NO_LANGUAGE before the dialog is dismissed, so
                                            // reopening it does not show a language that was never
                                            // applied.
                                            subtitleSetDialog.setSubtitleLanguage("NO_LANGUAGE");
                                        }
                                        dismissSetSubtitleDialog();
                                        XYToast.showToast(activity.getApplicationContext(), message);
                                    }
                                }
                                return null;
                            }
                        });
    }

    // 关闭字幕
    private void closeSubtitle(String leftLanguage, String rightLanguageCode,
            boolean isMmsNotifier) {
        activity.mApiRepository
                .closeSubtitle(callMeetingViewModel.getMeetingId(),
                        callMeetingViewModel.getConferenceNo(),
                        userInfo.callUri, new Function<Object, Void>() {
                            @Override
                            public Void apply(Object input) {
                                if (input instanceof SubtitleResponse) {
                                    SubtitleResponse response = (SubtitleResponse) input;
                                    if ("0".equals(response.getErrorCode())) {
                                        ConfCtrlSubtitleInfo confCtrlSubtitleInfo = callMeetingViewModel
                                                .getConfCtrlSubtitleChangeInfo();
                                        // isMmsNotifier picks the trigger: false means the local
                                        // user asked to close, so local state follows the request;
                                        // true only acts when the conference-control info reports
                                        // mmsSubtitle == 0, and it also shows a toast saying
                                        // subtitles were closed. Every call shown here passes
                                        // false.
                                        if (!isMmsNotifier) {
                                            setSubtitleLanguage(leftLanguage,
                                                    rightLanguageCode);
                                            if (meetingKitUiConfig.disableTranscriptionEng) {
                                                menuBarViewModel.setSubtitleOpen(!menuBarViewModel.isSubtitleOpen());
                                            } else {
                                                dismissSetSubtitleDialog();
                                            }
                                        } else if (confCtrlSubtitleInfo != null
                                                && confCtrlSubtitleInfo.mmsSubtitle == 0) {
                                            // Unlike the user path, this path clears only the
                                            // view-model language and sends nothing to the engine
                                            // config.
                                            callMeetingViewModel
                                                    .setSubtitleLanguage(
                                                            "NO_LANGUAGE");
                                            if (meetingKitUiConfig.disableTranscriptionEng) {
                                                menuBarViewModel.setSubtitleOpen(!menuBarViewModel.isSubtitleOpen());
                                            } else {
                                                dismissSetSubtitleDialog();
                                            }
                                            XYToast.showToast(
                                                    activity
                                                            .getApplicationContext(),
                                                    activity.getString(
                                                            R.string.xy_str_conf_subtitle_close));
                                        }
                                    } else {
                                        String message;
                                        String errCode = response.getErrorCode();
                                        // Two error codes get their own message, and all others
                                        // get the generic connection-failure text; a positive
                                        // response version then overrides whatever was chosen
                                        // here.
                                        switch (errCode) {
                                            case "668420024":
                                                message = response.getUserMessage();
                                                break;
                                            case "410024":
                                                message = activity.getString(
                                                        R.string.xy_string_not_exist_subtitle);
                                                break;
                                            default:
                                                message = activity.getString(
                                                        R.string.xy_http_connect_failure_exception);
                                                break;
                                        }
                                        if (response.getVersion() > 0) {
                                            message = response.getUserMessage();
                                        }
                                        if (subtitleSetDialog != null) {
                                            // On failure the dialog is reset to rightLanguageCode,
                                            // the value the caller asked for, before it is
                                            // dismissed.
                                            subtitleSetDialog.setSubtitleLanguage(
                                                    rightLanguageCode);
                                        }
                                        dismissSetSubtitleDialog();
                                        XYToast.showToast(
                                                activity.getApplicationContext(),
                                                message);
                                    }
                                }
                                return null;
                            }
                        });

    }




    private void setConferenceName(String conferenceNo, String confName) {
        // For the two conference numbers listed here, the menu bar shows the number itself instead
        // of the conference name.
        if ("188188".equals(conferenceNo) || "288288".equals(conferenceNo)) {
            menuBarViewModel.setMeetingNumber(conferenceNo);
        } else {
            // showMeetingName
            menuBarViewModel.setConferenceName(confName);
        }
    }

    /**
     * A null reason returns at once. An empty reason passes every check but resolves to empty
     * text, so no toast is shown.
     */
    private void callToastText(String reason) {
        logger.info("callToastText reason : " + reason);
        if (null == reason) {
            return;
        }

        // "STATE:200" is always silent. The listed SIG codes are silent only when
        // ignoreNetworkInterruptedMeeting is on; for example, "SIG:497" with the flag off falls
        // through to the localized lookup below.
        if (StringUtils.isNotEmpty(reason) && (reason.equals("STATE:200") || (meetingKitUiConfig.ignoreNetworkInterruptedMeeting
            && (reason.equals("SIG:496")
            || reason.equals("SIG:497")
            || reason.equals("SIG:498")
            || reason.equals("SIG:499")
            || reason.equals("SIG:716")
            || reason.equals("SIG:4444"))))) {
            return;
        }

        String connectFailText;
        // "SIG:491" has its own string resource and skips the callback lookup.
        if (StringUtils.isNotEmpty(reason) && reason.equals("SIG:491")) {
            XYToast.showToast(activity.getApplication(), R.string.xy_string_sig_491, 1);
            return;
        }

        if (StringUtils.isNotEmpty(reason)) {
            // Other reasons are turned into display text by the meeting callback; if it returns
            // empty text, nothing is shown.
            connectFailText = meetingEngine.getMeetingCallback().getErrorCodeByLanguage(activity, reason);
        } else {
            connectFailText = "";
        }
        if (StringUtils.isNotEmpty(connectFailText)) {
            XYToast.showToast(activity.getApplication(), connectFailText, 1);
        }
    }

    public boolean isSaveVideoState() {
        return saveVideoState;
    }

    /**
     * Removes every invite entry whose remoteUri matches ignoring case, so "A@x" also removes
     * "a@X"; entries with a null URI are always kept. The list is written back afterwards so
     * observers of the view model see the change.
     */
    public void removeOneCall(VideoInfo videoInfo) {
        ArrayList<VideoInfo> infos = callMeetingViewModel.getInviteVideoInfos();
        ListIterator<VideoInfo> infosListIterator = infos.listIterator();
        while (infosListIterator.hasNext()) {
            VideoInfo item = infosListIterator.next();
            if (item.remoteUri != null && item.remoteUri.equalsIgnoreCase(videoInfo.remoteUri)) {
                infosListIterator.remove();
            }
        }

        callMeetingViewModel.setInviteVideoInfos(infos);
        // Once the last invite is gone, the invitation preview is switched off.
        if (infos.isEmpty()) {
            callMeetingViewModel.setCallInvitationPreview(false);
        }
    }

    // ==========================trans_code end===================================

    // =========================== Sound Implementation ===========================
    private MediaPlayer shootMP;

    /**
     * 截图时的音效
     */
    private void shootSound() {
        // The sound plays only when the notification stream volume is nonzero, so a muted device
        // stays silent.
        AudioManager meng = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        if (meng != null && meng.getStreamVolume(AudioManager.STREAM_NOTIFICATION) != 0) {
            // The player is created once and reused; MediaPlayer.create can return null, hence the
            // second check before start.
            if (shootMP == null) {
                shootMP = MediaPlayer.create(activity, Uri.parse("/system/media/audio/ui/camera_click.ogg"));
            }
            if (shootMP != null) {
                shootMP.start();
            }
        }
    }
    // =========================== Sound Implementation Ends ===========================


    public void showShareContentCofirmDialog(XYCallback callback) {
        // Dismissing first always nulls the field, so a fresh dialog is built on every call and no
        // stale callback survives.
        dismissShareContentConfirmDialog();
        if (shareContentConfirmDialog == null) {
            shareContentConfirmDialog = new DoubleButtonDialog.Builder()
                .setTitleVisibility(true)
                .setTitle(activity.getString(R.string.xy_dialog_share_content_confirm))
                .setContent(activity.getString(R.string.xy_dialog_share_content_confirm_content))
                .setSecondButton(activity.getString(R.string.xy_string_dialog_cancel))
                .setPrimaryButton(activity.getString(R.string.xy_sure))
                .setForbidScreenShot(activity.forbidScreenShot())
                .build();
        }
        shareContentConfirmDialog.setCancelable(false);
        shareContentConfirmDialog.setOnDialogCallback(new DoubleButtonDialog.OnDialogCallback() {
            @Override
            public void onPrimaryButtonClicked(Button button) {
                // Only the primary button reports "ok" to the callback; cancelling dismisses
                // without calling it, so a caller waiting on the callback gets no result.
                callback.onResult("ok");
                dismissShareContentConfirmDialog();
            }

            @Override
            public void onSecondButtonClicked(Button button) {
                dismissShareContentConfirmDialog();
            }
        });
        if (!shareContentConfirmDialog.isAdded()) {
            activity.getSupportFragmentManager().beginTransaction()
                .add(shareContentConfirmDialog, "showShareContentCofirmDialog").commitAllowingStateLoss();
        }
    }

    public void dismissShareContentConfirmDialog() {
        if (shareContentConfirmDialog != null) {
            shareContentConfirmDialog.dismissAllowingStateLoss();
            shareContentConfirmDialog = null;
        }
    }

    public void showShareContentConflictDialog() {
        // Same rebuild-on-every-call pattern as the confirm dialog; this one takes its screenshot
        // setting from meetingPreference instead of the activity.
        dismissShareContentConflictDialog();
        if (shareContentConflictDialog == null) {
            SingleButtonDialog.Builder builder = new SingleButtonDialog.Builder();
            shareContentConflictDialog = builder
                .setTitle(activity.getString(R.string.xy_dialog_share_content_confirm))
                .setContent(activity.getString(R.string.xy_str_content_conflict))
                .setButtonText(activity.getString(R.string.xy_konw_got_it))
                .setForbidScreenShot(meetingPreference.isForbidScreenshotRecording())
                .setCloseVisible(false)
                .build();
        }

        // With no close icon and no cancel, the dialog can be left only through its button.
        shareContentConflictDialog.setCancelable(false);
        if (!shareContentConflictDialog.isAdded()) {
            activity.getSupportFragmentManager().beginTransaction()
                    .add(shareContentConflictDialog, "shareContentConflictDialog").commitAllowingStateLoss();
        }
    }

    public void dismissShareContentConflictDialog() {
        if (shareContentConflictDialog != null) {
            shareContentConflictDialog.dismissAllowingStateLoss();
            shareContentConflictDialog = null;
        }
    }


    /**
     * Mode 0 is audio plus video and mode 1 is audio only, where the text depends on whether the
     * user hosts the conference; any other mode shows empty title and content.
     */
    public void showRecordAudioVideoDialog(int mode) {
        dismissRecordAudioVideoDialog();
        String title = "";
        String content = "";
        // mode 0: audio and video recording, mode 1: audio only
        if (mode == 0) {
            title = activity.getString(R.string.xy_str_record_audio_video_title);
            content = activity.getString(R.string.xy_str_record_audio_video_content);
        } else if (mode == 1) {
            title = activity.getString(R.string.xy_str_record_audio_only_title);
            boolean isHost = callMeetingViewModel.isMyConferenceNo();
            content = activity.getString(isHost ? R.string.xy_str_record_audio_only_content_hoster
                    : R.string.xy_str_record_audio_only_content_atttendee);
        }
        SingleButtonDialog.Builder builder = new SingleButtonDialog.Builder();
        builder
                .setTitleVisible(true)
                .setButtonText(mode == 0 ?
                        activity.getString(R.string.xy_str_i_know_time, "3s") :
                        activity.getString(R.string.xy_file_dialog_i_know))
                .setTopImageVisible(false)
                .setCloseVisible(false)
                .setForbidScreenShot(activity.forbidScreenShot());
        builder.setTitle(title);
        builder.setContent(content);
        recordAudioVideoDialog = builder.build();
        recordAudioVideoDialog.setCancelable(false);
        // show() is called before the callback is set; the callback only dismisses, so both the
        // button and the close icon end the same way.
        recordAudioVideoDialog.show(activity.getSupportFragmentManager(), "recordAudioVideoDialog");
        recordAudioVideoDialog.setCallback(new SingleButtonDialog.OnDialogCallback() {
            @Override
            public void onButtonClicked(Button button) {
                dismissRecordAudioVideoDialog();
            }

            @Override
            public void onCloseClicked(ImageView imageView) {
                dismissRecordAudioVideoDialog();
            }
        });

        // The countdown runs only for mode 0.
        if (mode == 0) {
            recordAudioVideoDialogDownTimer();
        }
    }

}
