/*
 * A cloud meeting room of a user: its number, password and admin user.
 */
package io.jalrovik.rtc.model.contact;

public class CmrRestData {
    private String meetingNumber;
    private String password;
    private long adminUserId;

    public String getMeetingNumber() {
        return meetingNumber;
    }

    public String getPassword() {
        return password;
    }

    public long getAdminUserId() {
        return adminUserId;
    }
}
