package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.jalrovik.base.uikit.dialog.DoubleButtonDialog;
import com.jalrovik.base.uikit.view.XYSwitch;
import com.jalrovik.base.xyapp.data.XYUserInfo;
import com.jalrovik.base.xyapp.preference.MeetingPreference;
import com.jalrovik.meetingkit.distribution.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.jalrovik.rtc.PlatformTestBase;

/**
 * The settings screens open from an intent, with the host's SettingsCallback registered and the
 * user signed in to the meeting platform stand-in, as a host app does before showing them.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest extends PlatformTestBase {

    private final List<String> hostCalls = new ArrayList<>();
    private Application app;
    private XYUserInfo user;

    @Before
    public void registerHost() {
        app = ScreenHost.device();
        loginExternal("field-77", "Ann");
        user = ScreenHost.register(new ScreenHost.Host() {
            @Override
            public void updateSwitchMuteAudio(boolean muted) {
                hostCalls.add("updateSwitchMuteAudio:" + muted);
            }
        }).user;
    }

    private WarppedSettingActivity open() {
        return Robolectric.buildActivity(WarppedSettingActivity.class,
                new Intent(app, WarppedSettingActivity.class)).setup().get();
    }

    /** Turning "mute microphone" on saves it for the user and tells the host. */
    @Test
    public void muteMicSwitchIsSavedAndReported() {
        WarppedSettingActivity activity = open();
        XYSwitch mute = activity.findViewById(R.id.switch_mute_meeting);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cardView_audio).getVisibility());
        assertFalse(mute.isChecked());

        mute.setChecked(true);

        assertTrue(new MeetingPreference(app, String.valueOf(user.userId)).enableMuteMic());
        assertEquals(List.of("updateSwitchMuteAudio:true"), hostCalls);
    }

    /** Sign out asks first; once confirmed, the host has the SDK sign out (its push connection closes). */
    @Test
    public void signOutIsConfirmedThenTheHostLogsOut() {
        WarppedSettingActivity activity = open();

        activity.findViewById(R.id.logout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DoubleButtonDialog confirm = (DoubleButtonDialog) activity.getSupportFragmentManager().findFragmentByTag("Exist");
        confirm.requireView().findViewById(R.id.dialog_primary_button).performClick();

        await("push closed", () -> platform.sockets().pushConnections().isEmpty());
        assertFalse(engine.isLoginState());
    }
}
