/*
 * Contract the host app implements for the live module: it supplies gateway parameters, the page
 * URL and screenshot policy, runs sharing, permission requests and debug dumps, and is told when
 * watching starts and stops.
 */
package com.live.api;

import com.jalrovik.base.uikit.rxpermission.PermissionRequestCallback;

public interface LiveCallback {
    // 获取api gateway关键参数
    String getApiGatewayParams();

    // 获取api gateway关键参数
    String getApiGatewayParamsV2();

    /**
     * The share sheet calls this with toTimeline true for its circle entry and false for its
     * direct entry.
     */
    void watchLiveShare(String shareThumbnail, String shareUrl, String shareTitle, String shareDescription, boolean toTimeline);

    // 加载的h5地址
    String getLivePageUrl();

    // @return true 不允许截屏  false 允许截屏
    boolean isForbidScreenShot();

    // 保存视频流调试信息
    void debugMediaVideoDump();

    // 保存音频流调试信息
    void debugAudioDump();

    // 统计数据显示
    void debugStatisticsShow();

    // 显示所有用户摄像头
    void debugRosterShow();

    void debugSaveDump();

    void requestCameraPermission(PermissionRequestCallback permissionRequestCallback);

    void requestStoragePermission(PermissionRequestCallback permissionRequestCallback);

    /**
     * 开始观看直播
     */
    void startWatchLive(String liveId, String threeParams);

    /**
     * 结束观看直播
     */
    void stopWatchLive();
}
