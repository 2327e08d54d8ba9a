/*
 * Runs the in-meeting screen of an RTC call: it reads the launch parameters, picks outgoing,
 * incoming or live-watch mode, and connects phone-call, volume, screen-lock, microphone-energy and
 * orientation events to the meeting repository and view models. initData must run first, because
 * it creates the repositories, managers and listeners that handleListenerEvent and the other
 * helpers later dereference. UI state goes through the menu bar, content-share and call view
 * models and through the label, notice and layout modules. Engine calls go to the XYRTCEngineEx
 * singleton, and the chosen call parameters are saved as JSON in meetingPreference.
 */
package com.jalrovik.meetingkit.call.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.webkit.WebView;
import androidx.lifecycle.Observer;
import com.chat.manager.ColorFrontManner;
import com.google.gson.reflect.TypeToken;
import com.jalrovik.base.uikit.toast.XYToast;
import com.jalrovik.base.uikit.utils.BaseUtils;
import com.jalrovik.base.uikit.utils.DeviceUtis;
import com.jalrovik.base.uikit.utils.JsonUtil;
import com.jalrovik.base.uikit.utils.UUIDUtil;
import com.jalrovik.base.xyapp.camera.CameraPreviewManager;
import com.jalrovik.base.xyapp.data.CallMeetingParam;
import com.jalrovik.base.xyapp.data.IntentActions;
import com.jalrovik.base.xyapp.extension.AppExecutors;
import com.jalrovik.base.xyapp.livedata.ScreenOrientationLiveData;
import com.jalrovik.base.xyapp.manager.PhoneStateManager;
import com.jalrovik.base.xyapp.utils.ScreenListener;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel.MenuBarViewModel;
import com.jalrovik.base.xyapp.viewmodel.ShareContentViewModel;
import com.jalrovik.meetingkit.LabelLayerModule;
import com.jalrovik.meetingkit.NoticeLayerModule;
import com.jalrovik.meetingkit.call.base.BaseMeetingActivity;
import com.jalrovik.meetingkit.call.manager.CallStateManager;
import com.jalrovik.meetingkit.call.manager.VolumeStateManager;
import com.jalrovik.meetingkit.call.meetinglayout.MeetingLayoutModule;
import com.jalrovik.meetingkit.call.repository.CallMeetingRepository;
import com.jalrovik.meetingkit.call.repository.ConfCtrlRepository;
import com.jalrovik.meetingkit.call.repository.WhiteboardRepository;
import com.jalrovik.meetingkit.call.rest.MeetingKitRest;
import com.jalrovik.meetingkit.call.service.JalrovikMeetingService;
import com.jalrovik.meetingkit.call.widget.call.AddOtherConference;
import com.jalrovik.meetingkit.call.widget.call.FloatMicView;
import com.jalrovik.meetingkit.distribution.R;
import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.internal.model.ContentCaptureCallback;
import io.jalrovik.rtc.model.h5page.H5PageInfo;
import io.jalrovik.rtc.model.newlayout.ConferenceInfo;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 * @className: JalrovikMeetingActivity
 * @description: 会议AC
 */
public class JalrovikMeetingActivity extends BaseMeetingActivity implements UserActionListener, SensorEventListener {

