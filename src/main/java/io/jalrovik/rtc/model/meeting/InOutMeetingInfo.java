/*
 * One join or leave reminder: who, and "in" or "out".
 */
package io.jalrovik.rtc.model.meeting;

public class InOutMeetingInfo {
    public String extUserId;
    public String name;
    public String type;

}
