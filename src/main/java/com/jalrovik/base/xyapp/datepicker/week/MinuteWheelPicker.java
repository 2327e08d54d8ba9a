/*
 * A string wheel for minute text from "00" to "59" that reports each selection to an optional
 * listener and can be moved to a minute by its text. Scrolling never updates the stored position,
 * only setSelectMinute does. getMinuteSelectPosition therefore returns the minute last set in
 * code, which the dialog uses when the wheel was never scrolled.
 */
package com.jalrovik.base.xyapp.datepicker.week;

import android.content.Context;
import android.util.AttributeSet;

import com.jalrovik.base.xyapp.datepicker.WheelPicker;

import java.util.List;

public class MinuteWheelPicker extends WheelPicker<String> {
    private OnMinuteSelectedListener mMinuteSelectedListener;
    private String mSelectMinute;
    private List<String> minuteList;
    /**
     * Index of the last match found by setSelectMinute, starting at 0.
     */
    private int position;

    public MinuteWheelPicker(Context context) {
        this(context, null);
    }

    public MinuteWheelPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MinuteWheelPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setItemMaximumWidthText("00");
        // Keeps the settled text and forwards the item and its index if a listener is set.
        setOnWheelChangeListener(new OnWheelChangeListener<String>() {
            @Override
            public void onWheelSelected(String item, int position) {
                mSelectMinute = item;
                if (mMinuteSelectedListener != null)
                    mMinuteSelectedListener.onMinuteSelected(item, position);
            }
        });
    }

    public void setOnMinuteSelectedListener(OnMinuteSelectedListener listener) {
        mMinuteSelectedListener = listener;
    }
    // selects the item equal to the given minute, if present
    public void setSelectMinute(String minute) {
        minuteList = getDataList();
        if (null != minuteList && minuteList.size() > 0) {
            for (int i = 0; i < minuteList.size(); i++) {
                if (minute.equals(minuteList.get(i))) {
                    position = i;
                    setCurrentPosition(i);
                    break;
                }
            }
        }
    }

    public int getMinuteSelectPosition() {
        return position;
    }

    public interface OnMinuteSelectedListener {
        void onMinuteSelected(String minute, int position);
    }

}
