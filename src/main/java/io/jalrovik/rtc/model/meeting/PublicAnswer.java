/*
 * Published answers of a vote or questionnaire, as the meeting kit shows them: the result page
 * URL, the ids, and the texts keyed by number.
 */
package io.jalrovik.rtc.model.meeting;

import android.util.ArrayMap;

/**
 * The only constructor sets the six core fields. processType and contentMap start as null and are
 * set later through their setters.
 */
public class PublicAnswer {
    private int voteType;
    private long publishTimestamp;
    private String url;
    private String questionnaireId;
    private String meetingId;
    private String conferenceNo;
    /**
     * processType has a setter but no getter, so nothing in this class reads it back.
     */
    private String processType;
    /**
     * contentMap is an android.util.ArrayMap, so this class needs the Android framework classes to
     * load.
     */
    private ArrayMap<String, String> contentMap;

    public int getVoteType() {
        return voteType;
    }

    public void setVoteType(int voteType) {
        this.voteType = voteType;
    }

    public long getPublishTimestamp() {
        return publishTimestamp;
    }

    public String getUrl() {
        return url;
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

    public void setProcessType(String processType) {
        this.processType = processType;
    }

    public ArrayMap<String, String> getContentMap() {
        return contentMap;
    }

    /**
     * The given reference is stored without copying. Later changes to that map show through
     * getContentMap, and passing null clears it.
     */
    public void setContentMap(ArrayMap<String, String> contentMap) {
        this.contentMap = contentMap;
    }

    /**
     * For example, new PublicAnswer(1, ts, url, qid, mid, cno) leaves getContentMap() null until
     * setContentMap is called, so callers must null-check before iterating.
     */
    public PublicAnswer(int voteType, long publishTimestamp, String url, String questionnaireId,
                        String meetingId, String conferenceNo) {
        this.voteType = voteType;
        this.publishTimestamp = publishTimestamp;
        this.url = url;
        this.questionnaireId = questionnaireId;
        this.meetingId = meetingId;
        this.conferenceNo = conferenceNo;
    }
}
