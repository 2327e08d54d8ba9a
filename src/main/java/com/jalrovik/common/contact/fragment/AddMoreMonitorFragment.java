/*
 * Shows a monitor web page full-screen inside a WebView and links that page to the meeting app
 * through a JavaScript bridge. On view creation, initView configures the WebView. setWebUrl then
 * takes the start URL from contactCallback, appends query parameters such as securityKey, platform
 * and the screen bar heights, and loads it with extra HTTP headers. The page calls back through
 * MyJavaScriptInterface to read and write cached data, select or call monitor devices through
 * IPCManager and ipcToMeeting, request API gateway parameters, or close itself. Back presses and
 * closing go through the activity-scoped ContactSelectViewModel obtained in onActivityCreated, so
 * closeMonitorPage relies on that step having run.
 */
package com.jalrovik.common.contact.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.log.L;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;
import com.jalrovik.base.uikit.rxpermission.RxPermissions;
import com.jalrovik.base.uikit.utils.Base64Utils;
import com.jalrovik.base.uikit.utils.BaseUtils;
import com.jalrovik.base.uikit.utils.DeviceUtis;
import com.jalrovik.base.uikit.utils.JsonUtil;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.base.xyapp.database.entity.MeetingRoom;
import com.jalrovik.base.xyapp.dialog.NemoAlertDialog;
import com.jalrovik.base.xyapp.extension.AppExecutors;
import com.jalrovik.base.xyapp.manager.IPCManager;
import com.jalrovik.base.xyapp.utils.VersionUtil;
import com.jalrovik.base.xyapp.viewmodel.ContactSelectViewModel;
import com.jalrovik.common.contact.manager.ContactDBManager;
import com.jalrovik.common.contact.viewmodel.ContactBaseViewModel;
import com.jalrovik.meetingkit.distribution.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.model.http.IpcFormListData;
import io.jalrovik.rtc.model.meeting.TokenInfo;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * 监控铺满页面
 *
 */
public class AddMoreMonitorFragment extends ContactBaseFragment<ContactBaseViewModel> {

    public static final String TAG = "AddMoreMonitorView";
    public static final String KEY_URL = "addMoreMonitor.key.url";
    public static final String KEY_TITLE = "addMoreMonitor.key.title";

    private RelativeLayout layoutProgress;
    private ImageView imageProgress;

    private WebView webview;
    private LinearLayout layoutRefresh;
    private FragmentActivity hostActivity;
    /**
     * Name of the page's JavaScript function that receives the API gateway parameters. It stays
     * empty until the page calls getApiGatewayParamsV2, and it is kept so the parameters can be
     * pushed again after a token refresh.
     */
    private String jsApiGatewayParamsCallback;
    private RotateAnimation animation;
    private Gson mGson;
    /**
     * Mute states read from meetingPreference in initView and passed on when a monitor is called
     * into a meeting.
     */
    private boolean isVideoMute;
    private boolean isAudioMute;
    /**
     * Headers sent with every loadUrl this fragment makes; setAdditionalHttpHeaders fills them
     * once per view creation.
     */
    private Map<String, String> additionalHttpHeaders = new HashMap<>();
    private boolean appendAdditional = true;

