/*
 * Wraps a layout engine for the meeting screen, passing layout, paging, mute, whiteboard and
 * video-info calls straight through to it. It also wires the engine's callbacks back into the
 * hosting meeting activity and its view models. The constructor casts the given activity to the
 * meeting activity, takes five shared view models from that activity's provider, gets the
 * meeting-kit and layout engines, and registers an inner callback. That callback carries events
 * the other way: full-screen, page, content and picture-in-picture changes drive toolbar state,
 * face detection and annotation, while user-info and UI-config queries are answered from the
 * meeting-kit callback. The face-detect methods keep the call view model's flags in step with the
 * RTC engine, so each detect type is toggled only when its wanted state changes.
 */
package com.jalrovik.meetingkit.call.meetinglayout;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.evvemex.viewmodel.FaceViewModel;
import com.dalralia.layout.api.MeetingLayoutCallback;
import com.dalralia.layout.api.MeetingLayoutEngine;
import com.dalralia.layout.api.MeetingLayoutFactory;
import com.jalrovik.base.uikit.utils.StringUtils;
import com.dalralia.layout.video.XYVideoCell;
import com.jalrovik.base.uikit.rxpermission.PermissionRequestCallback;
import com.jalrovik.base.uikit.toast.XYToast;
import com.jalrovik.base.xyapp.callback.ExtraUserInfoCallback;
import com.jalrovik.base.xyapp.data.AvatarInfo;
import com.jalrovik.base.xyapp.data.MeetingKitUiConfig;
import com.jalrovik.base.xyapp.data.XYUserInfo;
import com.jalrovik.base.xyapp.utils.PermissionUtils;
import com.jalrovik.base.xyapp.view.FaceView;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel.MenuBarViewModel;
import com.jalrovik.base.xyapp.viewmodel.ShareContentViewModel;
import com.jalrovik.base.xyapp.viewmodel.WhiteboardViewModel;
import com.jalrovik.meetingkit.api.MeetingFactory;
import com.jalrovik.meetingkit.api.MeetingKitEngine;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.jalrovik.meetingkit.call.activity.UserActionListener;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.model.meeting.ReceiveRemoteNetwork;
import io.jalrovik.rtc.model.meeting.SortLayoutInfo;
import io.jalrovik.rtc.model.meeting.VideoInfo;
import io.jalrovik.rtc.model.newlayout.LayoutRequest;
import io.jalrovik.rtc.model.unity.SDKUnityLayout;
import io.jalrovik.rtc.model.unity.UnityLayoutConfig;

import java.util.List;
import java.util.logging.Logger;

public class MeetingLayoutModule {

    private final Logger logger;

    private static final String LOGGER_NAME = "MeetingLayoutModule";

    private MeetingLayoutEngine meetingLayoutEngine;
    /**
     * Set only by onFullScreenChanged, which may pass null, so a null here means no cell is
     * currently full screen.
     */
    public XYVideoCell xyFullVideoCell;
    private JalrovikMeetingActivity activity;
    private MenuBarViewModel menuBarViewModel;
    private CallMeetingViewModel callViewModel;
    private WhiteboardViewModel whiteboardViewModel;
    private ShareContentViewModel contentViewModel;
    private FaceViewModel faceViewModel;

    private MeetingKitEngine meetingKitEngine;

    /**
     * The given activity must really be the meeting activity, because the cast throws
     * ClassCastException otherwise. All view models come from that activity's provider, so this
     * module shares the same instances as the rest of the screen.
     */
    public MeetingLayoutModule(FragmentActivity activity) {
        logger = Logger.getLogger(LOGGER_NAME);
        this.activity = (JalrovikMeetingActivity) activity;
        callViewModel = this.activity.getViewModelProvider().get(CallMeetingViewModel
                .class);
        whiteboardViewModel = this.activity.getViewModelProvider().get
                (WhiteboardViewModel.class);
        contentViewModel = this.activity.getViewModelProvider().get
                (ShareContentViewModel.class);
        menuBarViewModel = this.activity.getViewModelProvider().get
                (MenuBarViewModel.class);
        faceViewModel = this.activity.getViewModelProvider().get
                (FaceViewModel.class);

        meetingKitEngine  = new MeetingFactory().get(this.activity);
        meetingLayoutEngine = new MeetingLayoutFactory().get(activity);
        // Registration comes last, so every field the callback reads is already assigned before
        // the layout engine can call it.
        registerMeetingLayoutCallback(activity, new XyMeetingLayoutCallback());
    }

