/*
 * An ImageView drawn with rounded corners (RoundCorner attributes), or as a circle when set oval;
 * the shaping is RoundHelperImpl's, as in the roundview views.
 */
package com.jalrovik.base.uikit.roundedview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.jalrovik.base.uikit.roundview.core.RoundHelper;
import com.jalrovik.base.uikit.roundview.core.RoundHelperImpl;

public class RoundedImageView extends AppCompatImageView {

    /**
     * Holds the outline and the stroke; all shaping is delegated to it.
     */
    private final RoundHelper mHelper = new RoundHelperImpl();
    private boolean isOval;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Reads the RoundCorner attributes and binds the helper to this view. The outline is built
        // at size 0 until onSizeChanged passes the real size.
        mHelper.init(context, attrs, this);
    }

    public void setOval(boolean oval) {
        // The flag is kept here because RoundHelper offers no getter for circle mode.
        isOval = oval;
        mHelper.setCircle(oval);
    }

    public boolean isOval() {
        return isOval;
    }

    public void setCornerRadius(float radius) {
        mHelper.setRadius(radius);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The helper rebuilds its outline for the new size.
        mHelper.onSizeChanged(w, h);
    }

    @Override
    public void draw(Canvas canvas) {
        // Clipping starts before super.draw, so everything the view draws, background included, is
        // clipped. drawPath then restores the canvas and draws the stroke unclipped, so preDraw
        // and drawPath must stay paired around super.draw.
        mHelper.preDraw(canvas);
        super.draw(canvas);
        mHelper.drawPath(canvas, getDrawableState());
    }
}
