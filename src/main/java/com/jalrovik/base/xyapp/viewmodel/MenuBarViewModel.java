/*
 * Holds the menu bar's UI state for a meeting screen as many independent LiveData slots, one per
 * button flag, mode, count or label, so the state lives as long as the ViewModel and not the view.
 * Each slot follows the same pattern: a setter pushes a value with setValue, an accessor hands out
 * the slot as LiveData for views to observe, and a synchronous reader turns a never-set null into
 * a default such as false, 0 or -1. Setters do not touch other slots. The only logic that combines
 * slots is the annotation toolbar check near the end, which uses the whiteboard-sharing flag to
 * pick which flags apply. Because every setter uses setValue, all writes must happen on the main
 * thread.
 */
package com.jalrovik.base.xyapp.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * As a ViewModel, one instance per owner scope survives configuration changes, so views that get
 * it from the same owner read and observe the same flags.
 */
public class MenuBarViewModel extends ViewModel {

    /**
     * Like most slots here, this one has no initial value. It holds null until its setter first
     * runs, and an observer attached before then gets no callback for it.
     */
    private final MutableLiveData<Boolean> screenButtonEnabled = new MutableLiveData<>();
    private final MutableLiveData<Boolean> screenSharing = new MutableLiveData<>();
    private final MutableLiveData<Boolean> shareScreenVisible = new MutableLiveData<>();

    private final MutableLiveData<Boolean> shortCapButtonEnabled = new MutableLiveData<>();

    private final MutableLiveData<Boolean> imageSharing = new MutableLiveData<>();
    private final MutableLiveData<Boolean> imageButtonEnabled = new MutableLiveData<>();
    private final MutableLiveData<Boolean> imageButtonVisible = new MutableLiveData<>();
    private final MutableLiveData<Boolean> languageButtonVisiable = new MutableLiveData<>();

    private final MutableLiveData<Boolean> whiteBoardButtonEnabled = new MutableLiveData<>();
    private final MutableLiveData<Boolean> whiteBoardSharing = new MutableLiveData<>();
    private final MutableLiveData<Boolean> whiteBoardVisible = new MutableLiveData<>();

    private final MutableLiveData<Boolean> screenShotVisible = new MutableLiveData<>();

    /**
     * Starts at true, unlike most flags. canInviteCall therefore reports true, and a new observer
     * receives true at once, before any setter has run.
     */
    private final MutableLiveData<Boolean> inviteCall = new MutableLiveData<>(true);
    /**
     * Also starts at true, so the invite button counts as shown until
     * setInviteCallButtonVisible(false) is called.
     */
    private final MutableLiveData<Boolean> inviteCallButtonVisible = new MutableLiveData<>(true);

    private final MutableLiveData<Boolean> requestSpeaking = new MutableLiveData<>();
    private final MutableLiveData<Boolean> requestSpeakVisible = new MutableLiveData<>();

    private final MutableLiveData<Boolean> faceInfoOpening = new MutableLiveData<>();
    private final MutableLiveData<Boolean> faceInfoVisible = new MutableLiveData<>();

    private final MutableLiveData<Boolean> keyBoardButtonVisible = new MutableLiveData<>();
    private final MutableLiveData<Boolean> keyBoardButtonEnabled = new MutableLiveData<>();

    private final MutableLiveData<Boolean> pipButtonEnabled = new MutableLiveData<>();
    private final MutableLiveData<Boolean> pipOpening = new MutableLiveData<>();

    private final MutableLiveData<Boolean> recordButtonEnabled = new MutableLiveData<>();
    private final MutableLiveData<Boolean> recordButtonVisible = new MutableLiveData<>();
    private final MutableLiveData<Boolean> liveRecordButtonVisible = new MutableLiveData<>();
    private final MutableLiveData<Boolean> ipcRecordButtonVisible = new MutableLiveData<>();
    private final MutableLiveData<Boolean> recording = new MutableLiveData<>();


    private final MutableLiveData<Boolean> audioOnlyButtonEnabled = new MutableLiveData<>();
    private final MutableLiveData<Boolean> audioOnlyMode = new MutableLiveData<>();

    private final MutableLiveData<Boolean> annotation = new MutableLiveData<>();
    private final MutableLiveData<Boolean> annotationButtonEnabled = new MutableLiveData<>();
    private final MutableLiveData<Boolean> annotationButtonVisible = new MutableLiveData<>();

    private final MutableLiveData<Boolean> chatButtonVisible = new MutableLiveData<>();
    private final MutableLiveData<Boolean> chatButtonEnabled = new MutableLiveData<>();
    /**
     * Integer slot. getChatMessageCount maps a never-set null to 0, so readers never have to unbox
     * null.
     */
    private final MutableLiveData<Integer> chatMessageCount = new MutableLiveData<>();

    private final MutableLiveData<Boolean> mineWhiteBoardSharing = new MutableLiveData<>();

    private final MutableLiveData<Boolean> openFecc = new MutableLiveData<>();
    private final MutableLiveData<Boolean> feccVisible = new MutableLiveData<>();
    private final MutableLiveData<Boolean> feccDisable = new MutableLiveData<>();
    
    private final MutableLiveData<Boolean> audioState = new MutableLiveData<>();
    private final MutableLiveData<Boolean> videoState = new MutableLiveData<>();
    private final MutableLiveData<Boolean> reNameBtVisible = new MutableLiveData<>();
    private final MutableLiveData<Boolean> specialEffectsBtVisible = new MutableLiveData<>();
    private final MutableLiveData<Boolean> menuBarVisible = new MutableLiveData<>();
    /**
     * Toolbar height. getToolbarHeight reads it as 0 until a height has been stored.
     */
    private final MutableLiveData<Integer> toobarHeight = new MutableLiveData<>();
    /**
     * Starts as "meeting_none", so getHandUpState returns that string rather than null before
     * anyone sets a state.
     */
    private final MutableLiveData<String> handUpState = new MutableLiveData<>("meeting_none");
    private final MutableLiveData<Boolean> subtitleVisible = new MutableLiveData<>();
    private final MutableLiveData<Boolean> subtitleEnable = new MutableLiveData<>();
    private final MutableLiveData<Boolean> lockScreenVisible = new MutableLiveData<>();
    /**
     * Starts empty. getSpeakerDevice returns -1 while the slot is still null, which tells a
     * never-set device apart from any value a caller passes in.
     */
    private final MutableLiveData<Integer> speakerDevice = new MutableLiveData<>();
    private final MutableLiveData<Boolean> inGroupMeeting = new MutableLiveData<>();
    private final MutableLiveData<Boolean> feccButtonVisible = new MutableLiveData<>();
    /**
     * Starts at false, so observers get an explicit unlocked value right away instead of waiting
     * for the first set.
     */
    private final MutableLiveData<Boolean> meetingLocked = new MutableLiveData<>(false);
    private final MutableLiveData<Integer> meetingEpCount = new MutableLiveData<>();

