/*
 * The Java side of the call engine: each ICallSdk call goes to the native engine through
 * CallSdkJni.invokeSdk under its own name, with its arguments as one JSON object keyed by
 * parameter name (objects serialized as they are); a call's answer comes back as the string the
 * engine returns. The engine reports its events through the JniObserver set on CallSdkJni.
 */
package vulture.module.call.sdk;

import com.google.gson.reflect.TypeToken;

import io.jalrovik.rtc.internal.model.CustomLayout;
import io.jalrovik.rtc.internal.model.XYFWKTypes;
import io.jalrovik.rtc.model.meeting.LayoutResource;
import io.jalrovik.rtc.model.meeting.UnityConfig;
import io.jalrovik.rtc.model.newlayout.LayoutRequest;
import io.jalrovik.rtc.model.sharescreen.SlaveParamWrap;
import io.jalrovik.rtc.model.unity.SDKLayoutConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.jalrovik.rtc.utils.JsonUtil;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;

/**
 * Every method builds its argument object with args in parameter order, or passes the literal "{}"
 * when there are none, and hands it to CallSdkJni.invokeSdk together with the method's own name.
 * Void methods discard whatever the engine answers; only the methods with a return type pass the
 * answer on.
 */
public class CallSdkImpl implements ICallSdk {
    /**
     * Gson's TypeToken captures the generic type Map<String, Object> through an anonymous
     * subclass, which a plain Map.class cannot carry. It is built once and reused by getStatistics
     * to turn the engine's answer into a map.
     */
    private static final Type MAP_TYPE = new TypeToken<Map<String, Object>>(){}.getType();

    /**
     * Takes alternating key/value arguments, e.g. args("start", 0, "count", 20) gives a map with
     * start → 0 and count → 20. A LinkedHashMap keeps insertion order, so the JSON keys come out
     * in the caller's parameter order.
     */
    private static String args(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        // The i + 1 < length test stops before a key with no value: for ("a", 1, "b") the loop
        // stores a → 1, then i = 2 fails 3 < 3, so "b" is dropped. A key repeated later overwrites
        // the earlier value through put.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            // Every even-position argument must be a String, otherwise the cast throws
            // ClassCastException before anything reaches the engine. Values are stored as given,
            // including null, lists, arrays and model objects.
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        // The whole map becomes one JSON text, so nested objects such as CustomLayout or
        // LayoutRequest are serialized field by field under their key.
        return JsonUtil.toJson(map);
    }

    @Override
    public void acceptCall(int callIndex, String uri, int callMode, boolean isAudioOnly, ArrayList<XYFWKTypes.MuteFlag> muteFlags) {
        // muteFlags goes in as one value under its key, so the list and its MuteFlag elements are
        // serialized inside the same JSON object as the scalar arguments.
        CallSdkJni.invokeSdk("acceptCall", args("callIndex", callIndex, "uri", uri, "callMode", callMode, "isAudioOnly", isAudioOnly, "muteFlags", muteFlags));
    }

    @Override
    public void addOtherCallee(int callIndex, String phone, ArrayList<String> calleeUriAlias) {
        CallSdkJni.invokeSdk("addOtherCallee", args("callIndex", callIndex, "phone", phone, "calleeUriAlias", calleeUriAlias));
    }

    @Override
    public void broadcastLocalNameplate(boolean open) {
        CallSdkJni.invokeSdk("broadcastLocalNameplate", args("open", open));
    }

    @Override
    public void cancelAddCallee(int callIndex, ArrayList<String> calleeUriAlias) {
        CallSdkJni.invokeSdk("cancelAddCallee", args("callIndex", callIndex, "calleeUriAlias", calleeUriAlias));
    }

    @Override
    public void changeCallMode(int callIndex, int callMode, boolean isRemoteAudio, boolean isMuted) {
        CallSdkJni.invokeSdk("changeCallMode", args("callIndex", callIndex, "callMode", callMode, "isRemoteAudio", isRemoteAudio, "isMuted", isMuted));
    }

    @Override
    public void changeLayoutMode(List<?> layoutList) {
        CallSdkJni.invokeSdk("changeLayoutMode", args("layoutList", layoutList));
    }

    @Override
    public void clearConfigOnLogout() {
        // No-argument calls pass the literal "{}" directly and skip building and serializing an
        // empty map.
        CallSdkJni.invokeSdk("clearConfigOnLogout", "{}");
    }

