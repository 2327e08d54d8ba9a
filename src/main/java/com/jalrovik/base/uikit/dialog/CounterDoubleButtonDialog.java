/*
 * Shows a non-cancelable two-button dialog fragment, optionally with a countdown, whose settings
 * travel through the fragment argument Bundle. Builder setters write keyed values, build()
 * attaches the Bundle, onCreate copies it into fields, onViewCreated applies them to the inflated
 * views, and onStart sizes the window and starts the timer. The static showDialog helpers first
 * remove any fragment already registered under the same tag, then add a fresh instance. Button
 * clicks and countdown expiry dismiss the dialog and report to OnDialogCallback, which
 * onDestroyView clears together with the timer.
 */
package com.jalrovik.base.uikit.dialog;

import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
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

/**
 * description:   通用双按钮dialog,带倒计时
 */

public class CounterDoubleButtonDialog extends DialogFragment {

	private TextView contentTv, titleTv, contentSecondTv;
	private Button primaryBtn, secondBtn;
	private ImageView closeTv;
	/**
	 * Held only in memory, not in the arguments, so an instance rebuilt by the framework has no
	 * callback; onCreate dismisses such instances.
	 */
	private OnDialogCallback callback;

	private String title;
	private CharSequence secondContent;
	private CharSequence content;
	private String primaryButton;
	private String secondButton;
	private Spanned contentSpanned;
	private String tag;
	private String extraData;
	private boolean forbidScreenShot;
	/**
	 * Used only when there are no arguments; otherwise onCreate reads the same value as the Bundle
	 * default.
	 */
	private int contentGravity = Gravity.CENTER_HORIZONTAL;
	private int contentColor;
	private int sureButtonBg;
	private int cancelButtonBg;
	/**
	 * The visibility fields hold View constants produced by the Builder; with no arguments they
	 * stay 0, which equals View.VISIBLE.
	 */
	private int titleVisibility;
	private int closeVisibility;
	private int contentSecondVisibility;
	private int contentVisibility;
	private CountDownTimer countDownTimer;
    /**
     * Countdown length in milliseconds; 0 or less means no timer is started in onStart.
     */
    private long counterTime;

	public void setOnDialogCallback(OnDialogCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A non-null state means the fragment was recreated, and its callback is gone, so it is
		// closed instead of shown without a listener.
		if (savedInstanceState != null) {
			dismissAllowingStateLoss();
		}

		Bundle bundle = getArguments();
		if (null != bundle) {
			title = bundle.getString(Builder.TITLE);
			secondContent = bundle.getCharSequence(Builder.CONTENT_SECOND);
			content = bundle.getCharSequence(Builder.CONTENT);
			// Each read supplies its own default for keys the Builder never set, e.g. the second
			// content line and close icon default to GONE.
			contentGravity = bundle.getInt(Builder.CONTENT_GRAVITY, Gravity.CENTER_HORIZONTAL);
			primaryButton = bundle.getString(Builder.PRIMARY_BUTTON);
			secondButton = bundle.getString(Builder.SECOND_BUTTON);
			tag = bundle.getString(Builder.TAG);
			sureButtonBg = bundle.getInt(Builder.SURE_BUTTON_BG, 0);
			cancelButtonBg = bundle.getInt(Builder.CANCEL_BUTTON_BG, 0);
			titleVisibility = bundle.getInt(Builder.TITLE_VISIBILITY, View.VISIBLE);
			contentSecondVisibility = bundle.getInt(Builder.CONTENT_SECOND_VISIBILITY, View.GONE);
			closeVisibility = bundle.getInt(Builder.CLOSE_VISIBILITY, View.GONE);
			contentVisibility = bundle.getInt(Builder.CONTENT_VISIBILITY, View.VISIBLE);
			// Only setContentSpanned writes this key, so the cast holds for Builder-made
			// arguments; a missing key yields null.
			contentSpanned = (Spanned) bundle.getCharSequence(Builder.CONTENT_SPANNED);
			contentColor = bundle.getInt(Builder.CONTENT_COLOR, 0);
			forbidScreenShot = bundle.getBoolean(Builder.FORBID_SCREEN_SHOT);
			counterTime = bundle.getLong(Builder.COUNTER_TIME, 0);
			extraData = bundle.getString(Builder.EXTRA_DATA);
		}
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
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

		// Without a title the content view needs its own 20dp top gap; this assumes its parent is
		// a RelativeLayout.
		if (titleVisibility == View.GONE) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentTv.getLayoutParams();
			layoutParams.topMargin = SizeConvert.dp2px(20);
			contentTv.setLayoutParams(layoutParams);
		}

