/*
 * A scheduled meeting that was created or updated.
 */
package io.jalrovik.rtc.model.meeting;

public class ScheduledMeeting {
}
