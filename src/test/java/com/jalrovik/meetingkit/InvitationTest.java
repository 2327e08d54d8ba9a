/*
 * Has the stub platform place calls from member 1001 to the test user's number and drives the
 * kit's answer to each call. First the answer comes as a popup over the live meeting screen. Then,
 * after hanging up, it comes as the incoming screen the host app opens with
 * XYMeetingKit.joinMeeting. Call states are read from the platform's call record and meeting
 * membership from its participant map, both polled with await.
 */
package com.jalrovik.meetingkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jalrovik.base.uikit.utils.JsonUtil;
import com.jalrovik.base.xyapp.data.CallMeetingParam;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.meetingkit.api.MeetingFactory;
import com.jalrovik.meetingkit.api.MeetingKitImpl;
import com.jalrovik.meetingkit.api.XYMeetingKit;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.jalrovik.meetingkit.call.activity.MkMeetingActivity;
import com.jalrovik.meetingkit.call.fragment.IncomingFragment;
import com.jalrovik.meetingkit.call.fragment.OutGoingFragment;
import com.jalrovik.meetingkit.call.widget.call.AddOtherConference;
import com.jalrovik.meetingkit.distribution.R;
import com.jalrovik.stubplatform.PlatformCalls;
import com.obdevan.smarthydraulic.ui.UiTestSupport;

import io.jalrovik.rtc.XYRTCEngine;
import io.jalrovik.rtc.XYRTCEngineEventHandler;
import io.jalrovik.rtc.model.http.CallUrlInfoRestData;
import io.jalrovik.rtc.model.meeting.InvitationInfo;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Another member (Alice, 1001) calls the test user's number (8001005) through the platform, in a meeting and out of one. */
public class InvitationTest extends ConnectedMeetingTest {
    /**
     * The test user's endpoint URI, looked up in meeting 9100001's participant map.
     */
    private static final String ME = "1005@SOFT";

    /** Hangs up the call the test ends in: a meeting screen left open would take the next test's events too. */
    @After
    @Override
    public void close() throws Exception {
        // The hang-up runs before the base class's close, while the meeting screen is still there.
        leave();
        super.close();
    }

    private PlatformCalls.Call aliceCalls() {
        return s.platform.calls().call(1001, "8001005");
    }

