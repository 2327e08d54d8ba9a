/*
 * Fills the speaker page. It uses XYSpeakerView as the base class's xyMeetingView and keeps layout
 * requests in step with audio-only, multi-content, whiteboard and lock state. initView runs first
 * and wires the views. initData then passes the shared view models to the speaker view, marks the
 * page visible at position 1 and attaches the whiteboard to the root. LiveData observers and tap
 * callbacks from video cells reissue layout requests, lock or unlock a participant, toggle
 * annotation or toggle picture-in-picture. Every request passes mode "Speaker ", the current
 * position, the locked uid (or empty to clear it), the audio-only and whiteboard flags and the
 * multi-content count.
 */
package com.dalralia.unify.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalralia.layout.video.XYVideoCell;
import com.dalralia.unify.viewmodel.XYLayoutViewModel;
import com.dalralia.unify.widget.XYSpeakerView;
import com.jalrovik.base.uikit.view.vector.XYVectorDrawableCompat;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.XYRTCEngine;
import io.jalrovik.rtc.model.meeting.VideoInfo;

import java.util.List;
import java.util.logging.Logger;

public class XYSpeakerFragment extends XYMeetingFragment<XYLayoutViewModel> {
    private static final String LOGGER_NAME = "XYSpeakerFragment";
    /**
     * Uses java.util.logging with a fixed name.
     */
    private final Logger logger = Logger.getLogger(LOGGER_NAME);
    private FrameLayout layoutRoot;
    private XYSpeakerView layoutSpeaker;
    /**
     * Placeholder shown by setRemoteVideoInfos when only shared content exists.
     */
    private ConstraintLayout layoutContentOnly;
    private ImageView imageContentOnly;
    /**
     * Last multi-content value acted on, so repeated emissions of the same value are ignored.
     */
    private boolean multiContent;
    /**
     * Set by startWhiteboard and cleared by stopWhiteboard; initData reads it to decide whether to
     * retry opening the whiteboard.
     */
    private boolean isShareWhiteboard;


    @Override
    protected int getLayoutId() {
        return R.layout.xy_call_fragment_speaker;
    }

    @Override
    protected void initView(View view) {
        layoutRoot = view.findViewById(R.id.layout_root);
        layoutSpeaker = view.findViewById(R.id.layout_speaker);
        // Assigned here so the base class's forwarders reach the speaker view.
        xyMeetingView = layoutSpeaker;
        imageContentOnly = view.findViewById(R.id.image_content_only);
        layoutContentOnly = view.findViewById(R.id.layout_content_only);
    }

    @Override
    protected void initData() {
        // The base version registers the observers and hooks; in an abnormal process both return
        // early, so no views are wired.
        super.initData();
        if (meetingPreference.isAbnormalProcess()) return;
        logger.info("initData");
        layoutSpeaker.setViewModel(callMeetingViewModel, mXYLayoutViewModel, menuBarViewModel, shareContentViewModel, whiteboardViewModel);
        layoutSpeaker.setMeetingLayoutCallback(meetingLayoutCallback);
        layoutSpeaker.setVideoCellCallback(this);

        XYVectorDrawableCompat drawableCompat = XYVectorDrawableCompat.create(getResources(), R.drawable.xy_call_image_content_only, getContext().getTheme());
        imageContentOnly.setImageDrawable(drawableCompat);
        // Marks the page visible at position 1, which issues the first speaker layout request
        // through the override below.
        setFragmentUserVisible(true, 1);
        // The whiteboard is added to the root before the retry below.
        meetingLayoutCallback.addWhiteboard(getActivity(), layoutRoot);
        // Retries only while the whiteboard is still shared and either the view model asked for a
        // retry or this fragment was sharing; clearing the flag stops a second retry.
        if (whiteboardViewModel.isShareWhiteBoard() && (viewModel.isNeedRetryShareWhiteboard() || isShareWhiteboard)) {
            meetingLayoutCallback.onRetryOpenWhiteboard();
            viewModel.setNeedRetryShareWhiteboard(false);
        }
    }

