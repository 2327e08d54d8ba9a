package com.jalrovik.meetingkit;

import static org.junit.Assert.assertTrue;

import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;

import io.jalrovik.rtc.XYRTCEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The portal's xyMeeting call: the app logs in to the meeting platform and the meeting screen connects. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "vulture.module.device")
public class MeetingEntryTest {

    @Test
    public void xyMeetingReachesAConnectedMeeting() throws Exception {
        try (MeetingTestSupport s = new MeetingTestSupport()) {
            JalrovikMeetingActivity meeting = s.join("9100001", "");
            MeetingTestSupport.awaitConnected(meeting);
            assertTrue(XYRTCEngine.getInstance().isInCall());
        }
    }
}
