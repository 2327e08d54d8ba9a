/*
 * Tracks the voice enhancement (亮麦) recording flow for one meeting and exposes its state as
 * LiveData for a UI to observe. init must run first: it builds the per-meeting preference and the
 * phone-call listener that later methods read, and it applies a saved headset name to the engine
 * when the saved switch is on. Recording starts with startRecordingSound. finishRecordingSound
 * shows a loading state, waits one second on the handler, then computes the result off the main
 * thread and posts the outcome through dialogShow, hasRecordSound and recording.
 * setAudioPseDeviceInfo is the one place that turns the engine's device reply into the entry,
 * recorded and device-name values.
 */
package com.repository;

import android.app.Application;
import android.os.Message;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.info.XYTypeVoiceDialog;
import com.jalrovik.base.uikit.toast.XYToast;
import com.jalrovik.base.uikit.utils.SafeHandler;
import com.jalrovik.base.uikit.utils.StringUtils;
import com.jalrovik.base.xyapp.extension.AppExecutors;
import com.jalrovik.base.xyapp.manager.PhoneStateManager;
import com.jalrovik.base.xyapp.mvvm.BaseRepository;
import com.jalrovik.base.xyapp.preference.MeetingPreference;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.internal.XYRTCEngineEx;

import java.util.logging.Logger;

/**
 * 声音增强 （亮麦）的数据处理类
 */
public class XYSoundEnhanceRepository extends BaseRepository {
    private static final String LOGGER_NAME = "XYSoundEnhanceRepository";
    private final Logger logger = Logger.getLogger(LOGGER_NAME);
    /**
     * 是否正在录制声音
     */
    private final MutableLiveData<Boolean> recording = new MutableLiveData<>(false);
    /**
     * 是否录制过声音
     */
    private final MutableLiveData<Boolean> hasRecordSound = new MutableLiveData<>(false);
    /**
     * 麦克风音量
     */
    private final MutableLiveData<Integer> micEnergy = new MutableLiveData<>();
    /**
     * 设备名称
     */
    private final MutableLiveData<String> deviceName = new MutableLiveData<>();
    /**
     * 展示给用户看的设备名称
     */
    private final MutableLiveData<String> showDeviceNameUI = new MutableLiveData<>();

    /**
     * 弹框状态
     */
    private final MutableLiveData<Integer> dialogShow = new MutableLiveData<>();
    /**
     * 是否启用声音录制入口
     */
    private final MutableLiveData<Boolean> enableRecordSound = new MutableLiveData<>(false);
    /**
     * 是否在打电话
     */
    public final MutableLiveData<Boolean> phoneCall = new MutableLiveData<>();
    /**
     * Null until init runs; onSpeakerDeviceChanged, setAudioPseEnable and isAudioPseModelReady
     * read it without a check, so they need init first.
     */
    private MeetingPreference meetingPreference;
    private PhoneStateManager mPhoneStateManager;

    private Application mApplication;
    /**
     * Used only to schedule the one-second delayed result computation; onDestroy clears its
     * pending callbacks and sets it to null.
     */
    private SoundEnhanceHandler handler;
    /**
     * 是否已安排结果计算
     */
    private boolean finishing;

    public XYSoundEnhanceRepository(Application application) {
        super();
        this.mApplication = application;
        handler = new SoundEnhanceHandler(this);

    }

    public void setEnableRecordSound(boolean enableRecordSound) {
        this.enableRecordSound.setValue(enableRecordSound);
    }

    public MutableLiveData<Boolean> getEnableRecordSoundLiveData() {
        return enableRecordSound;
    }

    public boolean getEnableRecordSound() {
        return enableRecordSound.getValue();
    }

    public MutableLiveData<Integer> getDialogShowLiveData() {
        return dialogShow;
    }

    public void setHasRecordSound(boolean hasRecordSound) {
        this.hasRecordSound.setValue(hasRecordSound);
    }

    public MutableLiveData<Boolean> getHasRecordSoundLiveData() {
        return hasRecordSound;
    }

    public boolean getHasRecordSound() {
        return hasRecordSound.getValue();
    }

    public MutableLiveData<Boolean> getRecordingObserve() {
        return recording;
    }

    public MutableLiveData<Integer> getMicEnergyLiveData() {
        return micEnergy;
    }

    public void setDeviceName(String name) {
        this.deviceName.setValue(name);
    }

