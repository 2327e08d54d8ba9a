/*
 * Lays out children like a RelativeLayout and lets a RoundHelper act on the canvas before anything
 * is drawn. Every constructor reaches the three-argument one, which initialises the helper from
 * the XML attributes. onSizeChanged feeds the new width and height to the helper. Unlike the other
 * round views here, draw calls only clipPath and neither preDraw nor drawPath, so the helper
 * paints nothing after the content. The stroke setters still store values in the helper, but this
 * class never asks it to draw them.
 */
package com.jalrovik.base.uikit.roundview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.jalrovik.base.uikit.roundview.core.RoundHelper;
import com.jalrovik.base.uikit.roundview.core.RoundHelperImpl;
import com.jalrovik.base.uikit.roundview.core.RoundMethodInterface;

public class ClipRoundRelativeLayout extends RelativeLayout implements RoundMethodInterface {

    /**
     * One helper per instance. It is assigned after the superclass constructor returns and before
     * init runs.
     */
    private final RoundHelper mHelper = new RoundHelperImpl();

    public ClipRoundRelativeLayout(Context context) {
        this(context, null);
    }

    public ClipRoundRelativeLayout(Context context, AttributeSet attrs) {
        // Passes null attributes and -1 as the style attribute; the chain ends in the constructor
        // that calls init.
        this(context, attrs, -1);
    }

    public ClipRoundRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHelper.init(context, attrs, this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the new size is forwarded; the old width and height are not passed on.
        mHelper.onSizeChanged(w, h);
    }

    /**
     * The helper works on the canvas before super.draw, so whatever clip it sets applies to the
     * background, children and foreground that follow. A clip set after super.draw would affect
     * none of them, so the two calls must stay in this order.
     */
    @Override
    public void draw(Canvas canvas) {
        mHelper.clipPath(canvas);
        super.draw(canvas);
    }

    /**
     * 设置圆角
     *
     * @param radius 圆角大小
     */
    @Override
    public void setRadius(float radius) {
        // Forwarded without invalidate; whether the view redraws after the change is up to the
        // helper.
        mHelper.setRadius(radius);
    }

    /**
     * 设置圆角
     *
     * @param topLeft     左上角圆角大小
     * @param topRight    右上角圆角大小
     * @param bottomLeft  左下角圆角大小
     * @param bottomRight 右下角圆角大小
     */
    @Override
    public void setRadius(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        mHelper.setRadius(topLeft, topRight, bottomLeft, bottomRight);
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
        mHelper.setStrokeWidthColor(strokeWidth, strokeColor);
    }

}
