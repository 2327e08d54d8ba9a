/*
 * Shapes the drawing of one view: clips it to a rounded rectangle (or a circle) and draws a
 * stroke along the outline.
 */
package com.jalrovik.base.uikit.roundview.core;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public interface RoundHelper extends RoundMethodInterface {

    void init(Context context, AttributeSet attrs, View view);

    void onSizeChanged(int width, int height);

    /** Called before the view draws: starts clipping to the outline. */
    void preDraw(Canvas canvas);

    /** Called after the view drew: ends the clipping and draws the stroke. */
    void drawPath(Canvas canvas, int[] drawableState);

    /** Clips the canvas to the outline for the rest of the drawing. */
    void clipPath(Canvas canvas);

    void setCircle(boolean isCircle);
}
