/*
 * The portal page: loads the portal with the current token as its "token" query parameter in a
 * WebView that WebViewHostDelegate configures with the JS bridge. Every portal URL the WebView
 * loads gets the token the same way; URLs of other hosts are left as they are. A push held in
 * PendingPushStore is routed once the portal has been asked to load. On each return to the
 * foreground ForegroundTokenCheckController runs the TokenForegroundGuard check, as
 * SubWebActivity does: an overlay covers the page while the token is checked, the page is
 * reloaded when the token changed or the page still carries an older one, and a token that can no
 * longer be used leads to LoginActivity.
 */
package com.obdevan.smarthydraulic.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.obdevan.smarthydraulic.R;
import com.obdevan.smarthydraulic.databinding.ActivityPortalWebBinding;
import com.obdevan.smarthydraulic.push.PendingPushStore;
import com.obdevan.smarthydraulic.push.PushNavigator;
import com.obdevan.smarthydraulic.ui.login.LoginActivity;
import com.obdevan.smarthydraulic.util.TokenForegroundGuard;
import com.obdevan.smarthydraulic.util.TokenManager;
import com.obdevan.smarthydraulic.webUtil.webview.ForegroundTokenCheckController;
import com.obdevan.smarthydraulic.webUtil.webview.NativeTransitionLauncher;
import com.obdevan.smarthydraulic.webUtil.webview.WebTokenState;
import com.obdevan.smarthydraulic.webUtil.webview.WebUrlPolicy;
import com.obdevan.smarthydraulic.webUtil.webview.WebViewHostDelegate;
import com.obdevan.smarthydraulic.webUtil.webview.WebViewReloadSupport;

/**
 * The reload and native-transition hooks are implemented here: reloading uses this screen's
 * WebView, and the transition calls are forwarded to ForegroundTokenCheckController.
 */
public class PortalWebActivity extends AppCompatActivity implements WebViewReloadSupport, NativeTransitionLauncher.Host {
    private static final String TAG = "app-portal";
    /**
     * Besides being the first page loaded, this address supplies the host that decides which URLs
     * get the token, and it is the fallback when the WebView has no URL.
     */
    public static final String PORTAL_URL = "https://portal.hydraulic.example";
    /**
     * Query parameter name used both when the token is appended and when it is read back from the
     * current URL to test staleness.
     */
    private static final String TOKEN_KEY = "token";

