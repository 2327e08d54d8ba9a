/*
 * Static bitmap helpers that crop, round, composite and save images as PNG files. clipRatioImage
 * finds the largest centred region of the source that matches the requested aspect, decodes only
 * that region with BitmapRegionDecoder, then scales it so its pixel size is exactly the two ratio
 * arguments. The mergeImage variants decode a background drawable resource as mutable and paste a
 * foreground into a rectangle of it, checked by between. writePngFile recycles the bitmap it
 * writes, so callers must treat the bitmap as dead once it returns normally.
 */
package com.jalrovik.base.xyapp.imagecache;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;

import com.jalrovik.base.uikit.utils.Asserts;
import com.jalrovik.base.uikit.utils.StreamUtil;
import com.jalrovik.base.xyapp.utils.BitmapUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Images {

    private static final String TAG = "Images";

    private Images() {
    }

    /**
     * 返回一个圆角矩形的Bitmap
     */
    public static Bitmap createRoundedRectBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The result is ARGB_8888 so the corners can carry alpha; it is erased to transparent so
        // that pixels outside the mask stay empty.
        Bitmap roundBitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);

        roundBitmap.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(roundBitmap);
        canvas.drawColor(Color.TRANSPARENT);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, width, height);
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        // Radii of half the width and half the height make the mask an ellipse: a 100x100 source
        // gets radius 50 and becomes a circle, while a 200x100 source becomes an oval.
        canvas.drawRoundRect(rectF, width / 2, height / 2, paint);
        // SRC_IN keeps source pixels only where the white mask was drawn, so the bitmap takes on
        // the mask's rounded outline.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return roundBitmap;
    }

    // 创建圆角avatar
    public static void createRoundedRectBitmapFile(String sourcePath, String destPath) {
        // dest exists
        File destFile = new File(destPath);
        // An existing destination counts as already done, so a stale file is never regenerated
        // here.
        if (destFile.exists()) {
            return;
        }

        Bitmap source = BitmapFactory.decodeFile(sourcePath);
        if (source == null) {
            Log.e(TAG, "cannot create round bitmap since source is null.");
            return;
        }

        Bitmap roundBitmap = createRoundedRectBitmap(source);
        // The source is recycled right away because only the rounded copy is needed; writePngFile
        // later recycles that copy too.
        source.recycle();

        writePngFile(destPath, roundBitmap);
    }

    // 从源图中心裁剪出 width x height 的区域并写入 PNG 文件
    public static void clipImage(String sourcePath, String destPath, int width, int height) {
        // dest exists, delete it
        File destFile = new File(destPath);
        // Unlike createRoundedRectBitmapFile, an old output is removed so it is always rebuilt.
        if (destFile.exists()) {
            destFile.delete();
        }

        BitmapRegionDecoder decoder = null;
        try {
            decoder = BitmapRegionDecoder.newInstance(sourcePath, false);
        } catch (IOException e) {
            Log.e(TAG, "cannot create BitmapRegionDecoder", e);
        }

        if (decoder != null) {
            int orignalHeight = decoder.getHeight();
            int originalWidth = decoder.getWidth();

            Rect rect = new Rect();
            // Centres the crop on each axis separately; for a 400x300 source and a 200x200
            // request, top = 50, bottom = 250, left = 100, right = 300. An axis smaller than the
            // request keeps its full extent, so the output can be smaller than width x height.
            if (orignalHeight > height) {
                rect.top = (orignalHeight - height) / 2;
                rect.bottom = rect.top + height;
            } else {
                rect.top = 0;
                rect.bottom = orignalHeight;
            }
            if (originalWidth > width) {
                rect.left = (originalWidth - width) / 2;
                rect.right = rect.left + width;
            } else {
                rect.left = 0;
                rect.right = originalWidth;
            }

            Bitmap bitmap = decoder.decodeRegion(rect, null);

            // writePngFile recycles the decoded region, so it is not used again after this call.
            writePngFile(destPath, bitmap);
            decoder.recycle();
        }

    }

    public static void clipRatioImage(String sourcePath, String destPath, int widthRatio, int heightRatio) {
        // dest exists, delete it
        File destFile = new File(destPath);
        if (destFile.exists()) {
            destFile.delete();
        }

        Bitmap bitmap = clipRatioImage(sourcePath, widthRatio, heightRatio);
        if (bitmap != null) {
            writePngFile(destPath, bitmap);
            // writePngFile has usually recycled the bitmap already; it stays alive only if the
            // file could not be opened, and this check recycles it then.
            if(!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * The ratio arguments double as the output size in pixels: the crop only sets the aspect, and
     * the result is rescaled to exactly widthRatio x heightRatio. Returns null when the decoder
     * cannot be created.
     */
    public static Bitmap clipRatioImage(String sourcePath, int widthRatio, int heightRatio) {
        BitmapRegionDecoder decoder = null;
        try {
            decoder = BitmapRegionDecoder.newInstance(sourcePath, false);
        } catch (IOException e) {
            Log.e(TAG, "cannot create BitmapRegionDecoder", e);
        }

        if (decoder != null) {
            int orignalHeight = decoder.getHeight();
            int originalWidth = decoder.getWidth();

            Rect rect = new Rect();
            int targetWidth;
            // The products are compared instead of dividing, to avoid integer division. For a
            // 2000x1000 source and 16:9, 18000 > 16000, so the width is trimmed to 1000*16/9 =
            // 1777 and the height kept. A source that is exactly 16:9 or narrower keeps its full
            // width and has its height trimmed instead.
            int targetHeight;

            // 以16/9为例
            if (originalWidth * heightRatio > orignalHeight * widthRatio) {
                // originalWidth : orignalHeight > 16 : 9
                targetWidth = orignalHeight * widthRatio / heightRatio;
                targetHeight = orignalHeight;
            } else {
                //  originalWidth : orignalHeight <= 16 : 9
                targetWidth = originalWidth;
                targetHeight = originalWidth * heightRatio / widthRatio;
            }

            Log.i(TAG, String.format("clip ratio (%d:%d) image (%d, %d) to (%d, %d)", widthRatio, heightRatio, originalWidth, orignalHeight, targetWidth, targetHeight));

            // Same centring as clipImage; in the 2000x1000 example left = (2000-1777)/2 = 111 and
            // right = 1888, with the full height kept.
            if (orignalHeight > targetHeight) {
                rect.top = (orignalHeight - targetHeight) / 2;
                rect.bottom = rect.top + targetHeight;
            } else {
                rect.top = 0;
                rect.bottom = orignalHeight;
            }

            if (originalWidth > targetWidth) {
                rect.left = (originalWidth - targetWidth) / 2;
                rect.right = rect.left + targetWidth;
            } else {
                rect.left = 0;
                rect.right = originalWidth;
            }

            // Only the crop region is decoded, which avoids allocating the full-size image when
            // the source is large.
            Bitmap bitmap = decoder.decodeRegion(rect, null);
            decoder.recycle();
            // Scaling with filtering brings the crop to the exact requested size; the unscaled
            // crop is recycled so only the scaled copy survives.
            if(bitmap.getWidth() != widthRatio || bitmap.getHeight() != heightRatio){
                Bitmap old = bitmap;
                bitmap = Bitmap.createScaledBitmap(bitmap, widthRatio, heightRatio, true);
                old.recycle();
                return bitmap;
            }
            return bitmap;
        }

        return null;
    }

    /**
     * Same algorithm as the path-based overload, but the in-memory bitmap is first encoded to
     * bytes so BitmapRegionDecoder can read it. The passed bitmap is not recycled and stays owned
     * by the caller.
     */
    public static Bitmap clipRatioImage(Bitmap temp, int widthRatio, int heightRatio) {
        BitmapRegionDecoder decoder = null;
        try {
            // This encode step is where an IOException can come from; if it does, the method logs
            // it and returns null.
            byte[] data = BitmapUtil.toByteArray(temp, 100);
            decoder = BitmapRegionDecoder.newInstance(data, 0, data.length,false);
        } catch (IOException e) {
            Log.e(TAG, "cannot create BitmapRegionDecoder", e);
        }

        if (decoder != null) {
            int orignalHeight = decoder.getHeight();
            int originalWidth = decoder.getWidth();

            Rect rect = new Rect();
            int targetWidth;
            int targetHeight;

            // 以16/9为例
            if (originalWidth * heightRatio > orignalHeight * widthRatio) {
                // originalWidth : orignalHeight > 16 : 9
                targetWidth = orignalHeight * widthRatio / heightRatio;
                targetHeight = orignalHeight;
            } else {
                //  originalWidth : orignalHeight <= 16 : 9
                targetWidth = originalWidth;
                targetHeight = originalWidth * heightRatio / widthRatio;
            }

            Log.i(TAG, String.format("clip ratio (%d:%d) image (%d, %d) to (%d, %d)", widthRatio, heightRatio, originalWidth, orignalHeight, targetWidth, targetHeight));

            if (orignalHeight > targetHeight) {
                rect.top = (orignalHeight - targetHeight) / 2;
                rect.bottom = rect.top + targetHeight;
            } else {
                rect.top = 0;
                rect.bottom = orignalHeight;
            }

            if (originalWidth > targetWidth) {
                rect.left = (originalWidth - targetWidth) / 2;
                rect.right = rect.left + targetWidth;
            } else {
                rect.left = 0;
                rect.right = originalWidth;
            }


            Bitmap bitmap = decoder.decodeRegion(rect, null);
            decoder.recycle();
            if(bitmap.getWidth() != widthRatio || bitmap.getHeight() != heightRatio){
                Bitmap old = bitmap;
                bitmap = Bitmap.createScaledBitmap(bitmap, widthRatio, heightRatio, true);
                old.recycle();
                return bitmap;
            }
            return bitmap;
        }

        return null;
    }

    /**
     * Builds the foreground from a file path, cropped and scaled to exactly the size of rect, and
     * copies its pixels straight into the background inside rect.
     */
    public static Bitmap mergeImage(Context context, int resId, Rect rect, String forePath){
        Asserts.assertNullArgument(context, "context cannot be null");
        Asserts.assertNullArgument(rect, "rect cannot be null");
        Asserts.assertTrueArgument(TextUtils.isEmpty(forePath), "dest path is null");

        Resources resources = context.getResources();
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // A mutable decode is required because setPixels below writes into this bitmap in place.
        opts.inMutable = true;
        Bitmap bgBitmap = BitmapFactory.decodeResource(resources, resId, opts);
        if (bgBitmap ==null) {
            return null;
        }
        int bgWidth = bgBitmap.getWidth();
        int bgHeight = bgBitmap.getHeight();

        // Rejects a rectangle that is empty or reaches outside the background; for example,
        // rect.right = bgWidth + 1 throws.
        if (!between(rect.left, rect.right, 0, bgWidth) || !between(rect.top, rect.bottom, 0, bgHeight)) {
            throw new IllegalArgumentException("invalid rect");
        }
        int width = rect.right - rect.left;
        int height = rect.bottom - rect.top;
        Bitmap fgBitmap = clipRatioImage(forePath, width, height);
        if (fgBitmap == null) {
            return null;
        }

        // Pixels are copied rather than drawn, so the foreground replaces the background inside
        // rect, alpha included, with no blending.
        int[] pixels = new int[width * height];
        fgBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        fgBitmap.recycle();
        bgBitmap.setPixels(pixels, 0, width, rect.left, rect.top, width, height);

        return bgBitmap;
    }

    /**
     * Unlike mergeImage, this draws the foreground with normal alpha blending onto a fresh
     * ARGB_8888 copy of the background and returns null instead of throwing when the rect is out
     * of bounds or larger than the foreground.
     */
    public static Bitmap mergeImage2(Context context, int resId, Rect rect, Bitmap fgbmp){
        Resources resources = context.getResources();
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inMutable = true;
        Bitmap bgBitmap = BitmapFactory.decodeResource(resources, resId, opts);
        if (bgBitmap ==null) {
            return null;
        }

        int bgWidth, bgHeight, fgWidth, fgHeight, width, height;
        bgWidth = bgBitmap.getWidth();
        bgHeight = bgBitmap.getHeight();
        fgWidth = fgbmp.getWidth();
        fgHeight = fgbmp.getHeight();
        width = rect.right - rect.left;
        height = rect.bottom - rect.top;
        if (between(rect.left, rect.right, 0, bgWidth) && between(rect.top, rect.bottom, 0, bgHeight)) {
            if (width <= fgWidth && height <= fgHeight) {

                Bitmap result = Bitmap.createBitmap(bgBitmap.getWidth(), bgBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(result);
                canvas.drawBitmap(bgBitmap, 0.0f, 0.0f, null);

                // fgbmp画在bg上面
                canvas.clipRect(rect);
                canvas.drawBitmap(fgbmp, rect.left, rect.top, null);
                canvas.save();
                canvas.restore();
                return result;
            }
        }
         return null;
    }


    /**
     * @param context  上下文
     * @param resId    背景图资源id
     * @param rect     透明区域
     * @param fgbmp    需要合成的前景图
     * @return 合成后的bitmap
     */
    public static Bitmap mergeImage(Context context, int resId, Rect rect, Bitmap fgbmp) {
        // Copies the centred rect-sized window of fgbmp into the background at rect, replacing
        // those pixels; the background is returned and fgbmp stays owned by the caller.
        Asserts.assertNullArgument(context, "context cannot be null");
        Asserts.assertNullArgument(rect, "rect cannot be null");
        Asserts.assertNullArgument(fgbmp, "fore bitmap cannot be null");

        Resources resources = context.getResources();
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inMutable = true;
        Bitmap bgBitmap = BitmapFactory.decodeResource(resources, resId, opts);
        if (bgBitmap == null) {
            return null;
        }

        int bgWidth = bgBitmap.getWidth();
        int bgHeight = bgBitmap.getHeight();
        int foWidth = fgbmp.getWidth();
        int foHeight = fgbmp.getHeight();
        int width = rect.right - rect.left;
        int height = rect.bottom - rect.top;

        Log.i("MergeDebug", "Images mergeImage bgWidth " + bgWidth + " bgHeight " + bgHeight + " fgWidth " + foWidth + " fgHeight " + foHeight
                + " width " + width + " height " + height);

        Log.i("MergeDebug", "Images mergeImage bgformat " + bgBitmap.getConfig() + " fgbm format " + fgbmp.getConfig());

        // The foreground must be at least as large as rect on both axes, because the copied window
        // is taken from inside it.
        if (!between(rect.left, rect.right, 0, bgWidth) || !between(rect.top, rect.bottom, 0, bgHeight)
                || width > foWidth || height > foHeight) {
            throw new IllegalArgumentException("invalid rect");
        }

        // Centres the copied window: a 200x200 foreground and a 150x150 rect give offsets 25 and
        // 25. When the foreground is exactly rect-sized, as clipRatioImage produces, both offsets
        // are 0.
        int offsetX = (foWidth - width) / 2;
        int offsetY = (foHeight - height) / 2;

        // A stride equal to width packs the rows tightly, so the same array layout works for both
        // getPixels and setPixels.
        int[] pixels = new int[width * height];
        fgbmp.getPixels(pixels, 0, width, offsetX, offsetY, width, height);
        bgBitmap.setPixels(pixels, 0, width, rect.left, rect.top, width, height);
        return bgBitmap;
    }

    // true when min <= left < right <= max
    private static boolean between(int left, int right, int min, int max) {
        // The strict left < right also rejects empty spans, so left = right = 0 returns false.
        return min <= left && left < right && right <= max;
    }

    /**
     * PNG is lossless, so the quality value 100 has no effect on the output.
     */
    public static void writePngFile(String destPath, Bitmap bitmap) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(destPath);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            // On success the bitmap is always recycled; if the file cannot be opened, the
            // exception skips this line and the bitmap stays alive.
            bitmap.recycle();
        } catch (FileNotFoundException e) {
            Log.e(TAG, "cannot createRoundedRectBitmapFile", e);
        } finally {
            if (fos != null) {
                StreamUtil.closeQuietly(fos);
            }
        }
    }
}