    private final MutableLiveData<Boolean> hostOwner = new MutableLiveData<>();

    private final MutableLiveData<Boolean> callCenterCCC = new MutableLiveData<>();
    private final MutableLiveData<Boolean> cccShowHall = new MutableLiveData<>();

    private final MutableLiveData<Boolean> driveMode = new MutableLiveData<>();

    private final MutableLiveData<Boolean> contentOnlyMode = new MutableLiveData<>();

    private final MutableLiveData<Boolean> shareDialogShowing = new MutableLiveData<>();
    private final MutableLiveData<Boolean> moreDialogShowing = new MutableLiveData<>();

    /**
     * The video and switch-camera buttons start enabled. Their readers return true until a setter
     * turns them off.
     */
    private final MutableLiveData<Boolean> videoButtonEnable = new MutableLiveData<>(true);
    private final MutableLiveData<Boolean> switchCameraButtonEnable = new MutableLiveData<>(true);

    /**
     * Meeting number display starts on. meetingNumber and conferenceName next to it start null,
     * and their getters return that null unchanged.
     */
    private final MutableLiveData<Boolean> showMeetingNumber = new MutableLiveData<>(true);
    private final MutableLiveData<String> meetingNumber = new MutableLiveData<>();
    private final MutableLiveData<String> conferenceName = new MutableLiveData<>();
    /**
     * Starts at false, so isP2pMeeting and new observers see false before the first set.
     */
    private final MutableLiveData<Boolean> p2pMeeting = new MutableLiveData<>(false);


    /**
     * Starts at true, so holding the meeting counts as allowed until setHoldMeetingEnable(false)
     * is called.
     */
    private final MutableLiveData<Boolean> holdMeetingEnable = new MutableLiveData<>(true);

    /**
     * Starts at false, so the button is reported hidden until shown.
     */
    private final MutableLiveData<Boolean> machineButtonVisible = new MutableLiveData<>(false);

    private final MutableLiveData<Boolean> groupLeader = new MutableLiveData<>();


    //当前网络信号情况
    private final MutableLiveData<Integer> networkIndicator = new MutableLiveData<>(4);

    //当前麦克风状态
    private final MutableLiveData<Integer> audioMicState = new MutableLiveData<>(0);

    private final MutableLiveData<Boolean> zoomInOutVisible = new MutableLiveData<>();

    private final MutableLiveData<Boolean> shareMenuVisible = new MutableLiveData<>();

    /**
     * Long slot. getMeetingDuration returns 0L until a value is set, and stores values exactly as
     * given, with no unit conversion.
     */
    private final MutableLiveData<Long> meetingDuration = new MutableLiveData<>();

    //云台水平方向控制
    private final MutableLiveData<Boolean> feccHorizontalEnable = new MutableLiveData<>();
    //云台垂直方向控制
    private final MutableLiveData<Boolean> feccVerticalEnable = new MutableLiveData<>();

    /**
     * This slot has a setter and a reader but no LiveData accessor. It can only be polled through
     * isFeccMenuOperate, never observed.
     */
    private final MutableLiveData<Boolean> feccMenuOperate = new MutableLiveData<>();
    
    private final MutableLiveData<Boolean> audioOnlyVisible = new MutableLiveData<>();

    //pip开启按钮是否显示
    private final MutableLiveData<Boolean> pipBtnVisible = new MutableLiveData<>();

    //设置按钮可见
    private final MutableLiveData<Boolean> settingVisible = new MutableLiveData<>();

    //设置字幕是否开启
    private final MutableLiveData<Boolean> subtitleOpen = new MutableLiveData<>();

    /**
     * This flag and the two slots below feed isExpandAnnotationShow. Which of them counts depends
     * on whether a whiteboard is being shared.
     */
    private final MutableLiveData<Boolean> shareExpandAnnotationShow = new MutableLiveData<>();

    private final MutableLiveData<Boolean> markToolbarVisible = new MutableLiveData<>();

    private final MutableLiveData<Boolean> whiteboardExpandAnnotationShow = new MutableLiveData<>();

    /**
     * Every field is initialised where it is declared, so this no-argument constructor is enough
     * for a default ViewModel factory to build the instance.
     */
    public MenuBarViewModel() {
    }

    /**
     * Returns the slot typed as LiveData, so callers can observe through this reference but cannot
     * call setValue on it. All writes go through setScreenButtonEnabled.
     */
    public LiveData<Boolean> screenBtnEnabledLiveData() {
        return screenButtonEnabled;
    }

    /**
     * setValue delivers to active observers immediately, and LiveData rejects calls made off the
     * main thread, so callers on worker threads cannot use this setter directly.
     */
    public void setScreenButtonEnabled(boolean screenButtonEnabled) {
        this.screenButtonEnabled.setValue(screenButtonEnabled);
    }

    public LiveData<Boolean> screenSharingLiveData() {
        return screenSharing;
    }

    public void setScreenSharing(boolean screenSharing) {
        // Every call notifies observers, even when the new value equals the current one. Only
        // setAnnotation filters out repeated values.
        this.screenSharing.setValue(screenSharing);
    }


    public boolean isScreenSharing() {
        // getValue returns null before the first set, so the null check has to come first, because
        // unboxing null would throw NullPointerException. Never set gives false; after
        // setScreenSharing(true) it gives true.
        return screenSharing.getValue() != null && screenSharing.getValue();
    }

