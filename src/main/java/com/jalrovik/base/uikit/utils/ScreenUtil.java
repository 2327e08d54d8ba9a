/*
 * Screen size, status bar, navigation bar and display cut-out measures.
 */
package com.jalrovik.base.uikit.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowInsets;

import io.jalrovik.rtc.utils.AndroidUtils;

/**
 * Static screen measures for layout code: sizes come from the context's display metrics and bar
 * heights from AndroidUtils. Navigation-bar presence comes from the window's visible frame or the
 * system configuration, and the notch from cut-out insets. Nothing is cached, so each call reads
 * current values.
 */
public class ScreenUtil {

    private ScreenUtil() {
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int getScreenWidthNormal(Context context) {
        return AndroidUtils.getScreenWidthNormal(context);
    }

    public static int getScreenHeightNormal(Context context) {
        return AndroidUtils.getScreenHeightNormal(context);
    }

    public static int getStatusBarHeight(Context context) {
        return AndroidUtils.getStatusBarHeight(context);
    }

    public static int getNavigationBarHeight(Context context) {
        return AndroidUtils.getNavigationBarHeight(context);
    }

    public static boolean hasNavigationBar(Context context) {
        // The framework's resource wins when found (getIdentifier gives 0 otherwise); failing
        // that, a device without a hardware menu key is taken to show an on-screen bar.
        int id = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            return context.getResources().getBoolean(id);
        }
        return !ViewConfiguration.get(context).hasPermanentMenuKey();
    }

    /** True when the navigation bar takes room in the activity's window now. */
    public static boolean isNavigationBarExist(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Rect frame = new Rect();
        decor.getWindowVisibleDisplayFrame(frame);
        int height = decor.getHeight();
        int width = decor.getWidth();
        // Before the first layout the decor has no size, so the static check is used instead.
        if (height == 0 || width == 0) {
            return hasNavigationBar(activity);
        }
        // A gap below or to the right of the visible frame counts as a bar; e.g. a decor 2400 high
        // with frame bottom 2274 leaves 126 and gives true.
        return height - frame.bottom > 0 || width - frame.right > 0;
    }

    public static boolean hasNotch(Context context) {
        return getNotchHeight(context) > 0;
    }

    public static int getNotchHeight(Context context) {
        // Cut-outs are read only on API 28 and up and only from an activity; any other context
        // gives 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && context instanceof Activity) {
            WindowInsets insets = ((Activity) context).getWindow().getDecorView().getRootWindowInsets();
            DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
            if (cutout != null) {
                // The larger of the top and left safe insets, so a left cut-out in landscape
                // counts too.
                return Math.max(cutout.getSafeInsetTop(), cutout.getSafeInsetLeft());
            }
        }
        return 0;
    }
}
