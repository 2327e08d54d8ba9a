/*
 * Implements the public RTC engine interface in two directions. Outgoing calls from the app are
 * checked only in joinMeeting, and otherwise go unchanged to singleton managers such as
 * ApiManager, MeetingManager, MediaManager and UserManager, so this class holds no meeting state
 * of its own. Incoming events arrive as android.os.Message objects whose obj field carries a typed
 * payload. Each handle* method casts that payload, builds any public model object, and passes
 * lambdas to dispatchToHandlers and dispatchToCallbacks. The two concurrent registries key those
 * listeners, so listeners can be removed while other threads read the maps.
 */
package io.jalrovik.rtc.internal;

import android.log.LogFormData;
import android.os.Message;
import android.text.TextUtils;
import app.camera.AudioDumper;
import app.eventbus.EventObserver;
import io.jalrovik.rtc.XYRTCEngineEventHandler;
import io.jalrovik.rtc.internal.http.model.LoginResponse;
import io.jalrovik.rtc.internal.manager.AnnotationManager;
import io.jalrovik.rtc.internal.manager.ApiManager;
import io.jalrovik.rtc.internal.manager.ImManager;
import io.jalrovik.rtc.internal.manager.MediaManager;
import io.jalrovik.rtc.internal.manager.MeetingManager;
import io.jalrovik.rtc.internal.manager.PushManager2;
import io.jalrovik.rtc.internal.manager.WhiteboardManager;
import io.jalrovik.rtc.internal.manager.RtcLogManager;
import io.jalrovik.rtc.internal.manager.UserManager;
import io.jalrovik.rtc.internal.manager.XYSDKManager;
import io.jalrovik.rtc.internal.media.AudioCapture;
import io.jalrovik.rtc.internal.model.ContentCaptureCallback;
import io.jalrovik.rtc.internal.model.ErrorInfo;
import io.jalrovik.rtc.internal.model.Event;
import io.jalrovik.rtc.internal.model.HttpsVerifier;
import io.jalrovik.rtc.internal.model.RemoteUri;
import io.jalrovik.rtc.internal.model.XYFWKTypes;
import io.jalrovik.rtc.internal.model.define.AbilityKey;
import io.jalrovik.rtc.internal.model.define.NemoSDKErrorCode;
import io.jalrovik.rtc.model.annotation.ClearAllLineMessage;
import io.jalrovik.rtc.model.annotation.ReceiptMessage;
import io.jalrovik.rtc.model.h5page.BulkRosterInfo;
import io.jalrovik.rtc.model.http.ScheduleMeetingParams;
import io.jalrovik.rtc.model.meeting.ConfCtrlSubtitleInfo;
import io.jalrovik.rtc.model.meeting.DebugConfig;
import io.jalrovik.rtc.model.meeting.Information;
import io.jalrovik.rtc.model.meeting.LayoutElement;
import io.jalrovik.rtc.model.meeting.MeetingModeInfo;
import io.jalrovik.rtc.model.meeting.NemoCallConfig;
import io.jalrovik.rtc.model.newlayout.ConferenceInfo;
import io.jalrovik.rtc.model.reportevent.ReportEvent;
import io.jalrovik.rtc.utils.BaseUtil;
import io.jalrovik.rtc.utils.JsonUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;
import meeting.model.MeetingInfo2;
import evleto.SdkMethodPermission;
import app.logging.StringBuilderUtil;
import vulture.nettool.DiagnoseManager;
import vulture.nettool.NNTJniListener;

/*
 * RTC engine implementation: fans internal events out to registered handlers
 * and callbacks, and forwards the public API methods to the managers.
 */
public class RtcEngineImpl implements XYRTCEngineEx, EventObserver {
    /**
     * Used by the handle* methods to log dispatches and to log null payloads that are dropped.
     */
    public final Logger logger = Logger.getLogger("XYRTCEngineImpl");

