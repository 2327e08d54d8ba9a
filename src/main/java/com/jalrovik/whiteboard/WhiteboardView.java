/*
 * Implements a shared whiteboard as a custom Android view. Local touches become stroke and shape
 * records, received WhiteBoardInfo messages become the same kind of record, and every frame
 * repaints all records into an off-screen buffer. Records are kept twice: in totalPathRecordsList
 * in draw order, and in totalPathsRecords_map grouped by author callUri. Every add or remove must
 * update both, and each change also pushes an OperateInfo onto a per-callUri undo stack that has a
 * matching redo stack. The listener is told about finished strokes, erasures, clears, undo and
 * redo, and drawing activity. Edit mode selects one record and moves, scales or rotates it through
 * the gesture detectors and an accumulated matrix.
 */
package com.jalrovik.whiteboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.jalrovik.base.uikit.toast.XYToast;
import com.jalrovik.base.uikit.utils.CollectionUtils;
import com.jalrovik.base.uikit.utils.ScreenUtil;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.base.xyapp.file.FileUtils;
import com.jalrovik.base.xyapp.utils.BitmapFactoryUtils;
import com.jalrovik.meetingkit.distribution.R;
import com.jalrovik.whiteboard.color.ColorItem;
import com.jalrovik.whiteboard.linewidth.LineWidthItem;

import io.jalrovik.rtc.model.whiteboard.WhiteBoardInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

/**
 * Implements both gesture listener interfaces so the view itself receives the scale and scroll
 * callbacks. onTouchEvent forwards events to them while a selected record is being dragged or
 * pinched in edit mode.
 */
