/*
 * Wraps an OkHttp WebSocket with a connection status, automatic reconnect with backoff, and
 * failover from the tcp speed endpoint to the default one. Callers build an instance through
 * Builder, set a SocketCallback, and pass a SocketUri to changeSocketUri, which picks the proxy
 * and URL and calls start; stop or disconnect then closes the socket. The listener runs on OkHttp
 * threads: it updates webSocket, status and the close flags, and hands callback events to a
 * main-looper Handler when it is not already on that looper. Close and failure events go through
 * closeWebsocket and tryReconnect, which post connectRunnable with a delay from getRetryDelay.
 * retryConnecting keeps a second reconnect from being queued while one is pending, and retryCount
 * drives both the delay and the tcp speed failover.
 */
package io.jalrovik.rtc.internal.socket;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.internal.manager.XY509TrustManager;
import io.jalrovik.rtc.internal.manager.XYSDKManager;
import io.jalrovik.rtc.internal.model.HttpsVerifier;
import io.jalrovik.rtc.utils.AndroidUtils;

import java.net.Proxy;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Logger;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import app.logging.MessageLogger;
import okhttp3.ConnectionPool;
import okhttp3.ConnectionSpec;
import okhttp3.Dns;
import okhttp3.OkHttpClient;
import okhttp3.RealCallInterceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.WsHeaderInterceptor;
import okhttp3.internal.tls.OkHostnameVerifier;

import okio.ByteString;

public class WebSocketClient {

    public Context context;
    public Logger logger = Logger.getLogger("WebSocket");
    public OkHttpClient client;
    public Request request;
    public SocketCallback callback;

    public WsHeaderInterceptor headerInterceptor;
    public RealCallInterceptor localIpInterceptor;
    public WebSocket webSocket;
    public String wsUrl;
    /**
     * Last SocketUri given to changeSocketUri; reconnect reports failure while it is null, and
     * tryReconnect reads it for failover.
     */
    public SocketUri pushUri;

    /**
     * Changed only through setStatus; connect returns early while CONNECTING or CONNECTED, so a
     * second socket is never opened on top of one in progress.
     */
    public ConnectStatus status = ConnectStatus.DISCONNECTED;
    /**
     * Set by stop and cleared by start or reconnect(true); while true, tryReconnect schedules
     * nothing.
     */
    public boolean canceledByUser;
    public boolean enableReconnect;

    public Lock lock;
    /**
     * Incremented before each scheduled retry and passed to getRetryDelay. cancelReconnect resets
     * it, and so does reconnect when no tcp speed is configured.
     */
    public int retryCount;
    /**
     * Set just before closeWebsocket runs from onClosed or onClosing, so the onFailure that may
     * follow for the same socket is ignored once instead of scheduling a second reconnect.
     */
    public AtomicBoolean retryInCloseFlag = new AtomicBoolean(false);
    /**
     * When true, onClosed and onClosing only mark DISCONNECTED and never retry.
     */
    public AtomicBoolean hasCloseWebsocket = new AtomicBoolean(false);//主动请求关闭websocket
    /**
     * Holds the result of the last local WebSocket.close; onFailure treats a true value as an
     * expected shutdown.
     */
    public boolean websocketClosed;  //是否已关闭 web socket

    public Proxy proxy;
    /**
     * True while connectRunnable is queued on the handler; cleared when it runs or is cancelled.
     */
    public final AtomicBoolean retryConnecting = new AtomicBoolean(false);
    public Handler handler;

    /**
     * After this, connect reports onFailure(0, "") because wsUrl is empty, and reconnect reports
     * the same because pushUri is null.
     */
    public void clearWsUrlInfo() {
        logger.info("clearWsUrlInfo");
        pushUri = null;
        wsUrl = null;
        proxy = null;
    }

    public enum ConnectStatus {
        DISCONNECTED,
        CONNECTING,
        CONNECTED
    }

    public interface SocketCallback {
        void onMessage(String msg);

        void onMessage(ByteString bytes);

        void onOpen(String localIpAddress);

        /**
         * Codes used here: -1 for transport failures, 0 for a missing URL or SocketUri, -2 for tcp
         * speed failover, otherwise the close code from the server.
         */
        void onFailure(int code, String reason);
    }

    public boolean isConnected() {
        return status == ConnectStatus.CONNECTED;
    }

