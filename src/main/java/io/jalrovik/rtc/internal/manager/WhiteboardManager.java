/*
 * Keeps one whiteboard socket connection, parses incoming JSON messages by their type field, and
 * forwards drawing data and connection state to the "rtc_engine_module" handler through
 * EventBus. init must run before anything else: connect and disconnect do nothing without a
 * socket client, and the send helpers use it directly. On connect the manager asks for the page
 * list. A page reply then triggers a request for the current page's lines. Drawing messages either
 * pass straight through pushInfo, or collect in infoMap and pendingInfos until cacheInfo finds an
 * entry whose w is 0, or a chunk ends. currentInfo is a handoff slot shared by cacheInfo,
 * handleInfoChunk and notifyInfoReceived, and it is null again after each notification.
 */
package io.jalrovik.rtc.internal.manager;

import app.eventbus.EventBus;
import app.eventbus.EventObserver;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import io.jalrovik.rtc.internal.model.Event;
import io.jalrovik.rtc.internal.socket.SocketUri;
import io.jalrovik.rtc.internal.socket.WebSocketClient;
import io.jalrovik.rtc.model.whiteboard.AddPageInfo;
import io.jalrovik.rtc.model.whiteboard.BaseWhiteBoardInfo;
import io.jalrovik.rtc.model.whiteboard.PageInfo;
import io.jalrovik.rtc.model.whiteboard.PageWhiteBoardInfo;
import io.jalrovik.rtc.model.whiteboard.WhiteBoardInfo;
import io.jalrovik.rtc.utils.JsonUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import okio.ByteString;
import app.logging.ExceptionLogger;
import app.logging.MessageLogger;
import app.logging.StringBuilderUtil;

public class WhiteboardManager implements EventObserver, WebSocketClient.SocketCallback {
    public final Logger logger = Logger.getLogger("WhiteboardManager");
    public WebSocketClient socketClient;
    /**
     * Cached drawing data keyed by whiteboard id, in insertion order; notifyInfoReceived stores
     * null under the ids it posted, and release drops the whole map until the next onConnected.
     */
    public Map<String, WhiteBoardInfo> infoMap = new LinkedHashMap<>();
    /**
     * Entries gathered during a type 17 sequence; every notification resets this to null.
     */
    public List<WhiteBoardInfo> pendingInfos;
    /**
     * The info that notifyInfoReceived will post next; it must be non-null when notifyInfoReceived
     * runs.
     */
    public WhiteBoardInfo currentInfo;
    /**
     * 白板自身开启状态，默认false
     */
    public boolean userSelfStart;

    /**
     * Last page passed to handlePageInfo, compared by pageId to detect a page switch.
     */
    public PageWhiteBoardInfo.PBean lastPage;

    public static class SingletonHolder {
        /**
         * Creating the instance also registers it with EventBus through the constructor.
         */
        public final static WhiteboardManager INSTANCE = new WhiteboardManager();
    }

    public WhiteboardManager() {
        EventBus.getInstance().register(this);
    }

    public static WhiteboardManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public String getModuleTag() {
        return "whiteboard_module";
    }

    @Override
    public void handleMsg(Message msg) {
        Event event = Event.valueOf(msg.what);
        switch (event) {

        }
    }

    public void init(Context context) {
        // Repeated calls keep the first client and its callback.
        if (socketClient == null) {
            socketClient = new WebSocketClient.Builder(context)
                    .setReconnect(true)
                    .setTag("WhiteboardManager")
                    .build();
            socketClient.setCallback(this);
        }
    }

    public void connect(SocketUri uri) {
        if (null != socketClient) {
            // Connecting means pointing the existing client at a new URI; before init this does
            // nothing.
            socketClient.changeSocketUri(uri);
        }
    }

    public void disconnect() {
        if (socketClient != null) {
            socketClient.release();
        }
    }

