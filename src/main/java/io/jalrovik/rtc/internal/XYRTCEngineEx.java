/*
 * The engine's full interface: the public XYRTCEngine plus the members that the kit's own modules call
 * on the engine. RtcEngineImpl implements it and EvleToFactory wraps it in the permission proxy;
 * Callback is the internal listener set, a superset of XYRTCEngineEventHandler with empty bodies.
 */
package io.jalrovik.rtc.internal;

import android.log.LogFormData;
import android.log.upload.UploadCallback;
import app.prefs.Readiness;
import io.jalrovik.rtc.XYRTCEngine;
import io.jalrovik.rtc.XYRTCEngineEventHandler;
import io.jalrovik.rtc.internal.http.model.LoginResponse;
import io.jalrovik.rtc.internal.http.model.RestMessage;
import io.jalrovik.rtc.internal.http.model.ServerConfig;
import io.jalrovik.rtc.internal.media.AudioCapture;
import io.jalrovik.rtc.internal.model.ContentCaptureCallback;
import io.jalrovik.rtc.internal.model.HttpsVerifier;
import io.jalrovik.rtc.internal.socket.SocketUri;
import io.jalrovik.rtc.model.contact.CmrContactComposeInfo;
import io.jalrovik.rtc.model.contact.CmrRestData;
import io.jalrovik.rtc.model.contact.ContactOnlineResponse;
import io.jalrovik.rtc.model.contact.NetDepartmentMember;
import io.jalrovik.rtc.model.contact.NetDepartmentStruct;
import io.jalrovik.rtc.model.contact.NetGroupMembers;
import io.jalrovik.rtc.model.contact.SearchDeviceInfo;
import io.jalrovik.rtc.model.crypto.CryptoInitInfo;
import io.jalrovik.rtc.model.h5page.BulkRosterInfo;
import io.jalrovik.rtc.model.h5page.H5PageInfo;
import io.jalrovik.rtc.model.http.CallCenterInfo;
import io.jalrovik.rtc.model.http.CallUrlInfoRestData;
import io.jalrovik.rtc.model.http.ChatPermissionResponse;
import io.jalrovik.rtc.model.http.CheckRecordingPermissionResponse;
import io.jalrovik.rtc.model.http.CheckRecordingStorageResponse;
import io.jalrovik.rtc.model.http.ConflictInfo;
import io.jalrovik.rtc.model.http.DataCallBack;
import io.jalrovik.rtc.model.http.HostResponse;
import io.jalrovik.rtc.model.http.IllegalKeyResponse;
import io.jalrovik.rtc.model.http.IpcFormListData;
import io.jalrovik.rtc.model.http.IpcResponse;
import io.jalrovik.rtc.model.http.MeetingParams;
import io.jalrovik.rtc.model.http.MemberInviteSelect;
import io.jalrovik.rtc.model.http.ReNameResponse;
import io.jalrovik.rtc.model.http.ScheduleMeetingParams;
import io.jalrovik.rtc.model.http.ScheduledMeetingsInfo;
import io.jalrovik.rtc.model.http.ShareConfResponse;
import io.jalrovik.rtc.model.http.SignResultResponse;
import io.jalrovik.rtc.model.http.SubtitleResponse;
import io.jalrovik.rtc.model.http.WaterMarkResponse;
import io.jalrovik.rtc.model.meeting.ConfPropertyInfo;
import io.jalrovik.rtc.model.meeting.ConfigCombined;
import io.jalrovik.rtc.model.meeting.ConnectState;
import io.jalrovik.rtc.model.meeting.DebugConfig;
import io.jalrovik.rtc.model.meeting.Information;
import io.jalrovik.rtc.model.meeting.LiveVideoLayoutInfo;
import io.jalrovik.rtc.model.meeting.MeetingData;
import io.jalrovik.rtc.model.meeting.MeetingModeInfo;
import io.jalrovik.rtc.model.meeting.ReceiveRemoteNetwork;
import io.jalrovik.rtc.model.meeting.UnityConfig;
import io.jalrovik.rtc.model.newlayout.ConferenceInfo;
import io.jalrovik.rtc.model.newlayout.LayoutRequest;
import io.jalrovik.rtc.model.sharescreen.SlaveParamWrap;
import io.jalrovik.rtc.model.unity.SDKUnityLayout;
import io.jalrovik.rtc.model.unity.UnityLayoutConfig;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import okhttp3.RequestBody;
import io.jalrovik.rtc.model.crypto.CryptoLoginToken;
import io.jalrovik.rtc.model.crypto.CryptoSecToken;
import io.jalrovik.rtc.model.http.AiMeetingResponse;
import io.jalrovik.rtc.model.http.CallRecordResponse;
import io.jalrovik.rtc.model.http.EntrancesBean;
import io.jalrovik.rtc.model.http.FolderCount;
import io.jalrovik.rtc.model.http.GuideVideoBean;
import io.jalrovik.rtc.model.http.MeetingRoomInfo;
import io.jalrovik.rtc.model.http.RestResponse;
import io.jalrovik.rtc.model.http.ScheduleConfResponse;
import io.jalrovik.rtc.model.http.ShareCenterInfo;
import io.jalrovik.rtc.model.http.ShareFolderCenterBean;
import io.jalrovik.rtc.model.http.ShareFolderPlayer;
import io.jalrovik.rtc.model.http.ThirdVideoResponse;
import io.jalrovik.rtc.model.http.XyPictureBean;
import io.jalrovik.rtc.model.http.XyTerminalBean;
import io.jalrovik.rtc.model.reportevent.ReportEvent;
import io.jalrovik.rtc.model.ws.BusinessNotification;
import io.jalrovik.rtc.model.ws.RealtimeNotification;

