/*
 * Shows the floating window content that is added to a WindowManager with LayoutParams supplied by
 * the caller. It switches between a video cell and an audio panel according to
 * floatWindowParams.windowType. Touches on either child become window drags or a click callback,
 * and the video cell is redrawn at a fixed rate while video info is set. Audio energy, network and
 * profile-picture updates are matched against the remoteUri of the current VideoInfo, so they are
 * ignored until setSDKLayoutInfo supplies non-null info. While attached, the view forwards system
 * orientation changes to the RTC engine.
 */
package com.jalrovik.meetingkit.call.manager.floatwindow;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.log.L;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.Observer;

import com.dalralia.layout.video.XYVideoCell;
import com.jalrovik.base.uikit.sink.COLOR_ST_KEYS;
import com.jalrovik.base.uikit.sink.XYColorManager;
import com.jalrovik.base.uikit.view.vector.XYVectorDrawableCompat;
import com.jalrovik.base.xyapp.livedata.SystemScreenOrientationLiveData;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.XYRTCEngine;
import io.jalrovik.rtc.model.meeting.ParticipantAudioInfo;
import io.jalrovik.rtc.model.meeting.ReceiveRemoteNetwork;
import io.jalrovik.rtc.model.meeting.VideoInfo;

import java.util.List;

public class FloatCellView extends RelativeLayout {

    private static final String TAG = "FloatCellView";

    private int statusBarHeight = 0;
    private WindowManager mWindowManager = null;
    private FloatWindowParams floatWindowParams;
    private WindowManager.LayoutParams mWindowParams;

    private Drawable micMuteDrawable, micUnmuteDrawable;
    private TextView timeTv, holdView;
    private ImageView audioIcon;
    private XYVideoCell videoCell;
    private RelativeLayout floatRootRl, audioCellRl;
    private VideoInfo mVideoInfo;

    /**
     * The render delay is 1000 / 15 = 66 ms by integer division, which gives slightly over 15
     * redraws per second.
     */
    private static final int RENDER_FRAME_RATE = 15;

    /**
     * The runnable re-posts itself through requestVideoCellRender, forming a loop that stops only
     * when cancelVideoCellRender runs or videoCell is null.
     */
    private final Runnable renderRun = new Runnable() {
        @Override
        public void run() {
            if (videoCell != null) {
                videoCell.requestRender();
                requestVideoCellRender();
            }
        }
    };

    private boolean enableExtraUserInfo;

    private SystemScreenOrientationLiveData screenOrientationLiveData;

    public void requestVideoCellRender() {
        // Removing before posting keeps at most one pending run, so repeated calls restart the
        // delay instead of speeding up the loop.
        removeCallbacks(renderRun);
        postDelayed(renderRun, 1000 / RENDER_FRAME_RATE);
    }

    public void cancelVideoCellRender() {
        removeCallbacks(renderRun);
    }

    public FloatCellView(Context context) {
        super(context);
    }

    /**
     * The fields must be set before initData and initView because both read floatWindowParams; the
     * orientation live data is created here but observed only while the view is attached.
     */
    public FloatCellView(Context context, FloatWindowParams floatWindowParams, WindowManager.LayoutParams windowParams, boolean enableExtraUserInfo) {
        super(context, null);
        this.floatWindowParams = floatWindowParams;
        this.mWindowParams = windowParams;
        this.enableExtraUserInfo = enableExtraUserInfo;
        screenOrientationLiveData = new SystemScreenOrientationLiveData(getContext());
        initData();
        initView();
    }

    private void initData() {
        mWindowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // The status bar height is copied once, so later changes to floatWindowParams do not
        // affect the drag clamp.
        statusBarHeight = floatWindowParams.statusBarHeight;
    }

    //touch区分事件
    private float xDownInScreen;
    private float yDownInScreen;
    private float xInScreen;
    private float yInScreen;
    private float xInView;
    private float yInView;
    private boolean isMoving = false;

    /**
     * A gesture counts as a click when both axes stay within the touch slop, for example slop 8:
     * down (100,200) and now (105,206) is a click, while (100,212) is not.
     */
    private boolean isClickedEvent() {
        int scaledTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        return (Math.abs(xDownInScreen - xInScreen) <= scaledTouchSlop && Math.abs(yDownInScreen - yInScreen) <= scaledTouchSlop);
    }

    private void initView() {
        micMuteDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.xy_ic_float_audio_mute_red, getContext().getTheme());
        micUnmuteDrawable = XYVectorDrawableCompat.create(getResources(), R.drawable.xy_ic_float_audio_phone, getContext().getTheme());

