/*
 * Runs the chat engine end to end against the platform from PlatformTestBase: sign in, join
 * meeting 9100001, and wire a host callback whose answers play the meeting kit's part. The host
 * grants the chat switch and opens the chat socket through XYRTCEngineEx. An engine callback
 * forwards the SDK's chat events to the chat engine on the main thread. The test sends a text and
 * waits for it in the platform's chat room. It then feeds a received message and waits for it in
 * the engine's message list.
 */
package com.api;

import static com.jalrovik.common.ModuleTestSupport.activity;
import static com.jalrovik.common.ModuleTestSupport.container;
import static com.jalrovik.common.ModuleTestSupport.host;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.chat.enity.MessageInfo;
import com.jalrovik.base.xyapp.data.XYUserInfo;
import com.jalrovik.common.ModuleTestSupport.Host;
import com.jalrovik.meetingkit.distribution.R;
import com.jalrovik.stubplatform.PlatformSockets;

import io.jalrovik.rtc.PlatformTestBase;
import io.jalrovik.rtc.internal.XYRTCEngineEx;

import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatEngineTest extends PlatformTestBase {

    @Test
    public void sendsATextAndListsAReceivedOne() {
        XYUserInfo me = new XYUserInfo();
        // The user id comes from the platform sign-in, so the host reports the same user the SDK
        // has.
        me.userId = loginExternal("field-97", "Vera").userId;
        me.displayName = "Vera";
        join("9100001", null);
        String meetingId = platform.meeting("9100001").meetingId;
        AppCompatActivity activity = activity();
        ChatEngine engine = new ChatFactory().get(activity);
        // As the meeting kit: the host grants the chat switch and opens the socket through the SDK,
        // and the SDK's chat events go back to the engine.
        Function<Object[], Object> granted = args -> {
            ((ChatApiCallback) args[3]).meetingControlIMSwitch(true);
            return null;
        };
        // The first argument of connectChatWS goes to the SDK's connectChat, so the socket is
        // opened by the SDK, not by the chat engine.
        Function<Object[], Object> connect = args -> {
            XYRTCEngineEx.getInstance().connectChat((String) args[0]);
            return null;
        };
        // Pairs method names with answers; the two Functions receive the call's arguments, as
        // their casts of args show.
        Host<ChatCallback> host = host(ChatCallback.class, "getUserInfo", me, "getMeetingId", meetingId,
                "getConferenceNo", "9100001", "getDisplayUserName", "Vera",
                "meetingControlIMSwitch", granted, "connectChatWS", connect);
        Handler main = new Handler(Looper.getMainLooper());
        // Each SDK event is posted to the main looper so the engine handles it on the thread that
        // owns its views.
        addCallback(new XYRTCEngineEx.Callback() {
            @Override
            public void onReceiveChatMessage(String message) {
                main.post(() -> engine.onChatMessage(message));
            }

            @Override
            public void onChatEnableStateChange(boolean enabled) {
                main.post(() -> engine.setChatConnectEnable(enabled));
            }
        });
        // Order matters: callback registered, chat view attached, then connect; await polls until
        // isConnect turns true.
        engine.registerChatCallback(activity, host.callback);
        engine.showOrRemoveChat(activity, container(activity), true);
        engine.connectChat();
        await("chat connected", engine::isConnect);

        EditText input = activity.findViewById(R.id.et_message);
        input.setText("valve 3 leaks");
        activity.findViewById(R.id.iv_send).performClick();
        PlatformSockets.ChatRoom room = platform.sockets().chatRoom(meetingId);
        // Sending is asynchronous, so the test polls the room until the platform has stored a
        // message.
        await("message on the platform", () -> !room.messages.isEmpty());
        assertEquals("valve 3 leaks", room.messages.get(0).getAsJsonObject("body").get("content").getAsString());

        // Feeds an incoming message straight to the engine, from another user, addressed to this
        // meeting, with the current time as sendtime.
        engine.onChatMessage("{\"type\":1,\"body\":{\"msgId\":\"m-9\",\"from\":\"android:99\",\"fromName\":\"Otto\",\"to\":\""
                + meetingId + "\",\"msgType\":0,\"chatType\":0,\"content\":\"closing it\",\"sendtime\":" + System.currentTimeMillis() + "}}");
        await("received message listed", () -> texts(engine).contains("closing it"));
        // At least one onMessageInfo call shows the host was told of a message.
        assertTrue(host.calls("onMessageInfo").size() >= 1);
    }

    /**
     * Joins every message text with a newline so contains can match one of them; a null list gives
     * an empty string.
     */
    private static String texts(ChatEngine engine) {
        StringBuilder all = new StringBuilder();
        if (engine.getMessageInfoList() != null) {
            for (MessageInfo info : engine.getMessageInfoList()) {
                all.append(info.getTextMessage()).append('\n');
            }
        }
        return all.toString();
    }
}
