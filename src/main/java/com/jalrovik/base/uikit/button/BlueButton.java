/*
 * A blue round-cornered button with white text; its background dims when it is disabled.
 */
package com.jalrovik.base.uikit.button;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.jalrovik.base.uikit.sink.XYDrawable;
import com.jalrovik.base.uikit.utils.SizeConvert;

/**
 * Each constructor calls init after super, which replaces any background or text colour given in
 * XML.
 */
public class BlueButton extends AppCompatButton {

    public BlueButton(Context context) {
        super(context);
        init();
    }

    public BlueButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BlueButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The corner radius is 4dp, converted to pixels for the current screen density. The
        // drawable is a selector, so its look follows the button's state, including disabled.
        setBackground(XYDrawable.getBlueRoundSelectorDrawable(getContext(), SizeConvert.dp2px(getContext(), 4)));
        setTextColor(Color.WHITE);
    }
}