    /**
     * Registry of public event handlers, keyed by handler. ConcurrentHashMap rejects null keys,
     * which is why removeHandler checks for null before calling remove.
     */
    public final ConcurrentHashMap<XYRTCEngineEventHandler, Integer> eventHandlers = new ConcurrentHashMap();
    /**
     * Registry of extended callbacks. Some events reach only this audience and never the handlers:
     * call mode, CDR, chat state, conference info and event reports.
     */
    public final ConcurrentHashMap<XYRTCEngineEx.Callback, Integer> callbacks = new ConcurrentHashMap();

    /**
     * Single-method shape of the lambdas given to dispatchToHandlers, so each handle* method names
     * only the handler call it needs.
     */
    public interface HandlerAction {
        void accept(XYRTCEngineEventHandler handler);
    }
    /**
     * Callback counterpart of HandlerAction, used for the lambdas given to dispatchToCallbacks.
     */
    public interface CallbackAction {
        void accept(XYRTCEngineEx.Callback callback);
    }

    /**
     * Checks the meeting number before any call is placed. A rejected number is reported as an
     * ON_API_JOIN_MEETING_FAIL event carrying the FUN_MEETING_INVALID_NUMBER code and message, not
     * as an exception, so callers learn of it through their event listeners. For example,
     * "9001234567" passes all three checks and reaches startNemoCall, while "" or a number
     * containing a Chinese character stops here.
     */
    @Override
    @SdkMethodPermission(needInitSdk = true, needLogin = true)
    public void joinMeeting(NemoCallConfig callConfig) {
        String meetingNumber = callConfig.meetingNumber;
        // Meeting numbers must be non-empty and free of Chinese or emoji characters
        if (TextUtils.isEmpty(meetingNumber) || BaseUtil.containsChineseCharacter(meetingNumber)
                || BaseUtil.containsEmojiCharacter(meetingNumber)) {
            XYSDKManager.getInstance().notifyEvent(Event.ON_API_JOIN_MEETING_FAIL.getValue(),
                    NemoSDKErrorCode.FUN_MEETING_INVALID_NUMBER.getCode(),
                    NemoSDKErrorCode.FUN_MEETING_INVALID_NUMBER.getMsg());
            // Returning here keeps a rejected config away from ApiManager entirely.
            return;
        }

        ApiManager.getInstance().startNemoCall(callConfig);
    }

    /**
     * Only AI change type 2 is translated, into a ConfCtrlSubtitleInfo that holds just the
     * mmsSubtitle taken from the body. Every other type is dropped without a log. A null payload
     * is logged and dropped. Handlers are notified before callbacks.
     */
    public final void handleAiStatusChange(Message message) {
        XYFWKTypes.AiChangeBean aiChangeBean = (XYFWKTypes.AiChangeBean) message.obj;
        if (aiChangeBean == null) {
            logger.info("handleOnAiStatusChange aiChangeBean is null");
            return;
        }
        if (aiChangeBean.type == 2) {
            // One subtitleInfo instance is built and handed to both dispatches.
            ConfCtrlSubtitleInfo subtitleInfo = new ConfCtrlSubtitleInfo();
            subtitleInfo.mmsSubtitle = aiChangeBean.body.mmsSubtitle;
            dispatchToHandlers(handler -> handler.onConfCtrlSubtitleChangeInfo(subtitleInfo));
            dispatchToCallbacks(callback -> callback.onConfCtrlSubtitleChangeInfo(subtitleInfo));
        }
    }

    /**
     * Parses the JSON string payload into BulkRosterInfo once and shares that object with both
     * audiences. Unlike most handlers here, callbacks are notified before handlers. Whatever
     * JsonUtil.toObject returns for a malformed or null string is passed on without a check.
     */
    public final void handleBulkRosterChange(Message message) {
        String data = (String) message.obj;
        BulkRosterInfo info = JsonUtil.toObject(data, BulkRosterInfo.class);
        dispatchToCallbacks(callback -> callback.onBulkRosterChangedEx(info));
        dispatchToHandlers(handler -> handler.onBulkRosterChanged(info));
    }

    @Override
    public void leaveMeeting() {
        // Hangs up with the fixed reason string "STATE:200" and a null second argument. The method
        // returns nothing to the caller.
        MeetingManager.getInstance().hangUp("STATE:200", null);
    }

