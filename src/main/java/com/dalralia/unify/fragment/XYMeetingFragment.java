/*
 * Runs the shared logic of the meeting video pages. When the view is bound it takes the
 * activity-scoped view models and a layout engine. Later it forwards remote video, network,
 * profile and mute updates to the XYMeetingView that a subclass assigns. bindLayoutView must run
 * before initData, because initData reads meetingPreference. initData then calls the hooks
 * handleListener, subscribeLiveDataObserve and registVideoCellCallback in that order. The position
 * field picks the page and keys every locked-uid lookup in the layout view model, so
 * setRemoteVideoInfos, isLostLockContent and meetingConnected all act on the same page's lock.
 */
package com.dalralia.unify.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.dalralia.layout.api.MeetingLayoutCallback;
import com.dalralia.layout.api.MeetingLayoutEngine;
import com.dalralia.layout.api.MeetingLayoutFactory;
import com.jalrovik.base.uikit.utils.StringUtils;
import com.dalralia.unify.callback.VideoCellCallback;
import com.dalralia.unify.viewmodel.XYLayoutViewModel;
import com.dalralia.unify.widget.XYMeetingView;
import com.jalrovik.base.xyapp.mvvm.BaseMvvmFragment;
import com.jalrovik.base.xyapp.preference.MeetingPreference;
import com.jalrovik.base.xyapp.view.FaceView;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel.MenuBarViewModel;
import com.jalrovik.base.xyapp.viewmodel.ShareContentViewModel;
import com.jalrovik.base.xyapp.viewmodel.WhiteboardViewModel;

import io.jalrovik.rtc.model.meeting.ReceiveRemoteNetwork;
import io.jalrovik.rtc.model.meeting.VideoInfo;

import java.util.List;

public abstract class XYMeetingFragment<VM extends ViewModel> extends BaseMvvmFragment<VM> implements VideoCellCallback {
    /**
     * Created on first use by getViewModelProvider and scoped to the host activity, so every
     * fragment of that activity gets the same view model instances and shares their lock state.
     */
    private ViewModelProvider viewModelProvider;
    protected CallMeetingViewModel callMeetingViewModel;
    protected XYLayoutViewModel mXYLayoutViewModel;
    protected MenuBarViewModel menuBarViewModel;
    protected ShareContentViewModel shareContentViewModel;
    protected WhiteboardViewModel whiteboardViewModel;
    protected MeetingLayoutEngine meetingLayoutEngine;
    protected MeetingLayoutCallback meetingLayoutCallback;
    /**
     * Built in bindLayoutView for the current user id; its abnormal-process flag stops initData
     * and setFragmentUserVisible early.
     */
    protected MeetingPreference meetingPreference;
    //0:drive mode 1 2 3
    protected int position = 1;
    /**
     * Assigned by subclasses and null until then, so every forwarding method below checks it
     * first.
     */
    protected XYMeetingView xyMeetingView;
    protected boolean userVisible;
    /**
     * Set false when setFragmentUserVisible returns early, so a subclass override that calls super
     * first can tell it must stop too.
     */
    protected boolean runFragmentUserVisibleSuperMethod = true;
    protected boolean landscape;
    protected int toolbarHeight;
    /**
     * True from bindLayoutView until onDetach; while true, setFragmentUserVisible runs again even
     * if the visibility did not change.
     */
    protected boolean attachFragment;

    @Override
    protected int getLayoutId() {
        // Zero means this base class names no layout resource; subclasses return their own.
        return 0;
    }

