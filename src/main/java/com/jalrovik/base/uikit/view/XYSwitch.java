/*
 * The on/off switch of the settings rows.
 */
package com.jalrovik.base.uikit.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * A SwitchCompat with no added behaviour: each constructor forwards its arguments unchanged, so
 * attributes and styles from layout XML apply just as to SwitchCompat.
 */
public class XYSwitch extends SwitchCompat {

    public XYSwitch(Context context) {
        super(context);
    }

    public XYSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XYSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
