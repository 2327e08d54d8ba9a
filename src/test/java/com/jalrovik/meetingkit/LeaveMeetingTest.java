/*
 * Joins meeting 9100001 in its own fixture, waits for the connection, sends the hang-up action,
 * then waits for the engine's call to end and the activity to finish.
 */
package com.jalrovik.meetingkit;

import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;

import io.jalrovik.rtc.XYRTCEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Hanging up a meeting one joined: the call ends and the meeting screen closes. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "vulture.module.device")
public class LeaveMeetingTest {

    @Test
    public void hangUpLeavesTheMeeting() throws Exception {
        // try-with-resources closes the fixture even when a wait fails.
        try (MeetingTestSupport s = new MeetingTestSupport()) {
            JalrovikMeetingActivity meeting = s.join("9100001", "");
            MeetingTestSupport.awaitConnected(meeting);
            meeting.onUserAction(3, null);
            MeetingTestSupport.await(() -> !XYRTCEngine.getInstance().isInCall());
            MeetingTestSupport.await(meeting::isFinishing);
        }
    }
}
