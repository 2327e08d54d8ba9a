package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.api.SettingsCallback;
import com.api.SettingsFactory;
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
import io.jalrovik.rtc.model.meeting.UserInfo;

/**
 * The settings screens open from an intent, with the host's SettingsCallback registered and the
 * user signed in to the meeting platform stand-in, as a host app does before showing them.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest extends PlatformTestBase {

    private final List<String> hostCalls = new ArrayList<>();
    private Application app;
    private final XYUserInfo user = new XYUserInfo();

    @Before
    public void registerHost() {
        app = ScreenHost.device();
        UserInfo signedIn = loginExternal("field-77", "Ann");
        user.userId = signedIn.userId;
        new SettingsFactory().get(app).registerSettingsCallback(new SettingsCallback() {
            @Override
            public XYUserInfo getUserInfo() {
                return user;
            }

            @Override
            public void updateSwitchMuteAudio(boolean muted) {
                hostCalls.add("updateSwitchMuteAudio:" + muted);
            }
        });
    }

    /** Turning "mute microphone" on saves it for the user and tells the host. */
    @Test
    public void muteMicSwitchIsSavedAndReported() {
        WarppedSettingActivity activity = Robolectric.buildActivity(WarppedSettingActivity.class,
                new Intent(app, WarppedSettingActivity.class)).setup().get();
        XYSwitch mute = activity.findViewById(R.id.switch_mute_meeting);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cardView_audio).getVisibility());
        assertFalse(mute.isChecked());

        mute.setChecked(true);

        assertTrue(new MeetingPreference(app, String.valueOf(user.userId)).enableMuteMic());
        assertEquals(List.of("updateSwitchMuteAudio:true"), hostCalls);
    }
}
