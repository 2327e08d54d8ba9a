/*
 * Holds the state of one call or meeting screen as many independent LiveData holders, one per
 * concern: media and mute flags, conference identity, roles, recording, layout, previews, notices
 * and network quality. Writers push values through the setters. Readers either poll the plain
 * getters, which turn an unset holder into a fixed default such as false, 0, 1 or 1500, or observe
 * the LiveData accessors to react to each write. A few checks, such as isSuperChairMode, isHoster,
 * isMyConferenceNo and audioModeContent, combine several holders, so their answers change whenever
 * any of their inputs is written. Every write goes through LiveData.setValue, so writes must
 * happen on the main thread, and the last value is replayed to observers that subscribe later.
 */
package com.jalrovik.base.xyapp.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.jalrovik.base.xyapp.data.CallMeetingParam;
import com.jalrovik.base.xyapp.data.ExtraUserInfo;
import com.jalrovik.base.xyapp.data.XYUserInfo;

import io.jalrovik.rtc.model.http.ScheduledMeetingsInfo;
import io.jalrovik.rtc.model.meeting.ConfCtrlSubtitleInfo;
import io.jalrovik.rtc.model.meeting.ConfPropertyInfo;
import io.jalrovik.rtc.model.meeting.ConnectState;
import io.jalrovik.rtc.model.meeting.DanMuKuInfo;
import io.jalrovik.rtc.model.meeting.InvitationInfo;
import io.jalrovik.rtc.model.meeting.LiveVideoLayoutInfo;
import io.jalrovik.rtc.model.meeting.MeetingCtrlInfo;
import io.jalrovik.rtc.model.meeting.MeetingStateInfo;
import io.jalrovik.rtc.model.meeting.ParticipantAudioInfo;
import io.jalrovik.rtc.model.meeting.ReceiveRemoteNetwork;
import io.jalrovik.rtc.model.meeting.RecordInfo;
import io.jalrovik.rtc.model.meeting.SortLayoutInfo;
import io.jalrovik.rtc.model.meeting.Speaker;
import io.jalrovik.rtc.model.meeting.Statistics;
import io.jalrovik.rtc.model.meeting.TokenInfo;
import io.jalrovik.rtc.model.meeting.VideoInfo;
import io.jalrovik.rtc.model.meeting.WaitingRoomProps;
import io.jalrovik.rtc.model.newlayout.ConferenceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * As a ViewModel the instance is kept across configuration changes, so values written here survive
 * activity recreation while its owner scope lives. Apart from refreshHostInvite, every piece of
 * state is a MutableLiveData. setValue notifies active observers on every call, even when the
 * value is unchanged; only setAnnotationEnable, setAnnotationConnected, setForbidListen and
 * setInoutReminderVisible skip repeated values.
 */
public class CallMeetingViewModel extends ViewModel {
    /**
     * Backstage flag; isBackstage reports false until setBackstage has been called.
     */
    private final MutableLiveData<Boolean> isBackstage = new MutableLiveData<>();
    /**
     * Count read through getDisplayableEpCount, which returns 0 while nothing has been stored.
     */
    private final MutableLiveData<Integer> displayableEpCount = new MutableLiveData<>();

    /**
     * Whether video content is being received; also one of the two inputs of audioModeContent,
     * which is true only while audio-only mode is on as well.
     */
    private MutableLiveData<Boolean> recvingVideoContent = new MutableLiveData<>();
    /**
     * Observable flag; isOnlyIPCDevice reports false until a value is set.
     */
    private MutableLiveData<Boolean> onlyIPCDevice = new MutableLiveData<>();
    /**
     * Mute flags for local video and audio; both getters read an unset holder as false.
     */
    private MutableLiveData<Boolean> userMuteVideo = new MutableLiveData<>();
    private MutableLiveData<Boolean> userMuteAudio = new MutableLiveData<>();
    /**
     * Parameter object of the current call; getCallMeetingParam returns null until
     * setCallMeetingParam runs, so callers must check before use.
     */
    private MutableLiveData<CallMeetingParam> callMeetingParam = new MutableLiveData<>();
    /**
     * Local endpoint URI. isSuperChairMode compares it with the chairman URL of the conference
     * info, and setLocalNetworkLevel copies it into the local network entry when that entry is
     * first built.
     */
    private MutableLiveData<String> localCallUri = new MutableLiveData<>();
    /**
     * Conference info whose chairman URL is read by isSuperChairMode; a null value here makes that
     * comparison use null instead.
     */
    private MutableLiveData<ConferenceInfo> confInfo = new MutableLiveData<>();

    /**
     * Unlike most flags in this class, an unset value here is reported as true by
     * isPeopleFirstEnterRoom.
     */
    private MutableLiveData<Boolean> isPeopleFirstEnterRoom = new MutableLiveData<>();
    private MutableLiveData<Boolean> isChairmanEnter = new MutableLiveData<>();
    private MutableLiveData<String> hostMeetingUrl = new MutableLiveData<>();

    /**
     * Never exposed directly; isMyConferenceNo reads it and also returns true whenever
     * confPropOwner is set.
     */
    private MutableLiveData<Boolean> isMyConference = new MutableLiveData<>();

    private MutableLiveData<String> conferenceNo = new MutableLiveData<>();
    private MutableLiveData<String> conferenceName = new MutableLiveData<>();
    private MutableLiveData<String> mpvc = new MutableLiveData<>();

    private MutableLiveData<String> meetingId = new MutableLiveData<>();
    private MutableLiveData<String> remoteUri = new MutableLiveData<>();
    private MutableLiveData<String> displayNum = new MutableLiveData<>();
    private MutableLiveData<VideoInfo> fullVideoInfo = new MutableLiveData<>();
    private MutableLiveData<String> chairmanUri = new MutableLiveData<>();

    /**
     * Meeting control info; isSuperChairMode reads its conferenceMode field and treats a null
     * holder as having no mode.
     */
    private MutableLiveData<MeetingCtrlInfo> meetingCtrlInfo = new MutableLiveData<>();
    /**
     * Stores the disabled state itself, as written by setAnnotationConfMgmt(disabled), so true
     * here means annotation is turned off.
     */
    private MutableLiveData<Boolean> annotionConfMgmtDisable = new MutableLiveData<>();
    /**
     * Written through setAnnotationEnable, which skips a write equal to the current non-null value
     * so its observers only see changes.
     */
    private MutableLiveData<Boolean> enableAnnotion = new MutableLiveData<>();
    /**
     * Written through setAnnotationConnected, which treats an unset holder as false when deciding
     * whether to skip a write.
     */
    private MutableLiveData<Boolean> annotationConnected = new MutableLiveData<>();
    private MutableLiveData<Boolean> confSortLayout = new MutableLiveData<>();

    /**
     * Watermark state, content and range; their getters fall back to 0, an empty string and 0
     * respectively when nothing has been stored.
     */
    private MutableLiveData<Integer> watermark = new MutableLiveData<>();
    private MutableLiveData<String> waterMarkContent = new MutableLiveData<>();
    private final MutableLiveData<Integer> watermarkRange = new MutableLiveData<>();

    /**
     * Holds whatever list reference was passed in; getVideoInfos returns null when unset, unlike
     * the invite lists that substitute an empty list.
     */
    private MutableLiveData<List<VideoInfo>> videoInfoList = new MutableLiveData<>();
    private MutableLiveData<Boolean> onHoldMode = new MutableLiveData<>();
    private MutableLiveData<InvitationInfo> invitationInfo = new MutableLiveData<>();
    private MutableLiveData<Boolean> isRequestSpeak = new MutableLiveData<>();
    private MutableLiveData<DanMuKuInfo> damuCommand = new MutableLiveData<>();
    private MutableLiveData<Boolean> meetingLocked = new MutableLiveData<>();
    private MutableLiveData<Boolean> recordingPermission = new MutableLiveData<>();
    private MutableLiveData<Boolean> someoneRecording = new MutableLiveData<>();
    private MutableLiveData<String> recordingState = new MutableLiveData<>();
    private MutableLiveData<Boolean> recordEnable = new MutableLiveData<>();
    private MutableLiveData<String> recordingUri = new MutableLiveData<>();
    private MutableLiveData<Boolean> userSelfRecording = new MutableLiveData<>();
    private MutableLiveData<Boolean> audioOnlyMode = new MutableLiveData<>();
    private MutableLiveData<Boolean> speakerMode = new MutableLiveData<>();
    private MutableLiveData<Boolean> goChat = new MutableLiveData<>();
    /**
     * Chat message count; chatMsgCount returns 0 when unset, and getChatMessageCount hands out the
     * holder for observing.
     */
    private MutableLiveData<Integer> chatMessageCount = new MutableLiveData<>();
    /**
     * Written only through setLiveVideoCout and read only by observers of liveVideoCountLiveData;
     * no synchronous getter exists.
     */
    private MutableLiveData<Integer> liveVideoCount = new MutableLiveData<>();
    private MutableLiveData<Integer> layoutCount = new MutableLiveData<>();
    private MutableLiveData<Boolean> meetingCtrlDisableMute = new MutableLiveData<>();
    private MutableLiveData<Boolean> contentDisable = new MutableLiveData<>();
    private MutableLiveData<Boolean> meetingConnect = new MutableLiveData<>();
    /**
     * Page position; getPagePosition defaults to 1, not 0, when unset.
     */
    private MutableLiveData<Integer> pagePosition = new MutableLiveData<>();
    /**
     * Delay read by getReceiptDelayTime, which substitutes 1500 when nothing has been stored.
     */
    private final MutableLiveData<Long> receiptDelayTime = new MutableLiveData<>();
    /**
     * Starts as true, so observers attached before any connectivity report see a connected state
     * rather than no value.
     */
    private final MutableLiveData<Boolean> networkConnect = new MutableLiveData<>(true);
    private MutableLiveData<Integer> meetingNetworkLevel = new MutableLiveData<>();
    /**
     * Holds a ReceiveRemoteNetwork whose single entry describes the local endpoint;
     * setLocalNetworkLevel creates it on first use and updates it in place afterwards.
     */
    private final MutableLiveData<ReceiveRemoteNetwork> localNetworkLevelLiveData = new MutableLiveData<>();

    /**
     * Preview flags for the call pages; each has a setter and an is-getter that reads unset as
     * false, and all but visibleCallHostPage also have a LiveData accessor.
     */
    private MutableLiveData<Boolean> videoPreview = new MutableLiveData<>();
    private final MutableLiveData<Boolean> virtualAndBeautyEffectPreview = new MutableLiveData<>();
    private final MutableLiveData<Boolean> darkSceneEffectPreview = new MutableLiveData<>();
    private final MutableLiveData<Boolean> callSettingPreview = new MutableLiveData<>();
    private final MutableLiveData<Boolean> callHostPreview = new MutableLiveData<>();
    private final MutableLiveData<Boolean> visibleCallHostPage = new MutableLiveData<>();
    private final MutableLiveData<Boolean> callRequestSpeakPreview = new MutableLiveData<>();
    private final MutableLiveData<Boolean> callInvitationPreview = new MutableLiveData<>();
    private final MutableLiveData<Boolean> callAnswerPreview = new MutableLiveData<>();
    private final MutableLiveData<Boolean> videoPreviewDialog = new MutableLiveData<>();

