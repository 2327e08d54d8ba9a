package com.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;

import com.tencent.mmkv.MMKV;

import java.io.File;

import org.robolectric.RuntimeEnvironment;

import io.jalrovik.rtc.Settings;
import io.jalrovik.rtc.XYRTCEngine;

/** What a host app has done before it opens one of the kit's screens. */
final class ScreenHost {

    private ScreenHost() {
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
