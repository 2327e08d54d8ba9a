/*
 * Runs the meeting settings screen, keeping a set of switches and rows in sync with stored
 * preferences and the RTC engine. bindLayoutView resolves settingsCallback and looks up every
 * view, initData reads saved values into the switches and then attaches listeners, and
 * loadUiConfigResource decides which rows are visible. Most switches and their listeners are wired
 * only when the engine reports a logged-in state; toggles write to meetingPreference, often keyed
 * by userInfo.userId, and some also call XYRTCEngine, XYRTCEngineEx or settingsCallback. On each
 * resume the site-path list is requested again, and the inner callback turns the result into the
 * text of tvSitePathSelect.
 */
package com.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;

import com.api.SettingsFactory;
import com.base.BaseSettingActivity;
import com.info.TypeDefine;
import com.velverex.SettingsViewModel;
import com.jalrovik.base.uikit.dialog.DoubleButtonDialog;
import com.jalrovik.base.uikit.utils.BaseUtils;
import com.jalrovik.base.uikit.utils.DeviceUtis;
import com.jalrovik.base.uikit.utils.OnSingleClickListener;
import com.jalrovik.base.uikit.view.StatusBarUtils;
import com.jalrovik.base.uikit.view.XYSwitch;
import com.jalrovik.base.uikit.view.vector.XYVectorDrawableCompat;
import com.jalrovik.base.xyapp.utils.PermissionUtils;
import com.jalrovik.base.xyapp.view.NoticePermissionView;
import com.jalrovik.base.xyapp.view.TipViewPopWindow;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.XYRTCEngine;
import io.jalrovik.rtc.callback.ApiResultCallback;
import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.model.http.SitePath;
import io.jalrovik.rtc.model.http.SitePathInfo;
import io.jalrovik.rtc.utils.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Settings activity built on BaseSettingActivity with a SettingsViewModel; it uses
 * settingsCallback, meetingPreference, userInfo, config and logger from the base class.
 */
public class WarppedSettingActivity extends BaseSettingActivity<SettingsViewModel> {
    public static final int RESULT_CODE = 1;

    private RelativeLayout titleLayout;
    private ImageView imageBackClose;
    private TextView tvCentetTitle;
    private TextView tvLeftTitle;
    private TextView tvMidTitle;
    private TextView tvTitleRight;
    private RelativeLayout relaMore;
    private CardView cardViewAudio;
    private RelativeLayout actionItemMute;
    private TextView tvMuteMeeting;
    private XYSwitch switchMuteMeeting;
    private RelativeLayout actionItemSpeakerDevice;
    private TextView tvMeetingDeviceSpeaker;
    private XYSwitch switchMeetingDeviceSpeaker;
    private XYSwitch switchFloatMic;
    private RelativeLayout actionItemEchoCancel;
    private XYSwitch autoEchoCancelSwitch;
    private ConstraintLayout layoutAudioNoise;
    private ImageView imageExplainAudioNoise;
    private XYSwitch switchAudioNoise;
    private ConstraintLayout layoutVoiceStrong;
    private TextView tvVoicePrintState;
    private RelativeLayout layoutCancelMuteAudio;
    private ImageView imageCancleAudioMute;
    private XYSwitch switchCancleAudioMute;
    private CardView cardViewVideo;
    private RelativeLayout actionItemCloseCamera;
    private XYSwitch switchCloseCamera;
    private RelativeLayout actionItemVideoPreview;
    private XYSwitch videoPreviewJoinSwitch;
    private ConstraintLayout rlSpecialEffectsSetting, rlSpecialEffectsDarkScene, rlAppNoiseSetting;
    private ImageView imageExplainDarkScene, imageExplainVideoNoise;
    private TextView tvEffectDarkSceneMode, tvAppNoise;
    private TextView titleGeneral;
    private RelativeLayout layoutSpeakerSettings;
    private XYSwitch switchSpeakers;
    private RelativeLayout setCreateMeetingContainer;
    private XYSwitch switchShowCreateMeeting;
    private RelativeLayout actionItemBroadcastLocalNameplate;
    private XYSwitch switchBroadcastLocalNameplate;
    private RelativeLayout actionItemReceiveMessage;
    private XYSwitch switchMessage;
    private RelativeLayout actionItemWifiUpdate;
    private XYSwitch wifiUpdateSwitch;
    private ConstraintLayout actionItemSavenetmode;
    private ImageView imageExplainNetNoise;
    private XYSwitch saveNetModeSwitch;
    private ConstraintLayout rlAppLanguageSetting;
    private TextView tvAppLanguageSelected;
    private RelativeLayout setServerContainer;
    private RelativeLayout setAgentContainer;
    private ConstraintLayout netTestingContainer;
    private TextView tvSitePathSelect;
    private RelativeLayout actionAboutnemo;
    private RelativeLayout rlVideoFlip;
    private XYSwitch swVideoFlip;
    private CardView logoutCardView;
    private TextView logout;
    private NoticePermissionView noticePermission;

