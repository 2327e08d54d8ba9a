/*
 * Static helpers that query Android system services, package data, `Build` constants and framework
 * resources to answer questions about the app and the device: the app's icon and label, whether a
 * network is up and what kind it is, screen and bar sizes, granted permissions, running services
 * and the tablet size class. The network checks use `NetworkCapabilities` on Q and above. They
 * fall back to the older `NetworkInfo` API below Q, or when no active `Network` is found.
 * `getNetworkType` hands radio subtypes to `getMobileDataType`, which turns them into the same
 * numeric codes on both paths. No state is kept: each call asks the system afresh.
 */
package io.jalrovik.rtc.utils;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.util.List;

/**
 * 工具
 */
public class AndroidUtils {

    /**
     * Returns the icon resource id from this app's own `ApplicationInfo`. It returns 0 when the
     * package lookup fails, and 0 is also the value for an app with no icon, so callers cannot
     * tell the two cases apart.
     */
    public static int getAppIcon(Context mContext) {
        PackageManager pm = mContext.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(mContext.getPackageName(), 0);
            return info.applicationInfo.icon;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns the label the package manager resolves for this app. Any failure is printed and
     * yields null, so callers must check for null.
     */
    public static String getAppName(Context context)
    {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            return packageManager.getApplicationLabel(applicationInfo).toString();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 判断网络是否接通
     */
    public static boolean isNetworkConnected(Context context) {
        // A null context counts as offline instead of throwing.
        if (context == null) {
            return false;
        }

        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // From Q on, the active `Network`'s capabilities decide. Having either INTERNET or
        // VALIDATED is enough, so a network that declares internet but has not been validated
        // still counts as connected.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            final Network network = cm.getActiveNetwork();
            // With no active `Network`, this falls back to the `NetworkInfo` check, where being
            // connected or merely available both count.
            if (network == null) {
                NetworkInfo mNetworkInfo = cm.getActiveNetworkInfo();
                if (mNetworkInfo != null && (mNetworkInfo.isConnected() || mNetworkInfo.isAvailable())) {
                    return true;
                }
            } else {
                // If the capabilities come back null, the method falls through to false. This
                // branch has no `NetworkInfo` fallback.
                NetworkCapabilities networkCapabilties = cm.getNetworkCapabilities(network);
                if (networkCapabilties != null && (networkCapabilties.hasCapability(
                        NetworkCapabilities.NET_CAPABILITY_INTERNET) || networkCapabilties.hasCapability(
                        NetworkCapabilities.NET_CAPABILITY_VALIDATED))) {
                    return true;
                }
            }
        } else {
            // Below Q, only `NetworkInfo` is used: isConnected or isAvailable gives true, and a
            // null info gives false.
            NetworkInfo mNetworkInfo = cm.getActiveNetworkInfo();
            if (mNetworkInfo != null && (mNetworkInfo.isConnected() || mNetworkInfo.isAvailable())) {
                return true;
            }
        }

        return false;
    }

    /**
     * 获取设备屏幕高度，不去除虚拟键的高度
     */
    public static int getScreenHeightNormal(Context mContext){
        // Uses the deprecated `Display.getHeight` of the default display. The result is 0 when the
        // context or the `WindowManager` is missing.
        int height = 0;
        if (mContext == null){
            return height;
        }
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null){
            Display display = wm.getDefaultDisplay();
            height = display.getHeight();
        }
        return height;
    }

