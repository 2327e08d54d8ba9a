/*
 * Holds the fields of one crash report that AppCrashDump writes out. The constructor fills the app
 * version, package, Android SDK level, model, brand and report time from the Context and Build.
 * Device id, report id, crash type, stack trace and log stay null until the caller sets them.
 * setCrashType turns a numeric code into one of three labels, which also start the dump file name.
 */
package com.jalrovik.base.xyapp.crash;

import android.content.Context;
import android.os.Build;

import com.jalrovik.base.xyapp.utils.VersionUtil;

import java.util.Date;

public class CrashDumpInfo {

  /**
   * 软件版本
   */
  private String appVersionName;
  /**
   * 软件版本号
   */
  private String appVersionCode;
  /**
   * 软件包名
   */
  private String appPackageName;
  /**
   * Android 版本
   */
  private String deviceAndroidVersion;
  /**
   * 设备机型
   */
  private String deviceModel;
  /**
   * 设备ID
   */
  private String deviceId;
  /**
   * 设备厂商
   */
  private String deviceBrand;
  /**
   * 上报Id
   */
  private String deviceReportId;
  /**
   * 上报时间
   */
  private String reportTime;
  /**
   * 崩溃类型:NATIVE、ANR、JAVA应用层
   */
  private String crashType;

  /**
   * 崩溃调用栈
   */
  private String stackTrace;
  /**
   * 崩溃前日志
   */
  private String crashMsg;


  /**
   * Only the fields that can be read from the context and Build are filled here; the rest stay
   * null.
   */
  public CrashDumpInfo(Context context) {

    this.appVersionName = VersionUtil.getAppVersionName(context);
    // The numeric version code is stored as text, so it can be written like the other fields.
    this.appVersionCode = String.valueOf(VersionUtil.getAppVersionCode(context));
    this.appPackageName = VersionUtil.getAppPackageName(context);
    // Stores the SDK level number as text, for example "29", not the release name.
    this.deviceAndroidVersion = String.valueOf(Build.VERSION.SDK_INT);
    // String.valueOf turns a null model or brand into the text "null".
    this.deviceModel = String.valueOf(Build.MODEL);
    this.deviceBrand = String.valueOf(Build.BRAND);
    // Date.toString uses the default time zone and the form "EEE MMM dd HH:mm:ss zzz yyyy".
    this.reportTime = new Date().toString();
  }

  public String getAppVersionName() {
    return appVersionName;
  }

  public void setAppVersionName(String appVersionName) {
    this.appVersionName = appVersionName;
  }

  public String getAppVersionCode() {
    return appVersionCode;
  }

  public void setAppVersionCode(String appVersionCode) {
    this.appVersionCode = appVersionCode;
  }

  public String getAppPackageName() {
    return appPackageName;
  }

  public void setAppPackageName(String appPackageName) {
    this.appPackageName = appPackageName;
  }

  public String getDeviceAndroidVersion() {
    return deviceAndroidVersion;
  }

  public void setDeviceAndroidVersion(String deviceAndroidVersion) {
    this.deviceAndroidVersion = deviceAndroidVersion;
  }

  public String getDeviceModel() {
    return deviceModel;
  }

  public void setDeviceModel(String deviceModel) {
    this.deviceModel = deviceModel;
  }

  public String getDeviceId() {
    return deviceId;
  }

  public void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }

  public String getDeviceBrand() {
    return deviceBrand;
  }

  public void setDeviceBrand(String deviceBrand) {
    this.deviceBrand = deviceBrand;
  }

  public String getDeviceReportId() {
    return deviceReportId;
  }

  public void setDeviceReportId(String deviceReportId) {
    this.deviceReportId = deviceReportId;
  }

  public String getReportTime() {
    return reportTime;
  }

  public void setReportTime(String reportTime) {
    this.reportTime = reportTime;
  }

  /**
   * Returns null until setCrashType is called.
   */
  public String getCrashType() {
    return crashType;
  }

  // 2: native crash, 4: ANR, anything else: java crash
  public void setCrashType(int crashType) {
    if (crashType == 2) {
      this.crashType = "CRASHTYPE_NATIVE";
    } else if (crashType == 4) {
      this.crashType = "CRASHTYPE_ANR";
    } else {
      // Any code other than 2 or 4, such as 0 or 3, is recorded as a Java crash.
      this.crashType = "CRASHTYPE_JAVA_CRASH";
    }
  }

  public String getStackTrace() {
    return stackTrace;
  }

  /**
   * Written after "STACK_TRACE:" in the dump.
   */
  public void setStackTrace(String stackTrace) {
    this.stackTrace = stackTrace;
  }

  public String getCrashMsg() {
    return crashMsg;
  }

  /**
   * Written last, under "LOGCAT:", in the dump.
   */
  public void setCrashMsg(String crashMsg) {
    this.crashMsg = crashMsg;
  }
}
