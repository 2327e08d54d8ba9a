/*
 * Holds one subtitle or translation segment as a Serializable bean filled through setters. It
 * carries a source text and a target text with their languages, an isEnd flag and an isActive
 * flag. It also holds three time values, a URL, a meeting id, a call number, and the fields pid
 * and dn. Every field starts at Java defaults and nothing here checks or relates the values.
 */
package io.jalrovik.rtc.model.meeting;

import java.io.Serializable;

public class SubtitleInfo implements Serializable {

    private long pid;

    private String src;

    private String target;

    /**
     * Its accessors are isEnd() and setEnd(). Bean tools that derive property names from accessors
     * therefore see a property called "end", not "isEnd".
     */
    private boolean isEnd;

    private String dn;

    private String srcLang;

    private String targetLang;

    /**
     * seTime, endTime and startTime are separate longs. Nothing here orders them or derives one
     * from another.
     */
    private long seTime;

    private long endTime;

    private long startTime;

    /**
     * Its accessors are isIsActive() and setIsActive(), which keeps the bean property name
     * "isActive".
     */
    private boolean isActive;

    private String url;

    private String meetingId;

    private String callNumber;

    public boolean isEnd() {
        return isEnd;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }

    public String getSrcLang() {
        return srcLang;
    }

    /**
     * The parameter is spelled scrLang, but its value is stored in srcLang and read back through
     * getSrcLang.
     */
    public void setSrcLang(String scrLang) {
        this.srcLang = scrLang;
    }

    public String getTargetLang() {
        return targetLang;
    }

    public void setTargetLang(String targetLang) {
        this.targetLang = targetLang;
    }

    public boolean isIsActive() {
        return isActive;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    public String getDn() {
        return dn;
    }

    public void setDn(String dn) {
        this.dn = dn;
    }

    public long getPid() {
        return pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public long getSeTime() {
        return seTime;
    }

    public void setSeTime(long seTime) {
        this.seTime = seTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public String getCallNumber() {
        return callNumber;
    }

    public void setCallNumber(String callNumber) {
        this.callNumber = callNumber;
    }

    @Override
    public String toString() {
        return new StringBuilder()
                .append("SubtitleInfo{")
                .append("pid=").append(pid)
                .append(", src='").append(src).append('\'')
                .append(", target='").append(target).append('\'')
                .append(", isEnd=").append(isEnd)
                .append(", dn='").append(dn).append('\'')
                .append(", srcLang='").append(srcLang).append('\'')
                .append(", targetLang='").append(targetLang).append('\'')
                .append(", seTime=").append(seTime)
                .append(", endTime=").append(endTime)
                .append(", startTime=").append(startTime)
                .append(", isActive=").append(isActive)
                .append(", url='").append(url).append('\'')
                .append(", meetingId='").append(meetingId).append('\'')
                .append('}').toString();
    }
}
