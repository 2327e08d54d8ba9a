/*
 * Carries an error code and a reason as public strings. They can be read directly, or sent through
 * an Android Parcel that stores errorCode first and reason second.
 */
package io.jalrovik.rtc.internal.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ErrorInfo implements Parcelable {
    public String reason;

    public String errorCode;

    @Override
    public String toString() {
        return "ErrorInfo{" +
                "errorCode=\'" + this.errorCode + '\'' +
                ", reason=\'" + this.reason + '\'' +
                '}';
    }

    public ErrorInfo() {}

    public ErrorInfo(String errorCode, String reason) {
        this.errorCode = errorCode;
        this.reason = reason;
    }

    /**
     * Must read errorCode before reason, as writeToParcel writes them. Swapping the order on one
     * side only would swap the two values.
     */
    public ErrorInfo(Parcel in) {
        this.errorCode = in.readString();
        this.reason = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.errorCode);
        dest.writeString(this.reason);
    }

    /**
     * Android looks this field up to rebuild instances through the Parcel constructor.
     */
    public static final Creator<ErrorInfo> CREATOR = new Creator<ErrorInfo>() {
        @Override
        public ErrorInfo createFromParcel(Parcel in) {
            return new ErrorInfo(in);
        }

        @Override
        public ErrorInfo[] newArray(int size) {
            return new ErrorInfo[size];
        }
    };
}
