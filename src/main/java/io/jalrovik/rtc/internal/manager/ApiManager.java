/*
 * Turns the results of REST calls into SDK callbacks and module-bus messages. Each handle method
 * takes a Message whose what is either ON_API_SUCCESS, with obj holding the response body as a
 * JSON string, or ON_API_ERROR, with obj holding a RestMessage. The method parses the body, logs
 * errors through RestErrorLog and RestErrorText, and passes the result to the registered callbacks
 * through notifyCallbacks. Some methods also send a Message to "user_module" or
 * "rtc_engine_module" on the ModuleEvents bus. The attributes map carries call state between
 * steps: handleCallUrl fills it and then reads it to choose between a password check and
 * onMeetingPasswordVerified.
 */
package io.jalrovik.rtc.internal.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import com.google.gson.reflect.TypeToken;
import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.internal.http.interceptor.HeaderInterceptor;
import io.jalrovik.rtc.internal.http.model.CallUrlResponse;
import io.jalrovik.rtc.internal.http.model.PreFileUpload;
import io.jalrovik.rtc.internal.http.model.RestMessage;
import io.jalrovik.rtc.internal.model.Event;
import io.jalrovik.rtc.internal.model.define.NemoSDKErrorCode;
import io.jalrovik.rtc.model.http.CheckRecordingPermissionResponse;
import io.jalrovik.rtc.model.http.CheckRecordingStorageResponse;
import io.jalrovik.rtc.model.http.ConflictInfo;
import io.jalrovik.rtc.model.http.DataCallBack;
import io.jalrovik.rtc.model.http.HostResponse;
import io.jalrovik.rtc.model.http.InviteMemberResponse;
import io.jalrovik.rtc.model.http.MeetingResponse;
import io.jalrovik.rtc.model.http.MeetingRoomInfo;
import io.jalrovik.rtc.model.http.RestResponse;
import io.jalrovik.rtc.model.http.ScheduledMeetingsInfo;
import io.jalrovik.rtc.model.http.SubtitleResponse;
import io.jalrovik.rtc.model.meeting.ConfigCombined;
import io.jalrovik.rtc.utils.JsonUtil;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import vulture.module.call.sdk.CallSdkImpl;
import vulture.module.call.sdk.ICallSdk;

/**
 * The api manager for getting and managing api data
 */