    /**
     * Group meeting state; isInGroupMeeting, isGroupLeader and isGroupChange report false until
     * set, and getGroupInfo returns null until set.
     */
    private MutableLiveData<Boolean> inGroupMeeting = new MutableLiveData<>();
    private MutableLiveData<Boolean> groupLeader = new MutableLiveData<>();
    private MutableLiveData<MeetingCtrlInfo.GroupInfo> groupInfo = new MutableLiveData<>();
    private MutableLiveData<Boolean> groupChange = new MutableLiveData<>();
    private MutableLiveData<Boolean> waitingRoom = new MutableLiveData<>();
    private MutableLiveData<WaitingRoomProps> waiteRoomInfo = new MutableLiveData<>();
    /**
     * Hold counts of the meeting and of the group, both read as 0 when unset; holdCount is written
     * by setOnHoldCount, not a setter named after it.
     */
    private MutableLiveData<Integer> holdCount = new MutableLiveData<>();
    private MutableLiveData<Integer> groupHoldCount = new MutableLiveData<>();
    /**
     * meetingHost, chairHost and groupLeader are three of the five role checks that isHoster
     * combines.
     */
    private MutableLiveData<Boolean> meetingHost = new MutableLiveData<>();
    /**
     * Written through setForbidListen, which compares against isForbidListen and skips unchanged
     * values.
     */
    private MutableLiveData<Boolean> forbidListen = new MutableLiveData<>();
    private MutableLiveData<Boolean> chairmanMode = new MutableLiveData<>();
    private MutableLiveData<Boolean> chairHost = new MutableLiveData<>();
    /**
     * Kept as a nullable Boolean end to end, so getConfCtrlCoChairHost can return null for never
     * reported, unlike the other role flags.
     */
    private final MutableLiveData<Boolean> coChairHost = new MutableLiveData<>();

    /**
     * addOtherVideoInfos() returns a fresh empty list when this holds null, and changes made to
     * that fresh list are never stored here.
     */
    private MutableLiveData<ArrayList<VideoInfo>> addOtherVideoInfos = new MutableLiveData<>(); //历史记录列表添加入会
    /**
     * cancleInviteVideoInfo returns null while this is unset.
     */
    private MutableLiveData<VideoInfo> cancelVideoInfos = new MutableLiveData<>(); //历史记录 列表邀请成员入会时
    /**
     * getInviteVideoInfos also substitutes a new empty list when unset; the substitute is never
     * written back.
     */
    private MutableLiveData<ArrayList<VideoInfo>> inviteVideoInfos = new MutableLiveData<>(); //邀请呼叫成员的列表信息
    private MutableLiveData<Boolean> enableRename = new MutableLiveData<>();
    private MutableLiveData<String> displayUserName = new MutableLiveData<>();
    private MutableLiveData<Boolean> forceHanddown = new MutableLiveData<>();
    private MutableLiveData<SortLayoutInfo> sortLayout = new MutableLiveData<>();
    /**
     * isNewMeeting reports an unset holder as true, so a meeting counts as new until
     * setNewMeeting(false) is called.
     */
    private MutableLiveData<Boolean> newMeeting = new MutableLiveData<>();
    private MutableLiveData<Boolean> noEnterMeetingVideoMute = new MutableLiveData<>();
    private MutableLiveData<Boolean> p2p = new MutableLiveData<>();
    private MutableLiveData<Boolean> forceVideoOn = new MutableLiveData<>();
    private MutableLiveData<ConfPropertyInfo> confPropertyInfoLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> rejectCall = new MutableLiveData<>();
    private MutableLiveData<ScheduledMeetingsInfo> scheduledMeetingsInfo = new MutableLiveData<>();

    private MutableLiveData<Boolean> callUiConfig = new MutableLiveData<>();
    /**
     * Only ever set to true, by enterChatPage, so it acts as a trigger: each call notifies
     * observers, and a late observer still receives the last true.
     */
    private final MutableLiveData<Boolean> enterChatPageLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> showQrShare = new MutableLiveData<>();
    private final MutableLiveData<Boolean> callPipShowing = new MutableLiveData<>();
    /**
     * Written through setInoutReminderVisible, which ignores a value equal to the current non-null
     * one; inoutReminderChanged below has no such guard.
     */
    private final MutableLiveData<Boolean> inoutReminderVisible = new MutableLiveData<>();
    private final MutableLiveData<Boolean> inoutReminderChanged = new MutableLiveData<>();

    private final MutableLiveData<Boolean> uiSpeakersVisible = new MutableLiveData<>();
    private final MutableLiveData<Boolean> lockScreen = new MutableLiveData<>();
    private final MutableLiveData<Boolean> contentOnlyMode = new MutableLiveData<>();
    private final MutableLiveData<Boolean> videoNoiseReduction = new MutableLiveData<>();
    private final MutableLiveData<String> subtitleLanguage = new MutableLiveData<>();
    private final MutableLiveData<Boolean> callCenterCCC = new MutableLiveData<>();

    private final MutableLiveData<MeetingStateInfo> meetingStateInfo = new MutableLiveData<>();
    private final MutableLiveData<Boolean> watchLive = new MutableLiveData<>();
    private final MutableLiveData<Boolean> watchLiveFromInCall = new MutableLiveData<>();
    private final MutableLiveData<VideoInfo> videoInfo = new MutableLiveData<>();
    private final MutableLiveData<Boolean> echoDetectAudio = new MutableLiveData<>(); //音质球显示
    private final MutableLiveData<Boolean> liveingState = new MutableLiveData<>();

    /**
     * Mode string stored as given; isSuperChairMode reads the conferenceMode of MeetingCtrlInfo
     * instead of this holder.
     */
    private MutableLiveData<String> conferenceMode = new MutableLiveData<>();
    private MutableLiveData<Boolean> outGoingCall = new MutableLiveData<>();
    private final MutableLiveData<Boolean> requestPermission = new MutableLiveData<>();

    private final MutableLiveData<Boolean> meetingCtrlAudio = new MutableLiveData<>();
    /**
     * Read back as a raw Boolean by isForbidScreenshot, so null reaches the caller when nothing
     * has been set.
     */
    private final MutableLiveData<Boolean> forbidScreenshotLiveData = new MutableLiveData<>();
    private final MutableLiveData<Integer> conferenceDetailTabIndex = new MutableLiveData<>();
    private final MutableLiveData<Statistics> statisticsInfo = new MutableLiveData<>();

    private final MutableLiveData<Boolean> changeOrientation = new MutableLiveData<>();
    /**
     * Orientation value that currentOrientation unboxes with no fallback.
     */
    private final MutableLiveData<Integer> orientation = new MutableLiveData<>();
    private final MutableLiveData<Boolean> systemCalling = new MutableLiveData<>();
    private final MutableLiveData<Boolean> driveMode = new MutableLiveData<>();
    private final MutableLiveData<String> whoSpeaker = new MutableLiveData<>(); //语音识别说话人
    /**
     * Written by setAudioMicEnergy and only observable through micEnergyLiveData.
     */
    private final MutableLiveData<Integer> micEnergy = new MutableLiveData<>();
    private final MutableLiveData<Boolean> mutilContent = new MutableLiveData<>(); //内容共享画面布局
    private final MutableLiveData<Integer> mutilContentCount = new MutableLiveData<>();
    private final MutableLiveData<Boolean> backPressed = new MutableLiveData<>();
    /**
     * Cached content video list; cacheContentVideoInfoList returns a new empty list when this
     * holds null.
     */
    private final MutableLiveData<List<VideoInfo>> cacheContentVideoInfoList = new MutableLiveData<>();
    private final MutableLiveData<Boolean> audioGranted = new MutableLiveData<>();
    private final MutableLiveData<Boolean> markbarExpand = new MutableLiveData<>();
    private final MutableLiveData<Boolean> shareContentImageChoose = new MutableLiveData<>();
    private final MutableLiveData<Boolean> shareContentImagePreview = new MutableLiveData<>();
    private final MutableLiveData<Boolean> showNetworkTest = new MutableLiveData<>();
    private final MutableLiveData<Boolean> showFeedback = new MutableLiveData<>();

    private final MutableLiveData<Boolean> closeParticipantsList = new MutableLiveData<>();
    private final MutableLiveData<Boolean> subtitleVisible = new MutableLiveData<>();
    private final MutableLiveData<Boolean> subtitleLayouted = new MutableLiveData<>();
    private final MutableLiveData<Boolean> audioNotice = new MutableLiveData<>();
    private final MutableLiveData<Boolean> videoNotice = new MutableLiveData<>();
    private final MutableLiveData<Boolean> storageNotice = new MutableLiveData<>();
    private final MutableLiveData<Boolean> blueToothConnectNotice = new MutableLiveData<>();
    private final MutableLiveData<Boolean> readPhoneNotice = new MutableLiveData<>();
    private final MutableLiveData<Boolean> clickExitAudioOnly = new MutableLiveData<>();
    /**
     * Written by onChatMeetingControlDisable and only observable.
     */
    private final MutableLiveData<Boolean> chatDisable = new MutableLiveData<>();
    private final MutableLiveData<LiveVideoLayoutInfo> liveVideoLayoutInfo = new MutableLiveData<>();

    /**
     * A non-empty value is the first condition isSuperChairMode requires.
     */
    private final MutableLiveData<String> syncCallUrl = new MutableLiveData<>();
    private final MutableLiveData<ReceiveRemoteNetwork> remoteNetwork = new MutableLiveData<>();  //对方网络质量
    private final MutableLiveData<Boolean> superChairMan = new MutableLiveData<>();
    private final MutableLiveData<Boolean> lockContentLost = new MutableLiveData<>(); //锁定内容

    /**
     * Starts as false, so isBandwidthLimited and observers agree on not limited before any report
     * arrives.
     */
    private final MutableLiveData<Boolean> bandWidthLimited = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> showReport = new MutableLiveData<>();
    private final MutableLiveData<Boolean> remoteFaceDetect = new MutableLiveData<>();
    private final MutableLiveData<Boolean> faceNameplate = new MutableLiveData<>();
    private final MutableLiveData<Boolean> whiteboardEnable = new MutableLiveData<>();

    /**
     * Starts as true, and isMeetingSupportVirtualBg also treats null as true, so support is
     * assumed until false is written.
     */
    private final MutableLiveData<Boolean> meetingSupportVirtualBg = new MutableLiveData<>(true);
    /**
     * Exposed as MutableLiveData by getCallHostRefreshUrlLiveData, so holders of that reference
     * can write it without setForceUpdateCallHostWeb.
     */
    private final MutableLiveData<String> callHostRefreshUrlLiveData = new MutableLiveData<>();
    private final MutableLiveData<XYUserInfo> userInfoLiveData = new MutableLiveData<>();
    private final MutableLiveData<String> hostMeetingControlEntryKeyLiveData = new MutableLiveData<>();
    private final MutableLiveData<RecordInfo> recordInfo = new MutableLiveData<>();

