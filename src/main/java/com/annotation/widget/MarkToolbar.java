/*
 * A custom annotation toolbar view that lets the user pick a pen type and color, clear all marks,
 * and start or stop marking. initView inflates the layout and wires the pen buttons to
 * onMarkFunClick and the color button to a popup whose swatches go through onColorClick. Both
 * paths update the shared currentPen and currentColor and report them to
 * annotationToolbarListener. startAnnotation and stopAnnotation switch the secondary button row
 * and the marking flags and tell the MenuBarViewModel whether to show the expand-annotation
 * button. Touch handling records the press point so that scroll gestures can be reported to
 * OnMarkToolbarListener as raw-coordinate deltas.
 */
package com.annotation.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.annotation.model.PenType;
import com.jalrovik.base.uikit.utils.OnSingleClickListener;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.base.xyapp.viewmodel.MenuBarViewModel;
import com.jalrovik.meetingkit.distribution.R;

import java.util.logging.Logger;

public class MarkToolbar extends BaseAnnotationToolbar {

    private final Logger logger = Logger.getLogger(TAG);

    private GestureDetector gestureDetector;
    private MyGestureListener myGestureListener;
    private static final String TAG = "MarkToolbar";
    /**
     * Set from outside through setHasDraged and cleared on every stopAnnotation, so each marking
     * session starts undragged.
     */
    private boolean hasDraged;  // markbar是否有拖拽过

    private OnMarkToolbarListener onMarkToolbarListener;
    private MenuBarViewModel menuBarViewModel;
    /**
     * One-shot flag: when true, the next startAnnotation or stopAnnotation skips its onOpenMark or
     * onCloseMark callback and clears the flag.
     */
    private boolean isInnerClick = false;

    private boolean isMarking = false;
    private boolean isAnnotationEnabled = true;
    private boolean isVisible;

    public MarkToolbar(Context context) {
        super(context);
    }

    public MarkToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MarkToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Static, so it is shared by every instance and reflects whichever toolbar last started or
     * stopped annotation.
     */
    public static boolean isMarkbarExpand;
    public int toolbarHeight;
    // 标注工具栏
    private View markToolbar;
    // 标注二级工具栏
    private View markFunToolbar;
    // 停止标注
    private ImageView stopMarkIv;
    //  笔工具类型
    // 勾选画笔
    private MarkView brushPenOmv;
    // 荧光笔
    private MarkView fluorescentPenOmv;
    // 橡皮擦按钮
    private MarkView eraserOmv;
    // 清除笔记按钮
    private MarkView clearOmv;
    // 色彩按钮
    private MarkView colorOmv;

    // 工具栏类型，为 0 时标注始终可用
    private int barType;

    /**
     * Must run before any other method here, since every view field and the view model are
     * assigned in it.
     */
    @Override
    public void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        // The hosting context is cast to ViewModelStoreOwner, so the toolbar must be inflated with
        // such a context or the cast throws ClassCastException.
        menuBarViewModel = new ViewModelProvider((ViewModelStoreOwner) getContext()).get(MenuBarViewModel.class);
        LayoutInflater.from(getContext()).inflate(R.layout.xy_annotation_layout_mark_toolbar, this);
        stopMarkIv = findViewById(R.id.mark_toolbar_stop_mark_iv);
        markToolbar = findViewById(R.id.mark_toolbar_ll);
        markFunToolbar = findViewById(R.id.mark_toolbar_fun_ll);
        brushPenOmv = findViewById(R.id.mark_brush_pen_omv);
        fluorescentPenOmv = findViewById(R.id.mark_fluorescent_pen_omv);
        eraserOmv = findViewById(R.id.mark_eraser_omv);
        clearOmv = findViewById(R.id.mark_clear_omv);
        colorOmv = findViewById(R.id.mark_color_omv);

        // The brush pen starts as the selected tool; onMarkFunClick relies on lastMarkView never
        // being null.
        lastMarkView = brushPenOmv;
        lastMarkView.updateIconBackGround(true);
        setPenDrawable(R.drawable.xy_annotation_icon_red_mark, lastMarkView);
        setPenDrawable(R.drawable.xy_annotation_light_pen_red, fluorescentPenOmv);
        colorOmv.setSelectColorStr(true, currentColor);

