// Stand-in for the app's own API back end (not available here), run by the tests and the start command on 127.0.0.1.
package com.obdevan.stubserver;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The app API on a MockWebServer at 127.0.0.1. It keeps the users it is given and the SMS codes and
 * tokens it issues, and answers every call from them. Bodies are plain text: the result itself on
 * 200, the reason otherwise; a token call with an unknown, expired or revoked X-Token gets 401.
 *
 * <p>More paths: write them in a class of your own beside this one and register them before
 * {@link #start()}, e.g. {@code server.handle("GET", "/guide/apkfile.json", req -> AppApiServer.text(200, json))}.
 * A handler gets the recorded request; {@link #form} reads a url-encoded body, {@link #text} builds an
 * answer. Handlers run on the server's threads: guard shared state.
 *
 * <p>Paths here: POST /app/login/password (username, password, appId), /app/sms/send (phone),
 * /app/login/sms (phone, code, appId), /app/token/validate, /app/token/autoLogin (appId),
 * /app/token/renew, /app/push/bindCid (cid); the last four read the token from the X-Token header.
 */
public class AppApiServer {

    /** What a path answers. */
    public interface Handler {
        MockResponse handle(RecordedRequest request) throws Exception;
    }

    public static final long TOKEN_LIFETIME_MS = 2 * 60 * 60 * 1000L;

    private final MockWebServer server = new MockWebServer();
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Token> tokens = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    public static final class User {
        public final String username;
        public final String password;
        public final String phone;
        public volatile String cid;

        User(String username, String password, String phone) {
            this.username = username;
            this.password = password;
            this.phone = phone;
        }
    }

    private static final class Token {
        final User user;
        final String appId;
        long expiresAt;
        boolean revoked;

        Token(User user, String appId) {
            this.user = user;
            this.appId = appId;
            this.expiresAt = System.currentTimeMillis() + TOKEN_LIFETIME_MS;
        }
    }

    public AppApiServer() {
        handle("POST", "/app/login/password", this::passwordLogin);
        handle("POST", "/app/sms/send", this::sendSms);
        handle("POST", "/app/login/sms", this::smsLogin);
        handle("POST", "/app/token/validate", r -> withToken(r, t -> text(200, t.user.username)));
        handle("POST", "/app/token/autoLogin", this::autoLogin);
        handle("POST", "/app/token/renew", r -> withToken(r, t -> {
            t.expiresAt = System.currentTimeMillis() + TOKEN_LIFETIME_MS;
            return text(200, t.user.username);
        }));
        handle("POST", "/app/push/bindCid", r -> withToken(r, t -> {
            t.user.cid = form(r).get("cid");
            return text(200, "ok");
        }));
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                Handler handler;
                synchronized (handlers) {
                    handler = handlers.get(request.getMethod() + " " + request.getRequestUrl().encodedPath());
                }
                if (handler == null) {
                    return text(404, "no such path");
                }
                try {
                    return handler.handle(request);
                } catch (Exception e) {
                    return text(500, String.valueOf(e));
                }
            }
        });
    }

    /** Registers (or replaces) the handler of a method and path. */
    public void handle(String method, String path, Handler handler) {
        synchronized (handlers) {
            handlers.put(method + " " + path, handler);
        }
    }

    public synchronized AppApiServer addUser(String username, String password, String phone) {
        users.put(username, new User(username, password, phone));
        return this;
    }

    public void start() throws IOException {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    /** The base address to point the app at, ending in "/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getPort() + "/";
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    public MockWebServer mockWebServer() {
        return server;
    }

    /** The last SMS code sent to a phone and not used yet, as the phone would show it. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized User user(String username) {
        return users.get(username);
    }

    /** The user a token was issued to, while the token is usable. */
    public synchronized User userOf(String token) {
        Token t = tokens.get(token);
        return isUsable(t) ? t.user : null;
    }

    /** Lets a token run out, as time would. */
    public synchronized void expire(String token) {
        Token t = tokens.get(token);
        if (t != null) {
            t.expiresAt = 0;
        }
    }

    private synchronized MockResponse passwordLogin(RecordedRequest r) {
        Map<String, String> form = form(r);
        User user = users.get(form.get("username"));
        if (user == null || !user.password.equals(form.get("password"))) {
            return text(400, "用户名或密码错误");
        }
        return text(200, issue(user, form.get("appId")));
    }

    private synchronized MockResponse sendSms(RecordedRequest r) {
        String phone = form(r).get("phone");
        if (userByPhone(phone) == null) {
            return text(400, "手机号未注册");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, code);
        System.out.println("[app-api stand-in] SMS code for " + phone + ": " + code);
        return text(200, "ok");
    }

    private synchronized MockResponse smsLogin(RecordedRequest r) {
        Map<String, String> form = form(r);
        String phone = form.get("phone");
        String code = smsCodes.get(phone);
        User user = userByPhone(phone);
        if (user == null || code == null || !code.equals(form.get("code"))) {
            return text(400, "验证码错误");
        }
        smsCodes.remove(phone);
        return text(200, issue(user, form.get("appId")));
    }

    /** A token this server issued to the same app id, even if expired, is swapped for a new one. */
    private synchronized MockResponse autoLogin(RecordedRequest r) {
        Token old = tokens.get(r.getHeader("X-Token"));
        String appId = form(r).get("appId");
        if (old == null || old.revoked || appId == null || !appId.equals(old.appId)) {
            return text(401, "token invalid");
        }
        old.revoked = true;
        return text(200, issue(old.user, appId));
    }

    private interface TokenAction {
        MockResponse run(Token token);
    }

    private synchronized MockResponse withToken(RecordedRequest r, TokenAction action) {
        Token t = tokens.get(r.getHeader("X-Token"));
        return isUsable(t) ? action.run(t) : text(401, "token invalid");
    }

    private boolean isUsable(Token t) {
        return t != null && !t.revoked && t.expiresAt > System.currentTimeMillis();
    }

    private String issue(User user, String appId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, new Token(user, appId));
        return token;
    }

    private User userByPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone != null && u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    /** The fields of a url-encoded request body. */
    public static Map<String, String> form(RecordedRequest r) {
        Map<String, String> out = new HashMap<>();
        String body = r.getBody().clone().readUtf8();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return out;
    }

    public static MockResponse text(int code, String body) {
        return new MockResponse().setResponseCode(code)
                .setHeader("Content-Type", "text/plain; charset=utf-8").setBody(body);
    }
}