    private void registerMeetingLayoutCallback(FragmentActivity activity,
            MeetingLayoutCallback callback) {
        meetingLayoutEngine.registerMeetingLayoutCallback(activity, callback);
    }

    public void addMeetingLayoutGroup(AppCompatActivity activity,
            ViewGroup meetingContentContainer) {
        meetingLayoutEngine.addMeetingLayoutGroup(activity, meetingContentContainer);
    }

    /**
     * After the engine switches orientation, the annotation toolbar is reset, but only when the
     * activity has an annotation module.
     */
    public void setLandscape(boolean isLandscape) {
        meetingLayoutEngine.setLandscape(isLandscape);
        if (activity.getAnnotationModule() != null) {
            activity.getAnnotationModule().resetAnnotationToolbar();
        }
    }

    public void unityRequestLayout() {
        meetingLayoutEngine.unityRequestLayout();
    }

    public void setCurrentLayoutPage(int position) {
        meetingLayoutEngine.setCurrentLayoutPage(position);
    }

    public void setPagerIndicatorVisible(boolean visibility) {
        meetingLayoutEngine.setPagerIndicatorVisible(visibility);
    }

    public int getCurrentLayoutPage() {
        return meetingLayoutEngine.getCurrentLayoutPage();
    }

    public void setCallScrollLayoutPage(boolean callScroll) {
        meetingLayoutEngine.setCallScrollLayoutPage(callScroll);
    }

    /**
     * Ownership is computed once for the activity's whiteboard module, which is skipped when
     * absent, and again for the layout engine, which is always told.
     */
    public void startWhiteboard() {
        if (activity.whiteboardModule != null) {
            activity.whiteboardModule.openWhiteboard(isOwnerWhiteboard());
        }
        meetingLayoutEngine.startWhiteboard(isOwnerWhiteboard());
    }

    /**
     * True only when a whiteboard state exists and its owner URI equals the local call URI; with
     * no state the local side is treated as a non-owner.
     */
    private boolean isOwnerWhiteboard() {
        return whiteboardViewModel.getWhiteboardState() != null &&
                StringUtils.equals(whiteboardViewModel.getWhiteboardState().ownerUri,
                        callViewModel.getLocalCallUri());
    }

    /**
     * Mirrors startWhiteboard: the activity's whiteboard module is closed first if present, and
     * the layout engine is told in every case.
     */
    public void stopWhiteboard() {
        if (activity.whiteboardModule != null) {
            activity.whiteboardModule.closeWhiteboard();
        }
        meetingLayoutEngine.stopWhiteboard();
    }

    public int getLayoutPageCount() {
        return meetingLayoutEngine.getLayoutPageCount();
    }

    public String getLockedPid() {
        return meetingLayoutEngine.getLockedPid();
    }

    public void setSortLayoutInfo(SortLayoutInfo sortLayoutInfo) {
        meetingLayoutEngine.setSortLayoutInfo(sortLayoutInfo);
    }

    public void setDisplayableEpCount(int displayableEpCount) {
        meetingLayoutEngine.setDisplayableEpCount(displayableEpCount);
    }

    public VideoInfo getLocalVideoInfo() {
        return meetingLayoutEngine.getLocalVideoInfo();
    }

    public void unlockLayout() {
        meetingLayoutEngine.unlockLayout();
    }

    public void setAudioOnlyMode(boolean lock) {
        meetingLayoutEngine.setAudioOnlyMode(lock);
    }

    public boolean isLandscape() {
        return meetingLayoutEngine.isLandscape();
    }

    public boolean isShowingPip() {
        return meetingLayoutEngine.isShowingPip();
    }

    public String getContentPid() {
        return meetingLayoutEngine.getContentPid();
    }

    public void updateLayoutPageCount(int count) {
        meetingLayoutEngine.updateLayoutPageCount(count);
    }

    public void setMuteLocalVideo(boolean isMuteVideo, String videoMediaType) {
        meetingLayoutEngine.setMuteLocalVideo(isMuteVideo, videoMediaType);
    }

    public void setMuteLocalAudio(boolean isMuteAudio, String audioMediaType) {
        meetingLayoutEngine.setMuteLocalAudio(isMuteAudio, audioMediaType);
    }

