/*
 * Binds the meeting screen's state to its UI by subscribing to LiveData from the call,
 * share-content, whiteboard, menu-bar and invite view models, and reacting through the layer
 * modules, the repository, the call-state manager and the window. Most streams are observed with
 * this activity as lifecycle owner, so they deliver only while it is started; six notice and
 * conference-property streams use observeForever and keep their observers in fields. Several
 * reactions share snapshot flags (beforeDriveMode, videoMuteState, waiteRoomToDrive,
 * beforeAudioOnlySetVideo) so that a camera state muted on entering drive, waiting-room,
 * audio-only or device-only modes can be put back on leaving them. All modules, view models and
 * views must be assigned before liveDataObserve runs.
 */
package com.jalrovik.meetingkit.call.activity;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.hardware.SensorEventListener;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;
import androidx.lifecycle.Observer;
import com.jalrovik.base.uikit.toast.XYToast;
import com.jalrovik.base.uikit.utils.DeviceUtis;
import com.jalrovik.base.uikit.view.StatusBarUtils;
import com.jalrovik.base.xyapp.utils.ActivityUtils;
import com.jalrovik.base.xyapp.utils.PermissionUtils;
import com.jalrovik.base.xyapp.view.NoticePermissionView;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel.InviteConfViewModel;
import com.jalrovik.base.xyapp.viewmodel.MenuBarViewModel;
import com.jalrovik.base.xyapp.viewmodel.ShareContentViewModel;
import com.jalrovik.base.xyapp.viewmodel.WhiteboardViewModel;
import com.jalrovik.meetingkit.AnnotationModule;
import com.jalrovik.meetingkit.ChatModule;
import com.jalrovik.meetingkit.ContentLayerModule;
import com.jalrovik.meetingkit.FaceModule;
import com.jalrovik.meetingkit.FullLayerModule;
import com.jalrovik.meetingkit.LabelLayerModule;
import com.jalrovik.meetingkit.LanguageModule;
import com.jalrovik.meetingkit.NoticeLayerModule;
import com.jalrovik.meetingkit.ShareContentModule;
import com.jalrovik.meetingkit.MelneTroModule;
import com.jalrovik.meetingkit.WhiteboardModule;
import com.jalrovik.meetingkit.call.base.BaseMeetingActivity;
import com.jalrovik.meetingkit.call.fragment.CameraPreviewFragment;
import com.jalrovik.meetingkit.call.manager.CallStateManager;
import com.jalrovik.meetingkit.call.meetinglayout.MeetingLayoutModule;
import com.jalrovik.meetingkit.call.repository.CallMeetingRepository;
import com.jalrovik.meetingkit.call.widget.call.FloatMicView;
import com.jalrovik.meetingkit.distribution.R;
import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.model.meeting.ConfPropertyInfo;
import io.jalrovik.rtc.model.meeting.RecordInfo;
import java.util.List;
import java.util.Objects;
import java.util.logging.Logger;

/**
 * Meeting screen that owns the feature modules and view models and keeps their visibility, mute
 * and orientation state consistent as meeting events arrive.
 */
public class JalrovikMeetingActivity extends BaseMeetingActivity implements UserActionListener, SensorEventListener {
    /**
     * Named java.util.logging logger used for mode-transition messages such as entering or leaving
     * the device-only mode.
     */
    private final Logger logger = Logger.getLogger("JalrovikMeetingActivity");


    //viewModels

    private CallMeetingViewModel callMeetingViewModel;
    /**
     * Share-content state; its screen and image sharing streams drive the toolbar timer and
     * annotation button, and its content flags gate annotation changes.
     */
    private ShareContentViewModel shareContentViewModel;
    /**
     * Whiteboard state; its share flag is checked by several other observers to force landscape,
     * hide danmaku or keep the layout from scrolling.
     */
    private WhiteboardViewModel whiteboardViewModel;

    private MenuBarViewModel menuBarViewModel;
    private InviteConfViewModel inviteConfViewModel;

    /**
     * Floating microphone indicator, hidden in device-only mode and the waiting room and otherwise
     * refreshed through updateFlotMic whenever the menu bar or a preview changes.
     */
    private FloatMicView floatMicView;

