/*
 * Sets the status and navigation bar look of an Activity's window: colors, dark or light icons,
 * fullscreen layout and hidden navigation. Every method works on the window's current flags and
 * decor view visibility bits, so calls build on each other unless a method replaces the bits
 * outright. immersionBar turns color resource ids into colors, and immersionBarColor takes color
 * values directly. Both then share one sequence: pick which bars to set, choose light or dark
 * icons from each color's luminance, fix the window flags, write the visibility bits, then apply
 * the colors. Bar heights are read from the framework's own dimension resources.
 */
package com.jalrovik.base.uikit.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

public class StatusBarUtils {

  /**
   * Overwrites every system UI visibility bit with the light-status flag alone, so fullscreen or
   * layout bits set earlier are lost; the result is a white status bar with dark icons.
   */
  public static void fitWhite(Activity activity) {
    Window window = activity.getWindow();
    window.setStatusBarColor(activity.getResources().getColor(android.R.color.white));
    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
  }

  /**
   * Reads the current visibility and ORs in the layout-fullscreen bit, so other bits survive;
   * cancelFullScreen undoes both the window flag and this bit.
   */
  public static void setFullScreen(Activity activity) {
    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    View decorView = activity.getWindow().getDecorView();
    int visibility = decorView.getSystemUiVisibility();
    visibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
    decorView.setSystemUiVisibility(visibility);
  }

  public static void cancelFullScreen(Activity activity) {
    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    View decorView = activity.getWindow().getDecorView();
    int visibility = decorView.getSystemUiVisibility();
    visibility &= ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
    decorView.setSystemUiVisibility(visibility);
  }

  /**
   * Passes 0 for the navigation bar, so its color is left as is; on O and later its light-icon
   * flag is still cleared, because an unset bar counts as dark.
   */
  public static void immersionStatusBar(Activity activity, @ColorRes int colorId) {
    immersionBar(activity, colorId, COLOR_ID_UNKOWN);
  }

  public static void immersionNavigationBar(Activity activity, @ColorRes int colorId) {
    immersionBar(activity, COLOR_ID_UNKOWN, colorId);
  }

  /**
   * The same color resource goes to both bars.
   */
  public static void immersionBar(Activity activity, @ColorRes int colorId) {
    immersionBar(activity, colorId, colorId);
  }

