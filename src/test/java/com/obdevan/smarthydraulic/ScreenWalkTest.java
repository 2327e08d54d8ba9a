/*
 * One test walks the app from launch to a hung-up meeting. It starts the app's API server and the
 * meeting platform first and stops both in finally. At each screen, check passes the front
 * activity, and for a panel its view, to ScreenCheck and adds what comes back to faults, so the
 * walk goes on past faults and the single assertion at the end reports them all. Pages the
 * portal's bridge opens are followed with open, or with openForResult where the portal waits for
 * their result. The meeting part needs prepareDevice to have pointed the entry at the platform
 * before the bridge's xyMeeting call.
 */
package com.obdevan.smarthydraulic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.chat.JalrovikChatFragment;
import com.dalralia.language.dialog.LanguageSelectDialog;
import com.jalrovik.meetingkit.MeetingTestSupport;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.jalrovik.meetingkit.call.activity.MkMeetingActivity;
import com.jalrovik.meetingkit.call.dialog.RemindSettingDialog;
import com.jalrovik.stubplatform.MeetingKitPaths;
import com.jalrovik.stubplatform.MeetingPlatform;
import com.obdevan.smarthydraulic.ui.CameraRecordActivity;
import com.obdevan.smarthydraulic.ui.MeetingActivity;
import com.obdevan.smarthydraulic.ui.PortalWebActivity;
import com.obdevan.smarthydraulic.ui.RtmpStreamActivity;
import com.obdevan.smarthydraulic.ui.ScanQrActivity;
import com.obdevan.smarthydraulic.ui.ScreenCheck;
import com.obdevan.smarthydraulic.ui.SubWebActivity;
import com.obdevan.smarthydraulic.ui.UiTestSupport;
import com.obdevan.smarthydraulic.ui.login.LoginActivity;
import com.obdevan.smarthydraulic.webUtil.ObdevanJsCb;
import com.obdevan.stubserver.AppApiServer;

import io.jalrovik.rtc.XYRTCEngine;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowView;