    public LiveData<Boolean> shareScreenVisibleLiveData() {
        return shareScreenVisible;
    }

    public void setShareScreenVisible(boolean value) {
        this.shareScreenVisible.setValue(value);
    }

    public boolean isShareScreenVisible() {
        // Same null-to-false rule, so a visibility that was never set reads as hidden.
        return shareScreenVisible.getValue() != null && shareScreenVisible.getValue();
    }

    /**
     * shortcap
     */
    public LiveData<Boolean> shortCapBtnEnabledLiveData() {
        return shortCapButtonEnabled;
    }

    public void setShortCapButtonEnabled(boolean shortCapButtonEnabled) {
        // Overwrites the flag on every call and notifies observers even when the value is
        // unchanged.
        this.shortCapButtonEnabled.setValue(shortCapButtonEnabled);
    }

    public boolean shortCapButtonEnabled() {
        // Reader without the "is" prefix. It still applies the null-to-false rule.
        return shortCapButtonEnabled.getValue() != null && shortCapButtonEnabled.getValue();
    }

    /*
      image share
     */
    public LiveData<Boolean> imgSharingLiveData() {
        return imageSharing;
    }

    public void setImageSharing(boolean imageSharing) {
        // Image-sharing state is kept separate from screen and whiteboard sharing. Setting it
        // changes none of the other sharing flags.
        this.imageSharing.setValue(imageSharing);
    }

    public boolean isImageSharing() {
        return imageSharing.getValue() != null && imageSharing.getValue();
    }

    public LiveData<Boolean> imageBtnEnabledLiveData() {
        return imageButtonEnabled;
    }

    /**
     * This slot has a setter and an observer but no synchronous reader, so its current value is
     * only reachable through imageBtnEnabledLiveData.
     */
    public void setImageButtonEnabled(boolean imageButtonEnabled) {
        this.imageButtonEnabled.setValue(imageButtonEnabled);
    }

    /**
     * image btn visible
     */
    public LiveData<Boolean> imageBtnVisibleLiveData() {
        return imageButtonVisible;
    }

    /**
     * The setter name differs from the field: it writes imageButtonVisible, the slot that
     * imageBtnVisibleLiveData exposes.
     */
    public void setShareImageButtonVisible(boolean imageButtonVisible) {
        this.imageButtonVisible.setValue(imageButtonVisible);
    }


    public LiveData<Boolean> langBtnVisibleLiveData() {
        // Exposes languageButtonVisiable. setLanguageButtonVisible and langBtnVisible use the same
        // field.
        return languageButtonVisiable;
    }

    public void setLanguageButtonVisible(boolean visible) {
        this.languageButtonVisiable.setValue(visible);
    }

    public boolean langBtnVisible() {
        return languageButtonVisiable.getValue() != null && languageButtonVisiable.getValue();
    }


    public LiveData<Boolean> whiteBoardBtnEnabledLiveData() {
        return whiteBoardButtonEnabled;
    }

    /**
     * Only enables or disables the whiteboard button. Sharing state lives in whiteBoardSharing.
     */
    public void setWhiteBoardButtonEnabled(boolean whiteBoardButtonEnabled) {
        this.whiteBoardButtonEnabled.setValue(whiteBoardButtonEnabled);
    }

    public LiveData<Boolean> whiteBoardSharingLiveData() {
        return whiteBoardSharing;
    }


    /**
     * This flag also decides which branch isExpandAnnotationShow takes. Changing it changes that
     * result without any notification on the annotation slots.
     */
    public void setWhiteBoardSharing(boolean whiteBoardSharing) {
        this.whiteBoardSharing.setValue(whiteBoardSharing);
    }

    public boolean isWhiteBoardSharing() {
        return whiteBoardSharing.getValue() != null && whiteBoardSharing.getValue();
    }

    public LiveData<Boolean> whiteBoardVisibleLiveData() {
        return whiteBoardVisible;
    }

    public void setWhiteBoardVisible(boolean visible) {
        // Whiteboard button visibility is observe-only; it has no synchronous reader.
        this.whiteBoardVisible.setValue(visible);
    }

    /**
     * screen shot
     */

    public LiveData<Boolean> screenShotVisibleLiveData() {
        return screenShotVisible;
    }

    public void setScreenShotVisible(boolean visible) {
        // Screenshot visibility is observe-only as well; nothing reads it synchronously here.
        this.screenShotVisible.setValue(visible);
    }

    public LiveData<Boolean> inviteCallLiveData() {
        return inviteCall;
    }

    //设置可邀请的状态
    public void setCanInviteCall(boolean inviteCall) {
        this.inviteCall.setValue(inviteCall);
    }

    public boolean canInviteCall() {
        // The field starts at true and the setter takes a primitive, so the stored value is never
        // null. The result is simply the last value set, or true.
        return inviteCall.getValue() != null && inviteCall.getValue();
    }

    public LiveData<Boolean> inviteCallButtonVisibleLiveData() {
        return inviteCallButtonVisible;
    }

    //设置可邀请按钮的显示状态
    public void setInviteCallButtonVisible(boolean inviteCallButtonVisible) {
        this.inviteCallButtonVisible.setValue(inviteCallButtonVisible);
    }

    /**
     * 发言
     */
    public void setRequestSpeaking(boolean value) {
        // Request-to-speak state. Its visibility is kept in a separate slot written by
        // setRequestSpeakingVisible.
        this.requestSpeaking.setValue(value);
    }

    public LiveData<Boolean> requestSpeakingLiveData() {
        return requestSpeaking;
    }

    public boolean isRequestSpeaking() {
        return requestSpeaking.getValue() != null && requestSpeaking.getValue();
    }

    public void setRequestSpeakingVisible(boolean visible) {
        // Writes requestSpeakVisible, which requestSpeakVisibleLiveData and requestSpeakVisible
        // read.
        this.requestSpeakVisible.setValue(visible);
    }

    public LiveData<Boolean> requestSpeakVisibleLiveData() {
        return requestSpeakVisible;
    }


