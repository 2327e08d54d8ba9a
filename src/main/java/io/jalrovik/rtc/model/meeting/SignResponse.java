/*
 * Holds one sign-in or vote event for a meeting in one of two forms. The start form comes from the
 * six-argument constructor and carries type, duration, sign URL, questionnaire, meeting and
 * process type. The end form comes from the four-argument constructor and carries type, end UTC
 * time, questionnaire and meeting. Every field is plain mutable state behind a getter and setter.
 * Fields a constructor does not take keep Java defaults (null, 0, false) until a setter fills
 * them. An optional string-to-string content map is stored and returned by reference.
 */
package io.jalrovik.rtc.model.meeting;

import android.util.ArrayMap;

public class SignResponse {
    private boolean endAuto;
    private String conferenceName;
    private int voteType;
    private String signUrl;
    private String questionnaireId;
    private String meetingId;
    private int duration;
    private boolean supportFace;
    private String conferenceNo;
    private String processType;
    private long endUtcTime;

    public String getConferenceName() {
        return conferenceName;
    }

    public void setConferenceName(String conferenceName) {
        this.conferenceName = conferenceName;
    }

    public int getVoteType() {
        return voteType;
    }

    public void setVoteType(int voteType) {
        this.voteType = voteType;
    }

    public String getSignUrl() {
        return signUrl;
    }

    public void setSignUrl(String signUrl) {
        this.signUrl = signUrl;
    }

    public String getQuestionnaireId() {
        return questionnaireId;
    }

    public void setQuestionnaireId(String questionnaireId) {
        this.questionnaireId = questionnaireId;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean isSupportFace() {
        return supportFace;
    }

    public void setSupportFace(boolean supportFace) {
        this.supportFace = supportFace;
    }

    public boolean isEndAuto() {
        return endAuto;
    }

    public void setEndAuto(boolean endAuto) {
        this.endAuto = endAuto;
    }

    public String getConferenceNo() {
        return conferenceNo;
    }

    public void setConferenceNo(String conferenceNo) {
        this.conferenceNo = conferenceNo;
    }

    public String getProcessType() {
        return processType;
    }

    public void setProcessType(String processType) {
        this.processType = processType;
    }

    public long getEndUtcTime() {
        return endUtcTime;
    }

    public void setEndUtcTime(long endUtcTime) {
        this.endUtcTime = endUtcTime;
    }

    /**
     * Returns the stored map instance itself, so changes a caller makes to it are seen by every
     * other holder. It is null until setContentMap runs.
     */
    public ArrayMap<String, String> getContentMap() {
        return mMap;
    }

    public void setContentMap(ArrayMap<String, String> map) {
        mMap = map;
    }

    /**
     * Neither constructor sets this, so it stays null unless setContentMap is called.
     */
    private ArrayMap<String, String> mMap;


    /**
     * Start-form constructor. endUtcTime stays 0, and endAuto, supportFace, conferenceName and
     * conferenceNo keep their defaults until set.
     */
    public SignResponse(int voteType, int duration, String signUrl, String questionnaireId, String meetingId, String processType) {
        this.voteType = voteType;
        this.duration = duration;
        this.signUrl = signUrl;
        this.questionnaireId = questionnaireId;
        this.meetingId = meetingId;
        this.processType = processType;
    }

    /**
     * End-form constructor: utcTime is stored in endUtcTime. duration stays 0 and signUrl and
     * processType stay null, so readers of an end event see those defaults unless setters fill
     * them.
     */
    public SignResponse(int voteType, long utcTime, String questionnaireId, String meetingId) {
        this.voteType = voteType;
        this.endUtcTime = utcTime;
        this.questionnaireId = questionnaireId;
        this.meetingId = meetingId;
    }

}
