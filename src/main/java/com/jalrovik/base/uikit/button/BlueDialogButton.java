/*
 * The blue primary button of dialogs: round-cornered, white text, dimmed when disabled.
 */
package com.jalrovik.base.uikit.button;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.jalrovik.base.uikit.sink.XYDrawable;
import com.jalrovik.base.uikit.utils.SizeConvert;

/**
 * Each constructor calls init after super, which overrides any background or text colour set in
 * XML or a style.
 */
public class BlueDialogButton extends AppCompatButton {

    public BlueDialogButton(Context context) {
        super(context);
        init();
    }

    public BlueDialogButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BlueDialogButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The same blue selector as BlueButton, but with a 20dp radius in place of 4dp, which
        // gives dialog buttons much rounder corners.
        setBackground(XYDrawable.getBlueRoundSelectorDrawable(getContext(), SizeConvert.dp2px(getContext(), 20)));
        setTextColor(Color.WHITE);
    }
}
