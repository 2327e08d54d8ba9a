/*
 * Shows a modal confirmation dialog with a title, one or two text blocks, up to three action
 * buttons and an optional close icon. Callers fill a Builder whose Bundle becomes the fragment
 * arguments. onCreate copies those arguments into fields, onViewCreated applies them to the
 * inflated views and wires the click handlers, and onStart styles the window. Each button
 * dismisses the dialog and then reports to the OnDialogCallback, which lives only in a field and
 * is not in the arguments. The static showDialog helpers replace any dialog already shown under
 * the same tag.
 */
package com.jalrovik.base.uikit.dialog;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

public class RecordLeaveDialog extends DialogFragment {
    private String primaryButton;
    private String secondButton;
    private String thirdButton;
    private CharSequence content;
    private CharSequence secondContent;
    private Spanned contentSpanned;
    private String title;
    /**
     * The same default is used again when the arguments are read, so content is centred
     * horizontally unless a gravity is supplied.
     */
    private int contentGravity = Gravity.CENTER_HORIZONTAL;
    private String tag;
    /**
     * Zero means no override, and the layout's own text colour is kept.
     */
    private int contentColor;
    private OnDialogCallback callback;
    private OnDialogKeyListener mDialogKeyListener;
    /**
     * Drawable resource ids for the primary and second buttons; zero keeps the drawables set in
     * onViewCreated.
     */
    private int sureButtonBg;
    private int cancelButtonBg;
    /**
     * These four hold View.VISIBLE or View.GONE as stored by the Builder, not booleans, so they
     * can be passed straight to setVisibility.
     */
    private int titleVisibility;
    private int contentSecondVisibility;
    private int contentVisibility;
    private int closeVisibility;

    private TextView contentTv;
    private TextView contentSecondTv;
    private TextView titleTv;
    private ImageView closeTv;
    private boolean forbidScreenShot;

    /**
     * Each method receives the button that was tapped, and is called after dismissal has been
     * requested.
     */
    public interface OnDialogCallback {
        void onPrimaryButtonClicked(TextView button);
        void onSecondButtonClicked(TextView button);
        void onThirdButtonClicked(TextView button);
    }

    public void setOnDialogCallback(OnDialogCallback callback) {
        this.callback = callback;
    }

    /**
     * Gets every key event the dialog sees, but cannot consume it, because the wrapping listener
     * always returns false.
     */
    public interface OnDialogKeyListener {
        void onKeyEvent(DialogInterface dialog, int keyCode, KeyEvent event);
    }

    private TextView primaryBtn;
    private TextView secondBtn;
    private TextView tvThirdBtn;

    /**
     * Every setter writes into one Bundle and returns this, so calls can be chained; keys left
     * unset fall back to the defaults read in onCreate.
     */
    public static class Builder {
        private static final String TITLE = "title";
        private static final String CONTENT = "content";
        private static final String CONTENT_SECOND = "content_second";
        private static final String PRIMARY_BUTTON = "primaryButton";
        private static final String SECOND_BUTTON = "secondButton";
        private static final String THIRD_BUTTON = "thirdButton";
        private static final String CONTENT_GRAVITY = "contentGravity";
        private static final String TAG = "tag";
        private static final String CONTENT_COLOR = "contentColor";
        private static final String SURE_BUTTON_BG = "sureButtonBg";
        private static final String CANCEL_BUTTON_BG = "cancelButtonBg";
        private static final String TITLE_VISIBILITY = "titleVisibility";
        private static final String CLOSE_VISIBILITY = "closeVisibility";
        private static final String CONTENT_VISIBILITY = "contentVisibility";
        private static final String CONTENT_SECOND_VISIBILITY = "contentSecondVisibility";
        private static final String CONTENT_SPANNED = "contentSpanned";
        private static final String FORBID_SCREEN_SHOT="forbid_screen_shot";


        /**
         * Every build() call hands this same Bundle instance to the new dialog as its arguments.
         */
        private Bundle mDataBundle = new Bundle();

        public Builder setSureButtonBg(int sureButtonBg) {
            mDataBundle.putInt(SURE_BUTTON_BG, sureButtonBg);
            return this;
        }

