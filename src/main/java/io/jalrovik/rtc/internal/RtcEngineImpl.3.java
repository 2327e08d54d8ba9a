/*
 * Acts as the engine facade: nearly every method forwards to a singleton manager, with ApiManager
 * for server requests, MediaManager for capture and audio, MeetingManager for the current call,
 * UserManager for login state and XYSDKManager for settings. The request methods return nothing.
 * Three of them first store a result callback in apiCallbacks under a fixed code, so that a later
 * answer can be matched to it. Android Messages reach the two dispatch methods, which read the
 * tag, payload or value from the message and pass it on to event handlers and callbacks. failTags
 * is shared state: while a tag is listed, a success for that tag goes to the handlers once and the
 * tag is then removed. Snapshot getters build new MeetingInfo and UserInfo objects from manager
 * state and return them unfilled when there is no state to copy.
 */
package io.jalrovik.rtc.internal;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import io.jalrovik.rtc.Settings;
import io.jalrovik.rtc.XYRTCEngineEventHandler;
import io.jalrovik.rtc.callback.ApiResultCallback;
import io.jalrovik.rtc.internal.http.model.LoginResponse;
import io.jalrovik.rtc.internal.http.model.ServerConfig;
import io.jalrovik.rtc.internal.http.model.UserProfile;
import io.jalrovik.rtc.internal.manager.ApiManager;
import io.jalrovik.rtc.internal.manager.XYSDKManager;
import io.jalrovik.rtc.internal.manager.MediaManager;
import io.jalrovik.rtc.internal.manager.MeetingManager;
import io.jalrovik.rtc.internal.manager.UserManager;
import io.jalrovik.rtc.internal.model.Event;
import io.jalrovik.rtc.internal.model.HttpsVerifier;
import io.jalrovik.rtc.internal.model.RemoteUri;
import io.jalrovik.rtc.model.crypto.CryptoInitInfo;
import io.jalrovik.rtc.model.http.FaceInfo;
import io.jalrovik.rtc.model.http.HostResponse;
import io.jalrovik.rtc.model.http.ServerAddress;
import io.jalrovik.rtc.model.http.SitePathInfo;
import io.jalrovik.rtc.model.meeting.AudioMeter;
import io.jalrovik.rtc.model.meeting.MeetingInfo;
import io.jalrovik.rtc.model.meeting.Statistics;
import io.jalrovik.rtc.model.meeting.UserInfo;
import io.jalrovik.rtc.utils.JsonUtil;
import io.jalrovik.rtc.utils.SignUtil;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import okhttp3.HttpUrl;

import app.eventbus.EventObserver;

import app.reflect.FileManager;

import api.ApiUrls;

import meeting.model.MeetingInfo2;

import evleto.SdkMethodPermission;

public class RtcEngineImpl implements XYRTCEngineEx, EventObserver {
    /**
     * Logs through java.util.logging under the name "XYRTCEngineImpl", which differs from the
     * class name, so log filters must use that string.
     */
    public final Logger logger = Logger.getLogger("XYRTCEngineImpl");
    // API tags whose success result is forwarded to the event handlers
    public final List<Integer> failTags =  new ArrayList<>();
    // pending API result callbacks, keyed by request code
    public final SparseArray<ApiResultCallback<?>> apiCallbacks = new SparseArray<>();

    /**
     * Only starts the request and returns. Like the other void getters that call ApiManager, no
     * result comes back through this method.
     */
    @Override
    public void getFileDownLoadPath(String meetingId, String id) {
        ApiManager.getInstance().getFileDownloadUrl(meetingId, id);
    }

    @Override
    public void getCallUrlInfoApi(String number){
         ApiManager.getInstance().requestCallUrlInfo(number) ;
    }

    @Override
    public void getGroupMembers(String groupId, int page, int pageSize) {
        ApiManager.getInstance().getGroupMember(groupId, page, pageSize);
    }

    @Override
    public void getVodPubUrl(long fileId, long operator) {
        ApiManager.getInstance().getVod(fileId, operator);
    }

    @Override
    public void getFavouriteContactList() {
        ApiManager.getInstance().requestFavouriteContactList();
    }

