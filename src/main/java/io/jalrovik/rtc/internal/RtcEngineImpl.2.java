/*
 * Exposes the RTC engine API and turns internal events into listener calls. Most public methods
 * forward their arguments directly to singleton managers for meetings, REST calls, media, chat and
 * SDK setup. Two concurrent listener sets are kept: event handlers and callbacks. Each handle*
 * method unpacks an Android Message (obj, arg1 or its Bundle), builds the event values, and passes
 * them through dispatchToHandlers, dispatchToCallbacks or both. The methods also share failTags,
 * the tag-keyed apiCallbacks and the pending resetNotification. create must run first, because
 * methods such as cryptoInit read the context and settings held by XYSDKManager.
 */
package io.jalrovik.rtc.internal;

import android.content.Context;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.valvirex.sdk.otf.mode.ConfRecordState;
import com.valvirex.sdk.otf.mode.define.RecordingState;

import common.CommonUtils;
import diagnose.DiagnoseParams;
import app.eventbus.EventObserver;
import io.jalrovik.rtc.Settings;
import io.jalrovik.rtc.XYRTCEngineEventHandler;
import io.jalrovik.rtc.callback.ApiResultCallback;
import io.jalrovik.rtc.internal.http.model.LoginResponse;
import io.jalrovik.rtc.internal.http.model.NetServerResponse;
import io.jalrovik.rtc.internal.http.model.RestMessage;
import io.jalrovik.rtc.internal.manager.ApiManager;
import io.jalrovik.rtc.internal.manager.ImManager;
import io.jalrovik.rtc.internal.manager.MediaManager;
import io.jalrovik.rtc.internal.manager.MeetingManager;
import io.jalrovik.rtc.internal.manager.SdkConfigManager;
import io.jalrovik.rtc.internal.manager.UserManager;
import io.jalrovik.rtc.internal.manager.XYSDKManager;
import io.jalrovik.rtc.internal.model.ErrorInfo;
import io.jalrovik.rtc.internal.model.RemoteUri;
import io.jalrovik.rtc.internal.model.XYFWKTypes;
import io.jalrovik.rtc.internal.model.define.NemoSDKErrorCode;
import io.jalrovik.rtc.model.http.DataCallBack;
import io.jalrovik.rtc.model.http.MeetingParams;
import io.jalrovik.rtc.model.meeting.AnnotationStateInfo;
import io.jalrovik.rtc.model.meeting.RecordInfo;
import io.jalrovik.rtc.model.meeting.TokenInfo;
import io.jalrovik.rtc.model.unity.SDKUnityLayout;
import io.jalrovik.rtc.model.whiteboard.WhiteBoardInfo;
import io.jalrovik.rtc.model.ws.RealtimeNotification;
import io.jalrovik.rtc.utils.JsonUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;
import okhttp3.RequestBody;
import evleto.SdkMethodPermission;
import session.MeetingInfo;
import session.MicAudioData;
import app.logging.StringBuilderUtil;
import vulture.nettool.DiagnoseManager;

public class RtcEngineImpl implements XYRTCEngineEx, EventObserver {

    /**
     * Pending realtime notification that handleDataCallBack replays once the data callback reports
     * support; it is read there but not cleared there.
     */
    public RealtimeNotification.Notification resetNotification;

    public final Logger logger = Logger.getLogger("XYRTCEngineImpl");

    /**
     * Used as a concurrent set: the value is always 0 and only the keys matter, so adding the same
     * handler twice leaves one entry.
     */
    public final ConcurrentHashMap<XYRTCEngineEventHandler, Integer> eventHandlers = new ConcurrentHashMap<>();

    /**
     * Concurrent set of callbacks, with placeholder value 0; each entry is also registered with
     * ApiManager in addCallback.
     */
    public final ConcurrentHashMap<Callback, Integer> callbacks = new ConcurrentHashMap<>();

    /**
     * Request tags whose failures are reported through onApiFail; handleApiError removes one
     * occurrence of a tag after reporting it, so each entry yields at most one report.
     */
    public final List<Integer> failTags = new ArrayList<>();

    /**
     * One-shot result callbacks keyed by request tag: 104 for configSitePath and 103 for
     * deleteSitePath. A second request with the same tag replaces the earlier callback.
     */
    public final SparseArray<ApiResultCallback<?>> apiCallbacks = new SparseArray<>();

