/*
 * Device and app facts: tablet or phone, app name and icon (from io.jalrovik.rtc.utils.AndroidUtils),
 * whether the app or one activity is in front, the maker and the auto-rotate setting.
 */
package com.jalrovik.base.uikit.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.List;

import io.jalrovik.rtc.utils.AndroidUtils;

/**
 * Answers questions about the device and the running app. Tablet, app name and icon calls pass
 * straight to AndroidUtils, and the maker checks compare Build.MANUFACTURER case-insensitively.
 * The foreground checks ask ActivityManager about this package's process or the top task, and the
 * rotation check reads the system setting. All methods are static and keep no state.
 */
public class DeviceUtis {

    private DeviceUtis() {
    }

    public static boolean isTabletDevice(Context context) {
        return AndroidUtils.isTabletDevice(context);
    }

    public static String getAppName(Context context) {
        return AndroidUtils.getAppName(context);
    }

    public static int getAppIcon(Context context) {
        return AndroidUtils.getAppIcon(context);
    }

    public static boolean isAppForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager or a null process list ends in false rather than an exception.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // Only the process named exactly like the package is checked, and the first such match
            // decides the answer.
            if (info.processName.equals(context.getPackageName())) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static boolean isActivityForeground(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is fetched, and className must match the full class name of its top
        // activity.
        List<ActivityManager.RunningTaskInfo> tasks = am == null ? null : am.getRunningTasks(1);
        return tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null
                && className.equals(tasks.get(0).topActivity.getClassName());
    }

    public static boolean isOppoDevice() {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isVivo() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isRotateOff(Context context) {
        // An unset value is read as 0, so it counts as rotation off.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 0;
    }
}
