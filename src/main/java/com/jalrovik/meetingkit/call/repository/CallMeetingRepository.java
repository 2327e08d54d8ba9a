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
import android.content.Intent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import com.jalrovik.base.xyapp.data.AddMoreDataModel;
import com.jalrovik.base.xyapp.utils.VersionUtil;
import com.jalrovik.meetingkit.call.dialog.MeetingConflictDialog;
import io.jalrovik.rtc.internal.model.RemoteType;
import io.jalrovik.rtc.model.http.CallUrlInfoRestData;
import io.jalrovik.rtc.model.http.ConflictInfo;
import io.jalrovik.rtc.model.http.HostResponse;
import io.jalrovik.rtc.model.http.InviteMemberResponse;
import io.jalrovik.rtc.model.http.IpcFormListData;
import io.jalrovik.rtc.model.http.IpcResponse;
import io.jalrovik.rtc.model.http.MemberInviteSelect;
import io.jalrovik.rtc.model.http.WaterMarkResponse;
import android.widget.TextView;
import androidx.fragment.app.FragmentTransaction;
import com.jalrovik.base.uikit.dialog.CustomAlertDialog;
import com.jalrovik.base.uikit.utils.Base64Utils;
import com.jalrovik.base.uikit.utils.DeviceUtis;
import com.jalrovik.base.xyapp.data.IntentActions;
import io.jalrovik.rtc.XYRTCEngine;
import io.jalrovik.rtc.model.http.ChatPermissionResponse;
import io.jalrovik.rtc.model.http.CheckRecordingPermissionResponse;
import io.jalrovik.rtc.model.http.CheckRecordingStorageResponse;
import io.jalrovik.rtc.model.http.EndMeetingResponse;
import io.jalrovik.rtc.model.http.ScheduledMeetingsInfo;
import io.jalrovik.rtc.model.http.ShareConfResponse;
import io.jalrovik.rtc.model.newlayout.ConferenceInfo;
import java.util.logging.Level;
import com.jalrovik.base.uikit.utils.StringUtils;
import com.jalrovik.base.xyapp.utils.PermissionUtils;
import io.jalrovik.rtc.model.h5page.H5PageInfo;
import io.jalrovik.rtc.model.meeting.ConfPropertyInfo;
import io.jalrovik.rtc.model.meeting.StreamInfo;
import io.jalrovik.rtc.model.meeting.VideoInfo;
import java.lang.reflect.UndeclaredThrowableException;
import java.util.Iterator;
import java.util.Objects;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import com.jalrovik.meetingkit.call.utils.CommonUtils;
import com.jalrovik.meetingkit.call.widget.NemoCaptureShareDialog;
import com.jalrovik.meetingkit.call.widget.call.FloatMicView;
import io.jalrovik.rtc.internal.model.RemoteUri;
import io.jalrovik.rtc.model.meeting.MeetingCtrlInfo;
import android.text.SpannableString;
import com.jalrovik.base.uikit.floatting.FloatingPermissionCompat;
import com.jalrovik.base.uikit.sink.COLOR_ST_KEYS;
import com.jalrovik.base.uikit.sink.XYColorManager;
import com.jalrovik.base.uikit.utils.BaseUtils;
import android.telephony.TelephonyManager;
import com.jalrovik.base.xyapp.extension.AppExecutors;
import io.jalrovik.rtc.model.meeting.Information;
import io.jalrovik.rtc.model.meeting.MeetingModeInfo;
import io.jalrovik.rtc.model.meeting.Statistics;
import android.app.ActivityManager;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.InputType;
import android.view.WindowManager;
import androidx.fragment.app.Fragment;
import com.jalrovik.base.uikit.dialog.CounterDoubleButtonDialog;
import io.jalrovik.rtc.model.http.ReNameResponse;
import io.jalrovik.rtc.model.meeting.MuteVideoQueryInfo;
import io.jalrovik.rtc.model.meeting.UnMuteAudioQueryInfo;
import io.jalrovik.rtc.model.meeting.UnMuteVideoQueryInfo;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import com.jalrovik.base.uikit.utils.CollectionUtils;
import com.jalrovik.base.xyapp.callback.XYCallback;
import io.jalrovik.rtc.model.http.SubtitleResponse;
import io.jalrovik.rtc.model.meeting.ConfCtrlSubtitleInfo;
import io.jalrovik.rtc.model.meeting.ReceiveRemoteNetwork;
import java.util.ListIterator;
import io.jalrovik.rtc.model.h5page.BulkRosterInfo;
import io.jalrovik.rtc.model.meeting.ParticipantAudioInfo;

/**
 * Holds one activity's meeting state: its view models, the dialogs it may show, and runnables
 * built once as fields.
 */
public class CallMeetingRepository {
    private static final String LOGGER_NAME = "CallMeetingRepository";

    /**
     * Used only to trace incoming meeting notifications and the video mute and unmute decisions.
     */
    private final Logger logger = Logger.getLogger(LOGGER_NAME);


    private final XYUserInfo userInfo;
    private final MeetingKitUiConfig meetingKitUiConfig;
    private final MeetingPreference meetingPreference;

    /**
     * Gets every URI whose profile lookup has finished, whether it succeeded or failed.
     */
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

  /**
   * Supplies mApiRepository, meetingKitHandler, the fragment manager and the application context
   * used by every callback, so the dialog paths first check isActivityUnusable().
   */
    private JalrovikMeetingActivity activity;

  /**
   * Holds the meeting id, conference number, display name and the CallMeetingParam, which most
   * requests here read and most callbacks write back into.
   */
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

        // maxMemory is in bytes; an eighth of it is taken before the cast to int, so heaps of 2 GB
        // and more do not overflow. androidx LruCache counts each entry as size 1 unless sizeOf
        // is overridden, so this limit caps the number of entries, not bytes. For example, a
        // 536870912-byte heap gives a cap of 67108864.
        long maxMemory = Runtime.getRuntime().maxMemory();
        int mCacheSize = (int) (maxMemory / 8);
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

    /**
     * Both flags are set back to false whenever the user's mute operation is applied.
     */
    private boolean savedMicState = false;

    /**
     * These flags record only what onPhoneCallStart actually muted, so onPhoneCallStop restores
     * those and leaves settings the user had already muted.
     */
    private boolean savedSpkState = false;
    private boolean saveVideoState = false;

    /**
     * Connect type of the last speaker device fully handled by onSpeakerDeviceChanged; with the
     * saved headset name it forms the key for skipping repeat events, and it starts at 0.
     */
    private int cacheHeadSet;

    /**
     * One-shot flag: when set, the next groupType 0 update is swallowed without any dialog or
     * toast, and the flag is cleared.
     */
    private boolean inviteFromGroup;

    /**
     * Wall-clock milliseconds at which the local user last entered a sub-group. It stays 0 until
     * the first entry, and while it is 0, leader changes outside the 100 ms window show no dialog.
     */
    private long enterGroupTime;

    /**
     * Cells shown on one grid page. onConfInfoChanged resets it on every call, to 9 for audio-only
     * or tablet and to 6 otherwise, before it counts pages.
     */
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

    /**
     * Drives the button countdown of groupInOutDialog. dissmisGroupInOutDialog cancels and nulls
     * it together with that dialog, so no timer outlives its dialog.
     */
    private CountDownTimer countDownTimer;

    /**
     * Read and cleared when the waiting-room state changes to 0, so the subtitle-closed toast
     * appears at most once per set.
     */
    private boolean ctrlSubtitleInWaittingRoom = false;

    /**
     * Set once the host has disabled subtitles while an active language was in use outside the
     * waiting room; while set, a later disable in the waiting room shows the toast instead of only
     * setting the waiting-room flag.
     */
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

    /*Co-Chair*/
    private SingleButtonDialog coChairDialog;
    private ConferenceDetailDialog conferenceDetailDialog;
    private SingleButtonDialog groupInOutDialog;
    private SingleButtonDialog groupLeaderDialog;

    /**
     * Holds the howl warning dialog. It is rebuilt on each showHowlDialog and nulled by
     * dismissHowlDialog.
     */
    private DoubleButtonDialog howlDialog;

    /**
     * Built lazily by showReNameDialog and nulled by dismissRenameDialog. If it is still set, the
     * next show reuses the same instance.
     */
    private InputDialog reNameDialog;
    private SingleButtonDialog recordAudioVideoDialog;

    /**
     * Subtitle language saved when the host disables subtitles, so it can be restored when they
     * are enabled again.
     */
    private String recordSubtitleLanguage;

    /**
     * Holds at most one screenshot tip dialog. Showing a new one dismisses the old one, and null
     * means none is held.
     */
    private SingleButtonDialog screenShotDialog;
    private DoubleButtonDialog shareContentConfirmDialog;
    private SingleButtonDialog shareContentConflictDialog;

    // ==========================trans_code end===================================

    // =========================== Sound Implementation ===========================
    private MediaPlayer shootMP;
    /**
     * Dismissed whenever meetingConnected receives waiting-room properties.
     */
    private RecordLeaveDialog showStopRecordDialog;
    private SubtitleSetDialog subtitleSetDialog;
    private DoubleButtonDialog unMuteNoPermissionDialog;

    /**
     * Recreated on every showAgreeUnmuteDialog call, because that method dismisses and nulls it
     * before the null check.
     */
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

    /*
     * Runs the meeting screen's server follow-ups and its teardown on disconnect. It sends member and
     * IPC invitations, loads subtitle, watermark and host-ownership settings into the view models, and
     * points chat at a freshly built websocket URL. Every network call goes through the activity's
     * mApiRepository, and each callback writes into callMeetingViewModel or menuBarViewModel or shows
     * a toast on failure. meetingDisconnect is the main path: it records the reason, keeps the
     * activity open for a few reasons, and otherwise tears down chat, the float window and first-run
     * flags before choosing where to navigate. getLiveAudienceCount re-posts liveCountQueryRunnable
     * every five seconds.
     */

  /**
   * Each of these four values is compared with CallMeetingParam.getIntentFrom() in
   * meetingDisconnect to pick the screen to go to after the call ends.
   */
  private final static String INTENT_FROM_ANONYMOUS_CONFIR_PHONE = "anonymousConfirPhone";
  private final static String INTENT_FROM_PUSH_CALL = "pushCall";
  private final static String INTENT_FROM_SCHEDULED_PAGE = "scheduledPage";
  private final static String INTENT_FROM_SPLASH_INVITE = "SplashInvite";



  /**
   * Invites through meeting control only when the engine supports it and the parameter list has at
   * least one entry. A null or empty list logs the same "not support" message as an unsupported
   * engine.
   */
  private void checkInviteMeetingMember() {
    List<AddMoreDataModel> list = callMeetingViewModel.getCallMeetingParam().getInviteMeetingMember();
    if (XYRTCEngineEx.getInstance().isSupportMeetingControlInviteMember()) {
      if (list != null && list.size() > 0) {
        meetingControlInviteMember(list);
        return;
      }
    }
    logger.info("not support InviteMeetingMember");
  }


  /**
   * Builds one MemberInviteSelect request from the mixed list. Monitor devices go into the ipcs
   * list with their IpcFormData ids copied over, and every other entry goes into users. Both lists
   * are set even when empty.
   */
  private void meetingControlInviteMember(List<AddMoreDataModel> list) {
    MemberInviteSelect memberInviteSelect = new MemberInviteSelect();
    MemberInviteSelect.UserSelectedDTO userSelectedDTO = new MemberInviteSelect.UserSelectedDTO();
    List<MemberInviteSelect.UserSelectedDTO.UsersDTO> usersDTOS = new ArrayList<>();
    List<MemberInviteSelect.UserSelectedDTO.IpcsDTO> ipcsDTOS = new ArrayList<>();

    for (AddMoreDataModel addMoreDataModel : list) {
      if (addMoreDataModel.isMonitorDevice()) {
        MemberInviteSelect.UserSelectedDTO.IpcsDTO ipcsDTO = new MemberInviteSelect.UserSelectedDTO.IpcsDTO();
        ipcsDTO.setDeviceID(addMoreDataModel.getIpcFormData().getDeviceID());
        ipcsDTO.setDisplayName(addMoreDataModel.getIpcFormData().getDisplayName());
        ipcsDTO.setEnterpriseID(addMoreDataModel.getIpcFormData().getEnterpriseID());
        ipcsDTO.setPlatformID(addMoreDataModel.getIpcFormData().getPlatformID());
        ipcsDTO.setPlaybackID(addMoreDataModel.getIpcFormData().getPlaybackID());
        ipcsDTO.setShuttleID(addMoreDataModel.getIpcFormData().getShuttleID());
        ipcsDTO.setExtPlatformID(addMoreDataModel.getIpcFormData().getExtPlatformID());
        ipcsDTOS.add(ipcsDTO);
      } else {
        MemberInviteSelect.UserSelectedDTO.UsersDTO usersDTO = new MemberInviteSelect.UserSelectedDTO.UsersDTO();
        usersDTO.setAvatar(addMoreDataModel.getPictureUrl());
        usersDTO.setCallUri(addMoreDataModel.getRemoteUrl());
        usersDTO.setName(addMoreDataModel.getDisplayName());
        usersDTO.setId(addMoreDataModel.getId());
        usersDTO.setPhone(addMoreDataModel.getPhone());
        // SOFT and DESK remote types map to user type 1 and every other device type maps to 2. For
        // example, an entry whose deviceType equals RemoteType.DESK.getValue() is sent as type 1.
        usersDTO.setType((addMoreDataModel.getDeviceType() == RemoteType.SOFT.getValue()
          || addMoreDataModel.getDeviceType() == RemoteType.DESK.getValue()) ? 1 : 2);
        usersDTOS.add(usersDTO);
      }
    }
    userSelectedDTO.setUsers(usersDTOS);
    userSelectedDTO.setIpcs(ipcsDTOS);
    memberInviteSelect.setUserSelected(userSelectedDTO);
    activity.mApiRepository.inviteMeetingMember(
      callMeetingViewModel.getMeetingId(),
      callMeetingViewModel.getConferenceNo(),
      false,
      memberInviteSelect,
      new Function<Object, Void>() {
        @Override
        public Void apply(Object input) {
          if (input instanceof InviteMemberResponse) {

            InviteMemberResponse inviteMemberResponse = (InviteMemberResponse) input;
            // A successful API response reports its status through getCode() and a failed one
            // through getErrorCode(), so the code is read from whichever field applies. Zero is
            // the only value treated as success.
            int code = inviteMemberResponse.isApiSuccess() ?
              inviteMemberResponse.getCode() : inviteMemberResponse.getErrorCode();
            if (code != 0) {
              // Codes 195 and 132 to 135 each show their own message string. Any other non-zero
              // code shows the generic invite-failure toast. For example, 134 shows
              // xy_string_invite_member_host_page_temp_close.
              switch (code) {
                case 195:
                  XYToast.showToast(activity.getApplication(), R.string.xy_string_invite_member_hoster, Toast.LENGTH_SHORT);
                  break;

                case 132:
                  XYToast.showToast(activity.getApplication(), R.string.xy_string_invite_member_not_support_meeting, Toast.LENGTH_SHORT);
                  break;

                case 133:
                  XYToast.showToast(activity.getApplication(), R.string.xy_string_invite_member_host_page, Toast.LENGTH_SHORT);
                  break;

                case 134:
                  XYToast.showToast(activity.getApplication(), R.string.xy_string_invite_member_host_page_temp_close, Toast.LENGTH_SHORT);
                  break;

                case 135:
                  XYToast.showToast(activity.getApplication(), R.string.xy_string_invite_member_host_page_admin_close, Toast.LENGTH_SHORT);
                  break;
                default:
                  XYToast.showToast(activity.getApplication(), R.string.xy_string_invite_member_fail, Toast.LENGTH_SHORT);
                  break;

              }
            } else {
              // On success the notice layer shows the meeting-control invite indicator.
              activity.noticeLayerModule.setMeetingControlInviteMemberVisible(true);
            }

          } else {
            // A result that is not an InviteMemberResponse, including null, counts as a failure.
            XYToast.showToast(activity.getApplication(), R.string.xy_string_invite_member_fail, Toast.LENGTH_SHORT);
          }

          return null;
        }
      }
    );
  }

  /**
   * Subtitles are shown only when both the meeting config and the display config enable them, and
   * a missing config object counts as disabled. For example, config.isSubtitle() true with a null
   * display config stores subtitleDefault false and hides subtitles. Both flags are also saved
   * into CallMeetingParam.
   */
  private void getSubtitleConfig(String conferenceNo) {
    activity.mApiRepository.getCallUrlInfoApi(conferenceNo, result -> {
      if (result instanceof CallUrlInfoRestData) {
        CallUrlInfoRestData callUrlInfoRestData = (CallUrlInfoRestData) result;
        CallMeetingParam currentCallParam = callMeetingViewModel.getCallMeetingParam();
        currentCallParam.setSubtitle(callUrlInfoRestData.getConfig() != null && callUrlInfoRestData.getConfig().isSubtitle());
        currentCallParam.setSubtitleDefault(callUrlInfoRestData.getDisplayConfig() != null && callUrlInfoRestData.getDisplayConfig().isSubtitle());
        logger.info("getSubtitleConfig setSubtitleVisible " + (currentCallParam.isSubtitle() && currentCallParam.isSubtitleDefault()));
        menuBarViewModel.setSubtitleVisible(currentCallParam.isSubtitle() && currentCallParam.isSubtitleDefault());
      } else {
        // Any other response, including a failed request, hides the subtitle control.
        menuBarViewModel.setSubtitleVisible(false);
      }

      return null;
    });
  }

  /**
   * Builds the chat websocket URL from the meeting id, conference number, mpvc, waiting-room flag,
   * app version name and display name, then hands it to the engine.
   */
  private void updateChatAddress() {
    String url = XYRTCEngineEx.getInstance().getChatWsUrl(callMeetingViewModel.getMeetingId(),
      callMeetingViewModel.getConferenceNo(),
      callMeetingViewModel.getMpvc(),
      callMeetingViewModel.isWaitingRoom(),
      VersionUtil.getCodeVersionName(),
      callMeetingViewModel.getDisplayUserName());
    XYRTCEngineEx.getInstance().updateChatAddress(url);

  }


  private void getWaterMarkContent() {
    // Only watermark values 1 and 3 trigger a request. For any other value the stored watermark
    // content is left unchanged.
    if (1 == callMeetingViewModel.getWatermark() || 3 == callMeetingViewModel.getWatermark()) {
      activity.mApiRepository.getWaterMarkContent(callMeetingViewModel.getConferenceNo(), result -> {
        String watermarkContent;
        if (result instanceof WaterMarkResponse) {
          WaterMarkResponse waterMarkResponse = (WaterMarkResponse) result;

          // Server content is used only when the code is 200 and the text is non-empty. An empty
          // text, any other code, or a non-WaterMarkResponse result all fall back to
          // initDefaultWatermark(). Every branch then re-sets the display name to its current
          // value after the watermark.
          if (waterMarkResponse.getCode() == 200) {
            watermarkContent = waterMarkResponse.getWatermarkContent();
            logger.info("getWaterMarkContent: " + watermarkContent);

            if (TextUtils.isEmpty(watermarkContent)) {
              // no content from the server: fall back to the default watermark
              String defaultWatermark = initDefaultWatermark();
              callMeetingViewModel.setWaterMarkContent(defaultWatermark);

              callMeetingViewModel.setDisplayUserName(callMeetingViewModel.getDisplayUserName());
            } else {
              callMeetingViewModel.setWaterMarkContent(watermarkContent);

              callMeetingViewModel.setDisplayUserName(callMeetingViewModel.getDisplayUserName());
            }
          } else {
            String defaultWatermark = initDefaultWatermark();
            callMeetingViewModel.setWaterMarkContent(defaultWatermark);

            callMeetingViewModel.setDisplayUserName(callMeetingViewModel.getDisplayUserName());
          }
        } else {
          String defaultWatermark = initDefaultWatermark();
          callMeetingViewModel.setWaterMarkContent(defaultWatermark);

          callMeetingViewModel.setDisplayUserName(callMeetingViewModel.getDisplayUserName());
        }

        return null;
      });
    }
  }

  /**
   * Builds the fallback watermark as the display name followed by the email when the user has a
   * virtual cell phone, and otherwise followed by the cell phone.
   */
  @NonNull
  private String initDefaultWatermark() {
    String defaultWatermark;
    if (userInfo.virtualCellPhone) {
      defaultWatermark = callMeetingViewModel.getDisplayUserName() + userInfo.email;
    } else {
      if (!TextUtils.isEmpty(userInfo.cellPhone) && userInfo.cellPhone.contains("-")) {
        // Only the text after the first hyphen is kept. For example, "12-345" becomes "345" and
        // "1-2-3" becomes "2-3".
        String phone = userInfo.cellPhone.substring(userInfo.cellPhone.indexOf("-") + 1);
        defaultWatermark = callMeetingViewModel.getDisplayUserName() + phone;
      } else {
        defaultWatermark = callMeetingViewModel.getDisplayUserName() + userInfo.cellPhone;
      }
    }

    logger.info("initDefaultWatermark: " + defaultWatermark);
    return defaultWatermark;
  }


  /**
   * Wraps the single IPC in a list and sends it with the signed-in user's enterprise id.
   */
  private void inviteIpcToMeeting(IpcFormListData ipcFormData) {
    String enterpriseId = userInfo.enterpriseId;
    List<IpcFormListData> ipcList = new ArrayList<>();
    ipcList.add(ipcFormData);

    logger.info("inviteIpcToMeeting: " + ipcList);
    activity.mApiRepository.inviteIpcToMeetingApi(callMeetingViewModel.getConferenceNo(), enterpriseId, ipcList, result -> {
      // A null result or any data other than "success" counts as a failure.
      if (result == null || !"success".equals(((IpcResponse) result).getData())) {
        // The meeting is left only when it was started with IPC data, there is no invitation info,
        // and there are no videoInfos entries. The failure toast is shown in every failure case.
        if (callMeetingViewModel.getCallMeetingParam().getIpcFormListData() != null
          && callMeetingViewModel.getInvitationInfo() == null && (callMeetingViewModel.getVideoInfos() == null || callMeetingViewModel.getVideoInfos().size() < 1)) {
          logger.info("leaveMeeting for inviteIpcToMeeting");
          XYRTCEngineEx.getInstance().leaveMeeting();
        }

        XYToast.showToast(activity.getApplication(), R.string.xy_string_invite_ipc_fail, Toast.LENGTH_SHORT);
      }
      return null;
    });
  }

  private void getMeetingHostOwner() {
    activity.mApiRepository.meetingHostOwner(callMeetingViewModel.getConferenceNo(), inviteConfViewModel.getScheduledEventId(), result -> {
      if (result instanceof HostResponse) {
        HostResponse hostResponse = (HostResponse) result;
        // The server can only turn host status on: if the user is already host, the response is
        // ignored and the menu bar is not updated.
        if (!callMeetingViewModel.isMeetingHost()) {
          callMeetingViewModel.setMeetingHost(hostResponse.isHost());
          menuBarViewModel.setMeetingHostOwner(isMeetingHostOwner());
        }
      }
      return null;
    });
  }


  public void meetingDisconnect(MeetingStateInfo meetingStateInfo) {
    // Returns before the reason is saved or any state changes.
    if (isActivityUnusable()) {
      return;
    }

    // The reason is saved before any branch, so it is kept even on the early-return paths below.
    callMeetingViewModel.saveMeetingDisconnectReason(meetingStateInfo.reason);
    // The stored call parameters are cleared unless this is a kick-out leave, which keeps them.
    if (!callMeetingViewModel.isKickOutLeaveMeeting()) {
      //清除meetingPreference中保存的当前会议参数
      meetingPreference.saveCallMeetingParam(null);
    }

    //收费相关错误码
    if ("CHARGE:670".equals(meetingStateInfo.reason)) {
      // Fetches conflict details and returns without tearing down chat or navigating, so the
      // activity stays open for the conflict dialog. A non-ConflictInfo result shows a
      // connection-failure toast instead.
      activity.mApiRepository.conflictInfoApi(result -> {
        if (result instanceof ConflictInfo) {
          showConflictInfoDialog((ConflictInfo) result);
        } else {
          XYToast.showToast(activity.getApplicationContext(), R.string.xy_http_connect_failure_exception, Toast.LENGTH_SHORT);
        }
        return null;
      });
      return;
    }

    // Shows the not-started dialog, marks permission as requested, and leaves the activity open.
    // Its button finishes the activity.
    if ("CHARGE:671".equals(meetingStateInfo.reason)) {
      showMeetingNotStartDialog();
      if (!callMeetingViewModel.isRequestPermission()) {
        callMeetingViewModel.setRequestPermission(true);
      }
      return;
    }

    // Marks video as muted for not entering the meeting and returns, so nothing below runs for
    // this reason.
    if ("SIG:402".equals(meetingStateInfo.reason)) {
      callMeetingViewModel.setNoEnterMeetingVideoMute(true);
      if (!callMeetingViewModel.isRequestPermission()) {
        callMeetingViewModel.setRequestPermission(true);
      }
      return;
    }


    // From here on the meeting is treated as finished for good.
    activity.finishChatPage();
    if (XYRTCEngineEx.getInstance().isJalrovikApp()) {
      // When isJalrovikApp() is true, SIG:424 on the user's own conference number shows nothing.
      // SIG:424 or SIG:422 otherwise sends a "show_prompt_dialog" broadcast carrying the reason,
      // and every other reason shows a toast.
      if (callMeetingViewModel.isMyConferenceNo() && "SIG:424".equals(meetingStateInfo.reason)) {
        // own meeting ended: no prompt and no toast

      } else if ("SIG:424".equals(meetingStateInfo.reason) || "SIG:422".equals(meetingStateInfo.reason)) {
        Intent intent = new Intent("show_prompt_dialog");
        intent.putExtra("reason", meetingStateInfo.reason);
        activity.sendBroadcast(intent);

      } else {
        callToastText(meetingStateInfo.reason);
      }
    } else {
      callToastText(meetingStateInfo.reason);
    }

    XYRTCEngineEx.getInstance().disconnectChat();
    // Flags that a meeting password should be asked for next time, but only when SIG:440 arrives
    // on the user's own conference number.
    if (callMeetingViewModel.isMyConferenceNo() && "SIG:440".equals(meetingStateInfo.reason)) {
      //询问会议密码
      meetingPreference.setShouldQueryMeetingPwd(true);
    }

    // The float window is hidden before the host callback hears about the disconnect, and the
    // first-run flags are set afterwards.
    hideFloatWindow();
    meetingEngine.getMeetingCallback().onMeetingDisconnect(meetingStateInfo);

    setFirtEnterMeeting();
    setFirtRequestCameraAudioPermission();

    // Live-watching modes return here, so none of the navigation below runs and the activity is
    // not finished here.
    if (callMeetingViewModel.watchLiveFromInCall()) {

      return;
    }

    if (callMeetingViewModel.watchLive()) {

      return;
    }

    boolean fromSchema = activity.getIntent().getBooleanExtra("fromSchema", false);
    logger.info("meetingDisconnect fromSchema: " + fromSchema);
    // A pending guide-call state takes priority over every intent source and is cleared once it
    // has been used.
    if (meetingPreference.getGuideCallState()) {
      //引导入会
      meetingEngine.getMeetingCallback().goMainActivity(activity, null);

      meetingPreference.saveGuideCallState(false);
    } else {
      CallMeetingParam callMeetingParam = callMeetingViewModel.getCallMeetingParam();
      if (INTENT_FROM_ANONYMOUS_CONFIR_PHONE.equals(callMeetingParam.getIntentFrom()) || INTENT_FROM_PUSH_CALL.equals(callMeetingParam.getIntentFrom())) {
        // Users whose userFlag is "random" are logged out and push is stopped. Other users go to
        // the main screen, which receives the launching intent only when it came from a schema.
        if ("random".equals(userInfo.userFlag)) {
          //logOut
          meetingEngine.getMeetingCallback().logOut(activity, false);
          XYRTCEngineEx.getInstance().stopPush();
        } else {
          meetingEngine.getMeetingCallback().goMainActivity(activity, fromSchema ? activity.getIntent() : null);
        }
      } else {
        // When the call is marked to quit on finish, that callback runs and push is stopped, and
        // the anonymous and intent-source checks below are skipped.
        if (callMeetingParam.isQuitWhenCallFinish()) {
          meetingEngine.getMeetingCallback().quitWhenCallFinish(activity);
          XYRTCEngineEx.getInstance().stopPush();
        } else {
          boolean isNeedLogin = meetingEngine.getMeetingCallback().isLogin();
          logger.info("meetingDisconnect isNeedLogin: " + isNeedLogin);
          boolean isAnonymousCall = callMeetingParam.isAnonymousCall();

          logger.info("meetingDisconnect isAnonymousCall: " + isAnonymousCall);
          if (isAnonymousCall) {
            // The register-success dialog is requested only on a private-cloud build and only when
            // the reason is not CHARGE:627, 628 or 629. For example, a private-cloud build with
            // reason CHARGE:628 passes false.
            boolean needShowRegisterSuccessDialog = (meetingKitUiConfig.privateCloudApp
              && !("CHARGE:627".equals(meetingStateInfo.reason) || "CHARGE:628".equals(meetingStateInfo.reason) || "CHARGE:629".equals(meetingStateInfo.reason) ));
            meetingEngine.getMeetingCallback().logOut(activity, needShowRegisterSuccessDialog);
            // Anonymous calls launched from a schema are restarted with the same intent. Otherwise
            // push is stopped. The activity is finished in both cases.
            if (fromSchema) {
              meetingEngine.getMeetingCallback().anonymousCall(activity, activity.getIntent());
            } else {
              XYRTCEngineEx.getInstance().stopPush();
            }
            activity.finish();
          } else if (INTENT_FROM_SCHEDULED_PAGE.equals(callMeetingParam.getIntentFrom()) || INTENT_FROM_SPLASH_INVITE.equals(callMeetingParam.getIntentFrom())) {
            meetingEngine.getMeetingCallback().goMainActivity(activity, null);
          } else {
            activity.finish();
          }
        }
      }
    }
  }


