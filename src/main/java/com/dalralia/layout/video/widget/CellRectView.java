/*
 * Border drawn around a video cell, for instance in the active speaker's colour. The border is
 * drawn inside the view's bounds with a fixed width, which the cell also uses to inset its video.
 */
package com.dalralia.layout.video.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.jalrovik.base.uikit.utils.SizeConvert;

public class CellRectView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int borderWidth;
    private int rectColor = Color.TRANSPARENT;

    public CellRectView(Context context) {
        super(context);
        borderWidth = SizeConvert.dp2px(context, 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        paint.setColor(rectColor);
    }

    public void setRectColor(int color) {
        rectColor = color;
        paint.setColor(color);
    }

    public int getRectColor() {
        return rectColor;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = borderWidth / 2f;
        canvas.drawRect(half, half, getWidth() - half, getHeight() - half, paint);
    }
}
