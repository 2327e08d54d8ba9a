// Stand-in for the meeting platform's REST paths that the RTC SDK calls; part of the MeetingPlatform stand-in.
package com.jalrovik.stubplatform;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.Cipher;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.jalrovik.stubplatform.MeetingPlatform.Department;
import com.jalrovik.stubplatform.MeetingPlatform.Enterprise;
import com.jalrovik.stubplatform.MeetingPlatform.Group;
import com.jalrovik.stubplatform.MeetingPlatform.LogUpload;
import com.jalrovik.stubplatform.MeetingPlatform.Meeting;
import com.jalrovik.stubplatform.MeetingPlatform.Session;
import com.jalrovik.stubplatform.MeetingPlatform.Site;
import com.jalrovik.stubplatform.MeetingPlatform.User;
import okhttp3.MediaType;
import okhttp3.MultipartReader;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static com.jalrovik.stubplatform.MeetingPlatform.array;
import static com.jalrovik.stubplatform.MeetingPlatform.error;
import static com.jalrovik.stubplatform.MeetingPlatform.obj;
import static com.jalrovik.stubplatform.MeetingPlatform.ok;
import static com.jalrovik.stubplatform.MeetingPlatform.str;

/** The REST side of {@link MeetingPlatform}: paths, query names and JSON shapes as the SDK's ApiUrls and models have them. */
final class PlatformRest {

