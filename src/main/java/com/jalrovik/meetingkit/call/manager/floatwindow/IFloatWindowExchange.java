/*
 * Declares the contract between a meeting screen and a small floating window for an ongoing call.
 * A caller calls init with the hosting activity first. It then moves between the full meeting and
 * the small window with enterFloatWindow and backToMeeting, and calls destroy last. While the
 * window is shown, the call side pushes state into it piece by piece: layout and video info,
 * profile pictures, microphone and camera mute states, call time, hold hints, and audio energy and
 * network updates. The permission and support checks let the caller decide whether a floating
 * window can be offered at all.
 */
package com.jalrovik.meetingkit.call.manager.floatwindow;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import io.jalrovik.rtc.model.meeting.ParticipantAudioInfo;
import io.jalrovik.rtc.model.meeting.ReceiveRemoteNetwork;
import io.jalrovik.rtc.model.meeting.VideoInfo;

import java.util.List;

/**
 * In the implementation shown, every method that touches the window uses state created in init, so
 * init must come before them and destroy must come last. showFloatWindow takes the hold,
 * audio-only and microphone states plus the remote video info in a single call. The update and
 * hint methods then change those pieces one at a time while the window stays up.
 */
public interface IFloatWindowExchange {
    /**
     * 初始化
     *
     * @param activity Activity
     */
    void init(FragmentActivity activity);

    /**
     * 是否拥有悬浮窗授权
     *
     * @param context Context
     * @return true 是 false 否
     */
    boolean hasFloatWindowPermission(Context context);

    /**
     * 进入小窗
     *
     * @param activity Activity
     */
    void enterFloatWindow(FragmentActivity activity);

    /**
     * 回到会议
     *
     * @param activity Activity
     */
    void backToMeeting(FragmentActivity activity);

    /**
     * 结束会议
     *
     * @param activity Activity
     */
    void endMeeting(FragmentActivity activity);

    /**
     * 显示悬浮窗
     *
     * @param isHoldMode     是否保持模式
     * @param isAudioMode    是否语音模式
     * @param isAudioMute    麦克风是否静音
     * @param remoteVideInfo 参会者视频信息
     */
    void showFloatWindow(boolean isHoldMode, boolean isAudioMode, boolean isAudioMute, VideoInfo remoteVideInfo);

    /**
     * 隐藏悬浮窗
     */
    void hideFloatWindow();

    /**
     * 销毁实例
     */
    void destroy();

    /**
     * 悬浮窗是否显示
     *
     * @return true 是 false 否
     */
    boolean isFloatWindowShowing();

    /**
     * 设置是否开启悬浮窗多余的用户信息：麦克风状态及IP
     */
    void setEnableExtraUserInfo(boolean enable);

    /**
     * 设置悬浮窗禁止截屏
     *
     * @param isForbid true 禁止, false 不禁止
     */
    void setForbidScreenShot(boolean isForbid);

    /**
     * 更新布局信息
     *
     * @param sdkVideoInfo SDK信息
     */
    void updateSDKLayoutInfo(VideoInfo sdkVideoInfo);

    /**
     * 更新悬浮窗头像信息（头像或背景）
     *
     * @param remoteUri 用户逻辑URI
     * @param content   头像数据
     * @param bgContent 头像背景数据
     */
    void updateRemoteProfilePicture(String remoteUri, String content, String bgContent);

    /**
     * 更新悬浮窗麦克风静音状态
     *
     * @param isMuteAudio 是否静音
     */
    void updateAudioMuteState(boolean isMuteAudio);

    /**
     * 更新悬浮窗摄像头静音状态
     *
     * @param isMuteVideo 是否静音
     * @param content     传递信息
     */
    void updateVideoMuteState(boolean isMuteVideo, String content);

    /**
     * 更新悬浮窗会议时间
     *
     * @param time 会议时间
     */
    void updateCallTime(String time);

    /**
     * 显示会议保持效果
     *
     * @param isMuteAudio 麦克风状态
     */
    void showHoldHint(boolean isMuteAudio);

    /**
     * 悬浮窗显示“等待远端取消保持”
     *
     * @param content 等待远端取消保持传递信息
     */
    void showWaitingHoldText(String content);

    /**
     * 隐藏会议保持效果
     *
     * @param isMuteAudio 麦克风状态
     */
    void hideHoldHint(boolean isMuteAudio);

    /**
     * 是否支持浮窗功能
     */
    boolean isSupportFloatWindow(Context context);

    /**
     * 回调麦克风能量
     *
     * @param localUri   本端号码
     * @param micVolume micVolume
     */
    void updateLocalMicEnergy(String localUri, int micVolume);

    /**
     * 回调远端MCU麦克风能量变化
     *
     * @param audioInfoList audioInfoList
     */
    void updateParticipantAudioChanged(List<ParticipantAudioInfo> audioInfoList);

    /**
     * 回调远端网络质量
     *
     * @param receiveRemoteNetwork receiveRemoteNetwork
     */
    void updateRemoteNetwork(ReceiveRemoteNetwork receiveRemoteNetwork);
}
