/*
 * Mutable per-meeting record: one constructor builds it from a call's index, mode name, direction,
 * URI and state, the other from a live id and conference number only. Host-role flags, subtitle
 * and transcription flags and the identifiers are filled in afterwards through setters, and the
 * mute fields track current media control state.
 */
package meeting.model;

import io.jalrovik.rtc.internal.model.XYFWKTypes;

public class MeetingInfo2 {
    public int index;
    public XYFWKTypes.MeetingMode meetingMode;
    public String state;
    public int direction;
    public String uri;
    /**
     * Starts at 0 and is advanced only by nextCount.
     */
    public int counter = 0;
    public String displayNum;
    public String liveId;
    public String confNum;

    public String getDisplayNum() {
        return displayNum;
    }


    public void setVideoMuted(boolean videoMuted) {
        this.videoMuted = videoMuted;
    }

    public String getConfNum() {
        return confNum;
    }

    public boolean displayConfNo;
    public boolean meetingChairHost;
    public boolean meetingHost;
    public String mpvc;
    public boolean p2p;
    public boolean mineConference;
    public boolean supportSubtitleLanguage;
    public boolean transcription;
    public String meetingId;
    public String meetingName;
    public String hostPassword;
    public String scheduledMeetingId;

    // 当前媒体控制状态
    public boolean micMuted = true;
    /**
     * Both mute flags start true and monitorMode starts false, so a new record assumes camera and
     * microphone off until a setter says otherwise.
     */
    public boolean videoMuted = true;
    public boolean monitorMode = false;

    public boolean isDisplayConfNo() {
        return displayConfNo;
    }

    public boolean isMeetingChairHost() {
        return meetingChairHost;
    }

    public boolean isMeetingHost() {
        return meetingHost;
    }

    public boolean isMineConference() {
        return mineConference;
    }


    public boolean isSupportSubtitleLanguage() {
        return supportSubtitleLanguage;
    }

    public boolean isTranscription() {
        return transcription;
    }

    public String getHostPassword() {
        return hostPassword;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public int getIndex() {
        return index;
    }

    public void setMeetingName(String meetingName) {
        this.meetingName = meetingName;
    }

    public String getMeetingName() {
        return meetingName;
    }

    public void setP2p(boolean p2p) {
        this.p2p = p2p;
    }


    public String getUri() {
        return uri;
    }

    /**
     * Stores the argument into confNum, the same field the live-meeting constructor fills.
     */
    public void setConfNum(String vcNumber) {
        this.confNum = vcNumber;
    }

    public String getScheduledMeetingId() {
        return scheduledMeetingId;
    }


    public void setDisplayNum(String displayNum) {
        this.displayNum = displayNum;
    }

    /**
     * The mode string must match an XYFWKTypes.MeetingMode constant name exactly; valueOf throws
     * IllegalArgumentException on any other text and NullPointerException on null, so construction
     * fails rather than storing an unknown mode.
     */
    public MeetingInfo2(int index, String mode, int direction, String uri, String state) {
        this.index = index;
        this.meetingMode = XYFWKTypes.MeetingMode.valueOf(mode);
        this.state = state;
        this.direction = direction;
        this.uri = uri;
    }

    /**
     * Post-increment: returns the current value, then advances it, so successive calls give 0, 1,
     * 2.
     */
    public int nextCount() {
        return counter ++;
    }

    public void setHostPassword(String hostPwd) {
        this.hostPassword = hostPwd;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }



    /**
     * Same name rule as the constructor: an unmatched name throws and leaves the previous mode in
     * place.
     */
    public void setMeetingMode(String currentMeetingMode) {
        meetingMode = XYFWKTypes.MeetingMode.valueOf(currentMeetingMode);
    }

    public XYFWKTypes.MeetingMode getMeetingMode() {
        return meetingMode;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Returns mpvc exactly as stored by setMpvc, with no parsing.
     */
    public String getMpvcValue() {
        return mpvc;
    }


    public void setMpvc(String mpvc) {
        this.mpvc = mpvc;
    }

    public void setScheduledMeetingId(String scheduledMeetingId) {
        this.scheduledMeetingId = scheduledMeetingId;
    }

    public void setDisplayConfNo(boolean displayConfNo) {
        this.displayConfNo = displayConfNo;
    }

    public void setMeetingChairHost(boolean meetingChairHost) {
        this.meetingChairHost = meetingChairHost;
    }

    public void setMeetingHost(boolean meetingHost) {
        this.meetingHost = meetingHost;
    }

    public void setMicMuted(boolean micMuted) {
        this.micMuted = micMuted;
    }

    public void setMineConference(boolean mineConference) {
        this.mineConference = mineConference;
    }

    public void setMonitorMode(boolean monitorMode) {
        this.monitorMode = monitorMode;
    }

    public void setSupportSubtitleLanguage(boolean supportSubtitleLanguage) {
        this.supportSubtitleLanguage = supportSubtitleLanguage;
    }

    public void setTranscription(boolean transcription) {
        this.transcription = transcription;
    }


    /**
     * Used for live meetings: meetingMode, uri and state stay null, and index and direction stay
     * 0.
     */
    public MeetingInfo2(String id, String confNum) {
        this.liveId = id;
        this.confNum = confNum;
    }
}
