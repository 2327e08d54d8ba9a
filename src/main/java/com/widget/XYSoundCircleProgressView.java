/*
 * The ring around the record button of the voice-print dialog: every loud enough microphone
 * update fills it one step, and when it is full the callback is told that enough voice was
 * recorded.
 */
package com.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.jalrovik.base.uikit.utils.SizeConvert;

public class XYSoundCircleProgressView extends View {

    /** Steps from empty to full. */
    private static final int MAX_PROGRESS = 100;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;
    private SoundCircleCallback soundCircleCallback;

    public XYSoundCircleProgressView(Context context) {
        this(context, null);
    }

    public XYSoundCircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XYSoundCircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(SizeConvert.dp2px(context, 4));
        paint.setColor(Color.parseColor("#3876FF"));
    }

    public void setSoundCircleCallback(SoundCircleCallback callback) {
        this.soundCircleCallback = callback;
    }

    /** Fills one more step; reaching full reports once and stops there. */
    public void refreshProgress() {
        if (progress >= MAX_PROGRESS) {
            return;
        }
        progress++;
        invalidate();
        if (progress == MAX_PROGRESS && soundCircleCallback != null) {
            soundCircleCallback.onProgressFinish();
        }
    }

    public void resetProgress() {
        progress = 0;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = paint.getStrokeWidth() / 2f;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(oval, -90, 360f * progress / MAX_PROGRESS, false, paint);
    }

    public interface SoundCircleCallback {
        void onProgressFinish();
    }
}
