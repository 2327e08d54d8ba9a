/*
 * Runs the in-meeting screen. It ties the call, menu-bar and whiteboard view models, the layer
 * modules and the XYRTCEngineEx singleton to orientation switching, the lock-screen overlay,
 * audio-only mode, back navigation and teardown. Taps and key presses enter through
 * callSingleClickEvent, onKeyDown and onBackPressed, which mostly flip flags on
 * CallMeetingViewModel and MenuBarViewModel for the modules to react to. The shared
 * meetingKitHandler schedules the overlay auto-hide and is nulled by releaseHandler, so the timer
 * must only be started before teardown. onActivityDestroy undoes the setup, then reports the
 * finished meeting and clears the session.
 */
package com.jalrovik.meetingkit.call.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import androidx.lifecycle.Observer;
import com.jalrovik.base.uikit.toast.XYToast;
import com.jalrovik.base.uikit.utils.BaseUtils;
import com.jalrovik.base.xyapp.livedata.ScreenOrientationLiveData;
import com.jalrovik.base.xyapp.manager.PhoneStateManager;
import com.jalrovik.base.xyapp.utils.ScreenListener;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel.MenuBarViewModel;
import com.jalrovik.base.xyapp.viewmodel.WhiteboardViewModel;
import com.jalrovik.meetingkit.AnnotationModule;
import com.jalrovik.meetingkit.ChatModule;
import com.jalrovik.meetingkit.ContentLayerModule;
import com.jalrovik.meetingkit.FullLayerModule;
import com.jalrovik.meetingkit.LabelLayerModule;
import com.jalrovik.meetingkit.NoticeLayerModule;
import com.jalrovik.meetingkit.ShareContentModule;
import com.jalrovik.meetingkit.MelneTroModule;
import com.jalrovik.meetingkit.call.base.BaseMeetingActivity;
import com.jalrovik.meetingkit.call.manager.CallStateManager;
import com.jalrovik.meetingkit.call.manager.VolumeStateManager;
import com.jalrovik.meetingkit.call.meetinglayout.MeetingLayoutModule;
import com.jalrovik.meetingkit.call.repository.CallMeetingRepository;
import com.jalrovik.meetingkit.call.rest.MeetingKitRest;
import com.jalrovik.meetingkit.distribution.R;
import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.model.meeting.ConfPropertyInfo;
import io.jalrovik.rtc.model.newlayout.ConferenceInfo;
import java.util.logging.Logger;

public class JalrovikMeetingActivity extends BaseMeetingActivity implements UserActionListener, SensorEventListener {

    private final Logger logger = Logger.getLogger(JalrovikMeetingActivity.class.getSimpleName());
    private CallMeetingViewModel callMeetingViewModel;
    private MenuBarViewModel menuBarViewModel;
    private ScreenOrientationLiveData screenOrientationLiveData;
    private SensorManager sensorManager;
    private CallStateManager callStateManager;
    /**
     * Hides the lock-screen overlay and restores the notification label, the same pair of calls
     * the tap path in callSingleClickEvent uses. startDissMissLockScreenTimer posts it 5000 ms
     * after the overlay is shown.
     */
    private final Runnable lockScreenRunnable = () -> {
        this.noticeLayerModule.setLockScreenVisible(false);
        this.labelLayerModule.setNotificationLabelVisible(true);
    };
    private Intent callService;
    private FrameLayout fragmentContainer;
    private LabelLayerModule labelLayerModule;
    private ContentLayerModule contentLayerModule;
    private PowerManager.WakeLock wakeLock;
    private PowerManager.WakeLock batteryWakeLock;
    private MeetingCallReceiver callReceiver;
    private WhiteboardViewModel whiteboardViewModel;
    // 方向切换前记录的请求方向
    private int beforeScreenDirectionSet;
    private ScreenOrientationListener screenOrientationListener;
    // 设备通话声音管理
    private VolumeStateManager volumeStateManager;
    // 电话状态管理
    public PhoneStateManager phoneStateManager;
    private ScreenListener screenListener;
    /**
     * When true, cameraLocalEnablePreview treats the camera as wanted even while the menu bar
     * reports video muted.
     */
    private boolean beforeAudioOnlySetVideo;

