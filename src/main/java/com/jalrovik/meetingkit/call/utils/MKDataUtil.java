/*
 * Builds three JSON snapshots for the H5 pages and stores them in MeetingPreference's web cache
 * under the keys "userInfo", "systemInfo" and "customConfigInfo". The single public entry,
 * saveH5NeedData, starts an H5DataInfo and then calls the three private savers in turn, all
 * sharing one Gson. Each saver serializes its object and writes it with setWebCacheData. The
 * values come from the caller's user info and UI config, the RTC engine singleton, the stateful
 * database when it is ready, and screen and build data. The shared instance from get() also guards
 * one-time MMKV initialization for the process.
 */
package com.jalrovik.meetingkit.call.utils;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;
import com.jalrovik.base.uikit.sink.XYVectorColorHelper;
import com.jalrovik.base.uikit.utils.BaseUtils;
import com.jalrovik.base.uikit.utils.ScreenUtil;
import com.jalrovik.base.xyapp.data.CustomConfigInfo;
import com.jalrovik.base.xyapp.data.H5DataInfo;
import com.jalrovik.base.xyapp.data.MeetingKitUiConfig;
import com.jalrovik.base.xyapp.data.SystemInfo;
import com.jalrovik.base.xyapp.data.XYConfig;
import com.jalrovik.base.xyapp.data.XYUserInfo;
import com.jalrovik.base.xyapp.database.entity.MeetingRoom;
import com.jalrovik.base.xyapp.database.repository.XYStatefulDataManager;
import com.jalrovik.base.xyapp.preference.MeetingPreference;
import com.jalrovik.base.xyapp.utils.VersionUtil;

import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.internal.http.model.ServerConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;

public class MKDataUtil {
  private final Logger logger = Logger.getLogger(LOGGER_NAME);
  private static final String LOGGER_NAME = "H5DataUtils";

  /**
   * Set to true once MMKV.initialize has succeeded, so it runs at most once per process even when
   * several threads call at the same time.
   */
  private final AtomicBoolean hasInitMMKV = new AtomicBoolean(false);

  /**
   * Lazy singleton holder: INSTANCE is created when get() first touches this class, and JVM class
   * loading makes that creation happen exactly once.
   */
  private static final class Holder {
    private static final MKDataUtil INSTANCE = new MKDataUtil();
  }

  public static MKDataUtil get() {
    return Holder.INSTANCE;
  }

  /**
   * Each call overwrites all three cache entries. userInfo and meetingKitUiConfig are read without
   * null checks further down, so both must be non-null.
   */
  public void saveH5NeedData(Context appCtx,
                             MeetingPreference preference,
                             XYUserInfo userInfo,
                             MeetingKitUiConfig meetingKitUiConfig) {
    logger.info("saveH5NeedData called.");
    Gson gson = new Gson();
    H5DataInfo h5DataInfo = new H5DataInfo();
    // Only an XYConfig carries the pay, no-authority, share-limit, live, picture and
    // temporary-account values, so for any other config they keep H5DataInfo's defaults. They must
    // be set before saveH5UserInfo, which serializes h5DataInfo; anything set afterwards would not
    // be stored.
    if (meetingKitUiConfig instanceof XYConfig) {
      XYConfig xyConfig = (XYConfig) meetingKitUiConfig;
      h5DataInfo.setAppResourcePayUrl(xyConfig.appResourcePayUrl);
      h5DataInfo.setAppNoAuthorityUrl(xyConfig.appNoAuthorityUrl);
      h5DataInfo.setShareMaxNumSetting(xyConfig.shareMaxNumSetting);
      h5DataInfo.setAppViewLive(xyConfig.appViewLive);
      h5DataInfo.setProfilePictureBase64(xyConfig.profileImageBase64);
      h5DataInfo.setOpenTempAccount(xyConfig.openTempAccount);
    }
    saveH5UserInfo(preference, h5DataInfo, userInfo, meetingKitUiConfig, gson);
    saveH5SystemInfo(appCtx, preference, gson);
    saveH5CustomConfigInfo(appCtx, preference, userInfo, meetingKitUiConfig, gson);
  }

