/*
 * Connects one meeting screen to the RTC engine singleton. The constructor pulls the view models,
 * user info, UI config and per-user preferences, sets up shared singletons and decides whether
 * voiceprint is on. joinMeeting turns the view model's CallMeetingParam plus user info into
 * MeetingData and hands it to the engine. meetingConnected handles a connected-state report: it
 * resets per-meeting state when the meeting id changes, applies server properties such as
 * watermark and waiting-room state, and starts follow-up queries. Most shared state lives in the
 * view models, so the constructor must finish before either method is called.
 */
package com.jalrovik.meetingkit.call.repository;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.text.TextUtils;
import androidx.collection.LruCache;
import androidx.lifecycle.ViewModelProvider;
import com.jalrovik.base.uikit.dialog.DoubleButtonDialog;
import com.jalrovik.base.uikit.dialog.InputDialog;
import com.jalrovik.base.uikit.dialog.RecordLeaveDialog;
import com.jalrovik.base.uikit.dialog.SingleButtonDialog;
import com.jalrovik.base.uikit.toast.XYToast;
import com.jalrovik.base.uikit.utils.JsonUtil;
import com.jalrovik.base.xyapp.camera.CameraPreviewManager;
import com.jalrovik.base.xyapp.data.CallMeetingParam;
import com.jalrovik.base.xyapp.data.MeetingKitUiConfig;
import com.jalrovik.base.xyapp.data.XYUserInfo;
import com.jalrovik.base.xyapp.database.entity.MeetingRoom;
import com.jalrovik.base.xyapp.database.repository.XYStatefulDataManager;
import com.jalrovik.base.xyapp.preference.MeetingPreference;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel.InviteConfViewModel;
import com.jalrovik.base.xyapp.viewmodel.MenuBarViewModel;
import com.jalrovik.base.xyapp.viewmodel.ShareContentViewModel;
import com.jalrovik.base.xyapp.viewmodel.WhiteboardViewModel;
import com.jalrovik.meetingkit.ChatModule;
import com.jalrovik.meetingkit.api.MeetingFactory;
import com.jalrovik.meetingkit.api.MeetingKitEngine;
import com.jalrovik.meetingkit.call.activity.UserActionListener;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.jalrovik.meetingkit.call.dialog.CloseGroupMeetingDialog;
import com.jalrovik.meetingkit.call.dialog.CloseMeetingDialog;
import com.jalrovik.meetingkit.call.dialog.ConferenceDetailDialog;
import com.jalrovik.meetingkit.call.dialog.SubtitleSetDialog;
import com.jalrovik.meetingkit.call.manager.floatwindow.FloatWindowExManager;
import com.jalrovik.meetingkit.call.utils.MKDataUtil;
import com.jalrovik.meetingkit.distribution.R;
import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.model.meeting.MeetingData;
import io.jalrovik.rtc.model.meeting.MeetingStateInfo;
import io.jalrovik.rtc.model.meeting.SigCommonInfo;
import io.jalrovik.rtc.model.meeting.SigCommonPropery;
import io.jalrovik.rtc.model.meeting.WaitingRoomProps;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Holds one activity's meeting state: its view models, the dialogs it may show, and runnables
 * built once as fields.
 */
public class CallMeetingRepository {
    private static final String LOGGER_NAME = "CallMeetingRepository";

    private final Logger logger = Logger.getLogger(LOGGER_NAME);


    private final XYUserInfo userInfo;
    private final MeetingKitUiConfig meetingKitUiConfig;
    private final MeetingPreference meetingPreference;


    private List<String> cacheAvatarUriList;
    /**
     * Created in the constructor, after the heap size has been read.
     */
    private final LruCache<String, String> profileImageLruCache;

    private static final String FLAG_GET_PROFILE_IMAGE_ING = "get_profile_image_ing";
    private static final String FLAG_GET_PROFILE_IMAGE_EMPTY = "get_profile_image_empty";
    private static final String FLAG_GET_PROFILE_IMAGE_FAIL = "get_profile_image_fail";

    private ConfCtrlRepository confCtrlRepository;

