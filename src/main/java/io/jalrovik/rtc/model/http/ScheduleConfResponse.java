/*
 * Reply of scheduling a conference.
 */
package io.jalrovik.rtc.model.http;

public class ScheduleConfResponse {
}
