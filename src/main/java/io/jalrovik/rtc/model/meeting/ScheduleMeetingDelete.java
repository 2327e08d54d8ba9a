/*
 * Notice that a scheduled meeting was deleted.
 */
package io.jalrovik.rtc.model.meeting;

public class ScheduleMeetingDelete {
}
