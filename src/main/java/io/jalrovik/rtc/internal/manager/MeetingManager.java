/*
 * Moves meeting requests and call events between the app side and the ICallSdk call engine over
 * EventBus.EventBus, using one shared MeetingManager registered under the "meeting_module" tag.
 * Most public methods only pack their arguments into an android.os.Message (what, arg1/arg2, obj
 * or the data Bundle) and post it to "meeting_module". The bus later delivers it to handleMsg,
 * which unpacks it in a handle* method and calls callSdk with the call index taken from
 * SessionManager. Callback events from the engine come through the same handleMsg and are either
 * forwarded unchanged to "rtc_engine_module", "media_module" or "push_module", or first update
 * SessionManager's call index, current and incoming sessions. Posting methods and handlers must
 * agree on the keys, argument slots and boxed types they use, because each handler casts the
 * fields back without checking them.
 */
package io.jalrovik.rtc.internal.manager;

import app.eventbus.EventBus;
import app.eventbus.EventObserver;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;

import io.jalrovik.rtc.internal.http.model.LoginResponse;
import io.jalrovik.rtc.internal.model.CustomLayout;
import io.jalrovik.rtc.internal.model.Event;
import io.jalrovik.rtc.internal.model.XYFWKTypes;
import io.jalrovik.rtc.internal.model.define.CryptoV;
import io.jalrovik.rtc.internal.model.define.CryptoWay;
import io.jalrovik.rtc.internal.socket.SocketUri;
import io.jalrovik.rtc.model.meeting.DebugConfig;
import io.jalrovik.rtc.model.meeting.Information;
import io.jalrovik.rtc.model.meeting.LayoutElement;
import io.jalrovik.rtc.model.meeting.LayoutResource;
import io.jalrovik.rtc.model.meeting.UnityConfig;
import io.jalrovik.rtc.model.newlayout.LayoutRequest;
import io.jalrovik.rtc.model.sharescreen.SlaveParamWrap;
import io.jalrovik.rtc.model.unity.SDKLayoutConfig;
import io.jalrovik.rtc.model.unity.SDKUnityLayout;
import io.jalrovik.rtc.utils.AndroidUtils;
import io.jalrovik.rtc.utils.Base64Utils;
import io.jalrovik.rtc.utils.JsonUtil;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import vulture.module.call.sdk.CallSdkImpl;
import vulture.module.call.sdk.ICallSdk;
import app.logging.MessageLogger;
import app.logging.StringBuilderUtil;
import app.reflect.FileManager;
import app.reflect.MapUtils;
import meeting.model.IncomingMeetingInfo;
import meeting.model.MeetingInfo2;


/**
 * Module handler for the "meeting_module" tag. Public request methods post to that tag and
 * handleMsg consumes the messages, so the same object both produces and handles most requests. A
 * few methods such as saveDump, getStatistics and the audio PSE calls skip the bus and call
 * callSdk directly on the caller's thread.
 */
public class MeetingManager implements EventObserver {

    /**
     * Read by applyDebugConfig to find the audio dump directory. It stays null until setContext is
     * called, so setContext must run before a join or accept triggers applyDebugConfig.
     */
    public Context context;

    public final Logger logger = Logger.getLogger("MeetingManager");

    /**
     * Created eagerly with every instance. All native meeting operations in this class go through
     * this one object.
     */
    public ICallSdk callSdk = new CallSdkImpl();

    // Share mode and type of the running content share, needed to stop it again
    public final Map<String, Integer> shareParams = new HashMap<>();

    /**
     * Registers this instance with the event bus as soon as it is built, so messages posted to
     * "meeting_module" reach handleMsg. The instance made by SingletonHolder is the one the rest
     * of the code reaches through getInstance.
     */
    public MeetingManager() {
        EventBus.getInstance().register(this);
    }

    /**
     * Stores the context that applyDebugConfig uses to find dump directories.
     * setAudioPseDeviceInfo and notifyNetworkChanged take their context from XYSDKManager instead.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Runs synchronously on the caller's thread. getSecSdkEncTag returns a JSON string and only
     * its "encTag" field is returned; if the JSON is malformed or has no such field, the error is
     * logged and an empty string is returned.
     */
    public String getEncTag() {
        try {
            String result = callSdk.getSecSdkEncTag();
            JSONObject object = new JSONObject(result);
            return object.getString("encTag");
        } catch (JSONException e) {
            logger.info(StringBuilderUtil.newBuilder("getSecSdkEncTag error: ").append(e.getMessage()).toString());
        }
        return "";
    }

    /**
     * V1 needs no type or token, so both are passed to executeCrypto as null. decryptV1 below
     * differs only in the CryptoWay it passes.
     */
    public String encryptV1(String msg) {
        return executeCrypto(CryptoV.CryptoV1, CryptoWay.EnCrypt, null, null, msg);
    }

    public String decryptV1(String msg) {
        return executeCrypto(CryptoV.CryptoV1, CryptoWay.DeCrypt, null, null, msg);
    }

    /**
     * V2 passes type and token through to the SDK unchanged. Unlike V1, its result is returned
     * without any JSON unwrapping.
     */
    public String encryptV2(String type, String token, String msg) {
        return executeCrypto(CryptoV.CryptoV2, CryptoWay.EnCrypt, type, token, msg);
    }

    public String decryptV2(String type, String token, String msg) {
        return executeCrypto(CryptoV.CryptoV2, CryptoWay.DeCrypt, type, token, msg);
    }

    /**
     * Asynchronous: the values travel in the Bundle and handleCryptoInit later hands them to
     * callSdk.cryptoInit. A null sn becomes an empty string, while clientInfo, stored under the
     * key "cloudServer", and bodyStr are passed on as they are.
     */
    public void initCrypto(String sn, String clientInfo, String bodyStr) {
        Message msg = Message.obtain();
        msg.what = Event.MTG_CRYPTO_INIT.getValue();
        msg.getData().putString("sn", sn == null ? "" : sn);
        msg.getData().putString("cloudServer", clientInfo);
        msg.getData().putString("bodyStr", bodyStr);
        EventBus.getInstance().post("meeting_module", msg);
    }

    /**
     * Runs synchronously and picks the SDK call from the version and direction, with mode 0
     * meaning encrypt and 1 meaning decrypt. For V1, if the SDK returns {"msg":"abc"} the method
     * returns "abc". If the V1 reply is not JSON, the raw reply is returned, because result was
     * already assigned before parsing. If the version or direction matches no branch, the method
     * returns the initial empty string.
     */
    public final String executeCrypto(CryptoV cryptoV, CryptoWay cryptoWay, String type, String token, String msg) {
        String result = "";
        if (cryptoV == CryptoV.CryptoV1) {
            if (cryptoWay == CryptoWay.EnCrypt) {
                result = callSdk.secCryptoV1(msg, 0);
            } else if (cryptoWay == CryptoWay.DeCrypt) {
                result = callSdk.secCryptoV1(msg, 1);
            }
            // Only the V1 reply is wrapped in a JSON envelope, so only this branch parses it. A
            // JSONException is logged and does not propagate.
            try {
                JSONObject object = new JSONObject(result);
                result = object.getString("msg");
            } catch (JSONException e) {
                logger.info(StringBuilderUtil.newBuilder("secCrypt error: ").append(e.getMessage()).toString());
            }
        } else if (cryptoV == CryptoV.CryptoV2) {
            if (cryptoWay == CryptoWay.EnCrypt) {
                result = callSdk.secCryptoV2(type, token, msg, 0);
            } else if (cryptoWay == CryptoWay.DeCrypt) {
                result = callSdk.secCryptoV2(type, token, msg, 1);
            }
        }
        // Only the length is logged, the crypto result itself may be sensitive
        MessageLogger.logMessage("secCrypt result length: ",
                String.valueOf(result == null ? 0 : result.length()), logger);

        return result;
    }

    /**
     * Sends a custom layout that is always mode "1+N", immediate and force-updated, listing the
     * given elements. The sequence id comes from the current session's counter, or is 0 when no
     * call is active. handleCustomLayout later passes the object to callSdk.customLayout.
     */
    public void requestCustomLayout(List<LayoutElement> elements) {
        MeetingInfo2 session = getCurrentCall();
        CustomLayout customLayout = new CustomLayout();
        customLayout.setImmediate(true);
        customLayout.setForceUpdate(true);
        customLayout.setLayoutMode("1+N");
        customLayout.setLayoutInfos(elements);
        // nextCount is read when the request is made, not when it is handled, so ids follow the
        // order of the calls even though delivery happens later on the bus.
        customLayout.setSequenceId(session == null ? 0 : session.nextCount());

        Message message = Message.obtain();
        message.what = Event.MTG_REQUEST_LAYOUT.getValue();
        message.obj = customLayout;
        EventBus.getInstance().post("meeting_module", message);
    }

    /**
     * Subscribes the roster for specific participant URIs. The list travels as obj and
     * handleSubscribeRoster passes it to subscribeRoster without a copy, so the caller must not
     * change it after posting.
     */
    public void requestRoster(List<String> uris) {
        Message message = Message.obtain();
        message.what = Event.MTG_SUBSCRIBE_MEMBER.getValue();
        message.obj = uris;
        EventBus.getInstance().post("meeting_module", message);
    }

    /**
     * Requests a page of the roster: arg1 holds the start index and arg2 the count, which
     * handleRequestRoster forwards unchanged. For example, (20, 10) asks for ten entries starting
     * at index 20.
     */
    public void requestRoster(int startIndex, int length) {
        Message message = Message.obtain();
        message.what = Event.MTG_REQUEST_MEMBER.getValue();
        message.arg1 = startIndex;
        message.arg2 = length;
        EventBus.getInstance().post("meeting_module", message);
    }

    /**
     * participantId is autoboxed to a Long in obj. handleForceLayout casts it back with (long), so
     * obj must stay a Long; an Integer here would fail with a ClassCastException when the message
     * is handled.
     */
    public void forceLayout(long participantId) {
        Message message = Message.obtain();
        message.what = Event.ON_MTG_FORCE_LAYOUT.getValue();
        message.obj = participantId;
        EventBus.getInstance().post("meeting_module", message);
    }

    /**
     * The capability array goes in the Bundle under "capability" and is passed by
     * handleRequestCapability to setRequestCapability.
     */
    public void requestCapability(int[] caps) {
        Message msg = Message.obtain();
        msg.what = Event.MTG_EVENT_REQUEST_CAPABILITY.getValue();
        msg.getData().putIntArray("capability", caps);
        EventBus.getInstance().post("meeting_module", msg);
    }

    /**
     * Both arrays travel in the Bundle; handleUpdateCapability passes them in the same
     * add-then-remove order to updateCapability. Either may be null if the caller passes null.
     */
    public void updateCapability(int[] addCapability, int[] subCapability) {
        Message msg = Message.obtain();
        msg.what = Event.MTG_EVENT_UPDATE_CAPABILITY.getValue();
        msg.getData().putIntArray("addCapability", addCapability);
        msg.getData().putIntArray("subCapability", subCapability);
        EventBus.getInstance().post("meeting_module", msg);
    }

    /**
     * Three strings in the Bundle; handleEventReport forwards them to eventReport in the order
     * category, name, value.
     */
    public void reportEvent(String category, String eventName, String eventValue) {
        Message message = Message.obtain();
        message.what = Event.MTG_EVENT_REPORT.getValue();
        message.getData().putString("category", category);
        message.getData().putString("eventName", eventName);
        message.getData().putString("eventValue", eventValue);
        EventBus.getInstance().post("meeting_module", message);
    }

    /**
     * Host, port and credentials travel in the Bundle. handleValidateSocketProxy forwards them to
     * validateSocksProxy; the outcome comes back as an ON_MTG_SET_SOCKS_PROXY event, which
     * handleMsg forwards to "rtc_engine_module".
     */
    public void validateSocketProxy(String ip, int port, String userName, String password) {
        Message msg = Message.obtain();
        msg.what = Event.MTG_VALIDATE_SOCKET_PROXY.getValue();
        msg.getData().putString("ip", ip);
        msg.getData().putInt("port", port);
        msg.getData().putString("userName", userName);
        msg.getData().putString("password", password);
        EventBus.getInstance().post("meeting_module", msg);
    }

    /**
     * Posts a boxed Boolean. It is handled by the enableFaceRecognize(Message) overload, which
     * turns it into a JSON config entry rather than calling a dedicated SDK method.
     */
    public void enableFaceRecognize(boolean enable) {
        Message msg = Message.obtain();
        msg.what = Event.MTG_ENABLE_FACE_RECOGNIZE.getValue();
        msg.obj = enable;
        EventBus.getInstance().post("meeting_module", msg);
    }