    public AnnotationModule annotationModule;
    public ShareContentModule shareContentModule;
    public MelneTroModule melneTroModule;
    public ChatModule chatModule;
    public MeetingLayoutModule meetingLayoutModule;
    public MeetingKitHandler meetingKitHandler;
    public NoticeLayerModule noticeLayerModule;
    public FullLayerModule fullLayerModule;
    public CallMeetingRepository meetingRepository;
    public MeetingKitRest mApiRepository;

    private Observer<Boolean> audioNoticeObserver;
    private Observer<Boolean> videoNoticeObserver;
    private Observer<Boolean> storageNoticeObserver;
    private Observer<Boolean> blueToothNoticeObserver;
    private Observer<Boolean> readPhoneNoticeObserver;
    private Observer<ConfPropertyInfo> confPropertyInfoObserver;

    /**
     * Both callbacks are empty; this object is the handle passed to unbindService in
     * onActivityDestroy.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * Formats each meeting-duration value for the floating window; onActivityDestroy removes it
     * from meetingDurationLiveData.
     */
    final Observer<Long> callTimeObserver = aLong -> meetingRepository.updateFloatCallTime(BaseUtils.formatDuration(aLong));

    /**
     * Toggles between portrait and landscape using the requested orientation saved before the
     * switch. Both branches can run in one call. With the configuration in landscape and the saved
     * request PORTRAIT, the first block requests portrait and the second still matches the saved
     * PORTRAIT and requests landscape. In that case landscape wins and setCurrentOrientation ends
     * at 0.
     */
    private void changeSetOrientation() {
        beforeScreenDirectionSet = getRequestedOrientation();
        boolean isPort = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        logger.info("beforeScreenDirectionSet: " + beforeScreenDirectionSet + ",isPort: " + isPort);
        // 由横屏转为竖屏
        if (!isPort || beforeScreenDirectionSet == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                || beforeScreenDirectionSet == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            reqLayoutOrientationChange();
            // While a whiteboard is shared the orientation is left as is, though the view model is
            // still given 3.
            if (!whiteboardViewModel.isShareWhiteBoard()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            callMeetingViewModel.setCurrentOrientation(3);
        }
        // 由竖屏转为横屏
        if (beforeScreenDirectionSet == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                || beforeScreenDirectionSet == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            reqLayoutOrientationChange();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            callMeetingViewModel.setCurrentOrientation(0);
        }
        callMeetingViewModel.setChangeOrientation(true);
        // Reports the final requested orientation after both branches have had their say.
        meetingEngine.getMeetingCallback().onBuriedOrientation(getRequestedOrientation());
    }

    /**
     * Marks the call as locked and shows the overlay. Video counts as muted in audio-only mode
     * even if the camera toggle is on. The menu bar is hidden and the overlay is scheduled to
     * disappear after 5 s. Unlike changeSetOrientation, it stores the raw requested orientation.
     */
    private void lockCurrentScreen() {
        callMeetingViewModel.setLockScreen(true);
        noticeLayerModule.updateLockScreenMuteState(menuBarViewModel.getMuteAudioState(),
                menuBarViewModel.getMuteVideoState() || callMeetingViewModel.isAudioOnlyMode());
        noticeLayerModule.setLockScreenVisible(true);
        menuBarViewModel.setMenuBarVisible(false);
        startDissMissLockScreenTimer();
        callMeetingViewModel.setCurrentOrientation(getRequestedOrientation());
        XYToast.showToast(getApplication(), R.string.xy_str_lock_toolbar);
    }

    /**
     * Writes 1 for audio-only and 0 otherwise to both the engine and the stored call param so the
     * two agree.
     */
    private void updateVoiceMode(boolean isAudioOnly) {
        XYRTCEngineEx.getInstance().setMeetingMode((isAudioOnly ? 1 : 0));
        callMeetingViewModel.getCallMeetingParam().setMeetingMode(isAudioOnly ? 1 : 0);
    }

    /**
     * Clears the unread counts in both view models before the chat container is made visible.
     */
    private void goToChat() {
        callMeetingViewModel.setGoChat(true);
        callMeetingViewModel.setChatMsgCount(0);
        menuBarViewModel.setChatMessageCount(0);
        findViewById(R.id.fragment_container).setVisibility(View.VISIBLE);
        callStateManager.showIMChat();
    }

    /**
     * Changes nothing unless video is forced on. The second check runs after the first, so it
     * overrides it. With forced video, video muted, a saved video state and audio-only off, the
     * first block disables the button and the second enables it again.
     */
    private void setVideoSwitchEnable() {
        if ((callMeetingViewModel.isForceVideoOn() && !menuBarViewModel.getMuteVideoState())
                || (callMeetingViewModel.isForceVideoOn() && menuBarViewModel.getMuteVideoState() && meetingRepository.isSaveVideoState())) {
            menuBarViewModel.setVideoButtonEnabled(false);
        }
        if (callMeetingViewModel.isForceVideoOn() && menuBarViewModel.getMuteVideoState() && !menuBarViewModel.isAudioOnlyMode()) {
            menuBarViewModel.setVideoButtonEnabled(true);
        }
    }

    /**
     * The toast appears only when entering audio-only, not when leaving it.
     */
    private void setSwitchCallState(boolean isAudioOnly) {
        if (isAudioOnly) {
            XYToast.showToast(getApplication(), R.string.xy_button_enter_audio_only_mode);
        }
        meetingRepository.updateFeccBtn();
        menuBarViewModel.setAudioOnlyMode(isAudioOnly);
        menuBarViewModel.setShortCapButtonEnabled(meetingRepository.canShortCapButtonEnabled());
        menuBarViewModel.setSwitchCameraButtonEnable(!isAudioOnly);
        // Must precede setVideoSwitchEnable, which may override this value when video is forced
        // on.
        menuBarViewModel.setVideoButtonEnabled(!isAudioOnly);
        meetingLayoutModule.setAudioOnlyMode(isAudioOnly);
        // The audio-only label is shown only when the audio-only button itself is not enabled.
        if (menuBarViewModel.audioOnlyBtnEnabled()) {
            labelLayerModule.setAudioOnlyLabelVisible(false);
        } else {
            labelLayerModule.setAudioOnlyLabelVisible(isAudioOnly);
        }
        setVideoSwitchEnable();
        meetingPreference.setOnlyAudio(isAudioOnly);
        // The keyboard button is enabled only in audio-only mode on layout page 1.
        menuBarViewModel.setKeyBoardButtonEnabled(isAudioOnly && meetingLayoutModule.getCurrentLayoutPage() == 1);
    }

    /**
     * The preview is off in content-only or audio-only mode; otherwise it needs unmuted video or
     * beforeAudioOnlySetVideo.
     */
    private boolean cameraLocalEnablePreview() {
        return !callMeetingViewModel.isContentOnlyMode()
                && !callMeetingViewModel.isAudioOnlyMode()
                && (beforeAudioOnlySetVideo || !menuBarViewModel.getMuteVideoState());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to onBackPressed and the key is not passed to super, so the default back
        // handling never sees it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 劫持返回事件
            onBackPressed();
            return false;
        }

        // Volume keys fire a volume-change notification and then still reach super, so the system
        // keeps adjusting the volume.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (volumeStateManager != null) {
                // 按音量键时主动通知音量变化
                volumeStateManager.onMockVolumeChanged();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each press closes only the first open panel in this priority order. If both the invitation
     * preview and feedback are open, the first press closes the invitation and the second closes
     * feedback. super is never called, so back alone does not finish the activity unless the call
     * is a live watch.
     */
    @Override
    public void onBackPressed() {
        updateFlotMic(menuBarViewModel.isMenuBarVisible());
        if (callMeetingViewModel.isCallInvitationPreview()) {
            callMeetingViewModel.setCallInvitationPreview(false);
            labelLayerModule.showDanmakuLabelAndRestoreState();
        } else if (callMeetingViewModel.isCallAnswerPreview()) {
            // Closing the answer preview turns the orientation listener back on.
            screenOrientationListener.enable();
            melneTroModule.setCloseVoteView();
            callMeetingViewModel.setCallAnswerPreview(false);
        } else if (callMeetingViewModel.isCallRequestSpeakPreview()) {
            callMeetingViewModel.setCallRequestSpeakPreview(false);
        } else if (callMeetingViewModel.isDarkSceneEffectPreview()) {
            callMeetingViewModel.setDarkSceneEffectPreview(false);
        } else if (callMeetingViewModel.isVideoNoiseReduction()) {
            callMeetingViewModel.setVideoNoiseReduction(false);
        } else if (fullLayerModule.isAddMoreVisible()) {
            // The add-more panel gets first chance to consume the press; it is torn down only if
            // it does not.
            if (!fullLayerModule.dispatchBackPress()) {
                fullLayerModule.addMoreDestroy();
                labelLayerModule.showDanmakuLabelAndRestoreState();
            }
        } else if (callMeetingViewModel.isShowFeedback()) {
            callMeetingViewModel.setShowFeedback(false);
        } else if (callMeetingViewModel.isShowReport()) {
            callMeetingViewModel.setShowReport(false);
        } else if (callMeetingViewModel.isShowNetworkTest()) {
            callMeetingViewModel.setShowNetworkTest(false);
        } else if (callMeetingViewModel.isCallSettingPreview()) {
            callMeetingViewModel.setCallSettingPreview(false);
        } else if (callMeetingViewModel.isVirtualAndBeautyEffectPreview()) {
            callMeetingViewModel.setVirtualAndBeautyEffectPreview(false);
        } else if (callMeetingViewModel.isShowQrShareConf()) {
            callMeetingViewModel.showQrShareConference(false);
            // Closing the QR share also destroys the call state manager's current view.
            callStateManager.destroy();
        } else if (callMeetingViewModel.isShareContentImageChoose()) {
            callMeetingViewModel.setShareContentImageChoose(false);
        } else if (callMeetingViewModel.isShareContentImagePreview()) {
            callMeetingViewModel.setShareContentImagePreview(false);
        } else if (callMeetingViewModel.isCallHostPreview()) {
            callMeetingViewModel.setCallHostPreview(false);
            labelLayerModule.showDanmakuLabelAndRestoreState();
        } else {
            // finish does not return early, so the chat check below still runs for a live watch.
            if (callMeetingViewModel.watchLive()) {
                // 观看直播时直接退出
                finish();
            }
            if (callMeetingViewModel.isGoChat() && chatModule.onBackPressed(this)) {
                callMeetingViewModel.setGoChat(false);
            }
        }
    }

    /**
     * Removes the chat fragment from the container only while chat is open, so a second call is a
     * no-op.
     */
    public void finishChatPage() {
        if (callMeetingViewModel.isGoChat()) {
            chatModule.showOrRemoveChat(this, fragmentContainer, false);
            callMeetingViewModel.setGoChat(false);
        }
    }

    @Override
    protected void onActivityDestroy() {
        super.onActivityDestroy();
        XYRTCEngineEx.getInstance().removeCallback(xyRTCEngineExCallback);

        // A kick-out keeps the saved call param; every other exit clears it.
        if (!callMeetingViewModel.isKickOutLeaveMeeting()) {
            meetingPreference.saveCallMeetingParam(null);
        }

        boolean isFromSchema = getIntent() != null && getIntent().getBooleanExtra("fromSchema", false);
        logger.info("onDestroy isFromSchema: " + isFromSchema + ",isInCall: " + XYRTCEngineEx.getInstance().isInCall());

        boolean isInTranscriptionMeeting = XYRTCEngineEx.getInstance().isInTranscriptionMeeting();
        // The meeting is left only if still in call, not launched with the fromSchema extra, and
        // not a transcription meeting.
        if ((XYRTCEngineEx.getInstance().isInCall()) && !isFromSchema && !isInTranscriptionMeeting) {
            XYRTCEngineEx.getInstance().leaveMeeting();
        }

        //消除观看直播标识
        meetingEngine.getMeetingCallback().setInWatchLive(false);
        //清空IPC设备列表
        meetingEngine.getMeetingCallback().clearIpcDevicesList();

        meetingLayoutModule.destroy();
        screenOrientationListener.disable();
        screenOrientationLiveData.removeObserver(screenOrientationObserver);

        unbindService(serviceConnection);

        stopService(callService);

        callStateManager.destroy();
        mApiRepository.removeApiCallback();
        XYRTCEngineEx.getInstance().setAudioMicChange(null);
        XYRTCEngineEx.getInstance().setContentCaptureEnable(null);
        meetingRepository.hideFloatWindow();
        shareContentModule.onDestroy();
        melneTroModule.closeDialog();
        labelLayerModule.inOutReminderLabelRelease();
        // isHeld guards each release, since releasing an unheld reference-counted wake lock
        // throws.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (batteryWakeLock.isHeld()) {
            batteryWakeLock.release();
        }
        sensorManager.unregisterListener(this);
        if (screenListener != null && screenListener.isRegisted()) {
            screenListener.unregisterListener();
        }
        menuBarViewModel.meetingDurationLiveData().removeObserver(callTimeObserver);
        callMeetingViewModel.getConfPropertyInfoLiveData().removeObserver(confPropertyInfoObserver);
        callMeetingViewModel.videoNoticeLiveData().removeObserver(videoNoticeObserver);
        callMeetingViewModel.audioNoticeLiveData().removeObserver(audioNoticeObserver);
        callMeetingViewModel.storageNoticeLiveData().removeObserver(storageNoticeObserver);
        callMeetingViewModel.blueToothConnectNoticeLiveData().removeObserver(blueToothNoticeObserver);
        callMeetingViewModel.readPhoneNoticeLiveData().removeObserver(readPhoneNoticeObserver);
        // Drops any pending lockScreenRunnable before the modules it touches are released.
        releaseHandler();
        meetingRepository.dismissConferenceDetailDialog();

        unregisterReceiver(callReceiver);

        phoneStateManager.unInitSysCallListener(this);
        volumeStateManager.unInitVolumeListener(this);
        meetingRepository.setFirtRequestCameraAudioPermission();
        chatModule.clearAll();
        meetingPreference.setInCall(false);
        meetingPreference.saveMeetingInviting(false);
        meetingPreference.saveIPCWay("fromAddress");
        meetingRepository.onRelease();

        // These values are read after all teardown, passed to onMeetingFinished, and only then is
        // the session cleared.
        String meetingNo = menuBarViewModel.getMeetingNumber();
        String reason = callMeetingViewModel.getMeetingDisconnectReason();
        long endTimestamp =  System.currentTimeMillis();
        long duration = menuBarViewModel.getMeetingDuration();
        meetingEngine.getMeetingCallback().onMeetingFinished(meetingNo, reason, endTimestamp, duration);
        meetingEngine.clearMeetingSession();
    }