    private ActivityPortalWebBinding binding;
    private WebView portalWebView;
    private WebViewHostDelegate webViewHostDelegate;
    /**
     * Records the tokens injected into portal URLs; isPortalTokenStale compares these with the
     * current token and the token in the page URL.
     */
    private final WebTokenState webTokenState = new WebTokenState();
    private ForegroundTokenCheckController foregroundTokenCheckController;
    private TokenForegroundGuard tokenForegroundGuard;
    /**
     * These two flags track a foreground reload: the first is set when a reload is requested, the
     * second once a page starts after that, and the overlay is hidden on a page finish only when
     * both are set.
     */
    private boolean waitingForForegroundAuthPage;
    private boolean foregroundAuthPageStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        binding = ActivityPortalWebBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Edge-to-edge drawing puts content under the system bars, so the root is padded by their
        // insets.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        portalWebView = binding.portalWeb;
        tokenForegroundGuard = new TokenForegroundGuard(this, new TokenForegroundGuard.Callback() {
            @Override
            public void onCheckStarted() {
                // Both flags are reset so that a page load left over from an earlier check cannot
                // hide this check's overlay.
                waitingForForegroundAuthPage = false;
                foregroundAuthPageStarted = false;
                // Showing the overlay goes through runOnUiThread, so it happens on the main thread
                // whatever thread the guard calls from.
                runOnUiThread(() -> binding.foregroundAuthLoading.setVisibility(View.VISIBLE));
            }

            @Override
            public void onTokenReady(boolean tokenChanged) {
                // A reload is needed when the guard reports a changed token or the page URL still
                // holds an older one; the overlay then stays until the reloaded page finishes.
                // Otherwise it is hidden at once.
                if (tokenChanged || isPortalTokenStale()) {
                    waitingForForegroundAuthPage = true;
                    // Cleared so that only a page that starts after this reload request counts
                    // toward hiding the overlay.
                    foregroundAuthPageStarted = false;
                    safeReloadCurrentWebView();
                    return;
                }
                finishForegroundAuthLoading();
            }

            @Override
            public void onAuthRequired() {
                // The overlay is hidden before leaving. CLEAR_TOP with SINGLE_TOP reuses a
                // LoginActivity already in the task instead of stacking a new one, and this screen
                // then closes.
                finishForegroundAuthLoading();
                startActivity(new Intent(PortalWebActivity.this, LoginActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                finish();
            }

            @Override
            public void onTransientError(Exception error) {
                finishForegroundAuthLoading();
                // A transient error leaves the page and the token as they are; only the overlay is
                // removed.
                Log.w(TAG, "foreground token check skipped by transient error");
            }
        });
        foregroundTokenCheckController = new ForegroundTokenCheckController(TAG, this, tokenForegroundGuard);
        // appendPortalToken is the URL decorator handed to the delegate, and the page callbacks
        // below drive the overlay flags.
        webViewHostDelegate = new WebViewHostDelegate(portalWebView, this::appendPortalToken, new WebViewHostDelegate.PageLoadCallback() {
            @Override
            public void onPageStarted(String url) {
                // A page start counts only while a foreground reload is awaited, so ordinary
                // navigation leaves the overlay state alone.
                if (waitingForForegroundAuthPage) {
                    foregroundAuthPageStarted = true;
                }
            }

            @Override
            public void onPageFinished(String url) {
                // Requiring both flags means a page that began before the reload was requested
                // does not end the overlay when it finishes.
                if (waitingForForegroundAuthPage && foregroundAuthPageStarted) {
                    finishForegroundAuthLoading();
                }
            }
        });
        webViewHostDelegate.configure();
        // The first load goes through the same decorator, so it carries the token and records it
        // in webTokenState.
        portalWebView.loadUrl(webViewHostDelegate.decorate(PORTAL_URL));

        PendingPushStore.PendingPush push = PendingPushStore.take(this);
        if (push != null) {
            PushNavigator.dispatch(this, portalWebView, push.pageType, push.params);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The controller is registered from onStart to onStop, which matches the unregister call
        // in onStop.
        foregroundTokenCheckController.register();
    }

    @Override
    protected void onResume() {
        super.onResume();
        foregroundTokenCheckController.onResume();
    }

    @Override
    protected void onPause() {
        foregroundTokenCheckController.onPause();
        // Cancelling the guard abandons a token check still in progress when the screen leaves the
        // foreground.
        tokenForegroundGuard.cancel();
        super.onPause();
    }

    @Override
    protected void onStop() {
        foregroundTokenCheckController.unregister();
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The controller is null until onCreate creates it, so a focus change before that is
        // ignored.
        if (foregroundTokenCheckController != null) {
            foregroundTokenCheckController.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public void safeReloadCurrentWebView() {
        if (portalWebView == null) {
            return;
        }
        // The current address is reloaded, or PORTAL_URL when the WebView has none, and decorate
        // runs again so the reload gets the current token.
        String currentUrl = portalWebView.getUrl();
        portalWebView.loadUrl(webViewHostDelegate.decorate(TextUtils.isEmpty(currentUrl) ? PORTAL_URL : currentUrl));
    }

    @Override
    public long prepareNativeTransition(String nextPageName) {
        return foregroundTokenCheckController.prepareNativeTransition(nextPageName);
    }

    @Override
    public void cancelNativeTransition(long transitionId) {
        foregroundTokenCheckController.cancelNativeTransition(transitionId);
    }

    /** The decorator of WebViewHostDelegate: the token goes only to the portal's own host. */
    private String appendPortalToken(String rawUrl) {
        // Only a portal URL with a non-empty token records that token as injected; whether it is
        // actually appended is left to WebUrlPolicy, which receives the host result and the token.
        String token = TokenManager.getToken();
        boolean portalHost = isPortalHost(rawUrl);
        if (portalHost && !TextUtils.isEmpty(token)) {
            webTokenState.recordInjectedToken(token);
        }
        return WebUrlPolicy.appendTokenIfNeeded(rawUrl, portalHost, TOKEN_KEY, token);
    }

    private boolean isPortalTokenStale() {
        String currentUrl = portalWebView == null ? null : portalWebView.getUrl();
        String currentToken = TokenManager.getToken();
        // With no page URL, no token or a non-portal page there is nothing to compare, so the page
        // is treated as current.
        if (TextUtils.isEmpty(currentUrl) || TextUtils.isEmpty(currentToken) || !isPortalHost(currentUrl)) {
            return false;
        }
        Uri currentUri = Uri.parse(currentUrl);
        // Whether the parameter is present is passed along with its value, and the value is null
        // when it is absent.
        boolean hasTokenParam = currentUri.getQueryParameterNames().contains(TOKEN_KEY);
        return webTokenState.isStale(currentToken, hasTokenParam,
                hasTokenParam ? currentUri.getQueryParameter(TOKEN_KEY) : null);
    }

    public static boolean isPortalHost(String url) {
        if (!WebUrlPolicy.isHttpUrl(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(PORTAL_URL).getHost());
    }

    private void finishForegroundAuthLoading() {
        // The flags are cleared on the calling thread, and hiding the overlay is posted to the
        // main thread.
        waitingForForegroundAuthPage = false;
        foregroundAuthPageStarted = false;
        runOnUiThread(() -> {
            if (binding != null) {
                binding.foregroundAuthLoading.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView's history first and leaves the screen only when there is no
        // history left.
        if (portalWebView.canGoBack()) {
            portalWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Each object is checked for null before use. The WebView field is cleared after destroy,
        // which makes safeReloadCurrentWebView do nothing afterwards.
        if (foregroundTokenCheckController != null) {
            foregroundTokenCheckController.unregister();
        }
        if (tokenForegroundGuard != null) {
            tokenForegroundGuard.cancel();
        }
        if (portalWebView != null) {
            portalWebView.destroy();
            portalWebView = null;
        }
        super.onDestroy();
    }
}
