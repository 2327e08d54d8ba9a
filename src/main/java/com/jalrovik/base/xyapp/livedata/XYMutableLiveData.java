/*
 * Lets setValue be called from any thread. On the main thread it sets the value directly.
 * Elsewhere it posts the value for delivery on the main thread, then also tries a direct set and
 * logs any exception with its stack trace instead of throwing it.
 */
package com.jalrovik.base.xyapp.livedata;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import java.util.logging.Logger;

public class XYMutableLiveData<T> extends MutableLiveData<T> {

    private final String TAG = "XYMutableLiveData";
    private final Logger logger;

    public XYMutableLiveData() {
        super();
        logger = Logger.getLogger(TAG);
    }

    public XYMutableLiveData(T value) {
        super(value);
        logger = Logger.getLogger(TAG);
    }


    @Override
    public void setValue(T value) {
        // Compares the main looper's thread with the calling thread to choose between a direct set
        // and a post.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            super.setValue(value);
        } else {
            postValue(value);
            try {
                // Failures of this direct set are caught and logged one stack frame per line, so
                // the caller carries on and the posted value stays queued.
                super.setValue(value);
            } catch (Exception e) {
                logger.info("setValue exception. " + e.toString());
                StackTraceElement[] stackTrace = e.getStackTrace();
                for (StackTraceElement stackTraceElement : stackTrace) {
                    logger.info("stackTrace: " + stackTraceElement.toString());
                }
            }
        }
    }

    @Override
    public void postValue(T value) {
        super.postValue(value);
    }
}
