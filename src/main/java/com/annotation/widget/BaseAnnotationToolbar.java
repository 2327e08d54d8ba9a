/*
 * Toolbar base view for annotation that keeps the current pen type and color, drives an optional
 * color-picker popup, and decides which touches it takes from its children. Construction calls
 * initView and then initColorSelectorPopupWindow, both of which subclasses can override. Touch
 * handling records where a gesture starts and compares later points with the system touch slop:
 * small movements stay with the child buttons as taps, larger ones are intercepted by the toolbar
 * itself. getColorIcon turns currentColor into the matching icon.
 */
package com.annotation.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.log.L;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.core.widget.PopupWindowCompat;

import com.annotation.listener.BaseAnnotationToolbarListener;
import com.annotation.model.PenType;
import com.jalrovik.meetingkit.distribution.R;

import java.util.Objects;

/**
 * 标注工具条基类
 */
public abstract class BaseAnnotationToolbar extends LinearLayout {

    private static final String TAG = "BaseAnnotationToolbar";

    /**
     * These four strings are the only values getColorIcon recognizes; any other currentColor gets
     * no icon.
     */
    public static final String COLOR_RED = "#ff6666";
    public static final String COLOR_BLUE = "#2081bf";
    public static final String COLOR_YELLOW = "#ffc766";
    public static final String COLOR_BLACK = "#181818";

    protected PopupWindow colorSelectorWindow;
    protected BaseAnnotationToolbarListener annotationToolbarListener;
    /**
     * Starting state before any user choice: an opaque pen in red.
     */
    protected PenType currentPen = PenType.OPAQUE;
    protected String currentColor = COLOR_RED;

    /**
     * Bar type codes; nothing in this class reads them.
     */
    public static final int BAR_WHITEBOARD = 0;//白板
    public static final int BAR_SHARE_IMAGE = 1;//共享图片
    public static final int BAR_SHARE_SCREEN = 2;

    public BaseAnnotationToolbar(Context context) {
        this(context, null);
    }

    public BaseAnnotationToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseAnnotationToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This runs inside the base constructor, before a subclass's own field initializers run,
        // so an override must not rely on those fields.
        initView(context, attrs, defStyleAttr);
        initColorSelectorPopupWindow(context);
    }

    public void addAnnotationToolbarListener(BaseAnnotationToolbarListener annotationToolbarListener) {
        this.annotationToolbarListener = annotationToolbarListener;
    }

    /**
     * Subclasses build their child views here; attrs may be null when the one- or two-argument
     * constructor is used.
     */
    public abstract void initView(Context context, AttributeSet attrs, int defStyleAttr);

    /**
     * Compares the stored hex string with the color constants and returns the matching icon, or
     * null when currentColor is null or any other string.
     */
    public Drawable getColorIcon() {
        if (Objects.equals(currentColor, COLOR_BLUE)) {
            return getResources().getDrawable(R.drawable.xy_annotation_ic_mark_select_color_blue);
        } else if (Objects.equals(currentColor, COLOR_YELLOW)) {
            return getResources().getDrawable(R.drawable.xy_annotation_ic_mark_select_color_yellow);
        } else if (Objects.equals(currentColor, COLOR_BLACK)) {
            return getResources().getDrawable(R.drawable.xy_annotation_ic_mark_select_color_black);
        } else if (Objects.equals(currentColor, COLOR_RED)) {
            return getResources().getDrawable(R.drawable.xy_annotation_ic_mark_select_color_red);
        } else {
            return null;
        }
    }

    public void showColorSelector(View anchor, int offsetX, int offsetY, int gravity) {
        // Returns early so an open popup is never shown a second time. The window must already
        // exist, since PopupWindowCompat is handed colorSelectorWindow as it is.
        if (isColorSelectorShowing()) return;
        PopupWindowCompat.showAsDropDown(colorSelectorWindow, anchor, offsetX, offsetY, gravity);
    }

    public void hideColorSelector() {
        // Both branches call dismiss, so the popup is dismissed whenever a window exists, showing
        // or not; with no window this does nothing.
        if (isColorSelectorShowing()) {
            colorSelectorWindow.dismiss();
        }else if (colorSelectorWindow!=null){
            colorSelectorWindow.dismiss();
        }
    }

    public boolean isColorSelectorShowing() {
        return colorSelectorWindow != null && colorSelectorWindow.isShowing();
    }

    public PenType getCurrentPen() {
        return currentPen;
    }

    public String getCurrentColor() {
        return currentColor;
    }

    /**
     * Does nothing in this class and leaves colorSelectorWindow null, so showing and dismissing
     * depend on a subclass creating the window.
     */
    public void initColorSelectorPopupWindow(Context context) {
        return;
    }

    /**
     * Raw screen coordinates of the last ACTION_DOWN and of the latest MOVE or UP, shared between
     * onInterceptTouchEvent and isClickedEvent.
     */
    private float xDownInScreen = 0;
    private float xInScreen = 0;
    private float yDownInScreen = 0;
    private float yInScreen = 0;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        L.i(TAG, "base whiteboard toolbar onInterceptTouchEvent:"+event.toString());
        switch (event.getAction()) {
            // Records where the gesture starts; falling through to super leaves the down event
            // with the child.
            case MotionEvent.ACTION_DOWN:
                xDownInScreen = event.getRawX();
                yDownInScreen = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
            // Returns true, taking the rest of the gesture from the child, once the finger has
            // moved past the slop. With a slop of 8 px and a down at x=100, a move to 105 keeps
            // the child's tap, but a move to 110 is intercepted.
            case MotionEvent.ACTION_UP:
                xInScreen = event.getRawX();
                yInScreen = event.getRawY();
                boolean isClickedEvent = isClickedEvent();
                return !isClickedEvent;
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * A point counts as a click only when it is within the slop on both axes; each axis is checked
     * on its own, with no diagonal distance.
     */
    private boolean isClickedEvent() {
        int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        float distanceInX = Math.abs(xDownInScreen - xInScreen);
        float distanceInY = Math.abs(yDownInScreen - yInScreen);
        return distanceInX <= touchSlop && distanceInY <= touchSlop;
    }

}
