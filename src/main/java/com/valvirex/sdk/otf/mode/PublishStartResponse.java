/*
 * Holds the fields of a publish-start reply: a timestamp, meeting and conference identifiers, a
 * questionnaire id, a web view address and a vote type. Each is stored by its setter and read back
 * unchanged.
 */
package com.valvirex.sdk.otf.mode;

public class PublishStartResponse {
    /**
     * publishTimestamp is a long with no unit stated here, and it defaults to 0.
     */
    private long publishTimestamp;
    private String meetingId;
    private String conferenceNo;
    private String questionnaireId;
    private String webViewUrl;

    public String getConferenceNo() {
        return conferenceNo;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public long getPublishTimestamp() {
        return publishTimestamp;
    }

    public String getQuestionnaireId() {
        return questionnaireId;
    }

    public int getVoteType() {
        return voteType;
    }

    public String getWebViewUrl() {
        return webViewUrl;
    }

    public void setConferenceNo(String conferenceNo) {
        this.conferenceNo = conferenceNo;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public void setPublishTimestamp(long publishTimestamp) {
        this.publishTimestamp = publishTimestamp;
    }

    public void setQuestionnaireId(String questionnaireId) {
        this.questionnaireId = questionnaireId;
    }

    public void setVoteType(int voteType) {
        this.voteType = voteType;
    }

    public void setWebViewUrl(String webViewUrl) {
        this.webViewUrl = webViewUrl;
    }

    /**
     * voteType is declared after the methods that use it, which Java allows for fields. It
     * defaults to 0 until setVoteType is called.
     */
    private int voteType;
}
