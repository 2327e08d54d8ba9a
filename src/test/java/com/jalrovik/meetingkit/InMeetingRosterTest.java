package com.jalrovik.meetingkit;

import static com.jalrovik.meetingkit.MeetingTestSupport.awaitInTime;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.jalrovik.base.xyapp.data.AddMoreDataModel;
import com.jalrovik.base.xyapp.viewmodel.ContactSelectViewModel;
import com.jalrovik.base.xyapp.viewmodel.MenuBarViewModel;
import com.jalrovik.common.fulllayer.host.CallHostFragment;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.XYRTCEngine;
import io.jalrovik.rtc.model.meeting.VideoInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/** The meeting's layout, roster panel, invite panel and speaker switch, with the meeting's owner in the meeting too. */
public class InMeetingRosterTest extends ConnectedMeetingTest {
    @After
    @Override
    public void close() throws Exception {
        leave();
        super.close();
    }

    /** The owner's room system dials in; the speaker page shows its stream. */
    private void aliceJoins() throws Exception {
        s.platform.control().deviceJoins("9100001", "1001@SOFT", "Alice Berg");
        MeetingTestSupport.await(() -> shows("1001@SOFT"));
    }

    private boolean shows(String uri) {
        List<VideoInfo> infos = MeetingTestSupport.model(meeting).getVideoInfos();
        return infos != null && infos.stream().anyMatch(v -> uri.equals(v.remoteUri));
    }

    @Test
    public void swipeToTheGalleryPage() throws Exception {
        aliceJoins();
        // two endpoints: the drive page, the speaker page and one gallery page
        MeetingTestSupport.await(() -> meeting.meetingLayoutModule.getLayoutPageCount() == 3);
        s.platform.control().deviceJoins("9100001", "1002@SOFT", "Bruno Costa");
        MeetingTestSupport.await(() -> shows("1002@SOFT"));
        ViewPager2 pager = meeting.findViewById(R.id.viewPager2);
        pager.beginFakeDrag();
        pager.fakeDragBy(-pager.getWidth() * 0.6f);
        pager.endFakeDrag();
        // the gallery page asks the engine for its page of streams
        awaitInTime(() -> meeting.meetingLayoutModule.getCurrentLayoutPage() == 2 && shows("1002@SOFT")
                && "LAYOUT_PAGE".equals(MeetingTestSupport.model(meeting).getVideoInfos().get(0).unityLayoutMode));
    }

    @Test
    public void aSeventhEndpointOpensAnotherGalleryPage() throws Exception {
        // a gallery page holds six endpoints (this device among them)
        for (int room = 1; room <= 5; room++) {
            s.platform.control().deviceJoins("9100001", "70" + room + "@HARD", "Room " + room);
        }
        MeetingTestSupport.await(() -> shows("705@HARD") && meeting.meetingLayoutModule.getLayoutPageCount() == 3);
        s.platform.control().deviceJoins("9100001", "706@HARD", "Room 6");
        MeetingTestSupport.await(() -> meeting.meetingLayoutModule.getLayoutPageCount() == 4);
    }

    @Test
    public void rosterPanelListsTheParticipants() throws Exception {
        aliceJoins();
        meeting.onUserAction(103, null);
        View panel = meeting.findViewById(R.id.conversation_roster);
        TextView text = meeting.findViewById(R.id.roster_textview);
        MeetingTestSupport.await(() -> panel.getVisibility() == View.VISIBLE && text.getText().toString().contains("1001@SOFT Alice Berg"));
    }

    @Test
    public void participantsPageListsEachMember() throws Exception {
        aliceJoins();
        meeting.findViewById(R.id.hold_meeting).performClick();
        MeetingTestSupport.await(() -> MeetingTestSupport.shown(meeting, CallHostFragment.class) != null
                && MeetingTestSupport.shown(meeting, CallHostFragment.class).getView() != null);
        // the page asks the app for the roster through its script bridge
        WebView page = MeetingTestSupport.shown(meeting, CallHostFragment.class).requireView().findViewById(R.id.webview_hostMeeting);
        Object bridge = shadowOf(page).getJavascriptInterface("jalrovik");
        Method roster = bridge.getClass().getMethod("getRosterListData", int.class);
        roster.setAccessible(true);
        String members = (String) roster.invoke(bridge, 20);
        assertTrue(members, members.contains("\"Alice Berg\"") && members.contains("\"Field Tech\""));
    }

    @Test
    public void invitePanelListsWhoIsInTheMeetingAndCopiesTheLink() throws Exception {
        // opened while alone: the engine has answered the speaker page with no streams, so no one is listed
        MeetingTestSupport.await(() -> MeetingTestSupport.model(meeting).getVideoInfos() != null);
        meeting.onUserAction(19, null);
        assertTrue(inMeeting().isEmpty());
        // the open panel follows the meeting's streams
        aliceJoins();
        s.platform.control().deviceJoins("9100001", "1002@SOFT", "Bruno Costa");
        MeetingTestSupport.await(() -> inMeeting().containsAll(List.of("1001@SOFT", "1002@SOFT")));
        MeetingTestSupport.await(() -> meeting.findViewById(R.id.btn_copylink) != null);
        assertEquals("One-tap dial-in: +861055500100,,9100001#",
                ((TextView) meeting.findViewById(R.id.add_record_addmeet_txt)).getText().toString());
        meeting.findViewById(R.id.btn_copylink).performClick();
        ClipboardManager clipboard = (ClipboardManager) meeting.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(String.valueOf(clipboard.getText()).endsWith("/meeting/9100001"));
    }

    /** The invite panel's entries of those in the meeting (type 3). */
    private List<String> inMeeting() {
        List<String> uris = new ArrayList<>();
        for (AddMoreDataModel m : meeting.getViewModelProvider().get(ContactSelectViewModel.class).getSelectContacts()) {
            if (m.getModelType() == 3) {
                uris.add(m.getCallUri());
            }
        }
        return uris;
    }

    @Test
    public void speakerSwitchesToTheEarpieceAndBack() throws Exception {
        MenuBarViewModel menuBar = meeting.getViewModelProvider().get(MenuBarViewModel.class);
        // the engine applies an audio route a moment after it changes (the phone's speaker when the call starts)
        awaitInTime(() -> menuBar.getSpeakerDevice() == 0);
        meeting.findViewById(R.id.switch_speaker).performClick();
        awaitInTime(() -> XYRTCEngine.getInstance().getSpeakerDevice() == 1 && menuBar.getSpeakerDevice() == 1);
        Thread.sleep(300);   // the toolbar takes one tap in 300 ms (wall clock)
        meeting.findViewById(R.id.switch_speaker).performClick();
        awaitInTime(() -> XYRTCEngine.getInstance().getSpeakerDevice() == 0 && menuBar.getSpeakerDevice() == 0);
    }
}
