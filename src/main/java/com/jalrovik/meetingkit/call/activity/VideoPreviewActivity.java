/*
 * Runs the screen shown before joining a meeting. On it the user previews the local camera,
 * toggles camera, microphone and speaker, can open an effects panel, and then joins.
 * onActivityCreate finds the views and builds the helpers, then initData reads the
 * CallMeetingParam from the intent and wires every toggle to that shared object. joinMeeting or
 * makeCallJoinMeeting later hands the same object to MakeCallManager, and getCallUrlInfo fills its
 * name fields asynchronously. A camera error raised while another screen is on top is deferred to
 * onActivityResume. A broadcast receiver pauses the preview on screen off, resumes it on unlock
 * and can close the screen.
 */
package com.jalrovik.meetingkit.call.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.log.LogFormData;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.jalrovik.base.uikit.button.BlueButton;
import com.jalrovik.base.uikit.rxpermission.PermissionRequestCallback;
import com.jalrovik.base.uikit.sink.COLOR_ST_KEYS;
import com.jalrovik.base.uikit.sink.XYColorManager;
import com.jalrovik.base.uikit.sink.XYDrawable;
import com.jalrovik.base.uikit.toast.XYToast;
import com.jalrovik.base.uikit.utils.DeviceUtis;
import com.jalrovik.base.uikit.utils.OnSingleClickListener;
import com.jalrovik.base.uikit.view.XYRoundCheckBox;
import com.jalrovik.base.xyapp.camera.CameraPreviewManager;
import com.jalrovik.base.xyapp.data.CallMeetingParam;
import com.jalrovik.base.xyapp.data.XYUserInfo;
import com.jalrovik.base.xyapp.livedata.ScreenOrientationLiveData;
import com.jalrovik.base.xyapp.manager.XYUploadLogManager;
import com.jalrovik.base.xyapp.utils.ActivityUtils;
import com.jalrovik.base.xyapp.utils.PermissionUtils;
import com.jalrovik.base.xyapp.utils.VersionUtil;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.common.fulllayer.feedback.FeedbackWebFragment;
import com.jalrovik.meetingkit.EffectModule;
import com.jalrovik.meetingkit.call.base.BaseMeetingActivity;
import com.jalrovik.meetingkit.call.manager.LocalVideoManger;
import com.jalrovik.meetingkit.call.manager.MakeCallManager;
import com.jalrovik.meetingkit.call.rest.MeetingKitRest;
import com.jalrovik.meetingkit.call.utils.MKDataUtil;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.XYRTCEngineEventHandler;
import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.internal.model.define.NemoSDKErrorCode;
import io.jalrovik.rtc.model.http.CallUrlInfoRestData;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;

public class VideoPreviewActivity extends BaseMeetingActivity {
    private final static String LOGGER_NAME = "VideoPreviewActivity";
    private final Logger logger = Logger.getLogger(LOGGER_NAME);
    /**
     * Set by eventHandler when the camera fails while this screen is not on top. onActivityResume
     * reads it, clears it and re-enables the preview once, so each recorded failure causes exactly
     * one reopen.
     */
    private final AtomicBoolean reOpenCamera = new AtomicBoolean();

    /**
     * Set to true when the join button is pressed or the finish broadcast arrives; the shown code
     * only reads it for the destroy log line.
     */
    private boolean isJoinMeeting;
    private MakeCallManager makeCallManager;
    private RelativeLayout rootView;
    private View vShadowLayer;
    private TextView tvMeetingTheme;
    private XYRoundCheckBox checkAllowPreview;
    private LinearLayout layoutClose;
    private TextView tvMeetingPreviewTip;
    private ImageView ivMeetingLeft;
    private ImageView ivMeetingRight;
    private FrameLayout layoutVideoPreview;
    private ImageView imageVideo;
    private RelativeLayout layoutNoVideo;
    private ImageView imageAudio;

    private ConstraintLayout llSpeaker;

    private ImageView imageSpeaker;
    private TextView tvSpeaker;
    private ConstraintLayout cslSpecialEffects;
    private ImageView imageSpecialEffects;

    private BlueButton btJoinMeeting;

