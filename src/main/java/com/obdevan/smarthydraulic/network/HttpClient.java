/*
 * The app API client. Relative paths are resolved against one base address, read from the system
 * property "smarthydraulic.api.base" (default: the portal host); absolute URLs are used as given.
 * Calls run on OkHttp's threads and every answer is handed to the callback on the main thread. A
 * String result is the raw response body; any other type is parsed from the body's JSON by Gson.
 * A non-2xx answer arrives as HttpException carrying the status code and the body.
 */
package com.obdevan.smarthydraulic.network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpClient {

    public static final String BASE_URL_PROPERTY = "smarthydraulic.api.base";
    private static final String DEFAULT_BASE_URL = "https://portal.hydraulic.example/";
    static final String TOKEN_HEADER = "X-Token";

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    private static final Gson GSON = new Gson();

    public interface ApiCallback<T> {
        void onSuccess(T result);

        void onError(Exception e);
    }

    /** A non-2xx answer; the message is the body the server sent, else the status line. */
    public static class HttpException extends IOException {
        private final int code;

        public HttpException(int code, String body) {
            super(body == null || body.trim().isEmpty() ? "HTTP " + code : body);
            this.code = code;
        }

        public int code() {
            return code;
        }
    }

    public static OkHttpClient sharedClient() {
        return CLIENT;
    }

    public static <T> void get(String url, HashMap<String, Object> params, Class<T> type, ApiCallback<T> cb) {
        HttpUrl.Builder builder = resolve(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                builder.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        execute(new Request.Builder().url(builder.build()).get(), type, cb);
    }

    /** Form POST; xToken, when given, goes in the X-Token header. */
    static <T> void post(String url, Map<String, String> form, String xToken, Class<T> type, ApiCallback<T> cb) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : form.entrySet()) {
            body.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        Request.Builder request = new Request.Builder().url(resolve(url)).post(body.build());
        if (xToken != null) {
            request.header(TOKEN_HEADER, xToken);
        }
        execute(request, type, cb);
    }

    static HttpUrl resolve(String url) {
        HttpUrl absolute = HttpUrl.parse(url);
        if (absolute != null) {
            return absolute;
        }
        String base = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        return HttpUrl.get(base.endsWith("/") ? base : base + "/").resolve(url);
    }

    private static <T> void execute(Request.Builder request, Class<T> type, ApiCallback<T> cb) {
        Handler main = new Handler(Looper.getMainLooper());
        CLIENT.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> cb.onError(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                T result;
                try {
                    String body = response.body() == null ? "" : response.body().string();
                    if (!response.isSuccessful()) {
                        throw new HttpException(response.code(), body);
                    }
                    result = type == String.class ? type.cast(body) : GSON.fromJson(body, type);
                } catch (Exception e) {
                    main.post(() -> cb.onError(e));
                    return;
                } finally {
                    response.close();
                }
                main.post(() -> cb.onSuccess(result));
            }
        });
    }
}
