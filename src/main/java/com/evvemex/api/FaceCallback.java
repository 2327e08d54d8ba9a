/*
 * Defines the callbacks the face recognition module uses to reach the hosting engine layer:
 * reporting detection results, passing face views to draw, asking for per-user face info, and
 * reading or setting the local nameplate broadcast state. isFrontCamera is the only method with a
 * default body, and it reads the preview camera straight from XYRTCEngineEx.
 */
package com.evvemex.api;

import android.hardware.Camera;

import com.jalrovik.base.xyapp.callback.ApiCallback;
import com.jalrovik.base.xyapp.view.FaceView;

import io.jalrovik.rtc.internal.XYRTCEngineEx;

import java.util.List;

/**
 * <pre>
 *     人脸识别功能对 engine 层回调接口
 * </pre>
 */
public interface FaceCallback {

    void faceDetect(int resultState, boolean show);

    void showFaceView(List<FaceView> faceViews);

    void getMultiFaceInfo(long[] uids, ApiCallback callback);

    void refreshRequestLayout();

    void setBroadcastLocalFace(boolean broadcast);

    void faceEventReport();

    boolean broadcastLocalFace();

    String getLocalVideoStreamId();

    void enableElectronicBadge(boolean enable);

    /**
     * 人脸识别过程中判断前置摄像头
     *
     * @return 是否为前置摄像头
     */
    default boolean isFrontCamera() {
        // -1 is treated as "no preview camera". Any other id is checked through the legacy Camera
        // API.
        final int cameraId = XYRTCEngineEx.getInstance().getPreviewCameraId();
        if (cameraId == -1) {
            return false;
        }
        // Any exception from getCameraInfo, such as an out-of-range id, is swallowed, so the
        // answer falls back to false rather than failing face recognition.
        try {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }
}
