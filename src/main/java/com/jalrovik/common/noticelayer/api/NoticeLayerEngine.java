/*
 * Public contract for attaching a notice overlay to an activity and driving each of its widgets.
 * addNoticeLayer must come first; every other method then acts on the layer it created. The
 * visibility setters, update methods and two visibility queries each target a single widget, and
 * the callback pair stores and returns the receiver of widget events.
 */
package com.jalrovik.common.noticelayer.api;

import android.app.Activity;
import android.text.SpannableString;
import android.view.ViewGroup;

import io.jalrovik.rtc.model.meeting.Statistics;

import java.util.Map;

public interface NoticeLayerEngine {

    /**
     * The index is the child position inside the container, so it decides which sibling views the
     * overlay is drawn above or below.
     */
    void addNoticeLayer(Activity context, ViewGroup container, int index);

    void setNoticeLayerCallback(NoticeLayerCallback noticeLayerCallback);

    /**
     * Implementations may return a fallback object here rather than null, as NoticeLayerImpl does.
     */
    NoticeLayerCallback getNoticeLayerCallback();

    void updateMessageBubbleLayout();

    void setMessageBubbleVisible(boolean visible);

    void updateMessageBubbleAvator(String avatarRid);

    void updateMessageBubbleTitle(SpannableString msg);

    void updateMessageBubbleDescribe(String describe);

    void setWaitingRoomBubbleVisible(boolean visible);

    boolean isWaitingRoomBubbleVisible();

    void updateWaiteRoomBubbleLayout();

    void updateWaitingRoomBubbleDescribe(String describe);

    void setCallRosterVisible(boolean visible);

    void updateCallRosterInfo(Map<String, Object> roster);

    void setCallStaticsVisible(boolean visible);

    void updateCallStatistics(Map<String, Object> statistics);

    void setMediaDumpVisible(boolean visible);

    void setMediaInfoVisible(boolean visible);

    void updateMediaStatistics(Statistics statistics);

    void setSlideLayerVisible(boolean visible);

    void setInviteMemberVisible(boolean visible);

    void setPhoneCallVisible(boolean visible);

    void setLockScreenVisible(boolean visible);

    boolean isLockScreenVisible();

    void updateLockScreenMuteState(boolean videoMute, boolean audioMute);

    void updateLockScreenAudioMuteState(boolean isAudioMute);

    void updateContentOnHoldBubbleLayout();

    void updateContentOnHoldBubble(int num);

    void setMeetingControlInviteMemberVisible(boolean visible);
}
