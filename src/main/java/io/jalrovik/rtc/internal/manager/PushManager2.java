/*
 * Relays traffic between the EventBus and one WebSocketClient, in both directions. Outgoing
 * requests are posted to the "push_module" tag and reach handleMsg, which maps each event to a
 * numeric category. sendMessage turns the payload into bytes, and sendFrame adds the category
 * header before writing. Incoming binary frames enter onMessage(ByteString), which reads the category from
 * the first byte, removes the header when one is present and passes the body to a per-category
 * handler; the handlers repost the results to "rtc_engine_module". init must run before connect,
 * startClient or any send, because every client call is skipped while client is null.
 */
package io.jalrovik.rtc.internal.manager;

import app.eventbus.EventBus;
import app.eventbus.EventObserver;

import android.content.Context;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;

import io.jalrovik.rtc.internal.model.Event;
import io.jalrovik.rtc.internal.socket.SocketUri;
import io.jalrovik.rtc.internal.socket.WebSocketClient;
import io.jalrovik.rtc.model.ws.RealtimeNotification;
import io.jalrovik.rtc.utils.JsonUtil;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Logger;

import okio.ByteString;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.reflect.DeviceUtils;
import app.rtc.RtcSettings;

public class PushManager2 implements EventObserver, WebSocketClient.SocketCallback {

    public final Logger logger = Logger.getLogger("PushManager");

    public WebSocketClient client;
    /**
     * Holds the address reported by the last onOpen. It becomes "" after a disconnect and
     * is null until the first connection.
     */
    public String connectedIp;

    /**
     * Each construction registers the instance as a bus observer, so the singleton starts
     * receiving "push_module" events once getInstance first loads the holder.
     */
    public PushManager2() {
        EventBus.getInstance().register(this);
    }

    public static PushManager2 getInstance() {
        return InstanceHolder.instance;
    }

    public static class InstanceHolder {
        public static final PushManager2 instance = new PushManager2();
    }

    @Override
    public String getModuleTag() {
        return "push_module";
    }

    @Override
    public void handleMsg(Message msg) {
        // ON_MTG_SEND_MSG and ON_MTG_SEND_ACK both go out as category 3. Any other event value
        // falls through the switch and is ignored.
        Event event = Event.valueOf(msg.what);
        switch (event) {
            case ON_MTG_SEND_SIG:
                sendMessage(225, msg.obj);
                break;
            case ON_MTG_SEND_MSG:
                sendMessage(3, msg.obj);

                break;
            case ON_MTG_SEND_ACK:
                sendMessage(3, msg.obj);
                break;
            case ON_MTG_SEND_CAPATIBITY_ACK:
                sendMessage(9, msg.obj);
                break;
        }
    }

    /**
     * Only the first call builds the client, so later calls keep the existing socket and its
     * callback.
     */
    public void init(Context appCtx) {
        if (client == null) {
            client = new WebSocketClient.Builder(appCtx)
                    .setReconnect(true)
                    .setTag("PushManager")
                    .build();
            client.setCallback(this);
        }
    }

    public void connect(SocketUri info) {
        if (client != null) client.changeSocketUri(info);
    }

    public void setRestCanceledByUser(boolean reset) {
        if (client != null) client.reconnect(reset);
    }

    public void startClient() {
        if (client != null) client.start();
    }

    /**
     * The client object is kept, so a later connect plus startClient can reuse it without calling
     * init again.
     */
    public void disconnect() {
        if (client != null) {
            client.clearWsUrlInfo();
            client.stop();
        }
    }

    @Override
    public void onOpen(String ip) {
        connectedIp = ip;
        MeetingManager.getInstance().notifyNetworkChanged(ip);

        Message msg = Message.obtain();
        msg.what = Event.ON_WS_CONNECTED.getValue();
        msg.obj = ip;
        EventBus.getInstance().post("rtc_engine_module", msg);

        sendClientInfo(ip);
    }

    @Override
    public void onFailure(int code, String reason) {
        // The address is cleared to "" rather than null, and the bundle's "ip" entry is also "",
        // so listeners always receive a non-null value.
        connectedIp = "";
        MeetingManager.getInstance().notifyNetworkChanged("");

        Message msg = Message.obtain();
        msg.what = Event.ON_WS_DISCONNECTED.getValue();
        msg.arg1 = code;
        msg.obj = reason;
        msg.getData().putString("ip", "");
        EventBus.getInstance().post("rtc_engine_module", msg);
    }

    @Override
    public void onMessage(ByteString frame) {
        // Categories 1 and 225 are passed on whole, first byte included. Other frames must carry
        // version byte 0; their two header bytes are then stripped. For example, [3, 0, 'a', 'b']
        // reaches the handler as "ab", while [3, 1, ...] is dropped without a trace.
        int category = frame.getByte(0) & 0xFF;
        if (isDirectCategory(category)) {
            dispatchByCategory(category, frame);
        } else {
            byte version = frame.getByte(1);
            if (version == 0) {
                ByteString dataOnly = frame.substring(2);
                dispatchByCategory(category, dataOnly);
            }
        }
    }

