package io.jalrovik.rtc.internal.manager;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.internal.http.interceptor.CommonHttpLoggingInterceptor;
import io.jalrovik.rtc.internal.http.interceptor.CryptoInterceptor;
import io.jalrovik.rtc.internal.http.interceptor.GatewayApiInterceptor;
import io.jalrovik.rtc.internal.http.interceptor.HeaderInterceptor;
import io.jalrovik.rtc.internal.http.interceptor.QueryParamsInterceptor;
import io.jalrovik.rtc.internal.http.interceptor.RequestPretreatmentInterceptor;
import io.jalrovik.rtc.internal.http.interceptor.UnSafeHttpMethodConvertInterceptor;
import io.jalrovik.rtc.internal.http.model.LoginResponse;
import io.jalrovik.rtc.internal.http.utils.SignatureInterceptor;
import io.jalrovik.rtc.internal.model.AggregateLoginParam;
import io.jalrovik.rtc.internal.model.Event;
import io.jalrovik.rtc.internal.model.HttpsVerifier;
import io.jalrovik.rtc.utils.AndroidUtils;
import io.jalrovik.rtc.utils.Base64Utils;
import io.jalrovik.rtc.utils.BaseUtil;
import io.jalrovik.rtc.utils.JsonUtil;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import vulture.module.call.sdk.CallSdkImpl;
import vulture.module.call.sdk.ICallSdk;

public class ApiManager implements MessageBus.EventObserver, okhttp3.Callback {
    public final Logger logger = Logger.getLogger("ApiManager");
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    public final HashMap<String, Object> attributes = new HashMap<>();
    public OkHttpClient httpClient;
    public HeaderInterceptor headerInterceptor;
    public final ConcurrentHashMap<XYRTCEngineEx.Callback, Integer> callbacks = new ConcurrentHashMap<>();
    public ICallSdk callSdk = new CallSdkImpl();
    public String apiVersion = "2.0";

    public void setGatewayVersion(String gateWayVersion) {
        apiVersion = gateWayVersion;
    }

    public void requestLoginPubKey(String account, String password, String countryCode) {
        attributes.put("xy_login_account", account);
        attributes.put("xy_login_pwd", password);
        attributes.put("xy_login_country_code", countryCode);

        String url = HttpApi.ApiUrls.getPublicKeyUrl();
        HttpApi.ApiRequestTag tag = buildRequestTagWithType(Event.API_LOGIN_PUBKEY.getValue(), "gateway_type_no");
        Request request = new Request.Builder()
                .url(url)
                .get()
                .tag(tag)
                .build();

        enqueueRequest(request);
    }

    public void requestShareInfo() {
        String url = HttpApi.ApiUrls.getEnterpriseCurrentVodsUrl();
        HttpApi.ApiRequestTag tag = buildRequestTagWithType(Event.API_FOLDER_GET_SHARE_INFO.getValue(), "gateway_type_token");
        Request request = new Request.Builder()
                .url(url)
                .get()
                .tag(tag)
                .build();
        enqueueRequest(request);
    }


    /**
     * Requests the recording storage info for the given record URI; only sent while a session exists.
     */
    public void requestRecordingStorage(String recordUri) {
        if (null != SessionManager.getInstance().getCurrentSession()) {
            String url = HttpApi.ApiUrls.getChargeStorageUrl(recordUri);
            HttpApi.ApiRequestTag tag = buildRequestTag(Event.API_RECORDING_STORAGE.getValue());
            Request request = new Request.Builder().url(url)
                    .get()
                    .tag(tag)
                    .build();
            enqueueRequest(request);
        }
    }

    public void addCallback(XYRTCEngineEx.Callback callback) {
        callbacks.put(callback, 0);
    }

    public void requestFolderShareToShare(String params) {
        String url = HttpApi.ApiUrls.getShareItemsUrl();
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, params);