    /**
     * Full URL after appendValvirexParamters has run. Its host limits navigation in
     * shouldOverrideUrlLoading, and onReceivedError compares failing URLs against it.
     */
    private String url;
    private ContactSelectViewModel contactSelectViewModel;
    /**
     * Set when the main page fails to load; while it is set, onPageFinished leaves visibility to
     * the NAPIControl() result.
     */
    private boolean webPageLoadFailed = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both onAttach overloads store the host. hostActivity must be set before initView, which
        // uses it for the bridge and the database path.
        hostActivity = getActivity();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = (FragmentActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    //防止点击事件穿透到下一层页面
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initView(View view) {
        view.setOnTouchListener((v, event) -> true);
        // Mute states are read only here, so later preference changes apply only when the view is
        // created again.
        isAudioMute = meetingPreference.enableMuteMic();
        isVideoMute = meetingPreference.enableCloseCamera();
        setAdditionalHttpHeaders();
        layoutRefresh = view.findViewById(R.id.layout_refresh);
        webview = view.findViewById(R.id.webview);
        layoutProgress = view.findViewById(R.id.progress_dialog);
        imageProgress = view.findViewById(R.id.progress_image_iv);
        mGson = new Gson();
        view.findViewById(R.id.reload_web_page).setOnClickListener(v -> reloadWebPage());

        // The three named objects are removed from the page's JavaScript scope before the
        // fragment's own bridge is registered below.
        webview.removeJavascriptInterface("accessibility");
        webview.removeJavascriptInterface("searchBoxJavaBridge");
        webview.removeJavascriptInterface("accessibilityTraversal");

        // Cache and history are cleared on each view creation, and LOAD_NO_CACHE below makes pages
        // come from the network.
        webview.clearCache(true);
        webview.clearHistory();

        WebSettings webSettings = webview.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Page scripts reach MyJavaScriptInterface as window.jalrovik; its methods are invoked on
        // a WebView background thread, not the UI thread.
        webview.addJavascriptInterface(new MyJavaScriptInterface(hostActivity), "jalrovik");
        webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webSettings.setAllowUniversalAccessFromFileURLs(true);

        String UA = webSettings.getUserAgentString();
        // The marker is appended straight onto the default user agent string with no separator.
        webSettings.setUserAgentString(UA + "JALROVIK");
        webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webview.getSettings().setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webview.getSettings().setDatabaseEnabled(true);
        // WebView databases are kept under the host activity's cache directory.
        webview.getSettings().setDatabasePath(hostActivity.getCacheDir().getAbsolutePath());
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBlockNetworkLoads(false);
        webSettings.setBlockNetworkImage(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);

        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showWaitDialog();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returns true, which stops the WebView from loading the request, when the target
                // host differs from the loaded page's host, compared ignoring case. For example, a
                // page on hostA that links to hostB is blocked, while a link to HOSTA loads. With
                // no url set, every navigation proceeds.
                String host = AddMoreMonitorFragment.this.url == null ? null : Uri.parse(AddMoreMonitorFragment.this.url).getHost();
                return host != null && !host.equalsIgnoreCase(request.getUrl().getHost());
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load rather than continuing it.
                handler.cancel();
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Visibility is first restored only if no main-frame error was seen, then
                // NAPIControl() has the final say; about:blank skips that check.
                dismissWaitDialog();
                if (!webPageLoadFailed) {
                    webview.setVisibility(View.VISIBLE);
                    layoutRefresh.setVisibility(View.GONE);
                }

                if ("about:blank".equals(url)) {
                    return;
                }

                webview.evaluateJavascript("NAPIControl()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        // evaluateJavascript hands back the result JSON-encoded, so a script
                        // returning the string success arrives as "\"success\"". Any other result,
                        // such as "null", shows the refresh layout instead of the page.
                        if (!"\"success\"".equals(value)) {
                            webview.setVisibility(View.GONE);
                            layoutRefresh.setVisibility(View.VISIBLE);
                        } else {
                            webview.setVisibility(View.VISIBLE);
                            layoutRefresh.setVisibility(View.GONE);
                        }
                    }
                });
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The bare url here is the fragment's field, since this callback has no parameter
                // of that name. Only a failure of that exact URL shows the refresh layout and sets
                // webPageLoadFailed; other failing requests just leave the WebView invisible until
                // the page finishes.
                webview.setVisibility(View.INVISIBLE);
                L.i(TAG, "on load error, error code is" + errorCode);
                if (failingUrl.equals(url)) {
                    layoutRefresh.setVisibility(View.VISIBLE);
                    webview.setVisibility(View.GONE);
                    webPageLoadFailed = true;
                }
                dismissWaitDialog();
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                dismissWaitDialog();
            }
        });
        setWebUrl(contactCallback.getMonitorIndex());
    }

    private void reloadWebPage() {
        // Only the part before '?' is logged, which keeps appended query values such as
        // securityKey out of the log.
        L.i(TAG, "reloadWebPage page : " + (url == null ? null : url.split("\\?")[0]));
        layoutRefresh.setVisibility(View.GONE);
        webview.setVisibility(View.VISIBLE);
        // Reloads the stored URL as it is, so the query parameters are not appended a second time.
        webview.loadUrl(this.url, additionalHttpHeaders);
    }

    private void showWaitDialog() {
        layoutProgress.setVisibility(View.VISIBLE);
        // Spins the image a full turn around its centre every 1000 ms, repeating until
        // dismissWaitDialog clears it; a new animation is built on each page start.
        animation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatMode(Animation.RESTART);

        imageProgress.setAnimation(animation);
        imageProgress.startAnimation(animation);
    }

    public void dismissWaitDialog() {
        layoutProgress.setVisibility(View.GONE);
        imageProgress.clearAnimation();
    }

    private void setAdditionalHttpHeaders() {
        additionalHttpHeaders.put("n-ua", XYRTCEngineEx.getInstance().getNemoUA());
        // Locale.toString joins parts with underscores, so en_US becomes en-US for the header.
        additionalHttpHeaders.put("Accept-Language", Locale.getDefault().toString().replace("_", "-"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xy_add_more_monitor_view;
    }

    @Override
    protected void onRefreshTokenSuccess(Fragment fragment, TokenInfo data) {
        super.onRefreshTokenSuccess(fragment, data);
        // After a token refresh, fresh gateway parameters are pushed to the page callback if the
        // page has registered one.
        native_callbackApiGatewayParams();
    }

    private void native_callbackApiGatewayParams() {
        String data = XYRTCEngineEx.getInstance().getApiGatewayParamsV2();
        // Nothing is sent unless both the parameters and the page's callback name are non-empty.
        if (!TextUtils.isEmpty(data) && !TextUtils.isEmpty(jsApiGatewayParamsCallback)) {
            messageToH5(jsApiGatewayParamsCallback, data);
        }
    }

    private void messageToH5(String function, String data) {
        // Builds a call to the named JavaScript function. Empty data gives fn(), JSON data is
        // passed as a literal such as fn({"a":1}), and any other text is wrapped in single quotes
        // such as fn('abc').
        String callJs;
        if (TextUtils.isEmpty(data)) {
            callJs = function + "()";
        } else if (BaseUtils.isJson(data)) {
            callJs = function + "(" + data + ")";
        } else {
            callJs = function + "('" + data + "')";
        }
        webview.evaluateJavascript(callJs, value -> {
            logger.info("WebView Result from JS: " + value);
        });
    }


    public void setWebUrl(String url) {
        this.url = url;
        // A null url skips the parameter step and goes straight to loadUrl.
        if (url != null) {
            if (appendAdditional) {
                // appendAdditional starts true, so the query parameters are added on the initial
                // load.
                appendValvirexParamters();
            }
            L.i(TAG, "setWebUrl: " + this.url.split("\\?")[0]);
        }
        webview.loadUrl(this.url, additionalHttpHeaders);
    }

    private void appendValvirexParamters() {
        // Splits off the fragment, appends each parameter only when its key is not already
        // present, then puts the fragment back at the end. For example, "index#/list" becomes
        // "index", the first parameter is joined with '?' and the rest with '&', giving
        // "index?securityKey=…&appVersion=…&…#/list".
        String hash = null;
        if (this.url.contains("#")) {
            String[] array = this.url.split("#");
            // A URL ending in '#' splits into a single piece, so it is left whole and hash stays
            // null.
            if (array.length >= 2) {
                this.url = array[0];
                hash = array[1];
            }
        }

        String securityKey = String.format("securityKey=%s", userInfo.securityKey);

        // The '?' check picks the separator: the first parameter added to a URL without a query
        // starts one, and every later parameter uses '&'.
        if (!this.url.contains("securityKey=")) {
            if (this.url.contains("?")) {
                this.url = this.url + "&" + securityKey;
            } else {
                this.url = this.url + "?" + securityKey;
            }
        }

        String appendVersion = String.format("appVersion=%s", VersionUtil.getCodeVersionName());

        if (!this.url.contains("appVersion=")) {
            if (this.url.contains("?")) {
                this.url = this.url + "&" + appendVersion;
            } else {
                this.url = this.url + "?" + appendVersion;
            }
        }

        String platform = "platform=android";
        if (!this.url.contains("platform=")) {
            if (this.url.contains("?")) {
                this.url = this.url + "&" + platform;
            } else {
                this.url = this.url + "?" + platform;
            }
        }

        String appendCustomizedKey = String.format("customizedkey=%s", XYRTCEngineEx.getInstance().getCustomizedKey());

        if (!this.url.contains("customizedkey=")) {
            if (this.url.contains("?")) {
                this.url = this.url + "&" + appendCustomizedKey;
            } else {
                this.url = this.url + "?" + appendCustomizedKey;
            }
        }

        // The random value ranges from 0 to 9998 and changes the URL between loads. The key is
        // matched with its leading '?' or '&' so that a longer key ending in r does not count as
        // present.
        String random = String.format("r=%d", new Random().nextInt(9999));

        if (!this.url.contains("?r=") && !this.url.contains("&r=")) {
            if (this.url.contains("?")) {
                this.url = this.url + "&" + random;
            } else {
                this.url = this.url + "?" + random;
            }
        }

        String host = String.format("host=%s", XYRTCEngineEx.getInstance().getHost());
        if (!this.url.contains("host=")) {
            if (this.url.contains("?")) {
                this.url = this.url + "&" + host;
            } else {
                this.url = this.url + "?" + host;
            }
        }

        String lang = String.format("locale=%s", BaseUtils.getSystemLanguage());
        if (!this.url.contains("locale=")) {
            if (this.url.contains("?")) {
                this.url = this.url + "&" + lang;
            } else {
                this.url = this.url + "?" + lang;
            }
        }
        // Status bar and bottom navigation bar heights are the system pixel sizes, while the top
        // navigation bar height is 60 dp converted to pixels.
        String statusBar = String.format("statusBarHeight=%s", getStatusBarHeight(hostActivity));
        if (!this.url.contains("statusBarHeight="))

        {
            if (this.url.contains("?")) {
                this.url = this.url + "&" + statusBar;
            } else {
                this.url = this.url + "?" + statusBar;
            }
        }

        String navigateBarHeight = String.format("navigateBarHeight=%s", SizeConvert.dp2px(60));
        if (!this.url.contains("navigateBarHeight="))

        {
            if (this.url.contains("?")) {
                this.url = this.url + "&" + navigateBarHeight;
            } else {
                this.url = this.url + "?" + navigateBarHeight;
            }
        }

        String bottomNavigateBarHeight = String.format("bottomNavigateBarHeight=%s", getNavigationBarHeight(hostActivity));
        if (!this.url.contains("bottomNavigateBarHeight="))

        {
            if (this.url.contains("?")) {
                this.url = this.url + "&" + bottomNavigateBarHeight;
            } else {
                this.url = this.url + "?" + bottomNavigateBarHeight;
            }
        }


        if (hash != null) {
            // The fragment goes after all query parameters so that they remain part of the query.
            this.url = this.url + "#" + hash;
        }
    }

    public int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks up the platform's own dimension resource by name in the "android" package and
        // returns its size in pixels for the current display.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    private int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * Methods here run on a WebView background thread, so any that touch views or the WebView post
     * their work to the main thread first.
     */
    class MyJavaScriptInterface {
        private Context ctx;

        MyJavaScriptInterface(Context ctx) {
            this.ctx = ctx;
        }


        @JavascriptInterface
        public void setAction(String title, boolean enable, String tip, int type) {
            L.i(TAG, "set action called, " + title + " " + enable + " " + tip + " type=" + type);
        }

        @JavascriptInterface
        public void setCloseCallback(String function) {
            L.i(TAG, "set close call back, function is " + function);
        }

        @JavascriptInterface
        public void close() {
            L.i(TAG, "close web view called");
        }

        @JavascriptInterface
        public void webViewGoBack() {
            L.i(TAG, "webview go back, function is ");
            // Only records that the web view should be refreshed; no navigation happens here.
            meetingPreference.saveWebviewIsRefresh(true);
        }

        @JavascriptInterface
        public void forward(String url, String title, boolean fullscreen) {
            L.i(TAG, "forward url is " + url + "title: " + title + "isAbsolute: " + fullscreen);
        }

        @JavascriptInterface
        public void redirect(String url, String title, boolean fullscreen) {
            L.i(TAG, "redirect url is " + url + "title: " + title + "isAbsolute: " + fullscreen);
        }

        @JavascriptInterface
        public String getUserProfile() {
            L.i(TAG, "get user profile called");
            // Reads the "userInfo" entry from the same cache store that setCacheData writes, so a
            // page can set this value through setCacheData.
            return meetingPreference.getWebCacheData("userInfo");
        }

        @JavascriptInterface
        public void webLog(String tag, String message) {
            L.i(TAG, "web log called, message=" + message);
            L.i(tag, message);
        }

        @JavascriptInterface
        public void setCacheData(String key, String data) {
            L.i(TAG, "setCacheData key: " + key + ",value: " + data);
            // getCacheData and getUserProfile read back from this store by the same key.
            meetingPreference.setWebCacheData(key, data);
        }

        @JavascriptInterface
        public String getCacheData(String key) {
            L.i(TAG, "getCacheData key: " + key);
            return meetingPreference.getWebCacheData(key);
        }

        @JavascriptInterface
        public void closeMonitorPage() {
            L.i(TAG,"closeMonitorPage");
            // The WebView and the view model are used on the main thread, so the work is posted
            // there; contactSelectViewModel is assigned in onActivityCreated.
            hostActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webview.loadUrl("");
                    contactSelectViewModel.showMonitorView(false);
                }
            });
        }

        @JavascriptInterface
        public void optionMonitorItem(String function, String params) {
            // params is Base64-encoded JSON describing devices, decoded and parsed with Gson.
            // "call" goes through the permission check in ipcToMeeting, while "select" and
            // "cancel" add to or remove from IPCManager; any other function name is parsed and
            // then ignored.
            String data = Base64Utils.decode(params, "");
            IpcFormListData ipcFormListData = mGson.fromJson(data, IpcFormListData.class);
            if ("call".equals(function)) {
                ipcToMeeting(ipcFormListData);
            } else if ("select".equals(function)) {
                IPCManager.getInstance().addIPCDevices(ipcFormListData);
            } else if ("cancel".equals(function)) {
                IPCManager.getInstance().removeIPCDevices(ipcFormListData);
            }
        }

        @JavascriptInterface
        public String monitorList() {
            // Mirrors optionMonitorItem's input format: the current device list as JSON, then
            // Base64-encoded.
            return Base64Utils.encode(JsonUtil.toJson(IPCManager.getInstance().getIpcFormListData()));
        }

        @JavascriptInterface
        public String getApiGatewayParams() {
            // Returns the parameters directly, whereas getApiGatewayParamsV2 delivers them through
            // a page callback.
            return XYRTCEngineEx.getInstance().getApiGatewayParams();
        }

        @JavascriptInterface
        public void getApiGatewayParamsV2(String function) {
            // Remembers the callback and answers on the main thread, because messageToH5 calls
            // evaluateJavascript there; the same callback is reused after each token refresh.
            jsApiGatewayParamsCallback = function;
            AppExecutors.getInstance().mainThread().execute(() -> {
                native_callbackApiGatewayParams();
            });
        }
    }

    private void ipcToMeeting(IpcFormListData data) {
        // RxPermissions emits true only when both camera and microphone are granted. Even then,
        // the call needs a stored meeting room, and nothing happens if there is none.
        RxPermissions rxPermissions = new RxPermissions(hostActivity);
        rxPermissions
                .request( Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        granted -> {
                            if (granted) {
                                MeetingRoom meetingRoom = ContactDBManager.getInstance().getMeetingRoom();
                                if (meetingRoom != null) {
                                    contactCallback.callIPCToMeeting(hostActivity, meetingRoom.getMeetingNumber(), isAudioMute,isVideoMute,data);
                                }
                            } else {
                                //未获得授权
                                showNoPermissionHint();
                            }
                        });

    }

    private void showNoPermissionHint() {
        // Formats the camera-disabled text with the app name and shows it with a single
        // acknowledge button.
        NemoAlertDialog.newInstance(hostActivity.getSupportFragmentManager(),
                String.format(hostActivity.getString(R.string.xy_camera_disabled), DeviceUtis.getAppName(getContext())),
                R.string.xy_dialog_alert_Known);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Activity-scoped view model, so this fragment shares back-press and monitor-visibility
        // state with others in the same activity.
        contactSelectViewModel = new ViewModelProvider(hostActivity, ViewModelProvider.AndroidViewModelFactory
                .getInstance(hostActivity.getApplication())).get(ContactSelectViewModel.class);
        contactSelectViewModel.backPressLiveData().observe(this, backPressed -> {
            // Back steps through WebView history first and returns without touching the back-press
            // flag. Only with no history does a true flag hide the monitor view and reset the
            // flag. The false emission that follows finds no history and is ignored.
            if (webview.canGoBack()) {
                webview.goBack();
                return;
            }

            if (backPressed) {
                contactSelectViewModel.showMonitorView(false);
                contactSelectViewModel.setBackPress(false);
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }
}