    /**
     * Written by saveMeetingDisconnectReason and only polled; there is no LiveData accessor.
     */
    private final MutableLiveData<String> meetingDisconnectReason = new MutableLiveData<>(); //退出入会原因
    private final MutableLiveData<Boolean> kickOutLeaveMeeting = new MutableLiveData<>(); //是否被踢出入会

    /**
     * Speaker list with only a setter and a LiveData accessor, so it is consumed by observing.
     */
    private final MutableLiveData<List<Speaker>> speakerList = new MutableLiveData<>(); //主会中发言人列表

    /**
     * Public and mutable, so code outside this class can write it without setTranscriptionReason;
     * both paths end in the same holder.
     */
    public MutableLiveData<String> transcriptionReason = new MutableLiveData<>(); //字幕关闭原因

    /**
     * Screen layout width and height; both getters return 0 when unset.
     */
    private final MutableLiveData<Integer> screenLayoutWidth = new MutableLiveData<>();

    private final MutableLiveData<Integer> screenLayoutHeight = new MutableLiveData<>();

    /**
     * Plain field, not LiveData: writes notify nobody and are not bound to the main thread, so
     * readers must poll isRefreshHostInvite.
     */
    private boolean refreshHostInvite; //刷新入会/主持人邀请html

    /**
     * Participant audio list; getParticipantAudioInfoList returns null until the first set.
     */
    private final MutableLiveData<List<ParticipantAudioInfo>> participantAudioData = new MutableLiveData<>(); //参会者语音数据

    /**
     * Read by isConfPropOwner, which feeds both isMyConferenceNo and isHoster.
     */
    private final MutableLiveData<Boolean> confPropOwner = new MutableLiveData<>(); //主会会议是否为"我"预约的预约会议

    /**
     * Package-private, so classes in this package can reach the holder without the accessors; the
     * initializer below gives it an empty map.
     */
    MutableLiveData<Map<String, ExtraUserInfo>> extraUserInfoMap = new MutableLiveData<>();

    private final MutableLiveData<Boolean> voicePrintOpen = new MutableLiveData<>(); //声纹是否开启

    /**
     * Connection state that is only written and observed, never polled.
     */
    private final MutableLiveData<ConnectState> wsConnectState = new MutableLiveData<>();

    private final MutableLiveData<Boolean> micErrorEvicted = new MutableLiveData<>();//麦克风是否被驱逐
    /**
     * Public like transcriptionReason; only a setter and a LiveData accessor exist, no boolean
     * getter.
     */
    public MutableLiveData<Boolean> confAnswerShowing = new MutableLiveData<>();//是否显示问答的入口
    /**
     * Token info from a successful refresh; the holder is only written and observed.
     */
    private MutableLiveData<TokenInfo> refreshToken = new MutableLiveData<>(); //刷新token成功

    private MutableLiveData<ConfCtrlSubtitleInfo> subtitleChange = new MutableLiveData<>(); //主持人修改字幕语言
    private MutableLiveData<Boolean> confCtrlForbidSubtitle = new MutableLiveData<>(); //主持人禁用字幕语言

    /**
     * Starts as false so isLowPerformance has a defined value from the start.
     */
    private MutableLiveData<Boolean> lowPerformance = new MutableLiveData<>(false);

    {
        // Instance initializers run in textual order, so this block runs after every field above
        // exists; it seeds an empty HashMap so getExtraUserInfoMap is non-null until something
        // replaces it. Because it calls setValue, the view model must be constructed on the main
        // thread.
        extraUserInfoMap.setValue(new HashMap<String, ExtraUserInfo>(16));
    }

    public boolean isBackstage() {
        // Every boolean getter in this class has this shape: the null check keeps an unset holder
        // from throwing on unboxing and reports it as false.
        return isBackstage.getValue() != null && isBackstage.getValue();
    }

    public void setBackstage(boolean backstage) {
        // setValue notifies active observers synchronously and must run on the main thread; the
        // same holds for every setter below.
        isBackstage.setValue(backstage);
    }

    public int getDisplayableEpCount() {
        // Integer getters in this class return 0 when unset unless a different fallback is written
        // out.
        if (displayableEpCount.getValue() != null) {
            return displayableEpCount.getValue();
        }
        return 0;
    }

    public void setDisplayableEpCount(int count) {
        displayableEpCount.setValue(count);
    }


    public void setRecvingVideoContent(boolean isContent) {
        // Also changes the result of audioModeContent, which reads this flag together with
        // audio-only mode.
        recvingVideoContent.setValue(isContent);
    }

    public boolean isRecvingVideoContent() {
        return recvingVideoContent.getValue() != null && recvingVideoContent.getValue();
    }

    /**
     * Accessors typed as LiveData let callers observe without writing; writes are meant to go
     * through the setters.
     */
    public LiveData<Boolean> recvingVideoContentLiveData() {
        return recvingVideoContent;
    }

    public boolean isOnlyIPCDevice() {
        // False until setOnlyIPCDevice has stored a value.
        return onlyIPCDevice.getValue() != null && onlyIPCDevice.getValue();
    }

    public void setOnlyIPCDevice(boolean isOnlyIPCDevice) {
        onlyIPCDevice.setValue(isOnlyIPCDevice);
    }

    public LiveData<Boolean> onlyIPCDeviceLiveData() {
        return onlyIPCDevice;
    }

    public void setUserMuteVideo(boolean muteVideState) {
        userMuteVideo.setValue(muteVideState);
    }

    /**
     * False until setUserMuteVideo(true) has been called.
     */
    public boolean getUserMuteVideo() {
        return userMuteVideo.getValue() != null && userMuteVideo.getValue();
    }

    public void setUserMuteAudio(boolean audioState) {
        userMuteAudio.setValue(audioState);
    }

    public boolean getUserMuteAudio() {
        // False until setUserMuteAudio(true) has been called.
        return userMuteAudio.getValue() != null && userMuteAudio.getValue();
    }

    public void setCallMeetingParam(CallMeetingParam entity) {
        callMeetingParam.setValue(entity);
    }

    public CallMeetingParam getCallMeetingParam() {
        // Returns null until a param has been stored.
        return callMeetingParam.getValue();
    }

    public String getLocalCallUri() {
        // Returns null until setLocalCallUri is called; isSuperChairMode then compares the
        // chairman URL against null.
        return localCallUri.getValue();
    }

    public void setLocalCallUri(String uri) {
        localCallUri.setValue(uri);
    }

    public void setConferenceInfo(ConferenceInfo info){
        // Changes the chairman URL that isSuperChairMode reads.
        confInfo.setValue(info);
    }

    public LiveData<ConferenceInfo> conferenceInfoLiveData(){
        return confInfo;
    }

    public ConferenceInfo getConferenceInfo(){
        // Null before setConferenceInfo; isSuperChairMode checks for that before reading the
        // chairman URL.
        return confInfo.getValue();
    }

    public void setPeopleFirstEnterRoom(boolean peopleFirstEnterRoom) {
        isPeopleFirstEnterRoom.setValue(peopleFirstEnterRoom);
    }

    /**
     * Reports true when unset, so callers see a first entry until setPeopleFirstEnterRoom(false)
     * is written.
     */
    public boolean isPeopleFirstEnterRoom() {
        if (isPeopleFirstEnterRoom.getValue() != null)
            return isPeopleFirstEnterRoom.getValue();
        else
            //默认是true
            return true;
    }

    public void setChairmanEnter(boolean chairmanEnter) {
        isChairmanEnter.setValue(chairmanEnter);
    }

    //主持人视图下代表着主持人是否是第一次进入
    public boolean isChairmanEnter() {
        // False until setChairmanEnter(true) is called.
        return isChairmanEnter.getValue() != null && isChairmanEnter.getValue();
    }


    public LiveData<String> getHostMeetingUrlLiveData() {
        // Observable host meeting URL; getHostMeetingUrl returns null before any set.
        return hostMeetingUrl;
    }

    public String getHostMeetingUrl() {
        return hostMeetingUrl.getValue();
    }

    public void setHostMeetingUrl(String url) {
        hostMeetingUrl.setValue(url);
    }

    public boolean isMyConferenceNo() {
        // True when either the own-conference flag or the conference property owner flag is true;
        // for example, isMyConference unset and confPropOwner true gives true, while both unset
        // gives false.
        return (isMyConference.getValue() != null && isMyConference.getValue()) || isConfPropOwner();
    }

    public void setMyConference(boolean isMyNum) {
        // Sets only one of the two inputs; writing false here leaves isMyConferenceNo true while
        // confPropOwner is true.
        isMyConference.setValue(isMyNum);
    }


    public String getConferenceNo() {
        // Null until setConferenceNo has run; observers use conferenceNoLiveData.
        return conferenceNo.getValue();
    }

    public LiveData<String> conferenceNoLiveData() {
        return conferenceNo;
    }

    public void setConferenceNo(String confNum) {
        conferenceNo.setValue(confNum);
    }

    public String getConferenceName() {
        return conferenceName.getValue();
    }

    public LiveData<String> conferenceNameLiveData() {
        return conferenceName;
    }

    public void setConferenceName(String confName) {
        conferenceName.setValue(confName);
    }

    public String getMpvc() {
        return mpvc.getValue();
    }

    public void setMpvc(String mpvc) {
        // The this prefix is needed because the parameter shadows the field of the same name.
        this.mpvc.setValue(mpvc);
    }

    public String getMeetingId() {
        return meetingId.getValue();
    }

    public void setMeetingId(String confMeetingId) {
        // Stores the id as given; getMeetingId returns null until this runs.
        this.meetingId.setValue(confMeetingId);
    }

    //当前会议来源呼叫者的callUri
    public String getRemoteUri() {
        // Null until setRemoteUri has been called.
        return remoteUri.getValue();
    }

    public void setRemoteUri(String uri) {
        remoteUri.setValue(uri);
    }

    public String getDisplayNum() {
        return displayNum.getValue();
    }

    public void setDisplayNum(String num) {
        displayNum.setValue(num);
    }

    public void setFullVideoInfo(VideoInfo videoInfo) {
        // Each call notifies fullVideoInfoLiveData observers, even when the same VideoInfo is
        // passed again.
        this.fullVideoInfo.setValue(videoInfo);
    }

    public VideoInfo getFullVideoInfo() {
        return fullVideoInfo.getValue();
    }

    public LiveData<VideoInfo> fullVideoInfoLiveData() {
        return this.fullVideoInfo;
    }

    public String getChairmanUri() {
        // Stored apart from the chairman URL inside the conference info; isSuperChairMode reads
        // that one, not this.
        return chairmanUri.getValue();
    }

    public void setChairmanUri(String uri) {
        chairmanUri.setValue(uri);
    }

    public void setMeetingCtrlInfo(MeetingCtrlInfo info) {
        // Replacing this object changes the conferenceMode that isSuperChairMode reads.
        meetingCtrlInfo.setValue(info);
    }

    public MeetingCtrlInfo getMeetingCtrlInfo() {
        return meetingCtrlInfo.getValue();
    }

    //是否禁用标注
    public void setAnnotationConfMgmt(boolean disabled) {
        // The stored value is the disabled flag itself, so annotationConfMgmt() returns true when
        // annotation is disabled.
        annotionConfMgmtDisable.setValue(disabled);
    }

    public LiveData<Boolean> annotionConfMgmtDisableLiveData() {
        return annotionConfMgmtDisable;
    }

