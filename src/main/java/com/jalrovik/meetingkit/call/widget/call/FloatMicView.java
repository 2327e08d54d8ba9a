/*
 * A floating microphone control for the call screen that shows mute, hand-up and hand-down state
 * and the live mic level. It has a portrait copy and a landscape copy of the same layout, and the
 * current orientation decides which one is drawn. The host must call setActivity,
 * setActionListener and setUiCallback before the first tap, because the touch handlers read the
 * view models, the listener and the callback without null checks. setActivity ties the
 * MenuBarViewModel mute and hand-state LiveData to setMuteState and setFloatHandState. Shared
 * flags choose which icon and tip is shown, and one Handler runs delayed runnables that dim the
 * icon, hide tips and re-enable the speak tip.
 */
package com.jalrovik.meetingkit.call.widget.call;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.log.L;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.jalrovik.base.uikit.sink.XYDrawable;
import com.jalrovik.base.uikit.toast.XYToast;
import com.jalrovik.base.uikit.utils.DeviceUtis;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.base.xyapp.utils.AnimationManager;
import com.jalrovik.base.xyapp.utils.PermissionUtils;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel.MenuBarViewModel;
import com.jalrovik.meetingkit.api.MeetingFactory;
import com.jalrovik.meetingkit.api.MeetingKitEngine;
import com.jalrovik.meetingkit.call.activity.UserActionListener;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.jalrovik.meetingkit.distribution.R;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * 底部展示静音状态和声音大小的View
 */
public class FloatMicView extends RelativeLayout {

    private static final String TAG = "FloatMicView";
    /**
     * Posts every delayed runnable in this view; it is cleared and set to null on detach, after
     * which changeFloatMicRunnable does nothing.
     */
    private FloatMicHandler mHandler;
    private ImageView imagePort, imageLandscape;
    private FloatAudioView audioLayoutPort, audioLayoutLandscape;
    private Context mContext;
    /**
     * One-shot gates: each tip is shown at most once until it is re-armed, by setMuteState when
     * muting or by setFloatHandState when the hand goes up.
     */
    private boolean isShowSpeakToast = true, isShowHandupToast = true;
    /**
     * The hand flags come from the hand-state observer, where at most one matches the incoming
     * string; isMute is also overwritten by setFloatMicIsVisible and setAudioMicState.
     */
    private boolean isMute, isHandup, isHanddown, isEndspeech;
    /**
     * Gate for showing tips: toastDelayRunnable sets it false after any state change or tap, and
     * speakRunnable sets it true again 10 seconds later.
     */
    private boolean isAvalibeSpeakTip;
    private TextView tvPort, tvLandscape, tvCenterMuteTip;
    private TextView tvSpeakTipPort, tvSpeakTipLandscape;
    private UserActionListener actionListener;
    private Drawable micDrawable, micWeakDrawable;
    private MenuBarViewModel menuBarViewModel;
    private CallMeetingViewModel callMeetingViewModel;
    private JalrovikMeetingActivity activity;
    /**
     * Logical visibility set by setFloatMicIsVisible; touches are ignored while it is false, and
     * it turns false before the hide animation finishes.
     */
    private boolean isVisible;
    private boolean userTouch;
    private Runnable speakRunnable = () -> isAvalibeSpeakTip = true;
    public UiCallback uiCallback;
    private RelativeLayout layoutPort, layoutLandscape;
    /**
     * Hides all three tip texts; posted 3000 ms after a tip may have been shown.
     */
    private Runnable floatToastRunnable = () -> {
        tvPort.setVisibility(GONE);
        tvLandscape.setVisibility(GONE);
        tvCenterMuteTip.setVisibility(GONE);
    };
    /**
     * Finishes a hide once its 500 ms animation has run, for every hide path except the unmoved
     * portrait slide.
     */
    private Runnable floatMicVisibleRunnable = () -> {
        clearAnimation();
        setVisibility(GONE);
    };
    /**
     * Switches the icon to its dimmed variant; rescheduled for 5000 ms after each interaction so
     * the icon fades only when idle.
     */
    private Runnable floatMicWeakRunnable = () -> setFloatAudioState(true);
    /**
     * Reused for every mute toggle; only key_audio_state is written to it.
     */
    private Bundle bundle;
    private MeetingKitEngine meetingEngine;
    private boolean isDevicePad;