        TypedArray sa = context.obtainStyledAttributes(attrs, R.styleable.XYAnnotationMarkToolbar);
        // The attribute defaults to BAR_WHITEBOARD, which keeps annotation always enabled (see
        // isAnnotationEnabled).
        barType = sa.getInt(R.styleable.XYAnnotationMarkToolbar_annotationbarXYType, BAR_WHITEBOARD);
        sa.recycle();

        colorOmv.setSelectColorStr(true, currentColor);
        // clickStop is set before stopAnnotation reads it, so a tap on this button makes the view
        // model show the expand-annotation button.
        stopMarkIv.setOnClickListener(v -> {
            clickStop = true;
            stopAnnotation();
        });

        MarkView.OnCheckStateChangedListener changedListener = this::onMarkFunClick;
        brushPenOmv.setOnCheckStateChangedListener(changedListener);
        fluorescentPenOmv.setOnCheckStateChangedListener(changedListener);
        eraserOmv.setOnCheckStateChangedListener(changedListener);
        clearOmv.setOnCheckStateChangedListener(changedListener);
        // The color button toggles the popup instead of going through onMarkFunClick, so choosing
        // a color never changes the selected pen.
        colorOmv.setOnCheckStateChangedListener((markView, checked) -> {
            if (isColorSelectorShowing()) {
                hideColorSelector();
            } else {
                // Horizontal popup offset is 89dp, or 132dp when barType is BAR_SHARE_IMAGE.
                int px = SizeConvert.dp2px(getContext(), 89);
                if (barType == BAR_SHARE_IMAGE) {
                    px = SizeConvert.dp2px(getContext(), 132);
                }
                int mBarOffset = SizeConvert.dp2px(getContext(), 2);
                int toolBarHeight = SizeConvert.dp2px(getContext(), 94);
                int offset = getTop();
                if (barType == BAR_SHARE_IMAGE || barType == BAR_SHARE_SCREEN) {
                    colorOmv.setUncheckDrawable(getColorIcon());
                    colorOmv.setCheckedDrawable(getColorIcon());
                }
                // The negative y offset is the toolbar height plus 55dp. For example, a 150px
                // toolbar at a density where 55dp is 165px gives -315, which lifts the popup above
                // the toolbar.
                showColorSelector(markToolbar, px, -(markToolbar.getHeight() + SizeConvert.dp2px(55.0F)), Gravity.START);

            }
        });

