/*
 * Feeds raw JSON frames to WhiteboardManager.onMessage and collects the ON_WB_MSG_RECV_MORE
 * messages it posts to the engine's module tag. Before each test the observer replaces the engine
 * route and infoMap gets a new empty map, so frames from earlier tests are not merged in. After
 * each test the saved route is put back or removed. Waits rely on timed polls of a blocking queue,
 * since posting may happen on another thread.
 */
package io.jalrovik.rtc.internal.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Message;

import java.util.LinkedHashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.eventbus.EventBus;
import app.eventbus.EventObserver;
import io.jalrovik.rtc.internal.model.Event;
import io.jalrovik.rtc.model.whiteboard.WhiteBoardInfo;

@RunWith(RobolectricTestRunner.class)
public class WhiteboardManagerTest {
    /**
     * poll with a timeout waits for the message instead of failing while it is still on its way.
     */
    private final BlockingQueue<WhiteBoardInfo> received = new LinkedBlockingQueue<>();
    private final WhiteboardManager manager = WhiteboardManager.getInstance();
    private EventBus.ObserverRouter engineRouter;

    /** Collects what the manager posts to the engine, from a fresh cache. */
    @Before
    public void listenAsTheEngine() {
        engineRouter = EventBus.getInstance().routers.get("rtc_engine_module");
        EventBus.getInstance().register(new EventObserver() {
            @Override
            public String getModuleTag() {
                return "rtc_engine_module";
            }

            @Override
            public void handleMsg(Message msg) {
                if (msg.what == Event.ON_WB_MSG_RECV_MORE.getValue()) {
                    received.add((WhiteBoardInfo) msg.obj);
                }
            }
        });
        // An empty map, so cached partial strokes from other tests do not combine with these
        // frames.
        manager.infoMap = new LinkedHashMap<>();
    }

    @After
    public void restoreTheEngine() {
        if (engineRouter != null) {
            EventBus.getInstance().routers.put("rtc_engine_module", engineRouter);
        } else {
            EventBus.getInstance().routers.remove("rtc_engine_module");
        }
    }

    /** Whiteboard: a stroke split over frames reaches the engine once, when its last point (w 0) came. */
    @Test
    public void strokeFramesAreMergedUntilTheLastPoint() throws Exception {
        // A first point with w 3 must not be posted; a 300 ms empty poll is taken as nothing sent.
        manager.onMessage("{\"type\":1,\"id\":\"u1\",\"cid\":\"c1\",\"seq\":5,\"pageId\":1,"
                + "\"p\":[{\"x\":1,\"y\":2,\"w\":3,\"c\":\"#000000FF\"}]}");
        assertNull(received.poll(300, TimeUnit.MILLISECONDS));

        // The closing frame (w 0) has no pageId and no colour, yet the merged stroke must carry
        // pageId 1 and the colour from the first frame, with both points.
        manager.onMessage("{\"type\":1,\"id\":\"u1\",\"cid\":\"c1\",\"seq\":6,\"p\":[{\"x\":4,\"y\":5,\"w\":0}]}");
        WhiteBoardInfo stroke = received.poll(10, TimeUnit.SECONDS);
        assertEquals("c1", stroke.getCid());
        assertEquals(1, stroke.getPageId());
        assertEquals(2, stroke.getP().size());
        assertEquals("#000000FF", stroke.getP().get(0).getC());
        assertEquals(0, stroke.getP().get(1).getW());
    }

    /** Whiteboard: a page's lines asked for again (type 17 with several ids) arrive as often as they were drawn. */
    @Test
    public void pageLinesReceivedAgainAreNotDoubled() throws Exception {
        // The same two type 17 lines (f 0, then f 1) are sent twice, giving two batches.
        for (int round = 0; round < 2; round++) {
            manager.onMessage("{\"type\":17,\"id\":\"u1\",\"cid\":\"c1\",\"seq\":1,\"f\":0,\"p\":[{\"x\":1,\"y\":2,\"w\":0}]}");
            manager.onMessage("{\"type\":17,\"id\":\"u2\",\"cid\":\"c2\",\"seq\":2,\"f\":1,\"p\":[{\"x\":3,\"y\":4,\"w\":0}]}");
        }
        // The first poll discards the first round's batch; the second must hold each line once,
        // with one point each, not two.
        received.poll(10, TimeUnit.SECONDS);
        WhiteBoardInfo again = received.poll(10, TimeUnit.SECONDS);
        assertEquals(2, again.getWhiteBoardInfoList().size());
        assertEquals(1, again.getWhiteBoardInfoList().get(0).getP().size());
        assertEquals(1, again.getWhiteBoardInfoList().get(1).getP().size());
    }
}
