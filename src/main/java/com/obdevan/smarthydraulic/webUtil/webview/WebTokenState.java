/*
 * Records the last non-empty token injected into the WebView and judges whether the page's token
 * is stale compared with the current one.
 */
package com.obdevan.smarthydraulic.webUtil.webview;

import androidx.annotation.Nullable;

import java.util.Objects;

/**
 * WebView 注入 Token 与当前 URL 携带 Token 的对照状态。
 */
public final class WebTokenState {

    private String lastInjectedToken;

    public void recordInjectedToken(@Nullable String token) {
        if (!isEmpty(token)) {
            lastInjectedToken = token;
        }
    }

    /**
     * An empty current token is never stale. If the URL carries a token, it must equal the current
     * one. Otherwise, for example with injected "a" and current "b", the page is stale only if
     * something was injected.
     */
    public boolean isStale(@Nullable String currentToken,
                           boolean currentUrlHasToken,
                           @Nullable String currentUrlToken) {
        if (isEmpty(currentToken)) {
            return false;
        }
        if (currentUrlHasToken) {
            return !Objects.equals(currentUrlToken, currentToken);
        }
        return !isEmpty(lastInjectedToken) && !Objects.equals(lastInjectedToken, currentToken);
    }

    private boolean isEmpty(@Nullable String value) {
        return value == null || value.isEmpty();
    }
}