/**
 * Declares the engine's extended contract on top of XYRTCEngine. It has request methods for
 * meeting control, contacts, recordings, files, chat, crypto and media tuning, and no-argument
 * queries that return flags, strings or config objects directly. Listeners are subclasses of the
 * nested Callback, added with addCallback and dropped with removeCallback. Callback gives each
 * hook an empty body, so a listener overrides only the events it needs. Many requests return void,
 * and Callback carries hooks whose payload types match those requests' subjects. getInstance hands
 * back whatever RtcEngineImpl.getInstance returns, so callers reach the implementation through
 * this interface alone.
 */
public interface XYRTCEngineEx extends XYRTCEngine {

    /**
     * As a static interface method it keeps no state of its own: every call goes straight to
     * RtcEngineImpl.getInstance, so any single-instance guarantee rests there.
     */
    static XYRTCEngineEx getInstance() {
        return RtcEngineImpl.getInstance();
    }

    /**
     * Takes the nested Callback type, and removeCallback takes the same type, so the two form the
     * register and unregister pair for listeners.
     */
    void addCallback(Callback callback);
    /**
     * Shares its argument shape with handUpApi and handDownApi: meeting id, numeric user id,
     * device type as a string, conference number, and mpvc.
     */
    void endSpeechApi(String meetingId, long userId, String deviceType, String conferenceNo, String mpvc);
    /**
     * Adds callees under a caller number, while cancelAddCallee takes only the URI list, so
     * cancelling is keyed by URIs with no caller number.
     */
    void addOtherCallee(String callerNumber, ArrayList<String> urilist);
    void cancelAddCallee(ArrayList<String> urilist);
    void changeDisplayNameInMeeting(String meetingId, String deviceUri, String newName, String conferenceNo, String mpvc);
    /**
     * Takes two flags but returns a String. setAudioPseDeviceInfo and isAudioPseModelReady also
     * answer with strings rather than booleans.
     */
    String calcAudioPseEmbedOffline(boolean record, boolean calcAudio);
    void deleteAudioPseEmbed(String pseCaptureDevice);
    void clearLocalH5File();
    void enableUnmuteQuery(boolean enable);
    /**
     * The only request here that takes a prebuilt OkHttp RequestBody, so the caller encodes the
     * payload itself. The neighbouring requests take plain fields.
     */
    void addOrCancelFavourite(RequestBody requestBody);
    /**
     * The caller passes supportUnsafeHttpMethod explicitly, and the engine exposes the same notion
     * through isSupportUnsafeHttpMethod.
     */
    void deleteCMRVodFile(String cmrId, long fileId, long favoriteId, String transcriptionId, String enterpriseId, boolean supportUnsafeHttpMethod);
    void agreeUnMuteApi(String meetingId, String deviceUri, String encryption, String conferenceNo, String mpvc);
    void eventReport(String category, String eventName, String eventValue);
    void changeLayoutMode(List<SDKUnityLayout> unityLayoutList);
    void checkMeetingControlPwdApi(String numbers, String pwd);
    /**
     * Encrypted variant of checkMeetingControlPwdApi that adds enableE2e, passed as a String
     * rather than a boolean.
     */
    void checkMeetingControlEncryptPwdApi(String numbers, String pwd, String enableE2e);
    void conflictInfoApi();
    void finishConflictMeetingApi(String meetingId);
    void endDynamicGroupApi(String meetingId, String conferenceNo, String callUri);
    void checkConferencePwd(String number, String pwd, String scheduledEventId, String validationType);
    void checkRecordingPermissionApi(String conferenceNo);
    void checkRecordingStorageApi(String recordingUrl);
    void closeSubtitle(String meetingId, String conferenceNo, String callUri);
    void cryptoInit();
    void callCenterCreateSession(String callUri, String number, String uri);
    void deleteFavoriteFile(long nemoId, long fileId, long operatorId);
    void configCombinedApi(long userId);
    void createCloudMeetingRoomApi(MeetingParams params);
    void batchExternalUserApi(List<String> externalUserIdList, String enterpriseId);
    void deleteShareCenterFolder(String shareItemId, String transcriptionId, String enterpriseId);
    void deleteAlbumFromNemo(long deviceId, String recordid, long operator);
    void deleteCallRecordApi(String number, long userId, int deviceType);
    /**
     * Chat lifecycle: connectChat and updateChatAddress each take an address, while disconnectChat
     * takes none.
     */
    void disconnectChat();
    void connectChat(String address);
    void deleteVodPubUrl(long fileId, long operator);
    /**
     * Content sharing to an access point: start and update take the content string, and
     * contentShareToApStop takes no argument.
     */
    void contentShareToApUpdateParam(String content);
    void contentShareToApStart(String content);
    void contentShareToApStop();
    void closeExtraMediaSession();
    void clearConfigOnLogout();
    void clearLocalPreview();
    void getFileDownLoadPath(String meetingId, String id);
    void getCallUrlInfoApi(String number);
    void getGroupMembers(String groupId, int page, int pageSize);
    void getVodPubUrl(long fileId, long operator);
    void getFavouriteContactList();
    /**
     * Returns the URL synchronously, as getUploadAlbumUrl does, unlike the void album requests
     * such as getAlbumList.
     */
    String getSignAlbumUrl(String thumbnail);
    void getScheduledMeetingInfo(String scheduledEventId);
    void getBannerList();
    void getChatHostDomain();
    /**
     * Builds and returns a chat WebSocket URL at once from meeting identity, the waiting-room
     * flag, version name and display name, with no callback round trip.
     */
    String getChatWsUrl(String meetingId, String conferenceNo, String mpvc, boolean waitingRoom, String codeVersionName, String localDisplayName);
    void getChatPermissionApi(String meetingId, String confNo, String mpvc, String source, String version);
    void getExtensionVideo(int pageIndex, int pageSize);
    void getOperationGuideVideo(int pageIndex, int pageSize);
    void getDepartmentStruct();
    void getDepartmentMembers(long pid, int page, int pageSize);
    void getDepartmentStructV2(long deptId, boolean isLoadMG);
    void getCallUrlInfos(String[] numbers, String areaCode);
    /**
     * Two synchronous string forms of the gateway parameters. The V2 method sits beside the
     * original and does not replace it.
     */
    String getApiGatewayParams();
    String getApiGatewayParamsV2();
    void getMultiFaceInfoApi(long[] faceIds);
    void getThirdPartyPlay(String uid);
    void getJalrovikTerminalVideo(long deviceId, String params);
    String getUploadAlbumUrl(long nemoId);
    void getShareFolderInfo();
    void getAlbumList(long deviceId);
    void getPersonalFolderList(long currentFolderId, String params);
    void getJalroVikFolderCount(String nemoIds);
    void getShareFolderVideoUrl(long favoriteVodId);
    void getShareFolderVideo(String enterpriseShareCenterId, String params);
    void getEntranceInfo(String timeStamp);
    void getWaterMarkContent(String meetingNumber);
    void getEnterpriseType();
    void handUpApi(String meetingId, long userId, String deviceType, String conferenceNo, String mpvc);
    void handDownApi(String meetingId, long userId, String deviceType, String conferenceNo, String mpvc);
    void getInComingCallUrlInfo(String callUrl);
    void getMeetingRoomInfoApi(String enterpriseId, boolean isGetSession, int pageIndex, int pageSize, String startTime, String endTime);
    void getDataCallBack(String callbackUrl, String action, int voteType, String version, String enterpriseId, String environment);
    void getH5PageFolder();
    void getJSPatchModuleInfoWithType(int type);
    void getScheduleEventInfoApi(long referenceTime, int startIndex, int pageSize, int mergeStatus, boolean showStatus);
    void getFavouriteContactState(String id, int memberType);
    /**
     * Version-suffixed twin of getPersonalFolderList. Callback has its own
     * onGetPersonalFolder_5_2_Success and _Fail hooks apart from the plain pair.
     */
    void getPersonalFolderList_5_2(long currentFolderId, String param);
    void forceSendIdr(int sessionId);
    void guideAndExtensionVideoCount(int manualVersion, int distributorVersion);
    /**
     * The two token requests return void, while getCryptoInitInfo at the next-but-one line returns
     * its value directly. Callback carries onCryptoV2LoginToken, onCryptoV2SecToken and
     * onCryptoInitResult for the crypto path.
     */
    void getCryptoLoginToken();
    void getCryptoSecToken();
    CryptoInitInfo getCryptoInitInfo();
    String getGateWayVersion();
    void getRSAPubKey();
    void getGPUInfo();
    String getCustomAppName();
    HttpsVerifier getCustomHttpsVerifier();
    String getCustomizedKey();
    String getCodeVersionName();
    String getXYAppVersionName();
    String getHost();
    ServerConfig getServerConfig();
    long getLocalInitTimeStamp();
    long getServerInitTimeStamp();
    String getNemoUA();
    List<Integer> getRemoteAbilityList();
    String getSecSdkEncTag();
    String getSigVersion();
    void getEnterpriseAiConfig(String enterpriseId);
    boolean iEnableCombinedClientConfig();
    void illegalKeywordsApi();
    void imHasControlPwdApi(String meetingNumber);
    void inviteIpcToMeetingApi(String conferenceNo, String enterpriseId, List<IpcFormListData> listData);
    void inviteMeetingMember(String meetingId, String conferenceNo, boolean isOnlyDeviceChecked, MemberInviteSelect selectDevice);
    /**
     * Returns a String despite the is prefix, unlike the boolean queries that follow.
     */
    String isAudioPseModelReady();
    /**
     * Every query from here through isJalrovikApp takes no argument and returns a boolean
     * synchronously, as do the useCrypto and useSecurity queries near the end.
     */
    boolean isCallRecord();
    boolean isCheckSensitiveWord();
    boolean isContactOptimize();
    boolean isCustomApp();
    boolean isDebugMode();
    boolean isFileSearch();
    boolean isImRecallMessage();
    boolean isInTranscriptionMeeting();
    boolean isLoginByEncode();
    boolean isPrivateServerV6();
    boolean isPublicServer();
    boolean isRecNewMsgContent();
    boolean isSelectRoad();
    boolean isShowVerifyImage();
    boolean isShowVideoMuteQuery();
    boolean isSupportApiGateway();
    boolean isSupportClientConfig();
    boolean isSupportDynamicErrorCode();
    boolean isSupportHvv240329();
    boolean isSupportIMEncryptHostPwd();
    boolean isSupportMeetingControlInviteMember();
    boolean isSupportNewSharePage();
    boolean isSupportPrivateChatHost();
    boolean isSupportSendImageIM();
    boolean isSupportSingleEmailGetPsw();
    boolean isSupportUnsafeHttpMethod();
    boolean isSupportWhiteV3();
    boolean isUseSecApi();
    boolean isWaitIM();
    boolean isWiredHeadsetConnected();
    boolean isJalrovikApp();
    void meetingControlIMSwitchApi(String meetingId, String userId, String conferenceNo);
    void meetingHostOwner(String conferenceNo, String scheduleMeetingId);
    void meetingIsSchedule(String meetingId, String scheduledEventId);
    boolean nettoolServerDualStack();
    void notifyCDRResult(boolean isSuccess, int cdrId);
    void onReadPhoneStatePermissionGranted();
    void openExtraMediaSession(int groupId, boolean defautSpk);
    void openSubtitle(String meetingId, String conferenceNo, String callUri, String srcLang);
    void preUploadFile(List<String> filesPath, List<String> mimeType, String storeType, String meetingId);
    /**
     * Takes a raw frame buffer with its width and height. The engine is given dimensions only, so
     * the caller's byte layout must match what it expects.
     */
    void putVideoDataPretreatment(byte[] data, int width, int height);
    void queryCallRecordHistory(long userId, int deviceType);
    void queryContactOnline(String ids);
    void queryLiveAudienceCountApi(String liveId);
    void queryUserCmr(long userId);
    void removeCallback(XYRTCEngineEx.Callback callback);
    void removeUserFromEnterprise(List<String> userIdList);
    void renameFavoriteVodFile(long fileId, long operator, String params, String transcriptionId, String enterpriseId);
    void reportPlayerFrequency(String params);
    /**
     * Overloaded at requestCapability(int[], Callback), which also takes a listener. This form
     * takes only the capability ids.
     */
    void requestCapability(int[] caps);
    void requestJSPatchModuleWithType(int type);
    void requestSignApi(String questionnaireId, String deviceId, int deviceType, String sourceId, int sourceType, String sourceName, String url);
    void requestStartRecording(String recordUri);
    void requestStopRecording(String recordUri);
    void saveAudioDump();
    void saveDump();
    void scheduledMeetingApi(String uuid, long userId, ScheduleMeetingParams param);
    void searchContacts(String searchKey, int page, int pageSize);
    void searchDevice(String number);
    /**
     * V1 encrypt and decrypt take the message alone, while V2 also takes a type and a token. Text
     * from one version is only paired with the same version's counterpart here.
     */
    String secDecryptV1(String msg);
    String secDecryptV2(String type, String token, String msg);
    String secEncryptV1(String msg);
    String secEncryptV2(String type, String token, String msg);
    void sendChatMessage(String msg);
    void sendCleaAnnotationMsg();
    void sendDmUIMessage(boolean isStart);
    void sendInformation(ArrayList<String> dstUrilist, Information information);
    void sendReceivedAnnotationMsg(String cid);
    void setAIDenoiseEnabled(boolean enabled);
    void setAudioCompressLimit(float limit);
    /**
     * Three separate ints: an AEC mode, a feature bit mask and an initial delay.
     */
    void setAudioFeatures(int aecMode, int featureMask, int initDelay);
    void setAudioMicChange(AudioCapture.AudioMicChange callback);
    void setAudioOutDRCParam(float drcGain);
    String setAudioPseDeviceInfo(String pseCaptureDevice);
    void setAudioPseEnable(boolean enabled);
    void setAudioPsePause(boolean onSwitch);
    void setAudioSpeakerMute(boolean mute);
    void setAudioWatermarkEnabled(boolean enabled);
    void setCompatibleConfig(String userAgent);
    void setConfig(String configs);
    void setContentCaptureEnable(ContentCaptureCallback captureEnable);
    void setCryptDownGrade(boolean downGrade);
    void setDebugConfig(DebugConfig debugConfig);
    void setEnableAudioDump(boolean enableAudioDump);
    void setEnableExtraSession(boolean enable);
    void setEnableGpus(List<String> gpus);
    void setEnterpriseId(String enterpriseId);
    void setIsMineConference(boolean isMineConference);
    void setLimitH5DetectTimer(String limitH5DetectTimer);
    void setMediaDumpMask(int mediaDumpMask);
    void setNConsoleAudioConfig(String audioConfig);
    void setOpenOrCloseContentAudio(boolean isOpen);
    void setSupportAvc(boolean supportAvc);
    void setUnityLayoutConfig(UnityLayoutConfig unityLayoutConfig);
    /**
     * The listener type here is Readiness from app.prefs, not Callback, so config readiness is
     * reported outside the Callback set.
     */
    void setXYConfigCallback(Readiness callback);
    void shareConferenceApi(String conferenceNo, String expiredTime, String meetingId, String scheduledId, String ck, int configType);
    void shareFolderIsVisible();
    void shareFolderToShare(String params);
    void softUpdateServiceConfig(UnityConfig unityConfig);
    void startAiMeeting(String deviceSn, String callUri);
    /**
     * Start and stop pairs: startPush, startSlave and startWatchLive take parameters, while
     * stopPush, stopSlave and stopWatchLive take none.
     */
    void startPush(SocketUri params);
    void startSlave(SlaveParamWrap slaveParamWrap);
    void startWatchLive(String liveId, String confNum);
    void stopPush();
    void stopSlave();
    void stopWatchLive();
    void subscribeInOutReminder(boolean isSubscribe);
    void syncGateWayInfo();
    void topCallRecordApi(String number, long userId, int deviceType, boolean isTop);
    void updateAbility();
    /**
     * Takes two arrays, capabilities to add and capabilities to remove, in one call.
     */
    void updateCapability(int[] addCapability, int[] subCapability);
    void updateChatAddress(String address);
    void updateShareCenterVideoName(String shareItemId, String params, String transcriptionId, String enterpriseId);
    void uploadCallHistoryToServer(String callUrl, String number, int callType, boolean top, int deviceType, long userProfileId);
    boolean useCryptoEncryptV2();
    boolean useCryptoLoginHttp();
    boolean useCryptoUaaHttp();
    boolean useSecurityEncryptApi();
    boolean useTranscriptionApi();
    /**
     * Login takes both the LoginResponse and a ServerConfig, and getServerConfig returns the
     * ServerConfig type. xyLogout takes no argument.
     */
    void xyLogin(LoginResponse loginResponse, ServerConfig serverConfig);
    void xyLogout();
    void joinMeeting(MeetingData data);
    /**
     * Leaves by a list of integer ids rather than one meeting id.
     */
    void leaveMeeting(ArrayList<Integer> idList);
    /**
     * Takes the nested LoginResponse.TokenData, not a whole LoginResponse.
     */
    void refreshToken(LoginResponse.TokenData token);
    void loginJalroVikAccount(String account, String pwd, String enhancePwd);
    /**
     * Reports upload progress through its own UploadCallback argument, not through Callback.
     */
    void sendFeedbackLog(LogFormData data, UploadCallback callback);
    void requestCapability(int[] caps, Callback callback);
    void requestLayout(LayoutRequest layoutRequest);
    /**
     * originalEnable is a boxed Boolean, so null is a third value apart from true and false.
     */
    void setMeetingLanguage(String meetingId, int languageId, Boolean originalEnable, String deviceUri, String conferenceNo);

