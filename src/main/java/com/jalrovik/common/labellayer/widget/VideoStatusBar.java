/*
 * A LinearLayout banner that shows a prompt icon and a message for a degraded video status, and
 * hides itself when the status returns to normal. After inflation, onFinishInflate looks up the
 * child views and builds the fade animations, so updateVideoStatus must not be called before that.
 * updateVideoStatus maps an int status to text and an icon, then shows or hides the bar through
 * setVisible. setVisible keeps its own flag, mVisible, apart from the view's visibility, and the
 * hide animation's listener reads that flag.
 */
package com.jalrovik.common.labellayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrovik.base.uikit.utils.DeviceUtis;
import com.jalrovik.meetingkit.distribution.R;

public class VideoStatusBar extends LinearLayout {

    private TextView mVideoStatusText;
    private ImageView mVideoStatusIcon;

    /**
     * Show fades alpha from 0 to 1 over 150 ms. Hide fades from 1 to 0 over 300 ms.
     */
    private AlphaAnimation mAlphShowaAnimation = null;
    private AlphaAnimation mAlphHideAnimation = null;

    /**
     * Logical shown/hidden state, changed only by setVisible; the hide listener checks it before
     * collapsing the view.
     */
    private boolean mVisible = false;

    private boolean isDevicePad = false;

    private int currentVideoStatus = 0;

    public VideoStatusBar(Context context) {
        super(context);
    }

    public VideoStatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        isDevicePad = DeviceUtis.isTabletDevice(getContext());
        mVideoStatusText = (TextView) findViewById(R.id.video_status_text);
        mVideoStatusIcon = (ImageView) findViewById(R.id.video_status_icon);

        initAnimations();
        updatePadUI();

    }

    private void initAnimations() {
        mAlphShowaAnimation = new AlphaAnimation(0.0f, 1.0f);
        mAlphShowaAnimation.setDuration(150);

        mAlphHideAnimation = new AlphaAnimation(1.0f, 0.0f);
        mAlphHideAnimation.setDuration(300);
        // Fill-after keeps the view at alpha 0 once the fade ends instead of snapping back to full
        // opacity.
        mAlphHideAnimation.setFillEnabled(true);
        mAlphHideAnimation.setFillAfter(true);
        mAlphHideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // If setVisible(true) was called while the fade ran, mVisible is true again and
                // the bar is left showing.
                if (!isVisible()) {
                    clearAnimation();
                    setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean on) {
        // Repeated calls with the current value return here, so an already running animation is
        // not restarted.
        if (mVisible == on) {
            return;
        }

        mVisible = on;
        if (mVisible) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }

        startAnimation(on ? mAlphShowaAnimation : mAlphHideAnimation);

    }

    public void updateVideoStatus(int status) {
        // Status 0 hides the bar; every other value, including unknown ones, shows it.
        if (status == VideoStatus.VIDEO_STATUS_NORMAL.getStatus()) {
            if (isVisible()) {
                setVisible(false);
            }
        } else {
            // The prompt icon is set first on every non-normal update, so a later status replaces
            // the error icon that a disconnect puts in place.
            mVideoStatusIcon.setImageResource(R.drawable.xy_icon_video_status_prompt);
            // Statuses 4 and 5 share the same network-error text. An unmatched value such as 7
            // keeps the previous text but still shows the bar with the prompt icon.
            if (status == VideoStatus.VIDEO_STATUS_LOW_AS_LOCAL_BW.getStatus()) {
                mVideoStatusText.setText(R.string.xy_video_status_as_low_local_bw);
            } else if (status == VideoStatus.VIDEO_STATUS_LOW_AS_LOCAL_HARDWARE.getStatus()) {
                mVideoStatusText.setText(R.string.xy_video_status_as_low_local_hardware);
            } else if (status == VideoStatus.VIDEO_STATUS_LOW_AS_REMOTE.getStatus()) {
                mVideoStatusText.setText(R.string.xy_video_status_as_low_local_remote);
            } else if (status == VideoStatus.VIDEO_STATUS_NETWORK_ERROR.getStatus()) {
                mVideoStatusText.setText(R.string.xy_video_status_network_error);
            } else if (status == VideoStatus.VIDEO_STATUS_LOCAL_WIFI_ISSUE.getStatus()) {
                mVideoStatusText.setText(R.string.xy_video_status_network_error);
            } else if (status == VideoStatus.VIDEO_DISCONNECT.getStatus()) {
                mVideoStatusText.setText(R.string.xy_str_verify_tip_6);
                mVideoStatusIcon.setImageResource(R.drawable.xy_ic_label_net_error);
            }

            if (!isVisible()) {
                setVisible(true);
            }
        }
        // Recorded for every status, including unmatched ones, and returned by
        // getCurrentVideoStatus.
        currentVideoStatus = status;
    }

    public int getCurrentVideoStatus() {
        return currentVideoStatus;
    }

    private void updatePadUI() {
    }

    /**
     * Each constant's int is the value callers pass to updateVideoStatus; comparisons go through
     * getStatus.
     */
    public enum VideoStatus {
        VIDEO_STATUS_NORMAL(0),
        VIDEO_STATUS_LOW_AS_LOCAL_BW(1),
        VIDEO_STATUS_LOW_AS_LOCAL_HARDWARE(2),
        VIDEO_STATUS_LOW_AS_REMOTE(3),
        VIDEO_STATUS_NETWORK_ERROR(4),
        VIDEO_STATUS_LOCAL_WIFI_ISSUE(5),
        VIDEO_DISCONNECT(6);

        private int status;

        private VideoStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }
}
