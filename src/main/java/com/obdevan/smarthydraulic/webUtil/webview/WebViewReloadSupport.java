package com.obdevan.smarthydraulic.webUtil.webview;

/**
 * 支持安全重载当前 WebView 的能力。
 */
public interface WebViewReloadSupport {
    void safeReloadCurrentWebView();
}