    /**
     * Clearing the user-cancel and close flags lets the listener retry again after an earlier
     * stop.
     */
    public void start() {
        logger.info("start");
        canceledByUser = false;
        websocketClosed = false;
        hasCloseWebsocket.set(false);
        connect();
    }

    public void stop() {
        logger.info("stop");
        //已由用户取消且已断开时不再重复断开
        if (canceledByUser && status == ConnectStatus.DISCONNECTED) {
            return;
        }

        canceledByUser = true;

        disconnect();
    }

    /**
     * With tcp speed configured, retryCount is kept, so repeated calls still reach the two-attempt
     * failover in tryReconnect.
     */
    public void reconnect(boolean isByUser){
        if(pushUri == null){
            logger.info("mPushUri is null. ignore reconnect");
            if (callback != null) {
                callback.onFailure(0, "");
            }
            setStatus(ConnectStatus.DISCONNECTED);
            return;
        }
        if(pushUri.getTcpSpeedUri() == null && pushUri.getTcpSpeedProxy() == null){
            //如果没有开启tcp加速，则重置
            retryCount = 0;
        }
        if(isByUser){
            //主动触发，重置为false
            canceledByUser = false;
        }
        tryReconnect(0);
    }

    /**
     * The next connect builds a new client, because client is null.
     */
    public void release() {
        logger.info("release");
        if (client != null) {
            client.dispatcher().executorService().shutdown();
            client = null;
        }
    }

    public void sendMessage(String msg) {
        MessageLogger.logMessage("sendMessage text: ", msg, logger);
        // Despite its name, sendResult is true when sending failed: there is no socket, the status
        // is not CONNECTED, or send returned false.
        boolean sendResult = webSocket == null || !isConnected() || !webSocket.send(msg);
        if (sendResult) {
            if (!canceledByUser && enableReconnect) {
                tryReconnect(0);
            }
        }
    }

    public void sendBytes(ByteString bytes) {
        // tryReconnect itself checks enableReconnect and canceledByUser, but only after it removes
        // any queued connectRunnable.
        boolean sendResult = webSocket == null || !isConnected() || !webSocket.send(bytes);
        if (sendResult) {
            tryReconnect(0);
        }
    }