    /**
     * Single-method action for the anonymous classes passed to dispatchToHandlers; each one wraps
     * a single handler event call.
     */
    public interface HandlerAction {
        void accept(XYRTCEngineEventHandler handler);
    }

    /**
     * Callback-side counterpart of HandlerAction, passed to dispatchToCallbacks.
     */
    public interface CallbackAction {
        void accept(Callback callback);
    }

    @Override
    public void addHandler(XYRTCEngineEventHandler handler) {
        // The null check is required because ConcurrentHashMap rejects null keys with a
        // NullPointerException.
        if (handler != null) {
            eventHandlers.put(handler, 0);
        }
    }

    @Override
    public void addCallback(Callback callback) {
        // The callback is stored locally for event dispatch and also given to ApiManager, so it
        // can be reached from both paths.
        if (callback != null) {
            callbacks.put(callback, 0);
            ApiManager.getInstance().addCallback(callback);
        }
    }

    @Override
    public void create(Context context, Settings settings, XYRTCEngineEventHandler handler) {
        // The handler is registered before the SDK is created, so events raised during creation
        // can find it.
        addHandler(handler);
        XYSDKManager.getInstance().create(context, settings);
    }


    @Override
    public void destroy() {
        // Empties all local listener and tag state before SDK teardown; a site-path callback still
        // pending in apiCallbacks is dropped without being called.
        eventHandlers.clear();
        callbacks.clear();
        failTags.clear();
        apiCallbacks.clear();
        XYSDKManager.getInstance().destroy();
    }

    @Override
    public void acceptInvitation(boolean videoMute, boolean audioMute) {
        // Always passes call index 0 to the meeting manager.
        MeetingManager.getInstance().acceptCall(0, videoMute, audioMute);
    }

    @Override
    public void endMeeting() {
        MeetingInfo call = MeetingManager.getInstance().getCurrentCall();
        // With no current call, no request is sent; handlers get onEndMeetingResult(null) at once,
        // so callers always receive a result.
        if(call == null){
            dispatchToHandlers(new HandlerAction() {
                @Override
                public void accept(XYRTCEngineEventHandler handler) {
                    handler.onEndMeetingResult(null);
                }
            });
            return;
        }
        // Meeting id, URI, conference number and mpvc all come from the current call, not from
        // caller arguments.
        ApiManager.getInstance().endMeeting(call.getMeetingId(), call.getUri(), call.getConfNum(), call.getMpvc());
    }

    @Override
    public void endSpeech() {
        ApiManager.getInstance().sendEndSpeechRequest();
    }

    @Override
    public void endSpeechApi(String meetingId, long userId, String deviceType, String conferenceNo, String mpvc) {
        ApiManager.getInstance().endSpeech(meetingId, userId, deviceType, conferenceNo, mpvc);
    }

    @Override
    public void addOtherCallee(String callerNumber, ArrayList<String> urilist) {
        MeetingManager.getInstance().addOtherCallee(callerNumber, urilist);
    }

    @Override
    public void cancelAddCallee(ArrayList<String> urilist) {
        MeetingManager.getInstance().cancelAddCallee(urilist);
    }

    @Override
    public void changeDisplayNameInMeeting(String meetingId, String deviceUri, String newName, String conferenceNo, String mpvc) {
        ApiManager.getInstance().changeDisplayName(meetingId, deviceUri, newName, conferenceNo, mpvc);
    }

    @Override
    @SdkMethodPermission(mediaTag = "AE_PSE")
    public String calcAudioPseEmbedOffline(boolean record, boolean calcAudio) {
        return MediaManager.getInstance().recordAudio(record, calcAudio);
    }

    @Override
    @SdkMethodPermission(mediaTag = "AE_PSE")
    public void deleteAudioPseEmbed(String pseCaptureDevice) {
        MeetingManager.getInstance().deleteAudioPseEmbed(pseCaptureDevice);
    }

    @Override
    public void configSitePath(String sitePathId, ApiResultCallback<Integer> callback){
        // The callback is stored under tag 104 before the request starts, so a result that arrives
        // quickly can still find it.
        apiCallbacks.put(104, callback);
        // Chains getSecurityKey on the stored login response, so a login must have completed
        // first; a null response would throw here.
        String securityKey = UserManager.getInstance().getLoginResponse().getSecurityKey();
        ApiManager.getInstance().requestConfigSitePath(sitePathId, securityKey);
    }

