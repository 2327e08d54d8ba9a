/*
 * Tests the add-more panel and its selection strip under Robolectric. A panel comes from the
 * factory with a recording host callback, is added to the activity's container, and gets an empty
 * roster through the activity's meeting view model before it is shown. Contacts are checked by
 * appending them to the shared selection view model and publishing it again, and a click on the
 * add button sends an invite through the host's onAddOther. The strip tests attach the selection
 * adapter to a horizontal RecyclerView and check click positions after an insert, and load-more
 * paging.
 */
package com.jalrovik.common.addmore;

import static com.jalrovik.common.ModuleTestSupport.activity;
import static com.jalrovik.common.ModuleTestSupport.container;
import static com.jalrovik.common.ModuleTestSupport.host;
import static com.jalrovik.common.ModuleTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalrovik.base.xyapp.data.AddMoreDataModel;
import com.jalrovik.base.xyapp.imagecache.NemoAvatarLoader;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel.ContactSelectViewModel;
import com.jalrovik.base.xyapp.viewmodel.InviteConfViewModel;
import com.jalrovik.common.ModuleTestSupport;
import com.jalrovik.common.addmore.adapter.AddMoreSelectionAdapter;
import com.jalrovik.common.addmore.api.AddMoreCallback;
import com.jalrovik.common.addmore.api.AddMoreEngine;
import com.jalrovik.common.addmore.api.AddMoreFactory;
import com.jalrovik.common.addmore.fragment.AddMoreInviteFragment;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.model.http.ShareConfResponse;
import io.jalrovik.rtc.PlatformTestBase;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddMoreTest extends PlatformTestBase {

    @Test
    public void invitePageShowsTheMeetingLinkAndCopiesIt() {
        AppCompatActivity activity = activity();
        AddMoreEngine engine = new AddMoreFactory().get(activity);
        // getEnableMeetingShare answers true, so the panel offers meeting sharing and its invite
        // page.
        engine.setAddMoreCallback(host(AddMoreCallback.class, "getEnableMeetingShare", true).callback);
        engine.addAddMore(activity, container(activity), 0);
        // In a meeting the roster is known before the panel opens; here it is empty.
        new ViewModelProvider(activity).get(CallMeetingViewModel.class).setVideoInfoList(new ArrayList<>());
        engine.showAddMore();
        idle();
        // The panel must report itself visible once the looper has run.
        assertTrue(engine.isAddMoreVisible());

        String link = "https://meet.example/j/123456";
        // The share information arrives through the invite view model, parsed from JSON with a
        // number, a share URL and a display name.
        new ViewModelProvider(activity).get(InviteConfViewModel.class).setShareConfInfo(new Gson().fromJson(
                "{\"number\":\"123456\",\"shareUrl\":\"" + link + "\",\"displayName\":\"QWxpY2U=\"}", ShareConfResponse.class));
        idle();
        // Keeps the last invite fragment among the activity's fragments, or null if there is none.
        Fragment invite = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof AddMoreInviteFragment) invite = f;
        }
        assertNotNull(invite);
        TextView shown = invite.requireView().findViewById(R.id.add_meeting_link);
        // The page shows the share URL unchanged.
        assertEquals(link, shown.getText().toString());

        // The copy button must put the same URL on the system clipboard.
        invite.requireView().findViewById(R.id.btn_copylink).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getText().toString());
    }

    @Test
    public void secondInviteSendsOnlyTheNewlyCheckedContact() {
        AppCompatActivity activity = activity();
        ModuleTestSupport.Host<AddMoreCallback> host = host(AddMoreCallback.class, "getEnableMeetingShare", true);
        AddMoreEngine engine = addMorePanel(activity, host);

        engine.showAddMore();
        // Checking Bob publishes the selection, and the add button then sends the invite.
        check(activity, contact("Bob", "1001", "1001@SOFT"));
        activity.findViewById(R.id.add_more).performClick();
        // The panel closes with a fade-out; it is opened again once that has ended.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        engine.showAddMore();
        // check appends to the shared selection, so Bob is still in it next to Carol.
        check(activity, contact("Carol", "1002", "1002@SOFT"));
        activity.findViewById(R.id.add_more).performClick();
        idle();

        // Each add press gives one onAddOther call, so two presses give two calls.
        List<Object[]> invites = host.calls("onAddOther");
        assertEquals(2, invites.size());
        // Index 1 of the recorded call is its first argument, the list of contacts to invite.
        List<AddMoreDataModel> second = (List<AddMoreDataModel>) invites.get(1)[1];
        assertEquals(1, second.size());
        // Only Carol is sent the second time; Bob, invited before, is not sent again.
        assertEquals("1002@SOFT", second.get(0).getRemoteUrl());
    }

    @Test
    public void inviteLooksUpUrlsWhenAContactHasNoNumber() {
        AppCompatActivity activity = activity();
        String answer = "[{\"callNumber\":\"1001\",\"callUrl\":\"1001@SOFT\",\"deviceType\":\"SOFT\"}]";
        // Answers getCallUrlInfos with a function that passes the JSON to the callback given as
        // the call's third argument (args holds the raw arguments, without the method name).
        ModuleTestSupport.Host<AddMoreCallback> host = host(AddMoreCallback.class, "getEnableMeetingShare", true,
                "getCallUrlInfos", (Function<Object[], Object>) args -> ((androidx.arch.core.util.Function<Object, Void>) args[2]).apply(answer));
        AddMoreEngine engine = addMorePanel(activity, host);

        engine.showAddMore();
        // Dora has neither number nor URL, and Bob has a number but no URL, so a URL lookup is
        // needed.
        check(activity, contact("Dora", null, null), contact("Bob", "1001", null));
        activity.findViewById(R.id.add_more).performClick();
        idle();

        List<Object[]> invites = host.calls("onAddOther");
        assertEquals(1, invites.size());
        List<AddMoreDataModel> sent = (List<AddMoreDataModel>) invites.get(0)[1];
        // Only Bob is invited, with his URL filled in from the lookup answer; Dora is left out.
        assertEquals(1, sent.size());
        assertEquals("Bob", sent.get(0).getDisplayName());
        assertEquals("1001@SOFT", sent.get(0).getRemoteUrl());
    }

    /** A tap on a row of the selection strip names that row's contact, also after a row was put in above it. */
    @Test
    public void aTapOnTheStripNamesTheTappedContactAfterARowIsPutInAbove() {
        AppCompatActivity activity = activity();
        List<AddMoreDataModel> selected = new ArrayList<>(List.of(contact("Bob", "1001", "1001@SOFT")));
        AddMoreSelectionAdapter adapter = strip(activity, selected);
        List<String> tapped = new ArrayList<>();
        // Records each tap as name@position, so a stale position would show up in the string.
        adapter.setOnItemClickListener((view, model, position) -> tapped.add(((AddMoreDataModel) model).getDisplayName() + "@" + position));
        selected.add(0, contact("Carol", "1002", "1002@SOFT"));
        // Carol goes in at row 0 and pushes Bob to row 1, and the adapter is told about the
        // insert.
        adapter.notifyItemInserted(0);
        idle();
        ((RecyclerView) container(activity).getChildAt(0)).findViewHolderForAdapterPosition(1).itemView.performClick();
        // The tap on row 1 must name Bob at position 1, not Carol.
        assertEquals(List.of("Bob@1"), tapped);
    }

    /** A list of fixed size scrolled near its end loads five rows more, and a scroll to the end reaches them. */
    @Test
    public void theRowsALoadMoreBringsAreReached() {
        AppCompatActivity activity = activity();
        List<AddMoreDataModel> selected = new ArrayList<>();
        // Thirty contacts with numbers 1000 to 1029 fill the strip.
        for (int i = 0; i < 30; i++) {
            selected.add(contact("Contact " + i, "" + (1000 + i), (1000 + i) + "@SOFT"));
        }
        AddMoreSelectionAdapter adapter = strip(activity, selected);
        RecyclerView strip = (RecyclerView) container(activity).getChildAt(0);
        strip.setHasFixedSize(true);
        List<Integer> loads = new ArrayList<>();
        // The listener records the list's size each time a load is asked for, with 10 as the
        // adapter's load-more setting.
        adapter.setLoadMoreListener(10, () -> loads.add(selected.size()));
        // row 20 comes into sight, the last rows not yet
        strip.scrollToPosition(21);
        idle();
        LinearLayoutManager rows = (LinearLayoutManager) strip.getLayoutManager();
        // Exactly one load is asked for, while the list still holds 30 rows.
        assertEquals(List.of(30), loads);
        // The last row, 29, is still out of sight after that scroll.
        assertTrue(rows.findLastVisibleItemPosition() < 29);
        // Five rows (30 to 34) arrive as the load's result.
        for (int i = 30; i < 35; i++) {
            selected.add(contact("Contact " + i, "" + (1000 + i), (1000 + i) + "@SOFT"));
        }
        // Tells the adapter the load is done, so the new rows can be shown.
        adapter.setLoadMoreSuccess();
        idle();
        // Scrolls far to the right, well past any possible end, so the strip stops at its last
        // row.
        strip.scrollBy(100000, 0);
        idle();
        // Row 34, the last of the 35 rows, must now be visible.
        assertEquals(34, rows.findLastVisibleItemPosition());
    }

    /** The selection strip's adapter over the given rows, in a list on the screen. */
    private static AddMoreSelectionAdapter strip(AppCompatActivity activity, List<AddMoreDataModel> rows) {
        // The avatar loader is set up before the adapter binds any row.
        NemoAvatarLoader.getInstance().init(activity);
        AddMoreSelectionAdapter adapter = new AddMoreSelectionAdapter(activity, rows);
        RecyclerView strip = new RecyclerView(activity);
        // A horizontal list, the same orientation the strip's scroll test relies on.
        strip.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        strip.setAdapter(adapter);
        container(activity).addView(strip);
        // Lets the list lay out its first rows before the adapter is returned.
        idle();
        return adapter;
    }

    /** Adds the panel as the meeting does, with an empty roster, after the start's avatar loader set-up. */
    private static AddMoreEngine addMorePanel(AppCompatActivity activity, ModuleTestSupport.Host<AddMoreCallback> host) {
        // The meeting kit sets up the avatar loader of the selection strip at start.
        NemoAvatarLoader.getInstance().init(activity);
        AddMoreEngine engine = new AddMoreFactory().get(activity);
        engine.setAddMoreCallback(host.callback);
        engine.addAddMore(activity, container(activity), 0);
        // The roster is published as empty before the panel is shown.
        new ViewModelProvider(activity).get(CallMeetingViewModel.class).setVideoInfoList(new ArrayList<>());
        return engine;
    }

    /**
     * The number and URL may be null, which the URL lookup test uses.
     */
    private static AddMoreDataModel contact(String name, String dialNumber, String remoteUrl) {
        AddMoreDataModel model = new AddMoreDataModel();
        model.setDisplayName(name);
        model.setDialNumber(dialNumber);
        model.setRemoteUrl(remoteUrl);
        return model;
    }

    /** Checks the contacts as a contact page does: added to the shared selection, which is published again. */
    private static void check(AppCompatActivity activity, AddMoreDataModel... models) {
        // Gets the selection view model from the activity's store, so repeated calls within one
        // test reach the same instance.
        ContactSelectViewModel selection = new ViewModelProvider(activity,
                ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication())).get(ContactSelectViewModel.class);
        CopyOnWriteArrayList<AddMoreDataModel> selected = selection.getSelectContacts();
        for (AddMoreDataModel model : models) {
            selected.add(model);
        }
        // Publishes the grown list again, so earlier checks stay selected next to the new ones.
        selection.setSelectContacts(selected);
        idle();
    }
}
