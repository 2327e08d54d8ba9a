/*
 * Wraps a notice-layer engine from NoticeLayerFactory and answers that engine's callbacks for the
 * meeting screen. The NoticeLayerEngine methods pass straight through to the wrapped engine, which
 * draws the message, waiting-room, roster, statistics, media, slide, lock-screen and invite
 * layers. The NoticeLayerCallback methods receive user actions from those layers. They turn each
 * action into a numbered user action on the UserActionListener, a write to the current user's
 * meeting preferences, or a call on the RTC engine singleton. The constructor is what links the
 * engine back to this object, so the callbacks only arrive once it has run.
 */
package com.jalrovik.meetingkit;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.jalrovik.base.xyapp.preference.MeetingPreference;
import com.jalrovik.common.noticelayer.api.NoticeLayerCallback;
import com.jalrovik.common.noticelayer.api.NoticeLayerEngine;
import com.jalrovik.common.noticelayer.api.NoticeLayerFactory;
import com.jalrovik.meetingkit.api.MeetingFactory;
import com.jalrovik.meetingkit.api.MeetingKitEngine;
import com.jalrovik.meetingkit.call.activity.UserActionListener;

import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.model.meeting.Statistics;

import java.util.Map;

public class NoticeLayerModule implements NoticeLayerEngine, NoticeLayerCallback {

    private final MeetingKitEngine meetingEngine;
    private final UserActionListener actionListener;
    /**
     * Every NoticeLayerEngine method delegates to this engine. It also holds the callback, so
     * getNoticeLayerCallback returns whatever was last set on it, which is this object after
     * construction.
     */
    private final NoticeLayerEngine layerEngine;
    /**
     * Keyed by the signed-in user's id, so the message-bubble close flag and the slide-guide flag
     * are stored separately for each user.
     */
    private final MeetingPreference meetingPreference;

    public NoticeLayerModule(FragmentActivity activity, UserActionListener actionListener) {
        this.meetingEngine = new MeetingFactory().get(activity);
        this.layerEngine = new NoticeLayerFactory().get(activity);
        // The user id is turned into its decimal text with String.valueOf. The meeting callback
        // must already return user info here, or reading userId throws during construction.
        this.meetingPreference = new MeetingPreference(activity, String.valueOf(meetingEngine.getMeetingCallback().getUserInfo().userId));
        // Registers this object as the layer engine's callback, so clicks and closes in the layers
        // come back to the NoticeLayerCallback methods below, which use actionListener and
        // meetingPreference.
        this.setNoticeLayerCallback(this);
        this.actionListener = actionListener;
    }

    @Override
    public void addNoticeLayer(Activity mActivity, ViewGroup mContainer, int index) {
        // The layer engine places its views into mContainer at the given child index; nothing is
        // added here.
        layerEngine.addNoticeLayer(mActivity,mContainer,index);

    }

    @Override
    public void setNoticeLayerCallback(NoticeLayerCallback callback) {
        layerEngine.setNoticeLayerCallback(callback);
    }

    @Override
    public NoticeLayerCallback getNoticeLayerCallback() {
        return layerEngine.getNoticeLayerCallback();
    }

    @Override
    public void updateMessageBubbleLayout() {
        layerEngine.updateMessageBubbleLayout();
    }

    @Override
    public void setMessageBubbleVisible(boolean visible) {
        layerEngine.setMessageBubbleVisible(visible);
    }

    @Override
    public void updateMessageBubbleAvator(String pircture) {
        layerEngine.updateMessageBubbleAvator(pircture);
    }

    @Override
    public void updateMessageBubbleTitle(SpannableString str) {
        layerEngine.updateMessageBubbleTitle(str);
    }

    @Override
    public void updateMessageBubbleDescribe(String textMessage) {
        layerEngine.updateMessageBubbleDescribe(textMessage);
    }

    @Override
    public void setWaitingRoomBubbleVisible(boolean visible) {
        layerEngine.setWaitingRoomBubbleVisible(visible);
    }

    @Override
    public boolean isWaitingRoomBubbleVisible() {
        return layerEngine.isWaitingRoomBubbleVisible();
    }

    @Override
    public void updateWaiteRoomBubbleLayout() {
        layerEngine.updateWaiteRoomBubbleLayout();
    }

    @Override
    public void updateWaitingRoomBubbleDescribe(String describe) {
        layerEngine.updateWaitingRoomBubbleDescribe(describe);
    }

    @Override
    public void setCallRosterVisible(boolean visible) {
        layerEngine.setCallRosterVisible(visible);
    }

    @Override
    public void updateCallRosterInfo(Map<String, Object> param) {
        layerEngine.updateCallRosterInfo(param);
    }

    @Override
    public void setCallStaticsVisible(boolean visible) {
        layerEngine.setCallStaticsVisible(visible);
    }

    @Override
    public void updateCallStatistics(Map<String, Object> param) {
        layerEngine.updateCallStatistics(param);
    }

