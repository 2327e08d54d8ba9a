/*
 * One participant entry in a bulk roster snapshot, holding ids, names, device type and the audio,
 * video and hold flags. BulkRosterWrapper keeps lists of these for added and changed members.
 */
package com.valvirex.sdk.otf.mode;

public class BulkRoster {
    /**
     * 成员id
     */
    public long participantId;

    public String deviceId;

    /**
     * 成员名字
     */
    public String deviceName;

    /**
     * 设备别名
     */
    public String deviceAlias;
    /** 成员类型
     */
    public String deviceType;

    /**
     * 是否静音
     */
    public boolean isAudioMute;

    /**
     * 是否黑屏
     */
    public boolean isVideoMute;

    /**
     * 是否处于保持状态
     */
    public boolean onHold;


    @Override
    public String toString() {
        // String fields are quoted, so a null name prints as deviceName='null', while the numeric
        // and boolean fields print bare.
        return "BulkRoster{" +
            "participantId=" + participantId +
            ", deviceId='" + deviceId + '\'' +
            ", deviceName='" + deviceName + '\'' +
            ", deviceAlias='" + deviceAlias + '\'' +
            ", deviceType='" + deviceType + '\'' +
            ", isAudioMute=" + isAudioMute +
            ", isVideoMute=" + isVideoMute +
            ", onHold=" + onHold +
            '}';
    }
}
