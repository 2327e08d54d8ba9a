/*
 * Hosts one web page in a WebView under a title bar with an optional icon and a close button,
 * configured only by the intent extras that the static start helpers write. Every URL it loads
 * goes through WebViewHostDelegate.decorate, which calls back into appendTokenIfNeeded to attach
 * the current token as a query parameter when asked. When auth is required, the lifecycle methods
 * drive ForegroundTokenCheckController and TokenForegroundGuard. The guard's callbacks show a
 * loading overlay, reload the page if the token changed or the loaded URL carries an outdated one,
 * and then either hide the overlay once the reloaded page finishes or send the user to login. Two
 * flags shared by the guard callbacks and the page-load callback tie the overlay to the one reload
 * a check started.
 */
package com.obdevan.smarthydraulic.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.obdevan.smarthydraulic.R;
import com.obdevan.smarthydraulic.databinding.ActivitySubWebBinding;
import com.obdevan.smarthydraulic.ui.login.LoginActivity;
import com.obdevan.smarthydraulic.util.TokenForegroundGuard;
import com.obdevan.smarthydraulic.util.TokenManager;
import com.obdevan.smarthydraulic.webUtil.webview.ForegroundTokenCheckController;
import com.obdevan.smarthydraulic.webUtil.webview.NativeTransitionLauncher;
import com.obdevan.smarthydraulic.webUtil.webview.WebTokenState;
import com.obdevan.smarthydraulic.webUtil.webview.WebUrlPolicy;
import com.obdevan.smarthydraulic.webUtil.webview.WebViewHostDelegate;
import com.obdevan.smarthydraulic.webUtil.webview.WebViewReloadSupport;
import com.bumptech.glide.Glide;

/**
 * WebViewReloadSupport is met by safeReloadCurrentWebView, and NativeTransitionLauncher.Host is
 * met by forwarding transitions to the foreground check controller.
 */
public class SubWebActivity extends AppCompatActivity implements WebViewReloadSupport, NativeTransitionLauncher.Host{
    private static final String TAG = "app-subweb";
    /**
     * The private start method writes all six extras and onCreate reads them back, so a renamed
     * key must change on both sides.
     */
    public static final String EXTRA_URL = "extra_url";
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_ICON_URL = "extra_icon_url";
    public static final String EXTRA_TOKEN_KEY = "extra_token_key";
    public static final String EXTRA_APPEND_TOKEN = "extra_append_token";
    /**
     * A missing value is read as true, so an intent without this extra still gets foreground token
     * checks.
     */
    public static final String EXTRA_REQUIRE_AUTH = "extra_require_auth";

    private ActivitySubWebBinding binding;
    private WebView subWebView;
    private WebViewHostDelegate webViewHostDelegate;
    /**
     * Holds the token last injected into a URL, which isCurrentSubWebTokenStale compares against
     * the token found in the page's URL.
     */
    private final WebTokenState webTokenState = new WebTokenState();
    private ForegroundTokenCheckController foregroundTokenCheckController;
    private TokenForegroundGuard tokenForegroundGuard;
    /**
     * The URL from the intent, used for reloads whenever WebView.getUrl() returns empty.
     */
    private String fallbackWebUrl;