		// Empty or null button texts leave the layout's own text in place.
		if (!TextUtils.isEmpty(primaryButton)) {
			primaryBtn.setText(primaryButton);
		}
		if (!TextUtils.isEmpty(secondButton)) {
			secondBtn.setText(secondButton);
		}
		titleTv.setText(title);
		if (!TextUtils.isEmpty(secondContent)) {
			contentSecondTv.setText(secondContent);
		}
		// A spanned content, when given, wins over the plain content.
		contentTv.setText(contentSpanned == null ? content : contentSpanned);
		contentTv.setGravity(contentGravity);
		// A color of 0 means unset, so the layout's text colors are kept for both content views.
		if (contentColor != 0) {
			contentTv.setTextColor(contentColor);
			contentSecondTv.setTextColor(contentColor);
		}

		primaryBtn.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				// The dialog is dismissed before the callback runs, so the callback sees it
				// already closing.
				dismissAllowingStateLoss();
				if (null != callback) {
					callback.onPrimaryButtonClicked(primaryBtn);
				}
			}
		});

		secondBtn.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				dismissAllowingStateLoss();
				if (null != callback) {
					callback.onSecondButtonClicked(secondBtn);
				}
			}
		});

		// The close icon dismisses without notifying the callback.
		closeTv.setOnClickListener(v -> dismiss());
		// Background resource 0 means unset; the layout's button backgrounds stay.
		if (sureButtonBg != 0) {
			primaryBtn.setBackgroundResource(sureButtonBg);
		}
		if (cancelButtonBg != 0) {
			secondBtn.setBackgroundResource(cancelButtonBg);
		}
	}

	/**
	 * 提供快捷显示DoubleButtonDialog的静态方法
	 *
	 * @param fragmentManager
	 * @param title
	 * @param content
	 * @param primaryButton
	 * @param secondButton
	 * @param callback
	 * @param tag
	 */
	public static void showDialog(@NonNull FragmentManager fragmentManager, @Nullable String title,
			@NonNull String content, @Nullable String primaryButton, @Nullable String secondButton,
			@NonNull OnDialogCallback callback, @NonNull String tag, boolean forbidScreenShot) {
		// Removal of an existing dialog with this tag is committed in its own transaction before a
		// second transaction adds the new one.
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		if (fragmentManager.findFragmentByTag(tag) != null) {
			fragmentTransaction.remove(fragmentManager.findFragmentByTag(tag)).commitAllowingStateLoss();
		}
		CounterDoubleButtonDialog fragment = new Builder()
				.setTitle(title)
				.setContent(content)
				.setPrimaryButton(primaryButton)
				.setSecondButton(secondButton)
				.setForbidScreenShot(forbidScreenShot)
				.build();
		fragment.setOnDialogCallback(callback);
		// Back presses and outside taps do not close it; only the buttons, the close icon or the
		// timer do.
		fragment.setCancelable(false);
		fragmentManager.beginTransaction().add(fragment, tag).commitAllowingStateLoss();
	}

	/**
	 * 提供快捷显示DoubleButtonDialog的静态方法
	 * @param fragmentManager
	 * @param titleVisible
	 * @param content
	 * @param primaryButton
	 * @param secondButton
	 * @param callback
	 * @param tag
	 * @param forbidScreenShot
	 * @param counterTime
	 */
    public static void showDialog(@NonNull FragmentManager fragmentManager, boolean titleVisible,
                                  @NonNull String content, @Nullable String primaryButton, @Nullable String secondButton,
                                  @NonNull OnDialogCallback callback, @NonNull String tag, boolean forbidScreenShot, long counterTime) {
        // Same as the full variant with no extra data attached.
        showDialog(
                fragmentManager,
                titleVisible,
                content,
                primaryButton,
                secondButton,
                callback,
                tag,
                forbidScreenShot,
                counterTime,
                null
        );
    }

    /**
     * 提供快捷显示DoubleButtonDialog的静态方法
     * @param fragmentManager
     * @param titleVisible
     * @param content
     * @param primaryButton
     * @param secondButton
     * @param callback
     * @param tag
     * @param forbidScreenShot
     * @param counterTime
     * @param extData
     */
    public static void showDialog(@NonNull FragmentManager fragmentManager, boolean titleVisible,
                                  @NonNull String content, @Nullable String primaryButton, @Nullable String secondButton,
                                  @NonNull OnDialogCallback callback, @NonNull String tag, boolean forbidScreenShot, long counterTime, String extData) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (fragmentManager.findFragmentByTag(tag) != null) {
            fragmentTransaction.remove(fragmentManager.findFragmentByTag(tag)).commitAllowingStateLoss();
        }
        // This variant sets no title text, so onViewCreated sets the title view to null, which
        // shows nothing even if visible.
        CounterDoubleButtonDialog fragment = new Builder()
                .setTitleVisibility(titleVisible)
                .setContent(content)
                .setPrimaryButton(primaryButton)
                .setSecondButton(secondButton)
                .setForbidScreenShot(forbidScreenShot)
                .setCounterTime(counterTime)
                .setExtraData(extData)
                .build();
        fragment.setOnDialogCallback(callback);
        fragment.setCancelable(false);
        fragmentManager.beginTransaction().add(fragment, tag).commitAllowingStateLoss();
    }

	/**
	 * 提供快捷显示DoubleButtonDialog的静态方法
	 *
	 * @param fragmentManager
	 * @param title
	 * @param content
	 * @param contentGravity
	 * @param primaryButton
	 * @param secondButton
	 * @param callback
	 * @param tag
	 * @param forbidScreenShot
	 */
	public static void showDialog(@NonNull FragmentManager fragmentManager, @Nullable String title,
			@NonNull String content, int contentGravity, @Nullable String primaryButton,
			@Nullable String secondButton, @NonNull OnDialogCallback callback, @NonNull String tag,
			boolean forbidScreenShot) {
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		if (fragmentManager.findFragmentByTag(tag) != null) {
			fragmentTransaction.remove(fragmentManager.findFragmentByTag(tag)).commitAllowingStateLoss();
		}
		CounterDoubleButtonDialog fragment = new CounterDoubleButtonDialog.Builder()
				.setTitle(title)
				.setContent(content)
				.setContentGravity(contentGravity)
				.setPrimaryButton(primaryButton)
				.setSecondButton(secondButton)
				.setForbidScreenShot(forbidScreenShot)
				.build();
		fragment.setOnDialogCallback(callback);
		fragment.setCancelable(false);
		fragmentManager.beginTransaction().add(fragment, tag).commitAllowingStateLoss();
	}

	/**
	 * Uses the tag from the arguments, which is set only through Builder.setTag, so it may be
	 * null.
	 */
	public void show(@NonNull FragmentActivity activity) {
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		ft.add(this, getArguments() == null ? tag : getArguments().getString(Builder.TAG));
		ft.commitAllowingStateLoss();
	}

	@Override
	public void onStart() {
		super.onStart();
		// The window is configured here rather than earlier because the dialog window exists by
		// onStart.
		Window window = getDialog().getWindow();
		if (window != null) {
			if (forbidScreenShot) {
				window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
			}
			window.setBackgroundDrawableResource(R.drawable.xy_bg_dialog);
			WindowManager.LayoutParams params = window.getAttributes();
			// Width is chosen by device model: 310dp and 300dp for the two named models, 288dp for
			// all others.
			if ("Pixel 3 XL".equals(Build.MODEL)) {
				params.width = SizeConvert.dp2px(getContext(),310);
			} else if ("Pixel 2 XL".equals(Build.MODEL)) {
				params.width = SizeConvert.dp2px(getContext(),300);
			} else {
				params.width = SizeConvert.dp2px(getContext(),288);
			}
			window.setAttributes(params);
		}
		// The timer ticks every 1000ms; e.g. counterTime 5000 gives ticks near 5000, 4000, ...
		// remaining, then onFinish.
		if (counterTime > 0 && countDownTimer == null) {
			countDownTimer = new CountDownTimer(counterTime, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // The second button text is used as a format pattern taking the remaining
                    // seconds; e.g. "Cancel (%ds)" with 4 seconds left shows "Cancel (4s)".
                    // Without that text nothing is updated and only onFinish ends the countdown.
                    if (!TextUtils.isEmpty(secondButton)) {
                        long showTime = millisUntilFinished / 1000;
                        // Integer division truncates, so a tick with 999ms left gives 0 and
                        // triggers the timeout path immediately.
                        if (showTime != 0) {
                            String text = String.format(secondButton, showTime);
                            secondBtn.setText(text);
                        } else {
                            onCounterDownFinish();
                        }
                    }
                }

                @Override
                public void onFinish() {
                    onCounterDownFinish();
                }
            };
			countDownTimer.start();
		}
	}

	/**
	 * The callback is told of the timeout before the dialog is dismissed.
	 */
	private void onCounterDownFinish()  {
        if (null != callback) {
            callback.onCountDownTimeOut();
        }
        dismissAllowingStateLoss();
    }

	/**
	 * Returns the string passed via setExtraData, letting a callback tell dialogs apart; null if
	 * none was set.
	 */
	public String getExtraData() {
		return extraData;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dropping the callback and cancelling the timer keeps ticks and clicks from reaching a
		// listener or views after the view is destroyed.
		callback = null;
		if (countDownTimer != null) {
		    countDownTimer.cancel();
		    countDownTimer = null;
        }
	}

	/**
	 * Receives the outcome; every method is called after the dialog has been told to dismiss,
	 * except the timeout, which is called just before.
	 */
	public interface OnDialogCallback {

		void onPrimaryButtonClicked(Button primaryBtn);

		void onSecondButtonClicked(Button secondBtn);

		void onCountDownTimeOut();
	}

	/**
	 * 链式构造Dialog的Builder类
	 */
	public static class Builder {
		/**
		 * Collects all settings under the keys below and becomes the dialog's arguments in
		 * build().
		 */
		private final Bundle mDataBundle = new Bundle();

		/**
		 * These keys must match the reads in onCreate; a renamed key silently falls back to that
		 * read's default.
		 */
		private static final String TITLE = "title";
		private static final String CONTENT = "content";
		private static final String CONTENT_SECOND = "content_second";
		private static final String PRIMARY_BUTTON = "primaryButton";
		private static final String SECOND_BUTTON = "secondButton";
		private static final String TAG = "tag";
		private static final String CONTENT_GRAVITY = "contentGravity";
		private static final String CONTENT_SPANNED = "contentSpanned";
		private static final String CONTENT_COLOR = "contentColor";
		private static final String FORBID_SCREEN_SHOT = "forbid_screen_shot";
		private static final String SURE_BUTTON_BG = "sureButtonBg";
		private static final String CANCEL_BUTTON_BG = "cancelButtonBg";
		private static final String TITLE_VISIBILITY = "titleVisibility";
		private static final String CLOSE_VISIBILITY = "closeVisibility";
		private static final String CONTENT_SECOND_VISIBILITY = "contentSecondVisibility";
		private static final String CONTENT_VISIBILITY = "contentVisibility";
		private static final String COUNTER_TIME = "counter_time";
		private static final String EXTRA_DATA = "extra_data";

		public Builder setSureButtonBg(int bg) {
			mDataBundle.putInt(SURE_BUTTON_BG, bg);
			return this;
		}

		public Builder setCancelButtonBg(int bg) {
			mDataBundle.putInt(CANCEL_BUTTON_BG, bg);
			return this;
		}

		/**
		 * Stores VISIBLE or GONE so onCreate can pass the int straight to setVisibility.
		 */
		public Builder setTitleVisibility(boolean titleVisibility) {
			mDataBundle.putInt(TITLE_VISIBILITY, titleVisibility ? View.VISIBLE : View.GONE);
			return this;
		}

		/**
		 * The boolean controls the close icon, shown only when true.
		 */
		public Builder setCloseVisibility(boolean bg) {
			mDataBundle.putInt(CLOSE_VISIBILITY, bg ? View.VISIBLE : View.GONE);
			return this;
		}

		public Builder setContentVisibility(boolean contentVisibility) {
			mDataBundle.putInt(CONTENT_VISIBILITY, contentVisibility ? View.VISIBLE : View.GONE);
			return this;
		}

		public Builder setContentSecondVisibility(boolean visibility) {
			mDataBundle.putInt(CONTENT_SECOND_VISIBILITY, visibility ? View.VISIBLE : View.GONE);
			return this;
		}

		public Builder setContentColor(int color) {
			mDataBundle.putInt(CONTENT_COLOR, color);
			return this;
		}

		public Builder setTitle(String title) {
			mDataBundle.putString(TITLE, title);
			return this;
		}

		/**
		 * Plain content is shown only when no spanned content was set.
		 */
		public Builder setContent(CharSequence content) {
			mDataBundle.putCharSequence(CONTENT, content);
			return this;
		}

		public Builder setContentSecond(CharSequence content) {
			mDataBundle.putCharSequence(CONTENT_SECOND, content);
			return this;
		}

		public Builder setPrimaryButton(String primaryButton) {
			mDataBundle.putString(PRIMARY_BUTTON, primaryButton);
			return this;
		}

		/**
		 * Takes Gravity flags for the content text, defaulting to centered horizontally.
		 */
		public Builder setContentGravity(int contentGravity) {
			mDataBundle.putInt(CONTENT_GRAVITY, contentGravity);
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

		public Builder setContentSpanned(Spanned spanned) {
			mDataBundle.putCharSequence(CONTENT_SPANNED, spanned);
			return this;
		}

		public Builder setForbidScreenShot(boolean forbidScreenShot) {
			mDataBundle.putBoolean(FORBID_SCREEN_SHOT, forbidScreenShot);
			return this;
		}

		/**
		 * Milliseconds; the dialog starts counting down in onStart when this is positive.
		 */
		public Builder setCounterTime(long counterTime) {
		    mDataBundle.putLong(COUNTER_TIME, counterTime);
		    return this;
        }

        public Builder setExtraData(String extData) {
		    mDataBundle.putString(EXTRA_DATA, extData);
		    return this;
        }

		/**
		 * Each call creates a new dialog; the callback must still be set on it separately before
		 * showing.
		 */
		public CounterDoubleButtonDialog build() {
			CounterDoubleButtonDialog dialog = new CounterDoubleButtonDialog();
			dialog.setArguments(mDataBundle);
			return dialog;
		}
	}
}