    /**
     * None of the login variants return a value. Each only hands its credentials to UserManager,
     * which decides the outcome.
     */
    @Override
    @SdkMethodPermission(needInitSdk = true)
    public void loginEnterpriseAccount(String account) {
        UserManager.getInstance().loginEnterprise(account);
    }

    @Override
    public void loginExtToken(String token) {
        UserManager.getInstance().loginExtToken(token);
    }

    @Override
    public void loginExtUserId(String displayName, String extUID, String authCode) {
        UserManager.getInstance().loginExtUserId(displayName, extUID, authCode);
    }

    /**
     * Keeps the older two-argument form working by delegating to the three-argument overload with
     * null as its last argument.
     */
    @Override
    @Deprecated
    public void loginExternalAccount(String externalUserId, String displayName) {
        loginExternalAccount(externalUserId, displayName, null);
    }

    @Override
    public void loginXYAccount(String account, String password, String countryCode) {
        UserManager.getInstance().loginXYAccount(account, password, countryCode);
    }

    @Override
    @SdkMethodPermission(needInitSdk = true)
    @Deprecated
    public void loginJalroVikAccount(String username, String password) {
        UserManager.getInstance().loginJalroVikAccount(username, password);
    }

    @Override
    @SdkMethodPermission(needLogin = true)
    public void logout() {
        UserManager.getInstance().logout();
    }

    /**
     * message.obj must be a non-null Boolean, because the cast unboxes it. The status goes to
     * callbacks first, then to handlers.
     */
    public final void handleAudioPseStatusChange(Message message) {
        boolean pseStatus = (boolean) message.obj;
        dispatchToCallbacks(callback -> callback.onAudioPseStatusChange(pseStatus));
        dispatchToHandlers(handler -> handler.onAudioPseStatusChange(pseStatus));
    }

    /**
     * These request methods only forward identifiers to ApiManager and return nothing, so handling
     * the request results is left to ApiManager.
     */
    @Override
    public void meetingControlIMSwitchApi(String meetingId, String userId, String conferenceNo) {
        ApiManager.getInstance().requestMeetingImSwitch(meetingId, userId, conferenceNo);
    }

    @Override
    public void meetingHostOwner(String conferenceNo, String scheduleMeetingId) {
        ApiManager.getInstance().requestMeetingHostOwner(conferenceNo, scheduleMeetingId);
    }

    @Override
    public void meetingIsSchedule(String meetingId, String scheduledEventId) {
        ApiManager.getInstance().requestMeetingSchedule(meetingId, scheduledEventId);
    }

    /**
     * Converts the framework call mode to its enum ordinal, so the first constant becomes
     * meetingMode 0, the second 1, and so on. Reordering that enum changes the numbers callbacks
     * receive. Only callbacks are told; handlers never receive call mode changes.
     */
    public final void handleCallModeChange(Message message) {
        XYFWKTypes.CallModeChanged callModeChanged = (XYFWKTypes.CallModeChanged) message.obj;
        MeetingModeInfo info = new MeetingModeInfo();
        info.meetingMode = callModeChanged.getCallMode().ordinal();
        info.reason = callModeChanged.getReason();
        dispatchToCallbacks(callback -> callback.changeCallMode(info));
    }

    /**
     * Because && short-circuits, hasAbility is queried only when isSupportApiGateway() is true.
     * Without the gateway the answer is false, whatever the ability table says. The
     * nettool_server_dual_stack key supplies both the offset and the category that hasAbility
     * needs.
     */
    @Override
    public boolean nettoolServerDualStack() {
        return isSupportApiGateway() && XYSDKManager.getInstance().hasAbility(
                AbilityKey.nettool_server_dual_stack.getOffset(),
                AbilityKey.nettool_server_dual_stack.getCategory());
    }

    @Override
    public void notifyCDRResult(boolean isSuccess, int cdrId) {
        // Reports to MeetingManager whether the CDR with this cdrId was handled successfully.
        MeetingManager.getInstance().notifyCdrResult(isSuccess, cdrId);
    }

