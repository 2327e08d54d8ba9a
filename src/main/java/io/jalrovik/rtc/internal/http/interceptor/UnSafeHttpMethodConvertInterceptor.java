/*
 * When the engine reports support, rewrites PUT and DELETE requests as POST and carries the
 * original method name in an Xy-Method header. Other methods, and every request when support is
 * off, pass through unchanged.
 */
package io.jalrovik.rtc.internal.http.interceptor;

import io.jalrovik.rtc.internal.XYRTCEngineEx;

import java.io.IOException;
import java.util.logging.Logger;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UnSafeHttpMethodConvertInterceptor implements Interceptor {
    public final String logTag;
    public final Logger logger;

    public final String methodHeaderName;

    public UnSafeHttpMethodConvertInterceptor() {
        logTag = "UnSafeHttpMethodConvertInterceptor";
        logger = Logger.getLogger("UnSafeHttpMethodConvertInterceptor");
        methodHeaderName = "Xy-Method";
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        String method = originalRequest.method();
        HttpUrl httpUrl = originalRequest.url();
        // The method name is matched case-insensitively, so "put" and "PUT" are both converted.
        if (XYRTCEngineEx.getInstance().isSupportUnsafeHttpMethod() && (
                "PUT".equalsIgnoreCase(method) || "DELETE".equalsIgnoreCase(method))
        ) {
            logger.info("convert: " + method + " " + httpUrl.toString());
            Request.Builder requestBuilder = originalRequest.newBuilder();
            requestBuilder.addHeader("Xy-Method", method);
            RequestBody requestBody = originalRequest.body();
            // OkHttp's post needs a non-null body, so a DELETE without one gets an empty body
            // typed application/json.
            if (null == requestBody) {
                requestBody = RequestBody.create(MediaType.parse("application/json"), "");
            }
            // post replaces the method while keeping the URL and existing headers, so the request
            // is sent as POST with the added header.
            requestBuilder.post(requestBody);
            originalRequest = requestBuilder.build();
        }

        return chain.proceed(originalRequest);
    }
}
