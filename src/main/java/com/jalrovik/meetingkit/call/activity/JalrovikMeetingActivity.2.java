/*
 * Receives the real-time meeting engine's events through one anonymous callback and routes each to
 * the activity's view models, repositories and UI modules, so those objects stay in step with the
 * server-side meeting. Nearly every handler first asks isActivityUnusable() and drops the event if
 * so; the exceptions are noted where they occur. CallMeetingViewModel is the shared state most
 * handlers read and write: flags such as waiting room, drive mode, content-only mode and network
 * connectivity decide which labels, toasts and dialogs appear. Instance fields such as
 * chairModeToast, speechToast and cameraErrorRetryCount carry state between calls, so a toast or a
 * retry is not repeated on every event. Connection-state events drive the main lifecycle:
 * connecting resets chat, labels and menu state, and disconnecting hides the invitation panel and
 * may save a call record.
 */
package com.jalrovik.meetingkit.call.activity;
import android.hardware.SensorEventListener;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import androidx.lifecycle.Lifecycle;
import com.dalralia.layout.manager.StringUtils;
import com.jalrovik.base.uikit.toast.XYToast;
import com.jalrovik.base.uikit.utils.JsonUtil;
import com.jalrovik.base.xyapp.camera.CameraPreviewManager;
import com.jalrovik.base.xyapp.data.CallMeetingParam;
import com.jalrovik.base.xyapp.data.IntentActions;
import com.jalrovik.base.xyapp.file.FileUtils;
import com.jalrovik.base.xyapp.manager.PhoneStateManager;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel.MenuBarViewModel;
import com.jalrovik.base.xyapp.viewmodel.ShareContentViewModel;
import com.jalrovik.base.xyapp.viewmodel.WhiteboardViewModel;
import com.jalrovik.meetingkit.AnnotationModule;
import com.jalrovik.meetingkit.ChatModule;
import com.jalrovik.meetingkit.FaceModule;
import com.jalrovik.meetingkit.FullLayerModule;
import com.jalrovik.meetingkit.LabelLayerModule;
import com.jalrovik.meetingkit.LanguageModule;
import com.jalrovik.meetingkit.NoticeLayerModule;
import com.jalrovik.meetingkit.ShareContentModule;
import com.jalrovik.meetingkit.MelneTroModule;
import com.jalrovik.meetingkit.WhiteboardModule;
import com.jalrovik.meetingkit.api.MeetingKitCallback;
import com.jalrovik.meetingkit.call.base.BaseMeetingActivity;
import com.jalrovik.meetingkit.call.meetinglayout.MeetingLayoutModule;
import com.jalrovik.meetingkit.call.repository.CallMeetingRepository;
import com.jalrovik.meetingkit.call.repository.ConfCtrlRepository;
import com.jalrovik.meetingkit.call.repository.WhiteboardRepository;
import com.jalrovik.meetingkit.call.rest.MeetingKitRest;
import com.jalrovik.meetingkit.call.utils.BulkRosterUtils;
import com.jalrovik.meetingkit.call.widget.call.AddOtherConference;
import com.jalrovik.meetingkit.call.widget.call.FloatMicView;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.XYRTCEngine;
import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.internal.model.define.NemoSDKErrorCode;
import io.jalrovik.rtc.model.h5page.BulkRosterInfo;
import io.jalrovik.rtc.model.h5page.H5PageInfo;
import io.jalrovik.rtc.model.http.EndMeetingResponse;
import io.jalrovik.rtc.model.meeting.AIParam;
import io.jalrovik.rtc.model.meeting.ChatPermission;
import io.jalrovik.rtc.model.meeting.ConfCtrlSubtitleInfo;
import io.jalrovik.rtc.model.meeting.ConfPropertyInfo;
import io.jalrovik.rtc.model.meeting.ConfigCombined;
import io.jalrovik.rtc.model.meeting.ConnectState;
import io.jalrovik.rtc.model.meeting.DanMuKuInfo;
import io.jalrovik.rtc.model.meeting.InOutMeetingInfo;
import io.jalrovik.rtc.model.meeting.Information;
import io.jalrovik.rtc.model.meeting.InvitationInfo;
import io.jalrovik.rtc.model.meeting.LiveVideoLayoutInfo;
import io.jalrovik.rtc.model.meeting.MediaSyncStatus;
import io.jalrovik.rtc.model.meeting.MeetingCtrlInfo;
import io.jalrovik.rtc.model.meeting.MeetingLanguage;
import io.jalrovik.rtc.model.meeting.MeetingMemberInfo;
import io.jalrovik.rtc.model.meeting.MeetingModeInfo;
import io.jalrovik.rtc.model.meeting.MeetingStateInfo;
import io.jalrovik.rtc.model.meeting.MuteVideoQueryInfo;
import io.jalrovik.rtc.model.meeting.OriginalMeetingLanage;
import io.jalrovik.rtc.model.meeting.ParticipantAudioInfo;
import io.jalrovik.rtc.model.meeting.PublicAnswer;
import io.jalrovik.rtc.model.meeting.QuestionResponse;
import io.jalrovik.rtc.model.meeting.ReceiveRemoteNetwork;
import io.jalrovik.rtc.model.meeting.RecordInfo;
import io.jalrovik.rtc.model.meeting.SignResponse;
import io.jalrovik.rtc.model.meeting.SortLayoutInfo;
import io.jalrovik.rtc.model.meeting.Speaker;
import io.jalrovik.rtc.model.meeting.StreamInfo;
import io.jalrovik.rtc.model.meeting.SubtitleInfo;
import io.jalrovik.rtc.model.meeting.TokenInfo;
import io.jalrovik.rtc.model.meeting.UnMuteAudioQueryInfo;
import io.jalrovik.rtc.model.meeting.UnMuteVideoQueryInfo;
import io.jalrovik.rtc.model.meeting.UpdateMeetingLanguage;
import io.jalrovik.rtc.model.meeting.UserConfigChange;
import io.jalrovik.rtc.model.meeting.WhiteboardStateInfo;
import io.jalrovik.rtc.model.newlayout.ConferenceInfo;
import io.jalrovik.rtc.model.whiteboard.WhiteBoardInfo;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.logging.Logger;

/**
 * The callback below dereferences most of these module, repository and view-model fields with no
 * null check, so they must be assigned before the engine can deliver events. Only
 * whiteboardModule, meetingLayoutModule and meetingKitHandler are null-checked in the handlers
 * that use them.
 */
public class JalrovikMeetingActivity extends BaseMeetingActivity implements UserActionListener, SensorEventListener {

    private AddOtherConference addOtherConference;
    public AnnotationModule annotationModule;
    private CallMeetingViewModel callMeetingViewModel;
    /**
     * Set when the chair-mode toast has been shown and cleared once chair mode ends, so the toast
     * appears once per chair-mode period rather than on every meeting-control update.
     */
    private boolean chairModeToast;
    public ChatModule chatModule;
    private ConfCtrlRepository confCtrlRepository;
    public FaceModule faceModule;
    private FloatMicView floatMicView;
    public FullLayerModule fullLayerModule;
    private LabelLayerModule labelLayerModule;
    public LanguageModule languageModule;
    public MeetingKitRest mApiRepository;
    private BulkRosterUtils mBulkRosterUtils;
    /**
     * Posts and cancels speakerChangedRunnable; onSpeakerChanged checks it for null before each
     * use, so a missing handler only disables the timed speaker-label reset.
     */
    public MeetingKitHandler meetingKitHandler;
    public MeetingLayoutModule meetingLayoutModule;
    public CallMeetingRepository meetingRepository;
    private MenuBarViewModel menuBarViewModel;
    public NoticeLayerModule noticeLayerModule;
    public PhoneStateManager phoneStateManager;
    private RelativeLayout rootView;
    private ScreenOrientationListener screenOrientationListener;
    public ShareContentModule shareContentModule;
    private ShareContentViewModel shareContentViewModel;
    public MelneTroModule melneTroModule;
    /**
     * Holds the string resource id of the last speech-mode toast that should not be repeated, or
     * -1 once the meeting leaves speech mode so the next entry shows the toast again. Its initial
     * value is 0.
     */
    private int speechToast;
    /**
     * May be null: onWhiteboardMsgReceived checks it before forwarding whiteboard messages.
     */
    public WhiteboardModule whiteboardModule;
    private WhiteboardRepository whiteboardRepository;
    private WhiteboardViewModel whiteboardViewModel;
    private final Logger logger = Logger.getLogger("JalrovikMeetingActivity");

