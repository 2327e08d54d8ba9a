/*
 * Sends the SDK's REST calls. Each public method builds a URL through ServerUrlHelper, an optional
 * JSON body and an ApiRequestTag, then passes the OkHttp Request to enqueueRequest. The tag
 * carries an Event value as its request id, plus settings read from XYSDKManager, so replies
 * arriving at this object's shared callback can be told apart. startNemoCall stores call
 * parameters in the attributes map, and getRecordingPermission reads them back later, so it must
 * run first. Network detection works apart from this path: it sends each probe on its own
 * short-lived client, then reports every outcome through enqueueRequest under a round number kept
 * in the static activeCount.
 */
package io.jalrovik.rtc.internal.manager;

import android.text.TextUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.jalrovik.rtc.Settings;
import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.internal.http.model.LoginResponse;
import io.jalrovik.rtc.internal.http.model.ServerConfig;
import io.jalrovik.rtc.internal.model.Event;
import io.jalrovik.rtc.model.meeting.NemoCallConfig;
import io.jalrovik.rtc.model.meeting.SignParams;
import io.jalrovik.rtc.utils.JsonUtil;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import vulture.module.call.sdk.CallSdkImpl;
import vulture.module.call.sdk.ICallSdk;

/**
 * Implements okhttp3.Callback so that every request queued by enqueueRequest reports its response
 * or failure to this same object. The ApiRequestTag attached to each Request is what links a reply
 * to the method that sent it.
 */
public class ApiManager implements MessageBus.ModuleHandler, okhttp3.Callback {
    public final Logger logger = Logger.getLogger("ApiManager");
    /**
     * No value is assigned here, yet enqueueRequest dereferences it, so it must be set before any
     * request method is called.
     */
    public OkHttpClient httpClient;
    /**
     * Media type for every body built here, including raw string bodies that callers pass in
     * already serialized.
     */
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    /**
     * Holds call state that startNemoCall writes under string keys such as call_number.
     * getRecordingPermission reads call_number back, so it relies on an earlier startNemoCall.
     */
    public final HashMap<String, Object> attributes = new HashMap<>();
    public final ConcurrentHashMap<XYRTCEngineEx.Callback, Integer> callbacks = new ConcurrentHashMap<>();
    /**
     * Round number for network tests. It is -1 before any run, is reset to 0 by a detection
     * started from login, and grows by one on each later detection. Because it is static, every
     * ApiManager instance shares it.
     */
    public static int activeCount = -1;
    public ICallSdk callSdk = new CallSdkImpl();
    public String apiVersion = "2.0";

    /**
     * Begins a call by asking for the meeting's call URL. It first caches the call parameters in
     * attributes, then queues a GET tagged API_GET_MTG_URI, whose reply reaches this object's
     * callback. A login response must already exist, because the caller number is taken from its
     * user profile.
     */
    public void startNemoCall(NemoCallConfig callConfig) {
        LoginResponse profile = UserManager.getInstance().getLoginResponse();

        // These values are stored before the request is sent, so they are already in place when
        // the reply arrives and when later methods such as getRecordingPermission read them.
        attributes.put("call_number", callConfig.meetingNumber);
        attributes.put("caller_number", profile.getUserProfile().getCellPhone());
        attributes.put("password", callConfig.meetingPassword);
        attributes.put("call_mode", callConfig.meetingMode);
        attributes.put("call_mic_mute", callConfig.micMute);
        attributes.put("call_video_mute", callConfig.videoMute);
        attributes.put("call_monitor", callConfig.isMonitor);
        // Every call started through this method resets newCallType to 0.
        attributes.put("newCallType", 0);

        Settings settings = XYSDKManager.getInstance().getSettings();
        // Besides the meeting number, the URL carries the settings' ext id and the AI caption
        // flag.
        String url = ServerUrlHelper.getCallUrlInfoUrl(settings.getExtId(), callConfig.meetingNumber, settings.isEnableAiCaption());
        ApiRequestTag requestTag = buildRequestTag(Event.API_GET_MTG_URI.getValue());
        // No method is set on the builder, so OkHttp sends this as a GET.
        Request request = new Request.Builder()
                .url(url)
                .tag(requestTag)
                .build();
        enqueueRequest(request);
    }

