/*
 * Encrypts the body of tagged API requests and decrypts their responses, using either a login
 * token or a security token as key material. For each request whose ApiRequestTag type is not
 * "gateway_type_no", intercept picks a token and a type name, adds the token as a query parameter,
 * encrypts the UTF-8 body through XYRTCEngineEx, sends it, then either decrypts the secData field
 * of a JSON response or passes an error body to handleErrorBody. A true result from
 * handleErrorBody makes intercept send the request once more. Requests without the tag, or for
 * which no token is found, pass through unchanged.
 */
package io.jalrovik.rtc.internal.http.interceptor;

import android.text.TextUtils;

import com.google.gson.JsonParseException;

import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.internal.http.model.CryptBody;
import io.jalrovik.rtc.internal.http.model.RestMessage;
import io.jalrovik.rtc.internal.http.utils.RestRequestBody;
import io.jalrovik.rtc.internal.manager.ApiCryptoManager;
import io.jalrovik.rtc.internal.manager.XYSDKManager;
import io.jalrovik.rtc.model.crypto.CryptoLoginToken;
import io.jalrovik.rtc.model.crypto.CryptoSecToken;
import io.jalrovik.rtc.utils.BaseUtil;
import io.jalrovik.rtc.utils.JsonUtil;

import java.io.IOException;
import java.util.logging.Logger;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.ByteString;

import app.logging.ExceptionLogger;
import app.logging.StringBuilderUtil;

import api.ApiRequestTag;