    /**
     * Abstract, so it cannot be created directly; a listener is a subclass. Every hook declared
     * here has an empty body, so an event whose hook is not overridden is simply dropped.
     */
    abstract class Callback extends XYRTCEngineEventHandler {

        public void callCenterCreateSession(CallCenterInfo response) {
        }

        public void changeCallMode(MeetingModeInfo meetingModeChanged) {
        }

        public void onAddOrCancelFavouriteFail(RestMessage restMessage) {
        }

        public void onAddOrCancelFavouriteSuccess(String data) {
        }

        public void onAgreeUnmute(boolean response) {
        }

        public void onAiCaptionInfo(String result) {
        }

        /**
         * The annotation state arrives as separate strings: state, url, reason, global reason and
         * annotation reason, with a call index and a start flag.
         */
        public void onAnnotationStateChanged(int callIndex, String state, String url, String reason, boolean isStart,
                String globalReason, String annotationReason) {
        }

        public void onBulkRosterChangedEx(BulkRosterInfo info) {
        }

        /**
         * Typed as Object, so an override must check and cast the payload itself.
         * onCheckConferencePwd does the same.
         */
        public void onCallUrlInfoResponse(Object response) {
        }

        public void onChangeNameInMeeting(ReNameResponse response) {
        }

        public void onChatDomainResult(String domain) {
        }

