/*
 * Turns event-bus messages into listener notifications, and answers queries and requests by
 * handing them to singleton managers. handleMsg receives each Message, maps msg.what to an Event
 * and passes the whole message to one handle or dispatch method. That method unpacks msg.obj and,
 * as dispatchNetworkStateChanged shows, notifies both the Callback listeners and the
 * XYRTCEngineEventHandler listeners through dispatchToCallbacks and dispatchToHandlers. Requests
 * go to ApiManager, device and mute state to MediaManager, call state to ConnectionManager, and
 * login state to UserManager. Socket state comes from WebSocketManager, and feature checks from
 * XYSDKManager's ability flags and SDK config.
 */
package io.jalrovik.rtc.internal;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import io.jalrovik.rtc.XYRTCEngineEventHandler;
import io.jalrovik.rtc.callback.ApiResultCallback;
import io.jalrovik.rtc.internal.http.model.LoginResponse;
import io.jalrovik.rtc.internal.manager.ApiManager;
import io.jalrovik.rtc.internal.manager.XYSDKManager;
import io.jalrovik.rtc.internal.manager.MediaManager;
import io.jalrovik.rtc.internal.manager.ConnectionManager;
import io.jalrovik.rtc.internal.manager.WebSocketManager;
import io.jalrovik.rtc.internal.manager.UserManager;
import io.jalrovik.rtc.internal.model.Event;
import io.jalrovik.rtc.internal.model.define.AbilityKey;
import io.jalrovik.rtc.model.http.IpcFormListData;
import io.jalrovik.rtc.model.http.MemberInviteSelect;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import app.eventbus.EventObserver;
import meeting.MeetingInfo;
import evleto.SdkMethodPermission;

/**
 * Serves as both the engine API (XYRTCEngineEx) and an event-bus observer (EventObserver), so the
 * same object that answers queries also receives the events it reports.
 */
public class RtcEngineImpl implements XYRTCEngineEx, EventObserver {
    /**
     * Registered Callback listeners form the keys; the Integer values are never read in the
     * methods here. ConcurrentHashMap rejects null keys and values, so a null listener cannot be
     * stored. Its iterators never throw ConcurrentModificationException, so listeners can be added
     * or removed while a dispatch walks the map.
     */
    public final ConcurrentHashMap<Callback, Integer> callbacks = new ConcurrentHashMap<>();
    /**
     * Pending API result callbacks are stored under int keys, with the wildcard letting each entry
     * have its own result type. Unlike the map above, SparseArray does no synchronization of its
     * own, so every access needs to happen on one thread or under a shared lock.
     */
    public final SparseArray<ApiResultCallback<?>> apiCallbacks = new SparseArray<>();

