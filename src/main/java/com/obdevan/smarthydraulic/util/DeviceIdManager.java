/*
 * Keeps one id per app install, made on first init and kept in private preferences. getAppId
 * returns it to callers that have no Context (AuthCoordinator sends it with autoLogin).
 */
package com.obdevan.smarthydraulic.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class DeviceIdManager {

    private static final String PREFS = "device_prefs";
    private static final String KEY_APP_ID = "app_id";

    private static String appId;

    private DeviceIdManager() {
    }

    public static void init(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_APP_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_APP_ID, id).apply();
        }
        appId = id;
    }

    public static String getAppId() {
        return appId;
    }
}
