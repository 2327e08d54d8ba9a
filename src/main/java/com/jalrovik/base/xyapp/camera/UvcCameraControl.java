/*
 * Finds a USB video camera through a USBMonitor, opens it on a background handler thread and hands
 * each preview frame to the supplied callback as a byte array at a fixed 640x480. The constructor
 * starts the worker thread, creates a texture-backed SurfaceTexture and registers the monitor.
 * Calling setUvcVideoEnabled(true) requests permission for the first matching device; the
 * monitor's onConnect then either only notifies the UI, when video is disabled, or opens the
 * camera on the worker and starts preview with the frame callback. Disabling posts teardown to the
 * same worker, and onDestroy releases the camera and monitor and stops the thread.
 */
package com.jalrovik.base.xyapp.camera;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.hardware.usb.UsbDevice;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.serenegiant.usb.DeviceFilter;
import com.serenegiant.usb.IFrameCallback;
import com.serenegiant.usb.USBMonitor;
import com.serenegiant.usb.UVCCamera;
import com.jalrovik.meetingkit.distribution.R;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.logging.Logger;

public class UvcCameraControl {

    public static final String TAG = "UvcCameraControl";

    private final Logger mLogger;

    private SurfaceTexture mSurfaceTexture;

    /**
     * Camera open and teardown both run on this one thread, so they execute in the order they were
     * posted.
     */
    private final HandlerThread workThread;
    private final Handler mWorkerHandler;
    /**
     * Posts to the main thread; some callbacks below use it, others call the callback interface
     * directly on the monitor's thread.
     */
    private final Handler mUiHandler;

    private final Activity mActivity;

    private USBMonitor mUSBMonitor;

    private UVCCamera mUVCCamera;

    /**
     * Read in onConnect: while false, a granted connection only notifies the UI and no camera is
     * opened.
     */
    private boolean mUvcVideoEnabled = false;

    private final UvcCallbackInterface callbackInterface;

    public UvcCameraControl(Activity activity, UvcCallbackInterface callback) {
        mLogger = Logger.getLogger(TAG);
        mLogger.info("init UvcCameraControl");
        mActivity = activity;
        callbackInterface = callback;
        mUiHandler = new Handler(Looper.getMainLooper());
        workThread = new HandlerThread("UvcWorkHandler");
        workThread.start();
        mWorkerHandler = new Handler(workThread.getLooper());
        // Runs before the monitor is registered, so mSurfaceTexture already exists when onConnect
        // hands it to the camera.
        initSurfaceTexture();
        mUSBMonitor = new USBMonitor(activity, mOnDeviceConnectListener);
        mUSBMonitor.register();
    }

    private void initSurfaceTexture() {
        int[] textureObjectIds = new int[1];

        // Generates one texture name; the SurfaceTexture below is bound to that id.
        GLES20.glGenTextures(1, textureObjectIds, 0);

        GLES20.glClearColor(0.5f, 0.5f, 0.5f, 1.0f);

        mSurfaceTexture = new SurfaceTexture(textureObjectIds[0]);
    }

    public boolean hasUvcCamera() {
        UsbDevice usbDevice = getUsbDevice();
        return usbDevice != null;
    }