    /**
     * Serializes the whole SignParams object to JSON and posts it to the URL the object carries,
     * after ServerUrlHelper has appended the security key. It is tagged gateway_type_no rather
     * than gateway_type_token, as is reportLocalAbilityBeforeLogin.
     */
    public void signIn(SignParams signParams) {
        String url = ServerUrlHelper.appendSecurityKey(signParams.getUrl());

        RequestBody body = RequestBody.create(JSON_MEDIA_TYPE,
                JsonUtil.toJson(signParams));
        ApiRequestTag requestTag = buildRequestTagWithType(Event.API_SIGN_IN.getValue(), "gateway_type_no");
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .tag(requestTag)
                .build();
        enqueueRequest(request);
    }

    /**
     * Posts a serialized empty map to the hand-up URL. All the meeting and device identifiers
     * travel in that URL, so the body only gives the POST a JSON payload.
     */
    public void handUp(final String meetingId, long userId, String deviceType, String conferenceNo, String mpvc) {
        String url = ServerUrlHelper.getHandUpDeviceUrl(meetingId, userId, deviceType, conferenceNo, mpvc);
        HashMap<String, String> map = new HashMap<>();

        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE,
                JsonUtil.toJson(map));
        ApiRequestTag requestTag = buildRequestTagWithType(Event.API_PATH_HAND_UP.getValue(), "gateway_type_token");
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .tag(requestTag)
                .build();
        enqueueRequest(request);
    }

    /**
     * Follows the same steps as handUp but targets the hand-down URL and uses its own event id, so
     * the two replies stay distinct.
     */
    public void handDown(final String meetingId, long userId, String deviceType, String conferenceNo, String mpvc) {
        String url = ServerUrlHelper.getHandDownDeviceUrl(meetingId, userId, deviceType, conferenceNo, mpvc);
        HashMap<String, String> map = new HashMap<>();

        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE,
                JsonUtil.toJson(map));
        ApiRequestTag requestTag = buildRequestTagWithType(Event.API_PATH_HAND_DOWN.getValue(), "gateway_type_token");
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .tag(requestTag)
                .build();
        enqueueRequest(request);
    }

    /**
     * Posts a map holding only the name key to the device-name URL built from the meeting, device
     * and conference identifiers.
     */
    public void changeDisplayName(String meetingId, String deviceUri, String newName, String conferenceNo, String mpvc) {
        String url = ServerUrlHelper.getDeviceNameUrl(meetingId, deviceUri, conferenceNo, mpvc);
        HashMap<String, String> map = new HashMap<>();
        map.put("name", newName);

        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE,
                JsonUtil.toJson(map));
        ApiRequestTag requestTag = buildRequestTagWithType(Event.API_PATH_CHANGE_DISPLAY_NAME_MEETING.getValue(), "gateway_type_token");
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .tag(requestTag)
                .build();
        enqueueRequest(request);
    }

    /**
     * Sends a GET whose inputs all go into the URL. The reply arrives tagged
     * API_PATH_CHAT_PERMISSION.
     */
    public void checkChatPermission(String meetingId, String confNo, String mpvc, String source, String version) {
        String url = ServerUrlHelper.getChatAuthorityUrl(meetingId, confNo, mpvc, source, version);
        ApiRequestTag requestTag = buildRequestTagWithType(Event.API_PATH_CHAT_PERMISSION.getValue(), "gateway_type_token");
        Request request = new Request.Builder()
                .url(url)
                .get()
                .tag(requestTag)
                .build();
        enqueueRequest(request);
    }

    /**
     * PUTs the face id array itself, serialized as the JSON body. It is the only request in this
     * class whose tag is built with openApi set to true. Compare getMultiFaceInfo, which wraps the
     * ids in an object and POSTs them.
     */
    public void putMultiFaceInfo(long[] faceIds) {
        Settings settings = XYSDKManager.getInstance().getSettings();
        String url = ServerUrlHelper.getFaceBatchUserInfoUrl(settings.getExtId());
        RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, JsonUtil.toJson(faceIds));
        ApiRequestTag requestTag = buildRequestTagFull(Event.API_GET_MULTI_FACE_INFO.getValue(),
                "gateway_type_token", true);
        Request request = new Request.Builder()
                .url(url)
                .put(body)
                .tag(requestTag)
                .build();
        enqueueRequest(request);
    }

    /**
     * Fetches the user's server configuration with a default GET. Both arguments are used only to
     * shape the URL.
     */
    public void getServerConfig(String sk, long userId) {
        String apiUrl = ServerUrlHelper.getUserServerConfigUrl(sk, userId);
        ApiRequestTag requestTag = buildRequestTag(Event.API_GET_SRVCFG.getValue());
        Request request = new Request.Builder()
                .url(apiUrl)
                .tag(requestTag)
                .build();
        enqueueRequest(request);
    }

    /**
     * Gives each address its list position as an index, then starts one independent probe per
     * address, and every probe carries the same sequence value. For example, a login run uses seq
     * 0 and the next two runs use 1 and 2. An empty list still changes activeCount but sends
     * nothing.
     */
    public void startNetworkDetect(boolean fromLogin, ArrayList<ServerConfig.ConnectionTest> connectionTestAddresses) {
        // the test sequence restarts at login and advances on every later run
        activeCount = fromLogin ? 0 : activeCount + 1;
        for (int i = 0; i < connectionTestAddresses.size(); i++) {
            ServerConfig.ConnectionTest connection = connectionTestAddresses.get(i);
            // setIndex changes the caller's ConnectionTest objects in place.
            connection.setIndex(i);
            // Each probe runs asynchronously, so results for one round can be reported in any
            // order.
            detectNetwork(activeCount, connection.getAddr(), connection.getTimeout(), connection.getTest().getResult());
        }
    }


    /**
     * Probes one address with a plain GET on a new client whose connect timeout is timeOut
     * seconds. Every probe whose address parses reports exactly one outcome through
     * reportNetworkTestResult, and that report carries seq.
     */
    public void detectNetwork(final int seq, final String address, final int timeOut, final String expectedResult) {
        logger.info("networkDetect start: " + address);
        URI uri = null;
        // A malformed address leaves uri null, and the check below then ends the probe without
        // sending any report.
        try {
            uri = new URI(address);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        if (uri == null) {
            logger.info("network detach address is null");
            return;
        }
        // Building a separate client for each probe keeps the custom timeout off the shared
        // httpClient.
        OkHttpClient customClient = new OkHttpClient();
        // Only the connect timeout is changed; the read and write timeouts keep OkHttp's defaults.
        customClient = customClient.newBuilder().connectTimeout(timeOut, TimeUnit.SECONDS).build();
        customClient.newCall(new Request.Builder().url(uri.toString()).get().build())
                .enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(okhttp3.Call call, IOException e) {
                        logger.info("networkDetect,onFailure: " + e.getMessage());
                        String reason;
                        // A socket timeout is reported as TIMEOUT, and any other I/O failure, such
                        // as a refused connection, is reported as UNREACHABLE.
                        if (e instanceof SocketTimeoutException) {
                            reason = "TIMEOUT";
                            logger.info("onException reason:" + reason);
                        } else {
                            reason = "UNREACHABLE";
                            logger.info("onException reason:" + reason);
                        }
                        reportNetworkTestResult(seq, address, "FAILURE", reason);
                    }

                    @Override
                    public void onResponse(okhttp3.Call call, Response response) {
                        logger.info("networkDetect, http isSuccessful: " + response.isSuccessful());
                        // A non-2xx status skips the body entirely and is reported as
                        // UNPARSABLE_RESPONSE.
                        if (response.isSuccessful()) {
                            ResponseBody body = response.body();
                            String result = "";
                            if (body != null) {
                                // If reading the body fails, it is treated as empty, and an empty
                                // result then counts as FAILURE.
                                try {
                                    result = body.string();
                                } catch (IOException e) {
                                    result = "";
                                }
                                logger.info("networkDetect result: " + result);
                            }
                            String status;
                            // The match ignores case but not whitespace. "OK" passes, while "ok\n"
                            // fails and is sent with that text as its reason.
                            status = "ok".equalsIgnoreCase(result) ? "OK" : "FAILURE";
                            // a successful test reports no reason; a failed one reports the response text
                            if ("OK".equals(status)) {
                                result = "";
                            }
                            reportNetworkTestResult(seq, address, status, result);
                        } else {
                            reportNetworkTestResult(seq, address, "FAILURE", "UNPARSABLE_RESPONSE");
                        }
                    }
                });
    }


    /**
     * Wraps a single probe outcome in a ResultCommit, made of the sequence and a one-element test
     * list, and PUTs it to the network topology URL. detectNetwork calls it from OkHttp callback
     * threads, and the reply reaches this object's callback tagged API_NETWORK_TEST.
     */
    public final void reportNetworkTestResult(int seq,
                                              final String addr,
                                              final String result,
                                              final String reason) {
        String url = ServerUrlHelper.getNetworkTopologyUrl();
        logger.info(String.format(Locale.US, "seq=%d, addr=%s, result=%s, reason=%s", activeCount, addr, result, reason));

        ServerConfig.ResultCommit commit = new ServerConfig.ResultCommit();
        commit.setSequence(seq);
        ServerConfig.TestCommit t = new ServerConfig.TestCommit();
        t.setAddr(addr);
        t.setReason(reason);
        t.setResult(result);
        ArrayList<ServerConfig.TestCommit> commitList = new ArrayList<>();
        commitList.add(t);
        commit.setTest(commitList);

        RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, JsonUtil.toJson(commit));
        ApiRequestTag requestTag = buildRequestTagWithType(Event.API_NETWORK_TEST.getValue(), "gateway_type_token");
        Request request = new Request.Builder()
                .url(url)
                .put(body)
                .tag(requestTag)
                .build();
        enqueueRequest(request);
    }

    /**
     * Answers a mute-video request with a JSON message built in two stages. The answer, made of
     * agree, reason and requestId, is serialized to a string first, and that string becomes the
     * value field beside type muteVideo.
     */
    public void reportMuteVideoQuery(String meetingId, String vcNumber, String callUri, String mpvc, boolean agree, String reason, String requestId) {
        String url = ServerUrlHelper.getDeviceCallbackUrl(meetingId, vcNumber, callUri, mpvc);
        HashMap<String, Object> value = new HashMap<>();
        value.put("agree", agree);
        value.put("reason", reason);
        value.put("requestId", requestId);
        String valueJson = JsonUtil.toJson(value);

        // The same map is reused. It is cleared only after the inner JSON has been produced, so
        // the outer body holds the answer as a JSON string rather than as a nested object.
        value.clear();
        value.put("type", "muteVideo");
        value.put("value", valueJson);
        logger.info("reportMuteVideoQuery: " + value);
        RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, JsonUtil.toJson(value));
        ApiRequestTag requestTag = buildRequestTagWithType(Event.API_REPORT_MUTE_VIDEO_QUERY.getValue(), "gateway_type_token");
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .tag(requestTag)
                .build();
        enqueueRequest(request);
    }

    /**
     * params becomes the request body exactly as given, so the caller must pass JSON that is
     * already serialized.
     */
    public void getPersonalFolder2(long currentFolderId, String params) {
        String url = ServerUrlHelper.getFolderQueryUrl(currentFolderId);

        ApiRequestTag requestTag = buildRequestTagWithType(Event.API_FOLDER_GET_PERSONAL_FOLDER_5_2.getValue(), "gateway_type_token");
        RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, params);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .tag(requestTag)
                .build();
        enqueueRequest(request);
    }

    /**
     * Picks the endpoint from transcriptionId. A null or empty value sends a PUT to the
     * shared-item URL; any other value sends a POST to the transcription metadata URL with
     * enterpriseId. Both branches use the same event id, so both replies arrive under one request
     * id.
     */
    public void updateShareVideoName(String shareItemId, String params, String transcriptionId, String enterpriseId) {
        if (TextUtils.isEmpty(transcriptionId)) {
            String url = ServerUrlHelper.getSharedItemUrl(shareItemId);
            RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, params);
            ApiRequestTag requestTag = buildRequestTagWithType(Event.API_FOLDER_UPDATE_SHARE_VIDEO_NAME.getValue(), "gateway_type_token");
            Request request = new Request.Builder()
                    .url(url)
                    .put(body)
                    .tag(requestTag)
                    .build();
            enqueueRequest(request);
        } else {
            String url = ServerUrlHelper.getTranscriptionMetadataUpdateUrl(transcriptionId, enterpriseId);
            RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, params);
            ApiRequestTag requestTag = buildRequestTagWithType(Event.API_FOLDER_UPDATE_SHARE_VIDEO_NAME.getValue(), "gateway_type_token");
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .tag(requestTag)
                    .build();
            enqueueRequest(request);
        }
    }

    /**
     * The engine's isUseSecApi flag chooses which form of URL ServerUrlHelper builds.
     */
    public void queryUserCmr(long userId) {
        boolean useSecApi = XYRTCEngineEx.getInstance().isUseSecApi();
        String url = ServerUrlHelper.getCloudMeetingRoomsUrl(userId, useSecApi);
        ApiRequestTag requestTag = buildRequestTagWithType(Event.API_QUERY_USER_CMR.getValue(), "gateway_type_token");
        Request request = new Request.Builder()
                .url(url)
                .get()
                .tag(requestTag)
                .build();
        enqueueRequest(request);
    }

    /**
     * An operatorId of 0 means the current user. For example, with operatorId 0 and logged-in user
     * 42, the link is requested with 42 in both positions. A login response is required, and the
     * body is a serialized empty map.
     */
    public void getVod(long vodFileId, long operatorId) {
        long userId = UserManager.getInstance().getLoginResponse().getUserProfile().getId();
        if (operatorId == 0) {
            operatorId = userId;
        }
        String url = ServerUrlHelper.getPublicLinkUrl(userId, vodFileId, operatorId);

        ApiRequestTag requestTag = buildRequestTagWithType(Event.API_FOLDER_GET_VOD.getValue(), "gateway_type_token");

        HashMap<String, String> params = new HashMap<>();
        RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, JsonUtil.toJson(params));
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .tag(requestTag)
                .build();
        enqueueRequest(request);
    }

    /**
     * Sends a GET whose two version numbers go into the URL.
     */
    public void getVideoCount(int manualVersion, int distributorVersion) {
        String url = ServerUrlHelper.getTrainingDataCountUrl(manualVersion, distributorVersion);
        ApiRequestTag requestTag = buildRequestTagWithType(Event.API_FOLDER_GET_VIDEO_COUNT.getValue(), "gateway_type_token");
        Request request = new Request.Builder()
                .url(url)
                .get()
                .tag(requestTag)
                .build();
        enqueueRequest(request);
    }

    /**
     * Passes the paging values into the URL unchanged; no range checks are made here.
     */
    public void getOperateVideo(int pageIndex, int pageSize) {
        String url = ServerUrlHelper.getTrainingManualDataUrl(pageIndex, pageSize);
        ApiRequestTag requestTag = buildRequestTagWithType(Event.API_FOLDER_GET_OPERATE_VIDEO.getValue(), "gateway_type_token");
        Request request = new Request.Builder()
                .url(url)
                .get()
                .tag(requestTag)
                .build();
        enqueueRequest(request);
    }

    /**
     * Sends a GET for the album records of the given device.
     */
    public void getAlbumList(long deviceId) {
        String url = ServerUrlHelper.getAlbumRecordsUrl(deviceId);
        ApiRequestTag requestTag = buildRequestTagWithType(Event.API_FOLDER_GET_ALBUM_LIST.getValue(), "gateway_type_token");
        Request request = new Request.Builder()
                .url(url)
                .get()
                .tag(requestTag)
                .build();
        enqueueRequest(request);
    }

    /**
     * Every input, including pwd, is placed in the URL by ServerUrlHelper; the request sends no
     * body.
     */
    public void checkControlEncryptPwd(String numbers, String pwd, String confUri) {
        String url = ServerUrlHelper.getMeetingRoomCheckPwdUrl(numbers, pwd, confUri);
        ApiRequestTag requestTag = buildRequestTagWithType(Event.API_PATH_CHECK_CONTROL_ENCRYPT_PWD.getValue(), "gateway_type_token");
        Request request = new Request.Builder()
                .url(url)
                .get()
                .tag(requestTag)
                .build();
        enqueueRequest(request);
    }

    /**
     * Posts deviceId together with the ability list, stored under deviceAbility, to the combined
     * ability URL.
     */
    public void modifyAbility(final long deviceId, final List<Integer> localAbility) {
        String url = ServerUrlHelper.getCombinedAbilityUrl();
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceId", deviceId);
        params.put("deviceAbility", localAbility);

        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE,
                JsonUtil.toJson(params));
        ApiRequestTag requestTag = buildRequestTagWithType(Event.API_MODIFY_ABILITY.getValue(), "gateway_type_token");
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .tag(requestTag)
                .build();
        enqueueRequest(request);
    }

    /**
     * Posts the ability list itself as a JSON array with gateway_type_no. modifyAbility, by
     * contrast, sends a device id and uses the token gateway type.
     */
    public void reportLocalAbilityBeforeLogin(List<Integer> localAbility) {
        String url = ServerUrlHelper.getUnsafeAbilityUrl();
        RequestBody body = RequestBody.create(JSON_MEDIA_TYPE,
                JsonUtil.toJson(localAbility));
        ApiRequestTag requestTag = buildRequestTagWithType(Event.API_ABILITY_BEFORE_LOGIN.getValue(), "gateway_type_no");
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .tag(requestTag)
                .build();
        enqueueRequest(request);
    }

    /**
     * Converts every id string with Long.parseLong before anything is sent. A single non-numeric
     * or overflowing entry therefore throws NumberFormatException, and no request is made. The
     * converted ids are sent under userIds as the body of a DELETE.
     */
    public void removeUsersFromEnterprise(List<String> userIdList) {
        List<Long> userIds = new ArrayList<>();
        for (String s : userIdList) {
            long id = Long.parseLong(s);
            userIds.add(id);
        }

        HashMap<String, List<Long>> params = new HashMap<>();
        params.put("userIds", userIds);

        RequestBody body = RequestBody.create(JSON_MEDIA_TYPE,
                JsonUtil.toJson(params));

        String url = ServerUrlHelper.getAdminUsersUrl();
        ApiRequestTag requestTag = buildRequestTagWithType(Event.API_REMOVE_USER_FROM_ENTERPRISE.getValue(), "gateway_type_token");
        Request request = new Request.Builder()
                .url(url)
                .delete(body)
                .tag(requestTag)
                .build();
        enqueueRequest(request);
    }

    /**
     * Sends a GET for the AI configuration of the given enterprise id.
     */
    public void getEnterpriseAiConfig(String enterpriseId) {
        String url = ServerUrlHelper.getAiCountUrl(enterpriseId);
        ApiRequestTag requestTag = buildRequestTagWithType(Event.API_PATH_ENTERPRISE_AI_CONFIG.getValue(), "gateway_type_token");
        Request request = new Request.Builder()
                .url(url)
                .get()
                .tag(requestTag)
                .build();
        enqueueRequest(request);
    }

    /**
     * Posts the meeting, conference and call identifiers plus the source language to start
     * subtitles. closeSubtitle sends the same fields without srcLang.
     */
    public void openSubtitle(String meetingId, String conferenceNo, String callUri, String srcLang) {
        String url = ServerUrlHelper.getSubtitlesStartUrl();
        HashMap<String, String>  info = new HashMap<>();
        info.put("meetingId", meetingId);
        info.put("confNo", conferenceNo);
        info.put("callUri", callUri);
        info.put("srcLang", srcLang);
        RequestBody body = RequestBody.create(JSON_MEDIA_TYPE,
                JsonUtil.toJson(info));
        ApiRequestTag requestTag = buildRequestTagWithType(Event.API_PATH_OPEN_SUBTITLE.getValue(), "gateway_type_token");
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .tag(requestTag)
                .build();
        enqueueRequest(request);
    }

    public void closeSubtitle(String meetingId, String conferenceNo, String callUri) {
        String url = ServerUrlHelper.getSubtitlesStopUrl();
        HashMap<String, String>  info = new HashMap<>();
        info.put("meetingId", meetingId);
        info.put("confNo", conferenceNo);
        info.put("callUri", callUri);
        RequestBody body = RequestBody.create(JSON_MEDIA_TYPE,
                JsonUtil.toJson(info));
        ApiRequestTag requestTag = buildRequestTagWithType(Event.API_PATH_CLOSE_SUBTITLE.getValue(), "gateway_type_token");
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .tag(requestTag)
                .build();
        enqueueRequest(request);
    }


    /**
     * Takes no arguments; ServerUrlHelper alone decides the URL.
     */
    public void getConflictMeetingInfo() {
        String url = ServerUrlHelper.getConflictInfoUrl();
        ApiRequestTag requestTag = buildRequestTagWithType(Event.API_PATH_CONFLICT_MEETING_INFO.getValue(), "gateway_type_token");
        Request request = new Request.Builder()
                .url(url)
                .get()
                .tag(requestTag)
                .build();
        enqueueRequest(request);
    }

    /**
     * The engine's feature flag is passed as the mixed argument and changes the form of the
     * storage URL.
     */
    public void checkRecordingStorage(String recordingUrl) {
        boolean mixed = XYRTCEngineEx.getInstance().isSupportHvv240329();
        String url = ServerUrlHelper.getSecureChargeStorageUrl(recordingUrl, mixed);
        ApiRequestTag requestTag = buildRequestTagWithType(Event.API_PATH_CHECK_RECORDING_STORAGE.getValue(), "gateway_type_token");
        Request request = new Request.Builder()
                .url(url)
                .get()
                .tag(requestTag)
                .build();
        enqueueRequest(request);
    }

    /**
     * Does nothing when there is no current session. Otherwise it reads call_number from
     * attributes, so startNemoCall must already have stored it, and uses that number to build the
     * authorization URL with the default token gateway type.
     */
    public void getRecordingPermission() {
        if (SessionManager.getInstance().getCurrentSession() != null) {
            Object o = attributes.get("call_number");
            String url = ServerUrlHelper.getRecordingAuthorizationUrl(o.toString());
            ApiRequestTag requestTag = buildRequestTag(Event.API_RECORDING_PERMISSION.getValue());
            Request request = new Request.Builder()
                    .url(url)
                    .get()
                    .tag(requestTag)
                    .build();
            enqueueRequest(request);
        }
    }

    /**
     * params is raw JSON, posted unchanged to the file-list URL for deviceId. The local named
     * request holds the tag, and httpRequest is the Request that is actually sent.
     */
    public void getJalrovikTerminalVideo(final long deviceId, final String params) {
        String url = ServerUrlHelper.getNemoFileListUrl(deviceId);
        RequestBody body = RequestBody.create(JSON_MEDIA_TYPE,
                params);
        ApiRequestTag request = buildRequestTagWithType(Event.API_FOLDER_GET_JALROVIK_TERMINAL_VIDEO.getValue(), "gateway_type_token");

        Request httpRequest = new Request.Builder()
                .url(url)
                .post(body)
                .tag(request)
                .build();
        enqueueRequest(httpRequest);
    }

    /**
     * Posts meetingId and resourceId as JSON to ask for a download URL for that meeting resource.
     */
    public void getFileDownloadUrl(final String meetingId, String resourceId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("meetingId", meetingId);
        params.put("resourceId", resourceId);

        RequestBody body = RequestBody.create(JSON_MEDIA_TYPE,
                JsonUtil.toJson(params));
        String url = ServerUrlHelper.getFileAuthorizationUrl();
        ApiRequestTag requestTag = buildRequestTagWithType(Event.API_PATH_FILE_DOWNLOAD_URL.getValue(), "gateway_type_token");

        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .tag(requestTag)
                .build();

        enqueueRequest(request);
    }

    /**
     * Builds the body as a Gson JsonObject. When faceIds is non-null, it holds an ids array, so
     * {1, 2} becomes an ids array of 1 and 2. When faceIds is null, the object stays empty.
     */
    public void getMultiFaceInfo(long[] faceIds) {
        String url = ServerUrlHelper.getMatrixUsersInfoUrl();
        JsonObject obj = new JsonObject();
        if (faceIds != null) {
            JsonArray jsonArray = new JsonArray();
            for (long id : faceIds) {
                jsonArray.add(id);
            }
            obj.add("ids", jsonArray);
        }
        RequestBody body = RequestBody.create(JSON_MEDIA_TYPE,
                JsonUtil.toJson(obj));
        ApiRequestTag requestTag = buildRequestTagWithType(Event.API_PATH_MULTI_FACE_INFO.getValue(), "gateway_type_token");
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .tag(requestTag)
                .build();
        enqueueRequest(request);
    }

    /**
     * Sends a GET whose search key and paging values are placed in the URL.
     */
    public void searchContact(String searchKey, int page, int pageSize) {
        String url = ServerUrlHelper.getContactSearchUrl(searchKey, page, pageSize);
        ApiRequestTag requestTag = buildRequestTagWithType(Event.API_SEARCH_CONTACT.getValue(), "gateway_type_token");
        Request request = new Request.Builder()
                .url(url)
                .get()
                .tag(requestTag)
                .build();
        enqueueRequest(request);
    }

    /**
     * Shortcut that uses the token gateway type with openApi set to false.
     */
    public final ApiRequestTag buildRequestTag(int requestId) {
        return buildRequestTagWithType(requestId, "gateway_type_token");
    }

    /**
     * Keeps openApi false. Only putMultiFaceInfo calls buildRequestTagFull directly to set it to
     * true.
     */
    public final ApiRequestTag buildRequestTagWithType(int requestId, String apiType) {
        return buildRequestTagFull(requestId, apiType, false);
    }

    /**
     * Creates a new tag for every request. It reads the settings values from XYSDKManager at the
     * moment the tag is built, and adds the gateway version along with the server and local
     * initialization timestamps that go with the request.
     */
    public final ApiRequestTag buildRequestTagFull(int requestId, String apiType, boolean openApi) {
        ApiRequestTag requestTag = new ApiRequestTag();
        requestTag.setRequestId(requestId);
        requestTag.setCi(XYSDKManager.getInstance().getSettings().getCI());
        requestTag.setApp(XYSDKManager.getInstance().getSettings().isApp());
        requestTag.setCc(XYSDKManager.getInstance().getSettings().getCC());
        requestTag.setGateWayVersion(getApiVersion());
        requestTag.setServerInitTimestamp(getServerTimestamp());
        requestTag.setLocalInitTimestamp(getLocalInitTimestamp());
        requestTag.setOpenApi(openApi);
        requestTag.setApiType(apiType);
        requestTag.setCustomKey(XYSDKManager.getInstance().getSettings().getCustomKey());
        requestTag.setApiType(XYSDKManager.getInstance().getApiType());
        return requestTag;
    }

    /**
     * All requests built in this class, network probe reports included, pass through here; only
     * the probe GETs themselves are sent by their own clients. The call runs asynchronously on
     * httpClient, and its outcome goes to this object's callback methods, so the caller returns at
     * once and never sees the reply directly.
     */
    public final void enqueueRequest(Request request) {
        Call call = httpClient.newCall(request);
        call.enqueue(this);
    }
}