        public void onChatEnableStateChange(boolean isEnalbe) {
        }

        public void onChatPermission(ChatPermissionResponse response) {
        }

        public void onCheckConferencePwd(Object response) {
        }

        /**
         * Boolean-result hooks such as this one, onAgreeUnmute and onFinishConflictMeeting carry
         * only the outcome, with no error detail.
         */
        public void onCheckMeetingControlPwdApi(boolean response) {
        }

        public void onCheckRecordingPermission(CheckRecordingPermissionResponse response) {
        }

        public void onCheckRecordingStorage(CheckRecordingStorageResponse response) {
        }

        public void onConfInfoChanged(ConferenceInfo confInfo) {
        }

        public void onConfPropertyChanged(ConfPropertyInfo propertyInfo) {
        }

        public void onConfereeStateChanged(String remoteUri, boolean success, String reason) {
        }

        public void onConfigCombined(ConfigCombined response) {
        }

        public void onConflictMeetingInfo(ConflictInfo response) {
        }

        public void onDataCallBack(DataCallBack response) {
        }

        public void onEndDynamicGroup(String response) {
        }

        public void onEndSpeech(String response) {
        }

        public void onFileDownloadPath(String downloadPath) {
        }

        public void onFinishConflictMeeting(boolean response) {
        }

