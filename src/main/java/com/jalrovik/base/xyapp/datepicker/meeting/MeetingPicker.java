/*
 * A string wheel built on WheelPicker that remembers the last item the wheel reported as selected
 * and forwards each selection to one optional OnMeetingRoomListener. The hosting dialog registers
 * itself as that listener and fills the wheel through the inherited setDataList.
 */
package com.jalrovik.base.xyapp.datepicker.meeting;

import android.content.Context;
import android.util.AttributeSet;

import com.jalrovik.base.xyapp.datepicker.WheelPicker;

import java.util.List;

public class MeetingPicker extends WheelPicker<String> {

    private OnMeetingRoomListener mMeetingRoomListener;
    private String mSelectIndustry;
    private List<String> industryList;

    public MeetingPicker(Context context) {
        this(context, null);
    }

    public MeetingPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeetingPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Gives the base wheel a two-character sample for item width before any data is set.
        setItemMaximumWidthText("00");
        setOnWheelChangeListener(new OnWheelChangeListener<String>() {
            @Override
            public void onWheelSelected(String item, int position) {
                // The item is recorded even when no listener is registered yet; selections made
                // before registration are not replayed to a later listener.
                mSelectIndustry = item;
                if (mMeetingRoomListener != null) {
                    mMeetingRoomListener.onMeetingSelected(item, position);
                }
            }
        });
    }

    public void setOnIndustrySelectedListener(OnMeetingRoomListener onDaySelectedListener) {
        mMeetingRoomListener = onDaySelectedListener;
    }

        /**
         * Always moves the wheel back to the first item; the passed value does not affect the
         * resulting position.
         */
        public void setNumber(String selectedNumber) {
        setCurrentPosition(0);

    }


    public interface OnMeetingRoomListener {
        void onMeetingSelected(String days, int position);
    }

}
