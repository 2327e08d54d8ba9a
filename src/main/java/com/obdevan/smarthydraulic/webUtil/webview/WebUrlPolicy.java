/*
 * String-level URL helpers for the WebView. They classify a URL by its scheme as web,
 * system-handled or on a blocklist of app schemes, and they add or replace one query parameter,
 * which is used to put a token on web URLs. Parsing uses plain index searches, with no URI parser.
 */
package com.obdevan.smarthydraulic.webUtil.webview;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * WebView URL 传输层策略。
 *
 * <p>这里只负责 scheme 判断、附加 Token 和 URL 替换参数，不负责 Android 权限、系统页跳转执行、
 * 页面配置协商或业务扫码结果解析。</p>
 */
public final class WebUrlPolicy {

    /**
     * Entries are lowercase because the scheme is lowercased before lookup.
     */
    private static final Set<String> BLOCKED_SCHEMES = new HashSet<>(Arrays.asList(
            "baiduboxapp",
            "weixin",
            "alipays",
            "tbopen",
            "jd",
            "youku",
            "qq",
            "mqq",
            "sinaweibo"
    ));

    private WebUrlPolicy() {
    }

    public static boolean isHttpUrl(@Nullable String url) {
        return startsWithScheme(url, "http") || startsWithScheme(url, "https");
    }

    public static boolean isSystemHandledUrl(@Nullable String url) {
        return startsWithScheme(url, "tel")
                || startsWithScheme(url, "mailto")
                || startsWithScheme(url, "sms");
    }

    public static boolean isBlockedExternalScheme(@Nullable String url) {
        String scheme = schemeOf(url);
        return scheme != null && BLOCKED_SCHEMES.contains(scheme.toLowerCase());
    }

    /**
     * Returns the URL unchanged when appending is off, when the URL is empty or not http(s), or
     * when the token is empty. An empty key falls back to "token".
     */
    @Nullable
    public static String appendTokenIfNeeded(@Nullable String url,
                                             boolean shouldAppendToken,
                                             @Nullable String tokenKey,
                                             @Nullable String token) {
        if (!shouldAppendToken || isEmpty(url) || !isHttpUrl(url) || isEmpty(token)) {
            return url;
        }
        String key = isEmpty(tokenKey) ? "token" : tokenKey;
        return replaceQueryParam(url, key, token);
    }

    @Nullable
    public static String replaceQueryParam(@Nullable String url,
                                           @Nullable String key,
                                           @Nullable String value) {
        if (isEmpty(url) || isEmpty(key)) {
            return url;
        }
        try {
            String path = url;
            String fragment = "";
            // The fragment is split off first, so a '?' inside the fragment is not taken as the
            // query start.
            int fragmentIndex = path.indexOf('#');
            if (fragmentIndex >= 0) {
                fragment = path.substring(fragmentIndex);
                path = path.substring(0, fragmentIndex);
            }

            String base = path;
            String query = "";
            int queryIndex = path.indexOf('?');
            if (queryIndex >= 0) {
                base = path.substring(0, queryIndex);
                query = path.substring(queryIndex + 1);
            }

            StringBuilder rebuilt = new StringBuilder();
            if (!isEmpty(query)) {
                String[] parts = query.split("&");
                for (String part : parts) {
                    if (isEmpty(part) || key.equals(paramName(part))) {
                        continue;
                    }
                    if (rebuilt.length() > 0) {
                        rebuilt.append('&');
                    }
                    rebuilt.append(part);
                }
            }

            if (rebuilt.length() > 0) {
                rebuilt.append('&');
            }
            // A null value produces "key=". The value is appended as given.
            rebuilt.append(key).append('=').append(value == null ? "" : value);
            return base + '?' + rebuilt + fragment;
        } catch (Exception ex) {
            return url;
        }
    }

    private static boolean startsWithScheme(@Nullable String url, @NonNull String scheme) {
        String actualScheme = schemeOf(url);
        return scheme.equalsIgnoreCase(actualScheme);
    }

    @Nullable
    private static String schemeOf(@Nullable String url) {
        if (isEmpty(url)) {
            return null;
        }
        int index = url.indexOf(':');
        if (index <= 0) {
            return null;
        }
        return url.substring(0, index);
    }

    @NonNull
    private static String paramName(@NonNull String part) {
        int index = part.indexOf('=');
        return index >= 0 ? part.substring(0, index) : part;
    }

    private static boolean isEmpty(@Nullable String value) {
        return value == null || value.length() == 0;
    }
}
