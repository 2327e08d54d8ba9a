/*
 * Appends a fixed set of query parameters, given at construction, to the URL of every request.
 */
package io.jalrovik.rtc.internal.http.interceptor;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class QueryParamsInterceptor implements Interceptor {

    public final Map<String, String> queryParams;

    public QueryParamsInterceptor(Map<String, String> queryParams) {
        this.queryParams = queryParams;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl.Builder httpBuilder = request.url().newBuilder();

        // A null or empty map leaves the URL as it was, though the request is still rebuilt.
        // Values are added as already encoded and appended, so a key already in the URL gets a
        // second value.
        if (null != queryParams && !queryParams.isEmpty()) {
            for (String key : queryParams.keySet()) {
                httpBuilder.addEncodedQueryParameter(key, queryParams.get(key));
            }
        }

        HttpUrl httpUrl = httpBuilder.build();
        Request.Builder requestBuilder = request.newBuilder()
                .url(httpUrl);
        return chain.proceed(requestBuilder.build());
    }
}
