/*
 * Shows a confirmation dialog with a title, one or two text blocks and up to two buttons, as a
 * DialogFragment. Builder writes every option into an arguments Bundle under its private keys.
 * onCreate reads them back into fields, onViewCreated applies them to the inflated views and wires
 * the click and key listeners, and onStart sizes and secures the window. The callback, the key
 * listener and the button backgrounds are plain fields set through setters rather than arguments,
 * so they must be set before the view is created and are not carried into a recreated instance.
 * The static showDialog helpers replace any fragment already under the same tag and commit
 * allowing state loss.
 */
package com.jalrovik.base.uikit.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public class DoubleButtonDialog extends DialogFragment {

    private TextView titleTv;
    private TextView contentTv;
    private TextView contentSecondTv;
    private ImageView closeTv;
    /**
     * Plain message text; onViewCreated shows it only when contentSpanned is null, so a spanned
     * message always takes precedence.
     */
    private CharSequence content;
    /**
     * Zero means no color was given, because getInt returns 0 for an absent key; onViewCreated
     * then leaves the layout's text colors.
     */
    private int contentColor;
    private Spanned contentSpanned;
    /**
     * Used when no arguments exist; onCreate also passes it as the getInt default, so a missing
     * key keeps horizontal centering.
     */
    private int contentGravity = Gravity.CENTER_HORIZONTAL;
    private String primaryButton;
    private String secondButton;
    private String tag;
    private String title;
    private CharSequence secondContent;
    private boolean contentLink;
    /**
     * Controls only the primary button; the second button always dismisses.
     */
    private boolean dismissDialog = true;
    @Nullable
    private OnDialogCallback callback;
    private Button primaryBtn;
    private Button secondBtn;

    private boolean forbidScreenShot;

    /**
     * Hold View.VISIBLE or View.GONE from the Builder. Without arguments they stay 0, which equals
     * View.VISIBLE, so every view, including the close icon and second content, is shown.
     */
    private int titleVisibility;
    private int contentSecondVisibility;
    private int buttonSecondVisibility;
    private int closeVisibility;
    private int contentVisibility;

    private OnDialogKeyListener mDialogKeyListener;

    /**
     * Applied in onViewCreated only when non-null, so setSureButtonBg and setCancelButtonBg take
     * effect only if called before the view is created.
     */
    Drawable sureButtonBg;

    Drawable cancelButtonBg;

    public void setSureButtonBg(Drawable sureButtonBg) {
        this.sureButtonBg = sureButtonBg;
    }

    public void setCancelButtonBg(Drawable cancelButtonBg) {
        this.cancelButtonBg = cancelButtonBg;
    }

    public void setOnDialogCallback(@Nullable OnDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance has lost its callback, key listener and backgrounds, which live only
        // in fields, so it closes itself instead of showing a dialog whose buttons report to
        // nobody.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
        Bundle datas = getArguments();
        if (datas != null) {
            title = datas.getString(Builder.TITLE);
            secondContent = datas.getCharSequence(Builder.CONTENT_SECOND);
            content = datas.getCharSequence(Builder.CONTENT);
            contentGravity = datas.getInt(Builder.CONTENT_GRAVITY, Gravity.CENTER_HORIZONTAL);
            primaryButton = datas.getString(Builder.PRIMARY_BUTTON);
            secondButton = datas.getString(Builder.SECOND_BUTTON);
            tag = datas.getString(Builder.TAG);
            // Defaults when the key is absent: title shown, second content hidden, second button
            // shown, close icon hidden, content shown.
            titleVisibility = datas.getInt(Builder.TITLE_VISIBILITY, View.VISIBLE);
            contentSecondVisibility = datas.getInt(Builder.CONTENT_SECOND_VISIBILITY, View.GONE);
            buttonSecondVisibility = datas.getInt(Builder.BUTTON_SECOND_VISIBILITY, View.VISIBLE);
            closeVisibility = datas.getInt(Builder.CLOSE_VISIBILITY, View.GONE);
            contentVisibility = datas.getInt(Builder.CONTENT_VISIBILITY, View.VISIBLE);
            // The cast holds because setContentSpanned stores only Spanned values; an absent key
            // yields null, which passes through the cast.
            contentSpanned = (Spanned) datas.getCharSequence(Builder.CONTENT_SPANNED);
            contentColor = datas.getInt(Builder.CONTENT_COLOR);
            forbidScreenShot = datas.getBoolean(Builder.FORBID_SCREEN_SHOT);
            contentLink = datas.getBoolean(Builder.CONTENT_LINK);
            // Defaults to true, so the primary button closes the dialog unless
            // setPrimaryButtonDialogDismiss(false) was used.
            dismissDialog = datas.getBoolean(Builder.BUTTON_PRIMARY_DIALOG_DISMISS, true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xy_fragment_double_button_dialog, container, true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleTv = view.findViewById(R.id.dialog_title_tv);
        contentTv = view.findViewById(R.id.dialog_content_tv);
        contentSecondTv = view.findViewById(R.id.dialog_content_second);
        primaryBtn = view.findViewById(R.id.dialog_primary_button);
        secondBtn = view.findViewById(R.id.dialog_second_button);
        closeTv = view.findViewById(R.id.icon_close);

        titleTv.setVisibility(titleVisibility);
        closeTv.setVisibility(closeVisibility);
        contentTv.setVisibility(contentVisibility);
        contentSecondTv.setVisibility(contentSecondVisibility);
        secondBtn.setVisibility(buttonSecondVisibility);

        // With only the primary button shown, it gets 50dp side margins, e.g. a lone "OK" sits
        // inset from both edges instead of filling the row. The cast requires the button's parent
        // in the layout to be a LinearLayout.
        if (buttonSecondVisibility == View.GONE) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) primaryBtn.getLayoutParams();
            params.leftMargin = SizeConvert.dp2px(50f);
            params.rightMargin = SizeConvert.dp2px(50f);
            primaryBtn.setLayoutParams(params);
        }

        // Without a title the content gets a 20dp top margin so it does not touch the dialog's top
        // edge. The cast requires a RelativeLayout parent.
        if (titleVisibility == View.GONE) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentTv.getLayoutParams();
            layoutParams.topMargin = SizeConvert.dp2px(20f);
            contentTv.setLayoutParams(layoutParams);
        }

        // Null or empty labels leave the layout's default button text.
        if (!TextUtils.isEmpty(primaryButton)) {
            primaryBtn.setText(primaryButton);
        }

        if (!TextUtils.isEmpty(secondButton)) {
            secondBtn.setText(secondButton);
        }

        // Set even when null, which clears any text from the layout.
        titleTv.setText(title);

        if (!TextUtils.isEmpty(secondContent)) {
            contentSecondTv.setText(secondContent);
        }

        // A Spanned value set through setContentSpanned wins over plain content; if both are null
        // the text is cleared.
        contentTv.setText(contentSpanned == null ? content : contentSpanned);

        if (contentLink) {
            // Needed for clickable spans in the content to react to taps; without it links render
            // but do nothing.
            contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        }

        contentTv.setGravity(contentGravity);

        // One color is applied to both text blocks; the title keeps its layout color.
        if (contentColor != 0) {
            contentTv.setTextColor(contentColor);
            contentSecondTv.setTextColor(contentColor);
        }

        // Dismisses first, then notifies the callback. With dismissDialog false the dialog stays
        // open and the callback decides when to close it.
        primaryBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (dismissDialog) {
                    dismissAllowingStateLoss();
                }
                if (callback != null) {
                    callback.onPrimaryButtonClicked(primaryBtn);
                }
            }
        });
        // Always dismisses, regardless of dismissDialog, then notifies the callback.
        secondBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismissAllowingStateLoss();
                if (callback != null) {
                    callback.onSecondButtonClicked(secondBtn);
                }
            }
        });
        // The close icon uses dismiss() rather than dismissAllowingStateLoss() and does not notify
        // the callback.
        closeTv.setOnClickListener(view1 -> dismiss());

        if (sureButtonBg != null) {
            primaryBtn.setBackground(sureButtonBg);
        }

        if (cancelButtonBg != null) {
            secondBtn.setBackground(cancelButtonBg);
        }

        // Forward key events to the listener without consuming them
        getDialog().setOnKeyListener((dialog, keyCode, event) -> {
            if (mDialogKeyListener != null) {
                mDialogKeyListener.onKeyEvent(dialog, keyCode, event);
            }
            // Returning false keeps the dialog's own key handling; with setCancelable(false), as
            // the showDialog helpers set, back still does not close it.
            return false;
        });
    }


    /**
     * Removes any fragment already under tag and adds the new dialog in one transaction, so at
     * most one dialog per tag is left. The dialog is not cancelable, so only its buttons close it.
     * tag names the fragment only and is not stored in the arguments.
     */
    public static void showDialog(FragmentManager fragmentManager, String title, String content, String primaryButton,
                                  String secondButton,
                                  @Nullable OnDialogCallback callback, String tag, boolean forbidScreenShot) {

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (fragmentManager.findFragmentByTag(tag) != null) {
            fragmentTransaction.remove(fragmentManager.findFragmentByTag(tag));
        }
        DoubleButtonDialog doubleButtonDialog = new Builder().setTitle(title).setContent(content)
                .setPrimaryButton(primaryButton)
                .setSecondButton(secondButton)
                .setForbidScreenShot(forbidScreenShot)
                .build();
        doubleButtonDialog.setOnDialogCallback(callback);
        doubleButtonDialog.setCancelable(false);
        fragmentTransaction.add(doubleButtonDialog, tag).commitAllowingStateLoss();
    }

    /**
     * Same as the other helpers, but only shows or hides the title row; no title text is set, so a
     * visible title stays empty.
     */
    public static void showDialog(FragmentManager fragmentManager, boolean titleVisibility, String content, String primaryButton,
                                  String secondButton,
                                  @Nullable OnDialogCallback callback, String tag, boolean forbidScreenShot) {

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (fragmentManager.findFragmentByTag(tag) != null) {
            fragmentTransaction.remove(fragmentManager.findFragmentByTag(tag));
        }
        DoubleButtonDialog doubleButtonDialog = new Builder().setTitleVisibility(titleVisibility).setContent(content)
                .setPrimaryButton(primaryButton)
                .setSecondButton(secondButton)
                .setForbidScreenShot(forbidScreenShot)
                .build();
        doubleButtonDialog.setOnDialogCallback(callback);
        doubleButtonDialog.setCancelable(false);
        fragmentTransaction.add(doubleButtonDialog, tag).commitAllowingStateLoss();
    }

    /**
     * Adds content gravity, a Gravity constant applied to the message text.
     */
    public static void showDialog(FragmentManager fragmentManager, String title, String content, int contentGravity, String primaryButton,
                                  String secondButton,
                                  @Nullable OnDialogCallback callback, String tag, boolean forbidScreenShot) {

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (fragmentManager.findFragmentByTag(tag) != null) {
            fragmentTransaction.remove(fragmentManager.findFragmentByTag(tag));
        }
        DoubleButtonDialog doubleButtonDialog = new Builder().setTitle(title)
                .setContent(content)
                .setContentGravity(contentGravity)
                .setPrimaryButton(primaryButton)
                .setSecondButton(secondButton)
                .setForbidScreenShot(forbidScreenShot)
                .build();
        doubleButtonDialog.setOnDialogCallback(callback);
        doubleButtonDialog.setCancelable(false);
        fragmentTransaction.add(doubleButtonDialog, tag).commitAllowingStateLoss();
    }

    /**
     * Adds the dialog under the tag from the arguments, null unless Builder.setTag was called.
     * Unlike showDialog it does not remove an existing fragment with the same tag.
     */
    public void show(FragmentActivity activity) {
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(this, getArguments() == null ? tag : getArguments().getString(Builder.TAG));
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
            if (forbidScreenShot) {
                // FLAG_SECURE keeps the window out of screenshots and screen recordings.
                window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
            // Replaces the window background, so the dialog draws its shape from this drawable
            // instead of the default frame.
            window.setBackgroundDrawableResource(R.drawable.xy_bg_dialog);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Width is chosen by device model: 310dp and 300dp for two specific models, 288dp for
            // every other device.
            if ("Pixel 3 XL".equals(Build.MODEL)) {
                layoutParams.width = SizeConvert.dp2px(getContext(), 310f);
            } else if ("Pixel 2 XL".equals(Build.MODEL)) {
                layoutParams.width = SizeConvert.dp2px(getContext(), 300f);
            } else {
                layoutParams.width = SizeConvert.dp2px(getContext(), 288f);
            }
            // The attributes are copied out by getAttributes, so the new width takes effect only
            // after setAttributes.
            window.setAttributes(layoutParams);
        }
    }

    /**
     * Collects options into a Bundle that becomes the dialog's arguments, so they survive as
     * arguments and onCreate reads them back.
     */
    public static class Builder {

        /**
         * These keys are shared with onCreate; renaming one without the other makes that option
         * silently fall back to its default.
         */
        private static final String TITLE = "title";
        private static final String CONTENT = "content";
        private static final String CONTENT_GRAVITY = "contentGravity";
        private static final String PRIMARY_BUTTON = "primaryButton";
        private static final String SECOND_BUTTON = "secondButton";
        private static final String TAG = "tag";
        private static final String TITLE_VISIBILITY = "titleVisibility";
        private static final String CONTENT_SECOND_VISIBILITY = "contentSecondVisibility";
        private static final String CONTENT_SECOND = "content_second";
        private static final String BUTTON_SECOND_VISIBILITY = "buttonSecondVisibility";
        private static final String CLOSE_VISIBILITY = "closeVisibility";
        private static final String CONTENT_VISIBILITY = "contentVisibility";
        private static final String CONTENT_SPANNED = "contentSpanned";
        private static final String CONTENT_COLOR = "contentColor";
        private static final String FORBID_SCREEN_SHOT = "forbid_screen_shot";
        private static final String CONTENT_LINK = "contentLink";
        private static final String BUTTON_PRIMARY_DIALOG_DISMISS = "dialogDismiss";

        private Bundle mDataBundle;

        public Builder() {
            mDataBundle = new Bundle();
        }

        /**
         * The boolean setters map to VISIBLE or GONE, never INVISIBLE, so hidden views take no
         * space.
         */
        public Builder setTitleVisibility(boolean isVisibility) {
            mDataBundle.putInt(TITLE_VISIBILITY, isVisibility ? View.VISIBLE : View.GONE);
            return this;
        }

        public Builder setCloseVisibility(boolean isVisibility) {
            mDataBundle.putInt(CLOSE_VISIBILITY, isVisibility ? View.VISIBLE : View.GONE);
            return this;
        }

        public Builder setContentVisibility(boolean isVisibility) {
            mDataBundle.putInt(CONTENT_VISIBILITY, isVisibility ? View.VISIBLE : View.GONE);
            return this;
        }

        public Builder setContentSecondVisibility(boolean isVisibility) {
            mDataBundle.putInt(CONTENT_SECOND_VISIBILITY, isVisibility ? View.VISIBLE : View.GONE);
            return this;
        }

        /**
         * Passing 0 has the same effect as not calling this, as onCreate treats 0 as unset.
         */
        public Builder setContentColor(int contentColor) {
            mDataBundle.putInt(CONTENT_COLOR, contentColor);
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

        public Builder setContentSecond(CharSequence content) {
            mDataBundle.putCharSequence(CONTENT_SECOND, content);
            return this;
        }

        public Builder setPrimaryButton(String button) {
            mDataBundle.putString(PRIMARY_BUTTON, button);
            return this;
        }

        public Builder setContentGravity(int gravity) {
            mDataBundle.putInt(CONTENT_GRAVITY, gravity);
            return this;
        }

        public Builder setSecondButton(String button) {
            mDataBundle.putString(SECOND_BUTTON, button);
            return this;
        }

        public Builder setTag(String tag) {
            mDataBundle.putString(TAG, tag);
            return this;
        }

        /**
         * When set, it replaces the plain content in onViewCreated.
         */
        public Builder setContentSpanned(Spanned spanned) {
            mDataBundle.putCharSequence(CONTENT_SPANNED, spanned);
            return this;
        }

        /**
         * Turns on tap handling for clickable spans in the content.
         */
        public Builder setLink(boolean needLink) {
            mDataBundle.putBoolean(CONTENT_LINK, needLink);
            return this;
        }

        public Builder setForbidScreenShot(boolean forbidScreenShot) {
            mDataBundle.putBoolean(FORBID_SCREEN_SHOT, forbidScreenShot);
            return this;
        }

        /**
         * Hiding the second button also widens the primary button's side margins.
         */
        public Builder setSecondButtonVisible(boolean secondVisible) {
            mDataBundle.putInt(BUTTON_SECOND_VISIBILITY, secondVisible ? View.VISIBLE : View.GONE);
            return this;
        }

        /**
         * With false, the primary button leaves closing the dialog to the callback.
         */
        public Builder setPrimaryButtonDialogDismiss(boolean dismiss) {
            mDataBundle.putBoolean(BUTTON_PRIMARY_DIALOG_DISMISS, dismiss);
            return this;
        }

        /**
         * Callers still need setOnDialogCallback on the result, since the callback is not part of
         * the arguments.
         */
        public DoubleButtonDialog build() {
            DoubleButtonDialog dialog = new DoubleButtonDialog();
            dialog.setArguments(mDataBundle);
            return dialog;
        }

    }

    /**
     * Implemented by the caller; both methods run after the button's dismiss call, if any.
     */
    public interface OnDialogCallback {
        /**
         * Called when the primary button is clicked.
         */
        void onPrimaryButtonClicked(Button button);

        /**
         * Called when the second button is clicked.
         */
        void onSecondButtonClicked(Button button);
    }

    /**
     * Receives every key event reaching the dialog; its return is ignored because the dialog never
     * consumes keys.
     */
    public interface OnDialogKeyListener {
        void onKeyEvent(DialogInterface dialogInterface, int keyCode, KeyEvent event);
    }

    public void setDialogKeyListener(OnDialogKeyListener listener) {
        this.mDialogKeyListener = listener;
    }

    /**
     * These getters return null until onViewCreated has found the views.
     */
    public TextView getTitleTv() {
        return titleTv;
    }

    public TextView getContentTv() {
        return contentTv;
    }

    public Button getSecondBtn() {
        return secondBtn;
    }
}
