package io.jalrovik.rtc;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.jalrovik.rtc.internal.XYRTCEngineEx;

/** The engine handed out is the permission proxy, and create (in the base) reports init success. */
@RunWith(RobolectricTestRunner.class)
public class XYRTCEngineTest extends PlatformTestBase {

    @Test
    public void getInstanceIsTheProxiedEngineAndCreateReportsInitSuccess() {
        assertTrue(Proxy.isProxyClass(engine.getClass()));
        assertSame(engine, XYRTCEngineEx.getInstance());
        assertTrue(events.initSuccess);
        assertTrue(engine.isSDKInitialized());
    }
}