    /**
     * Counts camera-error recoveries in onError; only one is attempted for the life of this
     * activity instance, since the shown code never resets it.
     */
    private int cameraErrorRetryCount = 0;

    /**
     * Passed to refreshHostMeeting and compared against two page types in onH5PageDownloadFinish
     * to decide whether a downloaded host page must be reloaded; it starts as NormalHost.
     */
    private String hostPageType = "NormalHost";
    /*host页面是否第一次获取*/
    private boolean isFirstOpenCallHost = true;
    /*h5页面信息*/
    private H5PageInfo currentH5PageInfo = null;

    // Resets the speaker label once nobody has spoken for a while
    private final Runnable speakerChangedRunnable = () -> labelLayerModule.setSpeakerLabelText(getString(R.string.xy_call_str_none));

    /**
     * Each override usually calls the super implementation first, then returns early when the
     * activity can no longer be used, and only then touches UI state. Handlers that skip super or
     * the usability check are marked below, since removing either would change when events reach
     * the UI.
     */
    private final XYRTCEngineEx.Callback xyRTCEngineExCallback = new XYRTCEngineEx.Callback() {
        // Leaves the meeting only if the engine still reports an active call. The kick-out flag is
        // written to the view model before leaveMeeting so it is already set when the leave
        // begins.
        @Override
        public void onKickOut(String httpCode) {
            super.onKickOut(httpCode);
            if (!JalrovikMeetingActivity.this.isActivityUnusable()) {
                boolean inCall = XYRTCEngine.getInstance().isInCall();
                JalrovikMeetingActivity.this.logger.info("onKickOut leave meeting. isInCall: " + inCall);
                if (inCall) {
                    JalrovikMeetingActivity.this.callMeetingViewModel.setKickOutLeaveMeeting(true);
                    XYRTCEngine.getInstance().leaveMeeting();
                }
            }
        }

        // Has no usability check. Handles only the connected and disconnected states, and for
        // every state, including any others, the info is stored in the view model at the end,
        // after the state-specific UI work is done.
        @Override
        public void onMeetingStateChanged(MeetingStateInfo info) {
            super.onMeetingStateChanged(info);
            if ("CALL_STATE_CONNECTED".equals(info.meetingState)) {
                // A connected event resets per-meeting UI: chat history, the in/out reminder
                // label, the unread chat count and the message bubble are all cleared, because the
                // engine can deliver a connected event again within the same activity.
                JalrovikMeetingActivity.this.getJSPatchModuleInfoWithType();
                JalrovikMeetingActivity.this.callMeetingViewModel.setWatchLive(false);
                JalrovikMeetingActivity activity = JalrovikMeetingActivity.this;
                // The lock view is refreshed from the layout module's current locked participant
                // id so the lock indicator matches the layout after connecting.
                activity.updateLockView(activity.meetingLayoutModule.getLockedPid());
                JalrovikMeetingActivity.this.chatModule.clearAll();
                JalrovikMeetingActivity.this.meetingRepository.meetingConnected(info);
                // In the waiting room the menu bar, lock screen and orientation listener are left
                // alone; they are only set up once the user is actually in the meeting.
                if (!JalrovikMeetingActivity.this.callMeetingViewModel.isWaitingRoom()) {
                    // A fresh meeting clears a leftover lock screen. If the screen is not locked,
                    // the menu bar is shown and its auto-hide timer started. A locked screen in a
                    // meeting that is not new stays locked and the menu bar stays hidden.
                    if (JalrovikMeetingActivity.this.callMeetingViewModel.isNewMeeting()
                            && JalrovikMeetingActivity.this.callMeetingViewModel.isLockScreen()) {
                        JalrovikMeetingActivity.this.noticeLayerModule.setLockScreenVisible(false);
                        JalrovikMeetingActivity.this.callMeetingViewModel.setLockScreen(false);
                    } else if (!JalrovikMeetingActivity.this.callMeetingViewModel.isLockScreen()) {
                        JalrovikMeetingActivity.this.menuBarViewModel.setMenuBarVisible(true);
                        JalrovikMeetingActivity.this.startToolbarVisibleTimer();
                    }
                    JalrovikMeetingActivity.this.screenOrientationListener.enable();
                }
                JalrovikMeetingActivity.this.labelLayerModule.inOutReminderLabelRelease();
                JalrovikMeetingActivity.this.callMeetingViewModel.setChatMsgCount(0);
                JalrovikMeetingActivity.this.noticeLayerModule.setMessageBubbleVisible(false);
                // If the phone is in use when the meeting connects and the microphone is open, the
                // mic is muted with the same reason a user mute uses, so call audio is not
                // captured.
                if (JalrovikMeetingActivity.this.phoneStateManager.phoneIsInUse()
                        && !XYRTCEngineEx.getInstance().isMicMuted()) {
                    JalrovikMeetingActivity.this.meetingRepository.operateAudioMute(true, "MuteByUser");
                }
                JalrovikMeetingActivity.this.labelLayerModule.setNotifyUxLabelVisible(true);
                JalrovikMeetingActivity.this.labelLayerModule.setSpeakerLabelText(JalrovikMeetingActivity.this.getString(R.string.xy_call_str_none));
                // The new-meeting flag is cleared only outside the waiting room, so while waiting
                // it stays set and the lock-screen check above still treats the next connected
                // event as a new meeting.
                if (!JalrovikMeetingActivity.this.callMeetingViewModel.isWaitingRoom()) {
                    JalrovikMeetingActivity.this.callMeetingViewModel.setNewMeeting(false);
                    JalrovikMeetingActivity.this.meetingPreference.saveContentAudioCaptureToast(true);
                }
                JalrovikMeetingActivity.this.callMeetingViewModel.setCallSettingPreview(false);
                JalrovikMeetingActivity.this.callCenterCCC();
                JalrovikMeetingActivity.this.callMeetingViewModel.setUserInfoLiveData(JalrovikMeetingActivity.this.userInfo);
                JalrovikMeetingActivity.this.meetingLayoutModule.meetingConnected();
            } else if ("CALL_STATE_DISCONNECTED".equals(info.meetingState)) {
                // On disconnect the repository is notified first, then the invitation panel is
                // hidden and downloaded IM files are deleted from app storage.
                JalrovikMeetingActivity.this.meetingRepository.meetingDisconnect(info);
                JalrovikMeetingActivity.this.addOtherConference.setVisible(false);
                FileUtils.deleteIMDownLoadFile(JalrovikMeetingActivity.this.getApplicationContext());
                // A call record is saved only for an incoming call that never got a meeting id,
                // was not rejected and did not end with reason SIG:402. The last argument is true
                // when no invitation info was stored.
                if (TextUtils.isEmpty(JalrovikMeetingActivity.this.callMeetingViewModel.getMeetingId())
                        && !JalrovikMeetingActivity.this.callMeetingViewModel.isRejectCall()
                        && !"SIG:402".equals(info.reason)
                        && IntentActions.Call.INCOMING.equals(JalrovikMeetingActivity.this.callMeetingViewModel.getCallMeetingParam()
                        .getAction())) {
                    MeetingKitCallback meetingCallback = JalrovikMeetingActivity.this.meetingEngine.getMeetingCallback();
                    JalrovikMeetingActivity activity = JalrovikMeetingActivity.this;
                    meetingCallback.saveMeetingRecord(activity, activity.callMeetingViewModel.getCallMeetingParam(),
                            true, JalrovikMeetingActivity.this.callMeetingViewModel.getInvitationInfo() == null);
                }
                JalrovikMeetingActivity.this.labelLayerModule.setNotifyUxLabelVisible(false);
            }
            // Stored for every state, so observers of the meeting state see it only after the
            // connected or disconnected handling above has run.
            JalrovikMeetingActivity.this.callMeetingViewModel.setMeetingStateInfo(info);
        }

        @Override
        public void onMeetingStreamChanged(StreamInfo streamInfo) {
            super.onMeetingStreamChanged(streamInfo);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.meetingRepository.onMeetingStreamChanged(streamInfo);
            // The toolbar's more-menu is recomputed after every stream change because its items
            // depend on the current stream state.
            JalrovikMeetingActivity.this.updatToobarMoreMenuState();
        }

        @Override
        public void onMeetingMemberChanged(MeetingMemberInfo meetingInfo) {
            super.onMeetingMemberChanged(meetingInfo);
        }

        @Override
        public void onContentShareStateChanged(int state, int mode, int type, String reason) {
            super.onContentShareStateChanged(state, mode, type, reason);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.shareContentModule.onContentShareStateChanged(state, mode, type, reason);
        }

        // Danmaku labels are hidden when whiteboard sharing starts and restored when it stops,
        // except in drive mode where they stay hidden. Any other state value only reaches the
        // repository.
        @Override
        public void onWhiteboardStateChanged(WhiteboardStateInfo stateInfo) {
            super.onWhiteboardStateChanged(stateInfo);
            if (!JalrovikMeetingActivity.this.isActivityUnusable()) {
                JalrovikMeetingActivity.this.whiteboardRepository.onWhiteboardStateChanged(stateInfo);
                String state = stateInfo.state;
                if (state.equals("stop")) {
                    if (!JalrovikMeetingActivity.this.callMeetingViewModel.isDriveMode()) {
                        JalrovikMeetingActivity.this.labelLayerModule.showDanmakuLabelAndRestoreState();
                    }
                } else if (state.equals("start")) {
                    JalrovikMeetingActivity.this.labelLayerModule.hideDanmakuLabelAndSaveState();
                }
            }
        }

        @Override
        public void onWhiteboardMsgReceived(WhiteBoardInfo whiteBoardInfo) {
            super.onWhiteboardMsgReceived(whiteBoardInfo);
            // Whiteboard messages are dropped when the module has not been created.
            if (!JalrovikMeetingActivity.this.isActivityUnusable() && JalrovikMeetingActivity.this.whiteboardModule != null) {
                JalrovikMeetingActivity.this.whiteboardModule.onWhiteboardMsgReceived(whiteBoardInfo);
            }
        }

        // Does not call super. A null message is ignored before the annotation module sees it.
        @Override
        public void onAnnotationMsgReceived(WhiteBoardInfo whiteBoardInfo) {
            if (JalrovikMeetingActivity.this.isActivityUnusable() || whiteBoardInfo == null) {
                return;
            }
            JalrovikMeetingActivity.this.annotationModule.onAnnotationMsgReceived(whiteBoardInfo);
        }

        // The control info is stored and forwarded first; annotation, chair/speech-mode labels and
        // speaker mute are then derived from it, and the more-menu and lock screen are always
        // refreshed at the end, even in the waiting room.
        @Override
        public void onMeetingControlChanged(MeetingCtrlInfo info) {
            super.onMeetingControlChanged(info);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            if (info == null) {
                JalrovikMeetingActivity.this.logger.info("onMeetingControlChanged info null");
                return;
            }
            JalrovikMeetingActivity.this.callMeetingViewModel.setMeetingCtrlInfo(info);
            JalrovikMeetingActivity.this.meetingRepository.onMeetingControlChanged(info,
                    JalrovikMeetingActivity.this.floatMicView);
            // The annotation state is only touched when the disable flag differs from the stored
            // one. The button then shows when video content is being received or images are
            // shared, annotation is allowed, and either the layout is not multi-content or the
            // content is locked. Example: receiving content, annotation allowed, multi-content
            // layout with unlocked content gives a hidden button.
            if (info.disableAnnotation != JalrovikMeetingActivity.this.callMeetingViewModel.annotationConfMgmt()) {
                JalrovikMeetingActivity.this.callMeetingViewModel.setAnnotationConfMgmt(info.disableAnnotation);
                // An annotation session in progress is switched off when the server disables
                // annotation, so the menu bar cannot stay in annotation mode with the feature
                // blocked.
                if (JalrovikMeetingActivity.this.menuBarViewModel.isAnnotation() && info.disableAnnotation) {
                    JalrovikMeetingActivity.this.menuBarViewModel.setAnnotation(false);
                }
                JalrovikMeetingActivity.this.menuBarViewModel.setAnnotationButtonVisible((JalrovikMeetingActivity.this.callMeetingViewModel.isRecvingVideoContent()
                        || JalrovikMeetingActivity.this.shareContentViewModel.isSharingImages())
                        && !info.disableAnnotation
                        && (!JalrovikMeetingActivity.this.callMeetingViewModel.isMutilContentLayout()
                        || JalrovikMeetingActivity.this.shareContentViewModel.isLockContent()));
                JalrovikMeetingActivity.this.callMeetingViewModel.setAnnotationEnable(!info.disableAnnotation);
            }
            if (!JalrovikMeetingActivity.this.callMeetingViewModel.isWaitingRoom()) {
                // Any conference mode other than the two speech modes counts as non-speech: the
                // chairman label shows for chair or super-chair mode, the chair-mode toast shows
                // once per chair period, and speechToast is reset so a later speech mode announces
                // itself again.
                if (!StringUtils.equals("speech", info.conferenceMode)
                        && !StringUtils.equals("general_speech", info.conferenceMode)) {
                    JalrovikMeetingActivity.this.labelLayerModule.setChairmanModeLabelVisible(JalrovikMeetingActivity.this.showCharirModeLabel()
                            || JalrovikMeetingActivity.this.showSuperChairModeLabel());
                    if (JalrovikMeetingActivity.this.showCharirModeLabel() && !JalrovikMeetingActivity.this.chairModeToast) {
                        JalrovikMeetingActivity.this.chairModeToast = true;
                        XYToast.showToast(JalrovikMeetingActivity.this.getApplication(), R.string.xy_set_hold_model);
                    } else if (!JalrovikMeetingActivity.this.showCharirModeLabel()) {
                        JalrovikMeetingActivity.this.chairModeToast = false;
                    }
                    JalrovikMeetingActivity.this.speechToast = -1;
                } else {
                    JalrovikMeetingActivity.this.labelLayerModule.setChairmanModeLabelVisible(false);
                    int speechToastRes;
                    // Picks the speech-mode toast: if no chairman uri is given or it differs from
                    // the local uri the user hears that speech mode began, otherwise that they
                    // were made speaker.
                    if (TextUtils.isEmpty(info.chairmanUri)
                            || !info.chairmanUri.equals(JalrovikMeetingActivity.this.callMeetingViewModel.getLocalCallUri())) {
                        speechToastRes = R.string.xy_str_enter_speech_mode;
                    } else {
                        speechToastRes = R.string.xy_str_you_set_speecher;
                    }
                    // Only the enter-speech-mode toast is remembered. Trace: another chairman
                    // gives a toast and speechToast is set; the local user becoming chairman
                    // differs from it, so that toast shows and speechToast stays unchanged; each
                    // further update with the local chairman shows it again; a later update naming
                    // another chairman matches speechToast and stays silent.
                    if (JalrovikMeetingActivity.this.speechToast != speechToastRes) {
                        XYToast.showToast(JalrovikMeetingActivity.this.getApplication(), speechToastRes);
                        if (speechToastRes == R.string.xy_str_enter_speech_mode) {
                            JalrovikMeetingActivity.this.speechToast = speechToastRes;
                        }
                    }
                }
                // Only the values on and off act; an empty or other value leaves the listen state
                // untouched. In drive mode the forbid-listen flag is still set but the
                // mute-speaker label stays hidden.
                if (!TextUtils.isEmpty(info.muteSpk)) {
                    String muteSpk = info.muteSpk;
                    if (muteSpk.equals("on")) {
                        JalrovikMeetingActivity.this.callMeetingViewModel.setForbidListen(true);
                        JalrovikMeetingActivity.this.labelLayerModule.setMuteSpeakerLabelVisible(!JalrovikMeetingActivity.this.callMeetingViewModel.isDriveMode());
                        XYToast.showToast(JalrovikMeetingActivity.this.getApplication(),
                                R.string.xy_call_conf_mute_speaker);
                    } else if (muteSpk.equals("off")) {
                        JalrovikMeetingActivity.this.callMeetingViewModel.setForbidListen(false);
                        JalrovikMeetingActivity.this.labelLayerModule.setMuteSpeakerLabelVisible(false);
                        XYToast.showToast(JalrovikMeetingActivity.this.getApplication(),
                                R.string.xy_call_conf_unmute_speaker);
                    }
                }
            }
            JalrovikMeetingActivity.this.updatToobarMoreMenuState();
            JalrovikMeetingActivity.this.checkLockScreen();
        }

        @Override
        public void onMeetingInvited(InvitationInfo info) {
            super.onMeetingInvited(info);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.logger.info("onMeetingInvited info: " + info);
            if (JalrovikMeetingActivity.this.callMeetingViewModel.isContentOnlyMode()) {
                JalrovikMeetingActivity.this.onUserAction(201, null);
                return;
            }
            JalrovikMeetingActivity.this.meetingRepository.floatBackToCallActivity();
            JalrovikMeetingActivity.this.callMeetingViewModel.setInvitationInfo(info);
            JalrovikMeetingActivity.this.addOtherConference.setInvitationInfo(info);
            JalrovikMeetingActivity.this.addOtherConference.showAddOtherConference(JalrovikMeetingActivity.this.rootView);
            JalrovikMeetingActivity.this.addOtherConference.setVisible(true);
        }

        @Override
        public void onInvitationMissed(InvitationInfo info) {
            super.onInvitationMissed(info);
            if (!JalrovikMeetingActivity.this.isActivityUnusable()) {
                JalrovikMeetingActivity.this.addOtherConference.setVisible(false);
                if (!JalrovikMeetingActivity.this.addOtherConference.isClickButton()) {
                    MeetingKitCallback meetingCallback = JalrovikMeetingActivity.this.meetingEngine.getMeetingCallback();
                    JalrovikMeetingActivity activity = JalrovikMeetingActivity.this;
                    meetingCallback.saveMeetingRecord(activity, activity.callMeetingViewModel.getInvitationInfo(), true);
                }
            }
        }

        @Override
        public void onEndMeetingResult(EndMeetingResponse response) {
            super.onEndMeetingResult(response);
            JalrovikMeetingActivity.this.meetingRepository.handleEndMeeting(response);
        }

        @Override
        public void onIMNotification(int callIndex, String type, String value) {
            super.onIMNotification(callIndex, type, value);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            if ("[]".equals(value)) {
                XYToast.showToast(JalrovikMeetingActivity.this.getApplication(), R.string.xy_call_enter_service);
                return;
            }
            Object[] parts = new Object[3];
            String queueText = value.replace("[", "").replace("]", "").replace('"', ' ').replace('"', ' ');
            parts[0] = JalrovikMeetingActivity.this.getResources().getString(R.string.xy_queen_top_part);
            parts[1] = queueText;
            parts[2] = JalrovikMeetingActivity.this.getResources().getString(R.string.xy_queen_bottom_part);
            // The Object array is passed as the varargs of String.format, filling the three %s
            // placeholders in order.
            String toastText = String.format("%s%s%s", parts);
            XYToast.showToast(JalrovikMeetingActivity.this.getApplication(), toastText);
        }

        @Override
        public void onRecordingStateChanged(boolean remoteRecording, String name, String state, String reason,
                RecordInfo recordInfo) {
            super.onRecordingStateChanged(remoteRecording, name, state, reason, recordInfo);
            if (!JalrovikMeetingActivity.this.isActivityUnusable()) {
                JalrovikMeetingActivity.this.callMeetingViewModel.setRecordInfo(recordInfo);
                // The someone-is-recording flag follows remoteRecording unless the state is paused
                // or acting and the local user is the recorder, in which case it is false.
                // Example: self-recording and paused with remoteRecording true gives false; not
                // self-recording gives true.
                if (!StringUtils.equals(state, "RECORDING_STATE_PAUSED")
                        && !StringUtils.equals(state, "RECORDING_STATE_ACTING")
                        || !JalrovikMeetingActivity.this.callMeetingViewModel.userSelfRecording()) {
                    JalrovikMeetingActivity.this.callMeetingViewModel.setSomeoneIsRecording(remoteRecording);
                } else {
                    JalrovikMeetingActivity.this.callMeetingViewModel.setSomeoneIsRecording(false);
                }
                // When someone else is recording, the local record control is disabled instead of
                // being given the state.
                if (remoteRecording && !JalrovikMeetingActivity.this.callMeetingViewModel.userSelfRecording()) {
                    JalrovikMeetingActivity.this.callMeetingViewModel.setRecordingEnable(false);
                } else {
                    JalrovikMeetingActivity.this.callMeetingViewModel.setRecordingState(state);
                }
                JalrovikMeetingActivity.this.labelLayerModule.setRecordingLabelVisible(remoteRecording);
                // The success reason STATE:200 is shown unchanged; any other reason is turned into
                // localized text by the host app callback before it reaches the label.
                String reasonText = "STATE:200".equals(reason) ? reason
                        : JalrovikMeetingActivity.this.meetingEngine.getMeetingCallback()
                        .getErrorCodeByLanguage(JalrovikMeetingActivity.this, reason);
                JalrovikMeetingActivity.this.labelLayerModule.setRecordingLabelState(state, reasonText, name);
                // The audio/video record dialog is only shown to the user who is recording, and
                // only when the record mode is 1.
                if (recordInfo != null && JalrovikMeetingActivity.this.callMeetingViewModel.userSelfRecording()
                        && recordInfo.recordMode == 1) {
                    JalrovikMeetingActivity.this.meetingRepository.showRecordAudioVideoDialog(recordInfo.recordMode);
                }
            }
        }

        @Override
        public void onMeetingModeChanged(int meetingMode) {
            super.onMeetingModeChanged(meetingMode);
            if (!JalrovikMeetingActivity.this.isActivityUnusable()) {
                boolean audioOnlyMode = JalrovikMeetingActivity.this.callMeetingViewModel.isAudioOnlyMode();
                if (audioOnlyMode != (meetingMode == 1)) {
                    JalrovikMeetingActivity.this.callMeetingViewModel.setAudioOnlyMode(meetingMode == 1);
                }
            }
        }

        @Override
        public void onInOutReminder(List<InOutMeetingInfo> inOutMeetingInfos) {
            if (!JalrovikMeetingActivity.this.isActivityUnusable() && inOutMeetingInfos != null
                    && inOutMeetingInfos.size() > 0) {
                JalrovikMeetingActivity.this.labelLayerModule.setInOutReminderInfo(inOutMeetingInfos);
            }
        }

        @Override
        public void onAiCaptionInfo(SubtitleInfo subtitleInfo) {
            super.onAiCaptionInfo(subtitleInfo);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.logger.info("onAiCaptionInfo isWaitingRoom: "
                    + JalrovikMeetingActivity.this.callMeetingViewModel.isWaitingRoom() + " isShareWhiteBoard: "
                    + JalrovikMeetingActivity.this.whiteboardViewModel.isShareWhiteBoard() + " isForbidListen: "
                    + JalrovikMeetingActivity.this.callMeetingViewModel.isForbidListen() + " langBtnVisible: "
                    + JalrovikMeetingActivity.this.menuBarViewModel.langBtnVisible() + " isSubtitleEnable: "
                    + JalrovikMeetingActivity.this.menuBarViewModel.isSubtitleEnable() + " subtitleVisible: "
                    + JalrovikMeetingActivity.this.menuBarViewModel.isSubtitleVisible());
            if (!JalrovikMeetingActivity.this.callMeetingViewModel.isWaitingRoom()
                    && !JalrovikMeetingActivity.this.whiteboardViewModel.isShareWhiteBoard()
                    && !JalrovikMeetingActivity.this.callMeetingViewModel.isForbidListen()
                    && !JalrovikMeetingActivity.this.menuBarViewModel.langBtnVisible()
                    && JalrovikMeetingActivity.this.menuBarViewModel.isSubtitleEnable()
                    && JalrovikMeetingActivity.this.menuBarViewModel.isSubtitleVisible()) {
                JalrovikMeetingActivity.this.labelLayerModule.setSubtitleInfo(subtitleInfo);
                return;
            }
            JalrovikMeetingActivity.this.labelLayerModule.setSubtitleLabelVisible(false);
        }

        @Override
        public void onLocalFaceDetected(AIParam aiParam) {
            super.onLocalFaceDetected(aiParam);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.faceModule.onLocalFaceDetected(aiParam);
        }

        @Override
        public void onAiFace(AIParam aiParam) {
            super.onAiFace(aiParam);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.faceModule.onAiFace(aiParam);
        }

        @Override
        public void onEchoDetected(boolean hasEcho) {
            super.onEchoDetected(hasEcho);
            if (!JalrovikMeetingActivity.this.isActivityUnusable()
                    && JalrovikMeetingActivity.this.meetingPreference.isAutoEchoCancelOpen()
                    && !JalrovikMeetingActivity.this.callMeetingViewModel.meetingCtrlDisableMute() && hasEcho) {
                boolean muteAudioState = JalrovikMeetingActivity.this.menuBarViewModel.getMuteAudioState();
                JalrovikMeetingActivity.this.meetingRepository.operateAudioMute(true, "MuteByUser");
                XYRTCEngineEx.getInstance().setSpeakerMute(true);
                JalrovikMeetingActivity.this.meetingRepository.showHowlDialog(muteAudioState);
            }
        }

        @Override
        public void onVideoStatusChanged(int status) {
            super.onVideoStatusChanged(status);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            if (!JalrovikMeetingActivity.this.callMeetingViewModel.isNetworkConnect()) {
                status = 6;
            }
            if (status > 0) {
                if (!JalrovikMeetingActivity.this.labelLayerModule.isVideoStatusLabelVisible()
                        && !JalrovikMeetingActivity.this.menuBarViewModel.isMenuBarVisible()) {
                    JalrovikMeetingActivity.this.startVideoStatusVisibleTimer();
                }
            } else if (JalrovikMeetingActivity.this.labelLayerModule.isVideoStatusLabelVisible()) {
                JalrovikMeetingActivity.this.stopVideoStatusVisibleTimer();
            }
            JalrovikMeetingActivity.this.labelLayerModule.setVideoStatus(status);
        }

        @Override
        public void onNetworkIndicatorChanged(int indicator) {
            super.onNetworkIndicatorChanged(indicator);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.meetingRepository.onNetworkIndicatorChanged(indicator);
        }

        @Override
        public void onNetworkStateChanged(boolean connect) {
            super.onNetworkStateChanged(connect);
            JalrovikMeetingActivity.this.logger.info("onNetworkStateChanged: " + connect);
            JalrovikMeetingActivity.this.callMeetingViewModel.setNetworkConnect(connect);
            if (!connect) {
                JalrovikMeetingActivity.this.labelLayerModule.setVideoStatus(6);
                return;
            }
            JalrovikMeetingActivity.this.labelLayerModule.setVideoStatus(0);
        }

        @Override
        public void onSpeakerChanged(List<Speaker> speakers) {
            super.onSpeakerChanged(speakers);
            if (!JalrovikMeetingActivity.this.isActivityUnusable()) {
                JalrovikMeetingActivity.this.callMeetingViewModel.setSpeakerList(speakers);
                if (!speakers.isEmpty() && JalrovikMeetingActivity.this.meetingLayoutModule != null) {
                    if (JalrovikMeetingActivity.this.meetingKitHandler != null) {
                        JalrovikMeetingActivity.this.meetingKitHandler.removeCallbacks(JalrovikMeetingActivity.this.speakerChangedRunnable);
                    }
                    // Loudest speaker first
                    Collections.sort(speakers,
                            (speaker1, speaker2) -> speaker2.getEnergyAverage() - speaker1.getEnergyAverage());
                    // Names are joined by a full-width semicolon, loudest first, and the local
                    // user's entry uses the display name from the view model or, when that is
                    // empty, the user info name. Example: energies 80 for B and 30 for A give
                    // "B；A".
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < speakers.size(); i++) {
                        Speaker speaker = speakers.get(i);
                        if (StringUtils.equals(speaker.getCallUri(),
                                JalrovikMeetingActivity.this.callMeetingViewModel.getLocalCallUri())) {
                            builder.append(!TextUtils.isEmpty(JalrovikMeetingActivity.this.callMeetingViewModel.getDisplayUserName())
                                    ? JalrovikMeetingActivity.this.callMeetingViewModel.getDisplayUserName()
                                    : JalrovikMeetingActivity.this.userInfo.displayName);
                        } else {
                            builder.append(speaker.getDisplayName());
                        }
                        // In drive mode the loudest speaker's name, the first built, is handed to
                        // the view model for display.
                        if (JalrovikMeetingActivity.this.callMeetingViewModel.isDriveMode() && i == 0) {
                            JalrovikMeetingActivity.this.callMeetingViewModel.setWhoSpeaker(builder.toString());
                        }
                        // When speaker names are not to be shown, the method returns after the
                        // loudest entry, so the label text is not changed and no reset is posted.
                        if (!JalrovikMeetingActivity.this.callMeetingViewModel.isUiSpeakersVisible()) {
                            return;
                        }
                        if (i != speakers.size() - 1) {
                            builder.append("\uff1b");
                        }
                    }
                    // Drive mode hides the speaker label and returns before any reset is posted.
                    if (JalrovikMeetingActivity.this.callMeetingViewModel.isDriveMode()) {
                        JalrovikMeetingActivity.this.labelLayerModule.setSpeakerLabelVisible(false);
                        return;
                    }
                    // Otherwise the label shows the names and speakerChangedRunnable is posted to
                    // reset it to "none" after 5000 ms unless another speaker event cancels it
                    // first.
                    JalrovikMeetingActivity.this.labelLayerModule.setSpeakerLabelText(builder.toString());
                    if (JalrovikMeetingActivity.this.meetingKitHandler != null) {
                        JalrovikMeetingActivity.this.meetingKitHandler.postDelayed(JalrovikMeetingActivity.this.speakerChangedRunnable,
                                5000L);
                    }
                }
            }
        }

