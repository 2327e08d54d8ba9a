/*
 * Holds a snapshot of a conference: chairman URL, participant and endpoint counts, a list of
 * sessions, content and people URIs, and the local mute state. The only constructor fills just
 * chairManUrl, participantCount and isAnnotationEnable from an Android Parcel. Every other field
 * keeps its Java default (0, false or null) until its setter runs. Lists are stored and returned
 * as the same references the caller passed, so no copy isolates this object from later edits.
 */
package io.jalrovik.rtc.model.newlayout;

import android.os.Parcel;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so changing fields alters the computed one and older serialized
 * bytes no longer read. The lists serialize only if their runtime implementations are
 * Serializable; otherwise writeObject throws NotSerializableException.
 */
public class ConferenceInfo implements Serializable {

    private String chairManUrl;
    private int participantCount;

    private boolean isAnnotationEnable;

    private int totalEpCount;
    private int displayableEpCount;
    private int videoTxUnMuteEpCount;
    private int audioTxUnMuteEpCount;
    private int ipcEpCount;
    private int onHoldCount;
    private List<SessionInfo> sessionList;
    private List<String> contentUris;
    private String contentUri;
    private List<String> peopleUris;
    private boolean contentOnHold;
    private int contentTotalNum;
    private String contentName;
    private boolean forceContent;
    /**
     * Public with no accessors, so they are read and written directly; selfMute starts false and
     * muteReason starts at 0.
     */
    public boolean selfMute = false;
    public int muteReason;

    /**
     * Parcel reads are positional, so the writer must have put a string, an int and a byte in
     * exactly this order, or the fields get wrong values. Any non-zero byte becomes true: 1 gives
     * isAnnotationEnable true and 0 gives false.
     */
    public ConferenceInfo(Parcel in) {
        this.chairManUrl = in.readString();
        this.participantCount = in.readInt();
        this.isAnnotationEnable = in.readByte() != 0;
    }

    public String getChairManUrl() {
        return chairManUrl;
    }

    public int getParticipantCount() {
        return participantCount;
    }

    public boolean isAnnotationEnable() {
        return isAnnotationEnable;
    }

    public int getTotalEpCount() {
        return totalEpCount;
    }

    public int getDisplayableEpCount() {
        return displayableEpCount;
    }

    public int getVideoTxUnMuteEpCount() {
        return videoTxUnMuteEpCount;
    }

    public int getAudioTxUnMuteEpCount() {
        return audioTxUnMuteEpCount;
    }

    public int getIpcEpCount() {
        return ipcEpCount;
    }

    public int getOnHoldCount() {
        return onHoldCount;
    }

    /**
     * Like getContentUris and getPeopleUris, this returns null until the matching setter has run,
     * and afterwards returns the caller's own list object, so callers that iterate it must check
     * for null.
     */
    public List<SessionInfo> getSessionList() {
        return sessionList;
    }
    public List<String> getContentUris() {
        return contentUris;
    }

    public String getContentUri() {
        return contentUri;
    }

    public List<String> getPeopleUris() {
        return peopleUris;
    }

    public boolean isContentOnHold() {
        return contentOnHold;
    }

    public int getContentTotalNum() {
        return contentTotalNum;
    }

    public String getContentName() {
        return contentName;
    }

    public boolean isForceContent() {
        return forceContent;
    }


    public void setChairManUrl(String chairManUrl) {
        this.chairManUrl = chairManUrl;
    }


    public void setParticipantCount(int participantCount) {
        this.participantCount = participantCount;
    }

    public void setAnnotationEnable(boolean annotationEnable) {
        isAnnotationEnable = annotationEnable;
    }

    public void setTotalEpCount(int totalEpCount) {
        this.totalEpCount = totalEpCount;
    }


    public void setDisplayableEpCount(int displayableEpCount) {
        this.displayableEpCount = displayableEpCount;
    }

    public void setVideoTxUnMuteEpCount(int videoTxUnMuteEpCount) {
        this.videoTxUnMuteEpCount = videoTxUnMuteEpCount;
    }


    public void setAudioTxUnMuteEpCount(int audioTxUnMuteEpCount) {
        this.audioTxUnMuteEpCount = audioTxUnMuteEpCount;
    }

    public void setIpcEpCount(int ipcEpCount) {
        this.ipcEpCount = ipcEpCount;
    }


    public void setOnHoldCount(int onHoldCount) {
        this.onHoldCount = onHoldCount;
    }

    public void setSessionList(List<SessionInfo> sessionList) {
        this.sessionList = sessionList;
    }

    public void setContentUris(List<String> contentUris) {
        this.contentUris = contentUris;
    }


    public void setContentUri(String contentUri) {
        this.contentUri = contentUri;
    }

    public void setPeopleUris(List<String> peopleUris) {
        this.peopleUris = peopleUris;
    }

    public void setContentOnHold(boolean contentOnHold) {
        this.contentOnHold = contentOnHold;
    }

    public void setContentTotalNum(int contentTotalNum) {
        this.contentTotalNum = contentTotalNum;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public void setForceContent(boolean forceContent) {
        this.forceContent = forceContent;
    }







    /**
     * Prints every field, including selfMute and muteReason. Lists print through their own
     * toString, so each session appears as SessionInfo{sessionId=…}, and null lists and strings
     * print as null.
     */
    @Override
    public String toString() {
        return "ConferenceInfo{" +
                "chairManUrl='" + chairManUrl + '\'' +
                ", participantCount=" + participantCount +
                ", isAnnotationEnable=" + isAnnotationEnable +
                ", totalEpCount=" + totalEpCount +
                ", displayableEpCount=" + displayableEpCount +
                ", videoTxUnMuteEpCount=" + videoTxUnMuteEpCount +
                ", audioTxUnMuteEpCount=" + audioTxUnMuteEpCount +
                ", ipcEpCount=" + ipcEpCount +
                ", onHoldCount=" + onHoldCount +
                ", sessionList=" + sessionList +
                ", contentUris=" + contentUris +
                ", contentUri='" + contentUri + '\'' +
                ", peopleUris=" + peopleUris +
                ", contentOnHold=" + contentOnHold +
                ", contentTotalNum=" + contentTotalNum +
                ", contentName='" + contentName + '\'' +
                ", forceContent=" + forceContent +
                ", selfMute=" + selfMute +
                ", muteReason=" + muteReason +
                '}';
    }

    /**
     * Per-session record of three ints that all start at 0. It is Serializable because sessionList
     * holds it, and every element must serialize for the list to.
     */
    public static class SessionInfo implements Serializable {
        private int sessionId;
        private int sessionType;
        private int endpointCount;

        public int getSessionId() {
            return sessionId;
        }

        public int getSessionType() {
            return sessionType;
        }

        public int getEndpointCount() {
            return endpointCount;
        }

        public void setSessionId(int sessionId) {
            this.sessionId = sessionId;
        }

        public void setSessionType(int sessionType) {
            this.sessionType = sessionType;
        }

        public void setEndpointCount(int endpointCount) {
            this.endpointCount = endpointCount;
        }

        @Override
        public String toString() {
            return "SessionInfo{" +
                    "sessionId=" + sessionId +
                    ", sessionType=" + sessionType +
                    ", endpointCount=" + endpointCount +
                    '}';
        }
    }

}
