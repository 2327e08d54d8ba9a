/*
 * Checks that whiteboard and annotation lines travel both ways between the SDK and another
 * participant. A logged-in SDK joins meeting 9100001 and starts sharing; a plain OkHttp WebSocket
 * then joins the same board path on the server. Each test sends a line from the SDK and expects
 * the participant to get it, then sends one from the participant and expects the SDK to report it
 * through Events.
 */
package io.jalrovik.rtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/** Whiteboard and annotation messages over the sharing sockets of the platform stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SharingTest extends PlatformTestBase {

    /**
     * Type 1 line with id and cid filled in by String.format; the second point has w 0, which
     * WhiteboardManager treats as the last point of a stroke, so each message is a complete
     * stroke.
     */
    private static final String LINE = "{\"type\":1,\"id\":\"%s\",\"cid\":\"%s\",\"p\":[{\"x\":10,\"y\":20,\"w\":3},{\"x\":40,\"y\":60,\"w\":0}]}";

    /** Another participant on the same board: a plain WebSocket that keeps what it is sent. */
    private WebSocket participant(String path, List<JsonObject> received) {
        // The path may carry a query, for example "?meetingId=9100001", which the tests append.
        Request request = new Request.Builder().url("ws://127.0.0.1:" + platform.port() + path).build();
        return new OkHttpClient().newWebSocket(request, new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                // Each text frame is parsed as a JSON object and kept in arrival order.
                received.add(JsonParser.parseString(text).getAsJsonObject());
            }
        });
    }

    @Test
    public void whiteboardLinesTravelBothWays() {
        loginExternal("field-95", "Tove");
        join("9100001", null);
        engine.startWhiteboard();
        String board = "/sharing/whiteboard/9100001";
        // Waits until the SDK's board exists on the server and has at least one page before a
        // participant joins.
        await("whiteboard page", () -> platform.sockets().board(board) != null
                && !platform.sockets().board(board).pages.isEmpty());

        List<JsonObject> seen = new CopyOnWriteArrayList<>();
        WebSocket other = participant(board + "?meetingId=9100001", seen);
        // Two members, the SDK and the participant, must be on the board before sending, so the
        // participant is there to receive the line.
        await("participant", () -> platform.sockets().board(board).members.size() == 2);
        engine.sendWhiteboardMsg(String.format(LINE, "sdk-line", "c1"));
        await("line at participant", () -> !seen.isEmpty());
        assertEquals("sdk-line", seen.get(0).get("id").getAsString());
        // LINE carries no pageId, so the 1 was added before the line reached the participant.
        assertEquals(1, seen.get(0).get("pageId").getAsInt());

        // Counting first means messages already reported do not end the wait.
        int before = events.whiteboardMsgs.size();
        other.send(String.format(LINE, "other-line", "c2"));
        await("line at SDK", () -> events.whiteboardMsgs.size() > before);
        assertEquals("other-line", events.whiteboardMsgs.get(events.whiteboardMsgs.size() - 1).getId());
        // Code 1000 is a normal WebSocket closure.
        other.close(1000, null);
    }

    @Test
    public void annotationLinesTravelBothWays() {
        loginExternal("field-96", "Ugo");
        join("9100001", null);
        engine.startAnnotation();
        String board = "/sharing/annotation/9100001";
        await("annotation socket", () -> platform.sockets().board(board) != null
                && platform.sockets().board(board).pageRequests == 1);

        List<JsonObject> seen = new CopyOnWriteArrayList<>();
        WebSocket other = participant(board + "?meetingId=9100001", seen);
        await("participant", () -> platform.sockets().board(board).members.size() == 2);
        engine.sendAnnotationMsg(String.format(LINE, "sdk-mark", "c1"));
        await("mark at participant", () -> !seen.isEmpty());
        assertEquals("sdk-mark", seen.get(0).get("id").getAsString());

        other.send(String.format(LINE, "other-mark", "c2"));
        await("mark at SDK", () -> !events.annotationMsgs.isEmpty());
        assertEquals("other-mark", events.annotationMsgs.get(0).getId());
        // After both marks, the server's board has exactly two received entries.
        assertTrue(platform.sockets().board(board).received.size() == 2);
        other.close(1000, null);
    }
}
