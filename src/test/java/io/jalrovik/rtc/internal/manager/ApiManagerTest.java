/*
 * Drives ApiManager and UserManager with hand-built Messages instead of a running engine. setUp
 * saves XYSDKManager's runtimeConfig, ApiManager's httpClient, the ApiUrls server URL and the
 * "rtc_engine_module" router, then points them at a MockWebServer on a free local port. tearDown
 * puts back every original that was captured. The result helper builds a Message the way the
 * handlers read it: what is the outcome event, arg1 is the request event and obj is the payload.
 */
package io.jalrovik.rtc.internal.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import java.net.InetAddress;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import api.ApiUrls;
import app.eventbus.EventBus;
import app.eventbus.EventObserver;
import app.rtc.RtcSettings;
import io.jalrovik.rtc.Settings;
import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.internal.http.model.RestMessage;
import io.jalrovik.rtc.internal.model.ErrorInfo;
import io.jalrovik.rtc.internal.model.Event;
import io.jalrovik.rtc.internal.model.define.NemoSDKErrorCode;
import io.jalrovik.rtc.model.http.CheckRecordingStorageResponse;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class ApiManagerTest {
    /**
     * A new mock server per test instance; it answers queued responses in order.
     */
    private final MockWebServer server = new MockWebServer();
    private RtcSettings savedSettings;
    private OkHttpClient savedClient;
    private String savedServerUrl;
    private EventBus.ObserverRouter savedEngineRouter;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port on the loopback address.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        savedSettings = XYSDKManager.getInstance().runtimeConfig;
        savedClient = ApiManager.getInstance().httpClient;
        savedServerUrl = ApiUrls.getServerUrl();
        // A test that registers its own observer under this tag can change this entry, so tearDown
        // puts the saved router back, or removes the entry if there was none.
        savedEngineRouter = EventBus.getInstance().routers.get("rtc_engine_module");
        XYSDKManager.getInstance().runtimeConfig = new RtcSettings(new Settings.Builder().setExtId("ext")
                .setSchema("http").setHost("127.0.0.1").setPort(server.getPort()).build());
        SdkConfigManager.getInstance().init(RuntimeEnvironment.getApplication());
        ApiManager.getInstance().httpClient = new OkHttpClient();
        ApiUrls.setServerUrl(server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // An original that was null is not restored, so the test's value stays in that case.
        if (savedSettings != null) {
            XYSDKManager.getInstance().runtimeConfig = savedSettings;
        }
        if (savedClient != null) {
            ApiManager.getInstance().httpClient = savedClient;
        }
        if (savedServerUrl != null) {
            ApiUrls.setServerUrl(savedServerUrl);
        }
        if (savedEngineRouter != null) {
            EventBus.getInstance().routers.put("rtc_engine_module", savedEngineRouter);
        } else {
            EventBus.getInstance().routers.remove("rtc_engine_module");
        }
    }

    /**
     * For example, result(API_LOGIN, ON_API_SUCCESS, json) gives what = ON_API_SUCCESS's value and
     * arg1 = API_LOGIN's value, with the JSON in obj.
     */
    private static Message result(Event request, Event what, Object obj) {
        Message msg = Message.obtain();
        msg.what = what.getValue();
        msg.arg1 = request.getValue();
        msg.obj = obj;
        return msg;
    }

    /** Login: the login reply leads to the server config request, and its reply to the user config request. */
    @Test
    public void loginReplyRequestsServerConfigThenUserConfig() throws Exception {
        // The first reply, "{}", answers the server config request; the 500 answers the user
        // config request, which is the last one this test looks at.
        server.enqueue(new MockResponse().setBody("{}"));
        server.enqueue(new MockResponse().setResponseCode(500));
        // The user id 7 and key "sk" from this reply must show up in the paths of both follow-up
        // requests.
        UserManager.getInstance().handleLogin(result(Event.API_LOGIN, Event.ON_API_SUCCESS,
                "{\"securityKey\":\"sk\",\"userProfile\":{\"id\":7}}"));

        // takeRequest returns null after 10 s with no request, which assertNotNull turns into a
        // clear failure.
        RecordedRequest first = server.takeRequest(10, TimeUnit.SECONDS);
        assertNotNull(first);
        assertEquals("/api/rest/clientConfg/v3/getUserServerConfig?userId=7&securityKey=sk", first.getPath());
        RecordedRequest second = server.takeRequest(10, TimeUnit.SECONDS);
        assertNotNull(second);
        assertEquals("/api/rest/v3/en/user/7/config?securityKey=sk", second.getPath());
    }

    /** REST results are routed by request id to the handler written for them. */
    @Test
    public void recordingStorageErrorReachesCallbackAsFailedResponse() {
        AtomicReference<CheckRecordingStorageResponse> got = new AtomicReference<>();
        XYRTCEngineEx.Callback callback = new XYRTCEngineEx.Callback() {
            @Override
            public void onCheckRecordingStorage(CheckRecordingStorageResponse response) {
                got.set(response);
            }
        };
        ApiManager.getInstance().addCallback(callback);
        try {
            // The RestMessage code "5001" must arrive as the int 5001 on a response whose
            // isApiSuccess is false.
            ApiManager.getInstance().handleMsg(result(Event.API_PATH_CHECK_RECORDING_STORAGE,
                    Event.ON_API_ERROR, new RestMessage("no room", "5001")));
            // Runs the main looper's queued tasks before checking, since the callback may be
            // posted there.
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(got.get());
            assertFalse(got.get().isApiSuccess());
            assertEquals(5001, got.get().getErrorCode());
        } finally {
            // Removed in finally so the singleton does not keep this callback after a failed
            // assertion.
            ApiManager.getInstance().callbacks.remove(callback);
        }
    }

    /** Join: a password-protected conference without a stored password fails the join. */
    @Test
    public void conferenceNeedingPasswordWithoutOneFailsJoin() throws Exception {
        AtomicReference<Message> failure = new AtomicReference<>();
        // Registers under the engine's module tag to capture what the manager sends to the engine.
        EventBus.getInstance().register(new EventObserver() {
            @Override
            public String getModuleTag() {
                return "rtc_engine_module";
            }

            @Override
            public void handleMsg(Message msg) {
                if (msg.what == Event.ON_API_JOIN_MEETING_FAIL.getValue()) {
                    // The copy is kept because the bus may recycle the original after handleMsg
                    // returns.
                    failure.set(Message.obtain(msg));
                }
            }
        });
        // With no stored password, the enablePwd conference takes the failing branch.
        ApiManager.getInstance().attributes.remove("password");
        ApiManager.getInstance().handleMsg(result(Event.API_GET_MTG_URI, Event.ON_API_SUCCESS,
                "{\"numberType\":\"CONFERENCE\",\"enablePwd\":true,\"callUrl\":\"9001@CONFNO\"}"));
        // Polls with plain sleeps for up to 10 s rather than running the looper; the wait ends as
        // soon as the failure arrives.
        long deadline = System.currentTimeMillis() + 10_000;
        while (failure.get() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }

        assertNotNull(failure.get());
        assertEquals(NemoSDKErrorCode.FUN_MEETING_CALL_PASSWORD.getCode(), ((ErrorInfo) failure.get().obj).errorCode);
        // The call URI from the reply is stored even though the join fails.
        assertEquals("9001@CONFNO", ApiManager.getInstance().attributes.get("call_uri"));
    }
}
