/*
 * Shows a web page in a WebView with a toolbar, a progress bar and a wait dialog, and connects the
 * page's JavaScript to the hosting app. onCreate reads the URL, the title and the append flag from
 * the arguments. onViewCreated then sets up the WebView, adds query parameters to the URL through
 * appendValvirexParamters and loads it. The WebViewClient and WebChromeClient built here pass each
 * of their callbacks to protected methods that subclasses can override. MyJavaScriptInterface,
 * bound under the name "jalrovik", reads and writes fields such as jsGoBack, currentPageUrl,
 * toolbar and pageListener, and onDestroyView detaches it from the fragment.
 */
package com.jalrovik.base.xyapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.log.L;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jalrovik.base.uikit.dialog.ProgressDialog;
import com.jalrovik.base.uikit.sink.XYDrawable;
import com.jalrovik.base.uikit.utils.BaseUtils;
import com.jalrovik.base.uikit.utils.OnSingleClickListener;
import com.jalrovik.base.uikit.utils.ScreenUtil;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.base.uikit.utils.StringUtils;
import com.jalrovik.base.xyapp.extension.AppExecutors;
import com.jalrovik.base.xyapp.utils.VersionUtil;
import com.jalrovik.meetingkit.distribution.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.logging.Logger;

/**
 * T lets subclasses require a listener subtype with more callbacks than the two no-op defaults in
 * WebPageListener.
 */
public class WebPageFragment<T extends WebPageFragment.WebPageListener> extends Fragment {

  public static final String TAG = "WebPageFragment";
  public static final String WEB_URL = "web_url";
  public static final String WEB_KEY_TITLE = "web_key_title";
  public static final String WEB_APPEND_ADDITIONAL = "web_append_additional";
  protected final Logger logger = Logger.getLogger(TAG);
  /**
   * Gets back presses when the page has no close callback and no history, and supplies the profile
   * for getUserProfile; it is nulled in onDestroyView.
   */
  protected T pageListener;
  protected AppCompatActivity activity;

  public void setWebPageListener(T listener) {
    this.pageListener = listener;
  }

