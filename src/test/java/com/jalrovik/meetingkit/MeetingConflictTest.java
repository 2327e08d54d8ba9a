/*
 * Puts the test user into meeting 9100001 from another device, then joins 9100003 here and answers
 * the conflict dialog that appears. After its primary button is tapped, the user must be in
 * 9100003 and out of 9100001.
 */
package com.jalrovik.meetingkit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.jalrovik.meetingkit.call.dialog.MeetingConflictDialog;
import com.jalrovik.meetingkit.distribution.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The test user (1005) is still in a meeting on another device: the join is refused until that meeting is finished. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "vulture.module.device")
public class MeetingConflictTest {

    @Test
    public void finishTheOtherMeetingThenTheJoinGoesThrough() throws Exception {
        try (MeetingTestSupport s = new MeetingTestSupport()) {
            // the user's other device is in the Weekly Sync
            s.platform.control().deviceJoins("9100001", "1005@SOFT", "Field Tech");
            JalrovikMeetingActivity meeting = s.join("9100003", "");
            View dialog = MeetingTestSupport.awaitShown(meeting, MeetingConflictDialog.class);
            // Only the text after each label's colon is checked, which is the other meeting's name
            // and its number.
            assertTrue(MeetingTestSupport.text(dialog, R.id.tv_content_1).endsWith(":Weekly Sync"));
            assertTrue(MeetingTestSupport.text(dialog, R.id.tv_content_2).endsWith(":9100001"));

            // The primary button finishes the other meeting, after which the refused join goes
            // through and connects.
            dialog.findViewById(R.id.dialog_primary_button).performClick();
            MeetingTestSupport.awaitConnected(meeting);
            assertTrue(s.platform.meeting("9100003").participants.containsKey("1005@SOFT"));
            assertFalse(s.platform.meeting("9100001").participants.containsKey("1005@SOFT"));
        }
    }
}