    /**
     * Handles every event by routing it to exactly one handler or dispatcher. The one exception is
     * the failure group further down, which falls through. No handler result comes back here, and
     * the method itself does nothing else with the message.
     */
    @Override
    public void handleMsg(Message msg) {
        // msg.what is an int and is mapped to an Event constant before the switch. There is no
        // default branch, so any constant without a case leaves the switch with no effect and no
        // error.
        switch (Event.valueOf(msg.what)) {
            // notifySdkInitSuccess takes no argument, so msg.obj is never read for this event. The
            // failure case below passes the whole msg instead.
            case SDK_INIT_SUCCESS:
                notifySdkInitSuccess();
                break;
            case SDK_INIT_FAIL:
                dispatchSdkInitFail(msg);
                break;
            case SDK_INIT_DISABLE_FEATURE:
                dispatchDisabledFeature(msg);
                break;
            case ON_NETWORK_CHANGED:
                dispatchNetworkStateChanged(msg);
                break;
            case ON_API_ERROR:
                handleApiError(msg);
                break;
            case ON_API_SUCCESS:
                dispatchApiSuccess(msg);
                break;
            case ON_API_LOGIN_SUCCESS:
                dispatchLoginSuccess(msg);
                break;
            case ON_API_LOGIN_FAIL:
                dispatchLoginFail(msg);
                break;
            case ON_API_LOG_OUT_SUCCESS:
                dispatchLogout(msg);
                break;
            case ON_API_REFRESH_TOKEN_SUCCESS:
                handleRefreshTokenSuccess(msg);
                break;
            case ON_API_REFRESH_TOKEN_FAIL:
                handleRefreshTokenFail(msg);
                break;
            // Recording success passes nothing on, while recording failure hands msg to
            // handleStartRecordFail. Any payload sent with a success event is therefore ignored.
            case ON_API_RECORD_SUCCESS:
                notifyStartRecordSuccess();
                break;
            case ON_API_RECORD_FAIL:
                handleStartRecordFail(msg);
                break;
            case ON_MTG_NETWORK_CHG:
                dispatchNetworkIndicator(msg);
                break;
            case ON_REPORT_MERGE_CAPS:
                handleReportMergeCaps(msg);
                break;
            case ON_UPDATE_CAPBILITY:
                handleUpdateCapability(msg);
                break;
            // These two events share one handler. handleIncomingCall gets the msg unchanged, so
            // msg.what still tells which of the two arrived.
            case ON_MTG_INVITATION:
            case ON_MTG_CONF_INVITE:
                handleIncomingCall(msg);
                break;
            case ON_MTG_INVITATION_MISSED:
                dispatchInvitationMissed(msg);
                break;
            case ON_MTG_STATE_CHG:
                handleCallStateChanged(msg);
                break;
            case ON_API_MEETING_HOST_OWNER_SUCCESS:
                handleHostOwner(msg);
                break;
            case ON_MTG_MEMBER_CHG:
                handleRosterInfo(msg);
                break;
            case ON_MTG_MEMBER_CHG_EX:
                handleRosterInfoEx(msg);
                break;
            case ON_MTG_STREAM_CHG:
                handleLayoutChanged(msg);
                break;
            case ON_MTG_WHITE_BOARD_CHG:
                dispatchWhiteboardState(msg);
                break;
            case ON_MTG_RECORDING_CHG:
                handleRecordingState(msg);
                break;
            case ON_MTG_VIDEO_STATUS_CHG:
                dispatchVideoStatusChanged(msg);
                break;
            case ON_MTG_SHARE_STATE_CHG:
                handleDualStreamState(msg);
                break;
            case ON_WS_CONNECTED:
                dispatchConnected(msg);
                break;
            case ON_WS_DISCONNECTED:
                dispatchDisconnected(msg);
                break;
            case ON_WS_RECV_BS_MSG:
                handleBusinessMessage(msg);
                break;
            case ON_WS_RECV_CALL_MEETING:
                handleMeetingMessage(msg);
                break;
            case ON_WS_RECV_RT_MSG:
                handleRealtimeMessage(msg);
                break;
            case ON_MTG_CONTROL_CHG:
                handleMeetingControl(msg);
                break;
            case ON_WB_MSG_RECV_MORE:
                dispatchWhiteboardMsg(msg);
                break;
            case ON_MTG_ECHO_DETECTED:
                handleEchoDetected(msg);
                break;
            // As with recording, join success calls a no-argument notifier. Only the failure case
            // below forwards msg for its details.
            case ON_API_JOIN_MEETING_SUCCESS:
                notifyJoinMeetingSuccess();
                break;
            case ON_API_JOIN_MEETING_FAIL:
                dispatchJoinMeetingFail(msg);
                break;
            case ON_NET_TOOL_SERVER_SUCCESS:
                handleNetTestServer(msg);
                break;
            // A network-tool server failure goes straight to notifyNetworkDiagnoseError with no
            // message. Any error payload on this event is never read.
            case ON_NET_TOOL_SERVER_FAIL:
                notifyNetworkDiagnoseError();
                break;
            case ON_MTG_AIFACE_RECV:
                handleAiFace(msg);
                break;
            case ON_MTG_LOCALFACE_DETECTED:
                dispatchLocalFaceDetected(msg);
                break;
            case ON_MTG_ANNOTATION_STATE_CHANGED:
                handleAnnotationStateChanged(msg);
                break;
            case ON_MTG_CALL_EXCEPTION:
                handleCallException(msg);
                break;
            case ON_MTG_HOLDED:
                handleMeetingHolding(msg);
                break;
            case ON_MTG_IM_NOTIFICATION:
                handleIMNotification(msg);
                break;
            case ON_MTG_LIVE_STATUS:
                dispatchLiveStatus(msg);
                break;
            case ON_MTG_IN_OUT_NOTIFY:
                handleInOutReminder(msg);
                break;
            case ON_MTG_CONF_PROPERTY:
                handleConfProperty(msg);
                break;
            case ON_MTG_MIC_DATA_BY_AE:
                handleAudioData(msg);
                break;
            case AV_MIC_DATA_READY:
                handleMicAudioData(msg);
                break;
            case ON_MTG_CONF_STATE_CHG:
                handleCalleeStateChanged(msg);
                break;
            case ON_MTG_WHITEBOARD_ERROR:
                handleWhiteboardError(msg);
                break;
            case ON_MTG_VIDEO_STREAM_INFO:
                dispatchVideoStreamInfo(msg);
                break;
            case ON_MTG_MEETING_MODE:
                handleMeetingMode(msg);
                break;
            case ON_MTG_CONF_INFO_CHG:
                handleConfInfoChange(msg);
                break;
            case ON_ANNOTATION_MSG_RECV:
                handleAnnotationMsg(msg);
                break;
            case ON_INFORMATION:
                handleInformation(msg);
                break;
            case ON_CALL_MODE_CHANGE:
                handleCallModeChange(msg);
                break;
            case IM_RECEIVE_MESSAGE:
                handleChatMessage(msg);
                break;
            case IM_CONNECT_STATE:
                handleChatEnableStateChange(msg);
                break;
            case ON_MTG_SPEAKERS_CHANGED:
                handleSpeakers(msg);
                break;
            case ON_MTG_PARTICIPANT_AUDIO_INFO:
                handleParticipantAudio(msg);
                break;
            case ON_MTG_GPU_INFO_RESULT:
                dispatchGpuInfoResult(msg);
                break;
            case ON_MTG_SET_SOCKS_PROXY:
                dispatchSocksProxyValidate(msg);
                break;
            case ON_ERROR:
                handleErrorMessage(msg);
                break;
            case ON_MTG_RECEIVE_REMOTE_NETWORK:
                handleRemoteNetwork(msg);
                break;
            case ON_CDR_REPORT:
                handleCdrReport(msg);
                break;
            case ON_EVENT_REPORT:
                handleEventReport(msg);
                break;
            case ON_MTG_SUBTITLE_INFO_RESULT:
                handleSubtitleMessage(msg);
                break;
            case AV_SPEAKER_CHANGED:
                handleSpeakerDeviceChanged(msg);
                break;
            case ON_SIGN_IN_RESULT:
                dispatchSignInResult(msg);
                break;
            case ON_GET_SITE_PATH_SUCCESS:
                dispatchSitePaths(msg);
                break;
            // the failure cases fall through, so each also reports the request ids of the cases below it
            case ON_GET_SITE_PATH_FAIL:
                // A trace of the fall-through from ON_GET_SITE_PATH_FAIL: the same msg goes to
                // handleApiFailure five times, with 102, 103, 104, 100 and then 101, before the
                // break.
                handleApiFailure(msg, 102);
            case ON_DELETE_SITE_PATH_FAIL:
                handleApiFailure(msg, 103);
            case ON_CONFIG_SITE_PATH_FAIL:
                handleApiFailure(msg, 104);
            // When entered directly, ON_GET_FACE_INFO_FAIL reports 100 and then 101. It is the
            // fourth stop when the chain starts at ON_GET_SITE_PATH_FAIL.
            case ON_GET_FACE_INFO_FAIL:
                handleApiFailure(msg, 100);
            // This is the only case in the group that ends with a break. Entered directly, it
            // reports just 101. Every entry point above it ends here, after reporting 101 last.
            case ON_GET_MULTI_FACE_INFO_FAIL:
                handleApiFailure(msg, 101);
                break;
            // Each success counterpart of the failure group has its own break, so a success event
            // reaches exactly one handler. ON_CONFIG_SITE_PATH_SUCCESS uses the general
            // handleApiSuccess rather than a path-specific method.
            case ON_DELETE_SITE_PATH_SUCCESS:
                handleDeleteSitePathResult(msg);
                break;
            case ON_CONFIG_SITE_PATH_SUCCESS:
                handleApiSuccess(msg);
                break;
            case ON_GET_FACE_INFO_SUCCESS:
                dispatchFaceInfo(msg);
                break;

            case ON_GET_MULTI_FACE_INFO_SUCCESS:
                dispatchAiUserInfoList(msg);
                break;
            case ON_MTG_LIVE_VIDEO_LAYOUT_CHG:
                dispatchLiveVideoLayout(msg);
                break;
            case API_PATH_DATA_CALL_BACK:
                handlePathDataCallBack(msg);
                break;
            case ON_MTG_DM_REGISTER_STATE_CHANGED:
                handleDMRegisterState(msg);
                break;
            case ON_MTG_DM_TASK_CHANGED_IN_SLAVE:
                handleDMTaskChangedInSlave(msg);
                break;
            case ON_MTG_DM_VIDEO_SOURCE_BEGIN_IN_SLAVE:
                handleDMVideoSourceBeginInSlave(msg);
                break;
            case ON_MTG_DM_VIDEO_SOURCE_END_IN_SLAVE:
                handleDmVideoSourceEnd(msg);
                break;
            case MTG_UNITY_LAYOUT_CHANGE:
                dispatchUnityLayoutChanged(msg);
                break;
            case ON_WHITEBOARD_CONNECTED:
                dispatchWhiteboardEnable(msg);
                break;
            case H5PAGE_DOWNLOAD_FINISH:
                handleH5PageDownload(msg);
                break;
            case MTG_BULK_ROSTER_CHANGED:
                handleBulkRosterChange(msg);
                break;
            case ON_SYNC_MUTE_STATE:
                dispatchMediaSyncStatus(msg);
                break;
            case API_ABILITY_RESULT:
                handleAbilityResult(msg);
                break;
            case MTG_TRANS_MEETING_NOTE:
                handleMeetingNote(msg);
                break;
            case ON_MTG_IMAGE_SEG_PROBE_RESULT:
                handleImageSegProbe(msg);
                break;
            case ON_MTG_CRYPTOINIT_V1_RESULT:
                handleCryptoInitV1Result(msg);
                break;
            // dispatchAudioPseEmbeddingReady, shown below, expects msg.obj to be a String. Sending
            // any other type with this event would fail at its cast.
            case ON_AUDIO_PSE_EMBEDDING_READY:
                dispatchAudioPseEmbeddingReady(msg);
                break;
            case ON_MTG_CRYPTOINIT_RESULT_ENGINE:
                handleCryptoInitMessage(msg);
                break;
            case ON_MTG_CRYPTOINIT_V2_SECTOKNE:
                handleCryptoV2SecToken(msg);
                break;
            case ON_MTG_CRYPTOINIT_V2_LOGINTOKNE:
                handleCryptoV2LoginToken(msg);
                break;
                //ai状态
            case ON_MTG_AI_STATUS_CHANGE:
                handleAiStatusChange(msg);
                break;
            // This is the last case. Any Event constant added later stays silently ignored until a
            // case is written for it here.
            case ON_MTG_AUDIO_PSE_STATUS_RESULT:
                handleAudioPseStatusChange(msg);
                break;
        }
    }

