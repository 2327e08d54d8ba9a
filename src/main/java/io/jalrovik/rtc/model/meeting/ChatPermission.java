/*
 * Holds a meeting's chat permission as on/off strings and turns them into booleans with the static
 * isOn and isOff checks. isOnChat and isOffChat read only newImStatus, so the deprecated imStatus
 * has no effect on them. Any value other than the exact lowercase strings, including null, makes
 * both checks return false. For that reason, !isOffChat() does not prove that chat is on.
 */
package io.jalrovik.rtc.model.meeting;

import java.io.Serializable;

public class ChatPermission implements Serializable {
    /**
     * on
     * off
     *
     * newImStatus 取代 imStatus
     */
    @Deprecated
    private String imStatus;

    /**
     * The literal is compared first, so a null status returns false instead of throwing.
     */
    public static boolean isOff(String status) {
        return "off".equals(status);
    }

    public static boolean isOn(String status) {
        return "on".equals(status);
    }

    private String meetingId = null;

    /**
     * 聊天权限
     * on开启
     * off关闭
     */
    private String newImStatus;

    /**
     * 等待室是否允许与主持人聊天
     * on 允许
     */
    private String waiterChatToHost;

    @Deprecated
    public String getImStatus() {
        return imStatus;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public String getNewImStatus() {
        return newImStatus;
    }

    public String getWaiterChatToHost() {
        return waiterChatToHost;
    }

    public boolean isOffChat() {
        return isOff(newImStatus);
    }

    public boolean isOnChat() {
        return isOn(newImStatus);
    }

    @Deprecated
    public void setImStatus(String imStatus) {
        this.imStatus = imStatus;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public void setNewImStatus(String newImStatus) {
        this.newImStatus = newImStatus;
    }

    public void setWaiterChatToHost(String waiterChatToHost) {
        this.waiterChatToHost = waiterChatToHost;
    }

    @Override
    public String toString() {
        return "ChatPermission{" +
                "imStatus='" + imStatus + '\'' +
                ", meetingId='" + meetingId + '\'' +
                ", newImStatus='" + newImStatus + '\'' +
                ", waiterChatToHost='" + waiterChatToHost + '\'' +
                '}';
    }
}