        HttpApi.ApiRequestTag tag = buildRequestTagWithType(Event.API_FOLDER_SHARE_TO_SHARE.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url)
                .post(requestBody)
                .tag(tag)
                .build();
        enqueueRequest(request);
    }

    public String buildUserAgent() {
        Context appCtx = XYSDKManager.getInstance().getContext();
        SdkConfig.RtcSettings settings = XYSDKManager.getInstance().getSettings();
        AndroidUtils.DeviceInfo deviceInfo = AndroidUtils.getDeviceInfo(appCtx);

        StringBuffer data = new StringBuffer();
        data.append("PL=" + (settings.isSdkReady() ? "ANDROID" : "ANDROID-SDK"))
                .append(CommonUtils.StringBuilderUtil.newBuilder("&AV=").append(settings.isSdkReady() ? settings.getMaxRetryCount() : 31120).toString())
                .append(CommonUtils.StringBuilderUtil.newBuilder("&DR=").append(settings.isSdkReady() ? settings.getMaxBitrate() : 2165).toString())
                .append(CommonUtils.StringBuilderUtil.newBuilder("&RL=").append(deviceInfo.screenWidth).append("*").append(deviceInfo.screenHeight).toString())
                .append(CommonUtils.StringBuilderUtil.newBuilder("&MF=").append(BaseUtil.getNuaQueryParam(deviceInfo.manufacturer)).toString())
                .append(CommonUtils.StringBuilderUtil.newBuilder("&MO=").append(BaseUtil.getNuaQueryParam(deviceInfo.model)).toString())
                .append(CommonUtils.StringBuilderUtil.newBuilder("&DE=").append(BaseUtil.getNuaQueryParam(deviceInfo.device)).toString())
                .append(CommonUtils.StringBuilderUtil.newBuilder("&OS=").append(deviceInfo.os).toString())
                .append(CommonUtils.StringBuilderUtil.newBuilder("&API=").append(deviceInfo.api).toString())
                .append("&SD=")
                .append("&ENV=rel")
                .append(CommonUtils.StringBuilderUtil.newBuilder("&XYClientVersion=").append(XYRTCEngineEx.getInstance().getCodeVersionName()).toString());
        return data.toString();
    }

    /**
     * 统一登录入口
     */
    public void sendLoginToSdk(String account, String password, String enhancePassword) {
        Message message = Message.obtain();
        message.arg1 = Event.API_JALROVIK_LOGIN_C_XYSDK.getValue();
        message.getData().putString("account", account);
        message.getData().putString("password", password);
        message.getData().putString("enhancePassword", enhancePassword);
        MessageBus.EventBus.getInstance().post("api_module", message);
    }

    /**
     * 更新服务器地址
     */
    public void updateServerUrl(String schema, String host, int port) {
        String serverUrl = (new HttpUrl.Builder()).scheme(schema).host(host).port(port).build().toString();
        if (!Objects.equals(serverUrl, HttpApi.ApiUrls.getServerUrl())) {
            CommonUtils.LogUtil.info("API_URL: ", serverUrl, logger);
        }
        HttpApi.ApiUrls.setServerUrl(serverUrl);
        SdkConfigManager.getInstance().putString("serverHost", serverUrl);
    }

    public void requestNetToolServer() {
        boolean dualStack = XYRTCEngineEx.getInstance().nettoolServerDualStack();
        String netAddress = PushManager2.getInstance().getConnectedIp();
        if (TextUtils.isEmpty(netAddress)) {
            netAddress = "";
        }
        boolean isIPv6 = BaseUtil.isIPv6Address(netAddress);
        String url = null;
        if (dualStack) {
            url = HttpApi.ApiUrls.getPivotorNetToolServerUrl(isIPv6);
        } else {
            url = HttpApi.ApiUrls.getNetToolServerUrl();
        }
        HttpApi.ApiRequestTag tag = buildRequestTagWithType(Event.API_NET_TOOL_SERVER.getValue(), "gateway_type_token");
        Request request = new Request.Builder()
                .url(url)
                .get()
                .tag(tag)
                .build();

        enqueueRequest(request);
    }

    public void requestConfigSitePath(String sitePathId, String securityKey) {
        String url = HttpApi.ApiUrls.getUserDeviceSiteConfigUrl();
        HashMap<String, Object> params = new HashMap<>();
        params.put("sitePathId", sitePathId);
        params.put("securityKey", securityKey);
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, JsonUtil.toJson(params));
        HttpApi.ApiRequestTag tag = buildRequestTagWithType(Event.API_CONFIG_SITE_PATH.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url).post(requestBody).tag(tag).build();
        enqueueRequest(request);
    }

    public void requestFavoriteVodUrl(long favoriteVodId) {
        String url = HttpApi.ApiUrls.getFavoriteVodPlayUrl(favoriteVodId);
        HttpApi.ApiRequestTag tag = buildRequestTagWithType(Event.API_FOLDER_SHARE_VIDEO_URL.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url).get().tag(tag).build();
        enqueueRequest(request);
    }

    public final void login(String account, String password, String countryCode, String pubkey) {
        AggregateLoginParam loginParam = new AggregateLoginParam();
        loginParam.setCores(String.valueOf(SdkConfigManager.getInstance().getCpuCoreCount()));
        loginParam.setCpuFreq(SdkConfigManager.getInstance().getCpuFrequency());
        loginParam.setCpuCoreCount(SdkConfigManager.getInstance().getCpuCoreCount());
        loginParam.setCpuName(SdkConfigManager.getInstance().getCpuName());
        loginParam.setDeviceSn(SdkConfigManager.getInstance().getDeviceSn());
        loginParam.setAccount(account);
        if (!TextUtils.isEmpty(countryCode)) {
            loginParam.setCountryCode(countryCode);
        }
        loginParam.setPwd(CryptoUtils.RsaUtil.encrypt(CryptoUtils.CertStringDecoder.decode(password), pubkey));
        loginParam.setPubKey(pubkey);
        String url = HttpApi.ApiUrls.getSdkLoginUrl(XYSDKManager.getInstance().getSettings().getExtId(), "");
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, JsonUtil.toJson(loginParam));
        HttpApi.ApiRequestTag tag = buildRequestTagWithType(Event.API_LOGIN.getValue(), "gateway_type_sk");
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .tag(tag)
                .build();
        enqueueRequest(request);
    }

    public void requestIncomingCallUrlInfo(String callUrl) {
        boolean useSecApi = XYRTCEngineEx.getInstance().isUseSecApi();
        String reqUrl = HttpApi.ApiUrls.getIncomingCallUrlInfoUrl(callUrl, useSecApi);

        HttpApi.ApiRequestTag tag = buildRequestTagWithType(Event.API_PATH_INCOMING_CALLURLINFO.getValue(), "gateway_type_token");
        Request request = new Request.Builder()
                .url(reqUrl)
                .get()
                .tag(tag)
                .build();

        enqueueRequest(request);
    }

    public void requestDepartmentStruct() {
        String url = HttpApi.ApiUrls.getDepartmentsUrl();
        HttpApi.ApiRequestTag tag = buildRequestTagWithType(Event.API_GET_DEPARTMENT_STRUCT.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url).get().tag(tag).build();
        enqueueRequest(request);
    }

    public final void initHttpClient(Context context, SdkConfig.RtcSettings settings) {
        /**
         * 日志拦截
         */
        CommonHttpLoggingInterceptor.LogListener logListener = log -> {
            if (log.length() < 1024 * 1024) {
                if (log.contains("securityKey=")) {
                    int startInx = log.indexOf("securityKey=");
                    int dataLen = 12 + 43;
                    if (startInx + 12 < log.length() && startInx + dataLen < log.length()) {
                        String ak = log.substring(startInx + 12, startInx + dataLen);
                        log = log.replace(ak, "******");
                    }
                }
                if (log.contains("sign=")) {
                    int startInx = log.indexOf("sign=");
                    int dataLen = 5 + 44;
                    if (startInx + 5 < log.length() && startInx + dataLen < log.length()) {
                        String ak = log.substring(startInx + 5, startInx + dataLen);
                        log = log.replace(ak, "******");
                    }
                }
                log = log.replaceAll("\"\\d{6}\"", "\"******\"")
                        .replaceAll("\\*\\*\\d{6}", "**passwd")
                        .replaceAll("(?<=\"password\":\").*?(?=\")", "******")
                        .replaceAll("(?<=\"account\":\").*?(?=\")", "******")
                        .replaceAll("(?<=\"cellPhone\":\").*?(?=\")", "******")
                        .replaceAll("(?<=\"email\":\").*?(?=\")", "******");
                logger.info(log);
            }
        };
        CommonHttpLoggingInterceptor loggingInterceptor = new CommonHttpLoggingInterceptor(logListener);

        loggingInterceptor.setLevel(CommonHttpLoggingInterceptor.Level.BODY);
        loggingInterceptor.setBodyLogLimit(2000L);
        loggingInterceptor.setLineLogLimit(2000L);

        headerInterceptor = new HeaderInterceptor();
        headerInterceptor.setUserAgent(buildUserAgent());

        GatewayApiInterceptor gatewayApiInterceptor = new GatewayApiInterceptor();
        HashMap<String, String> customParams = new HashMap<>();
        boolean isApp = settings.isSdkReady();
        if (isApp) {
            //保持变量名小写， 保持统一请求参数统一小写
            customParams.put("customizedkey", settings.getProxyHost());
        }
        QueryParamsInterceptor queryParamsInterceptor = new QueryParamsInterceptor(customParams);
        RequestPretreatmentInterceptor requestPretreatmentInterceptor = new RequestPretreatmentInterceptor();
        SignatureInterceptor signatureInterceptor = new SignatureInterceptor();
        UnSafeHttpMethodConvertInterceptor unSafeHttpMethodConvertInterceptor = new UnSafeHttpMethodConvertInterceptor();
        CryptoInterceptor cryptoInterceptor = new CryptoInterceptor();
        OkHttpClient.Builder okBuilder = new OkHttpClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS);

        //add ssl
        if (isApp) {
            okBuilder.hostnameVerifier(XY509TrustManager.getInstance().getTrustAllHost());
            okBuilder.sslSocketFactory(XY509TrustManager.getInstance().getXYSSLSocketFactory());
        } else {
            HttpsVerifier httpsVerifier = XYSDKManager.getInstance().getHttpsVerifier();
            if (httpsVerifier != null) {
                logger.info("load customHttpsVerifier.");
                HostnameVerifier verifier = httpsVerifier.getCustomHostNameVerifier();
                if (verifier != null) {
                    okBuilder.hostnameVerifier(verifier);
                }
                SSLSocketFactory socketFactory = httpsVerifier.getCustomSslSocketFactory();
                X509TrustManager manager = httpsVerifier.getCustomTrustManager();
                if (socketFactory != null && manager != null) {
                    okBuilder.sslSocketFactory(socketFactory, manager);
                }

            }
        }

        //add api
        okBuilder.addInterceptor(headerInterceptor)
                .addInterceptor(queryParamsInterceptor)
                .addInterceptor(requestPretreatmentInterceptor)
                .addInterceptor(cryptoInterceptor)
                .addInterceptor(gatewayApiInterceptor)
                .addInterceptor(signatureInterceptor)
                .addInterceptor(unSafeHttpMethodConvertInterceptor)
                .addNetworkInterceptor(loggingInterceptor);

        httpClient = okBuilder.build();
        httpClient.dispatcher().setMaxRequests(100);
        httpClient.dispatcher().setMaxRequestsPerHost(100);
    }

    public void requestMeetingSchedule(String meetingId, String scheduledEventId) {
        String url = HttpApi.ApiUrls.getIsScheduledUrl(meetingId, scheduledEventId);
        HttpApi.ApiRequestTag tag = buildRequestTagWithType(Event.API_MEETING_IS_SCHEDULE.getValue(), "gateway_type_token");
        Request request = new Request.Builder()
                .url(url)
                .get()
                .tag(tag)
                .build();
        enqueueRequest(request);
    }

    public void deleteSitePath() {
        String url = HttpApi.ApiUrls.getUserDeviceSiteConfigUrl();
        HttpApi.ApiRequestTag tag = buildRequestTagWithType(Event.API_DELETE_SITE_PATH.getValue(), "gateway_type_token");
        Request request = new Request.Builder()
                .url(url)
                .delete()
                .tag(tag)
                .build();
        enqueueRequest(request);
    }

    public void requestMeetingHostOwner(String conferenceNo, String scheduleMeetingId) {
        String url = HttpApi.ApiUrls.getHostMeetingControlUrl(conferenceNo, scheduleMeetingId);
        HttpApi.ApiRequestTag tag = buildRequestTagWithType(Event.API_PATH_MEETING_HOST_OWNER.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url)
                .get()
                .tag(tag)
                .build();
        enqueueRequest(request);
    }

    public void requestBannerList() {
        String url = HttpApi.ApiUrls.getBannerListUrl();
        HttpApi.ApiRequestTag tag = buildRequestTagWithType(Event.API_PATH_BANNER_LIST.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url)
                .get()
                .tag(tag)
                .build();
        enqueueRequest(request);
    }

    public void reportUnMuteVideoQuery(String meetingId, String vcNumber, String callUri, String mpvc, boolean agree, String reason, String requestId) {
        String url = HttpApi.ApiUrls.getCallbackUrl(meetingId, vcNumber, callUri, mpvc);
        HashMap<String, Object> value = new HashMap<>();
        value.put("agree", agree);
        value.put("reason", reason);
        value.put("requestId", requestId);
        String json = JsonUtil.toJson(value);
        value.clear();
        value.put("type", "unMuteVideo");
        value.put("value", json);
        logger.info("reportUnMuteVideoQuery: " + value);
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, JsonUtil.toJson(value));
        HttpApi.ApiRequestTag tag = buildRequestTagWithType(Event.API_REPORT_UN_MUTE_VIDEO_QUERY.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url)
                .post(requestBody)
                .tag(tag)
                .build();
        enqueueRequest(request);
    }

    public void requestChatDomain() {
        String url = HttpApi.ApiUrls.getFileAccessHostUrl();
        HttpApi.ApiRequestTag tag = buildRequestTagWithType(Event.API_PATH_CHAT_DOMAIN.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url)
                .get()
                .tag(tag)
                .build();
        enqueueRequest(request);
    }

    /**
     * 删除分享的存在
     *
     * @param shareItemId     直接分享类型会带
     * @param transcriptionId AI纪要分享类型会带
     */
    public void deleteShareCenter(String shareItemId, String transcriptionId, String enterpriseId) {
        //按照 id 类型判断
        if (!TextUtils.isEmpty(transcriptionId)) {
            String url = HttpApi.ApiUrls.getTranscriptionMetadataDeleteUrl(transcriptionId, enterpriseId);
            HttpApi.ApiRequestTag tag = buildRequestTagWithType(Event.API_FOLDER_DELETE_SHARE_CENTER.getValue(), "gateway_type_token");
            String[] needDeleteVideList = new String[]{};
            RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, JsonUtil.toJson(needDeleteVideList));
            Request request = new Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .tag(tag)
                    .build();
            enqueueRequest(request);
        } else {
            String url = HttpApi.ApiUrls.getEnterpriseShareItemUrl(shareItemId);
            HttpApi.ApiRequestTag tag = buildRequestTagWithType(Event.API_FOLDER_DELETE_SHARE_CENTER.getValue(), "gateway_type_token");
            Request request = new Request.Builder()
                    .url(url)
                    .delete()
                    .tag(tag)
                    .build();
            enqueueRequest(request);
        }
    }


    public void requestCallUrlInfo(String number) {
        boolean useSecApi = XYRTCEngineEx.getInstance().isUseSecApi();
        String reqUrl = HttpApi.ApiUrls.getNemoPhoneCallUrl(number, useSecApi);
        HttpApi.ApiRequestTag tag = buildRequestTagWithType(Event.API_PATH_CALL_URL_INFO.getValue(), "gateway_type_token");
        Request.Builder builder = new Request.Builder().url(reqUrl);

        if (useSecApi) {
            HashMap<String, Object> reqParam = new HashMap<>();
            RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, JsonUtil.toJson(reqParam));
            builder.post(requestBody);
        } else {
            builder.get();
        }
        Request request = builder.tag(tag).build();

        enqueueRequest(request);
    }

    public final String buildEncodedToken() {
        SdkConfig.RtcSettings settings = XYSDKManager.getInstance().getSettings();
        LoginResponse.TokenData tokenData = UserManager.getInstance().getTokenData();
        LoginResponse loginResponse = UserManager.getInstance().getLoginResponse();
        if (tokenData == null || loginResponse == null || settings == null) {
            return null;
        }
        try {
            JSONObject jsonData = new JSONObject();
            jsonData.put("access_token", tokenData.getAccess_token());
            jsonData.put("clientId", settings.getCI());
            jsonData.put("securityKey", loginResponse.getSecurityKey());
            jsonData.put("signSecret", tokenData.getSignSecret());
            jsonData.put("ua", buildUserAgent());
            jsonData.put("clientType", settings.isSdkReady() ? "android_app" : "android_sdk");

            return Base64Utils.encode(jsonData.toString(), "");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /*************************************************文件共享****************************************************/
    /**
     * 获取用户的入口
     */
    public void requestEntrance(String timeStamp) {
        String url = HttpApi.ApiUrls.getFolderUserEntranceUrl(timeStamp);
        HttpApi.ApiRequestTag tag = buildRequestTagWithType(Event.API_FOLDER_GET_ENTRANCE.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url)
                .get()
                .tag(tag)
                .build();
        enqueueRequest(request);
    }

    public void startAiMeeting(String deviceSn, String callUri) {
        String url = HttpApi.ApiUrls.getTranscriptionDeviceStartUrl();
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceSn", deviceSn);
        params.put("callUri", callUri);
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, JsonUtil.toJson(params));
        HttpApi.ApiRequestTag tag = buildRequestTagWithType(Event.API_START_AI_MEETING.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url).post(requestBody).tag(tag).build();
        enqueueRequest(request);
    }

    /**
     * 请求分享的视频
     */
    public void requestShareVideo(String enterpriseShareCenterId, String params) {
        String url = HttpApi.ApiUrls.getShareCenterQueryUrl(enterpriseShareCenterId);
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, params);
        HttpApi.ApiRequestTag tag = buildRequestTagWithType(Event.API_FOLDER_GET_SHARE_VIDEO.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url).post(requestBody).tag(tag).build();
        enqueueRequest(request);
    }

    public void requestFaceInfo(long faceId) {
        String url = HttpApi.ApiUrls.getFaceUserInfoUrl(
                XYSDKManager.getInstance().getSettings().getExtId(), faceId);
        HttpApi.ApiRequestTag tag = buildRequestTagFull(Event.API_GET_FACE_INFO.getValue(), "gateway_type_token", true);
        Request request = new Request.Builder().url(url).get().tag(tag).build();
        enqueueRequest(request);
    }

    /*************************************************动态会议****************************************************/
    /**
     * 结束动态会议
     */
    public void endDynamicGroup(String meetingId, String conferenceNo, String callUri) {
        String url = HttpApi.ApiUrls.getEndDynamicGroupUrl(meetingId, conferenceNo, callUri);
        HashMap<String, Object> params = new HashMap<>();
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, JsonUtil.toJson(params));
        HttpApi.ApiRequestTag tag = buildRequestTagWithType(Event.API_PATH_END_DYNAMIC_GROUP.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url).post(requestBody).tag(tag).build();
        enqueueRequest(request);
    }

    /**
     * 结束会议
     */
    public void endMeeting(String meetingId, String callUri, String conferenceNo, String mpvc) {
        String url = HttpApi.ApiUrls.getEndMeetingUrl(meetingId, callUri, conferenceNo, mpvc);
        HashMap<String, Object> params = new HashMap<>();
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, JsonUtil.toJson(params));
        HttpApi.ApiRequestTag tag = buildRequestTagWithType(Event.API_PATH_END_MEETING.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url).post(requestBody).tag(tag).build();
        enqueueRequest(request);
    }
}