    @Override
    public void contentShareToApStart(String param) {
        CallSdkJni.invokeSdk("contentShareToApStart", args("param", param));
    }

    @Override
    public void contentShareToApStop() {
        CallSdkJni.invokeSdk("contentShareToApStop", "{}");
    }

    @Override
    public void contentShareToApUpdateParam(String param) {
        CallSdkJni.invokeSdk("contentShareToApUpdateParam", args("param", param));
    }

    @Override
    public void cryptoInit(String sn, String cloudServer, String body) {
        // The three strings travel as separate keys; body is sent as a plain string value, so any
        // JSON it holds is escaped inside the outer object rather than merged into it.
        CallSdkJni.invokeSdk("cryptoInit", args("sn", sn, "cloudServer", cloudServer, "body", body));
    }

    @Override
    public void customLayout(CustomLayout customLayout) {
        // The CustomLayout object is nested under the single key "customLayout", so the engine
        // receives its fields one level down, not at the top of the argument object.
        CallSdkJni.invokeSdk("customLayout", args("customLayout", customLayout));
    }

    @Override
    public void deleteAudioPseEmbed(String pseCaptureDevice) {
        CallSdkJni.invokeSdk("deleteAudioPseEmbed", args("pseCaptureDevice", pseCaptureDevice));
    }

    @Override
    public void dualStreamStart(int callIndex, int shareMode, int shareType) {
        CallSdkJni.invokeSdk("dualStreamStart", args("callIndex", callIndex, "shareMode", shareMode, "shareType", shareType));
    }

    @Override
    public void dualStreamStop(int callIndex, int shareMode, int shareType) {
        CallSdkJni.invokeSdk("dualStreamStop", args("callIndex", callIndex, "shareMode", shareMode, "shareType", shareType));
    }

    @Override
    public void enableAVSync(boolean enable) {
        CallSdkJni.invokeSdk("enableAVSync", args("enable", enable));
    }

    @Override
    public void enableDBA(boolean enable) {
        CallSdkJni.invokeSdk("enableDBA", args("enable", enable));
    }

    @Override
    public void enableLocalFD(boolean open) {
        CallSdkJni.invokeSdk("enableLocalFD", args("open", open));
    }

    @Override
    public void enableMpDump(boolean enable) {
        CallSdkJni.invokeSdk("enableMpDump", args("enable", enable));
    }

    @Override
    public void enableUnmuteQuery(boolean enable) {
        CallSdkJni.invokeSdk("enableUnmuteQuery", args("enable", enable));
    }

    @Override
    public void endCall(int callIndex, String reason, ArrayList<Integer> notClearResources) {
        // notClearResources is a list of integers sent as a JSON array under its key; a null list
        // is put into the map as a null value like any other argument.
        CallSdkJni.invokeSdk("endCall", args("callIndex", callIndex, "reason", reason, "notClearResources", notClearResources));
    }

    @Override
    public void eventReport(String category, String eventName, String eventValue) {
        CallSdkJni.invokeSdk("eventReport", args("category", category, "eventName", eventName, "eventValue", eventValue));
    }

    @Override
    public void faceDetect(int type, boolean state) {
        CallSdkJni.invokeSdk("faceDetect", args("type", type, "state", state));
    }

    @Override
    public void farEndHardwareControl(long memId, String uri, String controlType, int value) {
        // memId is a long, so it is carried at full width inside the JSON text instead of being
        // narrowed to an int.
        CallSdkJni.invokeSdk("farEndHardwareControl", args("memId", memId, "uri", uri, "controlType", controlType, "value", value));
    }

    @Override
    public void forceSendIdr(int callIndex, int mtid) {
        CallSdkJni.invokeSdk("forceSendIdr", args("callIndex", callIndex, "mtid", mtid));
    }

    @Override
    public int generateCallIndex() {
        // The engine's answer must be a decimal integer string: "3" yields 3, while null, an empty
        // string or any non-numeric text makes Integer.parseInt throw NumberFormatException to the
        // caller.
        return Integer.parseInt(CallSdkJni.invokeSdk("generateCallIndex", "{}"));
    }

    @Override
    public void getCryptoLoginToken() {
        CallSdkJni.invokeSdk("getCryptoLoginToken", "{}");
    }

    @Override
    public void getJSPatchModuleInfoWithType(int type) {
        CallSdkJni.invokeSdk("getJSPatchModuleInfoWithType", args("type", type));
    }

