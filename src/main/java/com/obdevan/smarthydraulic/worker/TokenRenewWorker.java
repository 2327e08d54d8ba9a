/*
 * Renews the stored login token in the background. It reads the current token, sends it through
 * Login.renewToken, and blocks the worker thread on a latch until the callback reports back. A
 * non-blank reply resets the shared failure counter in TokenManager and ends the work as success.
 * A blank reply or an error increments that counter and asks WorkManager to retry. The worker
 * never writes a new token, so the old one stays in place whatever the outcome.
 */
package com.obdevan.smarthydraulic.worker;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.obdevan.smarthydraulic.network.HttpClient;
import com.obdevan.smarthydraulic.network.Login;
import com.obdevan.smarthydraulic.util.TokenManager;

import java.util.concurrent.CountDownLatch;

/**
 * 🔧 token 续期 Worker
 *
 * ✅ 不直接写入 TokenManager 的 token（失败不会覆盖旧 token）
 * ✅ 失败累计；连续 3 次失败起告警，保留旧 token
 */
public class TokenRenewWorker extends Worker {

    private static final String TAG = "ahzhsl-login";

    public TokenRenewWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        TokenManager.init(getApplicationContext());

        String currentToken = TokenManager.getToken();
        // A missing token returns success, not retry, so WorkManager does not keep rescheduling
        // work that has nothing to renew.
        if (currentToken == null) {
            Log.w(TAG, "❌ 无 token，跳过续期");
            return Result.success();
        }

        CountDownLatch latch = new CountDownLatch(1);
        // The flag is a one-element array because the anonymous callback cannot assign a local
        // boolean, but it can set an array slot that doWork reads after the latch.
        final boolean[] success = {false};

        Log.d(TAG, "🔁 开始续期 token...");

        /**
         * 此处用 String 接收续期结果。
         * 返回的 result 是用户名，不是新 token，因此不写入 TokenManager。
         */
        Login.renewToken(
                currentToken,
                String.class,
                new HttpClient.ApiCallback<String>() {

                    @Override
                    public void onSuccess(String data) {
                        // 只有返回非空结果才算续期成功
                        if (data != null && !data.trim().isEmpty()) {
                            Log.d(TAG, "✅ 续期成功（返回用户名，未写入token）: " + data);

                            // ✅ 续期成功：重置失败计数（不影响原有 token）
                            TokenManager.resetRenewFailCount();
                            success[0] = true;
                        } else {
                            recordRenewFailure("返回为空（HTTP 200 但无有效续期结果）");
                        }

                        // Counted down on both branches, as onError does too, so await below
                        // always ends once either callback runs.
                        latch.countDown();
                    }

                    @Override
                    public void onError(Exception e) {
                        // ✅ 统一累计失败次数
                        recordRenewFailure(e != null && e.getMessage() != null
                                ? e.getMessage()
                                : "未知异常");
                        latch.countDown();
                    }
                }
        );

        try {
            // doWork must return its Result synchronously, so it waits here for the asynchronous
            // callback.
            latch.await();
        } catch (InterruptedException e) {
            // An interrupted wait asks for a retry without touching the failure counter.
            return Result.retry();
        }

        return success[0] ? Result.success() : Result.retry();
    }

    /**
     * 统一失败处理：记录日志、累计失败次数。
     * 连续 3 次及以上时告警。
     */
    private void recordRenewFailure(String reason) {
        Log.e(TAG, "❌ 续期失败：" + reason);

        // For example, a counter at 2 becomes 3 and triggers the warning below. It keeps warning
        // at 4, 5 and onward until a success resets it.
        int count = TokenManager.incRenewFailCount();
        Log.w(TAG, "续期失败累计次数：" + count);

        // 连续失败达到阈值告警
        if (count >= 3) {
            Log.w(TAG, "续期连续失败达到 3 次，保留旧 token，等待 WorkManager 重试或前台鉴权处理");
        }
    }
}
