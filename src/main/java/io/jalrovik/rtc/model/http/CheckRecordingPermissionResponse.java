/*
 * Holds whether recording is authorized and a recording URL, with plain accessors. It crosses
 * Android Parcel boundaries by writing itself as one Serializable object and reading it back with
 * a cast, so its two fields never need per-field parcel code.
 */
package io.jalrovik.rtc.model.http;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CheckRecordingPermissionResponse implements Serializable, Parcelable {

    private boolean authorize;

    private String recordingUrl;

    public String getRecordingUrl() {
        return recordingUrl;
    }

    public boolean isAuthorize() {
        return authorize;
    }

    public void setAuthorize(boolean authorize) {
        this.authorize = authorize;
    }

    public void setRecordingUrl(String recordingUrl) {
        this.recordingUrl = recordingUrl;
    }

    @Override
    public String toString() {
        // The label reads CheckRecordingPermissionModel rather than the class name, so log
        // searches should use that text.
        return "CheckRecordingPermissionModel{" +
                "authorize=" + authorize +
                ", recordingUrl='" + recordingUrl + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Whole-object serialization; createFromParcel must use readSerializable to match.
        dest.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CheckRecordingPermissionResponse> CREATOR = new Creator<CheckRecordingPermissionResponse>() {
        @Override
        public CheckRecordingPermissionResponse createFromParcel(Parcel source) {
            return (CheckRecordingPermissionResponse) source.readSerializable();
        }

        @Override
        public CheckRecordingPermissionResponse[] newArray(int size) {
            return new CheckRecordingPermissionResponse[size];
        }
    };
}
