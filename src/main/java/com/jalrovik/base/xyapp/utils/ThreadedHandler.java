/*
 * Couples a Handler with its own HandlerThread. create starts the thread before constructing,
 * because the handler is bound to that thread's looper. stop ends the thread by calling
 * stopAboveApi18 and then quit. By default stopAboveApi18 calls quitSafely, which lets messages
 * that are already due run first. It is protected, so a subclass can change that first step.
 */
package com.jalrovik.base.xyapp.utils;

import android.os.Handler;
import android.os.HandlerThread;

public class ThreadedHandler extends Handler {

    private HandlerThread thread;

    public ThreadedHandler(HandlerThread thread, Callback callback) {
        super(thread.getLooper(), callback);
        this.thread = thread;
    }

    public static ThreadedHandler create(String name, int priority, Callback callback) {
        HandlerThread thread = new HandlerThread(name, priority);
        thread.start();
        return new ThreadedHandler(thread, callback);
    }

    public void stop() {
        stopAboveApi18();
        thread.quit();
    }

    protected void stopAboveApi18() {
        thread.quitSafely();
    }
}
