/*
 * Snapshot of who is in a meeting: the mode, member and content counts, the active speaker and
 * content ids, a subscription sequence number, and two MemberInfo lists, one for people and one
 * for content sources. Every field is public, and some also have plain accessors, so both routes
 * reach the same values. Nothing ties memberCount to the size of memberInfos, or contentCount to
 * contentInfos. The class is Serializable, so MemberInfo and its parent RemoteInfo must stay
 * Serializable as well.
 */
package io.jalrovik.rtc.model.meeting;

import java.io.Serializable;
import java.util.List;

public class MeetingMemberInfo implements Serializable {

    public int meetingMode;
    public int memberCount;
    public int contentCount;
    public int contentId;
    public int activeSpeakerId;
    /**
     * Held as a long, unlike the int counts. The class only stores it and never compares
     * sequences.
     */
    public long subscribeSequence;
    public int participantsNum;//会议人数
    public boolean hasOtherParticipants;//是否有其他成员
    public List<MemberInfo> memberInfos;
    public List<MemberInfo> contentInfos;
    /**
     * These two flags, participantsNum and hasOtherParticipants have no accessors and can be
     * reached only as public fields.
     */
    public boolean recvingPictureContent;
    public boolean recvingVideoContent;

    public int getActiveSpeakerId() {
        return activeSpeakerId;
    }

    public int getContentCount() {
        return contentCount;
    }

    public int getContentId() {
        return contentId;
    }

    public List<MemberInfo> getContentInfos() {
        return contentInfos;
    }

    public int getMeetingMode() {
        return meetingMode;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public List<MemberInfo> getMemberInfos() {
        return memberInfos;
    }

    public long getSubscribeSequence() {
        return subscribeSequence;
    }

    public void setActiveSpeakerId(int activeSpeakerId) {
        this.activeSpeakerId = activeSpeakerId;
    }

    public void setContentCount(int contentCount) {
        this.contentCount = contentCount;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public void setContentInfos(List<MemberInfo> contentInfos) {
        this.contentInfos = contentInfos;
    }

    public void setMeetingMode(int meetingMode) {
        this.meetingMode = meetingMode;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public void setMemberInfos(List<MemberInfo> memberInfos) {
        this.memberInfos = memberInfos;
    }

    public void setSubscribeSequence(long subscribeSequence) {
        this.subscribeSequence = subscribeSequence;
    }

    @Override
    public String toString() {
        return "MeetingMemberInfo{" +
                "meetingMode=" + meetingMode +
                ", memberCount=" + memberCount +
                ", contentCount=" + contentCount +
                ", activeSpeakerId=" + activeSpeakerId +
                ", contentId=" + contentId +
                ", memberInfos=" + memberInfos +
                ", contentInfos=" + contentInfos +
                '}';
    }
}
