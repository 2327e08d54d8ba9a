package com.jalrovik.meetingkit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalrovik.base.xyapp.database.entity.MeetingRoom;
import com.jalrovik.base.xyapp.database.repository.XYStatefulDataManager;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;

import io.jalrovik.rtc.XYRTCEngine;
import io.jalrovik.rtc.internal.manager.MeetingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The meeting screen tells the user's own meeting room from others' by the room kept in the user's database. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "vulture.module.device")
public class OwnMeetingRoomTest {

    @Test
    public void ownRoomIsKnownFromTheUsersDatabase() throws Exception {
        try (MeetingTestSupport s = new MeetingTestSupport()) {
            JalrovikMeetingActivity other = s.join("9100001", "");
            MeetingTestSupport.awaitConnected(other);
            assertFalse(MeetingManager.getInstance().getCurrentCall().isMineConference());
            // the user's own room (9100003 in the seed), kept in the database the kit opened for the user
            MeetingRoom room = new MeetingRoom();
            room.setId("room-1005");
            room.setMeetingNumber("9100003");
            room.setDisplayName("Field Briefing");
            XYStatefulDataManager.getInstance().insertOrUpdateMeetingRoom(room);
            other.onUserAction(3, null);
            MeetingTestSupport.await(() -> !XYRTCEngine.getInstance().isInCall());

            JalrovikMeetingActivity own = s.join("9100003", "");
            MeetingTestSupport.awaitConnected(own);
            // the engine's call is marked as the user's own conference (it then takes the conference-control server)
            assertTrue(MeetingManager.getInstance().getCurrentCall().isMineConference());
        }
    }
}
