/*
 * A vertical wheel of items: the item in the middle is the selected one, drawn larger and in its
 * own colour over a curtain band, with the items above and below fading out. Dragging moves the
 * wheel; on release it settles on the nearest item and reports it to the listener.
 */
package com.jalrovik.base.xyapp.datepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker<T> extends View {

    /** Items shown above and below the selected one. */
    private static final int HALF_VISIBLE = 2;

    /**
     * Never null, because setDataList swaps null for an empty list. The caller's list is held as
     * is, so changes to it show at the next measure or draw.
     */
    private List<T> dataList = new ArrayList<>();
    /**
     * Index of the middle row, kept within 0 to size-1 by setDataList, setCurrentPosition and the
     * drag loops; it is 0 on an empty list.
     */
    private int currentPosition;
    /**
     * Pixels the rows are dragged from rest. The move loops keep it within half a row, except at
     * either end of the list where it can grow further; release and setCurrentPosition put it back
     * to 0.
     */
    private float scrollOffset;
    private float lastY;

    private int textSize = 40;
    private int selectedItemTextSize = 48;
    private int textColor = Color.DKGRAY;
    private int selectedItemTextColor = Color.BLACK;
    private int curtainColor = Color.TRANSPARENT;
    private int indicatorTextColor = Color.BLACK;
    private String indicatorText;
    /**
     * Sets a floor on the measured width: the wheel is at least as wide as this text at the
     * selected size.
     */
    private String itemMaximumWidthText = "";

    /**
     * Shared by measuring and drawing, so each use sets size, colour and alpha before it draws.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect bounds = new Rect();

    private OnWheelChangeListener<T> onWheelChangeListener;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setDataList(List<T> dataList) {
        this.dataList = dataList == null ? new ArrayList<>() : dataList;
        // Clamps a selection the new list can't hold: position 7 with a new list of 5 gives 4, and
        // an empty list gives 0.
        if (currentPosition >= this.dataList.size()) {
            currentPosition = Math.max(0, this.dataList.size() - 1);
        }
        // Width depends on the widest item text, so a new list needs a new measure as well as a
        // redraw.
        requestLayout();
        invalidate();
    }

    public List<T> getDataList() {
        return dataList;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int position) {
        // Out-of-range positions are ignored, which includes every position on an empty list.
        if (position < 0 || position >= dataList.size()) {
            return;
        }
        currentPosition = position;
        scrollOffset = 0;
        invalidate();
    }

    public void setItemMaximumWidthText(String text) {
        itemMaximumWidthText = text == null ? "" : text;
        requestLayout();
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        requestLayout();
        invalidate();
    }

    public void setSelectedItemTextSize(int selectedItemTextSize) {
        this.selectedItemTextSize = selectedItemTextSize;
        requestLayout();
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public void setSelectedItemTextColor(int selectedItemTextColor) {
        this.selectedItemTextColor = selectedItemTextColor;
        invalidate();
    }

    public void setCurtainColor(int curtainColor) {
        this.curtainColor = curtainColor;
        invalidate();
    }

    public void setIndicatorText(String indicatorText) {
        this.indicatorText = indicatorText;
        invalidate();
    }

    public void setIndicatorTextColor(int indicatorTextColor) {
        this.indicatorTextColor = indicatorTextColor;
        invalidate();
    }

    public void setOnWheelChangeListener(OnWheelChangeListener<T> listener) {
        this.onWheelChangeListener = listener;
    }

    /**
     * Row height is 1.6 times the larger text size: sizes 40 and 48 give (int) 76.8 = 76 px.
     */
    private int itemHeight() {
        return (int) (Math.max(textSize, selectedItemTextSize) * 1.6f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Widths are measured at the selected text size, the size the middle row is drawn at.
        paint.setTextSize(selectedItemTextSize);
        String widest = itemMaximumWidthText;
        for (T item : dataList) {
            String text = String.valueOf(item);
            if (paint.measureText(text) > paint.measureText(widest)) {
                widest = text;
            }
        }
        int width = (int) paint.measureText(widest) + getPaddingLeft() + getPaddingRight();
        // Five rows tall (2 * 2 + 1); with 76 px rows that is 380 px plus padding.
        int height = itemHeight() * (HALF_VISIBLE * 2 + 1) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int itemHeight = itemHeight();
        int centerY = getHeight() / 2;
        int centerX = getWidth() / 2;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(curtainColor);
        // The curtain is one row high, centred on the view, behind the selected text.
        canvas.drawRect(0, centerY - itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
        // One extra row is drawn past each visible edge (i from -3 to 3), so a row sliding in
        // during a drag is painted before it reaches view.
        for (int i = -HALF_VISIBLE - 1; i <= HALF_VISIBLE + 1; i++) {
            int index = currentPosition + i;
            if (index < 0 || index >= dataList.size()) {
                continue;
            }
            float y = centerY + i * itemHeight + scrollOffset;
            // Selected styling follows the slot, not the distance from centre, so the row at i = 0
            // keeps its large text while dragged off centre.
            boolean selected = i == 0;
            paint.setTextSize(selected ? selectedItemTextSize : textSize);
            paint.setColor(selected ? selectedItemTextColor : textColor);
            // Fade runs from 0 at the centre to 1 at three rows away. One row off with no drag
            // gives 76 / 228 = 1/3, so alpha is (int) (255 * 0.767) = 195; the floor is 76.
            float distance = Math.min(1f, Math.abs(y - centerY) / (itemHeight * (HALF_VISIBLE + 1f)));
            // Alpha is set after setColor, which would otherwise overwrite it.
            paint.setAlpha((int) (255 * (1f - distance * 0.7f)));
            String text = String.valueOf(dataList.get(index));
            paint.getTextBounds(text, 0, text.length(), bounds);
            // Adding half the glyph bounds' height to the baseline puts the text roughly centred
            // on y.
            canvas.drawText(text, centerX, y + bounds.height() / 2f, paint);
        }
        if (indicatorText != null) {
            // The row loop leaves a faded alpha on the paint, so it is reset before the indicator.
            paint.setAlpha(255);
            paint.setColor(indicatorTextColor);
            paint.setTextSize(textSize);
            // With centre alignment x is the text's middle, so the indicator spans from 1.5 to 0.5
            // of its width in from the right edge.
            canvas.drawText(indicatorText, getWidth() - paint.measureText(indicatorText), centerY, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on ACTION_DOWN means the rest of that gesture is not delivered here.
        if (dataList.isEmpty()) {
            return false;
        }
        int itemHeight = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollOffset += event.getY() - lastY;
                lastY = event.getY();
                // Each whole item moved shifts the selection; the wheel stops at both ends.
                while (scrollOffset > itemHeight / 2f && currentPosition > 0) {
                    // Example with 76 px rows: a 100 px drag down passes the 38 px mark once, so
                    // the selection moves up one and the offset becomes 24.
                    currentPosition--;
                    scrollOffset -= itemHeight;
                }
                while (scrollOffset < -itemHeight / 2f && currentPosition < dataList.size() - 1) {
                    currentPosition++;
                    scrollOffset += itemHeight;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The selection was already moved during the drag, so zeroing the offset snaps to
                // it.
                scrollOffset = 0;
                invalidate();
                if (onWheelChangeListener != null) {
                    // Called on every release or cancel, including a tap that left the selection
                    // unchanged.
                    onWheelChangeListener.onWheelSelected(dataList.get(currentPosition), currentPosition);
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // The click is raised only on a real lift, not on a cancel.
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        // Only delegates to View; the click comes from the ACTION_UP branch of onTouchEvent.
        return super.performClick();
    }

    public interface OnWheelChangeListener<T> {
        void onWheelSelected(T item, int position);
    }
}
