// Stand-in for the vivo push SDK (com.vivo.push, not served): its log call, to logcat.
package com.vivo.push.util;

import android.util.Log;

public final class LogUtil {
    private LogUtil() {
    }

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }
}
