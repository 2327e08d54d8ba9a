/*
 * Meeting rooms (and sessions) of an enterprise.
 */
package io.jalrovik.rtc.model.http;

public class MeetingRoomInfo {
}
