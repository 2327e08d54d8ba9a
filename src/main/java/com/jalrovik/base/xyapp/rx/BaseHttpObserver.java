/*
 * Observes one network call. The subscription is kept under the caller's key, so a new call with
 * the same key disposes the one still running. A value is passed on with whether it was parsed
 * JSON (the converter hands back a String when the body was not JSON); an HTTP error is passed on
 * with its raw body, and any other failure as an exception.
 */
package com.jalrovik.base.xyapp.rx;

import androidx.annotation.NonNull;

import com.jalrovik.base.uikit.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import okhttp3.ResponseBody;
import retrofit2.HttpException;

public abstract class BaseHttpObserver<T> implements Observer<T> {

    private static final Map<String, Disposable> disposables = new HashMap<>();

    private final String disposeKey;

    public BaseHttpObserver(String disposeKey) {
        this.disposeKey = disposeKey;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        synchronized (disposables) {
            Disposable previous = disposables.put(disposeKey, d);
            if (previous != null && previous != d && !previous.isDisposed()) {
                previous.dispose();
            }
        }
    }

    @Override
    public void onNext(@NonNull T t) {
        onNext(t, !(t instanceof String));
    }

    @Override
    public void onError(@NonNull Throwable e) {
        release();
        if (e instanceof HttpException) {
            String raw = null;
            ResponseBody body = ((HttpException) e).response() == null ? null : ((HttpException) e).response().errorBody();
            if (body != null) {
                try {
                    raw = body.string();
                } catch (Exception ignored) {
                }
            }
            onHttpError((HttpException) e, raw, raw != null && StringUtils.isJSON(raw));
        } else {
            onException(e);
        }
    }

    @Override
    public void onComplete() {
        release();
    }

    private void release() {
        synchronized (disposables) {
            disposables.remove(disposeKey);
        }
    }

    public abstract void onNext(T response, boolean isJsonObject);

    public abstract void onHttpError(HttpException e, String rawJson, boolean isJsonObject);

    public abstract void onException(Throwable e);
}
