/*
 * Keeps at most one pending push (pageType and params) in app-private SharedPreferences so it can
 * be acted on later. save overwrites any earlier entry, peek reads without removing, and take
 * reads and then clears. Each access logs the payload through PushLog, which masks sensitive
 * fields.
 */
package com.obdevan.smarthydraulic.push;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 推送暂存。
 *
 * <p>此处保存 pageType/params，之后再读取或消费。</p>
 */
public final class PendingPushStore {

    private static final String PREFS = "pending_push_prefs";
    /**
     * The pending flag decides whether a push is stored, not the values, so a push saved with null
     * pageType and params still counts as pending.
     */
    private static final String KEY_PENDING = "pending";
    private static final String KEY_PAGE_TYPE = "page_type";
    private static final String KEY_PARAMS = "params";

    private PendingPushStore() {
    }

    public static void save(Context context, String pageType, String params) {
        prefs(context).edit()
                .putBoolean(KEY_PENDING, true)
                .putString(KEY_PAGE_TYPE, pageType)
                .putString(KEY_PARAMS, params)
                .apply();
        PushLog.payload("[sp-save]", pageType, params);
    }

    public static PendingPush peek(Context context) {
        SharedPreferences prefs = prefs(context);
        if (!prefs.getBoolean(KEY_PENDING, false)) {
            return null;
        }
        String pageType = prefs.getString(KEY_PAGE_TYPE, null);
        String params = prefs.getString(KEY_PARAMS, null);
        PushLog.payload("[sp-read]", pageType, params);
        return new PendingPush(pageType, params);
    }

    public static PendingPush take(Context context) {
        PendingPush push = peek(context);
        if (push == null) {
            return null;
        }
        // clear wipes the whole preference file, not just these three keys. apply() writes to disk
        // asynchronously, but later reads in this process already see the cleared state.
        clear(context);
        return push;
    }

    public static void clear(Context context) {
        prefs(context).edit().clear().apply();
        PushLog.event("[sp-clear]", "pending push cleared");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static final class PendingPush {
        public final String pageType;
        public final String params;

        private PendingPush(String pageType, String params) {
            this.pageType = pageType;
            this.params = params;
        }
    }
}
