/*
 * Turns callbacks from the native call and device SDKs into Android Messages posted on the app
 * event bus. Native code calls onJniMessage or onDMJniMessage with a method name and a JSON string
 * (plus an optional byte payload), and reflection invokes the public handler of that name. Each
 * handler parses the JSON with JsonUtil or org.json into a model, puts it on a pooled Message
 * tagged with an Event code, and posts it to a named bus module, mostly "meeting_module". The
 * shared instance wires itself to the bus and to both native bridges in its constructor. The
 * logger and the string-map type token are the only state the handlers share.
 */
package io.jalrovik.rtc.internal.observer;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import io.jalrovik.rtc.internal.model.Event;
import io.jalrovik.rtc.internal.model.RosterInfo;
import io.jalrovik.rtc.internal.model.RosterInfoEx;
import io.jalrovik.rtc.internal.model.XYFWKTypes;
import io.jalrovik.rtc.model.meeting.ReceiveRemoteNetwork;
import io.jalrovik.rtc.model.newlayout.ConferenceInfo;
import io.jalrovik.rtc.model.reportevent.ReportEvent;
import io.jalrovik.rtc.utils.Base64Utils;
import io.jalrovik.rtc.utils.JsonUtil;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import vulture.module.call.sdk.CallSdkJni;
import vulture.module.device.DmSdkJni;

import meeting.model.WavData;

import app.eventbus.EventBus;
import app.eventbus.EventObserver;

import app.logging.StringBuilderUtil;

/**
 * Implements three listener roles at once: a bus observer with its own tag, the call SDK listener
 * and the device SDK listener. The call and device callbacks both end in the same reflective
 * dispatch, so handler names form one shared namespace.
 */
public class JNIObserver implements EventObserver, CallSdkJni.JniObserver, DmSdkJni.DmJniListener {
    private static final String LOGGER_NAME = "JNIObserver";
    /**
     * Per-instance logger under a fixed name; onJniMessage logs every inbound call through it
     * before dispatch.
     */
    private final Logger        LOGGER      = Logger.getLogger(LOGGER_NAME);
    /**
     * Built once from an anonymous TypeToken subclass, which keeps the generic Map<String, String>
     * type for Gson-style parsing; every handler that expects a flat string-to-string JSON object
     * reuses it instead of building a new token per call.
     */
    private static final Type STRING_MAP_TYPE = new TypeToken<Map<String, String>>(){}.getType();

    /**
     * Holder class for lazy, thread-safe creation: the JVM initialises INSTANCE only when
     * getInstance first touches this class, and class initialisation runs at most once, so
     * concurrent first calls still share one observer.
     */
    public static class InstanceHolder {
        public static final JNIObserver INSTANCE = new JNIObserver();
    }

    /**
     * Registration happens here, so nothing is wired until an instance exists; any native callback
     * before the first getInstance has no target here. The constructor is public, so each extra
     * instance would also register itself with the bus and call setListener on both bridges.
     */
    public JNIObserver() {
        EventBus.getInstance().register(this);

        CallSdkJni.setListener(this);
        DmSdkJni.setListener(this);
    }

    /**
     * Creates the observer on first use (through the holder) and returns the same object every
     * later time.
     */
    public static JNIObserver getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Detaches both native bridges by passing null when this object is finalized. The holder's
     * static field keeps the shared instance reachable, so this can run only for instances created
     * separately.
     */
    @Override
    public void finalize() throws Throwable {
        super.finalize();
        CallSdkJni.setListener(null);
        DmSdkJni.setListener(null);
    }

    /**
     * Tag the event bus uses to address this observer; outbound posts target other tags such as
     * "meeting_module", "xy_sdk_module", "rtc_engine_module" and "api_module".
     */
    @Override
    public String getModuleTag() {
        return "jni_module";
    }

    /**
     * Messages addressed to "jni_module" are accepted and dropped; this class only pushes events
     * outward.
     */
    @Override
    public void handleMsg(Message message) {
    }

    /**
     * Parses the call-mode change and posts the model as msg.obj; when parsing yields null nothing
     * is posted and only a warning is logged.
     */
    public void needChangeCallMode(String in) {
        XYFWKTypes.CallModeChanged callMode = JsonUtil.toObject(in, XYFWKTypes.CallModeChanged.class);
        if (null != callMode) {
            Message msg = Message.obtain();
            msg.what = Event.ON_CALL_MODE_CHANGE.getValue();
            msg.obj = callMode;
            EventBus.getInstance().post("meeting_module", msg);
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onConfInfoChanged, reason: input is null!");
        }
    }

    /**
     * Empty or null face data is logged and dropped. Otherwise the raw string goes unparsed into
     * the message bundle under "aiface_recv", and obj is left unset.
     */
    public void onAiFaceRecv(String aiFaceData) {
        if (TextUtils.isEmpty(aiFaceData)) {
            LOGGER.log(Level.SEVERE, "ai param is empty!!!");
            return;
        }
        Message message = Message.obtain();
        message.what = Event.ON_MTG_AIFACE_RECV.getValue();
        // getData creates the message's Bundle on demand, so values put into it travel with the
        // posted message without a separate setData call.
        Bundle bundle = message.getData();
        bundle.putString("aiface_recv", aiFaceData);
        EventBus.getInstance().post("meeting_module", message);
    }

    /**
     * The guard checks only that the input is non-empty, not the parse result, so whatever
     * toObject returns for non-empty input is posted, including null.
     */
    public void onAiStatusChanged(String in) {
        if (!TextUtils.isEmpty(in)) {
            XYFWKTypes.AiChangeBean bean = JsonUtil.toObject(in, XYFWKTypes.AiChangeBean.class);
            Message msg = Message.obtain();
            msg.what = Event.ON_MTG_AI_STATUS_CHANGE.getValue();
            msg.obj = bean;
            EventBus.getInstance().post("meeting_module", msg);
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onAiStatusChanged, reason: input is null!");
        }
    }

    /**
     * Logs the raw input, then posts the parsed annotation state only when parsing produced an
     * object.
     */
    public void onAnnotationStateChanged(String in) {
        LOGGER.info("onAnnotationStateChanged " + in);
        XYFWKTypes.AnnotationStateChanged data = JsonUtil.toObject(in, XYFWKTypes.AnnotationStateChanged.class);
        if (null != data) {
            Message msg = Message.obtain();
            msg.what = Event.ON_MTG_ANNOTATION_STATE_CHANGED.getValue();
            msg.obj = data;
            EventBus.getInstance().post("meeting_module", msg);
        } else {
            LOGGER.log(Level.WARNING, "onAnnotationStateChanged, reason: changed is null!");
        }
    }

