/*
 * Defines the annotation module's contract: register a callback with an activity, attach or detach
 * the drawing layer in a container, feed it the content's position and size, forward received
 * whiteboard messages, and manage a screen-share floating window. The implementation below creates
 * its state in registerAnnotationCallback, so that call comes first.
 */
package com.annotation.api;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import io.jalrovik.rtc.model.whiteboard.WhiteBoardInfo;

public interface AnnotationEngine {
    AnnotationCallback getAnnotationCallback();

    void registerAnnotationCallback(FragmentActivity activity, AnnotationCallback annotationCallback);

    void updateAnnotationContainer(Context context, ViewGroup viewGroup, boolean isLogin);

    /**
     * The four ints give the video region's x, y, width and height, the same order
     * layoutAnnotationView uses.
     */
    void updateContentSize(int videoX, int videoY, int videoWidth, int videoHeight);

    void layoutAnnotationView(int videoX, int videoY, int videoWidth, int videoHeight);

    /**
     * True while an annotation session is in progress.
     */
    boolean isAnnotationing();

    void resetAnnotation();

    void onAnnotationMsgReceived(WhiteBoardInfo whiteBoardInfo);

    void resetAnnotationToolbar();

    void setShowingAnnotation(boolean isShow);

    void stopShareScreen();

    /**
     * Opening and closing the floating window are meant to be paired; closing discards the
     * window's state.
     */
    void createShareScreenFloatWindow(Context context);

    void closeShareScreenFloatWindow();

    /**
     * 屏幕方向变化
     */
    void orientationChanged(boolean isLandscape);

    void setAnnotationToolsExpand();

}
