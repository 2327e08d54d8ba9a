/*
 * Builds and queues HTTP requests for login, token refresh, meeting control, contacts, folders and
 * chat settings, and turns API result messages into engine callbacks. Each request method reads
 * its inputs from XYSDKManager, SdkConfigManager or the current SessionManager session. It then
 * builds an OkHttp Request with a JSON or empty body, tags it through buildRequestTag or
 * buildRequestTagWithType with an Event value, and hands it to enqueueRequest. Results arrive as
 * Message objects: on ON_API_SUCCESS, obj holds a JSON string, and on ON_API_ERROR, obj holds a
 * RestMessage. The handle methods parse or log these and report through notifyCallbacks, while
 * forwardResultMessage re-posts a result to the rtc_engine_module dispatcher. One shared instance
 * is reached through getInstance, and applySdkSettings prepares its HTTP client and server URL
 * from the current RTC settings.
 */
package io.jalrovik.rtc.internal.manager;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import com.google.gson.reflect.TypeToken;
import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.internal.http.interceptor.HeaderInterceptor;
import io.jalrovik.rtc.internal.http.model.RestMessage;
import io.jalrovik.rtc.internal.manager.HttpApi.ApiRequestTag;
import io.jalrovik.rtc.internal.manager.HttpApi.ApiUrls;
import io.jalrovik.rtc.internal.manager.LogFormat.LogBuilder;
import io.jalrovik.rtc.internal.manager.SystemUtils.DeviceUtils;
import io.jalrovik.rtc.internal.model.AggregateLoginParam;
import io.jalrovik.rtc.internal.model.Event;
import io.jalrovik.rtc.model.contact.NetDepartmentMember;
import io.jalrovik.rtc.model.contact.NetDepartmentStruct;
import io.jalrovik.rtc.model.crypto.CryptoInitInfo;
import io.jalrovik.rtc.model.http.ChatPermissionResponse;
import io.jalrovik.rtc.model.http.IpcResponse;
import io.jalrovik.rtc.model.http.XyPictureBean;
import io.jalrovik.rtc.utils.BaseUtil;
import io.jalrovik.rtc.utils.JsonUtil;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.internal.Util;
import org.json.JSONObject;

import vulture.module.call.sdk.CallSdkImpl;
import vulture.module.call.sdk.ICallSdk;

/**
 * Implements both MessageBus.ModuleHandler and okhttp3.Callback. All state shown here lives in
 * plain public fields of the one shared instance, and no method here synchronizes access to them.
 */
public class ApiManager implements MessageBus.ModuleHandler, okhttp3.Callback {

    /**
     * Shared by every error branch below, which passes it to RestMessageLogger.logUserMessage
     * together with the formatted error text.
     */
    public final Logger logger = Logger.getLogger("ApiManager");

    /**
     * Parsed once and reused for every JSON body, so each POST or PUT built here is sent with an
     * application/json UTF-8 content type.
     */
    public static final MediaType JSON_MEDIA_TYPE
            = MediaType.parse("application/json; charset=utf-8");
    public final HashMap<String, Object> attributes = new HashMap<>();
    public OkHttpClient httpClient;
    /**
     * Returned by getApiVersion. It stays "2.0" unless some caller assigns this public field.
     */
    public String apiVersion = "2.0";
    public long lastRequestId = -1;
    public long lastUpdateTime = -1;
    public ICallSdk callSdk = new CallSdkImpl();
    /**
     * The JVM initializes this holder class only when getInstance first reads INSTANCE, and class
     * initialization runs once. The shared ApiManager is therefore created lazily and only once,
     * even with concurrent first calls.
     */
    public static class ApiManagerHolder {
        public static final ApiManager INSTANCE = new ApiManager();
    }

