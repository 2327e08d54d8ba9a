/*
 * Realtime notice that a vote, questionnaire or sign-in started: its type, page URLs (direct or
 * by server-config key) and timing.
 */
package io.jalrovik.rtc.internal.model;

public class VoteStartResponse {
    private int voteType;
    private String questionnaireId;
    private String meetingId;
    private String conferenceNo;
    private String newWebViewUrl;
    private String newWebViewUrlProp;
    private String conferenceName;
    private String url;
    private String urlProp;
    private String urlPropv3;
    private String webViewUrl;
    private int duration;
    private String processType;
    private boolean endAuto;
    private boolean supportFace;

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

    public String getConferenceName() {
        return conferenceName;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlProp() {
        return urlProp;
    }

    public String getUrlPropv3() {
        return urlPropv3;
    }

    public String getWebViewUrl() {
        return webViewUrl;
    }

    public int getDuration() {
        return duration;
    }

    public String getProcessType() {
        return processType;
    }

    public boolean isEndAuto() {
        return endAuto;
    }

    public boolean isSupportFace() {
        return supportFace;
    }
}