    public void setRemoteVideoInfos(List<VideoInfo> videoInfoList,
            boolean isContentMode, boolean isContentSpeakPriority) {
        meetingLayoutEngine.setRemoteVideoInfos(videoInfoList, isContentMode, isContentSpeakPriority);
    }

    public void updateRemoteProfilePicture(String uriId, String uri, String forceRefresh) {
        meetingLayoutEngine.updateRemoteProfilePicture(uriId, uri, forceRefresh);
    }

    public void setChairmanUri(String chairmanUri) {
        meetingLayoutEngine.setChairmanUri(chairmanUri);
    }

    public void setShowingPip(boolean showingPip) {
        meetingLayoutEngine.setShowingPip(showingPip);
    }

    public void setRemoteNetwork(ReceiveRemoteNetwork remoteNetwork) {
        meetingLayoutEngine.setRemoteNetwork(remoteNetwork);
    }

    public void showFaceView(List<FaceView> faceViews) {
        meetingLayoutEngine.showFaceView(faceViews);
    }

    public int getThumbnailTop() {
        return meetingLayoutEngine.getThumbnailTop();
    }

    public void setToolbarHeight(int toolbarHeight) {
        meetingLayoutEngine.setToolbarHeight(toolbarHeight);
    }

    public void setAudioOnlyMode(Boolean lock) {
        meetingLayoutEngine.setAudioOnlyMode(lock);
    }

    public void updateDisplayName(String displayName) {
        meetingLayoutEngine.updateDisplayName(displayName);
    }

    public void setVideoPreView(Boolean videoPreview) {
        meetingLayoutEngine.setVideoPreView(videoPreview);
    }

    /**
     * Tears down only the layout engine; the activity and view-model references stay held by this
     * module.
     */
    public void destroy() {
        meetingLayoutEngine.onDestroy();
    }

    public void setScrollLayoutPage(boolean isForce,
            boolean driveSpeaker, boolean showScrollTip) {
        meetingLayoutEngine.setScrollLayoutPage(isForce, driveSpeaker, showScrollTip);
    }

    public void meetingConnected() {
        meetingLayoutEngine.meetingConnected();
    }

    public boolean isContentScale() {
        return meetingLayoutEngine.isContentScale();
    }

    /**
     * Compares what the face module wants with the flags cached in the call view model, calls the
     * RTC engine only on a difference, then records the new value. For example, cached false and
     * wanted true sends enable with true and stores true; a second call then finds both true and
     * sends nothing.
     */
    public void checkStartFaceDetect() {
        if (callViewModel.isRemoteFaceDetect() !=
                activity.faceModule.isRemoteFaceDetect()) {
            // detect type 0: remote video faces
            XYRTCEngineEx.getInstance().enabledFaceDetectType(
                    0,
                    activity.faceModule.isRemoteFaceDetect());
            callViewModel.setRemoteFaceDetect(activity.faceModule.isRemoteFaceDetect());
        }
        // Nameplate detection is wanted when the meeting preference broadcasts the local face or
        // the face module has a local nameplate; with both false it is switched off only if it was
        // cached as on.
        boolean broadcastFaceNameplate = activity.getMeetingPreference().broadcastLocalFace()||
                activity.faceModule.isLocalNameplate();
        if (broadcastFaceNameplate != callViewModel.isFaceNameplate()) {
            // detect type 2: face nameplate
            XYRTCEngineEx.getInstance().enabledFaceDetectType(
                    2, broadcastFaceNameplate);
            callViewModel.setFaceNameplate(broadcastFaceNameplate);
        }
    }

    /**
     * Only ever disables: each detect type is turned off and its cached flag cleared just when the
     * view model records it as on, so calling this repeatedly sends nothing after the first time.
     */
    public void resetStopFaceDetect() {
        if (callViewModel.isRemoteFaceDetect()) {
            XYRTCEngineEx.getInstance().enabledFaceDetectType(
                    0, false);
            callViewModel.setRemoteFaceDetect(false);
        }
        if (callViewModel.isFaceNameplate()) {
            XYRTCEngineEx.getInstance().enabledFaceDetectType(
                    2, false);
            callViewModel.setFaceNameplate(false);
        }
    }

    /**
     * An inner class so it can reach the module's fields. The layout engine invokes every method,
     * and most act on the activity's optional modules only when those are non-null.
     */
    final class XyMeetingLayoutCallback implements MeetingLayoutCallback {

