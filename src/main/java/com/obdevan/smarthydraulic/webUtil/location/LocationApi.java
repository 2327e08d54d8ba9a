/*
 * Serves page requests for the current position from one shared SingleShotLocationProvider fix and
 * reports the result back through window.ahsltjscb. Each call posts to the main looper and adds
 * its callback id to a pending list. A location request starts only when none is already running.
 * When the result arrives, every pending id gets the same JSON object through __handleSuccess or
 * __handleFail, and then the list and the flag are reset. For example, ids "a" and "b" that arrive
 * before the fix both receive that one location.
 */
package com.obdevan.smarthydraulic.webUtil.location;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class LocationApi {
    private static final long LOCATION_TIMEOUT_MS = 12000L;

    private final WebView webView;
    private final SingleShotLocationProvider provider;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Changed only inside main-looper runnables and the provider callback, which also runs on the
     * main looper, so no locking is needed.
     */
    private final List<String> pendingCallbackIds = new ArrayList<>();
    private boolean inFlight = false;

    public LocationApi(WebView webView) {
        this.webView = webView;
        this.provider = new SingleShotLocationProvider(webView.getContext());
    }

    /** 获取当前位置（单次请求） */
    public void getCurrentLocation(String callbackId) {
        handler.post(() -> {
            pendingCallbackIds.add(callbackId);
            if (inFlight) return;
            inFlight = true;
            provider.requestSingleUpdate(LOCATION_TIMEOUT_MS, result -> {
                try {
                    JSONObject data = new JSONObject();
                    if (result.success) {
                        data.put("latitude", result.latitude);
                        data.put("longitude", result.longitude);
                        if (result.accuracy >= 0) data.put("accuracy", result.accuracy);
                        if (result.provider != null) data.put("provider", result.provider);
                        data.put("time", result.timeMillis);
                    } else {
                        // A failure payload always carries a message, with a default when the
                        // provider supplied none.
                        data.put("message", result.errorMessage != null ? result.errorMessage : "location failed");
                        if (result.errorCode != null) data.put("code", result.errorCode);
                    }

                    for (String id : new ArrayList<>(pendingCallbackIds)) {
                        String js = String.format("window.ahsltjscb.%s(%s, %s);",
                                result.success ? "__handleSuccess" : "__handleFail",
                                JSONObject.quote(id),
                                data.toString());
                        // Each script is posted again, so it runs after this callback and its
                        // finally block have completed.
                        handler.post(() -> webView.evaluateJavascript(js, null));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The reset runs even when building the JSON throws, so the next call can
                    // start a fresh request.
                    pendingCallbackIds.clear();
                    inFlight = false;
                }
            });
        });
    }
}