    /**
     * Hand raising and lowering forward to ApiManager with no arguments and return void. No result
     * of the request reaches the caller through these two methods.
     */
    @Override
    public void handsDown() {
        ApiManager.getInstance().handsDown();
    }

    @Override
    public void handsUp() {
        ApiManager.getInstance().handsUp();
    }

    /**
     * Network state is sent to the Callback listeners first, then to the event handlers.
     * dispatchAudioPseEmbeddingReady uses the opposite order, so code must not rely on one group
     * always hearing first.
     */
    public final void dispatchNetworkStateChanged(Message msg) {
        // msg.obj must be a Boolean. A null obj makes the unboxing throw a NullPointerException,
        // and any other type throws a ClassCastException, before any listener is notified. The
        // value goes into a final local so both lambdas can capture it.
        final boolean networkEnable = (Boolean) msg.obj;
        dispatchToCallbacks((XYRTCEngineEx.Callback callback) -> callback.onNetworkStateChanged(networkEnable));
        dispatchToHandlers((XYRTCEngineEventHandler handler) -> handler.onNetworkStateChanged(networkEnable));
    }

    /**
     * Every ability query here has the same shape. It passes the getOffset() and getCategory() of
     * one AbilityKey constant to XYSDKManager.isSupportAbility and returns the answer without
     * caching it. The two arguments always come from the same constant.
     */
    @Override
    public boolean iEnableCombinedClientConfig() {
        return XYSDKManager.getInstance().isSupportAbility(AbilityKey.ENABLE_COMBINED_CLIENTCONFIG.getOffset(),AbilityKey.ENABLE_COMBINED_CLIENTCONFIG.getCategory());
    }