  /**
   * Sets the first camera/audio permission flag to true, writing it only when it is still false.
   * Calling it again changes nothing.
   */
  public void setFirtRequestCameraAudioPermission() {
    boolean firstRequestPermission = meetingPreference.getFirstRequestCameraAudioPermission();
    if (!firstRequestPermission) {
      meetingPreference.saveFirstRequestCameraAudioPermission(true);
    }

  }

  /**
   * Sets the first-meeting flag to true, writing it only when it is still false. It also logs
   * isPeopleFirstEnterRoom for comparison.
   */
  public void setFirtEnterMeeting() {
    boolean hasFitst = meetingPreference.getFirstMeeting();
    logger.info("callActivity hasFitst: " + hasFitst + ",isFirstMeeting: " + callMeetingViewModel.isPeopleFirstEnterRoom());
    if (!hasFitst) {
      meetingPreference.saveFirstMeeting(true);
    }
  }


  /**
   * 会议未开始
   */
  private void showMeetingNotStartDialog() {
    // Skips the dialog when the activity is unusable, which also means the meeting is not left
    // here.
    if (isActivityUnusable()) {
      return;
    }

    String title = activity.getString(R.string.xy_dialog_meeting_not_start_title);
    String content = activity.getString(R.string.xy_dialog_meeting_not_start);
    SingleButtonDialog.showDialog(activity.getSupportFragmentManager(), title, content, activity.getString(R.string.xy_str_me_known), new SingleButtonDialog.OnDialogCallback() {

      @Override
      public void onCloseClicked(ImageView closeButton) {
      }

      // Only the confirm button leaves the meeting and finishes the activity. The close icon does
      // nothing.
      @Override
      public void onButtonClicked(Button confirm) {
        logger.info("leaveMeeting for meetingNotStartDialogClick");
        XYRTCEngineEx.getInstance().leaveMeeting();
        activity.finish();
      }
    }, "showMeetingNotStartDialog", activity.forbidScreenShot());
  }

  private void showConflictInfoDialog(final ConflictInfo conflictInfo) {
    if (isActivityUnusable()) {
      return;
    }

    String tipStr = activity.getString(R.string.xy_dialog_conflict_content);
    // The dialog shows the conflicting meeting's number and display name, each after its label and
    // a colon.
    String conflictId = activity.getString(R.string.xy_dialog_conflict_id) + ":" + conflictInfo.getMeetingNumber();
    String conflictName = activity.getString(R.string.xy_dialog_conflict_name) + ":" + conflictInfo.getDisplayName();
    MeetingConflictDialog.showDialog(activity.getSupportFragmentManager(),
      activity.getString(R.string.xy_dialog_conflict_title),
      tipStr,
      conflictId,
      conflictName,
      activity.getString(R.string.xy_string_dialog_ok),
      activity.getString(R.string.xy_string_dialog_cancel),
      new MeetingConflictDialog.OnDialogCallback() {

        @Override
        public void onPrimaryButtonClicked(Button confirm) {
          // Confirming ends the conflicting meeting by id and calls joinMeeting() only when the
          // callback returns true. On false nothing else happens and the dialog's result is
          // silent.
          activity.mApiRepository.finishConflictMeetingApi(conflictInfo.getMeetingId(), result -> {
            boolean isSuccess = (boolean) result;
            if (isSuccess) {
              joinMeeting();
            }
            return null;
          });
        }

        @Override
        public void onSecondButtonClicked(Button cancel) {
          logger.info("leaveMeeting for conflict meeting");
          XYRTCEngineEx.getInstance().leaveMeeting();
          activity.finish();
        }
      }, "ConflictInfoDialog");

  }

  public void getLiveAudienceCount() {
    // Without a live id the method returns before scheduling, so polling stops.
    if (callMeetingViewModel.getCallMeetingParam() == null || TextUtils.isEmpty(callMeetingViewModel.getCallMeetingParam().getLiveId())) {
      return;
    }

    // The result is cast straight to int and stored as the live audience count.
    activity.mApiRepository.queryLiveAudienceCountApi(callMeetingViewModel.getCallMeetingParam().getLiveId(), result -> {
      int audienceCount = (int) result;
      callMeetingViewModel.setLiveVideoCout(audienceCount);
      return null;
    });

    if (activity.meetingKitHandler != null) {
      // Removing pending callbacks first keeps at most one query queued. The next one runs 5 *
      // 1000 = 5000 ms later. With no handler, nothing is rescheduled.
      activity.meetingKitHandler.removeCallbacks(liveCountQueryRunnable);
      activity.meetingKitHandler.postDelayed(liveCountQueryRunnable, 5 * 1000);
    }
  }

    /*
     * Runs the in-call actions of a meeting screen. It queries the server through the activity's
     * mApiRepository and copies the results into the call, invite and menu-bar view models. It decides
     * which leave, end or recording dialog a hangup opens, starts and stops recording after a storage
     * check, and recomputes the layout page count whenever conference info changes. Network replies
     * arrive later through lambdas that return null, so view-model values can be stale until they
     * fire. getConferenceScheduleInfo chains the share-info and host lookups from its own callback, so
     * they always run after it.
     */

    /**
     * 获取聊天权限
     */
    private void getChatPermission() {
        // Sends the meeting id, conference number, mpvc, the platform tag and the app version. The
        // callback casts without a type check, so it relies on any non-null reply being a
        // ChatPermissionResponse.
        activity.mApiRepository.getChatPermissionApi(callMeetingViewModel.getMeetingId(), callMeetingViewModel.getConferenceNo(),
                callMeetingViewModel.getMpvc(),
                "android", VersionUtil.getCodeVersionName(),
                (value) -> {
                    // A null reply leaves the chat module's earlier authority as it was.
                    if (value != null) {
                        //设置聊天权限
                        ChatPermissionResponse chatPermissionResponse = (ChatPermissionResponse) value;
                        chatModule.setChatAuthority(chatPermissionResponse.getChatAuthority());
                    }
                    return null;
                });
    }

    /**
     * 获取聊天域名
     */
    private void getChatHostDomain() {
        activity.mApiRepository.getChatHostDomain((value) -> {
            // Null or empty domains are ignored, so the chat module keeps whatever domain it
            // already had.
            if (value != null && !TextUtils.isEmpty((String) value)) {
                chatModule.setChatDomain((String) value);
            }
            return null;
        });
    }

    public void showConferenceDetailDialog() {
        // Returning early stops a second tap from restarting the statistics refresh while the
        // dialog is already up.
        if (conferenceDetailDialog != null && conferenceDetailDialog.isShowing()) {
            return;
        }

        // Share info comes from getShareConferenceInfo. Until it has arrived there is nothing to
        // show, so no dialog is created yet.
        if (inviteConfViewModel.getShareConfInfo() == null) {
            return;
        }

        if (conferenceDetailDialog == null) {
            conferenceDetailDialog = new ConferenceDetailDialog(activity);
        }
        // The refresh starts before show and stops only through the dismiss listener set below, so
        // each show is paired with exactly one stop.
        startRefreshStatisticsInfo();
        conferenceDetailDialog.show();
        // The listeners are set again on every show because one dialog instance is reused across
        // shows.
        conferenceDetailDialog.setConferenceDetailCallback(() -> callMeetingViewModel.showQrShareConference(true));
        conferenceDetailDialog.setOnDismissListener(dialog -> stopRefreshStatisticsInfo());
    }

    public void dismissConferenceDetailDialog() {
        if (conferenceDetailDialog != null && conferenceDetailDialog.isShowing()) {
            conferenceDetailDialog.dismiss();
        }
    }

    /**
     * Re-lays out the cached detail dialog after a rotation. If the dialog was never created,
     * nothing happens.
     */
    public void layoutConfDetailDialogOrientation() {
        if (conferenceDetailDialog != null) {
            conferenceDetailDialog.layoutByOrientation();
        }
    }

    /**
     * 获取会议是否为预定会议
     */
    private void getConferenceScheduleInfo() {
        // The id known now is sent with the request. The callback may then replace it with the
        // scheduled id the server returns.
        String scheduledId = inviteConfViewModel.getScheduledEventId();
        activity.mApiRepository.meetingIsSchedule(inviteConfViewModel.getMeetingId(), scheduledId, (value) -> {
            if (value instanceof ScheduledMeetingsInfo) {
                ScheduledMeetingsInfo scheduledMeetingsInfo = (ScheduledMeetingsInfo) value;
                inviteConfViewModel.setScheduledMeetingsInfo(scheduledMeetingsInfo);
                inviteConfViewModel.setScheduledEventId(scheduledMeetingsInfo.getScheduledId());
                // Only type 0 marks the meeting as scheduled. Other types leave the flag
                // unchanged.
                if (scheduledMeetingsInfo.getType() == 0) {
                    inviteConfViewModel.setScheduledMeeting(true);
                }
            }
            // These calls run on every reply, failures included, so the share and host lookups
            // always follow and see any scheduled id just stored.
            getShareConferenceInfo();
            getMeetingHostOwner();
            return null;
        });

    }

    private void getShareConferenceInfo() {
        activity.mApiRepository.shareConferenceApi(callMeetingViewModel.getConferenceNo(),
                null,
                inviteConfViewModel.getMeetingId(),
                inviteConfViewModel.getScheduledEventId(),
                XYRTCEngineEx.getInstance().getCustomizedKey(),
                (value) -> {
                    if (value instanceof ShareConfResponse) {
                        ShareConfResponse shareConfInfo = (ShareConfResponse) value;
                        // The display name arrives Base64-encoded. An empty decode keeps the
                        // conference name already set.
                        String displayName = Base64Utils.decode(shareConfInfo.getDisplayName(), "");
                        if (!TextUtils.isEmpty(displayName)) {
                            callMeetingViewModel.setConferenceName(displayName);
                        }
                        inviteConfViewModel.setShareConfInfo(shareConfInfo);
                        // In a group meeting the menu-bar number is not changed here.
                        if(!callMeetingViewModel.isInGroupMeeting()) {
                            // Two fixed conference numbers skip the number-and-name label and set
                            // only the number. getMeetingNumber special-cases the same pair.
                            if (callMeetingViewModel.getCallMeetingParam() != null && ("188188".equals(callMeetingViewModel.getCallMeetingParam().getConferenceNo()) || "288288".equals(callMeetingViewModel.getCallMeetingParam().getConferenceNo()))) {
                                menuBarViewModel.setMeetingNumber(getMeetingNumber());
                            } else if (!TextUtils.isEmpty(callMeetingViewModel.getConferenceNo())) {
                                // With a known conference number, the label joins the number and
                                // the name. Without one, only the number is set.
                                setConferenceName(getMeetingNumber(), callMeetingViewModel.getConferenceName());
                            } else {
                                menuBarViewModel.setMeetingNumber(getMeetingNumber());
                            }
                        }
                    }
                    return null;
                });
    }

    /**
     * Returns the first match in this order. First, one of the two fixed numbers from the call
     * params. Next, for an outgoing call, the call-param number when the session number is empty
     * or callCenterCCC is true, and the session number otherwise. Then a non-empty display number,
     * then the call-param number when the session number is empty, and finally the session number.
     * Example: for an incoming call to a non-fixed number, a set display number wins even when a
     * conference number exists.
     */
    public String getMeetingNumber() {
        if (callMeetingViewModel.getCallMeetingParam() != null && ("188188".equals(callMeetingViewModel.getCallMeetingParam().getConferenceNo()) || "288288".equals(callMeetingViewModel.getCallMeetingParam().getConferenceNo()))) {
            return callMeetingViewModel.getCallMeetingParam().getConferenceNo();
        } else if (callMeetingViewModel.getCallMeetingParam() != null && callMeetingViewModel.getCallMeetingParam().getAction().equals(IntentActions.Call.OUTGOING)) {
            return TextUtils.isEmpty(callMeetingViewModel.getConferenceNo()) || callMeetingViewModel.callCenterCCC() ? callMeetingViewModel.getCallMeetingParam().getConferenceNo() : callMeetingViewModel.getConferenceNo();
        } else if (!TextUtils.isEmpty(callMeetingViewModel.getDisplayNum())) {
            return callMeetingViewModel.getDisplayNum();
        } else if (TextUtils.isEmpty(callMeetingViewModel.getConferenceNo())) {
            return callMeetingViewModel.getCallMeetingParam().getConferenceNo();
        }
        return callMeetingViewModel.getConferenceNo();
    }

    /**
     * Group leaders get the close-group dialog. Everyone else leaves, unless they started a
     * recording that is still running with participants present. In that case they must first
     * choose what happens to the recording.
     */
    public void hangupEndGroupMeeting() {
        if (callMeetingViewModel.isGroupLeader()) {
            showCloseGroupMeetingDialog();
        } else {
            logger.info("leaveMeeting for group_hangup");
            // This path tests getParticipantCount above zero, while the other hangup paths test
            // getTotalEpCount above one.
            if (callMeetingViewModel.userSelfRecording() && menuBarViewModel.isRecording() && callMeetingViewModel.getConferenceInfo() != null && callMeetingViewModel.getConferenceInfo().getParticipantCount() > 0) {
                showStopRecordDialog();
            } else {
                logger.info("leaveMeeting for hangupEndMeeting");
                XYRTCEngineEx.getInstance().leaveMeeting();
            }
        }
    }

    /**
     * Chooses one of four outcomes: a direct leave, the close dialog with type 0, the close dialog
     * with type 1, or the recording dialog. The choice depends on ownership, role, endpoint count,
     * the confirm setting and mpvc.
     */
    public void hangupEndMeeting() {
        boolean enableLeaveMeetingConfirm = meetingKitUiConfig.enableLeaveMeetingConfirm;
        // True only when conference info exists and counts more than one endpoint. For example, 2
        // endpoints means someone else is present.
        boolean hasMoreOneMoreParticipant = (callMeetingViewModel.getConferenceInfo() != null && callMeetingViewModel.getConferenceInfo().getTotalEpCount() > 1);
        logger.info("enableLeaveMeetingConfirm:" + enableLeaveMeetingConfirm + ", hasMoreOneMoreParticipant:" + hasMoreOneMoreParticipant);
        if (callMeetingViewModel.isMyConferenceNo()) {
            // 本人会议：有其他参会者或开启了离开确认时弹框，否则直接离开
            if (hasMoreOneMoreParticipant || enableLeaveMeetingConfirm) {
                showCloseMeetingDialog(0);
            } else {
                logger.info("leaveMeeting for hangupEndMeeting");
                XYRTCEngineEx.getInstance().leaveMeeting();
            }
        } else {
            // 主持人/组长，有其他参会者或开启了离开确认，且未配置 mpvc 时弹出类型 0 的弹框
            if (((callMeetingViewModel.isMeetingHost() || callMeetingViewModel.isGroupLeader())) && (hasMoreOneMoreParticipant || enableLeaveMeetingConfirm) && TextUtils.isEmpty(callMeetingViewModel.getMpvc())) {
                showCloseMeetingDialog(0);
            } else if (enableLeaveMeetingConfirm) {
                showCloseMeetingDialog(1);
            } else {
                // Even with no confirm dialog, a running self-started recording with others
                // present forces the recording choice before leaving.
                if (hasMoreOneMoreParticipant && callMeetingViewModel.userSelfRecording() && menuBarViewModel.isRecording()) {
                    showStopRecordDialog();
                } else {
                    logger.info("leaveMeeting for hangupEndMeeting");
                    XYRTCEngineEx.getInstance().leaveMeeting();
                }
            }
        }
    }

    private void showStopRecordDialog() {
        // Built once and then reused. The callback is set again on every show so it captures the
        // current state.
        if (showStopRecordDialog == null) {
            showStopRecordDialog = new RecordLeaveDialog.Builder()
                    .setContent(activity.getString(R.string.xy_str_leave_meeting_record))
                    .setPrimaryButton(activity.getString(R.string.xy_str_text_contion_record_leave))
                    .setSecondButton(activity.getString(R.string.xy_str_text_stop_record_leave))
                    .setThirdButton(activity.getString(R.string.xy_str_text_not_leave))
                    .setTitleVisibility(false)
                    .setForbidScreenShot(activity.forbidScreenShot())
                    .build();
        }
        // The dialog cannot be cancelled, so the user has to pick one of the three buttons.
        showStopRecordDialog.setCancelable(false);
        showStopRecordDialog.setOnDialogCallback(new RecordLeaveDialog.OnDialogCallback() {
            @Override
            public void onPrimaryButtonClicked(TextView textView) {
                logger.info("leaveMeeting for showStopRecordDialog");
                // Leaves by passing a list holding 0 to leaveMeeting. Unlike the second button,
                // this does not call stopRecording.
                ArrayList<Integer> objects = new ArrayList<>();
                objects.add(0);
                XYRTCEngineEx.getInstance().leaveMeeting(objects);
            }

            @Override
            public void onSecondButtonClicked(TextView textView) {
                // Sends the stop request, with a toast, while still in the meeting, and only then
                // leaves.
                stopRecording(true);
                logger.info("leaveMeeting for showStopRecordDialog");
                XYRTCEngineEx.getInstance().leaveMeeting();
            }

            // The third button does nothing, so the user stays in the meeting.
            @Override
            public void onThirdButtonClicked(TextView textView) {
            }
        });

        showStopRecordDialog.show(activity.getSupportFragmentManager(), "showStopRecordDialog");
    }

    public void dismissStopRecordDialog() {
        if (showStopRecordDialog != null) {
            showStopRecordDialog.dismiss();
        }
    }

    private void showCloseMeetingDialog(int type) {
        // Any earlier instance is dismissed and dropped, so each call shows a fresh dialog
        // carrying the new type.
        if (closeMeetingDialog != null) {
            closeMeetingDialog.dismissAllowingStateLoss();
            closeMeetingDialog = null;
        }
        closeMeetingDialog = new CloseMeetingDialog();
        try {
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            // A fragment with the same tag may still be attached from before. It is removed and
            // flushed first, so the add below does not leave two dialogs.
            if (activity.getSupportFragmentManager().findFragmentByTag("closeMeetingDialog") != null) {
                transaction.remove(activity.getSupportFragmentManager().findFragmentByTag("closeMeetingDialog")).commitAllowingStateLoss();
                activity.getSupportFragmentManager().executePendingTransactions();
            }
            // The commit tolerates state loss and is flushed at once, so the dialog is attached
            // before the setters below run. Failures are only logged, and the setters still
            // configure the new object.
            activity.getSupportFragmentManager().beginTransaction().add(closeMeetingDialog, "closeMeetingDialog").commitAllowingStateLoss();
            activity.getSupportFragmentManager().executePendingTransactions();
        } catch (Exception e) {
            e.printStackTrace();
            logger.log(Level.WARNING, "CloseMeetingDialogFragment has Error Msg : " + e.getMessage());
        }
        closeMeetingDialog.setCloseMeetingType(type);
        closeMeetingDialog.setForbidScreenShot(activity.forbidScreenShot());
        closeMeetingDialog.updateMeetingState(callMeetingViewModel.isMyConferenceNo());
        closeMeetingDialog.setOnCloseMeetingListener(new CloseMeetingDialog.OnCloseMeetingListener() {
            @Override
            public void leaveMeeting() {
                dismissCloseMeetingDialog();
                // Uses the same check as hangupEndMeeting: more than one endpoint plus a running
                // self-started recording opens the recording dialog instead of leaving.
                if (callMeetingViewModel.getConferenceInfo() != null && callMeetingViewModel.getConferenceInfo().getTotalEpCount() > 1 && callMeetingViewModel.userSelfRecording() &&
                        menuBarViewModel.isRecording()) {
                    showStopRecordDialog();
                } else {
                    logger.info("leaveMeeting for showCloseMeetingDialog-leaveMeeting");
                    XYRTCEngineEx.getInstance().leaveMeeting();
                }
            }

            @Override
            public void endMeeting() {
                dismissCloseMeetingDialog();
                // Ends the meeting through the XYRTCEngine instance, while every leave path here
                // uses XYRTCEngineEx.
                XYRTCEngine.getInstance().endMeeting();
            }

            @Override
            public void cancelDialog() {
                dismissCloseMeetingDialog();
            }
        });
    }

    /**
     * On API success the code comes from getCode, otherwise from getErrorCode, so both cases share
     * one switch. Code 0 tears down chat, leaves and resets the first-enter state. Codes 26 and 25
     * each show their own toast, and any other code shows nothing. A null response shows the
     * end-failed toast.
     */
    public void handleEndMeeting(EndMeetingResponse response) {
        if (response != null) {
            int errorCode = 0;
            if (response.isApiSuccess()) {
                errorCode = response.getCode();
            } else {
                errorCode = response.getErrorCode();
            }
            switch (errorCode) {
                case 0:
                    // The chat page and chat state are cleared before leaving, so no chat view
                    // outlives the meeting.
                    activity.finishChatPage();
                    chatModule.clearAll();
                    logger.info("leaveMeeting for showCloseMeetingDialog-endMeeting");
                    XYRTCEngineEx.getInstance().leaveMeeting();
                    setFirtEnterMeeting();
                    break;
                case 26:
                    XYToast.showToast(activity.getApplication(), R.string.xy_string_not_meeting_owner, Toast.LENGTH_SHORT);
                    break;
                case 25:
                    XYToast.showToast(activity.getApplication(), R.string.xy_string_not_cloud_meeting, Toast.LENGTH_SHORT);
                    break;
            }

        } else {
            XYToast.showToast(activity.getApplication(), R.string.xy_string_end_meeting_fail, Toast.LENGTH_SHORT);
        }
    }

    private void dismissCloseMeetingDialog() {
        if (closeMeetingDialog != null) {
            closeMeetingDialog.dismissAllowingStateLoss();
        }
    }

    private void checkRecordingPermission() {
        // Only an authorized reply turns on permission, stores the recording URL and updates
        // whether recording is enabled. checkRecordingStorage and stopRecording later use that
        // URL. A denial or null reply keeps the earlier values.
        activity.mApiRepository.checkRecordingPermissionApi(callMeetingViewModel.getConferenceNo(), (value) -> {
            if (value != null) {
                CheckRecordingPermissionResponse checkRecordingPermissionResponse = (CheckRecordingPermissionResponse) value;
                    if (checkRecordingPermissionResponse.isAuthorize()) {
                        callMeetingViewModel.setRecordingPermission(true);
                        callMeetingViewModel.setRecordingUri(checkRecordingPermissionResponse.getRecordingUrl());
                        callMeetingViewModel.setRecordingEnable(canRecordButtonEnable());
                    }
                }
            return null;
        });
    }

    public void checkRecordingStorage() {
        // Needs the recording URI stored by checkRecordingPermission, because the same URI is
        // checked here and then passed to requestStartRecording.
        activity.mApiRepository.checkRecordingStorageApi(callMeetingViewModel.getRecordingUri(), (value) -> {
            // A null reply counts as failure: the state returns to idle and the generic failure
            // alert shows.
            if (value == null) {
                callMeetingViewModel.setRecordingState("RECORDING_STATE_IDLE");
                alertDialogForRecording(activity.getString(R.string.xy_recording_fail));
            } else {
                CheckRecordingStorageResponse checkRecordingStorageResponse = (CheckRecordingStorageResponse) value;

                if (checkRecordingStorageResponse.isApiSuccess()) {
                    // Recording starts only when storage reports available. The user-self flag set
                    // here is what the hangup paths check before offering the recording dialog.
                    if (checkRecordingStorageResponse.isAvailable()) {
                        logger.info("requestStartRecording");
                        XYRTCEngineEx.getInstance().requestStartRecording(callMeetingViewModel.getRecordingUri());
                        callMeetingViewModel.setUserSelfRecording(true);
                        meetingEngine.getMeetingCallback().onBuriedRecordStart();
                    } else {
                        callMeetingViewModel.setRecordingState("RECORDING_STATE_IDLE");
                        alertDialogForRecording(activity.getString(R.string.xy_recording_fail));
                    }
                } else {
                    // Each listed error code maps to its own message, and unknown codes fall
                    // through to the generic failure text. Afterwards the record button's enabled
                    // state is computed again.
                    switch (checkRecordingStorageResponse.getErrorCode()) {
                        case 3904:
                            alertDialogForRecording(activity.getString(R.string.xy_recording_storage_not_enough));
                            break;
                        case 3903:
                            alertDialogForRecording(activity.getString(R.string.xy_recording_non_enetrprise_meeting));
                            break;
                        case 639:
                            alertDialogForRecording(activity.getString(R.string.xy_user_conf_storage_exceed));
                            break;
                        case 640:
                            alertDialogForRecording(activity.getString(R.string.xy_dep_conf_storage_exceed));
                            break;
                        case 641:
                            alertDialogForRecording(activity.getString(R.string.xy_ent_conf_storage_exceed));
                            break;
                        default:
                            alertDialogForRecording(activity.getString(R.string.xy_recording_fail));
                            break;
                    }

                    menuBarViewModel.setRecordButtonEnabled(canRecordButtonEnable());
                }
            }
            return null;
        });
    }