    private final Logger logger = Logger.getLogger("JalrovikMeetingActivity");
    private VolumeStateManager volumeStateManager;
    private CallStateManager callStateManager;
    public CallMeetingRepository meetingRepository;
    private WhiteboardRepository whiteboardRepository;
    private ConfCtrlRepository confCtrlRepository;
    public PhoneStateManager phoneStateManager;
    public MeetingKitHandler meetingKitHandler;
    private ScreenListener screenListener;
    private AddOtherConference addOtherConference;
    private FloatMicView floatMicView;
    private ColorFrontManner mColorFrontManner;
    private ScreenOrientationLiveData screenOrientationLiveData;
    private ScreenOrientationListener screenOrientationListener;
    private PowerManager.WakeLock wakeLock;
    private PowerManager.WakeLock batteryWakeLock;
    private Intent callService;
    private String clickSqeId;
    private LabelLayerModule labelLayerModule;
    public NoticeLayerModule noticeLayerModule;
    public MeetingLayoutModule meetingLayoutModule;
    private MenuBarViewModel menuBarViewModel;
    private ShareContentViewModel shareContentViewModel;
    private CallMeetingViewModel callMeetingViewModel;
    public MeetingKitRest mApiRepository;
    /**
     * Taken from isRotateOff() during initData, so it reflects the rotation setting at start-up
     * only.
     */
    private boolean needShowOrientationTips = false;

    private WebView callCenterWebview;
    private SensorManager sensorManager;
    private Sensor proximitySensor;
    /**
     * Set only when a screen-off event muted the video here, so onUserPresent undoes only a mute
     * it made itself and leaves a mute the user chose.
     */
    boolean isScreenLockMuteVideo = false;
    /**
     * Passed unchanged to showHostMeeting on every host page request; nothing in this class
     * assigns any other value.
     */
    private String hostPageType = "NormalHost";

    /**
     * Both callbacks do nothing. BIND_AUTO_CREATE in initData creates the meeting service if
     * needed and keeps it bound while this connection is held.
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
     * Posted on meetingKitHandler with a five-second delay when content audio capture turns out to
     * be disabled.
     */
    private final Runnable contentAudioCaptureToastRunnable = () ->
            XYToast.showToast(getApplication(), R.string.xy_str_content_audio_capture);

    /**
     * Registered with observeForever, so it keeps receiving meeting-duration updates in every
     * lifecycle state until it is removed. Each value goes through formatDuration before it
     * reaches the floating call-time display.
     */
    final Observer<Long> callTimeObserver = aLong -> meetingRepository.updateFloatCallTime(BaseUtils.formatDuration(aLong));

    /**
     * Reports device orientation to the handler and is enabled only on tablets, as initData
     * decides.
     */
    class ScreenOrientationListener extends OrientationEventListener {

