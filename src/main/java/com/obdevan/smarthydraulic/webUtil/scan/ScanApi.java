/*
 * Starts a QR scan for a WebView through a ScanFragment attached to the hosting activity. It
 * follows the same unwrap, find-or-add and delegate path used for media picking. When no
 * AppCompatActivity is found, the callback receives null at once.
 */
package com.obdevan.smarthydraulic.webUtil.scan;

import android.content.Context;
import android.content.ContextWrapper;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

public final class ScanApi {

    public interface ResultCallback { void onResult(String payloadJson); }

    public void scan(WebView webView, ResultCallback callback) {
        Context ctx = webView.getContext();
        AppCompatActivity activity = findActivity(ctx);
        if (activity == null) {
            if (callback != null) callback.onResult(null);
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        ScanFragment fragment = (ScanFragment) fm.findFragmentByTag("ObdevanScanFragment");
        if (fragment == null) {
            fragment = new ScanFragment();
            // commitNow attaches the fragment synchronously, so the fragment is added before
            // startScan on it runs.
            fm.beginTransaction().add(fragment, "ObdevanScanFragment").commitNow();
        }
        fragment.startScan(callback);
    }

    /**
     * Walks getBaseContext through the wrapper chain until an AppCompatActivity appears. It
     * returns null at the first context that is not a ContextWrapper.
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