    @Override
    public void onOpen(String ip) {
        logger.info("onConnected ip：" + ip);
        //连上白板连接之后 需要将目前的白板内容和白板的本地收到信息加载出来
        sendPagesMessage();

        // release may have nulled the map, so it is rebuilt here before any drawing message needs
        // it.
        if (this.infoMap == null) {
            this.infoMap = new LinkedHashMap<>();
        }

        Message message = Message.obtain();
        message.what = Event.ON_WHITEBOARD_CONNECTED.getValue();
        // true marks connected; onDisconnected posts the same event with false.
        message.obj = true;
        EventBus.getInstance().post("rtc_engine_module", message);
    }

    @Override
    public void onFailure(int code, String msg) {
        logger.info("onDisconnected code: " + code + ",msg：" + msg);
        Message message = Message.obtain();
        message.what = Event.ON_WHITEBOARD_CONNECTED.getValue();
        message.obj = false;
        EventBus.getInstance().post("rtc_engine_module", message);
    }

    @Override
    public void onMessage(String message) {
        try {
            BaseWhiteBoardInfo baseWhiteBoardInfo =
                    JsonUtil.toObject(message, BaseWhiteBoardInfo.class);
            if (baseWhiteBoardInfo == null) {
                return;
            }

            if (7 == baseWhiteBoardInfo.getType()) {
                PageWhiteBoardInfo pageWhiteBoardInfo =
                        JsonUtil.toObject(message, PageWhiteBoardInfo.class);
                if (pageWhiteBoardInfo == null) {
                    return;
                }

                if (pageWhiteBoardInfo.getP() != null && pageWhiteBoardInfo.getP().size() > 0) {
                    // getC() is used as the index into the page list; an index outside it throws
                    // and ends in the catch below.
                    PageWhiteBoardInfo.PBean pageInfo = pageWhiteBoardInfo.getP().get(pageWhiteBoardInfo.getC());
                    if (pageInfo != null) {
                        // The page's own info is pushed first, then its lines are requested.
                        handlePageInfo(pageInfo);
                        sendLinesInPage(pageInfo);
                    }
                } else {
                    /**
                     * 如果当前白板为空，且是APP端开启的白板，则需要默认创建一页；如果是PC端开启的白板，则不需要进行任何操作****
                     */
                    if (userSelfStart) {
                        sendAddPage();
                    }
                }
            } else if (1 == baseWhiteBoardInfo.getType() ||
                    13 == baseWhiteBoardInfo.getType()) {
                WhiteBoardInfo whiteBoardInfo =
                        JsonUtil.toObject(message, WhiteBoardInfo.class);
                if (whiteBoardInfo == null) {
                    return;
                }

                // Types 1 and 13 go through the cache and are posted only once cacheInfo reports
                // an entry with w equal to 0.
                handleSingleInfo(whiteBoardInfo);
            } else if(15 == baseWhiteBoardInfo.getType()) {
                WhiteBoardInfo whiteBoardInfo =
                        JsonUtil.toObject(message, WhiteBoardInfo.class);
                if (whiteBoardInfo == null) {
                    return;
                }

                // Types 15, 4, 5 and 2 are posted at once without caching.
                pushInfo(whiteBoardInfo);
            } else if (4 == baseWhiteBoardInfo.getType()
                    || 5 == baseWhiteBoardInfo.getType()) {
                WhiteBoardInfo whiteBoardInfo =
                        JsonUtil.toObject(message, WhiteBoardInfo.class);
                if (whiteBoardInfo == null) {
                    return;
                }

                pushInfo(whiteBoardInfo);
            } else if (2 == baseWhiteBoardInfo.getType()) {
                WhiteBoardInfo whiteBoardInfo =
                        JsonUtil.toObject(message, WhiteBoardInfo.class);
                if (whiteBoardInfo == null) {
                    return;
                }

                pushInfo(whiteBoardInfo);
            } else if (17 == baseWhiteBoardInfo.getType()) {
                WhiteBoardInfo whiteBoardInfo =
                        JsonUtil.toObject(message, WhiteBoardInfo.class);
                if (whiteBoardInfo == null) {
                    return;
                }

                // Type 17 data arrives in chunks and is posted as one list when a chunk with f
                // equal to 1 ends it.
                mergeInfoList(whiteBoardInfo);
            }
        } catch (Exception ex) {
            // Any exception, including parse failures, is logged and the message is dropped;
            // fields keep whatever state they had reached.
            ExceptionLogger.logException(ex, StringBuilderUtil.newBuilder("handle whiteboard data Exception : "), logger);
        }
    }