    public boolean requestSpeakVisible() {
        return requestSpeakVisible.getValue() != null && requestSpeakVisible.getValue();
    }

    /**
     * 人脸检测
     */
    public void setFaceInfo(boolean visible) {
        // Despite the parameter name, this writes faceInfoOpening, the on/off state read by
        // isFaceInfoOpening. Visibility is set separately through setFaceInfoVisible.
        this.faceInfoOpening.setValue(visible);
    }

    public LiveData<Boolean> faceInfoOpeningLiveData() {
        return faceInfoOpening;
    }


    public boolean isFaceInfoOpening() {
        return faceInfoOpening.getValue() != null && faceInfoOpening.getValue();
    }

    public void setFaceInfoVisible(boolean visible) {
        this.faceInfoVisible.setValue(visible);
    }


    public boolean faceInfoVisible() {
        // Reads faceInfoVisible, not faceInfoOpening, so it reports whether the control is shown,
        // not whether face info is on.
        return faceInfoVisible.getValue() != null && faceInfoVisible.getValue();
    }


    public LiveData<Boolean> faceInfoVisibleLiveData() {
        return faceInfoVisible;
    }

    /**
     * 云视讯键盘
     */
    public LiveData<Boolean> keyBoardButtonVisibleLiveData() {
        return keyBoardButtonVisible;
    }


    public void setKeyBoardButtonVisible(boolean visible) {
        // Keyboard button visibility has no synchronous reader; views must observe
        // keyBoardButtonVisibleLiveData.
        this.keyBoardButtonVisible.setValue(visible);
    }


    public LiveData<Boolean> keyBoardBtnEnabledLiveData() {
        return keyBoardButtonEnabled;
    }


    public void setKeyBoardButtonEnabled(boolean enabled) {
        this.keyBoardButtonEnabled.setValue(enabled);
    }


    public boolean keyBoardButtonEnabled() {
        // Returns false until setKeyBoardButtonEnabled has been called with true.
        return keyBoardButtonEnabled.getValue() != null && keyBoardButtonEnabled.getValue();
    }

    /**
     * pip 画中画
     */
    public LiveData<Boolean> pipBtnEnabledLiveData() {
        return pipButtonEnabled;
    }


    public void setPipButtonEnabled(boolean enabled) {
        // The PIP button's enabled flag has a setter and an observer but no synchronous reader.
        this.pipButtonEnabled.setValue(enabled);
    }

    public void setPipOpening(boolean opening) {
        // Stores whether PIP is currently open. It is independent of pipButtonEnabled and
        // pipBtnVisible, and no setter keeps these three consistent.
        this.pipOpening.setValue(opening);
    }

    public LiveData<Boolean> pipOpeningLiveData() {
        return pipOpening;
    }

    public boolean isPipOpening() {
        return pipOpening.getValue() != null && pipOpening.getValue();
    }


    public LiveData<Boolean> recordBtnEnabledLiveData() {
        return recordButtonEnabled;
    }


    public void setRecordButtonEnabled(boolean enabled) {
        this.recordButtonEnabled.setValue(enabled);
    }

    public boolean isRecordButtonEnabled() {
        // Null-to-false reader for the record button's enabled state.
        return recordButtonEnabled.getValue() != null && recordButtonEnabled.getValue();
    }


    public LiveData<Boolean> recordButtonVisibleLiveData() {
        return recordButtonVisible;
    }

    public void setRecordButtonVisible(boolean visible) {
        this.recordButtonVisible.setValue(visible);
    }

    public boolean isRecordButtonVisible() {
        return recordButtonVisible.getValue() != null && recordButtonVisible.getValue();
    }

    public LiveData<Boolean> liveRecordButtonVisibleLiveData() {
        return liveRecordButtonVisible;
    }

    public void setLiveRecordButtonVisible(boolean visible) {
        // The live-record visibility is kept apart from recordButtonVisible, so each button can be
        // shown or hidden on its own.
        this.liveRecordButtonVisible.setValue(visible);
    }

    public boolean isLiveRecordButtonVisible() {
        return liveRecordButtonVisible.getValue() != null && liveRecordButtonVisible.getValue();
    }

    public LiveData<Boolean> ipcRecordButtonVisibleLiveData() {
        return ipcRecordButtonVisible;
    }

    public void setIpcRecordButtonVisible(boolean visible) {
        // IPC record visibility is observe-only; it has no synchronous reader.
        this.ipcRecordButtonVisible.setValue(visible);
    }

    public void setRecording(boolean recording) {
        this.recording.setValue(recording);
    }

    public LiveData<Boolean> recordingLiveData() {
        return recording;
    }

    public boolean isRecording() {
        // Reports the recording flag itself, separately from whether the record button is enabled
        // or shown.
        return recording.getValue() != null && recording.getValue();
    }

    /**
     * audio only mode
     */


    public LiveData<Boolean> audioOnlyBtnEnabledLiveData() {
        return audioOnlyButtonEnabled;
    }

    public void setAudioOnlyButtonEnabled(boolean enabled) {
        this.audioOnlyButtonEnabled.setValue(enabled);
    }

    public boolean audioOnlyBtnEnabled() {
        // Reads getValue once into a local, so the null check and the unboxing work on the same
        // object.
        Boolean res = audioOnlyButtonEnabled.getValue();
        return res != null && res.booleanValue();
    }

        public void setAudioOnlyMode(boolean audioOnlyMode) {
        // Sets the mode flag only. It does not change audioOnlyButtonEnabled or audioOnlyVisible.
        this.audioOnlyMode.setValue(audioOnlyMode);
    }

    public LiveData<Boolean> audioOnlyLiveData() {
        return audioOnlyMode;
    }

    public boolean isAudioOnlyMode() {
        return audioOnlyMode.getValue() != null && audioOnlyMode.getValue();
    }


