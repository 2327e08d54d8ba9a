/*
 * Arranges children in a LinearLayout while a per-instance RoundHelper shapes the drawing of the
 * layout and its children. Every constructor reaches the three-argument one, which calls init with
 * the XML attributes. onSizeChanged passes the new size on. draw brackets the normal drawing
 * between preDraw and drawPath. The setters forward radius and stroke settings to the helper
 * unchanged.
 */
package com.jalrovik.base.uikit.roundview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.jalrovik.base.uikit.roundview.core.RoundHelper;
import com.jalrovik.base.uikit.roundview.core.RoundHelperImpl;
import com.jalrovik.base.uikit.roundview.core.RoundMethodInterface;

/**
 * 圆角LinearLayout
 */
public class RoundLinearLayout extends LinearLayout implements RoundMethodInterface {
    /**
     * Assigned after the superclass constructor returns and before init, never replaced.
     */
    private final RoundHelper mHelper = new RoundHelperImpl();

    public RoundLinearLayout(Context context) {
        this(context, null);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs) {
        // Passes -1 as the style attribute, so every construction path reaches init.
        this(context, attrs, -1);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mHelper.init(context, attrs, this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The helper gets the new width and height only after the superclass has handled the
        // change.
        mHelper.onSizeChanged(w, h);
    }

    /**
     * Wraps all of View.draw, including child drawing, so drawPath paints last, on top of the
     * children, and receives the current drawable state.
     */
    @Override
    public void draw(Canvas canvas) {
        mHelper.preDraw(canvas);
        super.draw(canvas);
        mHelper.drawPath(canvas, getDrawableState());
    }

    /**
     * These forwarding setters never call invalidate themselves.
     */
    @Override
    public void setRadius(float radius) {
        mHelper.setRadius(radius);
    }

    @Override
    public void setRadius(float topLeftRadius, float topRightRadius, float bottomLeftRadius, float bottomRightRadius) {
        mHelper.setRadius(topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius);
    }

    @Override
    public void setRadiusLeft(float radius) {
        mHelper.setRadiusLeft(radius);
    }

    @Override
    public void setRadiusRight(float radius) {
        mHelper.setRadiusRight(radius);
    }

    @Override
    public void setRadiusTop(float radius) {
        mHelper.setRadiusTop(radius);
    }

    @Override
    public void setRadiusBottom(float radius) {
        mHelper.setRadiusBottom(radius);
    }

    @Override
    public void setRadiusTopLeft(float topLeftRadius) {
        mHelper.setRadiusTopLeft(topLeftRadius);
    }

    @Override
    public void setRadiusTopRight(float topRightRadius) {
        mHelper.setRadiusTopRight(topRightRadius);
    }

    @Override
    public void setRadiusBottomLeft(float bottomLeftRadius) {
        mHelper.setRadiusBottomLeft(bottomLeftRadius);
    }

    @Override
    public void setRadiusBottomRight(float bottomRightRadius) {
        mHelper.setRadiusBottomRight(bottomRightRadius);
    }

    @Override
    public void setStrokeWidth(float strokeWidth) {
        mHelper.setStrokeWidth(strokeWidth);
    }

    @Override
    public void setStrokeColor(int strokeColor) {
        mHelper.setStrokeColor(strokeColor);
    }

    @Override
    public void setStrokeWidthColor(float strokeWidth, int strokeColor) {
        mHelper.setStrokeWidthColor(strokeWidth, strokeColor);
    }

}
