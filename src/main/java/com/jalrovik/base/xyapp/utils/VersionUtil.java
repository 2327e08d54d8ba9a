/*
 * Version facts: the meeting kit's own version (the SDK's) and the host app's version name, code
 * and package.
 */
package com.jalrovik.base.xyapp.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import io.jalrovik.rtc.XYRTCEngine;

public class VersionUtil {

    private VersionUtil() {
    }

    public static String getCodeVersionName() {
        // Comes from the RTC engine singleton, not from the host package, so it can differ from
        // getAppVersionName.
        return XYRTCEngine.getInstance().getSDKVersion();
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Flag 0 requests no extra sections; returning null on NameNotFoundException lets each
            // caller pick its own default.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        // Empty when the lookup fails, but still null when the manifest sets no versionName.
        return info == null ? "" : info.versionName;
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // The int versionCode field holds only the low 32 bits of the long version code; 0 when
        // the lookup fails.
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }
}
