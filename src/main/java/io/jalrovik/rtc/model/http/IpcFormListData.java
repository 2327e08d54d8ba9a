/*
 * Holds six string ids and a display name for one IPC entry, and moves them through an Android
 * Parcel as seven strings in field order. The no-argument constructor plus the setters builds an
 * instance by hand. The Parcel constructor and CREATOR rebuild an instance from a Parcel that
 * writeToParcel produced.
 */
package io.jalrovik.rtc.model.http;

import android.os.Parcel;
import android.os.Parcelable;

public class IpcFormListData implements Parcelable {

    /**
     * All fields start null and stay null until a setter or the Parcel constructor assigns them.
     */
    private String playbackID;
    private String platformID;
    private String deviceID;
    private String shuttleID;
    private String enterpriseID;
    private String displayName;
    private String extPlatformID;

    public String getDeviceID() {
        return deviceID;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEnterpriseID() {
        return enterpriseID;
    }

    public String getExtPlatformID() {
        return extPlatformID;
    }

    public String getPlatformID() {
        return platformID;
    }

    public String getPlaybackID() {
        return playbackID;
    }

    public String getShuttleID() {
        return shuttleID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setEnterpriseID(String enterpriseID) {
        this.enterpriseID = enterpriseID;
    }

    public void setExtPlatformID(String extPlatformID) {
        this.extPlatformID = extPlatformID;
    }

    public void setPlatformID(String platformID) {
        this.platformID = platformID;
    }

    public void setPlaybackID(String playbackID) {
        this.playbackID = playbackID;
    }

    public void setShuttleID(String shuttleID) {
        this.shuttleID = shuttleID;
    }

    @Override
    public String toString() {
        return "IpcFormListData{" +
                "playbackID='" + playbackID + '\'' +
                ", platformID='" + platformID + '\'' +
                ", deviceID='" + deviceID + '\'' +
                ", shuttleID='" + shuttleID + '\'' +
                ", enterpriseID='" + enterpriseID + '\'' +
                ", displayName='" + displayName + '\'' +
                ", extPlatformID='" + extPlatformID + '\'' +
                '}';
    }

    /**
     * Needed alongside the Parcel constructor, because declaring that constructor removes Java's
     * implicit no-argument one.
     */
    public IpcFormListData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order playbackID, platformID, deviceID, shuttleID, enterpriseID, displayName,
        // extPlatformID is the layout the Parcel constructor reads back. Because all seven are
        // strings, swapping two on one side fails silently; for example, deviceID would be
        // returned where platformID was expected.
        dest.writeString(this.playbackID);
        dest.writeString(this.platformID);
        dest.writeString(this.deviceID);
        dest.writeString(this.shuttleID);
        dest.writeString(this.enterpriseID);
        dest.writeString(this.displayName);
        dest.writeString(this.extPlatformID);
    }

    /**
     * Reads nothing but strings, so a null written for any field comes back as null.
     */
    public IpcFormListData(Parcel in) {
        this.playbackID = in.readString();
        this.platformID = in.readString();
        this.deviceID = in.readString();
        this.shuttleID = in.readString();
        this.enterpriseID = in.readString();
        this.displayName = in.readString();
        this.extPlatformID = in.readString();
    }

    /**
     * Android finds this by the name CREATOR; newArray only allocates the typed array and fills
     * nothing.
     */
    public static final Parcelable.Creator<IpcFormListData> CREATOR = new Parcelable.Creator<IpcFormListData>() {
        @Override
        public IpcFormListData createFromParcel(Parcel source) {
            return new IpcFormListData(source);
        }

        @Override
        public IpcFormListData[] newArray(int size) {
            return new IpcFormListData[size];
        }
    };
}
