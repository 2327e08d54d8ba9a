/*
 * Fetches a JSON description of the newest release and compares its version code with a fixed
 * value; when the release is newer, it shows a dialog whose confirm button sends the user to an
 * app store. The store is chosen by device manufacturer: launchers for the Huawei, Vivo and Oppo
 * stores are tried first, then a store package pinned for Honor or Xiaomi, then a download web
 * page, and finally a toast when nothing can open. Each launch is checked with isIntentAvailable
 * first, so no activity is started without a handler.
 */
package com.obdevan.smarthydraulic.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.obdevan.smarthydraulic.bean.UpdateBean;
import com.obdevan.smarthydraulic.network.HttpClient;
import com.obdevan.smarthydraulic.webUtil.webview.NativeTransitionLauncher;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.HashMap;

public class UpdateUtil {

    /**
     * Lowest installed version of com.bbk.appstore for which openVivoMarket is attempted; older
     * installs fall through to the generic path.
     */
    private static final long VIVO_MARKET_MIN_VERSION_CODE = 3100L;

    /**
     * isShowTip only controls whether an up-to-date result is reported to the user; a newer
     * release always gets the dialog.
     */
    public static void checkUpdate(Context context, boolean isShowTip) {
        // The system property "smarthydraulic.update.url" points the check at another server.
        String url = System.getProperty("smarthydraulic.update.url", "https://static.update-host.example/guide/apkfile.json");
        HashMap<String, Object> params = new HashMap<>();

        HttpClient.get(url, params, UpdateBean.class, new HttpClient.ApiCallback<UpdateBean>() {
            @Override
            public void onSuccess(UpdateBean result) {
                // A null body or a missing latest entry ends the check silently, the same as a
                // network error.
                if (result == null) return;

                UpdateBean.LatestBean latest = result.getLatest();
                if (latest == null) return;

                // Compared against the version code this build ships with
                if (latest.getVersionCode() > 100015L) {
                    // A reported version code of 100016 reaches this dialog, while 100015 or lower
                    // shows a toast only when isShowTip is true.
                    showUpdateDialog(context, latest.getUpdateMode(), latest.getDescription());
                } else if (isShowTip) {
                    Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
                }
            }

            // Failures are dropped without feedback, even when isShowTip asked for a result.
            @Override
            public void onError(Exception e) {
                // 静默失败
            }
        });
    }

    private static void showUpdateDialog(Context context, String updateMode, String description) {
        // Any updateMode other than exactly "force", including null, gives an optional update.
        boolean isForceUpdate = "force".equals(updateMode);

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context)
                .setTitle("当前有新版本")
                .setMessage(description)
                .setCancelable(!isForceUpdate)
                .setPositiveButton("确定", (dialog, which) -> openMarket(context));

