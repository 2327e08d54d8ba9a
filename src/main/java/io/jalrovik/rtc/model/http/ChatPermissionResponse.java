/*
 * Chat permission of the local participant in a meeting.
 */
package io.jalrovik.rtc.model.http;

public class ChatPermissionResponse {
    private int chatAuthority;
    private String type;

    public int getChatAuthority() {
        return chatAuthority;
    }

    public String getType() {
        return type;
    }
}
