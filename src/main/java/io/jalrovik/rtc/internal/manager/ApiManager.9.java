/*
 * Builds HTTP requests for the SDK's server APIs and passes each one to enqueueRequest. Every
 * request method follows the same path: it gets a URL from HttpApi.ApiUrls, builds a JSON body
 * with JsonUtil where one is needed, attaches an ApiRequestTag made from an Event path value and
 * "gateway_type_token", and passes the okhttp Request on without returning a result. Some methods
 * read XYRTCEngineEx flags to choose the URL shape or the HTTP verb. One shared instance, reached
 * through ApiManagerHolder.INSTANCE, holds the callbacks map that notifyCallbacks iterates and the
 * preFileUploads map from the last preUploadFile call. fetchToken is the only method that returns
 * a value.
 */
package io.jalrovik.rtc.internal.manager;

import android.text.TextUtils;
import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.internal.http.model.LoginResponse;
import io.jalrovik.rtc.internal.http.model.PreFileUpload;
import io.jalrovik.rtc.internal.model.Event;
import io.jalrovik.rtc.model.http.IpcFormListData;
import io.jalrovik.rtc.model.http.MeetingParams;
import io.jalrovik.rtc.model.http.MemberInviteSelect;
import io.jalrovik.rtc.model.http.ScheduleMeetingParams;
import io.jalrovik.rtc.utils.JsonUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Declares okhttp3.Callback and MessageBus.ModuleHandler, so the same shared instance can also
 * serve as a response callback and a message-bus module. Every request method follows the
 * build-tag-enqueue pattern, so a new endpoint only needs a URL builder and an Event value.
 */
public class ApiManager implements okhttp3.Callback, MessageBus.ModuleHandler {

    /**
     * Holder class for lazy creation: the JVM runs a class's static initializer on first use, so
     * INSTANCE is built the first time ApiManagerHolder is touched, and class initialization makes
     * that one-time creation thread-safe.
     */
    public static class ApiManagerHolder {
        public static final ApiManager INSTANCE = new ApiManager();
    }


    /**
     * Media type used for most JSON bodies here, with UTF-8 declared as the charset. preUploadFile
     * builds its own "application/json" type without a charset instead.
     */
    public static final MediaType JSON_MEDIA_TYPE =
            MediaType.parse("application/json; charset=utf-8");

    /**
     * Replaced on every preUploadFile call, so it holds only the entries from the most recent
     * pre-upload. It stays null until the first such call.
     */
    public Map<Integer, PreFileUpload> preFileUploads = null;
    /**
     * Only the keys are used by notifyCallbacks; the Integer values are never read in this class.
     * Because this is a ConcurrentHashMap, callbacks can be added or removed while notifyCallbacks
     * iterates, without a ConcurrentModificationException.
     */
    public final ConcurrentHashMap<XYRTCEngineEx.Callback, Integer> callbacks = new ConcurrentHashMap<>();

    /**
     * Single-method action that notifyCallbacks runs once for each registered callback, usually
     * written as a lambda that calls one listener method.
     */
    public interface CallbackAction {
        void accept(XYRTCEngineEx.Callback call);
    }

    public String apiVersion = "2.0";

    public void shareConference(String conferenceNo, String expiredTime, String meetingId, String scheduledId, String ck,int configType) {
        // The URL builder also receives XYRTCEngineEx's isSupportNewSharePage flag, so the same
        // arguments can yield different share URLs depending on engine configuration. The request
        // is a plain GET with no body.
        String url = HttpApi.ApiUrls.getShareConferenceInfoUrl(conferenceNo, expiredTime, meetingId, scheduledId, ck,configType,XYRTCEngineEx.getInstance().isSupportNewSharePage());
        HttpApi.ApiRequestTag apiRequestTag = buildRequestTagWithType(Event.API_PATH_SHARECONFERENCE.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url).get().tag(apiRequestTag).build();
        enqueueRequest(request);
    }

