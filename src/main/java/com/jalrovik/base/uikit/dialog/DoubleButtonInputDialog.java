/*
 * Shows a dialog with a title, a message, a text field and two buttons, and reports the trimmed
 * field text when the primary button is pressed. Its Builder keeps options in plain fields, and
 * build hands the Builder object itself to the dialog. onViewCreated, onStart and show read that
 * Builder directly, so setBuilder, which build calls, must happen before the dialog is shown. The
 * primary button closes the dialog only for non-empty input, and both buttons report to the
 * optional callback.
 */
package com.jalrovik.base.uikit.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalrovik.base.uikit.utils.OnSingleClickListener;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.meetingkit.distribution.R;

public class DoubleButtonInputDialog extends DialogFragment {

    @Nullable
    private OnDialogCallback callback;

    private Button primaryBtn;
    private Button secondBtn;
    private EditText etName;

    /**
     * The single source of all options; it is not copied into arguments.
     */
    private Builder builder;
    /**
     * Holds the last trimmed input read on a primary click.
     */
    private String userName;

    public void setOnDialogCallback(@Nullable OnDialogCallback callback) {
        this.callback = callback;
    }

    public void setBuilder(Builder builder) {
        this.builder = builder;
    }

    public Builder getBuilder() {
        return builder;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (builder == null) {
            // Recreated by the framework without its Builder and callback; close it.
            builder = new Builder();
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xy_fragment_double_input_dialog, container, true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView titleTv = view.findViewById(R.id.dialog_title_tv);
        TextView contentTv = view.findViewById(R.id.dialog_content_tv);
        primaryBtn = view.findViewById(R.id.dialog_primary_button);
        secondBtn = view.findViewById(R.id.dialog_second_button);
        etName = view.findViewById(R.id.et_input_user_name);

        // These are null checks, not emptiness checks, so an empty string clears the layout's
        // default text. Getter and field access read the same values.
        if (builder.getPrimaryButton() != null) {
            primaryBtn.setText(builder.primaryButton);
        }

        if (builder.getSecondButton() != null) {
            secondBtn.setText(builder.secondButton);
        }

        if (builder.title != null) {
            titleTv.setText(builder.title);
        }

        if (builder.content != null) {
            contentTv.setText(builder.content);
        }

        // Pre-fills the input field when the Builder was given a name.
        if (builder.userName != null) {
            etName.setText(builder.userName);
        }

        contentTv.setGravity(builder.contentGravity);

        primaryBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Without a callback the primary button does nothing, not even dismiss. With one,
                // input "  abc " becomes "abc", the dialog closes and the callback gets "abc";
                // input "   " becomes "", the dialog stays open and the callback still gets "".
                if (callback != null) {
                    userName = etName.getText().toString().trim();
                    // Keep the dialog open while the input is empty
                    if (!TextUtils.isEmpty(userName)) {
                        dismissAllowingStateLoss();
                    }
                    callback.onPrimaryButtonClicked(primaryBtn, userName);
                }
            }
        });
        // Always dismisses, then notifies the callback, which does not receive the typed text.
        secondBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismissAllowingStateLoss();
                if (callback != null) {
                    callback.onSecondButtonClicked(secondBtn);
                }
            }
        });
        // Values are drawable resource ids, and 0 means none was set, so the layout background
        // stays.
        if (builder.sureButtonBg != 0) {
            primaryBtn.setBackgroundResource(builder.sureButtonBg);
        }
        if (builder.cancelButtonBg != 0) {
            secondBtn.setBackgroundResource(builder.cancelButtonBg);
        }
    }


    /**
     * Removes any fragment under tag and adds the new dialog in one transaction. The dialog is not
     * cancelable. tag names the fragment only and is not copied into the Builder.
     */
    public static void showDialog(FragmentManager fragmentManager, String title, String content, String primaryButton,
                                  String secondButton,
                                  @Nullable OnDialogCallback callback, String tag) {

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (fragmentManager.findFragmentByTag(tag) != null) {
            fragmentTransaction.remove(fragmentManager.findFragmentByTag(tag));
        }
        DoubleButtonInputDialog centerHorizontalDoubleButtonDialog = new DoubleButtonInputDialog.Builder()
                .setTitle(title)
                .setContent(content)
                .setPrimaryButton(primaryButton)
                .setSecondButton(secondButton)
                .build();
        centerHorizontalDoubleButtonDialog.setOnDialogCallback(callback);
        centerHorizontalDoubleButtonDialog.setCancelable(false);
        fragmentTransaction.add(centerHorizontalDoubleButtonDialog, tag).commitAllowingStateLoss();
    }

    /**
     * Same as above, with a Gravity constant for the message text.
     */
    public static void showDialog(FragmentManager fragmentManager, String title, String content, int contentGravity, String primaryButton,
                                  String secondButton,
                                  @Nullable OnDialogCallback callback, String tag) {

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (fragmentManager.findFragmentByTag(tag) != null) {
            fragmentTransaction.remove(fragmentManager.findFragmentByTag(tag));
        }
        DoubleButtonInputDialog centerHorizontalDoubleButtonDialog = new DoubleButtonInputDialog.Builder()
                .setTitle(title)
                .setContent(content)
                .setContentGravity(contentGravity)
                .setPrimaryButton(primaryButton)
                .setSecondButton(secondButton)
                .build();
        centerHorizontalDoubleButtonDialog.setOnDialogCallback(callback);
        centerHorizontalDoubleButtonDialog.setCancelable(false);
        fragmentTransaction.add(centerHorizontalDoubleButtonDialog, tag).commitAllowingStateLoss();
    }

    /**
     * Uses the Builder's tag, null unless setTag was called, and does not replace an existing
     * fragment with that tag.
     */
    public void show(FragmentActivity activity) {
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(this, builder.tag);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            // FLAG_SECURE keeps the window out of screenshots and screen recordings.
            if (builder.isForbidScreenShot()) {
                window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
            window.setBackgroundDrawableResource(R.drawable.xy_bg_dialog);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // The width is a fixed 288dp on every device.
            layoutParams.width = SizeConvert.dp2px(getContext(), 288f);
            window.setAttributes(layoutParams);
        }
    }

    /**
     * Options are read straight from these fields when the dialog is built, so changing the
     * Builder before the view is created changes what is shown.
     */
    public static class Builder {

        /**
         * Drawable resource ids; 0, the default, leaves the layout's button backgrounds.
         */
        private int sureButtonBg;
        private int cancelButtonBg;
        private String title;
        private CharSequence content;
        /**
         * Horizontal centering applies unless setContentGravity is called.
         */
        private int contentGravity = Gravity.CENTER_HORIZONTAL;
        private String primaryButton;
        private String secondButton;
        private String tag;
        /**
         * Initial text for the input field.
         */
        private String userName;
        private boolean forbidScreenShot;

        public Builder() {
        }

        public Builder setUserName(String userName) {
            this.userName = userName;
            return this;
        }

        public Builder setSureButtonBg(int sureResId) {
            this.sureButtonBg = sureResId;
            return this;
        }

        public Builder setCancelButtonBg(int cancelResId) {
            this.cancelButtonBg = cancelResId;
            return this;
        }

        public String getTitle() {
            return title;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public CharSequence getContent() {
            return content;
        }

        public Builder setContent(CharSequence content) {
            this.content = content;
            return this;
        }

        public String getPrimaryButton() {
            return primaryButton;
        }

        public Builder setPrimaryButton(String button) {
            this.primaryButton = button;
            return this;
        }

        public Builder setContentGravity(int gravity) {
            this.contentGravity = gravity;
            return this;
        }

        public int getContentGravity() {
            return contentGravity;
        }

        public String getSecondButton() {
            return secondButton;
        }

        public Builder setSecondButton(String button) {
            this.secondButton = button;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public String getTag() {
            return tag;
        }

        public boolean isForbidScreenShot() {
            return forbidScreenShot;
        }

        public Builder setForbidScreenShot(boolean forbidScreenShot) {
            this.forbidScreenShot = forbidScreenShot;
            return this;
        }

        /**
         * Returns a dialog tied to this Builder instance; the callback must still be set with
         * setOnDialogCallback.
         */
        public DoubleButtonInputDialog build() {
            DoubleButtonInputDialog dialog = new DoubleButtonInputDialog();
            dialog.setBuilder(this);
            return dialog;
        }

    }

    /**
     * Implemented by the caller; the primary method may receive an empty string, in which case the
     * dialog stays open.
     */
    public interface OnDialogCallback {
        /**
         * Called when the primary button is clicked.
         *
         * @param button   the clicked button
         * @param userName the trimmed input text
         */
        void onPrimaryButtonClicked(Button button, String userName);

        /**
         * Called when the second button is clicked.
         *
         * @param button the clicked button
         */
        void onSecondButtonClicked(Button button);
    }

}
