/*
 * Tests engine services against the local MeetingPlatform: listing, choosing and deleting site
 * paths, the network test, the feedback log upload, album URL signing, and how URLs appear in the
 * SDK log. Most tests log in a seeded or external account, call one engine method, wait with
 * await, and then check either the callback's outcome or what the server recorded. The two logging
 * tests write a line through L and read the log file back from disk.
 */
package io.jalrovik.rtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.jalrovik.stubplatform.MeetingPlatform;

import android.log.L;
import android.log.LogSettings;

import io.jalrovik.rtc.callback.ApiResultCallback;
import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.model.http.SitePath;
import io.jalrovik.rtc.model.http.SitePathInfo;
import vulture.nettool.DiagnoseException;
import vulture.nettool.DiagnoseResult;
import vulture.nettool.NNTJniListener;

/** Site paths, the network test and the feedback log upload, against the platform stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest extends PlatformTestBase {

    /** Keeps the outcome of one ApiResultCallback call: the result, or "fail:" and the code. */
    private static final class Outcome<T> implements ApiResultCallback<T> {
        /**
         * Holds either the T result or the string "fail:" plus the code, so a single non-null
         * check ends a wait in either case; onApiFail("404", ...) stores "fail:404", and null
         * means no call yet.
         */
        final AtomicReference<Object> value = new AtomicReference<>();

        @Override
        public void onApiSuccess(T result) {
            value.set(result);
        }

        @Override
        public void onApiFail(String code, String message) {
            value.set("fail:" + code);
        }
    }

    /**
     * Returns Object because a failure comes back as the "fail:" string; the casts at the call
     * sites then throw ClassCastException, which makes the test fail.
     */
    private Object sitePaths() {
        Outcome<SitePathInfo> got = new Outcome<>();
        engine.getSitePaths(got);
        await("site paths", () -> got.value.get() != null);
        return got.value.get();
    }

    @Test
    public void sitePathIsChosenAndCleared() {
        loginAccount("alice", "alice-pw-1");
        SitePathInfo info = (SitePathInfo) sitePaths();
        List<String> ids = new ArrayList<>();
        for (SitePath path : info.sitePathList) {
            ids.add(path.getDisplayName() + "/" + path.getSitePathId());
        }
        // The expected order is the order the server lists the paths in, each shown as
        // displayName/id.
        assertEquals(List.of("Public Cloud/sp-cloud-1", "Public Cloud/sp-cloud-2", "Harbor On-Site/sp-harbor-lan"), ids);
        // No site path has been chosen for this account yet.
        assertNull(info.currentSitePathId);

        Outcome<Integer> config = new Outcome<>();
        engine.configSitePath("sp-harbor-lan", config);
        // Waits on the server's own record of user 1001 rather than on the config callback, then
        // reads the choice back through the SDK.
        await("configured", () -> "sp-harbor-lan".equals(platform.user(1001).currentSitePathId));
        assertEquals("sp-harbor-lan", ((SitePathInfo) sitePaths()).currentSitePathId);

        Outcome<Integer> delete = new Outcome<>();
        engine.deleteSitePath(delete);
        await("deleted", () -> delete.value.get() != null);
        // A successful delete reports the Integer 200.
        assertEquals(200, delete.value.get());
        assertNull(((SitePathInfo) sitePaths()).currentSitePathId);
    }

    @Test
    public void networkTestProbesTheNetToolServer() {
        loginExternal("field-98", "Wim");
        AtomicReference<DiagnoseResult> result = new AtomicReference<>();
        // AtomicReference<Boolean> unboxes in complete::get, which serves as the BooleanSupplier
        // for await.
        AtomicReference<Boolean> complete = new AtomicReference<>(false);
        engine.setNetworkTestListener(new NNTJniListener.OnNetworkDiagnoseListener() {
            @Override public void onStart() { }
            @Override public void onComplete() { complete.set(true); }
            @Override public void onError() { }
            @Override public void onResult(DiagnoseResult r) { result.set(r); }
            @Override public void onException(DiagnoseException e) { }
        });
        engine.startNetworkTest();
        await("network test", complete::get);
        // The user's first live session on the server gives the device id the diagnosis must
        // report as its userId.
        MeetingPlatform.Session session = platform.liveSessions(events.loggedIn.userId).get(0);
        assertEquals(session.device.id, result.get().content.userId);
        // At least one packet must have come back in the first receive result, which shows the
        // server was actually reached.
        assertTrue(result.get().content.recvResult.get(0).pktNum > 0);
    }

    @Test
    public void feedbackLogIsUploaded() {
        loginAccount("dora", "dora-pw-4");
        // Writes a log line before the upload so the log file has content to send.
        L.i("Pump", "pressure drop at valve 2");
        engine.sendFeedbackLog("pump 2 stalls");
        await("log upload", () -> !platform.logUploads().isEmpty());
        MeetingPlatform.LogUpload upload = platform.logUploads().get(0);
        // The server receives the comment with "AndroidSDK_feedback_" prefixed, and the zip holds
        // just the one log file.
        assertEquals("AndroidSDK_feedback_pump 2 stalls", upload.fields.get("comments"));
        assertEquals("1004", upload.fields.get("userId"));
        assertEquals(List.of("xysdk.log"), upload.zipEntries);
    }

    @Test
    public void signedAlbumUrlKeepsTheEscapesOfItsPath() {
        loginAccount("alice", "alice-pw-1");
        // The path is already percent-encoded; the assertion requires the escapes to stay as they
        // are, so a doubly encoded "%25E7..." would fail.
        String url = XYRTCEngineEx.getInstance().getSignAlbumUrl("thumb/%E7%9B%B8%E5%86%8C.jpg");
        // The URL is the assertion message, so a failure shows what was built.
        assertTrue(url, url.contains("/album/thumb/%E7%9B%B8%E5%86%8C.jpg?securityKey="));
        assertTrue(url, url.contains("&sign="));
    }

    @Test
    public void loggedUrlKeepsItsKeyMasked() throws Exception {
        // A 44-character sign comes after the key; tid must survive in the log while the
        // securityKey value must not appear.
        L.i("Api", "GET http://127.0.0.1/api/rest/v1/x?tid=t-7&securityKey=key-7f3a&sign=" + "s".repeat(44));
        String log = sdkLog();
        assertTrue(log.contains("tid=t-7"));
        assertFalse(log.contains("key-7f3a"));
    }

    @Test
    public void urlWithSignFirstIsLogged() throws Exception {
        // Here sign is not the last parameter, and the "sign=abc&tid=t-8" part must reach the log
        // unchanged.
        L.i("Api", "GET http://127.0.0.1/api/rest/v1/x?a=1&sign=abc&tid=t-8&securityKey=k-9");
        assertTrue(sdkLog().contains("sign=abc&tid=t-8"));
    }

    private static String sdkLog() throws Exception {
        // Reads the whole current log file as UTF-8, so lines from earlier tests in the same run
        // are also part of the result.
        File log = new File(LogSettings.getLogFolderPath(), LogSettings.getFileName());
        return new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
    }
}
