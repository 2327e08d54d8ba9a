/*
 * Opens navigation in an installed Gaode or Baidu map app, using a JSON options string sent by the
 * web page. openMapNavigation parses type, location, latitude and longitude, and the vendor method
 * builds that app's URI scheme. launch then checks that the target package is installed before
 * starting it on the main thread. Every outcome, including parse errors, is reported to the
 * callback as a small JSON object with ok plus reason, installed or vendor. Toasts and the
 * activity start are posted through the shared main-looper handler.
 */
package com.obdevan.smarthydraulic.webUtil.navigation;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import com.obdevan.smarthydraulic.webUtil.webview.NativeTransitionLauncher;

import java.net.URLEncoder;

import org.json.JSONObject;

public final class NavigationApi {

    public interface ResultCallback { void onResult(String payloadJson); }

    private final WebView webView;
    /**
     * Bound to the main looper, so toasts and the activity start run on the UI thread whatever
     * thread calls in.
     */
    private final Handler handler;

    public NavigationApi(WebView webView) {
        this.webView = webView;
        this.handler = new Handler(Looper.getMainLooper());
    }

    public void openMapNavigation(String optionsJson, ResultCallback cb) {
        try {
            // Null or empty input becomes an empty object, which then fails the coordinate check
            // and returns missing_lat_lng.
            JSONObject opt = new JSONObject(optionsJson == null || optionsJson.isEmpty() ? "{}" : optionsJson);
            String type = opt.optString("type", "");
            String location = opt.optString("location", "");
            // optDouble gives NaN for a value that is not a number, so a latitude of "abc" is also
            // reported as missing_lat_lng.
            double lat = opt.has("latitude") ? opt.optDouble("latitude") : Double.NaN;
            double lng = opt.has("longitude") ? opt.optDouble("longitude") : Double.NaN;
            if (Double.isNaN(lat) || Double.isNaN(lng)) {
                safeCb(cb, "{\"ok\":false,\"reason\":\"missing_lat_lng\"}");
                return;
            }
            // The type is matched case-insensitively, so "GAODE" also opens Gaode.
            if ("gaode".equalsIgnoreCase(type)) {
                openGaode(location, lat, lng, cb);
                return;
            }
            if ("baidu".equalsIgnoreCase(type)) {
                openBaidu(location, lat, lng, cb);
                return;
            }
            // Any other type, including an absent one (empty string), gets a toast and
            // unsupported_type.
            showToast("暂不支持该地图类型：" + type);
            safeCb(cb, "{\"ok\":false,\"reason\":\"unsupported_type\"}");
        } catch (Exception e) {
            safeCb(cb, "{\"ok\":false}");
        }
    }

    /** 高德地图（androidamap） */
    private void openGaode(String location, double lat, double lng, ResultCallback cb) {
        String sourceApp = webView.getContext().getPackageName();
        // 处理空名称为空串，避免拼出“null”
        String name = safeEncode(location);
        StringBuilder uri = new StringBuilder("androidamap://navi?");
        uri.append("sourceApplication=").append(safeEncode(sourceApp));
        if (!name.isEmpty()) {
            uri.append("&poiname=").append(name);
        }
        uri.append("&lat=").append(lat);
        uri.append("&lon=").append(lng);
        // dev=0：传入的 lat、lon 按 gcj02 坐标处理
        uri.append("&dev=0");

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri.toString()));
        // Pinning the package stops the intent going to other apps, and it is the package that
        // launch checks for installation.
        intent.setPackage("com.autonavi.minimap");
        launch(intent, cb, "gaode", "高德地图");
    }

    /** 百度地图（baidumap） */
    private void openBaidu(String location, double lat, double lng, ResultCallback cb) {
        String src = webView.getContext().getPackageName();
        // 使用 coord_type=gcj02，直接传入经纬度即可
        String uri = "baidumap://map/navi?location=" + lat + "," + lng
                + "&coord_type=gcj02"
                + "&query=" + safeEncode(location)
                + "&src=" + safeEncode(src);

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage("com.baidu.BaiduMap");
        launch(intent, cb, "baidu", "百度地图");
    }

    private void launch(Intent intent, ResultCallback cb, String vendorKey, String vendorNameCN) {
        Context ctx = webView.getContext();
        PackageManager pm = ctx.getPackageManager();
        boolean installed = false;
        // Both callers set a package, so the resolveActivity branch is reached only by intents
        // without one.
        String pkg = intent.getPackage();
        if (pkg != null) {
            try {
                // Throws NameNotFoundException when the package is absent; any flags value is
                // enough for this existence check.
                pm.getPackageInfo(pkg, 0);
                installed = true;
            } catch (PackageManager.NameNotFoundException ignored) {
                installed = false;
            }
        } else {
            installed = intent.resolveActivity(pm) != null;
        }
        Log.d("ahzhsl-navigation","判断是否安装 " + vendorNameCN + " ：" + installed);
        if (installed) {
            // The installed path reports back later on the main thread, while the not-installed
            // path below calls back at once on the caller's thread.
            handler.post(() -> {
                try {
                    // Added because the WebView's context may not be an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    NativeTransitionLauncher.startActivity(ctx, intent, NativeTransitionLauncher.Source.MAP_NAVIGATION);
                    safeCb(cb, "{\"ok\":true,\"installed\":true,\"vendor\":\"" + vendorKey + "\"}");
                } catch (Exception e) {
                    showToast("无法打开" + vendorNameCN);
                    safeCb(cb, "{\"ok\":false,\"installed\":true,\"vendor\":\"" + vendorKey + "\"}");
                }
            });
        } else {
            showToast("未检测到" + vendorNameCN + "客户端");
            safeCb(cb, "{\"ok\":false,\"installed\":false,\"vendor\":\"" + vendorKey + "\"}");
        }
    }

    /**
     * Form-encodes as UTF-8, so spaces become "+", e.g. "West Lake" becomes "West+Lake". If
     * encoding fails, the raw string is returned.
     */
    private String safeEncode(String s) {
        if (s == null) return "";
        try { return URLEncoder.encode(s, "UTF-8"); } catch (Exception e) { return s; }
    }

    private void showToast(String msg) {
        handler.post(() -> Toast.makeText(webView.getContext(), msg, Toast.LENGTH_SHORT).show());
    }

    private void safeCb(ResultCallback cb, String payload) {
        if (cb != null) cb.onResult(payload);
    }
}
