/*
 * Pairs a `Handler` with the `HandlerThread` it owns. The create methods start a new thread and
 * bind the handler to its looper, so posted messages run on that thread until the looper is
 * stopped.
 */
package io.jalrovik.rtc.utils;

import android.os.Handler;
import android.os.HandlerThread;

public final class ThreadedHandler extends Handler {

    private final HandlerThread thread;

    private ThreadedHandler(HandlerThread thread) {
        // `getLooper` blocks until the started thread has prepared its looper. The thread must
        // already be started, as create ensures, or the looper is null.
        super(thread.getLooper());
        this.thread = thread;
    }

    public static ThreadedHandler create(String name, int priority) {
        final HandlerThread thread = new HandlerThread(name, priority);
        thread.start();
        return new ThreadedHandler(thread);
    }

    public void stopAboveApi18() {
        thread.quitSafely();
    }

    /**
     * Ends the owned thread's looper. After that, posts and `sendMessage` calls to this handler
     * return false.
     */
    public void stop() {
        stopAboveApi18();
        thread.quit();
    }

    /**
     * The caller must pass a thread that has already been started. The handler then takes over
     * stopping it.
     */
    public ThreadedHandler(HandlerThread thread, Callback callback) {
        super(thread.getLooper(), callback);
        this.thread = thread;
    }

    public static ThreadedHandler create(String name, int priority, Callback callback) {
        final HandlerThread thread = new HandlerThread(name, priority);
        thread.start();
        return new ThreadedHandler(thread, callback);
    }
}
