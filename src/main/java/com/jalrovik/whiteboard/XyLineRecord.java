/*
 * A record of one stroke, shape, text or eraser action on the whiteboard. It holds the paint and
 * path used to draw it, its sampled points, and identifying strings such as cid and callUri. type
 * holds one of the RECORD_ constants, but as a plain int it can hold any value. The two
 * constructors build a fresh record with an empty point list; the copy constructor builds a new
 * Path from the source but shares its point list, paint and rectF.
 */
package com.jalrovik.whiteboard;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextPaint;

import java.util.ArrayList;
import java.util.List;

public class XyLineRecord {
    public static final int RECORD_ERASER = 1;
    public static final int RECORD_DRAW = 2;
    public static final int RECORD_LINE = 3;
    public static final int RECORD_CIRCLE = 4;
    public static final int RECORD_RECTANGLE = 5;
    public static final int RECORD_TEXT = 6;
    public static final int RECORD_TRIANGLE = 7;
    public static final int RECORD_STRAIGHT_LINE = 8;
    public static final int RECORD_ARROW = 9;
    public static final int RECORD_HIGHLIGHTER = 10;
    public List<PointF> pointFList;
    public Paint paint;
    public Path path;
    public String cid;
    public String color;
    public float width;
    public String callUri;
    public boolean receiver;
    public int type;
    public boolean isEdit;
    public RectF rectF;
    /**
     * Defaults to 3. The copy constructor does not copy it, so a copy always starts at 3 whatever
     * the source held.
     */
    public float scaleMax = 3f;
    public Bitmap bitmap;
    public Matrix matrix;
    public TextPaint textPaint;
    public String text;
    public boolean regionEraser;

    public XyLineRecord(Paint paint, String cid, String color, float width, String callUri, boolean isEdit) {
        this.paint = paint;
        this.cid = cid;
        this.color = color;
        this.width = width;
        this.callUri = callUri;
        this.isEdit = isEdit;
        pointFList = new ArrayList<>();
    }

    /**
     * The path and paint are stored by reference, so later changes the caller makes to them show
     * up in this record.
     */
    public XyLineRecord(Path path, Paint paint, String cid, String color, float width, String callUri, boolean isEdit) {
        this.paint = paint;
        this.path = path;
        this.cid = cid;
        this.color = color;
        this.width = width;
        this.callUri = callUri;
        this.isEdit = isEdit;
        pointFList = new ArrayList<>();
    }

    /**
     * Only some fields are copied. isEdit, bitmap, matrix, textPaint, text and regionEraser start
     * at false or null in the copy. Because pointFList is shared, a point added through either
     * record appears in both.
     */
    public XyLineRecord(XyLineRecord xyLineRecord) {
        path = new Path(xyLineRecord.path);
        pointFList = xyLineRecord.pointFList;
        paint = xyLineRecord.paint;
        cid = xyLineRecord.cid;
        color = xyLineRecord.color;
        width = xyLineRecord.width;
        callUri = xyLineRecord.callUri;
        receiver = xyLineRecord.receiver;
        type = xyLineRecord.type;
        rectF = xyLineRecord.rectF;
    }


    /**
     * Adds straight to the list with no null check, so a pointFList set to null makes this throw.
     */
    public void addPoint(PointF pointF) {
        pointFList.add(pointF);
    }

    public void clearPointList() {
        // The field is public and may have been set to null, hence the check. Clearing happens in
        // place, so any copy sharing the list is emptied too.
        if (pointFList != null) {
            pointFList.clear();
        }
    }
}
