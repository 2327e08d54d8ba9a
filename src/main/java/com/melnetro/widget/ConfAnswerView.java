/*
 * Hosts an H5 vote, questionnaire or answer page in a WebView card and keeps it in step with
 * ConfVoteViewModel. setMeetingActivity wires observers that open the page with an entity's URL,
 * hide it on label state, answer end or visibility changes, and forward the answer end time to the
 * page. The page reports back in two ways. Navigations whose URL contains closePublishAnswer or
 * submit keywords are turned into close or submit flags. The jalrovik JavaScript bridge lets it
 * close the view, log, and, only while the current page shares scheme, host and port with the
 * loaded answer URL, read gateway params and cache data.
 */
package com.melnetro.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.log.L;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.melnetro.api.MelneTroEngine;
import com.melnetro.api.MelneTroFactory;
import com.melnetro.bean.VoteEntity;
import com.melnetro.viewmodel.ConfVoteViewModel;
import com.jalrovik.base.uikit.utils.BaseUtils;
import com.jalrovik.base.uikit.utils.DeviceUtis;
import com.jalrovik.base.uikit.utils.JsonUtil;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.base.xyapp.extension.AppExecutors;
import com.jalrovik.base.xyapp.keyboard.SoftKeyBoardListener;
import com.jalrovik.base.xyapp.keyboard.JalrovikEmojiKeyboard;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.model.meeting.TokenInfo;

/**
 * Handles clicks only for the close text; touches on the whole view are consumed in onTouchEvent.
 */