        @Override
        public XYUserInfo getUserInfo() {
            return meetingKitEngine.getMeetingCallback().getUserInfo();
        }

        @Override
        public AvatarInfo getAvatarInfo() {
            // Reads the UI config on every call, so a changed avatar mode or background is picked
            // up the next time the engine asks.
            return new AvatarInfo(
                    meetingKitEngine.getMeetingCallback().getMeetingKitUiConfig().userAvatarMode,
                    meetingKitEngine.getMeetingCallback().getMeetingKitUiConfig().userAvatarBg
            );
        }

        @Override
        public void updateContentSize(int viewWidth, int viewHeight, int contentWidth,
                int contentHeight) {
            if (activity.annotationModule != null) {
                activity.annotationModule.updateContentSize(viewWidth, viewHeight,
                        contentWidth, contentHeight);
            }
        }

        @Override
        public void layoutAnnotationView(int dx, int dy, int contentWidth, int contentHeight) {
            if (activity.annotationModule != null) {
                activity.annotationModule.layoutAnnotationView(dx, dy, contentWidth, contentHeight);
            }
        }

        @Override
        public void enableAnnotation(boolean visible) {
            // While the screen or images are being shared, the request is ignored and neither the
            // view-model flag nor the menu changes; otherwise the flag is stored and the toolbar's
            // more-menu is refreshed.
            if (contentViewModel.isSharingScreen() || contentViewModel.isSharingImages()) {
                return;
            }
            callViewModel.setAnnotationEnable(visible);
            activity.updatToobarMoreMenuState();
        }

        @Override
        public void dispatchTouchEvent(MotionEvent event) {
            if (activity.whiteboardModule != null) {
                activity.whiteboardModule.dispatchTouchEvent(event);
            }
        }

        @Override
        public void onCellGroupClicked(XYVideoCell target) {
            activity.callSingleClickEvent();
        }

        @Override
        public void onFullScreenChanged(XYVideoCell xyVideoCell) {
            // The cell is stored together with its video info in the view model, and null is
            // stored when no cell is full screen, so the view model is never left with an earlier
            // cell's info.
            xyFullVideoCell = xyVideoCell;
            callViewModel.setFullVideoInfo(xyFullVideoCell != null ? xyVideoCell.getVideoInfo() :
                    null);
            activity.faceModule.setFullScreen(xyVideoCell);
            if (xyVideoCell != null) {
                // Gives the face module both the video's own resolution and the cell's on-screen
                // size and position.
                activity.faceModule.setFullCellParams(
                        xyVideoCell.getVideoWidthN(),
                        xyVideoCell.getVideoHeightN(),
                        xyVideoCell.getWidth(),
                        xyVideoCell.getHeight(),
                        xyVideoCell.getX(),
                        xyVideoCell.getY()
                );
                // When the full-screen cell has an empty data source ID, cached faces and all face
                // views on the cell are cleared.
                if (TextUtils.isEmpty(xyVideoCell.getVideoInfo().dataSourceID)) {
                    activity.faceModule.clearFaceCache();
                    xyVideoCell.removeAllFaceView();
                }
                String localVideoStreamId = XYRTCEngineEx.getInstance().getLocalVideoStreamId();
                // Detection runs only when face info is visible in the menu bar and the
                // full-screen cell shows the local video stream; any other cell turns detection
                // off, so detection follows the full-screen choice.
                if (menuBarViewModel.faceInfoVisible() &&
                        StringUtils.equals(localVideoStreamId,
                                xyVideoCell.getVideoInfo().dataSourceID)) {
                    checkStartFaceDetect();
                } else {
                    resetStopFaceDetect();
                }
            }

            // The keyboard button is enabled only on page 1, and the setter is called only on a
            // change; for example, page 0 with the button enabled sets it to false.
            boolean isSoftKeyboardEnable = meetingLayoutEngine.getCurrentLayoutPage() == 1;
            if (isSoftKeyboardEnable != menuBarViewModel.keyBoardButtonEnabled()) {
                menuBarViewModel.setKeyBoardButtonEnabled(isSoftKeyboardEnable);
            }
            // These refreshes also run when the cell is null, so leaving full screen still updates
            // the more-menu and the FECC button.
            activity.updatToobarMoreMenuState();
            activity.meetingRepository.updateFeccBtn();
        }

