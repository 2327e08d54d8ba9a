/*
 * Draws one colour swatch centred in the view. The fill circle and its thin outline both have a
 * 12dp radius, and a 15dp ring is added when the item is selected. setColor copies the item's
 * colour and selection flag into the view and requests a redraw. onDraw reads only that state, so
 * the view shows nothing meaningful until setColor has been called.
 */
package com.jalrovik.whiteboard.color;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.jalrovik.base.uikit.utils.SizeConvert;

public class ColorView extends View {

    private Paint paint, selectPaint, framePaint;

    private Context context;

    private boolean isSelect;

    public ColorView(Context context) {
        super(context);
        init(context, null);
    }

    public ColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        selectPaint = new Paint();
        selectPaint.setAntiAlias(true);
        selectPaint.setStyle(Paint.Style.STROKE);
        // The stroke width is given in raw pixels, not dp.
        selectPaint.setStrokeWidth(4);
        selectPaint.setColor(Color.parseColor("#3876FF"));

        framePaint = new Paint();
        framePaint.setAntiAlias(true);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2);
        framePaint.setColor(Color.parseColor("#33000000"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();
        // The division is done in integers before widening to float. For example, a width of 25
        // gives cx = 12.0, not 12.5.
        float cx = width / 2;
        float cy = height / 2;

        canvas.drawCircle(cx, cy, SizeConvert.dp2px(getContext(), 12), paint);
        canvas.drawCircle(cx, cy, SizeConvert.dp2px(getContext(), 12), framePaint);
        if (isSelect) {
            // The 15dp radius puts the ring outside the 12dp swatch, so a gap separates it from
            // the fill.
            canvas.drawCircle(cx, cy, SizeConvert.dp2px(getContext(), 15f), selectPaint);
        }

    }

    public void setColor(ColorItem colorItem) {
        // Color.parseColor throws IllegalArgumentException if the string is not a valid colour.
        paint.setColor(Color.parseColor(colorItem.getColorType()));
        isSelect = colorItem.isSelect();
        invalidate();
    }
}
