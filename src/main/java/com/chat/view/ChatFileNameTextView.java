/*
 * Shows a file name that, when too wide, is shortened in the middle so the last five characters of
 * the base name and the extension stay visible. setFileName stores the full name and shows it
 * unchanged. The first onLayout with a nonzero width measures the name with the view's paint and
 * replaces the text once, using a binary search to find how many leading characters fit.
 */
package com.chat.view;

import android.content.Context;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class ChatFileNameTextView extends AppCompatTextView {
    private String fullFileName = "";
    /**
     * Set once the name has been processed, so the setText inside processTextLayout, which causes
     * another layout pass, does not shorten the text again; later size changes keep the first
     * result until setFileName clears the flag.
     */
    private boolean adjustText = false;

    public ChatFileNameTextView(Context context) {
        super(context);
        init();
    }

    public ChatFileNameTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChatFileNameTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        setBreakStrategy(Layout.BREAK_STRATEGY_HIGH_QUALITY);
        setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NONE);
    }

    public void setFileName(String fileName) {
        if (fileName == null) {
            fileName = "";
        }
        this.fullFileName = fileName;
        this.adjustText = false; // 重置调整状态
        setText(fileName); // 先设置原始文本
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (getWidth() > 0 && !fullFileName.isEmpty() && !adjustText) {
            processTextLayout();
            adjustText = true; // 标记已经调整过
        }
    }

    private void processTextLayout() {
        TextPaint textPaint = getPaint();
        int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float nameWidth = textPaint.measureText(fullFileName);
        if (nameWidth <= availableWidth) {
            return;
        }

        // A dot at index 0, as in ".profile", counts as no extension, so the whole name is treated
        // as the base.
        int lastDotIndex = fullFileName.lastIndexOf('.');
        String extension = lastDotIndex > 0 ? fullFileName.substring(lastDotIndex) : "";
        String nameWithoutExt = lastDotIndex > 0 ? fullFileName.substring(0, lastDotIndex) : fullFileName;
        String beforeName = "";
        String afterName = nameWithoutExt;
        // Example: "quarterly_report_final.pdf" splits into beforeName "quarterly_report_",
        // afterName "final" and extension ".pdf"; a base of five characters or fewer leaves
        // beforeName empty.
        if (nameWithoutExt.length() > 5) {
            beforeName = nameWithoutExt.substring(0, nameWithoutExt.length() - 5);
            afterName = nameWithoutExt.substring(nameWithoutExt.length() - 5);
        }
        if (getMaxLines() == 1) {
            float prefsWidth = textPaint.measureText(fullFileName);
            if (prefsWidth < availableWidth) {
                setText(fullFileName);
                return;
            }

            String tailText = "..." + afterName + extension;
            float tailWidth = textPaint.measureText(tailText);
            // If the tail alone is wider than the view, this value is negative and no prefix
            // characters fit, leaving only the tail; a narrow view might instead show
            // "quarter...final.pdf".
            float remainingWidth = availableWidth - tailWidth;

            int charsThatFit = calculateCharsThatFit(textPaint, beforeName, (int) remainingWidth);
            String shortenedStart = beforeName.substring(0, charsThatFit);
            String finalDisplayText = shortenedStart + tailText;
            setText(finalDisplayText);
        } else {
            int firstLineChars = calculateCharsThatFit(textPaint, beforeName, availableWidth);
            if (firstLineChars >= beforeName.length()) {
                //前半部分在一行内可以显示完整
                setText(beforeName + afterName + extension);
                return;
            }

            // Measured as if the first line ends exactly after firstLineChars characters; only two
            // lines are planned.
            String beforeNameFirstLine = beforeName.substring(0, firstLineChars);
            String beforeNameSecondLine = beforeName.substring(firstLineChars);
            //如果第二行宽度可以显示完整
            if (textPaint.measureText(beforeNameSecondLine + afterName + extension) < availableWidth) {
                String beforeNameSecondLineName = beforeNameSecondLine + afterName + extension;
                String finalDisplayText = beforeNameFirstLine + beforeNameSecondLineName;
                setText(finalDisplayText);
                return;
            }

            //拆行
            float tailWidth = textPaint.measureText("..." + afterName + extension);
            float remainingWidth = availableWidth - tailWidth;
            String tailText = "..." + afterName + extension;
            // The rest of the prefix is cut so that it plus the ellipsis and tail fit in one line
            // width.
            int charsThatFit = calculateCharsThatFit(textPaint, beforeNameSecondLine, (int) remainingWidth);
            String secondLineText = beforeNameSecondLine.substring(0, charsThatFit)+tailText;
            String finalDisplayText = beforeNameFirstLine + secondLineText;
            setText(finalDisplayText);
        }
    }

    /**
     * Binary search over prefix lengths 0 to length for the longest prefix whose measured width is
     * at most availableWidth, relying on width growing with length. For example, if 7 characters
     * fit and 8 do not, it returns 7; it returns 0 when even one character is too wide.
     */
    private int calculateCharsThatFit(TextPaint paint, String text, int availableWidth) {
        if (text.isEmpty()) return 0;

        int left = 0;
        int right = text.length();
        int result = 0;

        while (left <= right) {
            int mid = (left + right) / 2;
            String testText = text.substring(0, mid);
            float testWidth = paint.measureText(testText);

            if (testWidth <= availableWidth) {
                result = mid;
                left = mid + 1;
            } else {
                right = mid - 1;
            }
        }

        return result;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