/**
 * The walk from the start on a 360x740 dp phone, by touch: consent (and its policy page), both login forms, the
 * portal, the native pages its bridge opens, and the meeting (its reminder, language dialog, toolbar, more menu,
 * chat, participants and share menu). Each screen's controls are checked by {@link ScreenCheck}: none is 0 px, off
 * the screen, hidden or out of a touch's reach. Pictures: target/screenshots/walk-*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp", instrumentedPackages = "vulture.module.device")
public class ScreenWalkTest {
    /**
     * Fault texts from every screen, in walk order; each check call adds to it.
     */
    private final List<String> faults = new ArrayList<>();

    @Test
    public void everyScreenNearTheStartIsUsable() throws Exception {
        AppApiServer server = UiTestSupport.startServer();
        MeetingPlatform platform = MeetingKitPaths.register(new MeetingPlatform()).start();
        try {
            // The app is started as a launcher would start it, and its first screen is the consent
            // prompt.
            Activity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
            check(main, "walk-01-consent");
            // top gives the topmost window's view (the consent prompt), where the policy phrase is
            // tapped; the policy page is checked and closed before the consent button is tapped.
            ScreenCheck.tapWord(ScreenCheck.top(main), "《隐私政策》");
            ScreenCheck.tap(open(main, SubWebActivity.class, "walk-02-privacy").findViewById(R.id.btnClose));
            ScreenCheck.tap(ScreenCheck.find(ScreenCheck.top(main), "同意"));

            LoginActivity login = UiTestSupport.follow(main, LoginActivity.class);
            check(login, "walk-03-login");
            // The phone form is opened to check it, and the user-name form is brought back to fill
            // in the test user.
            ScreenCheck.tap(login.findViewById(R.id.tv_loginByPhone));
            check(login, "walk-04-login-phone");
            ScreenCheck.tap(login.findViewById(R.id.tv_loginByUserName));
            ((TextView) login.findViewById(R.id.et_username)).setText(UiTestSupport.USER);
            ((TextView) login.findViewById(R.id.et_password)).setText(UiTestSupport.PASSWORD);
            ScreenCheck.tap(login.findViewById(R.id.checkAgreement));
            ScreenCheck.tap(login.findViewById(R.id.btn_login));

            PortalWebActivity portal = UiTestSupport.follow(login, PortalWebActivity.class);
            // While it signs in, the portal covers itself with a loading view, and a check made
            // earlier would judge that overlay instead of the page.
            UiTestSupport.waitUntil(() -> portal.findViewById(R.id.foregroundAuthLoading).getVisibility() != View.VISIBLE);
            check(portal, "walk-05-portal");
            // the page's buttons call the bridge
            ObdevanJsCb bridge = (ObdevanJsCb) shadowOf((WebView) portal.findViewById(R.id.portalWeb)).getJavascriptInterface("ahsltjscb_native");
            // Points the meeting entry at the platform and grants camera, mic, phone and bluetooth
            // before the bridge opens the pages that use them and the meeting.
            MeetingTestSupport.prepareDevice(platform);
            bridge.scanqr("{}", "s1");
            // Scanning and recording are started for a result, so they go through openForResult,
            // which answers the portal as well.
            openForResult(portal, ScanQrActivity.class, "walk-06-scan");
            bridge.chooseImg("{\"type\":\"camera\",\"mediaType\":\"video\"}", "v1");
            openForResult(portal, CameraRecordActivity.class, "walk-07-record");
            bridge.openStream();
            // Pages opened plainly are finished after their check, so the portal is at the front
            // again for the next bridge call.
            open(portal, RtmpStreamActivity.class, "walk-08-stream").finish();
            bridge.openSubPageWithTitleBar("{\"name\":\"设备台账\",\"url\":\"https://portal.hydraulic.example/devices\"}");
            open(portal, SubWebActivity.class, "walk-09-subpage").finish();

            JalrovikMeetingActivity meeting = joinMeeting(portal);
            check(meeting, "walk-11-language");
            // OK closes the language dialog, leaving the meeting screen itself for the next check.
            ScreenCheck.tap(ScreenCheck.find(ScreenCheck.top(meeting), "OK"));
            check(meeting, "walk-12-meeting");
            toolbar(meeting, com.jalrovik.meetingkit.distribution.R.id.more);
            check(meeting, "walk-13-more");
            // Chat is an item of the more menu; the chat fragment is awaited, and its own view is
            // checked along with the screen.
            ScreenCheck.tap(ScreenCheck.find(ScreenCheck.top(meeting), "Chat"));
            MeetingTestSupport.await(() -> MeetingTestSupport.shown(meeting, JalrovikChatFragment.class) != null);
            check(meeting, "walk-14-chat", MeetingTestSupport.shown(meeting, JalrovikChatFragment.class));
            // Back closes the chat panel, and later the share menu, so the toolbar is reachable
            // again.
            back(meeting);
            toolbar(meeting, com.jalrovik.meetingkit.distribution.R.id.share_lab);
            check(meeting, "walk-15-share");
            back(meeting);
            toolbar(meeting, com.jalrovik.meetingkit.distribution.R.id.endcall_btn_layout);
            // Waiting for the screen to finish lets the engine be destroyed in finally after the
            // meeting has closed.
            MeetingTestSupport.await(meeting::isFinishing);
        } finally {
            // The engine exists only once a meeting has been joined, and the walk can fail before
            // that.
            if (XYRTCEngine.getInstance() != null) {
                XYRTCEngine.getInstance().destroy();
            }
            // prepareDevice turned real view animations on; the setting is static and is turned
            // off again, as MeetingTestSupport.close does.
            ShadowView.setUseRealViewAnimations(false);
            platform.close();
            server.shutdown();
        }
        // Runs after cleanup; the joined faults are one per line, and the assertion passes only
        // when the list is empty.
        assertEquals("", String.join("\n", faults));
    }

    /** The portal's xyMeeting call (as the page's meeting button makes it), the reminder of a first join, and the meeting screen. */
    private JalrovikMeetingActivity joinMeeting(PortalWebActivity portal) throws Exception {
        ObdevanJsCb bridge = (ObdevanJsCb) shadowOf((WebView) portal.findViewById(R.id.portalWeb)).getJavascriptInterface("ahsltjscb_native");
        bridge.xyMeeting(new JSONObject().put("displayName", "Field Tech").put("userId", "tech-7")
                .put("meetingNum", "9100001").put("meetingPwd", "").toString(), "m1");
        MeetingActivity entry = UiTestSupport.follow(portal, MeetingActivity.class);
        // Unlike MeetingTestSupport.join, only the reminder is awaited, since the walk's device
        // has never joined a meeting and the walk checks that reminder.
        UiTestSupport.waitUntil(() -> MeetingTestSupport.shown(entry, RemindSettingDialog.class) != null);
        check(entry, "walk-10-remind");
        // OK keeps the reminder's default camera and mic states.
        ScreenCheck.tap(ScreenCheck.find(ScreenCheck.top(entry), "OK"));
        JalrovikMeetingActivity meeting = UiTestSupport.follow(entry, MkMeetingActivity.class);
        MeetingTestSupport.awaitConnected(meeting);
        // the meeting has interpretation languages: their dialog opens on joining
        MeetingTestSupport.awaitShown(meeting, LanguageSelectDialog.class);
        // The dialog can show before its list is filled, so the wait is for both of the meeting's
        // languages.
        MeetingTestSupport.await(() -> MeetingTestSupport.shown(meeting, LanguageSelectDialog.class).getLanguageCount() == 2);
        return meeting;
    }

    /** A tap on a toolbar button; the toolbar hides a while after it shows, and a tap on the video brings it back. */
    private static void toolbar(JalrovikMeetingActivity meeting, int button) throws Exception {
        // Frames run first so a toolbar animation under way has ended before isShown is read.
        ScreenCheck.frames(meeting, 400);
        if (!meeting.findViewById(button).isShown()) {
            View root = meeting.getWindow().getDecorView();
            // A tap on the video brings the toolbar back; at 360x740 dp it lands about 180 dp
            // across and 247 dp down.
            ScreenCheck.tapAt(root, root.getWidth() / 2, root.getHeight() / 3);
            ScreenCheck.frames(meeting, 400);
        }
        Thread.sleep(350);   // the toolbar takes one tap in 300 ms (wall clock)
        ScreenCheck.tap(meeting.findViewById(button));
    }

    /**
     * Sends a back key down and up to the topmost window, as a hardware key would, then moves the
     * clock 500 ms so the closing panel's animation and removal finish.
     */
    private static void back(Activity activity) {
        View top = ScreenCheck.top(activity);
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private void check(Activity activity, String name) throws Exception {
        // The name also names this screen's picture file.
        faults.addAll(ScreenCheck.check(activity, name));
    }

    private void check(Activity activity, String name, Fragment panel) throws Exception {
        // For a panel the check covers the fragment's view within the activity.
        faults.addAll(ScreenCheck.check(activity, name, panel.requireView()));
    }

    private Activity open(Activity from, Class<? extends Activity> type, String name) throws Exception {
        Activity next = UiTestSupport.follow(from, type);
        check(next, name);
        return next;
    }

    private void openForResult(Activity from, Class<? extends Activity> type, String name) throws Exception {
        IntentForResult[] next = new IntentForResult[1];
        UiTestSupport.waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivityForResult()) != null);
        // Clears the same start from the plain started-activity queue as well, so a later follow
        // from the portal does not pick it up.
        shadowOf(from).getNextStartedActivity();
        // The page is built from the captured intent, because the portal, not the test, is waiting
        // for its result.
        Activity page = Robolectric.buildActivity(type, next[0].intent).setup().get();
        check(page, name);
        page.finish();
        // The portal gets a cancelled result, as after a back press, so its pending request is
        // closed before the next bridge call.
        shadowOf(from).receiveResult(next[0].intent, Activity.RESULT_CANCELED, null);
    }
}
