/*
 * Carries one meeting state report: an index, a SigCommonInfo object, and strings for the reason,
 * remote uri, meeting id, state, virtual number and extra data, all public and unchecked. toString
 * embeds the SigCommonInfo's own string form, which prints as null when that field is unset.
 */
package io.jalrovik.rtc.model.meeting;

import java.io.Serializable;

/**
 * 会议状态信息
 */
public class MeetingStateInfo implements Serializable {

    public int meetingIndex;
    public SigCommonInfo sigCommonInfo;
    public String reason;
    public String remoteUri;
    public String meetingId;
    public String meetingState;
    public String virtualNumber;
    public String extra;

    @Override
    public String toString() {
        return "MeetingStateInfo{" +
                "meetingIndex=" + meetingIndex +
                ", sigCommonInfo=" + sigCommonInfo +
                ", reason='" + reason + '\'' +
                ", remoteUri='" + remoteUri + '\'' +
                ", meetingId='" + meetingId + '\'' +
                ", meetingState='" + meetingState + '\'' +
                ", virtualNumber='" + virtualNumber + '\'' +
                ", extra='" + extra + '\'' +
                '}';
    }
}
