/*
 * Describes a started sign-in or vote session and is filled entirely through setters, since it has
 * only the default constructor. Three web-view URL fields sit side by side, and getWebViewUrl
 * resolves them by priority. Callers therefore never read the prop or new variants directly; the
 * only way to them is that getter. url and urlProp, by contrast, are independent plain fields with
 * their own getters and take no part in that resolution. toString lists every raw field, so it
 * shows which URL variants were actually set rather than which one wins.
 */
package io.jalrovik.rtc.model.meeting;

import android.text.TextUtils;

public class SignStartResponse {
    private boolean endAuto;
    private String conferenceName;
    private int voteType;
    private String webViewUrl;
    private String questionnaireId;
    private String meetingId;
    private int duration;
    private boolean supportFace;
    private String conferenceNo;
    private String url;
    private String newWebViewUrl;
    private String processType;
    private String urlProp;
    private String newWebViewUrlProp;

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

    /**
     * Returns the first non-empty of newWebViewUrlProp, then newWebViewUrl, then webViewUrl.
     * TextUtils.isEmpty treats null and "" alike. Example: newWebViewUrlProp "" and newWebViewUrl
     * "b" yield "b". With both new variants null, webViewUrl is returned as is, which may itself
     * be null or empty.
     */
    public String getWebViewUrl() {
        if (!TextUtils.isEmpty(newWebViewUrlProp)) {
            return newWebViewUrlProp;
        } else if (!TextUtils.isEmpty(newWebViewUrl)) {
            return newWebViewUrl;
        } else {
            return webViewUrl;
        }
    }

    /**
     * Sets only the lowest-priority URL. While either new variant holds a non-empty string,
     * getWebViewUrl will not return this value.
     */
    public void setWebViewUrl(String webViewUrl) {
        this.webViewUrl = webViewUrl;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getProcessType() {
        return processType;
    }

    public void setProcessType(String processType) {
        this.processType = processType;
    }

    /**
     * Independent of the web-view URLs: getWebViewUrl never consults this field or url.
     */
    public String getUrlProp() {
        return urlProp;
    }

    public void setUrlProp(String urlProp) {
        this.urlProp = urlProp;
    }

    /**
     * There is no getter for this field. It is read only through getWebViewUrl, where any
     * non-empty value beats both other URL fields.
     */
    public void setNewWebViewUrlProp(String newWebViewUrlProp) {
        this.newWebViewUrlProp = newWebViewUrlProp;
    }

    /**
     * Read only through getWebViewUrl, where a non-empty value beats webViewUrl but loses to a
     * non-empty newWebViewUrlProp.
     */
    public void setNewWebViewUrl(String newWebViewUrl) {
        this.newWebViewUrl = newWebViewUrl;
    }

    /**
     * Prints the raw webViewUrl field, not the resolved value. The logged webViewUrl can therefore
     * differ from what getWebViewUrl hands to callers.
     */
    @Override
    public String toString() {
        return new StringBuilder("VoteStartResponse{")
                .append("endAuto=").append(endAuto)
                .append(", duration=").append(duration)
                .append(", conferenceName='").append(conferenceName).append('\'')
                .append(", voteType=").append(voteType)
                .append(", webViewUrl='").append(webViewUrl).append('\'')
                .append(", questionnaireId='").append(questionnaireId).append('\'')
                .append(", meetingId='").append(meetingId).append('\'')
                .append(", supportFace=").append(supportFace)
                .append(", url='").append(url).append('\'')
                .append(", conferenceNo='").append(conferenceNo).append('\'')
                .append(", newWebViewUrl='").append(newWebViewUrl).append('\'')
                .append(", processType='").append(processType).append('\'')
                .append(", urlProp='").append(urlProp).append('\'')
                .append(", newWebViewUrlProp='").append(newWebViewUrlProp).append('\'')
                .append('}').toString();
    }
}