    public AnnotationModule annotationModule;
    public ChatModule chatModule;
    private ContentLayerModule contentLayerModule;
    public FaceModule faceModule;
    public FullLayerModule fullLayerModule;
    private LabelLayerModule labelLayerModule;
    public LanguageModule languageModule;
    public MeetingLayoutModule meetingLayoutModule;
    public NoticeLayerModule noticeLayerModule;
    public ShareContentModule shareContentModule;
    public MelneTroModule melneTroModule;
    public WhiteboardModule whiteboardModule;
    public CallMeetingRepository meetingRepository;
    public MeetingKitHandler meetingKitHandler;
    /**
     * Switches the main screen between live, waiting room, video preview and ongoing-call views.
     */
    private CallStateManager callStateManager;
    /**
     * Created lazily the first time the video preview dialog is shown and then reused for every
     * later show or hide.
     */
    private CameraPreviewFragment cameraPreviewFragment;
    /**
     * Orientation listener that is re-enabled when the QR share view closes outside the waiting
     * room and when the waiting room is left.
     */
    private ScreenOrientationListener screenOrientationListener;
    /**
     * Rotation passed to handleOrientationChanged when the whiteboard share state changes in a
     * meeting that is not new.
     */
    private int screenRotation;
    /**
     * Passed unchanged to the meeting callback together with the lock-screen state whenever that
     * state changes.
     */
    private String clickSqeId;
    private NoticePermissionView noticePermission;
    /**
     * Kept in fields because these six observers are registered with observeForever; LiveData
     * removes such an observer only when given the same instance.
     */
    private Observer<Boolean> videoNoticeObserver;
    private Observer<Boolean> audioNoticeObserver;
    private Observer<Boolean> storageNoticeObserver;
    private Observer<Boolean> blueToothNoticeObserver;
    private Observer<Boolean> readPhoneNoticeObserver;
    private Observer<ConfPropertyInfo> confPropertyInfoObserver;
    /**
     * Lets the drive-mode toast appear only the first time drive mode is entered during this
     * activity's life.
     */
    private boolean firstDriveMode = true;
    private boolean inviteMemberVisible = true;
    /**
     * Set when drive mode is entered, and snapshotted on entering the waiting room; on leaving
     * drive mode it decides whether the camera state must be restored.
     */
    private boolean beforeDriveMode;
    /**
     * Set when the waiting room is left in drive mode with the camera on, so the camera was muted
     * for driving; leaving drive mode then turns the camera back on.
     */
    private boolean waiteRoomToDrive;
    /**
     * Read with waiteRoomToDrive on leaving drive mode; while it is true the waiting-room path
     * does not force the camera on.
     */
    private boolean waiteRoomvideoMute;
    /**
     * Camera mute state saved on entering drive mode or the waiting room and on leaving audio-only
     * mode, used to put the camera back when drive mode ends.
     */
    private boolean videoMuteState;
    /**
     * True only while this screen itself muted the camera because audio-only mode began; leaving
     * audio-only mode unmutes the camera only when it is set.
     */
    private boolean beforeAudioOnlySetVideo;
    /**
     * Compared with "image" and "Content" (and one more value) so that a change in the matching
     * share button's enablement dismisses the pending share confirmation dialog.
     */
    private String shareType;
    /**
     * Registers every observer; since lifecycle-bound observers fire on the next start and
     * observeForever fires at once if a value exists, every field the lambdas touch, including
     * noticePermission, must be set before this is called.
     */
    private void liveDataObserve() {
        callMeetingViewModel.watchLiveLiveData().observe(this, aBoolean -> {
            if (aBoolean) {
                // Only a switch to live that began inside a call changes the call-state view; if
                // the callback already reports watching live, the old state is destroyed first so
                // showLive starts from a clean view.
                if (callMeetingViewModel.watchLiveFromInCall()) {
                    if (meetingEngine.getMeetingCallback().isInWatchLive()) {
                        callStateManager.destroy();
                    }
                    callStateManager.showLive();
                }
                // Watching live always leaves full screen, uses a white status bar and locks
                // orientation, then marks the callback as in watch-live so a later emission takes
                // the destroy path above.
                StatusBarUtils.cancelFullScreen(this);
                StatusBarUtils.fitWhite(this);
                disableOrientation();
                meetingEngine.getMeetingCallback().setInWatchLive(true);

            } else {
                // Leaving live restores the normal meeting status bar; the orientation lock set
                // above is not undone here.
                updateMeetingStatusBar();
            }
        });

        callMeetingViewModel.onlyIPCDeviceLiveData().observe(this, aBoolean -> {
            if (aBoolean) {
                // With exactly two displayable endpoints or in drive mode, any whiteboard share is
                // ended and its dialog dismissed before the layout returns to page 1.
                if (callMeetingViewModel.getDisplayableEpCount() == 2 || callMeetingViewModel.isDriveMode()) {
                    if (whiteboardViewModel.isShareWhiteBoard()) {
                        onUserAction(32, null);
                        meetingRepository.dismissWhiteboardDialog();
                    }
                    meetingLayoutModule.setCurrentLayoutPage(1);
                }
                //在线人数为主会和设备 隐藏菜单栏和左右滑动条
                noticeLayerModule.setSlideLayerVisible(false);
                menuBarViewModel.setMenuBarVisible(false);
                floatMicView.setFloatMicIsVisible(false, true);

                // Each mute call is made only when that stream is not already muted, so a user who
                // already muted gets no repeated repository request; audio is tagged "MuteByUser".
                if (!menuBarViewModel.getMuteVideoState()) {
                    meetingRepository.operateVideoMute(true);
                }

                if (!menuBarViewModel.getMuteAudioState()) {
                    meetingRepository.operateAudioMute(true, "MuteByUser");
                }

                // The device-only mode cannot coexist with audio-only mode, content sharing,
                // whiteboard sharing, the host preview or the lock screen, so each active one is
                // switched off in turn.
                if (callMeetingViewModel.isAudioOnlyMode()) {
                    logger.info("enter onlyIPCDevice mode, exit audio only mode");
                    updateVoiceMode(false);
                }

                if (shareContentViewModel.isSharingContent()) {
                    logger.info("enter onlyIPCDevice mode, exit share content mode");
                    onUserAction(30, null);
                }

                if (menuBarViewModel.isWhiteBoardSharing()) {
                    logger.info("enter onlyIPCDevice mode, exit whiteboard mode");
                    onUserAction(32, null);
                }

                if (callMeetingViewModel.isCallHostPreview()) {
                    logger.info("enter onlyIPCDevice mode, hide holdMeeting Container");
                    callMeetingViewModel.setCallHostPreview(false);
                }

                if (callMeetingViewModel.isLockScreen()) {
                    callMeetingViewModel.setLockScreen(false);
                    noticeLayerModule.setLockScreenVisible(false);
                }


            } else {

                // Leaving the device-only mode restores the user's own mute choices; for example
                // if the user had audio on (false) and the mode muted it (true), the values differ
                // and operateAudioMute(false) runs.
                logger.info("exit onlyIPCDevice mode, set audio mute: " + callMeetingViewModel.getUserMuteAudio());
                if (callMeetingViewModel.getUserMuteAudio() != menuBarViewModel.getMuteAudioState()) {
                    meetingRepository.operateAudioMute(callMeetingViewModel.getUserMuteAudio(), "MuteByUser");
                }

                logger.info("exit onlyIPCDevice mode, set video mute: " + callMeetingViewModel.getUserMuteVideo());
                // The video switch enablement is refreshed only when the camera state was actually
                // changed here.
                if (callMeetingViewModel.getUserMuteVideo() != menuBarViewModel.getMuteVideoState()) {
                    meetingRepository.operateVideoMute(callMeetingViewModel.getUserMuteVideo());
                    setVideoSwitchEnable();
                }
            }
            // The pager indicator is recomputed after both entering and leaving, since the mode
            // changes what showIndicator reports.
            meetingLayoutModule.setPagerIndicatorVisible(showIndicator());

        });

        //录屏状态变化
        callMeetingViewModel.recordingStateLiveData().observe(this, recordState -> {
            // A paused state leaves the recording flag unchanged; otherwise only ACTING or
            // STARTING count as recording, so for example IDLE sets it false.
            if (!Objects.equals("RECORDING_STATE_PAUSED", recordState)) {
                menuBarViewModel.setRecording("RECORDING_STATE_ACTING".equals(recordState) || "RECORDING_STATE_STARTING".equals(recordState));
            }

            // The record button's enablement is recomputed from the repository on every state
            // change, not taken from the state value.
            boolean recordButtonEnable = meetingRepository.canRecordButtonEnable();
            menuBarViewModel.setRecordButtonEnabled(recordButtonEnable);

            //Idle 录屏关闭
            if ("RECORDING_STATE_IDLE".equals(recordState)) {
                callMeetingViewModel.setUserSelfRecording(false);
                meetingRepository.dismissStopRecordDialog();
            }

            //ACTING 录屏开始/和恢复
            if ("RECORDING_STATE_ACTING".equals(recordState)) {
                // The start tip is shown when there is no record info, its recordMode is 0, or the
                // local user did not start the recording; it is skipped only when the user's own
                // recording has a non-zero mode.
                RecordInfo recordInfo = callMeetingViewModel.getRecordInfo();

                if (recordInfo == null
                        || (recordInfo.recordMode == 0) ||
                        !callMeetingViewModel.userSelfRecording()
                )
                    XYToast.showToast(getApplication(), R.string.xy_str_record_start_tip);

            }

        });
        //录屏能力变化
        callMeetingViewModel.recordingEnableLiveData().observe(this,
                (enable) -> menuBarViewModel.setRecordButtonEnabled(enable));
        callMeetingViewModel.callUIConfigLiveData().observe(this, config -> {
            // A UI config change rechecks the toolbar and record button before the enableRecord
            // check below, so the button is already disabled when the user's own recording is
            // stopped.
            meetingRepository.checkToobarStatus();
            boolean recordButtonEnable = meetingRepository.canRecordButtonEnable();
            menuBarViewModel.setRecordButtonEnabled(recordButtonEnable);

            //自己正在录屏且录屏权限被关闭时，停止录屏并弹 toast 提示
            if (callMeetingViewModel.userSelfRecording()) {
                // Stopping happens only when the local user is the recorder, the menu still shows
                // recording, and the new config disables recording.
                if (menuBarViewModel.isRecording() && !meetingKitUiConfig.enableRecord) {
                    meetingRepository.stopRecording(false);
                    XYToast.showToast(getApplication(), R.string.xy_string_tip_record_stop, Toast.LENGTH_SHORT);
                }
            }
        });

        callMeetingViewModel.showQrShareConferenceLiveData().observe(this, show -> {
            if (show) {
                // Phones lock orientation while the QR share view is open; tablets keep rotating.
                if (!DeviceUtis.isTabletDevice(this)) {
                    disableOrientation();
                }
            } else {
                // On close, a whiteboard share must stay landscape, so a portrait,
                // reverse-portrait or user orientation requested while the QR view was open is
                // replaced with landscape.
                if (whiteboardViewModel.isShareWhiteBoard()) {
                    //共享白板时 竖屏返回时 锁定后强制横屏
                    if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                            || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                            || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_USER) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                }

                // The orientation sensor listener is re-enabled only outside the waiting room.
                if (!callMeetingViewModel.isWaitingRoom()) {
                    screenOrientationListener.enable();
                }
            }
        });

