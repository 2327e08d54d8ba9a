/*
 * Draws a tiled, slanted text watermark across its bounds. setWatemark measures the text with the
 * outline paint and stores one or two display lines in contentLines. draw reads that array and,
 * for each row, translates and rotates the canvas, then stamps the lines in pairs that spread left
 * and right from the centre of the rotated row. Each line is painted twice, filled first and then
 * stroked, and both paints use one text size. setWatemark does not trigger a redraw, so callers
 * call updateDrawable afterwards for the new text to appear.
 */
package com.chat.view.watermark;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.log.L;
import android.text.TextUtils;

import com.jalrovik.base.uikit.utils.SizeConvert;

import java.util.Arrays;

/**
 * 水印drawable
 */
public class IMWaterMarkDrawable extends Drawable {

    private static final String TAG = "IMWaterMarkDrawable";

    private final Paint paint = new Paint();
    private final Paint paintOut = new Paint();

    // 旋转角度
    private final int WATERMARK_ROTATE_DEGREE = -30;

    // 每一个文字内容比较小的时候，设置一个内容宽度
    private final int CONTENT_LENGTH;
    // 文字内容之间的间隔
    private final int CONTENT_MARGIN;
    private final int LINE_MARGIN; // 左右文字之间的间距

    private final int LINE_HEIGHT;

    /**
     * Null until setWatemark receives non-empty text, and set back to null by empty text; while
     * null, draw does nothing. Otherwise it holds one or two lines.
     */
    private String[] contentLines;

    public IMWaterMarkDrawable(Context context) {

        CONTENT_LENGTH = SizeConvert.dp2px(160.0f);
        CONTENT_MARGIN = SizeConvert.dp2px(148.0f);
        LINE_MARGIN = SizeConvert.dp2px(80.0f);

        paintOut.setColor(Color.parseColor("#14202124"));
        paintOut.setStyle(Paint.Style.STROKE);
        paintOut.setStrokeWidth(SizeConvert.dp2px(1.0f));
        paintOut.setAntiAlias(true);
        paintOut.setTextSize(SizeConvert.dp2px(12.0f));

        paint.setColor(Color.parseColor("#26ffffff"));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setTextSize(SizeConvert.dp2px(12.0f));

        // ascent is negative, so this is the descent plus the ascent height plus 10 px. Both
        // paints have the same text size, so mixing them gives the same value as using one paint.
        LINE_HEIGHT = (int) (paintOut.descent() - paint.ascent() + 10f);
    }

    public void setWatemark(String content) {
        L.i(TAG, "setWatemark: " + content);
        contentLines = calculateText(content);
    }