    /**
     * CDR reports reach callbacks only, and a log line is written before dispatch.
     */
    public final void handleCdrReport(Message message) {
        ReportEvent reportEvent = (ReportEvent) message.obj;
        logger.info("dispatch OnCDRReport ");
        dispatchToCallbacks(callback -> callback.onCDRReport(reportEvent));
    }

    @Override
    public void onReadPhoneStatePermissionGranted() {
        MediaManager.getInstance().requestPhoneStatePermissionGrant();
    }

    @Override
    public void openExtraMediaSession(int groupId, boolean defautSpk) {
        // Forwards the group id and the speaker flag unchanged to MediaManager's extra audio
        // session.
        MediaManager.getInstance().openExtraAudioSession(groupId, defautSpk);
    }

    @Override
    public void openSubtitle(String meetingId, String conferenceNo, String callUri, String srcLang) {
        ApiManager.getInstance().openSubtitle(meetingId, conferenceNo, callUri, srcLang);
    }

    /**
     * Chat enable changes reach callbacks only. obj must be a non-null Boolean for the unboxing
     * cast to succeed.
     */
    public final void handleChatEnableStateChange(Message message) {
        boolean chatEnabled = (boolean) message.obj;
        dispatchToCallbacks(callback -> callback.onChatEnableStateChange(chatEnabled));
    }

    @Override
    public void preUploadFile(List<String> filesPath, List<String> mimeType, String storeType, String meetingId) {
        ApiManager.getInstance().preUploadFile(filesPath, mimeType, storeType, meetingId);
    }

    /**
     * Raw audio goes straight to MediaManager. length and sampleRate are not checked here, so the
     * caller must keep length within the bounds of data.
     */
    @Override
    public void putAudioData(byte[] data, int length, int sampleRate) {
        MediaManager.getInstance().putAudioData(data, length, sampleRate);
    }

    /**
     * Marked deprecated. putVideoDataPretreatment feeds MediaManager.onVideoFrame instead and
     * takes no length, rotation or flip arguments.
     */
    @Override
    @Deprecated
    public void putVideoData(byte[] data, int length, int width, int height, int rotation, boolean flipping) {
        MediaManager.getInstance().putVideoData(data, length, width, height, rotation, flipping);
    }

    @Override
    public void putVideoDataPretreatment(byte[] data, int width, int height) {
        MediaManager.getInstance().onVideoFrame(data, width, height);
    }

    /**
     * Every error is logged with its code and reason, then split into two paths. The speaker
     * switch failure code gets its own notification and skips onError. The comparison calls equals
     * on the constant's code, so a null errorCode falls into the onError branch.
     */
    public final void handleErrorMessage(Message message) {
        ErrorInfo errorInfo = (ErrorInfo) message.obj;
        logger.info(StringBuilderUtil.newBuilder("dispatch onError errorCode: ")
                .append(errorInfo.errorCode).append(", reason: ").append(errorInfo.reason).toString());
        // A failed speaker switch has its own notification instead of onError
        if (NemoSDKErrorCode.MEDIA_SPEAKER_DEVICE_SWITCH_FAIL.getCode().equals(errorInfo.errorCode)) {
            // The speaker value comes from message.arg1, not from errorInfo, so whoever sends this
            // error code must fill arg1.
            int defaultSpeaker = message.arg1;
            dispatchToHandlers(handler -> handler.onSpeakerDeviceSwitchFail(defaultSpeaker));
            dispatchToCallbacks(callback -> callback.onSpeakerDeviceSwitchFail(defaultSpeaker));
        } else {
            dispatchToHandlers(handler -> handler.onError(errorInfo.errorCode, errorInfo.reason));
            dispatchToCallbacks(callback -> callback.onError(errorInfo.errorCode, errorInfo.reason));
        }
    }

    @Override
    public void queryCallRecordHistory(long userId, int deviceType) {
        ApiManager.getInstance().getCallRecordHistory(userId, deviceType);
    }

