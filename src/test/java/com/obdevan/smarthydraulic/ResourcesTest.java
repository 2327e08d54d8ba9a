package com.obdevan.smarthydraulic;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The build keeps the ids of the given R class: each resolves to the resource of its name. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void givenIdsNameTheirResources() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("app_name", context.getResources().getResourceEntryName(R.string.app_name));
        assertEquals("Theme.Ahzhsl", context.getResources().getResourceEntryName(R.style.Theme_Ahzhsl).replace('_', '.'));
    }
}
