/*
 * Shows a bottom-anchored dialog holding an IndustryPicker filled with the string list passed in
 * the arguments under the key "data". The fragment registers itself as the picker's listener, so
 * every scroll stores the current name and position and sets a flag. On confirm, the stored pair
 * is reported if the wheel was scrolled; otherwise the first item of the list is reported with
 * position 0. Cancel and a touch outside the dialog both close it without any callback.
 */
package com.jalrovik.base.xyapp.datepicker.industry;

import android.app.Dialog;
import android.graphics.Color;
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
import com.jalrovik.meetingkit.distribution.R;

import java.util.ArrayList;
import java.util.List;

public class IndustryPickerDialogFragment extends DialogFragment implements IndustryPicker.OnIndustrySelectedListener {

    /**
     * Refers to the same list that was read from the arguments, assigned in initData.
     */
    private List<String> industryList;
    protected Button mCancelButton;
    protected Button mDecideButton;
    private String mSelectedIndustry;
    private OnIndustryChooseListener mIndustryChooseListener;
    private String industryName;
    private int position;
    /**
     * Set by onIndustrySelected and cleared after each confirm; it decides whether confirm reports
     * the stored pair or falls back to item 0.
     */
    private boolean isWheelIndustry;
    private boolean mIsShowAnimation = true;
    protected IndustryPicker mIndustryPicker;

    public void setOnIndustryChooseListener(OnIndustryChooseListener industryChooseListener) {
        mIndustryChooseListener = industryChooseListener;
    }

    public void showAnimation(boolean isShowAnimation) {
        this.mIsShowAnimation = isShowAnimation;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment restored from saved state closes at once, because the listener field is not
        // restored here.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xy_dialog_industry, container);
        // Callers must put the list under the key "data" before the dialog is shown; if no
        // arguments are present, beans stays null and is passed on to the picker as is.
        Bundle arguments = getArguments();
        ArrayList<String> beans = null;
        if (null != arguments) {
            beans = arguments.getStringArrayList("data");
        }
        mIndustryPicker = view.findViewById(R.id.industry);
        // Registering the fragment here routes every wheel selection into onIndustrySelected,
        // which updates industryName, position and the flag.
        mIndustryPicker.setOnIndustrySelectedListener(this);
        mIndustryPicker.setIndicatorTextColor(Color.WHITE);

        mCancelButton = view.findViewById(R.id.btn_time_cancel);
        mDecideButton = view.findViewById(R.id.btn_time_decide);

        mCancelButton.setTextColor(XYColorManager.getInstance().getColorById(getContext(), COLOR_ST_KEYS.B1));
        mDecideButton.setTextColor(XYColorManager.getInstance().getColorById(getContext(), COLOR_ST_KEYS.B1));

        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog and does not notify mIndustryChooseListener.
                dismiss();
            }
        });
        mDecideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIndustryChooseListener != null) {
                    // If the user scrolled to, say, the fourth item, that item's name and position
                    // 3 are reported. An untouched wheel reports industryList.get(0) with position
                    // 0, which assumes the list holds at least one entry.
                    if (isWheelIndustry) {
                        mIndustryChooseListener.onIndustryChoose(industryName, position);
                    } else {
                        position = 0;
                        mIndustryChooseListener.onIndustryChoose(industryList.get(0), position);
                    }
                    // Clearing the flag means the next confirm in this instance falls back to the
                    // first item unless the wheel is scrolled again.
                    isWheelIndustry = false;
                }
                dismiss();
            }
        });
        // Runs after the picker and listener are wired, so the list arrives at a picker that
        // already reports selections to this fragment.
        initData(beans);
        mIndustryPicker.setSelectedItemTextSize(50);
        mIndustryPicker.setCurtainColor(Color.WHITE);
        return view;
    }

    private void initData(ArrayList<String> dataList) {
        industryList = dataList;
        mIndustryPicker.setDataList(industryList);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The layout set here is only initial content; DialogFragment later replaces it with the
        // view from onCreateView.
        final Dialog dialog = new Dialog(getActivity(), R.style.XYDatePickerBottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.xy_dialog_date_time);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            // The animation style is applied only when showAnimation has not turned it off before
            // the dialog is created.
            if (mIsShowAnimation) {
                window.getAttributes().windowAnimations = R.style.XYDatePickerDialogAnim;
            }
            // The window sits at the bottom of the screen at full width, with the content behind
            // it dimmed to 35 percent.
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.dimAmount = 0.35f;
            window.setAttributes(layoutParams);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return dialog;
    }


    @Override
    public void onIndustrySelected(String industryName,int position) {
        this.industryName = industryName;
        this.position = position;
        isWheelIndustry = true;
    }


    /**
     * Receives the industry name and its index in the list passed under "data"; it is called only
     * from the confirm button.
     */
    public interface OnIndustryChooseListener {
        void onIndustryChoose(String industry,int position);
    }
}