    private View lineDivide;
    private TextView tvMeetingTopic;
    private TextView tvVideo;
    private TextView tvAudio;
    /**
     * Shared state for all toggles and both join paths. initData replaces it from the intent on
     * every run, so toggles made before a new intent arrives are discarded.
     */
    private CallMeetingParam callMeetingParam;
    private MeetingKitRest apiRepository;
    private CallMeetingViewModel callMeetingViewModel;

    private LocalVideoManger localVideoManger;
    private ScreenOrientationLiveData orientationLiveData;
    private VideoPreviewReceiver receiver;
    private EffectModule effectManager;
    private FeedbackWebFragment feedbackWebFragment;
    private Group gvEffectsTip;
    /**
     * Hides the first-run effects tip. It is posted with a 5000 ms delay on imageSpecialEffects
     * and removed early if the user taps the effects button before it fires.
     */
    private final Runnable effectTipRunnable = new Runnable() {
        @Override
        public void run() {
            gvEffectsTip.setVisibility(View.GONE);
        }
    };

    private FrameLayout flEffectsContainer;

    /**
     * Engine listener added in initData and removed in onActivityDestroy. Only the camera error
     * code is acted on; every other error just reaches the base handler.
     */
    private final XYRTCEngineEventHandler eventHandler = new XYRTCEngineEventHandler() {
        @Override
        public void onError(String errorCode, String errReason) {
            super.onError(errorCode, errReason);
            if (NemoSDKErrorCode.MEDIA_CAMERA_ERROR.getCode().equals(errorCode)) {
                boolean isTopActivity = ActivityUtils.isTopActivity(VideoPreviewActivity.this);
                /*
                 * 要么去页面之前未关闭摄像头，未关闭的适合会在前台需要打开摄像头，要么就是前台有弹窗时候，需要打开摄像头
                 * */
                if (!isTopActivity) {
                    // Nothing is scheduled when video was muted and no effects panel is open,
                    // because then no preview needs restoring on return.
                    if (!XYRTCEngineEx.getInstance().isVideoMuted() || effectManager.isEffectFragmentShowing(VideoPreviewActivity.this)) {
                        logger.info("camera error wait reopen.");
                        reOpenCamera.set(true);
                    }
                }
            }
        }
    };

