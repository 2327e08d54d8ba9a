/*
 * Shows a modal loading indicator: a spinning image with an optional hint text, in a square window
 * 120 dp on each side. Options travel through Builder into the argument Bundle and are read in
 * onCreate. The showDialog helpers build an instance and add it under a fragment tag equal to its
 * key. Any earlier fragment with that tag is replaced first, so each key has at most one dialog.
 * onStart and onResume then fix the gravity, the screenshot flag, the size and the background.
 */
package com.jalrovik.base.uikit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.meetingkit.distribution.R;

public class ProgressDialog extends DialogFragment {

    public static final String TAG = "ProgressDialog";

    private CharSequence hintText;
    private ImageView    hintImageIv;

    /**
     * Also used as the fragment tag in showDialog, which lets callers find or replace the dialog
     * by key.
     */
    private String  key;
    private boolean forbidScreenShot;
    private boolean cancelable;

    /**
     * Options set here are stored in the arguments Bundle. An unset cancelable reads back as true,
     * and an unset forbidScreenShot reads back as false.
     */
    public static class Builder {
        private static final String HINT_TEXT           = "hintText";
        private static final String KEY                 = "key";
        private static final String FORBID_SCREEN_SHOT  = "forbid_screen_shot";
        private static final String CANCELABLE          = "cancelable";
        private              Bundle mDataBundle;

        public Builder() {
            mDataBundle = new Bundle();
        }

        public Builder setHintText(CharSequence hintText) {
            mDataBundle.putCharSequence(Builder.HINT_TEXT, hintText);
            return this;
        }

        public Builder setKey(String key) {
            mDataBundle.putString(Builder.KEY, key);
            return this;
        }

        public Builder setForbidScreenShot(boolean forbidScreenShot) {
            mDataBundle.putBoolean(Builder.FORBID_SCREEN_SHOT, forbidScreenShot);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mDataBundle.putBoolean(Builder.CANCELABLE, cancelable);
            return this;
        }

        public ProgressDialog build() {
            ProgressDialog loadingFragment = new ProgressDialog();
            loadingFragment.setArguments(mDataBundle);
            return loadingFragment;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation, the saved state Bundle is read in place of the arguments. If neither
        // Bundle exists, cancelable keeps its default of false and the dialog cannot be dismissed
        // by the user.
        final Bundle bundle = savedInstanceState == null ? getArguments() : savedInstanceState;
        if (bundle != null) {
            hintText = bundle.getCharSequence(Builder.HINT_TEXT);
            key = bundle.getString(Builder.KEY);
            forbidScreenShot = bundle.getBoolean(Builder.FORBID_SCREEN_SHOT);
            cancelable = bundle.getBoolean(Builder.CANCELABLE, true);
        }
        setCancelable(cancelable);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xy_layout_progress_dialog, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView hintTv = view.findViewById(R.id.progress_hint_tv);
        hintImageIv = view.findViewById(R.id.progress_image_iv);
        // An empty or null hint hides the text view, so only the spinner is shown.
        if (!TextUtils.isEmpty(hintText)) {
            hintTv.setText(hintText);
        } else {
            hintTv.setVisibility(View.GONE);
        }

        //设置动画
        //顺时针360度旋转
        RotateAnimation animation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // The pivot at 0.5 of the view's own width and height makes the image turn about its
        // center.
        animation.setDuration(1000);//设置动画持续时间
        animation.setRepeatCount(Animation.INFINITE);//设置重复次数
        animation.setInterpolator(new LinearInterpolator());//匀速旋转
        animation.setRepeatMode(Animation.RESTART);
        hintImageIv.setAnimation(animation);
        // startAnimation begins the spin at once instead of waiting for the next layout pass.
        hintImageIv.startAnimation(animation);
    }

    /**
     * Leaves cancelable unset, so this dialog is cancellable.
     */
    public static ProgressDialog showDialog(FragmentManager fm, String hintText, String key, boolean forbidScreenShot) {
        ProgressDialog dialog = new Builder().setHintText(hintText)
                .setKey(key)
                .setForbidScreenShot(forbidScreenShot)
                .build();
        // The old fragment with the same key is removed first, and the pending removal is executed
        // before the add. Without that order, both fragments could briefly hold the tag.
        // commitAllowingStateLoss still commits after state has been saved, at the risk that the
        // change is lost if the activity is restored.
        Fragment fragment = fm.findFragmentByTag(key);
        if (fragment != null) {
            fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }

        fm.beginTransaction().add(dialog, key).commitAllowingStateLoss();
        // Executing at once means the fragment is added before this method returns, so a following
        // dismiss finds it.
        fm.executePendingTransactions();
        return dialog;
    }

    /**
     * Same replace-then-add sequence as the overload above, with cancelable passed explicitly.
     */
    public static ProgressDialog showDialog(FragmentManager fm, String hintText, String key,
                                            boolean cancelable,
                                            boolean forbidScreenShot) {
        ProgressDialog dialog = new Builder().setHintText(hintText)
                .setKey(key)
                .setCancelable(cancelable)
                .setForbidScreenShot(forbidScreenShot)
                .build();
        Fragment fragment = fm.findFragmentByTag(key);
        if (fragment != null) {
            fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }

        fm.beginTransaction().add(dialog, key).commitAllowingStateLoss();
        fm.executePendingTransactions();
        return dialog;
    }

    /**
     * Returns null until onCreate has read the Bundle.
     */
    public String getKey() {
        return key;
    }

    /**
     * Uses the default DialogFragment dialog. Placement and size are set later, in onStart and
     * onResume.
     */
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            if (forbidScreenShot) {
                window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            Context context = getContext();
            if (window != null && context != null) {
                // Both branches size the window to 120 dp square in pixels. The background
                // drawable is set again on every resume.
                if (TextUtils.isEmpty(hintText)) {
                    int sz = SizeConvert.dp2px(context, 120.0F);
                    window.setLayout(sz, sz);
                } else {
                    int sz = SizeConvert.dp2px(context, 120.0F);
                    window.setLayout(sz, sz);
                }
                window.setBackgroundDrawableResource(R.drawable.xy_bg_dialog_progress_view);
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putCharSequence(Builder.HINT_TEXT, hintText);
        outState.putString(Builder.KEY, key);
        outState.putBoolean(Builder.FORBID_SCREEN_SHOT, forbidScreenShot);
        outState.putBoolean(Builder.CANCELABLE, cancelable);
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
