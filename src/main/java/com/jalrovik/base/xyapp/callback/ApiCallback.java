/*
 * Receives the result of an asynchronous API call: the parsed or raw result on success, the
 * error on failure.
 */
package com.jalrovik.base.xyapp.callback;

public interface ApiCallback<T> {

    void onSuccess(T t);

    default void onFail(Object error) {
    }
}