    /**
     * Boolean flag handled by handleEnableUnmuteQuery, which calls callSdk.enableUnmuteQuery.
     */
    public void enableUnmuteQuery(boolean enable) {
        Message msg = Message.obtain();
        msg.what = Event.MTG_ENABLE_UNMUTE_QUERY.getValue();
        msg.obj = enable;
        EventBus.getInstance().post("meeting_module", msg);
    }

    /**
     * Takes two trips over the bus: handleSetNetSaveMode turns the flag into link-limit config and
     * posts it again through setConfig, and handleSetConfig then applies it.
     */
    public void setNetSaveMode(boolean isSaveMode) {
        Message message = Message.obtain();
        message.what = Event.MTG_SET_NET_SAVE_MODE.getValue();
        message.obj = isSaveMode;
        EventBus.getInstance().post("meeting_module", message);
    }

    /**
     * The timer value stays a string all the way to setJSPatchLimitH5DetectTimer; this class does
     * not parse or validate it.
     */
    public void setH5DetectTimer(String limitH5DetectTimer) {
        Message msg = Message.obtain();
        msg.what = Event.H5PAGE_SET_LIMIT_DETECT_TIMER.getValue();
        msg.obj = limitH5DetectTimer;
        EventBus.getInstance().post("meeting_module", msg);
    }

    /**
     * Folder path in obj; handleSetJsPatchFilePath passes it to setJSPatchModuleFilePath.
     */
    public void setH5PageLocalPath(String h5PageFolderPath) {
        Message msg = Message.obtain();
        msg.what = Event.H5PAGE_SET_LOCAL_PATH.getValue();
        msg.obj = h5PageFolderPath;
        EventBus.getInstance().post("meeting_module", msg);
    }

    /**
     * The module type is boxed as an Integer; handleGetPathByType unboxes it with (int) and asks
     * getJSPatchModuleInfoWithType. Nothing is returned here, because the call is asynchronous.
     */
    public void getPathByType(int type) {
        Message msg = Message.obtain();
        msg.what = Event.H5PAGE_GET_PATH_BY_TYPE.getValue();
        msg.obj = type;
        EventBus.getInstance().post("meeting_module", msg);
    }

    /**
     * Calls the SDK directly instead of going through the bus, so it takes effect before any
     * pending bus messages are handled.
     */
    public void setMediaDumpMask(int mediaDumpMask) {
        callSdk.setMediaDumpMask(mediaDumpMask);
    }

    /**
     * Like getPathByType, the type is boxed as an Integer and unboxed with (int) by
     * handleRequestJsPatchModule.
     */
    public void requestJsPatchModule(int type) {
        Message msg = Message.obtain();
        msg.what = Event.H5PAGE_REQUEST_MODULE_BY_TYPE.getValue();
        msg.obj = type;
        EventBus.getInstance().post("meeting_module", msg);
    }

    /**
     * Initialization-on-demand holder: the JVM creates the instance when SingletonHolder is first
     * loaded, and class initialization is thread-safe.
     */
    public static MeetingManager getInstance() {
        return SingletonHolder.instance;
    }

    public final void handleRequestJsPatchModule(Message message) {
        int type = (int) message.obj;
        callSdk.requestJSPatchModuleWithType(type);
    }

    public final void handleSetJsPatchFilePath(Message message) {
        String path = (String) message.obj;
        callSdk.setJSPatchModuleFilePath(path);
    }

    public final void handleSetLimitH5DetectTimer(Message message) {
        String limitH5DetectTimer = (String) message.obj;
        MessageLogger.logMessage("handleSetLimitH5DetectTimer : ", limitH5DetectTimer, logger);
        callSdk.setJSPatchLimitH5DetectTimer(limitH5DetectTimer);
    }

    public final void handleGetPathByType(Message message) {
        int type = (int) message.obj;
        logger.info("getJSPatchModuleInfoWithType : " + type);
        callSdk.getJSPatchModuleInfoWithType(type);
    }

    /**
     * obj is the int posted by forceSendIdr and is passed as the mtid argument. The call index
     * comes from getCurrentCall, so the request targets whatever call is current when the message
     * is handled; without a current call the request is dropped.
     */
    public final void handleForceSendIdr(Message msg) {
        int mtid = (int) msg.obj;
        MeetingInfo2 currentSession = getCurrentCall();
        if (currentSession != null) {
            callSdk.forceSendIdr(currentSession.getIndex(), mtid);
        }
    }

    public void setSubtitleLanguage(String language) {
        Message msg = Message.obtain();
        msg.what = Event.MTG_SET_SUBTITLE_LANGUAGE.getValue();
        msg.obj = language;
        EventBus.getInstance().post("meeting_module", msg);
    }

    /**
     * The key goes in obj and the value in arg1. handleSetAudioConfig reads them back as
     * obj.toString() and arg1.
     */
    public void setAudioConfig(String key, int value) {
        Message msg = Message.obtain();
        msg.what = Event.MTG_SET_AUDIO_CONFIG.getValue();
        msg.obj = key;
        msg.arg1 = value;
        EventBus.getInstance().post("meeting_module", msg);
    }

    public final void handleSetAudioConfig(Message msg) {
        callSdk.setAudioConfig(msg.obj.toString(), msg.arg1);
    }

    /**
     * Boxed Boolean; handleSetAudioWatermark unboxes it with (boolean).
     */
    public void setAudioWatermarkEnabled(boolean enabled) {
        Message message = Message.obtain();
        message.what = Event.MTG_AUDIO_WATERMARK_ENABLE.getValue();
        message.obj = enabled;
        EventBus.getInstance().post("meeting_module", message);
    }

    public final void handleSetAudioWatermark(Message msg) {
        boolean enabled = (boolean) msg.obj;
        callSdk.setAudioWatermarkEnabled(enabled);
    }

    /**
     * The UnityConfig object is posted as is, and handleUpdateSoftServiceConfig passes the same
     * reference to softUpdateServiceConfig.
     */
    public void updateSoftServiceConfig(UnityConfig unityConfig) {
        Message msg = Message.obtain();
        msg.what = Event.MTG_UPDATE_SOFT_SERVICE_CONFIG.getValue();
        msg.obj = unityConfig;
        EventBus.getInstance().post("meeting_module", msg);
    }

    public final void handleUpdateSoftServiceConfig(Message msg) {
        UnityConfig unityConfig = (UnityConfig) msg.obj;
        callSdk.softUpdateServiceConfig(unityConfig);
    }

    /**
     * Handled by handleLocalNameplate, which calls broadcastLocalNameplate with the flag.
     */
    public void setLocalNameplate(boolean enable) {
        Message msg = Message.obtain();
        msg.what = Event.MTG_LOCAL_NAMEPLATE.getValue();
        msg.obj = enable;
        EventBus.getInstance().post("meeting_module", msg);
    }


    /**
     * Raw config string; handleSetNConsoleConfig passes it to setNConsoleAudioConfig.
     */
    public void setNConsoleConfig(String configs) {
        Message msg = Message.obtain();
        msg.what = Event.MTG_SET_NCONSOLE_CONFIG.getValue();
        msg.obj = configs;
        EventBus.getInstance().post("meeting_module", msg);
    }

    /**
     * The reason travels with the flag because handleSetMicMute uses it to decide whether to call
     * the SDK at all.
     */
    public void setMicMute(boolean mute, String reason) {

        Message msg = Message.obtain();
        msg.what = Event.MTG_SET_MIC_MUTE.getValue();
        msg.getData().putBoolean("isMute", mute);
        msg.getData().putString("muteReason", reason);
        EventBus.getInstance().post("meeting_module", msg);
    }

    /**
     * Records the mute flag on the current session if there is one. Unless the reason is one of
     * the three listed, it then asks the SDK to mute or unmute the "MeidaType_Audio" media type.
     * In every case it posts an audio event string and updates MediaManager, even when there is no
     * session.
     */
    public final void handleSetMicMute(Message msg) {
        boolean isMute = msg.getData().getBoolean("isMute");
        String muteReason = msg.getData().getString("muteReason");

        MeetingInfo2 currentSession = SessionManager.getInstance().getCurrentSession();
        if (currentSession != null) {
            int callIndex = currentSession.getIndex();
            currentSession.setMicMuted(isMute);
            // For these three reasons only local state changes. For example, setMicMute(true,
            // "MuteByConfMgmt") sets the session and MediaManager flags but makes no callSdk.mute
            // call; any other reason, including null, does call it.
            if (!"MuteByConfMgmt".equals(muteReason)
                    && !"MuteByMediaSync".equals(muteReason)
                    && !"MuteByRefreshUI".equals(muteReason)) {
                callSdk.mute(callIndex, "MeidaType_Audio", isMute, muteReason);
            }
        }
        // Produces "microphone mute" or "microphone unmute". setAudioEvent posts it back to this
        // module, so it reaches callSdk.setAudioEvent in a later bus delivery, not inside this
        // handler.
        String logString = StringBuilderUtil.newBuilder("microphone ").append(isMute ? "mute" : "unmute").toString();
        MeetingManager.getInstance().setAudioEvent(logString);
        MediaManager.getInstance().setMicMute(isMute);
    }

    /**
     * Only changes local playback through MediaManager.setAudioPlayMuted; no SDK call is made.
     * setAudioSpeakerMute is the variant that tells the SDK.
     */
    public void setSpeakerMute(boolean mute) {

        Message msg = Message.obtain();
        msg.what = Event.MTG_SET_SPEAKER_MUTE.getValue();
        msg.obj = mute;
        EventBus.getInstance().post("meeting_module", msg);
    }

    public final void handleSetSpeakerMute(Message msg) {
        boolean isMute = (boolean) msg.obj;
        MediaManager.getInstance().setAudioPlayMuted(isMute);
    }

    /**
     * Handled by handleSetAudioSpeakerMute, which mutes the speaker media type in the SDK but
     * leaves MediaManager untouched, the opposite of setSpeakerMute.
     */
    public void setAudioSpeakerMute(boolean mute) {
        Message msg = Message.obtain();
        msg.what = Event.MTG_SET_AUDIO_SPEAKER_MUTE.getValue();
        msg.obj = mute;
        EventBus.getInstance().post("meeting_module", msg);
    }

  /**
   * Calls the SDK with "MeidaType_Speaker" and an empty reason only when a call exists, then
   * always posts a "speaker mute" or "speaker unmute" audio event.
   */
  public final void handleSetAudioSpeakerMute(Message msg) {
    boolean isMute = (boolean) msg.obj;
    MeetingInfo2 currentSession = SessionManager.getInstance().getCurrentSession();
    if (currentSession != null) {
      int callIndex = currentSession.getIndex();
      callSdk.mute(callIndex, "MeidaType_Speaker", isMute, "");
    }
    String logString = StringBuilderUtil.newBuilder("speaker ").append(isMute ? "mute" : "unmute").toString();
    MeetingManager.getInstance().setAudioEvent(logString);

  }

    /**
     * Boxed Boolean, handled by handleSetVideoMute.
     */
    public void setVideoMute(boolean mute) {
        Message msg = Message.obtain();
        msg.what = Event.MTG_SET_VIDEO_MUTE.getValue();
        msg.obj = mute;
        EventBus.getInstance().post("meeting_module", msg);
    }

    /**
     * With a current session it records the flag and mutes "MeidaType_PeopleVideo" in the SDK.
     * MediaManager.setMuted runs even without a session, so local capture state can change while
     * no call is active.
     */
    public final void handleSetVideoMute(Message msg) {
        boolean isMute = (boolean) msg.obj;
        MeetingInfo2 currentSession = SessionManager.getInstance().getCurrentSession();
        if (currentSession != null) {
            int callIndex = currentSession.getIndex();
            currentSession.setVideoMuted(isMute);
            callSdk.mute(callIndex, "MeidaType_PeopleVideo", isMute, "");
        }
        MediaManager.getInstance().setMuted(isMute);
    }

    /**
     * The type and enabled state travel in the Bundle under "type" and "state". handleFaceDetect
     * reads both back and calls faceDetect.
     */
    public void setFaceDetect(int type, boolean enable) {
        Message msg = Message.obtain();
        msg.what = Event.MTG_FACE_DETECT.getValue();
        msg.getData().putInt("type", type);
        msg.getData().putBoolean("state", enable);
        EventBus.getInstance().post("meeting_module", msg);
    }

    public final void handleFaceDetect(Message msg) {
        int type = msg.getData().getInt("type");
        boolean state = msg.getData().getBoolean("state");
        callSdk.faceDetect(type, state);
    }

    /**
     * Has no effect without a current session, because handleStartWhiteBoard checks for one before
     * calling the SDK.
     */
    public void startWhiteBoard() {
        Message msg = Message.obtain();
        msg.what = Event.MTG_START_WHITE_BOARD.getValue();
        EventBus.getInstance().post("meeting_module", msg);
    }