    @Override
    public void onMessage(ByteString bytes) {

    }

    /**
     * Posts the info at once; an empty cid is replaced by the seq, so seq 42 gives cid "42".
     */
    public final void pushInfo(WhiteBoardInfo whiteBoardInfo) {
        if (TextUtils.isEmpty(whiteBoardInfo.getCid())) {
            whiteBoardInfo.setCid("" + whiteBoardInfo.getSeq());
        }

        currentInfo = whiteBoardInfo;
        notifyInfoReceived();
    }

    /**
     * Posts currentInfo, then stores null under its id and the ids of any entries in its list so
     * the next cacheInfo for those ids starts a new entry, and clears both handoff fields.
     */
    public final void notifyInfoReceived() {
        Message msg = Message.obtain();
        msg.what = Event.ON_WB_MSG_RECV_MORE.getValue();
        msg.obj = currentInfo;
        EventBus.getInstance().post("rtc_engine_module", msg);

        infoMap.put(currentInfo.getId(), null);
        if (currentInfo.getWhiteBoardInfoList() != null) {
            for (WhiteBoardInfo info : currentInfo.getWhiteBoardInfoList()) {
                infoMap.put(info.getId(), null);
            }
        }
        currentInfo = null;
        pendingInfos = null;
    }

    /**
     * Returns true if any entry in p has w equal to 0. It then caches the info: a new id is stored
     * as is, a matching id and cid appends the new p to the cached list, and a different cid
     * replaces the cached info. For example, cached id "a" with cid "5" and 3 entries, plus an
     * incoming "a"/"5" with 2 entries, leaves one cached info with 5 entries as currentInfo.
     * Callers set cid first, because the cached cid is compared with equals.
     */
    public final boolean cacheInfo(WhiteBoardInfo whiteBoardInfo) {
        boolean hasCoordinate = false;
        List<WhiteBoardInfo.PBean> pList = whiteBoardInfo.getP();
        if (pList != null && pList.size() > 0) {
            for (WhiteBoardInfo.PBean pBean : pList) {
                if (pBean.getW() == 0) {
                    hasCoordinate = true;
                    break;
                }
            }
        }
        WhiteBoardInfo info = infoMap.get(whiteBoardInfo.getId());
        if (info == null) {
            currentInfo = whiteBoardInfo;
            infoMap.put(whiteBoardInfo.getId(), currentInfo);
        } else {
            if (info.getCid().equals(whiteBoardInfo.getCid())) {
                //收到的新消息，cid相同，合并 p
                currentInfo = info;
                List<WhiteBoardInfo.PBean> p = info.getP();
                if (currentInfo.getCid().equals(whiteBoardInfo.getCid())) {
                    p.addAll(whiteBoardInfo.getP());
                }
                infoMap.put(whiteBoardInfo.getId(), currentInfo);
            } else {
                //收到新的，直接替换
                currentInfo = whiteBoardInfo;
                infoMap.put(whiteBoardInfo.getId(), currentInfo);
            }
        }

        return hasCoordinate;
    }

    /**
     * Only when handleInfoChunk reports a chunk end does this wrap pendingInfos in a new type 17
     * info, copying id, seq and c from the first pending entry. It posts only if that list is
     * non-empty.
     */
    public final void mergeInfoList(WhiteBoardInfo whiteBoardInfo) {
        if (TextUtils.isEmpty(whiteBoardInfo.getCid())) {
            whiteBoardInfo.setCid("" + whiteBoardInfo.getSeq());
        }

        boolean complete = handleInfoChunk(whiteBoardInfo);
        if (complete) {
            currentInfo = new WhiteBoardInfo();
            currentInfo.setType(17);
            currentInfo.setWhiteBoardInfoList(pendingInfos);
            if (null != currentInfo.getWhiteBoardInfoList() &&
                    currentInfo.getWhiteBoardInfoList().size() > 0) {
                WhiteBoardInfo thisInfo = currentInfo.getWhiteBoardInfoList().get(0);
                currentInfo.setId(thisInfo.getId());
                currentInfo.setSeq(thisInfo.getSeq());
                currentInfo.setC(thisInfo.getC());
                notifyInfoReceived();
            }
        }
    }

