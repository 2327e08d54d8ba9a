/*
 * Hosts a feedback web page in the app's web fragment and exposes native features to its
 * JavaScript through a bridge object. Launch arguments supply an in-meeting flag, a screenshot
 * file path and a launch source. The page can read that screenshot back as a base64 data URL, pick
 * gallery images up to a count it sets, and ask for phone or meeting calls, link opening, cache
 * reads and writes, and API gateway parameters. Several bridge calls post their work to the main
 * thread and then hand it to the page listener, so with no listener set they do nothing. Gateway
 * parameters go to the page when it asks and again after each token refresh, through a callback
 * name it registered earlier; the engine callback is added in onViewCreated and removed in
 * onDestroyView.
 */
package com.jalrovik.common.fulllayer.feedback;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.reflect.TypeToken;
import com.jalrovik.base.uikit.dialog.ExpandedBottomSheetDialog;
import com.jalrovik.base.uikit.rxpermission.PermissionRequestCallback;
import com.jalrovik.base.uikit.toast.XYToast;
import com.jalrovik.base.uikit.utils.BaseUtils;
import com.jalrovik.base.uikit.utils.JsonUtil;
import com.jalrovik.base.uikit.utils.StreamUtil;
import com.jalrovik.base.xyapp.data.ImageParams;
import com.jalrovik.base.xyapp.extension.AppExecutors;
import com.jalrovik.base.xyapp.fragment.WebPageFragment;
import com.jalrovik.common.fulllayer.image.MultipleImageChooserFragment;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.model.meeting.TokenInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The generic parameter fixes the base class's listener type, so pageListener calls here can reach
 * the feedback-specific methods declared below.
 */
public class FeedbackWebFragment extends WebPageFragment<FeedbackWebFragment.FeedbackWebPageListener> {
    /**
     * Argument keys read by initArguments; a missing in-meeting value becomes 0 and missing
     * strings become empty.
     */
    public static final String WEB_IN_MEETING = "web_in_meeting";
    public static final String WEB_INTENT_FROM = "web_intent_from";
    public static final String WEB_FEEDBACK_IMAGE_PATH = "web_feedback_img_path";
    /**
     * Default for feedbackUploadCount, and the value it falls back to when the page sends a count
     * that is not a number.
     */
    public static final int FEEDBACK_UPLOAD_MAX_COUNT = 4;

    /**
     * Host-side hooks that do the real work for the bridge; every call site checks pageListener
     * for null first and skips the action when it is absent.
     */
    public static abstract class FeedbackWebPageListener extends WebPageListener {
        public abstract void initWebAdditionalParameters(Map<String, Object> map);

        public abstract String getWebCacheData(final String keyStr);

        public abstract void setWebCacheData(final String keyStr, final String valStr);

        /**
         * 是否禁止截屏录屏
         */
        public abstract boolean isForbidScreenshotRecording();

        public abstract void onSubmitFeedback(String bitmapPath, String issueId);

        public abstract void loadInternalWebPage(FragmentActivity activity, String url);

        public abstract void loadBrowserWebPage(FragmentActivity activity, String url);

        public abstract void makeSystemPhoneCall(FragmentActivity activity, String number);

        public abstract void makeMeetingCall(FragmentActivity activity, String number, boolean isLogin, boolean inMeeting);

        public abstract void onRequestStoragePermission(PermissionRequestCallback requestCallback);

        public abstract String getApiGatewayParams(boolean hasPrefix);
    }

