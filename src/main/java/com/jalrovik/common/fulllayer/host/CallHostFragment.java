/*
 * Hosts the meeting-control web page inside a WebView and connects it to the native meeting layer.
 * The FullLayerEngine callback supplies the page URL, gateway parameters and roster data. The
 * activity-scoped CallMeetingViewModel pushes reload URLs and token-refresh events, which are
 * passed on into the page. Script on the page calls native code through the interface registered
 * as "jalrovik", and native code answers by evaluating callback expressions in the page. Each URL
 * load also records in MeetingPreference whether a non-http URL was loaded.
 */
package com.jalrovik.common.fulllayer.host;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.log.L;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.jalrovik.base.uikit.roundview.ClipRoundRelativeLayout;
import com.jalrovik.base.uikit.utils.OnSingleClickListener;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.base.xyapp.extension.AppExecutors;
import com.jalrovik.base.xyapp.preference.MeetingPreference;
import com.jalrovik.base.xyapp.utils.ActivityUtils;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel.MenuBarViewModel;
import com.jalrovik.common.fulllayer.api.FullLayerEngine;
import com.jalrovik.common.fulllayer.api.FullLayerFactory;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.model.meeting.TokenInfo;

import java.util.Objects;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Page visibility is held back on first entry. With preloading enabled, the root view starts
 * hidden. Otherwise it is shown only once the first page finishes loading.
 */
public class CallHostFragment extends Fragment {