        public void onGetCallUrlListFail(String errorMsg) {
        }

        public void onGetCallUrlListSuccess(String result) {
        }

        /**
         * Success hooks carry a typed payload, while most fail hooks carry a RestMessage. Some
         * fail hooks carry a plain String message instead, for example onGetEnterpriseTypeFail and
         * onQueryUserCmrFail.
         */
        public void onGetAlbumListSuccess(List<XyPictureBean> pictures) {
        }

        public void onGetAlbumListFail(RestMessage restMessage) {
        }

        public void onDeleteVodPubSuccess(String data) {
        }

        public void onDeleteVodPubFail(RestMessage restMessage) {
        }

        public void onGetDepartmentMembersFail(RestMessage restMessage) {
        }

        public void onGetDepartmentMembersSuccess(NetDepartmentMember member) {
        }

        public void onGetDepartmentStructFail(RestMessage restMessage) {
        }

        /**
         * The V2 department hooks are separate from the plain ones, so a listener handling
         * getDepartmentStructV2 must override these.
         */
        public void onGetDepartmentStructFailV2(RestMessage restMessage) {
        }

        public void onGetDepartmentStructSuccess(NetDepartmentStruct netDepartmentStruct) {
        }

        public void onGetDepartmentStructSuccessV2(NetDepartmentStruct netDepartmentStruct) {
        }

