/*
 * Provides a floating view that follows the finger and stays inside the screen area it can use.
 * onMeasure caches the view's size and works out that area from the orientation, status bar and
 * navigation bar. onTouchEvent moves the view with layout() once a move passes 10 px, keeping it
 * in bounds. The public l, t, r, b fields keep the last position used. isDrag is reset for each
 * touch, while isMove stays true until the owner calls setMove(false).
 */
package com.jalrovik.meetingkit.call.widget.call;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.jalrovik.base.uikit.utils.ScreenUtil;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;

public class FloatAudioView extends LinearLayout {
    private Context mContext;
    private boolean isDrag = false;
    /**
     * Unlike isDrag, this is not reset on ACTION_DOWN, so it records that a drag has happened at
     * some point.
     */
    private boolean isMove;

    private int width;

    private int height;

    private int screenWidth;

    private int screenHeight;

    private float downX;

    private float downY;

    /**
     * Public so the owner can apply the last dragged position again after a relayout.
     */
    public int t;

    public int b;

    public int l;

    public int r;


    public FloatAudioView (Context context) {
        super(context);
        mContext = context;
    }

    public FloatAudioView (Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public FloatAudioView (Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();


        // The context must be an JalrovikMeetingActivity. A null navigationBarBackground view is
        // taken to mean the navigation bar is hidden.
        Window window = ((JalrovikMeetingActivity) mContext).getWindow();
        View v = window.findViewById(android.R.id.navigationBarBackground);

        //横屏竖屏计算不一样
        if ( getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ) {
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
                if (v == null) {  //隐藏导航栏
                    screenHeight = ScreenUtil.getScreenHeight(mContext) - ScreenUtil.getStatusBarHeight(mContext);
                } else { //展示导航栏
                    screenHeight = ScreenUtil.getScreenHeight(mContext) - ScreenUtil.getStatusBarHeight(mContext) - getNavigationBarHeight(mContext);
                }
            } else {
                screenHeight = ScreenUtil.getScreenHeight(mContext) - ScreenUtil.getStatusBarHeight(mContext);
            }
        }

    }

    private int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks up the platform's own navigation_bar_height dimension and returns it in pixels.
        int resourceId = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view returns false, so its events go to the parent.
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isDrag = false;
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                break;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                break;
            case MotionEvent.ACTION_MOVE:
                // getX is relative to the view, which moves with each layout. The distance is
                // therefore taken from the touch-down point inside the view: a down at x=50 and a
                // move at x=70 shift the left edge by 20.
                float distanceX = event.getX() - downX;
                float distanceY = event.getY() - downY;
                // Moves of 10 px or less on both axes count as a tap, so isDrag stays false and
                // the view doesn't move.
                if (Math.abs(distanceX) > 10 || Math.abs(distanceY) > 10) {
                    isDrag = true;
                    isMove = true;

                    l = (int) (getLeft() + distanceX);
                    r = l + width;
                    t = (int) (getTop() + distanceY);
                    b = t + height;

                    // Example: width 200 and screenWidth 1080. A left of 950 gives a right of
                    // 1150, which is over 1080, so right becomes 1080 and left 880.
                    if (l < 0) {
                        l = 0;
                        r = l + width;
                    } else if (r > screenWidth) {
                        r = screenWidth;
                        l = r - width;
                    }
                    if (t < 0) {
                        t = 0;
                        b = t + height;
                    } else if (b > screenHeight) {
                        b = screenHeight;
                        t = b - height;
                    }
                    layout(l, t, r, b);
                }

                break;
        }
        // While enabled, every event is consumed, including taps that never turn into a drag.
        return true;
    }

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
