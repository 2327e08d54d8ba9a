/*
 * Gives the sound-enhancement screens a ViewModel facade that forwards almost every call straight
 * to an XYSoundEnhanceRepository owned by this instance. Recording, device-name, dialog and
 * enhancement state all live in the repository and are exposed through its LiveData. The only
 * state held here is a Bluetooth connection-notice flag and three public UI flags. onDestroy
 * passes teardown through to the repository.
 */
package com.dorreria;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.repository.XYSoundEnhanceRepository;
import com.jalrovik.base.xyapp.mvvm.BaseAndroidViewModel;

public class XYSoundEnhanceViewModel extends BaseAndroidViewModel<XYSoundEnhanceRepository> {



    public XYSoundEnhanceViewModel(Application application) {
        super(application);
        // A new repository is built for each view model and given the application context, so its
        // state lasts as long as this view model.
        this.repository = new XYSoundEnhanceRepository(application);
    }

    /**
     * The conference number is passed through unchanged; this class does not check it.
     */
    public void init(long confNumberL) {
        repository.init(confNumberL);
    }

    /**
     * 是否录了声音
     */
    public boolean getHasRecordSound() {
        return repository.getHasRecordSound();
    }

    public LiveData<Boolean> getHasRecordSoundLiveData() {
        return repository.getHasRecordSoundLiveData();
    }

    public void setHasRecordSound(boolean hasRecord) {
        repository.setHasRecordSound(hasRecord);
    }

    /**
     * 录制中
     */
    public MutableLiveData<Boolean> getRecordingObserve() {
        // Returns the mutable holder, so callers can push recording state directly into the
        // repository's LiveData.
        return repository.getRecordingObserve();
    }

    public LiveData<Integer> getMicEnergyLiveData() {
        return repository.getMicEnergyLiveData();
    }

    //保存设备名称
    public void setDeviceName(String deviceName) {
        repository.setDeviceName(deviceName);
    }

    public LiveData<String> getDeviceNameLiveData() {
        return repository.getDeviceNameLiveData();
    }

    //更新UI
    public void setShowDeviceNameUI(String showDeviceName) {
        repository.setShowDeviceNameUI(showDeviceName);
    }

    public MutableLiveData<String> getShowDeviceNameUIObserve() {
        return repository.getShowDeviceNameUIObserve();
    }

    public LiveData<Integer> getDialogShowLiveData() {
        return repository.getDialogShowLiveData();
    }

    public void setEnableRecordSound(boolean enableRecordSound) {
        repository.setEnableRecordSound(enableRecordSound);
    }

    public LiveData<Boolean> getEnableRecordSoundLiveData() {
        return repository.getEnableRecordSoundLiveData();
    }

    public boolean getEnableRecordSound() {
        return repository.getEnableRecordSound();
    }

    //录音详情页跳转
    public void actionSoundInfoDetail() {
        repository.actionSoundInfoDetail();
    }

    //开始录音
    public void startRecordingSound() {
        repository.startRecordingSound();
    }

    //录音操作结束
    public void finishRecordingSound() {
        repository.finishRecordingSound();
    }

    //停止录音
    public void stopSoundRecording() {
        repository.stopSoundRecording();
    }

    @Override
    public void onDestroy() {
        // Only the repository is torn down. The LiveData fields held by this class are not
        // cleared.
        repository.onDestroy();
    }

    //取消声音增强
    public void deleteAudioPseEmbed() {
        repository.deleteAudioPseEmbed();
    }

    public void onSpeakerDeviceChanged(int audioDeviceType, String audioDeviceName) {
        repository.onSpeakerDeviceChanged(audioDeviceType, audioDeviceName);
    }

    public void setAudioPseEnable(boolean enable) {
        repository.setAudioPseEnable(enable);
    }

    public boolean isAudioPseModelReady() {
        return repository.isAudioPseModelReady();
    }

    //连接提示语
    private final MutableLiveData<Boolean> blueToothConnectNotice = new MutableLiveData<>();

    public void setBlueToothConnectNotice(boolean isNotice) {
        blueToothConnectNotice.setValue(isNotice);
    }

    public LiveData<Boolean> blueToothConnectNoticeLiveData() {
        return blueToothConnectNotice;
    }

    /**
     * These start at true, true and false, and observers get these values as soon as they
     * subscribe.
     */
    public final MutableLiveData<Boolean> soundRecordGroup1 = new MutableLiveData<>(true);
    public final MutableLiveData<Boolean> englishLanguage = new MutableLiveData<>(true);
    public final MutableLiveData<Boolean> showVoicePrint = new MutableLiveData<>(false);

    public LiveData<Boolean> phoneCallLiveData() {
        // Reads the repository's field directly rather than through a getter.
        return repository.phoneCall;
    }



}