        public void onGetEnterpriseTypeFail(String message) {
        }

        public void onGetEnterpriseTypeSuccess(int type) {
        }

        public void onGetFavouriteContactListFail(RestMessage restMessage) {
        }

        public void onGetFavouriteContactListSuccess(CmrContactComposeInfo contactList) {
        }

        public void onGetFavouriteContactStateFail(RestMessage restMessage) {
        }

        public void onGetFavouriteContactStateSuccess(String String) {
        }

        public void onGetGpuInfoResult(List<String> gpuInfo) {
        }

        public void onGetGroupMembersFail(RestMessage restMessage) {
        }

        public void onGetGroupMembersSuccess(NetGroupMembers member) {
        }

        public void onH5PageDownloadFinish(H5PageInfo info) {
        }

        public void onHandDown(String response) {
        }

        public void onHandUp(String response) {
        }

        public void onIllegalKeyResponse(IllegalKeyResponse illegalKeyResponse) {
        }

        public void onImHasControlPwdApi(boolean response) {
        }

        public void onIncommingCallUrlInfo(CallUrlInfoRestData response) {
        }

        public void onInformation(Information information) {
        }

        public void onInviteIpcToMeeting(IpcResponse response) {
        }

        public void onLiveStatusNotification(boolean isStart) {
        }