    /**
     * getCurrentSession is read twice, so the session could in principle change between the null
     * check and the getIndex call if other threads change SessionManager.
     */
    public final void handleStartWhiteBoard(Message msg) {
        if (SessionManager.getInstance().getCurrentSession() != null) {
            callSdk.whiteboardStart(SessionManager.getInstance().getCurrentSession().getIndex());
        }
    }

    public void stopWhiteBoard() {
        Message msg = Message.obtain();
        msg.what = Event.MTG_STOP_WHITE_BOARD.getValue();
        EventBus.getInstance().post("meeting_module", msg);
    }

    public final void handleStopWhiteBoard(Message msg) {
        if (SessionManager.getInstance().getCurrentSession() != null) {
            callSdk.whiteboardStop(SessionManager.getInstance().getCurrentSession().getIndex());
        }
    }

    /**
     * The URI goes in the Bundle. A null URI is stored as null, and handleStartRecording then
     * falls back to the session's own URI.
     */
    public void startRecording(String recordUri) {
        Message msg = Message.obtain();
        msg.what = Event.MTG_START_RECORDING.getValue();
        msg.getData().putString("uri", recordUri);
        EventBus.getInstance().post("meeting_module", msg);
    }

    /**
     * Needs a current session. When "uri" is null the recording target defaults to
     * currentSession.getUri(). The third argument to startRecording is always false here.
     */
    public final void handleStartRecording(Message msg) {

        MeetingInfo2 currentSession = SessionManager.getInstance().getCurrentSession();
        if (currentSession != null) {
            int callIndex = currentSession.getIndex();
            String recordUri = msg.getData().getString("uri");
            if (null == recordUri) {
                recordUri = currentSession.getUri();
            }
            callSdk.startRecording(callIndex, recordUri, false);
        }
    }

    /**
     * Posts MTG_STOP_RECORDING with an explicit URI. Passing null behaves the same as
     * stopRecordingNoUri.
     */
    public void stopRecordingWithUri(String recordUri) {
        Message msg = Message.obtain();
        msg.what = Event.MTG_STOP_RECORDING.getValue();
        msg.getData().putString("uri", recordUri);
        EventBus.getInstance().post("meeting_module", msg);
    }

    /**
     * Leaves "uri" out of the Bundle, so getString returns null in handleStopRecording and the
     * current session's URI is used.
     */
    public void stopRecordingNoUri() {
        Message msg = Message.obtain();
        msg.what = Event.MTG_STOP_RECORDING.getValue();
        EventBus.getInstance().post("meeting_module", msg);
    }

    public final void handleStopRecording(Message msg) {

        MeetingInfo2 currentSession = SessionManager.getInstance().getCurrentSession();
        if (currentSession != null) {
            int callIndex = currentSession.getIndex();
            String recordUri = msg.getData().getString("uri");
            if (null == recordUri) {
                recordUri = currentSession.getUri();
            }
            callSdk.stopRecording(callIndex, recordUri);
        }
    }

    /**
     * The list is posted as is; handleChangeLayoutMode casts it to a raw List and passes it to
     * changeLayoutMode.
     */
    public void changeLayoutMode(List<SDKUnityLayout> unityLayoutList) {
        Message msg = Message.obtain();
        msg.what = Event.MTG_CHANGE_LAYOUT_MODE.getValue();
        msg.obj = unityLayoutList;
        EventBus.getInstance().post("meeting_module", msg);
    }

    /**
     * The mode travels in arg1. handleMsg sends it straight to changeMeetingMode, which has no
     * handle prefix.
     */
    public void setMeetingMode(int meetingMode) {
        Message msg = Message.obtain();
        msg.what = Event.MTG_SET_MEETING_MODE.getValue();
        msg.arg1 = meetingMode;
        EventBus.getInstance().post("meeting_module", msg);
    }

    /**
     * Stores the mode's enum name on the session, then changes the call mode using MediaManager's
     * current audio-running and muted flags. It then tells "rtc_engine_module" with
     * ON_MTG_MEETING_MODE and the int mode. Without a current session nothing happens, and no
     * notification is posted.
     */
    public final void changeMeetingMode(int callMode) {
        MeetingInfo2 currentSession = SessionManager.getInstance().getCurrentSession();
        if (currentSession != null) {
            int callIndex = currentSession.getIndex();
            currentSession.setMeetingMode(XYFWKTypes.MeetingMode.getNameByValue(callMode));
            final boolean isRemoteAudio = MediaManager.getInstance().isAudioRunning();
            final boolean isMuted = MediaManager.getInstance().isMuted();
            callSdk.changeCallMode(callIndex, callMode, isRemoteAudio, isMuted);
            Message message = Message.obtain();
            message.what = Event.ON_MTG_MEETING_MODE.getValue();
            message.obj = callMode;
            EventBus.getInstance().post("rtc_engine_module", message);
        }
    }

    /**
     * The mode goes in arg1 and the type in arg2. handleStartContentShare stores both in
     * shareParams so a later stop can send the same pair.
     */
    public void startContentShare(int mode, int type) {
        Message msg = Message.obtain();
        msg.what = Event.MTG_START_CONTENT_SHARE.getValue();
        msg.arg1 = mode;
        msg.arg2 = type;
        EventBus.getInstance().post("meeting_module", msg);
    }

    public void stopContentShare() {
        Message msg = Message.obtain();
        msg.what = Event.MTG_STOP_CONTENT_SHARE.getValue();
        EventBus.getInstance().post("meeting_module", msg);
    }

    /**
     * Stops the share using the last values stored by handleStartContentShare. The SDK is called
     * only when a session exists and both values have been recorded.
     */
    public final void handleStopContentShare() {
        MeetingInfo2 currentSession = SessionManager.getInstance().getCurrentSession();
        if (currentSession != null) {
            int callIndex = currentSession.getIndex();
            Integer shareMode = shareParams.get("share_mode");
            Integer shareType = shareParams.get("share_type");
            if (null != shareMode && null != shareType) {
                callSdk.dualStreamStop(callIndex, shareMode, shareType);
            }
        }
    }

    /**
     * The phone string and URI list travel in the Bundle under "phone" and "call_added_uris".
     */
    public void addOtherCallee(String phone, ArrayList<String> urilist) {
        Message msg = Message.obtain();
        msg.what = Event.MTG_ADD_OTHER_CALLEE.getValue();
        msg.getData().putString("phone", phone);
        msg.getData().putStringArrayList("call_added_uris", urilist);
        EventBus.getInstance().post("meeting_module", msg);
    }

    /**
     * Runs only when SessionManager reports a current session; otherwise the request is dropped
     * without logging.
     */
    public final void handleAddOtherCallee(Message msg) {
        String phone = msg.getData().getString("phone");
        ArrayList<String> callee_uri_alias = msg.getData().getStringArrayList("call_added_uris");
        if (SessionManager.getInstance().hasCurrentSession()) {
            int callIndex = SessionManager.getInstance().getCurrentSession().getIndex();
            callSdk.addOtherCallee(callIndex, phone, callee_uri_alias);
        }
    }

    /**
     * Only the URI list is sent; the phone string is not needed to cancel.
     */
    public void cancelAddCallee(ArrayList<String> urilist) {
        Message msg = Message.obtain();
        msg.what = Event.MTG_CANCEL_ADD_CALLEE.getValue();
        msg.getData().putStringArrayList("call_added_uris", urilist);
        EventBus.getInstance().post("meeting_module", msg);
    }

    /**
     * Like handleAddOtherCallee, this is gated on hasCurrentSession and targets that session's
     * index.
     */
    public final void handleCancelAddCallee(Message msg) {
        msg.getData().getString("phone");
        ArrayList<String> callee_uri_alias = msg.getData().getStringArrayList("call_added_uris");
        if (SessionManager.getInstance().hasCurrentSession()) {
            int callIndex = SessionManager.getInstance().getCurrentSession().getIndex();
            callSdk.cancelAddCallee(callIndex, callee_uri_alias);
        }
    }

    /**
     * Boxed Boolean; handleEnableLocalFd passes it to enableLocalFD.
     */
    public void setLocalFd(boolean enable) {
        Message msg = Message.obtain();
        msg.what = Event.MTG_ENABLE_LOCAL_FD.getValue();
        msg.obj = enable;
        EventBus.getInstance().post("meeting_module", msg);
    }

    /**
     * Handled by handleAudioNoise, which turns the flag into setAIDenoiseEnabled.
     */
    public void enableAudioNoise(boolean enabled) {
        Message msg = Message.obtain();
        msg.what = Event.MTG_AUDIO_NOISE.getValue();
        msg.obj = enabled;
        EventBus.getInstance().post("meeting_module", msg);
    }

    /**
     * Boxed Boolean; handleSetAeEnabled calls setMicDataByAEEnabled.
     */
    public void setAeEnabled(boolean enabled) {
        Message msg = Message.obtain();
        msg.what = Event.MTG_SET_AE_ENABLED.getValue();
        msg.obj = enabled;
        EventBus.getInstance().post("meeting_module", msg);
    }

    public final void handleSetAeEnabled(Message msg) {
        boolean enabled = (boolean) msg.obj;
        callSdk.setMicDataByAEEnabled(enabled);
    }

    public final void handleEnableLocalFd(Message msg) {
        boolean open = (boolean) msg.obj;
        callSdk.enableLocalFD(open);
    }

    public void setUiNeedSpeaker(boolean needSpeaker) {
        Message msg = Message.obtain();
        msg.what = Event.MTG_SET_UI_NEED_SPEAKER.getValue();
        msg.obj = needSpeaker;
        EventBus.getInstance().post("meeting_module", msg);
    }

    /**
     * Sends the flag as a one-entry JSON config, for example {"uiNeedSpeakers":true}. Rebuilding
     * it with Boolean.valueOf makes the map hold a Boolean, and a null obj would fail while
     * unboxing.
     */
    public final void handleSetUiNeedSpeaker(Message msg) {
        Map data = MapUtils.of("uiNeedSpeakers", Boolean.valueOf(((Boolean) msg.obj).booleanValue()));
        callSdk.setConfig(JsonUtil.toJson(data));
    }

    /**
     * Handler overload of the public enableFaceRecognize(boolean): the boolean version posts and
     * this one applies. The flag becomes the JSON config {"enableFaceRecognize":value}.
     */
    public final void enableFaceRecognize(Message msg) {
        Map data = MapUtils.of("enableFaceRecognize", Boolean.valueOf(((Boolean) msg.obj).booleanValue()));
        callSdk.setConfig(JsonUtil.toJson(data));
    }

    /**
     * The three ints share the message slots: aecMode in arg1, aeMask in arg2 and aeDelay boxed as
     * an Integer in obj. handleSetAudioFeature reads them back in that order under other local
     * names.
     */
    public void setAudioFeature(int aecMode, int aeMask, int aeDelay) {
        Message msg = Message.obtain();
        msg.what = Event.MTG_SET_AUDIO_FEATURE.getValue();
        msg.arg1 = aecMode;
        msg.arg2 = aeMask;
        msg.obj = aeDelay;
        EventBus.getInstance().post("meeting_module", msg);
    }

    /**
     * Unboxes obj with (int), so obj must stay an Integer. The three values reach setAudioFeature
     * in the same order they were given to setAudioFeature(int, int, int).
     */
    public final void handleSetAudioFeature(Message msg) {
        int featureType = msg.arg1;
        int callbackMask = msg.arg2;
        int loopbackMode = (int) msg.obj;
        callSdk.setAudioFeature(featureType, callbackMask, loopbackMode);
    }

    /**
     * Runs synchronously. The SDK takes an int, so true becomes 1 and false becomes 0.
     */
    public void setAudioPsePause(boolean onSwitch) {
        callSdk.setAudioPsePause(onSwitch ? 1 : 0);
    }

    public void setAudioPseEnable(boolean enabled) {
        callSdk.setAudioPseEnable(enabled);
    }

    /**
     * Synchronous; returns the SDK's string without changing it.
     */
    public String isAudioPseModelReady() {
        return callSdk.isAudioPseModelReady();
    }


    public void deleteAudioPseEmbed(String pseCaptureDevice) {
        callSdk.deleteAudioPseEmbed(pseCaptureDevice);
    }

    /**
     * The voiceprint directory is resolved from XYSDKManager's context, not the context field, so
     * it works even if setContext was never called. Without external storage the path is empty.
     */
    public String setAudioPseDeviceInfo(String pseCaptureDevice) {
        File voicePrintDir = FileManager.getVoiceprintDir(XYSDKManager.getInstance().getAppContext());
        return callSdk.setAudioPseDeviceInfo(pseCaptureDevice, voicePrintDir == null ? "" : voicePrintDir.getAbsolutePath());
    }

    /**
     * Returns true only when a session exists at SessionManager's call index and that session is
     * marked as a transcription call. isInCall is the method that asks
     * SessionManager.hasActiveCall.
     */
    public boolean hasActiveCall() {
        int callIndex = SessionManager.getInstance().getCallIndex();
        MeetingInfo2 currentSession = SessionManager.getInstance().getSession(callIndex);
        return currentSession != null && currentSession.isTranscription();
    }

