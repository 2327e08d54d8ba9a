/*
 * Captures the screen through a media projection into an RGBA ImageReader and hands the newest
 * frame's bytes to a registered ImageReaderCallBack. A bound caller launches captureIntent(),
 * passes the result to onActivityResult, and startRecord builds the virtual display. Frames arrive
 * on serviceHandler and are copied into lastData. A self-repeating handler message then redelivers
 * that buffer every 100 ms until a newer frame replaces it. The same handler checks the
 * configuration orientation and rebuilds the reader at the new real screen size when it changes,
 * and stopRecord releases the projection, reader and display and clears the handler.
 */
package com.norrezo.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.log.L;
import android.log.LogSettings;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;

import com.norrezo.RecordCallBack;
import com.jalrovik.base.uikit.utils.DeviceUtis;
import com.jalrovik.base.xyapp.file.FileUtils;
import com.jalrovik.meetingkit.distribution.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.UUID;

public class XYRecordService extends IntentService {
    private static final String TAG = "XYRecordService";

    public static final int RECORD_REQUEST_CODE = 101;
    public static final int NOTIFICATION_RECORD_ID = 48;
    private static final String CHANNEL_ID_IN_CALL = "JALROVIK_IN_CALL";
    /**
     * Handler message that delivers lastData to readerCallBack, carrying pixelStride in arg1 and
     * rowStride in arg2.
     */
    private static final int CALL_BACK_MSG_ID = 1;
    private static final String SHARE_SCREENSHOT = "/share_screenshot.jpg";
    /**
     * Handler message that runs checkOrientationChanged; it is posted both by the sensor listener
     * and after every frame delivery.
     */
    private static final int MSG_ORIENTATION_CHANGED = 4;

    private MediaProjectionManager mediaProjectionManager;
    private MediaProjection mediaProjection;
    private VirtualDisplay virtualDisplay;
    private Surface mSurface;
    /**
     * These defaults are overwritten with the real display metrics on every createVirtualDisplay,
     * and that size is what the callback receives.
     */
    private int width = 1920;
    private int height = 1080;
    /**
     * Configuration orientation at the last display build, compared against the current one to
     * decide whether to rebuild.
     */
    private int screenOrientation;

    private NotificationManager notificationManager;
    private OrientationEventListener orientationListener;

    /**
     * Set true only after the first createVirtualDisplay succeeds, and from then on it makes
     * createVirtualDisplay resize the existing display instead of creating another.
     */
    private boolean isRunning;
    private ImageReaderCallBack readerCallBack;
    private ImageReader imageReader;
    /**
     * Latest copied frame. It is null until a frame passes the discard step, and again after a
     * rebuild or stop, which makes the handler skip delivery.
     */
    private byte[] lastData;
    /**
     * Base time for the one-off screenshot in dumpImage, reset with every reader rebuild.
     */
    private long startTime;
    /**
     * Frames seen since the reader was built; values 0 and 1 mark frames that are discarded.
     */
    private long recordFrames;
    private int dpi;

    private ServiceHandler serviceHandler;

    public XYRecordService() {
        super("XYRecordService");
    }

    public class XYRecordBinder extends Binder {
        public XYRecordService getXYRecordService() {
            return XYRecordService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new XYRecordBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        L.i(TAG, "onStartCommand Build.VERSION.SDK_INT=" + Build.VERSION.SDK_INT);
        return START_STICKY;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }

    /**
     * Requires onCreate to have set mediaProjectionManager and expects the result of
     * captureIntent(). The callback fires whether or not recording was started, even when
     * startRecord returned early.
     */
    public void onActivityResult(int resultCode, Intent data, boolean startShare, RecordCallBack callBack) {
        mediaProjection = mediaProjectionManager.getMediaProjection(resultCode, data);
        if (startShare) {
            startRecord();
        }
        if (callBack != null) {
            callBack.onStartShare();
        }
    }

    public MediaProjection getMediaProjection() {
        return mediaProjection;
    }