        public void onLiveVideoLayoutChange(LiveVideoLayoutInfo liveVideoLayoutInfo) {
        }

        public void onLoginState(String loginState) {
        }

        /**
         * Boxed Boolean, so the value may be null as well as true or false.
         */
        public void onMeetingControlIMSwitch(Boolean response) {
        }

        public void onMeetingEnableStateChange(ConnectState connectState) {
        }

        public void onMeetingHolding(boolean isHolding) {
        }

        public void onMeetingHostOwner(HostResponse response) {
        }

        public void onMeetingIsSchedule(ScheduledMeetingsInfo response) {
        }

        public void onMultiFaceInfo(String response) {
        }

        /**
         * Delivers the raw response string with a map from integer keys to file paths.
         */
        public void onPreUploadFile(String response, Map<Integer, String> pathMap) {
        }

        public void onQueryContactOnlineFail(String message) {
        }

        public void onQueryContactOnlineSuccess(ContactOnlineResponse contactOnlineResponse) {
        }

        public void onQueryLiveAudienceCount(int response) {
        }

        public void onQueryUserCmrFail(String message) {
        }

        public void onQueryUserCmrSuccess(List<CmrRestData> list) {
        }

        public void onReceiveChatMessage(String message) {
        }

        public void onReceiveRemoteNetwork(ReceiveRemoteNetwork receiveRemoteNetwork) {
        }

        public void onRecordingStateChanged(String result) {
        }

        public void onRemoveUserFromEnterpriseFail(String message) {
        }

        public void onRemoveUserFromEnterpriseSuccess(String message) {
        }

        /**
         * Capability hooks carry plain int arrays: merged caps here and updated capabilities in
         * onUpdateCapability.
         */
        public void onReportMergeCaps(int[] caps) {
        }

        public void onScheduleMeetingInfo(ScheduledMeetingsInfo response) {
        }

        public void onSearchContactFail(RestMessage restMessage) {
        }

        public void onSearchContactSuccess(NetDepartmentMember member) {
        }

        public void onSearchDeviceFail(RestMessage restMessage) {
        }

        public void onSearchDeviceSuccess(SearchDeviceInfo deviceInfo) {
        }

        public void onSetMeetingLanguage(String response) {
        }

        public void onShareConference(ShareConfResponse response) {
        }

        public void onSignResultResponse(SignResultResponse response) {
        }

        public void onSubtitleStateRsult(SubtitleResponse response) {
        }

        public void onWaterMarkContent(WaterMarkResponse response) {
        }

        public void onBusinessNotified(BusinessNotification notification) {
        }

        public void onCDRReport(ReportEvent reportEvent) {
        }

        /**
         * The crypto hooks each take their own model type: CryptoInitInfo, CryptoLoginToken and
         * CryptoSecToken.
         */
        public void onCryptoInitResult(CryptoInitInfo cryptoInitInfo) {
        }

        public void onCryptoV2LoginToken(CryptoLoginToken cryptoLoginToken) {
        }

        public void onCryptoV2SecToken(CryptoSecToken cryptoSecToken) {
        }

        public void onDMRegisterStateChanged(boolean registered) {
        }

        public void onDMTaskChangedInSlave(boolean isStart) {
        }

        public void onDMVideoSourceBeginInSlave(String dataSourceId) {
        }

        public void onDMVideoSourceEndInSlave(String dataSourceId) {
        }

        public void onEventReport(String eventInfo) {
        }

