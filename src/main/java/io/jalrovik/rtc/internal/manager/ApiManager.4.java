/*
 * Turns REST API results, delivered as Android Messages, into typed listener callbacks and error
 * reports. Each handle method branches on message.what. For ON_API_SUCCESS, obj holds the raw JSON
 * body, which is parsed with JsonUtil; call records are decrypted first when the security API is
 * on. For ON_API_ERROR, obj holds a RestMessage whose code and text are usually logged through
 * RestErrorFormatter and RestMessageLogger. Results fan out to registered Callbacks through
 * notifyCallbacks, while recording and token failures go to XYSDKManager.reportError, and the
 * refresh-token result is relayed to the user module over MessageBus.
 */
package io.jalrovik.rtc.internal.manager;

import android.os.Message;
import android.text.TextUtils;
import io.jalrovik.rtc.internal.RtcEngineImpl;
import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.internal.XYRTCEngineEx.Callback;
import io.jalrovik.rtc.internal.http.interceptor.HeaderInterceptor;
import io.jalrovik.rtc.internal.http.model.CheckRecordingStorageModel;
import io.jalrovik.rtc.internal.http.model.EncryptResponse;
import io.jalrovik.rtc.internal.http.model.RecordUrlInfoResponse;
import io.jalrovik.rtc.internal.http.model.RestMessage;
import io.jalrovik.rtc.internal.model.Event;
import io.jalrovik.rtc.internal.model.define.NemoSDKErrorCode;
import io.jalrovik.rtc.model.contact.NetDepartmentMember;
import io.jalrovik.rtc.model.http.CallRecordResponse;
import io.jalrovik.rtc.model.http.CallUrlInfoRestData;
import io.jalrovik.rtc.model.http.EndMeetingResponse;
import io.jalrovik.rtc.model.http.GuideVideoBean;
import io.jalrovik.rtc.model.http.IllegalKeyResponse;
import io.jalrovik.rtc.model.http.ReNameResponse;
import io.jalrovik.rtc.model.http.RestResponse;
import io.jalrovik.rtc.model.http.ScheduleConfResponse;
import io.jalrovik.rtc.model.http.ScheduledMeetingsInfo;
import io.jalrovik.rtc.model.http.ThirdVideoResponse;
import io.jalrovik.rtc.model.http.TypeDefine;
import io.jalrovik.rtc.utils.JsonUtil;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import vulture.module.call.sdk.CallSdkImpl;
import vulture.module.call.sdk.ICallSdk;

/**
 * Implements both MessageBus.ModuleHandler and okhttp3.Callback, so one object builds and enqueues
 * requests (see syncGatewayInfo) and also receives the results to dispatch.
 */
public class ApiManager implements MessageBus.ModuleHandler, okhttp3.Callback {
    /**
     * Parsed once into a shared constant: the JSON media type with a UTF-8 charset, for request
     * bodies.
     */
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    public final Logger logger = Logger.getLogger("ApiManager");
    public final HashMap<String, Object> attributes = new HashMap<>();
    /**
     * Keys are the registered listeners. A ConcurrentHashMap allows add and remove from any thread
     * without an external lock.
     */
    public final ConcurrentHashMap<Callback, Integer> callbacks = new ConcurrentHashMap<>();
    public OkHttpClient httpClient;
    public ICallSdk callSdk = new CallSdkImpl();
    public String apiVersion = "2.0";
    public HeaderInterceptor headerInterceptor;
    /**
     * Holds -1 until setServerInitTimestamp stores a server value in it.
     */
    public long lastRequestId = -1L;