  /**
   * Name of a JavaScript function that the page registers through setCloseCallback; while it is
   * set, the toolbar back button calls it instead of navigating.
   */
  protected String jsGoBack;
  protected ProgressDialog dialog;
  protected FrameLayout mVideoContainer;
  protected String webUrl;
  /**
   * Written on the UI thread in onPageStarted and read on the JavaScript bridge thread in
   * getUserProfile, hence volatile.
   */
  protected volatile String currentPageUrl;
  protected MyJavaScriptInterface javaScriptInterface;
  /**
   * Stays true unless the arguments explicitly pass false, since true is also the fallback when
   * the key is absent.
   */
  protected boolean appendAdditional = true;
  protected String title;
  protected WebView webView;
  protected Toolbar toolbar;
  protected ProgressBar progressBar;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The cast throws if the host is not an AppCompatActivity, which setSupportActionBar and the
    // wait dialog's fragment manager both need.
    activity = (AppCompatActivity) context;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    this.activity = (AppCompatActivity) activity;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Bundle bundle = getArguments();
    if (bundle != null) {
      webUrl = bundle.getString(WEB_URL, "");
      appendAdditional = bundle.getBoolean(WEB_APPEND_ADDITIONAL, true);
      title = bundle.getString(WEB_KEY_TITLE, "");

      // The subclass hook runs only when arguments were supplied, after the three standard keys
      // are read.
      initArguments(bundle);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.xy_fragment_web_page, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    //防止触摸穿透
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return true;
      }
    });

    toolbar = view.findViewById(R.id.toolbar);

    activity.setSupportActionBar(toolbar);

    toolbar.setBackgroundColor(getResources().getColor(android.R.color.white));
    toolbar.setTitle(title);
    toolbar.setNavigationOnClickListener(new OnSingleClickListener() {
      @Override
      public void onSingleClick(View v) {
        // Back priority is the page's JS close callback, then WebView history, then the listener;
        // for example, with no callback and one page of history, a click calls goBack.
        if (StringUtils.isNotEmpty(jsGoBack) && !jsGoBack.equals("undefined")) {
          executeJsCallback(jsGoBack, null);
        } else if (webView.canGoBack()) {
          webView.goBack();
        } else {
          if (pageListener != null) {
            pageListener.onBackPressed();
          }
        }
      }
    });

    progressBar = view.findViewById(R.id.progressBar);
    progressBar.setProgressDrawable(XYDrawable.getWebProgressDrawable(getContext()));

    mVideoContainer = (FrameLayout) view.findViewById(R.id.videoContainer);
    webView = view.findViewById(R.id.webview);
    initWebSettings();

    // Runs after initWebSettings and before loading, and overwrites webUrl, so later origin checks
    // compare against the URL that was actually loaded.
    webUrl = appendValvirexParamters(webUrl);

    logger.info("start load url: " + webUrl);
    webView.loadUrl(webUrl);
  }

  private void initWebSettings() {
    // Removes any objects bound under these three names before the fragment's own bridge is added.
    webView.removeJavascriptInterface("accessibility");
    webView.removeJavascriptInterface("searchBoxJavaBridge");
    webView.removeJavascriptInterface("accessibilityTraversal");
    webView.clearCache(true);
    // Clearing history here means canGoBack starts false for the first page.
    webView.clearHistory();

    WebSettings webSettings = webView.getSettings();
    webSettings.setSavePassword(false);

    webSettings.setJavaScriptEnabled(true);

    //不使用缓存，始终从网络加载
    webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

    //辅助WebView设置处理关于页面渲染的相关功能
    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
    //支持自适应屏幕，保证在webview上不出现横向滚动条
    webSettings.setUseWideViewPort(true);
    webSettings.setLoadWithOverviewMode(true);

    javaScriptInterface = getJavaScriptInterface();
    // Page script reaches the bridge as window.jalrovik, and only methods annotated
    // @JavascriptInterface are callable from it.
    webView.addJavascriptInterface(javaScriptInterface, "jalrovik");
    //设置webView滚动条的风格
    webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
    webSettings.setAllowUniversalAccessFromFileURLs(true);

    //add user agent info, at the last
    String originUserAgent = webSettings.getUserAgentString();
    // The marker is appended with no separator, so "...Safari/537.36" becomes
    // "...Safari/537.36JALROVIK".
    String newUserAgent = originUserAgent + "JALROVIK";
    webSettings.setUserAgentString(newUserAgent);

    webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    webView.getSettings().setDomStorageEnabled(true);

    webSettings.setAllowFileAccess(true);

    webView.getSettings().setDatabaseEnabled(true);
    // Database files go to the application cache directory; getActivity() is non-null here because
    // the view is being created.
    webView.getSettings()
        .setDatabasePath(getActivity().getApplicationContext().getCacheDir().getAbsolutePath());

    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    webSettings.setBlockNetworkLoads(false);
    webSettings.setBlockNetworkImage(false);
    webSettings.setLoadsImagesAutomatically(true);
    webSettings.setAllowUniversalAccessFromFileURLs(true);

    // Both clients are installed last, once all settings are in place.
    webView.setWebChromeClient(getWebChromeClient());
    webView.setWebViewClient(getWebViewClient());
  }

  private WebViewClient getWebViewClient() {

    return new WebViewClient() {

      /**
       * 页面加载
       */
      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Recorded before the subclass hook runs, so getUserProfile checks the page that is
        // loading now.
        currentPageUrl = url;
        WebPageFragment.this.onPageStarted(view, url, favicon);
      }

      @Override
      public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        WebPageFragment.this.onReceivedSslError(view, handler, error);
      }

      /**
       * 点击跳转
       */
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return WebPageFragment.this.shouldOverrideUrlLoading(view, request);
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        WebPageFragment.this.onPageFinished(view, url);
      }

      @Override
      public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        WebPageFragment.this.onReceivedError(view, request, error);
      }

      @Override
      public void onReceivedHttpError(WebView view, WebResourceRequest request,
          WebResourceResponse errorResponse) {
        WebPageFragment.this.onReceivedHttpError(view, request, errorResponse);
      }
    };
  }

  protected void onPageStarted(WebView view, String url, Bitmap favicon) {
    // Called on every page start; showWaitDialog does nothing more than log if the dialog is
    // already added.
    showWaitDialog();
  }

  protected void onPageFinished(WebView view, String url) {
    dismissWaitDialog();
  }

  protected void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
    // Cancelling stops the load on any certificate error; subclasses can override this.
    handler.cancel();
  }

  protected void onReceivedHttpError(WebView view, WebResourceRequest request,
      WebResourceResponse errorResponse) {
    // HTTP errors can also come from subresources, so any of them closes the dialog.
    dismissWaitDialog();
  }

  protected void onReceivedError(WebView view, WebResourceRequest request,
      WebResourceError error) {
    dismissWaitDialog();
  }

  /**
   * 将进度、文件选择、权限请求和标题回调转发给可重写的方法
   * @return Chrome client
   */
  private WebChromeClient getWebChromeClient() {
    return new WebChromeClient() {
      @Override
      public void onProgressChanged(WebView view, int newProgress) {
        WebPageFragment.this.onProgressChanged(view, newProgress);
      }

      @Override
      public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
          FileChooserParams fileChooserParams) {
        return WebPageFragment.this.onShowFileChooser(webView, filePathCallback, fileChooserParams);
      }

      @Override
      public void onPermissionRequest(PermissionRequest request) {
        WebPageFragment.this.onPermissionRequest(request);
      }

      @Override
      public void onReceivedTitle(WebView view, String _title) {
        WebPageFragment.this.onReceivedTitle(view, _title);
      }
    };
  }

  protected void onReceivedTitle(WebView view, String _title) {
    // Null titles and titles starting with "http" are ignored, so the toolbar keeps its previous
    // text.
    if (_title != null &&
        !_title.startsWith("http") && !_title.startsWith("https")) {
      toolbar.setTitle(_title);
    }
  }

  protected void onPermissionRequest(PermissionRequest request) {
    if (isOriginOf(request.getOrigin(), webUrl)) {
      request.grant(request.getResources());
    } else {
      logger.info("deny permission request from origin: " + request.getOrigin());
      request.deny();
    }
  }

  private boolean isOriginOf(Uri origin, String url) {
    if (origin == null || StringUtils.isEmpty(url)) {
      return false;
    }
    Uri target = Uri.parse(url);
    String scheme = origin.getScheme();
    String host = origin.getHost();
    return scheme != null && scheme.equalsIgnoreCase(target.getScheme())
        && host != null && host.equalsIgnoreCase(target.getHost())
        && origin.getPort() == target.getPort();
  }

  protected void onProgressChanged(WebView view, int newProgress) {
    // Reaching 100 hides the bar, and any later value below 100 shows it again for the next load.
    if (newProgress == 100) {
      progressBar.setVisibility(View.GONE);
    } else {
      if (View.GONE == progressBar.getVisibility()) {
        progressBar.setVisibility(View.VISIBLE);
      }
      progressBar.setProgress(newProgress);
    }
  }

  protected boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
      WebChromeClient.FileChooserParams fileChooserParams) {
    // Returning false leaves filePathCallback unused and lets the WebView apply its default
    // handling.
    return false;
  }

  protected boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
    // Returning false lets the WebView load every navigation itself, inside this view.
    return false;
  }

  /**
   * Subclass parameters are added before the common ones, so on a key clash the subclass value is
   * the one kept.
   */
  protected void initParameters(Map<String, Object> parameters) {

  }

  protected void initAdditionalParameters(Map<String, Object> parameters) {
    parameters.put("appVersion", VersionUtil.getAppVersionName(getContext()));
    parameters.put("version", VersionUtil.getCodeVersionName());
    parameters.put("platform", "android");
    // A random number from 0 to 9998 gives each load a different query string.
    parameters.put("r", new Random().nextInt(9999));
    parameters.put("locale", BaseUtils.getSystemLanguage());
    parameters.put("statusBarHeight", ScreenUtil.getStatusBarHeight(activity));
    // A fixed 60 dp converted to pixels.
    parameters.put("navigateBarHeight", SizeConvert.dp2px(60.0F));
    parameters.put("bottomNavigateBarHeight",
        ScreenUtil.getNavigationBarHeight(activity));
  }

  private String addUrlParam(String url, Map<String, Object> parameters) {
    if (!parameters.isEmpty()) {
      Set<Map.Entry<String, Object>> entries = parameters.entrySet();
      StringBuilder stringBuilder = new StringBuilder(url);
      for (Map.Entry entry : entries) {
        String key = (String) entry.getKey();
        String keyVal = key + "=";
        if (!stringBuilder.toString().contains(keyVal)) {
          // The value is inserted in its plain string form with no encoding, and a null value
          // becomes "null".
          String param = String.format(keyVal + "%s", entry.getValue());
          if (stringBuilder.toString().contains("?")) {
            stringBuilder.append("&").append(param);
          } else {
            stringBuilder.append("?").append(param);
          }
        }
      }
      url = stringBuilder.toString();
    }
    return url;
  }

  protected String appendValvirexParamters(String url) {
    String[] split;
    String append = null;
    if (url.contains("#")) {
      split = url.split("#");
      if (split.length >= 2) {
        url = split[0];
        append = split[1];
      }
    }

    //先添加业务参数，再添加公共参数；URL 中已存在的键不会被再次添加
    Map<String, Object> parameters = new HashMap<>();
    initParameters(parameters);
    url = addUrlParam(url, parameters);

    if (appendAdditional) {
      // Clearing the map keeps the business parameters from being processed again with the common
      // ones.
      parameters.clear();
      initAdditionalParameters(parameters);
      url = addUrlParam(url, parameters);
      parameters.clear();
    }

    if (append != null) {
      url = url + "#" + append;
    }
    return url;
  }

  protected void initArguments(Bundle arguments) {

  }

  protected MyJavaScriptInterface getJavaScriptInterface() {
    return new MyJavaScriptInterface(this);
  }

  protected void executeJsCallback(String functionName, String args) {
    if (args != null) {
      // Builds a javascript: URL such as "Javascript:fn('x')", with args placed inside single
      // quotes exactly as given.
      webView.loadUrl("Javascript:" + functionName + "('" + args + "')");
    } else {
      webView.loadUrl("Javascript:" + functionName + "()");
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The bridge is unbound and the WebView destroyed before the bridge object drops its fragment
    // reference.
    webView.removeJavascriptInterface("jalrovik");
    webView.destroy();
    javaScriptInterface.destroy();
    pageListener = null;
    webView = null;
    progressBar = null;
    mVideoContainer = null;
    toolbar.setNavigationOnClickListener(null);
    toolbar = null;
  }

  private void showWaitDialog() {
    if (dialog == null) {
      // The dialog is built once and reused across page loads, so forbidScreenShot is read only at
      // first creation.
      dialog = new ProgressDialog.Builder().setForbidScreenShot(forbidScreenShot()).build();
      dialog.setCancelable(true);
    }
    if (!dialog.isAdded()) {
      FragmentManager fragmentManager = activity.getSupportFragmentManager();
      // Running pending transactions at once makes isAdded true immediately, so a quick second
      // onPageStarted does not add the dialog twice.
      fragmentManager.beginTransaction().add(dialog, "ProgressDialog").commitAllowingStateLoss();
      fragmentManager.executePendingTransactions();
      logger.info("show wait dialog");
    } else {
      logger.info("wait dialog already shown");
    }
  }

  public void dismissWaitDialog() {
    L.i(TAG, "dismiss wait dialog: " + dialog);
    // Only a dialog that is currently visible is dismissed; an added but not yet visible dialog
    // stays open.
    if (dialog != null && dialog.isVisible()) {
      dialog.dismissAllowingStateLoss();
      activity.getSupportFragmentManager().executePendingTransactions();
    }
  }

  protected boolean forbidScreenShot() {
    return false;
  }

  /**
   * Methods run on a WebView background thread, not the UI thread, so UI work is posted to the
   * main thread.
   */
  public static class MyJavaScriptInterface<T extends WebPageFragment> {

    protected T webPageFragment;

    public MyJavaScriptInterface(T fragment) {
      this.webPageFragment = fragment;
    }

    @JavascriptInterface
    public void setWebViewTitle(String title) {
      final WebPageFragment fragment = webPageFragment;
      // The fragment is copied into a local before posting, and the null check skips the update if
      // the view has already been torn down.
      AppExecutors.getInstance().mainThread().execute(new Runnable() {
        @Override
        public void run() {
          if (fragment.toolbar != null) {
            fragment.toolbar.setTitle(title);
          }
        }
      });
    }

    @JavascriptInterface
    public void setCloseCallback(String functionName) {
      webPageFragment.logger.info("set close call back, function is " + functionName);
      // Stored directly on the bridge thread and later read by the toolbar click handler on the UI
      // thread.
      webPageFragment.jsGoBack = functionName;
    }

    /**
     * 关闭webview
     */
    @JavascriptInterface
    public void close() {
      webPageFragment.logger.info("close web view called");
      //JS 接口在后台线程调用，切回主线程执行
      WebPageListener pageListener = webPageFragment.pageListener;
      if (pageListener != null) {
        AppExecutors.getInstance().mainThread().execute(new Runnable() {
          @Override
          public void run() {
            pageListener.onBackPressed();
          }
        });
      }
    }

    @JavascriptInterface
    public String getUserProfile() {
      WebPageFragment fragment = webPageFragment;
      String pageUrl = fragment.currentPageUrl;
      // Returns a profile only while the current page shares webUrl's origin; after navigating to
      // another host, the result is null.
      if (pageUrl == null || !fragment.isOriginOf(Uri.parse(pageUrl), fragment.webUrl)) {
        fragment.logger.info("deny user profile request from: " + pageUrl);
        return null;
      }
      WebPageListener pageListener = webPageFragment.pageListener;
      String profile = pageListener != null ? pageListener.getUserProfile() : null;
      webPageFragment.logger.info("get user profile called, profile: " + profile);
      return profile;
    }

    @JavascriptInterface
    public String getFunctionEnable() {
      webPageFragment.logger.info("getFunctionEnable called: ");
      // Always returns an empty string.
      return "";
    }

    @JavascriptInterface
    public void setCacheData(String key, String value) {
      // Only logs the pair; nothing is stored, and getCacheData always returns an empty string.
      webPageFragment.logger.info("setCacheData key: " + key + ",value: " + value);

    }

    @JavascriptInterface
    public String getCacheData(String key) {
      webPageFragment.logger.info("getCacheData key: " + key);
      return "";
    }

    @JavascriptInterface
    public void webLog(String tag, String message) {
      webPageFragment.logger.info("web log called, message: " + message);
      // Forwards the page's message to L under a tag chosen by the page.
      L.i(tag, message);
    }

    public void destroy() {
      webPageFragment = null;
    }
  }

  /**
   * Both callbacks are no-ops by default, so subclasses override only what they need.
   */
  public static abstract class WebPageListener {

    public void onBackPressed() {
    }

    public String getUserProfile() {
      return null;
    }
  }

}
