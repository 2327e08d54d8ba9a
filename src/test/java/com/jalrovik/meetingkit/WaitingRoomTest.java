/*
 * Each test joins 9100004 through MeetingTestSupport.join and waits, in waitingRoom, until the
 * meeting screen's waiting-room fragment shows the time waited. The first test reads the room's
 * texts, has the platform admit the test user's address 1005@SOFT, and waits for the view model
 * and the fragment to leave the waiting room while the platform adds the user to the participants.
 * The second mutes through the meeting's user action and unmutes through the room's own button;
 * MenuBarViewModel holds the mute state that both read.
 */
package com.jalrovik.meetingkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import com.jalrovik.base.xyapp.viewmodel.MenuBarViewModel;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.jalrovik.meetingkit.call.fragment.WaitingRoomFragment;
import com.jalrovik.meetingkit.distribution.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A meeting with a waiting room (9100004, Alice's, scheduled): the test user waits there until the host admits them. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "vulture.module.device")
public class WaitingRoomTest {

    @Test
    public void waitingRoomUntilTheHostAdmits() throws Exception {
        try (MeetingTestSupport s = new MeetingTestSupport()) {
            JalrovikMeetingActivity meeting = s.join("9100004", "");
            View room = waitingRoom(meeting);
            assertEquals("Design Review", MeetingTestSupport.text(room, R.id.tv_topic));
            assertEquals(meeting.getString(R.string.xy_str_waiting_room_reason), MeetingTestSupport.text(room, R.id.tv_waiting_reason));
            assertFalse(MeetingTestSupport.text(room, R.id.tv_waiting_time).isEmpty());
            // While waiting, the platform does not list the user, so the waiting is held on the
            // platform's side and not only on the screen.
            assertFalse(s.platform.meeting("9100004").participants.containsKey("1005@SOFT"));

            s.platform.calls().admit("9100004", "1005@SOFT");
            // awaitInTime moves the clock so the fragment's delayed removal can run; the view
            // model's flag alone would pass before the room is gone.
            MeetingTestSupport.awaitInTime(() -> !MeetingTestSupport.model(meeting).isWaitingRoom()
                    && MeetingTestSupport.shown(meeting, WaitingRoomFragment.class) == null);
            assertTrue(s.platform.meeting("9100004").participants.containsKey("1005@SOFT"));
        }
    }

    /** The mic is muted by the meeting's own mic action while waiting: the waiting room's mic button follows, and its next tap unmutes. */
    @Test
    public void theWaitingRoomMicFollowsAMuteMadeElsewhere() throws Exception {
        try (MeetingTestSupport s = new MeetingTestSupport()) {
            JalrovikMeetingActivity meeting = s.join("9100004", "");
            View room = waitingRoom(meeting);
            Bundle mute = new Bundle();
            mute.putBoolean("key_audio_state", true);
            meeting.onUserAction(232, mute);
            MenuBarViewModel menuBar = meeting.getViewModelProvider().get(MenuBarViewModel.class);
            MeetingTestSupport.await(menuBar::getMuteAudioState);
            // The label names the action the button offers next, so a muted mic shows the text for
            // cancelling the mute.
            assertEquals(meeting.getString(R.string.xy_meeting_button_text_mute_cancel), MeetingTestSupport.text(room, R.id.tv_audio));

            room.findViewById(R.id.ib_waiting_room_mic).performClick();
            MeetingTestSupport.await(() -> !menuBar.getMuteAudioState());
        }
    }

    /** The waiting room's view, once it shows how long the user has waited. */
    private static View waitingRoom(JalrovikMeetingActivity meeting) throws Exception {
        View room = MeetingTestSupport.awaitShown(meeting, WaitingRoomFragment.class);
        // The wait time becomes visible after the fragment shows, so its visibility marks a room
        // whose texts can be read.
        MeetingTestSupport.await(() -> room.findViewById(R.id.tv_waiting_time).getVisibility() == View.VISIBLE);
        return room;
    }
}
