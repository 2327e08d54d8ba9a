package com.jalrovik.common.labellayer.api;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

/**
 * 标签层标签的Callback，比如UI状态
 */
public interface LabelLayerCallback {

    /**
     * Gets full screen top.
     *
     * 判断大窗画面请求聊天消息和签到提问的距离顶部的位置
     *
     * @return the full screen top
     */
    int getFullScreenTop();

    /**
     * Gets thumbnail top.
     * 
     * 判断小窗画面请求聊天消息和签到提问的距离画面顶部的位置
     *
     * @return the thumbnail top
     */
    int getThumbnailTop();

    /**
     * On request speak detail.
     * 
     * 处理点击申请发言标签的事件
     * 
     */
    void onRequestSpeakDetail();

    /**
     * On unlock people.
     * 
     * 会议中，点击锁标签处理请求解锁的流程
     */
    void onUnlockPeople();

    /**
     * On view invite detail.
     *
     * 处理点击“邀请中”信息后的展开或者隐藏的操作
     */
    void onViewInviteDetail();

    /**
     * 退出音频模式
     */
    void onExitAudioOnlyMode();

    /**
     * 可以理解为一个外部的View容器，暴露一个接口出去，供请求签到数字键盘弹出，与报告提问切换按钮的控制器
     */
    void addMelneTroBar(FragmentActivity activity, ViewGroup parent);
}