    public void setAnnotation(boolean value) {
        // Treats a never-set annotation as false, so the comparison below always works on a plain
        // boolean.
        boolean current = annotation.getValue() != null && annotation.getValue();

        // Calls setValue only when the value actually changes, so observers are not notified again
        // for repeats. For example, a first call with false finds current false and does nothing,
        // leaving the slot null. Observers then see nothing until the first true, while
        // isAnnotation still reports false.
        if(value != current) {
            this.annotation.setValue(value);
        }
    }

    public LiveData<Boolean> annotationLiveData() {
        return annotation;
    }

    public boolean isAnnotation() {
        return annotation.getValue() != null && annotation.getValue();
    }

    public LiveData<Boolean> annotationBtnEnabledLiveData() {
        return annotationButtonEnabled;
    }

    public boolean isAnnotationBtnEnabled() {
        // Null-to-false reader for the annotation button's enabled state.
        return annotationButtonEnabled.getValue() != null && annotationButtonEnabled.getValue();
    }


    public void setAnnotationButtonEnabled(boolean annotationButtonEnabled) {
        this.annotationButtonEnabled.setValue(annotationButtonEnabled);
    }

    public LiveData<Boolean> annotationButtonVisibleLiveData() {
        return annotationButtonVisible;
    }


    public void setAnnotationButtonVisible(boolean visible) {
        // Annotation button visibility is observe-only; it has no synchronous reader.
        this.annotationButtonVisible.setValue(visible);
    }


    //chat
    public LiveData<Boolean> chatButtonVisibleLiveData() {
        return chatButtonVisible;
    }

    public boolean isChatButtonVisible() {
        // Reads as hidden until setChatButtonVisible(true) is called.
        return chatButtonVisible.getValue() != null && chatButtonVisible.getValue();
    }

    public void setChatButtonVisible(boolean visible) {
        this.chatButtonVisible.setValue(visible);
    }

    public LiveData<Boolean> chatButtonEnabledLiveData() {
        return chatButtonEnabled;
    }

    public boolean isChatButtonEnabled() {
        return chatButtonEnabled.getValue() != null && chatButtonEnabled.getValue();
    }

    public void setChatButtonEnabled(boolean enabled) {
        this.chatButtonEnabled.setValue(enabled);
    }

    public LiveData<Integer> chatMessageCountLiveData() {
        return chatMessageCount;
    }

    public void setChatMessageCount(int count) {
        // Stores the count as given, without range checks. Each call notifies observers, even when
        // the count is unchanged.
        this.chatMessageCount.setValue(count);
    }

    public int getChatMessageCount() {
        // Maps a never-set null to 0. After setChatMessageCount(3) it returns 3.
        return chatMessageCount.getValue() == null ? 0 : chatMessageCount.getValue();
    }


    /**
     * 我（本机）是否在 白板共享
     *
     * @return true 是 ，false 否
     */
    public boolean isMineWhiteBoardSharing() {
        // This flag is separate from whiteBoardSharing. isExpandAnnotationShow looks only at
        // whiteBoardSharing, never at this one.
        return mineWhiteBoardSharing.getValue() != null && mineWhiteBoardSharing.getValue();
    }

    public void setMineWhiteBoardSharing(boolean value) {
        this.mineWhiteBoardSharing.setValue(value);
    }

    public LiveData<Boolean> mineWhiteBoardLiveData() {
        return mineWhiteBoardSharing;
    }


    /*
     *fecc是否打开
     */
    public void setOpenFecc(boolean value) {
        // Stores whether fecc is open. Its visibility and disabled state are held in feccVisible
        // and feccDisable.
        this.openFecc.setValue(value);
    }

    public boolean feccIsOpen() {
        return openFecc.getValue() != null && openFecc.getValue();
    }

    public LiveData<Boolean> feccOpenLiveData() {
        return openFecc;
    }


    /*
     * fecc button是否显示
     */
    public void setFeccVisible(boolean visible) {
        this.feccVisible.setValue(visible);
    }

    public boolean feccVisible() {
        // Reads feccVisible, which is a separate slot from feccButtonVisible further down. The two
        // are set independently.
        return feccVisible.getValue() != null && feccVisible.getValue();
    }

    public LiveData<Boolean> feccVisibleLiveData() {
        return feccVisible;
    }


    public void setFeccDisable(boolean disable) {
        // True here means disabled, the inverse of the other enabled flags. feccDisable returns
        // false while nothing has been set.
        this.feccDisable.setValue(disable);
    }

    public boolean feccDisable() {
        return feccDisable.getValue() != null && feccDisable.getValue();
    }

    public LiveData<Boolean> feccDisableLiveData() {
        return feccDisable;
    }

    /**
     * 当前音频状态
     */
    public boolean getMuteAudioState() {
        // Returns false until setMuteAudioState has been called with true.
        return audioState.getValue() != null && audioState.getValue();
    }

    public LiveData<Boolean> muteAudioStateLiveData() {
        return audioState;
    }

    public void setMuteAudioState(boolean audioState) {
        this.audioState.setValue(audioState);
    }

    /**
     * 当前视频状态
     */
    public boolean getMuteVideoState() {
        return videoState.getValue() != null && videoState.getValue();
    }

    public LiveData<Boolean> videoStateLiveData() {
        return videoState;
    }

    public void setMuteVideoState(boolean audioState) {
        // Writes videoState even though the parameter is named audioState. getMuteVideoState and
        // videoStateLiveData read this same slot.
        this.videoState.setValue(audioState);
    }

    /**
     * 重命名按钮
     */
    public LiveData<Boolean> reNameVisibleLiveData() {
        return reNameBtVisible;
    }

    public boolean isReNameVisible() {
        // Reads as hidden until setReNameBtVisible(true) is called.
        return reNameBtVisible.getValue() != null && reNameBtVisible.getValue();
    }

    public void setReNameBtVisible(boolean visible) {
        this.reNameBtVisible.setValue(visible);
    }


    /**
     * 美颜按钮
     */
    public LiveData<Boolean> specialEffectsVisibleLiveData() {
        return specialEffectsBtVisible;
    }

    public boolean isSpecialEffectsVisible() {
        // Same null-to-false rule for the special-effects button.
        return specialEffectsBtVisible.getValue() != null && specialEffectsBtVisible.getValue();
    }

