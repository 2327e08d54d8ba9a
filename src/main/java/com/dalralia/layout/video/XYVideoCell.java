/*
 * A meeting video cell that adds two overlays on top of the base cell: a group of face views that
 * hides itself after a delay, and a dimmed tip shown when the participant is muted by a phone
 * call. showFaceView attaches the face group and posts a CheckTask on the handler; updateFaceView
 * swaps the faces and restarts that timer, and dismissFaceView detaches them. Touch gestures the
 * base cell reports to this cell as its own OnEventListener are forwarded to an
 * OnCellEventListener, with the cell passed as an XYVideoCell. Detaching from the window drops
 * every pending task and nulls the handler, so the later handler calls here all check for null
 * first.
 */
package com.dalralia.layout.video;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.dalralia.layout.api.MeetingLayoutCallback;
import com.dalralia.layout.video.widget.PhoneCallTipView;
import com.dalralia.layout.video.widget.face.FaceGroupView;
import com.dalralia.layout.widget.XYMeetingCell;
import com.jalrovik.base.uikit.utils.CollectionUtils;
import com.jalrovik.base.uikit.utils.SafeHandler;
import com.jalrovik.base.xyapp.view.FaceView;

import io.jalrovik.rtc.model.meeting.VideoInfo;

import java.util.List;
import java.util.logging.Logger;

public class XYVideoCell extends XYMeetingCell implements XYMeetingCell.OnEventListener {

    public static final String LOGGER_NAME = "XYVideoCell";
    private final Logger logger = Logger.getLogger(LOGGER_NAME);

    /**
     * Only carries the delayed CheckTask; it is null after the cell is detached from the window.
     */
    protected XYHandler handler;
    /**
     * Delay in milliseconds between the last show or update of faces and their automatic removal.
     */
    protected static final long CHECK_FACE_UPDATE_TIME_IN_MIS = 3000;

    protected FaceGroupView faceGroupView;
    /**
     * True only while faceGroupView is added as a child; it guards against adding the view twice
     * or removing a view that is not attached.
     */
    private boolean isFaceViewShow = false;
    /**
     * The most recently posted removal task, kept so that a later show, update or removal can
     * cancel it before it fires.
     */
    private CheckTask checkTask;
    protected PhoneCallTipView mPhoneCallTipView;
    private OnCellEventListener mVideoCellEventListener;

    //***************************************
    //S  layout
    //***************************************
    public XYVideoCell(Context context) {
        this(context, null);
    }

