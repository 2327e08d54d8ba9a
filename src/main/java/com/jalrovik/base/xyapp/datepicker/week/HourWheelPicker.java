/*
 * A string wheel for hour text from "00" to "23" that notifies an optional listener on each
 * selection and can be moved to an hour by its text. The stored position changes only in
 * setSelectHour, so getHourSelectPosition returns the hour last set in code. The dialog reads that
 * when the wheel was never scrolled.
 */
package com.jalrovik.base.xyapp.datepicker.week;

import android.content.Context;
import android.util.AttributeSet;

import com.jalrovik.base.xyapp.datepicker.WheelPicker;

import java.util.List;

public class HourWheelPicker extends WheelPicker<String> {
    private OnHourSelectedListener mHourSelectedListener;
    private String selectHour;
    private List<String> hourList;
    /**
     * Index of the last match found by setSelectHour, starting at 0.
     */
    private int position;

    public HourWheelPicker(Context context) {
        this(context, null);
    }

    public HourWheelPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HourWheelPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setItemMaximumWidthText("00");
        // Records the settled item and passes it, with its index, to the listener if set.
        setOnWheelChangeListener(new OnWheelChangeListener<String>() {
            @Override
            public void onWheelSelected(String item, int position) {
                selectHour = item;
                if (mHourSelectedListener != null)
                    mHourSelectedListener.onHourSelected(item, position);
            }
        });
    }

    public void setOnHourSelectedListener(OnHourSelectedListener listener) {
        mHourSelectedListener = listener;
    }

    // selects the item equal to the given hour, if present
    public void setSelectHour(String hour) {
        hourList = getDataList();
        if (null != hourList && hourList.size() > 0) {
            for (int i = 0; i < hourList.size(); i++) {
                if (hour.equals(hourList.get(i))) {
                    position = i;
                    setCurrentPosition(i);
                    break;
                }
            }
        }
    }

    public int getHourSelectPosition() {
        return position;
    }

    public interface OnHourSelectedListener {
        void onHourSelected(String hour, int position);
    }
}