    /**
     * The OkHttpClient is built lazily in connect. The handler is bound to the main looper, so
     * retries and reposted callbacks run on the main thread.
     */
    public WebSocketClient(Builder builder) {
        context = builder.context;
        enableReconnect = builder.reconnect;
        if (!TextUtils.isEmpty(builder.tag)) {
            logger = Logger.getLogger(builder.tag + "-WebSocket");
        }
        lock = new ReentrantLock();
        localIpInterceptor = new RealCallInterceptor(context);
        headerInterceptor = new WsHeaderInterceptor();
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * cancelReconnect runs before the status check, so a queued retry is dropped even when already
     * disconnected. cancelAll aborts a pending handshake. hasCloseWebsocket is set so the
     * resulting onClosing and onClosed do not retry.
     */
    public final synchronized void disconnect() {
        logger.info("disconnect, status : " + status);
        cancelReconnect();
        if (status == ConnectStatus.DISCONNECTED) {
            return;
        }
        if (client != null) {
            client.dispatcher().cancelAll();
        }

        //主动断开 (read once: the socket's own callbacks clear the field from OkHttp's threads)
        WebSocket socket = webSocket;
        if (socket != null) {
            CloseStatus status = CloseStatus.SUCCESS;
            // CloseStatus.SUCCESS sends close code 1000 with the reason "SUCCESS".
            websocketClosed = socket.close(status.getCode(), status.name());
            hasCloseWebsocket.set(true);
            logger.info("isClosed : " + websocketClosed);
        }

        setStatus(ConnectStatus.DISCONNECTED);
    }

    /**
     * An empty wsUrl reports onFailure(0, "") and marks DISCONNECTED. The handshake runs
     * asynchronously, and the socket is stored only in listener.onOpen.
     */
    public final synchronized void connect() {
        logger.info("connect, status : " + status + "，mWsUrl: "+wsUrl);
        boolean networkConnected = AndroidUtils.isNetworkConnected(context);
        logger.info("start connect websocket"+" networkConnected: "+networkConnected);
        if (TextUtils.isEmpty(wsUrl)) {
            if (callback != null) {
                callback.onFailure(0, "");
            }
            setStatus(ConnectStatus.DISCONNECTED);
            return;
        }

        if (status == ConnectStatus.CONNECTED || status == ConnectStatus.CONNECTING) {
            return;
        }
        if (client == null) {

            // Keeps at most one idle connection, for up to 30 minutes.
            ConnectionPool connectionPool = new ConnectionPool(1, 30, TimeUnit.MINUTES);

            // Timeouts are five seconds each, and a ping every ten seconds turns a silent peer
            // into an onFailure.
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .connectionPool(connectionPool)
                    .followSslRedirects(true)
                    .connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.COMPATIBLE_TLS, ConnectionSpec.CLEARTEXT))
                    .dns(Dns.SYSTEM)
                    .readTimeout(5, TimeUnit.SECONDS)
                    .pingInterval(10, TimeUnit.SECONDS)
                    .addInterceptor(localIpInterceptor)
                    .addInterceptor(headerInterceptor)
                    .connectTimeout(5, TimeUnit.SECONDS)
                    .writeTimeout(5, TimeUnit.SECONDS);

            //设置 proxy 代理
            builder.proxy(proxy);

            // This branch uses OkHostnameVerifier with the factory from XY509TrustManager. The
            // other branch applies the custom verifier and socket factory only when they are
            // non-null, and sets the factory only when a trust manager is also present.
            if (XYRTCEngineEx.getInstance().isJalrovikApp()) {
                //校验主机名
                builder.hostnameVerifier(OkHostnameVerifier.INSTANCE);
                builder.sslSocketFactory(XY509TrustManager.getInstance().getXYSSLSocketFactory());
            } else {
                //自定义的证书校验
                HttpsVerifier customHttpsVerifier = XYSDKManager.getInstance().getHttpsVerifier();
                if (customHttpsVerifier != null) {
                    logger.info("load customHttpsVerifier.");
                    HostnameVerifier customHostNameVerifier = customHttpsVerifier.getCustomHostNameVerifier();
                    if (customHostNameVerifier != null) {
                        builder.hostnameVerifier(customHostNameVerifier);
                    }

                    SSLSocketFactory customSslSocketFactory = customHttpsVerifier.getCustomSslSocketFactory();
                    X509TrustManager customTrustManager = customHttpsVerifier.getCustomTrustManager();
                    if (customSslSocketFactory != null && customTrustManager != null) {
                        builder.sslSocketFactory(customSslSocketFactory, customTrustManager);
                    }
                }
                //未配置自定义校验时使用默认的证书和主机名校验
            }

            client = builder.build();
        } else {
            // Pending calls on the old client are aborted. newBuilder keeps its dispatcher and
            // pool and only swaps in the current proxy.
            client.dispatcher().cancelAll();
            OkHttpClient newClient = client.newBuilder().proxy(proxy).build();
            client = newClient;
        }

        // Built only when missing; changeWsUrl and the close paths replace or null it so a request
        // for an old URL is not reused.
        if (request == null) {
            request = new Request.Builder()
                    .url(wsUrl)
                    .build();
        }

