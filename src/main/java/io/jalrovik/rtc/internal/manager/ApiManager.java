/*
 * Turns the results of REST calls into SDK callbacks and module-bus messages. Each handle method
 * takes a Message whose what is either ON_API_SUCCESS, with obj holding the response body as a
 * JSON string, or ON_API_ERROR, with obj holding a RestMessage. The method parses the body, logs
 * errors through RestMessageLogger and RestErrorFormatter, and passes the result to the registered callbacks
 * through notifyCallbacks. Some methods also send a Message to "user_module" or
 * "rtc_engine_module" on the EventBus. The attributes map carries call state between
 * steps: handleCallUrl fills it and then reads it to choose between a password check and
 * joinCallWithStoredParams.
 */
package io.jalrovik.rtc.internal.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import api.ApiRequestTag;
import api.ApiUrls;
import app.eventbus.EventBus;
import app.eventbus.EventObserver;
import app.logging.ExceptionLogger;
import app.logging.MessageLogger;
import app.logging.StringBuilderUtil;
import app.reflect.DeviceUtils;
import app.reflect.RsaUtils;
import app.rtc.RtcSettings;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import io.jalrovik.rtc.Settings;
import io.jalrovik.rtc.internal.RtcEngineImpl;
import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.internal.http.interceptor.CommonHttpLoggingInterceptor;
import io.jalrovik.rtc.internal.http.interceptor.CryptoInterceptor;
import io.jalrovik.rtc.internal.http.interceptor.GatewayApiInterceptor;
import io.jalrovik.rtc.internal.http.interceptor.HeaderInterceptor;
import io.jalrovik.rtc.internal.http.interceptor.QueryParamsInterceptor;
import io.jalrovik.rtc.internal.http.interceptor.RequestPretreatmentInterceptor;
import io.jalrovik.rtc.internal.http.interceptor.UnSafeHttpMethodConvertInterceptor;
import io.jalrovik.rtc.internal.http.model.CallUrlResponse;
import io.jalrovik.rtc.internal.http.model.CheckRecordingStorageModel;
import io.jalrovik.rtc.internal.http.model.EncryptResponse;
import io.jalrovik.rtc.internal.http.model.GateWayInfo;
import io.jalrovik.rtc.internal.http.model.LoginPubkey;
import io.jalrovik.rtc.internal.http.model.LoginResponse;
import io.jalrovik.rtc.internal.http.model.PreFileUpload;
import io.jalrovik.rtc.internal.http.model.RecordUrlInfoResponse;
import io.jalrovik.rtc.internal.http.model.RestMessage;
import io.jalrovik.rtc.internal.http.model.ServerConfig;
import io.jalrovik.rtc.internal.http.utils.SignatureInterceptor;
import io.jalrovik.rtc.internal.model.AggregateLoginParam;
import io.jalrovik.rtc.internal.model.Event;
import io.jalrovik.rtc.internal.model.HttpsVerifier;
import io.jalrovik.rtc.internal.model.define.NemoSDKErrorCode;
import io.jalrovik.rtc.model.contact.CmrContactComposeInfo;
import io.jalrovik.rtc.model.contact.CmrRestData;
import io.jalrovik.rtc.model.contact.ContactOnlineDevice;
import io.jalrovik.rtc.model.contact.ContactOnlineResponse;
import io.jalrovik.rtc.model.contact.NetDepartmentMember;
import io.jalrovik.rtc.model.contact.NetDepartmentStruct;
import io.jalrovik.rtc.model.contact.NetGroupMembers;
import io.jalrovik.rtc.model.contact.SearchDeviceInfo;
import io.jalrovik.rtc.model.crypto.CryptoInitInfo;
import io.jalrovik.rtc.model.http.AiMeetingResponse;
import io.jalrovik.rtc.model.http.CallCenterInfo;
import io.jalrovik.rtc.model.http.CallRecordResponse;
import io.jalrovik.rtc.model.http.CallUrlInfoRestData;
import io.jalrovik.rtc.model.http.ChatPermissionResponse;
import io.jalrovik.rtc.model.http.CheckRecordingPermissionResponse;
import io.jalrovik.rtc.model.http.CheckRecordingStorageResponse;
import io.jalrovik.rtc.model.http.ConflictInfo;
import io.jalrovik.rtc.model.http.DataCallBack;
import io.jalrovik.rtc.model.http.EndMeetingResponse;
import io.jalrovik.rtc.model.http.EntrancesBean;
import io.jalrovik.rtc.model.http.ExternalUserResponse;
import io.jalrovik.rtc.model.http.FolderCount;
import io.jalrovik.rtc.model.http.GuideVideoBean;
import io.jalrovik.rtc.model.http.HostResponse;
import io.jalrovik.rtc.model.http.IllegalKeyResponse;
import io.jalrovik.rtc.model.http.InviteMemberResponse;
import io.jalrovik.rtc.model.http.IpcFormListData;
import io.jalrovik.rtc.model.http.IpcResponse;
import io.jalrovik.rtc.model.http.MeetingParams;
import io.jalrovik.rtc.model.http.MeetingResponse;
import io.jalrovik.rtc.model.http.MeetingRoomInfo;
import io.jalrovik.rtc.model.http.MemberInviteSelect;
import io.jalrovik.rtc.model.http.ReNameResponse;
import io.jalrovik.rtc.model.http.RestResponse;
import io.jalrovik.rtc.model.http.ScheduleConfResponse;
import io.jalrovik.rtc.model.http.ScheduleMeetingParams;
import io.jalrovik.rtc.model.http.ScheduledMeetingsInfo;
import io.jalrovik.rtc.model.http.ShareCenterInfo;
import io.jalrovik.rtc.model.http.ShareConfResponse;
import io.jalrovik.rtc.model.http.ShareFolderCenterBean;
import io.jalrovik.rtc.model.http.ShareFolderPlayer;
import io.jalrovik.rtc.model.http.SignResultResponse;
import io.jalrovik.rtc.model.http.SubtitleResponse;
import io.jalrovik.rtc.model.http.ThirdVideoResponse;
import io.jalrovik.rtc.model.http.TypeDefine;
import io.jalrovik.rtc.model.http.WaterMarkResponse;
import io.jalrovik.rtc.model.http.XyPictureBean;
import io.jalrovik.rtc.model.http.XyTerminalBean;
import io.jalrovik.rtc.model.meeting.ConfigCombined;
import io.jalrovik.rtc.model.meeting.NemoCallConfig;
import io.jalrovik.rtc.model.meeting.SignParams;
import io.jalrovik.rtc.utils.AndroidUtils;
import io.jalrovik.rtc.utils.Base64Utils;
import io.jalrovik.rtc.utils.BaseUtil;
import io.jalrovik.rtc.utils.JsonUtil;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;
import meeting.model.MeetingInfo2;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;
import okhttp3.internal.tls.OkHostnameVerifier;
import org.json.JSONException;
import org.json.JSONObject;
import vulture.module.call.sdk.CallSdkImpl;
import vulture.module.call.sdk.ICallSdk;

/**
 * The api manager for getting and managing api data
 */
public class ApiManager implements EventObserver, okhttp3.Callback {
    public final Logger logger = Logger.getLogger("ApiManager");
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    public HeaderInterceptor headerInterceptor;
    /**
     * Shared call state keyed by strings such as "call_uri", "meeting_name",
     * "meeting_support_subtitle_language", "password" and "call_number". It is a plain HashMap,
     * unlike callbacks, so it has no synchronization of its own.
     */
    public final HashMap<String, Object> attributes = new HashMap<>();
    /**
     * A concurrent map, so listeners can be added or removed while another thread is iterating to
     * notify them. Only the keys act as callbacks; the Integer values are not read here.
     */
    public final ConcurrentHashMap<XYRTCEngineEx.Callback, Integer> callbacks = new ConcurrentHashMap<>();
    public OkHttpClient httpClient;
    public String apiVersion = "2.0";

    public long lastRequestId = -1L;
    public long lastUpdateTime = -1L;

    /**
     * Receives account credentials from handleLoginJalroVikAccount; no other method here calls it.
     */
    public ICallSdk callSdk = new CallSdkImpl();

    public static int activeCount = -1;
    /**
     * Handler on the main thread; runs posted callbacks and logs their exceptions instead of rethrowing.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        // Only messages that carry a Runnable get the try/catch. Messages without one go through
        // normal dispatch, so handleMessage overrides still apply to them.
        @Override
        public void dispatchMessage(Message msg) {
            if (msg.getCallback() != null) {
                // Catching Exception stops a failing posted callback from propagating out of the
                // main looper and ending the app; an Error is still thrown.
                try {
                    msg.getCallback().run();
                } catch (Exception e) {
                    ExceptionLogger.logException(e, StringBuilderUtil.newBuilder("error in dispatch ui message, because: "), logger);
                }
            } else {
                super.dispatchMessage(msg);
            }
        }
    };
    /**
     * Starts as null, so every reader has to handle the null case.
     */
    public Map<Integer, PreFileUpload> preFileUploads = null;

    /** constructor, registers with the module event bus */
    public ApiManager() {
        // Registering in the constructor makes the bus deliver module events to this instance from
        // construction onward.
        EventBus.getInstance().register(this);
    }

