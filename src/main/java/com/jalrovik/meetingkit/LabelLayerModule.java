/*
 * Adapts the meeting activity to a label-layer engine obtained from LabelLayerFactory, and plays
 * two roles toward it. As a LabelLayerEngine it forwards every method unchanged to the wrapped
 * engine. As the engine's LabelLayerCallback it turns label taps into user actions and answers
 * layout queries. The constructor casts the activity to JalrovikMeetingActivity, fetches the shared
 * CallMeetingViewModel, builds the engine and registers this object as its callback, so those taps
 * come back here. Callback methods either send a fixed action code to the UserActionListener or
 * read values from modules held by the activity.
 */
package com.jalrovik.meetingkit;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.common.labellayer.api.LabelLayerCallback;
import com.jalrovik.common.labellayer.api.LabelLayerEngine;
import com.jalrovik.common.labellayer.api.LabelLayerFactory;
import com.jalrovik.meetingkit.call.activity.UserActionListener;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;

import io.jalrovik.rtc.model.meeting.DanMuKuInfo;
import io.jalrovik.rtc.model.meeting.InOutMeetingInfo;
import io.jalrovik.rtc.model.meeting.Information;
import io.jalrovik.rtc.model.meeting.SubtitleInfo;

import java.util.List;

public class LabelLayerModule implements LabelLayerEngine, LabelLayerCallback {

    /**
     * Created once in the constructor and never replaced. Every engine method below is a straight
     * pass-through to it, so what happens on null arguments or repeated calls is decided entirely
     * by the factory-built engine.
     */
    private final LabelLayerEngine layerEngine;
    /**
     * Receives the fixed action codes sent by the callback methods. It is assigned after the
     * callback registration in the constructor.
     */
    private final UserActionListener actionListener;
    private CallMeetingViewModel callMeetingViewModel;
    /**
     * Holds the cast constructor argument. Callbacks use it to reach meetingLayoutModule and
     * melneTroModule, reading them fresh on each call rather than caching them.
     */
    private final JalrovikMeetingActivity jalrovikMeetingActivity;

    public LabelLayerModule(FragmentActivity activity, UserActionListener actionListener) {
        // Throws ClassCastException for any other FragmentActivity, so this module can only be
        // built inside an JalrovikMeetingActivity.
        jalrovikMeetingActivity = (JalrovikMeetingActivity) activity;
        callMeetingViewModel = jalrovikMeetingActivity.getViewModelProvider().get(CallMeetingViewModel.class);

        layerEngine = new LabelLayerFactory().get(activity);
        // Registers this instance through its own forwarding method, so the engine's callback is
        // this object. Passing another callback to setLabelLayerCallback later would route label
        // taps away from onExitAudioOnlyMode and the other callbacks below.
        setLabelLayerCallback(this);
        this.actionListener = actionListener;

    }

    /**
     * The container and index go through unchanged; the engine alone decides how its labels are
     * placed inside flLabelLayer.
     */
    @Override
    public void addLabelLayer(FragmentActivity activity, FrameLayout flLabelLayer, int index) {
        layerEngine.addLabelLayer(activity,flLabelLayer,index);
    }

    @Override
    public void setLabelLayerCallback(LabelLayerCallback labelLayerCallback) {
        layerEngine.setLabelLayerCallback(labelLayerCallback);
    }

    @Override
    public LabelLayerCallback getLabelLayerCallback() {
        return layerEngine.getLabelLayerCallback();
    }

    @Override
    public void setVideoStatus(int videoStatus) {
        layerEngine.setVideoStatus(videoStatus);
    }

    @Override
    public void setNotificationLabelVisible(boolean visible) {
        layerEngine.setNotificationLabelVisible(visible);
    }

    @Override
    public void setSpeakerLabelText(String speakerText) {
        layerEngine.setSpeakerLabelText(speakerText);
    }

