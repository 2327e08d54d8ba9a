// Stand-in for the video-meeting platform the RTC SDK talks to (REST, push / chat / whiteboard / annotation WebSockets), run on 127.0.0.1 by the tests.
package com.jalrovik.stubplatform;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import nettool.NetToolServer;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The meeting platform on a MockWebServer at 127.0.0.1: the SDK's REST paths (see {@link PlatformRest}) and its
 * WebSockets (see {@link PlatformSockets}). It keeps the enterprises, users, devices, sessions, meetings, contacts,
 * site paths and messages that a seed file gives (default: the class path resource {@code stubplatform/seed.json})
 * or that it is sent, and answers every call from them.
 *
 * <p>Point the SDK at it with {@code Settings.Builder().setSchema("http").setHost("127.0.0.1").setPort(port())}
 * or {@code setServerAddress("http", "127.0.0.1", port())}. The server config it hands out after login names this
 * same server for the push, chat, whiteboard, log and web addresses, and the net tool server beside it.
 */
public class MeetingPlatform implements AutoCloseable {

    /** What a route answers; {@code m} holds the groups of the route's path pattern. */
    interface Route {
        MockResponse handle(RecordedRequest request, Matcher m) throws Exception;
    }

    private static final class RouteEntry {
        final String method;
        final Pattern path;
        final Route route;

        RouteEntry(String method, Pattern path, Route route) {
            this.method = method;
            this.path = path;
            this.route = route;
        }
    }

    static final Gson GSON = new Gson();

    final MockWebServer server = new MockWebServer();
    final SecureRandom random = new SecureRandom();
    final KeyPair loginKeys;
    final NetToolServer netTool;
    final PlatformSockets sockets = new PlatformSockets(this);
    final PlatformRest rest = new PlatformRest(this);
    final ConferenceControl control = new ConferenceControl(this);
    final PlatformCalls calls = new PlatformCalls(this);
    final PlatformVotes votes = new PlatformVotes(this);
    final MeetingLanguages languages = new MeetingLanguages(this);
    private final List<RouteEntry> routes = new CopyOnWriteArrayList<>();

    // ---- data; every access holds the lock of this object ----
    final List<Integer> abilities = new ArrayList<>();
    final List<String> fraudKeys = new ArrayList<>();
    long tokenLifetimeSeconds = 7200;
    /** How long a call to a member rings before it ends unanswered; a test may shorten it before the call. */
    public int ringSeconds = 60;
    int followLimit = 50;
    /** The telephone number that dials into the platform's meetings (the meeting number follows). */
    String dialIn;
    final Map<String, Enterprise> enterprises = new LinkedHashMap<>();
    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<Long, Device> devices = new LinkedHashMap<>();
    final Map<String, Session> sessions = new LinkedHashMap<>();
    final Map<String, Meeting> meetings = new LinkedHashMap<>();
    final Map<Long, Department> departments = new LinkedHashMap<>();
    final Map<String, Group> groups = new LinkedHashMap<>();
    final List<Site> sites = new ArrayList<>();
    final List<LogUpload> logUploads = new ArrayList<>();
    final List<JsonObject> networkReports = new ArrayList<>();
    private long nextUserId = 5000;
    private long nextDeviceId = 700000;

    public static final class Enterprise {
        public String id;
        public String extId;
        public String name;
        public String authCode;
        /** The client id and secret an SDK of this enterprise is built with (Settings CI / CC). */
        public String clientId;
        public String clientSecret;
        public boolean recording;
        public long storageBytes;
        public int type;
    }

    public static final class User {
        public long id;
        public String account;
        public String password;
        public String displayName;
        public String cellPhone;
        public String enterpriseId;
        public String externalUserId;
        public String countryCode = "+86";
        public long departmentId;
        public String position;
        public String callNumber;
        public String currentSitePathId;
        public final JsonObject config = new JsonObject();
        /** memberId -> memberType of each favourite, in the order they were added. */
        public final Map<String, Integer> follows = new LinkedHashMap<>();
    }

    public static final class Device {
        public long id;
        public User user;
        public String deviceSn;
        public List<Integer> abilities = new ArrayList<>();

        public String uri() {
            return user.id + "@SOFT";
        }
    }

    public static final class Session {
        public String securityKey;
        public User user;
        public Device device;
        public String accessToken;
        public String refreshToken;
        public String signSecret;
        public long accessExpiresAt;
        public boolean loggedOut;
    }

