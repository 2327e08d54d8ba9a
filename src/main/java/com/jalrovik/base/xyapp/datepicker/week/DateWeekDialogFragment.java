/*
 * Shows a bottom-anchored dialog with three wheels and reports the chosen date and time to a
 * listener: a day wheel covering every date of the current and next calendar year, labelled with
 * month, day and weekday, plus an hour wheel 00–23 and a minute wheel 00–59. initTimeData builds
 * two parallel day lists, yyyy-MM-dd keys and display labels, so one wheel position indexes both.
 * Wheel callbacks store the picked text and set a flag. On confirm, any wheel that was never
 * scrolled is read back from the position it last had set in code.
 */
package com.jalrovik.base.xyapp.datepicker.week;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.jalrovik.base.uikit.sink.COLOR_ST_KEYS;
import com.jalrovik.base.uikit.sink.XYColorManager;
import com.jalrovik.base.xyapp.datepicker.util.DateFormatUtils;
import com.jalrovik.meetingkit.distribution.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

public class DateWeekDialogFragment extends DialogFragment {
    /**
     * Inclusive upper bounds, giving 24 hour items, 60 minute items and months 1 to 12.
     */
    private static final int MAX_HOUR_UNIT = 23;
    private static final int MAX_MINUTE_UNIT = 59;
    private static final int MAX_MONTH_UNIT = 12;
    /**
     * Pads to two digits, so 7 becomes "07". Keys, labels and wheel entries then compare equal as
     * text in the wheels' setSelect methods.
     */
    private final DecimalFormat mDecimalFormat = new DecimalFormat("00");
    private DayWeekWheelPicker dayWeekWheel;
    private HourWheelPicker hourWeekWheel;
    private MinuteWheelPicker minuteWheel;
    /**
     * Day-wheel labels in the same index order as initDateList, whose yyyy-MM-dd strings are split
     * into year, month and day.
     */
    private List<String> timeDateList;
    private List<String> hourList;
    private List<String> minuteList;
    private List<String> initDateList;
    private String currentDayWeek;
    private String currentDate;
    /**
     * Chosen values as padded text, filled by the wheel listeners or by the confirm handler, and
     * parsed with Integer.parseInt when reported.
     */
    private String selectYear;
    private String selectMonth;
    private String selectDay;
    private String selectHour;
    private String selectMinute;
    private String date;
    protected Button mCancelButton;
    protected Button mDecideButton;
    private DateWeekDialogFragment.OnDateTimeChooseListener mOnDateTimeChooseListener;
    /**
     * True once the matching wheel has reported a selection. While false, the confirm handler
     * reads that wheel's stored position instead of the select field.
     */
    private boolean isWheelDayWeek;
    private boolean isWheelHour;
    private boolean isWheelMinute;
    /**
     * Set after a confirmed choice reaches a listener. It lets setUserSelectTime reposition the
     * wheels even when given zero date parts.
     */
    private boolean isUiUserSelect;
    private boolean mIsShowAnimation = true;

    public DateWeekDialogFragment() {
        // Zero means no target, and onCreateView then preselects the current time.
        targetTimestamp = 0;
    }

    public void setOnDateTimeChooseListener(DateWeekDialogFragment.OnDateTimeChooseListener listener) {
        mOnDateTimeChooseListener = listener;
    }

    public void showAnimation(boolean isShow) {
        mIsShowAnimation = isShow;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment re-created from saved state dismisses itself instead of being shown again.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
        Bundle data = getArguments();
        // Optional preselect time in epoch milliseconds. A missing bundle or key leaves 0.
        targetTimestamp = (null == data) ? 0 : data.getLong(TARGET_TIMESTAMP, 0);
    }

    private long targetTimestamp;
    /**
     * Argument key under which a caller passes the preselect timestamp as a long.
     */
    public final String TARGET_TIMESTAMP = "TARGET_TIMESTAMP";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Makes the window background transparent so only the layout's own background shows.
        Objects.requireNonNull(Objects.requireNonNull(getDialog()).getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.xy_dialog_day_week_hour_minute, container);
        // The lists must be filled before they are handed to the wheels further down.
        initTimeData();
        dayWeekWheel = view.findViewById(R.id.day_wheel_view);
        hourWeekWheel = view.findViewById(R.id.hour_wheel_view);
        minuteWheel = view.findViewById(R.id.minute_wheel_view);

