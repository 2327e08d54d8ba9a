/*
 * Collects meeting UI switches as public fields that callers read and write directly; the class
 * has no logic of its own. The declared defaults set the behaviour when nothing overrides them.
 * Most entries and menu items start shown or enabled, while a set of sharing, report and upgrade
 * options start off. Every field without an initialiser takes the Java default of false, zero or
 * null.
 */
package com.jalrovik.base.xyapp.data;

import java.util.List;

public class MeetingKitUiConfig {
    public boolean showCharimanMode = true;
    /**
     * showContact, outMeetingContact and the DD, Qywx and Wx invite flags have no initialiser, so
     * they start false, unlike showNemoInvite and the other invite flags further down.
     */
    public boolean showContact;
    public boolean outMeetingContact;
    public boolean showDDInvite;
    public boolean showQywxInvite;
    public boolean showWxInvite;
    public boolean enableApplySpeak = true;
    public boolean showQrCodeShare = false;
    public boolean showWxShare = false;
    public boolean showQrAlbum = true;
    public boolean showCopyInvite = true;
    public boolean showNetworkTest = true;
    public boolean enableMeetingQRResource = false;
    /**
     * String options start null, so callers must handle a missing URL, logo or prompt.
     */
    public String copyInviteUrl = null;
    public String shareQRLogo = null;
    public String shareQRScanPrompt = null;
    public String shareQRExtIcon = null;
    public boolean showFeedback = true;
    public boolean showFastScreenShotFeedback = true;
    public boolean showShareScreenShot = false;
    public boolean showReport = false;
    public boolean enableRecord = true;
    public boolean enableMultipleShared = false;
    /**
     * Starts at 0 while enableMultipleShared starts false; the two are separate fields and nothing
     * here keeps them consistent.
     */
    public int multipleSharedCount = 0;
    public boolean isVirtualBgSwitch = true;
    public boolean inBlackList = false;
    /**
     * Null rather than an empty array until assigned.
     */
    public String[] virtualBgList = null;
    public boolean enableAddVirtualBg = true;
    public boolean enableInfinitePageFlip = true;
    public boolean enableMeetingCaptureWaterMark = false;
    // 显示聊天入口
    public boolean showMenuChat = true;
    // 显示远端摄像头控制入口
    public boolean showMenuFecc = true;
    // 显示键盘入口
    public boolean showMenuKeyboard = true;
    // 显示本地录制入口
    public boolean showMenuRecord = true;
    // 显示录播直播入口
    public boolean showMenuLiveRecord = true;
    // 显示IPC录制入口
    public boolean showMenuIpcRecord = true;
    // 显示邀请入口
    public boolean showMenuInviteCall = true;
    //显示共享入口
    public boolean showMenuShare = true;
    // 显示共享屏幕入口
    public boolean showMenuScreen = true;
    // 显示共享图片入口
    public boolean showMenuImage = true;
    // 显示白板入口
    public boolean showMenuWhiteBoard= true;
    // 显示截屏入口
    public boolean showMenuScreenShot = true;
    // 显示参会者列表入口
    public boolean showMenuAttendee = true;
    // 显示人脸识别入口
    public boolean showMenuFace = true;
    // 显示纯音频入口
    public boolean showMenuAudioOnly = true;
    // 显示小窗模式入口
    public boolean showMenuPip = true;
    // 显示会议锁入口
    public boolean showMenuLock = true;
    // 显示设置入口
    public boolean showMenuSetting = true;
    // 显示美颜入口
    public boolean showMenuEffect = true;

    public boolean showPrivacyManage = false;
    public boolean displayUpgrade = false;

    public boolean showWaitIm = true;

    public boolean isAuditStatus = true;

    public boolean showNemoInvite = true;

    public boolean showPstnInvite = true;

    public boolean showEmailInvite = true;

    public boolean showSmsInvite = true;

    /**
     * These MenuConfigItem lists start null; an unset list is distinct from an empty one.
     */
    public List<MenuConfigItem> meetingInviteConfig;

    public List<MenuConfigItem> meetingMenuShareConfig;

    public List<MenuConfigItem> meetingMenuMoreConfig;

    public boolean enableMeetingShare = true;

    public boolean showWebHostMeetingBtn = true;

    public String sysAlbumPermissionDesc;
    public String sysAudioPermissionDesc;
    public String sysReadPhonePermissionDesc;
    public String sysVideoPermissionDesc;
    public String sysBlueToothPermissionDesc;


    /**
     * Two separate host-meeting URLs, one native and one web, both null until set.
     */
    public String customNativeHostMeetingUrl;

    public String customWebHostMeetingUrl;

    public boolean privateCloudApp = false;

    public boolean aiResource;

    public boolean enableExtraUserInfo = false;
    public String userAvatarBg;
    /**
     * A float with no initialiser, so it starts at 0.0 like the other unset numbers.
     */
    public float userAvatarMode;
    public boolean disableTranscriptionEng;
    public String callCenterServer;
    public String clientConfigEnterpriseId;
    public boolean enablePreloadMMsWebView = true;
    public boolean showChatCopyMenu = true;
    public boolean showJoinMeetingLoading =true;
    /**
     * 创建会议/加入会议前,客户端是否请求权限
     */
    public boolean showFirstRequestCameraAudio = true ;

    public boolean showShareMore = false;
    public boolean showMeetingDetailInfo = true;
    public boolean  enableConflictContent = true;
    public boolean ignoreNetworkInterruptedMeeting = false; // 是否忽略网络中断的会议
    public boolean enableUvcCamera = true; // 是否启用UVC摄像头
    public boolean enableCallingRingtone = true;
    public boolean enableLeaveMeetingConfirm = false;
    public boolean showNetErrorToastWhenClickToolBar = false; // 没有网络时，点击会议菜单，是否展示网络请求的错误信息
    public boolean showPreviewSettingConfig = true; // 是否展示预览界面的配置，如摄像头，麦克风，扬声器等
}
