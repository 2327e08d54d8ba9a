/*
 * What to schedule a conference with.
 */
package io.jalrovik.rtc.model.http;

public class ScheduleMeetingParams {
}