    @Override
    public void queryContactOnline(String ids) {
        ApiManager.getInstance().queryContactOnline(ids);
    }

    @Override
    public void queryLiveAudienceCountApi(String liveId) {
        ApiManager.getInstance().requestLiveCount(liveId);
    }

    @Override
    public void queryUserCmr(long userId) {
        ApiManager.getInstance().queryUserCmr(userId);
    }

    /**
     * Conference info changes reach callbacks only, never handlers.
     */
    public final void handleConfInfoChange(Message message) {
        ConferenceInfo conferenceInfo = (ConferenceInfo) message.obj;
        dispatchToCallbacks(callback -> callback.onConfInfoChanged(conferenceInfo));
    }

    @Override
    public void reconnect() {
        // Calls only PushManager2.cancelRetry(); nothing else is reset here.
        PushManager2.getInstance().cancelRetry();
    }

    @Override
    public void refreshToken(String refreshToken) {
        ApiManager.getInstance().refreshToken(refreshToken);
    }

    @Override
    public void rejectInvitation() {
        MeetingManager.getInstance().rejectCall();
    }

    /**
     * A null callback is ignored, because ConcurrentHashMap.remove rejects null keys. Otherwise
     * the callback is removed from this registry and also unregistered from ApiManager.
     */
    @Override
    public void removeCallback(XYRTCEngineEx.Callback callback) {
        if (callback != null) {
            callbacks.remove(callback);
            ApiManager.getInstance().removeCallback(callback);
        }
    }

    /**
     * Unlike removeCallback, removing a handler touches only the local map. A null handler is
     * ignored for the same null-key reason.
     */
    @Override
    public void removeHandler(XYRTCEngineEventHandler handler) {
        if (handler != null) {
            eventHandlers.remove(handler);
        }
    }

    @Override
    public void removeUserFromEnterprise(List<String> userIdList) {
        ApiManager.getInstance().removeUsersFromEnterprise(userIdList);
    }

    @Override
    public void renameFavoriteVodFile(long fileId, long operator, String params, String transcriptionId,
                                      String enterpriseId) {
        ApiManager.getInstance().renameFavoriteFile(fileId, operator, params, transcriptionId, enterpriseId);
    }

    /**
     * Takes the meeting id, conference number and mpvc from the current MeetingInfo2. It builds
     * the local URI from the logged-in user's profile id with the type "SOFT". It must therefore
     * be called during a meeting while logged in, because neither object is checked for null
     * before use.
     */
    @Override
    public void reportMuteVideoQuery(boolean agree, String reason, String requestId) {
        MeetingInfo2 meetingInfo = MeetingManager.getInstance().getMeetingInfo();
        LoginResponse loginResponse = UserManager.getInstance().getLoginResponse();
        ApiManager.getInstance().reportMuteVideoQuery(meetingInfo.getMeetingId(), meetingInfo.getConfNum(),
                RemoteUri.generateUri(loginResponse.getUserProfile().getId(), "SOFT"), meetingInfo.getMpvc(),
                agree, reason, requestId);
    }

    @Override
    public void reportPlayerFrequency(String params) {
        ApiManager.getInstance().reportPlayerFreq(params);
    }

    /**
     * Assembles the same arguments as reportMuteVideoQuery but sends them to the unmute report.
     * Keep the two methods in step when changing either one.
     */
    @Override
    public void reportUnMuteVideoQuery(boolean agree, String reason, String requestId) {
        MeetingInfo2 meetingInfo = MeetingManager.getInstance().getMeetingInfo();
        LoginResponse loginResponse = UserManager.getInstance().getLoginResponse();
        ApiManager.getInstance().reportUnMuteVideoQuery(meetingInfo.getMeetingId(), meetingInfo.getConfNum(),
                RemoteUri.generateUri(loginResponse.getUserProfile().getId(), "SOFT"), meetingInfo.getMpvc(),
                agree, reason, requestId);
    }

    @Override
    public void requestCapability(int[] caps) {
        // Delegates to the two-argument overload with null as the second argument.
        requestCapability(caps, null);
    }

