/*
 * Base for Robolectric tests that run the SDK end to end against a local MeetingPlatform server.
 * Before each test it starts the server and builds Settings from the "ext-harbor" enterprise's
 * credentials and the server's host and port. It then creates the singleton engine with an Events
 * recorder and waits for init. Events keeps what the public handler reports, and await runs the
 * main looper while it polls so that queued callbacks get delivered. After each test it
 * unregisters added internal callbacks, hangs up a connected meeting, destroys the engine if it is
 * still initialized, drains the looper and closes the server.
 */
package io.jalrovik.rtc;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.jalrovik.stubplatform.MeetingPlatform;

import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.internal.manager.XYSDKManager;
import io.jalrovik.rtc.model.meeting.MeetingStateInfo;
import io.jalrovik.rtc.model.meeting.NemoCallConfig;
import io.jalrovik.rtc.model.meeting.RecordInfo;
import io.jalrovik.rtc.model.meeting.TokenInfo;
import io.jalrovik.rtc.model.meeting.UserInfo;
import io.jalrovik.rtc.model.whiteboard.WhiteBoardInfo;

/**
 * Starts the meeting platform stand-in on 127.0.0.1 and creates the SDK through its public entry,
 * {@code XYRTCEngine.getInstance().create(...)}, with Settings pointing at the stand-in's port.
 * Runs on a plain Application: the SDK needs no app around it.
 */
@Config(application = Application.class)
public abstract class PlatformTestBase {

    /**
     * A new server is started for each test in startPlatformAndSdk and closed at the end of
     * stopSdkAndPlatform.
     */
    protected MeetingPlatform platform;
    protected XYRTCEngine engine;
    /**
     * JUnit makes a new test instance for each test method, so each test starts with an empty
     * recorder even though the engine it is handed to is shared.
     */
    protected final Events events = new Events();

    /** What the SDK reported to its public event handler. */
    public static class Events extends XYRTCEngineEventHandler {
        /**
         * Single values are volatile so the test thread sees writes made on whatever thread the
         * SDK calls back on; a flag, once set, stays set for the rest of the test.
         */
        public volatile boolean initSuccess;
        /**
         * Replaced on each call, so this holds only the latest ability list.
         */
        public volatile List<Integer> abilities;
        public volatile UserInfo loggedIn;
        /**
         * Lists keep every call in arrival order, duplicates included; CopyOnWriteArrayList lets
         * the test read them while SDK threads append.
         */
        public final List<String> loginFails = new CopyOnWriteArrayList<>();
        public final List<String> joinFails = new CopyOnWriteArrayList<>();
        public final List<MeetingStateInfo> meetingStates = new CopyOnWriteArrayList<>();
        public final List<TokenInfo> refreshed = new CopyOnWriteArrayList<>();
        public final List<String> refreshFails = new CopyOnWriteArrayList<>();
        public final List<Integer> contentShareStates = new CopyOnWriteArrayList<>();
        public final List<String> recordingFails = new CopyOnWriteArrayList<>();
        public volatile boolean recordingStarted;
        public final List<String> recordingStates = new CopyOnWriteArrayList<>();
        public final List<WhiteBoardInfo> whiteboardMsgs = new CopyOnWriteArrayList<>();
        public final List<WhiteBoardInfo> annotationMsgs = new CopyOnWriteArrayList<>();
        public final List<String> userConfigChanges = new CopyOnWriteArrayList<>();

        /** The last meeting state reported, or null. */
        public String lastMeetingState() {
            // Gives the meetingState of the newest entry; for example, after CALL_STATE_CONNECTED
            // and then CALL_STATE_DISCONNECTED it returns the latter.
            return meetingStates.isEmpty() ? null : meetingStates.get(meetingStates.size() - 1).meetingState;
        }

        @Override
        public void onJoinMeetingFail(String errorCode, String msg) {
            // Only the error code is kept; the message is dropped.
            joinFails.add(errorCode);
        }

        @Override
        public void onMeetingStateChanged(MeetingStateInfo info) {
            meetingStates.add(info);
        }

        @Override
        public void onRefreshTokenSuccess(TokenInfo tokenInfo) {
            refreshed.add(tokenInfo);
        }

        @Override
        public void onRefreshTokenFail(String code, String reason) {
            refreshFails.add(code);
        }

        @Override
        public void onContentShareStateChanged(int state, int mode, int type, String reason) {
            contentShareStates.add(state);
        }

        @Override
        public void onStartRecordingSuccess() {
            recordingStarted = true;
        }

        @Override
        public void onStartRecordingFail(String code, String reason) {
            recordingFails.add(code);
        }

        @Override
        public void onRecordingStateChanged(boolean remoteRecording, String name, String state, String reason,
                RecordInfo recordInfo) {
            // Only the state string is kept, so tests can check the order of states but not the
            // record details.
            recordingStates.add(state);
        }

        @Override
        public void onWhiteboardMsgReceived(WhiteBoardInfo info) {
            whiteboardMsgs.add(info);
        }

        @Override
        public void onAnnotationMsgReceived(WhiteBoardInfo info) {
            annotationMsgs.add(info);
        }

        @Override
        public void onMeetingUserConfigChanged(String userConfig) {
            userConfigChanges.add(userConfig);
        }

