/*
 * Replaces the CheckBox's button with a drawn round indicator. Unchecked, it is a 20 dp ring with
 * a 1 dp light grey stroke. Checked, it is a 20 dp ring stroked in the B1 theme color around a
 * filled B1 dot. All drawables are built once in init, which every constructor calls after super.
 */
package com.jalrovik.base.uikit.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.jalrovik.base.uikit.sink.COLOR_ST_KEYS;
import com.jalrovik.base.uikit.sink.XYColorManager;
import com.jalrovik.base.uikit.utils.SizeConvert;

public class XYCheckBox extends CheckBox {

  public XYCheckBox(Context context) {
    super(context);
    init();
  }

  public XYCheckBox(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public XYCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    StateListDrawable stateListDrawable = new StateListDrawable();

    //未勾选
    GradientDrawable radio = new GradientDrawable();
    radio.setShape(GradientDrawable.OVAL);
    radio.setStroke(SizeConvert.dp2px(1),
        Color.parseColor("#FFDBDBDB"));
    radio.setColor(getResources()
        .getColor(android.R.color.transparent));
    radio.setSize(SizeConvert.dp2px(20),
        SizeConvert.dp2px(20));

    //勾选
    GradientDrawable stroke = new GradientDrawable();
    stroke.setShape(GradientDrawable.OVAL);
    stroke.setStroke(SizeConvert.dp2px(1),
        XYColorManager.getInstance().getColorById(getContext(), COLOR_ST_KEYS.B1));
    stroke.setColor(getResources().getColor(android.R.color.transparent));
    stroke.setSize(SizeConvert.dp2px(20),
        SizeConvert.dp2px(20));

    GradientDrawable indicate = new GradientDrawable();
    indicate.setShape(GradientDrawable.OVAL);
    indicate.setColor(XYColorManager.getInstance().getColorById(getContext(), COLOR_ST_KEYS.B1));

    LayerDrawable layer = new LayerDrawable(new Drawable[] {
        stroke, indicate});
    //inset left top right bottom
    layer.setLayerInset(1, SizeConvert.dp2px(5),
        SizeConvert.dp2px(5), SizeConvert.dp2px(5),
        SizeConvert.dp2px(5));

    // StateListDrawable uses the first matching state, so the checked entry must come before the
    // empty catch-all; in the other order the unchecked ring would always show.
    stateListDrawable.addState(new int[] {
        android.R.attr.state_checked}, layer);

    stateListDrawable.addState(new int[] {}, radio);
    setButtonDrawable(stateListDrawable);
  }
}