    public XYVideoCell(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XYVideoCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Flags are stored before init runs, and videoView is told whether the cell is local only
     * after init. The cell then registers itself as the base cell's gesture listener so it can
     * forward gestures.
     */
    public XYVideoCell(boolean isLocalVideoCell, Context context, OnCellEventListener cellEventListener,
                       MeetingLayoutCallback meetingLayoutCallback) {
        super(context);
        this.isLocalCell = isLocalVideoCell;
        this.meetingLayoutCallback = meetingLayoutCallback;
        if (meetingLayoutCallback != null) {
            this.enableExtraUserInfo = meetingLayoutCallback.enableExtraUserInfo();
        }
        init(context);
        videoView.updateIsLocal(isLocalCell);
        this.mVideoCellEventListener = cellEventListener;
        setCellEventListener(this);
    }

    /**
     * Same sequence as the constructor above; it also stores the UVC camera flag before init and
     * passes it to videoView afterwards.
     */
    public XYVideoCell(boolean isGoogleUVCCamera, boolean isLocalVideoCell, Context context, OnCellEventListener cellEventListener, MeetingLayoutCallback meetingLayoutCallback) {
        super(context);
        this.isLocalCell = isLocalVideoCell;
        this.meetingLayoutCallback = meetingLayoutCallback;
        if (meetingLayoutCallback != null) {
            this.enableExtraUserInfo = meetingLayoutCallback.enableExtraUserInfo();
        }
        this.isUvcCamera = isGoogleUVCCamera;
        init(context);
        videoView.updateIsLocal(isLocalCell);
        videoView.updateCamrea(isGoogleUVCCamera);
        this.mVideoCellEventListener = cellEventListener;
        setCellEventListener(this);
    }


    /**
     * The handler must exist before any face call that posts a task. The tip view is added here,
     * but the face group is only created and is added later by showFaceView.
     */
    protected void init(Context context) {
        super.init(context);
        handler = new XYHandler(this);
        initFaceView();
        initPhoneCallTipView();
        setAudioOnlyMode(callViewModel.isAudioOnlyMode());
    }

    private void initPhoneCallTipView() {
        mPhoneCallTipView = new PhoneCallTipView(getContext());
        addView(mPhoneCallTipView);
    }

    private void initFaceView() {
        faceGroupView = new FaceGroupView(getContext());
        faceGroupView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    //***************************************
    //S  face view logic
    //***************************************
    public boolean isFaceViewShows() {
        return isFaceViewShow;
    }

    /**
     * When the faces are not yet shown, any pending removal is cancelled first, so the task posted
     * here is the only one queued. Each successful show starts a new 3000 ms countdown to
     * dismissFaceView.
     */
    public void showFaceView(List<FaceView> faceList) {
        logger.info("showFaceView:" + faceList.size() + ",isFaceViewShow: " + isFaceViewShow);

        if (!isFaceViewShow && checkTask != null && null != handler) {
            handler.removeCallbacks(checkTask);
        }

        if (!isFaceViewShow) {
            faceGroupView.clear();
            faceGroupView.addFaceViews(faceList);
            addView(faceGroupView);
            isFaceViewShow = true;
            checkTask = new CheckTask();
            checkFaceViewUpdate(checkTask);
            invalidate();
        } else {
            logger.info("face group is already show!");
        }
    }

    /**
     * Cancels the timer and then detaches the faces. It does nothing beyond logging when no faces
     * are shown.
     */
    public void removeAllFaceView() {
        logger.info("removeAllFaceView:");

        if (checkTask != null && null != handler) {
            handler.removeCallbacks(checkTask);
        }
        dismissFaceView();
    }

    @Override
    public void setIsFloatWindowCell(boolean isFloatWindowCell) {
        super.setIsFloatWindowCell(isFloatWindowCell);
        if (cellStateView != null) {
            cellStateView.setFloatWindow(isFloatWindowCell);
        }
    }

    public void forceLayout(boolean enable) {
        if (cellStateView != null) {
            cellStateView.forceLayout(enable);
        }
    }

    /**
     * cellCount is kept because setFullScreen uses it to choose the audio state window type.
     */
    public void setVideoCellAndCurrentIndex(int videoCellCount, int currentCellIndex) {
        this.cellCount = videoCellCount;
        if (cellStateView != null) {
            cellStateView.setVideoCellAndCurrentIndex(videoCellCount, currentCellIndex);
        }
        audioStateView.setAudioCellCount(videoCellCount);
    }

    /**
     * handleMessage is empty, so this handler is used only to post and cancel Runnables.
     */
    private static final class XYHandler extends SafeHandler<XYVideoCell> {
        private XYHandler(XYVideoCell view) {
            super(view);
        }

        @Override
        public void handleMessage(XYVideoCell view, Message msg) {

        }
    }

    /**
     * Runs on the handler after the delay and checks the flag again, because the faces may already
     * have been removed.
     */
    final class CheckTask implements Runnable {
        @Override
        public void run() {
            logger.info("isFaceViewShow:" + isFaceViewShow);
            if (isFaceViewShow) {
                dismissFaceView();
            }
        }
    }

    private void checkFaceViewUpdate(CheckTask checkTask) {
        logger.info("checkFaceViewUpdate");
        // After the cell is detached the handler is null, and the task is silently not posted.
        if (handler != null) {
            handler.postDelayed(checkTask, CHECK_FACE_UPDATE_TIME_IN_MIS);
        }
    }

    /**
     * A non-empty list replaces the faces and restarts the 3000 ms countdown. A null or empty list
     * only clears the faces and posts no new task. Neither branch adds faceGroupView or changes
     * isFaceViewShow.
     */
    public void updateFaceView(List<FaceView> faceList) {
        logger.info("updateFaceView");

        if (checkTask != null && null != handler) {
            handler.removeCallbacks(checkTask);
        }

        if (CollectionUtils.isNotEmpty(faceList)) {
            faceGroupView.clear();
            faceGroupView.addFaceViews(faceList);
            checkTask = new CheckTask();
            checkFaceViewUpdate(checkTask);
        } else {
            faceGroupView.clear();
        }
        invalidate();
    }

    /**
     * Clearing happens after removeView, so a later showFaceView always starts from an empty
     * group.
     */
    public void dismissFaceView() {
        logger.info("dismissFaceView");
        if (isFaceViewShow) {
            removeView(faceGroupView);
            isFaceViewShow = false;
            faceGroupView.clear();
        } else {
            logger.info("face group is not show!!");
        }
    }

    @Override
    public void setVideoInfo(VideoInfo videoInfo) {
        super.setVideoInfo(videoInfo);
        // A null videoInfo leaves the tip's visibility as it was.
        if (videoInfo != null) {
            cellStateView.setContentOnlyMode(callViewModel.isContentOnlyMode());
            // The tip needs all three conditions: audio muted, videoState exactly
            // "MuteByPhoneCall", and a non-empty dataSourceID. bringToFront keeps it drawn above
            // the video and any face group.
            if (videoInfo.isAudioMute && "MuteByPhoneCall".equals(videoInfo.videoState) && !TextUtils.isEmpty(videoInfo.dataSourceID)) {
                mPhoneCallTipView.setVisibility(VISIBLE);
                mPhoneCallTipView.bringToFront();
            } else {
                mPhoneCallTipView.setVisibility(GONE);
            }
        }
    }

    @Override
    public void setFullScreen(boolean enable) {
        super.setFullScreen(enable);
        // The tip view only stores this flag and applies it on its next layout pass.
        mPhoneCallTipView.setFullScreenMode(enable);
        forceLayout(enable);
        if (cellStateView != null) {
            cellStateView.setLargeScreen(enable);
        }
        if (audioStateView != null) {
            // 2: full screen, 1: small cell beside content or whiteboard, 0: small cell
            audioStateView.setCellWindowType(!enable ? (isActiveSpeakPage && cellCount == 2 && callViewModel.isRecvingVideoContent() || whiteboardViewModel.isShareWhiteBoard())
                    ? 1 : 0 : 2);
        }
    }

    @Override
    public void childViewLayout(int l, int t, int r, int b) {
        super.childViewLayout(l, t, r, b);
        // Both overlays are sized to the whole cell in local coordinates. For example, l=100 and
        // r=500 give a width of 400 from x=0. The face group is laid out even when it is not
        // attached.
        this.faceGroupView.layout(0, 0, r - l, b - t);
        this.mPhoneCallTipView.layout(0, 0, r - l, b - t);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != handler) {
            // Passing null removes every pending Runnable and message, so a CheckTask cannot run
            // on a detached cell.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public void setPreviewMode(boolean preview) {
        if (cellStateView != null) {
            cellStateView.setVideoPreview(preview);
        }
    }

    @Override
    public void onLongPress(MotionEvent e, XYMeetingCell view) {
        if (mVideoCellEventListener != null) {
            mVideoCellEventListener.onLongPress(e, this);
        }
    }

    @Override
    public boolean onDoubleTap(MotionEvent e, XYMeetingCell view) {
        if (mVideoCellEventListener != null) {
            mVideoCellEventListener.onDoubleTap(e, this);
        }
        // Always returns false, whatever the forwarded listener returns.
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e, XYMeetingCell view) {
        if (mVideoCellEventListener != null) {
            mVideoCellEventListener.onSingleTapConfirmed(e, this);
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY, XYMeetingCell view) {
        if (mVideoCellEventListener != null) {
            mVideoCellEventListener.onScroll(e1, e2, distanceX, distanceY, this);
        }
        return false;
    }

    @Override
    public void destroy() {
        super.destroy();
        // Once the listener is null, gestures that arrive later are dropped.
        mVideoCellEventListener = null;
    }

    public interface OnCellEventListener {
        void onLongPress(MotionEvent e, XYVideoCell view);

        boolean onDoubleTap(MotionEvent e, XYVideoCell view);

        boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY, XYVideoCell view);

        boolean onSingleTapConfirmed(MotionEvent e, XYVideoCell view);
    }
}