    @Override
    public void deleteSitePath(ApiResultCallback<Integer> callback) {
        // Registers under tag 103; handleDeleteSitePathSuccess later takes this entry out and
        // calls it once.
        apiCallbacks.put(103, callback);
        ApiManager.getInstance().deleteSitePath();
    }

    @Override
    public void clearLocalH5File() {
        XYSDKManager.getInstance().clearH5File();
    }

    @SdkMethodPermission(mediaTag = "FACE_DETECTION")
    @Override
    public void enableFaceRecognize(boolean enable) {
        // Writes the flag into the shared Settings as well as applying it to the meeting, so later
        // reads of the settings see the same value.
        XYSDKManager.getInstance().getSettings().setFaceRecognizeEnabled(enable);
        MeetingManager.getInstance().enableFaceRecognize(enable);
    }

    @SdkMethodPermission(mediaTag = "FACE_DETECTION")
    @Override
    public void enableLocalFD(boolean enable) {
        MeetingManager.getInstance().enableLocalFd(enable);
    }

    @SdkMethodPermission(mediaTag = "FACE_DETECTION")
    @Override
    public void enabledFaceDetectType(int type, boolean enable) {
        MeetingManager.getInstance().setFaceDetect(type, enable);
    }

    @Override
    public void enableUnmuteQuery(boolean enable) {
        MeetingManager.getInstance().enableUnmuteQuery(enable);
    }

    @Override
    public void addOrCancelFavourite(RequestBody requestBody) {
        ApiManager.getInstance().addOrCancelFavourite(requestBody);
    }

    @Override
    public void deleteCMRVodFile(String cmrId, long fileId, long favoriteId, String transcriptionId, String enterpriseId,
                                 boolean supportUnsafeHttpMethod) {
        ApiManager.getInstance().deleteCmrVod(cmrId, fileId, favoriteId, transcriptionId, enterpriseId, supportUnsafeHttpMethod);
    }

    @Override
    public void agreeUnMuteApi(String meetingId, String deviceUri, String encryption, String conferenceNo, String mpvc) {
        ApiManager.getInstance().agreeUnmute(meetingId, deviceUri, encryption, conferenceNo, mpvc);
    }


    @Override
    public void eventReport(String category, String eventName, String eventValue) {
        MeetingManager.getInstance().reportEvent(category, eventName, eventValue);
    }


    @Override
    public void changeLayoutMode(List<SDKUnityLayout> unityLayoutList) {
        MeetingManager.getInstance().changeLayoutMode(unityLayoutList);
    }

    @Override
    public void checkMeetingControlPwdApi(String numbers, String pwd) {
        ApiManager.getInstance().checkControlPassword(numbers, pwd);
    }

    @Override
    public void checkMeetingControlEncryptPwdApi(String numbers, String pwd, String enableE2e) {
        ApiManager.getInstance().checkControlEncryptPwd(numbers, pwd, enableE2e);
    }

    @Override
    public void conflictInfoApi() {
        ApiManager.getInstance().getConflictMeetingInfo();
    }

    @Override
    public void finishConflictMeetingApi(String meetingId) {
        ApiManager.getInstance().finishConflictMeeting(meetingId);
    }

    @Override
    public void endDynamicGroupApi(String meetingId, String conferenceNo, String callUri) {
        ApiManager.getInstance().endDynamicGroup(meetingId, conferenceNo, callUri);
    }

    @Override
    public void checkConferencePwd(String number, String pwd, String scheduledEventId, String validationType) {
        ApiManager.getInstance().checkConferencePassword(number, pwd, scheduledEventId, validationType);
    }

    @Override
    public void checkRecordingPermissionApi(String conferenceNo) {
        ApiManager.getInstance().checkRecordingPermission(conferenceNo);
    }

    @Override
    public void checkRecordingStorageApi(String recordingUrl) {
        ApiManager.getInstance().checkRecordingStorage(recordingUrl);
    }

    @Override
    public void closeSubtitle(String meetingId, String conferenceNo, String callUri) {
        ApiManager.getInstance().closeSubtitle(meetingId, conferenceNo, callUri);
    }