    public static final class Meeting {
        public String number;
        public String name;
        public String password = "";
        public String enterpriseId;
        public long ownerId;
        public String meetingId;
        public boolean ended;
        /** Whether those who do not own the meeting wait in its waiting room until the host admits them. */
        public boolean waitingRoom;
        /** The meeting's schedule {id, start, end} (epoch ms), or null. */
        public JsonObject schedule;
        /** device uris with a raised hand, in the order they were raised. */
        public final List<String> handsUp = new ArrayList<>();
        public String speaking;
        /** device uri -> display name of each endpoint in the meeting now. */
        public final Map<String, String> participants = new LinkedHashMap<>();
        /** set by the host: participants must raise a hand to speak. */
        public boolean micDisabled;
        /** null while the host leaves subtitles alone, else whether participants may use them. */
        public Boolean subtitlesAllowed;
        /** The interpretation languages of the meeting ({id, zh_CN, en_US}), none when it has none. */
        public final JsonArray languages = new JsonArray();
    }

    public static final class Department {
        public long id;
        public long pid;
        public String name;
        public int order;
    }

    public static final class Group {
        public String id;
        public String name;
        public final List<Long> members = new ArrayList<>();
    }

    public static final class Site {
        public String displayName;
        public String enterpriseId;
        /** sitePathId -> {networkType, provider}. */
        public final Map<String, JsonObject> paths = new LinkedHashMap<>();
    }

    public static final class LogUpload {
        public final Map<String, String> fields = new LinkedHashMap<>();
        public final List<String> zipEntries = new ArrayList<>();
        public long zipBytes;
        public Session session;
    }

    public MeetingPlatform() throws IOException {
        this("stubplatform/seed.json");
    }