    public static ApiManager getInstance() {
        return ApiManagerHolder.INSTANCE;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    /**
     * Receives crypto info from updateCryptoInitInfo only while it is non-null. Info passed while
     * it is still null is dropped, not kept for later.
     */
    public HeaderInterceptor headerInterceptor;
    public void refreshToken(String refreshToken){
        // Sends the body {"refresh_token": value} as a POST. Like the login methods, it is tagged
        // with gateway_type_sk, whereas the data queries further down use gateway_type_token.
        final String url = ApiUrls.getRefreshTokenUrl();
        Map<String, String> paras = new HashMap<>();
        paras.put("refresh_token", refreshToken);

        RequestBody requestBody = RequestBody
                .create(JSON_MEDIA_TYPE, JsonUtil.toJson(paras));
        ApiRequestTag tag = buildRequestTagWithType(Event.API_REFRESH_TOKEN.getValue(), "gateway_type_sk");
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .tag(tag)
                .build();

        enqueueRequest(request);
    }

    public void loginByPassword(String account, String password) {

        Map<String, String> paras = new HashMap<>();
        paras.put("account", account);
        paras.put("password", password);
        paras.put("deviceType", "1");
        // Reads the Android ro.product.model system property. The login and register methods use
        // it as the device display name.
        paras.put("deviceDisplayName", DeviceUtils.getSystemProperty("ro.product.model"));
        paras.put("deviceSn", SdkConfigManager.getInstance().getDeviceSn());

        // The credential flag from the RTC settings decides both the login URL variant passed to
        // getLoginUrl and the HTTP verb chosen below.
        SdkSettings.RtcSettings settings = XYSDKManager.getInstance().getRtcSettings();
        String extId = settings.getExtId();
        boolean hasToken = settings.hasCredentials();

        final String url = ApiUrls.getLoginUrl(extId, hasToken);

        RequestBody requestBody = RequestBody
                .create(JSON_MEDIA_TYPE, JsonUtil.toJson(paras));
        ApiRequestTag tag = buildRequestTagWithType(Event.API_LOGIN.getValue(), "gateway_type_sk");

        Request.Builder builder = new Request.Builder()
                .url(url);

        // The same JSON body goes out either way. For example, with credentials present the
        // request is POST to getLoginUrl(extId, true); without them it is PUT to
        // getLoginUrl(extId, false).
        if (hasToken){
            builder.post(requestBody);
        }else{
            builder.put(requestBody);
        }
        Request request =  builder.tag(tag).build();

        enqueueRequest(request);
    }

    public void registerAccount(String uid, String name, String countryCode) {

        // TextUtils.isEmpty treats both null and "" as empty, so either becomes "+86". For
        // example, registerAccount("u1", "Ann", null) builds the URL with "+86", while "+1" would
        // pass through unchanged.
        final String url = ApiUrls.getAutoRegisterLoginUrl(XYSDKManager.getInstance().getRtcSettings().getExtId(), name, uid, TextUtils.isEmpty(countryCode)?"+86":countryCode);
        Map<String, String> paras = new HashMap<>();
        // The CPU core count and frequency are turned into strings because the body map holds only
        // String values before JsonUtil serializes it.
        paras.put("cores", String.valueOf(SdkConfigManager.getInstance().getCpuCoreCount()));
        paras.put("freq", String.valueOf(SdkConfigManager.getInstance().getCpuFrequency()));
        paras.put("cpu", SdkConfigManager.getInstance().getCpuName());
        paras.put("deviceType", "1");
        paras.put("model", DeviceUtils.getSystemProperty("ro.product.model"));
        // The same model property fills both the model and deviceDisplayName keys.
        paras.put("deviceDisplayName", DeviceUtils.getSystemProperty("ro.product.model"));
        paras.put("deviceSn", SdkConfigManager.getInstance().getDeviceSn());

        RequestBody requestBody = RequestBody
                .create(JSON_MEDIA_TYPE, JsonUtil.toJson(paras));
        // Tagged with API_LOGIN, the same event value as the login methods, so its result shares
        // their event.
        ApiRequestTag tag = buildRequestTagWithType(Event.API_LOGIN.getValue(), "gateway_type_sk");
        Request request = new Request.Builder()
                .url(url)
                .put(requestBody)
                .tag(tag)
                .build();

        enqueueRequest(request);
    }

    public void loginWithDisplayName(String displayName, String extUID, String authCode){

        // The whole AggregateLoginParam is serialized by JsonUtil. The core count is set twice,
        // once as the string cores and once as the number cpuCoreCount.
        AggregateLoginParam aggregateLoginParam = new AggregateLoginParam();

        aggregateLoginParam.setCores(String.valueOf(SdkConfigManager.getInstance().getCpuCoreCount()));
        aggregateLoginParam.setCpuFreq(SdkConfigManager.getInstance().getCpuFrequency());
        aggregateLoginParam.setCpuCoreCount(SdkConfigManager.getInstance().getCpuCoreCount());
        aggregateLoginParam.setCpuName(SdkConfigManager.getInstance().getCpuName());
        aggregateLoginParam.setDeviceSn(SdkConfigManager.getInstance().getDeviceSn());
        aggregateLoginParam.setAuthCode(authCode);

        aggregateLoginParam.setDisplayName(displayName);


        // The ext UID goes into the URL, while the display name and auth code travel in the POST
        // body.
        final String url = ApiUrls.getSdkLoginUrl(XYSDKManager.getInstance().getRtcSettings().getExtId(), extUID);

        RequestBody requestBody = RequestBody
                .create(JSON_MEDIA_TYPE, JsonUtil.toJson(aggregateLoginParam));
        ApiRequestTag tag = buildRequestTagWithType(Event.API_LOGIN.getValue(), "gateway_type_sk");
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .tag(tag)
                .build();

        enqueueRequest(request);
    }

    public void loginWithToken(String token){
        AggregateLoginParam aggregateLoginParam = new AggregateLoginParam();

        aggregateLoginParam.setCores(String.valueOf(SdkConfigManager.getInstance().getCpuCoreCount()));
        aggregateLoginParam.setCpuFreq(SdkConfigManager.getInstance().getCpuFrequency());
        aggregateLoginParam.setCpuCoreCount(SdkConfigManager.getInstance().getCpuCoreCount());
        aggregateLoginParam.setCpuName(SdkConfigManager.getInstance().getCpuName());
        aggregateLoginParam.setDeviceSn(SdkConfigManager.getInstance().getDeviceSn());
        // The token is set through setAuthcode, and the URL below is built with an empty ext UID.
        // The request therefore goes to the same getSdkLoginUrl endpoint as loginWithDisplayName,
        // but without a user id in the path.
        aggregateLoginParam.setAuthcode(token);

        final String url = ApiUrls.getSdkLoginUrl(XYSDKManager.getInstance().getRtcSettings().getExtId(), "");

        RequestBody requestBody = RequestBody
                .create(JSON_MEDIA_TYPE, JsonUtil.toJson(aggregateLoginParam));
        ApiRequestTag tag = buildRequestTagWithType(Event.API_LOGIN.getValue(), "gateway_type_sk");
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .tag(tag)
                .build();

        enqueueRequest(request);
    }

    /**
     * Sends only the account and device fields, with no password, as a POST to the quick-login URL
     * built from the ext id.
     */
    public void loginWithAccount(String account){

        Map<String, String> paras = new HashMap<>();
        paras.put("account", account);
        paras.put("deviceType", "1");
        paras.put("deviceDisplayName", DeviceUtils.getSystemProperty("ro.product.model"));
        paras.put("deviceSn", SdkConfigManager.getInstance().getDeviceSn());

        final String url = ApiUrls.getQuickLoginUrl(XYSDKManager.getInstance().getRtcSettings().getExtId());

        RequestBody requestBody = RequestBody
                .create(JSON_MEDIA_TYPE, JsonUtil.toJson(paras));
        ApiRequestTag tag = buildRequestTagWithType(Event.API_LOGIN.getValue(), "gateway_type_sk");
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .tag(tag)
                .build();

        enqueueRequest(request);
    }

    public long getServerTimestamp() {
        return lastRequestId;
    }

    public void setLocalInitTimestamp(long localInitTimestamp) {
        lastUpdateTime = localInitTimestamp;
    }

    public long getLocalInitTimestamp() {
        return lastUpdateTime;
    }



    /**
     * Forwards the info to the header interceptor. It does nothing when headerInterceptor has not
     * been set.
     */
    public void updateCryptoInitInfo(CryptoInitInfo info) {
        if (null != headerInterceptor) {
            headerInterceptor.setCryptoInitInfo(info);
        }
    }

    /**
     * Without a current session this returns without sending anything. With one, the session's
     * meeting id, conf number and mpvc values are placed into the mute URL.
     */
    public void sendEndSpeechRequest() {
        SessionManager sessionManager = SessionManager.getInstance();
        AudioFrames.CallSession session = sessionManager.getCurrentSession();
        if(session != null)
        {
            String meetingId = session.getMeetingId();
            int endSpeakerType = session.getConfNum();
            int endSpeakerId = session.getMpvc();

            final String url = ApiUrls.getMuteUrl(meetingId, endSpeakerType, endSpeakerId);
            // Uses buildRequestTag without a gateway type, as do the hands-up, meeting-password
            // and user-config requests.
            ApiRequestTag tag = buildRequestTag(Event.API_END_SPEECH.getValue());
            // OkHttp's post requires a non-null body, so Util.EMPTY_REQUEST supplies a zero-length
            // one. All the data this call needs is in the URL.
            Request request = new Request.Builder()
                    .url(url)
                    .post(Util.EMPTY_REQUEST)
                    .tag(tag)
                    .build();

            enqueueRequest(request);
        }

    }

    /**
     * Same shape as sendEndSpeechRequest: nothing is sent when there is no current session, and
     * the meeting id, conf number and mpvc go into the hand-up URL with an empty POST body.
     */
    public void requestHandsUp() {
        SessionManager sessionManager = SessionManager.getInstance();
        AudioFrames.CallSession session = sessionManager.getCurrentSession();
        if(session != null)
        {
            String meetingId = session.getMeetingId();
            int confNum = session.getConfNum();
            int mpvc = session.getMpvc();

            final String url = ApiUrls.getHandUpUrl(meetingId, confNum, mpvc);
            ApiRequestTag tag = buildRequestTag(Event.API_HANDS_UP.getValue());
            Request request = new Request.Builder()
                    .url(url)
                    .post(Util.EMPTY_REQUEST)
                    .tag(tag)
                    .build();

            enqueueRequest(request);
        }

    }

    /**
     * Sends {"number": ..., "passwd": ...} as a PUT to the meeting validation URL. The password is
     * placed in the JSON body, not in the URL.
     */
    public void checkMeetingPassword(String number, String password) {

        final String url = ApiUrls.getCloudMeetingValidationUrl();
        Map<String, String> paras = new HashMap<>();
        paras.put("number", number);
        paras.put("passwd", password);

        RequestBody requestBody = RequestBody
                .create(JSON_MEDIA_TYPE, JsonUtil.toJson(paras));
        ApiRequestTag tag = buildRequestTag(Event.API_CHK_MTG_PWD.getValue());
        Request request = new Request.Builder()
                .url(url)
                .put(requestBody)
                .tag(tag)
                .build();

        enqueueRequest(request);
    }

    /**
     * The ids string is passed to getPresenceQueryUrl exactly as given, so any joining of several
     * ids into one string is up to the caller.
     */
    public void queryContactOnline(String ids){
        final String url = ApiUrls.getPresenceQueryUrl(ids);
        ApiRequestTag tag = buildRequestTagWithType(Event.API_QUERY_CONTACT_ONLINE.getValue(), "gateway_type_token");
        Request request = new Request.Builder()
                .url(url)
                .get()
                .tag(tag)
                .build();

        enqueueRequest(request);
    }

    public void requestLiveCount(String liveId){
        final String url = ApiUrls.getLiveUserCountUrl(liveId);
        ApiRequestTag tag = buildRequestTagWithType(Event.API_PATH_LIVE_COUNT.getValue(), "gateway_type_token");
        Request request = new Request.Builder()
                .url(url)
                .get()
                .tag(tag)
                .build();

        enqueueRequest(request);
    }

    public void requestScheduledMeetingInfo(String scheduledEventId){
        final String url = ApiUrls.getScheduledMeetingUrl(scheduledEventId);
        ApiRequestTag tag = buildRequestTagWithType(Event.API_PATH_SCHEDULED_MEETING_INFO.getValue(), "gateway_type_token");
        Request request = new Request.Builder()
                .url(url)
                .get()
                .tag(tag)
                .build();

        enqueueRequest(request);
    }

    public void requestWatermarkContent(String meetingNumber){
        // The engine's isUseSecApi flag picks which watermark URL variant getWatermarkContentUrl
        // builds for the same meeting number.
        boolean useSecIp = XYRTCEngineEx.getInstance().isUseSecApi();
        final String url = ApiUrls.getWatermarkContentUrl(meetingNumber, useSecIp);
        ApiRequestTag tag = buildRequestTagWithType(Event.API_PATH_WATERMARK_CONTENT.getValue(), "gateway_type_token");
        Request request = new Request.Builder()
                .url(url)
                .get()
                .tag(tag)
                .build();

        enqueueRequest(request);
    }

    public void requestMeetingImSwitch(String meeingId, String userId, String conferenceNo){
        // The meeting id, user id and conference number are all composed into the GET URL; the
        // request has no body.
        final String url = ApiUrls.getChatUserSettingUrl(meeingId, userId, conferenceNo);
        ApiRequestTag tag = buildRequestTagWithType(Event.API_PATH_MEETING_CONTROL_IM_SWITCH.getValue(), "gateway_type_token");
        Request request = new Request.Builder()
                .url(url)
                .get()
                .tag(tag)
                .build();
        enqueueRequest(request);
    }

    public void requestFavouriteContactList(){
        final String url = ApiUrls.getContactFollowListUrl();
        ApiRequestTag tag = buildRequestTagWithType(Event.API_GET_FAVOURITE_CONTACT_LIST.getValue(), "gateway_type_token");
        Request request = new Request.Builder()
                .url(url)
                .get()
                .tag(tag)
                .build();
        enqueueRequest(request);
    }

    public void requestJalrovikCount(String nemoIds){
        final String url = ApiUrls.getFolderFileCountUrl(nemoIds);
        ApiRequestTag tag = buildRequestTagWithType(Event.API_FOLDER_GET_JALROVIK_COUNT.getValue(), "gateway_type_token");
        Request request = new Request.Builder()
                .url(url)
                .get()
                .tag(tag)
                .build();
        enqueueRequest(request);
    }

    public void requestFolderShareVisible(){
        final String url = ApiUrls.getFolderConfigsUrl();
        ApiRequestTag tag = buildRequestTagWithType(Event.API_FOLDER_SHARE_VISIBLE.getValue(), "gateway_type_token");
        Request request = new Request.Builder()
                .url(url)
                .get()
                .tag(tag)
                .build();
        enqueueRequest(request);
    }

    public void requestThirdPartPlay(String uid){
        final String url = ApiUrls.getThirdPartyPlayUrl(uid);
        ApiRequestTag tag = buildRequestTagWithType(Event.API_FOLDER_THIRD_PART_PLAY.getValue(), "gateway_type_token");
        Request request = new Request.Builder()
                .url(url)
                .get()
                .tag(tag)
                .build();
        enqueueRequest(request);
    }


    public void reportPlayerFreq(String params){
        final String url = ApiUrls.getPlayCountAddUrl();
        // The params string is used as the body text directly, without going through JsonUtil.
        // Callers must therefore pass ready JSON, which is sent unchanged.
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, params);

        ApiRequestTag tag = buildRequestTagWithType(Event.API_FOLDER_REPORT_PLAYER_FREQ.getValue(), "gateway_type_token");
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .tag(tag)
                .build();
        enqueueRequest(request);
    }