    @Override
    public void draw(Canvas canvas) {
        if (contentLines == null) return;
        // The right and bottom edges serve as width and height, so the tiling measures from the
        // canvas origin.
        int width = getBounds().right;
        int height = getBounds().bottom;

        // 绘制背景色
        canvas.drawColor(Color.parseColor("#00ffffff"));

        // 计算绘制行数
        int lineHeight = CONTENT_MARGIN + LINE_HEIGHT * contentLines.length;
        // Example at 1 px per dp with two lines and a LINE_HEIGHT of 24: one row takes 148 + 48 =
        // 196 px, and a longer side of 1000 px gives ceil(5.1) = 6 rows.
        int drawLines = (int) Math.ceil(Math.max(width, height) * 1.0f / lineHeight);

        // 计算绘制个数，每个区块绘制两个文字
        float textWidth = contentLines.length == 2 ? CONTENT_LENGTH : paintOut.measureText(contentLines[0]);

        // 计算一行占的宽度，考虑到旋转的角度
        int lineWidth = (int) (width / Math.cos(Math.abs(WATERMARK_ROTATE_DEGREE) / 180f * Math.PI));
        // Dividing by cos 30° stretches the row across the slanted span. A width of 1000 gives
        // 1154, and with a textWidth of 160 that gives 7 stamps per side after truncation.
        int drawComponents = (int) (lineWidth * 1.0f / textWidth);

        L.i(TAG, "drawLines: " + drawLines + ", drawComponents: " + drawComponents + ", " +
                "lineWidth: " + lineWidth + "， textWidth: " + textWidth);

        // 绘制一行区块
        for (int i = 0; i < drawLines; i++) {
            // 起始Y轴位置，行间距 * i + 每一行的间距
            int startY = CONTENT_MARGIN * (i + 1) + LINE_HEIGHT * i * contentLines.length;
            // save and restore bracket each row so that translate and rotate do not build up from
            // row to row.
            canvas.save();
            canvas.translate(0.0f, startY);
            canvas.rotate(WATERMARK_ROTATE_DEGREE, 0f, 0f);

            // 绘制一个区块
            for (int j = 0; j < drawComponents; j++) {
                // 需要整块整块绘制，是由一个区域内，左右两个文字构成
                // 每个区域计算文字起始位置即绘制起始点，
                // 每个区域间文字的间隔都是一致的
                // 左边的绘制起点
                int startX = (int) ((lineWidth / 2 - LINE_MARGIN / 2 - textWidth) - j * (LINE_MARGIN + textWidth));
                // Example: with lineWidth 1154, LINE_MARGIN 80 and textWidth 160, left stamps
                // start at x = 377, 137, -103 and right stamps at 617, 857, with the first pair 80
                // px apart around 577. Stamps past the canvas edge fall outside the drawn area.
                L.i(TAG, "i: " + i + ", j: " + j + ", draw startX : " + startX + ", startY: " + startY);
                // 绘制每行文字内容
                for (int k = 0; k < contentLines.length; k++) {
                    // A baseline of k * LINE_HEIGHT in the rotated frame stacks the second line
                    // below the first. The stroke is drawn after the fill, so the outline lies on
                    // top.
                    canvas.drawText(contentLines[k], startX, k * LINE_HEIGHT, paint);
                    canvas.drawText(contentLines[k], startX, k * LINE_HEIGHT, paintOut);
                }

                // 右边的绘制起点，以中间为中心点，LINE_MARGIN/2，紧挨着开始绘制右侧文字
                startX = (int) (lineWidth / 2 + LINE_MARGIN / 2 + j * (textWidth + LINE_MARGIN));
                for (int k = 0; k < contentLines.length; k++) {
                    canvas.drawText(contentLines[k], startX, k * LINE_HEIGHT, paint);
                    canvas.drawText(contentLines[k], startX, k * LINE_HEIGHT, paintOut);
                }
                L.i(TAG, "i: " + i + ", j: " + j + ", draw startX : " + startX + ", startY: " + startY);
            }
            canvas.restore();
        }
    }

    /**
     * 计算要绘制的文字，如果过长就分成两行显示，第二行过长则截断
     */
    private String[] calculateText(String text) {
        // Returning null makes draw skip painting entirely.
        if (TextUtils.isEmpty(text)) return null;
        // Text that fits becomes a single line, and draw then uses its measured width as
        // textWidth.
        if (paintOut.measureText(text) <= CONTENT_LENGTH) return new String[]{text};
        String[] data = new String[2];
        StringBuilder prefix = new StringBuilder();
        float textWidth = paintOut.measureText(prefix.toString());
        int cursor = 0;
        // The loop stops once the measured width passes CONTENT_LENGTH, leaving cursor on the
        // character that overflowed, which substring(0, cursor) leaves out. Example with 12 px
        // characters and a limit of 160: 14 characters measure 168, so cursor is 13 and the first
        // line is 156 px.
        for (int i = 0; i < text.length() && textWidth <= CONTENT_LENGTH; i++) {
            prefix.append(text.charAt(i));
            textWidth = paintOut.measureText(prefix.toString());
            cursor = i;
        }
        data[0] = text.substring(0, cursor);
        data[1] = text.substring(cursor);
        // 底部文字控制单行，过长时末尾加省略号
        int maxLength = (int) paintOut.measureText(data[0]);
        if (paintOut.measureText(data[1]) > maxLength) {
            String value = data[1];
            String ellipsized = value + "...";
            float length = paintOut.measureText(ellipsized);
            while (length > maxLength && !TextUtils.isEmpty(value)) {
                value = value.substring(0, value.length() - 1);
                ellipsized = value + "...";
                length = paintOut.measureText(ellipsized);
            }
            data[1] = ellipsized;
        }
        L.i(TAG, "calculate watermark: " + Arrays.toString(data));
        return data;
    }

    /**
     * Alpha and colour filters are ignored; only the two paints set the look.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    public void updateDrawable() {
        // Asks the attached callback to redraw, which runs draw with the current contentLines.
        invalidateSelf();
    }
}