    /**
     * Rebuilt on every setVoiceprintState run that gets past the AE_PSE support check, then shown
     * in imageVoiceBeat.
     */
    private Drawable imageVoiceBeatDrawable;
    private ImageView imageVoiceBeat;
    /**
     * Created only in initData when logged in, passed to getSitePaths on every logged-in resume,
     * and set to null in onActivityDestroy.
     */
    private InitSitePathApiCallback sitePathApiCallback;

    @Override
    protected void bindLayoutView(Bundle savedInstanceState) {
        StatusBarUtils.fitWhite(this);
        if (settingsCallback == null) {
            settingsCallback = new SettingsFactory().get(this).getSettingsCallback();
        }
        super.bindLayoutView(savedInstanceState);
        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        imageBackClose = (ImageView) findViewById(R.id.image_back_close);
        tvCentetTitle = (TextView) findViewById(R.id.tv_centet_title);
        tvLeftTitle = (TextView) findViewById(R.id.tv_left_title);
        tvMidTitle = (TextView) findViewById(R.id.tv_mid_title);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        relaMore = (RelativeLayout) findViewById(R.id.rela_more);
        cardViewAudio = (CardView) findViewById(R.id.cardView_audio);
        actionItemMute = (RelativeLayout) findViewById(R.id.action_item_mute);
        tvMuteMeeting = (TextView) findViewById(R.id.tv_mute_meeting);
        switchMuteMeeting = (XYSwitch) findViewById(R.id.switch_mute_meeting);
        actionItemSpeakerDevice = (RelativeLayout) findViewById(R.id.action_item_speaker_device);
        tvMeetingDeviceSpeaker = (TextView) findViewById(R.id.tv_meeting_device_speaker);
        switchMeetingDeviceSpeaker = (XYSwitch) findViewById(R.id.switch_meeting_device_speaker);
        switchFloatMic = (XYSwitch) findViewById(R.id.switch_float_mic);
        actionItemEchoCancel = (RelativeLayout) findViewById(R.id.action_item_echo_cancel);
        autoEchoCancelSwitch = (XYSwitch) findViewById(R.id.auto_echo_cancel_switch);
        layoutAudioNoise = (ConstraintLayout) findViewById(R.id.layout_audio_noise);
        imageExplainAudioNoise = (ImageView) findViewById(R.id.image_explain_audio_noise);
        switchAudioNoise = (XYSwitch) findViewById(R.id.switch_audio_noise);
        layoutVoiceStrong = (ConstraintLayout) findViewById(R.id.layout_voice_strong);
        tvVoicePrintState = (TextView) findViewById(R.id.tv_voice_print_state);
        layoutCancelMuteAudio = (RelativeLayout) findViewById(R.id.layout_cancel_mute_audio);
        imageCancleAudioMute = (ImageView) findViewById(R.id.image_cancle_audio_mute);
        switchCancleAudioMute = (XYSwitch) findViewById(R.id.switch_cancle_audio_mute);
        cardViewVideo = (CardView) findViewById(R.id.cardView_video);
        actionItemCloseCamera = (RelativeLayout) findViewById(R.id.action_item_close_camera);
        switchCloseCamera = (XYSwitch) findViewById(R.id.switch_close_camera);
        actionItemVideoPreview = (RelativeLayout) findViewById(R.id.action_item_video_preview);
        videoPreviewJoinSwitch = (XYSwitch) findViewById(R.id.video_preview_join_switch);
        rlSpecialEffectsSetting = (ConstraintLayout) findViewById(R.id.rl_special_effects_setting);
        rlVideoFlip = (RelativeLayout) findViewById(R.id.rl_video_flip);
        swVideoFlip = (XYSwitch) findViewById(R.id.sw_video_flip);

        rlSpecialEffectsDarkScene = (ConstraintLayout) findViewById(R.id.rl_special_effects_dark_scene);
        imageExplainDarkScene = (ImageView) findViewById(R.id.image_explain_dark_scene);
        tvEffectDarkSceneMode = (TextView) findViewById(R.id.tv_effect_dark_scene_mode);
        rlAppNoiseSetting = (ConstraintLayout) findViewById(R.id.rl_app_noise_setting);
        imageExplainVideoNoise = (ImageView) findViewById(R.id.image_explain_video_noise);
        tvAppNoise = (TextView) findViewById(R.id.tv_app_noise);

        titleGeneral = (TextView) findViewById(R.id.title_general);
        layoutSpeakerSettings = (RelativeLayout) findViewById(R.id.layout_speaker_settings);
        switchSpeakers = (XYSwitch) findViewById(R.id.switch_speakers);
        setCreateMeetingContainer = (RelativeLayout) findViewById(R.id.set_create_meeting_container);
        switchShowCreateMeeting = (XYSwitch) findViewById(R.id.switch_show_create_meeting);
        actionItemBroadcastLocalNameplate = (RelativeLayout) findViewById(R.id.action_item_broadcast_local_nameplate);
        switchBroadcastLocalNameplate = (XYSwitch) findViewById(R.id.switch_broadcast_local_nameplate);
        actionItemReceiveMessage = (RelativeLayout) findViewById(R.id.action_item_receive_message);
        switchMessage = (XYSwitch) findViewById(R.id.switch_message);
        actionItemWifiUpdate = (RelativeLayout) findViewById(R.id.action_item_wifi_update);
        wifiUpdateSwitch = (XYSwitch) findViewById(R.id.wifi_update_switch);
        actionItemSavenetmode = (ConstraintLayout) findViewById(R.id.action_item_savenetmode);
        imageExplainNetNoise = (ImageView) findViewById(R.id.image_explain_net_noise);
        saveNetModeSwitch = (XYSwitch) findViewById(R.id.save_net_mode_switch);
        rlAppLanguageSetting = (ConstraintLayout) findViewById(R.id.rl_app_language_setting);
        tvAppLanguageSelected = (TextView) findViewById(R.id.tv_app_language_selected);

        setServerContainer = (RelativeLayout) findViewById(R.id.set_server_container);
        setAgentContainer = (RelativeLayout) findViewById(R.id.set_agent_container);
        netTestingContainer = (ConstraintLayout) findViewById(R.id.net_testing_container);
        tvSitePathSelect = (TextView) findViewById(R.id.tv_site_path_select);
        actionAboutnemo = (RelativeLayout) findViewById(R.id.action_aboutnemo);
        logoutCardView = (CardView) findViewById(R.id.logout_cardView);
        logout = (TextView) findViewById(R.id.logout);
        noticePermission = (NoticePermissionView) findViewById(R.id.notice_permission);
        imageVoiceBeat = (ImageView) findViewById(R.id.image_voice_beat);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xy_activity_warpped_setting;
    }

