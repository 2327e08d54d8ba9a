/*
 * Implements NoticeLayerEngine by creating one NoticeLayer and adding it to a caller-supplied
 * container. Every other engine method forwards to one widget field of that layer, so
 * addNoticeLayer must run before any of them: until then mNoticeLayer is null and each call throws
 * NullPointerException. The stored callback is kept separately from the view, and reads fall back
 * to a shared no-op instance when none is set.
 */
package com.jalrovik.common.noticelayer.api;

import android.app.Activity;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;

import com.jalrovik.common.noticelayer.NoticeLayer;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.model.meeting.Statistics;

import java.util.Map;

public class NoticeLayerImpl implements NoticeLayerEngine {

    /**
     * Holds only the most recently created layer; calling addNoticeLayer again points this at the
     * new layer, and the earlier one stays in whatever container it was added to.
     */
    private NoticeLayer mNoticeLayer;
    /**
     * May stay null; readers should go through getNoticeLayerCallback, which never returns null.
     */
    private NoticeLayerCallback noticeLayerCallback;

    @Override
    public void addNoticeLayer(Activity context, ViewGroup container, int index) {
        // Building the NoticeLayer inflates its layout and fills its widget fields at once, so the
        // forwarding methods can use them right after this returns.
        mNoticeLayer = new NoticeLayer(context);
        // Gives the overlay a fixed resource id so other code can find it in the view hierarchy.
        mNoticeLayer.setId(R.id.xy_id_notice_layer);

        // Both dimensions are -1, which equals MATCH_PARENT, so the overlay fills the whole
        // container.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
        container.addView(mNoticeLayer, index, layoutParams);
    }

    @Override
    public void setNoticeLayerCallback(NoticeLayerCallback noticeLayerCallback) {
        this.noticeLayerCallback = noticeLayerCallback;
    }

    @Override
    public NoticeLayerCallback getNoticeLayerCallback() {
        // With no callback set this returns the shared empty instance, so calls on the result do
        // nothing and enableShowMessageBubble reports false.
        return noticeLayerCallback != null ? noticeLayerCallback : EmptyNoticeLayerCallback.getInstance();
    }

    @Override
    public void updateMessageBubbleLayout() {
        mNoticeLayer.messageBubbleView.updateMessageBubbleLayout();
    }

    @Override
    public void setMessageBubbleVisible(boolean visible) {
        mNoticeLayer.messageBubbleView.setMessageBubbleVisible(visible);
    }

    @Override
    public void updateMessageBubbleAvator(String avatarRid) {
        mNoticeLayer.messageBubbleView.updateBubbleAvator(avatarRid);
    }

    @Override
    public void updateMessageBubbleTitle(SpannableString msg) {
        mNoticeLayer.messageBubbleView.updateBubbleTitle(msg);
    }

    @Override
    public void updateMessageBubbleDescribe(String describe) {
        mNoticeLayer.messageBubbleView.updateBubbleDescribe(describe);
    }

    @Override
    public void setWaitingRoomBubbleVisible(boolean visible) {
        mNoticeLayer.waitingRoomBubbleView.setBubbleVisible(visible);
    }

    @Override
    public boolean isWaitingRoomBubbleVisible() {
        // Answers from the widget's own isVisible, so it reflects the bubble's current state
        // rather than a value cached here.
        return mNoticeLayer.waitingRoomBubbleView.isVisible();
    }

    @Override
    public void updateWaiteRoomBubbleLayout() {
        mNoticeLayer.waitingRoomBubbleView.updateWaiteRoomBubbleLayout();
    }

    @Override
    public void updateWaitingRoomBubbleDescribe(String describe) {
        mNoticeLayer.waitingRoomBubbleView.updateBubbleDescribe(describe);
    }

    @Override
    public void setCallRosterVisible(boolean visible) {
        mNoticeLayer.callRosterView.setVisible(visible);
    }

    @Override
    public void updateCallRosterInfo(Map<String, Object> roster) {
        mNoticeLayer.callRosterView.updateRoster(roster);
    }

    @Override
    public void setCallStaticsVisible(boolean visible) {
        mNoticeLayer.callStatisticsView.setVisible(visible);
    }

    @Override
    public void updateCallStatistics(Map<String, Object> statistics) {
        mNoticeLayer.callStatisticsView.updateStatistics(statistics);
    }

    @Override
    public void setMediaDumpVisible(boolean visible) {
        mNoticeLayer.mediaDumpView.setVisible(visible);
    }

    @Override
    public void setMediaInfoVisible(boolean visible) {
        mNoticeLayer.statisticsRender.setVisible(visible);
    }

    @Override
    public void updateMediaStatistics(Statistics statistics) {
        mNoticeLayer.statisticsRender.onValue(statistics);
    }

    @Override
    public void setSlideLayerVisible(boolean visible) {
        mNoticeLayer.slideLayer.setVisible(visible);
    }

    @Override
    public void setInviteMemberVisible(boolean visible) {
        // The invite bubble has no setBubbleVisible and uses its own updateInviteMemberVisible
        // method instead.
        mNoticeLayer.inviteMemberBubbleView.updateInviteMemberVisible(visible);
    }

    @Override
    public void setPhoneCallVisible(boolean visible) {
        // GONE rather than INVISIBLE, so when hidden the phone-call panel also gives up its layout
        // space.
        mNoticeLayer.phoneCall.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setLockScreenVisible(boolean visible) {
        mNoticeLayer.lockScreenStateView.setVisible(visible);
    }

    @Override
    public boolean isLockScreenVisible() {
        return mNoticeLayer.lockScreenStateView.isVisible();
    }

    @Override
    public void updateLockScreenMuteState(boolean videoMute, boolean audioMute) {
        // Sets video and audio mute together, while updateLockScreenAudioMuteState below changes
        // only the audio state.
        mNoticeLayer.lockScreenStateView.updateMuteState(videoMute, audioMute);
    }

    @Override
    public void updateLockScreenAudioMuteState(boolean isAudioMute) {
        mNoticeLayer.lockScreenStateView.setMuteAudio(isAudioMute);
    }

    @Override
    public void updateContentOnHoldBubbleLayout() {
        mNoticeLayer.contentOnHoldBubbleView.updateContentOnholdBubbleLayout();
    }

    @Override
    public void updateContentOnHoldBubble(int num) {
        // Passes the count straight to the bubble, which decides how to display it.
        mNoticeLayer.contentOnHoldBubbleView.updateContentOnHoldBubble(num);
    }

    @Override
    public void setMeetingControlInviteMemberVisible(boolean visible) {
        mNoticeLayer.meetingControlInviteBubbleView.setBubbleVisible(visible);
    }
}
