/*
 * A DialogFragment with a title, a message, one button and an optional close icon and top image.
 * Builder writes the options into the arguments Bundle, as DoubleButtonDialog does; the callback
 * is a plain field set through setCallback. showDialog replaces a fragment already under the same
 * tag.
 */
package com.jalrovik.base.uikit.dialog;

import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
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

import com.jalrovik.base.uikit.utils.OnSingleClickListener;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.meetingkit.distribution.R;

/**
 * Views are looked up in onViewCreated and stay null before it. Options come from the arguments
 * and are read once in onCreate.
 */
public class SingleButtonDialog extends DialogFragment {

    private TextView titleTv;
    private TextView contentTv;
    private Button primaryBtn;
    private ImageView closeIv;
    private ImageView topIv;

    private String title;
    private CharSequence content;
    /**
     * A Spanned given through setContentSpanned takes priority over content when both are set.
     */
    private Spanned contentSpanned;
    private String buttonText;
    private boolean buttonEnable = true;
    /**
     * Each visibility holds View.VISIBLE or View.GONE, as the Builder writes them.
     */
    private int titleVisibility;
    private int contentVisibility;
    private int closeVisibility;
    private int topImageVisibility;
    private boolean forbidScreenShot;

    @Nullable
    private OnDialogCallback callback;

    public void setCallback(@Nullable OnDialogCallback callback) {
        this.callback = callback;
    }

