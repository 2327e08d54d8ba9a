/*
 * Carries one questionnaire or vote raised during a meeting: vote type, timing, links, ids,
 * conference details, process type, end time, a content map and a face-support flag. Two
 * constructors fill different subsets, one for the duration-and-url case and one for the end-time
 * case. Every other field depends on its setter, and nothing is validated.
 */
package io.jalrovik.rtc.model.meeting;

import android.util.ArrayMap;

public class QuestionResponse {
    private int voteType;
    private int duration;     //时长
    private boolean endAuto;  //提交后是否自动结束
    private String url;
    private String newWebViewUrl;
    private String questionnaireId;
    private String conferenceNo;
    private String conferenceName;
    private String meetingId;
    private String processType;
    private long endUtcTime;   //结束时间戳
    /**
     * android.util.ArrayMap ties this class to the Android platform. The map is stored and
     * returned by reference.
     */
    private ArrayMap<String,String> contentMap;//问卷内容
    private boolean supportFace;

    /**
     * Leaves endUtcTime at 0 and conferenceNo, conferenceName, newWebViewUrl and contentMap null.
     * endAuto and supportFace start false.
     */
    public QuestionResponse(int voteType, int duration, String url, String questionnaireId, String meetingId, String processType) {
        this.voteType = voteType;
        this.duration = duration;
        this.url = url;
        this.questionnaireId = questionnaireId;
        this.meetingId = meetingId;
        this.processType = processType;
    }

    /**
     * Leaves duration at 0 and url, processType and the other strings null, so a caller reading
     * getDuration() or getUrl() after this constructor sees only defaults.
     */
    public QuestionResponse(int voteType, long endUtcTime, String questionnaireId, String meetingId) {
        this.voteType = voteType;
        this.endUtcTime = endUtcTime;
        this.questionnaireId = questionnaireId;
        this.meetingId = meetingId;
    }

    public int getVoteType() {
        return voteType;
    }

    public void setVoteType(int voteType) {
        this.voteType = voteType;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean isEndAuto() {
        return endAuto;
    }

    public void setEndAuto(boolean endAuto) {
        this.endAuto = endAuto;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The parameter is named signUrl, but it writes the same url field that the first constructor
     * sets.
     */
    public void setUrl(String signUrl) {
        this.url = signUrl;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public String getQuestionnaireId() {
        return questionnaireId;
    }

    public void setQuestionnaireId(String questionnaireId) {
        this.questionnaireId = questionnaireId;
    }

    public String getConferenceNo() {
        return conferenceNo;
    }

    public void setConferenceNo(String conferenceNo) {
        this.conferenceNo = conferenceNo;
    }

    public String getConferenceName() {
        return conferenceName;
    }

    public void setConferenceName(String conferenceName) {
        this.conferenceName = conferenceName;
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

    public String getNewWebViewUrl() {
        return newWebViewUrl;
    }

    public void setNewWebViewUrl(String newWebViewUrl) {
        this.newWebViewUrl = newWebViewUrl;
    }

    public ArrayMap<String, String> getContentMap() {
        return contentMap;
    }

    /**
     * Replaces the map reference. Null is accepted and is later returned by getContentMap.
     */
    public void setContentMap(ArrayMap<String, String> map){
        this.contentMap = map;
    }

    public boolean isSupportFace() {
        return supportFace;
    }

    public void setSupportFace(boolean supportFace) {
        this.supportFace = supportFace;
    }
}