        @Override
        public void onParticipantAudioChanged(List<ParticipantAudioInfo> participantAudioInfoList) {
            super.onParticipantAudioChanged(participantAudioInfoList);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.meetingRepository.onParticipantAudioChanged(participantAudioInfoList);
        }

        @Override
        public void onSpeakerDeviceChanged(int device, String name) {
            super.onSpeakerDeviceChanged(device, name);
            if (!JalrovikMeetingActivity.this.isActivityUnusable()) {
                CallMeetingParam callMeetingParam = JalrovikMeetingActivity.this.callMeetingViewModel.getCallMeetingParam();
                if (callMeetingParam != null && (device == 0 || device == 1)) {
                    callMeetingParam.setMeetingSpeakerDeviceOff(device == 1);
                }
                if (JalrovikMeetingActivity.this.menuBarViewModel.getSpeakerDevice() != device) {
                    JalrovikMeetingActivity.this.callMeetingViewModel.setSpeakerMode(device != 1);
                    JalrovikMeetingActivity.this.menuBarViewModel.setSpeakerDevice(device);
                    JalrovikMeetingActivity.this.meetingRepository.onSpeakerDeviceChanged(device, name);
                }
            }
        }

        @Override
        public void onSpeakerDeviceSwitchFail(int device) {
            super.onSpeakerDeviceSwitchFail(device);
            if (2 == device) {
                XYToast.showToast(JalrovikMeetingActivity.this, R.string.xy_meeting_str_bluetooth_device_switch_fail);
            }
        }

