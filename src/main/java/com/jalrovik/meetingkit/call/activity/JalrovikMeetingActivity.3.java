/*
 * Hosts a meeting screen: onActivityCreate inflates the layout, looks up the container views,
 * builds the REST helper, handler, call state manager and view models, then runs initModule,
 * initData, liveDataObserve and handleListenerEvent in that order. initModule places each UI
 * module into its container view, so the views and view models must exist first. Proximity sensor
 * readings acquire or release a wake lock while speaker mode is off. Device angles are mapped to
 * requested screen orientations, gated by view model flags and the system auto-rotate setting. A
 * permission chain asks for audio, then camera, and always ends with a Bluetooth connect
 * permission check.
 */
package com.jalrovik.meetingkit.call.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.chat.enity.MessageInfo;
import com.jalrovik.base.uikit.dialog.DoubleButtonDialog;
import com.jalrovik.base.uikit.toast.XYToast;
import com.jalrovik.base.uikit.utils.BaseUtils;
import com.jalrovik.base.xyapp.preference.MeetingPreference;
import com.jalrovik.base.xyapp.utils.PermissionUtils;
import com.jalrovik.base.xyapp.view.NoticePermissionView;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel.InviteConfViewModel;
import com.jalrovik.base.xyapp.viewmodel.MenuBarViewModel;
import com.jalrovik.base.xyapp.viewmodel.ShareContentViewModel;
import com.jalrovik.base.xyapp.viewmodel.WhiteboardViewModel;
import com.jalrovik.meetingkit.AnnotationModule;
import com.jalrovik.meetingkit.ChatModule;
import com.jalrovik.meetingkit.ContentLayerModule;
import com.jalrovik.meetingkit.FaceModule;
import com.jalrovik.meetingkit.FullLayerModule;
import com.jalrovik.meetingkit.LabelLayerModule;
import com.jalrovik.meetingkit.LanguageModule;
import com.jalrovik.meetingkit.LiveModule;
import com.jalrovik.meetingkit.MenuModule;
import com.jalrovik.meetingkit.NoticeLayerModule;
import com.jalrovik.meetingkit.ShareContentModule;
import com.jalrovik.meetingkit.MelneTroModule;
import com.jalrovik.meetingkit.WhiteboardModule;
import com.jalrovik.meetingkit.call.base.BaseMeetingActivity;
import com.jalrovik.meetingkit.call.manager.CallStateManager;
import com.jalrovik.meetingkit.call.meetinglayout.MeetingLayoutModule;
import com.jalrovik.meetingkit.call.repository.CallMeetingRepository;
import com.jalrovik.meetingkit.call.rest.MeetingKitRest;
import com.jalrovik.meetingkit.call.utils.BulkRosterUtils;
import com.jalrovik.meetingkit.call.widget.call.AddOtherConference;
import com.jalrovik.meetingkit.call.widget.call.FloatMicView;
import com.jalrovik.meetingkit.distribution.R;
import io.jalrovik.rtc.internal.XYRTCEngineEx;
import java.util.logging.Logger;

/**
 * Meeting activity that receives user actions through onUserAction, as numeric codes with an
 * optional Bundle, and proximity readings through onSensorChanged.
 */
