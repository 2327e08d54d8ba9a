/*
 * What every module's host callback offers: the signed-in user and the conference configuration,
 * and the app-wide events the modules' screens pass back to the host (upgrade broadcasts,
 * screenshot feedback, news and announcements, logout, UI configuration, message channels, web
 * cache). Apart from the user, the host overrides only what it handles.
 */
package com.jalrovik.base.xyapp.callback;

import android.content.Intent;
import android.os.Messenger;

import androidx.fragment.app.FragmentActivity;

import com.jalrovik.base.xyapp.data.XYConfig;
import com.jalrovik.base.xyapp.data.XYUserInfo;

import io.jalrovik.rtc.model.meeting.MessageNewsInfo;

public interface BaseCallback {

    XYUserInfo getUserInfo();

    default XYConfig getConferenceConfig() {
        return new XYConfig();
    }

    default void onApkUpgradeDownloadBroadCast(FragmentActivity activity, Intent intent, boolean forbidScreenShot) {
    }

    default void onApkUpgradeInstallBroadCast(FragmentActivity activity, Intent intent, boolean forbidScreenShot) {
    }

    default void onSubmitScreenShotFeedback(FragmentActivity activity, String imagePath) {
    }

    default void onMessageNewsResponse(FragmentActivity activity, MessageNewsInfo newsInfo) {
    }

    default void onDismissAnnouncementMessageDialog() {
    }

    default void onLogout(FragmentActivity activity, Intent intent) {
    }

    /** The host loads the UI configuration and hands the new XYConfig to the callback. */
    default void onLoadUiConfigResource(FragmentActivity activity, ApiCallback<Object> callback) {
    }

    default void onRegisterMessager(Messenger messenger) {
    }

    default void onUnRegisterMessager(Messenger messenger) {
    }

    default void updateWebCacheData(FragmentActivity activity, XYUserInfo userInfo, XYConfig config) {
    }
}