    /**
     * Emptied whenever meetingConnected detects a change to a different meeting, so entries never
     * carry over between meetings.
     */
    private final List<String> networkTipsCallUris = new ArrayList<>();


    private JalrovikMeetingActivity activity;
    private CallMeetingViewModel callMeetingViewModel;
    private final MeetingKitEngine meetingEngine;

    /**
     * Order matters here. userInfo must be read before meetingPreference, which is keyed by
     * userInfo.userId. setLocalCallUri must run before checkCallWebsocket, which reads the local
     * call URI back into the reconnect config.
     */
    public CallMeetingRepository(JalrovikMeetingActivity activity) {
        this.activity = activity;
        this.actionListener = activity;

        callMeetingViewModel = activity.getViewModelProvider().get(CallMeetingViewModel.class);

        MeetingFactory factory = new MeetingFactory();
        meetingEngine = factory.get(activity);

        // Later lines dereference userInfo's fields, so the engine callback has to supply a
        // non-null user.
        userInfo = meetingEngine.getMeetingCallback().getUserInfo();
        callMeetingViewModel.setUserInfoLiveData(userInfo);

        meetingKitUiConfig = meetingEngine.getMeetingCallback().getMeetingKitUiConfig();

        // Preferences are scoped to the user by the decimal string of userId, so each account
        // keeps separate settings.
        meetingPreference = new MeetingPreference(activity, String.valueOf(userInfo.userId));

        shareContentViewModel = activity.getViewModelProvider().get(ShareContentViewModel.class);
        whiteboardViewModel = activity.getViewModelProvider().get(WhiteboardViewModel.class);
        menuBarViewModel = activity.getViewModelProvider().get(MenuBarViewModel.class);

        // Unlike the other view models, this one comes from a new provider built with an
        // AndroidViewModelFactory over the application.
        inviteConfViewModel = new ViewModelProvider(activity,
                new ViewModelProvider.AndroidViewModelFactory(activity.getApplication())).get(InviteConfViewModel.class);


        chatModule = new ChatModule(activity);

        // The float-window singleton is bound to this activity first, then configured with the
        // extra-user-info and screenshot flags.
        FloatWindowExManager.getInstance().init(activity);
        FloatWindowExManager.getInstance().setEnableExtraUserInfo(meetingKitUiConfig.enableExtraUserInfo);
        FloatWindowExManager.getInstance().setForbidScreenShot(activity.forbidScreenShot());
        callMeetingViewModel.setLocalCallUri(userInfo.callUri);
        cacheAvatarUriList = new ArrayList<>();

        MKDataUtil.get().saveH5NeedData(activity, meetingPreference, userInfo, meetingKitUiConfig);


        checkCallWebsocket();

        // maxMemory is in bytes and is cast to int. androidx LruCache counts each entry as size 1
        // unless sizeOf is overridden, so this limit caps the number of entries, not bytes. For
        // example, a 536870912-byte heap gives a cap of 67108864.
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        int mCacheSize = maxMemory / 8;
        logger.info("maxCache: " + maxMemory + ",cacheSize: " + mCacheSize);
        profileImageLruCache = new LruCache<>(mCacheSize);

        activity.whiteboardModule.setUserInfo(userInfo);
        // The external enterprise id wins when both ids are present. When both are empty,
        // setEnterpriseId is never called.
        if (!TextUtils.isEmpty(userInfo.externalEnterpriseId) || !TextUtils.isEmpty(userInfo.enterpriseId)) {
            XYRTCEngineEx.getInstance().setEnterpriseId(!TextUtils.isEmpty(userInfo.externalEnterpriseId) ? userInfo.externalEnterpriseId : userInfo.enterpriseId);
        }

        boolean openVoicePrint = meetingPreference.openVoicePrint();
        boolean enableRecordSound = meetingPreference.enableRecordSound();
        // The engine reports model readiness as a string, and only the string itself is inspected.
        String isAudioPseModelReady = XYRTCEngineEx.getInstance().isAudioPseModelReady();
        logger.info("isAudioPseModelReady: " + isAudioPseModelReady);
        // An empty string, null or "-1" counts as not loaded; any other value counts as loaded.
        boolean pseModelLodSuccess = !TextUtils.isEmpty(isAudioPseModelReady) && !"-1".equals(isAudioPseModelReady);
        boolean hasRecordSound = meetingPreference.hasRecordSound();
        boolean lowPerformance = callMeetingViewModel.isLowPerformance();
        logger.info("lowPerformance: " + lowPerformance + ",hasRecordSound: " + hasRecordSound);
        // Voiceprint is on only when all five conditions hold. Any single false value, such as a
        // low-performance device, turns it off.
        callMeetingViewModel.setVoicePrintOpen(
                (openVoicePrint && enableRecordSound && pseModelLodSuccess && hasRecordSound && !lowPerformance));
    }

