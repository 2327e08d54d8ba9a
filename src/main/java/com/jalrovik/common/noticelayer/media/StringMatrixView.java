/*
 * Table of strings for the media statistics panel. Columns are (row key, header text) pairs; each
 * row is a map read by those keys, a missing value showing as "-". The header line is drawn above
 * the rows when there are rows, or always when asked to (a table whose text is all in its
 * headers). Null columns clear the table.
 */
package com.jalrovik.common.noticelayer.media;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;

import com.jalrovik.base.uikit.utils.SizeConvert;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Draws all of its text on the canvas itself; its measured height follows the number of lines.
 */
public class StringMatrixView extends View {
    private final Paint headerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cellPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixel height of every line, header included (20 dp).
     */
    private final int rowHeight;
    /**
     * Either empty or starting with the header line; every line holds one cell per column.
     */
    private final List<String[]> lines = new ArrayList<>();
    private boolean hasHeader;

    public StringMatrixView(Context context) {
        this(context, null);
    }

    public StringMatrixView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerPaint.setColor(Color.parseColor("#99FFFFFF"));
        headerPaint.setTextSize(SizeConvert.dp2px(context, 11));
        cellPaint.setColor(Color.WHITE);
        cellPaint.setTextSize(SizeConvert.dp2px(context, 11));
        rowHeight = SizeConvert.dp2px(context, 20);
    }

    public void setValues(List<Pair<String, String>> columns, List<Map<String, Object>> rows) {
        setValues(columns, rows, false);
    }

    /**
     * Rebuilds lines from scratch. Example: columns [("a","A"),("b","B")] with rows [{a=1}] give
     * the lines ["A","B"] and ["1","-"]. Null or empty rows add only the lone header, and only
     * with showHeaderAlways. Null or empty columns leave the table empty whatever the rows are.
     */
    public void setValues(List<Pair<String, String>> columns, List<Map<String, Object>> rows, boolean showHeaderAlways) {
        lines.clear();
        hasHeader = false;
        if (columns != null && !columns.isEmpty()) {
            boolean hasRows = rows != null && !rows.isEmpty();
            if (hasRows || showHeaderAlways) {
                String[] header = new String[columns.size()];
                for (int i = 0; i < columns.size(); i++) {
                    header[i] = columns.get(i).second;
                }
                lines.add(header);
                hasHeader = true;
            }
            if (hasRows) {
                for (Map<String, Object> row : rows) {
                    String[] line = new String[columns.size()];
                    for (int i = 0; i < columns.size(); i++) {
                        // A null row gives "-" in every cell instead of failing.
                        Object value = row == null ? null : row.get(columns.get(i).first);
                        // Values are printed with toString; a value whose text is empty also shows
                        // as "-".
                        line[i] = value == null || TextUtils.isEmpty(value.toString()) ? "-" : value.toString();
                    }
                    lines.add(line);
                }
            }
        }
        // requestLayout is needed because the measured height depends on lines.size(); invalidate
        // alone would redraw at the old height.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Takes the offered width whatever the spec mode, and ignores the height spec. Example: 3
        // lines of 20 dp give 60 dp plus the vertical padding.
        setMeasuredDimension(width, lines.size() * rowHeight + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (lines.isEmpty()) {
            return;
        }
        int columnCount = lines.get(0).length;
        // Columns share the inner width equally; e.g. 300 px over 3 columns gives 100 px each.
        float columnWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) columnCount;
        for (int r = 0; r < lines.size(); r++) {
            Paint paint = hasHeader && r == 0 ? headerPaint : cellPaint;
            float baseline = getPaddingTop() + r * rowHeight + rowHeight * 0.7f;
            String[] line = lines.get(r);
            for (int c = 0; c < line.length; c++) {
                String text = line[c] == null ? "" : line[c];
                // Text that does not fit is cut with an ellipsis 4 px short of the column width,
                // so neighbouring cells never touch; a TextPaint copy of the chosen paint is made
                // for each cell.
                canvas.drawText(TextUtils.ellipsize(text, new android.text.TextPaint(paint), columnWidth - 4, TextUtils.TruncateAt.END).toString(),
                        getPaddingLeft() + c * columnWidth, baseline, paint);
            }
        }
    }
}