    /**
     * The ...Api request methods and inviteMeetingMember just pass their call along. Arguments go
     * to ApiManager unchanged and in the same order, and nothing is returned. The ApiManager
     * method name drops the Api suffix where there is one.
     */
    @Override
    public void illegalKeywordsApi() {
        ApiManager.getInstance().illegalKeywords();
    }

    @Override
    public void imHasControlPwdApi(String meetingNumber) {
        ApiManager.getInstance().imHasControlPwd(meetingNumber);
    }

    @Override
    public void inviteIpcToMeetingApi(String conferenceNo, String enterpriseId, List<IpcFormListData> listData) {
        ApiManager.getInstance().inviteIpcToMeeting(conferenceNo, enterpriseId, listData);
    }

    @Override
    public void inviteMeetingMember(String meetingId, String conferenceNo, boolean isOnlyDeviceChecked, MemberInviteSelect selectDevice) {
        ApiManager.getInstance().inviteMeetingMember(meetingId, conferenceNo, isOnlyDeviceChecked, selectDevice);
    }

    /**
     * The String comes back from ConnectionManager unchanged. This method never parses it or turns
     * it into a boolean.
     */
    @Override
    @SdkMethodPermission(mediaTag = "AE_PSE")
    public String isAudioPseModelReady() {
        return ConnectionManager.getInstance().isAudioPseModelReady();
    }