    /**
     * 获取设备屏幕宽度
     */
    public static int getScreenWidthNormal(Context mContext){
        // Same lookup as `getScreenHeightNormal`, but reads the width. It returns 0 for a null
        // context or a missing `WindowManager`.
        int width = 0;
        if (mContext == null){
            return width;
        }
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null){
            Display display = wm.getDefaultDisplay();
            width = display.getWidth();
        }
        return width;
    }

    /**
     * Uses `Context.checkSelfPermission`, which needs API 23. A null context gives false.
     */
    public static boolean hasPermission(Context context, String permission) {
        if (context == null) {
            return false;
        }
        final int result = context.checkSelfPermission(permission);
        return (result == android.content.pm.PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Plain holder filled by `getDeviceInfo`. Any field whose lookup did not run keeps its default
     * of null or 0.
     */
    public static class DeviceInfo {
        public String os;
        public int api;
        // 手机型号
        public String model;
        // 手机屏幕宽度
        public int screenWidth;
        // 手机屏幕高度
        public int screenHeight;
        // 手机厂商
        public String manufacturer;
        // ip地址
        public String ip;

        public String device;

        /**
         * Builds a one-line dump for logging, with string fields in single quotes and null fields
         * printed as "null".
         */
        @Override
        public String toString() {
            return "DeviceInfo{" +
                    "os='" + os + '\'' +
                    ", api=" + api +
                    ", model='" + model + '\'' +
                    ", screenWidth=" + screenWidth +
                    ", screenHeight=" + screenHeight +
                    ", manufacturer='" + manufacturer + '\'' +
                    ", ip='" + ip + '\'' +
                    ", device='" + device + '\'' +
                    '}';
        }
    }

    /**
     * Screen size is read before any `Build` field. An exception there, for example from a null
     * context, leaves every field unset, yet the object is still returned and the method never
     * returns null. The ip field is never assigned here.
     */
    public static DeviceInfo getDeviceInfo(Context context) {
        DeviceInfo deviceInfo = new DeviceInfo();
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int screenWidth = wm.getDefaultDisplay().getWidth();
            int screenHeight = wm.getDefaultDisplay().getHeight();

            deviceInfo.screenWidth = screenWidth;
            deviceInfo.screenHeight = screenHeight;
            deviceInfo.os = Build.VERSION.RELEASE;
            deviceInfo.api = Build.VERSION.SDK_INT;
            deviceInfo.model = Build.MODEL;
            deviceInfo.manufacturer = Build.MANUFACTURER;
            deviceInfo.device = Build.DEVICE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceInfo;
    }

    /**
     * 获取网络类型
     * 0-unknown
     * 1-WiFi
     * 2-Ethernet
     * 3-3G
     * 4-2G
     * 5-4G
     * 6-5G
     * 10-Other
     */
    public static int getNetworkType(Context mContext) {
        final ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        // On Q and later, transports are tested in the order Wi-Fi, Ethernet, cellular. A network
        // that reports both Wi-Fi and cellular therefore yields 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Network network = cm.getActiveNetwork();
            if (network != null) {
                NetworkCapabilities networkCapabilties = cm.getNetworkCapabilities(network);
                if (networkCapabilties != null) {
                    if (networkCapabilties.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        /*WIFI*/
                        return 1;
                    }
                    if (networkCapabilties.hasTransport(
                            NetworkCapabilities.TRANSPORT_ETHERNET)) {
                        /*以太网*/
                        return 2;
                    }
                    if (networkCapabilties.hasTransport(
                            NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        // Cellular detail needs READ_PHONE_STATE, and 0 is `PERMISSION_GRANTED`.
                        // Without the permission the result is 10, not a generation code.
                        if (mContext.checkSelfPermission("android.permission.READ_PHONE_STATE")
                                == 0) {
                            final TelephonyManager telephonyManager =
                                    (TelephonyManager) mContext.getSystemService(
                                            Context.TELEPHONY_SERVICE);
                            // `getDataNetworkType` yields a `TelephonyManager` network type that
                            // is mapped like the legacy subtype below. For example,
                            // `NETWORK_TYPE_LTE` gives 5.
                            return getMobileDataType(telephonyManager.getDataNetworkType());
                        }
                        /*授权失败时 直接返回其他*/
                        return 10;
                    }
                    // Capabilities exist but show none of the three transports, for example
                    // Bluetooth only. The result is reported as unknown, with no fallback to
                    // `NetworkInfo`.
                    return 0;
                }
            }
        }
        // 低版本或无法获取网络能力时，使用过时的API
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        // Reached below Q, or on Q and later when there is no active `Network` or no capabilities.
        // A null `NetworkInfo` means offline and gives 0.
        if (networkInfo != null) {
            int type = networkInfo.getType();
            // WiMAX is reported with the same code as Wi-Fi.
            if ((ConnectivityManager.TYPE_WIFI == type) || (ConnectivityManager.TYPE_WIMAX
                    == type)) {
                /*WIFI*/
                return 1;
            }
            if (ConnectivityManager.TYPE_ETHERNET == type) {
                /*以太网*/
                return 2;
            }
            // Both MOBILE and MOBILE_DUN are resolved through the subtype, so a DUN connection
            // over HSPA gives 3.
            if ((ConnectivityManager.TYPE_MOBILE == type)
                    || (ConnectivityManager.TYPE_MOBILE_DUN == type)) {
                /*移动网络*/
                return getMobileDataType(networkInfo.getSubtype());
            }
        }
        return 0;
    }

    /**
     * Maps a `TelephonyManager` network type to the codes listed on `getNetworkType`. The codes do
     * not rise with the generation: 2G is 4 while 3G is 3, LTE is 5 and NR is 6. Any unlisted
     * type, such as `NETWORK_TYPE_UNKNOWN`, leaves the switch and returns 10.
     */
    private static int getMobileDataType(int subtype) {

        switch (subtype) {
            /*2G*/
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 4;

            /*3G*/
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return 3;

            /*4G*/
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 5;

            /*5G*/
            case TelephonyManager.NETWORK_TYPE_NR:
                return 6;
        }

        /*其他*/
        return 10;
    }

    /**
     * 判断应用是否有录取音频权限
     *
     * @param mContext 上下文
     */
    public static boolean checkAudioRecordPermission(Context mContext) {
        // Asks the `PackageManager` about this package by name. Only `PERMISSION_GRANTED` gives
        // true.
        int state =
                mContext.getPackageManager().checkPermission(Manifest.permission.RECORD_AUDIO,
                        mContext.getPackageName());
        if (state == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断应用是否有摄像头权限
     *
     * @param mContext 上下文
     */
    public static boolean checkCameraPermission(Context mContext) {
        // Same check as `checkAudioRecordPermission`, for CAMERA.
        int state = mContext.getPackageManager().checkPermission(Manifest.permission.CAMERA,
                mContext.getPackageName());
        if (state == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断是否有蓝牙权限
     *
     * @param mContext 上下文
     */
    public static boolean checkBlueToothPermission(Context mContext) {
        // From S (API 31) on, BLUETOOTH_CONNECT is a runtime permission and is the one checked.
        // Below S the method returns true without checking anything.
        PackageManager localPackageManager = mContext.getPackageManager();
        //api31 蓝牙权限变化
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            int state = localPackageManager.checkPermission("android.permission.BLUETOOTH_CONNECT",
                    mContext.getPackageName());
            if (state == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * 判断是否有获取电话状态的权限
     *
     * @param mContext 上下文
     */
    public static boolean checkPhoneStatePermission(Context mContext) {
        // Below S this returns true whether or not READ_PHONE_STATE is granted. From S on it
        // reflects the actual grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return mContext.getPackageManager().checkPermission(
                    Manifest.permission.READ_PHONE_STATE, mContext.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    /**
     * 判断服务是否开启
     */
    public static boolean isServiceRunning(Context context, String serviceName) {
        // Passing `Integer.MAX_VALUE` asks for the whole list. serviceName must be the fully
        // qualified class name, because it is compared with `ComponentName.getClassName`. Since O,
        // the platform reports only the caller's own services here.
        ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (myManager != null) {
            List<ActivityManager.RunningServiceInfo> runningService =
                    myManager.getRunningServices(Integer.MAX_VALUE);
            for (int i = 0; i < runningService.size(); i++) {
                if (serviceName.equals(runningService.get(i).service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks up the framework's status_bar_height dimen by name at run time and returns it
        // converted to whole pixels.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * 获取导航栏高度
     */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        // Returns the framework's navigation_bar_height dimen. It says nothing about whether a
        // navigation bar is actually shown.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    public static boolean isTabletDevice(Context context) {
        if (context == null || context.getResources() == null) {
            return false;
        }

        // Masks screenLayout down to its size class; LARGE and XLARGE count as tablet. For
        // example, XLARGE (4) ≥ LARGE (3) gives true, while NORMAL (2) gives false.
        return (context.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) >=
                Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 获取设备屏幕高度，平板设备去除状态栏高度
     */
    public static int getScreenHeightNormalWithPad(Context mContext) {
        int height = 0;
        if (mContext == null) {
            return height;
        }
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            // On a tablet the status bar is subtracted. For example, a display height of 1600 with
            // a status bar of 48 gives 1552, while phones keep the full height.
            height = display.getHeight();
            if (isTabletDevice(mContext)) {
                height -= getStatusBarHeight(mContext);
            }
        }
        return height;
    }
}
