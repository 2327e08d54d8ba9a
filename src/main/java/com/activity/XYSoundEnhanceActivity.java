/*
 * Drives a settings screen for a voice enhancement feature. It has a switch that turns the feature
 * on, and a record-state entry that leads to recording, viewing, updating and deleting a voice
 * sample. initData reads saved preferences into the view model, and the LiveData observers
 * registered just before it carry each change back to the views and save it to meetingPreference.
 * The view model asks for dialogs through a numeric dialog-type stream, and the activity keeps
 * those dialogs in fields that also stop one from being shown twice. Turning the switch on must
 * pass three checks in order: the model is ready, privacy consent is given, and the Bluetooth
 * connect permission is granted on newer Android.
 */
package com.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.base.BaseSettingActivity;
import com.dialog.XYBaseSoundDialog;
import com.dialog.XYSoundInfoDialog;
import com.dialog.XYSoundRecordDialog;
import com.dorreria.XYSoundEnhanceViewModel;
import com.info.XYTypeVoiceDialog;
import com.jalrovik.base.uikit.dialog.DoubleButtonDialog;
import com.jalrovik.base.uikit.dialog.ProgressDialog;
import com.jalrovik.base.uikit.dialog.SingleButtonDialog;
import com.jalrovik.base.uikit.sink.XYDrawable;
import com.jalrovik.base.uikit.toast.XYToast;
import com.jalrovik.base.uikit.utils.BaseUtils;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.base.uikit.view.StatusBarUtils;
import com.jalrovik.base.uikit.view.XYSwitch;
import com.jalrovik.base.xyapp.utils.PermissionUtils;
import com.jalrovik.base.xyapp.view.NoticePermissionView;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.model.meeting.InvitationInfo;

/**
 * The type parameter makes the base class's viewModel an XYSoundEnhanceViewModel, so every
 * viewModel call here reaches that type.
 */
public class XYSoundEnhanceActivity extends BaseSettingActivity<XYSoundEnhanceViewModel> {

