/*
 * Drives a connected meeting screen through host-side controls and checks the outcome in two
 * places: the app's view models and the stub platform's record of the meeting. Each test first
 * calls join, directly or through ownerHangsUp, which builds a fresh MeetingTestSupport and
 * activity and waits for the connection. close then shuts that support after the test. A test acts
 * through onUserAction, a dialog button or the platform's control calls, then polls with
 * MeetingTestSupport.await until the expected state appears.
 */
package com.jalrovik.meetingkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jalrovik.base.uikit.dialog.InputDialog;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel.MenuBarViewModel;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.jalrovik.meetingkit.call.dialog.CloseMeetingDialog;
import com.jalrovik.meetingkit.call.dialog.SubtitleSetDialog;
import com.jalrovik.meetingkit.distribution.R;
import com.jalrovik.stubplatform.MeetingPlatform;

import io.jalrovik.rtc.internal.XYRTCEngineEx;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The host-control jobs of a connected meeting: the floor (hand up), rename, ending for all, subtitles. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "vulture.module.device")
public class HostControlTest {
    /** The test user tech-7 is user 1005 of the seed; it owns meeting 9100003, user 1001 owns 9100001. */
    private static final String ME = "1005@SOFT";
    /**
     * Set by join and shut by close after each test; it also carries the stub platform used for
     * every server-side check.
     */
    private MeetingTestSupport s;
    private JalrovikMeetingActivity meeting;

    /**
     * Passes an empty second argument to MeetingTestSupport.join and blocks until the activity
     * reports connected, so later steps can assume a live session.
     */
    private void join(String number) throws Exception {
        s = new MeetingTestSupport();
        meeting = s.join(number, "");
        MeetingTestSupport.awaitConnected(meeting);
    }

    @After
    public void close() throws Exception {
        s.close();
    }

    /**
     * Taken from the activity's own view model provider, so it is the same instance the menu bar
     * reads and writes.
     */
    private MenuBarViewModel menu() {
        return meeting.getViewModelProvider().get(MenuBarViewModel.class);
    }

    private CallMeetingViewModel model() {
        return MeetingTestSupport.model(meeting);
    }

    /**
     * The stub platform's server-side view of the meeting, used as the counterpart of what the app
     * shows.
     */
    private MeetingPlatform.Meeting platformMeeting(String number) {
        return s.platform.meeting(number);
    }

    /** The host mutes everyone and disallows unmuting; the test user must raise a hand to speak. */
    private void joinMutedByHost() throws Exception {
        join("9100001");
        // The mute is sent only after the platform lists this user, so it reaches them as a member
        // of the meeting.
        MeetingTestSupport.await(() -> platformMeeting("9100001").participants.containsKey(ME));
        s.platform.control().muteAll("9100001", true);
        // Both must hold together: the menu offers the raise-hand state and the engine's
        // microphone is muted.
        MeetingTestSupport.await(() -> "meeting_hand_up".equals(menu().getHandUpState())
                && XYRTCEngineEx.getInstance().isMicMuted());
    }

    @Test
    public void raiseHandGetTheFloorAndEndSpeech() throws Exception {
        joinMutedByHost();
        // The first action raises the hand; the platform records it and the menu switches to its
        // lower-hand state.
        meeting.onUserAction(33, null);
        MeetingTestSupport.await(() -> platformMeeting("9100001").handsUp.contains(ME));
        assertEquals("meeting_hand_down", menu().getHandUpState());

        // Granting the hand on the platform side unmutes the microphone with no further user
        // input, and the menu then offers ending the speech.
        s.platform.control().acceptHand("9100001", ME);
        MeetingTestSupport.await(() -> !XYRTCEngineEx.getInstance().isMicMuted());
        assertEquals("meeting_hand_end_speech", menu().getHandUpState());

        // The same action, sent after the floor is granted, ends the speech: the mic is muted
        // again, the menu is back at raise-hand and the platform has no current speaker.
        meeting.onUserAction(33, null);
        MeetingTestSupport.await(() -> XYRTCEngineEx.getInstance().isMicMuted());
        assertEquals("meeting_hand_up", menu().getHandUpState());
        assertEquals(null, platformMeeting("9100001").speaking);
    }

