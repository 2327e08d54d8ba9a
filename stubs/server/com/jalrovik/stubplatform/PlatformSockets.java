// Stand-in for the meeting platform's WebSockets (push / signalling, chat, whiteboard and annotation sharing); part of the MeetingPlatform stand-in.
package com.jalrovik.stubplatform;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.jalrovik.stubplatform.MeetingPlatform.Meeting;
import com.jalrovik.stubplatform.MeetingPlatform.Session;
import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.ByteString;

import static com.jalrovik.stubplatform.MeetingPlatform.error;
import static com.jalrovik.stubplatform.MeetingPlatform.obj;
import static com.jalrovik.stubplatform.MeetingPlatform.str;

/**
 * The WebSockets of {@link MeetingPlatform}:
 * <ul>
 * <li>{@code /websocket/message?securityKey&sigver}: push. Binary frames {@code [category][0][payload]}; category 3
 * carries the client info and ACKs (their floor) up and realtime notifications ({"events": [...]}) down; 225 is
 * call signalling and 9 capability messages, both kept.</li>
 * <li>{@code /im/ws/chat?meetingId&userId=android:<id>&securityKey&conferenceNo&username}: chat. Type 3 member list
 * to a newcomer, type 5 online/offline to the others, type 0 ping/pong, type 1 messages delivered to the room (chat
 * type 0/2) or one member (1/3), and back to the sender, with a type 4 ack to the sender, type 6 chat authority set
 * by the host.</li>
 * <li>{@code /sharing/...}: whiteboard and annotation boards, one per path. Type 6 asks for the pages (answered with
 * type 7), 18 adds and 19 deletes a page (type 7 to everyone), 8 asks for a page's lines (type 17 parts, the last
 * with f = 1); drawing messages (1, 2, 4, 5, 12, 13, 15) get a sequence number, are kept on their page and go to
 * the other members.</li>
 * </ul>
 */
public final class PlatformSockets {

    private final MeetingPlatform p;
    private final List<PushConnection> pushes = new CopyOnWriteArrayList<>();
    private final Map<String, ChatRoom> chatRooms = new LinkedHashMap<>();
    private final Map<String, Board> boards = new LinkedHashMap<>();
    /** userId -> realtime notifications kept for that user, oldest first. */
    private final Map<Long, List<JsonObject>> notifications = new LinkedHashMap<>();
    private long lastTimestamp;

    PlatformSockets(MeetingPlatform platform) {
        this.p = platform;
    }

    /** The upgrade answer for a socket path, an error for a refused one, or null when the path is no socket's. */
    MockResponse upgrade(RecordedRequest request, HttpUrl url) {
        String path = url.encodedPath();
        if (path.equals("/websocket/message")) {
            Session s = p.session(url.queryParameter("securityKey"));
            if (s == null) {
                return error(403, "10004037", "unauthorized");
            }
            return new MockResponse().withWebSocketUpgrade(new PushConnection(s, url.queryParameter("sigver")));
        }
        if (path.equals("/im/ws/chat")) {
            Session s = p.session(url.queryParameter("securityKey"));
            String userId = url.queryParameter("userId");
            if (s == null || !("android:" + s.user.id).equals(userId)) {
                return error(403, "10004037", "unauthorized");
            }
            String meetingId = url.queryParameter("meetingId");
            String key = meetingId == null || meetingId.isEmpty() || "null".equals(meetingId)
                    ? url.queryParameter("conferenceNo") : meetingId;
            ChatRoom room;
            synchronized (this) {
                room = chatRooms.computeIfAbsent(key, k -> new ChatRoom());
            }
            String name = url.queryParameter("username");
            return new MockResponse().withWebSocketUpgrade(room.member(s, userId, name == null ? s.user.displayName : name,
                    url.queryParameter("conferenceNo")));
        }
        if (path.startsWith("/sharing/")) {
            Board board;
            synchronized (this) {
                board = boards.computeIfAbsent(path, k -> new Board());
            }
            return new MockResponse().withWebSocketUpgrade(board.member(url.queryParameter("uid")));
        }
        return null;
    }

    void closeAll() {
        for (PushConnection c : pushes) {
            c.socket.close(1001, "server stops");
        }
        List<ChatRoom> rooms;
        List<Board> all;
        synchronized (this) {
            rooms = new ArrayList<>(chatRooms.values());
            all = new ArrayList<>(boards.values());
        }
        for (ChatRoom r : rooms) {
            for (ChatMember m : r.members) {
                m.socket.close(1001, "server stops");
            }
        }
        for (Board b : all) {
            for (BoardMember m : b.members) {
                m.socket.close(1001, "server stops");
            }
        }
    }

    // ---------------------------------------------------------------- push