    public void requestIllegalKeywords() {
        final String url= ApiUrls .getFraudKeysUrl();
        ApiRequestTag tag = buildRequestTagWithType(Event.API_PATH_ILLEGAL_KEYWORDS.getValue(), "gateway_type_token");
        Request request = new Request.Builder()
                .url(url)
                .get()
                .tag(tag)
                .build();
        enqueueRequest(request);
    }

    public void requestEnterpriseType() {
        final String url= ApiUrls .getEnterpriseTypeUrl();
        ApiRequestTag tag = buildRequestTagWithType(Event.API_GET_ENTERPRISE_TYPE.getValue(), "gateway_type_token");
        Request request = new Request.Builder()
                .url(url)
                .get()
                .tag(tag)
                .build();
        enqueueRequest(request);
    }

    public void requestSitePath() {
        final String url= ApiUrls .getUserDeviceSiteConfigUrl();
        ApiRequestTag tag = buildRequestTagWithType(Event.API_GET_SITE_PATH.getValue(), "gateway_type_token");
        Request request = new Request.Builder()
                .url(url)
                .get()
                .tag(tag)
                .build();
        enqueueRequest(request);
    }

    public void requestUserConfig(String sk, long userId) {
        final String url= ApiUrls.getUserConfigUrl(sk, userId);
        ApiRequestTag tag = buildRequestTag(Event.API_GET_USRCFG.getValue());
        // No HTTP method is set on this builder, and OkHttp's Request.Builder defaults to GET, so
        // this is a GET with sk and userId carried in the URL.
        Request.Builder builder = new Request.Builder()
                .url(url);
        Request request = builder.tag(tag).build();
        enqueueRequest(request);
    }
    public void requestChatHasControlPwd(String meetingNumber) {
        String url= ApiUrls .getHasControlPwdUrl(meetingNumber);
        ApiRequestTag tag = buildRequestTagWithType(Event.API_PATH_CHAT_HAS_CONTROL_PWD.getValue(), "gateway_type_token");
        Request request = new Request.Builder()
                .url(url)
                .get()
                .tag(tag)
                .build();
        enqueueRequest(request);
    }