    /**
     * gain is autoboxed to a Float, and handleSetAudioOutDrcParam casts obj to Float, so a double
     * or int here would throw when the message is handled.
     */
    public void setAudioOutDrcParam(float gain) {
        Message msg = Message.obtain();
        msg.what = Event.MTG_SET_AUDIO_OUT_DRC_PARAM.getValue();
        msg.obj = gain;
        EventBus.getInstance().post("meeting_module", msg);
    }

    public final void handleSetAudioOutDrcParam(Message msg) {
        Float volume = (Float) msg.obj;
        callSdk.setAudioOutDRCParam(volume);
    }

    /**
     * No payload; handleAudioDump just calls saveAudioDump. Use saveDump for the general
     * synchronous dump.
     */
    public void requestAudioDump() {
        Message msg = Message.obtain();
        msg.what = Event.MTG_AUDIO_DUMP.getValue();
        EventBus.getInstance().post("meeting_module", msg);
    }

    public final void handleAudioDump(Message msg) {
        callSdk.saveAudioDump();
    }

    /**
     * The id is boxed as an Integer in obj and handled by handleForceSendIdr.
     */
    public void forceSendIdr(int sessionId) {
        Message msg = Message.obtain();
        msg.what = Event.MTG_FORCE_SEND_IDR.getValue();
        msg.obj = sessionId;
        EventBus.getInstance().post("meeting_module", msg);
    }

    /**
     * Handles every MTG_SET_CONFIG message, including the link limits posted by
     * handleSetNetSaveMode. obj is converted with toString and passed as the raw config string.
     */
    public final void handleSetConfig(Message msg) {
        String data = msg.obj.toString();
        callSdk.setConfig(data);
    }

    /**
     * No payload. The handler picks the call to end from SessionManager's state when the message
     * is handled.
     */
    public void rejectCall() {
        Message msg = Message.obtain();
        msg.what = Event.MTG_REJECT_CALL.getValue();
        EventBus.getInstance().post("meeting_module", msg);
    }

    /**
     * If an invitation arrived during a call, only that incoming call is ended, with reason
     * "SIG:486", and the current call is kept. Otherwise the call at the current call index is
     * ended with "STATE:200".
     */
    public final void handleRejectCall(Message msg) {
        MeetingInfo2 incomingSession = SessionManager.getInstance().getIncomingSession();
        int callIndex = SessionManager.getInstance().getCallIndex();
        logger.info("callIndex: " + callIndex);
        if (null != incomingSession) {
            logger.info("挂断通话中的来电--start");
            callSdk.endCall(incomingSession.getIndex(), "SIG:486", null);
            logger.info(StringBuilderUtil.newBuilder("挂断通话中的来电--end index: ").append(incomingSession.getIndex()).toString());
        } else {
            logger.info("挂断来电--start");
            callSdk.endCall(callIndex, "STATE:200", null);
            logger.info("挂断来电--end");
        }
    }

    /**
     * The mode and both mute flags go in a HashMap in obj. handleAcceptCall casts the values back
     * to int and boolean, so the keys and boxed types here must match.
     */
    public void acceptCall(int meetingMode, boolean videoMute, boolean audioMute) {
        Map<String, Object> param = new HashMap<>();
        param.put("call_mode", meetingMode);
        param.put("call_mic_mute", audioMute);
        param.put("call_video_mute", videoMute);
        Message msg = Message.obtain();
        msg.what = Event.MTG_ACCEPT_CALL.getValue();
        msg.obj = param;
        EventBus.getInstance().post("meeting_module", msg);
    }

    /**
     * Builds the mute flags, then either swaps the current call for a waiting incoming one or
     * accepts the call at the current index. The mode is stored on the session by enum name and
     * read back as an ordinal for the SDK. applyDebugConfig runs after accepting, whereas
     * handleJoinCall runs it before starting.
     */
    public final void handleAcceptCall(Message msg) {
        Map<String, Object> param = (Map<String, Object>) msg.obj;

        XYFWKTypes.MeetingMode callMode = XYFWKTypes.MeetingMode.getMeetingModeByIndex((int) param.get("call_mode"));
        MeetingInfo2 incomingSession = SessionManager.getInstance().getIncomingSession();
        int callIndex = SessionManager.getInstance().getCallIndex();

        boolean isVideoMute = (boolean) param.get("call_video_mute");
        boolean isMicMute = (boolean) param.get("call_mic_mute");
        ArrayList<XYFWKTypes.MuteFlag> muteFlagList = new ArrayList<>();
        // Same two-entry layout as in handleJoinCall: the first flag uses 0 with the mic state and
        // the second uses 2 with the video state.
        muteFlagList.add(new XYFWKTypes.MuteFlag(0, isMicMute));
        muteFlagList.add(new XYFWKTypes.MuteFlag(2, isVideoMute));

        if (null != incomingSession) {
            logger.info("接听通话中的来电--start");
            incomingSession.setMeetingMode(callMode.name());
            // The current call is ended before the incoming one is accepted, so the device is
            // never in two calls at once. The current index stays where it is until a later
            // CONNECTED state sets it to the accepted call.
            callSdk.endCall(callIndex, "STATE:200", null);
            callSdk.acceptCall(incomingSession.getIndex(), incomingSession.getUri(),
                    incomingSession.getMeetingMode().ordinal(), false, muteFlagList);

            logger.info("接听通话中的来电--end callIndex: " + callIndex + ", incoming Index: "
                    + incomingSession.getIndex());
        } else {
            logger.info("接听来电--start");
            // Without an incoming session, the call being accepted is assumed to be the one at the
            // current index, which handleIncomingInvitation set when the invitation arrived.
            MeetingInfo2 current = SessionManager.getInstance().getSession(callIndex);
            current.setMeetingMode(callMode.name());
            callSdk.acceptCall(callIndex, current.getUri(),
                    current.getMeetingMode().ordinal(), false, muteFlagList);
            logger.info("接听来电--end");
        }
        applyDebugConfig();
    }

    /**
     * Has no effect when UserManager has no debug config. With AE dump on, it points the AE log
     * folder and audio config path at the dump directory, with a trailing separator, and writes
     * the log config; with it off, it clears that directory. Each boolean flag then goes to
     * setAudioConfig as 1 or 0, for example enableNewFc true becomes ("enableNewFc", 1).
     */
    public final void applyDebugConfig() {
        DebugConfig debugConfig = UserManager.getInstance().getDebugConfig();
        if (debugConfig != null) {
            callSdk.enableAVSync(debugConfig.enableAVSync);
            File audioDumpDir = debugConfig.enableAudioAEDump ? FileManager.getAudioDumpDir(context) : null;
            if (audioDumpDir != null) {
                callSdk.setAELoggingFolder(audioDumpDir.getAbsolutePath() + File.separator);
                callSdk.setAudioConfigPath(audioDumpDir.getAbsolutePath() + File.separator);
                FileManager.getInstance().writeLogConfig(context);
            } else {
                FileManager.getInstance().clearDumpDir(context);
            }
            callSdk.setAudioConfig("enableAudioAEDump", debugConfig.enableAudioAEDump ? 1 : 0);
            callSdk.setAudioConfig("enableAudioIODump", debugConfig.enableAudioIODump ? 1 : 0);
            callSdk.setAudioConfig("enableAudioCodecDump", debugConfig.enableAudioCodecDump ? 1 : 0);
            callSdk.setAudioConfig("enableSpeakerTest", debugConfig.enableSpeakerTest ? 1 : 0);
            callSdk.enableDBA(debugConfig.enableDBA);
            callSdk.enableMpDump(debugConfig.enableMpDump);
            callSdk.setAudioConfig("enableNewFc", debugConfig.enableNewFc ? 1 : 0);
        }
    }

    /**
     * Packs all sixteen arguments into one map under fixed string keys. handleJoinCall reads back
     * fifteen of them and removes them, so "caller_number" is the only entry left when the map is
     * serialized as the JSON extra parameter.
     */
    public void joinCall(String uri, String pwd, String caller, int meetingMode, boolean micMute, boolean videoMute,
            boolean meetingSpeakerDevice, String liveId, String scheduledEventId, ArrayList<String> alias,
            boolean isMonitor, int newCallType, String hostPwd, String meetingName, String localDisplayName,
            boolean supportSubtitleLanguage) {
        Map<String, Object> param = new HashMap<>();
        param.put("callee_uri", uri);
        param.put("password", pwd);
        param.put("caller_number", caller);
        param.put("call_mode", meetingMode);
        param.put("call_mic_mute", micMute);
        param.put("call_meeting_speaker_device", meetingSpeakerDevice);
        param.put("call_video_mute", videoMute);
        param.put("live_id", liveId);
        param.put("scheduledEventId", scheduledEventId);
        param.put("callee_uri_alias", alias);
        param.put("call_monitor", isMonitor);
        param.put("newCallType", newCallType);
        param.put("meeting_host_pwd", hostPwd);
        param.put("meeting_name", meetingName);
        param.put("meeting_local_display_name", localDisplayName);
        param.put("meeting_support_subtitle_language", supportSubtitleLanguage);
        Message msg = Message.obtain();
        msg.what = Event.MTG_JOIN_CALL.getValue();
        msg.obj = param;
        EventBus.getInstance().post("meeting_module", msg);
    }

    /**
     * Applies debug config first, gets a new call index from the SDK, and creates the session with
     * 0 as its second argument and the mode name. It makes that index current, copies the join
     * options onto the session, and starts the call. The session exists before startCall, so state
     * callbacks for this index find it in SessionManager.
     */
    public final void handleJoinCall(Message msg) {
        applyDebugConfig();
        Map<String, Object> param = (Map<String, Object>) msg.obj;
        String calleeUri = (String) param.get("callee_uri");
        String confPwd = (String) param.get("password");
        String liveId = (String) param.get("live_id");
        String scheduledEventId = (String) param.get("scheduledEventId");
        ArrayList<String> callee_uri_alias = (ArrayList<String>) param.get("callee_uri_alias");
        int newCallType = (int) param.get("newCallType");
        String hostPwd = (String) param.get("meeting_host_pwd");
        boolean isMicMute = (boolean) param.get("call_mic_mute");
        boolean isVideoMute = (boolean) param.get("call_video_mute");
        boolean isMeetingSpeakerDevice = (boolean) param.get("call_meeting_speaker_device");
        ArrayList<XYFWKTypes.MuteFlag> muteFlagList = new ArrayList<>();
        muteFlagList.add(new XYFWKTypes.MuteFlag(0, isMicMute));
        muteFlagList.add(new XYFWKTypes.MuteFlag(2, isVideoMute));

        // getMeetingModeByIndex turns the posted int back into the enum. Its name is stored on the
        // session, and the SDK later gets that enum's ordinal.
        XYFWKTypes.MeetingMode callMode = XYFWKTypes.MeetingMode.getMeetingModeByIndex((int) param.get("call_mode"));
        boolean isMonitor = (boolean) param.get("call_monitor");
        String confName = (String) param.get("meeting_name");
        String localDisplayName = (String) param.get("meeting_local_display_name");
        boolean supportSubtitleLanguage = (boolean) param.get("meeting_support_subtitle_language");
        // The index comes from the SDK rather than SessionManager, and every later call for this
        // join must use this same value.
        int callIndex = callSdk.generateCallIndex();
        // After these removals only the keys not read above are left, so the extra JSON is
        // {"caller_number": caller}. Any new key added in joinCall but not removed here ends up in
        // that JSON too.
        param.remove("password");
        param.remove("callee_uri");
        param.remove("call_mode");
        param.remove("call_mic_mute");
        param.remove("call_video_mute");
        param.remove("call_meeting_speaker_device");
        param.remove("live_id");
        param.remove("scheduledEventId");
        param.remove("callee_uri_alias");
        param.remove("call_monitor");
        param.remove("newCallType");
        param.remove("meeting_host_pwd");
        param.remove("meeting_name");
        param.remove("meeting_local_display_name");
        param.remove("meeting_support_subtitle_language");
        MediaManager.getInstance().setUseMeetingSpeaker(isMeetingSpeakerDevice);
        MeetingInfo2 session = SessionManager.getInstance().createSession(callIndex, 0, callMode.name(), calleeUri);
        // Setting the current call index here is what makes getCurrentCall and the index-based
        // handlers target the new call before it connects.
        SessionManager.getInstance().setCallIndex(callIndex);
        session.setMicMuted(isMicMute);
        session.setVideoMuted(isVideoMute);
        session.setMonitorMode(isMonitor);
        session.setHostPassword(hostPwd);
        session.setScheduledMeetingId(scheduledEventId);
        session.setMeetingName(confName);
        session.setSupportSubtitleLanguage(supportSubtitleLanguage);

        // Content-only calls pass null instead of the mute flags. The empty string and
        // "app_contact" are fixed arguments, and the mode ordinal is read back from the session
        // that was just created.
        callSdk.startCall(callIndex, calleeUri, "", SessionManager.getInstance().getSession(callIndex).getMeetingMode().ordinal(),
                confPwd, JsonUtil.toJson(param), "app_contact",
                callMode == XYFWKTypes.MeetingMode.CallMode_ContentOnly ? null : muteFlagList, liveId, scheduledEventId, callee_uri_alias, isMonitor, newCallType, localDisplayName);
    }

