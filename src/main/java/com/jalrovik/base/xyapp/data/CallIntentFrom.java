/*
 * String tags naming the screen or event from which a call was started, so the receiver can tell
 * where the request came from. Each value is a fixed string, and classes that implement the
 * interface can use the constants without qualifying them.
 */
package com.jalrovik.base.xyapp.data;

public interface CallIntentFrom {
  /**
   * 普通通话界面
   */
  String Intent_Normal = "normal";

  /**
   * MainActivity最近通话记录
   */
  String Intent_RecentCallFromMain = "mainRecentCall";

  /**
   * 预定会议
   */
  String Intent_Scheduled = "scheduledPage";

  /**
   * 推送
   */
  String Intent_PushCall = "pushCall";

  /**
   * 开屏邀请
   */
  String Intent_SplashInvite = "SplashInvite";

  /**
   * banner页面
   */
  String Intent_Banner = "bannerPage";

  /**
   * 扫码匿名入会
   */
  String Intent_AnonymousConference = "anonymousConference";

  /**
   * 扫码匿名入会确认手机号
   */
  String Intent_AnonymousConfirmPhone = "anonymousConfirPhone";

  String Intent_JoinMeeting = "joinMeeting";

  String Intent_QuickMeeting = "QuickMeeting";

  /**
   * 内容共享
   */
  String Intent_ContentOnly = "contentOnly";

}