  /**
   * Fills the rest of h5DataInfo, keeping the XYConfig values the caller already set, and writes
   * it as JSON under "userInfo".
   */
  private void saveH5UserInfo(MeetingPreference preference,
                              H5DataInfo h5DataInfo,
                              XYUserInfo userInfo,
                              MeetingKitUiConfig meetingKitUiConfig,
                              Gson gson) {
    h5DataInfo.setCellPhone(userInfo.cellPhone);
    MeetingRoom meetingRoom = null;
    // The meeting room is queried only after the database is initialized. Before that, or when no
    // room exists, the cmr id, name and number stay unset.
    if (XYStatefulDataManager.getInstance().hasInitDatabase()) {
      meetingRoom = XYStatefulDataManager.getInstance().getMeetingRoom();
    }
    if (meetingRoom != null) {
      h5DataInfo.setCmrId(meetingRoom.getId());
      h5DataInfo.setCmrName(meetingRoom.getDisplayName());
      h5DataInfo.setCmrNumber(meetingRoom.getMeetingNumber());
    }
    h5DataInfo.setCountryCode(userInfo.countryCode);
    h5DataInfo.setCustomizedKey(XYRTCEngineEx.getInstance().getCustomizedKey());
    // In a release-debug build the H5 debug flag follows the saved vConsole preference; otherwise
    // it mirrors the engine's debug mode.
    if (preference.isReleaseDebug()) {
      h5DataInfo.setDebug(preference.h5_vConsole());
    } else {
      h5DataInfo.setDebug(XYRTCEngineEx.getInstance().isDebugMode());
    }
    h5DataInfo.setDisplayUpgrade(meetingKitUiConfig.displayUpgrade);
    // A null email is replaced with a single space, so the field is always present in the JSON.
    h5DataInfo.setEmail(Objects.isNull(userInfo.email) ? " " : userInfo.email);
    ServerConfig serverConfig = XYRTCEngineEx.getInstance().getServerConfig();
    // Without a server config, host and logServer stay unset.
    if (serverConfig != null) {
      h5DataInfo.setHost(serverConfig.getWebServerUrl());
      h5DataInfo.setLogServer(serverConfig.getLogServer());
    }
    h5DataInfo.setName(userInfo.displayName);
    h5DataInfo.setProfileID(userInfo.userId);
    h5DataInfo.setTempUser(userInfo.tempUser);
    h5DataInfo.setProfilePicture(userInfo.avatar);
    h5DataInfo.setSecurityKey(userInfo.securityKey);
    h5DataInfo.setEnterpriseId(userInfo.enterpriseId);
    h5DataInfo.setEnterpriseName(userInfo.enterpriseName);
    h5DataInfo.setSoftwareVersion(XYRTCEngineEx.getInstance().getXYAppVersionName());
    h5DataInfo.setDeviceType("AndroidApp");
    h5DataInfo.setShowPrivacyManage(meetingKitUiConfig.showPrivacyManage);
    h5DataInfo.setExternalEnterpriseId(userInfo.externalEnterpriseId);
    h5DataInfo.setSdkHost(XYRTCEngineEx.getInstance().getHost());
    h5DataInfo.setAbilities(XYRTCEngineEx.getInstance().getRemoteAbilityList());
    h5DataInfo.setGetMonitorPageWay(preference.getSavedIpcWay());
    String userInfoStr = gson.toJson(h5DataInfo);
    preference.setWebCacheData("userInfo", userInfoStr);
  }

  /**
   * Writes device data as JSON under "systemInfo". The version here comes from VersionUtil, not
   * from the engine version used for softwareVersion in the user info.
   */
  private void saveH5SystemInfo(Context context, MeetingPreference preference, Gson gson) {
    SystemInfo systemInfo = new SystemInfo();
    // 获取状态栏高度
    int statusHeight = ScreenUtil.getStatusBarHeight(context);
    systemInfo.setStatusBarHeight(statusHeight);
    logger.info("statusHeight: " + statusHeight);
    systemInfo.setLanguage(BaseUtils.getSystemLanguage());
    systemInfo.setVersion(VersionUtil.getCodeVersionName());
    systemInfo.setSystem("android");
    // 虚拟按键高度固定为0
    systemInfo.setTouchbarHeight(0);
    systemInfo.setSystemVersion(Build.VERSION.RELEASE);
    String dataInfo = gson.toJson(systemInfo);
    preference.setWebCacheData("systemInfo", dataInfo);
  }

