/*
 * Holds conference-wide properties as public fields that are read and written directly; the only
 * behaviour is a toString listing every field for logging. Most flags are primitives and default
 * to false or 0 when unset. forbidScreenshotAndRecording is a boxed Boolean and confRoomOwnerList
 * is a List, so both can be null and need a check before unboxing or iterating.
 */
package io.jalrovik.rtc.model.meeting;

import java.util.List;

public class ConfPropertyInfo {

    public boolean forceVideoOn;
    /**
     *是否禁止翻页 0：不禁止；1：禁止
     */
    public boolean forbidTurnPage;
    /**
     * 是否开启文档共享常亮功能，true表示开启
     */
    public boolean enableContentLiveOnHold;
    /**
     * 是否开启文档共享沉浸式模式，true表示开启
     */
    public boolean enableContentLive;
    /**
     * Only the conference room that calls itself can be invited as a guest
     * 是否关闭功能 true:只有呼叫入会的官方号才可以邀请来宾 false：所有
     */
    public boolean onlyOwnerInvite;

    /**
     * 是否禁用虚拟背景
     */
    public boolean disableVirtualBackground;

    /**
     * 是否禁止录屏和截图权限
     */
    public Boolean forbidScreenshotAndRecording;

    /**
     * 共享聊天内容权限 0:全部成员 1:主持人 2:主持人和组长
     */
    public int shareChatContentPermission;

    /**
     * 会议室拥有者列表
     */
    public List<Long> confRoomOwnerList;

    /**
     * 是否开启音频水印  0：不开启，1：开启
     */
    public boolean audioWatermark;

    /**
     * 会议中头像显示模式 0-会议中头像关闭  1-会议中头像开启
     */
    public int userAvatarModeInMeeting;

    /**
     * 用户头像模式 0-用户头像关闭  1-用户头像开启
     */
    public int userAvatarModeUserType;

    /**
     * 是否允许多人管理字幕，true代表允许
     */
    public boolean manageSubtitle;


    //会议属性
    public ConfPropertyInfo() {
    }

    /**
     * Every field is appended. An unset Boolean or List prints as null, and confRoomOwnerList
     * prints its ids through List.toString.
     */
    @Override
    public String toString() {
        return "ConfPropertyInfo{" +
                "forceVideoOn=" + forceVideoOn +
                ", forbidTurnPage=" + forbidTurnPage +
                ", enableContentLiveOnHold=" + enableContentLiveOnHold +
                ", enableContentLive=" + enableContentLive +
                ", onlyOwnerInvite=" + onlyOwnerInvite +
                ", disableVirtualBackground=" + disableVirtualBackground +
                ", forbidScreenshotAndRecording=" + forbidScreenshotAndRecording +
                ", shareChatContentPermission=" + shareChatContentPermission +
                ", confRoomOwnerList=" + confRoomOwnerList +
                ", audioWatermark=" + audioWatermark +
                ", userAvatarModeInMeeting=" + userAvatarModeInMeeting +
                ", userAvatarModeUserType=" + userAvatarModeUserType +
                ", manageSubtitle=" + manageSubtitle +
                '}';
    }
}
