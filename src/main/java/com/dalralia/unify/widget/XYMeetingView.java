/*
 * Keeps one XYVideoCell child for each VideoInfo in the current list and orders the cells to match
 * that list. Each new list reuses cells that have the same remoteID, drops cells with no match,
 * adds cells for new entries, re-sorts, and schedules a delayed re-layout. Every layout pass
 * publishes the group size, treats the first cell as the fullscreen cell, and hands placement to
 * the subclass's portrait or landscape method. It then reports content, PiP, fullscreen and
 * annotation state through MeetingLayoutCallback. Cell gestures arrive through
 * OnCellEventListener, and dragging a small cell records its bounds in cachedPosition.
 * setViewModel and setMeetingLayoutCallback must run before the first layout, because onLayout
 * uses them directly.
 */
package com.dalralia.unify.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.dalralia.layout.api.MeetingLayoutCallback;
import com.jalrovik.base.uikit.utils.StringUtils;
import com.dalralia.layout.model.CachedLayoutPosition;
import com.dalralia.layout.video.XYVideoCell;
import com.dalralia.layout.widget.XYMeetingCell;
import com.dalralia.unify.callback.VideoCellCallback;
import com.dalralia.unify.viewmodel.XYLayoutViewModel;
import com.jalrovik.base.uikit.utils.BaseUtils;
import com.jalrovik.base.uikit.utils.CollectionUtils;
import com.jalrovik.base.xyapp.data.CallMeetingParam;
import com.jalrovik.base.xyapp.view.FaceView;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel.MenuBarViewModel;
import com.jalrovik.base.xyapp.viewmodel.ShareContentViewModel;
import com.jalrovik.base.xyapp.viewmodel.WhiteboardViewModel;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.model.meeting.ParticipantAudioInfo;
import io.jalrovik.rtc.model.meeting.ReceiveRemoteNetwork;
import io.jalrovik.rtc.model.meeting.VideoInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

/**
 * xy meeting view, include speaker mode and gallery mode presenting
 */
public abstract class XYMeetingView extends ViewGroup implements XYVideoCell.OnCellEventListener {
    //delay before a requested re-layout runs
    protected static final long DEALY_LAYOUT = 300;
    private static final String LOGGER_NAME = "XYMeetingView";
    /**
     * setLoggerName replaces this after inflation, giving each subclass its own logger name.
     */
    protected Logger logger = Logger.getLogger(LOGGER_NAME);
    //xyCells to Present
    protected List<XYVideoCell> mVideoCells;
    //current full screen cell
    protected XYVideoCell fullVideoCell;
    protected CallMeetingViewModel callMeetingViewModel;
    protected XYLayoutViewModel mXYLayoutViewModel;
    protected ShareContentViewModel shareContentViewModel;
    protected WhiteboardViewModel whiteboardViewModel;
    /**
     * The list passed to setRemoteVideoInfos, held by reference. Its order decides the cell order,
     * and findUpdateVideoCell matches cells against it.
     */
    protected List<VideoInfo> mVideoInfos;
    /**
     * Set from the configuration in setViewModel and later by setLandscape. onLayout takes the
     * portrait path only when this is false and the view is not wider than it is tall.
     */
    protected boolean landscape;
    /**
     * Holds the bounds of the last dragged cell. resetLayoutPosition sets it back to all zeros.
     */
    protected CachedLayoutPosition cachedPosition;
    /**
     * The remoteID of the last fullscreen content cell reported, so onContentChanged fires once
     * per change of presenter.
     */
    protected String lastContentPid;
    /**
     * setLandscape skips its reset and re-layout while this is false.
     */
    protected boolean attachedToWindow;
    protected int currentPosition;
    protected MenuBarViewModel menuBarViewModel;
    protected MeetingLayoutCallback meetingLayoutCallback;
    protected VideoCellCallback mVideoCellCallback;
    /**
     * Dragging in onScroll is allowed only while this is true.
     */
    protected boolean activeSpeakerMode;
    /**
     * The dataSourceID of the current fullscreen cell. When it changes, previousXyVideoCell is
     * cleared so the next fullscreen report is not suppressed.
     */
    private String fullScreenVideoSourceId;
    /**
     * The last cell sent through onFullScreenChanged, used to suppress repeated reports of the
     * same cell.
     */
    private XYVideoCell previousXyVideoCell;
    int index = 0;

    public XYMeetingView(Context context) {
        super(context);
    }

