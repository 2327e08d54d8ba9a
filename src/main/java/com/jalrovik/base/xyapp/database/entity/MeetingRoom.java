/*
 * Describes a meeting room: its numbers, display names, passwords, owner and enterprise data, and
 * a nested configuration object. For Android parceling it does not write fields one by one.
 * writeToParcel hands the whole object to Java serialization, and CREATOR reads it back with
 * readSerializable, so Parcelable and Serializable share one format. Any field added later is
 * carried automatically as long as its type is serializable.
 */
package com.jalrovik.base.xyapp.database.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class MeetingRoom implements Serializable, Parcelable {

    /**
     * uid is public and set directly; unlike the other fields it has no getter or setter.
     */
    public int uid;
    private String id;
    private String meetingNumber;//本人会议号
    private String displayName;//默认会议名
    private String password;//会议密码
    private String meetingControlPassword;//会议主持人密码
    private String deviceId;
    private String conferenceNumberType;
    private String enterpriseId;
    private String adminDisplayName;
    private boolean enabled;
    private int session;
    private String displayNameNumber;
    private boolean isEnablePassword;
    /**
     * configs is serialized along with the room, so RoomConfigs must stay Serializable. Otherwise
     * writeToParcel fails at runtime when it reaches this field.
     */
    private RoomConfigs configs;
    private long adminUserId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMeetingNumber() {
        return meetingNumber;
    }

    public void setMeetingNumber(String meetingNumber) {
        this.meetingNumber = meetingNumber;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMeetingControlPassword() {
        return meetingControlPassword;
    }

    public void setMeetingControlPassword(String meetingControlPassword) {
        this.meetingControlPassword = meetingControlPassword;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getConferenceNumberType() {
        return conferenceNumberType;
    }

    public void setConferenceNumberType(String conferenceNumberType) {
        this.conferenceNumberType = conferenceNumberType;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public String getAdminDisplayName() {
        return adminDisplayName;
    }

    public void setAdminDisplayName(String adminDisplayName) {
        this.adminDisplayName = adminDisplayName;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getSession() {
        return session;
    }

    public void setSession(int session) {
        this.session = session;
    }

    public String getDisplayNameNumber() {
        return displayNameNumber;
    }

    public void setDisplayNameNumber(String displayNameNumber) {
        this.displayNameNumber = displayNameNumber;
    }

    public boolean isEnablePassword() {
        return isEnablePassword;
    }

    public void setEnablePassword(boolean enablePassword) {
        isEnablePassword = enablePassword;
    }

    public RoomConfigs getConfigs() {
        return configs;
    }

    public void setConfigs(RoomConfigs configs) {
        this.configs = configs;
    }

    public long getAdminUserId() {
        return adminUserId;
    }

    public void setAdminUserId(long adminUserId) {
        this.adminUserId = adminUserId;
    }

    public static final Creator<MeetingRoom> CREATOR = new Creator<MeetingRoom>() {
        @Override
        public MeetingRoom createFromParcel(Parcel in) {
            // The cast assumes the parcel holds a MeetingRoom written by writeToParcel. The result
            // is a new deserialized copy, not the instance that was written.
            return (MeetingRoom) in.readSerializable();
        }

        @Override
        public MeetingRoom[] newArray(int size) {
            return new MeetingRoom[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // One call serializes this object, including configs and every other non-transient field,
        // into the parcel.
        dest.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        // Zero means the parceled contents hold no file descriptors.
        return 0;
    }

    /**
     * Because this class is static, serializing it does not pull in an outer MeetingRoom instance.
     */
    public static class RoomConfigs implements Serializable {
        public boolean userJoinMeetingPwdNotNull;
    }
}