    /** One push connection of a session; the client info it sent, the floor it last acknowledged. */
    public final class PushConnection extends WebSocketListener {
        public final Session session;
        public final String sigVersion;
        public volatile JsonObject clientInfo;
        public volatile long floor = -1;
        public final List<byte[]> signalling = new CopyOnWriteArrayList<>();
        public final List<String> capabilityMessages = new CopyOnWriteArrayList<>();
        volatile WebSocket socket;
        volatile boolean open;

        PushConnection(Session session, String sigVersion) {
            this.session = session;
            this.sigVersion = sigVersion;
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            socket = webSocket;
            open = true;
            pushes.add(this);
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            if (bytes.size() < 1) {
                return;
            }
            int category = bytes.getByte(0) & 0xFF;
            if (category == 225 || category == 1) {
                signalling.add(bytes.toByteArray());
                p.calls.signalled(this, bytes.toByteArray());
                return;
            }
            if (bytes.size() < 2 || bytes.getByte(1) != 0) {
                return;
            }
            if (category == 3) {
                JsonObject msg = JsonParser.parseString(bytes.substring(2).utf8()).getAsJsonObject();
                if ("ACK".equals(str(msg, "subtype"))) {
                    floor = msg.get("floor").getAsLong();
                } else {
                    clientInfo = msg;
                    floor = msg.has("floor") ? msg.get("floor").getAsLong() : 0;
                    sendPending();
                }
            } else if (category == 9) {
                capabilityMessages.add(bytes.substring(2).utf8());
            }
        }

        /** The user's notifications newer than the floor the client reported. */
        private void sendPending() {
            List<JsonObject> events = new ArrayList<>();
            synchronized (PlatformSockets.this) {
                for (JsonObject n : notifications.getOrDefault(session.user.id, List.of())) {
                    if (n.get("timestamp").getAsLong() > floor) {
                        events.add(n);
                    }
                }
            }
            if (!events.isEmpty()) {
                send(events);
            }
        }

        void send(List<JsonObject> events) {
            send(obj("events", MeetingPlatform.array(events)), (byte) 3, (byte) 0);
        }

        /** Sends a frame: its header bytes, then the message as JSON text; nothing once the socket has closed. */
        void send(JsonObject msg, byte... header) {
            byte[] text = msg.toString().getBytes(StandardCharsets.UTF_8);
            byte[] frame = Arrays.copyOf(header, header.length + text.length);
            System.arraycopy(text, 0, frame, header.length, text.length);
            if (open) {
                socket.send(ByteString.of(frame));
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
            gone();
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            gone();
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            gone();
        }

        private void gone() {
            open = false;
            pushes.remove(this);
        }
    }

    /** Push connections open now, of every session. */
    public List<PushConnection> pushConnections() {
        return new ArrayList<>(pushes);
    }

    /** Keeps a realtime notification for a user and sends it to the user's open push connections. */
    public JsonObject notifyUser(long userId, String action, String type, String content) {
        return notifyUser(userId, action, type, content, null);
    }

    /** As above, naming the path the client fetches the event's data from (dataCallbackUrl) when there is one. */
    public JsonObject notifyUser(long userId, String action, String type, String content, String dataCallbackUrl) {
        JsonObject event;
        synchronized (this) {
            lastTimestamp = Math.max(lastTimestamp + 1, System.currentTimeMillis());
            event = obj("action", action, "type", type, "content", content, "timestamp", lastTimestamp);
            if (dataCallbackUrl != null) {
                event.addProperty("dataCallbackUrl", dataCallbackUrl);
            }
            notifications.computeIfAbsent(userId, k -> new ArrayList<>()).add(event);
        }
        for (PushConnection c : pushes) {
            if (c.session.user.id == userId && c.clientInfo != null) {
                c.send(List.of(event));
            }
        }
        return event;
    }

    /** The realtime notifications kept for a user, oldest first. */
    public synchronized List<JsonObject> notifications(long userId) {
        return new ArrayList<>(notifications.getOrDefault(userId, List.of()));
    }

    void closePush(Session s) {
        for (PushConnection c : pushes) {
            if (c.session == s) {
                c.socket.close(1000, "logged out");
            }
        }
    }

    /** "idle" while one of the user's devices holds a push connection, "incall" while it is also in a chat room, else "offline". */
    String presence(String userId) {
        boolean online = false;
        for (PushConnection c : pushes) {
            online |= String.valueOf(c.session.user.id).equals(userId);
        }
        if (!online) {
            return "offline";
        }
        synchronized (this) {
            for (ChatRoom r : chatRooms.values()) {
                for (ChatMember m : r.members) {
                    if (m.userId.equals("android:" + userId)) {
                        return "incall";
                    }
                }
            }
        }
        return "idle";
    }

