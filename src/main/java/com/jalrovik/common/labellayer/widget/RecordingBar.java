/*
 * Shows a recording banner with a flashing icon and, when the local user started the recording, an
 * elapsed-time label. Callers drive it through setRecordingState: the idle state stops both
 * repeating tasks and resets the count, the acting state starts them, and the paused state halts
 * only the timer. The two Runnables reschedule themselves on the view's message queue and share
 * recordingDuration with the state handlers.
 */
package com.jalrovik.common.labellayer.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.jalrovik.base.uikit.toast.XYToast;
import com.jalrovik.base.uikit.utils.BaseUtils;
import com.jalrovik.base.uikit.utils.DeviceUtis;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.meetingkit.distribution.R;

import java.util.logging.Logger;

public class RecordingBar extends LinearLayout {

    private final String TAG = "RecordingBar";
    private final Logger logger = Logger.getLogger(TAG);
    private final CallMeetingViewModel meetingViewModel;
    /**
     * Last visibility requested through setVisible; it stays true even when waiting-room or drive
     * mode kept the view hidden.
     */
    private boolean isVisible;
    private ImageView imageFlash;
    private LinearLayout layoutRecordingBar;
    private TextView tvRecordTimer;
    private static final int FLASH_ICON_DELAYED = 500;
    private static final int TIMER_DELAYED = 1000;

    /**
     * Elapsed time in milliseconds; only stopRecording resets it, so a pause followed by another
     * acting state resumes from the stored value.
     */
    private long recordingDuration = 0;

    private boolean devicePad;


    /**
     * Adds one interval per tick and rewrites the label, so after three ticks formatDuration
     * receives 3000; it reposts itself until removeCallbacks cancels it.
     */
    private final Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            recordingDuration += TIMER_DELAYED;
            tvRecordTimer.setText(getResources().getString(R.string.xy_recording_text) + " " + BaseUtils.formatDuration(recordingDuration));
            tvRecordTimer.postDelayed(this, TIMER_DELAYED);
        }
    };

    /**
     * INVISIBLE rather than GONE keeps the icon's space, so the label does not shift while it
     * blinks every 500 ms.
     */
    private final Runnable flashingRunnable = new Runnable() {
        @Override
        public void run() {
            imageFlash.setVisibility(imageFlash.getVisibility() == VISIBLE ? INVISIBLE : VISIBLE);
            imageFlash.postDelayed(this, FLASH_ICON_DELAYED);
        }
    };

    public RecordingBar(Context context) {
        this(context, null);
    }

    /**
     * The context must be a FragmentActivity or the cast throws ClassCastException; the view model
     * is scoped to that activity.
     */
    public RecordingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        meetingViewModel = new ViewModelProvider((FragmentActivity) context).get(CallMeetingViewModel.class);
        devicePad = DeviceUtis.isTabletDevice(getContext());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    public void initView(){
        tvRecordTimer = findViewById(R.id.video_recording_timer);
        imageFlash = findViewById(R.id.video_recording_icon);
        layoutRecordingBar = findViewById(R.id.layout_recording);
        updataPadUI();
    }

    /**
     * Only showing is blocked in waiting-room or drive mode; hiding always goes through.
     */
    public void setVisible(boolean visible) {
        isVisible = visible;
        if (isVisible && (meetingViewModel.isWaitingRoom() || meetingViewModel.isDriveMode())) {
            // 等候室或驾驶模式下，不显示录制topbar
            return;
        }
        setVisibility( visible ? VISIBLE : GONE);
    }

    public boolean isVisible() {
        return isVisible;
    }


    /**
     * Both loops first fire one interval later, so callers set the label themselves right after
     * this call.
     */
    private void startRecording() {
        setVisible(true);
        tvRecordTimer.postDelayed(timerRunnable, TIMER_DELAYED);
        imageFlash.postDelayed(flashingRunnable, FLASH_ICON_DELAYED);
    }

    private void stopRecording() {
        tvRecordTimer.removeCallbacks(timerRunnable);
        imageFlash.removeCallbacks(flashingRunnable);
        recordingDuration = 0;
        setVisible(false);
    }

    private void showReason(String reason, String userName) {
        if (reason != null && !reason.equals("STATE:200") && !TextUtils.isEmpty(reason)) {
            XYToast.showToast(getContext(), reason, Toast.LENGTH_SHORT);
        }
    }

    /**
     * state must not be null, because a switch on a null String throws NullPointerException;
     * unlisted states are ignored.
     */
    public void setRecordingState(String state, String reason, String userName) {
        logger.info("setRecordingState reason " + reason + ",state: " + state + ",userName: " + userName);
        switch (state) {
            case "RECORDING_STATE_IDLE":
                stopRecording();
                showReason(reason, userName);
                break;
            case "RECORDING_STATE_ACTING":
                // 如果是自己操作的录制/直播，设置计时,如果是别人操作的录制/直播无计时，
                if (meetingViewModel.userSelfRecording()) {
                    // Clearing pending callbacks first keeps a repeated acting state from queuing
                    // a second copy of each loop, which would double the tick and blink rate.
                    tvRecordTimer.removeCallbacks(timerRunnable);
                    imageFlash.removeCallbacks(flashingRunnable);

                    startRecording();
                    // Shows the stored duration at once instead of waiting a second for the first
                    // tick.
                    tvRecordTimer.setText(getResources().getString(R.string.xy_recording_text) + " " + BaseUtils.formatDuration(recordingDuration));
                } else {
                    // For someone else's recording only the icon blinks and the label carries no
                    // time.
                    setVisible(true);
                    imageFlash.removeCallbacks(flashingRunnable);
                    imageFlash.postDelayed(flashingRunnable, FLASH_ICON_DELAYED);
                    tvRecordTimer.setText(getResources().getString(R.string.xy_recording_text));
                }
                break;
            case "RECORDING_STATE_PAUSED":
                // Stops counting but keeps recordingDuration and leaves the flashing loop running.
                tvRecordTimer.removeCallbacks(timerRunnable);
                tvRecordTimer.setText(getContext().getString(R.string.xy_str_recording_pausing));
                break;
        }
    }

    private void updataPadUI() {
    }
}
