/*
 * Keeps an offscreen ARGB bitmap that strokes are painted into, and shows it at the view's
 * top-left in onDraw. Callers either pass one ready Path with their own Paint, or pass a map of
 * XyLine records, each of which is turned into a path and styled from its color and width. The
 * bitmap is created on the first draw, wiped by clear and released by reset. After a reset, the
 * next draw allocates a new bitmap.
 */
package com.annotation.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.log.L;
import android.util.AttributeSet;
import android.view.View;

import com.annotation.model.XyLine;
import com.jalrovik.base.uikit.utils.ScreenUtil;

import java.util.Map;

public class DrawView extends View {

    private static final String TAG = "DrawView";


    /**
     * SRC writes the stroke's color and alpha straight over what lies beneath, so a translucent
     * line painted again onto the cache keeps its own alpha instead of building up.
     */
    private PorterDuffXfermode drawMode = new PorterDuffXfermode(PorterDuff.Mode.SRC);

    private PorterDuffXfermode eraserMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

    /**
     * Null until the first drawLine and again after reset; cacheCanvas draws into the current
     * bitmap.
     */
    private Bitmap cacheBitmap;
    private Canvas cacheCanvas;
    private Paint paint;


    public DrawView(Context context) {
        super(context);
    }

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void drawLine(Paint paint, Path p) {
        if (cacheBitmap == null) {
            int w = ScreenUtil.getScreenWidth(getContext());
            int h = ScreenUtil.getScreenHeight(getContext());
            int maxSize = Math.max(h, w);
            // The square side is the larger screen dimension, e.g. 1080x2340 gives a 2340x2340
            // bitmap, so it covers the view in either orientation.
            cacheBitmap = Bitmap.createBitmap(maxSize, maxSize, Bitmap.Config.ARGB_8888);
            cacheCanvas = new Canvas(cacheBitmap);
        }
        cacheCanvas.drawPath(p, paint);
        invalidate();
    }

    /**
     * Replays every line in the map's iteration order, with later entries painted over earlier
     * ones. It changes the passed paint's color, alpha, mode and width, and leaves them set for
     * the last line.
     */
    public void drawLine(Paint paint, float rate, Map<String, XyLine> lines) {
        L.i(TAG, "drawLine for config, width:" + getWidth() + ",height:" + getHeight());
        if (cacheBitmap == null) {
            int w = ScreenUtil.getScreenWidth(getContext());
            int h = ScreenUtil.getScreenHeight(getContext());
            int maxSize = Math.max(h, w);
            cacheBitmap = Bitmap.createBitmap(maxSize, maxSize, Bitmap.Config.ARGB_8888);
            cacheCanvas = new Canvas(cacheBitmap);
        }
        Path path = null;
        for (XyLine input : lines.values()) {
            path = new Path();
            paint.setColor(input.color);
            if (input.color == 0) {
                paint.setXfermode(eraserMode);
                paint.setAlpha(0);
            } else {
                paint.setXfermode(drawMode);
                // Only the two preset widths force an alpha: 3 gives 255, and 18 gives 127 because
                // 255*0.5=127.5 truncates. Any other width keeps the alpha that setColor took from
                // the color int.
                if (input.width == PaletteView.OPAQUE_WIDTH) {
                    paint.setAlpha(255);
                }
                if (input.width == PaletteView.TRANSLUCENT_WIDTH) {
                    paint.setAlpha((int) (255 * PaletteView.TRANSLUCENT_ALPHA));
                }
            }
            paint.setStrokeWidth(input.width * rate);
            for (int i = 0; i < input.points.size(); i++) {
                Point point = input.points.get(i);
                if (i == 0) {
                    path.moveTo(point.x, point.y);
                } else {
                    path.lineTo(point.x, point.y);
                }
            }
            L.i(TAG, "draw line, color:" + input.color + ", width:" + input.width + ", points:" + input.points.size() + ", cid:" + input.cid);
            cacheCanvas.drawPath(path, paint);
            path.reset();
        }
        invalidate();
    }

    public void clear() {
        if (cacheBitmap != null) {
            cacheBitmap.eraseColor(Color.TRANSPARENT);
            invalidate();
        }
    }

    /**
     * Frees the bitmap so the next drawLine allocates a new one; postInvalidate allows this to be
     * called off the UI thread.
     */
    public synchronized void reset() {
        if (cacheBitmap != null) {
            if (!cacheBitmap.isRecycled()) {
                cacheBitmap.recycle();
            }
            cacheBitmap = null;
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (this) {
            if (cacheBitmap != null) {
                canvas.drawBitmap(cacheBitmap, 0, 0, null);
            }
        }
    }
}
