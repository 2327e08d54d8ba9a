/*
 * Holds a meeting id and two original-channel settings stored as Boolean objects, not primitives.
 * Each setting starts as null, so the getters can return null, and unboxing one straight into a
 * boolean would then throw NullPointerException.
 */
package io.jalrovik.rtc.model.meeting;

import java.io.Serializable;

public class OriginalMeetingLanage implements Serializable {

    private String meetingId;

    private Boolean disableConfigOriginalChannel;

    private Boolean originalEnable;

    public Boolean getDisableConfigOriginalChannel() {
        return disableConfigOriginalChannel;
    }

    public void setDisableConfigOriginalChannel(Boolean disableConfigOriginalChannel) {
        this.disableConfigOriginalChannel = disableConfigOriginalChannel;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public Boolean getOriginalEnable() {
        return originalEnable;
    }

    public void setOriginalEnable(Boolean originalEnable) {
        this.originalEnable = originalEnable;
    }
}
