/*
 * Told how a background task ended.
 */
package com.jalrovik.base.xyapp.utils;

public interface TaskCallBack {
    void onFinished(String result);
}