    /**
     * All MediaManager-backed queries read the live state on every call. Nothing is cached in this
     * class, so two calls can return different answers.
     */
    @Override
    public boolean isBlueToothConnected() {
        return MediaManager.getInstance().isBlueToothConnected();
    }

    @Override
    public boolean isBlueToothEnabled() {
        return MediaManager.getInstance().isBlueToothEnabled();
    }

    @Override
    public boolean isCallRecord() {
        return XYSDKManager.getInstance().isSupportAbility(AbilityKey.CALL_RECORD.getOffset(),AbilityKey.CALL_RECORD.getCategory());
    }

    @Override
    public boolean isCheckSensitiveWord() {
        return XYSDKManager.getInstance().isSupportAbility((AbilityKey.CHECK_SENSITIVE_WORD.getOffset()), AbilityKey.CHECK_SENSITIVE_WORD.getCategory());
    }

    @Override
    public boolean isContactOptimize() {
        return XYSDKManager.getInstance().isSupportAbility(AbilityKey.CONTACT_OPTIMIZE.getOffset(),AbilityKey.CONTACT_OPTIMIZE.getCategory());
    }

    /**
     * isCustomApp, isDebugMode, isSupportVirtualBg and isJalrovikApp read XYSDKManager's SDK config
     * rather than the ability flags. They can therefore answer differently from the
     * isSupportAbility-based checks.
     */
    @Override
    public boolean isCustomApp() {
        return XYSDKManager.getInstance().getSdkConfig().isCustomApp();
    }