    public void finishConflictMeeting(String meetingId) {
        // Sends {"meetingId": id} as a PUT to the finish-conflict URL, tagged with
        // gateway_type_token.
        String url= ApiUrls .getFinishConflictInfoUrl();
        Map<String, String> paras = new HashMap<>();
        paras.put("meetingId", meetingId);

        RequestBody requestBody = RequestBody
                .create(JSON_MEDIA_TYPE, JsonUtil.toJson(paras));
        ApiRequestTag tag = buildRequestTagWithType(Event.API_PATH_FINISH_CONFLICT_MEETING.getValue(), "gateway_type_token");
        Request request = new Request.Builder()
                .url(url)
                .put(requestBody)
                .tag(tag)
                .build();

        enqueueRequest(request);
    }

    public void requestRsaPubKey() {
        String url= ApiUrls .getChatPublicKeyUrl();
        ApiRequestTag tag = buildRequestTagWithType(Event.API_PATH_RSA_PUBKEY.getValue(), "gateway_type_token");
        Request request = new Request.Builder()
                .url(url)
                .get()
                .tag(tag)
                .build();
        enqueueRequest(request);
    }

    // Re-posts an API result to the RTC engine module under the given success or fail code.
    public final void forwardResultMessage(Message msg, int successMsg, int failMsg){
        // Message.obtain can return a recycled message whose what has been reset to 0. If msg.what
        // is neither the success nor the error code, the forwarded message therefore keeps what 0
        // while still carrying msg.obj.
        Message message = Message.obtain();
        if(msg.what == Event.ON_API_SUCCESS.getValue()){
            message.what = successMsg;
        }else if(msg.what == Event.ON_API_ERROR.getValue()){
            message.what = failMsg;
        }
        message.obj = msg.obj;
        // Posted to the dispatcher under the module name rtc_engine_module. The original obj
        // reference is passed along, not copied.
        MessageBus.DispatcherHolder.getInstance().post("rtc_engine_module", message);
    }

