/*
 * Opens the network test activity after saving the signed-in user's forbid-screenshot preference.
 * It then checks that the content container holds the kit's network test fragment and that the
 * window carries FLAG_SECURE. Setup signs in through loginExternal before registering
 * ScreenHost.Host, because the Host constructor copies the engine's current user id and name, and
 * the preference below is keyed by that id.
 */
package com.activity;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;

import com.jalrovik.base.xyapp.preference.MeetingPreference;
import com.jalrovik.common.nettest.nettest.NetworkTestFragment;
import com.jalrovik.meetingkit.distribution.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.jalrovik.rtc.PlatformTestBase;


/** The network test screen has the host show the kit's network test in it, and keeps out of screenshots when the user asked so. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTestScreenTest extends PlatformTestBase {

    private Application app;
    private ScreenHost.Host host;

    @Before
    public void registerHost() {
        app = ScreenHost.device();
        loginExternal("field-78", "Ivo");
        host = ScreenHost.register(new ScreenHost.Host());
    }

    @Test
    public void hostShowsTheTestInTheScreenAndScreenshotsFollowTheUsersChoice() {
        // The preference is stored under the user id as a string, the same id the host reports
        // through getUserInfo, so it is saved for the user the screen is opened for.
        new MeetingPreference(app, String.valueOf(host.user.userId)).saveForbidScreenshotRecording(true);

        NetworkTestingActivity activity = Robolectric.buildActivity(NetworkTestingActivity.class,
                new Intent(app, NetworkTestingActivity.class)).setup().get();
        // Runs the main-thread work queued by setup, such as fragment transactions, before the
        // checks read the fragment manager and window.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof NetworkTestFragment);
        // FLAG_SECURE is one bit of the flags mask; a non-zero AND result means the window is kept
        // out of screenshots.
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
    }
}