    /**
     * Has no guard: the embedding string, even null or empty, is forwarded unparsed as obj.
     */
    public void onAudioPseEmbeddingReady (String emb) {
        LOGGER.log(Level.INFO,  "onAudioPseEmbeddingReady: in：" + emb);
        Message message = Message.obtain();
        message.obj = emb;
        message.what = Event.ON_AUDIO_PSE_EMBEDDING_READY.getValue();
        EventBus.getInstance().post("meeting_module", message);
    }

    /**
     * Reduces the JSON to one Boolean. For example, {"status":"LowPerformance"} posts true and
     * {"status":"Normal"} posts false. A missing "status" key makes getString throw JSONException,
     * which is logged, and nothing is posted.
     */
    public void onAudioPseStatusChange(String in) {
        if (!TextUtils.isEmpty(in)) {
            try {
                JSONObject jsonObject = new JSONObject(in);
                String status = jsonObject.getString("status");
                // equals is case-sensitive, so "lowperformance" yields false; the isEmpty check
                // guards against a null status.
                boolean isLowPerformance = !TextUtils.isEmpty(status) && status.equals("LowPerformance");
                Message message = Message.obtain();
                message.what = Event.ON_MTG_AUDIO_PSE_STATUS_RESULT.getValue();
                message.obj = isLowPerformance;
                EventBus.getInstance().post("meeting_module", message);
            } catch (JSONException e) {
                LOGGER.log(Level.WARNING,  StringBuilderUtil.newBuilder("onAudioPseStatusChange Json error：").append(e.getMessage()).toString());
            }
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onAudioPseStatusChange, reason: input is null!");
        }
    }

    /**
     * The four audio sink and source handlers share one shape: parse a flat string map, post the
     * whole map as obj under their own Event code, and leave reading the keys to the receiver.
     */
    public void onAudioSinkReleased(String ret) {
        Map<String, String> map = JsonUtil.toObject(ret, STRING_MAP_TYPE);
        if (null != map) {
            Message msg = Message.obtain();
            msg.what = Event.ON_MTG_AUDIO_SINK_RELEASE.getValue();
            msg.obj = map;
            EventBus.getInstance().post("meeting_module", msg);
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onAudioSinkReleased, reason: args is null!");
        }
    }

    /**
     * Same as the sink-released path but under the sink-request Event code.
     */
    public void onAudioSinkRequested(String ret) {
        Map<String, String> map = JsonUtil.toObject(ret, STRING_MAP_TYPE);
        if (null != map) {
            Message msg = Message.obtain();
            msg.what = Event.ON_MTG_AUDIO_SINK_REQUEST.getValue();
            msg.obj = map;
            EventBus.getInstance().post("meeting_module", msg);
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onAudioSinkRequested, reason: args is null!");
        }
    }

    /**
     * Posts the parsed map under the source-release code; unparsable input is only logged.
     */
    public void onAudioSourceReleased(String ret) {
        Map<String, String> map = JsonUtil.toObject(ret, STRING_MAP_TYPE);
        if (null != map) {
            Message msg = Message.obtain();
            msg.what = Event.ON_MTG_AUDIO_SRC_RELEASE.getValue();
            msg.obj = map;
            EventBus.getInstance().post("meeting_module", msg);
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onAudioSourceReleased, reason: args is null!");
        }
    }

    /**
     * Posts the parsed map under the source-request code; unparsable input is only logged.
     */
    public void onAudioSourceRequested(String ret) {
        Map<String, String> map = JsonUtil.toObject(ret, STRING_MAP_TYPE);
        if (null != map) {
            Message msg = Message.obtain();
            msg.what = Event.ON_MTG_AUDIO_SRC_REQUEST.getValue();
            msg.obj = map;
            EventBus.getInstance().post("meeting_module", msg);
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onAudioSourceRequested, reason: args is null!");
        }
    }

