/*
 * The meeting the account is already in, when a new one conflicts with it.
 */
package io.jalrovik.rtc.model.http;

public class ConflictInfo {
    private String meetingId;
    private String meetingNumber;
    private String displayName;

    public String getMeetingId() {
        return meetingId;
    }

    public String getMeetingNumber() {
        return meetingNumber;
    }

    public String getDisplayName() {
        return displayName;
    }
}