    @Override
    public String getSecSdkEncTag() {
        // The engine's answer string is returned unchanged, with no parsing or null check on this
        // side.
        return CallSdkJni.invokeSdk("getSecSdkEncTag", "{}");
    }

    @Override
    public void getSecSecurityToken(String accessToken, String signSecret) {
        // Both tokens go to the engine as string values of one JSON object; this method returns
        // nothing, so any answer from the engine is discarded here.
        CallSdkJni.invokeSdk("getSecSecurityToken", args("accessToken", accessToken, "signSecret", signSecret));
    }

    @Override
    public String getSigVersion() {
        return CallSdkJni.invokeSdk("getSigVersion", "{}");
    }

    @Override
    public Map<String, Object> getStatistics() {
        // The engine's answer is parsed as a JSON object into a String-keyed map through MAP_TYPE;
        // getStatisticsInfo below returns the same kind of data as the raw string.
        return JsonUtil.toObject(CallSdkJni.invokeSdk("getStatistics", "{}"), MAP_TYPE);
    }

    @Override
    public String getStatisticsInfo() {
        return CallSdkJni.invokeSdk("getStatisticsInfo", "{}");
    }

    @Override
    public String isAudioPseModelReady() {
        // Despite its question-style name, this returns the engine's answer string as is, not a
        // boolean.
        return CallSdkJni.invokeSdk("isAudioPseModelReady", "{}");
    }

    @Override
    public void loginJalroVikAccount(String account, String password, String enhancePassword) {
        CallSdkJni.invokeSdk("loginJalroVikAccount", args("account", account, "password", password, "enhancePassword", enhancePassword));
    }

    @Override
    public void mute(int callIndex, String mediaType, boolean mute, String reason) {
        CallSdkJni.invokeSdk("mute", args("callIndex", callIndex, "mediaType", mediaType, "mute", mute, "reason", reason));
    }

    @Override
    public void notifyCDRResult(boolean success, int id) {
        CallSdkJni.invokeSdk("notifyCDRResult", args("success", success, "id", id));
    }

    @Override
    public void notifyCallMsgReceived(byte[] payload) {
        // The byte[] overload passes an empty string as the JSON argument and hands the payload
        // bytes to a separate invokeSdk parameter, so binary data never goes through JSON
        // encoding.
        CallSdkJni.invokeSdk("notifyCallMsgReceived", "", payload);
    }

    @Override
    public void notifyCallMsgReceived(String payload) {
        // The String overload instead places the payload inside the JSON object under "payload",
        // so the text is escaped as a JSON string value.
        CallSdkJni.invokeSdk("notifyCallMsgReceived", args("payload", payload));
    }

    @Override
    public void notifyNetworkChanged(int networkType, String ip) {
        CallSdkJni.invokeSdk("notifyNetworkChanged", args("networkType", networkType, "ip", ip));
    }

    @Override
    public void receiveSoftWSdata(String data) {
        CallSdkJni.invokeSdk("receiveSoftWSdata", args("data", data));
    }

    @Override
    public void requestJSPatchModuleWithType(int type) {
        CallSdkJni.invokeSdk("requestJSPatchModuleWithType", args("type", type));
    }

    @Override
    public void requestLayout(LayoutRequest layoutRequest) {
        CallSdkJni.invokeSdk("requestLayout", args("layoutRequest", layoutRequest));
    }

    /**
     * start and count are passed through unchecked; any range or paging limits are left to the
     * engine.
     */
    @Override
    public void requestRoster(int start, int count) {
        CallSdkJni.invokeSdk("requestRoster", args("start", start, "count", count));
    }

    @Override
    public void saveAudioDump() {
        CallSdkJni.invokeSdk("saveAudioDump", "{}");
    }

    @Override
    public void saveDump() {
        CallSdkJni.invokeSdk("saveDump", "{}");
    }

    @Override
    public String secCryptoV1(String msg, int direction) {
        // direction is passed as an int alongside the message, and the engine's result string is
        // returned to the caller without change.
        return CallSdkJni.invokeSdk("secCryptoV1", args("msg", msg, "direction", direction));
    }

    @Override
    public String secCryptoV2(String type, String token, String msg, int direction) {
        // Same pattern as secCryptoV1 with two extra keys, type and token; the keys appear in the
        // JSON in parameter order.
        return CallSdkJni.invokeSdk("secCryptoV2", args("type", type, "token", token, "msg", msg, "direction", direction));
    }