    @Override
    public void onMessage(String text) {

    }

    // 类别 1 和 225 的帧不带 category/version 头
    public final boolean isDirectCategory(int category) {
        return (category == 1 ||
                category == 225);
    }

    /**
     * 分发到专用通道
     *
     * @param category 消息类别
     * @param frame    帧数据
     */
    public final void dispatchByCategory(int category, ByteString frame) {
        // Category 1 is accepted as a direct frame, but it and any unlisted category have no case
        // here and are silently discarded.
        switch (category) {
            case 225: // 会议(信令数据)
                MeetingManager.getInstance().sendSig(frame.toByteArray());
                break;
            case 3:
                handleRealtimeNotification(frame);
                break;
            case 2:
                dispatchBsMessage(frame);
                break;
            case 9:
                handleCallMessage(frame);
                break;
        }
    }

    /**
     * Always passes true to reconnect, unlike setRestCanceledByUser, which forwards its caller's
     * flag.
     */
    public void reconnect() {
        if (client != null) client.reconnect(true);

    }

    public final void sendClientInfo(String ip) {
        RtcSettings rtcSettings = XYSDKManager.getInstance().getRuntimeConfig();
        final boolean isAppMode = rtcSettings.isSdkReady();
        // In app mode the extra params are used with dashes turned into dots, so "a-b-c" becomes
        // "a.b.c". Otherwise a fixed string is used.
        final String BASIC_VERSION = isAppMode ? rtcSettings.getExtraParams().replace("-", ".") : "3.11.20-2165.2165" ;
        final String CODE_VERSION = "3.11.20.2165";

        Map<String, Object> map = new HashMap<>();
        map.put("innerIp", ip);
        // The stored timestamp is the same floor that handleRealtimeNotification advances and
        // sendAck reports.
        long floor =  SdkConfigManager.getInstance().getLastTimestamp();
        map.put("floor", floor);
        String deviceModel = android.os.Build.MANUFACTURER + android.os.Build.MODEL;
        map.put("hwVersion", deviceModel);
        String deviceSysCode = Build.VERSION.RELEASE;
        map.put("osVersion", deviceSysCode);

        map.put("appType", isAppMode ? "app" :"mk");
        map.put("sysType", "Android");
        map.put("location", "");
        map.put("longitude", "");
        map.put("latitude", "");
        // The default locale such as "en_US" is sent as "en-US".
        map.put("locale", Locale.getDefault().toString().replace("_", "-"));

        map.put("version", BASIC_VERSION);
        map.put("codeVersion", CODE_VERSION);
        map.put("clientId", XYSDKManager.getInstance().getRuntimeConfig().getCI());
        map.put("Manufacturer", android.os.Build.MANUFACTURER);
        map.put("Model", DeviceUtils.getDeviceModelName());
        map.put("deviceCPU", null);

        // The JSON string is posted as ON_MTG_SEND_MSG, so the bus delivers it back to handleMsg,
        // which sends it with category 3.
        String clientInfoJson = JsonUtil.toJson(map);
        Message msg = Message.obtain();
        msg.what = Event.ON_MTG_SEND_MSG.getValue();
        msg.obj = clientInfoJson;
        EventBus.getInstance().post("push_module", msg);
    }

    public final void handleRealtimeNotification(ByteString message) {
        String messageInfo = message.utf8();
        if (!TextUtils.isEmpty(messageInfo)) {
            // nc is still posted below even when parsing yields null, so receivers must handle a
            // null obj.
            RealtimeNotification nc = JsonUtil.toObject(messageInfo, RealtimeNotification.class);
            // 记录最后一次同步的时间戳
            if (nc != null && nc.getEvents() != null && nc.getEvents().size() > 0) {
                // Keeps the largest timestamp seen, stored or incoming. Stored 100 with events 90,
                // 150, 120 leaves 150; events all below 100 leave 100 unchanged.
                long lastStamp = SdkConfigManager.getInstance().getLastTimestamp();
                for (RealtimeNotification.Notification nitem : nc.getEvents()) {
                    if (nitem.getTimestamp() > lastStamp) {
                        lastStamp = nitem.getTimestamp();
                    }
                }
                SdkConfigManager.getInstance().setLastTimestamp(lastStamp);
            }

            Message msg = Message.obtain();
            msg.what = Event.ON_WS_RECV_RT_MSG.getValue();
            msg.obj = nc;
            EventBus.getInstance().post("rtc_engine_module", msg);
        }
        // The ACK is sent even for an empty body, and it reports whatever floor is stored at that
        // moment.
        sendAck();
    }