    public boolean annotationConfMgmt() {
        // True means disabled; an unset holder reads as false, that is, not disabled.
        return annotionConfMgmtDisable.getValue() != null && annotionConfMgmtDisable.getValue();
    }

    public void setAnnotationEnable(boolean enable) {
        // Skips the write when a value exists and equals the new one, so observers are not
        // notified twice. The first call always writes: with nothing stored,
        // setAnnotationEnable(false) still stores false and notifies.
        if (enableAnnotion.getValue() != null && enable == enableAnnotion.getValue()) {
            return;
        }
        enableAnnotion.setValue(enable);
    }

    public LiveData<Boolean> annotionEnableLiveData() {
        return enableAnnotion;
    }

    //判断标注是否开启
    public boolean isAnnotationEnable() {
        // False until setAnnotationEnable(true) has been stored.
        return enableAnnotion.getValue() != null && enableAnnotion.getValue();
    }


    public void setAnnotationConnected(boolean connected) {
        // Unlike setAnnotationEnable, an unset holder counts as false here: a first call with
        // false returns early, leaving the holder null and observers un-notified, while a first
        // call with true stores and notifies.
        if (connected == (annotationConnected.getValue() != null && annotationConnected.getValue())) return;
        annotationConnected.setValue(connected);
    }


    public LiveData<Boolean> annotionConnectedLiveData() {
        return annotationConnected;
    }

    //标注是否已连接
    public boolean isAnnotationConnected() {
        // Reads null as false, matching the comparison used by setAnnotationConnected.
        return annotationConnected.getValue() != null && annotationConnected.getValue();
    }

    public boolean isConfSortLayout() {
        // False until setConfSortLayout(true) is called.
        return confSortLayout.getValue() != null && confSortLayout.getValue();
    }

    public void setConfSortLayout(boolean isConfSortLayout) {
        confSortLayout.setValue(isConfSortLayout);
    }

    public int getWatermark() {
        if (watermark.getValue() != null) {
            // Falls back to 0 when no watermark state has been stored.
            return watermark.getValue();
        }
        return 0;
    }

    public void setWatermark(int state) {
        watermark.setValue(state);
    }

    public LiveData<Integer> getWatermarkLivedata() {
        return watermark;
    }

    public String getWaterMarkContent() {
        // Returns an empty string instead of null so callers can use the content without a null
        // check.
        if (waterMarkContent.getValue() != null) {
            return waterMarkContent.getValue();
        }
        return "";
    }

    public void setWaterMarkContent(String content) {
        waterMarkContent.setValue(content);
    }

    public LiveData<String> getWatermarkContentLiveData() {
        return waterMarkContent;
    }

    public int getWatermarkRange() {
        // Falls back to 0 when no range has been stored.
        if (watermarkRange.getValue() != null) {
            return watermarkRange.getValue();
        }
        return 0;
    }

    public void setWatermarkRange(int range) {
        watermarkRange.setValue(range);
    }

    public LiveData<Integer> getWatermarkRangeLivedata() {
        return watermarkRange;
    }

    public void setVideoInfoList(List<VideoInfo> listData) {
        // Observers are notified on this call only, not when the caller later changes the list's
        // contents.
        this.videoInfoList.setValue(listData);
    }

    public LiveData<List<VideoInfo>> videoInfoListLiveData() {
        return this.videoInfoList;
    }

    public List<VideoInfo> getVideoInfos() {
        // Null until the first setVideoInfoList.
        return videoInfoList.getValue();
    }

    //当前是否本人处于保留状态
    public boolean getOnHoldMode() {
        // False until setOnHoldMode(true) is called.
        return onHoldMode.getValue() != null && onHoldMode.getValue();
    }

    public void setOnHoldMode(boolean isOnHoldMode) {
        this.onHoldMode.setValue(isOnHoldMode);
    }


    //邀请人与被邀请的关系信息
    public void setInvitationInfo(InvitationInfo info) {
        // Replaces the whole info object and notifies invitationInfoLiveData observers.
        invitationInfo.setValue(info);
    }

    public LiveData<InvitationInfo> invitationInfoLiveData() {
        return invitationInfo;
    }

    public InvitationInfo getInvitationInfo() {
        // Null until setInvitationInfo has run.
        return invitationInfo.getValue();
    }

    public void setIsHasRequestSpeak(boolean isRequest) {
        this.isRequestSpeak.setValue(isRequest);
    }

    //是否有申请发言
    public boolean getIsHasRequestSpeak() {
        // False until setIsHasRequestSpeak(true) is called.
        return isRequestSpeak.getValue() != null && isRequestSpeak.getValue();
    }


    public void setDanmakuCommand(DanMuKuInfo command) {
        // Every call notifies observers, even if the same command object is passed again.
        this.damuCommand.setValue(command);
    }

    public DanMuKuInfo getDanmuCommand() {
        return this.damuCommand.getValue();
    }

    public LiveData<DanMuKuInfo> getDanmuCommandLiveData() {
        return this.damuCommand;
    }

    public void setMeetingLocked(boolean locked) {
        this.meetingLocked.setValue(locked);
    }

    public boolean getMeetingLocked() {
        // False until setMeetingLocked(true) is called.
        return meetingLocked.getValue() != null && meetingLocked.getValue();
    }

    public LiveData<Boolean> getMeetingLockedLiveData() {
        return this.meetingLocked;
    }

    public boolean hasRecordingPermission() {
        // False until setRecordingPermission(true) is called.
        return recordingPermission.getValue() != null && recordingPermission.getValue();
    }

    public void setRecordingPermission(boolean permission) {
        this.recordingPermission.setValue(permission);
    }


    public boolean someoneIsRecording() {
        // False until setSomeoneIsRecording(true) is called.
        return someoneRecording.getValue() != null && someoneRecording.getValue();
    }

    public void setSomeoneIsRecording(boolean isRecording) {
        this.someoneRecording.setValue(isRecording);
    }

    public LiveData<String> recordingStateLiveData() {
        return this.recordingState;
    }

    public void setRecordingState(String state) {
        // The state string is only observable through recordingStateLiveData; there is no
        // synchronous getter.
        recordingState.setValue(state);
    }


    public LiveData<Boolean> recordingEnableLiveData() {
        return recordEnable;
    }

    public boolean recordingEnable() {
        // False until setRecordingEnable(true) is called.
        return this.recordEnable.getValue() != null && this.recordEnable.getValue();
    }

    public void setRecordingEnable(boolean enable) {
        this.recordEnable.setValue(enable);
    }

    public void setRecordingUri(String url) {
        this.recordingUri.setValue(url);
    }

    public String getRecordingUri() {
        // Null until setRecordingUri has run.
        return recordingUri.getValue();
    }

    public boolean userSelfRecording() {
        // False until setUserSelfRecording(true) is called.
        return userSelfRecording.getValue() != null && userSelfRecording.getValue();
    }

    public void setUserSelfRecording(boolean slefRecording) {
        userSelfRecording.setValue(slefRecording);
    }

    public void setAudioOnlyMode(boolean audioOnly) {
        // Also affects isSuperChairMode, which requires audio-only to be off, and
        // audioModeContent, which requires it on.
        audioOnlyMode.setValue(audioOnly);
    }

    public LiveData<Boolean> audioOnlyLiveData() {
        return audioOnlyMode;
    }

    public boolean isAudioOnlyMode() {
        // False until setAudioOnlyMode(true) is called.
        return audioOnlyMode.getValue() != null && audioOnlyMode.getValue();
    }

    public Boolean getAudioOnlyMode() {
        // Raw Boolean: unlike isAudioOnlyMode it returns null when unset, so unboxing the result
        // directly can throw.
        return audioOnlyMode.getValue();
    }

    //true 免提状态；false 听筒模式
    public void setSpeakerMode(boolean speaker) {
        speakerMode.setValue(speaker);
    }

    public boolean isSpeakerMode() {
        // Unset is reported as true, so speaker mode is assumed until setSpeakerMode(false) is
        // written.
        if (speakerMode.getValue() != null) {
            return speakerMode.getValue();
        }
        return true;
    }


    public boolean isGoChat() {
        // False until setGoChat(true) is called.
        return goChat.getValue() != null && goChat.getValue();
    }

    public LiveData<Boolean> isGoChatLiveData() {
        return goChat;
    }

    public void setGoChat(boolean isGoChat) {
        this.goChat.setValue(isGoChat);
    }

    public int chatMsgCount() {
        if (chatMessageCount.getValue() != null) {
            // Returns 0 when no count has been stored.
            return chatMessageCount.getValue();
        }
        return 0;
    }

    public void setChatMsgCount(int count) {
        this.chatMessageCount.setValue(count);
    }

    public LiveData<Integer> getChatMessageCount() {
        return this.chatMessageCount;
    }

    public LiveData<Integer> liveVideoCountLiveData() {
        return liveVideoCount;
    }


    public void setLiveVideoCout(int count) {
        // Notifies only observers of liveVideoCountLiveData; no getter returns the current count.
        this.liveVideoCount.setValue(count);
    }

    public int getLayoutCount() {
        // Returns 0 when no layout count has been stored.
        if (layoutCount.getValue() != null) {
            return layoutCount.getValue();
        }
        return 0;
    }

    public void setLayoutCount(int size) {
        layoutCount.setValue(size);
    }

    //主持人针对所有人是否禁言状态
    public boolean meetingCtrlDisableMute() {
        // False until setMeetingCtrlDisableMute(true) is called.
        return meetingCtrlDisableMute.getValue() != null && meetingCtrlDisableMute.getValue();
    }

    public void setMeetingCtrlDisableMute(boolean disableMute) {
        meetingCtrlDisableMute.setValue(disableMute);
    }

    public LiveData<Boolean> meetingCtrlDisableMuteLiveData() {
        return meetingCtrlDisableMute;
    }

    public boolean isContentDisable() {
        // False until setContentDisable(true) is called.
        return this.contentDisable.getValue() != null && this.contentDisable.getValue();
    }

    public void setContentDisable(boolean disableMute) {
        this.contentDisable.setValue(disableMute);
    }

    public boolean isMeetingConnect() {
        // False until setMeetingConnect(true) is called.
        return meetingConnect.getValue() != null && meetingConnect.getValue();
    }

    public void setMeetingConnect(boolean isConnect) {
        this.meetingConnect.setValue(isConnect);
    }

    public int getPagePosition() {
        // Defaults to 1 rather than 0 when no position has been stored.
        if (pagePosition.getValue() != null) {
            return pagePosition.getValue();
        }
        return 1;
    }

    public void setPagePosition(int position) {
        pagePosition.setValue(position);
    }

    public LiveData<Integer> pagePositionLiveData() {
        return pagePosition;
    }

    public long getReceiptDelayTime() {
        // Falls back to 1500 when no delay has been stored.
        if (receiptDelayTime.getValue() != null) {
            return receiptDelayTime.getValue();
        }
        return 1500;
    }

    public void setReceiptDelayTime(long delayTime) {
        receiptDelayTime.setValue(delayTime);
    }

    public boolean isNetworkConnect() {
        // The holder starts true and the setter takes a primitive, so the null branch only guards
        // the unboxing.
        return networkConnect.getValue() != null && networkConnect.getValue();
    }