    @Override
    public void sendDmUIMessage(boolean isStart) {
        CallSdkJni.invokeSdk("sendDmUIMessage", args("isStart", isStart));
    }

    @Override
    public void sendDtmf(int callIndex, String uri, String key) {
        CallSdkJni.invokeSdk("sendDtmf", args("callIndex", callIndex, "uri", uri, "key", key));
    }

    @Override
    public void sendInformation(int callIndex, ArrayList<String> dstUriList, String information) {
        CallSdkJni.invokeSdk("sendInformation", args("callIndex", callIndex, "dstUriList", dstUriList, "information", information));
    }

    @Override
    public void setAELoggingFolder(String path) {
        CallSdkJni.invokeSdk("setAELoggingFolder", args("path", path));
    }

    @Override
    public void setAIDenoiseEnabled(boolean enable) {
        CallSdkJni.invokeSdk("setAIDenoiseEnabled", args("enable", enable));
    }

    @Override
    public void setAudioConfig(String key, int value) {
        CallSdkJni.invokeSdk("setAudioConfig", args("key", key, "value", value));
    }

    @Override
    public void setAudioConfigPath(String path) {
        CallSdkJni.invokeSdk("setAudioConfigPath", args("path", path));
    }

    @Override
    public void setAudioEvent(String event) {
        CallSdkJni.invokeSdk("setAudioEvent", args("event", event));
    }

    @Override
    public void setAudioFeature(int featureType, int callbackMask, int loopbackMode) {
        CallSdkJni.invokeSdk("setAudioFeature", args("featureType", featureType, "callbackMask", callbackMask, "loopbackMode", loopbackMode));
    }

    @Override
    public void setAudioOutDRCParam(float volume) {
        // The float volume is serialized as a JSON number under "volume".
        CallSdkJni.invokeSdk("setAudioOutDRCParam", args("volume", volume));
    }

    @Override
    public String setAudioPseDeviceInfo(String pseCaptureDevice, String voicePrintDir) {
        // Unlike the other setters this returns the engine's answer, so callers can read the
        // outcome of setting the device info.
        return CallSdkJni.invokeSdk("setAudioPseDeviceInfo", args("pseCaptureDevice", pseCaptureDevice, "voicePrintDir", voicePrintDir));
    }

    @Override
    public void setAudioPseEnable(boolean enable) {
        CallSdkJni.invokeSdk("setAudioPseEnable", args("enable", enable));
    }

    @Override
    public void setAudioPsePause(int pause) {
        CallSdkJni.invokeSdk("setAudioPsePause", args("pause", pause));
    }

    @Override
    public void setAudioWatermarkEnabled(boolean enable) {
        CallSdkJni.invokeSdk("setAudioWatermarkEnabled", args("enable", enable));
    }

    @Override
    public void setConfig(String config) {
        CallSdkJni.invokeSdk("setConfig", args("config", config));
    }

    @Override
    public void setJSPatchLimitH5DetectTimer(String timer) {
        CallSdkJni.invokeSdk("setJSPatchLimitH5DetectTimer", args("timer", timer));
    }

    @Override
    public void setJSPatchModuleFilePath(String path) {
        CallSdkJni.invokeSdk("setJSPatchModuleFilePath", args("path", path));
    }

    @Override
    public void setLayoutConfig(String layoutMode, ArrayList<LayoutResource> resources) {
        CallSdkJni.invokeSdk("setLayoutConfig", args("layoutMode", layoutMode, "resources", resources));
    }

    @Override
    public void setLayoutForceTarget(long mtid) {
        CallSdkJni.invokeSdk("setLayoutForceTarget", args("mtid", mtid));
    }

    @Override
    public void setMediaDumpMask(int mask) {
        CallSdkJni.invokeSdk("setMediaDumpMask", args("mask", mask));
    }

    @Override
    public void setMicDataByAEEnabled(boolean enable) {
        CallSdkJni.invokeSdk("setMicDataByAEEnabled", args("enable", enable));
    }

    @Override
    public void setNConsoleAudioConfig(String config) {
        CallSdkJni.invokeSdk("setNConsoleAudioConfig", args("config", config));
    }

    @Override
    public void setRequestCapability(int[] capability) {
        // The int array becomes a JSON array under "capability"; an empty array is still sent as
        // an empty list.
        CallSdkJni.invokeSdk("setRequestCapability", args("capability", capability));
    }

    @Override
    public void setSupportAvc(boolean supportAvc) {
        CallSdkJni.invokeSdk("setSupportAvc", args("supportAvc", supportAvc));
    }

