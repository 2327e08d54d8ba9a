/*
 * Implements the RTC engine API by passing most calls to manager singletons for meetings, media,
 * HTTP APIs, push, IM and SDK settings, and turns framework Messages into listener events. Setters
 * that must outlive the call write into the shared RtcSettings held by XYSDKManager, and some of
 * them then persist it with saveSdkSettings. Each handle method unpacks msg.obj or the Message
 * Bundle into a public model and fans it out through dispatchToHandlers, dispatchToCallbacks or
 * both. The crypto checks combine server init info, ability flags, login state and token status
 * bits to choose how requests are encrypted.
 */
package io.jalrovik.rtc.internal;

import android.media.projection.MediaProjection;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import com.google.gson.reflect.TypeToken;
import io.jalrovik.rtc.XYRTCEngineEventHandler;
import io.jalrovik.rtc.callback.ApiResultCallback;
import io.jalrovik.rtc.internal.http.model.LoginResponse;
import io.jalrovik.rtc.internal.manager.ApiManager;
import io.jalrovik.rtc.internal.manager.MediaManager;
import io.jalrovik.rtc.internal.manager.MeetingManager;
import io.jalrovik.rtc.internal.manager.PushManager2;
import io.jalrovik.rtc.internal.manager.SdkConfigManager;
import io.jalrovik.rtc.internal.manager.UserManager;
import io.jalrovik.rtc.internal.manager.XYSDKManager;
import io.jalrovik.rtc.internal.manager.ImManager;
import io.jalrovik.rtc.internal.model.ErrorInfo;
import io.jalrovik.rtc.internal.model.VoteStartResponse;
import io.jalrovik.rtc.internal.model.XYFWKTypes;
import io.jalrovik.rtc.internal.model.define.AbilityKey;
import io.jalrovik.rtc.internal.model.define.CapabilityConstants;
import io.jalrovik.rtc.internal.socket.SocketUri;
import io.jalrovik.rtc.model.crypto.CryptoLoginToken;
import io.jalrovik.rtc.model.crypto.CryptoSecToken;
import io.jalrovik.rtc.model.h5page.H5PageInfo;
import io.jalrovik.rtc.model.meeting.ConfPropertyInfo;
import io.jalrovik.rtc.model.meeting.InOutMeetingInfo;
import io.jalrovik.rtc.model.meeting.Information;
import io.jalrovik.rtc.model.meeting.SignParams;
import io.jalrovik.rtc.model.meeting.Speaker;
import io.jalrovik.rtc.model.meeting.UnityConfig;
import io.jalrovik.rtc.model.sharescreen.SlaveParamWrap;
import io.jalrovik.rtc.model.unity.UnityLayoutConfig;
import io.jalrovik.rtc.utils.BaseUtil;
import io.jalrovik.rtc.utils.JsonUtil;
import app.eventbus.EventObserver;
import app.prefs.Readiness;
import app.rtc.RtcSettings;
import evleto.SdkMethodPermission;
import vulture.nettool.DiagnoseManager;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * Serves both as the engine facade and as an event observer. Apart from the logger and the pending
 * API callbacks, every bit of state it reads or writes belongs to the managers it calls.
 */
public class RtcEngineImpl implements XYRTCEngineEx, EventObserver {

    public final Logger logger = Logger.getLogger("XYRTCEngineImpl");
    /**
     * Holds API result callbacks that are waiting for a reply, keyed by int. handleApiSuccess
     * removes its entry before it delivers the result, so each registered callback fires at most
     * once for a given key.
     */
    public final SparseArray<ApiResultCallback<?>> apiCallbacks = new SparseArray<>();

    @Override
    public void setServerAddress(String schema, String host, int port) {
        // Returns without touching anything when settings have not been loaded. The crypto init
        // info is given null and the SDK state is reset before the new schema, host and port are
        // stored and sent to ApiManager. That order means the reset happens before any request
        // goes to the new address.
        RtcSettings rtcSettings = XYSDKManager.getInstance().getRtcSettings();
        if (rtcSettings == null) {
            logger.info("setServerAddress sdkSettings is null ");
            return;
        }
        ApiManager.getInstance().updateCryptoInitInfo(null);
        XYSDKManager.getInstance().resetSdkState();
        rtcSettings.setSchema2(schema);
        rtcSettings.setHost2(host);
        rtcSettings.setPort2(port);
        ApiManager.getInstance().updateServerUrl(schema, host, port);
    }

