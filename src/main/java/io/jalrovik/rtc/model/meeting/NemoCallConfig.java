/*
 * What to join: the meeting number and password, the mode, and the start mute states.
 */
package io.jalrovik.rtc.model.meeting;

public class NemoCallConfig {
    public String meetingNumber;
    public String meetingPassword;
    public int meetingMode;
    public boolean micMute;
    public boolean videoMute;
    public boolean isMonitor;

}
