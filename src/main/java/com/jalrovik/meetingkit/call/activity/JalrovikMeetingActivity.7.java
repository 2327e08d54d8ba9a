/*
 * Hosts the meeting screen and turns numbered user actions from its UI into calls on the modules,
 * view models and repositories it holds. onUserAction switches on the action code, reads optional
 * values from the Bundle, checks the current state in CallMeetingViewModel, MenuBarViewModel and
 * WhiteboardViewModel, then calls repository or module methods, and usually reports the event
 * through meetingEngine's meeting callback. A few flags are kept on the activity between actions:
 * the invite-member hint, the FECC state, the host page type and the waiting-room video mute.
 * Accepting an invitation (202) resets much of this UI state and calls onUserAction again with
 * code 5 to stop recording.
 */
package com.jalrovik.meetingkit.call.activity;
import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import com.dalralia.layout.manager.StringUtils;
import com.jalrovik.base.uikit.toast.XYToast;
import com.jalrovik.base.xyapp.callback.XYCallback;
import com.jalrovik.base.xyapp.camera.CameraPreviewManager;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel.MenuBarViewModel;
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
import com.jalrovik.meetingkit.WhiteboardModule;
import com.jalrovik.meetingkit.call.base.BaseMeetingActivity;
import com.jalrovik.meetingkit.call.manager.CallStateManager;
import com.jalrovik.meetingkit.call.meetinglayout.MeetingLayoutModule;
import com.jalrovik.meetingkit.call.repository.CallMeetingRepository;
import com.jalrovik.meetingkit.call.repository.WhiteboardRepository;
import com.jalrovik.meetingkit.distribution.R;
import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.model.h5page.H5PageInfo;
import io.jalrovik.rtc.model.meeting.ConfPropertyInfo;
import io.jalrovik.rtc.model.meeting.InvitationInfo;
import io.jalrovik.rtc.model.meeting.VideoInfo;
import java.util.ArrayList;
import java.util.logging.Logger;