    private static final Pattern PART_NAME = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"");

    private final MeetingPlatform p;

    PlatformRest(MeetingPlatform platform) {
        this.p = platform;
    }

    interface SessionRoute {
        MockResponse handle(RecordedRequest request, Matcher m, Session session) throws Exception;
    }

    /** A route that needs the caller's session: the securityKey query, and the Bearer token when one is sent. */
    void secured(String method, String path, SessionRoute route) {
        p.route(method, path, (r, m) -> {
            Session s = p.session(q(r, "securityKey"));
            String auth = r.getHeader("Authorization");
            if (s != null && auth != null && auth.startsWith("Bearer ")) {
                synchronized (p) {
                    if (!auth.substring(7).equals(s.accessToken) || s.accessExpiresAt < System.currentTimeMillis()) {
                        return error(401, "10002000", "token expired");
                    }
                }
            }
            if (s == null) {
                return error(401, "10004037", "unauthorized");
            }
            return route.handle(r, m, s);
        });
    }

    void register() {
        // ---- before login ----
        p.route("GET", "/api/rest/uaa/external/sysinfo", (r, m) -> {
            long now = System.currentTimeMillis();
            return ok(obj("code", 0, "message", "ok", "timestamp", now,
                    "data", obj("serverTimestamp", now, "signType", List.of("HMAC_SHA256"),
                            "signatureVersion", List.of("2.0", "3.0"))));
        });
        p.route("POST", "/api/rest/clientConfg/external/unsafe/ability/v1", (r, m) -> {
            body(r).getAsJsonArray();
            return ok(abilities());
        });
        secured("POST", "/api/rest/clientConfg/external/ability/combined/v1", (r, m, s) -> {
            JsonObject in = body(r).getAsJsonObject();
            synchronized (p) {
                s.device.abilities.clear();
                for (JsonElement e : in.getAsJsonArray("deviceAbility")) {
                    s.device.abilities.add(e.getAsInt());
                }
            }
            return ok(abilities());
        });
        p.route("GET", "/api/rest/iauth/v1/en/publicKey", (r, m) -> ok(obj("pubkey", p.publicKeyBase64())));
        // the words not allowed in the names a content share would show
        secured("GET", "/api/rest/iauth/v5/en/fraud/keys", (r, m, s) -> {
            synchronized (p) {
                JsonArray keys = new JsonArray();
                p.fraudKeys.forEach(keys::add);
                return ok(obj("keys", keys));
            }
        });

        // ---- login ----
        p.route("PUT", "/api/rest/v1/en/sdk/autoRegisterAndLogin", this::autoRegister);
        p.route("POST", "/api/rest/sdkserver/external/client/sdk/login/v1", this::sdkLogin);
        p.route("PUT", "/api/rest/v1/en/sdk/login", (r, m) -> plainLogin(r));
        p.route("POST", "/api/rest/v1/en/sdk/account/login", (r, m) -> plainLogin(r));
        p.route("POST", "/admin/login/refresh_token", (r, m) -> refreshToken(r));
        secured("PUT", "/api/rest/v3/en/sdk/(\\d+)/logout", (r, m, s) -> {
            if (Long.parseLong(m.group(1)) != s.user.id) {
                return error(403, "10004037", "not this user's session");
            }
            synchronized (p) {
                s.loggedOut = true;
            }
            p.sockets.closePush(s);
            return ok(new JsonObject());
        });
        secured("GET", "/api/rest/clientConfg/v3/getUserServerConfig", (r, m, s) -> {
            if (!String.valueOf(s.user.id).equals(q(r, "userId"))) {
                return error(403, "10004037", "not this user's session");
            }
            return ok(serverConfig());
        });
        secured("GET", "/api/rest/v3/en/user/(\\d+)/config", (r, m, s) -> {
            if (Long.parseLong(m.group(1)) != s.user.id) {
                return error(403, "10004037", "not this user's session");
            }
            synchronized (p) {
                return ok(s.user.config.deepCopy());
            }
        });
        secured("PUT", "/api/rest/v3/en/networktopology", (r, m, s) -> {
            JsonObject report = body(r).getAsJsonObject();
            synchronized (p) {
                p.networkReports.add(report);
            }
            return ok(new JsonObject());
        });
        p.route("GET", "/connectionTest", (r, m) -> new MockResponse().setBody("ok"));

        // ---- meetings ----
        secured("GET", "/api/rest/v3/en/sdk/callUrlInfo(V2)?", (r, m, s) -> callUrlInfo(q(r, "number")));
        secured("POST", "/api/rest/uss/external/sec/callUrlInfo/v1", (r, m, s) -> callUrlInfo(q(r, "number")));
        secured("PUT", "/api/rest/v3/en/cloudmeeting/validation", (r, m, s) -> validate(body(r).getAsJsonObject()));
        secured("PUT", "/api/rest/uss/external/sec/validation/v1", (r, m, s) -> validate(body(r).getAsJsonObject()));
        secured("POST", "/page/api/rest/v2/endMeeting", this::endMeeting);
        secured("POST", "/api/rest/v2/page/(handup|handdown|mute)", this::floor);
        secured("GET", "/api/rest/css/v1/host/client/meeting/control", (r, m, s) -> {
            Meeting mt = p.meeting(q(r, "conferenceNo"), null);
            synchronized (p) {
                return mt == null ? error(404, "2001", "no such meeting") : ok(obj("host", mt.ownerId == s.user.id));
            }
        });
        secured("POST", "/page/api/rest/v2/device_name", this::rename);
        secured("GET", "/api/rest/v3/en/recording/authorization", (r, m, s) -> {
            Meeting mt = p.meeting(q(r, "confNumber"), null);
            Enterprise ent;
            synchronized (p) {
                ent = s.user.enterpriseId == null ? null : p.enterprises.get(s.user.enterpriseId);
            }
            if (ent == null) {
                return error(400, "3903", "recording needs an enterprise account");
            }
            if (mt == null) {
                return error(400, "1001", "no such meeting");
            }
            boolean allowed = ent.recording && ent.id.equals(mt.enterpriseId);
            return ok(obj("authorize", allowed, "recordingUrl", mt.number + "@CONFERENCE"));
        });
        secured("GET", "/api/rest/v3/en/charge/storage(/sec)?", (r, m, s) -> {
            Enterprise ent;
            synchronized (p) {
                ent = s.user.enterpriseId == null ? null : p.enterprises.get(s.user.enterpriseId);
            }
            boolean available = ent != null && ent.storageBytes > 0;
            return ok(obj("available", available, "recordingUrl", q(r, "recordingUrl")));
        });

        // ---- contacts ----
        secured("GET", "/api/rest/v3/contact/departments", (r, m, s) -> ok(departmentStruct(s, 0, true)));
        secured("GET", "/api/rest/v4/contact/departments", (r, m, s) ->
                ok(departmentStruct(s, Long.parseLong(q(r, "deptId")), Boolean.parseBoolean(q(r, "isLoadMG")))));
        secured("GET", "/api/rest/v3/contact/getMemberByDepartmentId", (r, m, s) -> {
            long dept = Long.parseLong(q(r, "departmentId"));
            List<JsonObject> rows = new ArrayList<>();
            synchronized (p) {
                for (User u : p.users.values()) {
                    if (u.departmentId == dept && sameEnterprise(s, u)) {
                        rows.add(member(u));
                    }
                }
            }
            return ok(page(rows, q(r, "page"), q(r, "size")));
        });
        secured("GET", "/api/rest/v3/contact/getAllLimitByEnterpriseId", (r, m, s) -> {
            String key = q(r, "param") == null ? "" : q(r, "param").toLowerCase(Locale.ROOT);
            List<JsonObject> rows = new ArrayList<>();
            synchronized (p) {
                for (User u : p.users.values()) {
                    if (sameEnterprise(s, u) && (contains(u.displayName, key) || contains(u.cellPhone, key)
                            || contains(u.callNumber, key))) {
                        rows.add(member(u));
                    }
                }
            }
            return ok(page(rows, q(r, "page"), q(r, "size")));
        });
        secured("GET", "/api/rest/v3/contact/getByGroup", (r, m, s) -> {
            List<JsonObject> rows = new ArrayList<>();
            synchronized (p) {
                Group g = p.groups.get(q(r, "groupId"));
                if (g == null) {
                    return error(404, "404", "no such group");
                }
                for (long id : g.members) {
                    User u = p.users.get(id);
                    JsonObject row = member(u);
                    row.addProperty("groupId", g.id);
                    rows.add(row);
                }
            }
            JsonObject out = page(rows, q(r, "page"), q(r, "size"));
            out.addProperty("status", "OK");
            return ok(out);
        });
        secured("GET", "/api/rest/v3/en/device/search", (r, m, s) -> {
            User u = p.userByCallNumber(q(r, "key"));
            if (u == null) {
                return error(404, "404", "no such device");
            }
            return ok(obj("id", String.valueOf(u.id), "type", 1, "subType", 0, "number", u.callNumber,
                    "phone", u.cellPhone, "displayName", u.displayName));
        });
        secured("GET", "/api/rest/v3/en/presence/query", (r, m, s) -> {
            List<JsonObject> list = new ArrayList<>();
            for (String id : q(r, "number").split(",")) {
                if (!id.isEmpty()) {
                    list.add(obj("id", id, "state", p.sockets.presence(id)));
                }
            }
            return ok(obj("presenceInfoList", array(list)));
        });
        secured("GET", "/api/rest/v5/contact/client/follow/list", (r, m, s) -> favourites(s));
        secured("POST", "/api/rest/v5/contact/client/follow/list", (r, m, s) -> follow(s, body(r).getAsJsonObject()));
        secured("GET", "/api/rest/v5/contact/client/follow/([^/]+)", (r, m, s) -> {
            synchronized (p) {
                Integer type = s.user.follows.get(m.group(1));
                boolean isFollow = type != null && String.valueOf(type).equals(q(r, "followMemberType"));
                return ok(obj("data", obj("isFollow", isFollow)));
            }
        });

        // ---- site paths ----
        secured("GET", "/api/rest/v3/en/userDeviceSitePathConfig", (r, m, s) -> sitePaths(s));
        secured("POST", "/api/rest/v3/en/userDeviceSitePathConfig", (r, m, s) -> {
            String id = str(body(r).getAsJsonObject(), "sitePathId");
            synchronized (p) {
                for (Site site : p.sites) {
                    if (site.paths.containsKey(id) && visible(s, site)) {
                        s.user.currentSitePathId = id;
                        return ok(obj("sitePathId", id));
                    }
                }
            }
            return error(400, "1001", "no such site path");
        });
        secured("DELETE", "/api/rest/v3/en/userDeviceSitePathConfig", (r, m, s) -> {
            synchronized (p) {
                s.user.currentSitePathId = null;
            }
            return ok(new JsonObject());
        });

        // ---- network test, logs ----
        secured("GET", "/api/rest/v3/en/netToolServer", (r, m, s) -> ok(obj("netTestServer", "127.0.0.1:" + p.netTool.port())));
        secured("GET", "/api/rest/pivotor/external/uaa/netToolServer/v1", (r, m, s) -> ok(obj("netTestServer", "127.0.0.1:" + p.netTool.port())));
        p.route("POST", "/api/rest/v1/log/standardLog", (r, m) -> logUpload(r));

        // ---- chat ----
        secured("GET", "/im/api/rest/chat/external/chatAuthority", (r, m, s) ->
                ok(obj("chatAuthority", p.sockets.chatAuthority(q(r, "meetingId")), "type", "meeting")));
        secured("GET", "/im/api/rest/file/accessHost", (r, m, s) -> ok(obj("data", obj("host", p.httpBase()))));
        // the meeting's chat switch: on while the meeting has not ended
        secured("GET", "/im/api/rest/chat/external/chatSetting/user", (r, m, s) -> {
            Meeting mt = p.meeting(q(r, "conferenceNo"), q(r, "meetingId"));
            synchronized (p) {
                return mt == null ? error(404, "2001", "no such meeting") : ok(obj("chatSetting", !mt.ended));
            }
        });
    }

    // ---- helpers ----

    static String q(RecordedRequest r, String name) {
        return r.getRequestUrl() == null ? null : r.getRequestUrl().queryParameter(name);
    }

    static JsonElement body(RecordedRequest r) {
        return JsonParser.parseString(r.getBody().clone().readUtf8());
    }

    private static boolean contains(String value, String key) {
        return value != null && value.toLowerCase(Locale.ROOT).contains(key);
    }

    private static boolean sameEnterprise(Session s, User u) {
        return s.user.enterpriseId != null && s.user.enterpriseId.equals(u.enterpriseId);
    }

    private boolean visible(Session s, Site site) {
        return "default".equals(site.enterpriseId) || site.enterpriseId.equals(s.user.enterpriseId);
    }

    private JsonArray abilities() {
        synchronized (p) {
            JsonArray a = new JsonArray();
            for (int v : p.abilities) {
                a.add(v);
            }
            return a;
        }
    }

    private JsonObject serverConfig() {
        String http = p.httpBase();
        String ws = p.wsBase();
        JsonObject test = obj("index", 0, "addr", http + "/connectionTest", "timeout", 5, "test", obj("result", "ok"));
        return obj("accessServer", ws, "imWebServerUrl", ws, "webServerUrl", http, "logServer", http,
                "matrixApplicationServer", http, "whiteBoard", ws + "/sharing/whiteboard", "stunserver", "127.0.0.1:" + p.netTool.port(),
                "conferenceControlUrl", http + "/page/control", "meetingControlMemebersUrl", http + "/page/members",
                "albumServerClearPrefix", http + "/album/", "imageUpload", http + "/image/upload",
                "appFeedbackUrl", http + "/page/feedback", "connectionTest", List.of(test));
    }

    private JsonObject loginResponse(Session s) {
        synchronized (p) {
            User u = s.user;
            Enterprise ent = u.enterpriseId == null ? null : p.enterprises.get(u.enterpriseId);
            JsonObject profile = obj("id", u.id, "displayName", u.displayName, "cellPhone", u.cellPhone,
                    "enterpriseId", u.enterpriseId, "countryCode", u.countryCode, "callNum", u.callNumber,
                    "userId", u.externalUserId != null ? u.externalUserId : u.account);
            JsonObject device = obj("id", s.device.id, "type", 1, "userProfileID", u.id, "displayName", u.displayName,
                    "deviceSN", s.device.deviceSn, "securityKey", s.securityKey, "enterpriseId", u.enterpriseId,
                    "nemoNumber", u.callNumber);
            JsonObject token = obj("access_token", s.accessToken, "token_type", "bearer", "refresh_token", s.refreshToken,
                    "expires_in", (s.accessExpiresAt - System.currentTimeMillis()) / 1000, "scope", "sdk",
                    "signType", List.of("HMAC_SHA256"), "signSecret", s.signSecret);
            return obj("id", s.device.id, "securityKey", s.securityKey, "indentity", u.account,
                    "userInEnterprise", ent != null, "userProfile", profile, "userDevice", device, "token", token);
        }
    }

    private static String deviceSn(JsonObject in) {
        String sn = str(in, "deviceSn");
        return sn == null || sn.isEmpty() ? "unknown" : sn;
    }

    /** Display names reach the platform as the hex of their UTF-8 bytes. */
    private static String fromHex(String hex) {
        if (hex == null || hex.length() % 2 != 0 || !hex.matches("[0-9a-fA-F]*")) {
            return hex;
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(out, StandardCharsets.UTF_8);
    }

    private MockResponse autoRegister(RecordedRequest r, Matcher m) {
        Enterprise ent = p.enterpriseByExtId(q(r, "extId"));
        if (ent == null) {
            return error(400, "60006", "unknown extId");
        }
        String externalUserId = q(r, "externalUserId");
        String displayName = fromHex(q(r, "displayName"));
        if (externalUserId == null || externalUserId.isEmpty() || displayName == null || displayName.isEmpty()) {
            return error(400, "1001", "externalUserId and displayName are required");
        }
        User u = p.externalUser(ent, externalUserId, displayName, q(r, "countryCode"));
        return ok(loginResponse(p.login(u, deviceSn(body(r).getAsJsonObject()))));
    }

    private MockResponse sdkLogin(RecordedRequest r, Matcher m) throws Exception {
        Enterprise ent = p.enterpriseByExtId(q(r, "extId"));
        if (ent == null) {
            return error(400, "60006", "unknown extId");
        }
        JsonObject in = body(r).getAsJsonObject();
        String externalUserId = q(r, "externalUserId");
        User u;
        if (externalUserId != null && !externalUserId.isEmpty()) {
            // login with an external user id and the enterprise's auth code
            if (ent.authCode == null || !ent.authCode.equals(str(in, "authCode"))) {
                return error(400, "10002014", "wrong auth code");
            }
            u = p.externalUser(ent, externalUserId, str(in, "displayName"), str(in, "countryCode"));
        } else {
            // account and password, the password encrypted with the key of the publicKey path
            if (!p.publicKeyBase64().equals(str(in, "pubKey"))) {
                return error(400, "10001003", "unknown public key");
            }
            u = p.userByAccount(str(in, "account"));
            String password = decrypt(str(in, "password"));
            if (u == null) {
                return error(400, "2001", "no such account");
            }
            if (password == null || !password.equals(u.password)) {
                return error(400, "2004", "wrong password");
            }
        }
        return ok(loginResponse(p.login(u, deviceSn(in))));
    }

    private String decrypt(String base64) {
        if (base64 == null) {
            return null;
        }
        try {
            byte[] data = Base64.getDecoder().decode(base64);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, p.loginKeys.getPrivate());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int block = 128;
            for (int i = 0; i < data.length; i += block) {
                out.write(cipher.doFinal(data, i, Math.min(block, data.length - i)));
            }
            return out.toString(StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private MockResponse plainLogin(RecordedRequest r) {
        if (p.enterpriseByExtId(q(r, "extId")) == null) {
            return error(400, "60006", "unknown extId");
        }
        JsonObject in = body(r).getAsJsonObject();
        User u = p.userByAccount(str(in, "account"));
        if (u == null) {
            return error(400, "2001", "no such account");
        }
        if (!String.valueOf(u.password).equals(str(in, "password"))) {
            return error(400, "2004", "wrong password");
        }
        return ok(loginResponse(p.login(u, deviceSn(in))));
    }

    private MockResponse refreshToken(RecordedRequest r) {
        Session s = p.sessionByRefreshToken(str(body(r).getAsJsonObject(), "refresh_token"));
        if (s == null) {
            return error(400, "10002014", "refresh token expired");
        }
        synchronized (p) {
            p.issueTokens(s);
            return ok(obj("data", obj("access_token", s.accessToken, "refresh_token", s.refreshToken,
                    "signSecret", s.signSecret, "token_type", "bearer",
                    "expires_in", p.tokenLifetimeSeconds, "scope", "sdk")));
        }
    }

    private MockResponse callUrlInfo(String number) {
        Meeting mt = p.meeting(number, null);
        if (mt != null) {
            synchronized (p) {
                String config = obj("subtitle", false).toString();
                return ok(obj("callUrl", mt.number + "@CONFERENCE", "callNumber", mt.number, "displayName", mt.name,
                        "enablePwd", !mt.password.isEmpty(), "numberType", "CONFERENCE", "dialNumber", mt.number,
                        "config", config, "displayConfig", config));
            }
        }
        User u = p.userByCallNumber(number);
        if (u != null) {
            return ok(obj("callUrl", u.id + "@SOFT", "callNumber", u.callNumber, "displayName", u.displayName,
                    "enablePwd", false, "numberType", "SOFT", "dialNumber", u.callNumber));
        }
        return error(404, "2001", "number not found");
    }

    private MockResponse validate(JsonObject in) {
        Meeting mt = p.meeting(str(in, "number"), null);
        if (mt == null) {
            return error(404, "2001", "number not found");
        }
        synchronized (p) {
            if (!mt.password.equals(str(in, "passwd"))) {
                return error(400, "3010", "wrong meeting password");
            }
        }
        return ok(obj("number", mt.number, "validation", true));
    }

    private MockResponse endMeeting(RecordedRequest r, Matcher m, Session s) {
        Meeting mt = p.meeting(q(r, "conferenceNo"), q(r, "meetingId"));
        if (mt == null) {
            return error(404, "2001", "no such meeting");
        }
        synchronized (p) {
            if (mt.ownerId != s.user.id) {
                return error(403, "26", "only the host ends the meeting");
            }
            mt.ended = true;
            mt.handsUp.clear();
            mt.speaking = null;
        }
        p.sockets.endMeeting(mt);
        return ok(obj("code", 0));
    }

    /** A device's name in a meeting: the device itself or the meeting's owner renames it (errorCode 4 for others). */
    private MockResponse rename(RecordedRequest r, Matcher m, Session s) {
        Meeting mt = p.meeting(q(r, "conferenceNo") != null ? q(r, "conferenceNo") : q(r, "mpvc"), q(r, "meetingId"));
        String uri = q(r, "deviceUri");
        String name = str(body(r).getAsJsonObject(), "name");
        if (mt == null) {
            return error(404, "2001", "no such meeting");
        }
        synchronized (p) {
            if (!s.device.uri().equals(uri) && mt.ownerId != s.user.id) {
                return error(403, "4", "only the device or the host renames it");
            }
            if (name == null || name.trim().isEmpty() || !mt.participants.containsKey(uri)) {
                return error(400, "1001", "no such participant or no name");
            }
            mt.participants.put(uri, name.trim());
        }
        p.control.renamed(mt, uri, name.trim());
        return ok(obj("deviceUri", uri, "name", name.trim()));
    }

    private MockResponse floor(RecordedRequest r, Matcher m, Session s) {
        Meeting mt = p.meeting(q(r, "conferenceNo"), q(r, "meetingId"));
        if (mt == null) {
            return error(404, "2001", "no such meeting");
        }
        String di = q(r, "di");
        MockResponse answer;
        synchronized (p) {
            if (mt.ended) {
                return error(400, "2002", "the meeting has ended");
            }
            switch (m.group(1)) {
                case "handup":
                    if (!mt.handsUp.contains(di)) {
                        mt.handsUp.add(di);
                    }
                    break;
                case "handdown":
                    mt.handsUp.remove(di);
                    break;
                default:
                    mt.handsUp.remove(di);
                    if (di != null && di.equals(mt.speaking)) {
                        mt.speaking = null;
                    }
                    break;
            }
            answer = ok(obj("meetingId", mt.meetingId, "conferenceNo", mt.number, "di", di,
                    "handUp", mt.handsUp.contains(di), "handsUp", new ArrayList<>(mt.handsUp)));
        }
        p.control.floorChanged(mt, di, "mute".equals(m.group(1)) ? "mute" : "");
        return answer;
    }

    // ---- contacts ----

    private JsonObject member(User u) {
        Department d = p.departments.get(u.departmentId);
        return obj("id", String.valueOf(u.id), "departmentId", u.departmentId, "departmentName", d == null ? null : d.name,
                "name", u.displayName, "phone", u.cellPhone, "number", u.callNumber, "type", 1, "clientType", 1,
                "callUri", u.id + "@SOFT", "position", u.position, "callNum", u.callNumber);
    }

    /** {data: {pageIndex, pageSize, totalPage, content}} of the rows of one page (page counts from 1). */
    private static JsonObject page(List<JsonObject> rows, String page, String size) {
        int index = Math.max(1, page == null ? 1 : Integer.parseInt(page));
        int pageSize = Math.max(1, size == null ? 20 : Integer.parseInt(size));
        int from = Math.min(rows.size(), (index - 1) * pageSize);
        int to = Math.min(rows.size(), from + pageSize);
        int totalPage = (rows.size() + pageSize - 1) / pageSize;
        return obj("data", obj("pageIndex", index, "pageSize", pageSize, "totalPage", totalPage,
                "content", array(rows.subList(from, to))));
    }

    private JsonObject departmentStruct(Session s, long rootId, boolean withGroupsAndRooms) {
        synchronized (p) {
            List<JsonObject> roots = new ArrayList<>();
            for (Department d : sortedDepartments()) {
                if (rootId == 0 ? d.pid == 0 : d.id == rootId) {
                    roots.add(departmentNode(d));
                }
            }
            List<JsonObject> groupRows = new ArrayList<>();
            List<JsonObject> rooms = new ArrayList<>();
            if (withGroupsAndRooms) {
                for (Group g : p.groups.values()) {
                    if (g.members.contains(s.user.id)) {
                        groupRows.add(obj("id", g.id, "name", g.name, "visible", true, "callable", true));
                    }
                }
                for (Meeting mt : p.meetings.values()) {
                    if (mt.enterpriseId != null && mt.enterpriseId.equals(s.user.enterpriseId)) {
                        rooms.add(obj("id", mt.meetingId, "displayName", mt.name, "meetingNumber", mt.number));
                    }
                }
            }
            return obj("status", "OK", "data", obj("enterpriseId", s.user.enterpriseId, "departments", array(roots),
                    "groups", array(groupRows), "meetingRooms", array(rooms)));
        }
    }

    private List<Department> sortedDepartments() {
        List<Department> list = new ArrayList<>(p.departments.values());
        list.sort((a, b) -> Integer.compare(a.order, b.order));
        return list;
    }

    private JsonObject departmentNode(Department d) {
        List<JsonObject> children = new ArrayList<>();
        for (Department c : sortedDepartments()) {
            if (c.pid == d.id) {
                children.add(departmentNode(c));
            }
        }
        return obj("id", d.id, "name", d.name, "order", d.order, "children", array(children));
    }

    private MockResponse favourites(Session s) {
        synchronized (p) {
            List<JsonObject> rows = new ArrayList<>();
            for (Map.Entry<String, Integer> f : s.user.follows.entrySet()) {
                JsonObject row;
                if (f.getValue() == 2) {
                    Meeting mt = p.meetings.get(f.getKey());
                    row = obj("id", mt.meetingId, "name", mt.name, "meetingNumber", mt.number,
                            "number", mt.number, "callUri", mt.number + "@CONFERENCE");
                } else {
                    User u = p.users.get(Long.parseLong(f.getKey()));
                    row = obj("id", String.valueOf(u.id), "name", u.displayName, "phone", u.cellPhone,
                            "number", u.callNumber, "callUri", u.id + "@SOFT", "state", p.sockets.presence(String.valueOf(u.id)));
                }
                row.addProperty("followMemberType", f.getValue());
                rows.add(row);
            }
            return ok(obj("data", obj("followLimit", p.followLimit, "member", array(rows))));
        }
    }

    /** {followType 1 add / 0 remove, body: [{memberId, memberType}]}: code 0, or 4100 past the follow limit. */
    private MockResponse follow(Session s, JsonObject in) {
        boolean add = in.get("followType").getAsInt() == 1;
        synchronized (p) {
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement e : in.getAsJsonArray("body")) {
                items.add(e.getAsJsonObject());
            }
            for (JsonObject item : items) {
                String id = str(item, "memberId");
                int type = item.get("memberType").getAsInt();
                boolean known = type == 2 ? p.meetings.containsKey(id) : id.matches("\\d+") && p.users.containsKey(Long.parseLong(id));
                if (!known) {
                    return error(400, "1001", "no such member " + id);
                }
            }
            if (add) {
                int adding = 0;
                for (JsonObject item : items) {
                    adding += s.user.follows.containsKey(str(item, "memberId")) ? 0 : 1;
                }
                if (s.user.follows.size() + adding > p.followLimit) {
                    return ok(obj("code", 4100, "followLimit", p.followLimit));
                }
                for (JsonObject item : items) {
                    s.user.follows.put(str(item, "memberId"), item.get("memberType").getAsInt());
                }
            } else {
                for (JsonObject item : items) {
                    s.user.follows.remove(str(item, "memberId"));
                }
            }
            return ok(obj("code", 0, "count", s.user.follows.size()));
        }
    }

    private MockResponse sitePaths(Session s) {
        synchronized (p) {
            List<JsonObject> list = new ArrayList<>();
            for (Site site : p.sites) {
                if (visible(s, site)) {
                    list.add(obj("displayName", site.displayName, "enterpriseId", site.enterpriseId,
                            "pathList", new ArrayList<>(site.paths.values())));
                }
            }
            return ok(obj("currentSitePathId", s.user.currentSitePathId, "siteList", array(list)));
        }
    }

    /** The multipart form of the SDK's log upload: text fields and a log.zip, kept with the uploader's session. */
    private MockResponse logUpload(RecordedRequest r) throws Exception {
        Session s = p.session(q(r, "securityKey"));
        String contentType = r.getHeader("Content-Type");
        MediaType type = contentType == null ? null : MediaType.parse(contentType);
        String boundary = type == null ? null : type.parameter("boundary");
        if (boundary == null) {
            return error(400, "1001", "multipart form expected");
        }
        LogUpload upload = new LogUpload();
        upload.session = s;
        try (MultipartReader reader = new MultipartReader(r.getBody().clone(), boundary)) {
            for (MultipartReader.Part part; (part = reader.nextPart()) != null; ) {
                String disposition = part.headers().get("Content-Disposition");
                Matcher nm = disposition == null ? null : PART_NAME.matcher(disposition);
                String name = nm != null && nm.find() ? nm.group(1) : "";
                byte[] bytes = part.body().readByteArray();
                if ("file".equals(name)) {
                    upload.zipBytes = bytes.length;
                    try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(bytes))) {
                        for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                            upload.zipEntries.add(e.getName());
                        }
                    }
                } else {
                    upload.fields.put(name, new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }
        if (upload.zipEntries.isEmpty()) {
            return error(400, "1001", "log.zip holds no file");
        }
        synchronized (p) {
            p.logUploads.add(upload);
            return ok(obj("code", 0, "id", p.logUploads.size()));
        }
    }
}
