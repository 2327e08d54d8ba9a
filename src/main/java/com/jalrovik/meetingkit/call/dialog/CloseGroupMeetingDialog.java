/*
 * Shows a dialog for leaving a group meeting with three choices: go back to the meeting, leave the
 * group meeting, or cancel. onCreateDialog builds the Dialog and sizes its window by orientation.
 * onCreateView inflates the matching layout and fills the texts, and onViewCreated wires the
 * buttons to the OnCloseMeetingListener. Every button dismisses the dialog first and then notifies
 * the listener. On rotation, layoutConfigurationUpdate swaps the content view, rebinds the text
 * views and click listeners, and reapplies gravity and width through the window and params saved
 * in onCreateDialog.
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

public class CloseGroupMeetingDialog extends DialogFragment {

    /**
     * These point into whichever layout is current and are reassigned on every orientation change,
     * so their click listeners must be attached again after each reassignment.
     */
    private TextView tvTitle;
    private TextView tvLeave;
    private TextView tvOver;
    private TextView tvCancel;
    /**
     * May be null; clicks then only dismiss the dialog.
     */
    private OnCloseMeetingListener mListener;

    /** 是否需要禁止截屏 */
    private boolean forbidScreenShot;

    /**
     * Created in onCreateDialog and reused by layoutConfigurationUpdate, which calls
     * setContentView on it again, so it must exist before any configuration change arrives.
     */
    private Dialog dialog;

    /**
     * Defaults to true and is read only in onCreateDialog, so a change made after the dialog
     * exists does not alter the window animation.
     */
    private boolean mIsShowAnimation = true;

    public void showAnimation(boolean show) {
        mIsShowAnimation = show;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // Portrait picks the bottom layout; any other orientation value picks the full-screen
        // variant, and onCreateDialog and layoutConfigurationUpdate apply the same rule.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            view = inflater.inflate(R.layout.xy_dialog_close_meeting, container);
        } else {
            view = inflater.inflate(R.layout.xy_dialog_close_full_screen_meeting, container);
        }
        tvTitle = view.findViewById(R.id.tv_leave_meeting_title);
        tvLeave = view.findViewById(R.id.tv_leave_meeting);
        tvOver = view.findViewById(R.id.tv_over_meeting);
        tvCancel = view.findViewById(R.id.tv_cancel);
        setContent();
        return view;
    }

    /**
     * Replaces the layout's title and first two button texts with the group-meeting strings; the
     * cancel button keeps its layout text.
     */
    private void setContent() {
        tvTitle.setText(R.string.xy_string_group_bcak_meeting_title);
        tvLeave.setText(R.string.xy_string_group_back_meeting);
        tvOver.setText(R.string.xy_string_group_leave_meeting);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are attached here because handleListenerEvent dereferences the text views
        // looked up in onCreateView.
        handleListenerEvent();
    }

    /**
     * Each click dismisses with state loss allowed, so it still works after the host has saved its
     * state, and only then calls the listener; tvLeave maps to backToMeeting and tvOver to
     * leaveGroupMeeting.
     */
    private void handleListenerEvent() {
        tvLeave.setOnClickListener(view -> {
            dismissAllowingStateLoss();
            if (mListener != null) {
                mListener.backToMeeting();
            }
        });
        tvOver.setOnClickListener(view -> {
            dismissAllowingStateLoss();
            if (mListener != null) {
                mListener.leaveGroupMeeting();
            }
        });
        tvCancel.setOnClickListener(view -> {
            dismissAllowingStateLoss();
            if (mListener != null) {
                mListener.cancelDialog();
            }
        });
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The same style resource serves as the dialog theme and, further down, as the window
        // animation style.
        dialog = new Dialog(getActivity(), R.style.xy_shareCenterDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            dialog.setContentView(R.layout.xy_dialog_close_meeting);
        } else {
            dialog.setContentView(R.layout.xy_dialog_close_full_screen_meeting);
        }
        // Touching outside closes the dialog without calling any listener method, since onCancel
        // only calls super.
        dialog.setCanceledOnTouchOutside(true);
        window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        if (window != null) {
            if (mIsShowAnimation) {
                window.getAttributes().windowAnimations = R.style.xy_shareCenterDialog;
            }
            // Stored in fields so layoutConfigurationUpdate can edit and reapply the same params
            // object after rotation.
            windowLayoutParams = window.getAttributes();
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                windowLayoutParams.gravity = Gravity.BOTTOM;
                windowLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            } else {
                windowLayoutParams.gravity = Gravity.CENTER;
                // Landscape centers the dialog at a fixed 375 dp width instead of filling the
                // screen.
                windowLayoutParams.width = SizeConvert.dp2px(getContext(), 375f);
            }
            windowLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // The 0.35 dim takes effect together with FLAG_DIM_BEHIND added below.
            windowLayoutParams.dimAmount = 0.35f;
            window.setAttributes(windowLayoutParams);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // The flag is added on each start when requested and never cleared here, so calling
        // setForbidScreenShot(false) later leaves an already secured window secured.
        if (forbidScreenShot) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
    }

    private Window window;
    private WindowManager.LayoutParams windowLayoutParams;
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        layoutConfigurationUpdate(newConfig);
    }

    /**
     * Replacing the content view discards the old text views, so the lookups, texts and click
     * listeners are all redone; the views are found through the dialog's window because the new
     * content lives there. Dim amount and animation are not set again; they carry over in the
     * saved params.
     */
    private void layoutConfigurationUpdate(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            dialog.setContentView(R.layout.xy_dialog_close_meeting);
        } else {
            dialog.setContentView(R.layout.xy_dialog_close_full_screen_meeting);
        }
        tvTitle = dialog.getWindow().findViewById(R.id.tv_leave_meeting_title);
        tvLeave = dialog.getWindow().findViewById(R.id.tv_leave_meeting);
        tvOver = dialog.getWindow().findViewById(R.id.tv_over_meeting);
        tvCancel = dialog.getWindow().findViewById(R.id.tv_cancel);
        setContent();
        handleListenerEvent();
        if (window != null) {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                windowLayoutParams.gravity = Gravity.BOTTOM;
                windowLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            } else {
                windowLayoutParams.gravity = Gravity.CENTER;
                windowLayoutParams.width = SizeConvert.dp2px(getContext(), 375f);
            }
            windowLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(windowLayoutParams);
        }
    }

    /**
     * Read in onStart, so it must be set before the dialog is shown to affect that showing.
     */
    public void setForbidScreenShot(boolean forbidScreenShot) {
        this.forbidScreenShot = forbidScreenShot;
    }

    public void setOnCloseMeetingListener(OnCloseMeetingListener listener) {
        mListener = listener;
    }

    /**
     * Each method matches one button and is called after the dialog has been dismissed.
     */
    public interface OnCloseMeetingListener {
        void leaveGroupMeeting();
        void backToMeeting();
        void cancelDialog();
    }

}
