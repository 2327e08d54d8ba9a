package com.jalrovik.common.addmore;

import static com.jalrovik.common.ModuleTestSupport.activity;
import static com.jalrovik.common.ModuleTestSupport.container;
import static com.jalrovik.common.ModuleTestSupport.host;
import static com.jalrovik.common.ModuleTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel.InviteConfViewModel;
import com.jalrovik.common.addmore.api.AddMoreCallback;
import com.jalrovik.common.addmore.api.AddMoreEngine;
import com.jalrovik.common.addmore.api.AddMoreFactory;
import com.jalrovik.common.addmore.fragment.AddMoreInviteFragment;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.model.http.ShareConfResponse;
import io.jalrovik.rtc.PlatformTestBase;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddMoreTest extends PlatformTestBase {

    @Test
    public void invitePageShowsTheMeetingLinkAndCopiesIt() {
        AppCompatActivity activity = activity();
        AddMoreEngine engine = new AddMoreFactory().get(activity);
        engine.setAddMoreCallback(host(AddMoreCallback.class, "getEnableMeetingShare", true).callback);
        engine.addAddMore(activity, container(activity), 0);
        // In a meeting the roster is known before the panel opens; here it is empty.
        new ViewModelProvider(activity).get(CallMeetingViewModel.class).setVideoInfoList(new ArrayList<>());
        engine.showAddMore();
        idle();
        assertTrue(engine.isAddMoreVisible());

        String link = "https://meet.example/j/123456";
        new ViewModelProvider(activity).get(InviteConfViewModel.class).setShareConfInfo(new Gson().fromJson(
                "{\"number\":\"123456\",\"shareUrl\":\"" + link + "\",\"displayName\":\"QWxpY2U=\"}", ShareConfResponse.class));
        idle();
        Fragment invite = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof AddMoreInviteFragment) invite = f;
        }
        assertNotNull(invite);
        TextView shown = invite.requireView().findViewById(R.id.add_meeting_link);
        assertEquals(link, shown.getText().toString());

        invite.requireView().findViewById(R.id.btn_copylink).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getText().toString());
    }
}
