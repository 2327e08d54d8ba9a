/*
 * An image view that the user can drag with a finger, kept inside a usable screen area. onMeasure
 * records the view's own size and the bounds: the screen size minus the status bar and, when the
 * window has a navigation bar background view, the navigation bar too. In landscape these are
 * taken off the width, in portrait off the height. onTouchEvent then moves the view by calling
 * layout with new coordinates on each move past a 10-pixel threshold.
 */
package com.jalrovik.meetingkit.call.widget.call;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.jalrovik.base.uikit.utils.ScreenUtil;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;

public class FloatMicImage extends AppCompatImageView {

    private Context mContext;

    /**
     * Reset on every ACTION_DOWN and set once a move passes the threshold, so it describes only
     * the latest gesture.
     */
    private boolean isDrag = false;
    private float downX, downY;
    /**
     * Touch handling only ever sets this; it stays true until a caller clears it through setMove.
     */
    private boolean isMove;
    /**
     * Drag limits, recomputed on every measure and zero until the first measure, so a drag before
     * then clamps to the top-left.
     */
    private int screenWidth, screenHeight;
    private int width, height;

    public FloatMicImage(Context context) {
        super(context);
        mContext = context;
    }

    public FloatMicImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public FloatMicImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initPaint();
    }

    private void initPaint() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.width = getMeasuredWidth();
        this.height = getMeasuredHeight();
        // The context must be a JalrovikMeetingActivity or this cast throws. A null result means
        // there is no navigation bar background view, so its height is not subtracted below.
        View v = ((JalrovikMeetingActivity) mContext).getWindow().findViewById(android.R.id.navigationBarBackground);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenHeight = ScreenUtil.getScreenHeight(mContext);
            if (ScreenUtil.hasNavigationBar(mContext)) {
                if (v == null) {
                    screenWidth = ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getStatusBarHeight(mContext);
                } else {
                    screenWidth = ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getStatusBarHeight(mContext) - getNavigationBarHeight(mContext);
                }
            } else {
                screenWidth = ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getStatusBarHeight(mContext);
            }
        } else {
            screenWidth = ScreenUtil.getScreenWidth(mContext);
            if (ScreenUtil.hasNavigationBar(mContext)) {
                if (v == null) {
                    screenHeight = ScreenUtil.getScreenHeight(mContext) - ScreenUtil.getStatusBarHeight(mContext);
                } else {
                    screenHeight = ScreenUtil.getScreenHeight(mContext) - ScreenUtil.getStatusBarHeight(mContext) - getNavigationBarHeight(mContext);
                }
            } else {
                screenHeight = ScreenUtil.getScreenHeight(mContext) - ScreenUtil.getStatusBarHeight(mContext);
            }
        }

    }

    private int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        // Reads the platform's own navigation_bar_height dimension, in pixels.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEnabled()) {
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    isDrag = false;
                    downX = event.getX();
                    downY = event.getY();
                    break;

                case MotionEvent.ACTION_MOVE:
                    // getX is relative to the view, and the view follows the finger, so this
                    // offset from the down point is the step since the last layout. For example,
                    // down at x=20 and a move reported at x=35 shifts the view 15 pixels right.
                    float moveX = event.getX() - downX;
                    float moveY = event.getY() - downY;
                    // Moves of 10 pixels or less on both axes are treated as jitter: the view
                    // stays put and no drag is recorded.
                    if (Math.abs(moveX) > 10 || Math.abs(moveY) > 10) {
                        isDrag = true;
                        isMove = true;
                        int left = (int) (getLeft() + moveX);
                        int right = left + width;
                        int top = (int) (getTop() + moveY);
                        int bottom = top + height;
                        // keep the view inside the screen bounds
                        if (left < 0) {
                            left = 0;
                            right = left + width;
                        } else if (right > screenWidth) {
                            right = screenWidth;
                            left = screenWidth - width;
                        }
                        if (top < 0) {
                            top = 0;
                            bottom = top + height;
                        } else if (bottom > screenHeight) {
                            bottom = screenHeight;
                            top = screenHeight - height;
                        }
                        layout(left, top, right, bottom);
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                    setPressed(false);
                    break;
                case MotionEvent.ACTION_UP:
                    setPressed(false);
                    break;
            }
            // Every event is consumed while enabled so later move events keep arriving. When
            // disabled, nothing is handled.
            return true;
        }
        return false;
    }

    /**
     * True only if the current or last gesture moved the view, so a caller can tell a drag from a
     * tap.
     */
    public boolean isDrag() {
        return isDrag;
    }

    public boolean isMove() {
        return isMove;
    }

    public void setMove(boolean move) {
        isMove = move;
    }
}