    @Override
    public void setMediaDumpVisible(boolean visible) {
        layerEngine.setMediaDumpVisible(visible);
    }

    @Override
    public void setMediaInfoVisible(boolean visible) {
        layerEngine.setMediaInfoVisible(visible);
    }

    @Override
    public void updateMediaStatistics(Statistics statistics) {
        layerEngine.updateMediaStatistics(statistics);
    }

    @Override
    public void setSlideLayerVisible(boolean visible) {
        layerEngine.setSlideLayerVisible(visible);
    }

    @Override
    public void setPhoneCallVisible(boolean visible) {
        layerEngine.setPhoneCallVisible(visible);
    }

    @Override
    public void setLockScreenVisible(boolean visible) {
        layerEngine.setLockScreenVisible(visible);
    }

    @Override
    public boolean isLockScreenVisible() {
        return layerEngine.isLockScreenVisible();
    }

    @Override
    public void updateLockScreenAudioMuteState(boolean audioMuted) {
        layerEngine.updateLockScreenAudioMuteState(audioMuted);
    }

    @Override
    public void updateLockScreenMuteState(boolean audioMuted, boolean cameraMuted) {
        layerEngine.updateLockScreenMuteState(audioMuted, cameraMuted);
    }

    @Override
    public void onClickMessageBubble() {
        // Reports action code 63 with no extras; the listener decides what the code means.
        actionListener.onUserAction(UserActionListener.USER_ACTION_CLICK_MESSAGE_BUBBLE, null);
    }

    @Override
    public void onCloseMessageBubble() {
        // The closed state is saved before action 64 is reported, so enableShowMessageBubble
        // returns false from then on for this user.
        meetingPreference.saveCloseMessageBubble(true);
        actionListener.onUserAction(UserActionListener.USER_ACTION_CLOSE_MESSAGE_BUBBLE, null);
    }

    @Override
    public boolean enableShowMessageBubble() {
        // Inverts the saved flag: the bubble may show until the user has closed it once through
        // onCloseMessageBubble.
        return !meetingPreference.getCloseMessageBubble();
    }

    @Override
    public void onClickWaitingRoomBubble() {
        Bundle bundle = new Bundle();
        // Action 40 is also sent by onClickMeetingControlInviteBubble. The key_host_type string in
        // the bundle is what tells the two sources apart.
        bundle.putString("key_host_type", "WaiteRoom ");
        actionListener.onUserAction(UserActionListener.USER_ACTION_SHOW_MEETING_VIEW, bundle);
    }

    @Override
    public void onCloseRosterInfo() {
        // Closing the roster and closing the statistics panel report different codes, 104 and 102,
        // both without a bundle.
        actionListener.onUserAction(UserActionListener.DEBUG_ROSTER_HIDE, null);
    }

    @Override
    public void onCloseStatisticsInfo() {
        actionListener.onUserAction(UserActionListener.DEBUG_STATISTICS_HIDE, null);
    }

    @Override
    public void onSetMediaDumpMask(int mask) {
        // Goes straight to the RTC engine singleton rather than through actionListener, so the
        // mask takes effect without involving the activity.
        XYRTCEngineEx.getInstance().setMediaDumpMask(mask);
    }

    @Override
    public void onSetMediaCacheSize(String value) {
        // The value is handed to setConfig as received, with no parsing or checking here.
        XYRTCEngineEx.getInstance().setConfig(value);
    }

    @Override
    public void onCloseMediaDump() {

    }

    @Override
    public void onSlideGotIt() {
        // Records in the user's preferences that the slide guide was acknowledged; nothing is
        // reported to the listener.
        meetingPreference.onSlideLeftGuide(true);

    }

    @Override
    public void onLockScreenAction() {
        // Lock-screen actions are reported as code 65 with no extras.
        actionListener.onUserAction(UserActionListener.USER_ACTION_LOCK_SCREEN, null);
    }

    @Override
    public void onClickMeetingControlInviteBubble() {
        Bundle bundle = new Bundle();
        // Same action code 40 as the waiting-room bubble, told apart by this key_host_type value.
        bundle.putString("key_host_type", "MeetingControlInvieMember");
        actionListener.onUserAction(UserActionListener.USER_ACTION_SHOW_MEETING_VIEW, bundle);
    }
    @Override
    public void updateContentOnHoldBubbleLayout(){
        layerEngine.updateContentOnHoldBubbleLayout();
    }
    @Override
    public void updateContentOnHoldBubble(int count){
        // The count is forwarded unchanged; the layer engine decides how it is shown.
        layerEngine.updateContentOnHoldBubble(count);
    }
    @Override
    public void setInviteMemberVisible(boolean visable){
        layerEngine.setInviteMemberVisible(visable);
    }

    @Override
    public void setMeetingControlInviteMemberVisible(boolean show){
        layerEngine.setMeetingControlInviteMemberVisible(show);
    }
}