    /**
     * GET with no body; the conference number only goes into the URL.
     */
    public void checkRecordingPermission(String conferenceNo) {
        String url = HttpApi.ApiUrls.getConferenceRecordingAuthUrl(conferenceNo);
        HttpApi.ApiRequestTag apiRequestTag = buildRequestTagWithType(Event.API_PATH_CHECK_RECORDING_PERMISSION.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url).get().tag(apiRequestTag).build();
        enqueueRequest(request);
    }

    /**
     * meetingId is sent twice: in the URL builder arguments and again in the JSON body, next to
     * languageId and originalEnable. deviceUri and conferenceNo appear only in the URL.
     */
    public void setMeetingLanguage(String meetingId, int languageId, Boolean originalEnable, String deviceUri,  String conferenceNo) {
        String url = HttpApi.ApiUrls.getPageLanguageUrl(meetingId, deviceUri, conferenceNo);
        Map<String, Object> paramsList = new HashMap<>();
        paramsList.put("meetingId", meetingId);
        paramsList.put("languageId", languageId);
        paramsList.put("originalEnable", originalEnable);
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, JsonUtil.toJson(paramsList));
        HttpApi.ApiRequestTag apiRequestTag = buildRequestTagWithType(Event.API_PATH_SET_MEETING_LANGUAGE.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url).post(requestBody).tag(apiRequestTag).build();
        enqueueRequest(request);
    }


    /**
     * The encryption value is the only field in the JSON body, for example {"encryption":"x"}.
     * mpvc and the ids shape only the URL.
     */
    public void agreeUnmute(String meetingId, String deviceUri, String encryption,String conferenceNo,String mpvc) {
        String url = HttpApi.ApiUrls.getUnmuteUrl(meetingId, deviceUri, conferenceNo,mpvc);
        Map<String, Object> paramsList = new HashMap<>();
        paramsList.put("encryption", encryption);
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, JsonUtil.toJson(paramsList));
        HttpApi.ApiRequestTag apiRequestTag = buildRequestTagWithType(Event.API_PATH_AGREE_UNMUTE.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url).post(requestBody).tag(apiRequestTag).build();
        enqueueRequest(request);
    }

    public void sign(String questionnaireId, String deviceId, int deviceType, String sourceId, int sourceType, String sourceName, String url) {
        // The caller supplies the URL, and it is passed through appendSecurityKey before use,
        // unlike the other methods, which build their URLs from scratch.
        url = HttpApi.ApiUrls.appendSecurityKey(url);
        Map<String, Object> paramsList = new HashMap<>();
        paramsList.put("questionnaireId", questionnaireId);
        paramsList.put("deviceId", deviceId);
        paramsList.put("deviceType", deviceType);
        paramsList.put("sourceId", sourceId);
        paramsList.put("sourceType", sourceType);
        paramsList.put("sourceName", sourceName);
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, JsonUtil.toJson(paramsList));
        HttpApi.ApiRequestTag apiRequestTag = buildRequestTagWithType(Event.API_PATH_SIGN.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url).post(requestBody).tag(apiRequestTag).build();
        enqueueRequest(request);
    }


    /**
     * The body is always an empty JSON object built from an empty map, so this POST carries its
     * whole meaning in the URL built from meetingId, userId, deviceType, conferenceNo and mpvc.
     */
    public void endSpeech(String meetingId, long userId, String deviceType, String conferenceNo, String mpvc) {
        String url = HttpApi.ApiUrls.getMuteByDeviceUrl(meetingId, userId, deviceType, conferenceNo, mpvc);
        Map<String, Object> paramsList = new HashMap<>();
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, JsonUtil.toJson(paramsList));
        HttpApi.ApiRequestTag apiRequestTag = buildRequestTagWithType(Event.API_PATH_END_SPEECH.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url).post(requestBody).tag(apiRequestTag).build();
        enqueueRequest(request);
    }

    /**
     * The caller's callbackUrl and the vote fields all go into one GET URL, with no body.
     */
    public void dataCallBack(String callbackUrl, String action, int voteType, String version, String enterpriseId, String environment) {
        String url = HttpApi.ApiUrls.getCallbackActionUrl(callbackUrl, action, voteType, version, enterpriseId, environment);
        HttpApi.ApiRequestTag apiRequestTag = buildRequestTagWithType(Event.API_PATH_DATA_CALL_BACK.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url).get().tag(apiRequestTag).build();
        enqueueRequest(request);
    }

    public void inviteIpcToMeeting(String conferenceNo, String enterpriseId, List<IpcFormListData> ipcFormListData) {
        String url = HttpApi.ApiUrls.getInviteIpcUrl(conferenceNo, enterpriseId);
        // The IPC list is serialized as a top-level JSON array, with one element per
        // IpcFormListData.
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, JsonUtil.toJson(ipcFormListData));
        HttpApi.ApiRequestTag apiRequestTag = buildRequestTagWithType(Event.API_PATH_INVITE_IPC_TO_MEETING.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url).post(requestBody).tag(apiRequestTag).build();
        enqueueRequest(request);
    }

    /**
     * The isUseSecApi flag is read once and used twice: to pick the validation URL and to pick the
     * verb. This keeps the URL and the verb in step, so a secure URL never gets the PUT verb.
     */
    public void checkConferencePassword(String number, String pwd, String scheduledEventId, String validationType) {
        boolean useSecApi = XYRTCEngineEx.getInstance().isUseSecApi();
        String url = HttpApi.ApiUrls.getCloudMeetingValidationUrl(useSecApi);
        Map<String, Object> paramsList = new HashMap<>();
        paramsList.put("number", number);
        paramsList.put("passwd", pwd);
        paramsList.put("scheduledEventId", scheduledEventId);
        paramsList.put("validationType", validationType);
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, JsonUtil.toJson(paramsList));
        HttpApi.ApiRequestTag apiRequestTag = buildRequestTagWithType(Event.API_CHECK_CONFERENCE_PWD.getValue(), "gateway_type_token");
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        // Example: with useSecApi true the request is a POST to the secure validation URL; with
        // false, the same JSON body {number, passwd, scheduledEventId, validationType} goes out as
        // a PUT to the other URL.
        if (useSecApi) {
            builder.post(requestBody);
        } else {
            builder.put(requestBody);
        }
        builder.tag(apiRequestTag);
        Request request = builder.build();
        enqueueRequest(request);
    }

    /**
     * Both the numbers and the password are passed to the URL builder, and the request is a GET
     * with no body.
     */
    public void checkControlPassword(String numbers, String pwd) {
        String url = HttpApi.ApiUrls.getControlPasswordUrl(numbers, pwd);
        HttpApi.ApiRequestTag apiRequestTag = buildRequestTagWithType(Event.API_PATH_CHECK_CONTROL_PWD.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url).get().tag(apiRequestTag).build();
        enqueueRequest(request);
    }

    /**
     * Sends callUri, number and uri as one flat JSON object to a fixed session URL that takes no
     * arguments.
     */
    public void createCallCenterSession(String callUri, String number, String uri) {
        String url = HttpApi.ApiUrls.getCallCenterSessionUrl();
        Map<String, Object> paramsList = new HashMap<>();
        paramsList.put("callUri", callUri);
        paramsList.put("number", number);
        paramsList.put("uri", uri);
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, JsonUtil.toJson(paramsList));
        HttpApi.ApiRequestTag apiRequestTag = buildRequestTagWithType(Event.API_CALL_CENTER_CREATE_SESSION.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url).post(requestBody).tag(apiRequestTag).build();
        enqueueRequest(request);
    }

    /**
     * Call order matters for shared state: preFileUploads is overwritten before the request is
     * sent, so a second call made before the first completes replaces the map the first call
     * built.
     */
    public void preUploadFile(List<String> filesPath, List<String> mimeType, String storeType, String meetingId) {
        String url = HttpApi.ApiUrls.getFilePreUploadUrl();
        String json;
        preFileUploads = HttpApi.ApiUrls.createPreFileUploads(filesPath, mimeType, storeType, meetingId);
        // Only the map's values are serialized, so the Integer keys never reach the server; the
        // body is a JSON array of PreFileUpload entries.
        json = JsonUtil.toJson(preFileUploads.values());
        // Builds its own media type without a charset instead of using JSON_MEDIA_TYPE.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        HttpApi.ApiRequestTag apiRequestTag = buildRequestTagWithType(Event.API_PATH_PRE_UPLOAD_FILE.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url).post(requestBody).tag(apiRequestTag).build();
        enqueueRequest(request);
    }

    /**
     * With newMethod false, the stored token data is never checked and an encoded token is always
     * returned. With newMethod true, a null return means no usable token yet, so callers must
     * handle null.
     */
    public String fetchToken(boolean newMethod) {
        if (newMethod) {
            LoginResponse.TokenData tokenData = AccountManager.getInstance().getTokenData();
            // A refresh starts when the token data exists and either reports that it needs a
            // refresh or has no sign secret. If getTokenData returns null, this test is false and
            // the method falls through to buildEncodedToken.
            if (tokenData != null && (tokenData.isNeedRefreshToken() || tokenData.getSignSecret() == null)) {
                // The refresh runs off the caller's thread, so fetchToken returns at once instead
                // of waiting for validateRefreshToken.
                Executors.newSingleThreadExecutor().execute(() -> {
                    ApiGatewayManager.getInstance().validateRefreshToken(tokenData);
                });
                return null;// token is refreshed in the background
            } else {//当前token可用
                return buildEncodedToken();
            }
        }
        return buildEncodedToken();
    }

    /**
     * Final, so subclasses cannot change how callbacks are visited. An empty map means nothing is
     * posted.
     */
    public final void notifyCallbacks(CallbackAction callBack) {
        if (!callbacks.isEmpty()) {
            // The key-set iterator of a ConcurrentHashMap is weakly consistent: callbacks
            // registered during the loop may or may not be reached, and itr.remove() removes the
            // key from the map itself.
            Iterator<XYRTCEngineEx.Callback> itr = callbacks.keySet().iterator();

            while (itr.hasNext()) {
                XYRTCEngineEx.Callback callback = itr.next();
                if (callback == null) {
                    itr.remove();
                    continue;
                }

                // Each callback gets its own task through uiHandler.post rather than a direct
                // call. The lambda captures this iteration's callback, so each posted task targets
                // a different listener even though they all share the same action.
                uiHandler.post(() -> callBack.accept(callback));
            }
        }
    }

    public void getCombinedConfig(long userId) {
        // Sends the userId in the URL; a GET with no body.
        String url = HttpApi.ApiUrls.getSoftDeviceConfigUrl(userId);
        HttpApi.ApiRequestTag apiRequestTag = buildRequestTagWithType(Event.API_CONFIG_COMBINED.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url).get().tag(apiRequestTag).build();
        enqueueRequest(request);
    }

    public void getCallRecordHistory(long userId, int deviceType) {
        // The URL builder also receives useSecurityEncryptApi from the engine, so the history URL
        // depends on that engine setting.
        String url = HttpApi.ApiUrls.getCallHistoryPagedUrl(userId, deviceType, XYRTCEngineEx.getInstance().useSecurityEncryptApi());
        HttpApi.ApiRequestTag apiRequestTag = buildRequestTagWithType(Event.API_PATH_CALL_RECORD_HISTORY.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url).get().tag(apiRequestTag).build();
        enqueueRequest(request);

    }


    /**
     * userProfileId is used twice, in the URL and as a body field. The number parameter is sent
     * under the JSON key "target", not "number", and the request is a PUT.
     */
    public void uploadCallRecord(String callUrl, String number, int callType, boolean top, int deviceType, long userProfileId) {
        String url = HttpApi.ApiUrls.getCallHistoryUrl(userProfileId);
        Map<String, Object> paramsList = new HashMap<>();
        paramsList.put("callUrl", callUrl);
        paramsList.put("callType", callType);
        paramsList.put("target", number);
        paramsList.put("top", top);
        paramsList.put("deviceType", deviceType);
        paramsList.put("userProfileId", userProfileId);
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, JsonUtil.toJson(paramsList));
        HttpApi.ApiRequestTag apiRequestTag = buildRequestTagWithType(Event.API_PATH_UPLOAD_HISTORY_CALL_RECORD.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url).put(requestBody).tag(apiRequestTag).build();
        enqueueRequest(request);
    }

    public void deleteCallRecord(String number, long userId, int deviceType) {
        String url = HttpApi.ApiUrls.getDeleteCallHistoryUrl(userId, deviceType);
        List<String> keys = new ArrayList<>();
        keys.add(number);
        // The single number is wrapped in a one-element JSON array, so "123" is sent as ["123"].
        // The endpoint takes a list even though this method deletes one record.
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, JsonUtil.toJson(keys));
        HttpApi.ApiRequestTag apiRequestTag = buildRequestTagWithType(Event.API_PATH_DELETE_CALL_RECORD.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url).post(requestBody).tag(apiRequestTag).build();
        enqueueRequest(request);
    }


    public void topCallRecord(String number, long userId, int deviceType, boolean isTop) {
        String url = HttpApi.ApiUrls.getTopCallHistoryUrl(userId, deviceType);
        Map<String, Object> paramsList = new HashMap<>();
        paramsList.put("callNumber", number);
        paramsList.put("top", isTop);
        // Sends a one-element array of {callNumber, top}. For example, number "123" with isTop
        // true becomes [{"callNumber":"123","top":true}].
        List<Map<String, Object>> recordBeans = new ArrayList<>();
        recordBeans.add(paramsList);
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, JsonUtil.toJson(recordBeans));
        HttpApi.ApiRequestTag apiRequestTag = buildRequestTagWithType(Event.API_PATH_TOP_CALL_RECORD.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url).post(requestBody).tag(apiRequestTag).build();
        enqueueRequest(request);
    }

    /**
     * referenceTime is used only on public servers or private V6 servers; on any other server it
     * is replaced by the current time, and the same combined flag is passed to the URL builder.
     */
    public void getScheduleEventInfo(long referenceTime, int startIndex, int pageSize, int mergeStatus, boolean showStatus) {
        boolean isPublic = XYRTCEngineEx.getInstance().isPublicServer();
        boolean isPrivateV6 = XYRTCEngineEx.getInstance().isPrivateServerV6();
        // Despite the variable name, this is true when either condition holds, not both.
        boolean isPublicAndV6 = isPublic || isPrivateV6;
        long timestamp;
        // Example: on a private non-V6 server, a referenceTime of 0 is ignored and
        // System.currentTimeMillis() is sent instead.
        if ( isPublicAndV6) {
            timestamp = referenceTime;
        } else {
            timestamp = System.currentTimeMillis();
        }
        String url = HttpApi.ApiUrls.getIncomingScheduledEventsUrl(timestamp, startIndex, pageSize, mergeStatus, showStatus, isPublicAndV6);
        HttpApi.ApiRequestTag apiRequestTag = buildRequestTagWithType(Event.API_PATH_SCHEDULE_EVENT_INFO.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url).get().tag(apiRequestTag).build();
        enqueueRequest(request);
    }

    public void getMeetingInfo(String enterpriseId, boolean isGetSession, int pageIndex, int pageSize, String startTime, String endTime) {
        // All paging and time-range arguments go only into the URL; startTime and endTime are
        // passed on as the strings received.
        String url = HttpApi.ApiUrls.getEnterpriseMeetingRoomInfoUrl(enterpriseId, isGetSession, pageIndex, pageSize, startTime, endTime);
        HttpApi.ApiRequestTag apiRequestTag = buildRequestTagWithType(Event.API_PATH_MEETING_INFO.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url).get().tag(apiRequestTag).build();
        enqueueRequest(request);
    }

    public void scheduleConference(String uuid, long userId, ScheduleMeetingParams param) {
        String url = HttpApi.ApiUrls.getScheduledMeetingsUrl(uuid, userId);
        // The whole ScheduleMeetingParams object is serialized as the body, so its JSON field
        // names are decided by that class and JsonUtil.
        String json = JsonUtil.toJson(param);
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, json);
        HttpApi.ApiRequestTag apiRequestTag = buildRequestTagWithType(Event.API_PATH_SCHEDULE_CONFERENCE.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url).post(requestBody).tag(apiRequestTag).build();
        enqueueRequest(request);
    }

    public void getFolderExtensionVideo(int pageIndex, int pageSize) {
        // Paging is passed through to the URL builder unchanged; a GET with no body.
        String url = HttpApi.ApiUrls.getTrainingDistributorDataUrl(pageIndex, pageSize);
        HttpApi.ApiRequestTag apiRequestTag = buildRequestTagWithType(Event.API_FOLDER_EXTENSION_VIDEO.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url).get().tag(apiRequestTag).build();
        enqueueRequest(request);
    }

    public void deleteFolderVod(long vodFileId, long operatorId) {
        // Reads the logged-in user's profile id with no null checks, so a login response with a
        // user profile must exist before calling.
        long userId = AccountManager.getInstance().getLoginResponse().getUserProfile().getId();
        // An operatorId of 0 means no explicit operator and is replaced by the current user. For
        // example, operatorId 0 with userId 42 gives displayId 42, while operatorId 7 stays 7.
        long displayId = (operatorId == 0L ? userId : operatorId);
        String url = HttpApi.ApiUrls.getVodPublicLinkUrl(userId, vodFileId, displayId);
        HttpApi.ApiRequestTag apiRequestTag = buildRequestTagWithType(Event.API_FOLDER_DELETE_VOD.getValue(), "gateway_type_token");
        // Uses the DELETE verb, so no body is sent.
        Request request = new Request.Builder().url(url).delete().tag(apiRequestTag).build();
        enqueueRequest(request);
    }

    public void deleteFavorite(long nemoId, long fileId, long operatorId) {
        // A bodiless DELETE whose target is set entirely by nemoId, fileId and operatorId in the
        // URL.
        String url = HttpApi.ApiUrls.getFavoritesUrl(nemoId, fileId, operatorId);
        HttpApi.ApiRequestTag apiRequestTag = buildRequestTagWithType(Event.API_FOLDER_DELETE_FAVORITE.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url).delete().tag(apiRequestTag).build();
        enqueueRequest(request);
    }

    public void deleteCmrVod(String cmrId, long fileId, long favoriteId, String transcriptionId, String enterpriseId, boolean supportUnsafeHttpMethod) {
        String url;
        HttpApi.ApiRequestTag apiRequestTag;
        Request request;
        // The transcriptionId decides which resource is removed: an empty or null id deletes the
        // favorite through the favorite URL, and a non-empty one deletes transcription metadata.
        // Both branches use the same Event tag.
        if(TextUtils.isEmpty(transcriptionId)) {
            url = HttpApi.ApiUrls.getFavoriteDeleteUrl(cmrId, fileId, favoriteId, supportUnsafeHttpMethod);
            apiRequestTag = buildRequestTagWithType(Event.API_FOLDER_DELETE_CMR_VOD.getValue(), "gateway_type_token");
            // The same supportUnsafeHttpMethod flag also goes to the URL builder. When it is true,
            // the delete is sent as a POST with an empty JSON object body instead of an HTTP
            // DELETE.
            if(supportUnsafeHttpMethod) {
                Map<String, Object> paramsList = new HashMap<>();
                RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, JsonUtil.toJson(paramsList));
                request = new Request.Builder().url(url).post(requestBody).tag(apiRequestTag).build();
            } else {
                request = new Request.Builder().url(url).delete().tag(apiRequestTag).build();
            }
        } else {
            url = HttpApi.ApiUrls.getTranscriptionMetadataDeleteUrl(transcriptionId, enterpriseId);
            apiRequestTag = buildRequestTagWithType(Event.API_FOLDER_DELETE_CMR_VOD.getValue(), "gateway_type_token");
            // The transcription branch always uses POST, with an empty string body rather than
            // "{}".
            RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, "");
            request = new Request.Builder().url(url).post(requestBody).tag(apiRequestTag).build();
        }
        enqueueRequest(request);
    }


    /**
     * params is used as the raw JSON body with no serialization, so the caller must pass
     * well-formed JSON text.
     */
    public void getPersonalFolder(long currentFolderId, String params) {
        String url = HttpApi.ApiUrls.getFolderQueryListUrl(currentFolderId);
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, params);
        HttpApi.ApiRequestTag apiRequestTag = buildRequestTagWithType(Event.API_FOLDER_GET_PERSONAL_FOLDER.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url).post(requestBody).tag(apiRequestTag).build();
        enqueueRequest(request);
    }

    public void renameFavoriteFile(long fileId, long operator, String params, String transcriptionId, String enterpriseId) {
        String url;
        RequestBody requestBody;
        HttpApi.ApiRequestTag apiRequestTag;
        Request request;
        // Both branches send the caller's params text unchanged as the body. The transcriptionId
        // only chooses the endpoint and verb: PUT to the favorite URL when it is empty, POST to
        // the transcription metadata URL otherwise.
        if(TextUtils.isEmpty(transcriptionId)) {
            url = HttpApi.ApiUrls.getFavoriteUrl(fileId, operator);
            requestBody = RequestBody.create(JSON_MEDIA_TYPE, params);
            apiRequestTag = buildRequestTagWithType(Event.API_FOLDER_RENAME_FAVORITE_FILE.getValue(), "gateway_type_token");
            request = new Request.Builder().url(url).put(requestBody).tag(apiRequestTag).build();
        } else {
            url = HttpApi.ApiUrls.getTranscriptionMetadataUpdateUrl(transcriptionId, enterpriseId);
            requestBody = RequestBody.create(JSON_MEDIA_TYPE, params);
            apiRequestTag = buildRequestTagWithType(Event.API_FOLDER_RENAME_FAVORITE_FILE.getValue(), "gateway_type_token");
            request = new Request.Builder().url(url).post(requestBody).tag(apiRequestTag).build();
        }

        enqueueRequest(request);
    }

    public void deleteAlbumNemo(long deviceId, String recordid, long operator) {
        // A bodiless DELETE; the recordid string and both ids go only into the URL.
        String url = HttpApi.ApiUrls.getAlbumRecordUrl(deviceId, recordid, operator);
        HttpApi.ApiRequestTag apiRequestTag = buildRequestTagWithType(Event.API_FOLDER_DELETE_ALBUM_NEMO.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url).delete().tag(apiRequestTag).build();
        enqueueRequest(request);
    }

    /**
     * Only enterpriseId is taken into the URL; meetingName, password and requirePassword are
     * copied from params into a new body map, so other MeetingParams fields are not sent.
     */
    public void createMeetingRoom(MeetingParams params) {
        String url = HttpApi.ApiUrls.getConferenceCreateUrl(params.getEnterpriseId());
        Map<String, Object> paramsList = new HashMap<>();
        paramsList.put("meetingName", params.getMeetingName());
        paramsList.put("password", params.getPassword());
        paramsList.put("requirePassword", params.isRequirePassword());
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, JsonUtil.toJson(paramsList));
        HttpApi.ApiRequestTag apiRequestTag = buildRequestTagWithType(Event.API_PATH_CREATE_MEETING_ROOM.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url).post(requestBody).tag(apiRequestTag).build();
        enqueueRequest(request);
    }

    public void batchExternUser(List<String> externalUserIdList, String enterpriseId) {
        String url = HttpApi.ApiUrls.getSdkUserBatchQueryUrl(enterpriseId);
        // The external id list is sent as a top-level JSON array; the enterprise id goes only into
        // the URL.
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, JsonUtil.toJson(externalUserIdList));
        HttpApi.ApiRequestTag apiRequestTag = buildRequestTagWithType(Event.API_PATH_BATCH_EXTERN_USER.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url).post(requestBody).tag(apiRequestTag).build();
        enqueueRequest(request);
    }

    /**
     * The numbers array is nested under the "numbers" key, giving a body such as
     * {"numbers":["1","2"]}.
     */
    public void getCallUriList(String[] numbers, String areaCode) {
        boolean useSecApi = XYRTCEngineEx.getInstance().isUseSecApi();
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("numbers", numbers);
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, JsonUtil.toJson(parameters));
        // Besides areaCode and the secure-API flag, the URL builder always receives the fixed
        // values "v4" and true from this method.
        String url = HttpApi.ApiUrls.getCallUrlInfoBatchUrl(areaCode, "v4", true, useSecApi);
        HttpApi.ApiRequestTag apiRequestTag = buildRequestTagWithType(Event.API_GET_CALL_URI_LIST.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url).post(requestBody).tag(apiRequestTag).build();
        enqueueRequest(request);
    }

    public void getDepartmentStructV2(long deptId, boolean isLoadMG) {
        // Both deptId and isLoadMG shape only the URL of this GET.
        String url = HttpApi.ApiUrls.getDepartmentsV4Url(deptId, isLoadMG);
        HttpApi.ApiRequestTag apiRequestTag = buildRequestTagWithType(Event.API_GET_DEPARTMENT_STRUCT_V2.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url).get().tag(apiRequestTag).build();
        enqueueRequest(request);
    }

    public void getDepartmentMember(long pid, int page, int pageSize) {
        // Paging for the department's members is passed through unchanged in the URL.
        String url = HttpApi.ApiUrls.getDepartmentMembersUrl(pid, page, pageSize);
        HttpApi.ApiRequestTag apiRequestTag = buildRequestTagWithType(Event.API_GET_DEPARTMENT_MEMBER.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url).get().tag(apiRequestTag).build();
        enqueueRequest(request);
    }

    public void getGroupMember(String groupId, int page, int pageSize) {
        // Same paged GET pattern as getDepartmentMember, keyed by a String group id.
        String url = HttpApi.ApiUrls.getGroupMembersUrl(groupId, page, pageSize);
        HttpApi.ApiRequestTag apiRequestTag = buildRequestTagWithType(Event.API_GET_GROUP_MEMBER.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url).get().tag(apiRequestTag).build();
        enqueueRequest(request);
    }

    /**
     * The caller builds the full request body, and it is posted unchanged to a fixed follow-list
     * URL. This is the only method here that takes an okhttp RequestBody directly.
     */
    public void addOrCancelFavourite(RequestBody requestBody) {
        String url = HttpApi.ApiUrls.getFollowListUrl();
        HttpApi.ApiRequestTag apiRequestTag = buildRequestTagWithType(Event.API_ADD_OR_CANCEL_FAVOURITE.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url).post(requestBody).tag(apiRequestTag).build();
        enqueueRequest(request);
    }

    public void getFavouriteContactState(String id, int memberType) {
        // The contact id and memberType go only into the URL of this GET.
        String url = HttpApi.ApiUrls.getFollowUrl(id, memberType);
        HttpApi.ApiRequestTag apiRequestTag = buildRequestTagWithType(Event.API_GET_FAVOURITE_CONTACT_STATE.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url).get().tag(apiRequestTag).build();
        enqueueRequest(request);
    }

    public void inviteMeetingMember(String meetingId, String conferenceNo, boolean isOnlyDeviceChecked, MemberInviteSelect memberInviteSelect) {
        // isOnlyDeviceChecked affects only the URL; the whole MemberInviteSelect is serialized as
        // the body.
        String url = HttpApi.ApiUrls.getInviteUrl(meetingId, conferenceNo, isOnlyDeviceChecked);
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, JsonUtil.toJson(memberInviteSelect));
        HttpApi.ApiRequestTag apiRequestTag = buildRequestTagWithType(Event.API_PATH_INVITE_MEETING_MEMBER.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url).post(requestBody).tag(apiRequestTag).build();
        enqueueRequest(request);
    }


}
