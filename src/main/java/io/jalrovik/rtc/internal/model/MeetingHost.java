/*
 * Host-change notification: the meeting and its "on"/"off" host, co-chair and rename flags.
 */
package io.jalrovik.rtc.internal.model;

public class MeetingHost {
    private String meetingId;
    private String host;
    private String coChair;
    private String enableRename;

    public String getMeetingId() {
        return meetingId;
    }

    public String getHost() {
        return host;
    }

    public String getCoChair() {
        return coChair;
    }

    public String getEnableRename() {
        return enableRename;
    }
}
