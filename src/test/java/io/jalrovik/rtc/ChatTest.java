/*
 * Drives meeting chat through XYRTCEngineEx against the stub platform's chat socket. Each test
 * logs in, joins meeting 9100001 and registers a callback that collects chat events into lists. It
 * then builds the chat WebSocket URL from the platform's meeting id and connects. The first test
 * sends a message and checks both the room the platform keeps and the replies received. The second
 * sets the chat authority over the socket and reads it back through the permission API.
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
import com.jalrovik.stubplatform.PlatformSockets;

import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.model.http.ChatPermissionResponse;

/** Meeting chat over the chat socket of the platform stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest extends PlatformTestBase {

    @Test
    public void chatConnectsAndSends() {
        loginExternal("field-97", "Vera");
        join("9100001", null);
        // CopyOnWriteArrayList because callbacks add to these lists while the await predicates
        // read them from the test thread.
        List<JsonObject> received = new CopyOnWriteArrayList<>();
        List<Boolean> connected = new CopyOnWriteArrayList<>();
        addCallback(new XYRTCEngineEx.Callback() {
            @Override
            public void onReceiveChatMessage(String message) {
                received.add(JsonParser.parseString(message).getAsJsonObject());
            }

            @Override
            public void onChatEnableStateChange(boolean enabled) {
                connected.add(enabled);
            }
        });
        String meetingId = platform.meeting("9100001").meetingId;
        XYRTCEngineEx ex = XYRTCEngineEx.getInstance();
        ex.connectChat(ex.getChatWsUrl(meetingId, "9100001", "", false, "3.11.20", "Vera"));
        // Being connected is not enough: at least one message must also arrive, and the first one
        // is expected to be of type 3 before anything is sent.
        await("chat connected", () -> connected.contains(true) && !received.isEmpty());
        assertEquals(3, received.get(0).get("type").getAsInt());

        long userId = events.loggedIn.userId;
        // The from field is built as android: plus the logged-in user id, and the to field is the
        // platform's meeting id, not the meeting number.
        ex.sendChatMessage("{\"type\":1,\"body\":{\"msgId\":\"m-1\",\"from\":\"android:" + userId
                + "\",\"to\":\"" + meetingId + "\",\"msgType\":0,\"chatType\":0,\"content\":\"valve 3 leaks\"}}");
        await("ack", () -> received.stream().anyMatch(m -> m.get("type").getAsInt() == 4));
        PlatformSockets.ChatRoom room = platform.sockets().chatRoom(meetingId);
        // The sent JSON carries no fromName, yet the platform's room holds Vera, the display name
        // given at login.
        assertEquals("valve 3 leaks", room.messages.get(0).getAsJsonObject("body").get("content").getAsString());
        assertEquals("Vera", room.messages.get(0).getAsJsonObject("body").get("fromName").getAsString());
        assertTrue(received.stream().anyMatch(m -> m.get("type").getAsInt() == 4
                && "m-1".equals(m.getAsJsonObject("body").get("msgId").getAsString())));
    }

    @Test
    public void hostSetsTheChatAuthority() {
        loginAccount("alice", "alice-pw-1");
        join("9100001", null);
        List<Integer> authority = new CopyOnWriteArrayList<>();
        List<Boolean> connected = new CopyOnWriteArrayList<>();
        addCallback(new XYRTCEngineEx.Callback() {
            @Override
            public void onChatPermission(ChatPermissionResponse response) {
                authority.add(response.getChatAuthority());
            }

            @Override
            public void onChatEnableStateChange(boolean enabled) {
                connected.add(enabled);
            }
        });
        String meetingId = platform.meeting("9100001").meetingId;
        XYRTCEngineEx ex = XYRTCEngineEx.getInstance();
        ex.connectChat(ex.getChatWsUrl(meetingId, "9100001", "", false, "3.11.20", "Alice"));
        await("chat connected", () -> connected.contains(true));

        // A type 6 message with chatAuthority 2 is sent, and the wait checks that the platform
        // room holds 2 before the permission API is asked for it.
        ex.sendChatMessage("{\"type\":6,\"body\":{\"chatAuthority\":2}}");
        await("authority kept", () -> platform.sockets().chatRoom(meetingId).authority == 2);
        ex.getChatPermissionApi(meetingId, "9100001", "", "android", "3.11.20");
        await("chat permission", () -> !authority.isEmpty());
        assertEquals(2, (int) authority.get(0));
    }
}
