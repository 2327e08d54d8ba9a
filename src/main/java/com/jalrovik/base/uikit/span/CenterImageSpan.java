/*
 * Draws a drawable inline with text and makes the line reserve room for it. getSize reshapes the
 * font metrics so the line is about as tall as the drawable and reports the drawable's width. draw
 * then translates the canvas to the chosen vertical position and paints the drawable there. With
 * ALIGN_FONT_CENTER, the drawable's middle sits halfway between the font's ascent and descent.
 */
package com.jalrovik.base.uikit.span;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenterImageSpan extends ImageSpan {
    /**
     * Vertical alignment that centers the image on the surrounding text.
     */
    public static final int ALIGN_FONT_CENTER = 2;

    /**
     * Only this constructor selects ALIGN_FONT_CENTER; the others keep whatever alignment
     * ImageSpan gives them.
     */
    public CenterImageSpan(Drawable b) {
        super(b, ALIGN_FONT_CENTER);
    }

    public CenterImageSpan(Context context, Bitmap b) {
        super(context, b);
    }

    public CenterImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    public CenterImageSpan(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        try {
            Drawable d = getDrawable();
            Rect bounds = d.getBounds();

            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fontHeight = fmPaint.bottom - fmPaint.top;
                int drHeight = bounds.bottom - bounds.top;

                int top = drHeight / 2 - fontHeight / 4;
                int bottom = drHeight / 2 + fontHeight / 4;

                fm.ascent = -bottom;
                fm.top = -bottom;
                fm.bottom = top;
                fm.descent = top;
            }

            // The reported width is bounds.right, which equals the drawable's width only when its
            // left bound is 0. Any exception while measuring falls back to a width of 20.
            return bounds.right;
        } catch (Exception e) {
            return 20;
        }
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        try {
            Drawable b = getDrawable();
            canvas.save();
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            int transY = bottom - b.getBounds().bottom;
            if (mVerticalAlignment == ALIGN_BASELINE) {
                transY -= fm.descent;
            } else if (mVerticalAlignment == ALIGN_FONT_CENTER) {
                // Centers on the font: y 100, ascent -30 and descent 8 give a midpoint of 89, so a
                // drawable 40 high is shifted to 69 and spans 69 to 109.
                transY = (y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2;
            }
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