    @Override
    public void farEndCameraControl(long participantId, String command, int angle) {
        // Passes an empty string as the second argument; only the participant id, command and
        // angle come from the caller.
        MeetingManager.getInstance().farEndControl(participantId, "", command, angle);
    }

    @SdkMethodPermission(mediaTag = "FACE_DETECTION")
    @Override
    public void enableElectronicBadge(boolean enable) {
        MeetingManager.getInstance().setLocalNameplate(enable);
    }

    @Override
    public void cryptoInit() {
        // Reads the context and settings that create stored, so create must have run before this.
        Context context = XYSDKManager.getInstance().getContext();
        Settings settings = XYSDKManager.getInstance().getSettings();
        Map<String, Object> params = new HashMap<>();
        // Host and port are joined with a colon; for example, host h with port 443 gives "h:443".
        params.put("host", settings.getHost() + ":" + settings.getPort());
        params.put("wstPath", CommonUtils.getLogDir(context).getPath());
        params.put("packageName", context.getPackageName());
        params.put("cap", XYSDKManager.getInstance().getSdkCapabilities());
        // The four entries are serialised into one JSON string, which initCrypto receives together
        // with the device serial number and an empty third argument.
        String json = JsonUtil.toJson(params);
        MeetingManager.getInstance().initCrypto(settings.getDeviceSn(), json, "");
    }

    @Override
    public void callCenterCreateSession(String callUri, String number, String uri) {
        ApiManager.getInstance().createCallCenterSession(callUri, number, uri);
    }

    @Override
    public void deleteFavoriteFile(long nemoId, long fileId, long operatorId) {
        ApiManager.getInstance().deleteFavorite(nemoId, fileId, operatorId);
    }

    @Override
    public void configCombinedApi(long userId) {
        ApiManager.getInstance().getCombinedConfig(userId);
    }


    @Override
    public void createCloudMeetingRoomApi(MeetingParams params) {
        ApiManager.getInstance().createMeetingRoom(params);
    }

    @Override
    public void batchExternalUserApi(List<String> externalUserIdList, String enterpriseId) {
        ApiManager.getInstance().batchExternUser(externalUserIdList, enterpriseId);
    }

    @Override
    public void deleteShareCenterFolder(String shareItemId, String transcriptionId, String enterpriseId) {
        ApiManager.getInstance().deleteShareCenter(shareItemId, transcriptionId, enterpriseId);
    }

    @Override
    public void deleteAlbumFromNemo(long deviceId, String recordid, long operator) {
        ApiManager.getInstance().deleteAlbumNemo(deviceId, recordid, operator);
    }

    @Override
    public void deleteCallRecordApi(String number, long userId, int deviceType) {
        ApiManager.getInstance().deleteCallRecord(number, userId, deviceType);
    }

    @Override
    public void disconnectChat() {
        // Disconnecting chat is a reset of the IM manager; connectChat with a new address is
        // needed to chat again.
        ImManager.getInstance().reset();
    }

    @Override
    public void connectChat(String address) {
        ImManager.getInstance().connect(address);
    }

    @Override
    public void deleteVodPubUrl(long fileId, long operator) {
        ApiManager.getInstance().deleteFolderVod(fileId, operator);
    }

    @Override
    public void contentShareToApUpdateParam(String content) {
        MeetingManager.getInstance().updateShareParam(content);
    }

    @Override
    public void contentShareToApStart(String content) {
        MeetingManager.getInstance().startContentShareToAp(content);
    }

    @Override
    public void contentShareToApStop() {
        MeetingManager.getInstance().stopContentShareToAp();
    }

    @Override
    public void closeExtraMediaSession() {
        MediaManager.getInstance().closeExtraAudioSession();
    }

    @Override
    public void clearConfigOnLogout() {
        MeetingManager.getInstance().clearConfigOnLogout();
    }

    @Override
    public void clearLocalPreview() {
        MediaManager.getInstance().clearLocalPreview();
    }


    public final void handleRefreshTokenFail(Message msg) {
        logger.info("dispatch handleRefreshTokenFail ");
        // msg.obj must be an ErrorInfo; its code and reason are sent unchanged to both listener
        // sets.
        ErrorInfo errorInfo = (ErrorInfo)msg.obj;
        dispatchToHandlers(new HandlerAction() {
            @Override
            public void accept(XYRTCEngineEventHandler handler) {
                handler.onRefreshTokenFail(errorInfo.errorCode, errorInfo.reason);
            }
        });
        dispatchToCallbacks(new CallbackAction() {
            @Override
            public void accept(Callback callback) {
                callback.onRefreshTokenFail(errorInfo.errorCode,
                        errorInfo.reason);
            }
        });
    }