    /**
     * Returns null for a null or empty thumbnail, and also when ApiUrls gives no URL. Otherwise
     * the album thumbnail URL, built on the clear-prefix album server from the current server
     * config, is passed through SignUtil.sign with a null second argument, and the signed result's
     * string form is returned.
     */
    @Override
    public String getSignAlbumUrl(String thumbnail) {
        if (TextUtils.isEmpty(thumbnail)) {
            return null;
        }
        ServerConfig serverConfig = getServerConfig();
        String url = ApiUrls.getAlbumThumbnailUrl(serverConfig.getAlbumServerClearPrefix(), thumbnail);
        if (url != null) {
            return SignUtil.sign(url, null).toString();
        } else {
            return null;
        }
    }

    @Override
    public void getScheduledMeetingInfo(String scheduledEventId) {
        ApiManager.getInstance().requestScheduledMeetingInfo(scheduledEventId);
    }

    @Override
    public void getBannerList() {
        ApiManager.getInstance().requestBannerList();
    }

    @Override
    public void getChatHostDomain() {
        ApiManager.getInstance().requestChatDomain();
    }

    /**
     * Builds the chat WebSocket address by appending query parameters to the IM web server URL.
     * The user id is sent as "android:" followed by the numeric id. For example, meetingId "m1"
     * and user id 42 give "...?meetingId=m1&userId=android:42&source=android...". Only
     * localDisplayName is percent-encoded; every other value goes in exactly as given. An empty
     * string is returned when there is no server config, but the login response is read before
     * that check.
     */
    @Override
    public String getChatWsUrl(String meetingId, String conferenceNo, String mpvc, boolean waitingRoom,
                               String codeVersionName, String localDisplayName) {
        LoginResponse loginResponse = UserManager.getInstance().getLoginResponse();
        long userId = loginResponse.getUserProfile().getId();
        ServerConfig serverConfig = UserManager.getInstance().getServerConfig();
        if (serverConfig == null) {
            return "";
        }
        String serverHost = serverConfig.getImWebServerUrl();
        return serverHost + "/im/ws/chat?meetingId=" + meetingId + "&userId=android:" + userId  + "&source=android" +
                "&securityKey=" + loginResponse.getSecurityKey() + "&conferenceNo=" + conferenceNo + "&mpvc=" + mpvc + "&onHold="
                + waitingRoom + "&version=" + codeVersionName + "&username=" + URLEncoder.encode(localDisplayName);
    }

    @Override
    public void getChatPermissionApi(String meetingId, String confNo, String mpvc, String source,
                                     String version) {
        ApiManager.getInstance().checkChatPermission(meetingId, confNo, mpvc, source, version);
    }

    @Override
    public void getExtensionVideo(int pageIndex, int pageSize) {
        ApiManager.getInstance().getFolderExtensionVideo(pageIndex,  pageSize);
    }

    @Override
    public void getOperationGuideVideo(int pageIndex, int pageSize) {
        ApiManager.getInstance().getOperateVideo(pageIndex, pageSize);
    }

    /**
     * Returns the picture bytes that MediaManager takes for the given video source id, with no
     * further processing here.
     */
    @Override
    public byte[] getVideoPictureData(String sourceId) {
        return MediaManager.getInstance().takePicture(sourceId);
    }

    @Override
    public byte[] getAudioData(int sessionId, int length, int sampleRate) {
        return MediaManager.getInstance().getAudioData(sessionId, length, sampleRate);
    }

    @Override
    public ArrayList<AudioMeter> getAudioPeakMeters() {
        return MediaManager.getInstance().getAudioPeakMeters();
    }

    @Override
    public void getDepartmentStruct() {
        ApiManager.getInstance().requestDepartmentStruct();
    }

    @Override
    public void getDepartmentMembers(long pid, int page, int pageSize) {
        ApiManager.getInstance().getDepartmentMember(pid, page, pageSize);
    }

    @Override
    public void getDepartmentStructV2(long deptId, boolean isLoadMG) {
        ApiManager.getInstance().getDepartmentStructV2(deptId, isLoadMG);
    }

    @Override
    public void getCallUrlInfos(String[] numbers, String areaCode) {
        ApiManager.getInstance().getCallUriList(numbers, areaCode);
    }