        mCancelButton = view.findViewById(R.id.btn_time_cancel);
        mDecideButton = view.findViewById(R.id.btn_time_decide);
        mCancelButton.setTextColor(XYColorManager.getInstance().getColorById(getContext(), COLOR_ST_KEYS.B1));
        mDecideButton.setTextColor(XYColorManager.getInstance().getColorById(getContext(),COLOR_ST_KEYS.B1));

        // Notifies the listener, if one is set, then closes.
        mCancelButton.setOnClickListener(v -> {
            if (mOnDateTimeChooseListener != null) {
                mOnDateTimeChooseListener.onSelectTimeCancel();
            }
            dismiss();
        });

        mDecideButton.setOnClickListener(v -> {
            if (mOnDateTimeChooseListener != null) {
                // wheels that were never scrolled report their initial position
                if (!isWheelDayWeek) {
                    // Looks up the date key at the day wheel's last position set in code, for
                    // example the preselected day. A key such as "2030-03-07" splits into "2030",
                    // "03" and "07".
                    date = initDateList.get(dayWeekWheel.getDateWeekSelectPosition());
                    if (!TextUtils.isEmpty(date)) {
                        String[] split = date.split("-");
                        if (split.length >= 3) {
                            selectYear = split[0];
                            selectMonth = split[1];
                            selectDay = split[2];
                        }
                    }
                }

                if (!isWheelHour) {
                    selectHour = hourList.get(hourWeekWheel.getHourSelectPosition());
                }
                if (!isWheelMinute) {
                    selectMinute = minuteList.get(minuteWheel.getMinuteSelectPosition());
                }

                // Padded text such as "07" parses to 7, so the month is 1-based and the hour is
                // 24-hour.
                mOnDateTimeChooseListener.onDateTimeChoose(Integer.parseInt(selectYear), Integer.parseInt(selectMonth),
                    Integer.parseInt(selectDay), Integer.parseInt(selectHour), Integer.parseInt(selectMinute));
                // Recorded only when a listener actually received a result.
                isUiUserSelect = true;
            }
            dismiss();
        });

        // The wheels need their data first, because each setSelect call searches the current data
        // list for matching text.
        dayWeekWheel.setDataList(timeDateList);
        hourWeekWheel.setDataList(hourList);
        minuteWheel.setDataList(minuteList);

        // preselect the target time, or now when none was given
        long time = targetTimestamp;
        // The calendar fields are read in the default time zone, and MONTH is shifted from 0-based
        // to 1-based.
        if (time == 0)
            time = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = calendar.get(Calendar.MINUTE);

        dayWeekWheel.setSelectedItemTextSize(55);
        dayWeekWheel.setCurtainColor(Color.WHITE);
        dayWeekWheel.setSelectedItemTextColor(getResources().getColor(R.color.xy_color_e6393946));
        dayWeekWheel.setTextColor(Color.DKGRAY);
        dayWeekWheel.setTextSize(45);
        // Builds the key and label exactly as initTimeData does, so setSelectDayWeek can find the
        // label by equality. A target outside this year and next matches no item and leaves the
        // day wheel unchanged.
        currentDate = currentYear + "-" + mDecimalFormat.format(currentMonth) + "-" + mDecimalFormat.format(currentDay);
        currentDayWeek = mDecimalFormat.format(currentMonth) + getString(R.string.xy_ycuwq_datepicker_month) +
            mDecimalFormat.format(currentDay) + getString(R.string.xy_ycuwq_datepicker_day) + getWeek(DateFormatUtils.str2Long(currentDate, false), getActivity());
        dayWeekWheel.setSelectDayWeek(currentDayWeek);