    @Override
    public void setSpeakerLabelVisible(boolean visible) {
        layerEngine.setSpeakerLabelVisible(visible);
    }

    @Override
    public void setSubtitleLabelVisible(boolean visible) {
        layerEngine.setSubtitleLabelVisible(visible);
    }

    @Override
    public void setLockPeopleLabelVisible(boolean visible) {
        layerEngine.setLockPeopleLabelVisible(visible);
    }

    @Override
    public void backSubtitleVisibleState() {
        layerEngine.backSubtitleVisibleState();
    }

    @Override
    public void updateDanmakuCommand(DanMuKuInfo danmakuCommand) {
        layerEngine.updateDanmakuCommand(danmakuCommand);
    }

    @Override
    public void showDanmakuLabel() {
        layerEngine.showDanmakuLabel();
    }

    /**
     * The module keeps no fields of its own for danmaku, so any visibility saved here and restored
     * by showDanmakuLabelAndRestoreState is held inside the engine.
     */
    @Override
    public void hideDanmakuLabelAndSaveState() {
        layerEngine.hideDanmakuLabelAndSaveState();
    }

    @Override
    public void hideDanmakuLabel() {
        layerEngine.hideDanmakuLabel();
    }

    @Override
    public void clearDanmakuLabel() {
        layerEngine.clearDanmakuLabel();
    }

    @Override
    public void showDanmakuLabelAndRestoreState() {
        layerEngine.showDanmakuLabelAndRestoreState();
    }

    @Override
    public void setMuteSpeakerLabelVisible(boolean visible) {
        layerEngine.setMuteSpeakerLabelVisible(visible);
    }

    @Override
    public void setRecordingLabelVisible(boolean visible) {
        layerEngine.setRecordingLabelVisible(visible);
    }

    @Override
    public void setChairmanModeLabelVisible(boolean visible) {
        layerEngine.setChairmanModeLabelVisible(visible);
    }

    @Override
    public boolean chairmanModeLabelVisible() {
        return layerEngine.chairmanModeLabelVisible();
    }

    @Override
    public void setRequestSpeakerLabelVisible(boolean visible) {
        layerEngine.setRequestSpeakerLabelVisible(visible);
    }

    /**
     * Returns whatever list the engine holds. The module neither copies nor filters it, so changes
     * made by the caller are not isolated from the engine.
     */
    @Override
    public List<Information> getRequestSpeakList() {
        return layerEngine.getRequestSpeakList();
    }

    @Override
    public void setInviteCallNum(int num) {
        layerEngine.setInviteCallNum(num);
    }

    @Override
    public void setInviteCallLabelVisible(boolean visible) {
        layerEngine.setInviteCallLabelVisible(visible);
    }

    @Override
    public void setAudioOnlyLabelVisible(boolean visible) {
        layerEngine.setAudioOnlyLabelVisible(visible);
    }

    @Override
    public void setSubtitleLanguage(String subtitleLanguage) {
        layerEngine.setSubtitleLanguage(subtitleLanguage);
    }

    @Override
    public void setInOutReminderLabelVisible(boolean visible) {
        layerEngine.setInOutReminderLabelVisible(visible);
    }

    @Override
    public void setLiveLabelVisible(boolean visible) {
        layerEngine.setLiveLabelVisible(visible);
    }

    @Override
    public boolean isRequestSpeakerLabelVisible() {
        return layerEngine.isRequestSpeakerLabelVisible();
    }

    @Override
    public boolean isRecordingLabelVisible() {
        return layerEngine.isRecordingLabelVisible();
    }

    @Override
    public void setRequestSpeakerInformation(Information information) {
        layerEngine.setRequestSpeakerInformation(information);
    }

    @Override
    public void setRequestSpeakerList(List<Information> requestSpeakList) {
        layerEngine.setRequestSpeakerList(requestSpeakList);
    }

    @Override
    public void inOutReminderLabelRelease() {
        layerEngine.inOutReminderLabelRelease();
    }

