/*
 * The local camera of the screen that shows the preview: the engine's own camera, or a USB
 * camera (UvcCameraControl) whose frames are handed to the engine. One screen is bound at a time;
 * the binding ends when that screen is destroyed.
 */
package com.jalrovik.base.xyapp.camera;

import android.graphics.ImageFormat;
import android.hardware.Camera;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import io.jalrovik.rtc.XYRTCEngine;

public class CameraPreviewManager implements UvcCallbackInterface {

    private static CameraPreviewManager cameraManager;

    private UvcCameraControl uvcCameraControl;
    private boolean uvcConnected;

    private CameraPreviewManager() {
    }

    /** Binds the camera to this screen; with enableUvcCamera a USB camera is used when one is attached. */
    public static CameraPreviewManager bindTo(FragmentActivity activity, boolean enableUvcCamera) {
        release();
        final CameraPreviewManager manager = new CameraPreviewManager();
        if (enableUvcCamera) {
            manager.uvcCameraControl = new UvcCameraControl(activity, manager);
        }
        activity.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(@NonNull LifecycleOwner owner) {
                if (cameraManager == manager) {
                    release();
                }
            }
        });
        cameraManager = manager;
        return manager;
    }

    public static CameraPreviewManager getCameraManager() {
        return cameraManager;
    }

    private static void release() {
        if (cameraManager != null && cameraManager.uvcCameraControl != null) {
            cameraManager.uvcCameraControl.onDestroy();
        }
        cameraManager = null;
    }

    private boolean useUvc() {
        return uvcCameraControl != null && uvcCameraControl.hasUvcCamera();
    }

    public void setPreviewEnabled(boolean enabled) {
        if (useUvc()) {
            uvcCameraControl.setUvcVideoEnabled(enabled);
            XYRTCEngine.getInstance().setLocalVideoEnabled(false);
        } else {
            XYRTCEngine.getInstance().setLocalVideoEnabled(enabled);
        }
    }

    public void setVideoMute(boolean muted) {
        XYRTCEngine.getInstance().setVideoMute(muted);
    }

    /** Moves the preview to the next camera of the device. */
    public void switchCamera() {
        int count = XYRTCEngine.getInstance().getCameraCount();
        if (count > 1) {
            XYRTCEngine.getInstance().switchPreviewCamera((XYRTCEngine.getInstance().getPreviewCameraId() + 1) % count);
        }
    }

    /** Makes the front camera the default and previews it. */
    public void resetDefaultFrontCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                XYRTCEngine.getInstance().setDefaultCameraId(i);
                XYRTCEngine.getInstance().switchPreviewCamera(i);
                return;
            }
        }
    }

    @Override
    public void onUvcCameraConnect() {
        uvcConnected = true;
    }

    @Override
    public void onUvcCameraDisConnect() {
        uvcConnected = false;
    }

    @Override
    public void onUvcCameraCancel() {
        uvcConnected = false;
    }

    @Override
    public void onPreviewFrame(byte[] data, int width, int height) {
        if (uvcConnected || useUvc()) {
            XYRTCEngine.getInstance().putVideoData(data, width, height, ImageFormat.NV21, width, false);
        }
    }
}