    public void setNetworkConnect(boolean connect) {
        networkConnect.setValue(connect);
    }

    public LiveData<Boolean> networkConnectLiveData() {
        return networkConnect;
    }

    public int getMeetingNetworkLevel() {
        if (meetingNetworkLevel.getValue() != null) {
            return meetingNetworkLevel.getValue();
        }
        return 1; //默认网络良好
    }

    public void setMeetingNetworkLevel(int level) {
        this.meetingNetworkLevel.setValue(level);
    }

    public LiveData<Integer> getMeetingNetworkLevelLiveData() {
        return this.meetingNetworkLevel;
    }

    public void setLocalNetworkLevel(int level) {
        // Builds the local network value on the first call and mutates it afterwards. First call
        // with level 2: a new ReceiveRemoteNetwork gets a one-element list holding the current
        // local call URI and level 2. A later call with level 4 changes only the level of element
        // 0 of the existing value's remote network list.
        ReceiveRemoteNetwork remoteNetwork = localNetworkLevelLiveData.getValue();
        if (remoteNetwork == null) {
            remoteNetwork = new ReceiveRemoteNetwork();
            List<ReceiveRemoteNetwork.Network> list = new ArrayList<>(1);
            ReceiveRemoteNetwork.Network network = new ReceiveRemoteNetwork.Network();
            // The URI is captured now; later setLocalCallUri calls do not update this entry.
            network.setCallUri(getLocalCallUri());
            network.setRemoteNetworkLevel(level);
            list.add(network);
            remoteNetwork.setNetworks(list);
        } else {
            // Mutates the object observers may already hold, so the setValue below is what tells
            // them the level changed.
            remoteNetwork.getRemoteNetworks().get(0).setRemoteNetworkLevel(level);
        }
        // In the update case this reposts the same instance; LiveData notifies even though the
        // reference is identical.
        localNetworkLevelLiveData.setValue(remoteNetwork);
    }

    /**
     * Exposed as MutableLiveData, so callers can also write it directly, bypassing the entry
     * building in setLocalNetworkLevel.
     */
    public MutableLiveData<ReceiveRemoteNetwork> getLocalNetworkLevelLiveData() {
        return this.localNetworkLevelLiveData;
    }

    public ReceiveRemoteNetwork getLocalNetwork() {
        // Null until setLocalNetworkLevel has run once.
        return localNetworkLevelLiveData.getValue();
    }

    public boolean isVideoPreview() {
        // False until setVideopreview(true) is called.
        return videoPreview.getValue() != null && videoPreview.getValue();
    }

    public LiveData<Boolean> videoPreViewLiveData() {
        return videoPreview;
    }

    public void setVideopreview(boolean isPreview) {
        videoPreview.setValue(isPreview);
    }

    public boolean isVirtualAndBeautyEffectPreview() {
        return virtualAndBeautyEffectPreview.getValue() != null && virtualAndBeautyEffectPreview.getValue();
    }

    public LiveData<Boolean> virtualAndBeautyEffectPreviewLiveData() {
        return virtualAndBeautyEffectPreview;
    }

    public void setVirtualAndBeautyEffectPreview(boolean isPreview) {
        virtualAndBeautyEffectPreview.setValue(isPreview);
    }

    public boolean isDarkSceneEffectPreview() {
        return darkSceneEffectPreview.getValue() != null && darkSceneEffectPreview.getValue();
    }

    public LiveData<Boolean> darkSceneEffectPreviewLiveData() {
        return darkSceneEffectPreview;
    }

    public void setDarkSceneEffectPreview(boolean isPreview) {
        darkSceneEffectPreview.setValue(isPreview);
    }

    public void setCallSettingPreview(boolean preview) {
        this.callSettingPreview.setValue(preview);
    }

    public LiveData<Boolean> callSettingPreviewLiveData() {
        return callSettingPreview;
    }

    public boolean isCallSettingPreview() {
        return callSettingPreview.getValue() != null && callSettingPreview.getValue();
    }

    public void setCallHostPreview(boolean preview) {
        this.callHostPreview.setValue(preview);
    }

    public LiveData<Boolean> callHostPreviewLiveData() {
        return callHostPreview;
    }

    public boolean isCallHostPreview() {
        return callHostPreview.getValue() != null && callHostPreview.getValue();
    }

    public void setVisibleCallHostPage(boolean show) {
        // No LiveData accessor exists for this flag; visibleCallHostPage() can only poll it.
        visibleCallHostPage.setValue(show);
    }

    public boolean visibleCallHostPage() {
        return visibleCallHostPage.getValue() != null && visibleCallHostPage.getValue();
    }


    public void setCallRequestSpeakPreview(boolean preview) {
        this.callRequestSpeakPreview.setValue(preview);
    }

    public LiveData<Boolean> callRequestSpeakPreviewLiveData() {
        return callRequestSpeakPreview;
    }

    public boolean isCallRequestSpeakPreview() {
        return callRequestSpeakPreview.getValue() != null && callRequestSpeakPreview.getValue();
    }


    public void setCallInvitationPreview(boolean preview) {
        this.callInvitationPreview.setValue(preview);
    }

    public LiveData<Boolean> callInvitationPreviewLiveData() {
        return callInvitationPreview;
    }

    public boolean isCallInvitationPreview() {
        return callInvitationPreview.getValue() != null && callInvitationPreview.getValue();
    }


    public void setCallAnswerPreview(boolean preview) {
        this.callAnswerPreview.setValue(preview);
    }

    public LiveData<Boolean> callAnswerPreviewLiveData() {
        return callAnswerPreview;
    }

    public boolean isCallAnswerPreview() {
        return callAnswerPreview.getValue() != null && callAnswerPreview.getValue();
    }


    public boolean isVideoPreviewDialog() {
        return videoPreviewDialog.getValue() != null && videoPreviewDialog.getValue();
    }

    public LiveData<Boolean> videoPreviewDialogLiveData() {
        return videoPreviewDialog;
    }

    public void setVideoPreviewDialog(boolean isPreview) {
        videoPreviewDialog.setValue(isPreview);
    }

    public boolean isInGroupMeeting() {
        return inGroupMeeting.getValue() != null && inGroupMeeting.getValue();
    }

    public LiveData<Boolean> inGroupMeetingLiveData() {
        return inGroupMeeting;
    }

    public void setInGroupMeeting(boolean isGroup) {
        inGroupMeeting.setValue(isGroup);
    }

    public boolean isGroupLeader() {
        return groupLeader.getValue() != null && groupLeader.getValue();
    }

    public LiveData<Boolean> groupLeaderLiveData() {
        return groupLeader;
    }

    public void setGroupLeader(boolean isGroupLeader) {
        groupLeader.setValue(isGroupLeader);
    }

    public MeetingCtrlInfo.GroupInfo getGroupInfo() {
        return groupInfo.getValue();
    }

    public void setGroupInfo(MeetingCtrlInfo.GroupInfo info) {
        groupInfo.setValue(info);
    }

    public boolean isGroupChange() {
        return groupChange.getValue() != null && groupChange.getValue();
    }

    public void setGroupChange(boolean change) {
        groupChange.setValue(change);
    }

    public boolean isWaitingRoom() {
        return waitingRoom.getValue() != null && waitingRoom.getValue();
    }

    public LiveData<Boolean> waitingRoomLiveData() {
        return waitingRoom;
    }

    public void setWaitingRoom(boolean isWaitRoom) {
        waitingRoom.setValue(isWaitRoom);
    }

    public WaitingRoomProps getWaitingRoomInfo() {
        // Null until setWaitingRoomInfo has run.
        return waiteRoomInfo.getValue();
    }

    public void setWaitingRoomInfo(WaitingRoomProps info) {
        this.waiteRoomInfo.setValue(info);
    }

    public int getHoldCount() {
        // Returns 0 when no hold count has been stored.
        if (holdCount.getValue() != null) {
            return holdCount.getValue();
        }
        return 0;
    }

    public void setOnHoldCount(int count) {
        // Writes holdCount, which getHoldCount reads; the names differ but it is the same holder.
        holdCount.setValue(count);
    }

    public int getGroupHoldCount() {
        // Returns 0 when no group hold count has been stored.
        if (groupHoldCount.getValue() != null) {
            return groupHoldCount.getValue();
        }
        return 0;
    }

    public void setGroupHoldCount(int count) {
        groupHoldCount.setValue(count);
    }

    public boolean isMeetingHost() {
        // False until setMeetingHost(true); also one input of isHoster.
        return meetingHost.getValue() != null && meetingHost.getValue();
    }

    public LiveData<Boolean> isMeetingHostLiveData() {
        return meetingHost;
    }

    public void setMeetingHost(boolean isHost) {
        meetingHost.setValue(isHost);
    }

    public boolean isForbidListen() {
        return forbidListen.getValue() != null && forbidListen.getValue();
    }

    public void setForbidListen(boolean listen) {
        // Compares with isForbidListen, which reads null as false, so a first call with false
        // stores nothing and notifies no one, while a first call with true stores and notifies.
        if (listen == isForbidListen()) {
            return;
        }
        forbidListen.setValue(listen);
    }

    public LiveData<Boolean> forbidListenLiveData() {
        return forbidListen;
    }

    public boolean isChairmanMode() {
        // False until setChairmanMode(true) is called.
        return chairmanMode.getValue() != null && chairmanMode.getValue();
    }

    public void setChairmanMode(boolean isChair) {
        chairmanMode.setValue(isChair);
    }

    public LiveData<Boolean> chairHostLiveData() {
        return chairHost;
    }

    public boolean isChairHost() {
        // False until setChairHost(true); also one input of isHoster.
        return chairHost.getValue() != null && chairHost.getValue();
    }

    public void setChairHost(boolean host) {
        chairHost.setValue(host);
    }

    public Boolean getConfCtrlCoChairHost() {
        // Raw Boolean: null means never set, so callers must check before unboxing.
        return coChairHost.getValue();
    }

    public void setConfCtrlCoChairHost(Boolean host) {
        // Accepts null, which returns the value to the unknown state.
        coChairHost.setValue(host);
    }

    public ArrayList<VideoInfo> addOtherVideoInfos() {
        // When nothing is stored a new empty list is returned; adding to it stores nothing, so
        // setAddotherVideoInfo must be used to publish.
        if (addOtherVideoInfos.getValue() != null) {
            return addOtherVideoInfos.getValue();
        }
        return new ArrayList<>();
    }

    public LiveData<ArrayList<VideoInfo>> addOtherToMeetingLiveData() {
        return addOtherVideoInfos;
    }

    public void setAddotherVideoInfo(ArrayList<VideoInfo> videoInfos) {
        addOtherVideoInfos.setValue(videoInfos);
    }

    public VideoInfo cancleInviteVideoInfo() {
        // Returns null when unset, unlike the list getters beside it.
        return this.cancelVideoInfos.getValue();
    }

    public LiveData<VideoInfo> cancleInviteToMeetingLiveData() {
        return cancelVideoInfos;
    }

    public void setCancelInviteVideoInfo(VideoInfo videoInfo) {
        cancelVideoInfos.setValue(videoInfo);
    }