    public MutableLiveData<String> getDeviceNameLiveData() {
        return deviceName;
    }

    public void setShowDeviceNameUI(String showDeviceName) {
        this.showDeviceNameUI.setValue(showDeviceName);
    }

    public MutableLiveData<String> getShowDeviceNameUIObserve() {
        return showDeviceNameUI;
    }

    public void init(long meetingId) {
        meetingPreference = new MeetingPreference(mApplication, String.valueOf(meetingId));
        mPhoneStateManager = new PhoneStateManager();
        mPhoneStateManager.initSysCallListener(mApplication.getApplicationContext());
        mPhoneStateManager.setPhoneStateCallback(new PhoneStateManager.PhoneStateCallback() {
            @Override
            public void onPhoneCallStart(int phoneStatus) {
                // Ignores a start while a call is already flagged, so observers get one true per
                // call; the first start after creation sees null and goes ahead.
                if (phoneCall.getValue() != null && phoneCall.getValue()) {
                    return;
                }
                phoneCall.setValue(true);
            }

            @Override
            public void onPhoneCallStop() {
                phoneCall.setValue(false);
            }
        });

        // A saved headset is pushed to the engine only when the voice print switch saved by
        // setAudioPseEnable is on; that call also fills the entry, recorded and device-name
        // values.
        boolean voicePrintSwitch = meetingPreference.openVoicePrint();
        String headSetDeviceName = meetingPreference.getHeadSetDeviceName();
        logger.info("headSetDeviceName: " + headSetDeviceName);
        if (voicePrintSwitch && !TextUtils.isEmpty(headSetDeviceName)) {
            setAudioPseDeviceInfo(headSetDeviceName);
        }
    }

    /**
     * 音频增强详情页面，根据音频增强状态显示Dialog
     */
    public void actionSoundInfoDetail() {
        // Dialog codes used in this class: 0 nothing recorded, 1 already recorded, 2 loading, 3
        // result computed, 4 recording failed.
        if (hasRecordSound.getValue()) {
            dialogShow.setValue(XYTypeVoiceDialog.SoundInfo);
        } else {
            dialogShow.setValue(XYTypeVoiceDialog.SoundRecord);
        }
    }

    /**
     * 开始声音增强（亮麦）
     */
    public void startRecordingSound() {
        // A start while a recording is in progress is ignored, so the engine is not started again.
        if (recording.getValue()) {
            return;
        }
        recording.setValue(true);
        XYRTCEngineEx.getInstance().calcAudioPseEmbedOffline(true, false);
        // Each mic level the engine reports is written straight into micEnergy for observers.
        XYRTCEngineEx.getInstance().setAudioMicChange(i -> {
            micEnergy.setValue(i);
        });
    }

    /**
     * 结束声音增强（亮麦）
     */
    public void finishRecordingSound() {
        // Does nothing when no recording is running; recording stays true until the delayed
        // computation posts its result.
        if (recording.getValue() && !finishing) {
            finishing = true;
            //展示loading弹框
            dialogShow.setValue(XYTypeVoiceDialog.Waiting);
            // The one-second delay runs on the handler, so onDestroy can cancel it before the
            // computation starts.
            handler.postDelayed(() -> {
                calcAudioPseEmbedOffline();

            }, 1000);

        }
    }

    /**
     * Ends a recording without computing a result or touching the dialog; the engine call differs
     * from the deferred one only in its second argument being false.
     */
    public void stopSoundRecording() {
        if (recording.getValue()) {
            XYRTCEngineEx.getInstance().calcAudioPseEmbedOffline(false, false);
            recording.setValue(false);
        }
    }

