/*
 * Reports that the main thread stopped answering; its stack trace is the main thread's stack at
 * the time of the report.
 */
package com.jalrovik.base.xyapp.crash;

import android.os.Looper;

public class ANRError extends Error {

    public ANRError() {
        super("Application Not Responding");
        setStackTrace(Looper.getMainLooper().getThread().getStackTrace());
    }
}