        // Any change to the settings preview refreshes the floating mic using the menu bar's
        // current visibility, not the emitted value.
        callMeetingViewModel.callSettingPreviewLiveData()
                .observe(this, aBoolean -> updateFlotMic(menuBarViewModel.isMenuBarVisible())
                );


        shareContentViewModel.isSharingImagesLiveData().observe(this, isSharedImages -> {
            if (isSharedImages) {
                // The toolbar auto-hide timer is stopped while images are shared and the
                // annotation button is shown only when annotationConfMgmt is false; ending the
                // share restarts the timer and clears image sharing, annotation and the button.
                stopToolbarVisibleTimer();
                menuBarViewModel.setAnnotationButtonVisible(!callMeetingViewModel.annotationConfMgmt());
            } else {
                startToolbarVisibleTimer();
                menuBarViewModel.setImageSharing(false);
                if (menuBarViewModel.isAnnotation()) {
                    menuBarViewModel.setAnnotation(false);
                }

                menuBarViewModel.setAnnotationButtonVisible(false);
            }
            updateFlotMic(menuBarViewModel.isMenuBarVisible());
        });

        callMeetingViewModel.callHostPreviewLiveData()
                .observe(this, aBoolean -> updateFlotMic(menuBarViewModel.isMenuBarVisible()));

        // Screen sharing hides the FECC button and stops the auto-hide timer; in both branches the
        // annotation button is hidden and the menu's screen-sharing flag follows the value.
        shareContentViewModel.isSharingScreenLiveData().observe(this, isSharingScreen -> {
            if (isSharingScreen) {
                menuBarViewModel.setFeccButtonVisible(false);
                stopToolbarVisibleTimer();
            } else
                startToolbarVisibleTimer();
            menuBarViewModel.setAnnotationButtonVisible(false);
            menuBarViewModel.setScreenSharing(isSharingScreen);

            updateFlotMic(menuBarViewModel.isMenuBarVisible());
        });

        callMeetingViewModel.whiteboardEnableLiveData().observe(this, enable -> {
            if (enable) {
                // Only an enabled whiteboard hides the progress dialog; a disabled one leaves it
                // as it is.
                hideProgressDialog();
            }
        });
        whiteboardViewModel.shareWhiteBoardLiveData().observe(this, shareWhiteBoard -> {
            if (shareWhiteBoard) {
                // In drive mode or device-only mode the observer returns at once, which also skips
                // the orientation, lock view, bubble and menu updates at the end of the lambda.
                if (callMeetingViewModel.isDriveMode()) {
                    XYToast.showToast(getApplication(), R.string.xy_str_toast_share_whiteboard);
                    return;
                }

                if (callMeetingViewModel.isOnlyIPCDevice())
                    return;
                // Whiteboard sharing is shown in landscape, so a portrait, reverse-portrait or
                // user orientation request is replaced with landscape.
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                        || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_USER) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }

                // When the layout is not on page 1 the opening is deferred through a handler
                // message sent 100 ms later; on page 1 the whiteboard opens at once.
                if (meetingLayoutModule.getCurrentLayoutPage() != 1) {
                    meetingKitHandler.sendEmptyMessageDelayed(60004, 100);
                } else {
                    setWhiteboardOpen();
                }

                labelLayerModule.hideDanmakuLabelAndSaveState();
            } else {
                // Ending the share hides progress, stops the whiteboard in the layout, clears the
                // menu flag and restores the subtitle state saved when the share began.
                hideProgressDialog();

                meetingLayoutModule.stopWhiteboard();
                menuBarViewModel.setWhiteBoardSharing(false);

                labelLayerModule.backSubtitleVisibleState();
                //关闭白板后回到锁屏前的方向
                if (callMeetingViewModel.isLockScreen() && getRequestedOrientation() != callMeetingViewModel.currentOrientation()) {
                    setRequestedOrientation(callMeetingViewModel.currentOrientation());
                    meetingLayoutModule.setLandscape(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                labelLayerModule.showDanmakuLabelAndRestoreState();
                checkLockScreen();
            }
            // New meetings are always put back to portrait; otherwise the orientation is
            // recomputed from the last screen rotation.
            if (callMeetingViewModel.isNewMeeting()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                meetingLayoutModule.setLandscape(false);
            } else {
                handleOrientationChanged(screenRotation, false);
            }
            // After either branch, the locked participant view, waiting-room, message and
            // content-on-hold bubbles and more-menu are refreshed for the new layout.
            updateLockView(meetingLayoutModule.getLockedPid());
            noticeLayerModule.updateWaiteRoomBubbleLayout();
            noticeLayerModule.updateMessageBubbleLayout();
            noticeLayerModule.updateContentOnHoldBubbleLayout();
            updatToobarMoreMenuState();
        });