    private TextView tvCenterTitle;
    private ImageView imageBackClose;
    private NoticePermissionView noticePermission;
    private XYSwitch switchEnhance;
    private TextView tvRecordState;
    /**
     * Container shown only while showVoicePrint is true; the first observer in
     * handleLiveDataObserve toggles it.
     */
    private ConstraintLayout layoutFeature;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_xysound_enhance;
    }

    @Override
    protected void bindLayoutView(Bundle savedInstanceState) {
        super.bindLayoutView(savedInstanceState);

        StatusBarUtils.fitWhite(this);

        tvCenterTitle = findViewById(R.id.tv_centet_title);
        imageBackClose = findViewById(R.id.image_back_close);
        noticePermission = findViewById(R.id.notice_permission);

        switchEnhance = findViewById(R.id.switch_enhance);

        tvRecordState = findViewById(R.id.tv_record_state);

        layoutFeature = findViewById(R.id.layout_feature);
    }

    @Override
    protected void initData() {
        super.initData();
        // Observers are attached before any value is pushed below, so every setValue and setter in
        // this method reaches the views and preferences through them.
        handleLiveDataObserve();

        handleListenerEvent();

        viewModel.init(userInfo.userId);

        // True only when the system language string is exactly en_US; any other value gives false.
        viewModel.englishLanguage.setValue("en_US".equals(BaseUtils.getSystemLanguage()));
        // Marks the screen as open in preferences; onDestroy writes false again.
        meetingPreference.saveInSoundEnhance(true);

        boolean showVoicePrint = meetingPreference.openVoicePrint();
        // Seeds the feature from the saved switch; the showVoicePrint observer then sets layout
        // visibility, switch state and the audio setting in one place.
        viewModel.showVoicePrint.setValue(showVoicePrint);
        tvCenterTitle.setText(getString(R.string.xy_str_voice_strong));

        // Two separate flags: enableRecordSound gates recording actions, while hasRecordSound
        // tells whether a sample already exists; the record-state click checks both.
        boolean enableRecordSound = meetingPreference.enableRecordSound();
        viewModel.setEnableRecordSound(enableRecordSound);

        boolean hasRecordSound = meetingPreference.hasRecordSound();
        viewModel.setHasRecordSound(hasRecordSound);

        String deviceName = meetingPreference.getHeadSetDeviceName();
        viewModel.setDeviceName(deviceName);
    }

    @Override
    protected void handleLiveDataObserve() {
        super.handleLiveDataObserve();

        // Every path that sets showVoicePrint ends here: the switch, the privacy dialog and the
        // permission result. Visibility, switch state and the audio setting therefore always
        // follow the same value.
        viewModel.showVoicePrint.observe(this, isEnable -> {
            layoutFeature.setVisibility(isEnable ? View.VISIBLE : View.GONE);
            switchEnhance.setChecked(isEnable);
            viewModel.setAudioPseEnable(isEnable);
        });

        viewModel.getEnableRecordSoundLiveData().observe(this, isEnable -> {
            // Every change is persisted; enabling also closes an open info dialog.
            meetingPreference.saveEnableRecordSound(isEnable);
            if (isEnable) {
                dismissSoundInfoDialog();
            }
        });

        viewModel.getHasRecordSoundLiveData().observe(this, isHas -> {
            // A stored sample makes the recording dialog unnecessary, so it is closed before the
            // label switches to its has-record text.
            if (isHas) {
                dismissSoundRecordDialog();
            }
            meetingPreference.saveHasRecordSound(isHas);
            tvRecordState.setText(isHas ? R.string.xy_str_has_voice_record : R.string.xy_str_voice_record);
        });

        viewModel.getDeviceNameLiveData().observe(this, deviceName -> {
            String showName = deviceName;
            // Only the part before the first _Headset is shown, so Buds_Headset_L is shown as
            // Buds, while null or a name without the marker passes through unchanged. The
            // untrimmed name is what gets saved.
            if (deviceName != null && deviceName.contains("_Headset")) {
                showName = deviceName.substring(0, deviceName.indexOf("_Headset"));
            }
            viewModel.setShowDeviceNameUI(showName);
            meetingPreference.saveHeadSetDeviceName(deviceName);
        });

        viewModel.getDialogShowLiveData().observe(this, dialogType -> {
            // Maps view-model requests to dialogs: 0 opens recording, 1 opens sound info, 2 shows
            // waiting, 3 hides waiting, and 4 offers a retry after a failed recording. Any other
            // value is ignored.
            switch (dialogType) {
                case XYTypeVoiceDialog.SoundRecord:
                    showSoundRecordDialog();
                    break;
                case XYTypeVoiceDialog.SoundInfo:
                    showSoundInfoDialog();
                    break;
                case XYTypeVoiceDialog.Waiting:
                    showWaitingDialog();
                    break;
                case XYTypeVoiceDialog.WaitingCancel:
                    dismissWaitingDialog();
                    break;
                case XYTypeVoiceDialog.RetrySoundRecord:
                    showRetrySoundRecordDialog();
                    break;
            }
        });

        // Kept in a field because it is registered with observeForever, which ignores the
        // lifecycle and must be removed by hand in onDestroy.
        blueToothNoticeObserver = isShow -> {
            String[] permissions = new String[]{"android.permission.BLUETOOTH_CONNECT"};
            if (isShow) {
                // The inline notice appears only when showCustomPermissionDialog returns false; a
                // false value always hides it.
                if (!PermissionUtils.showCustomPermissionDialog(this, permissions)) {
                    String contents = getString(R.string.xy_str_bluetooth_info_describe);
                    noticePermission.setContentTitle(getString(R.string.xy_str_bluetooth_info), contents);
                    noticePermission.setNoticePermissionVisible(true, permissions);
                }
            } else {
                noticePermission.setNoticePermissionVisible(false, permissions);
            }
        };
        viewModel.blueToothConnectNoticeLiveData().observeForever(blueToothNoticeObserver);

        // Only a true value raises the mic-change tip, and that dialog ignores repeats while it is
        // pending.
        viewModel.phoneCallLiveData().observe(this, phoneCall -> {
            if (phoneCall) {
                showChangeMicRetryRecordTipDialog();
            }
        });
    }

    @Override
    protected void handleListenerEvent() {
        super.handleListenerEvent();

        imageBackClose.setOnClickListener(v -> {
            finish();
        });
        switchEnhance.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            // Until the model is ready the switch cannot stay on. A check shows a toast and is
            // undone by setting showVoicePrint false, whose observer unchecks the switch, hides
            // the feature and turns the audio setting off; the uncheck re-enters this listener
            // with isChecked false, which returns here with no other effect.
            if (!viewModel.isAudioPseModelReady()) {
                if (isChecked) {
                    XYToast.showToast(getApplicationContext(), R.string.xy_str_downloading_audio_pse_model);
                    viewModel.showVoicePrint.setValue(false);
                }
                return;
            }
            // Without stored consent, turning on opens the privacy dialog instead, and turning off
            // changes nothing.
            boolean agree = meetingPreference.agreeVoicePrintPrivacy();
            if (agree) {
                if (isChecked) {
                    checkBlueToothConnectPermission();
                } else {
                    viewModel.showVoicePrint.setValue(false);
                }
            } else if (isChecked) {
                showSoundEnhancePrivacyDialog();
            }

            // Saves whatever showVoicePrint holds at this moment; the privacy dialog and the
            // permission request set it later through their own callbacks.
            meetingPreference.saveVoicePrintSwitch(viewModel.showVoicePrint.getValue());
        });

        tvRecordState.setOnClickListener(v -> {
            boolean hasRecordEvent = viewModel.getHasRecordSound();
            boolean isEnableEvent = viewModel.getEnableRecordSound();
            // The request is refused only when there is neither a stored sample nor enabled
            // recording. For example, has=false with enabled=true still proceeds.
            if (!hasRecordEvent && !isEnableEvent) {
                XYToast.showToast(getApplicationContext(), R.string.xy_str_enable_sound_toast);
                return;
            }
            // The view model decides what comes next and answers through the dialog-type stream.
            viewModel.actionSoundInfoDetail();
        });

    }

    /**
     * 检查蓝牙连接权限
     */
    private void checkBlueToothConnectPermission() {
        // The runtime BLUETOOTH_CONNECT permission exists from Android 12 (API 31); older versions
        // turn the feature on directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            boolean isBlueToothConnect = PermissionUtils.isBlueToothConnectPermission(this);
            if (isBlueToothConnect) {
                viewModel.showVoicePrint.setValue(true);
            } else {
                // The notice flag stays raised while the request runs, so the observer can show
                // the explanatory banner. It is lowered when the result arrives, and the grant
                // result alone decides the switch.
                viewModel.setBlueToothConnectNotice(true);
                PermissionUtils.requestBlueToothConnect(this, isGranted -> {
                    viewModel.setBlueToothConnectNotice(false);
                    viewModel.showVoicePrint.setValue(isGranted);
                }, forbidScreenShot());
            }
        } else {
            viewModel.showVoicePrint.setValue(true);
        }
    }

    /**
     * 智能补音隐私声明弹窗
     */
    private void showSoundEnhancePrivacyDialog() {
        DoubleButtonDialog dialog = new DoubleButtonDialog.Builder()
                .setTitleVisibility(true)
                .setTitle(getString(R.string.xy_str_voice_strong_title_privacy))
                .setContent(getString(R.string.xy_str_voice_strong_content_privacy))
                .setSecondButton(getString(R.string.xy_str_not_agree))
                .setPrimaryButton(getString(R.string.xy_service_license_accept))
                .setForbidScreenShot(forbidScreenShot())
                .build();
        // Not cancelable, so the user must choose; declining sets showVoicePrint false, which
        // unchecks the switch through its observer.
        dialog.setCancelable(false);
        dialog.setOnDialogCallback(new DoubleButtonDialog.OnDialogCallback() {
            @Override
            public void onPrimaryButtonClicked(Button button) {
                checkBlueToothConnectPermission();
                // Accepting continues into the Bluetooth check and stores consent, so later
                // toggles skip this dialog.
                meetingPreference.saveAgreeVoicePrintPrivacy(true);
            }

            @Override
            public void onSecondButtonClicked(Button button) {
                viewModel.showVoicePrint.setValue(false);
            }
        });
        // Avoids adding the same fragment twice; commitAllowingStateLoss lets the add go through
        // even after the activity state has been saved.
        if (!dialog.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(dialog, "showSoundEnhancePrivacyDialog")
                    .commitAllowingStateLoss();
        }
    }

    /**
     * 显示录制弹窗页面
     */
    private XYSoundRecordDialog mSoundRecordDialog;

    /**
     * Returns early when the dialog is already visible; otherwise it reuses the cached instance or
     * creates one, and re-attaches the callbacks each time.
     */
    public void showSoundRecordDialog() {
        if (mSoundRecordDialog != null && mSoundRecordDialog.isShowing()) {
            return;
        }

        if (mSoundRecordDialog == null) {
            mSoundRecordDialog = new XYSoundRecordDialog(this);
        }
        mSoundRecordDialog.setOnSoundDialogCallback(new XYBaseSoundDialog.OnSoundDialogCallback() {
            @Override
            public void onStartRecordingSound() {
                startRecordingSound();
            }

            @Override
            public void onFinishRecordingSound() {
                // The dialog is closed before the view model finishes, so a later hasRecordSound
                // update finds mSoundRecordDialog already null.
                dismissSoundRecordDialog();
                viewModel.finishRecordingSound();
            }

            @Override
            public void onClose() {
                // Recording is stopped before the dialog goes away.
                viewModel.stopSoundRecording();
                dismissSoundRecordDialog();
            }
        });
        mSoundRecordDialog.show();
    }

    private void startRecordingSound() {
        // Without microphone permission the request runs first; a denial leaves recording
        // unstarted and shows no message.
        if (!PermissionUtils.isAudioPermission(this)) {
            PermissionUtils.requestAudio(this, isGranted -> {
                if (isGranted) {
                    viewModel.startRecordingSound();
                }
            }, forbidScreenShot());
            return;
        }
        viewModel.startRecordingSound();
    }


    private void dismissSoundRecordDialog() {
        if (mSoundRecordDialog != null) {
            mSoundRecordDialog.dismiss();
            // Clearing the field makes the next show build a fresh dialog.
            mSoundRecordDialog = null;
        }
    }

    /**
     * 显示录音失败重试弹窗
     */
    private void showRetrySoundRecordDialog() {
        DoubleButtonDialog dialog = new DoubleButtonDialog.Builder()
                .setTitle(getString(R.string.xy_str_sound_record_fail))
                .setContent(getString(R.string.xy_str_sound_record_fail_info))
                .setSecondButton(getString(R.string.xy_action_cancel))
                .setPrimaryButton(getString(R.string.xy_str_sound_record_retry))
                .setForbidScreenShot(forbidScreenShot())
                .build();
        dialog.setOnDialogCallback(new DoubleButtonDialog.OnDialogCallback() {
            @Override
            public void onPrimaryButtonClicked(Button button) {
                // Retry reopens the recording dialog; cancel does nothing.
                showSoundRecordDialog();
            }

            @Override
            public void onSecondButtonClicked(Button button) {

            }
        });
        dialog.show(this);
    }

    /**
     * 声音详情提示弹窗页面
     */
    private XYSoundInfoDialog mSoundInfoDialog;

    /**
     * Uses the same show-once pattern as the recording dialog; its delete and update actions lead
     * to confirmation dialogs.
     */
    public void showSoundInfoDialog() {
        if (mSoundInfoDialog != null && mSoundInfoDialog.isShowing()) {
            return;
        }

        if (mSoundInfoDialog == null) {
            mSoundInfoDialog = new XYSoundInfoDialog(this);
        }
        mSoundInfoDialog.setOnSoundDialogCallback(new XYBaseSoundDialog.OnSoundDialogCallback() {
            @Override
            public void onDeleteSoundInfo() {
                showDeleteSoundConfirm();
            }

            @Override
            public void onUpdateSoundInfo() {
                showUpdateSoundConfirm();
            }
        });
        mSoundInfoDialog.show();
    }


    private void dismissSoundInfoDialog() {
        if (mSoundInfoDialog != null) {
            mSoundInfoDialog.dismiss();
            mSoundInfoDialog = null;
        }
    }

    /**
     * 显示删除确认对话框
     */
    public void showDeleteSoundConfirm() {
        DoubleButtonDialog dialog = new DoubleButtonDialog.Builder()
                .setTitle(getString(R.string.xy_str_delete_sound_info))
                .setContent(getString(R.string.xy_str_delete_sound_explain))
                .setPrimaryButton(getString(R.string.xy_str_detail_delete))
                .setTag("showDeleteSoundConfirm")
                .setForbidScreenShot(forbidScreenShot())
                .build();
        // Gives the confirm button a red rounded selector background, built from 22 dp converted
        // to pixels.
        dialog.setSureButtonBg(XYDrawable.getRedRoundSelectorDrawable(this, SizeConvert.dp2px(22.0f)));
        dialog.setOnDialogCallback(new DoubleButtonDialog.OnDialogCallback() {
            @Override
            public void onPrimaryButtonClicked(Button button) {
                // Deletion is left to the view model; the new state comes back through the
                // LiveData observers.
                viewModel.deleteAudioPseEmbed();
            }

            @Override
            public void onSecondButtonClicked(Button button) {

            }
        });
        dialog.setCancelable(false);
        dialog.show(this);
    }

    /**
     * 显示更新确认对话框
     */
    public void showUpdateSoundConfirm() {
        boolean isEnable = viewModel.getEnableRecordSound();
        // Updating means recording again, so it is refused with the same toast when recording is
        // not enabled.
        if (!isEnable) {
            XYToast.showToast(getApplicationContext(), R.string.xy_str_enable_sound_toast);
            return;
        }

        DoubleButtonDialog dialog = new DoubleButtonDialog.Builder()
                .setTitle(getString(R.string.xy_str_update_sound_info))
                .setContent(getString(R.string.xy_str_update_sound_explain))
                .setPrimaryButton(getString(R.string.xy_annotation_sure))
                .setTag("showUpdateSoundConfirm")
                .setForbidScreenShot(forbidScreenShot())
                .build();
        dialog.setOnDialogCallback(new DoubleButtonDialog.OnDialogCallback() {
            @Override
            public void onPrimaryButtonClicked(Button button) {
                showSoundRecordDialog();
            }

            @Override
            public void onSecondButtonClicked(Button button) {

            }
        });
        dialog.setCancelable(false);
        dialog.show(this);
    }

    /**
     * 显示切换麦克风提醒弹窗
     */
    private SingleButtonDialog micChangeDialog;

    public void showChangeMicRetryRecordTipDialog() {
        // The non-null field is the guard: while a tip is pending, more phone-call events add no
        // second dialog.
        if (micChangeDialog != null) {
            return;
        }
        micChangeDialog = new SingleButtonDialog.Builder()
                .setTitleVisible(false)
                .setContentVisible(true)
                .setContent(getString(R.string.xy_srt_change_mic_stop_record_sound))
                .setButtonText(getString(R.string.xy_str_me_known))
                .setForbidScreenShot(forbidScreenShot())
                .build();

        micChangeDialog.setCancelable(false);
        micChangeDialog.setCallback(new SingleButtonDialog.OnDialogCallback() {
            @Override
            public void onButtonClicked(Button button) {
                // Acknowledging also closes the recording dialog; the close icon only removes the
                // tip.
                dismissSoundRecordDialog();
                dismissmicChangeDialog();
            }

            @Override
            public void onCloseClicked(ImageView closeView) {
                dismissmicChangeDialog();
            }
        });
        getSupportFragmentManager().beginTransaction().add(micChangeDialog, "micChangeDialog").commitAllowingStateLoss();

    }

    private void dismissmicChangeDialog() {
        if (micChangeDialog != null) {
            micChangeDialog.dismissAllowingStateLoss();
            // Clearing the field lets the next phone-call event show the tip again.
            micChangeDialog = null;
        }
    }

    /**
     * 显示分析等待弹窗
     */
    private ProgressDialog waitingDialog;

    public void showWaitingDialog() {
        // A visible earlier waiting dialog is dismissed first, so only one stays on screen.
        if (waitingDialog != null && !waitingDialog.isHidden()) {
            waitingDialog.dismissAllowingStateLoss();
        }
        waitingDialog = ProgressDialog.showDialog(getSupportFragmentManager(),
                getString(R.string.xy_str_analysising),
                "showWaitingDialog_sound", false, forbidScreenShot());
    }

    public void dismissWaitingDialog() {
        // The field is kept after dismissal; the next show checks isHidden before dismissing it
        // again.
        if (waitingDialog != null) {
            waitingDialog.dismissAllowingStateLoss();
        }
    }


    private Observer<Boolean> blueToothNoticeObserver;


    @Override
    protected void onSpeakerDeviceChanged(FragmentActivity activity, int lastDeviceType, String deviceName) {
        super.onSpeakerDeviceChanged(activity, lastDeviceType, deviceName);
        // Forwards speaker changes to the view model after the base handling.
        viewModel.onSpeakerDeviceChanged(lastDeviceType, deviceName);
    }

    @Override
    protected void onMeetingInvited(FragmentActivity fragmentActivity, InvitationInfo invitationInfo) {
        super.onMeetingInvited(fragmentActivity, invitationInfo);
        // An open recording dialog is given the invitation first and then closed.
        if (mSoundRecordDialog != null) {
            mSoundRecordDialog.onMeetingInvited(invitationInfo);
            dismissSoundRecordDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (meetingPreference != null) {
            // Clears the in-screen flag set in initData.
            meetingPreference.saveInSoundEnhance(false);
        }
        if (viewModel != null) {
            viewModel.onDestroy();
        }
        // Removes the observeForever observer; without this it would keep holding this finished
        // activity.
        viewModel.blueToothConnectNoticeLiveData().removeObserver(blueToothNoticeObserver);
    }
}