    public FloatMicView(Context context) {
        super(context);
        initView(context);
    }

    public FloatMicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FloatMicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setUiCallback(UiCallback uiCallback) {
        this.uiCallback = uiCallback;
    }

    /**
     * Builds both orientation layouts once. updateLayout must run after findViewById because it
     * edits the tip views' layout params. activity and the view models stay null here until
     * setActivity is called.
     */
    private void initView(Context context) {
        mContext = context;
        meetingEngine = new MeetingFactory().get(context);
        mHandler = new FloatMicHandler(this);
        isDevicePad = DeviceUtis.isTabletDevice(getContext());
        bundle = new Bundle();
        micDrawable = XYDrawable.getMicFloatDrawable(context);
        micWeakDrawable = XYDrawable.getMicFloatWeakDrawable(context);
        View.inflate(context, R.layout.xy_layout_float_mic_state, this);
        layoutPort = findViewById(R.id.layout_audio_float_port);
        imagePort = findViewById(R.id.image_float_audio);
        tvPort = findViewById(R.id.tv_audio);
        audioLayoutPort = findViewById(R.id.audio_layout_port);
        layoutLandscape = findViewById(R.id.layout_audio_float_landscape);
        imageLandscape = findViewById(R.id.image_float_audio_landscape);
        tvLandscape = findViewById(R.id.tv_audio_landscape);
        audioLayoutLandscape = findViewById(R.id.audio_layout_landscape);
        tvCenterMuteTip = findViewById(R.id.tv_mute_center_tip);
        tvSpeakTipPort = findViewById(R.id.tv_tip_port);
        tvSpeakTipLandscape = findViewById(R.id.tv_tip_landscape);
        imagePort.setImageDrawable(micDrawable);
        imageLandscape.setImageDrawable(micDrawable);

        updatePadUI();
        updateLayout();

        // Always returns true, so this listener consumes every event. It forwards each event to
        // the FloatAudioView first, so that isDrag and isMove reflect this gesture before the tap
        // decision.
        audioLayoutPort.setOnTouchListener((v, event) -> {
            if (!isVisible) {
                return true;
            }
            audioLayoutPort.onTouchEvent(event);
            if (event.getAction() == MotionEvent.ACTION_UP && !audioLayoutPort.isDrag()) {
                // When the UI config asks for it and the network is down, a tap only shows a toast
                // and does not toggle anything.
                if (activity.meetingKitUiConfig.showNetErrorToastWhenClickToolBar && !callMeetingViewModel.isNetworkConnect()) {
                    XYToast.showToast(activity, R.string.xy_str_meeting_opt_deny_tip);
                    return true;
                }
                // With permission already held, the audio-start grant is recorded and the action
                // runs. Without it, the audio notice flag stays true for the whole permission
                // request and is cleared in the callback whether or not permission was granted.
                if (PermissionUtils.isAudioPermission((FragmentActivity) mContext)) {
                    if (!callMeetingViewModel.isAudioStartGranted()) {
                        callMeetingViewModel.audioStartGranted(true);
                    }
                    userAcitonFloatMicOperation();
                } else {
                    callMeetingViewModel.setAudioNotice(true);
                    PermissionUtils.requestAudio((FragmentActivity) mContext, (granted) -> {
                        if (granted) {
                            callMeetingViewModel.audioStartGranted(true);
                            userAcitonFloatMicOperation();
                        }
                        callMeetingViewModel.setAudioNotice(false);
                    }, uiCallback.forbidScreenShot());
                }
            }
            // A lift restarts the 5 second dim timer, and a press restores the full icon, so the
            // icon stays bright while the user touches it.
            if (event.getAction() == MotionEvent.ACTION_UP && !audioLayoutPort.isMove()) {
                changeFloatMicRunnable(floatMicWeakRunnable, 5000);
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                setFloatAudioState(false);
            }
            return true;
        });
        // Mirror of the portrait handler for the landscape layout, with the same network,
        // permission and tap rules.
        audioLayoutLandscape.setOnTouchListener((v, event) -> {
            if (!isVisible) {
                return true;
            }
            audioLayoutLandscape.onTouchEvent(event);
            if (event.getAction() == MotionEvent.ACTION_UP && !audioLayoutLandscape.isDrag()) {
                if (activity.meetingKitUiConfig.showNetErrorToastWhenClickToolBar && !callMeetingViewModel.isNetworkConnect()) {
                    XYToast.showToast(activity, R.string.xy_str_meeting_opt_deny_tip);
                    return true;
                }
                if (PermissionUtils.isAudioPermission((FragmentActivity) mContext)) {
                    if (!callMeetingViewModel.isAudioStartGranted()) {
                        callMeetingViewModel.audioStartGranted(true);
                    }
                    userAcitonFloatMicOperation();
                } else {
                    callMeetingViewModel.setAudioNotice(true);
                    PermissionUtils.requestAudio((FragmentActivity) mContext, (granted) -> {
                        if (granted) {
                            callMeetingViewModel.audioStartGranted(true);
                            userAcitonFloatMicOperation();
                        }
                        callMeetingViewModel.setAudioNotice(false);
                    }, uiCallback.forbidScreenShot());
                }
            }
            if (event.getAction() == MotionEvent.ACTION_UP && !audioLayoutLandscape.isMove()) {
                changeFloatMicRunnable(floatMicWeakRunnable, 5000);
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                setFloatAudioState(false);
            }
            return true;
        });
    }

