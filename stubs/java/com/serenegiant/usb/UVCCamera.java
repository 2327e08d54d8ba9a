// Stand-in for the serenegiant UVCCamera library (JNI, not on Maven Central): keeps the preview settings; with no native UVC driver it delivers no frames.
package com.serenegiant.usb;

import android.graphics.SurfaceTexture;

public class UVCCamera {

    public static final int FRAME_FORMAT_YUYV = 0;
    public static final int FRAME_FORMAT_MJPEG = 1;
    public static final int PIXEL_FORMAT_YUV420SP = 4;

    private USBMonitor.UsbControlBlock ctrlBlock;
    private int width;
    private int height;
    private SurfaceTexture texture;
    private IFrameCallback frameCallback;
    private boolean previewing;

    public synchronized void open(USBMonitor.UsbControlBlock ctrlBlock) {
        this.ctrlBlock = ctrlBlock;
    }

    /** The sizes the camera offers, as JSON; empty while no camera is open. */
    public synchronized String getSupportedSize() {
        return ctrlBlock == null ? "" : "{\"formats\":[]}";
    }

    public synchronized void setPreviewSize(int width, int height, int frameFormat) {
        if (ctrlBlock == null || (frameFormat != FRAME_FORMAT_YUYV && frameFormat != FRAME_FORMAT_MJPEG)) {
            throw new IllegalArgumentException("Failed to set preview size");
        }
        this.width = width;
        this.height = height;
    }

    public synchronized void setPreviewTexture(SurfaceTexture texture) {
        this.texture = texture;
    }

    public synchronized void setFrameCallback(IFrameCallback callback, int pixelFormat) {
        this.frameCallback = callback;
    }

    public synchronized void startPreview() {
        previewing = ctrlBlock != null;
    }

    public synchronized void destroy() {
        previewing = false;
        if (ctrlBlock != null) {
            ctrlBlock.close();
            ctrlBlock = null;
        }
        frameCallback = null;
        texture = null;
    }
}
