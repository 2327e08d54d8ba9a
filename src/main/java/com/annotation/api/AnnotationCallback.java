/*
 * Lists what the annotation module calls back on its host: supplying the current video zoom,
 * sending, clearing and acknowledging annotation messages, toggling screen-share audio capture,
 * stopping screen share and reporting toolbar, palette and exit events.
 */
package com.annotation.api;

import com.jalrovik.base.xyapp.data.VideoZoom;

public interface AnnotationCallback {
    VideoZoom getVideoZoom();



    void sendAnnotationMessage(String text);
    void sendCleaAnnotationMsg();
    void sendReceivedAnnotationMsg(String text);

    /**
     * The flag is passed through as is; the callback decides what turning capture on or off means.
     */
    void enableShareScreenAudioCapture(boolean isSupport);

    /**
     * 在标注悬浮窗口点击退出标注界面时回调
     */
    void backToApp();

    void stopShareScreen();

    /**
     * 点击画板时回调
     */
    void onPaletteViewonClick();

    /**
     * 展开标注工具栏回调
     */
    void onMarkbarExpand(boolean isExpand);

    void onOpenAnnotation();
}
