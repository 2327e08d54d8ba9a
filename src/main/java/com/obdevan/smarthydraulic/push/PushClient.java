/*
 * Wraps Getui SDK setup. preInit can run at any time, while the full initialize runs only after
 * privacy consent and at most once per process. An AtomicBoolean compare-and-set guards it, so
 * concurrent callers cannot both initialize.
 */
package com.obdevan.smarthydraulic.push;

import android.content.Context;
import android.util.Log;

import com.obdevan.smarthydraulic.util.PrivacyConsentManager;
import com.igexin.sdk.PushManager;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 个推 SDK 初始化封装。
 *
 * <p>{@link #preInit(Context)} 只做预初始化；真正的
 * {@code PushManager.initialize()} 受隐私政策同意状态控制。</p>
 */
public final class PushClient {

    private static final String TAG = "ahzhsl-push";
    private static final AtomicBoolean initialized = new AtomicBoolean(false);

    private PushClient() {
    }

    public static void preInit(Context appContext) {
        PushManager.getInstance().preInit(appContext.getApplicationContext());
    }

    public static void initializeIfConsented(Context appContext) {
        if (!PrivacyConsentManager.hasUserAgreed(appContext)) {
            return;
        }
        // Only the first consenting caller wins the compare-and-set. Later calls, even from other
        // threads, return without running preInit or initialize again.
        if (initialized.compareAndSet(false, true)) {
            preInit(appContext.getApplicationContext());
            PushManager.getInstance().initialize(appContext.getApplicationContext());
            Log.d(TAG, "getui initialized");
        }
    }

    private static void logInfo(String message) {
        Log.i("PUSH_LOG", message);
    }

    public static String getClientId(Context appContext) {
        return PushManager.getInstance().getClientid(appContext.getApplicationContext());
    }
}
