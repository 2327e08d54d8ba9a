/*
 * Lays out children as a ConstraintLayout and draws itself and all of them inside the shape held
 * by a per-instance RoundHelper. Every constructor reaches the three-argument one, which
 * initialises the helper from the XML attributes. Size changes pass the new width and height to
 * the helper. draw calls preDraw, then the normal drawing, which dispatches child drawing, then
 * drawPath with the current drawable state. The setters only forward radius and stroke values to
 * the helper.
 */
package com.jalrovik.base.uikit.roundview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalrovik.base.uikit.roundview.core.RoundHelper;
import com.jalrovik.base.uikit.roundview.core.RoundHelperImpl;
import com.jalrovik.base.uikit.roundview.core.RoundMethodInterface;

/**
 * 圆角ConstraintLayout
 */
public class RoundConstraintLayout extends ConstraintLayout implements RoundMethodInterface {

    /**
     * Assigned after the superclass constructor returns and before init, and never replaced.
     */
    private final RoundHelper mHelper = new RoundHelperImpl();

    public RoundConstraintLayout(Context context){
        this(context,null);
    }

    public RoundConstraintLayout(Context context, AttributeSet attrs){
        // Uses -1 as the style attribute so both shorter constructors end in the one that calls
        // init.
        this(context,attrs,-1);
    }

    public RoundConstraintLayout(Context context, AttributeSet attrs, int defStyle){
        super(context,attrs,defStyle);
        mHelper.init(context,attrs,this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The superclass sees the size change first; the helper receives only the new width and
        // height.
        mHelper.onSizeChanged(w,h);
    }

    /**
     * Because draw is overridden rather than onDraw, children drawn by super.draw also fall
     * between preDraw and drawPath, and drawPath runs last, on top of them.
     */
    @Override
    public void draw(Canvas canvas) {
        mHelper.preDraw(canvas);
        super.draw(canvas);
        mHelper.drawPath(canvas,getDrawableState());
    }

    /**
     * Forwarding setters below never call invalidate themselves.
     */
    @Override
    public void setRadius(float radius) {
        mHelper.setRadius(radius);
    }

    @Override
    public void setRadius(float topLeftRadius, float topRightRadius, float bottomLeftRadius, float bottomRightRadius) {
        mHelper.setRadius(topLeftRadius,topRightRadius,bottomLeftRadius,bottomRightRadius);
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
        mHelper.setStrokeWidthColor(strokeWidth,strokeColor);
    }

}
