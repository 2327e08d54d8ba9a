/*
 * What to create a cloud meeting room with.
 */
package io.jalrovik.rtc.model.http;

/**
 * Only getters, no constructor, so each field keeps its default (null strings, false
 * requirePassword) unless it is set by reflection.
 */
public class MeetingParams {
    private String enterpriseId;
    private String meetingName;
    private String password;
    /**
     * requirePassword is stored apart from password, and nothing here ties the two together.
     */
    private boolean requirePassword;

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public String getMeetingName() {
        return meetingName;
    }

    public String getPassword() {
        return password;
    }

    public boolean isRequirePassword() {
        return requirePassword;
    }
}
