/*
 * Lists the recording states and makes them Parcelable by writing the constant as a Serializable.
 * Java serializes enum constants by name, so reordering the constants does not change how
 * parcelled values decode, but renaming one does.
 */
package com.valvirex.sdk.otf.mode.define;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 直播平台状态
 */
public enum RecordingState implements Parcelable {
    /** 空闲状态 */
    RECORDING_STATE_IDLE,
    /** 启动状态 */
    RECORDING_STATE_STARTING,
    /** 进行状态 */
    RECORDING_STATE_ACTING,
    /** 停止中 */
    RECORDING_STATE_STOPING,
    /** 不活动状态 */
    RECORDING_STATE_INACT,
    /** 暂停 */
    RECORDING_STATE_PAUSED;



    public static final Creator<RecordingState> CREATOR = new Creator<RecordingState>() {
        @Override
        public RecordingState createFromParcel(Parcel source) {
            // Reads back the constant written by writeToParcel; the cast fails if the parcel holds
            // anything else at this position.
            return (RecordingState) source.readSerializable();
        }

        @Override
        public RecordingState[] newArray(int size) {
            return new RecordingState[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors or other special objects are carried.
        return 0;
    }
}
