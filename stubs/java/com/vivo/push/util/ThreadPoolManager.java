// Stand-in for the vivo push SDK (com.vivo.push, not served): the SDK's shared background executor.
package com.vivo.push.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadPoolManager {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "vivo-push");
        t.setDaemon(true);
        return t;
    });

    private ThreadPoolManager() {
    }

    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }
}