    private void alertDialogForRecording(String tips) {
        // Skips the alert when the activity can no longer host a dialog, since the reply may
        // arrive after the activity is gone.
        if (isActivityUnusable()) return;
        new CustomAlertDialog(activity)
                .builder()
                .setTitle(activity.getString(R.string.xy_dialog_alert_title))
                .setMsg(tips)
                .setPositiveButton(activity.getString(R.string.xy_string_dialog_ok), null)
                .setCancelable(false)
                .show();
    }

    /**
     * Clears the self-recording flag before sending the stop request, so the hangup paths stop
     * offering the recording dialog. The record-leave dialog passes true to get the notice toast.
     */
    public void stopRecording(boolean needShowToast) {
        logger.info("stopRecording: " + needShowToast);
        if (needShowToast) {
            XYToast.showToast(activity.getApplication(), R.string.xy_third_conf_record_notice, Toast.LENGTH_SHORT);
        }
        callMeetingViewModel.setUserSelfRecording(false);

        XYRTCEngineEx.getInstance().requestStopRecording(callMeetingViewModel.getRecordingUri());
    }

    public void onConfInfoChanged(ConferenceInfo conferenceInfo) {
        if (isActivityUnusable()) {
            return;
        }

        // Set before the null check, so the page size changes even when null info is passed.
        CELL_PER_PAGE = (callMeetingViewModel.isAudioOnlyMode() || DeviceUtis.isTabletDevice(activity)) ? 9 : 6;

        if (conferenceInfo == null) {
            return;
        }

        // Page count rules: 1 endpoint gives 2 pages, and 2 up to CELL_PER_PAGE gives 3. Above
        // that, one page is added per full block of overflow plus one for a partial block. Example
        // with 6 per page and 20 endpoints: overflow is 14, which is 2 full pages with 2 left
        // over, so the count is 3+2+1=6.
        int rosterNum = conferenceInfo.getDisplayableEpCount();
        int layoutPageCount;
        if (rosterNum == 1) {
            layoutPageCount = 2;
        } else if(rosterNum > 1 && rosterNum <= CELL_PER_PAGE){
            layoutPageCount = 3;
        }else{
            // 超出首页容量的人数按每页 CELL_PER_PAGE 个分页
            int overflowNum = rosterNum - CELL_PER_PAGE;
            int pageSize = overflowNum / CELL_PER_PAGE;
            int remainderNum =  overflowNum % CELL_PER_PAGE;
            // Once the full overflow pages reach 998 or more, the partial page is no longer
            // counted.
            if (pageSize >= 998) {
                remainderNum = 0;
            }
            layoutPageCount = 3 + pageSize + ((remainderNum) != 0 ? 1 : 0);
        }
        // Stored first because the override checks below read the count back from the view model.
        callMeetingViewModel.setDisplayableEpCount(rosterNum);
        receiveVideoContent(conferenceInfo);
        checkIPCModeInMeeting(conferenceInfo);
        // The count is forced to 2 in three cases: two displayable endpoints with only IPC
        // devices; audio-only with no video content and at most 7 displayable endpoints; or
        // chairman mode. The audio-only test reads the view model's stored conference info, not
        // the argument.
        boolean pageNumCalcStep1 = callMeetingViewModel.getDisplayableEpCount() == 2 && callMeetingViewModel.isOnlyIPCDevice();
        boolean pageNumCalcStep2 = callMeetingViewModel.isAudioOnlyMode() && !callMeetingViewModel.isRecvingVideoContent()
                && callMeetingViewModel.getConferenceInfo().getDisplayableEpCount() <= 7;
        layoutPageCount = pageNumCalcStep1 || pageNumCalcStep2
                || callMeetingViewModel.isChairmanMode() ? 2 : layoutPageCount;

        logger.info("updateLayoutPageCount: " + layoutPageCount + ", rosterNum: " + rosterNum);
        // The layout module gets the final page count. The menu bar gets the total endpoint count,
        // which can differ from the displayable count used above.
        activity.meetingLayoutModule.updateLayoutPageCount(layoutPageCount);
        menuBarViewModel.setMeetingEpCount(conferenceInfo.getTotalEpCount());

        firstEnterMeetingToast(conferenceInfo);

        automaticDisconnectCall();
    }

    /**
     * Logs the info and clears the people-first-enter flag. Null info returns early and leaves the
     * flag set.
     */
    public void firstEnterMeetingToast(ConferenceInfo conferenceInfo) {
        if (conferenceInfo == null) {
            return;
        }
        logger.info("firstEnterMeetingToast conferenceInfo: " + conferenceInfo);
        callMeetingViewModel.setPeopleFirstEnterRoom(false);
    }

    /*
     * Keeps the meeting screen's view models, layout module, camera, engine and float window in step
     * with stream, conference and mute events. Stream updates enter through onMeetingStreamChanged,
     * which filters the video infos, fills in avatars from an LRU cache or an async lookup, hands the
     * list to the layout module and view model, then recomputes menu state in checkToobarStatus. The
     * mute methods spread one state across camera or engine, menu bar, layout, float window and
     * preferences. The host-meeting methods build a host page URL and pass it to the view model. Most
     * methods use activity and callMeetingViewModel with no null check.
     */

    /**
     * 15 * 60 * 1000 = 900000 ms, the delay before autoEndCallRunnable runs once the app is in the
     * background with no other displayable endpoint.
     */
    private static final long AUTO_END_CALL_DURATION = 15 * 60 * 1000;


    private void automaticDisconnectCall() {
        // Skipped with no handler or while watching a live stream (liveId set).
        if (activity.meetingKitHandler != null && TextUtils.isEmpty(callMeetingViewModel.getCallMeetingParam().getLiveId())) {
            // The minus one removes the local endpoint: a count of 1 gives 0, so the timer may
            // start; a count of 3 gives 2, which cancels it.
            int displayableEpCount = callMeetingViewModel.getDisplayableEpCount() - 1;
            if (displayableEpCount > 0) {
                activity.meetingKitHandler.removeCallbacks(autoEndCallRunnable);
            } else {
                // 如果在后台，启动对自动结束功能
                if (callMeetingViewModel.isBackstage()) {
                    // Posted only when no one else is displayable and the app is in the
                    // background; coming back to the foreground removes it in the next branch.
                    activity.meetingKitHandler.postDelayed(autoEndCallRunnable, AUTO_END_CALL_DURATION);
                } else {
                    activity.meetingKitHandler.removeCallbacks(autoEndCallRunnable);
                }
            }
        }
    }

    private void receiveVideoContent(ConferenceInfo conferenceInfo) {
        boolean recvingVideoContent;
        ConferenceInfo.SessionInfo videoSessionInfo = null;
        if (conferenceInfo.getSessionList() != null && conferenceInfo.getSessionList().size() > 0) {
            // No break, so when several sessions have type 1, the last one wins.
            for (ConferenceInfo.SessionInfo sessionInfo : conferenceInfo.getSessionList()) {
                if (sessionInfo.getSessionType() == 1) {
                    videoSessionInfo = sessionInfo;
                }
            }
        }

        // Counts as receiving when that session has endpoints or the conference lists any content
        // URI; an empty or null session list with no content URIs gives false.
        if ((videoSessionInfo != null && videoSessionInfo.getEndpointCount() > 0)
                || (conferenceInfo.getContentUris() != null && conferenceInfo.getContentUris().size() > 0)) {
            recvingVideoContent = true;
        } else {
            recvingVideoContent = false;
        }

        // The view model is written only when the value changes.
        if (recvingVideoContent != callMeetingViewModel.isRecvingVideoContent()) {
            callMeetingViewModel.setRecvingVideoContent(recvingVideoContent);
        }

        if (!callMeetingViewModel.isRecvingVideoContent() && menuBarViewModel.isAnnotation() && !shareContentViewModel.isSharingContent()) {
            // 不再接收远端内容且本地未共享时，关闭标注
            menuBarViewModel.setAnnotation(false);
        }
    }

    private void checkIPCModeInMeeting(ConferenceInfo conferenceInfo) {
        // 除自己外的所有终端均为IPC时，视为仅有IPC设备
        boolean onlyIpc = conferenceInfo.getDisplayableEpCount() > 0 && conferenceInfo.getIpcEpCount() > 0 && conferenceInfo.getTotalEpCount() - 1 == conferenceInfo.getIpcEpCount();
        if (onlyIpc != callMeetingViewModel.isOnlyIPCDevice()) {
            callMeetingViewModel.setOnlyIPCDevice(onlyIpc);
        }

        // Uses the view model's displayable count, not the conferenceInfo passed in.
        if (callMeetingViewModel.getDisplayableEpCount() > 1 && callMeetingViewModel.getDisplayableEpCount() <= CELL_PER_PAGE) {
            // Two displayable endpoints with only IPC devices give 2 end pages; any other count
            // from 2 to CELL_PER_PAGE gives 3.
            int endPageCount = callMeetingViewModel.getDisplayableEpCount() == 2 && callMeetingViewModel.isOnlyIPCDevice() ? 2 : 3;
            activity.meetingLayoutModule.updateLayoutPageCount(endPageCount);
        }
    }

    public void operateVideoMute(boolean state) {
        // Defaults reportMuteState to true, so the camera manager is told of the mute.
        operateVideoMute(state, true);
    }

    public void operateVideoMute(boolean state, boolean reportMuteState) {
        logger.info("operateVideoMute: " + state + ",toolbarVideoState: " + menuBarViewModel.getMuteVideoState() + ",isOnlyIpc: " + callMeetingViewModel.isOnlyIPCDevice());

        // In content-only mode the call returns at once, so nothing below changes, the preference
        // included.
        if (callMeetingViewModel.isContentOnlyMode()) return;

        if (callMeetingViewModel.getCallMeetingParam() != null) {
            callMeetingViewModel.getCallMeetingParam().setVideoMute(state);
        }

        if (CameraPreviewManager.getCameraManager() != null) {
            if (reportMuteState && !callMeetingViewModel.isPeopleFirstEnterRoom()) {
                // 首次进入会议室时不变更 videoMute 状态
                CameraPreviewManager.getCameraManager().setVideoMute(state);
            }
            // Preview follows the mute state even when the mute itself is not reported, e.g. on
            // first entry to the room.
            CameraPreviewManager.getCameraManager().setPreviewEnabled(!state);
        }

        menuBarViewModel.setMuteVideoState(state);
        if (activity != null && activity.meetingLayoutModule != null) {
            activity.meetingLayoutModule.setMuteLocalVideo(state, "MuteByUser");
        }

        // With only IPC devices, the user's own mute choice is not recorded, so the toolbar state
        // can differ from it.
        if (!callMeetingViewModel.isOnlyIPCDevice()) {
            callMeetingViewModel.setUserMuteVideo(state);
        }

        saveVideoState = false;
        // The chosen state is persisted in every non-content-only call.
        meetingPreference.muteVideo(state);
    }

    public void operateAudioMute(boolean audioState, String muteReason) {
        logger.info("operatAudio audioState: " + audioState + ",toolbarAudioState: " + menuBarViewModel.getMuteAudioState() + ",isOnlyIpc: " + callMeetingViewModel.isOnlyIPCDevice() + " muteReason: " + muteReason);

        if (callMeetingViewModel.isContentOnlyMode()) return;

        // Conference-management mutes are ignored entirely in the waiting room, so no state
        // changes there.
        if ("MuteByConfMgmt".equals(muteReason) && callMeetingViewModel.isWaitingRoom()) {
            return;
        }
        // The conditions only decide whether a toast is shown; the state below is applied either
        // way.
        if (!callMeetingViewModel.isOnlyIPCDevice() && !callMeetingViewModel.isWaitingRoom() && !callMeetingViewModel.watchLive() && !callMeetingViewModel.isNoEnterMeetingVideoMute()
                && PermissionUtils.isAudioPermission(activity) && !callMeetingViewModel.isDriveMode()) {
            // A host gets the host-specific message for every management mute, even when the state
            // does not change.
            if (callMeetingViewModel.isHoster() && "MuteByConfMgmt".equals(muteReason)) {
                XYToast.showToast(activity.getApplication(), audioState ? R.string.xy_audio_hoster_mute_tip : R.string.xy_audio_hoster_unmute_tip);
            } else if (audioState != menuBarViewModel.getMuteAudioState() && !StringUtils.equals("MuteByMediaSync", muteReason)) {
                XYToast.showToast(activity.getApplication(), audioState ? R.string.xy_audio_mute_tip : R.string.xy_audio_unmute_tip);
            }
        }
        // Unlike operateVideoMute, getCallMeetingParam is used here with no null check.
        callMeetingViewModel.getCallMeetingParam().setAudioMute(audioState);
        XYRTCEngineEx.getInstance().setMicMute(audioState, muteReason);
        menuBarViewModel.setMuteAudioState(audioState);
        activity.meetingLayoutModule.setMuteLocalAudio(audioState, muteReason);
        FloatWindowExManager.getInstance().updateAudioMuteState(audioState);

        if (!callMeetingViewModel.isOnlyIPCDevice()) {
            callMeetingViewModel.setUserMuteAudio(audioState);
        }

        savedMicState = false;
    }

    public void reportVideoEvent() {
        // Reports the menu bar's current state, so it should be called after the mute operation
        // has updated it.
        meetingEngine.getMeetingCallback().onBuriedVideoMute(menuBarViewModel.getMuteVideoState());
    }

    public void reportAudioEvent(boolean meetingControlAudio) {
        meetingEngine.getMeetingCallback().onBuriedAudioMute(meetingControlAudio, menuBarViewModel.getMuteAudioState());
    }


    public void onMeetingStreamChanged(StreamInfo streamInfo) {
        if (isActivityUnusable()) {
            return;
        }
        List<VideoInfo> videoInfos = new ArrayList<>();
        // Any non-empty stream list clears the CCC hall flag; the loop below sets it again if a
        // remote URI contains "@IVR".
        if (streamInfo != null && streamInfo.videoInfos != null && streamInfo.videoInfos.size() > 0) {
            if (menuBarViewModel.cccShowHall()) {
                menuBarViewModel.setCCCCShowHall(false);
            }
            // This is the same list object as streamInfo.videoInfos, so removeAll below changes
            // the caller's list too.
            videoInfos = streamInfo.videoInfos;
            List<VideoInfo> removeVideos = new ArrayList<>();
            for (VideoInfo info : videoInfos) {
                //移除多组音视频（sessionId>=2）
                if (info.sessionId >= 2) {
                    removeVideos.add(info);
                    logger.info("onMeetingStreamChanged, remove media mutil-group: " + info);
                }
            }
            // Removal happens after the loop; removing inside the for-each would throw
            // ConcurrentModificationException.
            videoInfos.removeAll(removeVideos);
        }

        boolean isRecvingContent = false;
        for (VideoInfo info : videoInfos) {
            if (info.isContent) {
                isRecvingContent = true;
            }

            if (!TextUtils.isEmpty(info.remoteUri) && info.remoteUri.contains("@IVR")) {
                if (!menuBarViewModel.cccShowHall()) {
                    menuBarViewModel.setCCCCShowHall(true);
                }
            }

            // Fills in avatars from the cache right away, or starts an async lookup that updates
            // the picture later.
            setRemoteProfileImage(info);
        }

        // In content-only mode the annotation view is shown only while some stream carries
        // content.
        if (callMeetingViewModel.isContentOnlyMode() && !callMeetingViewModel.watchLive()) {
            activity.annotationModule.setShowingAnnotation(isRecvingContent);
        }

        if (!callMeetingViewModel.watchLive()) {
            // layoutModule 更新视频流
            activity.meetingLayoutModule.setRemoteVideoInfos(videoInfos, isRecvingContent, false);
        }

        // The layout count includes content streams, not only people.
        callMeetingViewModel.setLayoutCount(videoInfos.size());

        callMeetingViewModel.setVideoInfoList(videoInfos);

        if (!callMeetingViewModel.watchLive()) {
            // 处理顶部和底部菜单栏信息
            checkToobarStatus();
            // Skipped while watching live, like the layout update above.
            updateFloatVideoInfo(isRecvingContent);
        }
    }

    private void setRemoteProfileImage(VideoInfo videoInfo) {
        String remoteUri = videoInfo.remoteUri;
        if (!TextUtils.isEmpty(remoteUri)) {
            // Cache states: null starts a lookup; a sentinel string returns; anything else is
            // "avatar@bgAvatar".
            String cacheProfileImage = profileImageLruCache.get(remoteUri);

            // 正在获取、已知为空或获取失败时不处理
            if (Objects.equals(cacheProfileImage, "get_profile_image_ing") || Objects.equals(cacheProfileImage, "get_profile_image_empty")
                    || Objects.equals(cacheProfileImage, "get_profile_image_fail")) {
                // Empty and failed results stay cached, so a URI is not looked up again until the
                // LRU evicts it.
                return;
            }

            if (TextUtils.isEmpty(cacheProfileImage)) {
                // Marking the URI first keeps repeated stream updates from starting a second
                // request.
                profileImageLruCache.put(remoteUri, "get_profile_image_ing");

                activity.mApiRepository.getProfileImageUrl(remoteUri, httpRestData -> {
                    String callUri = remoteUri;
                    if (httpRestData instanceof CallUrlInfoRestData) {

                        CallUrlInfoRestData callUrlInfo = (CallUrlInfoRestData) httpRestData;

                        // When the server returns a different call URL, the result is cached under
                        // that URL instead of the requested one.
                        if (!StringUtils.equals(remoteUri, callUrlInfo.getCallUrl())) {
                            callUri = callUrlInfo.getCallUrl();
                        }

                        profileImageLruCache.put(callUri, TextUtils.isEmpty(callUrlInfo.getAvatar()) && TextUtils.isEmpty(callUrlInfo.getBgAvatar())
                                ? "get_profile_image_empty" : ((TextUtils.isEmpty(callUrlInfo.getAvatar()) ? "" : callUrlInfo.getAvatar()) + "@" + (TextUtils.isEmpty(callUrlInfo.getBgAvatar()) ? "" : callUrlInfo.getBgAvatar())));

                        // Changes the VideoInfo captured when the request started, which may
                        // already have been replaced by a newer stream list.
                        videoInfo.remoteAvatar = callUrlInfo.getAvatar();
                        videoInfo.bgAvatar = callUrlInfo.getBgAvatar();

                        updateRemoteProfilePicture(callUri, callUrlInfo.getAvatar(), callUrlInfo.getBgAvatar(), videoInfo);
                    } else {
                        profileImageLruCache.put(callUri, "get_profile_image_fail");
                    }

                    cacheAvatarUriList.add(callUri);
                    return null;
                });

            } else {
                // Example: "a@" splits to ["a"] because trailing empties are dropped, hence the
                // length check; "@b" gives ["", "b"].
                String[] split = cacheProfileImage.split("@");
                videoInfo.remoteAvatar = split[0];
                if (split.length > 1) {
                    videoInfo.bgAvatar = split[1];
                }
            }
        }
    }

    private void updateRemoteProfilePicture(String remoteUri, String avatarUri, String bgImageUri, VideoInfo videoInfo) {
        // While watching live, the view model's copy is updated instead of the layout module.
        if (callMeetingViewModel.watchLive()) {
            callMeetingViewModel.updateVideoInfo(videoInfo);
        } else {
            activity.meetingLayoutModule.updateRemoteProfilePicture(remoteUri, avatarUri, bgImageUri);
        }

        // The float window is updated as well, but only while it is showing.
        if (FloatWindowExManager.getInstance().isFloatWindowShowing()) {
            FloatWindowExManager.getInstance().updateRemoteProfilePicture(remoteUri, avatarUri, bgImageUri);
        }
    }

    public void checkToobarStatus() {
        // 会议号为空 就是1对1的视频呼叫
        boolean isP2P = false;
        // An empty conference number is the first condition for point-to-point.
        if (TextUtils.isEmpty(callMeetingViewModel.getConferenceNo())) {
            // 判断被叫URI的结束符
            String remoteUri = callMeetingViewModel.getRemoteUri();
            if (remoteUri != null) {
                String[] sourceStrArray = remoteUri.split("@");
                if (sourceStrArray != null && sourceStrArray.length >= 2) {
                    // Takes the text after the first "@": "123@SOFT" gives "SOFT" and marks the
                    // call as point-to-point.
                    String domain = remoteUri.split("@")[1];
                    if ("SOFT".equals(domain)
                            || "DESK".equals(domain)
                            || "H323".equals(domain)
                            || "WECHAT".equals(domain)
                    ) {
                        // 对端为这些终端类型时视为点对点
                        isP2P = true;
                    }
                }
            }
        }
        // Content and the local user are removed in place from the list the view model returns.
        List<VideoInfo> remotes = callMeetingViewModel.getVideoInfos();
        if (isP2P) {
            if (remotes != null) {
                // 移除内容和自己
                Iterator<VideoInfo> iterator = remotes.iterator();
                while (iterator.hasNext()) {
                    VideoInfo remote = iterator.next();
                    if (remote.isContent) {
                        iterator.remove();
                        continue;
                    }
                    if (!TextUtils.isEmpty(remote.remoteUri) && remote.remoteUri.equals(userInfo.callUri)) {
                        iterator.remove();
                    }
                }
                // With zero remotes left, hold-meeting enablement is not changed at all.
                if (remotes.size() == 1) { // 点对点只有一方
                    // 无主席且对端为上述终端类型时禁用主持会议
                    VideoInfo remote = remotes.get(0);
                    // Example: no chairman and remote type "H323" gives false; a chairman URI, or
                    // another type, gives true.
                    setHoldMeetingEnable(
                            TextUtils.isEmpty(callMeetingViewModel.getChairmanUri()) && (
                                    remote.remoteType.equals("SOFT") ||
                                            remote.remoteType.equals("DESK") ||
                                            remote.remoteType.equals("H323") ||
                                            remote.remoteType.equals("WECHAT")
                            ) ? false : true
                    );
                } else if (remotes.size() > 1) {
                    setHoldMeetingEnable(true);
                }
            }
        } else {
            setHoldMeetingEnable(true);
        }

        // Updated on every pass, whether or not the call is point-to-point.
        menuBarViewModel.setMeetingHostOwner(isMeetingHostOwner());

        //是否进行匿名login
        CallMeetingParam callMeetingParam = callMeetingViewModel.getCallMeetingParam();
        // A "SchemaSDK" anonymous way is not treated as anonymous here, so invites can stay
        // enabled.
        boolean anonymousCall = callMeetingParam.isAnonymousCall() && !"SchemaSDK".equals(callMeetingParam.getAnonymousWay());
        // 匿名呼叫或点对点时不允许邀请
        menuBarViewModel.setCanInviteCall(anonymousCall || isP2P ? false : true);
        // The same flag goes to both view models so they stay in agreement.
        callMeetingViewModel.setIsP2p(isP2P);
        menuBarViewModel.setP2pMeeting(isP2P);
        logger.info("checkToobarStatus isP2P: " + isP2P);
    }

    /**
     * 是否显示邀请按钮
     */
    public boolean showInviteCallBtn() {
        // Both branches need a conference number, the menu config flag and a non-temporary user;
        // onlyOwnerInvite is checked only for non-hosts whose properties are known.
        ConfPropertyInfo confPropertyInfo = callMeetingViewModel.getConfPropertyInfo();
        String conferenceNo = callMeetingViewModel.getConferenceNo();
        if (confPropertyInfo == null || callMeetingViewModel.isHoster()) {
            // 主持人或未获取到会议属性：会议号不为空，showMenuInviteCall为true，非临时用户
            return (!TextUtils.isEmpty(conferenceNo)) && meetingKitUiConfig.showMenuInviteCall && !userInfo.tempUser;
        }

        // 非主持人：会议号不为空，未开启只有创建者邀请，showMenuInviteCall为true，非临时用户
        return (!TextUtils.isEmpty(conferenceNo)) && !confPropertyInfo.onlyOwnerInvite && meetingKitUiConfig.showMenuInviteCall && !userInfo.tempUser;
    }

    /**
     * 根据菜单配置和主持人身份决定是否启用主持会议
     *
     * @param enable 是否启用主持会议菜单
     */
    public void setHoldMeetingEnable(boolean enable) {
        // Example: enable true with the attendee menu hidden gives true only for the host; enable
        // false always gives false.
        boolean showMenuAttendee = meetingKitUiConfig.showMenuAttendee;
        boolean myHost = callMeetingViewModel.isHoster();
        menuBarViewModel.setHoldMeetingEnable(enable && (showMenuAttendee || myHost));
    }

    /***
     * 打开主持人页面
     * @param pageInfo 页面信息
     * @param hostPageType 主持人页面类型
     * @param bIsOwnerJoinMeetingFirst 是否第一次打开主持人页面
     */
    public void showHostMeeting(H5PageInfo pageInfo, String hostPageType, boolean bIsOwnerJoinMeetingFirst) {
        // 获取主持人页面的URL
        try {
            // The engine URL is always built, even when the custom URL replaces it below.
            String roomNumber = callMeetingViewModel.getHostMeetingControlEntryKey();
            String hostMeetingUrl = XYRTCEngineEx.getInstance().getMeetingHostUrl(pageInfo, roomNumber, hostPageType);
            // 优先使用自定义的 hostMeetingUrl
            String customNativeHostMeetingUrl = meetingKitUiConfig.customNativeHostMeetingUrl;
            if (!TextUtils.isEmpty(customNativeHostMeetingUrl)) {
                hostMeetingUrl = customNativeHostMeetingUrl;
            }
            meetingEngine.getMeetingCallback().onBuriedMeetingHost();

            logger.info("hostMeetingUrl: " + hostMeetingUrl);

            callMeetingViewModel.setHostMeetingUrl(hostMeetingUrl);
            // Preview is skipped only on the owner's first join with preloading off.
            if (!bIsOwnerJoinMeetingFirst || meetingKitUiConfig.enablePreloadMMsWebView) {
                callMeetingViewModel.setCallHostPreview(true);
            }
        } catch (UndeclaredThrowableException e) {
            // On this exception nothing is set in the view model; the failure is only logged.
            logger.info("showHostMeeting UndeclaredThrowableException:" + e.getMessage());
        }
    }

