/*
 * Gathers static Android helpers for fragment transactions, system screens, top-task checks, the
 * screenshot-block decision and WebView cleanup. They share no state, and each reads what it needs
 * from the Context or arguments passed in.
 */
package com.jalrovik.base.xyapp.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.log.L;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebStorage;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalrovik.base.xyapp.preference.MeetingPreference;

import io.jalrovik.rtc.internal.XYRTCEngineEx;

public class ActivityUtils {


    /**
     * 使用show或者remove的方式显示fragment
     */
    public static void showOrHideFragment(FragmentManager fragmentManager, Fragment fragment, int contentId, Boolean isShow, String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // isShow is a Boolean and is unboxed here, so null throws. When showing, fragment must
        // also be non-null.
        if (isShow) {
            if (fragment.isAdded()) {
                transaction.show(fragment);
            } else {
                transaction.add(contentId, fragment, tag);
            }
        } else {
            //隐藏值移除,防止在转换回来的时候,fragment内容重复叠加
            if (fragment != null && fragment.isAdded()) {
                // Removing destroys the fragment's view, so the next show adds a fresh instance of
                // its content rather than stacking a second copy.
                transaction.remove(fragment);
            }
        }
        // Commits even when nothing changed. It is also allowed after state is saved, at the cost
        // of losing this change if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }

    public static void setShowOrHideFragment(FragmentManager fragmentManager, Fragment fragment, int contentId, Boolean isShow, String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (isShow) {
            // Same add-or-show logic as showOrHideFragment. The difference is only in the hide
            // branch.
            if (!fragment.isAdded()) {
                transaction.add(contentId, fragment, tag);
            } else {
                transaction.show(fragment);
            }
        } else {
            if (fragment != null && fragment.isAdded()) {
                // Hiding keeps the fragment and its view alive, so showing it again restores the
                // existing state instead of recreating it.
                transaction.hide(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * 跳转系统权限设置界面
     */
    public static void goSettingPermission(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getPackageName(),
                null);
        intent.setData(uri);
        // No FLAG_ACTIVITY_NEW_TASK is set, so the context should be an Activity.
        context.startActivity(intent);
    }

    public static void goSystemLauncher(FragmentActivity context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        // Checks that some home activity can handle the intent. If none resolves, the method does
        // nothing.
        ComponentName cn = intent.resolveActivity(context.getPackageManager());
        if (cn != null) {
            context.startActivity(intent);
        }
    }

    /**
     * 是否为系统前台的Activity
     */
    public static boolean isTopActivity(FragmentActivity context) {
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks(1) returns at most the top task, which is limited to the caller's own
        // tasks on recent Android versions. An empty list makes get(0) throw.
        String currentActivity = mActivityManager.getRunningTasks(1).get(0).topActivity.getClassName();
        return currentActivity.equals(context.getClass().getName());
    }

    //会议界面是否在栈顶
    public static boolean isTopMeetingActivity(FragmentActivity context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String meetingActivity = manager.getRunningTasks(1).get(0).topActivity.getClassName();
        // Matches a fully qualified class name held as a string, so renaming or moving that
        // activity silently makes this return false.
        return meetingActivity.equals("com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity");
    }

    /**
     * app是否位于前台
     */
    public static boolean isSameRunningApplication(FragmentActivity context) {
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Compares the package of the top task's root activity, not its top activity, with this
        // app's package.
        String currentPackageName = mActivityManager.getRunningTasks(1).get(0).baseActivity.getPackageName();
        return context.getPackageName().equals(currentPackageName);
    }

    /**
     * 是否禁止截屏
     */
    public static boolean forbidScreenShot(MeetingPreference meetingPreference) {
        // For example, logged out with the login-forbid flag set gives true. A null preference
        // leaves both terms false, so the result is false.
        boolean notLogin = !XYRTCEngineEx.getInstance().isLoginState() && meetingPreference != null && meetingPreference.isLoginForbidScreenShot();
        //没有登录情况下，且需要管理配置要求截屏，则需要禁止截屏
        //手动开启禁止录屏
        boolean forbidScreenShotRecording = meetingPreference != null && meetingPreference.isForbidScreenshotRecording();
        return notLogin || forbidScreenShotRecording;
    }



    public static void clearWebViewCache(Context context, WebView webView) {
        // With a null context nothing is cleared or destroyed at all, even though context is not
        // otherwise used.
        if (webView != null && context != null) {
            String currentUrl = webView.getUrl();
            if (!TextUtils.isEmpty(currentUrl)) {
                String host = Uri.parse(currentUrl).getHost();
                if (!TextUtils.isEmpty(host)) {
                    CookieManager cookieManager = CookieManager.getInstance();
                    // The leading dot gives a domain cookie, so the expiry covers the host and its
                    // subdomains.
                    String str = "." + host;
                    String cookies = cookieManager.getCookie(currentUrl);

                    if (cookies != null && !cookies.isEmpty()) {
                        String[] array = cookies.split(";");
                        for (String val : array) {
                            // Keeps only the name before "=". For example, "sid=1" becomes "sid=;
                            // Expires=Thu, 01 Jan 1970 00:00:00 GMT; Domain=.host; Path=/", and
                            // the past date expires it.
                            String[] cName = val.trim().split("=");
                            if (cName.length > 0) {
                                String newCookie = cName[0] + "=" + "; Expires=Thu, 01 Jan 1970 00:00:00 GMT" + "; Domain=" + str + "; Path=" + "/";
                                cookieManager.setCookie(currentUrl, newCookie);
                                L.i("ActivityUtils", "Expired Cookie: " + newCookie + ", currentUrl: " + currentUrl);
                            }
                        }
                        // Purges the now-expired entries, then flushes so the removals persist to
                        // storage rather than staying only in memory.
                        cookieManager.removeExpiredCookie();
                        cookieManager.flush();
                    }
                }
            }
            // These calls run even when no URL or host was found. The true argument also deletes
            // cached files on disk.
            webView.clearCache(true);
            webView.clearHistory();
            webView.clearFormData();
            // After destroy the WebView must not be used again. Callers should drop their
            // reference to it.
            webView.destroy();
            // Clears web storage for every origin, not just the page's host.
            WebStorage.getInstance().deleteAllData();
        }
    }
}
