/*
 * Obtains one location fix from the system LocationManager and reports it exactly once through a
 * Callback. requestSingleUpdate checks the service, the permissions and the enabled providers. It
 * then registers GPS and network listeners, offers the newest last-known location and arms a
 * timeout. The first listener update, last-known delivery or timeout to arrive calls finish, which
 * unregisters everything, clears the requesting flag and hands over a Result. State is guarded by
 * the instance lock, deliveries run on the main looper, and only one request can be active at a
 * time.
 */
package com.obdevan.smarthydraulic.webUtil.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.obdevan.smarthydraulic.webUtil.webview.NativeTransitionLauncher;

/**
 * 轻量的单次定位提供者。
 * - 仅在需要时进行一次定位请求，结果通过回调返回。
 * - 使用系统 LocationManager。
 */
public final class SingleShotLocationProvider {

    /**
     * Immutable outcome of one request. A success carries coordinates, provider and fix time, with
     * null errorCode and errorMessage. An error carries a code and message, with zero coordinates,
     * accuracy -1, a null provider and time 0.
     */
    public static final class Result {
        public final boolean success;
        public final double latitude;
        public final double longitude;
        public final float accuracy; // meters, -1 if unknown
        public final String provider;
        public final long timeMillis;
        public final String errorCode;     // e.g. TIMEOUT, PERMISSION_DENIED, PROVIDER_DISABLED
        public final String errorMessage;

        private Result(boolean success, double lat, double lng, float acc, String provider,
                       long timeMillis, String errorCode, String errorMessage) {
            this.success = success;
            this.latitude = lat;
            this.longitude = lng;
            this.accuracy = acc;
            this.provider = provider;
            this.timeMillis = timeMillis;
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
        }

        public static Result success(Location loc) {
            // Accuracy becomes -1 when the fix reports none, so callers test it with accuracy >=
            // 0.
            return new Result(true, loc.getLatitude(), loc.getLongitude(),
                    loc.hasAccuracy() ? loc.getAccuracy() : -1f,
                    loc.getProvider(), loc.getTime(), null, null);
        }

        public static Result error(String errorCode, String errorMessage) {
            return new Result(false, 0, 0, -1f, null, 0, errorCode, errorMessage);
        }
    }

    public interface Callback {
        void onResult(Result result);
    }

    /**
     * appContext is used for system services, permission checks and toasts; context is kept
     * separately because the dialog needs an Activity.
     */
    private final Context appContext;
    private final Context context;
    private LocationManager locationManager;
    private LocationListener gpsListener;
    private LocationListener networkListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set only while a request is waiting; finish removes it from the handler and clears it.
     */
    private Runnable timeoutRunnable;
    /**
     * True from the moment a request is accepted until finish runs; handleLocation drops any
     * location that arrives while it is false.
     */
    private boolean requesting = false;

    public SingleShotLocationProvider(Context context) {
        this.context = context;
        this.appContext = context.getApplicationContext();
        this.locationManager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
    }

    public synchronized boolean isRequesting() { return requesting; }

