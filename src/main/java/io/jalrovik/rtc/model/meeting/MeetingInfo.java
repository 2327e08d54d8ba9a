/*
 * Basic descriptive data for one meeting, kept in public fields that callers read and write
 * directly, with no accessors or checks. It is Serializable, so instances can go through Java
 * serialization, and toString prints every field for logs.
 */
package io.jalrovik.rtc.model.meeting;

import java.io.Serializable;

/**
 * 会议基本信息
 */
public class MeetingInfo implements Serializable {

    public int callIndex;//会话id
    public int callMode;//呼叫模式
    public String meetingId;//会议id
    public String meetingNumber;//会议号
    public String meetingName;//会议名称
    public boolean displayConfNo;//是否显示会议号
    public String remoteUri;//远端uri

    @Override
    public String toString() {
        return "MeetingInfo{" +
                "callIndex=" + callIndex +
                ", callMode=" + callMode +
                ", meetingId='" + meetingId + '\'' +
                ", meetingNumber='" + meetingNumber + '\'' +
                ", meetingName='" + meetingName + '\'' +
                ", remoteUri='" + remoteUri + '\'' +
                ", displayConfNo=" + displayConfNo +
                '}';
    }
}
