/*
 * Shows an image clipped to a circle by handing all shape and stroke work to a RoundHelper that
 * each instance owns. Every constructor ends in the three-argument one, which initialises the
 * helper from the XML attributes and then switches it to circle mode. onSizeChanged passes the new
 * width and height to the helper. draw places the normal image drawing between the helper's
 * preDraw and drawPath calls. The public setters only forward values, so the helper alone holds
 * the radius and stroke state.
 */
package com.jalrovik.base.uikit.roundview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.jalrovik.base.uikit.roundview.core.RoundHelper;
import com.jalrovik.base.uikit.roundview.core.RoundHelperImpl;
import com.jalrovik.base.uikit.roundview.core.RoundMethodInterface;

/** 圆形ImageView */
public class CircleImageView extends AppCompatImageView implements RoundMethodInterface {

    /**
     * Created once per view and never replaced. Java assigns it after the superclass constructor
     * returns and before init is called in the constructor body.
     */
    private final RoundHelper mHelper = new RoundHelperImpl();

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        // Passes -1 as the style attribute, so both shorter constructors reach the one that
        // initialises the helper.
        this(context, attrs, -1);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mHelper.init(context, attrs, this);
        // Runs after init, so circle mode is the last shape setting made during construction.
        mHelper.setCircle(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The superclass runs first; only the new width and height reach the helper, and the old
        // size is dropped.
        mHelper.onSizeChanged(w, h);
    }

    /**
     * Overriding draw rather than onDraw puts background, image and foreground all between preDraw
     * and drawPath. drawPath runs last, so its output lies on top, and it receives the current
     * drawable state such as pressed or focused.
     */
    @Override
    public void draw(Canvas canvas) {
        mHelper.preDraw(canvas);
        super.draw(canvas);
        mHelper.drawPath(canvas, getDrawableState());
    }

    /**
     * 设置圆角
     *
     * @param radius 圆角大小
     */
    @Override
    public void setRadius(float radius) {
        // These setters never call invalidate themselves, so any redraw after a change is up to
        // the helper.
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
