/*
 * Describes a whole call roster at one moment: call mode, counts, the pids of the active speaker
 * and content sender, content-related flags, a subscribe sequence number, and two lists of
 * RosterElement, one for people and one for content. It is a mutable holder with no logic, and
 * each field stays null, 0 or false until set. The people list is reached through
 * getRosterElements and setRosterElements, not through methods named after the
 * peopleRosterElements field.
 */
package io.jalrovik.rtc.internal.model;

import java.util.List;

public class RosterInfo{
    private String callMode;
    /**
     * Both pids are ints, while RosterElement.participantId is a long, so finding the matching
     * entry means widening these before comparing.
     */
    private int activeSpeakerPid;
    private int contentSenderPid;
    private int participantsNum;
    private int participantsPeopleNum;
    private int contentTotalNum;
    private boolean forceContent;
    private boolean peopleFollowupContent;
    /**
     * subscribeSequence is a long here, while RosterInfoEx declares the same-named field as an
     * int, so moving a value from this class into that one needs a narrowing cast.
     */
    private long subscribeSequence;
    private boolean hasOtherParticipants;
    private boolean recvingVideoContent;
    private boolean recvingPictureContent;
    private List<RosterElement> peopleRosterElements;
    private List<RosterElement> contentRosterElements;

    public int getActiveSpeakerPid() {
        return activeSpeakerPid;
    }
    public String getCallMode() {
        return callMode;
    }
    public List<RosterElement> getContentRosterElements() {
        return contentRosterElements;
    }
    public int getContentSenderPid() {
        return contentSenderPid;
    }
    public int getContentTotalNum() {
        return contentTotalNum;
    }
    public int getParticipantsNum() {
        return participantsNum;
    }
    public int getParticipantsPeopleNum() {
        return participantsPeopleNum;
    }
    /**
     * Returns the stored peopleRosterElements list itself, so changes a caller makes to it also
     * change this object's roster. The value is null until setRosterElements runs.
     */
    public List<RosterElement> getRosterElements() {
        return peopleRosterElements;
    }
    public long getSubscribeSequence() {
        return subscribeSequence;
    }
    public boolean isForceContent() {
        return forceContent;
    }
    public boolean isHasOtherParticipants() {
        return hasOtherParticipants;
    }
    public boolean isPeopleFollowupContent() {
        return peopleFollowupContent;
    }
    public boolean isRecvingPictureContent() {return recvingPictureContent;}
    public boolean isRecvingVideoContent() {
        return recvingVideoContent;
    }
    public void setActiveSpeakerPid(int activeSpeakerPid) {
        this.activeSpeakerPid = activeSpeakerPid;
    }
    public void setCallMode(String callMode) {
        this.callMode = callMode;
    }
    /**
     * Keeps the caller's list by reference, with no copy and no null check; setRosterElements
     * works the same way for the people list.
     */
    public void setContentRosterElements(List<RosterElement> contentRosterElements) {
        this.contentRosterElements = contentRosterElements;
    }
    public void setContentSenderPid(int contentSenderPid) {
        this.contentSenderPid = contentSenderPid;
    }
    public void setContentTotalNum(int contentTotalNum) {
        this.contentTotalNum = contentTotalNum;
    }
    public void setForceContent(boolean forceContent) {
        this.forceContent = forceContent;
    }
    public void setHasOtherParticipants(boolean hasOtherParticipants) {
        this.hasOtherParticipants = hasOtherParticipants;
    }
    public void setParticipantsNum(int participantsNum) {
        this.participantsNum = participantsNum;
    }
    public void setParticipantsPeopleNum(int participantsPeopleNum) {
        this.participantsPeopleNum = participantsPeopleNum;
    }
    public void setPeopleFollowupContent(boolean peopleFollowupContent) {
        this.peopleFollowupContent = peopleFollowupContent;
    }
    public void setRecvingPictureContent(boolean recvingPictureContent) {this.recvingPictureContent = recvingPictureContent;}
    public void setRecvingVideoContent(boolean recvingVideoContent) {
        this.recvingVideoContent = recvingVideoContent;
    }
    public void setRosterElements(List<RosterElement> rosterElements) {
        this.peopleRosterElements = rosterElements;
    }
    public void setSubscribeSequence(long subscribeSequence) {
        this.subscribeSequence = subscribeSequence;
    }

    @Override
    public String toString() {
        return "RosterInfo{" +
                "callMode='" + callMode + '\'' +
                ", activeSpeakerPid=" + activeSpeakerPid +
                ", contentSenderPid=" + contentSenderPid +
                ", participantsNum=" + participantsNum +
                ", participantsPeopleNum=" + participantsPeopleNum +
                ", contentTotalNum=" + contentTotalNum +
                ", forceContent=" + forceContent +
                ", peopleFollowupContent=" + peopleFollowupContent +
                ", subscribeSequence=" + subscribeSequence +
                ", hasOtherParticipants=" + hasOtherParticipants +
                ", recvingVideoContent=" + recvingVideoContent +
                ", peopleRosterElements=" + peopleRosterElements +
                ", contentRosterElements=" + contentRosterElements +
                '}';
    }
}
