/*
 * Turns finished HTTP calls into bus messages, and then into callback notifications for each
 * request. OkHttp calls onResponse or onFailure, which build a Message. Its what is ON_API_SUCCESS
 * or ON_API_ERROR, its arg1 is the request id taken from the request tag, and its obj is the body
 * text on success or a RestMessage on error. Every such message is posted to both the api and rtc
 * engine modules. handleMsg, the bus entry point, then picks a handler by arg1; each handler
 * branches on what, parses the payload and passes the outcome to notifyCallbacks or to another bus
 * module.
 */
package io.jalrovik.rtc.internal.manager;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.internal.http.interceptor.HeaderInterceptor;
import io.jalrovik.rtc.internal.http.model.RestMessage;
import io.jalrovik.rtc.internal.model.Event;
import io.jalrovik.rtc.internal.model.define.NemoSDKErrorCode;
import io.jalrovik.rtc.model.http.CallCenterInfo;
import io.jalrovik.rtc.model.http.ExternalUserResponse;
import io.jalrovik.rtc.model.http.FolderCount;
import io.jalrovik.rtc.model.http.TypeDefine;
import io.jalrovik.rtc.model.http.XyTerminalBean;
import io.jalrovik.rtc.utils.JsonUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

import vulture.module.call.sdk.CallSdkImpl;
import vulture.module.call.sdk.ICallSdk;

/**
 * One instance serves as both the OkHttp callback that builds result messages and the bus handler
 * that consumes them. Anything else that posts to handleMsg must follow the same layout of what,
 * arg1 and obj.
 */
public class ApiManager implements MessageBus.ModuleHandler, okhttp3.Callback {

    /**
     * Shared content type for JSON request bodies, UTF-8 encoded.
     */
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");


    public final Logger logger = Logger.getLogger(ApiManager.class.getSimpleName());
    /**
     * A plain HashMap with no synchronization of its own, unlike callbacks below.
     */
    public final HashMap<String, Object> attributes = new HashMap<>();
    /**
     * A concurrent map, so callbacks can be added or removed while results are being delivered.
     * The callback itself is the key, so adding the same one twice keeps a single entry and only
     * replaces its Integer value.
     */
    public final ConcurrentHashMap<XYRTCEngineEx.Callback, Integer> callbacks = new ConcurrentHashMap<>();

    /**
     * Neither this nor httpClient is assigned in this class; both stay null until set from
     * outside.
     */
    public HeaderInterceptor headerInterceptor;
    public OkHttpClient httpClient;
    /**
     * Defaults to CallSdkImpl, but is public and non-final, so it can be replaced.
     */
    public ICallSdk callSdk = new CallSdkImpl();
    /**
     * Mutable version string, starting at "2.0".
     */
    public String apiVersion = "2.0";