        callMeetingViewModel.getDanmuCommandLiveData().observe(this, danmakuCommand -> {
            // Danmaku commands are ignored in the waiting room and when the command is null.
            if (callMeetingViewModel.isWaitingRoom() || danmakuCommand == null)
                return;

            // Only a "push" action (any letter case) with both content and action present updates
            // the label; any other command hides and clears it.
            if (danmakuCommand.content != null && danmakuCommand.action != null && danmakuCommand.action.equalsIgnoreCase("push")) {
                labelLayerModule.updateDanmakuCommand(danmakuCommand);

                // The label is not shown in drive mode, but the command is still stored.
                if (!callMeetingViewModel.isDriveMode()) {
                    labelLayerModule.showDanmakuLabel();
                }

                // Because && binds tighter, the label is hidden when the host preview is open on a
                // visible host page, or whenever a whiteboard is shared.
                if (callMeetingViewModel.isCallHostPreview() && callMeetingViewModel.visibleCallHostPage() || whiteboardViewModel.isShareWhiteBoard()) {
                    labelLayerModule.hideDanmakuLabelAndSaveState();
                }

            } else {
                labelLayerModule.hideDanmakuLabel();
                labelLayerModule.clearDanmakuLabel();
            }
        });

        callMeetingViewModel.getMeetingLockedLiveData().observe(this, locked -> {
            menuBarViewModel.setMeetingLocked(locked);
            inviteConfViewModel.setMeetingLocked(locked);
        });

        // Entering a group meeting closes the effect preview and the share safety dialog and hides
        // danmaku and subtitles; leaving restores danmaku outside drive mode and the saved
        // subtitle state.
        callMeetingViewModel.inGroupMeetingLiveData().observe(this, visible -> {
            if (visible) {
                callMeetingViewModel.setVirtualAndBeautyEffectPreview(false);
                labelLayerModule.hideDanmakuLabelAndSaveState();
                shareContentModule.dismissShareSafeDialog();
                labelLayerModule.setSubtitleLabelVisible(false);
            } else {
                if (!callMeetingViewModel.isDriveMode()) {
                    labelLayerModule.showDanmakuLabelAndRestoreState();
                }
                labelLayerModule.backSubtitleVisibleState();
            }
        });

        callMeetingViewModel.groupLeaderLiveData().observe(this, visible -> {
            // A group leader change recomputes host ownership and toolbar status, resets the group
            // hold count to 0, and refreshes the waiting-room bubble and invite button.
            menuBarViewModel.setMeetingHostOwner(meetingRepository.isMeetingHostOwner());
            meetingRepository.checkToobarStatus();
            callMeetingViewModel.setGroupHoldCount(0);
            updateWaitingRoomBubble();
            menuBarViewModel.setInviteCallButtonVisible(meetingRepository.showInviteCallBtn());
        });


        menuBarViewModel.inviteCallButtonVisibleLiveData().observe(this, invisible -> {
            // Only an emitted false acts: the add-more panel is destroyed if shown and the
            // conference detail dialog is dismissed.
            if (!invisible) {
                if (fullLayerModule.isAddMoreVisible()) {
                    fullLayerModule.addMoreDestroy();
                }

                meetingRepository.dismissConferenceDetailDialog();
            }
        });

        callMeetingViewModel.waitingRoomLiveData().observe(this, isWaitingRoom -> {
            // Entering the waiting room hides meeting labels, withdraws any speak request, closes
            // every preview flag in the view model and dismisses open dialogs, so nothing from the
            // meeting remains over the waiting-room view.
            if (isWaitingRoom) {
                labelLayerModule.hideDanmakuLabelAndSaveState();
                labelLayerModule.setRecordingLabelVisible(false);
                labelLayerModule.setChairmanModeLabelVisible(false);
                labelLayerModule.setRequestSpeakerLabelVisible(false);
                meetingRepository.requestSpeak(false);
                labelLayerModule.setMuteSpeakerLabelVisible(false);

                noticeLayerModule.setMessageBubbleVisible(false);
                menuBarViewModel.setChatMessageCount(callMeetingViewModel.chatMsgCount());

                contentLayerModule.setDtmfVisible(false);

                languageModule.handleMeetingLanguage(null);

                callMeetingViewModel.setCallHostPreview(false);
                callMeetingViewModel.setCallSettingPreview(false);
                callMeetingViewModel.setCallRequestSpeakPreview(false);
                callMeetingViewModel.setCallInvitationPreview(false);
                callMeetingViewModel.setVirtualAndBeautyEffectPreview(false);
                callMeetingViewModel.setDarkSceneEffectPreview(false);
                callMeetingViewModel.setVideoPreviewDialog(false);
                callMeetingViewModel.setVideoNoiseReduction(false);
                callMeetingViewModel.setCallAnswerPreview(false);
                meetingRepository.dismissConferenceDetailDialog();


                labelLayerModule.setLockPeopleLabelVisible(false);

                if (fullLayerModule.isAddMoreVisible()) {
                    fullLayerModule.addMoreDestroy();
                }

                if (noticeLayerModule.isLockScreenVisible())
                    noticeLayerModule.setLockScreenVisible(false);

                melneTroModule.setMelneTroBarVisible(false);

                // The floating mic is hidden while passing the current audio mute state.
                floatMicView.setFloatMicIsVisible(false, menuBarViewModel.getMuteAudioState());
                faceModule.resetFaceSettingDialog();

                meetingRepository.dismissRenameDialog();
                meetingRepository.dismissUnMuteQueryDialog();
                meetingRepository.dismissUnMuteVideoQueryDialog(null);
                meetingRepository.dismissScreenShotDialog();
                melneTroModule.closeDialog();

                // Phones lock orientation in the waiting room; tablets keep rotating.
                if (!DeviceUtis.isTabletDevice(this)) {
                    disableOrientation();
                }

                labelLayerModule.setMuteSpeakerLabelVisible(false);
                callStateManager.showWaitingRoom();

                callMeetingViewModel.showQrShareConference(false);
                shareContentModule.dismissShareSafeDialog();
                meetingRepository.dismissHowlDialog();
                // Snapshots the drive mode and camera state and clears waiteRoomToDrive so the
                // drive-mode observer can restore video once the meeting resumes.
                beforeDriveMode = callMeetingViewModel.isDriveMode();
                waiteRoomToDrive = false;
                videoMuteState = menuBarViewModel.getMuteVideoState();

                dismissMeetingMoreMenu();
                meetingRepository.dismissSetSubtitleDialog();
            } else {
                // Leaving the waiting room closes any video preview, stores the IPC way value and
                // restores the listen, recording, chairman, danmaku and request-speak labels from
                // current state.
                if (callMeetingViewModel.isVideoPreview()) {
                    callMeetingViewModel.setVideopreview(false);
                }
                meetingPreference.saveIPCWay("fromMeeting");
                labelLayerModule.setMuteSpeakerLabelVisible(callMeetingViewModel.isForbidListen());
                labelLayerModule.setRecordingLabelVisible(callMeetingViewModel.someoneIsRecording() || callMeetingViewModel.userSelfRecording());
                labelLayerModule.setChairmanModeLabelVisible(showCharirModeLabel() || showSuperChairModeLabel());

                if (!callMeetingViewModel.isDriveMode()) {
                    labelLayerModule.showDanmakuLabelAndRestoreState();
                }
                if (labelLayerModule.getRequestSpeakList() != null && labelLayerModule.getRequestSpeakList().size() > 0) {
                    labelLayerModule.setRequestSpeakerLabelVisible(true);
                }

                updateSlideLeft();
                meetingRepository.firstEnterMeetingToast(callMeetingViewModel.getConferenceInfo());
                screenOrientationListener.enable();

                if (callMeetingViewModel.isForbidListen()) {
                    labelLayerModule.setMuteSpeakerLabelVisible(true);
                }

                //延迟100ms再更新CallStateManager
                meetingKitHandler.postDelayed(() -> {
                    callStateManager.showCallOngoing();
                }, 100);

                meetingRepository.resumeHowlDetect();
                // Reports the meeting connection to the callback with the join type and the user's
                // own audio and video mute choices.
                meetingEngine.getMeetingCallback().onBuriedMeetingConnect(callMeetingViewModel.getCallMeetingParam().getCallJoinType(),
                        callMeetingViewModel.getUserMuteAudio(), callMeetingViewModel.getUserMuteVideo());
                // Rejoining in drive mode with the camera on mutes it and sets waiteRoomToDrive,
                // so leaving drive mode later turns the camera back on.
                if (callMeetingViewModel.isDriveMode() && !menuBarViewModel.getMuteVideoState()) {
                    meetingRepository.operateVideoMute(true);
                    waiteRoomToDrive = true;
                }
            }
            // Both branches tell the chat module the waiting-room state and clear
            // beforeAudioOnlySetVideo, so an audio-only exit after this never unmutes the camera.
            chatModule.setWaitingRoom(isWaitingRoom);
            beforeAudioOnlySetVideo = false;
        });
        callMeetingViewModel.confPropOwnerLiveData().observe(this, aBoolean -> {
            menuBarViewModel.setMeetingHostOwner(meetingRepository.isMeetingHostOwner());
        });

