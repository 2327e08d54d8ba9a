/*
 * Loads gallery pictures by their MediaStore id into image views: a thumbnail is read on a worker
 * thread, turned upright by the stored orientation, kept in a memory cache and shown if the view
 * still asks for that picture.
 */
package com.jalrovik.base.xyapp.imagecache;

import android.app.Activity;
import android.content.ContentUris;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.LruCache;
import android.util.Size;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DatabaseImageLoader {

    /**
     * The requested thumbnail size, 256 by 256 px.
     */
    private static final int THUMBNAIL_SIZE = 256;

    private final Activity activity;
    /**
     * Two worker threads, so at most two thumbnails load at once.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    /**
     * The budget is 8 MiB counted in bitmap bytes: a 256 x 256 ARGB_8888 thumbnail is 262144
     * bytes, so about 32 fit.
     */
    private final LruCache<Integer, Bitmap> cache = new LruCache<Integer, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(Integer key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public DatabaseImageLoader(Activity activity) {
        this.activity = activity;
    }

    public void loadImage(final int id, final ImageView imageView, final int orientation) {
        // The tag is set before anything else so the later callback can tell whether the view
        // still wants this id.
        imageView.setTag(id);
        Bitmap cached = cache.get(id);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        // Cleared so a reused view doesn't show its previous picture while this one loads.
        imageView.setImageDrawable(null);
        executor.execute(() -> {
            Bitmap bitmap = loadThumbnail(id, orientation);
            // A failed load is not cached, so the next call for this id tries again, and the view
            // stays empty.
            if (bitmap == null) {
                return;
            }
            cache.put(id, bitmap);
            activity.runOnUiThread(() -> {
                // The view may have been rebound to another id while loading; only a matching tag
                // gets this bitmap.
                if (Integer.valueOf(id).equals(imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                }
            });
        });
    }

    private Bitmap loadThumbnail(int id, int orientation) {
        Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
        Bitmap bitmap;
        try {
            bitmap = activity.getContentResolver().loadThumbnail(uri, new Size(THUMBNAIL_SIZE, THUMBNAIL_SIZE), null);
        } catch (Exception e) {
            return null;
        }
        // Orientation is in degrees; 0 skips the rotated copy.
        if (bitmap != null && orientation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }

    /** Stops loading; pictures still on the way are not shown. */
    public void close() {
        // Once shut down the executor rejects new tasks, so loadImage must not be called after
        // close.
        executor.shutdownNow();
        cache.evictAll();
    }
}
