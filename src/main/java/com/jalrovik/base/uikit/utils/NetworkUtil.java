/*
 * Network state (from io.jalrovik.rtc.utils.AndroidUtils).
 */
package com.jalrovik.base.uikit.utils;

import android.content.Context;

import io.jalrovik.rtc.utils.AndroidUtils;

/**
 * Reports whether the device has a network connection by delegating to AndroidUtils; it holds no
 * state.
 */
public class NetworkUtil {

    private NetworkUtil() {
    }

    public static boolean isNetworkConnected(Context context) {
        return AndroidUtils.isNetworkConnected(context);
    }
}
