/*
 * Abstracts where tasks run: subclasses supply disk IO and main-thread dispatch, and
 * executeOnMainThread combines isMainThread and postToMainThread to run a task inline or post it.
 */
package com.chat.utils.filetransfer.thread;

/**
 * 任务执行器，可在磁盘IO线程或主线程执行任务
 */
public abstract class TaskExecutor {

    /**
     * 在磁盘IO线程中执行某项任务
     */
    public abstract void executeOnDiskIO(Runnable runnable);

    /**
     * 判断当前是否在主线程
     */
    public abstract boolean isMainThread();

    /**
     * 在主线程执行某项任务
     */
    public abstract void postToMainThread(Runnable runnable);

    /**
     * 如果当前在主线程，那么立即执行任务，否则丢到主线程执行
     */
    public void executeOnMainThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            postToMainThread(runnable);
        }
    }
}