    /**
     * Must run before any touch or mute update, since it supplies the view models and starts the
     * observers that drive the flags; observers are bound to the activity's lifecycle.
     */
    public void setActivity(JalrovikMeetingActivity activity) {
        this.activity = activity;
        menuBarViewModel = new ViewModelProvider(activity).get(MenuBarViewModel.class);
        callMeetingViewModel = new ViewModelProvider(activity).get(CallMeetingViewModel.class);
        menuBarViewModel.muteAudioStateLiveData().observe(activity, (mute) -> setMuteState(mute));
        // A state string other than the three known values clears all three hand flags.
        menuBarViewModel.handUpStateLiveData().observe(activity, (handUpState -> setFloatHandState("meeting_hand_up".equals(handUpState), "meeting_hand_down".equals(handUpState), "meeting_hand_end_speech".equals(handUpState))));
    }

    /**
     * While any hand flag is set, a tap sends action 33 with no bundle. Otherwise it sends action
     * 232 with key_audio_state set to the opposite of the current mute state; for example, muted
     * true puts false. Either way the speak tip is then held back for 10 seconds.
     */
    private void userAcitonFloatMicOperation() {
        if (isHandup || isHanddown || isEndspeech) {
            actionListener.onUserAction(UserActionListener.USER_ACTION_HANDUP, null);
        } else {
            bundle.putBoolean("key_audio_state", !menuBarViewModel.getMuteAudioState());
            actionListener.onUserAction(UserActionListener.AUDIO_COMMON_OPERATE, bundle);
        }
        toastDelayRunnable();
    }

    /**
     * After rotation, redraws the full icon in the layout for the new orientation and restarts the
     * dim timer. It also clears the moved flags, so the next show uses the slide animation instead
     * of the fade.
     */
    public void layoutByOrientation() {
        clearAnimation();
        setFloatAudioState(false);
        changeFloatMicRunnable(floatMicWeakRunnable, 5000);
        audioLayoutPort.setMove(false);
        audioLayoutLandscape.setMove(false);
    }

    /**
     * Removing before posting restarts the delay instead of queueing a second run: two calls 2 s
     * apart with 5000 ms fire once, 7 s after the first call.
     */
    private void changeFloatMicRunnable(Runnable runnable, int delayedTime) {
        if (mHandler != null) {
            mHandler.removeCallbacks(runnable);
            mHandler.postDelayed(runnable, delayedTime);
        }
    }