    /**
     * Ends the call at the current call index, using the posted reason and the list of resources
     * not to clear. Both are read when the message is handled, so the call that ends is whichever
     * one is current then.
     */
    public final void handleLeaveCall(Message msg) {
        int callIndex = SessionManager.getInstance().getCallIndex();
        ArrayList<Integer> notClearResources = msg.getData().getIntegerArrayList("notClearResources");
        callSdk.endCall(callIndex, msg.obj.toString(), notClearResources);
    }

    /**
     * The reason goes in obj and the resource list in the Bundle; the list may be null.
     */
    public void leaveCall(String reason, ArrayList<Integer> notClearResources) {
        Message msg = Message.obtain();
        msg.what = Event.MTG_LEAVE_CALL.getValue();
        msg.obj = reason;
        msg.getData().putIntegerArrayList("notClearResources", notClearResources);
        EventBus.getInstance().post("meeting_module", msg);
    }

    /**
     * The wrapper is posted by reference and handleStartSlave passes it to startSlave.
     */
    public void startSlave(SlaveParamWrap slaveParamWrap) {
        Message msg = Message.obtain();
        msg.what = Event.MTG_START_SLAVE.getValue();
        msg.obj = slaveParamWrap;
        EventBus.getInstance().post("meeting_module", msg);
    }

    public void requestStopSlave() {
        Message msg = Message.obtain();
        msg.what = Event.MTG_STOP_SLAVE.getValue();
        EventBus.getInstance().post("meeting_module", msg);
    }

    /**
     * The user agent travels in the Bundle and is applied by handleUserAgent through setUserAgent.
     */
    public void setUserAgent(String userAgent) {
        Message msg = Message.obtain();
        msg.what = Event.MTG_USER_AGENT.getValue();
        msg.getData().putString("userAgent", userAgent);
        EventBus.getInstance().post("meeting_module", msg);
    }

    public final void handleUserAgent(Message msg) {
        String userAgent = msg.getData().getString("userAgent");
        callSdk.setUserAgent(userAgent);
    }

    /**
     * Boxed Boolean, applied by handleSetSupportAvc.
     */
    public void setSupportAvc(boolean supportAvc) {
        Message message = Message.obtain();
        message.what = Event.MTG_SET_SUPPORT_AVC.getValue();
        message.obj = supportAvc;
        EventBus.getInstance().post("meeting_module", message);
    }

    /**
     * Used by the mute handlers to report strings such as "microphone mute". The string reaches
     * callSdk.setAudioEvent in a later bus delivery.
     */
    public void setAudioEvent(String event) {
        Message message = Message.obtain();
        message.what = Event.MTG_SET_AUDIO_EVENT.getValue();
        message.obj = event;
        EventBus.getInstance().post("meeting_module", message);
    }

    /**
     * Posts the payload as MTG_RECV_SIG, so handleRecvSig delivers it to the SDK as a received
     * call message.
     */
    public void sendSig(Object payload) {
        Message message = Message.obtain();
        message.what = Event.MTG_RECV_SIG.getValue();
        message.obj = payload;
        EventBus.getInstance().post("meeting_module", message);
    }

    /**
     * Accepts either a String or a byte[]; any other payload type, including null, is ignored
     * without logging.
     */
    public final void handleRecvSig(Message msg) {
        Object payload = msg.obj;
        if (payload instanceof String) {
            callSdk.notifyCallMsgReceived(payload.toString());
            return;
        }
        if (payload instanceof byte[]) {
            callSdk.notifyCallMsgReceived((byte[]) payload);
        }
    }

    /**
     * Runs synchronously and needs UserManager's token data. If there is none it logs and returns
     * without calling the SDK.
     */
    public void getSecSecurityToken() {
        LoginResponse.TokenData tokenData = UserManager.getInstance().getTokenData();
        if (tokenData == null) {
            logger.info("getSecSecurityToken loginResponse token null ");
            return;
        }
        callSdk.getSecSecurityToken(tokenData.getAccess_token(), tokenData.getSignSecret());
    }

    public void stopWatchLive() {
        Message message = Message.obtain();
        message.what = Event.MTG_STOP_WATCH_LIVE.getValue();
        EventBus.getInstance().post("meeting_module", message);
    }

    /**
     * liveId and confNum travel in the Bundle; the handler passes confNum on as the scheduled
     * event id.
     */
    public void startWatchLive(String liveId, String confNum) {
        Message message = Message.obtain();
        message.what = Event.MTG_START_WATCH_LIVE.getValue();
        message.getData().putString("liveId", liveId);
        message.getData().putString("confNum", confNum);
        EventBus.getInstance().post("meeting_module", message);
    }

    /**
     * The live session is created in SessionManager before the SDK starts watching, so callbacks
     * that arrive during start can find it.
     */
    public final void handleStartWatchLive(Message message) {
        String liveId = message.getData().getString("liveId");
        String scheduledEventId = message.getData().getString("confNum");


        SessionManager.getInstance().createLiveSession(liveId, scheduledEventId);
        callSdk.startWatchLive(liveId, scheduledEventId);
    }

    /**
     * Clears the live session before stopping the SDK stream, the reverse of the start order.
     */
    public final void handleStopWatchLive(Message message) {
        SessionManager.getInstance().clearLiveSession();
        callSdk.stopWatchLive();
    }

    /**
     * Runs synchronously on the caller's thread. An empty or null IP gives network type 0;
     * otherwise the type comes from AndroidUtils using XYSDKManager's context.
     */
    public void notifyNetworkChanged(String ip) {
        int networkType = TextUtils.isEmpty(ip) ? 0 :
                AndroidUtils.getNetworkType(XYSDKManager.getInstance().getAppContext());
        callSdk.notifyNetworkChanged(networkType, ip);
    }

    /**
     * The success flag and CDR id travel in the Bundle; handleNotifyCdrResult passes them to
     * notifyCDRResult.
     */
    public void notifyCdrResult(boolean isSuccess, int cdrId) {
        Message message = Message.obtain();
        message.what = Event.MTG_NOTIFY_CDRRESULT.getValue();
        message.getData().putBoolean("isSuccess", isSuccess);
        message.getData().putInt("id", cdrId);
        EventBus.getInstance().post("meeting_module", message);
    }

    public void saveDump() {
        callSdk.saveDump();
    }

    public Map<String, Object> getStatistics() {
        return callSdk.getStatistics();
    }

    public String getStatisticsInfo() {
        return callSdk.getStatisticsInfo();
    }

    public String getSigVersion() {
        return callSdk.getSigVersion();
    }

    /**
     * Looks up the session at SessionManager's current call index. It can return null, which
     * requestCustomLayout and handleCallException check for.
     */
    public MeetingInfo2 getCurrentCall() {
        return SessionManager.getInstance().getSession(SessionManager.getInstance().getCallIndex());
    }

    /**
     * Delegates to SessionManager.hasActiveCall; unlike hasActiveCall in this class, it does not
     * check for transcription.
     */
    public boolean isInCall() {
        return SessionManager.getInstance().hasActiveCall();
    }

    public void getCryptoLoginToken() {
        callSdk.getCryptoLoginToken();
    }

    public void startAnnotation() {
        Message message = Message.obtain();
        message.what = Event.MTG_START_ANNOTATION.getValue();
        EventBus.getInstance().post("meeting_module", message);
    }

    public void stopAnnotation() {
        Message message = Message.obtain();
        message.what = Event.MTG_STOP_ANNOTATION.getValue();
        EventBus.getInstance().post("meeting_module", message);
    }

    /**
     * Both annotation handlers target the current session and do nothing without one.
     */
    public final void handleStartAnnotation(Message msg) {
        MeetingInfo2 currentSession = SessionManager.getInstance().getCurrentSession();
        if (currentSession != null) {
            int callIndex = currentSession.getIndex();
            callSdk.startAnnotation(callIndex);
        }
    }

    public final void handleStopAnnotation(Message msg) {
        MeetingInfo2 currentSession = SessionManager.getInstance().getCurrentSession();
        if (currentSession != null) {
            int callIndex = currentSession.getIndex();
            callSdk.stopAnnotation(callIndex);
        }
    }

    /**
     * The content parameter string is posted as obj and passed on by handleContentShareToApStart.
     */
    public void startContentShareToAp(String content) {
        Message message = Message.obtain();
        message.what = Event.AP_SHARE_CONTENT_START.getValue();
        message.obj = content;
        EventBus.getInstance().post("meeting_module", message);
    }

    public void updateShareParam(String content) {
        Message message = Message.obtain();
        message.what = Event.AP_SHARE_UPDATE_PARAM.getValue();
        message.obj = content;
        EventBus.getInstance().post("meeting_module", message);
    }

    public void stopContentShareToAp() {
        Message message = Message.obtain();
        message.what = Event.AP_SHARE_CONTENT_STOP.getValue();
        EventBus.getInstance().post("meeting_module", message);
    }

    /**
     * Mode and resources are packed into a map under "layoutMode" and "layoutUIResources", and
     * handleSetLayoutConfig unpacks them with the same keys.
     */
    public void setLayoutConfig(String layoutMode, ArrayList<LayoutResource> layoutResources) {
        Map<String, Object> layoutConfig = new HashMap<>();
        layoutConfig.put("layoutMode", layoutMode);
        layoutConfig.put("layoutUIResources", layoutResources);

        Message msg = Message.obtain();
        msg.what = Event.MTG_SET_LAYOUT_CONFIG.getValue();
        msg.obj = layoutConfig;
        EventBus.getInstance().post("meeting_module", msg);
    }

    public final void handleSetLayoutConfig(Message msg) {
        Map<String, Object> layoutConfig = (Map<String, Object>) msg.obj;
        String layoutMode = (String) layoutConfig.get("layoutMode");
        ArrayList<LayoutResource> layoutUIResources = (ArrayList<LayoutResource>) layoutConfig.get("layoutUIResources");
        callSdk.setLayoutConfig(layoutMode, layoutUIResources);
    }

    /**
     * Sends the language as the one-entry JSON config {"languageType": language}.
     */
    public final void handleSetSubtitleLanguage(Message msg) {
        String language = (String) msg.obj;
        Map<String, Object> data = new HashMap<>();
        data.put("languageType", language);
        callSdk.setConfig(JsonUtil.toJson(data));
    }

    /**
     * Posts the config string so it is applied in bus order, after earlier queued requests, by
     * handleSetConfig.
     */
    public void setConfig(String configs) {
        Message msg = Message.obtain();
        msg.what = Event.MTG_SET_CONFIG.getValue();
        msg.obj = configs;
        EventBus.getInstance().post("meeting_module", msg);
    }

    /**
     * The Information object is turned into JSON before posting, so changes to it after this call
     * are not sent.
     */
    public void sendInformation(ArrayList<String> urilist, Information information) {
        Message msg = Message.obtain();
        msg.what = Event.MTG_SEND_INFORMATIONN.getValue();
        msg.getData().putString("information", JsonUtil.toJson(information));
        msg.getData().putStringArrayList("dstUrilist", urilist);
        EventBus.getInstance().post("meeting_module", msg);
    }

    /**
     * Needs a current session; the JSON string and destination list are sent to that session's
     * call index.
     */
    public final void handleSendInformation(Message msg) {
        String information = msg.getData().getString("information");
        ArrayList<String> dstUriList = msg.getData().getStringArrayList("dstUrilist");
        if (SessionManager.getInstance().hasCurrentSession()) {
            int callIndex = SessionManager.getInstance().getCurrentSession().getIndex();
            callSdk.sendInformation(callIndex, dstUriList, information);
        }
    }

    /**
     * The layout request object is posted by reference to requestLayout.
     */
    public void requestNewLayout(LayoutRequest layoutReq) {
        Message msg = Message.obtain();
        msg.what = Event.MTG_REQUEST_NNEW_LAYOUT.getValue();
        msg.obj = layoutReq;
        EventBus.getInstance().post("meeting_module", msg);
    }

    public void sendDmUiMessage(boolean isStart) {
        Message msg = Message.obtain();
        msg.what = Event.MTG_SEND_DM_UI_MEG.getValue();
        msg.obj = isStart;
        EventBus.getInstance().post("meeting_module", msg);
    }