    public XYMeetingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XYMeetingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Tracks attachment so setLandscape can skip layout work while the view is off screen.
     */
    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachedToWindow = true;
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attachedToWindow = false;
    }

    /**
     * All five view models are used later without null checks, so pass non-null instances.
     * landscape starts from the current device orientation.
     */
    public void setViewModel(CallMeetingViewModel callMeetingViewModel,
                             XYLayoutViewModel xyLayoutViewModel,
                             MenuBarViewModel menuBarViewModel,
                             ShareContentViewModel shareContentViewModel,
                             WhiteboardViewModel whiteboardViewModel) {
        this.callMeetingViewModel = callMeetingViewModel;
        this.mXYLayoutViewModel = xyLayoutViewModel;
        this.menuBarViewModel = menuBarViewModel;
        this.shareContentViewModel = shareContentViewModel;
        this.whiteboardViewModel = whiteboardViewModel;
        this.landscape = !isPortrait();
    }

    public void setMeetingLayoutCallback(MeetingLayoutCallback meetingLayoutCallback) {
        this.meetingLayoutCallback = meetingLayoutCallback;
    }

    public void setVideoCellCallback(VideoCellCallback videoCellCallback) {
        this.mVideoCellCallback = videoCellCallback;
    }

    /**
     * The cell list and cachedPosition are created here, so the methods that iterate mVideoCells
     * expect the view to be inflated first.
     */
    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        setLoggerName();
        cachedPosition = new CachedLayoutPosition(0, 0, 0, 0);
        // Copy-on-write iteration works on a snapshot, so loops over the cells are not broken when
        // setRemoteVideoInfos or releaseResource change the list during or after iteration.
        mVideoCells = new CopyOnWriteArrayList<>();
        setBackgroundResource(R.color.xy_call_color_video_cell_group);
        // A tap on the empty background reports onCellGroupClicked(null), except while a
        // whiteboard is being shared.
        setOnClickListener(v -> {
            if (null != meetingLayoutCallback && !whiteboardViewModel.isShareWhiteBoard()) {
                meetingLayoutCallback.onCellGroupClicked(null);
            }
        });
    }

    /**
     * Both checks run in turn. For an instance of either subclass the logger becomes
     * "XYSpeakerView-XYMeetingView" or "XYGalleryView-XYMeetingView".
     */
    private void setLoggerName() {
        if (this instanceof XYSpeakerView) {
            logger = Logger.getLogger("XYSpeakerView-" + LOGGER_NAME);
        }
        if (this instanceof XYGalleryView) {
            logger = Logger.getLogger("XYGalleryView-" + LOGGER_NAME);
        }
    }

    public int getVideoCellCount() {
        if (mVideoCells != null) {
            return mVideoCells.size();
        }
        return 0;
    }

    /**
     * Called from onLayout after fullVideoCell has been set to the first cell. Implementations
     * place every child for a landscape layout.
     */
    protected abstract void onLayoutLandScape();

    protected abstract void onLayoutPortrait();

    /**
     * The size is published only when it differs from the stored one, so repeated passes at the
     * same size do not call onLayoutSize again. With no cells, nothing else happens.
     */
    @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        logger.info("onLayout width: " + width + ",height: " + height);
        if (callMeetingViewModel.getScreenLayoutWidth() != width ||
                callMeetingViewModel.getScreenLayoutHeight() != height) {
            callMeetingViewModel.setScreenLayoutWidth(width);
            callMeetingViewModel.setScreenLayoutHeight(height);
            meetingLayoutCallback.onLayoutSize(width, height);
        }

        if (mVideoCells == null || mVideoCells.size() == 0) {
            return;
        }

        // Index 0 is the fullscreen cell because orderSortVideoCell puts the cell for the first
        // entry of mVideoInfos first.
        fullVideoCell = mVideoCells.get(0);
        if (fullVideoCell != null && fullVideoCell.getVideoInfo() != null) {
            if (!StringUtils.equals(fullScreenVideoSourceId, fullVideoCell.getVideoInfo().dataSourceID)) {
                previousXyVideoCell = null;
                fullScreenVideoSourceId = fullVideoCell.getVideoInfo().dataSourceID;
            }
        }

        VideoInfo videoInfo = fullVideoCell.getVideoInfo();
        // Example: if landscape is false but the view measures 1920x1080, width is greater than
        // height, so the landscape path runs.
        if (!landscape && getWidth() <= getHeight()) {
            onLayoutPortrait();
        } else {
            onLayoutLandScape();
        }
        // Non-content fullscreen cells store an empty uid, which clears any content uid kept in
        // the view model.
        String contentUid = videoInfo.isContent ? videoInfo.remoteID : "";
        mXYLayoutViewModel.setFullScreenContentUid(contentUid);
        if (fullVideoCell != null && videoInfo.isContent) {
            // The content size is forwarded only once the stream is in the received state. While
            // it is still requesting, the size is not reported.
            if ("SDKVideoState_Received".equals(videoInfo.videoState) && meetingLayoutCallback != null) {
                meetingLayoutCallback.updateContentSize(videoInfo.videoWidth, videoInfo.videoHeight,
                        videoInfo.oriWidth, videoInfo.oriHeight);
            }
            String currentPid = videoInfo.remoteID;
            // The first time content appears, lastContentPid is null, so onContentChanged(null,
            // pid) is sent.
            if (!StringUtils.equals(currentPid, lastContentPid)) {
                if (meetingLayoutCallback != null) {
                    meetingLayoutCallback.onContentChanged(lastContentPid, currentPid);
                }
                lastContentPid = currentPid;
            }
        }

        if (meetingLayoutCallback != null) {
            // PiP counts as showing only in landscape, when the view model says so, and with at
            // least two cells. A single cell never reports PiP.
            boolean pipShowing =
                    landscape && mXYLayoutViewModel.isShowingPip() && mVideoCells.size() > 1;
            meetingLayoutCallback.onPipShowing(pipShowing);
        }

        final int position = mXYLayoutViewModel.getPosition();
        // Outside audio-only mode this is true when content is locked (multi-content layout) or
        // the view is on position 1 (other layouts), or when a uid is locked for this position. In
        // audio-only mode it is true only while video content is being received.
        boolean checkAnnotationFullScreen = (!callMeetingViewModel.isAudioOnlyMode() && ((
                callMeetingViewModel.isMutilContentLayout() ?
                        shareContentViewModel.isLockContent() :
                        position == 1) || !TextUtils.isEmpty(mXYLayoutViewModel.getLockedUid(position))) ||
                (callMeetingViewModel.isAudioOnlyMode() && callMeetingViewModel.isRecvingVideoContent()));
        if (meetingLayoutCallback != null) {
            // A non-null cell is reported only when it is a different cell or its VideoInfo
            // differs by sampleVideoInfo. A null is reported on every pass.
            XYVideoCell currentFullScreenCell = checkAnnotationFullScreen ? fullVideoCell : null;
            if (currentFullScreenCell != null) {
                if (previousXyVideoCell == null || previousXyVideoCell != currentFullScreenCell ||
                        !sampleVideoInfo(currentFullScreenCell.getVideoInfo(),
                                previousXyVideoCell.getVideoInfo())) {
                    meetingLayoutCallback.onFullScreenChanged(currentFullScreenCell);
                    previousXyVideoCell = currentFullScreenCell;
                }
            } else {
                meetingLayoutCallback.onFullScreenChanged(currentFullScreenCell);
                previousXyVideoCell = currentFullScreenCell;
            }
        }

        // The annotation layer gets this group's full bounds only on position 1 while content is
        // received and no local image or screen share is running. It is enabled when conference
        // annotation management is off and the fullscreen info allows annotation.
        if (meetingLayoutCallback != null && position == 1 && callMeetingViewModel.isRecvingVideoContent()
                && !shareContentViewModel.isSharingImages() && !shareContentViewModel.isSharingScreen()) {
            meetingLayoutCallback.layoutAnnotationView(left, top, right, bottom);
            meetingLayoutCallback.enableAnnotation(
                    !callMeetingViewModel.annotationConfMgmt() && fullVideoCell.getVideoInfo().isAnnotationEnable);
        }
    }

    /**
     * Compares field by field. Each position field must be non-null on the current info for the
     * infos to count as equal, so a null position makes onLayout send onFullScreenChanged again.
     */
    private boolean sampleVideoInfo(VideoInfo currentFullScreeninfo, VideoInfo previousFullScreenInfo) {
        return currentFullScreeninfo.isVideoMute == previousFullScreenInfo.isVideoMute
                && currentFullScreeninfo.isAudioMute == previousFullScreenInfo.isAudioMute
                && StringUtils.equals(currentFullScreeninfo.remoteID, previousFullScreenInfo.remoteID)
                && StringUtils.equals(currentFullScreeninfo.videoState, previousFullScreenInfo.videoState)
                && currentFullScreeninfo.isContent == previousFullScreenInfo.isContent
                && currentFullScreeninfo.isActiveSpeaker == previousFullScreenInfo.isActiveSpeaker
                && currentFullScreeninfo.isAnnotationEnable == previousFullScreenInfo.isAnnotationEnable
                && StringUtils.equals(currentFullScreeninfo.remoteAvatar, previousFullScreenInfo.remoteAvatar)
                && StringUtils.equals(currentFullScreeninfo.dataSourceID, previousFullScreenInfo.dataSourceID)
                && currentFullScreeninfo.renderWnd == previousFullScreenInfo.renderWnd
                && currentFullScreeninfo.videoPortraitPosition != null
                && currentFullScreeninfo.videoPortraitPosition.equals(previousFullScreenInfo.videoPortraitPosition)
                && currentFullScreeninfo.videoLandscapePosition != null
                && currentFullScreeninfo.videoLandscapePosition.equals(previousFullScreenInfo.videoLandscapePosition)
                && currentFullScreeninfo.audioPortraitPosition != null
                && currentFullScreeninfo.audioPortraitPosition.equals(previousFullScreenInfo.audioPortraitPosition)
                && currentFullScreeninfo.audioLandscapePosition != null
                && currentFullScreeninfo.audioLandscapePosition.equals(previousFullScreenInfo.audioLandscapePosition)
                && currentFullScreeninfo.dataSourceID != null
                && currentFullScreeninfo.dataSourceID.equals(previousFullScreenInfo.dataSourceID);
    }

    public void setRemoteVideoInfos(List<VideoInfo> remoteVideoInfos) {
        // A single entry with an empty remoteUri on position 1 is filled in place as the local
        // user. The loop runs once because of the break.
        if (remoteVideoInfos != null && remoteVideoInfos.size() == 1
                && mXYLayoutViewModel.getPosition() == 1
                && TextUtils.isEmpty(remoteVideoInfos.get(0).remoteUri)) {
            //update local video state info
            for (VideoInfo videoInfo : remoteVideoInfos) {
                this.buildUpdateLocalVideoInfo(videoInfo);
                break;
            }
        }

        // Stored before matching, since findUpdateVideoCell reads mVideoInfos.
        this.mVideoInfos = remoteVideoInfos;
        if (mVideoCells != null && mVideoCells.size() > 0) {
            //remove cells without a matching video info
            List<XYVideoCell> removeVideoCells = new ArrayList<>();
            // Cells are matched by remoteID. Matched cells take the new info, and unmatched cells
            // are destroyed, removed as children and then from the list in one removeAll.
            for (XYVideoCell videoCell : mVideoCells) {
                //update video cell
                if (!findUpdateVideoCell(videoCell)) {
                    videoCell.destroy();
                    removeView(videoCell);
                    removeVideoCells.add(videoCell);
                }
            }
            if (removeVideoCells.size() > 0) {
                mVideoCells.removeAll(removeVideoCells);
            }
        }
        //add cell view
        for (VideoInfo videoInfo : remoteVideoInfos) {
            //find new add videoInfo
            if (!findFromVideoCellList(videoInfo)) {
                XYVideoCell clickCell = createVideoCell(videoInfo);
                mVideoCells.add(clickCell);
            }
        }
        //sort these videoinfos,order by videoInfos
        orderSortVideoCell(mVideoInfos, mVideoCells);
        // Debounced, so several list updates in a row cause a single layout.
        requestRefreshLayout();
    }

    /**
     * Cancels any pending run before posting a new one. Three calls within 100 ms therefore
     * produce one requestLayout, 300 ms after the last call.
     */
    private void requestRefreshLayout() {
        removeCallbacks(mLayoutRunnabler);
        postDelayed(mLayoutRunnabler, DEALY_LAYOUT);
    }

    protected Runnable mLayoutRunnabler = new Runnable() {
        @Override public void run() {
            requestLayout();
        }
    };

    /**
     * Takes the first info with the same remoteID. For the local user the info is rebuilt, so
     * name, mute state and stream id come from the view models.
     */
    private boolean findUpdateVideoCell(XYVideoCell view) {
        if (mVideoInfos != null && mVideoInfos.size() > 0) {
            for (VideoInfo videoInfo : mVideoInfos) {
                if (view.getVideoInfo() != null &&
                        StringUtils.equals(view.getVideoInfo().remoteID, videoInfo.remoteID)) {
                    if (videoInfo.remoteUri.equals(callMeetingViewModel.getLocalCallUri())) {
                        videoInfo = buildUpdateLocalVideoInfo(videoInfo);
                    }
                    view.setVideoInfo(videoInfo);
                    return true;
                }
            }
        }
        return false;
    }

    private boolean findFromVideoCellList(VideoInfo videoInfo) {
        if (mVideoCells != null && mVideoCells.size() > 0) {
            for (XYVideoCell videoCell : mVideoCells) {
                if (StringUtils.equals(videoInfo.remoteID, videoCell.getVideoInfo().remoteID)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The local flag goes to the cell's constructor, and the local user's info is rebuilt before
     * the cell receives it. addView appends the cell as the last child.
     */
    private XYVideoCell createVideoCell(VideoInfo videoInfo) {
        logger.info("createRemoteCell, remoteVidoeInfo : " + videoInfo);
        boolean localUser =
                StringUtils.equals(videoInfo.remoteUri, callMeetingViewModel.getLocalCallUri());
        if (localUser) {
            videoInfo = buildUpdateLocalVideoInfo(videoInfo);
        }
        XYVideoCell localXyMeetingCell =
                new XYVideoCell(localUser, getContext(), this, meetingLayoutCallback);
        localXyMeetingCell.setVideoInfo(videoInfo);
        localXyMeetingCell.bringToFront();
        addView(localXyMeetingCell);
        return localXyMeetingCell;
    }

    /**
     * A fresh local info is always built as the fallback. The matching entry from mVideoInfos
     * replaces it when one exists.
     */
    public VideoInfo getLocalVideoInfo() {
        VideoInfo videoInfo = buildUpdateLocalVideoInfo(null);
        if (mVideoInfos != null && mVideoInfos.size() != 0) {
            for (VideoInfo info : mVideoInfos) {
                if (StringUtils.equals(info.remoteUri, callMeetingViewModel.getLocalCallUri())) {
                    videoInfo = info;
                    break;
                }
            }
        }
        return videoInfo;
    }

    /**
     * Changes the passed info in place and returns that same object, or creates one when given
     * null. remoteID is the local call uri plus "#0", so uri "abc" becomes "abc#0".
     */
    public VideoInfo buildUpdateLocalVideoInfo(VideoInfo videoInfo) {
        if (videoInfo == null) {
            videoInfo = new VideoInfo();
        }
        boolean joined =
                !callMeetingViewModel.isVideoPreview() && callMeetingViewModel.isAudioOnlyMode();
        videoInfo.videoState = joined ? "SDKVideoState_AudioOnly" : "SDKVideoState_Received";
        videoInfo.dataSourceID = XYRTCEngineEx.getInstance().getLocalVideoStreamId();

        // The view model's display name wins when not empty. Otherwise the stored user info's
        // displayName is used.
        videoInfo.remoteName = !TextUtils.isEmpty(callMeetingViewModel.getDisplayUserName()) ?
                callMeetingViewModel.getDisplayUserName() :
                mXYLayoutViewModel.getUserInfo().displayName;
        videoInfo.remoteNumber = mXYLayoutViewModel.getUserInfo().cellPhone;
        videoInfo.remoteAvatar = mXYLayoutViewModel.getUserInfo().avatar;
        videoInfo.remoteType = "SOFT";
        videoInfo.remoteUri = callMeetingViewModel.getLocalCallUri();
        videoInfo.remoteID =
                callMeetingViewModel.getLocalCallUri().concat("#").concat(String.valueOf(0));
        CallMeetingParam callMeetingParam = callMeetingViewModel.getCallMeetingParam();
        // During preview, isVideoMute keeps whatever the info already held. Outside preview, the
        // call parameter takes priority over the menu bar state.
        if (!callMeetingViewModel.isVideoPreview()) {
            videoInfo.isVideoMute =
                    callMeetingParam != null ? callMeetingParam.isVideoMute() : menuBarViewModel.getMuteVideoState();
            // The reason is written only when muted. An earlier reason is left in place when
            // unmuted.
            if (videoInfo.isVideoMute) {
                videoInfo.videoMuteReason = "MuteByUser";
            }
        }
        videoInfo.isAudioMute =
                callMeetingParam != null ? callMeetingParam.isAudioMute() : menuBarViewModel.getMuteAudioState();
        // When the user info has no avatar, the callback is asked for one keyed by the local uri.
        if (TextUtils.isEmpty(videoInfo.remoteAvatar)) {
            videoInfo.remoteAvatar = meetingLayoutCallback.getRemoteAvatar(videoInfo.remoteUri);
        }
        videoInfo.extUserId = BaseUtils.getExternalUserId(videoInfo.remoteNumber);
        return videoInfo;
    }

    /**
     * Maps list index i to size - i, and leaves missing cells at -1, then puts larger values
     * first. Example with 3 cells: indexes 0 and 2 map to 3 and 1, so index 0 sorts first and
     * cells not in the list sort last. indexOf relies on VideoInfo.equals, and cells updated in
     * this pass hold the very instances from the list.
     */
    private void orderSortVideoCell(List<VideoInfo> mInfos, List<XYVideoCell> cells) {
        cells.sort((xycell1, xycell2) -> {
            int index1 = mInfos.indexOf(xycell1.getVideoInfo());
            int index2 = mInfos.indexOf(xycell2.getVideoInfo());
            index1 = (index1 != -1 ? cells.size() - index1 : index1);
            index2 = (index2 != -1 ? cells.size() - index2 : index2);
            return index2 - index1;
        });
    }

    /**
     * The flag is always stored. The reset, face view removal and re-layout happen only while
     * attached.
     */
    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
        if (!attachedToWindow) {
            return;
        }
        resetLayoutPosition();
        removeFaceView();
        requestRefreshLayout();
    }

    public void removeFaceView() {
        if (this.fullVideoCell != null) {
            this.fullVideoCell.removeAllFaceView();
        }
    }

    public void setSpeakerMode(boolean activeSpeakerMode) {
        this.activeSpeakerMode = activeSpeakerMode;
    }
    //****************videoCell callback*******************

    //long press on the fullscreen cell resets dragged and zoomed cells
    @Override public void onLongPress(MotionEvent e, XYVideoCell videoCell) {
        if (videoCell.isFullScreen()) {
            resetLayoutPosition();
        }
        if (mVideoCellCallback != null) {
            mVideoCellCallback.onLongPress(e, videoCell);
        }
    }

    /**
     * Returns false so the event is not consumed here.
     */
    @Override public boolean onDoubleTap(MotionEvent e, XYVideoCell videoCell) {
        if (mVideoCellCallback != null) {
            mVideoCellCallback.onDoubleTap(e, videoCell);
        }
        return false;
    }

    @Override public boolean onSingleTapConfirmed(MotionEvent e, XYVideoCell videoCell) {
        if (mVideoCellCallback != null) {
            mVideoCellCallback.onSingleTapConfirmed(e, videoCell);
        }
        return false;
    }

    /**
     * Drags only a non-fullscreen cell. It requires active speaker mode outside a multi-content
     * layout, with video, received content or a whiteboard present, and either landscape or
     * exactly two cells.
     */
    @Override public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                      float distanceY, XYVideoCell mCurrentXYvideoCell) {
        if (!mCurrentXYvideoCell.isFullScreen() && !callMeetingViewModel.isMutilContentLayout() &&
                activeSpeakerMode &&
                (!callMeetingViewModel.isAudioOnlyMode() || callMeetingViewModel.isRecvingVideoContent() ||
                        whiteboardViewModel.isShareWhiteBoard()) &&
                (landscape || mVideoCells.size() == 2)) {
            int l = mCurrentXYvideoCell.getLeft() + (int) distanceX;
            int t = mCurrentXYvideoCell.getTop() + (int) distanceY;
            int r = mCurrentXYvideoCell.getRight() + (int) distanceX;
            int b = mCurrentXYvideoCell.getBottom() + (int) distanceY;
            // Clamps the cell inside the group while keeping its size. Example: a 200-wide cell in
            // a 1000-wide group with l = -30 becomes 0..200, and with r = 1050 it becomes
            // 800..1000.
            if (l < 0) {
                l = 0;
                r = mCurrentXYvideoCell.getWidth();
            }
            if (r > getWidth()) {
                r = getWidth();
                l = r - mCurrentXYvideoCell.getWidth();
            }
            if (t < 0) {
                t = 0;
                b = mCurrentXYvideoCell.getHeight();
            }
            if (b > getHeight()) {
                b = getHeight();
                t = b - mCurrentXYvideoCell.getHeight();
            }
            mCurrentXYvideoCell.setDraged(true);
            cachedPosition.setVals(l, t, r, b);
            mCurrentXYvideoCell.updateXYcellLayout(l, t, r, b);

            mCurrentXYvideoCell.setDragLeft(l);
            mCurrentXYvideoCell.setDragTop(t);
            // Turns off page swiping so the drag is not read as a page change.
            mXYLayoutViewModel.setViewPage2Enable(false);
        }
        return false;
    }

    /**
     * Clears drag offsets and content zoom on every cell, zeros cachedPosition and schedules a
     * layout.
     */
    public void resetLayoutPosition() {
        for (XYVideoCell videoCell : mVideoCells) {
            if (videoCell.isDraged()) {
                videoCell.setDraged(false);
                videoCell.setDragLeft(0);
                videoCell.setDragTop(0);
            }
            if (videoCell.isScaling()) {
                videoCell.resetContentZoom();
            }
        }
        cachedPosition.setVals(0, 0, 0, 0);
        requestRefreshLayout();
    }

    /**
     * Each network entry goes to the first cell whose remoteUri equals its call uri. Entries with
     * no matching cell are ignored.
     */
    public void setRemoteNetwork(ReceiveRemoteNetwork receiveRemoteNetwork) {
        List<ReceiveRemoteNetwork.Network> networks = receiveRemoteNetwork.getRemoteNetworks();
        if (networks == null || networks.isEmpty()) {
            return;
        }

        if (CollectionUtils.isEmpty(mVideoCells)) {
            return;
        }
        for (ReceiveRemoteNetwork.Network network : networks) {
            XYVideoCell xyVideoCell = findRemoteVideoCell(network.getCallUri());
            if (xyVideoCell != null) {
                xyVideoCell.setRemoteNetwork(network);
            }
        }
    }

    /**
     * Returns the first match only, or null when the list is missing or nothing matches.
     */
    private XYVideoCell findRemoteVideoCell(String callUri) {
        if (mVideoCells == null) {
            return null;
        }
        for (XYVideoCell cell : mVideoCells) {
            VideoInfo info = cell.getVideoInfo();
            if (info != null && StringUtils.equals(info.remoteUri, callUri)) {
                return cell;
            }
        }
        return null;
    }

    /**
     * set face view
     *
     * @param faceViews list face view
     */
    public void showFaceView(List<FaceView> faceViews) {
        // Face views attach only to the fullscreen cell. Existing views are updated, first ones
        // are shown, and a null or empty list removes them.
        if (fullVideoCell == null) {
            logger.info("showFaceView fullVideoCell is null");
            return;
        }
        if (faceViews != null && faceViews.size() > 0) {
            if (fullVideoCell.isFaceViewShows()) {
                fullVideoCell.updateFaceView(faceViews);
            } else {
                fullVideoCell.showFaceView(faceViews);
            }
        } else {
            fullVideoCell.removeAllFaceView();
        }
    }

    /**
     * The cell's info is changed in place before the cell is told to refresh its picture, so later
     * layouts keep the new avatar.
     */
    public void updateRemoteProfilePicture(String remoteUri, String remoteAvatar, String bgAvatar) {
        if (mVideoCells == null || mVideoCells.size() == 0) {
            return;
        }
        XYVideoCell cell = findRemoteVideoCell(remoteUri);
        if (cell != null) {
            VideoInfo info = cell.getVideoInfo();
            info.remoteAvatar = remoteAvatar;
            info.bgAvatar = bgAvatar;
            cell.updateRemoteProfilePicture(remoteAvatar, bgAvatar);
        }
    }

    /**
     * clean space and rendingWindow if need
     */
    public void releaseResource() {
        // mVideoInfos is the caller's list stored by reference, so clearing it also empties the
        // list that was passed to setRemoteVideoInfos.
        if (mVideoInfos != null) {
            mVideoInfos.clear();
        }
        if (mVideoCells != null && mVideoCells.size() > 0) {
            for (XYVideoCell videoCell : mVideoCells) {
                videoCell.destroy();
                removeView(videoCell);
            }
            mVideoCells.clear();
        }
    }

    /**
     * Frees cells and infos first, then drops both callbacks.
     */
    public void destroy() {
        releaseResource();
        if (null != mVideoCellCallback) {
            mVideoCellCallback = null;
        }
        if (meetingLayoutCallback != null) {
            meetingLayoutCallback = null;
        }
    }

    /**
     * update the local participant's display name
     **/
    public void updateDisplayName(String name) {
        // Renames the local entry in mVideoInfos in place. If there is none, a freshly built local
        // info is pushed to the local cell instead.
        if (mVideoInfos == null || mVideoInfos.size() == 0) {
            return;
        }
        VideoInfo selfVideoInfo = buildUpdateLocalVideoInfo(null);
        for (VideoInfo remoteInfo : mVideoInfos) {
            if (StringUtils.equals(remoteInfo.remoteUri, callMeetingViewModel.getLocalCallUri())) {
                remoteInfo.remoteName = name;
                selfVideoInfo = remoteInfo;
                break;
            }
        }

        XYVideoCell xyVideoCell = findRemoteVideoCell(callMeetingViewModel.getLocalCallUri());
        if (xyVideoCell != null) {
            xyVideoCell.setVideoInfo(selfVideoInfo);
        }
        // On position 1 with content in fullscreen, the content watermark is refreshed to pick up
        // the new name.
        if (fullVideoCell != null && mXYLayoutViewModel.getPosition() == 1
                && fullVideoCell.getVideoInfo().isContent) {
            fullVideoCell.updateContentWatermark();
        }
    }

    public void setPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    /**
     * The base layout reports 0 as the top of the thumbnails.
     */
    public int getThumbnailTop() {
        return 0;
    }

    /**
     * Resets drags and zoom before passing the mode to each cell. With no cells, nothing is reset.
     */
    public void setAudioOnlyMode(boolean audioOnlyMode) {
        if (mVideoCells == null || mVideoCells.size() == 0) {
            return;
        }
        resetLayoutPosition();
        for (XYVideoCell videoCell : mVideoCells) {
            videoCell.setAudioOnlyMode(audioOnlyMode);
        }
    }

    public void setDisplayableEpCount(int displayableEpCount) {
        if (mVideoCells == null || mVideoCells.size() == 0) return;
        for (XYVideoCell videoCell : mVideoCells) {
            videoCell.setDisplayableEpCount(displayableEpCount);
        }
    }

    public void setVideoPreView(boolean videoPreView) {
        if (mVideoCells == null || mVideoCells.size() == 0) return;
        for (XYVideoCell videoCell : mVideoCells) {
            videoCell.setVideoPreView(videoPreView);
        }
    }

    /**
     * Every cell whose remoteUri equals the local call uri has its info changed in place, then
     * passed to both setMuteVideo and setVideoInfo.
     */
    public void setMuteLocalVideo(boolean isMuted, String muteReason) {
        if (mVideoCells == null || mVideoCells.size() == 0) return;
        for (XYVideoCell videoCell : mVideoCells) {
            VideoInfo videoInfo = videoCell.getVideoInfo();
            if (videoInfo.remoteUri.equals(callMeetingViewModel.getLocalCallUri())) {
                videoInfo.isVideoMute = isMuted;
                videoInfo.videoMuteReason = muteReason;
                videoCell.setMuteVideo(isMuted, muteReason);
                videoCell.setVideoInfo(videoInfo);
            }
        }
    }

    /**
     * Same pattern as the video variant, but no mute reason is stored in the info.
     */
    public void setMuteLocalAudio(boolean isMuted, String muteReason) {
        if (mVideoCells == null || mVideoCells.size() == 0) return;
        for (XYVideoCell videoCell : mVideoCells) {
            VideoInfo videoInfo = videoCell.getVideoInfo();
            if (videoInfo.remoteUri.equals(callMeetingViewModel.getLocalCallUri())) {
                videoInfo.isAudioMute = isMuted;
                videoCell.setMuteAudio(isMuted);
                videoCell.setVideoInfo(videoInfo);
            }
        }
    }

    /**
     * When a uid is locked, a dragged cell with that remoteID hands its drag offsets to the
     * fullscreen cell, and zoom is reset on every scaling cell. An empty uid resets all drags
     * instead.
     */
    public void changeLockLayout(String lockedUid) {
        logger.info("changeLockLayout lockUid: " + lockedUid);
        if (!TextUtils.isEmpty(lockedUid)) {
            //carry the drag position of the locked cell over to the fullscreen cell
            for (XYVideoCell videoCell : mVideoCells) {
                if (videoCell.isDraged() && this.fullVideoCell != null &&
                        StringUtils.equals(lockedUid, videoCell.getVideoInfo().remoteID)) {
                    fullVideoCell.setDraged(true);
                    fullVideoCell.setDragLeft(videoCell.getDragLeft());
                    fullVideoCell.setDragTop(videoCell.getDragTop());
                }
                if (videoCell.isScaling()) {
                    videoCell.resetContentZoom();
                }
            }
        } else {
            resetLayoutPosition();
        }
    }

    public boolean isPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * True only when the fullscreen cell shows content and is currently zoomed.
     */
    public boolean isContentScale() {
        return fullVideoCell != null && fullVideoCell.getVideoInfo() != null &&
                fullVideoCell.getVideoInfo().isContent && fullVideoCell.isScaling();
    }

    /**
     * Becoming visible records the page position. Becoming hidden marks every cell as requesting
     * video.
     */
    public void setFragmentUserVisible(boolean isUserVisible, int position) {
        if (isUserVisible) {
            this.currentPosition = position;
        } else {
            resetVideoCellInfo();
        }
    }

    /**
     * reset video cell to video request
     */
    private void resetVideoCellInfo() {
        // Changes each cell's info in place, setting state to requesting, video muted and no
        // stream id. No layout is scheduled here.
        if (mVideoCells == null || mVideoCells.size() == 0) return;
        for (XYVideoCell videoCell : mVideoCells) {
            VideoInfo videoInfo = videoCell.getVideoInfo();
            videoInfo.videoState = "SDKVideoState_Requesting";
            videoInfo.isVideoMute = true;
            videoInfo.dataSourceID = null;
        }
    }

    /**
     * audio energy update
     */
    public void onParticipantAudioChanged(List<ParticipantAudioInfo> audioInfoList) {
        // Entries with an empty uri are skipped. Energy is multiplied by 100 before it reaches the
        // cell, and if several entries share a uri the last one wins.
        for (XYMeetingCell meetingCell : mVideoCells) {
            VideoInfo videoInfo = meetingCell.getVideoInfo();
            for (ParticipantAudioInfo participantAudioInfo : audioInfoList) {
                String avaUri = participantAudioInfo.callUri;
                if (TextUtils.isEmpty(avaUri)) continue;

                if (avaUri.equals(videoInfo.remoteUri)) {
                    meetingCell.updateEnergyAverage(participantAudioInfo.energy * 100);
                }
            }
        }
    }

    /**
     * Local energy is passed unscaled, and only the first cell with the local uri is updated.
     */
    public void setLocalMicEnergy(int energy) {
        for (XYMeetingCell meetingCell : mVideoCells) {
            VideoInfo videoInfo = meetingCell.getVideoInfo();
            if (videoInfo != null &&
                    videoInfo.remoteUri.equals(callMeetingViewModel.getLocalCallUri())) {
                meetingCell.updateEnergyAverage(energy);
                break;
            }
        }
    }
}
