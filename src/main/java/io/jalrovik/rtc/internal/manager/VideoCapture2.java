/*
 * The camera side of MediaManager: opens, switches and releases the device camera through a
 * CameraPreview, feeds its frames to the video source the engine asked for (applyArgs), and
 * reports camera errors and closes to its listener.
 */
package io.jalrovik.rtc.internal.manager;

import android.content.Context;
import android.hardware.Camera;

import java.util.Map;
import java.util.logging.Logger;

import camera.CameraCapture;
import camera.CameraPreview;

public class VideoCapture2 implements CameraCapture.CameraCallback {

    public interface VideoCaptureListener {
        void onCameraError(int cameraId, String errorMessage);

        void onCameraClosed(int cameraId);
    }

    public final Logger logger = Logger.getLogger("VideoCapture2");
    public final CameraPreview preview;
    public final VideoCaptureListener listener;
    /**
     * The camera to open; the front camera when the device has one.
     */
    public volatile int cameraId;
    public volatile boolean working;

    public VideoCapture2(Context context, VideoCaptureListener listener) {
        this.listener = listener;
        this.preview = new CameraPreview(context, this);
        this.cameraId = findFrontCamera();
    }

    private static int findFrontCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return i;
            }
        }
        return 0;
    }

    /**
     * A video source request: frames go to "sourceId" at "width" x "height" (and "frameRate" when
     * given).
     */
    public void applyArgs(Map<String, String> args) {
        int width = Integer.parseInt(args.get("width"));
        int height = Integer.parseInt(args.get("height"));
        String frameRate = args.get("frameRate");
        int fps = frameRate != null ? Integer.parseInt(frameRate) : preview.frameRate;
        logger.info("applyArgs " + args);
        preview.setCameraSize(width, height);
        preview.startFillBuffer(args.get("sourceId"), width, height, fps);
    }

    public void startCameraPreview() {
        working = true;
        preview.requestCamera(cameraId);
    }

    public void stopCameraPreview() {
        working = false;
        preview.stopFillBuffer();
        preview.releaseCamera();
        listener.onCameraClosed(cameraId);
    }

    /**
     * Remembers the camera and reopens it at once while the preview runs.
     */
    public void switchCamera(int cameraId) {
        this.cameraId = cameraId;
        if (working) {
            preview.requestCamera(cameraId);
        }
    }

    public int getCameraCount() {
        return Camera.getNumberOfCameras();
    }

    public int getCameraId() {
        return cameraId;
    }

    public void setFlip(boolean flip) {
        preview.setFlip(flip);
    }

    public boolean isFlipped() {
        return preview.isFlipped();
    }

    public void setCameraRotation(int orientation) {
        preview.setCameraOrientation(orientation);
    }

    public void setScreenOrientation(int orientation) {
        preview.setScreenOrientation(orientation);
    }

    public boolean isWorking() {
        return working;
    }

    public void release() {
        working = false;
        preview.releaseCamera();
        listener.onCameraClosed(cameraId);
    }

    @Override
    public void onCameraEvent(int cameraId) {
        logger.info("camera opened: " + cameraId);
    }

    @Override
    public void onCameraEvent(int cameraId, String error) {
        working = false;
        listener.onCameraError(cameraId, error);
    }
}
