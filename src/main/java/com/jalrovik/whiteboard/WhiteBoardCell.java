/*
 * Hosts a whiteboard drawing surface, a toolbar and a stop control, and wires them to a
 * WhiteboardCellRepository that holds the whiteboard state and logic and to a WhiteboardEngine
 * whose callback receives gestures. initView inflates the layout, gets the engine from
 * WhiteboardFactory, gives the repository the engine callback and this cell, enables drawing, sets
 * draw type 0, and builds the gesture detector. Touches outside the toolbar reset the repository's
 * color, width and shape popups and feed the detector, which reports single and double taps to the
 * engine callback. Every touch still reaches the children. The public methods pass visibility,
 * user info, incoming messages, lock state and sizes on to the repository, and detaching releases
 * its handler.
 */
package com.jalrovik.whiteboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalrovik.base.xyapp.data.XYUserInfo;
import com.jalrovik.meetingkit.distribution.R;
import com.jalrovik.whiteboard.api.WhiteboardEngine;
import com.jalrovik.whiteboard.api.WhiteboardFactory;

import io.jalrovik.rtc.model.whiteboard.WhiteBoardInfo;

import java.util.logging.Logger;

public class WhiteBoardCell extends RelativeLayout {
    /**
     * The static name is initialized before any instance exists, so reading it here is always
     * valid.
     */
    private final Logger logger = Logger.getLogger(WhiteBoardCell.LOGGER_NAME);
    private static final String LOGGER_NAME = "JalrovikWhiteBoardCell";
    private WhiteboardCellRepository whiteboardRepository;

    /**
     * Mirrors the last isOpen given to operateWhiteboard; setVisibility called from elsewhere does
     * not update it.
     */
    private boolean isVisible;
    private WhiteboardView whiteboard;
    private ConstraintLayout rootLayout;
    private RelativeLayout layoutTool;
    private TextView tvStopWhiteboard;


    public WhiteBoardCell(Context context) {
        super(context);
        initView(context);
    }

    public WhiteBoardCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WhiteBoardCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Has no initializer, so the engine assigned by initView during construction is kept.
     */
    private WhiteboardEngine whiteboardEngine;

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.xy_whiteboard_layout_cell, this, true);

        whiteboard = findViewById(R.id.whiteboard);
        rootLayout = findViewById(R.id.root_layout);
        layoutTool = findViewById(R.id.layout_tool);
        tvStopWhiteboard = findViewById(R.id.tv_stop_whiteboard);

        // Each cell gets its own engine from a new factory instance.
        whiteboardEngine = new WhiteboardFactory().get(context);
        whiteboardRepository = new WhiteboardCellRepository(context);
        whiteboardRepository.setCallbackEngine(whiteboardEngine.getWhiteboardCallback());
        whiteboardRepository.setWhiteboardBinding(this);
        whiteboardRepository.setWhiteBoardEnableDraw();
        whiteboard.setDrawType(WhiteboardView.DRAW_PEN);

        initGesture();
    }

    /**
     * Like the engine field, these carry no initializer, so the values set by initGesture during
     * construction survive.
     */
    private GestureDetector mGestureDetector;
    private WhiteGestureListener mGestureListener;

    private void initGesture() {
        mGestureListener = new WhiteGestureListener();
        mGestureDetector = new GestureDetector(getContext(), mGestureListener);
        mGestureDetector.setIsLongpressEnabled(true);
        // onSingleTapConfirmed and onDoubleTap come from the double-tap listener; a single tap is
        // confirmed only after the double-tap timeout passes with no second tap.
        mGestureDetector.setOnDoubleTapListener(mGestureListener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Toolbar touches skip the popup reset and gesture detection, so taps on tools are not
        // reported as board taps. super still dispatches every event, so the children get all
        // touches.
        if (!isTouchOperateToolbar(ev)) {
            whiteboardRepository.restPopColorWidthShapeWindow();
            mGestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The root and the board are both laid out to fill the cell in local coordinates. For
        // example, l=100 and r=500 give a width of 400 starting at x 0.
        rootLayout.layout(0, 0, r - l, b - t);
        whiteboard.layout(0, 0, r - l, b - t);
    }

    /**
     * Compares the event's raw x and y with the toolbar's on-screen left, top, right and bottom. The strict
     * comparisons count edge points as outside: with left 0 and right 100, x=100 returns false.
     */
    public boolean isTouchOperateToolbar(MotionEvent event) {
        float x = event.getRawX();
        float y = event.getRawY();
        int[] location = new int[2];
        layoutTool.getLocationOnScreen(location);
        int l = location[0];
        int t = location[1];
        int r = l + layoutTool.getWidth();
        int b = t + layoutTool.getHeight();
        return x > l && x < r && y > t && y < b;
    }


    /**
     * The same strict bounds test as isTouchOperateToolbar, applied to the stop control.
     */
    public boolean isTouchStopWhiteBoard(MotionEvent event) {
        float x = event.getRawX();
        float y = event.getRawY();
        int l = tvStopWhiteboard.getLeft();
        int t = tvStopWhiteboard.getTop();
        int r = tvStopWhiteboard.getRight();
        int b = tvStopWhiteboard.getBottom();
        return x > l && x < r && y > t && y < b;
    }

    public void operateWhiteboard(boolean isSelf, boolean isOpen) {
        logger.info("whiteboard self: " + isSelf + ",isOpen: " + isOpen);
        isVisible = isOpen;
        // Closing uses GONE, so the cell takes no layout space while hidden.
        setVisibility(isVisible ? VISIBLE : GONE);
        // The repository is given both who made the change and the new open state.
        whiteboardRepository.setShowWhiteboard(isSelf, isVisible);
    }

    public boolean isVisible() {
        return isVisible;
    }


    public void setUserInfo(XYUserInfo userInfoList) {
        whiteboardRepository.setUserInfo(userInfoList);
    }

    public void onWhiteboardMsgReceived(WhiteBoardInfo boardInfo) {
        whiteboardRepository.whiteBoardMessage(boardInfo);
    }


    public void setLockScreen(boolean isLockScreen) {
        whiteboardRepository.setLockScreen(isLockScreen);
    }

    public void setActiveSpeakerCellSize(int width, int height) {
        whiteboardRepository.setActiveSpeakerCellSize(width, height);
    }

    public void setWhiteboardToolsExpand() {
        whiteboardRepository.setWhiteboardToolsState(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the repository handler once the cell leaves the window.
        whiteboardRepository.releaseWhiteboardHandler();
    }

    public class WhiteGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Tap delivery depends on the repository state: with drawing disabled, a confirmed tap
            // also fires onSingleTapConfirmed, while onSingleTapConflictConfirmed fires on every
            // confirmed tap. Returning false leaves the event unconsumed.
            if (!whiteboardRepository.isWhiteBoardEnableDraw()) {
                whiteboardEngine.getWhiteboardCallback().onSingleTapConfirmed();
            }
            whiteboardEngine.getWhiteboardCallback().onSingleTapConflictConfirmed();
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            whiteboardEngine.getWhiteboardCallback().onDoubleTap();
            return false;
        }
    }
}