    @Override
    public void requestForceLayout(long participantId) {
        MeetingManager.getInstance().forceLayout(participantId);
    }

    @Override
    public void requestJSPatchModuleWithType(int type) {
        MeetingManager.getInstance().requestJsPatchModule(type);
    }

    @Override
    public void requestLayout(List<LayoutElement> elements) {
        MeetingManager.getInstance().requestCustomLayout(elements);
    }

    @Override
    public void requestMembers(int startIndex, int length) {
        MeetingManager.getInstance().requestRoster(startIndex, length);
    }

    @Override
    public void requestSignApi(String questionnaireId, String deviceId, int deviceType, String sourceId, int sourceType,
                               String sourceName, String url) {
        ApiManager.getInstance().sign(questionnaireId, deviceId, deviceType, sourceId, sourceType, sourceName, url);
    }

    @Override
    public void requestStartRecording(String recordUri) {
        // The record URI given here is passed unchanged. The same URI form is taken by
        // requestStopRecording.
        MeetingManager.getInstance().startRecording(recordUri);
    }

    @Override
    public void requestStopRecording(String recordUri) {
        MeetingManager.getInstance().stopRecording(recordUri);
    }

    @Override
    public void resetVirtualBgPvtxCheck() {
        MediaManager.getInstance().requestPvtxReset();
    }

    /**
     * Event reports carry a raw string payload that reaches callbacks only, after a log line.
     */
    public final void handleEventReport(Message message) {
        String eventInfo = (String) message.obj;
        logger.info("dispatch OnEventReport ");
        dispatchToCallbacks(callback -> callback.onEventReport(eventInfo));
    }

    @Override
    public void saveAudioDump() {
        // Asks MeetingManager for an audio dump. This is separate from the AudioDumper switch set
        // by setEnableAudioDump.
        MeetingManager.getInstance().requestAudioDump();
    }

    @Override
    public void saveDump() {
        MeetingManager.getInstance().saveDump();
    }

    @Override
    public void scheduledMeetingApi(String uuid, long userId, ScheduleMeetingParams param) {
        ApiManager.getInstance().scheduleConference(uuid, userId, param);
    }

    @Override
    public void searchContacts(String searchKey, int page, int pageSize) {
        ApiManager.getInstance().searchContact(searchKey, page, pageSize);
    }

    @Override
    public void searchDevice(String number) {
        ApiManager.getInstance().searchDevice(number);
    }

    /**
     * The four sec* methods return MeetingManager's result as is. V1 takes only the message, while
     * V2 also takes a type and a token.
     */
    @Override
    public String secDecryptV1(String msg) {
        return MeetingManager.getInstance().decryptV1(msg);
    }

    @Override
    public String secDecryptV2(String type, String token, String msg) {
        return MeetingManager.getInstance().decryptV2(type, token, msg);
    }

    @Override
    public String secEncryptV1(String msg) {
        return MeetingManager.getInstance().encryptV1(msg);
    }

    @Override
    public String secEncryptV2(String type, String token, String msg) {
        return MeetingManager.getInstance().encryptV2(type, token, msg);
    }

    @Override
    public void sendAnnotationMsg(String msg) {
        AnnotationManager.getInstance().sendMessage(msg);
    }

    @Override
    public void sendChatMessage(String msg) {
        ImManager.getInstance().sendChatMessage(msg);
    }

    @Override
    public void sendCleaAnnotationMsg() {
        // Serializes a ClearAllLineMessage to JSON and sends it through sendAnnotationMsg, so it
        // takes the same AnnotationManager path as annotation text supplied by the app.
        sendAnnotationMsg(JsonUtil.toJson(new ClearAllLineMessage()));
    }

    @Override
    public void sendDmUIMessage(boolean isStart) {
        MeetingManager.getInstance().sendDmUiMessage(isStart);
    }

    @Override
    public void sendDtmf(String uri, String key) {
        MeetingManager.getInstance().sendDtmf(uri, key);
    }