    /**
     * Does nothing while the websocket is connected. Otherwise it calls reconnect, then sends a
     * JSON config whose only key, "uri", holds the local call URI set in the constructor.
     */
    private void checkCallWebsocket() {
        logger.info("websocket connect state: " + XYRTCEngineEx.getInstance().isWSConnected());
        if (!XYRTCEngineEx.getInstance().isWSConnected()) {
            XYRTCEngineEx.getInstance().reconnect();

            Map<String, String> map = new HashMap<>();
            map.put("uri", callMeetingViewModel.getLocalCallUri());
            XYRTCEngineEx.getInstance().setConfig(JsonUtil.toJson(map));
        }
    }

    /**
     * Builds the join data, switches websocket debug logging off through the engine callback, then
     * asks the engine to join.
     */
    public void joinMeeting() {
        MeetingData meetingData = getCallMeetingParam();
        logger.info("joinMeeting: " + meetingData);

        setDebugConfig(false);
        XYRTCEngineEx.getInstance().joinMeeting(meetingData);
    }

    /**
     * Combines the view model's call parameters with the user's phone fields into the engine's
     * MeetingData. Setters cover the fields that the constructor does not take.
     */
    private MeetingData getCallMeetingParam() {
        CallMeetingParam meetingParam = callMeetingViewModel.getCallMeetingParam();

        boolean hidePhone = userInfo.hidePhone;
        String callNumber = userInfo.callNumber;
        String cellPhone = userInfo.cellPhone;


        // The call number replaces the cell phone only when hidePhone is set and the call number
        // is non-empty. For example, hidePhone true with an empty callNumber still sends
        // cellPhone.
        String userAlias = hidePhone && !TextUtils.isEmpty(callNumber) ? callNumber : cellPhone;


        // The last argument encodes the call-center flag as 1 or 0.
        MeetingData meetingData = new MeetingData(meetingParam.getRemoteUri(), meetingParam.getMeetingPwd(), userAlias, meetingParam.getMeetingMode(),
                meetingParam.isAudioMute(), meetingParam.isVideoMute(),
                meetingParam.getLiveId(), meetingParam.getScheduledEventId(),
                meetingParam.getAlias(), meetingParam.isCallCenterType() ? 1 : 0);
        meetingData.setHostPwd(meetingParam.getHostPwd());
        meetingData.setMonitor(meetingParam.isMonitorCall());
        meetingData.setMeetingName(meetingParam.getConferenceName());
        // The parameter stores "speaker off", so it is inverted here.
        meetingData.setMeetingSpeakerDevice(!meetingParam.isMeetingSpeakerDeviceOff());
        meetingData.setLocalDisplayName(meetingParam.getLocalDisplayName());
        return meetingData;
    }

    /**
     * Passes the activity and the flag to the engine callback; joinMeeting always passes false.
     */
    public void setDebugConfig(boolean enableWsLog) {
        meetingEngine.getMeetingCallback().onSetDebugConfig(activity, enableWsLog);
    }

    private final String TAG_UN_MUTE_VIDEO_QUERY_DIALOG = "VideoUnMuteQueryCounterDoubleButtonDialog";

    private boolean savedMicState = false;
    private boolean savedSpkState = false;
    private boolean saveVideoState = false;

    private int cacheHeadSet;
    private boolean inviteFromGroup;

