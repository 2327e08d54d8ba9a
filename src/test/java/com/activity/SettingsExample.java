package com.activity;

import android.app.Application;
import android.content.Intent;

import com.obdevan.smarthydraulic.ui.UiTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import io.jalrovik.rtc.PlatformTestBase;

/**
 * The README's settings example, run only by name: {@code mvn -q test -Dtest=SettingsExample} (the
 * pom's surefire leaves it out of the normal run). Signs in to the meeting platform stand-in, does
 * the host's part ({@link ScreenHost.Host}), opens the kit's settings screen and writes its
 * screenshot to target/screenshots/SettingsExample.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1000dp")
public class SettingsExample extends PlatformTestBase {

    @Test
    public void openSettings() throws Exception {
        loginExternal("field-90", "Ann Example");
        Application app = ScreenHost.device();

        ScreenHost.register(new ScreenHost.Host());
        WarppedSettingActivity settings = Robolectric.buildActivity(WarppedSettingActivity.class,
                new Intent(app, WarppedSettingActivity.class)).setup().get();

        System.out.println("Settings screen: " + UiTestSupport.screenshot(settings, null, "SettingsExample").getAbsolutePath());
    }
}