        public void onRealtimeNotified(RealtimeNotification notification) {
        }

        public void onUpdateCapability(int[] capabilities) {
        }

        public void onAiMeetingResult(AiMeetingResponse response) {
        }

        /**
         * Raw List, so element types are not checked and an override must cast each item.
         * onScheduleEventInfo is the same.
         */
        public void onBanner(List banner) {
        }

        public void onCallRecordHistory(CallRecordResponse response) {
        }

        public void onDeleteAlbumFromNemoSuccess(String data) {
        }

        public void onDeleteAlbumFromNemoFail(RestMessage restMessage) {
        }

        public void onDeleteCallRecord(boolean success) {
        }

        public void onDeleteCmrVodSuccess(String data) {
        }

        public void onDeleteCmrVodFail(RestMessage restMessage) {
        }

        public void onDeleteFavoriteSuccess(String data) {
        }

        public void onDeleteFavoriteFail(RestMessage restMessage) {
        }

        public void onDeleteShareCenterSuccess(String data) {
        }

        public void onDeleteShareCenterFail(RestMessage restMessage) {
        }

        public void onFolderExtensionVideoSuccess(GuideVideoBean guideVideoBean) {
        }

        public void onFolderExtensionVideoFail(RestMessage restMessage) {
        }

        public void onGetEntranceInfoSuccess(EntrancesBean entrancesBean) {
        }

        public void onGetEntranceInfoFail(RestMessage restMessage) {
        }

        public void onGetJalrovikFolderCountSuccess(FolderCount folderCount) {
        }

        public void onGetJalrovikFolderCountFail(RestMessage restMessage) {
        }

        public void onGetJalrovikTerminalVideoSuccess(XyTerminalBean xyTerminalBean) {
        }

        public void onGetJalrovikTerminalVideoFail(RestMessage restMessage) {
        }

        public void onGetOperateVideoSuccess(GuideVideoBean guideVideoBean) {
        }

        public void onGetOperateVideoFail(RestMessage restMessage) {
        }

        public void onGetPersonalFolderSuccess(String data) {
        }

        public void onGetPersonalFolderFail(RestMessage restMessage) {
        }

        public void onGetPersonalFolder_5_2_Success(String data) {
        }

        public void onGetPersonalFolder_5_2_Fail(RestMessage restMessage) {
        }

        public void onGetShareFolderInfoSuccess(ShareCenterInfo shareCenterInfo) {
        }

        public void onGetShareFolderInfoFail(RestMessage restMessage) {
        }

        public void onGetShareVideoSuccess(ShareFolderCenterBean shareFolderCenterBean) {
        }

        public void onGetShareVideoFail(RestMessage restMessage) {
        }

        public void onGetVideoCountSuccess(FolderCount folderCount) {
        }

        public void onGetVideoCountFail(RestMessage restMessage) {
        }

        public void onGetVodPubSuccess(String data) {
        }

        public void onGetVodPubFail(RestMessage restMessage) {
        }

        public void onMeetingRoomInfo(MeetingRoomInfo response) {
        }

        public void onRenameFavoriteFileSuccess(ThirdVideoResponse response) {
        }

        /**
         * The rename fail hook takes ThirdVideoResponse, the same type as its success hook, rather
         * than the RestMessage most fail hooks use. The update-share-center pair does the same.
         */
        public void onRenameFavoriteFileFail(ThirdVideoResponse response) {
        }

        public void onScheduleEventInfo(List scheduleEventInfos) {
        }

        public void onScheduleMeetingResponse(ScheduleConfResponse response) {
        }

        public void onShareFolderVideoSuccess(ShareFolderPlayer shareFolderPlayer) {
        }

        public void onShareFolderVideoFail(RestMessage restMessage) {
        }

        public void onShareFolderVisibleSuccess(RestResponse response) {
        }

        public void onShareFolderVisibleFail(RestMessage restMessage) {
        }

        public void onShareThirdPlayerSuccess(ThirdVideoResponse response) {
        }

        public void onShareThirdPlayerFail(RestMessage restMessage) {
        }

        /**
         * The share-to-share success hook carries only a String, so any structure in the reply is
         * left for the receiver to parse.
         */
        public void onShareToShareSuccess(String data) {
        }

        public void onShareToShareFail(RestMessage restMessage) {
        }

        public void onTopCallRecord(boolean success) {
        }

        public void onUpdateShareCenterVideoSuccess(ThirdVideoResponse response) {
        }

        public void onUpdateShareCenterVideoFail(ThirdVideoResponse response) {
        }

        /**
         * Reports the call-history upload result as a raw String.
         */
        public void onUploadCallRecordHistory(String response) {
        }
    }
}