    /**
     * Any orientation other than landscape, including undefined, is treated as portrait.
     */
    private boolean isLandscape() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return true;
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return false;
        }
        return false;
    }

    /**
     * Ignored while the hand is up or down, or when the value has not changed, so repeated
     * LiveData emissions do not reset the tips. The speak toast is re-armed only when muting.
     */
    public void setMuteState(boolean mute) {
        L.i(TAG, "setMuteState, mute : " + mute);
        if (!isHandup && !isHanddown && isMute != mute) {
            isMute = mute;
            isHandup = false;
            isHanddown = false;
            isEndspeech = false;
            isShowSpeakToast = mute;
            toastDelayRunnable();
            // Only the layout for the current orientation is redrawn; the other one is updated on
            // the next setFloatAudioState call.
            if (isLandscape()) {
                imageLandscape.setImageDrawable(mute ? getResources().getDrawable(R.drawable.xy_icon_float_audio_mute)
                        : micDrawable);
                tvSpeakTipLandscape.setText("");
                tvSpeakTipLandscape.setVisibility(GONE);
            } else {
                imagePort.setImageDrawable(mute ? getResources().getDrawable(R.drawable.xy_icon_float_audio_mute)
                        : micDrawable);
                tvSpeakTipPort.setText("");
            }
            changeFloatMicRunnable(floatMicWeakRunnable, 5000);
        }
    }

    /**
     * Blocks tips now and re-allows them 10 seconds later; each call restarts that 10 second
     * window.
     */
    private void toastDelayRunnable() {
        isAvalibeSpeakTip = false;
        changeFloatMicRunnable(speakRunnable, 10000);
    }

    /**
     * The mute value is stored before the early return, so it updates even when the visibility is
     * unchanged.
     */
    public void setFloatMicIsVisible(boolean isVisible, boolean mute) {
        isMute = mute;
        if (this.isVisible == isVisible) {
            return;
        }
        this.isVisible = isVisible;
        Animation animationIn;
        // Showing draws the full icon. A control the user has moved fades in; an unmoved one
        // slides in.
        if (isVisible) {
            if (mHandler != null) {
                mHandler.removeCallbacks(floatMicVisibleRunnable);
            }
            setVisibility(VISIBLE);
            setFloatAudioState(false);
            if (isLandscape()) {
                if (audioLayoutLandscape.isMove()) {
                    animationIn = AnimationManager.showAlphaAnimation();
                    setAnimation(animationIn);
                } else {
                    animationIn = AnimationUtils.makeInAnimation(mContext, false);
                    setAnimation(animationIn);
                }
            } else {
                if (audioLayoutPort.isMove()) {
                    animationIn = AnimationManager.showAlphaAnimation();
                    setAnimation(animationIn);
                } else {
                    animationIn = AnimationManager.moveToViewLocation();
                    setAnimation(animationIn);
                }
            }
            // When shown while muted, the speak tip is held back for 10 seconds.
            if (mute) {
                toastDelayRunnable();
            }
            changeFloatMicRunnable(floatMicWeakRunnable, 5000);
        } else {
            // Hiding disables tips at once. The final GONE comes from floatMicVisibleRunnable
            // after 500 ms, except in the unmoved portrait case, where the slide's end listener
            // applies it.
            isAvalibeSpeakTip = false;
            if (isLandscape()) {
                if (audioLayoutLandscape.isMove()) {
                    animationIn = AnimationManager.hideAlphaAnimation();
                    setAnimation(animationIn);
                } else {
                    animationIn = AnimationUtils.makeOutAnimation(mContext, true);
                    animationIn.setDuration(500);
                    setAnimation(animationIn);
                }
                changeFloatMicRunnable(floatMicVisibleRunnable, 500);
            } else {
                if (audioLayoutPort.isMove()) {
                    animationIn = AnimationManager.hideAlphaAnimation();
                    setAnimation(animationIn);
                    changeFloatMicRunnable(floatMicVisibleRunnable, 500);
                } else {
                    animationIn = AnimationManager.moveToViewBottom();
                    setAnimation(animationIn);
                    animationIn.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Rechecks visibility because the view may have been shown again
                            // before the slide ended; in that case it is left visible.
                            if (!FloatMicView.this.isVisible) {
                                clearAnimation();
                                setVisibility(GONE);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                }
            }
        }
    }

    /**
     * Applies the hand flags unconditionally, unlike setMuteState. It re-arms the hand-up toast
     * only for hand up, then redraws the full icon, which may also schedule the hand-up tip.
     */
    public void setFloatHandState(boolean ishandup, boolean ishanddown, boolean endspeech) {
        L.i(TAG, "setFloatHandState isHandup: " + isHandup + ",handdown: " + ishanddown + ",endspeech: " + endspeech);
        isHandup = ishandup;
        isHanddown = ishanddown;
        isEndspeech = endspeech;
        isShowHandupToast = ishandup;
        toastDelayRunnable();
        setFloatAudioState(false);
        changeFloatMicRunnable(floatMicWeakRunnable, 5000);
    }

    /**
     * When unmuted, value becomes the icon drawable's level. When muted, a value above 6500 while
     * tips are allowed shows one tip for 3 seconds. For example, muted with value 7000,
     * isAvalibeSpeakTip true and no hand flags leads to micMuteToast, and floatToastRunnable hides
     * the tip 3 s later.
     */
    public void setAudioMicState(int value, boolean mute) {
        isMute = mute;
        if (!mute) {
            // While the hand is up or down the icon shows a hand image, so the level is not
            // applied.
            if (isHandup || isHanddown) {
                return;
            }
            if (isLandscape()) {
                // Drawable.setLevel works within 0 to 10000, so the caller's value is expected to
                // be on that scale.
                imageLandscape.getDrawable().setLevel(value);
            } else {
                imagePort.getDrawable().setLevel(value);
            }
        } else if (value > 6500 && isAvalibeSpeakTip) {
            if (isLandscape()) {
                // Hand up shows the hand-up tip; hand down or end speech shows no tip here.
                if (isHandup || isHanddown || isEndspeech) {
                    if (isHandup) {
                        handupToast(audioLayoutLandscape, tvLandscape);
                    } else {
                        tvLandscape.setVisibility(GONE);
                    }
                } else {
                    micMuteToast(audioLayoutLandscape, tvLandscape);
                }
                // Hides the other orientation's tip so only one can be on screen.
                tvPort.setVisibility(GONE);
            } else {
                if (isHandup || isHanddown || isEndspeech) {
                    if (isHandup) {
                        handupToast(audioLayoutPort, tvPort);
                    } else {
                        tvPort.setVisibility(GONE);
                    }
                } else {
                    micMuteToast(audioLayoutPort, tvPort);
                }
                tvLandscape.setVisibility(GONE);
            }
            changeFloatMicRunnable(floatToastRunnable, 3000);
        }
    }

    /**
     * Shows the open-mic tip once per arming. A moved control uses the centered tip, because the
     * side tip is placed for the default position.
     */
    private void micMuteToast(FloatAudioView floatMicImage, TextView tvToast) {
        if (isShowSpeakToast) {
            isShowSpeakToast = false;
            if (floatMicImage.isMove()) {
                tvCenterMuteTip.setVisibility(VISIBLE);
                tvCenterMuteTip.setText(mContext.getString(R.string.xy_str_open_mic_speak));
            } else {
                tvToast.setText(mContext.getString(R.string.xy_str_open_mic_speak));
                tvToast.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Same pattern as micMuteToast, with its own one-shot flag and the hand-up text.
     */
    private void handupToast(FloatAudioView floatMicImage, TextView tvToast) {
        if (isShowHandupToast) {
            isShowHandupToast = false;
            if (floatMicImage.isMove()) {
                tvCenterMuteTip.setVisibility(VISIBLE);
                tvCenterMuteTip.setText(mContext.getString(R.string.xy_str_mute_host_handup));
            } else {
                tvToast.setVisibility(VISIBLE);
                tvToast.setText(mContext.getString(R.string.xy_str_mute_host_handup));
            }
        }
    }

    /**
     * Shows only the layout for the current orientation. The icon is chosen by priority: hand up,
     * then hand down, then mute state. isWeak picks the dimmed icons and 50% white text. End
     * speech alone falls through to the mic icons.
     */
    private void setFloatAudioState(boolean isWeak) {
        if (isLandscape()) {
            layoutLandscape.setVisibility(VISIBLE);
            layoutPort.setVisibility(GONE);
            if (isHandup) {
                imageLandscape.setImageDrawable(isWeak ? getResources().getDrawable(R.drawable.xy_icon_handup_weak) : getResources().getDrawable(R.drawable.xy_icon_handup));
                tvSpeakTipLandscape.setTextColor(getResources().getColor(isWeak ? R.color.xy_white_50 : android.R.color.white));
                tvSpeakTipLandscape.setText(mContext.getString(R.string.xy_call_button_text_handup));
                tvSpeakTipLandscape.setVisibility(VISIBLE);
            } else if (isHanddown) {
                imageLandscape.setImageDrawable(isWeak ? getResources().getDrawable(R.drawable.xy_icon_handdown_weak) : getResources().getDrawable(R.drawable.xy_icon_handdown));
                tvSpeakTipLandscape.setTextColor(getResources().getColor(isWeak ? R.color.xy_white_50 : android.R.color.white));
                tvSpeakTipLandscape.setText(mContext.getString(R.string.xy_call_button_text_handdown));
                tvSpeakTipLandscape.setVisibility(VISIBLE);
            } else {
                tvSpeakTipLandscape.setText("");
                tvSpeakTipLandscape.setVisibility(GONE);
                if (isWeak) {
                    imageLandscape.setImageDrawable(isMute ? getResources().getDrawable(R.drawable.xy_icon_float_mic_mute_weak) : micWeakDrawable);
                } else {
                    imageLandscape.setImageDrawable(isMute ? getResources().getDrawable(R.drawable.xy_icon_float_audio_mute) : micDrawable);
                }
            }
        } else {
            layoutLandscape.setVisibility(GONE);
            layoutPort.setVisibility(VISIBLE);
            if (isHandup) {
                imagePort.setImageDrawable(isWeak ? getResources().getDrawable(R.drawable.xy_icon_handup_weak) : getResources().getDrawable(R.drawable.xy_icon_handup));
                tvSpeakTipPort.setTextColor(getResources().getColor(isWeak ? R.color.xy_white_50 : android.R.color.white));
                tvSpeakTipPort.setText(mContext.getString(R.string.xy_call_button_text_handup));
            } else if (isHanddown) {
                imagePort.setImageDrawable(isWeak ? getResources().getDrawable(R.drawable.xy_icon_handdown_weak) : getResources().getDrawable(R.drawable.xy_icon_handdown));
                tvSpeakTipPort.setTextColor(getResources().getColor(isWeak ? R.color.xy_white_50 : android.R.color.white));
                tvSpeakTipPort.setText(mContext.getString(R.string.xy_call_button_text_handdown));
            } else {
                tvSpeakTipPort.setText("");
                if (isWeak) {
                    imagePort.setImageDrawable(isMute ? getResources().getDrawable(R.drawable.xy_icon_float_mic_mute_weak) : micWeakDrawable);
                } else {
                    imagePort.setImageDrawable(isMute ? getResources().getDrawable(R.drawable.xy_icon_float_audio_mute) : micDrawable);
                }
            }
        }
        // While the hand is up and the view is visible, the hand-up tip may be shown if tips are
        // allowed, and a 3 second hide is always scheduled.
        if (isHandup && isVisible) {
            if (isLandscape()) {
                tvPort.setVisibility(GONE);
                if (isAvalibeSpeakTip) {
                    handupToast(audioLayoutLandscape, tvLandscape);
                }
            } else {
                tvLandscape.setVisibility(GONE);
                if (isAvalibeSpeakTip) {
                    handupToast(audioLayoutPort, tvPort);
                }
            }
            changeFloatMicRunnable(floatToastRunnable, 3000);
        }
    }

    /**
     * For English, removes the tip's left margin. This runs once from initView, so only the
     * orientation in effect at creation is adjusted. The cast requires the tip's parent in the
     * layout to be a LinearLayout.
     */
    private void updateLayout() {
        String language = Locale.getDefault().getLanguage();
        if (!TextUtils.isEmpty(language) && language.equals("en")) {
            if (isLandscape()) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvSpeakTipLandscape.getLayoutParams();
                layoutParams.leftMargin = SizeConvert.dp2px(0);
                tvSpeakTipLandscape.setLayoutParams(layoutParams);
            } else {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvSpeakTipPort.getLayoutParams();
                layoutParams.leftMargin = SizeConvert.dp2px(0);
                tvSpeakTipPort.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Clears the hand flags without redrawing or touching the toast gates; the mic icon appears on
     * the next setFloatAudioState call.
     */
    public void resetConfMuteDisable() {
        isHandup = false;
        isHanddown = false;
        isEndspeech = false;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setActionListener(UserActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Cancels every pending runnable and drops the handler. Because initView does not run again,
     * timers do not restart if the view is attached again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (actionListener != null) {
            actionListener = null;
        }
    }

    /**
     * Holds the view weakly and adds no message handling; this view uses it only to post and
     * remove runnables.
     */
    private static class FloatMicHandler extends Handler {
        private WeakReference<FloatMicView> floatMicWeakReference;

        FloatMicHandler(FloatMicView floatMicView) {
            floatMicWeakReference = new WeakReference<>(floatMicView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    private void updatePadUI() {
    }

    /**
     * Supplies the forbidScreenShot value that is passed to the audio permission request.
     */
    public interface UiCallback {

        boolean forbidScreenShot();
    }


}