    public void refreshMeetingHostUrlIfNeed(String hostPageType, H5PageInfo pageInfo) {
        logger.info("refreshMeetingHostUrlIfNeed called. enablePreloadMMsWebView: " + meetingKitUiConfig.enablePreloadMMsWebView + ", hostPageType: " + hostPageType);
        // Rebuilds the URL only for "NormalHost" pages and only when the web view is not
        // preloaded.
        if ("NormalHost".equals(hostPageType) && !meetingKitUiConfig.enablePreloadMMsWebView) {
            String roomNumber = callMeetingViewModel.getHostMeetingControlEntryKey();
            String hostMeetingUrl = XYRTCEngineEx.getInstance().getMeetingHostUrl(pageInfo, roomNumber, hostPageType);
            callMeetingViewModel.setHostMeetingUrl(hostMeetingUrl);
        }
    }

    public void refreshHostMeeting(H5PageInfo pageInfo, String hostPageType) {
        try {
            String roomNumber = callMeetingViewModel.getHostMeetingControlEntryKey();
            String hostMeetingUrl = XYRTCEngineEx.getInstance().getMeetingHostUrl(pageInfo, roomNumber, hostPageType);
            // Goes through the force-update setter rather than setHostMeetingUrl, so the host web
            // page reloads.
            callMeetingViewModel.setForceUpdateCallHostWeb(hostMeetingUrl);
        } catch (UndeclaredThrowableException e) {
            logger.info("refreshHostMeeting UndeclaredThrowableException:" + e.getMessage());
        }
    }

    public void onConfereeStateChanged(String uri, boolean successed, String reason) {
        logger.info("onConfereeStateChanged: " + uri + ",success: " + successed + ",reason: " + reason);
        // Results for URIs that are not in the pending add-other list are ignored.
        if (callMeetingViewModel.addOtherVideoInfos() == null || callMeetingViewModel.addOtherVideoInfos().size() <= 0) {
            return;
        }

        for (VideoInfo videoInfo : callMeetingViewModel.addOtherVideoInfos()) {
            // Matching ignores case, e.g. "ABC@SOFT" matches "abc@soft".
            if (videoInfo.remoteUri.equalsIgnoreCase(uri)) {
                // Removing during the for-each is allowed only because of the break below, which
                // ends the loop before the iterator is used again.
                callMeetingViewModel.addOtherVideoInfos().remove(videoInfo);
                // 失败时标记状态并提示原因
                if (!successed) {
                    // Failure marks the entry and shows the reason via callToastText; success
                    // passes the entry on unchanged.
                    videoInfo.videoState = "kLayoutStateAddotherFailed";
                    callToastText(reason);
                }

                callMeetingViewModel.setCancelInviteVideoInfo(videoInfo);
                break;
            }
        }
    }

    public void floatBackToCallActivity() {
        // Does nothing unless the float window is showing and the app is in the background.
        if (FloatWindowExManager.getInstance().isFloatWindowShowing() && callMeetingViewModel.isBackstage()) {
            FloatWindowExManager.getInstance().backToMeeting(activity);
        }
    }

    /*
     * Coordinates in-meeting actions between the meeting screen, the view models and the RTC engine.
     * It handles inviting and cancelling callees, switching to another meeting or live stream from a
     * scheme intent, capturing the enlarged video, and applying meeting-control updates. Invitations
     * first drop URIs that already have a pending tile. They then either go through meeting-control
     * invitation, or get placeholder tiles in the view model before the engine calls them. A
     * meeting-control update fans out into mute handling, menu-bar button states, far-end camera
     * control flags and group-meeting transitions, with enterGroupTime linking successive updates.
     */

    /**
     * Invites the chosen contacts. Entries whose URI already has a pending placeholder tile are
     * dropped first; for example, inviting A and B while A is still ringing leaves only B. A null
     * or empty list calls joinMeeting instead. The invite-call callback at the end is skipped only
     * by the meeting-control path, which returns early.
     */
    public void addInvitePeople(ArrayList<AddMoreDataModel> modelDataList) {
        logger.info("addInvitePeople: " + modelDataList);
        if (modelDataList != null && modelDataList.size() > 0) {
            ArrayList<AddMoreDataModel> inCallingList = new ArrayList<>();
            for (AddMoreDataModel addMoreDataModel : modelDataList) {
                AddMoreDataModel model = checkInCalling(addMoreDataModel);
                if (model != null) {
                    inCallingList.add(model);
                }
            }
            // This mutates the caller's list, so the caller also sees the duplicates removed.
            modelDataList.removeAll(inCallingList);

            // When the engine supports invitation through meeting control, the whole remaining
            // list, monitor devices included, goes there and no placeholder tiles are created.
            if (XYRTCEngineEx.getInstance().isSupportMeetingControlInviteMember()) {
                meetingControlInviteMember(modelDataList);
                return;
            }

            ArrayList<AddMoreDataModel> normalMemberList = new ArrayList<>();
            for (AddMoreDataModel model : modelDataList) {
                // Monitor devices are invited one by one as IPC devices and never get a
                // placeholder tile.
                if (model.isMonitorDevice()) {
                    inviteIpcToMeeting(model.getIpcFormData());
                } else {
                    normalMemberList.add(model);
                }
            }

            // True when every remaining entry is a monitor device, including when filtering left
            // nothing.
            boolean onlyMonitorDevice = normalMemberList.size() <= 0;

            ArrayList<VideoInfo> addOtherVideoInfos = convertAddOtherVideoInfo(modelDataList);
            //移除重复分屏
            if (callMeetingViewModel.getVideoInfos() != null && callMeetingViewModel.getVideoInfos().size() > 0 && addOtherVideoInfos.size() > 0) {
                for (VideoInfo info : callMeetingViewModel.getVideoInfos()) {
                    for (VideoInfo infoOther : addOtherVideoInfos) {
                        if (info.remoteUri.equalsIgnoreCase(infoOther.remoteUri)) {
                            addOtherVideoInfos.remove(infoOther);
                            XYToast.showToast(activity.getApplication(), R.string.xy_user_in_meeting, 0);
                            break;
                        }
                    }
                    if (addOtherVideoInfos.size() == 0) {
                        break;
                    }
                }
            }

            //取出remoteUri用于邀请
            ArrayList<String> inviteUriList = new ArrayList<>();
            // URIs come from every remaining model, monitor devices and already-present members
            // included, so the engine receives all of them.
            for (AddMoreDataModel model : modelDataList) {
                inviteUriList.add(model.getRemoteUrl());
            }

            // Appends to the list the view model returns. The setter below republishes it only
            // when at least one normal member was invited.
            ArrayList<VideoInfo> addOtherVideoListInfos = callMeetingViewModel.addOtherVideoInfos();
            addOtherVideoListInfos.addAll(addOtherVideoInfos);

            if (!onlyMonitorDevice) {
                callMeetingViewModel.setAddotherVideoInfo(addOtherVideoListInfos);
            }

            // Picks the number shown to callees: the configured call number when the user hides
            // their phone and has one, else the conference number, else the user's cell phone.
            boolean enable = userInfo.hidePhone && !TextUtils.isEmpty(userInfo.callNumber);
            String sealNumber = enable ? userInfo.callNumber : (!TextUtils.isEmpty(callMeetingViewModel.getConferenceNo()) ? callMeetingViewModel.getConferenceNo() : userInfo.cellPhone);
            XYRTCEngineEx.getInstance().addOtherCallee(sealNumber, inviteUriList);
        } else {
            joinMeeting();
        }
        meetingEngine.getMeetingCallback().onBuriedInviteCall();
    }

    /**
     * Returns the model itself when its URI equals a pending placeholder tile's URI, else null.
     * Objects.equals makes the match case-sensitive and null-tolerant.
     */
    private AddMoreDataModel checkInCalling(AddMoreDataModel model) {
        ArrayList<VideoInfo> addOtherVideoInfos = callMeetingViewModel.addOtherVideoInfos();
        if (addOtherVideoInfos != null && addOtherVideoInfos.size() > 0) {
            for (VideoInfo info : addOtherVideoInfos) {
                if (Objects.equals(model.getRemoteUrl(), info.remoteUri)) {
                    return model;
                }
            }
        }
        return null;
    }

    /**
     * Builds one placeholder tile per non-monitor model. Each tile is marked kLayoutStateAddother
     * and uses the local video stream id as its data source.
     */
    private ArrayList<VideoInfo> convertAddOtherVideoInfo(ArrayList<AddMoreDataModel> addMoreDataModels) {
        ArrayList<VideoInfo> extVideoInfos = new ArrayList<>();
        for (AddMoreDataModel model : addMoreDataModels) {
            if (model.isMonitorDevice()) {
                continue;
            }
            RemoteType type = RemoteUri.getRemoteTypeByUri(model.getRemoteUrl());

            VideoInfo extInfo = new VideoInfo();
            extInfo.videoState = "kLayoutStateAddother";
            extInfo.dataSourceID = XYRTCEngineEx.getInstance().getLocalVideoStreamId();
            extInfo.remoteUri = model.getRemoteUrl();
            extInfo.remoteName = model.getDisplayName();
            extInfo.remoteAvatar = model.getPictureUrl();
            extInfo.remoteNumber = model.getDialNumber();
            extInfo.remoteType = type.toString();

            extVideoInfos.add(extInfo);
        }
        return extVideoInfos;
    }

    /**
     * Cancels pending invitations. For each URI, the first matching placeholder tile (ignoring
     * case) is removed, relabelled kLayoutStateAddotherFailed and passed to
     * setCancelInviteVideoInfo. The engine cancel is sent even when no tile matched; null or empty
     * input does nothing.
     */
    public void cancleInvitePeople(ArrayList<String> urilist) {
        logger.info("cancleInvitePeople: " + urilist);
        if (urilist != null && urilist.size() > 0) {

            if (callMeetingViewModel.addOtherVideoInfos() != null &&
                    callMeetingViewModel.addOtherVideoInfos().size() > 0) {
                for (String uri : urilist) {
                    for (VideoInfo infoOther : callMeetingViewModel.addOtherVideoInfos()) {
                        if (infoOther.remoteUri != null && infoOther.remoteUri.equalsIgnoreCase(uri)) {
                            // The removal inside the for-each is followed at once by break, so the
                            // iterator is not advanced after the change.
                            callMeetingViewModel.addOtherVideoInfos().remove(infoOther);
                            infoOther.videoState = "kLayoutStateAddotherFailed";
                            callMeetingViewModel.setCancelInviteVideoInfo(infoOther);
                            break;
                        }
                    }
                }
            }

            XYRTCEngineEx.getInstance().cancelAddCallee(urilist);
        }
    }

    /**
     * Handles a meeting or live request that arrives as an intent while a session is active. It
     * reads the parameters up front, then asks for confirmation. The message is one of four,
     * chosen by whether the user is watching live now and whether the request is for live; for
     * example, in live with watchLive false it asks to leave live for a meeting. Cancelling leaves
     * everything unchanged.
     */
    public void enterMeetingFromSchema(Intent intent) {
        if (isActivityUnusable()) return;
        // 根据intent参数，设置CallMeetingParam
        CallMeetingParam meetingParam = new CallMeetingParam();
        meetingParam.setActionString(intent.getStringExtra("actionString"));
        // These extras arrive as strings, so anything but a case-insensitive "true", including a
        // missing extra, yields false.
        meetingParam.setAudioMute(Boolean.parseBoolean(intent.getStringExtra("autoAudioMute")));
        meetingParam.setVideoMute(Boolean.parseBoolean(intent.getStringExtra("autoVideoMute")));
        meetingParam.setConferenceNo(intent.getStringExtra("roomNumber"));
        meetingParam.setQuitWhenCallFinish(intent.getBooleanExtra("quitWhenCallFinish", false));
        meetingParam.setScheduledEventId(intent.getStringExtra("scheduleMeetingId"));
        meetingParam.setMeetingPwd(intent.getStringExtra("roomPwd"));
        // 判断当前是否在直播间
        boolean beforeInLive = callMeetingViewModel.watchLive();
        boolean watchLive = intent.getBooleanExtra("watchLive", false);
        String title = activity.getString(watchLive ?
                R.string.xy_str_watch_live_title : R.string.xy_dialog_alert_joinmeeting);
        String msg = activity.getString(beforeInLive
                ? (watchLive ? R.string.xy_str_leave_live_to_live : R.string.xy_str_leave_live_to_meeting)
                : (watchLive ? R.string.xy_str_leave_meeting_to_live : R.string.xy_dialog_alert_joinanothermeeting));
        String ok = activity.getString(watchLive ?
                R.string.xy_cmr_action_watch_text : R.string.xy_join);
        String cancel = activity.getString(R.string.xy_string_dialog_cancel);
        DoubleButtonDialog.showDialog(activity.getSupportFragmentManager(), title, msg, ok, cancel, new DoubleButtonDialog.OnDialogCallback() {
            @Override
            public void onPrimaryButtonClicked(Button button) {
                logger.info("leaveMeeting for enterMeetingFromSchema"
                        + " watch live: " + watchLive + ",beforeInLive: " + beforeInLive);
                // 如果当前已经在会议或直播，需要先处理退会或退出直播事件
                if (beforeInLive) {
                    // The current live view or meeting is ended first, before the new session is
                    // set up.
                    XYRTCEngineEx.getInstance().stopWatchLive();
                } else {
                    XYRTCEngineEx.getInstance().leaveMeeting();
                }
                // 重新设置参数，模拟入会或观看直播
                CallMeetingParam callMeetingParam = callMeetingViewModel.getCallMeetingParam();
                if (watchLive) {
                    callMeetingParam.setLiveId(intent.getStringExtra("liveId"));
                    callMeetingParam.setAudienceId(intent.getStringExtra("audienceId"));
                    // 重置会议号
                    callMeetingParam.setConferenceNo(intent.getStringExtra("confNum"));
                    callMeetingParam.setWatchLive(true); // 正在观看直播
                    callMeetingViewModel.setCallMeetingParam(callMeetingParam);
                    callMeetingViewModel.setWatchLiveFromInCall(true);
                    callMeetingViewModel.setWatchLive(true);
                    return;
                }
                // 入会业务处理
                Intent intent = new Intent(activity.getPackageName() + ".action.in.meeting.call");
                intent.putExtra("call_param", meetingParam);
                activity.sendBroadcast(intent);
            }

            @Override
            public void onSecondButtonClicked(Button button) {
            }
        }, "showJoinMeetingTip", activity.forbidScreenShot());
    }

    /**
     * Plays the shutter sound, then captures the enlarged video. If received content is on page
     * position 1 and the full-screen tile is that content, it shows the screenshot tip instead.
     * Otherwise the full-screen tile's frame is fetched, decoded, optionally watermarked, written
     * to the gallery and offered in the share dialog. With no full-screen tile or an empty source
     * id, nothing happens after the sound.
     */
    public void userCapture() {
        shootSound();
        if (!callMeetingViewModel.isRecvingVideoContent()
                || callMeetingViewModel.getPagePosition() != 1
                || callMeetingViewModel.getFullVideoInfo() == null
                || !callMeetingViewModel.getFullVideoInfo().isContent) {
            //截取全屏画面
            if (callMeetingViewModel.getFullVideoInfo() != null && !TextUtils.isEmpty(callMeetingViewModel.getFullVideoInfo().dataSourceID)) {
                byte[] rawData = XYRTCEngineEx.getInstance().getVideoPictureData(callMeetingViewModel.getFullVideoInfo().dataSourceID);
                // A null or empty frame shows only the failure toast. The saved toast appears
                // before the bitmap is decoded and written.
                if (null == rawData || rawData.length == 0) {
                    XYToast.showToast(activity.getApplication(), R.string.xy_capture_failed);
                } else {
                    XYToast.showToast(activity.getApplication(), R.string.xy_capture_saved);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(rawData, 0, rawData.length);
                    // The watermark switch is read on every capture from the engine callback's UI
                    // config, not from the meetingKitUiConfig field.
                    if (meetingEngine.getMeetingCallback().getMeetingKitUiConfig().enableMeetingCaptureWaterMark) {
                        Bitmap waterMarkBitmap = addWaterMark(bitmap);
                        String imagePathWithWaterMark = CommonUtils.writeBitmapToGallery(activity, waterMarkBitmap);
                        NemoCaptureShareDialog.newInstance(activity.getSupportFragmentManager(), imagePathWithWaterMark)
                                .setVisibleListener(() -> {

                                });
                    } else {
                        String imagePath = CommonUtils.writeBitmapToGallery(activity, bitmap);
                        NemoCaptureShareDialog.newInstance(activity.getSupportFragmentManager(), imagePath)
                                .setVisibleListener(() -> {
                                });
                    }
                }
            }
        } else {
            //共享时 截屏操作
            showScreenShotDialog(true);
        }
    }

    /**
     * Composites the watermark drawable onto the frame through toConformBitmap, then recycles both
     * inputs. The bitmap passed in must not be used after this returns.
     */
    private Bitmap addWaterMark(Bitmap bitmap) {
        Bitmap bitmapLogo = BitmapFactory.decodeResource(activity.getResources(), R.drawable.xy_water_mark_360);
        Bitmap bitmapWaterMark = CommonUtils.toConformBitmap(bitmap, bitmapLogo, false);
        bitmapLogo.recycle();
        bitmap.recycle();
        return bitmapWaterMark;
    }

    /**
     * Shows the screenshot tip and replaces any tip already shown. When isShareScrren is true, the
     * button calls userCapture again, which shows this tip again while the same sharing conditions
     * hold.
     */
    public void showScreenShotDialog(boolean isShareScrren) {
        if (screenShotDialog != null) {
            screenShotDialog.dismissAllowingStateLoss();
            screenShotDialog = null;
        }
        SingleButtonDialog.Builder builder = new SingleButtonDialog.Builder()
                .setTitle(activity.getString(R.string.xy_srt_screen_shot_tip))
                .setTopImageVisible(false)
                .setCloseVisible(false)
                .setContentVisible(true)
                .setContent(activity.getString(R.string.xy_srt_screen_shot_action))
                .setButtonText(activity.getString(R.string.xy_str_me_known))
                .setForbidScreenShot(activity.forbidScreenShot());
        screenShotDialog = builder.build();
        screenShotDialog.setCancelable(true);
        screenShotDialog.setCallback(new SingleButtonDialog.OnDialogCallback() {
            @Override
            public void onCloseClicked(ImageView view) {

            }

            @Override
            public void onButtonClicked(Button button) {
                if (isShareScrren) {
                    userCapture();
                }
            }
        });
        // Uses commitAllowingStateLoss, like the dismissals, so a call after the activity saved
        // its state does not throw, though the dialog may be lost on restore.
        activity.getSupportFragmentManager().beginTransaction().add(screenShotDialog, "screenShotDialog").commitAllowingStateLoss();
    }

    /**
     * Does nothing when no dialog is held, and clears the reference after dismissing.
     */
    public void dismissScreenShotDialog() {
        if (screenShotDialog != null) {
            screenShotDialog.dismissAllowingStateLoss();
            screenShotDialog = null;
        }
    }

    /**
     * Applies a meeting-control update. Mute handling runs first. The chairman URI, sync URL and
     * content flag are then stored before the floating video and the buttons are refreshed. Group
     * type 0 means the main venue and type 1 a sub-group; any other type only dismisses the
     * stop-record dialog and stores the group info.
     */
    public void onMeetingControlChanged(MeetingCtrlInfo info, FloatMicView floatMicView) {
        if (isActivityUnusable()) return;
        //处理会控音频
        setConfMgmtAudio(info, floatMicView);
        callMeetingViewModel.setChairmanUri(info.chairmanUri);
        activity.meetingLayoutModule.setChairmanUri(info.chairmanUri);
        if (!StringUtils.equals(info.syncCallUrl, callMeetingViewModel.getSyncCallUrl())) {
            callMeetingViewModel.setSyncCallUrl(info.syncCallUrl);
        }
        callMeetingViewModel.setContentDisable(info.disableContent);
        updateFloatVideoInfo();

        if (!TextUtils.isEmpty(info.chairmanUri) && info.chairmanUri.equals(callMeetingViewModel.getLocalCallUri())) {
            // For the chairman, the mic is muted only if it is open and the mute-mic preference is
            // on.
            if (!XYRTCEngineEx.getInstance().isMicMuted() && meetingPreference.enableMuteMic()) {
                operateAudioMute(true, "MuteByConfMgmt");
            }
            menuBarViewModel.setRequestSpeakingVisible(meetingKitUiConfig.enableApplySpeak);
        } else {
            menuBarViewModel.setRequestSpeakingVisible(false);
        }

        //远遥权限控制
        if (info.disableFecc) {
            menuBarViewModel.setFeccButtonVisible(false);
            menuBarViewModel.setMachineButtonVisible(false);
        } else {
            updateFeccBtn();
        }
        // This block runs after the earlier one and sets the final request-to-speak visibility for
        // this update: hidden for the chairman, and the configured enableApplySpeak value for
        // everyone else.
        if (!TextUtils.isEmpty(info.chairmanUri) && info.chairmanUri.equals(callMeetingViewModel.getLocalCallUri())) {
            menuBarViewModel.setRequestSpeakingVisible(false);
        } else {
            menuBarViewModel.setRequestSpeakingVisible(meetingKitUiConfig.enableApplySpeak);
        }
        setUpdateFeccdisable();
        //开启或关闭上传图片
        menuBarViewModel.setImageButtonEnabled(!info.disablePicture);
        //开启或关闭演示
        menuBarViewModel.setScreenButtonEnabled(!info.disableContent);
        //开启或关闭白板
        menuBarViewModel.setWhiteBoardButtonEnabled(!info.disableWhiteboard);
        //开启或关闭录制
        menuBarViewModel.setRecordButtonEnabled(!info.disableRecord && canRecordButtonEnable());
        //分组会议
        if (info.groupInfos != null && info.groupInfos.size() > 0) {
            MeetingCtrlInfo.GroupInfo groupInfo = info.groupInfos.get(0);
            if (groupInfo.groupType == 0) {
                //主会场
                if (callMeetingViewModel.isInGroupMeeting()) {
                    callMeetingViewModel.setMeetingHost(false);
                    callMeetingViewModel.setConfCtrlCoChairHost(null);
                    callMeetingViewModel.setChairHost(false);
                }
                callMeetingViewModel.setInGroupMeeting(false);
                callMeetingViewModel.setGroupLeader(false);
                // For the two conference numbers tested here, or when no conference number is
                // known, only the number is shown; otherwise the conference name is shown with it.
                if (callMeetingViewModel.getCallMeetingParam() != null &&
                        ("188188".equals(callMeetingViewModel.getCallMeetingParam().getConferenceNo())
                                || "288288".equals(callMeetingViewModel.getCallMeetingParam().getConferenceNo()))) {
                    menuBarViewModel.setMeetingNumber(getMeetingNumber());
                } else if (!TextUtils.isEmpty(callMeetingViewModel.getConferenceNo())) {
                    setConferenceName(getMeetingNumber(), callMeetingViewModel.getConferenceName());
                } else {
                    menuBarViewModel.setMeetingNumber(getMeetingNumber());
                }
                menuBarViewModel.setInGroupMeeting(false);
                menuBarViewModel.setIsGroupLeader(false);
                dissmisGroupLeaderDialog();
                dismissCloseGroupMeetingDialog();
                // Stored group info means the user was in a sub-group until now. The exit dialog
                // is shown, the chat page is closed, howl detection resumes, and forced mute is
                // applied again when control disables the mic.
                if (callMeetingViewModel.getGroupInfo() != null) {
                    showGroupInOutDialog(groupInfo);
                    activity.finishChatPage();
                    resumeHowlDetect(); //恢复啸叫检测
                    if (info.disableMic) {
                        restUpdateGroupForceMute(floatMicView);
                    }
                }
                menuBarViewModel.setSubtitleEnable(!callMeetingViewModel.isConfCtrlForbidSubtitle());
            } else if (groupInfo.groupType == 1) {
                //分会场
                if (!callMeetingViewModel.isInGroupMeeting()) {
                    callMeetingViewModel.setMeetingHost(false);
                    callMeetingViewModel.setConfCtrlCoChairHost(null);
                    callMeetingViewModel.setChairHost(false);
                }
                callMeetingViewModel.setInGroupMeeting(true);
                if (callMeetingViewModel.isGroupLeader() != groupInfo.groupLeader) {
                    callMeetingViewModel.setGroupLeader(groupInfo.groupLeader);

                    //进入分组后100ms内收到的leader变更视为进入分组时的回调，不是真正的leader变更
                    long now = System.currentTimeMillis();
                    if (now - enterGroupTime < 100) {
                        showGroupInOutDialog(groupInfo);
                    } else {
                        // 当前本身不在分组时, leader变更不提示
                        if (enterGroupTime != 0) {
                            //关闭分组进出提示
                            dissmisGroupInOutDialog();
                            //leader 与member对话框切换
                            showGroupLeaderDialog(groupInfo.groupLeader, groupInfo.groupName);
                        }
                    }
                }
                // The sub-group name replaces the meeting title, and no number is shown.
                setConferenceName("", groupInfo.groupName);
                menuBarViewModel.setInGroupMeeting(true);
                menuBarViewModel.setIsGroupLeader(groupInfo.groupLeader);
                // No stored group info marks the first update inside the group. The entry time is
                // recorded here, after the leader check above, so that check in this same update
                // still sees the previous value.
                if (callMeetingViewModel.getGroupInfo() == null) {
                    //记录进入分组的时间
                    activity.finishChatPage();
                    enterGroupTime = System.currentTimeMillis();
                    showGroupInOutDialog(groupInfo);
                    if (info.disableMic) {
                        restUpdateGroupForceMute(floatMicView);
                    }
                }
                resumeHowlDetect(); //恢复啸叫检测
                menuBarViewModel.setSubtitleEnable(false); //分组会议中禁用字幕
            }
            if (null != showStopRecordDialog) {
                showStopRecordDialog.dismiss();
            }
            // The main venue stores null, which lets later updates detect leaving a sub-group.
            // This must follow the branches above, because they read the previous value.
            callMeetingViewModel.setGroupInfo(groupInfo.groupType == 0 ? null : groupInfo);
        }
        // 会控重命名
        if (info.renameInfo != null) {
            // The temporary name from a control rename becomes the displayed user name.
            callMeetingViewModel.setDisplayUserName(info.renameInfo.tmpName);
        }
        // Any non-empty control operation reports an audio event.
        if (!TextUtils.isEmpty(info.operation)) {
            reportAudioEvent(true);
        }
    }

