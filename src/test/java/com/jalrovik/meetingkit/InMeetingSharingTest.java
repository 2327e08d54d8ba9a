package com.jalrovik.meetingkit;

import static org.junit.Assert.assertTrue;

import com.jalrovik.base.xyapp.viewmodel.MenuBarViewModel;
import com.jalrovik.base.xyapp.viewmodel.WhiteboardViewModel;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Sharing in a connected meeting, started as the meeting screen's menus start them. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "vulture.module.device")
public class InMeetingSharingTest {
    private MeetingTestSupport s;
    private JalrovikMeetingActivity meeting;

    @Before
    public void joinMeeting() throws Exception {
        s = new MeetingTestSupport();
        meeting = s.join("9100001", "");
        MeetingTestSupport.awaitConnected(meeting);
    }

    @After
    public void close() throws Exception {
        s.close();
    }

    private <T extends androidx.lifecycle.ViewModel> T vm(Class<T> type) {
        return meeting.getViewModelProvider().get(type);
    }

    @Test
    public void startTheWhiteboard() throws Exception {
        meeting.onUserAction(31, null);
        MeetingTestSupport.await(() -> vm(WhiteboardViewModel.class).isShareWhiteBoard());
        assertTrue(vm(MenuBarViewModel.class).isMineWhiteBoardSharing());
    }
}