    public static final String TAG = "CallHostFragment";
    private final Logger logger = Logger.getLogger(TAG);
    private FullLayerEngine fullLayerEngine;
    private View rootView;
    private WebView webviewHostMeeting;
    private Toolbar holdMeetingToolbar;
    private ClipRoundRelativeLayout holdMeetingContainer;
    private CallMeetingViewModel callMeetingViewModel;
    private RotateAnimation animation;
    private RelativeLayout progressDialog;
    private ImageView progressImageIv;
    private MeetingPreference meetingPreference;
    private LinearLayout layoutRefresh;
    /**
     * Cleared in onViewCreated when preloading is enabled, or in the first onPageFinished when it
     * is not; while it is true, setShowCallHostPage ignores requests to show.
     */
    private boolean isFirstEnter = true; // 用以控制逻辑仅执行一遍
    /**
     * JavaScript function name last passed to getApiGatewayParamsV2. It is null until then, and
     * the token-refresh observer pushes fresh parameters to it only once it is set.
     */
    private String jsApiGatewayParamsCallback;
    /**
     * Set from the page by redirectMmsPage and appended to the next refresh URL that arrives while
     * a control entry key is pending.
     */
    private String inControlAddParams;
    private MenuBarViewModel menuBarViewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullLayerEngine = new FullLayerFactory().get(requireActivity());
        // Both view models come from the activity's provider, so this fragment shares their state
        // with anything else in the same activity that uses them.
        callMeetingViewModel = new ViewModelProvider(requireActivity()).get(CallMeetingViewModel.class);
        menuBarViewModel = new ViewModelProvider(requireActivity()).get(MenuBarViewModel.class);
        // Observers are bound to the fragment lifecycle here, before any view exists, yet their
        // callbacks use webviewHostMeeting, which is only assigned in onViewCreated.
        liveDataObserve();
    }

    private void liveDataObserve() {
        callMeetingViewModel.getCallHostRefreshUrlLiveData().observe(this, url -> {
            // A non-empty entry key means redirectMmsPage has run. Its params are concatenated
            // directly onto this URL with no separator added, and the key is reset to empty so
            // they are appended only once.
            if (!TextUtils.isEmpty(callMeetingViewModel.getHostMeetingControlEntryKey())) {
                url += inControlAddParams;
                callMeetingViewModel.setHostMeetingControlEntryKey("");

            }

            logger.info("getCallHostRefreshUrlLiveData, url = " + url);
            webviewHostMeeting.loadUrl(url);
            // The stored preload flag is true only for a non-empty URL that does not start with
            // "http". A file URL gives true; any http or https URL gives false.
            saveMeetingTab(!TextUtils.isEmpty(url) && !url.startsWith("http"));
        });

        callMeetingViewModel.refreshTokenSuccessLiveData().observe(this, new Observer<TokenInfo>() {
            @Override
            public void onChanged(TokenInfo tokenInfo) {
                logger.info("refreshTokenSuccessLiveData, tokenInfo = " + tokenInfo);
                // After a token refresh, the parameters are fetched again with the true flag and
                // delivered to the callback the page registered. Nothing is sent when either value
                // is empty. LiveData calls this on the main thread, so messageToH5 is called
                // directly.
                String apiGatewayParams = fullLayerEngine.getFullLayerCallback().getApiGatewayParams(true);
                if (!TextUtils.isEmpty(apiGatewayParams) && !TextUtils.isEmpty(jsApiGatewayParamsCallback)) {
                    messageToH5(jsApiGatewayParamsCallback, apiGatewayParams);
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.xy_fragment_host, container, false);
        return rootView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webviewHostMeeting = view.findViewById(R.id.webview_hostMeeting);
        holdMeetingToolbar = view.findViewById(R.id.hold_meeting_toolbar);
        layoutRefresh = view.findViewById(R.id.layout_refresh);
        holdMeetingContainer = view.findViewById(R.id.hold_meeting_container);
        progressDialog = view.findViewById(R.id.progress_dialog);
        // Must be set before any load, since saveMeetingTab and the script-facing getCacheData
        // both read it.
        meetingPreference = new MeetingPreference(requireContext(),
                callMeetingViewModel.getUserInfo() != null ? String.valueOf(callMeetingViewModel.getUserInfo().userId) : "");
        // In the abnormal-process case the method returns right after binding these views: no
        // WebView setup, listeners or URL load happen.
        if (meetingPreference.isAbnormalProcess()) {
            return;
        }
        // With preloading enabled, the first view creation hides the page while it loads. Clearing
        // isFirstEnter here also keeps onPageFinished from showing it later.
        if (isFirstEnter && fullLayerEngine.getFullLayerCallback().enablePreloadMMsWebView()) {
            isFirstEnter = false;
            setShowCallHostPage(false);
        }
        progressImageIv = view.findViewById(R.id.progress_image_iv);

        layoutHoldMeetingByOrientation();
        // Any previous load, cache, history and form data are dropped, so each view creation
        // starts from a fresh page state.
        webviewHostMeeting.stopLoading();
        webviewHostMeeting.clearCache(true);
        webviewHostMeeting.clearHistory();
        webviewHostMeeting.clearFormData();

        // The toolbar title follows the host-owner flag for the lifetime of this view: host title
        // when true, participant title otherwise.
        menuBarViewModel.hostOwnerLiveData().observe(getViewLifecycleOwner(),
                hostOwner -> holdMeetingToolbar.setTitle(hostOwner ? R.string.xy_call_hold_meeting : R.string.xy_string_participant));

        initWebViewConfig();
        // Exposes MyJavaScriptInterface to page script as the global object "jalrovik". It is
        // added before loadUrl because an added interface only becomes visible from the next page
        // load.
        webviewHostMeeting.addJavascriptInterface(new MyJavaScriptInterface(), "jalrovik");
        layoutRefresh.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Refresh reloads whatever URL the callback supplies now and records the preload
                // flag again, the same way as the initial load.
                String hostMeetingUrl = fullLayerEngine.getFullLayerCallback().getHostMeetingUrl();
                logger.info("layoutRefresh reload: " + hostMeetingUrl);
                webviewHostMeeting.loadUrl(hostMeetingUrl);
                saveMeetingTab(!TextUtils.isEmpty(hostMeetingUrl) && !hostMeetingUrl.startsWith("http"));
            }
        });

        holdMeetingToolbar.setNavigationOnClickListener(v -> {
            fullLayerEngine.getFullLayerCallback().onCloseCallHost();
        });
        String hostMeetingUrl = fullLayerEngine.getFullLayerCallback().getHostMeetingUrl();
        logger.info("load url: " + hostMeetingUrl);
        // The URL is fetched again here rather than reusing hostMeetingUrl, so the logged value
        // and the loaded value come from two separate callback calls.
        webviewHostMeeting.loadUrl(fullLayerEngine.getFullLayerCallback().getHostMeetingUrl());
        saveMeetingTab(!TextUtils.isEmpty(hostMeetingUrl) && !hostMeetingUrl.startsWith("http"));
        webviewHostMeeting.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                // Losing focus hides the soft keyboard, using the web view's window token.
                InputMethodManager imm = ((InputMethodManager) Objects.requireNonNull(getActivity())
                        .getSystemService(Activity.INPUT_METHOD_SERVICE));
                imm.hideSoftInputFromWindow(webviewHostMeeting.getWindowToken(), 0);
            }
        });
        webviewHostMeeting.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                logger.info("onPageStarted url = " + url);
                // 显示加载动画
                showWaitDialog();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                logger.info("onPageFinished url = " + url);
                // 隐藏加载动画
                dismissWaitDialog();
                // Only the first finished page shows the fragment, and only when preloading is
                // off; later page loads leave visibility alone.
                if (isFirstEnter && !fullLayerEngine.getFullLayerCallback().enablePreloadMMsWebView()) {
                    isFirstEnter = false;
                    setShowCallHostPage(true);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                logger.info("host meeting onReceivedError: " + request.getUrl() + ",WebResourceError: "
                        + error.getErrorCode() + " " + error.getDescription());
                dismissWaitDialog();
                // Only a failure of the exact host URL swaps the WebView for the refresh layout;
                // failing sub-resources just stop the spinner.
                if (request.getUrl().toString().equals(fullLayerEngine.getFullLayerCallback().getHostMeetingUrl())) {
                    webviewHostMeeting.setVisibility(View.GONE);
                    layoutRefresh.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request,
                    WebResourceResponse errorResponse) {
                // HTTP error statuses only stop the spinner. The WebView stays visible and the
                // refresh layout is not shown.
                super.onReceivedHttpError(view, request, errorResponse);
                logger.info("host meeting onReceivedHttpError: " + request.toString() + ",errorResponse: "
                        + errorResponse.getStatusCode() + " " + errorResponse.getReasonPhrase());
                dismissWaitDialog();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel(); // 证书校验失败时中止加载
            }
        });
    }

    /**
     * Toggles the root view, records visibility in the view model and tells the page through its
     * onWebviewVisibleChange function, passing 1 or 0. While isFirstEnter is true a request to
     * show is dropped, but hiding always goes through; a null rootView (before onCreateView) only
     * logs.
     */
    public void setShowCallHostPage(boolean show) {
        if (isFirstEnter && show) {
            return;
        }
        if (rootView != null) {
            rootView.setVisibility(show ? View.VISIBLE : View.GONE);
            callMeetingViewModel.setVisibleCallHostPage(show);
            logger.info("onWebviewVisibleChange,visible = " + (show ? 1 : 0));
            // A URL with the javascript scheme runs the expression in the current page instead of
            // navigating away.
            webviewHostMeeting.loadUrl("Javascript:onWebviewVisibleChange(" + (show ? 1 : 0) + ")");
        } else {
            logger.info("setShowCallHostPage fragmentHostBinding or getRoot is null");
        }
    }




    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies width, toolbar and corner layout when the device rotates without the fragment
        // being recreated.
        layoutHoldMeetingByOrientation();
    }

    class MyJavaScriptInterface {

        @JavascriptInterface
        public String getApiGatewayParams() {
            // Synchronous variant: returns parameters fetched with the false flag straight to the
            // calling script.
            return fullLayerEngine.getFullLayerCallback().getApiGatewayParams(false);
        }

        @JavascriptInterface
        public void getApiGatewayParamsV2(String callback) {
            // The callback name is saved even when nothing is sent now, so the token-refresh
            // observer can deliver fresh parameters to it later.
            jsApiGatewayParamsCallback = callback;
            String apiGatewayParams = fullLayerEngine.getFullLayerCallback().getApiGatewayParams(true);
            if (!TextUtils.isEmpty(apiGatewayParams) && !TextUtils.isEmpty(callback)) {
                // 调用JS传入的回调方法 callback(apiGatewayParams)
                AppExecutors.getInstance().mainThread().execute(() -> messageToH5(callback, apiGatewayParams));
            }
        }

        @SuppressWarnings({"unused", "RedundantSuppression"})
        @JavascriptInterface
        public void webLog(String tag, String message) {
            // The tag is passed through to L.i unchanged; only the message goes to the class
            // logger.
            logger.info("web log called, message: " + message);
            L.i(tag, message);
        }

        @SuppressWarnings({"unused", "RedundantSuppression"})
        @JavascriptInterface
        public String getRosterListData(int pageSize) {
            // pageSize is forwarded unchanged, and the roster string is returned to the script as
            // produced by the callback.
            String rosterListData = fullLayerEngine.getFullLayerCallback().getRosterListData(pageSize);
            logger.info("getRosterListData,rosterListData = " + rosterListData);
            return rosterListData;
        }

        @SuppressWarnings({"unused", "RedundantSuppression"})
        @JavascriptInterface
        public String getCacheData(String key) {
            // The preference is read twice: once for the log line and once for the returned value.
            logger.info(
                    "getCacheData,key = " + key + "  getWebCacheData = " + meetingPreference.getWebCacheData(key));
            return meetingPreference.getWebCacheData(key);
        }

        @SuppressWarnings({"unused", "RedundantSuppression"})
        @JavascriptInterface
        public void redirectMmsPage(String packName, String addParams) {
            logger.info("redirectMmsPage , packName = " + packName);
            logger.info("redirectMmsPage , addParams = " + addParams);
            // Stored before the entry key is posted, so the refresh observer already has these
            // params when it sees a non-empty key.
            inControlAddParams = addParams;
            AppExecutors.getInstance().mainThread().execute(() -> {
                callMeetingViewModel.setHostMeetingControlEntryKey(packName);
            });
            // Nothing returned by this RTC engine call is used here.
            XYRTCEngineEx.getInstance().getJSPatchModuleInfoWithType(9);
        }
    }

    /**
     * Builds callMethod(message) and evaluates it in the page. The message is inserted as raw
     * script, so it must already be a valid JavaScript expression such as JSON. For example, "cb"
     * with {"a":1} runs cb({"a":1}), and an empty message runs cb(). Callers must be on the main
     * thread.
     */
    private void messageToH5(String callMethod, String message) {
        String javaScript = callMethod + "(" + message + ")";
        if (TextUtils.isEmpty(message)) {
            javaScript = callMethod + "()";
        }
        webviewHostMeeting.evaluateJavascript(javaScript,
                result -> logger.info("WebView Result from JS: " + result));
    }

    /**
     * Read-modify-write of the "customConfigInfo" JSON in preferences: only
     * meetingTab.preloadMmsWebview is set, while other keys and other meetingTab fields are kept.
     * meetingTab is created when absent. Any parse or write failure is rethrown unchecked, so it
     * propagates to the load that triggered it.
     */
    private void saveMeetingTab(boolean preloadMmsWebView) {
        try {
            JSONObject customConfigJson = new JSONObject(meetingPreference.getWebCacheData("customConfigInfo"));
            JSONObject meetingTab = customConfigJson.optJSONObject("meetingTab");
            if (meetingTab == null) {
                meetingTab = new JSONObject();
            }
            meetingTab.put("preloadMmsWebview", preloadMmsWebView);

            customConfigJson.put("meetingTab", meetingTab);
            logger.info("customConfigJson = " + customConfigJson);
            meetingPreference.setWebCacheData("customConfigInfo", customConfigJson.toString());
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }

    /**
     * The container is always made full height. Landscape hides the toolbar, fixes the width at
     * 375dp and applies corner radii 10,0,10,0; portrait shows the toolbar at full width with
     * square corners. Other orientation values only get the height change. The method returns
     * early when the container has no layout params yet.
     */
    private void layoutHoldMeetingByOrientation() {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holdMeetingContainer
                .getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        layoutParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
        int ori = getResources().getConfiguration().orientation;
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            holdMeetingToolbar.setVisibility(View.GONE);
            layoutParams.width = SizeConvert.dp2px(requireContext(), 375f);
            holdMeetingContainer.setRadius(10, 0, 10, 0);
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            holdMeetingToolbar.setVisibility(View.VISIBLE);
            layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
            holdMeetingContainer.setRadius(0, 0, 0, 0);
        }
        holdMeetingContainer.setLayoutParams(layoutParams);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebViewConfig() {
        WebSettings webSettings = webviewHostMeeting.getSettings();
        webSettings.setDomStorageEnabled(true);//设置可以使用localStorage
        webSettings.setLoadWithOverviewMode(true);//页面缩放至适应屏幕宽度
        webSettings.setLoadsImagesAutomatically(true);//设置是否自动加载图片
        webSettings.setAllowFileAccess(true);//允许访问文件
        webSettings.setJavaScriptEnabled(true);//设置WebView支持JavaScript
        webSettings.setUseWideViewPort(true);     //支持viewport宽度设置
        // The marker is appended with no separator, so it runs directly onto the end of the
        // existing agent string.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + "JALROVIK");
        // 防止缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    private void showWaitDialog() {
        progressDialog.setVisibility(View.VISIBLE);
        // Each call builds a new rotation about the image centre, lasting 1000 ms, linear and
        // repeating without end (one full turn per second), replacing any earlier one.
        animation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatMode(Animation.RESTART);
        progressImageIv.setAnimation(animation);
        progressImageIv.startAnimation(animation);
    }

    public void dismissWaitDialog() {
        progressDialog.setVisibility(View.GONE);
        // Clearing the animation stops the endless rotation that showWaitDialog started; hiding
        // the overlay alone would not stop it.
        progressImageIv.clearAnimation();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the view is torn down. webviewHostMeeting still refers to the old WebView,
        // which is handed to ActivityUtils for cache clearing.
        ActivityUtils.clearWebViewCache(requireContext(), webviewHostMeeting);
    }
}