    public void setSpecialEffectsBtVisible(boolean visible) {
        this.specialEffectsBtVisible.setValue(visible);
    }


    /*
      操作条
     */
    public LiveData<Boolean> menuBarVisibleLiveData() {
        return menuBarVisible;
    }

    public boolean isMenuBarVisible() {
        // Reads as hidden until setMenuBarVisible(true) is called, so code that checks this before
        // the first set sees false.
        return menuBarVisible.getValue() != null && menuBarVisible.getValue();
    }

    public void setMenuBarVisible(boolean visible) {
        this.menuBarVisible.setValue(visible);
    }

    /**
     * 设置和获取 底部条的高度
     */

    public int getToolbarHeight() {
        // Returns 0 until a height is stored. After setToolbarHeight(120) it returns 120.
        return toobarHeight.getValue() == null ? 0 : toobarHeight.getValue();
    }

    public LiveData<Integer> toobarHeightLiveData() {
        return toobarHeight;
    }

    public void setToolbarHeight(int toolbarHeight) {
        this.toobarHeight.setValue(toolbarHeight);
    }

    /**
     * 举手
     */

    public LiveData<String> handUpStateLiveData() {
        return handUpState;
    }

    public void setHandUpState(String isHandUp) {
        // The value is not validated. Any string is stored and passed to observers as is, and a
        // null passed here is returned by getHandUpState.
        this.handUpState.setValue(isHandUp);
    }

    public String getHandUpState() {
        // Unlike the boolean readers, this returns the raw value with no default mapping, so it is
        // "meeting_none" until changed.
        return this.handUpState.getValue();
    }

    /*
     * audio 字幕
     */


    public LiveData<Boolean> updateSubtitleLiveData() {
        // Despite its name, this accessor exposes subtitleVisible. The enable state is exposed by
        // updateSubtitleEnableLiveData.
        return subtitleVisible;
    }

    public boolean isSubtitleVisible() {
        return subtitleVisible.getValue() != null && subtitleVisible.getValue();
    }

    public void setSubtitleVisible(boolean visible) {
        this.subtitleVisible.setValue(visible);
    }

    public LiveData<Boolean> updateSubtitleEnableLiveData() {
        return subtitleEnable;
    }

    public boolean isSubtitleEnable() {
        return subtitleEnable.getValue() != null && subtitleEnable.getValue();
    }

    public void setSubtitleEnable(boolean visible) {
        // Writes subtitleEnable even though the parameter is named visible.
        this.subtitleEnable.setValue(visible);
    }

    /*
     * 锁定屏幕文字显示
     */
    public LiveData<Boolean> lockScreenVisibleLiveData() {
        // Lock-screen text visibility. The reader below maps null to false.
        return lockScreenVisible;

    }

    public boolean isLockScreenVisible() {
        return lockScreenVisible.getValue() != null && lockScreenVisible.getValue();
    }

    public void setLockScreenVisible(boolean visible) {
        this.lockScreenVisible.setValue(visible);
    }

    //获取当前声音出口

    public int getSpeakerDevice() {
        // Returns -1 until a device has been set, and otherwise whatever integer was last stored.
        return speakerDevice.getValue() == null ? -1 : speakerDevice.getValue();
    }

    public void setSpeakerDevice(int device) {
        this.speakerDevice.setValue(device);
    }

    public LiveData<Integer> getSpeakerDeviceLiveData() {
        return speakerDevice;
    }


    /**
     * 是否在组会议中
     */
    public void setInGroupMeeting(boolean isInGroup) {
        // Group membership flag. It is read by isInGroup and is separate from groupLeader.
        this.inGroupMeeting.setValue(isInGroup);
    }

    public boolean isInGroup() {
        return inGroupMeeting.getValue() != null && inGroupMeeting.getValue();
    }

    public LiveData<Boolean> inGroupMeetingLiveData() {
        return inGroupMeeting;
    }


    //fecc 按钮显示
    public LiveData<Boolean> feccButtonVisibleLiveData() {
        return feccButtonVisible;
    }

    public boolean isFeccButtonVisible() {
        return feccButtonVisible.getValue() != null && feccButtonVisible.getValue();
    }

    public void setFeccButtonVisible(boolean visible) {
        this.feccButtonVisible.setValue(visible);
    }

    /*
      set meeting locked
     */
    public void setMeetingLocked(boolean visible){
        // Writes the locked state even though the parameter is named visible. Since the field
        // starts at false, isMeetingLocked returns false until this is called with true.
        this.meetingLocked.setValue(visible);
    }

    public LiveData<Boolean> meetingLockedLiveData() {
        return meetingLocked;
    }

    public boolean isMeetingLocked() {
        return meetingLocked.getValue() != null && meetingLocked.getValue();
    }

    public int getMeetingEpCount(){
        // Endpoint count, read as 0 until a count is stored.
        return meetingEpCount.getValue() == null ? 0 : meetingEpCount.getValue();
    }

    public void setMeetingEpCount(int count){
        meetingEpCount.setValue(count);
    }

    public LiveData<Integer> meetingEpCountLiveData(){
        return meetingEpCount;
    }

    public void setMeetingHostOwner(boolean visible){
        // Writes hostOwner, which isHostOwner and hostOwnerLiveData read.
        hostOwner.setValue(visible);
    }

    public LiveData<Boolean> hostOwnerLiveData() {
        return hostOwner;
    }

    public boolean isHostOwner() {
        return hostOwner.getValue() != null && hostOwner.getValue();
    }

    //是否开启了CCC的状态
    public void setCallCenterCCC(boolean value) {
        // Stores the CCC flag only. Whether the hall is shown is a separate slot.
        callCenterCCC.setValue(value);
    }

    public LiveData<Boolean> callCenterCCCLiveData() {
        return callCenterCCC;
    }

    public boolean callCenterCCC() {
        return callCenterCCC.getValue() != null && callCenterCCC.getValue();
    }

    /**
     * CCC 是否显示大厅
     */
    public void setCCCCShowHall(boolean value) {
        // This setter, spelled with four Cs, writes cccShowHall.
        cccShowHall.setValue(value);
    }

