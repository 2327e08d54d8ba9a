/*
 * Captures preview frames from a legacy android.hardware.Camera and pushes each NV21 frame to
 * NativeDataSourceManager under the current sourceId. Callers post requests (requestCamera,
 * releaseCamera, setCameraSize) as messages to CameraHandler, which runs on its own HandlerThread,
 * so opening, reconfiguring and releasing the camera happen one at a time in queue order. A
 * reconnect always opens the camera, applies the preview size and texture, and then queues
 * FILL_BUFFER and START_PREVIEW, so buffers are registered before preview starts. Frames reach
 * onPreviewFrame and are forwarded on a single-thread executor in arrival order, using rotation
 * values computed from the camera facing and the stored orientations.
 */
package camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;

import io.jalrovik.rtc.XYRTCEngine;
import io.jalrovik.rtc.internal.model.Resolution;
import io.jalrovik.rtc.utils.AndroidUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

import app.logging.ExceptionLogger;
import app.logging.StringBuilderUtil;
import app.camera.VideoDumper;
import vulture.module.call.nativemedia.NativeDataSourceManager;

/**
 * Acts as both the preview-frame and error callback of the camera it opens; nearly all fields are
 * public and shared between the handler thread, callers and the frame callback.
 */
public class CameraPreview implements Camera.PreviewCallback, Camera.ErrorCallback {

    public final Logger logger = Logger.getLogger("CameraHolder");

    /**
     * Size bits are distinct powers of two so the supported sizes can be OR-ed into one mask and
     * matched with a bitwise AND in setCameraSize.
     */
    private final int CAMERA_SIZE_UNKNOWN = 1;
    private final int CAMERA_SIZE_QVGA = 1 << 1;
    private final int CAMERA_SIZE_VGA = 1 << 2;
    private final int CAMERA_SIZE_720P = 1 << 3;

    /**
     * Message codes for CameraHandler; requestCamera, releaseCamera and cleanQueue remove only
     * RECONNECT_CAMERA, RELEASE_CAMERA and FILL_BUFFER from the queue.
     */
    private final int FILL_BUFFER = 5;
    private final int START_PREVIEW = 6;
    private final int STOP_PREVIEW = 7;
    private final int CHANGE_CAMERA_SIZE = 9;
    private final int RECONNECT_CAMERA = 0;
    private final int RELEASE_CAMERA = 1;

    /**
     * Requested preview size and frame rate; openCamera passes them back to startFillBuffer on
     * every open, so they also choose the resolutionId for a reconnect.
     */
    public int previewWidth = 1920;
    public int previewHeight = 1080;
    public int frameRate = 15;
    /**
     * Filled from the first camera opened and never refreshed afterwards, then used by
     * getSupportedCameraSizes and getMinMatchSize; until then those two treat the supported sizes
     * as unknown.
     */
    public Camera.Parameters cameraParameters;

    /**
     * Surface.ROTATION_* values; calculateDisplayRotation turns them into the quarter-turn counts
     * held in rotation and screenRotation (0 to 3).
     */
    public volatile int cameraOrientation = Surface.ROTATION_270;
    public volatile int screenOrientation = Surface.ROTATION_270;
    public volatile int rotation = 0;
    public volatile int screenRotation = 0;
    public int captureWidth;
    public int captureHeight;
    /**
     * -1 while no camera is held; RELEASE_CAMERA resets it to -1 and openCamera sets it before
     * Camera.open.
     */
    public volatile int cameraId = -1;
    public volatile String sourceId;
    /**
     * Counts delivered frames only to throttle logging.
     */
    public long frameCount;
    /**
     * Id handed to Resolution.getResolutionFromId; setCameraSize replaces this default.
     */
    public int resolutionId;
    public volatile boolean frontCamera = true;
    public volatile boolean flipEnabled = true;

    /**
     * Held while CameraHandler releases or swaps the camera so that these steps run as one block.
     */
    public final Object lock = new Object();

    public Camera camera;
    public final Context context;

    public final Handler cameraHandler;

    /**
     * Preview target for the camera; frames are read from the preview callback, not from this
     * texture.
     */
    public SurfaceTexture surfaceTexture;
    public final CameraCapture.CameraCallback callback;
    /**
     * One thread, so frames are pushed to the native side in the order they arrived.
     */
    public ExecutorService executor;