    public final void handleRefreshTokenSuccess(Message msg) {
        // The token is read from UserManager, not from the message, so the stored token data must
        // already hold the refreshed values; msg is not used.
        final LoginResponse.TokenData loginResponse = UserManager.getInstance().getTokenData();
        final TokenInfo tokenInfo = new TokenInfo(loginResponse.getAccess_token(),
                loginResponse.getRefresh_token(), loginResponse.getExpires_in());
        // The sign secret and update time are set separately because the TokenInfo constructor
        // takes only the access token, refresh token and expiry.
        tokenInfo.setSignSecret(loginResponse.getSignSecret());
        tokenInfo.setUpdateTokenTime(loginResponse.getUpdateTokenTime());
        logger.info(StringBuilderUtil.newBuilder("dispatch onRefreshTokenSuccess ").append(tokenInfo.toString()).toString());
        dispatchToHandlers(new HandlerAction() {
            @Override
            public void accept(XYRTCEngineEventHandler handler) {
                handler.onRefreshTokenSuccess(tokenInfo);
            }
        });
        dispatchToCallbacks(new CallbackAction() {
            @Override
            public void accept(Callback callback) {
                callback.onRefreshTokenSuccess(tokenInfo);
            }
        });
    }

    public final void handleApiError(Message msg) {
        logger.info(StringBuilderUtil.newBuilder("handleApiError, tag : ")
                .append(msg.arg1)
                .append(", message : ")
                .append(msg.obj)
                .toString());
        // msg.obj must be a RestMessage; arg1 carries the request tag that is checked against
        // failTags below.
        RestMessage httpMessage = (RestMessage)msg.obj;
        // Only the first matching branch runs. HTTP 401 is checked by HTTP status, and every other
        // case by the business error code.
        if(TextUtils.equals("401", String.valueOf(httpMessage.getHttpCode()))){
            // A 401 triggers a reaction only while logged in: listeners are told first, then the
            // session is logged out. A 401 while logged out dispatches nothing from this chain.
            if (UserManager.loggedIn) {
                dispatchToHandlers(new HandlerAction() {
                    @Override
                    public void accept(XYRTCEngineEventHandler handler) {
                        handler.onUnauthorized(String.valueOf(httpMessage.getHttpCode()));
                    }
                });
                dispatchToCallbacks(new CallbackAction() {
                    @Override
                    public void accept(Callback callback) {
                        callback.onUnauthorized(String.valueOf(httpMessage.getHttpCode()));
                    }
                });
                UserManager.getInstance().logoutIfLoggedIn();
            }
        }else if(TextUtils.equals("10002000", httpMessage.getErrorCode())){
            dispatchToHandlers(new HandlerAction() {
                @Override
                public void accept(XYRTCEngineEventHandler handler) {
                    handler.onTokenExpired();
                }
            });
            dispatchToCallbacks(new CallbackAction() {
                @Override
                public void accept(Callback callback) {
                    callback.onTokenExpired();
                }
            });
        }else if(TextUtils.equals("10004037", httpMessage.getErrorCode())){
            dispatchToHandlers(new HandlerAction() {
                @Override
                public void accept(XYRTCEngineEventHandler handler) {
                    handler.onError(NemoSDKErrorCode.SDK_API_UNAUTHORIZED.getCode(), NemoSDKErrorCode.SDK_API_UNAUTHORIZED.getMsg());
                }
            });
            dispatchToCallbacks(new CallbackAction() {
                @Override
                public void accept(Callback callback) {
                    callback.onError(NemoSDKErrorCode.SDK_API_UNAUTHORIZED.getCode(), NemoSDKErrorCode.SDK_API_UNAUTHORIZED.getMsg());
                }
            });
        }else if(TextUtils.equals("10002015", httpMessage.getErrorCode())){
            // For 10002015, gateway information is synced again and no listener is notified.
            ApiManager.getInstance().syncGatewayInfo();
        }else if(TextUtils.equals("10004520", String.valueOf(httpMessage.getErrorCode()))){
            // The four crypto codes either request a new crypto token (10004520 for login,
            // 10004540 for sec) or switch crypto downgrade on (10004530, 10004550).
            getCryptoLoginToken();
        }else if(TextUtils.equals("10004530", String.valueOf(httpMessage.getErrorCode()))){
            setCryptDownGrade(true);
        }else if(TextUtils.equals("10004540", String.valueOf(httpMessage.getErrorCode()))) {
            getCryptoSecToken();
        }else if(TextUtils.equals("10004550", String.valueOf(httpMessage.getErrorCode()))) {
            setCryptDownGrade(true);
        }
        // This check runs after the error-code chain whatever branch matched, and onApiFail goes
        // to handlers only, not to callbacks.
        final int tag = msg.arg1;
        if(failTags.contains(tag)){
            dispatchToHandlers(new HandlerAction() {
                @Override
                public void accept(XYRTCEngineEventHandler handler) {
                    handler.onApiFail(tag, httpMessage.getErrorCode(), httpMessage.getUserMessage());
                }
            });
            // remove the tag value, not the element at that index
            failTags.remove(Integer.valueOf(tag));
        }
    }

