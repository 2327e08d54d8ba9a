/*
 * Carries one roster update: separate lists of content and people entries, the call mode, the
 * active speaker and content sender pids, participant counts, two content-receiving flags and a
 * subscribe sequence. Both lists start empty. Getters return the stored objects themselves, so
 * adding to a returned list changes this object. Counts are stored as given and are never derived
 * from the list sizes.
 */
package com.valvirex.sdk.otf.mode;

import java.util.ArrayList;

public class PostRosterInfo {
    /**
     * Starts as an empty list, so getContentRosterElements returns a non-null list unless
     * setContentRosterElements is passed null.
     */
    private ArrayList<MiniRosterInfo> contentRosterElements = new ArrayList<>();
    private String callMode;
    /**
     * Both pids are ints and default to 0. Compared with a long MiniRosterInfo participantId, an
     * int is widened automatically, so a participantId above Integer.MAX_VALUE can never match.
     */
    private int activeSpeakerPid;
    private int contentSenderPid;
    /**
     * These counts are separate from the lists, so contentTotalNum need not equal
     * contentRosterElements.size(), and participantsNum need not equal the sum of both list sizes.
     */
    private int contentTotalNum;
    private int participantsNum;
    private int participantsPeopleNum;
    private ArrayList<MiniRosterInfo> peopleRosterElements = new ArrayList<>();
    private boolean hasOtherParticipants;
    private boolean recvingPictureContent;
    private boolean recvingVideoContent;
    /**
     * Nothing in this class compares or increments subscribeSequence. It simply holds the last
     * value set, defaulting to 0.
     */
    private long subscribeSequence;

    public int getActiveSpeakerPid() {
        return activeSpeakerPid;
    }

    public String getCallMode() {
        return callMode;
    }

    public ArrayList<MiniRosterInfo> getContentRosterElements() {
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

    public ArrayList<MiniRosterInfo> getPeopleRosterElements() {
        return peopleRosterElements;
    }

    public long getSubscribeSequence() {
        return subscribeSequence;
    }

    public boolean isHasOtherParticipants() {
        return hasOtherParticipants;
    }

    public boolean isRecvingPictureContent() {
        return recvingPictureContent;
    }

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
     * Stores the given list by reference, replacing the initial empty list, so later changes to
     * the caller's list show up here.
     */
    public void setContentRosterElements(ArrayList<MiniRosterInfo> contentRosterElements) {
        this.contentRosterElements = contentRosterElements;
    }

    public void setContentSenderPid(int contentSenderPid) {
        this.contentSenderPid = contentSenderPid;
    }

    public void setContentTotalNum(int contentTotalNum) {
        this.contentTotalNum = contentTotalNum;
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

    /**
     * Like the content setter, this keeps the caller's list itself, and passing null makes
     * getPeopleRosterElements return null.
     */
    public void setPeopleRosterElements(ArrayList<MiniRosterInfo> peopleRosterElements) {
        this.peopleRosterElements = peopleRosterElements;
    }

    public void setRecvingPictureContent(boolean recvingPictureContent) {
        this.recvingPictureContent = recvingPictureContent;
    }

    public void setRecvingVideoContent(boolean recvingVideoContent) {
        this.recvingVideoContent = recvingVideoContent;
    }

    public void setSubscribeSequence(long subscribeSequence) {
        this.subscribeSequence = subscribeSequence;
    }
}