    @Override
    protected void subscribeLiveDataObserve() {
        super.subscribeLiveDataObserve();
        viewModel.lockedUidLiveData().observe(getViewLifecycleOwner(), strings -> {
            // Ignored while hidden; the emitted list is indexed by position, so each page reads
            // only its own lock.
            if (!userVisible) {
                return;
            }
            layoutSpeaker.changeLockLayout(strings.get(position));
            meetingLayoutCallback.onLockLayoutChanged(strings.get(position));
        });
        callMeetingViewModel.audioOnlyLiveData().observe(getViewLifecycleOwner(), audioOnly -> {
            // On an audio-only change, locks are cleared unless a multi-content layout with locked
            // content is showing; the layout is then requested again with the new audio flag.
            if (!callMeetingViewModel.isMutilContentLayout() || !shareContentViewModel.isLockContent()) {
                viewModel.clearLockedPid();
            }
            viewModel.requestLayout("Speaker ", position, viewModel.getLockedUid(position), audioOnly, whiteboardViewModel.isShareWhiteBoard(), getMutilContentCount());
            layoutSpeaker.updateSetBackground();
            layoutSpeaker.setAudioOnlyMode(audioOnly);
        });
        callMeetingViewModel.getLocalNetworkLevelLiveData().observe(getViewLifecycleOwner(), receiveRemoteNetwork -> setRemoteNetwork(receiveRemoteNetwork));
        menuBarViewModel.annotationLiveData().observe(getViewLifecycleOwner(), annotationOn -> {
            // Annotation follows the menu toggle only while receiving video content that is not
            // the user's own share.
            if (callMeetingViewModel.isRecvingVideoContent() && !shareContentViewModel.isSharingContent()) {
                setUpdateAnnotation(annotationOn);
            }
        });
        callMeetingViewModel.recvingVideoContentLiveData().observe(getViewLifecycleOwner(), receivingContent -> {
            // In content-only mode, starting or stopping content reception turns the annotation
            // container on or off.
            if (callMeetingViewModel.isContentOnlyMode() && !shareContentViewModel.isSharingContent()) {
                setUpdateAnnotation(receivingContent);
            }
            layoutSpeaker.updateSetBackground();
        });
        callMeetingViewModel.mutilContentLayoutLiveData().observe(getViewLifecycleOwner(), multiContentLayout -> {
            // Acts only when the value differs from the last one applied, then records it.
            if (multiContentLayout != multiContent) {
                viewModel.requestLayout("Speaker ", position, viewModel.getLockedUid(position), callMeetingViewModel.isAudioOnlyMode(), whiteboardViewModel.isShareWhiteBoard(), getMutilContentCount());
                multiContent = multiContentLayout;
                layoutSpeaker.updateSetBackground();
            }
        });
        callMeetingViewModel.getParticipantAudioInfoLiveData().observe(getViewLifecycleOwner(), participantAudioInfos -> {
            layoutSpeaker.onParticipantAudioChanged(participantAudioInfos);
        });
        callMeetingViewModel.micEnergyLiveData().observe(getViewLifecycleOwner(), energy -> layoutSpeaker.setLocalMicEnergy(energy));
    }

    /**
     * Starts annotation in the engine at most once, guarded by the annotation-connected flag; the
     * container is updated for both true and false.
     */
    private void setUpdateAnnotation(boolean b) {
        if (b && !callMeetingViewModel.isAnnotationConnected()) {
            XYRTCEngine.getInstance().startAnnotation();
            callMeetingViewModel.setAnnotationConnected(true);
        }
        meetingLayoutCallback.updateAnnotationContainer(getActivity(), layoutRoot, b);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e, XYVideoCell cell) {
        VideoInfo videoInfo = cell.getVideoInfo();
        // While a whiteboard is shared or annotation is active, taps are consumed and change
        // nothing.
        if (whiteboardViewModel.isShareWhiteBoard() || meetingLayoutCallback.isAnnotationing()) {
            return true;
        }
        // In a multi-content layout, double-tapping the locked cell unlocks it and double-tapping
        // any other cell locks it; lock content then mirrors the new state. Otherwise a double tap
        // toggles picture-in-picture, but only in landscape.
        if (callMeetingViewModel.isMutilContentLayout()) {
            boolean unlockLayout = videoInfo.remoteID.equals(viewModel.getLockedUid(position));
            if (unlockLayout) {
                unlockLayout();
            } else {
                viewModel.lockLayout("Speaker ", position, videoInfo.remoteID, callMeetingViewModel.isAudioOnlyMode(), whiteboardViewModel.isShareWhiteBoard(), getMutilContentCount());
            }
            shareContentViewModel.setLockContent(!unlockLayout);
        } else {
            if (landscape) {
                setShowingPip(!viewModel.isShowingPip());
            }
        }
        return super.onDoubleTap(e, cell);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e, XYVideoCell cell) {
        VideoInfo videoInfo = cell.getVideoInfo();
        if (whiteboardViewModel.isShareWhiteBoard() || meetingLayoutCallback.isAnnotationing()) {
            return true;
        }
        if (callMeetingViewModel.isMutilContentLayout()) {
            meetingLayoutCallback.onCellGroupClicked(cell);
        } else {
            int videoCellCount = layoutSpeaker.getVideoCellCount();
            boolean isAudioOnly = callMeetingViewModel.isAudioOnlyMode();
            // Locks the tapped cell when video is on, the cell is not full screen, and there are
            // either two or more cells in landscape or exactly two cells. Portrait with three
            // cells goes to onCellGroupClicked instead.
            if (!isAudioOnly && !cell.isFullScreen() && ((videoCellCount > 1 && landscape) || videoCellCount == 2)) {
                viewModel.lockLayout("Speaker ", position, videoInfo.remoteID, callMeetingViewModel.isAudioOnlyMode(), whiteboardViewModel.isShareWhiteBoard(), getMutilContentCount());
            } else {
                meetingLayoutCallback.onCellGroupClicked(cell);
            }
        }
        return super.onSingleTapConfirmed(e, cell);
    }

