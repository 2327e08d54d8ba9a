/*
 * Ring loader over a chat image being sent: a faint full ring with an arc over it for the part
 * done. setPercent takes the fraction done (0 to 1).
 */
package com.chat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.jalrovik.base.uikit.utils.SizeConvert;

/**
 * The ring and the arc share one square-fitting rectangle, so the arc traces exactly over the
 * faint ring.
 */
public class CircleLoadingView extends View {
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mPercent;

    public CircleLoadingView(Context context) {
        this(context, null);
    }

    public CircleLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both paints use one stroke width so that the arc fully covers the ring beneath it.
        float stroke = SizeConvert.dp2px(3f);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(stroke);
        mRingPaint.setColor(Color.parseColor("#66FFFFFF"));
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(stroke);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setColor(Color.WHITE);
    }

    public void setPercent(float percent) {
        // The value is clamped: 1.4 becomes 1 (a full circle) and -0.2 becomes 0 (no arc).
        mPercent = Math.max(0f, Math.min(1f, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so the rectangle is inset by half the stroke width.
        // Without the inset, the outer half of the ring would be clipped at the view's edges.
        float half = mRingPaint.getStrokeWidth() / 2;
        mRect.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawOval(mRect, mRingPaint);
        // The arc starts at -90 degrees, the top of the circle, and sweeps clockwise. For example,
        // 0.25 gives a 90-degree sweep ending at the three o'clock position.
        canvas.drawArc(mRect, -90, 360 * mPercent, false, mArcPaint);
    }
}
