/*
 * The border drawn around a live video tile, in the colour that LiveCell sets.
 */
package com.live.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.jalrovik.base.uikit.utils.SizeConvert;

public class LiveCellRectView extends View {
    private final Paint paint = new Paint();
    /**
     * Pixel size of 1 dp, used as the stroke width and returned by getBorderWidth.
     */
    private final int borderWidth;

    public LiveCellRectView(Context context) {
        super(context);
        borderWidth = SizeConvert.dp2px(context, 1f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
    }

    /**
     * Requests no redraw; the colour is read when onDraw next runs.
     */
    public void setRectColor(int color) {
        paint.setColor(color);
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A stroke straddles its path, so insetting by half its width keeps it inside the view.
        // Example: a 3 px border is drawn from 1.5 to width − 1.5.
        float half = borderWidth / 2f;
        canvas.drawRect(half, half, getWidth() - half, getHeight() - half, paint);
    }
}
