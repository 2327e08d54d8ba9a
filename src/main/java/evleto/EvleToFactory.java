/*
 * Wraps an engine in a dynamic proxy exposing XYRTCEngineEx, so every call through the returned
 * object passes SdkInvocationHandler's permission checks first; the proxy is defined in the
 * engine's class loader.
 */
package evleto;

import io.jalrovik.rtc.internal.RtcEngineImpl;
import io.jalrovik.rtc.internal.XYRTCEngineEx;

import java.lang.reflect.Proxy;

/**
 * a factory for xysdk proxy
 */
public class EvleToFactory {

    public static XYRTCEngineEx createProxy(RtcEngineImpl engine) {
        SdkInvocationHandler handler = new SdkInvocationHandler(engine);
        ClassLoader classLoader = engine.getClass().getClassLoader();
        Class<?>[] interfaces = new Class<?>[] {XYRTCEngineEx.class};
        return (XYRTCEngineEx) Proxy.newProxyInstance(classLoader, interfaces, handler);
    }
}
