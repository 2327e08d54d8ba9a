/*
 * Realtime notice that a vote, questionnaire or sign-in ended.
 */
package io.jalrovik.rtc.internal.model;

public class VoteStopResponse {
    private int voteType;
    private String questionnaireId;
    private String meetingId;
    private long endUtcTime;

    public int getVoteType() {
        return voteType;
    }

    public String getQuestionnaireId() {
        return questionnaireId;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public long getEndUtcTime() {
        return endUtcTime;
    }
}
