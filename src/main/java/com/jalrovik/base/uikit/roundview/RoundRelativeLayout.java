/*
 * Arranges children in a RelativeLayout and draws the layout and its children with a per-instance
 * RoundHelper around the normal drawing. Every constructor reaches the three-argument one, which
 * initialises the helper from the XML attributes. onSizeChanged passes the new size, and draw runs
 * preDraw, the standard drawing and then drawPath with the drawable state. The setters forward
 * values to the helper unchanged.
 */
package com.jalrovik.base.uikit.roundview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.jalrovik.base.uikit.roundview.core.RoundHelper;
import com.jalrovik.base.uikit.roundview.core.RoundHelperImpl;
import com.jalrovik.base.uikit.roundview.core.RoundMethodInterface;

/**
 * 圆角RelativeLayout
 */
public class RoundRelativeLayout extends RelativeLayout implements RoundMethodInterface {

    /**
     * One helper per view. It is set after the superclass constructor returns and before init is
     * called.
     */
    private final RoundHelper mHelper = new RoundHelperImpl();

    public RoundRelativeLayout(Context context) {
        this(context, null);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        // Uses -1 as the style attribute so both shorter constructors end up calling init.
        this(context, attrs, -1);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mHelper.init(context, attrs, this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs after super; only the new dimensions reach the helper.
        mHelper.onSizeChanged(w, h);
    }

    /**
     * Because draw, not onDraw, is overridden, children drawn by super.draw fall between preDraw
     * and drawPath. drawPath therefore lands above them, using the current pressed or focused
     * state.
     */
    @Override
    public void draw(Canvas canvas) {
        mHelper.preDraw(canvas);
        super.draw(canvas);
        mHelper.drawPath(canvas, getDrawableState());
    }

    /**
     * The setters below only forward values and do not invalidate the view themselves.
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