        // Forced updates have no cancel button and cannot be dismissed with back or an outside
        // touch, leaving confirm as the only way out.
        if (!isForceUpdate) {
            builder.setNegativeButton("取消", null);
        }

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(!isForceUpdate);
        dialog.show();
    }

    private static void openMarket(Context context) {
        String packageName = context.getPackageName();
        String manufacturer = Build.MANUFACTURER.toLowerCase();

        // Each vendor helper returns false when its store is absent or unsupported, so control
        // falls through to the next branch instead of returning.
        if (manufacturer.contains("huawei") && openHuaweiMarket(context, packageName)) {
            return;
        }

        if (manufacturer.contains("vivo") && openVivoMarket(context, packageName)) {
            return;
        }

        if (manufacturer.contains("oppo") && openOppoMarket(context, packageName)) {
            return;
        }

        String marketPackage = null;

        // Honor devices try the Huawei store first and otherwise pin the Honor store; only Honor
        // and Xiaomi ever set marketPackage.
        if (manufacturer.contains("honor")) {
            if (openHuaweiMarket(context, packageName)) {
                return;
            }
            marketPackage = "com.hihonor.appmarket";
        } else if (manufacturer.contains("xiaomi")) {
            marketPackage = "com.xiaomi.market";
        }

        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        marketIntent.setData(Uri.parse("market://details?id=" + packageName));
        marketIntent.setPackage(marketPackage);

        // With marketPackage null the pinned intent is skipped, so other manufacturers go straight
        // to the web page.
        if (marketPackage != null && isIntentAvailable(context, marketIntent)) {
            NativeTransitionLauncher.startActivity(context, marketIntent, NativeTransitionLauncher.Source.APP_MARKET);
            return;
        }

        Intent webIntent = new Intent(Intent.ACTION_VIEW);
        webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        webIntent.setData(Uri.parse("https://download-link.example/s/app"));
        if (isIntentAvailable(context, webIntent)) {
            NativeTransitionLauncher.startActivity(context, webIntent, NativeTransitionLauncher.Source.APP_MARKET);
            return;
        }

        // Reached only when neither a store nor any browser can handle the intents.
        Toast.makeText(context, "未检测到应用市场或浏览器", Toast.LENGTH_SHORT).show();
    }

    private static boolean openOppoMarket(Context context, String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        PackageManager pkgManager = context.getPackageManager();

        // getPackageInfo throws when a package is not installed, which moves on to the
        // com.heytap.market check; if neither package is set, the intent stays unpinned and any
        // handler of market links can take it.
        try {
            PackageInfo packageInfo = pkgManager.getPackageInfo("com.oppo.market", 0);
            if (packageInfo != null && packageInfo.applicationInfo != null && packageInfo.applicationInfo.enabled) {
                intent.setPackage("com.oppo.market");
            }
        } catch (Throwable ignored) {
            try {
                PackageInfo packageInfo = pkgManager.getPackageInfo("com.heytap.market", 0);
                if (packageInfo != null && packageInfo.applicationInfo != null && packageInfo.applicationInfo.enabled) {
                    intent.setPackage("com.heytap.market");
                }
            } catch (Throwable ignored2) {
            }
        }

        // Unlike the other launchers, this one casts context to Activity and passes request code
        // 1.
        if (isIntentAvailable(context, intent)) {
            NativeTransitionLauncher.startActivityForResult((Activity) context, intent, 1, NativeTransitionLauncher.Source.APP_MARKET);
            return true;
        }

        return false;
    }

    private static boolean openVivoMarket(Context context, String packageName) {
        if (!isVivoMarketVersionSupported(context)) {
            return false;
        }

        Intent intent = new Intent();
        intent.setData(Uri.parse("market://details?id=" + packageName + "&th_name=self_update"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        if (isIntentAvailable(context, intent)) {
            NativeTransitionLauncher.startActivity(context, intent, NativeTransitionLauncher.Source.APP_MARKET);
            return true;
        }

        return false;
    }

    public static boolean isVivoMarketVersionSupported(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.bbk.appstore", 0);
            // API 28 and up read the long version code, and earlier releases use the int
            // versionCode field; an installed version of 3099 fails while 3100 passes, and a
            // missing store package returns false.
            long currentVersionCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                    ? packageInfo.getLongVersionCode()
                    : packageInfo.versionCode;
            return currentVersionCode >= VIVO_MARKET_MIN_VERSION_CODE;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Addresses the Huawei store directly by action and package and passes the target package as
     * an extra rather than in a URI; any exception is printed and reported as false.
     */
    private static boolean openHuaweiMarket(Context context, String packageName) {
        try {
            Intent intent = new Intent("com.huawei.appmarket.intent.action.AppDetail");
            intent.setPackage("com.huawei.appmarket");
            intent.putExtra("APP_PACKAGENAME", packageName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            if (isIntentAvailable(context, intent)) {
                NativeTransitionLauncher.startActivity(context, intent, NativeTransitionLauncher.Source.APP_MARKET);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * True when the package manager finds an activity for the intent, honoring any package it is
     * pinned to.
     */
    private static boolean isIntentAvailable(Context context, Intent intent) {
        return intent.resolveActivity(context.getPackageManager()) != null;
    }
}
