/*
 * Holds the action, business and meeting id of a publish-stop reply as plain Strings that stay
 * null until set.
 */
package com.valvirex.sdk.otf.mode;

public class PublishStopResponse {
    private String action;
    private String business;
    private String meetingId;

    public String getAction() {
        return action;
    }

    public String getBusiness() {
        return business;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }
}
