/*
 * Declares the calls a host screen makes to embed a shared whiteboard: register a
 * WhiteboardCallback, add or remove the whiteboard view in a parent layout, pass user info, open
 * or close sharing, and forward sizing, orientation, incoming signalling messages and touch events
 * to it.
 */
package com.jalrovik.whiteboard.api;

import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.jalrovik.base.xyapp.data.XYUserInfo;

import io.jalrovik.rtc.model.whiteboard.WhiteBoardInfo;

public interface WhiteboardEngine {
    /**
     * Returns whichever callback was last passed to registerWhiteboardCallback, or null if none
     * was registered.
     */
    WhiteboardCallback getWhiteboardCallback();

    /**
     * 注册白板回调，内部使用
     */
    void registerWhiteboardCallback(LifecycleOwner lifecycleOwnder, WhiteboardCallback whiteboardCallback);

    /**
     * 添加白板view到当前view
     */
    void addWhiteboard(LifecycleOwner lifecycleOwnder, ViewGroup parent);

    /**
     * 移除白板view
     */
    void removeWhiteboard(FragmentActivity activity, ViewGroup parent);

    /**
     * 设置用户信息，内部使用
     */
    void setUserInfo(XYUserInfo youtube);

    /**
     * 设置白板比例
     */
    void setActiveSpeakerCellSize(int width, int height);

    /**
     * 主动开启白板
     */
    void openWhiteboard(boolean isSelf);

    /**
     * 主动关闭白板
     */
    void closeWhiteboard();

    /**
     * 白板消息接收
     */
    void onWhiteboardMsgReceived(WhiteBoardInfo info);

    /**
     * 设置横竖屏
     */
    void setLockScreen(boolean lock);

    /**
     * 打开白板工具选择区
     */
    void setWhiteboardToolsExpand();

    /**
     * 分发触摸事件给白板
     */
    void dispatchTouchEvent(MotionEvent event);
}