    // Routes each API result to its handler, keyed by the request event carried in arg1.
    @Override
    public void handleMsg(Message msg) {
        // arg1 holds the request id copied from the request tag, and it is 0 when the request
        // carried no ApiRequestTag. what is not checked here, because each handler branches on
        // ON_API_SUCCESS or ON_API_ERROR itself.
        switch (Event.valueOf(msg.arg1)) {
            case API_SYNC_GATEWAY_INFO:
                handleSyncGatewayInfo(msg);
                return;
            case API_MODIFY_ABILITY:
            // Both ability events fall through to the same handler, which still receives the
            // message with arg1 intact if it needs to tell them apart.
            case API_ABILITY_BEFORE_LOGIN:
                handleAbility(msg);
                return;
            case API_LOGIN:
                handleLogin(msg);
                return;
            case API_LOGOUT:
                handleLogout(msg);
                return;
            case API_LOGIN_PUBKEY:
                handleLoginPubKey(msg);
                return;
            case API_GET_SRVCFG:
                handleServerConfig(msg);
                return;
            case API_GET_USRCFG:
                handleUserConfig(msg);
                return;
            case API_GET_MTG_URI:
                handleMeetingUri(msg);
                return;
            case API_CHK_MTG_PWD:
                handleCheckMeetingPassword(msg);
                return;
            case API_RECORDING_PERMISSION:
                handleRecordingPermission(msg);
                return;
            case API_RECORDING_STORAGE:
                handleRecordingStorage(msg);
                return;
            case API_REFRESH_TOKEN:
                handleRefreshToken(msg);
                return;
            case API_NET_TOOL_SERVER:
                // Results that need no parsing of their own go through handleResultEvent with a
                // success and a fail event value. The site path and face info requests below
                // follow the same pattern.
                handleResultEvent(msg, Event.ON_NET_TOOL_SERVER_SUCCESS.getValue(), Event.ON_NET_TOOL_SERVER_FAIL.getValue());
                return;
            case API_SIGN_IN:
                handleSignIn(msg);
                return;
            case API_GET_SITE_PATH:
                handleResultEvent(msg, Event.ON_GET_SITE_PATH_SUCCESS.getValue(), Event.ON_GET_SITE_PATH_FAIL.getValue());
                return;
            case API_DELETE_SITE_PATH:
                handleResultEvent(msg, Event.ON_DELETE_SITE_PATH_SUCCESS.getValue(), Event.ON_DELETE_SITE_PATH_FAIL.getValue());
                return;
            case API_CONFIG_SITE_PATH:
                handleResultEvent(msg, Event.ON_CONFIG_SITE_PATH_SUCCESS.getValue(), Event.ON_CONFIG_SITE_PATH_FAIL.getValue());
                return;
            case API_GET_FACE_INFO:
                handleResultEvent(msg, Event.ON_GET_FACE_INFO_SUCCESS.getValue(), Event.ON_GET_FACE_INFO_FAIL.getValue());
                return;
            case API_GET_MULTI_FACE_INFO:
                handleResultEvent(msg, Event.ON_GET_MULTI_FACE_INFO_SUCCESS.getValue(), Event.ON_GET_MULTI_FACE_INFO_FAIL.getValue());
                return;
            case API_PATH_ILLEGAL_KEYWORDS:
                handleIllegalKeywords(msg);
                return;
            case API_PATH_CALL_URL_INFO:
                handleCallUrlInfo(msg);
                return;
            case API_PATH_MEETING_CONTROL_IM_SWITCH:
                handleMeetingControlImSwitch(msg);
                return;
            case API_PATH_SCHEDULED_MEETING_INFO:
                handleScheduledMeetingInfo(msg);
                return;
            case API_PATH_SHARECONFERENCE:
                handleShareConference(msg);
                return;
            case API_PATH_WATERMARK_CONTENT:
                handleWatermarkContent(msg);
                return;
            case API_MEETING_IS_SCHEDULE:
                handleMeetingIsSchedule(msg);
                return;
            case API_PATH_MEETING_HOST_OWNER:
                handleMeetingHostOwner(msg);
                return;
            case API_PATH_CONFLICT_MEETING_INFO:
                handleConflictMeetingInfo(msg);
                return;
            case API_PATH_FINISH_CONFLICT_MEETING:
                handleFinishConflictMeeting(msg);
                return;
            case API_PATH_LIVE_COUNT:
                handleLiveCount(msg);
                return;
            case API_PATH_CHAT_PERMISSION:
                handleChatPermission(msg);
                return;
            case API_PATH_END_MEETING:
                handleEndMeeting(msg);
                return;
            case API_PATH_CHECK_RECORDING_PERMISSION:
                handleCheckRecordingPermission(msg);
                return;
            case API_PATH_CHECK_RECORDING_STORAGE:
                handleCheckRecordingStorage(msg);
                return;
            case API_PATH_INCOMING_CALLURLINFO:
                handleIncomingCallUrlInfo(msg);
                return;
            case API_PATH_END_DYNAMIC_GROUP:
                handleEndDynamicGroup(msg);
                return;
            case API_PATH_SET_MEETING_LANGUAGE:
                handleSetMeetingLanguage(msg);
                return;
            case API_PATH_CHANGE_DISPLAY_NAME_MEETING:
                handleChangeDisplayNameInMeeting(msg);
                return;
            case API_PATH_AGREE_UNMUTE:
                handleAgreeUnmute(msg);
                return;
            case API_PATH_SIGN:
                handleSign(msg);
                return;
            case API_PATH_HAND_UP:
                handleHandUp(msg);
                return;
            case API_PATH_HAND_DOWN:
                handleHandDown(msg);
                return;
            case API_PATH_END_SPEECH:
                handleEndSpeech(msg);
                return;
            case API_PATH_MULTI_FACE_INFO:
                handleMultiFaceInfo(msg);
                return;
            case API_PATH_DATA_CALL_BACK:
                handleDataCallBack(msg);
                return;
            case API_PATH_INVITE_IPC_TO_MEETING:
                handleInviteIpcToMeeting(msg);
                return;
            case API_CHECK_CONFERENCE_PWD:
                handleCheckConferencePassword(msg);
                return;
            case API_CALL_CENTER_CREATE_SESSION:
                handleCallCenterCreateSession(msg);
                return;
            case API_PATH_CHAT_HAS_CONTROL_PWD:
                handleHasControlPassword(msg);
                return;
            case API_PATH_CHECK_CONTROL_PWD:
            // The plain and the encrypted control-password checks share one handler.
            case API_PATH_CHECK_CONTROL_ENCRYPT_PWD:
                handleCheckControlPassword(msg);
                return;
            case API_PATH_PRE_UPLOAD_FILE:
                handlePreUploadFile(msg);
                return;
            case API_PATH_FILE_DOWNLOAD_URL:
                handleFileDownloadUrl(msg);
                return;
            case API_CONFIG_COMBINED:
                handleCombinedConfig(msg);
                return;
            case API_PATH_CALL_RECORD_HISTORY:
                handleCallRecordHistory(msg);
                return;
            case API_PATH_UPLOAD_HISTORY_CALL_RECORD:
                handleUploadHistoryCallRecord(msg);
                return;
            case API_PATH_BANNER_LIST:
                handleBannerList(msg);
                return;
            case API_PATH_DELETE_CALL_RECORD:
                handleDeleteCallRecord(msg);
                return;
            case API_PATH_TOP_CALL_RECORD:
                handleTopCallRecord(msg);
                return;
            case API_PATH_SCHEDULE_EVENT_INFO:
                handleScheduleEventInfo(msg);
                return;
            case API_PATH_MEETING_INFO:
                handleMeetingInfo(msg);
                return;
            case API_PATH_SCHEDULE_CONFERENCE:
                handleScheduleConference(msg);
                return;
            case API_FOLDER_EXTENSION_VIDEO:
                handleFolderExtensionVideo(msg);
                return;
            case API_FOLDER_SHARE_VIDEO_URL:
                handleFolderShareVideoUrl(msg);
                return;
            case API_FOLDER_THIRD_PART_PLAY:
                handleFolderThirdPartPlay(msg);
                return;
            case API_FOLDER_SHARE_TO_SHARE:
                handleFolderShareToShare(msg);
                return;
            case API_FOLDER_DELETE_VOD:
                handleFolderDeleteVod(msg);
                return;
            case API_FOLDER_GET_VOD:
                handleFolderGetVod(msg);
                return;
            case API_FOLDER_DELETE_SHARE_CENTER:
                handleFolderDeleteShareCenter(msg);
                return;
            case API_FOLDER_DELETE_FAVORITE:
                handleFolderDeleteFavorite(msg);
                return;
            case API_FOLDER_DELETE_CMR_VOD:
                handleFolderDeleteCmrVod(msg);
                return;
            case API_FOLDER_GET_PERSONAL_FOLDER:
                handleGetPersonalFolder(msg);
                return;
            case API_FOLDER_GET_PERSONAL_FOLDER_5_2:
                handleGetPersonalFolderV52(msg);
                return;
            case API_FOLDER_UPDATE_SHARE_VIDEO_NAME:
                handleUpdateShareVideoName(msg);
                return;
            case API_FOLDER_RENAME_FAVORITE_FILE:
                handleRenameFavoriteFile(msg);
                return;
            case API_FOLDER_GET_SHARE_VIDEO:
                handleGetShareVideo(msg);
                return;
            case API_FOLDER_GET_JALROVIK_TERMINAL_VIDEO:
                handleGetJalrovikTerminalVideo(msg);
                return;
            case API_FOLDER_GET_ALBUM_LIST:
                handleGetAlbumList(msg);
                return;
            case API_FOLDER_DELETE_ALBUM_NEMO:
                handleDeleteAlbumNemo(msg);
                return;
            case API_FOLDER_GET_ENTRANCE:
                handleGetFolderEntrance(msg);
                return;
            case API_FOLDER_SHARE_VISIBLE:
                handleShareVisible(msg);
                return;
            case API_FOLDER_GET_SHARE_INFO:
                handleGetShareInfo(msg);
                return;
            case API_FOLDER_GET_VIDEO_COUNT:
                handleGetVideoCount(msg);
                return;
            case API_FOLDER_GET_JALROVIK_COUNT:
                handleGetJalrovikCount(msg);
                return;
            case API_FOLDER_GET_OPERATE_VIDEO:
                handleGetOperateVideo(msg);
                return;
            case API_PATH_CREATE_MEETING_ROOM:
                handleCreateMeetingRoom(msg);
                return;
            case API_PATH_BATCH_EXTERN_USER:
                handleBatchExternalUser(msg);
                return;
            case API_PATH_RSA_PUBKEY:
                handleRsaPubKey(msg);
                return;
            case API_PATH_ENTERPRISE_AI_CONFIG:
                handleEnterpriseAiConfig(msg);
                return;
            case API_JALROVIK_LOGIN_C_XYSDK:
                handleJalrovikLogin(msg);
                return;
            // This value is a login-state event rather than an API request id, yet a message
            // carrying it in arg1 is still routed here, to handleLoginState.
            case ON_LOGIN_STATE_C_XYSDK:
                handleLoginState(msg);
                return;
            case API_GET_CALL_URI_LIST:
                handleCallUriList(msg);
                return;
            case API_QUERY_CONTACT_ONLINE:
                handleQueryContactOnline(msg);
                return;
            case API_QUERY_USER_CMR:
                handleQueryUserCmr(msg);
                return;
            case API_REMOVE_USER_FROM_ENTERPRISE:
                handleRemoveUserFromEnterprise(msg);
                return;
            case API_GET_ENTERPRISE_TYPE:
                handleEnterpriseType(msg);
                return;
            case API_GET_DEPARTMENT_STRUCT:
                handleDepartmentStruct(msg);
                return;
            case API_GET_DEPARTMENT_STRUCT_V2:
                handleDepartmentStructV2(msg);
                return;
            case API_GET_DEPARTMENT_MEMBER:
                handleDepartmentMember(msg);
                return;
            case API_GET_GROUP_MEMBER:
                handleGroupMember(msg);
                return;
            case API_SEARCH_DEVICE:
                handleSearchDevice(msg);
                return;
            case API_SEARCH_CONTACT:
                handleSearchContact(msg);
                return;
            case API_GET_FAVOURITE_CONTACT_LIST:
                handleFavouriteContactList(msg);
                return;
            case API_ADD_OR_CANCEL_FAVOURITE:
                handleAddOrCancelFavourite(msg);
                return;
            case API_GET_FAVOURITE_CONTACT_STATE:
                handleFavouriteContactState(msg);
                return;
            case API_SYNC_SO_LIBRARY:
                {
                    // Copied with Message.obtain(msg) because msg belongs to the dispatch in
                    // progress. The copy carries the same what, arg1 and obj reference on to the
                    // SDK module.
                    Message message = Message.obtain(msg);
                    MessageBus.DispatcherHolder.getInstance().post("xy_sdk_module", message);
                    return;
                }
            case API_PATH_INVITE_MEETING_MEMBER:
                handleInviteMeetingMember(msg);
                return;
            case API_START_AI_MEETING:
                handleStartAiMeeting(msg);
                return;
            case API_PATH_OPEN_SUBTITLE:
                handleOpenSubtitle(msg);
                return;
            case API_PATH_CLOSE_SUBTITLE:
                handleCloseSubtitle(msg);
                return;
            case API_PATH_CHAT_DOMAIN:
                handleChatDomain(msg);
                return;
            // Ids with no matching case are dropped without any notice.
            default:
                return;
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Message.obtain() hands out a message with what, arg1 and obj cleared, so arg1 stays 0
        // when the tag check below fails.
        Message message = Message.obtain();
        message.what = Event.ON_API_ERROR.getValue();
        Object tag = call.request().tag();
        if (tag instanceof ServerUrls.ApiRequestTag) {
            int requestId = ((ServerUrls.ApiRequestTag) tag).getRequestId();
            message.arg1 = requestId;
        }
        // A transport failure has no HTTP status, so it is reported as code "500" and httpCode
        // 500, with the exception text as the message. Handlers can then treat it like any server
        // error.
        RestMessage restMessage = new RestMessage(e.getMessage(),"500");
        restMessage.setHttpCode(500);
        message.obj = restMessage;

        // The same result goes to two modules. The second gets its own Message from
        // Message.obtain(message), since a single Message object can be queued only once. obj is
        // the same RestMessage reference in both, so one receiver's changes to it are visible to
        // the other.
        MessageBus.DispatcherHolder.getInstance().post("api_module", message);
        MessageBus.DispatcherHolder.getInstance().post("rtc_engine_module", Message.obtain(message));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {

        Message message = Message.obtain();

        // isSuccessful is true for status codes 200 to 299; every other code takes the error
        // branch.
        if (response.isSuccessful()) {
            message.what = Event.ON_API_SUCCESS.getValue();
            Object tag = call.request().tag();
            if (tag instanceof ServerUrls.ApiRequestTag) {
                int requestId = ((ServerUrls.ApiRequestTag) tag).getRequestId();
                message.arg1 = requestId;
            }
            ResponseBody responseBody = response.body();
            if (responseBody != null) {
                String str = null;
                // The body is read only while its source is still open; string() consumes the
                // whole body, so it can be read only once.
                if (responseBody.source().isOpen()) {
                    str = responseBody.string();
                }
                // Null or empty text becomes "", so success handlers see an empty string. obj
                // stays null only when the response has no body at all.
                if (TextUtils.isEmpty(str)) {
                    str = "";
                }
                message.obj = str;

            }
        } else {
            // The error path sets arg1 in the same way, so failures reach the same handler as
            // successes for that request.
            message.what = Event.ON_API_ERROR.getValue();
            Object tag = call.request().tag();
            if (tag instanceof ServerUrls.ApiRequestTag) {
                int requestId = ((ServerUrls.ApiRequestTag) tag).getRequestId();
                message.arg1 = requestId;
            }

            RestMessage restMessage = null;
            ResponseBody responseBody = response.body();
            // Fallback text, used when the body is missing, already closed or empty.
            String formatMessage = "http error";
            String errStr = null;
            if (responseBody != null && responseBody.source().isOpen()) {
                errStr = responseBody.string();
                if (!TextUtils.isEmpty(errStr)) {
                    formatMessage = errStr;
                    // A body that starts with "{" and ends with "}" is parsed as a RestMessage,
                    // and its user message replaces the raw text. Other text, such as a plain-text
                    // or HTML page, becomes the message of a new RestMessage instead.
                    if (errStr.startsWith("{") && errStr.endsWith("}")) {
                        Gson gson = new Gson();
                        restMessage = gson.fromJson(errStr, RestMessage.class);
                        formatMessage = restMessage.getUserMessage();
                    }
                }
            }
            // Example: a 404 with body "Not Found" gives RestMessage("Not Found", "404"), and a
            // 503 with no body gives RestMessage("http error", "503").
            if (restMessage == null) {
                restMessage = new RestMessage(formatMessage, String.valueOf(response.code()));
            }

            // The real status and raw body are set on every error RestMessage, whether parsed or
            // built here. httpData is null when the body could not be read.
            int httpCode = response.code();
            restMessage.setHttpCode(httpCode);
            restMessage.setHttpData(errStr);

            message.obj = restMessage;
        }

        // Success results are posted to both modules in the same way as failures, with a separate
        // Message for the second module.
        MessageBus.DispatcherHolder.getInstance().post("api_module", message);
        MessageBus.DispatcherHolder.getInstance().post("rtc_engine_module", Message.obtain(message));
    }

    public final void handleUserConfig(Message msg) {
        // Only the error case reports a login failure, using the user-config error code. A success
        // needs no local work before the message is forwarded.
        if (msg.what == Event.ON_API_ERROR.getValue()) {
            XYSDKManager manager = XYSDKManager.getInstance();
            int failEvent = Event.ON_API_LOGIN_FAIL.getValue();
            NemoSDKErrorCode errorCode = NemoSDKErrorCode.FUN_LOGIN_USER_CONFIG_FAIL;
            manager.reportError(failEvent, errorCode.getCode(), errorCode.getMsg());
        }
        // The user module receives the result in both cases.
        MessageBus.DispatcherHolder.getInstance().post("user_module", Message.obtain(msg));
    }

    /**
     * Only the outcome matters here. Success notifies true without reading the body, and error
     * logs and notifies false. As in every handler below, a message whose what is neither value is
     * ignored.
     */
    public final void handleAgreeUnmute(Message msg) {
        if (msg.what == Event.ON_API_SUCCESS.getValue()) {
            notifyCallbacks(callback -> callback.onAgreeUnmute(true));

        } else if (msg.what == Event.ON_API_ERROR.getValue()) {
            RestMessage restMessage = (RestMessage) msg.obj;
            RestMessageLogger.logUserMessage(restMessage, RestErrorFormatter.appendErrorCode(restMessage, LogUtil.LogBuilder.
                    newBuilder("agreeUnMuteApi errorCode: "), ",message: "), logger);
            notifyCallbacks(callback -> callback.onAgreeUnmute(false));
        }
    }

    /**
     * Success and failure go to separate callbacks. The failure callback receives the RestMessage
     * built in onResponse or onFailure, with its status code and raw body.
     */
    public final void handleGetVideoCount(Message msg) {
        if (msg.what == Event.ON_API_SUCCESS.getValue()) {
            String json = (String) msg.obj;
            FolderCount folderCount = JsonUtil.toObject(json, FolderCount.class);
            notifyCallbacks(callback -> callback.onGetVideoCountSuccess(folderCount));

        } else if (msg.what == Event.ON_API_ERROR.getValue()) {
            RestMessage restMessage = (RestMessage) msg.obj;
            LogUtil.LogBuilder reportLogBuilder = LogUtil.LogBuilder.newBuilder("guideAndExtensionVideoCount errorCode: ");
            RestMessageLogger.logUserMessage(restMessage, RestErrorFormatter.appendErrorCode(restMessage, reportLogBuilder, ",message: "), logger);
            notifyCallbacks(callback -> callback.onGetVideoCountFail(restMessage));
        }
    }

    /**
     * The success body is read as a bare integer, and any positive value turns the feature on.
     * Examples: "1" gives true, "0" or "-2" give false, and "" gives false. A non-numeric body
     * makes Integer.valueOf throw NumberFormatException before any callback runs.
     */
    public final void handleEnterpriseAiConfig(Message msg) {
        if (msg.what == Event.ON_API_SUCCESS.getValue()) {
            String json = (String) msg.obj;
            int useFlag = 0;
            if (!TextUtils.isEmpty(json)) {
                useFlag = Integer.valueOf(json);
            }
            // Copied into an effectively final local so the lambda can capture it; useFlag itself
            // is reassigned above.
            int finalUseFlag = useFlag;
            notifyCallbacks(callback -> callback.onAiConfig(finalUseFlag > 0));

        } else if (msg.what == Event.ON_API_ERROR.getValue()) {
            RestMessage restMessage = (RestMessage) msg.obj;
            RestMessageLogger.logUserMessage(restMessage, RestErrorFormatter.appendErrorCode(restMessage, LogUtil.LogBuilder.
                    newBuilder("getEnterpriseAiConfig errorCode: "), ",message: "), logger);
            // A failed lookup is reported the same way as a disabled feature, so callbacks can't
            // tell the two apart.
            notifyCallbacks(callback -> callback.onAiConfig(false));
        }
    }

    /**
     * Same split as the other fetch handlers: the parsed XyTerminalBean goes to the success
     * callback, and the RestMessage goes to the failure callback.
     */
    public final void handleGetJalrovikTerminalVideo(Message msg) {
        if (msg.what == Event.ON_API_SUCCESS.getValue()) {
            String json = (String) msg.obj;
            XyTerminalBean xyTerminalBean = JsonUtil.toObject(json,XyTerminalBean.class);
            notifyCallbacks(callback -> callback.onGetJalrovikTerminalVideoSuccess(xyTerminalBean));

        } else if (msg.what == Event.ON_API_ERROR.getValue()) {
            RestMessage restMessage = (RestMessage) msg.obj;
            RestMessageLogger.logUserMessage(restMessage, RestErrorFormatter.appendErrorCode(restMessage, LogUtil.LogBuilder.
                    newBuilder("getJalrovikTerminalVideoApi errorCode: "), ",message: "), logger);
            notifyCallbacks(callback -> callback.onGetJalrovikTerminalVideoFail(restMessage));
        }

    }

    public final void handleBannerList(Message msg) {
        if (msg.what == Event.ON_API_SUCCESS.getValue()) {
            String json = (String) msg.obj;
            // TypeDefine.TYPE_BANNER_LIST supplies the generic type, so the JSON array is built
            // into typed elements; the result is then handled as a raw List.
            List banner = (List) JsonUtil.toObject(json, TypeDefine.TYPE_BANNER_LIST.getType());
            notifyCallbacks(callback -> callback.onBanner(banner));

        } else if (msg.what == Event.ON_API_ERROR.getValue()) {
            RestMessage restMessage = (RestMessage) msg.obj;
            RestMessageLogger.logUserMessage(restMessage, RestErrorFormatter.appendErrorCode(restMessage, LogUtil.LogBuilder.
                    newBuilder("getBannerList errorCode: "), ",message: "), logger);
            // Failure is signalled by a null list, so callbacks must tell null apart from an empty
            // list, which is a successful result with no banners.
            notifyCallbacks(callback -> callback.onBanner(null));
        }
    }

    /**
     * On success the raw body string is passed on unparsed. On error the failure is only logged
     * and no callback fires.
     */
    public final void handleHandDown(Message msg) {
        if (msg.what == Event.ON_API_SUCCESS.getValue()) {
            String data = (String) msg.obj;
            notifyCallbacks(callback -> callback.onHandDown(data));

        } else if (msg.what == Event.ON_API_ERROR.getValue()) {
            RestMessage restMessage = (RestMessage) msg.obj;
            RestMessageLogger.logUserMessage(restMessage, RestErrorFormatter.appendErrorCode(restMessage, LogUtil.LogBuilder.
                    newBuilder("handDownApi errorCode: "), ",message: "), logger);
        }
    }

    /**
     * The body is a JSON object whose keys become the map keys and whose values become DataBean
     * entries. The anonymous TypeToken keeps those generic types at runtime.
     */
    public final void handleBatchExternalUser(Message msg) {
        if (msg.what == Event.ON_API_SUCCESS.getValue()) {
            String json = (String) msg.obj;
            Map map = JsonUtil.toObject(json, new TypeToken<Map<String,
                    ExternalUserResponse.DataBean>>() {
            }.getType());
            // The map is wrapped in an ExternalUserResponse, so callbacks always receive that
            // wrapper on success.
            ExternalUserResponse externalUserResponse = new ExternalUserResponse();
            externalUserResponse.setExternalUser(map);

            notifyCallbacks(callback -> callback.onBatchExternalUser(externalUserResponse));
        } else if (msg.what == Event.ON_API_ERROR.getValue()) {
            RestMessage restMessage = (RestMessage) msg.obj;
            RestMessageLogger.logUserMessage(restMessage, RestErrorFormatter.appendErrorCode(restMessage, LogUtil.LogBuilder.
                    newBuilder("batchExternalUserApi errorCode: "), ",message: "), logger);
            // null stands for failure here, as it does in the banner and call center handlers.
            notifyCallbacks(callback -> callback.onBatchExternalUser(null));
        }
    }

    /**
     * Same as handleHandDown: the body string is passed through on success, and an error is only
     * logged.
     */
    public final void handleHandUp(Message msg) {
        if (msg.what == Event.ON_API_SUCCESS.getValue()) {
            String data = (String) msg.obj;
            notifyCallbacks(callback -> callback.onHandUp(data));

        } else if (msg.what == Event.ON_API_ERROR.getValue()) {
            RestMessage restMessage = (RestMessage) msg.obj;
            RestMessageLogger.logUserMessage(restMessage, RestErrorFormatter.appendErrorCode(restMessage, LogUtil.LogBuilder.
                    newBuilder("handUpApi errorCode: "), ",message: "), logger);
        }
    }

    /**
     * The body is parsed into a CallCenterInfo; the same callback receives null on error.
     */
    public final void handleCallCenterCreateSession(Message msg) {
        if (msg.what == Event.ON_API_SUCCESS.getValue()) {
            String json = (String) msg.obj;
            CallCenterInfo callCenterInfo = JsonUtil.toObject(json, CallCenterInfo.class);
            notifyCallbacks(callback -> callback.callCenterCreateSession(callCenterInfo));
        } else if (msg.what == Event.ON_API_ERROR.getValue()) {
            RestMessage restMessage = (RestMessage) msg.obj;
            RestMessageLogger.logUserMessage(restMessage, RestErrorFormatter.appendErrorCode(restMessage,
                    LogUtil.LogBuilder.newBuilder("handleCallCenterCreateSession errorCode: "), ",message: "), logger);
            notifyCallbacks(callback -> callback.callCenterCreateSession(null));
        }
    }


}