public class CryptoInterceptor implements Interceptor {
    public final Logger logger = Logger.getLogger("CryptoInterceptor");

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Object tag = request.tag();
        // Untagged requests and tags typed "gateway_type_no" skip all crypto work and reach the
        // plain proceed at the end of the method.
        if (tag instanceof ApiRequestTag &&
                !"gateway_type_no".equals(((ApiRequestTag) tag).getApiType())) {
            HttpUrl httpUrl = request.url();
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            String secToken = null;
            String secType = null;
            // Login-token mode takes precedence: when useCryptoLoginHttp is true the secToken mode
            // is never tried, even if no login token turns up.
            if (XYRTCEngineEx.getInstance().useCryptoLoginHttp()) {
                CryptoLoginToken loginTokenInfo = XYSDKManager.getInstance().getCryptoLoginToken();
                String loginToken;
                // A cached non-empty token is preferred; waitForLoginToken is consulted only when
                // it is missing or empty.
                if (loginTokenInfo != null && !TextUtils.isEmpty(loginTokenInfo.secLoginToken)) {
                    loginToken = loginTokenInfo.secLoginToken;
                } else {
                    loginToken = ApiCryptoManager.getInstance().waitForLoginToken();
                }

                // The mode is checked again after the wait, so a mode switched off in the meantime
                // leaves the request unencrypted.
                if (!TextUtils.isEmpty(loginToken) &&
                        XYRTCEngineEx.getInstance().useCryptoLoginHttp()) {
                    secToken = loginToken;
                    urlBuilder.addEncodedQueryParameter("loginToken", secToken);
                    secType = "UAA_LOGIN";
                }
            } else {
                if (XYRTCEngineEx.getInstance().useCryptoUaaHttp()) {
                    CryptoSecToken cryptoSecToken = XYSDKManager.getInstance().getCryptoSecToken();
                    if (cryptoSecToken == null || TextUtils.isEmpty(cryptoSecToken.secToken)) {
                        cryptoSecToken = ApiCryptoManager.getInstance().waitForSecToken();
                    }
                    boolean isAddSecTokenSuc = cryptoSecToken != null &&
                            !TextUtils.isEmpty(cryptoSecToken.secToken) &&
                            XYRTCEngineEx.getInstance().useCryptoUaaHttp();

                    // 刷新token接口不加密
                    boolean isRefreshToken = !TextUtils.isEmpty(httpUrl.encodedPath()) &&
                            httpUrl.encodedPath().contains("/refresh_token");

                    // The refresh-token path is matched by substring, so any encoded path
                    // containing "/refresh_token" is sent with no secToken parameter and no
                    // encryption.
                    if (isAddSecTokenSuc && !isRefreshToken) {
                        secToken = cryptoSecToken.secToken;
                        urlBuilder.addEncodedQueryParameter("secToken", secToken);
                        secType = "UAA_HTTP";
                    }
                }
            }

            // secToken and secType are only ever set together, so either being empty means no
            // token was attached and the original request goes out without the added query
            // parameter.
            if (TextUtils.isEmpty(secToken) || TextUtils.isEmpty(secType)) {
                return chain.proceed(request);
            }

            Request.Builder requestBuilder = request.newBuilder()
                    .url(urlBuilder.build());

            RequestBody requestBody = request.body();
            String bodyData = null;
            // The body is copied into an okio Buffer and read as UTF-8 text; a body that writes
            // nothing gives an empty string and is sent as plaintext.
            if (requestBody != null) {
                Buffer buffer = new Buffer();
                requestBody.writeTo(buffer);
                bodyData = buffer.readUtf8();
            }

            if (!TextUtils.isEmpty(bodyData)) {
                String secData = XYRTCEngineEx.getInstance().secEncryptV2(secType, secToken, bodyData);
                // If encryption yields null or empty, the URL still carries the token but the body
                // keeps its plaintext.
                if (secData != null && !secData.isEmpty()) {
                    ByteString byteString = ByteString.encodeUtf8(secData);
                    // The replacement body keeps the original content type, and RestRequestBody
                    // receives both the byte and string forms of the ciphertext.
                    RequestBody newRqBody = RestRequestBody.create(requestBody.contentType(), byteString, secData);
                    requestBuilder.method(request.method(), newRqBody);
                }
            }
            Response response = chain.proceed(requestBuilder.build());
            ResponseBody responseBody = response.body();
            // Only a header value of exactly "1" marks the response as encrypted; any other value
            // or a missing header skips decryption.
            if (!"1".equals(response.header("x-xy-unifyencrypted"))) {
                String errBodyStr = null;
                if (!response.isSuccessful() && responseBody != null) {
                    // string() consumes the body, so it is rebuilt from errBodyStr below; a retry
                    // here resends the original request, without the token parameter or encrypted
                    // body.
                    errBodyStr = responseBody.string();
                    if (handleErrorBody(errBodyStr)) {
                        return chain.proceed(request);
                    }
                }
                // When nothing non-empty was read the response is returned as is; otherwise a new
                // body with the same content type replaces the consumed one.
                if (TextUtils.isEmpty(errBodyStr)) {
                    return response;
                } else {
                    return response.newBuilder().body(ResponseBody.create(responseBody.contentType(),
                            errBodyStr)).build();
                }
            }
            if (response.isSuccessful() && responseBody != null) {
                String body = responseBody.string();
                if (!body.isEmpty()) {
                    CryptBody cryptBody = null;
                    try {
                        // A parse failure is only logged; cryptBody stays null and the raw body
                        // text is returned below.
                        cryptBody = JsonUtil.toObject(body, CryptBody.class);
                    } catch (JsonParseException e) {
                        logger.info(StringBuilderUtil.newBuilder("response decrypt json parse error, %s").append(e.getMessage()).toString());
                    }
                    if (cryptBody != null &&
                            cryptBody.secData != null && !cryptBody.secData.isEmpty()) {
                        // Decryption reuses the secType and secToken chosen for the request, e.g.
                        // a request sent as "UAA_HTTP" with token T is decrypted with "UAA_HTTP"
                        // and T.
                        String decryptData = XYRTCEngineEx.getInstance().secDecryptV2(secType, secToken, cryptBody.secData);
                        if (decryptData != null && !decryptData.isEmpty()) {
                            return response.newBuilder().body(ResponseBody.create(responseBody.contentType(),
                                    decryptData)).build();
                        }
                    }
                }
                // Fallback for an empty body, missing secData or failed decryption: the text
                // already read is wrapped in a new body, since string() consumed the original.
                return response.newBuilder().body(ResponseBody.create(responseBody.contentType(),
                        body)).build();
            } else {
                // Error responses are read and checked; on a true result the same encrypted
                // request is built again and sent once more, and that second response is returned
                // without further handling.
                String body = responseBody.string();
                if (handleErrorBody(body)) {
                    return chain.proceed(requestBuilder.build());
                }
                return response.newBuilder().body(ResponseBody.create(responseBody.contentType(),
                        body)).build();
            }
        }
        return chain.proceed(request);
    }

    // 返回true时需要重新发起请求
    public final boolean handleErrorBody(String body) {
        // Non-JSON bodies return false. For JSON the error code is compared as a decimal string:
        // 10004520 calls getCryptoLoginToken and 10004540 calls getCryptoSecToken, both then
        // returning false, while 10004530 and 10004550 call setCryptDownGrade(true) and return
        // true.
        if (BaseUtil.isJSON(body)) {
            try {
                RestMessage restMessage = JsonUtil.toObject(body, RestMessage.class);
                if ("10004520".equals(String.valueOf(restMessage.getErrorCode()))) {
                    XYRTCEngineEx.getInstance().getCryptoLoginToken();
                } else if ("10004530".equals(String.valueOf(restMessage.getErrorCode()))) {
                    XYRTCEngineEx.getInstance().setCryptDownGrade(true);
                    return true;
                } else if ("10004540".equals(String.valueOf(restMessage.getErrorCode()))) {
                    XYRTCEngineEx.getInstance().getCryptoSecToken();
                } else if ("10004550".equals(String.valueOf(restMessage.getErrorCode()))) {
                    XYRTCEngineEx.getInstance().setCryptDownGrade(true);
                    return true;
                }
            } catch (Exception e) {
                ExceptionLogger.logException(e, StringBuilderUtil.newBuilder("onHttpError, Parse json error : "), logger);
                // Any exception while parsing or reading the code is logged and also returns true,
                // so the caller resends the request.
                return true;
            }
        }
        return false;
    }
}
