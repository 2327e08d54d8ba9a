/*
 * Static log facade of the SDK and the kit. Lines go to the ISdkLog installed by setLogImpl
 * (the SDK's file log) and, in debug mode or while none is installed, to the Android log.
 */
package android.log;

import android.util.Log;

public final class L {
    private static final String TAG = "L";

    private static volatile ISdkLog logImpl;
    private static volatile boolean debug;

    private L() {
    }

    public static void setLogImpl(ISdkLog impl, boolean debugMode) {
        logImpl = impl;
        debug = debugMode;
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        write(LogLevel.LogLevel_Info, tag, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        write(LogLevel.LogLevel_Error, tag, msg);
    }

    public static void e(String tag, Throwable t) {
        write(LogLevel.LogLevel_Error, tag, Log.getStackTraceString(t));
    }

    private static void write(LogLevel level, String tag, String msg) {
        ISdkLog impl = logImpl;
        if (impl != null) {
            impl.log(level, tag + ": " + msg);
        }
        if (impl == null || debug) {
            if (level == LogLevel.LogLevel_Error) {
                Log.e(tag, String.valueOf(msg));
            } else {
                Log.i(tag, String.valueOf(msg));
            }
        }
    }
}
