/*
 * Bitmaps of views: lay a view out at a size, and draw a view (as it is laid out, or measured to
 * its own size first) into a bitmap.
 */
package com.jalrovik.base.xyapp.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import java.io.File;

public class BitmapFactoryUtils {

    private BitmapFactoryUtils() {
    }

    /** Decodes the file with the largest power-of-two down-sampling that keeps it at least height by width. */
    public static Bitmap getBitmapFromFile(File file, int height, int width) {
        return BitmapUtil.convertFile2Bitmap(file.getAbsolutePath(), width, height);
    }

    /** Measures and lays the view out at exactly width by height. */
    public static void layoutView(View view, int width, int height) {
        view.layout(0, 0, width, height);
        int w = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int h = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        view.measure(w, h);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /** The view as it is drawn now, over a white background. */
    public static Bitmap loadBitmapFromView(View view) {
        int w = Math.max(1, view.getWidth());
        int h = Math.max(1, view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /** The view drawn at its laid-out size, or at its own measured size when not laid out yet. */
    public static Bitmap loadBitmapShare(View view) {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(spec, spec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        return loadBitmapFromView(view);
    }
}