    public final void handleInviteMeetingMember(Message msg) {
        // The empty response built here is used only on the error path; the success path builds
        // its own response from the parsed JSON.
        InviteMemberResponse response = new InviteMemberResponse();
        if (msg.what == Event.ON_API_SUCCESS.getValue()) {
            String data = (String) msg.obj;
            logger.info("inviteMeetingMember data: " + data);
            InviteMemberResponse result = JsonUtil.toObject(data, InviteMemberResponse.class);
            result.setApiSuccess(true);
            notifyCallbacks(cb -> cb.onInviteMeetingMember(result));
        } else if (msg.what == Event.ON_API_ERROR.getValue()) {
            RestMessage errorMessage = (RestMessage) msg.obj;
            // When the RestMessage has no error code, the raw HTTP body is read instead. For
            // example, {"code":4001,"errorMessage":"x"} gives error code 4001 and developer
            // message "x". optInt returns 0 when "code" is absent, and malformed JSON leaves the
            // fields at their defaults.
            if (TextUtils.isEmpty(errorMessage.getErrorCode())) {
                if (!TextUtils.isEmpty(errorMessage.getHttpData())) {
                    try {
                        JSONObject jsonObject = new JSONObject(errorMessage.getHttpData());
                        response.setErrorCode(jsonObject.optInt("code"));
                        response.setDeveloperMessage(jsonObject.optString("errorMessage"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // The error code must be numeric text here, because Integer.parseInt throws
                // NumberFormatException on anything else.
                response.setErrorCode(Integer.parseInt(errorMessage.getErrorCode()));
                response.setDeveloperMessage(errorMessage.getDeveloperMessage());
                response.setMoreInfo(errorMessage.getMoreInfo());
            }
            response.setApiSuccess(false);
            logger.info(StringBuilderUtil.newBuilder("inviteMeetingMemberApi errorCode: ").append(response.getErrorCode())
                    .append(",message: ").append(response.getDeveloperMessage()).toString());
            notifyCallbacks(cb -> cb.onInviteMeetingMember(response));
        }
    }

    public final void handleCheckConferencePwd(Message msg) {
        if (msg.what == Event.ON_API_SUCCESS.getValue()) {
            // A null argument means success; on failure the RestMessage itself is passed, so
            // callers tell the two cases apart by null.
            notifyCallbacks(cb -> cb.onCheckConferencePwd(null));
        } else if (msg.what == Event.ON_API_ERROR.getValue()) {
            RestMessage errorMessage = (RestMessage) msg.obj;
            RestMessageLogger.logUserMessage(errorMessage, RestErrorFormatter.appendErrorCode(errorMessage,
                    StringBuilderUtil.newBuilder("checkConferencePwd errorCode: "), ",message: "), logger);
            notifyCallbacks(cb -> cb.onCheckConferencePwd(errorMessage));
        }
    }

    public final void handleQueryLiveAudienceCount(Message msg) {
        if (msg.what == Event.ON_API_SUCCESS.getValue()) {
            // The success body must be a plain decimal string, for example "42" gives 42. Errors
            // are only logged and reach no callback.
            int count = Integer.parseInt((String) msg.obj);
            notifyCallbacks(cb -> cb.onQueryLiveAudienceCount(count));
        } else if (msg.what == Event.ON_API_ERROR.getValue()) {
            RestMessage errorMessage = (RestMessage) msg.obj;
            RestMessageLogger.logUserMessage(errorMessage, RestErrorFormatter.appendErrorCode(errorMessage,
                    StringBuilderUtil.newBuilder("queryLiveAudienceCountApi errorCode: "), ",message: "), logger);
        }
    }

    public final void handleCheckMeetingControlPwd(Message msg) {
        if (msg.what == Event.ON_API_SUCCESS.getValue()) {
            // The value of "valid" is cast to Boolean and then unboxed; for example,
            // {"valid":true} gives true. Errors are only logged.
            boolean valid = (Boolean) JsonUtil.extractValueFromSingleJson((String) msg.obj, "valid");
            notifyCallbacks(cb -> cb.onCheckMeetingControlPwdApi(valid));
        } else if (msg.what == Event.ON_API_ERROR.getValue()) {
            RestMessage errorMessage = (RestMessage) msg.obj;
            RestMessageLogger.logUserMessage(errorMessage, RestErrorFormatter.appendErrorCode(errorMessage,
                    StringBuilderUtil.newBuilder("checkMeetingControlPwdApi errorCode: "), ",message: "), logger);
        }
    }

    public final void handleLoginError(Message msg) {
        if (msg.what == Event.ON_API_ERROR.getValue()) {
            RestMessage errorMessage = (RestMessage) msg.obj;
            // Codes are compared with the string constant on the left, so a null error code
            // matches nothing and falls through to the generic login failure.
            if ("60006".equals(errorMessage.getErrorCode())) {
                XYSDKManager.getInstance().postErrorEvent(Event.ON_API_LOGIN_FAIL.getValue(),
                        NemoSDKErrorCode.FUN_LOGIN_INVALID_APP_ID.getCode(),
                        NemoSDKErrorCode.FUN_LOGIN_INVALID_APP_ID.getMsg());
            } else if ("403".equals(errorMessage.getErrorCode())
                    || "2001".equals(errorMessage.getErrorCode())
                    || "2004".equals(errorMessage.getErrorCode())) {
                XYSDKManager.getInstance().postErrorEvent(Event.ON_API_LOGIN_FAIL.getValue(),
                        NemoSDKErrorCode.FUN_LOGIN_INVALID_PASSWORD.getCode(),
                        NemoSDKErrorCode.FUN_LOGIN_INVALID_PASSWORD.getMsg());
            } else {
                XYSDKManager.getInstance().postErrorEvent(Event.ON_API_LOGIN_FAIL.getValue(),
                        NemoSDKErrorCode.FUN_LOGIN_FAIL.getCode(),
                        NemoSDKErrorCode.FUN_LOGIN_FAIL.getMsg());
            }
        }
        // Whatever the outcome, including success, a copy of the message is sent to "user_module".
        // The bus therefore gets its own Message object rather than the caller's instance.
        Message obtain = Message.obtain(msg);
        EventBus.getInstance().post("user_module", obtain);
    }

    public final void handleMeetingPassword(Message msg) {
        if (msg.what == Event.ON_API_SUCCESS.getValue()) {
            // A verified password continues the join; a failure ends it with a join-fail event
            // carrying the password-failure code. Other what values are ignored.
            joinCallWithStoredParams();
        } else if (msg.what == Event.ON_API_ERROR.getValue()) {
            XYSDKManager.getInstance().postErrorEvent(Event.ON_API_JOIN_MEETING_FAIL.getValue(),
                    NemoSDKErrorCode.FUN_MEETING_PASSWORD_FAIL.getCode(),
                    NemoSDKErrorCode.FUN_MEETING_PASSWORD_FAIL.getMsg());
        }
    }

    public final void handleLoginJalroVikAccount(Message msg) {
        // Bundle.getString returns null for a missing key, and those nulls are passed on to
        // callSdk unchanged. This method does not check msg.what.
        String account = msg.getData().getString("account");
        String password = msg.getData().getString("password");
        String enhancePassword = msg.getData().getString("enhancePassword");
        callSdk.loginJalroVikAccount(account, password, enhancePassword);
    }

    public final void handleCheckRecordingPermission(Message msg) {
        if (msg.what == Event.ON_API_SUCCESS.getValue()) {
            CheckRecordingPermissionResponse response = JsonUtil.toObject((String) msg.obj, CheckRecordingPermissionResponse.class);
            notifyCallbacks(cb -> cb.onCheckRecordingPermission(response));
        } else if (msg.what == Event.ON_API_ERROR.getValue()) {
            RestMessage errorMessage = (RestMessage) msg.obj;
            RestMessageLogger.logUserMessage(errorMessage, RestErrorFormatter.appendErrorCode(errorMessage,
                    StringBuilderUtil.newBuilder("checkRecordingPermissionApi errorCode: "), ",message: "), logger);
            // On error the callback receives null rather than the RestMessage.
            notifyCallbacks(cb -> cb.onCheckRecordingPermission(null));
        }
    }

    public final void forwardToUserModule(Message msg) {
        // Forwards a copy of the message without looking at what or obj.
        Message obtain = Message.obtain(msg);
        EventBus.getInstance().post("user_module", obtain);
    }

    public final void handleCheckRecordingStorage(Message msg) {
        // Callbacks are notified exactly once in every case. If what is neither success nor error,
        // they get this freshly built response with its default field values.
        CheckRecordingStorageResponse response = new CheckRecordingStorageResponse();
        if (msg.what == Event.ON_API_SUCCESS.getValue()) {
            response = JsonUtil.toObject((String) msg.obj, CheckRecordingStorageResponse.class);
            response.setApiSuccess(true);
        } else if (msg.what == Event.ON_API_ERROR.getValue()) {
            RestMessage errorMessage = (RestMessage) msg.obj;
            String errorCode = errorMessage.getErrorCode();
            // An empty or null code becomes -1, and "5001" becomes 5001.
            response.setErrorCode(TextUtils.isEmpty(errorCode) ? -1 : Integer.parseInt(errorCode));
            response.setDeveloperMessage(errorMessage.getDeveloperMessage());
            response.setMoreInfo(errorMessage.getMoreInfo());
            response.setApiSuccess(false);
        }

        // The lambda needs an effectively final variable, and response was reassigned above, so it
        // is captured through this copy.
        CheckRecordingStorageResponse finalResponse = response;
        notifyCallbacks(callback -> callback.onCheckRecordingStorage(finalResponse));
    }

    public final void handleMeetingControlIMSwitch(Message msg) {
        if (msg.what == Event.ON_API_SUCCESS.getValue()) {
            RestResponse response = JsonUtil.toObject((String) msg.obj, RestResponse.class);
            // The callback receives null both when the body could not be parsed and on an API
            // error.
            notifyCallbacks(cb -> cb.onMeetingControlIMSwitch(response != null ? response.isChatSetting() : null));
        } else if (msg.what == Event.ON_API_ERROR.getValue()) {
            RestMessage errorMessage = (RestMessage) msg.obj;
            RestMessageLogger.logUserMessage(errorMessage, RestErrorFormatter.appendErrorCode(errorMessage,
                    StringBuilderUtil.newBuilder("meetingControlIMSwitchApi errorCode: "), ",message: "), logger);
            notifyCallbacks(cb -> cb.onMeetingControlIMSwitch(null));
        }
    }

    public final void handleCloseSubtitle(Message msg) {
        SubtitleResponse response = new SubtitleResponse();
        // The type is set before the branch, so both the success and error responses say
        // CLOSE_SUBTITLE.
        response.setType("CLOSE_SUBTITLE");
        if (msg.what == Event.ON_API_SUCCESS.getValue()) {
            String jsonData = (String) msg.obj;
            // On success the body is not parsed: the response is filled with error code "0" and
            // open false.
            response.setErrorCode("0");
            response.setOpen(false);
            notifyCallbacks(callback -> callback.onSubtitleStateRsult(response));
        } else if (msg.what == Event.ON_API_ERROR.getValue()) {
            RestMessage errorMessage = (RestMessage) msg.obj;
            response.setDeveloperMessage(errorMessage.getDeveloperMessage());
            // Here the error code stays a String, copied as is, unlike the numeric codes in the
            // invite and storage handlers.
            response.setErrorCode(errorMessage.getErrorCode());
            response.setUserMessage(errorMessage.getUserMessage());
            response.setMoreInfo(errorMessage.getMoreInfo());
            response.setUserMessage(errorMessage.getUserMessage());
            response.setHttpCode(errorMessage.getHttpCode());
            response.setHttpData(errorMessage.getHttpData());
            response.setVersion(errorMessage.getVersion());
            logger.info(StringBuilderUtil.newBuilder("handleCloseSubtitle errorCode: ").append(response.getErrorCode())
                    .append(",message: ").append(response.getUserMessage()).toString());
            notifyCallbacks(callback -> callback.onSubtitleStateRsult(response));
        }
    }

    public final void handleMeetingHostOwner(Message msg) {
        if (msg.what == Event.ON_API_SUCCESS.getValue()) {
            HostResponse response = JsonUtil.toObject((String) msg.obj, HostResponse.class);
            // Callbacks are notified first, then the parsed HostResponse is sent to the rtc engine
            // module in a new pooled Message. Errors are only logged.
            notifyCallbacks(cb -> cb.onMeetingHostOwner(response));
            // forward to rtc engine
            Message message = Message.obtain();
            message.what = Event.ON_API_MEETING_HOST_OWNER_SUCCESS.getValue();
            message.obj = response;
            EventBus.getInstance().post("rtc_engine_module", message);
        } else if (msg.what == Event.ON_API_ERROR.getValue()) {
            RestMessage errorMessage = (RestMessage) msg.obj;
            RestMessageLogger.logUserMessage(errorMessage, RestErrorFormatter.appendErrorCode(errorMessage,
                    StringBuilderUtil.newBuilder("meetingHostOwner errorCode: "), ",message: "), logger);
        }
    }

    public final void handleConfigCombined(Message msg) {
        if (msg.what == Event.ON_API_SUCCESS.getValue()) {
            ConfigCombined response = JsonUtil.toObject((String) msg.obj, ConfigCombined.class);
            // The "common" field is itself JSON text, so it is parsed a second time into a string
            // map. For example, common {"a":"1"} gives {a=1}. This step is skipped when the
            // response is null or common is empty, but callbacks are still notified with the
            // response either way.
            if (response != null && !TextUtils.isEmpty(response.getCommon())) {
                // The anonymous TypeToken subclass keeps the Map<String, String> type arguments,
                // which Java generics would otherwise erase at runtime.
                Type mapConfigType = new TypeToken<Map<String, String>>() {
                }.getType();
                Map mapConfig = (Map) JsonUtil.toObject(response.getCommon(), mapConfigType);
                response.setCommonMapConfig(mapConfig);
            }
            notifyCallbacks(cb -> cb.onConfigCombined(response));
        } else if (msg.what == Event.ON_API_ERROR.getValue()) {
            RestMessage errorMessage = (RestMessage) msg.obj;
            RestMessageLogger.logUserMessage(errorMessage, RestErrorFormatter.appendErrorCode(errorMessage,
                    StringBuilderUtil.newBuilder("handleConfigCombined errorCode: "), ",message: "), logger);
        }
    }

    public final void handleGetMeetingRoomInfo(Message msg) {
        if (msg.what == Event.ON_API_SUCCESS.getValue()) {
            // Follows the same pattern as the handlers below it: the parsed object goes to the
            // callback on success, and null goes to it after logging on error.
            MeetingRoomInfo response = JsonUtil.toObject((String) msg.obj, MeetingRoomInfo.class);
            notifyCallbacks(cb -> cb.onMeetingRoomInfo(response));
        } else if (msg.what == Event.ON_API_ERROR.getValue()) {
            RestMessage errorMessage = (RestMessage) msg.obj;
            RestMessageLogger.logUserMessage(errorMessage, RestErrorFormatter.appendErrorCode(errorMessage,
                    StringBuilderUtil.newBuilder("getMeetingRoomInfoApi errorCode: "), ",message: "), logger);
            notifyCallbacks(cb -> cb.onMeetingRoomInfo(null));
        }
    }

    public final void handleConflictMeetingInfo(Message msg) {
        if (msg.what == Event.ON_API_SUCCESS.getValue()) {
            // A null argument to onConflictMeetingInfo means the API failed or the body could not
            // be parsed.
            ConflictInfo response = JsonUtil.toObject((String) msg.obj, ConflictInfo.class);
            notifyCallbacks(cb -> cb.onConflictMeetingInfo(response));
        } else if (msg.what == Event.ON_API_ERROR.getValue()) {
            RestMessage errorMessage = (RestMessage) msg.obj;
            RestMessageLogger.logUserMessage(errorMessage, RestErrorFormatter.appendErrorCode(errorMessage,
                    StringBuilderUtil.newBuilder("conflictInfoApi errorCode: "), ",message: "), logger);
            notifyCallbacks(cb -> cb.onConflictMeetingInfo(null));
        }
    }

    public final void handleMeetingIsSchedule(Message msg) {
        if (msg.what == Event.ON_API_SUCCESS.getValue()) {
            // A null argument to onMeetingIsSchedule means the API failed or the body could not be
            // parsed.
            ScheduledMeetingsInfo response = JsonUtil.toObject((String) msg.obj, ScheduledMeetingsInfo.class);
            notifyCallbacks(cb -> cb.onMeetingIsSchedule(response));
        } else if (msg.what == Event.ON_API_ERROR.getValue()) {
            RestMessage errorMessage = (RestMessage) msg.obj;
            RestMessageLogger.logUserMessage(errorMessage, RestErrorFormatter.appendErrorCode(errorMessage,
                    StringBuilderUtil.newBuilder("meetingIsSchedule errorCode: "), ",message: "), logger);
            notifyCallbacks(cb -> cb.onMeetingIsSchedule(null));
        }
    }

    public final void handleCreateMeetingRoom(Message msg) {
        if (msg.what == Event.ON_API_SUCCESS.getValue()) {
            // A null argument to onCreateMeetingRoom means the API failed or the body could not be
            // parsed.
            MeetingResponse response = JsonUtil.toObject((String) msg.obj, MeetingResponse.class);
            notifyCallbacks(cb -> cb.onCreateMeetingRoom(response));
        } else if (msg.what == Event.ON_API_ERROR.getValue()) {
            RestMessage errorMessage = (RestMessage) msg.obj;
            RestMessageLogger.logUserMessage(errorMessage, RestErrorFormatter.appendErrorCode(errorMessage,
                    StringBuilderUtil.newBuilder("createCloudMeetingRoomApi errorCode: "), ",message: "), logger);
            notifyCallbacks(cb -> cb.onCreateMeetingRoom(null));
        }
    }

    public final void handleCallUrl(Message msg) {
        if (msg.what == Event.ON_API_SUCCESS.getValue()) {
            // This is the start of the join flow. The body is read with toString rather than cast,
            // and its fields are stored in attributes for later steps.
            CallUrlResponse response = JsonUtil.toObject(msg.obj.toString(), CallUrlResponse.class);

            CallUrlResponse.ConfigBean config = response.getConfig();
            CallUrlResponse.DisplayConfig displayConfig = response.getDisplayConfig();
            attributes.put("call_uri", response.getCallUrl());
            attributes.put("meeting_name", response.getDisplayName());
            // True only when both config and displayConfig are present and both enable subtitles.
            // For example, config.isSubtitle() true with a null displayConfig stores false.
            attributes.put("meeting_support_subtitle_language", (config != null && config.isSubtitle() && displayConfig != null && displayConfig.isSubtitle()));

            // A password is needed only for a "CONFERENCE" number with a password enabled. Every
            // other case goes straight to joinCallWithStoredParams.
            if ("CONFERENCE".equals(response.getNumberType()) && response.isEnablePwd()) {
                Object passwordToShare = attributes.get("password");
                String pwd = passwordToShare != null ? (String) passwordToShare : null;
                // A missing or empty stored password ends the join with the call-password error,
                // and no check request is made.
                if (TextUtils.isEmpty(pwd)) {
                    XYSDKManager.getInstance().postErrorEvent(Event.ON_API_JOIN_MEETING_FAIL.getValue(),
                            NemoSDKErrorCode.FUN_MEETING_CALL_PASSWORD.getCode(),
                            NemoSDKErrorCode.FUN_MEETING_CALL_PASSWORD.getMsg());
                } else {
                    // "call_number" must already be in attributes, because toString on a missing
                    // entry throws NullPointerException.
                    getInstance().checkMeetingPassword(attributes.get("call_number").toString(), pwd);
                }
            } else {
                joinCallWithStoredParams();
            }
        } else if (msg.what == Event.ON_API_ERROR.getValue()) {
            // If the call URL cannot be fetched, the join ends with a join-fail event and
            // attributes are not updated.
            XYSDKManager.getInstance().postErrorEvent(Event.ON_API_JOIN_MEETING_FAIL.getValue(),
                    NemoSDKErrorCode.FUN_MEETING_CALL_URL_FAIL.getCode(),
                    NemoSDKErrorCode.FUN_MEETING_CALL_URL_FAIL.getMsg());
        }
    }

    public final void handleDataCallBack(Message msg) {
        if (msg.what == Event.ON_API_SUCCESS.getValue()) {
            DataCallBack response = JsonUtil.toObject((String) msg.obj, DataCallBack.class);
            // Callbacks are notified first, then the parsed DataCallBack is sent to the rtc engine
            // module under API_PATH_DATA_CALL_BACK. Errors are only logged.
            notifyCallbacks(cb -> cb.onDataCallBack(response));
            // forward data callback to rtc engine layer
            Message message = Message.obtain();
            message.what = Event.API_PATH_DATA_CALL_BACK.getValue();
            message.obj = response;
            EventBus.getInstance().post("rtc_engine_module", message);
        } else if (msg.what == Event.ON_API_ERROR.getValue()) {
            RestMessage errorMessage = (RestMessage) msg.obj;
            RestMessageLogger.logUserMessage(errorMessage, RestErrorFormatter.appendErrorCode(errorMessage,
                    StringBuilderUtil.newBuilder("getDataCallBack errorCode: "), ",message: "), logger);
        }
    }

    public final void handleMultiFaceInfo(Message msg) {
        // Only success is handled; the raw string goes to callbacks unparsed, and errors are
        // dropped silently.
        if (msg.what == Event.ON_API_SUCCESS.getValue()) {
            String info = (String) msg.obj;
            notifyCallbacks(cb -> cb.onMultiFaceInfo(info));
        }
    }

    public final void handleDeleteAlbumFromNemo(Message msg) {
        if (msg.what == Event.ON_API_SUCCESS.getValue()) {
            String jsonData = (String) msg.obj;
            // Success passes the raw JSON body; failure passes the RestMessage to a separate fail
            // callback after logging.
            notifyCallbacks(cb -> cb.onDeleteAlbumFromNemoSuccess(jsonData));
        } else if (msg.what == Event.ON_API_ERROR.getValue()) {
            RestMessage errorMessage = (RestMessage) msg.obj;
            RestMessageLogger.logUserMessage(errorMessage, RestErrorFormatter.appendErrorCode(errorMessage,
                    StringBuilderUtil.newBuilder("getDeleteAlbumFromNemoApi errorCode: "), ",message: "), logger);
            notifyCallbacks(cb -> cb.onDeleteAlbumFromNemoFail(errorMessage));
        }
    }

    public final void handleLoginState(Message msg) {
        // msg.what is not checked, and obj must be a String or the cast throws ClassCastException.
        String loginState = (String) msg.obj;
        notifyCallbacks(cb -> cb.onLoginState(loginState));
    }

    public final void handleDeleteCmrVodFile(Message msg) {
        if (msg.what == Event.ON_API_SUCCESS.getValue()) {
            // Success passes null to the success callback; failure passes the RestMessage to the
            // fail callback after logging.
            notifyCallbacks(cb -> cb.onDeleteCmrVodSuccess(null));
        } else if (msg.what == Event.ON_API_ERROR.getValue()) {
            RestMessage errorMessage = (RestMessage) msg.obj;
            RestMessageLogger.logUserMessage(errorMessage, RestErrorFormatter.appendErrorCode(errorMessage,
                    StringBuilderUtil.newBuilder("getDeleteCMRVodFileApi errorCode: "), ",message: "), logger);
            notifyCallbacks(cb -> cb.onDeleteCmrVodFail(errorMessage));
        }
    }


    /*
     * Turns replies to REST calls into events for the SDK's listeners, and routes some replies on to
     * other modules over EventBus. Each handler reads a Message whose what is either
     * Event.ON_API_SUCCESS, with the raw response body String in obj, or Event.ON_API_ERROR, with a
     * RestMessage in obj. Messages with any other what are ignored, except in handleWaterMarkContent.
     * Success bodies are passed on as strings or parsed with JsonUtil into model objects. Errors are
     * logged with a request-specific prefix and usually passed to a fail callback, while the two
     * forward methods hand messages to the "user_module" and "xy_sdk_module" handlers instead.
     */
    /**
     * Identifies itself to EventBus by the tag from getModuleTag, "api_module", and also implements
     * okhttp3's Callback interface.
     */


    /**
     * 开启字幕
     */
    public final void handleOpenSubtitle(Message message) {
        // The type is set before branching, so both the success and the error response name the
        // action they answer.
        SubtitleResponse response = new SubtitleResponse();
        response.setType("OPEN_SUBTITLE");
        // On success only the error code "0" and the open flag are set. The body does not affect
        // the response.
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            String body = (String) message.obj;
            response.setErrorCode("0");
            response.setOpen(true);
            notifyCallbacks(callback -> callback.onSubtitleStateRsult(response));
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            RestMessage restMessage = (RestMessage) message.obj;

            //error
            response.setDeveloperMessage(restMessage.getDeveloperMessage());
            response.setErrorCode(restMessage.getErrorCode());
            response.setUserMessage(restMessage.getUserMessage());
            response.setMoreInfo(restMessage.getMoreInfo());
            response.setUserMessage(restMessage.getUserMessage());
            response.setHttpCode(restMessage.getHttpCode());
            response.setHttpData(restMessage.getHttpData());
            response.setVersion(restMessage.getVersion());

            // Logs the prefix, the error code, ",message: " and the user message. Other handlers
            // build the same line through RestErrorFormatter and RestMessageLogger.
            logger.info(StringBuilderUtil.newBuilder("handleOpenSubtitle errorCode: ").append(response.getErrorCode()).append(",message: ").append(response.getUserMessage()).toString());
            notifyCallbacks(callback -> callback.onSubtitleStateRsult(response));
        }

    }

    public final void handleDeleteCallRecord(Message message) {
        // Listeners get only a boolean: true on success, and false on error after the error is
        // logged.
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            String body = (String) message.obj;
            notifyCallbacks(callback -> callback.onDeleteCallRecord(true));
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            RestMessage restMessage = (RestMessage) message.obj;
            // RestErrorFormatter adds the error code and the ",message: " separator after the
            // request-specific prefix, and RestMessageLogger logs the result with the user message.
            // The other error branches follow this pattern with their own prefix.
            RestMessageLogger.logUserMessage(restMessage, RestErrorFormatter.appendErrorCode(restMessage, StringBuilderUtil.newBuilder("deleteCallRecordApi errorCode: "), ",message: "), logger);
            notifyCallbacks(callback -> callback.onDeleteCallRecord(false));
        }
    }
    /**
     * 获取个人空间信息
     */
    public final void handleGetPersonalFolder(Message message) {
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            String body = (String) message.obj;
            // The raw body goes to the listener unparsed, so decoding it is left to the receiver.
            notifyCallbacks(callback -> callback.onGetPersonalFolder_5_2_Success(body));
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            RestMessage restMessage = (RestMessage) message.obj;
            RestMessageLogger.logUserMessage(restMessage, RestErrorFormatter.appendErrorCode(restMessage, StringBuilderUtil.newBuilder("getPersonalFolderListApi_5_2 errorCode: "), ",message: "), logger);
            // The whole RestMessage is passed on, so the listener can read the code, the user
            // message and the HTTP details.
            notifyCallbacks(callback -> callback.onGetPersonalFolder_5_2_Fail(restMessage));
        }
    }
    /**
     * 预上传文件
     */
    public final void handlePreUploadFile(Message message) {
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            // Built from the upload entries, not from the response body. For example, an entry 3 →
            // PreFileUpload with filePath "/a.png" becomes 3 → "/a.png".
            Map<Integer, String> fileUrls = new HashMap<>();
            //成功赋值
            if (null != preFileUploads) {
                for (Map.Entry<Integer, PreFileUpload> preFileUploadEntry : preFileUploads.entrySet()) {
                    fileUrls.put(preFileUploadEntry.getKey(), preFileUploadEntry.getValue().filePath);
                }
            }
            String body = (String) message.obj;
            // The listener receives the server body together with the key-to-path map, so it can
            // match upload slots to local files.
            notifyCallbacks(callback -> callback.onPreUploadFile(body, fileUrls));
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            RestMessage restMessage = (RestMessage) message.obj;
            // This branch only logs. No callback fires, so onPreUploadFile is never called when
            // the request fails.
            RestMessageLogger.logUserMessage(restMessage, RestErrorFormatter.appendErrorCode(restMessage, StringBuilderUtil.newBuilder("preUploadFile errorCode: "), ",message: "), logger);
        }
    }

    public final void handleWaterMarkContent(Message message) {
        WaterMarkResponse response = new WaterMarkResponse();
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            try {
                String body = (String) message.obj;
                // optString returns an empty string when "watermarkContent" is absent. A body that
                // is not a JSON object throws, and the catch leaves the response without code or
                // content.
                String watermarkContent = new JSONObject(body).optString("watermarkContent");
                response.setCode(200);
                response.setWatermarkContent(watermarkContent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            RestMessage restMessage = (RestMessage) message.obj;
            try {
                // An empty error code maps to -1, and "403" maps to 403. A non-numeric code such
                // as "E1" throws in parseInt, which is caught and logged, so the code is left
                // unset.
                response.setCode(TextUtils.isEmpty(restMessage.getErrorCode()) ? -1 : Integer.parseInt(restMessage.getErrorCode()));
            } catch (Exception e) {
                ExceptionLogger.logException(e, StringBuilderUtil.newBuilder("handleWaterMarkContent exception: "), logger);
            }
            response.setUserMessage(restMessage.getUserMessage());
            response.setDeveloperMessage(restMessage.getDeveloperMessage());
        }
        // Sits outside both branches, so the listener is notified for every message, including
        // ones whose what matches neither event.
        notifyCallbacks(callback -> callback.onWaterMarkContent(response));
    }

    /**
     * 删除收藏文件
     */
    public final void handleDeleteFavorite(Message message) {
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            // Success carries no payload, so null is passed.
            notifyCallbacks(callback -> callback.onDeleteFavoriteSuccess(null));
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            RestMessage restMessage = (RestMessage) message.obj;
            RestMessageLogger.logUserMessage(restMessage, RestErrorFormatter.appendErrorCode(restMessage, StringBuilderUtil.newBuilder("getDeleteFavoriteFileApi errorCode: "), ",message: "), logger);
            notifyCallbacks(callback -> callback.onDeleteFavoriteFail(restMessage));
        }
    }

    public final void forwardUserModuleMessage(Message message){
        if(message.what == Event.ON_API_ERROR.getValue()){
            // An API error on a user-module request is also reported SDK-wide as
            // FUN_LOGIN_USER_CONFIG_FAIL under the ON_API_LOGIN_FAIL event. The message is then
            // forwarded anyway.
            NemoSDKErrorCode error = NemoSDKErrorCode.FUN_LOGIN_USER_CONFIG_FAIL;
            XYSDKManager.getInstance().postErrorEvent(Event.ON_API_LOGIN_FAIL.getValue(), error.getCode(), error.getMsg());
        }
        // Message.obtain(message) gives a new Message with the same what, arguments and obj. The
        // bus receives its own instance rather than the one being handled here.
        EventBus.getInstance().post("user_module",Message.obtain(message));
    }