        public Builder setCancelButtonBg(int cancelButtonBg) {
            mDataBundle.putInt(CANCEL_BUTTON_BG, cancelButtonBg);
            return this;
        }

        public Builder setTitleVisibility(boolean titleVisibility) {
            // Stored as a view visibility constant, e.g. false becomes View.GONE, which
            // onViewCreated also checks to move the content text up.
            mDataBundle.putInt(TITLE_VISIBILITY, titleVisibility?View.VISIBLE: View.GONE);
            return this;
        }

        public Builder setCloseVisibility(boolean closeVisibility) {
            mDataBundle.putInt(CLOSE_VISIBILITY, closeVisibility?View.VISIBLE: View.GONE);
            return this;
        }

        public Builder setContentVisibility(boolean contentVisibility) {
            mDataBundle.putInt(CONTENT_VISIBILITY, contentVisibility?View.VISIBLE: View.GONE);
            return this;
        }

        public Builder setContentSecondVisibility(boolean contentSecondVisibility) {
            mDataBundle.putInt(CONTENT_SECOND_VISIBILITY, contentSecondVisibility?View.VISIBLE: View.GONE);
            return this;
        }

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

        public Builder setContentSecond(CharSequence contentSecond) {
            mDataBundle.putCharSequence(CONTENT_SECOND, contentSecond);
            return this;
        }

        public Builder setPrimaryButton(String primaryButton) {
            mDataBundle.putString(PRIMARY_BUTTON, primaryButton);
            return this;
        }

        /**
         * Takes Gravity constants such as Gravity.START, applied to the main content text only.
         */
        public Builder setContentGravity(int gravity) {
            mDataBundle.putInt(CONTENT_GRAVITY, gravity);
            return this;
        }

        public Builder setSecondButton(String secondButton) {
            mDataBundle.putString(SECOND_BUTTON, secondButton);
            return this;
        }

        public Builder setThirdButton(String thirdButton) {
            mDataBundle.putString(THIRD_BUTTON, thirdButton);
            return this;
        }

        /**
         * Used by show(FragmentActivity) as the fragment tag; the static showDialog helpers take
         * their own tag instead.
         */
        public Builder setTag(String tag) {
            mDataBundle.putString(TAG, tag);
            return this;
        }

        /**
         * When set, this text replaces the plain content from setContent.
         */
        public Builder setContentSpanned(Spanned contentSpanned) {
            mDataBundle.putCharSequence(CONTENT_SPANNED, contentSpanned);
            return this;
        }

        public Builder setForbidScreenShot(boolean forbidScreenShot) {
            mDataBundle.putBoolean(FORBID_SCREEN_SHOT, forbidScreenShot);
            return this;
        }

