/*
 * A confirm-style dialog fragment showing a message, an optional title and two buttons. Callers
 * either use the static showDialog helpers, which replace any fragment already under the same tag
 * with a new non-cancelable dialog, or configure one through Builder and call show. Text and
 * styling travel in the arguments Bundle, which onCreate reads and onViewCreated applies to the
 * views, while the click callback lives only in a field. Either button dismisses the dialog first
 * and then reports which button was pressed.
 */
package com.jalrovik.base.uikit.dialog;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalrovik.base.uikit.utils.OnSingleClickListener;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.meetingkit.distribution.R;

public class DoubleButtonNoTitleDialog extends DialogFragment {
    private String title;
    private String primaryButton;
    private String secondButton;
    private CharSequence content;
    /**
     * Default used when no gravity argument is given; onCreate repeats the same default in its
     * getInt call.
     */
    private int contentGravity = Gravity.CENTER_HORIZONTAL;
    private String tag;
    private Button primaryBtn;
    private Button secondBtn;
    /**
     * Set only through setOnDialogCallback and never written to the arguments, so it is empty on
     * an instance recreated by the system.
     */
    private OnDialogCallback callback;
    /**
     * Zero means no override, so the button keeps the background its layout defines.
     */
    @DrawableRes
    private int sureButtonBg;
    @DrawableRes
    private int cancelButtonBg;

    public void setOnDialogCallback(OnDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A restored instance would have no callback, because the callback is not in the
        // arguments, so it is dismissed at once instead of showing buttons that report to nobody.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }

        // Without arguments every text field stays null and gravity and backgrounds keep their
        // defaults.
        Bundle arguments = getArguments();
        if (arguments != null) {
            title = arguments.getString(Builder.TITLE);
            content = arguments.getCharSequence(Builder.CONTENT);
            contentGravity = arguments.getInt(Builder.CONTENT_GRAVITY, Gravity.CENTER_HORIZONTAL);
            primaryButton = arguments.getString(Builder.PRIMARY_BUTTON);
            secondButton = arguments.getString(Builder.SECOND_BUTTON);
            tag = arguments.getString(Builder.TAG);
            sureButtonBg = arguments.getInt(Builder.SURE_BUTTON_BG, 0);
            cancelButtonBg = arguments.getInt(Builder.CANCEL_BUTTON_BG, 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xy_fragment_double_button_no_title_dialog, container, true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView titleTextView = view.findViewById(R.id.dialog_title_tv);

        TextView contentTextView = view.findViewById(R.id.dialog_content_tv);
        primaryBtn = view.findViewById(R.id.dialog_primary_button);
        secondBtn = view.findViewById(R.id.dialog_second_button);
        // A null or empty label leaves the button with the text its layout defines.
        if (!TextUtils.isEmpty(primaryButton)) {
            primaryBtn.setText(primaryButton);
        }
        if (!TextUtils.isEmpty(secondButton)) {
            secondBtn.setText(secondButton);
        }


        // A null or empty title hides the title view entirely, leaving only the content above the
        // buttons.
        if (TextUtils.isEmpty(title)) {
            titleTextView.setVisibility(View.GONE);
        } else {
            titleTextView.setText(title);
        }
        contentTextView.setText(content);
        contentTextView.setGravity(contentGravity);
        primaryBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The dialog is dismissed before the callback runs; the clicked Button is passed
                // so one listener can tell which view fired.
                DoubleButtonNoTitleDialog.this.dismissAllowingStateLoss();
                if (callback != null) {
                    callback.onPrimaryButtonClicked(primaryBtn);
                }
            }
        });

        secondBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                DoubleButtonNoTitleDialog.this.dismissAllowingStateLoss();
                if (callback != null) {
                    callback.onSecondButtonClicked(secondBtn);
                }
            }
        });
        // Applied only when a non-zero resource came through setSureButtonBg or setCancelButtonBg;
        // the showDialog helpers never set either one.
        if (sureButtonBg != 0){
            primaryBtn.setBackgroundResource(sureButtonBg);
        }
        if (cancelButtonBg != 0){
            secondBtn.setBackgroundResource(cancelButtonBg);
        }
    }

    /**
     * Removing the old fragment and adding the new one in one transaction leaves at most one
     * dialog per tag, e.g. calling twice with tag "exit" keeps only the second. The commit allows
     * state loss, so it still goes through after the host has saved its state. Content gravity
     * stays at its default.
     */
    public static void showDialog(FragmentManager manager, String title,
                                  String content,
                                  String primaryButton,
                                  String secondButton,
                                  OnDialogCallback callback,
                                  String tag) {
        FragmentTransaction ts = manager.beginTransaction();
        if (manager.findFragmentByTag(tag) != null) {
            ts.remove(manager.findFragmentByTag(tag));
        }
        DoubleButtonNoTitleDialog dialog =
                new DoubleButtonNoTitleDialog.Builder()
                        .setTitle(title)
                        .setContent(content)
                        .setPrimaryButton(primaryButton)
                        .setSecondButton(secondButton)
                        .build();
        dialog.setOnDialogCallback(callback);
        dialog.setCancelable(false);
        ts.add(dialog, tag).commitAllowingStateLoss();
    }

    /**
     * Same flow as the other overload, plus a content gravity such as Gravity.START for
     * left-aligned text.
     */
    public static void showDialog(FragmentManager manager, String title,
                                  String content, int contentGravity,
                                  String primaryButton,
                                  String secondButton,
                                  OnDialogCallback callback,
                                  String tag) {
        FragmentTransaction ts = manager.beginTransaction();
        if (manager.findFragmentByTag(tag) != null) {
            ts.remove(manager.findFragmentByTag(tag));
        }
        DoubleButtonNoTitleDialog dialog =
                new DoubleButtonNoTitleDialog.Builder()
                        .setTitle(title)
                        .setContent(content)
                        .setContentGravity(contentGravity)
                        .setPrimaryButton(primaryButton)
                        .setSecondButton(secondButton)
                        .build();
        dialog.setOnDialogCallback(callback);
        dialog.setCancelable(false);
        ts.add(dialog, tag).commitAllowingStateLoss();
    }

    /**
     * Uses the tag from Builder.setTag; unlike showDialog it does not remove an earlier fragment
     * with that tag, and cancelability stays as set on this instance.
     */
    public void show(FragmentActivity activity) {
        if (tag == null && getArguments() != null) {
            tag = getArguments().getString(Builder.TAG);
        }
        FragmentTransaction ts = activity.getSupportFragmentManager().beginTransaction();
        ts.add(this, tag);
        ts.commitAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sizing happens here because the dialog window is only ready once the fragment has
        // started.
        Window window = getDialog().getWindow();

        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.xy_bg_dialog);
            WindowManager.LayoutParams params = window.getAttributes();

            //适配pixel3, pixel 2
            if ("Pixel 3 XL".equals(Build.MODEL)){
                params.width = SizeConvert.dp2px(getContext(), 310);
            } else if ("Pixel 2 XL".equals(Build.MODEL)){
                params.width = SizeConvert.dp2px(getContext(), 300);
            } else {
                params.width = SizeConvert.dp2px(getContext(), 288);
            }
            window.setAttributes(params);
        }
    }

    /**
     * Collects every setting in one Bundle that build() attaches to the new dialog as its
     * arguments; the keys are shared with onCreate, so renaming one side alone breaks the read.
     */
    public static class Builder {
        private static final String TITLE = "title";
        private static final String CONTENT = "content";
        private static final String CONTENT_GRAVITY = "contentGravity";
        private static final String PRIMARY_BUTTON = "primaryButton";
        private static final String SECOND_BUTTON = "secondButton";
        private static final String TAG = "tag";
        private static final String SURE_BUTTON_BG = "sureButtonBg";
        private static final String CANCEL_BUTTON_BG = "cancelButtonBg";

        public Builder setSureButtonBg(int sureButtonBgId) {
            mDataBundle.putInt(SURE_BUTTON_BG, sureButtonBgId);
            return this;
        }

        public Builder setCancelButtonBg(int cancelButtonBgId) {
            mDataBundle.putInt(CANCEL_BUTTON_BG, cancelButtonBgId);
            return this;
        }

        public Builder setTitle(String title) {
            mDataBundle.putString(TITLE, title);
            return this;
        }

        public Builder setContent(CharSequence content) {
            mDataBundle.putCharSequence(CONTENT, content);
            return this;
        }

        public Builder setPrimaryButton(String confirm) {
            mDataBundle.putString(PRIMARY_BUTTON, confirm);
            return this;
        }

        public Builder setContentGravity(int gravity) {
            mDataBundle.putInt(CONTENT_GRAVITY, gravity);
            return this;
        }

        public Builder setSecondButton(String cancel) {
            mDataBundle.putString(SECOND_BUTTON, cancel);
            return this;
        }

        public Builder setTag(String tag) {
            mDataBundle.putString(TAG, tag);
            return this;
        }

        public DoubleButtonNoTitleDialog build() {
            DoubleButtonNoTitleDialog dialog = new DoubleButtonNoTitleDialog();
            dialog.setArguments(mDataBundle);
            return dialog;
        }

        private Bundle mDataBundle = new Bundle();
    }

    /**
     * Both methods are called after the dialog has been dismissed, with the button that was
     * pressed.
     */
    public interface OnDialogCallback {
        void onPrimaryButtonClicked(Button button);

        void onSecondButtonClicked(Button button);
    }
}