    public ArrayList<VideoInfo> getInviteVideoInfos() {
        // The fresh empty list returned when unset is not stored; publish changes with
        // setInviteVideoInfos.
        if (inviteVideoInfos.getValue() != null) {
            return inviteVideoInfos.getValue();
        }
        return new ArrayList<>();
    }

    public LiveData<ArrayList<VideoInfo>> inviteVideoInfosLiveData() {
        return inviteVideoInfos;
    }

    public void setInviteVideoInfos(ArrayList<VideoInfo> videoInfos) {
        inviteVideoInfos.setValue(videoInfos);
    }



    public LiveData<Boolean> enableRenameLiveData() {
        return enableRename;
    }

    public boolean enableRename() {
        // False until setEnableRename(true) is called.
        return enableRename.getValue() != null && enableRename.getValue();
    }

    public void setEnableRename(boolean rename) {
        enableRename.setValue(rename);
    }

    public String getDisplayUserName() {
        // Null until setDisplayUserName; observers use updateDisplayNameLiveData.
        return displayUserName.getValue();
    }

    public LiveData<String> updateDisplayNameLiveData() {
        return displayUserName;
    }

    public void setDisplayUserName(String userName) {
        displayUserName.setValue(userName);
    }

    public LiveData<Boolean> forceHanddownLiveData() {
        return forceHanddown;
    }

    public void setForceHanddown(boolean isHanddown) {
        // Only observable through forceHanddownLiveData; no getter reads it back.
        forceHanddown.setValue(isHanddown);
    }

    public SortLayoutInfo getSortLayoutInfo() {
        return sortLayout.getValue();
    }

    public LiveData<SortLayoutInfo> sortLayoutLiveData() {
        return sortLayout;
    }


    /**
     * Despite the verb name, this only stores the info and notifies sortLayoutLiveData observers.
     */
    public void sortLayout(SortLayoutInfo info) {
        sortLayout.setValue(info);
    }

    public boolean isNewMeeting() {
        // Unset reads as true, so isNewMeeting stays true until false is written.
        if (newMeeting.getValue() == null) return true;
        return newMeeting.getValue();
    }

    public void setNewMeeting(boolean isNewConf) {
        newMeeting.setValue(isNewConf);
    }

    public LiveData<Boolean> newMeetingLiveData() {
        return newMeeting;
    }

    public boolean isNoEnterMeetingVideoMute() {
        // False until setNoEnterMeetingVideoMute(true) is called.
        return noEnterMeetingVideoMute.getValue() != null && noEnterMeetingVideoMute.getValue();
    }

    public LiveData<Boolean> noEnterMeetingVideoMuteLiveData() {
        return noEnterMeetingVideoMute;
    }

    public void setNoEnterMeetingVideoMute(boolean isNoEnterMeeting) {
        noEnterMeetingVideoMute.setValue(isNoEnterMeeting);
    }

    public void setIsP2p(boolean isP2p) {
        p2p.setValue(isP2p);
    }

    public LiveData<Boolean> p2pLiveData() {
        return p2p;
    }

    public boolean isP2p() {
        // False until setIsP2p(true) is called.
        return p2p.getValue() != null && p2p.getValue();
    }

    public LiveData<Boolean> forceVideoOnLiveData() {
        return forceVideoOn;
    }

    public void setForceVideoOn(boolean isOn) {
        forceVideoOn.setValue(isOn);
    }

    public boolean isForceVideoOn() {
        // False until setForceVideoOn(true) is called.
        return forceVideoOn.getValue() != null && forceVideoOn.getValue();
    }

    public LiveData<ConfPropertyInfo> getConfPropertyInfoLiveData() {
        return confPropertyInfoLiveData;
    }

    public void setConfPropertyInfo(ConfPropertyInfo confPropertyInfo) {
        confPropertyInfoLiveData.setValue(confPropertyInfo);
    }

    public ConfPropertyInfo getConfPropertyInfo() {
        // Null until setConfPropertyInfo has run.
        return confPropertyInfoLiveData.getValue();
    }


    public void setRejectCall(boolean isReject) {
        rejectCall.setValue(isReject);
    }

    public boolean isRejectCall() {
        // False until setRejectCall(true) is called.
        return rejectCall.getValue() != null && rejectCall.getValue();
    }

    public void setScheduledMeetingsInfo(ScheduledMeetingsInfo info) {
        scheduledMeetingsInfo.setValue(info);
    }

    public ScheduledMeetingsInfo getScheduleMeetingInfo() {
        // Null until setScheduledMeetingsInfo has run.
        return scheduledMeetingsInfo.getValue();
    }

    //强制刷新UI界面
    public void updateCallUIConfig(boolean isRefesh) {
        // Each call notifies observers even with the same value, so passing true twice triggers
        // two refreshes.
        callUiConfig.setValue(isRefesh);
    }

    public LiveData<Boolean> callUIConfigLiveData() {
        return callUiConfig;
    }

    public void enterChatPage() {
        // Always writes true; observers react to the call itself, and because the holder keeps
        // true, an observer that subscribes later is handed it once as well.
        enterChatPageLiveData.setValue(true);
    }

    public LiveData<Boolean> enterChatPageLiveData() {
        return enterChatPageLiveData;
    }

    public LiveData<Boolean> showQrShareConferenceLiveData() {
        return showQrShare;
    }

    public boolean isShowQrShareConf() {
        // False until showQrShareConference(true) is called.
        return showQrShare.getValue() != null && showQrShare.getValue();
    }

    public void showQrShareConference(boolean isShow) {
        showQrShare.setValue(isShow);
    }

    public LiveData<Boolean> callPipShowingLiveData(){
        return callPipShowing;
    }

    public void setPipShowing(boolean showing){
        callPipShowing.setValue(showing);
    }

    public boolean isShowingPip(){
        // False until setPipShowing(true) is called.
        return callPipShowing.getValue()!=null && callPipShowing.getValue();
    }

    public LiveData<Boolean> inoutReminderVisibleLiveData(){
        return inoutReminderVisible;
    }

    public void setInoutReminderVisible(boolean visible){
        // Skips a write equal to the current non-null value; the first call always writes,
        // whatever its value.
        if (inoutReminderVisible.getValue()!=null && inoutReminderVisible.getValue() == visible) return;
        inoutReminderVisible.setValue(visible);
    }

    public boolean isInoutReminderVisible(){
        return inoutReminderVisible.getValue()!=null && inoutReminderVisible.getValue();
    }

    public LiveData<Boolean> inoutReminderChangedLiveData(){
        return inoutReminderChanged;
    }
    public void setInoutReminderChanged(boolean changed){
        // No skip here: every call notifies, even when the same value is repeated.
        inoutReminderChanged.setValue(changed);
    }

    public LiveData<Boolean> uiSpeakersVisibleLiveData(){
        return uiSpeakersVisible;
    }
    public void setUiSpeakersVisible(boolean visible){
        uiSpeakersVisible.setValue(visible);
    }
    public boolean isUiSpeakersVisible(){
        // False until setUiSpeakersVisible(true) is called.
        return uiSpeakersVisible.getValue()!= null && uiSpeakersVisible.getValue();
    }

    public void setLockScreen(boolean lock){
        lockScreen.setValue(lock);
    }

    public LiveData<Boolean> isLockScreenLiveData(){
        return lockScreen;
    }

    public boolean isLockScreen(){
        // False until setLockScreen(true) is called.
        return lockScreen.getValue()!= null && lockScreen.getValue();
    }

    public void setContentOnlyMode(boolean isContentOnly){
        contentOnlyMode.setValue(isContentOnly);
    }

    public LiveData<Boolean> isContentOnlyModeLiveData(){
        return contentOnlyMode;
    }

    public boolean isContentOnlyMode(){
        // False until set; while true, isSuperChairMode returns false.
        return contentOnlyMode.getValue() != null && contentOnlyMode.getValue();
    }

    public void setVideoNoiseReduction(boolean preview) {
        this.videoNoiseReduction.setValue(preview);
    }

    public boolean isVideoNoiseReduction() {
        return videoNoiseReduction.getValue() != null && videoNoiseReduction.getValue();
    }

    public LiveData<Boolean> videoNoiseReductionLiveData() {
        return videoNoiseReduction;
    }

    public String getSubtitleLanguage() {
        // Null until setSubtitleLanguage has run.
        return subtitleLanguage.getValue();
    }

    public LiveData<String> subtitleLanguageLiveData() {
        return subtitleLanguage;
    }

    public void setSubtitleLanguage(String language) {
        subtitleLanguage.setValue(language);
    }

    public void setCallCenterCCC(boolean callCenter) {
        callCenterCCC.setValue(callCenter);
    }

    public LiveData<Boolean> callCenterCCCLiveData() {
        return callCenterCCC;
    }

    public boolean callCenterCCC() {
        // False until setCallCenterCCC(true) is called.
        return callCenterCCC.getValue() != null && callCenterCCC.getValue();
    }

    public LiveData<MeetingStateInfo> meetingStateInfoLiveData() {
        return meetingStateInfo;
    }

    public void setMeetingStateInfo(MeetingStateInfo info) {
        // Each call notifies meetingStateInfoLiveData observers; there is no synchronous getter.
        this.meetingStateInfo.setValue(info);
    }

    public boolean watchLive() {
        // False until setWatchLive(true) is called.
        return watchLive.getValue() != null && watchLive.getValue();
    }

    public LiveData<Boolean> watchLiveLiveData() {
        return watchLive;
    }

    public void setWatchLive(boolean live) {
        watchLive.setValue(live);
    }

    public boolean watchLiveFromInCall() {
        // Polled only; no LiveData accessor exists for this flag.
        return watchLiveFromInCall.getValue() != null && watchLiveFromInCall.getValue();
    }

    public void setWatchLiveFromInCall(boolean watchLive) {
        watchLiveFromInCall.setValue(watchLive);
    }

    public LiveData<VideoInfo> updateVideoInfoLiveData() {
        return videoInfo;
    }

    public void updateVideoInfo(VideoInfo info) {
        // Each call notifies observers of updateVideoInfoLiveData, even for a repeated VideoInfo.
        videoInfo.setValue(info);
    }


    public boolean echoDetectAudioState() {
        // False until setEchoDetectAudioState(true) is called.
        return echoDetectAudio.getValue() != null && echoDetectAudio.getValue();
    }

    public void setEchoDetectAudioState(boolean state) {
        echoDetectAudio.setValue(state);
    }

    public boolean living() {
        // False until setLiving(true) is called.
        return liveingState.getValue() != null && liveingState.getValue();
    }

    public void setLiving(boolean start) {
        liveingState.setValue(start);
    }

    public String getConferenceMode() {
        // Null until setConferenceMode; isSuperChairMode reads the mode of MeetingCtrlInfo instead
        // of this.
        return conferenceMode.getValue();
    }

    public void setConferenceMode(String mode) {
        conferenceMode.setValue(mode);
    }

    public void setOutGoingCall(boolean call) {
        outGoingCall.setValue(call);
    }

    public boolean isOutGoingCall() {
        // False until setOutGoingCall(true) is called.
        return outGoingCall.getValue() != null && outGoingCall.getValue();
    }