    /**
     * Success parses the body into IllegalKeyResponse. On error the code and message are logged
     * and listeners receive null, so a null argument is the only failure signal they get.
     */
    public final void handleIllegalKeywordsResponse(Message message) {
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            final IllegalKeyResponse response = JsonUtil.toObject((String) message.obj, IllegalKeyResponse.class);
            notifyCallbacks(new CallbackAction() {
                @Override
                public void invoke(Callback callback) {
                    callback.onIllegalKeyResponse(response);
                }
            });
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            final RestMessage response = (RestMessage) message.obj;
            RestMessageLogger.logUserMessage(response,
                    RestErrorFormatter.appendErrorCode(response, LogUtil.LogBuilder.newBuilder("illegalKeywordsApi errorCode: "), ",message: "), logger);
            notifyCallbacks(new CallbackAction() {
                @Override
                public void invoke(Callback callback) {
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
                public void invoke(Callback callback) {
                    callback.onCallRecordHistory(response);
                }
            });
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            final RestMessage response = (RestMessage) message.obj;
            RestMessageLogger.logUserMessage(response,
                    RestErrorFormatter.appendErrorCode(response, LogUtil.LogBuilder.newBuilder("queryCallRecordHistory errorCode: "), ",message: "), logger);
            notifyCallbacks(new CallbackAction() {
                @Override
                public void invoke(Callback callback) {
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
                public void invoke(Callback callback) {
                    callback.onImHasControlPwdApi(needPwd);
                }
            });
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            final RestMessage response = (RestMessage) message.obj;
            RestMessageLogger.logUserMessage(response, RestErrorFormatter.appendErrorCode(response, LogUtil.LogBuilder.newBuilder("imHasControlPwdApi errorCode: "), ",message: "), logger);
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
                public void invoke(Callback callback) {
                    callback.onCallUrlInfoResponse(response);
                }
            });
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            final RestMessage response = (RestMessage) message.obj;
            notifyCallbacks(new CallbackAction() {
                @Override
                public void invoke(Callback callback) {
                    callback.onCallUrlInfoResponse(response);
                }
            });
        } else {
            notifyCallbacks(new CallbackAction() {
                @Override
                public void invoke(Callback callback) {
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
                public void invoke(Callback callback) {
                    callback.onIncommingCallUrlInfo(data);
                }
            });
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            final RestMessage response = (RestMessage) message.obj;
            RestMessageLogger.logUserMessage(response, RestErrorFormatter.appendErrorCode(response, LogUtil.LogBuilder.newBuilder("getInComingCallUrlInfo errorCode: "), ",message: "), logger);
            notifyCallbacks(new CallbackAction() {
                @Override
                public void invoke(Callback callback) {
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
            public void invoke(Callback callback) {
                callback.onChangeNameInMeeting(reNameResponse);
            }
        });
    }

    /**
     * Builds a GET request (OkHttp's default when no method is set) for the system info URL and
     * enqueues it. Being synchronized, concurrent callers build and enqueue one at a time.
     */
    public synchronized void syncGatewayInfo() {
        String url = HttpApi.ApiUrls.getSysInfoUrl();
        // The tag pairs the event value API_SYNC_GATEWAY_INFO with "gateway_type_no". OkHttp keeps
        // the tag on the request, so it can be read back from the request when the response
        // arrives.
        HttpApi.ApiRequestTag tag = buildRequestTagWithType(Event.API_SYNC_GATEWAY_INFO.getValue(),"gateway_type_no");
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
                public void invoke(Callback callback) {
                    callback.onRemoveUserFromEnterpriseSuccess(data);
                }
            });
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            final RestMessage response = (RestMessage) message.obj;
            RestMessageLogger.logUserMessage(response,
                    RestErrorFormatter.appendErrorCode(response, LogUtil.LogBuilder.newBuilder("removeUserFromEnterprise errorCode: "), ",message: "), logger);
            notifyCallbacks(new CallbackAction() {
                @Override
                public void invoke(Callback callback) {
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
                public void invoke(Callback callback) {
                    callback.onRenameFavoriteFileSuccess(data);
                }
            });
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            final RestMessage response = (RestMessage) message.obj;
            final ThirdVideoResponse data = JsonUtil.toObject(response.getHttpData(), ThirdVideoResponse.class);
            RestMessageLogger.logUserMessage(response,
                    RestErrorFormatter.appendErrorCode(response, LogUtil.LogBuilder.newBuilder("getRenameFavoriteVodFileApi errorCode: "), ",message: "), logger);
            notifyCallbacks(new CallbackAction() {
                @Override
                public void invoke(Callback callback) {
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
                    public void invoke(Callback callback) {
                        callback.onFolderExtensionVideoSuccess(guideVideoBean);
                    }
                });
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            final RestMessage response = (RestMessage) message.obj;
            RestMessageLogger.logUserMessage(response,
                    RestErrorFormatter.appendErrorCode(response, LogUtil.LogBuilder.newBuilder("getExtensionVideoApi errorCode: "), ",message: "), logger);
            notifyCallbacks(new CallbackAction() {
                @Override
                public void invoke(Callback callback) {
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
                public void invoke(Callback callback) {
                    callback.onScheduleEventInfo(scheduleMeetingEventInfoModels);
                }
            });
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            final RestMessage response = (RestMessage) message.obj;
            RestMessageLogger.logUserMessage(response,
                    RestErrorFormatter.appendErrorCode(response, LogUtil.LogBuilder.newBuilder("getScheduleEventInfoApi errorCode: "), ",message: "), logger);
            notifyCallbacks(new CallbackAction() {
                @Override
                public void invoke(Callback callback) {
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
                public void invoke(Callback callback) {
                    callback.onGetVodPubSuccess(data);
                }
            });
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            final RestMessage response = (RestMessage) message.obj;
            RestMessageLogger.logUserMessage(response,
                    RestErrorFormatter.appendErrorCode(response, LogUtil.LogBuilder.newBuilder("getVodPubUrlApi errorCode: "), ",message: "), logger);
            notifyCallbacks(new CallbackAction() {
                @Override
                public void invoke(Callback callback) {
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
                public void invoke(Callback callback) {
                    callback.onScheduleMeetingResponse(scheduleConfResponse);
                }
            });
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            final RestMessage response = (RestMessage) message.obj;
            RestMessageLogger.logUserMessage(response,
                    RestErrorFormatter.appendErrorCode(response, LogUtil.LogBuilder.newBuilder("scheduledMeetingApi errorCode: "), ",message: "), logger);
            notifyCallbacks(new CallbackAction() {
                @Override
                public void invoke(Callback callback) {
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
                public void invoke(Callback callback) {
                    callback.onShareFolderVisibleSuccess(result);
                }
            });
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            final RestMessage response = (RestMessage) message.obj;
            RestMessageLogger.logUserMessage(response,
                    RestErrorFormatter.appendErrorCode(response, LogUtil.LogBuilder.newBuilder("getShareFolderIsVisibleApi errorCode: "), ",message: "), logger);
            notifyCallbacks(new CallbackAction() {
                @Override
                public void invoke(Callback callback) {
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
                public void invoke(Callback callback) {
                    callback.onScheduleMeetingInfo(scheduledMeetingsInfo);
                }
            });
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            final RestMessage errorResponse = (RestMessage) message.obj;
            RestMessageLogger.logUserMessage(errorResponse,
                    RestErrorFormatter.appendErrorCode(errorResponse, LogUtil.LogBuilder.newBuilder("getScheduledMeetingInfo errorCode: "), ",message: "), logger);
            notifyCallbacks(new CallbackAction() {
                @Override
                public void invoke(Callback callback) {
                    callback.onScheduleMeetingInfo(null);
                }
            });
        }
    }

    /**
     * Removing a listener that was never added leaves the map unchanged.
     */
    public void removeCallback(Callback callback) {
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
                public void invoke(Callback callback) {
                    callback.onRSAPubKey(pubKey);
                }
            });
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            final RestMessage response = (RestMessage) message.obj;
            RestMessageLogger.logUserMessage(response,
                    RestErrorFormatter.appendErrorCode(response, LogUtil.LogBuilder.newBuilder("getRSAPubKey errorCode: "), ",message: "), logger);
            notifyCallbacks(new CallbackAction() {
                @Override
                public void invoke(Callback callback) {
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
                public void invoke(Callback callback) {
                    callback.onSearchContactSuccess(contacts);
                }
            });
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            final RestMessage errorResponse = (RestMessage) message.obj;
            RestMessageLogger.logUserMessage(errorResponse,
                    RestErrorFormatter.appendErrorCode(errorResponse, LogUtil.LogBuilder.newBuilder("searchContacts errorCode: "), ",message: "), logger);
            notifyCallbacks(new CallbackAction() {
                @Override
                public void invoke(Callback callback) {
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
            public void invoke(Callback callback) {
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
                XYSDKManager.getInstance().reportError(Event.ON_API_RECORD_FAIL.getValue(),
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
                XYSDKManager.getInstance().reportError(Event.ON_API_RECORD_FAIL.getValue(),
                        NemoSDKErrorCode.FUN_RECORD_NO_ENTERPRISE.getCode(),NemoSDKErrorCode.FUN_RECORD_NO_ENTERPRISE.getMsg());
            }else if("1001".equals(response.getErrorCode())){
                XYSDKManager.getInstance().reportError(Event.ON_API_RECORD_FAIL.getValue(),
                        NemoSDKErrorCode.SDK_INVALID_PARAM.getCode(),NemoSDKErrorCode.SDK_INVALID_PARAM.getMsg());
            }else{
                String errMsg = response.getUserMessage();
                XYSDKManager.getInstance().reportError(Event.ON_API_RECORD_FAIL.getValue(),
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
                public void invoke(Callback callback) {
                    callback.onEndSpeech(data);
                }
            });
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            final RestMessage response = (RestMessage) message.obj;
            RestMessageLogger.logUserMessage(response,
                    RestErrorFormatter.appendErrorCode(response, LogUtil.LogBuilder.newBuilder("endSpeechApi errorCode: "), ",message: "), logger);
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
                XYSDKManager.getInstance().reportError(Event.ON_API_RECORD_FAIL.getValue(),
                        NemoSDKErrorCode.FUN_RECORD_NO_STORAGE.getCode(),NemoSDKErrorCode.FUN_RECORD_NO_STORAGE.getMsg());
                return;
            }
            MeetingManager.getInstance().startRecording((String) null);

            //通知 rtc_engine_module 开始录制
            Message msg = Message.obtain();
            msg.what =  Event.ON_API_RECORD_SUCCESS.getValue();
            // Sent through the bus by module name rather than as a direct call, and only after
            // startRecording has run.
            MessageBus.EventBus.getInstance().post("rtc_engine_module", msg);
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            // Storage check errors are reported as FUN_RECORD_FAIL, carrying the server's user
            // message.
            RestMessage response = (RestMessage) message.obj;
            String errMsg = response.getUserMessage();
            XYSDKManager.getInstance().reportError(Event.ON_API_RECORD_FAIL.getValue(),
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
                XYSDKManager.getInstance().reportError(Event.ON_API_REFRESH_TOKEN_FAIL.getValue(),
                        NemoSDKErrorCode.FUN_REFRESH_TOKEN_EXPIRED.getCode(),NemoSDKErrorCode.FUN_REFRESH_TOKEN_EXPIRED.getMsg());
            }else{
                XYSDKManager.getInstance().reportError(Event.ON_API_REFRESH_TOKEN_FAIL.getValue(),
                        NemoSDKErrorCode.FUN_REFRESH_TOKEN_FAIL.getCode(),NemoSDKErrorCode.FUN_REFRESH_TOKEN_FAIL.getMsg());
            }
        }

        // Every message not returned early, success included, is copied and posted to
        // "user_module". Message.obtain(message) creates a new Message with the same what, args
        // and obj, so the posted one is separate from the one being handled.
        Message msg = Message.obtain(message);
        MessageBus.EventBus.getInstance().post("user_module", msg);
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
                public void invoke(Callback callback) {
                    callback.onFinishConflictMeeting(true);
                }
            });
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            RestMessage restMessage = (RestMessage) message.obj;
            logger.info(RestErrorFormatter.appendErrorCode(restMessage, LogUtil.LogBuilder.newBuilder("finishConflictMeetingApi errorCode: "), ",message: ")
                    .append(restMessage.getUserMessage()).toString());
            String errorCode = restMessage.getErrorCode();
            // String.valueOf(204) yields "204", and Objects.equals handles a null errorCode
            // without throwing.
            if (Objects.equals(errorCode, String.valueOf(204))) {
                notifyCallbacks(new CallbackAction() {
                    @Override
                    public void invoke(Callback callback) {
                        callback.onFinishConflictMeeting(true);
                    }
                });
                return;
            }
        }
    }
}
