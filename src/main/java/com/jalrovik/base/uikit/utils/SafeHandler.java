/*
 * A main-thread Handler that holds its owner weakly, so a pending message keeps no activity or
 * fragment alive; messages that arrive after the owner is gone are dropped.
 */
package com.jalrovik.base.uikit.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class SafeHandler<T> extends Handler {

    private final WeakReference<T> ref;

    public SafeHandler(T ref) {
        super(Looper.getMainLooper());
        this.ref = new WeakReference<>(ref);
    }

    @Override
    public final void handleMessage(Message msg) {
        T owner = ref.get();
        if (owner != null) {
            handleMessage(owner, msg);
        }
    }

    public abstract void handleMessage(T ref, Message msg);
}
