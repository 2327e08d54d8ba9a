/*
 * Shows a lock overlay during the in-meeting lock screen, with icons that mirror the audio and
 * video mute states. It must be inflated from a layout, because onFinishInflate obtains the notice
 * layer engine and binds the child images, and the setters assume that has already run. Tapping
 * the lock icon hides the overlay and reports the unlock through the engine's callback. All
 * visibility changes go through setVisible, which fades the view in or out and finishes hiding
 * when the fade-out ends.
 */
package com.jalrovik.common.noticelayer.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalrovik.base.uikit.utils.OnSingleClickListener;
import com.jalrovik.base.uikit.view.vector.XYVectorDrawableCompat;
import com.jalrovik.common.noticelayer.api.NoticeLayerEngine;
import com.jalrovik.common.noticelayer.api.NoticeLayerFactory;
import com.jalrovik.meetingkit.distribution.R;

/**
 * 配合内部锁屏功能，在锁屏状态下统一 会控的状态显示
 */
public class LockScreenStateView extends ConstraintLayout {

    private ImageView lockImage;
    private ImageView audioImage;
    private ImageView videoImage;
    /**
     * Obtained per context in onFinishInflate and used only to reach the callback when the lock
     * icon is tapped.
     */
    private NoticeLayerEngine noticeLayerEngine;

    /**
     * Fade durations in milliseconds: 150 to fade in, 300 to fade out.
     */
    public static final int ANIMATION_DURATION_SHOW = 150;
    public static final int ANIMATION_DURATION_HIDE = 300;

    private AlphaAnimation mAlphShowaAnimation;
    private AlphaAnimation mAlphHideAnimation;
    /**
     * Tracks logical visibility apart from the view's own visibility. It starts false, so a first
     * call to setVisible(false) does nothing.
     */
    private boolean isVisible;

    public LockScreenStateView(Context context) {
        super(context);
    }

    public LockScreenStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The engine is fetched before initView because the lock click listener dereferences it.
        noticeLayerEngine = new NoticeLayerFactory().get(getContext());
        initView();
    }

    private void initView() {
        lockImage = findViewById(R.id.lock_screen_image);

        XYVectorDrawableCompat drawable = XYVectorDrawableCompat.create(getResources(), R.drawable.xy_ic_calltoolbar_lock, getContext().getTheme());
        lockImage.setImageDrawable(drawable);

        audioImage = findViewById(R.id.audio_image);
        videoImage = findViewById(R.id.vedio_image);

        lockImage.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                //解锁
                setVisible(false);
                // The overlay is hidden first and the callback is notified after, so it is already
                // going away when the callback reacts.
                noticeLayerEngine.getNoticeLayerCallback().onLockScreenAction();
            }
        });
        initAnimations();
    }

    private void initAnimations() {
        mAlphShowaAnimation = new AlphaAnimation(0, 1);
        mAlphShowaAnimation.setDuration(ANIMATION_DURATION_SHOW);
        mAlphHideAnimation = new AlphaAnimation(1, 0);
        mAlphHideAnimation.setDuration(ANIMATION_DURATION_HIDE);
        // Fill-after holds alpha at 0 once the fade-out ends, instead of snapping back to opaque
        // before the listener clears it.
        mAlphHideAnimation.setFillEnabled(true);
        mAlphHideAnimation.setFillAfter(true);
        mAlphHideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Rechecks the flag because setVisible(true) may have run during the 300 ms fade.
                // In that case the view stays shown.
                if (!isVisible) {
                    // Drops the held zero alpha so a later show starts from the show animation
                    // rather than staying transparent.
                    clearAnimation();
                    setVisibility(GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void setMuteAudio(boolean mute) {
        audioImage.setImageResource(mute ? R.drawable.xy_lock_audio_mute : R.drawable.xy_lock_audio_unmute);
    }

    public void setMuteVideo(boolean mute) {
        videoImage.setImageResource(mute ? R.drawable.xy_lock_video_mute : R.drawable.xy_lock_video_unmute);
    }

    /**
     * Gives the same result as calling setMuteAudio and setMuteVideo one after the other.
     */
    public void updateMuteState(boolean isAudioMute, boolean isVideoMute) {
        audioImage.setImageResource(isAudioMute ? R.drawable.xy_lock_audio_mute : R.drawable.xy_lock_audio_unmute);
        videoImage.setImageResource(isVideoMute ? R.drawable.xy_lock_video_mute : R.drawable.xy_lock_video_unmute);
    }


    public void setVisible(boolean visible) {
        // Repeated calls with the same value return early, so the animation is not restarted.
        if (isVisible == visible) {
            return;
        }
        isVisible = visible;
        // When hiding, the view stays visible so the fade-out can play, and the fade-out listener
        // sets it to GONE once the animation ends.
        if (visible) {
            setVisibility(VISIBLE);
        }

        startAnimation(visible ? mAlphShowaAnimation : mAlphHideAnimation);
    }

    public boolean isVisible() {
        return isVisible;
    }
}
