/*
 * Records the end of a sign-in or vote session: when it ended, its vote type, and the
 * questionnaire, meeting and conference it belongs to. It is built with the default constructor
 * and filled through setters. Every field starts at 0 or null until set, and toString prints all
 * five for logging.
 */
package io.jalrovik.rtc.model.meeting;

public class SignStopResponse {
    private long endUtcTime;
    private int voteType;
    private String questionnaireId;
    private String meetingId;
    private String conferenceNo;

    /**
     * Returns 0 when no end time has been set, since nothing here assigns a default.
     */
    public long getEndUtcTime() {
        return endUtcTime;
    }

    public void setEndUtcTime(long endUtcTime) {
        this.endUtcTime = endUtcTime;
    }

    public int getVoteType() {
        return voteType;
    }

    public void setVoteType(int voteType) {
        this.voteType = voteType;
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

    public String getConferenceNo() {
        return conferenceNo;
    }

    public void setConferenceNo(String conferenceNo) {
        this.conferenceNo = conferenceNo;
    }
    @Override
    public String toString() {
        return new StringBuilder("VoteStopResponse{")
                .append("endUtcTime=").append(endUtcTime)
                .append(", voteType=").append(voteType)
                .append(", questionnaireId='").append(questionnaireId).append('\'')
                .append(", meetingId='").append(meetingId).append('\'')
                .append(", conferenceNo='").append(conferenceNo).append('\'')
                .append('}').toString();
    }
}
