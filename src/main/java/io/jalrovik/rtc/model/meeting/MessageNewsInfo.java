/*
 * A news message pushed to the client.
 */
package io.jalrovik.rtc.model.meeting;

public class MessageNewsInfo {
}