        public ScreenOrientationListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // Stores the raw angle in screenRotation before the handler is checked, so the field
            // stays current even while meetingKitHandler is still null.
            screenRotation = orientation;
            if (meetingKitHandler != null) {
                // Removing pending messages of the same kind before posting debounces the stream.
                // Only an angle that holds for 50 ms reaches the handler, with the angle in arg1.
                meetingKitHandler.removeMessages(60001);
                Message msg = meetingKitHandler.obtainMessage(60001, orientation, 0);
                meetingKitHandler.sendMessageDelayed(msg, 50);
            }
        }
    }

    private void setWhiteboardOpen() {
        // The whiteboard is started from layout page 1. The page changes only when the layout is
        // not already there.
        if(meetingLayoutModule.getCurrentLayoutPage() != 1){
            meetingLayoutModule.setCurrentLayoutPage(1);
        }
        // The progress dialog appears only while the whiteboard is not yet enabled, and it cannot
        // be cancelled (false).
        if (!callMeetingViewModel.whiteboardEnable()) {
            showProgressDialog("", false);
        }
        // Subtitles, page scrolling, the pager indicator, host preview and the lock label are all
        // hidden so the whiteboard is drawn without overlays.
        labelLayerModule.setSubtitleLabelVisible(false);
        meetingLayoutModule.setCallScrollLayoutPage(false);
        meetingLayoutModule.setPagerIndicatorVisible(false);
        meetingLayoutModule.startWhiteboard();
        callMeetingViewModel.setCallHostPreview(false);
        labelLayerModule.setLockPeopleLabelVisible(false);
        menuBarViewModel.setWhiteBoardSharing(true);
        menuBarViewModel.setMenuBarVisible(false);
        // The auto-hide timer stops because the menu bar has just been hidden by hand and must not
        // be toggled back by the timer.
        stopToolbarVisibleTimer();
        checkLockScreen();
    }

    private void handleListenerEvent() {
        // init call Listener
        phoneStateManager.setPhoneStateCallback(new PhoneStateManager.PhoneStateCallback() {

            @Override
            public void onPhoneCallStart(int sopDuration) {
                meetingRepository.onPhoneCallStart(sopDuration);
                noticeLayerModule.setPhoneCallVisible(true);
            }

            @Override
            public void onPhoneCallStop() {
                // A call that ends while this client is neither in an RTC call nor watching live
                // changes nothing, so the phone-call notice is not hidden in that case.
                if (!(XYRTCEngineEx.getInstance().isInCall() || callMeetingViewModel.watchLive())) return;
                meetingRepository.onPhoneCallStop();
                noticeLayerModule.setPhoneCallVisible(false);
            }
        });
        // init Volume Listener
        volumeStateManager.setVolumeStateCallback((streamType, volume) -> {
            // Volume-key changes are ignored during a system phone call. At other times any change
            // unmutes the speaker and resumes howl detection.
            if (callMeetingViewModel.isInSystemCalling()) {
                return;
            }
            if (XYRTCEngineEx.getInstance().isSpeakerMuted()) {
                XYRTCEngineEx.getInstance().setSpeakerMute(false);
            }
            meetingRepository.resumeHowlDetect();
        });
        menuBarViewModel.meetingDurationLiveData().observeForever(callTimeObserver);

        XYRTCEngineEx.getInstance().setAudioMicChange(audioEnergy -> {
            // Maps engine energy to a display level. For example, energy 20 gives 3000 + 20 × 50 =
            // 4000, and energy 0 gives 3000.
            final int signalLevel = 3000 + audioEnergy * 50;
            // The engine may call back off the main thread, so the view update and repository
            // notification are posted to the main executor.
            AppExecutors.getInstance().mainThread().execute(() -> {
                boolean muteState = menuBarViewModel.getMuteAudioState();
                floatMicView.setAudioMicState(signalLevel, muteState);
                meetingRepository.onLocalMicEnergyChanged(signalLevel);
            });
        });

        //add contentAudioCapture error toast notify
        XYRTCEngineEx.getInstance().setContentCaptureEnable(new ContentCaptureCallback() {
            @Override
            public void onContentCaptureEnable(boolean enableAudioCapture) {
                // The toast shows once. The preference flag is cleared right after posting, so
                // later capture failures produce no toast until the flag is set again.
                if (meetingPreference.isContentAudioCaptureToast() && !enableAudioCapture) {
                    meetingKitHandler.postDelayed(contentAudioCaptureToastRunnable, 5 * 1000);
                    meetingPreference.saveContentAudioCaptureToast(false);
                }
            }

            @Override
            public void onAudioCaptureError(String error) {
                logger.info("ContentCapture error: " + error);
            }
        });

        screenListener.begin(new ScreenListener.ScreenStateListener() {
            @Override
            public void onScreenOn() {
            }

            @Override
            public void onScreenOff() {
                // Screen off mutes video only when it is not already muted and the call is not
                // audio-only. isScreenLockMuteVideo records that this path did the mute.
                if (!(menuBarViewModel.getMuteVideoState() || callMeetingViewModel.isAudioOnlyMode())) {
                    isScreenLockMuteVideo = true;
                    meetingRepository.operateVideoMute(isScreenLockMuteVideo);
                }

            }

            @Override
            public void onUserPresent() {
                // Unmutes only if the screen-off handler muted the video, then clears the flag so
                // a second unlock does nothing.
                if(isScreenLockMuteVideo){
                    meetingRepository.operateVideoMute(false);
                    isScreenLockMuteVideo = false;
                }
            }

        });

        // Each finger-down on the call-center WebView toggles the menu bar. Returning false lets
        // the WebView still handle the touch.
        callCenterWebview.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                menuBarViewModel.setMenuBarVisible(!menuBarViewModel.isMenuBarVisible());
            }
            return false;
        });

    }

    /**
     * Order matters here. Orientation, power and sensor services come first, then the managers and
     * repositories, then the meeting service, then the camera orientation and intent data, and the
     * menu-bar visibility last.
     */
    private void initData() {
        screenOrientationListener = new ScreenOrientationListener(this);
        screenOrientationLiveData = new ScreenOrientationLiveData(this);
        screenOrientationLiveData.observeForever(screenOrientationObserver);
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // This lock is only created here. The partial wake lock below is acquired at once and has
        // no timeout, so the CPU stays awake until it is released.
        wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, JalrovikMeetingActivity.class.getSimpleName());
        batteryWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, JalrovikMeetingActivity.class.getSimpleName());
        batteryWakeLock.acquire();

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

        registerCallMeetingReceiver();
        screenListener = new ScreenListener(this);
        mColorFrontManner = new ColorFrontManner(this);
        needShowOrientationTips = isRotateOff();
        volumeStateManager = new VolumeStateManager();
        volumeStateManager.initVolumeListener(this);
        phoneStateManager = new PhoneStateManager();
        phoneStateManager.initSysCallListener(this);
        // The conference-control repository is attached to the meeting repository right after both
        // exist, before anything calls into meetingRepository.
        meetingRepository = new CallMeetingRepository(this);
        confCtrlRepository = new ConfCtrlRepository(this);
        meetingRepository.setConfCtrlRepository(confCtrlRepository);
        whiteboardRepository = new WhiteboardRepository(this);
        addOtherConference = new AddOtherConference(this);
        addOtherConference.setVisible(false);
        addOtherConference.setActionListener(this);
        floatMicView.setActivity(this);
        floatMicView.setActionListener(this);
        floatMicView.setUiCallback(this::forbidScreenShot);
        // On Android O and later, startForegroundService is required to start a service from this
        // context, and the service must then enter the foreground within the platform time limit.
        callService = new Intent(this, JalrovikMeetingService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(callService);
        } else {
            startService(callService);
        }
        bindService(callService, serviceConnection, Context.BIND_AUTO_CREATE);
        // A new random id is made each time initData runs.
        clickSqeId = UUIDUtil.randomUUID();
        // Runs before initIntentExtraData so the layout orientation is known before any call view
        // is shown.
        setInitCameraOrientation();
        initIntentExtraData();
        callMeetingViewModel.setUiSpeakersVisible(meetingPreference.enableUiSpeakers());
        // The orientation listener is enabled only on tablet devices. On other devices it is
        // created but stays idle.
        if (DeviceUtis.isTabletDevice(this)) {
            screenOrientationListener.enable();
        }
        menuBarViewModel.setChatButtonVisible(meetingKitUiConfig.showMenuChat);
        menuBarViewModel.setFeccVisible(meetingKitUiConfig.showMenuFecc);
        menuBarViewModel.setKeyBoardButtonVisible(meetingKitUiConfig.showMenuKeyboard);
        menuBarViewModel.setRecordButtonVisible(meetingKitUiConfig.showMenuRecord);
        menuBarViewModel.setIpcRecordButtonVisible(meetingKitUiConfig.showMenuIpcRecord);
        menuBarViewModel.setLiveRecordButtonVisible(meetingKitUiConfig.showMenuLiveRecord);
        // Unlike the other buttons, invite-call visibility comes from the meeting repository and
        // not from meetingKitUiConfig.
        menuBarViewModel.setInviteCallButtonVisible(meetingRepository.showInviteCallBtn());
        menuBarViewModel.setShareMenuVisible(meetingKitUiConfig.showMenuShare);
        menuBarViewModel.setShareScreenVisible(meetingKitUiConfig.showMenuScreen);
        menuBarViewModel.setShareImageButtonVisible(meetingKitUiConfig.showMenuImage);
        menuBarViewModel.setWhiteBoardVisible(meetingKitUiConfig.showMenuWhiteBoard);
        menuBarViewModel.setScreenShotVisible(meetingKitUiConfig.showMenuScreenShot);
        menuBarViewModel.setFaceInfoVisible(meetingKitUiConfig.showMenuFace);
        menuBarViewModel.setAudioOnlyVisible(meetingKitUiConfig.showMenuAudioOnly);
        menuBarViewModel.setSpecialEffectsBtVisible(meetingKitUiConfig.showMenuEffect);
        menuBarViewModel.setPipBtnVisible(meetingKitUiConfig.showMenuPip);
        menuBarViewModel.setLockScreenVisible(meetingKitUiConfig.showMenuLock);
        menuBarViewModel.setSettingVisible(meetingKitUiConfig.showMenuSetting);
        XYRTCEngineEx.getInstance().addCallback(xyRTCEngineExCallback);
        XYRTCEngineEx.getInstance().getH5PageFolder();
    }

    /**
     * Loads the launch CallMeetingParam into the view models and starts the flow its action names.
     */
    private void initIntentExtraData(){
        Bundle bundle = getIntent().getExtras();
        logger.info("initIntentExtraData bundle: "+ bundle +",getCallMeetingParam: " + callMeetingViewModel.getCallMeetingParam() );
        // With no extras and no parameter already held by the view model, there is nothing to
        // join, so the meeting callback returns to the main activity and this activity finishes.
        if(bundle == null && callMeetingViewModel.getCallMeetingParam() == null ){
            meetingEngine.getMeetingCallback().goMainActivity(this,null);
            finish();
            return;
        }
        // A bundle without a callMeetingParam entry leaves all state untouched.
        if(bundle != null) {
            CallMeetingParam callMeetingParam = bundle.getParcelable("callMeetingParam");
            if (callMeetingParam != null) {

                CameraPreviewManager.bindTo(this, meetingKitUiConfig.enableUvcCamera);

                callMeetingViewModel.setMyConference(callMeetingParam.isMyConference());
                callMeetingViewModel.setCallMeetingParam(callMeetingParam);
                callMeetingViewModel.setConferenceNo(callMeetingParam.getConferenceNo());
                callMeetingViewModel.setDisplayNum(callMeetingParam.getDisplayNum());
                callMeetingViewModel.setConferenceName(callMeetingParam.getConferenceName());

                String displayName = callMeetingParam.getLocalDisplayName();
                // An empty local display name falls back to the logged-in user's displayName.
                callMeetingViewModel.setDisplayUserName(TextUtils.isEmpty(displayName) ? userInfo.displayName : displayName);

                int mode = XYRTCEngineEx.getInstance().getMeetingInfo().callMode;
                // Preview is enabled only when the call is not video-muted and the engine's
                // callMode is 0. Both camera calls are skipped when no camera manager is bound.
                if (CameraPreviewManager.getCameraManager() != null)
                    CameraPreviewManager.getCameraManager().setPreviewEnabled(!callMeetingParam.isVideoMute() && mode == 0);
                if (CameraPreviewManager.getCameraManager() != null)
                    CameraPreviewManager.getCameraManager().setVideoMute(callMeetingParam.isVideoMute());
                // Only the outgoing action joins at once. Incoming shows the incoming view and
                // waits. Watch-live shows the live view and mutes the microphone with reason
                // "MuteByUser".
                if (IntentActions.Call.OUTGOING.equals(callMeetingParam.getAction())) {
                    callMeetingViewModel.setWatchLive(false);
                    callStateManager.showOutGoingView();
                    logger.info("websocket connect state: " + XYRTCEngineEx.getInstance().isWSConnected());
                    meetingRepository.joinMeeting();
                } else if (IntentActions.Call.INCOMING.equals(callMeetingParam.getAction())) {
                    callMeetingViewModel.setWatchLive(false);
                    callStateManager.showIncomingView();
                } else if (IntentActions.Call.WATCH_LIVE.equals(callMeetingParam.getAction())) {
                    callStateManager.showLive();
                    callMeetingViewModel.setWatchLive(true);
                    meetingRepository.operateAudioMute(true, "MuteByUser");
                }
                // Content-only mode is on exactly when meetingMode is 6, and in that mode the
                // lock-screen button is hidden even if the config allows it.
                callMeetingViewModel.setContentOnlyMode(callMeetingParam.getMeetingMode() == 6);
                menuBarViewModel.setLockScreenVisible(callMeetingParam.getMeetingMode() != 6 && meetingKitUiConfig.showMenuLock);
                menuBarViewModel.setContentOnlyMode(callMeetingParam.getMeetingMode() == 6);
                menuBarViewModel.setMeetingNumber(meetingRepository.getMeetingNumber());
                if(callMeetingParam.isAnonymousCall() )callMeetingViewModel.setRecordingEnable(false);
                callMeetingViewModel.setVideopreview(false);
                // Subtitles appear only when the meeting offers them and they are on by default.
                menuBarViewModel.setSubtitleVisible(callMeetingParam.isSubtitle() && callMeetingParam.isSubtitleDefault());
                callMeetingViewModel.setCallCenterCCC(callMeetingParam.isCallCenterType());
                // The user id is set before serialising, so the JSON saved to preferences carries
                // the caller's id.
                callMeetingParam.setCallUserId(userInfo.userId);
                meetingPreference.saveCallMeetingParam(JsonUtil.toJson(callMeetingParam));

            }
        }
    }

    /**
     * Maps display rotation to layout orientation and to the value sent to the engine. For
     * example, ROTATION_90 gives landscape with engine ROTATION_0, and ROTATION_0 or ROTATION_180
     * give portrait with engine ROTATION_270.
     */
    private void setInitCameraOrientation() {
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                meetingLayoutModule.setLandscape(false);
                XYRTCEngineEx.getInstance().setPhysicalScreenOrientation(Surface.ROTATION_270);
                break;
            case Surface.ROTATION_90:
                meetingLayoutModule.setLandscape(true);
                XYRTCEngineEx.getInstance().setPhysicalScreenOrientation(Surface.ROTATION_0);
                break;
            case Surface.ROTATION_270:
                meetingLayoutModule.setLandscape(true);
                XYRTCEngineEx.getInstance().setPhysicalScreenOrientation(Surface.ROTATION_180);
                break;
        }
    }

    /**
     * Opens the host page with the current hostPageType and hides the waiting-room bubble.
     */
    private void parseH5PageInfoExtracted(H5PageInfo h5PageInfo, boolean isFirstOpenCallHost) {
        meetingRepository.showHostMeeting(h5PageInfo,hostPageType,isFirstOpenCallHost);
        noticeLayerModule.setWaitingRoomBubbleVisible(false);
    }

    /**
     * Reads a JSON string map and uses only the keys showRecording and showAttendee; other keys
     * are ignored. For example, {"showRecording":"TRUE","showAttendee":"no"} sets enableRecord to
     * true and showMenuAttendee to false, because parseBoolean accepts only a case-insensitive
     * "true".
     */
    private void meetingUiDisplayChanged(String message) {
        try {
            Map<String, String> map = (Map<String, String>) JsonUtil.toObject(message, new TypeToken<Map<String, String>>() {
            }.getType());
            for (String key : map.keySet()) {
                if ("showRecording".equals(key)) {
                    meetingKitUiConfig.enableRecord = Boolean.parseBoolean(map.get(key));
                }
                if ("showAttendee".equals(key)) {
                    meetingKitUiConfig.showMenuAttendee = Boolean.parseBoolean(map.get(key));
                }
            }
        } catch (Exception e) {
            // A parse failure is only logged. The refresh below still runs, with the config left
            // as it was.
            logger.info("onMeetingUiDisplayChanged dispatch fail. " + e.getMessage());
        }
        callMeetingViewModel.updateCallUIConfig(true);
    }

    /**
     * The enterprise setting and the requested flag must both be true. A user with no enterpriseId
     * turns face recognition off without any network request.
     */
    private void handleUpdateAiConfig(boolean faceRecoginze) {
        if (TextUtils.isEmpty(userInfo.enterpriseId)) {
            updateFaceRecognize(false);
            return;
        }
        mApiRepository.getEnterpriseAiConfig(userInfo.enterpriseId, result -> {
            // Any non-Boolean result, such as an error object, disables face recognition.
            if (result instanceof Boolean) {
                updateFaceRecognize(((Boolean) result) && faceRecoginze);
            } else {
                updateFaceRecognize(false);
            }
            // The callback's function type expects a return value, so null is returned.
            return null;
        });
    }

    /**
     * Applies the face-recognition state everywhere at once: the host callback, the engine config
     * JSON, the menu button and the layout's face detection.
     */
    private void updateFaceRecognize(boolean faceRecoginze) {
        meetingEngine.getMeetingCallback().onFaceRecognizeEnable(faceRecoginze);
        Map<String, Object> configMap = new HashMap<>(1);
        configMap.put("enableFaceRecognize", faceRecoginze);
        // The electronic badge needs face recognition and the broadcastLocalFace preference to be
        // on together.
        configMap.put("electronicBadge", faceRecoginze && meetingPreference.broadcastLocalFace());
        XYRTCEngineEx.getInstance().setConfig(JsonUtil.toJson(configMap));
        menuBarViewModel.setFaceInfoVisible(faceRecoginze);
        if (faceRecoginze) {
            String currentDataSourceID = callMeetingViewModel.getFullVideoInfo() != null ? callMeetingViewModel.getFullVideoInfo().dataSourceID : "";
            // Detection starts only when the full-screen video is the local stream, and turning
            // the feature off always resets detection.
            if (XYRTCEngineEx.getInstance().getLocalVideoStreamId().equals(currentDataSourceID))
                meetingLayoutModule.checkStartFaceDetect();
        } else {
            meetingLayoutModule.resetStopFaceDetect();
        }
    }

    /**
     * Shown only when a chairman URI exists, the UI config allows the chairman label and drive
     * mode is off.
     */
    private boolean showCharirModeLabel(){
        return !TextUtils.isEmpty(callMeetingViewModel.getChairmanUri()) && meetingKitUiConfig.showCharimanMode && !callMeetingViewModel.isDriveMode();
    }

    /**
     * Shown only in super-chair mode, and never in content-only or drive mode.
     */
    private boolean showSuperChairModeLabel(){
        return callMeetingViewModel.isSuperChairMode() && !callMeetingViewModel.isContentOnlyMode() && !callMeetingViewModel.isDriveMode();
    }

    private void updateContentOnHold(ConferenceInfo info){
        // Nothing changes until conference property info has arrived.
        if(callMeetingViewModel.getConfPropertyInfo() == null)return;
        // The content label needs active sharing and content-live enabled, plus either the on-hold
        // option or a forced-content flag from the conference info.
        labelLayerModule.setContentLabelVisible(shareContentViewModel.isSharingContent() && callMeetingViewModel.getConfPropertyInfo().enableContentLive && (callMeetingViewModel.getConfPropertyInfo().enableContentLiveOnHold|| info.isForceContent() ));
        // Only the host sees the on-hold bubble, with the total content count from the conference
        // info.
        if(callMeetingViewModel.getConfPropertyInfo().enableContentLiveOnHold && callMeetingViewModel.isHoster()){
            noticeLayerModule.updateContentOnHoldBubble(info.getContentTotalNum());
        }
    }
}
