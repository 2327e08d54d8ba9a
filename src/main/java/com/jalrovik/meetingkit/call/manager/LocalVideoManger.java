/*
 * Shows the local camera preview in an XYVideoCell added to a caller-supplied parent and keeps it
 * redrawn. A runnable repeatedly re-posts itself on a handler about every 66 ms. startLocalVideo
 * must run first: it sets userInfo, which buildLocalVideoInfo reads, and creates videoCell, which
 * the mute setters and startRender use without a null check. release ends the redraw loop by
 * clearing the handler and drops the activity.
 */
package com.jalrovik.meetingkit.call.manager;

import android.os.Message;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.dalralia.layout.video.XYVideoCell;
import com.jalrovik.base.uikit.utils.SafeHandler;
import com.jalrovik.base.xyapp.camera.CameraPreviewManager;
import com.jalrovik.base.xyapp.data.XYUserInfo;

import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.model.meeting.VideoInfo;

import java.util.logging.Logger;

public class LocalVideoManger {

    private XYVideoCell videoCell;

    private final String LOGGER_NAME = LocalVideoManger.class.getSimpleName();

    private final Logger logger = Logger.getLogger(LOGGER_NAME);

    private XYUserInfo userInfo;

    private AppCompatActivity activity;

    private LocalVideoHandler handler;

    /**
     * Handles no messages; it serves only as the queue on which renderRunnable is posted.
     */
    private static class LocalVideoHandler extends SafeHandler<LocalVideoManger>{

        public LocalVideoHandler(LocalVideoManger ref) {
            super(ref);
        }

        @Override
        public void handleMessage(LocalVideoManger ref, Message msg) {

        }
    }
    public LocalVideoManger(AppCompatActivity attachActivity) {
        this.activity = attachActivity;
        handler  = new LocalVideoHandler(this);

    }

    public void startLocalVideo(ViewGroup parent, boolean videoMuted, boolean audioMuted, XYUserInfo user) {
        userInfo = user;
        videoCell = new XYVideoCell(false, true,activity,null,null);
        videoCell.setId(99);
        videoCell.setPreviewMode(true);
        videoCell.bringToFront();
        // Must come after userInfo is assigned above, because buildLocalVideoInfo dereferences it.
        videoCell.setVideoInfo(buildLocalVideoInfo(videoMuted, audioMuted));
        parent.addView(videoCell);
        startRender();
        // The camera preview runs only when video is not muted.
        CameraPreviewManager.getCameraManager().setPreviewEnabled(!videoMuted);
    }

    public void setVideoMuteState(boolean muted) {
        videoCell.setMuteVideo(muted, "MuteByUser");
    }

    public void setAudioMuteState(boolean muted) {
        videoCell.setMuteAudio(muted);
    }

    public void startRender() {
        videoCell.onResume();
        requestRender();
    }


    /**
     * Each run draws a frame and schedules the next, forming a loop that continues until release
     * nulls the handler.
     */
    protected Runnable renderRunnable = ()->{
      videoCell.requestRender();
      requestRender();
    };

    // re-render the local preview at about 15 fps
    private void requestRender(){
        if(handler != null){
            // Removing before posting keeps at most one pending run, so repeated startRender calls
            // do not start parallel loops.
            handler.removeCallbacks(renderRunnable);
            // 1000/15 is integer division, giving a 66 ms delay, about 15 frames per second.
            handler.postDelayed(renderRunnable, 1000/15);
        }
    }

    public VideoInfo buildLocalVideoInfo(boolean videoMuted, boolean audioMuted) {
        VideoInfo info = new VideoInfo();
        info.videoState = "SDKVideoState_Received";
        info.dataSourceID = XYRTCEngineEx.getInstance().getLocalVideoStreamId();
        info.remoteName = userInfo.displayName;
        info.remoteNumber = userInfo.cellPhone;
        info.remoteAvatar = null;
        info.remoteType = "SOFT";
        info.remoteUri = userInfo.callUri;
        // The ID is the call URI with "#0" appended; for example, a callUri of "abc" gives
        // "abc#0".
        info.remoteID = userInfo.callUri + "#0";
        info.isVideoMute = videoMuted;
        info.isAudioMute = audioMuted;
        return info;
    }

    /**
     * Disables the camera preview and pauses the cell; the redraw loop keeps posting until
     * release.
     */
    public void pauseLocalVideo() {
        CameraPreviewManager.getCameraManager().setPreviewEnabled(false);
        if (null != videoCell) {
            videoCell.onPause();
        }
    }

    /**
     * The cell is only detached from its parent; the reference is kept, so the setters still reach
     * it.
     */
    public void stopLocalVideo() {
        if (null == videoCell) {
            return;
        }
        if (videoCell.getParent() != null) {
            ((ViewGroup) videoCell.getParent()).removeView(videoCell);
        }
    }

    public void release(){
        if(handler != null){
            // A null token removes every pending callback and message, including renderRunnable.
            // Nulling the handler makes requestRender a no-op, so a run already executing cannot
            // reschedule itself.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        this.activity = null;
    }


}