  /**
   * Resource id 0 for either bar means leave that bar's color alone; at least one id is expected
   * to be non-zero for the call to change anything besides flags.
   */
  public static void immersionBar(Activity activity, @ColorRes int statusId,
      @ColorRes int navigationId) {

    Window window = activity.getWindow();
    ViewGroup decorView = (ViewGroup) window.getDecorView();

    // 0 is the shared "not given" marker for both resource ids and, in immersionBarColor, color
    // values.
    boolean setStatus = COLOR_ID_UNKOWN != statusId;
    boolean setNav = COLOR_ID_UNKOWN != navigationId;

    boolean lightStatus = false;
    boolean lightNavigation = false;
    int statusColor = 0;
    int navigationColor = 0;

    if (setStatus) {
      statusColor = ContextCompat.getColor(activity, statusId);
      lightStatus = isLightColor(statusColor);
    }

    if (setNav) {
      navigationColor = ContextCompat.getColor(activity, navigationId);
      lightNavigation = isLightColor(navigationColor);
    }

    // The system only paints setStatusBarColor and setNavigationBarColor while this flag is on and
    // the translucent flag for that bar is off; translucent flags are cleared only for bars being
    // colored.
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    if (setStatus) {
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
    if (setNav) {
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }
    int sysUiVis = decorView.getSystemUiVisibility();
    // Layout-stable is always kept, whatever branch runs below.
    int flags = sysUiVis | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

    // Light-icon bits are only touched from O on; below that only the colors change. For example,
    // a white status id gives luminance 1.0, which sets the light-status bit, while a missing
    // navigation id leaves lightNavigation false and clears the light-navigation bit.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      if (lightStatus) {
        flags = sysUiVis | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
      } else {
        flags = flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
      }
      if (lightNavigation) {
        flags = flags | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
      } else {
        flags = flags & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
      }
    }
    decorView.setSystemUiVisibility(flags);
    if (setStatus) {
      window.setStatusBarColor(statusColor);
    }
    if (setNav) {
      window.setNavigationBarColor(navigationColor);
    }
  }

  /**
   * Takes ARGB color values rather than resource ids. A value of 0 (fully transparent) means that
   * bar's color is not set; its luminance of 0 still counts as dark, so on O and later its
   * light-icon flag is cleared.
   */
  public static void immersionBarColor(Activity activity, int statusColor,
      int navigationColor) {
    Window window = activity.getWindow();
    ViewGroup decorView = (ViewGroup) window.getDecorView();

    boolean setStatus = COLOR_ID_UNKOWN != statusColor;
    boolean setNav = COLOR_ID_UNKOWN != navigationColor;

    boolean lightStatus = isLightColor(statusColor);
    boolean lightNavigation = isLightColor(navigationColor);

    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    if (setStatus) {
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
    if (setNav) {
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }
    int sysUiVis = decorView.getSystemUiVisibility();
    int flags = sysUiVis | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      if (lightStatus) {
        flags = sysUiVis | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
      } else {
        flags = flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
      }
      if (lightNavigation) {
        flags = flags | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
      } else {
        flags = flags & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
      }
    }
    decorView.setSystemUiVisibility(flags);
    if (setStatus) {
      window.setStatusBarColor(statusColor);
    }
    if (setNav) {
      window.setNavigationBarColor(navigationColor);
    }
  }

  /**
   * Shared by both immersion methods: 0 marks an absent resource id in one and an absent color in
   * the other.
   */
  private static final int COLOR_ID_UNKOWN = 0;

  /**
   * Names of framework dimension resources, looked up in the "android" package by
   * getInternalDimensionSize.
   */
  static final String IMMERSION_STATUS_BAR_HEIGHT =
      "status_bar_height";

  static final String IMMERSION_NAVIGATION_BAR_HEIGHT =
      "navigation_bar_height";

  public static int getStatusBarHeight(Context context) {
    return getInternalDimensionSize(context, IMMERSION_STATUS_BAR_HEIGHT);
  }

  public static int getNavigationBarHeight(Context context) {
    return getInternalDimensionSize(context, IMMERSION_NAVIGATION_BAR_HEIGHT);
  }

  /**
   * Uses relative luminance from ColorUtils, from 0 for black to 1 for white. White returns true;
   * mid grey 0xFF808080 has a luminance of about 0.22, so it returns false and gets light icons.
   */
  public static boolean isLightColor(@ColorInt int color) {
    double luminance = ColorUtils.calculateLuminance(color);
    return luminance >= 0.5;
  }

  /**
   * Returns 0 when the framework has no such dimension or the lookup throws. It reads the size
   * through both the app's resources and the system resources. The system value wins when it is at
   * least as large; otherwise the app value is rescaled to system density.
   */
  private static int getInternalDimensionSize(Context context, String key) {
    int result = 0;
    try {
      int resourceId =
          Resources.getSystem().getIdentifier(key, "dimen", "android");
      if (resourceId > 0) {
        int sizeOne =
            context.getResources().getDimensionPixelSize(resourceId);
        int sizeTwo = Resources.getSystem().getDimensionPixelSize(resourceId);

        if (sizeTwo >= sizeOne) {
          result = sizeTwo;
        } else {
          float densityOne =
              context.getResources().getDisplayMetrics().density;
          float densityTwo =
              Resources.getSystem().getDisplayMetrics().density;
          // Example: an app size of 72 at density 3.0 with a system density of 2.75 gives 72 *
          // 2.75 / 3.0 = 66.0, which rounds half away from zero to 66.
          float f = sizeOne * densityTwo / densityOne;

          result = (int) ((f >= 0) ? (f + 0.5f) : (f - 0.5f));
        }
      }
    } catch (Resources.NotFoundException ignored) {
    }
    return result;
  }

  /**
   * Replaces all visibility bits rather than adding to them, so light-icon and layout bits set
   * earlier are cleared. Sticky immersive mode lets the navigation bar reappear on a swipe and
   * hide again.
   */
  public static void hideBottomUIMenu(View decorView) {
    //隐藏虚拟按键（沉浸式粘性模式）
    int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    decorView.setSystemUiVisibility(uiOptions);
  }
}
