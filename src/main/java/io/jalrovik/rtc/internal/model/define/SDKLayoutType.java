package io.jalrovik.rtc.internal.model.define;

/**
 * 会议布局类型
 */
public enum SDKLayoutType {
    /**
     * 客户端自定义窗口布局
     */
    CUSTOM_LAYOUT,
    /**
     * 多画面窗口布局
     */
    UNITY_LAYOUT,
}
