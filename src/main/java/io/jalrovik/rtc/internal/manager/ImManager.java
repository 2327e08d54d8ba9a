/*
 * Holds one auto-reconnecting WebSocket client for chat traffic and relays its events to
 * rtc_engine_module on the EventBus: text frames as IM_RECEIVE_MESSAGE, connects and disconnects
 * as IM_CONNECT_STATE. init must run before connect, reconnect or sending, since those do nothing
 * while client is null. Once connected, a main-looper handler runs heartbeatTask every 20 seconds.
 * If a text frame arrived since the last run, it sends a ping and reschedules; otherwise it stops
 * the heartbeat and asks the client to reconnect.
 */
package io.jalrovik.rtc.internal.manager;

import app.eventbus.EventBus;
import app.eventbus.EventObserver;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import io.jalrovik.rtc.internal.model.Event;
import io.jalrovik.rtc.internal.socket.SocketUri;
import io.jalrovik.rtc.internal.socket.WebSocketClient;

import java.net.URI;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;

import okio.ByteString;
import app.logging.MessageLogger;
import app.logging.StringBuilderUtil;

public class ImManager implements EventObserver, WebSocketClient.SocketCallback {
    /**
     * Application-level ping sent by the heartbeat; sendMessage adds the trailing newline.
     */
    private static final String APP_PING = "{\"type\":0,\"body\":{\"data\":\"ping\"}}";
    public final Logger logger = Logger.getLogger("ImManager");

    public WebSocketClient client;

    /**
     * Set true by any text frame; set false by a binary frame, by reset, or by each heartbeat tick
     * that sends a ping.
     */
    public AtomicBoolean pongReceived = new AtomicBoolean(false);
    public Handler handler;

    public ImManager(){
        // Subscribes to the event bus in the constructor, so the singleton is registered as soon
        // as it is built.
        EventBus.getInstance().register(this);
    }

    @Override
    public String getModuleTag() {
        return "chat_module";
    }

    /**
     * INSTANCE is built when this holder class is first loaded, on the first getInstance call; JVM
     * class initialization runs that only once.
     */
    public static class SingletonHolder{
        public static final ImManager INSTANCE = new ImManager();
    }

    public static ImManager getInstance(){
        return ImManager.SingletonHolder.INSTANCE;
    }

    @Override
    public void handleMsg(Message msg) {
        int what=msg.what;
        Event event = Event.valueOf(what);

        switch (event){

        }
    }

    public void init(Context context){
        // The client and handler are created once and reused by later init calls.
        if (client==null){
            client = new WebSocketClient.Builder(context)
                    .setReconnect(true)
                    .setTag("ImManager")
                    .build();
            client.setCallback(this);
        }
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    public void connect(String messageServer){
        SocketUri socketUri=new SocketUri();
        // URI.create throws IllegalArgumentException for a malformed address.
        socketUri.setDefaultUri(URI.create(messageServer));
        startClient(socketUri);
    }

    @Override
    public void onFailure(int errorCode, String reason) {
        logger.info("onDisconnected code: "+errorCode+",msg: "+reason);
        // With the heartbeat stopped, a new cycle starts only from the next onConnected.
        cancelHeartbeat();
        notifyConnectState(false);
    }

    public final void dispatchMessage(String response) {
        Message message=Message.obtain();
        message.what= Event.IM_RECEIVE_MESSAGE.getValue();
        message.obj=response;
        EventBus.getInstance().post("rtc_engine_module", message);
    }


    /**
     * Example: connected at 0 s, a text frame at 5 s; at 20 s the flag is true, so it is cleared,
     * a ping goes out and the next check is at 40 s. If no text frame arrives by then, the
     * heartbeat stops and enableClient reconnects.
     */
    public Runnable heartbeatTask=()->{
        logger.info(StringBuilderUtil.newBuilder("isReceivePong: ").append(pongReceived.get()).toString());
        if (pongReceived.get()) {
            pongReceived.set(false);
            sendMessage(APP_PING);
            scheduleHeartbeat();
        } else {
            cancelHeartbeat();
            enableClient();
        }
    };

    public void sendMessage(String message){
        MessageLogger.logMessage("send message: ",message,logger);
        if (client != null){
            // Messages are newline-terminated; without a client they are dropped silently.
            client.sendMessage(message+"\n");
        }
    }

    public void reconnect(String messageServer){
        SocketUri socketUri=new SocketUri();
        socketUri.setDefaultUri(URI.create(messageServer));
        openSocket(socketUri);
    }

    public void disconnect() {
        if (client!=null){
            client.stop();
        }
    }

    public final void cancelHeartbeat() {
        if (handler != null){
            handler.removeCallbacks(heartbeatTask);
        }
    }

    @Override
    public void onOpen(String ip) {
        logger.info("onConnected ip: "+ip);
        // The first check runs 20 s after connect, using whatever value the flag holds at that
        // moment.
        scheduleHeartbeat();
        notifyConnectState(true);
    }

    public void pauseClient() {
        if (client!=null){
            client.release();
        }
    }

    public final void scheduleHeartbeat() {
        if (handler != null) {
            // 20000 ms between heartbeat checks.
            handler.postDelayed(heartbeatTask, 20000);
        }
    }

    public void openSocket(SocketUri uri) {
        if (client != null){
            client.changeSocketUri(uri,false);
        }
    }

    public void enableClient() {
        if (client != null) {
            client.reconnect(true);
        }
    }

    public final void notifyConnectState(boolean connectState){
        Message message=Message.obtain();
        message.what= Event.IM_CONNECT_STATE.getValue();
        message.obj=connectState;
        EventBus.getInstance().post("rtc_engine_module", message);
    }

    @Override
    public void onMessage(String textContent) {
        // Any text frame counts as a sign of life, not only a reply to the ping.
        pongReceived.set(true);
        dispatchMessage(textContent);
    }


    public void cancelReconnect(boolean value) {
        if (client != null) {
            client.reconnect(value);
        }
    }

    @Override
    public void onMessage(ByteString packet) {
        // A binary frame clears the flag, so the next check reconnects unless a text frame
        // follows.
        pongReceived.set(false);
    }

    /**
     * The flag and heartbeat are cleared before the client is stopped, so no pending check
     * reconnects it.
     */
    public void reset() {
        pongReceived.set(false);
        cancelHeartbeat();
        disconnect();
    }


    public void startClient(SocketUri uri) {
        if (client != null) {
            client.changeSocketUri(uri);
        }
    }
}
