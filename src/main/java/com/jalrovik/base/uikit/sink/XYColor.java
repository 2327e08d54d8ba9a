/*
 * Builds two-state ColorStateLists for views: each factory pairs a color for one state (enabled or
 * selected) with a fallback color, taking theme colors from XYColorManager and fixed ARGB literals
 * for the rest.
 */
package com.jalrovik.base.uikit.sink;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;

public class XYColor {
  public static ColorStateList getWhiteStateColor() {
    // The inner arrays from new int[2][1] are replaced on the next two lines; ColorStateList uses
    // the first entry whose state set matches, and an empty set matches any state, so it must stay
    // last as the fallback.
    int[][] states = new int[2][1];
    states[0] = new int[]{android.R.attr.state_enabled};
    states[1] = new int[]{};
    int[] colors = new int[]{
        Color.parseColor("#FFFFFFFF"),
        Color.parseColor("#4CFFFFFF")
    };
    return new ColorStateList(states, colors);
  }


  public static ColorStateList getBlueBtnStrokeStateColor(Context context) {
    int[][] states = new int[2][1];
    states[0] = new int[]{android.R.attr.state_enabled};
    states[1] = new int[]{};
    int[] colors = new int[]{
        XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.B5),
        XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.B4_b)
    };
    return new ColorStateList(states, colors);
  }

  public static ColorStateList getEffectTextStateColor(Context context) {
    int[][] states = new int[2][1];
    // The theme color applies only while the view is selected; every unselected view, enabled or
    // not, gets the fixed literal.
    states[0] = new int[]{android.R.attr.state_selected};
    states[1] = new int[]{};
    int[] colors = new int[]{
        XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.B1),
        Color.parseColor("#CCFFFFFF")
    };
    return new ColorStateList(states, colors);
  }


  public static ColorStateList getSpeakerDeviceTextStateColor(Context context) {
    int[][] states = new int[2][1];
    states[0] = new int[]{android.R.attr.state_selected};
    states[1] = new int[]{};
    int[] colors = new int[]{
        XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.B1),
        Color.parseColor("#E6393946")
    };
    return new ColorStateList(states, colors);
  }
}