    /**
     * Boxed Boolean, applied by handleSubscribeInOutReminder.
     */
    public void subscribeInOutReminder(boolean isSubscribe) {
        Message msg = Message.obtain();
        msg.what = Event.MEG_SUBSCRIBE_IN_OUT_REMINDER.getValue();
        msg.obj = isSubscribe;
        EventBus.getInstance().post("meeting_module", msg);
    }

    /**
     * The data goes in the Bundle under "RECEIVE_SOFT_WS_DATA", the same key
     * handleReceiveSoftWsData reads.
     */
    public void receiveSoftWsData(String data) {
        Message msg = Message.obtain();
        msg.what = Event.MTG_RECEIVE_SOFT_WS_DATA.getValue();
        msg.getData().putString("RECEIVE_SOFT_WS_DATA", data);
        EventBus.getInstance().post("meeting_module", msg);
    }

    public void clearConfigOnLogout() {
        Message msg = Message.obtain();
        msg.what = Event.MTG_CLEAR_CONFIG_ON_LOGOUT.getValue();
        EventBus.getInstance().post("meeting_module", msg);
    }

    public void setUnityLayoutConfig(SDKLayoutConfig config) {
        Message msg = Message.obtain();
        msg.what = Event.MTG_SET_UNITY_LAYOUT_CONFIG.getValue();
        msg.obj = config;
        EventBus.getInstance().post("meeting_module", msg);
    }

    /**
     * The participant, URI and command travel in the Bundle and the angle in arg1.
     * handleFeccRemoteCtrl passes all four to farEndHardwareControl.
     */
    public void feccRemoteControl(long participantId, String callUri, String command, int angle) {
        Message msg = Message.obtain();
        msg.what = Event.MTG_FECC_REMOTE_CTRL.getValue();
        msg.getData().putLong("participantId", participantId);
        msg.getData().putString("callUri", callUri);
        msg.getData().putString("command", command);
        msg.arg1 = angle;
        EventBus.getInstance().post("meeting_module", msg);
    }

    /**
     * Unlike most requests, the call index is captured when this method is called, not when the
     * message is handled. If the current call changes in between, the DTMF still goes to the
     * earlier index.
     */
    public void sendDtmf(String uri, String key) {
        Map<String, Object> param = new HashMap<>();
        param.put("meeting_send_dtmf_index", SessionManager.getInstance().getCallIndex());
        param.put("meeting_send_dtmf_uri", uri);
        param.put("meeting_send_dtmf_key", key);
        Message msg = Message.obtain();
        msg.what = Event.MTG_SEND_DTMF.getValue();
        msg.obj = param;
        EventBus.getInstance().post("meeting_module", msg);
    }

    /**
     * Dispatches on the Event decoded from msg.what. Engine callbacks are either forwarded
     * unchanged to another module or processed here first; request events posted by this class are
     * sent to their handlers. Unlisted events fall through to the default and are dropped.
     * Handlers that forward pass on the same Message object, so any change they make is seen by
     * the receiving module.
     */
    @Override
    public void handleMsg(Message msg) {
        switch (Event.valueOf(msg.what)) {
            // Outgoing signalling produced by the engine goes to "push_module" for delivery.
            case ON_MTG_SEND_SIG:
                EventBus.getInstance().post("push_module", msg);
                return;
            case ON_MTG_INVITATION:
            case ON_MTG_CONF_INVITE:
                handleIncomingInvitation(msg);
                return;
            case ON_MTG_STATE_CHG:
                handleCallStateChanged(msg);
                return;
            case ON_MTG_WHITE_BOARD_CHG:
                handleWhiteboardState(msg);
                return;
            case ON_MTG_ANNOTATION_STATE_CHANGED:
                handleAnnotationStateChanged(msg);
                return;
            // Requests to acquire or release audio and video sources and sinks go to
            // "media_module", which owns the devices.
            case ON_MTG_AUDIO_SRC_REQUEST:
            case ON_MTG_AUDIO_SRC_RELEASE:
            case ON_MTG_AUDIO_SINK_REQUEST:
            case ON_MTG_AUDIO_SINK_RELEASE:
            case ON_MTG_VIDEO_SRC_REQUEST:
            case ON_MTG_VIDEO_SRC_RELEASE:
                EventBus.getInstance().post("media_module", msg);
                return;
            case ON_MTG_CALL_EXCEPTION:
                handleCallException(msg);
                return;
            // These callbacks need no meeting-level processing and are passed to
            // "rtc_engine_module" as they are.
            case ON_MTG_NETWORK_CHG:
            case ON_MTG_CONTROL_CHG:
            case ON_MTG_ECHO_DETECTED:
            case ON_MTG_SHARE_STATE_CHG:
            case ON_MTG_RECORDING_CHG:
            case ON_MTG_AIFACE_RECV:
            case ON_MTG_LOCALFACE_DETECTED:
            case ON_MTG_VIDEO_STATUS_CHG:
            case ON_MTG_HOLDED:
            case ON_MTG_IM_NOTIFICATION:
            case ON_MTG_LIVE_STATUS:
            case ON_MTG_IN_OUT_NOTIFY:
            case ON_MTG_MIC_DATA_BY_AE:
            case ON_MTG_CONF_STATE_CHG:
            case ON_MTG_STREAM_CHG:
            case ON_MTG_CONF_INFO_CHG:
            case ON_INFORMATION:
            case ON_CALL_MODE_CHANGE:
            case ON_MTG_SPEAKERS_CHANGED:
            case ON_MTG_GPU_INFO_RESULT:
            case ON_MTG_SET_SOCKS_PROXY:
            case ON_MTG_CONF_PROPERTY:
            case ON_MTG_RECEIVE_REMOTE_NETWORK:
            case ON_REPORT_MERGE_CAPS:
            case ON_UPDATE_CAPBILITY:
            case ON_CDR_REPORT:
            case ON_EVENT_REPORT:
            case ON_MTG_SUBTITLE_INFO_RESULT:
            case ON_MTG_VIDEO_STREAM_INFO:
            case ON_MTG_LIVE_VIDEO_LAYOUT_CHG:
            case ON_MTG_DM_REGISTER_STATE_CHANGED:
            case ON_MTG_DM_TASK_CHANGED_IN_SLAVE:
            case ON_MTG_DM_VIDEO_SOURCE_BEGIN_IN_SLAVE:
            case ON_MTG_DM_VIDEO_SOURCE_END_IN_SLAVE:
            case MTG_UNITY_LAYOUT_CHANGE:
            case H5PAGE_DOWNLOAD_FINISH:
            case MTG_BULK_ROSTER_CHANGED:
            case ON_SYNC_MUTE_STATE:
            case MTG_TRANS_MEETING_NOTE:
            case ON_MTG_IMAGE_SEG_PROBE_RESULT:
            case ON_MTG_CRYPTOINIT_V1_RESULT:
            case ON_MTG_MEMBER_CHG:
            case ON_MTG_MEMBER_CHG_EX:
            case ON_AUDIO_PSE_EMBEDDING_READY:
            case ON_MTG_AI_STATUS_CHANGE:
            case ON_MTG_AUDIO_PSE_STATUS_RESULT:
                EventBus.getInstance().post("rtc_engine_module", msg);
                return;
            // From here on the cases are requests posted by this class's own public methods, each
            // sent to its matching handler.
            case MTG_SET_CONFIG:
                handleSetConfig(msg);
                return;
            case MTG_NOTIFY_CDRRESULT:
                handleNotifyCdrResult(msg);
                return;
            case MTG_REQUEST_LAYOUT:
                handleCustomLayout(msg);
                return;
            case MTG_REQUEST_MEMBER:
                handleRequestRoster(msg);
                return;
            case ON_MTG_FORCE_LAYOUT:
                handleForceLayout(msg);
                return;
            case MTG_SUBSCRIBE_MEMBER:
                handleSubscribeRoster(msg);
                return;
            case MTG_SET_AUDIO_CONFIG:
                handleSetAudioConfig(msg);
                return;
            case MTG_SET_NCONSOLE_CONFIG:
                handleSetNConsoleConfig(msg);
                return;
            case MTG_SET_AUDIO_FEATURE:
                handleSetAudioFeature(msg);
                return;
            case MTG_SET_AUDIO_EVENT:
                handleSetAudioEvent(msg);
                return;
            case MTG_NOTIFY_NETWOK_CHG:
                handleNotifyNetworkChanged(msg);
                return;
            case MTG_RECV_SIG:
                handleRecvSig(msg);
                return;
            case MTG_JOIN_CALL:
                handleJoinCall(msg);
                return;
            case MTG_ACCEPT_CALL:
                handleAcceptCall(msg);
                return;
            case MTG_REJECT_CALL:
                handleRejectCall(msg);
                return;
            case MTG_LEAVE_CALL:
                handleLeaveCall(msg);
                return;
            case MTG_SET_MIC_MUTE:
                handleSetMicMute(msg);
                return;
            case MTG_SET_SPEAKER_MUTE:
                handleSetSpeakerMute(msg);
                return;
            case MTG_SET_AUDIO_SPEAKER_MUTE:
                handleSetAudioSpeakerMute(msg);
                return;
            case MTG_SET_VIDEO_MUTE:
                handleSetVideoMute(msg);
                return;
            case MTG_START_WHITE_BOARD:
                handleStartWhiteBoard(msg);
                return;
            case MTG_STOP_WHITE_BOARD:
                handleStopWhiteBoard(msg);
                return;
            case MTG_START_RECORDING:
                handleStartRecording(msg);
                return;
            case MTG_STOP_RECORDING:
                handleStopRecording(msg);
                return;
            // Reads the mode from arg1, where setMeetingMode put it.
            case MTG_SET_MEETING_MODE:
                changeMeetingMode(msg.arg1);
                return;
            case MTG_START_CONTENT_SHARE:
                handleStartContentShare(msg);
                return;
            case MTG_STOP_CONTENT_SHARE:
                // Needs no message; the values come from shareParams.
                handleStopContentShare();
                return;
            case MTG_ADD_OTHER_CALLEE:
                handleAddOtherCallee(msg);
                return;
            case MTG_CANCEL_ADD_CALLEE:
                handleCancelAddCallee(msg);
                return;
            case MTG_ENABLE_LOCAL_FD:
                handleEnableLocalFd(msg);
                return;
            case MTG_ENABLE_FACE_RECOGNIZE:
                enableFaceRecognize(msg);
                return;
            case MTG_SET_UI_NEED_SPEAKER:
                handleSetUiNeedSpeaker(msg);
                return;
            case MTG_SEND_DTMF:
                handleSendDtmf(msg);
                return;
            case MTG_REQUEST_NNEW_LAYOUT:
                handleRequestNewLayout(msg);
                return;
            case MTG_SET_AUDIO_OUT_DRC_PARAM:
                handleSetAudioOutDrcParam(msg);
                return;
            case MTG_SET_LAYOUT_CONFIG:
                handleSetLayoutConfig(msg);
                return;
            case H5PAGE_SET_LOCAL_PATH:
                handleSetJsPatchFilePath(msg);
                return;
            case H5PAGE_REQUEST_MODULE_BY_TYPE:
                handleRequestJsPatchModule(msg);
                return;
            case H5PAGE_GET_PATH_BY_TYPE:
                handleGetPathByType(msg);
                return;
            case H5PAGE_SET_LIMIT_DETECT_TIMER:
                handleSetLimitH5DetectTimer(msg);
                return;
            case MTG_START_ANNOTATION:
                handleStartAnnotation(msg);
                return;
            case MTG_STOP_ANNOTATION:
                handleStopAnnotation(msg);
                return;
            case MTG_SEND_INFORMATIONN:
                handleSendInformation(msg);
                return;
            case MEG_SUBSCRIBE_IN_OUT_REMINDER:
                handleSubscribeInOutReminder(msg);
                return;
            case MTG_FACE_DETECT:
                handleFaceDetect(msg);
                return;
            case MTG_LOCAL_NAMEPLATE:
                handleLocalNameplate(msg);
                return;
            case MTG_SET_NET_SAVE_MODE:
                handleSetNetSaveMode(msg);
                return;
            case MTG_VALIDATE_SOCKET_PROXY:
                handleValidateSocketProxy(msg);
                return;
            case MTG_FECC_REMOTE_CTRL:
                handleFeccRemoteCtrl(msg);
                return;
            case MTG_ENABLE_UNMUTE_QUERY:
                handleEnableUnmuteQuery(msg);
                return;
            case AP_SHARE_UPDATE_PARAM:
                handleContentShareToApUpdateParam(msg);
                return;
            case AP_SHARE_CONTENT_START:
                handleContentShareToApStart(msg);
                return;
            case AP_SHARE_CONTENT_STOP:
                handleContentShareToApStop(msg);
                return;
            case MTG_SET_AE_ENABLED:
                handleSetAeEnabled(msg);
                return;
            case MTG_EVENT_REPORT:
                handleEventReport(msg);
                return;
            case MTG_EVENT_REQUEST_CAPABILITY:
                handleRequestCapability(msg);
                return;
            case MTG_EVENT_UPDATE_CAPABILITY:
                handleUpdateCapability(msg);
                return;
            case MTG_USER_AGENT:
                handleUserAgent(msg);
                return;
            case MTG_START_WATCH_LIVE:
                handleStartWatchLive(msg);
                return;
            case MTG_STOP_WATCH_LIVE:
                handleStopWatchLive(msg);
                return;
            case MTG_AUDIO_NOISE:
                handleAudioNoise(msg);
                return;
            case MTG_SET_SUPPORT_AVC:
                handleSetSupportAvc(msg);
                return;
            case MTG_START_SLAVE:
                handleStartSlave(msg);
                return;
            case MTG_STOP_SLAVE:
                handleStopSlave();
                return;
            case MTG_SEND_DM_UI_MEG:
                handleDmUiMessage(msg);
                return;
            case MTG_SET_UNITY_LAYOUT_CONFIG:
                handleSetUnityLayoutConfig(msg);
                return;
            case MTG_CHANGE_LAYOUT_MODE:
                handleChangeLayoutMode(msg);
                return;
            case MTG_RECEIVE_SOFT_WS_DATA:
                handleReceiveSoftWsData(msg);
                return;
            case MTG_AUDIO_DUMP:
                handleAudioDump(msg);
                return;
            case MTG_UPDATE_SOFT_SERVICE_CONFIG:
                handleUpdateSoftServiceConfig(msg);
                return;
            case MTG_AUDIO_WATERMARK_ENABLE:
                handleSetAudioWatermark(msg);
                return;
            case MTG_CLEAR_CONFIG_ON_LOGOUT:
                handleClearConfigOnLogout(msg);
                return;
            case MTG_CRYPTO_INIT:
                handleCryptoInit(msg);
                return;
            case MTG_SET_SUBTITLE_LANGUAGE:
                handleSetSubtitleLanguage(msg);
                return;
            case MTG_FORCE_SEND_IDR:
                handleForceSendIdr(msg);
                return;
            // Events not listed above are dropped without logging.
            default:
                return;
        }
    }