    /**
     * Both gateway getters return the ApiManager token string. This one passes false to
     * fetchToken, and the V2 form below passes true; that flag is their only difference.
     */
    @Override
    public String getApiGatewayParams() {
        return ApiManager.getInstance().fetchToken(false);
    }

    @Override
    public String getApiGatewayParamsV2() {
        return ApiManager.getInstance().fetchToken(true);
    }

    /**
     * The callback is stored under code 102 before the request goes out, so it is already in place
     * when the answer is matched by that code.
     */
    @Override
    public void getSitePaths(ApiResultCallback<SitePathInfo> callback) {
        apiCallbacks.put(102, callback);
        ApiManager.getInstance().requestSitePath();
    }

    /**
     * Registers the callback under code 100, then asks ApiManager for the single face id.
     */
    @Override
    @SdkMethodPermission(mediaTag = "FACE_DETECTION")
    public void getFaceInfo(long faceId, ApiResultCallback<FaceInfo> callback) {
        apiCallbacks.put(100, callback);
        ApiManager.getInstance().requestFaceInfo(faceId);
    }

    /**
     * Registers under code 101 and then hands the ids to putMultiFaceInfo. This path differs from
     * getMultiFaceInfoApi, which calls requestMultiFaceInfo directly and stores no callback.
     */
    @Override
    @SdkMethodPermission(mediaTag = "FACE_DETECTION")
    public void getMultiFaceInfo(long[] faceIds, ApiResultCallback<List<FaceInfo>> callback) {
        apiCallbacks.put(101, callback);
        ApiManager.getInstance().putMultiFaceInfo(faceIds);
    }

    /**
     * Sends the multi-face request without touching apiCallbacks, so no ApiResultCallback is
     * involved on this path.
     */
    @Override
    public void getMultiFaceInfoApi(long[] faceIds) {
        ApiManager.getInstance().requestMultiFaceInfo(faceIds);
    }

    @Override
    public void getThirdPartyPlay(String uid) {
        ApiManager.getInstance().requestThirdPartPlay(uid);
    }

    @Override
    public void getJalrovikTerminalVideo(long deviceId, String params) {
        ApiManager.getInstance().getJalrovikTerminalVideo(deviceId, params);
    }

    /**
     * Combines the image-upload address from the current server config with nemoId through
     * ApiUrls. The config is read without a null check.
     */
    @Override
    @SdkMethodPermission(needLogin = true)
    public String getUploadAlbumUrl(long nemoId) {
        return ApiUrls.getAlbumItemsUrl(UserManager.getInstance().getServerConfig().getImageUpload(), nemoId);
    }

    @Override
    public void getShareFolderInfo() {
        ApiManager.getInstance().requestShareInfo();
    }

    @Override
    public void getAlbumList(long deviceId) {
        ApiManager.getInstance().getAlbumList(deviceId);
    }

    @Override
    public void getPersonalFolderList(long currentFolderId, String params) {
        ApiManager.getInstance().getPersonalFolder(currentFolderId, params);
    }

    @Override
    public void getJalroVikFolderCount(String nemoIds) {
        ApiManager.getInstance().requestJalrovikCount(nemoIds);
    }

    @Override
    public void getShareFolderVideoUrl(long favoriteVodId) {
        ApiManager.getInstance().requestFavoriteVodUrl(favoriteVodId);
    }

    @Override
    public void getShareFolderVideo(String enterpriseShareCenterId, String params) {
        ApiManager.getInstance().requestShareVideo(enterpriseShareCenterId, params);
    }

    @Override
    public void getEntranceInfo(String timeStamp) {
        ApiManager.getInstance().requestEntrance(timeStamp);
    }

    @Override
    public void getWaterMarkContent(String meetingNumber) {
        ApiManager.getInstance().requestWatermarkContent(meetingNumber);
    }

    @Override
    public void getEnterpriseType() {
        ApiManager.getInstance().requestEnterpriseType();
    }

    @Override
    public int getPreviewCameraId() {
        return MediaManager.getInstance().getCameraHeight();
    }

    /**
     * Hand-up and hand-down take the same five values and differ only in the ApiManager call they
     * make.
     */
    @Override
    public void handUpApi(String meetingId, long userId, String deviceType, String conferenceNo, String mpvc) {
        ApiManager.getInstance().handUp(meetingId, userId, deviceType, conferenceNo, mpvc);
    }

