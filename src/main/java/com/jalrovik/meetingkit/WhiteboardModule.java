/*
 * Connects a meeting screen to the whiteboard engine. The constructor takes the meeting activity,
 * fetches its call-meeting and whiteboard view models, gets an engine from WhiteboardFactory and
 * registers an inner callback. After that, the public methods only forward to the engine. Traffic
 * in the other direction arrives through the callback. It sends whiteboard messages and stop
 * requests through the XYRTCEngineEx singleton, asks for storage permission, relays taps to the
 * activity, and passes draw-enable changes to the whiteboard view model.
 */
package com.jalrovik.meetingkit;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.jalrovik.base.uikit.rxpermission.PermissionRequestCallback;
import com.jalrovik.base.xyapp.data.XYUserInfo;
import com.jalrovik.base.xyapp.utils.PermissionUtils;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel.WhiteboardViewModel;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.jalrovik.whiteboard.api.WhiteboardCallback;
import com.jalrovik.whiteboard.api.WhiteboardEngine;
import com.jalrovik.whiteboard.api.WhiteboardFactory;

import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.model.whiteboard.WhiteBoardInfo;

import java.util.logging.Logger;

public class WhiteboardModule {

    private static final String LOGGER_NAME = "WhiteboardModule";
    private final Logger logger = Logger.getLogger(LOGGER_NAME);

    private WhiteboardEngine whiteboardEngine;

    private WhiteboardViewModel whiteboardViewModel;

    private CallMeetingViewModel callMeetingViewModel;
    private JalrovikMeetingActivity activity;

    /**
     * The owner is cast to both JalrovikMeetingActivity and Context, so any other kind of owner
     * fails with ClassCastException. The view models are fetched before the callback is registered
     * because the callback reads them and the activity field.
     */
    public WhiteboardModule(LifecycleOwner lifecycleOwner) {
        activity = (JalrovikMeetingActivity) lifecycleOwner;
        callMeetingViewModel = activity.getViewModelProvider().get(CallMeetingViewModel.class);
        whiteboardViewModel = activity.getViewModelProvider().get(WhiteboardViewModel.class);
        whiteboardEngine = new WhiteboardFactory().get((Context)lifecycleOwner);
        registerWhiteboardCallback(lifecycleOwner, new XyWhiteboardCallback());
    }

    private void registerWhiteboardCallback(LifecycleOwner lifecycleOwner, WhiteboardCallback callback) {
        whiteboardEngine.registerWhiteboardCallback(lifecycleOwner,callback);
    }

    public void setUserInfo(XYUserInfo userInfo) {
        whiteboardEngine.setUserInfo(userInfo);
    }

    public void setActiveSpeakerCellSize(int width, int height) {
        whiteboardEngine.setActiveSpeakerCellSize(width, height);
    }

    public void setLockScreen(boolean isLockScreen) {
        whiteboardEngine.setLockScreen(isLockScreen);
    }

    public void addWhiteboard(FragmentActivity activity, FrameLayout whiteBoardContainer) {
        whiteboardEngine.addWhiteboard(activity, whiteBoardContainer);
    }

    public void removeWhiteboard(FragmentActivity activity, FrameLayout whiteBoardContainer) {
        whiteboardEngine.removeWhiteboard(activity, whiteBoardContainer);
    }

    public void openWhiteboard(boolean self) {
        whiteboardEngine.openWhiteboard(self);
    }

    public void closeWhiteboard() {
        whiteboardEngine.closeWhiteboard();
    }

    public void onWhiteboardMsgReceived(WhiteBoardInfo whiteBoardInfo) {
        whiteboardEngine.onWhiteboardMsgReceived(whiteBoardInfo);
    }

    public void dispatchTouchEvent(MotionEvent ev) {
        whiteboardEngine.dispatchTouchEvent(ev);
    }

    public void setWhiteboardToolsExpand() {
        whiteboardEngine.setWhiteboardToolsExpand();
    }

    /**
     * This is an inner class, not a static one, so it reads the outer activity and view model
     * fields directly instead of holding its own references.
     */
    class XyWhiteboardCallback implements WhiteboardCallback {

        @Override
        public void sendWhiteboardMessage(String body) {
            XYRTCEngineEx.getInstance().sendWhiteboardMsg(body);
        }

        @Override
        public void stopWhiteboard() {
            XYRTCEngineEx.getInstance().stopWhiteboard();
        }

        /**
         * If storage permission is already granted, it answers true at once with no prompt and no
         * notice. Otherwise the storage notice is raised for the duration of the request and
         * cleared only after the result has been handed to the caller. The activity's
         * screenshot-forbidding flag is passed along with the request.
         */
        @Override
        public void requestStorage(PermissionRequestCallback requestCallback) {
            if (PermissionUtils.isStoragePermission(activity)) {
                requestCallback.onResult(true);
                return;
            }
            callMeetingViewModel.setStorageNotice(true);
            PermissionUtils.requestStorage(activity, isGranted -> {
                requestCallback.onResult(isGranted);
                callMeetingViewModel.setStorageNotice(false);
            }, activity.forbidScreenShot());
        }

        @Override
        public void onDoubleTap() {
            // A double tap switches picture-in-picture mode through the activity's meeting
            // repository rather than through the whiteboard engine.
            activity.getMeetingRepository().changePipMode();
        }

        @Override
        public void onSingleTapConfirmed() {
            activity.callSingleClickEvent();
        }

        @Override
        public void onSingleTapConflictConfirmed() {
            activity.callWhiteBoardConflictClickEvent();
        }

        @Override
        public void onWhiteboardDrawEnbale(boolean enable) {
            whiteboardViewModel.setWhiteBoardEnableDraw(enable);
        }

        @Override
        public boolean supportWhiteV3() {
            return XYRTCEngineEx.getInstance().isSupportWhiteV3();
        }

        @Override
        public boolean isForbidScreenShot() {
            return activity.forbidScreenShot();
        }
    }
}