    @Override
    public void setFragmentUserVisible(boolean visible, int position) {
        // The base class decides through runFragmentUserVisibleSuperMethod whether this override
        // continues.
        super.setFragmentUserVisible(visible, position);
        if (!runFragmentUserVisibleSuperMethod || meetingPreference.isAbnormalProcess()) {
            return;
        }
        logger.info("setFragment visible: " + visible + ",position: " + position);
        layoutSpeaker.setSpeakerMode(true);
        // The position is written to the shared layout view model whether the page is shown or
        // hidden.
        mXYLayoutViewModel.setPosition(position);
        if (visible) {
            layoutSpeaker.setPosition(position);
            viewModel.requestLayout("Speaker ", position, viewModel.getLockedUid(position), callMeetingViewModel.isAudioOnlyMode(), whiteboardViewModel.isShareWhiteBoard(), getMutilContentCount());
        } else {
            // Hiding removes face overlays and resets the layout position instead of requesting a
            // layout.
            layoutSpeaker.removeFaceView();
            layoutSpeaker.resetLayoutPosition();
        }
    }

    @Override
    public void setRemoteVideoInfos(List<VideoInfo> videoInfos) {
        super.setRemoteVideoInfos(videoInfos);
        // After onDetach the views are not touched.
        if (!attachFragment) return;
        // For example, content-only mode with an empty list and no whiteboard shows the
        // placeholder; any remote video hides it.
        boolean contentOnly = callMeetingViewModel.isContentOnlyMode() && videoInfos.isEmpty() && !whiteboardViewModel.isShareWhiteBoard();
        layoutContentOnly.setVisibility(contentOnly ? View.VISIBLE : View.GONE);
    }

    public void setShowingPip(boolean showingPip) {
        viewModel.setShowingPip(showingPip);
        // The view model is updated first, then the speaker view is refreshed.
        layoutSpeaker.setShowingPip();
    }

    @Override
    public void setToolbarHeight(int toolbarHeight) {
        super.setToolbarHeight(toolbarHeight);
        // The base class stores the height in every case; the view is refreshed only while
        // attached.
        if (attachFragment) {
            layoutSpeaker.setToolbarHeight();
        }
    }

    @Override
    public void unlockLayout() {
        super.unlockLayout();
        // An empty uid requests the layout with no lock; content lock and annotation are then
        // switched off if set.
        viewModel.unlockLayout("Speaker ", position, "", callMeetingViewModel.isAudioOnlyMode(), whiteboardViewModel.isShareWhiteBoard(), getMutilContentCount());
        if (shareContentViewModel.isLockContent()) {
            shareContentViewModel.setLockContent(false);
        }
        if (menuBarViewModel.isAnnotation()) {
            menuBarViewModel.setAnnotation(false);
        }
    }

    public void startWhiteboard(boolean isOwn) {
        logger.info("startWhiteboard owner：" + isOwn);
        isShareWhiteboard = true;
        // Sharing a whiteboard makes the speaker background transparent, disables paging and
        // requests a layout with no lock and the whiteboard flag true.
        layoutSpeaker.setBackgroundResource(R.color.xy_call_transparent);
        mXYLayoutViewModel.setViewPage2Enable(false);
        viewModel.requestLayout("Speaker ", position, "", callMeetingViewModel.isAudioOnlyMode(), true, getMutilContentCount());
        layoutSpeaker.requestLayout();
    }

    public void stopWhiteboard() {
        logger.info("stopWhiteboard");
        isShareWhiteboard = false;
        // Stopping restores the background for audio-only or video mode, re-enables paging and
        // requests a layout with the whiteboard flag false.
        layoutSpeaker.setBackgroundResource(callMeetingViewModel.isAudioOnlyMode() ?
                R.color.xy_call_color_audio_only : R.color.xy_call_color_video_cell_group);
        mXYLayoutViewModel.setViewPage2Enable(true);
        viewModel.requestLayout("Speaker ", position, "", callMeetingViewModel.isAudioOnlyMode(), false, getMutilContentCount());
        layoutSpeaker.requestLayout();
    }

    @Override
    public int getThumbnailTop() {
        return layoutSpeaker.getThumbnailTop();
    }

    @Override
    public void unityRequestLayout() {
        // viewModel can still be null if this is called before the view is bound.
        if (viewModel != null) {
            viewModel.requestLayout("Speaker ", position, viewModel.getLockedUid(position), callMeetingViewModel.isAudioOnlyMode(), whiteboardViewModel.isShareWhiteBoard(), getMutilContentCount());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the whiteboard added to the root in initData before destroying the speaker view.
        if (meetingLayoutCallback != null) {
            meetingLayoutCallback.removeWhiteboard(getActivity(), layoutRoot);
        }
        layoutSpeaker.destroy();
    }

    public boolean isTouchSpeakerSmallVideoCell(MotionEvent ev) {
        // Returns false before initView has found the speaker view.
        return layoutSpeaker != null && layoutSpeaker.isTouchSpeakerSmallVideoCell(ev);
    }
}
