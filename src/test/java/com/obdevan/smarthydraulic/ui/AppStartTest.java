/*
 * Exercises MainActivity's start decision against a fresh AppApiServer for each test. Without
 * stored consent a dialog shows and nothing starts until it is answered; accepting leads to login
 * and declining finishes the app. With consent preset, a live stored token opens the portal, and
 * an expired one is replaced by an automatic login before the portal opens. A token the server
 * never issued sends the user to login.
 */
package com.obdevan.smarthydraulic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.obdevan.smarthydraulic.MainActivity;
import com.obdevan.smarthydraulic.ui.login.LoginActivity;
import com.obdevan.smarthydraulic.util.PrivacyConsentManager;
import com.obdevan.smarthydraulic.util.TokenManager;
import com.obdevan.stubserver.AppApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The launcher: consent on a first run, then the decision between login and the portal page. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private AppApiServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server instance, started here and shut down in tearDown.
        server = UiTestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void firstRunAsksConsentThenOpensLogin() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        // No activity starts while the consent dialog is open.
        assertNull(shadowOf(main).getNextStartedActivity());

        ((AlertDialog) consent).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the button click before the consent flag
        // and the next activity are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PrivacyConsentManager.hasUserAgreed(main));
        UiTestSupport.follow(main, LoginActivity.class);
    }

    @Test
    public void decliningConsentClosesTheApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
        assertFalse(PrivacyConsentManager.hasUserAgreed(main));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void validTokenOpensPortal() throws Exception {
        // Consent is recorded first, so the launcher skips the dialog and goes straight to the
        // token check.
        PrivacyConsentManager.setUserAgreed(RuntimeEnvironment.getApplication(), true);
        String token = UiTestSupport.loginToken();
        TokenManager.saveToken(token);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UiTestSupport.follow(main, PortalWebActivity.class);
        assertEquals(token, TokenManager.getToken());
    }

    @Test
    public void expiredTokenIsRenewedByAutoLogin() throws Exception {
        PrivacyConsentManager.setUserAgreed(RuntimeEnvironment.getApplication(), true);
        String old = UiTestSupport.loginToken();
        TokenManager.saveToken(old);
        // The server is told to treat the saved token as expired, so the start path must obtain a
        // new one.
        server.expire(old);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UiTestSupport.follow(main, PortalWebActivity.class);
        assertNotEquals(old, TokenManager.getToken());
        // The replacement token is one the server issued for the test user, not just any changed
        // value.
        assertEquals(UiTestSupport.USER, server.userOf(TokenManager.getToken()).username);
    }

    @Test
    public void unknownTokenLeadsToLogin() throws Exception {
        PrivacyConsentManager.setUserAgreed(RuntimeEnvironment.getApplication(), true);
        TokenManager.saveToken("not-issued");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UiTestSupport.follow(main, LoginActivity.class);
    }
}