  /**
   * Works out which invite, scheduling and tab features the H5 pages show, then writes the result
   * as JSON under "customConfigInfo".
   */
  private void saveH5CustomConfigInfo(Context context,
                                      MeetingPreference preference,
                                      XYUserInfo userInfo,
                                      MeetingKitUiConfig meetingKitUiConfig,
                                      Gson gson) {
    CustomConfigInfo customConfigInfo = new CustomConfigInfo();
    CustomConfigInfo.InviteWay inviteWay = new CustomConfigInfo.InviteWay();
    // Most invite channels need isJalrovikApp() and enableMeetingShare both true, plus their own
    // flag. dd, wx and qywx are also hidden in a private cloud app; sms, email, link and qrcode
    // are not.
    inviteWay.showDD = XYRTCEngineEx.getInstance().isJalrovikApp()
        && meetingKitUiConfig.enableMeetingShare
        && meetingKitUiConfig.showDDInvite
        && !meetingKitUiConfig.privateCloudApp;
    inviteWay.showWX = XYRTCEngineEx.getInstance().isJalrovikApp()
        && meetingKitUiConfig.enableMeetingShare
        && meetingKitUiConfig.showWxInvite
        && !meetingKitUiConfig.privateCloudApp;
    inviteWay.showSMS = XYRTCEngineEx.getInstance().isJalrovikApp()
        && meetingKitUiConfig.enableMeetingShare
        && meetingKitUiConfig.showSmsInvite;
    inviteWay.showQYWX = XYRTCEngineEx.getInstance().isJalrovikApp()
        && meetingKitUiConfig.enableMeetingShare
        && meetingKitUiConfig.showQywxInvite
        && !meetingKitUiConfig.privateCloudApp;
    inviteWay.showLink = XYRTCEngineEx.getInstance().isJalrovikApp()
        && meetingKitUiConfig.enableMeetingShare;
    inviteWay.showEmail = XYRTCEngineEx.getInstance().isJalrovikApp()
        && meetingKitUiConfig.enableMeetingShare
        && meetingKitUiConfig.showEmailInvite;
    inviteWay.showQRCode = XYRTCEngineEx.getInstance().isJalrovikApp()
        && meetingKitUiConfig.enableMeetingShare
        && meetingKitUiConfig.showQrCodeShare;
    // Nemo and PSTN invites come straight from the UI config and do not depend on isJalrovikApp or
    // enableMeetingShare.
    inviteWay.showNemo = meetingKitUiConfig.showNemoInvite;
    inviteWay.showPstn = meetingKitUiConfig.showPstnInvite;
    inviteWay.showMore = XYRTCEngineEx.getInstance().isJalrovikApp()
        && meetingKitUiConfig.enableMeetingShare
        && meetingKitUiConfig.showShareMore;
    customConfigInfo.setInviteWay(inviteWay);

    CustomConfigInfo.Schedule schedule = new CustomConfigInfo.Schedule();
    // Lists, by short key, every channel switched off above. Example: with isJalrovikApp false all
    // seven gated channels are off, giving [dd, wx, sms, qywx, email, link, qrcode]. With it true,
    // sharing enabled and privateCloudApp true, the list holds at least dd, wx and qywx. nemo,
    // pstn and more never enter this list; more is carried separately in showInvite.
    List<String> hideInvite = new ArrayList<>();
    if (!inviteWay.showDD)
      hideInvite.add("dd");
    if (!inviteWay.showWX)
      hideInvite.add("wx");
    if (!inviteWay.showSMS)
      hideInvite.add("sms");
    if (!inviteWay.showQYWX)
      hideInvite.add("qywx");
    if (!inviteWay.showEmail)
      hideInvite.add("email");
    if (!inviteWay.showLink)
      hideInvite.add("link");
    if (!inviteWay.showQRCode)
      hideInvite.add("qrcode");
    schedule.hideInvite = hideInvite;

    CustomConfigInfo.ShowInvite showInvite = new CustomConfigInfo.ShowInvite();
    showInvite.more = inviteWay.showMore;
    schedule.showInvite = showInvite;
    customConfigInfo.setSchedule(schedule);

    CustomConfigInfo.OrderMeeting orderMeetingInfo = new CustomConfigInfo.OrderMeeting();
    // The time zone and most advanced scheduling options follow isJalrovikApp alone. Room selection
    // and password change are also allowed for an XYConfig that supports personal cloud meetings.
    orderMeetingInfo.showTimezone = XYRTCEngineEx.getInstance().isJalrovikApp();
    orderMeetingInfo.showSelectCmr = XYRTCEngineEx.getInstance().isJalrovikApp()
        || (meetingKitUiConfig instanceof XYConfig
        && ((XYConfig) meetingKitUiConfig).supportPersonalCloudMeeting);
    orderMeetingInfo.showChangePwd = XYRTCEngineEx.getInstance().isJalrovikApp()
        || (meetingKitUiConfig instanceof XYConfig
        && ((XYConfig) meetingKitUiConfig).supportPersonalCloudMeeting);
    orderMeetingInfo.showCmrPwd = true;
    orderMeetingInfo.showHostPwd = true;
    orderMeetingInfo.showPreHost = XYRTCEngineEx.getInstance().isJalrovikApp();
    orderMeetingInfo.showApprover = XYRTCEngineEx.getInstance().isJalrovikApp();
    orderMeetingInfo.showWaitingRoom = XYRTCEngineEx.getInstance().isJalrovikApp();
    orderMeetingInfo.showSmsNotice = XYRTCEngineEx.getInstance().isJalrovikApp();
    orderMeetingInfo.showAdvanceOption = XYRTCEngineEx.getInstance().isJalrovikApp();
    orderMeetingInfo.showAutoCallMember = XYRTCEngineEx.getInstance().isJalrovikApp();
    orderMeetingInfo.showNemoNumberLabel = XYRTCEngineEx.getInstance().isJalrovikApp();
    orderMeetingInfo.showBrightWatermark = XYRTCEngineEx.getInstance().isJalrovikApp();
    orderMeetingInfo.showHidewatermark = XYRTCEngineEx.getInstance().isJalrovikApp();
    // 录制自动共享不显示
    orderMeetingInfo.showRecordAutoShare = false;
    customConfigInfo.setOrderMeeting(orderMeetingInfo);

    CustomConfigInfo.ScheduleTab scheduleTab = new CustomConfigInfo.ScheduleTab();
    scheduleTab.showApproval = XYRTCEngineEx.getInstance().isJalrovikApp();
    scheduleTab.showComing = XYRTCEngineEx.getInstance().isJalrovikApp();
    scheduleTab.showHistory = true;
    customConfigInfo.setScheduleTab(scheduleTab);

    CustomConfigInfo.OtherConfig otherConfig = new CustomConfigInfo.OtherConfig();
    otherConfig.isApp = XYRTCEngineEx.getInstance().isJalrovikApp();
    // The personal room follows the same rule as room selection: shown in the app itself, or for
    // an XYConfig with personal cloud meetings.
    otherConfig.showPersonRoom = XYRTCEngineEx.getInstance().isJalrovikApp()
        || (meetingKitUiConfig instanceof XYConfig
        && ((XYConfig) meetingKitUiConfig).supportPersonalCloudMeeting);
    // Any config that is not an XYConfig gets showNewLive false.
    otherConfig.showNewLive = meetingKitUiConfig instanceof XYConfig
        && !((XYConfig) meetingKitUiConfig).hideNewLive;
    otherConfig.showThemeV1 = true;
    customConfigInfo.setOtherConfig(otherConfig);

    CustomConfigInfo.MeetingTab meetingTab = new CustomConfigInfo.MeetingTab();
    meetingTab.showHostMeetingBtn = meetingKitUiConfig.showWebHostMeetingBtn;
    meetingTab.customHostMeetingUrl = meetingKitUiConfig.customWebHostMeetingUrl;
    customConfigInfo.setMeetingTab(meetingTab);

    customConfigInfo.setGlobalColorConfig(XYVectorColorHelper.generateXyStandardColorConfig(context));

    String customConfigInfoStr = gson.toJson(customConfigInfo);
    preference.setWebCacheData("customConfigInfo", customConfigInfoStr);
  }

  /**
   * Call this before any MMKV use. After the first successful call, later calls only log and
   * return without initializing again; concurrent calls wait until initialization has finished.
   */
  public void makeSureInitMMKV(Context appCtx) {
    logger.info("makeSureInitMMKV called. hasInitMMKV: " + hasInitMMKV.get());
    synchronized (hasInitMMKV) {
      if (!hasInitMMKV.get()) {
        MMKV.initialize(appCtx);
        hasInitMMKV.set(true);
      }
    }
  }
}
