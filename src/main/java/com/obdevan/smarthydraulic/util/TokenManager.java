/*
 * Keeps the login token and a count of failed renewals in one private preferences file, and
 * schedules or cancels a periodic TokenRenewWorker job under a fixed unique name. init must run
 * before the other accessors; until then writes are dropped and reads return null or zero.
 */
package com.obdevan.smarthydraulic.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.obdevan.smarthydraulic.worker.TokenRenewWorker;

import java.util.concurrent.TimeUnit;

public class TokenManager {

    private static final String PREFS = "app_prefs";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_RENEW_FAIL_COUNT = "renew_fail_count";
    private static final String WORK_NAME = "token_renew_work";

    /**
     * Shared by every static method; stays null until init is called.
     */
    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void saveToken(String token) {
        if (prefs != null) prefs.edit().putString(KEY_TOKEN, token).apply();
    }

    public static String getToken() {
        if (prefs == null) return null;
        return prefs.getString(KEY_TOKEN, null);
    }

    public static void clearToken() {
        if (prefs != null) prefs.edit().remove(KEY_TOKEN).apply();
    }

    public static int getRenewFailCount() {
        if (prefs == null) return 0;
        return prefs.getInt(KEY_RENEW_FAIL_COUNT, 0);
    }

    public static void resetRenewFailCount() {
        if (prefs != null) prefs.edit().putInt(KEY_RENEW_FAIL_COUNT, 0).apply();
    }

    /**
     * Reads the count, adds one and writes it back in the same call, so a stored 2 becomes 3 and 3
     * is returned; apply writes to disk later, but the in-memory value updates at once.
     */
    public static int incRenewFailCount() {
        // Without prefs nothing is stored, so every call returns 1.
        if (prefs == null) return 1;
        int n = prefs.getInt(KEY_RENEW_FAIL_COUNT, 0) + 1;
        prefs.edit().putInt(KEY_RENEW_FAIL_COUNT, n).apply();
        return n;
    }

    public static void startRenewWorker(Context context) {
        // Fifteen minutes is the shortest interval WorkManager accepts for periodic work.
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(TokenRenewWorker.class, 15, TimeUnit.MINUTES)
                .build();

        // KEEP leaves an already scheduled job with this name untouched, so repeated calls do not
        // restart its timer.
        WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork(WORK_NAME, ExistingPeriodicWorkPolicy.KEEP, request);

        Log.d("app-login", "🔄 已启动 token 定时续期任务");
    }

    public static void stopRenewWorker(Context context) {
        WorkManager.getInstance(context).cancelUniqueWork(WORK_NAME);
        Log.d("app-login", "⏹ 已停止 token 续期任务");
    }
}
