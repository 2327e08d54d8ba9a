/*
 * Draws a TextView with rounded corners and an optional stroke through a RoundHelper owned by each
 * instance. Every constructor reaches the three-argument one, which initialises the helper from
 * the XML attributes. onSizeChanged hands over the new size, and draw wraps background and text
 * drawing between preDraw and drawPath. All setters pass radius and stroke values straight to the
 * helper.
 */
package com.jalrovik.base.uikit.roundview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.jalrovik.base.uikit.roundview.core.RoundHelper;
import com.jalrovik.base.uikit.roundview.core.RoundHelperImpl;
import com.jalrovik.base.uikit.roundview.core.RoundMethodInterface;

/**
 * 圆角TextView
 */
public class RoundTextView extends AppCompatTextView implements RoundMethodInterface {

    /**
     * Assigned after the superclass constructor returns and before init, and never replaced.
     */
    private final RoundHelper mHelper = new RoundHelperImpl();

    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        // Passes -1 as the style attribute so every path reaches the constructor that calls init.
        this(context, attrs, -1);
    }

    public RoundTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mHelper.init(context, attrs, this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Forwarded after the superclass; the helper sees only the new width and height.
        mHelper.onSizeChanged(w, h);
    }

    /**
     * drawPath runs after super.draw, so its output lies over the text. It receives
     * getDrawableState, so pressed or focused flags are current on each redraw.
     */
    @Override
    public void draw(Canvas canvas) {
        mHelper.preDraw(canvas);
        super.draw(canvas);
        mHelper.drawPath(canvas, getDrawableState());
    }

    /**
     * Forwarding setters below never invalidate the view themselves; any redraw is up to the
     * helper.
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
