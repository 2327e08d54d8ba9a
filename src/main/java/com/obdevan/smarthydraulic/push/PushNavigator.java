/*
 * Acts on a push once its pageType and params are known. dispatch parses params into a
 * PushIntentBean with Gson, then routes "portal" to the main WebView, "sub" to SubWebActivity and
 * "native" to the meeting launcher. Each route logs its assembled target through PushLog. Every
 * failure path shows a toast and returns false, so the boolean tells the caller whether navigation
 * happened. Only portal tolerates missing or invalid params.
 */
package com.obdevan.smarthydraulic.push;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import com.obdevan.smarthydraulic.ui.SubWebActivity;
import com.obdevan.smarthydraulic.util.TokenManager;
import com.obdevan.smarthydraulic.webUtil.meeting.MeetingLauncher;
import com.obdevan.smarthydraulic.webUtil.webview.WebUrlPolicy;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

/**
 * 推送跳转执行器。
 *
 * <p>按 pageType 分发到 portal、子网页或原生页面。</p>
 */
public final class PushNavigator {

    private static final String TAG = "ahzhsl-push";

    private PushNavigator() {
    }

    public static boolean dispatch(Activity activity, WebView mainWebView, String pageType, String params) {
        PushLog.payload("[dispatch]", pageType, params);
        if (TextUtils.isEmpty(pageType)) {
            Log.w(TAG, "push pageType empty");
            showInvalidPush(activity);
            return false;
        }

        PushIntentBean pushData = parsePushParams(params);
        // Portal needs no params, so it goes on with a null bean; any other type with empty or
        // malformed JSON stops here.
        if (pushData == null && !"portal".equals(pageType)) {
            Log.w(TAG, "push params empty or invalid for pageType=" + pageType);
            showInvalidPush(activity);
            return false;
        }

        // A switch on a String uses equals, so matching is case-sensitive: "Portal" falls through
        // to default.
        switch (pageType) {
            case "portal":
                return openPortal(activity, mainWebView, pushData);
            case "sub":
                return openSub(activity, pushData);
            case "native":
                return openNative(activity, pushData);
            default:
                Log.w(TAG, "unsupported push pageType=" + pageType);
                showInvalidPush(activity);
                return false;
        }
    }

    private static PushIntentBean parsePushParams(String params) {
        if (TextUtils.isEmpty(params)) {
            Log.w(TAG, "push params empty");
            return null;
        }
        try {
            // The bean is serialized back to JSON for the log, which shows only the fields Gson
            // actually mapped onto it.
            Gson gson = new Gson();
            PushIntentBean pushData = gson.fromJson(params, PushIntentBean.class);
            PushLog.json("[params-parsed]", gson.toJson(pushData));
            return pushData;
        } catch (JsonSyntaxException e) {
            Log.e(TAG, "push params invalid: " + e.getMessage());
            return null;
        }
    }

    private static boolean openPortal(Activity activity, WebView mainWebView, PushIntentBean pushData) {
        // A non-empty current URL means a page is already loaded, so the push keeps it and reports
        // success without reloading.
        String portalUrl = mainWebView.getUrl();

        JsonObject routeForLog = new JsonObject();
        routeForLog.addProperty("target", "portal");
        routeForLog.addProperty("currentUrl", portalUrl);
        routeForLog.addProperty("willLoadDefaultPortal", TextUtils.isEmpty(portalUrl));
        PushLog.json("[route-assembled]", routeForLog.toString());

        if (!TextUtils.isEmpty(portalUrl)) {
            Log.d(TAG, "reuse current portal from push");
            return true;
        }

        Log.d(TAG, "portal push with empty webview, load default portal");
        // With nothing loaded, the default portal is opened, carrying the stored login token as a
        // query parameter when one exists.
        portalUrl = appendPortalTokenIfNeeded("https://portal.hydraulic.example");
        mainWebView.loadUrl(portalUrl);
        return true;
    }

