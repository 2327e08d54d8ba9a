/*
 * Holds UI and server configuration switches as public mutable fields on top of
 * MeetingKitUiConfig, with no logic of its own, so other code reads and writes the fields
 * directly. Fields left uninitialized keep Java defaults (0, false, null). Only h5versionCode, the
 * hide flags and showCalendar are initialized explicitly, and showCalendar is the only one that
 * starts true.
 */
package com.jalrovik.base.xyapp.data;

public class XYConfig extends MeetingKitUiConfig {
    public int h5versionCode = 0;
    /**
     * port and httpPort are separate ints with no default beyond 0, and host stays null until
     * assigned.
     */
    public int port;
    public int httpPort;
    public String host;
    public boolean hideInviteAttendee = false;
    public boolean hideNewLive = false;

    public boolean hideHostMeeting = false;
    /**
     * Starts false and nothing in this class changes it.
     */
    public boolean hasCachedUiConfig;
    // 互联互通账号添加分机号
    public boolean enableJoinDisplayName;
    // 管理员邀请需要发送邮件
    public boolean enableEnterpriseMemberInvitation;
    //隐藏的邀请方式
    public String hideInviteTypes;
    //显示服务器设置
    public boolean showServerConfig;
    //显示代理设置
    public boolean showProxySettings;
    // 是否开启登录设置项入口
    public boolean showLoginSettingItem;
    //显示License信息
    public boolean showLicenseInfo;
    //显示服务条款，建议邮箱，188拨号
    public boolean showService188;
    //开启或关闭人脸检测
    public boolean isOpenOrCloseFace;
    //是否显示更多页面的操作使用指引
    public boolean showOperateGuide;
    //自定义会控名称
    public String customMkTitle;
    public String appResourcePayUrl;
    //当前语言文本
    public String currentLangText;
    public boolean showRandomMeeting;
    public String appNoAuthorityUrl;
    public String appVersion;
    public boolean userAgreeLicense;
    // 企业路径文案
    public String createEntpIndex;
    public boolean isEnableMainCreateMeetingSetting;

    //支持即时会议
    public boolean showCreateMeeting;
    //是否隐藏创建会议
    public boolean hideCreateMeeting;
    public boolean inviteUserStartMeeting;
    // 接入第三方联系人
    public boolean supportThirdContact;
    public boolean isDistributorUserDisplay;
    //是否开启FCP的排序
    public boolean rankDisplay;
    //是否开启应用内预览
    public boolean appViewLive;

    public boolean isShowRanking;

    /**
     * An int rather than a boolean, so values other than 0 and 1 are possible; this class gives
     * them no meaning.
     */
    public int bannerVisible;
    public boolean supportCustomBanner;
    public boolean closeRankBanner;
    //首页排行广告时自动消失时间
    public long timeRankBanner;
    public boolean closeWeekBanner;
    //通用banner
    public boolean closeCommonBannar;

    /**
     * activePlatform avatar
     */
    public String profileImageBase64;

    //个人云录功能能够使用对方服务器的定制界面
    public boolean isZoneCloudEnvironment;

    /**
     * 是否显示日历
     */
    public boolean showCalendar = true;

    /**
     * 是否支持创建按钮长按示例
     */
    public boolean supportMemberSelectExample;

    /**
     * 是否打开临时账户
     */
    public boolean openTempAccount;

    /**
     * 是否显示营销视频广告
     **/
    public boolean isShowMarketingVideo;

    // 是否支持分享按钮的唯一会议号功能
    public boolean shareMaxNumSetting;
    //相册权限说明
    public String albumPermissionDesc;
    //相机权限说明
    public String videoPermissionDesc;
    //是否显示共享内容
    public boolean isShowFolderShare;
    //是否支持导入第三方视频
    public boolean enableVodShare;
    //是否显示Folder共享视频的时效功能
    public boolean enableShareLive;
    //是否显示个人会议
    public boolean supportPersonalCloudMeeting;
}