    /**
     * Kept only in source; its one constant is compared with intentFrom in getScreenshot, and only
     * that source may trigger a storage permission request.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface IntentFrom {
        /**
         * 意见反馈拉起的web页面
         */
        String FEEDBACK_DIALOG = "feedbackDialog";
    }

    /**
     * Stored as 0 or 1 and sent to the page under the key "inMeeting".
     */
    private int inMeeting = 0;

    /**
     * Pending WebView file-chooser reply, set in onShowFileChooser; cancelFilePathCallback answers
     * it with null and clears it.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * 传给web界面的截屏图片路径
     */
    private String feedbackImagePath;
    /**
     * 可上传的图片数量(由js通知)
     */
    private int feedbackUploadCount = FEEDBACK_UPLOAD_MAX_COUNT;

    /**
     * Empty when the argument is absent, so it matches IntentFrom.FEEDBACK_DIALOG only when the
     * launcher set it.
     */
    private String intentFrom;

    /**
     * js传入的回调方法名，native获取api gate参数后通过它返回给js
     */
    private String jsApiGateWayCallback;

    /**
     * After each token refresh, resends the gateway parameters; nothing reaches the page until it
     * has registered a callback name through getApiGatewayParamsV2.
     */
    private XYRTCEngineEx.Callback appCallBack = new XYRTCEngineEx.Callback() {
        @Override
        public void onRefreshTokenSuccess(TokenInfo tokenInfo) {
            super.onRefreshTokenSuccess(tokenInfo);
            //获取token之后，向h5发送参数
            native_callbackApiGatewayParams();
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Returning true consumes every touch on the root view, so touches do not pass through to
        // views lying behind this fragment.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        // Registration is tied to the view lifecycle; onDestroyView removes the same instance.
        XYRTCEngineEx.getInstance().addCallback(appCallBack);
    }


    @Override
    protected void initArguments(Bundle arguments) {
        super.initArguments(arguments);
        // Read once from the launch arguments; initAdditionalParameters and getScreenshot use
        // these fields later.
        inMeeting = arguments.getInt(WEB_IN_MEETING, 0);
        feedbackImagePath = arguments.getString(WEB_FEEDBACK_IMAGE_PATH, "");
        intentFrom = arguments.getString(WEB_INTENT_FROM, "");
    }

    @Override
    public MyJavaScriptInterface getJavaScriptInterface() {
        // A fresh bridge object is built on each call and also stored in the base class field.
        javaScriptInterface =  new FeedbackJavaScriptInterface(this);
        return javaScriptInterface;
    }

    @Override
    protected void initAdditionalParameters(Map<String, Object> localParams) {
        super.initAdditionalParameters(localParams);
        // Written before the listener runs, so the listener can still replace or remove this
        // entry.
        localParams.put("inMeeting", inMeeting);
        if (pageListener != null) {
            pageListener.initWebAdditionalParameters(localParams);
        }
    }

    @Override
    protected boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // Returning true tells the WebView the result will come through this callback later; the
        // dialog, the chooser or cancelFilePathCallback supplies it.
        mUploadCallbackAboveL = filePathCallback;
        showCameraGalleryDialog();
        return true;
    }

    @Override
    protected boolean forbidScreenShot() {
        // Screenshots stay allowed when no listener is set.
        if (pageListener != null) {
            return pageListener.isForbidScreenshotRecording();
        }
        return false;
    }

    private void native_callbackApiGatewayParams() {
        // The engine may not have parameters yet; when either value is empty nothing is sent, and
        // the token-refresh callback tries again.
        String apiGatewayParams = XYRTCEngineEx.getInstance().getApiGatewayParamsV2();
        if (!TextUtils.isEmpty(apiGatewayParams)
                && !TextUtils.isEmpty(jsApiGateWayCallback)) {
            messageToH5(jsApiGateWayCallback, apiGatewayParams);
        }
    }

    /**
     * Builds a JavaScript call from a function name and a payload. With name cb: an empty message
     * gives cb(), JSON such as {"a":1} is passed raw as cb({"a":1}), and any other text is quoted,
     * so abc gives cb('abc').
     */
    private void messageToH5(String javascriptMethodName, String message) {
        String javascriptCommand;
        //判断是否是Json结构
        if (TextUtils.isEmpty(message)) {
            javascriptCommand = javascriptMethodName + "()";
        } else if (BaseUtils.isJson(message)) {
            javascriptCommand = javascriptMethodName + "(" + message + ")";
        } else {
            javascriptCommand = javascriptMethodName + "('" + message + "')";
        }

        // The value returned by the page is only logged.
        webView.evaluateJavascript(javascriptCommand, value -> {
            //这里返回执行的结果
            logger.info("WebView Result from JS: " + value);
        });
    }

    /**
     * Forwards a screenshot path and issue id to the host; the bridge's sendNativeLog passes an
     * empty path.
     */
    private void sendFeedback(String path, String issueId) {
        if (pageListener != null) {
            pageListener.onSubmitFeedback(path, issueId);
        }
    }

    /**
     * Reads the whole screenshot file into a buffer sized by the file length and returns it to the
     * page as a data URL. The text after the last dot becomes the MIME subtype: for /a/shot.png
     * the page gets cb('data:image/png;base64,...'). An I/O error or an empty path makes the page
     * receive cb('').
     */
    public void getFeedbackScreenshot(String callback) {
        String imagePath = "";
        byte[] imageData = new byte[0];
        if (!TextUtils.isEmpty(feedbackImagePath)) {
            File imFile = new File(feedbackImagePath);
            String[] split = feedbackImagePath.split("\\.");
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(imFile);
                imageData = new byte[(int) imFile.length()];
                // A single read call fills the buffer; a shorter count is only logged and the
                // buffer is still encoded.
                int len = fis.read(imageData);
                if (len != imFile.length()) {
                    logger.info("maybe read feedbackImagePath fail.");
                }
            } catch (IOException e) {
                e.printStackTrace();
                webView.loadUrl("Javascript:" + callback + "('')");
                return;
            } finally {
                // The stream is closed on both the success and the error path, before the early
                // return runs.
                StreamUtil.closeQuietly(fis);
            }
            // NO_WRAP keeps the base64 text on one line, so it fits inside the single-quoted
            // JavaScript string.
            imagePath = "data:image/" + split[split.length - 1] + ";base64," + Base64.encodeToString(imageData, Base64.NO_WRAP);
            webView.loadUrl("Javascript:" + callback + "('" + imagePath + "')");
        } else {
            webView.loadUrl("Javascript:" + callback + "('" + imagePath + "')");
        }
    }

    /**
     * Offers only the gallery and cancel; the camera entry is hidden.
     */
    private void showCameraGalleryDialog() {
        ExpandedBottomSheetDialog dialog = new ExpandedBottomSheetDialog(activity, R.style.XYBottomSheetTransparentDialog);
        dialog.setCanceledOnTouchOutside(true);
        // Gives the dialog the same screenshot rule as the page.
        dialog.setForbidScreenshot(forbidScreenShot());
        View dialogView = View.inflate(activity, R.layout.xy_dialog_select_image_source, null);
        dialog.setContentView(dialogView);
        View fromCameraTv = dialogView.findViewById(R.id.tv_camera);
        fromCameraTv.setVisibility(View.GONE);
        View fromGallery = dialogView.findViewById(R.id.tv_gallery);
        fromGallery.setOnClickListener(v -> {
            // Both read and write storage permission must already be granted to open the gallery
            // directly; otherwise the listener is asked, and a denial answers the file chooser
            // with null.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                fromGallery();
            } else if (pageListener != null) {
                pageListener.onRequestStoragePermission(new PermissionRequestCallback() {
                    @Override
                    public void onResult(boolean granted) {
                        if (granted) {
                            fromGallery();
                        } else {
                            cancelFilePathCallback();
                        }
                    }
                });
            }
            // The dialog closes right after the choice whatever the permission result. dismiss()
            // does not fire the cancel listener, so the pending chooser reply is not answered at
            // this point.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });
        View canelTv = dialogView.findViewById(R.id.tv_cancel);
        canelTv.setOnClickListener(v -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            cancelFilePathCallback();
        });
        // Back press or an outside touch cancels the dialog, which answers the file chooser with
        // null.
        dialog.setOnCancelListener(dialog1 -> cancelFilePathCallback());
        dialog.show();
    }


    /**
     * Opens the multi-image picker as a child fragment and turns its result into file URIs for the
     * pending chooser callback.
     */
    private void fromGallery() {
        MultipleImageChooserFragment chooserFragment = new MultipleImageChooserFragment();
        Bundle bundle = chooserFragment.getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        // The picker's limit comes from the page: after notifyUploadCount("2") at most two images
        // can be chosen, and 4 applies until then.
        bundle.putInt("multiple_max_image", feedbackUploadCount);
        bundle.putBoolean("multiple_preview_image", false);
        chooserFragment.setArguments(bundle);
        // commitAllowingStateLoss lets the transaction go ahead even after the host's state has
        // been saved, instead of throwing.
        getChildFragmentManager().beginTransaction().add(R.id.root, chooserFragment, "MultipleImageChooserFragment").commitAllowingStateLoss();
        chooserFragment.setMultipleImageChooseCallback(new MultipleImageChooserFragment.MultipleImageChooseCallback() {
            @Override
            public void onBackPressed() {
                // Backing out removes the picker and answers the file chooser with null, the same
                // as a cancel.
                getChildFragmentManager().beginTransaction().remove(chooserFragment).commitAllowingStateLoss();
                cancelFilePathCallback();
            }

            @Override
            public void onImageSelect(ArrayList<ImageParams> image) {
                // The picker is removed before the reply is sent, whatever was selected.
                getChildFragmentManager().beginTransaction().remove(chooserFragment).commitAllowingStateLoss();
                if (!image.isEmpty()) {
                    // Each selected path becomes a file URI in selection order; three picked
                    // images give a three-element array.
                    List<String> pathList = new ArrayList<>(image.size());
                    for (ImageParams item : image) {
                        pathList.add(item.path);
                    }
                    Uri[] uriArr = new Uri[pathList.size()];
                    for (int i = 0; i < pathList.size(); i++) {
                        uriArr[i] = Uri.fromFile(new File(pathList.get(i)));
                    }
                    mUploadCallbackAboveL.onReceiveValue(uriArr);
                } else {
                    // An empty selection is reported as null, the value a WebView file chooser
                    // treats as no files.
                    mUploadCallbackAboveL.onReceiveValue(null);
                }
            }
        });
    }

    /**
     * The null check makes repeated calls harmless: only the first one answers, and clearing the
     * field stops later replies.
     */
    private void cancelFilePathCallback() {
        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(null);
            mUploadCallbackAboveL = null;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the addCallback in onViewCreated, so token refreshes stop reaching this fragment
        // once its view is gone.
        XYRTCEngineEx.getInstance().removeCallback(appCallBack);
    }

    /**
     * Methods marked with the JavascriptInterface annotation are called on a WebView background
     * thread, which is why the UI-touching ones post to the main thread.
     */
    public static class FeedbackJavaScriptInterface extends MyJavaScriptInterface<FeedbackWebFragment> {

        public FeedbackJavaScriptInterface(FeedbackWebFragment webFragment) {
            super(webFragment);
        }

        @JavascriptInterface
        public void notifyUploadCount(String count) {
            try {
                // The page reports how many more images it accepts; text that is not a number
                // restores the default of 4.
                webPageFragment.feedbackUploadCount = Integer.parseInt(count);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                webPageFragment.feedbackUploadCount = FEEDBACK_UPLOAD_MAX_COUNT;
            }
        }

        @JavascriptInterface
        public void getScreenshot(final String callback) {
            // Sends the screenshot, or an empty string, to the page function named by callback.
            // Permission checks and WebView calls run on the main thread.
            AppExecutors.getInstance().mainThread().execute(() -> {
                // With write permission already granted, the file is read immediately.
                if (ContextCompat.checkSelfPermission(webPageFragment.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    webPageFragment.getFeedbackScreenshot(callback);
                } else {
                    // Only the feedback-dialog source may go on to request permission; any other
                    // source gets an empty result right away.
                    if (webPageFragment.intentFrom.equals(IntentFrom.FEEDBACK_DIALOG)) {
                        if (ContextCompat.checkSelfPermission(webPageFragment.activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(webPageFragment.activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            // A SecurityException from reading the file is reported with a
                            // storage-permission toast and an empty result, so the page still gets
                            // an answer.
                            try {
                                webPageFragment.getFeedbackScreenshot(callback);
                            } catch (SecurityException e) {
                                e.printStackTrace();
                                XYToast.showToast(webPageFragment.activity, R.string.xy_permission_sdcard_tips, Toast.LENGTH_LONG);
                                webPageFragment.webView.loadUrl("Javascript:" + callback + "('')");
                            }
                        } else {
                            // The permission request goes through the host, and its result decides
                            // whether the file is read.
                            if (webPageFragment.pageListener != null) {
                                webPageFragment.pageListener.onRequestStoragePermission(new PermissionRequestCallback() {
                                    @Override
                                    public void onResult(boolean granted) {
                                        if (granted) {
                                            try {
                                                webPageFragment.getFeedbackScreenshot(callback);
                                            } catch (SecurityException e) {
                                                e.printStackTrace();
                                                XYToast.showToast(webPageFragment.activity, R.string.xy_permission_sdcard_tips, Toast.LENGTH_LONG);
                                                webPageFragment.webView.loadUrl("Javascript:" + callback + "('')");
                                            }
                                        } else {
                                            // Denial shows the storage tip and sends an empty
                                            // result.
                                            XYToast.showToast(webPageFragment.activity, R.string.xy_permission_sdcard_tips, Toast.LENGTH_LONG);
                                            webPageFragment.webView.loadUrl("Javascript:" + callback + "('')");
                                        }
                                    }
                                });
                            }
                        }
                    } else {
                        webPageFragment.webView.loadUrl("Javascript:" + callback + "('')");
                    }
                }
            });
        }

        @JavascriptInterface
        public void sendNativeLog(final String issueId) {
            AppExecutors.getInstance().mainThread().execute(new Runnable() {
                @Override
                public void run() {
                    // The issue id from the page is logged, then submitted with an empty
                    // screenshot path.
                    webPageFragment.logger.info("sendNativeLog, issueId : " + issueId);
                    webPageFragment.sendFeedback("", issueId);
                }
            });
        }

        @JavascriptInterface
        public void controlJoinMeeting(final String json) {
            AppExecutors.getInstance().mainThread().execute(() -> {
                try {
                    // Expects a flat JSON object of string values, for example
                    // {"clickAction":"1","clickNumber":"123"}, which leads to a system phone call
                    // to 123. A missing field counts as 0, and a non-numeric value throws and is
                    // only logged.
                    Map<String, String> stringMap = (Map<String, String>) JsonUtil.toObject(json, new TypeToken<Map<String, String>>() {
                    }.getType());
                    String number = stringMap.get("clickNumber");
                    String actionStr = stringMap.get("clickAction");
                    int clickAction = actionStr == null ? 0 : Integer.parseInt(actionStr);
                    String inMeetingStr = stringMap.get("inMeeting");
                    int inMeeting = inMeetingStr == null ? 0 : Integer.parseInt(inMeetingStr);
                    String isLoginStr = stringMap.get("isLogin");
                    int isLogin = isLoginStr == null ? 0 : Integer.parseInt(isLoginStr);
                    // Action 1 places a system phone call, 2 a meeting call, and any other value
                    // is ignored.
                    if (1 == clickAction) {
                        if (webPageFragment.pageListener != null) {
                            webPageFragment.pageListener.makeSystemPhoneCall(webPageFragment.activity, number);
                        }
                    } else if (2 == clickAction) {
                        if (webPageFragment.pageListener != null) {
                            // Only the string "1" counts as true for the login and in-meeting
                            // flags; this local inMeeting comes from the JSON, not from the
                            // fragment field.
                            webPageFragment.pageListener.makeMeetingCall(webPageFragment.activity, number, isLogin == 1, inMeeting == 1);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    webPageFragment.logger.info("controlJoinMeeting fail. " + e.getMessage());
                }
            });

        }

        @JavascriptInterface
        public void clickConfigLinkControl(String json) {
            AppExecutors.getInstance().mainThread().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Same flat string-map format as controlJoinMeeting; for example
                        // {"pageType":"2","url":"..."} opens the url in the browser.
                        Map<String, String> stringMap = (Map<String, String>) JsonUtil.toObject(json, new TypeToken<Map<String, String>>() {
                        }.getType());
                        // pageType 1 opens an in-app page, 2 an external browser; 0 (missing) or
                        // other values do nothing.
                        String jumpStr = stringMap.get("pageType");
                        int pageType = jumpStr == null ? 0 : Integer.parseInt(jumpStr);
                        String url = stringMap.get("url");
                        if (pageType == 1) {//内部页面打开
                            if (webPageFragment.pageListener != null) {
                                webPageFragment.pageListener.loadInternalWebPage(webPageFragment.activity, url);
                            }
                        } else if (pageType == 2) {//浏览器打开
                            if (webPageFragment.pageListener != null) {
                                webPageFragment.pageListener.loadBrowserWebPage(webPageFragment.activity, url);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        webPageFragment.logger.info("clickConfigLinkControl fail. " + e.getMessage());
                    }

                }
            });

        }

        /**
         * @return {"callNewMeeting": 1} 1表示支持
         */
        @Override
        @JavascriptInterface
        public String getFunctionEnable() {
            // The reply is always {"callNewMeeting":1}, telling the page that new-meeting calls
            // are supported.
            int pcIsSupport = 1;
            Map<String, Integer> message = new HashMap<>();
            message.put("callNewMeeting", pcIsSupport);
            return JsonUtil.toJson(message);
        }

        @JavascriptInterface
        @Override
        public void setCacheData(String key, String value) {
            // The base class stores the value first, then the host gets a copy too.
            super.setCacheData(key, value);
            if (webPageFragment.pageListener != null) {
                webPageFragment.pageListener.setWebCacheData(key, value);
            }
        }

        @JavascriptInterface
        @Override
        public String getCacheData(String key) {
            // Lookups go only to the host, not to the base class; null comes back when no listener
            // is set.
            webPageFragment.logger.info("getCacheData key: " + key);
            if (webPageFragment.pageListener != null) {
                return webPageFragment.pageListener.getWebCacheData(key);
            }
            return null;
        }

        @JavascriptInterface
        public String getApiGatewayParams() {
            webPageFragment.logger.info("getApiGatewayParams");
            if (webPageFragment.pageListener != null) {
                // Synchronous variant: asks the host for the parameters with the prefix flag set,
                // and returns an empty string when no listener exists.
                return webPageFragment.pageListener.getApiGatewayParams(true);
            }
            return "";
        }

        /**
         * api gate参数接口获取方式，v2版本。
         * js调用后，native如已有参数则通过callback返回；如还没有获取到，则在native获取令牌后再通知js。
         */
        @JavascriptInterface
        public void getApiGatewayParamsV2(String callback) {
            // The name is stored before the post, so a token refresh that finishes later can still
            // answer it; each call replaces the previous name.
            webPageFragment.jsApiGateWayCallback = callback;
            AppExecutors.getInstance().mainThread().execute(() -> {
                webPageFragment.native_callbackApiGatewayParams();
            });
        }
    }
}