    /** Ends the meeting's calls (conference signalling) and its chat room: members are told and the sockets closed. */
    void endMeeting(Meeting meeting) {
        p.control.ended(meeting);
        List<ChatRoom> rooms = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<String, ChatRoom> e : chatRooms.entrySet()) {
                if (e.getKey().equals(meeting.meetingId) || e.getKey().equals(meeting.number)
                        || meeting.number.equals(e.getValue().conferenceNo)) {
                    rooms.add(e.getValue());
                }
            }
        }
        for (ChatRoom r : rooms) {
            for (ChatMember m : r.members) {
                m.socket.close(1000, "meeting ended");
            }
        }
    }

    // ---------------------------------------------------------------- chat

    public ChatRoom chatRoom(String key) {
        synchronized (this) {
            return chatRooms.get(key);
        }
    }

    int chatAuthority(String key) {
        ChatRoom r = chatRoom(key);
        return r == null ? 0 : r.authority;
    }

    public final class ChatRoom {
        public final List<ChatMember> members = new CopyOnWriteArrayList<>();
        /** Every content message the room delivered, as delivered. */
        public final List<JsonObject> messages = new CopyOnWriteArrayList<>();
        public volatile int authority;
        volatile String conferenceNo;

        ChatMember member(Session s, String userId, String name, String conferenceNo) {
            if (conferenceNo != null) {
                this.conferenceNo = conferenceNo;
            }
            return new ChatMember(this, s, userId, name);
        }

        private JsonObject memberJson(ChatMember m) {
            Meeting mt = p.meeting(conferenceNo, null);
            boolean host = mt != null && mt.ownerId == m.session.user.id;
            return obj("userId", m.userId, "name", m.name, "hostType", host ? 1 : 0, "meetingHost", host);
        }

        void joined(ChatMember m) {
            List<JsonObject> all = new ArrayList<>();
            for (ChatMember other : members) {
                all.add(memberJson(other));
            }
            m.send(obj("type", 3, "body", obj("data", MeetingPlatform.array(all))));
            for (ChatMember other : members) {
                if (other != m) {
                    other.send(obj("type", 5, "body", obj("online", List.of(memberJson(m)))));
                }
            }
        }

        void left(ChatMember m) {
            if (members.remove(m)) {
                for (ChatMember other : members) {
                    other.send(obj("type", 5, "body", obj("offline", List.of(memberJson(m)))));
                }
            }
        }

        void received(ChatMember from, JsonObject msg) {
            int type = msg.get("type").getAsInt();
            JsonObject body = msg.has("body") && msg.get("body").isJsonObject() ? msg.getAsJsonObject("body") : new JsonObject();
            if (type == 0) {
                from.send(obj("type", 0));   // the heartbeat's answer: any text frame
            } else if (type == 1) {
                long now = System.currentTimeMillis();
                body.addProperty("from", from.userId);
                body.addProperty("fromName", from.name);
                body.addProperty("sendtime", now);
                JsonObject out = obj("type", 1, "body", body);
                messages.add(out);
                from.send(obj("type", 4, "body", obj("msgId", str(body, "msgId"), "sendtime", now)));
                int chatType = body.has("chatType") ? body.get("chatType").getAsInt() : 0;
                String to = str(body, "to");
                for (ChatMember m : members) {
                    if (m == from || chatType == 0 || chatType == 2 || m.userId.equals(to)) {
                        m.send(out);
                    }
                }
            } else if (type == 6) {
                Meeting mt = p.meeting(conferenceNo, null);
                if (mt != null && mt.ownerId == from.session.user.id && body.has("chatAuthority")) {
                    authority = body.get("chatAuthority").getAsInt();
                    for (ChatMember m : members) {
                        m.send(obj("type", 6, "body", obj("chatAuthority", authority)));
                    }
                }
            }
        }
    }

    public final class ChatMember extends WebSocketListener {
        final ChatRoom room;
        public final Session session;
        public final String userId;
        public final String name;
        volatile WebSocket socket;

        ChatMember(ChatRoom room, Session session, String userId, String name) {
            this.room = room;
            this.session = session;
            this.userId = userId;
            this.name = name;
        }

        void send(JsonObject msg) {
            WebSocket ws = socket;
            if (ws != null) {
                ws.send(msg.toString());
            }
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            socket = webSocket;
            room.members.add(this);
            room.joined(this);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            for (String line : text.split("\n")) {
                if (!line.trim().isEmpty()) {
                    JsonElement e = JsonParser.parseString(line.trim());
                    if (e.isJsonObject() && e.getAsJsonObject().has("type")) {
                        room.received(this, e.getAsJsonObject());
                    }
                }
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
            room.left(this);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            room.left(this);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            room.left(this);
        }
    }

    // ---------------------------------------------------------------- whiteboard and annotation

    /** The board of a sharing path, e.g. the one the SDK's whiteboard socket opened. */
    public Board board(String path) {
        synchronized (this) {
            return boards.get(path);
        }
    }

    public List<String> boardPaths() {
        synchronized (this) {
            return new ArrayList<>(boards.keySet());
        }
    }

    public final class Board {
        public final List<BoardMember> members = new CopyOnWriteArrayList<>();
        /** pageId -> page {id, url, pageId, prop, color, seq}. */
        public final Map<Integer, JsonObject> pages = new LinkedHashMap<>();
        /** pageId -> drawing messages kept on that page. */
        public final Map<Integer, List<JsonObject>> lines = new LinkedHashMap<>();
        /** Every drawing message the board received, with its sequence number. */
        public final List<JsonObject> received = new CopyOnWriteArrayList<>();
        public int currentPage = -1;
        /** How many times members asked for the pages (each member does on connecting). */
        public volatile int pageRequests;
        private long seq;

        BoardMember member(String uid) {
            return new BoardMember(this, uid);
        }

        private synchronized JsonObject pagesMessage(String id) {
            List<JsonObject> list = new ArrayList<>(pages.values());
            int c = 0;
            int i = 0;
            for (Integer pageId : pages.keySet()) {
                if (pageId == currentPage) {
                    c = i;
                }
                i++;
            }
            return obj("type", 7, "id", id, "c", c, "p", MeetingPlatform.array(list));
        }

        void received(BoardMember from, JsonObject msg) {
            int type = msg.get("type").getAsInt();
            String id = str(msg, "id");
            switch (type) {
                case 6:
                    pageRequests++;
                    from.send(pagesMessage(id));
                    return;
                case 18: {
                    synchronized (this) {
                        int pageId = msg.has("pageId") ? msg.get("pageId").getAsInt() : 1;
                        while (pages.containsKey(pageId)) {
                            pageId++;
                        }
                        pages.put(pageId, obj("id", id, "url", str(msg, "url"), "pageId", pageId,
                                "prop", str(msg, "prop"), "color", str(msg, "color"), "seq", ++seq));
                        lines.put(pageId, new ArrayList<>());
                        currentPage = pageId;
                    }
                    broadcast(null, pagesMessage(id));
                    return;
                }
                case 19: {
                    synchronized (this) {
                        int pageId = msg.get("pageId").getAsInt();
                        pages.remove(pageId);
                        lines.remove(pageId);
                        if (currentPage == pageId) {
                            currentPage = pages.isEmpty() ? -1 : pages.keySet().iterator().next();
                        }
                    }
                    broadcast(null, pagesMessage(id));
                    return;
                }
                case 8: {
                    List<JsonObject> kept;
                    synchronized (this) {
                        kept = new ArrayList<>(lines.getOrDefault(msg.get("pageId").getAsInt(), List.of()));
                    }
                    for (int i = 0; i < kept.size(); i++) {
                        JsonObject part = kept.get(i).deepCopy();
                        part.addProperty("type", 17);
                        part.addProperty("f", i == kept.size() - 1 ? 1 : 0);
                        from.send(part);
                    }
                    return;
                }
                default: {
                    JsonObject out = msg.deepCopy();
                    synchronized (this) {
                        out.addProperty("seq", ++seq);
                        int pageId = out.has("pageId") && out.get("pageId").getAsInt() > 0 ? out.get("pageId").getAsInt() : currentPage;
                        out.addProperty("pageId", pageId);
                        List<JsonObject> kept = lines.computeIfAbsent(pageId, k -> new ArrayList<>());
                        if (type == 2) {
                            kept.clear();
                        } else {
                            kept.add(out);
                        }
                    }
                    received.add(out);
                    broadcast(from, out);
                }
            }
        }

        void broadcast(BoardMember except, JsonObject msg) {
            for (BoardMember m : members) {
                if (m != except) {
                    m.send(msg);
                }
            }
        }
    }

    public final class BoardMember extends WebSocketListener {
        final Board board;
        public final String uid;
        volatile WebSocket socket;

        BoardMember(Board board, String uid) {
            this.board = board;
            this.uid = uid;
        }

        void send(JsonObject msg) {
            WebSocket ws = socket;
            if (ws != null) {
                ws.send(msg.toString());
            }
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            socket = webSocket;
            board.members.add(this);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            for (String line : text.split("\n")) {
                if (!line.trim().isEmpty()) {
                    JsonElement e = JsonParser.parseString(line.trim());
                    if (e.isJsonObject() && e.getAsJsonObject().has("type")) {
                        board.received(this, e.getAsJsonObject());
                    }
                }
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
            board.members.remove(this);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            board.members.remove(this);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            board.members.remove(this);
        }
    }
}