    public final void handleRecordingStateChanged(Message msg) {
        // msg.obj is expected to be a Map of string values; every field read below may be missing
        // and is then null.
        Map params = (Map) msg.obj;
        int arg1 = msg.arg1;
        String state = (String) params.get("state");
        final String reason = (String) params.get("reason");
        String controlUri = (String) params.get("controlUri");
        String recordInfoJson = (String) params.get("recordInfo");
        String callUri = (String) params.get("callUri");
        String callIndex = (String) params.get("callIndex");
        // An empty or missing call index becomes 0; any non-numeric text throws
        // NumberFormatException.
        int index = Integer.parseInt(TextUtils.isEmpty(callIndex) ? "0" : callIndex);
        String selfUri = RemoteUri.generateUri(String.valueOf(
                UserManager.getInstance().getLoginResponse().getUserProfile().getUserId()), "SOFT");
        String displayName = null;
        // The record info JSON is parsed only when present; otherwise listeners receive a null
        // RecordInfo.
        final RecordInfo recordInfo = !TextUtils.isEmpty(recordInfoJson)
                ? JsonUtil.toObject(recordInfoJson, RecordInfo.class) : null;
        // Display name defaults to the logged-in user's name and is replaced below by the "uri"
        // value only when no status can be found.
        if (UserManager.getInstance().getLoginResponse() != null
                && UserManager.getInstance().getLoginResponse().getUserProfile() != null) {
            displayName = UserManager.getInstance().getLoginResponse().getUserProfile().getDisplayName();
        }
        String operType = (String) params.get("operType");
        String remoteUri = (String) params.get("remoteUri");
        String status = (String) params.get("status");
        // Boolean.parseBoolean gives false for null or any text other than "true", ignoring case,
        // so a missing flag means not started.
        final boolean isStart = Boolean.parseBoolean((String) params.get("isStart"));
        if (TextUtils.isEmpty(controlUri)) {
            TextUtils.isEmpty(remoteUri);
        }
        // the state falls back to operType, then to status
        if (TextUtils.isEmpty(state) && !TextUtils.isEmpty(operType)) {
            state = operType;
        }
        // A non-empty state always overrides status. For example, state "A" with status "B" gives
        // "A", while an empty state leaves "B" unchanged.
        if (!TextUtils.isEmpty(state) || TextUtils.isEmpty(status)) {
            status = state;
        }
        // With no state, operType or status, the status is derived from isStart: "true" gives
        // RECORDING_STATE_ACTING and anything else gives RECORDING_STATE_IDLE.
        if (TextUtils.isEmpty(status)) {
            displayName = (String) params.get("uri");
            if (isStart) {
                status = "RECORDING_STATE_ACTING";
            } else {
                status = "RECORDING_STATE_IDLE";
            }
        }
        if (!TextUtils.isEmpty(status)) {
            logger.info("dispatch onRecordingStateChanged remoteRecording: " + isStart + ", displayName:" + displayName
                    + ", state: " + status + ", reason: " + reason);
            final String finalDisplayName = displayName;
            final String finalStatus = status;
            // Listeners get the event twice: first as separate values, then as a ConfRecordState.
            dispatchToHandlers(new HandlerAction() {
                @Override
                public void accept(XYRTCEngineEventHandler handler) {
                    handler.onRecordingStateChanged(isStart, finalDisplayName, finalStatus, reason, recordInfo);
                }
            });
            dispatchToCallbacks(new CallbackAction() {
                @Override
                public void accept(Callback callback) {
                    callback.onRecordingStateChanged(isStart, finalDisplayName, finalStatus, reason, recordInfo);
                }
            });
            final ConfRecordState recordState = new ConfRecordState();
            recordState.callIndex = index;
            recordState.callUri = callUri;
            // The local user owns the recording when the call URI equals the user's own SOFT URI,
            // or when message arg1 is 521.
            recordState.isRecordingOwner = selfUri.equals(callUri) || arg1 == 521;
            recordState.displayName = displayName;
            // Enum.valueOf throws IllegalArgumentException unless status exactly matches a
            // RecordingState constant name.
            recordState.state = RecordingState.valueOf(status);
            recordState.reason = reason;
            dispatchToHandlers(new HandlerAction() {
                @Override
                public void accept(XYRTCEngineEventHandler handler) {
                    handler.onRecordingStateChanged(recordState);
                }
            });
            dispatchToCallbacks(new CallbackAction() {
                @Override
                public void accept(Callback callback) {
                    callback.onRecordingStateChanged(recordState);
                }
            });
        }
        // Sent to callbacks every time, even when no status was dispatched above; the value comes
        // from the message Bundle and may be null.
        final String recordResult = msg.getData().getString("record_result");
        dispatchToCallbacks(new CallbackAction() {
            @Override
            public void accept(Callback callback) {
                callback.onRecordingStateChanged(recordResult);
            }
        });
    }