public class ApiManager implements ModuleEvents.Observer, okhttp3.Callback {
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
                    LogSupport.Errors.log(e, LogSupport.Text.of("error in dispatch ui message, because: "), logger);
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
        ModuleEvents.Bus.getInstance().register(this);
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
            logger.info(LogSupport.Text.of("inviteMeetingMemberApi errorCode: ").append(response.getErrorCode())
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
            RestErrorLog.log(errorMessage, RestErrorText.append(errorMessage,
                    LogSupport.Text.of("checkConferencePwd errorCode: "), ",message: "), logger);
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
            RestErrorLog.log(errorMessage, RestErrorText.append(errorMessage,
                    LogSupport.Text.of("queryLiveAudienceCountApi errorCode: "), ",message: "), logger);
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
            RestErrorLog.log(errorMessage, RestErrorText.append(errorMessage,
                    LogSupport.Text.of("checkMeetingControlPwdApi errorCode: "), ",message: "), logger);
        }
    }

    public final void handleLoginError(Message msg) {
        if (msg.what == Event.ON_API_ERROR.getValue()) {
            RestMessage errorMessage = (RestMessage) msg.obj;
            // Codes are compared with the string constant on the left, so a null error code
            // matches nothing and falls through to the generic login failure.
            if ("60006".equals(errorMessage.getErrorCode())) {
                XYSDKManager.getInstance().sendErrorEvent(Event.ON_API_LOGIN_FAIL.getValue(),
                        NemoSDKErrorCode.FUN_LOGIN_INVALID_APP_ID.getCode(),
                        NemoSDKErrorCode.FUN_LOGIN_INVALID_APP_ID.getMsg());
            } else if ("403".equals(errorMessage.getErrorCode())
                    || "2001".equals(errorMessage.getErrorCode())
                    || "2004".equals(errorMessage.getErrorCode())) {
                XYSDKManager.getInstance().sendErrorEvent(Event.ON_API_LOGIN_FAIL.getValue(),
                        NemoSDKErrorCode.FUN_LOGIN_INVALID_PASSWORD.getCode(),
                        NemoSDKErrorCode.FUN_LOGIN_INVALID_PASSWORD.getMsg());
            } else {
                XYSDKManager.getInstance().sendErrorEvent(Event.ON_API_LOGIN_FAIL.getValue(),
                        NemoSDKErrorCode.FUN_LOGIN_FAIL.getCode(),
                        NemoSDKErrorCode.FUN_LOGIN_FAIL.getMsg());
            }
        }
        // Whatever the outcome, including success, a copy of the message is sent to "user_module".
        // The bus therefore gets its own Message object rather than the caller's instance.
        Message obtain = Message.obtain(msg);
        ModuleEvents.Bus.getInstance().send("user_module", obtain);
    }

    public final void handleMeetingPassword(Message msg) {
        if (msg.what == Event.ON_API_SUCCESS.getValue()) {
            // A verified password continues the join; a failure ends it with a join-fail event
            // carrying the password-failure code. Other what values are ignored.
            onMeetingPasswordVerified();
        } else if (msg.what == Event.ON_API_ERROR.getValue()) {
            XYSDKManager.getInstance().sendErrorEvent(Event.ON_API_JOIN_MEETING_FAIL.getValue(),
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
            RestErrorLog.log(errorMessage, RestErrorText.append(errorMessage,
                    LogSupport.Text.of("checkRecordingPermissionApi errorCode: "), ",message: "), logger);
            // On error the callback receives null rather than the RestMessage.
            notifyCallbacks(cb -> cb.onCheckRecordingPermission(null));
        }
    }

    public final void forwardToUserModule(Message msg) {
        // Forwards a copy of the message without looking at what or obj.
        Message obtain = Message.obtain(msg);
        ModuleEvents.Bus.getInstance().send("user_module", obtain);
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
            RestErrorLog.log(errorMessage, RestErrorText.append(errorMessage,
                    LogSupport.Text.of("meetingControlIMSwitchApi errorCode: "), ",message: "), logger);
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
            logger.info(LogSupport.Text.of("handleCloseSubtitle errorCode: ").append(response.getErrorCode())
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
            ModuleEvents.Bus.getInstance().send("rtc_engine_module", message);
        } else if (msg.what == Event.ON_API_ERROR.getValue()) {
            RestMessage errorMessage = (RestMessage) msg.obj;
            RestErrorLog.log(errorMessage, RestErrorText.append(errorMessage,
                    LogSupport.Text.of("meetingHostOwner errorCode: "), ",message: "), logger);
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
            RestErrorLog.log(errorMessage, RestErrorText.append(errorMessage,
                    LogSupport.Text.of("handleConfigCombined errorCode: "), ",message: "), logger);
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
            RestErrorLog.log(errorMessage, RestErrorText.append(errorMessage,
                    LogSupport.Text.of("getMeetingRoomInfoApi errorCode: "), ",message: "), logger);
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
            RestErrorLog.log(errorMessage, RestErrorText.append(errorMessage,
                    LogSupport.Text.of("conflictInfoApi errorCode: "), ",message: "), logger);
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
            RestErrorLog.log(errorMessage, RestErrorText.append(errorMessage,
                    LogSupport.Text.of("meetingIsSchedule errorCode: "), ",message: "), logger);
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
            RestErrorLog.log(errorMessage, RestErrorText.append(errorMessage,
                    LogSupport.Text.of("createCloudMeetingRoomApi errorCode: "), ",message: "), logger);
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
            // other case goes straight to onMeetingPasswordVerified.
            if ("CONFERENCE".equals(response.getNumberType()) && response.isEnablePwd()) {
                Object passwordToShare = attributes.get("password");
                String pwd = passwordToShare != null ? (String) passwordToShare : null;
                // A missing or empty stored password ends the join with the call-password error,
                // and no check request is made.
                if (TextUtils.isEmpty(pwd)) {
                    XYSDKManager.getInstance().sendErrorEvent(Event.ON_API_JOIN_MEETING_FAIL.getValue(),
                            NemoSDKErrorCode.FUN_MEETING_CALL_PASSWORD.getCode(),
                            NemoSDKErrorCode.FUN_MEETING_CALL_PASSWORD.getMsg());
                } else {
                    // "call_number" must already be in attributes, because toString on a missing
                    // entry throws NullPointerException.
                    getInstance().checkMeetingPassword(attributes.get("call_number").toString(), pwd);
                }
            } else {
                onMeetingPasswordVerified();
            }
        } else if (msg.what == Event.ON_API_ERROR.getValue()) {
            // If the call URL cannot be fetched, the join ends with a join-fail event and
            // attributes are not updated.
            XYSDKManager.getInstance().sendErrorEvent(Event.ON_API_JOIN_MEETING_FAIL.getValue(),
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
            ModuleEvents.Bus.getInstance().send("rtc_engine_module", message);
        } else if (msg.what == Event.ON_API_ERROR.getValue()) {
            RestMessage errorMessage = (RestMessage) msg.obj;
            RestErrorLog.log(errorMessage, RestErrorText.append(errorMessage,
                    LogSupport.Text.of("getDataCallBack errorCode: "), ",message: "), logger);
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
            RestErrorLog.log(errorMessage, RestErrorText.append(errorMessage,
                    LogSupport.Text.of("getDeleteAlbumFromNemoApi errorCode: "), ",message: "), logger);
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
            RestErrorLog.log(errorMessage, RestErrorText.append(errorMessage,
                    LogSupport.Text.of("getDeleteCMRVodFileApi errorCode: "), ",message: "), logger);
            notifyCallbacks(cb -> cb.onDeleteCmrVodFail(errorMessage));
        }
    }

}
