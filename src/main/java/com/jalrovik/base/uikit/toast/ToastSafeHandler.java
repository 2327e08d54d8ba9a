/*
 * Wraps another Handler so messages still reach its handleMessage. A
 * WindowManager.BadTokenException thrown during dispatch is swallowed instead of propagating;
 * XYToast installs this wrapper inside a Toast.
 */
package com.jalrovik.base.uikit.toast;

import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

class ToastSafeHandler extends Handler {
    private Handler mNestedHandler;

    public ToastSafeHandler(Handler handler) {
        mNestedHandler = handler;
    }

    @Override
    public void dispatchMessage(Message msg) {
        try {
            super.dispatchMessage(msg);
        }
        catch (WindowManager.BadTokenException e) {
        }
    }

    @Override
    public void handleMessage(Message msg) {
        mNestedHandler.handleMessage(msg);
    }
}