        // Host status changes recompute host ownership, toolbar state, the waiting-room bubble and
        // invite button visibility together.
        callMeetingViewModel.isMeetingHostLiveData().observe(this, aBoolean -> {
            menuBarViewModel.setMeetingHostOwner(meetingRepository.isMeetingHostOwner());
            meetingRepository.checkToobarStatus();
            updateWaitingRoomBubble();
            menuBarViewModel.setInviteCallButtonVisible(meetingRepository.showInviteCallBtn());
        });

        callMeetingViewModel.chairHostLiveData().observe(this, aBoolean -> {
            // The repository's chair-host change runs only when co-chair host information exists;
            // the menu refresh below runs either way.
            if (callMeetingViewModel.getConfCtrlCoChairHost() != null) {
                meetingRepository.changeChairHost(aBoolean);
            }

            menuBarViewModel.setMeetingHostOwner(meetingRepository.isMeetingHostOwner());
            meetingRepository.checkToobarStatus();
            updateWaitingRoomBubble();
            menuBarViewModel.setInviteCallButtonVisible(meetingRepository.showInviteCallBtn());
        });

        callMeetingViewModel.p2pLiveData().observe(this, aBoolean ->
                menuBarViewModel.setMeetingHostOwner(meetingRepository.isMeetingHostOwner()));

        callMeetingViewModel.addOtherToMeetingLiveData().observe(this, inviteVideoInfos -> {
            // An empty invite list is ignored; otherwise the list is stored, danmaku hidden, the
            // invitation preview opened and the label shows the count, which is always above 0
            // here.
            if (!inviteVideoInfos.isEmpty()) {
                callMeetingViewModel.setInviteVideoInfos(inviteVideoInfos);
                labelLayerModule.hideDanmakuLabelAndSaveState();
                callMeetingViewModel.setCallInvitationPreview(true);

                int size = inviteVideoInfos.size();
                labelLayerModule.setInviteCallNum(size);

                if (size > 0) {
                    labelLayerModule.setInviteCallLabelVisible(true);
                }
            }
        });
        callMeetingViewModel.cancleInviteToMeetingLiveData().observe(this, videoInfo -> {
            // After removing one call the remaining count is read back from the view model;
            // reaching 0 hides the invite label.
            meetingRepository.removeOneCall(videoInfo);

            int size = callMeetingViewModel.getInviteVideoInfos().size();
            labelLayerModule.setInviteCallNum(size);
            if (size == 0) {
                labelLayerModule.setInviteCallLabelVisible(false);
            }
        });
        callMeetingViewModel.enableRenameLiveData().observe(this, aBoolean -> {
            menuBarViewModel.setReNameBtVisible(aBoolean);
            meetingRepository.setEnableRename();
        });
        menuBarViewModel.menuBarVisibleLiveData().observe(this, aBoolean -> {
            updateFlotMic(aBoolean);
            // The layout reserves the toolbar height only while the menu bar is visible, and 0
            // otherwise.
            meetingLayoutModule.setToolbarHeight(aBoolean ? menuBarViewModel.getToolbarHeight() : 0);
            // For quick meetings the invite member notice is shown only when the menu bar is
            // visible and inviteMemberVisible is true.
            if (callMeetingViewModel.getCallMeetingParam() != null &&
                    "QuickMeeting".equals(callMeetingViewModel.getCallMeetingParam().getIntentFrom())) {
                noticeLayerModule.setInviteMemberVisible(aBoolean && inviteMemberVisible);
            }
        });

        callMeetingViewModel.forceHanddownLiveData().observe(this, aBoolean -> {
            // The emitted value is ignored; the hand state becomes "meeting_hand_up" when
            // meetingCtrlDisableMute is true and "meeting_none" otherwise.
            if (callMeetingViewModel.meetingCtrlDisableMute()) {
                menuBarViewModel.setHandUpState("meeting_hand_up");
            } else {
                menuBarViewModel.setHandUpState("meeting_none");
            }
        });

        callMeetingViewModel.sortLayoutLiveData().observe(this, layoutInfo -> {
            // A null layout leaves the sort layout flag and layout unchanged.
            if (layoutInfo != null) {
                callMeetingViewModel.setConfSortLayout(true);
                meetingLayoutModule.setSortLayoutInfo(layoutInfo);
            }
        });

        callMeetingViewModel.noEnterMeetingVideoMuteLiveData().observe(this, mute -> {
            // Only a true value acts, hiding the menu bar and switching to the video preview;
            // false does nothing.
            if (mute) {
                menuBarViewModel.setMenuBarVisible(false);
                callStateManager.showVideoPreview();
            }

        });

        callMeetingViewModel.videoPreViewLiveData().observe(this, isPreview -> {
            // The floating mic is refreshed only when the preview closes; the layout's preview
            // flag follows the value either way.
            if (!isPreview) {
                updateFlotMic(menuBarViewModel.isMenuBarVisible());
            }
            meetingLayoutModule.setVideoPreView(isPreview);
        });

