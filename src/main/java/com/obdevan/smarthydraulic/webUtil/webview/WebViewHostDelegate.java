/*
 * Sets up a host WebView. It enables its settings, exposes the native JS callback object and
 * bridge script, and sends every navigation through handleUrlLoading. The bridge is injected again
 * on each page start and finish, because a new document does not keep script state from the
 * previous one. Page events are then forwarded to the optional PageLoadCallback, and an optional
 * UrlDecorator rewrites portal URLs before they load.
 */
package com.obdevan.smarthydraulic.webUtil.webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdevan.smarthydraulic.ui.PortalWebActivity;
import com.obdevan.smarthydraulic.webUtil.ObdevanJsCb;
import com.obdevan.smarthydraulic.webUtil.JsBridgeInjectorV2;

/**
 * 承载页面托管型 WebView 的协作封装。
 */
public final class WebViewHostDelegate {

    public interface UrlDecorator {
        @NonNull
        String decorate(@NonNull String url);
    }

    public interface PageLoadCallback {
        /**
         * Has an empty default, so implementers need only handle page finish.
         */
        default void onPageStarted(@NonNull String url) {
        }

        void onPageFinished(@NonNull String url);
    }

    private final WebView webView;
    @Nullable
    private final UrlDecorator urlDecorator;
    @Nullable
    private final PageLoadCallback pageLoadCallback;

    public WebViewHostDelegate(@NonNull WebView webView, @Nullable UrlDecorator urlDecorator) {
        this(webView, urlDecorator, null);
    }

    public WebViewHostDelegate(@NonNull WebView webView,
                               @Nullable UrlDecorator urlDecorator,
                               @Nullable PageLoadCallback pageLoadCallback) {
        this.webView = webView;
        this.urlDecorator = urlDecorator;
        this.pageLoadCallback = pageLoadCallback;
    }

    @NonNull
    public String decorate(@NonNull String url) {
        UrlDecorator decorator = urlDecorator;
        return decorator == null ? url : decorator.decorate(url);
    }

    /**
     * Returning true stops the WebView's own loading. Blocked app schemes are dropped silently,
     * and web links are loaded or handed off here. tel, mailto and sms return false and stay with
     * the WebView, while any other scheme is consumed and ignored.
     */
    public boolean handleUrlLoading(@NonNull String url) {
        if (WebUrlPolicy.isBlockedExternalScheme(url)) {
            return true;
        }
        if (WebUrlPolicy.isHttpUrl(url)) {
            // only the portal's own pages load in this view, next to the bridge; others go to the browser
            if (PortalWebActivity.isPortalHost(url)) {
                webView.loadUrl(decorate(url));
            } else {
                // A missing handler activity is ignored, so such a link does nothing.
                try {
                    webView.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException ignored) {
                }
            }
            return true;
        }
        return !WebUrlPolicy.isSystemHandledUrl(url);
    }

    /**
     * Must run before the first load so the settings, JS interface and client are in place. Mixed
     * content is refused, so https pages cannot pull http subresources.
     */
    public void configure() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        webView.addJavascriptInterface(new ObdevanJsCb(webView), "ahsltjscb_native");
        JsBridgeInjectorV2.inject(webView);

        // Both shouldOverrideUrlLoading overloads feed the same handler, so older and newer
        // WebView versions apply one policy.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUrlLoading(url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return handleUrlLoading(request.getUrl().toString());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                JsBridgeInjectorV2.inject(view);
                PageLoadCallback callback = pageLoadCallback;
                if (callback != null) {
                    callback.onPageStarted(url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                JsBridgeInjectorV2.inject(view);
                PageLoadCallback callback = pageLoadCallback;
                if (callback != null) {
                    callback.onPageFinished(url);
                }
            }
        });
    }
}
