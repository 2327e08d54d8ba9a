package com.jalrovik.common.contact;

import static com.jalrovik.common.ModuleTestSupport.activity;
import static com.jalrovik.common.ModuleTestSupport.host;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.jalrovik.base.xyapp.data.XYConfig;
import com.jalrovik.base.xyapp.data.XYUserInfo;
import com.jalrovik.base.xyapp.database.repository.XYStatefulDataManager;
import com.jalrovik.base.xyapp.preference.MeetingPreference;
import com.jalrovik.common.contact.api.ContactCallback;
import com.jalrovik.common.contact.api.ContactEngine;
import com.jalrovik.common.contact.api.ContactFactor;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.PlatformTestBase;
import io.jalrovik.rtc.model.contact.AllDepartments;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactTest extends PlatformTestBase {

    @Test
    public void directoryTabListsTheEnterpriseDepartments() {
        long userId = loginAccount("alice", "alice-pw-1").userId;
        AppCompatActivity activity = activity();
        XYUserInfo me = new XYUserInfo();
        me.userId = userId;
        // After login the host opens the user's contact database and records that the user belongs
        // to an enterprise.
        XYStatefulDataManager.getInstance().initCreateDatabase(activity, userId, platform.host());
        new MeetingPreference(activity, String.valueOf(userId)).saveUserInEnterprise(true);
        ContactEngine engine = new ContactFactor().get(activity);
        engine.setContactCallback(host(ContactCallback.class, "getUserInfo", me, "getConferenceConfig", new XYConfig()).callback);

        Fragment directory = engine.getXyContactFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.custom, directory).commitNow();
        TextView enterprise = directory.requireView().findViewById(R.id.ent_name);
        await("enterprise name", () -> "Harbor Works".contentEquals(enterprise.getText()));

        ListView list = directory.requireView().findViewById(R.id.contact_list);
        await("departments listed", () -> departments(list).contains("Engineering"));
        assertTrue(departments(list).contains("Operations"));
    }

    private static List<String> departments(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof AllDepartments.DepartmentsBean) {
                names.add(((AllDepartments.DepartmentsBean) row).getName());
            }
        }
        return names;
    }
}