        callMeetingViewModel.audioOnlyLiveData().observe(this, aBoolean -> {
            meetingPreference.setShowIndexTip(false);
            // The layout returns to page 1 on audio-only changes unless in drive mode, in the
            // waiting room, or already there.
            if (!callMeetingViewModel.isDriveMode() && !callMeetingViewModel.isWaitingRoom() && meetingLayoutModule.getCurrentLayoutPage() != 1) {
                meetingLayoutModule.setCurrentLayoutPage(1);
            }
            meetingLayoutModule.setAudioOnlyMode(aBoolean);
            meetingRepository.onConfInfoChanged(callMeetingViewModel.getConferenceInfo());
            checkLockScreen();
            updatToobarMoreMenuState();
            // Entering audio-only with the camera on sets the flag and mutes the camera; leaving
            // unmutes it only if this observer did the muting.
            if (aBoolean && !menuBarViewModel.getMuteVideoState()) {
                beforeAudioOnlySetVideo = true;
                meetingRepository.operateVideoMute(true);
            } else if (beforeAudioOnlySetVideo) {

                // Without camera permission, the camera is unmuted only if the request is granted;
                // on denial the flag stays true so a later exit tries again.
                boolean cameraPermission = PermissionUtils.isCameraPermission(this);
                if (!cameraPermission) {
                    PermissionUtils.requestCamera(this, p -> {
                        if (p) {
                            meetingRepository.operateVideoMute(false);
                            beforeAudioOnlySetVideo = false;
                        }
                    }, forbidScreenShot());
                } else {
                    meetingRepository.operateVideoMute(false);
                    beforeAudioOnlySetVideo = false;
                }
            }
            setSwitchCallState(aBoolean);

            // Entering audio-only dismisses the unmute video query tagged "voice.mode"; leaving
            // snapshots the current camera state into videoMuteState.
            if (aBoolean)
                meetingRepository.dismissUnMuteVideoQueryDialog("voice.mode");
            else
                videoMuteState = menuBarViewModel.getMuteVideoState();

            // In audio-only mode a visible chairman label is hidden unless showCharirModeLabel is
            // true; otherwise its visibility is recomputed from both chairman checks.
            if (aBoolean && !showCharirModeLabel() && labelLayerModule.chairmanModeLabelVisible()) {
                labelLayerModule.setChairmanModeLabelVisible(false);
            } else {
                labelLayerModule.setChairmanModeLabelVisible(showCharirModeLabel() || showSuperChairModeLabel());
            }

            // In super chair mode an active annotation is toggled off, since setAnnotation
            // receives the negation of true.
            if (callMeetingViewModel.isSuperChairMode() && menuBarViewModel.isAnnotation()) {
                menuBarViewModel.setAnnotation(!menuBarViewModel.isAnnotation());
            }

            meetingRepository.setUpdateFeccdisable();
            meetingLayoutModule.setPagerIndicatorVisible(showIndicator());
        });


        callMeetingViewModel.bandwidthLimitedLiveData().observe(this, bandwidthLimited -> {
            // A bandwidth limit dismisses the unmute video query tagged "device.bt.limit"; a
            // camera that is on is turned off with a toast, and if video is forced on the video
            // button is re-enabled.
            if (bandwidthLimited) {
                meetingRepository.dismissUnMuteVideoQueryDialog("device.bt.limit");
                if (!menuBarViewModel.getMuteVideoState()) {
                    XYToast.showToast(getApplication(), R.string.xy_str_bandwidth_limit_close_camera);
                    meetingRepository.operateVideoMute(true, false);
                    if (callMeetingViewModel.isForceVideoOn()) {
                        menuBarViewModel.setVideoButtonEnabled(true);
                    }
                }
            }
        });

        callMeetingViewModel.videoPreviewDialogLiveData().observe(this, aBoolean -> {
            // The dialog flag also sets the preview flag and hides the menu bar while the preview
            // is shown.
            callMeetingViewModel.setVideopreview(aBoolean);
            menuBarViewModel.setMenuBarVisible(!aBoolean);

            if (aBoolean) {
                // The fragment and its screenshot setting are made only once; later shows reuse
                // the same instance and setting.
                if (cameraPreviewFragment == null) {
                    cameraPreviewFragment = new CameraPreviewFragment();
                    cameraPreviewFragment.setForbidScreenShot(forbidScreenShot());
                }
            }

            // Shows or hides the preview fragment in the full layer container under the tag
            // "VideoPreviewDialog"; on hide it is not recreated.
            ActivityUtils.showOrHideFragment(getSupportFragmentManager(), cameraPreviewFragment, R.id.full_layer, aBoolean, "VideoPreviewDialog");
        });
        // Every emission opens the chat page, whatever the value.
        callMeetingViewModel.enterChatPageLiveData().observe(this, aBoolean -> {
            goToChat();
        });

        menuBarViewModel.muteAudioStateLiveData().observe(this, isMute -> {
            noticeLayerModule.updateLockScreenAudioMuteState(isMute);
        });
        // Each lock-screen change is reported with clickSqeId and forwarded to the whiteboard
        // module.
        callMeetingViewModel.isLockScreenLiveData().observe(this, lockScreen -> {
            meetingEngine.getMeetingCallback().onBuriedMeetingLockScreen(clickSqeId, lockScreen);
            whiteboardModule.setLockScreen(lockScreen);
        });

        //回呼中心会议  会议控制栏更多更新
        callMeetingViewModel.callCenterCCCLiveData().observe(this, aBoolean -> {
            menuBarViewModel.setCallCenterCCC(aBoolean);
            if (aBoolean) {
                // In a call-center meeting the share menu is visible only when CCC share power is
                // "ON", the hall is not shown, and the UI config allows the share menu; a false
                // value leaves the share menu as it was.
                boolean forbidShare = "ON".equals(meetingPreference.getCCCSharePower()) && !menuBarViewModel.cccShowHall();
                forbidShare = forbidShare && meetingKitUiConfig.showMenuShare;
                menuBarViewModel.setShareMenuVisible(forbidShare);
            }
        });

        callMeetingViewModel.requestPermissionLiveData().observe(this, aBoolean ->
                requestCameraAudioPermission()
        );

        videoNoticeObserver = aBoolean -> {
            if (aBoolean) {
                // When the custom permission dialog returns false, a banner explains the camera
                // permission, using the configured description or the default string when it is
                // null or empty; a false value hides the banner.
                boolean permission = PermissionUtils.showCustomPermissionDialog(this, Manifest.permission.CAMERA);
                if (!permission) {
                    String sysVideoPermissionDesc = meetingKitUiConfig.sysVideoPermissionDesc;
                    if (TextUtils.isEmpty(sysVideoPermissionDesc)) {
                        sysVideoPermissionDesc = getString(R.string.xy_str_video_info_describe);
                    }
                    noticePermission.setContentTitle(getString(R.string.xy_str_camera_permission_tip), sysVideoPermissionDesc);
                    noticePermission.setNoticePermissionVisible(true, Manifest.permission.CAMERA);
                }
            } else {
                noticePermission.setNoticePermissionVisible(false, Manifest.permission.CAMERA);
            }
        };
        callMeetingViewModel.videoNoticeLiveData().observeForever(videoNoticeObserver);

