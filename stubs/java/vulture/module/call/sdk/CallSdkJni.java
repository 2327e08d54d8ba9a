// Stand-in for the native call engine's JNI boundary (the engine is not rebuilt): answers each call and reports the call events through the JniObserver, so the SDK runs without media.
package vulture.module.call.sdk;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

import io.jalrovik.rtc.internal.manager.SdkConfigManager;
import vulture.module.call.nativemedia.NativeDataSourceManager;

public class CallSdkJni {

    public interface JniObserver {
        String onJniMessage(String method, String params);

        String onJniMessage(String method, String params, byte[] payload);

        void onMicDataByAEReady(byte[] data, int length, int formatType, int samplesPerSec, int numChannels, int bitsPerSample);
    }

    private static volatile JniObserver observer;
    /** Events leave the engine on its own thread, one at a time, as a native engine's would. */
    private static final ExecutorService EVENTS = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "call-engine-events");
        t.setDaemon(true);
        return t;
    });
    private static final AtomicInteger CALL_INDEX = new AtomicInteger();
    /** callIndex -> remote uri of each call the engine holds. */
    private static final Map<Integer, String> CALLS = new ConcurrentHashMap<>();
    /** callIndex -> live id of each live stream the engine is watching. */
    private static final Map<Integer, String> LIVES = new ConcurrentHashMap<>();
    /** Conference signals from the platform -> the engine event each one is reported as. */
    private static final Map<String, String> SIGNAL_EVENTS = Map.of("confMgmt", "onConfMgmtStateChanged",
            "confInfo", "onConfInfoChanged", "confProperty", "onConfPropertyChanged", "aiStatus", "onAiStatusChanged");
    private static volatile File logFile;
    /** This device's uri, from the provision the SDK sends after login. */
    private static volatile String localUri = "";

    public static void initNativeLibraries(String libPath, String abi) {
        // The call engine runs in Java here; only the device-management engine behind DmSdkJni is native.
        System.loadLibrary("dm_sdk");
    }

    public static void setListener(JniObserver listener) {
        observer = listener;
    }

    public static void initFaceDetectModel(AssetManager assets) {
    }

    public static byte[] takePictureBySourceId(String sourceId) {
        return NativeDataSourceManager.lastVideoFrame(sourceId);
    }

    public static String invokeSdk(String function, String json, byte[] payload) {
        if ("notifyCallMsgReceived".equals(function) && payload != null && payload.length > 1 && (payload[0] & 0xFF) == 0xE1) {
            signalReceived(new String(payload, 1, payload.length - 1, StandardCharsets.UTF_8));
        }
        return "";
    }

    /** Conference signalling from the platform: the conference's state, reported for the call this engine holds to it. */
    private static void signalReceived(String text) {
        try {
            JSONObject sig = new JSONObject(text);
            callSignalled(sig);
            ConferenceRoster.received(text);
            String event = SIGNAL_EVENTS.get(sig.optString("sig"));
            String number = sig.optString("conferenceNo");
            for (Map.Entry<Integer, String> call : CALLS.entrySet()) {
                if (event != null && conferenceNumber(call.getValue()).equals(number)) {
                    JSONObject body = sig.getJSONObject("body");
                    body.put("callIndex", call.getKey());
                    report(event, body.toString());
                }
            }
        } catch (JSONException ignored) {
            // a signal this engine cannot read is dropped
        }
    }

    /** Tells the platform, over the SDK's push connection, that this device joined or left a conference. */
    private static void signal(String sig, String uri) throws JSONException {
        JSONObject out = new JSONObject();
        out.put("sig", sig);
        out.put("conferenceNo", conferenceNumber(uri));
        byte[] text = out.toString().getBytes(StandardCharsets.UTF_8);
        byte[] payload = new byte[text.length + 1];
        payload[0] = (byte) 0xE1;
        System.arraycopy(text, 0, payload, 1, text.length);
        EVENTS.execute(() -> {
            JniObserver target = observer;
            if (target != null) {
                target.onJniMessage("onCallMsgSendRequest", "{}", payload);
            }
        });
    }

    public static String invokeSdk(String function, String json) {
        try {
            JSONObject in = json == null || json.isEmpty() || !json.startsWith("{") ? new JSONObject() : new JSONObject(json);
            switch (function) {
                case "initSDK":
                    String logPath = in.optString("logPath", "");
                    if (!logPath.isEmpty()) {
                        File file = new File(logPath);
                        File parent = file.getParentFile();
                        if (parent != null) {
                            parent.mkdirs();
                        }
                        logFile = file;
                    }
                    return "";
                case "uilog":
                    appendLog(json);
                    return "";
                case "generateCallIndex":
                    return String.valueOf(CALL_INDEX.incrementAndGet());
                case "startCall":
                case "acceptCall": {
                    int callIndex = in.getInt("callIndex");
                    String uri = "startCall".equals(function) ? in.optString("calleeUri") : in.optString("uri");
                    CALLS.put(callIndex, uri);
                    // the call connects when the platform answers the join (callSignalled)
                    ConferenceRoster.joined(callIndex, conferenceNumber(uri), localUri);
                    signal("join", uri);
                    return "";
                }
                case "endCall": {
                    int callIndex = in.getInt("callIndex");
                    String uri = CALLS.remove(callIndex);
                    ConferenceRoster.left(callIndex);
                    if (uri != null) {
                        report("onCallStateUpdated", callState(callIndex, "CALL_STATE_DISCONNECTED", in.optString("reason"), uri));
                        signal("leave", uri);
                    }
                    return "";
                }
                case "startWatchLive": {
                    // a live is watched as a call of its own to the conference's live stream
                    int callIndex = CALL_INDEX.incrementAndGet();
                    LIVES.put(callIndex, in.optString("liveId"));
                    report("onCallStateUpdated", callState(callIndex, "CALL_STATE_LIVE_CONNECTED", "",
                            in.optString("scheduledEventId") + "@LIVE"));
                    return "";
                }
                case "stopWatchLive":
                    for (Integer callIndex : LIVES.keySet()) {
                        LIVES.remove(callIndex);
                        report("onCallStateUpdated", callState(callIndex, "CALL_STATE_LIVE_DISCONNECTED", "", ""));
                    }
                    return "";
                case "dualStreamStart":
                case "dualStreamStop": {
                    int callIndex = in.getInt("callIndex");
                    if (CALLS.containsKey(callIndex)) {
                        // the content stream asks the SDK for its source (datasourceKey 2) and lets it go when it ends
                        JSONObject source = new JSONObject().put("sourceId", "content-" + callIndex).put("datasourceKey", "2")
                                .put("width", "1920").put("height", "1080");
                        report("dualStreamStart".equals(function) ? "onVideoSourceRequested" : "onVideoSourceReleased", source.toString());
                        JSONObject state = new JSONObject();
                        state.put("callIndex", callIndex);
                        state.put("dualStreamMode", in.optInt("shareMode"));
                        state.put("dualStreamType", in.optInt("shareType"));
                        state.put("dualStreamState", "dualStreamStart".equals(function) ? 2 : 0);
                        state.put("dualStreamReason", "");
                        report("onDualStreamStateChanged", state.toString());
                    }
                    return "";
                }
                case "startRecording":
                case "stopRecording": {
                    int callIndex = in.getInt("callIndex");
                    if (CALLS.containsKey(callIndex)) {
                        JSONObject state = new JSONObject();
                        state.put("callIndex", String.valueOf(callIndex));
                        state.put("state", "startRecording".equals(function) ? "RECORDING_STATE_ACTING" : "RECORDING_STATE_IDLE");
                        state.put("reason", "");
                        report("onRecordingStateChanged", state.toString());
                    }
                    return "";
                }
                case "notifyCallMsgReceived": {
                    // the provision the SDK sends after login names this device
                    String data = in.optString("payload");
                    if (data.startsWith("{")) {
                        String uri = new JSONObject(data).optString("uri", "");
                        if (!uri.isEmpty()) {
                            localUri = uri;
                        }
                    }
                    return "";
                }
                case "whiteboardStart":
                case "whiteboardStop": {
                    int callIndex = in.getInt("callIndex");
                    String uri = CALLS.get(callIndex);
                    if (uri != null) {
                        boolean start = "whiteboardStart".equals(function);
                        String url = sharingUrl("whiteboard", uri);
                        JSONObject data = new JSONObject();
                        data.put("action", start ? "start" : "stop");
                        data.put("url", url == null ? "" : url);
                        data.put("ownerUri", localUri);
                        data.put("ownerName", "");
                        JSONObject state = new JSONObject();
                        state.put("callIndex", String.valueOf(callIndex));
                        state.put("whiteboardData", data.toString());
                        state.put("whiteboardReason", !start || url != null ? "STATE:200" : "STATE:404");
                        report("onWhiteboardStateChanged", state.toString());
                    }
                    return "";
                }
                case "startAnnotation":
                case "stopAnnotation": {
                    int callIndex = in.getInt("callIndex");
                    String uri = CALLS.get(callIndex);
                    if (uri != null) {
                        boolean start = "startAnnotation".equals(function);
                        String url = sharingUrl("annotation", uri);
                        JSONObject state = new JSONObject();
                        state.put("callIndex", callIndex);
                        state.put("state", start && url != null ? "ANNOTATION_STATE_SENDING" : "ANNOTATION_STATE_IDLE");
                        state.put("isStart", start && url != null);
                        state.put("url", url == null ? "" : url);
                        state.put("reason", start ? (url != null ? "" : "STATE:404") : "SIG:433");
                        report("onAnnotationStateChanged", state.toString());
                    }
                    return "";
                }
                case "secCryptoV1":
                case "secCryptoV2":
                    // No engine crypto here: the message goes through as it is.
                    return in.optString("msg");
                case "getSigVersion":
                    return "1";
                case "setRequestCapability":
                    // the engine adds no capabilities of its own to those the SDK asks for
                    report("onUpdateCapability", "{\"callIndex\":0,\"mergeCapability\":[]}");
                    return "";
                case "getStatistics":
                    return ConferenceRoster.statistics();
                case "changeLayoutMode":
                    ConferenceRoster.layoutRequested(in.optJSONArray("layoutList"));
                    return "";
                case "validateSocksProxy": {
                    String server = in.optString("server");
                    int port = in.optInt("port");
                    String userName = in.optString("userName");
                    String password = in.optString("password");
                    Thread check = new Thread(() -> report("onSocksProxyValidateCompleted",
                            "{\"errorCode\":\"" + socksGreeting(server, port, userName, password) + "\"}"),
                            "socks-proxy-check");
                    check.setDaemon(true);
                    check.start();
                    return "";
                }
                default:
                    // Settings and requests this stand-in has nothing to do for.
                    return "";
            }
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * The sharing board of a call's conference on the whiteboard server the platform configured
     * (its ".../sharing/..." address), or null when none is configured.
     */
    private static String sharingUrl(String kind, String callUri) {
        String base = SdkConfigManager.getInstance().getWhiteboardUrl();
        int at = base == null ? -1 : base.indexOf("/sharing/");
        if (at < 0) {
            return null;
        }
        String number = conferenceNumber(callUri);
        return base.substring(0, at) + "/sharing/" + kind + "/" + number + "?meetingId=" + number;
    }

    /**
     * Greets the SOCKS5 proxy (RFC 1928), signing in with user name and password (RFC 1929) when
     * it asks for that; "OK" when it accepts, else the SOCK_ERROR_* name of what went wrong.
     */
    private static String socksGreeting(String server, int port, String userName, String password) {
        boolean withUser = !userName.isEmpty();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(server, port), 10_000);
            socket.setSoTimeout(10_000);
            OutputStream out = socket.getOutputStream();
            DataInputStream in = new DataInputStream(socket.getInputStream());
            out.write(withUser ? new byte[] {5, 2, 0, 2} : new byte[] {5, 1, 0});
            int version = in.readUnsignedByte();
            int method = in.readUnsignedByte();
            if (version != 5) {
                return "SOCK_ERROR_UNKNOWN";
            }
            if (method == 0) {
                return "OK";
            }
            if (method != 2 || !withUser) {
                return "SOCK_ERROR_AUTH_METHOD";
            }
            byte[] user = userName.getBytes(StandardCharsets.UTF_8);
            byte[] pass = password.getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream auth = new ByteArrayOutputStream();
            auth.write(1);
            auth.write(user.length);
            auth.write(user);
            auth.write(pass.length);
            auth.write(pass);
            out.write(auth.toByteArray());
            in.readUnsignedByte();
            return in.readUnsignedByte() == 0 ? "OK" : "SOCK_ERROR_USER_PASSWORD";
        } catch (ConnectException e) {
            return "SOCK_ERROR_SERVER_REFUSED";
        } catch (SocketTimeoutException e) {
            return "SOCK_ERROR_TIMEOUT";
        } catch (IOException | IllegalArgumentException e) {
            return "SOCK_ERROR_NETWORK";
        }
    }

    private static String conferenceNumber(String uri) {
        String number = uri == null ? "" : uri;
        int at = number.indexOf('@');
        number = at >= 0 ? number.substring(0, at) : number;
        int pwd = number.indexOf("**");
        return pwd >= 0 ? number.substring(0, pwd) : number;
    }

    private static String callState(int callIndex, String state, String reason, String uri) throws JSONException {
        JSONObject out = new JSONObject();
        out.put("callIndex", callIndex);
        out.put("state", state);
        out.put("reason", reason);
        out.put("remoteURI", uri);
        out.put("vcnumber", conferenceNumber(uri));
        return out.toString();
    }

    static void report(String method, String params) {
        EVENTS.execute(() -> {
            JniObserver target = observer;
            if (target != null) {
                target.onJniMessage(method, params);
            }
        });
    }

    /**
     * The platform's call signalling for this device: "invite" (another endpoint calls this device: a new call,
     * reported as an invitation; body: callerUri, callerName, callerNumber) and "callState" (its answer to a call this
     * engine started or accepted, a waiting room's admission, the other side or the host ending the call; body: the call
     * state), for the calls to the number it names (a meeting number, or the other member's id).
     */
    private static void callSignalled(JSONObject sig) throws JSONException {
        JSONObject body = sig.optJSONObject("body");
        if ("invite".equals(sig.optString("sig"))) {
            int callIndex = CALL_INDEX.incrementAndGet();
            String uri = body.getString("callerUri");
            CALLS.put(callIndex, uri);
            JSONObject callInfo = new JSONObject().put("remoteURI", uri).put("callMode", "CallMode_AudioVideo")
                    .put("remoteName", Base64.getEncoder().encodeToString(body.optString("callerName").getBytes(StandardCharsets.UTF_8)))
                    .put("remoteDeviceType", uri.substring(uri.indexOf('@') + 1))
                    .put("append", new JSONObject().put("caller_number", body.optString("callerNumber")).toString());
            report("onCallInvitation", new JSONObject().put("callIndex", callIndex).put("callInfo", callInfo).toString());
        } else if ("callState".equals(sig.optString("sig"))) {
            for (Map.Entry<Integer, String> call : CALLS.entrySet()) {
                if (conferenceNumber(call.getValue()).equals(sig.optString("conferenceNo"))) {
                    JSONObject state = new JSONObject(body.toString()).put("callIndex", call.getKey()).put("remoteURI", call.getValue());
                    if ("CALL_STATE_DISCONNECTED".equals(state.optString("state"))) {
                        CALLS.remove(call.getKey());
                        ConferenceRoster.left(call.getKey());
                    }
                    report("onCallStateUpdated", state.toString());
                }
            }
        }
    }

    private static synchronized void appendLog(String line) {
        File file = logFile;
        if (file == null) {
            return;
        }
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(line);
            writer.write('\n');
        } catch (IOException ignored) {
            // a log line that cannot be written is dropped
        }
    }
}