public class ConfAnswerView extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = "ConfAnswerView";

    private Context mContext;
    private WebView webView;
    private LinearLayout layoutRefresh;
    private Button btRefresh;
    private View viewLine;
    private TextView tvTitle, tvClose;
    private RelativeLayout layoutProgress,titleBar;
    private RotateAnimation animation;
    private ImageView imageProgress;
    private CardView mCardView;
    private VoteEntity entity;
    /**
     * Keyboard height handed to the page through changeView; read once at setup and read again on
     * show if it was negative.
     */
    private int softKeyHeight;
    private ConfVoteViewModel confVoteViewModel;
    private CallMeetingViewModel meetingViewModel;
    private SoftKeyBoardListener softKeyBoardListener;
    private JalrovikEmojiKeyboard keyboard;
    private MelneTroEngine melneTroEngine;
    private String webUrl;
    /**
     * Written on the UI thread in onPageStarted and read from the JavaScript bridge thread by the
     * origin checks, hence volatile.
     */
    private volatile String pageUrl;
    /**
     * Name of the page function set by getApiGatewayParamsV2; native_callbackApiGatewayParams
     * calls it with the params and does nothing while it is empty.
     */
    private String jsApiGatewayParamsCallback;

    /**
     * Mirrors the last setVisible call and is pushed to CallMeetingViewModel each time.
     */
    private boolean mVisible = false;

    public ConfAnswerView(Context context) {
        super(context);
        initView(context);
    }

    public ConfAnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ConfAnswerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        // The engine's callback supplies gateway params and the cache store used by the bridge.
        melneTroEngine = new MelneTroFactory().get(context);
        View.inflate(context, R.layout.xy_sign_layout_answer_item, this);

        webView = findViewById(R.id.web_answer);
        titleBar = findViewById(R.id.title_bar);
        tvTitle = findViewById(R.id.tv_center);

        viewLine = findViewById(R.id.view_line);

        mCardView = findViewById(R.id.card_view);
        tvClose = findViewById(R.id.tv_close);
        layoutProgress = findViewById(R.id.progress_dialog);
        imageProgress = findViewById(R.id.progress_image_iv);
        layoutRefresh = findViewById(R.id.layout_refresh);
        btRefresh = findViewById(R.id.reload_web_page);
        // Retries the last URL given to loadAnswerUrl after a main-frame load error.
        btRefresh.setOnClickListener(view -> reloadWebPageMeeting());

        tvClose.setOnClickListener(this);

        initWebView();
    }

    /**
     * Must run before the first setVisible or loadAnswerUrl, because setVisible writes to
     * meetingViewModel, which is assigned here. Both view models come from the activity, so they
     * are shared with other views of the same activity.
     */
    public void setMeetingActivity(FragmentActivity activity) {
        setSoftKeyBoardListener(activity);
        confVoteViewModel = new ViewModelProvider(activity).get(ConfVoteViewModel.class);
        meetingViewModel = new ViewModelProvider(activity).get(CallMeetingViewModel.class);
        // The entity is stored before loading because loadAnswerUrl reads its title and the close
        // paths read its process type.
        confVoteViewModel.showVoteViewLiveData().observe(activity, entity -> {
            this.entity = entity;
            setVisible(true, true);
            loadAnswerUrl(entity.getWebViewUrl());
        });

        confVoteViewModel.showVoteStateFromLableLiveData().observe(activity, type -> {
            // A pending dialog keeps the page open; otherwise any label state hides it and clears
            // the web content.
            if (!confVoteViewModel.isDialog()){
                setVisible(false, true);
            }
        });

        confVoteViewModel.endAnswerLiveData().observe(activity, isEnd -> {
            // Answering has ended, the user is inside the H5 page and has not submitted, so the
            // unfinished page is closed and cleared.
            if (isEnd && confVoteViewModel.isEnterH5Page() && !confVoteViewModel.isSubmitAnswer()){
                setVisible(false, true);
            }
        });
        confVoteViewModel.closeVoteViewLiveData().observe(activity, type ->
                hideSoftInputMethod());

        // true shows the page, false hides it and also clears it, because isClearWeb is always
        // true here.
        confVoteViewModel.viewVisibleLiveData().observe(activity, isVisible ->
                setVisible(true, isVisible));
        confVoteViewModel.noticeH5OverEndAnswerLiveData().observe(activity, this::noticeH5OverEndAnswer);
    }

    public void hideSoftInputMethod() {
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Skips the call when no input method is active.
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }
    private void setSoftKeyBoardListener(FragmentActivity activity) {
        keyboard = new JalrovikEmojiKeyboard(activity);
        softKeyHeight = keyboard.getSoftKeyboardHeight();
        softKeyBoardListener = new SoftKeyBoardListener(activity);
        softKeyBoardListener.setListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // The height is saved first so that a negative initial value can be replaced by
                // the saved one. Example: setup read -1, the keyboard opens, and the second read
                // returns the stored height.
                keyboard.saveSoftKeyHeight();
                if (softKeyHeight < 0){
                    softKeyHeight = keyboard.getSoftKeyboardHeight();
                }
                // The height is sent as a quoted string plus a flag; for a height of 600 the call
                // is changeView('600',true).
                webView.loadUrl("Javascript:changeView('" + softKeyHeight + "',true)");
            }

            @Override
            public void keyBoardHide(int height) {
                // Sends the same stored height with false, so the page can undo the layout change
                // it made on show.
                webView.loadUrl("Javascript:changeView('" + softKeyHeight + "',false)");
            }
        });
    }

    private void initWebView() {
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("searchBoxJavaBridge");
        webView.removeJavascriptInterface("accessibilityTraversal");

        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        // Exposes MyJavaScriptInterface to page scripts as the global object jalrovik.
        webView.addJavascriptInterface(new MyJavaScriptInterface(mContext), "jalrovik");
        WebSettings webSettings = webView.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);
        // 在UA后追加标识
        String ua = webSettings.getUserAgentString();
        // Appended with no separator, so the page finds the marker as a substring at the end of
        // the default agent.
        ua += "JALROVIK";
        webSettings.setUserAgentString(ua);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                L.i(TAG, "shouldOverrideUrlLoading url=" + url);
                if (!TextUtils.isEmpty(url)){
                    // Checks run in this order and only the first match applies. A URL containing
                    // both closePublishAnswer and submitAnswer only closes the view, and these
                    // keyword URLs are never loaded.
                    if (url.contains("closePublishAnswer")){
                        setVisible(false,false);
                        if (confVoteViewModel != null && entity != null){
                            confVoteViewModel.setCloseVoteView(entity.getProcessType());
                        }
                    }else if (url.contains("submitEvaluation")){
                        confVoteViewModel.setIsSubmitEvaluation(true);
                    } else if (url.contains("submitVote")){
                        confVoteViewModel.setIsSubmitVote(true);
                    } else if (url.contains("submitAnswer")){
                        confVoteViewModel.setIsSubmitAnswer(true);
                    } else {
                        // Any other URL is loaded in this same WebView instead of an outside
                        // browser.
                        webView.loadUrl(url);
                    }
                }
                // Returning true tells the WebView the load was handled here, which is why
                // ordinary URLs are loaded explicitly above.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Every navigation, including redirects and about:blank, updates the URL that the
                // bridge origin checks compare against webUrl.
                pageUrl = url;
                showWaitDialog();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissWaitDialog();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                L.i(TAG, "onReceivedError url: " + request.getUrl() +
                        ",errorCode: " + error.getErrorCode() +
                        ",description: " + error.getDescription());
                // Subresource failures such as images or scripts are only logged; only a failed
                // main document swaps the WebView for the refresh layout.
                if (!request.isForMainFrame()) {
                    return;
                }
                dismissWaitDialog();
                webView.setVisibility(View.GONE);
                layoutRefresh.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // This older overload is only logged; the refresh layout is shown by the
                // request-based overload above.
                super.onReceivedError(view, errorCode, description, failingUrl);
                L.i(TAG, "onReceivedError failingUrl: " + failingUrl +
                        ",errorCode: " + errorCode +
                        ",description: " + description);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                L.i(TAG, "onReceivedHttpError url: " + request.getUrl() +
                        ",errorResponse: " + JsonUtil.toJson(errorResponse));
                // HTTP error statuses stop the spinner but leave the page visible, unlike
                // main-frame load errors.
                dismissWaitDialog();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of proceeding.
                handler.cancel();
            }
        });
    }


    private void reloadWebPageMeeting() {
        // The logged URL has its sk= value masked by getCanPrintWebUrl.
        L.i(TAG, "reloadWebPage page : " + getCanPrintWebUrl(webUrl));
        layoutRefresh.setVisibility(View.GONE);
        webView.setVisibility(VISIBLE);
        webView.loadUrl(webUrl);
    }

    //通知H5答题已结束
    public void noticeH5OverEndAnswer(long timestamp) {
        if (webView != null) {
            // The timestamp is passed as a quoted string, e.g. timeIsEnd('1700000000000'); nothing
            // runs while webView is null.
            webView.loadUrl("Javascript:timeIsEnd('" + timestamp + "')");
        }
    }

    public void setRefreshTokenSuccess(TokenInfo tokenInfo){
        // The token argument is not read; a refresh just re-sends current gateway params to the
        // page callback stored earlier.
        native_callbackApiGatewayParams();
    }

    /**
     * Compares scheme and host ignoring case, and port exactly; path and query are ignored.
     * Uri.getPort gives -1 when no port is written, so a page with an explicit :443 does not match
     * an answer URL without one. An empty page URL or no loaded answer URL yields false.
     */
    private boolean isAnswerPageOrigin(String url) {
        String base = webUrl;
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(base)) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri answer = Uri.parse(base);
        return page.getScheme() != null && page.getScheme().equalsIgnoreCase(answer.getScheme())
                && page.getHost() != null && page.getHost().equalsIgnoreCase(answer.getHost())
                && page.getPort() == answer.getPort();
    }

    /**
     * Runs on the main thread, both from getApiGatewayParamsV2 and after a token refresh. The
     * callback is called only when the result and the stored function name are both non-empty.
     */
    private void native_callbackApiGatewayParams() {
        if (!isAnswerPageOrigin(pageUrl)) {
            L.i(TAG, "getApiGatewayParams ignored for page origin");
            return;
        }
        String result = melneTroEngine.getMelneTroCallback().getApiGatewayParams(true);
        if (!TextUtils.isEmpty(result) && !TextUtils.isEmpty(jsApiGatewayParamsCallback)) {
            messageToH5(jsApiGatewayParamsCallback, result);
        }
    }

    /**
     * Builds a call expression from the function name and argument. Examples: name cb with empty
     * param gives cb(); a JSON param such as {"a":1} is inlined as cb({"a":1}); any other text is
     * single-quoted as cb('abc').
     */
    private void messageToH5(String functionName, String param) {

        String string = functionName;

        if (TextUtils.isEmpty(param)) {
            string += "()";
        } else if (BaseUtils.isJson(param)) {
            string += "(" + param + ")";
        } else {
            string += "('" + param + "')";
        }
        String finalString = string;

        // evaluateJavascript runs on the UI thread, and the value returned by the script is only
        // logged.
        webView.evaluateJavascript(finalString, value -> L.i("WebView Result from JS: " + value));
    }

    /**
     * Requires entity to be set first, since the title comes from it; webUrl becomes the base for
     * origin checks and for reload.
     */
    public void loadAnswerUrl(String url) {
        L.i(TAG, "loadAnswerUrl: " + getCanPrintWebUrl(url));
        this.webUrl = url;
        tvTitle.setText(entity.getTitle());
        showWaitDialog();
        webView.loadUrl(url);
    }

    /**
     * Masks the 43 characters after the first sk=. Example: sk= at index 10 gives start 13 and end
     * 56, so characters 13 to 55 become ******. A URL shorter than 56 characters is left
     * unchanged. replace swaps every occurrence of that substring, not only the first.
     */
    private String getCanPrintWebUrl(String url) {
        if (url.contains("sk=")) {
            int start = url.indexOf("sk=") + 3;
            int end = url.indexOf("sk=") + 46;
            if (start < url.length() && end <= url.length()) {
                url = url.replace(url.substring(start, end), "******");
            }
        }
        return url;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        layoutByOrientation();
    }

    /**
     * Landscape shows a 345 dp wide card, centered, 400 dp tall on tablets or full height
     * otherwise, with 10 dp top and bottom margins. Portrait fills the parent with no margins. Any
     * other orientation leaves the layout as it is.
     */
    public void layoutByOrientation() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LayoutParams params = (LayoutParams) mCardView.getLayoutParams();
            params.width = SizeConvert.dp2px(getContext(), 345);
            if (DeviceUtis.isTabletDevice(mContext)){
                params.height = SizeConvert.dp2px(400);
            }else {
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            params.addRule(CENTER_IN_PARENT);
            params.setMargins(0, SizeConvert.dp2px(10), 0, SizeConvert.dp2px(10));
            mCardView.setLayoutParams(params);
            setLayoutVisible(false);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            LayoutParams params = (LayoutParams) mCardView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.removeRule(ALIGN_PARENT_RIGHT);
            params.setMargins(0, 0, 0, 0);
            mCardView.setLayoutParams(params);
            setLayoutVisible(true);
        }
    }

    /**
     * In portrait the title bar and divider are shown with square corners; in landscape they are
     * hidden and the card gets 10 dp rounded corners.
     */
    private void setLayoutVisible(boolean isVertical) {
        if (isVertical) {
            titleBar.setVisibility(VISIBLE);
            viewLine.setVisibility(VISIBLE);
            mCardView.setRadius(0);
        } else {
            titleBar.setVisibility(GONE);
            viewLine.setVisibility(GONE);
            mCardView.setRadius(SizeConvert.dp2px(10));
        }
    }

    public boolean isVisible() {
        return mVisible;
    }

    /**
     * isClearWeb matters only when hiding. It stops loading, clears cache and history and loads
     * about:blank, so the next entity starts fresh. Showing also re-applies the orientation
     * layout.
     */
    public void setVisible(boolean isClearWeb, boolean isVisible) {
        mVisible = isVisible;
        if (isVisible) {
            setVisibility(View.VISIBLE);
            layoutByOrientation();
        } else {
            setVisibility(View.GONE);
            if (isClearWeb){
                webView.stopLoading();
                webView.clearCache(true);
                webView.clearHistory();
                webView.loadUrl("about:blank");
            }
        }
        // Every call, show or hide, reports the state to CallMeetingViewModel, so
        // setMeetingActivity must have run first.
        meetingViewModel.setConfAnswerShowing(mVisible);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_close) {
            setVisible(false,false);
            // Without a stored entity the view is still hidden, but no close type is published.
            if (confVoteViewModel !=null && entity != null){
                confVoteViewModel.setCloseVoteView(entity.getProcessType());
            }
        }
    }

    /**
     * Creates a new one-second full turn about the image center, repeating without end at constant
     * speed, on each page start.
     */
    private void showWaitDialog() {
        layoutProgress.setVisibility(View.VISIBLE);
        animation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatMode(Animation.RESTART);
        imageProgress.setAnimation(animation);
        imageProgress.startAnimation(animation);
    }

    /**
     * Clearing the animation stops the endless rotation that the hidden layout would otherwise
     * keep running.
     */
    public void dismissWaitDialog() {
        layoutProgress.setVisibility(View.GONE);
        imageProgress.clearAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != softKeyBoardListener){
            softKeyBoardListener.destroy();
            softKeyBoardListener = null;
        }
    }

    /**
     * Bridge methods are called on the WebView's JavaScript thread, not the UI thread, so view
     * work is posted to the main thread.
     */
    class MyJavaScriptInterface {
        private Context ctx;

        MyJavaScriptInterface(Context ctx) {
            this.ctx = ctx;
        }
        /**
         * Needs mContext to be a FragmentActivity, since the close is posted through
         * runOnUiThread; it then does the same hide-without-clearing and close-type publish as the
         * close button.
         */
        @JavascriptInterface
        public void closeWeb() {
            ((FragmentActivity)mContext).runOnUiThread(() -> {
                setVisible(false,false);
                if (confVoteViewModel !=null && entity != null){
                    confVoteViewModel.setCloseVoteView(entity.getProcessType());
                }
            });
        }
        @JavascriptInterface
        public String getApiGatewayParams() {
            // Returns the params synchronously to the page, or null when the current page is not
            // on the answer URL's origin.
            if (!isAnswerPageOrigin(pageUrl)) {
                L.i(TAG, "getApiGatewayParams ignored for page origin");
                return null;
            }
            return melneTroEngine.getMelneTroCallback().getApiGatewayParams(false);
        }

        @JavascriptInterface
        public void getApiGatewayParamsV2(String callback) {
            // Stores the function name first, then answers asynchronously on the main thread,
            // where the origin check is applied.
            jsApiGatewayParamsCallback = callback;
            AppExecutors.getInstance().mainThread().execute(() -> native_callbackApiGatewayParams());
        }

        @JavascriptInterface
        public void setCacheData(String key, String value) {
            // Writes into the engine's cache only for the answer origin; only the key is logged,
            // not the value.
            if (!isAnswerPageOrigin(pageUrl)) {
                L.i(TAG, "setCacheData ignored for page origin");
                return;
            }
            L.i(TAG, "setCacheData called. " + key);
            melneTroEngine.getMelneTroCallback().setCacheData(key, value);
        }

        @JavascriptInterface
        public String getCacheData(String key) {
            // Off-origin pages get null, the same result a page may see for a missing key.
            if (!isAnswerPageOrigin(pageUrl)) {
                L.i(TAG, "getCacheData ignored for page origin");
                return null;
            }
            String cacheData = melneTroEngine.getMelneTroCallback().getCacheData(key);
            L.i(TAG, "getCacheData called. " + key);
            return cacheData;
        }

        @JavascriptInterface
        public void webLog(String tag, String message) {
            // The page picks the log tag itself.
            L.i(tag, "webLog: " + message);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
