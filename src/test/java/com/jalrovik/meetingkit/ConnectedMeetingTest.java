package com.jalrovik.meetingkit;

import androidx.lifecycle.ViewModel;

import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Each test starts in meeting 9100001, joined from the portal page and connected; the stand-ins close after it. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "vulture.module.device")
public abstract class ConnectedMeetingTest {
    protected MeetingTestSupport s;
    protected JalrovikMeetingActivity meeting;

    /** The stand-ins the test joins on; a test class may set the platform up here before the join. */
    protected MeetingTestSupport support() throws Exception {
        return new MeetingTestSupport();
    }

    @Before
    public void joinMeeting() throws Exception {
        s = support();
        meeting = s.join("9100001", "");
        MeetingTestSupport.awaitConnected(meeting);
    }

    @After
    public void close() throws Exception {
        s.close();
    }

    /** Hangs up and waits for the meeting screen to finish: the call and its audio end, as a next meeting in the same process expects. */
    protected void leave() throws InterruptedException {
        meeting.onUserAction(3, null);
        MeetingTestSupport.await(meeting::isFinishing);
    }

    protected <T extends ViewModel> T vm(Class<T> type) {
        return meeting.getViewModelProvider().get(type);
    }
}