    /**
     * On success, the raw JSON string is handed to the callback unparsed. On error, the
     * RestMessage is only logged, and the fail callback receives null instead.
     */
    public final void handleCallUrlListMsg(Message message){
        if(message.what == Event.ON_API_SUCCESS.getValue()){
            // Each handle method relies on the same contract: a success message carries a String
            // and an error message carries a RestMessage. Any other obj type makes these casts
            // throw ClassCastException.
            String jsonRet = (String) message.obj;
            notifyCallbacks(rtcEngineCallback -> {
                rtcEngineCallback.onGetCallUrlListSuccess(jsonRet);
            });
        }else if(message.what == Event.ON_API_ERROR.getValue()){
            RestMessage rMsg = (RestMessage) message.obj;
            // The log text starts with the API name prefix, and RestErrorFormatter.appendErrorCode
            // adds the error code with ",message: " as the separator before RestMessageLogger
            // writes it.
            RestMessageLogger.logUserMessage(rMsg, RestErrorFormatter.appendErrorCode(rMsg, LogBuilder.newBuilder("getCallUrlInfos errorCode: "), ",message: "), logger);

            notifyCallbacks(rtcEngineCallback -> {
                rtcEngineCallback.onGetCallUrlListFail(null);
            });
        }
    }

    public final void handleGetAlbumListMsg(Message message){
        if(message.what == Event.ON_API_SUCCESS.getValue()){
            String jsonRet = (String) message.obj;
            // The anonymous TypeToken subclass preserves the List<XyPictureBean> element type at
            // runtime, which Gson needs in order to build typed elements instead of generic maps.
            List<XyPictureBean> picBeanList =  JsonUtil.toObject(jsonRet, new TypeToken<List<XyPictureBean>>() {}.getType());
            notifyCallbacks(rtcEngineCallback -> {
                rtcEngineCallback.onGetAlbumListSuccess(picBeanList);
            });
        }else if(message.what == Event.ON_API_ERROR.getValue()){
            RestMessage restMsg = (RestMessage) message.obj;
            RestMessageLogger.logUserMessage(restMsg, RestErrorFormatter.appendErrorCode(restMsg, LogBuilder.newBuilder("getAlbumListApi errorCode: "), ",message: "), logger);
            notifyCallbacks(rtcEngineCallback -> {
                rtcEngineCallback.onGetAlbumListFail(restMsg);
            });
        }
    }