        @Override
        public void onContentChanged(String lastPid, String pid) {
            // Annotation is stopped only when there was earlier content (non-empty lastPid),
            // annotation is on, and the local side is not sharing content. The first content
            // arriving, with an empty lastPid, leaves annotation alone.
            if (!TextUtils.isEmpty(lastPid) && menuBarViewModel.isAnnotation() &&
                    !contentViewModel.isSharingContent()) {
                /*stop annotation*/
                menuBarViewModel.setAnnotation(false);
            }
        }

        @Override
        public void onPipShowing(boolean show) {
            // The view model and the more-menu are updated only when the picture-in-picture state
            // actually changes, so repeated reports of the same state do nothing.
            if (show != callViewModel.isShowingPip()) {
                callViewModel.setPipShowing(show);
                activity.updatToobarMoreMenuState();
            }
        }

        @Override
        public boolean isAnnotationing() {
            // Reports false when the activity has no annotation module.
            return (activity.annotationModule != null) &&
                    activity.annotationModule.isAnnotationing();
        }

        @Override
        public void onLockLayoutChanged(String lockedPid) {
            activity.updateLockView(lockedPid);
        }

        @Override
        public void updateAnnotationContainer(Context context, ViewGroup parentGroup,
                boolean isContent) {
            if (activity.annotationModule != null) {
                activity.annotationModule.updateAnnotationContainer(context, parentGroup,
                        isContent);
            }
        }

        @Override
        public boolean enableInfinitePageFlip() {
            // Read fresh from the UI config on every call rather than cached.
            return meetingKitEngine.getMeetingCallback().getMeetingKitUiConfig().enableInfinitePageFlip;
        }

        @Override
        public void onScrollForbidTurnPage() {
            // The toast appears only when the conference forbids page turning and none of these
            // holds: whiteboard sharing, lock screen, content-only mode, screen sharing or active
            // annotation.
            if (callViewModel.getConfPropertyInfo().forbidTurnPage &&
                    !whiteboardViewModel.isShareWhiteBoard() &&
                    !callViewModel.isLockScreen() && !callViewModel.isContentOnlyMode() &&
                    !contentViewModel.isSharingScreen() &&
                    !menuBarViewModel.isAnnotation()) {
                XYToast.showToast(activity, R.string.xy_forbid_turn_page);
            }

            // Checked independently of the toast above, so in drive mode a scroll can both show
            // the toast and offer the whiteboard dialog.
            if (callViewModel.isDriveMode() && activity.getMeetingRepository() != null) {
                activity.getMeetingRepository().showLookWhiteboardDialog();
            }
        }

        @Override
        public void onLayoutPageSelected(int page) {
            // The page position is stored first, then the lock view is refreshed from the engine's
            // locked pid and the view model's displayable count is pushed back to the engine.
            callViewModel.setPagePosition(page);
            activity.updateLockView(meetingLayoutEngine.getLockedPid());
            meetingLayoutEngine.setDisplayableEpCount(callViewModel.getDisplayableEpCount());
            // The keyboard button follows the page only in audio-only mode, where it is enabled
            // just on page 1.
            if (callViewModel.isAudioOnlyMode()) {
                menuBarViewModel.setKeyBoardButtonEnabled(page == 1);
            }
            // The page change is reported to the meeting callback last, after local state is
            // updated.
            meetingKitEngine.getMeetingCallback().onBuriedMeetingPageChanged(page);
        }

        @Override
        public int getMultipleSharedCount() {
            // Returns 0 whenever multiple sharing is disabled, whatever count is configured; for
            // example, enabled with a count of 4 returns 4, and disabled returns 0.
            MeetingKitUiConfig uiConfig = meetingKitEngine.getMeetingCallback().getMeetingKitUiConfig();
            if (uiConfig.enableMultipleShared) {
                return uiConfig.multipleSharedCount;
            }
            return 0;
        }

        @Override
        public boolean isRemoteFaceDetect() {
            // Reports false when the activity has no face module.
            return (activity.faceModule != null) && activity.faceModule.isRemoteFaceDetect();
        }

        @Override
        public void requestLayout(LayoutRequest layoutReq) {
            // Sent straight to the RTC engine singleton without changes.
            XYRTCEngineEx.getInstance().requestLayout(layoutReq);
        }

