/*
 * The app's shared executors: one thread for disk (database) work, a pool for network work, and
 * the main thread, which can also run a task after a delay.
 */
package com.jalrovik.base.xyapp.extension;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AppExecutors {

    /**
     * volatile keeps a thread from seeing the instance reference before construction has finished
     * under double-checked locking.
     */
    private static volatile AppExecutors instance;

    private final Executor diskIO;
    private final Executor networkIO;
    private final MainThreadExecutor mainThread;

    private AppExecutors() {
        // A single thread runs disk tasks one at a time, in the order they were submitted.
        diskIO = Executors.newSingleThreadExecutor();
        // At most three network tasks run at once; further ones wait in the pool's queue.
        networkIO = Executors.newFixedThreadPool(3);
        mainThread = new MainThreadExecutor();
    }

    public static AppExecutors getInstance() {
        // The outer check skips the lock once created; the inner one stops two threads that both
        // saw null from each creating one.
        if (instance == null) {
            synchronized (AppExecutors.class) {
                if (instance == null) {
                    instance = new AppExecutors();
                }
            }
        }
        return instance;
    }

    public Executor diskIO() {
        return diskIO;
    }

    public Executor networkIO() {
        return networkIO;
    }

    public MainThreadExecutor mainThread() {
        return mainThread;
    }

    public static class MainThreadExecutor implements Executor {

        private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(@NonNull Runnable command) {
            // Posting always queues the task, so it runs later even when the caller is already on
            // the main thread.
            mainThreadHandler.post(command);
        }

        public void executeDelay(@NonNull Runnable command, long delayMillis) {
            // Runs on the main thread no sooner than delayMillis from now.
            mainThreadHandler.postDelayed(command, delayMillis);
        }
    }
}