    @Override
    public void handDownApi(String meetingId, long userId, String deviceType, String conferenceNo, String mpvc) {
        ApiManager.getInstance().handDown(meetingId, userId, deviceType, conferenceNo, mpvc);
    }

    @Override
    public void getInComingCallUrlInfo(String callUrl) {
        ApiManager.getInstance().requestIncomingCallUrlInfo(callUrl);
    }

    @Override
    public void getMeetingRoomInfoApi(String enterpriseId, boolean isGetSession, int pageIndex, int pageSize,
                                      String startTime, String endTime) {
        ApiManager.getInstance().getMeetingInfo(enterpriseId, isGetSession, pageIndex, pageSize, startTime, endTime);
    }

    @Override
    public void getDataCallBack(String callbackUrl, String action, int voteType, String version, String enterpriseId,
                                String environment) {
        ApiManager.getInstance().dataCallBack(callbackUrl, action, voteType, version, enterpriseId, environment);
    }

    @Override
    public void getH5PageFolder() {
        FileManager.getH5PageDir(XYSDKManager.getInstance().getAppContext());
    }

    @Override
    public void getJSPatchModuleInfoWithType(int type) {
        MeetingManager.getInstance().getPathByType(type);
    }

    @Override
    public void getScheduleEventInfoApi(long referenceTime, int startIndex, int pageSize, int mergeStatus,
                                        boolean showStatus) {
        ApiManager.getInstance().getScheduleEventInfo(referenceTime, startIndex, pageSize, mergeStatus, showStatus);
    }

    @Override
    public void getFavouriteContactState(String id, int memberType) {
        ApiManager.getInstance().getFavouriteContactState(id, memberType);
    }

    @Override
    public void getPersonalFolderList_5_2(long currentFolderId, String param) {
        ApiManager.getInstance().getPersonalFolder2(currentFolderId, param);
    }

    @Override
    @SdkMethodPermission(inMeeting = true)
    public void forceSendIdr(int sessionId) {
        MeetingManager.getInstance().forceSendIdr(sessionId);
    }

    @Override
    public void guideAndExtensionVideoCount(int manualVersion, int distributorVersion) {
        ApiManager.getInstance().getVideoCount(manualVersion, distributorVersion);
    }

    @Override
    public void getCryptoLoginToken() {
        MeetingManager.getInstance().getCryptoLoginToken();
    }

    @Override
    public void getCryptoSecToken() {
        MeetingManager.getInstance().getSecSecurityToken();
    }

    @Override
    public CryptoInitInfo getCryptoInitInfo() {
        return XYSDKManager.getInstance().getCryptoInitInfo();
    }

    @Override
    public String getGateWayVersion() {
        return ApiManager.getInstance().getApiVersion();
    }

    @Override
    public void getRSAPubKey() {
        ApiManager.getInstance().requestRsaPubKey();
    }

    /**
     * msg.obj must hold an Integer. A null value fails when it is unboxed, and any other type
     * fails at the cast. Handlers are notified first and callbacks second, each with the same
     * indicator value.
     */
    public final void dispatchNetworkIndicator(Message msg) {
        int indicator = (int) msg.obj;
        logger.info("dispatch onNetworkIndicatorChanged " + indicator);
        dispatchToHandlers(xyrtcEngineEventHandler -> xyrtcEngineEventHandler.onNetworkIndicatorChanged(indicator));
        dispatchToCallbacks(callback -> callback.onNetworkIndicatorChanged(indicator));
    }

    @Override
    public int getSpeakerDevice() {
        return MediaManager.getInstance().getSpeakerDevice();
    }

    /**
     * The module tag and the local preview stream id are fixed strings. Anything that matches on
     * them depends on these exact values.
     */
    @Override
    public String getModuleTag() {
        return "rtc_engine_module";
    }

    @Override
    public String getLocalVideoStreamId() {
        return "LocalPreviewID";
    }

    @Override
    public int getCameraCount() {
        return MediaManager.getInstance().getCameraWidth();
    }

    @Override
    public String getDataSourceId() {
        return MediaManager.getInstance().getVideoSourceId();
    }

