/*
 * Checks and requests the runtime permissions the meeting screens need (camera, microphone,
 * storage, gallery, Bluetooth connect, phone state). Requests go through RxPermissions and report
 * to a PermissionRequestCallback; a granted permission is reported at once.
 */
package com.jalrovik.base.xyapp.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.jalrovik.base.uikit.rxpermission.PermissionRequestCallback;
import com.jalrovik.base.uikit.rxpermission.RxPermissions;
import com.jalrovik.meetingkit.distribution.R;

public class PermissionUtils {

    private static final String BLUETOOTH_CONNECT = "android.permission.BLUETOOTH_CONNECT";

    private PermissionUtils() {
    }

    private static boolean granted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static String[] storagePermissions() {
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    public static boolean isCameraPermission(Context context) {
        return granted(context, Manifest.permission.CAMERA);
    }

    public static boolean isAudioPermission(Context context) {
        return granted(context, Manifest.permission.RECORD_AUDIO);
    }

    public static boolean isStoragePermission(Context context) {
        return granted(context, storagePermissions());
    }

    /** Before Android 12 Bluetooth connect needs no runtime permission. */
    public static boolean isBlueToothConnectPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S || granted(context, BLUETOOTH_CONNECT);
    }

    public static boolean isReadPhonePermission(Context context) {
        return granted(context, Manifest.permission.READ_PHONE_STATE);
    }

    /** True when the user is asked; false when every permission was granted already. */
    private static boolean request(FragmentActivity activity, PermissionRequestCallback callback, String... permissions) {
        if (granted(activity, permissions)) {
            callback.onResult(true);
            return false;
        }
        new RxPermissions(activity).request(permissions).subscribe(callback::onResult);
        return true;
    }

    public static void requestCamera(FragmentActivity activity, PermissionRequestCallback callback) {
        request(activity, callback, Manifest.permission.CAMERA);
    }

    public static void requestCamera(FragmentActivity activity, PermissionRequestCallback callback, boolean forbidScreenShot) {
        requestCamera(activity, callback);
    }

    public static void requestAudio(FragmentActivity activity, PermissionRequestCallback callback) {
        request(activity, callback, Manifest.permission.RECORD_AUDIO);
    }

    public static void requestAudio(FragmentActivity activity, PermissionRequestCallback callback, boolean forbidScreenShot) {
        requestAudio(activity, callback);
    }

    public static void requestStorage(FragmentActivity activity, PermissionRequestCallback callback) {
        request(activity, callback, storagePermissions());
    }

    public static void requestStorage(FragmentActivity activity, PermissionRequestCallback callback, boolean forbidScreenShot) {
        requestStorage(activity, callback);
    }

    /** Picking from the gallery needs read access to storage. */
    public static void requestGallery(FragmentActivity activity, PermissionRequestCallback callback) {
        request(activity, callback, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static void requestGallery(FragmentActivity activity, PermissionRequestCallback callback, boolean forbidScreenShot) {
        requestGallery(activity, callback);
    }

    public static void requestBlueToothConnect(FragmentActivity activity, PermissionRequestCallback callback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            callback.onResult(true);
            return;
        }
        request(activity, callback, BLUETOOTH_CONNECT);
    }

    public static void requestBlueToothConnect(FragmentActivity activity, PermissionRequestCallback callback, boolean forbidScreenShot) {
        requestBlueToothConnect(activity, callback);
    }

    /** True when the user is asked for the permission. */
    public static boolean requestReadPhoneState(FragmentActivity activity, PermissionRequestCallback callback) {
        return request(activity, callback, Manifest.permission.READ_PHONE_STATE);
    }

    public static boolean requestReadPhoneState(FragmentActivity activity, PermissionRequestCallback callback, boolean forbidScreenShot) {
        return requestReadPhoneState(activity, callback);
    }

    /**
     * True when a dialog of its own explains the missing permissions; there is none on this
     * system, so callers show their inline notice instead.
     */
    public static boolean showCustomPermissionDialog(AppCompatActivity activity, String... permissions) {
        return false;
    }

    /** The given description of the camera use, or the default text when it is empty. */
    public static String getVideoInfoDescribe(Context context, String describe) {
        return TextUtils.isEmpty(describe) ? context.getString(R.string.xy_str_video_info_describe) : describe;
    }
}
