/*
 * Shows a bottom-anchored dialog with a single wheel of conference room descriptions and reports
 * the confirmed room to an OnMeetingChooseListener. setConferenceList must be called before the
 * view is created, because the labels it collects are pushed into the wheel only in onViewCreated.
 * Each wheel change goes through onMeetingSelected, which records the position and the matching
 * room. The confirm button then reports that room, or falls back to the first room when the wheel
 * was never moved.
 */
package com.jalrovik.base.xyapp.datepicker.meeting;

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

import androidx.fragment.app.DialogFragment;

import com.jalrovik.base.uikit.sink.COLOR_ST_KEYS;
import com.jalrovik.base.uikit.sink.XYColorManager;
import com.jalrovik.meetingkit.distribution.R;

import java.util.ArrayList;
import java.util.List;

public class MeetingPickerDialogFragment  extends DialogFragment implements
        MeetingPicker.OnMeetingRoomListener{

    /**
     * Read only in onCreateDialog, so showAnimation has an effect only when called before the
     * dialog is created.
     */
    private boolean mIsShowAnimation = true;
    private OnMeetingChooseListener meetingChooseListener;

    protected MeetingPicker mMeetingPicker;
    protected Button mCancelButton;
    protected Button mDecideButton;
    private ConferenceRoomInfo mConferenceInfo;
    private String meetingSelect;
    /**
     * Set true by any wheel change and cleared after confirm reports a room. While it is false,
     * confirm reports the first room at position 0.
     */
    private boolean isWheelMeeting;
    private int position;
    private List<ConferenceRoomInfo> mConferenceInfoList;

    /**
     * Labels in the same order as mConferenceInfoList, so wheel index i names room i.
     * setConferenceList clears this list before adding the labels of the new rooms.
     */
    private List<String> dataList = new ArrayList<>();

    public void setOnMeetingChooseListener(OnMeetingChooseListener chooseListener){
        meetingChooseListener = chooseListener;
    }

    /**
     * 设置是否显示弹出动画（默认为 True）
     */
    public void showAnimation(boolean show) {
        mIsShowAnimation = show;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xy_dialog_meeting, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mMeetingPicker = (MeetingPicker) view.findViewById(R.id.meeting);
        // Routes wheel changes to onMeetingSelected; without this, confirm always falls back to
        // the first room.
        mMeetingPicker.setOnIndustrySelectedListener(this);
        mMeetingPicker.setIndicatorTextColor(Color.WHITE);
        mCancelButton = (Button) view.findViewById(R.id.btn_time_cancel);
        mDecideButton = (Button) view.findViewById(R.id.btn_time_decide);
        mCancelButton.setTextColor(XYColorManager.getInstance().getColorById(getContext(), COLOR_ST_KEYS.B1));
        mDecideButton.setTextColor(XYColorManager.getInstance().getColorById(getContext(),COLOR_ST_KEYS.B1));
        // 设置取消按钮
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // 设置确定按钮
        mDecideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (meetingChooseListener != null) {
                    if (isWheelMeeting) {
                        // mConferenceInfo stays at its previous value, or null, when the selected
                        // text did not match the room at that position, and the listener receives
                        // that value.
                        meetingChooseListener.onMeetingChoose(mConferenceInfo, position);
                    } else {
                        position = 0;
                        // With a null or empty room list nothing is reported, but the dialog is
                        // still dismissed below.
                        if (mConferenceInfoList != null && mConferenceInfoList.size() > 0) {
                            meetingChooseListener.onMeetingChoose(mConferenceInfoList.get(0), position);
                        }
                    }
                    // The reset happens only when a listener is set, so a later confirm starts
                    // from the first-room fallback unless the wheel moves again.
                    isWheelMeeting = false;
                }
                dismiss();
            }
        });
        // dataList is created at construction and never reassigned, so this is in effect a
        // non-empty check; an empty list leaves the wheel without data.
        if(dataList != null && dataList.size() > 0){
            initData(dataList);
        }
        mMeetingPicker.setSelectedItemTextSize(50);
        mMeetingPicker.setCurtainColor(Color.WHITE);
    }

    private void initData(List<String> arrayList) {
        mMeetingPicker.setDataList(arrayList);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // 在底部显示
        Dialog dialog = new Dialog(getActivity(), R.style.XYDatePickerBottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.xy_dialog_date_time);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            if (mIsShowAnimation) {
                // Written into the live attributes object, which is then passed back through
                // setAttributes below, so the animation takes effect together with the other
                // settings.
                window.getAttributes().windowAnimations = R.style.XYDatePickerDialogAnim;
            }
            // Anchors the dialog to the bottom edge at full width and dims what lies behind it to
            // 35%.
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.dimAmount = 0.35f;
            window.setAttributes(params);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return dialog;
    }

    @Override
    public void onMeetingSelected(String days, int position) {
        meetingSelect = days;
        this.position = position;
        isWheelMeeting = true;
        if (mConferenceInfoList != null && mConferenceInfoList.size() > 0){
            // The wheel position indexes mConferenceInfoList directly. The text check keeps a
            // stale or mismatched label from selecting the wrong room; in that case
            // mConferenceInfo is left unchanged.
            if (days.equals(mConferenceInfoList.get(position).getMeetingRoomDes())){
                mConferenceInfo = mConferenceInfoList.get(position);
            }
        }

    }

    public interface OnMeetingChooseListener {

        void onMeetingChoose(ConferenceRoomInfo conferenceInfo, int position);

    }


    /**
     * Keeps the caller's list by reference and replaces the labels with each room's description in iteration order,
     * so wheel positions line up with list indexes. A null or empty list adds no labels.
     */
    public void setConferenceList(List<ConferenceRoomInfo> conferenceInfoList) {
        mConferenceInfoList = conferenceInfoList;
        dataList.clear();
        if (conferenceInfoList != null && conferenceInfoList.size() > 0){
            for (ConferenceRoomInfo room : mConferenceInfoList){
                String num = room.getMeetingRoomDes();
                dataList.add(num);
            }
        }

    }


}
