/*
 * Enumerates call modes and makes them Parcelable by writing the constant with writeSerializable
 * and reading it back with readSerializable. getNameByValue maps an ordinal back to a constant
 * name and falls back to the first constant on bad input.
 */
package com.valvirex.sdk.otf.mode.define;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 会议模式
 */
public enum CallMode implements Parcelable {
    CallMode_AudioVideo,
    CallMode_AudioOnly,
    CallMode_Observer,
    CallMode_Observed,
    CallMode_ContentOnly,
    CallMode_Tel;


    /**
     * 通过value获取枚举的name， 如果异常返回默认的值
     */
    public static String getNameByValue(int value) {
        // The fallback when the index is out of range: "CallMode_AudioVideo".
        String defaultName = CallMode_AudioVideo.name();
        CallMode[] values = CallMode.values();
        try {
            // Indexes by ordinal, so 2 yields "CallMode_Observer"; 6 or -1 throws
            // ArrayIndexOutOfBoundsException, which is caught and yields the default.
            return values[value].name();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultName;
    }

    public static final Creator<CallMode> CREATOR = new Creator<CallMode>() {
        @Override
        public CallMode createFromParcel(Parcel source) {
            // Casts whatever readSerializable returns, relying on writeToParcel having written a
            // CallMode.
            return (CallMode) source.readSerializable();
        }

        @Override
        public CallMode[] newArray(int size) {
            return new CallMode[size];

        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
