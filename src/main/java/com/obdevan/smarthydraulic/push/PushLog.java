/*
 * Writes push-related debug lines to logcat with sensitive values masked and long lines split.
 * Params are first parsed as JSON and redacted by walking their keys. Text that is not JSON falls
 * back to regex masking of JSON-style "key": value pairs and URL query parameters. Lines over 3000
 * characters are logged in numbered chunks.
 */
package com.obdevan.smarthydraulic.push;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * 推送模块调试日志工具。
 *
 * <p>集中处理长日志分片和敏感字段脱敏，避免登录 token、手机号等信息进入日志。</p>
 */
public final class PushLog {

    private static final String TAG = "ahzhsl-push";
    /**
     * The chunk size keeps each Log.d call under logcat's per-entry length limit.
     */
    private static final int MAX_CHUNK_LENGTH = 3000;
    private static final Gson GSON = new Gson();
    /**
     * Keys are compared after lower-casing and removing '_' and '-', so entries here are written
     * in that normalized form; for example, access_token matches accesstoken.
     */
    private static final Set<String> SENSITIVE_KEYS = new HashSet<>(Arrays.asList(
            "token", "accesstoken", "refreshtoken", "authorization",
            "password", "pwd", "roompwd", "phone", "mobile", "account", "userid"));
    private static final Pattern SENSITIVE_JSON_VALUE = Pattern.compile(
            "(?i)(\"(?:token|access[_-]?token|refresh[_-]?token|authorization|password|pwd|roompwd|phone|mobile|account|user[_-]?id)\"\\s*:\\s*)"
                    + "(\"(?:\\\\.|[^\"])*\"|[^,}\\]]+)");
    private static final Pattern SENSITIVE_QUERY_VALUE = Pattern.compile(
            "(?i)([?&](?:token|access_token|refresh_token|authorization|password|pwd|roompwd|phone|mobile|account|user_id)=)[^&#;]*");

    private PushLog() {
    }

    public static void payload(String stage, String pageType, String params) {
        write(stage + " pageType=" + value(pageType) + ", params=" + sanitizeParams(params));
    }

    public static void json(String stage, String raw) {
        write(stage + " " + sanitizeParams(raw));
    }

    public static void event(String stage, String detail) {
        write(stage + " " + sanitizeText(value(detail)));
    }

    private static String sanitizeParams(String params) {
        if (params == null) {
            return "<null>";
        }
        if (params.isEmpty()) {
            return "<empty>";
        }
        try {
            JsonElement element = JsonParser.parseString(params);
            return GSON.toJson(redact(element));
        } catch (RuntimeException ignored) {
            return sanitizeText(params);
        }
    }

    private static JsonElement redact(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return element;
        }
        if (element.isJsonObject()) {
            JsonObject result = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                // A sensitive key hides its whole value, even a nested object or array, behind the
                // string ***.
                if (isSensitiveKey(entry.getKey())) {
                    result.addProperty(entry.getKey(), "***");
                } else {
                    result.add(entry.getKey(), redact(entry.getValue()));
                }
            }
            return result;
        }
        if (element.isJsonArray()) {
            JsonArray result = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) {
                result.add(redact(item));
            }
            return result;
        }
        // String values may embed JSON or URLs, so they also go through the regex masking.
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            return new JsonPrimitive(sanitizeText(element.getAsString()));
        }
        // Numbers and booleans are copied unchanged.
        return element.deepCopy();
    }

    private static boolean isSensitiveKey(String key) {
        if (key == null) {
            return false;
        }
        String normalized = key.toLowerCase(Locale.ROOT).replace("_", "").replace("-", "");
        return SENSITIVE_KEYS.contains(normalized);
    }

    private static String sanitizeText(String text) {
        // For example, {"pwd":"123","a":1} becomes {"pwd":"***","a":1}, and in the second step
        // ?token=abc&x=1 becomes ?token=***&x=1.
        String result = SENSITIVE_JSON_VALUE.matcher(text).replaceAll("$1\"***\"");
        return SENSITIVE_QUERY_VALUE.matcher(result).replaceAll("$1***");
    }

    private static String value(String value) {
        return value == null ? "<null>" : value;
    }

    private static void write(String line) {
        if (line.length() <= MAX_CHUNK_LENGTH) {
            Log.d(TAG, line);
            return;
        }
        // This is ceiling division. A 6500-character line gives (6500+2999)/3000 = 3 chunks of
        // 3000, 3000 and 500 characters, each prefixed like [1/3].
        int total = (line.length() + MAX_CHUNK_LENGTH - 1) / MAX_CHUNK_LENGTH;
        for (int i = 0; i < total; i++) {
            int start = i * MAX_CHUNK_LENGTH;
            int end = Math.min(line.length(), start + MAX_CHUNK_LENGTH);
            Log.d(TAG, "[" + (i + 1) + "/" + total + "] " + line.substring(start, end));
        }
    }
}
