/*
 * Implements a two-layer freehand annotation surface: a back DrawView holds finished lines, and a
 * front DrawView stacked above it shows the stroke in progress. Touch events build an XyLine of
 * int points plus a path. The touch methods fill shared paths and paints, and onDraw copies them
 * into the layers after invalidate; a lift and drawLine paint their paths at once. In send mode
 * a finished stroke goes into localLines, is reported to OnDrawListener, and the back layer is
 * rebuilt from that map; receipts by cid, or a timeout polled through PaletteHandler, remove
 * lines from it. In receive mode, lines arrive through drawLine or drawLines and are kept in
 * remoteLines for redraws.
 */
package com.annotation.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.log.L;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.annotation.model.XyLine;
import com.jalrovik.base.uikit.utils.CollectionUtils;
import com.jalrovik.base.uikit.utils.JsonUtil;
import com.jalrovik.base.uikit.utils.UUIDUtil;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PaletteView extends ViewGroup {

    private static final String TAG = "PaletteView";


    public static final String COLOR_RED = "#ff6666";
    public static final String COLOR_YELLOW = "#ffc766";
    public static final String COLOR_BLACK = "#181818";
    public static final String COLOR_BLUE = "#2081bf";

    /**
     * Fixed eraser stroke width, not scaled by lineWidthRate, used by erasePaint for live erasing.
     */
    public static final int ERASER_WIDTH = 30;

    /**
     * Alpha fraction for TRANSLUCENT_WIDTH lines: 255 * 0.5 truncates to 127.
     */
    public static final float TRANSLUCENT_ALPHA = 0.5f;

    /**
     * SEND_MODE keeps own strokes on the back layer until they are receipted; RECEIVE_MODE accepts
     * lines from drawLine and leaves finished own strokes on the front layer.
     */
    public static final int SEND_MODE = 0;
    public static final int RECEIVE_MODE = 1;

    private static final long CHECK_DELETE_LOCAL_LINE_TIME = 5 * 1000; // 检查删除没有返回cid之前本地缓存的本地笔画的执行间隔

    private static final long LOCAL_LINE_TIMEOUT_DELETE_TIME = 10 * 1000; // 本地笔画没收到返回cid之前留存的时间，超过才运行删除

    private boolean enableDraw = true;
    private int mode = SEND_MODE;

    private int frontPenColor = Color.parseColor(COLOR_BLUE);
    /**
     * The default pen is the translucent width; the width also selects the style, since only 3 and
     * 18 force a fixed alpha when lines are replayed.
     */
    private int frontPenWidth = TRANSLUCENT_WIDTH;
    /**
     * Set when the pen color is 0; touches then also trace backEraserPath, so the back layer is
     * erased live.
     */
    private boolean isEraserMode = false;

    private DrawView frontView;
    private DrawView backView;

    private Paint frontPaint;
    private Paint backPaint;
    private Paint erasePaint;
    private Path frontPath;
    private Path backPath;
    private Path frontEraserPath;
    private Path backEraserPath;

    /**
     * Multiplies stroke widths for the live pen and for replays through DrawView; the private
     * drawLine uses line.width unscaled.
     */
    private float lineWidthRate = 1.0f;

    private PorterDuffXfermode drawMode = new PorterDuffXfermode(PorterDuff.Mode.SRC);

    private PorterDuffXfermode eraserMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

    /**
     * The stroke under the finger; it is null between strokes and copied into localLines on lift.
     */
    private XyLine localLine;
    /**
     * Keyed by cid in insertion order, so replays paint older strokes first. It holds own finished
     * strokes, plus received eraser lines in receive mode.
     */
    private Map<String, XyLine> localLines;
    /**
     * Receipted cids waiting to be matched; a cid not yet in localLines stays here until a later
     * pass finds it.
     */
    private Set<String> needClearLines;
    private OnDrawListener onDrawListener;
    private OnContentClickListener contentClickListener;
    /**
     * Received lines keyed by cid, or by a random key when cid is empty, replayed on the back
     * layer by clearAndRedrawAllLines.
     */
    private Map<String, XyLine> remoteLines;

    private int contentWidth;
    private int contentHeight;

    /**
     * Stored only for the getters; nothing in this class reads these sizes.
     */
    private int originalWidth;
    private int originalHeight;


    public float scale;
    public float transX;
    public float transY;

    public PaletteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    public PaletteView(Context context) {
        this(context, null);
    }


    public PaletteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private void init(Context context) {
        initView(context);
        initPaintParam();
        initData();
    }

    private void initView(Context context) {
        // A background, even a transparent one, lets this ViewGroup run onDraw, which moves the
        // pending paths into the layers.
        setBackgroundColor(Color.TRANSPARENT);
        setMotionEventSplittingEnabled(false);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Added first, so it is drawn beneath frontView.
        backView = new DrawView(context);
        backView.setBackgroundColor(Color.TRANSPARENT);
        addView(backView, params);

        frontView = new DrawView(context);
        frontView.setBackgroundColor(Color.TRANSPARENT);
        addView(frontView, params);
    }


    private void initPaintParam() {
        //画笔
        frontPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        frontPaint.setColor(frontPenColor);
        frontPaint.setStyle(Paint.Style.STROKE);
        // The initial width is 18 * 1.0 = 18 px; later changes go through setFrontPenWidth.
        frontPaint.setStrokeWidth(frontPenWidth * lineWidthRate);
        frontPaint.setStrokeCap(Paint.Cap.ROUND);
        frontPaint.setStrokeJoin(Paint.Join.ROUND);
        frontPaint.setXfermode(drawMode);
        frontPath = new Path();


        // Color, width and mode of backPaint are set per line by drawLine or by the DrawView
        // replay, so only the stroke shape is fixed here.
        backPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        backPaint.setStrokeJoin(Paint.Join.ROUND);
        backPaint.setStrokeCap(Paint.Cap.ROUND);
        backPaint.setStyle(Paint.Style.STROKE);
        backPath = new Path();

        erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeWidth(ERASER_WIDTH);
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setXfermode(eraserMode);
        // A transparent color with CLEAR turns any path drawn with this paint into a hole in the
        // layer.
        erasePaint.setColor(Color.TRANSPARENT);
        erasePaint.setAlpha(0);
        frontEraserPath = new Path();
        backEraserPath = new Path();

        // Created here so that setMode can post the timeout check.
        handler = new PaletteHandler(this);
    }


    private void initData() {
        localLines = new LinkedHashMap<>(16);
        needClearLines = new HashSet<>(16);
        remoteLines = new LinkedHashMap<>(16);
    }

    public void setscale(float scale) {
        this.scale = scale;
        setScaleX(scale);
        setScaleY(scale);
    }

    public void setTransX(float transX) {
        this.transX = transX;
        setTranslationX(transX);
    }

    public void setTransY(float transY) {
        this.transY = transY;
        setTranslationY(transY);
    }


    /**
     * Each call schedules one check CHECK_DELETE_LOCAL_LINE_TIME later. checkNeedClearLocalLine
     * keeps rescheduling only while the view is in send mode.
     */
    public void setMode(int mode) {
        this.mode = mode;
        // 定时检查超时未回执的本地笔画
        Message msg = Message.obtain();
        msg.what = PaletteHandler.CLEAR_LOCAL_LINE;
        handler.sendMessageDelayed(msg, CHECK_DELETE_LOCAL_LINE_TIME);
    }

    public void setLineWidthRate(float lineWidthRate) {
        L.i(TAG, "setLineWidthRate:" + lineWidthRate);
        // A rate change first ends any stroke in progress, before the new rate applies to later
        // replays.
        if (this.lineWidthRate != lineWidthRate) {
            this.lineWidthRate = lineWidthRate;
            sendCancelEvent();
        }
    }

    public float getLineWidthRate() {
        return lineWidthRate;
    }

    public void setEnableDraw(boolean enableDraw) {
        L.i(TAG, "setEnableDraw:" + enableDraw);
        if (this.enableDraw != enableDraw) {
            sendCancelEvent();
            this.enableDraw = enableDraw;
        }
    }

    /**
     * Synthesizes ACTION_CANCEL at the last touch position in view coordinates and runs it through onTouchEvent,
     * which ends the stroke through touchUp as a lift would. Does nothing between strokes.
     */
    private void sendCancelEvent() {
        Log.d(TAG, "sendCancelEvent, isTouching " + isTouching + ", xInScreen : " + xInScreen + ", yInScreen : " + yInScreen);
        if (isTouching) {
            MotionEvent motionEvent = MotionEvent.obtain(1, 1,
                    MotionEvent.ACTION_CANCEL, lastXInView, lastYInView, 0);
            onTouchEvent(motionEvent);
        }
    }

    public boolean isEnableDraw() {
        return enableDraw;
    }

    public void setFrontPenWidth(int width) {
        L.i(TAG, "setFrontPenWidth, width:" + width + ", rate:" + lineWidthRate);
        // The current stroke is finished with the old width before the paint changes.
        sendCancelEvent();
        this.frontPenWidth = width;
        frontPaint.setStrokeWidth(width * lineWidthRate);
        frontPath.reset();
    }

    public int getFrontPenWidth() {
        return frontPenWidth;
    }

    public void setLocalPenColor(int penColor, int alpha) {
        // Returns early when nothing changes, so a repeated call does not cut the current stroke.
        if (this.frontPenColor == penColor && frontPaint.getAlpha() == alpha) {
            return;
        }

        sendCancelEvent();
        this.frontPenColor = penColor;
        frontPaint.setColor(frontPenColor);
        // Alpha is applied after setColor, since setColor would otherwise overwrite it with the
        // color's own alpha byte.
        frontPaint.setAlpha(alpha);
        // Color 0 switches to eraser: frontPaint clears the front layer, and touches also trace
        // backEraserPath.
        if (frontPenColor == 0) {
            frontPaint.setXfermode(eraserMode);
            isEraserMode = true;
        } else {
            frontPaint.setXfermode(drawMode);
            isEraserMode = false;
        }
    }

    public void clearFront() {
        frontView.clear();
    }

    public void clearBack() {
        backView.clear();
    }

    /**
     * 清除所有local和remote数据
     */
    public void clearAll() {
        // Resets both layers' bitmaps so they are reallocated on the next draw, and empties every
        // line map, pending receipts included.
        L.i(TAG, "clearAll");
        sendCancelEvent();
        //清除front层数据
        frontPath.reset();
        frontView.clear();
        frontView.reset();

        backPath.reset();
        //清除frontEraserPath数据
        frontPath.reset();
        frontEraserPath.reset();

        backView.clear();
        backPath.reset();
        backEraserPath.reset();
        backView.reset();

        //清除local数据
        localLines.clear();
        needClearLines.clear();
        remoteLines.clear();
    }


    /**
     * Queues a receipt and rebuilds the back layer without the matched stroke; ignored outside
     * send mode.
     */
    public void clearReceiptLine(String cid) {
        L.i(TAG, "clearReceiptLine:" + cid);
        if (mode != SEND_MODE) {
            L.i(TAG, "current mode is not local!");
            return;
        }
        needClearLines.add(cid);
        drawLocalDrewLines();
    }

    public void clearReceiptLines(Set<String> cids) {
        L.i(TAG, "clearReceiptLines:" + JsonUtil.toJson(cids));
        if (mode != SEND_MODE) {
            L.i(TAG, "current mode is not local!");
            return;
        }
        needClearLines.addAll(cids);
        drawLocalDrewLines();
    }

    private void checkNeedClearLocalLine() {
        L.i(TAG, "checkNeedClearLocalLine");

        // Returning here also ends the polling chain until setMode posts a new message.
        if (mode != SEND_MODE) {
            L.i(TAG, "mode is not send only!");
            return;
        }

        // Cids are collected first and then removed through clearReceiptLines, so the map is not
        // changed while it is being iterated.
        Set<String> timeoutLineCids = new HashSet<>();
        Iterator<Map.Entry<String, XyLine>> iterator = localLines.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, XyLine> entry = iterator.next();
            // Age is measured from the lift time set in touchUp, and the test is strict. A stroke
            // 10 000 ms old is kept and one 10 001 ms old is dropped, so a stroke goes between
            // about 10 and 15 s after it was finished.
            long timeDiff = System.currentTimeMillis() - entry.getValue().drewTime;
            if (timeDiff > LOCAL_LINE_TIMEOUT_DELETE_TIME) {
                String cid = entry.getValue().cid;
                timeoutLineCids.add(cid);
            }
        }
        if (timeoutLineCids.size() > 0) {
            clearReceiptLines(timeoutLineCids);
        }
        Message msg = new Message();
        msg.what = PaletteHandler.CLEAR_LOCAL_LINE;
        handler.sendMessageDelayed(msg, CHECK_DELETE_LOCAL_LINE_TIME);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //擦除层
        if (isEraserMode && !backEraserPath.isEmpty()) {
            // While erasing, the whole back eraser path is applied again on each frame; it is
            // reset in touchDown and touchUp, not here.
            backView.drawLine(erasePaint, backEraserPath);
        }
        // The growing front stroke is redrawn whole on each frame, and the SRC mode keeps a
        // translucent stroke at its own alpha when it is repeated.
        if (!frontPath.isEmpty()) {
            frontView.drawLine(frontPaint, frontPath);
        }
        // backPath and frontEraserPath are one-shot: drawLine(XyLine) fills, paints and resets
        // them itself, so they are normally empty here.
        if (!backPath.isEmpty()) {
            backView.drawLine(backPaint, backPath);
            backPath.reset();
        }
        if (!frontEraserPath.isEmpty()) {
            frontView.drawLine(erasePaint, frontEraserPath);
            frontEraserPath.reset();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both layers get the same specs and, in onLayout, the full bounds, so their coordinates
        // match this view's.
        frontView.measure(widthMeasureSpec, heightMeasureSpec);
        backView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        frontView.layout(0, 0, r - l, b - t);
        backView.layout(0, 0, r - l, b - t);
    }

    private float xDownInScreen;
    private float yDownInScreen;
    private float xInScreen;
    private float yInScreen;
    private float lastXInView;
    private float lastYInView;

    public static final int OPAQUE_WIDTH = 3;
    public static final int TRANSLUCENT_WIDTH = 18;

    /**
     * True from an accepted DOWN until the matching UP or CANCEL. Further DOWNs are ignored in
     * that time, and sendCancelEvent reads this flag.
     */
    private boolean isTouching = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d(TAG, "onTouchEvent, event : " + event.getAction()
                + ", rawX : " + event.getRawX()
                + ", rawY ; " + event.getRawX()
                + ", isTouching : " + isTouching
                + ", x : " + event.getX()
                + ", y : " + event.getY());
        // With drawing off and no content click listener, touches go to the default ViewGroup
        // handling; otherwise every event is consumed, and with drawing off a tap is a click.
        if (!isEnableDraw() && contentClickListener == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (!isTouching) {
                    touchDown(event);
                    isTouching = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isTouching) {
                    touchMove(event);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (isTouching) {
                    touchUp(event);
                    isTouching = false;
                }
                break;
        }
        return true;
    }


    /**
     * A click is a gesture whose last recorded raw position stays within the system touch slop of
     * the down position on both axes. For example, with slop 8, down at (100,100) and up at
     * (105,103) is a click.
     */
    private boolean isClickedEvent() {
        final int clickTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        if (Math.abs(xDownInScreen - xInScreen) > clickTouchSlop
                || Math.abs(yDownInScreen - yInScreen) > clickTouchSlop) {
            return false;
        }
        return true;
    }

    private void touchDown(MotionEvent event) {
        // Raw screen positions serve only click detection, with drawing on or off; drawing uses
        // view coordinates.
        xDownInScreen = event.getRawX();
        yDownInScreen = event.getRawY();
        L.i(TAG, "touchDown, xDownInScreen:" + xDownInScreen + ", yDownInScreen:" + yDownInScreen);
        if (!enableDraw) {
            return;
        }

        // Each stroke gets a new random cid, which is its key in localLines and the id used for
        // receipts.
        localLine = new XyLine(frontPenWidth, frontPenColor, UUIDUtil.randomUUID());
        float xInView = event.getX();
        float yInView = event.getY();
        L.i(TAG, "touchDown, xInView:" + xInView + ", yInView:" + yInView);
        lastXInView = xInView;
        lastYInView = yInView;
        // Points are truncated to int, so the stored line is coarser than the live path.
        Point point = new Point((int) xInView, (int) yInView);
        localLine.addPoint(point);
        frontPath.reset();
        frontPath.moveTo(xInView, yInView);
        // Reset for every stroke, so an erase path from an earlier eraser stroke is not applied
        // again.
        backEraserPath.reset();
        if (isEraserMode) {
            backEraserPath.moveTo(xInView, yInView);
        }
    }

    private void touchMove(MotionEvent event) {
        if (!enableDraw) {
            return;
        }
        float xInView = event.getX();
        float yInView = event.getY();
        L.i(TAG, "touchMove, xInView:" + xInView + ", yInView:" + yInView);
        lastXInView = xInView;
        lastYInView = yInView;
        if (localLine != null) {
            Point point = new Point((int) xInView, (int) yInView);
            localLine.addPoint(point);
            frontPath.lineTo(xInView, yInView);
            if (isEraserMode) {
                backEraserPath.lineTo(xInView, yInView);
            }
            // Triggers onDraw, which copies the updated paths into the layers.
            invalidate();

            // The raw position is updated on every move, so click detection uses the latest
            // finger position.
            xInScreen = event.getRawX();
            yInScreen = event.getRawY();
        }
    }

    private void touchUp(MotionEvent event) {
        // With no stroke to finish, a short gesture is reported as a click together with the
        // current enableDraw state.
        if (!enableDraw || localLine == null) {
            xInScreen = event.getRawX();
            yInScreen = event.getRawY();
            // 未画线时按点击处理
            if (isClickedEvent()) {
                if (contentClickListener != null) {
                    contentClickListener.onClick(enableDraw);
                }
            }

            return;
        }

        float xInView = event.getX();
        float yInView = event.getY();
        L.i(TAG, "touchUp, xInView:" + xInView + ", yInView:" + yInView);
        Point point = new Point((int) xInView, (int) yInView);
        localLine.addPoint(point);
        frontPath.lineTo(xInView, yInView);
        if (isEraserMode) {
            backEraserPath.lineTo(xInView, yInView);
        }
        invalidate();
        // This lift time drives the timeout in checkNeedClearLocalLine.
        localLine.drewTime = System.currentTimeMillis();
        // The stored and reported line is a copy. localLine is cleared so that moves before a new
        // DOWN are ignored.
        XyLine line = localLine.copy();
        localLine = null;
        // Stored before the listener runs, so a receipt delivered during onDrawLine already finds
        // the cid.
        localLines.put(line.cid, line);
        if (onDrawListener != null) {
            onDrawListener.onDrawLine(line);
        }
        frontView.drawLine(frontPaint, frontPath);
        if (isEraserMode) {
            backView.drawLine(erasePaint, backEraserPath);
            backEraserPath.reset();
        }
        frontPath.reset();
        // In send mode the finished stroke moves from front to back: the back layer is rebuilt
        // from localLines, which now include it, and then the front is wiped.
        if (mode == SEND_MODE) {
            L.i(TAG, "send only mode need clear line !");
            drawLocalDrewLines();
            L.i(TAG, "draw back view!");
            frontView.clear();
            L.i(TAG, "clear front view!");
        }
    }

    private void handleLocalLineChanged() {
        //发送消息
        if (onDrawListener != null) {
            for (XyLine xyLine : localLines.values()) {
                onDrawListener.onDrawLine(xyLine);
            }
        }
    }

    /**
     * Drops every pending receipt whose cid is in localLines, then clears and repaints the back
     * layer from the lines that remain.
     */
    private void drawLocalDrewLines() {
        synchronized (this) {
            L.i(TAG, "drawLocalDrewLines");
            synchronized (this) {
                if (needClearLines.size() > 0) {
                    Iterator<String> iterator = needClearLines.iterator();
                    while (iterator.hasNext()) {
                        String cid = iterator.next();
                        if (localLines.containsKey(cid)) {
                            localLines.remove(cid);
                            iterator.remove();
                        }
                    }
                }

                // Cleared first, because DrawView.drawLine paints over the existing bitmap.
                backView.clear();
                backView.drawLine(backPaint, lineWidthRate, localLines);
            }

        }
    }


    public void setOnDrawListener(OnDrawListener onDrawListener) {
        this.onDrawListener = onDrawListener;
    }

    public void setOnContentClickListener(OnContentClickListener listener) {
        this.contentClickListener = listener;
    }


    /**
     * Prepares but does not paint: it rebuilds path from the line's points, styles paint from
     * color and width, and invalidates; the caller copies the path into a layer. Lines with
     * fewer than two points or a width that is not positive are rejected and leave path and paint
     * untouched.
     */
    private boolean drawLine(XyLine line, Paint paint, Path path) {
        if (line == null) {
            L.i(TAG, "param line is null!");
            return false;
        }
        if (CollectionUtils.isEmpty(line.points) || line.points.size() <= 1 || line.width <= 0) {
            L.i(TAG, "line message is not include points or id is null:" + line.toJSON());
            return false;
        }
        path.reset();
        Point startPoint = line.points.get(0);
        path.moveTo(startPoint.x, startPoint.y);
        for (int i = 1; i < line.points.size(); i++) {
            Point point = line.points.get(i);
            path.lineTo(point.x, point.y);
        }
        // Width is used unscaled here, unlike replays, which multiply it by lineWidthRate.
        paint.setStrokeWidth(line.width);
        paint.setColor(line.color);
        if (line.color == 0) {
            paint.setXfermode(eraserMode);
            paint.setAlpha(0);
        } else {
            paint.setXfermode(drawMode);
            if (line.width == OPAQUE_WIDTH) {
                paint.setAlpha(255);
            }
            if (line.width == TRANSLUCENT_WIDTH) {
                paint.setAlpha((int) (255 * PaletteView.TRANSLUCENT_ALPHA));
            }
        }
        invalidate();
        return true;
    }


    /**
     * Received lines go to the back layer. Eraser lines (color 0) are also prepared on
     * frontEraserPath to clear the front, and are kept in localLines for redraws.
     */
    public void drawLine(XyLine line) {
        if (mode != RECEIVE_MODE) {
            L.i(TAG, "current mode is not remote mode!");
            return;
        }

        if (drawLine(line, backPaint, backPath)) {
            backView.drawLine(backPaint, backPath);
            backPath.reset();
            L.i(TAG, "drawLine line.cid: " + line.cid + ",line：" + line);
            if (line == null || TextUtils.isEmpty(line.cid)) {

                remoteLines.put(UUIDUtil.randomUUID(), line);
            } else {

                remoteLines.put(line.cid, line);
            }
        }
        if (line != null && line.color == 0) {
            if (drawLine(line, erasePaint, frontEraserPath)) {
                frontView.drawLine(erasePaint, frontEraserPath);
                frontEraserPath.reset();
                erasePaint.setStrokeWidth(ERASER_WIDTH);
            }
            localLines.put(line.cid, line);
        }
        L.i(TAG, "drawLine remoteLines.size(): " + remoteLines.size());

    }

    public void drawLines(List<XyLine> lines) {
        if (mode != RECEIVE_MODE) {
            L.i(TAG, "current mode is not remote mode!");
            return;
        }
        if (CollectionUtils.isNotEmpty(lines)) {
            for (XyLine line : lines) {
                drawLine(line);
            }
        }
    }

    /**
     * Frees both layers and repaints them from the stored maps; does nothing when both maps are
     * empty. In receive mode, localLines go to the front layer and remoteLines to the back.
     */
    public void clearAndRedrawAllLines() {
        if (localLines.size() <= 0 && remoteLines.size() <= 0) {
            return;
        }
        L.i(TAG, "clearAndRedrawAllLines remoteLines.size(): " + remoteLines.size());
        //清除front层数据
        frontView.clear();
        frontView.reset();
        //清除back层数据
        backView.clear();
        backView.reset();
        if (mode == SEND_MODE) {
            backView.drawLine(backPaint, lineWidthRate, localLines);
        } else {
            frontView.drawLine(frontPaint, lineWidthRate, localLines);
            backView.drawLine(backPaint, lineWidthRate, remoteLines);
        }
    }

    public void updateSize(int contentWidth, int contentHeight, int originalWidth, int originalHeight) {
        this.contentWidth = contentWidth;
        this.contentHeight = contentHeight;
        this.originalWidth = originalWidth;
        this.originalHeight = originalHeight;
    }

    public int getContentWidth() {
        return contentWidth;
    }

    public int getContentHeight() {
        return contentHeight;
    }

    public int getOriginalWidth() {
        return originalWidth;
    }

    public int getOriginalHeight() {
        return originalHeight;
    }

    static class PaletteHandler extends Handler {
        /**
         * Every message runs the check whatever its what value is. The weak reference lets the
         * view be collected while a delayed message is pending.
         */
        static final int CLEAR_LOCAL_LINE = 1000;
        private WeakReference<PaletteView> paletteViewWeakReference;

        PaletteHandler(PaletteView view) {
            this.paletteViewWeakReference = new WeakReference<PaletteView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            L.i(PaletteView.TAG, "checkNeedClearLocalLine ");
            if (paletteViewWeakReference.get() != null) {
                paletteViewWeakReference.get().checkNeedClearLocalLine();
            }

        }
    }


    /**
     * Called once per finished stroke with the stored copy, before send mode redraws the back
     * layer.
     */
    public interface OnDrawListener {
        void onDrawLine(XyLine line);
    }

    /**
     * Receives the enableDraw state at the time of the click.
     */
    public interface OnContentClickListener {
        void onClick(boolean enableDraw);
    }

    /**
     * Created in initPaintParam on the looper of the constructing thread.
     */
    public PaletteHandler handler;
}
