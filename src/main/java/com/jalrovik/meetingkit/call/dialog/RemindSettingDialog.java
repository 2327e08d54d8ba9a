/*
 * Shows a dialog the user cannot cancel, with a title, two buttons, a close icon and two switches,
 * and keeps the switch states so the caller can read them back. Builder packs the title, labels,
 * button backgrounds, the initial switch states and a screenshot-blocking flag into the arguments
 * Bundle. onCreate reads these into fields, onViewCreated sets up the views and keeps isMuteVideo
 * and isMuteAudio in step with the switches, and onStart sizes the window and marks it secure when
 * asked. A caller holding the instance, built with Builder and shown with show, can call
 * isMuteVideo() and isMuteAudio() from the button callback to get the user's choices.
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
import android.widget.Switch;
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

public class RemindSettingDialog extends DialogFragment {

    /**
     * Set only through setOnDialogCallback and not kept in the Bundle, so a rebuilt instance has
     * none and its buttons only dismiss.
     */
    private OnDialogCallback                        callback;

    private String                                  title;                            //标题
    private CharSequence                            content;                          //内容提示语
    private int                                     contentGravity     = Gravity.CENTER_HORIZONTAL;

    private String                                  primaryButton;                    //主要按钮文本
    private String                                  secondButton;                     //第二按钮文本
    private Button                                  primaryBtn;
    private Button                                  secondBtn;
    /**
     * Filled only by Builder.setTag; show() adds the dialog under this tag, which is null when
     * setTag was not called.
     */
    private String                                  tag;
    /**
     * Resource ids for the button backgrounds; 0 means keep the layout's drawable.
     */
    private int                                     sureButtonBg;
    private int                                     cancelButtonBg;

    /**
     * Starts from the Bundle value, false when the key is absent. The close-camera switch listener
     * then overwrites it on every toggle, and isMuteVideo() returns the latest value.
     */
    private boolean                                 isMuteVideo;

    /**
     * Same life cycle as isMuteVideo, driven by the mute-meeting switch.
     */
    private boolean                                 isMuteAudio;
    /**
     * Close icon; tapping it dismisses the dialog without calling the callback.
     */
    private ImageView close;
    /**
     * Read from the Bundle and applied in onStart as FLAG_SECURE on the window.
     */
    private boolean forbidScreenShot;

    public void setOnDialogCallback(OnDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //系统重建时直接关闭
        if (savedInstanceState != null) {
            // The fields below are still filled from the arguments even when this instance is
            // being dismissed.
            dismissAllowingStateLoss();
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString(Builder.TITLE);
            content = bundle.getCharSequence(Builder.CONTENT);
            contentGravity = bundle.getInt(Builder.CONTENT_GRAVITY, Gravity.CENTER_HORIZONTAL);
            primaryButton = bundle.getString(Builder.PRIMARY_BUTTON);
            secondButton = bundle.getString(Builder.SECOND_BUTTON);
            tag = bundle.getString(Builder.TAG);
            sureButtonBg = bundle.getInt(Builder.SURE_BUTTON_BG, 0);
            cancelButtonBg = bundle.getInt(Builder.CANCEL_BUTTON_BG, 0);
            // getBoolean returns false for a missing key, so both switches start off unless the
            // Builder set them.
            isMuteAudio = bundle.getBoolean(Builder.AUDIO_STATE);
            isMuteVideo = bundle.getBoolean(Builder.CAMERA_STATE);
            forbidScreenShot = bundle.getBoolean(Builder.FORBID_SCREEN_SHOT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xy_meeting_fragment_dialog_remind_set, container, true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView dialogTitle = view.findViewById(R.id.dialog_title_tv);
        primaryBtn = view.findViewById(R.id.dialog_primary_button);
        secondBtn = view.findViewById(R.id.dialog_second_button);
        Switch swCloseCamera = view.findViewById(R.id.switch_close_camera);
        Switch swMuteMeeting = view.findViewById(R.id.switch_mute_meeting);
        close = view.findViewById(R.id.icon_close);

        // Initial states are set before the change listeners are attached further down, so setting
        // them here never fires those listeners.
        swCloseCamera.setChecked(isMuteVideo);
        swMuteMeeting.setChecked(isMuteAudio);

        // A null or empty label keeps the text from the layout.
        if (!TextUtils.isEmpty(primaryButton)) {
            primaryBtn.setText(primaryButton);
        }
        if (!TextUtils.isEmpty(secondButton)) {
            secondBtn.setText(secondButton);
        }
        dialogTitle.setText(title);

        // Dismisses before calling back; the instance still holds the switch states, so the
        // callback can read them through the getters.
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
        // Closing through the icon reports nothing to the callback; switch changes made before it
        // stay on the instance but no event signals them.
        close.setOnClickListener(v -> dismissAllowingStateLoss());

        // Nonzero ids only, so 0 leaves the layout's background in place.
        if (sureButtonBg != 0) {
            primaryBtn.setBackgroundResource(sureButtonBg);
        }
        if (cancelButtonBg != 0) {
            secondBtn.setBackgroundResource(cancelButtonBg);
        }

        // Each toggle writes the new checked state straight into the field. For example, if the
        // dialog opens with the switch on and the user turns it off, isMuteVideo becomes false.
        swCloseCamera.setOnCheckedChangeListener((compoundButton, b) -> isMuteVideo = b);

        swMuteMeeting.setOnCheckedChangeListener((compoundButton, b) -> isMuteAudio = b);
    }

    /**
     * Both methods run after the dialog is dismissed and receive the tapped button.
     */
    public interface OnDialogCallback {

        void onSecondButtonClicked(Button btnCancel);

        void onPrimaryButtonClicked(Button btnOk);
    }

    /**
     * Builds without setCameraState or setAudioState, so both switches start unchecked, and
     * returns nothing, so the caller keeps no reference for the getters. Because
     * setCancelable(false) is set, only the buttons or the close icon dismiss the dialog.
     */
    public static void showDialog(FragmentManager manager, String title, String content,
                                  String primaryMessage, String secondMessage, OnDialogCallback callback, String tag, boolean forbidScreenShot) {
        FragmentTransaction ft = manager.beginTransaction();
        if (manager.findFragmentByTag(tag) != null) {
            ft.remove(manager.findFragmentByTag(tag));
        }

        RemindSettingDialog dialog = new Builder().setTitle(title).setContent(content).setPrimaryButton(primaryMessage).
                setSecondButton(secondMessage)
                .setForbidScreenShot(forbidScreenShot)
                .build();
        dialog.setOnDialogCallback(callback);
        dialog.setCancelable(false);
        ft.add(dialog, tag).commitAllowingStateLoss();
    }

    /**
     * Same as the overload above, and also stores contentGravity in the Bundle.
     */
    public static void showDialog(FragmentManager manager, String title, String content,
                                  int contentGravity, String primaryMessage, String secondMessage, OnDialogCallback callback, String tag, boolean forbidScreenShot) {
        FragmentTransaction ft = manager.beginTransaction();
        if (manager.findFragmentByTag(tag) != null) {
            ft.remove(manager.findFragmentByTag(tag));
        }

        RemindSettingDialog dialog = new Builder().setTitle(title).setContent(content).setContentGravity(contentGravity)
                .setPrimaryButton(primaryMessage).setSecondButton(secondMessage)
                .setForbidScreenShot(forbidScreenShot)
                .build();
        dialog.setOnDialogCallback(callback);
        dialog.setCancelable(false);
        ft.add(dialog, tag).commitAllowingStateLoss();
    }

    /**
     * Adds this instance under the tag from its arguments and commits with
     * commitAllowingStateLoss, so it does not throw after the activity's state was saved, but the
     * addition may be lost on restore.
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
     * Runs on every start. It sets the background, a fixed width of 310dp on Pixel 3 XL, 300dp on
     * Pixel 2 XL and 288dp elsewhere (for example 288dp at density 3.0 gives 864px), and the
     * secure flag.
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
            if (forbidScreenShot) {
                // FLAG_SECURE keeps this window's content out of screenshots and screen recordings
                // and off non-secure displays.
                window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        }


    }

    /**
     * Latest checked state of the close-camera switch; before the view exists, it is the initial
     * value from the Bundle.
     */
    public boolean isMuteVideo() {
        return isMuteVideo;
    }

    /**
     * Latest checked state of the mute-meeting switch, or the Bundle value before the view exists.
     */
    public boolean isMuteAudio() {
        return isMuteAudio;
    }

    /**
     * Collects options into one Bundle with chainable setters; build() attaches that Bundle to a
     * new dialog.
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

        /**
         * Keys for the initial switch states and the secure flag; onCreate reads them under the
         * same names, so both sides must match.
         */
        private static final String CAMERA_STATE = "cameraState";

        private static final String FORBID_SCREEN_SHOT = "forbid_screen_shot";

        private static final String AUDIO_STATE = "audioState";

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
         * The value becomes the initial checked state of the close-camera switch and the starting
         * value of isMuteVideo.
         */
        public Builder setCameraState(boolean isOpen) {
            mDataBundle.putBoolean(CAMERA_STATE, isOpen);
            return this;
        }

        /**
         * The value becomes the initial checked state of the mute-meeting switch and the starting
         * value of isMuteAudio.
         */
        public Builder setAudioState(boolean isMute) {
            mDataBundle.putBoolean(AUDIO_STATE, isMute);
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

        public Builder setTag(String tag) {
            mDataBundle.putString(TAG, tag);
            return this;
        }

        /**
         * When true, onStart adds FLAG_SECURE to the dialog window each time it starts.
         */
        public Builder setForbidScreenShot(boolean forbidScreenshotRecording) {
            mDataBundle.putBoolean(FORBID_SCREEN_SHOT, forbidScreenshotRecording);
            return this;
        }

        /**
         * Returns a new dialog carrying the collected arguments; the callback and cancelable flag
         * are set separately by the caller.
         */
        public RemindSettingDialog build() {
            RemindSettingDialog dialog = new RemindSettingDialog();
            dialog.setArguments(mDataBundle);
            return dialog;
        }

    }
}