    /**
     * Unset options default to a shown title and content, a hidden close icon and top image, and
     * an enabled button. Cancelable falls back to the instance's current setting, so a
     * setCancelable(false) made before creation survives unless the Builder stored its own value.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callback lives in a field only, so a restored instance closes itself.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
        Bundle datas = getArguments();
        if (datas != null) {
            title = datas.getString(Builder.TITLE);
            content = datas.getCharSequence(Builder.CONTENT);
            contentSpanned = (Spanned) datas.getCharSequence(Builder.CONTENT_SPANNED);
            buttonText = datas.getString(Builder.BUTTON_TEXT);
            buttonEnable = datas.getBoolean(Builder.BUTTON_ENABLE, true);
            titleVisibility = datas.getInt(Builder.TITLE_VISIBILITY, View.VISIBLE);
            contentVisibility = datas.getInt(Builder.CONTENT_VISIBILITY, View.VISIBLE);
            closeVisibility = datas.getInt(Builder.CLOSE_VISIBILITY, View.GONE);
            topImageVisibility = datas.getInt(Builder.TOP_IMAGE_VISIBILITY, View.GONE);
            forbidScreenShot = datas.getBoolean(Builder.FORBID_SCREEN_SHOT);
            setCancelable(datas.getBoolean(Builder.CANCELABLE, isCancelable()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xy_fragment_single_button_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleTv = view.findViewById(R.id.dialog_title_tv);
        contentTv = view.findViewById(R.id.dialog_content_tv);
        primaryBtn = view.findViewById(R.id.dialog_primary_button);
        closeIv = view.findViewById(R.id.icon_close);
        topIv = view.findViewById(R.id.dialog_top_image);

        titleTv.setVisibility(titleVisibility);
        contentTv.setVisibility(contentVisibility);
        closeIv.setVisibility(closeVisibility);
        topIv.setVisibility(topImageVisibility);

        titleTv.setText(title);
        contentTv.setText(contentSpanned == null ? content : contentSpanned);
        // An empty or null text keeps the button text set in the layout.
        if (!TextUtils.isEmpty(buttonText)) {
            primaryBtn.setText(buttonText);
        }
        primaryBtn.setEnabled(buttonEnable);

        // Closes first, then reports, so the callback sees the dialog already gone.
        primaryBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismissAllowingStateLoss();
                if (callback != null) {
                    callback.onButtonClicked(primaryBtn);
                }
            }
        });
        // The close icon starts hidden and shows only after setCloseVisible(true), so this path
        // runs only then.
        closeIv.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (callback != null) {
                callback.onCloseClicked(closeIv);
            }
        });
    }

    /**
     * Styles the window once it exists: optional FLAG_SECURE against screenshots, the dialog
     * background, and a fixed 288dp width with the height left as it was.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            if (forbidScreenShot) {
                window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
            window.setBackgroundDrawableResource(R.drawable.xy_bg_dialog);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = SizeConvert.dp2px(getContext(), 288f);
            window.setAttributes(layoutParams);
        }
    }

    /**
     * Removes any fragment under tag and adds a new, not cancelable dialog in one transaction.
     */
    public static void showDialog(FragmentManager fragmentManager, String title, String content, String buttonText,
                                  @Nullable OnDialogCallback callback, String tag, boolean forbidScreenShot) {
        // Removing and adding in one transaction means only the new fragment sits under the tag
        // after commit. commitAllowingStateLoss lets this run even after the activity has saved
        // its state.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragmentManager.findFragmentByTag(tag) != null) {
            transaction.remove(fragmentManager.findFragmentByTag(tag));
        }
        SingleButtonDialog dialog = new Builder().setTitle(title).setContent(content)
                .setButtonText(buttonText)
                .setForbidScreenShot(forbidScreenShot)
                .build();
        dialog.setCallback(callback);
        // Set before the fragment is added, so onCreate keeps false: this Builder chain stores no
        // cancelable key, and the fallback reads this value.
        dialog.setCancelable(false);
        transaction.add(dialog, tag).commitAllowingStateLoss();
    }

    /**
     * Adds the fragment under the class's simple name. Unlike showDialog it removes nothing first,
     * so each call adds another fragment.
     */
    public void show(FragmentActivity activity) {
        activity.getSupportFragmentManager().beginTransaction().add(this, getClass().getSimpleName())
                .commitAllowingStateLoss();
    }

    /** Null until the view is created. */
    public Button getPrimaryBtn() {
        return primaryBtn;
    }

    /**
     * Null until onViewCreated, as with getPrimaryBtn.
     */
    public TextView getContentTv() {
        return contentTv;
    }

    /**
     * Setters fill one Bundle with display options. The callback cannot go into it, so the Builder
     * keeps it in a field and hands it over in build().
     */
    public static class Builder {

        private static final String TITLE = "title";
        private static final String CONTENT = "content";
        private static final String CONTENT_SPANNED = "contentSpanned";
        private static final String BUTTON_TEXT = "buttonText";
        private static final String BUTTON_ENABLE = "buttonEnable";
        private static final String TITLE_VISIBILITY = "titleVisibility";
        private static final String CONTENT_VISIBILITY = "contentVisibility";
        private static final String CLOSE_VISIBILITY = "closeVisibility";
        private static final String TOP_IMAGE_VISIBILITY = "topImageVisibility";
        private static final String CANCELABLE = "cancelable";
        private static final String FORBID_SCREEN_SHOT = "forbid_screen_shot";

        private final Bundle mDataBundle = new Bundle();
        private OnDialogCallback callback;

        public Builder setTitle(String title) {
            mDataBundle.putString(TITLE, title);
            return this;
        }

        /**
         * GONE hides the title and frees its space in the layout.
         */
        public Builder setTitleVisible(boolean visible) {
            mDataBundle.putInt(TITLE_VISIBILITY, visible ? View.VISIBLE : View.GONE);
            return this;
        }

        public Builder setContent(CharSequence content) {
            mDataBundle.putCharSequence(CONTENT, content);
            return this;
        }

        public Builder setContentSpanned(Spanned spanned) {
            mDataBundle.putCharSequence(CONTENT_SPANNED, spanned);
            return this;
        }

        public Builder setContentVisible(boolean visible) {
            mDataBundle.putInt(CONTENT_VISIBILITY, visible ? View.VISIBLE : View.GONE);
            return this;
        }

        public Builder setButtonText(String text) {
            mDataBundle.putString(BUTTON_TEXT, text);
            return this;
        }

        public Builder setButtonEnable(boolean enable) {
            mDataBundle.putBoolean(BUTTON_ENABLE, enable);
            return this;
        }

        public Builder setCloseVisible(boolean visible) {
            mDataBundle.putInt(CLOSE_VISIBILITY, visible ? View.VISIBLE : View.GONE);
            return this;
        }

        public Builder setTopImageVisible(boolean visible) {
            mDataBundle.putInt(TOP_IMAGE_VISIBILITY, visible ? View.VISIBLE : View.GONE);
            return this;
        }

        /**
         * Read in onCreate through setCancelable, which overrides any value set on the instance
         * before then.
         */
        public Builder setCancelable(boolean cancelable) {
            mDataBundle.putBoolean(CANCELABLE, cancelable);
            return this;
        }

        public Builder setCallback(OnDialogCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setForbidScreenShot(boolean forbidScreenShot) {
            mDataBundle.putBoolean(FORBID_SCREEN_SHOT, forbidScreenShot);
            return this;
        }

        /**
         * The returned dialog carries the Bundle as arguments and the callback as a field. Only
         * the arguments survive re-creation, which is why onCreate closes a restored copy.
         */
        public SingleButtonDialog build() {
            SingleButtonDialog dialog = new SingleButtonDialog();
            dialog.setArguments(mDataBundle);
            dialog.setCallback(callback);
            return dialog;
        }
    }

    /** Both run after the dialog is dismissed. */
    public interface OnDialogCallback {
        /**
         * The empty default bodies let a caller implement only the event it needs.
         */
        default void onButtonClicked(Button button) {
        }

        default void onCloseClicked(ImageView imageView) {
        }
    }
}
