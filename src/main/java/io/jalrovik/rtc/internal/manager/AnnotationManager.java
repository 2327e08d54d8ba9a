/*
 * Runs the whiteboard annotation channel over a reconnecting WebSocket client and turns its JSON
 * text messages into WhiteBoardInfo objects, which it posts to "rtc_engine_module" on the
 * EventBus. init must run before connect and before the internal senders (requestPages,
 * sendAddPageMessage, sendDeletePage), which use client without checking for null. onConnected
 * asks for the page list. onTextMessage reads the type first, then routes the message to
 * handleCurrentInfo (deliver as is), handleAnnotationUpdate (merge, then maybe deliver) or
 * handleAnnotationInfo (collect parts until the last one). currentInfo, infoMap and pendingInfos
 * are shared by these paths and are reset by notifyAnnotationRecv after each delivery, while
 * shareEnabled, pageId and pages decide when this device's own page is added or deleted.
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
import java.util.Objects;
import java.util.logging.Logger;

import okio.ByteString;
import app.logging.ExceptionLogger;
import app.logging.MessageLogger;
import app.logging.StringBuilderUtil;

public class AnnotationManager implements EventObserver, WebSocketClient.SocketCallback {
    public final Logger logger = Logger.getLogger("AnnotationManager");

    /**
     * Null until init builds it, and built only once; disconnect and release keep the same
     * instance.
     */
    public WebSocketClient client;

    /**
     * The nested holder class creates the instance on the first getInstance call, and JVM class
     * initialisation makes that creation happen once even across threads.
     */
    public static class AnnotationManagerHolder {
        public static final AnnotationManager INSTANCE = new AnnotationManager();
    }

    public static AnnotationManager getInstance() {
        return AnnotationManagerHolder.INSTANCE;
    }

    @Override
    public String getModuleTag() {
        return "annotation_module";
    }

    @Override
    public void handleMsg(Message msg) {
        Event event = Event.valueOf(msg.what);
        switch (event) {
            default:
                break;
        }
    }

    public void sendAddPageMessage() {
        // Sends a type 18 request built from the device URI (passed twice) and a fixed "1280x720"
        // size; findCurrentPage later recognises the resulting page by matching that same URI
        // against a page's id or url.
        AddPageInfo page = PageWhiteBoardInfo.addPageMessage(18, SdkConfigManager.getInstance().getDeviceUri(), 1, "1280x720", "", SdkConfigManager.getInstance().getDeviceUri());
        client.sendMessage(JsonUtil.toJson(page));
    }

    @Override
    public void onOpen(String wsUrl) {
        // Runs on every connect and reconnect, so the page list is fetched again each time;
        // infoMap is recreated here because release sets it to null and mergeInfo reads it.
        logger.info("onConnected ip：" + wsUrl);
        requestPages();
        if (infoMap == null) {
            infoMap = new LinkedHashMap<>();
        }
    }

    public final void handleAnnotationInfo(WhiteBoardInfo whiteBoardData) {
        // Handles type 17 messages that arrive in parts; a missing cid becomes the seq as text
        // (seq 42 gives cid "42") so that mergeInfo's cid comparison has a value.
        if (TextUtils.isEmpty(whiteBoardData.getCid())) {
            whiteBoardData.setCid(whiteBoardData.getSeq() + "");
        }
        // Only the part with f == 1 triggers delivery: all queued parts are wrapped in a new type
        // 17 container that takes id, seq and c from the first part; if no part was queued,
        // nothing is posted and the empty container stays in currentInfo.
        if (appendPendingInfo(whiteBoardData)) {
            currentInfo = new WhiteBoardInfo();
            currentInfo.setType(17);
            currentInfo.setWhiteBoardInfoList(pendingInfos);

            List<WhiteBoardInfo> infos = currentInfo.getWhiteBoardInfoList();
            if (infos != null && infos.size() > 0) {
                WhiteBoardInfo info = infos.get(0);
                currentInfo.setId(info.getId());
                currentInfo.setSeq(info.getSeq());
                currentInfo.setC(info.getC());
                notifyAnnotationRecv();
            }
        }
    }

    public final void requestPages() {
        // Type 6 request; the type 7 page-list replies are handled in onTextMessage.
        BaseWhiteBoardInfo whiteBoardInfo = PageWhiteBoardInfo.getPagesMessage(6, SdkConfigManager.getInstance().getDeviceUri());
        client.sendMessage(JsonUtil.toJson(whiteBoardInfo));
    }

    public void disconnect() {
        // Releases the socket but keeps the merge state, unlike release, which also clears
        // currentInfo and infoMap before stopping the client.
        if (client != null) {
            client.release();
        }
    }

    public void release() {
        if (client != null) {
            currentInfo = null;
            if (infoMap != null) {
                infoMap.clear();
                infoMap = null;
            }
            client.stop();
        }
    }

    @Override
    public void onFailure(int code, String message) {
        logger.info("onDisconnected code: " + code + ",msg：" + message);
    }

    @Override
    public void onMessage(String s) {
        // Each frame is parsed twice, once as BaseWhiteBoardInfo to read the type and once as the
        // concrete model; a null parse drops the frame, unknown types are ignored, and any
        // exception is only logged, so one bad frame does not escape the socket callback.
        try {
            BaseWhiteBoardInfo whiteBoardData = JsonUtil.toObject(s, BaseWhiteBoardInfo.class);
            if (whiteBoardData == null) {
                return;
            }
            if (7 == whiteBoardData.getType()) {
                PageWhiteBoardInfo whiteBoardInfo = JsonUtil.toObject(s, PageWhiteBoardInfo.class);
                if (whiteBoardInfo == null) {
                    return;
                }
                // An empty page list leaves pages at its previous value and, while sharing, asks
                // for a new page for this device.
                if (whiteBoardInfo.getP() == null || whiteBoardInfo.getP().size() <= 0) {
                    if (shareEnabled) {
                        sendAddPageMessage();
                    }
                    return;
                }
                // The list is kept for setShareEnabled, delivered as a type 7 info, and a page is
                // added only when sharing is on and no page matches this device; findCurrentPage
                // also records pageId as it searches.
                pages = whiteBoardInfo.getP();
                dispatchPageInfo(whiteBoardInfo);
                if (shareEnabled && !findCurrentPage(whiteBoardInfo.getP())) {
                    sendAddPageMessage();
                }
            } else if (1 == whiteBoardData.getType() || 13 == whiteBoardData.getType()) {
                WhiteBoardInfo whiteBoardInfo = JsonUtil.toObject(s, WhiteBoardInfo.class);
                if (whiteBoardInfo == null) {
                    return;
                }
                handleAnnotationUpdate(whiteBoardInfo);
            } else if (15 == whiteBoardData.getType()) {
                WhiteBoardInfo whiteBoardInfo = JsonUtil.toObject(s, WhiteBoardInfo.class);
                if (whiteBoardInfo == null) {
                    return;
                }
                handleCurrentInfo(whiteBoardInfo);
            } else if (4 == whiteBoardData.getType() || 5 == whiteBoardData.getType()) {
                WhiteBoardInfo whiteBoardInfo = JsonUtil.toObject(s, WhiteBoardInfo.class);
                if (whiteBoardInfo == null) {
                    return;
                }
                handleCurrentInfo(whiteBoardInfo);
            } else if (2 == whiteBoardData.getType()) {
                WhiteBoardInfo whiteBoardInfo = JsonUtil.toObject(s, WhiteBoardInfo.class);
                if (whiteBoardInfo == null) {
                    return;
                }
                handleCurrentInfo(whiteBoardInfo);
            } else if (17 == whiteBoardData.getType()) {
                WhiteBoardInfo whiteBoardInfo = JsonUtil.toObject(s, WhiteBoardInfo.class);
                if (whiteBoardInfo == null) {
                    return;
                }
                handleAnnotationInfo(whiteBoardInfo);
            } else if (12 == whiteBoardData.getType()) {
                WhiteBoardInfo whiteBoardInfo = JsonUtil.toObject(s, WhiteBoardInfo.class);
                if (whiteBoardInfo == null) {
                    return;
                }
                handleCurrentInfo(whiteBoardInfo);
            }
        } catch (Exception e) {
            ExceptionLogger.logException(e, StringBuilderUtil.newBuilder("handle whiteboard data Exception : "), logger);
        }
    }


    // Returns whether this is the last part (f == 1); merged data is queued as pending.
    public final boolean appendPendingInfo(WhiteBoardInfo whiteBoardData) {
        // mergeInfo has already set currentInfo; only when it reports a w == 0 point is that info
        // moved into pendingInfos and currentInfo cleared, otherwise the part is kept only in
        // infoMap.
        boolean flag = mergeInfo(whiteBoardData);
        boolean last = whiteBoardData.getF() == 1;
        if (flag) {
            if (pendingInfos == null) {
                pendingInfos = new ArrayList<>();
            }
            pendingInfos.add(currentInfo);
            currentInfo = null;
        }
        return last;
    }

    public final void handleCurrentInfo(WhiteBoardInfo whiteBoardData) {
        // Replaces any undelivered currentInfo and posts the new one at once; notifyAnnotationRecv
        // then clears it.
        if (TextUtils.isEmpty(whiteBoardData.getCid())) {
            whiteBoardData.setCid(whiteBoardData.getSeq() + "");
        }
        this.currentInfo = whiteBoardData;
        notifyAnnotationRecv();
    }

    /**
     * The object notifyAnnotationRecv will post; null between deliveries.
     */
    public WhiteBoardInfo currentInfo;
    /**
     * Accumulated strokes by id, in insertion order; a key mapped to null means that id was
     * delivered, and its next data starts fresh in mergeInfo.
     */
    public Map<String, WhiteBoardInfo> infoMap = new LinkedHashMap<>();
    /**
     * Type 17 parts waiting for the final part; set to null after each delivery.
     */
    public List<WhiteBoardInfo> pendingInfos;

    public final void handleAnnotationUpdate(WhiteBoardInfo whiteBoardData) {
        if (TextUtils.isEmpty(whiteBoardData.getCid())) {
            whiteBoardData.setCid(whiteBoardData.getSeq() + "");
        }
        // Updates without a w == 0 point only grow the stored entry in infoMap and are not posted.
        if (mergeInfo(whiteBoardData)) {
            notifyAnnotationRecv();
        }
    }

    // Merges the data into the stored info with the same id; returns true if any point has w == 0.
    public final boolean mergeInfo(WhiteBoardInfo whiteBoardData) {
        // A null or empty point list gives false; otherwise the loop skips every point with a
        // nonzero w, so w values [3, 3, 0] give true and [3, 5] give false.
        List<WhiteBoardInfo.PBean> ps = whiteBoardData.getP();
        boolean flag = ps != null && ps.size() > 0;
        if (flag) {
            boolean find = false;
            for (WhiteBoardInfo.PBean p : ps) {
                if (p.getW() != 0 || p.getW() == -1) {
                    continue;
                }
                find = true;
                break;
            }
            flag = find;
        }
        // A missing id, or one mapped to null after delivery, makes the incoming info the stored
        // entry.
        WhiteBoardInfo whiteBoardInfo = infoMap.get(whiteBoardData.getId());
        if(whiteBoardInfo == null) {
            currentInfo = whiteBoardData;
            infoMap.put(whiteBoardData.getId(), currentInfo);
            return flag;
        }
        // The same stroke is recognised when the stored cid equals the incoming cid or the
        // incoming seq as text, e.g. stored "42" and incoming seq 42; the new points are appended
        // to the stored list, which remains the stored object.
        if (whiteBoardInfo.getCid().equals(whiteBoardData.getCid()) || whiteBoardInfo.getCid().equals(String.valueOf(whiteBoardData.getSeq()))){
            currentInfo = whiteBoardInfo;
            List<WhiteBoardInfo.PBean> cps = currentInfo.getP();
            if (currentInfo.getCid().equals(whiteBoardData.getCid()) || currentInfo.getCid().equals(String.valueOf(whiteBoardData.getSeq()))) {
                cps.addAll(whiteBoardData.getP());
            }
            infoMap.put(whiteBoardData.getId(), currentInfo);
            return flag;
        }
        // Same id but a different cid: the incoming info replaces the stored one and the earlier
        // points are dropped.
        currentInfo = whiteBoardData;
        infoMap.put(whiteBoardData.getId(), currentInfo);
        return flag;
    }

    public final void notifyAnnotationRecv() {
        // currentInfo must be non-null here, because its id is read after posting to null out its
        // infoMap entry; the key stays, so mergeInfo treats that id as new next time.
        Message message = Message.obtain();
        message.what = Event.ON_ANNOTATION_MSG_RECV.getValue();
        message.obj = currentInfo;
        EventBus.getInstance().post("rtc_engine_module", message);
        infoMap.put(currentInfo.getId(), null);
        if (currentInfo.getWhiteBoardInfoList() != null) {
            for (WhiteBoardInfo info : currentInfo.getWhiteBoardInfoList()) {
                infoMap.put(info.getId(), null);
            }
        }
        currentInfo = null;
        pendingInfos = null;
    }

    @Override
    public void onMessage(ByteString byteString) {

    }

    public void setRestCanceledByUser(boolean canceled) {
        // Passes the flag on to client.reconnect; does nothing before init.
        if (client != null) {
            client.reconnect(canceled);
        }
    }

    /**
     * Read whenever a page list arrives; changed only through setShareEnabled.
     */
    public boolean shareEnabled;
    /**
     * This device's page, set by findCurrentPage and set to -1 after a delete.
     */
    public int pageId = -1;
    /**
     * Last non-empty page list received.
     */
    public List<PageWhiteBoardInfo.PBean> pages;

    public void setShareEnabled(boolean shareEnabled) {
        // Does nothing when the value is unchanged. Enabling adds a page only when a known list
        // has no page for this device; with no list yet, the next type 7 reply decides. Disabling
        // sends a type 19 delete for pageId and then marks it -1.
        if (shareEnabled == this.shareEnabled) {
            return;
        }
        this.shareEnabled = shareEnabled;
        if (shareEnabled) {
            if (pages != null && pages.size() > 0) {
                if (!findCurrentPage(pages)) {
                    sendAddPageMessage();
                }
            }
        } else if (pageId != -1) {
            sendDeletePage();
            pageId = -1;
        }
    }

    public void sendDeletePage() {
        PageInfo  message = PageWhiteBoardInfo.deletePageMessage(19, pageId, SdkConfigManager.getInstance().getDeviceUri());
        client.sendMessage(JsonUtil.toJson(message));
    }

    public final boolean findCurrentPage(List<PageWhiteBoardInfo.PBean> pages) {
        // Stops at the first page whose id or url equals the device URI and stores its pageId as a
        // side effect; pageId is left unchanged when no page matches.
        boolean hasPage = false;
        for (PageWhiteBoardInfo.PBean page : pages) {
            if (Objects.equals(page.getId(), SdkConfigManager.getInstance().getDeviceUri()) || Objects.equals(page.getUrl(), SdkConfigManager.getInstance().getDeviceUri())) {
                hasPage = true;
                pageId = page.getPageId();
                break;
            }
        }
        return hasPage;
    }

    public final void dispatchPageInfo(PageWhiteBoardInfo pageWhiteBoardData) {
        // Wraps the page reply as a type 7 WhiteBoardInfo and posts it at once, bypassing the
        // merge logic.
        WhiteBoardInfo info = WhiteBoardInfo.pageWhiteBoardInfo(7, pageWhiteBoardData);
        handleCurrentInfo(info);
    }


    public void init(Context context) {
        // Only the first call builds the client, with reconnect enabled and this manager as
        // callback; later calls keep the first context.
        if (this.client == null) {
            this.client = new WebSocketClient.Builder(context)
                    .setReconnect(true)
                    .setTag("AnnotationManager")
                    .build();
            this.client.setCallback(this);
        }
    }

    public void connect(SocketUri socketUri) {
        if (client != null) {
            // Points the existing client at the new URI; nothing happens before init.
            client.changeSocketUri(socketUri);
        }
    }

    public void sendMessage(String message) {
        MessageLogger.logMessage("send message: ", message, logger);
        if (client != null) {
            // Unlike the internal senders, this path checks client and appends a newline to the
            // logged message.
            client.sendMessage(message + "\n");
        }
    }
}
