/*
 * Replaces the RadioButton's button with the same round indicator drawn by XYCheckBox. Unchecked,
 * it is a 20 dp light grey ring. Checked, it is a B1 ring around a B1 dot inset 5 dp on each side.
 * Everything is built once in init after the superclass constructor, and the theme color is read
 * only at that moment.
 */
package com.jalrovik.base.uikit.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.jalrovik.base.uikit.sink.COLOR_ST_KEYS;
import com.jalrovik.base.uikit.sink.XYColorManager;
import com.jalrovik.base.uikit.utils.SizeConvert;

public class XYRadioButton extends RadioButton {

  public XYRadioButton(Context context) {
    super(context);
    init();
  }

  public XYRadioButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public XYRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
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

    // The checked layer must be added before the empty-state entry, since StateListDrawable takes
    // the first match and the empty set matches every state.
    stateListDrawable.addState(new int[] {
        android.R.attr.state_checked}, layer);

    stateListDrawable.addState(new int[] {}, radio);

    setButtonDrawable(stateListDrawable);
  }
}
