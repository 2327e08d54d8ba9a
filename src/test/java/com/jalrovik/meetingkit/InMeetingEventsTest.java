/*
 * Drives events in a connected meeting, started by the platform or the user, and checks the
 * dialogs, bars and web pages the app shows in response. Sign-ins and questionnaires are started
 * through the stub platform's votes and confirmed against the platform's own record. The dialogs
 * for them are found by the latest dialog on screen that holds a given view id. Live watching
 * arrives as a new intent, loads the page address given by the host callback and reacts to JSON
 * sent back through the page's JavaScript bridge. Two layout tests build a LiveVideoGroup by hand
 * to check tile placement and that the GL render thread comes back after the group is detached and
 * reattached.
 */
package com.jalrovik.meetingkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.jalrovik.meetingkit.api.MeetingFactory;
import com.jalrovik.meetingkit.api.MeetingKitImpl;
import com.jalrovik.meetingkit.distribution.R;
import com.jalrovik.stubplatform.PlatformVotes;
import com.live.JalrovikLiveFragment;
import com.live.repository.LiveRepository;
import com.live.widget.LiveCell;
import com.live.widget.LiveVideoGroup;
import com.live.viewmodel.LiveViewModel;
import com.melnetro.viewmodel.ConfVoteViewModel;
import com.melnetro.widget.MelneTroBar;

import io.jalrovik.rtc.internal.opengl.OpenGLTextureView;
import io.jalrovik.rtc.model.meeting.MeetingStateInfo;
import io.jalrovik.rtc.model.meeting.VideoInfo;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Sign-in, questionnaires and live watching, started by the platform or the user in a connected meeting. */
public class InMeetingEventsTest extends ConnectedMeetingTest {
    private ConfVoteViewModel votes() {
        // Same view model store as the activity, so flags set by the vote dialogs are visible
        // here.
        return meeting.getViewModelProvider().get(ConfVoteViewModel.class);
    }

    /** The dialog on screen that has the given view, or null. */
    private static Dialog showing(int viewId) {
        // Only the latest dialog is looked at; an earlier dialog still on screen is not found.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(viewId) != null ? d : null;
    }

    @Test
    public void signInWhenTheHostAsks() throws Exception {
        PlatformVotes.Vote vote = s.platform.votes().startSignIn("9100001", 60);
        // The sign-in dialog is recognised by its sign_time_left view.
        MeetingTestSupport.await(() -> showing(R.id.sign_time_left) != null);
        // Confirming signs the user in; the platform must then list exactly one signer, which maps
        // back to the external id tech-7.
        showing(R.id.sign_time_left).findViewById(R.id.btn_sure).performClick();
        MeetingTestSupport.await(() -> votes().isSignSuccess());
        List<Long> signed = s.platform.votes().signedIn(vote);
        assertEquals(1, signed.size());
        assertEquals("tech-7", s.platform.user(signed.get(0)).externalUserId);
    }

    @Test
    public void closeTheSignInAndSignFromTheBar() throws Exception {
        PlatformVotes.Vote vote = s.platform.votes().startSignIn("9100001", 60);
        MeetingTestSupport.await(() -> showing(R.id.sign_time_left) != null);
        // Closing the dialog without signing leaves the sign-in open.
        showing(R.id.sign_time_left).findViewById(R.id.icon_close).performClick();
        // the bar keeps the sign-in at hand
        MeetingTestSupport.await(() -> bar(meeting.getWindow().getDecorView()).isShown());
        // The bar's detail button shows the sign-in prompt and reopens the dialog.
        TextView detail = bar(meeting.getWindow().getDecorView()).findViewById(R.id.bt_detail);
        assertEquals("Tap to sign in", detail.getText().toString());
        detail.performClick();
        MeetingTestSupport.await(() -> showing(R.id.sign_time_left) != null);
        showing(R.id.sign_time_left).findViewById(R.id.btn_sure).performClick();
        MeetingTestSupport.await(() -> votes().isSignSuccess());
        assertEquals(1, s.platform.votes().signedIn(vote).size());
    }

