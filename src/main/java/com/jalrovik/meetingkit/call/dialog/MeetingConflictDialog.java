/*
 * Shows a two-button dialog that the user cannot cancel, with a title, a message and two extra
 * lines of text each marked by a dot. Every value reaches the fragment through its arguments
 * Bundle. Builder fills that Bundle under private keys, onCreate reads it back into fields,
 * onViewCreated pushes the fields into the inflated views and wires the buttons, and onStart sizes
 * the window. The static showDialog helpers build the dialog, attach the callback and add it in
 * one call. show(FragmentActivity) adds an instance that is already built, using the tag stored in
 * its arguments.
 */
package com.jalrovik.meetingkit.call.dialog;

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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalrovik.base.uikit.sink.COLOR_ST_KEYS;
import com.jalrovik.base.uikit.sink.XYColorManager;
import com.jalrovik.base.uikit.sink.XYDrawable;
import com.jalrovik.base.uikit.utils.OnSingleClickListener;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.meetingkit.distribution.R;

public class MeetingConflictDialog extends DialogFragment {

    private String                                  secondContent;
    private String                                  firstContent;
    /**
     * Set only through setOnDialogCallback and never written to the Bundle, so an instance rebuilt
     * by the system has none. Its buttons then only dismiss.
     */
    private OnDialogCallback                        callback;

    private String                                  title;                            //标题
    private CharSequence                            content;                          //内容提示语
    /**
     * Same default that onCreate falls back to when the key is missing, so the message is centred
     * horizontally unless setContentGravity was called.
     */
    private int                                     contentGravity     = Gravity.CENTER_HORIZONTAL;

    private String                                  primaryButton;                    //主要按钮文本
    private String                                  secondButton;                     //第二按钮文本
    private Button                                  primaryBtn;
    private Button                                  secondBtn;
    /**
     * Filled only when Builder.setTag was called; show() uses it as the fragment tag, so without
     * setTag the dialog is added with a null tag.
     */
    private String                                  tag;
    /**
     * Drawable resource id for the primary button; 0 means keep the background from the layout,
     * since onViewCreated applies only nonzero ids.
     */
    private int                                     sureButtonBg;
    /**
     * Same rule as sureButtonBg, for the second button.
     */
    private int                                     cancelButtonBg;

    /**
     * Holds View.VISIBLE or View.GONE, as mapped by Builder.setTitleVisibility. It stays 0, which
     * equals View.VISIBLE, when there are no arguments at all.
     */
    private int                                     titleVisibility;