    @Override
    public void setSocksProxy(String ip, String port, String userName, String password) {
        RtcSettings rtcSettings = XYSDKManager.getInstance().getRtcSettings();
        // Proxy values go into the shared settings and are persisted with saveSdkSettings. The
        // port is kept as a String here, while validateSocksProxy takes it as an int.
        rtcSettings.setSocksProxyIp2(ip);
        rtcSettings.setSocksProxyPort2(port);
        rtcSettings.setSocksProxyUserName2(userName);
        rtcSettings.setSocksProxyPassword2(password);
        XYSDKManager.getInstance().saveSdkSettings();
    }

    @Override
    public void setSpeakerMute(boolean mute) {
        MeetingManager.getInstance().setSpeakerMute(mute);
    }

    @Override
    public void setSupportAvc(boolean supportAvc) {
        MeetingManager.getInstance().setSupportAvc(supportAvc);
    }

    @Override
    public void setUiNeedSpeaker(boolean uiNeedSpeaker) {
        // The flag is written to settings and also pushed to MeetingManager, so both the live
        // meeting and later reads of the settings see it. Unlike the proxy and video setters, this
        // method does not persist it.
        XYSDKManager.getInstance().getRtcSettings().setUiNeedSpeakers2(uiNeedSpeaker);
        MeetingManager.getInstance().setUiNeedSpeaker(uiNeedSpeaker);
    }

    @Override
    public void setUnityLayoutConfig(UnityLayoutConfig unityLayoutConfig) {
        XYSDKManager.getInstance().updateUnityLayoutConfig(unityLayoutConfig);
    }

    @Override
    @SdkMethodPermission(mediaTag = "VIRTUAL_BG")
    public void setVideoBeautyEffect(String effectType, int effectLevel) {
        // This effect setter and the dark-scene, filter and virtual-background setters below carry
        // the VIRTUAL_BG media tag and pass their arguments unchanged to MediaManager.
        MediaManager.getInstance().setVideoBeautyEffect(effectType, effectLevel);
    }

    @Override
    @SdkMethodPermission(needLogin = true)
    public void setVideoConfiguration(String videoResolution) {
        // Requires login through the needLogin annotation. The resolution string is only stored
        // and persisted, nothing is pushed to MediaManager here, so it applies wherever the
        // settings are read next.
        XYSDKManager.getInstance().getRtcSettings().setVideoConfig2(videoResolution);
        XYSDKManager.getInstance().saveSdkSettings();
    }

    @Override
    @SdkMethodPermission(mediaTag = "VIRTUAL_BG")
    public void setVideoDarkSceneEffect(String darkSceneEffect, int effectLevel) {
        MediaManager.getInstance().setDarkSceneEffect(darkSceneEffect, effectLevel);
    }

    @Override
    @SdkMethodPermission(mediaTag = "VIRTUAL_BG")
    public void setVideoFilterEffect(String effectType, int effectLevel) {
        MediaManager.getInstance().setVideoFilterEffect(effectType, effectLevel);
    }

    @Override
    public void setVideoMute(boolean mute) {
        MeetingManager.getInstance().setVideoMute(mute);
    }

    @Override
    @SdkMethodPermission(mediaTag = "VIRTUAL_BG")
    public void setVirtualBgMode(int mode, String imgPath, int imgWidth, int imgHeight) {
        MediaManager.getInstance().setVirtualBgMode(mode, imgPath, imgWidth, imgHeight);
    }

    @Override
    public void setXYConfigCallback(Readiness callback) {
        SdkConfigManager.getInstance().setCallback(callback);
    }