public class WhiteboardView extends View implements
        ScaleGestureDetector.OnScaleGestureListener, GestureDetector.OnGestureListener {
    private static final String LOGGER_NAME = "JalrovikWhiteboardView";

    private final Logger logger = Logger.getLogger(LOGGER_NAME);
    //涂鸦模式相关声明
    public static final int DRAW_PEN = 0;
    /**
     * Mode values stored in mType by setDrawType. Touch handling branches on DRAW_PEN,
     * DRAW_HIGHLIGHTER, SHAPE, ERASER and EDIT. Setting UNDO or REDO immediately undoes or redoes
     * the local user's last operation instead of starting a drawing mode.
     */
    public static final int DRAW_HIGHLIGHTER = 1;
    public static final int SHAPE = 2;
    public static final int ERASER = 3;
    public static final int EDIT = 4;
    public static final int UNDO = 5;
    public static final int REDO = 6;
    public static final int CLEAR = 7;
    public static final int MORE = 8;
    /**
     * Highlighter opacity. (int) (255 * 0.5) gives 127, which is 7F in hex, the alpha suffix
     * drawReceiveLine checks when it classifies an incoming pen stroke as a highlighter.
     */
    public static final float TRANSLUCENT_ALPHA = 0.5f;
    /**
     * Region eraser stroke width, passed straight to setStrokeWidth. Unlike user-chosen line
     * widths, which go through dp2px first, it is therefore in pixels.
     */
    public static final int REGION_ERASER_WIDTH = 30;
    /**
     * Static and not final, so every instance shares these limits. editZoomIn rejects a handle
     * drag whose distance from the selection centre falls outside SCALE_MIN to SCALE_MAX times the
     * half-diagonal of the frame at selection time.
     */
    public static float SCALE_MAX = 4.0f;
    public static float SCALE_MIN = 0.2f;
    /**
     * Minimum finger distance from the selection centre for a handle resize, set in init to 20 dp
     * converted to pixels. Because it is static, the most recently constructed view sets it for
     * all instances.
     */
    public static float SCALE_MIN_LEN;
    //选中框画笔
    private Paint mSelectPaint;
    //笔迹
    private Paint mPaint;
    private Paint receivePaint;//接收到数据的画笔
    /**
     * True while a record is selected in edit mode. onDraw draws the dashed frame and the handle
     * icons only when this flag, mRect and EDIT mode all hold.
     */
    private boolean mSelected;
    /**
     * Dashed outline of the selection. showEditRectF rebuilds it from mRect, and every scale,
     * scroll and rotate step then transforms it in place so it follows the record.
     */
    private Path pathRectF = new Path();
    /**
     * Set when an edit-mode press lands inside mRect. While it is set, onTouchEvent feeds events
     * to the gesture detectors instead of the drawing logic. It is cleared on the matching
     * ACTION_UP.
     */
    private boolean mMatrix;
    /**
     * Selection frame as computed when the record was selected. Later moves change pathRectF and
     * editeMarixx but leave this rectangle unchanged, so the drag start test still uses it.
     */
    private RectF mRect;
    /**
     * Previous touch position, updated at the end of touchEventResponse. Movement thresholds,
     * quadTo smoothing and the rotation angle are all measured against it.
     */
    public float preX;
    public float preY;
    /**
     * Position of the last ACTION_DOWN. Shapes span from this point to the current touch.
     */
    public float downX;
    public float downY;
    public float curX;
    public float curY;

    /**
     * Every visible record in draw order. onDraw paints them first to last, hit tests walk them in
     * the same order, and removals match records by cid.
     */
    private List<XyLineRecord> totalPathRecordsList;//所有笔迹记录
    /**
     * The same records grouped by author callUri. Clear-own and clear-others read this map, so
     * every add or remove on the total list must be mirrored here.
     */
    private Map<String, List<XyLineRecord>> totalPathsRecords_map;//按callUri分组的笔迹记录
    /**
     * Per-callUri undo stacks. The last element of each list is the next operation undoPathRecord
     * reverses.
     */
    private Map<String, List<OperateInfo>> operateRecord_map;//可撤销的操作记录
    /**
     * Per-callUri redo stacks, filled by undo. New local actions empty the local stack through
     * resetOwnerRedoOperate.
     */
    private Map<String, List<OperateInfo>> restoreOperate_map;//已撤销的记录，用于恢复
    /**
     * Maps an edited record's old cid to its new cid. receiveEditMessage fills it so that
     * findMatchCid can relabel stale records held in undo history.
     */
    private Map<String, String> afterEditCidMap_new = new LinkedHashMap<>();//编辑后 新的cid映射
    /**
     * Reverse of the map above, from new cid to old cid. findMatchCid falls back to it when no
     * newer cid is known.
     */
    private Map<String, String> beforeEditCidMap_old = new LinkedHashMap<>();//编辑后 旧的cid映射

    /**
     * Record built by the current local gesture. It is created on ACTION_DOWN, grown on
     * ACTION_MOVE, and handed to the listener on ACTION_UP.
     */
    private XyLineRecord mLocalPathRecord;//本地path记录
    /**
     * Record found by the latest hit test. calculatePointInEditArea and calculatePointInLine
     * assign it as a side effect, and the edit, erase and transform code then acts on it.
     */
    private XyLineRecord mSelectPathRecord;//选中的笔迹 非白板消息

    private int mType = DRAW_PEN;
    private final Matrix mTranslateMatrix = new Matrix();
    private final Matrix mScaleMatrix = new Matrix();
    private final Matrix mRotationMatrix = new Matrix();
    /**
     * Accumulates every scale, rotation and translation applied since the selection frame was last
     * built. calculateRectFCorners uses it to map the corners of the original mRect to where the
     * frame is drawn now. showEditRectF resets it.
     */
    private final Matrix editeMarixx = new Matrix();
    public static final int EDIT_ACTION_DELETE = 0;
    public static final int EDIT_ACTION_ROTATEE = 1;
    /**
     * -1 when no handle is active, otherwise the handle last hit by isInOperateMarksRect.
     * ACTION_MOVE resizes and rotates only in rotate mode and does nothing in delete mode.
     */
    public int editActionMode = -1;

    private PorterDuffXfermode drawMode = new PorterDuffXfermode(PorterDuff.Mode.SRC);
    /**
     * CLEAR transfer mode for eraser paints. Drawing with it makes buffer pixels transparent so
     * the view background shows through. A non-null xfermode also marks a record as an eraser
     * stroke, which path erasing skips.
     */
    private PorterDuffXfermode eraserMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    private String paintColor;
    /**
     * Current user-chosen width in dp. It is converted to pixels only when set on mPaint, and 0
     * means no width has been chosen yet, so onTouchEvent picks a default.
     */
    private float lineWidth;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Ensures the current gesture's record is added to the lists and the undo stack exactly once.
     * It is reset to true on ACTION_DOWN and ACTION_UP, and set to false after the first
     * qualifying move.
     */
    private boolean isAddPathRecord = true;//是否可以添加 xyLineRecord
    /**
     * When false, local path erasing skips records whose callUri differs from localCallUri.
     */
    private boolean isUserStart;

    //编辑框上的图标
    public Bitmap deleteBitmap;//删除icon
    public Bitmap rotateBitmap;//旋转icon
    public Bitmap pointBitmap;//编辑点icon

    /**
     * Hit areas of the handle icons. drawOperateMarks moves them to the frame corners on every
     * draw, so isInOperateMarksRect tests against where they were last painted.
     */
    public RectF deleteRect;//删除框
    public RectF rotateRect;//旋转框
    public RectF pointRect;//点框

    private ColorItem colorItem;
    /**
     * callUri of the local user. It keys the local undo and redo stacks and is compared with
     * incoming message ids to ignore the local user's own messages.
     */
    private String localCallUri;//本地aor

    private ShapeType shapeType;
    private EraserType eraserType;
    /**
     * Off-screen layer that all records are painted into. Eraser records drawn with CLEAR punch
     * holes only in this layer, never in the view background.
     */
    private Bitmap mBufferBitmap;
    private Canvas mBufferCanvas;

    private WhiteBoardViewListener listener;
    private boolean isEnableWhiteBoardDraw;
    private ClearType clearType;
    private boolean isShowEditRect;
    private boolean isGoChat;


    public WhiteboardView(Context context) {
        super(context);
        init();
    }

    public WhiteboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WhiteboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Decodes the three handle icons and sizes their hit rectangles from the bitmap dimensions. It
     * then configures the selection, local and receive paints and creates both gesture detectors.
     * Buffer creation is posted to run later rather than done inline.
     */
    private void init() {
        this.setBackgroundColor(Color.WHITE);
        totalPathRecordsList = new ArrayList<>();
        totalPathsRecords_map = new LinkedHashMap<>();
        operateRecord_map = new LinkedHashMap<>();
        restoreOperate_map = new LinkedHashMap<>();
        Bitmap bitmapdd = BitmapFactory.decodeResource(getResources(), R.drawable.xy_whiteboard_icon_board_delete);
        Bitmap bitmapRotate = BitmapFactory.decodeResource(getResources(), R.drawable.xy_whiteboard_icon_board_rotate);
        Bitmap bitmapPoint = BitmapFactory.decodeResource(getResources(), R.drawable.xy_whiteboard_icon_edit_point);
        RectF deleteRectTemp = new RectF(0, 0, bitmapdd.getWidth(), bitmapdd.getHeight());
        RectF rotateRectTemp = new RectF(0, 0, bitmapRotate.getWidth(), bitmapRotate.getHeight());
        RectF pointRectTemp = new RectF(0, 0, bitmapPoint.getWidth(), bitmapPoint.getHeight());
        deleteBitmap = bitmapdd;
        rotateBitmap = bitmapRotate;
        pointBitmap = bitmapPoint;
        deleteRect = deleteRectTemp;
        rotateRect = rotateRectTemp;
        pointRect = pointRectTemp;
        //选中状态画笔
        mSelectPaint = new Paint();
        mSelectPaint.setAntiAlias(true);
        mSelectPaint.setColor(Color.parseColor("#B2B2B2"));
        mSelectPaint.setStrokeWidth(2);
        mSelectPaint.setDither(true);
        mSelectPaint.setStyle(Paint.Style.STROKE);
        mSelectPaint.setStrokeJoin(Paint.Join.ROUND);
        mSelectPaint.setStrokeCap(Paint.Cap.ROUND);
        // Dash of 4 px followed by a 4 px gap, which gives the selection outline its dotted look.
        PathEffect effect = new DashPathEffect(new float[]{4, 4}, 0);
        mSelectPaint.setPathEffect(effect);

        //初始化笔迹画笔
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(4);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);

        //初始接收信息画笔
        receivePaint = new Paint();
        // Shared paint that is reconfigured for every incoming message. drawReceiveLine copies it
        // into each record, so later messages do not change strokes already stored.
        receivePaint.setAntiAlias(true);
        receivePaint.setDither(true);
        receivePaint.setColor(Color.BLACK);
        receivePaint.setStrokeWidth(4);
        receivePaint.setStyle(Paint.Style.STROKE);
        receivePaint.setStrokeJoin(Paint.Join.ROUND);
        receivePaint.setStrokeCap(Paint.Cap.ROUND);

        //缩放最小距离
        float minDistance = SizeConvert.dp2px(getContext(), 20);
        SCALE_MIN_LEN = minDistance;

        mGestureDetector = new GestureDetector(getContext(), this);
        mScaleGestureDetector = new ScaleGestureDetector(getContext(), this);

        //预创建buffer canvas
        post(() -> {
            buildCreateBufferBitmap();
        });
    }

    /**
     * Builds a square ARGB_8888 buffer whose side is the larger screen dimension, so one bitmap
     * covers the view in either orientation. For a 1080 by 2340 screen the buffer is 2340 by 2340.
     */
    private void buildCreateBufferBitmap() {
        int screenWidth = ScreenUtil.getScreenWidth(getContext());
        int screenHeight = ScreenUtil.getScreenHeight(getContext());
        int maxSize = Math.max(screenHeight, screenWidth);
        mBufferBitmap = Bitmap.createBitmap(maxSize, maxSize, Bitmap.Config.ARGB_8888);//双缓存
        mBufferCanvas = new Canvas(mBufferBitmap);
    }

    /**
     * Paints the selection frame and handles onto the view canvas first. It then clears the buffer
     * to transparent, repaints every record into it, and draws the buffer on top at the origin.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Selection graphics are drawn before the buffer, so any stroke lying under a handle or
        // the frame is painted over it.
        if (mType == EDIT && mRect != null && mSelected && pathRectF != null) {
            canvas.drawPath(pathRectF, mSelectPaint);
            drawOperateMarks(canvas, calculateRectFCorners(mRect));
        }
        // Rebuilds the buffer when releaseBufferBitmap has recycled it or the posted creation has
        // not yet run.
        if (mBufferBitmap == null) {
            buildCreateBufferBitmap();
        }
        // Cleared every frame because all records are repainted from scratch. Without this, moved
        // or erased strokes would leave their old pixels behind.
        mBufferBitmap.eraseColor(Color.TRANSPARENT);

        if ((totalPathRecordsList != null) && (totalPathRecordsList.size() > 0)) {
            for (XyLineRecord myrecord : totalPathRecordsList) {
                // 5 矩形，4 圆形，其余按path绘制
                if (myrecord != null && myrecord.type == XyLineRecord.RECORD_RECTANGLE) {
                    // Received rectangles have receiver set and draw their four-point path, so
                    // whatever quadrilateral was sent is kept. Locally drawn rectangles draw their
                    // axis-aligned rectF.
                    if (myrecord.receiver) {
                        mBufferCanvas.drawPath(myrecord.path, myrecord.paint);
                    } else {
                        mBufferCanvas.drawRect(myrecord.rectF, myrecord.paint);
                    }
                } else if (myrecord != null && myrecord.type == XyLineRecord.RECORD_CIRCLE) {
                    // Circles draw the oval inscribed in rectF, so unequal width and height give
                    // an ellipse.
                    mBufferCanvas.drawOval(myrecord.rectF, myrecord.paint);
                } else {
                    if (myrecord != null) {
                        mBufferCanvas.drawPath(myrecord.path, myrecord.paint);
                    }
                }
            }
        }
        if (mBufferBitmap != null) {
            canvas.drawBitmap(mBufferBitmap, 0, 0, null);
        }
    }

    /**
     * Consumes every event even when drawing is disabled, so touches never reach views underneath.
     * In edit mode with a selection, a press inside the frame routes the whole gesture to the
     * scale and scroll detectors. Otherwise default width and color are filled in and the event
     * goes to touchEventResponse.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnableWhiteBoardDraw) {
            return true;
        }
        int action = event.getAction();
        curX = event.getX();
        curY = event.getY();

        // Only a press inside mRect starts a drag. Presses elsewhere fall through to
        // touchEventResponse, which handles reselection and handle taps.
        if (mType == WhiteboardView.EDIT && mSelected) {
            if (action == MotionEvent.ACTION_DOWN) {
                if (mRect != null && mRect.contains(curX, curY)) {
                    mMatrix = true;
                }
            }
            // Returns before the detectors see ACTION_UP, which ends the drag without running the
            // drawing logic.
            if (action == MotionEvent.ACTION_UP && mMatrix) {
                mMatrix = false;
                return true;
            }
            if (mMatrix) {
                mScaleGestureDetector.onTouchEvent(event);
                mGestureDetector.onTouchEvent(event);
                return true;
            }
        }

        // Default widths in dp when none has been set: 4 for the highlighter, 2 otherwise. Because
        // lineWidth then stays non-zero, later mode switches keep this first default until a width
        // is set.
        if (lineWidth == 0) {
            lineWidth = mType == DRAW_HIGHLIGHTER ? 4 : 2;
            mPaint.setStrokeWidth(SizeConvert.dp2px(getContext(), lineWidth));
        }

        // Picks one default color for highlighter and shape modes and another for all other modes.
        // Like the width, it is chosen only while paintColor is empty.
        if (TextUtils.isEmpty(paintColor)) {
            paintColor = mType == DRAW_HIGHLIGHTER || mType == SHAPE ? "#FFC226" : "#1F1F1F";
            mPaint.setColor(Color.parseColor(paintColor));
        }
        // Cancels any pending draw-finished notification, so a new touch within 500 ms of the last
        // ACTION_UP does not report that drawing has ended.
        mHandler.removeCallbacks(drawStateRunnable);
        touchEventResponse(event, mType);
        return true;
    }

    /**
     * Turns one touch event into record changes for the given mode. DOWN creates the record or
     * resolves a selection. MOVE grows the record and adds it to the lists once movement crosses
     * the threshold. UP sends the record to the listener. preX and preY are updated last, so the
     * next event measures against this one.
     */
    private void touchEventResponse(MotionEvent event, int mType) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                isAddPathRecord = true;
                downX = curX;
                downY = curY;
                PointF curPointF = new PointF(curX, curY);
                if (mType == DRAW_PEN || mType == DRAW_HIGHLIGHTER) {
                    // Pen strokes are opaque and highlighter strokes use alpha 127. The paint is
                    // then copied, so later changes to mPaint do not alter this stroke.
                    int alpha = mType == DRAW_PEN ? 255 : (int) (255 * TRANSLUCENT_ALPHA);
                    mPaint.setAlpha(alpha);
                    mPaint.setStrokeJoin(Paint.Join.ROUND);
                    mPaint.setStrokeCap(Paint.Cap.ROUND);
                    Paint mlocalPaint = new Paint(mPaint);
                    Path mlocalPath = new Path();
                    // moveTo followed by lineTo the same point gives the path a zero-length
                    // segment, so round caps show a dot before the finger moves.
                    mlocalPath.moveTo(curX, curY);
                    mlocalPath.lineTo(curX, curY);
                    // Every new record gets a fresh 32-character hex cid from randomUUID. All
                    // later removal, undo and edit code finds the record by this cid.
                    XyLineRecord mMyShapePath = new XyLineRecord(mlocalPath, mlocalPaint, randomUUID(), paintColor, lineWidth, localCallUri, false);
                    // 3 画笔，10 荧光笔
                    mMyShapePath.type = mType == DRAW_PEN ? XyLineRecord.RECORD_LINE : XyLineRecord.RECORD_HIGHLIGHTER;
                    mMyShapePath.pointFList.add(curPointF);
                    mLocalPathRecord = mMyShapePath;
                } else if (mType == EDIT) {
                    float[] pointFloat = new float[]{curX, curY};
                    isShowEditRect = false;
                    // Touching a handle keeps the current selection and records which handle was
                    // hit. Any other touch drops the selection before a new hit test runs.
                    if (!isInOperateMarksRect(pointFloat)) {
                        // 只有点了其他区域，才重置选中区域
                        mSelectPathRecord = null;
                        mSelected = false;
                        editActionMode = -1;
                    }
                    // Selects the record under the finger only when nothing is still selected.
                    // calculatePointInEditArea sets mSelectPathRecord while it tests.
                    if (mSelected || !calculatePointInEditArea(curPointF)) {
                    } else {
                        mSelected = true;
                        showEditRectF();
                        invalidate();
                    }
                } else if (mType == ERASER) {
                    // The path eraser removes the whole record under the finger, one record per
                    // event, on DOWN and again on every MOVE and UP.
                    if (EraserType.PATH_ERASER.equals(eraserType)) {
                        if (calculatePointInEditArea(curPointF)) {
                            eraserPathRecord(null);
                            invalidate();
                        }
                    } else if (EraserType.REGION_ERASER.equals(eraserType)) {
                        mPaint.setStrokeJoin(Paint.Join.ROUND);
                        mPaint.setStrokeCap(Paint.Cap.ROUND);
                        Paint mlocalPaint = new Paint(mPaint);
                        // Region erasing is an ordinary stroke drawn with CLEAR mode and a
                        // transparent paint, so it is added, sent and undone like any other
                        // record.
                        mlocalPaint.setXfermode(eraserMode);
                        mlocalPaint.setAlpha(0x00);//橡皮擦为透明
                        mlocalPaint.setColor(Color.TRANSPARENT);//颜色
                        mlocalPaint.setStrokeWidth(REGION_ERASER_WIDTH);
                        Path mlocalPath = new Path();
                        mlocalPath.moveTo(curX, curY);
                        mlocalPath.lineTo(curX, curY);
                        // Eraser records store an empty color and the fixed eraser width. They
                        // share the pen's type, so they are drawn and hit-tested as freehand
                        // paths.
                        XyLineRecord mMyShapePath = new XyLineRecord(mlocalPath, mlocalPaint, randomUUID(), "", REGION_ERASER_WIDTH, localCallUri, false);
                        mMyShapePath.type = XyLineRecord.RECORD_LINE;
                        mMyShapePath.pointFList.add(curPointF);
                        mLocalPathRecord = mMyShapePath;
                    }
                } else if (mType == SHAPE) {
                    // Rectangle is the default shape when none has been chosen.
                    if (shapeType == null) {
                        shapeType = ShapeType.RECTANGLE;
                    }
                    // Arrows use mitered joins and butt caps so the head ends in a sharp point.
                    // All other shapes use round joins and caps.
                    if (shapeType.equals(ShapeType.ARROW_LINE)) {
                        mPaint.setStrokeJoin(Paint.Join.MITER);
                        mPaint.setStrokeCap(Paint.Cap.BUTT);
                    } else {
                        mPaint.setStrokeJoin(Paint.Join.ROUND);
                        mPaint.setStrokeCap(Paint.Cap.ROUND);
                    }
                    Paint mlocalPaint = new Paint(mPaint);
                    XyLineRecord mMyShapePath = null;
                    switch (shapeType) {
                        case RECTANGLE:
                        case CIRCLE:
                            mMyShapePath = new XyLineRecord(mlocalPaint, randomUUID(), paintColor, lineWidth, localCallUri, false);
                            mMyShapePath.type = shapeType.equals(ShapeType.RECTANGLE) ? XyLineRecord.RECORD_RECTANGLE : XyLineRecord.RECORD_CIRCLE;
                            mMyShapePath.pointFList.add(curPointF);
                            // Rectangles and circles start as a zero-size rectangle at the press
                            // point, and drawRectF stretches it on each move.
                            RectF rectF = new RectF(downX, downY, downX, downY);
                            mMyShapePath.rectF = rectF;
                            mLocalPathRecord = mMyShapePath;
                            break;
                        case TRIANGLE:
                            Path mlocalPath = new Path();
                            mMyShapePath = new XyLineRecord(mlocalPath, mlocalPaint, randomUUID(), paintColor, lineWidth, localCallUri, false);
                            mMyShapePath.type = XyLineRecord.RECORD_TRIANGLE;
                            mMyShapePath.pointFList.add(curPointF);
                            mLocalPathRecord = mMyShapePath;
                            break;
                        case STRAIGHT_LINE:
                            Path straightPath = new Path();
                            mMyShapePath = new XyLineRecord(straightPath, mlocalPaint, randomUUID(), paintColor, lineWidth, localCallUri, false);
                            mMyShapePath.type = XyLineRecord.RECORD_STRAIGHT_LINE;
                            mMyShapePath.pointFList.add(curPointF);
                            mLocalPathRecord = mMyShapePath;
                            break;
                        case ARROW_LINE:
                            Path arrowPath = new Path();
                            mMyShapePath = new XyLineRecord(arrowPath, mlocalPaint, randomUUID(), paintColor, lineWidth, localCallUri, false);
                            mMyShapePath.type = XyLineRecord.RECORD_ARROW;
                            mMyShapePath.pointFList.add(curPointF);
                            mLocalPathRecord = mMyShapePath;
                            break;
                        default:
                            break;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Distance from the previous event on each axis. Freehand and shape code ignore
                // moves under 3 px on both axes; edit code ignores moves under 1 px.
                float moreX = Math.abs(curX - preX);
                float moreY = Math.abs(curY - preY);
                PointF distancePoint = new PointF(curX, curY);
                if (mType != DRAW_PEN && mType != DRAW_HIGHLIGHTER) {
                    if (mType == EDIT) {
                        // Dragging across a record while nothing is selected selects it. While the
                        // rotate handle is active, each move resizes the selected record around
                        // its centre and may rotate it.
                        if (moreX >= 1 || moreY >= 1) {//move了
                            if (!mSelected && calculatePointInEditArea(distancePoint)) {
                                mSelected = true;
                                showEditRectF();
                            }
                            if (editActionMode != EDIT_ACTION_DELETE) {
                                if (editActionMode == EDIT_ACTION_ROTATEE) {
                                    mSelected = true;
                                    zoomInRotateAction(mRect);
                                }
                            }
                        }
                    } else if (mType == ERASER) {
                        if (EraserType.PATH_ERASER.equals(eraserType)) {
                            if (calculatePointInEditArea(distancePoint)) {
                                eraserPathRecord(null);
                            }
                        } else if (EraserType.REGION_ERASER.equals(eraserType)) {
                            // Region eraser strokes grow like pen strokes. The record joins the
                            // lists and the undo stack on the first move of at least 3 px, not on
                            // DOWN.
                            if (moreX >= 3 || moreY >= 3) {
                                if (mLocalPathRecord != null) {
                                    // Smoothing uses the previous sample as the control point and
                                    // the midpoint to the current sample as the end point. Moving
                                    // from (10,10) to (20,14) appends quadTo(10,10,15,12).
                                    mLocalPathRecord.path.quadTo(preX, preY, (curX + preX) / 2, (curY + preY) / 2);//将轨迹点添加到笔迹路径中
                                    mLocalPathRecord.addPoint(distancePoint);
                                }
                                // Added once per gesture. The undo entry uses operation type 2 and
                                // empties the local redo stack.
                                if (isAddPathRecord) {
                                    totalPathRecordsList.add(mLocalPathRecord);
                                    addPathRecordToTotalMap(mLocalPathRecord, localCallUri);
                                    recordOperate(2, mLocalPathRecord, localCallUri, true);
                                    isAddPathRecord = false;
                                }
                            }
                        }
                    } else if (mType == SHAPE) {
                        // Returning here skips the preX and preY update at the end of the method.
                        if (shapeType == null) {
                            return;
                        }
                        //形状 实时绘制
                        if (moreX >= 3 || moreY >= 3) {
                            switch (shapeType) {
                                case RECTANGLE:
                                case CIRCLE:
                                    drawRectF(shapeType);
                                    break;
                                case TRIANGLE:
                                    drawTriangle();
                                    break;
                                case STRAIGHT_LINE:
                                    drawStraightLine();
                                    break;
                                case ARROW_LINE:
                                    // The arrow path is reset first because arrowLinePath only
                                    // appends the shaft and head to whatever path it is given.
                                    mLocalPathRecord.path.reset();
                                    arrowLinePath(mLocalPathRecord.path, downX, downY, curX, curY);
                                    break;
                                default:
                                    break;
                            }
                            if (isAddPathRecord) {
                                totalPathRecordsList.add(mLocalPathRecord);
                                addPathRecordToTotalMap(mLocalPathRecord, localCallUri);
                                recordOperate(2, mLocalPathRecord, localCallUri, true);
                                isAddPathRecord = false;
                            }
                        }
                    }
                } else {
                    if (moreX >= 3 || moreY >= 3) {
                        if (mLocalPathRecord != null) {
                            mLocalPathRecord.path.quadTo(preX, preY, (curX + preX) / 2, (curY + preY) / 2);//将轨迹点添加到笔迹路径中
                            mLocalPathRecord.addPoint(distancePoint);
                        }
                        if (isAddPathRecord) {
                            totalPathRecordsList.add(mLocalPathRecord);
                            addPathRecordToTotalMap(mLocalPathRecord, localCallUri);
                            recordOperate(2, mLocalPathRecord, localCallUri, true);
                            isAddPathRecord = false;
                        }
                    }
                }
                invalidate();
                // Reports drawing activity on every move of at least 3 px in every mode except
                // eraser, including edit-mode drags.
                if (listener != null && mType != ERASER && (moreX >= 3 || moreY >= 3)) {
                    listener.onDrawState(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                PointF pointRated = new PointF(curX, curY);
                // On UP, pen, highlighter, shape and region-eraser gestures send their record.
                // Path erasing makes one more hit test, and edit mode sends nothing here.
                if (mType != DRAW_PEN && mType != DRAW_HIGHLIGHTER && mType != SHAPE) {
                    if (mType == EDIT) {

                    } else if (mType == ERASER) {
                        if (EraserType.PATH_ERASER.equals(eraserType)) {
                            if (calculatePointInEditArea(pointRated)) {
                                eraserPathRecord(null);
                            }
                        } else if (EraserType.REGION_ERASER.equals(eraserType)) {
                            //直接发送橡皮擦的路径笔迹
                            sendWhiteBoardMessage(mLocalPathRecord);
                        }
                    }
                } else {
                    sendWhiteBoardMessage(mLocalPathRecord);
                }
                // Re-armed so that the next gesture's record can be added.
                isAddPathRecord = true;
                invalidate();
                // Schedules onDrawState(false) for 500 ms after the finger lifts. The next touch
                // cancels it first.
                if (listener != null) {
                    mHandler.removeCallbacks(drawStateRunnable);
                    mHandler.postDelayed(drawStateRunnable, 500L);
                }
                break;
            default:
                break;
        }
        preX = curX;
        preY = curY;
    }

    /**
     * Performs the same single-add step as the inline blocks in touchEventResponse. It adds the
     * record to the total list and to the per-callUri map, then pushes an undo entry of type 2.
     */
    private void addPathRecordToTotalRecord() {
        if (isAddPathRecord) {
            totalPathRecordsList.add(mLocalPathRecord);
            addPathRecordToTotalMap(mLocalPathRecord, localCallUri);
            recordOperate(2, mLocalPathRecord, localCallUri, true);
            isAddPathRecord = false;
        }
    }

    /**
     * Appends the record to its author's list, creating the list when it is missing. The put
     * stores a newly created list in the map.
     */
    private void addPathRecordToTotalMap(XyLineRecord mLocalPathRecord, String localCallUri) {
        List<XyLineRecord> myRecordList = totalPathsRecords_map.get(localCallUri);
        if (myRecordList == null) {
            myRecordList = new ArrayList();
        }
        myRecordList.add(mLocalPathRecord);
        totalPathsRecords_map.put(localCallUri, myRecordList);
    }

    /**
     * Pushes a one-record operation onto the undo stack of the given callUri. Passing
     * isClearRestore true also empties the local redo stack.
     */
    private void recordOperate(int operateType, XyLineRecord OneRecord, String localCallUri, boolean isClearRestore) {
        OperateInfo myOperate = new OperateInfo(operateType, OneRecord, localCallUri);
        List<OperateInfo> myOperateInfoList = operateRecord_map.get(localCallUri);
        if (myOperateInfoList == null) {
            myOperateInfoList = new ArrayList<>();
        }
        myOperateInfoList.add(myOperate);
        operateRecord_map.put(localCallUri, myOperateInfoList);
        resetOwnerRedoOperate(isClearRestore);
    }

    /**
     * List form of recordOperate, used for erase batches and clears that cover many records at
     * once.
     */
    private void recordOperate(int operateType, List<XyLineRecord> MyRecordList, String localCallUri, boolean isClearRestore) {
        OperateInfo myOperate = new OperateInfo(operateType, MyRecordList, localCallUri);
        List<OperateInfo> myOperateInfoList = operateRecord_map.get(localCallUri);
        if (myOperateInfoList == null) {
            myOperateInfoList = new ArrayList<>();
        }
        myOperateInfoList.add(myOperate);
        operateRecord_map.put(localCallUri, myOperateInfoList);
        resetOwnerRedoOperate(isClearRestore);
    }

    /**
     * Edit operations keep both the records before the edit and their replacements, so undo and
     * redo can swap one set for the other.
     */
    private void editRecordOperate(int operateType, List<XyLineRecord> beforeEditList, List<XyLineRecord> afterEditList, String localCallUri, boolean isClearRestore) {
        OperateInfo myOperate = new OperateInfo(operateType, beforeEditList, afterEditList, localCallUri);
        List<OperateInfo> myOperateInfoList = operateRecord_map.get(localCallUri);
        if (myOperateInfoList == null) {
            myOperateInfoList = new ArrayList<>();
        }
        myOperateInfoList.add(myOperate);
        operateRecord_map.put(localCallUri, myOperateInfoList);
        resetOwnerRedoOperate(isClearRestore);
    }

    /**
     * Always targets the local user's redo stack, whichever callUri the operation was recorded
     * under. This is why operations from received messages pass false.
     */
    private void resetOwnerRedoOperate(boolean isClearRestore) {
        if (isClearRestore) {
            List<OperateInfo> redoOpreate = restoreOperate_map.get(localCallUri);
            if (redoOpreate != null) {
                redoOpreate.clear();
            }
            restoreOperate_map.put(localCallUri, redoOpreate);
        }
    }

    /**
     * Hands a finished local record to the listener. Nothing is sent when no listener is set.
     */
    private void sendWhiteBoardMessage(XyLineRecord mLocalPathRecord) {
        if (listener != null) {
            listener.sendMessage(mLocalPathRecord);
        }
    }

    private void regionEraser() {
    }

    /**
     * Normalizes the rectangle so left is below right and top below bottom, whichever way the
     * finger moved. A drag from (200,300) to (100,150) gives (100,150,200,300). The points list is
     * rebuilt on each move: four corners clockwise from the top-left for rectangles, or the
     * top-left and bottom-right corners for circles. These counts match what requiredPointCount
     * expects of received shapes.
     */
    private void drawRectF(ShapeType shapeType) {
        RectF rectF = mLocalPathRecord.rectF;
        rectF.set(downX < curX ? downX : curX, downY < curY ? downY : curY,
                downX > curX ? downX : curX, downY > curY ? downY : curY);
        mLocalPathRecord.pointFList.clear();
        // 绘制 矩形四个点 / 圆形外接矩形的两个对角点
        if (rectF != null) {
            if (shapeType.equals(ShapeType.RECTANGLE)) {
                mLocalPathRecord.addPoint(new PointF(rectF.left, rectF.top));
                mLocalPathRecord.addPoint(new PointF(rectF.right, rectF.top));
                mLocalPathRecord.addPoint(new PointF(rectF.right, rectF.bottom));
                mLocalPathRecord.addPoint(new PointF(rectF.left, rectF.bottom));
            } else if (shapeType.equals(ShapeType.CIRCLE)) {
                mLocalPathRecord.addPoint(new PointF(rectF.left, rectF.top));
                mLocalPathRecord.addPoint(new PointF(rectF.right, rectF.bottom));
            }
        }
    }

    /**
     * Straight lines keep only their two endpoints, which calculatePointInEditArea uses for hit
     * testing.
     */
    private void drawStraightLine() {
        mLocalPathRecord.clearPointList();
        mLocalPathRecord.path.reset();
        mLocalPathRecord.path.moveTo(downX, downY);
        mLocalPathRecord.path.lineTo(curX, curY);
        mLocalPathRecord.addPoint(new PointF(downX, downY));
        mLocalPathRecord.addPoint(new PointF(curX, curY));
    }

    /**
     * Draws an isosceles triangle with its apex at the press point and its base at the finger's
     * height, mirrored about the vertical line through the apex. Pressing at (100,50) and dragging
     * to (160,150) gives vertices (100,50), (40,150) and (160,150).
     */
    private void drawTriangle() {
        mLocalPathRecord.clearPointList();
        mLocalPathRecord.path.reset();
        mLocalPathRecord.path.moveTo(downX, downY);
        mLocalPathRecord.path.lineTo(downX * 2 - curX, curY);
        mLocalPathRecord.path.lineTo(curX, curY);
        mLocalPathRecord.path.close();
        mLocalPathRecord.addPoint(new PointF(downX, downY));
        mLocalPathRecord.addPoint(new PointF(downX * 2 - curX, curY));
        mLocalPathRecord.addPoint(new PointF(curX, curY));
    }

    /**
     * Posted 500 ms after a touch ends, to report that drawing has stopped.
     */
    private final Runnable drawStateRunnable = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onDrawState(false);
            }
        }
    };

    /**
     * Builds the selection frame once per press. It is skipped during a drag, and after the frame
     * has already been built for this touch, because each edit-mode DOWN clears isShowEditRect.
     * editeMarixx is reset because the new frame already reflects all earlier moves.
     */
    private void showEditRectF() {
        if (mMatrix || isShowEditRect) {
            return;
        }
        isShowEditRect = true;
        editeMarixx.reset();
        RectF rectChange = getSelectEditRectF();
        mRect = new RectF(rectChange);
        pathRectF.reset();
        pathRectF.addRect(mRect, Path.Direction.CW);//选中的array画边界
    }

    /**
     * Runs one handle-drag step. It scales the selected record by the finger's distance from the
     * frame centre, then rotates freehand pen strokes, straight lines and arrows by the angle the
     * finger swept. Rectangles, circles, triangles and highlighter strokes are only scaled.
     */
    public void zoomInRotateAction(RectF rectF) {
        if (rectF == null || mSelectPathRecord == null) {
            return;
        }
        float[] pointS = calculateRectFCorners(rectF);
        //缩放
        editZoomIn(rectF, pointS);
        //旋转（只有画笔、直线、箭头支持旋转）
        if (mSelectPathRecord.type == XyLineRecord.RECORD_LINE || mSelectPathRecord.type == XyLineRecord.RECORD_STRAIGHT_LINE || mSelectPathRecord.type == XyLineRecord.RECORD_ARROW) {
            editRotate(pointS);
        }
    }

    /**
     * The scale factor is the finger's distance from the current centre divided by half of the
     * current diagonal. For a 300 by 400 frame the diagonal is 500 and half is 250, so a finger
     * 300 px from the centre scales by 1.2. The frame then grows, so the next move compares
     * against the new half-diagonal, and holding the finger still does not keep scaling.
     */
    private void editZoomIn(RectF rectF, float[] pointS) {
        float curLen = (float) Math.sqrt(Math.pow(curX - pointS[8], 2) + Math.pow(curY - pointS[9], 2));
        float touchLen = (float) Math.sqrt(Math.pow(pointS[4] - pointS[0], 2) + Math.pow(pointS[5] - pointS[1], 2)) / 2;
        double preLen = Math.sqrt((Math.pow(rectF.width(), 2) + Math.pow(rectF.height(), 2))) / 2;
        // The bounds use mRect, the frame at selection time. With a 250 px half-diagonal, the
        // finger must stay between 50 and 1000 px from the centre, and never closer than
        // SCALE_MIN_LEN.
        if (curLen < SCALE_MIN * preLen || curLen < SCALE_MIN_LEN || curLen > SCALE_MAX * preLen) {
            return;
        }
        float scale = curLen / touchLen;
        mScaleMatrix.reset();
        // The same scale goes into editeMarixx for the handle positions and into mScaleMatrix for
        // the record, its outline and its points.
        editeMarixx.postScale(scale, scale, pointS[8], pointS[9]);
        mScaleMatrix.postScale(scale, scale, pointS[8], pointS[9]);
        if (mType == WhiteboardView.EDIT && mSelected && mScaleMatrix != null) {
            // Rectangles and circles are scaled by mapping their rectF, and received rectangles
            // also transform the path they draw. All other types transform their path.
            if (mSelectPathRecord.type == XyLineRecord.RECORD_RECTANGLE || mSelectPathRecord.type == XyLineRecord.RECORD_CIRCLE) {//矩形 ，圆形
                mScaleMatrix.mapRect(mSelectPathRecord.rectF);
                if (mSelectPathRecord.receiver && mSelectPathRecord.path != null) {
                    mSelectPathRecord.path.transform(mScaleMatrix);
                }
                pathRectF.transform(mScaleMatrix);//边框随之scale
            } else {
                if (mSelectPathRecord.path != null && pathRectF != null) {
                    mSelectPathRecord.path.transform(mScaleMatrix);//画笔随之scale
                    pathRectF.transform(mScaleMatrix);//边框随之scale
                }
            }
        }
        transformPointFCoordinate(mScaleMatrix);
    }

    /**
     * Computes the signed angle between the previous and current finger vectors, both measured
     * from the frame centre. acos of the normalized dot product gives 0 to 180 degrees. The sign
     * comes from the dot product of the previous unit vector with the current one turned a quarter
     * turn. From (1,0) to (0,1) the angle is 90 and the sign is positive, matching Android's
     * clockwise-positive rotation with y pointing down.
     */
    private void editRotate(float[] pointS) {
        PointF PointFA = new PointF();
        PointF PointFB = new PointF();
        PointFA.set(preX - pointS[8], preY - pointS[9]);//pointS[8]中心点x,pointS[9]中心点y
        PointFB.set(curX - pointS[8], curY - pointS[9]);
        double dotAA = getVectorLength(PointFA) * getVectorLength(PointFA);
        double dotBB = getVectorLength(PointFB) * getVectorLength(PointFB);
        double dotAB = PointFA.x * PointFB.x + PointFA.y * PointFB.y;
        double cosAB = dotAB / Math.sqrt(dotAA * dotBB);//角度的余弦值
        // Rounding can push the cosine just above 1, which would make acos return NaN. Clamping
        // keeps the angle at 0 instead.
        cosAB = cosAB > 1.0 ? 1.0 : cosAB;
        //把得到的余弦值化为角度，0-180
        double angle = Math.acos(cosAB) * 180 / Math.PI;
        double lenA = getVectorLength(PointFA);
        double lenB = getVectorLength(PointFB);
        PointFA.x = (float) (PointFA.x / lenA);
        PointFA.y = (float) (PointFA.y / lenA);
        PointFB.x = (float) (PointFB.x / lenB);
        PointFB.y = (float) (PointFB.y / lenB);
        PointF direction = new PointF(PointFB.y, -PointFB.x);
        float valDirection = PointFA.x * direction.x + PointFA.y * direction.y;//用unit后的PointFA和direction做点积运算
        double directionAngle = valDirection > 0 ? angle : -angle;
        mRotationMatrix.reset();
        editeMarixx.postRotate((float) directionAngle, pointS[8], pointS[9]);
        mRotationMatrix.postRotate((float) directionAngle, pointS[8], pointS[9]);
        // The points list is rotated for every type. The path and outline are rotated only for
        // types other than rectangle and circle.
        if (mType == WhiteboardView.EDIT && mSelected && mRotationMatrix != null) {
            if (mSelectPathRecord.type != XyLineRecord.RECORD_RECTANGLE && mSelectPathRecord.type != XyLineRecord.RECORD_CIRCLE) {
                if (mSelectPathRecord.path != null && pathRectF != null) {
                    mSelectPathRecord.path.transform(mRotationMatrix);//画笔随之rotate
                    pathRectF.transform(mRotationMatrix);//边框随之rotate
                }
            }
            transformPointFCoordinate(mRotationMatrix);
        }
    }

    /**
     * Euclidean length of a vector, used in the rotation angle calculation.
     */
    public double getVectorLength(PointF point) {
        return Math.sqrt(point.x * point.x + point.y * point.y);
    }

    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleGestureDetector;

    /**
     * Stores the mode. UNDO and REDO also immediately undo or redo the local user's last
     * operation.
     */
    public void setDrawType(int mType) {
        this.mType = mType;
        if (mType == UNDO) {
            undoPathRecord(null);
        } else if (mType == REDO) {
            redoPathRecord(null);
        }
    }

    private float px;
    private float py;

    /**
     * Fixes the pinch focus at the start of the gesture, so onScale scales around this point for
     * the whole pinch.
     */
    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        logger.info("onScaleBegin:" + detector.getScaleFactor());
        mScaleMatrix.reset();
        px = detector.getFocusX();
        py = detector.getFocusY();
        return true;
    }

    /**
     * Scales the selected record by the detector's per-event factor, clamped to 0.98 to 1.1. One
     * event therefore shrinks the record by at most 2% and grows it by at most 10%.
     */
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (mSelectPathRecord == null) {
            return true;
        }
        float scaleFactor = Math.max(0.98f, Math.min(detector.getScaleFactor(), 1.1f));
        mScaleMatrix.reset();
        mScaleMatrix.postScale(scaleFactor, scaleFactor, px, py);
        editeMarixx.postScale(scaleFactor, scaleFactor, px, py);
        if (mType == WhiteboardView.EDIT && mSelected && mScaleMatrix != null) {
            if (mSelectPathRecord.type == XyLineRecord.RECORD_RECTANGLE || mSelectPathRecord.type == XyLineRecord.RECORD_CIRCLE) {//矩形 ，圆形
                mScaleMatrix.mapRect(mSelectPathRecord.rectF);
                if (mSelectPathRecord.receiver && mSelectPathRecord.path != null) {
                    mSelectPathRecord.path.transform(mScaleMatrix);
                }
                pathRectF.transform(mScaleMatrix);//边框随之scale
            } else {
                if (mSelectPathRecord.path != null && pathRectF != null) {
                    mSelectPathRecord.path.transform(mScaleMatrix);//画笔随之scale
                    pathRectF.transform(mScaleMatrix);//边框随之scale
                }
            }
        }
        transformPointFCoordinate(mScaleMatrix);
        invalidate();
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        logger.info("onScaleEnd:" + detector.getScaleFactor());
    }

    @Override
    public boolean onDown(MotionEvent e) {
        logger.info("onDown");
        mTranslateMatrix.reset();
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * GestureDetector reports distance as the previous position minus the current one, so
     * translating by the negation moves the record with the finger. A 5 px move to the right
     * arrives as distanceX -5 and translates by +5.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (mSelectPathRecord == null) {
            return true;
        }
        mTranslateMatrix.setTranslate(-distanceX, -distanceY);
        editeMarixx.postTranslate(-distanceX, -distanceY);
        if (mType == WhiteboardView.EDIT && mSelected && mTranslateMatrix != null) {
            if (mSelectPathRecord.type == XyLineRecord.RECORD_RECTANGLE || mSelectPathRecord.type == XyLineRecord.RECORD_CIRCLE) {//矩形 ，圆形
                mTranslateMatrix.mapRect(mSelectPathRecord.rectF);
                if (mSelectPathRecord.receiver && mSelectPathRecord.path != null) {
                    mSelectPathRecord.path.transform(mTranslateMatrix);
                }
                pathRectF.transform(mTranslateMatrix);//边框随之translate
            } else {
                if (mSelectPathRecord.path != null && pathRectF != null) {
                    mSelectPathRecord.path.transform(mTranslateMatrix);//画笔随之translate
                    pathRectF.transform(mTranslateMatrix);//边框随之translate
                }
            }
        }
        transformPointFCoordinate(mTranslateMatrix);
        invalidate();
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    //路径橡皮擦
    public void eraserPathRecord(WhiteBoardInfo whiteBoardInfo) {
        // Removes whole records. Called with null for a local touch, it erases the record just
        // found by the hit test. Called with a message, it removes every record whose cid is
        // listed. Messages from the local callUri are ignored unless getC() returns 1.
        if ((whiteBoardInfo == null || whiteBoardInfo.getId() == null || !whiteBoardInfo.getId().equals(localCallUri)) || (whiteBoardInfo.getC() == 1)) {
            List<XyLineRecord> eraserBeforeEditList = new ArrayList<>();
            if (whiteBoardInfo != null) {
                // A message without cids changes nothing and records no operation.
                if ((whiteBoardInfo.getCids() != null) && (whiteBoardInfo.getCids().size() > 0)) {
                    for (String eraserCid : whiteBoardInfo.getCids()) {
                        if ((totalPathRecordsList != null) && (totalPathRecordsList.size() > 0)) {
                            for (XyLineRecord localRecord : totalPathRecordsList) {//遍历
                                findMatchCid(localRecord);
                                String orginalEraserCid = eraserCid;
                                // 橡皮擦路径本身不会被擦除
                                if (orginalEraserCid.equals(localRecord.cid) && localRecord.paint.getXfermode() == null) {
                                    // The loop breaks right after this removal, so the for-each
                                    // never continues over the modified list.
                                    totalPathRecordsList.remove(localRecord);
                                    List<XyLineRecord> copyList = totalPathsRecords_map.get(localRecord.callUri);
                                    removeByPathRecord(localRecord, copyList);
                                    totalPathsRecords_map.put(localRecord.callUri, copyList);
                                    eraserBeforeEditList.add(localRecord);
                                    break;//找到后 退出
                                }
                            }
                        }
                    }
                    // All records erased by one message become a single type 1 operation under the
                    // sender's callUri. Passing false leaves the local redo stack alone.
                    recordOperate(1, eraserBeforeEditList, whiteBoardInfo.getId(), false);
                    if (whiteBoardInfo.getC() != 1) {
                        invalidate();
                        return;
                    }
                } else {
                    return;
                }
            } else {
                if ((totalPathRecordsList != null) && (totalPathRecordsList.size() > 0)) {
                    for (XyLineRecord localRecord : totalPathRecordsList) {//遍历
                        findMatchCid(localRecord);
                        if (mSelectPathRecord != null) {
                            if (mSelectPathRecord.cid.equals(localRecord.cid)) {
                                //非发起人只能擦除自己的笔迹
                                if (!isUserStart && (localCallUri == null || !localCallUri.equals(localRecord.callUri))) {
                                    // Records by other authors are skipped here, and the search
                                    // continues for a later record with the same cid.
                                    continue;
                                }
                                //橡皮擦路径本身不会被擦除
                                if (localRecord.paint.getXfermode() == null) {
                                    removePathRecordFromList(localRecord, localRecord.callUri);
                                    // Local erasures empty the local redo stack and are reported
                                    // to the listener with the removed record. Returning right
                                    // after keeps the for-each from touching the modified list.
                                    recordOperate(1, localRecord, localCallUri, true);
                                    mSelectPathRecord = null;
                                    if (listener != null) {
                                        listener.eraserMessage(localRecord);
                                    }
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Moves the top operation of one user's undo stack to that user's redo stack and applies its
     * inverse. A null message means the local user; a message undoes the sender's stack. getId()
     * must be non-null on a message. When the stack is empty, only the listener's enable state is
     * refreshed.
     */
    public void undoPathRecord(WhiteBoardInfo whiteBoardInfo) {
        if ((whiteBoardInfo != null) && whiteBoardInfo.getId().equals(localCallUri) && (whiteBoardInfo.getC() != 1)) {
            return;
        }
        String undoUri = whiteBoardInfo != null ? whiteBoardInfo.getId() : localCallUri;
        List<OperateInfo> undoOperateInfos = operateRecord_map.get(undoUri);
        List<OperateInfo> undoRestoreList = restoreOperate_map.get(undoUri);
        if (undoRestoreList == null) {
            undoRestoreList = new ArrayList<>();
        }
        if ((undoOperateInfos != null) && (undoOperateInfos.size() > 0)) {
            OperateInfo lastUndoOperateInfo = undoOperateInfos.get(undoOperateInfos.size() - 1);
            // 4 撤销
            updateOperateRecord(lastUndoOperateInfo, 4);
            undoRestoreList.add(lastUndoOperateInfo);
            undoOperateInfos.remove(undoOperateInfos.size() - 1);
            // A local undo is announced to the listener with code 4. Received undos redraw unless
            // getC() returns 1.
            if (whiteBoardInfo == null) {
                invalidate();
                if (listener != null) {
                    listener.unOrReDoMessage(4);
                }
            } else if (whiteBoardInfo.getC() == 1) {
            } else {
                invalidate();
            }
            // The puts store lists that may have been created above, so the first undo creates the
            // redo entry for that user.
            restoreOperate_map.put(undoUri, undoRestoreList);
            operateRecord_map.put(undoUri, undoOperateInfos);
        } else {
            checkEnableUnRedo();
        }
    }

    /**
     * Mirror of undoPathRecord. It pops the sender's redo stack, reapplies the operation and
     * pushes it back onto the undo stack. A local redo is announced with code 5.
     */
    public void redoPathRecord(WhiteBoardInfo whiteBoardInfo) {
        if ((whiteBoardInfo != null) && whiteBoardInfo.getId().equals(localCallUri) && (whiteBoardInfo.getC() != 1)) {
            return;
        }
        String redoUri = whiteBoardInfo != null ? whiteBoardInfo.getId() : localCallUri;
        List<OperateInfo> redoOperateInfos = restoreOperate_map.get(redoUri);
        List<OperateInfo> operateInfos_list = operateRecord_map.get(redoUri);
        if ((redoOperateInfos != null) && (redoOperateInfos.size() > 0)) {
            OperateInfo lastRestoreOperateInfo = redoOperateInfos.get(redoOperateInfos.size() - 1);
            // 5 恢复
            updateOperateRecord(lastRestoreOperateInfo, 5);
            operateInfos_list.add(lastRestoreOperateInfo);
            redoOperateInfos.remove(redoOperateInfos.size() - 1);
            if (whiteBoardInfo == null) {
                invalidate();
                if (listener != null) {
                    listener.unOrReDoMessage(5);
                }
            } else if (whiteBoardInfo.getC() == 1) {
            } else {
                invalidate();
            }
            restoreOperate_map.put(redoUri, redoOperateInfos);
            operateRecord_map.put(redoUri, operateInfos_list);
        } else {
            checkEnableUnRedo();
        }
    }

    // operation: 4 撤销，5 恢复
    private void updateOperateRecord(OperateInfo myOperateInfo, int operation) {
        // Applies the inverse (4) or the replay (5) of one operation. Clears restore their records
        // on undo and remove them again on redo. Edits swap the before and after lists. Single
        // adds and erases go through updatePathRecord.
        List<XyLineRecord> operateList = myOperateInfo.xyLineRecordList;
        // Relabels records whose cid was replaced by a later edit, so the cid matching below finds
        // the current version.
        changeUpdateCid(operateList);
        // 3 清除所有，6 清除自己，7 清除他人
        if (myOperateInfo.operateType == 3 || myOperateInfo.operateType == 6 || myOperateInfo.operateType == 7) {
            if (4 == operation) {
                if ((operateList != null) && (operateList.size() > 0)) {
                    for (XyLineRecord xyRecord : operateList) {
                        addPathRecordToList(xyRecord, myOperateInfo.callUri);
                    }
                }
            } else if (5 == operation) {
                if ((operateList != null) && (operateList.size() > 0)) {
                    for (XyLineRecord xyRecord : operateList) {
                        removePathRecordFromList(xyRecord, myOperateInfo.callUri);
                    }
                }
            }
        } else if (myOperateInfo.operateType == 8) {// 编辑
            List<XyLineRecord> beforeEditList = myOperateInfo.beforeEditList;
            List<XyLineRecord> afterEditList = myOperateInfo.afterEditList;
            if (4 == operation) {
                for (XyLineRecord xyLineRecord : afterEditList) {
                    removePathRecordFromList(xyLineRecord,myOperateInfo.callUri);
                }
                for (XyLineRecord xyLineRecord : beforeEditList) {
                    addPathRecordToList(xyLineRecord,myOperateInfo.callUri);
                }
            } else if (5 == operation) {
                for (XyLineRecord xyLineRecord : beforeEditList) {
                    removePathRecordFromList(xyLineRecord,myOperateInfo.callUri);
                }
                for (XyLineRecord xyLineRecord : afterEditList) {
                    addPathRecordToList(xyLineRecord, myOperateInfo.callUri);
                }
            }
        } else {
            if ((operateList != null) && (operateList.size() > 0)) {
                for (XyLineRecord xyLineRecord : operateList) {
                    updatePathRecord(xyLineRecord,myOperateInfo,operation);
                }
            }
        }
    }

    /**
     * Adds a record to both the total list and its author's list, skipping either list when it
     * already holds a record with the same cid. The author comes from the record itself, not from
     * the callUri argument.
     */
    private void addPathRecordToList(XyLineRecord xyRecord,String callUri) {
        if((totalPathRecordsList != null) && !containRecordInList(totalPathRecordsList,xyRecord)){
            totalPathRecordsList.add(xyRecord);
        }
        List<XyLineRecord> listMap = totalPathsRecords_map.get(xyRecord.callUri);
        if(listMap == null){
            listMap = new ArrayList<>();
            listMap.add(xyRecord);
        }else if(listMap != null && !containRecordInList(listMap,xyRecord)){
            listMap.add(xyRecord);
        }
        totalPathsRecords_map.put(xyRecord.callUri,listMap);
    }

    /**
     * Removes by cid from the total list, and by cid plus callUri from the author's list, then
     * stores the author's list back in the map.
     */
    private void removePathRecordFromList(XyLineRecord xyRecord,String callUri) {
        removeByPathRecord(xyRecord, totalPathRecordsList);
        List<XyLineRecord> list = totalPathsRecords_map.get(xyRecord.callUri);
        removeByPathRecordFromTotalMap(xyRecord, list);
        totalPathsRecords_map.put(xyRecord.callUri, list);
    }

    /**
     * Removes the first element with a matching cid and returns true. Returning straight after the
     * removal keeps the for-each from iterating over the changed list.
     */
    private boolean removeByPathRecord(XyLineRecord localRecord, List<XyLineRecord> elements){
        if((elements != null) && (elements.size() > 0)){
            for(XyLineRecord xyRecord : elements){
                if(localRecord.cid.equals(xyRecord.cid)){
                    elements.remove(xyRecord);
                    return true;
                }
            }
        }
        return false;
    }

    private boolean removeByPathRecordFromTotalMap(XyLineRecord localRecord, List<XyLineRecord> elements){
        if((elements != null) && (elements.size() > 0)){
            for(XyLineRecord xyRecord : elements){
                if(localRecord.cid.equals(xyRecord.cid) && localRecord.callUri.equals(xyRecord.callUri)){
                    elements.remove(xyRecord);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Runs findMatchCid on each record of an operation or clear list. Empty and null lists are
     * skipped.
     */
    private void changeUpdateCid(List<XyLineRecord> xyLineRecords) {
        if(xyLineRecords == null || xyLineRecords.size() == 0){
            return;
        }
        for(XyLineRecord xyLineRecord : xyLineRecords){
            findMatchCid(xyLineRecord);
        }
    }

    // 记录已不在总表中时，按编辑前后的cid映射修正其cid
    private void findMatchCid(XyLineRecord localRecord) {
        // Only touches records that are missing from the total list. For example, an edit replaced
        // cid a with b, and an older undo entry still holds a. That cid is not found,
        // afterEditCidMap_new gives b, and the entry is relabeled so it matches the current
        // record. Without a newer cid, the reverse map supplies the older one.
        if((afterEditCidMap_new == null || afterEditCidMap_new.size() == 0) ||
                (beforeEditCidMap_old == null || beforeEditCidMap_old.size() == 0))
            return;
        String newCid = afterEditCidMap_new.get(localRecord.cid);
        String oldCid   = beforeEditCidMap_old.get(localRecord.cid);
        if((totalPathRecordsList != null) && (totalPathRecordsList.size() > 0)){
            XyLineRecord matchRecord = getMatchRecordByCid(totalPathRecordsList, localRecord);
            if(matchRecord == null){
                if(!TextUtils.isEmpty(newCid)){
                    localRecord.cid = newCid;
                }else if(!TextUtils.isEmpty(oldCid)){
                    localRecord.cid = oldCid;
                }
            }
        }
    }

    // changeOperate: 4 撤销，5 恢复；operateType: 1 擦除，2 添加笔迹
    public void updatePathRecord(XyLineRecord xyLineRecord, OperateInfo operateInfo,int changeOperate) {
        // Undoing an add removes the record and undoing an erase restores it; redo does the
        // opposite. Other operation types are ignored here.
        if (4 == changeOperate) {
            if (operateInfo.operateType == 1) {
                addPathRecordToList(xyLineRecord,operateInfo.callUri);
            }else if(operateInfo.operateType == 2){
                removePathRecordFromList(xyLineRecord,operateInfo.callUri);
            }
        }else if (5 == changeOperate) {
            if(operateInfo.operateType == 2){
                addPathRecordToList(xyLineRecord,operateInfo.callUri);
            }else if(operateInfo.operateType == 1) {
                removePathRecordFromList(xyLineRecord,operateInfo.callUri);
            }
        }
    }

    /**
     * cid equality test that keeps both lists free of duplicates when records are restored.
     */
    private boolean containRecordInList(List<XyLineRecord> xyRecordList, XyLineRecord localPathRecord) {
        if((xyRecordList != null) && (xyRecordList.size() > 0)){
            for (XyLineRecord xyLineRecord : xyRecordList) {
                if (localPathRecord.cid.equals(xyLineRecord.cid)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first record in the list with the same cid as the given one, or null.
     */
    private XyLineRecord getMatchRecordByCid(List<XyLineRecord>list, XyLineRecord xyLineRecord){
        if((list != null) && (list.size() > 0)){
            for(XyLineRecord pathRecord : list){
                if(xyLineRecord.cid.equals(pathRecord.cid)){
                    return pathRecord;
                }
            }
        }
        return null;
    }

    /**
     * Tells the listener whether the local user has anything to undo and anything to redo.
     */
    public void checkEnableUnRedo() {
        if (listener != null) {
            List<OperateInfo> undoOperateInfos = operateRecord_map.get(localCallUri);
            List<OperateInfo> redoOperateInfos = restoreOperate_map.get(localCallUri);
            listener.enableUnRedo(undoOperateInfos != null && undoOperateInfos.size() > 0,
                    redoOperateInfos != null && redoOperateInfos.size() > 0);
        }
    }

    /**
     * 手动拖动，笔迹边框
     */
    private RectF getSelectEditRectF() {
        // Computes the frame for the selected record. Rectangles and circles use their rectF;
        // other types use the bounding box of their points. Either way the frame is grown by 10 px
        // on every side. Returns null when nothing is selected or the points list is empty.
        if (mSelectPathRecord == null) {
            return null;
        }
        RectF rectFValue = null;
        // 矩形 和 圆形 直接从rectF获取
        if (mSelectPathRecord.type == XyLineRecord.RECORD_RECTANGLE || mSelectPathRecord.type == XyLineRecord.RECORD_CIRCLE) {
            rectFValue = mSelectPathRecord.rectF;
            rectFValue = new RectF(rectFValue.left - 10, rectFValue.top - 10, rectFValue.right + 10, rectFValue.bottom + 10);
        } else {
            if ((mSelectPathRecord.pointFList != null) && (mSelectPathRecord.pointFList.size() > 0)) {
                float x0 = mSelectPathRecord.pointFList.get(0).x;
                float y0 = mSelectPathRecord.pointFList.get(0).y;
                float x1 = mSelectPathRecord.pointFList.get(0).x;
                float y1 = mSelectPathRecord.pointFList.get(0).y;
                for (PointF pointF : mSelectPathRecord.pointFList) {
                    if (pointF.x < x0) {
                        x0 = pointF.x;
                    }
                    if (pointF.y < y0) {
                        y0 = pointF.y;
                    }
                    if (pointF.x > x1) {
                        x1 = pointF.x;
                    }
                    if (pointF.y > y1) {
                        y1 = pointF.y;
                    }
                }
                rectFValue = new RectF(x0 - DEVIATION, y0 - DEVIATION, x1 + DEVIATION, y1 + DEVIATION);
            }
        }
        return rectFValue;
    }

    /**
     * Padding in px around the bounding box of point-based records; rectangles and circles use a
     * literal 10 of the same size.
     */
    private static final float DEVIATION = 10.0f;

    //计算点击的点，是否在某条线上
    public boolean calculatePointInLine(PointF pointF) {
        // Selects the first record, in draw order, that has any stored point within 30 px of the
        // touch.
        if ((totalPathRecordsList != null) && (totalPathRecordsList.size() > 0)) {
            for (XyLineRecord xyLineRecord : totalPathRecordsList) {
                for (PointF everyPoint : xyLineRecord.pointFList) {
                    double pointDistance = Math.sqrt(Math.abs((pointF.x - everyPoint.x) * (pointF.x - everyPoint.x) + (pointF.y - everyPoint.y) * (pointF.y - everyPoint.y)));
                    if (pointDistance <= 30) {
                        mSelectPathRecord = xyLineRecord;
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Hit test over all records in draw order. The first match is stored in mSelectPathRecord and
     * true is returned. Each type has its own rule, so only touches near the drawn outline select
     * a shape, not touches inside it.
     */
    public boolean calculatePointInEditArea(PointF pointF) {
        if ((totalPathRecordsList != null) && (totalPathRecordsList.size() > 0)) {
            for (XyLineRecord xyLineRecord : totalPathRecordsList) {
                if(xyLineRecord.type == XyLineRecord.RECORD_RECTANGLE){
                    // For rectangle (100,100,300,200), a touch at (105,150) is within 10 px of the
                    // left side and inside the rectangle, so it hits. A touch at (200,150) is at
                    // least 50 px from every side and misses.
                    RectF rectF = xyLineRecord.rectF;
                    //距边界10以内且在矩形内才算选中
                    if(Math.abs(rectF.left - pointF.x) <= 10 ||
                            Math.abs(rectF.right - pointF.x) <= 10 ||
                            Math.abs(rectF.top - pointF.y) <= 10 ||
                            Math.abs(rectF.bottom - pointF.y) <= 10){
                        if(rectF.contains(pointF.x, pointF.y)){
                            mSelectPathRecord = xyLineRecord;
                            return true;
                        }
                    }
                }else if(xyLineRecord.type == XyLineRecord.RECORD_CIRCLE){
                    RectF rectF = xyLineRecord.rectF;
                    // Squared semi-axes and centre of the ellipse inscribed in rectF. isInnerO
                    // equals 1 on the outline and is below 1 inside.
                    float rightXB = (rectF.left - rectF.right) / 2 * ((rectF.left - rectF.right) / 2);
                    float bYB = (rectF.top - rectF.bottom) / 2 *((rectF.top - rectF.bottom) / 2);
                    float oX = (rectF.left + rectF.right) / 2;
                    float oY = (rectF.top + rectF.bottom) / 2;
                    float isInnerO =  (pointF.x - oX) * (pointF.x - oX) / rightXB + (pointF.y - oY) * (pointF.y - oY) / bYB ;
                    //只有靠近椭圆边线的点才算选中
                    if(isInnerO <= 1f){
                        // Values from 0.8 to 1 form a band just inside the outline. For rectF
                        // (0,0,200,100), a touch at (190,50) gives 0.81 and selects; the centre
                        // gives 0 and is skipped.
                        if(isInnerO < 0.8f){
                            continue;
                        }
                        mSelectPathRecord = xyLineRecord;
                        return true;
                    }
                }else if(xyLineRecord.type == XyLineRecord.RECORD_TRIANGLE){
                    PointF pointA = xyLineRecord.pointFList.get(0);
                    PointF pointB = xyLineRecord.pointFList.get(1);
                    PointF pointC = xyLineRecord.pointFList.get(2);
                    // Distances are measured vertically from the touch to the line through each
                    // pair of vertices. A touch within 30 px of any of these lines that also lies
                    // inside the triangle selects it.
                    float kAB = (pointA.y - pointB.y) / (pointA.x - pointB.x);
                    float yAB = kAB * (pointF.x - pointA.x) + pointA.y;
                    float kAC = (pointA.y - pointC.y) / (pointA.x - pointC.x);
                    float yAC = kAC * (pointF.x - pointA.x) + pointA.y;
                    float kBC = (pointB.y - pointC.y) / (pointB.x - pointC.x);
                    float yBC = kBC * (pointF.x - pointB.x) + pointB.y;
                    float dAB = Math.abs(pointF.y - yAB);
                    float dAC = Math.abs(pointF.y - yAC);
                    float dBC = Math.abs(pointF.y - yBC);
                    if( dAB <= 30 || dAC <= 30 || dBC <= 30){
                        if(pointIsInTriangle(pointA,pointB,pointC,pointF)){
                            mSelectPathRecord = xyLineRecord;
                            return true;
                        }
                    }
                }else if((xyLineRecord.type == XyLineRecord.RECORD_STRAIGHT_LINE) || (xyLineRecord.type == XyLineRecord.RECORD_ARROW)){
                    PointF pointStart = xyLineRecord.pointFList.get(0);
                    PointF pointEnd = xyLineRecord.pointFList.get(1);
                    // Lines and arrows are selected when the touch is within 30 px of the segment
                    // between both endpoints.
                    float dxSE = pointEnd.x - pointStart.x;
                    float dySE = pointEnd.y - pointStart.y;
                    float lenSE = dxSE * dxSE + dySE * dySE;
                    float tSE = lenSE == 0 ? 0 : ((pointF.x - pointStart.x) * dxSE + (pointF.y - pointStart.y) * dySE) / lenSE;
                    tSE = Math.max(0f, Math.min(1f, tSE));
                    float dSE = (float) Math.hypot(pointF.x - (pointStart.x + tSE * dxSE), pointF.y - (pointStart.y + tSE * dySE));
                    if( dSE <= 30){
                        mSelectPathRecord = xyLineRecord;
                        return true;
                    }
                }else{
                    // Freehand strokes and all other types compare the touch with every stored
                    // sample point.
                    for (PointF everyPoint : xyLineRecord.pointFList) {
                        double pointDistance = Math.sqrt(Math.abs((pointF.x - everyPoint.x) * (pointF.x - everyPoint.x) + (pointF.y - everyPoint.y) * (pointF.y - everyPoint.y)));
                        if (pointDistance <= 30) {
                            mSelectPathRecord = xyLineRecord;
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    //判断点是否在三角形内
    public boolean pointIsInTriangle(PointF A, PointF B, PointF C, PointF P) {
        // Point-in-triangle test based on the signs of the cross products of P's vectors to each
        // pair of vertices. All non-positive or all positive means P is on the same side of every
        // edge, whichever winding the vertices have.
        PointF pA = new PointF(P.x-A.x, P.y-A.y);
        PointF pB = new PointF(P.x-B.x, P.y-B.y);
        PointF pC = new PointF(P.x-C.x, P.y-C.y);
        float vAB = (pA.x * pB.y - pA.y * pB.x);
        float vBC = (pB.x * pC.y - pB.y * pC.x);
        float vCA = (pC.x * pA.y - pC.y * pA.x);

        if(vAB <= 0 && vBC <= 0 && vCA <= 0)
        {
            return true;
        }
        if(vAB > 0 && vBC > 0 && vCA > 0)
        {
            return true;
        }
        return false;
    }

    /**
     * Applies a transform to the stored points of the selected record, so hit tests, frames and
     * anything else built from the points follow the visual change.
     */
    private void transformPointFCoordinate(Matrix transMatrix) {
        if((totalPathRecordsList != null)&& (totalPathRecordsList.size() > 0)){
            for(XyLineRecord xyLineRecord : totalPathRecordsList){
                if(mSelectPathRecord != null && mSelectPathRecord.cid.equals(xyLineRecord.cid)){
                    for(PointF pointF : xyLineRecord.pointFList){
                        float[] pointFloats = new float[]{pointF.x,pointF.y};
                        float[] dst = new float[2];
                        transMatrix.mapPoints(dst,pointFloats);
                        pointF.x = dst[0];
                        pointF.y = dst[1];
                    }
                }
            }
        }
    }

    /**
     * UUID with the dashes removed, used as the cid of every local record.
     */
    public String randomUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Draws the delete icon centred on the top-left corner, the rotate icon on the bottom-right,
     * and point icons on the other two corners. The corners are the ones already mapped through
     * editeMarixx. deleteRect and rotateRect are left at the drawn positions for hit testing,
     * while pointRect ends at the bottom-left.
     */
    public void drawOperateMarks(Canvas canvas, float[] valuePoints) {
        // 画左上角图标 删除
        float deleteLeft = valuePoints[0] - deleteRect.width() / 2;
        float deleteTop = valuePoints[1] - deleteRect.height() / 2;
        deleteRect.offsetTo(deleteLeft, deleteTop);
        canvas.drawBitmap(deleteBitmap, deleteLeft, deleteTop, null);
        // 画右上角图标
        float PointLeft = valuePoints[2] - pointRect.width() / 2;
        float PointTop = valuePoints[3] - pointRect.height() / 2;
        pointRect.offsetTo(PointLeft, PointTop);
        canvas.drawBitmap(pointBitmap, PointLeft, PointTop, null);
        //画右下角图标 旋转
        float rotateLeft = valuePoints[4] - rotateRect.width() / 2;
        float rotateTop = valuePoints[5] - rotateRect.height() / 2;
        rotateRect.offsetTo(rotateLeft, rotateTop);
        canvas.drawBitmap(rotateBitmap, rotateLeft, rotateTop, null);
        // 画左下角图标
        float point2Left = valuePoints[6] - pointRect.width() / 2;
        float point2Top = valuePoints[7] - pointRect.height() / 2;
        pointRect.offsetTo(point2Left, point2Top);
        canvas.drawBitmap(pointBitmap, point2Left, point2Top, null);
    }

    /**
     * Returns ten values as x,y pairs: the four corners clockwise from the top-left, then the
     * centre. All are mapped through editeMarixx, so they follow every move since the frame was
     * built.
     */
    public float[] calculateRectFCorners(RectF rectF) {
        float[] result = new float[10];
        float[] cors = {
                rectF.left, rectF.top,//左上
                rectF.right, rectF.top,//右上
                rectF.right, rectF.bottom,//右下
                rectF.left, rectF.bottom,//左下
                rectF.centerX(), rectF.centerY()//中心
        };
        if (editeMarixx != null) {
            editeMarixx.mapPoints(result, cors);
            return result;
        } else {
            return cors;
        }
    }

    /**
     * Tests the touch against the handle areas from the last draw and records which handle was
     * hit. Only the delete and rotate handles count.
     */
    public boolean isInOperateMarksRect(float[] point) {
        if (deleteRect.contains(point[0], (int) point[1])) {
            editActionMode = EDIT_ACTION_DELETE;
            return true;
        } else if (rotateRect.contains(point[0], (int) point[1])) {
            editActionMode = EDIT_ACTION_ROTATEE;
            return true;
        }
        return false;
    }

    //箭头
    private void arrowLinePath(Path path, float x1, float y1, float x2, float y2) {
        // Appends a shaft and a closed triangular head to path, and stores the two endpoints as
        // the record's points. The head sides are the shaft direction turned by atan(L/H), about
        // 18.4 degrees because L is a third of H, and scaled to the square root of L squared plus
        // H squared. With lineWidth 4, H is 12 and each side is about 12.65.
        float size = lineWidth * 3;
        double H = size; // 箭头高度
        double L = size/3;

        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        path.close();
        mLocalPathRecord.clearPointList();
        mLocalPathRecord.addPoint(new PointF(x1, y1));
        mLocalPathRecord.addPoint(new PointF(x2, y2));

        double angle = Math.atan(L / H); // 箭头角度
        double arrowLength = Math.sqrt(L * L + H * H);
        //实时改变端点，计算三角形三个点
        double[] arrXY_1 = rotateVec(x2 - x1, y2 - y1, angle, true, arrowLength);
        double[] arrXY_2 = rotateVec(x2 - x1, y2 - y1, -angle, true, arrowLength);
        // Subtracting the turned vectors from the tip places both side points behind it.
        float x_3 = (float) (x2 - arrXY_1[0]); // (x3,y3)是第一端点
        float y_3 = (float) (y2 - arrXY_1[1]);
        float x_4 = (float) (x2 - arrXY_2[0]); // (x4,y4)是第二端点
        float y_4 = (float) (y2 - arrXY_2[1]);

        Path trianglePath = new Path();
        // 箭头顶点
        trianglePath.moveTo(x2, y2);
        trianglePath.lineTo(x_3, y_3);
        trianglePath.lineTo(x_4, y_4);
        trianglePath.close();
        // 加入path对象
        path.addPath(trianglePath);
    }

    /**
     * Reused across received arrows to hold the head path before it is appended to the record's
     * path.
     */
    private Path arrowPath;

    /**
     * Rotates (px, py) by ang radians using the standard 2D rotation and, when isChLen is set,
     * rescales the result to newLen. (1,0) rotated by pi/2 gives (0,1).
     */
    public static double[] rotateVec(float px, float py, double ang, boolean isChLen, double newLen) {

        double mathstr[] = new double[2];
        // 矢量旋转函数，参数含义分别是x分量、y分量、旋转角、是否改变长度、新长度
        double vx = px * Math.cos(ang) - py * Math.sin(ang);
        double vy = px * Math.sin(ang) + py * Math.cos(ang);
        if (isChLen) {
            double d = Math.sqrt(vx * vx + vy * vy);
            vx = vx / d * newLen;
            vy = vy / d * newLen;
        }
        mathstr[0] = vx;
        mathstr[1] = vy;
        return mathstr;
    }

    public void setEnableWhiteBoardDraw(boolean enableWhiteBoardDraw) {
        this.isEnableWhiteBoardDraw = enableWhiteBoardDraw;
    }

    /**
     * Stores the item and applies its color string to the local paint immediately.
     */
    public void setPaintColor(ColorItem colorItem) {
        this.colorItem = colorItem;
        paintColor = colorItem.getColorType();
        mPaint.setColor(Color.parseColor(paintColor));
    }

    /**
     * Color.parseColor throws on a string it cannot read, so callers must pass a valid color.
     */
    public void setPaintColor(String paintColor) {
        this.paintColor = paintColor;
        mPaint.setColor(Color.parseColor(paintColor));
    }

    /**
     * The item width is doubled for pen and shapes, and quadrupled when the current mode is
     * highlighter, then stored in dp. An item value of 2 gives 4 dp, or 8 dp for the highlighter.
     * The mode at call time decides, so setDrawType must come first.
     */
    public void setLineWidth(LineWidthItem lineWidthItem) {
        if (mType == DRAW_HIGHLIGHTER) {
            lineWidth = Float.parseFloat(lineWidthItem.getLineWidth()) * 2 * 2;
        } else {
            lineWidth = Float.parseFloat(lineWidthItem.getLineWidth()) * 2;
        }
        mPaint.setStrokeWidth(SizeConvert.dp2px(getContext(), lineWidth));
    }

    /**
     * Stores the width in dp and converts it to pixels for the local paint.
     */
    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        mPaint.setStrokeWidth(SizeConvert.dp2px(getContext(), lineWidth));
    }

    //接收到了 白板信息
    public void drawReceiveLine(WhiteBoardInfo whiteBoardInfo) {
        // Turns one received stroke or shape into a record. Color and width come from the first
        // point, and coordinates are in thousandths of the view size. A point list with one point
        // or none is ignored.
        if (!CollectionUtils.isEmpty(whiteBoardInfo.getP()) && whiteBoardInfo.getP().size() > 1) {
            List<WhiteBoardInfo.PBean> shapeList = whiteBoardInfo.getP();
            String hexAlpha;
            String oringginalColor = shapeList.get(0).getC();
            String color = oringginalColor;
            if (!TextUtils.isEmpty(color)) {
                // Nine-character incoming colors carry their alpha last, and are reordered because
                // Color.parseColor wants it first. #1F1F1F7F becomes #7F1F1F1F with hexAlpha 7F.
                if (color.length() == 9) {
                    hexAlpha = color.substring(7);
                    color = String.format("#%s%s", hexAlpha, color.substring(1, 7));
                } else {
                    hexAlpha = null;
                }

                // A two-character color is treated as fully transparent, which the eraser check
                // below turns into a CLEAR paint.
                if (color.length() == 2) {
                    color = "#00000000";
                }
            } else{
                hexAlpha = null;
            }
            // A color that parseColor cannot read is logged, and the paint keeps whatever color
            // the previous message left.
            try {
                receivePaint.setColor(Color.parseColor(color));
            } catch (Exception e) {
                e.printStackTrace();
                logger.info("parse color error, color:" + color + ",msg: " + e.getMessage());
            }
            // Width is in thousandths of the view width: 4 on a 1080 px wide view gives 4.32 px.
            // It is stored in pixels, whereas local records store dp.
            float lineWidth = shapeList.get(0).getW() / 1000f * getWidth();
            receivePaint.setStrokeWidth(lineWidth);
            // Transparent black marks a received eraser stroke. Otherwise the transfer mode is
            // cleared, because receivePaint is shared between messages.
            if ("#00000000".equals(color)) {
                receivePaint.setColor(Color.TRANSPARENT);
                receivePaint.setAlpha(0x00);//橡皮擦为透明
                receivePaint.setXfermode(eraserMode);
            } else {
                receivePaint.setXfermode(null);
            }
            Path mlocalPath = new Path();
            if (whiteBoardInfo.getShape() == 5) {
                //箭头
                receivePaint.setStrokeJoin(Paint.Join.MITER);
                receivePaint.setStrokeCap(Paint.Cap.BUTT);//平头
            } else {
                receivePaint.setStrokeJoin(Paint.Join.ROUND);
                receivePaint.setStrokeCap(Paint.Cap.ROUND);
            }
            // Copied so the record keeps this message's settings after receivePaint is changed for
            // the next message.
            Paint mlocalPaint = new Paint(receivePaint);
            XyLineRecord mMyShapePath = new XyLineRecord(mlocalPath, mlocalPaint,
                    whiteBoardInfo.getCid(), color, lineWidth, whiteBoardInfo.getId(), false);
            if (1 == whiteBoardInfo.getType()) {// 画笔
                // Pen strokes whose alpha is 7F, the value local highlighters use, become
                // highlighter records.
                mMyShapePath.type = !TextUtils.isEmpty(hexAlpha) && hexAlpha.equalsIgnoreCase("7F") ? XyLineRecord.RECORD_HIGHLIGHTER : XyLineRecord.RECORD_LINE;
            } else if (13 == whiteBoardInfo.getType()) {// 形状
                switch (whiteBoardInfo.getShape()) {
                    case 1:// 三角形
                        mMyShapePath.type = XyLineRecord.RECORD_TRIANGLE;
                        break;
                    case 2:// 矩形
                        mMyShapePath.type = XyLineRecord.RECORD_RECTANGLE;
                        break;
                    case 3:// 圆形
                        mMyShapePath.type = XyLineRecord.RECORD_CIRCLE;
                        break;
                    case 4:// 直线
                        mMyShapePath.type = XyLineRecord.RECORD_STRAIGHT_LINE;
                        break;
                    case 5:// 箭头
                        mMyShapePath.type = XyLineRecord.RECORD_ARROW;
                        break;
                    default:
                        break;
                }
            }
            // Drops messages with too few points for their shape, so changeReceivePoint can safely
            // index the points it needs.
            if (shapeList.size() < requiredPointCount(mMyShapePath.type)) {
                logger.info("point count not match shape, type:" + mMyShapePath.type + ",size: " + shapeList.size());
                return;
            }
            changeReceivePoint(shapeList, mMyShapePath);
            totalPathRecordsList.add(mMyShapePath);
            addPathRecordToTotalMap(mMyShapePath, mMyShapePath.callUri);
            // Recorded on the sender's undo stack with false, so the local redo stack is kept.
            recordOperate(2, mMyShapePath, mMyShapePath.callUri, false);
            if (whiteBoardInfo.getC() != 1) {
                invalidate();
            }
        }
    }

    // 各类型笔迹所需的最少顶点数
    private int requiredPointCount(int type) {
        // Minimum points per record type: 4 for rectangles, 3 for triangles, 2 for circles, lines
        // and arrows, and 1 otherwise.
        switch (type) {
            case XyLineRecord.RECORD_RECTANGLE:
                return 4;
            case XyLineRecord.RECORD_TRIANGLE:
                return 3;
            case XyLineRecord.RECORD_CIRCLE:
            case XyLineRecord.RECORD_STRAIGHT_LINE:
            case XyLineRecord.RECORD_ARROW:
                return 2;
            default:
                return 1;
        }
    }

    /**
     * Rebuilds a record's points and geometry from received points scaled to the view: x times
     * width/1000 and y times height/1000, so 500 on a 1080 px wide view gives x 540. Freehand
     * types become smoothed curves; shapes are rebuilt from their vertices. receiveEditMessage
     * also calls this on copies of existing records.
     */
    private void changeReceivePoint(List<WhiteBoardInfo.PBean> shapeList, XyLineRecord myPath) {
        float everyX = 0;
        float everyY = 0;
        if (myPath.pointFList != null) {
            myPath.pointFList.clear();
        }
        // 橡皮擦、画笔和荧光笔
        if (myPath.type == XyLineRecord.RECORD_LINE || myPath.type == XyLineRecord.RECORD_HIGHLIGHTER) {
            myPath.path.reset();
            Path mPath = myPath.path;
            for (int i = 0; i < shapeList.size(); i++) {
                WhiteBoardInfo.PBean pathPoint = shapeList.get(i);
                PointF pointF = new PointF();
                pointF.x = (pathPoint.getX() * (getWidth() / 1000f));
                pointF.y = (pathPoint.getY() * (getHeight() / 1000f));
                if (i == 0) {
                    mPath.moveTo(pointF.x, pointF.y);//设置Path的起点
                } else {
                    // Uses the same midpoint smoothing as local strokes, so a received stroke
                    // follows the sender's curve.
                    mPath.quadTo(everyX, everyY, (pointF.x + everyX) / 2, (pointF.y + everyY) / 2);//将轨迹点添加到笔迹路径中
                }
                myPath.addPoint(pointF);
                everyX = pointF.x;
                everyY = pointF.y;
            }
        } else {
            //其他形状的顶点
            for (int j = 0; j < shapeList.size(); j++) {
                WhiteBoardInfo.PBean pathPoint = shapeList.get(j);
                PointF point = new PointF();
                point.x = (pathPoint.getX() * (getWidth() / 1000f));
                point.y = (pathPoint.getY() * (getHeight() / 1000f));
                myPath.addPoint(point);
            }
            List<PointF> pointFS = myPath.pointFList;
            // 改变path的轨迹和矩形边界
            if (myPath.type == XyLineRecord.RECORD_RECTANGLE) {// 矩形
                // receiver makes onDraw draw the four-point path instead of rectF. rectF is set to
                // the path bounds so hit tests and the edit frame still work.
                myPath.receiver = true;
                PointF leftTop = pointFS.get(0);
                PointF rightTop = pointFS.get(1);
                PointF rightBottom = pointFS.get(2);
                PointF leftBottom = pointFS.get(3);
                myPath.path.reset();
                myPath.path.moveTo(leftTop.x, leftTop.y);
                myPath.path.lineTo(rightTop.x, rightTop.y);
                myPath.path.lineTo(rightBottom.x, rightBottom.y);
                myPath.path.lineTo(leftBottom.x, leftBottom.y);
                myPath.path.close();
                myPath.rectF = new RectF();
                myPath.path.computeBounds(myPath.rectF, true);
            } else if (myPath.type == XyLineRecord.RECORD_CIRCLE) {// 圆形
                PointF leftTop = pointFS.get(0);
                PointF rightBottom = pointFS.get(1);
                // Circles use the two points as opposite corners of their bounding rectangle.
                myPath.rectF = new RectF(leftTop.x, leftTop.y, rightBottom.x, rightBottom.y);
            } else if (myPath.type == XyLineRecord.RECORD_TRIANGLE) {// 三角形
                PointF leftTop = pointFS.get(0);
                PointF downLeft = pointFS.get(1);
                PointF downRight = pointFS.get(2);
                myPath.path.reset();
                myPath.path.moveTo(leftTop.x, leftTop.y);
                myPath.path.lineTo(downLeft.x, downLeft.y);
                myPath.path.lineTo(downRight.x, downRight.y);
                myPath.path.close();
            } else if (myPath.type == XyLineRecord.RECORD_STRAIGHT_LINE) {// 直线

                PointF startPoint = pointFS.get(0);
                PointF endPoint = pointFS.get(1);
                myPath.path.reset();
                myPath.path.moveTo(startPoint.x, startPoint.y);
                myPath.path.lineTo(endPoint.x, endPoint.y);
            } else if (myPath.type == XyLineRecord.RECORD_ARROW) {// 箭头

                PointF startPoint = pointFS.get(0);
                PointF endPoint = pointFS.get(1);
                // Uses local copies of the endpoints, so the shared touch fields stay untouched.
                // It then builds the head with the same geometry as arrowLinePath, sized
                // from the record's width.
                float downX = startPoint.x;
                float downY = startPoint.y;
                float curX = endPoint.x;
                float curY = endPoint.y;
                myPath.path.reset();
                myPath.path.moveTo(startPoint.x, startPoint.y);
                myPath.path.lineTo(endPoint.x, endPoint.y);
                myPath.path.close();
                float size = myPath.width * 3;
                double H = size; // 箭头高度
                double L = size/3;
                double angle = Math.atan(L / H); // 箭头角度
                double arrowLength = Math.sqrt(L * L + H * H);
                double[] arrXY_1 = rotateVec(curX - downX, curY - downY, angle, true, arrowLength);
                double[] arrXY_2 = rotateVec(curX - downX, curY - downY, -angle, true, arrowLength);
                float x_3 = (float) (curX - arrXY_1[0]); // (x3,y3)是第一端点
                float y_3 = (float) (curY - arrXY_1[1]);
                float x_4 = (float) (curX - arrXY_2[0]); // (x4,y4)是第二端点
                float y_4 = (float) (curY - arrXY_2[1]);
                if(arrowPath == null){
                    arrowPath = new Path();
                }
                arrowPath.reset();
                // 箭头顶点
                arrowPath.moveTo(curX, curY);
                arrowPath.lineTo(x_3, y_3);
                arrowPath.lineTo(x_4, y_4);
                arrowPath.close();
                // 加入path对象
                myPath.path.addPath(arrowPath);
            }
        }
    }

    //接收到了修改的消息，此时要修改本地的信息
    public void receiveEditMessage(WhiteBoardInfo whiteBoardInfo) {
        // Applies a remote edit. For each listed change, the record with the old cid is replaced
        // by a copy carrying the new cid and the sent points. The whole batch becomes one type 8
        // operation so undo can swap it back. Messages from the local callUri are ignored unless
        // getC() returns 1.
        if ((whiteBoardInfo == null || !whiteBoardInfo.getId().equals(localCallUri)) || (whiteBoardInfo.getC() == 1)) {
            if((totalPathRecordsList == null) || (totalPathRecordsList.size() == 0)){
                return;
            }
            List<XyLineRecord> beforeEditList = new ArrayList<>();
            List<XyLineRecord> afterEditList = new ArrayList<>();
            if ((whiteBoardInfo.getWhiteBoardInfoList() != null) && (whiteBoardInfo.getWhiteBoardInfoList().size() > 0)) {
                for (WhiteBoardInfo everyInfo : whiteBoardInfo.getWhiteBoardInfoList()) {
                    // Both cid maps are filled before the lookup, even when the record is not
                    // found, so later relabeling can still follow the chain of cids.
                    afterEditCidMap_new.put(everyInfo.getOldCid(), everyInfo.getCid());//建立每次修改前后的cid映射 方便撤销或者恢复
                    beforeEditCidMap_old.put(everyInfo.getCid(), everyInfo.getOldCid());
                    XyLineRecord beforeLocalRecord = getXyRecordByCid(totalPathRecordsList, everyInfo.getOldCid());//需要修改的cid对象
                    // Changes that lack enough points for the record's type are skipped.
                    if (beforeLocalRecord != null && everyInfo.getP() != null
                            && everyInfo.getP().size() >= requiredPointCount(beforeLocalRecord.type)) {
                        for (XyLineRecord localRecord : totalPathRecordsList) {//遍历
                            if (beforeLocalRecord.cid.equals(localRecord.cid)) {
                                localRecord.isEdit = false;//上一次的线为正常线条
                                beforeEditList.add(beforeLocalRecord);
                                // The loop breaks right after this removal, so the for-each never
                                // continues over the changed list.
                                totalPathRecordsList.remove(localRecord);//删除之前的 重新生成 改变相对应的点的折线
                                List<XyLineRecord> copyLocalRecordList = totalPathsRecords_map.get(beforeLocalRecord.callUri);
                                boolean exiteversion = removeByPathRecord(localRecord, copyLocalRecordList);//找到存在的本地存储笔迹
                                XyLineRecord editOneRecord = new XyLineRecord(beforeLocalRecord);
                                editOneRecord.cid = everyInfo.getCid();//新的cid
                                editOneRecord.isEdit = true;//本次修改后为编辑线条
                                changeReceivePoint(everyInfo.getP(), editOneRecord);
                                afterEditList.add(editOneRecord);
                                totalPathRecordsList.add(editOneRecord);
                                // The copy joins its author's list only when the old record was
                                // found there.
                                if ((copyLocalRecordList != null) && exiteversion) {//本地已经存储过版本
                                    copyLocalRecordList.add(editOneRecord);
                                }
                                totalPathsRecords_map.put(beforeLocalRecord.callUri, copyLocalRecordList);
                                break;
                            }
                        }
                    }
                }
                editRecordOperate(8, beforeEditList, afterEditList, whiteBoardInfo.getId(), false);
            }
            if (whiteBoardInfo != null && whiteBoardInfo.getC() != 1) {
                invalidate();
            }
        }
    }

    private XyLineRecord getXyRecordByCid(List<XyLineRecord> myPathList,String cid){
        if((myPathList != null) && (myPathList.size() > 0)){
            for(XyLineRecord xyLineRecord : myPathList){
                if(xyLineRecord.cid.equals(cid)){
                    return xyLineRecord;
                }
            }
        }
        return null;
    }

    //清除白板
    public void clearWhiteBoard(WhiteBoardInfo whiteBoardInfo, ClearType clearType) {
        // Clears records by scope. A null message is a local clear of own records, others'
        // records, or all records; it is recorded on the local stack and reported to the listener.
        // A message applies the sender's limit of 1, 2 or 0, treating the sender as owner.
        // Messages from the local callUri are ignored unless getC() returns 1.
        if ((whiteBoardInfo == null || !whiteBoardInfo.getId().equals(localCallUri)) ||
                (whiteBoardInfo.getC() == 1)) {
            if (whiteBoardInfo == null) {// 本地触发的清除
                if (ClearType.CLEAR_OWNER.equals(clearType)) {//清除自己的
                    List<XyLineRecord> ownerClearList = totalPathsRecords_map.get(localCallUri);//取出来自己的线
                    if ((ownerClearList != null) && (ownerClearList.size() > 0)) {
                        for (XyLineRecord ownerRecord : ownerClearList) {
                            removeByPathRecord(ownerRecord, totalPathRecordsList);
                        }
                    }
                    // Recorded as type 6, which also empties the local redo stack.
                    recordOperate(6, ownerClearList, localCallUri, true);
                    if (ownerClearList != null) {
                        ownerClearList.clear();
                    }
                    totalPathsRecords_map.put(localCallUri, ownerClearList);
                } else if (ClearType.CLEAR_OTHER.equals(clearType)) {//清除他人的
                    List<XyLineRecord> ownerRecordList = totalPathsRecords_map.get(localCallUri);
                    // Sets the map entries of all other authors to null, then removes the local
                    // records from the total list. That leaves only others' records, which are
                    // recorded as the type 7 operation before the total list is refilled with the
                    // local ones.
                    clearTotalMapByCallUri(totalPathRecordsList, localCallUri);//仅保留本地的
                    if ((ownerRecordList != null) && (ownerRecordList.size() > 0)) {
                        for (XyLineRecord ownerRecord : ownerRecordList) {
                            removeByPathRecord(ownerRecord, totalPathRecordsList);
                        }
                    }
                    recordOperate(7, totalPathRecordsList, localCallUri, true);
                    if (ownerRecordList == null) {
                        ownerRecordList = new ArrayList<>();
                    }
                    totalPathRecordsList.clear();
                    totalPathRecordsList.addAll(ownerRecordList);
                } else if (ClearType.CLEAR_ALL.equals(clearType)) {//清除所有
                    // Type 3 records the whole total list as it was before the clear.
                    recordOperate(3, totalPathRecordsList, localCallUri, true);
                    totalPathRecordsList.clear();
                    totalPathsRecords_map.clear();
                }
                if (listener != null) {
                    listener.clearMessage(clearType);
                }
                invalidate();
                return;
            } else {//收到的清除消息
                // Limit 1 removes only the sender's records. changeUpdateCid relabels them to
                // current cids first, so the removal finds edited versions.
                if (whiteBoardInfo.getLimit() == 1) {//清除发送方自己的
                    List<XyLineRecord> otherClearList = totalPathsRecords_map.get(whiteBoardInfo.getId());//取出发送方的线
                    changeUpdateCid(otherClearList);
                    if ((otherClearList != null) && (otherClearList.size() > 0)) {
                        for (XyLineRecord otherRecord : otherClearList) {
                            removeByPathRecord(otherRecord, totalPathRecordsList);
                        }
                    }
                    recordOperate(6, otherClearList, whiteBoardInfo.getId(), false);
                    if (otherClearList != null) {
                        otherClearList.clear();
                    }
                    totalPathsRecords_map.put(whiteBoardInfo.getId(), otherClearList);
                } else if (whiteBoardInfo.getLimit() == 2) {//清除发送方以外的
                    // Limit 2 keeps only the sender's records, the received counterpart of
                    // clearing others.
                    List<XyLineRecord> otherOtherList = totalPathsRecords_map.get(whiteBoardInfo.getId());//取出发送方的线保存下来
                    changeUpdateCid(otherOtherList);//找到映射cid，进而找到对应的PathRecord,而完成点的改正操作
                    clearTotalMapByCallUri(totalPathRecordsList, whiteBoardInfo.getId());//仅保留清除方的记录
                    if ((otherOtherList != null) && (otherOtherList.size() > 0)) {
                        for (XyLineRecord otherRecord : otherOtherList) {
                            removeByPathRecord(otherRecord, totalPathRecordsList);
                        }
                    }
                    recordOperate(7, totalPathRecordsList, whiteBoardInfo.getId(), false);//这里一定要总表
                    if (otherOtherList == null) {
                        otherOtherList = new ArrayList<>();
                    }
                    totalPathRecordsList.clear();
                    totalPathRecordsList.addAll(otherOtherList);
                } else if (whiteBoardInfo.getLimit() == 0) {//清除所有
                    recordOperate(3, totalPathRecordsList, whiteBoardInfo.getId(), false);
                    totalPathRecordsList.clear();//清除总表
                    totalPathsRecords_map.clear();//清除各自表单
                }
                if (whiteBoardInfo.getC() != 1) {
                    invalidate();
                }
                return;
            }
        }
    }

    /**
     * Sets the map entry of every callUri other than the given one to null. The previous callUri
     * is tracked, so a run of records by one author is handled once.
     */
    private void clearTotalMapByCallUri(List<XyLineRecord> remainList, String localCallUri) {
        if ((remainList != null) && (remainList.size() > 0)) {
            String oldCallUri = null;
            for (XyLineRecord xyLineRecord : remainList) {
                if (oldCallUri == null || !oldCallUri.equals(xyLineRecord.callUri)) {
                    oldCallUri = xyLineRecord.callUri;
                    if ((oldCallUri != null) && (!oldCallUri.equals(localCallUri))) {//不是自己 全部删除
                        totalPathsRecords_map.put(xyLineRecord.callUri, null);
                    }
                }
            }
        }
    }

    /**
     * Applies a page message: the background color, in the same trailing-alpha format as stroke
     * colors, and a full reset when isClearWhiteboard is set. The empty first branch lets through
     * a null message, one from another user, or one where getC() returns 1; the local user's other
     * messages return.
     */
    public void setWhiteBoardPageInfo(WhiteBoardInfo whiteBoardInfo) {
        if (((whiteBoardInfo == null) || (whiteBoardInfo.getId() == null) || (!whiteBoardInfo.getId().equals(localCallUri))) ||
                whiteBoardInfo.getC() == 1) {
        } else {
            return;
        }
        if (whiteBoardInfo != null) {
            String bgColor = whiteBoardInfo.getColor();
            if (!TextUtils.isEmpty(bgColor)) {
                if (bgColor.length() == 9) {
                    String hexAlpha = bgColor.substring(7);
                    bgColor = String.format("#%s%s", hexAlpha, bgColor.substring(1, 7));
                }
                if (bgColor.length() == 2) {
                    bgColor = "#00000000";
                }
                this.setBackgroundColor(Color.parseColor(bgColor));
            }
            if (whiteBoardInfo.isClearWhiteboard()) {
                // 数据清理
                releaseWhiteBoard();
                if (whiteBoardInfo.getC() != 1) {
                    invalidate();
                }
            }
        }
    }

    /**
     * Drops the selection and all records, stacks and cid maps, and recycles the buffer. onDraw
     * creates a new buffer on the next draw.
     */
    public void releaseWhiteBoard() {
        mSelectPathRecord = null;
        mSelected = false;
        mRect = null;
        totalPathRecordsList.clear();
        restoreOperate_map.clear();
        totalPathsRecords_map.clear();
        operateRecord_map.clear();
        afterEditCidMap_new.clear();
        beforeEditCidMap_old.clear();
        releaseBufferBitmap();
        if (mHandler != null) {
            mHandler.removeCallbacks(drawStateRunnable);
        }
    }

    /**
     * Recycles the buffer bitmap and clears both references, so onDraw rebuilds them.
     */
    public void releaseBufferBitmap() {
        if (mBufferBitmap != null) {
            if (!mBufferBitmap.isRecycled()){
                mBufferBitmap.recycle();
            }
            mBufferBitmap = null;
        }
        mBufferCanvas = null;
    }

    public void setShapeType(ShapeType shapeType) {
        this.shapeType = shapeType;
    }

    public void setClearType(ClearType clearType) {
        this.clearType = clearType;
    }

    public ShapeType getShapeType() {
        return shapeType;
    }

    public ClearType getClearType() {
        return clearType;
    }

    public ColorItem getColorItem() {
        return colorItem;
    }

    public void setEraserType(EraserType type) {
        this.eraserType = type;
    }

    public EraserType getEraserType() {
        return eraserType;
    }

    /**
     * Lays the view out at its current size, renders it to a bitmap, and saves it as a timestamped
     * PNG. A toast then reports success or failure.
     */
    public void saveWhiteboard() {
        BitmapFactoryUtils.layoutView(this, getWidth(), getHeight());
        Bitmap bitmap = BitmapFactoryUtils.loadBitmapFromView(this);
        String mPhotoName = "whiteboard_" + System.currentTimeMillis() + ".png";
        boolean isSucess = FileUtils.savePhotoToGallery(getContext(), mPhotoName, bitmap);
        XYToast.showToast(getContext(), isSucess ? R.string.xy_str_picture_save_to_album : R.string.xy_str_failed_to_save_picture, 0);
    }

    public void invalidateWhiteboard() {
        invalidate();
    }

    public void releaseHandlerBack() {
        if (mHandler != null) {
            mHandler.removeCallbacks(drawStateRunnable);
        }
    }

    public void setGoChat(boolean goChat) {
        isGoChat = goChat;
    }


    public void setCallUri(String callUri) {
        this.localCallUri = callUri;
    }

    public void setUserStart(boolean userStart) {
        isUserStart = userStart;
    }


    public int getType() {
        return mType;
    }

    public String getPaintColor() {
        return paintColor;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setWhiteBoardViewListener(WhiteBoardViewListener listener) {
        this.listener = listener;
    }

    /**
     * Shape chosen by setShapeType. In SHAPE mode these produce record types 7, 5, 4, 8 and 9, in
     * the order listed.
     */
    public enum ShapeType {
        TRIANGLE, RECTANGLE, CIRCLE, STRAIGHT_LINE, ARROW_LINE
    }

    /**
     * Scope of a local clear: all records, only the local user's, or everyone else's.
     */
    public enum ClearType {
        CLEAR_ALL, CLEAR_OWNER, CLEAR_OTHER
    }

    /**
     * REGION_ERASER draws a transparent CLEAR stroke; PATH_ERASER removes whole records under the
     * finger.
     */
    public enum EraserType {
        REGION_ERASER, PATH_ERASER
    }

    /**
     * Callbacks through which the view reports local changes to its host and updates the host's
     * undo and redo state.
     */
    public interface WhiteBoardViewListener {
        /**
         * Called on ACTION_UP with the finished pen, highlighter, shape or region-eraser record.
         */
        void sendMessage(XyLineRecord myPath);

        /**
         * Receives 4 after a local undo and 5 after a local redo.
         */
        void unOrReDoMessage(int operateType);

        void clearMessage(ClearType clearType);

        /**
         * Called after a local path erase, with the removed record.
         */
        void eraserMessage(XyLineRecord myPath);

        /**
         * Receives true during drawing moves, and false 500 ms after the last lift.
         */
        void onDrawState(boolean start);

        /**
         * Reports whether the local undo and redo stacks are non-empty.
         */
        void enableUnRedo(boolean undo, boolean redo);
    }
}
