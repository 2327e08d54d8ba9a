package com.jalrovik.base.xyapp.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** MeetingPreference moves the values of the old plain preferences into its store. */
@RunWith(RobolectricTestRunner.class)
public class MeetingPreferenceTest {

    private Application app;

    @Before
    public void initStore() {
        app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
    }

    /** Opening a store moves the entries of the old plain preferences file into it and empties the file. */
    @Test
    public void legacyPreferencesAreImportedThenCleared() {
        SharedPreferences legacy = app.getSharedPreferences("UserConfig", Context.MODE_PRIVATE);
        legacy.edit().putBoolean("42forbidScreenshotRecording", true).commit();

        MeetingPreference preference = new MeetingPreference(app, "42");
        preference.reWriteCachedPreferenceData(app, 42);

        assertTrue(preference.isForbidScreenshotRecording());
        assertTrue(legacy.getAll().isEmpty());
        assertEquals(0, SharedPreferencesExt.getInstance(app, "UserConfig").getAll().size());
    }
}
