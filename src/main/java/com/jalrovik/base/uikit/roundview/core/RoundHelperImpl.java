/*
 * RoundHelper over a Path: the outline is rebuilt whenever the size, a radius or the circle mode
 * changes. Radii and stroke come from the RoundCorner attributes of the view's XML.
 */
package com.jalrovik.base.uikit.roundview.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.jalrovik.meetingkit.distribution.R;

public class RoundHelperImpl implements RoundHelper {

    /**
     * The view to invalidate after a change; null until init, and while it is null the setters
     * only store values.
     */
    private View view;
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** top-left, top-right, bottom-right, bottom-left, each twice (x and y) as Path wants them. */
    private final float[] radii = new float[8];
    /**
     * A stroke is drawn only when this is above 0 and the colour is not fully transparent.
     */
    private float strokeWidth;
    private int strokeColor = Color.TRANSPARENT;
    private boolean isCircle;
    /**
     * The last size from onSizeChanged; 0 until then, which yields an empty outline.
     */
    private int width;
    private int height;

    @Override
    public void init(Context context, AttributeSet attrs, View view) {
        this.view = view;
        // Lets the view's own drawing run, so its draw override is not skipped.
        view.setWillNotDraw(false);
        strokePaint.setStyle(Paint.Style.STROKE);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundCorner);
        // The general radius is the fallback for each corner. For example, radius 8dp with
        // top_left 0 gives a square top-left corner and 8dp on the other three.
        float radius = a.getDimension(R.styleable.RoundCorner_xy_round_radius, 0);
        // Arguments follow setRadius's order: top-left, top-right, bottom-left, bottom-right.
        setRadius(a.getDimension(R.styleable.RoundCorner_xy_round_radius_top_left, radius),
                a.getDimension(R.styleable.RoundCorner_xy_round_radius_top_right, radius),
                a.getDimension(R.styleable.RoundCorner_xy_round_radius_bottom_left, radius),
                a.getDimension(R.styleable.RoundCorner_xy_round_radius_bottom_right, radius));
        strokeWidth = a.getDimension(R.styleable.RoundCorner_xy_round_stroke_width, 0);
        strokeColor = a.getColor(R.styleable.RoundCorner_xy_round_stroke_color, Color.TRANSPARENT);
        a.recycle();
    }

    @Override
    public void onSizeChanged(int width, int height) {
        this.width = width;
        this.height = height;
        updatePath();
    }

    private void updatePath() {
        path.reset();
        // The outline always covers the whole view, from (0, 0) to (width, height).
        rect.set(0, 0, width, height);
        if (isCircle) {
            // Circle mode ignores radii: it is centred, and its diameter is the shorter side. For
            // example, 200x100 gives radius 50 at (100, 50).
            path.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
        } else {
            path.addRoundRect(rect, radii, Path.Direction.CW);
        }
        // Invalidation makes the next draw use the new outline.
        if (view != null) {
            view.invalidate();
        }
    }

    @Override
    public void preDraw(Canvas canvas) {
        // Saving before clipping lets drawPath's restore lift the clip again.
        canvas.save();
        canvas.clipPath(path);
    }

    @Override
    public void drawPath(Canvas canvas, int[] drawableState) {
        // Restoring first keeps the stroke from being cut by the clip. A STROKE paint is centred
        // on the path, so half its width lies outside the outline.
        canvas.restore();
        if (strokeWidth > 0 && Color.alpha(strokeColor) != 0) {
            strokePaint.setStrokeWidth(strokeWidth);
            strokePaint.setColor(strokeColor);
            canvas.drawPath(path, strokePaint);
        }
    }

    @Override
    public void clipPath(Canvas canvas) {
        // There is no save here, so the clip lasts until the caller restores the canvas.
        canvas.clipPath(path);
    }

    @Override
    public void setCircle(boolean isCircle) {
        this.isCircle = isCircle;
        updatePath();
    }

    /**
     * Corner index to array slots, in clockwise order: 0 top-left, 1 top-right, 2 bottom-right, 3
     * bottom-left. For example, corner 2 writes radii[4] and radii[5].
     */
    private void setCorner(int corner, float radius) {
        radii[corner * 2] = radius;
        radii[corner * 2 + 1] = radius;
    }

    @Override
    public void setRadius(float radius) {
        setRadius(radius, radius, radius, radius);
    }

    @Override
    public void setRadius(float topLeftRadius, float topRightRadius, float bottomLeftRadius, float bottomRightRadius) {
        setCorner(0, topLeftRadius);
        setCorner(1, topRightRadius);
        // Bottom-right is index 2 although it is the fourth parameter; the mapping to clockwise
        // order happens here.
        setCorner(2, bottomRightRadius);
        setCorner(3, bottomLeftRadius);
        updatePath();
    }

    @Override
    public void setRadiusLeft(float radius) {
        // The left side is corners 0 and 3; the other two keep their radii.
        setCorner(0, radius);
        setCorner(3, radius);
        updatePath();
    }

    @Override
    public void setRadiusRight(float radius) {
        setCorner(1, radius);
        setCorner(2, radius);
        updatePath();
    }

    @Override
    public void setRadiusTop(float radius) {
        setCorner(0, radius);
        setCorner(1, radius);
        updatePath();
    }

    @Override
    public void setRadiusBottom(float radius) {
        setCorner(2, radius);
        setCorner(3, radius);
        updatePath();
    }

    @Override
    public void setRadiusTopLeft(float topLeftRadius) {
        setCorner(0, topLeftRadius);
        updatePath();
    }

    @Override
    public void setRadiusTopRight(float topRightRadius) {
        setCorner(1, topRightRadius);
        updatePath();
    }

    @Override
    public void setRadiusBottomLeft(float bottomLeftRadius) {
        setCorner(3, bottomLeftRadius);
        updatePath();
    }

    @Override
    public void setRadiusBottomRight(float bottomRightRadius) {
        setCorner(2, bottomRightRadius);
        updatePath();
    }

    @Override
    public void setStrokeWidth(float strokeWidth) {
        // Stroke changes only invalidate; the outline stays as it is, since the stroke is drawn
        // along it.
        this.strokeWidth = strokeWidth;
        if (view != null) {
            view.invalidate();
        }
    }

    @Override
    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        if (view != null) {
            view.invalidate();
        }
    }

    @Override
    public void setStrokeWidthColor(float strokeWidth, int strokeColor) {
        this.strokeWidth = strokeWidth;
        this.strokeColor = strokeColor;
        if (view != null) {
            view.invalidate();
        }
    }
}