    /**
     * removeCallbacksAndMessages(null) drops every pending post. Nulling the field makes repeat
     * calls harmless, but later timer starts would fail.
     */
    private void releaseHandler() {
        if (meetingKitHandler != null) {
            meetingKitHandler.removeCallbacksAndMessages(null);
            meetingKitHandler = null;
        }
    }

    /**
     * Taps are ignored until the meeting is connected, outside the waiting room and while the QR
     * share is hidden. The menu bar opens only when the screen is not locked and the annotation
     * markbar is collapsed, or expanded for a user with annotation management.
     */
    public void callSingleClickEvent() {
        if ((!callMeetingViewModel.isMeetingConnect() || callMeetingViewModel.isWaitingRoom())
                || callMeetingViewModel.isShowQrShareConf()) return;
        contentLayerModule.setDtmfVisible(false);
        //菜单栏显示隐藏
        if (menuBarViewModel.isMenuBarVisible()) {
            menuBarViewModel.setMenuBarVisible(false);
        } else {
            if (!callMeetingViewModel.isLockScreen() && (!callMeetingViewModel.isAnnotationMarkbarExpand()
                    || (callMeetingViewModel.annotationConfMgmt() && callMeetingViewModel.isAnnotationMarkbarExpand()))) {
                menuBarViewModel.setMenuBarVisible(true);
            }
        }

        // 视频状态标签显示时停止其计时，否则重新显示当前视频状态
        if (labelLayerModule.isVideoStatusLabelVisible()) {
            stopVideoStatusVisibleTimer();
        } else {
            labelLayerModule.setVideoStatus(labelLayerModule.getCurrentVideoStatus());
        }

        if (callMeetingViewModel.isCallInvitationPreview()) {
            callMeetingViewModel.setCallInvitationPreview(false);
            labelLayerModule.showDanmakuLabelAndRestoreState();
        }
        if (callMeetingViewModel.isCallHostPreview()) {
            callMeetingViewModel.setCallHostPreview(false);
            labelLayerModule.showDanmakuLabelAndRestoreState();
        }
        // A tap anywhere closes the add-more panel outright, unlike back, which lets the panel
        // consume it first.
        if (fullLayerModule.isAddMoreVisible()) {
            fullLayerModule.addMoreDestroy();
            labelLayerModule.showDanmakuLabelAndRestoreState();
        }

        if (callMeetingViewModel.isCallRequestSpeakPreview()) {
            callMeetingViewModel.setCallRequestSpeakPreview(false);
        }

        //锁屏状态处理
        if (noticeLayerModule.isLockScreenVisible()) {
            noticeLayerModule.setLockScreenVisible(false);
            labelLayerModule.setNotificationLabelVisible(true);
        } else if (callMeetingViewModel.isLockScreen()) {
            noticeLayerModule.updateLockScreenMuteState(menuBarViewModel.getMuteAudioState(),
                    menuBarViewModel.getMuteVideoState() || callMeetingViewModel.isAudioOnlyMode());
            noticeLayerModule.setLockScreenVisible(true);
            labelLayerModule.setNotificationLabelVisible(false);
            startDissMissLockScreenTimer();
        }
    }

