/*
 * Declares what a meeting screen uses to attach a label layer and then drive its separate labels:
 * live, video status, speakers, subtitles, lock, danmaku, mute, chairman mode, recording,
 * request-to-speak, audio-only, invite, in/out reminders and notifications. In LabelLayerImpl,
 * addLabelLayer creates the view that every other label method works on, so it must run first. The
 * callback is stored alongside the layer for the label widgets' events and UI positions.
 */
package com.jalrovik.common.labellayer.api;

import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import io.jalrovik.rtc.model.meeting.DanMuKuInfo;
import io.jalrovik.rtc.model.meeting.InOutMeetingInfo;
import io.jalrovik.rtc.model.meeting.Information;
import io.jalrovik.rtc.model.meeting.SubtitleInfo;

import java.util.List;

/**
 * 控制会议界面的各个UI状态的集合
 */
public interface LabelLayerEngine {

    /**
     * Creates the layer and inserts it into fl at child position index. In LabelLayerImpl, any
     * label setter or getter called before this has no layer to act on.
     */
    void addLabelLayer(FragmentActivity activity, FrameLayout fl, int index);

    void setLabelLayerCallback(LabelLayerCallback labelLayerCallback);

    /**
     * In LabelLayerImpl this never returns null; when no callback was set it falls back to the
     * shared do-nothing callback.
     */
    LabelLayerCallback getLabelLayerCallback();

    ////音视频状态
    void setLiveLabelVisible(boolean visible);

    void setVideoStatusLabelVisible(boolean visible);

    /**
     * Reflects the state held by the video status bar itself, not a separate flag.
     */
    boolean isVideoStatusLabelVisible();

    //设置当前是全屏画面还是小窗画面的标签
    void setVideoStatus(int status);

    //获取当前的状态
    int getCurrentVideoStatus();

    //演讲者的状态
    void setSpeakerLabelText(String text);

    void setSpeakerLabelVisible(boolean visible);

    //字幕相关
    void setSubtitleLanguage(String language);

    void setSubtitleLabelVisible(boolean visible);

    // 恢复字幕条之前的可见状态
    void backSubtitleVisibleState();

    void setSubtitleInfo(SubtitleInfo subtitleInfo);

    //锁画面文字锁会场
    void setLockPeopleLabelVisible(boolean visible);

    /**
     * 设置锁会场的模式
     * @param lockPeople true：锁会场， false：锁画面
     */
    void setLockPeopleMode(boolean lockPeople);

    //设置带语音锁图，辅流锁图
    void setContentLabelVisible(boolean visible);

    // 弹幕
    void showDanmakuLabel();

    /**
     * Pairs with showDanmakuLabelAndRestoreState, which brings back whatever state was saved here;
     * hideDanmakuLabel hides without saving.
     */
    void hideDanmakuLabelAndSaveState();

    void hideDanmakuLabel();

    void clearDanmakuLabel();

    void showDanmakuLabelAndRestoreState();

    void updateDanmakuCommand(DanMuKuInfo danMuKuInfo);

    //禁言和摄像头控制权
    void setMuteSpeakerLabelVisible(boolean visible);

    boolean isMuteSpeakerLabelVisible();

    void setChairmanModeLabelVisible(boolean visible);

    /**
     * Reads the view's current visibility and is true only when it is VISIBLE.
     */
    boolean chairmanModeLabelVisible();

    //录制
    void setRecordingLabelVisible(boolean visible);

    boolean isRecordingLabelVisible();

    /**
     * All three strings are passed unchanged to the recording bar, which decides how to show them.
     */
    void setRecordingLabelState(String state, String labelText, String icon);

    //请求发言
    void setRequestSpeakerLabelVisible(boolean visible);

    /**
     * Returns the request-to-speak bar's own list; the bar decides whether it is a copy.
     */
    List<Information> getRequestSpeakList();

    boolean isRequestSpeakerLabelVisible();

    void setRequestSpeakerInformation(Information information);

    /**
     * setRequestSpeakerInformation passes one entry while this passes a whole list, and
     * clearRequestSpeakerLabel empties it.
     */
    void setRequestSpeakerList(List<Information> informationList);

    void clearRequestSpeakerLabel();

    //纯音频模式标签
    void setAudioOnlyLabelVisible(boolean visible);

    /**
     * 设置邀请次数
     * @param num 次数
     */
    void setInviteCallNum(int num);

    /**
     * Only shows or hides the invite label; the count shown comes from setInviteCallNum.
     */
    void setInviteCallLabelVisible(boolean visiable);

    //进出会议提醒
    void setInOutReminderInfo(List<InOutMeetingInfo> infoList);

    /**
     * Only toggles the reminder widget; entries are posted through setInOutReminderInfo.
     */
    void setInOutReminderLabelVisible(boolean visible);

    /**
     * Hands cleanup to the reminder widget's release.
     */
    void inOutReminderLabelRelease();

    //权限通知
    void setNotifyUxLabelVisible(boolean visible);

    /**
     * Controls the notification container, separate from the notify-UX label above.
     */
    void setNotificationLabelVisible(boolean visible);

}
