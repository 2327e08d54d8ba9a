/*
 * Colors a range of text with one fixed color, parsed from a string or given directly, as a
 * clickable span whose click does nothing.
 */
package com.jalrovik.base.uikit.span;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class ColorSpan extends ClickableSpan {

    public int color = Color.BLACK;

    public ColorSpan(String color) {
        try {
            this.color = Color.parseColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ColorSpan(int color) {
        this.color = color;
    }

    @Override
    public void onClick(View widget) {

    }

    /**
     * Does not call the ClickableSpan default, so only the color changes and no link underline is
     * applied.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
    }
}