    @Override
    public void shareConferenceApi(String conferenceNo, String expiredTime, String meetingId, String scheduledId, String ck, int configType) {
        ApiManager.getInstance().shareConference(conferenceNo, expiredTime, meetingId, scheduledId, ck, configType);
    }

    @Override
    public void shareContent(byte[] data, int length, int width, int height, int pixelStride, int rowStride) {
        // Passes a raw frame together with its pixel and row strides, which lets padded rows be
        // handled downstream. No copy or validation happens here.
        MediaManager.getInstance().putContentData(data, length, width, height, pixelStride, rowStride);
    }

    @Override
    public void shareFolderIsVisible() {
        ApiManager.getInstance().requestFolderShareVisible();
    }

    @Override
    public void shareFolderToShare(String params) {
        ApiManager.getInstance().requestFolderShareToShare(params);
    }

    @Override
    public void signIn(VoteStartResponse response) {
        // Must be called after login, because the login response, its user profile and its device
        // are dereferenced to fill the device id and type. The questionnaire id and URL come from
        // the vote response.
        LoginResponse loginResponse = UserManager.getInstance().getLoginResponse();
        SignParams params = new SignParams();
        params.setDeviceId(String.valueOf(loginResponse.getUserProfile().getId()));
        params.setQuestionnaireId(response.getQuestionnaireId());
        params.setDeviceType(loginResponse.getUserDevice().getType());
        params.setUrl(response.getWebViewUrl());
        ApiManager.getInstance().signIn(params);
    }

    @Override
    public void softUpdateServiceConfig(UnityConfig unityConfig) {
        MeetingManager.getInstance().updateSoftServiceConfig(unityConfig);
    }

    @Override
    public void startAiMeeting(String deviceSn, String callUri) {
        ApiManager.getInstance().startAiMeeting(deviceSn, callUri);
    }

    @Override
    public void startAnnotation() {
        MeetingManager.getInstance().startAnnotation();
    }

    @Override
    public void startCaptureContentAudio(MediaProjection mediaProjection) {
        MediaManager.getInstance().startCaptureContentAudio(mediaProjection);
    }

    @Override
    public void startContentSharing(int mode, int type) {
        MeetingManager.getInstance().startContentShare(mode, type);
    }

    @Override
    public void startNetworkTest() {
        ApiManager.getInstance().requestNetToolServer();
    }

    @Override
    public void startPush(SocketUri params) {
        // Connecting is deferred until the capability list is known. requestCapability answers
        // through the callback, and PushManager2.connect runs only inside it.
        int[] capability = CapabilityConstants.PERSIST_CAPABILITY;
        requestCapability(capability, new Callback() {
            @Override
            public void onUpdateCapability(int[] toolrentCapability) {
                // Callback is a class, so its default handling runs first. Removing this instance
                // right away means a later capability update does not reconnect push a second
                // time.
                super.onUpdateCapability(toolrentCapability);
                RtcEngineImpl.this.removeCallback(this);
                int[] newCapability = capability;
                // Without extra capabilities the persistent set is sent on its own. Otherwise both
                // sets are joined: a persistent set of 3 entries plus 2 extra entries sends 5.
                if (toolrentCapability != null && toolrentCapability.length > 0) {
                    newCapability = BaseUtil.concat(capability, toolrentCapability);
                }
                params.setCapability(newCapability);
                PushManager2.getInstance().connect(params);
            }
        });
    }

    @Override
    public void startRecording() {
        ApiManager.getInstance().getRecordingPermission();
    }

    @Override
    public void startSlave(SlaveParamWrap slaveParamWrap) {
        MeetingManager.getInstance().startSlave(slaveParamWrap);
    }

    @Override
    public void startWatchLive(String liveId, String confNum) {
        MeetingManager.getInstance().startWatchLive(liveId, confNum);
    }

    @Override
    public void startWhiteboard() {
        MeetingManager.getInstance().startWhiteboard();
    }

    @Override
    public void stopAnnotation() {
        MeetingManager.getInstance().stopAnnotation();
    }

    @Override
    public void stopCaptureContentAudio() {
        MediaManager.getInstance().stopCaptureContentAudio();
    }