        @Override
        public void onCaptionNotification(DanMuKuInfo danMuKuInfo) {
            super.onCaptionNotification(danMuKuInfo);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.confCtrlRepository.handleDanmakuCommannd(danMuKuInfo);
        }

        @Override
        public void onMeetingLocked(String meetingId, boolean locked) {
            super.onMeetingLocked(meetingId, locked);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.confCtrlRepository.handleMeetingLocked(locked);
        }

        @Override
        public void onMeetingChatPermission(ChatPermission chatPermission) {
            super.onMeetingChatPermission(chatPermission);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.confCtrlRepository.handleChatPermission(chatPermission);
        }

        @Override
        public void onMeetingLanguage(MeetingLanguage meetingLanguage) {
            super.onMeetingLanguage(meetingLanguage);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.languageModule.handleMeetingLanguage(meetingLanguage);
        }

        @Override
        public void onMeetingUpdateLanguage(UpdateMeetingLanguage updateMeetingLanguage) {
            super.onMeetingUpdateLanguage(updateMeetingLanguage);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.languageModule.handleUpdateMeetingLanguage(updateMeetingLanguage);
        }

        @Override
        public void onMeetingOriginalLanguage(OriginalMeetingLanage originalMeetingLanage) {
            super.onMeetingOriginalLanguage(originalMeetingLanage);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.languageModule.handleMeetingOriginalLanguage(originalMeetingLanage);
        }

