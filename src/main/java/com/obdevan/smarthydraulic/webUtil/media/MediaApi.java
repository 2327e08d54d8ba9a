/*
 * Hands a WebView's media-picking requests to a MediaFragment attached to the activity that hosts
 * the WebView. Both entry points follow the same path. They find the activity by unwrapping the
 * WebView's context, reuse or add the fragment under one fixed tag, then pass the options and
 * callback to it, and the fragment delivers the result. When no AppCompatActivity is found, the
 * callback is answered at once with an empty JSON payload, so the page never waits forever.
 */
package com.obdevan.smarthydraulic.webUtil.media;

import android.content.Context;
import android.content.ContextWrapper;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import java.util.Map;

public final class MediaApi {

    public static class Options {
        public String mediaType;
        public boolean multiple;
        public String type;
    }

    public static class V2Options {
        public String mediaType;
        public boolean multiple;
        public int maxCount;
        public String source;
        public UploadOptions upload;
    }

    public static class UploadOptions {
        public String url;
        public Map<String, String> headers;
        public Map<String, String> formData;
        public String fileField;
        public String method;
        public int timeoutMs;
    }

    public interface ResultCallback { void onResult(String payloadJson); }
    public interface V2ResultCallback { void onResult(String payloadJson); }

    public void chooseMedia(WebView webView, Options options, ResultCallback cb) {
        Context ctx = webView.getContext();
        AppCompatActivity activity = findActivity(ctx);
        if (activity == null) {
            if (cb != null) {
                // The empty payload's shape follows the request: a video request gets an empty
                // object, while any other type, including null options, gets an empty array.
                boolean wantVideo = options != null && "video".equalsIgnoreCase(options.mediaType);
                cb.onResult(wantVideo ? "{}" : "[]");
            }
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        MediaFragment fragment = (MediaFragment) fm.findFragmentByTag("ObdevanMediaFragment");
        if (fragment == null) {
            fragment = new MediaFragment();
            // commitNow attaches the fragment synchronously, so it is added before startChoose
            // runs on the next line. The fixed tag means later calls find this same instance,
            // keeping one fragment per activity.
            fm.beginTransaction().add(fragment, "ObdevanMediaFragment").commitNow();
        }
        fragment.startChoose(options, cb);
    }

    public void chooseMediaV2(WebView webView, V2Options options, V2ResultCallback cb) {
        Context ctx = webView.getContext();
        AppCompatActivity activity = findActivity(ctx);
        if (activity == null) {
            if (cb != null) {
                // V2 always falls back to an empty array, whatever mediaType is set.
                cb.onResult("[]");
            }
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        MediaFragment fragment = (MediaFragment) fm.findFragmentByTag("ObdevanMediaFragment");
        if (fragment == null) {
            fragment = new MediaFragment();
            fm.beginTransaction().add(fragment, "ObdevanMediaFragment").commitNow();
        }
        fragment.startChooseV2(options, cb);
    }

    /**
     * Walks the wrapper chain through getBaseContext until it meets an AppCompatActivity, so a
     * themed wrapper around the activity still resolves. It returns null once it reaches a context
     * that is not a ContextWrapper.
     */
    private AppCompatActivity findActivity(Context context) {
        Context ctx = context;
        while (ctx instanceof ContextWrapper) {
            if (ctx instanceof AppCompatActivity) {
                return (AppCompatActivity) ctx;
            }
            ctx = ((ContextWrapper) ctx).getBaseContext();
        }
        return null;
    }
}
