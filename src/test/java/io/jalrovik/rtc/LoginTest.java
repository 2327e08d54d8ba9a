/*
 * Covers the engine's account lifecycle against the stub platform: the abilities granted at init,
 * external and password logins, token refresh, logout and destroy, and realtime notifications over
 * the push socket. Most tests log in, then compare what the SDK reported in events with the
 * session, push connection or notification the platform keeps. Where an effect runs on the SDK's
 * own thread, a test posts a marker task through EventBus to that module's handler and waits for
 * it to run.
 */
package io.jalrovik.rtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonPrimitive;
import com.jalrovik.stubplatform.MeetingPlatform;

import app.eventbus.EventBus;
import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.internal.manager.XYSDKManager;
import io.jalrovik.rtc.internal.model.define.NemoSDKErrorCode;
import io.jalrovik.rtc.model.meeting.ScheduledMeeting;

/** Init, login, token refresh and logout through XYRTCEngine against the meeting platform stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends PlatformTestBase {

    @Test
    public void initTakesTheAbilitiesThePlatformGrants() {
        assertTrue(java.lang.reflect.Proxy.isProxyClass(engine.getClass()));   // getInstance() hands out the permission proxy
        assertTrue(events.initSuccess);
        await("abilities", () -> events.abilities != null);
        assertEquals(List.of(5, 0), events.abilities);
        XYRTCEngineEx ex = XYRTCEngineEx.getInstance();
        // Gateway support is on, while contact optimisation and the public-server flag are off.
        assertTrue(ex.isSupportApiGateway());
        assertFalse(ex.isContactOptimize());
        assertFalse(ex.isPublicServer());
    }

    @Test
    public void externalAccountIsRegisteredAndOpensPush() {
        loginExternal("field-77", "Ève Martin");

        MeetingPlatform.Session session = platform.liveSessions(events.loggedIn.userId).get(0);
        assertEquals("Ève Martin", session.user.displayName);
        assertEquals("field-77", session.user.externalUserId);
        // The security key reported at login must be the one held by the platform's live session.
        assertEquals(session.securityKey, events.loggedIn.securityKey);
        // The push socket identifies itself with clientId harbor-sdk in its client info.
        assertEquals("harbor-sdk", platform.sockets().pushConnections().get(0).clientInfo.get("clientId").getAsString());
        assertTrue(engine.isLoginState());
    }

    @Test
    public void accountPasswordLoginGoesThroughThePublicKey() {
        // A wrong password fails with the invalid-password code and leaves loggedIn null; the
        // correct password then logs in as user 1002.
        engine.loginXYAccount("bruno", "wrong-pw", "+86");
        await("login failure", () -> !events.loginFails.isEmpty());
        assertEquals(NemoSDKErrorCode.FUN_LOGIN_INVALID_PASSWORD.getCode(), events.loginFails.get(0));
        assertNull(events.loggedIn);

        loginAccount("bruno", "bruno-pw-2");
        assertEquals(1002, events.loggedIn.userId);
        assertEquals("Bruno Costa", events.loggedIn.displayName);
    }

    @Test
    public void refreshTokenReplacesTheSessionTokens() {
        loginExternal("field-78", "Ivo");
        MeetingPlatform.Session session = platform.liveSessions(events.loggedIn.userId).get(0);
        String oldAccess = session.accessToken;

        engine.refreshToken(session.refreshToken);
        await("refreshed token", () -> !events.refreshed.isEmpty());
        // session is the platform's live object, so after the refresh it holds the new tokens.
        // Both must match what the SDK reported, and the access token must have changed.
        assertEquals(session.accessToken, events.refreshed.get(0).getAccessToken());
        assertEquals(session.refreshToken, events.refreshed.get(0).getRefreshToken());
        assertNotEquals(oldAccess, session.accessToken);

        // A refresh token that was never issued fails with the expired-token code.
        engine.refreshToken("not-issued");
        await("refresh failure", () -> !events.refreshFails.isEmpty());
        assertEquals(NemoSDKErrorCode.FUN_REFRESH_TOKEN_EXPIRED.getCode(), events.refreshFails.get(0));
    }

    @Test
    public void logoutClosesThePushConnection() {
        loginExternal("field-79", "Lea");

        engine.logout();
        await("push closed", () -> platform.sockets().pushConnections().isEmpty());
        assertFalse(engine.isLoginState());
    }

    /** destroy() logs the session out on the platform, and the SDK's thread takes the reply and runs on. */
    @Test
    public void destroyLogsTheSessionOutOnThePlatform() {
        long userId = loginExternal("field-81", "Nia").userId;

        engine.destroy();
        // The platform must drop the session first, then the engine leaves login state, and then a
        // posted task shows the SDK thread still runs.
        await("session logged out", () -> platform.liveSessions(userId).isEmpty());
        await("logout reply", () -> !engine.isLoginState());
        boolean[] ran = new boolean[1];
        EventBus.getInstance().getHandler(XYSDKManager.getInstance().getModuleTag()).post(() -> ran[0] = true);
        await("SDK thread after the reply", () -> ran[0]);
    }

    @Test
    public void pushDeliversRealtimeNotifications() {
        long userId = loginExternal("field-80", "Max").userId;
        platform.changeUserConfig(userId, "enableOpus", new JsonPrimitive(true));
        await("user config change", () -> !events.userConfigChanges.isEmpty());
        assertEquals("{\"enableOpus\":true}", events.userConfigChanges.get(0));
        // The notification's timestamp comes from the platform; the push connection's floor
        // reaching it shows the client acknowledged that notification.
        long sent = platform.sockets().notifications(userId).get(0).get("timestamp").getAsLong();
        await("acknowledged", () -> platform.sockets().pushConnections().get(0).floor == sent);
    }

    /** A scheduled meeting created and then updated within three seconds: both events reach the listener. */
    @Test
    public void scheduledMeetingCreatedThenUpdatedAreBothDelivered() {
        long userId = loginExternal("field-82", "Ola").userId;
        List<String> seen = new CopyOnWriteArrayList<>();
        addCallback(new XYRTCEngineEx.Callback() {
            @Override
            public void onCreateScheduledMeeting(ScheduledMeeting meeting) {
                seen.add("created");
            }

            @Override
            public void onUpdateScheduledMeeting(ScheduledMeeting meeting) {
                seen.add("updated");
            }
        });
        platform.sockets().notifyUser(userId, "SCHEDULED_EVENT_CREATED", "SCHEDULED_EVENT_CREATED", "{\"id\":\"s-1\"}");
        long sent = platform.sockets().notifyUser(userId, "SCHEDULED_EVENT_UPDATED", "SCHEDULED_EVENT_UPDATED",
                "{\"id\":\"s-1\"}").get("timestamp").getAsLong();
        // The test waits for the acknowledgement of the later update notification, then for a task
        // posted to rtc_engine_module. Advancing the main looper then lets any delayed delivery
        // run before the order is checked.
        await("acknowledged", () -> platform.sockets().pushConnections().get(0).floor == sent);
        boolean[] ran = new boolean[1];
        EventBus.getInstance().getHandler("rtc_engine_module").post(() -> ran[0] = true);
        await("events handled", () -> ran[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(List.of("created", "updated"), seen);
    }
}