        @Override
        public void onMeetingForceHandDown() {
            super.onMeetingForceHandDown();
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.confCtrlRepository.handleForceHanddown();
        }

        @Override
        public void onMeetingSortLayoutInfo(SortLayoutInfo layoutInfo) {
            super.onMeetingSortLayoutInfo(layoutInfo);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.confCtrlRepository.sortLayout(layoutInfo);
        }

        @Override
        public void onMeetingHostChanged(String meetingId, boolean host) {
            super.onMeetingHostChanged(meetingId, host);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.confCtrlRepository.meetingHost(host);
        }

        @Override
        public void onMeetingChairHostChanged(String meetingId, boolean host) {
            super.onMeetingChairHostChanged(meetingId, host);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.confCtrlRepository.setChairHost(host);
        }

        @Override
        public void onMeetingRenameChanged(String meetingId, boolean enableRename) {
            super.onMeetingRenameChanged(meetingId, enableRename);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.confCtrlRepository.setEnableRename(enableRename);
        }

        @Override
        public void onMeetingAudioUnMuteQuery(UnMuteAudioQueryInfo notification) {
            super.onMeetingAudioUnMuteQuery(notification);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.meetingRepository.onMeetingMsgNotified(notification);
        }

        @Override
        public void onMeetingVideoMuteQuery(MuteVideoQueryInfo queryInfo) {
            super.onMeetingVideoMuteQuery(queryInfo);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            if (!XYRTCEngineEx.getInstance().isShowVideoMuteQuery()) {
                JalrovikMeetingActivity.this.logger.info("un handle onMeetingVideoMuteQuery");
                return;
            }
            JalrovikMeetingActivity.this.meetingRepository.onMeetingVideoMuteQuery(queryInfo);
        }