    /**
     * Routes the control audio operation. Mute and any operation other than unmute go straight to
     * updateConfCtrlMuteState. Unmute first needs audio permission: with it, the audio-start grant
     * is set once; without it, a dialog is shown and the mute state is not updated here.
     */
    public void setConfMgmtAudio(MeetingCtrlInfo info, FloatMicView floatMicView) {
        if (StringUtils.equals("mute", info.operation)) {
            updateConfCtrlMuteState(info, floatMicView);
        } else if (StringUtils.equals("unmute", info.operation)) {
            if (PermissionUtils.isAudioPermission(activity)) {
                if (!callMeetingViewModel.isAudioStartGranted()) {
                    callMeetingViewModel.audioStartGranted(true);
                }
                updateConfCtrlMuteState(info, floatMicView);
            } else {
                showUnMuteNoPermissionDialog(info, floatMicView);
            }
        } else {
            updateConfCtrlMuteState(info, floatMicView);
        }
    }

    /**
     * Sets whether far-end camera control is disabled. On pages after position 1 it is disabled
     * when no pid is locked, when control disables FECC, or in audio-only mode; for example, page
     * 2 with a locked pid, FECC allowed and video on leaves it enabled. On positions 0 and 1 the
     * lock is ignored.
     */
    public void setUpdateFeccdisable() {
        int p = callMeetingViewModel.getPagePosition();
        if (p > 1) {
            boolean unlockedPid = TextUtils.isEmpty(activity.meetingLayoutModule.getLockedPid());
            boolean ctrlDisable = (callMeetingViewModel.getMeetingCtrlInfo() != null && callMeetingViewModel.getMeetingCtrlInfo().disableFecc);
            boolean audioOnlyMode = callMeetingViewModel.isAudioOnlyMode();
            logger.info("setUpdateFeccdisable,unlockedPid: " + unlockedPid + ", ctrlDisable: " + ctrlDisable+ ", audioOnlyMode: " + audioOnlyMode);
            menuBarViewModel.setFeccDisable(unlockedPid || ctrlDisable || audioOnlyMode);
        } else {
            boolean needCtrlPageDisable = (callMeetingViewModel.getMeetingCtrlInfo() != null && callMeetingViewModel.getMeetingCtrlInfo().disableFecc) || callMeetingViewModel.isAudioOnlyMode();
            menuBarViewModel.setFeccDisable(needCtrlPageDisable);
        }
    }

    /*
     * Turns conference-control updates into microphone, raised-hand and floating-mic state, and shows
     * the modal dialogs of a call: audio permission, group entry and exit, group leader changes and
     * closing a group meeting. It also decides whether recording may start, and shows a floating
     * window when the meeting screen leaves the foreground. Lasting call state lives in the shared
     * view models, and chat and API calls go to the modules they belong to. This class keeps only the
     * dialog instances and one countdown timer. Each show method therefore dismisses or replaces its
     * previous dialog before adding a new fragment.
     */

    /**
     * Puts the menu bar into the raised-hand state and switches the floating mic to its hand
     * display, the same arguments used at 115.
     */
    private void restUpdateGroupForceMute(FloatMicView floatMicView) {
        menuBarViewModel.setHandUpState("meeting_hand_up");
        floatMicView.setFloatHandState(true, false, false);
    }

    public void updateConfCtrlMuteState(MeetingCtrlInfo info, FloatMicView floatMicView) {
        // Only these two operations touch audio. An empty or unknown operation leaves mute state
        // as it is and only reaches the hand logic below.
        if (StringUtils.equals("mute", info.operation)) {
            operateAudioMute(true, "MuteByConfMgmt");
            callMeetingViewModel.setEchoDetectAudioState(true);
            callMeetingViewModel.setMeetingCtrlAudioMute(true);
        } else if (StringUtils.equals("unmute", info.operation)) {
            // The conference-imposed mic disable is cleared on the floating mic before audio is
            // unmuted.
            floatMicView.resetConfMuteDisable();
            operateAudioMute(false, "MuteByConfMgmt");
            callMeetingViewModel.setEchoDetectAudioState(false);
            callMeetingViewModel.setMeetingCtrlAudioMute(false);
        }
        // disableMic means attendees must raise a hand to speak. Without it the hand state is
        // reset to "meeting_none" at 110.
        if (info.disableMic) {
            menuBarViewModel.setRequestSpeakingVisible(meetingKitUiConfig.enableApplySpeak);
            if (!TextUtils.isEmpty(info.operation)) {
                switch (info.operation) {
                    case "mute":
                        // A lowered hand stays lowered on a forced mute, and the method returns
                        // here before the float mic block and the disableMic store.
                        if (Objects.equals("meeting_hand_down", menuBarViewModel.getHandUpState())) {
                            return;
                        }
                        menuBarViewModel.setHandUpState("meeting_hand_up");
                        if (!callMeetingViewModel.isWaitingRoom()) {
                            XYToast.showToastLong(activity.getApplication(), activity.getString(R.string.xy_meeting_management_charimanmode_forcemute_tip));
                        }
                        break;
                    case "unmute":
                        // Without audio permission the accepted hand is not marked as speaking,
                        // and the state stays as it was.
                        if (PermissionUtils.isAudioPermission(activity)) {
                            menuBarViewModel.setHandUpState("meeting_hand_end_speech");
                            menuBarViewModel.setRequestSpeakingVisible(meetingKitUiConfig.enableApplySpeak);
                            // The accepted-hand toast is suppressed in "speech" conference mode
                            // and in content-only mode.
                            if (!isConferenceSpeechMode() && !callMeetingViewModel.isContentOnlyMode()) {
                                XYToast.showToast(activity.getApplication(), activity.getString(R.string.xy_meeting_management_charimanmode_handup_accepted));
                            }
                        }
                        break;
                    default:
                        // For any other operation, e.g. "meeting_hand_down" while muted, nothing
                        // changes and the method returns. If unmuted, the state becomes
                        // "meeting_hand_end_speech"; if muted with a hand not down, it becomes
                        // "meeting_hand_up".
                        if (StringUtils.equals("meeting_hand_down", menuBarViewModel.getHandUpState()) && menuBarViewModel.getMuteAudioState()) {
                            return;
                        }
                        menuBarViewModel.setHandUpState(!menuBarViewModel.getMuteAudioState() ? "meeting_hand_end_speech" : "meeting_hand_up");
                        break;
                }
            } else {
                // With no operation the state is recomputed from mute state, except for a lowered
                // hand while muted. Example: unmuted gives "meeting_hand_end_speech" even if the
                // hand was down.
                if (!StringUtils.equals("meeting_hand_down", menuBarViewModel.getHandUpState())
                        || !menuBarViewModel.getMuteAudioState()) {
                    menuBarViewModel.setHandUpState(!menuBarViewModel.getMuteAudioState() ? "meeting_hand_end_speech" : "meeting_hand_up");
                }
            }
        } else {
            menuBarViewModel.setHandUpState("meeting_none");
        }
        if (info.disableMic) {
            // Runs only on a change of the stored flag. A present operation or a muted mic selects
            // the hand display (true, false, false); otherwise (false, false, true) is used.
            if (callMeetingViewModel.meetingCtrlDisableMute() != info.disableMic) {
                if (!TextUtils.isEmpty(info.operation) || menuBarViewModel.getMuteAudioState()) {
                    floatMicView.setFloatHandState(true, false, false);
                } else {
                    floatMicView.setFloatHandState(false, false, true);
                }
            }
        } else {
            // When the mic is not disabled, the floating mic drops the conference disable and
            // mirrors the menu bar mute state.
            floatMicView.resetConfMuteDisable();
            floatMicView.setMuteState(menuBarViewModel.getMuteAudioState());
        }
        callMeetingViewModel.setMeetingCtrlDisableMute(info.disableMic);
    }

    /**
     * False when no control info has arrived yet, so a missing mode never counts as speech mode.
     */
    private boolean isConferenceSpeechMode() {
        MeetingCtrlInfo meetingCtrlInfo = callMeetingViewModel.getMeetingCtrlInfo();
        return meetingCtrlInfo != null && "speech".equals(meetingCtrlInfo.conferenceMode);
    }

    /**
     * Always builds a fresh non-cancelable dialog, because the dismiss call just before nulls the
     * field. Both buttons capture info and floatMicView. When permission is granted,
     * updateConfCtrlMuteState is replayed with the same info. Refusing or ignoring ends speech for
     * an accepted unmute under disableMic, and otherwise mutes the user.
     */
    private void showUnMuteNoPermissionDialog(MeetingCtrlInfo info, FloatMicView floatMicView) {
        dismissUnMuteNoPermissionDialog();
        if (unMuteNoPermissionDialog == null) {
            unMuteNoPermissionDialog = new DoubleButtonDialog.Builder()
                    .setTitleVisibility(false)
                    .setContent(activity.getString(R.string.xy_str_confcotrl_unmute_tip))
                    .setSecondButton(activity.getString(R.string.xy_str_ignore))
                    .setPrimaryButton(activity.getString(R.string.xy_str_go_to_open))
                    .setForbidScreenShot(activity.forbidScreenShot())
                    .build();
        }
        unMuteNoPermissionDialog.setCancelable(false);
        unMuteNoPermissionDialog.setOnDialogCallback(new DoubleButtonDialog.OnDialogCallback() {
            @Override
            public void onPrimaryButtonClicked(Button button) {
                // audioNotice stays true while the system permission request is pending and is
                // cleared at 161 after either result.
                callMeetingViewModel.setAudioNotice(true);
                callMeetingViewModel.audioStartGranted(false);
                PermissionUtils.requestAudio(activity, granted -> {
                    if (granted) {
                        callMeetingViewModel.audioStartGranted(true);
                        updateConfCtrlMuteState(info, floatMicView);
                    } else {
                        // An accepted unmute that cannot be honoured is handed back to the server
                        // as an end of speech with "SOFT", rather than a local mute.
                        if (info.disableMic && Objects.equals("unmute", info.operation)) {
                            confCtrlRepository.endSpeech(callMeetingViewModel.getMeetingId(),
                                    userInfo.userId, "SOFT", callMeetingViewModel.getConferenceNo(), callMeetingViewModel.getMpvc());
                        } else {
                            operateAudioMute(true, "MuteByUser");
                        }
                    }
                    callMeetingViewModel.setAudioNotice(false);
                }, activity.forbidScreenShot());
                // The dialog is dismissed as soon as the request is launched; the result is
                // handled later by the callback above.
                dismissUnMuteNoPermissionDialog();
            }

            @Override
            public void onSecondButtonClicked(Button button) {
                if (info.disableMic && Objects.equals("unmute", info.operation)) {
                    confCtrlRepository.endSpeech(callMeetingViewModel.getMeetingId(),
                            userInfo.userId, "SOFT", callMeetingViewModel.getConferenceNo(), callMeetingViewModel.getMpvc());
                } else {
                    operateAudioMute(true, "MuteByUser");
                }
                dismissUnMuteNoPermissionDialog();
            }
        });
        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state.
        if (!unMuteNoPermissionDialog.isVisible() && !unMuteNoPermissionDialog.isAdded()) {
            activity.getSupportFragmentManager().beginTransaction().add(unMuteNoPermissionDialog, "showUnMuteNoPermissionDialog").commitAllowingStateLoss();
        }
    }

    public void dismissUnMuteNoPermissionDialog() {
        if (unMuteNoPermissionDialog != null) {
            unMuteNoPermissionDialog.dismissAllowingStateLoss();
            unMuteNoPermissionDialog = null;
        }
    }

    /**
     * Closes the participants list and any previous group dialog and timer first. groupType 1
     * shows the enter-group message: a highlighted spanned text for a leader, or a five-second
     * countdown dialog for a member. groupType 0 shows the back-to-meeting message with the same
     * countdown. In drive mode a toast replaces the dialog.
     */
    private void showGroupInOutDialog(MeetingCtrlInfo.GroupInfo groupInfo) {
        callMeetingViewModel.setCloseParticipantsList(true);
        dissmisGroupInOutDialog();
        if (groupInfo.groupType == 1) {
            if (groupInfo.groupLeader) {
                // Only a leader entering a group has the chat member data cleared.
                chatModule.clearMemberData();
                // The leader label inside the tip text is coloured with the B1 theme colour.
                SpannableString string = StringUtils.matcherSearchTitle(XYColorManager.getInstance().getColorById(activity, COLOR_ST_KEYS.B1),
                        activity.getString(R.string.xy_str_group_tip, groupInfo.groupName),
                        activity.getString(R.string.xy_str_group_leader));
                if (callMeetingViewModel.isDriveMode()) {
                    XYToast.showToast(activity.getApplication(), string.toString());
                    return;
                }
                groupInOutDialog = new SingleButtonDialog.Builder().setTitle(activity.getString(R.string.xy_str_enter_group)).setContentSpanned(string)
                        .setButtonText(activity.getString(R.string.xy_str_me_known)).setForbidScreenShot(activity.forbidScreenShot())
                        .build();
            } else {
                if (callMeetingViewModel.isDriveMode()) {
                    XYToast.showToast(activity.getApplication(), activity.getString(R.string.xy_group_join_toast, groupInfo.groupName));
                    return;
                }
                buildGroupInOutDialog(activity.getString(R.string.xy_str_enter_group),
                        activity.getString(R.string.xy_group_join_toast, groupInfo.groupName), activity.getString(R.string.xy_str_know_time, "5s"));
                groupDialogDownTimer();
            }
        } else if (groupInfo.groupType == 0) {
            // An exit caused by an invite from the group is consumed silently once.
            if (inviteFromGroup) {
                inviteFromGroup = false;
                return;
            }
            if (callMeetingViewModel.isDriveMode()) {
                XYToast.showToast(activity.getApplication(), activity.getString(R.string.xy_str_group_leave_tip));
                return;
            }
            buildGroupInOutDialog(activity.getString(R.string.xy_dialog_back_meeting),
                    activity.getString(R.string.xy_str_group_leave_tip),
                    activity.getString(R.string.xy_str_know_time, "5s"));
            groupDialogDownTimer();
        }
        if (!groupInOutDialog.isVisible() && !groupInOutDialog.isAdded())
            activity.getSupportFragmentManager().beginTransaction().add(groupInOutDialog, "dialog_group_in_out").commitAllowingStateLoss();
    }

    private void buildGroupInOutDialog(String title, String content, String btText) {
        groupInOutDialog = new SingleButtonDialog.Builder().setTitle(title).setContent(content).setButtonText(btText)
                .setForbidScreenShot(activity.forbidScreenShot())
                .build();
    }

