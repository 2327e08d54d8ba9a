/*
 * The file transfers' TaskExecutor: one shared single-thread pool for disk IO work and a handler
 * on the main looper for UI work.
 */
package com.chat.utils.filetransfer.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TransferTaskExecutor extends TaskExecutor {
    /**
     * volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile TransferTaskExecutor sInstance;

    /**
     * A single thread: disk tasks run one at a time in submission order, so a long task delays the
     * ones queued after it.
     */
    private final ExecutorService mDiskIO = Executors.newSingleThreadExecutor();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private TransferTaskExecutor() {
    }

    public static TransferTaskExecutor getInstance() {
        if (sInstance == null) {
            synchronized (TransferTaskExecutor.class) {
                if (sInstance == null) {
                    sInstance = new TransferTaskExecutor();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void executeOnDiskIO(Runnable runnable) {
        mDiskIO.execute(runnable);
    }

    @Override
    public boolean isMainThread() {
        // Compares threads directly, so it works from any thread without a Handler.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    @Override
    public void postToMainThread(Runnable runnable) {
        // The runnable always runs later on the main thread, even when this is called from the
        // main thread itself.
        mMainHandler.post(runnable);
    }
}
