/*
 * Fills each ApiRequestTag with the access token and sign secret from the account's token data
 * before the request continues. For every request except the refresh-token API, the stored token
 * data is first passed through validateRefreshToken and its result is used instead.
 */
package io.jalrovik.rtc.internal.http.interceptor;

import io.jalrovik.rtc.internal.http.model.LoginResponse;
import io.jalrovik.rtc.internal.model.Event;
import io.jalrovik.rtc.internal.manager.ApiGatewayManager;
import io.jalrovik.rtc.internal.manager.UserManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import api.ApiRequestTag;

public class GatewayApiInterceptor implements Interceptor {
    public GatewayApiInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Object tag = request.tag();
        if (tag instanceof ApiRequestTag) {
            ApiRequestTag apiRequestTag = (ApiRequestTag) tag;
            LoginResponse.TokenData tokenData = UserManager.getInstance().getTokenData();
            if (apiRequestTag.getRequestId() != Event.API_REFRESH_TOKEN.getValue()) {
                // 非刷新token请求时更新token信息
                tokenData = ApiGatewayManager.getInstance().validateRefreshToken(tokenData);
            }
            // With no token data the tag is left untouched and the request still proceeds.
            if (tokenData != null) {
                // The tag object is changed in place, so interceptors that later read the same tag
                // see these values.
                apiRequestTag.setToken(tokenData.getAccess_token());
                apiRequestTag.setSignSecret(tokenData.getSignSecret());
            }
        }
        return chain.proceed(request);
    }
}
