/*
 * Tests the meeting menu bar. The first test answers requestAudioPermission with a function that
 * immediately grants, then checks that the mute button asks once and reports onMenuAudioMuteAction
 * with true as its second argument. The second test detaches and reattaches the menu view after
 * 500 ms of main-looper time, resets the meeting state, runs 1500 ms more, and checks the duration
 * held by the activity's MenuBarViewModel.
 */
package com.jalrovik.common.meetingmenu;

import static com.jalrovik.common.ModuleTestSupport.activity;
import static com.jalrovik.common.ModuleTestSupport.container;
import static com.jalrovik.common.ModuleTestSupport.host;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.jalrovik.base.uikit.rxpermission.PermissionRequestCallback;
import com.jalrovik.base.xyapp.viewmodel.MenuBarViewModel;
import com.jalrovik.common.ModuleTestSupport.Host;
import com.jalrovik.common.meetingmenu.api.MeetingMenuCallback;
import com.jalrovik.common.meetingmenu.api.MeetingMenuEngine;
import com.jalrovik.common.meetingmenu.api.MeetingMenuFactory;
import com.jalrovik.meetingkit.distribution.R;

import java.time.Duration;
import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MeetingMenuTest {

    @Test
    public void microphoneButtonAsksForThePermissionThenMutes() {
        AppCompatActivity activity = activity();
        // The host runs this function when requestAudioPermission is called; args[0] is the
        // permission callback, and granting synchronously lets the mute action follow within the
        // same performClick.
        Function<Object[], Object> grant = args -> {
            ((PermissionRequestCallback) args[0]).onResult(true);
            return null;
        };
        Host<MeetingMenuCallback> host = host(MeetingMenuCallback.class, "requestAudioPermission", grant);
        MeetingMenuEngine engine = new MeetingMenuFactory().get(activity);
        engine.setMenuBarActionCallback(host.callback);
        engine.addMenuBarView(activity, container(activity), 0);

        assertNotNull(activity.findViewById(R.id.call_toolbar));
        activity.findViewById(R.id.mute_btn).performClick();
        assertEquals(1, host.calls("requestAudioPermission").size());
        assertEquals(true, host.calls("onMenuAudioMuteAction").get(0)[1]);
    }

    @Test
    public void callClockRunsAgainAfterTheMenuIsAttachedAnew() {
        AppCompatActivity activity = activity();
        MeetingMenuEngine engine = new MeetingMenuFactory().get(activity);
        engine.setMenuBarActionCallback(host(MeetingMenuCallback.class).callback);
        engine.addMenuBarView(activity, container(activity), 0);
        View menu = activity.findViewById(R.id.xy_meeting_id_call_menu);
        // idleFor moves Robolectric's main-looper clock forward and runs every task due in that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        container(activity).removeView(menu);
        // Index 0 puts the menu back as the container's first child.
        container(activity).addView(menu, 0);

        engine.setMeetingResetState(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // The expected 1000 rather than a value near 2000 (500 ms before the detach plus 1500
        // after) means the counted duration starts again at the reset and keeps running after the
        // reattach.
        assertEquals(1000L, new ViewModelProvider(activity).get(MenuBarViewModel.class).getMeetingDuration());
    }
}