    private static boolean openSub(Activity activity, PushIntentBean pushData) {
        if (pushData == null || pushData.getData() == null) {
            Log.w(TAG, "sub push data empty");
            showInvalidPush(activity);
            return false;
        }

        PushIntentBean.DataBean data = pushData.getData();
        String url = !TextUtils.isEmpty(data.getUrl()) ? data.getUrl() : pushData.getUrl();

        JsonObject routeForLog = new JsonObject();
        routeForLog.addProperty("target", "sub");
        routeForLog.addProperty("url", url);
        routeForLog.addProperty("name", data.getName());
        routeForLog.addProperty("icon", data.getIcon());
        routeForLog.addProperty("tokenName", data.getTokenName());
        routeForLog.addProperty("appendToken", data.shouldAppendToken());
        PushLog.json("[route-assembled]", routeForLog.toString());

        // The URL must pass WebUrlPolicy.isHttpUrl before any activity starts.
        if (!WebUrlPolicy.isHttpUrl(url)) {
            Log.w(TAG, "sub push url invalid: " + url);
            showInvalidPush(activity);
            return false;
        }

        Log.d(TAG, "open subweb from push");
        // Launch exceptions are caught, so a bad push shows a toast instead of crashing the
        // caller.
        try {
            SubWebActivity.start(activity, url, data.getName(), data.getIcon(), data.getTokenName(), data.shouldAppendToken());
            return true;
        } catch (Exception e) {
            Log.e(TAG, "open subweb from push failed: " + e.getMessage());
            showInvalidPush(activity);
            return false;
        }
    }

    private static boolean openNative(Activity activity, PushIntentBean pushData) {
        // Native routes need both a data object and a nativename. getNativename returns "" for a
        // missing name, so the isEmpty check covers both the absent and the empty case.
        if (pushData == null || pushData.getData() == null || TextUtils.isEmpty(pushData.getNativename())) {
            Log.w(TAG, "native push data empty");
            showInvalidPush(activity);
            return false;
        }

        // meeting is the only native target handled. Any other name gets a distinct
        // unsupported-page toast instead of the invalid-params one.
        if ("meeting".equals(pushData.getNativename())) {
            PushIntentBean.DataBean data = pushData.getData();

            JsonObject routeForLog = new JsonObject();
            routeForLog.addProperty("target", "native");
            routeForLog.addProperty("nativename", pushData.getNativename());
            routeForLog.addProperty("name", data.getName());
            routeForLog.addProperty("userId", data.getUserId());
            routeForLog.addProperty("roomnum", data.getRoomnum());
            routeForLog.addProperty("roompwd", data.getRoompwd());
            PushLog.json("[route-assembled]", routeForLog.toString());

            Log.d(TAG, "open meeting from push");
            try {
                MeetingLauncher.start(activity, data.getName(), data.getUserId(), data.getRoomnum(), data.getRoompwd());
                return true;
            } catch (Exception e) {
                Log.e(TAG, "open meeting from push failed: " + e.getMessage());
                showInvalidPush(activity);
                return false;
            }
        }

        Log.w(TAG, "unsupported native push target=" + pushData.getNativename());
        Toast.makeText(activity, "暂不支持该通知页面", Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * Sets the token query parameter through WebUrlPolicy.replaceQueryParam, but only for URLs on
     * the portal host and only when TokenManager holds a non-empty token. Otherwise the URL comes
     * back unchanged.
     */
    private static String appendPortalTokenIfNeeded(String base) {
        if (TextUtils.isEmpty(base) || !isPortalUrl(base)) {
            return base;
        }
        String token = TokenManager.getToken();
        if (!TextUtils.isEmpty(token)) {
            return WebUrlPolicy.replaceQueryParam(base, "token", token);
        }
        return base;
    }

    /**
     * Compares hosts only, ignoring case, scheme, port and path. A parse failure or a URL without
     * a host counts as not portal.
     */
    private static boolean isPortalUrl(String url) {
        try {
            Uri portal = Uri.parse("https://portal.hydraulic.example");
            Uri current = Uri.parse(url);
            String portalHost = portal.getHost();
            String currentHost = current.getHost();
            return !TextUtils.isEmpty(portalHost)
                    && !TextUtils.isEmpty(currentHost)
                    && portalHost.equalsIgnoreCase(currentHost);
        } catch (Exception ignored) {
            return false;
        }
    }

    private static void showInvalidPush(Activity activity) {
        Toast.makeText(activity, "通知参数无效", Toast.LENGTH_SHORT).show();
    }
}
