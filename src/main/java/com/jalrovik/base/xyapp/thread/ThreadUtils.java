/*
 * Wraps RxJava to run a Consumer on the main thread, on a new thread or after a delay. Each call
 * emits one item, which is 0 unless a value is given. The Disposable is dropped, so a scheduled
 * call cannot be cancelled.
 */
package com.jalrovik.base.xyapp.thread;

import android.os.Looper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * rxjava 线程切换, 如其他地方更好处理，可抽离
 */
public class ThreadUtils {
    private static final String TAG = "ThreadUtils";

    public static void runOnUIThread(Consumer consumer) {
        Observable.just(0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, exception -> exception.printStackTrace());
    }

    /**
     * Passes x through to the consumer. With no error handler here, an exception thrown by the
     * consumer goes to RxJavaPlugins' global error handler.
     */
    public static <T> void runOnNewThread(T x,Consumer<T> consumer) {
        Observable.just(x)
                .observeOn(Schedulers.newThread())
                .subscribe(consumer);
    }
    public static void runOnNewThread(Consumer consumer) {
        Observable.just(0)
                .observeOn(Schedulers.newThread())
                .subscribe(consumer, exception -> exception.printStackTrace());
    }

    public static void delayRun(long time, Consumer consumer) {
        // delay runs on RxJava's computation scheduler by default, so after time milliseconds the
        // consumer runs there, not on the calling or main thread.
        Observable.just(0).delay(time, TimeUnit.MILLISECONDS).subscribe(consumer);
    }

    public static boolean isMainThread(){
        // Threads without a Looper return null from myLooper, so they report false.
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
