/*
 * Caller-supplied TLS policy for the SDK's HTTP and WebSocket clients.
 */
package io.jalrovik.rtc.internal.model;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public interface HttpsVerifier {
    HostnameVerifier getCustomHostNameVerifier();

    SSLSocketFactory getCustomSslSocketFactory();

    X509TrustManager getCustomTrustManager();
}