    // Counts the dialog button down each second and closes the dialog when time is up
    private void groupDialogDownTimer() {
        // Runs for 6000 ms with a tick every 1000 ms. Integer division drops the remainder, so
        // 4999 ms left reads "4s". When under one second remains the count is 0, and the dialog
        // closes instead of showing "0s".
        countDownTimer = new CountDownTimer(6 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long count = millisUntilFinished / 1000;
                if (count != 0) {
                    if (groupInOutDialog != null && groupInOutDialog.getPrimaryBtn() != null) {
                        groupInOutDialog.getPrimaryBtn().setText(activity.getString(R.string.xy_str_know_time, count + "s"));
                    }
                } else {
                    // Dismissing also cancels and clears this timer through
                    // dissmisGroupInOutDialog.
                    dissmisGroupInOutDialog();
                }
            }

            @Override
            public void onFinish() {
                dissmisGroupInOutDialog();
            }
        }.start();
    }

    /**
     * Both references are nulled, so later ticks see a null dialog and skip the text update.
     */
    private void dissmisGroupInOutDialog() {
        if (groupInOutDialog != null) {
            groupInOutDialog.dismissAllowingStateLoss();
            groupInOutDialog = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * A visible dialog is reused by replacing its text. Otherwise a new non-cancelable one is
     * built and added, and any hidden earlier instance is simply dropped.
     */
    private void showGroupLeaderDialog(boolean isGroupLeader, String groupName) {
        String content;
        if (isGroupLeader) {
            content = activity.getString(R.string.xy_group_be_admin_toast, groupName);
        } else {
            content = activity.getString(R.string.xy_group_cancel_admin_toast, groupName);
        }
        if (groupLeaderDialog != null && groupLeaderDialog.isVisible()) {
            groupLeaderDialog.getContentTv().setText(content);
        } else {
            groupLeaderDialog = new SingleButtonDialog.Builder().setTitleVisible(false).setContent(content)
                    .setButtonText(activity.getString(R.string.xy_str_me_known)).setForbidScreenShot(activity.forbidScreenShot())
                    .build();
            groupLeaderDialog.setCancelable(false);
            if (!groupLeaderDialog.isVisible() && !groupLeaderDialog.isAdded())
                activity.getSupportFragmentManager().beginTransaction().add(groupLeaderDialog, "groupleaderdialog").commitAllowingStateLoss();
        }
    }

    /**
     * Only a visible dialog is dismissed, and the reference is kept.
     */
    private void dissmisGroupLeaderDialog() {
        if (groupLeaderDialog != null && groupLeaderDialog.isVisible()) {
            groupLeaderDialog.dismiss();
        }
    }

    /**
     * Always creates a new dialog. Any fragment already under the same tag is removed and the
     * transaction executed first, so two fragments never share the tag. Errors while adding are
     * logged and swallowed. The screenshot flag and listener are set after the add transaction has
     * run.
     */
    public void showCloseGroupMeetingDialog() {
        if (closeGroupMeetingDialog != null) {
            closeGroupMeetingDialog = null;
        }
        closeGroupMeetingDialog = new CloseGroupMeetingDialog();
        try {
            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
            if (activity.getSupportFragmentManager().findFragmentByTag("closeGroupMeetingDialog") != null) {
                fragmentTransaction.remove(activity.getSupportFragmentManager().findFragmentByTag("closeGroupMeetingDialog")).commitAllowingStateLoss();
                activity.getSupportFragmentManager().executePendingTransactions();
            }
            activity.getSupportFragmentManager().beginTransaction().add(closeGroupMeetingDialog, "closeGroupMeetingDialog").commitAllowingStateLoss();
            activity.getSupportFragmentManager().executePendingTransactions();
        } catch (Exception ex) {
            ex.printStackTrace();
            logger.log(Level.WARNING, "CloseGroupMeetingDialogFragment has Error Msg : " + ex.getMessage());
        }
        closeGroupMeetingDialog.setForbidScreenShot(activity.forbidScreenShot());
        closeGroupMeetingDialog.setOnCloseMeetingListener(new CloseGroupMeetingDialog.OnCloseMeetingListener() {
            @Override
            public void backToMeeting() {
                // The API result is ignored; the lambda returns null.
                activity.mApiRepository.endDynamicGroupApi(callMeetingViewModel.getMeetingId(),
                        callMeetingViewModel.getConferenceNo(), callMeetingViewModel.getLocalCallUri(), aBoolean -> null);
            }

            @Override
            public void leaveGroupMeeting() {
                logger.info("leaveMeeting for showCloseGroupMeetingDialog-leaveGroupMeeting");
                // If this user is recording, recording is running and the conference reports
                // participants, a stop-record dialog is shown instead of leaving directly.
                if (callMeetingViewModel.userSelfRecording() && menuBarViewModel.isRecording() && callMeetingViewModel.getConferenceInfo() != null && callMeetingViewModel.getConferenceInfo().getParticipantCount() > 0) {
                    showStopRecordDialog();
                } else {
                    XYRTCEngineEx.getInstance().leaveMeeting();
                }
            }

            @Override
            public void cancelDialog() {

            }
        });
    }

    /**
     * Dismisses without clearing the reference.
     */
    private void dismissCloseGroupMeetingDialog() {
        if (closeGroupMeetingDialog != null) {
            closeGroupMeetingDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Whether the record button can be enabled for the current meeting and user.
     *
     * @return true if recording may be started
     */
    public boolean canRecordButtonEnable() {
        MeetingCtrlInfo meetingCtrlInfo = callMeetingViewModel.getMeetingCtrlInfo();
        CallMeetingParam callMeetingParam = callMeetingViewModel.getCallMeetingParam();
        logger.info("canRecordButtonEnable, vcNumber : " + callMeetingViewModel.getConferenceInfo()
                + ", someoneIsRecording : " + callMeetingViewModel.someoneIsRecording()
                + ", hasRecordingPermission : " + callMeetingViewModel.hasRecordingPermission()
                + ", anonymousCall : " + callMeetingParam.isAnonymousCall()
                + ", recordIsDisabled : " + (meetingCtrlInfo == null ? "false" : meetingCtrlInfo.disableRecord)
                + ",anonymousWay: " + callMeetingParam.getAnonymousWay());
        // Anonymous calls may record only when they came in through "SchemaSDK"; every other
        // anonymous way blocks recording.
        boolean temporaryUserLimit = callMeetingParam.isAnonymousCall() && !"SchemaSDK".equals(callMeetingParam.getAnonymousWay());
        // Every condition must hold: a conference number, nobody recording, recording permission,
        // no temporary-user limit, no disableRecord, recording enabled in the UI config and a
        // non-temp user. Missing control info counts as recording not disabled. For example, an
        // anonymous "SchemaSDK" caller with permission and all other conditions met gets true.
        return StringUtils.isNotEmpty(callMeetingViewModel.getConferenceNo()) && callMeetingViewModel.someoneIsRecording() == false
                && callMeetingViewModel.hasRecordingPermission() && !temporaryUserLimit
                && (meetingCtrlInfo == null || meetingCtrlInfo.disableRecord == false) && meetingKitUiConfig.enableRecord && userInfo.tempUser == false;
    }

    /**
     * Returns early when the activity is unusable, a transcription meeting is running, no call is
     * active or the window is already showing. The window is shown only while the app or the
     * meeting activity is in the background. Without overlay permission a toast is shown, and only
     * when isHome() holds.
     */
    public void showFloatWindow() {
        if (isActivityUnusable() || XYRTCEngineEx.getInstance().isInTranscriptionMeeting()) {
            return;
        }
        logger.info("showFloatWindow, isFloatCellShow : " + FloatWindowExManager.getInstance().isFloatWindowShowing());
        if (!XYRTCEngineEx.getInstance().isInCall() || FloatWindowExManager.getInstance().isFloatWindowShowing()) {
            return;
        }
        if (!DeviceUtis.isAppForeground(activity) || !DeviceUtis.isActivityForeground(activity, JalrovikMeetingActivity.class.getName())) {
            if (FloatingPermissionCompat.get().check(activity)) {
                checkIsNeedShowFloatWindow();
            } else if (isHome()) {
                XYToast.showToast(activity.getApplication(), activity.getString(R.string.xy_video_call_minimize), Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * Does nothing while the screen is being shared. Otherwise the window is first shown with the
     * hold, audio-only and mute states, then refreshed and given the formatted meeting duration.
     * Those updates run after the show call.
     */
    public void checkIsNeedShowFloatWindow() {
        logger.info("checkIsNeedShowFloatWindow: " + shareContentViewModel.isSharingScreen());
        if (!shareContentViewModel.isSharingScreen()) {
            FloatWindowExManager.getInstance().showFloatWindow(callMeetingViewModel.getOnHoldMode(), callMeetingViewModel.isAudioOnlyMode(), menuBarViewModel.getMuteAudioState(), updateFloatVideoInfo());
            updateFloatWindow();
            updateFloatCallTime(BaseUtils.formatDuration(menuBarViewModel.getMeetingDuration()));
        }
    }

    /*
     * Coordinates an ongoing meeting for the meeting activity: it reads the call and menu-bar view
     * models and pushes the results to the floating window, menu-bar buttons and dialogs, and it sends
     * user actions to conference control and the RTC engine. Most methods read callMeetingViewModel
     * and update menuBarViewModel, so the order in which they run decides what the buttons show.
     * onPhoneCallStart and onPhoneCallStop share three saved flags and must be called as a pair. Three
     * polling loops fetch data on the disk-IO executor, deliver it on the main thread and then repost
     * themselves on activity.meetingKitHandler about every two seconds until their stop method removes
     * the pending runnable.
     */

    /*FloatWindow*/
    public void updateFloatWindow() {
        if (FloatWindowExManager.getInstance().isFloatWindowShowing()) {
            if (callMeetingViewModel.isWaitingRoom()) {
                FloatWindowExManager.getInstance().showHoldHint(menuBarViewModel.getMuteAudioState());
                FloatWindowExManager.getInstance().showWaitingHoldText(callMeetingViewModel.getWaitingRoomInfo().reason);
            } else {
                FloatWindowExManager.getInstance().hideHoldHint(menuBarViewModel.getMuteAudioState());
                FloatWindowExManager.getInstance().showWaitingHoldText(null);
            }
        }
    }

    public VideoInfo updateFloatVideoInfo() {
        return updateFloatVideoInfo(false);
    }

    /**
     * Chooses the stream for the floating window in a fixed order: content if a content pid is set
     * or the caller says content exists, otherwise the chairman's stream, otherwise the active
     * speaker or the first entry. Any path that finds nothing, such as an empty list or a chairman
     * uri with no matching stream, falls back to the local video. The result is returned even when
     * the window is hidden.
     */
    public VideoInfo updateFloatVideoInfo(boolean hasCalculateContent) {
        VideoInfo videoInfo = null;
        List<VideoInfo> videoInfoList = callMeetingViewModel.getVideoInfos();
        if (videoInfoList != null && videoInfoList.size() > 0) {
            // hasCalculateContent forces the content search even when the layout module has no
            // content pid yet.
            if (!TextUtils.isEmpty(activity.meetingLayoutModule.getContentPid()) || hasCalculateContent) {
                for (VideoInfo info : videoInfoList) {
                    if (info.isContent) {
                        videoInfo = info;
                        break;
                    }
                }
            } else if (!TextUtils.isEmpty(callMeetingViewModel.getChairmanUri())) {//主画面 判断是主持人
                for (VideoInfo info : videoInfoList) {
                    if (callMeetingViewModel.getChairmanUri().equals(info.remoteUri)) {
                        videoInfo = info;
                        break;
                    }
                }
            } else {
                for (VideoInfo info : videoInfoList) {
                    if (info.isActiveSpeaker) {
                        videoInfo = info;
                        break;
                    }
                }
                // The list is known to be non-empty here, so with no active speaker the first
                // entry is used.
                if (videoInfo == null) {
                    if (videoInfoList.size() > 0) {
                        videoInfo = videoInfoList.get(0);
                    } else {
                        videoInfo = activity.meetingLayoutModule.getLocalVideoInfo();
                    }
                }
            }
        }
        if (videoInfo == null) {//没有数据默认显示自己
            videoInfo = activity.meetingLayoutModule.getLocalVideoInfo();
        }
        // The chosen info is pushed only to a visible window, but callers still get it back.
        if (FloatWindowExManager.getInstance().isFloatWindowShowing()) {
            FloatWindowExManager.getInstance().updateSDKLayoutInfo(videoInfo);
        }
        return videoInfo;
    }

    public void hideFloatWindow() {
        logger.info("hideFloatWindow, isFloatCellShow : " + FloatWindowExManager.getInstance().isFloatWindowShowing());
        if (FloatWindowExManager.getInstance().isFloatWindowShowing()) {
            FloatWindowExManager.getInstance().hideFloatWindow();
        }
    }


    /**
     * The floating window shows the call time only in audio-only or drive mode; in other modes the
     * time is dropped.
     */
    public void updateFloatCallTime(String time) {
        if (callMeetingViewModel.isAudioOnlyMode() || callMeetingViewModel.isDriveMode()) {
            FloatWindowExManager.getInstance().updateCallTime(time);
        }
    }

    /**
     * Acts only while the meeting disables the mic. With the mic muted it toggles the hand state:
     * when the stored state is "meeting_hand_down" it stores "meeting_hand_up" and sends handDown,
     * otherwise it stores "meeting_hand_down", sends handUp and toasts that the request was sent.
     * With the mic open it sends endSpeech instead.
     */
    public void userHandup() {
        if (callMeetingViewModel.getMeetingCtrlInfo().disableMic) {
            if (XYRTCEngineEx.getInstance().isMicMuted()) {
                if ("meeting_hand_down".equals(menuBarViewModel.getHandUpState())) {
                    menuBarViewModel.setHandUpState("meeting_hand_up");
                    confCtrlRepository.handDown(callMeetingViewModel.getMeetingId(), userInfo.userId, "SOFT",
                            callMeetingViewModel.getConferenceNo(), callMeetingViewModel.getMpvc());
                } else {
                    menuBarViewModel.setHandUpState("meeting_hand_down");
                    confCtrlRepository.handUp(callMeetingViewModel.getMeetingId(), userInfo.userId, "SOFT",
                            callMeetingViewModel.getConferenceNo(), callMeetingViewModel.getMpvc());
                    XYToast.showToast(activity.getApplication(), R.string.xy_call_speak_request_sent);
                }
            } else {
                confCtrlRepository.endSpeech(callMeetingViewModel.getMeetingId(), userInfo.userId, "SOFT",
                        callMeetingViewModel.getConferenceNo(), callMeetingViewModel.getMpvc());
            }
        }
    }

    public void requestSpeak(boolean has) {
        // Repeating the current request state returns at once, so a duplicate call neither toasts
        // nor sends another message.
        if (has == callMeetingViewModel.getIsHasRequestSpeak()) return;
        String tip = activity.getString(has ? R.string.xy_str_request_speak_tip : R.string.xy_str_cancel_speak_tip);
        XYToast.showToast(activity.getApplication(), tip);
        callMeetingViewModel.setIsHasRequestSpeak(has);
        // The recipient list is passed to sendInformation empty.
        ArrayList<String> remoteUriList = new ArrayList<>();
        Information information = new Information();
        information.type = has ? "requestSpeak" : "cancelSpeak";
        information.uri = callMeetingViewModel.getLocalCallUri();
        // The display name is sent Base64-encoded and the start time is in epoch milliseconds.
        information.name = Base64Utils.encode(callMeetingViewModel.getDisplayUserName());
        information.startTime = System.currentTimeMillis();
        XYRTCEngineEx.getInstance().sendInformation(remoteUriList, information);
    }

    public void changePipMode() {
        if (isActivityUnusable()) return;
        // Toggles picture-in-picture; the PiP button stays enabled in both directions and
        // pipOpening always mirrors the new state.
        if (activity.meetingLayoutModule.isShowingPip()) {
            activity.meetingLayoutModule.setShowingPip(false);
            menuBarViewModel.setPipButtonEnabled(true);
            menuBarViewModel.setPipOpening(false);
        } else {
            activity.meetingLayoutModule.setShowingPip(true);
            menuBarViewModel.setPipButtonEnabled(true);
            menuBarViewModel.setPipOpening(true);
        }
    }

    public void onPhoneCallStart(int state) {
        logger.info("onPhoneCallStart state: " + state);
        // Only the off-hook state mutes anything; ringing or idle states are just logged.
        if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
            if (!XYRTCEngineEx.getInstance().isMicMuted()) {
                // Video is turned off only when the mic was open, video was on and the call is not
                // audio-only. For example, with the mic already muted the camera is left as it is.
                if (!menuBarViewModel.getMuteVideoState() && !callMeetingViewModel.isAudioOnlyMode()) {
                    operateVideoMute(true);
                    saveVideoState = true;
                }
                operateAudioMute(true, "MuteByPhoneCall");
                savedMicState = true;
            }

            if (!XYRTCEngineEx.getInstance().isSpeakerMuted()) {
                XYRTCEngineEx.getInstance().setSpeakerMute(true);
                savedSpkState = true;
            }
            callMeetingViewModel.setSystemCalling(true);
        }
    }

    public void onPhoneCallStop() {
        logger.info("onPhoneCallStop");
        if (savedMicState) {
            operateAudioMute(false, "MuteByUser");
        }
        if (saveVideoState) {
            operateVideoMute(false);
        }
        if (savedSpkState) {
            XYRTCEngineEx.getInstance().setSpeakerMute(false);
        }
        // All flags are cleared after restoring so a second stop, or one without a start, changes
        // nothing.
        savedMicState = false;
        saveVideoState = false;
        savedSpkState = false;
        callMeetingViewModel.setSystemCalling(false);
    }

    public void changeCallMode(MeetingModeInfo meetingModechanged) {
        if (isActivityUnusable()) return;
        logger.info("changeCallMode: " + meetingModechanged);
        String errorCodeByLanguage = null;
        // An empty reason leaves errorCodeByLanguage null, so the dialog has no content and is
        // shown with a null tag.
        if (!TextUtils.isEmpty(meetingModechanged.reason)) {
            errorCodeByLanguage = meetingEngine.getMeetingCallback().getErrorCodeByLanguage(activity, meetingModechanged.reason);
        }

        // Mode 1 forces audio-only: the engine switches only if not already in it, the audio-only
        // button is disabled, and a non-cancelable one-button notice is shown. Mode 0 offers a way
        // back; other mode values are ignored.
        if (meetingModechanged.meetingMode == 1) {
            if (!callMeetingViewModel.isAudioOnlyMode()) {
                XYRTCEngineEx.getInstance().setMeetingMode(1);
            }

            menuBarViewModel.setAudioOnlyButtonEnabled(false);
            SingleButtonDialog singleButtonDialog = new SingleButtonDialog.Builder()
                    .setTitleVisible(false)
                    .setContent(errorCodeByLanguage)
                    .setButtonText(activity.getString(R.string.xy_str_me_known))
                    .setCloseVisible(false)
                    .setForbidScreenShot(activity.forbidScreenShot())
                    .build();
            singleButtonDialog.setCancelable(false);
            singleButtonDialog.show(activity.getSupportFragmentManager(), errorCodeByLanguage);
        } else if (meetingModechanged.meetingMode == 0) {
            SingleButtonDialog singleButtonDialog = new SingleButtonDialog.Builder()
                    .setTitleVisible(false)
                    .setContent(errorCodeByLanguage)
                    .setButtonText(activity.getString(R.string.xy_button_audio_stop_only_mute))
                    .setCloseVisible(true)
                    .setForbidScreenShot(activity.forbidScreenShot())
                    .build();
            singleButtonDialog.setCancelable(false);
            // The button re-enables the audio-only button and returns the engine to mode 0 only if
            // audio-only is still active; closing only re-enables the button and keeps audio-only.
            singleButtonDialog.setCallback(new SingleButtonDialog.OnDialogCallback() {
                @Override
                public void onButtonClicked(Button btn) {
                    menuBarViewModel.setAudioOnlyButtonEnabled(true);
                    if (callMeetingViewModel.isAudioOnlyMode()) {
                        XYRTCEngineEx.getInstance().setMeetingMode(0);
                    }
                }

                @Override
                public void onCloseClicked(ImageView close) {
                    menuBarViewModel.setAudioOnlyButtonEnabled(true);
                }
            });
            singleButtonDialog.show(activity.getSupportFragmentManager(), errorCodeByLanguage);
        }
    }

    public void changeChairHost(boolean isHost) {
        if (isActivityUnusable()) return;
        // The previous co-chair notice is dismissed first so only one is ever on screen;
        // dismissAllowingStateLoss lets this run even after the activity state was saved.
        if (coChairDialog != null) {
            coChairDialog.dismissAllowingStateLoss();
            coChairDialog = null;
        }
        SingleButtonDialog.Builder builder = new SingleButtonDialog.Builder();
        builder.setTitleVisible(false)
                .setButtonText(activity.getString(R.string.xy_str_me_known))
                .setTopImageVisible(false)
                .setCloseVisible(false)
                .setForbidScreenShot(activity.forbidScreenShot());
        builder.setContent(activity.getString(isHost ? R.string.xy_set_co_chair : R.string.xy_cancel_set_co_chair));
        coChairDialog = builder.build();
        coChairDialog.show(activity.getSupportFragmentManager(), "coChairDialog");
        // The callback is attached after show; its button only dismisses the dialog, and the close
        // icon is hidden anyway.
        coChairDialog.setCallback(new SingleButtonDialog.OnDialogCallback() {
            @Override
            public void onButtonClicked(Button btn) {
                coChairDialog.dismissAllowingStateLoss();
            }

            @Override
            public void onCloseClicked(ImageView close) {
            }
        });
    }

    /*chat module*/
    private void dissConnecChat() {
        // Unread counts are zeroed in both view models before the chat module and the engine are
        // disconnected, so the badge does not keep a stale count.
        callMeetingViewModel.setChatMsgCount(0);
        menuBarViewModel.setChatMessageCount(0);
        chatModule.dissConnecChat();
        XYRTCEngineEx.getInstance().disconnectChat();
    }

    public void connectChat() {
        // Chat is never connected in content-only mode.
        if (callMeetingViewModel.isContentOnlyMode()) return;
        logger.info("meetingConnected  connectChatByOnHold, connectStatus: " + chatModule.getChatConnectStatus() + ",permission:  " + chatModule.chatPermission());
        chatModule.connectChat();
    }

    public void onReceiveChatMessage(String content) {
        chatModule.onChatMessage(content);
    }


    /*network*/
    public void onNetworkIndicatorChanged(int indicator) {
        logger.info("handleNetworkIndicatorLevel networkIndicatorLevel:" + indicator);
        callMeetingViewModel.setLocalNetworkLevel(indicator);
        callMeetingViewModel.setMeetingNetworkLevel(indicator);
        menuBarViewModel.setNetworkIndicator(indicator);

        // Better indicator levels give shorter receipt delays: 1→2000 ms, 2→1500, 3→1000, 4→500.
        // Any other value leaves the previous delay in place.
        switch (indicator) {
            case 1:
                callMeetingViewModel.setReceiptDelayTime(2000L);
                break;
            case 2:
                callMeetingViewModel.setReceiptDelayTime(1500L);
                break;
            case 3:
                callMeetingViewModel.setReceiptDelayTime(1000L);
                break;
            case 4:
                callMeetingViewModel.setReceiptDelayTime(500L);
                break;
        }
    }

    public boolean isLowNetwork() {
        // With the mapping above, only indicator levels 1 and 2 count as low network: level 2
        // gives 1500 ≥ 1500, level 3 gives 1000.
        return callMeetingViewModel.getReceiptDelayTime() >= 1500L;
    }

    public void startRefreshMediaStatistics() {
        // The fetch runs off the main thread; the result is handed to the activity on the main
        // thread, which then schedules the next round.
        AppExecutors.getInstance().diskIO().execute(() -> {
            Map statistics = XYRTCEngineEx.getInstance().getStatistics();
            AppExecutors.getInstance().mainThread().execute(() -> {
                activity.onMediaStatisticsUpdate(statistics);
                if (activity.meetingKitHandler != null) {
                    // Removing before posting keeps at most one pending copy, so calling start
                    // again does not stack extra loops.
                    activity.meetingKitHandler.removeCallbacks(statisticRunnable);
                    activity.meetingKitHandler.postDelayed(statisticRunnable, 2001);
                }
            });
        });
    }

    /**
     * Removes only the pending runnable; a fetch already running can still post its result.
     */
    public void stopRefreshMediaStatistics() {
        if (activity.meetingKitHandler != null) {
            activity.meetingKitHandler.removeCallbacks(statisticRunnable);
        }
    }

    public void startRefreshRoster() {
        // Uses the same handler pattern as the media statistics loop, with its own runnable so
        // each loop can be stopped separately.
        AppExecutors.getInstance().diskIO().execute(() -> {
            Map roster = XYRTCEngineEx.getInstance().getStatistics();
            AppExecutors.getInstance().mainThread().execute(() -> {
                activity.onRosterUpdate(roster);
                if (activity.meetingKitHandler != null) {
                    activity.meetingKitHandler.removeCallbacks(refreshRosterRunnable);
                    activity.meetingKitHandler.postDelayed(refreshRosterRunnable, 2001);
                }
            });
        });
    }

    public void stopRefreshRoster() {
        if (activity.meetingKitHandler != null) {
            activity.meetingKitHandler.removeCallbacks(refreshRosterRunnable);
        }
    }

    public void mediaDatadump(String type) {
        // Dumping needs storage permission first; a denied request silently does nothing.
        PermissionUtils.requestStorage(activity,
                isGranted -> {
                    if (isGranted) dealDumpData(type);
                }, activity.forbidScreenShot());
    }

    private void dealDumpData(String type) {
        // "media_dump" saves an audio dump at once, while "audio_dump" only turns audio dumping
        // on; any other type is ignored.
        if ("media_dump".equals(type)) {
            XYRTCEngineEx.getInstance().saveAudioDump();
        } else if ("audio_dump".equals(type)) {
            XYRTCEngineEx.getInstance().setEnableAudioDump(true);
        }
    }

    /**
     * statistics 相关
     */
    public void startRefreshStatisticsInfo() {
        AppExecutors.getInstance().diskIO().execute(() -> {
            Statistics statistics = XYRTCEngineEx.getInstance().getStatisticsInfo();
            // A null result returns before anything is posted, which ends this loop until start is
            // called again.
            if (statistics == null) return;
            AppExecutors.getInstance().mainThread().execute(() -> {
                activity.onStatisticsUpdate(statistics);
                // The same snapshot goes to both the activity and the view model, so both always
                // hold the same round.
                callMeetingViewModel.setStatisticsInfo(statistics);
                if (activity.meetingKitHandler != null) {
                    activity.meetingKitHandler.removeCallbacks(refreshStatisticsInfoRunnable);
                    activity.meetingKitHandler.postDelayed(refreshStatisticsInfoRunnable, 2001);
                }
            });
        });
    }

    public void stopRefreshStatisticsInfo() {
        // Unlike the other stop methods, this one also allows a null activity.
        if (activity != null && activity.meetingKitHandler != null)
            activity.meetingKitHandler.removeCallbacks(refreshStatisticsInfoRunnable);
    }


    /**
     * With no full-screen video info or no meeting control info, the FECC button is hidden and the
     * screenshot button disabled; the other buttons keep their last state.
     */
    public void updateFeccBtn() {
        VideoInfo videoInfo = callMeetingViewModel.getFullVideoInfo();
        MeetingCtrlInfo meetingCtrInfo = callMeetingViewModel.getMeetingCtrlInfo();
        if (videoInfo != null && meetingCtrInfo != null) {
            menuBarViewModel.setFeccButtonVisible(canFeccButtonVisible());

            //远程控制按钮
            boolean isShowMachineControlBtn = !meetingCtrInfo.disableFecc && !shareContentViewModel.isSharingScreen() && !callMeetingViewModel.isAudioOnlyMode()
                    && videoInfo.remoteType != null && videoInfo.remoteType.equals("HARD") && !videoInfo.isVideoMute
                    && (isSupportHorizontalMarhine(videoInfo.feccOri) || isSupportVerticalMarhine(videoInfo.feccOri));
            // The machine-control button needs a hardware ("HARD") remote that is not video-muted,
            // no screen sharing, no audio-only mode, FECC not disabled by the meeting, and
            // horizontal or vertical machine support.
            menuBarViewModel.setMachineButtonVisible(isShowMachineControlBtn);

            boolean zoom = isSupportZoomInOut(videoInfo.feccOri);
            menuBarViewModel.setZoomInOutVisible(zoom);

            menuBarViewModel.setRecordButtonEnabled(canRecordButtonEnable());

            //FECC 方向按钮
            boolean showHorizonBth = !isShowMachineControlBtn && isSupportHorizontalFECC(videoInfo.feccOri);
            menuBarViewModel.setFeccHorizontalEnable(showHorizonBth);
            boolean showVertical = isSupportVerticalFECC(videoInfo.feccOri);
            menuBarViewModel.setFeccVerticalEnable(showVertical);
            menuBarViewModel.setShortCapButtonEnabled(canShortCapButtonEnabled());

            logger.info("mainCell audioMute --> " + videoInfo.isAudioMute);
            logger.info("is audio only      --> " + (callMeetingViewModel == null ? "null" : callMeetingViewModel.isAudioOnlyMode()));
            logger.info("hasVideoContent    --> " + callMeetingViewModel.isRecvingVideoContent());

        } else {
            menuBarViewModel.setFeccButtonVisible(false);
            menuBarViewModel.setShortCapButtonEnabled(false);
        }
    }


    /**
     * Every condition must hold, including FECC being open in the menu bar and no drive mode; a
     * missing video or control info yields false.
     */
    public boolean canFeccButtonVisible() {
        VideoInfo videoInfo = callMeetingViewModel.getFullVideoInfo();
        MeetingCtrlInfo meetingCtrInfo = callMeetingViewModel.getMeetingCtrlInfo();
        if (videoInfo == null || meetingCtrInfo == null) {
            logger.info("canFeccButtonVisible videoInfo || meetingCtrInfo null");
            return false;
        }

        return !shareContentViewModel.isSharingImages()
                && !meetingCtrInfo.disableFecc //是否被关闭控制
                && !shareContentViewModel.isSharingScreen() //是否在分享屏幕
                && !callMeetingViewModel.isAudioOnlyMode()
                && !videoInfo.isVideoMute //是否关闭视频
                && !menuBarViewModel.isDriveMode()
                && menuBarViewModel.feccIsOpen()
                && (isSupportHorizontalFECC(videoInfo.feccOri)
                || isSupportVerticalFECC(videoInfo.feccOri));//是否支持控制方向

    }

    /**
     * The screenshot button needs live, non-content video that screenshots are allowed for, shown
     * on the first pages (position ≤ 1) or belonging to the user locked on the big screen, matched
     * by remoteID against the locked pid.
     */
    public boolean canShortCapButtonEnabled() {
        VideoInfo videoInfo = callMeetingViewModel.getFullVideoInfo();
        if (videoInfo == null) {
            logger.info("canShortCapButtonEnabled videoInfo null");
            return false;
        }
        return !callMeetingViewModel.isAudioOnlyMode()
                && !videoInfo.isVideoMute
                && !activity.forbidScreenShot()
                && !videoInfo.isContent
                && (callMeetingViewModel.getPagePosition() <= 1//主画面
                || StringUtils.equals(videoInfo.remoteID, activity.meetingLayoutModule.getLockedPid()));//大屏锁用户
    }

    /**
     * Allowing rename again only dismisses the rename dialog here.
     */
    public void setEnableRename() {
        dismissRenameDialog();
    }

    /*
     * Drives the in-meeting dialogs and the replies to host requests: renaming yourself, agreeing to
     * unmute audio, viewing a shared whiteboard, handling a howl warning, and handling host requests
     * to mute or unmute video. Each dialog is kept in its own field, built on demand, added to the
     * activity's fragment manager with commitAllowingStateLoss, and set back to null when dismissed,
     * so the next show builds a fresh one. Requests from the host end with a report back through
     * activity.mApiRepository, carrying the request's requestId and a reason string when it is
     * refused. resetCallState undoes sharing, audio-only mode and chat state in a fixed order.
     */

    /**
     * Shows the rename dialog filled with the current display name, with a length of 2 to 40
     * characters and emoji filtering. The isAdded check keeps a second call from adding the same
     * fragment twice.
     */
    public void showReNameDialog() {
        if (reNameDialog == null) {
            reNameDialog = new InputDialog.Builder()
                    .setInputText(callMeetingViewModel.getDisplayUserName())
                    .setTitle(activity.getString(R.string.xy_str_rename))
                    .setInputType(InputType.TYPE_CLASS_TEXT)
                    .setSupportEmoji(meetingPreference.getDisplayNameSupportCharacters())
                    .setFilterEmoji(true)
                    .setMaxLength(40)
                    .setMinLength(2)
                    .setForbidScreenShot(activity.forbidScreenShot())
                    .build();
        }
        // The callback is set again on every show, so it always closes over the current field
        // values.
        reNameDialog.setCancelable(false);
        reNameDialog.setOnDialogCallback(new InputDialog.OnDialogCallback() {
            @Override
            public void onPrimaryButtonClicked(Button button, String inputText) {
                if (TextUtils.isEmpty(inputText)) {
                    XYToast.showToast(activity.getApplication(), R.string.xy_string_name_not_empty);
                    return;
                }

                // Sending the unchanged name is skipped and the dialog stays open. The compare
                // uses the untrimmed input.
                if (callMeetingViewModel.getDisplayUserName().equals(inputText)) {
                    return;
                }

                // The trimmed name is sent. The callback's return value is ignored, so it returns
                // null. Any non-ReNameResponse result is treated as a connection failure.
                activity.mApiRepository.changeDisplayNameInMeeting(callMeetingViewModel.getMeetingId(),
                        callMeetingViewModel.getLocalCallUri(), inputText.trim(), callMeetingViewModel.getConferenceNo(), callMeetingViewModel.getMpvc(), r -> {
                            if (r instanceof ReNameResponse) {
                                ReNameResponse reNameResponse = (ReNameResponse) r;
                                // Only code 200 updates the stored name. Code 4 shows the
                                // no-permission message, and any other code shows the generic
                                // failure.
                                if (200 == reNameResponse.getCode()) {
                                    callMeetingViewModel.setDisplayUserName(inputText.trim());
                                    XYToast.showToast(activity.getApplication(), R.string.xy_str_rename_success);
                                } else if (4 == reNameResponse.getCode()) {
                                    XYToast.showToast(activity.getApplication(), R.string.xy_str_rename_no_permission);
                                } else {
                                    XYToast.showToast(activity.getApplication(), R.string.xy_str_rename_fail);
                                }
                            } else {
                                XYToast.showToast(activity.getApplication(), R.string.xy_http_connect_failure_exception);
                            }
                            // Runs on every outcome, so after a server reply the dialog always
                            // closes, whatever the result.
                            dismissRenameDialog();
                            return null;
                        });
            }

            @Override
            public void onSecondButtonClicked(Button button) {
                dismissRenameDialog();
            }
        });

        if (!reNameDialog.isAdded()) {
            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .add(reNameDialog, "ChangeName")
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Safe to call when no rename dialog exists. The soft input mode is reset to ADJUST_RESIZE on
     * the meeting handler 20 ms later, not inline with the dismissal.
     */
    public void dismissRenameDialog() {
        if (reNameDialog != null) {
            reNameDialog.dismissAllowingStateLoss();
            reNameDialog = null;
            activity.meetingKitHandler.postDelayed(()->activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE), 20);
        }
    }

    /**
     * Calling dismissUnMuteQueryDialog first cancels any earlier dialog and countdown. That way
     * only one query and one timer are live, and a new dialog is always built.
     */
    private void showAgreeUnmuteDialog(UnMuteAudioQueryInfo value) {
        dismissUnMuteQueryDialog();
        if (unMuteQueryDialog == null) {
            unMuteQueryDialog = new DoubleButtonDialog.Builder()
                    .setTitleVisibility(false)
                    .setContent(activity.getString(R.string.xy_str_req_agree_unmute))
                    .setSecondButton(activity.getString(R.string.xy_str_keep_mute))
                    .setPrimaryButton(activity.getString(R.string.xy_str_cancle_mute))
                    .setForbidScreenShot(activity.forbidScreenShot())
                    .build();
        }
        unMuteQueryDialog.setCancelable(false);
        unMuteQueryDialog.setOnDialogCallback(new DoubleButtonDialog.OnDialogCallback() {
            @Override
            public void onPrimaryButtonClicked(Button button) {

                // With a null query the button only closes the dialog and nothing is reported.
                if (value != null) {
                    // With microphone permission, the agreement is sent at once and audio start is
                    // marked granted. Without it, the agreement is sent only if the runtime
                    // request is granted.
                    if (PermissionUtils.isAudioPermission(activity)) {
                        if (!callMeetingViewModel.isAudioStartGranted()) {
                            callMeetingViewModel.audioStartGranted(true);
                        }
                        activity.mApiRepository.agreeUnMute(callMeetingViewModel.getMeetingId(), value.uri, value.encryption, callMeetingViewModel.getConferenceNo(), callMeetingViewModel.getMpvc(), r -> null);
                    } else {
                        // The audio notice flag stays true for the length of the permission
                        // request and is cleared whatever the result.
                        callMeetingViewModel.setAudioNotice(true);
                        callMeetingViewModel.audioStartGranted(false);
                        PermissionUtils.requestAudio(activity, result -> {
                            if (result) {
                                activity.mApiRepository.agreeUnMute(callMeetingViewModel.getMeetingId(), value.uri, value.encryption, callMeetingViewModel.getConferenceNo(), callMeetingViewModel.getMpvc(), r -> null);
                                callMeetingViewModel.audioStartGranted(true);
                            }
                            callMeetingViewModel.setAudioNotice(false);
                        }, activity.forbidScreenShot());
                    }

                }
                // Runs right after the permission request is started, so the dialog closes without
                // waiting for the user's answer.
                dismissUnMuteQueryDialog();
            }

            @Override
            public void onSecondButtonClicked(Button button) {
                dismissUnMuteQueryDialog();
            }
        });

        if (!unMuteQueryDialog.isAdded()) {
            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .add(unMuteQueryDialog, "showAgreeUnmuteDialog")
                    .commitAllowingStateLoss();
        }

        // Started after the add, so the first tick can usually find the dialog's content view.
        // Ticks that come before it exists just return.
        unMuteQueeryDialogDownTimer();
    }

    /**
     * Counts 11 s in 1 s ticks and writes the remaining seconds into the keep-mute button.
     * Example: at 10,400 ms left the label uses "10s". At under 1,000 ms, seconds is 0 and the
     * dialog is dismissed, and onFinish then clears the field and the timer.
     */
    private void unMuteQueeryDialogDownTimer() {
        countDownTimer = new CountDownTimer(11000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (unMuteQueryDialog == null || unMuteQueryDialog.getContentTv() == null) {
                    return;
                }
                long seconds = millisUntilFinished / 1000;
                if (seconds != 0) {
                    SpannableString shareTime = StringUtils.matcherSearchTitle(activity.getResources().getColor(android.R.color.white), activity.getString(R.string.xy_str_keep_mute_time, (seconds + "s")), activity.getString(R.string.xy_str_count_downtimer, (seconds + "s")));
                    unMuteQueryDialog.getSecondBtn().setText(shareTime);
                } else {
                    unMuteQueryDialog.dismissAllowingStateLoss();
                }
            }

            @Override
            public void onFinish() {
                dismissUnMuteQueryDialog();
            }
        }.start();
    }

    /**
     * Clears both the dialog and its countdown, so a pending tick or onFinish never touches a
     * stale dialog.
     */
    public void dismissUnMuteQueryDialog() {
        if (unMuteQueryDialog != null) {
            unMuteQueryDialog.dismissAllowingStateLoss();
            unMuteQueryDialog = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Always builds a new alert, because dismissWhiteboardDialog nulls the field first.
     */
    public void showLookWhiteboardDialog() {
        dismissWhiteboardDialog();

        if (whiteboardDialog == null) {
            whiteboardDialog = new DoubleButtonDialog.Builder()
                    .setTitleVisibility(true)
                    .setTitle(activity.getString(R.string.xy_dialog_alert_title))
                    .setContent(activity.getString(R.string.xy_str_content_share_whiteboard))
                    .setSecondButton(activity.getString(R.string.xy_string_dialog_cancel))
                    .setPrimaryButton(activity.getString(R.string.xy_str_look_whiteboard))
                    .setForbidScreenShot(activity.forbidScreenShot())
                    .build();
        }
        whiteboardDialog.setCancelable(false);
        whiteboardDialog.setOnDialogCallback(new DoubleButtonDialog.OnDialogCallback() {
            @Override
            public void onPrimaryButtonClicked(Button button) {
                // The dialog closes first. Drive mode is turned off and the whiteboard opened only
                // if whiteboard sharing is still active when the user taps.
                dismissWhiteboardDialog();
                if (whiteboardViewModel.isShareWhiteBoard()) {
                    callMeetingViewModel.setDriveMode(false);
                    whiteboardViewModel.shareWhiteBoard(true);
                }
            }

            @Override
            public void onSecondButtonClicked(Button button) {
                dismissWhiteboardDialog();
            }
        });

        if (!whiteboardDialog.isAdded()) {
            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .add(whiteboardDialog, "showLookWhiteboardDialog")
                    .commitAllowingStateLoss();
        }
    }

    public void dismissWhiteboardDialog() {
        if (whiteboardDialog != null) {
            whiteboardDialog.dismissAllowingStateLoss();
            whiteboardDialog = null;
        }
    }
    /**
     * muteState is passed to operateAudioMute when the user enables voice. Nothing is shown when
     * isActivityUnusable reports true.
     */
    public void showHowlDialog(final boolean muteState) {
        if(isActivityUnusable())
            return ;
        dismissHowlDialog();

        if(howlDialog == null) {
            howlDialog = new DoubleButtonDialog.Builder()
                    .setTitle(activity.getString(R.string.xy_auto_echo_check_howl))
                    .setContent(activity.getString(R.string.xy_str_howl_describe))
                    .setSecondButton(activity.getString(R.string.xy_string_dialog_cancel))
                    .setPrimaryButton(activity.getString(R.string.xy_button_text_enable_voice))
                    .setForbidScreenShot(activity.forbidScreenShot())
                    .build();
        }
        howlDialog.setCancelable(false);
        howlDialog.setOnDialogCallback(new DoubleButtonDialog.OnDialogCallback() {
            @Override
            public void onPrimaryButtonClicked(Button button) {
                // The mute change is skipped when meeting control disables muting, but the speaker
                // is unmuted in either case.
                if(!callMeetingViewModel.meetingCtrlDisableMute()){
                    operateAudioMute(muteState, "MuteByUser");
                }
                XYRTCEngineEx.getInstance().setSpeakerMute(false);
                dismissHowlDialog();
            }

            @Override
            public void onSecondButtonClicked(Button button) {
                dismissHowlDialog();
            }
        });
        if (!howlDialog.isAdded()) {
            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .add(howlDialog, "showHowlDialog")
                    .commitAllowingStateLoss();
        }
    }

    public void dismissHowlDialog(){
        if (howlDialog != null) {
            howlDialog.dismissAllowingStateLoss();
            howlDialog = null;
        }
    }

    /**
     * Shared content is stopped in this order: whiteboard, image sharing, screen sharing. Each is
     * sent as a user action code only while that share is active. The whiteboard flag is also
     * cleared here.
     */
    public void resetCallState() {
        if (whiteboardViewModel.isShareWhiteBoard()) {
            actionListener.onUserAction(UserActionListener.USER_ACTION_STOP_WHITEBOARD, null);
            whiteboardViewModel.shareWhiteBoard(false);
        }

        if (shareContentViewModel.isSharingImages()) {
            actionListener.onUserAction(UserActionListener.USER_ACTION_STOP_CONTENT_IMAGE, null);
        }

        if (shareContentViewModel.isSharingScreen()) {
            actionListener.onUserAction(UserActionListener.USER_ACTION_STOP_SHARESCREEN, null);
        }

        activity.setMeetingResetState();
        // Leaving audio-only mode sets mode 0 on both the engine and the stored call parameters,
        // so the two agree on the next use.
        if (callMeetingViewModel.isAudioOnlyMode()) {
            XYRTCEngineEx.getInstance().setMeetingMode(0);
            callMeetingViewModel.getCallMeetingParam().setMeetingMode(0);
            callMeetingViewModel.setAudioOnlyMode(false);
        }
        menuBarViewModel.setVideoButtonEnabled(true);

        //断掉聊天后，恢复howtl状态
        dissConnecChat();
        resumeHowlDetect();

    }

    /**
     * Only a visible howl dialog is dismissed. A built but hidden one stays in the field.
     */
    public void resumeHowlDetect(){
        if(howlDialog != null && howlDialog.isVisible()){
            dismissHowlDialog();
        }
    }

    /**
     * Audio unmute queries are dropped silently while isGoChat is true, so no dialog or reply is
     * sent.
     */
    public void onMeetingMsgNotified(UnMuteAudioQueryInfo notification) {
        logger.info("onMeetingMsgNotified: " + notification);
        if (callMeetingViewModel.isGoChat() == true) {
            return;
        }
        showAgreeUnmuteDialog(notification);
    }

    /**
     * Acts only when local video is not already muted. It shows a notice, mutes the video, and
     * reports success with the query's requestId. Under forced video-on, the video button is
     * enabled again afterwards.
     */
    public void onMeetingVideoMuteQuery(MuteVideoQueryInfo queryInfo) {
        if(isActivityUnusable())
            return;
        logger.info("onMeetingVideoMuteQuery getMuteVideoState: " + menuBarViewModel.getMuteVideoState());
        if (!menuBarViewModel.getMuteVideoState()) {
            XYToast.showToast(activity.getApplication(), R.string.xy_str_conf_mute_video);
            operateVideoMute(true);
            if (callMeetingViewModel.isForceVideoOn()) {
                menuBarViewModel.setVideoButtonEnabled(true);
            }
            activity.mApiRepository.reportMuteVideoQuery(true, null, queryInfo.requestId);
        }
    }

    /**
     * Refusals are checked in order: audio-only mode, then drive mode, then bandwidth limit. Each
     * sends its own reason and returns. A forced query then opens the camera directly. Otherwise
     * an 11 s counter dialog asks the user. If local video is already unmuted, nothing is
     * reported.
     */
    public void onMeetingVideoUnMuteQuery(UnMuteVideoQueryInfo queryInfo) {
        if(isActivityUnusable())
            return;
        logger.info("onMeetingVideoUnMuteQuery getMuteVideoState: " + menuBarViewModel.getMuteVideoState());
        logger.info("isAudioOnlyMode: " + callMeetingViewModel.isAudioOnlyMode() + ", isDriveMode: " + callMeetingViewModel.isDriveMode());
        if (menuBarViewModel.getMuteVideoState()) {
            if (callMeetingViewModel.isAudioOnlyMode()) {
                activity.mApiRepository.reportUnMuteVideoQuery(false, "voice.mode", queryInfo.requestId);
                return;
            }
            if (callMeetingViewModel.isDriveMode()) {
                activity.mApiRepository.reportUnMuteVideoQuery(false, "driving.mode", queryInfo.requestId);
                return;
            }
            if (callMeetingViewModel.isBandwidthLimited()) {
                activity.mApiRepository.reportUnMuteVideoQuery(false, "device.bt.limit", queryInfo.requestId);
                return;
            }
            if (queryInfo.force) {
                logger.info("onMeetingVideoUnMuteQuery force open");
                executeConfUnMuteVideo(queryInfo);
                return;
            }
            // The requestId is stored as the dialog's extra data and the tag is fixed.
            // dismissUnMuteVideoQueryDialog relies on both to find the dialog and report for it.
            // Rejecting and timing out send the same reason.
            CounterDoubleButtonDialog.showDialog(activity.getSupportFragmentManager(), false, activity.getString(R.string.xy_str_conf_un_mute_video_title), activity.getString(R.string.xy_str_conf_un_mute_video_agree), activity.getString(R.string.xy_str_conf_un_mute_video_keep), new CounterDoubleButtonDialog.OnDialogCallback() {
                @Override
                public void onPrimaryButtonClicked(Button button) {
                    logger.info("onMeetingVideoUnMuteQuery agree");
                    executeConfUnMuteVideo(queryInfo);
                }

                @Override
                public void onSecondButtonClicked(Button button) {
                    logger.info("onMeetingVideoUnMuteQuery reject");
                    activity.mApiRepository.reportUnMuteVideoQuery(false, "reject.unmute.video", queryInfo.requestId);
                }

                @Override
                public void onCountDownTimeOut() {
                    logger.info("onMeetingVideoUnMuteQuery timeout");
                    activity.mApiRepository.reportUnMuteVideoQuery(false, "reject.unmute.video", queryInfo.requestId);
                }
            }, "VideoUnMuteQueryCounterDoubleButtonDialog", activity.forbidScreenShot(), 11000L, queryInfo.requestId);
        }
    }

    /**
     * Opening the camera is sent as user action 9 with both extras false. Success is reported only
     * after the action is sent. Without camera permission, the video notice flag wraps the
     * request, and a denial reports no.camera.permission.
     */
    private void executeConfUnMuteVideo(UnMuteVideoQueryInfo queryInfo) {
        if (PermissionUtils.isCameraPermission(activity)) {
            Bundle extras = new Bundle();
            extras.putBoolean("key_video_state", false);
            extras.putBoolean("key_need_preview_before_open_camera", false);
            actionListener.onUserAction(UserActionListener.USER_ACTION_MUTE_VIDEO, extras);
            activity.mApiRepository.reportUnMuteVideoQuery(true, null, queryInfo.requestId);
        } else {
            callMeetingViewModel.setVideoNotice(true);
            PermissionUtils.requestCamera(activity, result -> {
                callMeetingViewModel.setVideoNotice(false);
                if (result) {
                    Bundle extras = new Bundle();
                    extras.putBoolean("key_video_state", false);
                    extras.putBoolean("key_need_preview_before_open_camera", false);
                    actionListener.onUserAction(UserActionListener.USER_ACTION_MUTE_VIDEO, extras);
                    activity.mApiRepository.reportUnMuteVideoQuery(true, null, queryInfo.requestId);
                } else {
                    activity.mApiRepository.reportUnMuteVideoQuery(false, "no.camera.permission", queryInfo.requestId);
                }
            }, activity.forbidScreenShot());
        }
    }

    /**
     * Finds the counter dialog by its tag, not by a field. A refusal is reported only when both
     * the stored requestId and the given reason are non-empty, so passing an empty reason just
     * closes it.
     */
    public void dismissUnMuteVideoQueryDialog(String rejectReason) {
        if (activity != null) {
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("VideoUnMuteQueryCounterDoubleButtonDialog");
            if (fragment instanceof CounterDoubleButtonDialog && fragment.isAdded()) {
                CounterDoubleButtonDialog dialog = (CounterDoubleButtonDialog) fragment;
                dialog.dismissAllowingStateLoss();
                String requestId = dialog.getExtraData();
                if(!TextUtils.isEmpty(requestId) && !TextUtils.isEmpty(rejectReason)) {
                    activity.mApiRepository.reportUnMuteVideoQuery(false, rejectReason, requestId);
                }
            }
        }
    }

    /**
     * True when the top activity of the most recent running task belongs to a package that
     * resolves the home intent. It is false when no task is returned.
     */
    private boolean isHome() {
        ActivityManager mActivityManager = (ActivityManager) activity.getSystemService(android.content.Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> rti = mActivityManager.getRunningTasks(1);
        return rti.size() > 0 && getHomes().contains(rti.get(0).topActivity.getPackageName());
    }

    /**
     * Collects the package of every activity that answers ACTION_MAIN with CATEGORY_HOME as a
     * default match. The settings package is removed from the list, so it never counts as home.
     */
    private List<String> getHomes() {
        List<String> names = new ArrayList<>();
        PackageManager packageManager = activity.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo ri : resolveInfo) {
            names.add(ri.activityInfo.packageName);
        }
        names.remove("com.android.settings");
        return names;
    }

    public void setConfCtrlRepository(ConfCtrlRepository confCtrlRepository) {
        this.confCtrlRepository = confCtrlRepository;
    }

    /*
     * Coordinates in-meeting UI reactions for the meeting activity: it turns remote network reports
     * into one-time low-network toasts, switches live subtitles either locally or through the
     * activity's API repository, and shows or dismisses the share-content and recording notice
     * dialogs. Most methods read meeting state from callMeetingViewModel and write UI state to
     * menuBarViewModel, so both must be non-null before any of them runs. Subtitle changes on the
     * transcription API path take two steps: a server request first, then, inside its callback, the
     * engine config and view model are updated. onRelease resets the per-meeting state so nothing
     * carries over into the next meeting.
     */

    /**
     * Bails out before touching the activity when isActivityUnusable() is true, because every
     * later step dereferences activity or its layout module.
     */
    public void onReceiveRemoteNetwork(ReceiveRemoteNetwork remoteNetwork) {
        if (isActivityUnusable()) {
            return;
        }
        logger.info("onReceiveRemoteNetwork: " + remoteNetwork);
        // The report goes to the view model, the float window and the layout in turn, so all three
        // views share the same network state before any toast decision is made.
        callMeetingViewModel.setRemoteNetwork(remoteNetwork);
        FloatWindowExManager.getInstance().updateRemoteNetwork(remoteNetwork);
        activity.meetingLayoutModule.setRemoteNetwork(remoteNetwork);

        // Once isLowNetwork() is true, no per-person tip is raised, although the report has
        // already been stored above.
        if (isLowNetwork()) {
            return;
        }
        // When someone is sharing content, only the sharer's network is checked and the method
        // always returns here, so the one-to-one check below never runs during a share.
        VideoInfo videoInfo = getShareContent();
        if (videoInfo != null) {
            if (isNeedShowTips(remoteNetwork, videoInfo)) {
                XYToast.showToast(activity.getApplication(),
                    R.string.xy_remote_share_content_network_low);
            }
            return;
        }

        List<VideoInfo> videoInfoList = callMeetingViewModel.getVideoInfos();
        // Tips are only for one-to-one calls: an empty list or one with three or more tiles
        // returns with no toast.
        if (!CollectionUtils.isNotEmpty(videoInfoList) || videoInfoList.size() > 2) {
            return;
        }

        // Finds the local user's own tile by comparing remoteUri with userInfo.callUri.
        VideoInfo videoInfoSelf = CollectionUtils.find(videoInfoList, item -> Objects.equals(item.remoteUri, userInfo.callUri));
        VideoInfo videoInfoPerson = null;
        // With two tiles, the other person is picked only when the own tile sits at index 0; for
        // example, the list [self, B] yields B, while [B, self] leaves videoInfoPerson null and
        // shows no tip.
        if (videoInfoSelf != null && videoInfoList.size() == 2) {
            if (videoInfoList.get(0) == videoInfoSelf) {
                videoInfoPerson = videoInfoList.get(1);
            }
        } else if (videoInfoSelf == null && videoInfoList.size() == 1) {
            videoInfoPerson = videoInfoList.get(0);
        }

        if (videoInfoPerson != null && isNeedShowTips(remoteNetwork, videoInfoPerson)) {
            XYToast.showToastLong(activity.getApplication(),
                activity.getString(R.string.xy_remote_network_low));
        }

    }

    /**
     * Returns true at most once per call URI: the URI is recorded only on the true path, so a
     * party whose network is not reported or not low can still trigger a tip on a later report.
     */
    private boolean isNeedShowTips(ReceiveRemoteNetwork remoteNetwork, VideoInfo videoInfoPerson) {
        String callUri = videoInfoPerson.remoteUri;
        if (networkTipsCallUris.contains(callUri)) {
            return false;
        }
        ReceiveRemoteNetwork.Network network = remoteNetwork.findRemoteNetworkByCallUri(callUri);
        if (network == null) {
            return false;
        }
        if (!network.isLowLevel()) {
            return false;
        }
        // The URI is added before returning true, which is what keeps later reports for the same
        // party from toasting again.
        networkTipsCallUris.add(callUri);
        return true;
    }


    /**
     * Returns the first tile flagged isContent, or null when the list is null or holds no content
     * tile.
     */
    public VideoInfo getShareContent() {
        List<VideoInfo> videoInfoList = callMeetingViewModel.getVideoInfos();
        if (videoInfoList == null) {
            return null;
        }

        for (VideoInfo videoInfo : videoInfoList) {
            if (videoInfo.isContent) {
                return videoInfo;
            }
        }
        return null;
    }

    /**
     * The timer is nulled after cancel so that a repeated onRelease skips it; the activity
     * reference is kept, and only the listener is dropped.
     */
    public void onRelease() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        profileImageLruCache.evictAll();
        if (shootMP != null) {
            shootMP.release();
            shootMP = null;
        }
        networkTipsCallUris.clear();
        // Resets the persisted mute-video and audio-only flags so the next meeting starts with
        // video on.
        meetingPreference.muteVideo(false);
        meetingPreference.setOnlyAudio(false);
        actionListener = null;
    }

    // ==========================trans_code start================================
    public void actionSetSubtitleFunction() {
        // When disableTranscriptionEng is set, no dialog is shown: subtitles switch straight
        // between Chinese and NO_LANGUAGE, which acts as the "off" value throughout this class.
        if (meetingKitUiConfig.disableTranscriptionEng) {
            // On the transcription API path the open flag is flipped later, inside the server
            // callbacks of openSubtitle and closeSubtitle, and only after a success response.
            if (XYRTCEngineEx.getInstance().useTranscriptionApi()) {
                if (menuBarViewModel.isSubtitleOpen()) {
                    closeSubtitle("Chinese", "NO_LANGUAGE", false);
                } else {
                    openSubtitle("Chinese", "Chinese");
                }
            } else {
                // Without the transcription API the switch is purely local: turning off clears
                // only the view-model language, while turning on also pushes the language to the
                // engine config through setSubtitleLanguage.
                if (menuBarViewModel.isSubtitleOpen()) {
                    callMeetingViewModel.setSubtitleLanguage("NO_LANGUAGE");
                    menuBarViewModel.setSubtitleOpen(!menuBarViewModel.isSubtitleOpen());
                } else {
                    setSubtitleLanguage("Chinese", "Chinese");
                    menuBarViewModel.setSubtitleOpen(!menuBarViewModel.isSubtitleOpen());
                }
            }
        } else {
            showSetSubtitleDialog();
        }
    }

    /**
     * The dialog instance is reused across calls, but its callback is reassigned each time so that
     * it always routes to this repository.
     */
    public void showSetSubtitleDialog() {
        if (subtitleSetDialog == null) {
            subtitleSetDialog = new SubtitleSetDialog();
        }
        subtitleSetDialog.setCancelable(false);
        subtitleSetDialog.setForbidScreenShot(activity.forbidScreenShot());
        subtitleSetDialog.setCallback(new SubtitleSetDialog.Callback() {
            @Override
            public void onSureButtonClicked(String selfLanguage, String subTitleLanguageCode) {
                onSubtitleSureButtonClicked(selfLanguage, subTitleLanguageCode);
            }

            @Override
            public void onCancelButtonClicked() {
                dismissSetSubtitleDialog();
            }
        });

        // The isAdded check keeps a second tap from adding the same fragment twice;
        // commitAllowingStateLoss lets the add go through even after the activity state is saved.
        if (!subtitleSetDialog.isAdded()) {
            activity.getSupportFragmentManager().beginTransaction()
                    .add(subtitleSetDialog, "subtitleSetDialog").commitAllowingStateLoss();
        }
    }

    /**
     * rightLanguageCode must be non-null because equals is called on it. Traced cases: origin
     * "Chinese", right "NO_LANGUAGE" sends a close request; origin "English", right "Chinese" only
     * changes the language locally; origin "NO_LANGUAGE", right "Chinese" also only changes it
     * locally; origin "Chinese", right "Chinese", or an empty origin with right "Chinese", sends
     * an open request.
     */
    private void onSubtitleSureButtonClicked(String leftLanguage, String rightLanguageCode) {
        if (XYRTCEngineEx.getInstance().useTranscriptionApi()) {
            String originSubtitleLanguage = callMeetingViewModel.getSubtitleLanguage();
            if (!StringUtils.equals("NO_LANGUAGE", originSubtitleLanguage) && !TextUtils.isEmpty(originSubtitleLanguage) && rightLanguageCode.equals("NO_LANGUAGE")) {
                //关闭字幕
                closeSubtitle(leftLanguage, rightLanguageCode, false);
            } else if ((!StringUtils.equals(rightLanguageCode, originSubtitleLanguage) && !TextUtils.isEmpty(originSubtitleLanguage))
                    || rightLanguageCode.equals("NO_LANGUAGE")) {
                // With an empty or null origin, picking NO_LANGUAGE just closes the dialog and
                // leaves the engine config and view model unchanged.
                if (!TextUtils.isEmpty(originSubtitleLanguage)) {
                    setSubtitleLanguage(leftLanguage, rightLanguageCode);
                }
                dismissSetSubtitleDialog();
            } else {
                openSubtitle(leftLanguage, rightLanguageCode);
            }
        } else {
            setSubtitleLanguage(leftLanguage, rightLanguageCode);
            dismissSetSubtitleDialog();
        }

    }

    /**
     * The left language is sent to the engine as a JSON object with a single LanguageType key, and
     * the right code is then stored in the view model; the two can differ, as in ("Chinese",
     * "NO_LANGUAGE") used when closing.
     */
    private void setSubtitleLanguage(String leftLanguage, String rightLanguageCode) {
        HashMap map = new HashMap();
        map.put("LanguageType", leftLanguage);
        String dataStr = JsonUtil.toJson(map);
        XYRTCEngineEx.getInstance().setConfig(dataStr);
        callMeetingViewModel.setSubtitleLanguage(rightLanguageCode);
    }

    public void dismissSetSubtitleDialog() {
        if (subtitleSetDialog != null) {
            subtitleSetDialog.dismissAllowingStateLoss();
        }
    }

    private void openSubtitle(String leftLanguage, String rightLanguageCode) {
        // The callback receives an untyped Object; anything other than a SubtitleResponse is
        // ignored and leaves the dialog as it is.
        activity.mApiRepository
                .openSubtitle(callMeetingViewModel.getMeetingId(),
                        callMeetingViewModel.getConferenceNo(),
                        userInfo.callUri, leftLanguage,
                        new Function<Object, Void>() {
                            @Override
                            public Void apply(Object input) {
                                if (input instanceof SubtitleResponse) {
                                    SubtitleResponse response = (SubtitleResponse) input;
                                    // An error code of "0" counts as success; only then are the
                                    // engine config and view model changed.
                                    if ("0".equals(response.getErrorCode())) {
                                        setSubtitleLanguage(leftLanguage, rightLanguageCode);
                                        if (meetingKitUiConfig.disableTranscriptionEng) {
                                            // The open flag is toggled only in the no-dialog mode;
                                            // in dialog mode the language code in the view model
                                            // is the only record.
                                            menuBarViewModel.setSubtitleOpen(!menuBarViewModel.isSubtitleOpen());
                                        }
                                        dismissSetSubtitleDialog();
                                    } else {
                                        String message = activity.getString(R.string.xy_http_connect_failure_exception);
                                        // A positive response version means the server supplies
                                        // its own user message, which replaces the generic
                                        // connection-failure text.
                                        if (response.getVersion() > 0) {
                                            message = response.getUserMessage();
                                        }
                                        if (subtitleSetDialog != null) {
                                            // On failure the dialog's selection is reset to
                                            // NO_LANGUAGE before the dialog is dismissed, so
                                            // reopening it does not show a language that was never
                                            // applied.
                                            subtitleSetDialog.setSubtitleLanguage("NO_LANGUAGE");
                                        }
                                        dismissSetSubtitleDialog();
                                        XYToast.showToast(activity.getApplicationContext(), message);
                                    }
                                }
                                return null;
                            }
                        });
    }

    // 关闭字幕
    private void closeSubtitle(String leftLanguage, String rightLanguageCode,
            boolean isMmsNotifier) {
        activity.mApiRepository
                .closeSubtitle(callMeetingViewModel.getMeetingId(),
                        callMeetingViewModel.getConferenceNo(),
                        userInfo.callUri, new Function<Object, Void>() {
                            @Override
                            public Void apply(Object input) {
                                if (input instanceof SubtitleResponse) {
                                    SubtitleResponse response = (SubtitleResponse) input;
                                    if ("0".equals(response.getErrorCode())) {
                                        ConfCtrlSubtitleInfo confCtrlSubtitleInfo = callMeetingViewModel
                                                .getConfCtrlSubtitleChangeInfo();
                                        // isMmsNotifier picks the trigger: false means the local
                                        // user asked to close, so local state follows the request;
                                        // true only acts when the conference-control info reports
                                        // mmsSubtitle == 0, and it also shows a toast saying
                                        // subtitles were closed. Every call shown here passes
                                        // false.
                                        if (!isMmsNotifier) {
                                            setSubtitleLanguage(leftLanguage,
                                                    rightLanguageCode);
                                            if (meetingKitUiConfig.disableTranscriptionEng) {
                                                menuBarViewModel.setSubtitleOpen(!menuBarViewModel.isSubtitleOpen());
                                            } else {
                                                dismissSetSubtitleDialog();
                                            }
                                        } else if (confCtrlSubtitleInfo != null
                                                && confCtrlSubtitleInfo.mmsSubtitle == 0) {
                                            // Unlike the user path, this path clears only the
                                            // view-model language and sends nothing to the engine
                                            // config.
                                            callMeetingViewModel
                                                    .setSubtitleLanguage(
                                                            "NO_LANGUAGE");
                                            if (meetingKitUiConfig.disableTranscriptionEng) {
                                                menuBarViewModel.setSubtitleOpen(!menuBarViewModel.isSubtitleOpen());
                                            } else {
                                                dismissSetSubtitleDialog();
                                            }
                                            XYToast.showToast(
                                                    activity
                                                            .getApplicationContext(),
                                                    activity.getString(
                                                            R.string.xy_str_conf_subtitle_close));
                                        }
                                    } else {
                                        String message;
                                        String errCode = response.getErrorCode();
                                        // Two error codes get their own message, and all others
                                        // get the generic connection-failure text; a positive
                                        // response version then overrides whatever was chosen
                                        // here.
                                        switch (errCode) {
                                            case "668420024":
                                                message = response.getUserMessage();
                                                break;
                                            case "410024":
                                                message = activity.getString(
                                                        R.string.xy_string_not_exist_subtitle);
                                                break;
                                            default:
                                                message = activity.getString(
                                                        R.string.xy_http_connect_failure_exception);
                                                break;
                                        }
                                        if (response.getVersion() > 0) {
                                            message = response.getUserMessage();
                                        }
                                        if (subtitleSetDialog != null) {
                                            // On failure the dialog is reset to rightLanguageCode,
                                            // the value the caller asked for, before it is
                                            // dismissed.
                                            subtitleSetDialog.setSubtitleLanguage(
                                                    rightLanguageCode);
                                        }
                                        dismissSetSubtitleDialog();
                                        XYToast.showToast(
                                                activity.getApplicationContext(),
                                                message);
                                    }
                                }
                                return null;
                            }
                        });

    }




    private void setConferenceName(String conferenceNo, String confName) {
        // For the two conference numbers listed here, the menu bar shows the number itself instead
        // of the conference name.
        if ("188188".equals(conferenceNo) || "288288".equals(conferenceNo)) {
            menuBarViewModel.setMeetingNumber(conferenceNo);
        } else {
            // showMeetingName
            menuBarViewModel.setConferenceName(confName);
        }
    }

    /**
     * A null reason returns at once. An empty reason passes every check but resolves to empty
     * text, so no toast is shown.
     */
    private void callToastText(String reason) {
        logger.info("callToastText reason : " + reason);
        if (null == reason) {
            return;
        }

        // "STATE:200" is always silent. The listed SIG codes are silent only when
        // ignoreNetworkInterruptedMeeting is on; for example, "SIG:497" with the flag off falls
        // through to the localized lookup below.
        if (StringUtils.isNotEmpty(reason) && (reason.equals("STATE:200") || (meetingKitUiConfig.ignoreNetworkInterruptedMeeting
            && (reason.equals("SIG:496")
            || reason.equals("SIG:497")
            || reason.equals("SIG:498")
            || reason.equals("SIG:499")
            || reason.equals("SIG:716")
            || reason.equals("SIG:4444"))))) {
            return;
        }

        String connectFailText;
        // "SIG:491" has its own string resource and skips the callback lookup.
        if (StringUtils.isNotEmpty(reason) && reason.equals("SIG:491")) {
            XYToast.showToast(activity.getApplication(), R.string.xy_string_sig_491, 1);
            return;
        }

        if (StringUtils.isNotEmpty(reason)) {
            // Other reasons are turned into display text by the meeting callback; if it returns
            // empty text, nothing is shown.
            connectFailText = meetingEngine.getMeetingCallback().getErrorCodeByLanguage(activity, reason);
        } else {
            connectFailText = "";
        }
        if (StringUtils.isNotEmpty(connectFailText)) {
            XYToast.showToast(activity.getApplication(), connectFailText, 1);
        }
    }

    public boolean isSaveVideoState() {
        return saveVideoState;
    }

    /**
     * Removes every invite entry whose remoteUri matches ignoring case, so "A@x" also removes
     * "a@X"; entries with a null URI are always kept. The list is written back afterwards so
     * observers of the view model see the change.
     */
    public void removeOneCall(VideoInfo videoInfo) {
        ArrayList<VideoInfo> infos = callMeetingViewModel.getInviteVideoInfos();
        ListIterator<VideoInfo> infosListIterator = infos.listIterator();
        while (infosListIterator.hasNext()) {
            VideoInfo item = infosListIterator.next();
            if (item.remoteUri != null && item.remoteUri.equalsIgnoreCase(videoInfo.remoteUri)) {
                infosListIterator.remove();
            }
        }

        callMeetingViewModel.setInviteVideoInfos(infos);
        // Once the last invite is gone, the invitation preview is switched off.
        if (infos.isEmpty()) {
            callMeetingViewModel.setCallInvitationPreview(false);
        }
    }

    /**
     * 截图时的音效
     */
    private void shootSound() {
        // The sound plays only when the notification stream volume is nonzero, so a muted device
        // stays silent.
        AudioManager meng = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        if (meng != null && meng.getStreamVolume(AudioManager.STREAM_NOTIFICATION) != 0) {
            // The player is created once and reused; MediaPlayer.create can return null, hence the
            // second check before start.
            if (shootMP == null) {
                shootMP = MediaPlayer.create(activity, Uri.parse("/system/media/audio/ui/camera_click.ogg"));
            }
            if (shootMP != null) {
                shootMP.start();
            }
        }
    }
    // =========================== Sound Implementation Ends ===========================


    public void showShareContentCofirmDialog(XYCallback callback) {
        // Dismissing first always nulls the field, so a fresh dialog is built on every call and no
        // stale callback survives.
        dismissShareContentConfirmDialog();
        if (shareContentConfirmDialog == null) {
            shareContentConfirmDialog = new DoubleButtonDialog.Builder()
                .setTitleVisibility(true)
                .setTitle(activity.getString(R.string.xy_dialog_share_content_confirm))
                .setContent(activity.getString(R.string.xy_dialog_share_content_confirm_content))
                .setSecondButton(activity.getString(R.string.xy_string_dialog_cancel))
                .setPrimaryButton(activity.getString(R.string.xy_sure))
                .setForbidScreenShot(activity.forbidScreenShot())
                .build();
        }
        shareContentConfirmDialog.setCancelable(false);
        shareContentConfirmDialog.setOnDialogCallback(new DoubleButtonDialog.OnDialogCallback() {
            @Override
            public void onPrimaryButtonClicked(Button button) {
                // Only the primary button reports "ok" to the callback; cancelling dismisses
                // without calling it, so a caller waiting on the callback gets no result.
                callback.onResult("ok");
                dismissShareContentConfirmDialog();
            }

            @Override
            public void onSecondButtonClicked(Button button) {
                dismissShareContentConfirmDialog();
            }
        });
        if (!shareContentConfirmDialog.isAdded()) {
            activity.getSupportFragmentManager().beginTransaction()
                .add(shareContentConfirmDialog, "showShareContentCofirmDialog").commitAllowingStateLoss();
        }
    }

    public void dismissShareContentConfirmDialog() {
        if (shareContentConfirmDialog != null) {
            shareContentConfirmDialog.dismissAllowingStateLoss();
            shareContentConfirmDialog = null;
        }
    }

    public void showShareContentConflictDialog() {
        // Same rebuild-on-every-call pattern as the confirm dialog; this one takes its screenshot
        // setting from meetingPreference instead of the activity.
        dismissShareContentConflictDialog();
        if (shareContentConflictDialog == null) {
            SingleButtonDialog.Builder builder = new SingleButtonDialog.Builder();
            shareContentConflictDialog = builder
                .setTitle(activity.getString(R.string.xy_dialog_share_content_confirm))
                .setContent(activity.getString(R.string.xy_str_content_conflict))
                .setButtonText(activity.getString(R.string.xy_konw_got_it))
                .setForbidScreenShot(meetingPreference.isForbidScreenshotRecording())
                .setCloseVisible(false)
                .build();
        }

        // With no close icon and no cancel, the dialog can be left only through its button.
        shareContentConflictDialog.setCancelable(false);
        if (!shareContentConflictDialog.isAdded()) {
            activity.getSupportFragmentManager().beginTransaction()
                    .add(shareContentConflictDialog, "shareContentConflictDialog").commitAllowingStateLoss();
        }
    }

    public void dismissShareContentConflictDialog() {
        if (shareContentConflictDialog != null) {
            shareContentConflictDialog.dismissAllowingStateLoss();
            shareContentConflictDialog = null;
        }
    }


    /**
     * Mode 0 is audio plus video and mode 1 is audio only, where the text depends on whether the
     * user hosts the conference; any other mode shows empty title and content.
     */
    public void showRecordAudioVideoDialog(int mode) {
        dismissRecordAudioVideoDialog();
        String title = "";
        String content = "";
        // mode 0: audio and video recording, mode 1: audio only
        if (mode == 0) {
            title = activity.getString(R.string.xy_str_record_audio_video_title);
            content = activity.getString(R.string.xy_str_record_audio_video_content);
        } else if (mode == 1) {
            title = activity.getString(R.string.xy_str_record_audio_only_title);
            boolean isHost = callMeetingViewModel.isMyConferenceNo();
            content = activity.getString(isHost ? R.string.xy_str_record_audio_only_content_hoster
                    : R.string.xy_str_record_audio_only_content_atttendee);
        }
        SingleButtonDialog.Builder builder = new SingleButtonDialog.Builder();
        builder
                .setTitleVisible(true)
                .setButtonText(mode == 0 ?
                        activity.getString(R.string.xy_str_i_know_time, "3s") :
                        activity.getString(R.string.xy_file_dialog_i_know))
                .setTopImageVisible(false)
                .setCloseVisible(false)
                .setForbidScreenShot(activity.forbidScreenShot());
        builder.setTitle(title);
        builder.setContent(content);
        recordAudioVideoDialog = builder.build();
        recordAudioVideoDialog.setCancelable(false);
        // show() is called before the callback is set; the callback only dismisses, so both the
        // button and the close icon end the same way.
        recordAudioVideoDialog.show(activity.getSupportFragmentManager(), "recordAudioVideoDialog");
        recordAudioVideoDialog.setCallback(new SingleButtonDialog.OnDialogCallback() {
            @Override
            public void onButtonClicked(Button button) {
                dismissRecordAudioVideoDialog();
            }

            @Override
            public void onCloseClicked(ImageView imageView) {
                dismissRecordAudioVideoDialog();
            }
        });

        // The countdown runs only for mode 0.
        if (mode == 0) {
            recordAudioVideoDialogDownTimer();
        }
    }

    /*
     * Holds the call screen's meeting-side logic: it turns engine callbacks (audio energy, speaker
     * device, conference properties, subtitle control) into updates on the call and menu-bar view
     * models and the float window. It runs the runtime permission chain, where the Bluetooth-connect
     * check always ends in the read-phone-state check. It keeps an avatar cache whose entries are
     * cleared as participants leave the roster. Subtitle control state is split between two events,
     * conference properties and subtitle control info, that may arrive in either order. Every path
     * reaches the activity and view models through fields this class shares.
     */

    /**
     * Nulls both fields after releasing them, so it tolerates repeat calls, such as from onTick
     * and then onFinish.
     */
    public void dismissRecordAudioVideoDialog() {
        if (recordAudioVideoDialog != null) {
            recordAudioVideoDialog.dismissAllowingStateLoss();
            recordAudioVideoDialog = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void recordAudioVideoDialogDownTimer() {
        // Counts down four seconds with one-second ticks and rewrites the primary button label
        // with the seconds left.
        countDownTimer = new CountDownTimer(4000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates: 2999 ms left shows "2s", and any value under 1000
                // gives 0, which closes the dialog on that tick instead of waiting for onFinish.
                long second = millisUntilFinished / 1000;
                if (second != 0) {
                    if (recordAudioVideoDialog != null && recordAudioVideoDialog.getPrimaryBtn() != null)
                        recordAudioVideoDialog.getPrimaryBtn().setText(activity.getString(R.string.xy_str_i_know_time, second + "s"));
                } else {
                    dismissRecordAudioVideoDialog();
                }

            }

            @Override
            public void onFinish() {
                dismissRecordAudioVideoDialog();
            }
        };
        countDownTimer.start();
    }

    public void checkBlueToothConnectPermission() {
        boolean blueToothEnabled = XYRTCEngineEx.getInstance().isBlueToothEnabled();
        boolean requestedBTPermission = meetingPreference.isRequestedBTPermission();

        boolean needBTPermission = false;
        if (blueToothEnabled && !requestedBTPermission) {
            needBTPermission = true;
        }

        //蓝牙已连接或尚未请求过蓝牙权限时，申请蓝牙权限；否则直接检查电话状态权限
        boolean isBlueToothConnected = XYRTCEngineEx.getInstance().isBlueToothConnected();
        // The request path also ends in checkReadPhoneStatePermission, so the phone-state check
        // follows in both branches.
        if (PermissionUtils.isBlueToothConnectPermission(activity) || (!needBTPermission && !isBlueToothConnected)) {
            checkReadPhoneStatePermission();
            return;
        }
        //记录已经请求过蓝牙权限
        meetingPreference.setRequestedBTPermission(true);
        callMeetingViewModel.setBlueToothConnectNotice(true);
        PermissionUtils.requestBlueToothConnect(activity, (granted) -> {
            logger.info("grant bluetooth connect permission " + granted);
            if (granted) {
                XYRTCEngineEx.getInstance().onBlueToothPermissionGranted();
            }
            //关闭蓝牙权限提示
            callMeetingViewModel.setBlueToothConnectNotice(false);
            checkReadPhoneStatePermission();
        }, activity.forbidScreenShot());
    }

    public void checkReadPhoneStatePermission() {
        if (!PermissionUtils.isReadPhonePermission(activity)) {
            // The notice is raised only when requestReadPhoneState returns true; the callback
            // clears it whatever the result.
            if (PermissionUtils.requestReadPhoneState(activity, (granted) -> {
                logger.info("grant read phone state permission " + granted);
                if (granted) {
                    //初始化系统来电监听
                    activity.phoneStateManager.initSysCallListener(activity);
                    XYRTCEngineEx.getInstance().onReadPhoneStatePermissionGranted();
                }
                callMeetingViewModel.setReadPhoneNotice(false);
            }, activity.forbidScreenShot())) {
                callMeetingViewModel.setReadPhoneNotice(true);
            }
        }
    }



    /**
     * A key not in the cache returns null, and so do the three marker strings. An entry emptied by
     * updateVideoInfoBgAvatarByRoster is an empty string and comes back as such, not as null.
     */
    public String getRemoteAvatar(String uri) {
        if (profileImageLruCache == null) {
            return null;
        }
        String getAvatar = profileImageLruCache.get(uri);
        if ("get_profile_image_ing".equals(getAvatar) ||
                "get_profile_image_empty".equals(getAvatar) ||
                "get_profile_image_fail".equals(getAvatar)) {
            return null;
        }
        return getAvatar;
    }

    public void onParticipantAudioChanged(List<ParticipantAudioInfo> participantAudioInfoList) {
        callMeetingViewModel.setParticipantAudioChanged(participantAudioInfoList);
        //更新悬浮窗数据
        FloatWindowExManager.getInstance().updateParticipantAudioChanged(participantAudioInfoList);
    }

    public void onLocalMicEnergyChanged(int micEnergy) {
        // While the local audio is muted, energy updates are dropped, so the mic level in the menu
        // bar, the view model and the float window keeps its last value.
        if (!menuBarViewModel.getMuteAudioState()) {
            menuBarViewModel.setAudioMicState(micEnergy);
            callMeetingViewModel.setAudioMicEnergy(micEnergy);
            //更新悬浮窗数据
            FloatWindowExManager.getInstance().updateLocalMicEnergy(callMeetingViewModel.getLocalCallUri(), micEnergy);
        }
    }

    public boolean isMeetingHostOwner() {
        // Host status counts only outside point-to-point calls; a host in a P2P call gets false.
        return !callMeetingViewModel.isP2p() && callMeetingViewModel.isHoster();
    }

    public void onConfPropertyChanged(ConfPropertyInfo confPropertyInfo) {
        // A null info is ignored, and nothing here is reset.
        if (confPropertyInfo != null) {
            XYRTCEngineEx.getInstance().setAudioWatermarkEnabled(confPropertyInfo.audioWatermark);

            //强制开视频
            callMeetingViewModel.setForceVideoOn(confPropertyInfo.forceVideoOn);

            // Stored before the subtitle handling, so a later onConfCtrlSubtitleChangeInfo can
            // read manageSubtitle from it.
            callMeetingViewModel.setConfPropertyInfo(confPropertyInfo);

            //会议虚拟背景
            callMeetingViewModel.setMeetingSupportVirtualBg(!confPropertyInfo.disableVirtualBackground);

            // When manageSubtitle is false, subtitle state is left as it is.
            if (confPropertyInfo.manageSubtitle) {

                ConfCtrlSubtitleInfo confCtrlSubtitleInfo = callMeetingViewModel.getConfCtrlSubtitleChangeInfo();

                logger.info("confCtrlSubtitleInfo: " + confCtrlSubtitleInfo);
                //成员 - 将"字幕语言"、"字幕设置"功能隐藏
                if (confCtrlSubtitleInfo == null) {

                    menuBarViewModel.setSubtitleEnable(false);
                    //当前会议是否被主持人禁用字幕功能
                    callMeetingViewModel.setConfCtrlForbidSubtitle(true);
                } else {
                    updateConfCtrlSubtitleStatus(confCtrlSubtitleInfo);
                }
            }
        }
    }


    /**
     * Clears the cached avatar of each non-local URI that is no longer in the roster by storing an
     * empty string, then drops it from cacheAvatarUriList. Example: list [A, local, B] with roster
     * {B} clears A, leaving [local, B].
     */
    public void updateVideoInfoBgAvatarByRoster(List<BulkRosterInfo.MiniRosterInfo> miniRosterInfoList) {
        List<String> excludeList = new ArrayList();
        // A null or empty roster clears every cached avatar except the local one.
        if (miniRosterInfoList == null || miniRosterInfoList.size() == 0) {
            for (String avatarUri : cacheAvatarUriList) {
                if (!StringUtils.equals(avatarUri, callMeetingViewModel.getLocalCallUri())) {
                    profileImageLruCache.put(avatarUri, "");
                    excludeList.add(avatarUri);
                }
            }

            // Removed after the loop, because removing while iterating cacheAvatarUriList would
            // throw ConcurrentModificationException.
            if (excludeList.size() > 0) {
                cacheAvatarUriList.removeAll(excludeList);
            }

            return;
        }

        for (String avatarUri : cacheAvatarUriList) {
            if (!StringUtils.equals(avatarUri, callMeetingViewModel.getLocalCallUri())) {
                if (!isRosterInMeeting(avatarUri, miniRosterInfoList)) {
                    profileImageLruCache.put(avatarUri, "");
                    excludeList.add(avatarUri);
                }
            }
        }

        if (excludeList.size() > 0) {
            cacheAvatarUriList.removeAll(excludeList);
        }
    }

    /**
     * A linear match of the URI against each roster entry's device id.
     */
    private boolean isRosterInMeeting(String avatarUri, List<BulkRosterInfo.MiniRosterInfo> miniRosterInfoList) {
        for (BulkRosterInfo.MiniRosterInfo miniRosterInfo : miniRosterInfoList) {
            if (StringUtils.equals(avatarUri, miniRosterInfo.getDeviceId())) {
                return true;
            }
        }
        return false;
    }

    public void onSpeakerDeviceChanged(int connectType, String name) {
        logger.info("onSpeakerDeviceChanged: " + connectType + ",name:" + name);
        if (isActivityUnusable()) return;

        boolean checkVoicePrint = meetingPreference.openVoicePrint();
        String currentDeviceName = meetingPreference.getHeadSetDeviceName();

        //设备类型 2、3 为耳机类设备
        boolean isHeadSetDevice = connectType == 2 || connectType == 3;
        // Skips the event when both the connect type and the device name match the last handled
        // device, so a repeated callback does not re-query the engine.
        if (cacheHeadSet == connectType && StringUtils.equals(name, meetingPreference.getHeadSetDeviceName())) {
            logger.info("onSpeakerDeviceChanged: same device, ignore");
            return;
        }

        // The return code drives the rest: "0" means pure call mode, which turns off sound
        // recording, and "2" marks a device that supports voice print.
        String setAudioPseDeviceInfoRet = XYRTCEngineEx.getInstance().setAudioPseDeviceInfo(name);
        logger.info("setAudioPseDeviceInfo ret:" + setAudioPseDeviceInfoRet);

        boolean isPureCallMode = "0".equals(setAudioPseDeviceInfoRet);
        meetingPreference.saveEnableRecordSound(!isPureCallMode);

        boolean voicePrintAvailableDevice = "2".equals(setAudioPseDeviceInfoRet);
        // currentDeviceName was read before saveHeadSetDeviceName below, so this compares against
        // the previous device.
        if(!isPureCallMode && !StringUtils.equals(currentDeviceName, name)){
            //表示不是纯通话模式和当前切换设备名不同时弹提示。防止类似蓝牙耳机断开重连，触发非通话模式下设备改变时多次弹提示
            XYToast.showToast(activity.getApplicationContext(), activity.getString(R.string.xy_str_change_headset));
        }
        meetingPreference.saveHasRecordSound(voicePrintAvailableDevice);
        meetingPreference.saveHeadSetDeviceName(name);
        String audioPseModelReady = XYRTCEngineEx.getInstance().isAudioPseModelReady();
        logger.info("onSpeakerDeviceChanged isAudioPseModelReady: " + audioPseModelReady);
        boolean isAudioPseModelReady = "1".equals(audioPseModelReady);
        boolean isLowPer = callMeetingViewModel.isLowPerformance();
        logger.info("onSpeakerDeviceChanged lowPerformance: " + isLowPer);
        // All six conditions must hold. Example: connectType 2, return code "2", model ready "1",
        // preference on and no low performance opens voice print; with return code "1" recording
        // is enabled but voice print stays off.
        callMeetingViewModel.setVoicePrintOpen(checkVoicePrint
                && isHeadSetDevice
                && isAudioPseModelReady
                && !isPureCallMode
                && voicePrintAvailableDevice
                && !isLowPer);
        // Updated last, so an event that returns early above never becomes the dedupe key.
        cacheHeadSet = connectType;
    }

    /**
     * The status string is only logged. Voice print opens from the preference and the
     * low-performance flag alone, without the device checks of onSpeakerDeviceChanged.
     */
    public void onAudioPseEmbeddingReady(String status) {
        logger.info("onAudioPseEmbeddingReady: " + status);
        meetingPreference.saveHasRecordSound(true);
        boolean checkVoicePrint = meetingPreference.openVoicePrint();
        boolean isLowPer = callMeetingViewModel.isLowPerformance();
        logger.info("onAudioPseEmbeddingReady lowPerformance: " + isLowPer);
        callMeetingViewModel.setVoicePrintOpen(checkVoicePrint && !isLowPer);
    }

    public void onConfCtrlSubtitleChangeInfo(ConfCtrlSubtitleInfo confCtrlSubtitleInfo) {
        if (confCtrlSubtitleInfo == null) {
            logger.info("onConfCtrlSubtitleChangeInfo: info is null");
            return;
        }
        // Always stored, even when it is not applied now, so onConfPropertyChanged can apply it if
        // manageSubtitle turns on later.
        callMeetingViewModel.setConfCtrlSubtitleChangeInfo(confCtrlSubtitleInfo);
        ConfPropertyInfo confPropertyInfo = callMeetingViewModel.getConfPropertyInfo();
        if (confPropertyInfo == null || !confPropertyInfo.manageSubtitle) {
            return;
        }
        updateConfCtrlSubtitleStatus(confCtrlSubtitleInfo);
    }

    private void updateConfCtrlSubtitleStatus(ConfCtrlSubtitleInfo confCtrlSubtitleInfo) {
        // mmsSubtitle 1 enables subtitles for participants and 0 disables them; any other value
        // changes nothing.
        int rs = confCtrlSubtitleInfo.mmsSubtitle;
        switch (rs) {
            case 1: {
                //参会者可用
                if (!TextUtils.isEmpty(recordSubtitleLanguage) && !recordSubtitleLanguage.equals("NO_LANGUAGE")) {
                    callMeetingViewModel.setSubtitleLanguage(recordSubtitleLanguage);
                }
                //当前会议是否被主持人禁用字幕功能
                callMeetingViewModel.setConfCtrlForbidSubtitle(false);
                menuBarViewModel.setSubtitleEnable(true);
                hasCtrlForbidSubtitleInMeeting = false;
            }
            break;
            case 0: {
                //参会者禁用
                recordSubtitleLanguage = callMeetingViewModel.getSubtitleLanguage();
                logger.info("updateConfCtrlSubtitleStatus recordSubtitleLanguage: " + recordSubtitleLanguage
                        + ",hasCtrlForbidSubtitleInMeeting: " + hasCtrlForbidSubtitleInMeeting
                        + ",isWaitingRoom: " + callMeetingViewModel.isWaitingRoom()
                        + ",ctrlSubtitleInWaittingRoom: " + ctrlSubtitleInWaittingRoom
                );
                if (!TextUtils.isEmpty(recordSubtitleLanguage) && !recordSubtitleLanguage.equals("NO_LANGUAGE")) {
                    // In the waiting room, unless the host already disabled subtitles during the
                    // meeting, this only sets a flag and shows no toast. Elsewhere the toast
                    // appears, but only if a language was active.
                    if (callMeetingViewModel.isWaitingRoom() && !hasCtrlForbidSubtitleInMeeting) {
                        ctrlSubtitleInWaittingRoom = true;
                    } else {
                        hasCtrlForbidSubtitleInMeeting = true;
                        XYToast.showToast(activity.getApplicationContext(), activity.getString(R.string.xy_str_conf_subtitle_close));
                    }
                }
                //当前会议是否被主持人禁用字幕功能
                callMeetingViewModel.setConfCtrlForbidSubtitle(true);
                menuBarViewModel.setSubtitleEnable(false);
                dismissSetSubtitleDialog();
            }
            break;
        }
    }

    /**
     * Also true when the activity reference is null, so callers can bail out before using it.
     */
    public boolean isActivityUnusable() {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public void onAudioPseStatusChange(boolean lowPerformance) {
        // A false value is ignored. Nothing in this class clears lowPerformance, so once it is
        // set, onSpeakerDeviceChanged and onAudioPseEmbeddingReady keep voice print off.
        if (lowPerformance) {
            XYToast.showToast(activity.getApplicationContext(), R.string.xy_str_lowPerformance_audio_pse);
            callMeetingViewModel.setLowPerformance(true);
            //关闭声音辨识
            activity.menuModuleModule.setVoiceprintState(activity, false);
            callMeetingViewModel.setVoicePrintOpen(false);
        }
    }


    private boolean isSupportHorizontalMarhine(int cameraCtrlCapability) {
        //10 0000,水平摇摆命令是否可用 0：不可用，1：可用
        return (cameraCtrlCapability & (1 << 5)) != 0;
    }

    private boolean isSupportVerticalMarhine(int cameraCtrlCapability) {
        //10 0000,垂直摇摆命令是否可用 0：不可用，1：可用
        return (cameraCtrlCapability & (1 << 5)) != 0;
    }

    /**
     * Tests bit 4 (value 16); for example, a capability of 0x30 returns true and 0x20 returns
     * false.
     */
    private boolean isSupportZoomInOut(int cameraCtrlCapability) {
        //1 0000,缩放命令是否可用 0：不可用，1：可用
        return (cameraCtrlCapability & (1 << 4)) != 0;
    }


    /**
     * Tests bit 1 (value 2); a capability of 3 returns true.
     */
    public boolean isSupportHorizontalFECC(int cameraCtrlCapability) {
        //10,水平fecc命令是否可用 0：不可用，1：可用
        return (cameraCtrlCapability & (1 << 1)) != 0;
    }

    /**
     * Tests bit 2 (value 4); a capability of 6 returns true and 3 returns false.
     */
    public boolean isSupportVerticalFECC(int cameraCtrlCapability) {
        //100,垂直fecc命令是否可用 0：不可用，1：可用
        return (cameraCtrlCapability & (1 << 2)) != 0;
    }

}