    /**
     * Unwraps a broadcast in three steps: read "broadcaseMsg" from the outer JSON, Base64-decode
     * it, then parse the decoded text as a subtitle result. A missing key throws JSONException,
     * which is printed, and nothing is posted.
     */
    public void onBroadcastRecv(String in) {
        try {
            JSONObject jsonObject = new JSONObject(in);
            // The regex "\\\\n" in source is the pattern \\n, which matches a literal backslash
            // followed by n (not a newline character). Those two-character sequences are stripped
            // before decoding.
            String broadcaseMsgbs64 = jsonObject.getString("broadcaseMsg").replaceAll("\\\\n","");
            broadcaseMsgbs64 = Base64Utils.decode(broadcaseMsgbs64, "");
            XYFWKTypes.SubtitleResult result = JsonUtil.toObject(broadcaseMsgbs64, XYFWKTypes.SubtitleResult.class);
            // Posts only when the decoded result has a non-empty URL. The message carries both the
            // parsed model as obj and the decoded JSON text under "subtitle_result".
            if (result != null && !TextUtils.isEmpty(result.getUrl())){
                Message message = Message.obtain();
                message.what = Event.ON_MTG_SUBTITLE_INFO_RESULT.getValue();
                message.obj = result;
                message.getData().putString("subtitle_result", broadcaseMsgbs64);
                EventBus.getInstance().post("meeting_module", message);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The bulk roster payload is forwarded as the raw JSON string, not parsed, so receivers must
     * parse it; empty input is logged and dropped.
     */
    public void onBulkRosterChangedEx(String newValue) {
        if (!TextUtils.isEmpty(newValue)) {
            Message msg = Message.obtain();
            msg.what = Event.MTG_BULK_ROSTER_CHANGED.getValue();
            msg.obj = newValue;
            EventBus.getInstance().post("meeting_module", msg);
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onBulkRosterChangedEx, reason: input is null!");
        }
    }

    /**
     * Parses the whole payload as a map of ReportEvent but posts only the "reportEvent" entry. If
     * that key is absent, a message with a null obj is still posted.
     */
    public void onCDRReport(String ret) {
        Type mapType = new TypeToken<Map<String, ReportEvent>>() {
        }.getType();
        Map<String, ReportEvent> map =  JsonUtil.toObject(ret, mapType);
        if(map != null) {
            Message msg = Message.obtain();
            msg.what = Event.ON_CDR_REPORT.getValue();
            msg.obj = map.get("reportEvent");
            EventBus.getInstance().post("meeting_module", msg);
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onCDRReport, reason: args is null!");
        }
    }

    /**
     * Posts the parsed exception model; null parse output is logged instead.
     */
    public void onCallException(String ret) {
        XYFWKTypes.CallException exception = JsonUtil.toObject(ret, XYFWKTypes.CallException.class);
        if (null != exception) {
            Message msg = Message.obtain();
            msg.what = Event.ON_MTG_CALL_EXCEPTION.getValue();
            msg.obj = exception;
            EventBus.getInstance().post("meeting_module", msg);
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onCallException, reason: args is null!");
        }
    }

    /**
     * After parsing the invitation, the call info's "append" field is parsed again as a flat
     * string map to pull out "caller_number" as the remote number. If append does not parse, the
     * remote number becomes null, but the invitation is still posted.
     */
    public void onCallInvitation(String ret) {
        XYFWKTypes.IncomingCall incomingCall = JsonUtil.toObject(ret, XYFWKTypes.IncomingCall.class);
        if (null != incomingCall) {
            Map<String, String> map = JsonUtil.toObject(incomingCall.getCallInfo().getAppend(), STRING_MAP_TYPE);
            incomingCall.getCallInfo().setAppend(incomingCall.getCallInfo().getAppend());
            incomingCall.getCallInfo().setRemoteNumber(null == map ? null : map.get("caller_number"));
            incomingCall.getCallInfo().setCommonStr(incomingCall.getCallInfo().getCommonStr());

            Message msg = Message.obtain();
            msg.what = Event.ON_MTG_INVITATION.getValue();
            msg.obj = incomingCall;
            EventBus.getInstance().post("meeting_module", msg);
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onCallInvitation, reason: args is null!");
        }
    }

    /**
     * Only handler with the (String, byte[]) signature, so it is reached through the
     * three-argument onJniMessage. callInfo is not read; routing depends only on the payload's
     * first byte.
     */
    public void onCallMsgSendRequest(String callInfo, byte[] payload) {
        if (payload != null && payload.length > 0) {
            byte msg_type = payload[0];
            // The byte is masked with 0xFF because Java bytes are signed. The first byte 0xE1
            // arrives as -31, and -31 & 0xFF gives 225, which equals 0xe1, whereas comparing the
            // raw byte would never match. Payloads with any other first byte, and null or empty
            // ones, are dropped without logging.
            if (((msg_type & 0xFF) == 0x01) || ((msg_type & 0xFF) == 0xe1)) {
                Message message = Message.obtain();
                message.what = Event.ON_MTG_SEND_SIG.getValue();
                message.obj = payload;
                EventBus.getInstance().post("meeting_module", message);
            }
        }
    }

    /**
     * Posts the parsed call-replace model, or logs when the input did not parse.
     */
    public void onCallReplace(String ret) {
        XYFWKTypes.CallReplace callReplace = JsonUtil.toObject(ret, XYFWKTypes.CallReplace.class);
        if (null != callReplace) {
            Message msg = Message.obtain();
            msg.what = Event.ON_MTG_REPLACED.getValue();
            msg.obj = callReplace;
            EventBus.getInstance().post("meeting_module", msg);
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onCallReplace, reason: args is null!");
        }
    }

    /**
     * Posts the parsed state under ON_MTG_STATE_CHG and logs the state before posting and the
     * Event code after building the message.
     */
    public void onCallStateUpdated(String callInfo) {
        XYFWKTypes.CallStateChanged state = JsonUtil.toObject(callInfo, XYFWKTypes.CallStateChanged.class);
        LOGGER.info(StringBuilderUtil.newBuilder("onCallStateUpdated: ").append(state.getState()).toString());
        Message msg = Message.obtain();
        msg.what = Event.ON_MTG_STATE_CHG.getValue();
        msg.obj = state;
        LOGGER.info(StringBuilderUtil.newBuilder("onCallStateUpdated send to ui: ").append(msg.what).toString());
        EventBus.getInstance().post("meeting_module", msg);
    }

    /**
     * Same parsing and caller-number extraction as onCallInvitation, and the same
     * ON_MTG_INVITATION code, so receivers cannot tell the two callbacks apart by msg.what.
     */
    public void onConfCall(String ret) {
        XYFWKTypes.IncomingCall incomingCall = JsonUtil.toObject(ret, XYFWKTypes.IncomingCall.class);
        if (null != incomingCall) {
            Map<String, String> map = JsonUtil.toObject(incomingCall.getCallInfo().getAppend(), STRING_MAP_TYPE);
            incomingCall.getCallInfo().setAppend(incomingCall.getCallInfo().getAppend());
            incomingCall.getCallInfo().setCommonStr(incomingCall.getCallInfo().getCommonStr());
            incomingCall.getCallInfo().setRemoteNumber(null == map ? null : map.get("caller_number"));

            Message msg = Message.obtain();
            msg.what = Event.ON_MTG_INVITATION.getValue();
            msg.obj = incomingCall;
            EventBus.getInstance().post("meeting_module", msg);
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onConfCall, reason: args is null!");
        }
    }

    /**
     * Parses into the layout package's ConferenceInfo rather than an XYFWKTypes model, then posts
     * it as obj.
     */
    public void onConfInfoChanged(String newValue) {
        ConferenceInfo confInfo = JsonUtil.toObject(newValue, ConferenceInfo.class);
        if (null != confInfo) {
            Message msg = Message.obtain();
            msg.what = Event.ON_MTG_CONF_INFO_CHG.getValue();
            msg.obj = confInfo;
            EventBus.getInstance().post("meeting_module", msg);
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onConfInfoChanged, reason: input is null!");
        }
    }

    /**
     * Before posting, a null or empty operation and chairman URI are both replaced with "", so
     * receivers can compare them without null checks.
     */
    public void onConfMgmtStateChanged(String ret) {
        XYFWKTypes.ConfMgmtStateChanged state = JsonUtil.toObject(ret, XYFWKTypes.ConfMgmtStateChanged.class);
        if (null != state) {
            state.setOperation(TextUtils.isEmpty(state.getOperation()) ? "" : state.getOperation());
            state.setChairmanUri(TextUtils.isEmpty(state.getChairmanUri()) ? "" : state.getChairmanUri());

            Message msg = Message.obtain();
            msg.what = Event.ON_MTG_CONTROL_CHG.getValue();
            msg.obj = state;
            EventBus.getInstance().post("meeting_module", msg);
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onConfMgmtStateChanged, reason: args is null!");
        }
    }

    /**
     * Posts the parsed conference property; a null parse is logged at SEVERE rather than WARNING.
     */
    public void onConfPropertyChanged(String ret) {
        XYFWKTypes.ConfProperty confProperty = JsonUtil.toObject(ret, XYFWKTypes.ConfProperty.class);
        if (confProperty != null) {
            Message msg = Message.obtain();
            msg.what = Event.ON_MTG_CONF_PROPERTY.getValue();
            msg.obj = confProperty;
            EventBus.getInstance().post("meeting_module", msg);
        } else {
            LOGGER.log(Level.SEVERE, "in out onConfPropertyChanged param is null!!!");
        }
    }

    /**
     * Parses into CalleeStateChanged and posts it under the conference-state Event code.
     */
    public void onConfereeStateChanged(String ret) {
        XYFWKTypes.CalleeStateChanged calleeStateChanged = JsonUtil.toObject(ret, XYFWKTypes.CalleeStateChanged.class);
        if (null != calleeStateChanged) {
            Message msg = Message.obtain();
            msg.what = Event.ON_MTG_CONF_STATE_CHG.getValue();
            msg.obj = calleeStateChanged;
            EventBus.getInstance().post("meeting_module", msg);
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onConfereeStateChanged, reason: args is null!");
        }
    }

    /**
     * Result goes to "xy_sdk_module" rather than the meeting module. As with the other
     * emptiness-guarded handlers, the parse result is posted unchecked.
     */
    public void onCryptoInitResult(String in) {
        if (!TextUtils.isEmpty(in)) {
            XYFWKTypes.CryptoInitResult res = JsonUtil.toObject(in, XYFWKTypes.CryptoInitResult.class);
            Message message = Message.obtain();
            message.what = Event.ON_MTG_CRYPTOINIT_RESULT.getValue();
            message.obj = res;
            EventBus.getInstance().post("xy_sdk_module", message);
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onCryptoInitResult, reason: input is null!");
        }
    }

    /**
     * Reduces the JSON to the Boolean under "res". A missing or non-boolean "res" raises
     * JSONException, which is logged, and nothing is posted.
     */
    public void onCryptoV1InitResult(String in) {
        if (!TextUtils.isEmpty(in)) {
            try {
                JSONObject jsonObject = new JSONObject(in);
                boolean res = jsonObject.getBoolean("res");

                Message message = Message.obtain();
                message.what = Event.ON_MTG_CRYPTOINIT_V1_RESULT.getValue();
                message.obj = res;
                EventBus.getInstance().post("meeting_module", message);
            } catch (JSONException e) {
                LOGGER.log(Level.WARNING,  StringBuilderUtil.newBuilder("onCryptoV1InitResult Json error：").append(e.getMessage()).toString());
            }
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onCryptoV1InitResult, reason: input is null!");
        }
    }

    /**
     * Device SDK callbacks are routed through the same reflective dispatch as call SDK callbacks,
     * so a device method name must match a public handler here.
     */
    @Override
    public String onDMJniMessage(String method, String params) {
        return onJniMessage(method, params);
    }

    /**
     * Disabled-feature notices go to "rtc_engine_module" under SDK_INIT_DISABLE_FEATURE instead of
     * the meeting module.
     */
    public void onDisabledFeature(String in) {
        XYFWKTypes.DisabledFeature disabledFeature = JsonUtil.toObject(in, XYFWKTypes.DisabledFeature.class);
        if (null != disabledFeature) {
            Message msg = Message.obtain();
            msg.what = Event.SDK_INIT_DISABLE_FEATURE.getValue();
            msg.obj = disabledFeature;
            EventBus.getInstance().post("rtc_engine_module", msg);
        } else {
            LOGGER.log(Level.WARNING, "onDisabledFeature fail, reason: args is null!");
        }
    }

    /**
     * Logs the raw input, then posts the parsed dual-stream change under the share-state Event
     * code.
     */
    public void onDualStreamStateChanged(String ret) {
        LOGGER.info("onDualStreamStateChanged " + ret);
        XYFWKTypes.DualStreamStateChanged streamStateChanged = JsonUtil.toObject(ret, XYFWKTypes.DualStreamStateChanged.class);
        if (null != streamStateChanged) {
            Message msg = Message.obtain();
            msg.what = Event.ON_MTG_SHARE_STATE_CHG.getValue();
            msg.obj = streamStateChanged;
            EventBus.getInstance().post("meeting_module", msg);
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onDualStreamStateChanged, reason: args is null!");
        }
    }

    /**
     * Mirrors onCDRReport but extracts the "reportInfo" entry; an absent key still posts a null
     * obj.
     */
    public void onEventReport(String ret) {
        Type mapType = new TypeToken<Map<String, ReportEvent>>() {
        }.getType();
        Map<String, ReportEvent> map =  JsonUtil.toObject(ret, mapType);
        if(map != null) {
            Message msg = Message.obtain();
            msg.what = Event.ON_EVENT_REPORT.getValue();
            msg.obj = map.get("reportInfo");
            EventBus.getInstance().post("meeting_module", msg);
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onEventReport, reason: args is null!");
        }
    }

    /**
     * Posts the parsed GPU info, or logs when parsing returned null.
     */
    public void onGPUInfoResult(String in) {
        XYFWKTypes.GpuInfoResult res = JsonUtil.toObject(in, XYFWKTypes.GpuInfoResult.class);
        if (null != res) {
            Message message = Message.obtain();
            message.what = Event.ON_MTG_GPU_INFO_RESULT.getValue();
            message.obj = res;
            EventBus.getInstance().post("meeting_module", message);
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onGPUInfoResult, reason: input is null!");
        }
    }

    /**
     * Token result goes to "xy_sdk_module"; only emptiness is checked before posting the parse
     * result.
     */
    public void onGetAppKeyResult(String in) {
        if (!TextUtils.isEmpty(in)) {
            XYFWKTypes.CryptoV2Token res = JsonUtil.toObject(in, XYFWKTypes.CryptoV2Token.class);
            Message message = Message.obtain();
            message.what = Event.ON_MTG_CRYPTOINIT_V2_SECTOKNE.getValue();
            message.obj = res;
            EventBus.getInstance().post("xy_sdk_module", message);
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onGetAppKeyResult, reason: input is null!");
        }
    }

    /**
     * Login-key result goes to "xy_sdk_module", guarded the same way as onGetAppKeyResult.
     */
    public void onGetLoginKeyResult(String in) {
        if (!TextUtils.isEmpty(in)) {
            XYFWKTypes.CryptoV2LoginKey res = JsonUtil.toObject(in, XYFWKTypes.CryptoV2LoginKey.class);
            Message message = Message.obtain();
            message.what = Event.ON_MTG_CRYPTOINIT_V2_LOGINTOKNE.getValue();
            message.obj = res;
            EventBus.getInstance().post("xy_sdk_module", message);
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onGetLoginKeyResult, reason: input is null!");
        }
    }

    /**
     * Only the onHold value from the parsed HoldInfo is posted, not the model itself.
     */
    public void onHoldMedia(String ret) {
        XYFWKTypes.HoldInfo holdInfo = JsonUtil.toObject(ret, XYFWKTypes.HoldInfo.class);
        if (null != holdInfo) {
            Message msg = Message.obtain();
            msg.what = Event.ON_MTG_HOLDED.getValue();
            msg.obj = holdInfo.getOnHold();
            EventBus.getInstance().post("meeting_module", msg);
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onHoldMedia, reason: args is null!");
        }
    }

    /**
     * Posts the Boolean under "howlingDetected" under the echo Event code; if the key is missing,
     * obj is null.
     */
    public void onHowlingDetected(String ret) {
        Type mapType = new TypeToken<Map<String, Boolean>>() {
        }.getType();
        Map<String, Boolean> map =  JsonUtil.toObject(ret, mapType);
        if (null != map) {
            Message msg = Message.obtain();
            msg.what = Event.ON_MTG_ECHO_DETECTED.getValue();
            msg.obj = map.get("howlingDetected");
            EventBus.getInstance().post("meeting_module", msg);
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onHowlingDetected, reason: args is null!");
        }
    }

    /**
     * The "im" field holds a second JSON document: a map from type name to a string list. One
     * message is posted per entry. For example, im = {"a":["x","y"],"b":[]} posts two messages,
     * with index set to the call index, type set to "a" or "b", and value set to the list
     * re-serialised as JSON, such as ["x","y"].
     */
    public void onIMNotification(String ret) {
        XYFWKTypes.IMNotification indication = JsonUtil.toObject(ret, XYFWKTypes.IMNotification.class);
        if (null != indication) {
            int index = indication.callIndex;
            if (null != indication.im) {
                Type mapType = new TypeToken<Map<String, ArrayList<String>>>() {
                }.getType();
                Map<String, ArrayList<String>> map = JsonUtil.toObject(indication.im, mapType);
                if (null != map) {
                    // Each iteration obtains a fresh Message, because a Message that has been
                    // posted must not be reused for the next entry.
                    for (String type : map.keySet()) {
                        Message msg = Message.obtain();
                        msg.what = Event.ON_MTG_IM_NOTIFICATION.getValue();
                        Bundle bundle = msg.getData();
                        bundle.putInt("index", index);
                        bundle.putString("type", type);
                        bundle.putString("value", JsonUtil.toJson(map.get(type)));
                        msg.setData(bundle);
                        EventBus.getInstance().post("meeting_module", msg);
                    }
                }
            }
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onIMNotification, reason: input is null!");
        }
    }

    /**
     * Reads the boolean "segEnable" and posts it as obj. Malformed JSON or a missing key is
     * logged, and nothing is posted.
     */
    public void onImageSegProbe(String decs) {
        try {
            JSONObject jsonObject = new JSONObject(decs);
            boolean segEnable = jsonObject.getBoolean("segEnable");

            Message message = Message.obtain();
            message.what = Event.ON_MTG_IMAGE_SEG_PROBE_RESULT.getValue();
            message.obj = segEnable;
            EventBus.getInstance().post("meeting_module", message);
        } catch (JSONException e) {
            LOGGER.log(Level.WARNING,  StringBuilderUtil.newBuilder("onImageSegProbe Json error：").append(e.getMessage()).toString());
        }
    }

    /**
     * Posts the parsed in/out reminder; a null parse is logged at SEVERE.
     */
    public void onInOutReminder (String in) {
        XYFWKTypes.InOutReminder in_out_reminder = JsonUtil.toObject(in, XYFWKTypes.InOutReminder.class);
        if (in_out_reminder != null) {
            Message message = Message.obtain();
            message.what = Event.ON_MTG_IN_OUT_NOTIFY.getValue();
            message.obj = in_out_reminder;
            EventBus.getInstance().post("meeting_module", message);
        } else {
            LOGGER.log(Level.SEVERE, "in out reminder param is null!!!");
        }
    }

    /**
     * Two-stage parse: the outer CallInformation carries the information as a JSON string, which
     * is parsed again into Information. Only the inner result is posted, and it is not
     * null-checked.
     */
    public void onInformation(String ret) {
        XYFWKTypes.CallInformation callInformation = JsonUtil.toObject(ret, XYFWKTypes.CallInformation.class);
        if (null != callInformation) {
            XYFWKTypes.Information information = JsonUtil.toObject(callInformation.getInformation(), XYFWKTypes.Information.class);
            Message msg = Message.obtain();
            msg.what = Event.ON_INFORMATION.getValue();
            msg.obj = information;
            EventBus.getInstance().post("meeting_module", msg);
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onInformation, reason: onCallInformation is null!");
        }
    }

    /**
     * Forwards the download-finished string as is under H5PAGE_DOWNLOAD_FINISH; empty input is
     * logged and dropped.
     */
    public void onJSPatchDidFinishDownloadModule(String ret) {
        if (!TextUtils.isEmpty(ret)) {
            Message msg = Message.obtain();
            msg.what = Event.H5PAGE_DOWNLOAD_FINISH.getValue();
            msg.obj = ret;
            EventBus.getInstance().post("meeting_module", msg);
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onJSPatchDidFinishDownloadModule, reason: input is null!");
        }
    }


    @Override
    public String onJniMessage(String method, String params) {
        LOGGER.info("[sdk2java] ======>> function:" + method + " in:" +
                params.replaceAll("\\*\\*\\d{6}@CONFNO", "**passwd@CONFNO")
                        .replaceAll("pwd=\\d{6}", "pwd=******"));
        try {
            // dispatch to the handler method of the same name
            Method invokeFunc = JNIObserver.class.getMethod(method, String.class);
            // getMethod finds only public methods with exactly one String parameter. An unknown
            // name throws NoSuchMethodException, which the catch below logs before this method
            // returns null.
            if (invokeFunc != null) {
                // Handlers here are void, so invoke returns null and the native side gets null.
                // Exceptions thrown inside a handler arrive wrapped by reflection and are logged
                // by the catch instead of reaching native code.
                return (String) invokeFunc.invoke(this, params);
            } else {
                LOGGER.log(Level.SEVERE, "cannot find method: " + method);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, StringBuilderUtil.newBuilder("onJniMessage, UI not impl method : ").append(e.getMessage()).toString());
        }
        return null;
    }

    /**
     * Variant for callbacks with a binary payload. It applies the same log masking, adds the
     * payload length to the log line, and resolves handlers that take (String, byte[]).
     */
    @Override
    public String onJniMessage(String method, String params, byte[] payload) {
        LOGGER.info("[sdk2java] ======>> function:" + method + " in:" +
                params.replaceAll("\\*\\*\\d{6}@CONFNO", "**passwd@CONFNO")
                                .replaceAll("pwd=\\d{6}","pwd=******") + ", payload.length : " + payload.length);
        try {
            // Lookup uses the two-parameter signature, so a handler name that exists only with a
            // single String parameter is not found here and ends in the logged exception path.
            Method invokeFunc = JNIObserver.class.getMethod(method, String.class, byte[].class);
            if (invokeFunc != null) {
                return (String) invokeFunc.invoke(this, params, payload);
            } else {
                LOGGER.log(Level.SEVERE, "cannot find method: " + method);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, StringBuilderUtil.newBuilder("onJniMessage, UI not impl method : ").append(e.getMessage()).toString());
        }
        return null;
    }

    /**
     * Empty on purpose for dispatch: having the public method lets the reflective lookup succeed,
     * so this callback is accepted without posting or logging an error.
     */
    public void onLayoutResultChanged(String res) {

    }

    /**
     * Reads three keys from the flat map, but the message carries only isStart as a Boolean.
     */
    public void onLiveStatusNotification(String ret) {
        Map<String, String> map = JsonUtil.toObject(ret, STRING_MAP_TYPE);
        if(null != map) {
            try {
                // Integer.parseInt throws NumberFormatException on a missing or non-numeric
                // callIndex; the catch below prints it and skips the post.
                int callIndex = Integer.parseInt(map.get("callIndex"));
                // parseBoolean is true only for "true" ignoring case. For example, "TRUE" gives
                // true, while "1", "yes" or a missing key give false.
                boolean isStart = Boolean.parseBoolean(map.get("isStart"));
                String liver = map.get("uri");

                Message msg = Message.obtain();
                msg.what = Event.ON_MTG_LIVE_STATUS.getValue();
                msg.obj = isStart;
                EventBus.getInstance().post("meeting_module", msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onLiveStatusNotification, reason: args is null!");
        }
    }

    /**
     * Only emptiness is checked, so the parse result is posted as obj without a null check.
     */
    public void onLiveVideoLayoutChanged(String ret) {
        if (!TextUtils.isEmpty(ret)) {
            XYFWKTypes.LiveVideoLayoutInfo liveVideoLayoutInfo = JsonUtil.toObject(ret, XYFWKTypes.LiveVideoLayoutInfo.class);
            Message msg = Message.obtain();
            msg.what = Event.ON_MTG_LIVE_VIDEO_LAYOUT_CHG.getValue();
            msg.obj = liveVideoLayoutInfo;
            EventBus.getInstance().post("meeting_module", msg);
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onLiveVideoLayoutChanged, reason: input is null!");
        }
    }

    /**
     * Same pattern as onAiFaceRecv: the raw string goes into the bundle under
     * "localface_detected", and empty input is logged and dropped.
     */
    public void onLocalFaceDetected(String aiFaceData) {
        if (TextUtils.isEmpty(aiFaceData)) {
            LOGGER.log(Level.SEVERE, "local face ai param is null!!!");
            return;
        }
        Message message = Message.obtain();
        message.what = Event.ON_MTG_LOCALFACE_DETECTED.getValue();
        Bundle bundle = message.getData();
        bundle.putString("localface_detected", aiFaceData);
        EventBus.getInstance().post("meeting_module", message);
    }

    /**
     * Login state is the one callback sent to "api_module"; the JSON string is forwarded unparsed.
     */
    public void onLoginState(String in) {
        if (!TextUtils.isEmpty(in)) {
            Message msg = Message.obtain();
            msg.what = Event.ON_LOGIN_STATE_C_XYSDK.getValue();
            msg.obj = in;
            EventBus.getInstance().post("api_module", msg);
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onLoginState, reason: input is null!");
        }
    }

    /**
     * Direct interface callback, not reached through the reflective dispatch. It bundles the raw
     * sample buffer and its format numbers into a WavData and posts that as obj.
     */
    @Override
    public void onMicDataByAEReady(byte[] data, int length, int formatType, int samplesPerSec, int numChannels, int bitsPerSample) {

        WavData wavData = new WavData(data, length, formatType, samplesPerSec, numChannels, bitsPerSample);
        Message msg = Message.obtain();
        msg.what = Event.ON_MTG_MIC_DATA_BY_AE.getValue();
        msg.obj = wavData;
        EventBus.getInstance().post("meeting_module", msg);
    }

    /**
     * Posts just the netLevel field of the parsed model; a null parse is logged at SEVERE.
     */
    public void onNetworkIndicatorLevel(String ret) {
        XYFWKTypes.NetworkLevel networkLevel = JsonUtil.toObject(ret, XYFWKTypes.NetworkLevel.class);
        if (null != networkLevel) {
            Message msg = Message.obtain();
            msg.what = Event.ON_MTG_NETWORK_CHG.getValue();
            msg.obj = networkLevel.netLevel;
            EventBus.getInstance().post("meeting_module", msg);
        } else {
            LOGGER.log(Level.SEVERE, "Can NOT call onNetworkIndicatorLevel, reason: args is null!");
        }
    }

    /**
     * The three recording handlers all post ON_MTG_RECORDING_CHG. msg.arg1 is set to a different
     * constant in each, which is the only way a receiver can tell which callback produced the
     * message. Each also copies the raw JSON into the bundle under "record_result".
     */
    public void onOperateRecordAck(String ret) {
        Map<String, String> map = JsonUtil.toObject(ret, STRING_MAP_TYPE);
        if (null != map) {
            Message msg = Message.obtain();
            msg.what = Event.ON_MTG_RECORDING_CHG.getValue();
            msg.obj = map;
            msg.arg1 = 0x020A;
            msg.getData().putString("record_result", ret);
            EventBus.getInstance().post("meeting_module", msg);
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onOperateRecordAck, reason: args is null!");
        }
    }

    /**
     * Participant audio changes go to "rtc_engine_module", not the meeting module.
     */
    public void onParticipantAudioChanged(String in) {
        XYFWKTypes.ParticipantAudioChanged changed = JsonUtil.toObject(in, XYFWKTypes.ParticipantAudioChanged.class);
        if (null != changed) {
            Message msg = Message.obtain();
            msg.what = Event.ON_MTG_PARTICIPANT_AUDIO_INFO.getValue();
            msg.obj = changed;
            EventBus.getInstance().post("rtc_engine_module", msg);
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onParticipantAudioChanged, reason: input is null!");
        }
    }

    /**
     * Same recording event with its own arg1 constant. The try only covers building and posting
     * the message, so parse failures still reach the else branch.
     */
    public void onRecordStatusNotification(String ret) {
        Map<String, String> map = JsonUtil.toObject(ret, STRING_MAP_TYPE);
        if(null != map) {
            try {
                Message msg = Message.obtain();
                msg.what = Event.ON_MTG_RECORDING_CHG.getValue();
                msg.obj = map;
                msg.arg1 = 0x0215;
                msg.getData().putString("record_result", ret);
                EventBus.getInstance().post("meeting_module", msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onRecordStatusNotification, reason: args is null!");
        }
    }

    /**
     * Third recording source, again carrying its own arg1 constant alongside the parsed map and
     * raw JSON.
     */
    public void onRecordingStateChanged(String ret) {
        Map<String, String> map = JsonUtil.toObject(ret, STRING_MAP_TYPE);
        if (null != map) {
            Message msg = Message.obtain();
            msg.what = Event.ON_MTG_RECORDING_CHG.getValue();
            msg.obj = map;
            msg.arg1 = 0x0209;
            msg.getData().putString("record_result", ret);
            EventBus.getInstance().post("meeting_module", msg);
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onRecordingStateChanged, reason: args is null!");
        }
    }

    /**
     * Forwards the raw string from the device side under the DM register-state code; empty input
     * is logged and dropped.
     */
    public void onRegisterStateChangeInSlave(String in) {
        if (!TextUtils.isEmpty(in)) {
            Message msg = Message.obtain();
            msg.what = Event.ON_MTG_DM_REGISTER_STATE_CHANGED.getValue();
            msg.obj = in;
            EventBus.getInstance().post("meeting_module", msg);
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onRegisterStateChangeInSlave, reason: input is null!");
        }
    }

    /**
     * Logs every input at SEVERE, then posts the parsed ReceiveRemoteNetwork model when parsing
     * succeeds.
     */
    public void onRemoteNetworkRecv(String in) {
        LOGGER.log(Level.SEVERE, "onRemoteNetworkRecv: " + in);
        ReceiveRemoteNetwork remoteNetwork = JsonUtil.toObject(in, ReceiveRemoteNetwork.class);
        if (null != remoteNetwork) {
            Message msg = Message.obtain();
            msg.what = Event.ON_MTG_RECEIVE_REMOTE_NETWORK.getValue();
            msg.obj = remoteNetwork;
            EventBus.getInstance().post("meeting_module", msg);
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onRemoteNetworkRecv, reason: input is null!");
        }
    }

    /**
     * Posts the parsed merge capabilities under ON_REPORT_MERGE_CAPS.
     */
    public void onReportMergeCaps(String ret) {
        XYFWKTypes.ReportMergeCaps mergeCaps = JsonUtil.toObject(ret, XYFWKTypes.ReportMergeCaps.class);
        if (null != mergeCaps) {
            Message msg = Message.obtain();
            msg.what = Event.ON_REPORT_MERGE_CAPS.getValue();
            msg.obj = mergeCaps;
            EventBus.getInstance().post("meeting_module", msg);
        } else {
            LOGGER.log(Level.SEVERE, "Can NOT call onReportMergeCaps, reason: args is null!");
        }
    }

    /**
     * Parses the basic roster model and posts it under ON_MTG_MEMBER_CHG.
     */
    public void onRosterChanged(String roster) {
        RosterInfo rinfo = JsonUtil.toObject(roster, RosterInfo.class);
        if (null != rinfo) {
            Message msg = Message.obtain();
            msg.what = Event.ON_MTG_MEMBER_CHG.getValue();
            msg.obj = rinfo;
            EventBus.getInstance().post("meeting_module", msg);
        } else {
            LOGGER.log(Level.WARNING, "Can not call onRosterChanged,reason:args is null!");
        }
    }

    /**
     * Extended roster variant, posted under its own _EX Event code so that receivers can tell it
     * from onRosterChanged.
     */
    public void onRosterChangedEx(String rosterEx) {
        RosterInfoEx rInfoEx = JsonUtil.toObject(rosterEx, RosterInfoEx.class);
        if (null != rInfoEx) {
            Message msg = Message.obtain();
            msg.what = Event.ON_MTG_MEMBER_CHG_EX.getValue();
            msg.obj = rInfoEx;
            EventBus.getInstance().post("meeting_module", msg);
        } else {
            LOGGER.log(Level.WARNING, "Can not call onRosterChanged,reason:args is null!");
        }
    }

    /**
     * Reduces the validation result to the "errorCode" string, which is null when the key is
     * absent, and posts that as obj.
     */
    public void onSocksProxyValidateCompleted(String ret) {
        LOGGER.log(Level.INFO,  "CallSdkObserverWrapExtend onSocksProxyValidateCompleted: in：" + ret);
        Map<String, String> map = JsonUtil.toObject(ret, STRING_MAP_TYPE);
        if (null != map) {
            String errcode = map.get("errorCode");
            Message msg = Message.obtain();
            msg.what = Event.ON_MTG_SET_SOCKS_PROXY.getValue();
            msg.obj = errcode;
            EventBus.getInstance().post("meeting_module", msg);
        } else {
            LOGGER.log(Level.WARNING, "onSocksProxyValidateCompleted, in " + ret + " can not be parsed");
        }
    }

    /**
     * Posts the parsed active-speaker list under ON_MTG_SPEAKERS_CHANGED.
     */
    public void onSpeakersChanged(String ret) {
        XYFWKTypes.UISpeakers uiSpeakers = JsonUtil.toObject(ret, XYFWKTypes.UISpeakers.class);
        if (null != uiSpeakers) {
            Message msg = Message.obtain();
            msg.what = Event.ON_MTG_SPEAKERS_CHANGED.getValue();
            msg.obj = uiSpeakers;
            EventBus.getInstance().post("meeting_module", msg);
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onSpeakersChanged, reason: input is null!");
        }
    }

    /**
     * Posts whatever toObject returns for non-empty input; the guard does not look at the parse
     * result.
     */
    public void onSyncMuteStatus(String in) {
        if (!TextUtils.isEmpty(in)) {
            XYFWKTypes.MuteSyncStatus muteSyncStatus = JsonUtil.toObject(in, XYFWKTypes.MuteSyncStatus.class);
            Message msg = Message.obtain();
            msg.what = Event.ON_SYNC_MUTE_STATE.getValue();
            msg.obj = muteSyncStatus;
            EventBus.getInstance().post("meeting_module", msg);
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onSyncMuteStatus, reason: input is null!");
        }
    }

    /**
     * Device-side task change, forwarded as the raw string.
     */
    public void onTaskChangedInSlave(String in) {
        if (!TextUtils.isEmpty(in)) {
            Message msg = Message.obtain();
            msg.what = Event.ON_MTG_DM_TASK_CHANGED_IN_SLAVE.getValue();
            msg.obj = in;
            EventBus.getInstance().post("meeting_module", msg);
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onTaskChangedInSlave, reason: input is null!");
        }
    }

    /**
     * Requires both the parsed note and its trans_mn field to be non-null, and posts only
     * trans_mn. A note without trans_mn is logged as if the whole note were missing.
     */
    public void onTransMeetingNoteChanged(String meetingNoteChanged) {
        XYFWKTypes.MeetingNote meetingNote = JsonUtil.toObject(meetingNoteChanged, XYFWKTypes.MeetingNote.class);
        if (null != meetingNote && null != meetingNote.trans_mn) {
            Message msg = Message.obtain();
            msg.what = Event.MTG_TRANS_MEETING_NOTE.getValue();
            msg.obj = meetingNote.trans_mn;
            EventBus.getInstance().post("meeting_module", msg);
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onTransMeetingNoteChanged, reason: meetingNote is null!");
        }
    }

    /**
     * Posts the parsed unity layout change under MTG_UNITY_LAYOUT_CHANGE.
     */
    public void onUnityLayoutChanged(String in) {
        XYFWKTypes.UnityLayoutChanged unityLayoutChanged = JsonUtil.toObject(in, XYFWKTypes.UnityLayoutChanged.class);
        if (null != unityLayoutChanged) {
            Message msg = Message.obtain();
            msg.what = Event.MTG_UNITY_LAYOUT_CHANGE.getValue();
            msg.obj = unityLayoutChanged;
            EventBus.getInstance().post("meeting_module", msg);
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onUnityLayoutChanged, reason: input is null!");
        }
    }

    /**
     * Parses into the same ReportMergeCaps model as onReportMergeCaps but posts under
     * ON_UPDATE_CAPBILITY, so receivers tell the two apart by Event code.
     */
    public void onUpdateCapability(String ret) {
        XYFWKTypes.ReportMergeCaps mergeCaps = JsonUtil.toObject(ret, XYFWKTypes.ReportMergeCaps.class);
        if (null != mergeCaps) {
            Message msg = Message.obtain();
            msg.what = Event.ON_UPDATE_CAPBILITY.getValue();
            msg.obj = mergeCaps;
            EventBus.getInstance().post("meeting_module", msg);
        } else {
            LOGGER.log(Level.SEVERE, "Can NOT call onReportMergeCaps, reason: args is null!");
        }
    }

    /**
     * Device-side video source start, forwarded as the raw string; empty input is logged and
     * dropped.
     */
    public void onVideoSourceBeginInSlave(String in) {
        if (!TextUtils.isEmpty(in)) {
            Message msg = Message.obtain();
            msg.what = Event.ON_MTG_DM_VIDEO_SOURCE_BEGIN_IN_SLAVE.getValue();
            msg.obj = in;
            EventBus.getInstance().post("meeting_module", msg);
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onVideoSourceBeginInSlave, reason: input is null!");
        }
    }

    /**
     * Device-side video source end, forwarded as the raw string; empty input is logged and
     * dropped.
     */
    public void onVideoSourceEndInSlave(String in) {
        if (!TextUtils.isEmpty(in)) {
            Message msg = Message.obtain();
            msg.what = Event.ON_MTG_DM_VIDEO_SOURCE_END_IN_SLAVE.getValue();
            msg.obj = in;
            EventBus.getInstance().post("meeting_module", msg);
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onVideoSourceEndInSlave, reason: input is null!");
        }
    }

    /**
     * Posts the whole parsed map under the video-source release code.
     */
    public void onVideoSourceReleased(String ret) {
        Map<String, String> map = JsonUtil.toObject(ret, STRING_MAP_TYPE);
        if (null != map) {
            Message msg = Message.obtain();
            msg.what = Event.ON_MTG_VIDEO_SRC_RELEASE.getValue();
            msg.obj = map;
            EventBus.getInstance().post("meeting_module", msg);
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onVideoSourceReleased, reason: args is null!");
        }
    }

    /**
     * Posts the whole parsed map under the video-source request code.
     */
    public void onVideoSourceRequested(String ret) {
        Map<String, String> map = JsonUtil.toObject(ret, STRING_MAP_TYPE);
        if (null != map) {
            Message msg = Message.obtain();
            msg.what = Event.ON_MTG_VIDEO_SRC_REQUEST.getValue();
            msg.obj = map;
            EventBus.getInstance().post("meeting_module", msg);
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onVideoSourceRequested, reason: args is null!");
        }
    }

    /**
     * Parses a map of Integer values and posts the "videoStatus" entry, unboxed to int and boxed
     * again into obj.
     */
    public void onVideoStatusChange(String ret) {
        Type mapType = new TypeToken<Map<String, Integer>>() {
        }.getType();
        Map<String, Integer> map = JsonUtil.toObject(ret, mapType);
        if (null != map) {
            int status = map.get("videoStatus");
            Message msg = Message.obtain();
            msg.what = Event.ON_MTG_VIDEO_STATUS_CHG.getValue();
            msg.obj = status;
            EventBus.getInstance().post("meeting_module", msg);
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onVideoStatusChange, reason: args is null!");
        }
    }

    /**
     * Posts the parsed LayoutChanged model under ON_MTG_STREAM_CHG.
     */
    public void onVideoStreamChanged(String ret) {
        XYFWKTypes.LayoutChanged layoutChanged = JsonUtil.toObject(ret, XYFWKTypes.LayoutChanged.class);
        if (null != layoutChanged) {
            Message msg = Message.obtain();
            msg.what = Event.ON_MTG_STREAM_CHG.getValue();
            msg.obj = layoutChanged;
            EventBus.getInstance().post("meeting_module", msg);
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onVideoStreamChanged, reason: input is null!");
        }
    }

    /**
     * Posts the parsed video stream info when present, otherwise logs a warning.
     */
    public void onVideoStreamInfo(String ret) {
        XYFWKTypes.XYVideoStreamInfo videoStreamInfo = JsonUtil.toObject(ret, XYFWKTypes.XYVideoStreamInfo.class);
        if (null != videoStreamInfo) {
            Message msg = Message.obtain();
            msg.what = Event.ON_MTG_VIDEO_STREAM_INFO.getValue();
            msg.obj = videoStreamInfo;
            EventBus.getInstance().post("meeting_module", msg);
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onHoldMedia, reason: args is null!");
        }
    }

    /**
     * Builds a WhiteboardState from three map keys; whiteboardData holds nested JSON and is parsed
     * separately.
     */
    public void onWhiteboardStateChanged(String ret) {
        Map<String, String> map = JsonUtil.toObject(ret, STRING_MAP_TYPE);
        if(null != map) {
            // Nothing here catches a NumberFormatException from parseInt. When called through
            // onJniMessage, it surfaces in that method's catch, so the failure is logged there and
            // nothing is posted.
            int callIndex = Integer.parseInt(map.get("callIndex"));
            String whiteboardData = map.get("whiteboardData");
            String whiteboardReason = map.get("whiteboardReason");
            XYFWKTypes.WhiteboardData wboardData = JsonUtil.toObject(whiteboardData, XYFWKTypes.WhiteboardData.class);
            XYFWKTypes.WhiteboardState whiteboardState = new XYFWKTypes.WhiteboardState();
            whiteboardState.setCallIndex(callIndex);
            whiteboardState.setWhiteboardReason(whiteboardReason);
            whiteboardState.setWhiteboardData(wboardData);

            Message msg = Message.obtain();
            msg.what = Event.ON_MTG_WHITE_BOARD_CHG.getValue();
            msg.obj = whiteboardState;
            EventBus.getInstance().post("meeting_module", msg);
        } else {
            LOGGER.log(Level.WARNING, "onWhiteboardStateChanged, in " + ret + " can not be parsed");
        }
    }
}