    public LiveData<Boolean> cccShowHallLiveData() {
        return cccShowHall;
    }

    public boolean cccShowHall() {
        return cccShowHall.getValue() != null && cccShowHall.getValue();
    }


    public void setDriveMode(boolean value) {
        // Drive mode flag, with the same null-to-false reading in isDriveMode.
        driveMode.setValue(value);
    }

    public boolean isDriveMode() {
        return driveMode.getValue() != null && driveMode.getValue();
    }

    public LiveData<Boolean> driveModeLiveData() {
        return driveMode;
    }


    public void setContentOnlyMode(boolean contentOny) {
        // Stores content-only mode. It is observed through isContentOnlyModeLiveData.
        contentOnlyMode.setValue(contentOny);
    }

    public LiveData<Boolean> isContentOnlyModeLiveData() {
        return contentOnlyMode;
    }

    public boolean isContentOnlyMode() {
        return contentOnlyMode.getValue() != null && contentOnlyMode.getValue();
    }

    public boolean isShareDialogShowing() {
        return false;
    }


    public boolean isMoreDialogShowing() {
        return false;
    }

    public boolean isVideoButtonEnable() {
        // Since the field starts at true and the setter takes a primitive, this returns true until
        // setVideoButtonEnabled(false) is called.
        return videoButtonEnable.getValue() != null && videoButtonEnable.getValue();
    }

    public void setVideoButtonEnabled(boolean enable) {
        videoButtonEnable.setValue(enable);
    }

    public LiveData<Boolean> videoButtonEnableLiveData() {
        return videoButtonEnable;
    }


    public boolean isSwitchCameraButtonEnable() {
        // Starts true like the video button, so switching cameras counts as enabled by default.
        return switchCameraButtonEnable.getValue() != null && switchCameraButtonEnable.getValue();
    }

    public void setSwitchCameraButtonEnable(boolean enable) {
        switchCameraButtonEnable.setValue(enable);
    }

    public LiveData<Boolean> switchCameraButtonEnableLiveData() {
        return switchCameraButtonEnable;
    }


    public boolean isShowMeetingNumber() {
        // Returns true by default because the field starts at true.
        return showMeetingNumber.getValue() != null && showMeetingNumber.getValue();
    }

    public void setShowMeetingNumber(boolean show) {
        showMeetingNumber.setValue(show);
    }

    public LiveData<Boolean> showMeetingNumberLiveData() {
        return showMeetingNumber;
    }

    public String getMeetingNumber() {
        // Returns null until setMeetingNumber has been called. Callers must handle null before
        // using the string.
        return meetingNumber.getValue();
    }

    public void setMeetingNumber(String number) {
        meetingNumber.setValue(number);
    }

    public LiveData<String> meetingNumberLiveData() {
        return meetingNumber;
    }

    public String getConferenceName() {
        // Returns null until a name is set, since the slot has no initial value.
        return conferenceName.getValue();
    }

    public void setConferenceName(String name) {
        conferenceName.setValue(name);
    }

    public LiveData<String> conferenceNameLiveData() {
        return conferenceName;
    }

    public boolean isP2pMeeting() {
        // Starts false, so meetings are treated as not point-to-point until setP2pMeeting(true) is
        // called.
        return p2pMeeting.getValue() != null && p2pMeeting.getValue();
    }

    public void setP2pMeeting(boolean value) {
        p2pMeeting.setValue(value);
    }

    public LiveData<Boolean> p2pMeetingLiveData() {
        return p2pMeeting;
    }

    public boolean isHoldMeetingEnable() {
        // Starts at true, so this reports enabled until it is turned off.
        return holdMeetingEnable.getValue() != null && holdMeetingEnable.getValue();
    }

    public void setHoldMeetingEnable(boolean value) {
        holdMeetingEnable.setValue(value);
    }

    public LiveData<Boolean> holdMeetingEnableLiveData() {
        return holdMeetingEnable;
    }


    public boolean isMachineButtonVisible() {
        // Starts at false, so the button counts as hidden until it is shown.
        return machineButtonVisible.getValue() != null && machineButtonVisible.getValue();
    }

    public void setMachineButtonVisible(boolean value) {
        machineButtonVisible.setValue(value);
    }

    public LiveData<Boolean> machineButtonVisibleLiveData() {
        return machineButtonVisible;
    }


    public boolean isGroupLeader() {
        // Returns false until setIsGroupLeader(true) is called. It is independent of
        // inGroupMeeting.
        return groupLeader.getValue() != null && groupLeader.getValue();
    }

    public void setIsGroupLeader(boolean value) {
        groupLeader.setValue(value);
    }

    public LiveData<Boolean> groupLeaderLiveData() {
        return groupLeader;
    }


    /**
     * 判断当前的network 信号
     */
    public int getNetworkIndicator() {
        // The field starts at 4 and the setter always stores a boxed non-null value, so this
        // returns the last level set, or 4. The 0 fallback applies only to a null value.
        return networkIndicator.getValue() == null ? 0 : networkIndicator.getValue().intValue();
    }

    public void setNetworkIndicator(int level) {
        networkIndicator.setValue(level);
    }

    public LiveData<Integer> networkIndicatorLiveData() {
        return networkIndicator;
    }


    public int getAudioMicState(){
        // The field starts at 0, so this returns 0 both before any set and when 0 was set.
        return audioMicState.getValue() == null ? 0 : audioMicState.getValue();
    }

    public void setAudioMicState(int value){
        audioMicState.setValue(value);
    }

    public LiveData<Integer> audioMicStateLiveData() {
        return audioMicState;
    }


    public boolean isZoomInOutVisible() {
        // Zoom control visibility, false until set.
        return zoomInOutVisible.getValue() != null && zoomInOutVisible.getValue();
    }


    public void setZoomInOutVisible(boolean value) {
        zoomInOutVisible.setValue(value);
    }

    public LiveData<Boolean> zoomInOutVisibleLiveData() {
        return zoomInOutVisible;
    }


    public void setShareMenuVisible(boolean value){
        shareMenuVisible.setValue(value);
    }

