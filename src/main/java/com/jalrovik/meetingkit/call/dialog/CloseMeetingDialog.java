/*
 * Shows a dialog that confirms leaving a meeting and can offer an end-meeting button. The title
 * follows closeMeetingType, and the end button is visible only after updateMeetingState(true).
 * Both setters store the value and also update the views when they already exist, so they can be
 * called before or after showing. Button clicks only notify the listener and leave the dialog
 * open. Window size and the screenshot flag are reapplied in onStart and on every configuration
 * change, based on the current resources.
 */
package com.jalrovik.meetingkit.call.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.meetingkit.distribution.R;

public class CloseMeetingDialog extends DialogFragment {

    private TextView tvTitle, tvLeave, tvOver, tvCancel;
    private OnCloseMeetingListener mListener;
    /**
     * Defaults to host confirm; a value other than the two constants leaves the layout's own title
     * text in place.
     */
    private int closeMeetingType = CloseMeetingType.MEETING_HOST_CONFIRM;

    /** 是否需要禁止截屏 */
    private boolean forbidScreenShot;

    private Dialog dialog;

    private boolean mIsShowAnimation = true;

    public void showAnimation(boolean show) {
        mIsShowAnimation = show;
    }

    /**
     * Before onCreateView has run, tvTitle is null and only the field is stored; onViewCreated
     * applies it later.
     */
    public void setCloseMeetingType(int closeMeetingType) {
        this.closeMeetingType = closeMeetingType;
        if (tvTitle != null) {
            if (closeMeetingType == CloseMeetingType.MEETING_HOST_CONFIRM) {
                tvTitle.setText(R.string.xy_string_all_leave_tip);
            } else if (closeMeetingType == CloseMeetingType.MEETING_LEAVE_CONFIRM) {
                tvTitle.setText(R.string.xy_str_leave_confirm_tip);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xy_dialog_close_meeting, container);
        tvTitle = view.findViewById(R.id.tv_leave_meeting_title);
        tvLeave = view.findViewById(R.id.tv_leave_meeting);
        tvOver = view.findViewById(R.id.tv_over_meeting);
        tvCancel = view.findViewById(R.id.tv_cancel);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (closeMeetingType == CloseMeetingType.MEETING_HOST_CONFIRM) {
            tvTitle.setText(R.string.xy_string_all_leave_tip);
        } else if (closeMeetingType == CloseMeetingType.MEETING_LEAVE_CONFIRM) {
            tvTitle.setText(R.string.xy_str_leave_confirm_tip);
        }
        // isOWn defaults to false, so without an earlier updateMeetingState(true) the end button
        // starts hidden.
        if (tvOver != null) {
            tvOver.setVisibility(isOWn ? View.VISIBLE : View.GONE);
        }
        handleListenerEvent();
    }

    /**
     * Unlike the group dialog, clicks do not dismiss; with a null listener the buttons do nothing.
     */
    private void handleListenerEvent() {
        tvLeave.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.leaveMeeting();
            }
        });
        tvOver.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.endMeeting();
            }
        });
        tvCancel.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.cancelDialog();
            }
        });
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(), R.style.xy_shareCenterDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.xy_dialog_close_meeting);
        // An outside touch closes the dialog without calling any listener method, since onCancel
        // only defers to super.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the window size and FLAG_SECURE are in place before the dialog
        // becomes visible.
        layoutConfigurationUpdate();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        layoutConfigurationUpdate();
    }

    /**
     * Reads the orientation from the current resources rather than from the passed configuration.
     * Gravity stays at the bottom in both orientations and only the width changes: full width in
     * portrait, 375 dp otherwise. FLAG_SECURE is only ever added, never removed.
     */
    private void layoutConfigurationUpdate() {
        Configuration conf = getResources().getConfiguration(); //获取设置的配置信息
        int orientation = conf.orientation;
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
            windowLayoutParams.gravity = Gravity.BOTTOM;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                windowLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            } else {
                windowLayoutParams.width = SizeConvert.dp2px(getContext(), 375f);
            }
            windowLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(windowLayoutParams);
            if (forbidScreenShot) {
                window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        }
    }

    /**
     * Stores ownership for onViewCreated and updates the end button at once if it is already
     * inflated.
     */
    public void updateMeetingState(boolean isOwn) {
        isOWn = isOwn;
        if (tvOver != null) {
            tvOver.setVisibility(isOwn ? View.VISIBLE : View.GONE);
        }
    }

    private boolean isOWn;

    public void setForbidScreenShot(boolean forbidScreenShot) {
        this.forbidScreenShot = forbidScreenShot;
    }

    public void setOnCloseMeetingListener(OnCloseMeetingListener listener) {
        mListener = listener;
    }

    public interface OnCloseMeetingListener {
        void leaveMeeting();
        void endMeeting();
        void cancelDialog();
    }

    /**
     * Selects the title shown by setCloseMeetingType and onViewCreated.
     */
    public interface CloseMeetingType {
        int MEETING_HOST_CONFIRM = 0;

        int MEETING_LEAVE_CONFIRM = 1;
    }

}
