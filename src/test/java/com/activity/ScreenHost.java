package com.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.api.SettingsCallback;
import com.api.SettingsFactory;
import com.jalrovik.base.xyapp.data.XYUserInfo;
import com.jalrovik.common.nettest.api.NetTestFactory;
import com.tencent.mmkv.MMKV;

import java.io.File;

import org.robolectric.RuntimeEnvironment;

import io.jalrovik.rtc.Settings;
import io.jalrovik.rtc.XYRTCEngine;
import io.jalrovik.rtc.model.meeting.UserInfo;

/** What a host app has done before it opens one of the kit's screens (the README's settings example). */
final class ScreenHost {

    private ScreenHost() {
    }

    /** The host's settings callback: the SDK's signed-in user, its logout, and the kit's network test. */
    static class Host implements SettingsCallback {
        final XYUserInfo user = new XYUserInfo();

        Host() {
            UserInfo signedIn = XYRTCEngine.getInstance().getUserInfo();
            user.userId = signedIn.userId;
            user.displayName = signedIn.displayName;
        }

        @Override
        public XYUserInfo getUserInfo() {
            return user;
        }

        @Override
        public void logout(FragmentActivity activity) {
            XYRTCEngine.getInstance().logout();
        }

        @Override
        public void showNetTest(FragmentActivity activity, int container, boolean forbidScreenShot) {
            new NetTestFactory().get(activity).showNetTest(activity, container);
        }
    }

    /** Registers the host's callback with the kit's settings screens (they run only once one is registered). */
    static <T extends SettingsCallback> T register(T host) {
        new SettingsFactory().get(RuntimeEnvironment.getApplication()).registerSettingsCallback(host);
        return host;
    }

    /** The folders a device has (the screens watch them for screenshots) and the settings store. */
    static Application device() {
        Application app = RuntimeEnvironment.getApplication();
        new File(Environment.getExternalStorageDirectory(), "Pictures/Screenshots").mkdirs();
        new File(Environment.getExternalStorageDirectory(), "DCIM/Screenshots").mkdirs();
        MMKV.initialize(app);
        return app;
    }

    /** The device, and the engine created (no platform behind it). */
    static Application start() {
        Application app = device();
        XYRTCEngine.getInstance().create(app, new Settings.Builder().setExtId("ext")
                .setSchema("http").setHost("127.0.0.1").setPort(1).build(), null);
        return app;
    }

    static void stop() {
        XYRTCEngine.getInstance().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
