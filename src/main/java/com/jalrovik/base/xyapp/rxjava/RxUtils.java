/*
 * Holds a reusable RxJava transformer that moves upstream work onto the IO scheduler and delivers
 * results on the Android main thread.
 */
package com.jalrovik.base.xyapp.rxjava;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class RxUtils {
    /**
     * 切换异步线程到全局主线程
     */
    public static <R> ObservableTransformer<R, R> io2Main() {
        // Meant for compose(): subscribeOn decides where the source runs, and observeOn moves only
        // the later emissions to the main thread.
        return observable -> observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