        /**
         * Only the arguments are set here; the callback and key listener must be attached to the
         * returned dialog separately.
         */
        public RecordLeaveDialog build() {
            RecordLeaveDialog dialog = new RecordLeaveDialog();
            dialog.setArguments(mDataBundle);
            return dialog;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance has lost its callback and key listener, because they are not in the
        // arguments, so it dismisses itself rather than show buttons that report to no one.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString(Builder.TITLE);
            secondContent = bundle.getCharSequence(Builder.CONTENT_SECOND);
            content = bundle.getCharSequence(Builder.CONTENT);
            // Defaults match the Builder's documented behaviour: title and main content visible,
            // second content and close icon hidden, colours and backgrounds 0 meaning "leave as in
            // the layout".
            contentGravity = bundle.getInt(Builder.CONTENT_GRAVITY, Gravity.CENTER_HORIZONTAL);
            primaryButton = bundle.getString(Builder.PRIMARY_BUTTON);
            secondButton = bundle.getString(Builder.SECOND_BUTTON);
            thirdButton = bundle.getString(Builder.THIRD_BUTTON);
            tag = bundle.getString(Builder.TAG);
            sureButtonBg = bundle.getInt(Builder.SURE_BUTTON_BG, 0);
            cancelButtonBg = bundle.getInt(Builder.CANCEL_BUTTON_BG, 0);

            titleVisibility = bundle.getInt(Builder.TITLE_VISIBILITY, View.VISIBLE);
            contentSecondVisibility = bundle.getInt(Builder.CONTENT_SECOND_VISIBILITY, View.GONE);
            closeVisibility = bundle.getInt(Builder.CLOSE_VISIBILITY, View.GONE);
            contentVisibility = bundle.getInt(Builder.CONTENT_VISIBILITY, View.VISIBLE);
            // The cast succeeds when the key is absent, because null casts to Spanned.
            contentSpanned = (Spanned) bundle.getCharSequence(Builder.CONTENT_SPANNED);
            contentColor = bundle.getInt(Builder.CONTENT_COLOR, 0);
            forbidScreenShot=bundle.getBoolean(Builder.FORBID_SCREEN_SHOT);

        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xy_fragment_record_dialog, container, true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleTv = view.findViewById(R.id.dialog_title_tv);
        contentTv = view.findViewById(R.id.dialog_content_tv);
        contentSecondTv = view.findViewById(R.id.dialog_content_second);
        primaryBtn = view.findViewById(R.id.dialog_primary_button);
        // Default button styles are set first, so the optional sureButtonBg and cancelButtonBg
        // resources applied further down replace them.
        primaryBtn.setBackground(XYDrawable.getBlueRoundSelectorDrawable(getContext(), SizeConvert.dp2px(22.0F)));
        secondBtn = view.findViewById(R.id.tv_stop_leave);
        secondBtn.setTextColor(XYColorManager.getInstance().getColorById(getContext(), COLOR_ST_KEYS.B1));
        secondBtn.setBackground(XYDrawable.getBlueStrokeDrawable(getContext(), SizeConvert.dp2px(22.0F)));
        tvThirdBtn = view.findViewById(R.id.tv_not_leave);
        closeTv = view.findViewById(R.id.icon_close);
        // Visibility must be applied before the margin tweak below, which depends on whether the
        // title is gone.
        titleTv.setVisibility(titleVisibility);
        closeTv.setVisibility(closeVisibility);
        contentTv.setVisibility(contentVisibility);
        contentSecondTv.setVisibility(contentSecondVisibility);
        // With no title the content text would sit against the top edge, so it gets a 20 dp top
        // margin; the cast requires the content's parent to be a RelativeLayout.
        if(titleVisibility==View.GONE) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentTv.getLayoutParams();
            lp.topMargin= SizeConvert.dp2px(20.0F);
            contentTv.setLayoutParams(lp);
        }

        // Empty or null labels leave the layout's default button text in place instead of blanking
        // the button.
        if (!TextUtils.isEmpty(primaryButton)) {
            primaryBtn.setText(primaryButton);
        }
        if (!TextUtils.isEmpty(secondButton)) {
            secondBtn.setText(secondButton);
        }
        if (!TextUtils.isEmpty(thirdButton)) {
            tvThirdBtn.setText(thirdButton);
        }
        // Set without an empty check, so a null title leaves the title view empty.
        titleTv.setText(title);
        if (!TextUtils.isEmpty(secondContent)) {
            contentSecondTv.setText(secondContent);
        }
        // Spanned content takes priority; plain content is used only when no Spanned text was
        // supplied.
        contentTv.setText(contentSpanned == null ? content : contentSpanned);
        contentTv.setGravity(contentGravity);
        // One colour is applied to both content blocks; the title and buttons keep their own
        // colours.
        if (contentColor != 0) {
            contentTv.setTextColor(contentColor);
            contentSecondTv.setTextColor(contentColor);
        }

        primaryBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Dismissal is requested before the callback runs, so a callback that shows
                // another dialog does not stack on top of this one; the state-loss variant avoids
                // an exception when the activity state is already saved.
                dismissAllowingStateLoss();
                if (callback != null) {
                    callback.onPrimaryButtonClicked(primaryBtn);
                }
            }
        });

        secondBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                dismissAllowingStateLoss();
                if (callback != null) {
                    callback.onSecondButtonClicked(secondBtn);
                }
            }
        });
        tvThirdBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                dismissAllowingStateLoss();
                if (callback != null) {
                    callback.onThirdButtonClicked(tvThirdBtn);
                }
            }
        });
        // The close icon only dismisses and calls no callback, so callers are not notified of this
        // way out.
        closeTv.setOnClickListener((View v) ->{
            dismiss();
        });

        if (sureButtonBg != 0) {
            primaryBtn.setBackgroundResource(sureButtonBg);
        }
        if (cancelButtonBg != 0) {
            secondBtn.setBackgroundResource(cancelButtonBg);
        }

        // The key listener field is read on every event, so it can be set after the dialog is
        // shown; returning false lets the dialog's normal key handling continue.
        getDialog().setOnKeyListener((dialog, keyCode, event) -> {
            if(mDialogKeyListener != null){
                mDialogKeyListener.onKeyEvent(dialog, keyCode, event);
            }
            return false;
        });

    }

    /**
     * Removes a dialog already added under the same tag, then adds a new one.
     */
    public static void showDialog(FragmentManager fragmentManager, String title, String content,
                                  String sureButton, String cancelButton, OnDialogCallback callback, String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragmentManager.findFragmentByTag(tag) != null) {
            transaction.remove(fragmentManager.findFragmentByTag(tag));
        }

        RecordLeaveDialog dialog = new Builder()
                .setTitle(title)
                .setContent(content)
                .setPrimaryButton(sureButton)
                .setSecondButton(cancelButton)
                .build();
        dialog.setOnDialogCallback(callback);
        dialog.setCancelable(false);
        // Committing while allowing state loss avoids an exception if the activity has already
        // saved its state, at the cost that this commit may not be restored.
        transaction.add(dialog, tag).commitAllowingStateLoss();
    }

    /**
     * Same as the overload above, but also sets the content gravity.
     */
    public static void showDialog(FragmentManager fragmentManager, String title, String content, int contentGravity,
                                  String sureButton, String cancelButton, OnDialogCallback callback, String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragmentManager.findFragmentByTag(tag) != null) {
            transaction.remove(fragmentManager.findFragmentByTag(tag));
        }

        RecordLeaveDialog dialog = new Builder()
                .setTitle(title)
                .setContent(content)
                .setContentGravity(contentGravity)
                .setPrimaryButton(sureButton)
                .setSecondButton(cancelButton)
                .build();
        dialog.setOnDialogCallback(callback);
        dialog.setCancelable(false);
        transaction.add(dialog, tag).commitAllowingStateLoss();
    }

    /**
     * Unlike showDialog, no existing fragment with this tag is removed first, and a null Builder
     * tag adds the dialog without one.
     */
    public void show(FragmentActivity activity) {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.add(this, getArguments() == null ? tag : getArguments().getString(Builder.TAG));
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Styling happens here, not in onCreateView, because the dialog window is ready by onStart
        // and its attributes can then be changed.
        Window window = getDialog().getWindow();
        if (window != null) {
            // FLAG_SECURE stops the window contents from appearing in screenshots or on non-secure
            // displays; adding it again on a later start has no further effect.
            if(forbidScreenShot) {
                window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
            window.setBackgroundDrawableResource(R.drawable.xy_bg_dialog);
            WindowManager.LayoutParams params = window.getAttributes();
            // Two device models get a wider window; every other device gets a width computed by
            // SizeConvert.dp2px from 288.
            if ("Pixel 3 XL".equals(Build.MODEL)) {
                params.width = SizeConvert.dp2px(getContext(), 310.0F);
            } else if("Pixel 2 XL".equals(Build.MODEL)){
                params.width = SizeConvert.dp2px(getContext(), 300.0F);
            } else {
                params.width = SizeConvert.dp2px(getContext(), 288.0F);
            }
            // The attributes must be written back with setAttributes for the new width to take
            // effect.
            window.setAttributes(params);
        }
    }

    /**
     * May be called before or after showing, because the listener is read on every key event.
     */
    public void setDialogKeyListener(OnDialogKeyListener dialogKeyListener) {
        this.mDialogKeyListener = dialogKeyListener;
    }

    /**
     * Both getters return null until onViewCreated has run, and they return views from the last
     * created view hierarchy.
     */
    public TextView getTitleTv() {
        return titleTv;
    }

    public TextView getContentTv() {
        return contentTv;
    }
}
