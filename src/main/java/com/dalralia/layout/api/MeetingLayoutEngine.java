/*
 * Contract for the layout engine that the host drives during a meeting. The host registers a
 * MeetingLayoutCallback with a FragmentActivity and attaches the layout to a stage container. It
 * then feeds in meeting state: remote video infos, mute states, network, orientation,
 * picture-in-picture, audio-only mode and toolbar height. It reads page, lock and content state
 * back through the getters.
 */
package com.dalralia.layout.api;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.jalrovik.base.xyapp.view.FaceView;

import io.jalrovik.rtc.model.meeting.ReceiveRemoteNetwork;
import io.jalrovik.rtc.model.meeting.SortLayoutInfo;
import io.jalrovik.rtc.model.meeting.VideoInfo;

import java.util.List;

public interface MeetingLayoutEngine {

    /**
     * 会议连接后调用
     */
    void meetingConnected();

    void setChairmanUri(String conference);

    /**
     * 释放布局引擎
     */
    void onDestroy();

    /**
     * 注册回调
     */
    void registerMeetingLayoutCallback(FragmentActivity fragmentActivity, MeetingLayoutCallback callback);

    /**
     * 设置上下翻页
     * @param up   true 向上
     * @param allowUnlockLayout 是否允许滑动解锁布局
     */
    void setScrollLayoutPage(boolean scroll, boolean up, boolean allowUnlockLayout);

    /**
     * 获取当前视图顶部位置
     * @return  返回px
     */
    int getThumbnailTop();

    /**
     * 获取内容Pid
     */
    String getContentPid();

    /**
     * 展示人脸识别框
     */
    void showFaceView(List<FaceView> faceViewList);

    void setSortLayoutInfo(SortLayoutInfo sortLayoutInfo);
    /**
     * Takes the activity and the ViewGroup that the layout group is placed into as its stage.
     */
    void addMeetingLayoutGroup(FragmentActivity fragmentActivity, ViewGroup stageContainer);

    /**
     * 设置Toolbar高度
     */
    void setToolbarHeight(int height);

    /**
     * 刷新页码指示器
     */
    void refreshPagerIndicator();

    void setVideoPreView(Boolean isShow);

    /**
     * 设置音频布局
     */
    void setAudioOnlyMode(boolean isAudioOnly);

    void unityRequestLayout();

    /**
     * 设置用户昵称
     */
    void updateDisplayName(String name);

    /**
     * Pairs the local audio mute state with the local pid; setMuteLocalVideo does the same for
     * video.
     */
    void setMuteLocalAudio(boolean muted, String localPid);

    void setMuteLocalVideo(boolean muted, String localPid);

    void setRemoteNetwork(ReceiveRemoteNetwork receiveRemoteNetwork);

    /**
     * setLandscape and setShowingPip each have a matching getter, isLandscape and isShowingPip.
     */
    void setLandscape(boolean isLandscape);

    void setShowingPip(boolean isShowingPip);

    boolean isLandscape();

    boolean isShowingPip();

    /**
     * Replaces the remote stream list, passing flags for client layout and single-screen mode
     * alongside it.
     */
    void setRemoteVideoInfos(List<VideoInfo> remoteVideoInfos, boolean isClientLayout, boolean isSingleScreenMode);

    VideoInfo getLocalVideoInfo();

    void setPagerIndicatorVisible(boolean isVisible);

    void setDisplayableEpCount(int epCount);

    boolean isContentScale();

    /**
     * Page index pairs with getCurrentLayoutPage, while getLayoutPageCount gives the total number
     * of pages.
     */
    void setCurrentLayoutPage(int pageIndex);

    int getCurrentLayoutPage();

    int getLayoutPageCount();

    MeetingLayoutCallback getMeetingLayoutCallback();

    void setCallScrollLayoutPage(boolean callScrollLayoutPage);

    void unlockLayout();

    void stopWhiteboard();

    void startWhiteboard(boolean enable);

    /**
     * Takes an endpoint count, as setDisplayableEpCount does.
     */
    void updateLayoutPageCount(int epCount);

    String getLockedPid();

    /**
     * Takes a remote participant's profile, picture id and nickname together in one call.
     */
    void updateRemoteProfilePicture(String profile, String picId, String nickName);
}
