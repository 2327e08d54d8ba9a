/*
 * Shows a bottom-anchored dialog with an hour wheel and a minute wheel and reports the chosen
 * duration to an OnDurationChooseListener. onCreateView builds two-digit hour and minute lists,
 * gives them to the wheels and starts them at 01:00. The wheel callbacks store the text of the
 * last scrolled item and set a flag. On confirm, a wheel that never fired its callback is read by
 * its current position instead. setDefautMaxHour and showAnimation only take effect if called
 * before the view and dialog are created, while setUserSelectDuration needs the wheels to exist
 * already.
 */
package com.jalrovik.base.xyapp.datepicker.duration;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.jalrovik.base.uikit.sink.COLOR_ST_KEYS;
import com.jalrovik.base.uikit.sink.XYColorManager;
import com.jalrovik.base.xyapp.datepicker.week.HourWheelPicker;
import com.jalrovik.base.xyapp.datepicker.week.MinuteWheelPicker;
import com.jalrovik.meetingkit.distribution.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DurationDialogFragment extends DialogFragment {

    private static final int MAX_DAY_UNIT = 31;
    private static final int MAX_HOUR_UNIT = 23;
    private static final int MAX_MINUTE_UNIT = 59;
    private static final int MAX_MONTH_UNIT = 12;
    private static final int SCROLL_UNIT_HOUR = 1;
    private static final int SCROLL_UNIT_MINUTE = 2;

    private HourWheelPicker hourWeekWheel;
    private MinuteWheelPicker minuteWheel;
    private List<String> hourList;
    private List<String> minuteList;
    /**
     * Set once the hour wheel has reported a selection; from then on the confirm button uses
     * selectHour as stored instead of asking the wheel for its position.
     */
    private boolean isWheelHour;
    private boolean isWheelMinute;
    /**
     * Two-digit text such as "07", turned into an int with Integer.parseInt when the user
     * confirms.
     */
    private String selectHour;
    private String selectMinute;
    private Calendar currentCalendar;
    private int currentMinute;
    private int currentHour;
    protected Button mCancelButton;
    protected Button mDecideButton;
    private int selectPosition;
    /**
     * Pads numbers to at least two digits, so 5 becomes "05" and 12 stays "12"; the wheel items
     * and the preset selections both use this format.
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("00");
    private OnDurationChooseListener mOnDurationChooseListener;
    private boolean mIsShowAnimation = true;
    /**
     * Inclusive upper bound for the hour wheel; 0, the default, means the full 0 to 23 range.
     */
    private int maxHour;

    public void setOnDurationChooseListener(OnDurationChooseListener durationChooseListener){
        mOnDurationChooseListener = durationChooseListener;
    }

    public void showAnimation(boolean isShowAnimation){
        this.mIsShowAnimation = isShowAnimation;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment recreated from saved state dismisses itself at once, because the listener and
        // maxHour live only in fields set by the setters and nothing here restores them.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // A transparent window background leaves only the inflated layout visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.xy_dialog_duration_hour_minute, container);
        // Must run before the lists are passed to the wheels below, and it reads maxHour at this
        // moment.
        initTimeData();
        hourWeekWheel = view.findViewById(R.id.hour_wheel_view);
        minuteWheel = view.findViewById(R.id.minute_wheel_view);
        mCancelButton = view.findViewById(R.id.btn_time_cancel);
        mDecideButton = view.findViewById(R.id.btn_time_decide);

        mCancelButton.setTextColor(XYColorManager.getInstance().getColorById(getContext(), COLOR_ST_KEYS.B1));
        mDecideButton.setTextColor(XYColorManager.getInstance().getColorById(getContext(), COLOR_ST_KEYS.B1));

        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDurationChooseListener != null) {
                    mOnDurationChooseListener.onDurationCancel();
                }
                dismiss();
            }
        });
        mDecideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDurationChooseListener != null) {
                    // An untouched wheel has never set selectHour, so the item at the wheel's
                    // reported position is taken from hourList instead; for example, position 1
                    // maps to "01", which confirms as 1 hour.
                    if(!isWheelHour){
                        selectHour= hourList.get(hourWeekWheel.getHourSelectPosition());
                    }
                    if(!isWheelMinute){
                        selectMinute = minuteList.get(minuteWheel.getMinuteSelectPosition());
                    }
                    // Both strings are zero padded, so "01" and "30" give onDurationChoose(1, 30).
                    mOnDurationChooseListener.onDurationChoose(Integer.parseInt(selectHour), Integer.parseInt(selectMinute));
                }
                dismiss();
            }
        });
        hourWeekWheel.setDataList(hourList);
        minuteWheel.setDataList(minuteList);

        long currentTime = System.currentTimeMillis();
        currentCalendar = Calendar.getInstance();
        currentCalendar.setTimeInMillis(currentTime);
        currentHour = currentCalendar.get(Calendar.HOUR_OF_DAY);
        currentMinute = currentCalendar.get(Calendar.MINUTE);
        // The wheels always start at 1 hour 0 minutes, whatever the current time. "01" is always
        // in the list, because a maxHour of 0 falls back to the 0 to 23 range.
        hourWeekWheel.setSelectHour("01");
        minuteWheel.setSelectMinute("00");


        hourWeekWheel.setSelectedItemTextSize(55);
        hourWeekWheel.setCurtainColor(Color.WHITE);
        hourWeekWheel.setSelectedItemTextColor(getResources().getColor(R.color.xy_color_e6393946));
        hourWeekWheel.setTextColor(Color.DKGRAY);
        hourWeekWheel.setTextSize(45);

        minuteWheel.setSelectedItemTextSize(55);
        minuteWheel.setCurtainColor(Color.WHITE);
        minuteWheel.setSelectedItemTextColor(getResources().getColor(R.color.xy_color_e6393946));
        minuteWheel.setTextColor(Color.DKGRAY);
        minuteWheel.setTextSize(45);

        // Each scroll replaces the stored text, so confirm reports the last item the wheel settled
        // on.
        hourWeekWheel.setOnHourSelectedListener(new HourWheelPicker.OnHourSelectedListener() {
            @Override
            public void onHourSelected(String hourText, int position) {
                isWheelHour = true;
                selectHour = hourText;
            }
        });
        minuteWheel.setOnMinuteSelectedListener(new MinuteWheelPicker.OnMinuteSelectedListener() {
            @Override
            public void onMinuteSelected(String minuteText, int position) {
                isWheelMinute = true;
                selectMinute = minuteText;
            }
        });
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // DialogFragment later puts the view from onCreateView into this dialog as its content;
        // the layout set here is only the dialog's initial content.
        final Dialog dialog = new Dialog(getActivity(), R.style.XYBottomSheetDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.xy_dialog_duration_hour_minute);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            // The enter and exit animation style is applied only while mIsShowAnimation is true,
            // which is the default.
            if (mIsShowAnimation) {
                window.getAttributes().windowAnimations = R.style.XYDatePickerDialogAnim;
            }
            // The window is pinned to the bottom of the screen at full width, and the content
            // behind it is dimmed to 35 percent.
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.dimAmount = 0.35f;
            window.setAttributes(layoutParams);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return dialog;
    }

    /**
     * The value is read only in initTimeData, so it must be set before the fragment's view is
     * created; for example, 8 gives the items "00" through "08", nine entries in all.
     */
    public void setDefautMaxHour(int maxHour) {
        this.maxHour = maxHour;
    }

    private void initTimeData() {
        hourList = new ArrayList<>();
        minuteList = new ArrayList<>();

        // Zero and any unset value fall through to the 0 to 23 branch; a positive maxHour replaces
        // that range completely.
        if (maxHour!=0) {
            for (int i = 0; i <= maxHour ; i++) {
                hourList.add(mDecimalFormat.format(i));
            }
        }else {
            for (int i = 0; i <= 23; i++) {
                hourList.add(mDecimalFormat.format(i));
            }
        }
        // The minute range is always 00 to 59, whatever maxHour is.
        for (int i = 0; i <= 59; i++) {
            minuteList.add(mDecimalFormat.format(i));
        }
    }

    /**
     * Works only after onCreateView has assigned the wheel fields. It does not set isWheelHour or
     * isWheelMinute, so confirm reads these preset positions from the wheels.
     */
    public void setUserSelectDuration(int hour,int minute) {
        hourWeekWheel.setSelectHour(mDecimalFormat.format(hour));
        minuteWheel.setSelectMinute(mDecimalFormat.format(minute));
    }

    /**
     * onDurationCancel fires only from the cancel button, and onDurationChoose only from the
     * confirm button. Touching outside the dialog dismisses it without calling either method.
     */
    public interface OnDurationChooseListener {
        void onDurationCancel();
        void onDurationChoose(int hour,int minute);
    }

}
