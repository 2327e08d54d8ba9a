/*
 * Sends bitmaps to the remote side as shared content through the RTC engine, one frame per call.
 * Each call queues the pixel copy and the send on the disk I/O executor, so the caller returns at
 * once. The bitmap must stay valid until that task runs. A single process-wide instance, created
 * lazily by the holder class, owns a frame counter that thins out logging.
 */
package com.jalrovik.meetingkit.call.manager.sharecontent;

import android.graphics.Bitmap;
import android.log.L;

import com.jalrovik.base.xyapp.extension.AppExecutors;

import io.jalrovik.rtc.internal.XYRTCEngineEx;

import java.nio.ByteBuffer;

public class ShareImageManager {
    private static final String TAG = "ShareImageManager";

    private ShareImageManager() {
    }

    public static ShareImageManager getInstance() {
        return ShareImageManager.InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final ShareImageManager INSTANCE = new ShareImageManager();
    }

    /**
     * Counts frames the engine accepted without an exception, so frames 0, 10, 20 and so on are
     * logged.
     */
    private long frameCount = 0;

    public void shareBitmap2Remote(Bitmap bitmap) {
        AppExecutors.getInstance().diskIO().execute(() -> {
            // The buffer matches the bitmap's byte count, for example 1280x720 in ARGB_8888 gives
            // 3,686,400 bytes, and it receives the raw pixels in the bitmap's own config.
            ByteBuffer byteBuffer = ByteBuffer.allocate(bitmap.getByteCount());
            bitmap.copyPixelsToBuffer(byteBuffer);
            byte[] byteArray = byteBuffer.array();

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            try {
                XYRTCEngineEx.getInstance().shareContent(byteArray, byteArray.length, width, height, 0, 0);
                // log only every 10th frame
                if (frameCount % 10 == 0) {
                    L.i(TAG, "putContentData2, frameCount : " + frameCount + ", width : " + width + ", height : " + height);
                }
                frameCount++;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // clear only resets position and limit; the array already handed to the engine is left
            // unchanged.
            byteBuffer.clear();
        });
    }
}
