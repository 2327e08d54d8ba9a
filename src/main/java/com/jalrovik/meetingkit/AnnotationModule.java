/*
 * Connects the meeting screen to an annotation engine, which is obtained from AnnotationFactory
 * and set up once in the constructor. Most public methods pass straight through to that engine.
 * The inner XyAnnotationCallback handles the engine's requests. It starts the RTC annotation
 * session at most once per connected state, using the flag kept in CallMeetingViewModel. It
 * computes the pan and zoom of the full-screen video cell and routes screen-share float window
 * actions to the activity's share content module. It also reports the stop-share event to the
 * host's meeting callback.
 */
package com.jalrovik.meetingkit;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.annotation.api.AnnotationCallback;
import com.annotation.api.AnnotationEngine;
import com.annotation.api.AnnotationFactory;
import com.dalralia.layout.video.XYVideoCell;
import com.jalrovik.base.xyapp.data.VideoZoom;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel.ShareContentViewModel;
import com.jalrovik.meetingkit.api.MeetingFactory;
import com.jalrovik.meetingkit.api.MeetingKitEngine;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;

import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.model.whiteboard.WhiteBoardInfo;

import java.util.logging.Logger;

/**
 * 批注业务模块
 */
public class AnnotationModule {

    /**
     * Name of the java.util.logging logger, used only when the share content module is missing.
     */
    private static final String LOGGER_NAME = "AnnotationModule";
    private final Logger logger = Logger.getLogger(LOGGER_NAME);

    /**
     * Every public method of this module forwards to this engine, so the constructor must run
     * before any of them.
     */
    private final AnnotationEngine annotationEngine;
    /**
     * Holds the annotation-connected flag, which both onOpenAnnotation and onMarkbarExpand read
     * and set.
     */
    private final CallMeetingViewModel callMeetingViewModel;
    private JalrovikMeetingActivity activity;
    private ShareContentViewModel shareContentViewModel;
    private final MeetingKitEngine meetingKitEngine;


    /**
     * The owner must be an JalrovikMeetingActivity, because it is cast to that class and to Context;
     * any other owner throws ClassCastException. The view models come from the activity's own
     * provider. The callback is registered last, after both engines exist, because its handlers
     * use them.
     */
    public AnnotationModule(LifecycleOwner owner) {
        this.activity = (JalrovikMeetingActivity) owner;
        callMeetingViewModel = activity.getViewModelProvider().get(CallMeetingViewModel.class);
        shareContentViewModel = activity.getViewModelProvider().get(ShareContentViewModel.class);
        MeetingFactory meetingFactory = new MeetingFactory();
        meetingKitEngine = meetingFactory.get((Context) owner);

        AnnotationFactory annotationFactory = new AnnotationFactory();
        this.annotationEngine = annotationFactory.get((Context) owner);
        registerAnnotationCallback(activity, new XyAnnotationCallback());
    }

    private void registerAnnotationCallback(FragmentActivity owner, AnnotationCallback callback) {
        annotationEngine.registerAnnotationCallback(owner, callback);
    }

    /**
     * The annotation flag passes through to the engine together with the container that will host
     * the annotation view.
     */
    public void updateAnnotationContainer(Context context, ViewGroup parentGroup, boolean annotation) {
        annotationEngine.updateAnnotationContainer(context, parentGroup, annotation);
    }

    /**
     * Both the displayed size and the original content size are forwarded, so the engine can map
     * between the two coordinate spaces.
     */
    public void updateContentSize(int displayWidth, int displayHeight, int originWidth, int originHeight) {
        annotationEngine.updateContentSize(displayWidth, displayHeight, originWidth, originHeight);
    }

    public void layoutAnnotationView(int left, int top, int right, int bottom) {
        annotationEngine.layoutAnnotationView(left, top, right, bottom);
    }

    public boolean isAnnotationing() {
        return annotationEngine.isAnnotationing();
    }

    public void resetAnnotation() {
        annotationEngine.resetAnnotation();
    }

    public void onAnnotationMsgReceived(WhiteBoardInfo whiteBoardInfo) {
        annotationEngine.onAnnotationMsgReceived(whiteBoardInfo);
    }

    public void resetAnnotationToolbar() {
        annotationEngine.resetAnnotationToolbar();
    }

    public void setShowingAnnotation(boolean show) {
        annotationEngine.setShowingAnnotation(show);
    }

    public void stopShareScreen() {
        annotationEngine.stopShareScreen();
    }

