/*
 * Recording status passed to the ConfRecordState overload of onRecordStatusNotification. It tells
 * which call is recorded, by whom, whether the local side started it, the RecordingState, and a
 * reason.
 */
package com.valvirex.sdk.otf.mode;

import com.valvirex.sdk.otf.mode.define.RecordingState;

/**
 * 会议录制状态
 */
public class ConfRecordState {

    /**
     * 呼叫index
     */
    public int callIndex;

    /**
     * 录制者uri
     */
    public String callUri;

    /**
     * 录制是否为自己发起的
     */
    public boolean isRecordingOwner;

    /**
     * 录制发起者名字
     */
    public String displayName;

    /**
     * 录制状态
     */
    public RecordingState state;

    /**
     * 原因
     */
    public String reason;

    @Override
    public String toString() {
        // The state enum prints through its own toString, and text fields are quoted, so a null
        // reason shows as 'null'.
        return "ConfRecordState{" +
            "callIndex=" + callIndex +
            ", callUri='" + callUri + '\'' +
            ", isRecordingOwner=" + isRecordingOwner +
            ", displayName='" + displayName + '\'' +
            ", state=" + state +
            ", reason='" + reason + '\'' +
            '}';
    }
}
