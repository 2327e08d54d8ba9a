/*
 * Checks the token renewal job that TokenManager starts. With a token the server never issued, the
 * job's failure count reaches 1 while the stored token stays unchanged. After the job is stopped,
 * a token from a real password login is stored and the job is restarted, and the count must return
 * to 0. The finally block stops the job and shuts the server down, so a failed wait leaves neither
 * running.
 */
package com.obdevan.smarthydraulic.worker;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.obdevan.smarthydraulic.network.HttpClient;
import com.obdevan.smarthydraulic.ui.UiTestSupport;
import com.obdevan.smarthydraulic.util.TokenManager;
import com.obdevan.stubserver.AppApiServer;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The renewal job that TokenManager schedules, against the stand-in: failures are counted, a renewal resets the count. */
@RunWith(RobolectricTestRunner.class)
public class TokenRenewWorkerTest {

    @Test
    public void failedRenewalsAreCountedAndTheTokenKept() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppApiServer server = UiTestSupport.startServer();
        try {
            TokenManager.init(app);
            // A token the server never issued, so the first renewal attempt is expected to fail.
            TokenManager.saveToken("never-issued");
            TokenManager.startRenewWorker(app);
            UiTestSupport.waitUntil(() -> TokenManager.getRenewFailCount() == 1);
            assertEquals("never-issued", TokenManager.getToken());

            TokenManager.stopRenewWorker(app);
            try (Response r = HttpClient.sharedClient().newCall(new Request.Builder().url(server.baseUrl() + "app/login/password")
                    .post(new FormBody.Builder().add("username", UiTestSupport.USER).add("password", UiTestSupport.PASSWORD)
                            .add("appId", "test").build()).build()).execute()) {
                // The login reply body is stored as the token that the restarted job then renews.
                TokenManager.saveToken(r.body().string());
            }
            TokenManager.startRenewWorker(app);
            UiTestSupport.waitUntil(() -> TokenManager.getRenewFailCount() == 0);
        } finally {
            TokenManager.stopRenewWorker(app);
            server.shutdown();
        }
    }
}
