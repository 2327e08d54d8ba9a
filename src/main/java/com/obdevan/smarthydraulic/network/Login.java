/*
 * The app API's sign-in calls. Token calls send the token in the X-Token header; logins send the
 * device's app id so that the server can tie the token to this install. Every answer body is the
 * result itself: a token for the logins and autoLogin, the user name for validate and renew.
 */
package com.obdevan.smarthydraulic.network;

import java.util.HashMap;
import java.util.Map;

public final class Login {

    private Login() {
    }

    public static <T> void validateToken(String token, Class<T> type, HttpClient.ApiCallback<T> cb) {
        HttpClient.post("app/token/validate", new HashMap<>(), token, type, cb);
    }

    public static <T> void autoLogin(String oldToken, String appId, Class<T> type, HttpClient.ApiCallback<T> cb) {
        Map<String, String> form = new HashMap<>();
        form.put("appId", appId);
        HttpClient.post("app/token/autoLogin", form, oldToken, type, cb);
    }

    public static <T> void renewToken(String token, Class<T> type, HttpClient.ApiCallback<T> cb) {
        HttpClient.post("app/token/renew", new HashMap<>(), token, type, cb);
    }

    public static <T> void passwordLogin(String username, String password, String appId, Class<T> type,
                                         HttpClient.ApiCallback<T> cb) {
        Map<String, String> form = new HashMap<>();
        form.put("username", username);
        form.put("password", password);
        form.put("appId", appId);
        HttpClient.post("app/login/password", form, null, type, cb);
    }

    public static <T> void sendSmsCode(String phone, Class<T> type, HttpClient.ApiCallback<T> cb) {
        Map<String, String> form = new HashMap<>();
        form.put("phone", phone);
        HttpClient.post("app/sms/send", form, null, type, cb);
    }

    public static <T> void smsLogin(String phone, String code, String appId, Class<T> type,
                                    HttpClient.ApiCallback<T> cb) {
        Map<String, String> form = new HashMap<>();
        form.put("phone", phone);
        form.put("code", code);
        form.put("appId", appId);
        HttpClient.post("app/login/sms", form, null, type, cb);
    }

    /** The server refused the token itself (401); network faults and other answers are not rejections. */
    public static boolean isTokenRejected(Exception e) {
        return e instanceof HttpClient.HttpException && ((HttpClient.HttpException) e).code() == 401;
    }
}
