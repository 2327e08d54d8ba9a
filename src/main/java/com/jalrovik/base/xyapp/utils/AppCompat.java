/*
 * Wraps resource lookups, a dark-mode check and soft-keyboard toggling. Resource reads go through
 * the given Context and its theme.
 */
package com.jalrovik.base.xyapp.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.content.res.ResourcesCompat;

public class AppCompat {

    /**
     * Private so the static helpers are never instantiated.
     */
    private AppCompat() {
    }

    /**
     * get string
     */
    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    /**
     * get color
     */
    public static int getColor(Context context, int resId) {
        // Passing the context theme lets colors and drawables that refer to theme attributes
        // resolve correctly.
        return ResourcesCompat.getColor(context.getResources(), resId, context.getTheme());
    }

    /**
     * get drawable
     */
    public static Drawable getDrawable(Context context, int resId) {
        return ResourcesCompat.getDrawable(context.getResources(), resId, context.getTheme());
    }

    /**
     * 是否为黑暗模式
     *
     * @return true表示是黑暗模式
     */
    public static boolean isDarkMode(Context context) {
        // Below Android Q this always reports false, even if the configuration has the night flag
        // set.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return false;
        }

        // The mask keeps only the night bits of uiMode and drops the UI type bits before the
        // comparison.
        final int nightModeFlags = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return nightModeFlags == Configuration.UI_MODE_NIGHT_YES;
    }

    public static void toggleSoftInput(Context context, EditText editText, boolean isOpen) {
        if (context == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return;
        }

        if (isOpen) {
            // showSoftInput acts on a focused view, so focus is requested first. editText must be
            // non-null in both branches.
            editText.requestFocus();
            inputMethodManager.showSoftInput(editText, 0);
        } else {
            // The hide is posted 10 ms later on the view's handler. If the view is no longer
            // attached by then, its window token is null and nothing is hidden.
            editText.postDelayed(() -> inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0), 10);
        }
    }
}
