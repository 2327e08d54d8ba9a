/*
 * A seek bar of 0 to 100 whose middle is the zero point: the filled part runs from the middle to
 * the thumb, to either side.
 */
package com.jalrovik.base.uikit.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.jalrovik.base.uikit.sink.COLOR_ST_KEYS;
import com.jalrovik.base.uikit.sink.XYColorManager;
import com.jalrovik.base.uikit.utils.SizeConvert;

public class DoubleSideSeekBar extends AppCompatSeekBar {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DoubleSideSeekBar(Context context) {
        this(context, null);
    }

    public DoubleSideSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public DoubleSideSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMax(100);
        // It starts in the middle, where the filled line has zero length.
        setProgress(50);
        paint.setStrokeWidth(SizeConvert.dp2px(context, 3));
        // The line is 3dp wide, in the colour of token B1.
        paint.setColor(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.B1));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Drawing after super puts the line over the standard track and thumb.
        super.onDraw(canvas);
        int left = getPaddingLeft();
        // The track width excludes padding.
        int width = getWidth() - left - getPaddingRight();
        float center = left + width / 2f;
        // For example, a 240-pixel-wide view with 20 pixels of padding on each side gives a track
        // width of 200 and a centre at 120. Progress 25 puts the thumb at 20 + 200 * 25 / 100 =
        // 70, so the line runs from 70 to 120.
        float thumb = left + width * getProgress() / (float) getMax();
        float y = getHeight() / 2f;
        // min and max let the line run to either side of the centre.
        canvas.drawLine(Math.min(center, thumb), y, Math.max(center, thumb), y, paint);
    }
}