    private long enterGroupTime;

    private int CELL_PER_PAGE = 6;

    // Leaves the meeting when no other displayable endpoint remains
    private final Runnable autoEndCallRunnable = () -> {
        // Acts only when conference info exists and the displayable endpoint count is exactly 1. A
        // count of 2 keeps the call going, and null info does nothing.
        if (this.callMeetingViewModel.getConferenceInfo() != null
                && this.callMeetingViewModel.getConferenceInfo().getDisplayableEpCount() - 1 == 0) {
            this.logger.info("leaveMeeting for autoEndCall");
            XYRTCEngineEx.getInstance().leaveMeeting();
            XYToast.showToast(this.activity.getApplicationContext(), R.string.xy_string_meeting_finish_tip, 0);
        }
    };
    /**
     * Method references stored once in fields, so every scheduling reuses the same Runnable
     * object.
     */
    private final Runnable liveCountQueryRunnable = this::getLiveAudienceCount;
    private final Runnable refreshRosterRunnable = this::startRefreshRoster;
    private final Runnable statisticRunnable = this::startRefreshMediaStatistics;
    private final Runnable refreshStatisticsInfoRunnable = this::startRefreshStatisticsInfo;


    private CountDownTimer countDownTimer;

    /**
     * Read and cleared when the waiting-room state changes to 0, so the subtitle-closed toast
     * appears at most once per set.
     */
    private boolean ctrlSubtitleInWaittingRoom = false;

    private boolean hasCtrlForbidSubtitleInMeeting = false;

    /**
     * Set to the activity in the constructor.
     */
    private UserActionListener actionListener;

    private final ShareContentViewModel shareContentViewModel;
    private final WhiteboardViewModel whiteboardViewModel;
    private final MenuBarViewModel menuBarViewModel;
    private final InviteConfViewModel inviteConfViewModel;

    private final ChatModule chatModule;

    private CloseGroupMeetingDialog closeGroupMeetingDialog;
    private CloseMeetingDialog closeMeetingDialog;
    private SingleButtonDialog coChairDialog;
    private ConferenceDetailDialog conferenceDetailDialog;
    private SingleButtonDialog groupInOutDialog;
    private SingleButtonDialog groupLeaderDialog;
    private DoubleButtonDialog howlDialog;
    private InputDialog reNameDialog;
    private SingleButtonDialog recordAudioVideoDialog;
    private String recordSubtitleLanguage;
    private SingleButtonDialog screenShotDialog;
    private DoubleButtonDialog shareContentConfirmDialog;
    private SingleButtonDialog shareContentConflictDialog;
    private MediaPlayer shootMP;
    /**
     * Dismissed whenever meetingConnected receives waiting-room properties.
     */
    private RecordLeaveDialog showStopRecordDialog;
    private SubtitleSetDialog subtitleSetDialog;
    private DoubleButtonDialog unMuteNoPermissionDialog;
    private DoubleButtonDialog unMuteQueryDialog;
    private DoubleButtonDialog whiteboardDialog;

    private static final int REFRESH_MEDIA_STATICS_DELAYED = 2001;
    private static final int REFRESH_ROSTER_DELAYED = 2001;
    private static final int REFRESH_STATISTICS_INFO_DELAYED = 2001;