        // Padding turns 9 into "09", matching the entries in hourList and minuteList.
        hourWeekWheel.setSelectHour(mDecimalFormat.format(currentHour));
        minuteWheel.setSelectMinute(mDecimalFormat.format(currentMinute));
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

        // Scrolling the day wheel flags it as used and takes the date parts from initDateList at
        // the same position.
        dayWeekWheel.setOnDayWeekSelectedListener((text, position) -> {
            try {
                isWheelDayWeek = true;
                date = initDateList.get(position);
                if (!TextUtils.isEmpty(date)) {
                    String[] split = date.split("-");
                    if (split.length >= 3) {
                        selectYear = split[0];
                        selectMonth = split[1];
                        selectDay = split[2];
                        // Today is read fresh on each scroll and compared with the pick. With
                        // today as month 6, day 15 of this year, picking month 5 day 20 matches
                        // the second clause, and month 6 day 10 matches the third.
                        long nowMillis = System.currentTimeMillis();
                        Calendar today = Calendar.getInstance();
                        today.setTimeInMillis(nowMillis);
                        int nYear = today.get(Calendar.YEAR);
                        int nMonth = today.get(Calendar.MONTH) + 1;
                        int nDay = today.get(Calendar.DAY_OF_MONTH);

                        // a date judged to be in the past moves the wheel back to today
                        if (Integer.parseInt(selectYear) < nYear
                            || (Integer.parseInt(selectYear) == nYear && Integer.parseInt(selectMonth) < nMonth)
                            || (Integer.parseInt(selectYear) == nYear && Integer.parseInt(selectMonth) <= nMonth && Integer.parseInt(selectDay) < nDay)) {
                            // Builds today's label in the same format as the wheel items so it can
                            // be selected by text.
                            String todayDate = nYear + "-" + mDecimalFormat.format(nMonth) + "-" + mDecimalFormat.format(nDay);
                            String todayDayWeek = mDecimalFormat.format(nMonth) + getString(R.string.xy_ycuwq_datepicker_month) +
                                mDecimalFormat.format(nDay) + getString(R.string.xy_ycuwq_datepicker_day) + getWeek(DateFormatUtils.str2Long(todayDate, false), getActivity());
                            dayWeekWheel.setSelectDayWeek(todayDayWeek);
                        }
                    }
                }
            } catch (Exception e) {
                // A parse or lookup failure is printed, and the selection is otherwise ignored.
                e.printStackTrace();
            }
        });
        // Stores the wheel's text directly, since it is already zero-padded.
        hourWeekWheel.setOnHourSelectedListener((text, position) -> {
            isWheelHour = true;
            selectHour = text;
        });
        // Same as the hour wheel: the padded minute text is kept as is.
        minuteWheel.setOnMinuteSelectedListener((text, position) -> {
            isWheelMinute = true;
            selectMinute = text;
        });
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the bottom-sheet style. requireNonNull throws if the fragment has no activity.
        final Dialog dialog = new Dialog(Objects.requireNonNull(getActivity()), R.style.XYBottomSheetDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.xy_dialog_day_week_hour_minute);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            // The flag is read here, so showAnimation must be called before the dialog is created
            // to have any effect.
            if (mIsShowAnimation) {
                window.getAttributes().windowAnimations = R.style.XYDatePickerDialogAnim;
            }
            WindowManager.LayoutParams lp = window.getAttributes();
            // Pins the dialog to the bottom at full width and dims what lies behind it by 35%.
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.dimAmount = 0.35f;
            window.setAttributes(lp);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return dialog;
    }

    /**
     * Fills the day lists for this year and next, plus the hour and minute lists.
     */
    private void initTimeData() {
        timeDateList = new ArrayList<>();
        hourList = new ArrayList<>();
        minuteList = new ArrayList<>();
        initDateList = new ArrayList<>();

        // The range follows the real clock, not targetTimestamp, so the list always starts on
        // January 1 of the current year.
        long targetTime = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(targetTime);
        int currentYear = calendar.get(Calendar.YEAR);

        // Covers two years, for example 365 + 366 = 731 entries when next year is a leap year.
        // Both lists are appended together, so index i means the same day in each.
        for (int i = currentYear; i <= currentYear + 1; i++) {
            for (int month = 1; month <= MAX_MONTH_UNIT; month++) {
                int count = getMonthOfDay(i, month);
                for (int j = 1; j <= count; j++) {
                    String date = i + "-" + mDecimalFormat.format(month) + "-" + mDecimalFormat.format(j);
                    // The weekday comes from converting the key with DateFormatUtils.str2Long and
                    // passing the result to getWeek.
                    String dayWeek = mDecimalFormat.format(month) + getString(R.string.xy_ycuwq_datepicker_month) +
                        mDecimalFormat.format(j) + getString(R.string.xy_ycuwq_datepicker_day) + getWeek(DateFormatUtils.str2Long(date, false), getActivity());
                    initDateList.add(date);
                    timeDateList.add(dayWeek);
                }
            }
        }
        for (int i = 0; i <= MAX_HOUR_UNIT; i++) {
            hourList.add(mDecimalFormat.format(i));
        }
        for (int i = 0; i <= MAX_MINUTE_UNIT; i++) {
            minuteList.add(mDecimalFormat.format(i));
        }
    }

    /**
     * Moves all three wheels to the given values and only works after onCreateView has built and
     * filled them. The year goes through the same two-digit pattern, which leaves 2030 unchanged,
     * so (2030, 3, 7) gives "2030-03-07".
     */
    public void setUserSelectTime(int selectYear, int selectMonth, int selectDay, int selectHour, int selectMinute) {
        // && binds tighter than ||, so either all three date parts are nonzero or a choice was
        // already confirmed.
        if (selectYear != 0 && selectMonth != 0 && selectDay != 0 || isUiUserSelect) {
            currentDate = mDecimalFormat.format(selectYear) + "-" + mDecimalFormat.format(selectMonth) + "-" + mDecimalFormat.format(selectDay);
            currentDayWeek = mDecimalFormat.format(selectMonth) + getString(R.string.xy_ycuwq_datepicker_month) +
                mDecimalFormat.format(selectDay) + getString(R.string.xy_ycuwq_datepicker_day) + getWeek(DateFormatUtils.str2Long(currentDate, false), getActivity());
            dayWeekWheel.setSelectDayWeek(currentDayWeek);

            hourWeekWheel.setSelectHour(mDecimalFormat.format(selectHour));
            minuteWheel.setSelectMinute(mDecimalFormat.format(selectMinute));
        }
    }

    /**
     * Days in a 1-based month. February is 29 in 2024 and 28 in 2100, which is divisible by 100
     * but not by 400. Months outside 1..12 give 0, which adds no days in initTimeData.
     */
    public int getMonthOfDay(int year, int month) {
        int day;
        // leap year check
        if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
            day = 29;
        } else {
            day = 28;
        }
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day = 31;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                day = 30;
                break;
            // February keeps the leap-year value chosen above.
            case 2:
                break;

            default:
                day = 0;
                break;
        }
        return day;
    }

    /**
     * Returns the weekday name from string resources for the instant, read in the default time
     * zone. Only one branch can match, so the result holds a single name.
     */
    public static String getWeek(long timeMillis, Context context) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        String week = "";
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            week += context.getString(R.string.xy_string_sun);
        }
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
            week += context.getString(R.string.xy_string_mon);
        }
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) {
            week += context.getString(R.string.xy_string_tue);
        }
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
            week += context.getString(R.string.xy_string_wed);
        }
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) {
            week += context.getString(R.string.xy_string_thu);
        }
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
            week += context.getString(R.string.xy_string_fri);
        }
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
            week += context.getString(R.string.xy_string_sat);
        }
        return week;
    }

    /**
     * Callbacks for the two buttons. onDateTimeChoose receives a 1-based month and a 24-hour hour.
     */
    public interface OnDateTimeChooseListener {
        void onSelectTimeCancel();

        void onDateTimeChoose(int selectYear, int selectMonth, int selectDay, int selectHour, int selectMinute);
    }
}