    /**
     * Starts the handler thread and executor immediately; every later camera operation depends on
     * them.
     */
    public CameraPreview(Context context, CameraCapture.CameraCallback callback) {
        this.context = context;
        this.callback = callback;

        this.resolutionId = 30;
        HandlerThread cameraHandlerThread = new HandlerThread("CameraHolderThread", Thread.MAX_PRIORITY);
        cameraHandlerThread.start();
        cameraHandler = new CameraHandler(cameraHandlerThread.getLooper());

        executor = Executors.newSingleThreadExecutor();
        initSurfaceTexture();
    }

    /**
     * Runs every camera operation on the looper passed in, one message at a time; the method is
     * also synchronized on the handler instance.
     */
    public class CameraHandler extends Handler {

        public CameraHandler(Looper looper) {
            super(looper);
        }

        @Override
        synchronized public void handleMessage(Message msg) {

            logger.info(String.format(Locale.ENGLISH, "CameraHandler handleMessage %d", msg.what));

            switch (msg.what) {
                // msg.obj carries the boxed camera id posted by requestCamera or setCameraSize.
                case RECONNECT_CAMERA:
                    final int id = (int) msg.obj;

                    // With no camera this only opens; otherwise the old camera's callbacks are
                    // cleared before release so it delivers nothing more, and a new one is opened
                    // under the lock.
                    if (camera == null) {

                        if (!openCamera(id)) {
                            logger.log(Level.SEVERE, "onCameraError: error");
                            return;
                        }
                        logger.info("camera open.");
                    } else {
                        logger.info("before camera reconnect.");
                        synchronized (lock) {
                            camera.setPreviewCallback(null);
                            camera.setErrorCallback(null);
                            camera.stopPreview();
                            camera.release();
                            camera = null;
                            if (!openCamera(id)) {
                                logger.log(Level.SEVERE, "onCameraError: error");
                                return;
                            }
                        }
                        logger.info("after camera reconnect.");
                    }
                    try {
                        // Size comes from resolutionId, which openCamera has just recomputed
                        // through startFillBuffer; a failure here is logged and the message still
                        // goes on to queue buffers and preview.
                        Resolution resolution = Resolution.getResolutionFromId(resolutionId);
                        applyPreviewSize(resolution.getWidth(), resolution.getHeight());

                        logger.info("after camera set param.");
                        camera.setPreviewTexture(surfaceTexture);
                    } catch (Exception e) {
                        e.printStackTrace();
                        logger.log(Level.SEVERE, "onCameraOpen: error when setPreviewTexture");
                    }
                    logger.info("after camera open callback.");

                    // Posted, not called, so they run after this message in queue order;
                    // FILL_BUFFER is queued first so buffers exist before startPreview.
                    sendFillBuffer();
                    sendStartPreview();

                    break;
                // The camera field is set to null even when release throws, and cameraId is reset
                // to -1 whether or not a camera was held.
                case RELEASE_CAMERA:
                    if (camera != null) {
                        synchronized (lock) {
                            logger.info(">>> before camera release.");
                            try {
                                camera.setPreviewCallbackWithBuffer(null);
                                camera.setErrorCallback(null);
                                camera.stopPreview();
                                camera.lock();
                                camera.release();
                                camera = null;
                            } catch (Exception e) {
                                logger.log(Level.SEVERE, "camera release error. ");
                                try {
                                    camera.release();
                                } catch (Exception ignored) {
                                }
                            }
                            camera = null;
                            logger.info(">>> after camera release.");
                        }
                        logger.info("camera released.");

                    }
                    cameraId = -1;
                    break;
                case STOP_PREVIEW:
                    if (camera != null) {
                        camera.stopPreview();
                    }
                    break;
                case FILL_BUFFER:
                    if (camera != null) {
                        try {
                            configurePreviewBuffers();
                        } catch (Exception e) {
                            ExceptionLogger.logException(e, StringBuilderUtil.newBuilder("FILL_BUFFER: "), logger);
                        }
                        camera.setPreviewCallbackWithBuffer(CameraPreview.this);
                    }
                    break;
                // Rotation values are recomputed here because cameraId is now known; while no
                // camera was open, the orientation setters only stored their input.
                case START_PREVIEW:
                    if (camera != null) {
                        try {
                            logger.info("startPreview : ");
                            rotation = calculateDisplayRotation(cameraOrientation) / 90;
                            screenRotation = calculateDisplayRotation(screenOrientation) / 90;

                            Camera.CameraInfo info = new Camera.CameraInfo();
                            Camera.getCameraInfo(cameraId, info);
                            frontCamera = (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);

                            // Display orientation stays 0; the frame rotation is instead passed to
                            // the native side as rotation and screenRotation.
                            camera.setDisplayOrientation(0);
                            camera.startPreview();
                        } catch (Exception e) {
                            logger.log(Level.SEVERE, "StartPreview fail:" + e);
                        }
                    }
                    break;
                // arg1 and arg2 are width and height; this branch changes only the preview size
                // and leaves captureWidth and captureHeight unchanged.
                case CHANGE_CAMERA_SIZE:
                    if (camera != null) {
                        Camera.Parameters parameters  = camera.getParameters();
                        parameters.setPreviewSize(msg.arg1, msg.arg2);
                        camera.setParameters(parameters);
                    }
                    break;
                default:
                    break;
            }

            logger.info(String.format(Locale.ENGLISH, "CameraHandler handleMessage %d done", msg.what));
        }
    }

