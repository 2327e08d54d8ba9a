/*
 * Tests PortalWebActivity against a fresh AppApiServer for each test, reading what the WebView
 * loaded through its Robolectric shadow. A saved token is appended to the portal URL as a token
 * query parameter. Links on the portal's host are reloaded in the view with the token, while links
 * to other hosts go to an ACTION_VIEW intent. An expired token is renewed and the page reloaded
 * with the new one, and an unusable token starts login and finishes the portal.
 */
package com.obdevan.smarthydraulic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.obdevan.smarthydraulic.R;
import com.obdevan.smarthydraulic.ui.login.LoginActivity;
import com.obdevan.smarthydraulic.util.TokenManager;
import com.obdevan.stubserver.AppApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The portal page with the token, and its foreground token check. */
@RunWith(RobolectricTestRunner.class)
public class PortalWebActivityTest {
    private AppApiServer server;

    @Before
    public void setUp() throws Exception {
        server = UiTestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static String loadedUrl(PortalWebActivity portal) {
        return shadowOf((WebView) portal.findViewById(R.id.portalWeb)).getLastLoadedUrl();
    }

    @Test
    public void portalCarriesTheToken() throws Exception {
        String token = UiTestSupport.loginToken();
        TokenManager.saveToken(token);
        PortalWebActivity portal = Robolectric.buildActivity(PortalWebActivity.class).setup().get();
        assertEquals("https://portal.hydraulic.example?token=" + token, loadedUrl(portal));
        UiTestSupport.waitUntil(() -> portal.findViewById(R.id.foregroundAuthLoading).getVisibility() == View.GONE);
    }

    @Test
    public void outsideLinkOpensInTheBrowserNotThePortalView() throws Exception {
        String token = UiTestSupport.loginToken();
        TokenManager.saveToken(token);
        PortalWebActivity portal = Robolectric.buildActivity(PortalWebActivity.class).setup().get();
        UiTestSupport.waitUntil(() -> portal.findViewById(R.id.foregroundAuthLoading).getVisibility() == View.GONE);
        WebView web = portal.findViewById(R.id.portalWeb);
        // Both links are overridden (the call returns true), but only the same-host one is
        // reloaded into the view with the token appended.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://portal.hydraulic.example/devices"));
        assertEquals("https://portal.hydraulic.example/devices?token=" + token, loadedUrl(portal));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://news.example/pumps"));
        // The outside link leaves the loaded URL unchanged and is handed to an ACTION_VIEW intent
        // instead.
        assertEquals("https://portal.hydraulic.example/devices?token=" + token, loadedUrl(portal));
        Intent view = shadowOf(portal).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://news.example/pumps", view.getDataString());
    }

    @Test
    public void renewedTokenReloadsThePortal() throws Exception {
        String old = UiTestSupport.loginToken();
        TokenManager.saveToken(old);
        server.expire(old);
        PortalWebActivity portal = Robolectric.buildActivity(PortalWebActivity.class).setup().get();
        // Renewal completes after setup, so the test waits for the stored token to change before
        // it checks the reloaded URL.
        UiTestSupport.waitUntil(() -> !old.equals(TokenManager.getToken()));
        assertNotEquals(old, TokenManager.getToken());
        assertEquals("https://portal.hydraulic.example?token=" + TokenManager.getToken(), loadedUrl(portal));
    }

    @Test
    public void unusableTokenLeadsToLogin() throws Exception {
        TokenManager.saveToken("not-issued");
        PortalWebActivity portal = Robolectric.buildActivity(PortalWebActivity.class).setup().get();
        UiTestSupport.follow(portal, LoginActivity.class);
        // The portal may finish after it starts login rather than during setup, hence the wait.
        UiTestSupport.waitUntil(portal::isFinishing);
    }
}
