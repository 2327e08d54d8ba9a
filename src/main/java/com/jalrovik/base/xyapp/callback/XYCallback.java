/*
 * Receives one result from a dialog or an operation.
 */
package com.jalrovik.base.xyapp.callback;

public interface XYCallback<T> {

    default void onResult(T result) {
    }
}
