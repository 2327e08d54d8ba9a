/*
 * Tests minimizing a connected meeting into a float window over other apps, and the two ways back:
 * a tap on that window and a tap on the in-call notification. minimize grants overlay permission,
 * clicks the minimize button, checks that the task moved back, drives the screen to stopped
 * through toBackground, and checks that a FloatCellView was added to the window manager.
 * assertBackInTheMeeting checks that the return intent targets MkMeetingActivity in a new task,
 * then restarts and resumes the screen and checks that the float window is gone. Without the
 * permission, the same button opens a dialog whose primary button leads to the overlay settings.
 */
package com.jalrovik.meetingkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.jalrovik.base.uikit.dialog.DoubleButtonDialog;
import com.jalrovik.meetingkit.api.MeetingFactory;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.jalrovik.meetingkit.call.activity.MkMeetingActivity;
import com.jalrovik.meetingkit.call.manager.floatwindow.FloatCellView;
import com.jalrovik.meetingkit.call.service.JalrovikMeetingService;
import com.jalrovik.meetingkit.distribution.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The meeting in a float window over other apps, and the ways back into the meeting screen. */
public class FloatWindowTest extends ConnectedMeetingTest {
    /** The device sends the meeting screen behind other apps: it stops; the screen's own delayed steps then run. */
    private ActivityController<JalrovikMeetingActivity> toBackground() {
        // the controller of the screen the test followed into (of() would attach it a second time)
        ActivityController<JalrovikMeetingActivity> c = ReflectionHelpers.callConstructor(ActivityController.class,
                ClassParameter.from(android.app.Activity.class, meeting), ClassParameter.from(Intent.class, meeting.getIntent()));
        // pause then stop is the order the framework uses when a screen goes behind other apps;
        // the 300 ms idle runs the screen's delayed steps that are due by then.
        c.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return c;
    }

    private FloatCellView floatCell() {
        WindowManager wm = (WindowManager) meeting.getSystemService(Context.WINDOW_SERVICE);
        // The shadow of the window manager lists the views added to it; the first FloatCellView
        // found is returned, or null if none was added.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (v instanceof FloatCellView) {
                return (FloatCellView) v;
            }
        }
        return null;
    }

    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // Down and up hit the same point 50 ms apart, with no movement between them; the
        // coordinates are relative to the view.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /** The meeting screen's minimize button sends the meeting behind other apps, where its float window shows. */
    private ActivityController<JalrovikMeetingActivity> minimize() throws Exception {
        // Without this grant the button takes the permission-dialog path, as
        // withoutOverlayPermissionMinimizeAsksForIt shows.
        ShadowSettings.setCanDrawOverlays(true);
        meeting.findViewById(R.id.float_cell_iv).performClick();
        // isTaskMovedToBack is true once the screen has called moveTaskToBack.
        assertTrue(shadowOf(meeting).isTaskMovedToBack());
        ActivityController<JalrovikMeetingActivity> controller = toBackground();
        assertNotNull(floatCell());
        assertTrue(new MeetingFactory().get(meeting).isFloatCellShow());
        return controller;
    }

    /** The meeting screen was asked back in its own task; the device brings it to the front and the float window goes. */
    private void assertBackInTheMeeting(Intent back, ActivityController<JalrovikMeetingActivity> controller) throws Exception {
        assertEquals(MkMeetingActivity.class.getName(), back.getComponent().getClassName());
        // The bit test is true only if FLAG_ACTIVITY_NEW_TASK is among the intent's flags.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Robolectric records started intents but does not act on them, so the controller brings
        // the screen back by hand: restart, then resume.
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNull(floatCell());
        assertFalse(new MeetingFactory().get(meeting).isFloatCellShow());
    }

    @Test
    public void minimizeShowsTheFloatWindowAndATapReturns() throws Exception {
        ActivityController<JalrovikMeetingActivity> controller = minimize();
        tap(floatCell().findViewById(R.id.float_cell_vc));
        // getNextStartedActivity takes the intent the tap started off the recorded queue.
        assertBackInTheMeeting(shadowOf(meeting).getNextStartedActivity(), controller);
    }

    @Test
    public void withoutOverlayPermissionMinimizeAsksForIt() throws Exception {
        meeting.findViewById(R.id.float_cell_iv).performClick();
        // The dialog may appear after the click, so the check for it is given to await as a
        // condition.
        MeetingTestSupport.await(() -> MeetingTestSupport.shown(meeting, DoubleButtonDialog.class) != null);
        MeetingTestSupport.shown(meeting, DoubleButtonDialog.class).requireDialog()
                .findViewById(R.id.dialog_primary_button).performClick();
        Intent settings = shadowOf(meeting).getNextStartedActivity();
        // The primary button must start the system screen for managing the overlay permission.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
    }

    @Test
    public void tapOnTheInCallNoticeReturnsToTheMeeting() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Joining the meeting started the meeting service, and this reads back the intent that did
        // so; Robolectric only records it, so the service is built and started by hand with flags
        // 0 and start id 1.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(JalrovikMeetingService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(JalrovikMeetingService.class, started).create().startCommand(0, 1);
        ActivityController<JalrovikMeetingActivity> controller = minimize();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first posted notification is taken to be the in-call notice; sending its
        // contentIntent records the activity start, and idle runs the work it posted.
        shadowOf(nm).getAllNotifications().get(0).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertBackInTheMeeting(shadowOf(meeting).getNextStartedActivity(), controller);
    }
}