    @Test
    public void lowerARaisedHand() throws Exception {
        joinMutedByHost();
        meeting.onUserAction(33, null);
        MeetingTestSupport.await(() -> platformMeeting("9100001").handsUp.contains(ME));
        // Sent while the hand is still up, the same action lowers it; the platform's hand list
        // empties and the mic stays muted because no floor was given.
        meeting.onUserAction(33, null);
        MeetingTestSupport.await(() -> platformMeeting("9100001").handsUp.isEmpty());
        assertEquals("meeting_hand_up", menu().getHandUpState());
        assertTrue(XYRTCEngineEx.getInstance().isMicMuted());
    }

    @Test
    public void renameInTheMeeting() throws Exception {
        join("9100001");
        // The name is typed with spaces at both ends, and both waits expect the trimmed form, on
        // the platform and in the model.
        meeting.onUserAction(234, null);
        View dialog = MeetingTestSupport.awaitShown(meeting, InputDialog.class);
        ((EditText) dialog.findViewById(R.id.dialog_input_et)).setText(" Field Lead ");
        dialog.findViewById(R.id.dialog_primary_button).performClick();
        MeetingTestSupport.await(() -> "Field Lead".equals(platformMeeting("9100001").participants.get(ME)));
        // Also waits for the dialog to be gone, so the rename counts as done only once the dialog
        // has closed.
        MeetingTestSupport.await(() -> "Field Lead".equals(model().getDisplayUserName())
                && MeetingTestSupport.shown(meeting, InputDialog.class) == null);
    }

    /** The owner, with someone else in the meeting, is asked to leave or end it for all. */
    private View ownerHangsUp() throws Exception {
        join("9100003");
        // A second device joins, so the conference info can reach two endpoints before the owner
        // hangs up.
        s.platform.control().deviceJoins("9100003", "1001@SOFT", "Alice Berg");
        MeetingTestSupport.await(() -> model().getConferenceInfo() != null
                && model().getConferenceInfo().getTotalEpCount() == 2 && model().isMyConferenceNo());
        // Hanging up here opens the close dialog instead of leaving at once.
        meeting.onUserAction(3, null);
        return MeetingTestSupport.awaitShown(meeting, CloseMeetingDialog.class);
    }

    @Test
    public void ownerEndsTheMeetingForAll() throws Exception {
        View dialog = ownerHangsUp();
        // The end-for-all option must be visible before it is clicked.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_over_meeting).getVisibility());
        dialog.findViewById(R.id.tv_over_meeting).performClick();
        // The platform marks the meeting ended first, then the activity finishes.
        MeetingTestSupport.await(() -> platformMeeting("9100003").ended);
        MeetingTestSupport.await(meeting::isFinishing);
    }

    @Test
    public void ownerLeavesWithoutEnding() throws Exception {
        ownerHangsUp().findViewById(R.id.tv_leave_meeting).performClick();
        MeetingTestSupport.await(meeting::isFinishing);
        // Leaving finishes the activity but keeps the platform's meeting open for the other
        // device.
        assertFalse(platformMeeting("9100003").ended);
    }

    /** The owner (the test user) ends meeting 9100003 from another device of theirs. */
    @Test
    public void ownerEndsTheMeetingFromAnotherDevice() throws Exception {
        join("9100003");
        // Signs in as the same user on a separate session and takes its security key, so the end
        // request comes from the owner without going through the joined activity.
        String key = s.signIn("tech-7", "Field Tech").getString("securityKey");
        // The REST call goes straight to the stub platform; the activity learns of the end through
        // the meeting's own connection.
        s.call("POST", "/page/api/rest/v2/endMeeting?conferenceNo=9100003&securityKey=" + key, "{}");
        MeetingTestSupport.await(meeting::isFinishing);
        // the reason of a meeting that its host ended
        assertEquals("SIG:424", model().getMeetingDisconnectReason());
    }

    @Test
    public void chooseSubtitlesThenTheHostForbidsThem() throws Exception {
        join("9100001");
        meeting.onUserAction(237, null);
        View dialog = MeetingTestSupport.awaitShown(meeting, SubtitleSetDialog.class);
        ((RadioButton) ((RadioGroup) dialog.findViewById(R.id.rg_subtitle_language)).getChildAt(2)).setChecked(true);
        dialog.findViewById(R.id.txtSure).performClick();
        MeetingTestSupport.await(() -> "English".equals(model().getSubtitleLanguage()));

        // The host then forbids subtitles: the model's forbid flag turns on and the menu bar's
        // subtitle entry is disabled.
        s.platform.control().allowSubtitles("9100001", false);
        MeetingTestSupport.await(() -> model().isConfCtrlForbidSubtitle());
        assertFalse(menu().isSubtitleEnable());
    }
}
