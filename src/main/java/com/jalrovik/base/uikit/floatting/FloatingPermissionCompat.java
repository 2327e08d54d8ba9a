/*
 * The permission to draw floating windows over other apps: whether it is granted, and the system
 * screen where the user grants it.
 */
package com.jalrovik.base.uikit.floatting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class FloatingPermissionCompat {

    private static final FloatingPermissionCompat INSTANCE = new FloatingPermissionCompat();

    private FloatingPermissionCompat() {
    }

    public static FloatingPermissionCompat get() {
        return INSTANCE;
    }

    public boolean check(Context context) {
        return Settings.canDrawOverlays(context);
    }

    /** Opens the system screen for this app's overlay permission. */
    public void apply(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }
}
