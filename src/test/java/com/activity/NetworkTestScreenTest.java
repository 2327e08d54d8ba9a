package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.content.Intent;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.api.SettingsCallback;
import com.api.SettingsFactory;
import com.jalrovik.base.xyapp.data.XYUserInfo;
import com.jalrovik.base.xyapp.preference.MeetingPreference;
import com.jalrovik.meetingkit.distribution.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** The network test screen hands its container to the host, and keeps out of screenshots when the user asked so. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTestScreenTest {

    private final List<Object> shown = new ArrayList<>();
    private Application app;

    @Before
    public void registerHost() {
        app = ScreenHost.start();
        XYUserInfo user = new XYUserInfo();
        user.userId = 3;
        new SettingsFactory().get(app).registerSettingsCallback(new SettingsCallback() {
            @Override
            public XYUserInfo getUserInfo() {
                return user;
            }

            @Override
            public void showNetTest(FragmentActivity activity, int container, boolean forbidScreenShot) {
                shown.add(container);
                shown.add(forbidScreenShot);
            }
        });
    }

    @After
    public void destroyEngine() {
        ScreenHost.stop();
    }

    @Test
    public void hostShowsTheTestInTheScreenAndScreenshotsFollowTheUsersChoice() {
        new MeetingPreference(app, "3").saveForbidScreenshotRecording(true);

        NetworkTestingActivity activity = Robolectric.buildActivity(NetworkTestingActivity.class,
                new Intent(app, NetworkTestingActivity.class)).setup().get();

        assertEquals(List.of(R.id.content, true), shown);
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
    }
}
