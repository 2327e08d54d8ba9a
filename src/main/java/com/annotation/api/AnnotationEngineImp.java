/*
 * Routes every engine call to one or both of two helpers: an AnnotationRepository for in-app
 * annotation and a ScreenShareFloatWindowManager for the overlay shown during screen share. The
 * repository is built in registerAnnotationCallback; before then, all methods except
 * updateAnnotationContainer silently do nothing through null checks. The float window manager is
 * created lazily by createShareScreenFloatWindow and set back to null by
 * closeShareScreenFloatWindow. Pen type and color are copied from the repository into the window
 * when it opens and back when it closes, so the selected tool carries over in both directions.
 */
package com.annotation.api;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.annotation.repository.AnnotationRepository;
import com.annotation.sharescreen.ScreenShareFloatWindowManager;

import io.jalrovik.rtc.model.whiteboard.WhiteBoardInfo;

public class AnnotationEngineImp implements AnnotationEngine {
    /**
     * Null until createShareScreenFloatWindow and again after closeShareScreenFloatWindow; every
     * use checks for null.
     */
    private ScreenShareFloatWindowManager screenShareFloatWindowManager;
    private AnnotationCallback annotationCallback;
    private AnnotationRepository annotationRepository;
    @Override
    public AnnotationCallback getAnnotationCallback() {
        return annotationCallback;
    }


    @Override
    public void registerAnnotationCallback(FragmentActivity activity,
            AnnotationCallback annotationCallback) {
        this.annotationCallback = annotationCallback;
        // Each registration builds a new repository bound to the given activity, replacing any
        // earlier one and its state.
        annotationRepository = new AnnotationRepository(activity);
    }

    @Override
    public void updateAnnotationContainer(Context context, ViewGroup viewGroup, boolean isLogin) {
        // Precondition: registerAnnotationCallback must already have run, since
        // annotationRepository is used here without a null check. true attaches the annotation
        // group to the view group; false removes it.
        if (isLogin) {
            annotationRepository.addAnnotationGroup(context, viewGroup);
        } else {
            annotationRepository.removeAnnotationGroup(viewGroup);
        }
    }

    @Override
    public void updateContentSize(int videoX, int videoY, int videoWidth, int videoHeight) {
        if (annotationRepository != null) {
            annotationRepository.updateContentSize(videoX, videoY, videoWidth, videoHeight);
        }
    }

    @Override
    public void layoutAnnotationView(int videoX, int videoY, int videoWidth, int videoHeight) {
        if (annotationRepository != null) {
            annotationRepository.layoutAnnotationView(videoX, videoY, videoWidth, videoHeight);
        }
    }

    @Override
    public boolean isAnnotationing() {
        // Reports false before any registration instead of failing.
        return annotationRepository == null ? false : annotationRepository.isMarking();
    }

    @Override
    public void resetAnnotation() {
        if (annotationRepository != null) {
            annotationRepository.resetAnnotation();
        }
    }

    @Override
    public void onAnnotationMsgReceived(WhiteBoardInfo whiteBoardInfo) {
        // The message goes to both helpers so the in-app view and the floating window stay in
        // step; either one may be absent.
        if (annotationRepository != null) {
            annotationRepository.onAnnotationMsgReceived(whiteBoardInfo);
        }
        if (screenShareFloatWindowManager != null) {
            screenShareFloatWindowManager.onAnnotationMsgReceived(whiteBoardInfo);
        }
    }

    @Override
    public void resetAnnotationToolbar() {
        if (annotationRepository != null) {
            annotationRepository.resetMarkbar();
        }
    }

    @Override
    public void setShowingAnnotation(boolean isShow) {
        if (annotationRepository != null) {
            annotationRepository.setShowingAnnotation(isShow);
        }
    }

    @Override
    public void stopShareScreen() {
        if (screenShareFloatWindowManager != null) {
            screenShareFloatWindowManager.stopScreenAndBackApp();
        }
    }

    @Override
    public void createShareScreenFloatWindow(Context context) {
        // Reuses an existing manager, so a repeat call does not create a second one.
        if (screenShareFloatWindowManager == null) {
            screenShareFloatWindowManager = new ScreenShareFloatWindowManager(context);
        }
        // Skips everything if the window is already showing, so the pen settings are copied only
        // when the window is actually opened.
        if (!screenShareFloatWindowManager.isWindowShowing() ) {
            if (annotationRepository != null) {
                screenShareFloatWindowManager.setCurrentPenColorType(annotationRepository.getCurrentPenType(), annotationRepository.getCurrentColor());
            }
            screenShareFloatWindowManager.createSmallWindow(context);
        }
    }

    @Override
    public void closeShareScreenFloatWindow() {
        if (screenShareFloatWindowManager != null) {
            if (annotationRepository != null) {
                // Copies the window's pen type and color back before removal, since the manager is
                // discarded right after.
                annotationRepository.setCurrentPenColorType(screenShareFloatWindowManager.getCurrentPenType(), screenShareFloatWindowManager.getCurrentColor());
            }
            screenShareFloatWindowManager.removeSmallWindow(true);
            // Dropping the reference means the next createShareScreenFloatWindow starts from a new
            // manager that takes its pen settings from the repository.
            screenShareFloatWindowManager = null;
        }
    }

    @Override
    public void orientationChanged(boolean isLandscape) {
        // Both helpers receive the orientation change, whichever of them exist.
        if (screenShareFloatWindowManager != null) {
            screenShareFloatWindowManager.orientationChanged(isLandscape);
        }
        if (annotationRepository != null) {
            annotationRepository.orientationChanged(isLandscape);
        }
    }

    @Override
    public void setAnnotationToolsExpand() {
        if (annotationRepository != null) {
            annotationRepository.setAnnotationToolsExpand();
        }
    }

}
