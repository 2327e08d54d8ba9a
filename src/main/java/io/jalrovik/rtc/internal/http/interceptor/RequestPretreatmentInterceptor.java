/*
 * Turns gateway requests that are not flagged as API-gateway calls into unsigned requests by
 * rewriting the tag's type before passing them on.
 */
package io.jalrovik.rtc.internal.http.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import api.ApiRequestTag;

public class RequestPretreatmentInterceptor implements Interceptor {

    public RequestPretreatmentInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Object tag = request.tag();
        if (tag instanceof ApiRequestTag) {
            ApiRequestTag apiRequestTag = (ApiRequestTag) tag;
            final String apiType = apiRequestTag.getApiType();
            // Only "gateway_type_sk" and "gateway_type_token" are candidates; any other type
            // passes unchanged.
            boolean isGateWayRequest = "gateway_type_sk".equals(apiType) ||
                    "gateway_type_token".equals(apiType);
            final boolean apiGateWay = apiRequestTag.isApiGateWay();
            // 非网关的接口，需要转为不签名
            if (isGateWayRequest && !apiGateWay) {
                apiRequestTag.setApiType("gateway_type_no");
                // The tag is changed in place and attached to a rebuilt request; CryptoInterceptor
                // then sees "gateway_type_no" and skips encryption for it.
                request = request.newBuilder().tag(apiRequestTag).build();
            }
        }

        return chain.proceed(request);
    }
}
