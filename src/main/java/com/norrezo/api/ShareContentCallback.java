/*
 * Callbacks that the screen-share module makes into the host app. They cover the float window, the
 * saved choice for the permission tip, checks on meeting and policy state, and content-audio
 * capture tied to a MediaProjection. They also cover starting and stopping content sharing and
 * pushing raw frames. ShareContentEngineImp keeps the latest registered instance and hands it out
 * through getShareContentCallback.
 */
package com.norrezo.api;

import android.app.Service;
import android.media.projection.MediaProjection;

import com.jalrovik.base.xyapp.callback.ApiCallback;

import io.jalrovik.rtc.model.meeting.VideoInfo;

public interface ShareContentCallback {
    void createShareScreenFloatWindow();

    void saveTipPermissionDialog(boolean isChecked);

    void backToMeetingActivity(Service appService);

    void handleStopShareScreen();

    void stopContentSharing();

    boolean isForbidScreenshotRecording();

    void startCaptureContentAudio(MediaProjection mediaProjection);

    void stopCaptureContentAudio();

    String getErrorCodeMessage(String code);

    boolean needShowTipPermissionDialog();

    boolean isFloatCellShow();

    void closeShareScreenFloatWindow();

    boolean isCheckSensitiveWord();

    boolean isInCall();

    void illegalKeywordsApi(ApiCallback<Integer> apiCallback);

    void startContentSharing(int mediaType, int mixStatus);

    void stopAnnotation();

    void requestLayout();

    /**
     * Pushes one frame buffer together with its width, height, format code and two stride values,
     * all passed as given.
     */
    void shareContent(byte[] data, int width, int height, int format, int strideRGB, int strideA);

    VideoInfo getLocalVideoInfo();

    void onBuriedStartDualStream(int i);

}