    // 需要动态注入的 token 参数
    private String currentTokenKey = "token";
    // 是否在 url 中附加 token
    private boolean shouldAppendToken = false;
    /**
     * Gates every foreground-check call in the lifecycle methods; startPublic sets it to false.
     */
    private boolean shouldRequireAuth = true;
    /**
     * Set only by reloadCurrentWebViewForForegroundAuth and cleared by
     * finishForegroundAuthLoading; while it is true the overlay waits for the reloaded page.
     */
    private boolean waitingForForegroundAuthPage;
    /**
     * Becomes true only on an onPageStarted during the wait, so a finish event from the earlier
     * load cannot hide the overlay too soon.
     */
    private boolean foregroundAuthPageStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        binding = ActivitySubWebBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Content is drawn behind the system bars, so the root view is padded by the bar insets
        // each time insets change.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main),
                (v, insets) -> {
                    Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                    v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
                    return insets;
                });
        binding.btnClose.setOnClickListener(v -> finish());

        // Each extra is read behind a null check on the intent, so a missing intent keeps the
        // field defaults.
        String title = getIntent() == null ? null : getIntent().getStringExtra(EXTRA_TITLE);
        String iconUrl = getIntent() == null ? null : getIntent().getStringExtra(EXTRA_ICON_URL);
        String tokenKey = getIntent()==null?null:getIntent().getStringExtra(EXTRA_TOKEN_KEY);
        // 判断是否在 url 中拼接 token
        shouldAppendToken = getIntent()!=null && getIntent().getBooleanExtra(EXTRA_APPEND_TOKEN,false);
        // Note the OR: a null intent gives true, the same as the field default.
        shouldRequireAuth = getIntent() == null || getIntent().getBooleanExtra(EXTRA_REQUIRE_AUTH, true);
        // An empty or absent key keeps the default parameter name "token"; startPublic passes an
        // empty string, so it lands here.
        if (!TextUtils.isEmpty(tokenKey)) {
            currentTokenKey = tokenKey;
        }
        if (!TextUtils.isEmpty(title)) {
            binding.subTitle.setText(title);
        }

        if (TextUtils.isEmpty(iconUrl)) {
            binding.subIcon.setVisibility(android.view.View.GONE);
        } else {
            Glide.with(this).load(iconUrl).into(binding.subIcon);
        }

        subWebView = binding.subWeb;
        // onCheckStarted clears both wait flags before showing the overlay, so a wait left over
        // from an earlier check cannot be ended by a late page event.
        tokenForegroundGuard = new TokenForegroundGuard(this, new TokenForegroundGuard.Callback() {
            @Override
            public void onCheckStarted() {
                waitingForForegroundAuthPage = false;
                foregroundAuthPageStarted = false;
                showForegroundLoading();
            }

            @Override
            public void onTokenReady(boolean tokenChanged) {
                // A reload happens only when the token changed or the page URL still carries an
                // older token; if there is no URL to reload, control falls through and the overlay
                // is hidden at once, otherwise it stays up until onPageFinished.
                if ((tokenChanged || isCurrentSubWebTokenStale()) && reloadCurrentWebViewForForegroundAuth()) {
                    return;
                }
                finishForegroundAuthLoading();
            }

            @Override
            public void onAuthRequired() {
                // The overlay is hidden before LoginActivity is brought up and this activity
                // finishes.
                finishForegroundAuthLoading();
                gotoLogin();
            }

            @Override
            public void onTransientError(Exception error) {
                finishForegroundAuthLoading();
                // A transient failure only drops the overlay and keeps the current page as it is.
                Log.w(TAG, "foreground token check skipped by transient error");
            }
        });
        foregroundTokenCheckController = new ForegroundTokenCheckController(TAG, this, tokenForegroundGuard);
        // this::appendTokenIfNeeded is the decorator that decorate() applies, and the page
        // callback feeds load events to the foreground-auth wait.
        webViewHostDelegate = new WebViewHostDelegate(subWebView, this::appendTokenIfNeeded, new WebViewHostDelegate.PageLoadCallback() {
            @Override
            public void onPageStarted(String url) {
                if (waitingForForegroundAuthPage) {
                    foregroundAuthPageStarted = true;
                }
            }

            @Override
            public void onPageFinished(String url) {
                // A start event must have followed the reload request, because finish events of
                // the earlier page can still arrive.
                if (waitingForForegroundAuthPage && foregroundAuthPageStarted) {
                    finishForegroundAuthLoading();
                }
            }
        });
        webViewHostDelegate.configure();

        //请求 WEB
        String url = getIntent() == null ? null : getIntent().getStringExtra(EXTRA_URL);
        // An empty URL loads nothing and leaves fallbackWebUrl null, so later reloads return
        // without loading.
        if (!TextUtils.isEmpty(url)) {
            fallbackWebUrl = url;
            subWebView.loadUrl(webViewHostDelegate.decorate(url));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (shouldRequireAuth) {
            foregroundTokenCheckController.onResume();
        }
    }

    @Override
    protected void onPause() {
        // Pausing also cancels the guard's running check along with pausing the controller.
        if (shouldRequireAuth) {
            foregroundTokenCheckController.onPause();
            tokenForegroundGuard.cancel();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (shouldRequireAuth) {
            foregroundTokenCheckController.unregister();
        }
        super.onStop();
    }

    /**
     * Registration runs from onStart to onStop; onDestroy calls unregister as well.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (shouldRequireAuth) {
            foregroundTokenCheckController.register();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Unlike the other lifecycle hooks, this one checks the controller for null before use.
        if (shouldRequireAuth && foregroundTokenCheckController != null) {
            foregroundTokenCheckController.onWindowFocusChanged(hasFocus);
        }
    }

    /**
     * Entry point for authenticated pages: requireAuth is always true.
     */
    public static void start(Context ctx, String url, String title, String iconUrl, String tokenKey, boolean shouldAddToken) {
        start(ctx, url, title, iconUrl, tokenKey, shouldAddToken, true);
    }

    /**
     * Entry point for pages that need no login: empty icon and token key, no token appended and no
     * foreground checks.
     */
    public static void startPublic(Context ctx, String url, String title) {
        start(ctx, url, title, "", "", false, false);
    }

    private static void start(Context ctx, String url, String title, String iconUrl, String tokenKey, boolean shouldAddToken, boolean requireAuth) {
        Intent intent = new Intent(ctx, SubWebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_ICON_URL, iconUrl);
        intent.putExtra(EXTRA_TOKEN_KEY,tokenKey);
        intent.putExtra(EXTRA_APPEND_TOKEN,shouldAddToken);
        intent.putExtra(EXTRA_REQUIRE_AUTH, requireAuth);
        ctx.startActivity(intent);
    }

    @Override
    public void safeReloadCurrentWebView() {
        if (subWebView == null) {
            return;
        }
       String currentUrl = subWebView.getUrl();
       if (android.text.TextUtils.isEmpty(currentUrl)) {
            currentUrl = fallbackWebUrl;
       }
       if (android.text.TextUtils.isEmpty(currentUrl)) {
           return;
       }
       subWebView.loadUrl(webViewHostDelegate.decorate(currentUrl));
    }

    private void showForegroundLoading() {
        // Posted with runOnUiThread, so it can be called from any thread.
        runOnUiThread(() -> binding.foregroundAuthLoading.setVisibility(android.view.View.VISIBLE));
    }

    private void hideForegroundLoading() {
        runOnUiThread(() -> {
            if (binding != null) {
                binding.foregroundAuthLoading.setVisibility(android.view.View.GONE);
            }
        });
    }

    /**
     * Decorator handed to WebViewHostDelegate. WebUrlPolicy builds the URL, and the token is
     * recorded as injected only when appending is on, WebUrlPolicy.isHttpUrl accepts the URL and a
     * token exists.
     */
    private String appendTokenIfNeeded(String rawUrl) {
        String token = TokenManager.getToken();
        String decoratedUrl = WebUrlPolicy.appendTokenIfNeeded(rawUrl, shouldAppendToken, currentTokenKey, token);
        if (shouldAppendToken && WebUrlPolicy.isHttpUrl(rawUrl) && !TextUtils.isEmpty(token)) {
            webTokenState.recordInjectedToken(token);
        }
        return decoratedUrl;
    }

    /**
     * Returns true when webTokenState judges the URL's token outdated against TokenManager's
     * current one. Every case it cannot judge counts as not stale and forces no reload: appending
     * off, no WebView, empty URL or token, a URL isHttpUrl rejects, or a parse failure. Example:
     * key "token", URL ...?token=a and current token b give hasTokenParam true and currentUrlToken
     * "a", which go to isStale with b.
     */
    private boolean isCurrentSubWebTokenStale() {
        if (!shouldAppendToken || subWebView == null) {
            return false;
        }
        String currentUrl = subWebView.getUrl();
        String currentToken = TokenManager.getToken();
        if (TextUtils.isEmpty(currentUrl) || TextUtils.isEmpty(currentToken) || !WebUrlPolicy.isHttpUrl(currentUrl)) {
            return false;
        }
        try {
            Uri currentUri = Uri.parse(currentUrl);
            // Both the presence flag and the value are passed, so a parameter with an empty value
            // can be told apart from an absent one.
            boolean hasTokenParam = currentUri.getQueryParameterNames().contains(currentTokenKey);
            String currentUrlToken = hasTokenParam ? currentUri.getQueryParameter(currentTokenKey) : null;
            return webTokenState.isStale(currentToken, hasTokenParam, currentUrlToken);
        } catch (Exception ignored) {
            return false;
        }
    }

    @Override
    public long prepareNativeTransition(String nextPageName) {
        return foregroundTokenCheckController.prepareNativeTransition(nextPageName);
    }

    @Override
    public void cancelNativeTransition(long transitionId) {
        foregroundTokenCheckController.cancelNativeTransition(transitionId);
    }

    /**
     * Starts the reload that the foreground check waits for. The flags are set before loadUrl so
     * the onPageStarted that follows counts. It returns false when neither the WebView URL nor the
     * fallback exists, and the caller then hides the overlay itself.
     */
    private boolean reloadCurrentWebViewForForegroundAuth() {
        if (subWebView == null) {
            return false;
        }
        String currentUrl = subWebView.getUrl();
        if (TextUtils.isEmpty(currentUrl)) {
            currentUrl = fallbackWebUrl;
        }
        if (TextUtils.isEmpty(currentUrl)) {
            return false;
        }
        waitingForForegroundAuthPage = true;
        foregroundAuthPageStarted = false;
        subWebView.loadUrl(webViewHostDelegate.decorate(currentUrl));
        return true;
    }

    private void gotoLogin() {
        // CLEAR_TOP with SINGLE_TOP reuses a LoginActivity already in the task and closes the
        // activities above it; finish() removes this page even when none was there.
        Intent intent = new Intent(this, LoginActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Every foreground-check path ends here: clearing both flags makes later page events ignored,
     * and then the overlay is hidden.
     */
    private void finishForegroundAuthLoading() {
        waitingForForegroundAuthPage = false;
        foregroundAuthPageStarted = false;
        hideForegroundLoading();
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView history and closes the activity only at its start.
        if (subWebView.canGoBack()) {
            subWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Listening stops and checks are cancelled before the WebView is destroyed; nulling
        // subWebView makes the reload methods return early afterwards.
        if (foregroundTokenCheckController != null) {
            foregroundTokenCheckController.unregister();
        }
        if (tokenForegroundGuard != null) {
            tokenForegroundGuard.cancel();
        }
        if (subWebView != null) {
            subWebView.destroy();
            subWebView = null;
        }
        super.onDestroy();
    }
}
