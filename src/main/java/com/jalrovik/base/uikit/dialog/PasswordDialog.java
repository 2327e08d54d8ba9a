/*
 * Shows a centered, dimmed dialog for entering a password into a GridPasswordView and reports the
 * result through an OnDialogCallback. Settings go into the fragment's argument Bundle through
 * Builder and are read back in onCreate. The views are then bound in onViewCreated, and the window
 * flags are applied in onStart. The callback must be set with setCallback before input finishes.
 * When the grid fills, onMaxLength hands over the whole password and closes the dialog. Closing by
 * the button or by cancelling calls onCloseClicked instead.
 */
package com.jalrovik.base.uikit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.jalrovik.base.uikit.gridpassword.GridPasswordView;
import com.jalrovik.base.uikit.gridpassword.ImeDelBugFixedEditText;
import com.jalrovik.base.uikit.utils.OnSingleClickListener;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.meetingkit.distribution.R;

import java.util.logging.Logger;

/**
 * Acts as its own password listener, so onMaxLength here is the only path that delivers a
 * password.
 */
public class PasswordDialog extends DialogFragment implements GridPasswordView.OnPasswordChangedListener {

    private static final String TAG = "SingleButtonDialog";
    private static final Logger logger = Logger.getLogger(TAG);

    private ImageView   closeIv;
    private GridPasswordView passwordView;
    private TextView    titleTv;
    private TextView    tvDescribe;

    private String title;
    private String describe;
    private boolean isDescribeVisible;
    private boolean closeVisible;
    private boolean forbidScreenShot;

    /**
     * Stays null until setCallback is called; every use checks for null, so events before that are
     * dropped without error.
     */
    private OnDialogCallback callback;

    /**
     * Obtained in onCreate from the host activity, which must already be attached at that point.
     */
    private InputMethodManager inputMethodManager;

    public interface OnDialogCallback {

        void onPassword(String password);

        void onCloseClicked(ImageView closeView);
    }

    /**
     * Stores every option in a Bundle that becomes the fragment's arguments, so the options
     * outlive fragment recreation. Keys that are never set read back as null for strings and false
     * for booleans.
     */
    public static class Builder {
        private static final String TITLE               = "title";
        private static final String DESCRIBE            = "describe";
        private static final String IS_DESCRIBE_VISIBLE = "isDescribeVisible";
        private static final String CLOSE_VISIBLE       = "closeVisible";
        private static final String FORBID_SCREEN_SHOT  = "forbid_screen_shot";

        private Bundle mDataBundle;

        public Builder() {
            mDataBundle = new Bundle();
        }

        public Builder setTitle(String title) {
            mDataBundle.putString(Builder.TITLE, title);
            return this;
        }

        public Builder setDescribe(String describe) {
            mDataBundle.putString(Builder.DESCRIBE, describe);
            return this;
        }

        public Builder setDescribeVisible(boolean visible) {
            mDataBundle.putBoolean(Builder.IS_DESCRIBE_VISIBLE, visible);
            return this;
        }

        public Builder setCloseVisible(boolean visible) {
            mDataBundle.putBoolean(Builder.CLOSE_VISIBLE, visible);
            return this;
        }

        public Builder setForbidScreenShot(boolean forbidScreenShot) {
            mDataBundle.putBoolean(Builder.FORBID_SCREEN_SHOT, forbidScreenShot);
            return this;
        }

        public PasswordDialog build() {
            PasswordDialog passwordDialog = new PasswordDialog();
            passwordDialog.setArguments(mDataBundle);
            return passwordDialog;
        }
    }

    private boolean mIsShowAnimation = true;

    @Override
    public void onAttach(Context context) {
        logger.info("onAttach");
        super.onAttach(context);
    }

    public PasswordDialog() {
        logger.info(TAG);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        logger.info("onCreate");
        super.onCreate(savedInstanceState);
        // The dismiss is only requested here, so the fields below are still filled from the
        // arguments.
        if (savedInstanceState != null) { // 从保存状态重建时直接关闭
            this.dismissAllowingStateLoss();
        }
        final Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString(Builder.TITLE);
            describe = bundle.getString(Builder.DESCRIBE);
            isDescribeVisible = bundle.getBoolean(Builder.IS_DESCRIBE_VISIBLE, false);
            closeVisible = bundle.getBoolean(Builder.CLOSE_VISIBLE, false);
            forbidScreenShot = bundle.getBoolean(Builder.FORBID_SCREEN_SHOT, false);
        }
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        logger.info("onCreateView");
        // A transparent window background lets only the inflated layout's own drawing show around
        // the content.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return getLayoutInflater().inflate(R.layout.xy_fragment_password_dialog, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            // FLAG_SECURE keeps the dialog's content out of screenshots and non-secure displays.
            // It can only be added once the dialog window exists, which is why this happens in
            // onStart.
            if (forbidScreenShot) {
                window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        logger.info("onViewCreated");
        super.onViewCreated(view, savedInstanceState);

        titleTv = view.findViewById(R.id.dialog_title_tv);
        tvDescribe = view.findViewById(R.id.dialog_title_describe);
        closeIv = view.findViewById(R.id.dialog_close_iv);
        closeIv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The dialog is dismissed rather than cancelled, so onCancel does not fire as well
                // and onCloseClicked is reported once.
                PasswordDialog.this.dismissAllowingStateLoss();
                if (callback != null) {
                    callback.onCloseClicked(closeIv);
                }

            }
        });
        closeIv.setVisibility(closeVisible ? View.VISIBLE : View.GONE);

        passwordView = view.findViewById(R.id.dialog_pass_gpv);
        passwordView.setOnPasswordChangedListener(this);
        // Tapping the grid forces the keyboard onto its inner edit field, in case the keyboard was
        // hidden after the dialog first appeared.
        passwordView.setOnClickListener(v -> {
            ImeDelBugFixedEditText inputView = passwordView.getInputView();
            inputMethodManager.showSoftInput(inputView, InputMethodManager.SHOW_FORCED);
        });

        titleTv.setText(title);
        tvDescribe.setVisibility(isDescribeVisible ? View.VISIBLE : View.GONE);
        tvDescribe.setText(describe);
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Gives the dialog 288 dp converted to pixels in width, centered. A dimAmount of 0.35
        // darkens what lies behind to about a third, and that only takes effect together with
        // FLAG_DIM_BEHIND. Touching outside cancels the dialog, which leads to onCancel.
        Dialog dialog = new Dialog(getActivity(), R.style.XYBottomSheetDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.xy_fragment_password_dialog);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = (Gravity.CENTER);
            int   widthPx = SizeConvert.dp2px(getActivity(), 288.0F);
            params.width = widthPx;
            params.dimAmount = 0.35F;
            window.setAttributes(params);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (callback != null) {
            callback.onCloseClicked(closeIv);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        logger.info("onActivityCreated");
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Asks for the keyboard to be visible when the dialog window gains focus, so typing
            // can start at once.
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    @Override
    public void onChanged(String psw) {

    }

    @Override
    public void onMaxLength(String psw) {
        if (callback != null) {
            callback.onPassword(psw);
        }
        this.dismissAllowingStateLoss();
    }

    public void setCallback(OnDialogCallback callback) {
        this.callback = callback;
    }
}