    /**
     * Share menu visibility, which is separate from shareScreenVisible and the individual share
     * buttons.
     */
    public boolean shareMenuVisible() {
        return shareMenuVisible.getValue() != null && shareMenuVisible.getValue();
    }

    public LiveData<Boolean> shareMenuVisibleLiveData() {
        return shareMenuVisible;
    }



    public long getMeetingDuration(){
        // Returns 0L until a duration is stored.
        return meetingDuration.getValue() == null ? 0L : meetingDuration.getValue();
    }

    public void setMeetingDuration(long value){
        meetingDuration.setValue(value);
    }

    public LiveData<Long> meetingDurationLiveData() {
        return meetingDuration;
    }

    public LiveData<Boolean> feccHorizontalEnableLiveData() {
        return feccHorizontalEnable;
    }

    public void setFeccHorizontalEnable(boolean supportHorizontalFECC) {
        // Horizontal and vertical fecc support are stored separately, so a camera can allow one
        // axis and not the other.
        feccHorizontalEnable.setValue(supportHorizontalFECC);
    }

    public boolean isFeccHorizontalEnable() {
        return feccHorizontalEnable.getValue() != null && feccHorizontalEnable.getValue();
    }


    public LiveData<Boolean> feccVerticalEnableLiveData() {
        return feccVerticalEnable;
    }

    public void setFeccVerticalEnable(boolean supportVerticalFecc) {
        feccVerticalEnable.setValue(supportVerticalFecc);
    }

    public boolean isFeccVerticalEnable() {
        // Returns false until vertical support has been set to true.
        return feccVerticalEnable.getValue() != null && feccVerticalEnable.getValue();
    }

    public boolean isFeccMenuOperate() {
        // Reachable only through this poll, since feccMenuOperate has no LiveData accessor.
        return feccMenuOperate.getValue() != null && feccMenuOperate.getValue();
    }

    public void setFeccMenuOperate(boolean value){
        feccMenuOperate.setValue(value);
    }
    public boolean isAudioOnlyVisible() {
        // Audio-only button visibility, separate from audioOnlyMode and audioOnlyButtonEnabled.
        return audioOnlyVisible.getValue() != null && audioOnlyVisible.getValue();
    }

    public void setAudioOnlyVisible(boolean value) {
        audioOnlyVisible.setValue(value);
    }

    public LiveData<Boolean> audioOnlyVisibleLiveData() {
        return audioOnlyVisible;
    }


    //pip开启相关方法
    public boolean isPipBtnVisible() {
        // Null-to-false reader for the PIP button's visibility.
        return pipBtnVisible.getValue() != null && pipBtnVisible.getValue();
    }

    public void setPipBtnVisible(boolean value) {
        pipBtnVisible.setValue(value);
    }

    public LiveData<Boolean> pipBtnVisibleLiveData() {
        return pipBtnVisible;
    }

    //设置按钮可见
    public boolean isSettingVisible() {
        // Null-to-false reader for the settings button.
        return settingVisible.getValue() != null && settingVisible.getValue();
    }

    public void setSettingVisible(boolean value) {
        settingVisible.setValue(value);
    }

    public LiveData<Boolean> settingVisibleLiveData() {
        return settingVisible;
    }


    //是否设置了开启字幕
    public LiveData<Boolean> subtitleOpenLiveData() {
        return subtitleOpen;
    }

    public void setSubtitleOpen(boolean open){
        // Stores whether subtitles are switched on, which is separate from subtitleVisible and
        // subtitleEnable.
        subtitleOpen.setValue(open);
    }

    public boolean isSubtitleOpen(){
        return subtitleOpen.getValue() != null && subtitleOpen.getValue();
    }




    //获取分享时，标注的工具条是否显示
    public boolean isExpandAnnotationShow(){
        // While a whiteboard is shared, only the whiteboard flag decides the result, and the share
        // and mark-toolbar flags are ignored. For example, with whiteBoardSharing true and
        // whiteboardExpandAnnotationShow false, the result is false even if both other flags are
        // true.
        if(isWhiteBoardSharing()) {
            return isWhiteboardExpandAnnotationShow();
        }

        // Outside whiteboard sharing, both flags must be true. For example,
        // shareExpandAnnotationShow true with markToolbarVisible never set gives true && false,
        // which is false.
        return isShareExpandAnnotationShow() && isMarkToolbarVisible();
    }


    //获取视频分享时，标注的按钮是否显示
    public boolean isShareExpandAnnotationShow(){
        // Null-to-false reader. It is also the first condition of the non-whiteboard branch above.
        return shareExpandAnnotationShow.getValue() != null && shareExpandAnnotationShow.getValue();
    }

    public void setShareExpandAnnotationShow(boolean value){
        shareExpandAnnotationShow.setValue(value);
    }

    //shareExpandAnnotationShow

    public LiveData<Boolean> shareExpandAnnotationShowLiveData() {
        return shareExpandAnnotationShow;
    }

    /**
     * Second condition of the non-whiteboard branch. A mark toolbar that was never set counts as
     * hidden.
     */
    public boolean isMarkToolbarVisible(){
        return markToolbarVisible.getValue() != null && markToolbarVisible.getValue();
    }

    public void setMarkToolbarVisible(boolean value){
        markToolbarVisible.setValue(value);
    }

    public LiveData<Boolean> markToolbarVisibleLiveData() {
        return markToolbarVisible;
    }

    //whiteboardExpandAnnotationShow

    public void setWhiteboardExpandAnnotationShow(boolean value){
        // This flag matters to isExpandAnnotationShow only while whiteBoardSharing is true.
        whiteboardExpandAnnotationShow.setValue(value);
    }
    public boolean isWhiteboardExpandAnnotationShow(){
        return whiteboardExpandAnnotationShow.getValue() != null && whiteboardExpandAnnotationShow.getValue();
    }

    /**
     * Observers of this slot are not notified when whiteBoardSharing changes, even though that
     * change can alter isExpandAnnotationShow.
     */
    public LiveData<Boolean> whiteboardExpandAnnotationShowLiveData() {
        return whiteboardExpandAnnotationShow;
    }

}
