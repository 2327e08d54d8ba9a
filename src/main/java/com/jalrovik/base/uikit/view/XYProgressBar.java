/*
 * Gives the ProgressBar a flat horizontal style built in code. The bottom layer is a white
 * rectangle with 2 dp corners as the track. The top layer is a B1-colored rectangle of the same
 * shape inside a ClipDrawable.
 */
package com.jalrovik.base.uikit.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ProgressBar;

import com.jalrovik.base.uikit.sink.COLOR_ST_KEYS;
import com.jalrovik.base.uikit.sink.XYColorManager;
import com.jalrovik.base.uikit.utils.SizeConvert;

public class XYProgressBar extends ProgressBar {

  public XYProgressBar(Context context) {
    super(context);
    init();
  }

  public XYProgressBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public XYProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    GradientDrawable bgGradientDrawable = new GradientDrawable();
    bgGradientDrawable.setShape(GradientDrawable.RECTANGLE);
    bgGradientDrawable.setColor(Color.WHITE);
    bgGradientDrawable.setCornerRadius(SizeConvert.dp2px(2));

    GradientDrawable fgGradientDrawable = new GradientDrawable();
    fgGradientDrawable.setShape(GradientDrawable.RECTANGLE);
    fgGradientDrawable.setColor(
        XYColorManager.getInstance().getColorById(getContext(), COLOR_ST_KEYS.B1));
    fgGradientDrawable.setCornerRadius(SizeConvert.dp2px(2));

    // The clip reveals the foreground from the start edge in proportion to the drawable level,
    // which ProgressBar sets from progress; for example, progress 30 of max 100 shows the left
    // 30%.
    ClipDrawable clipDrawable = new ClipDrawable(fgGradientDrawable,
        Gravity.START, ClipDrawable.HORIZONTAL);

    LayerDrawable layerDrawable = new LayerDrawable(
        new Drawable[] {bgGradientDrawable, clipDrawable});

    setProgressDrawable(layerDrawable);
  }
}