    /**
     * Success passes the raw JSON string through. Failure is logged and reported with null, not
     * with the RestMessage.
     */
    public final void handleDeleteVodPubMsg(Message message){
        if(message.what == Event.ON_API_SUCCESS.getValue()){
            String jsonRet = (String) message.obj;
            notifyCallbacks(rtcEngineCallback -> {
                rtcEngineCallback.onDeleteVodPubSuccess(jsonRet);
            });
        }else if(message.what == Event.ON_API_ERROR.getValue()){
            RestMessage restMsg = (RestMessage) message.obj;
            RestMessageLogger.logUserMessage(restMsg, RestErrorFormatter.appendErrorCode(restMsg, LogBuilder.newBuilder("deleteVodPubUrlApi errorCode: "), ",message: "), logger);
            notifyCallbacks(rtcEngineCallback -> {
                rtcEngineCallback.onDeleteVodPubFail(null);
            });
        }
    }

    /**
     * Success notifies onEndDynamicGroup with the raw JSON. The error branch only logs, so no
     * callback fires for a failed result.
     */
    public final void handleEndDynamicGroupMsg(Message message){
        if(message.what == Event.ON_API_SUCCESS.getValue()){
            String jsonRet = (String) message.obj;
            notifyCallbacks(rtcEngineCallback -> {
                rtcEngineCallback.onEndDynamicGroup(jsonRet);
            });
        }else if(message.what == Event.ON_API_ERROR.getValue()){
            RestMessage restMsg = (RestMessage) message.obj;
            RestMessageLogger.logUserMessage(restMsg, RestErrorFormatter.appendErrorCode(restMsg, LogBuilder.newBuilder("endDynamicGroupApi errorCode: "), ",message: "), logger);

        }
    }