    public final void handleDMVideoSourceEndInSlave(Message msg) {
        // msg.obj must be a JSON string; only its top-level "dataSourceID" value is passed on, and
        // only to callbacks.
        final String dataSourceId = (String) JsonUtil.extractValueFromSingleJson((String) msg.obj, "dataSourceID");
        dispatchToCallbacks(new CallbackAction() {
            @Override
            public void accept(Callback callback) {
                callback.onDMVideoSourceEndInSlave(dataSourceId);
            }
        });
    }

    public final void handleDataCallBack(Message msg) {
        DataCallBack dataCallBack = (DataCallBack) msg.obj;
        if (dataCallBack != null) {
            // The copy-writing map is emptied and rebuilt before it is stored, so entries from an
            // earlier payload do not remain.
            dataCallBack.copyWritingsDTO.contentMap.clear();
            dataCallBack.copyWritingsDTO.setContentMap();
            SdkConfigManager.getInstance().setCopyWritings(dataCallBack.copyWritingsDTO.contentMap);
            logger.info(StringBuilderUtil.newBuilder("handleDataCallBack nReset: ").append(this.resetNotification).toString());
            // A pending notification is replayed only when the payload reports support; otherwise
            // resetNotification stays as it is for a later call.
            if (dataCallBack.isSupport()) {
                RealtimeNotification.Notification notification = this.resetNotification;
                if (notification != null) {
                    // A vote-signature start is routed to its own handler and returns early, so
                    // handleResetNotification is not also called for it.
                    if ("VOTE_SIGNATURE_START".equals(notification.getAction())) {
                        handleVoteSignatureStart(this.resetNotification);
                        return;
                    }
                    handleResetNotification(this.resetNotification);
                }
            }
        }
    }

    public final void handleDeleteSitePathSuccess(Message msg) {
        final ApiResultCallback callback = apiCallbacks.get(103);
        if (callback != null) {
            // The entry is removed before dispatch, so each stored callback gets at most one
            // success, with the fixed value 200.
            apiCallbacks.remove(103);
            dispatchApiResult(() -> callback.onApiSuccess(200));
        }
    }

    public final void handleReportMergeCaps(Message msg) {
        // Only the merge-capability array is taken from the message, and it goes to callbacks
        // only.
        final int[] mergeCapability = ((XYFWKTypes.ReportMergeCaps) msg.obj).mergeCapability;
        dispatchToCallbacks(new CallbackAction() {
            @Override
            public void accept(Callback callback) {
                callback.onReportMergeCaps(mergeCapability);
            }
        });
    }

