/*
 * Holds the settings for one meeting call as a mutable bean: the address and number, password,
 * mode, mute and speaker choices, live and scheduled-event ids, aliases and display names. Callers
 * build it with one of the two constructors, which fill the core call fields, and then fill the
 * rest through setters. toString renders the fields for logging. No value is checked, so nulls and
 * any int values pass through unchanged.
 */
package io.jalrovik.rtc.model.meeting;

import java.util.ArrayList;

public class MeetingData {
    private String uri;
    private String number;
    private int meetingMode;
    private boolean audioMute;
    /**
     * This is the only field with a non-default initial value. Neither constructor touches it, so
     * every new instance starts with true until setMeetingSpeakerDevice is called.
     */
    private boolean meetingSpeakerDevice = true;//默认免提
    private boolean videoMute;
    private String liveId;
    private String scheduledEventId;
    private String pwd;
    /**
     * The constructors and setAlias store this list by reference, and getAlias returns that same
     * list, so later changes to the caller's list show up here.
     */
    private ArrayList<String> alias;
    private boolean isMonitor;//是否是监控呼入
    private int newCallType; //新呼叫类型
    private String hostPwd; //主持人密码
    private String meetingName; //会议名称
    private String localDisplayName; //本地显示名称

    /**
     * Fills the core call fields only. newCallType keeps its default 0, isMonitor stays false, and
     * hostPwd, meetingName and localDisplayName stay null until their setters run.
     */
    public MeetingData(String uri, String pwd, String number, int meetingMode, boolean audioMute, boolean videoMute, String liveId, String scheduledEventId, ArrayList<String> alias) {
        this.uri = uri;
        this.pwd = pwd;
        this.number = number;
        this.meetingMode = meetingMode;
        this.audioMute = audioMute;
        this.videoMute = videoMute;
        this.liveId = liveId;
        this.scheduledEventId = scheduledEventId;
        this.alias = alias;
    }

    /**
     * Repeats every assignment of the shorter constructor instead of delegating to it, then sets
     * newCallType. A new core field therefore has to be added to both bodies.
     */
    public MeetingData(String uri, String pwd, String number, int meetingMode, boolean audioMute, boolean videoMute, String liveId, String scheduledEventId, ArrayList<String> alias, int newCallType) {
        this.uri = uri;
        this.pwd = pwd;
        this.number = number;
        this.meetingMode = meetingMode;
        this.audioMute = audioMute;
        this.videoMute = videoMute;
        this.liveId = liveId;
        this.scheduledEventId = scheduledEventId;
        this.alias = alias;
        this.newCallType = newCallType;
    }

    public ArrayList<String> getAlias() {
        return alias;
    }

    public void setAlias(ArrayList<String> alias) {
        this.alias = alias;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getScheduledEventId() {
        return scheduledEventId;
    }

    public void setScheduledEventId(String scheduledEventId) {
        this.scheduledEventId = scheduledEventId;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public boolean isVideoMute() {
        return videoMute;
    }

    public void setVideoMute(boolean videoMute) {
        this.videoMute = videoMute;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getMeetingMode() {
        return meetingMode;
    }

    public void setMeetingMode(int meetingMode) {
        this.meetingMode = meetingMode;
    }

    public boolean isAudioMute() {
        return audioMute;
    }

    public void setAudioMute(boolean audioMute) {
        this.audioMute = audioMute;
    }

    public boolean isMonitor() {
        return isMonitor;
    }

    /**
     * Writes the field isMonitor, whose name the getter above reuses. The parameter has a
     * different name, so no this prefix is needed.
     */
    public void setMonitor(boolean monitor) {
        isMonitor = monitor;
    }

    public int getNewCallType() {
        return newCallType;
    }

    public void setNewCallType(int newCallType) {
        this.newCallType = newCallType;
    }

    public String getHostPwd() {
        return hostPwd;
    }

    public void setHostPwd(String hostPwd) {
        this.hostPwd = hostPwd;
    }

    public String getMeetingName() {
        return meetingName;
    }

    public void setMeetingName(String meetingName) {
        this.meetingName = meetingName;
    }

    public boolean isMeetingSpeakerDevice() {
        return meetingSpeakerDevice;
    }

    public void setMeetingSpeakerDevice(boolean meetingSpeakerDevice) {
        this.meetingSpeakerDevice = meetingSpeakerDevice;
    }

    public String getLocalDisplayName() {
        return localDisplayName;
    }

    public void setLocalDisplayName(String localDisplayName) {
        this.localDisplayName = localDisplayName;
    }

    /**
     * Lists every field except pwd. The strings from uri to scheduledEventId are wrapped in quotes
     * and the later ones are not, so a null prints as 'null' in the first group and as null in the
     * second.
     */
    @Override
    public String toString() {
        return "MeetingData{" +
                "uri='" + uri + '\'' +
                ", number='" + number + '\'' +
                ", meetingMode=" + meetingMode +
                ", audioMute=" + audioMute +
                ", meetingSpeakerDevice=" + meetingSpeakerDevice +
                ", videoMute=" + videoMute +
                ", liveId='" + liveId + '\'' +
                ", scheduledEventId='" + scheduledEventId + '\'' +
                ", alias=" + alias +
                ", isMonitor=" + isMonitor +
                ", newCallType=" + newCallType +
                ", hostPwd=" + hostPwd +
                ", meetingName=" + meetingName +
                ", localDisplayName=" + localDisplayName +
                '}';
    }
}
