package com.jalrovik.meetingkit;

import static org.junit.Assert.assertTrue;

import com.jalrovik.base.xyapp.viewmodel.MenuBarViewModel;
import com.jalrovik.base.xyapp.viewmodel.WhiteboardViewModel;

import org.junit.Test;

/** Sharing in a connected meeting, started as the meeting screen's menus start them. */
public class InMeetingSharingTest extends ConnectedMeetingTest {
    @Test
    public void startTheWhiteboard() throws Exception {
        meeting.onUserAction(31, null);
        MeetingTestSupport.await(() -> vm(WhiteboardViewModel.class).isShareWhiteBoard());
        assertTrue(vm(MenuBarViewModel.class).isMineWhiteBoardSharing());
    }
}
