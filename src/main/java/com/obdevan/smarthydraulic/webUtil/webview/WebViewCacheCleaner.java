/*
 * Wipes WebView cache, history, form data, web storage and saved HTTP auth credentials in one
 * call, then reports the outcome through an optional callback.
 */
package com.obdevan.smarthydraulic.webUtil.webview;

import android.content.Context;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewDatabase;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * WebView 相关缓存清理工具。
 */
public final class WebViewCacheCleaner {

    public interface Callback {
        void onSuccess();

        void onFailure(@NonNull Exception error);
    }

    private WebViewCacheCleaner() {
    }

    /**
     * The steps run in order. The first exception stops the rest and goes to onFailure, so the
     * data may be only partly cleared. The WebStorage and WebViewDatabase instances are shared
     * across the app, not tied to this view. A null callback hides both outcomes.
     */
    public static void clearAll(@NonNull WebView webView, @Nullable Callback callback) {
        try {
            webView.clearCache(true);
            webView.clearHistory();
            webView.clearFormData();

            Context context = webView.getContext().getApplicationContext();
            WebStorage.getInstance().deleteAllData();
            WebViewDatabase database = WebViewDatabase.getInstance(context);
            database.clearFormData();
            database.clearHttpAuthUsernamePassword();

            if (callback != null) {
                callback.onSuccess();
            }
        } catch (Exception ex) {
            if (callback != null) {
                callback.onFailure(ex);
            }
        }
    }
}