        @Override
        public void onSDKInitSuccess() {
            initSuccess = true;
        }

        @Override
        public void onAbilityResult(List<Integer> abilityList) {
            // Keeps the caller's list reference rather than a copy.
            abilities = abilityList;
        }

        @Override
        public void onLoginSuccess(UserInfo userInfo) {
            loggedIn = userInfo;
        }

        @Override
        public void onLoginFail(String errorCode, String reason) {
            loginFails.add(errorCode);
        }
    }

    @Before
    public void startPlatformAndSdk() throws Exception {
        // start returns the running platform, so host(), port() and the seeded enterprises are
        // available right after this line.
        platform = new MeetingPlatform().start();
        engine = XYRTCEngine.getInstance();
        MeetingPlatform.Enterprise harbor = platform.enterpriseByExtId("ext-harbor");
        // Plain http, together with the server's own host and port, so every SDK request goes to
        // this local server; the credentials are those the server seeded for ext-harbor.
        Settings settings = new Settings.Builder().setExtId(harbor.extId).setCI(harbor.clientId)
                .setCC(harbor.clientSecret).setSchema("http")
                .setHost(platform.host()).setPort(platform.port()).build();
        engine.create(RuntimeEnvironment.getApplication(), settings, events);
        // Tests begin only after onSDKInitSuccess; if it does not come within 30 s, setup fails
        // with "timed out waiting for SDK init".
        await("SDK init", () -> events.initSuccess);
    }

    /**
     * Tracks what addCallback registered on the XYRTCEngineEx singleton, so teardown can remove
     * it; otherwise a callback would outlive its test and keep receiving events in later tests.
     */
    private final List<XYRTCEngineEx.Callback> callbacks = new CopyOnWriteArrayList<>();

    /** Registers an internal-API callback for this test. */
    protected <T extends XYRTCEngineEx.Callback> T addCallback(T callback) {
        // Returns the same callback so a test can register and keep it in one expression.
        callbacks.add(callback);
        XYRTCEngineEx.getInstance().addCallback(callback);
        return callback;
    }

    @After
    public void stopSdkAndPlatform() throws Exception {
        // Unregistered first, so the test's callbacks do not receive the hang-up and destroy
        // events that follow.
        for (XYRTCEngineEx.Callback callback : callbacks) {
            XYRTCEngineEx.getInstance().removeCallback(callback);
        }
        // the engine outlives the test (a singleton): hang up what this test joined
        if ("CALL_STATE_CONNECTED".equals(events.lastMeetingState())) {
            engine.leaveMeeting();
            await("hung up", () -> "CALL_STATE_DISCONNECTED".equals(events.lastMeetingState()));
        }
        // The static flag is false when the test already destroyed the engine itself, so destroy
        // is called at most once.
        if (XYSDKManager.initialized) {   // not destroyed by the test itself
            engine.destroy();
        }
        // Runs the main-looper tasks queued by leave and destroy while the server is still up to
        // answer them.
        shadowOf(Looper.getMainLooper()).idle();
        platform.close();
    }

    /** Runs the main looper until the condition holds (at most 30 s). */
    public static void await(String what, BooleanSupplier condition) {
        // Each round idles the looper, then checks, then sleeps 10 ms, so a condition met by a
        // posted callback is seen in the round it is delivered; 30 s allows roughly 3000 rounds.
        long deadline = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and returns without checking the condition again.
                Thread.currentThread().interrupt();
                return;
            }
        }
        // Throws AssertionError naming the label, for example "timed out waiting for push socket".
        fail("timed out waiting for " + what);
    }

    /** Logs in an external account of enterprise ext-harbor and waits for onLoginSuccess. */
    protected UserInfo loginExternal(String externalUserId, String displayName) {
        engine.loginExternalAccount(externalUserId, displayName);
        await("login of " + externalUserId, () -> events.loggedIn != null);
        // A login counts as finished only once the push socket is open, so tests that depend on
        // pushed messages do not start early.
        awaitPush();
        return events.loggedIn;
    }

    /** Logs in a seeded account with its password and waits for onLoginSuccess. */
    protected UserInfo loginAccount(String account, String password) {
        engine.loginXYAccount(account, password, "+86");
        await("login of " + account, () -> events.loggedIn != null);
        awaitPush();
        return events.loggedIn;
    }

    /** A login ends with the push socket open: the platform has the device's client info. */
    private void awaitPush() {
        // Any push connection that has sent its client info satisfies this; the check does not
        // look at which user it belongs to.
        await("push socket", () -> platform.sockets().pushConnections().stream().anyMatch(c -> c.clientInfo != null));
    }

    /** Joins a meeting by number and waits for the connected state. */
    protected void join(String number, String password) {
        NemoCallConfig config = new NemoCallConfig();
        // The password may be null, as the sharing tests pass for meeting 9100001.
        config.meetingNumber = number;
        config.meetingPassword = password;
        engine.joinMeeting(config);
        // Returns only when the newest state is CALL_STATE_CONNECTED; a join failure is recorded
        // in joinFails and shows up here as a timeout.
        await("connected to " + number, () -> "CALL_STATE_CONNECTED".equals(events.lastMeetingState()));
    }
}