    /**
     * Skipped when the activity is unusable. Per-meeting state is reset when the id changes, then
     * the new ids, server properties, waiting-room state, toolbar, chat and speaker routing are
     * applied in that order.
     */
    public void meetingConnected(MeetingStateInfo meetingStateInfo) {
        if (isActivityUnusable()) {
            return;
        }

        // Captured before the meeting id is overwritten below, so it is true only when no meeting
        // id was stored yet.
        boolean isFirstJoinMeeting = TextUtils.isEmpty(callMeetingViewModel.getMeetingId());
        final CallMeetingParam callMeetingParam = callMeetingViewModel.getCallMeetingParam();
        // Runs when this is not the first room entry and the reported id differs from the stored
        // one. Host roles, mute flags, chat, subtitles, language and vote state from the previous
        // meeting are cleared.
        if (!callMeetingViewModel.isPeopleFirstEnterRoom()
                && !meetingStateInfo.meetingId.equals(callMeetingViewModel.getMeetingId())) {
            logger.info("meetingConnected for newMeeting");
            callMeetingViewModel.setNewMeeting(true);
            inviteFromGroup = true;
            menuBarViewModel.setMuteAudioState(false);
            menuBarViewModel.setMuteVideoState(false);
            callMeetingViewModel.setUserMuteAudio(false);
            callMeetingViewModel.setUserMuteVideo(false);
            callMeetingViewModel.setConfCtrlForbidSubtitle(false);
            callMeetingViewModel.setConfCtrlSubtitleChangeInfo(null);
            // Camera and mic are reapplied from the user's default preferences instead of keeping
            // the last meeting's state.
            operateVideoMute(meetingPreference.enableCloseCamera(), false);
            operateAudioMute(meetingPreference.enableMuteMic(), "MuteByRefreshUI");

            chatModule.changeNewMeeting();

            menuBarViewModel.setChatButtonEnabled(true);

            menuBarViewModel.setOpenFecc(false);
            menuBarViewModel.setFeccDisable(false);

            callMeetingViewModel.setConfCtrlCoChairHost(null);
            callMeetingViewModel.setMeetingHost(false);
            callMeetingViewModel.setChairHost(false);
            callMeetingViewModel.setConferenceName(null);

            callMeetingViewModel.setEnableRename(false);

            final String callParamDisplayName = callMeetingParam.getLocalDisplayName();
            // The call parameter's display name is used when it is non-empty; otherwise the
            // account display name is used.
            callMeetingViewModel.setDisplayUserName(TextUtils.isEmpty(callParamDisplayName) ? userInfo.displayName : callParamDisplayName);

            callMeetingViewModel.setForceVideoOn(false);
            callMeetingViewModel.setForbidListen(false);

            if (callMeetingViewModel.getCallMeetingParam() != null) {
                callMeetingViewModel.getCallMeetingParam().setScheduledEventId("");
            }

            menuBarViewModel.setLanguageButtonVisible(false);
            activity.languageModule.restLanguageSelectDialog();
            callMeetingViewModel.setTranscriptionReason(null);
            meetingPreference.setOnlyAudio(false); //设为视频模式
            meetingPreference.muteVideo(false);//重置视频状态
            networkTipsCallUris.clear();
            activity.melneTroModule.resetVoteState();
            subtitleSetDialog = null;
            // The subtitle language is reset before the subtitle config is requested for the new
            // virtual number.
            callMeetingViewModel.setSubtitleLanguage("NO_LANGUAGE");

            getSubtitleConfig(meetingStateInfo.virtualNumber);

            CameraPreviewManager.getCameraManager().resetDefaultFrontCamera();
            activity.finishChatPage();
        }

        // The ids are stored only after the branch above, so its comparison sees the previous
        // meeting's id.
        callMeetingViewModel.setMeetingId(meetingStateInfo.meetingId);
        callMeetingViewModel.setRemoteUri(meetingStateInfo.remoteUri);

        callMeetingViewModel.setConferenceNo(meetingStateInfo.virtualNumber);
        inviteConfViewModel.setVcNumber(meetingStateInfo.virtualNumber);
        inviteConfViewModel.setMeetingId(meetingStateInfo.meetingId);
        // A null parameter falls back to an empty scheduled event id.
        inviteConfViewModel.setScheduledEventId(callMeetingParam != null ? callMeetingParam.getScheduledEventId() : "");

        // The meeting room is read only when the database is initialised; otherwise it stays null
        // and isMyConference is false.
        MeetingRoom meetingRoom = null;
        if (XYStatefulDataManager.getInstance().hasInitDatabase()) {
            meetingRoom = XYStatefulDataManager.getInstance().getMeetingRoom();
        }

        // True only when the virtual number is non-empty and equals the user's room number. For
        // example, "9001" against a room "9001" is true, while an empty virtual number is false.
        boolean isMyConference = meetingRoom != null && !TextUtils.isEmpty(meetingStateInfo.virtualNumber) && meetingStateInfo.virtualNumber.equals(meetingRoom.getMeetingNumber());
        callMeetingViewModel.setMyConference(isMyConference);
        XYRTCEngineEx.getInstance().setIsMineConference(isMyConference);

        // Follow-up queries that run on every connected report, including reports while in the
        // waiting room.
        getChatPermission();
        getConferenceScheduleInfo();
        checkRecordingPermission();
        getLiveAudienceCount();
        getChatHostDomain();
        checkInviteMeetingMember();

        // On first room entry only mute flags that are true are applied; false flags leave the
        // current state untouched.
        if (callMeetingViewModel.getCallMeetingParam() != null && callMeetingViewModel.isPeopleFirstEnterRoom()) {
            if (callMeetingViewModel.getCallMeetingParam().isVideoMute()) {
                operateVideoMute(true);
            }

            if (callMeetingViewModel.getCallMeetingParam().isAudioMute()) {
                operateAudioMute(true, "MuteByRefreshUI");
            }
        }


        //设置水印框
        boolean displayConfNo = false;
        // extra is JSON for SigCommonInfo, and its confAuxProperties field is a second JSON string
        // parsed separately. When extra is null, the waiting-room flag keeps its previous value.
        if (meetingStateInfo.extra != null) {
            SigCommonInfo sigCommonInfo = JsonUtil.toObject(meetingStateInfo.extra, SigCommonInfo.class);
            if (sigCommonInfo != null && !TextUtils.isEmpty(sigCommonInfo.confAuxProperties)) {
                SigCommonPropery sigCommonPropery = JsonUtil.toObject(sigCommonInfo.confAuxProperties, SigCommonPropery.class);
                // Watermark values are stored only when a layout module exists to show them.
                if (sigCommonPropery != null && activity.meetingLayoutModule != null) {
                    int watermark = sigCommonPropery.watermark;
                    int watermarkRange = sigCommonPropery.watermarkRange;
                    callMeetingViewModel.setWatermark(watermark);
                    callMeetingViewModel.setWatermarkRange(watermarkRange);
                    logger.info("waterMarkState: " + watermark + ", watermarkRange: " + watermarkRange);
                    getWaterMarkContent();
                }
                // Stays false unless the auxiliary properties parsed and set displayConfNo.
                displayConfNo = sigCommonPropery != null && sigCommonPropery.displayConfNo;
                // The in/out reminder subscription is only ever turned on here, never off.
                if (sigCommonPropery != null && sigCommonPropery.inoutReminder) {
                    XYRTCEngineEx.getInstance().subscribeInOutReminder(true);
                }
            }
            if (sigCommonInfo != null) {
                callMeetingViewModel.setMpvc(sigCommonInfo.mpvc);
            }
            if (sigCommonInfo != null) {
                callMeetingViewModel.setDisplayNum(sigCommonInfo.displayNum);
            }
            // waitingState values other than 0 and 1 only store the props, close the chat page and
            // dismiss the record dialog. Null props mark the user as out of the waiting room.
            if (sigCommonInfo != null && sigCommonInfo.waitingRoomProps != null) {
                WaitingRoomProps waitingRoomProps = sigCommonInfo.waitingRoomProps;

                callMeetingViewModel.setWaitingRoomInfo(waitingRoomProps);
                if (waitingRoomProps.waitingState == 0) {//退出等候室
                    //设置真实入会模式
                    XYRTCEngineEx.getInstance().setMeetingMode(callMeetingViewModel.getCallMeetingParam().getMeetingMode());
                    callMeetingViewModel.setWaitingRoom(false);
                    // Runs after the waiting-room flag changes, so the float window reflects the
                    // new state.
                    updateFloatWindow();

                    if (chatModule.isConnect()) {
                        chatModule.updateWaitingRoomState(false);
                        updateChatAddress();
                    }
                    if (ctrlSubtitleInWaittingRoom) {
                        ctrlSubtitleInWaittingRoom = false;
                        XYToast.showToast(activity.getApplicationContext(), activity.getString(R.string.xy_str_conf_subtitle_close));
                    }
                } else if (waitingRoomProps.waitingState == 1) {//进入等候室
                    callMeetingViewModel.setWaitingRoom(true);

                    menuBarViewModel.setHandUpState("meeting_none");
                    // 等候室模式
                    XYRTCEngineEx.getInstance().setMeetingMode(4);
                    // Renaming is disabled while waiting.
                    if (callMeetingViewModel.enableRename()) { //确保进入等候室时不改名
                        callMeetingViewModel.setEnableRename(false);
                    }
                    if (chatModule.isConnect()) {
                        chatModule.updateWaitingRoomState(true);
                        updateChatAddress();
                    }
                    updateFloatWindow();
                }
                activity.finishChatPage();
                // dismiss the stop record dialog when waiting room props arrive
                if (showStopRecordDialog != null) {
                    showStopRecordDialog.dismiss();
                }
            } else {
                callMeetingViewModel.setWaitingRoom(false);
            }
        }

        // Uses the waiting-room flag just set, so menu setup is skipped while the user waits.
        if (!callMeetingViewModel.isWaitingRoom()) {
            boolean remoteUri = !TextUtils.isEmpty(meetingStateInfo.remoteUri);
            // A call placed to a conference is recognised by "@CONFNO" in the remote URI.
            boolean isCallFromConfCurrently = remoteUri && meetingStateInfo.remoteUri.contains("@CONFNO");
            boolean virtualNumber = !TextUtils.isEmpty(meetingStateInfo.virtualNumber);

            boolean isShowMeetingNumber = isCallFromConfCurrently || virtualNumber;

            menuBarViewModel.setMeetingNumber(getMeetingNumber());
            // Shown when displayConfNo is set, or when neither a conference URI nor a virtual
            // number exists. For example, a virtual number with displayConfNo false gives false.
            menuBarViewModel.setShowMeetingNumber(displayConfNo || !isShowMeetingNumber);
            menuBarViewModel.setLanguageButtonVisible(activity.languageModule.getLanguageCount() > 0);
            menuBarViewModel.setReNameBtVisible(callMeetingViewModel.enableRename());


            // Any IPC list carried in the call parameters is invited once the user is in the
            // meeting proper.
            if (callMeetingViewModel.getCallMeetingParam().getIpcFormListData() != null) {
                inviteIpcToMeeting(callMeetingViewModel.getCallMeetingParam().getIpcFormListData());
            }

            // On the first join, the parameter's meeting mode is applied only if no audio-only
            // mode has been chosen yet.
            if (isFirstJoinMeeting) {
                if (callMeetingViewModel.getAudioOnlyMode() == null) {
                    if (callMeetingViewModel.getCallMeetingParam() != null) {
                        XYRTCEngineEx.getInstance().setMeetingMode(callMeetingViewModel.getCallMeetingParam().getMeetingMode());
                    }
                }

            }
        }

        // The chat connection is attempted on every connected report, waiting room or not.
        connectChat();

        // Marks the call as connected in both the view model and the preferences, and clears the
        // pending-invite flag.
        callMeetingViewModel.setMeetingConnect(true);
        meetingPreference.setInCall(true);
        meetingPreference.saveMeetingInviting(false);

        checkToobarStatus();

        if (!callMeetingViewModel.isRequestPermission()) {
            callMeetingViewModel.setRequestPermission(true);
        }

        // Speaker routing changes only when no Bluetooth or wired headset is connected and the
        // current device is neither 2 nor 3. The parameter's speaker-off flag then selects 1,
        // otherwise 0.
        int speakerDevice = menuBarViewModel.getSpeakerDevice();
        if (!XYRTCEngineEx.getInstance().isBlueToothConnected() && !XYRTCEngineEx.getInstance().isWiredHeadsetConnected()) {
            if (speakerDevice != 3 && speakerDevice != 2
                    && callMeetingParam != null) {
                XYRTCEngineEx.getInstance().switchSpeakerDevice(callMeetingParam.isMeetingSpeakerDeviceOff() ? 1 : 0);
            }
        }
    }

}
