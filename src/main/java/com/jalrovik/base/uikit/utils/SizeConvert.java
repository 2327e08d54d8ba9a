/*
 * dp to pixel conversion with the display density of the given context, or of the system when no
 * context is given.
 */
package com.jalrovik.base.uikit.utils;

import android.content.Context;
import android.content.res.Resources;

public class SizeConvert {

    private SizeConvert() {
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        if (context == null) {
            return dp2px(dp);
        }
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
