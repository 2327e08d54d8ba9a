/*
 * Feeds chat socket messages straight into a chat engine registered for user 7 in meeting "m1",
 * with no connection. After each message it reads the member list from the activity's
 * ChatViewModel. Type 3 sets the full list, and type 7 with permission type 1 keeps only the
 * listed ids. Type 5 removes offline members or adds online ones, and type 10 renames one. Each
 * step builds on the list left by the one before.
 */
package com.chat.manager;

import static com.jalrovik.common.ModuleTestSupport.activity;
import static com.jalrovik.common.ModuleTestSupport.host;
import static org.junit.Assert.assertEquals;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.api.ChatCallback;
import com.api.ChatEngine;
import com.api.ChatFactory;
import com.chat.enity.ImMessage;
import com.chat.viewModel.ChatViewModel;
import com.jalrovik.base.xyapp.data.XYUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How incoming chat socket messages change the member list: full list, permission filter, on/offline, rename. */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageRulesTest {

    @Test
    public void memberListFollowsListFilterPresenceAndRenameMessages() {
        AppCompatActivity activity = activity();
        XYUserInfo me = new XYUserInfo();
        me.userId = 7;
        ChatEngine engine = new ChatFactory().get(activity);
        engine.registerChatCallback(activity, host(ChatCallback.class, "getUserInfo", me, "getMeetingId", "m1").callback);
        // Read from the activity's ViewModelStore; the assertions show the engine's updates land
        // in this instance.
        ChatViewModel model = new ViewModelProvider(activity).get(ChatViewModel.class);

        engine.onChatMessage("{\"type\":3,\"body\":{\"data\":[" + member("1", "Ann") + "," + member("2", "Bo") + ","
                + member("3", "Cy") + "]}}");
        assertEquals(List.of("Ann", "Bo", "Cy"), names(model));

        // Permission type 1 keeps only the members the chat setting lets chat.
        engine.onChatMessage("{\"type\":7,\"body\":{\"permissionType\":1,\"userIdSet\":[\"1\",\"3\"]}}");
        assertEquals(List.of("Ann", "Cy"), names(model));

        // A body with both lists applies only the removals.
        engine.onChatMessage("{\"type\":5,\"body\":{\"offline\":[" + member("1", "Ann") + "],\"online\":[" + member("4", "Di") + "]}}");
        assertEquals(List.of("Cy"), names(model));
        engine.onChatMessage("{\"type\":5,\"body\":{\"online\":[" + member("4", "Di") + "]}}");
        assertEquals(List.of("Cy", "Di"), names(model));

        engine.onChatMessage("{\"type\":10,\"body\":{\"userId\":\"3\",\"name\":\"Cyra\"}}");
        // The rename keeps position: Cy becomes Cyra and stays first.
        assertEquals(List.of("Cyra", "Di"), names(model));
    }

    private static String member(String id, String name) {
        // Ids go in as JSON strings, matching the string ids in userIdSet.
        return "{\"userId\":\"" + id + "\",\"name\":\"" + name + "\"}";
    }

    private static List<String> names(ChatViewModel model) {
        // Names in list order, so each assertion also checks order.
        List<String> names = new ArrayList<>();
        for (ImMessage.BodyBean.DataBean member : model.getMemberList()) {
            names.add(member.getName());
        }
        return names;
    }
}