    /**
     * Releases a camera still held when the object is collected.
     */
    @Override
    public void finalize() throws Throwable {
        if (camera != null) {
            camera.release();
            camera = null;
        }
        super.finalize();
    }

    /**
     * Does nothing but log when no callback was supplied; otherwise it queues a release and
     * reports the three known error codes by name, and any other code produces no event.
     */
    @Override
    public void onError(int error, Camera camera) {
        logger.log(Level.SEVERE, "onError error: " + error + ",camera: " + camera);

        if(callback != null) {
            releaseCamera();

            if (error == android.hardware.Camera.CAMERA_ERROR_UNKNOWN) {
                callback.onCameraEvent(cameraId, "CAMERA_ERROR_UNKNOWN");
            }
            if (error == android.hardware.Camera.CAMERA_ERROR_EVICTED) {
                callback.onCameraEvent(cameraId, "CAMERA_ERROR_EVICTED");
            }
            if (error == android.hardware.Camera.CAMERA_ERROR_SERVER_DIED) {
                callback.onCameraEvent(cameraId, "CAMERA_ERROR_SERVER_DIED");
            }
        }
    }

    /**
     * The first 500 frames are logged every 20th frame and later ones every 100th, e.g. frames 0,
     * 20, …, 480, then 500, 600 and so on.
     */
    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        if (frameCount % 20 == 0 && frameCount < 500) {
            logger.info(StringBuilderUtil.newBuilder("putVideoData, frameCount : ").append(frameCount)
                    .append(", sourceId : ").append(sourceId)
                    .append(", data.length : ").append(data != null ? data.length : 0)
                    .append(", rotation : ").append(rotation)
                    .append(", mScreenRotation : ").append(screenRotation)
                    .append(", captureWidth : ").append(captureWidth)
                    .append(", captureHeight : ").append(captureHeight)
                    .append(", mCameraId : ").append(cameraId)
                    .append(",mFlipFrontCamera:").append(flipEnabled)
                    .toString());
        } else if (frameCount % 100 == 0) {
            logger.info(StringBuilderUtil.newBuilder("putVideoData, frameCount : ").append(frameCount)
                    .append(", sourceId : ").append(sourceId)
                    .append(", data.length : ").append(data != null ? data.length : 0)
                    .append(", rotation : ").append(rotation)
                    .append(", mScreenRotation : ").append(screenRotation)
                    .append(", captureWidth : ").append(captureWidth)
                    .append(", captureHeight : ").append(captureHeight)
                    .append(", mCameraId : ").append(cameraId)
                    .append(",mFlipFrontCamera:").append(flipEnabled)
                    .toString());
        }
        frameCount++;
        if(VideoDumper.getInstance().isEnabled()) {
            final byte[] dumpData = data != null ? data.clone() : null;
            AsyncTask.THREAD_POOL_EXECUTOR.execute(()
                    -> VideoDumper.getInstance().writeFrame(dumpData));
        }