    public Intent captureIntent() {
        return mediaProjectionManager.createScreenCaptureIntent();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        L.i(TAG, "onCreate");

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        serviceHandler = new ServiceHandler(this);

        // Each sensor event schedules a check 100 ms later, and the first check to run removes the
        // other queued ones, so a burst of events yields one comparison.
        orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                serviceHandler.sendEmptyMessageDelayed(MSG_ORIENTATION_CHANGED, 100);
            }
        };
        orientationListener.enable();

        // From O the service goes foreground with the share notification; below O it only posts
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(NOTIFICATION_RECORD_ID, getScreenShareNotification(this));
        } else {
            notificationManager.notify(NOTIFICATION_RECORD_ID, getScreenShareNotification(this));
        }

        mediaProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
    }

    public Notification getScreenShareNotification(Context context) {
        Intent mainIntent = new Intent(context, XYRecordService.class);
        PendingIntent pendingIntent;
        // A random request code keeps each PendingIntent distinct, and from S an explicit
        // mutability flag is mandatory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getService(context, UUID.randomUUID().hashCode(), mainIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getService(context, UUID.randomUUID().hashCode(), mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return new NotificationCompat.Builder(context, getChannelId(context))
                .setSmallIcon(DeviceUtis.getAppIcon(context))
                .setDefaults(0)
                .setSound(null)
                .setVibrate(new long[]{0})
                .setContentTitle(DeviceUtis.getAppName(context))
                .setContentText(context.getString(R.string.xy_state_in_meeting_share_screen))
                .setContentIntent(pendingIntent)
                .build();
    }

    /**
     * Registers the channel on every call under the same fixed id; below O no channel exists and
     * only the id is returned.
     */
    private String getChannelId(Context context) {
        String channelId = CHANNEL_ID_IN_CALL;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, context.getResources().getString(R.string.xy_string_share_screen_tip), NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(String.format(context.getString(R.string.xy_state_in_meeting_share_screen_name), DeviceUtis.getAppName(context)));
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setVibrationPattern(new long[]{0});
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
        }
        return channelId;
    }

    /**
     * Compares the configuration orientation, not the raw sensor angle, so small tilts cause no
     * rebuild; the display is rebuilt only while recording.
     */
    private void checkOrientationChanged() {
        serviceHandler.removeMessages(MSG_ORIENTATION_CHANGED);
        if (screenOrientation != getResources().getConfiguration().orientation) {
            L.i(TAG, "onOrientationChanged, orientation : " + screenOrientation);
            if(isRunning()){
                createVirtualDisplay();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.i(TAG, "onDestroy");
        mediaProjectionManager = null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        onDestroy();
        return super.onUnbind(intent);
    }

    /**
     * Undoes whichever notification path onCreate took for this SDK level.
     */
    private void hideRecordNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        } else {
            notificationManager.cancel(NOTIFICATION_RECORD_ID);
        }
    }

    public boolean isRunning() {
        return isRunning;
    }

    /**
     * Needs mediaProjection from onActivityResult and does nothing while already running. If the
     * build throws, isRunning stays false and a later call tries again.
     */
    public void startRecord() {
        L.i(TAG, "startRecord, isRunning : " + isRunning);
        if (mediaProjection == null || isRunning) {
            return;
        }
        if (serviceHandler == null) {
            serviceHandler = new ServiceHandler(this);
            orientationListener.enable();
        }
        try {
            createVirtualDisplay();
            isRunning = true;
        } catch (Exception e) {
            L.i(TAG, "createVirtualDisplay failure : " + e.getMessage());
        }
    }

    /**
     * Clearing the handler first drops queued deliveries and orientation checks, and handleMessage
     * ignores anything still in flight because serviceHandler is null. The callback is cleared
     * too, so it must be set again before a later capture.
     */
    public void stopRecord() {
        L.i(TAG, "stopRecord, isRunning : " + isRunning);

        if (serviceHandler != null) {
            serviceHandler.removeCallbacksAndMessages(null);
            serviceHandler = null;
        }

        if (mediaProjection != null) {
            mediaProjection.stop();
            mediaProjection = null;
        }
        orientationListener.disable();

        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }

        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }

        isRunning = false;
        lastData = null;
        recordFrames = 0;
        readerCallBack = null;
        hideRecordNotification();
    }

    /**
     * Holds the service weakly; apart from the null check in onPaused, its overrides only call the
     * superclass.
     */
    private static class VirtualDisplayCallback extends VirtualDisplay.Callback {
        private final WeakReference<XYRecordService> xyRecordServiceRef;

        public VirtualDisplayCallback(XYRecordService service) {
            xyRecordServiceRef = new WeakReference<>(service);
        }

        @Override
        public void onPaused() {
            super.onPaused();
            XYRecordService service = xyRecordServiceRef.get();
            if (service == null) {
                return;
            }
        }

        @Override
        public void onResumed() {
            super.onResumed();
        }

        @Override
        public void onStopped() {
            super.onStopped();
        }
    }

    /**
     * Holds the service weakly and forwards each available image to outputImageReader on the
     * serviceHandler looper it was registered with.
     */
    private static class ImageAvailableListener implements ImageReader.OnImageAvailableListener {
        private WeakReference<XYRecordService> xyRecordServiceRef;

        public ImageAvailableListener(XYRecordService xyRecordService) {
            xyRecordServiceRef = new WeakReference<>(xyRecordService);
        }

        @Override
        public void onImageAvailable(ImageReader reader) {
            XYRecordService xyRecordService = xyRecordServiceRef.get();
            if (xyRecordService == null) {
                return;
            }
            xyRecordService.outputImageReader(reader);
        }
    }

    /**
     * Drops any pending delivery and the stale frame, whose size no longer matches, before
     * replacing the reader.
     */
    private void createVirtualDisplay() {
        serviceHandler.removeMessages(CALL_BACK_MSG_ID);
        lastData = null;

        if (imageReader != null) {
            imageReader.close();
        }

        WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        // Casts the density scale factor, not densityDpi, so a density of 2.75 gives a dpi
        // argument of 2.
        dpi = (int) metrics.density;
        screenOrientation = getResources().getConfiguration().orientation;
        L.i(TAG, "computeCaptureSize, width : " + width + ", height : " + height);
        // Up to three images can be held, and acquireLatestImage in outputImageReader skips older
        // ones so only the newest is copied.
        imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 3);
        mSurface = imageReader.getSurface();
        imageReader.setOnImageAvailableListener(new ImageAvailableListener(this), serviceHandler);
        startTime = System.currentTimeMillis();
        // Resetting the counter makes the first two frames at the new size be discarded as well.
        recordFrames = 0;

        // While running, the existing display is resized and pointed at the new reader's surface
        // rather than creating a second display from the projection.
        if (isRunning()) {
            virtualDisplay.resize(width, height, dpi);
            virtualDisplay.setSurface(mSurface);
            return;
        }

        // AUTO_MIRROR makes the virtual display mirror the default display's content into the
        // reader surface.
        virtualDisplay = mediaProjection.createVirtualDisplay("MainScreen", width,
                height, dpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                mSurface, new VirtualDisplayCallback(this), serviceHandler);
    }

    private void outputImageReader(ImageReader reader) {
        Image image = null;
        try {
            image = reader.acquireLatestImage();
            if (image == null || image.getPlanes() == null || image.getPlanes()[0].getBuffer() == null) {
                return;
            }

            // A fresh frame cancels the pending redelivery so only one repeat loop runs, restarted
            // below with this frame's strides.
            serviceHandler.removeMessages(CALL_BACK_MSG_ID);

            Image.Plane[] planes = image.getPlanes();
            final Image.Plane plane = planes[0];
            ByteBuffer buffer = plane.getBuffer();
            int pixelStride = plane.getPixelStride();
            int rowStride = plane.getRowStride();

            // Post-increment means counts 0 and 1 are dropped and the third frame, seen at count
            // 2, is the first kept.
            if (recordFrames++ <= 1) {
                image.close();
                L.i(TAG, "Discard the first two frame because of width & height & stride maybe not matched, width : " + width + ", height : " + height + ", rowStride : " + rowStride);
                return;
            }

            dumpImage(image);
            buffer.rewind();

            // copy the pixels so the image can be closed
            byte[] data = new byte[buffer.capacity()];
            buffer.get(data);

            // lastData is written and read on the same handler looper, so the delivery case never
            // sees a half-updated frame.
            lastData = data;
            image.close();

            serviceHandler.sendMessage(serviceHandler.obtainMessage(CALL_BACK_MSG_ID, pixelStride, rowStride));
        } catch (Exception e) {
            L.i(TAG, e.getMessage());
            if (image != null) {
                image.close();
            }
        }
    }

    /**
     * Saves at most one screenshot per reader build, on the first kept frame arriving more than 5
     * s after startTime.
     */
    private void dumpImage(Image image) {
        // save one screenshot 5 seconds after capture starts
        if (startTime + 5000L < System.currentTimeMillis()) {
            final Image.Plane[] planes = image.getPlanes();
            final ByteBuffer buffer = planes[0].getBuffer();
            int width = image.getWidth();
            int height = image.getHeight();
            int pixelStride = planes[0].getPixelStride();
            int rowStride = planes[0].getRowStride();
            // Padding bytes at the end of each row. With width 1080, pixelStride 4 and rowStride
            // 4352, rowPadding is 32, so the bitmap is 1088 pixels wide and then cropped back to
            // 1080.
            int rowPadding = rowStride - pixelStride * width;
            // create bitmap
            Bitmap bmp = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
            bmp.copyPixelsFromBuffer(buffer);
            Bitmap finalBmp = Bitmap.createBitmap(bmp, 0, 0, width, height);
            saveBmp(finalBmp);
            if (finalBmp != null) {
                finalBmp.recycle();
            }
            if (bmp != null) {
                bmp.recycle();
            }
            // Pushing startTime a day ahead stops further dumps until createVirtualDisplay resets
            // it.
            startTime += 86400000L;
        }
    }

    /**
     * Replaces the screenshot file in the log folder with a quality-100 JPEG; any failure is
     * printed and otherwise ignored.
     */
    private void saveBmp(Bitmap bmp) {
        try {
            boolean success = FileUtils.createFileWithDeleteExists(LogSettings.getLogFolderPath() + SHARE_SCREENSHOT);
            if (success) {
                File file = new File(LogSettings.getLogFolderPath() + SHARE_SCREENSHOT);
                L.i(TAG, "file : " + file);
                FileOutputStream out = new FileOutputStream(file);
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The value may be null. Delivery checks for it each time, and stopRecord clears it.
     */
    public void setReaderCallBack(ImageReaderCallBack readerCallBack) {
        this.readerCallBack = readerCallBack;
    }

    public ImageReaderCallBack getReaderCallBack() {
        return readerCallBack;
    }

    /**
     * Created in onCreate, so it runs on that thread's looper. It holds the service weakly so
     * queued messages do not keep the service alive.
     */
    private static class ServiceHandler extends Handler {
        private WeakReference<XYRecordService> serviceWeakReference;

        ServiceHandler(XYRecordService service) {
            serviceWeakReference = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Stops processing when the service has been collected or stopRecord has cleared
            // serviceHandler, so stale messages end the delivery loop.
            if (serviceWeakReference.get() == null || serviceWeakReference.get().serviceHandler == null) {
                return;
            }
            XYRecordService service = serviceWeakReference.get();
            switch (msg.what) {
                case CALL_BACK_MSG_ID:
                    if (service.lastData == null || service.readerCallBack == null) {
                        return;
                    }
                    service.readerCallBack.callBack(service.lastData, service.width, service.height, msg.arg1, msg.arg2);
                    // Redelivers the same buffer after 100 ms with the same strides, so the
                    // consumer keeps receiving frames while the screen is static.
                    service.serviceHandler.sendMessageDelayed(service.serviceHandler.obtainMessage(CALL_BACK_MSG_ID, msg.arg1, msg.arg2), 100);
                    // Also polls orientation 200 ms after each delivery, so size changes are
                    // caught even without sensor events.
                    service.serviceHandler.sendEmptyMessageDelayed(MSG_ORIENTATION_CHANGED, 200);
                    break;
                case MSG_ORIENTATION_CHANGED:
                    service.checkOrientationChanged();
                    break;
                default:
                    L.i(TAG, "not handle msg:" + msg.what);
                    break;
            }
        }
    }
}
