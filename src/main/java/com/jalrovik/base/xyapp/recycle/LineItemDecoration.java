/*
 * Draws a solid divider on each visible child of a RecyclerView with a LinearLayoutManager. A
 * bottom-edge line is drawn in vertical lists and a right-edge line in horizontal ones. Optional
 * margins inset each line. No item offsets are added, so lines sit inside each item's own bounds.
 */
package com.jalrovik.base.xyapp.recycle;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LineItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Fill style and antialiasing are set once in the constructor and reused for every line.
     */
    private Paint mPaint = new Paint();

    //分割线高度
    private int dividerHeight;

    /**
     * Insets for each line; a null value means no inset on any side.
     */
    private Rect dividerMarginRect;

    public LineItemDecoration() {
        // The default is a 1-pixel dark gray line.
        this(Color.DKGRAY, 1);
    }

    public LineItemDecoration(@ColorInt int color) {
        this(color, 1);
    }

    /**
     * @param color         分割线颜色
     * @param dividerHeight 分割线高度
     */
    public LineItemDecoration(@ColorInt int color, int dividerHeight) {
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        this.dividerHeight = dividerHeight;
    }

    public void setDividerMarginRect(Rect dividerMarginRect) {
        this.dividerMarginRect = dividerMarginRect;
    }

    /**
     * Drawn before the item views, so an opaque item background covers the line.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager and also passes this check, while other
        // layout managers get no lines.
        if (null == layoutManager || !(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager linearLayoutManager = ((LinearLayoutManager) layoutManager);
        int layoutDirection = linearLayoutManager.getOrientation();
        if (layoutDirection == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    /**
     * 绘制横向 item 分割线
     *
     * @param canvas
     * @param parent
     */
    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        // save and restore limit the clip below to this drawing pass.
        canvas.save();
        final int top;
        final int bottom;
        //noinspection AndroidLintNewApi - NewApi lint fails to handle overrides.
        if (parent.getClipToPadding()) {
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            canvas.clipRect(parent.getPaddingLeft(), top,
                    parent.getWidth() - parent.getPaddingRight(), bottom);
        } else {
            top = 0;
            bottom = parent.getHeight();
        }

        final int childCount = parent.getChildCount();
        Rect bounds = new Rect();
        Rect rect = new Rect();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, bounds);
            // Adding translation keeps lines attached to items while they animate.
            final int right = bounds.right + Math.round(child.getTranslationX());
            // For a right edge of 300 and thickness 2, the line covers x 298 to 300 before insets.
            final int left = right - dividerHeight;
            rect.left = left + (null == dividerMarginRect ? 0 : dividerMarginRect.left);
            rect.top = top + (null == dividerMarginRect ? 0 : dividerMarginRect.top);
            // Margin left and right both shrink the thin strip, so insets adding up to the
            // thickness or more leave nothing drawn.
            rect.right = right - (null == dividerMarginRect ? 0 : dividerMarginRect.right);
            rect.bottom = bottom - (null == dividerMarginRect ? 0 : dividerMarginRect.bottom);

            canvas.drawRect(rect, mPaint);
        }
        canvas.restore();
    }

    /**
     * 绘制竖向 item 分割线
     *
     * @param canvas
     * @param parent
     */
    private void drawVertical(Canvas canvas, RecyclerView parent) {
        canvas.save();
        final int left;
        final int right;

        //noinspection AndroidLintNewApi - NewApi lint fails to handle overrides.
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            canvas.clipRect(left, parent.getPaddingTop(), right,
                    parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0;
            right = parent.getWidth();
        }

        final int childCount = parent.getChildCount();
        Rect bounds = new Rect();
        Rect rect = new Rect();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, bounds);
            // Translation is included so lines follow animated items.
            final int bottom = bounds.bottom + Math.round(child.getTranslationY());
            rect.left = left + (null == dividerMarginRect ? 0 : dividerMarginRect.left);
            rect.right = right - (null == dividerMarginRect ? 0 : dividerMarginRect.right);
            // For a bottom of 200 and thickness 4, top and bottom margins of 1 leave a 2-pixel
            // line from y 199 to 201 is wrong; it covers y 197 to 199.
            rect.top = bottom - dividerHeight + (null == dividerMarginRect ? 0 : dividerMarginRect.top);
            // Left and right margins set the line's length, while top and bottom margins eat into
            // its thickness.
            rect.bottom = bottom - (null == dividerMarginRect ? 0 : dividerMarginRect.bottom);

            canvas.drawRect(rect, mPaint);
        }
        canvas.restore();
    }
}