        initGesture();
    }

    /**
     * 切换标注工具栏的显示或隐藏状态。
     * <p>
     * 此方法根据传入的布尔值决定是否显示或隐藏标注工具栏以及与之相关的标注功能。
     * 如果标记为显示，则将工具栏置于可视状态，并设置白色背景，允许用户与界面交互。
     * 如果标记为隐藏，则将工具栏置于不可视状态，并设置展示展开标注按钮。
     *
     * @param visible 指示工具栏是否应该可视化的布尔值。true表示显示，false表示隐藏。
     */
    public void updateToolBarState(boolean visible) {
        // Showing restores the secondary row and the white background. Hiding only collapses the
        // row and turns on the expand button, and leaves the background as it was.
        if (visible) {
            markFunToolbar.setVisibility(VISIBLE);
            markToolbar.setBackgroundResource(R.drawable.xy_annotation_bg_white_tool_style);
            return;
        }
        markFunToolbar.setVisibility(GONE);
        menuBarViewModel.setShareExpandAnnotationShow(true);
    }

    /**
     * 开启标注功能。
     * <p>
     * 此方法在开启标注时被调用，它负责切换标注工具栏的状态为展开，
     * 显示相关的标注功能按钮，并记录当前的标注状态。如果当前正在显示颜色选择器，则会先隐藏颜色选择器。
     * 此外，它还会检查是否为内部点击事件，如果是，则跳过通知监听器的步骤。
     * 最后，它会通知所有注册的监听器标注工具栏的状态变化。
     */
    public void startAnnotation() {
        // The view model is told to hide the expand button while marking is active.
        markToolbar.setBackgroundResource(R.drawable.xy_annotation_bg_white_tool_style);
        markFunToolbar.setVisibility(VISIBLE);
        menuBarViewModel.setShareExpandAnnotationShow(false);
        if (isColorSelectorShowing()) {
            hideColorSelector();
        }
        // 如果是内部点击事件，则不触发 onOpenMark() 监听
        if (isInnerClick) {
            isInnerClick = false;
        } else {
            if (annotationToolbarListener != null) {
                // The listener receives the pen and color that were current before the session
                // started, so a new session resumes with the last tool.
                annotationToolbarListener.onOpenMark(currentPen, currentColor);
            }
        }
        this.isMarking = true;
        isMarkbarExpand = true;
        if (onMarkToolbarListener != null) {
            onMarkToolbarListener.onMarkbarExpand(this, true);
        }
    }


    /**
     * 停止标注功能。
     * <p>
     * 此方法在停止标注时被调用，它负责切换标注工具栏的状态为收起，
     * 隐藏相关的标注功能按钮，并记录当前的标注状态。如果当前正在显示颜色选择器，则会先隐藏颜色选择器。
     * 此外，它还会检查是否为内部点击事件，如果是，则跳过通知监听器的步骤。
     * 最后，它会通知所有注册的监听器标注工具栏的状态变化。
     */
    public void stopAnnotation() {
        // With a null background, only the stop button area stays visible once the secondary row
        // is gone.
        markToolbar.setBackground(null);
        markFunToolbar.setVisibility(GONE);
        // 点击过停止按钮或处于仅共享内容状态时展示展开标注按钮
        menuBarViewModel.setShareExpandAnnotationShow(clickStop || contentOnly);
        clickStop = false;
        if (isColorSelectorShowing()) {
            hideColorSelector();
        }
        // 如果是内部点击事件，则不触发 onCloseMark() 监听
        if (isInnerClick) {
            isInnerClick = false;
        } else {
            if (annotationToolbarListener != null) {
                annotationToolbarListener.onCloseMark();
            }
        }
        this.isMarking = false;
        isMarkbarExpand = false;
        hasDraged = false;
        if (onMarkToolbarListener != null) {
            // Expand listeners are notified whether or not the inner-click flag suppressed
            // onCloseMark.
            onMarkToolbarListener.onMarkbarExpand(this, false);
        }
    }

    private MarkView lastMarkView;
    // 是否正在处理触摸事件
    public static boolean isConsumingEvent;
    // 是否点击过停止按钮
    private boolean clickStop;
    private int lastDragX;
    private int lastDragY;

    private ColorImage blueColorIv;
    private ColorImage redColorIv;

    private boolean contentOnly;

    @Override
    public void initColorSelectorPopupWindow(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.xy_annotation_layout_mark_toolbar_color_selector, this, false);
        // The popup is 197dp by 60dp, and the final true makes it focusable, so a tap outside
        // dismisses it.
        colorSelectorWindow = new PopupWindow(contentView, SizeConvert.dp2px(getContext(), 197), SizeConvert.dp2px(getContext(), 60), true);

        OnSingleClickListener clickListener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onColorClick(v);
            }
        };
        contentView.findViewById(R.id.mark_color_select_black_iv).setOnClickListener(clickListener);
        blueColorIv = contentView.findViewById(R.id.mark_color_select_blue_iv);
        blueColorIv.setOnClickListener(clickListener);
        redColorIv = contentView.findViewById(R.id.mark_color_select_red_iv);
        redColorIv.setOnClickListener(clickListener);
        contentView.findViewById(R.id.mark_color_select_yellow_iv).setOnClickListener(clickListener);
        // Each swatch shares one click listener, and onColorClick tells them apart by view id.
        contentView.findViewById(R.id.mark_color_select_red_iv).setOnClickListener(clickListener);
    }

    /**
     * The indicator is refreshed before barType changes. The new type affects popup placement and
     * the enable rules from the next call on.
     */
    public void setToolbarType(int type) {
        colorOmv.setSelectColorStr(true, currentColor);
        barType = type;
    }

    /**
     * The same drawable is used for checked and unchecked, so the icon itself never changes with
     * check state. Selection is shown through updateIconBackGround.
     */
    private void setPenDrawable(int resId, MarkView v) {
        v.setCheckedDrawable(getResources().getDrawable(resId));
        v.setUncheckDrawable(getResources().getDrawable(resId));
    }

    public boolean isMarking() {
        logger.info("isMarking: "+isMarking);
        return isMarking;
    }

    public void setMarking(boolean marking) {
        isMarking = marking;
    }

    public boolean isAnnotationEnabled() {
        // BAR_WHITEBOARD toolbars always report enabled, and setAnnotationEnabled is ignored for
        // them, so the stored flag only matters for other types.
        if (barType == BAR_WHITEBOARD) {
            return true;
        }
        return isAnnotationEnabled;
    }

    public void setAnnotationEnabled(boolean isAnnotationEnabled) {
        if (barType != BAR_WHITEBOARD) {
            this.isAnnotationEnabled = isAnnotationEnabled;
        }
    }

    /**
     * MarkTooBar 上笔功能选择的监听
     *
     * @param markView
     */
    private void onMarkFunClick(MarkView markView, boolean chechecd) {
        // Uncheck callbacks are ignored, and so is re-tapping the tool that is already selected,
        // because markView equals lastMarkView.
        if (!chechecd) {
            return;
        }
        if (markView != lastMarkView) {
            // Clear acts as a momentary button: the previous tool is re-checked, clear is
            // unchecked, and onClearAll fires, so the current pen and lastMarkView stay the same.
            if (markView == clearOmv) {
                lastMarkView.setChecked(true);
                markView.setChecked(false);
                hideColorSelector();
                if (annotationToolbarListener != null) {
                    annotationToolbarListener.onClearAll();
                }
                return;
            }
            // Example: with the brush selected, tapping the eraser moves the highlight, unchecks
            // the brush, sets lastMarkView to the eraser, and reports (ERASER, currentColor)
            // below.
            if (markView == brushPenOmv) {
                currentPen = PenType.OPAQUE;
                lastMarkView.updateIconBackGround(false);
                markView.updateIconBackGround(true);
                lastMarkView.setChecked(false);
                lastMarkView = markView;

            }
            if (markView == fluorescentPenOmv) {
                currentPen = PenType.TRANSLUCENT;
                lastMarkView.updateIconBackGround(false);
                markView.updateIconBackGround(true);
                lastMarkView.setChecked(false);
                lastMarkView = markView;
            }
            if (markView == eraserOmv) {
                currentPen = PenType.ERASER;
                lastMarkView.updateIconBackGround(false);
                markView.updateIconBackGround(true);
                lastMarkView.setChecked(false);
                lastMarkView = markView;
            }
            // Reached only for a view other than the current one. A view that matches none of the
            // three pen buttons still closes the popup and re-reports the unchanged state.
            hideColorSelector();
            if (annotationToolbarListener != null) {
                annotationToolbarListener.onPenStateChanged(currentPen, currentColor);
            }
        }

    }

    private void initGesture() {
        // 创建手势监听器
        myGestureListener = new MyGestureListener();
        // 创建手势检测器，并设置手势监听器
        gestureDetector = new GestureDetector(getContext(), myGestureListener);
        // Long press is enabled, and the same listener object receives double-tap callbacks,
        // though only onScroll is overridden.
        gestureDetector.setIsLongpressEnabled(true); //设置是否处理长按
        gestureDetector.setOnDoubleTapListener(myGestureListener);  //设置双击回调
    }

    public class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * The delta is measured against the last recorded raw point, not taken from
         * distanceX/distanceY, so it is in screen coordinates and does not depend on this view
         * moving.
         */
        @Override
        public boolean onScroll(MotionEvent e1, @NonNull MotionEvent e2, float distanceX, float distanceY) {
            // Example: lastDragX is 100 after ACTION_DOWN and e2 is at raw x 112, so movementX is
            // 12. lastDragX then becomes 112 for the next scroll.
            float movementX = e2.getRawX() - lastDragX;
            float movementY = e2.getRawY() - lastDragY;

            boolean intercept = false;
            if (onMarkToolbarListener != null) {
                intercept = onMarkToolbarListener.onMarkbarScroll(movementX, movementY, MarkToolbar.this);
            }

            // 更新上一个触摸点
            lastDragX = (int) e2.getRawX();
            lastDragY = (int) e2.getRawY();
            // Without a registered listener, scrolls are never reported as consumed.
            return intercept;
        }
    }

    /**
     * 根据点击切换状态
     *
     * @param v
     */
    private void onColorClick(View v) {
        // Each swatch id maps to a color string plus matching brush and highlighter drawables. The
        // same mapping is repeated in setCurrentColor, so both must change together.
        if (v.getId() == R.id.mark_color_select_blue_iv) {
            currentColor = "#2081bf";
            setPenDrawable(R.drawable.xy_annotation_icon_blue_mark, brushPenOmv);
            setPenDrawable(R.drawable.xy_annotation_light_pen_blue, fluorescentPenOmv);
        }
        if (v.getId() == R.id.mark_color_select_yellow_iv) {
            currentColor = "#ffc766";
            setPenDrawable(R.drawable.xy_annotation_icon_yellow_mark, brushPenOmv);
            setPenDrawable(R.drawable.xy_annotation_high_ffc700, fluorescentPenOmv);
        }
        if (v.getId() == R.id.mark_color_select_black_iv) {
            currentColor = "#181818";
            setPenDrawable(R.drawable.xy_annotation_pen_1f1f1f, brushPenOmv);
            setPenDrawable(R.drawable.xy_annotation_light_pen_black, fluorescentPenOmv);
        }
        if (v.getId() == R.id.mark_color_select_red_iv) {
            currentColor = "#ff6666";
            setPenDrawable(R.drawable.xy_annotation_icon_red_mark, brushPenOmv);
            setPenDrawable(R.drawable.xy_annotation_light_pen_red, fluorescentPenOmv);
        }
        // Runs for every click, so an unrecognized id keeps the old color but still refreshes the
        // indicator and notifies the listener.
        colorOmv.setSelectColorStr(true, currentColor);
        colorOmv.setChecked(true);
        colorOmv.setUncheckDrawable(getColorIcon());
        colorOmv.setCheckedDrawable(getColorIcon());
        hideColorSelector();
        if (annotationToolbarListener != null) {
            annotationToolbarListener.onPenStateChanged(currentPen, currentColor);
        }
    }

    /**
     * currentPen is assigned before routing through onMarkFunClick. If the matching view is
     * already selected, nothing else changes and no listener is called.
     */
    public void setCurrentPen(PenType type) {
        currentPen = type;
        switch (currentPen) {
            case OPAQUE:
                onMarkFunClick(brushPenOmv, true);
                break;
            case TRANSLUCENT:
                onMarkFunClick(fluorescentPenOmv, true);
                break;
            case ERASER:
                onMarkFunClick(eraserOmv, true);
                break;
        }
    }


    /**
     * Unlike onColorClick, this neither closes the popup nor notifies the listener, so
     * programmatic color changes are not reported back.
     */
    public void setCurrentColor(String color) {
        currentColor = color;
        colorOmv.setSelectColorStr(true, currentColor);
        colorOmv.setChecked(true);
        colorOmv.setUncheckDrawable(getColorIcon());
        colorOmv.setCheckedDrawable(getColorIcon());
        // Colors outside the four cases update the indicator but leave the pen icons as they were.
        // Switching on a null String throws NullPointerException.
        switch (color) {
            case "#181818":
                setPenDrawable(R.drawable.xy_annotation_pen_1f1f1f, brushPenOmv);
                setPenDrawable(R.drawable.xy_annotation_light_pen_black, fluorescentPenOmv);
                break;
            case "#2081bf":
                setPenDrawable(R.drawable.xy_annotation_icon_blue_mark, brushPenOmv);
                setPenDrawable(R.drawable.xy_annotation_light_pen_blue, fluorescentPenOmv);
                break;
            case "#ff6666":
                setPenDrawable(R.drawable.xy_annotation_icon_red_mark, brushPenOmv);
                setPenDrawable(R.drawable.xy_annotation_light_pen_red, fluorescentPenOmv);
                break;
            case "#ffc766":
                setPenDrawable(R.drawable.xy_annotation_icon_yellow_mark, brushPenOmv);
                setPenDrawable(R.drawable.xy_annotation_high_ffc700, fluorescentPenOmv);
                break;
        }
    }

    public void stopMark() {
        // Both checks must hold, so calling this while already stopped does not fire a second
        // onCloseMark or onMarkbarExpand.
        if (markFunToolbar.getVisibility() == VISIBLE && isMarking) {
            stopAnnotation();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    public void setContentOnlyMode(boolean contentOnlyMode) {
        // Repeated calls with the same value are ignored. A change toggles the background, the
        // secondary row and the expand button together, but does not touch isMarking.
        if (this.contentOnly != contentOnlyMode) {
            this.contentOnly = contentOnlyMode;
            markToolbar.setBackground(contentOnly ?
                    null : getResources().getDrawable(R.drawable.xy_annotation_bg_white_tool_style));
            //如果处于仅共享内容状态，则隐藏标注功能栏。
            markFunToolbar.setVisibility(contentOnly ? GONE : VISIBLE);
            //同步更新仅共享内容状态下是否需要展示开启标注按钮
            menuBarViewModel.setShareExpandAnnotationShow(contentOnly);
        }
    }

    public void setHasDraged(boolean hasDraged) {
        this.hasDraged = hasDraged;
    }

    public boolean hasDraged() {
        return hasDraged;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // 记录触摸状态与按下位置
        switch (event.getAction()) {
            // This runs before children handle each event. The DOWN position set here is the
            // origin that onScroll measures its first delta from.
            case MotionEvent.ACTION_MOVE:
                isConsumingEvent = true;
                break;
            case MotionEvent.ACTION_DOWN:
                isConsumingEvent = true;
                lastDragX = (int) event.getRawX();
                lastDragY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isConsumingEvent = false;
                lastDragX = 0;
                lastDragY = 0;
                break;
        }
        gestureDetector.onTouchEvent(event);
        // Returning the default result lets the buttons inside still receive taps while the state
        // is being tracked.
        return super.onInterceptTouchEvent(event);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Up and cancel reset the same state as in onInterceptTouchEvent, covering events that
        // reach this view directly.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 手指抬起或事件取消时执行的操作
                isConsumingEvent = false;
                lastDragX = 0;
                lastDragY = 0;
                break;
        }
        return false;
    }

    public void setOnMarkToolbarListener(OnMarkToolbarListener onMarkToolbarListener) {
        this.onMarkToolbarListener = onMarkToolbarListener;
    }

    public interface OnMarkToolbarListener {
        /**
         * MarkToolbar 的展开/收起状态变化
         * @param markToolbar markToolbar View
         * @param markYBarExpand true为展开; false为收起
         */
        void onMarkbarExpand(MarkToolbar markToolbar, boolean markYBarExpand);
        /**
         * The return value becomes onScroll's result, so returning true marks the drag as
         * consumed.
         */
        boolean onMarkbarScroll(float movementX, float movementY, MarkToolbar markToolbar);
    }

    public void setToolbarHeight(int toolbarHeight) {
        this.toolbarHeight = toolbarHeight;
    }

    /**
     * isVisible starts false, so a first call with false returns early even if the view is
     * actually showing.
     */
    public void setVisible(boolean visible) {
        logger.info("setVisible: "+visible+", isVisible: "+isVisible);
        if (this.isVisible == visible) {
            return;
        }
        setVisibility(visible ? VISIBLE : GONE);
        this.isVisible = visible;
        // The view model is informed only on a real change, after the view visibility and the flag
        // are updated.
        menuBarViewModel.setMarkToolbarVisible(visible);
    }

    public boolean isVisible() {
        return isVisible;
    }

    /**
     * Only logs the laid-out size and keeps the default layout behavior.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        logger.info("onDraw width: "+getWidth()+", height: "+getHeight());
    }

}
