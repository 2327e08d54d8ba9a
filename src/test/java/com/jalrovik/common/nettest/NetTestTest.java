/*
 * Tests the network test page, which the engine shows into a container given by id. The first test
 * finds the page by its tag and checks that the action button starts with the start label. It then
 * sets a diagnosis on the page's testing view model and checks that the detail dialog shows the
 * quality names for sending 1 and receiving 2, while the button keeps the start label. The second
 * test shows the page twice and checks that a single removeNetTest leaves no fragment under that
 * tag.
 */
package com.jalrovik.common.nettest;

import static com.jalrovik.common.ModuleTestSupport.activity;
import static com.jalrovik.common.ModuleTestSupport.host;
import static com.jalrovik.common.ModuleTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.jalrovik.common.nettest.api.NetTestCallback;
import com.jalrovik.common.nettest.api.NetTestEngine;
import com.jalrovik.common.nettest.api.NetTestFactory;
import com.jalrovik.common.nettest.nettest.NetworkTestingDetailDialog;
import com.jalrovik.common.nettest.nettest.NetworkTestingViewModel;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.PlatformTestBase;

import vulture.nettool.DiagnoseResult;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetTestTest extends PlatformTestBase {

    @Test
    public void diagnosisOpensTheDetailWithItsQualities() {
        AppCompatActivity activity = activity();
        NetTestEngine engine = new NetTestFactory().get(activity);
        engine.setNetTestCallback(host(NetTestCallback.class).callback);
        // idle runs the pending fragment transaction, so the lookup by tag below finds the page.
        engine.showNetTest(activity, android.R.id.custom);
        idle();
        // The page fragment is registered under the tag "NetworkTestingActivity".
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("NetworkTestingActivity");
        assertNotNull(page);

        Button action = page.requireView().findViewById(R.id.btn_testing_action);
        assertEquals(activity.getString(R.string.xy_str_network_testing_start), action.getText().toString());

        // A diagnosis reaches the page through its testing view model (where the testing page puts
        // the SDK's result): sending quality 1, receiving 2.
        new ViewModelProvider(page).get(NetworkTestingViewModel.class).setDiagnoseResult(new DiagnoseResult(1, "result",
                new DiagnoseResult.DiagnoseContent(1, 2, 7L, "net", 1, 1000L, null, null)));
        // idle lets the posted result reach the page, which opens the detail dialog looked up
        // next.
        idle();
        DialogFragment detail = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(NetworkTestingDetailDialog.TAG);
        // The quality values are mapped to array entries at value minus one: sending 1 reads
        // quality[0] and receiving 2 reads quality[1].
        String[] quality = activity.getResources().getStringArray(R.array.xy_network_quality);
        assertEquals(quality[0], ((TextView) detail.requireView().findViewById(R.id.tv_network_sending_status)).getText().toString());
        assertEquals(quality[1], ((TextView) detail.requireView().findViewById(R.id.tv_network_receiving_status)).getText().toString());
        // The button label is checked again after the result, so receiving a diagnosis must not
        // switch it away from the start text.
        assertEquals(activity.getString(R.string.xy_str_network_testing_start), action.getText().toString());
    }

    @Test
    public void aSecondShowIsClosedByOneRemove() {
        AppCompatActivity activity = activity();
        NetTestEngine engine = new NetTestFactory().get(activity);
        engine.setNetTestCallback(host(NetTestCallback.class).callback);
        engine.showNetTest(activity, android.R.id.custom);
        idle();
        engine.showNetTest(activity, android.R.id.custom);
        idle();

        // findFragmentByTag returns null only when no fragment with that tag is left, however many
        // the two shows added.
        engine.removeNetTest(activity);
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("NetworkTestingActivity"));
    }
}
