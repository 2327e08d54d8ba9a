/*
 * The grey secondary button of dialogs: a grey outline with dark text.
 */
package com.jalrovik.base.uikit.button;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.jalrovik.base.uikit.sink.XYDrawable;
import com.jalrovik.base.uikit.utils.SizeConvert;

/**
 * Each constructor calls init after super, so the grey outline and dark text override any XML
 * background or text colour.
 */
public class GreyDialogButton extends AppCompatButton {

    public GreyDialogButton(Context context) {
        super(context);
        init();
    }

    public GreyDialogButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GreyDialogButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Both sizes are converted from dp, so the outline keeps the same look across screen
        // densities. It uses the same 20dp as the blue dialog button.
        setBackground(XYDrawable.getStrokeDrawable(SizeConvert.dp2px(getContext(), 20), SizeConvert.dp2px(getContext(), 1), Color.LTGRAY));
        setTextColor(Color.DKGRAY);
    }
}