        // Forwarding runs off the camera thread; the frame length passed is width times height
        // times 3/2, the NV21 size, e.g. 1920x1080 gives 3110400 bytes.
        executor.execute (() -> {
            // A null or empty sourceId falls back to the fixed preview id, so frames are still
            // delivered after stopFillBuffer.
            final String id = !TextUtils.isEmpty(sourceId) ? sourceId : "LocalPreviewID";

            // The engine's feature check picks the entry point, and both receive the same
            // arguments; mirroring applies only to a front camera when flipEnabled is set.
            if (XYRTCEngine.getInstance().isSupportMediaFun("VIRTUAL_BG")) {
                NativeDataSourceManager.putVideoSrcData2(id, data, captureWidth * captureHeight * 3 / 2, captureWidth, captureHeight, rotation, screenRotation, ((frontCamera && flipEnabled)));
            } else {
                NativeDataSourceManager.putVideoData2(id, data, captureWidth * captureHeight * 3 / 2, captureWidth, captureHeight, rotation, screenRotation, ((frontCamera && flipEnabled)));
            }

            // With setPreviewCallbackWithBuffer the camera fills only buffers that have been queued,
            // so each buffer is handed back once forwarded to keep frames coming.
            synchronized (lock) {
                if (this.camera != null) {
                    this.camera.addCallbackBuffer(data);
                }
            }
        });
    }

    /**
     * setCameraSize runs before the new size is stored, so a reconnect it posts is handled later
     * on the handler thread, which then reads the stored values through openCamera.
     */
    public void startFillBuffer(String sourceId, int width, int height, int frameRate) {
        logger.info("startFillBuffer, sourceId:" + sourceId + ", width: " + width + ", height: " + height);
        this.sourceId = sourceId;
        setCameraSize(width, height);
        this.frameRate = frameRate;
        this.previewWidth = width;
        this.previewHeight = height;
    }

    /**
     * Clearing sourceId makes later frames use the fallback id instead of stopping delivery.
     */
    public void stopFillBuffer() {
        this.sourceId  = null;
        logger.info(StringBuilderUtil.newBuilder("stopFillBuffer, sourceId:").append(sourceId).toString());
    }

    /**
     * Pending open, release and buffer messages are dropped first, so the newest request wins;
     * queued START_PREVIEW, STOP_PREVIEW and size messages stay.
     */
    synchronized public void requestCamera(int cameraId) {
        logger.info(">> requestCamera Enter");
        cleanQueue();
        cameraHandler.sendMessage(cameraHandler.obtainMessage(RECONNECT_CAMERA, cameraId));
        logger.info("<< requestCamera Exit");
    }

    /**
     * Stores the orientation and recomputes rotation only while a camera exists; otherwise
     * START_PREVIEW computes it.
     */
    public void setCameraOrientation(int cameraOrientation) {
        logger.info("setCameraOrientation orientation: " + cameraOrientation);
        this.cameraOrientation = cameraOrientation;
        if(this.camera != null) {
            rotation = calculateDisplayRotation(this.cameraOrientation) / 90;
        }
    }

    public void setScreenOrientation(int screenOrientation) {
        logger.info("setScreenOrientation orientation: " + screenOrientation);
        this.screenOrientation = screenOrientation;
        if(this.camera != null) {
            screenRotation = calculateDisplayRotation(this.screenOrientation) / 90;
        }
    }

    /**
     * Generates one GL texture name and wraps it in the SurfaceTexture given to setPreviewTexture.
     */
    public final void initSurfaceTexture() {
        int surfaceTextureID[] = new int[1];
        GLES20.glGenTextures(1, surfaceTextureID, 0);
        GLES20.glClearColor(0.5f, 0.5f, 0.5f, 1.0f);

        surfaceTexture = new SurfaceTexture(surfaceTextureID[0]);
    }

    public boolean isFlipped() {
        return flipEnabled;
    }

    /**
     * Only posts RELEASE_CAMERA after clearing pending requests, so the camera is still held when
     * this returns.
     */
    synchronized public void releaseCamera() {
        logger.info(">> releaseCamera Enter");
        cleanQueue();
        cameraHandler.sendEmptyMessage(RELEASE_CAMERA);
        logger.info("<< releaseCamera Exit");
    }

    public final void sendStartPreview() { cameraHandler.sendEmptyMessage(START_PREVIEW); }

    public void destroy() {
        logger.info("destroy");
        stopFillBuffer();
        releaseCamera();
        cameraHandler.post(() -> {
            executor.shutdown();
            surfaceTexture.release();
        });
        cameraHandler.getLooper().quitSafely();
    }

    public final void cleanQueue() {
        logger.info("cleanQueue");
        cameraHandler.removeMessages(RECONNECT_CAMERA);
        cameraHandler.removeMessages(RELEASE_CAMERA);
        cameraHandler.removeMessages(FILL_BUFFER);
    }

    /**
     * Picks resolutionId from the request and the supported sizes, and posts a reconnect only when
     * a camera is open and the id changed.
     */
    public final int setCameraSize(int width, int height) {
        logger.info("Enter setCameraSize(),  width is : " + width + "height is: " + height);

        int previousResolutionId = resolutionId;
        int nRequestCameraSize = getResolutionMask(width, height);
        // Equals 2×request−1, setting the request bit and every lower bit; e.g. VGA 4 gives 7,
        // meaning QVGA, VGA and UNKNOWN are acceptable.
        int nAcceptableCameraSize = (nRequestCameraSize + (nRequestCameraSize - 1));
        int nSupportedCameraSize = getSupportedCameraSizes();
        // Example: request 1280x720 gives acceptable 7, and supported sizes 1920x1080 plus 640x480
        // give 1|8|2 = 11, so the match is 3 and the QVGA branch sets resolutionId 7. The UNKNOWN
        // bit is always present, so the result is at least 1.
        int nMatchResult = (nAcceptableCameraSize & nSupportedCameraSize);
        logger.info("setCameraSize, nRequestCameraSize : " + nRequestCameraSize + ", nAcceptableCameraSize : " + nAcceptableCameraSize + ", nSupportedCameraSize : " + nSupportedCameraSize + ", nMatchResult ：" + nMatchResult);
        if (nMatchResult >= CAMERA_SIZE_720P) {
            resolutionId = 30;
            logger.info("setCameraSize(),  1080p is selected");
        } else if (nMatchResult >= CAMERA_SIZE_VGA) {
            resolutionId = 18;
            logger.info("setCameraSize(),  720p is selected");
        } else if (nMatchResult >= CAMERA_SIZE_QVGA) {
            resolutionId = 7;
            logger.info("setCameraSize(),  VGA is selected");
        } else {
            resolutionId = 8;
            logger.info("setCameraSize(),  QVGA is selected");
        }

        if (camera != null && previousResolutionId != resolutionId) {
            logger.info("camera has opened, current resolution: " + previousResolutionId + ", need to reopen it to apply the new resolution: " + resolutionId);
            cameraHandler.sendMessage(cameraHandler.obtainMessage(RECONNECT_CAMERA, cameraId));
        }

        return resolutionId;
    }

    /**
     * Returns false on any failure, including missing permission, after clearing the local preview
     * pool, queueing a release and reporting the exception message (e.g.
     * "CAMERA_ERROR_PERMISSION") with cameraId.
     */
    public final boolean openCamera(int id) {
        try {
            if (!AndroidUtils.checkCameraPermission(context)) {
                throw new Exception("CAMERA_ERROR_PERMISSION");
            }

            cameraId = id;
            camera = Camera.open(cameraId);
            if (cameraParameters == null) {
                cameraParameters = camera.getParameters();
            }

            // The camera field is already set here, so if the stored size maps to a different
            // resolutionId, setCameraSize posts another RECONNECT_CAMERA.
            startFillBuffer(sourceId, previewWidth, previewHeight, frameRate);
            camera.setErrorCallback(this);
            if (callback != null) {
                callback.onCameraEvent(cameraId);
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Camera open error", e);
            NativeDataSourceManager.clearLocalPreviewPool();
            releaseCamera();
            if (callback != null) {
                callback.onCameraEvent(cameraId, e.getMessage());
            }
            return false;
        }

        return true;
    }

    /**
     * Thresholds are checked from the largest down and both dimensions must reach them, e.g.
     * 1920x720 gives CAMERA_SIZE_VGA.
     */
    public final int getResolutionMask(int width, int height) {
        if (width >= 1920 && height >= 1080) {
            return CAMERA_SIZE_720P;
        } else if (width >= 1280 && height >= 720) {
            return CAMERA_SIZE_VGA;
        } else if (width >= 640 && height >= 360) {
            return CAMERA_SIZE_QVGA;
        }
        return CAMERA_SIZE_UNKNOWN;
    }

    /**
     * Only exact sizes 1920x1080, 1280x720 and 640x480 set bits; CAMERA_SIZE_UNKNOWN is always
     * set, so the result is 1 when nothing matches or parameters are absent.
     */
    public final int getSupportedCameraSizes() {
        int nCameraSize = CAMERA_SIZE_UNKNOWN;
        if (cameraParameters != null) {
            List<Camera.Size> szList = cameraParameters.getSupportedPreviewSizes();
            if (null == szList) {
                return nCameraSize;
            }
            ListIterator<Camera.Size> szIter = szList.listIterator();
            while (szIter.hasNext()) {
                Camera.Size sz = szIter.next();
                if (sz.width == 1920 && sz.height == 1080) {
                    nCameraSize |= CAMERA_SIZE_720P;
                } else if (sz.width == 1280 && sz.height == 720) {
                    nCameraSize |= CAMERA_SIZE_VGA;
                } else if (sz.width == 640 && sz.height == 480) {
                    nCameraSize |= CAMERA_SIZE_QVGA;
                }
            }
        }
        logger.info("Got Supported camera size: " + nCameraSize);
        return nCameraSize;
    }

    public final void sendFillBuffer() {
        cameraHandler.sendEmptyMessage(FILL_BUFFER);
    }

    /**
     * Requests the given size in NV21 with continuous-video focus when those are offered; if
     * setParameters throws, it retries recursively with the size from getMinMatchSize.
     */
    public final void applyPreviewSize(int expWidth, int expHeight) {

        // The Size object only carries the dimensions; captureWidth and captureHeight are set
        // before setParameters, so they hold the requested size even if the camera rejects it.
        final Camera.Size size = this.camera.new Size(expWidth, expHeight);
        this.captureWidth = size.width;
        this.captureHeight = size.height;

        Camera.Parameters parameters = this.camera.getParameters();
        parameters.setPreviewSize(this.captureWidth, this.captureHeight);

        List<Integer> supportedImageFormats = Collections.emptyList();
        try {
            supportedImageFormats = parameters.getSupportedPreviewFormats();
        } catch (Exception ex) {
            logger.log(Level.SEVERE, StringBuilderUtil.newBuilder("Camera get supported preview formats error , ").append(ex.getMessage()).toString());
        }
        // If the formats query threw, the list stays empty and NV21 is not set.
        if (supportedImageFormats.contains(ImageFormat.NV21)) {
            parameters.setPreviewFormat(ImageFormat.NV21);
        } else {
            logger.log(Level.SEVERE, "preview format unspported!");
        }

        // Choose a focus mode
        List<String> supportedFocusModes = parameters.getSupportedFocusModes();
        if (supportedFocusModes != null && supportedFocusModes.size() > 0) {
            for (String mode : supportedFocusModes) {
                if (mode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    parameters.setFocusMode(mode);
                    break;
                }
            }
        }

        try {
            this.camera.setParameters(parameters);
        } catch (Exception ex) {
            logger.log(Level.SEVERE, StringBuilderUtil.newBuilder("CameraHolder setParameter exception, mResolution = ").append(resolutionId).toString());
            logger.log(Level.SEVERE, StringBuilderUtil.newBuilder("androidruntime: ").append(ex.getLocalizedMessage()).toString());

            // Fall back to the smallest supported size that covers the current resolution
            Camera.Size ms = getMinMatchSize(this.captureWidth, this.captureHeight);
            if (ms != null && (ms.width != this.captureWidth || ms.height != this.captureHeight)) {
                logger.info(StringBuilderUtil.newBuilder("getMinMatchSize success, width = ").append(ms.width).append(" height = ").append(ms.height).toString());
                applyPreviewSize(ms.width, ms.height);
            } else {
                logger.log(Level.SEVERE, "getMinMatchSize failed");
            }
        }
    }

    /**
     * Sorts the cached supported sizes in place by area and returns the first whose width and
     * height both reach the Resolution of the current resolutionId; null when parameters are
     * absent or no size is large enough.
     */
    public final Camera.Size getMinMatchSize(int nWidth, int nHeight) {
        if (cameraParameters != null) {
            List<Camera.Size> szList = cameraParameters.getSupportedPreviewSizes();
            Collections.sort(szList, new Comparator<Camera.Size>() {
                @Override
                public int compare(Camera.Size lhs, Camera.Size rhs) {
                    return lhs.width * lhs.height - rhs.width * rhs.height;
                }
            });

            Resolution resolution = Resolution.getResolutionFromId(resolutionId);
            ListIterator<Camera.Size> szIter = szList.listIterator();
            while (szIter.hasNext()) {
                Camera.Size sz = szIter.next();
                if (sz.width >= resolution.getWidth() && sz.height >= resolution.getHeight()) {
                    return sz;
                }
            }
        }

        return null;
    }

    /**
     * Combines the camera's mounting orientation with the degrees from orientationToDegrees,
     * adding them for a front camera and subtracting for a back one. Example: front with
     * info.orientation 270 and ROTATION_270 gives (270+0)%360 = 270; back with 90 and ROTATION_0
     * gives (360−90+90)%360 = 0.
     */
    public final int calculateDisplayRotation(int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        try {
            // If getCameraInfo throws, info keeps its default field values and the result is
            // computed from those.
            Camera.getCameraInfo(this.cameraId, info);
        } catch (RuntimeException rte){
            rte.printStackTrace();
            logger.info("Get camera info error: " + rte);
        }

        int degrees = orientationToDegrees(orientation);
        logger.info(StringBuilderUtil.newBuilder("CameraInfo.orientation: ").append(info.orientation)
                .append(", degrees: ")
                .append(degrees)
                .toString());

        int result = 0;

        // A facing that is neither front nor back leaves the result at 0.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;  // compensate the mirror
        } else if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) { // back-facing
            result = (360 - degrees + info.orientation) % 360;
        }
        return result;
    }

    /**
     * Falls back to the resolution size and NV21 when the parameters report none; the computed
     * byte size is only logged, and two buffers of the fixed size are queued.
     */
    public final void configurePreviewBuffers() {

        Camera.Parameters parameters = this.camera.getParameters();
        Camera.Size size = parameters.getPreviewSize();

        if (size == null) {
            Resolution resolution = Resolution.getResolutionFromId(this.resolutionId);
            size = this.camera.new Size(resolution.getWidth(), resolution.getHeight());
        }

        int imageFormat = parameters.getPreviewFormat();

        if (imageFormat == ImageFormat.UNKNOWN) {
            imageFormat = ImageFormat.NV21;
        }

        int previewFrameBufCount = 2;
        int mPreviewFrameBufferBytesSize = (size.width * size.height * ImageFormat.getBitsPerPixel(imageFormat)) / 8;

        logger.info(String.format(Locale.ENGLISH, "frame format is %d, width is %d, height is %d, buf size is %d",
                imageFormat, size.width, size.height, mPreviewFrameBufferBytesSize));

        // Buffers are sized for a 1920x1080 NV21 frame
        for (int i = 0; i < previewFrameBufCount; ++i) {
            camera.addCallbackBuffer(new byte[3110400]);
        }

        // The FILL_BUFFER branch registers this callback again even if this method threw.
        camera.setPreviewCallbackWithBuffer(this);
    }

    /**
     * Takes effect from the next frame, since onPreviewFrame reads the flag each time.
     */
    public void setFlip(boolean enabled) {
        this.flipEnabled = enabled;
    }


    /**
     * Each case is shifted by a quarter turn: ROTATION_0 gives 90, ROTATION_90 gives 180,
     * ROTATION_180 gives 270, and ROTATION_270 or any other value gives 0.
     */
    public final int orientationToDegrees(int surfaceOrientation) {

        int degrees = 0;
        switch (surfaceOrientation) {
            case Surface.ROTATION_0:
                degrees = 90;
                break;
            case Surface.ROTATION_90:
                degrees = 180;
                break;
            case Surface.ROTATION_180:
                degrees = 270;
                break;
        }

        return degrees;
    }
}