        View rootView = LayoutInflater.from(getContext())
                .inflate(R.layout.xy_layout_call_video_float_window, this);
        floatRootRl = rootView.findViewById(R.id.float_root_view);
        videoCell = rootView.findViewById(R.id.float_cell_vc);
        videoCell.setIsFloatWindowCell(true);
        videoCell.setEnableExtraUserInfo(enableExtraUserInfo);
        videoCell.setProfileDisplayMode(1);
        audioCellRl = rootView.findViewById(R.id.float_audio_rl);
        audioIcon = rootView.findViewById(R.id.ic_audio_call_iv);
        timeTv = rootView.findViewById(R.id.call_time_tv);
        timeTv.setTextColor(XYColorManager.getInstance().getColorById(getContext(), COLOR_ST_KEYS.B1));
        holdView = rootView.findViewById(R.id.float_hold_text);
        videoCell.setOnTouchListener(floatTouchListener);
        audioCellRl.setOnTouchListener(floatTouchListener);

        ViewCompat.setElevation(floatRootRl, 12f);

        // The first layout follows whatever windowType the caller put in floatWindowParams.
        updateLayout(floatWindowParams.windowType);
    }

    public void updateLayout(int windowType) {
        // The type is written back into the shared params, so updateMicState, updateHoldState and
        // updateVideoState see it; any nonzero value shows the audio panel here, whereas those
        // methods test for exactly 1.
        floatWindowParams.windowType = windowType;
        // window type 0 is video mode, anything else is shown as audio mode
        if (floatWindowParams.windowType != 0) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(floatWindowParams.audioModeWindowWidth, floatWindowParams.audioModeWindowHeight);
            floatRootRl.setLayoutParams(lp);
            floatRootRl.setBackgroundResource(R.drawable.xy_bg_dialog);
            // The icon is refreshed from the stored mute state when switching to audio mode.
            updateMicState(floatWindowParams.isMute);
            videoCell.setVisibility(GONE);
            audioCellRl.setVisibility(VISIBLE);
        } else {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(floatWindowParams.videoModeWindowWidth, floatWindowParams.videoModeWindowHeight);
            floatRootRl.setLayoutParams(lp);
            floatRootRl.setBackgroundColor(Color.WHITE);
            audioCellRl.setVisibility(GONE);
            videoCell.setVisibility(VISIBLE);
        }
    }

    /**
     * The listener returns true for every event, consuming it, so click detection for both
     * children happens only through setClickCallback below.
     */
    private final OnTouchListener floatTouchListener = (v, event) -> {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // getX/getY record the finger offset inside the touched child, and raw coordinates
                // record the screen position used both for slop checks and for dragging.
                isMoving = false;
                xInView = event.getX();
                yInView = event.getY();
                xDownInScreen = event.getRawX();
                yDownInScreen = event.getRawY();
                xInScreen = xDownInScreen;
                yInScreen = yDownInScreen;
                break;
            case MotionEvent.ACTION_MOVE:
                xInScreen = event.getRawX();
                yInScreen = event.getRawY();
                // 手指移动的时候更新小悬浮窗的位置
                if (!isMoving) {
                    // Movement within the slop is not a drag; the event that first exceeds it only
                    // sets isMoving, and the window follows from the next MOVE onward.
                    isMoving = !isClickedEvent();
                } else {
                    updateViewPosition();
                }
                break;
            case MotionEvent.ACTION_UP:
                // 如果手指离开屏幕时，且不是拖动事件，则回调点击事件
                if (isClickedEvent()) {
                    // The click test compares the final position with the down position, so a drag
                    // that returns near its starting point still fires the click.
                    setClickCallback();
                }
                isMoving = false;
                break;
            default:
                break;
        }
        return true;
    };

    private void setClickCallback() {
        if (listener != null) {
            listener.onFloatViewClicked();
        }
    }

    private void updateViewPosition() {
        // The window's top-left is the screen position minus the offset inside the touched child,
        // so the finger stays on the same spot: raw (300,500) with offset (40,60) gives (260,440).
        int x = (int) (xInScreen - xInView);
        int y = (int) (yInScreen - yInView);
        // Only y is clamped, for example statusBarHeight 72 and y 30 gives 72; x is not limited.
        updateWindowXYPosition(x, y < statusBarHeight ? statusBarHeight : y);
    }

    /**
     * Writes into the LayoutParams object shared with the caller, then reapplies it to this view
     * through the WindowManager.
     */
    private synchronized void updateWindowXYPosition(int x, int y) {
        if (mWindowManager != null) {
            mWindowParams.x = x;
            mWindowParams.y = y;
            mWindowManager.updateViewLayout(this, mWindowParams);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    interface OnFloatWindowClickListener {
        void onFloatViewClicked();
    }

    private OnFloatWindowClickListener listener;

    public void setFloatWindowClickListener(OnFloatWindowClickListener listener) {
        this.listener = listener;
    }

    public void setSDKLayoutInfo(VideoInfo videoInfo) {
        // Null info stops the render loop and clears mVideoInfo, which turns the URI-filtered
        // update methods into no-ops.
        if (videoInfo == null || videoCell == null) {
            cancelVideoCellRender();
            mVideoInfo = null;
            L.i(TAG, "sdk layout info is null!");
            return;
        }
        mVideoInfo = videoInfo;
        videoCell.setVideoInfo(videoInfo);
        // Starts the render loop, or restarts it if it is already running.
        requestVideoCellRender();
    }

    public void setCallTime(String callTime) {
        if (timeTv == null) {
            L.e(TAG, "timeTv is null!");
            return;
        }
        // In hold mode the time text is not overwritten, so the hold string set by updateHoldState
        // stays visible.
        if (floatWindowParams.isHoldMode) {
            L.e(TAG, "mode is hold!");
            return;
        }
        timeTv.setText(callTime);
    }

    public void updateMicState(boolean muteAudio) {
        // The audio icon is used only for type 1; every other type shows the mute state on the
        // video cell instead.
        if (floatWindowParams.windowType == 1) {
            audioIcon.setImageDrawable(muteAudio ? micMuteDrawable : micUnmuteDrawable);
        } else {
            videoCell.setMuteAudio(muteAudio);
        }
    }

    public void updateHoldState(boolean isHold, boolean isMuteAudio) {
        // In audio mode the hold state is shown by the pause icon and the hold string in timeTv;
        // leaving hold restores the mic icon, but timeTv keeps the hold string until the next
        // setCallTime.
        if (floatWindowParams.windowType == 1) {
            holdView.setVisibility(GONE);
            if (isHold) {
                audioIcon.setImageResource(R.drawable.xy_ic_float_audio_pause);
                timeTv.setText(R.string.xy_string_float_audio_hold);
            } else {
                audioIcon.setImageDrawable(isMuteAudio ? micMuteDrawable : micUnmuteDrawable);
            }
        } else {
            holdView.setVisibility(isHold ? VISIBLE : GONE);
        }
    }

    public void updateVideoState(boolean isMuteVideo, String reason) {
        int windowType = floatWindowParams.windowType;
    }

    public void updateHoldText(String reason) {
        // Calling equals on the literal lets a null reason fall through to the default string;
        // "STATE:200" hides the view without changing its text.
        if ("SIG:720".equals(reason) || "CHARGE:725".equals(reason)) {
            holdView.setText(R.string.xy_dialog_waiting_room_float_reason1);
        } else if ("SIG:721".equals(reason)) {
            holdView.setText(R.string.xy_dialog_waiting_room_float_reason2);
        } else if ("STATE:200".equals(reason)) {
            holdView.setVisibility(GONE);
        } else {
            holdView.setText(R.string.xy_onhold_text_desc);
        }
    }

    public void setRemoteNetwork(ReceiveRemoteNetwork networkIndex) {
        if (mVideoInfo == null || videoCell == null) return;
        // networkIndex must be non-null, and only the entry whose call URI matches the current
        // VideoInfo is applied.
        ReceiveRemoteNetwork.Network network = networkIndex.findRemoteNetworkByCallUri(mVideoInfo.remoteUri);
        if (network != null) {
            videoCell.setRemoteNetwork(network);
        }
    }


    public void onParticipantAudioChanged(List<ParticipantAudioInfo> participantAudioInfoList) {
        if (mVideoInfo == null || videoCell == null) {
            return;
        }
        // The list must be non-null; the energy of every entry matching the current remote URI is
        // scaled by 100 before it is passed, whereas setLocalMicEnergy passes its level unscaled.
        for (ParticipantAudioInfo participantAudioInfo : participantAudioInfoList) {
            String participantCallUri = participantAudioInfo.callUri;
            if (TextUtils.isEmpty(participantCallUri) || !participantCallUri.equals(mVideoInfo.remoteUri)) {
                continue;
            }
            videoCell.updateEnergyAverage(participantAudioInfo.energy * 100);
        }
    }

    public void setLocalMicEnergy(String remoteUri, int audioLevelIndex) {
        if (mVideoInfo == null || videoCell == null) {
            return;
        }

        // remoteUri must be non-null because equals is called on it.
        if (remoteUri.equals(mVideoInfo.remoteUri)) {
            videoCell.updateEnergyAverage(audioLevelIndex);
        }
    }

    public void updateRemoteProfilePicture(String remoteUri, String path, String bgPath) {
        if (mVideoInfo == null || videoCell == null) {
            return;
        }
        if (remoteUri.equals(mVideoInfo.remoteUri)) {
            videoCell.updateRemoteProfilePicture(path, bgPath);
        }
    }

    // maps the system screen orientation to the engine's physical orientation
    private final Observer<Integer> screenOrientationObserver = orientation -> {
        // The observed values 1, 0 and 8 map to engine values 3, 0 and 2; any other value leaves
        // the engine's orientation unchanged.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            XYRTCEngine.getInstance().setPhysicalScreenOrientation(3);

        } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            XYRTCEngine.getInstance().setPhysicalScreenOrientation(0);

        } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            XYRTCEngine.getInstance().setPhysicalScreenOrientation(2);
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // observeForever has no lifecycle owner, so it must be paired with the removeObserver call
        // in onDetachedFromWindow.
        screenOrientationLiveData.observeForever(screenOrientationObserver);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelVideoCellRender();
        screenOrientationLiveData.removeObserver(screenOrientationObserver);
        // The listener is cleared on detach, so a view that is attached again needs
        // setFloatWindowClickListener called again.
        listener = null;
    }
}