    /**
     * Order matters here. Views must be found before initData touches them, and localVideoManger
     * must exist before initData calls startLocalVideo. makeCallManager is only used by the join
     * button, so creating it after initData is enough.
     */
    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.xy_activity_video_preview);

        rootView = findViewById(R.id.rootView);
        vShadowLayer = findViewById(R.id.v_shadow);
        tvMeetingTheme = findViewById(R.id.tv_meeting_theme);
        ivMeetingLeft = findViewById(R.id.iv_meeting_left);
        ivMeetingRight = findViewById(R.id.iv_meeting_right);
        layoutVideoPreview = findViewById(R.id.layout_video_preview);
        imageVideo = findViewById(R.id.image_video);
        layoutNoVideo = findViewById(R.id.layout_no_video);
        imageAudio = findViewById(R.id.image_audio);
        cslSpecialEffects = findViewById(R.id.ll_special_effects);
        imageSpecialEffects = findViewById(R.id.image_special_effects);
        gvEffectsTip = findViewById(R.id.gv_effects_tip);
        flEffectsContainer = findViewById(R.id.fl_effects_container);

        layoutClose = findViewById(R.id.layout_close);
        btJoinMeeting = findViewById(R.id.bt_join_meeting);
        lineDivide = findViewById(R.id.line_divide);
        checkAllowPreview = findViewById(R.id.check_allow_preview);
        tvMeetingPreviewTip = findViewById(R.id.tv_meeting_preview_tip);
        tvMeetingTopic = findViewById(R.id.tv_meeting_topic);
        tvVideo = findViewById(R.id.tv_video);
        tvAudio = findViewById(R.id.tv_audio);
        llSpeaker = findViewById(R.id.ll_speaker);
        imageSpeaker = findViewById(R.id.image_speaker);
        tvSpeaker = findViewById(R.id.tv_speaker);

        tvMeetingTheme.setTextColor(XYColorManager.getInstance().getColorById(this, COLOR_ST_KEYS.B1));
        ivMeetingLeft.setImageDrawable(XYDrawable.getThemeLeftDrawable(this));
        ivMeetingRight.setImageDrawable(XYDrawable.getThemeRightDrawable(this));
        //是否显示预览开关
        lineDivide.setVisibility(meetingKitUiConfig.showPreviewSettingConfig ? View.VISIBLE : View.GONE);
        checkAllowPreview.setVisibility(meetingKitUiConfig.showPreviewSettingConfig ? View.VISIBLE : View.GONE);
        // Same flag as the two lines above, written inverted; the divider, checkbox and tip always
        // show or hide together.
        tvMeetingPreviewTip.setVisibility(!meetingKitUiConfig.showPreviewSettingConfig ? View.GONE : View.VISIBLE);
        //H5需要的数据提前设置到缓存中
        MKDataUtil.get().saveH5NeedData(this, meetingPreference, userInfo, meetingKitUiConfig);

        callMeetingViewModel = new ViewModelProvider(this).get(CallMeetingViewModel.class);
        apiRepository = new MeetingKitRest();
        // Registered here and removed in onActivityDestroy; getCallUrlInfo in initData relies on
        // it.
        apiRepository.addApiCallback();
        callMeetingViewModel.setVideopreview(true);
        //做一个滤镜初始化
        effectManager = new EffectModule(this);
        // The numeric user id is passed as its decimal string.
        effectManager.init(this, String.valueOf(userInfo.userId));
        // Only tablets follow later sensor rotation; on phones the orientation set from the
        // display at create time stays.
        if (DeviceUtis.isTabletDevice(this)) {
            addOrientationListener(this);
        }
        // Sets the engine camera and screen orientation from the current display rotation before
        // the local video starts below.
        setInitCameraOrientation();
        localVideoManger = new LocalVideoManger(this);
        initData();
        // The receiver is unregistered in onActivityDestroy, so a destroyed screen stops reacting
        // to screen-off or finish broadcasts.
        registReceiver();
        makeCallManager = new MakeCallManager(this);
    }

    /**
     * setIntent must come before initData because initData reads getIntent(); without it the
     * previous call parameters would be reused.
     */
    @Override
    protected void onActivityNewIntent(Intent intent) {
        super.onActivityNewIntent(intent);
        setIntent(intent);
        initData();
    }

    /**
     * Builds all per-call state from the intent. It starts the local video in layoutVideoPreview,
     * starts the name lookup, and sets each toggle's icon, text and click listener from
     * callMeetingParam. It runs on create and again for every new intent, and each run replaces
     * the view listeners.
     */
    private void initData() {
        XYRTCEngineEx.getInstance().addHandler(eventHandler);

        CameraPreviewManager.bindTo(this, this.meetingKitUiConfig.enableUvcCamera);
        rootView.setBackgroundResource(R.color.xy_nemo_black_30);
        // The intent must carry a callMeetingParam extra; every later step in this screen
        // dereferences it.
        callMeetingParam = getIntent().getExtras().getParcelable("callMeetingParam");
        localVideoManger.startLocalVideo(layoutVideoPreview, callMeetingParam.isVideoMute(), callMeetingParam.isAudioMute(), meetingEngine.getMeetingCallback().getUserInfo());
        getCallUrlInfo();
        // A missing permission forces the matching mute flag on, so the icons below and the later
        // join start muted. For example, without camera permission isVideoMute becomes true, the
        // video icon shows muted and the waiting-room background is drawn.
        if (!PermissionUtils.isCameraPermission(this)) {
            callMeetingParam.setVideoMute(true);
        }
        if (!PermissionUtils.isAudioPermission(this)) {
            callMeetingParam.setAudioMute(true);
        }
        if (callMeetingParam.isVideoMute()) {
            imageVideo.setImageResource(R.drawable.xy_ic_preview_video_mute);
            tvVideo.setText(R.string.xy_meeting_button_text_video_unmute);
            layoutNoVideo.setBackground(getResources().getDrawable(R.drawable.xy_bg_waiting_room));
        } else {
            imageVideo.setImageResource(R.drawable.xy_ic_preview_video);
            tvVideo.setText(R.string.xy_meeting_button_text_video_mute);
            layoutNoVideo.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }
        // The camera preview is switched on only for unmuted video; the muted case leaves the
        // preview state as it was.
        if (!callMeetingParam.isVideoMute()) {
            CameraPreviewManager.getCameraManager().setPreviewEnabled(true);
        }

        // Tapping the shadow layer does nothing except dismiss the effects tip when it is visible.
        vShadowLayer.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (gvEffectsTip.getVisibility() == View.VISIBLE) {
                    gvEffectsTip.setVisibility(View.GONE);
                }
            }
        });
        imageAudio.setImageResource(callMeetingParam.isAudioMute() ? R.drawable.xy_ic_preview_audio_mute : R.drawable.xy_ic_preview_audio);
        tvAudio.setText(callMeetingParam.isAudioMute() ? R.string.xy_meeting_button_text_mute_cancel : R.string.xy_meeting_button_text_mute);
        // The speaker toggle is hidden on tablets, so there isMeetingSpeakerDeviceOff keeps
        // whatever value the intent carried.
        llSpeaker.setVisibility(DeviceUtis.isTabletDevice(this) ? View.GONE : View.VISIBLE);
        imageSpeaker.setImageResource(callMeetingParam.isMeetingSpeakerDeviceOff() ? R.drawable.xy_ic_preview_speaker_off : R.drawable.xy_ic_preview_speaker);
        tvSpeaker.setText(callMeetingParam.isMeetingSpeakerDeviceOff() ? R.string.xy_meeting_button_text_speaker_off : R.string.xy_meeting_button_text_speaker);
        // The toggle runs only after permission is granted; a denial leaves callMeetingParam and
        // the icons unchanged.
        imageVideo.setOnClickListener(v -> PermissionUtils.requestCamera(this, hasPermission -> {
            if (hasPermission) {
                setCameraInfo();
            }
        }, forbidScreenShot()));
        imageAudio.setOnClickListener(v -> PermissionUtils.requestAudio(this, hasPermission -> {
            if (hasPermission) {
                setAudioInfo();
            }
        }, forbidScreenShot()));
        imageSpeaker.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                setSpeakerOff();
            }
        });

        // Opens the effects panel. It first drops the pending tip runnable, then, after camera
        // permission, moves the local video into flEffectsContainer with video on and audio off.
        // The close listener reverses this by stopping the video, hiding the panel and restarting
        // the video in layoutVideoPreview with the current mute flags.
        imageSpecialEffects.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (gvEffectsTip.getVisibility() == View.VISIBLE) {
                    gvEffectsTip.setVisibility(View.GONE);
                    imageSpecialEffects.removeCallbacks(effectTipRunnable);
                }
                PermissionUtils.requestCamera(VideoPreviewActivity.this, hasPermission -> {
                    if (hasPermission) {
                        // The local video is stopped before it is started in the other container,
                        // so only one container renders it at a time.
                        localVideoManger.stopLocalVideo();
                        localVideoManger.startLocalVideo(flEffectsContainer, false, true, meetingEngine.getMeetingCallback().getUserInfo());
                        effectManager.previewOrHideEffectFragment(VideoPreviewActivity.this, R.id.fl_effects_container, true, new OnSingleClickListener() {
                            @Override
                            public void onSingleClick(View v) {
                                localVideoManger.stopLocalVideo();
                                effectManager.previewOrHideEffectFragment(VideoPreviewActivity.this, R.id.fl_effects_container, false, null);
                                localVideoManger.startLocalVideo(layoutVideoPreview, callMeetingParam.isVideoMute(), callMeetingParam.isAudioMute(), meetingEngine.getMeetingCallback().getUserInfo());
                            }
                        });
                    }
                }, forbidScreenShot());
            }
        });


        // Effects are hidden when the device lacks support or the config turns them off. Otherwise
        // the tip appears once per install: the preference is saved as shown immediately, even if
        // the user dismisses the tip early.
        if (effectManager.deviceNotSupportEffect() || !meetingKitUiConfig.showMenuEffect) {
            cslSpecialEffects.setVisibility(View.GONE);
            gvEffectsTip.setVisibility(View.GONE);
        } else {
            if (!meetingPreference.isShowedEffectTip()) {
                meetingPreference.saveShowedEffectTip(true);
                gvEffectsTip.setVisibility(View.VISIBLE);
                imageSpecialEffects.postDelayed(effectTipRunnable, 5000);
            }
        }

        layoutClose.setOnClickListener(v -> finishPreview());
        // A guide call is recognised when intentFrom is "intent_guide" and the conference number
        // equals one of the two fixed numbers. It saves the guide state and uses the shorter
        // callWithSettings form; every other call goes through joinMeeting with the full settings.
        btJoinMeeting.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                isJoinMeeting = true;
                // 是否是指南呼叫
                if ("intent_guide".equals(callMeetingParam.getIntentFrom())
                        && ("188188".equals(callMeetingParam.getConferenceNo()) || "288288".equals(callMeetingParam.getConferenceNo()))) {
                    meetingPreference.saveGuideCallState(true);
                    makeCallJoinMeeting();
                } else {
                    joinMeeting();
                }
            }
        });
        // The checkbox starts from the saved preference, and each change is written straight back.
        checkAllowPreview.setChecked(meetingPreference.previewBeforeJoin());
        checkAllowPreview.setOnCheckedChangeListener((compoundButton, checked) -> meetingPreference.setPreviewBeforeJoin(checked));
    }

    /**
     * Flips the video mute flag and applies it everywhere it shows: the no-video background, the
     * camera preview, the icon, the label, the root background, the local video manager and the
     * topic text. Example: going from muted to unmuted gives a transparent background, the preview
     * on and a black_30 root.
     */
    private void setCameraInfo() {
        callMeetingParam.setVideoMute(!callMeetingParam.isVideoMute());
        if (callMeetingParam.isVideoMute()) {
            layoutNoVideo.setBackground(getResources().getDrawable(R.drawable.xy_bg_waiting_room));
        } else {
            layoutNoVideo.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }
        CameraPreviewManager.getCameraManager().setPreviewEnabled(!callMeetingParam.isVideoMute());
        imageVideo.setImageResource(callMeetingParam.isVideoMute() ? R.drawable.xy_ic_preview_video_mute : R.drawable.xy_ic_preview_video);
        tvVideo.setText(callMeetingParam.isVideoMute() ? R.string.xy_meeting_button_text_video_unmute : R.string.xy_meeting_button_text_video_mute);
        rootView.setBackgroundResource(callMeetingParam.isVideoMute() ? R.color.xy_transparent : R.color.xy_nemo_black_30);
        localVideoManger.setVideoMuteState(callMeetingParam.isVideoMute());
        updateMeetingInfo();
    }

    /**
     * Flips the microphone flag. It has no permission check of its own; the only caller reaches it
     * after requestAudio grants permission.
     */
    private void setAudioInfo() {
        callMeetingParam.setAudioMute(!callMeetingParam.isAudioMute());
        imageAudio.setImageResource(callMeetingParam.isAudioMute() ? R.drawable.xy_ic_preview_audio_mute : R.drawable.xy_ic_preview_audio);
        tvAudio.setText(callMeetingParam.isAudioMute() ? R.string.xy_meeting_button_text_mute_cancel : R.string.xy_meeting_button_text_mute);
        localVideoManger.setAudioMuteState(callMeetingParam.isAudioMute());
    }

    /**
     * Changes only the parameter and the icon. The speaker choice takes effect when joinMeeting
     * passes isMeetingSpeakerDeviceOff to the call.
     */
    private void setSpeakerOff() {
        callMeetingParam.setMeetingSpeakerDeviceOff(!callMeetingParam.isMeetingSpeakerDeviceOff());
        imageSpeaker.setImageResource(callMeetingParam.isMeetingSpeakerDeviceOff() ? R.drawable.xy_ic_preview_speaker_off : R.drawable.xy_ic_preview_speaker);
        tvSpeaker.setText(callMeetingParam.isMeetingSpeakerDeviceOff() ? R.string.xy_meeting_button_text_speaker_off : R.string.xy_meeting_button_text_speaker);
    }

    /**
     * For the same guide call test used by the join button, this returns to the main screen
     * through the meeting callback instead of finishing this activity.
     */
    private void finishPreview() {
        if ("intent_guide".equals(callMeetingParam.getIntentFrom())
                && ("188188".equals(callMeetingParam.getConferenceNo()) || "288288".equals(callMeetingParam.getConferenceNo()))) {
            meetingEngine.getMeetingCallback().goMainActivity(this, null);
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResume() {
        super.onActivityResume();
        // Consumes the flag set by eventHandler; clearing it first means a second resume without a
        // new camera error does nothing.
        if (reOpenCamera.get()) {
            reOpenCamera.set(false);
            CameraPreviewManager.getCameraManager().setPreviewEnabled(true);
        }
    }

    /**
     * Listens for the explicit finish action plus screen off and user present. From Android 13 on,
     * registerReceiver for non-system broadcasts requires an explicit export flag, hence the
     * version branch.
     */
    private void registReceiver() {
        receiver = new VideoPreviewReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.finish.video.preview");
        // screen off / user present pause and resume the camera preview
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, RECEIVER_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }


    private void joinMeeting() {
        // Passes every flag from callMeetingParam, including the speaker state and the
        // after-call-finish flag, so whatever the toggles left in the object is what the call
        // starts with.
        logger.info("joinMeeting.");
        makeCallManager.callWithSettings(callMeetingParam.getConferenceNo(), callMeetingParam.isAudioMute(),
                callMeetingParam.isVideoMute(), callMeetingParam.isMeetingSpeakerDeviceOff(), false,
                callMeetingParam.getLiveId(), callMeetingParam.getScheduledEventId(),
                callMeetingParam.getMeetingPwd(), callMeetingParam.getHostPwd(), callMeetingParam.getIntentFrom(),
                callMeetingParam.isAfterCallFinishCurrentPage());
    }

    private void makeCallJoinMeeting() {
        logger.info("makeCallJoinMeeting.");
        // An empty conference number shows an error toast and returns without calling.
        if (TextUtils.isEmpty(callMeetingParam.getConferenceNo())) {
            XYToast.showToast(this, R.string.xy_confluence_error_msg);
            return;
        }
        makeCallManager.callWithSettings(callMeetingParam.getConferenceNo(), callMeetingParam.isAudioMute(),
                callMeetingParam.isVideoMute(), false,
                callMeetingParam.getScheduledEventId(),
                callMeetingParam.getMeetingPwd(), null, null, true);
    }

    /**
     * Looks up details for the conference number asynchronously. updateMeetingInfo runs even when
     * the result is not CallUrlInfoRestData, so the topic then shows whatever conference name
     * callMeetingParam already had.
     */
    private void getCallUrlInfo() {
        String callId = callMeetingParam.getConferenceNo();
        apiRepository.getCallUrlInfoApi(callId, callUrlInfo -> {
            if (callUrlInfo instanceof CallUrlInfoRestData) {
                CallUrlInfoRestData callUrlInfoRestData = (CallUrlInfoRestData) callUrlInfo;
                if (callUrlInfoRestData != null) {
                    setCallParamData(callUrlInfoRestData);
                }
            }
            updateMeetingInfo();
            return null;
        });
    }

    /**
     * Copies the remote device details into callMeetingParam. The display name serves as both
     * remote name and conference name, and meeting mode is reset to 0.
     */
    private void setCallParamData(CallUrlInfoRestData restData) {
        callMeetingParam.setRemoteType(restData.getDeviceType());
        callMeetingParam.setRemoteUri(restData.getCallUrl());
        callMeetingParam.setAlias(restData.getAlias());
        callMeetingParam.setRemoteAvator(restData.getAvatar());
        callMeetingParam.setNumberType(restData.getNumberType());
        callMeetingParam.setRemoteName(restData.getDisplayName());
        callMeetingParam.setConferenceName(restData.getDisplayName());
        callMeetingParam.setMeetingMode(0);
    }

    private void updateMeetingInfo() {
        tvMeetingTopic.setText(callMeetingParam.getConferenceName());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed through onBackPressed so the effects and feedback layers close
        // first; the key then reports as not handled.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                return false;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes layers in order. An open effects panel is closed and the normal preview
        // restored; otherwise an added feedback page is hidden; only when neither is showing does
        // the screen leave. In the guide case finishPreview opens the main screen before
        // super.onBackPressed finishes this one.
        if (effectManager.isEffectFragmentShowing(this)) {
            localVideoManger.stopLocalVideo();
            effectManager.previewOrHideEffectFragment(this, R.id.fl_effects_container, false, null);
            localVideoManger.startLocalVideo(layoutVideoPreview, callMeetingParam.isVideoMute(), callMeetingParam.isAudioMute(), meetingEngine.getMeetingCallback().getUserInfo());
        } else if (feedbackWebFragment != null && feedbackWebFragment.isAdded()) {
            ActivityUtils.showOrHideFragment(getSupportFragmentManager(), feedbackWebFragment, 0, false, "WebPageFragment");
        } else {
            finishPreview();
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityDestroy() {
        super.onActivityDestroy();
        logger.info("destroy isJoinMeeting: " + isJoinMeeting);
        makeCallManager.release();
        makeCallManager = null;
        localVideoManger.stopLocalVideo();
        localVideoManger.release();
        unregisterReceiver(receiver);
        apiRepository.removeApiCallback();
        XYRTCEngineEx.getInstance().removeHandler(eventHandler);
    }

    /**
     * The live data values 1, 0 and 8 map to portrait, landscape and reverse landscape. Each
     * branch applies the same engine value to both camera and physical screen orientation; any
     * other value is ignored. When the device's rotation setting reports off, nothing changes.
     */
    private void addOrientationListener(AppCompatActivity activity) {
        if (orientationLiveData == null) {
            orientationLiveData = new ScreenOrientationLiveData(activity);
        }
        orientationLiveData.observe(activity, integer -> {
            //配置部分平板屏幕旋转，如果为关闭禁止视频适配横竖屏
            if (!DeviceUtis.isRotateOff(activity)) {
                if (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT == integer.intValue()) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    XYRTCEngineEx.getInstance().setCameraOrientation(3);
                    XYRTCEngineEx.getInstance().setPhysicalScreenOrientation(3);
                } else if (integer.intValue() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    XYRTCEngineEx.getInstance().setCameraOrientation(0);
                    XYRTCEngineEx.getInstance().setPhysicalScreenOrientation(0);
                } else if (ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE == integer.intValue()) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    XYRTCEngineEx.getInstance().setCameraOrientation(2);
                    XYRTCEngineEx.getInstance().setPhysicalScreenOrientation(2);
                }
            }
        });
    }

    /**
     * Maps display rotation to the engine values used by the tablet listener: 90 gives 0 (the
     * landscape branch), 270 gives 2 (reverse landscape), and 0 or 180 give 3 (portrait).
     */
    private void setInitCameraOrientation() {
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_90:
                XYRTCEngineEx.getInstance().setCameraOrientation(0);
                XYRTCEngineEx.getInstance().setPhysicalScreenOrientation(0);
                break;
            case Surface.ROTATION_270:
                XYRTCEngineEx.getInstance().setCameraOrientation(2);
                XYRTCEngineEx.getInstance().setPhysicalScreenOrientation(2);
                break;
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                XYRTCEngineEx.getInstance().setCameraOrientation(3);
                XYRTCEngineEx.getInstance().setPhysicalScreenOrientation(3);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStartFeedback(String imgPath) {
        super.onStartFeedback(imgPath);
        ensureFeedbackWebPage();
        Bundle arguments = feedbackWebFragment.getArguments();
        if (arguments == null) {
            arguments = new Bundle();
        }
        arguments.putString("web_url", XYRTCEngineEx.getInstance().getServerConfig().getAppFeedbackUrl());
        arguments.putInt("web_in_meeting", 1);
        arguments.putString("web_key_title", getString(R.string.xy_feedback));
        arguments.putString("web_feedback_img_path", imgPath);
        feedbackWebFragment.setArguments(arguments);
        ActivityUtils.showOrHideFragment(getSupportFragmentManager(), feedbackWebFragment, android.R.id.content, true, "WebPageFragment");
    }

    /**
     * Creates the feedback fragment only once. Its listener bridges page requests to the meeting
     * callback, the preferences and the engine.
     */
    private void ensureFeedbackWebPage() {
        if (feedbackWebFragment != null) {
            return;
        }
        feedbackWebFragment = new FeedbackWebFragment();
        feedbackWebFragment.setWebPageListener(new FeedbackWebFragment.FeedbackWebPageListener() {
            @Override
            public void onSubmitFeedback(String text, String feedbackLogUrl) {
                // The upload form uses the display name with spaces removed in two fields, the SDK
                // level as a string and the current time. The device type is "AndroidApp" or
                // "AndroidSDK" depending on isJalrovikApp.
                String deviceModel = Build.MODEL;
                XYUserInfo xyUserInfo = meetingEngine.getMeetingCallback().getUserInfo();
                LogFormData formData = new LogFormData(
                        text, xyUserInfo.deviceSn, String.valueOf(xyUserInfo.userId),
                        String.valueOf(xyUserInfo.deviceId),
                        xyUserInfo.displayName.replace(" ", ""), xyUserInfo.displayName.replace(" ", ""), "userSubmit",
                        xyUserInfo.account, xyUserInfo.cellPhone, VersionUtil.getAppVersionName(VideoPreviewActivity.this),
                        "" + Build.VERSION.SDK_INT, System.currentTimeMillis(), feedbackLogUrl, deviceModel
                );
                formData.setDeviceType(XYRTCEngineEx.getInstance().isJalrovikApp() ? "AndroidApp" : "AndroidSDK");
                XYUploadLogManager.uploadXyLog(VideoPreviewActivity.this, formData);
            }

            @Override
            public void onRequestStoragePermission(final PermissionRequestCallback callback) {
                // Forwards the gallery permission result unchanged to the page's callback.
                PermissionUtils.requestGallery(VideoPreviewActivity.this, new PermissionRequestCallback() {
                    @Override
                    public void onResult(boolean hasPermission) {
                        callback.onResult(hasPermission);
                    }
                }, forbidScreenShot());
            }

            @Override
            public void initWebAdditionalParameters(Map<String, Object> webParamMap) {
                // The host is parsed from the configured web server URL; a malformed URL is
                // rethrown unchecked, so the page gets no parameters in that case.
                String webServerHost = null;
                try {
                    webServerHost = new URL(XYRTCEngineEx.getInstance().getServerConfig().getWebServerUrl()).getHost();
                } catch (MalformedURLException e) {
                    throw new RuntimeException(e);
                }
                webParamMap.put("securityKey", meetingEngine.getMeetingCallback().getUserInfo().securityKey);
                webParamMap.put("host", webServerHost);
                webParamMap.put("customizedkey", XYRTCEngineEx.getInstance().getCustomizedKey());
            }

            @Override
            public boolean isForbidScreenshotRecording() {
                return forbidScreenShot();
            }

            @Override
            public void makeSystemPhoneCall(FragmentActivity activity, String dstNumber) {
                meetingEngine.getMeetingCallback().makeSystemPhoneCall(activity, dstNumber, forbidScreenShot());
            }

            @Override
            public void makeMeetingCall(FragmentActivity activity, String dstNumber, boolean isLogin, boolean isInMeeting) {
                meetingEngine.getMeetingCallback().makeMeetingCall(activity, dstNumber, isLogin, isInMeeting, forbidScreenShot());
            }

            @Override
            public void loadInternalWebPage(FragmentActivity activity, String url) {
                meetingEngine.getMeetingCallback().loadInternalWebPage(activity, url);
            }

            @Override
            public void loadBrowserWebPage(FragmentActivity activity, String url) {
                meetingEngine.getMeetingCallback().loadBrowserWebPage(activity, url);
            }

            @Override
            public void setWebCacheData(String key, String value) {
                meetingPreference.setWebCacheData(key, value);
            }

            @Override
            public String getWebCacheData(String key) {
                return meetingPreference.getWebCacheData(key);
            }

            @Override
            public String getApiGatewayParams(boolean newApiGateway) {
                // true selects the V2 gateway parameters; false selects the original ones.
                if (newApiGateway) {
                    return XYRTCEngineEx.getInstance().getApiGatewayParamsV2();
                } else {
                    return XYRTCEngineEx.getInstance().getApiGatewayParams();
                }
            }

            @Override
            public void onBackPressed() {
                // Runs the interface's own back handling, then hides the page from
                // android.R.id.content.
                super.onBackPressed();
                ActivityUtils.showOrHideFragment(getSupportFragmentManager(), feedbackWebFragment, android.R.id.content, false, "WebPageFragment");
            }
        });
    }


    /**
     * A finish broadcast marks isJoinMeeting and closes the screen. Screen off disables the camera
     * preview and unlock re-enables it, both only when video is unmuted and a camera manager
     * exists, so a muted preview is never turned on.
     */
    class VideoPreviewReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("action.finish.video.preview".equals(action)) {
                isJoinMeeting = true;
                finish();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                if (!callMeetingParam.isVideoMute() && CameraPreviewManager.getCameraManager() != null) {
                    CameraPreviewManager.getCameraManager().setPreviewEnabled(false);
                }
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                if (!callMeetingParam.isVideoMute() && CameraPreviewManager.getCameraManager() != null) {
                    CameraPreviewManager.getCameraManager().setPreviewEnabled(true);
                }
            }
        }
    }

}