    @Override
    public void sendFeedbackLog(String comment) {
        // Wraps the comment in LogFormData and passes null as the second argument to sendFeedback.
        LogFormData logFormData = new LogFormData(comment);
        RtcLogManager.getInstance().sendFeedback(logFormData, null);
    }

    @Override
    public void sendInformation(ArrayList<String> dstUrilist, Information information) {
        MeetingManager.getInstance().sendInformation(dstUrilist, information);
    }

    @Override
    public void sendReceivedAnnotationMsg(String cid) {
        // Acknowledges the annotation with this cid by sending a ReceiptMessage, serialized to
        // JSON, through the annotation channel.
        sendAnnotationMsg(JsonUtil.toJson(new ReceiptMessage(cid)));
    }

    @Override
    public void sendWhiteboardMsg(String msg) {
        WhiteboardManager.getInstance().sendMessage(msg);
    }

    @Override
    public void setAIDenoiseEnabled(boolean enabled) {
        MeetingManager.getInstance().enableAudioNoise(enabled);
    }

    @Override
    public void setAudioCompressLimit(float limit) {
        MediaManager.getInstance().setAudioCompressLimit2(limit);
    }

    @Override
    public void setAudioFeatures(int aecMode, int featureMask, int initDelay) {
        MeetingManager.getInstance().setAudioFeature(aecMode, featureMask, initDelay);
    }

    @Override
    public void setAudioMicChange(AudioCapture.AudioMicChange callback) {
        MediaManager.getInstance().setAudioMicChangeCallback(callback);
    }

    @Override
    public void setAudioOutDRCParam(float drcGain) {
        MeetingManager.getInstance().setAudioOutDrcParam(drcGain);
    }

    /**
     * The three PSE setters carry the AE_PSE media tag in their permission annotation. This one
     * returns MeetingManager's string as is.
     */
    @Override
    @SdkMethodPermission(mediaTag = "AE_PSE")
    public String setAudioPseDeviceInfo(String pseCaptureDevice) {
        return MeetingManager.getInstance().setAudioPseDeviceInfo(pseCaptureDevice);
    }

    @Override
    @SdkMethodPermission(mediaTag = "AE_PSE")
    public void setAudioPseEnable(boolean enabled) {
        MeetingManager.getInstance().setAudioPseEnable(enabled);
    }

    @Override
    @SdkMethodPermission(mediaTag = "AE_PSE")
    public void setAudioPsePause(boolean onSwitch) {
        MeetingManager.getInstance().setAudioPsePause(onSwitch);
    }

    @Override
    public void setAudioSpeakerMute(boolean mute) {
        MeetingManager.getInstance().setAudioSpeakerMute(mute);
    }

    @Override
    public void setAudioWatermarkEnabled(boolean enabled) {
        MeetingManager.getInstance().setAudioWatermarkEnabled(enabled);
    }

    @Override
    public void setCameraOrientation(int orientation) {
        MediaManager.getInstance().setPreviewOrientation(orientation);
    }

    @Override
    public void setCompatibleConfig(String userAgent) {
        MeetingManager.getInstance().setUserAgent(userAgent);
    }

    @Override
    public void setConfig(String configs) {
        MeetingManager.getInstance().setConfig(configs);
    }

    @Override
    public void setContentCaptureEnable(ContentCaptureCallback captureEnable) {
        MediaManager.getInstance().setContentCaptureCallback(captureEnable);
    }

    @Override
    public void setContentSourceId(String id) {
        MediaManager.getInstance().setContentSourceId(id);
    }

    @Override
    public void setCryptDownGrade(boolean downGrade) {
        XYSDKManager.getInstance().setCryptDownGrade(downGrade);
    }

    @Override
    public void setCustomHttpsVerifier(HttpsVerifier httpsVerifier) {
        XYSDKManager.getInstance().setCustomHttpsVerifier(httpsVerifier);
    }

    @Override
    public void setDebugConfig(DebugConfig debugConfig) {
        UserManager.getInstance().setDebugConfig(debugConfig);
    }

