/*
 * Reply of creating a cloud meeting room.
 */
package io.jalrovik.rtc.model.http;

public class MeetingResponse {
}