        audioNoticeObserver = aBoolean -> {
            if (aBoolean) {
                // Same flow as the camera notice for the microphone permission, with its own
                // configured description and default string.
                boolean permission = PermissionUtils.showCustomPermissionDialog(this, Manifest.permission.RECORD_AUDIO);
                if (!permission) {
                    String sysAudioPermissionDesc = meetingKitUiConfig.sysAudioPermissionDesc;
                    if (TextUtils.isEmpty(sysAudioPermissionDesc)) {
                        sysAudioPermissionDesc = getString(R.string.xy_str_audio_info_describe);
                    }
                    noticePermission.setContentTitle(getString(R.string.xy_str_audio_permission_tip), sysAudioPermissionDesc);
                    noticePermission.setNoticePermissionVisible(true, Manifest.permission.RECORD_AUDIO);
                }
            } else {
                noticePermission.setNoticePermissionVisible(false, Manifest.permission.RECORD_AUDIO);
            }
        };
        callMeetingViewModel.audioNoticeLiveData().observeForever(audioNoticeObserver);

        //白板 共享内容 图片 权限监听android.permission.READ_EXTERNAL_STORAGE,android.permission.WRITE_EXTERNAL_STORAGE
        storageNoticeObserver = aBoolean -> {
            // The same two storage permissions are passed to show and hide, so the banner is
            // hidden with the set it was shown with.
            String[] permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
            if (aBoolean) {
                boolean permission = PermissionUtils.showCustomPermissionDialog(this, permissions);
                if (!permission) {
                    String sysAlbumPermissionDesc = meetingKitUiConfig.sysAlbumPermissionDesc;
                    if (TextUtils.isEmpty(sysAlbumPermissionDesc)) {
                        sysAlbumPermissionDesc = getString(R.string.xy_str_picture_info_describe);
                    }
                    noticePermission.setContentTitle(getString(R.string.xy_str_picture_info), sysAlbumPermissionDesc);
                    noticePermission.setNoticePermissionVisible(true, permissions);
                }
            } else {

                noticePermission.setNoticePermissionVisible(false, permissions);
            }
        };
        callMeetingViewModel.storageNoticeLiveData().observeForever(storageNoticeObserver);


        //蓝牙权限
        blueToothNoticeObserver = aBoolean -> {
            // Bluetooth connect permission notice, using the configured Bluetooth description or
            // its default string.
            String[] permissions = {"android.permission.BLUETOOTH_CONNECT"};

            if (aBoolean) {
                boolean permission = PermissionUtils.showCustomPermissionDialog(this, permissions);
                if (!permission) {
                    String sysBlueToothPermissionDesc = meetingKitUiConfig.sysBlueToothPermissionDesc;
                    if (TextUtils.isEmpty(sysBlueToothPermissionDesc)) {
                        sysBlueToothPermissionDesc = getString(R.string.xy_str_bluetooth_info_describe);
                    }
                    noticePermission.setContentTitle(getString(R.string.xy_str_bluetooth_info), sysBlueToothPermissionDesc);
                    noticePermission.setNoticePermissionVisible(true, permissions);
                }
            } else {
                noticePermission.setNoticePermissionVisible(false, permissions);
            }
        };
        callMeetingViewModel.blueToothConnectNoticeLiveData().observeForever(blueToothNoticeObserver);

        //电话权限
        readPhoneNoticeObserver = aBoolean -> {
            // Phone state permission notice, using the configured description or its default
            // string.
            String[] permissions = {"android.permission.READ_PHONE_STATE"};
            if (aBoolean) {
                boolean permission = PermissionUtils.showCustomPermissionDialog(this, permissions);
                if (!permission) {
                    String sysReadPhonePermissionDesc = meetingKitUiConfig.sysReadPhonePermissionDesc;
                    if (TextUtils.isEmpty(sysReadPhonePermissionDesc)) {
                        sysReadPhonePermissionDesc = getString(R.string.xy_str_read_phone_info_describe);
                    }
                    noticePermission.setContentTitle(getString(R.string.xy_str_read_phone_info), sysReadPhonePermissionDesc);
                    noticePermission.setNoticePermissionVisible(true, permissions);
                }
            } else {
                noticePermission.setNoticePermissionVisible(false, permissions);
            }
        };
        callMeetingViewModel.readPhoneNoticeLiveData().observeForever(readPhoneNoticeObserver);

        callMeetingViewModel.audioStartLiveData().observe(this, hasAudio -> {
            // Only a true value enables the local microphone through the engine; false leaves it
            // unchanged.
            if (hasAudio) {
                XYRTCEngineEx.getInstance().setLocalMicEnabled(true);
            }
        });

        confPropertyInfoObserver = refreshConfigPropertyInfo -> {
            // Page scrolling is allowed only when the property does not forbid turning pages and
            // no whiteboard, annotation or content-only mode is active; for example forbidTurnPage
            // false with a whiteboard shared still disables scrolling.
            boolean sharingContent = whiteboardViewModel.isShareWhiteBoard() || annotationModule.isAnnotationing() || callMeetingViewModel.isContentOnlyMode();
            meetingLayoutModule.setCallScrollLayoutPage(!refreshConfigPropertyInfo.forbidTurnPage && !sharingContent);
            menuBarViewModel.setInviteCallButtonVisible(meetingRepository.showInviteCallBtn());
            List<Long> confRoomOwnerList = refreshConfigPropertyInfo.confRoomOwnerList;
            // A null owner list leaves the owner flag unchanged; otherwise the flag becomes
            // whether the current user's id is in the list.
            if (confRoomOwnerList != null) {
                callMeetingViewModel.setMeetingConfPropOwner(confRoomOwnerList.contains(userInfo.userId));
            }
        };
        callMeetingViewModel.getConfPropertyInfoLiveData().observeForever(confPropertyInfoObserver);


        callMeetingViewModel.forceVideoOnLiveData().observe(this, aBoolean -> {
            // Forced video unmutes a muted camera, and the audio-only button is disabled exactly
            // while video is forced.
            if (aBoolean) {
                if (menuBarViewModel.getMuteVideoState()) {
                    meetingRepository.operateVideoMute(false);
                }
            }
            menuBarViewModel.setAudioOnlyButtonEnabled(!aBoolean);
        });