    public final void handleDepartmentStructMsg(Message message){
        if(message.what == Event.ON_API_SUCCESS.getValue()){
            String jsonRet = (String) message.obj;
            // The JSON is parsed into one NetDepartmentStruct before notifyCallbacks, so the
            // lambda captures an already built object.
            NetDepartmentStruct netDepartmentStruct =  JsonUtil.toObject(jsonRet, NetDepartmentStruct.class);
            notifyCallbacks(rtcEngineCallback -> {
                rtcEngineCallback.onGetDepartmentStructSuccess(netDepartmentStruct);
            });
        }else if(message.what == Event.ON_API_ERROR.getValue()){
            RestMessage restMsg = (RestMessage) message.obj;
            RestMessageLogger.logUserMessage(restMsg, RestErrorFormatter.appendErrorCode(restMsg, LogBuilder.newBuilder("getDepartmentStruct errorCode: "), ",message: "), logger);
            notifyCallbacks(rtcEngineCallback -> {
                rtcEngineCallback.onGetDepartmentStructFail(restMsg);
            });
        }
    }

    public final void handleDepartmentMembersMsg(Message message){
        if(message.what == Event.ON_API_SUCCESS.getValue()){
            String jsonRet = (String) message.obj;
            // Parsed the same way as the department structure. On error, the RestMessage itself
            // goes to onGetDepartmentMembersFail so the caller sees the error details.
            NetDepartmentMember netDepartmentMember =  JsonUtil.toObject(jsonRet, NetDepartmentMember.class);
            notifyCallbacks(rtcEngineCallback -> {
                rtcEngineCallback.onGetDepartmentMembersSuccess(netDepartmentMember);
            });
        }else if(message.what == Event.ON_API_ERROR.getValue()){
            RestMessage restMsg = (RestMessage) message.obj;
            RestMessageLogger.logUserMessage(restMsg, RestErrorFormatter.appendErrorCode(restMsg, LogBuilder.newBuilder("getDepartmentMembers errorCode: "), ",message: "), logger);
            notifyCallbacks(rtcEngineCallback -> {
                rtcEngineCallback.onGetDepartmentMembersFail(restMsg);
            });
        }
    }