    public void setRequestPermission(boolean request) {
        requestPermission.setValue(request);
    }

    public boolean isRequestPermission() {
        // False until setRequestPermission(true) is called.
        return requestPermission.getValue() != null && requestPermission.getValue();
    }

    public LiveData<Boolean> requestPermissionLiveData() {
        return requestPermission;
    }

    public void setMeetingCtrlAudioMute(boolean mute) {
        meetingCtrlAudio.setValue(mute);
    }

    public boolean meetingCtrlAudioMuteState() {
        // False until setMeetingCtrlAudioMute(true) is called.
        return meetingCtrlAudio.getValue() != null && meetingCtrlAudio.getValue();
    }


    public void setForbidScreenshot(boolean isForbidScreenshot) {
        forbidScreenshotLiveData.setValue(isForbidScreenshot);
    }

    public Boolean isForbidScreenshot() {
        // Raw Boolean, null when nothing has been set; callers must check before unboxing.
        return forbidScreenshotLiveData.getValue();
    }

    public LiveData<Boolean> forbidScreenshotLiveData() {
        return forbidScreenshotLiveData;
    }


    public int getConferenceDetailTabIndex() {
        // Returns 0 when no tab index has been stored.
        if (conferenceDetailTabIndex.getValue() == null) return 0;
        return conferenceDetailTabIndex.getValue();
    }

    public void setConferenceDetailTabIndex(int position) {
        conferenceDetailTabIndex.setValue(position);
    }

    public LiveData<Statistics> getStatisticsInfoLiveData() {
        return statisticsInfo;
    }

    public Statistics getStatisticsInfo() {
        // Null until setStatisticsInfo has run.
        return statisticsInfo.getValue();
    }

    public void setStatisticsInfo(Statistics info) {
        statisticsInfo.setValue(info);
    }

    public void setChangeOrientation(boolean change) {
        changeOrientation.setValue(change);
    }

    public boolean isChangeOrientation() {
        // False until setChangeOrientation(true) is called.
        return changeOrientation.getValue() != null && changeOrientation.getValue();
    }

    public void setCurrentOrientation(int currentOrientation) {
        this.orientation.setValue(currentOrientation);
    }

    public int currentOrientation() {
        // No fallback: the Integer is unboxed directly, so setCurrentOrientation must have run
        // before this is called, otherwise unboxing null throws NullPointerException.
        return this.orientation.getValue();
    }


    public void setSystemCalling(boolean calling) {
        systemCalling.setValue(calling);
    }

    public boolean isInSystemCalling() {
        // False until setSystemCalling(true) is called.
        return systemCalling.getValue() != null && systemCalling.getValue();
    }

    public void setDriveMode(boolean mode) {
        driveMode.setValue(mode);
    }

    public boolean isDriveMode() {
        // False until setDriveMode(true) is called.
        return driveMode.getValue() != null && driveMode.getValue();
    }

    public LiveData<Boolean> driveModeLiveData() {
        return driveMode;
    }


    public void setWhoSpeaker(String speaker) {
        whoSpeaker.setValue(speaker);
    }

    public LiveData<String> whoSpeakerLiveData() {
        return whoSpeaker;
    }

    public String whoSpeakerStr() {
        // Null until setWhoSpeaker has run.
        return whoSpeaker.getValue();
    }


    public void setAudioMicEnergy(int state) {
        micEnergy.setValue(state);
    }


    public LiveData<Integer> micEnergyLiveData() {
        return micEnergy;
    }

    //内容共享布局
    public void setMutilContentLayout(boolean mutil) {
        mutilContent.setValue(mutil);
    }

    public boolean isMutilContentLayout() {
        // False until setMutilContentLayout(true) is called.
        return mutilContent.getValue() != null && mutilContent.getValue();
    }

    public LiveData<Boolean> mutilContentLayoutLiveData() {
        return mutilContent;
    }

    public void setMutilContentCount(int count) {
        this.mutilContentCount.setValue(count);
    }

    public int mutilContentCount() {
        // Returns 0 when no content count has been stored.
        if (mutilContentCount.getValue() == null) return 0;
        return mutilContentCount.getValue();
    }

    public void setOnBackPressed(boolean back) {
        // Only observable through backPressedLiveData; every call notifies, even with a repeated
        // value.
        this.backPressed.setValue(back);
    }

    public LiveData<Boolean> backPressedLiveData() {
        return backPressed;
    }

    public void setCacheContentVideoInfo(List<VideoInfo> videoInfoList) {
        cacheContentVideoInfoList.setValue(videoInfoList);
    }

    public List<VideoInfo> cacheContentVideoInfoList() {
        // The new empty list returned when unset is not stored; publish changes with
        // setCacheContentVideoInfo.
        if (cacheContentVideoInfoList.getValue() != null) {
            return cacheContentVideoInfoList.getValue();
        }
        return new ArrayList<>();
    }

    public void audioStartGranted(boolean isAudioGranted) {
        audioGranted.setValue(isAudioGranted);
    }

    public boolean isAudioStartGranted() {
        // False until audioStartGranted(true) is called.
        return audioGranted.getValue() != null && audioGranted.getValue();
    }

    public LiveData<Boolean> audioStartLiveData() {
        return audioGranted;
    }

    //标注栏是否展开
    public void setAnnotationMarkbarExpand(boolean expand) {
        markbarExpand.setValue(expand);
    }

    public boolean isAnnotationMarkbarExpand() {
        // False until setAnnotationMarkbarExpand(true) is called.
        return markbarExpand.getValue() != null && markbarExpand.getValue();
    }

    public boolean isShareContentImageChoose() {
        // False until setShareContentImageChoose(true) is called.
        return shareContentImageChoose.getValue() != null && shareContentImageChoose.getValue();
    }

    public LiveData<Boolean> shareContentImageChooseLiveData() {
        return shareContentImageChoose;
    }

    public void setShareContentImageChoose(boolean choose) {
        shareContentImageChoose.setValue(choose);
    }

    public boolean isShareContentImagePreview() {
        return shareContentImagePreview.getValue() != null && shareContentImagePreview.getValue();
    }

    public LiveData<Boolean> shareContentImagePreviewLiveData() {
        return shareContentImagePreview;
    }

    public void setShareContentImagePreview(boolean preview) {
        shareContentImagePreview.setValue(preview);
    }

    public boolean isShowNetworkTest() {
        // False until setShowNetworkTest(true) is called.
        return showNetworkTest.getValue() != null && showNetworkTest.getValue();
    }

    public LiveData<Boolean> showNetworkTestLiveData() {
        return showNetworkTest;
    }

    public void setShowNetworkTest(boolean show) {
        showNetworkTest.setValue(show);
    }

    public boolean isShowFeedback() {
        // False until setShowFeedback(true) is called.
        return showFeedback.getValue() != null && showFeedback.getValue();
    }

    public LiveData<Boolean> showFeedbackLiveData() {
        return showFeedback;
    }

    public void setShowFeedback(boolean show) {
        showFeedback.setValue(show);
    }


    public void setCloseParticipantsList(boolean isClose) {
        // Only observable through closeParticipantsListLiveData; there is no getter.
        closeParticipantsList.setValue(isClose);
    }

    public LiveData<Boolean> closeParticipantsListLiveData() {
        return closeParticipantsList;
    }

    public LiveData<Boolean> subtitleVisibleLiveData() {
        return subtitleVisible;
    }

    public void setSubtitleVisible(boolean visible) {
        subtitleVisible.setValue(visible);
    }

    public LiveData<Boolean> subtitleLayoutedLiveData() {
        return subtitleLayouted;
    }

    public void setSubtitleLayouted(boolean layouted) {
        subtitleLayouted.setValue(layouted);
    }

    public void setAudioNotice(boolean notice) {
        // The notice holders from here to readPhoneNotice are write-and-observe only; none has a
        // polling getter.
        audioNotice.setValue(notice);
    }

    public LiveData<Boolean> audioNoticeLiveData() {
        return audioNotice;
    }

    public void setVideoNotice(boolean notice) {
        videoNotice.setValue(notice);
    }

    public LiveData<Boolean> videoNoticeLiveData() {
        return videoNotice;
    }

    public void setStorageNotice(boolean notice) {
        storageNotice.setValue(notice);
    }

    public LiveData<Boolean> storageNoticeLiveData() {
        return storageNotice;
    }

    public void setBlueToothConnectNotice(boolean notice) {
        blueToothConnectNotice.setValue(notice);
    }

    public LiveData<Boolean> blueToothConnectNoticeLiveData() {
        return blueToothConnectNotice;
    }

    public void setReadPhoneNotice(boolean notice) {
        readPhoneNotice.setValue(notice);
    }

    public LiveData<Boolean> readPhoneNoticeLiveData() {
        return readPhoneNotice;
    }

    public boolean isClickExitAudioOnly() {
        // False until clickExitAudioOnly(true) is called.
        return clickExitAudioOnly.getValue() != null && clickExitAudioOnly.getValue();
    }

    public void clickExitAudioOnly(boolean click) {
        clickExitAudioOnly.setValue(click);
    }


    public boolean isHoster() {
        // True when any of five role checks holds: chair host, meeting host, group leader, own
        // conference number or conference property owner. With only groupLeader set to true the
        // result is true; with every holder unset it is false.
        return isChairHost() || isMeetingHost() || isGroupLeader() || isMyConferenceNo() || isConfPropOwner();
    }

    public void onChatMeetingControlDisable(boolean disable) {
        // Each call notifies observers of onChatMeetingControlDisableLiveData; no getter reads the
        // value back.
        chatDisable.setValue(disable);
    }

    public LiveData<Boolean> onChatMeetingControlDisableLiveData() {
        return chatDisable;
    }

    public void setLiveVideoLayoutInfo(LiveVideoLayoutInfo msg) {
        liveVideoLayoutInfo.setValue(msg);
    }

    public LiveVideoLayoutInfo getLiveVideoLayoutInfo() {
        // Null until setLiveVideoLayoutInfo has run.
        return liveVideoLayoutInfo.getValue();
    }

    public LiveData<LiveVideoLayoutInfo> liveVideoLayoutChangeLiveData() {
        return liveVideoLayoutInfo;
    }


    public void setSyncCallUrl(String callUrl) {
        syncCallUrl.setValue(callUrl);
    }

    public String getSyncCallUrl() {
        // Null until set; isSuperChairMode needs this to be non-empty.
        return syncCallUrl.getValue();
    }

    public LiveData<String> syncCallUrlLiveData() {
        return syncCallUrl;
    }

    public void setRemoteNetwork(ReceiveRemoteNetwork network) {
        remoteNetwork.setValue(network);
    }

    public ReceiveRemoteNetwork getRemoteNetwork() {
        // Null until setRemoteNetwork has run.
        return remoteNetwork.getValue();
    }

