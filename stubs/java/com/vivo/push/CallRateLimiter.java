// Stand-in for the vivo push SDK (com.vivo.push, not served): allows a call once enough time has passed since the last one.
package com.vivo.push;

import android.os.SystemClock;

public final class CallRateLimiter {
    private static final long MIN_INTERVAL_MS = 2000L;
    private static final CallRateLimiter INSTANCE = new CallRateLimiter();

    private CallRateLimiter() {
    }

    public static CallRateLimiter getInstance() {
        return INSTANCE;
    }

    /** lastCallTime is an elapsedRealtime value; 0 means never called. */
    public boolean isCallAllowed(long lastCallTime) {
        return lastCallTime == 0L || SystemClock.elapsedRealtime() - lastCallTime >= MIN_INTERVAL_MS;
    }
}
