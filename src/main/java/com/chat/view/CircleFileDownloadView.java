/*
 * Round download button of the file preview: a ring with the progress arc in the progress colour
 * and an icon in the middle, the progress icon while downloading and the pause icon while paused.
 * start and pause switch the state (the host starts or cancels the transfer), setVisible shows the
 * view as downloading, and setPercent takes the fraction done (0 to 1).
 */
package com.chat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.jalrovik.base.uikit.utils.SizeConvert;

public class CircleFileDownloadView extends View {
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private Drawable mProgressIcon;
    private Drawable mPauseIcon;
    private float mPercent;
    private boolean isDownloading;

    public CircleFileDownloadView(Context context) {
        this(context, null);
    }

    public CircleFileDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = SizeConvert.dp2px(3f);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(stroke);
        mRingPaint.setColor(Color.parseColor("#1A393946"));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(stroke);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(Color.parseColor("#3876FF"));
    }

    public void setProgressColor(int color) {
        mProgressPaint.setColor(color);
        invalidate();
    }

    public void setProgressIcon(Drawable icon) {
        mProgressIcon = icon;
        invalidate();
    }

    public void setPauseIcon(Drawable icon) {
        mPauseIcon = icon;
        invalidate();
    }

    public void setPercent(float percent) {
        mPercent = Math.max(0f, Math.min(1f, percent));
        invalidate();
    }

    public void start() {
        isDownloading = true;
        invalidate();
    }

    public void pause() {
        isDownloading = false;
        invalidate();
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    public void setVisible() {
        setVisibility(VISIBLE);
        start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = mRingPaint.getStrokeWidth() / 2;
        mRect.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawOval(mRect, mRingPaint);
        canvas.drawArc(mRect, -90, 360 * mPercent, false, mProgressPaint);
        Drawable icon = isDownloading ? mProgressIcon : mPauseIcon;
        if (icon != null) {
            int size = Math.min(getWidth(), getHeight()) / 2;
            int left = (getWidth() - size) / 2;
            int top = (getHeight() - size) / 2;
            icon.setBounds(left, top, left + size, top + size);
            icon.draw(canvas);
        }
    }
}