    //主会superChair
    public boolean isSuperChairMode() {
        // Requires all of: a non-empty sync call URL, audio-only off, content-only off, a local
        // URI that differs from the conference info's chairman URL, and a meeting control mode
        // other than "dialog", "speech" and "general_speech". Null conference info or control info
        // turns those lookups into null, so the URL test then passes unless the local URI is also
        // null, and every mode test passes. Example: sync URL set and local URI equal to the
        // chairman URL gives false; different URIs with a null mode give true.
        return !TextUtils.isEmpty(getSyncCallUrl()) && !isAudioOnlyMode() && !isContentOnlyMode() &&
                (!Objects.equals(getLocalCallUri(), getConferenceInfo() != null ? getConferenceInfo().getChairManUrl() : null) && !Objects.equals("dialog", getMeetingCtrlInfo() != null ? getMeetingCtrlInfo().conferenceMode : null)
                        && !Objects.equals("speech", getMeetingCtrlInfo() != null ? getMeetingCtrlInfo().conferenceMode : null) && !Objects.equals("general_speech", getMeetingCtrlInfo() != null ? getMeetingCtrlInfo().conferenceMode : null));
    }


    public void setLockContentLost(boolean lost) {
        lockContentLost.setValue(lost);
    }

    public boolean lockContentLost() {
        // False until setLockContentLost(true) is called.
        return lockContentLost.getValue() != null && lockContentLost.getValue();
    }

    public LiveData<Boolean> lockContentLostLiveData() {
        return lockContentLost;
    }

    public void setBandWidthLimited(boolean limited) {
        bandWidthLimited.setValue(limited);
    }

    public boolean isBandwidthLimited() {
        // The holder starts false, so this is false until setBandWidthLimited(true).
        return bandWidthLimited.getValue() != null && bandWidthLimited.getValue();
    }

    public LiveData<Boolean> bandwidthLimitedLiveData() {
        return bandWidthLimited;
    }

    public boolean isShowReport() {
        // False until setShowReport(true) is called.
        return showReport.getValue() != null && showReport.getValue();
    }

    public LiveData<Boolean> showReportLiveData() {
        return showReport;
    }

    public void setShowReport(boolean show) {
        showReport.setValue(show);
    }

    public boolean isRemoteFaceDetect() {
        // False until setRemoteFaceDetect(true) is called.
        return remoteFaceDetect.getValue() != null && remoteFaceDetect.getValue();
    }

    public void setRemoteFaceDetect(boolean detect) {
        remoteFaceDetect.setValue(detect);
    }


    public boolean isFaceNameplate() {
        // False until setFaceNameplate(true) is called.
        return faceNameplate.getValue() != null && faceNameplate.getValue();
    }

    public void setFaceNameplate(boolean detect) {
        faceNameplate.setValue(detect);
    }


    public void setOnWhiteboardEnable(boolean enable) {
        whiteboardEnable.setValue(enable);
    }

    public LiveData<Boolean> whiteboardEnableLiveData() {
        return whiteboardEnable;
    }

    public boolean whiteboardEnable() {
        // False until setOnWhiteboardEnable(true) is called.
        return whiteboardEnable.getValue() != null && whiteboardEnable.getValue();
    }

    public void setMeetingSupportVirtualBg(boolean supportVirtualBg) {
        meetingSupportVirtualBg.setValue(supportVirtualBg);
    }

    public boolean isMeetingSupportVirtualBg() {
        // Unset reads as true, matching the initial value, so only an explicit false turns support
        // off.
        return meetingSupportVirtualBg.getValue() == null || meetingSupportVirtualBg.getValue();
    }

    public LiveData<Boolean> meetingSupportVirtualBgLiveData() {
        return meetingSupportVirtualBg;
    }

    public void setForceUpdateCallHostWeb(String refreshUrl) {
        // Each call notifies observers of the refresh URL, even when the same URL is passed again.
        callHostRefreshUrlLiveData.setValue(refreshUrl);
    }

    public MutableLiveData<String> getCallHostRefreshUrlLiveData() {
        // Returned as MutableLiveData, so callers can write it directly as well as observe it.
        return callHostRefreshUrlLiveData;
    }

    public void setUserInfoLiveData(XYUserInfo userInfo) {
        userInfoLiveData.setValue(userInfo);
    }

    public XYUserInfo getUserInfo() {
        // Null until setUserInfoLiveData has run.
        return userInfoLiveData.getValue();
    }

    public void setHostMeetingControlEntryKey(String entryKey) {
        hostMeetingControlEntryKeyLiveData.setValue(entryKey);
    }

    public String getHostMeetingControlEntryKey() {
        // Null until setHostMeetingControlEntryKey has run.
        return hostMeetingControlEntryKeyLiveData.getValue();
    }

    //视频会议音频模式下的内容共享
    public boolean audioModeContent(){
        // Both flags must be true; with audio-only on but no content received the result is false.
        return isAudioOnlyMode() && isRecvingVideoContent();
    }


    //录制信息设置
    public void setRecordInfo(RecordInfo info) {
        recordInfo.setValue(info);
    }

    public RecordInfo getRecordInfo() {
        // Null until setRecordInfo has run.
        return recordInfo.getValue();
    }

    public String getMeetingDisconnectReason() {
        // Null until saveMeetingDisconnectReason has been called.
        return meetingDisconnectReason.getValue();
    }

    public void saveMeetingDisconnectReason(String reason) {
        this.meetingDisconnectReason.setValue(reason);
    }

    public void setKickOutLeaveMeeting(boolean kickOut) {
        kickOutLeaveMeeting.setValue(kickOut);
    }

    public boolean isKickOutLeaveMeeting() {
        // False until setKickOutLeaveMeeting(true) is called.
        return kickOutLeaveMeeting.getValue() != null && kickOutLeaveMeeting.getValue();
    }

    public void setSpeakerList(List<Speaker> speakers) {
        // Each call notifies getSpeakerListLiveData observers with the new list.
        speakerList.setValue(speakers);
    }

    public LiveData<List<Speaker>> getSpeakerListLiveData() {
        return speakerList;
    }


    public void setTranscriptionReason(String reason) {
        transcriptionReason.setValue(reason);
    }

    public String getTranscriptionReason() {
        // Null until a reason is set through setTranscriptionReason or the public field.
        return transcriptionReason.getValue();
    }

    public int getScreenLayoutWidth() {
        // Returns 0 until a width has been stored.
        if (screenLayoutWidth.getValue() != null) {
            return screenLayoutWidth.getValue();
        } else {
            return 0;
        }
    }

    public void setScreenLayoutWidth(int width) {
        screenLayoutWidth.setValue(width);
    }

    public int getScreenLayoutHeight() {
        // Returns 0 until a height has been stored.
        if (screenLayoutHeight.getValue() != null) {
            return screenLayoutHeight.getValue();
        } else {
            return 0;
        }
    }

    public void setScreenLayoutHeight(int height) {
        screenLayoutHeight.setValue(height);
    }

    public void setrefreshHostInvite(boolean refresh) {
        // Plain field write: no observers are notified, and the value is read only by polling.
        this.refreshHostInvite = refresh;
    }

    public boolean isRefreshHostInvite() {
        return refreshHostInvite;
    }

    public void setParticipantAudioChanged(List<ParticipantAudioInfo> participantAudioInfos) {
        // Each call notifies observers of getParticipantAudioInfoLiveData.
        participantAudioData.setValue(participantAudioInfos);
    }


    public LiveData<List<ParticipantAudioInfo>> getParticipantAudioInfoLiveData() {
        return participantAudioData;
    }

    public List<ParticipantAudioInfo> getParticipantAudioInfoList() {
        // Null until setParticipantAudioChanged has run.
        return participantAudioData.getValue();
    }

    public void setMeetingConfPropOwner(boolean owner) {
        // Changes isConfPropOwner, isMyConferenceNo and isHoster together.
        confPropOwner.setValue(owner);
    }

    public LiveData<Boolean> confPropOwnerLiveData() {
        return confPropOwner;
    }

    public boolean isConfPropOwner() {
        // False until setMeetingConfPropOwner(true); both isMyConferenceNo and isHoster read it.
        return confPropOwner.getValue() != null && confPropOwner.getValue();
    }

    public Map<String, ExtraUserInfo> getExtraUserInfoMap() {
        // Returns the stored map itself; editing it in place changes what every reader sees but
        // notifies no observer, so setExtraUserInfoMap must be called to publish changes. It
        // returns null only after null was set.
        return extraUserInfoMap.getValue();
    }

    public void setExtraUserInfoMap(Map<String, ExtraUserInfo> data) {
        // Replaces the map; null is accepted, after which getExtraUserInfoMap returns null.
        extraUserInfoMap.setValue(data);
    }

    public LiveData<Map<String, ExtraUserInfo>> extraUserInfoMapLiveData() {
        return extraUserInfoMap;
    }


    public LiveData<Boolean> voicePrintOpenLiveData() {
        return voicePrintOpen;
    }

    public boolean isVoicePrintOpen() {
        // False until setVoicePrintOpen(true) is called.
        return voicePrintOpen.getValue() != null && voicePrintOpen.getValue();
    }

    public void setVoicePrintOpen(boolean open) {
        voicePrintOpen.setValue(open);
    }

    public void setWsConnectState(ConnectState connectState) {
        wsConnectState.setValue(connectState);
    }

    public LiveData<ConnectState> getWsConnectStateLiveData() {
        return wsConnectState;
    }


    public void setMicErrorEvicted(boolean errorEvicted) {
        micErrorEvicted.setValue(errorEvicted);
    }

    public boolean isMicErrorEvicted() {
        // False until setMicErrorEvicted(true) is called.
        return micErrorEvicted.getValue() != null && micErrorEvicted.getValue();
    }

    public void setConfAnswerShowing(boolean showing) {
        // Writes the public holder, which other code may also write directly.
        confAnswerShowing.setValue(showing);
    }


    public LiveData<Boolean> getConfAnswerShowingLiveData() {
        return confAnswerShowing;
    }

    public void setRefreshTokenSuccess(TokenInfo data) {
        // Each successful refresh notifies observers, and the holder replays the last token info
        // to observers that subscribe later.
        refreshToken.setValue(data);
    }

    public LiveData<TokenInfo> refreshTokenSuccessLiveData() {
        return refreshToken;
    }

    public void setConfCtrlSubtitleChangeInfo(ConfCtrlSubtitleInfo info) {
        subtitleChange.setValue(info);
    }

    public LiveData<ConfCtrlSubtitleInfo> onConfCtrlSubtitleChangeInfoLiveData() {
        return subtitleChange;
    }

    public ConfCtrlSubtitleInfo getConfCtrlSubtitleChangeInfo() {
        // Null until setConfCtrlSubtitleChangeInfo has run.
        return subtitleChange.getValue();
    }

    public void setConfCtrlForbidSubtitle(boolean forbid) {
        confCtrlForbidSubtitle.setValue(forbid);
    }

    public LiveData<Boolean> onConfCtrlForbidSubtitleLiveData() {
        return confCtrlForbidSubtitle;
    }

    public boolean isConfCtrlForbidSubtitle() {
        // False until setConfCtrlForbidSubtitle(true) is called.
        return confCtrlForbidSubtitle.getValue() != null && confCtrlForbidSubtitle.getValue();
    }

    public void setLowPerformance(boolean low) {
        lowPerformance.setValue(low);
    }

    public boolean isLowPerformance() {
        // The holder starts false, so this stays false until setLowPerformance(true).
        return this.lowPerformance.getValue() != null && lowPerformance.getValue();
    }
}