    @Override
    public void stopContentSharing() {
        MeetingManager.getInstance().stopContentShare();
    }

    @Override
    public void stopNetworkTest() {
        // The network test starts through ApiManager, which asks for a net-tool server, but it
        // stops directly through DiagnoseManager.
        DiagnoseManager.getInstance().stopDiagnose();
    }

    @Override
    public void stopPush() {
        PushManager2.getInstance().disconnect();
    }

    @Override
    public void stopRecording() {
        MeetingManager.getInstance().stopRecording();
    }

    @Override
    public void stopSlave() {
        MeetingManager.getInstance().requestStopSlave();
    }

    @Override
    public void stopWatchLive() {
        MeetingManager.getInstance().stopWatchLive();
    }

    @Override
    public void stopWhiteboard() {
        MeetingManager.getInstance().stopWhiteBoard();
    }

    @Override
    public void subscribeInOutReminder(boolean isSubscribe) {
        MeetingManager.getInstance().subscribeInOutReminder(isSubscribe);
    }

    @Override
    public void subscribeMembers(List<String> uris) {
        MeetingManager.getInstance().subscribeMembers(uris);
    }

    @Override
    public void switchPreviewCamera(int cameraId) {
        // Only the camera id is set on MediaManager. Nothing else is restarted here.
        MediaManager.getInstance().setCameraId(cameraId);
    }

    @Override
    public void switchSpeakerDevice(int device) {
        MediaManager.getInstance().switchSpeaker(device);
    }

    @Override
    public void syncGateWayInfo() {
        ApiManager.getInstance().syncGatewayInfo();
    }

    /**
     * 会议属性变化
     */
    public final void handleConfProperty(Message msg) {
        // msg.obj must be a ConfProperty. The flags are copied field by field into the public
        // ConfPropertyInfo.
        XYFWKTypes.ConfProperty property = (XYFWKTypes.ConfProperty) msg.obj;
        ConfPropertyInfo info = new ConfPropertyInfo();
        info.forceVideoOn = property.isForceVideoOn();
        info.forbidTurnPage = property.isForbidTurnPage();
        info.enableContentLiveOnHold = property.isEnableContentLiveOnHold();
        info.enableContentLive = property.isEnableContentLive();
        info.onlyOwnerInvite = property.isOnlyOwnerInvite();
        info.disableVirtualBackground = property.isDisableVirtualBackground();
        info.forbidScreenshotAndRecording = property.getForbidScreenshotAndRecording();
        info.shareChatContentPermission = property.getShareChatContentPermission();
        // The owner list arrives as a JSON string. A null or empty string gives null rather than
        // an empty list, so listeners must allow for null. TypeToken keeps the List<Long> element
        // type, which erasure would otherwise lose during parsing.
        info.confRoomOwnerList = TextUtils.isEmpty(property.confRoomOwnerList) ? null : (List<Long>) JsonUtil.toObject(property.confRoomOwnerList, new TypeToken<List<Long>>() {
        }.getType());
        info.audioWatermark = property.isAudioWatermark();
        info.manageSubtitle = property.isManageSubtitle();
        // Conference property changes go only to callbacks, not to event handlers.
        dispatchToCallbacks(callback -> callback.onConfPropertyChanged(info));
    }

    @Override
    public void topCallRecordApi(String number, long userId, int deviceType, boolean isTop) {
        ApiManager.getInstance().topCallRecord(number, userId, deviceType, isTop);
    }

    public final void handleImageSegProbe(Message msg) {
        // msg.obj must be a Boolean. Unboxing a null here would throw.
        boolean support = (boolean) msg.obj;
        RtcSettings rtcSettings = XYSDKManager.getInstance().getRtcSettings();
        // Virtual background stays enabled only when it was already enabled and the probe supports
        // it. true && false gives false. Once it is false, a later probe that reports true does
        // not switch it back on in this method.
        rtcSettings.setEnableVirtualBg2(rtcSettings.isEnableVirtualBg() && support);
        dispatchToHandlers(handler -> handler.onImageSegProbe(support));
        dispatchToCallbacks(callback -> callback.onImageSegProbe(support));
    }