    @Test
    public void theHostEndsTheSignIn() throws Exception {
        PlatformVotes.Vote vote = s.platform.votes().startSignIn("9100001", 0);
        MeetingTestSupport.await(() -> showing(R.id.btn_sure) != null);
        s.platform.votes().stop(vote);
        // After the stop the dialog stays up but has lost its close icon.
        MeetingTestSupport.await(() -> showing(R.id.btn_sure) != null && showing(R.id.icon_close) == null);
        // The vote's end time, taken as milliseconds by Date, is formatted as HH:mm:ss in the
        // default locale, the way the dialog shows it.
        String end = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date(vote.endUtcTime));
        assertEquals("Ended at " + end, ((TextView) showing(R.id.btn_sure).findViewById(R.id.sign_time_left)).getText().toString());
    }

    @Test
    public void answerAQuestionnaire() throws Exception {
        PlatformVotes.Vote vote = s.platform.votes().startQuestionnaire("9100001", 0, "VOTE", 0);
        MeetingTestSupport.await(() -> showing(R.id.btn_sure) != null);
        // The questionnaire dialog's confirm button opens the answer web view.
        showing(R.id.btn_sure).findViewById(R.id.btn_sure).performClick();
        MeetingTestSupport.await(() -> meeting.findViewById(R.id.web_answer) != null && meeting.findViewById(R.id.web_answer).isShown());
        WebView web = meeting.findViewById(R.id.web_answer);
        String url = shadowOf(web).getLastLoadedUrl();
        // The page is served by the stub platform on its local port and names the questionnaire
        // id.
        assertTrue(url, url.startsWith("http://127.0.0.1:" + s.platform.port() + "/page/vote/h5/index.html?questionnaireId=" + vote.questionnaireId));
        // the bridge gives the sign-in parameters to the questionnaire page only, not to a page it navigates to
        Object bridge = shadowOf(web).getJavascriptInterface("jalrovik");
        // Reached by reflection with access forced, so the test can call it directly.
        Method params = bridge.getClass().getDeclaredMethod("getApiGatewayParams");
        params.setAccessible(true);
        // A page start for the questionnaire URL makes the bridge answer; a start for another
        // address makes it return null.
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        assertNotNull(params.invoke(bridge));
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://127.0.0.1:1/elsewhere", null);
        assertNull(params.invoke(bridge));
    }

    @Test
    public void theHostPublishesTheAnswers() throws Exception {
        PlatformVotes.Vote vote = s.platform.votes().startQuestionnaire("9100001", 3, "ANSWER", 0);
        MeetingTestSupport.await(() -> showing(R.id.btn_sure) != null);
        s.platform.votes().stop(vote);
        // After the stop, publishing the answers changes the dialog's title to Answers published.
        s.platform.votes().publishAnswers(vote);
        MeetingTestSupport.await(() -> showing(R.id.btn_sure) != null
                && "Answers published".equals(((TextView) showing(R.id.btn_sure).findViewById(R.id.title)).getText().toString()));
        // Confirming now loads answers.html for the same questionnaire instead of index.html.
        showing(R.id.btn_sure).findViewById(R.id.btn_sure).performClick();
        MeetingTestSupport.await(() -> meeting.findViewById(R.id.web_answer) != null && meeting.findViewById(R.id.web_answer).isShown());
        String url = shadowOf((WebView) meeting.findViewById(R.id.web_answer)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:" + s.platform.port() + "/page/vote/h5/answers.html?questionnaireId=" + vote.questionnaireId));
    }

    @Test
    public void watchTheLiveOfAMeetingFromALink() throws Exception {
        // The live page is served by the stub platform on its local port.
        String page = "http://127.0.0.1:" + s.platform.port() + "/page/live/index.html";
        // the host app names its live page
        new MeetingFactory().get(meeting).setMeetingCallback(new MeetingKitImpl.InternalMeetingKitCallback() {
            @Override
            public String getNativeLivePageUrl() {
                return page;
            }
        });
        // The link's live id, meeting number and audience id are expected back as query parameters
        // of the page URL, in that order.
        Intent link = new Intent().putExtra("fromSchema", true).putExtra("watchLive", true)
                .putExtra("liveId", "live-42").putExtra("confNum", "9100002").putExtra("audienceId", "aud-7");
        // Delivered as a new intent to the running activity; the user is asked first in the
        // showJoinMeetingTip dialog, whose primary button accepts.
        new Instrumentation().callActivityOnNewIntent(meeting, link);
        MeetingTestSupport.await(() -> meeting.getSupportFragmentManager().findFragmentByTag("showJoinMeetingTip") != null);
        ((DialogFragment) meeting.getSupportFragmentManager().findFragmentByTag("showJoinMeetingTip")).requireDialog()
                .findViewById(R.id.dialog_primary_button).performClick();
        // Waits for the live fragment's view as well, since the web view lives inside it.
        MeetingTestSupport.await(() -> MeetingTestSupport.shown(meeting, JalrovikLiveFragment.class) != null
                && MeetingTestSupport.shown(meeting, JalrovikLiveFragment.class).getView() != null);
        WebView web = MeetingTestSupport.shown(meeting, JalrovikLiveFragment.class).requireView().findViewById(R.id.webview_live);
        assertEquals(page + "?liveId=live-42&confNum=9100002&audienceId=aud-7", shadowOf(web).getLastLoadedUrl());
        // the page tells the app the live is on air
        LiveRepository.LiveJavaScriptInterface bridge = (LiveRepository.LiveJavaScriptInterface) shadowOf(web).getJavascriptInterface("jalrovik");
        // Status LIVING drives the meeting state to live connected and turns watch mode on; END
        // then drives it to disconnected and turns watch mode off.
        bridge.setLiveInfo("{\"data\":{\"liveId\":\"live-42\",\"conferenceNo\":\"9100002\",\"status\":\"LIVING\"}}");
        MeetingTestSupport.await(() -> liveState("CALL_STATE_LIVE_CONNECTED"));
        assertTrue(meeting.getViewModelProvider().get(LiveViewModel.class).isWatchLive());
        // the live ends: the stream is let go
        bridge.setLiveInfo("{\"data\":{\"liveId\":\"live-42\",\"conferenceNo\":\"9100002\",\"status\":\"END\"}}");
        MeetingTestSupport.await(() -> liveState("CALL_STATE_LIVE_DISCONNECTED"));
        assertFalse(meeting.getViewModelProvider().get(LiveViewModel.class).isWatchLive());
    }

    /** The live's video group lies 40 px right and 100 px down in its parent; its tiles lie in the group's own coordinates, measured. */
    @Test
    public void theLiveTilesLieInTheGroupWhereverTheGroupLies() {
        FrameLayout parent = new FrameLayout(meeting);
        LiveVideoGroup group = new LiveVideoGroup(meeting);
        FrameLayout.LayoutParams place = new FrameLayout.LayoutParams(1080, 800);
        place.leftMargin = 40;
        place.topMargin = 100;
        // The group sits at 40, 100 in a 1200 by 1000 parent, so tile positions read in the
        // group's own coordinates must not include that offset.
        parent.addView(group, place);
        List<VideoInfo> videos = new ArrayList<>();
        // Runs twice, with one video and then two, measuring and laying out the parent again each
        // time.
        for (String id : new String[] {"a", "b"}) {
            videos.add(new VideoInfo());
            videos.get(videos.size() - 1).remoteID = id;
            videos.get(videos.size() - 1).videoState = "kLayoutStateReceivedVideo";
            // one participant, then two: the first is the large tile across the top, 1080 * 9 / 16 px high
            group.updateVideInfoListData(new ArrayList<>(videos));
            parent.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
            parent.layout(0, 0, 1200, 1000);
            View large = null;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Finds the cell whose VideoInfo is the first one by identity; the loop keeps the
                // last match.
                large = ((LiveCell) group.getChildAt(i)).getVideoInfo() == videos.get(0) ? group.getChildAt(i) : large;
            }
            // 1080 * 9 / 16 = 607.5, which integer layout makes 607; a top-left of 0, 0 shows the
            // 40 and 100 px offset is not added.
            assertEquals(new Rect(0, 0, 1080, 607), new Rect(large.getLeft(), large.getTop(), large.getRight(), large.getBottom()));
            // each tile is measured at the size it is laid out at
            for (int i = 0; i < group.getChildCount(); i++) {
                View tile = group.getChildAt(i);
                assertEquals(tile.getWidth() + "x" + tile.getHeight(), tile.getMeasuredWidth() + "x" + tile.getMeasuredHeight());
            }
        }
    }

    /** A live tile's video view is taken off the screen and put back, as in a list or pager: it renders on a live GL thread again. */
    @Test
    public void aLiveTileTakenOffTheScreenAndPutBackRendersAgain() throws Exception {
        // The group goes into the activity's content view so its cells are attached to a window.
        ViewGroup content = meeting.findViewById(android.R.id.content);
        LiveVideoGroup group = new LiveVideoGroup(meeting);
        content.addView(group);
        VideoInfo video = new VideoInfo();
        video.remoteID = "a";
        video.videoState = "kLayoutStateReceivedVideo";
        group.updateVideInfoListData(new ArrayList<>(Collections.singletonList(video)));
        // The first cell's texture view runs a GL thread, found among all live threads by its id.
        OpenGLTextureView view = ((LiveCell) group.getChildAt(0)).getVideoView();
        Thread first = glThread(view.getGLTid());
        assertTrue(first.isAlive());

        // Removing the group detaches the view; the old GL thread must end within five seconds.
        content.removeView(group);
        first.join(5000);
        assertFalse(first.isAlive());
        content.addView(group);

        // The id is read again after reattaching, and a thread with that id must be alive.
        Thread again = glThread(view.getGLTid());
        assertTrue(again != null && again.isAlive());
    }

    private static Thread glThread(long id) {
        // Scans every live thread for the id; returns null when none matches, as after the thread
        // has ended.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getId() == id).findFirst().orElse(null);
    }

    private boolean liveState(String state) {
        // False until the model's meeting state has a value equal to the given name.
        MeetingStateInfo info = MeetingTestSupport.model(meeting).meetingStateInfoLiveData().getValue();
        return info != null && state.equals(info.meetingState);
    }

    /** The sign-in and questionnaire bar of the meeting screen. */
    private static MelneTroBar bar(View v) {
        // Depth-first search of the view tree from v; returns the first MelneTroBar found, or null
        // when there is none.
        if (v instanceof MelneTroBar) {
            return (MelneTroBar) v;
        }
        // The instanceof check sits in the loop condition, so a plain view ends the search without
        // a cast.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            MelneTroBar b = bar(((ViewGroup) v).getChildAt(i));
            if (b != null) {
                return b;
            }
        }
        return null;
    }
}
