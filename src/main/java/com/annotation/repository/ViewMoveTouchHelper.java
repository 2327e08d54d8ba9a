/*
 * Makes a view draggable by finger. The touch listener built in the constructor records raw screen
 * positions, and layoutView moves the view by the change since the previous event, clamped to a
 * display area worked out from the screen, status bar, notch and navigation bar sizes. When the
 * finger lifts or the gesture is cancelled, resetLayoutMargin copies the final bounds into the
 * view's margins so the position survives the parent's next layout pass. A bindTouchListener call
 * must come first to set the view and attach the listener.
 */
package com.annotation.repository;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.log.L;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.jalrovik.base.uikit.utils.ScreenUtil;

/**
 * Desciption:主页面的菜单可以移动
 */

public class ViewMoveTouchHelper {
    private static final String TAG = "ToolbarTouchHelper";
    /**
     * 菜单栏内（包含状态栏）
     */
    public static final int VIEW_SHOW_TYPE_INNER = 0;

    /**
     * 菜单栏外（不包含状态栏）
     */
    public static final int VIEW_SHOW_TYPE_OUTER = 1;

    /**
     * Decides whether the navigation bar height is subtracted from the portrait display height.
     */
    private boolean hasNav;
    /**
     * Raw screen position from the previous event; layoutView moves the view by the current
     * position minus this, then updates it.
     */
    private float xLastInScreen = -1;
    private float yLastInScreen = -1;
    private float xInScreen;
    private float yInScreen;
    private float xInView;
    private float yInView;



    /**
     * False until the first MOVE after a down, and that first MOVE resets the last position, so it
     * shifts the view by zero. Example: down at rawX 100, then moves at 110 and 120 shift the view
     * by 0 and then 10.
     */
    private boolean isMoving = false;//是否正在移动
    private TouchCallback touchCallback;
    private View view;
    private boolean isContentOnly;
    /**
     * INNER also subtracts the notch height, or the status bar height, from the portrait display
     * height; OUTER does not.
     */
    private int viewShowType = VIEW_SHOW_TYPE_INNER;

    /**
     * Bounds from the last layoutView call, read by resetLayoutMargin.
     */
    private int left;
    private int top;
    private int bottom;
    private int right;
    /**
     * When true the top may reach 0; when false it stops at statusBarHeight.
     */
    private boolean isCanPositionStatusBar;

    private int statusBarHeight;
    private boolean hasNotch;
    private int notchHeight;
    private int screenWidth;
    private int screenHeight;
    private int displayWidth;
    private int displayHeight;
    private int navHeight;
    private Context context;
    private View.OnTouchListener listener;

    public ViewMoveTouchHelper(Context context, boolean hasNav) {
        this(context, hasNav, true);

    }