    @Override
    public void updateAbility() {
        XYSDKManager.getInstance().refreshAbility();
    }

    @Override
    public void updateCapability(int[] addCapability, int[] subCapability) {
        MeetingManager.getInstance().updateCapability(addCapability, subCapability);
    }

    @Override
    public void updateChatAddress(String address) {
        ImManager.getInstance().setChatAddress(address);
    }

    @Override
    public void updateShareCenterVideoName(String shareItemId, String params, String transcriptionId, String enterpriseId) {
        ApiManager.getInstance().updateShareVideoName(shareItemId, params, transcriptionId, enterpriseId);
    }

    @Override
    public void uploadCallHistoryToServer(String callUrl, String number, int callType, boolean top, int deviceType, long userProfileId) {
        ApiManager.getInstance().uploadCallRecord(callUrl, number, callType, top, deviceType, userProfileId);
    }

    /**
     * 当前是否使用加密V2环境
     * 登录前后
     */
    @Override
    public boolean useCryptoEncryptV2() {
        boolean hasUniCryptoAccessWsAbility = XYSDKManager.getInstance().hasAbility(AbilityKey.uni_crypto_access_ws.getOffset(), AbilityKey.uni_crypto_access_ws.getCategory());
        // Returns true when either the pre-login or the post-login check passes. The two require
        // opposite values of UserManager.isLoggedIn, so only one of them can apply at any moment.
        return useCryptoLoginHttp() || useCryptoUaaHttp();
    }

    /**
     * 登录前API请求是否使用加密方式V2
     */
    @Override
    public boolean useCryptoLoginHttp() {
        boolean hasUniCryptoLoginAbility = XYSDKManager.getInstance().hasAbility(AbilityKey.uni_crypto_login_http.getOffset(), AbilityKey.uni_crypto_login_http.getCategory());
        boolean hasApiGatewayAbility = XYSDKManager.getInstance().hasAbility(AbilityKey.API_GATEWAY.getOffset(), AbilityKey.API_GATEWAY.getCategory());
        CryptoLoginToken loginToken = XYSDKManager.getInstance().getCryptoLoginToken();

        // Pre-login V2 needs all of these: a successful init result, the login crypto ability, no
        // login yet, no crypto block, and the API gateway ability. It also needs bit 1 set in
        // either the init secStatus or the login token's secLoginCode. For example, secStatus 3
        // gives 3 & 1 = 1, which passes, while secStatus 2 gives 0 and then depends on the token.
        boolean useV2 = getCryptoInitInfo() != null
                && getCryptoInitInfo().result
                && hasUniCryptoLoginAbility
                && !UserManager.isLoggedIn
                && !XYSDKManager.getInstance().isCryptoBlocked()
                && hasApiGatewayAbility
                && (1 == (getCryptoInitInfo().secStatus & 1)
                || (loginToken != null && 1 == (loginToken.secLoginCode & 1)));

        return useV2;
    }

    /**
     * 登录后API请求是否使用加密方式V2
     */
    @Override
    public boolean useCryptoUaaHttp() {
        boolean hasUniCryptoUaaAbility = XYSDKManager.getInstance().hasAbility(AbilityKey.uni_crypto_uaa_http.getOffset(), AbilityKey.uni_crypto_uaa_http.getCategory());
        CryptoSecToken cryptoSecToken = XYSDKManager.getInstance().getCryptoSecToken();
        // Post-login V2 needs a successful init result, the UAA ability, a logged-in user, no
        // crypto block and gateway support. A missing token or an empty secToken counts as needing
        // V2. Otherwise bit 2 decides: secStatus 2 gives 2 & 2 = 2, which is true, while secStatus
        // 1 gives 0, which is false.
        boolean useV2 = getCryptoInitInfo() != null
                && getCryptoInitInfo().result
                && hasUniCryptoUaaAbility
                && UserManager.isLoggedIn
                && !XYSDKManager.getInstance().isCryptoBlocked()
                && isSupportApiGateway()
                && (cryptoSecToken == null
                || TextUtils.isEmpty(cryptoSecToken.secToken)
                || 2 == (cryptoSecToken.secStatus & 2));

        return useV2;
    }

