/*
 * Meeting mode change: the new mode and the reason code.
 */
package io.jalrovik.rtc.model.meeting;

public class MeetingModeInfo {
    public int meetingMode;
    public String reason;

}