        try {
            // If acquiring the lock or starting the handshake throws, the catch marks DISCONNECTED
            // and schedules a retry.
            lock.lockInterruptibly();

            setStatus(ConnectStatus.CONNECTING);

            logger.info("connect, url : " + (request == null ? null : request.url()));
            if (request != null) {
                client.newWebSocket(request, listener);
            }
        } catch (Exception e) {
            setStatus(ConnectStatus.DISCONNECTED);
            tryReconnect(0);
            logger.info("connect failure : " + e.getMessage());
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Clears both flags after connect returns so the next close or failure can schedule a retry
     * again.
     */
    public final Runnable connectRunnable = new Runnable() {

        @Override
        public void run() {
            connect();
            retryConnecting.set(false);
            retryInCloseFlag.set(false);
        }
    };

    /**
     * 关闭当前 websocket 并尝试重连，仅处理 onClosing 和 onClosed 状态
     */
    public final void closeWebsocket(WebSocket webSocket, final int code, String reason, SocketStatus socketStatus) {
        // Acts only for onClosing and onClosed; any other status is ignored.
        logger.info("retryConnectWebsocketInternal code: " + code + ",reason: " + reason + ",status: " + socketStatus);
        if (!(SocketStatus.onClosing.equals(socketStatus) || SocketStatus.onClosed.equals(socketStatus))) {
            return;
        }
        // 重连之前先移除已排队的重连任务
        handler.removeCallbacks(connectRunnable);
        // A stale pending flag would make the tryReconnect below return without scheduling.
        retryConnecting.set(false);
        if (client != null) {
            //强行终止所有的http请求
            client.dispatcher().cancelAll();
        }
        // Setting hasCloseWebsocket makes the later onClosed for this same socket stop without
        // retrying a second time.
        websocketClosed = webSocket.close(code, reason);
        hasCloseWebsocket.set(true);
        logger.info("retryConnectForWebsocketInternal isclose: " + websocketClosed);
        webSocket.cancel();
        this.webSocket = null;
        request = null;
        setStatus(ConnectStatus.DISCONNECTED);
        // The close code is passed to getRetryDelay; a close code is never 500–503, so the step
        // table applies.
        tryReconnect(code);
    }

    public final void cancelReconnect() {
        logger.info("cancelReconnect");
        handler.removeCallbacks(connectRunnable);
        // Resetting here makes the next failure start backoff again from an immediate retry.
        retryCount = 0;
        retryConnecting.set(false);
    }

    public final synchronized void setStatus(ConnectStatus status) {
        logger.info("setStatus, status : " + status);
        this.status = status;
    }

    /**
     * With a retry already pending it only returns, and also clears the flag when not connected so
     * a later call can schedule again. `|` evaluates both operands. Example with default codes:
     * first call 0→1 gives 0 ms, second 1→2 gives 1000 ms. A third call while on the tcp speed URL
     * fails over instead of scheduling.
     */
    public final void tryReconnect(int errorCode) {
        logger.info("tryReconnect, enableReconnect : " + enableReconnect + ", canceledByUser : "
                + canceledByUser + ", retryConnectIng: " + retryConnecting.get());
        boolean retrying = retryConnecting.get();
        if (retrying) {
            if (!isConnected()) {
                retryConnecting.set(false);
                return;
            }
            return;
        }
        // 重连之前先移除已排队的重连任务
        handler.removeCallbacks(connectRunnable);
        if (!enableReconnect | canceledByUser) {
            return;
        }
        boolean networkConnected = AndroidUtils.isNetworkConnected(context);
        logger.info("tryReconnect websocket"+" networkConnected: "+networkConnected);
        // Failover switches to the default proxy, restarts on the default URI through changeWsUrl,
        // and reports -2; pushUri's default URI must be non-null here.
        if (retryCount >= 2 ) {
            //2次重试以后。
            if(pushUri != null && pushUri.getTcpSpeedUri() != null
                    && pushUri.getTcpSpeedUri().toString().equals(wsUrl)){
                //开启tcpspeed 的情况下，如果要的ws 连接是 tcpspeed，failover到defaultUri
                proxy = pushUri.getDefaultProxy();
                changeWsUrl(pushUri.getDefaultUri().toString(),true);
                if (callback != null) {
                    callback.onFailure(-2, "tcp speed up failed");
                }
                return;
            }else{
                handler.postDelayed(connectRunnable, getRetryDelay(++retryCount,errorCode));
            }

        } else {
            handler.postDelayed(connectRunnable, getRetryDelay(++retryCount,errorCode));
        }
        // Reached only when a runnable was posted; the failover path returns before this line.
        retryConnecting.set(true);

    }

    /**
     * Close codes that lead to a reconnect; 1000, 1002 and 1006 are the standard normal,
     * protocol-error and abnormal-closure codes. Any other code makes the listener call stop.
     */
    public final boolean shouldRetry(int code) {
        return code == 4005
                || code == 4002
                || code == 1000
                || code == 1002
                || code == 1006
                || code == 4011
                || code == 4020
                || code == 4021
                || code == 4000;
    }

    public final WebSocketListener listener = new WebSocketListener() {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            super.onOpen(webSocket, response);
            logger.info("onOpen, response : " + response.message());
            // Stored only once opened, so sendMessage and sendBytes see null until the handshake
            // succeeds.
            WebSocketClient.this.webSocket = webSocket;

            setStatus(ConnectStatus.CONNECTED);
            hasCloseWebsocket.set(false);
            websocketClosed = false;
            // Drops any queued connect and resets retryCount, since a live socket needs no retry.
            cancelReconnect();

            if (callback != null) {
                if(Looper.myLooper() != Looper.getMainLooper()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onOpen(localIpInterceptor.getLocalIpAddress());
                        }
                    });
                }else {
                    callback.onOpen(localIpInterceptor.getLocalIpAddress());
                }
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, final String text) {
            super.onMessage(webSocket, text);

            MessageLogger.logMessage("onMessage : ", text, logger);
            if (callback != null) {
                if(Looper.myLooper() != Looper.getMainLooper()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onMessage(text);
                        }
                    });
                }else {
                    callback.onMessage(text);
                }
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, final ByteString bytes) {
            super.onMessage(webSocket, bytes);
            logger.info("onMessage, bytes.size : " + bytes.size());
            if (callback != null) {
                if(Looper.myLooper() != Looper.getMainLooper()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onMessage(bytes);
                        }
                    });
                }else {
                    callback.onMessage(bytes);
                }

            }
        }

        @Override
        public void onClosed(WebSocket webSocket, final int code, final String reason) {
            super.onClosed(webSocket, code, reason);
            logger.info("onClosed, code : " + code + "， reason : " + reason + ",hasCloseWebsocket: "+hasCloseWebsocket.get());

            if (callback != null) {
                if(Looper.myLooper() != Looper.getMainLooper()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(code, reason);
                        }
                    });
                }else {
                    callback.onFailure(code, reason);
                }

            }
            // A locally requested close only updates the status.
            if (hasCloseWebsocket.get()) {
                if (status != ConnectStatus.DISCONNECTED) {
                    setStatus(ConnectStatus.DISCONNECTED);
                }
                return;
            }

            // retryInCloseFlag is set first so an onFailure racing with closeWebsocket is
            // swallowed rather than starting its own retry.
            if (shouldRetry(code)) {
                //首先设置该标志
                retryInCloseFlag.set(true);
                closeWebsocket(webSocket, code, reason, SocketStatus.onClosed);
                return;
            }
            // stop sets canceledByUser, so no automatic reconnect happens until start or
            // reconnect(true).
            stop();
            WebSocketClient.this.webSocket = null;
            request = null;
        }

        @Override
        public void onClosing(WebSocket webSocket, final int code, final String reason) {
            super.onClosing(webSocket, code, reason);
            logger.info("onClosing, code : " + code + "， reason : " + reason + ",hasCloseWebsocket: "+hasCloseWebsocket.get());

            if (callback != null) {
                if(Looper.myLooper() != Looper.getMainLooper()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(code, reason);
                        }
                    });
                }else {
                    callback.onFailure(code, reason);
                }

            }

            // Same handling as onClosed; whichever close event arrives first performs the retry,
            // and its closeWebsocket sets hasCloseWebsocket for the other.
            if (hasCloseWebsocket.get()) {
                if (status != ConnectStatus.DISCONNECTED) {
                    setStatus(ConnectStatus.DISCONNECTED);
                }
                return;
            }

            if (shouldRetry(code)) {
                retryInCloseFlag.set(true);
                closeWebsocket(webSocket, code, reason, SocketStatus.onClosing);
                return;
            }

            stop();
            WebSocketClient.this.webSocket = null;
            request = null;
        }

        @Override
        public void onFailure(WebSocket webSocket, final Throwable t, Response response) {
            super.onFailure(webSocket, t, response);

            logger.info("onFailure, reason : " + t.getMessage() + ",response: "+response+",isWebsocketClose: "+websocketClosed);

            if (callback != null) {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(-1, t.getMessage());
                        }
                    });
                } else {
                    callback.onFailure(-1, t.getMessage());
                }
            }

            // A successful local close makes this failure expected, so no retry follows.
            if (websocketClosed) {
                if (status != ConnectStatus.DISCONNECTED) {
                    setStatus(ConnectStatus.DISCONNECTED);
                }
                return;
            }

            // The close path already scheduled the reconnect; the flag is consumed here once.
            if (retryInCloseFlag.get()) {
                logger.info("onFailure retryInCloseFlag");
                retryInCloseFlag.set(false);
                return;
            }
            webSocket.cancel();
            WebSocketClient.this.webSocket = null;
            request = null;
            setStatus(ConnectStatus.DISCONNECTED);
            // Passes the handshake response's HTTP status when there is one, so 500–503 get the
            // longer backoff; otherwise 0.
            tryReconnect(response != null ? response.code(): 0);
        }
    };

    /**
     * 重试间隔
     */
    public final long getRetryDelay(int retryCount,int errorCode) {

        // Returns milliseconds. For HTTP 500–503 the delay is 10 s times the count, capped at 30 s
        // (1→10 s, 2→20 s, 3 and up→30 s). Otherwise the steps are 1→0, 2→1 s, 3→2 s, 4→4 s, 5→6
        // s, 6→8 s, and 10 s for any other count, including 0.
        int delayTimes = 10;
        if(errorCode == 500 || errorCode == 501 || errorCode == 502 || errorCode == 503){
            // 10*retryCount，最高30
            delayTimes = 10 * retryCount ;
            if(delayTimes > 30){
                delayTimes = 30;
            }
        }else {
            switch (retryCount) {
                case 1:
                    //马上重连
                    delayTimes = 0;
                    break;

                case 2:
                    delayTimes = 1;
                    break;
                case 3:
                    delayTimes = 2;
                    break;
                case 4:
                    delayTimes = 4;
                    break;
                case 5:
                    delayTimes = 6;
                    break;
                case 6:
                    delayTimes = 8;
                    break;
                default:
                    delayTimes = 10;
            }
        }

        logger.info("getRetryDelay, retryCount : " + retryCount + ",delayTimes: "+delayTimes + ",code: "+errorCode);
        return delayTimes * 1000;
    }

    /**
     * Always restarts the connection.
     */
    public void changeSocketUri(SocketUri pushUri) {
        changeSocketUri(pushUri,true);
    }

    /**
     * pushUri must be non-null, since it is dereferenced at once. Tcp speed is chosen only when
     * both its URI and proxy are set, otherwise the default URI is used and must be non-null.
     */
    public void changeSocketUri(SocketUri pushUri,boolean reconnect) {
        logger.info("changeWsUrl, pushUri : " + pushUri + " , reconnect: "+reconnect);
        if (headerInterceptor != null) {
            headerInterceptor.setCapability(pushUri.getCapability());
        }
        this.pushUri = pushUri;
        if (pushUri.getTcpSpeedUri() != null && pushUri.getTcpSpeedProxy() != null) {
            proxy = pushUri.getTcpSpeedProxy();
            changeWsUrl(pushUri.getTcpSpeedUri().toString(),reconnect);
        } else {
            proxy = pushUri.getDefaultProxy();
            changeWsUrl(pushUri.getDefaultUri().toString(),reconnect);
        }
    }

    /**
     * Skips everything when the same URL is already connected or connecting. With reconnect false
     * it only stores the URL and request. Otherwise stop followed by start tears down any socket
     * and clears the user-cancel flag that stop set.
     */
    public final void changeWsUrl(String wsUrl,boolean reconnect) {
        logger.info("changeWsUrl, url : " + wsUrl+",mStatus: "+status+",mWsUrl: "+this.wsUrl+" , reconnect: "+reconnect);

        if (wsUrl != null && status != null && wsUrl.equals(this.wsUrl) && (ConnectStatus.CONNECTED == status || ConnectStatus.CONNECTING == status)) {
            logger.info("changeWsUrl but not need to retryconnect ws");
            return;
        }

        this.wsUrl = wsUrl;

        if(!TextUtils.isEmpty(this.wsUrl)){
            request = new Request.Builder().url(this.wsUrl).build();
        }

        if(!reconnect){
            return;
        }
        if (status != ConnectStatus.DISCONNECTED) {
            stop();
        }
        start();
    }


    /**
     * reconnect defaults to true; a non-empty tag renames the logger to "<tag>-WebSocket".
     */
    public static final class Builder {
        public final Context context;

        public boolean reconnect = true;
        public String tag;


        public Builder(Context context) {
            this.context = context;
        }


        public Builder setReconnect(boolean reconnect) {
            this.reconnect = reconnect;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public WebSocketClient build() {
            return new WebSocketClient(this);
        }
    }

    public void setCallback(SocketCallback callback) {
        this.callback = callback;
    }

    /**
     * websocket 关闭状态码可能值
     */
    public enum CloseStatus {
        /**
         * 1000 and 1001 are the standard WebSocket normal-closure and going-away codes.
         */
        SUCCESS(1000),
        FAILURE(1001);

        public int code;

        CloseStatus(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

    }


    /**
     * closeWebsocket acts only on onClosing and onClosed.
     */
    public enum SocketStatus {

        onOpen,
        onMessage,
        onClosing,
        onClosed,
        onFailure

    }


}
