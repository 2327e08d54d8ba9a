package io.jalrovik.rtc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XYRTCEngineTest {

    @Test
    public void createWithSettingsReportsInitSuccessToHandler() throws Exception {
        XYRTCEngine engine = XYRTCEngine.getInstance();
        assertTrue(Proxy.isProxyClass(engine.getClass()));

        AtomicBoolean initialized = new AtomicBoolean();
        Settings settings = new Settings.Builder().setExtId("test-ext").setSchema("http")
                .setHost("127.0.0.1").setPort(1).build();
        engine.create(RuntimeEnvironment.getApplication(), settings, new XYRTCEngineEventHandler() {
            @Override
            public void onSDKInitSuccess() {
                initialized.set(true);
            }
        });

        long deadline = System.currentTimeMillis() + 10_000;
        while (!initialized.get() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(initialized.get());
        assertTrue(engine.isSDKInitialized());
    }
}
