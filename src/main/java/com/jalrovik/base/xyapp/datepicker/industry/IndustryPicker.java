/*
 * Wheel picker of plain strings that records the most recently selected item and forwards every
 * selection, with its name and position, to an optional OnIndustrySelectedListener.
 */
package com.jalrovik.base.xyapp.datepicker.industry;

import android.content.Context;
import android.util.AttributeSet;

import com.jalrovik.base.xyapp.datepicker.WheelPicker;

import java.util.List;

public class IndustryPicker extends WheelPicker<String> {

    private String mSelectIndustry;
    private OnIndustrySelectedListener mIndustrySelectedListener;
    private List<String> industryList;

    public IndustryPicker(Context context) {
        this(context, null);
    }

    public IndustryPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndustryPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setItemMaximumWidthText("00");
        // The wheel's own change callback runs first; it stores the name and then notifies the
        // outer listener, which may still be null if none has been set.
        setOnWheelChangeListener(new OnWheelChangeListener<String>() {
            @Override
            public void onWheelSelected(String industryName, int position) {
                mSelectIndustry = industryName;
                if (mIndustrySelectedListener != null) {
                    mIndustrySelectedListener.onIndustrySelected(industryName, position);
                }
            }
        });
    }

    public void setOnIndustrySelectedListener(OnIndustrySelectedListener onDaySelectedListener) {
        mIndustrySelectedListener = onDaySelectedListener;
    }

    public interface OnIndustrySelectedListener {
        void onIndustrySelected(String industryName, int position);
    }

    /**
     * Always moves the wheel back to its first item, whatever string is passed.
     */
    public void setNumber(String selectedNumber) {
        setCurrentPosition(0);
    }
}
