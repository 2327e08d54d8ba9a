/*
 * Image view that can draw a filled color dot over its image, with a thin frame and, when
 * selected, a larger highlight ring. Its color, selected state and whether the dot is drawn come
 * from XML attributes first and can later be changed through setColor, setNeedOnDrawCircle and
 * setDefaultColor. Each setter triggers a redraw.
 */
package com.annotation.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.annotation.model.ColorItem;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.meetingkit.distribution.R;

public class ColorImage extends ImageView {

    private Paint paint;
    private Paint selectPaint;
    private Paint framePaint;
    private boolean isSelect;
    private String colorStr;
    private Context context;
    /**
     * Dot and ring radii in dp, turned into pixels each time onDraw runs; setDefaultColor changes
     * them.
     */
    private int normalRadius = 12;
    private int selectRaidus = 15;
    private boolean needDraw;

    public ColorImage(Context context) {
        super(context);
        init(context, null);
    }

    public ColorImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ColorImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // attrs may be null here; the call then gives an array of defaults, so the dot stays off
        // and unselected.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.XYAnnotationView);
        colorStr = typedArray.getString(R.styleable.XYAnnotationView_annotationXYColorStr);
        isSelect = typedArray.getBoolean(R.styleable.XYAnnotationView_annotationXYColorSelectState,
                false);
        needDraw =
                typedArray.getBoolean(R.styleable.XYAnnotationView_annotationXYNeedDrawCircle, false);
        typedArray.recycle();

        paint = new Paint();
        paint.setAntiAlias(true);// 设置画笔的锯齿效果
        paint.setStyle(Paint.Style.FILL);
        // With no color attribute the fill paint keeps its default color until setColor or
        // setDefaultColor is called.
        if (!TextUtils.isEmpty(colorStr)) {
            paint.setColor(Color.parseColor(colorStr));
        }

        selectPaint = new Paint();
        selectPaint.setAntiAlias(true);
        selectPaint.setStyle(Paint.Style.STROKE);
        selectPaint.setStrokeWidth(4f);
        selectPaint.setColor(Color.parseColor("#3876FF"));

        framePaint = new Paint();
        framePaint.setAntiAlias(true);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2f);
        framePaint.setColor(Color.parseColor("#33000000"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing of the dot is drawn unless needDraw is set, whether by the attribute or by
        // setNeedOnDrawCircle.
        if (needDraw) {
            int width = getWidth();
            int height = getHeight();
            // Integer halves, so a 48 px wide view centres at 24, and a 47 px one at 23.
            int centreX = width / 2;
            int centreY = height / 2;
            canvas.drawCircle(centreX, centreY, SizeConvert.dp2px(getContext(), normalRadius), paint);
            // The frame uses the same radius as the fill, so it outlines the dot. The selection
            // ring is 3 dp wider in both size modes.
            canvas.drawCircle(centreX, centreY, SizeConvert.dp2px(getContext(), normalRadius), framePaint);
            if (isSelect) {
                canvas.drawCircle(centreX, centreY, SizeConvert.dp2px(getContext(), selectRaidus), selectPaint);
            }
        }
    }

    public void setColor(ColorItem item) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so the
        // item must carry a valid color string.
        paint.setColor(Color.parseColor(item.getColorType()));
        isSelect = item.isSelect();
        invalidate();
    }

    public void setNeedOnDrawCircle(boolean needOnDraw) {
        needDraw = needOnDraw;
        invalidate();
    }

    public void setDefaultColor(boolean isLand, String colorStr) {
        // Landscape uses radii 11 and 14 dp, otherwise 12 and 15; the ring stays 3 dp outside the
        // dot in both.
        if (isLand) {
            normalRadius = 11;
            selectRaidus = 14;
        } else {
            normalRadius = 12;
            selectRaidus = 15;
        }

        this.colorStr = colorStr;
        paint.setColor(Color.parseColor(colorStr));
        invalidate();
    }
}