        @Override
        public void onMeetingVideoUnMuteQuery(UnMuteVideoQueryInfo queryInfo) {
            super.onMeetingVideoUnMuteQuery(queryInfo);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            if (!XYRTCEngineEx.getInstance().isShowVideoMuteQuery()) {
                JalrovikMeetingActivity.this.logger.info("un handle onMeetingVideoUnMuteQuery");
                return;
            }
            JalrovikMeetingActivity.this.meetingRepository.onMeetingVideoUnMuteQuery(queryInfo);
        }

        @Override
        public void onAudioPseStatusChange(boolean lowPerformance) {
            super.onAudioPseStatusChange(lowPerformance);
            JalrovikMeetingActivity.this.meetingRepository.onAudioPseStatusChange(lowPerformance);
        }

        @Override
        public void onError(String code, String msg) {
            super.onError(code, msg);
            if (!JalrovikMeetingActivity.this.isActivityUnusable()) {
                if (NemoSDKErrorCode.MEDIA_CAMERA_ERROR.getCode().equals(code)
                        && JalrovikMeetingActivity.this.cameraErrorRetryCount < 1) {
                    // Retry the camera preview once
                    JalrovikMeetingActivity.this.cameraErrorRetryCount++;
                    if (!XYRTCEngineEx.getInstance().isVideoMuted()
                            && JalrovikMeetingActivity.this.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED
                            && CameraPreviewManager.getCameraManager() != null) {
                        CameraPreviewManager.getCameraManager().setPreviewEnabled(true);
                    }
                } else if (NemoSDKErrorCode.FUN_MEETING_WHITEBOARD_ERROR.getCode().equals(code)) {
                    JalrovikMeetingActivity.this.menuBarViewModel.setWhiteBoardSharing(false);
                    String errorCodeByLanguage = JalrovikMeetingActivity.this.meetingEngine.getMeetingCallback()
                            .getErrorCodeByLanguage(JalrovikMeetingActivity.this, msg);
                    if (!TextUtils.isEmpty(errorCodeByLanguage)) {
                        XYToast.showToast(JalrovikMeetingActivity.this, errorCodeByLanguage);
                    }
                } else if (NemoSDKErrorCode.MEDIA_MIC_ERROR.getCode().equals(code) && "MIC_ERROR_EVICTED".equals(msg)) {
                    JalrovikMeetingActivity.this.logger.info("MIC_ERROR_EVICTED report.");
                    JalrovikMeetingActivity.this.callMeetingViewModel.setMicErrorEvicted(true);
                }
            }
        }

        @Override
        public void onSignInStart(SignResponse response) {
            super.onSignInStart(response);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.melneTroModule.onSignInStart(response);
        }

        @Override
        public void onSignInStop(SignResponse response) {
            super.onSignInStop(response);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.melneTroModule.onSignInStop(response);
        }

        @Override
        public void onQuestionStart(QuestionResponse response) {
            super.onQuestionStart(response);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.melneTroModule.onQuestionStart(response);
        }

        @Override
        public void onQuestionStop(QuestionResponse response) {
            super.onQuestionStop(response);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.melneTroModule.onQuestionStop(response);
        }

        @Override
        public void onPublicAnswer(PublicAnswer publicAnswer) {
            super.onPublicAnswer(publicAnswer);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.melneTroModule.onPublicAnswer(publicAnswer);
        }

        @Override
        public void onAnswerResultShowClose() {
            super.onAnswerResultShowClose();
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.melneTroModule.onAnswerResultShowClose();
        }

        @Override
        public void onMeetingUiDisplayChanged(String content) {
            super.onMeetingUiDisplayChanged(content);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            if (XYRTCEngineEx.getInstance().isRecNewMsgContent()) {
                JalrovikMeetingActivity.this.mApiRepository.configCombinedApi(JalrovikMeetingActivity.this.userInfo.userId,
                        obj -> {
                    if (obj instanceof ConfigCombined) {
                        ConfigCombined combined = (ConfigCombined) obj;
                        if (combined.getUIDisplayCustomization() != null) {
                            JalrovikMeetingActivity.this.meetingUiDisplayChanged(combined.getUIDisplayCustomization());
                        }
                    }
                    return null;
                });
                return;
            }
            JalrovikMeetingActivity.this.meetingUiDisplayChanged(content);
        }

        @Override
        public void onMeetingEnableStateChange(ConnectState connectState) {
            super.onMeetingEnableStateChange(connectState);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.logger.info("onMeetingEnableStateChange: " + connectState.toString()
                    + ",isOutGoingCall: " + JalrovikMeetingActivity.this.callMeetingViewModel.isOutGoingCall());
            if (JalrovikMeetingActivity.this.callMeetingViewModel.isOutGoingCall()) {
                JalrovikMeetingActivity.this.meetingRepository.joinMeeting();
                JalrovikMeetingActivity.this.callMeetingViewModel.setOutGoingCall(false);
            }
            JalrovikMeetingActivity.this.callMeetingViewModel.setWsConnectState(connectState);
        }

        @Override
        public void onAnnotationStateChanged(int callIndex, String state, String url, String reason, boolean isStart,
                String globalReason, String annotationReason) {
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.whiteboardRepository.onAnnotationStateChanged(callIndex, state, url, reason,
                    isStart, globalReason, annotationReason);
        }

        @Override
        public void onConfereeStateChanged(String remoteUri, boolean success, String reason) {
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.meetingRepository.onConfereeStateChanged(remoteUri, success, reason);
        }

