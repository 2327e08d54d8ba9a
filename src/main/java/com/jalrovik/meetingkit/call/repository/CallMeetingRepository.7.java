/*
 * Coordinates an ongoing meeting for the meeting activity: it reads the call and menu-bar view
 * models and pushes the results to the floating window, menu-bar buttons and dialogs, and it sends
 * user actions to conference control and the RTC engine. Most methods read callMeetingViewModel
 * and update menuBarViewModel, so the order in which they run decides what the buttons show.
 * onPhoneCallStart and onPhoneCallStop share three saved flags and must be called as a pair. Three
 * polling loops fetch data on the disk-IO executor, deliver it on the main thread and then repost
 * themselves on activity.meetingKitHandler about every two seconds until their stop method removes
 * the pending runnable.
 */
package com.jalrovik.meetingkit.call.repository;

import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import com.jalrovik.base.uikit.dialog.SingleButtonDialog;
import com.jalrovik.base.uikit.toast.XYToast;
import com.jalrovik.base.uikit.utils.Base64Utils;
import com.jalrovik.base.uikit.utils.StringUtils;
import com.jalrovik.base.xyapp.data.XYUserInfo;
import com.jalrovik.base.xyapp.extension.AppExecutors;
import com.jalrovik.base.xyapp.utils.PermissionUtils;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel.MenuBarViewModel;
import com.jalrovik.base.xyapp.viewmodel.ShareContentViewModel;
import com.jalrovik.meetingkit.ChatModule;
import com.jalrovik.meetingkit.api.MeetingKitEngine;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.jalrovik.meetingkit.call.manager.floatwindow.FloatWindowExManager;
import com.jalrovik.meetingkit.distribution.R;
import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.model.meeting.Information;
import io.jalrovik.rtc.model.meeting.MeetingCtrlInfo;
import io.jalrovik.rtc.model.meeting.MeetingModeInfo;
import io.jalrovik.rtc.model.meeting.Statistics;
import io.jalrovik.rtc.model.meeting.VideoInfo;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class CallMeetingRepository {

    private final Logger logger = Logger.getLogger("CallMeetingRepository");

    private ConfCtrlRepository confCtrlRepository;
    private JalrovikMeetingActivity activity;
    private CallMeetingViewModel callMeetingViewModel;
    private final MeetingKitEngine meetingEngine;
    private final XYUserInfo userInfo;
    private final ShareContentViewModel shareContentViewModel;
    private final MenuBarViewModel menuBarViewModel;

    /*FloatWindow*/
    public void updateFloatWindow() {
        if (FloatWindowExManager.getInstance().isFloatWindowShowing()) {
            if (callMeetingViewModel.isWaitingRoom()) {
                FloatWindowExManager.getInstance().showHoldHint(menuBarViewModel.getMuteAudioState());
                FloatWindowExManager.getInstance().showWaitingHoldText(callMeetingViewModel.getWaitingRoomInfo().reason);
            } else {
                FloatWindowExManager.getInstance().hideHoldHint(menuBarViewModel.getMuteAudioState());
                FloatWindowExManager.getInstance().showWaitingHoldText(null);
            }
        }
    }

    public VideoInfo updateFloatVideoInfo() {
        return updateFloatVideoInfo(false);
    }

    /**
     * Chooses the stream for the floating window in a fixed order: content if a content pid is set
     * or the caller says content exists, otherwise the chairman's stream, otherwise the active
     * speaker or the first entry. Any path that finds nothing, such as an empty list or a chairman
     * uri with no matching stream, falls back to the local video. The result is returned even when
     * the window is hidden.
     */
    public VideoInfo updateFloatVideoInfo(boolean hasCalculateContent) {
        VideoInfo videoInfo = null;
        List<VideoInfo> videoInfoList = callMeetingViewModel.getVideoInfos();
        if (videoInfoList != null && videoInfoList.size() > 0) {
            // hasCalculateContent forces the content search even when the layout module has no
            // content pid yet.
            if (!TextUtils.isEmpty(activity.meetingLayoutModule.getContentPid()) || hasCalculateContent) {
                for (VideoInfo info : videoInfoList) {
                    if (info.isContent) {
                        videoInfo = info;
                        break;
                    }
                }
            } else if (!TextUtils.isEmpty(callMeetingViewModel.getChairmanUri())) {//主画面 判断是主持人
                for (VideoInfo info : videoInfoList) {
                    if (callMeetingViewModel.getChairmanUri().equals(info.remoteUri)) {
                        videoInfo = info;
                        break;
                    }
                }
            } else {
                for (VideoInfo info : videoInfoList) {
                    if (info.isActiveSpeaker) {
                        videoInfo = info;
                        break;
                    }
                }
                // The list is known to be non-empty here, so with no active speaker the first
                // entry is used.
                if (videoInfo == null) {
                    if (videoInfoList.size() > 0) {
                        videoInfo = videoInfoList.get(0);
                    } else {
                        videoInfo = activity.meetingLayoutModule.getLocalVideoInfo();
                    }
                }
            }
        }
        if (videoInfo == null) {//没有数据默认显示自己
            videoInfo = activity.meetingLayoutModule.getLocalVideoInfo();
        }
        // The chosen info is pushed only to a visible window, but callers still get it back.
        if (FloatWindowExManager.getInstance().isFloatWindowShowing()) {
            FloatWindowExManager.getInstance().updateSDKLayoutInfo(videoInfo);
        }
        return videoInfo;
    }

    public void hideFloatWindow() {
        logger.info("hideFloatWindow, isFloatCellShow : " + FloatWindowExManager.getInstance().isFloatWindowShowing());
        if (FloatWindowExManager.getInstance().isFloatWindowShowing()) {
            FloatWindowExManager.getInstance().hideFloatWindow();
        }
    }


    /**
     * The floating window shows the call time only in audio-only or drive mode; in other modes the
     * time is dropped.
     */
    public void updateFloatCallTime(String time) {
        if (callMeetingViewModel.isAudioOnlyMode() || callMeetingViewModel.isDriveMode()) {
            FloatWindowExManager.getInstance().updateCallTime(time);
        }
    }

    /**
     * Acts only while the meeting disables the mic. With the mic muted it toggles the hand state:
     * when the stored state is "meeting_hand_down" it stores "meeting_hand_up" and sends handDown,
     * otherwise it stores "meeting_hand_down", sends handUp and toasts that the request was sent.
     * With the mic open it sends endSpeech instead.
     */
    public void userHandup() {
        if (callMeetingViewModel.getMeetingCtrlInfo().disableMic) {
            if (XYRTCEngineEx.getInstance().isMicMuted()) {
                if ("meeting_hand_down".equals(menuBarViewModel.getHandUpState())) {
                    menuBarViewModel.setHandUpState("meeting_hand_up");
                    confCtrlRepository.handDown(callMeetingViewModel.getMeetingId(), userInfo.userId, "SOFT",
                            callMeetingViewModel.getConferenceNo(), callMeetingViewModel.getMpvc());
                } else {
                    menuBarViewModel.setHandUpState("meeting_hand_down");
                    confCtrlRepository.handUp(callMeetingViewModel.getMeetingId(), userInfo.userId, "SOFT",
                            callMeetingViewModel.getConferenceNo(), callMeetingViewModel.getMpvc());
                    XYToast.showToast(activity.getApplication(), R.string.xy_call_speak_request_sent);
                }
            } else {
                confCtrlRepository.endSpeech(callMeetingViewModel.getMeetingId(), userInfo.userId, "SOFT",
                        callMeetingViewModel.getConferenceNo(), callMeetingViewModel.getMpvc());
            }
        }
    }

    public void requestSpeak(boolean has) {
        // Repeating the current request state returns at once, so a duplicate call neither toasts
        // nor sends another message.
        if (has == callMeetingViewModel.getIsHasRequestSpeak()) return;
        String tip = activity.getString(has ? R.string.xy_str_request_speak_tip : R.string.xy_str_cancel_speak_tip);
        XYToast.showToast(activity.getApplication(), tip);
        callMeetingViewModel.setIsHasRequestSpeak(has);
        // The recipient list is passed to sendInformation empty.
        ArrayList<String> remoteUriList = new ArrayList<>();
        Information information = new Information();
        information.type = has ? "requestSpeak" : "cancelSpeak";
        information.uri = callMeetingViewModel.getLocalCallUri();
        // The display name is sent Base64-encoded and the start time is in epoch milliseconds.
        information.name = Base64Utils.encode(callMeetingViewModel.getDisplayUserName());
        information.startTime = System.currentTimeMillis();
        XYRTCEngineEx.getInstance().sendInformation(remoteUriList, information);
    }

    public void changePipMode() {
        if (isActivityUnusable()) return;
        // Toggles picture-in-picture; the PiP button stays enabled in both directions and
        // pipOpening always mirrors the new state.
        if (activity.meetingLayoutModule.isShowingPip()) {
            activity.meetingLayoutModule.setShowingPip(false);
            menuBarViewModel.setPipButtonEnabled(true);
            menuBarViewModel.setPipOpening(false);
        } else {
            activity.meetingLayoutModule.setShowingPip(true);
            menuBarViewModel.setPipButtonEnabled(true);
            menuBarViewModel.setPipOpening(true);
        }
    }

    /**
     * These flags record only what onPhoneCallStart actually muted, so onPhoneCallStop restores
     * those and leaves settings the user had already muted.
     */
    private boolean savedSpkState = false;
    private boolean savedMicState = false;
    private boolean saveVideoState = false;

    public void onPhoneCallStart(int state) {
        logger.info("onPhoneCallStart state: " + state);
        // Only the off-hook state mutes anything; ringing or idle states are just logged.
        if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
            if (!XYRTCEngineEx.getInstance().isMicMuted()) {
                // Video is turned off only when the mic was open, video was on and the call is not
                // audio-only. For example, with the mic already muted the camera is left as it is.
                if (!menuBarViewModel.getMuteVideoState() && !callMeetingViewModel.isAudioOnlyMode()) {
                    operateVideoMute(true);
                    saveVideoState = true;
                }
                operateAudioMute(true, "MuteByPhoneCall");
                savedMicState = true;
            }

            if (!XYRTCEngineEx.getInstance().isSpeakerMuted()) {
                XYRTCEngineEx.getInstance().setSpeakerMute(true);
                savedSpkState = true;
            }
            callMeetingViewModel.setSystemCalling(true);
        }
    }

    public void onPhoneCallStop() {
        logger.info("onPhoneCallStop");
        if (savedMicState) {
            operateAudioMute(false, "MuteByUser");
        }
        if (saveVideoState) {
            operateVideoMute(false);
        }
        if (savedSpkState) {
            XYRTCEngineEx.getInstance().setSpeakerMute(false);
        }
        // All flags are cleared after restoring so a second stop, or one without a start, changes
        // nothing.
        savedMicState = false;
        saveVideoState = false;
        savedSpkState = false;
        callMeetingViewModel.setSystemCalling(false);
    }

    public void changeCallMode(MeetingModeInfo meetingModechanged) {
        if (isActivityUnusable()) return;
        logger.info("changeCallMode: " + meetingModechanged);
        String errorCodeByLanguage = null;
        // An empty reason leaves errorCodeByLanguage null, so the dialog has no content and is
        // shown with a null tag.
        if (!TextUtils.isEmpty(meetingModechanged.reason)) {
            errorCodeByLanguage = meetingEngine.getMeetingCallback().getErrorCodeByLanguage(activity, meetingModechanged.reason);
        }

        // Mode 1 forces audio-only: the engine switches only if not already in it, the audio-only
        // button is disabled, and a non-cancelable one-button notice is shown. Mode 0 offers a way
        // back; other mode values are ignored.
        if (meetingModechanged.meetingMode == 1) {
            if (!callMeetingViewModel.isAudioOnlyMode()) {
                XYRTCEngineEx.getInstance().setMeetingMode(1);
            }

            menuBarViewModel.setAudioOnlyButtonEnabled(false);
            SingleButtonDialog singleButtonDialog = new SingleButtonDialog.Builder()
                    .setTitleVisible(false)
                    .setContent(errorCodeByLanguage)
                    .setButtonText(activity.getString(R.string.xy_str_me_known))
                    .setCloseVisible(false)
                    .setForbidScreenShot(activity.forbidScreenShot())
                    .build();
            singleButtonDialog.setCancelable(false);
            singleButtonDialog.show(activity.getSupportFragmentManager(), errorCodeByLanguage);
        } else if (meetingModechanged.meetingMode == 0) {
            SingleButtonDialog singleButtonDialog = new SingleButtonDialog.Builder()
                    .setTitleVisible(false)
                    .setContent(errorCodeByLanguage)
                    .setButtonText(activity.getString(R.string.xy_button_audio_stop_only_mute))
                    .setCloseVisible(true)
                    .setForbidScreenShot(activity.forbidScreenShot())
                    .build();
            singleButtonDialog.setCancelable(false);
            // The button re-enables the audio-only button and returns the engine to mode 0 only if
            // audio-only is still active; closing only re-enables the button and keeps audio-only.
            singleButtonDialog.setCallback(new SingleButtonDialog.OnDialogCallback() {
                @Override
                public void onButtonClicked(Button btn) {
                    menuBarViewModel.setAudioOnlyButtonEnabled(true);
                    if (callMeetingViewModel.isAudioOnlyMode()) {
                        XYRTCEngineEx.getInstance().setMeetingMode(0);
                    }
                }

                @Override
                public void onCloseClicked(ImageView close) {
                    menuBarViewModel.setAudioOnlyButtonEnabled(true);
                }
            });
            singleButtonDialog.show(activity.getSupportFragmentManager(), errorCodeByLanguage);
        }
    }

    /*Co-Chair*/
    private SingleButtonDialog coChairDialog;

    public void changeChairHost(boolean isHost) {
        if (isActivityUnusable()) return;
        // The previous co-chair notice is dismissed first so only one is ever on screen;
        // dismissAllowingStateLoss lets this run even after the activity state was saved.
        if (coChairDialog != null) {
            coChairDialog.dismissAllowingStateLoss();
            coChairDialog = null;
        }
        SingleButtonDialog.Builder builder = new SingleButtonDialog.Builder();
        builder.setTitleVisible(false)
                .setButtonText(activity.getString(R.string.xy_str_me_known))
                .setTopImageVisible(false)
                .setCloseVisible(false)
                .setForbidScreenShot(activity.forbidScreenShot());
        builder.setContent(activity.getString(isHost ? R.string.xy_set_co_chair : R.string.xy_cancel_set_co_chair));
        coChairDialog = builder.build();
        coChairDialog.show(activity.getSupportFragmentManager(), "coChairDialog");
        // The callback is attached after show; its button only dismisses the dialog, and the close
        // icon is hidden anyway.
        coChairDialog.setCallback(new SingleButtonDialog.OnDialogCallback() {
            @Override
            public void onButtonClicked(Button btn) {
                coChairDialog.dismissAllowingStateLoss();
            }

            @Override
            public void onCloseClicked(ImageView close) {
            }
        });
    }

    /*chat module*/
    private void dissConnecChat() {
        // Unread counts are zeroed in both view models before the chat module and the engine are
        // disconnected, so the badge does not keep a stale count.
        callMeetingViewModel.setChatMsgCount(0);
        menuBarViewModel.setChatMessageCount(0);
        chatModule.dissConnecChat();
        XYRTCEngineEx.getInstance().disconnectChat();
    }

    public void connectChat() {
        // Chat is never connected in content-only mode.
        if (callMeetingViewModel.isContentOnlyMode()) return;
        logger.info("meetingConnected  connectChatByOnHold, connectStatus: " + chatModule.getChatConnectStatus() + ",permission:  " + chatModule.chatPermission());
        chatModule.connectChat();
    }

    public void onReceiveChatMessage(String content) {
        chatModule.onChatMessage(content);
    }


    private final ChatModule chatModule;


    /*network*/
    public void onNetworkIndicatorChanged(int indicator) {
        logger.info("handleNetworkIndicatorLevel networkIndicatorLevel:" + indicator);
        callMeetingViewModel.setLocalNetworkLevel(indicator);
        callMeetingViewModel.setMeetingNetworkLevel(indicator);
        menuBarViewModel.setNetworkIndicator(indicator);

        // Better indicator levels give shorter receipt delays: 1→2000 ms, 2→1500, 3→1000, 4→500.
        // Any other value leaves the previous delay in place.
        switch (indicator) {
            case 1:
                callMeetingViewModel.setReceiptDelayTime(2000L);
                break;
            case 2:
                callMeetingViewModel.setReceiptDelayTime(1500L);
                break;
            case 3:
                callMeetingViewModel.setReceiptDelayTime(1000L);
                break;
            case 4:
                callMeetingViewModel.setReceiptDelayTime(500L);
                break;
        }
    }

    public boolean isLowNetwork() {
        // With the mapping above, only indicator levels 1 and 2 count as low network: level 2
        // gives 1500 ≥ 1500, level 3 gives 1000.
        return callMeetingViewModel.getReceiptDelayTime() >= 1500L;
    }

    public void startRefreshMediaStatistics() {
        // The fetch runs off the main thread; the result is handed to the activity on the main
        // thread, which then schedules the next round.
        AppExecutors.getInstance().diskIO().execute(() -> {
            Map statistics = XYRTCEngineEx.getInstance().getStatistics();
            AppExecutors.getInstance().mainThread().execute(() -> {
                activity.onMediaStatisticsUpdate(statistics);
                if (activity.meetingKitHandler != null) {
                    // Removing before posting keeps at most one pending copy, so calling start
                    // again does not stack extra loops.
                    activity.meetingKitHandler.removeCallbacks(statisticRunnable);
                    activity.meetingKitHandler.postDelayed(statisticRunnable, 2001);
                }
            });
        });
    }

    /**
     * Removes only the pending runnable; a fetch already running can still post its result.
     */
    public void stopRefreshMediaStatistics() {
        if (activity.meetingKitHandler != null) {
            activity.meetingKitHandler.removeCallbacks(statisticRunnable);
        }
    }

    private final Runnable statisticRunnable;

    public void startRefreshRoster() {
        // Uses the same handler pattern as the media statistics loop, with its own runnable so
        // each loop can be stopped separately.
        AppExecutors.getInstance().diskIO().execute(() -> {
            Map roster = XYRTCEngineEx.getInstance().getStatistics();
            AppExecutors.getInstance().mainThread().execute(() -> {
                activity.onRosterUpdate(roster);
                if (activity.meetingKitHandler != null) {
                    activity.meetingKitHandler.removeCallbacks(refreshRosterRunnable);
                    activity.meetingKitHandler.postDelayed(refreshRosterRunnable, 2001);
                }
            });
        });
    }

    public void stopRefreshRoster() {
        if (activity.meetingKitHandler != null) {
            activity.meetingKitHandler.removeCallbacks(refreshRosterRunnable);
        }
    }

    private final Runnable refreshRosterRunnable;

    public void mediaDatadump(String type) {
        // Dumping needs storage permission first; a denied request silently does nothing.
        PermissionUtils.requestStorage(activity,
                isGranted -> {
                    if (isGranted) dealDumpData(type);
                }, activity.forbidScreenShot());
    }

    private void dealDumpData(String type) {
        // "media_dump" saves an audio dump at once, while "audio_dump" only turns audio dumping
        // on; any other type is ignored.
        if ("media_dump".equals(type)) {
            XYRTCEngineEx.getInstance().saveAudioDump();
        } else if ("audio_dump".equals(type)) {
            XYRTCEngineEx.getInstance().setEnableAudioDump(true);
        }
    }

    /**
     * statistics 相关
     */
    public void startRefreshStatisticsInfo() {
        AppExecutors.getInstance().diskIO().execute(() -> {
            Statistics statistics = XYRTCEngineEx.getInstance().getStatisticsInfo();
            // A null result returns before anything is posted, which ends this loop until start is
            // called again.
            if (statistics == null) return;
            AppExecutors.getInstance().mainThread().execute(() -> {
                activity.onStatisticsUpdate(statistics);
                // The same snapshot goes to both the activity and the view model, so both always
                // hold the same round.
                callMeetingViewModel.setStatisticsInfo(statistics);
                if (activity.meetingKitHandler != null) {
                    activity.meetingKitHandler.removeCallbacks(refreshStatisticsInfoRunnable);
                    activity.meetingKitHandler.postDelayed(refreshStatisticsInfoRunnable, 2001);
                }
            });
        });
    }

    public void stopRefreshStatisticsInfo() {
        // Unlike the other stop methods, this one also allows a null activity.
        if (activity != null && activity.meetingKitHandler != null)
            activity.meetingKitHandler.removeCallbacks(refreshStatisticsInfoRunnable);
    }

    private final Runnable refreshStatisticsInfoRunnable;


    /**
     * With no full-screen video info or no meeting control info, the FECC button is hidden and the
     * screenshot button disabled; the other buttons keep their last state.
     */
    public void updateFeccBtn() {
        VideoInfo videoInfo = callMeetingViewModel.getFullVideoInfo();
        MeetingCtrlInfo meetingCtrInfo = callMeetingViewModel.getMeetingCtrlInfo();
        if (videoInfo != null && meetingCtrInfo != null) {
            menuBarViewModel.setFeccButtonVisible(canFeccButtonVisible());

            //远程控制按钮
            boolean isShowMachineControlBtn = !meetingCtrInfo.disableFecc && !shareContentViewModel.isSharingScreen() && !callMeetingViewModel.isAudioOnlyMode()
                    && videoInfo.remoteType != null && videoInfo.remoteType.equals("HARD") && !videoInfo.isVideoMute
                    && (isSupportHorizontalMarhine(videoInfo.feccOri) || isSupportVerticalMarhine(videoInfo.feccOri));
            // The machine-control button needs a hardware ("HARD") remote that is not video-muted,
            // no screen sharing, no audio-only mode, FECC not disabled by the meeting, and
            // horizontal or vertical machine support.
            menuBarViewModel.setMachineButtonVisible(isShowMachineControlBtn);

            boolean zoom = isSupportZoomInOut(videoInfo.feccOri);
            menuBarViewModel.setZoomInOutVisible(zoom);

            menuBarViewModel.setRecordButtonEnabled(canRecordButtonEnable());

            //FECC 方向按钮
            boolean showHorizonBth = !isShowMachineControlBtn && isSupportHorizontalFECC(videoInfo.feccOri);
            menuBarViewModel.setFeccHorizontalEnable(showHorizonBth);
            boolean showVertical = isSupportVerticalFECC(videoInfo.feccOri);
            menuBarViewModel.setFeccVerticalEnable(showVertical);
            menuBarViewModel.setShortCapButtonEnabled(canShortCapButtonEnabled());

            logger.info("mainCell audioMute --> " + videoInfo.isAudioMute);
            logger.info("is audio only      --> " + (callMeetingViewModel == null ? "null" : callMeetingViewModel.isAudioOnlyMode()));
            logger.info("hasVideoContent    --> " + callMeetingViewModel.isRecvingVideoContent());

        } else {
            menuBarViewModel.setFeccButtonVisible(false);
            menuBarViewModel.setShortCapButtonEnabled(false);
        }
    }


    /**
     * Every condition must hold, including FECC being open in the menu bar and no drive mode; a
     * missing video or control info yields false.
     */
    public boolean canFeccButtonVisible() {
        VideoInfo videoInfo = callMeetingViewModel.getFullVideoInfo();
        MeetingCtrlInfo meetingCtrInfo = callMeetingViewModel.getMeetingCtrlInfo();
        if (videoInfo == null || meetingCtrInfo == null) {
            logger.info("canFeccButtonVisible videoInfo || meetingCtrInfo null");
            return false;
        }

        return !shareContentViewModel.isSharingImages()
                && !meetingCtrInfo.disableFecc //是否被关闭控制
                && !shareContentViewModel.isSharingScreen() //是否在分享屏幕
                && !callMeetingViewModel.isAudioOnlyMode()
                && !videoInfo.isVideoMute //是否关闭视频
                && !menuBarViewModel.isDriveMode()
                && menuBarViewModel.feccIsOpen()
                && (isSupportHorizontalFECC(videoInfo.feccOri)
                || isSupportVerticalFECC(videoInfo.feccOri));//是否支持控制方向

    }

    /**
     * The screenshot button needs live, non-content video that screenshots are allowed for, shown
     * on the first pages (position ≤ 1) or belonging to the user locked on the big screen, matched
     * by remoteID against the locked pid.
     */
    public boolean canShortCapButtonEnabled() {
        VideoInfo videoInfo = callMeetingViewModel.getFullVideoInfo();
        if (videoInfo == null) {
            logger.info("canShortCapButtonEnabled videoInfo null");
            return false;
        }
        return !callMeetingViewModel.isAudioOnlyMode()
                && !videoInfo.isVideoMute
                && !activity.forbidScreenShot()
                && !videoInfo.isContent
                && (callMeetingViewModel.getPagePosition() <= 1//主画面
                || StringUtils.equals(videoInfo.remoteID, activity.meetingLayoutModule.getLockedPid()));//大屏锁用户
    }

    /**
     * Allowing rename again only dismisses the rename dialog here.
     */
    public void setEnableRename() {
        dismissRenameDialog();
    }

}
