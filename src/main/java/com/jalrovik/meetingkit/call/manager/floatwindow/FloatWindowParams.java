/*
 * Holds the mutable sizes, position and state of the floating window, which FloatWindowManager
 * fills and shares with FloatCellView; sizes are in pixels, and audioModeWindowHeight is
 * WRAP_CONTENT.
 */
package com.jalrovik.meetingkit.call.manager.floatwindow;

class FloatWindowParams {

    //视频窗口宽
    public int videoModeWindowWidth;
    //视频窗口高
    public int videoModeWindowHeight;
    //语音窗口宽
    public int audioModeWindowWidth;
    //语音窗口高
    public int audioModeWindowHeight;
    //悬浮窗x起点
    public int startX;
    //悬浮窗y起点
    public int startY;
    //手机屏幕宽
    public int screenWidth;
    //手机屏幕高
    public int screenHeight;
    //窗口类型(语音、视频)
    public  int windowType;
    //语音窗口是否hold住
    public boolean isHoldMode;
    //是否静音
    public boolean isMute;
    //状态栏高度
    public int statusBarHeight;
}
