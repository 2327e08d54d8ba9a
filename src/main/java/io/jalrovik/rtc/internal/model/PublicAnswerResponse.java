/*
 * Realtime notice that the answers of a vote or questionnaire were published.
 */
package io.jalrovik.rtc.internal.model;

public class PublicAnswerResponse {
    private int voteType;
    private String questionnaireId;
    private String meetingId;
    private String conferenceNo;
    private String newWebViewUrl;
    private String newWebViewUrlProp;
    private long publishTimestamp;

    public int getVoteType() {
        return voteType;
    }

    public String getQuestionnaireId() {
        return questionnaireId;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public String getConferenceNo() {
        return conferenceNo;
    }

    public String getNewWebViewUrl() {
        return newWebViewUrl;
    }

    public String getNewWebViewUrlProp() {
        return newWebViewUrlProp;
    }

    public long getPublishTimestamp() {
        return publishTimestamp;
    }
}