    /**
     * Screen metrics are read once here; only the activity variant of bindTouchListener refreshes
     * some of them later.
     */
    public ViewMoveTouchHelper(Context context, boolean hasNav, boolean isCanPositionStatusBar) {
        this.hasNav = hasNav;
        this.context = context;
        this.isCanPositionStatusBar = isCanPositionStatusBar;
        statusBarHeight = ScreenUtil.getStatusBarHeight(context);
        hasNotch = ScreenUtil.hasNotch(context);
        notchHeight = ScreenUtil.getNotchHeight(context);
        screenWidth = ScreenUtil.getScreenWidth(context);
        screenHeight = ScreenUtil.getScreenHeight(context);
        navHeight = ScreenUtil.getNavigationBarHeight(context);
        L.i(TAG, "isHasNav:" + hasNav + ", isCanPositionStatusBar:" + isCanPositionStatusBar + ",statusBarHeight:" + statusBarHeight + ",screenW:" + screenWidth + ",screenH:" + screenHeight);
        // Always returns true, consuming every event so the view's own touch handling does not
        // run.
        listener = (view1, event) -> {
            L.i(TAG, "action:" + event.getAction() + ",x:" + event.getX() + ", y:" + event.getY() + ", rawX:" + event.getRawX() + ", rawY:" + event.getRawY());
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // 手指第一次按下时初始化开始 x 和 y 坐标。
                    xLastInScreen = xInScreen = event.getRawX();
                    yLastInScreen = yInScreen = event.getRawY();

                    xInView = event.getX();
                    yInView = event.getY();
                    if (touchCallback != null) {
                        L.i(TAG, "touch down callback");
                        touchCallback.onTouchDown(view1, event);
                    }

                    // The last position equals the current one here, so this lays out with zero
                    // shift and clamps the view into the display as soon as it is touched.
                    layoutView();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 手指滑动时更新当前 x 和 y 坐标
                    xInScreen = event.getRawX();
                    yInScreen = event.getRawY();
                    if (!isMoving) {
                        xLastInScreen = xInScreen;
                        yLastInScreen = yInScreen;
                    }

                    xInView = event.getX();
                    yInView = event.getY();
                    if (touchCallback != null) {
                        touchCallback.onTouchMoving(view1, event);
                    }
                    layoutView();
                    isMoving = true;
                    break;
                case MotionEvent.ACTION_OUTSIDE:
                    break;
                case MotionEvent.ACTION_UP:
                    xInScreen = event.getRawX();
                    yInScreen = event.getRawY();
                    layoutView();
                    if (touchCallback != null) {
                        touchCallback.onTouchUp(view1, event);
                    }
                    isMoving = false;
                    // The callback runs before the margins are rewritten, and isMoving is cleared
                    // so the next gesture again starts with a zero shift.
                    resetLayoutMargin();
                    break;
                // Cancel does no final layout; the margins come from the bounds of the last
                // handled event.
                case MotionEvent.ACTION_CANCEL:
                    if (touchCallback != null) {
                        touchCallback.onTouchUp(view1, event);
                    }
                    isMoving = false;
                    resetLayoutMargin();
                    break;
            }

            return true;
        };
    }

    /**
     * Also refreshes navigation bar and screen sizes from the activity, replacing the values read
     * in the constructor.
     */
    public void bindTouchListener(View view, Activity activity, int showType, boolean isCanPositionStatusBar) {
        this.view = view;
        this.viewShowType = showType;
        this.isCanPositionStatusBar = isCanPositionStatusBar;

        hasNav = ScreenUtil.isNavigationBarExist(activity);
        navHeight = ScreenUtil.getNavigationBarHeight(activity);
        screenWidth = ScreenUtil.getScreenWidth(activity);
        screenHeight = ScreenUtil.getScreenHeight(activity);

        view.setOnTouchListener(listener);
    }

    public void bindTouchListener(View view) {
        this.view = view;
        view.setOnTouchListener(listener);
    }

    /**
     * Replaces the notch flag read in the constructor.
     */
    public void bindTouchListener(View view, boolean hasNotch, boolean isCanPositionStatusBar) {
        this.hasNotch = hasNotch;
        this.isCanPositionStatusBar = isCanPositionStatusBar;
        this.view = view;
        view.setOnTouchListener(listener);
    }

    /**
     * Only this variant sets touchCallback; the other variants leave any earlier callback in
     * place.
     */
    public void bindTouchListener(View view, int viewShowType, TouchCallback touchCallback) {
        this.view = view;
        this.viewShowType = viewShowType;
        view.setOnTouchListener(listener);
        this.touchCallback = touchCallback;
    }

    /**
     * Only the listener is removed; view and touchCallback stay set.
     */
    public void unbindTouchListener() {
        if (view != null) {
            view.setOnTouchListener(null);
        }

    }

    /**
     * 更新 view 的位置。
     */
    private void layoutView() {
        if (view != null) {

            L.i(TAG, "xInScreen:" + xInScreen + ",yInScreen:" + yInScreen + ", xLastInScreen:" + xLastInScreen + ", yLastInScreen:" + yLastInScreen + ",xInView:" + xInView + ",yInView:" + yInView);
            // The shift is added to the view's current left and top, so the view follows the
            // finger by the same distance.
            int left = view.getLeft() + (int) (xInScreen - xLastInScreen);
            xLastInScreen = xInScreen;
            int top = view.getTop() + (int) (yInScreen - yLastInScreen);
            yLastInScreen = yInScreen;

            L.i(TAG, "before, left:" + left + ", top:" + top);
            if (left < 0) {
                left = 0;
            }

            if (isCanPositionStatusBar) {
                if (top < 0) {
                    top = 0;
                }
            } else {
                if (top < statusBarHeight) {
                    top = statusBarHeight;
                }
            }

            int bottom = top + view.getHeight();
            int right = left + view.getWidth();

            // In portrait, width is the shorter screen side and height the longer side minus the
            // nav bar when present, and for INNER also minus the notch height or, with no notch,
            // the status bar height. Example: a 1080x2340 screen with nav 120 and status bar 80,
            // no notch, INNER, gives 1080 by 2140.
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                //竖屏

                displayWidth = Math.min(screenHeight, screenWidth);
                displayHeight = Math.max(screenHeight, screenWidth);
                if( hasNav) {
                    displayHeight = displayHeight - navHeight;
                }

                if (viewShowType == VIEW_SHOW_TYPE_INNER) {
                    displayHeight = notchHeight > 0 ? displayHeight - notchHeight : displayHeight - statusBarHeight;
                }
            } else {
                //横屏
                displayHeight = ScreenUtil.getScreenHeightNormal(context);
                displayWidth = ScreenUtil.getScreenWidthNormal(context);
            }

            L.i(TAG, "display w:" + displayWidth + ", h:" + displayHeight);


            /**
             * 左右不能划出屏幕
             */
            if (left != 0 && right >= displayWidth) {
                L.i(TAG, "view width:" + view.getWidth());
                left = displayWidth - view.getWidth();
                right = displayWidth;
            }
            /**
             * 上下不能划出屏幕
             */
            if (top != 0 && bottom >= displayHeight) {
                L.i(TAG, "view height:" + view.getHeight());
                top = displayHeight - view.getHeight();
                bottom = displayHeight;
            }
            L.i(TAG, "left:" + left + ", top:" + top + ", " +
                    "right:" + right + ", bottom:" + bottom);
            // 按照左上右下的顺序更新 view 的位置
            view.layout(left, top, right, bottom);
            this.left = left;
            this.top = top;
            this.bottom = bottom;
            this.right = right;
        }
    }




    /**
     * Margins are left, top and the gaps to the display's right and bottom edges; only FrameLayout
     * and RelativeLayout parents are handled, and other parents keep their params.
     */
    private void resetLayoutMargin() {
        if (view.getParent() instanceof FrameLayout) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            layoutParams.setMargins(left, top, displayWidth - right, displayHeight - bottom);
            view.setLayoutParams(layoutParams);
        } else if (view.getParent() instanceof RelativeLayout) {

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            layoutParams.setMargins(left, top, displayWidth - right, displayHeight - bottom);
            view.setLayoutParams(layoutParams);
        }

    }

    public void setContentOnly(boolean contentOnly) {
        isContentOnly = contentOnly;
    }

    /**
     * onTouchUp is called for both a lifted finger and a cancelled gesture.
     */
    public interface TouchCallback {
        void onTouchDown(View v, MotionEvent event);

        void onTouchMoving(View v, MotionEvent event);

        void onTouchUp(View v, MotionEvent event);
    }
}
