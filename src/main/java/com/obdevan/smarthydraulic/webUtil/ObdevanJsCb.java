/*
 * Exposes native phone features to JavaScript running in a WebView. The page calls the methods
 * marked with @JavascriptInterface; most of them parse an optional JSON options string and then
 * post their work to the main thread through one shared Handler. Asynchronous methods take a
 * callbackId and answer by evaluating a script that calls window.ahsltjscb.__handleSuccess or
 * __handleFail with that id and a JSON payload, so the page must define that object to receive any
 * result. Synchronous getters return strings directly and fall back to "" or "{}" on error. Media,
 * scan, location and navigation work is handed to helper objects that are created once per bridge
 * and share the same WebView.
 */
package com.obdevan.smarthydraulic.webUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.obdevan.smarthydraulic.push.PendingPushStore;
import com.obdevan.smarthydraulic.push.PushClient;
import com.obdevan.smarthydraulic.ui.PortalWebActivity;
import com.obdevan.smarthydraulic.ui.RtmpStreamActivity;
import com.obdevan.smarthydraulic.ui.SubWebActivity;
import com.obdevan.smarthydraulic.ui.login.LoginActivity;
import com.obdevan.smarthydraulic.util.TokenManager;
import com.obdevan.smarthydraulic.util.UpdateUtil;
import com.obdevan.smarthydraulic.webUtil.location.LocationApi;
import com.obdevan.smarthydraulic.webUtil.media.MediaApi;
import com.obdevan.smarthydraulic.webUtil.meeting.MeetingLauncher;
import com.obdevan.smarthydraulic.webUtil.navigation.NavigationApi;
import com.obdevan.smarthydraulic.webUtil.scan.ScanApi;
import com.obdevan.smarthydraulic.webUtil.webview.NativeTransitionLauncher;
import com.obdevan.smarthydraulic.webUtil.webview.WebUrlPolicy;
import com.obdevan.smarthydraulic.webUtil.webview.WebViewCacheCleaner;
import com.obdevan.smarthydraulic.webUtil.webview.WebViewReloadSupport;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class ObdevanJsCb {
    private final WebView webView;
    /**
     * Bridge methods are invoked by WebView on a background thread rather than the UI thread, so
     * UI work, activity starts and evaluateJavascript calls are all posted through this
     * main-looper Handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final MediaApi mediaApi = new MediaApi();
    private final ScanApi scanApi = new ScanApi();
    /**
     * LocationApi and NavigationApi need the WebView in their constructors, so they are built in
     * the constructor rather than at field declaration like MediaApi and ScanApi.
     */
    private final LocationApi locationApi;
    private final NavigationApi navigationApi;
    /**
     * Used only by the xyMeeting logging below.
     */
    private static final String LOG_TAG = "ahzhsl-meeting";

    public ObdevanJsCb(WebView webView) {
        this.webView = webView;
        this.locationApi = new LocationApi(webView);
        this.navigationApi = new NavigationApi(webView);
    }

    /**
     * 获取App版本号（优先versionName）
     */
    @JavascriptInterface
    public String appVersion() {
        // The result is versionName when it is non-empty; otherwise it is the version code as a
        // decimal string, so an empty versionName with code 42 gives "42". Any exception,
        // including a missing package, yields "".
        try {
            Context context = webView.getContext();
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            String busVerson = packageInfo.versionName;

            // 兜底策略：优先使用业务版本号，其次使用系统版本号
            if (!TextUtils.isEmpty(busVerson)) {
                return busVerson;
            } else {
                // 系统版本号（API 28+ 使用long类型）
                return String.valueOf(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ?
                        packageInfo.getLongVersionCode() : packageInfo.versionCode);
            }
        } catch (Exception e) {
            return ""; // 异常时返回空字符串
        }
    }

    @JavascriptInterface
    public String getCid() {
        try {
            // A null client id is turned into "" so the page always receives a string.
            String cid = PushClient.getClientId(webView.getContext());
            return cid == null ? "" : cid;
        } catch (Exception ignored) {
            return "";
        }
    }

    /**
     * 检查更新
     */
    @JavascriptInterface
    public void updatedVersion() {
        // The update check runs on the main thread; any exception it throws is swallowed, so the
        // page gets no result either way.
        handler.post(() -> {
            try {
                UpdateUtil.checkUpdate(webView.getContext(), true);
            } catch (Exception ignored) {}
        });
    }

    @JavascriptInterface
    public void getCurrentLocation(String optionsJson, String callbackId) {
        // optionsJson is not read; only callbackId is forwarded, and delivering the result is left
        // to LocationApi, which holds the same WebView.
        locationApi.getCurrentLocation(callbackId);
    }

    @JavascriptInterface
    public void chooseImg(String optionsJson, String callbackId) {
        try {
            // Null or empty options parse as "{}", so each field takes its default: type "thumb",
            // mediaType "img", multiple false. Malformed JSON throws here and reaches the catch
            // below, which reports INVALID_PARAMS.
            JSONObject options = new JSONObject(optionsJson == null || optionsJson.isEmpty() ? "{}" : optionsJson);
            MediaApi.Options mediaOptions = new MediaApi.Options();
            mediaOptions.type = options.optString("type", "thumb");
            mediaOptions.mediaType = options.optString("mediaType", "img");
            mediaOptions.multiple = options.optBoolean("multiple", false);

            // The chooser starts on the main thread, and the result callback posts
            // evaluateJavascript again, so the script always runs on the main thread whichever
            // thread the callback uses.
            handler.post(() -> mediaApi.chooseMedia(webView, mediaOptions, payloadJson -> {
                // A null or empty payload counts as nothing selected and gives MEDIA_EMPTY. Any
                // other payload is inserted unquoted as a script argument, so it must be valid
                // JSON text.
                if (payloadJson == null || payloadJson.isEmpty()) {
                    String fail = "{\"code\":\"MEDIA_EMPTY\",\"message\":\"no media selected\"}";
                    String js = String.format("window.ahsltjscb && window.ahsltjscb.__handleFail('%s', %s);", callbackId, fail);
                    handler.post(() -> webView.evaluateJavascript(js, null));
                    return;
                }
                String js = String.format("window.ahsltjscb && window.ahsltjscb.__handleSuccess('%s', %s);", callbackId, payloadJson);
                handler.post(() -> webView.evaluateJavascript(js, null));
            }));
        } catch (Exception e) {
            // JSONObject.quote escapes the exception message, so quotes inside it cannot break the
            // generated script; a null message is replaced by a fixed text.
            String fail = String.format("{\"code\":\"INVALID_PARAMS\",\"message\":%s}",
                    JSONObject.quote(e.getMessage() == null ? "chooseImg params error" : e.getMessage()));
            String js = String.format("window.ahsltjscb && window.ahsltjscb.__handleFail('%s', %s);", callbackId, fail);
            handler.post(() -> webView.evaluateJavascript(js, null));
        }
    }

    @JavascriptInterface
    public void chooseMediaV2(String optionsJson, String callbackId) {
        try {
            JSONObject options = new JSONObject(optionsJson == null || optionsJson.isEmpty() ? "{}" : optionsJson);
            MediaApi.V2Options v2Options = new MediaApi.V2Options();
            // "source" is read first, then "type", then "album". Every value except camera
            // collapses to album: "thumb" gives "album", "Camera" gives "camera", "video" gives
            // "album".
            String source = options.optString("source", options.optString("type", "album"));
            if ("thumb".equalsIgnoreCase(source)) {
                source = "album";
            }
            if (!"camera".equalsIgnoreCase(source)) {
                source = "album";
            }
            v2Options.source = source.toLowerCase();
            // "img" is accepted as an alias, and anything but "video" becomes "image"; "VIDEO"
            // ends up as "video" after lowercasing.
            String mediaType = options.optString("mediaType", "image");
            if ("img".equalsIgnoreCase(mediaType)) {
                mediaType = "image";
            }
            if (!"video".equalsIgnoreCase(mediaType)) {
                mediaType = "image";
            }
            v2Options.mediaType = mediaType.toLowerCase();
            v2Options.multiple = options.optBoolean("multiple", false);
            // maxCount defaults to 9, and zero or negative values are reset to 9, so -1 becomes 9;
            // no upper bound is applied here.
            v2Options.maxCount = options.optInt("maxCount", 9);
            if (v2Options.maxCount <= 0) {
                v2Options.maxCount = 9;
            }

            // Without an upload object the url is empty, so the check below throws and the page
            // receives INVALID_PARAMS with the message "upload.url required". Missing fields
            // default to POST, "file" and 30000 ms.
            JSONObject uploadObj = options.optJSONObject("upload");
            MediaApi.UploadOptions uploadOptions = new MediaApi.UploadOptions();
            uploadOptions.url = uploadObj == null ? "" : uploadObj.optString("url", "").trim();
            uploadOptions.method = uploadObj == null ? "POST" : uploadObj.optString("method", "POST").trim();
            uploadOptions.fileField = uploadObj == null ? "file" : uploadObj.optString("fileField", "file").trim();
            uploadOptions.timeoutMs = uploadObj == null ? 30000 : uploadObj.optInt("timeoutMs", 30000);
            if (TextUtils.isEmpty(uploadOptions.url)) {
                throw new IllegalArgumentException("upload.url required");
            }
            // The method comparison ignores case, so "post" passes while "PUT" is rejected.
            if (!"POST".equalsIgnoreCase(uploadOptions.method)) {
                throw new IllegalArgumentException("upload.method only supports POST");
            }
            if (TextUtils.isEmpty(uploadOptions.fileField)) {
                throw new IllegalArgumentException("upload.fileField required");
            }
            // A non-positive timeout is silently replaced by 30000 rather than rejected.
            if (uploadOptions.timeoutMs <= 0) {
                uploadOptions.timeoutMs = 30000;
            }
            // Missing headers or formData objects become empty maps, so the upload options never
            // hold null maps.
            uploadOptions.headers = jsonObjectToStringMap(uploadObj == null ? null : uploadObj.optJSONObject("headers"));
            uploadOptions.formData = jsonObjectToStringMap(uploadObj == null ? null : uploadObj.optJSONObject("formData"));
            v2Options.upload = uploadOptions;

            handler.post(() -> mediaApi.chooseMediaV2(webView, v2Options, payloadJson -> {
                // Besides null or empty, the literal "[]" also counts as an empty selection.
                if (payloadJson == null || payloadJson.isEmpty() || "[]".equals(payloadJson)) {
                    String fail = "{\"code\":\"MEDIA_EMPTY\",\"message\":\"no media selected\"}";
                    String js = String.format("window.ahsltjscb && window.ahsltjscb.__handleFail('%s', %s);", callbackId, fail);
                    handler.post(() -> webView.evaluateJavascript(js, null));
                    return;
                }
                String js = String.format("window.ahsltjscb && window.ahsltjscb.__handleSuccess('%s', %s);", callbackId, payloadJson);
                handler.post(() -> webView.evaluateJavascript(js, null));
            }));
        } catch (Exception e) {
            String fail = String.format("{\"code\":\"INVALID_PARAMS\",\"message\":%s}",
                    JSONObject.quote(e.getMessage() == null ? "chooseMediaV2 params error" : e.getMessage()));
            String js = String.format("window.ahsltjscb && window.ahsltjscb.__handleFail('%s', %s);", callbackId, fail);
            handler.post(() -> webView.evaluateJavascript(js, null));
        }
    }

    @JavascriptInterface
    public String getAvailableMethodsMeta() {
        try {
            JSONObject root = new JSONObject();
            for (Method method : this.getClass().getDeclaredMethods()) {
                if (!method.isAnnotationPresent(JavascriptInterface.class)) {
                    continue;
                }
                String methodName = method.getName();
                Class<?>[] types = method.getParameterTypes();
                String contract = "payload";
                if (types.length == 0) {
                    contract = "sync";
                } else if (types.length == 1 && types[0] == String.class) {
                    contract = "payload";
                } else if (types.length == 2 && types[0] == String.class && types[1] == String.class) {
                    contract = "payload+callback";
                }

                // When several overloads share a name, the higher rank wins, so a name with both
                // one-String and two-String forms is reported as "payload+callback".
                if (!root.has(methodName) || rank(contract) > rank(root.optString(methodName))) {
                    root.put(methodName, contract);
                }
            }
            return root.toString();
        } catch (Exception e) {
            return "{}";
        }
    }

    /**
     * Sets the precedence used when overloads share a name; "sync" and any unknown text rank 0.
     */
    private int rank(String contract) {
        if ("payload+callback".equals(contract)) return 3;
        if ("payload".equals(contract)) return 2;
        if ("callback".equals(contract)) return 1;
        return 0;
    }

    @JavascriptInterface
    public void openMapNavigation(String optionsJson) {
        try {
            // No callback is passed and exceptions are swallowed, so the page gets no result from
            // this call.
            navigationApi.openMapNavigation(optionsJson, null);
        } catch (Exception ignored) {}
    }

    @JavascriptInterface
    public void openStream() {
        handler.post(() -> {
            Context context = webView.getContext();
            Intent intent = new Intent(context, RtmpStreamActivity.class);
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            NativeTransitionLauncher.startActivity(context, intent, NativeTransitionLauncher.Source.STREAM);
        });
    }

    @JavascriptInterface
    public void scanqr(String optionsJson, String callbackId) {
        // optionsJson is not read. A null or empty scan result is reported as SCAN_CANCELLED;
        // anything else is inserted unquoted as the success payload.
        handler.post(() -> scanApi.scan(webView, payloadJson -> {
            String js;
            if (payloadJson == null || payloadJson.isEmpty()) {
                String fail = "{\"code\":\"SCAN_CANCELLED\",\"message\":\"user cancelled or no result\"}";
                js = String.format("window.ahsltjscb && window.ahsltjscb.__handleFail('%s', %s);", callbackId, fail);
            } else {
                js = String.format("window.ahsltjscb && window.ahsltjscb.__handleSuccess('%s', %s);", callbackId, payloadJson);
            }
            handler.post(() -> webView.evaluateJavascript(js, null));
        }));
    }

    @JavascriptInterface
    public void phoneCall(String optionsJson) {
        try {
            // A missing or blank phone returns silently. ACTION_DIAL only opens the dialer with
            // the "tel:" number filled in and places no call.
            JSONObject options = new JSONObject(optionsJson == null || optionsJson.isEmpty() ? "{}" : optionsJson);
            String phone = options.optString("phone", "").trim();
            if (phone.isEmpty()) {
                return;
            }
            handler.post(() -> {
                try {
                    Context context = webView.getContext();
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    NativeTransitionLauncher.startActivity(context, intent, NativeTransitionLauncher.Source.PHONE);
                } catch (Exception ignored) {}
            });
        } catch (Exception ignored) {}
    }

    @JavascriptInterface
    public void xyMeeting(String optionsJson, String callbackId) {
        // optionsJson carries meetingPwd, so it is not logged
        Log.d(LOG_TAG, "xyMeeting called callbackId=" + callbackId);
        try {
            // meetingPwd is not trimmed and may be empty, while displayName, userId and meetingNum
            // are trimmed and must all be non-empty, or the page gets INVALID_PARAMS.
            JSONObject options = new JSONObject(optionsJson == null || optionsJson.isEmpty() ? "{}" : optionsJson);
            String displayName = options.optString("displayName", "").trim();
            String userId = options.optString("userId", "").trim();
            String meetingNum = options.optString("meetingNum", "").trim();
            String meetingPwd = options.optString("meetingPwd", "");

            if (displayName.isEmpty() || userId.isEmpty() || meetingNum.isEmpty()) {
                String fail = "{\"code\":\"INVALID_PARAMS\",\"message\":\"displayName/userId/meetingNum required\"}";
                String js = String.format("window.ahsltjscb && window.ahsltjscb.__handleFail('%s', %s);", callbackId, fail);
                handler.post(() -> webView.evaluateJavascript(js, null));
                return;
            }

            handler.post(() -> {
                Context context = webView.getContext();
                Log.d(LOG_TAG, "xyMeeting start: displayName=" + displayName + " userId=" + userId + " meetingNum=" + meetingNum);
                // Success is posted right after MeetingLauncher.start returns, so "OK" does not
                // wait for any later meeting outcome.
                MeetingLauncher.start(context, displayName, userId, meetingNum, meetingPwd);
                String success = "{\"code\":\"OK\",\"message\":\"meeting started\"}";
                String js = String.format("window.ahsltjscb && window.ahsltjscb.__handleSuccess('%s', %s);", callbackId, success);
                handler.post(() -> webView.evaluateJavascript(js, null));
            });
        } catch (Exception e) {
            Log.e(LOG_TAG, "xyMeeting error", e);
            String fail = String.format("{\"code\":\"INVALID_PARAMS\",\"message\":%s}",
                    JSONObject.quote(e.getMessage() == null ? "xyMeeting params error" : e.getMessage()));
            String js = String.format("window.ahsltjscb && window.ahsltjscb.__handleFail('%s', %s);", callbackId, fail);
            handler.post(() -> webView.evaluateJavascript(js, null));
        }
    }

    @JavascriptInterface
    public void clearWebViewCache(String optionsJson, String callbackId) {
        // On success the page is notified, a toast is shown and the current page is reloaded; on
        // failure only the fail callback is sent, with CACHE_CLEAR_FAILED.
        handler.post(() -> WebViewCacheCleaner.clearAll(webView, new WebViewCacheCleaner.Callback() {
            @Override
            public void onSuccess() {
                sendBridgeSuccess(callbackId, "{\"code\":\"OK\",\"message\":\"webview cache cleared\"}");
                Toast.makeText(webView.getContext(), "WebView缓存清理成功", Toast.LENGTH_SHORT).show();
                safeReloadCurrentWebView();
            }

            @Override
            public void onFailure(Exception e) {
                sendBridgeFail(callbackId, "CACHE_CLEAR_FAILED",
                        e.getMessage() == null ? "clear webview cache failed" : e.getMessage());
            }
        }));
    }

    @JavascriptInterface
    public void openSubPageWithTitleBar(String optionsJson) {
        try {
            JSONObject options = new JSONObject(optionsJson == null || optionsJson.isEmpty() ? "{}" : optionsJson);
            String name = options.optString("name", "").trim();
            String icon = options.optString("icon", "").trim();
            String rawUrl = options.optString("url", "").trim();
            String tokenName = options.optString("tokenName", "").trim();
            // the token goes only to the portal's own host
            boolean flag = options.optBoolean("flag", false) && PortalWebActivity.isPortalHost(rawUrl);

            // Only absolute http or https URLs open a page; anything else, including an empty url,
            // is ignored without a callback.
            if (rawUrl.isEmpty() || !(rawUrl.startsWith("http://") || rawUrl.startsWith("https://"))) {
                return;
            }

            String finalUrl = rawUrl;
            if (flag) {
                String token = TokenManager.getToken();
                if (!TextUtils.isEmpty(token)) {
                    String key = tokenName.isEmpty() ? "token" : tokenName;
                    // The token is written into the query parameter named tokenName, or "token"
                    // when tokenName is empty. If no token is stored, the URL stays unchanged.
                    finalUrl = WebUrlPolicy.replaceQueryParam(rawUrl, key, token);
                }
            }

            // The key and flag go to SubWebActivity as extras, so it gets the same parameter name
            // even when no token was added here.
            String tokenKey = tokenName.isEmpty() ? "token" : tokenName;
            final String targetUrl = finalUrl;

            handler.post(() -> {
                Context context = webView.getContext();
                Intent intent = new Intent(context, SubWebActivity.class);
                intent.putExtra("extra_url", targetUrl);
                intent.putExtra("extra_title", name);
                intent.putExtra("extra_icon_url", icon);
                intent.putExtra("extra_token_key", tokenKey);
                intent.putExtra("extra_append_token", flag);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                NativeTransitionLauncher.startActivity(context, intent, NativeTransitionLauncher.Source.SUB_WEB);
            });
        } catch (Exception ignored) {}
    }

    @JavascriptInterface
    public void logout() {
        // Token, renew state, renew worker and pending pushes are cleared before the login screen
        // starts; the worker and store use the application context, so they are not tied to this
        // activity.
        handler.post(() -> {
            try {
                Context context = webView.getContext();
                Context appContext = context.getApplicationContext();

                TokenManager.clearToken();
                TokenManager.resetRenewFailCount();
                TokenManager.stopRenewWorker(appContext);
                PendingPushStore.clear(appContext);

                Intent intent = new Intent(context, LoginActivity.class);
                // CLEAR_TOP with SINGLE_TOP removes activities above an existing LoginActivity in
                // the task and hands the intent to that instance instead of creating another.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                // The hosting activity is finished so Back does not return to the logged-out page.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            } catch (Exception ignored) {}
        });
    }

    /**
     * payloadJson is inserted unquoted and callbackId inside single quotes, so the payload must
     * already be valid JSON text.
     */
    private void sendBridgeSuccess(String callbackId, String payloadJson) {
        String js = String.format("window.ahsltjscb && window.ahsltjscb.__handleSuccess('%s', %s);", callbackId, payloadJson);
        handler.post(() -> webView.evaluateJavascript(js, null));
    }

    private void sendBridgeFail(String callbackId, String code, String message) {
        // code is inserted raw between quotes while message is escaped by JSONObject.quote; code
        // CACHE_CLEAR_FAILED with message disk "full" gives
        // {"code":"CACHE_CLEAR_FAILED","message":"disk \"full\""}.
        String fail = String.format("{\"code\":\"%s\",\"message\":%s}", code, JSONObject.quote(message));
        String js = String.format("window.ahsltjscb && window.ahsltjscb.__handleFail('%s', %s);", callbackId, fail);
        handler.post(() -> webView.evaluateJavascript(js, null));
    }

    private void safeReloadCurrentWebView() {
        Context context = webView.getContext();
        // A host activity that implements WebViewReloadSupport handles the reload itself;
        // otherwise this WebView is reloaded directly.
        if (context instanceof WebViewReloadSupport) {
            ((WebViewReloadSupport) context).safeReloadCurrentWebView();
            return;
        }
        webView.reload();
    }

    /**
     * Always returns a new HashMap, empty when obj is null.
     */
    private Map<String, String> jsonObjectToStringMap(JSONObject obj) {
        Map<String, String> result = new HashMap<>();
        if (obj == null) {
            return result;
        }
        Iterator<String> keys = obj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Empty keys and null or JSONObject.NULL values are skipped, and other values are
            // stringified, so {"a":1,"b":true,"c":null,"":"x"} gives {a=1, b=true}; a nested
            // object becomes its JSON text.
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            Object value = obj.opt(key);
            if (value == null || JSONObject.NULL.equals(value)) {
                continue;
            }
            result.put(key, String.valueOf(value));
        }
        return result;
    }
}