    @Override
    public String getContentSourceId() {
        return MediaManager.getInstance().getContentSourceId();
    }

    @Override
    public int getDefaultSpeakerDevice() {
        return XYSDKManager.getInstance().getSettings().getDefaultSpeakerDevice();
    }

    @Override
    public int getDefaultCameraId() {
        return XYSDKManager.getInstance().getSettings().getDefaultCameraId();
    }

    @Override
    public void getGPUInfo() {
        MediaManager.getInstance().requestGpuInfo();
    }

    @Override
    public String getCustomAppName() {
        return XYSDKManager.getInstance().getSettings().getCustomAppName();
    }

    @Override
    public HttpsVerifier getCustomHttpsVerifier() {
        return XYSDKManager.getInstance().getHttpsVerifier();
    }

    @Override
    public String getCustomizedKey() {
        return XYSDKManager.getInstance().getSettings().getCustomAppName();
    }

    @Override
    public String getCodeVersionName() {
        return "3.11.20.2165";
    }

    @Override
    public String getSDKVersion() {
        return "3.11.20-2165";
    }

    /**
     * TextUtils.isEmpty treats both null and "" as missing, and in either case the SDK's built-in
     * version string is returned instead of the configured app version name.
     */
    @Override
    public String getXYAppVersionName() {
        String versionName = XYSDKManager.getInstance().getSettings().getAppVersionName();
        return TextUtils.isEmpty(versionName) ? "3.11.20-2165" : versionName;
    }

    @Override
    public String getHost() {
        Settings settings = XYSDKManager.getInstance().getSettings();
        return new HttpUrl.Builder().scheme(settings.getSchema()).host(settings.getHost()).port(settings.getPort())
                .build().toString();
    }

    /**
     * Unlike getHost, this method tolerates a null Settings object. In that case it returns a
     * ServerAddress whose fields keep their defaults.
     */
    @Override
    public ServerAddress getServerAddress() {
        Settings settings = XYSDKManager.getInstance().getSettings();
        ServerAddress address = new ServerAddress();
        if (settings != null) {
            address.schema = settings.getSchema();
            address.host = settings.getHost();
            address.port = settings.getPort();
        }
        return address;
    }

    @Override
    public ServerConfig getServerConfig() {
        return UserManager.getInstance().getServerConfig();
    }

    @Override
    public long getLocalInitTimeStamp() {
        return ApiManager.getInstance().getLocalInitTimeStamp();
    }

    @Override
    public long getServerInitTimeStamp() {
        return ApiManager.getInstance().getServerInitTimeStamp();
    }

    @Override
    public String getNemoUA() {
        return ApiManager.getInstance().getNemoUA();
    }

    @Override
    public List<Integer> getRemoteAbilityList() {
        return XYSDKManager.getInstance().getRemoteAbilityList();
    }

    @Override
    public String getSecSdkEncTag() {
        return MeetingManager.getInstance().getSecSdkEncTag();
    }

    @Override
    public String getSigVersion() {
        return MeetingManager.getInstance().getSigVersion();
    }

    @Override
    public Map<String, Object> getStatistics() {
        return MeetingManager.getInstance().getStatistics();
    }

    /**
     * Converts the MeetingManager statistics JSON into a Statistics object through JsonUtil, so
     * its fields must match the JSON keys.
     */
    @Override
    public Statistics getStatisticsInfo() {
        return JsonUtil.toObject(MeetingManager.getInstance().getStatisticsJson(), Statistics.class);
    }

    @Override
    public String getVideoConfiguration() {
        return XYSDKManager.getInstance().getSettings().getVideoConfig();
    }

    /**
     * Delegates to the three-argument overload, passing null for every argument.
     */
    @Override
    public String getMeetingHostUrl() {
        return getMeetingHostUrl(null, null, null);
    }