    /** @param seedResource class path resource of the seed file */
    public MeetingPlatform(String seedResource) throws IOException {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024, random);
            loginKeys = generator.generateKeyPair();
        } catch (Exception e) {
            throw new IOException(e);
        }
        try (InputStream in = MeetingPlatform.class.getClassLoader().getResourceAsStream(seedResource)) {
            if (in == null) {
                throw new IOException("no seed file " + seedResource);
            }
            seed(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        }
        netTool = new NetToolServer();
        rest.register();
        calls.register();
        votes.register();
        languages.register();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return MeetingPlatform.this.dispatch(request);
            }
        });
    }

    public MeetingPlatform start() throws IOException {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        return this;
    }

    public int port() {
        return server.getPort();
    }

    public String host() {
        return "127.0.0.1";
    }

    String httpBase() {
        return "http://127.0.0.1:" + port();
    }

    String wsBase() {
        return "ws://127.0.0.1:" + port();
    }

    @Override
    public void close() throws IOException {
        sockets.closeAll();
        netTool.close();
        server.shutdown();
    }

    void route(String method, String pathRegex, Route route) {
        routes.add(new RouteEntry(method, Pattern.compile(pathRegex), route));
    }

    private MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        if (url == null) {
            return error(400, "400", "bad request line");
        }
        String path = url.encodedPath();
        // the SDK sends PUT and DELETE as POST with the real verb in Xy-Method where the server asks it to
        String method = request.getHeader("Xy-Method") != null ? request.getHeader("Xy-Method") : request.getMethod();
        if ("GET".equals(method) && "websocket".equalsIgnoreCase(request.getHeader("Upgrade"))) {
            MockResponse upgrade = sockets.upgrade(request, url);
            if (upgrade != null) {
                return upgrade;
            }
        }
        // gateway calls name the SDK's client; only the enterprises' clients are let in
        String clientId = request.getHeader("x-xy-clientid");
        if (clientId != null && !isClient(clientId)) {
            return error(401, "10004037", "unknown client " + clientId);
        }
        for (RouteEntry entry : routes) {
            Matcher m = entry.path.matcher(path);
            if (entry.method.equals(method) && m.matches()) {
                try {
                    return entry.route.handle(request, m);
                } catch (Exception e) {
                    return error(500, "500", String.valueOf(e));
                }
            }
        }
        return error(404, "404", "no such path: " + method + " " + path);
    }

    // ---- seed ----

    private synchronized void seed(JsonObject seed) {
        for (JsonElement e : seed.getAsJsonArray("abilities")) {
            abilities.add(e.getAsInt());
        }
        for (JsonElement e : seed.getAsJsonArray("fraudKeys")) {
            fraudKeys.add(e.getAsString());
        }
        tokenLifetimeSeconds = seed.get("tokenLifetimeSeconds").getAsLong();
        ringSeconds = seed.get("ringSeconds").getAsInt();
        followLimit = seed.get("followLimit").getAsInt();
        dialIn = str(seed, "dialIn");
        for (JsonElement e : seed.getAsJsonArray("enterprises")) {
            JsonObject o = e.getAsJsonObject();
            Enterprise ent = new Enterprise();
            ent.id = str(o, "id");
            ent.extId = str(o, "extId");
            ent.name = str(o, "name");
            ent.authCode = str(o, "authCode");
            ent.clientId = str(o, "clientId");
            ent.clientSecret = str(o, "clientSecret");
            ent.recording = o.get("recording").getAsBoolean();
            ent.storageBytes = o.get("storageBytes").getAsLong();
            ent.type = o.get("type").getAsInt();
            enterprises.put(ent.id, ent);
        }
        for (JsonElement e : seed.getAsJsonArray("departments")) {
            JsonObject o = e.getAsJsonObject();
            Department d = new Department();
            d.id = o.get("id").getAsLong();
            d.pid = o.get("pid").getAsLong();
            d.name = str(o, "name");
            d.order = o.get("order").getAsInt();
            departments.put(d.id, d);
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = o.get("id").getAsLong();
            u.account = str(o, "account");
            u.password = str(o, "password");
            u.displayName = str(o, "displayName");
            u.cellPhone = str(o, "cellPhone");
            u.enterpriseId = str(o, "enterpriseId");
            u.departmentId = o.has("departmentId") ? o.get("departmentId").getAsLong() : 0;
            u.position = str(o, "position");
            u.callNumber = str(o, "callNumber");
            u.externalUserId = str(o, "externalUserId");
            if (o.has("config")) {
                u.config.asMap().putAll(o.getAsJsonObject("config").asMap());
            }
            users.put(u.id, u);
            nextUserId = Math.max(nextUserId, u.id + 1);
        }
        for (JsonElement e : seed.getAsJsonArray("groups")) {
            JsonObject o = e.getAsJsonObject();
            Group g = new Group();
            g.id = str(o, "id");
            g.name = str(o, "name");
            for (JsonElement m : o.getAsJsonArray("members")) {
                g.members.add(m.getAsLong());
            }
            groups.put(g.id, g);
        }
        for (JsonElement e : seed.getAsJsonArray("meetings")) {
            JsonObject o = e.getAsJsonObject();
            Meeting mt = new Meeting();
            mt.number = str(o, "number");
            mt.name = str(o, "name");
            mt.password = o.has("password") ? str(o, "password") : "";
            mt.enterpriseId = str(o, "enterpriseId");
            mt.ownerId = o.get("owner").getAsLong();
            mt.waitingRoom = o.has("waitingRoom") && o.get("waitingRoom").getAsBoolean();
            mt.schedule = o.has("schedule") ? o.getAsJsonObject("schedule") : null;
            mt.meetingId = UUID.nameUUIDFromBytes(mt.number.getBytes(StandardCharsets.UTF_8)).toString();
            if (o.has("languages")) {
                mt.languages.addAll(o.getAsJsonArray("languages"));
            }
            meetings.put(mt.number, mt);
        }
        for (JsonElement e : seed.getAsJsonArray("sites")) {
            JsonObject o = e.getAsJsonObject();
            Site s = new Site();
            s.displayName = str(o, "displayName");
            s.enterpriseId = str(o, "enterpriseId");
            for (JsonElement p : o.getAsJsonArray("paths")) {
                JsonObject po = p.getAsJsonObject();
                s.paths.put(str(po, "sitePathId"), po);
            }
            sites.add(s);
        }
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    // ---- lookups used by the routes and sockets ----

    private synchronized boolean isClient(String clientId) {
        for (Enterprise e : enterprises.values()) {
            if (clientId.equals(e.clientId)) {
                return true;
            }
        }
        return false;
    }

    public synchronized Enterprise enterpriseByExtId(String extId) {
        for (Enterprise e : enterprises.values()) {
            if (e.extId != null && e.extId.equals(extId)) {
                return e;
            }
        }
        return null;
    }

    synchronized User userByAccount(String account) {
        for (User u : users.values()) {
            if (account != null && (account.equals(u.account) || account.equals(u.cellPhone))) {
                return u;
            }
        }
        return null;
    }

    synchronized User externalUser(Enterprise ent, String externalUserId, String displayName, String countryCode) {
        for (User u : users.values()) {
            if (ent.id.equals(u.enterpriseId) && externalUserId.equals(u.externalUserId)) {
                u.displayName = displayName;
                return u;
            }
        }
        User u = new User();
        u.id = nextUserId++;
        u.externalUserId = externalUserId;
        u.displayName = displayName;
        u.enterpriseId = ent.id;
        u.countryCode = countryCode;
        u.callNumber = String.valueOf(u.id);
        users.put(u.id, u);
        return u;
    }

    /** A new session of a user on the device with the given serial number (a new device on first login). */
    synchronized Session login(User user, String deviceSn) {
        Device device = null;
        for (Device d : devices.values()) {
            if (d.user == user && d.deviceSn.equals(deviceSn)) {
                device = d;
            }
        }
        if (device == null) {
            device = new Device();
            device.id = nextDeviceId++;
            device.user = user;
            device.deviceSn = deviceSn;
            devices.put(device.id, device);
        }
        Session s = new Session();
        s.securityKey = token();
        s.user = user;
        s.device = device;
        issueTokens(s);
        sessions.put(s.securityKey, s);
        return s;
    }

    synchronized void issueTokens(Session s) {
        s.accessToken = token();
        s.refreshToken = token();
        s.signSecret = token();
        s.accessExpiresAt = System.currentTimeMillis() + tokenLifetimeSeconds * 1000;
    }

    String token() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /** The live session of a security key, or null. */
    synchronized Session session(String securityKey) {
        Session s = securityKey == null ? null : sessions.get(securityKey);
        return s == null || s.loggedOut ? null : s;
    }

    synchronized Session sessionByRefreshToken(String refreshToken) {
        for (Session s : sessions.values()) {
            if (!s.loggedOut && refreshToken != null && refreshToken.equals(s.refreshToken)) {
                return s;
            }
        }
        return null;
    }

    synchronized Meeting meeting(String number, String meetingId) {
        if (number != null && meetings.containsKey(number)) {
            return meetings.get(number);
        }
        for (Meeting m : meetings.values()) {
            if (m.meetingId.equals(meetingId)) {
                return m;
            }
        }
        return null;
    }

    synchronized User userByCallNumber(String number) {
        for (User u : users.values()) {
            if (number != null && number.equals(u.callNumber)) {
                return u;
            }
        }
        return null;
    }

    // ---- what tests read back ----

    public synchronized User user(long id) {
        return users.get(id);
    }

    public synchronized User user(String account) {
        return userByAccount(account);
    }

    public synchronized Meeting meeting(String number) {
        return meetings.get(number);
    }

    /** Sessions of a user that have not logged out. */
    public synchronized List<Session> liveSessions(long userId) {
        List<Session> out = new ArrayList<>();
        for (Session s : sessions.values()) {
            if (s.user.id == userId && !s.loggedOut) {
                out.add(s);
            }
        }
        return out;
    }

    public synchronized List<LogUpload> logUploads() {
        return new ArrayList<>(logUploads);
    }

    public synchronized List<JsonObject> networkReports() {
        return new ArrayList<>(networkReports);
    }

    public PlatformSockets sockets() {
        return sockets;
    }

    /** Who is in each meeting and the host's control of it. */
    public ConferenceControl control() {
        return control;
    }

    /** Call setup: calls between members, the waiting rooms. */
    public PlatformCalls calls() {
        return calls;
    }

    public PlatformVotes votes() {
        return votes;
    }

    public MeetingLanguages languages() {
        return languages;
    }

    /** Turns abilities of a category on the way an administrator would; devices take them at their next ability fetch. */
    public synchronized void grantAbility(int category, int mask) {
        abilities.set(category, abilities.get(category) | mask);
    }

    /** Changes a user's config the way an administrator would; the user's devices hear of it over push. */
    public void changeUserConfig(long userId, String key, JsonElement value) {
        JsonObject content;
        synchronized (this) {
            User u = users.get(userId);
            u.config.add(key, value);
            content = u.config.deepCopy();
        }
        sockets.notifyUser(userId, "USER_CONFIG_CHANGE", "USER_CONFIG_CHANGE", content.toString());
    }

    // ---- answers ----

    static MockResponse json(int code, JsonElement body) {
        return new MockResponse().setResponseCode(code)
                .setHeader("Content-Type", "application/json;charset=UTF-8").setBody(body.toString());
    }

    static MockResponse ok(JsonElement body) {
        return json(200, body);
    }

    /** An error as the SDK parses it (RestMessage). */
    static MockResponse error(int httpCode, String errorCode, String userMessage) {
        JsonObject o = new JsonObject();
        o.addProperty("errorCode", errorCode);
        o.addProperty("userMessage", userMessage);
        o.addProperty("developerMessage", userMessage);
        return json(httpCode, o);
    }

    static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            o.add((String) keyValues[i], GSON.toJsonTree(keyValues[i + 1]));
        }
        return o;
    }

    static JsonArray array(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) {
            a.add(e);
        }
        return a;
    }

    String publicKeyBase64() {
        return Base64.getEncoder().encodeToString(loginKeys.getPublic().getEncoded());
    }
}
