/*
 * Starts and feeds the shared whiteboard of a connected meeting. The board is started through
 * onUserAction, and peer messages are parsed from JSON into WhiteBoardInfo and handed straight to
 * the whiteboard module. The drawn result is read by reflection from the WhiteboardView's private
 * stroke list.
 */
package com.jalrovik.meetingkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalrovik.base.xyapp.viewmodel.MenuBarViewModel;
import com.jalrovik.base.xyapp.viewmodel.WhiteboardViewModel;
import com.jalrovik.meetingkit.distribution.R;
import com.jalrovik.whiteboard.WhiteboardView;

import org.junit.Test;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import io.jalrovik.rtc.model.whiteboard.WhiteBoardInfo;
import io.jalrovik.rtc.utils.JsonUtil;

/** Sharing in a connected meeting, started as the meeting screen's menus start them. */
public class InMeetingSharingTest extends ConnectedMeetingTest {
    @Test
    public void startTheWhiteboard() throws Exception {
        meeting.onUserAction(31, null);
        MeetingTestSupport.await(() -> vm(WhiteboardViewModel.class).isShareWhiteBoard());
        assertTrue(vm(MenuBarViewModel.class).isMineWhiteBoardSharing());
    }

    @Test
    public void strokesHeldBeforeTheBoardOpensAreAppliedBeforeNewerOnes() throws Exception {
        // a peer draws and clears the board while it is not yet open here
        received("{\"type\":1,\"id\":\"peer\",\"cid\":\"old\",\"seq\":1,\"p\":[{\"x\":10,\"y\":20,\"w\":3,\"c\":\"#1F1F1F\"},{\"x\":40,\"y\":60,\"w\":3,\"c\":\"#1F1F1F\"}]}");
        // The messages carry rising seq numbers 1, 2 and 3: the first two arrive before the board
        // opens and the third after it.
        received("{\"type\":2,\"id\":\"peer\",\"seq\":2,\"limit\":0}");
        meeting.onUserAction(31, null);
        MeetingTestSupport.await(() -> vm(WhiteboardViewModel.class).isShareWhiteBoard());
        // and draws again right after it opens
        received("{\"type\":1,\"id\":\"peer\",\"cid\":\"new\",\"seq\":3,\"p\":[{\"x\":10,\"y\":20,\"w\":3,\"c\":\"#1F1F1F\"},{\"x\":40,\"y\":60,\"w\":3,\"c\":\"#1F1F1F\"}]}");
        // Gives the main looper a second of clock so that held and new messages are applied before
        // the strokes are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        WhiteboardView board = meeting.findViewById(R.id.whiteboard);
        Field records = WhiteboardView.class.getDeclaredField("totalPathRecordsList");
        records.setAccessible(true);
        List<?> strokes = (List<?>) records.get(board);
        // One stroke proves the order: the old stroke, then the clear, then the new stroke leaves
        // only the new one, whereas applying the new stroke before the held clear would leave
        // none.
        assertEquals(1, strokes.size());
    }

    private void received(String json) {
        meeting.whiteboardModule.onWhiteboardMsgReceived(JsonUtil.toObject(json, WhiteBoardInfo.class));
    }
}
