/*
 * Groups optional UI switches into nested holder objects (invite ways, meeting tab, schedule,
 * order meeting, schedule tab, other) plus a map of ColorConfig values keyed by string. The outer
 * object only stores references to these holders through its getters and setters. It never creates
 * them, so every group starts null and a reader must check the group before reading one of its
 * flags. Inside each holder the public fields are read and written directly. Unset booleans are
 * false, so a group that exists but has no values set turns every switch off except
 * showHostMeetingBtn.
 */
package com.jalrovik.base.xyapp.data;

import com.jalrovik.base.uikit.sink.ColorConfig;

import java.util.List;
import java.util.Map;

public class CustomConfigInfo {
    /**
     * Single-flag holder reached only through Schedule.showInvite; more starts false.
     */
    public static class ShowInvite{
        //是否显示更多邀请
        public boolean more;
    }
    /**
     * Both fields start null: hideInvite is a plain list of strings and showInvite is a nested
     * holder, so reading Schedule.showInvite.more needs two null checks.
     */
    public static class Schedule{
        //配置不展示的邀请入口
        public List<String> hideInvite;
        //配置展示的邀请入口
        public ShowInvite showInvite;
    }
    public static class OtherConfig {
        //是否生效新版主题
        public boolean showThemeV1;
        //是否展示新版直播入口
        public boolean showNewLive;
        //是否展示个人会议室入口
        public boolean showPersonRoom;
        //是否为App
        public boolean isApp;
    }
    /**
     * showHostMeetingBtn is the one flag in these holders that starts true, so a MeetingTab built
     * without setting it keeps that entry on, while customHostMeetingUrl stays null and
     * preloadMmsWebview false.
     */
    public static class MeetingTab{
        //自定义主持会议url
        public  String customHostMeetingUrl;
        //是否预加载Mms Webview
        public boolean preloadMmsWebview;
        //显示创建会议入口
        public boolean  showHostMeetingBtn = true;
    }
    public static class ScheduleTab{
        //显示待审批
        public boolean showApproval;
        //显示即将开始
        public boolean showComing;
        //显示历史
        public boolean showHistory;
    }
    /**
     * Every switch here starts false, so a new OrderMeeting shows none of these options until each
     * flag is set.
     */
    public static class OrderMeeting{
        //是否展示明水印开关
        public boolean showBrightWatermark;
        //是否展示隐藏水印开关
        public boolean showHidewatermark;
        //是否展示号码标签
        public boolean showNemoNumberLabel;
        //是否展示录制自动分享开关
        public boolean showRecordAutoShare;
        //是否展示自动呼叫会议成员开关
        public boolean showAutoCallMember;
        //是否展示选择视频会议室
        public boolean showSelectCmr;
        //是否展示主持人设置
        public boolean showPreHost;
        //是否展示时区
        public boolean showTimezone;
        //是否展示高级选项
        public boolean showAdvanceOption;
        //是否展示主持人密码
        public boolean showHostPwd;
        //是否展示会议室密码
        public boolean showCmrPwd;
        //是否展示审批人
        public boolean showApprover;
        //是否展示短信通知
        public boolean showSmsNotice;
        //是否展示等候室
        public boolean showWaitingRoom;
        //是否展示修改密码
        public boolean showChangePwd;
    }
    /**
     * Same defaults as OrderMeeting: an InviteWay created without values turns every invite option
     * off.
     */
    public static class InviteWay{
        //是否展示nemo邀请
        public boolean showNemo;
        //是否展示pstn邀请
        public boolean showPstn;
        //是否展示微信邀请选项
        public boolean showWX;
        //是否展示短信邀请
        public boolean showSMS;
        //是否展示更多邀请方式
        public boolean showMore;
        //是否展示链接邀请
        public boolean showLink;
        //是否展示二维码邀请
        public boolean showQRCode;
        //是否展示邮件邀请
        public boolean showEmail;
        //是否展示钉钉邀请
        public boolean showDD;
        //是否展示企业微信邀请
        public boolean showQYWX;
    }

    /**
     * Group references start null and are returned as stored, with no copy, so changes made
     * through a returned holder change this config.
     */
    private InviteWay inviteWay;
    private MeetingTab meetingTab;
    private Schedule schedule;
    private OrderMeeting orderMeeting;
    private ScheduleTab scheduleTab;
    private OtherConfig otherConfig;
    /**
     * Returns inviteWay field.
     *
     * @return inviteWay field.
     */
    public InviteWay getInviteWay() {
        return inviteWay;
    }
    /**
     * Sets inviteWay field.
     *
     * @param inviteWay inviteWay field.
     */
    public void setInviteWay(InviteWay inviteWay) {
        this.inviteWay = inviteWay;
    }
    /**
     * Returns orderMeeting field.
     *
     * @return orderMeeting field.
     */
    public OrderMeeting getOrderMeeting() {
        return orderMeeting;
    }
    /**
     * Sets orderMeeting field.
     *
     * @param orderMeeting orderMeeting field.
     */
    public void setOrderMeeting(OrderMeeting orderMeeting) {
        this.orderMeeting = orderMeeting;
    }
    /**
     * Returns scheduleTab field.
     *
     * @return scheduleTab field.
     */
    public ScheduleTab getScheduleTab() {
        return scheduleTab;
    }
    /**
     * Sets scheduleTab field.
     *
     * @param scheduleTab scheduleTab field.
     */
    public void setScheduleTab(ScheduleTab scheduleTab) {
        this.scheduleTab = scheduleTab;
    }
    /**
     * Returns otherConfig field.
     *
     * @return otherConfig field.
     */
    public OtherConfig getOtherConfig() {
        return otherConfig;
    }
    /**
     * Sets otherConfig field.
     *
     * @param otherConfig otherConfig field.
     */
    public void setOtherConfig(OtherConfig otherConfig) {
        this.otherConfig = otherConfig;
    }
    /**
     * Returns meetingTab field.
     *
     * @return meetingTab field.
     */
    public MeetingTab getMeetingTab() {
        return meetingTab;
    }
    /**
     * Sets meetingTab field.
     *
     * @param meetingTab meetingTab field.
     */
    public void setMeetingTab(MeetingTab meetingTab) {
        this.meetingTab = meetingTab;
    }
    /**
     * Returns schedule field.
     *
     * @return schedule field.
     */
    public Schedule getSchedule() {
        return schedule;
    }
    /**
     * Sets schedule field.
     *
     * @param schedule schedule field.
     */
    public void setSchedule(Schedule schedule) {
        this.schedule = schedule;
    }

    /**
     * Null until setGlobalColorConfig runs; the getter hands back the same map, so callers see
     * later changes to its entries, and changes they make to it show up here.
     */
    private Map<String, ColorConfig> globalColorConfig;

    public Map<String, ColorConfig> getGlobalColorConfig() {
        return globalColorConfig;
    }

    public void setGlobalColorConfig(Map<String, ColorConfig> globalColorConfig) {
        this.globalColorConfig = globalColorConfig;
    }
}