    public void createShareScreenFloatWindow(Context context) {
        annotationEngine.createShareScreenFloatWindow(context);
    }

    public void closeShareScreenFloatWindow() {
        annotationEngine.closeShareScreenFloatWindow();
    }

    public void orientationChanged(boolean landscape) {
        annotationEngine.orientationChanged(landscape);
    }

    public void setAnnotationToolsExpand() {
        annotationEngine.setAnnotationToolsExpand();
    }

    /**
     * Inner class, so its handlers can reach the activity, view models and engine held by the
     * enclosing module.
     */
    class XyAnnotationCallback implements AnnotationCallback {

        @Override
        public void onOpenAnnotation() {
            // The view model flag guards the start, so opening annotation again while already
            // connected does not call startAnnotation a second time.
            if (!callMeetingViewModel.isAnnotationConnected()) {
                XYRTCEngineEx.getInstance().startAnnotation();
                callMeetingViewModel.setAnnotationConnected(true);
            }
        }

        @Override
        public void sendAnnotationMessage(String msg) {
            XYRTCEngineEx.getInstance().sendAnnotationMsg(msg);
        }

        @Override
        public void sendCleaAnnotationMsg() {
            XYRTCEngineEx.getInstance().sendCleaAnnotationMsg();
        }

        @Override
        public VideoZoom getVideoZoom() {
            // Returns null when the layout has no full-screen video cell; otherwise it builds a
            // fresh VideoZoom from that cell's current state.
            XYVideoCell cell = activity.meetingLayoutModule.xyFullVideoCell;
            if (cell != null) {
                VideoZoom videoZoom = new VideoZoom();
                videoZoom.scaleFactor = cell.scaleFactor;
                // The cell's translation is scaled by half the cell size, and the vertical value
                // is negated. For example, a 1080 by 720 cell with mTranslateX 0.5 and mTranslateY
                // 0.5 gives translateX 270 and translateY -180.
                videoZoom.translateX = cell.mTranslateX * cell.getWidth() / 2f;
                videoZoom.translateY = -cell.mTranslateY * cell.getHeight() / 2f;
                return videoZoom;
            }
            return null;
        }

        @Override
        public void onMarkbarExpand(boolean isExpand) {
            if (isExpand) {
                // Uses the same at-most-once start as onOpenAnnotation, so expanding the markbar
                // also opens the RTC annotation session.
                if (!callMeetingViewModel.isAnnotationConnected()) {
                    XYRTCEngineEx.getInstance().startAnnotation();
                    callMeetingViewModel.setAnnotationConnected(true);
                }
                if (shareContentViewModel.isSharingImages()) {
                    //内容共享---图片切换不支持批注
                    activity.getContentLayerModule().disableSwitchImage();
                }
            } else {
                // Collapsing the markbar undoes the disable above, but only while images are being
                // shared.
                if (shareContentViewModel.isSharingImages()) {
                    activity.getContentLayerModule().enableSwitchImage();
                }
            }
            //单击屏幕响应
            activity.callSingleClickEvent();
            // Runs on both expand and collapse, together with the single-click event above.
            activity.checkLockScreen();
        }

        @Override
        public void sendReceivedAnnotationMsg(String cid) {
            XYRTCEngineEx.getInstance().sendReceivedAnnotationMsg(cid);
        }

        @Override
        public void stopShareScreen() {
            // If the share content module is null, the stop request only gets a log line.
            if (activity.getShareContentModule() != null) {
                activity.getShareContentModule().floatWindowToStopShareScreen();
            } else {
                logger.info("shareContentModule is null");
            }
            //收集埋点数据
            meetingKitEngine.getMeetingCallback().onBuriedStopShareContent();
        }

        @Override
        public void backToApp() {
            if (activity.getShareContentModule() == null) {
                logger.info("shareContentModule is null");
            } else {
                activity.getShareContentModule().floatWindowToBackApp();
            }
        }

        @Override
        public void enableShareScreenAudioCapture(boolean enable) {
            // When the module is missing, the audio capture request is dropped and only logged.
            if (activity.getShareContentModule() == null) {
                logger.info("shareContentModule is null");
            } else {
                activity.getShareContentModule().enableShareScreenAudioCapture(enable);
            }
        }

        @Override
        public void onPaletteViewonClick() {
            // A tap on the palette view is treated as a single click on the meeting screen.
            activity.callSingleClickEvent();
        }
    }

}
