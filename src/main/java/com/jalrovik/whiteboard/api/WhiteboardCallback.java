package com.jalrovik.whiteboard.api;

import com.jalrovik.base.uikit.rxpermission.PermissionRequestCallback;

/**
 * 白板回调
 */
public interface WhiteboardCallback {
    /**
     * 共享白板工具区拖动事件回调
     */
    void onWhiteboardDrawEnbale(boolean enable);

    /**
     * 当前白板是否禁止截屏
     */
    boolean isForbidScreenShot();

    /**
     * 白板发送信令
     */
    void sendWhiteboardMessage(String msg);

    /**
     * 请求保存白板图片的权限
     */
    void requestStorage(PermissionRequestCallback callback);

    /**
     * 是否支持V3白板
     */
    boolean supportWhiteV3();

    /**
     * 手指单点确认
     */
    void onSingleTapConfirmed();

    /**
     * 手指双点确认
     */
    void onDoubleTap();

    /**
     * 手指单点确认（ 点中空白区域谈起后不会取消）
     */
    void onSingleTapConflictConfirmed();

    /**
     * 停止共享白板
     */
    void stopWhiteboard();
}