    public void setOnDialogCallback(OnDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //系统重建时直接关闭
        if (savedInstanceState != null) {
            // The arguments are still read below, so the fields are filled even on an instance
            // that is being dismissed.
            dismissAllowingStateLoss();
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString(Builder.TITLE);
            content = bundle.getCharSequence(Builder.CONTENT);
            // Falls back to CENTER_HORIZONTAL when the key was never put, for example by the first
            // showDialog overload.
            contentGravity = bundle.getInt(Builder.CONTENT_GRAVITY, Gravity.CENTER_HORIZONTAL);
            primaryButton = bundle.getString(Builder.PRIMARY_BUTTON);
            secondButton = bundle.getString(Builder.SECOND_BUTTON);
            tag = bundle.getString(Builder.TAG);
            // A default of 0 here means no custom background for either button.
            sureButtonBg = bundle.getInt(Builder.SURE_BUTTON_BG, 0);
            cancelButtonBg = bundle.getInt(Builder.CANCEL_BUTTON_BG, 0);
            // Defaults to VISIBLE, so the title shows unless setTitleVisibility(false) stored
            // GONE.
            titleVisibility = bundle.getInt(Builder.TITLE_VISIBILITY, View.VISIBLE);
            //第二描述子
            secondContent = bundle.getString(Builder.CONTENT_FIRST);
            firstContent = bundle.getString(Builder.CONTENT_SECOND);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xy_fragment_double_button_custom_content_dialog, container, true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView dialogTitle = view.findViewById(R.id.dialog_title_tv);
        TextView messageTextView = view.findViewById(R.id.dialog_content_tv);
        TextView mTvTitle = view.findViewById(R.id.tv_content_1);
        TextView mTvSubTitle = view.findViewById(R.id.tv_content_2);

        mTvTitle.setText(firstContent);
        mTvSubTitle.setText(secondContent);

        ImageView mIvDot1 = view.findViewById(R.id.iv_dot);
        ImageView mIvDot2 = view.findViewById(R.id.iv_dot_2);

        // Both dots get the same drawable recipe: a 5dp dot tinted with the theme color for key
        // B1, fetched from XYColorManager on each call.
        mIvDot1.setImageDrawable(XYDrawable.getDotDrawable(SizeConvert.dp2px(5.0F)
                , XYColorManager.getInstance().getColorById(getContext(), COLOR_ST_KEYS.B1)));
        mIvDot2.setImageDrawable(XYDrawable.getDotDrawable(SizeConvert.dp2px(5.0F)
                , XYColorManager.getInstance().getColorById(getContext(), COLOR_ST_KEYS.B1)));

        primaryBtn = view.findViewById(R.id.dialog_primary_button);
        secondBtn = view.findViewById(R.id.dialog_second_button);
        // Visibility is applied independently of the text, so a GONE title still receives its text
        // but takes no space.
        dialogTitle.setVisibility(titleVisibility);
        // A null or empty label leaves the text the layout already provides.
        if (!TextUtils.isEmpty(primaryButton)) {
            primaryBtn.setText(primaryButton);
        }
        if (!TextUtils.isEmpty(secondButton)) {
            secondBtn.setText(secondButton);
        }
        dialogTitle.setText(title);
        messageTextView.setText(content);
        messageTextView.setGravity(contentGravity);
        // The dialog is dismissed before the callback runs, and the callback receives the clicked
        // Button rather than the dialog.
        primaryBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismissAllowingStateLoss();
                if (callback != null) {
                    callback.onPrimaryButtonClicked(primaryBtn);
                }
            }
        });
        secondBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismissAllowingStateLoss();
                if (callback != null) {
                    callback.onSecondButtonClicked(secondBtn);
                }
            }
        });
        // Backgrounds are applied last and only for nonzero ids, so 0 keeps the layout's drawable.
        if (sureButtonBg != 0) {
            primaryBtn.setBackgroundResource(sureButtonBg);
        }
        if (cancelButtonBg != 0) {
            secondBtn.setBackgroundResource(cancelButtonBg);
        }
    }

    /**
     * Each method is called only after the dialog has been dismissed; the argument is the button
     * that was tapped.
     */
    public interface OnDialogCallback {

        void onSecondButtonClicked(Button btnCancel);

        void onPrimaryButtonClicked(Button btnOk);
    }

    /**
     * Builds the dialog from the given texts without setTag, so its own tag field stays null, and
     * adds it to the manager under the tag passed here. setCancelable(false) means back presses
     * and outside touches do not close it; only the two buttons do.
     */
    public static void showDialog(FragmentManager manager, String title, String content, String fContent, String sContent,
                                  String primaryMessage, String secondMessage, OnDialogCallback callback, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        if (manager.findFragmentByTag(tag) != null) {
            ft.remove(manager.findFragmentByTag(tag));
        }

        MeetingConflictDialog dialog = new Builder().setTitle(title).setContent(content).setPrimaryButton(primaryMessage).
                setSecondButton(secondMessage).setFirstContent(fContent).setSecondContent(sContent).build();
        dialog.setOnDialogCallback(callback);
        dialog.setCancelable(false);
        ft.add(dialog, tag).commitAllowingStateLoss();
    }

    /**
     * Same as the overload above, but also stores contentGravity for the message, for example
     * Gravity.START to left-align it.
     */
    public static void showDialog(FragmentManager manager, String title, String content, String fContent, String sContent,
                                  int contentGravity, String primaryMessage, String secondMessage, OnDialogCallback callback, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        if (manager.findFragmentByTag(tag) != null) {
            ft.remove(manager.findFragmentByTag(tag));
        }

        MeetingConflictDialog dialog = new Builder().setTitle(title).setContent(content).setContentGravity(contentGravity)
                .setPrimaryButton(primaryMessage).setSecondButton(secondMessage).setFirstContent(fContent).setSecondContent(sContent)
                .build();
        dialog.setOnDialogCallback(callback);
        dialog.setCancelable(false);
        ft.add(dialog, tag).commitAllowingStateLoss();
    }

    /**
     * Adds this instance to the activity's support FragmentManager under the tag read from its
     * arguments. It commits with commitAllowingStateLoss, so a call made after the activity saved
     * its state does not throw, though the addition may not survive a restore.
     */
    public void show(FragmentActivity context) {
        FragmentTransaction ft = context.getSupportFragmentManager().beginTransaction();
        ft.add(this, this.tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Runs each time the dialog starts. It sets the window background and a fixed width of 310dp
     * on Pixel 3 XL, 300dp on Pixel 2 XL and 288dp elsewhere, converted to pixels with the device
     * density; for example, 288dp at density 3.0 gives 864px. Height is left unchanged.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = this.getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.xy_bg_dialog);
            WindowManager.LayoutParams params = window.getAttributes();
            if (("Pixel 3 XL").equals(Build.MODEL)) {
                params.width = SizeConvert.dp2px(getContext(), 310.0F);
            } else if (("Pixel 2 XL").equals(Build.MODEL)) {
                params.width = SizeConvert.dp2px(getContext(), 300.0F);
            } else {
                params.width = SizeConvert.dp2px(getContext(), 288.0F);
            }
            window.setAttributes(params);
        }
    }

    /**
     * Collects every dialog option into one Bundle; each setter returns this so calls can be
     * chained, and build() hands that Bundle to a new dialog as its arguments.
     */
    public static class Builder {

        /**
         * These keys are shared between the setters and onCreate; renaming one on a single side
         * silently drops that value.
         */
        private static final String CONTENT_FIRST = "content1";
        private static final String CONTENT_SECOND = "content2";
        private static final String TITLE = "title";
        private static final String CONTENT = "content";
        private static final String CONTENT_GRAVITY = "contentGravity";
        private static final String PRIMARY_BUTTON = "primaryButton";
        private static final String SECOND_BUTTON = "secondButton";
        private static final String TAG = "tag";
        private static final String SURE_BUTTON_BG = "sureButtonBg";
        private static final String CANCEL_BUTTON_BG = "cancelButtonBg";
        private static final String TITLE_VISIBILITY = "titleVisibility";

        private Bundle mDataBundle;

        public Builder() {
            mDataBundle = new Bundle();
        }

        public Builder setSureButtonBg(int sureButtonBg) {
            mDataBundle.putInt(SURE_BUTTON_BG, sureButtonBg);
            return this;
        }

        public Builder setCancelButtonBg(int cancelButtonBg) {
            mDataBundle.putInt(CANCEL_BUTTON_BG, cancelButtonBg);
            return this;
        }

        /**
         * Maps the boolean to VISIBLE or GONE, so onViewCreated can pass it straight to
         * setVisibility and a hidden title takes no space.
         */
        public Builder setTitleVisibility(boolean titleVisibility) {
            mDataBundle.putInt(TITLE_VISIBILITY, titleVisibility ? View.VISIBLE : View.GONE);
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

        public Builder setPrimaryButton(String primaryButton) {
            mDataBundle.putString(PRIMARY_BUTTON, primaryButton);
            return this;
        }

        public Builder setContentGravity(int gravity) {
            mDataBundle.putInt(CONTENT_GRAVITY, gravity);
            return this;
        }

        public Builder setSecondButton(String secondButton) {
            mDataBundle.putString(SECOND_BUTTON, secondButton);
            return this;
        }

        public Builder setSecondContent(String content) {
            mDataBundle.putString(CONTENT_SECOND, content);
            return this;
        }

        public Builder setFirstContent(String content) {
            mDataBundle.putString(CONTENT_FIRST, content);
            return this;
        }

        public Builder setTag(String tag) {
            mDataBundle.putString(TAG, tag);
            return this;
        }

        /**
         * Creates a fresh dialog each time and attaches the collected Bundle; the callback and
         * cancelable flag must still be set on the result.
         */
        public MeetingConflictDialog build() {
            MeetingConflictDialog dialog = new MeetingConflictDialog();
            dialog.setArguments(mDataBundle);
            return dialog;
        }

    }
}
