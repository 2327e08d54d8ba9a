/*
 * Whether the local user hosts the meeting.
 */
package io.jalrovik.rtc.model.http;

public class HostResponse {
    private boolean host;

    public boolean isHost() {
        return host;
    }
}