    @Override
    public void setNotifyUxLabelVisible(boolean visible) {
        layerEngine.setNotifyUxLabelVisible(visible);
    }

    @Override
    public boolean isMuteSpeakerLabelVisible() {
        return layerEngine.isMuteSpeakerLabelVisible();
    }

    /**
     * The three strings reach the engine unchanged; this class neither checks nor interprets
     * state, reason or name.
     */
    @Override
    public void setRecordingLabelState(String state, String reason, String name) {
        layerEngine.setRecordingLabelState(state,reason,name);
    }

    @Override
    public void setInOutReminderInfo(List<InOutMeetingInfo> info) {
        layerEngine.setInOutReminderInfo(info);
    }

    @Override
    public void setSubtitleInfo(SubtitleInfo subtitleInfo) {
        layerEngine.setSubtitleInfo(subtitleInfo);
    }

    @Override
    public void clearRequestSpeakerLabel() {
        layerEngine.clearRequestSpeakerLabel();
    }

    @Override
    public void setVideoStatusLabelVisible(boolean visible) {
        layerEngine.setVideoStatusLabelVisible(visible);
    }

    @Override
    public boolean isVideoStatusLabelVisible() {
        return layerEngine.isVideoStatusLabelVisible();
    }

    @Override
    public int getCurrentVideoStatus() {
        return layerEngine.getCurrentVideoStatus();
    }

    @Override
    public void setLockPeopleMode(boolean isLock) {
        layerEngine.setLockPeopleMode(isLock);
    }

    /**
     * Always reports action code 25 to the listener first. It then asks the view model to leave
     * audio-only mode only when the current layout page is not 1. For example, on page 1 only the
     * listener is told, while on page 0 or 2 clickExitAudioOnly(true) also runs.
     */
    @Override
    public void onExitAudioOnlyMode() {
        actionListener.onUserAction(UserActionListener.USER_ACTION_AUDIO_ONLY, null);
        if (jalrovikMeetingActivity.meetingLayoutModule.getCurrentLayoutPage() != 1) {
            callMeetingViewModel.clickExitAudioOnly(true);
        }

    }

    /**
     * This and the next two callbacks only send their own fixed code (67, 68, 69) to the listener
     * with a null payload, so any response is left to the listener.
     */
    @Override
    public void onRequestSpeakDetail() {
        actionListener.onUserAction(UserActionListener.USER_ACTION_VIEW_REQUEST_SPEAK, null);
    }

    @Override
    public void onUnlockPeople() {
        actionListener.onUserAction(UserActionListener.USER_ACTION_UNLOCK_PEOPLE, null);
    }

    @Override
    public void onViewInviteDetail() {
        actionListener.onUserAction(UserActionListener.USER_ACTION_VIEW_INVITE, null);
    }

    /**
     * Read on demand from the activity's layout module, so the value matches the layout at the
     * moment the engine asks.
     */
    @Override
    public int getThumbnailTop() {
        return jalrovikMeetingActivity.meetingLayoutModule.getThumbnailTop();
    }

    /**
     * The sign-answer bar is built by the activity's melneTroModule, not by the label engine,
     * even though the engine supplies the container it goes into.
     */
    @Override
    public void addMelneTroBar(FragmentActivity activity, ViewGroup flLabelLayer) {
        jalrovikMeetingActivity.melneTroModule.addMelneTroBar(activity,flLabelLayer);
    }

    @Override
    public void setContentLabelVisible(boolean visible) {
        layerEngine.setContentLabelVisible(visible);
    }

    /**
     * Returns 0 while the layout module has no full-screen cell. Otherwise it returns that cell's
     * getTop, read fresh on each call.
     */
    @Override
    public int getFullScreenTop() {
        return jalrovikMeetingActivity.meetingLayoutModule.xyFullVideoCell == null ? 0 : jalrovikMeetingActivity.meetingLayoutModule.xyFullVideoCell.getTop();
    }
}
