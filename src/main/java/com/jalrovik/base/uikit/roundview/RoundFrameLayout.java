/*
 * Stacks children like a FrameLayout while a per-instance RoundHelper shapes the drawing around
 * them. Every constructor ends in the three-argument one, which initialises the helper from the
 * XML attributes. onSizeChanged forwards the new width and height. draw runs preDraw, then the
 * full View.draw pass with background, children and foreground, then drawPath with the current
 * drawable state. The documented setters only pass radius and stroke values through to the helper.
 */
package com.jalrovik.base.uikit.roundview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.jalrovik.base.uikit.roundview.core.RoundHelper;
import com.jalrovik.base.uikit.roundview.core.RoundHelperImpl;
import com.jalrovik.base.uikit.roundview.core.RoundMethodInterface;

/**
 * 圆角FrameLayout
 */
public class RoundFrameLayout extends FrameLayout implements RoundMethodInterface {

    /**
     * One helper per instance. Java assigns it after the superclass constructor returns, so it
     * exists before init is called.
     */
    private final RoundHelper mHelper = new RoundHelperImpl();

    public RoundFrameLayout(Context context){
        this(context,null);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs){
        // Passes -1 as the style attribute; both shorter constructors funnel into the one that
        // initialises the helper.
        this(context,attrs,-1);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs, int defStyle){
        super(context,attrs,defStyle);
        mHelper.init(context,attrs,this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Forwarded after super; the old width and height are not passed to the helper.
        mHelper.onSizeChanged(w,h);
    }

    /**
     * Overriding draw instead of onDraw means children drawn by dispatchDraw also sit between
     * preDraw and drawPath. drawPath runs after them, so whatever it paints ends up above the
     * children and foreground. getDrawableState supplies pressed or focused flags for that last
     * pass.
     */
    @Override
    public void draw(Canvas canvas) {
        mHelper.preDraw(canvas);
        super.draw(canvas);
        mHelper.drawPath(canvas,getDrawableState());
    }

    /**
     * 设置圆角
     *
     * @param radius 圆角大小
     */
    @Override
    public void setRadius(float radius) {
        // Changes reach only the helper; this method does not invalidate the view.
        mHelper.setRadius(radius);
    }

    /**
     * 设置圆角
     *
     * @param topLeftRadius     左上角圆角大小
     * @param topRightRadius    右上角圆角大小
     * @param bottomLeftRadius  左下角圆角大小
     * @param bottomRightRadius 右下角圆角大小
     */
    @Override
    public void setRadius(float topLeftRadius, float topRightRadius, float bottomLeftRadius, float bottomRightRadius) {
        mHelper.setRadius(topLeftRadius,topRightRadius,bottomLeftRadius,bottomRightRadius);
    }

    /**
     * 设置左半边圆角
     *
     * @param radius 圆角大小
     */
    @Override
    public void setRadiusLeft(float radius) {
        mHelper.setRadiusLeft(radius);
    }

    /**
     * 设置右半边圆角
     *
     * @param radius 圆角大小
     */
    @Override
    public void setRadiusRight(float radius) {
        mHelper.setRadiusRight(radius);
    }

    /**
     * 设置上半边圆角
     *
     * @param radius 圆角大小
     */
    @Override
    public void setRadiusTop(float radius) {
        mHelper.setRadiusTop(radius);
    }

    /**
     * 设置下半边圆角
     *
     * @param radius 圆角大小
     */
    @Override
    public void setRadiusBottom(float radius) {
        mHelper.setRadiusBottom(radius);
    }

    /**
     * 设置左上角圆角
     *
     * @param radius 圆角大小
     */
    @Override
    public void setRadiusTopLeft(float radius) {
        mHelper.setRadiusTopLeft(radius);
    }

    /**
     * 设置右上角圆角
     *
     * @param radius 圆角大小
     */
    @Override
    public void setRadiusTopRight(float radius) {
        mHelper.setRadiusTopRight(radius);
    }

    /**
     * 设置左下角圆角
     *
     * @param radius 圆角大小
     */
    @Override
    public void setRadiusBottomLeft(float radius) {
        mHelper.setRadiusBottomLeft(radius);
    }

    /**
     * 设置右下角圆角
     *
     * @param radius 圆角大小
     */
    @Override
    public void setRadiusBottomRight(float radius) {
        mHelper.setRadiusBottomRight(radius);
    }

    /**
     * 设置边框大小
     *
     * @param strokeWidth 单位是像素
     */
    @Override
    public void setStrokeWidth(float strokeWidth) {
        // The width is taken in pixels as given; no density conversion happens in this class.
        mHelper.setStrokeWidth(strokeWidth);
    }

    /**
     * 设置边框颜色值
     *
     * @param strokeColor 颜色值
     */
    @Override
    public void setStrokeColor(int strokeColor) {
        mHelper.setStrokeColor(strokeColor);
    }

    /**
     * 设置边框大小以及颜色
     *
     * @param strokeWidth 单位是像素
     * @param strokeColor 颜色值
     */
    @Override
    public void setStrokeWidthColor(float strokeWidth, int strokeColor) {
        mHelper.setStrokeWidthColor(strokeWidth,strokeColor);
    }

}
