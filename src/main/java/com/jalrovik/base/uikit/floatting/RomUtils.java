/*
 * Which vendor system the device runs.
 */
package com.jalrovik.base.uikit.floatting;

import android.os.Build;

public class RomUtils {

    private RomUtils() {
    }

    public static boolean isMIUI() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