    @Override
    public boolean isDebugMode() {
        return XYSDKManager.getInstance().getSdkConfig().isDebugMode();
    }

    @Override
    public boolean isFileSearch() {
        return XYSDKManager.getInstance().isSupportAbility(AbilityKey.FILE_SEARCH.getOffset(),AbilityKey.FILE_SEARCH.getCategory());
    }

    @Override
    public boolean isImRecallMessage() {
        return XYSDKManager.getInstance().isSupportAbility((AbilityKey.IM_RECALL_MESSAGE.getOffset()), AbilityKey.IM_RECALL_MESSAGE.getCategory());
    }

    @Override
    public boolean isInCall() {
        return ConnectionManager.getInstance().isInCall();
    }

    @Override
    public boolean isInTranscriptionMeeting() {
        return ConnectionManager.getInstance().isInTranscriptionMeeting();
    }

    @Override
    public boolean isLocalMicEnabled() {
        return MediaManager.getInstance().isLocalMicEnabled();
    }

    @Override
    public boolean isLocalVideoEnabled() {
        return MediaManager.getInstance().isLocalVideoEnabled();
    }

    @Override
    public boolean isLocalVideoFlipping() {
        return MediaManager.getInstance().isLocalVideoFlipping();
    }

    @Override
    public boolean isLoginByEncode() {
        return XYSDKManager.getInstance().isSupportAbility((AbilityKey.LOGIN_ENCODE.getOffset()), AbilityKey.LOGIN_ENCODE.getCategory());
    }

    /**
     * Reads the static UserManager.loggedIn field directly instead of going through getInstance,
     * so the result reflects whatever last wrote that field.
     */
    @Override
    public boolean isLoginState() {
        return UserManager.loggedIn;
    }

    @Override
    public boolean isMicMuted() {
        return MediaManager.getInstance().isMicMuted();
    }

    @Override
    public boolean isPrivateServerV6() {
        return XYSDKManager.getInstance().isSupportAbility(AbilityKey.PRIVATE_SERVER_V6.getOffset(),AbilityKey.PRIVATE_SERVER_V6.getCategory());
    }

    @Override
    public boolean isPublicServer() {
        return XYSDKManager.getInstance().isSupportAbility(AbilityKey.PUBLIC_SERVER.getOffset(),AbilityKey.PUBLIC_SERVER.getCategory());
    }

    @Override
    public boolean isRecNewMsgContent() {
        return XYSDKManager.getInstance().isSupportAbility((AbilityKey.REC_NEW_MSG_CONTENT.getOffset()), AbilityKey.REC_NEW_MSG_CONTENT.getCategory());
    }

    /**
     * Likewise reads the static XYSDKManager.initialized field directly instead of asking an
     * instance.
     */
    @Override
    public boolean isSDKInitialized() {
        return XYSDKManager.initialized;
    }

    @Override
    public boolean isSelectRoad() {
        return XYSDKManager.getInstance().isSupportAbility(AbilityKey.SELECT_ROAD.getOffset(),AbilityKey.SELECT_ROAD.getCategory());
    }

    @Override
    public boolean isShowVerifyImage() {
        return XYSDKManager.getInstance().isSupportAbility((AbilityKey.VERIFY_CODE_IMAGE.getOffset()), AbilityKey.VERIFY_CODE_IMAGE.getCategory());
    }

