/*
 * Told of the USB camera's state and handed its preview frames (NV21, width by height).
 */
package com.jalrovik.base.xyapp.camera;

public interface UvcCallbackInterface {
    void onUvcCameraConnect();

    void onUvcCameraDisConnect();

    void onUvcCameraCancel();

    void onPreviewFrame(byte[] data, int width, int height);
}