    /**
     * 是否使用SDK加密
     */
    @Override
    public boolean useSecurityEncryptApi() {
        // Does not depend on login state. It needs a successful crypto init result and the
        // security_encryption_api ability.
        if (getCryptoInitInfo() != null
                && getCryptoInitInfo().result
                && XYSDKManager.getInstance().hasAbility(AbilityKey.security_encryption_api.getOffset(), AbilityKey.security_encryption_api.getCategory())) {
            return true;
        }
        return false;
    }

    /**
     * 使用转录API
     */
    @Override
    public boolean useTranscriptionApi() {
        // Decided only by the transcription_250627 ability bit, with no crypto or login
        // conditions.
        return XYSDKManager.getInstance().hasAbility(AbilityKey.transcription_250627.getOffset(), AbilityKey.transcription_250627.getCategory());
    }

    public final void handleCalleeStateChanged(Message msg) {
        XYFWKTypes.CalleeStateChanged calleeStateChanged = (XYFWKTypes.CalleeStateChanged) msg.obj;
        // The CalleeStateInfo returned by getRemoteURI carries the success flag, the reason and
        // the URI string passed to callbacks.
        XYFWKTypes.CalleeStateInfo info = calleeStateChanged.getRemoteURI();
        boolean isSuccess = info.getIsSuccess();
        String reason = info.getReason();
        String remoteUri = info.getRemoteURI();
        dispatchToCallbacks(callback -> callback.onConfereeStateChanged(remoteUri, isSuccess, reason));
    }

    @Override
    public void validateSocksProxy(String ip, int port, String userName, String password) {
        MeetingManager.getInstance().validateSocksProxy(ip, port, userName, password);
    }

    public final void handleInformation(Message msg) {
        XYFWKTypes.Information fwkInfo = (XYFWKTypes.Information) msg.obj;
        Information callbackInfo = new Information();
        callbackInfo.name = fwkInfo.getName();
        callbackInfo.startTime = fwkInfo.getStartTime();
        callbackInfo.type = fwkInfo.getType();
        callbackInfo.uri = fwkInfo.getUri();
        dispatchToCallbacks(callback -> callback.onInformation(callbackInfo));
    }

    public final void handleApiSuccess(Message msg) {
        // The message contents are ignored. Only the callback stored under key 104 is served, and
        // it is removed before posting so that a repeated message finds nothing. postTask delivers
        // a fixed 200 instead of calling the callback inline.
        ApiResultCallback callback = apiCallbacks.get(104);
        if (callback != null) {
            apiCallbacks.remove(104);
            postTask(()
                    -> callback.onApiSuccess(200)
            );
        }
    }

    public final void handleEchoDetected(Message msg) {
        // Echo detection is logged and then sent to both handlers and callbacks, in that order.
        boolean detect = (boolean) msg.obj;
        logger.info("dispatch onEchoDetected: " + detect);
        dispatchToHandlers(handler -> handler.onEchoDetected(detect));
        dispatchToCallbacks(callback -> callback.onEchoDetected(detect));
    }

    public final void handleSpeakerDeviceChanged(Message msg) {
        // The device id comes from msg.obj as an Integer, while the name comes from the Bundle
        // under "name". Bundle.getString yields null when that key is absent.
        int deviceId = (int) msg.obj;
        String name = msg.getData().getString("name");
        dispatchToHandlers(handler -> handler.onSpeakerDeviceChanged(deviceId, name));
        dispatchToCallbacks(callback -> callback.onSpeakerDeviceChanged(deviceId, name));
    }

    public final void handleH5PageDownload(Message msg) {
        String data = (String) msg.obj;
        // The payload is parsed from a JSON string into H5PageInfo, and the result goes only to
        // callbacks.
        H5PageInfo info = JsonUtil.toObject(data, H5PageInfo.class);
        dispatchToCallbacks(callback -> callback.onH5PageDownloadFinish(info));
    }