    @Override
    public boolean isShowVideoMuteQuery() {
        return XYSDKManager.getInstance().isSupportAbility((AbilityKey.VIDEO_MUTE_QUERY.getOffset()), AbilityKey.VIDEO_MUTE_QUERY.getCategory());
    }

    @Override
    public boolean isSpeakerMuted() {
        return MediaManager.getInstance().isSpeakerMuted();
    }

    /**
     * Returns false whenever ConnectionManager has no MeetingInfo. Only a non-null MeetingInfo is
     * asked about subtitle language support.
     */
    @Override
    public boolean isSupportAiCaption() {
        MeetingInfo meetingInfo = ConnectionManager.getInstance().getMeetingInfo();
        return meetingInfo != null && meetingInfo.isSupportSubtitleLanguage();
    }

    @Override
    public boolean isSupportApiGateway() {
        return XYSDKManager.getInstance().isSupportApiGateway();
    }

    /**
     * Gives the same result as isPrivateServerV6() || isPublicServer(). With ||, the PUBLIC_SERVER
     * flag is checked only when PRIVATE_SERVER_V6 is false.
     */
    @Override
    public boolean isSupportClientConfig() {
        return XYSDKManager.getInstance().isSupportAbility(AbilityKey.PRIVATE_SERVER_V6.getOffset(),AbilityKey.PRIVATE_SERVER_V6.getCategory()) ||
                XYSDKManager.getInstance().isSupportAbility(AbilityKey.PUBLIC_SERVER.getOffset(),AbilityKey.PUBLIC_SERVER.getCategory());

    }

    @Override
    public boolean isSupportDynamicErrorCode() {
        return XYSDKManager.getInstance().isSupportAbility((AbilityKey.DYNAMIC_ERROR_CODE.getOffset()), AbilityKey.DYNAMIC_ERROR_CODE.getCategory());
    }

    @Override
    public boolean isSupportHvv240329() {
        return XYSDKManager.getInstance().isSupportAbility( (AbilityKey.HVV_240329.getOffset()),AbilityKey.HVV_240329.getCategory());
    }

    @Override
    public boolean isSupportIMEncryptHostPwd() {
        return XYSDKManager.getInstance().isSupportAbility((AbilityKey.IM_ENCRYPT_HOST_PWD.getOffset()), AbilityKey.IM_ENCRYPT_HOST_PWD.getCategory());
    }

    @Override
    public boolean isSupportMediaFun(String funTag) {
        return XYSDKManager.getInstance().isSupportMediaFun(funTag);
    }

    /**
     * Calls XYSDKManager.isMediaFunInitialized, a different method from the one isSupportMediaFun
     * uses. It takes no tag, so its answer does not depend on any funTag.
     */
    @Override
    public boolean isSupportMediaFunInitialized() {
        return XYSDKManager.getInstance().isMediaFunInitialized();
    }

    @Override
    public boolean isSupportMeetingControlInviteMember() {
        return XYSDKManager.getInstance().isSupportAbility(AbilityKey.meeting_control_invite_member.getOffset(),AbilityKey.meeting_control_invite_member.getCategory());
    }

    /**
     * All four conditions must hold. Both ability lookups run on every call, while the token
     * checks come after them.
     */
    @Override
    public boolean isSupportNewSharePage() {
        boolean supportNewSharePage = XYSDKManager.getInstance().isSupportAbility(AbilityKey.MEETING_SHARE_NEW_PAGE_API.getOffset(),AbilityKey.MEETING_SHARE_NEW_PAGE_API.getCategory());
        boolean supportApiGateway = XYSDKManager.getInstance().isSupportApiGateway();
        LoginResponse.TokenData tokenData = UserManager.getInstance().getTokenData();
        // TextUtils.isEmpty treats null and "" alike. For example, a token with a null or empty
        // access token gives false even when both features are supported, and a null TokenData
        // gives false before getAccess_token is called.
        return supportNewSharePage && supportApiGateway && tokenData != null && !TextUtils.isEmpty(tokenData.getAccess_token());
    }
    @Override
    public boolean isSupportPrivateChatHost() {
        return XYSDKManager.getInstance().isSupportAbility(AbilityKey.IM_PRIVATE_CHAT_HOST.getOffset(),AbilityKey.IM_PRIVATE_CHAT_HOST.getCategory());
    }