    public final void handleSetSupportAvc(Message msg) {
        boolean supportAvc = (boolean) msg.obj;
        callSdk.setSupportAvc(supportAvc);
    }

    /**
     * Applies the event string posted by setAudioEvent; obj must not be null.
     */
    public final void handleSetAudioEvent(Message msg) {
        callSdk.setAudioEvent(msg.obj.toString());
    }

    public final void handleSetUnityLayoutConfig(Message msg) {
        SDKLayoutConfig config = (SDKLayoutConfig) msg.obj;

        callSdk.setUnityLayoutConfig(config);
    }

    /**
     * The raw List cast matches the List<SDKUnityLayout> posted by changeLayoutMode.
     */
    public final void handleChangeLayoutMode(Message msg) {
        List layoutList = (List) msg.obj;

        callSdk.changeLayoutMode(layoutList);
    }

    public final void handleStartSlave(Message msg) {
        SlaveParamWrap paramWrap = (SlaveParamWrap) msg.obj;

        callSdk.startSlave(paramWrap);
    }

    /**
     * No payload; stops whatever slave session the SDK is running.
     */
    public final void handleStopSlave() {
        callSdk.stopSlave();
    }

    public final void handleDmUiMessage(Message msg) {
        boolean isStart = (boolean) msg.obj;
        callSdk.sendDmUIMessage(isStart);
    }

    public final void handleLocalNameplate(Message msg) {
        boolean open = (boolean) msg.obj;
        callSdk.broadcastLocalNameplate(open);
    }

    public final void handleAudioNoise(Message msg) {
        boolean enable = (boolean) msg.obj;
        callSdk.setAIDenoiseEnabled(enable);
    }

    public final void handleReceiveSoftWsData(Message msg) {
        String data = msg.getData().getString("RECEIVE_SOFT_WS_DATA");
        callSdk.receiveSoftWSdata(data);
    }


    public final void handleUpdateCapability(Message msg) {
        int[] addCapability = msg.getData().getIntArray("addCapability");
        int[] subCapability = msg.getData().getIntArray("subCapability");
        callSdk.updateCapability(addCapability, subCapability);
    }

    public final void handleRequestCapability(Message msg) {
        int[] capability = msg.getData().getIntArray("capability");
        callSdk.setRequestCapability(capability);
    }

    public final void handleSubscribeInOutReminder(Message msg) {
        boolean enable = (boolean) msg.obj;
        callSdk.subscribeInOutReminder(enable);
    }

    public final void handleSubscribeRoster(Message msg) {
        callSdk.subscribeRoster((List) msg.obj);
    }


    /**
     * Unboxes the Long posted by forceLayout. The local is named mtid but holds the participant
     * id.
     */
    public final void handleForceLayout(Message msg) {
        long mtid = (long) msg.obj;
        callSdk.setLayoutForceTarget(mtid);
    }

    /**
     * A null obj becomes an empty string, while arg1 is taken as the network type.
     */
    public final void handleNotifyNetworkChanged(Message msg) {
        callSdk.notifyNetworkChanged(msg.arg1, msg.obj != null ? msg.obj.toString() : "");
    }

    public final void handleNotifyCdrResult(Message msg) {
        boolean isSuccess = msg.getData().getBoolean("isSuccess");
        int id = msg.getData().getInt("id");
        callSdk.notifyCDRResult(isSuccess, id);
    }

    public final void handleEventReport(Message msg) {
        String reportCategory = msg.getData().getString("category");
        String reportEventName = msg.getData().getString("eventName");
        String reportEventValue = msg.getData().getString("eventValue");
        callSdk.eventReport(reportCategory, reportEventName, reportEventValue);
    }


    public final void handleRequestRoster(Message msg) {
        callSdk.requestRoster(msg.arg1, msg.arg2);
    }

    /**
     * obj must be the CustomLayout posted by requestCustomLayout.
     */
    public final void handleCustomLayout(Message msg) {
        callSdk.customLayout((CustomLayout) msg.obj);
    }

    /**
     * Reads back the three Bundle strings from initCrypto, where a null sn was already replaced by
     * an empty string.
     */
    public final void handleCryptoInit(Message msg) {
        String sn = msg.getData().getString("sn");
        String cloudServer = msg.getData().getString("cloudServer");
        String bodyStr = msg.getData().getString("bodyStr");
        callSdk.cryptoInit(sn, cloudServer, bodyStr);
    }

    public final void handleContentShareToApUpdateParam(Message message) {
        String param = (String) message.obj;
        callSdk.contentShareToApUpdateParam(param);
    }

    public final void handleContentShareToApStart(Message message) {
        String param = (String) message.obj;
        callSdk.contentShareToApStart(param);
    }

    public final void handleContentShareToApStop(Message message) {
        callSdk.contentShareToApStop();
    }

    /**
     * Builds a socket URL by appending "&uid=" and the company id, and swaps the URL host for the
     * configured host while keeping the original port. A successful start connects
     * WhiteboardManager, a stop releases it, and anything else becomes an error. In every case the
     * message is then forwarded to "rtc_engine_module".
     */
    public final void handleWhiteboardState(Message message) {
        XYFWKTypes.WhiteboardState whiteboardState = (XYFWKTypes.WhiteboardState) message.obj;
        XYFWKTypes.WhiteboardData whiteboardData = whiteboardState.getWhiteboardData();
        String reason = whiteboardState.getWhiteboardReason();
        String action = whiteboardData.getAction();
        String url = whiteboardData.getUrl();
        String whiteboardOwnerUri = whiteboardData.getOwnerUri();

        String uid = SdkConfigManager.getInstance().getDeviceUri();
        logger.info(StringBuilderUtil.newBuilder("deviceUri uid : ").append(SdkConfigManager.getInstance().getDeviceUri()).toString());

        // The uid is appended even when url is null, which gives a string starting with "null";
        // the later start branch rejects an empty url but checks url, not socketUrl.
        String socketUrl = url + "&uid=" + uid;
        String weburl = SdkConfigManager.getInstance().getHost();
        // Replace the host of the sharing url with the configured one, keeping the original port
        if (socketUrl.contains("://") && socketUrl.contains("/sharing/") && !TextUtils.isEmpty(weburl)) {
            String realHost = socketUrl.substring(socketUrl.indexOf("://") + 3, socketUrl.indexOf("/sharing/"));
            // The port is copied over only when the configured host has none of its own; a
            // configured host that already has a port replaces the whole host:port.
            if (realHost.contains(":") && !weburl.contains(":") && realHost.split(":").length > 1) {
                weburl = weburl + ":" + realHost.split(":")[1];
            }
            // String.replace swaps every occurrence of realHost in the URL, not only the host
            // part.
            socketUrl = socketUrl.replace(realHost, weburl);
            MessageLogger.logMessage("rebuild white board url : ", socketUrl, logger);
        }

        // Connecting needs all three conditions: action "start", a non-empty URL and the reason
        // "STATE:200", matched case-insensitively. The session counts as started by this user when
        // the owner URI equals the company id.
        if ("start".equals(action) && !TextUtils.isEmpty(url) && "STATE:200".equalsIgnoreCase(reason)) {
            SocketUri uri = new SocketUri();
            uri.setDefaultUri(URI.create(socketUrl));
            boolean userSelfStart = false;
            if (whiteboardOwnerUri != null && whiteboardOwnerUri.equals(SdkConfigManager.getInstance().getDeviceUri())) {
                userSelfStart = true;
            }
            WhiteboardManager.getInstance().setUserSelfStart(userSelfStart);
            WhiteboardManager.getInstance().connect(uri);
        } else if ("stop".equals(action)) {
            WhiteboardManager.getInstance().release();
        } else {
            // Any other combination, including a start with a failure reason, rewrites the same
            // message in place as ON_MTG_WHITEBOARD_ERROR carrying the reason, and that rewritten
            // message is forwarded below.
            message.what = Event.ON_MTG_WHITEBOARD_ERROR.getValue();
            message.obj = reason;
        }

        EventBus.getInstance().post("rtc_engine_module", message);
    }


    /**
     * Rewrites the annotation URL the same way as handleWhiteboardState. In the idle state it
     * connects when isStart is true, and releases only for the reasons "SIG:4448" or "SIG:433"; in
     * the sending state it always connects. The message is always forwarded, including when the
     * state object is null.
     */
    public final void handleAnnotationStateChanged(Message message) {

        XYFWKTypes.AnnotationStateChanged annotationState = (XYFWKTypes.AnnotationStateChanged) message.obj;
        if (annotationState != null) {
            String url = annotationState.getUrl() + "&uid=" + SdkConfigManager.getInstance().getDeviceUri();
            String weburl = SdkConfigManager.getInstance().getHost();
            if (url.contains("://") && url.contains("/sharing/") && !TextUtils.isEmpty(weburl)) {
                String realHost = url.substring(url.indexOf("://") + 3, url.indexOf("/sharing/"));
                if (realHost.contains(":") && !weburl.contains(":") && realHost.split(":").length > 1) {
                    weburl = weburl + ":" + realHost.split(":")[1];
                }
                url = url.replace(realHost, weburl);
                MessageLogger.logMessage("rebuild white board url : ", url, logger);
            }
            if ("ANNOTATION_STATE_IDLE".equals(annotationState.getState())) {
                if (annotationState.isStart()) {
                    SocketUri socketUri = new SocketUri();
                    socketUri.setDefaultUri(URI.create(url));
                    AnnotationManager.getInstance().connect(socketUri);
                } else if ("SIG:4448".equals(annotationState.getReason()) || "SIG:433".equals(annotationState.getReason()) || "SIG:433".equals(annotationState.getAnnotationReason())) {
                    AnnotationManager.getInstance().release();
                }
            } else if ("ANNOTATION_STATE_SENDING".equals(annotationState.getState())) {
                SocketUri socketUri = new SocketUri();
                socketUri.setDefaultUri(URI.create(url));
                AnnotationManager.getInstance().connect(socketUri);
            }
        }
        EventBus.getInstance().post("rtc_engine_module", message);
    }

    public final void handleRequestNewLayout(Message message) {
        callSdk.requestLayout((LayoutRequest) message.obj);
    }

    /**
     * Reads the index, URI and key from the map posted by sendDtmf. The index is unboxed with
     * (int), so it must stay an Integer.
     */
    public final void handleSendDtmf(Message message) {
        Map<String, Object> param = (Map<String, Object>) message.obj;
        int callIndex = (int) param.get("meeting_send_dtmf_index");
        String uri = (String) param.get("meeting_send_dtmf_uri");
        String method = (String) param.get("meeting_send_dtmf_key");
        callSdk.sendDtmf(callIndex, uri, method);
    }

