/*
 * A scheduled meeting: its id, title, type (0 scheduled) and start and end times in ms.
 */
package io.jalrovik.rtc.model.http;

public class ScheduledMeetingsInfo {
    private String scheduledId;
    private String title;
    private int type;
    private long startTime;
    private long endTime;

    public String getScheduledId() {
        return scheduledId;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