        callMeetingViewModel.pagePositionLiveData().observe(this, position -> {
            // Page position 0 turns drive mode on and any other position turns it off; an open
            // DTMF panel is closed and FECC state refreshed on every page change.
            callMeetingViewModel.setDriveMode(position == 0);
            if (contentLayerModule.dtmfVisible()) {
                contentLayerModule.setDtmfVisible(false);
            }
            meetingRepository.setUpdateFeccdisable();
        });
        callMeetingViewModel.driveModeLiveData().observe(this, driveMode -> {
            updateFlotMic(menuBarViewModel.isMenuBarVisible());
            menuBarViewModel.setDriveMode(driveMode);
            if (driveMode) {
                // The drive-mode toast is shown once; later entries skip it.
                if (firstDriveMode) {
                    firstDriveMode = false;
                    XYToast.showToast(getApplication(), R.string.xy_str_toast_drivemode);

                }
                startToolbarVisibleTimer();
                // Entering drive mode saves the camera state first; in audio-only mode the
                // observer returns here, so the camera is not touched and the pager indicator
                // update below is skipped.
                beforeDriveMode = true;
                videoMuteState = menuBarViewModel.getMuteVideoState();
                if (callMeetingViewModel.isAudioOnlyMode())
                    return;
                if (!videoMuteState) {
                    meetingRepository.operateVideoMute(true);
                }

                meetingRepository.dismissUnMuteVideoQueryDialog("driving.mode");
            } else {

                // Leaving drive mode re-sets the display name with its current value only when
                // drive mode had been entered.
                if (beforeDriveMode) {
                    callMeetingViewModel.setDisplayUserName(callMeetingViewModel.getDisplayUserName());
                }

                if (beforeDriveMode && !callMeetingViewModel.isAudioOnlyMode()) {
                    // Because && binds tighter, the camera is turned on when the waiting room
                    // muted it for driving and waiteRoomvideoMute is false, or when video is
                    // forced; otherwise the saved state is applied only if it differs from the
                    // current one.
                    if (waiteRoomToDrive && !waiteRoomvideoMute || callMeetingViewModel.isForceVideoOn()) {
                        meetingRepository.operateVideoMute(false);
                        waiteRoomToDrive = false;
                    } else if (videoMuteState != menuBarViewModel.getMuteVideoState()) {
                        meetingRepository.operateVideoMute(videoMuteState);
                    }
                    // The flag is cleared only on this non-audio-only path, so leaving drive mode
                    // in audio-only mode keeps it for a later exit.
                    beforeDriveMode = false;
                }
                languageModule.checkLanguageDialog();
                labelLayerModule.setChairmanModeLabelVisible(showCharirModeLabel() || showSuperChairModeLabel());
            }
            meetingLayoutModule.setPagerIndicatorVisible(showIndicator());
        });

        callMeetingViewModel.recvingVideoContentLiveData().observe(this, recvingVideoContent -> {
            // The screen share toast appears only when content starts arriving in drive mode
            // outside super chair mode.
            if (recvingVideoContent && callMeetingViewModel.isDriveMode() && !callMeetingViewModel.isSuperChairMode()) {
                XYToast.showToast(getApplication(), R.string.xy_str_toast_share_screen);
            }
        });

        callMeetingViewModel.newMeetingLiveData().observe(this, isNewMeeting -> {
            if (isNewMeeting) {
                // Becoming a new meeting returns the layout to page 1 if it is elsewhere; false
                // does nothing.
                if (meetingLayoutModule.getCurrentLayoutPage() != 1) {
                    meetingLayoutModule.setCurrentLayoutPage(1);
                }
            }
        });

        whiteboardViewModel.whiteVideoCellLiveData().observe(this, whiteCellSize -> whiteboardModule.setActiveSpeakerCellSize(whiteCellSize.getWidth(), whiteCellSize.getHeight()));

        callMeetingViewModel.mutilContentLayoutLiveData().observe(this, contentOnly -> {
            // Content-only layout turns annotation off unless content is locked or the user is
            // sharing content.
            if (contentOnly && menuBarViewModel.isAnnotation() && !shareContentViewModel.isLockContent() && !shareContentViewModel.isSharingContent()) {
                menuBarViewModel.setAnnotation(!menuBarViewModel.isAnnotation());
            }
            // Content-only layout together with content-only mode also hides the annotation
            // display.
            if (contentOnly && callMeetingViewModel.isContentOnlyMode()) {
                annotationModule.setShowingAnnotation(false);
            }
        });

        // Any change to the answer preview hides the conference answer view, whatever the value.
        callMeetingViewModel.callAnswerPreviewLiveData().observe(this, aBoolean -> melneTroModule.setConfAnswerViewVisible(false, false));

        callMeetingViewModel.updateDisplayNameLiveData().observe(this, displayName -> meetingLayoutModule.updateDisplayName(displayName));

        callMeetingViewModel.lockContentLostLiveData().observe(this, lockContentLost -> {
            // Losing locked content toggles an active annotation off.
            if (menuBarViewModel.isAnnotation()) {
                menuBarViewModel.setAnnotation(!menuBarViewModel.isAnnotation());
            }
        });
        callMeetingViewModel.meetingSupportVirtualBgLiveData().observe(this, supportVirtual -> fullLayerModule.resetSavedConfig());

        // The enablement value is ignored; any change to a share button dismisses the confirmation
        // dialog only when that button's share type is the pending one.
        menuBarViewModel.imageBtnEnabledLiveData().observe(this, imageBtnEnabled -> {
            if ("image".equals(shareType)) {
                meetingRepository.dismissShareContentConfirmDialog();
            }
        });
        menuBarViewModel.screenBtnEnabledLiveData().observe(this, screenBtnEnabled -> {
            if ("Content".equals(shareType)) {
                meetingRepository.dismissShareContentConfirmDialog();
            }
        });
        menuBarViewModel.whiteBoardBtnEnabledLiveData().observe(this, whiteBoardBtnEnabled -> {
            if ("Whiteboard ".equals(shareType)) {
                meetingRepository.dismissShareContentConfirmDialog();
            }
        });
        callMeetingViewModel.forbidScreenshotLiveData().observe(this, forbidWindow -> {
            // FLAG_SECURE keeps the window out of screenshots and non-secure displays while
            // forbidden, and is cleared when allowed again.
            if (forbidWindow) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        });

        callMeetingViewModel.conferenceNoLiveData().observe(this, conferenceNO -> meetingRepository.showInviteCallBtn());

        callMeetingViewModel.getConfAnswerShowingLiveData().observe(this, confAnswerShowing -> {
            // A showing conference answer closes the host preview, the add-more panel and the
            // request-speak preview, each only if open.
            if (confAnswerShowing) {
                if (callMeetingViewModel.isCallHostPreview()) callMeetingViewModel.setCallHostPreview(false);
                if (fullLayerModule.isAddMoreVisible()) fullLayerModule.addMoreDestroy();
                if (callMeetingViewModel.isCallRequestSpeakPreview())
                    callMeetingViewModel.setCallRequestSpeakPreview(false);
            }
        });
    }

}