public class JalrovikMeetingActivity extends BaseMeetingActivity
        implements UserActionListener,  SensorEventListener {

    private final Logger logger = Logger.getLogger("JalrovikMeetingActivity");

    private RelativeLayout rootView;
    private FrameLayout fragmentContainer;
    private FrameLayout flMeetingLayout, callToolbar, flLabelLayer, flContentLayer, flNoticeLayer, fullLayer;
    private FloatMicView floatMicView;
    private NoticePermissionView noticePermission;
    private WebView callCenterWebview;
    private RelativeLayout layoutCall;
    private AddOtherConference confInviteOther;
    public FaceModule faceModule;
    public WhiteboardModule whiteboardModule;
    public MenuModule menuModuleModule;
    public ShareContentModule shareContentModule;
    public AnnotationModule annotationModule;
    public FullLayerModule fullLayerModule;
    public MeetingLayoutModule meetingLayoutModule;
    public ChatModule chatModule;
    public NoticeLayerModule noticeLayerModule;
    private LiveModule liveModule;
    private LabelLayerModule labelLayerModule;
    private ContentLayerModule contentLayerModule;
    public MelneTroModule melneTroModule;

    private CallMeetingViewModel callMeetingViewModel;
    private ShareContentViewModel shareContentViewModel;
    private WhiteboardViewModel whiteboardViewModel;
    private MenuBarViewModel menuBarViewModel;
    private InviteConfViewModel inviteConfViewModel;
    private ViewModelProvider viewModelProvider;

    public LanguageModule languageModule;
    private CallStateManager callStateManager;
    private BulkRosterUtils mBulkRosterUtils;
    public MeetingKitRest mApiRepository;
    public MeetingKitHandler meetingKitHandler;
    public CallMeetingRepository meetingRepository;
    private ScreenOrientationListener screenOrientationListener;
    private PowerManager.WakeLock wakeLock;

    /**
     * Counts the orientation tip toasts shown; handleOrientationChanged stops showing them once
     * this reaches 2.
     */
    private int orientationTipCount = 0;
    /**
     * Orientation that the last tip toast was shown for, so the same landscape side does not
     * trigger two toasts in a row; it starts at 1, the portrait constant, so the first landscape
     * or reverse landscape reading can show a tip.
     */
    private int fakeOrientation = 1;
    /**
     * Must be true for a tip toast to be shown; isRotateOff sets it to false whenever auto-rotate
     * is on.
     */
    private boolean needShowOrientationTips = false;
    private MessageInfo tempMessageInfo = null;

    /**
     * Target orientation compared against the zone the device reaches; if they differ, the view
     * model's change-orientation flag is cleared so sensor handling resumes.
     */
    private int beforeScreenDirectionSet;

    public CallMeetingRepository getMeetingRepository() {
        return meetingRepository;
    }

    public ContentLayerModule getContentLayerModule() {
        return contentLayerModule;
    }

    public AnnotationModule getAnnotationModule() {
        return annotationModule;
    }

    public ShareContentModule getShareContentModule() {
        return shareContentModule;
    }

    /**
     * Receives the call duration as a Long, formats it with BaseUtils.formatDuration and pushes
     * the text to the repository's floating call time.
     */
    final Observer<Long> callTimeObserver = s -> meetingRepository.updateFloatCallTime(BaseUtils.formatDuration(s));

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Proximity is handled only when the view model exists and speaker mode is off; in speaker
        // mode, readings leave the wake lock as it is.
        if (callMeetingViewModel != null && !callMeetingViewModel.isSpeakerMode()) {
            logger.info("onSensorChanged, isSpeakerMode : " + callMeetingViewModel.isSpeakerMode() + ", event : " + event.values[0]);
            if (event.values[0] == 0.0) {// 贴近手机
                // Both branches check isHeld first, so repeated readings of the same distance
                // never acquire twice or release a lock that is not held.
                if (!wakeLock.isHeld()) {
                    wakeLock.acquire();// 申请设备电源锁
                }
            } else {// 远离手机
                if (wakeLock.isHeld()) {
                    wakeLock.release();  // 释放设备电源锁
                }
            }
        }
    }

    public void enableOrientation() {
        screenOrientationListener.enable();
    }

    public void setMessageInfo(MessageInfo info) {
        // Keeps the message for setChatMessageContent and shows the notice layer bubble only when
        // the chat module has not closed it.
        tempMessageInfo = info;
        noticeLayerModule.setMessageBubbleVisible(!chatModule.getCloseMessageBubble());
        setChatMessageContent();
    }

    public void setIMButtonEnableState(boolean isEnable) {
        menuBarViewModel.setChatButtonEnabled(isEnable);
    }

    /**
     * Returns true when the system auto-rotation setting is off.
     */
    private boolean isRotateOff() {
        // Starts as off, and the rotation value defaults to 1, so a missing setting counts as
        // auto-rotate on and the method returns false.
        boolean orientationOf = true;
        int rotate = 1;
        try {
            rotate = android.provider.Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (android.provider.Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        // When auto-rotate is on, tips are pointless, so the tip flag is cleared as a side effect
        // of every call.
        if (0 != rotate) {
            needShowOrientationTips = false;
        }
        if (0 != rotate) {
            orientationOf = false;
        }
        return orientationOf;
    }

    /**
     * disable screen rotate
     */
    public void disableOrientation() {
        // The condition reduces to "not sharing a whiteboard, or the QR share is showing"; while a
        // whiteboard is shared without the QR view, the current orientation is kept.
        if (!whiteboardViewModel.isShareWhiteBoard() || whiteboardViewModel.isShareWhiteBoard() && callMeetingViewModel.isShowQrShareConf()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (meetingKitHandler != null) {
            // Drops pending handler messages with what 60001 before the listener is disabled, so
            // none is delivered after rotation is turned off.
            meetingKitHandler.removeMessages(60001);
        }
        screenOrientationListener.disable();
    }

    private void handleOrientationChanged(int orientation, boolean isSensorChanged) {
        int activityDirection = getRequestedOrientation();
        // Angle zones: 0 to 44 and above 315 are portrait, 226 to 314 landscape, 46 to 134 reverse
        // landscape, 136 to 224 reverse portrait. Exactly 45, 135, 225 or 315, and any negative
        // value, match no branch and change nothing.
        if ((orientation >= 0 && orientation < 45) || orientation > 315) {
            // If an orientation change is pending but its target differs from the zone now
            // reached, the flag is cleared so this reading can still apply.
            if (callMeetingViewModel.isChangeOrientation() && beforeScreenDirectionSet != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                callMeetingViewModel.setChangeOrientation(false);
            }
            // A new orientation is requested only when no change is pending, the screen is not
            // locked and the activity is not already in that orientation.
            if (!callMeetingViewModel.isChangeOrientation() && !callMeetingViewModel.isLockScreen() && activityDirection != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                logger.info("设置竖屏");
                // The request goes through when auto-rotate is on, or when the call did not come
                // from the sensor; sensor readings with auto-rotate off are ignored here.
                if (!isRotateOff() || !isSensorChanged) {
                    // 共享白板时只有驾驶模式允许竖屏
                    if (!whiteboardViewModel.isShareWhiteBoard() || callMeetingViewModel.isDriveMode()) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        reqLayoutOrientationChange();
                        annotationModule.orientationChanged(false);
                    }

                }
            }
        } else if (orientation > 225 && orientation < 315) {
            if (callMeetingViewModel.isChangeOrientation() && beforeScreenDirectionSet != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                callMeetingViewModel.setChangeOrientation(false);
            }
            if (!callMeetingViewModel.isChangeOrientation() && !callMeetingViewModel.isLockScreen() && activityDirection != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                logger.info("设置横屏");
                if (!isRotateOff() || !isSensorChanged) {
                    // Unlike the portrait branch, the layout change request comes before
                    // setRequestedOrientation here, and the annotation module is told the screen
                    // is now landscape.
                    reqLayoutOrientationChange();
                    if (callMeetingViewModel != null) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                    annotationModule.orientationChanged(true);
                } else if (orientationTipCount < 2 && needShowOrientationTips && fakeOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    fakeOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    XYToast.showBottomToast(this.getApplication(), getString(R.string.xy_str_call_orientation_tips),
                            0);
                    orientationTipCount++;
                }
            }
        } else if (orientation > 45 && orientation < 135) {
            if (callMeetingViewModel.isChangeOrientation() && beforeScreenDirectionSet != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                callMeetingViewModel.setChangeOrientation(false);
            }
            if (!callMeetingViewModel.isChangeOrientation() && !callMeetingViewModel.isLockScreen() && activityDirection != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                logger.info("反向横屏");
                if (!isRotateOff() || !isSensorChanged) {
                    reqLayoutOrientationChange();
                    if (callMeetingViewModel != null) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    }
                    annotationModule.orientationChanged(true);
                } else if (orientationTipCount < 2 && needShowOrientationTips && fakeOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                    fakeOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    XYToast.showBottomToast(this.getApplication(), getString(R.string.xy_str_call_orientation_tips),
                            0);
                    orientationTipCount++;
                }
            }

        } else if (orientation > 135 && orientation < 225) {
            if (callMeetingViewModel.isChangeOrientation() && beforeScreenDirectionSet != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                callMeetingViewModel.setChangeOrientation(false);
            }
            // Reverse portrait is only logged; the requested orientation is never changed to it.
            if (!callMeetingViewModel.isChangeOrientation() && !callMeetingViewModel.isLockScreen() && activityDirection != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                logger.info("反向竖屏");
            }
        }
    }

    @Override
    protected void onAbnormalProcessHandled() {
        // Creates the preference with an empty name if none exists yet, so the flag below can
        // always be written.
        if (meetingPreference == null) {
            meetingPreference = new MeetingPreference(this, "");
        }
        // The flag is set before the dialog appears, so it stays true if the activity finishes by
        // any route other than the cancel button.
        meetingPreference.setAbnormalProcess(true);
        if (XYRTCEngineEx.getInstance().isJalrovikApp()) {
            DoubleButtonDialog.showDialog(getSupportFragmentManager(), false,
                    getString(R.string.xy_str_abnormal_process_meeting), getString(R.string.xy_str_resume_meeting),
                    getString(R.string.xy_string_dialog_cancel), new DoubleButtonDialog.OnDialogCallback() {
                        @Override
                        public void onPrimaryButtonClicked(Button button) {
                            // The primary button keeps the abnormal-process flag set, broadcasts
                            // the go-main action and finishes.
                            sendBroadcast(new Intent("com.valvirex.dragoon.ACTION_GO_MAIN_ACTIVVITY"));
                            finish();
                        }

                        @Override
                        public void onSecondButtonClicked(Button button) {
                            // The second button clears the flag first, then broadcasts the same
                            // action and finishes.
                            meetingPreference.setAbnormalProcess(false);
                            sendBroadcast(new Intent("com.valvirex.dragoon.ACTION_GO_MAIN_ACTIVVITY"));
                            finish();
                        }
                    }, "abnormalProcessMeeting", forbidScreenShot());
        } else {
            // Outside the Jalrovik app, no dialog is shown; the activity finishes right away and the
            // flag stays true.
            finish();
        }
    }

    @Override
    public boolean forbidScreenShot() {
        // The view model value is a boxed Boolean; null means it has not been decided, so the base
        // class decides instead, and unboxing happens only after the null check.
        if (callMeetingViewModel != null && callMeetingViewModel.isForbidScreenshot() != null) {
            return callMeetingViewModel.isForbidScreenshot();
        }
        return super.forbidScreenShot();
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);

        logger.info("onCreate savedInstanceState: " + savedInstanceState);
        // A normal creation clears any abnormal-process flag left by onAbnormalProcessHandled.
        meetingPreference.setAbnormalProcess(false);
        // Keeps the display on for the whole meeting and turns the screen on when the activity is
        // shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.xy_activity_jalrovik_meeting);
        rootView = findViewById(R.id.rootView);
        rootView.setBackgroundColor(getResources().getColor(android.R.color.white));
        fragmentContainer = findViewById(R.id.fragment_container);
        flMeetingLayout = findViewById(R.id.fl_meeting_layout);
        callToolbar = findViewById(R.id.call_toolbar);
        flContentLayer = findViewById(R.id.fl_content_layer);
        flNoticeLayer = findViewById(R.id.fl_notice_layer);
        flLabelLayer = findViewById(R.id.fl_label_layer);
        fullLayer = findViewById(R.id.full_layer);
        floatMicView = findViewById(R.id.float_mic_view);
        noticePermission = findViewById(R.id.notice_permission);
        callCenterWebview = findViewById(R.id.callCenterWebview);
        layoutCall = findViewById(R.id.layout_call);
        confInviteOther = findViewById(R.id.conf_invite_other);
        mBulkRosterUtils = new BulkRosterUtils();
        mApiRepository = new MeetingKitRest();
        // The callback is registered on the REST helper before any module that uses mApiRepository
        // is created in initModule.
        mApiRepository.addApiCallback();

        meetingKitHandler = new MeetingKitHandler(this);
        callStateManager = new CallStateManager(this, fragmentContainer, getSupportFragmentManager());
        // These view models come from the cached provider in getViewModelProvider, so all of them
        // live in this activity's store and are shared with anything using the same owner.
        callMeetingViewModel = getViewModelProvider().get(CallMeetingViewModel.class);
        shareContentViewModel = getViewModelProvider().get(ShareContentViewModel.class);
        whiteboardViewModel = getViewModelProvider().get(WhiteboardViewModel.class);
        menuBarViewModel = getViewModelProvider().get(MenuBarViewModel.class);

        // Uses a separate provider with the application factory, but it is still keyed on this
        // activity, so the instance lives in the same store as the others.
        inviteConfViewModel = new ViewModelProvider(this,
                new ViewModelProvider.AndroidViewModelFactory(getApplication())).get(InviteConfViewModel.class);
        // If the audio permission was already granted before the meeting, the view model records
        // that once so later checks see it.
        if (PermissionUtils.isAudioPermission(this) && !callMeetingViewModel.isAudioStartGranted()) {
            callMeetingViewModel.audioStartGranted(true);
        }

        // Order matters: the modules need the views and view models set up above, and the data and
        // observer steps run on modules that already exist.
        initModule();
        initData();
        liveDataObserve();
        handleListenerEvent();
    }

    private void initModule() {
        meetingLayoutModule = new MeetingLayoutModule(this);
        // The meeting layout module is attached first; each later layer module receives its own
        // container found in onActivityCreate and is made visible immediately.
        meetingLayoutModule.addMeetingLayoutGroup(this, flMeetingLayout);
        whiteboardModule = new WhiteboardModule(this);
        shareContentModule = new ShareContentModule(this);
        annotationModule = new AnnotationModule(this);
        faceModule = new FaceModule(this);
        languageModule = new LanguageModule(this);
        liveModule = new LiveModule(this);
        chatModule = new ChatModule(this);
        menuModuleModule = new MenuModule(this, this);
        menuModuleModule.addMenuBarView(this, callToolbar, View.VISIBLE);
        contentLayerModule = new ContentLayerModule(this, this);
        contentLayerModule.addContentLayer(this, flContentLayer, View.VISIBLE);
        noticeLayerModule = new NoticeLayerModule(this, this);
        noticeLayerModule.addNoticeLayer(this, flNoticeLayer, View.VISIBLE);
        melneTroModule = new MelneTroModule(this);
        labelLayerModule = new LabelLayerModule(this, this);
        labelLayerModule.addLabelLayer(this, flLabelLayer, View.VISIBLE);
        fullLayerModule = new FullLayerModule(this, this);
        fullLayerModule.addFullLayer(this, fullLayer, View.VISIBLE);
    }

    /**
     * request audio and camera permission
     */
    private void requestCameraAudioPermission() {
        // With no call parameters, or meeting mode 6, audio and camera are never requested and
        // only the Bluetooth check runs.
        if (callMeetingViewModel.getCallMeetingParam() == null || callMeetingViewModel.getCallMeetingParam().getMeetingMode() == 6) {
            meetingRepository.checkBlueToothConnectPermission();
            return;
        }
        // Audio is requested only if the call does not start muted and the permission is missing;
        // the audio notice flag stays true until the user answers.
        if (!callMeetingViewModel.getCallMeetingParam().isAudioMute() && !PermissionUtils.isAudioPermission(this)) {
            callMeetingViewModel.setAudioNotice(true);
            PermissionUtils.requestAudio(this, isGranted -> {
                if (isGranted) {
                    // On grant, a raised-hand state (anything other than meeting_none) sends
                    // action 33; otherwise action 232 carries the meeting-control mute state under
                    // key_audio_state.
                    if (!"meeting_none".equals(menuBarViewModel.getHandUpState())) {
                        onUserAction(33, null);
                    } else {
                        boolean isCtrlMute = callMeetingViewModel.meetingCtrlAudioMuteState();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("key_audio_state", isCtrlMute);
                        onUserAction(232, bundle);
                    }
                    callMeetingViewModel.audioStartGranted(true);
                } else {
                    // A denied audio request mutes the microphone with reason MuteByUser instead
                    // of leaving it open.
                    meetingRepository.operateAudioMute(true, "MuteByUser");
                }
                callMeetingViewModel.setAudioNotice(false);
                // The camera step runs only after the audio answer, so the two system prompts
                // never overlap; it is skipped when the call starts video-muted or the permission
                // is already held.
                if (!callMeetingViewModel.getCallMeetingParam().isVideoMute() && !PermissionUtils.isCameraPermission(this)) {
                    callMeetingViewModel.setVideoNotice(true);
                    PermissionUtils.requestCamera(this, isGranted1 -> {
                        if (isGranted1) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("key_video_state", callMeetingViewModel.getCallMeetingParam().isVideoMute());
                            bundle.putBoolean("key_need_preview_before_open_camera", false);
                            // Action 9 reports the configured video state and asks that the camera
                            // open without a preview.
                            onUserAction(9, bundle);
                        } else {
                            meetingRepository.operateVideoMute(true);
                        }
                        callMeetingViewModel.setVideoNotice(false);
                        // Every path through the chain calls checkBlueToothConnectPermission
                        // exactly once, as its last step.
                        meetingRepository.checkBlueToothConnectPermission();
                    }, forbidScreenShot());
                } else {
                    meetingRepository.checkBlueToothConnectPermission();
                }
            }, forbidScreenShot());
        } else {
            // Audio needed no prompt, so the same camera step runs directly.
            if (!callMeetingViewModel.getCallMeetingParam().isVideoMute() && !PermissionUtils.isCameraPermission(this)) {
                callMeetingViewModel.setVideoNotice(true);
                PermissionUtils.requestCamera(this, isGranted -> {
                    if (isGranted) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("key_video_state", callMeetingViewModel.getCallMeetingParam().isVideoMute());
                        bundle.putBoolean("key_need_preview_before_open_camera", false);
                        onUserAction(9, bundle);
                    } else {
                        meetingRepository.operateVideoMute(true);
                    }
                    callMeetingViewModel.setVideoNotice(false);
                    meetingRepository.checkBlueToothConnectPermission();
                }, forbidScreenShot());
            } else {
                meetingRepository.checkBlueToothConnectPermission();
            }
        }

    }

    public ViewModelProvider getViewModelProvider() {
        // Creates the provider on first use and reuses it, so every get call on it works against
        // the same activity-scoped store.
        if (null == viewModelProvider) {
            viewModelProvider = new ViewModelProvider(this);
        }
        return viewModelProvider;
    }
}