    public final void handleSpeakers(Message msg) {
        XYFWKTypes.UISpeakers uiSpeakers = (XYFWKTypes.UISpeakers) msg.obj;
        List<XYFWKTypes.UISpeakers.UISpeaker> speakerList = uiSpeakers.getSpeakers();
        List<Speaker> speakers = new ArrayList<>();
        // A null or empty framework list still dispatches an empty list, so listeners are told
        // there is no current speaker. An empty endpoint name becomes "" instead of null.
        if (speakerList != null && !speakerList.isEmpty()) {
            for (XYFWKTypes.UISpeakers.UISpeaker uiSpeaker : speakerList) {
                Speaker speaker = new Speaker(uiSpeaker.getCallUri(),
                        uiSpeaker.getEnergyAverage(),
                        uiSpeaker.getParticipantId(),
                        TextUtils.isEmpty(uiSpeaker.getEndpointName()) ? "" : uiSpeaker.getEndpointName());
                speaker.setExtUserId(BaseUtil.getExternalUserId(uiSpeaker.getEndpointAlias()));
                speakers.add(speaker);
            }
        }
        // 最多回调前 3 个发言者
        List<Speaker> maxSpeakerList = speakers.size() > 3 ? speakers.subList(0, 3) : speakers;
        dispatchToHandlers(handler -> handler.onSpeakerChanged(maxSpeakerList));
        dispatchToCallbacks(callback -> callback.onSpeakerChanged(maxSpeakerList));
    }

    public final void handleIMNotification(Message msg) {
        Bundle bundle = msg.getData();
        // The int stored under "index" is passed on as the result. Bundle.getInt gives 0 when the
        // key is missing.
        int result = bundle.getInt("index");
        String type = bundle.getString("type");
        String values = bundle.getString("value");
        logger.info("dispatch onIMNotification type: " + type + ", values: " + values);
        dispatchToHandlers(handler -> handler.onIMNotification(result, type, values));
        dispatchToCallbacks(callback -> callback.onIMNotification(result, type, values));
    }

    public final void handleStartRecordFail(Message msg) {
        logger.info("dispatch handleStartRecordFail ");
        ErrorInfo errorInfo = (ErrorInfo) msg.obj;
        // msg.obj must be an ErrorInfo. The failure goes only to event handlers, not to callbacks.
        dispatchToHandlers(handler -> handler.onStartRecordingFail(errorInfo.errorCode, errorInfo.reason));
    }

    public final void handleInOutReminder(Message msg) {
        XYFWKTypes.InOutReminder reminder = (XYFWKTypes.InOutReminder) msg.obj;
        List<XYFWKTypes.InOutInfo> inOutInfoList = reminder.inoutNotify;
        List<InOutMeetingInfo> inOutMeetingInfos = new ArrayList<>();
        // Assumes inoutNotify is non-null. An empty notification still dispatches an empty list to
        // both listener kinds.
        if (!inOutInfoList.isEmpty()) {
            for (XYFWKTypes.InOutInfo meetingInfo : inOutInfoList) {
                InOutMeetingInfo info = new InOutMeetingInfo();
                // The external user id is derived from getA through BaseUtil, the name comes from
                // getC and the type from getT.
                info.extUserId = BaseUtil.getExternalUserId(meetingInfo.getA());
                info.name = meetingInfo.getC();
                info.type = meetingInfo.getT();
                inOutMeetingInfos.add(info);
            }
        }
        dispatchToHandlers(handler -> handler.onInOutReminder(inOutMeetingInfos));
        dispatchToCallbacks(callback -> callback.onInOutReminder(inOutMeetingInfos));
    }

    /**
     * The lambdas given to dispatchToCallbacks in this class implement this interface, and each
     * one calls a single method on an XYRTCEngineEx.Callback.
     */
    public interface CallbackAction {
        void accept(XYRTCEngineEx.Callback callback);
    }

    /**
     * Counterpart of CallbackAction for XYRTCEngineEventHandler, used by the lambdas passed to
     * dispatchToHandlers.
     */
    public interface HandlerAction {
        void accept(XYRTCEngineEventHandler handler);
    }
}