    /**
     * 发起一次定位请求。
     * @param timeoutMs 超时毫秒数（最小 3000）。
     * @param callback  成功/失败回调。
     * @return 是否已受理请求（仅当已有进行中的请求时返回 false）。
     */
    public synchronized boolean requestSingleUpdate(long timeoutMs, @NonNull Callback callback) {
        // A second call while a request is active is refused, and its callback never runs.
        if (requesting) return false;
        requesting = true;

        // Early failures call finish synchronously, so the callback runs on the caller's thread
        // before this method returns true.
        if (locationManager == null) {
            finish(callback, Result.error("NO_SERVICE", "Location service unavailable"));
            return true;
        }

        // 权限检查
        boolean hasFine = ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        boolean hasCoarse = ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        // Either permission is enough; with only coarse granted, the GPS provider is skipped
        // below.
        if (!hasFine && !hasCoarse) {
            showPermissionGuide();
            finish(callback, Result.error("PERMISSION_DENIED", "Location permission not granted"));
            return true;
        }

        // 提供者可用性
        boolean gpsEnabled = false, netEnabled = false;
        // A provider query that throws counts as disabled.
        try { gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER); } catch (Exception ignore) {}
        try { netEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER); } catch (Exception ignore) {}
        if ((!gpsEnabled || !hasFine) && !netEnabled) {
            finish(callback, Result.error("PROVIDER_DISABLED", "No location provider enabled"));
            return true;
        }

        // 监听器
        gpsListener = new LocationListener() {
            @Override public void onLocationChanged(@NonNull Location location) { handleLocation(callback, location); }
            @Override public void onProviderDisabled(@NonNull String provider) { }
            @Override public void onProviderEnabled(@NonNull String provider) { }
            @Override public void onStatusChanged(String provider, int status, android.os.Bundle extras) { }
        };
        networkListener = new LocationListener() {
            @Override public void onLocationChanged(@NonNull Location location) { handleLocation(callback, location); }
            @Override public void onProviderDisabled(@NonNull String provider) { }
            @Override public void onProviderEnabled(@NonNull String provider) { }
            @Override public void onStatusChanged(String provider, int status, android.os.Bundle extras) { }
        };

        try {
            if (gpsEnabled && hasFine) {
                // A minimum time of 0 and a minimum distance of 0 ask for updates as soon as they
                // are available, delivered on the main looper.
                locationManager.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER,
                        0L, 0f, gpsListener, Looper.getMainLooper());
            }
            if (netEnabled && (hasFine || hasCoarse)) {
                locationManager.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER,
                        0L, 0f, networkListener, Looper.getMainLooper());
            }
        } catch (SecurityException se) {
            // If GPS was registered and the network call then threw, finish still removes the GPS
            // listener, because both listener fields are already set.
            finish(callback, Result.error("PERMISSION_DENIED", "Location permission denied at runtime"));
            return true;
        } catch (Throwable t) {
            finish(callback, Result.error("REQUEST_FAILED", t.getMessage() != null ? t.getMessage() : "request failed"));
            return true;
        }

        // 先尝试上一次已知位置
        try {
            // Picks the newer of the GPS and network last-known locations, reading each one only
            // when its provider's permission is held.
            Location last = null;
            if (hasFine) {
                last = newerBetter(last, locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
            }
            if (hasFine || hasCoarse) {
                last = newerBetter(last, locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER));
            }
            if (last != null) {
                final Location finalLast = last;
                // Posted rather than delivered directly, so the callback runs after this method
                // returns. Listeners stay registered, and the first delivery to reach
                // handleLocation ends the request.
                handler.post(() -> handleLocation(callback, finalLast));
            }
        } catch (SecurityException ignore) {}

        // 超时兜底
        timeoutRunnable = () -> finish(callback, Result.error("TIMEOUT", "Location timeout"));
        // The delay is never under 3000 ms: 12000 stays 12000, and 1000 becomes 3000. If no
        // location has arrived by then, the request finishes with TIMEOUT.
        handler.postDelayed(timeoutRunnable, Math.max(3000L, timeoutMs));
        return true;
    }

    /**
     * Ties go to b, so when both times are equal the network location, passed second, beats GPS.
     */
    private static Location newerBetter(Location a, Location b) {
        if (b == null) return a;
        if (a == null) return b;
        // 选择时间更新者（粗略）
        return (b.getTime() >= a.getTime()) ? b : a;
    }

    private synchronized void handleLocation(Callback callback, @NonNull Location location) {
        // Drops late listener updates and a posted last-known location once the request has
        // finished.
        if (!requesting) return; // 已完成
        finish(callback, Result.success(location));
    }

    /**
     * Success, error, timeout and cancel all clean up in the same order: remove the timeout,
     * unregister and clear the listeners, reset the flag, then call back. Because requesting is
     * already false when the callback runs, the callback can start a new request.
     */
    private synchronized void finish(Callback callback, @NonNull Result result) {
        // 移除超时任务
        if (timeoutRunnable != null) { handler.removeCallbacks(timeoutRunnable); timeoutRunnable = null; }
        // 停止监听
        try {
            if (locationManager != null) {
                if (gpsListener != null) locationManager.removeUpdates(gpsListener);
                if (networkListener != null) locationManager.removeUpdates(networkListener);
            }
        } catch (SecurityException ignore) {}
        gpsListener = null;
        networkListener = null;
        requesting = false;

        // 回调
        if (callback != null) callback.onResult(result);
    }

    /** 外部如需主动取消 */
    public synchronized void cancel() {
        // A null callback means the pending caller is never notified; only the cleanup runs.
        finish(null, Result.error("CANCELLED", "Request cancelled"));
    }

    /**
     * 显示权限引导弹窗。
     */
    private void showPermissionGuide() {
        // The dialog needs an Activity context. With any other context, or if building the dialog
        // throws, a toast is shown and settings open without asking.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            try {
                new AlertDialog.Builder(activity)
                    .setTitle("定位权限请求")
                    .setMessage("天气信息、险情上报、外业调查等功能需要获取定位权限。请在设置中授予定位权限。")
                    .setPositiveButton("前往设置", (dialog, which) -> {
                        // Settings open only when the positive button is pressed; the negative
                        // button just dismisses the dialog.
                        openAppSettings();
                    })
                    .setNegativeButton("取消", null)
                    .show();
                return;
            } catch (Throwable ignore) {}
        }
        // Fallback: show a toast with guidance, and still open settings
        try { Toast.makeText(appContext, "请在设置中授予定位权限", Toast.LENGTH_SHORT).show(); } catch (Throwable ignore) {}
        openAppSettings();
    }

    /**
     * 打开系统设置的本应用详情页，便于用户授予权限。
     */
    private void openAppSettings() {
        try {
            // Targets this app's details page in system settings; FLAG_ACTIVITY_NEW_TASK allows
            // the launch from a non-Activity context.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.parse("package:" + appContext.getPackageName());
            intent.setData(uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            NativeTransitionLauncher.startActivity(context, intent,
                    NativeTransitionLauncher.Source.LOCATION_SETTINGS);
        } catch (Throwable ignore) {}
    }
}