public class JalrovikMeetingActivity extends BaseMeetingActivity
        implements UserActionListener, SensorEventListener {

    public AnnotationModule annotationModule;
    private CallMeetingViewModel callMeetingViewModel;
    private CallStateManager callStateManager;
    public ChatModule chatModule;
    private ContentLayerModule contentLayerModule;
    public FaceModule faceModule;
    /**
     * Last FECC state read from menuBarViewModel in case 227. While true, case 227 skips its
     * remote-device checks.
     */
    private boolean feccIsOpen;
    public FullLayerModule fullLayerModule;
    private LabelLayerModule labelLayerModule;
    public LanguageModule languageModule;
    public MeetingKitHandler meetingKitHandler;
    public MeetingLayoutModule meetingLayoutModule;
    public CallMeetingRepository meetingRepository;
    private MenuBarViewModel menuBarViewModel;
    public NoticeLayerModule noticeLayerModule;
    public ShareContentModule shareContentModule;
    /**
     * Holds a label for the kind of share ("image", "Content" or "Whiteboard ") whenever a share
     * is requested while other content is already being received or a whiteboard is shared.
     */
    private String shareType;
    /**
     * Holds the video mute chosen through case 231. It is written only while the view model
     * reports the waiting room.
     */
    private boolean waiteRoomvideoMute;
    public WhiteboardModule whiteboardModule;
    private WhiteboardRepository whiteboardRepository;
    private WhiteboardViewModel whiteboardViewModel;
    private final Logger logger = Logger.getLogger("JalrovikMeetingActivity");
    /**
     * Starts true and is set back to true when an invitation is accepted in case 202.
     */
    private boolean firstDriveMode = true;
    /**
     * Starts true. It becomes false once the hint is hidden, either by inviteMemberRunnable or by
     * case 215, so the hint is hidden only once.
     */
    private boolean inviteMemberVisible = true;
    /**
     * Defaults to "NormalHost" until case 40 replaces it with the Bundle value, or with an empty
     * string if the key is missing.
     */
    private String hostPageType = "NormalHost";
    /**
     * Starts null. Case 40 passes it to refreshMeetingHostUrlIfNeed together with hostPageType.
     */
    private H5PageInfo currentH5PageInfo = null;
    // 隐藏邀请成员提示
    private final Runnable inviteMemberRunnable = () -> {
        noticeLayerModule.setInviteMemberVisible(false);
        inviteMemberVisible = false;
    };

    /**
     * Codes with no case do nothing. Cases 9, 232, 231, 243 and 40 read args without a null check,
     * so callers must pass a Bundle for them. Cases 5 and 203 accept null. A Bundle key that is
     * missing gives the default value shown in each getBoolean or getString call.
     */
    @Override
    public void onUserAction(int nAction, Bundle args) {
        switch (nAction) {
            case 215:
                //更多
                meetingEngine.getMeetingCallback().onBuriedMore();
                // Only the first "more" tap while the hint shows does this work: it cancels the
                // pending runnable so it cannot fire later, then hides the hint at once.
                if (inviteMemberVisible) {
                    meetingKitHandler.removeCallbacks(inviteMemberRunnable);
                    noticeLayerModule.setInviteMemberVisible(false);
                    inviteMemberVisible = false;
                }
                break;
            // Ends the meeting through the repository, then reports it. Case 233 takes the group
            // path and reports nothing.
            case 3:
                //结束会议
                meetingRepository.hangupEndMeeting();
                meetingEngine.getMeetingCallback().onBuriedHangupEndMeeting();
                break;
            case 233:
                meetingRepository.hangupEndGroupMeeting();
                break;
            case 70:
                callSingleClickEvent();
                break;
            // A missing key gives muteVideo false, which is treated as a request to open the
            // camera. needPreview defaults to true.
            case 9:
                //开关摄像头
                boolean muteVideo = args.getBoolean("key_video_state", false);
                boolean needPreviewBeforeOpenCamera = args.getBoolean("key_need_preview_before_open_camera", true);
                // Example: previewBeforeJoin() is true and the key is absent, so enablePreview is
                // true. With muteVideo false the preview dialog opens and the camera is not
                // switched here.
                boolean enablePreview = meetingPreference.previewBeforeJoin() && needPreviewBeforeOpenCamera;
                //带宽受限时只拦截打开摄像头，关闭摄像头不受影响
                if (!muteVideo && callMeetingViewModel.isBandwidthLimited()) {
                    XYToast.showToast(getApplication(), R.string.xy_str_bandwidth_limit_tip);
                    // Returning here, rather than breaking, also skips setVideoSwitchEnable and
                    // the video report.
                    return;
                }

                if (enablePreview && !muteVideo) {
                    //要使用预览弹窗且要打开摄像头，弹出弹窗开启功能,否则直接界面按钮逻辑
                    callMeetingViewModel.setVideoPreviewDialog(true);
                    return;
                }
                // Order matters: the mute is applied first, then the switch's enabled state is
                // updated to match, and only then is the event reported.
                meetingRepository.operateVideoMute(muteVideo);
                setVideoSwitchEnable();
                //buried
                meetingRepository.reportVideoEvent();

                break;
            case 232:
                //开关麦克风
                boolean muteAudio = args.getBoolean("key_audio_state", false);
                meetingRepository.operateAudioMute(muteAudio, "MuteByUser");
                //buried
                meetingRepository.reportAudioEvent(false);
                break;
            case 8:
                // Switches the camera on the shared CameraPreviewManager instance, then reports
                // the switch.
                CameraPreviewManager.getCameraManager().switchCamera();
                meetingEngine.getMeetingCallback().onBuriedSwitchCamera();
                break;
            case 234:
                // SOFT_INPUT_ADJUST_PAN makes the window pan so the focused field stays visible,
                // instead of resizing, before the rename dialog opens.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                meetingRepository.showReNameDialog();
                meetingEngine.getMeetingCallback().onBuriedRename();
                break;
            case 7:
                //截图
                meetingRepository.userCapture();
                break;
            // Cases 51 and 52 mirror each other. Both send the request state to the repository,
            // store it in the menu bar model, show the bar and restart its auto-hide timer so the
            // change can be seen.
            case 51:
                //请求发言
                meetingRepository.requestSpeak(true);
                menuBarViewModel.setRequestSpeaking(true);
                menuBarViewModel.setMenuBarVisible(true);
                startToolbarVisibleTimer();
                meetingEngine.getMeetingCallback().onBuriedRequestSpeak();
                break;
            case 52:
                meetingRepository.requestSpeak(false);
                menuBarViewModel.setRequestSpeaking(false);
                menuBarViewModel.setMenuBarVisible(true);
                startToolbarVisibleTimer();
                meetingEngine.getMeetingCallback().onBuriedCancelRequestSpeak();
                break;
            // Each of the next few cases opens one preview or dialog and then reports the click
            // through the meeting callback.
            case 53:
                meetingRepository.changePipMode();
                meetingEngine.getMeetingCallback().onBuriedSwitchPipMode();
                break;
            case 222:
                callMeetingViewModel.setCallSettingPreview(true);
                meetingEngine.getMeetingCallback().onBuriedSetting();
                break;
            case 62:
                callMeetingViewModel.setVirtualAndBeautyEffectPreview(true);
                meetingEngine.getMeetingCallback().onBuriedSpecialEffect();
                break;
            // Hides the message bubble before opening chat. Case 219 opens chat without hiding it
            // but reports the click.
            case 63:
                noticeLayerModule.setMessageBubbleVisible(false);
                goToChat();
                break;
            case 59:
                faceModule.showFaceSettingDialog();
                meetingEngine.getMeetingCallback().onBuriedFaceSetting();
                break;
            case 25:
                // The layout goes back to page 1 before audio-only mode is toggled.
                if (meetingLayoutModule.getCurrentLayoutPage() != 1) {
                    meetingLayoutModule.setCurrentLayoutPage(1);
                }
                //当前的状态进行取反
                boolean mode = !menuBarViewModel.isAudioOnlyMode();
                updateVoiceMode(mode);
                menuBarViewModel.setAudioOnlyMode(mode);
                meetingEngine.getMeetingCallback().onBuriedAudioOnlyMode(mode);
                break;
            case 19:
                // The danmaku label state is saved here and restored in case 200 once people are
                // picked, or in case 50.
                labelLayerModule.hideDanmakuLabelAndSaveState();
                fullLayerModule.showAddMore();
                break;
            case 200:
                labelLayerModule.showDanmakuLabelAndRestoreState();
                // The picked list comes back as an untyped ArrayList of parcelables and is passed
                // straight to addInvitePeople.
                ArrayList remoteList
                        = args.getParcelableArrayList("CALL_EVENT_ADDOTHER");
                meetingRepository.addInvitePeople(remoteList);
                break;
            case 203:
                // A null Bundle skips the cancel entirely.
                if (null != args) {
                    ArrayList<String> inviteUserList
                            = args.getStringArrayList("JALROVIK_CALL_EVENT_CANCEL_ADDOTHER");
                    meetingRepository.cancleInvitePeople(inviteUserList);
                }
                break;
            case 27:
                // A conflict exists only when property info is present, content live is disabled,
                // and video content is being received or a whiteboard is shared. With null
                // property info the share goes ahead directly.
                ConfPropertyInfo propertyInfo = callMeetingViewModel.getConfPropertyInfo();
                if (propertyInfo != null && !propertyInfo.enableContentLive
                        && (callMeetingViewModel.isRecvingVideoContent() || whiteboardViewModel.isShareWhiteBoard())) {
                    shareType = "image";
                    // With enableConflictContent the user may confirm and replace the current
                    // content. Otherwise the conflict dialog opens and nothing is shared from this
                    // path.
                    if (meetingKitUiConfig.enableConflictContent) {
                        meetingRepository.showShareContentCofirmDialog(new XYCallback() {
                            @Override
                            public void onResult(Object result) {
                                // The interface's default onResult runs first. The share goes
                                // ahead only when the result equals "ok", and any other result,
                                // including null, does nothing.
                                XYCallback.super.onResult(result);
                                if ("ok".equals(result)) {
                                    menuBarViewModel.setFeccButtonVisible(false);
                                    // Type 3 is used for this share, while case 41 uses type 0. In
                                    // both paths the FECC button is hidden before the safety
                                    // check.
                                    shareContentModule.shareSafeCheck(3);
                                }
                            }
                        });
                    } else {
                        meetingRepository.showShareContentConflictDialog();
                    }

                } else {
                    menuBarViewModel.setFeccButtonVisible(false);
                    shareContentModule.shareSafeCheck(3);
                }
                break;
            case 48:
                meetingRepository.showFloatWindow();
                meetingEngine.getMeetingCallback().onBuriedClickShowFloat();

                break;
            case 240:
                noticeLayerModule.setMediaInfoVisible(true);
                meetingRepository.startRefreshStatisticsInfo();
                meetingEngine.getMeetingCallback().onBuriedDebugMediaInfo();
                break;
            case 55:
                ConfPropertyInfo confPropertyInfo = callMeetingViewModel.getConfPropertyInfo();
                // Details open unless only the owner may invite and the user is not the host.
                // Example: onlyOwnerInvite true and isHoster() false gives nothing shown and
                // nothing reported. Null property info always opens the dialog.
                boolean enableRequestAdmin = confPropertyInfo != null && confPropertyInfo.onlyOwnerInvite;
                boolean isHost = callMeetingViewModel.isHoster();
                if (!enableRequestAdmin || isHost) {
                    meetingRepository.showConferenceDetailDialog();
                    meetingEngine.getMeetingCallback().onBuriedConferenceDetail();
                }
                break;

            case 226: {
                // Cases 226 and 105 call the same dump method and differ only in the label they
                // pass.
                meetingRepository.mediaDatadump("audio_dump");
                break;
            }
            case 105: {
                meetingRepository.mediaDatadump("media_dump");
                break;
            }
            // Works like case 9 without the bandwidth check or the preview dialog, and also stores
            // the mute while in the waiting room.
            case 231:
                boolean videoMute = args.getBoolean("key_video_state", false);
                meetingRepository.operateVideoMute(videoMute);
                setVideoSwitchEnable();
                if (callMeetingViewModel.isWaitingRoom()) {
                    waiteRoomvideoMute = videoMute;
                }
                meetingRepository.reportVideoEvent();
                break;
            case 64:
                //关闭消息气泡后仍显示未读消息数
                chatModule.saveCloseMessageBubble(true);
                // After the bubble is closed, the menu bar badge is set to the chat message count
                // kept by the view model.
                menuBarViewModel.setChatMessageCount(callMeetingViewModel.chatMsgCount());
                break;
            case 235:
                callMeetingViewModel.showQrShareConference(false);
                // Hides the QR share and destroys the call state manager. Case 202 destroys it too
                // before accepting an invitation.
                callStateManager.destroy();
                break;
            case 220:
                languageModule.showLanguageSelectDialog();
                meetingEngine.getMeetingCallback().onBuriedTranslator();
                break;
            case 239:
                startToolbarVisibleTimer();
                changeSetOrientation();
                break;
            case 241:
                callMeetingViewModel.setShowNetworkTest(true);
                break;
            case 218:
                onBackPressed();
                break;
            case 242:

                // The expand action goes to the whiteboard tools while a whiteboard is shared, and
                // otherwise to the annotation tools.
                if (whiteboardViewModel.isShareWhiteBoard()) {
                    whiteboardModule.setWhiteboardToolsExpand();
                } else {
                    annotationModule.setAnnotationToolsExpand();
                }
                break;
            case 49:
                // Toggles annotation. The menu bar is hidden only when annotation is being turned
                // on, and it is not shown again when turning it off.
                boolean isAnnotation = menuBarViewModel.isAnnotation();
                boolean annotation = !isAnnotation;
                if (!isAnnotation) {
                    menuBarViewModel.setMenuBarVisible(false);
                }
                menuBarViewModel.setAnnotation(annotation);
                break;
            case 41:
                // Same conflict check as case 27, with share type 0 and no change to the FECC
                // button.
                ConfPropertyInfo propertyInfoShare = callMeetingViewModel.getConfPropertyInfo();
                if (propertyInfoShare != null && !propertyInfoShare.enableContentLive
                        && (callMeetingViewModel.isRecvingVideoContent() || whiteboardViewModel.isShareWhiteBoard())) {
                    shareType = "Content";
                    if (meetingKitUiConfig.enableConflictContent) {
                        meetingRepository.showShareContentCofirmDialog(new XYCallback() {
                            @Override
                            public void onResult(Object result) {
                                XYCallback.super.onResult(result);
                                if ("ok".equals(result)) {
                                    shareContentModule.shareSafeCheck(0);
                                }
                            }
                        });
                    } else {
                        meetingRepository.showShareContentConflictDialog();
                    }
                } else {
                    shareContentModule.shareSafeCheck(0);
                }
                break;
            case 42:
                shareContentModule.stopSharingScreen();
                break;
            case 68:
                meetingLayoutModule.unlockLayout();
                // Reads the locked pid after unlocking, so the lock view shows whatever remains
                // locked.
                updateLockView(meetingLayoutModule.getLockedPid());

                break;
            case 5:
                boolean isMuteMix
                        = args != null && args.getBoolean("key_disableRecord", false);
                meetingRepository.stopRecording(isMuteMix);
                break;
            case 4:
                meetingRepository.checkRecordingStorage();
                break;
            case 228:
                startToolbarVisibleTimer();
                break;
            case 30:
                // Stops the dual stream and clears the image-sharing flag on the menu bar.
                shareContentModule.stopDualStream();
                menuBarViewModel.setImageSharing(false);
                break;
            case 31:
                ConfPropertyInfo propertyInfoWhite = callMeetingViewModel.getConfPropertyInfo();
                // Same conflict check as case 27. On success the menu bar marks the user's own
                // whiteboard share before the repository starts the whiteboard.
                if (propertyInfoWhite != null && !propertyInfoWhite.enableContentLive
                        && (callMeetingViewModel.isRecvingVideoContent() || whiteboardViewModel.isShareWhiteBoard())) {
                    shareType = "Whiteboard ";
                    if (meetingKitUiConfig.enableConflictContent) {
                        meetingRepository.showShareContentCofirmDialog(new XYCallback() {
                            @Override
                            public void onResult(Object result) {
                                XYCallback.super.onResult(result);
                                if ("ok".equals(result)) {
                                    menuBarViewModel.setMineWhiteBoardSharing(true);
                                    whiteboardRepository.startWhiteboard();
                                }
                            }
                        });
                    } else {
                        meetingRepository.showShareContentConflictDialog();
                    }
                } else {
                    menuBarViewModel.setMineWhiteBoardSharing(true);
                    whiteboardRepository.startWhiteboard();
                }
                break;
            case 32:
                whiteboardRepository.stopWhiteboard();
                break;
            case 33:
                meetingRepository.userHandup();
                break;
            case 39:
                //显示拨号盘
                contentLayerModule.setDtmfVisible(true);
                menuBarViewModel.setMenuBarVisible(false);
                stopToolbarVisibleTimer();
                meetingEngine.getMeetingCallback().onBuriedDtmf();
                break;
            case 50:
                labelLayerModule.showDanmakuLabelAndRestoreState();
                break;
            case 54:
                // The bar is shown only when the call is not with an IPC-only device. The toolbar
                // timer restarts and the video status timer stops.
                menuBarViewModel.setMenuBarVisible(!callMeetingViewModel.isOnlyIPCDevice());
                startToolbarVisibleTimer();
                stopVideoStatusVisibleTimer();
                break;
            case 57:
                lockCurrentScreen();
                break;
            case 65:
                //解除锁屏，共享白板且可绘制时不显示工具栏
                callMeetingViewModel.setLockScreen(false);
                if (whiteboardViewModel.isShareWhiteBoard()) {
                    if (!whiteboardViewModel.isWhiteBoardEnableDraw()) {
                        menuBarViewModel.setMenuBarVisible(true);
                    }
                } else {
                    menuBarViewModel.setMenuBarVisible(true);
                }
                break;
            case 238:
                noticeLayerModule.setMediaDumpVisible(true);
                break;
            case 227:
                // Gathers the checks that decide whether far-end camera control may be used on the
                // full-screen video.
                boolean isRemoteNotFeccDevice = false;
                VideoInfo mVideoInfo = callMeetingViewModel.getFullVideoInfo();
                boolean isAudioOnlyMode = callMeetingViewModel.isAudioOnlyMode();
                boolean isRemoteVideoMute = false;
                // The remote counts as FECC-capable only when its type is HARD, BRUCE, TVBOX or
                // H323. A null video info counts as not capable.
                if (mVideoInfo != null && (StringUtils.equals(mVideoInfo.remoteType, "HARD")
                        || StringUtils.equals(mVideoInfo.remoteType, "BRUCE")
                        || StringUtils.equals(mVideoInfo.remoteType, "TVBOX")
                        || StringUtils.equals(mVideoInfo.remoteType, "H323"))) {
                    isRemoteNotFeccDevice = false;
                } else {
                    isRemoteNotFeccDevice = true;
                }

                if (mVideoInfo == null || mVideoInfo.isVideoMute) {
                    isRemoteVideoMute = true;
                }
                boolean noDeviceTokenToGetFecc = false;
                // true unless the video info exists and its feccOri supports horizontal or
                // vertical control, according to the repository.
                if (!(mVideoInfo != null && (meetingRepository.isSupportHorizontalFECC(mVideoInfo.feccOri)
                        || meetingRepository.isSupportVerticalFECC(mVideoInfo.feccOri)))) {
                    noDeviceTokenToGetFecc = true;
                }
                // true only when the current page is not page 1 and no pid is locked.
                boolean isNotSpeakerPageAndLocked = (meetingLayoutModule.getCurrentLayoutPage() != 1 && TextUtils.isEmpty(meetingLayoutModule.getLockedPid()));
                logger.info("USER_OPERATE_FECC_ENABLE_VISIBLE isNotSpeakerPageAndLocked: " + isNotSpeakerPageAndLocked +
                        ", isAudioOnlyMode: " + isAudioOnlyMode +
                        ", isRemoteNotFeccDevice: " + isRemoteNotFeccDevice +
                        ", isRemoteVideoMute: " + isRemoteVideoMute +
                        ", isRemoteNotSupportFecc: " + noDeviceTokenToGetFecc +
                        ", enableVisibleFecc: " + feccIsOpen);
                // Example: remoteType "HARD", video not muted, horizontal FECC supported, page 1,
                // not audio-only, so all checks pass. A true feccIsOpen also passes, without the
                // checks, so an open FECC state is always handled here.
                if ((!isNotSpeakerPageAndLocked && !isAudioOnlyMode && !isRemoteVideoMute && !isRemoteNotFeccDevice && !noDeviceTokenToGetFecc) || feccIsOpen) {
                    // The new state is read from the menu bar model and written back to it,
                    // keeping the field and the model the same.
                    feccIsOpen = menuBarViewModel.feccIsOpen();
                    menuBarViewModel.setOpenFecc(feccIsOpen);
                    startToolbarVisibleTimer();
                    meetingEngine.getMeetingCallback().onBuriedFecc();
                } else {
                    // When refused, the tip is shown, FECC is forced closed and the menu bar is
                    // shown with its timer restarted.
                    XYToast.showToast(getApplication(), R.string.xy_string_fecc_tip);
                    menuBarViewModel.setOpenFecc(false);
                    //未开启fecc状态下打开时工具栏显示
                    menuBarViewModel.setMenuBarVisible(true);
                    startToolbarVisibleTimer();
                }
                break;
            case 40:
                hostPageType = args.getString("key_host_type", "");
                logger.info("hostPageType: " + hostPageType);
                // Runs before the URL refresh, which receives hostPageType and currentH5PageInfo.
                // Then the host preview opens and danmaku is hidden with its state saved.
                getJSPatchModuleInfoWithType();
                meetingRepository.refreshMeetingHostUrlIfNeed(hostPageType, currentH5PageInfo);
                callMeetingViewModel.setCallHostPreview(true);
                labelLayerModule.hideDanmakuLabelAndSaveState();

                break;
            case 101:
                // Cases 101/102 and 103/104 are start and stop pairs for the statistics and roster
                // refreshes. Only the starts show their panels.
                noticeLayerModule.setCallStaticsVisible(true);
                meetingRepository.startRefreshMediaStatistics();
                break;
            case 102:
                meetingRepository.stopRefreshMediaStatistics();
                break;
            case 103:
                noticeLayerModule.setCallRosterVisible(true);
                meetingRepository.startRefreshRoster();
                break;
            case 104:
                meetingRepository.stopRefreshRoster();
                break;
            case 69:
                callMeetingViewModel.setCallInvitationPreview(true);
                labelLayerModule.hideDanmakuLabelAndSaveState();
                break;
            case 67:
                callMeetingViewModel.setCallRequestSpeakPreview(true);

                // The full layer receives the request-speak list currently held by the label
                // layer.
                fullLayerModule.setRequestSpeakList(labelLayerModule.getRequestSpeakList());
                break;
            case 202:
                //接受邀请
                if (callMeetingViewModel.watchLive()) {
                    callMeetingViewModel.setWatchLive(false);
                    callMeetingViewModel.setWatchLiveFromInCall(false);
                }
                // The invitation is read before callStateManager is destroyed. Its remote number
                // becomes the conference number and the join type becomes "passiveJoin" before
                // acceptInvitation runs.
                InvitationInfo invitationInfo = callMeetingViewModel.getInvitationInfo();
                callStateManager.destroy();

                callMeetingViewModel.getCallMeetingParam()
                        .setCallJoinType("passiveJoin");
                callMeetingViewModel.getCallMeetingParam().setConferenceNo(invitationInfo.remoteNumber);

                menuBarViewModel.setSubtitleVisible(false);
                // Accepts with the stored preferences for closing the camera and muting the mic.
                // The reset steps below then clear the state of the previous meeting.
                XYRTCEngineEx.getInstance().acceptInvitation(invitationInfo.meetingMode,
                        meetingPreference.enableCloseCamera(),
                        meetingPreference.enableMuteMic());
                meetingRepository.setDebugConfig(false);
                //默认取消所有请求发言标识
                labelLayerModule.setRequestSpeakerLabelVisible(false);
                callMeetingViewModel.setCallRequestSpeakPreview(false);
                labelLayerModule.clearRequestSpeakerLabel();
                menuBarViewModel.setRequestSpeaking(false);
                meetingRepository.requestSpeak(false);
                //重置麦克标识
                labelLayerModule.setMuteSpeakerLabelVisible(false);
                //重置弹幕逻辑
                labelLayerModule.hideDanmakuLabel();
                labelLayerModule.clearDanmakuLabel();
                callMeetingViewModel.setMeetingLocked(false);
                //重置人脸识别状态
                faceModule.resetScanDefaultState();
                // The invitation is saved to the meeting record with the flag false. Case 201 does
                // the same after rejecting.
                meetingEngine.getMeetingCallback().saveMeetingRecord(this, callMeetingViewModel.getInvitationInfo(), false);
                // Each open preview or dialog and any sync call URL is cleared only if it is
                // currently set.
                if (callMeetingViewModel.isVirtualAndBeautyEffectPreview()) {
                    callMeetingViewModel.setVirtualAndBeautyEffectPreview(false);
                }
                if (callMeetingViewModel.isDarkSceneEffectPreview()) {
                    callMeetingViewModel.setDarkSceneEffectPreview(false);
                }
                if (callMeetingViewModel.isVideoPreviewDialog()) {
                    callMeetingViewModel.setVideoPreviewDialog(false);
                }
                if (callMeetingViewModel.isVideoNoiseReduction()) {
                    callMeetingViewModel.setVideoNoiseReduction(false);
                }
                if (callMeetingViewModel.isCallHostPreview()) {
                    callMeetingViewModel.setCallHostPreview(false);
                }
                if (!TextUtils.isEmpty(callMeetingViewModel.getSyncCallUrl())) {
                    callMeetingViewModel.setSyncCallUrl(null);
                }
                meetingRepository.resetCallState();
                // Call-center mode is cleared in the UI, in the call parameters and in the view
                // model.
                if (callMeetingViewModel.callCenterCCC()) {
                    updateCallCenterState(false);
                    callMeetingViewModel.getCallMeetingParam().setCallCenterType(false);
                    callMeetingViewModel.setCallCenterCCC(false);
                }
                boolean recording = callMeetingViewModel.someoneIsRecording();
                if (recording || callMeetingViewModel.userSelfRecording()) {
                    // Re-enters this method with code 5 and a null Bundle, so stopRecording(false)
                    // runs before the live and recording labels and flags are cleared.
                    onUserAction(5, null);
                    if (callMeetingViewModel.living()) {
                        callMeetingViewModel.setLiving(false);
                        labelLayerModule.setLiveLabelVisible(false);
                    }
                    labelLayerModule.setRecordingLabelState("RECORDING_STATE_IDLE", "STATE:200", null);
                    labelLayerModule.setRecordingLabelVisible(false);
                    callMeetingViewModel.setSomeoneIsRecording(false);
                    callMeetingViewModel.setUserSelfRecording(false);
                    menuBarViewModel.setRecording(false);
                }
                firstDriveMode = true;
                callMeetingViewModel.setrefreshHostInvite(true);
                // Applies the invitation's meeting mode to the engine as the last step of the
                // switch.
                XYRTCEngineEx.getInstance().setMeetingMode(invitationInfo.meetingMode);
                break;
            case 201:
                //拒绝邀请
                XYRTCEngineEx.getInstance().rejectInvitation();
                meetingEngine.getMeetingCallback().saveMeetingRecord(this, callMeetingViewModel.getInvitationInfo(), false);
                break;
            case 243:
                // A missing key gives false, which is passed straight to setAudioPsePause.
                boolean voice = args.getBoolean("key_voice_print", false);
                XYRTCEngineEx.getInstance().setAudioPsePause(voice);
                break;
            case 237:
                String errorcode = callMeetingViewModel.getTranscriptionReason();
                // 有错误原因时提示，否则切换字幕
                if (!TextUtils.isEmpty(errorcode) && !"MC:600".equalsIgnoreCase(errorcode)) {
                    XYToast.showToast(this, meetingEngine.getMeetingCallback().getErrorCodeByLanguage(this, errorcode));
                } else {
                    meetingRepository.actionSetSubtitleFunction();
                }

                break;
            case 219:
                goToChat();
                meetingEngine.getMeetingCallback().onBuriedChat();
                break;
        }
    }

}