    /**
     * Uses only the first filter from the device_filter resource and the first attached device it
     * matches; any exception while reading filters or listing devices gives null.
     */
    private UsbDevice getUsbDevice() {
        try {
            List<DeviceFilter> devices = DeviceFilter.getDeviceFilters(mActivity, R.xml.device_filter);
            if (!devices.isEmpty()) {
                DeviceFilter usbDevice = devices.get(0);
                List<UsbDevice> deviceList = mUSBMonitor.getDeviceList(usbDevice);
                if (deviceList.size() > 0) {
                    return deviceList.get(0);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Posted with zero delay to the worker rather than run inline, so it runs after any camera
     * open that onConnect has already queued.
     */
    public synchronized void releaseCamera() {
        mWorkerHandler.postDelayed(this::destroyCamera, 0);
    }

    /**
     * Runs on the worker: destroys the current camera, if any, and forgets it.
     */
    private void destroyCamera() {
        if (null != mUVCCamera) {
            try {
                mUVCCamera.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mUVCCamera = null;
        }
    }

    /**
     * Teardown is posted to the worker. HandlerThread.quitSafely still runs messages already
     * queued, so pending opens finish before the camera is destroyed.
     */
    public void onDestroy() {
        mWorkerHandler.post(() -> {
            try {
                if (null != mUVCCamera) {
                    mUVCCamera.destroy();
                    mUVCCamera = null;
                }
                if(null != mUSBMonitor) {
                    mUSBMonitor.destroy();
                    mUSBMonitor = null;
                }

            }catch (Exception e){
                e.printStackTrace();
            }
            if (mSurfaceTexture != null) {
                mSurfaceTexture.release();
            }
        });
        workThread.quitSafely();
    }


    private final USBMonitor.OnDeviceConnectListener mOnDeviceConnectListener = new USBMonitor.OnDeviceConnectListener() {
        @Override
        public void onAttach(final UsbDevice device) {
            mLogger.info("onAttach");
            // Asks permission for the first filter-matching device, which need not be the device
            // that was just attached.
            UsbDevice usbDevice = getUsbDevice();
            if (usbDevice != null) {
                mUSBMonitor.requestPermission(usbDevice);
            }
        }

        @Override
        public void onConnect(final UsbDevice device, final USBMonitor.UsbControlBlock ctrlBlock, final boolean createNew) {
            mLogger.info("onConnect");
            if (!mUvcVideoEnabled) {
                mUiHandler.post(callbackInterface::onUvcCameraConnect);
                return;
            }
            mWorkerHandler.postDelayed(() -> {
                destroyCamera();
                UVCCamera camera = new UVCCamera();
                try {
                    camera.open(ctrlBlock);
                    mLogger.info("supportedSize:" + camera.getSupportedSize() + ",ctrlBlock=" + ctrlBlock);
                    // First tries 640x480 with frame format 4; an IllegalArgumentException
                    // triggers one retry with YUYV, and if that also fails a disconnect is
                    // reported and mUVCCamera stays unset.
                    camera.setPreviewSize(640, 480, 4);
                } catch (IllegalArgumentException e) {
                    mLogger.info(e.getMessage());
                    mLogger.info("IllegalArgumentException setPreviewSize:" + camera.getSupportedSize());
                    try {
                        camera.setPreviewSize(640, 480, UVCCamera.FRAME_FORMAT_YUYV);
                    } catch (IllegalArgumentException e1) {
                        camera.destroy();
                        mUiHandler.post(callbackInterface::onUvcCameraDisConnect);
                        return;
                    }
                }
                camera.setPreviewTexture(mSurfaceTexture);
                camera.setFrameCallback(mIFrameCallback, UVCCamera.PIXEL_FORMAT_YUV420SP);
                camera.startPreview();
                // Assigned only after preview has started, so releaseCamera, queued on the same
                // thread, only ever sees a fully started camera.
                mUVCCamera = camera;
            }, 0);
        }

        @Override
        public void onDisconnect(final UsbDevice device, final USBMonitor.UsbControlBlock ctrlBlock) {
            mLogger.info("onDisconnect");
            // Called directly on the monitor's thread, unlike the connect notification, which is
            // posted to the UI thread.
            callbackInterface.onUvcCameraDisConnect();
        }

        @Override
        public void onDettach(final UsbDevice device) {
            mLogger.info("onDettach");
            callbackInterface.onUvcCameraDisConnect();
        }

        @Override
        public void onCancel(final UsbDevice device) {
            mLogger.info("onCancel");
            callbackInterface.onUvcCameraCancel();
        }
    };

    private final IFrameCallback mIFrameCallback = new IFrameCallback() {
        @Override
        public void onFrame(final ByteBuffer frame) {

            ((Buffer) frame).clear();
            byte[] bytes = new byte[frame.capacity()];
            frame.get(bytes);
            // Width and height are passed as constants matching the setPreviewSize calls rather
            // than read from the camera.
            callbackInterface.onPreviewFrame(bytes, 640, 480);
        }
    };

    /**
     * Returns at once if the state is unchanged. Enabling only requests permission; the camera is
     * opened later, in onConnect, once access is granted.
     */
    public void setUvcVideoEnabled(boolean enabled) {
        mLogger.info("mUvcVideoEnabled: " + mUvcVideoEnabled + ", enabled: " + enabled);
        if (enabled == mUvcVideoEnabled) {
            return;
        }
        mUvcVideoEnabled = enabled;
        if (enabled) {
            startPreview();
        } else {
            stopPreview();
        }
    }

    private void stopPreview() {
        mLogger.info("stopPreview");
        releaseCamera();
    }

    private void startPreview() {
        mLogger.info("startPreview");
        UsbDevice usbDevice = getUsbDevice();
        if (usbDevice != null) {
            mUSBMonitor.requestPermission(usbDevice);
        } else {
            // With no matching device, the disconnect callback runs synchronously on the caller's
            // thread.
            callbackInterface.onUvcCameraDisConnect();
        }
    }

    public boolean isUvcVideoEnabled() {
        return mUvcVideoEnabled;
    }

}