    /**
     * Always returns a new object. When there is no current call its fields are left at their
     * defaults, so callers cannot tell a missing call from a null result.
     */
    @Override
    public MeetingInfo getMeetingInfo() {
        MeetingInfo2 call = MeetingManager.getInstance().getCurrentCall();
        MeetingInfo info = new MeetingInfo();
        if (call != null) {
            info.meetingId = call.getMeetingId();
            info.callIndex = call.getCallIndex();
            // Stores the enum ordinal, so reordering the constants of the call-mode enum changes
            // the numbers that callers see.
            info.callMode = call.getCallMode().ordinal();
            info.remoteUri = call.getRemoteUri();
            // prefer the conference number, fall back to the dialed number
            info.meetingNumber = TextUtils.isEmpty(call.getConferenceNumber()) ? call.getCallNumber() : call.getConferenceNumber();
            info.meetingName = call.getMeetingName();
            info.displayConfNo = call.getDisplayConfNo();
        }
        return info;
    }

    /**
     * Returns an unfilled UserInfo when no one is logged in. Otherwise it copies the profile and
     * device fields; externalEnterpriseId is the only value taken from settings rather than from
     * the login response.
     */
    @Override
    public UserInfo getUserInfo() {
        UserInfo info = new UserInfo();
        LoginResponse loginResponse = UserManager.getInstance().getLoginResponse();
        if (loginResponse == null) {
            logger.info("loginResponse is null");
            return info;
        }
        long userId = loginResponse.getUserProfile().getId();
        UserProfile userProfile = loginResponse.getUserProfile();
        String callNum = userProfile.getCallNum();
        // An empty or null call number falls back to the cell phone. For example, callNum "" with
        // cellPhone "123" gives callNumber "123".
        info.callNumber = TextUtils.isEmpty(callNum) ? userProfile.getCellPhone() : callNum;
        info.cellPhone = userProfile.getCellPhone();
        info.profilePicture = userProfile.getProfilePicture();
        info.displayName = userProfile.getDisplayName();
        info.securityKey = loginResponse.getSecurityKey();
        info.userId = userId;
        info.deviceId = loginResponse.getUserDevice().getId();
        // The call URI is derived from the numeric user id with the fixed type "SOFT".
        info.callUri = RemoteUri.generateUri(userId, "SOFT");
        info.enterpriseId = userProfile.getEnterpriseId();
        info.externalEnterpriseId = XYSDKManager.getInstance().getSettings().getExtId();
        info.userInEnterprise = loginResponse.isUserInEnterprise();
        info.deviceDisplayName = loginResponse.getUserDevice().getDisplayName();
        return info;
    }

    /**
     * The tag comes from msg.arg1 and the response body from msg.obj, which must be a String. Tags
     * that are neither in failTags nor the host-owner event are logged and then ignored.
     */
    public final void dispatchApiSuccess(Message msg) {
        logger.info("handleApiSuccess  tag: " + msg.arg1);
        String response = (String) msg.obj;
        int tag = msg.arg1;

        // This check runs first, so a listed tag is forwarded to the handlers and returns early,
        // even if it is also the host-owner tag.
        if (failTags.contains(tag)) {

            dispatchToHandlers(handler -> handler.onApiSuccess(tag, response));
            // The value is boxed so that List.remove(Object) removes the tag itself. Calling
            // remove(int) would remove an element by index instead.
            failTags.remove(Integer.valueOf(tag));
            return;
        }

        // Parses the host-owner response. The meeting-host flag is only ever set to true here and
        // never cleared, and nothing changes when there is no current call.
        if (Event.API_PATH_MEETING_HOST_OWNER.getValue() == tag) {
            HostResponse hostResponse = JsonUtil.toObject(((String) msg.obj), HostResponse.class);
            MeetingInfo2 call = MeetingManager.getInstance().getCurrentCall();
            if (call != null && hostResponse.isHost()) {
                call.setMeetingHost(true);
            }
        }

    }

    @Override
    public void getEnterpriseAiConfig(String enterpriseId) {
        ApiManager.getInstance().getEnterpriseAiConfig(enterpriseId);
    }

    /**
     * Single-method interface, so a lambda can describe the call to make on each engine callback.
     */
    public interface CallbackAction {
        void accept(XYRTCEngineEx.Callback callback);
    }

    /**
     * Single-method interface for a lambda that acts on one XYRTCEngineEventHandler, in the same
     * shape as the lambdas passed to dispatchToHandlers above.
     */
    public interface HandlerAction {
        void accept(XYRTCEngineEventHandler handler);
    }
}
