/*
 * Robolectric tests of the contact module. One test checks that the directory fragment shows the
 * enterprise name and the department rows. The other checks that, in a department page's select
 * mode, clicking a picked member removes only that member from the shared selection. Both tests
 * first call aliceWithContacts, which signs a user in through the platform base, opens that user's
 * contact database, marks the user as in an enterprise and installs a host callback; this must
 * happen before any contact fragment is created. The row and departments helpers scan a ListView
 * adapter by item type, so rows of other types are skipped.
 */
package com.jalrovik.common.contact;

import static com.jalrovik.common.ModuleTestSupport.activity;
import static com.jalrovik.common.ModuleTestSupport.host;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.jalrovik.base.xyapp.data.AddMoreDataModel;
import com.jalrovik.base.xyapp.data.XYConfig;
import com.jalrovik.base.xyapp.data.XYUserInfo;
import com.jalrovik.base.xyapp.database.repository.XYStatefulDataManager;
import com.jalrovik.base.xyapp.imagecache.NemoAvatarLoader;
import com.jalrovik.base.xyapp.preference.MeetingPreference;
import com.jalrovik.base.xyapp.viewmodel.ContactSelectViewModel;
import com.jalrovik.common.contact.api.ContactCallback;
import com.jalrovik.common.contact.api.ContactFactor;
import com.jalrovik.common.contact.fragment.ContactListFragment;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.PlatformTestBase;
import io.jalrovik.rtc.model.contact.AllDepartments;
import io.jalrovik.rtc.model.contact.DepartmentsMumber;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactTest extends PlatformTestBase {

    @Test
    public void directoryTabListsTheEnterpriseDepartments() {
        AppCompatActivity activity = aliceWithContacts();
        Fragment directory = new ContactFactor().get(activity).getXyContactFragment();
        // commitNow runs the transaction synchronously, so requireView() on the next line has a
        // view; after a plain commit the view would not exist yet and requireView would throw
        // IllegalStateException.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.custom, directory).commitNow();
        TextView enterprise = directory.requireView().findViewById(R.id.ent_name);
        // The text check is handed to await as a condition rather than asserted at once, since the
        // enterprise name can be set after the fragment is attached; contentEquals compares the
        // CharSequence from getText without converting it to a String.
        await("enterprise name", () -> "Harbor Works".contentEquals(enterprise.getText()));

        ListView list = directory.requireView().findViewById(R.id.contact_list);
        // The second department is asserted directly once the first is listed, so both names come
        // from the same filled adapter.
        await("departments listed", () -> departments(list).contains("Engineering"));
        assertTrue(departments(list).contains("Operations"));
    }

    @Test
    public void memberIsUncheckedBesideAPickWithoutDeviceId() {
        AppCompatActivity activity = aliceWithContacts();
        // The meeting kit sets up the avatar loader of the member rows at start.
        NemoAvatarLoader.getInstance().init(activity);

        // The view model is scoped to the activity, so the list page added below sees these picks
        // only if it also asks the activity's provider for ContactSelectViewModel.
        ContactSelectViewModel selection = new ViewModelProvider(activity,
                ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication())).get(ContactSelectViewModel.class);
        AllDepartments.DepartmentsBean engineering = new AllDepartments.DepartmentsBean();
        engineering.setId(11);
        engineering.setName("Engineering");
        // The department stack holds only engineering (id 11), the same bean that is later passed
        // to the page as its argument.
        selection.setDepartmentsStack(new ArrayList<>(List.of(engineering)));
        // A recent NEMO call is picked first: its model has no device id. Dora is picked too.
        AddMoreDataModel nemo = new AddMoreDataModel();
        // This pick has a dial number but no device id and stands at index 0, so any comparison of
        // picks by device id meets a null id before it reaches dora at index 1.
        nemo.setDialNumber("7700123");
        AddMoreDataModel dora = new AddMoreDataModel();
        dora.setDeviceId("1004");
        // The picks go into the list the view model hands out and are then set back, so the
        // selection holds nemo then dora, in that order.
        CopyOnWriteArrayList<AddMoreDataModel> picked = selection.getSelectContacts();
        picked.add(nemo);
        picked.add(dora);
        selection.setSelectContacts(picked);

        ContactListFragment page = new ContactListFragment();
        Bundle args = new Bundle();
        // The page gets the department as a Parcelable plus a select-mode flag; these key strings
        // must match the ones ContactListFragment reads.
        args.putParcelable("contact_intent_department", engineering);
        args.putBoolean("contact_intent_select_mode", true);
        page.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.custom, page).commitNow();
        ListView list = page.requireView().findViewById(R.id.contact_member_list);
        // The lookup runs inside the condition because members fill in after the page is attached;
        // row returns -1 until id 1004 is present, and && keeps getItem from being called with -1.
        await("Dora shown checked", () -> row(list, "1004") >= 0
                && ((DepartmentsMumber) list.getAdapter().getItem(row(list, "1004"))).isChecked());

        // performItemClick with a null view and id 0 only fires the list's item-click listener at
        // that position, as a tap on the member row would.
        list.performItemClick(null, row(list, "1004"), 0);
        // The selection is copied into an ArrayList first; List equality compares element by
        // element, so the result must be exactly [nemo]: dora removed, and the pick without a
        // device id kept.
        assertEquals(List.of(nemo), new ArrayList<>(selection.getSelectContacts()));
    }

    /** Signs alice in and does the host's part for the contacts: her database, her enterprise, the callback. */
    private AppCompatActivity aliceWithContacts() {
        // loginAccount comes from PlatformTestBase; the user id it returns keys both the contact
        // database and the meeting preference below.
        long userId = loginAccount("alice", "alice-pw-1").userId;
        AppCompatActivity activity = activity();
        XYUserInfo me = new XYUserInfo();
        me.userId = userId;
        // After login the host opens the user's contact database and records that the user belongs
        // to an enterprise.
        XYStatefulDataManager.getInstance().initCreateDatabase(activity, userId, platform.host());
        // The preference is named by the user id as a string, so for example id 42 gives "42".
        new MeetingPreference(activity, String.valueOf(userId)).saveUserInEnterprise(true);
        // host takes method names paired with return values: getUserInfo answers with the user
        // built above, and getConferenceConfig with an empty XYConfig.
        new ContactFactor().get(activity).setContactCallback(host(ContactCallback.class, "getUserInfo", me, "getConferenceConfig", new XYConfig()).callback);
        return activity;
    }

    /**
     * Returns the adapter position of the first DepartmentsMumber whose id equals memberId, or -1
     * if there is none; calling equals on memberId means a row with a null id does not throw.
     */
    private static int row(ListView list, String memberId) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof DepartmentsMumber && memberId.equals(((DepartmentsMumber) item).getId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Collects the names of DepartmentsBean rows in adapter order and skips member rows; the list
     * is empty when the adapter has no departments.
     */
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