        @Override
        public void handUp() {
            activity.getUserActionListener().onUserAction(UserActionListener.USER_ACTION_HANDUP,
                    null);
        }

        @Override
        public void operateAudio(Bundle bundle) {
            activity.getUserActionListener()
                    .onUserAction(UserActionListener.AUDIO_COMMON_OPERATE, bundle);
        }

        @Override
        public void onScrollSpeakerPage() {
            if (callViewModel.isDriveMode() && whiteboardViewModel.isShareWhiteBoard()) {
                activity.getMeetingRepository().showLookWhiteboardDialog();
            }
        }

        @Override
        public void addWhiteboard(FragmentActivity activity, FrameLayout container) {
            // The whiteboard is added with the activity the engine passes in; the module's own
            // activity is reached through MeetingLayoutModule.this because the parameter shadows
            // the field.
            if (MeetingLayoutModule.this.activity.whiteboardModule != null) {
                MeetingLayoutModule.this.activity.whiteboardModule
                        .addWhiteboard(activity, container);
            }
        }

        @Override
        public void removeWhiteboard(FragmentActivity activity, FrameLayout container) {
            // The host passed on is the module's own meeting activity, reached through
            // MeetingLayoutModule.this, not the activity parameter.
            if (MeetingLayoutModule.this.activity.whiteboardModule != null) {
                MeetingLayoutModule.this.activity.whiteboardModule
                        .removeWhiteboard(MeetingLayoutModule.this.activity, container);
            }
        }

        @Override
        public void requestAudioPermission(PermissionRequestCallback
                permissionRequestCallback) {
            // If recording audio is already granted, true is reported at once and the audio-start
            // grant is recorded only if it is not already set.
            if (ContextCompat
                    .checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) ==
                    PackageManager.PERMISSION_GRANTED) {
                permissionRequestCallback.onResult(true);
                if (!callViewModel.isAudioStartGranted()) {
                    callViewModel.audioStartGranted(true);
                }
            } else {
                // The audio notice flag stays true while the permission request is pending. The
                // result handler records the grant only on success, always forwards the result,
                // and always clears the notice.
                callViewModel.setAudioNotice(true);
                PermissionUtils
                        .requestAudio(activity,
                                granted -> {
                                    if (granted) {
                                        if (!callViewModel.isAudioStartGranted()) {
                                            callViewModel.audioStartGranted(true);
                                        }
                                    }

                                    permissionRequestCallback.onResult(granted);
                                    callViewModel.setAudioNotice(false);
                                },
                                activity.forbidScreenShot());
            }
        }

        @Override
        public void requestUnityLayout(List<SDKUnityLayout> sdkUnityLayouts) {
            XYRTCEngineEx.getInstance().changeLayoutMode(sdkUnityLayouts);
        }

        @Override
        public String getLocalVideoStreamId() {
            return XYRTCEngineEx.getInstance().getLocalVideoStreamId();
        }

        @Override
        public void onLayoutSize(int width, int height) {
            // The layout size is sent to the RTC engine as the screen size of the unity layout
            // config, and the pager indicator is refreshed afterwards.
            UnityLayoutConfig config = new UnityLayoutConfig();
            config.setScreenWidth(width);
            config.setScreenHeight(height);
            XYRTCEngineEx.getInstance().setUnityLayoutConfig(config);
            meetingLayoutEngine.refreshPagerIndicator();
        }

        @Override
        public void onRetryOpenWhiteboard() {
            // Retries only while a whiteboard is still shared, and does so through
            // startWhiteboard, so both the activity's module and the engine reopen with ownership
            // recomputed.
            if (whiteboardViewModel.isShareWhiteBoard()) {
                logger.info("onRetryOpenWhiteboard");
                startWhiteboard();
            }
        }

        @Override
        public String getRemoteAvatar(String remoteUri) {
            return activity.meetingRepository.getRemoteAvatar(remoteUri);
        }

        @Override
        public boolean enableExtraUserInfo() {
            return meetingKitEngine.getMeetingCallback().getMeetingKitUiConfig().enableExtraUserInfo;
        }

        @Override
        public void getExtraUserInfo(String extUserId, ExtraUserInfoCallback callback) {
            // The lookup is delegated, and its result comes back through the given callback rather
            // than as a return value.
            meetingKitEngine.getMeetingCallback().getExtraUserInfo(extUserId, callback);
        }
    }

}