    @Override
    public boolean isSupportSendImageIM() {
        return XYSDKManager.getInstance().isSupportAbility(AbilityKey.IM_SEND_IMAGE.getOffset(),AbilityKey.IM_SEND_IMAGE.getCategory());
    }

    @Override
    public boolean isSupportSingleEmailGetPsw() {
        return XYSDKManager.getInstance().isSupportAbility(AbilityKey.SINGLE_EMAIL_GET_PSW.getOffset(),AbilityKey.SINGLE_EMAIL_GET_PSW.getCategory());
    }

    @Override
    public boolean isSupportUnsafeHttpMethod() {
        return XYSDKManager.getInstance().isSupportAbility(AbilityKey.UNSAFE_HTTP_METHOD.getOffset(),AbilityKey.UNSAFE_HTTP_METHOD.getCategory());
    }

    @Override
    public boolean isSupportVirtualBg() {
        return XYSDKManager.getInstance().getSdkConfig().isEnableVirtualBg();
    }

    @Override
    public boolean isSupportWhiteV3() {
        return XYSDKManager.getInstance().isSupportAbility(AbilityKey.WHITE_BOARD_3.getOffset(),AbilityKey.WHITE_BOARD_3.getCategory());
    }

    /**
     * Both the USE_SEC_API flag and the gateway must be present. Because of &&,
     * isSupportApiGateway runs only when the flag is set; otherwise the answer is false at once.
     */
    @Override
    public boolean isUseSecApi() {
        return XYSDKManager.getInstance().isSupportAbility(AbilityKey.USE_SEC_API.getOffset(),AbilityKey.USE_SEC_API.getCategory()) && isSupportApiGateway();
    }

    @Override
    public boolean isVideoMuted() {
        return MediaManager.getInstance().isVideoMuted();
    }

    /**
     * Asks WebSocketManager on every call. This says nothing about login state, which isLoginState
     * reports separately.
     */
    @Override
    public boolean isWSConnected() {
        return WebSocketManager.getInstance().isConnected();
    }

    @Override
    public boolean isWaitIM() {
        return XYSDKManager.getInstance().isSupportAbility((AbilityKey.WAIT_IM.getOffset()), AbilityKey.WAIT_IM.getCategory());
    }

    @Override
    public boolean isWiredHeadsetConnected() {
        return MediaManager.getInstance().isWiredHeadsetConnected();
    }

    @Override
    public boolean isJalrovikApp() {
        return XYSDKManager.getInstance().getSdkConfig().isJalrovikApp();
    }

    /**
     * msg.obj is cast to String, and a null obj is passed on to listeners as null. Any other type
     * throws a ClassCastException before anyone is notified.
     */
    public final void dispatchAudioPseEmbeddingReady(Message msg) {
        final String embedding = (String) msg.obj;
        dispatchToHandlers((XYRTCEngineEventHandler handler) -> handler.onAudioPseEmbeddingReady(embedding));
        // Callbacks hear of the embedding only after every event handler has been notified. This
        // is the reverse of the order in dispatchNetworkStateChanged.
        dispatchToCallbacks((XYRTCEngineEx.Callback callback) -> callback.onAudioPseEmbeddingReady(embedding));
    }

    /**
     * Has a single abstract method, so a lambda that takes an XYRTCEngineEventHandler, like those
     * passed to dispatchToHandlers above, can implement it.
     */
    public interface HandlerAction {
        void accept(XYRTCEngineEventHandler handler);
    }

    /**
     * The matching one-method shape for XYRTCEngineEx.Callback, fitting the lambdas passed to
     * dispatchToCallbacks.
     */
    public interface CallbackAction {
        void accept(XYRTCEngineEx.Callback cb);
    }

}