    @Override
    protected void bindLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.bindLayoutView(inflater, container, savedInstanceState);
        attachFragment = true;
        // All five view models come from the activity-scoped provider, so the locked uids and
        // flags seen here are the ones other pages of the activity change.
        callMeetingViewModel = getViewModelProvider().get(CallMeetingViewModel.class);
        mXYLayoutViewModel = getViewModelProvider().get(XYLayoutViewModel.class);
        menuBarViewModel = getViewModelProvider().get(MenuBarViewModel.class);
        whiteboardViewModel = getViewModelProvider().get(WhiteboardViewModel.class);
        shareContentViewModel = getViewModelProvider().get(ShareContentViewModel.class);
        meetingLayoutEngine = new MeetingLayoutFactory().get(getActivity());
        meetingLayoutCallback = meetingLayoutEngine.getMeetingLayoutCallback();
        // The preference is keyed by the user id, or by an empty string when the layout view model
        // has no user info yet.
        meetingPreference = new MeetingPreference(getActivity(),
                mXYLayoutViewModel.getUserInfo() != null ? String.valueOf(mXYLayoutViewModel.getUserInfo().userId) : "");
    }

    @Override
    protected void initData() {
        // In an abnormal process none of the hooks run, so no listeners, observers or video cell
        // callbacks are registered.
        if (meetingPreference.isAbnormalProcess()) return;
        handleListener();
        subscribeLiveDataObserve();
        registVideoCellCallback();
    }

    protected void registVideoCellCallback() {

    }

    protected void handleListener() {

    }

    /**
     * getActivity() must be non-null on the first call; after that the cached provider is
     * returned.
     */
    public ViewModelProvider getViewModelProvider() {
        if (viewModelProvider == null) {
            viewModelProvider = new ViewModelProvider(getActivity());
        }
        return viewModelProvider;
    }


    protected void subscribeLiveDataObserve() {

    }

    public void setFragmentUserVisible(boolean visible, int position) {
        this.position = position;
        // Java reads this as (same visibility and not attached) or abnormal process. After
        // onDetach, a second call with visible=true returns early and clears the flag; while
        // attached the same call goes through. position is stored before this check in both cases.
        if (userVisible == visible && !attachFragment || meetingPreference.isAbnormalProcess()) {
            runFragmentUserVisibleSuperMethod = false;
            return;
        }
        runFragmentUserVisibleSuperMethod = true;
        this.userVisible = visible;
        // The engine is handed over and orientation synced only when the fragment's own view model
        // is an XYLayoutViewModel.
        if (viewModel instanceof XYLayoutViewModel) {
            XYLayoutViewModel xyLayoutViewModel = (XYLayoutViewModel) viewModel;
            xyLayoutViewModel.createViewModel(meetingLayoutEngine);
            // Orientation is pushed only when becoming visible and the stored flag differs from
            // the view model's.
            if (visible && landscape != xyLayoutViewModel.isLandscape()) {
                setLandscape(xyLayoutViewModel.isLandscape());
            }
        }
        if (xyMeetingView != null) {
            xyMeetingView.setFragmentUserVisible(visible, position);
        }
    }

    /**
     * Drops this page's lock if the locked participant is gone, clears content-lock state when the
     * lock no longer points at shared content, then forwards the list to the view.
     */
    public void setRemoteVideoInfos(List<VideoInfo> videoInfos) {
        if (viewModel instanceof XYLayoutViewModel) {
            XYLayoutViewModel xyLayoutViewModel = (XYLayoutViewModel) viewModel;
            String lockLayoutUid = xyLayoutViewModel.getLockedUid(position);
            boolean unlockLayout = true;
            // Compares by remoteID; an empty list leaves unlockLayout true, so any non-empty lock
            // is dropped.
            for (VideoInfo videoInfo : videoInfos) {
                if (StringUtils.equals(lockLayoutUid, videoInfo.remoteID)) {
                    unlockLayout = false;
                    break;
                }
            }
            // An empty locked uid needs no clearing.
            if (unlockLayout && !TextUtils.isEmpty(lockLayoutUid)) {
                xyLayoutViewModel.setLockedPid(position, "");
            }
        }
        // Evaluated after the unlock above, so a lock just cleared counts as lost; the call can
        // also set lock content to true as a side effect.
        boolean lostLockContent = isLostLockContent();
        // Annotation is switched off only on page 1, and only when the content that was locked is
        // not the user's own share.
        if (isLostLockContent() && shareContentViewModel.isLockContent() && menuBarViewModel != null && menuBarViewModel.isAnnotation() && position == 1) {
            if (shareContentViewModel != null && !shareContentViewModel.isSharingContent()) {
                menuBarViewModel.setAnnotation(false);
            }
        }
        // When the locked content is gone, both the lost flag and the lock-content flag are reset.
        if (shareContentViewModel != null && callMeetingViewModel != null && shareContentViewModel.isLockContent() && lostLockContent) {
            if (callMeetingViewModel.lockContentLost()) {
                callMeetingViewModel.setLockContentLost(false);
            }
            if (shareContentViewModel.isLockContent()) {
                shareContentViewModel.setLockContent(false);
            }
        }
        if (xyMeetingView != null) {
            xyMeetingView.setRemoteVideoInfos(videoInfos);
        }
    }

    /**
     * Returns false only when this page's locked uid contains one of the conference's content uris
     * as a substring, and that match also marks content as locked. For content uris [A] and locked
     * uid "xA", the result is false. With no content uris or an empty lock, it returns true.
     */
    public boolean isLostLockContent() {
        boolean isLostLockContent = true;
        if (callMeetingViewModel != null && callMeetingViewModel.getConferenceInfo() != null && callMeetingViewModel.getConferenceInfo().getContentUris() != null && callMeetingViewModel.getConferenceInfo().getContentUris().size() != 0) {
            for (String str : callMeetingViewModel.getConferenceInfo().getContentUris()) {
                if (!TextUtils.isEmpty(mXYLayoutViewModel.getLockedUid(position)) && mXYLayoutViewModel.getLockedUid(position).contains(str)) {
                    isLostLockContent = false;
                    if (shareContentViewModel != null && !shareContentViewModel.isLockContent()) {
                        shareContentViewModel.setLockContent(true);
                    }
                    break;
                }
            }
        }
        return isLostLockContent;
    }

    /**
     * True when conference info lists at least one content uri.
     */
    public boolean isHasContent() {
        return callMeetingViewModel != null && callMeetingViewModel.getConferenceInfo() != null &&
                callMeetingViewModel.getConferenceInfo().getContentUris() != null && callMeetingViewModel.getConferenceInfo().getContentUris().size() != 0;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
        if (xyMeetingView != null) {
            xyMeetingView.setLandscape(landscape);
        }
    }

    public void setToolbarHeight(int toolbarHeight) {
        this.toolbarHeight = toolbarHeight;
    }

    public void unlockLayout() {

    }

    public void clearLockLayout() {
        // Clears locks through the activity-scoped layout view model, so other pages of the
        // activity see the change.
        mXYLayoutViewModel.clearLockedPid();
    }

    public void setRemoteNetwork(ReceiveRemoteNetwork remoteNetwork) {
        if (remoteNetwork != null && xyMeetingView != null) {
            xyMeetingView.setRemoteNetwork(remoteNetwork);
        }
    }

    public void updateRemoteProfilePicture(String userId, String pictureUrl, String pictureId) {
        if (xyMeetingView != null) {
            xyMeetingView.updateRemoteProfilePicture(userId, pictureUrl, pictureId);
        }
    }

    public void updateDisplayName(String displayName) {
        if (xyMeetingView != null) {
            xyMeetingView.updateDisplayName(displayName);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Once detached, setFragmentUserVisible again skips calls whose visibility has not
        // changed.
        attachFragment = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a layout view model gets the destroy callback.
        if (viewModel instanceof XYLayoutViewModel) {
            XYLayoutViewModel xyLayoutViewModel = (XYLayoutViewModel) viewModel;
            xyLayoutViewModel.onDestroy();
        }
    }

    public void setDisplayableEpCount(int displayableEpCount) {
        if (xyMeetingView != null) {
            xyMeetingView.setDisplayableEpCount(displayableEpCount);
        }
    }

    public void setVideoPreView(boolean videoPreView) {
        if (xyMeetingView != null) {
            xyMeetingView.setVideoPreView(videoPreView);
        }
    }

    public void setMuteLocalVideo(boolean muteLocalVideo, String muteUids) {
        if (xyMeetingView != null) {
            xyMeetingView.setMuteLocalVideo(muteLocalVideo, muteUids);
        }
    }

    public void setMuteLocalAudio(boolean muteLocalAudio, String muteUids) {
        if (xyMeetingView != null) {
            xyMeetingView.setMuteLocalAudio(muteLocalAudio, muteUids);
        }
    }

    public void showFaceView(List<FaceView> faceDataList) {
        if (xyMeetingView != null) {
            xyMeetingView.showFaceView(faceDataList);
        }
    }

    /**
     * Picks the layout by position. Position 0 requests "DriveMode" with no maximized uid and a
     * content count of 0. Position 1 requests "Speaker ", and any other position requests
     * "Galley"; both maximize the page's locked uid and pass the current multi-content count.
     */
    public void meetingConnected() {
        if (viewModel instanceof XYLayoutViewModel) {
            XYLayoutViewModel xyLayoutViewModel = (XYLayoutViewModel) viewModel;
            String layoutMode;
            String maximizeUid;
            if (position == 0) {
                layoutMode = "DriveMode";
                maximizeUid = null;
            } else {
                if (position == 1) {
                    layoutMode = "Speaker ";
                } else {
                    layoutMode = "Galley";
                }
                maximizeUid = xyLayoutViewModel.getLockedUid(position);
            }
            xyLayoutViewModel.requestLayout(layoutMode, position, maximizeUid, callMeetingViewModel.isAudioOnlyMode(), whiteboardViewModel.isShareWhiteBoard(), position == 0 ? 0 : getMutilContentCount());
        }
    }

    public boolean isContentScale() {
        return xyMeetingView != null && xyMeetingView.isContentScale();
    }

    public int getThumbnailTop() {
        // Base pages report 0; the speaker page overrides this with its view's value.
        return 0;
    }

    public VideoInfo getLocalVideoInfo() {
        return xyMeetingView == null ? null : xyMeetingView.getLocalVideoInfo();
    }

    /**
     * Subclasses reissue their own layout request from the current lock, audio-only, whiteboard
     * and content state.
     */
    public abstract void unityRequestLayout();

    public int getMutilContentCount() {
        // meetingLayoutCallback is set in bindLayoutView, so this must not be called before the
        // view is bound.
        return meetingLayoutCallback.getMultipleSharedCount();
    }
}
