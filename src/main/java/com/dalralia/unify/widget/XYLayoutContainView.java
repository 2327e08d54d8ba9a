/*
 * Decides when this container of meeting pages takes horizontal swipes away from its children.
 * Each gesture's horizontal offset is measured from the down position, and needInterceptTouchEvent
 * combines it with call, whiteboard, screen-share and annotation state. That state comes from view
 * models supplied by setViewModel, which must be called before any touch arrives. The callback can
 * exempt touches on the small speaker cell, and it is told to enable page scrolling when a swipe
 * is taken for that purpose.
 */
package com.dalralia.unify.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel.MenuBarViewModel;
import com.jalrovik.base.xyapp.viewmodel.ShareContentViewModel;
import com.jalrovik.base.xyapp.viewmodel.WhiteboardViewModel;

import io.jalrovik.rtc.model.meeting.ConfPropertyInfo;

/**
 * 功能：处理视图横向滑动事件的拦截
 */
public class XYLayoutContainView extends ConstraintLayout {

    private int lastX = 0;
    private boolean isInterceptTouchFlag = false;
    private OnLayoutContainerCallback mLayoutContainerCallback;
    private CallMeetingViewModel callMeetingViewModel;
    private WhiteboardViewModel whiteboardViewModel;
    private ShareContentViewModel contentViewModel;
    private MenuBarViewModel menuBarViewModel;

    public XYLayoutContainView(Context context) {
        super(context);
    }

    public XYLayoutContainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XYLayoutContainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setViewModel(CallMeetingViewModel callMeetingViewModel, WhiteboardViewModel whiteboardViewModel, ShareContentViewModel contentViewModel, MenuBarViewModel menuBarViewModel) {
        this.callMeetingViewModel = callMeetingViewModel;
        this.whiteboardViewModel = whiteboardViewModel;
        this.contentViewModel = contentViewModel;
        this.menuBarViewModel = menuBarViewModel;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int dx = 0;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // lastX is not updated on moves, so dx is the total offset since the down event.
                // For example, down at 100 and a move at 130 gives dx 30, a right swipe.
                lastX = (int) event.getX();
                isInterceptTouchFlag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int currentX = (int) event.getX();
                dx = currentX - lastX;
                break;
        }
        // Touches on the small speaker cell are never intercepted here, whatever the swipe.
        if (mLayoutContainerCallback != null && mLayoutContainerCallback.isTouchSpeakerSmallVideoCell(event)) {
            return super.onInterceptTouchEvent(event);
        }
        boolean handleTouchEvent = needInterceptTouchEvent(dx);
        // The flag lets only the first qualifying event of a gesture return true. Once true is
        // returned, the framework sends the rest of the gesture to this view's own touch handling.
        if (!isInterceptTouchFlag && handleTouchEvent) {
            isInterceptTouchFlag = true;
            return true;
        } else {
            return super.onInterceptTouchEvent(event);
        }
    }

    /**
     * 功能：是否需要拿走事件
     *
     * @param dx 左右滑动距离
     * @return 是否需要拦截
     */
    private boolean needInterceptTouchEvent(int dx) {
        // On a down event dx is 0, so none of the branches below can intercept it.
        ConfPropertyInfo propertyInfo = callMeetingViewModel.getConfPropertyInfo();
        boolean forbidTurnPage = propertyInfo != null && propertyInfo.forbidTurnPage;
        boolean shareWhiteBoard = whiteboardViewModel.isShareWhiteBoard();
        //驱动模式共享白板时左滑，交给回调处理
        if (callMeetingViewModel.isDriveMode() && shareWhiteBoard && dx < 0) {
            // With no callback, the code falls through to the final check, which fails because a
            // whiteboard is shared.
            if (mLayoutContainerCallback != null) {
                mLayoutContainerCallback.enableScrollPage();
                return true;
            }
        } else if (!shareWhiteBoard && forbidTurnPage && Math.abs(dx) >= 1) {
            //禁止翻页且有横向滑动时，交给回调处理
            if (mLayoutContainerCallback != null) {
                mLayoutContainerCallback.enableScrollPage();
                return true;
            }
        }
        //处于第2页且右滑、无批注、无白板，并处于锁屏/仅IPC设备/强制视频/共享屏幕时拦截
        return callMeetingViewModel.getPagePosition() == 1
                && dx > 0
                && !menuBarViewModel.isAnnotation()
                && !shareWhiteBoard
                && (callMeetingViewModel.isLockScreen() || callMeetingViewModel.isOnlyIPCDevice() || callMeetingViewModel.isForceVideoOn() || contentViewModel.isSharingScreen());
    }


    public void setOnLayoutContainerCallback(OnLayoutContainerCallback layoutContainerCallback) {
        mLayoutContainerCallback = layoutContainerCallback;
    }

    public interface OnLayoutContainerCallback {
        boolean isTouchSpeakerSmallVideoCell(MotionEvent ev);

        void enableScrollPage();
    }
}
