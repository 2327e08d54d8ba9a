// Stand-in for the BGA QRCode scanner view (cn.bingoogolapple.qrcode, not served): drives android.hardware.Camera and hands preview frames to decode().
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Opens the first camera at 640x480, feeds each preview frame to decode while spotting, and posts
 * the first decoded text to the delegate on the main looper.
 */
public abstract class QRCodeView extends RelativeLayout implements Camera.PreviewCallback {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }

    private static final int PREVIEW_WIDTH = 640;
    private static final int PREVIEW_HEIGHT = 480;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    protected Camera camera;
    protected Delegate delegate;
    private boolean spotting;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void startCamera() {
        if (camera != null) return;
        try {
            camera = Camera.open();
            if (camera == null) throw new IllegalStateException("no camera");
            Camera.Parameters params = camera.getParameters();
            params.setPreviewSize(PREVIEW_WIDTH, PREVIEW_HEIGHT);
            camera.setParameters(params);
        } catch (Exception e) {
            camera = null;
            if (delegate != null) delegate.onScanQRCodeOpenCameraError();
        }
    }

    /** Starts the preview and decodes the frames that follow (the scan box is the whole frame here). */
    public void startSpotAndShowRect() {
        startCamera();
        if (camera == null) return;
        spotting = true;
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    public void stopCamera() {
        spotting = false;
        if (camera == null) return;
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    public void openFlashlight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void closeFlashlight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    /** One NV21 frame from the camera; a decoded text stops spotting and goes to the delegate. */
    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // Spotting turns off after one decoded text, so later frames are dropped until
        // startSpotAndShowRect runs again.
        if (!spotting || data == null) return;
        int width = PREVIEW_WIDTH;
        int height = PREVIEW_HEIGHT;
        if (camera != null) {
            Camera.Size size = camera.getParameters().getPreviewSize();
            if (size != null && size.width > 0 && size.height > 0) {
                width = size.width;
                height = size.height;
            }
        }
        String text = decode(data, width, height);
        if (text == null) return;
        spotting = false;
        mainHandler.post(() -> {
            if (delegate != null) delegate.onScanQRCodeSuccess(text);
        });
    }

    /** Returns the text in the frame, or null when none is found. */
    protected abstract String decode(byte[] nv21, int width, int height);

    private void setFlashMode(String mode) {
        if (camera == null) return;
        Camera.Parameters params = camera.getParameters();
        params.setFlashMode(mode);
        camera.setParameters(params);
    }
}