    public void callWhiteBoardConflictClickEvent() {
        if (callMeetingViewModel.isCallRequestSpeakPreview()) {
            callMeetingViewModel.setCallRequestSpeakPreview(false);
        }
    }

    /**
     * Removing before posting makes repeated taps restart the 5 s window instead of stacking
     * several hides.
     */
    private void startDissMissLockScreenTimer() {
        meetingKitHandler.removeCallbacks(lockScreenRunnable);
        meetingKitHandler.postDelayed(lockScreenRunnable, 5000);
    }

    /**
     * Chairman mode holds when a logged-in user's uri differs from the chairman uri, or when an
     * anonymous caller has no uri. In both cases the conference must report a chairman URL.
     * Example: audio-only with no content and 5 displayable endpoints gives lockScreenVoiceMode
     * true.
     */
    public void checkLockScreen() {
        String uri = userInfo.callUri;
        ConferenceInfo conferenceInfo = callMeetingViewModel.getConferenceInfo();
        String chairmanUri = callMeetingViewModel.getChairmanUri();
        boolean hasChairManMeeting = !TextUtils.isEmpty(uri )
                && !TextUtils.isEmpty(chairmanUri)
                && !uri.equals(chairmanUri)
                && conferenceInfo != null
                && !TextUtils.isEmpty(conferenceInfo.getChairManUrl());

        // 主席锁屏方式，登录态和匿名态需要区分对待
        boolean hasChairManMeetingAndNotLogin = !TextUtils.isEmpty(chairmanUri) && conferenceInfo != null
                && !TextUtils.isEmpty(conferenceInfo.getChairManUrl())
                && callMeetingViewModel.getCallMeetingParam().isAnonymousCall() && TextUtils.isEmpty(uri);
        callMeetingViewModel.setChairmanMode(hasChairManMeeting || hasChairManMeetingAndNotLogin);

        // 语音模式下未接收辅流且可显示终端不超过7个时锁屏
        boolean lockScreenVoiceMode = callMeetingViewModel.isAudioOnlyMode()
                && !callMeetingViewModel.isRecvingVideoContent()
                && conferenceInfo != null
                && conferenceInfo.getDisplayableEpCount() <= 7;

        boolean isWhiteBoard = whiteboardViewModel.isShareWhiteBoard();
        if (!annotationModule.isAnnotationing() && !isWhiteBoard
                && (hasChairManMeeting || hasChairManMeetingAndNotLogin || lockScreenVoiceMode
                || callMeetingViewModel.isSuperChairMode())) {
            // Any page other than 0 or 1 is reset to 1, so from page 2 the layout returns to page
            // 1 before scrolling is set.
            if (meetingLayoutModule.getCurrentLayoutPage() != 1
                    && meetingLayoutModule.getCurrentLayoutPage() != 0) {
                meetingLayoutModule.setCurrentLayoutPage(1);
            }
            meetingLayoutModule.setScrollLayoutPage(true, true, showIndicator());
        } else if (whiteboardViewModel.isShareWhiteBoard() || annotationModule.isAnnotationing()
                || callMeetingViewModel.isContentOnlyMode()) {
            // 白板、批注或仅辅流模式下固定布局页且不可滑动
            if (meetingLayoutModule.getCurrentLayoutPage() != 1
                    && meetingLayoutModule.getCurrentLayoutPage() != 0) {
                meetingLayoutModule.setCurrentLayoutPage(1);
            }
            // Scrolling and the indicator are both turned off here, unlike the locked branch
            // above.
            meetingLayoutModule.setScrollLayoutPage(false, false, false);
        } else {
            // 不锁屏，按内容缩放状态决定是否可滑动
            logger.info("doesLockScreen setScanScroll");
            // Paging is allowed only while shared content is not scaled.
            meetingLayoutModule.setScrollLayoutPage(!meetingLayoutModule.isContentScale(), false, showIndicator());
        }
    }

}