    public final void handleWhiteboardError(Message msg) {
        final String reason = (String) msg.obj;
        // The log line appends the enum value itself, while listeners receive its numeric code
        // with the reason from msg.obj.
        logger.info(StringBuilderUtil.newBuilder("dispatch onError errorCode: ")
                .append(NemoSDKErrorCode.FUN_MEETING_WHITEBOARD_ERROR)
                .append(", reason: ")
                .append(reason)
                .toString());
        dispatchToHandlers(new HandlerAction() {
            @Override
            public void accept(XYRTCEngineEventHandler handler) {
                handler.onError(NemoSDKErrorCode.FUN_MEETING_WHITEBOARD_ERROR.getCode(), reason);
            }
        });
        dispatchToCallbacks(new CallbackAction() {
            @Override
            public void accept(Callback callback) {
                callback.onError(NemoSDKErrorCode.FUN_MEETING_WHITEBOARD_ERROR.getCode(), reason);
            }
        });
    }

    public final void handleAnnotationMsgReceived(Message msg) {
        final WhiteBoardInfo whiteBoardInfo = (WhiteBoardInfo) msg.obj;
        dispatchToHandlers(new HandlerAction() {
            @Override
            public void accept(XYRTCEngineEventHandler handler) {
                handler.onAnnotationMsgReceived(whiteBoardInfo);
            }
        });
        dispatchToCallbacks(new CallbackAction() {
            @Override
            public void accept(Callback callback) {
                callback.onAnnotationMsgReceived(whiteBoardInfo);
            }
        });
    }

    public final void handleMicAudioDataReady(Message msg) {
        // Delivered to handlers only; the callbacks set never sees microphone audio frames.
        final MicAudioData audioData = (MicAudioData) msg.obj;
        dispatchToHandlers(new HandlerAction() {
            @Override
            public void accept(XYRTCEngineEventHandler handler) {
                handler.onMicAudioDataReady(audioData.getData(), audioData.getSize(), audioData.getSampleRate(),
                        audioData.getChannelCount(), audioData.getBitsPerSample(), audioData.getTimestamp());
            }
        });
    }

    public final void handleAnnotationStateChanged(Message msg) {
        final XYFWKTypes.AnnotationStateChanged stateChanged = (XYFWKTypes.AnnotationStateChanged) msg.obj;
        // Callbacks get every field of the state change, including call index, URL and both start
        // and global reasons.
        dispatchToCallbacks(new CallbackAction() {
            @Override
            public void accept(Callback callback) {
                callback.onAnnotationStateChanged(stateChanged.getCallIndex(), stateChanged.getState(),
                        stateChanged.getUrl(), stateChanged.getReason(), stateChanged.isStart(),
                        stateChanged.getGlobalReason(), stateChanged.getAnnotationReason());
            }
        });
        // Handlers get a reduced AnnotationStateInfo holding only the state, reason and annotation
        // reason.
        final AnnotationStateInfo info = new AnnotationStateInfo();
        info.state = stateChanged.getState();
        info.reason = stateChanged.getReason();
        info.annotationReason = stateChanged.getAnnotationReason();
        dispatchToHandlers(new HandlerAction() {
            @Override
            public void accept(XYRTCEngineEventHandler handler) {
                handler.onAnnotationStateChanged(info);
            }
        });
    }

    public final void handleNetTestServer(Message msg) {
        // msg.obj must be JSON that parses to a NetServerResponse.
        NetServerResponse response = JsonUtil.toObject((String) msg.obj, NetServerResponse.class);
        LoginResponse loginResponse = UserManager.getInstance().getLoginResponse();
        // net test server is given as "host:port"
        String[] hostAndPort = response.getNetTestServer().split(":");
        // The text before the first colon is the host and the next part the port; for example,
        // "h:8080" gives host h and port 8080. Without a colon the index access throws, and a
        // non-numeric port throws NumberFormatException.
        DiagnoseParams params = DiagnoseParams.create(hostAndPort[0], Integer.parseInt(hostAndPort[1]),
                loginResponse.getUserDevice().getId(), "", Build.VERSION.RELEASE);
        // The SDK config is attached before start, so the diagnosis runs with the current
        // configuration.
        params.setSdkConfigInfo(SdkConfigManager.getInstance().getSdkConfigInfo());
        DiagnoseManager.getInstance().start(params);
    }


}
