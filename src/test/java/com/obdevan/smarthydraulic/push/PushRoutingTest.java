/*
 * Checks that a push deep link, given to the portal page as an ACTION_VIEW intent, is routed on to
 * a SubWebActivity carrying the link's url, token key and append flag. It also checks that
 * PushNavigator.dispatch rejects malformed params with a toast, while it routes a native meeting
 * payload to the meeting screen.
 */
package com.obdevan.smarthydraulic.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.obdevan.smarthydraulic.ui.SubWebActivity;
import com.obdevan.smarthydraulic.webUtil.PortalPage;
import com.obdevan.smarthydraulic.webUtil.meeting.MeetingLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A push deep link: parsed by the launcher, held until the portal is up, then routed. */
@RunWith(RobolectricTestRunner.class)
public class PushRoutingTest {

    @Test
    public void deepLinkIsHeldThenRoutedFromThePortal() throws Exception {
        String params = "{\"data\":{\"url\":\"https://portal.hydraulic.example/alarm\",\"name\":\"Alarm\",\"tokenName\":\"tk\",\"flag\":true}}";
        // The params JSON travels as a query parameter of the custom-scheme link, and pageType sub
        // selects the sub-page route.
        Uri link = Uri.parse("gtpushscheme://com.obdevan.smarthydraulic/detail").buildUpon()
                .appendQueryParameter("pageType", "sub").appendQueryParameter("params", params).build();
        try (PortalPage page = new PortalPage(new Intent(Intent.ACTION_VIEW, link))) {
            Intent sub = shadowOf(page.activity).getNextStartedActivity();
            assertEquals(SubWebActivity.class.getName(), sub.getComponent().getClassName());
            assertEquals("https://portal.hydraulic.example/alarm", sub.getStringExtra(SubWebActivity.EXTRA_URL));
            assertEquals("tk", sub.getStringExtra(SubWebActivity.EXTRA_TOKEN_KEY));
            assertTrue(sub.getBooleanExtra(SubWebActivity.EXTRA_APPEND_TOKEN, false));
            // Once the link is routed, nothing is left pending in PendingPushStore, so it is not
            // opened a second time.
            assertNull(PendingPushStore.peek(page.app));

            // Truncated JSON makes dispatch return false and show the expected toast instead of
            // starting anything.
            assertFalse(PushNavigator.dispatch(page.activity, page.web, "sub", "{\"data\":"));
            assertEquals("通知参数无效", ShadowToast.getTextOfLatestToast());
            assertTrue(PushNavigator.dispatch(page.activity, page.web, "native",
                    "{\"nativename\":\"meeting\",\"data\":{\"name\":\"Li\",\"userId\":\"u7\",\"roomnum\":\"9001\",\"roompwd\":\"66\"}}"));
            // roomnum and roompwd of the native payload become the meeting number and password
            // extras.
            Intent meeting = shadowOf(page.activity).getNextStartedActivity();
            assertEquals("9001", meeting.getStringExtra(MeetingLauncher.EXTRA_MEETING_NUMBER));
            assertEquals("66", meeting.getStringExtra(MeetingLauncher.EXTRA_MEETING_PASSWORD));
        }
    }
}