    private void calcAudioPseEmbedOffline() {
        // The engine call runs on the diskIO executor and the LiveData updates go to the
        // mainThread executor, because LiveData setValue must be called on the main thread.
        AppExecutors.getInstance().diskIO().execute(() -> {
            String ret = XYRTCEngineEx.getInstance().calcAudioPseEmbedOffline(false, true);
            logger.info("calcAudioPseEmbedOffline ret: " + ret);
            AppExecutors.getInstance().mainThread().execute(() -> {
                // 3 is set for every result, and a failure follows it with 4, so an observer sees
                // 3 then 4; for example ret "0" leaves 3 and marks a recording, while ret "-6"
                // leaves 3 and only shows the model-file toast.
                dialogShow.setValue(XYTypeVoiceDialog.WaitingCancel);
                if ("0".equals(ret)) {
                    hasRecordSound.setValue(true);
                    XYToast.showToast(mApplication, mApplication.getString(R.string.xy_str_sound_record_success));
                } else if ("-6".equals(ret)) {//模型文件损坏
                    XYToast.showToast(mApplication, mApplication.getString(R.string.xy_srt_model_file_destroy));
                } else {
                    //录音失败
                    dialogShow.setValue(XYTypeVoiceDialog.RetrySoundRecord);
                }
                // Cleared for every result, so a new recording can start even after a failure.
                finishing = false;
                recording.setValue(false);
            });
        });
    }


    public void deleteAudioPseEmbed() {
        // Uses the device name last stored by setAudioPseDeviceInfo, which is null if no device
        // info has been set yet.
        XYRTCEngineEx.getInstance().deleteAudioPseEmbed(deviceName.getValue());
        hasRecordSound.setValue(false);
    }


    /**
     * Last connection count accepted by onSpeakerDeviceChanged; starts at 0.
     */
    private int cacheHeadSet;

    /**
     * 耳机连接数改变
     * 1.更新耳机名称
     */
    public void onSpeakerDeviceChanged(int count, String deviceName) {
        logger.info("onSpeakerDeviceChanged: " + count + ",name:" + deviceName);
        // The name is compared with the saved headset preference, not with the name passed last
        // time; for example a first call with count 0 and the saved name is ignored, because
        // cacheHeadSet starts at 0.
        if (cacheHeadSet == count && StringUtils.equals(deviceName, meetingPreference.getHeadSetDeviceName())) {
            logger.info("onSpeakerDeviceChanged: same device, ignore");
            return;
        }
        setAudioPseDeviceInfo(deviceName);
        // The count is cached only after the engine has been told about the device.
        cacheHeadSet = count;
    }

    /**
     * 录音的设备变更
     *
     * @param deviceName 设备名称
     */
    private void setAudioPseDeviceInfo(String deviceName) {
        // For example a reply of "1" enables the entry with nothing recorded, "2" enables it and
        // marks a recording, and "0" disables it; any other reply, null included, counts as
        // enabled and not recorded.
        String ret = XYRTCEngineEx.getInstance().setAudioPseDeviceInfo(deviceName);
        logger.info("setAudioPseDeviceInfo ret: " + ret);
        //是否展示入口 0-否，其他-是
        setEnableRecordSound(!"0".equals(ret));
        //是否已录制声音
        setHasRecordSound("2".equals(ret));
        //设置设备名称
        setDeviceName(deviceName);
    }

    /**
     * @param enable 设置是否开启声音增强
     */
    public void setAudioPseEnable(boolean enable) {
        // The switch is saved first, so the next init for this meeting re-applies the headset
        // device when it is on.
        meetingPreference.saveVoicePrintSwitch(enable);
        XYRTCEngineEx.getInstance().setAudioPseEnable(enable);
    }

    /**
     * 检测是否支持声音增强功能
     */
    public boolean isAudioPseModelReady() {
        String ret = XYRTCEngineEx.getInstance().isAudioPseModelReady();
        logger.info("isAudioPseModelReady ret = " + ret);
        String deviceName = meetingPreference.getHeadSetDeviceName();
        // Device info is refreshed only for reply "1" with a saved headset name; the result is
        // true for every reply except "0", null included.
        if (StringUtils.equals(ret, "1") && !TextUtils.isEmpty(deviceName)) {
            setAudioPseDeviceInfo(deviceName);
        }
        return !"0".equals(ret);
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            // Passing null removes every pending callback, including a delayed result computation
            // from finishRecordingSound.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (mPhoneStateManager != null) {
            mPhoneStateManager.unInitSysCallListener(mApplication.getApplicationContext());
        }

    }

    /**
     * Its handleMessage is empty; this class uses it only through postDelayed and
     * removeCallbacksAndMessages.
     */
    public static class SoundEnhanceHandler extends SafeHandler<XYSoundEnhanceRepository> {

        private SoundEnhanceHandler(XYSoundEnhanceRepository bindObject) {
            super(bindObject);
        }

        @Override
        public void handleMessage(XYSoundEnhanceRepository repository, Message msg) {
        }
    }
}