    /**
     * Caches the chunk and, when it holds an entry with w equal to 0, moves currentInfo into
     * pendingInfos. The returned chunk-end flag depends only on f and not on whether anything was
     * added.
     */
    public final boolean handleInfoChunk(WhiteBoardInfo whiteBoardInfo) {
        boolean hasCoordinate = cacheInfo(whiteBoardInfo);
        boolean isChunkEnd = whiteBoardInfo.getF() == 1;

        if (hasCoordinate) {
            if (pendingInfos == null) {
                pendingInfos = new ArrayList<>();
            }

            pendingInfos.add(currentInfo);
            currentInfo = null;
        }

        return isChunkEnd;
    }

    public final void handleSingleInfo(WhiteBoardInfo whiteBoardInfo) {
        if (TextUtils.isEmpty(whiteBoardInfo.getCid())) {
            whiteBoardInfo.setCid("" + whiteBoardInfo.getSeq());
        }

        boolean hasCoordinate = cacheInfo(whiteBoardInfo);
        if (hasCoordinate) {
            notifyInfoReceived();
        }
    }

    /**
     * Does nothing without a client. The client reference is kept after stop, so a later init will
     * not build a new one.
     */
    public void release() {
        if (socketClient != null) {
            currentInfo = null;
            if (infoMap != null) {
                infoMap.clear();
                infoMap = null;
            }
            socketClient.stop();
        }
    }

    public void sendMessage(String message) {
        MessageLogger.logMessage("send message: ", message, logger);
        if (socketClient != null) {
            // A newline is appended to each message sent here; the page helpers below send their
            // JSON without it.
            socketClient.sendMessage(message + "\n");
        }
    }

    public void setRestCanceledByUser(boolean rest) {
        if (null != socketClient) {
            socketClient.reconnect(rest);
        }
    }

    public void setUserSelfStart(boolean userSelfStart) {
        this.userSelfStart = userSelfStart;
        logger.info("setUserSelfStartWhiteBoard: " +  userSelfStart);
    }

    public final void sendPagesMessage() {
        BaseWhiteBoardInfo msg =
                PageWhiteBoardInfo.getPagesMessage(6, SdkConfigManager.getInstance().getDeviceUri());
        socketClient.sendMessage(JsonUtil.toJson(msg));
    }

    public final void sendLinesInPage(PageWhiteBoardInfo.PBean b) {
        String deviceId = SdkConfigManager.getInstance().getDeviceUri();
        PageInfo pageMsg =
                PageWhiteBoardInfo.getLineInPagesMessage(8, b.getPageId(), deviceId);
        socketClient.sendMessage(JsonUtil.toJson(pageMsg));
    }

    public final void handlePageInfo(PageWhiteBoardInfo.PBean b) {
        WhiteBoardInfo whiteBoardInfo =
                WhiteBoardInfo.pageMessageInfo(7, b.getProp(), b.getColor());
        // The first page never sets the clear flag because lastPage is null; going from pageId 1
        // to pageId 2 sets it.
        if (lastPage != null && lastPage.getPageId() != b.getPageId()) {
            //切换了白板页,如果之前已经有一个白板了
            whiteBoardInfo.setClearWhiteboard(true);
        }
        whiteBoardInfo.setSeq(b.getSeq());

        pushInfo(whiteBoardInfo);

        // Updated only after the push, so the comparison above always sees the previous page.
        lastPage = b;
    }

    public final void sendAddPage() {
        // Type 18 request that adds a page with fixed arguments and this device's id.
        AddPageInfo addPageMessage =
                PageWhiteBoardInfo.addPageMessage(18, "wb/0", 1, "1280x720", "",
                        SdkConfigManager.getInstance().getDeviceUri());
        socketClient.sendMessage(JsonUtil.toJson(addPageMessage));
    }
}