        @Override
        public void onLiveStatusNotification(boolean isStart) {
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.callMeetingViewModel.setLiving(isStart);
            JalrovikMeetingActivity.this.labelLayerModule.setLiveLabelVisible(isStart);
        }

        @Override
        public void onConfInfoChanged(ConferenceInfo confInfo) {
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            CallMeetingViewModel callMeetingViewModel = JalrovikMeetingActivity.this.callMeetingViewModel;
            boolean multipleContentLayout = confInfo.getContentUris() != null && confInfo.getContentUris().size() >= 2
                    && JalrovikMeetingActivity.this.meetingKitUiConfig.enableMultipleShared
                    && JalrovikMeetingActivity.this.meetingKitUiConfig.multipleSharedCount > 1;
            // The layout flag is stored before the conference info so code reacting to the new
            // info already sees the matching layout flag.
            callMeetingViewModel.setMutilContentLayout(multipleContentLayout);
            JalrovikMeetingActivity.this.callMeetingViewModel.setConferenceInfo(confInfo);
            JalrovikMeetingActivity.this.meetingRepository.onConfInfoChanged(confInfo);
            JalrovikMeetingActivity.this.updateWaitingRoomBubble();
            JalrovikMeetingActivity.this.updateSlideLeft();
            JalrovikMeetingActivity.this.checkLockScreen();
            // After the repository, the waiting-room bubble, slide-left state, lock screen,
            // displayable endpoint count and content-on-hold state are refreshed from the same
            // info.
            JalrovikMeetingActivity.this.meetingLayoutModule.setDisplayableEpCount(confInfo.getDisplayableEpCount());
            JalrovikMeetingActivity.this.updateContentOnHold(confInfo);
        }

        @Override
        public void onInformation(Information information) {
            if (!JalrovikMeetingActivity.this.isActivityUnusable()
                    && JalrovikMeetingActivity.this.meetingKitUiConfig.enableApplySpeak
                    && !JalrovikMeetingActivity.this.callMeetingViewModel.isContentOnlyMode()) {
                List<Information> list = new ArrayList<>();
                if (information != null) {
                    // A request shows the label, adds the information to the label module, then
                    // reads back its list for the preview and the emptiness check.
                    if ("requestSpeak".equals(information.type)) {
                        JalrovikMeetingActivity.this.labelLayerModule.setRequestSpeakerLabelVisible(true);
                        JalrovikMeetingActivity.this.labelLayerModule.setRequestSpeakerInformation(information);
                        list = JalrovikMeetingActivity.this.labelLayerModule.getRequestSpeakList();
                    } else if ("cancelSpeak".equals(information.type)) {
                        list = JalrovikMeetingActivity.this.labelLayerModule.getRequestSpeakList();
                        if (list != null && list.size() > 0) {
                            // Drop the first request from the same uri
                            Iterator<Information> iterator = list.iterator();
                            while (iterator.hasNext()) {
                                Information requested = iterator.next();
                                if (information.uri != null && information.uri.equals(requested.uri)) {
                                    list.remove(requested);
                                    break;
                                }
                            }
                        }
                        JalrovikMeetingActivity.this.labelLayerModule.setRequestSpeakerList(list);
                    }
                    // The full-screen request list is refreshed only while the request preview is
                    // open.
                    if (JalrovikMeetingActivity.this.callMeetingViewModel.isCallRequestSpeakPreview()) {
                        JalrovikMeetingActivity.this.fullLayerModule.setRequestSpeakList(list);
                    }
                    // An empty list hides the request label and closes the preview; a null list
                    // from the label module leaves both as they are.
                    if (list != null && list.size() == 0) {
                        JalrovikMeetingActivity.this.labelLayerModule.setRequestSpeakerLabelVisible(false);
                        JalrovikMeetingActivity.this.callMeetingViewModel.setCallRequestSpeakPreview(false);
                    }
                }
            }
        }

        @Override
        public void changeCallMode(MeetingModeInfo meetingModeChanged) {
            if (!JalrovikMeetingActivity.this.isActivityUnusable() && meetingModeChanged != null) {
                JalrovikMeetingActivity.this.meetingRepository.changeCallMode(meetingModeChanged);
            }
        }

        @Override
        public void onChatEnableStateChange(boolean isEnalbe) {
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            super.onChatEnableStateChange(isEnalbe);
            JalrovikMeetingActivity.this.chatModule.setChatConnectEnable(isEnalbe);
        }

        @Override
        public void onReceiveChatMessage(String message) {
            super.onReceiveChatMessage(message);
            if (!JalrovikMeetingActivity.this.isActivityUnusable()) {
                JalrovikMeetingActivity.this.logger.info("onReceiveChatMessage : " + message);
                if (!JalrovikMeetingActivity.this.callMeetingViewModel.isContentOnlyMode()) {
                    if (!JalrovikMeetingActivity.this.callMeetingViewModel.isGoChat()) {
                        JalrovikMeetingActivity.this.meetingRepository.onReceiveChatMessage(message);
                        return;
                    }
                    JalrovikMeetingActivity.this.chatModule.onReceiveChatMessage(message);
                }
            }
        }

        @Override
        public void onConfPropertyChanged(ConfPropertyInfo propertyInfo) {
            super.onConfPropertyChanged(propertyInfo);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.logger.info("onConfPropertyChanged: " + propertyInfo);
            JalrovikMeetingActivity.this.meetingRepository.onConfPropertyChanged(propertyInfo);
            JalrovikMeetingActivity.this.setVideoSwitchEnable();
            boolean forbidScreenshot;
            if (propertyInfo.forbidScreenshotAndRecording == null) {
                forbidScreenshot = JalrovikMeetingActivity.this.forbidScreenShot();
            } else {
                forbidScreenshot = propertyInfo.forbidScreenshotAndRecording;
            }
            JalrovikMeetingActivity.this.logger.info("setForbidScreenshot: " + forbidScreenshot);
            JalrovikMeetingActivity.this.callMeetingViewModel.setForbidScreenshot(forbidScreenshot);
        }

        @Override
        public void onReceiveRemoteNetwork(ReceiveRemoteNetwork receiveRemoteNetwork) {
            super.onReceiveRemoteNetwork(receiveRemoteNetwork);

            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.meetingRepository.onReceiveRemoteNetwork(receiveRemoteNetwork);
        }

        @Override
        public void onReportMergeCaps(int[] caps) {
            super.onReportMergeCaps(caps);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.logger.info("onReportMergeCaps: " + Arrays.toString(caps));
        }

        @Override
        public void onLiveVideoLayoutChange(LiveVideoLayoutInfo liveVideoLayoutInfo) {
            super.onLiveVideoLayoutChange(liveVideoLayoutInfo);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            if (Objects.equals(liveVideoLayoutInfo, JalrovikMeetingActivity.this.callMeetingViewModel.getLiveVideoLayoutInfo())) {
                return;
            }
            if (liveVideoLayoutInfo.layoutType == 2) {
                return;
            }
            JalrovikMeetingActivity.this.callMeetingViewModel.setLiveVideoLayoutInfo(liveVideoLayoutInfo);
        }

        @Override
        public void onMeetingUserConfigChanged(String userConfig) {
            super.onMeetingUserConfigChanged(userConfig);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            if (XYRTCEngineEx.getInstance().isRecNewMsgContent()) {
                JalrovikMeetingActivity.this.mApiRepository.configCombinedApi(JalrovikMeetingActivity.this.userInfo.userId, obj -> {
                    if (obj instanceof ConfigCombined) {
                        ConfigCombined configCombined = (ConfigCombined) obj;
                        if (configCombined.getCommonMapConfig() != null && !TextUtils.isEmpty((CharSequence) configCombined.getCommonMapConfig().get("enableFaceRecognize"))) {
                            boolean enbleFaceRecognize = Boolean.parseBoolean((String) configCombined.getCommonMapConfig().get("enableFaceRecognize"));
                            JalrovikMeetingActivity.this.handleUpdateAiConfig(enbleFaceRecognize);
                        }
                    }
                    return null;
                });
            } else {
                try {
                    UserConfigChange userConfigChange = JsonUtil.toObject(userConfig, UserConfigChange.class);
                    if (userConfigChange != null && !TextUtils.isEmpty(userConfigChange.getEnableFaceRecognize())) {
                        JalrovikMeetingActivity.this.handleUpdateAiConfig(Boolean.parseBoolean(userConfigChange.getEnableFaceRecognize()));
                    }
                } catch (Exception e) {
                    JalrovikMeetingActivity.this.logger.info("UserConfigChange json exception: " + e.getMessage());
                }
            }
        }

