/*
 * Implements WhiteboardEngine by holding at most one WhiteBoardCell view and forwarding calls to
 * it. The open state, the self-share flag and the user info are kept in fields, so they can be set
 * before the view exists and are applied when addWhiteboard creates it. Until addWhiteboard runs,
 * and again after removeWhiteboard, every forwarding method does nothing.
 */
package com.jalrovik.whiteboard.api;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.jalrovik.base.xyapp.data.XYUserInfo;
import com.jalrovik.whiteboard.WhiteBoardCell;

import io.jalrovik.rtc.model.whiteboard.WhiteBoardInfo;

import java.util.logging.Logger;

class WhiteboardEngineImp implements WhiteboardEngine {

    private final Logger logger = Logger.getLogger(LOGGER_NAME);
    /**
     * A compile-time constant, so the instance field above may refer to it even though it is
     * declared later.
     */
    private static final String LOGGER_NAME = "WhiteboardEngineImp";
    private WhiteboardCallback whiteboardCallback;
    private WhiteBoardCell whiteBoardCell;
    private XYUserInfo mUserInfo;
    /**
     * Defaults to false, so a view added before openWhiteboard is called starts closed.
     */
    private boolean openWhiteboard;
    private boolean selfShareWhiteboard = true;

    public WhiteboardCallback getWhiteboardCallback() {
        return whiteboardCallback;
    }

    @Override
    public void registerWhiteboardCallback(LifecycleOwner lifecycleOwnder, WhiteboardCallback whiteboardCallback) {
        this.whiteboardCallback = whiteboardCallback;
    }

    @Override
    public void addWhiteboard(LifecycleOwner lifecycleOwnder, ViewGroup parent) {
        logger.info("addWhiteboard");
        // The owner must actually be a Context, such as an Activity; any other LifecycleOwner
        // makes this cast throw ClassCastException.
        whiteBoardCell = new WhiteBoardCell((Context) lifecycleOwnder);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Index 0 places the whiteboard beneath the parent's existing children.
        parent.addView(whiteBoardCell, 0, layoutParams);
        whiteBoardCell.setUserInfo(mUserInfo);
        // Applies the open state recorded earlier, so an openWhiteboard call made before the view
        // existed still takes effect.
        whiteBoardCell.operateWhiteboard(selfShareWhiteboard, openWhiteboard);
    }

    @Override
    public void removeWhiteboard(FragmentActivity activity, ViewGroup parent) {
        if (whiteBoardCell != null) {
            parent.removeView(whiteBoardCell);
            // Clearing the reference turns later forwarding calls into no-ops until addWhiteboard
            // runs again.
            whiteBoardCell = null;
        }
    }

    @Override
    public void setUserInfo(XYUserInfo youtube) {
        this.mUserInfo = youtube;
    }

    @Override
    public void setActiveSpeakerCellSize(int width, int height) {
        if (whiteBoardCell != null) {
            whiteBoardCell.setActiveSpeakerCellSize(width, height);
        }
    }

    @Override
    public void openWhiteboard(boolean self) {
        logger.info("openWhiteboard self : " + self + ",whiteBoardCell" + whiteBoardCell);
        this.openWhiteboard = true;
        this.selfShareWhiteboard = self;
        if (whiteBoardCell != null) {
            whiteBoardCell.operateWhiteboard(self, true);
        }
    }

    @Override
    public void closeWhiteboard() {
        // selfShareWhiteboard keeps its last value, so a view added later gets that flag together
        // with open set to false.
        openWhiteboard = false;
        if (whiteBoardCell != null) {
            whiteBoardCell.operateWhiteboard(false, false);
        }
    }

    @Override
    public void onWhiteboardMsgReceived(WhiteBoardInfo whiteBoardInfo) {
        if (whiteBoardCell != null) {
            whiteBoardCell.onWhiteboardMsgReceived(whiteBoardInfo);
        }
    }

    @Override
    public void setLockScreen(boolean lock) {
        if (whiteBoardCell != null) {
            whiteBoardCell.setLockScreen(lock);
        }
    }

    @Override
    public void setWhiteboardToolsExpand() {
        if (whiteBoardCell != null) {
            whiteBoardCell.setWhiteboardToolsExpand();
        }
    }

    @Override
    public void dispatchTouchEvent(MotionEvent ev) {
        if (whiteBoardCell != null) {
            whiteBoardCell.dispatchTouchEvent(ev);
        }
    }
}
