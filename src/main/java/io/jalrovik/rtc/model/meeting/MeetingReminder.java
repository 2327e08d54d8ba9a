/*
 * Reminder that a scheduled meeting is about to start.
 */
package io.jalrovik.rtc.model.meeting;

public class MeetingReminder {
}