    public final void handleChatPermissionMsg(Message message){
        if(message.what == Event.ON_API_SUCCESS.getValue()){
            String jsonRet = (String) message.obj;
            // Success is parsed into a ChatPermissionResponse. The error branch below only logs,
            // so callers are notified only of successful results.
            ChatPermissionResponse chatPermissionResponse = JsonUtil.toObject(jsonRet, ChatPermissionResponse.class);
            notifyCallbacks(rtcEngineCallback -> {
                rtcEngineCallback.onChatPermission(chatPermissionResponse);
            });
        }else if(message.what == Event.ON_API_ERROR.getValue()){
            RestMessage rMsg = (RestMessage) message.obj;
            RestMessageLogger.logUserMessage(rMsg, RestErrorFormatter.appendErrorCode(rMsg, LogBuilder.newBuilder("getChatPermissionApi errorCode: "), ",message: "), logger);
        }
    }

    public void searchDevice(String number){
        String searchUrl = ApiUrls.getDeviceSearchUrl(number);
        // When BaseUtil.checkEmail accepts the built URL, the URL is decoded with URLDecoder
        // before the request is made. The GET then uses the decoded form, for example with %40
        // turned back into @.
        if (BaseUtil.checkEmail(searchUrl)){
            searchUrl = URLDecoder.decode(searchUrl);
        }
        ApiRequestTag tag = buildRequestTagWithType(Event.API_SEARCH_DEVICE.getValue(), "gateway_type_token");
        Request request = new Request.Builder()
                .url(searchUrl)
                .get()
                .tag(tag)
                .build();
        enqueueRequest(request);
    }

    public final void handleInviteIpcToMeetingMsg(Message message){
        // Every message produces exactly one onInviteIpcToMeeting call. A successful result yields
        // the parsed IpcResponse, while an error or any other what value yields null.
        if(message.what ==  Event.ON_API_SUCCESS.getValue()){
            String jsonRet = (String) message.obj;
            IpcResponse ipcResponse = JsonUtil.toObject(jsonRet, IpcResponse.class);
            notifyCallbacks(rtcEngineCallback -> {
                rtcEngineCallback.onInviteIpcToMeeting(ipcResponse);
            });
        }else if(message.what == Event.ON_API_ERROR.getValue()){
            RestMessage rMsg = (RestMessage) message.obj;
            RestMessageLogger.logUserMessage(rMsg, RestErrorFormatter.appendErrorCode(rMsg, LogBuilder.newBuilder("inviteIpcToMeetingApi errorCode: "), ",message: "), logger);
            notifyCallbacks(rtcEngineCallback -> {
                rtcEngineCallback.onInviteIpcToMeeting(null);
            });
        }else{
            notifyCallbacks(rtcEngineCallback -> {
                rtcEngineCallback.onInviteIpcToMeeting(null);
            });
        }
    }

    public final void handleFileDownloadPathMsg(Message message){
        if(message.what == Event.ON_API_SUCCESS.getValue()){
            String jsonRet = (String) message.obj;
            try {
                // For a body such as {"data":{"url":"x"}}, the callback gets "x". A missing url
                // key yields "" from optString. A missing data object makes optJSONObject return
                // null, so the next call throws; the exception is caught and printed, and no
                // callback fires.
                JSONObject jsonObject =  new JSONObject(jsonRet);
                String downloadUrl = jsonObject.optJSONObject("data").optString("url");
                notifyCallbacks(rtcEngineCallback -> {
                    rtcEngineCallback.onFileDownloadPath(downloadUrl);
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }else if(message.what == Event.ON_API_ERROR.getValue()){
            // Errors are only logged here, so the caller hears nothing about a failed
            // download-path lookup.
            RestMessage rMsg = (RestMessage) message.obj;
            RestMessageLogger.logUserMessage(rMsg, RestErrorFormatter.appendErrorCode(rMsg, LogBuilder.newBuilder("getFileDownLoadPath errorCode: "), ",message: "), logger);
        }
    }

    /**
     * Reads the context and RTC settings from XYSDKManager at call time. The HTTP client is
     * initialized first, then the server URL is updated from the schema, host and port of the same
     * settings object.
     */
    public void applySdkSettings() {
        Context context = XYSDKManager.getInstance().getContext();
        SdkSettings.RtcSettings rtcSettings = XYSDKManager.getInstance().getRtcSettings();
        //initialize http client
        initHttpClient(context, rtcSettings);
        //initialize http url path
        updateServerUrl(rtcSettings.getSchema(), rtcSettings.getHost(), rtcSettings.getPort());
    }
}
