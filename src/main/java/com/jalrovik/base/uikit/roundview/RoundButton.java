/*
 * Draws a button with rounded corners and an optional stroke, keeping all shape logic in a
 * RoundHelper owned by each instance. Every constructor reaches the three-argument one, which
 * initialises the helper from the XML attributes. onSizeChanged hands the new size to the helper,
 * and draw places the normal button drawing between preDraw and drawPath. Each
 * RoundMethodInterface setter forwards its arguments unchanged to that helper.
 */
package com.jalrovik.base.uikit.roundview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.jalrovik.base.uikit.roundview.core.RoundHelper;
import com.jalrovik.base.uikit.roundview.core.RoundHelperImpl;
import com.jalrovik.base.uikit.roundview.core.RoundMethodInterface;

/**
 * 圆角Button
 */
public class RoundButton extends AppCompatButton implements RoundMethodInterface {

    /**
     * Never reassigned. It is set after the superclass constructor returns, so it is ready when
     * init runs in the constructor body.
     */
    private final RoundHelper mHelper = new RoundHelperImpl();

    public RoundButton(Context context) {
        this(context, null);
    }

    public RoundButton(Context context, AttributeSet attrs) {
        // Passes -1 as the style attribute, so every path reaches init.
        this(context, attrs, -1);
    }

    public RoundButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mHelper.init(context, attrs, this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Called after super, with only the new dimensions.
        mHelper.onSizeChanged(w, h);
    }

    /**
     * Wraps the whole View.draw pass, including background and text, between preDraw and drawPath.
     * getDrawableState carries the pressed and focused flags, so drawPath receives them on every
     * redraw.
     */
    @Override
    public void draw(Canvas canvas) {
        mHelper.preDraw(canvas);
        super.draw(canvas);
        mHelper.drawPath(canvas, getDrawableState());
    }

    /**
     * All setters below forward to the helper and never invalidate the view themselves.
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