    public final void handleCallMessage(ByteString message) {
        String messageInfo = message.utf8();
        if (!TextUtils.isEmpty(messageInfo)) {
            try {
                JSONObject jsonObject = new JSONObject(messageInfo);
                String key = jsonObject.getString("key");
                // A "negotiatedCap" message is answered locally and not forwarded. Its "value"
                // array must hold integers, e.g. [1,2] becomes int[]{1,2}. A missing "key" throws
                // JSONException, which is printed and the message dropped.
                if ("negotiatedCap".equals(key)) {
                    JSONArray jsonArray = (JSONArray) jsonObject.get("value");
                    int[] value = new int[jsonArray.length()];
                    for (int i = 0; i < jsonArray.length(); i++) {
                        value[i] = (Integer) jsonArray.get(i);
                    }
                    sendCapabilityAck(value);
                } else {
                    Message msg = Message.obtain();
                    msg.what = Event.ON_WS_RECV_CALL_MEETING.getValue();
                    msg.obj = messageInfo;
                    EventBus.getInstance().post("rtc_engine_module", msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public final void sendCapabilityAck(int[] value) {
        JSONObject ack = new JSONObject();
        try {
            ack.putOpt("key", "negotiatedCapAck");
            // The array is stored as a JSON-encoded string, not as a nested JSON array. The reply
            // then travels through the bus to handleMsg and out as category 9.
            ack.putOpt("value", JsonUtil.toJson(value));
            Message msg = Message.obtain();
            msg.what = Event.ON_MTG_SEND_CAPATIBITY_ACK.getValue();
            msg.obj = ack.toString();
            EventBus.getInstance().post("push_module", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送ACK信息（REALTIME_NOTIFI消息的）
     */
    public final void sendAck() {
        // With a stored floor of 150 this produces {"subtype":"ACK", "floor": 150}.
        String ackMsg = String.format(Locale.US, "{\"subtype\":\"ACK\", \"floor\": %d}",
                SdkConfigManager.getInstance().getLastTimestamp());
        Message msg = Message.obtain();
        msg.what = Event.ON_MTG_SEND_ACK.getValue();
        msg.obj = ackMsg;
        EventBus.getInstance().post("push_module", msg);
    }

    public final void dispatchBsMessage(ByteString message) {
        String messageInfo = message.utf8();
        if (!TextUtils.isEmpty(messageInfo)) {
            Message msg = Message.obtain();
            msg.what = Event.ON_WS_RECV_BS_MSG.getValue();
            msg.obj = messageInfo;
            EventBus.getInstance().post("rtc_engine_module", msg);
        }
    }

    public final void sendFrame(int category, ByteString frame) {

        if (client != null) {
            if (isDirectCategory(category)) {
                // 1 和 225 直接发送
                client.sendBytes(frame);
                return;
            }

            // payload
            byte[] payload = frame.toByteArray();

            // Category 9 gets six header bytes, the fifth being the category and the sixth the
            // version, so a 10-byte payload becomes a 16-byte frame.
            if (category == 9) {
                // header
                int length = payload.length + 6;
                ByteBuffer buffer = ByteBuffer.allocate(length);
                buffer.put((byte) 0xE1);
                buffer.put((byte) 0x02);
                buffer.put((byte) 0x01);
                buffer.put((byte) 0x01);
                buffer.put((byte) 0x09);// category
                buffer.put((byte) 0x00);// version
                buffer.put(payload);// payload
                // flip resets the position to 0 and the limit to the bytes written. Without it
                // ByteString.of would see no remaining bytes and send an empty frame.
                buffer.flip();
                ByteString outGoingFrame = ByteString.of(buffer);
                // send
                client.sendBytes(outGoingFrame);
            } else {
                // header
                int length = payload.length + 2;
                ByteBuffer buffer = ByteBuffer.allocate(length);
                buffer.put((byte) category);// category
                buffer.put((byte) 0x00);// version
                buffer.put(payload);// payload
                buffer.flip();
                ByteString outGoingFrame = ByteString.of(buffer);
                // send
                client.sendBytes(outGoingFrame);
            }

        }
    }

    /**
     * Reports false before init, since no client exists yet.
     */
    public boolean isConnected() {
        if (client != null) return client.isConnected();
        return false;
    }

    /**
     * 参数 message 消息内容支持 String、ByteString 和 byte[] 类型，其他对象先转为 JSON 字符串再进行传输
     *
     * @param category ws category 分类
     * @param message  ws message 消息内容
     */
    public final void sendMessage(int category, Object message) {
        // The full payload, including signalling bytes or JSON, is written to the log on every
        // send.
        logger.info("sendMessage,  category : " + category + ", message : " + message);
        if (message instanceof String) {
            sendFrame(category, ByteString.encodeUtf8((String) message));
        } else if (message instanceof ByteString) {
            sendFrame(category, (ByteString) message);
        } else if (message instanceof byte[]) {
            sendFrame(category, ByteString.of((byte[]) message));
        } else {
            sendFrame(category, ByteString.encodeUtf8(JsonUtil.toJson(message)));
        }
    }

    public String getConnectedIp() {
        return connectedIp;
    }

}