    /**
     * Stores the mode and type before checking for a session, so a later handleStopContentShare
     * uses these values even if this start reached no call.
     */
    public final void handleStartContentShare(Message message) {
        int shareMode = message.arg1;
        int shareType = message.arg2;
        shareParams.put("share_mode", shareMode);
        shareParams.put("share_type", shareType);
        MeetingInfo2 currentSession = SessionManager.getInstance().getCurrentSession();
        if (currentSession != null) {
            int callIndex = currentSession.getIndex();
            callSdk.dualStreamStart(callIndex, shareMode, shareType);
        }
    }

    public final void handleSetNConsoleConfig(Message msg) {
        callSdk.setNConsoleAudioConfig(msg.obj.toString());
    }

    /**
     * Picks one pair of uplink and downlink limits for save mode and another for normal mode, with
     * the same value for both directions. The map is sent as JSON through setConfig, so it reaches
     * the SDK in a later bus delivery through handleSetConfig.
     */
    public final void handleSetNetSaveMode(Message message) {
        boolean isSaveMode = (boolean) message.obj;
        Map<String, Object> netSaveModeMap = new HashMap<>(2);
        if (isSaveMode) {
            netSaveModeMap.put("KEY_DBA_UP_LINK_LIMIT", 512000L);
            netSaveModeMap.put("KEY_DBA_DOWN_LINK_LIMIT", 512000L);
        } else {
            netSaveModeMap.put("KEY_DBA_UP_LINK_LIMIT", 10240000L);
            netSaveModeMap.put("KEY_DBA_DOWN_LINK_LIMIT", 10240000L);
        }
        setConfig(JsonUtil.toJson(netSaveModeMap));
    }

    public final void handleValidateSocketProxy(Message msg) {
        String server = msg.getData().getString("ip");
        int port = msg.getData().getInt("port");
        String userName = msg.getData().getString("userName");
        String password = msg.getData().getString("password");
        callSdk.validateSocksProxy(server, port, userName, password);
    }

    /**
     * arg1 carries the angle passed to feccRemoteControl.
     */
    public final void handleFeccRemoteCtrl(Message message) {
        long memId = message.getData().getLong("participantId");
        String uri = message.getData().getString("callUri");
        String controlType = message.getData().getString("command");
        callSdk.farEndHardwareControl(memId, uri, controlType, message.arg1);
    }

    public final void handleEnableUnmuteQuery(Message message) {
        boolean enable = (boolean) message.obj;
        callSdk.enableUnmuteQuery(enable);
    }

    public final void handleClearConfigOnLogout(Message msg) {
        callSdk.clearConfigOnLogout();
    }

    /**
     * Acts only when the exception's call index matches the current call and the exception is not
     * "NO_MEDIA_EXCEPTION", compared case-insensitively. The session is removed before the event
     * is forwarded; exceptions that do not match are dropped without notifying anyone.
     */
    public final void handleCallException(Message msg) {
        XYFWKTypes.CallException callException = (XYFWKTypes.CallException) msg.obj;
        MeetingInfo2 currentSession = getCurrentCall();
        if (callException != null && currentSession != null && currentSession.getIndex() == callException.callIndex
                && !"NO_MEDIA_EXCEPTION".equalsIgnoreCase(callException.exception)) {
            SessionManager.getInstance().removeSession(callException.callIndex);
            EventBus.getInstance().post("rtc_engine_module", msg);
        }
    }

    /**
     * Updates the session record first. On a disconnect it either reports a missed invitation,
     * tears down the ended call, or promotes a waiting incoming call. On a connect it makes that
     * call current, starts audio and copies conference details onto the session. It clears the
     * incoming session at the end, whichever call the state change concerned.
     */
    public final void handleCallStateChanged(Message msg) {
        XYFWKTypes.CallStateChanged callStateChanged = (XYFWKTypes.CallStateChanged) msg.obj;
        logger.info(StringBuilderUtil.newBuilder("onMeetingStateChanged: ").append(callStateChanged.getState()).toString());
        SessionManager.getInstance().updateSession(callStateChanged.getCallIndex(), callStateChanged.getState(), callStateChanged.getMeetingId());
        MeetingInfo2 incomingCall = SessionManager.getInstance().getIncomingSession();
        SessionManager.getInstance().getLiveSession();
        switch (callStateChanged.getState()) {
            case "CALL_STATE_LIVE_DISCONNECTED":
            case "CALL_STATE_DISCONNECTED":
                // Takes the normal path unless an incoming call is waiting and the disconnected
                // call is the current one. That exception is the swap started by handleAcceptCall,
                // handled in the else branch.
                if (incomingCall == null || callStateChanged.getCallIndex() != SessionManager.getInstance().getCallIndex()) {
                    // The disconnected call is the pending invitation itself, so a
                    // missed-invitation event is posted with the stored IncomingCall.
                    if (incomingCall != null && incomingCall.getIndex() == callStateChanged.getCallIndex()) {
                        logger.info("挂断来电.");
                        Message message = Message.obtain();
                        message.what = Event.ON_MTG_INVITATION_MISSED.getValue();
                        message.obj = ((IncomingMeetingInfo) incomingCall).getIncomingCall();
                        logger.info("send MODULE_RTC_ENGINE ON_MTG_INVITATION_MISSED msg");
                        EventBus.getInstance().post("rtc_engine_module", message);
                        int callIndex = SessionManager.getInstance().getCallIndex();
                        // When the current call is a transcription call, the disconnect state is
                        // forwarded as well as the missed-invitation event.
                        if (SessionManager.getInstance().getSession(callIndex).isTranscription()) {
                            EventBus.getInstance().post("rtc_engine_module", msg);
                        }
                    } else {
                        logger.info("挂断正常通话.");
                        // Shared media, whiteboard, annotation and chat resources are released
                        // only when no current session remains, so ending a second call does not
                        // tear down one that is still active.
                        if (!SessionManager.getInstance().hasCurrentSession()) {
                            Message message = Message.obtain();
                            message.what = Event.AV_STOP_AUDIO.getValue();
                            EventBus.getInstance().post("media_module", message);
                            WhiteboardManager.getInstance().release();
                            MediaManager.getInstance().closeExtraAudioSession();
                            AnnotationManager.getInstance().release();
                            ImManager.getInstance().disconnect();
                            SdkConfigManager.getInstance().setVoteCopyMap((ArrayMap) null);
                            MediaManager.getInstance().setTranscription(false);
                        }
                        logger.info("send MODULE_RTC_ENGINE STATE_DISCONNECTED msg");
                        EventBus.getInstance().post("rtc_engine_module", msg);
                    }
                    // The session is removed after the notifications above, so listeners that
                    // receive them can still look it up.
                    SessionManager.getInstance().removeSession(callStateChanged.getCallIndex());
                } else {
                    logger.info("挂断当前的来电, 接听新来电 do nothing");
                    // The current call ended while an invitation waits, so the incoming call's
                    // index becomes the current index. No disconnect event is forwarded in this
                    // case.
                    SessionManager.getInstance().removeSession(callStateChanged.getCallIndex());
                    SessionManager.getInstance().setCallIndex(incomingCall.getIndex());
                }


                break;

            case "CALL_STATE_LIVE_CONNECTED":
            case "CALL_STATE_CONNECTED":
                // The call that connected becomes current; this is how an accepted incoming call
                // takes over after the swap.
                SessionManager.getInstance().setCallIndex(callStateChanged.getCallIndex());
                Message message = Message.obtain();
                message.what = Event.AV_START_AUDIO.getValue();
                EventBus.getInstance().post("media_module", message);

                MeetingInfo2 currentSession = SessionManager.getInstance().getCurrentSession();
                if (null != currentSession) {
                    String confNum = callStateChanged.getVcnumber();
                    currentSession.setConfNum(confNum);
                    // An empty conference number marks the session as point-to-point; for example,
                    // a null vcnumber gives p2p true.
                    currentSession.setP2p(TextUtils.isEmpty(confNum) ? true : false);
                    String commonStr = callStateChanged.getCommonStr();
                    if (!TextUtils.isEmpty(commonStr)) {
                        // The common string is JSON. Its mpvc value is stored, and its nested
                        // confAuxProperties JSON, when present, sets whether the conference number
                        // is shown.
                        XYFWKTypes.SigCommonInfo sigCommonInfo = JsonUtil.toObject(commonStr, XYFWKTypes.SigCommonInfo.class);
                        if (null != sigCommonInfo) {
                            currentSession.setMpvc(sigCommonInfo.getMpvc());
                            String confAuxProperties = sigCommonInfo.getConfAuxProperties();
                            if (!TextUtils.isEmpty(confAuxProperties)) {
                                XYFWKTypes.SigCommonInfo.SigCommonPropery sigCommonPropery = JsonUtil.toObject(confAuxProperties, XYFWKTypes.SigCommonInfo.SigCommonPropery.class);
                                currentSession.setDisplayConfNo(sigCommonPropery.isDisplayConfNo());
                            }
                        }
                    }
                }
                logger.info("send MODULE_RTC_ENGINE LIVE_STATE_CONNECTED msg");
                EventBus.getInstance().post("rtc_engine_module", msg);
                break;
            default:
                break;
        }
        // Runs after every state change, so any state event, even one about another call, discards
        // a pending invitation.
        SessionManager.getInstance().clearIncomingSession();
    }

    /**
     * Ignored while another invitation is already pending. With no active call the invitation
     * becomes a session and the current call index. With a connected call it is kept as the
     * incoming session. With a call that is active but has no current session, the invitation is
     * ended with "SIG:486". Sessions created here get the display number and the Base64-decoded
     * remote name.
     */
    public final void handleIncomingInvitation(Message msg) {
        XYFWKTypes.IncomingCall incomingCall = (XYFWKTypes.IncomingCall) msg.obj;
        if (SessionManager.getInstance().getIncomingSession() == null) {
            MeetingInfo2 honorCallSession = null;
            if (!SessionManager.getInstance().hasActiveCall()) {
                logger.info(StringBuilderUtil.newBuilder("onMeetingInvited not in call 邀请--start: ").append(incomingCall.getCallIndex()).toString());

                // The second argument is 1 here, while handleJoinCall passes 0 when it creates a
                // session.
                honorCallSession = SessionManager.getInstance().createSession(incomingCall.getCallIndex(),
                        1, incomingCall.getCallInfo().getCallMode(), incomingCall.getCallInfo().getRemoteURI());

                // && binds tighter than ||, so the session is marked as transcription when either
                // confMsgId or triggerBy equals "ai-dtrans".
                if (incomingCall.getCallInfo().getConfMsgId() != null && incomingCall.getCallInfo().getConfMsgId().equals("ai-dtrans")
                    || (incomingCall.getCallInfo().getTriggerBy() != null && incomingCall.getCallInfo().getTriggerBy().equals("ai-dtrans"))) {
                    honorCallSession.setTranscription(true);
                }
                // Making this index current lets handleAcceptCall and handleRejectCall find this
                // call through getCallIndex.
                SessionManager.getInstance().setCallIndex(incomingCall.getCallIndex());

                EventBus.getInstance().post("rtc_engine_module", msg);

                logger.info("onMeetingInvited 邀请--end");
            } else if (SessionManager.getInstance().hasCurrentSession()) {
                logger.info("onMeetingInvited in call connected 通话中邀请--start");
                // Stored as the incoming session rather than replacing the current one.
                // handleAcceptCall and handleRejectCall check this slot first.
                honorCallSession = SessionManager.getInstance().createIncomingSession(incomingCall.getCallIndex(), incomingCall.getCallInfo().getCallMode(), incomingCall.getCallInfo().getRemoteURI(), incomingCall);
                EventBus.getInstance().post("rtc_engine_module", msg);
                logger.info("onMeetingInvited 通话中邀请--end");
            } else {
                logger.info("onMeetingInvited in call no connected SIG:486 通话中...--挂断当前");
                callSdk.endCall(incomingCall.getCallIndex(), "SIG:486", null);
            }
            if (null != honorCallSession) {
                XYFWKTypes.CallInfo callInfo = incomingCall.getCallInfo();
                honorCallSession.setDisplayNum(callInfo.getDisplayNum());
                // The remote name is Base64-decoded with Base64Utils before it is stored as the
                // session's meeting name.
                String remoteNane = Base64Utils.decode(callInfo.getRemoteName(), "");
                honorCallSession.setMeetingName(remoteNane);
            }
        }
    }

    /**
     * Holds the single shared instance; it is created when getInstance first touches this class.
     */
    public static class SingletonHolder {
        public static final MeetingManager instance = new MeetingManager();
    }

    /**
     * Must match the "meeting_module" tag used by every post in this class, or the requests would
     * not reach handleMsg.
     */
    @Override
    public String getModuleTag() {
        return "meeting_module";
    }
}