    @Override
    public void setDefaultCameraId(int cameraId) {
        // Camera, speaker and enterprise defaults are written into the settings object held by
        // XYSDKManager.
        XYSDKManager.getInstance().getSettings().setDefaultCameraId(cameraId);
    }

    @Override
    public void setDefaultSpeakerDevice(int device) {
        XYSDKManager.getInstance().getSettings().setDefaultSpeakerDevice(device);
    }

    @Override
    public void setEnableAudioDump(boolean enableAudioDump) {
        AudioDumper.getInstance().setEnabled(enableAudioDump);
    }

    @Override
    public void setEnableExtraSession(boolean enable) {
        MediaManager.getInstance().setAudioEnabled(enable);
    }

    @Override
    public void setEnableGpus(List<String> gpus) {
        // Wraps the GPU name list in a GpuInfoResult, because MediaManager takes that type and not
        // a plain list.
        XYFWKTypes.GpuInfoResult gpuInfoResult = new XYFWKTypes.GpuInfoResult();
        gpuInfoResult.setGPU(gpus);
        MediaManager.getInstance().setEnableGpus(gpuInfoResult);
    }

    @Override
    public void setEnterpriseId(String enterpriseId) {
        XYSDKManager.getInstance().getSettings().setEnterpriseId(enterpriseId);
    }

    @Override
    public void setIsMineConference(boolean isMineConference) {
        // Changes the flag only when a meeting info object exists; with none, the call does
        // nothing.
        MeetingInfo2 meetingInfo = MeetingManager.getInstance().getMeetingInfo();
        if (meetingInfo != null) {
            meetingInfo.setMineConference(isMineConference);
        }
    }

    @Override
    public void setLimitH5DetectTimer(String limitH5DetectTimer) {
        MeetingManager.getInstance().setH5DetectTimer(limitH5DetectTimer);
    }

    @Override
    public void setLocalMicEnabled(boolean enabled) {
        MediaManager.getInstance().updateAudioCapture(enabled);
    }

    @Override
    public void setLocalVideoEnabled(boolean enabled) {
        MediaManager.getInstance().updateVideoCapture(enabled);
    }

    @Override
    public void setLocalVideoFlip(boolean flip) {
        MediaManager.getInstance().setLocalVideoFlip(flip);
    }

    @Override
    public void setMediaDumpMask(int mediaDumpMask) {
        MeetingManager.getInstance().setMediaDumpMask(mediaDumpMask);
    }

    @Override
    public void setMeetingLanguage(String language) {
        MeetingManager.getInstance().setSubtitleLanguage(language);
    }

    @Override
    public void setMeetingMode(int meetingMode) {
        MeetingManager.getInstance().setMeetingMode(meetingMode);
    }

    @Override
    public void setMicDataByAEEnabled(boolean enabled) {
        MeetingManager.getInstance().setAeEnabled(enabled);
    }

    @Override
    public void setMicMute(boolean mute, String reason) {
        // Passes the reason string along with the mute state, so MeetingManager receives both.
        MeetingManager.getInstance().setMicMute(mute, reason);
    }

    @Override
    public void setNConsoleAudioConfig(String audioConfig) {
        MeetingManager.getInstance().setNConsoleConfig(audioConfig);
    }

    @Override
    public void setNetworkTestListener(NNTJniListener.OnNetworkDiagnoseListener diagnoseListener) {
        // The diagnosis listener is registered with DiagnoseManager, not kept in this class's
        // registries.
        DiagnoseManager.getInstance().setDiagnoseListener(diagnoseListener);
    }

    @Override
    public void setOpenOrCloseContentAudio(boolean isOpen) {
        MediaManager.getInstance().setVideoCaptureEnabled(isOpen);
    }

    @Override
    public void setPhysicalScreenOrientation(int orientation) {
        MediaManager.getInstance().setVideoOrientation(orientation);
    }

    @Override
    public void setSaveNetMode(boolean isSaveNetMode) {
        // Forwards the flag unchanged to MeetingManager's net save mode.
        MeetingManager.getInstance().setNetSaveMode(isSaveNetMode);
    }
}