    @Override
    public void setUnityLayoutConfig(SDKLayoutConfig config) {
        CallSdkJni.invokeSdk("setUnityLayoutConfig", args("config", config));
    }

    @Override
    public void setUserAgent(String userAgent) {
        CallSdkJni.invokeSdk("setUserAgent", args("userAgent", userAgent));
    }

    @Override
    public void softUpdateServiceConfig(UnityConfig config) {
        CallSdkJni.invokeSdk("softUpdateServiceConfig", args("config", config));
    }

    @Override
    public void startAnnotation(int callIndex) {
        CallSdkJni.invokeSdk("startAnnotation", args("callIndex", callIndex));
    }

    @Override
    public void startCall(int callIndex, String calleeUri, String callerName, int callMode, String password, String extraInfo, String callSource, ArrayList<XYFWKTypes.MuteFlag> muteFlags, String liveId, String scheduledEventId, ArrayList<String> calleeUriAlias, boolean isMonitor, int newCallType, String localDisplayName) {
        // All fourteen parameters go under keys named after them, in declaration order; the lists
        // muteFlags and calleeUriAlias become nested arrays and the booleans and ints stay typed.
        CallSdkJni.invokeSdk("startCall", args("callIndex", callIndex, "calleeUri", calleeUri, "callerName", callerName, "callMode", callMode, "password", password, "extraInfo", extraInfo, "callSource", callSource, "muteFlags", muteFlags, "liveId", liveId, "scheduledEventId", scheduledEventId, "calleeUriAlias", calleeUriAlias, "isMonitor", isMonitor, "newCallType", newCallType, "localDisplayName", localDisplayName));
    }

    @Override
    public void startRecording(int callIndex, String recordUri, boolean isLive) {
        CallSdkJni.invokeSdk("startRecording", args("callIndex", callIndex, "recordUri", recordUri, "isLive", isLive));
    }

    @Override
    public void startSlave(SlaveParamWrap param) {
        // The SlaveParamWrap object is nested whole under the key "param".
        CallSdkJni.invokeSdk("startSlave", args("param", param));
    }

    @Override
    public void startWatchLive(String liveId, String scheduledEventId) {
        CallSdkJni.invokeSdk("startWatchLive", args("liveId", liveId, "scheduledEventId", scheduledEventId));
    }

    @Override
    public void stopAnnotation(int callIndex) {
        CallSdkJni.invokeSdk("stopAnnotation", args("callIndex", callIndex));
    }

    @Override
    public void stopRecording(int callIndex, String recordUri) {
        CallSdkJni.invokeSdk("stopRecording", args("callIndex", callIndex, "recordUri", recordUri));
    }

    @Override
    public void stopSlave() {
        CallSdkJni.invokeSdk("stopSlave", "{}");
    }

    @Override
    public void stopWatchLive() {
        CallSdkJni.invokeSdk("stopWatchLive", "{}");
    }

    @Override
    public void subscribeInOutReminder(boolean enable) {
        CallSdkJni.invokeSdk("subscribeInOutReminder", args("enable", enable));
    }

    @Override
    public void subscribeRoster(List<?> participants) {
        // participants is declared as List<?>, so whatever element type the caller passes is
        // serialized as is into the array.
        CallSdkJni.invokeSdk("subscribeRoster", args("participants", participants));
    }

    @Override
    public void updateCapability(int[] addCapability, int[] subCapability) {
        // Both arrays are sent in one call under their own keys, so the engine receives additions
        // and removals together.
        CallSdkJni.invokeSdk("updateCapability", args("addCapability", addCapability, "subCapability", subCapability));
    }

    @Override
    public void validateSocksProxy(String server, int port, String userName, String password) {
        // The proxy credentials travel as string values inside the same JSON argument text as the
        // server and port.
        CallSdkJni.invokeSdk("validateSocksProxy", args("server", server, "port", port, "userName", userName, "password", password));
    }

    @Override
    public void whiteboardStart(int callIndex) {
        CallSdkJni.invokeSdk("whiteboardStart", args("callIndex", callIndex));
    }

    @Override
    public void whiteboardStop(int callIndex) {
        // Like whiteboardStart, this sends only callIndex, so the call's index is the one thing
        // that tells the engine which call's whiteboard to act on.
        CallSdkJni.invokeSdk("whiteboardStop", args("callIndex", callIndex));
    }
}
