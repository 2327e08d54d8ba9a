/*
 * A string wheel for the day labels that passes each selection to an optional listener and can be
 * moved to a label by its text. The position it remembers changes only in setSelectDayWeek, never
 * on scroll. getDateWeekSelectPosition therefore returns the last label chosen in code, which the
 * dialog uses when the day wheel was never scrolled.
 */
package com.jalrovik.base.xyapp.datepicker.week;

import android.content.Context;
import android.util.AttributeSet;

import com.jalrovik.base.xyapp.datepicker.WheelPicker;

import java.util.List;

public class DayWeekWheelPicker extends WheelPicker<String>{
    private OnDayWeekSelectedListener mOnDayWeekSelectedListener;
    private List<String> dayWeekList;
    /**
     * Index of the last match in setSelectDayWeek, starting at 0.
     */
    private int position;
    private String selectDayWeek;

    public DayWeekWheelPicker(Context context) {
        this(context, null);
    }

    public DayWeekWheelPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DayWeekWheelPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setItemMaximumWidthText("00");
        // Keeps the latest item text and forwards the item and its index.
        setOnWheelChangeListener(new OnWheelChangeListener<String>() {
            @Override
            public void onWheelSelected(String item, int position) {
                selectDayWeek = item;
                if (mOnDayWeekSelectedListener != null)
                    mOnDayWeekSelectedListener.onDayWeekSelected(item, position);
            }
        });
    }

    public void setOnDayWeekSelectedListener(OnDayWeekSelectedListener listener) {
        mOnDayWeekSelectedListener = listener;
    }

    // selects the item equal to the given text, if present
    public void setSelectDayWeek(String dayWeek) {
        dayWeekList = getDataList();
        if (null != dayWeekList && dayWeekList.size() > 0) {
            for (int i = 0; i < dayWeekList.size(); i++) {
                if (dayWeek.equals(dayWeekList.get(i))) {
                    position = i;
                    setCurrentPosition(i);
                    break;
                }
            }
        }
    }

    public int getDateWeekSelectPosition() {
        return position;
    }

    public interface OnDayWeekSelectedListener {
        void onDayWeekSelected(String dayWeek, int dateWeekPosition);
    }
}
