/*
 * Each test makes a fresh MeetingTestSupport in start, dials 8001001 through the portal's
 * xyMeeting bridge, and waits in dialAlice until the platform rings 1001@SOFT while the meeting
 * screen shows its outgoing fragment. The test then answers or declines on the callee's side
 * through the platform's calls and checks the meeting screen's view model. The screen field links
 * dialAlice to close, so each test has to dial before it ends.
 */
package com.jalrovik.meetingkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.jalrovik.meetingkit.call.fragment.OutGoingFragment;
import com.jalrovik.meetingkit.distribution.R;
import com.jalrovik.stubplatform.PlatformCalls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The portal dials a member's number (Alice, 8001001): the outgoing screen stays while her devices ring. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "vulture.module.device")
public class OutgoingCallTest {
    private MeetingTestSupport s;
    private JalrovikMeetingActivity screen;

    @Before
    public void start() throws Exception {
        s = new MeetingTestSupport();
    }

    /** Hangs up a call still on: a meeting screen left open would take the next test's meeting events too. */
    @After
    public void close() throws Exception {
        if (!screen.isFinishing()) {
            screen.onUserAction(3, null);
            MeetingTestSupport.await(screen::isFinishing);
        }
        s.close();
    }

    /** Dials Alice and waits for her devices to ring; the outgoing screen shows, not connected. */
    private PlatformCalls.Call dialAlice() throws Exception {
        screen = s.join("8001001", "");
        PlatformCalls.Call[] ring = new PlatformCalls.Call[1];
        // Both must hold in the same poll: the platform may ring before the fragment is attached
        // or after, and the wait covers either order.
        MeetingTestSupport.await(() -> (ring[0] = s.platform.calls().ringing("1001@SOFT")) != null
                && MeetingTestSupport.shown(screen, OutGoingFragment.class) != null);
        assertFalse(MeetingTestSupport.model(screen).isMeetingConnect());
        return ring[0];
    }

    @Test
    public void calleeAnswers() throws Exception {
        s.platform.calls().answer(dialAlice(), true);
        // awaitInTime moves the device's clock on, so the screen's delayed step that removes the
        // outgoing fragment can run during the wait.
        MeetingTestSupport.awaitInTime(() -> MeetingTestSupport.model(screen).isMeetingConnect()
                && MeetingTestSupport.shown(screen, OutGoingFragment.class) == null);
        assertEquals("1001@SOFT", MeetingTestSupport.model(screen).getRemoteUri());
    }

    @Test
    public void calleeRejectsThenTheCallerCancels() throws Exception {
        s.platform.calls().answer(dialAlice(), false);
        MeetingTestSupport.await(screen::isFinishing);
        assertEquals("SIG:486", MeetingTestSupport.model(screen).getMeetingDisconnectReason());

        // A second dial works because the first screen has finished; screen now points at the new
        // meeting screen, and close acts on that one.
        PlatformCalls.Call ring = dialAlice();
        MeetingTestSupport.shown(screen, OutGoingFragment.class).requireView().findViewById(R.id.bt_cancle).performClick();
        // The platform's record of the call is awaited too, so the cancel has to reach the
        // platform, not only close the screen.
        MeetingTestSupport.await(() -> "ENDED".equals(ring.state) && screen.isFinishing());
    }
}
