package com.obdevan.smarthydraulic.webUtil;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.obdevan.smarthydraulic.MainActivity;
import com.obdevan.smarthydraulic.R;
import com.obdevan.smarthydraulic.network.HttpClient;
import com.obdevan.smarthydraulic.ui.PortalWebActivity;
import com.obdevan.smarthydraulic.ui.UiTestSupport;
import com.obdevan.smarthydraulic.util.PrivacyConsentManager;
import com.obdevan.smarthydraulic.util.TokenManager;
import com.obdevan.stubserver.AppApiServer;
import com.obdevan.stubserver.AppJobsPaths;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The started app on its portal page (consent given, a token of the stand-in stored), driven as the page's script drives the bridge. */
public final class PortalPage implements AutoCloseable {
    public final AppApiServer server;
    public final AppJobsPaths paths;
    public final Application app = RuntimeEnvironment.getApplication();
    public final PortalWebActivity activity;
    public final WebView web;
    public final ObdevanJsCb bridge;

    public PortalPage() throws Exception {
        this(new Intent(Intent.ACTION_MAIN));
    }

    /** Starts the launcher with the given intent (a push, a deep link) and follows it to the portal page. */
    public PortalPage(Intent launch) throws Exception {
        server = UiTestSupport.startServer();
        paths = AppJobsPaths.register(server);
        PrivacyConsentManager.setUserAgreed(app, true);
        TokenManager.init(app);
        TokenManager.saveToken(call(new Request.Builder().url(server.baseUrl() + "app/login/password").post(new FormBody.Builder()
                .add("username", UiTestSupport.USER).add("password", UiTestSupport.PASSWORD).add("appId", "test").build()).build()));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        activity = UiTestSupport.follow(main, PortalWebActivity.class);
        UiTestSupport.waitUntil(() -> activity.findViewById(R.id.foregroundAuthLoading).getVisibility() != View.VISIBLE);
        web = activity.findViewById(R.id.portalWeb);
        bridge = (ObdevanJsCb) shadowOf(web).getJavascriptInterface("ahsltjscb_native");
    }

    /** Waits for the page to be called back with the given text in the script (e.g. "__handleSuccess('id'") and returns the script. */
    public String answer(String part) throws InterruptedException {
        try {
            UiTestSupport.waitUntil(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains(part));
        } catch (AssertionError e) {
            throw new AssertionError("no " + part + " in " + shadowOf(web).getLastEvaluatedJavascript());
        }
        return shadowOf(web).getLastEvaluatedJavascript();
    }

    String url(String path) {
        return server.baseUrl() + path.substring(1);
    }

    /** A plain request to the stand-in; returns the body of a 2xx answer. */
    public String call(Request request) throws Exception {
        try (Response r = HttpClient.sharedClient().newCall(request).execute()) {
            if (!r.isSuccessful()) throw new AssertionError(r.code() + " " + r.body().string());
            return r.body().string();
        }
    }

    String put(String path, String json) throws Exception {
        return call(new Request.Builder().url(url(path)).put(RequestBody.create(json, null)).build());
    }

    @Override
    public void close() throws Exception {
        server.shutdown();
    }
}