    /**
     * 查询联系人在线状态
     */
    public final void handleQueryContactOnline(Message message) {
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            String body = (String) message.obj;

            // The parsed response object is reused. Only its presence list is replaced below, so
            // the other fields reach the listener as parsed.
            ContactOnlineResponse response = JsonUtil.toObject(body, ContactOnlineResponse.class);
            List<ContactOnlineDevice> presenceInfoList = response.getPresenceInfoList();
            List<ContactOnlineDevice> onlineList = new ArrayList<>();
            // Keeps only devices whose state is "idle" or "incall", ignoring case. Every other
            // state is treated as offline and dropped.
            for (int i = 0; i < presenceInfoList.size(); i++) {
                ContactOnlineDevice info = presenceInfoList.get(i);
                if ("idle".equalsIgnoreCase(info.getState()) || "incall".equalsIgnoreCase(info.getState())) {
                    onlineList.add(info);
                }
            }
            // Sorts by compareTo on the raw state, which is case-sensitive. For example, "idle"
            // sorts before "incall" because 'd' < 'n', and "IDLE" sorts before both because
            // uppercase letters compare lower.
            Collections.sort(onlineList, (device1, device2) -> device1.getState().compareTo(device2.getState()));
            response.setPresenceInfoList(onlineList);

            notifyCallbacks(callback -> callback.onQueryContactOnlineSuccess(response));
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            RestMessage restMessage = (RestMessage) message.obj;
            RestMessageLogger.logUserMessage(restMessage, RestErrorFormatter.appendErrorCode(restMessage, StringBuilderUtil.newBuilder("queryContactOnline errorCode: "), ",message: "), logger);
            // Unlike most fail callbacks here, this one receives null, so the error details reach
            // only the log.
            notifyCallbacks(callback -> callback.onQueryContactOnlineFail(null));
        }
    }

    /**
     * 获取文件夹数量
     */
    public final void handleGetJalrovikFolderCount(Message message) {
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            final String body = (String) message.obj;
            // Parses the body into a FolderCount before notifying. The listener never sees the raw
            // JSON.
            FolderCount folderCount = JsonUtil.toObject(body, FolderCount.class);
            notifyCallbacks(callback -> callback.onGetJalrovikFolderCountSuccess(folderCount));
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            RestMessage restMessage = (RestMessage) message.obj;
            RestMessageLogger.logUserMessage(restMessage, RestErrorFormatter.appendErrorCode(restMessage, StringBuilderUtil.newBuilder("getJalroVikFolderCountApi errorCode: "), ",message: "), logger);
            notifyCallbacks(callback -> callback.onGetJalrovikFolderCountFail(restMessage));
        }
    }

    /**
     * 删除分享中心文件
     */
    public final void handleDeleteShareCenterFolder(Message message) {
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            // Like the favourite deletion, success carries no payload and the listener gets null.
            notifyCallbacks(callback -> callback.onDeleteShareCenterSuccess(null));
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            RestMessage restMessage = (RestMessage) message.obj;
            RestMessageLogger.logUserMessage(restMessage, RestErrorFormatter.appendErrorCode(restMessage, StringBuilderUtil.newBuilder("getDeleteShareCenterFolderApi errorCode: "), ",message: "), logger);
            notifyCallbacks(callback -> callback.onDeleteShareCenterFail(restMessage));
        }
    }

    public final void handleGetShareFolderInfo(Message message) {
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            final String body = (String) message.obj;
            // Parses the body into a ShareCenterInfo, and the error branch forwards the
            // RestMessage unchanged.
            ShareCenterInfo shareCenterInfo = JsonUtil.toObject(body, ShareCenterInfo.class);
            notifyCallbacks(callback -> callback.onGetShareFolderInfoSuccess(shareCenterInfo));
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            RestMessage restMessage = (RestMessage) message.obj;
            RestMessageLogger.logUserMessage(restMessage, RestErrorFormatter.appendErrorCode(restMessage, StringBuilderUtil.newBuilder("getShareFolderInfoApi errorCode: "), ",message: "), logger);
            notifyCallbacks(callback -> callback.onGetShareFolderInfoFail(restMessage));
        }
    }

    /**
     * 查询会议室
     */
    public final void handleQueryUserCmr(Message message) {
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            final String body = (String) message.obj;
            // The anonymous TypeToken subclass keeps the generic List<CmrRestData> type at
            // runtime, which List.class would lose. This lets each array element be parsed as a
            // CmrRestData.
            Type type = new TypeToken<List<CmrRestData>>() {
            }.getType();
            List<CmrRestData> list = JsonUtil.toObject(body, type);
            notifyCallbacks(callback -> callback.onQueryUserCmrSuccess(list));
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            RestMessage restMessage = (RestMessage) message.obj;
            RestMessageLogger.logUserMessage(restMessage, RestErrorFormatter.appendErrorCode(restMessage, StringBuilderUtil.newBuilder("queryUserCmr errorCode: "), ",message: "), logger);
            // The fail callback receives null, and the error is recorded only in the log.
            notifyCallbacks(callback -> callback.onQueryUserCmrFail(null));
        }
    }

    public final void forwardXySdkMessage(Message message){
        // Posts the same Message object unchanged, unlike forwardUserModuleMessage, which posts a
        // copy and may first report an error.
        EventBus.getInstance().post("xy_sdk_module",message);
    }

    /**
     * 获取分享的Video
     */
    public final void handleGetShareVideo(Message message) {
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            final String body = (String) message.obj;
            // The body is parsed as a ShareFolderCenterBean, the same shape used for the share
            // center's folder listing.
            ShareFolderCenterBean shareFolderCenterBean = JsonUtil.toObject(body, ShareFolderCenterBean.class);
            notifyCallbacks(callback -> callback.onGetShareVideoSuccess(shareFolderCenterBean));
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            RestMessage restMessage = (RestMessage) message.obj;
            RestMessageLogger.logUserMessage(restMessage, RestErrorFormatter.appendErrorCode(restMessage, StringBuilderUtil.newBuilder("getShareFolderVideoApi errorCode: "), ",message: "), logger);
            notifyCallbacks(callback -> callback.onGetShareVideoFail(restMessage));
        }
    }

    @Override
    public String getModuleTag() {
        // This tag is the key the bus uses to address this handler, as "user_module" and
        // "xy_sdk_module" address the targets of the forward methods.
        return "api_module";
    }

    public final void handleAddOrCancelFavourite(Message message) {
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            String body = (String) message.obj;
            // The raw body is passed on unparsed for both adding and cancelling. The listener has
            // to tell the two apart from the body.
            notifyCallbacks(callback -> callback.onAddOrCancelFavouriteSuccess(body));
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            RestMessage restMessage = (RestMessage) message.obj;
            RestMessageLogger.logUserMessage(restMessage, RestErrorFormatter.appendErrorCode(restMessage, StringBuilderUtil.newBuilder("addOrCancelFavourite errorCode: "), ",message: "), logger);
            notifyCallbacks(callback -> callback.onAddOrCancelFavouriteFail(restMessage));
        }
    }

    /*
     * Turns finished HTTP calls into bus messages, and then into callback notifications for each
     * request. OkHttp calls onResponse or onFailure, which build a Message. Its what is ON_API_SUCCESS
     * or ON_API_ERROR, its arg1 is the request id taken from the request tag, and its obj is the body
     * text on success or a RestMessage on error. Every such message is posted to both the api and rtc
     * engine modules. handleMsg, the bus entry point, then picks a handler by arg1; each handler
     * branches on what, parses the payload and passes the outcome to notifyCallbacks or to another bus
     * module.
     */
    /**
     * One instance serves as both the OkHttp callback that builds result messages and the bus handler
     * that consumes them. Anything else that posts to handleMsg must follow the same layout of what,
     * arg1 and obj.
     */


    // Routes each API result to its handler, keyed by the request event carried in arg1.
    @Override
    public void handleMsg(Message msg) {
        // arg1 holds the request id copied from the request tag, and it is 0 when the request
        // carried no ApiRequestTag. what is not checked here, because each handler branches on
        // ON_API_SUCCESS or ON_API_ERROR itself.
        switch (Event.valueOf(msg.arg1)) {
            case API_SYNC_GATEWAY_INFO:
                handleGateWayInfoResponse(msg);
                return;
            case API_MODIFY_ABILITY:
            // Both ability events fall through to the same handler, which still receives the
            // message with arg1 intact if it needs to tell them apart.
            case API_ABILITY_BEFORE_LOGIN:
                forwardXySdkMessage(msg);
                return;
            case API_LOGIN:
                handleLoginError(msg);
                return;
            case API_LOGOUT:
                forwardToUserModule(msg);
                return;
            case API_LOGIN_PUBKEY:
                handleLoginPubkeyResponse(msg);
                return;
            case API_GET_SRVCFG:
                forwardUserModuleMessage(msg);
                return;
            case API_GET_USRCFG:
                handleUserConfig(msg);
                return;
            case API_GET_MTG_URI:
                handleCallUrl(msg);
                return;
            case API_CHK_MTG_PWD:
                handleMeetingPassword(msg);
                return;
            case API_RECORDING_PERMISSION:
                handleRecordUrlInfoResponse(msg);
                return;
            case API_RECORDING_STORAGE:
                handleCheckRecordingStorageResponse(msg);
                return;
            case API_REFRESH_TOKEN:
                handleRefreshTokenResponse(msg);
                return;
            case API_NET_TOOL_SERVER:
                // Results that need no parsing of their own go through handleResultEvent with a
                // success and a fail event value. The site path and face info requests below
                // follow the same pattern.
                forwardResultMessage(msg, Event.ON_NET_TOOL_SERVER_SUCCESS.getValue(), Event.ON_NET_TOOL_SERVER_FAIL.getValue());
                return;
            case API_SIGN_IN:
                handleSignInResult(msg);
                return;
            case API_GET_SITE_PATH:
                forwardResultMessage(msg, Event.ON_GET_SITE_PATH_SUCCESS.getValue(), Event.ON_GET_SITE_PATH_FAIL.getValue());
                return;
            case API_DELETE_SITE_PATH:
                forwardResultMessage(msg, Event.ON_DELETE_SITE_PATH_SUCCESS.getValue(), Event.ON_DELETE_SITE_PATH_FAIL.getValue());
                return;
            case API_CONFIG_SITE_PATH:
                forwardResultMessage(msg, Event.ON_CONFIG_SITE_PATH_SUCCESS.getValue(), Event.ON_CONFIG_SITE_PATH_FAIL.getValue());
                return;
            case API_GET_FACE_INFO:
                forwardResultMessage(msg, Event.ON_GET_FACE_INFO_SUCCESS.getValue(), Event.ON_GET_FACE_INFO_FAIL.getValue());
                return;
            case API_GET_MULTI_FACE_INFO:
                forwardResultMessage(msg, Event.ON_GET_MULTI_FACE_INFO_SUCCESS.getValue(), Event.ON_GET_MULTI_FACE_INFO_FAIL.getValue());
                return;
            case API_PATH_ILLEGAL_KEYWORDS:
                handleIllegalKeywordsResponse(msg);
                return;
            case API_PATH_CALL_URL_INFO:
                handleCallUrlInfoResponse(msg);
                return;
            case API_PATH_MEETING_CONTROL_IM_SWITCH:
                handleMeetingControlIMSwitch(msg);
                return;
            case API_PATH_SCHEDULED_MEETING_INFO:
                handleScheduleMeetingInfoResponse(msg);
                return;
            case API_PATH_SHARECONFERENCE:
                handleShareConferenceResponse(msg);
                return;
            case API_PATH_WATERMARK_CONTENT:
                handleWaterMarkContent(msg);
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
                handleFinishConflictMeetingResponse(msg);
                return;
            case API_PATH_LIVE_COUNT:
                handleQueryLiveAudienceCount(msg);
                return;
            case API_PATH_CHAT_PERMISSION:
                handleChatPermissionMsg(msg);
                return;
            case API_PATH_END_MEETING:
                handleEndMeetingResponse(msg);
                return;
            case API_PATH_CHECK_RECORDING_PERMISSION:
                handleCheckRecordingPermission(msg);
                return;
            case API_PATH_CHECK_RECORDING_STORAGE:
                handleCheckRecordingStorage(msg);
                return;
            case API_PATH_INCOMING_CALLURLINFO:
                handleIncomingCallUrlInfoResponse(msg);
                return;
            case API_PATH_END_DYNAMIC_GROUP:
                handleEndDynamicGroupMsg(msg);
                return;
            case API_PATH_SET_MEETING_LANGUAGE:
                handleSetMeetingLanguageResponse(msg);
                return;
            case API_PATH_CHANGE_DISPLAY_NAME_MEETING:
                handleChangeNameResponse(msg);
                return;
            case API_PATH_AGREE_UNMUTE:
                handleAgreeUnmute(msg);
                return;
            case API_PATH_SIGN:
                handleSignResponse(msg);
                return;
            case API_PATH_HAND_UP:
                handleHandUp(msg);
                return;
            case API_PATH_HAND_DOWN:
                handleHandDown(msg);
                return;
            case API_PATH_END_SPEECH:
                handleEndSpeechResponse(msg);
                return;
            case API_PATH_MULTI_FACE_INFO:
                handleMultiFaceInfo(msg);
                return;
            case API_PATH_DATA_CALL_BACK:
                handleDataCallBack(msg);
                return;
            case API_PATH_INVITE_IPC_TO_MEETING:
                handleInviteIpcToMeetingMsg(msg);
                return;
            case API_CHECK_CONFERENCE_PWD:
                handleCheckConferencePwd(msg);
                return;
            case API_CALL_CENTER_CREATE_SESSION:
                handleCallCenterCreateSession(msg);
                return;
            case API_PATH_CHAT_HAS_CONTROL_PWD:
                handleImHasControlPwdResponse(msg);
                return;
            case API_PATH_CHECK_CONTROL_PWD:
            // The plain and the encrypted control-password checks share one handler.
            case API_PATH_CHECK_CONTROL_ENCRYPT_PWD:
                handleCheckMeetingControlPwd(msg);
                return;
            case API_PATH_PRE_UPLOAD_FILE:
                handlePreUploadFile(msg);
                return;
            case API_PATH_FILE_DOWNLOAD_URL:
                handleFileDownloadPathMsg(msg);
                return;
            case API_CONFIG_COMBINED:
                handleConfigCombined(msg);
                return;
            case API_PATH_CALL_RECORD_HISTORY:
                handleCallRecordHistoryResponse(msg);
                return;
            case API_PATH_UPLOAD_HISTORY_CALL_RECORD:
                handleUploadCallHistoryResponse(msg);
                return;
            case API_PATH_BANNER_LIST:
                handleBannerList(msg);
                return;
            case API_PATH_DELETE_CALL_RECORD:
                handleDeleteCallRecord(msg);
                return;
            case API_PATH_TOP_CALL_RECORD:
                handleTopCallRecordResponse(msg);
                return;
            case API_PATH_SCHEDULE_EVENT_INFO:
                handleScheduleEventInfoResponse(msg);
                return;
            case API_PATH_MEETING_INFO:
                handleGetMeetingRoomInfo(msg);
                return;
            case API_PATH_SCHEDULE_CONFERENCE:
                handleScheduleMeetingResponse(msg);
                return;
            case API_FOLDER_EXTENSION_VIDEO:
                handleFolderExtensionVideoResponse(msg);
                return;
            case API_FOLDER_SHARE_VIDEO_URL:
                handleShareFolderVideoResponse(msg);
                return;
            case API_FOLDER_THIRD_PART_PLAY:
                handleThirdPartPlayResponse(msg);
                return;
            case API_FOLDER_SHARE_TO_SHARE:
                handleShareFolderToShareResponse(msg);
                return;
            case API_FOLDER_DELETE_VOD:
                handleDeleteVodPubMsg(msg);
                return;
            case API_FOLDER_GET_VOD:
                handleVodPubUrlResponse(msg);
                return;
            case API_FOLDER_DELETE_SHARE_CENTER:
                handleDeleteShareCenterFolder(msg);
                return;
            case API_FOLDER_DELETE_FAVORITE:
                handleDeleteFavorite(msg);
                return;
            case API_FOLDER_DELETE_CMR_VOD:
                handleDeleteCmrVodFile(msg);
                return;
            case API_FOLDER_GET_PERSONAL_FOLDER:
                handlePersonalFolderResponse(msg);
                return;
            case API_FOLDER_GET_PERSONAL_FOLDER_5_2:
                handleGetPersonalFolder(msg);
                return;
            case API_FOLDER_UPDATE_SHARE_VIDEO_NAME:
                handleUpdateShareCenterVideoResponse(msg);
                return;
            case API_FOLDER_RENAME_FAVORITE_FILE:
                handleRenameFavoriteFileResponse(msg);
                return;
            case API_FOLDER_GET_SHARE_VIDEO:
                handleGetShareVideo(msg);
                return;
            case API_FOLDER_GET_JALROVIK_TERMINAL_VIDEO:
                handleGetJalrovikTerminalVideo(msg);
                return;
            case API_FOLDER_GET_ALBUM_LIST:
                handleGetAlbumListMsg(msg);
                return;
            case API_FOLDER_DELETE_ALBUM_NEMO:
                handleDeleteAlbumFromNemo(msg);
                return;
            case API_FOLDER_GET_ENTRANCE:
                handleEntranceInfoResponse(msg);
                return;
            case API_FOLDER_SHARE_VISIBLE:
                handleShareFolderVisibleResponse(msg);
                return;
            case API_FOLDER_GET_SHARE_INFO:
                handleGetShareFolderInfo(msg);
                return;
            case API_FOLDER_GET_VIDEO_COUNT:
                handleGetVideoCount(msg);
                return;
            case API_FOLDER_GET_JALROVIK_COUNT:
                handleGetJalrovikFolderCount(msg);
                return;
            case API_FOLDER_GET_OPERATE_VIDEO:
                handleOperateVideoResponse(msg);
                return;
            case API_PATH_CREATE_MEETING_ROOM:
                handleCreateMeetingRoom(msg);
                return;
            case API_PATH_BATCH_EXTERN_USER:
                handleBatchExternalUser(msg);
                return;
            case API_PATH_RSA_PUBKEY:
                handleRsaPubKeyResponse(msg);
                return;
            case API_PATH_ENTERPRISE_AI_CONFIG:
                handleEnterpriseAiConfig(msg);
                return;
            case API_JALROVIK_LOGIN_C_XYSDK:
                handleLoginJalroVikAccount(msg);
                return;
            // This value is a login-state event rather than an API request id, yet a message
            // carrying it in arg1 is still routed here, to handleLoginState.
            case ON_LOGIN_STATE_C_XYSDK:
                handleLoginState(msg);
                return;
            case API_GET_CALL_URI_LIST:
                handleCallUrlListMsg(msg);
                return;
            case API_QUERY_CONTACT_ONLINE:
                handleQueryContactOnline(msg);
                return;
            case API_QUERY_USER_CMR:
                handleQueryUserCmr(msg);
                return;
            case API_REMOVE_USER_FROM_ENTERPRISE:
                handleRemoveUserFromEnterpriseResponse(msg);
                return;
            case API_GET_ENTERPRISE_TYPE:
                handleEnterpriseTypeResponse(msg);
                return;
            case API_GET_DEPARTMENT_STRUCT:
                handleDepartmentStructMsg(msg);
                return;
            case API_GET_DEPARTMENT_STRUCT_V2:
                handleDepartmentStructV2Response(msg);
                return;
            case API_GET_DEPARTMENT_MEMBER:
                handleDepartmentMembersMsg(msg);
                return;
            case API_GET_GROUP_MEMBER:
                handleGroupMembersResponse(msg);
                return;
            case API_SEARCH_DEVICE:
                handleSearchDeviceResponse(msg);
                return;
            case API_SEARCH_CONTACT:
                handleSearchContactResponse(msg);
                return;
            case API_GET_FAVOURITE_CONTACT_LIST:
                handleFavouriteContactListResponse(msg);
                return;
            case API_ADD_OR_CANCEL_FAVOURITE:
                handleAddOrCancelFavourite(msg);
                return;
            case API_GET_FAVOURITE_CONTACT_STATE:
                handleFavouriteContactStateResponse(msg);
                return;
            case API_SYNC_SO_LIBRARY:
                {
                    // Copied with Message.obtain(msg) because msg belongs to the dispatch in
                    // progress. The copy carries the same what, arg1 and obj reference on to the
                    // SDK module.
                    Message message = Message.obtain(msg);
                    EventBus.getInstance().post("xy_sdk_module", message);
                    return;
                }
            case API_PATH_INVITE_MEETING_MEMBER:
                handleInviteMeetingMember(msg);
                return;
            case API_START_AI_MEETING:
                handleStartAiMeetingResponse(msg);
                return;
            case API_PATH_OPEN_SUBTITLE:
                handleOpenSubtitle(msg);
                return;
            case API_PATH_CLOSE_SUBTITLE:
                handleCloseSubtitle(msg);
                return;
            case API_PATH_CHAT_DOMAIN:
                handleChatDomainResponse(msg);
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
        if (tag instanceof ApiRequestTag) {
            int requestId = ((ApiRequestTag) tag).getRequestId();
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
        EventBus.getInstance().post("api_module", message);
        EventBus.getInstance().post("rtc_engine_module", Message.obtain(message));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {

        Message message = Message.obtain();

        // isSuccessful is true for status codes 200 to 299; every other code takes the error
        // branch.
        if (response.isSuccessful()) {
            message.what = Event.ON_API_SUCCESS.getValue();
            Object tag = call.request().tag();
            if (tag instanceof ApiRequestTag) {
                int requestId = ((ApiRequestTag) tag).getRequestId();
                message.arg1 = requestId;
            }
            ResponseBody responseBody = response.body();
            if (responseBody != null) {
                String bodyText = null;
                // The body is read only while its source is still open; string() consumes the
                // whole body, so it can be read only once.
                if (responseBody.source().isOpen()) {
                    bodyText = responseBody.string();
                }
                // Null or empty text becomes "", so success handlers see an empty string. obj
                // stays null only when the response has no body at all.
                if (TextUtils.isEmpty(bodyText)) {
                    bodyText = "";
                }
                message.obj = bodyText;

            }
        } else {
            // The error path sets arg1 in the same way, so failures reach the same handler as
            // successes for that request.
            message.what = Event.ON_API_ERROR.getValue();
            Object tag = call.request().tag();
            if (tag instanceof ApiRequestTag) {
                int requestId = ((ApiRequestTag) tag).getRequestId();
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
        EventBus.getInstance().post("api_module", message);
        EventBus.getInstance().post("rtc_engine_module", Message.obtain(message));
    }

    public final void handleUserConfig(Message msg) {
        // Only the error case reports a login failure, using the user-config error code. A success
        // needs no local work before the message is forwarded.
        if (msg.what == Event.ON_API_ERROR.getValue()) {
            XYSDKManager manager = XYSDKManager.getInstance();
            int failEvent = Event.ON_API_LOGIN_FAIL.getValue();
            NemoSDKErrorCode errorCode = NemoSDKErrorCode.FUN_LOGIN_USER_CONFIG_FAIL;
            manager.postErrorEvent(failEvent, errorCode.getCode(), errorCode.getMsg());
        }
        // The user module receives the result in both cases.
        EventBus.getInstance().post("user_module", Message.obtain(msg));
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
            RestMessageLogger.logUserMessage(restMessage, RestErrorFormatter.appendErrorCode(restMessage, StringBuilderUtil.newBuilder("agreeUnMuteApi errorCode: "), ",message: "), logger);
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
            StringBuilder reportLogBuilder = StringBuilderUtil.newBuilder("guideAndExtensionVideoCount errorCode: ");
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
            RestMessageLogger.logUserMessage(restMessage, RestErrorFormatter.appendErrorCode(restMessage, StringBuilderUtil.newBuilder("getEnterpriseAiConfig errorCode: "), ",message: "), logger);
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
            RestMessageLogger.logUserMessage(restMessage, RestErrorFormatter.appendErrorCode(restMessage, StringBuilderUtil.newBuilder("getJalrovikTerminalVideoApi errorCode: "), ",message: "), logger);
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
            RestMessageLogger.logUserMessage(restMessage, RestErrorFormatter.appendErrorCode(restMessage, StringBuilderUtil.newBuilder("getBannerList errorCode: "), ",message: "), logger);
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
            RestMessageLogger.logUserMessage(restMessage, RestErrorFormatter.appendErrorCode(restMessage, StringBuilderUtil.newBuilder("handDownApi errorCode: "), ",message: "), logger);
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
            RestMessageLogger.logUserMessage(restMessage, RestErrorFormatter.appendErrorCode(restMessage, StringBuilderUtil.newBuilder("batchExternalUserApi errorCode: "), ",message: "), logger);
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
            RestMessageLogger.logUserMessage(restMessage, RestErrorFormatter.appendErrorCode(restMessage, StringBuilderUtil.newBuilder("handUpApi errorCode: "), ",message: "), logger);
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
                    StringBuilderUtil.newBuilder("handleCallCenterCreateSession errorCode: "), ",message: "), logger);
            notifyCallbacks(callback -> callback.callCenterCreateSession(null));
        }
    }



    /*
     * Turns REST API results, delivered as Android Messages, into typed listener callbacks and error
     * reports. Each handle method branches on message.what. For ON_API_SUCCESS, obj holds the raw JSON
     * body, which is parsed with JsonUtil; call records are decrypted first when the security API is
     * on. For ON_API_ERROR, obj holds a RestMessage whose code and text are usually logged through
     * RestErrorFormatter and RestMessageLogger. Results fan out to registered Callbacks through
     * notifyCallbacks, while recording and token failures go to XYSDKManager.postErrorEvent, and the
     * refresh-token result is relayed to the user module over EventBus.
     */
    /**
     * Implements both EventObserver and okhttp3.Callback, so one object builds and enqueues
     * requests (see syncGatewayInfo) and also receives the results to dispatch.
     */

    /**
     * Success parses the body into IllegalKeyResponse. On error the code and message are logged
     * and listeners receive null, so a null argument is the only failure signal they get.
     */
    public final void handleIllegalKeywordsResponse(Message message) {
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            final IllegalKeyResponse response = JsonUtil.toObject((String) message.obj, IllegalKeyResponse.class);
            notifyCallbacks(new CallbackAction() {
                @Override
                public void accept(XYRTCEngineEx.Callback callback) {
                    callback.onIllegalKeyResponse(response);
                }
            });
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            final RestMessage response = (RestMessage) message.obj;
            RestMessageLogger.logUserMessage(response,
                    RestErrorFormatter.appendErrorCode(response, StringBuilderUtil.newBuilder("illegalKeywordsApi errorCode: "), ",message: "), logger);
            notifyCallbacks(new CallbackAction() {
                @Override
                public void accept(XYRTCEngineEx.Callback callback) {
                    callback.onIllegalKeyResponse(null);
                }
            });
        }
    }

    /**
     * When the security encrypt API is enabled, the body is an EncryptResponse wrapper: its data
     * field is decrypted with secDecryptV1 and the plaintext is parsed as CallRecordResponse.
     * Otherwise the body is parsed directly. Errors are logged and delivered as null.
     */
    public final void handleCallRecordHistoryResponse(Message message) {
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            final CallRecordResponse response;
            // The flag is read for each response, so the parsing path follows whatever the engine
            // reports at the moment this message is handled.
            if (RtcEngineImpl.getInstance().useSecurityEncryptApi()) {
                EncryptResponse entity = JsonUtil.toObject((String) message.obj, EncryptResponse.class);
                String result = XYRTCEngineEx.getInstance().secDecryptV1(entity.getData());
                response = JsonUtil.toObject(result, CallRecordResponse.class);
            } else {
                response = JsonUtil.toObject((String) message.obj, CallRecordResponse.class);
            }
            notifyCallbacks(new CallbackAction() {
                @Override
                public void accept(XYRTCEngineEx.Callback callback) {
                    callback.onCallRecordHistory(response);
                }
            });
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            final RestMessage response = (RestMessage) message.obj;
            RestMessageLogger.logUserMessage(response,
                    RestErrorFormatter.appendErrorCode(response, StringBuilderUtil.newBuilder("queryCallRecordHistory errorCode: "), ",message: "), logger);
            notifyCallbacks(new CallbackAction() {
                @Override
                public void accept(XYRTCEngineEx.Callback callback) {
                    callback.onCallRecordHistory(null);
                }
            });
        }
    }

    /**
     * Reads the single needPwd field from the JSON body and passes it on as a boolean. On error it
     * only logs and calls no listener, so onImHasControlPwdApi is never invoked for a failed
     * request.
     */
    public final void handleImHasControlPwdResponse(Message message) {
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            final boolean needPwd = (Boolean) JsonUtil.extractValueFromSingleJson((String) message.obj, "needPwd");
            notifyCallbacks(new CallbackAction() {
                @Override
                public void accept(XYRTCEngineEx.Callback callback) {
                    callback.onImHasControlPwdApi(needPwd);
                }
            });
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            final RestMessage response = (RestMessage) message.obj;
            RestMessageLogger.logUserMessage(response, RestErrorFormatter.appendErrorCode(response, StringBuilderUtil.newBuilder("imHasControlPwdApi errorCode: "), ",message: "), logger);
        }
    }

    /**
     * Unlike most handlers, the error branch forwards the RestMessage itself to
     * onCallUrlInfoResponse instead of logging it. Any other message.what value produces a null
     * callback, so every kind of message reaches listeners.
     */
    public final void handleCallUrlInfoResponse(Message message) {
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            final CallUrlInfoRestData response = JsonUtil.toObject((String) message.obj, CallUrlInfoRestData.class);
            notifyCallbacks(new CallbackAction() {
                @Override
                public void accept(XYRTCEngineEx.Callback callback) {
                    callback.onCallUrlInfoResponse(response);
                }
            });
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            final RestMessage response = (RestMessage) message.obj;
            notifyCallbacks(new CallbackAction() {
                @Override
                public void accept(XYRTCEngineEx.Callback callback) {
                    callback.onCallUrlInfoResponse(response);
                }
            });
        } else {
            notifyCallbacks(new CallbackAction() {
                @Override
                public void accept(XYRTCEngineEx.Callback callback) {
                    callback.onCallUrlInfoResponse(null);
                }
            });
        }
    }

    /**
     * Same parsing as handleCallUrlInfoResponse, but reported through onIncommingCallUrlInfo;
     * errors are logged and delivered as null.
     */
    public final void handleIncomingCallUrlInfoResponse(Message message) {
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            final CallUrlInfoRestData data = JsonUtil.toObject((String) message.obj, CallUrlInfoRestData.class);
            notifyCallbacks(new CallbackAction() {
                @Override
                public void accept(XYRTCEngineEx.Callback callback) {
                    callback.onIncommingCallUrlInfo(data);
                }
            });
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            final RestMessage response = (RestMessage) message.obj;
            RestMessageLogger.logUserMessage(response, RestErrorFormatter.appendErrorCode(response, StringBuilderUtil.newBuilder("getInComingCallUrlInfo errorCode: "), ",message: "), logger);
            notifyCallbacks(new CallbackAction() {
                @Override
                public void accept(XYRTCEngineEx.Callback callback) {
                    callback.onIncommingCallUrlInfo(null);
                }
            });
        }
    }

    /**
     * Always notifies, whatever message.what is. Success sets code 200 on the parsed object. An
     * error copies the server error code and user message onto a fresh ReNameResponse. Any other
     * what value sends that fresh object with its default fields.
     */
    public final void handleChangeNameResponse(final Message message) {
        ReNameResponse response = new ReNameResponse();
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            response = JsonUtil.toObject((String) message.obj, ReNameResponse.class);
            response.setCode(200);
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            final RestMessage restMessage = (RestMessage) message.obj;
            String errorCodeStr = restMessage.getErrorCode();
            // Example: errorCode "7" gives code 7, while a null or empty errorCode keeps -1, so
            // listeners can tell no server code was supplied.
            int code = -1;
            if (!TextUtils.isEmpty(errorCodeStr)) {
                code = Integer.parseInt(errorCodeStr);
            }
            response.setCode(code);
            response.setErrorMessage(restMessage.getUserMessage());
        }

        // Copied into a final local because the anonymous CallbackAction can only capture
        // effectively final variables, and response is reassigned above.
        final ReNameResponse reNameResponse = response;
        notifyCallbacks(new CallbackAction() {
            @Override
            public void accept(XYRTCEngineEx.Callback callback) {
                callback.onChangeNameInMeeting(reNameResponse);
            }
        });
    }

    /**
     * Builds a GET request (OkHttp's default when no method is set) for the system info URL and
     * enqueues it. Being synchronized, concurrent callers build and enqueue one at a time.
     */
    public synchronized void syncGatewayInfo() {
        String url = ApiUrls.getSysInfoUrl();
        // The tag pairs the event value API_SYNC_GATEWAY_INFO with "gateway_type_no". OkHttp keeps
        // the tag on the request, so it can be read back from the request when the response
        // arrives.
        ApiRequestTag tag = buildRequestTagWithType(Event.API_SYNC_GATEWAY_INFO.getValue(),"gateway_type_no");
        Request request = new Request.Builder()
                .url(url)
                .tag(tag)
                .build();
        enqueueRequest(request);
    }

    /**
     * Success forwards the raw body string unparsed. Failure forwards the raw HTTP body taken from
     * the RestMessage, not the RestMessage itself.
     */
    public final void handleRemoveUserFromEnterpriseResponse(Message message) {
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            final String data = (String) message.obj;
            notifyCallbacks(new CallbackAction() {
                @Override
                public void accept(XYRTCEngineEx.Callback callback) {
                    callback.onRemoveUserFromEnterpriseSuccess(data);
                }
            });
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            final RestMessage response = (RestMessage) message.obj;
            RestMessageLogger.logUserMessage(response,
                    RestErrorFormatter.appendErrorCode(response, StringBuilderUtil.newBuilder("removeUserFromEnterprise errorCode: "), ",message: "), logger);
            notifyCallbacks(new CallbackAction() {
                @Override
                public void accept(XYRTCEngineEx.Callback callback) {
                    callback.onRemoveUserFromEnterpriseFail(response.getHttpData());
                }
            });
        }
    }

    /**
     * Both branches deliver a ThirdVideoResponse. On error, the failure's HTTP body is parsed into
     * the same type, so onRenameFavoriteFileFail receives the server's details in a typed form.
     */
    public final void handleRenameFavoriteFileResponse(Message message) {
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            final ThirdVideoResponse data = JsonUtil.toObject((String) message.obj, ThirdVideoResponse.class);
            notifyCallbacks(new CallbackAction() {
                @Override
                public void accept(XYRTCEngineEx.Callback callback) {
                    callback.onRenameFavoriteFileSuccess(data);
                }
            });
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            final RestMessage response = (RestMessage) message.obj;
            final ThirdVideoResponse data = JsonUtil.toObject(response.getHttpData(), ThirdVideoResponse.class);
            RestMessageLogger.logUserMessage(response,
                    RestErrorFormatter.appendErrorCode(response, StringBuilderUtil.newBuilder("getRenameFavoriteVodFileApi errorCode: "), ",message: "), logger);
            notifyCallbacks(new CallbackAction() {
                @Override
                public void accept(XYRTCEngineEx.Callback callback) {
                    callback.onRenameFavoriteFileFail(data);
                }
            });
        }
    }

    /**
     * Success parses the body as GuideVideoBean. Failure is logged, and the RestMessage itself is
     * handed to onFolderExtensionVideoFail.
     */
    public final void handleFolderExtensionVideoResponse(Message message) {
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            final GuideVideoBean guideVideoBean = JsonUtil.toObject((String) message.obj, GuideVideoBean.class);
                notifyCallbacks(new CallbackAction() {
                    @Override
                    public void accept(XYRTCEngineEx.Callback callback) {
                        callback.onFolderExtensionVideoSuccess(guideVideoBean);
                    }
                });
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            final RestMessage response = (RestMessage) message.obj;
            RestMessageLogger.logUserMessage(response,
                    RestErrorFormatter.appendErrorCode(response, StringBuilderUtil.newBuilder("getExtensionVideoApi errorCode: "), ",message: "), logger);
            notifyCallbacks(new CallbackAction() {
                @Override
                public void accept(XYRTCEngineEx.Callback callback) {
                    callback.onFolderExtensionVideoFail(response);
                }
            });
        }
    }

    /**
     * Parses the body into a raw List using the generic Type from TypeDefine.TYPE_SCHEDULE_LIST,
     * because a Class literal cannot carry the element type. Errors arrive as null.
     */
    public final void handleScheduleEventInfoResponse(Message message) {
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            final List scheduleMeetingEventInfoModels = (List)
                    JsonUtil.toObject((String)message.obj, TypeDefine.TYPE_SCHEDULE_LIST.getType());
            notifyCallbacks(new CallbackAction() {
                @Override
                public void accept(XYRTCEngineEx.Callback callback) {
                    callback.onScheduleEventInfo(scheduleMeetingEventInfoModels);
                }
            });
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            final RestMessage response = (RestMessage) message.obj;
            RestMessageLogger.logUserMessage(response,
                    RestErrorFormatter.appendErrorCode(response, StringBuilderUtil.newBuilder("getScheduleEventInfoApi errorCode: "), ",message: "), logger);
            notifyCallbacks(new CallbackAction() {
                @Override
                public void accept(XYRTCEngineEx.Callback callback) {
                    callback.onScheduleEventInfo(null);
                }
            });
        }
    }

    /**
     * Success passes the raw body string on. Failure logs the details and passes null to
     * onGetVodPubFail, so listeners never see the server message.
     */
    public final void handleVodPubUrlResponse(Message message) {
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            final String data = (String) message.obj;
            notifyCallbacks(new CallbackAction() {
                @Override
                public void accept(XYRTCEngineEx.Callback callback) {
                    callback.onGetVodPubSuccess(data);
                }
            });
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            final RestMessage response = (RestMessage) message.obj;
            RestMessageLogger.logUserMessage(response,
                    RestErrorFormatter.appendErrorCode(response, StringBuilderUtil.newBuilder("getVodPubUrlApi errorCode: "), ",message: "), logger);
            notifyCallbacks(new CallbackAction() {
                @Override
                public void accept(XYRTCEngineEx.Callback callback) {
                    callback.onGetVodPubFail(null);
                }
            });
        }
    }

    /**
     * Parses into ScheduleConfResponse; on error, listeners receive null after the code has been
     * logged.
     */
    public final void handleScheduleMeetingResponse(Message message) {
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            final ScheduleConfResponse scheduleConfResponse = JsonUtil.toObject((String) message.obj,ScheduleConfResponse.class);
            notifyCallbacks(new CallbackAction() {
                @Override
                public void accept(XYRTCEngineEx.Callback callback) {
                    callback.onScheduleMeetingResponse(scheduleConfResponse);
                }
            });
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            final RestMessage response = (RestMessage) message.obj;
            RestMessageLogger.logUserMessage(response,
                    RestErrorFormatter.appendErrorCode(response, StringBuilderUtil.newBuilder("scheduledMeetingApi errorCode: "), ",message: "), logger);
            notifyCallbacks(new CallbackAction() {
                @Override
                public void accept(XYRTCEngineEx.Callback callback) {
                    callback.onScheduleMeetingResponse(null);
                }
            });
        }
    }

    /**
     * Success passes the parsed RestResponse, while failure logs and passes the RestMessage to
     * onShareFolderVisibleFail.
     */
    public final void handleShareFolderVisibleResponse(Message message) {
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            final RestResponse result = JsonUtil.toObject((String) message.obj, RestResponse.class);
            notifyCallbacks(new CallbackAction() {
                @Override
                public void accept(XYRTCEngineEx.Callback callback) {
                    callback.onShareFolderVisibleSuccess(result);
                }
            });
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            final RestMessage response = (RestMessage) message.obj;
            RestMessageLogger.logUserMessage(response,
                    RestErrorFormatter.appendErrorCode(response, StringBuilderUtil.newBuilder("getShareFolderIsVisibleApi errorCode: "), ",message: "), logger);
            notifyCallbacks(new CallbackAction() {
                @Override
                public void accept(XYRTCEngineEx.Callback callback) {
                    callback.onShareFolderVisibleFail(response);
                }
            });
        }
    }

    /**
     * Parses into ScheduledMeetingsInfo; a logged error yields null.
     */
    public final void handleScheduleMeetingInfoResponse(Message message) {
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            final ScheduledMeetingsInfo scheduledMeetingsInfo = JsonUtil.toObject((String) message.obj, ScheduledMeetingsInfo.class);
            notifyCallbacks(new CallbackAction() {
                @Override
                public void accept(XYRTCEngineEx.Callback callback) {
                    callback.onScheduleMeetingInfo(scheduledMeetingsInfo);
                }
            });
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            final RestMessage errorResponse = (RestMessage) message.obj;
            RestMessageLogger.logUserMessage(errorResponse,
                    RestErrorFormatter.appendErrorCode(errorResponse, StringBuilderUtil.newBuilder("getScheduledMeetingInfo errorCode: "), ",message: "), logger);
            notifyCallbacks(new CallbackAction() {
                @Override
                public void accept(XYRTCEngineEx.Callback callback) {
                    callback.onScheduleMeetingInfo(null);
                }
            });
        }
    }

    /**
     * Removing a listener that was never added leaves the map unchanged.
     */
    public void removeCallback(XYRTCEngineEx.Callback callback) {
        this.callbacks.remove(callback);
    }

    /**
     * Pulls the public key out of the JSON body before notifying; an error notifies with null.
     */
    public final void handleRsaPubKeyResponse(Message message) {
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            String data = (String) message.obj;
            final String pubKey = extractPublicKey(data);
            notifyCallbacks(new CallbackAction() {
                @Override
                public void accept(XYRTCEngineEx.Callback callback) {
                    callback.onRSAPubKey(pubKey);
                }
            });
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            final RestMessage response = (RestMessage) message.obj;
            RestMessageLogger.logUserMessage(response,
                    RestErrorFormatter.appendErrorCode(response, StringBuilderUtil.newBuilder("getRSAPubKey errorCode: "), ",message: "), logger);
            notifyCallbacks(new CallbackAction() {
                @Override
                public void accept(XYRTCEngineEx.Callback callback) {
                    callback.onRSAPubKey(null);
                }
            });
        }
    }

    /**
     * Returns the "pubKey" string from the JSON text. org.json's optString gives an empty string
     * when the key is absent, while malformed JSON is caught, printed, and returns null.
     */
    private String extractPublicKey(String publicKeyJson) {
        String publicKey = null;
        try {
            JSONObject jsonObject = new JSONObject(publicKeyJson);
            publicKey = jsonObject.optString("pubKey");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return publicKey;
    }

    /**
     * Success parses into NetDepartmentMember. Failure logs and passes the RestMessage to
     * onSearchContactFail.
     */
    public final void handleSearchContactResponse(Message message) {
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            final NetDepartmentMember contacts = JsonUtil.toObject((String) message.obj,NetDepartmentMember.class);
            notifyCallbacks(new CallbackAction() {
                @Override
                public void accept(XYRTCEngineEx.Callback callback) {
                    callback.onSearchContactSuccess(contacts);
                }
            });
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            final RestMessage errorResponse = (RestMessage) message.obj;
            RestMessageLogger.logUserMessage(errorResponse,
                    RestErrorFormatter.appendErrorCode(errorResponse, StringBuilderUtil.newBuilder("searchContacts errorCode: "), ",message: "), logger);
            notifyCallbacks(new CallbackAction() {
                @Override
                public void accept(XYRTCEngineEx.Callback callback) {
                    callback.onSearchContactFail(errorResponse);
                }
            });
        }
    }

    /**
     * Always notifies with one EndMeetingResponse whose apiSuccess flag tells the success and
     * error branches apart.
     */
    public final void handleEndMeetingResponse(Message message) {
        EndMeetingResponse response = new EndMeetingResponse();
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            response = JsonUtil.toObject((String) message.obj, EndMeetingResponse.class);
            response.setApiSuccess(true);
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            RestMessage restMessage = (RestMessage) message.obj;
            // With no error code on the RestMessage, the details come from the HTTP body instead.
            // For a body like {"code":42,"errorMessage":"busy"}, the response gets errorCode 42
            // and developer message "busy". optInt yields 0 when code is missing, and a body that
            // is not JSON keeps the defaults after the stack trace is printed.
            if (TextUtils.isEmpty(restMessage.getErrorCode())) {
                if (!TextUtils.isEmpty(restMessage.getHttpData())) {
                    try {
                        final JSONObject jsonObject = new JSONObject(restMessage.getHttpData());
                        response.setErrorCode(jsonObject.optInt("code"));
                        response.setDeveloperMessage(jsonObject.optString("errorMessage"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // This branch runs only when errorCode is non-empty, so the -1 default below is
                // never kept here. Example: "42" gives errorCode 42, plus the developer message
                // and more-info text.
                String errorCodeStr = restMessage.getErrorCode();
                int code = -1;
                if (!TextUtils.isEmpty(errorCodeStr)) {
                    code = Integer.parseInt(errorCodeStr);
                }
                response.setErrorCode(code);
                response.setDeveloperMessage(restMessage.getDeveloperMessage());
                response.setMoreInfo(restMessage.getMoreInfo());
            }
            // Set after both error paths, so every error result is marked failed, whichever source
            // filled in its details.
            response.setApiSuccess(false);
        }

        final EndMeetingResponse finalResponse = response;
        notifyCallbacks(new CallbackAction() {
            @Override
            public void accept(XYRTCEngineEx.Callback callback) {
                callback.onEndMeetingResult(finalResponse);
            }
        });

    }

    /**
     * First step of recording. An unauthorized result is reported as FUN_RECORD_NO_PERMISSION; an
     * authorized one continues by requesting recording storage for the returned recording URL. No
     * listener is called; failures go to reportError under ON_API_RECORD_FAIL.
     */
    public final void handleRecordUrlInfoResponse(Message message) {
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            RecordUrlInfoResponse response = JsonUtil.toObject((String) message.obj, RecordUrlInfoResponse.class);
            if (!response.isAuthorize()) {
                XYSDKManager.getInstance().postErrorEvent(Event.ON_API_RECORD_FAIL.getValue(),
                        NemoSDKErrorCode.FUN_RECORD_NO_PERMISSION.getCode(),NemoSDKErrorCode.FUN_RECORD_NO_PERMISSION.getMsg());
            }else{
                // Issues the storage request through getInstance rather than this.
                ApiManager.getInstance().requestRecordingStorage(response.getRecordingUrl());
            }
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            RestMessage response = (RestMessage) message.obj;
            // Error codes map to SDK codes: "3903" to FUN_RECORD_NO_ENTERPRISE, and "1001" to
            // SDK_INVALID_PARAM. Anything else, including a null code, maps to FUN_RECORD_FAIL
            // with the server's user message as the text.
            if("3903".equals(response.getErrorCode())){
                XYSDKManager.getInstance().postErrorEvent(Event.ON_API_RECORD_FAIL.getValue(),
                        NemoSDKErrorCode.FUN_RECORD_NO_ENTERPRISE.getCode(),NemoSDKErrorCode.FUN_RECORD_NO_ENTERPRISE.getMsg());
            }else if("1001".equals(response.getErrorCode())){
                XYSDKManager.getInstance().postErrorEvent(Event.ON_API_RECORD_FAIL.getValue(),
                        NemoSDKErrorCode.SDK_INVALID_PARAM.getCode(),NemoSDKErrorCode.SDK_INVALID_PARAM.getMsg());
            }else{
                String errMsg = response.getUserMessage();
                XYSDKManager.getInstance().postErrorEvent(Event.ON_API_RECORD_FAIL.getValue(),
                        NemoSDKErrorCode.FUN_RECORD_FAIL.getCode(),errMsg);
            }
        }
    }

    /**
     * Success passes the raw body to onEndSpeech. Failure is only logged, with no listener call.
     */
    public final void handleEndSpeechResponse(Message message) {
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            final String data = (String) message.obj;
            notifyCallbacks(new CallbackAction() {
                @Override
                public void accept(XYRTCEngineEx.Callback callback) {
                    callback.onEndSpeech(data);
                }
            });
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            final RestMessage response = (RestMessage) message.obj;
            RestMessageLogger.logUserMessage(response,
                    RestErrorFormatter.appendErrorCode(response, StringBuilderUtil.newBuilder("endSpeechApi errorCode: "), ",message: "), logger);
        }
    }

    /**
     * Unavailable storage reports FUN_RECORD_NO_STORAGE and returns before anything starts.
     * Otherwise, recording is started on MeetingManager first and only then is
     * ON_API_RECORD_SUCCESS posted to "rtc_engine_module", so the engine hears of success after
     * the start has been requested.
     */
    public final void handleCheckRecordingStorageResponse(Message message) {
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            CheckRecordingStorageModel rs = JsonUtil.toObject((String) message.obj, CheckRecordingStorageModel.class);
            if(!rs.isAvailable()){
                XYSDKManager.getInstance().postErrorEvent(Event.ON_API_RECORD_FAIL.getValue(),
                        NemoSDKErrorCode.FUN_RECORD_NO_STORAGE.getCode(),NemoSDKErrorCode.FUN_RECORD_NO_STORAGE.getMsg());
                return;
            }
            MeetingManager.getInstance().startRecording((String) null);

            //通知 rtc_engine_module 开始录制
            Message msg = Message.obtain();
            msg.what =  Event.ON_API_RECORD_SUCCESS.getValue();
            // Sent through the bus by module name rather than as a direct call, and only after
            // startRecording has run.
            EventBus.getInstance().post("rtc_engine_module", msg);
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            // Storage check errors are reported as FUN_RECORD_FAIL, carrying the server's user
            // message.
            RestMessage response = (RestMessage) message.obj;
            String errMsg = response.getUserMessage();
            XYSDKManager.getInstance().postErrorEvent(Event.ON_API_RECORD_FAIL.getValue(),
                    NemoSDKErrorCode.FUN_RECORD_FAIL.getCode(),errMsg);
        }
    }

    /**
     * Stores the given value into lastRequestId, replacing the initial -1.
     */
    public void setServerInitTimestamp(long serverInitTimestamp) {
        this.lastRequestId = serverInitTimestamp;
    }

    /**
     * Only the error branch gets special handling. Error code "500" asks ApiGatewayManager to
     * refresh the token again and returns early, so that message is not relayed. Any other error
     * resets the retry count and reports a refresh failure: "10002014" as
     * FUN_REFRESH_TOKEN_EXPIRED, and all other codes as FUN_REFRESH_TOKEN_FAIL.
     */
    public final void handleRefreshTokenResponse(Message message) {
        if (message.what == Event.ON_API_ERROR.getValue()) {
            //响应失败
            RestMessage restMessage = (RestMessage)message.obj;
            String errorCode = restMessage.getErrorCode();
            if("500".equals(errorCode)){
                // Retries instead of reporting, and resetRetryCount is skipped on this path.
                ApiGatewayManager.getInstance().refreshToken();
                return;
            }
            // Reached for every error except "500", so the retry counter starts fresh once a final
            // failure is reported.
            ApiGatewayManager.getInstance().resetRetryCount();
            if("10002014".equals(errorCode)){
                XYSDKManager.getInstance().postErrorEvent(Event.ON_API_REFRESH_TOKEN_FAIL.getValue(),
                        NemoSDKErrorCode.FUN_REFRESH_TOKEN_EXPIRED.getCode(),NemoSDKErrorCode.FUN_REFRESH_TOKEN_EXPIRED.getMsg());
            }else{
                XYSDKManager.getInstance().postErrorEvent(Event.ON_API_REFRESH_TOKEN_FAIL.getValue(),
                        NemoSDKErrorCode.FUN_REFRESH_TOKEN_FAIL.getCode(),NemoSDKErrorCode.FUN_REFRESH_TOKEN_FAIL.getMsg());
            }
        }

        // Every message not returned early, success included, is copied and posted to
        // "user_module". Message.obtain(message) creates a new Message with the same what, args
        // and obj, so the posted one is separate from the one being handled.
        Message msg = Message.obtain(message);
        EventBus.getInstance().post("user_module", msg);
    }

    /**
     * Success reports true. An error is logged with its user message: error code "204" is treated
     * like success and also reports true, while any other error code ends after the log with no
     * listener call.
     */
    public final void handleFinishConflictMeetingResponse(Message message) {
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            notifyCallbacks(new CallbackAction() {
                @Override
                public void accept(XYRTCEngineEx.Callback callback) {
                    callback.onFinishConflictMeeting(true);
                }
            });
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            RestMessage restMessage = (RestMessage) message.obj;
            logger.info(RestErrorFormatter.appendErrorCode(restMessage, StringBuilderUtil.newBuilder("finishConflictMeetingApi errorCode: "), ",message: ")
                    .append(restMessage.getUserMessage()).toString());
            String errorCode = restMessage.getErrorCode();
            // String.valueOf(204) yields "204", and Objects.equals handles a null errorCode
            // without throwing.
            if (Objects.equals(errorCode, String.valueOf(204))) {
                notifyCallbacks(new CallbackAction() {
                    @Override
                    public void accept(XYRTCEngineEx.Callback callback) {
                        callback.onFinishConflictMeeting(true);
                    }
                });
                return;
            }
        }
    }

    /*
     * Sends REST requests to the conferencing server and turns each response into callbacks or bus
     * messages. Request methods build an OkHttp request, tag it with an Event value and enqueue it.
     * Each handle method takes an Android Message whose what is ON_API_SUCCESS, with obj holding the
     * response body as a String, or ON_API_ERROR, with obj holding a RestMessage; any other what value
     * is ignored. Success bodies are parsed with JsonUtil, and errors are logged with the same
     * "errorCode: ... ,message: ..." layout. Results go to the registered XYRTCEngineEx callbacks
     * through notifyCallbacks, or to "rtc_engine_module" on the EventBus. The attributes map must be
     * filled before joinCallWithStoredParams or handleLoginPubkeyResponse runs, because both read
     * their inputs from it.
     */
    /**
     * Implements okhttp3.Callback as well as the bus handler interface, so one object can be given as
     * the completion callback for enqueued calls and also receive the routed result messages.
     */


  public void requestHandsDown() {
    // With no current session there is nothing to build the URL from, so the call does nothing and
    // no request is sent.
    MeetingInfo2 session = SessionManager.getInstance().getCurrentSession();
    if (null != session) {
      // The URL is built from three values of the current session: its meeting id, conference
      // number and mpvc.
      String url = ApiUrls.getHandDownUrl(session.getMeetingId(),
          session.getConfNum(), session.getMpvcValue());
      ApiRequestTag apiRequestTag =
          buildRequestTag(Event.API_HANDS_DOWN.getValue());

      Request request = new Request.Builder()
          .url(url)
          .post(Util.EMPTY_REQUEST)
          .tag(apiRequestTag)
          .build();
      enqueueRequest(request);
    }
  }

  public final void handleSearchDeviceResponse(Message msg) {
    // A success body is mapped straight onto SearchDeviceInfo. A failure passes the whole
    // RestMessage on to onSearchDeviceFail, so callers can read its error code.
    if (msg.what == Event.ON_API_SUCCESS.getValue()) {
      SearchDeviceInfo contactList =
          JsonUtil.toObject((String) msg.obj, SearchDeviceInfo.class);
      notifyCallbacks((callback) -> callback.onSearchDeviceSuccess(contactList));
    } else if (msg.what == Event.ON_API_ERROR.getValue()) {
      RestMessage errorMsg = (RestMessage) msg.obj;
      RestMessageLogger.logUserMessage(errorMsg,
          RestErrorFormatter.appendErrorCode(errorMsg,
              StringBuilderUtil.newBuilder("searchDevice errorCode: "),
              ",message: "),
          logger);
      notifyCallbacks((callback) -> callback.onSearchDeviceFail(errorMsg));
    }
  }

  public final void handleChatDomainResponse(Message msg) {
    if (msg.what == Event.ON_API_SUCCESS.getValue()) {
      String domain;
      try {
        // Reads data.host from the body. optString gives "" when "host" is absent, and a missing
        // "data" object or bad JSON also ends as "" through the catch.
        domain = new JSONObject((String) msg.obj).getJSONObject("data").optString("host");
      } catch (JSONException e) {
        e.printStackTrace();
        domain = "";
      }
      MessageLogger.logMessage("handleGetChatDomain host: ", domain, logger);
      // The value is copied into an effectively final local so that the lambda can capture it.
      final String host = domain;
      notifyCallbacks((callback) -> callback.onChatDomainResult(host));
    } else if (msg.what == Event.ON_API_ERROR.getValue()) {
      RestMessage errorMsg = (RestMessage) msg.obj;
      RestMessageLogger.logUserMessage(errorMsg,
          RestErrorFormatter.appendErrorCode(errorMsg,
              StringBuilderUtil.newBuilder("handleGetChatDomain errorCode: "),
              ",message: "),
          logger);
      // On failure the callback gets null, which callers can tell apart from the "" given for a
      // success body without a host.
      notifyCallbacks((callback) -> callback.onChatDomainResult(null));
    }
  }

  public final void handleSetMeetingLanguageResponse(Message msg) {
    if (msg.what == Event.ON_API_SUCCESS.getValue()) {
      // On success obj is passed on unparsed as the language string.
      String language = (String) msg.obj;
      notifyCallbacks((callback) -> callback.onSetMeetingLanguage(language));
    } else if (msg.what == Event.ON_API_ERROR.getValue()) {
      // A failure is only logged; no callback fires, so callers get no result for a failed
      // request.
      RestMessage errorMsg = (RestMessage) msg.obj;
      RestMessageLogger.logUserMessage(errorMsg,
          RestErrorFormatter.appendErrorCode(errorMsg,
              StringBuilderUtil.newBuilder("setMeetingLanguageApi errorCode: "),
              ",message: "),
          logger);
    }
  }

  public void requestLogout() {
    // The params map stays empty, so the PUT body is the JSON form of an empty map and the user is
    // identified only by the ext id in the URL.
    Map<String, Object> params = new HashMap<>();
    String userId = XYSDKManager.getInstance().getRuntimeConfig().getExtId();
    String url = ApiUrls.getLogoutUrl(userId);
    RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, JsonUtil.toJson(params));
    ApiRequestTag apiRequestTag =
        buildRequestTag(Event.API_LOGOUT.getValue());

    Request request = new Request.Builder()
        .url(url)
        .put(body)
        .tag(apiRequestTag)
        .build();

    enqueueRequest(request);
  }

  public final void handleShareConferenceResponse(Message msg) {
    if (msg.what == Event.ON_API_SUCCESS.getValue()) {
      ShareConfResponse response =
          JsonUtil.toObject((String) msg.obj, ShareConfResponse.class);
      notifyCallbacks((callback) -> callback.onShareConference(response));
    } else if (msg.what == Event.ON_API_ERROR.getValue()) {
      RestMessage errorMsg = (RestMessage) msg.obj;
      RestMessageLogger.logUserMessage(errorMsg,
          RestErrorFormatter.appendErrorCode(errorMsg,
              StringBuilderUtil.newBuilder("shareConferenceApi errorCode: "),
              ",message: "),
          logger);
      // On failure onShareConference gets null, so one callback covers both outcomes and null
      // means failure.
      notifyCallbacks((callback) -> callback.onShareConference(null));
    }
  }

  public final void joinCallWithStoredParams() {
    // The join-success event is posted to "rtc_engine_module" before joinCall starts, so that
    // module is told first.
    Message message = Message.obtain();
    message.what = Event.ON_API_JOIN_MEETING_SUCCESS.getValue();
    EventBus.getInstance().post("rtc_engine_module", message);
    // Every attribute read here must be present with the right type. Unboxing a missing
    // "call_mode", "call_mic_mute", "call_video_mute", "call_monitor", "newCallType" or
    // "meeting_support_subtitle_language" throws a NullPointerException. The fixed true, "", ""
    // and null arguments are passed the same way on every call.
    MeetingManager.getInstance().joinCall((String) attributes.get("call_uri"),
        (String) attributes.get("password"),
        (String) attributes.get("caller_number"),
        ((Integer) attributes.get("call_mode")).intValue(),
        ((Boolean) attributes.get("call_mic_mute")).booleanValue(),
        ((Boolean) attributes.get("call_video_mute")).booleanValue(),
        true,
        "",
        "",
        null,
        ((Boolean) attributes.get("call_monitor")).booleanValue(),
        ((Integer) attributes.get("newCallType")).intValue(),
        null,
        (String) attributes.get("meeting_name"),
        (String) attributes.get("meeting_local_display_name"),
        ((Boolean) attributes.get("meeting_support_subtitle_language")).booleanValue()
    );
  }

  public final void handleShareFolderToShareResponse(Message msg) {
    if (msg.what == Event.ON_API_SUCCESS.getValue()) {
      // Both outcomes carry no payload and pass null. Only which callback fires tells success from
      // failure.
      notifyCallbacks((callback) -> callback.onShareToShareSuccess(null));
    } else if (msg.what == Event.ON_API_ERROR.getValue()) {
      RestMessage errorMsg = (RestMessage) msg.obj;
      RestMessageLogger.logUserMessage(errorMsg,
          RestErrorFormatter.appendErrorCode(errorMsg,
              StringBuilderUtil.newBuilder("getShareFolderToShareApi errorCode: "),
              ",message: "),
          logger);
      notifyCallbacks((callback) -> callback.onShareToShareFail(null));
    }
  }

  public final void handleDepartmentStructV2Response(Message msg) {
    if (msg.what == Event.ON_API_SUCCESS.getValue()) {
      NetDepartmentStruct netDepartmentStruct =
          JsonUtil.toObject((String) msg.obj, NetDepartmentStruct.class);
      notifyCallbacks((callback) ->
          callback.onGetDepartmentStructSuccessV2(netDepartmentStruct));
    } else if (msg.what == Event.ON_API_ERROR.getValue()) {
      RestMessage errorMsg = (RestMessage) msg.obj;
      RestMessageLogger.logUserMessage(errorMsg,
          RestErrorFormatter.appendErrorCode(errorMsg,
              StringBuilderUtil.newBuilder("getDepartmentStructV2 errorCode: "),
              ",message: "),
          logger);
      notifyCallbacks((callback) -> callback.onGetDepartmentStructFailV2(errorMsg));
    }
  }

  public final void handleShareFolderVideoResponse(Message msg) {
    if (msg.what == Event.ON_API_SUCCESS.getValue()) {
      ShareFolderPlayer shareFolderPlayer =
          JsonUtil.toObject((String) msg.obj, ShareFolderPlayer.class);
      notifyCallbacks((callback) -> callback.onShareFolderVideoSuccess(shareFolderPlayer));
    } else if (msg.what == Event.ON_API_ERROR.getValue()) {
      RestMessage errorMsg = (RestMessage) msg.obj;
      RestMessageLogger.logUserMessage(errorMsg,
          RestErrorFormatter.appendErrorCode(errorMsg,
              StringBuilderUtil.newBuilder("getShareFolderVideoApi errorCode: "),
              ",message: "),
          logger);
      notifyCallbacks((callback) -> callback.onShareFolderVideoFail(errorMsg));
    }
  }

  @SuppressWarnings("unchecked")
  public final void handleEnterpriseTypeResponse(Message msg) {
    if (msg.what == Event.ON_API_SUCCESS.getValue()) {
      // A TypeToken is needed because a Map<String, Integer> target cannot be expressed as a
      // Class, since generic types are erased.
      Map<String, Integer> response =
          (Map<String, Integer>) JsonUtil.toObject((String) msg.obj,
              new TypeToken<Map<String, Integer>>() {
              }.getType());
      // Defaults to 1 when the server gives no enterprise type
      int enterpriseType = 1;
      // For example, {"enterpriseType":3} gives 3, while a null parse result, a missing key or
      // {"enterpriseType":null} keeps the default of 1.
      if (null != response && response.containsKey("enterpriseType")) {
        Integer temp = response.get("enterpriseType");
        if (null != temp) {
          enterpriseType = temp;
        }
      }
      // The value is copied into a final local so that the lambda can capture it.
      final int type = enterpriseType;
      notifyCallbacks((callback) -> callback.onGetEnterpriseTypeSuccess(type));
    } else if (msg.what == Event.ON_API_ERROR.getValue()) {
      RestMessage errorMsg = (RestMessage) msg.obj;
      RestMessageLogger.logUserMessage(errorMsg,
          RestErrorFormatter.appendErrorCode(errorMsg,
              StringBuilderUtil.newBuilder("getEnterpriseType errorCode: "),
              ",message: "),
          logger);
      notifyCallbacks((callback) -> callback.onGetEnterpriseTypeFail(null));
    }
  }

  public final void handleSignResponse(Message msg) {
    if (msg.what == Event.ON_API_SUCCESS.getValue()) {
      SignResultResponse signResultResponse =
          JsonUtil.toObject((String) msg.obj, SignResultResponse.class);
      notifyCallbacks((callback) -> callback.onSignResultResponse(signResultResponse));
    } else if (msg.what == Event.ON_API_ERROR.getValue()) {
      RestMessage errorMsg = (RestMessage) msg.obj;
      RestMessageLogger.logUserMessage(errorMsg,
          RestErrorFormatter.appendErrorCode(errorMsg,
              StringBuilderUtil.newBuilder("requestSignApi errorCode: "),
              ",message: "),
          logger);
      // On failure onSignResultResponse gets null, so callers check for null to detect an error.
      notifyCallbacks((callback) -> callback.onSignResultResponse(null));
    }
  }

  public final void handleEntranceInfoResponse(Message msg) {
    if (msg.what == Event.ON_API_SUCCESS.getValue()) {
      EntrancesBean entrancesBean = JsonUtil.toObject((String) msg.obj, EntrancesBean.class);
      notifyCallbacks((callback) -> callback.onGetEntranceInfoSuccess(entrancesBean));
    } else if (msg.what == Event.ON_API_ERROR.getValue()) {
      RestMessage errorMsg = (RestMessage) msg.obj;
      RestMessageLogger.logUserMessage(errorMsg,
          RestErrorFormatter.appendErrorCode(errorMsg,
              StringBuilderUtil.newBuilder("getEntranceInfoApi errorCode: "),
              ",message: "),
          logger);
      notifyCallbacks((callback) -> callback.onGetEntranceInfoFail(errorMsg));
    }
  }

  public final void handleSignInResult(Message msg) {
    // Stays null unless the request succeeded, so a failed request is sent on as a null obj.
    SignResultResponse signResultResponse = null;
    if (msg.what == Event.ON_API_SUCCESS.getValue()) {
      signResultResponse =
          JsonUtil.toObject((String) msg.obj, SignResultResponse.class);
    }

    // Instead of calling the callbacks directly, the result is posted to "rtc_engine_module" as
    // ON_SIGN_IN_RESULT, and that module decides what to do with it.
    Message message = Message.obtain();
    message.what = Event.ON_SIGN_IN_RESULT.getValue();
    message.obj = signResultResponse;
    EventBus.getInstance().post("rtc_engine_module", message);
  }

  public final void handleFavouriteContactListResponse(Message msg) {
    if (msg.what == Event.ON_API_SUCCESS.getValue()) {
      CmrContactComposeInfo info =
          JsonUtil.toObject((String) msg.obj, CmrContactComposeInfo.class);
      notifyCallbacks((callback) -> callback.onGetFavouriteContactListSuccess(info));
    } else if (msg.what == Event.ON_API_ERROR.getValue()) {
      RestMessage errorMsg = (RestMessage) msg.obj;
      RestMessageLogger.logUserMessage(errorMsg,
          RestErrorFormatter.appendErrorCode(errorMsg,
              StringBuilderUtil.newBuilder("getFavouriteContactList errorCode: "),
              ",message: "),
          logger);
      notifyCallbacks((callback) -> callback.onGetFavouriteContactListFail(errorMsg));
    }
  }

  public final void handleStartAiMeetingResponse(Message msg) {
    // A failure is reported through the same AiMeetingResponse type as a success, so
    // onAiMeetingResult is the only callback for both outcomes.
    AiMeetingResponse aiMeetingResponse = new AiMeetingResponse();
    if (msg.what == Event.ON_API_SUCCESS.getValue()) {
      AiMeetingResponse successResponse =
          JsonUtil.toObject((String) msg.obj, AiMeetingResponse.class);
      notifyCallbacks((callback) -> callback.onAiMeetingResult(successResponse));
    } else if (msg.what == Event.ON_API_ERROR.getValue()) {
      RestMessage errorMsg = (RestMessage) msg.obj;
      // Copies each error field of the RestMessage into the response, so callers can read the
      // error code, messages, HTTP code and HTTP data from the object they receive.
      aiMeetingResponse.setDeveloperMessage(errorMsg.getDeveloperMessage());
      aiMeetingResponse.setErrorCode(errorMsg.getErrorCode());
      aiMeetingResponse.setUserMessage(errorMsg.getUserMessage());
      aiMeetingResponse.setMoreInfo(errorMsg.getMoreInfo());
      aiMeetingResponse.setUserMessage(errorMsg.getUserMessage());
      aiMeetingResponse.setHttpCode(errorMsg.getHttpCode());
      aiMeetingResponse.setHttpData(errorMsg.getHttpData());
      aiMeetingResponse.setVersion(errorMsg.getVersion());

      // This path logs through logger.info with the copied fields rather than through
      // RestMessageLogger.
      logger.info(StringBuilderUtil.newBuilder("handleStartAiMeeting errorCode: ")
          .append(aiMeetingResponse.getErrorCode())
          .append(",message: ")
          .append(aiMeetingResponse.getUserMessage())
          .toString());
      notifyCallbacks((callback) -> callback.onAiMeetingResult(aiMeetingResponse));
    }
  }

  public final void handleFavouriteContactStateResponse(Message msg) {
    if (msg.what == Event.ON_API_SUCCESS.getValue()) {
      // On success obj is passed on unparsed as the state string.
      String type = (String) msg.obj;
      notifyCallbacks((callback) -> callback.onGetFavouriteContactStateSuccess(type));
    } else if (msg.what == Event.ON_API_ERROR.getValue()) {
      RestMessage errorMsg = (RestMessage) msg.obj;
      RestMessageLogger.logUserMessage(errorMsg,
          RestErrorFormatter.appendErrorCode(errorMsg,
              StringBuilderUtil.newBuilder("getFavouriteContactState errorCode: "),
              ",message: "),
          logger);
      notifyCallbacks((callback) -> callback.onGetFavouriteContactStateFail(errorMsg));
    }
  }

  public final void handleGateWayInfoResponse(Message msg) {
    if (msg.what == Event.ON_API_SUCCESS.getValue()) {
      String response = (String) msg.obj;
      GateWayInfo gateWayInfo = JsonUtil.toObject(response, GateWayInfo.class);
      GateWayInfo.Data data = gateWayInfo.data;
      if (data != null) {
        logger.info(
            StringBuilderUtil.newBuilder("syncGateWayInfo: ").append(data.toString()).toString());
        // The server time and the local time are recorded together in the same handler call, so
        // the two values refer to the same moment.
        setServerInitTimestamp(data.serverTimestamp);
        setLocalInitTimestamp(System.currentTimeMillis());
        List<String> signatureVersionList = data.signatureVersion;
        // When the list is null or empty, the method returns after the timestamps are stored and
        // the gateway version is left unchanged.
        if (signatureVersionList == null || signatureVersionList.isEmpty()) {
          return;
        }
        // 优先使用3.0
        if (signatureVersionList.contains("3.0")) {
          setGatewayVersion("3.0");
        } else if (signatureVersionList.contains("2.0")) {
          setGatewayVersion("2.0");
        }
      }
    } else if (msg.what == Event.ON_API_ERROR.getValue()) {
      // A failure is only logged. No callback fires, and the timestamps and gateway version keep
      // their earlier values.
      RestMessage errorMsg = (RestMessage) msg.obj;
      RestMessageLogger.logUserMessage(errorMsg,
          StringBuilderUtil.newBuilder("syncGateWayInfo fail: "),
          logger);
    }
  }

  public final void handleGroupMembersResponse(Message msg) {
    if (msg.what == Event.ON_API_SUCCESS.getValue()) {
      NetGroupMembers netGroupMembers =
          JsonUtil.toObject((String) msg.obj, NetGroupMembers.class);
      notifyCallbacks((callback) -> callback.onGetGroupMembersSuccess(netGroupMembers));
    } else if (msg.what == Event.ON_API_ERROR.getValue()) {
      RestMessage errorMsg = (RestMessage) msg.obj;
      RestMessageLogger.logUserMessage(errorMsg,
          RestErrorFormatter.appendErrorCode(errorMsg,
              StringBuilderUtil.newBuilder("getDepartmentMembers errorCode: "),
              ",message: "),
          logger);
      notifyCallbacks((callback) -> callback.onGetGroupMembersFail(errorMsg));
    }
  }

  public final void handleThirdPartPlayResponse(Message msg) {
    if (msg.what == Event.ON_API_SUCCESS.getValue()) {
      ThirdVideoResponse thirdVideoResponse =
          JsonUtil.toObject((String) msg.obj, ThirdVideoResponse.class);
      notifyCallbacks(callback -> callback.onShareThirdPlayerSuccess(thirdVideoResponse));
    } else if (msg.what == Event.ON_API_ERROR.getValue()) {
      RestMessage errorMsg = (RestMessage) msg.obj;
      RestMessageLogger.logUserMessage(errorMsg,
          RestErrorFormatter.appendErrorCode(errorMsg,
              StringBuilderUtil.newBuilder("getThirdPartyPlayApi errorCode: "),
              ",message: "),
          logger);
      notifyCallbacks(callback -> callback.onShareThirdPlayerFail(errorMsg));
    }
  }

  public final void handleLoginPubkeyResponse(Message msg) {
    if (msg.what == Event.ON_API_SUCCESS.getValue()) {
      final String response = (String) msg.obj;
      // The account, password and country code are read from attributes, which must be filled
      // before the public key request is sent. The fetched pubkey is then passed to login together
      // with them, which is the next step of the login.
      LoginPubkey loginPubkey = JsonUtil.toObject(response, LoginPubkey.class);
      String account = (String) attributes.get("xy_login_account");
      String password = (String) attributes.get("xy_login_pwd");
      String countryCode = (String) attributes.get("xy_login_country_code");
      login(account, password, countryCode, loginPubkey.pubkey);
    } else if (msg.what == Event.ON_API_ERROR.getValue()) {
      XYSDKManager sdkManager = XYSDKManager.getInstance();
      // A failed key fetch is reported as a login failure with the FUN_LOGIN_PUBKEY_ERROR code and
      // message, so callers see it on the same path as other login errors.
      sdkManager.postErrorEvent(Event.ON_API_LOGIN_FAIL.getValue(),
          NemoSDKErrorCode.FUN_LOGIN_PUBKEY_ERROR.getCode(),
          NemoSDKErrorCode.FUN_LOGIN_PUBKEY_ERROR.getMsg());
    }
  }

  public final void handleTopCallRecordResponse(Message msg) {
    if (msg.what == Event.ON_API_SUCCESS.getValue()) {
      String response = (String) msg.obj;
      // Success is reported only as true, and the response body is not passed on.
      notifyCallbacks((callback) -> callback.onTopCallRecord(true));
    } else if (msg.what == Event.ON_API_ERROR.getValue()) {
      RestMessage errorMsg = (RestMessage) msg.obj;
      RestMessageLogger.logUserMessage(errorMsg,
          RestErrorFormatter.appendErrorCode(errorMsg,
              StringBuilderUtil.newBuilder("topCallRecordApi errorCode: "),
              ",message: "),
          logger);
      // On failure the callback gets false, the same callback used for success.
      notifyCallbacks((callback) -> callback.onTopCallRecord(false));
    }
  }

  public final void handleOperateVideoResponse(Message msg) {
    if (msg.what == Event.ON_API_SUCCESS.getValue()) {
      GuideVideoBean guideVideoBean =
          JsonUtil.toObject((String) msg.obj, GuideVideoBean.class);
      notifyCallbacks((callback) -> callback.onGetOperateVideoSuccess(guideVideoBean));
    } else if (msg.what == Event.ON_API_ERROR.getValue()) {
      RestMessage errorMsg = (RestMessage) msg.obj;
      RestMessageLogger.logUserMessage(errorMsg,
          RestErrorFormatter.appendErrorCode(errorMsg,
              StringBuilderUtil.newBuilder("getOperationGuideVideoApi errorCode: "),
              ",message: "),
          logger);
      notifyCallbacks((callback) -> callback.onGetOperateVideoFail(errorMsg));
    }
  }

  public final void handleUpdateShareCenterVideoResponse(Message msg) {
    if (msg.what == Event.ON_API_SUCCESS.getValue()) {
      ThirdVideoResponse thirdVideoResponse =
          JsonUtil.toObject((String) msg.obj, ThirdVideoResponse.class);
      notifyCallbacks((callback) -> callback.onUpdateShareCenterVideoSuccess(thirdVideoResponse));
    } else if (msg.what == Event.ON_API_ERROR.getValue()) {
      RestMessage errorMsg = (RestMessage) msg.obj;

      // On failure the HTTP data of the error is also parsed as a ThirdVideoResponse, so the fail
      // callback receives whatever body the server returned with the error.
      ThirdVideoResponse thirdVideoResponse =
          JsonUtil.toObject(errorMsg.getHttpData(), ThirdVideoResponse.class);
      RestMessageLogger.logUserMessage(errorMsg,
          RestErrorFormatter.appendErrorCode(errorMsg,
              StringBuilderUtil.newBuilder("getUpdateShareCenterVideoNameApi errorCode: "),
              ",message: "),
          logger);
      notifyCallbacks((callback) -> callback.onUpdateShareCenterVideoFail(thirdVideoResponse));
    }
  }

  public final void handlePersonalFolderResponse(Message msg) {
    if (msg.what == Event.ON_API_SUCCESS.getValue()) {
      // On success obj is passed on unparsed.
      String meetingId = (String) msg.obj;
      notifyCallbacks((callback) -> callback.onGetPersonalFolderSuccess(meetingId));
    } else if (msg.what == Event.ON_API_ERROR.getValue()) {
      RestMessage errorMsg = (RestMessage) msg.obj;
      RestMessageLogger.logUserMessage(errorMsg,
          RestErrorFormatter.appendErrorCode(errorMsg,
              StringBuilderUtil.newBuilder("getPersonalFolderListApi errorCode: "),
              ",message: "),
          logger);
      notifyCallbacks((callback) -> callback.onGetPersonalFolderFail(errorMsg));
    }
  }

  public final void handleUploadCallHistoryResponse(Message msg) {
    if (msg.what == Event.ON_API_SUCCESS.getValue()) {
      String response = (String) msg.obj;
      // On success the raw body is passed on unparsed.
      notifyCallbacks((callback) -> callback.onUploadCallRecordHistory(response));
    } else if (msg.what == Event.ON_API_ERROR.getValue()) {
      RestMessage errorMsg = (RestMessage) msg.obj;
      RestMessageLogger.logUserMessage(errorMsg,
          RestErrorFormatter.appendErrorCode(errorMsg,
              StringBuilderUtil.newBuilder("uploadCallHistoryToServer errorCode: "),
              ",message: "),
          logger);
      // Both outcomes use the same callback. On failure it gets the toString form of the
      // RestMessage instead of a response body.
      notifyCallbacks((callback) -> callback.onUploadCallRecordHistory(errorMsg.toString()));
    }
  }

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
    /**
     * Implements both EventObserver and okhttp3.Callback. All state shown here lives in
     * plain public fields of the one shared instance, and no method here synchronizes access to them.
     */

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
        RtcSettings settings = XYSDKManager.getInstance().getRuntimeConfig();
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
        final String url = ApiUrls.getAutoRegisterLoginUrl(XYSDKManager.getInstance().getRuntimeConfig().getExtId(), name, uid, TextUtils.isEmpty(countryCode)?"+86":countryCode);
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
        final String url = ApiUrls.getSdkLoginUrl(XYSDKManager.getInstance().getRuntimeConfig().getExtId(), extUID);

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

        final String url = ApiUrls.getSdkLoginUrl(XYSDKManager.getInstance().getRuntimeConfig().getExtId(), "");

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

        final String url = ApiUrls.getQuickLoginUrl(XYSDKManager.getInstance().getRuntimeConfig().getExtId());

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
        MeetingInfo2 session = sessionManager.getCurrentSession();
        if(session != null)
        {
            String meetingId = session.getMeetingId();
            String endSpeakerType = session.getConfNum();
            String endSpeakerId = session.getMpvcValue();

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
        MeetingInfo2 session = sessionManager.getCurrentSession();
        if(session != null)
        {
            String meetingId = session.getMeetingId();
            String confNum = session.getConfNum();
            String mpvc = session.getMpvcValue();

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
        EventBus.getInstance().post("rtc_engine_module", message);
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
            RestMessageLogger.logUserMessage(rMsg, RestErrorFormatter.appendErrorCode(rMsg, StringBuilderUtil.newBuilder("getCallUrlInfos errorCode: "), ",message: "), logger);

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
            RestMessageLogger.logUserMessage(restMsg, RestErrorFormatter.appendErrorCode(restMsg, StringBuilderUtil.newBuilder("getAlbumListApi errorCode: "), ",message: "), logger);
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
            RestMessageLogger.logUserMessage(restMsg, RestErrorFormatter.appendErrorCode(restMsg, StringBuilderUtil.newBuilder("deleteVodPubUrlApi errorCode: "), ",message: "), logger);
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
            RestMessageLogger.logUserMessage(restMsg, RestErrorFormatter.appendErrorCode(restMsg, StringBuilderUtil.newBuilder("endDynamicGroupApi errorCode: "), ",message: "), logger);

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
            RestMessageLogger.logUserMessage(restMsg, RestErrorFormatter.appendErrorCode(restMsg, StringBuilderUtil.newBuilder("getDepartmentStruct errorCode: "), ",message: "), logger);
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
            RestMessageLogger.logUserMessage(restMsg, RestErrorFormatter.appendErrorCode(restMsg, StringBuilderUtil.newBuilder("getDepartmentMembers errorCode: "), ",message: "), logger);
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
            RestMessageLogger.logUserMessage(rMsg, RestErrorFormatter.appendErrorCode(rMsg, StringBuilderUtil.newBuilder("getChatPermissionApi errorCode: "), ",message: "), logger);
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
            RestMessageLogger.logUserMessage(rMsg, RestErrorFormatter.appendErrorCode(rMsg, StringBuilderUtil.newBuilder("inviteIpcToMeetingApi errorCode: "), ",message: "), logger);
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
            RestMessageLogger.logUserMessage(rMsg, RestErrorFormatter.appendErrorCode(rMsg, StringBuilderUtil.newBuilder("getFileDownLoadPath errorCode: "), ",message: "), logger);
        }
    }

    /**
     * Reads the context and RTC settings from XYSDKManager at call time. The HTTP client is
     * initialized first, then the server URL is updated from the schema, host and port of the same
     * settings object.
     */
    public void applySdkSettings() {
        Context context = XYSDKManager.getInstance().getAppContext();
        RtcSettings rtcSettings = XYSDKManager.getInstance().getRuntimeConfig();
        //initialize http client
        initHttpClient(context, rtcSettings);
        //initialize http url path
        updateServerUrl(rtcSettings.getSchema(), rtcSettings.getHost(), rtcSettings.getPort());
    }


    public void setGatewayVersion(String gateWayVersion) {
        apiVersion = gateWayVersion;
    }

    public void requestLoginPubKey(String account, String password, String countryCode) {
        attributes.put("xy_login_account", account);
        attributes.put("xy_login_pwd", password);
        attributes.put("xy_login_country_code", countryCode);

        String url = ApiUrls.getPublicKeyUrl();
        ApiRequestTag tag = buildRequestTagWithType(Event.API_LOGIN_PUBKEY.getValue(), "gateway_type_no");
        Request request = new Request.Builder()
                .url(url)
                .get()
                .tag(tag)
                .build();

        enqueueRequest(request);
    }

    public void requestShareInfo() {
        String url = ApiUrls.getEnterpriseCurrentVodsUrl();
        ApiRequestTag tag = buildRequestTagWithType(Event.API_FOLDER_GET_SHARE_INFO.getValue(), "gateway_type_token");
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
            String url = ApiUrls.getChargeStorageUrl(recordUri);
            ApiRequestTag tag = buildRequestTag(Event.API_RECORDING_STORAGE.getValue());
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
        String url = ApiUrls.getShareItemsUrl();
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, params);

        ApiRequestTag tag = buildRequestTagWithType(Event.API_FOLDER_SHARE_TO_SHARE.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url)
                .post(requestBody)
                .tag(tag)
                .build();
        enqueueRequest(request);
    }

    public String buildUserAgent() {
        Context appCtx = XYSDKManager.getInstance().getAppContext();
        RtcSettings settings = XYSDKManager.getInstance().getRuntimeConfig();
        AndroidUtils.DeviceInfo deviceInfo = AndroidUtils.getDeviceInfo(appCtx);

        StringBuffer data = new StringBuffer();
        data.append("PL=" + (settings.isSdkReady() ? "ANDROID" : "ANDROID-SDK"))
                .append(StringBuilderUtil.newBuilder("&AV=").append(settings.isSdkReady() ? settings.getMaxRetryCount() : 31120).toString())
                .append(StringBuilderUtil.newBuilder("&DR=").append(settings.isSdkReady() ? settings.getMaxBitrate() : 2165).toString())
                .append(StringBuilderUtil.newBuilder("&RL=").append(deviceInfo.screenWidth).append("*").append(deviceInfo.screenHeight).toString())
                .append(StringBuilderUtil.newBuilder("&MF=").append(BaseUtil.getNuaQueryParam(deviceInfo.manufacturer)).toString())
                .append(StringBuilderUtil.newBuilder("&MO=").append(BaseUtil.getNuaQueryParam(deviceInfo.model)).toString())
                .append(StringBuilderUtil.newBuilder("&DE=").append(BaseUtil.getNuaQueryParam(deviceInfo.device)).toString())
                .append(StringBuilderUtil.newBuilder("&OS=").append(deviceInfo.os).toString())
                .append(StringBuilderUtil.newBuilder("&API=").append(deviceInfo.api).toString())
                .append("&SD=")
                .append("&ENV=rel")
                .append(StringBuilderUtil.newBuilder("&XYClientVersion=").append(XYRTCEngineEx.getInstance().getCodeVersionName()).toString());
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
        EventBus.getInstance().post("api_module", message);
    }

    /**
     * 更新服务器地址
     */
    public void updateServerUrl(String schema, String host, int port) {
        String serverUrl = (new HttpUrl.Builder()).scheme(schema).host(host).port(port).build().toString();
        if (!Objects.equals(serverUrl, ApiUrls.getServerUrl())) {
            MessageLogger.logMessage("API_URL: ", serverUrl, logger);
        }
        ApiUrls.setServerUrl(serverUrl);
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
            url = ApiUrls.getPivotorNetToolServerUrl(isIPv6);
        } else {
            url = ApiUrls.getNetToolServerUrl();
        }
        ApiRequestTag tag = buildRequestTagWithType(Event.API_NET_TOOL_SERVER.getValue(), "gateway_type_token");
        Request request = new Request.Builder()
                .url(url)
                .get()
                .tag(tag)
                .build();

        enqueueRequest(request);
    }

    public void requestConfigSitePath(String sitePathId, String securityKey) {
        String url = ApiUrls.getUserDeviceSiteConfigUrl();
        HashMap<String, Object> params = new HashMap<>();
        params.put("sitePathId", sitePathId);
        params.put("securityKey", securityKey);
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, JsonUtil.toJson(params));
        ApiRequestTag tag = buildRequestTagWithType(Event.API_CONFIG_SITE_PATH.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url).post(requestBody).tag(tag).build();
        enqueueRequest(request);
    }

    public void requestFavoriteVodUrl(long favoriteVodId) {
        String url = ApiUrls.getFavoriteVodPlayUrl(favoriteVodId);
        ApiRequestTag tag = buildRequestTagWithType(Event.API_FOLDER_SHARE_VIDEO_URL.getValue(), "gateway_type_token");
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
        loginParam.setPwd(RsaUtils.rsaEncrypt(password, pubkey));
        loginParam.setPubKey(pubkey);
        String url = ApiUrls.getSdkLoginUrl(XYSDKManager.getInstance().getRuntimeConfig().getExtId(), "");
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, JsonUtil.toJson(loginParam));
        ApiRequestTag tag = buildRequestTagWithType(Event.API_LOGIN.getValue(), "gateway_type_sk");
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .tag(tag)
                .build();
        enqueueRequest(request);
    }

    public void requestIncomingCallUrlInfo(String callUrl) {
        boolean useSecApi = XYRTCEngineEx.getInstance().isUseSecApi();
        String reqUrl = ApiUrls.incomingCallUrlInfoUrl(callUrl, useSecApi);

        ApiRequestTag tag = buildRequestTagWithType(Event.API_PATH_INCOMING_CALLURLINFO.getValue(), "gateway_type_token");
        Request request = new Request.Builder()
                .url(reqUrl)
                .get()
                .tag(tag)
                .build();

        enqueueRequest(request);
    }

    public void requestDepartmentStruct() {
        String url = ApiUrls.getDepartmentsUrl();
        ApiRequestTag tag = buildRequestTagWithType(Event.API_GET_DEPARTMENT_STRUCT.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url).get().tag(tag).build();
        enqueueRequest(request);
    }

    public final void initHttpClient(Context context, RtcSettings settings) {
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
            okBuilder.hostnameVerifier(OkHostnameVerifier.INSTANCE);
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
        String url = ApiUrls.getIsScheduledUrl(meetingId, scheduledEventId);
        ApiRequestTag tag = buildRequestTagWithType(Event.API_MEETING_IS_SCHEDULE.getValue(), "gateway_type_token");
        Request request = new Request.Builder()
                .url(url)
                .get()
                .tag(tag)
                .build();
        enqueueRequest(request);
    }

    public void deleteSitePath() {
        String url = ApiUrls.getUserDeviceSiteConfigUrl();
        ApiRequestTag tag = buildRequestTagWithType(Event.API_DELETE_SITE_PATH.getValue(), "gateway_type_token");
        Request request = new Request.Builder()
                .url(url)
                .delete()
                .tag(tag)
                .build();
        enqueueRequest(request);
    }

    public void requestMeetingHostOwner(String conferenceNo, String scheduleMeetingId) {
        String url = ApiUrls.getHostMeetingControlUrl(conferenceNo, scheduleMeetingId);
        ApiRequestTag tag = buildRequestTagWithType(Event.API_PATH_MEETING_HOST_OWNER.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url)
                .get()
                .tag(tag)
                .build();
        enqueueRequest(request);
    }

    public void requestBannerList() {
        String url = ApiUrls.getBannerListUrl();
        ApiRequestTag tag = buildRequestTagWithType(Event.API_PATH_BANNER_LIST.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url)
                .get()
                .tag(tag)
                .build();
        enqueueRequest(request);
    }

    public void reportUnMuteVideoQuery(String meetingId, String vcNumber, String callUri, String mpvc, boolean agree, String reason, String requestId) {
        String url = ApiUrls.getCallbackUrl(meetingId, vcNumber, callUri, mpvc);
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
        ApiRequestTag tag = buildRequestTagWithType(Event.API_REPORT_UN_MUTE_VIDEO_QUERY.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url)
                .post(requestBody)
                .tag(tag)
                .build();
        enqueueRequest(request);
    }

    public void requestChatDomain() {
        String url = ApiUrls.getFileAccessHostUrl();
        ApiRequestTag tag = buildRequestTagWithType(Event.API_PATH_CHAT_DOMAIN.getValue(), "gateway_type_token");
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
            String url = ApiUrls.getTranscriptionMetadataDeleteUrl(transcriptionId, enterpriseId);
            ApiRequestTag tag = buildRequestTagWithType(Event.API_FOLDER_DELETE_SHARE_CENTER.getValue(), "gateway_type_token");
            String[] needDeleteVideList = new String[]{};
            RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, JsonUtil.toJson(needDeleteVideList));
            Request request = new Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .tag(tag)
                    .build();
            enqueueRequest(request);
        } else {
            String url = ApiUrls.getEnterpriseShareItemUrl(shareItemId);
            ApiRequestTag tag = buildRequestTagWithType(Event.API_FOLDER_DELETE_SHARE_CENTER.getValue(), "gateway_type_token");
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
        String reqUrl = ApiUrls.getNemoPhoneCallUrl(number, useSecApi);
        ApiRequestTag tag = buildRequestTagWithType(Event.API_PATH_CALL_URL_INFO.getValue(), "gateway_type_token");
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
        RtcSettings settings = XYSDKManager.getInstance().getRuntimeConfig();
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
        String url = ApiUrls.getFolderUserEntranceUrl(timeStamp);
        ApiRequestTag tag = buildRequestTagWithType(Event.API_FOLDER_GET_ENTRANCE.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url)
                .get()
                .tag(tag)
                .build();
        enqueueRequest(request);
    }

    public void startAiMeeting(String deviceSn, String callUri) {
        String url = ApiUrls.getTranscriptionDeviceStartUrl();
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceSn", deviceSn);
        params.put("callUri", callUri);
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, JsonUtil.toJson(params));
        ApiRequestTag tag = buildRequestTagWithType(Event.API_START_AI_MEETING.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url).post(requestBody).tag(tag).build();
        enqueueRequest(request);
    }

    /**
     * 请求分享的视频
     */
    public void requestShareVideo(String enterpriseShareCenterId, String params) {
        String url = ApiUrls.getEnterpriseShareCenterQueryUrl(enterpriseShareCenterId);
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, params);
        ApiRequestTag tag = buildRequestTagWithType(Event.API_FOLDER_GET_SHARE_VIDEO.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url).post(requestBody).tag(tag).build();
        enqueueRequest(request);
    }

    public void requestFaceInfo(long faceId) {
        String url = ApiUrls.getFaceUserInfoUrl(
                XYSDKManager.getInstance().getRuntimeConfig().getExtId(), faceId);
        ApiRequestTag tag = buildRequestTagFull(Event.API_GET_FACE_INFO.getValue(), "gateway_type_token", true);
        Request request = new Request.Builder().url(url).get().tag(tag).build();
        enqueueRequest(request);
    }

    /*************************************************动态会议****************************************************/
    /**
     * 结束动态会议
     */
    public void endDynamicGroup(String meetingId, String conferenceNo, String callUri) {
        String url = ApiUrls.getEndDynamicGroupUrl(meetingId, conferenceNo, callUri);
        HashMap<String, Object> params = new HashMap<>();
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, JsonUtil.toJson(params));
        ApiRequestTag tag = buildRequestTagWithType(Event.API_PATH_END_DYNAMIC_GROUP.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url).post(requestBody).tag(tag).build();
        enqueueRequest(request);
    }

    /**
     * 结束会议
     */
    public void endMeeting(String meetingId, String callUri, String conferenceNo, String mpvc) {
        String url = ApiUrls.getEndMeetingUrl(meetingId, callUri, conferenceNo, mpvc);
        HashMap<String, Object> params = new HashMap<>();
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, JsonUtil.toJson(params));
        ApiRequestTag tag = buildRequestTagWithType(Event.API_PATH_END_MEETING.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url).post(requestBody).tag(tag).build();
        enqueueRequest(request);
    }

    /*
     * Sends the SDK's REST calls. Each public method builds a URL through ApiUrls, an optional
     * JSON body and an ApiRequestTag, then passes the OkHttp Request to enqueueRequest. The tag
     * carries an Event value as its request id, plus settings read from XYSDKManager, so replies
     * arriving at this object's shared callback can be told apart. startNemoCall stores call
     * parameters in the attributes map, and getRecordingPermission reads them back later, so it must
     * run first. Network detection works apart from this path: it sends each probe on its own
     * short-lived client, then reports every outcome through enqueueRequest under a round number kept
     * in the static activeCount.
     */
    /**
     * Implements okhttp3.Callback so that every request queued by enqueueRequest reports its response
     * or failure to this same object. The ApiRequestTag attached to each Request is what links a reply
     * to the method that sent it.
     */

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

        Settings settings = XYSDKManager.getInstance().getRuntimeConfig();
        // Besides the meeting number, the URL carries the settings' ext id and the AI caption
        // flag.
        String url = ApiUrls.getCallUrlInfoUrl(settings.getExtId(), callConfig.meetingNumber, settings.isEnableAiCaption());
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
     * after ApiUrls has appended the security key. It is tagged gateway_type_no rather
     * than gateway_type_token, as is reportLocalAbilityBeforeLogin.
     */
    public void signIn(SignParams signParams) {
        String url = ApiUrls.appendSecurityKey(signParams.getUrl());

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
        String url = ApiUrls.getHandUpDeviceUrl(meetingId, userId, deviceType, conferenceNo, mpvc);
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
        String url = ApiUrls.getHandDownDeviceUrl(meetingId, userId, deviceType, conferenceNo, mpvc);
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
        String url = ApiUrls.getDeviceNameUrl(meetingId, deviceUri, conferenceNo, mpvc);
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
        String url = ApiUrls.getChatAuthorityUrl(meetingId, confNo, mpvc, source, version);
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
        Settings settings = XYSDKManager.getInstance().getRuntimeConfig();
        String url = ApiUrls.getFaceBatchUserInfoUrl(settings.getExtId());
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
        String apiUrl = ApiUrls.getUserServerConfigUrl(sk, userId);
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
                            response.close();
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
        String url = ApiUrls.getNetworkTopologyUrl();
        logger.info(String.format(Locale.US, "seq=%d, addr=%s, result=%s, reason=%s", seq, addr, result, reason));

        ServerConfig.ResultCommit commit = new ServerConfig.ResultCommit();
        commit.setSequence(seq);
        ServerConfig.TestCommit testCommit = new ServerConfig.TestCommit();
        testCommit.setAddr(addr);
        testCommit.setReason(reason);
        testCommit.setResult(result);
        ArrayList<ServerConfig.TestCommit> commitList = new ArrayList<>();
        commitList.add(testCommit);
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
        String url = ApiUrls.getDeviceCallbackUrl(meetingId, vcNumber, callUri, mpvc);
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
        String url = ApiUrls.getFolderQueryUrl(currentFolderId);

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
            String url = ApiUrls.getSharedItemUrl(shareItemId);
            RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, params);
            ApiRequestTag requestTag = buildRequestTagWithType(Event.API_FOLDER_UPDATE_SHARE_VIDEO_NAME.getValue(), "gateway_type_token");
            Request request = new Request.Builder()
                    .url(url)
                    .put(body)
                    .tag(requestTag)
                    .build();
            enqueueRequest(request);
        } else {
            String url = ApiUrls.getTranscriptionMetadataUpdateUrl(transcriptionId, enterpriseId);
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
     * The engine's isUseSecApi flag chooses which form of URL ApiUrls builds.
     */
    public void queryUserCmr(long userId) {
        boolean useSecApi = XYRTCEngineEx.getInstance().isUseSecApi();
        String url = ApiUrls.getCloudMeetingRoomsUrl(userId, useSecApi);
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
        String url = ApiUrls.getPublicLinkUrl(userId, vodFileId, operatorId);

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
        String url = ApiUrls.getTrainingDataCountUrl(manualVersion, distributorVersion);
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
        String url = ApiUrls.getTrainingManualDataUrl(pageIndex, pageSize);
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
        String url = ApiUrls.getAlbumRecordsUrl(deviceId);
        ApiRequestTag requestTag = buildRequestTagWithType(Event.API_FOLDER_GET_ALBUM_LIST.getValue(), "gateway_type_token");
        Request request = new Request.Builder()
                .url(url)
                .get()
                .tag(requestTag)
                .build();
        enqueueRequest(request);
    }

    /**
     * Every input, including pwd, is placed in the URL by ApiUrls; the request sends no
     * body.
     */
    public void checkControlEncryptPwd(String numbers, String pwd, String confUri) {
        String url = ApiUrls.getMeetingRoomCheckPwdUrl(numbers, pwd, confUri);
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
        String url = ApiUrls.getCombinedAbilityUrl();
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
        String url = ApiUrls.getUnsafeAbilityUrl();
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
        for (String userId : userIdList) {
            long id = Long.parseLong(userId);
            userIds.add(id);
        }

        HashMap<String, List<Long>> params = new HashMap<>();
        params.put("userIds", userIds);

        RequestBody body = RequestBody.create(JSON_MEDIA_TYPE,
                JsonUtil.toJson(params));

        String url = ApiUrls.getAdminUsersUrl();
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
        String url = ApiUrls.getAiCountUrl(enterpriseId);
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
        String url = ApiUrls.getSubtitlesStartUrl();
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
        String url = ApiUrls.getSubtitlesStopUrl();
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
     * Takes no arguments; ApiUrls alone decides the URL.
     */
    public void getConflictMeetingInfo() {
        String url = ApiUrls.getConflictInfoUrl();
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
        String url = ApiUrls.getSecureChargeStorageUrl(recordingUrl, mixed);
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
            Object callNumber = attributes.get("call_number");
            String url = ApiUrls.getRecordingAuthorizationUrl(callNumber.toString());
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
        String url = ApiUrls.getNemoFileListUrl(deviceId);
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
        String url = ApiUrls.getFileAuthorizationUrl();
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
        String url = ApiUrls.getMatrixUsersInfoUrl();
        JsonObject idsJson = new JsonObject();
        if (faceIds != null) {
            JsonArray jsonArray = new JsonArray();
            for (long id : faceIds) {
                jsonArray.add(id);
            }
            idsJson.add("ids", jsonArray);
        }
        RequestBody body = RequestBody.create(JSON_MEDIA_TYPE,
                JsonUtil.toJson(idsJson));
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
        String url = ApiUrls.getContactAllLimitUrl(searchKey, page, pageSize);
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
        requestTag.setCi(XYSDKManager.getInstance().getRuntimeConfig().getCI());
        requestTag.setApp(XYSDKManager.getInstance().getRuntimeConfig().isApp());
        requestTag.setCc(XYSDKManager.getInstance().getRuntimeConfig().getCC());
        requestTag.setGateWayVersion(getApiVersion());
        requestTag.setServerInitTimestamp(getServerTimestamp());
        requestTag.setLocalInitTimestamp(getLocalInitTimestamp());
        requestTag.setOpenApi(openApi);
        requestTag.setApiType(apiType);
        requestTag.setCustomKey(XYSDKManager.getInstance().getRuntimeConfig().getCustomKey());
        requestTag.setApiGateWay(XYSDKManager.getInstance().isApiGatewayReady());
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

    /*
     * Builds HTTP requests for the SDK's server APIs and passes each one to enqueueRequest. Every
     * request method follows the same path: it gets a URL from ApiUrls, builds a JSON body
     * with JsonUtil where one is needed, attaches an ApiRequestTag made from an Event path value and
     * "gateway_type_token", and passes the okhttp Request on without returning a result. Some methods
     * read XYRTCEngineEx flags to choose the URL shape or the HTTP verb. One shared instance, reached
     * through ApiManagerHolder.INSTANCE, holds the callbacks map that notifyCallbacks iterates and the
     * preFileUploads map from the last preUploadFile call. fetchToken is the only method that returns
     * a value.
     */
    /**
     * Declares okhttp3.Callback and EventObserver, so the same shared instance can also
     * serve as a response callback and a message-bus module. Every request method follows the
     * build-tag-enqueue pattern, so a new endpoint only needs a URL builder and an Event value.
     */


    /**
     * Single-method action that notifyCallbacks runs once for each registered callback, usually
     * written as a lambda that calls one listener method.
     */
    public interface CallbackAction {
        void accept(XYRTCEngineEx.Callback call);
    }


    public void shareConference(String conferenceNo, String expiredTime, String meetingId, String scheduledId, String ck,int configType) {
        // The URL builder also receives XYRTCEngineEx's isSupportNewSharePage flag, so the same
        // arguments can yield different share URLs depending on engine configuration. The request
        // is a plain GET with no body.
        String url = ApiUrls.getShareConferenceInfoUrl(conferenceNo, expiredTime, meetingId, scheduledId, ck,configType,XYRTCEngineEx.getInstance().isSupportNewSharePage());
        ApiRequestTag apiRequestTag = buildRequestTagWithType(Event.API_PATH_SHARECONFERENCE.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url).get().tag(apiRequestTag).build();
        enqueueRequest(request);
    }

    /**
     * GET with no body; the conference number only goes into the URL.
     */
    public void checkRecordingPermission(String conferenceNo) {
        String url = ApiUrls.getConferenceRecordingAuthUrl(conferenceNo);
        ApiRequestTag apiRequestTag = buildRequestTagWithType(Event.API_PATH_CHECK_RECORDING_PERMISSION.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url).get().tag(apiRequestTag).build();
        enqueueRequest(request);
    }

    /**
     * meetingId is sent twice: in the URL builder arguments and again in the JSON body, next to
     * languageId and originalEnable. deviceUri and conferenceNo appear only in the URL.
     */
    public void setMeetingLanguage(String meetingId, int languageId, Boolean originalEnable, String deviceUri,  String conferenceNo) {
        String url = ApiUrls.getPageLanguageUrl(meetingId, deviceUri, conferenceNo);
        Map<String, Object> paramsList = new HashMap<>();
        paramsList.put("meetingId", meetingId);
        paramsList.put("languageId", languageId);
        paramsList.put("originalEnable", originalEnable);
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, JsonUtil.toJson(paramsList));
        ApiRequestTag apiRequestTag = buildRequestTagWithType(Event.API_PATH_SET_MEETING_LANGUAGE.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url).post(requestBody).tag(apiRequestTag).build();
        enqueueRequest(request);
    }


    /**
     * The encryption value is the only field in the JSON body, for example {"encryption":"x"}.
     * mpvc and the ids shape only the URL.
     */
    public void agreeUnmute(String meetingId, String deviceUri, String encryption,String conferenceNo,String mpvc) {
        String url = ApiUrls.getUnmuteUrl(meetingId, deviceUri, conferenceNo,mpvc);
        Map<String, Object> paramsList = new HashMap<>();
        paramsList.put("encryption", encryption);
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, JsonUtil.toJson(paramsList));
        ApiRequestTag apiRequestTag = buildRequestTagWithType(Event.API_PATH_AGREE_UNMUTE.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url).post(requestBody).tag(apiRequestTag).build();
        enqueueRequest(request);
    }

    public void sign(String questionnaireId, String deviceId, int deviceType, String sourceId, int sourceType, String sourceName, String url) {
        // The caller supplies the URL, and it is passed through appendSecurityKey before use,
        // unlike the other methods, which build their URLs from scratch.
        url = ApiUrls.appendSecurityKey(url);
        Map<String, Object> paramsList = new HashMap<>();
        paramsList.put("questionnaireId", questionnaireId);
        paramsList.put("deviceId", deviceId);
        paramsList.put("deviceType", deviceType);
        paramsList.put("sourceId", sourceId);
        paramsList.put("sourceType", sourceType);
        paramsList.put("sourceName", sourceName);
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, JsonUtil.toJson(paramsList));
        ApiRequestTag apiRequestTag = buildRequestTagWithType(Event.API_PATH_SIGN.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url).post(requestBody).tag(apiRequestTag).build();
        enqueueRequest(request);
    }


    /**
     * The body is always an empty JSON object built from an empty map, so this POST carries its
     * whole meaning in the URL built from meetingId, userId, deviceType, conferenceNo and mpvc.
     */
    public void endSpeech(String meetingId, long userId, String deviceType, String conferenceNo, String mpvc) {
        String url = ApiUrls.getMuteByDeviceUrl(meetingId, userId, deviceType, conferenceNo, mpvc);
        Map<String, Object> paramsList = new HashMap<>();
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, JsonUtil.toJson(paramsList));
        ApiRequestTag apiRequestTag = buildRequestTagWithType(Event.API_PATH_END_SPEECH.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url).post(requestBody).tag(apiRequestTag).build();
        enqueueRequest(request);
    }

    /**
     * The caller's callbackUrl and the vote fields all go into one GET URL, with no body.
     */
    public void dataCallBack(String callbackUrl, String action, int voteType, String version, String enterpriseId, String environment) {
        String url = ApiUrls.getCallbackActionUrl(callbackUrl, action, voteType, version, enterpriseId, environment);
        ApiRequestTag apiRequestTag = buildRequestTagWithType(Event.API_PATH_DATA_CALL_BACK.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url).get().tag(apiRequestTag).build();
        enqueueRequest(request);
    }

    public void inviteIpcToMeeting(String conferenceNo, String enterpriseId, List<IpcFormListData> ipcFormListData) {
        String url = ApiUrls.getInviteIpcUrl(conferenceNo, enterpriseId);
        // The IPC list is serialized as a top-level JSON array, with one element per
        // IpcFormListData.
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, JsonUtil.toJson(ipcFormListData));
        ApiRequestTag apiRequestTag = buildRequestTagWithType(Event.API_PATH_INVITE_IPC_TO_MEETING.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url).post(requestBody).tag(apiRequestTag).build();
        enqueueRequest(request);
    }

    /**
     * The isUseSecApi flag is read once and used twice: to pick the validation URL and to pick the
     * verb. This keeps the URL and the verb in step, so a secure URL never gets the PUT verb.
     */
    public void checkConferencePassword(String number, String pwd, String scheduledEventId, String validationType) {
        boolean useSecApi = XYRTCEngineEx.getInstance().isUseSecApi();
        String url = ApiUrls.getCloudMeetingValidationUrl(useSecApi);
        Map<String, Object> paramsList = new HashMap<>();
        paramsList.put("number", number);
        paramsList.put("passwd", pwd);
        paramsList.put("scheduledEventId", scheduledEventId);
        paramsList.put("validationType", validationType);
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, JsonUtil.toJson(paramsList));
        ApiRequestTag apiRequestTag = buildRequestTagWithType(Event.API_CHECK_CONFERENCE_PWD.getValue(), "gateway_type_token");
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
        String url = ApiUrls.getCheckPwdUrl(numbers, pwd);
        ApiRequestTag apiRequestTag = buildRequestTagWithType(Event.API_PATH_CHECK_CONTROL_PWD.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url).get().tag(apiRequestTag).build();
        enqueueRequest(request);
    }

    /**
     * Sends callUri, number and uri as one flat JSON object to a fixed session URL that takes no
     * arguments.
     */
    public void createCallCenterSession(String callUri, String number, String uri) {
        String url = ApiUrls.getCallCenterSessionUrl();
        Map<String, Object> paramsList = new HashMap<>();
        paramsList.put("callUri", callUri);
        paramsList.put("number", number);
        paramsList.put("uri", uri);
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, JsonUtil.toJson(paramsList));
        ApiRequestTag apiRequestTag = buildRequestTagWithType(Event.API_CALL_CENTER_CREATE_SESSION.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url).post(requestBody).tag(apiRequestTag).build();
        enqueueRequest(request);
    }

    /**
     * Call order matters for shared state: preFileUploads is overwritten before the request is
     * sent, so a second call made before the first completes replaces the map the first call
     * built.
     */
    public void preUploadFile(List<String> filesPath, List<String> mimeType, String storeType, String meetingId) {
        String url = ApiUrls.getFilePreUploadUrl();
        String json;
        preFileUploads = ApiUrls.createPreFileUploads(filesPath, mimeType, storeType, meetingId);
        // Only the map's values are serialized, so the Integer keys never reach the server; the
        // body is a JSON array of PreFileUpload entries.
        json = JsonUtil.toJson(preFileUploads.values());
        // Builds its own media type without a charset instead of using JSON_MEDIA_TYPE.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        ApiRequestTag apiRequestTag = buildRequestTagWithType(Event.API_PATH_PRE_UPLOAD_FILE.getValue(), "gateway_type_token");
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
            LoginResponse.TokenData tokenData = UserManager.getInstance().getTokenData();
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
        String url = ApiUrls.getSoftDeviceConfigUrl(userId);
        ApiRequestTag apiRequestTag = buildRequestTagWithType(Event.API_CONFIG_COMBINED.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url).get().tag(apiRequestTag).build();
        enqueueRequest(request);
    }

    public void getCallRecordHistory(long userId, int deviceType) {
        // The URL builder also receives useSecurityEncryptApi from the engine, so the history URL
        // depends on that engine setting.
        String url = ApiUrls.getCallHistoryListUrl(userId, deviceType, XYRTCEngineEx.getInstance().useSecurityEncryptApi());
        ApiRequestTag apiRequestTag = buildRequestTagWithType(Event.API_PATH_CALL_RECORD_HISTORY.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url).get().tag(apiRequestTag).build();
        enqueueRequest(request);

    }


    /**
     * userProfileId is used twice, in the URL and as a body field. The number parameter is sent
     * under the JSON key "target", not "number", and the request is a PUT.
     */
    public void uploadCallRecord(String callUrl, String number, int callType, boolean top, int deviceType, long userProfileId) {
        String url = ApiUrls.getCallHistoryUrl(userProfileId);
        Map<String, Object> paramsList = new HashMap<>();
        paramsList.put("callUrl", callUrl);
        paramsList.put("callType", callType);
        paramsList.put("target", number);
        paramsList.put("top", top);
        paramsList.put("deviceType", deviceType);
        paramsList.put("userProfileId", userProfileId);
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, JsonUtil.toJson(paramsList));
        ApiRequestTag apiRequestTag = buildRequestTagWithType(Event.API_PATH_UPLOAD_HISTORY_CALL_RECORD.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url).put(requestBody).tag(apiRequestTag).build();
        enqueueRequest(request);
    }

    public void deleteCallRecord(String number, long userId, int deviceType) {
        String url = ApiUrls.getDeleteCallHistoryUrl(userId, deviceType);
        List<String> keys = new ArrayList<>();
        keys.add(number);
        // The single number is wrapped in a one-element JSON array, so "123" is sent as ["123"].
        // The endpoint takes a list even though this method deletes one record.
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, JsonUtil.toJson(keys));
        ApiRequestTag apiRequestTag = buildRequestTagWithType(Event.API_PATH_DELETE_CALL_RECORD.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url).post(requestBody).tag(apiRequestTag).build();
        enqueueRequest(request);
    }


    public void topCallRecord(String number, long userId, int deviceType, boolean isTop) {
        String url = ApiUrls.getTopCallHistoryUrl(userId, deviceType);
        Map<String, Object> paramsList = new HashMap<>();
        paramsList.put("callNumber", number);
        paramsList.put("top", isTop);
        // Sends a one-element array of {callNumber, top}. For example, number "123" with isTop
        // true becomes [{"callNumber":"123","top":true}].
        List<Map<String, Object>> recordBeans = new ArrayList<>();
        recordBeans.add(paramsList);
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, JsonUtil.toJson(recordBeans));
        ApiRequestTag apiRequestTag = buildRequestTagWithType(Event.API_PATH_TOP_CALL_RECORD.getValue(), "gateway_type_token");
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
        String url = ApiUrls.getIncomingScheduledEventsUrl(timestamp, startIndex, pageSize, mergeStatus, showStatus, isPublicAndV6);
        ApiRequestTag apiRequestTag = buildRequestTagWithType(Event.API_PATH_SCHEDULE_EVENT_INFO.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url).get().tag(apiRequestTag).build();
        enqueueRequest(request);
    }

    public void getMeetingInfo(String enterpriseId, boolean isGetSession, int pageIndex, int pageSize, String startTime, String endTime) {
        // All paging and time-range arguments go only into the URL; startTime and endTime are
        // passed on as the strings received.
        String url = ApiUrls.getEnterpriseMeetingRoomInfoUrl(enterpriseId, isGetSession, pageIndex, pageSize, startTime, endTime);
        ApiRequestTag apiRequestTag = buildRequestTagWithType(Event.API_PATH_MEETING_INFO.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url).get().tag(apiRequestTag).build();
        enqueueRequest(request);
    }

    public void scheduleConference(String uuid, long userId, ScheduleMeetingParams param) {
        String url = ApiUrls.getScheduledMeetingsUrl(uuid, userId);
        // The whole ScheduleMeetingParams object is serialized as the body, so its JSON field
        // names are decided by that class and JsonUtil.
        String json = JsonUtil.toJson(param);
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, json);
        ApiRequestTag apiRequestTag = buildRequestTagWithType(Event.API_PATH_SCHEDULE_CONFERENCE.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url).post(requestBody).tag(apiRequestTag).build();
        enqueueRequest(request);
    }

    public void getFolderExtensionVideo(int pageIndex, int pageSize) {
        // Paging is passed through to the URL builder unchanged; a GET with no body.
        String url = ApiUrls.getTrainingDistributorDataUrl(pageIndex, pageSize);
        ApiRequestTag apiRequestTag = buildRequestTagWithType(Event.API_FOLDER_EXTENSION_VIDEO.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url).get().tag(apiRequestTag).build();
        enqueueRequest(request);
    }

    public void deleteFolderVod(long vodFileId, long operatorId) {
        // Reads the logged-in user's profile id with no null checks, so a login response with a
        // user profile must exist before calling.
        long userId = UserManager.getInstance().getLoginResponse().getUserProfile().getId();
        // An operatorId of 0 means no explicit operator and is replaced by the current user. For
        // example, operatorId 0 with userId 42 gives displayId 42, while operatorId 7 stays 7.
        long displayId = (operatorId == 0L ? userId : operatorId);
        String url = ApiUrls.getVodPublicLinkUrl(userId, vodFileId, displayId);
        ApiRequestTag apiRequestTag = buildRequestTagWithType(Event.API_FOLDER_DELETE_VOD.getValue(), "gateway_type_token");
        // Uses the DELETE verb, so no body is sent.
        Request request = new Request.Builder().url(url).delete().tag(apiRequestTag).build();
        enqueueRequest(request);
    }

    public void deleteFavorite(long nemoId, long fileId, long operatorId) {
        // A bodiless DELETE whose target is set entirely by nemoId, fileId and operatorId in the
        // URL.
        String url = ApiUrls.getFavoritesUrl(nemoId, fileId, operatorId);
        ApiRequestTag apiRequestTag = buildRequestTagWithType(Event.API_FOLDER_DELETE_FAVORITE.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url).delete().tag(apiRequestTag).build();
        enqueueRequest(request);
    }

    public void deleteCmrVod(String cmrId, long fileId, long favoriteId, String transcriptionId, String enterpriseId, boolean supportUnsafeHttpMethod) {
        String url;
        ApiRequestTag apiRequestTag;
        Request request;
        // The transcriptionId decides which resource is removed: an empty or null id deletes the
        // favorite through the favorite URL, and a non-empty one deletes transcription metadata.
        // Both branches use the same Event tag.
        if(TextUtils.isEmpty(transcriptionId)) {
            url = ApiUrls.getFavoriteDeleteUrl(cmrId, fileId, favoriteId, supportUnsafeHttpMethod);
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
            url = ApiUrls.getTranscriptionMetadataDeleteUrl(transcriptionId, enterpriseId);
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
        String url = ApiUrls.getFolderQueryListUrl(currentFolderId);
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, params);
        ApiRequestTag apiRequestTag = buildRequestTagWithType(Event.API_FOLDER_GET_PERSONAL_FOLDER.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url).post(requestBody).tag(apiRequestTag).build();
        enqueueRequest(request);
    }

    public void renameFavoriteFile(long fileId, long operator, String params, String transcriptionId, String enterpriseId) {
        String url;
        RequestBody requestBody;
        ApiRequestTag apiRequestTag;
        Request request;
        // Both branches send the caller's params text unchanged as the body. The transcriptionId
        // only chooses the endpoint and verb: PUT to the favorite URL when it is empty, POST to
        // the transcription metadata URL otherwise.
        if(TextUtils.isEmpty(transcriptionId)) {
            url = ApiUrls.getFavoriteUrl(fileId, operator);
            requestBody = RequestBody.create(JSON_MEDIA_TYPE, params);
            apiRequestTag = buildRequestTagWithType(Event.API_FOLDER_RENAME_FAVORITE_FILE.getValue(), "gateway_type_token");
            request = new Request.Builder().url(url).put(requestBody).tag(apiRequestTag).build();
        } else {
            url = ApiUrls.getTranscriptionMetadataUpdateUrl(transcriptionId, enterpriseId);
            requestBody = RequestBody.create(JSON_MEDIA_TYPE, params);
            apiRequestTag = buildRequestTagWithType(Event.API_FOLDER_RENAME_FAVORITE_FILE.getValue(), "gateway_type_token");
            request = new Request.Builder().url(url).post(requestBody).tag(apiRequestTag).build();
        }

        enqueueRequest(request);
    }

    public void deleteAlbumNemo(long deviceId, String recordid, long operator) {
        // A bodiless DELETE; the recordid string and both ids go only into the URL.
        String url = ApiUrls.getAlbumRecordUrl(deviceId, recordid, operator);
        ApiRequestTag apiRequestTag = buildRequestTagWithType(Event.API_FOLDER_DELETE_ALBUM_NEMO.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url).delete().tag(apiRequestTag).build();
        enqueueRequest(request);
    }

    /**
     * Only enterpriseId is taken into the URL; meetingName, password and requirePassword are
     * copied from params into a new body map, so other MeetingParams fields are not sent.
     */
    public void createMeetingRoom(MeetingParams params) {
        String url = ApiUrls.getConferenceCreateUrl(params.getEnterpriseId());
        Map<String, Object> paramsList = new HashMap<>();
        paramsList.put("meetingName", params.getMeetingName());
        paramsList.put("password", params.getPassword());
        paramsList.put("requirePassword", params.isRequirePassword());
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, JsonUtil.toJson(paramsList));
        ApiRequestTag apiRequestTag = buildRequestTagWithType(Event.API_PATH_CREATE_MEETING_ROOM.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url).post(requestBody).tag(apiRequestTag).build();
        enqueueRequest(request);
    }

    public void batchExternUser(List<String> externalUserIdList, String enterpriseId) {
        String url = ApiUrls.getSdkUserBatchQueryUrl(enterpriseId);
        // The external id list is sent as a top-level JSON array; the enterprise id goes only into
        // the URL.
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, JsonUtil.toJson(externalUserIdList));
        ApiRequestTag apiRequestTag = buildRequestTagWithType(Event.API_PATH_BATCH_EXTERN_USER.getValue(), "gateway_type_token");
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
        String url = ApiUrls.getCallUrlInfoBatchUrl(areaCode, "v4", true, useSecApi);
        ApiRequestTag apiRequestTag = buildRequestTagWithType(Event.API_GET_CALL_URI_LIST.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url).post(requestBody).tag(apiRequestTag).build();
        enqueueRequest(request);
    }

    public void getDepartmentStructV2(long deptId, boolean isLoadMG) {
        // Both deptId and isLoadMG shape only the URL of this GET.
        String url = ApiUrls.getDepartmentsV4Url(deptId, isLoadMG);
        ApiRequestTag apiRequestTag = buildRequestTagWithType(Event.API_GET_DEPARTMENT_STRUCT_V2.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url).get().tag(apiRequestTag).build();
        enqueueRequest(request);
    }

    public void getDepartmentMember(long pid, int page, int pageSize) {
        // Paging for the department's members is passed through unchanged in the URL.
        String url = ApiUrls.getDepartmentMembersUrl(pid, page, pageSize);
        ApiRequestTag apiRequestTag = buildRequestTagWithType(Event.API_GET_DEPARTMENT_MEMBER.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url).get().tag(apiRequestTag).build();
        enqueueRequest(request);
    }

    public void getGroupMember(String groupId, int page, int pageSize) {
        // Same paged GET pattern as getDepartmentMember, keyed by a String group id.
        String url = ApiUrls.getGroupMembersUrl(groupId, page, pageSize);
        ApiRequestTag apiRequestTag = buildRequestTagWithType(Event.API_GET_GROUP_MEMBER.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url).get().tag(apiRequestTag).build();
        enqueueRequest(request);
    }

    /**
     * The caller builds the full request body, and it is posted unchanged to a fixed follow-list
     * URL. This is the only method here that takes an okhttp RequestBody directly.
     */
    public void addOrCancelFavourite(RequestBody requestBody) {
        String url = ApiUrls.getFollowListUrl();
        ApiRequestTag apiRequestTag = buildRequestTagWithType(Event.API_ADD_OR_CANCEL_FAVOURITE.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url).post(requestBody).tag(apiRequestTag).build();
        enqueueRequest(request);
    }

    public void getFavouriteContactState(String id, int memberType) {
        // The contact id and memberType go only into the URL of this GET.
        String url = ApiUrls.getFollowUrl(id, memberType);
        ApiRequestTag apiRequestTag = buildRequestTagWithType(Event.API_GET_FAVOURITE_CONTACT_STATE.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url).get().tag(apiRequestTag).build();
        enqueueRequest(request);
    }

    public void inviteMeetingMember(String meetingId, String conferenceNo, boolean isOnlyDeviceChecked, MemberInviteSelect memberInviteSelect) {
        // isOnlyDeviceChecked affects only the URL; the whole MemberInviteSelect is serialized as
        // the body.
        String url = ApiUrls.getInviteUrl(meetingId, conferenceNo, isOnlyDeviceChecked);
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, JsonUtil.toJson(memberInviteSelect));
        ApiRequestTag apiRequestTag = buildRequestTagWithType(Event.API_PATH_INVITE_MEETING_MEMBER.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url).post(requestBody).tag(apiRequestTag).build();
        enqueueRequest(request);
    }


}