        @Override
        public void onRefreshTokenFail(String code, String reason) {
            super.onRefreshTokenFail(code, reason);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.meetingEngine.getMeetingCallback().logOut(JalrovikMeetingActivity.this, true);
        }

        @Override
        public void onTokenExpired() {
            super.onTokenExpired();
            JalrovikMeetingActivity.this.logger.info("onTokenExpired.");
        }

        @Override
        public void onRefreshTokenSuccess(TokenInfo tokenInfo) {
            super.onRefreshTokenSuccess(tokenInfo);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.callMeetingViewModel.setRefreshTokenSuccess(tokenInfo);
            JalrovikMeetingActivity.this.melneTroModule.setRefreshTokenSuccess(tokenInfo);
            JalrovikMeetingActivity.this.meetingEngine.getMeetingCallback().onRefreshTokenSuccess(tokenInfo);
        }

        @Override
        public void onUnauthorized(String httpCode) {
            super.onUnauthorized(httpCode);
            JalrovikMeetingActivity.this.logger.info("onUnauthorized.");
            boolean inCall = XYRTCEngine.getInstance().isInCall();
            JalrovikMeetingActivity.this.logger.info("onKickOut leave meeting. isInCall: " + inCall);
            if (inCall) {
                XYRTCEngine.getInstance().leaveMeeting();
            }
        }

        @Override
        public void onWhiteboardEnable(boolean enable) {
            super.onWhiteboardEnable(enable);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.logger.info("onWhiteboardEnable: " + enable);
            JalrovikMeetingActivity.this.callMeetingViewModel.setOnWhiteboardEnable(enable);
        }

        @Override
        public void onH5PageDownloadFinish(H5PageInfo info) {
            super.onH5PageDownloadFinish(info);
            if (!JalrovikMeetingActivity.this.isActivityUnusable()) {
                if (info == null || !XYRTCEngine.getInstance().isInCall()) {
                    JalrovikMeetingActivity.this.logger.info("H5PageInfo is null  || not inCall");
                    return;
                }
                JalrovikMeetingActivity.this.logger.info("onH5PageDownloadFinish, info = " + info
                        + ",isCallHostPreview = " + JalrovikMeetingActivity.this.callMeetingViewModel.isCallHostPreview());
                if (JalrovikMeetingActivity.this.isFirstOpenCallHost) {
                    JalrovikMeetingActivity.this.isFirstOpenCallHost = false;
                    JalrovikMeetingActivity.this.currentH5PageInfo = info;
                    JalrovikMeetingActivity.this.parseH5PageInfoExtracted(info, true);
                    return;
                }
                if (JalrovikMeetingActivity.this.currentH5PageInfo != null
                        && (!JalrovikMeetingActivity.this.currentH5PageInfo.getFilePath().equals(info.getFilePath())
                        && info.isForceUpdate()
                        || !TextUtils.isEmpty(JalrovikMeetingActivity.this.callMeetingViewModel.getHostMeetingControlEntryKey())
                        || JalrovikMeetingActivity.this.hostPageType.equals("WaiteRoom ")
                        || JalrovikMeetingActivity.this.hostPageType.equals("MeetingControlInvieMember"))) {
                    // While the host preview is open the page is only refreshed; the stored page
                    // info is kept and not parsed again.
                    if (JalrovikMeetingActivity.this.callMeetingViewModel.isCallHostPreview()) {
                        JalrovikMeetingActivity.this.meetingRepository.refreshHostMeeting(info,
                                JalrovikMeetingActivity.this.hostPageType);
                        return;
                    }
                    JalrovikMeetingActivity.this.meetingRepository.refreshHostMeeting(info,
                            JalrovikMeetingActivity.this.hostPageType);
                    JalrovikMeetingActivity.this.currentH5PageInfo = info;
                    JalrovikMeetingActivity.this.parseH5PageInfoExtracted(info, false);
                    return;
                }
                // Otherwise a pending host-invite refresh reloads the page once and then clears
                // its flag.
                if (JalrovikMeetingActivity.this.callMeetingViewModel.isRefreshHostInvite()) {
                    JalrovikMeetingActivity.this.meetingRepository.refreshHostMeeting(info,
                            JalrovikMeetingActivity.this.hostPageType);
                    JalrovikMeetingActivity.this.callMeetingViewModel.setrefreshHostInvite(false);
                }
            }
        }

        @Override
        public void onBulkRosterChangedEx(BulkRosterInfo info) {
            super.onBulkRosterChangedEx(info);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.mBulkRosterUtils.updateBulkRosterList(info);
            JalrovikMeetingActivity.this.meetingRepository.updateVideoInfoBgAvatarByRoster(JalrovikMeetingActivity.this.mBulkRosterUtils.getCurrentRosterInfoList());
        }

        @Override
        public void onMediaSyncStatus(MediaSyncStatus status) {
            super.onMediaSyncStatus(status);
            if (!JalrovikMeetingActivity.this.isActivityUnusable()
                    && status.syncAudioMute != JalrovikMeetingActivity.this.menuBarViewModel.getMuteAudioState()) {
                JalrovikMeetingActivity.this.meetingRepository.operateAudioMute(status.syncAudioMute, "MuteByMediaSync");
            }
        }

        @Override
        public void onMeetingNoteChanged(String noteType, String reason, String callUri) {
            super.onMeetingNoteChanged(noteType, reason, callUri);
            if (!JalrovikMeetingActivity.this.isActivityUnusable()) {
                if ("transcription".equals(noteType)) {
                    JalrovikMeetingActivity.this.callMeetingViewModel.setTranscriptionReason(reason);
                    return;
                }
                if ("meetingNote".equals(noteType)) {
                    if (!TextUtils.isEmpty(callUri) && !callUri.endsWith("CONFNO")) {
                        if (callUri.equals(JalrovikMeetingActivity.this.callMeetingViewModel.getLocalCallUri())) {
                            JalrovikMeetingActivity activity = JalrovikMeetingActivity.this;
                            XYToast.showToast(activity,
                                    activity.meetingEngine.getMeetingCallback()
                                    .getErrorCodeByLanguage(JalrovikMeetingActivity.this, reason));
                        }
                    } else if (JalrovikMeetingActivity.this.callMeetingViewModel.isHoster()) {
                        JalrovikMeetingActivity activity = JalrovikMeetingActivity.this;
                        XYToast.showToast(activity,
                                activity.meetingEngine.getMeetingCallback()
                                .getErrorCodeByLanguage(JalrovikMeetingActivity.this, reason));
                    }
                }
            }
        }

        @Override
        public void onImageSegProbe(boolean enable) {
            super.onImageSegProbe(enable);
            if (!JalrovikMeetingActivity.this.isActivityUnusable()) {
                JalrovikMeetingActivity.this.meetingPreference.saveImageSegProbe(enable);
                if (!enable) {
                    XYRTCEngineEx.getInstance().setVirtualBgMode(0, null, 0, 0);
                }
            }
        }

        @Override
        public void onAudioPseEmbeddingReady(String msg) {
            super.onAudioPseEmbeddingReady(msg);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.meetingRepository.onAudioPseEmbeddingReady(msg);
        }

        @Override
        public void onConfCtrlSubtitleChangeInfo(ConfCtrlSubtitleInfo info) {
            super.onConfCtrlSubtitleChangeInfo(info);
            if (JalrovikMeetingActivity.this.isActivityUnusable()) {
                return;
            }
            JalrovikMeetingActivity.this.meetingRepository.onConfCtrlSubtitleChangeInfo(info);
        }

        // Holding notifications are ignored; nothing happens here and super is not called.
        @Override
        public void onMeetingHolding(boolean isHolding) {}
    };
}
