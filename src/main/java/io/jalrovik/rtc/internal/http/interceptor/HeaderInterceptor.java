/*
 * Adds the user agent, fixed JSON headers and language headers to every request, plus an encrypted
 * tag and an encrypted timestamp when V1 crypto is enabled. setUserAgent and setCryptoInitInfo
 * fill the fields that intercept later reads; secSdkEncTag is fetched only when setCryptoInitInfo
 * gets a successful result, so the crypto headers cannot appear before that call.
 */
package io.jalrovik.rtc.internal.http.interceptor;

import android.text.TextUtils;

import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.model.crypto.CryptoInitInfo;
import io.jalrovik.rtc.utils.BaseUtil;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {
    public String userAgent;
    /**
     * Computed once at construction; a default locale of en_US, for example, becomes "en-US".
     */
    public final String acceptLanguage = Locale.getDefault().toString().replace("_", "-");
    public String secSdkEncTag;
    public CryptoInitInfo cryptoInitInfo;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder requestBuilder = chain.request().newBuilder();
        // addHeader appends rather than replaces, so a header already present on the request ends
        // up with two values.
        requestBuilder.addHeader("n-ua", userAgent)
                .addHeader("Content-Type", "application/json;charset=UTF-8")
                .addHeader("Accept-Charset", "UTF-8")
                .addHeader("Accept", "application/json")
                .addHeader("Accept-Language", acceptLanguage)
                .addHeader("x-language", BaseUtil.getSystemLanguage());
        // Read into a local once so every check below sees the same object.
        CryptoInitInfo cryptoInitInfo = this.cryptoInitInfo;
        if (cryptoInitInfo != null && cryptoInitInfo.result &&
                cryptoInitInfo.enableV1Crypto
                && !TextUtils.isEmpty(secSdkEncTag)) {
            requestBuilder.addHeader("dkci", secSdkEncTag);
            // The current time in milliseconds is passed through secEncryptV1 and sent as rtime.
            String timestamp = String.valueOf(System.currentTimeMillis());
            timestamp = encryptRequestTime(timestamp);
            requestBuilder.addHeader("rtime", timestamp);
        }
        return chain.proceed(requestBuilder.build());
    }

    public void setCryptoInitInfo(CryptoInitInfo cryptoInitInfo) {
        this.cryptoInitInfo = cryptoInitInfo;
        // A null or failed info leaves any earlier secSdkEncTag in place; intercept still checks
        // result itself before adding crypto headers.
        if (cryptoInitInfo != null && cryptoInitInfo.result) {
            secSdkEncTag = XYRTCEngineEx.getInstance().getSecSdkEncTag();
        }
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public final String encryptRequestTime(String data) {
        return XYRTCEngineEx.getInstance().secEncryptV1(data);
    }
}