    /** The meeting screen's invitation popup, once it shows the caller. */
    private static PopupWindow invitationPopup() throws InterruptedException {
        // A one-slot array lets the polling lambda keep the popup it found, since a lambda can
        // capture only effectively final locals.
        PopupWindow[] popup = new PopupWindow[1];
        MeetingTestSupport.await(() -> {
            popup[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // getLatestPopupWindow gives the application's most recent popup, so the wait also
            // requires it to be showing and to name the caller; contentEquals compares the
            // CharSequence the TextView holds.
            return popup[0] != null && popup[0].isShowing() && "Alice Berg".contentEquals(
                    ((TextView) popup[0].getContentView().findViewById(R.id.conn_mt_dial_from_text)).getText());
        });
        return popup[0];
    }

    @Test
    public void invitedInTheMeetingAccepts() throws Exception {
        PlatformCalls.Call call = aliceCalls();
        invitationPopup().getContentView().findViewById(R.id.conn_mt_answer_btn).performClick();
        // the meeting is left for the call with Alice
        MeetingTestSupport.await(() -> "CONNECTED".equals(call.state) && "1001@SOFT".equals(MeetingTestSupport.model(meeting).getRemoteUri()));
        // Having left the meeting for the call, the user is no longer listed in 9100001, yet the
        // model still counts as connected, now to Alice.
        assertFalse(s.platform.meeting("9100001").participants.containsKey(ME));
        assertTrue(MeetingTestSupport.model(meeting).isMeetingConnect());
    }

    @Test
    public void invitedInTheMeetingRejectsAndTheMeetingGoesOn() throws Exception {
        PlatformCalls.Call call = aliceCalls();
        // Rejecting leaves the meeting untouched: the engine stays in a call, the platform still
        // lists the user, and the remote URI is still the conference.
        invitationPopup().getContentView().findViewById(R.id.conn_mt_endcall_btn).performClick();
        MeetingTestSupport.await(() -> "REJECTED".equals(call.state));
        assertTrue(XYRTCEngine.getInstance().isInCall());
        assertTrue(s.platform.meeting("9100001").participants.containsKey(ME));
        assertEquals("9100001@CONFERENCE", MeetingTestSupport.model(meeting).getRemoteUri());
    }

    @Test
    public void unansweredInTheMeetingIsMissedAndTheMeetingGoesOn() throws Exception {
        // the host app records the invitations the kit reports missed
        List<InvitationInfo> missed = new CopyOnWriteArrayList<>();
        // The callback gets each record the kit saves, and only those with rejectInvitation set
        // are kept; the wait below needs one of them.
        new MeetingFactory().get(meeting).setMeetingCallback(new MeetingKitImpl.InternalMeetingKitCallback() {
            @Override
            public void saveMeetingRecord(FragmentActivity activity, InvitationInfo info, boolean rejectInvitation) {
                if (rejectInvitation) {
                    missed.add(info);
                }
            }
        });
        // Shortens the platform's ring to one second so that the unanswered call times out to
        // MISSED quickly.
        s.platform.ringSeconds = 1;
        PlatformCalls.Call call = aliceCalls();
        // The popup's content view is kept so that its visibility can still be read after the
        // popup has faded out.
        AddOtherConference popup = (AddOtherConference) invitationPopup().getContentView();
        // the ring times out: the kit records the missed invitation and takes its popup away (it fades out)
        MeetingTestSupport.await(() -> "MISSED".equals(call.state) && !missed.isEmpty());
        assertEquals("1001@SOFT", missed.get(0).remoteUri);
        assertFalse(popup.getVisible());
        assertTrue(XYRTCEngine.getInstance().isInCall());
        assertTrue(s.platform.meeting("9100001").participants.containsKey(ME));
        assertEquals("9100001@CONFERENCE", MeetingTestSupport.model(meeting).getRemoteUri());
    }

    /** The host app hears of the invitation and hands it to the kit, which rings on its incoming screen. */
    private JalrovikMeetingActivity ringingScreen(List<InvitationInfo> invited) throws InterruptedException {
        // The first heard invitation is taken and handed to the kit from the host page's activity;
        // follow then picks up the MkMeetingActivity that was started.
        MeetingTestSupport.await(() -> !invited.isEmpty());
        XYMeetingKit.joinMeeting(s.page.activity, invited.remove(0));
        JalrovikMeetingActivity incoming = UiTestSupport.follow(s.page.activity, MkMeetingActivity.class);
        View screen = MeetingTestSupport.awaitShown(incoming, IncomingFragment.class);
        assertEquals("Alice Berg", ((TextView) screen.findViewById(R.id.tv_displayName)).getText().toString());
        // The shadow vibrator reports whether vibration is on while the screen rings.
        assertTrue(shadowOf((Vibrator) incoming.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        return incoming;
    }

    @Test
    public void invitedOutOfAMeetingRejectThenAccept() throws Exception {
        List<InvitationInfo> invited = new CopyOnWriteArrayList<>();
        // Hangs up the original meeting and starts hearing invitations before the first call is
        // placed, so that no invitation is lost.
        XYRTCEngineEventHandler host = hangUpAndHearInvitations(invited);

        PlatformCalls.Call first = aliceCalls();
        JalrovikMeetingActivity rejected = ringingScreen(invited);
        MeetingTestSupport.shown(rejected, IncomingFragment.class).requireView().findViewById(R.id.tv_reject_call).performClick();
        // Rejecting must both end the platform's call as REJECTED and finish the incoming
        // activity.
        MeetingTestSupport.await(() -> "REJECTED".equals(first.state) && rejected.isFinishing());

        PlatformCalls.Call second = aliceCalls();
        // Assigned to the shared field so that the checks below use the accepted call's screen and
        // the test ends in that call.
        meeting = ringingScreen(invited);
        MeetingTestSupport.shown(meeting, IncomingFragment.class).requireView().findViewById(R.id.tv_accept_call).performClick();
        // Accepting must connect the platform's call, mark the model connected and take the
        // incoming fragment away.
        MeetingTestSupport.awaitInTime(() -> "CONNECTED".equals(second.state) && MeetingTestSupport.model(meeting).isMeetingConnect()
                && MeetingTestSupport.shown(meeting, IncomingFragment.class) == null);
        // Removed so that later invitations are not added to this test's list.
        XYRTCEngine.getInstance().removeHandler(host);
    }

    /**
     * The meeting screen takes the outgoing screen away once connected (its ring stops), then is hung up; the host app
     * then hears of each invitation into the given list, through the handler returned.
     */
    private XYRTCEngineEventHandler hangUpAndHearInvitations(List<InvitationInfo> invited) throws InterruptedException {
        // Waits for the outgoing screen to go before leaving, so the hang-up happens from the
        // connected state.
        MeetingTestSupport.awaitInTime(() -> MeetingTestSupport.shown(meeting, OutGoingFragment.class) == null);
        leave();
        XYRTCEngineEventHandler host = new XYRTCEngineEventHandler() {
            @Override
            public void onMeetingInvited(InvitationInfo info) {
                invited.add(info);
            }
        };
        XYRTCEngine.getInstance().addHandler(host);
        return host;
    }

    /** The host app hands the kit an invitation that rang out (missed): its incoming screen opens with no call in progress. */
    private JalrovikMeetingActivity missedInvitationScreen() throws InterruptedException {
        List<InvitationInfo> invited = new CopyOnWriteArrayList<>();
        XYRTCEngineEventHandler host = hangUpAndHearInvitations(invited);
        s.platform.ringSeconds = 1;
        PlatformCalls.Call call = aliceCalls();
        // All three must hold before the kit gets the invitation: it rang out, it was heard, and
        // it left no call in the engine.
        MeetingTestSupport.await(() -> "MISSED".equals(call.state) && !invited.isEmpty() && !XYRTCEngine.getInstance().isInCall());
        XYRTCEngine.getInstance().removeHandler(host);
        XYMeetingKit.joinMeeting(s.page.activity, invited.remove(0));
        JalrovikMeetingActivity incoming = UiTestSupport.follow(s.page.activity, MkMeetingActivity.class);
        MeetingTestSupport.awaitShown(incoming, IncomingFragment.class);
        return incoming;
    }

    private static void takeAwayIncomingScreen(JalrovikMeetingActivity incoming) {
        // commitNow removes the fragment at once, so the steps that follow already see the screen
        // gone.
        incoming.getSupportFragmentManager().beginTransaction()
                .remove(MeetingTestSupport.shown(incoming, IncomingFragment.class)).commitNow();
    }

    @Test
    public void callerLookupAnsweredAfterTheIncomingScreenIsGoneChangesNothing() throws Exception {
        JalrovikMeetingActivity incoming = missedInvitationScreen();
        CallMeetingParam param = incoming.getViewModelProvider().get(CallMeetingViewModel.class).getCallMeetingParam();
        // The avatar before the late answer, kept for comparison.
        String avatar = param.getRemoteAvator();
        // the screen is taken away, then the lookup of the caller answers
        takeAwayIncomingScreen(incoming);
        // Delivers the caller lookup's answer, with an avatar and a name, straight to the
        // repository after the screen is gone; the avatar must stay as it was.
        incoming.mApiRepository.onCallUrlInfoResponse(JsonUtil.toObject(
                "{\"avatar\":\"https://127.0.0.1/alice.png\",\"displayName\":\"Alice Berg\"}", CallUrlInfoRestData.class));
        assertEquals(avatar, param.getRemoteAvator());
        // Finished by hand so that the activity does not stay open past the test.
        incoming.finish();
    }

    @Test
    public void incomingScreenTakenAwayWithinItsDelayedCloseStaysQuiet() throws Exception {
        JalrovikMeetingActivity incoming = missedInvitationScreen();
        takeAwayIncomingScreen(incoming);
        // the second after which the screen would have closed its activity
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(incoming.isFinishing());
        incoming.finish();
    }
}