    @Override
    protected void initData() {
        super.initData();

        tvCentetTitle.setText(getString(R.string.xy_action_settings));
        imageBackClose.setOnClickListener(v -> finish());

        // Read once here; the about click keeps passing this captured value even if the login
        // state changes while the screen is open.
        boolean loginState = XYRTCEngineEx.getInstance().isLoginState();
        actionAboutnemo.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                settingsCallback.gotoAbout(WarppedSettingActivity.this, loginState);
            }
        });

        // When logged out, none of these switches get an initial value or a listener, and
        // sitePathApiCallback stays null; loadUiConfigResource hides most of their rows in that
        // state.
        if (loginState) {
            sitePathApiCallback = new InitSitePathApiCallback();

            // The four switches below get their stored values here, before their listeners are
            // attached further down, so loading a value does not write it back or notify
            // settingsCallback.
            switchMuteMeeting.setChecked(meetingPreference.enableMuteMic());
            switchMeetingDeviceSpeaker.setChecked(meetingPreference.isMeetingDeviceSpeakerOff());
            switchFloatMic.setChecked(meetingPreference.enableFloatMic());
            switchSpeakers.setChecked(meetingPreference.enableUiSpeakers());
            boolean enableBroadcastFace = meetingPreference.broadcastLocalFace();
            switchBroadcastLocalNameplate.setChecked(enableBroadcastFace);
            // Each change is saved first, then sent to the engine through enableElectronicBadge so
            // it takes effect without waiting for the next join.
            switchBroadcastLocalNameplate.setOnCheckedChangeListener((buttonView, isChecked) -> {
                meetingPreference.setBroadcastLocalFace(isChecked);
                XYRTCEngine.getInstance().enableElectronicBadge(isChecked);
            });
            boolean previewBeforeJoin = meetingPreference.previewBeforeJoin();
            videoPreviewJoinSwitch.setChecked(previewBeforeJoin);
            videoPreviewJoinSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                meetingPreference.setPreviewBeforeJoin(isChecked);
            });

            swVideoFlip.setChecked(meetingPreference.isLocalVideoFlip());
            swVideoFlip.setOnCheckedChangeListener((buttonView, isChecked) -> meetingPreference.saveLocalVideoFlip(isChecked));

            // setChecked runs before the listener is attached, so the stored value is not written
            // back on load.
            autoEchoCancelSwitch.setChecked(meetingPreference.isAutoEchoCancelOpen());
            autoEchoCancelSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // Skips the write when the new state equals the stored one, so a toggle that
                // changes nothing does not call saveAutoEchoCancelOpen again.
                if (isChecked == meetingPreference.isAutoEchoCancelOpen()) {
                    return;
                }
                meetingPreference.saveAutoEchoCancelOpen(isChecked);
            });
            switchCloseCamera.setChecked(meetingPreference.enableCloseCamera());
            switchCloseCamera.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // Turning the option on also sets the per-user setIsHasSetMute flag to true;
                // turning it off leaves that flag as it was. settingsCallback is told in both
                // cases.
                meetingPreference.setEnableCloseCamera(isChecked);
                if (isChecked) {
                    meetingPreference.setIsHasSetMute(userInfo.userId, true);
                }
                settingsCallback.updateSwitchMuteCamera(isChecked);
            });

            switchMuteMeeting.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // Same pattern as the camera switch: enabling sets the per-user has-set-mute flag,
                // and the new state always goes to updateSwitchMuteAudio.
                meetingPreference.setEnableMuteMic(isChecked);
                if (isChecked) {
                    meetingPreference.setIsHasSetMute(userInfo.userId, true);
                }
                settingsCallback.updateSwitchMuteAudio(isChecked);
            });
            switchMeetingDeviceSpeaker.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // Checked means the meeting-device speaker preference is stored as off, because
                // the value goes straight into setMeetingDeviceSpeakerOff.
                meetingPreference.setMeetingDeviceSpeakerOff(isChecked);
                settingsCallback.updateSwitcMeetingDeviceSpeaker(isChecked);
            });
            // Float mic and UI speakers only persist the value; nothing is sent to the engine or
            // to settingsCallback.
            switchFloatMic.setOnCheckedChangeListener((buttonView, isChecked) -> meetingPreference.setEnableFloatMic(isChecked));
            switchSpeakers.setOnCheckedChangeListener((buttonView, isChecked) -> meetingPreference.setEnableUiSpeakers(isChecked));
            wifiUpdateSwitch.setChecked(meetingPreference.enableWiFiAutoUpdate());
            wifiUpdateSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> meetingPreference.setEnableWiFiAutoUpdate(isChecked));
            // The message, cancel-audio-mute, audio-noise, create-meeting and save-net-mode
            // settings are stored per user id, so another account on the same device keeps its own
            // values.
            switchMessage.setChecked(meetingPreference.isReceiveMessage(userInfo.userId));
            switchMessage.setOnCheckedChangeListener((buttonView, isChecked) -> meetingPreference.saveReceiveMessage(userInfo.userId, isChecked));

            switchCancleAudioMute.setChecked(meetingPreference.isCancleAudioMute(userInfo.userId));
            switchCancleAudioMute.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // Saved per user, then applied through enableUnmuteQuery on the engine extension.
                meetingPreference.saveCancleAudioMute(userInfo.userId, isChecked);
                XYRTCEngineEx.getInstance().enableUnmuteQuery(isChecked);
            });

            switchAudioNoise.setChecked(meetingPreference.getAudioNoise(userInfo.userId));
            switchAudioNoise.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // Saved per user, then applied at once through setAIDenoiseEnabled.
                meetingPreference.setAudioNoise(userInfo.userId, isChecked);
                XYRTCEngineEx.getInstance().setAIDenoiseEnabled(isChecked);
            });

            switchShowCreateMeeting.setChecked(meetingPreference.isShowCreateMeeting(userInfo.userId));
            switchShowCreateMeeting.setOnCheckedChangeListener((buttonView, isChecked) -> meetingPreference.saveShowCreateMeeting(userInfo.userId, isChecked));

            // Each info icon opens a new tip pop-up anchored to itself, showing the string
            // resource given here.
            imageCancleAudioMute.setOnClickListener(view -> showExplainPopWindow(view, R.string.xy_str_confim_cancel_audio_mute));
            imageExplainAudioNoise.setOnClickListener(view -> showExplainPopWindow(view, R.string.xy_str_audio_noise_desc));
            imageExplainVideoNoise.setOnClickListener(view -> showExplainPopWindow(view, R.string.xy_str_video_noise_desc));
            imageExplainDarkScene.setOnClickListener(view -> showExplainPopWindow(view, R.string.xy_str_effect_dark_scene_desc));
            imageExplainNetNoise.setOnClickListener(view -> showExplainPopWindow(view, R.string.xy_save_net_promot_close));
            // The logout row only opens a confirmation dialog; the actual logout happens in the
            // dialog's primary button.
            logout.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    logoutPrompt();
                }
            });

            // Opens the network test screen; loadUiConfigResource shows this row only when
            // config.showNetworkTest is set.
            netTestingContainer.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    Intent intent = new Intent(WarppedSettingActivity.this, NetworkTestingActivity.class);
                    startActivity(intent);
                }
            });

            // noise_reduction
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.O) || (!XYRTCEngine.getInstance().isSupportMediaFun("VIRTUAL_BG"))) {
                // Hidden below API 26 or when the engine does not report VIRTUAL_BG support. The
                // click listener is attached either way, but a GONE view gets no clicks.
                rlAppNoiseSetting.setVisibility(View.GONE);
            }
            // If camera permission is missing, an explanation notice is shown first. The camera
            // request always follows, and its result hides the notice whether or not access was
            // granted. The effect screen opens with "video_noise_reduction" only on a grant. The
            // two effect rows below follow the same steps with a different key.
            rlAppNoiseSetting.setOnClickListener(view -> {
                if (!PermissionUtils.isCameraPermission(WarppedSettingActivity.this)) {
                    noticePermission.setContentTitle(
                            getString(R.string.xy_str_camera_permission_tip),
                            PermissionUtils.getVideoInfoDescribe(WarppedSettingActivity.this, null));
                    noticePermission.setNoticePermissionVisible(true, Manifest.permission.CAMERA);
                }
                PermissionUtils.requestCamera(WarppedSettingActivity.this, isGranted -> {
                    if (isGranted) {
                        settingsCallback.gotoEffectSettingActivity(WarppedSettingActivity.this, "video_noise_reduction");
                    }
                    noticePermission.setNoticePermissionVisible(false, Manifest.permission.CAMERA);
                }, forbidScreenShot());
            });

            // effect_setting
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.O) || (!XYRTCEngine.getInstance().isSupportMediaFun("VIRTUAL_BG"))) {
                // Uses the same API-level and VIRTUAL_BG test as the noise row above.
                rlSpecialEffectsSetting.setVisibility(View.GONE);
            }
            rlSpecialEffectsSetting.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    if (!PermissionUtils.isCameraPermission(WarppedSettingActivity.this)) {
                        noticePermission.setContentTitle(
                                getString(R.string.xy_str_camera_permission_tip),
                                PermissionUtils.getVideoInfoDescribe(WarppedSettingActivity.this, null));
                        noticePermission.setNoticePermissionVisible(true, Manifest.permission.CAMERA);
                    }
                    PermissionUtils.requestCamera(WarppedSettingActivity.this, isGranted -> {
                        if (isGranted) {
                            // Same permission flow; the key "effect_virtual_bg&beauty" selects
                            // which page the effect screen shows.
                            settingsCallback.gotoEffectSettingActivity(WarppedSettingActivity.this, "effect_virtual_bg&beauty");
                        }
                        noticePermission.setNoticePermissionVisible(false, Manifest.permission.CAMERA);
                    }, forbidScreenShot());
                }
            });

            // dark scene
            if (!XYRTCEngine.getInstance().isSupportMediaFun("VIRTUAL_BG")) {
                // Unlike the two rows above, this one has no API-level check and depends only on
                // VIRTUAL_BG support.
                rlSpecialEffectsDarkScene.setVisibility(View.GONE);
            }
            rlSpecialEffectsDarkScene.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    if (!PermissionUtils.isCameraPermission(WarppedSettingActivity.this)) {
                        noticePermission.setContentTitle(
                                getString(R.string.xy_str_camera_permission_tip),
                                PermissionUtils.getVideoInfoDescribe(WarppedSettingActivity.this, null));
                        noticePermission.setNoticePermissionVisible(true, Manifest.permission.CAMERA);
                    }
                    PermissionUtils.requestCamera(WarppedSettingActivity.this, isGranted -> {
                        if (isGranted) {
                            // Same permission flow as the other effect rows, with the key
                            // "effect_dark_scene".
                            settingsCallback.gotoEffectSettingActivity(WarppedSettingActivity.this, "effect_dark_scene");
                        }
                        noticePermission.setNoticePermissionVisible(false, Manifest.permission.CAMERA);
                    }, forbidScreenShot());
                }
            });

            // Loaded per user before the listener is attached, so loading a value does not run
            // updateLocalConfig.
            saveNetModeSwitch.setChecked(meetingPreference.isSaveNetModeOpen(userInfo.userId));
            saveNetModeSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked == meetingPreference.isSaveNetModeOpen(userInfo.userId)) {
                    // 状态未变化时不重复处理
                    return;
                }
                // Saves the per-user flag and, on a mobile network only, pushes new bandwidth
                // limits to the engine.
                updateLocalConfig(isChecked);
            });

        }

        // The language row is wired in both login states; whether it is shown depends only on
        // isJalrovikApp in loadUiConfigResource.
        tvAppLanguageSelected.setText(config.currentLangText);
        rlAppLanguageSetting.setOnClickListener(view -> settingsCallback.showAppLanguageDialog(WarppedSettingActivity.this, forbidScreenShot()));

        // The server, proxy and voice-enhance rows are also wired regardless of login; their
        // visibility comes from config flags and engine support.
        setServerContainer.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                settingsCallback.gotoSetServer(WarppedSettingActivity.this);
            }
        });
        setAgentContainer.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent intent = new Intent(WarppedSettingActivity.this, SocketSettingActivity.class);
                startActivity(intent);
            }
        });

        // Opens the voice-enhance screen; the row is shown only when setVoiceprintState finds that
        // support, the callback flag and model readiness all agree.
        layoutVoiceStrong.setOnClickListener(v -> startActivity(new Intent(WarppedSettingActivity.this, XYSoundEnhanceActivity.class)));

        // Called last so every view already has its listener before rows are shown or hidden.
        loadUiConfigResource();
    }

    @Override
    protected void loadUiConfigResource() {
        super.loadUiConfigResource();
        boolean loginState = XYRTCEngineEx.getInstance().isLoginState();
        boolean isJalrovikApp = XYRTCEngineEx.getInstance().isJalrovikApp();
        // The dark-scene and noise summaries are filled only when logged in, matching the rows
        // that initData wires.
        if (loginState) {
            tvEffectDarkSceneMode.setText(getDarkModeText(WarppedSettingActivity.this));
            tvAppNoise.setText(getNoiseModeText(WarppedSettingActivity.this));
        }

        cardViewAudio.setVisibility(loginState ? View.VISIBLE : View.GONE);
        cardViewVideo.setVisibility(loginState ? View.VISIBLE : View.GONE);
        titleGeneral.setVisibility(loginState ? View.VISIBLE : View.GONE);
        layoutSpeakerSettings.setVisibility(loginState ? View.VISIBLE : View.GONE);
        actionItemSavenetmode.setVisibility(loginState ? View.VISIBLE : View.GONE);
        actionAboutnemo.setVisibility(loginState ? View.GONE : View.VISIBLE);
        // Network test needs both a login and config.showNetworkTest.
        netTestingContainer.setVisibility(loginState && config.showNetworkTest ? View.VISIBLE : View.GONE);
        actionItemBroadcastLocalNameplate.setVisibility(loginState && config.isOpenOrCloseFace ? View.VISIBLE : View.GONE);
        // Shown when logged in and either the per-user aiDenoise value is true or the app is not
        // the isJalrovikApp build. For example, in the isJalrovikApp build with aiDenoise false the
        // row stays hidden.
        layoutAudioNoise.setVisibility(loginState && (meetingPreference.aiDenoise(userInfo.userId) || !isJalrovikApp) ? View.VISIBLE : View.GONE);
        boolean isTempUser = userInfo.tempUser;
        // Temporary users never see the create-meeting option, even when the config enables it.
        setCreateMeetingContainer.setVisibility(loginState && config.isEnableMainCreateMeetingSetting && !isTempUser ? View.VISIBLE : View.GONE);
        // The site-path text shows only if the engine reports road selection; its content comes
        // later, from the callback started on resume.
        tvSitePathSelect.setVisibility(loginState && XYRTCEngineEx.getInstance().isSelectRoad() ? View.VISIBLE : View.GONE);
        // The server row depends on config and the isJalrovikApp build, not on login, so it can
        // appear on the logged-out screen.
        setServerContainer.setVisibility(config.showServerConfig && isJalrovikApp ? View.VISIBLE : View.GONE);

        layoutCancelMuteAudio.setVisibility(loginState && isJalrovikApp ? View.VISIBLE : View.GONE);
        actionItemVideoPreview.setVisibility(loginState && isJalrovikApp ? View.VISIBLE : View.GONE);
        actionItemReceiveMessage.setVisibility(loginState && isJalrovikApp ? View.VISIBLE : View.GONE);
        actionItemWifiUpdate.setVisibility(loginState && isJalrovikApp ? View.VISIBLE : View.GONE);
        rlAppLanguageSetting.setVisibility(isJalrovikApp ? View.VISIBLE : View.GONE);
        logoutCardView.setVisibility(loginState && !isJalrovikApp ? View.VISIBLE : View.GONE);
        // These two rows are always set to visible here; whether they are on screen still depends
        // on their containers in the layout.
        actionItemMute.setVisibility(View.VISIBLE);
        actionItemCloseCamera.setVisibility(View.VISIBLE);
        // Tablets hide the meeting-device speaker row.
        actionItemSpeakerDevice.setVisibility(DeviceUtis.isTabletDevice(WarppedSettingActivity.this) ? View.GONE : View.VISIBLE);
        setAgentContainer.setVisibility(config.showProxySettings ? View.VISIBLE : View.GONE);
        // The voice-enhance row is decided last because its result can override the visibility of
        // layoutVoiceStrong.
        setVoiceprintState();

    }

    /**
     * Without AE_PSE support the row is hidden and the method returns before building the drawable
     * or setting the state text. Otherwise the row shows only when settingsCallback allows it and
     * the engine reports the model as ready.
     */
    private void setVoiceprintState() {
        boolean enhanceFunSupported = XYRTCEngine.getInstance().isSupportMediaFun("AE_PSE");
        if (!enhanceFunSupported) {
            layoutVoiceStrong.setVisibility(View.GONE);
            return;
        }

        imageVoiceBeatDrawable = XYVectorDrawableCompat.create(getResources(), R.drawable.xy_icon_beat, getTheme());
        imageVoiceBeat.setImageDrawable((XYVectorDrawableCompat) imageVoiceBeatDrawable);

        String ret = XYRTCEngineEx.getInstance().isAudioPseModelReady();
        logger.info("isAudioPseModelReady ret:" + ret);
        // Only the exact string "1" counts as ready; any other value, including null, hides the
        // row.
        boolean voicePrintReady = "1".equals(ret);
        layoutVoiceStrong.setVisibility(settingsCallback.getShowEnhancePeopleVoice() && voicePrintReady ? View.VISIBLE : View.GONE);
        // The on/off label follows openVoicePrint even when the row ends up hidden.
        boolean enableVoicePrint = meetingPreference.openVoicePrint();
        tvVoicePrintState.setText(getString(enableVoicePrint ? R.string.xy_str_on : R.string.xy_str_off));
    }

    private void logoutPrompt() {
        // The confirmation dialog respects forbidScreenShot, the same flag passed to the
        // permission and language flows.
        DoubleButtonDialog dialog = new DoubleButtonDialog.Builder()
                .setTitle(getString(R.string.xy_dialog_alert_title))
                .setContent(getString(R.string.xy_logout_prompt))
                .setForbidScreenShot(forbidScreenShot())
                .build();
        dialog.setOnDialogCallback(new DoubleButtonDialog.OnDialogCallback() {
            @Override
            public void onPrimaryButtonClicked(Button button) {
                settingsCallback.logout(WarppedSettingActivity.this);
            }

            @Override
            public void onSecondButtonClicked(Button button) {
            }
        });
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Added as a fragment with the tag "Exist". commitAllowingStateLoss lets the commit go
        // through even after the activity state has been saved, with the risk that the dialog is
        // not restored later.
        transaction.add(dialog, "Exist");
        transaction.commitAllowingStateLoss();
    }

    /**
     * Reads the stored dark-scene JSON as a string-to-string map. For example,
     * {"enable":"true","mode":"1"} gives the auto label, enable true with mode 2 or no mode gives
     * manual (mode defaults to 0), and enable false gives close. An empty stored string, or JSON
     * that parses to null, also falls through to the close label.
     */
    public String getDarkModeText(Context context) {
        String saveString = meetingPreference.getDarkSceneConfig();
        if (!TextUtils.isEmpty(saveString)) {
            Map<String, String> dbaMap = JsonUtil.toObject(saveString, TypeDefine.TYPE_STRING_STRING_MAP.getType());
            if (dbaMap != null) {
                boolean isOpen = BaseUtils.getBoolean(dbaMap.get("enable"));
                int modeValue = BaseUtils.toInt(dbaMap.get("mode"), 0);
                if (isOpen) {
                    //打开
                    if (modeValue == 1) {
                        //自动
                        return context.getString(R.string.xy_str_effect_dark_scene_auto);
                    } else {
                        //手动
                        return context.getString(R.string.xy_str_effect_dark_scene_manual);
                    }
                } else {
                    //关闭
                    return context.getString(R.string.xy_str_effect_dark_scene_close);
                }
            }
        }
        return context.getResources().getString(R.string.xy_str_effect_dark_scene_close);
    }

    /**
     * Only the "enable" key matters. Boolean.parseBoolean is true only for "true" in any case, so
     * "TRUE" shows on, while "1", "yes" or a missing key show off. An empty stored string goes
     * straight to off.
     */
    public String getNoiseModeText(Context context) {
        String saveString = meetingPreference.getNoiseConfig();
        if (!TextUtils.isEmpty(saveString)) {
            Map<String, String> map = JsonUtil.toObject(saveString, TypeDefine.TYPE_STRING_STRING_MAP.getType());
            boolean isOpen = Boolean.parseBoolean(map.get("enable"));

            Resources resources = context.getResources();
            return isOpen ? resources.getString(R.string.xy_str_on) : resources.getString(R.string.xy_str_off);
        }
        return context.getResources().getString(R.string.xy_str_off);
    }

    /**
     * A null result, which also arrives on API failure, or an empty current id shows the default
     * label. Otherwise the list is scanned for the entry whose id matches the current one.
     */
    private void initSitePathDesc(SitePathInfo info) {
        if (info == null) {
            tvSitePathSelect.setText(R.string.xy_str_settings_site_path_default);
            return;
        }
        String sitePathId = info.currentSitePathId;
        if (TextUtils.isEmpty(sitePathId)) {
            tvSitePathSelect.setText(R.string.xy_str_settings_site_path_default);
            return;
        }
        List<SitePath> list = info.sitePathList;
        for (int i = 0; i < list.size(); i++) {
            SitePath sitePath = list.get(i);
            if (sitePathId.equals(sitePath.getSitePathId())) {
                String pathType = getString(sitePath.getSitePathType() == 0 ? R.string.xy_str_settings_site_path_public : R.string.xy_str_settings_site_path_private);
                // The number is the 1-based list position. For example, a match at index 0 with
                // type 0 and network type 1 gives the public label, then "1:  ", the display name,
                // a space and the outer label. Any other type reads as private, and any other
                // network type as inner.
                String id = pathType + (i + 1) + ":  " + sitePath.getDisplayName() + " ";
                String networkType = getString(sitePath.getNetworkType() == 1 ? R.string.xy_str_settings_site_path_outer : R.string.xy_str_settings_site_path_inner);
                // The loop does not stop at a match, so if several entries share the id the last
                // one wins; with no match the previous text stays.
                tvSitePathSelect.setText(id + networkType);
            }
        }
    }

    /**
     * Builds a new pop-up on every tap and anchors it to the tapped icon, so nothing is cached
     * between taps.
     */
    private void showExplainPopWindow(View owner, int resId) {
        final TipViewPopWindow tipViewPopWindow = new TipViewPopWindow(this);
        tipViewPopWindow.setContent(getString(resId));
        tipViewPopWindow.showAtAnchorView(owner);
    }

    @Override
    protected void onActivityResume() {
        super.onActivityResume();
        boolean loginState = XYRTCEngineEx.getInstance().isLoginState();
        if (loginState) {
            XYRTCEngine.getInstance().getSitePaths(sitePathApiCallback);
            swVideoFlip.setChecked(meetingPreference.isLocalVideoFlip());
        }
    }

    /**
     * The per-user flag is always saved. Engine limits change only on a mobile network: on sets
     * both up and down to 500 * 1024 = 512000, off sets both to 10000 * 1024 = 10240000. They are
     * sent as one JSON object through setConfig, and on Wi-Fi the toggle is only stored.
     */
    private void updateLocalConfig(boolean isOpen) {
        meetingPreference.setSaveNetMode(userInfo.userId, isOpen);
        if (isMobileNetType()) {
            // Holds only the two DBA keys, so it is sized for two entries.
            Map<String, Object> config = new HashMap<>(2);
            if (isOpen) {
                config.put("KEY_DBA_UP_LINK_LIMIT", 500 * 1024L);
                config.put("KEY_DBA_DOWN_LINK_LIMIT", 500 * 1024L);
            } else {
                config.put("KEY_DBA_UP_LINK_LIMIT", 10000 * 1024L);
                config.put("KEY_DBA_DOWN_LINK_LIMIT", 10000 * 1024L);
            }
            String configStr = JsonUtil.toJson(config);
            XYRTCEngineEx.getInstance().setConfig(configStr);
        }
    }

    private boolean isMobileNetType() {
        // Returns false when there is no active network. It returns true only for the five
        // TYPE_MOBILE variants checked below, so Wi-Fi, Ethernet and other types count as
        // non-mobile.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info == null) {
            return false;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE ||
                info.getType() == ConnectivityManager.TYPE_MOBILE_DUN ||
                info.getType() == ConnectivityManager.TYPE_MOBILE_HIPRI ||
                info.getType() == ConnectivityManager.TYPE_MOBILE_MMS ||
                info.getType() == ConnectivityManager.TYPE_MOBILE_SUPL) {
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityDestroy() {
        super.onActivityDestroy();
        sitePathApiCallback = null;
    }

    /**
     * Inner class so it can call initSitePathDesc on this activity. Success renders the returned
     * info, and any failure renders through the null path, which shows the default label; the
     * error code and message are not used.
     */
    class InitSitePathApiCallback implements ApiResultCallback<SitePathInfo> {
        @Override
        public void onApiSuccess(SitePathInfo result) {
            initSitePathDesc(result);
        }

        @Override
        public void onApiFail(String errorCode, String errorMessage) {
            initSitePathDesc(null);
        }
    }

}
