/*
 * Drives a connected meeting through its screen's onUserAction entry point, which takes a numeric
 * action code and an optional Bundle of flags. Each test then checks the result in the view
 * models, the RTC engine singletons, the shown dialogs and fragments, or the stub platform's
 * records for meeting 9100001. Work done on other threads is polled with MeetingTestSupport.await
 * rather than asserted at once. Posted main-thread work is run by idling the Robolectric main
 * looper.
 */
package com.jalrovik.meetingkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.JalrovikChatFragment;
import com.chat.viewModel.ChatViewModel;
import com.dalralia.language.dialog.LanguageSelectDialog;
import com.evvemex.dialog.FaceAiSettingDialog;
import com.jalrovik.base.xyapp.viewmodel.InviteConfViewModel;
import com.jalrovik.base.xyapp.viewmodel.MenuBarViewModel;
import com.jalrovik.meetingkit.call.dialog.ConferenceDetailDialog;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.internal.manager.MediaManager;
import io.jalrovik.rtc.model.http.ShareConfResponse;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The jobs of a connected meeting, started from the meeting screen as its toolbar and menus start them. */
public class InMeetingJobsTest extends ConnectedMeetingTest {
    /**
     * Wraps one boolean under the given key in a fresh Bundle, the form in which onUserAction
     * takes the mic and camera states; for example, flag("key_audio_state", true) is sent to mute.
     */
    private static Bundle flag(String key, boolean value) {
        Bundle b = new Bundle();
        b.putBoolean(key, value);
        return b;
    }

    /** The connected screen opens no panel before its tap or event, and its mic, camera and leave controls lie apart. */
    @Test
    public void theScreenShowsNoPadNorBubbleAndItsControlsApart() {
        // Runs the main looper's pending work first, so that views shown or hidden by posted tasks
        // are in their final state before isShown is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(meeting.findViewById(R.id.view_dtmf).isShown());
        // isShown is false if the view or any ancestor is not visible, so each bubble counts as
        // hidden whether its own visibility or its container's hides it.
        for (int bubble : new int[] {R.id.content_onhold_bubble, R.id.invite_member_bubble,
                R.id.meeting_control_invite_member_bubble, R.id.message_bubble, R.id.waiting_room_bubble}) {
            assertFalse(meeting.findViewById(bubble).isShown());
        }
        // onScreen also asserts that each control is shown with a non-empty area; without that,
        // Rect.intersects would report no overlap for a zero-size control.
        Rect mic = onScreen(R.id.mute_btn), camera = onScreen(R.id.video_mute_btn), leave = onScreen(R.id.tv_end_meeting);
        assertFalse(Rect.intersects(mic, camera) || Rect.intersects(mic, leave) || Rect.intersects(camera, leave));
    }

    /** From the start, the toolbar's mic, camera, share and more cells, and the language dialog's Cancel and OK, each show a word. */
    @Test
    public void theToolbarCellsAndTheLanguageDialogShowWords() throws Exception {
        // These three cells are read through their text labels; the more cell is checked below by
        // its content description and background instead.
        for (int label : new int[] {R.id.audio_mute_text, R.id.video_mute_text, R.id.share_text}) {
            assertFalse(MeetingTestSupport.text(meeting.getWindow().getDecorView(), label).trim().isEmpty());
        }
        View more = meeting.findViewById(R.id.more);
        assertEquals(meeting.getString(R.string.xy_meeting_call_more), more.getContentDescription());
        assertTrue(more.getBackground() != null);
        // the meeting has interpretation languages: the dialog opens on joining
        View language = MeetingTestSupport.awaitShown(meeting, LanguageSelectDialog.class);
        assertFalse(MeetingTestSupport.text(language, R.id.txtCancel).trim().isEmpty());
        assertFalse(MeetingTestSupport.text(language, R.id.txtSure).trim().isEmpty());
    }

    /** Where the shown view with the given id lies on screen. */
    private Rect onScreen(int id) {
        View v = meeting.findViewById(id);
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        // Builds the rectangle from the screen position of the top-left corner plus the view's
        // width and height; for example, a 120 by 48 view at (40, 900) gives Rect(40, 900, 160,
        // 948).
        Rect r = new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
        assertTrue(v.isShown() && !r.isEmpty());
        return r;
    }

    @Test
    public void muteAndUnmuteTheMic() throws Exception {
        // The same action is sent twice, first with the flag set and then cleared, and the engine
        // must follow each time; the menu bar's state is checked only after the mute.
        meeting.onUserAction(232, flag("key_audio_state", true));
        MeetingTestSupport.await(() -> XYRTCEngineEx.getInstance().isMicMuted());   // the engine applies it on its own thread
        assertTrue(vm(MenuBarViewModel.class).getMuteAudioState());
        meeting.onUserAction(232, flag("key_audio_state", false));
        MeetingTestSupport.await(() -> !XYRTCEngineEx.getInstance().isMicMuted());
    }

    @Test
    public void turnTheCameraOff() throws Exception {
        // Unlike the mic, the menu bar state and the call parameters are both asserted at once,
        // with no wait after the action.
        meeting.onUserAction(231, flag("key_video_state", true));
        assertTrue(vm(MenuBarViewModel.class).getMuteVideoState());
        assertTrue(MeetingTestSupport.model(meeting).getCallMeetingParam().isVideoMute());
    }

    @Test
    public void startRecording() throws Exception {
        meeting.onUserAction(4, null);
        MeetingTestSupport.await(() -> vm(MenuBarViewModel.class).isRecording());
    }

    @Test
    public void meetingDetailsShowTheNumberAndLink() throws Exception {
        // The share info is awaited before the action so that it is already loaded when the
        // details dialog opens; the number and link checks read that response.
        MeetingTestSupport.await(() -> vm(InviteConfViewModel.class).getShareConfInfo() != null);
        meeting.onUserAction(55, null);
        // getLatestDialog gives the most recently created dialog, so the wait passes only once
        // that dialog is the details dialog and it is showing.
        MeetingTestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof ConferenceDetailDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ShareConfResponse info = vm(InviteConfViewModel.class).getShareConfInfo();
        assertEquals("9100001", info.getNumber());
        assertTrue(info.getShareUrl().endsWith("/meeting/9100001"));
    }

    /** Another member, Dana, chats in meeting 9100001 from her own app. */
    @Test
    public void chatWithAnotherMember() throws Exception {
        // Dana signs in to the stub platform as a second user, and her profile id and security key
        // go into the chat socket URL below.
        JSONObject dana = s.signIn("dana-3", "Dana");
        String meetingId = s.platform.meeting("9100001").meetingId;
        // A copy-on-write list is used because OkHttp calls onMessage on its own thread while the
        // test thread reads the list inside await.
        List<String> heard = new CopyOnWriteArrayList<>();
        WebSocket member = new OkHttpClient().newWebSocket(new Request.Builder().url("ws://127.0.0.1:" + s.platform.port()
                + "/im/ws/chat?conferenceNo=9100001&username=Dana&meetingId=" + meetingId + "&userId=android:"
                + dana.getJSONObject("userProfile").getLong("id") + "&securityKey=" + dana.getString("securityKey")).build(),
                new WebSocketListener() {
                    @Override
                    public void onMessage(WebSocket socket, String text) {
                        heard.add(text);
                    }
                });
        // Before anything is typed, the wait needs both the chat fragment shown and the view
        // model's connect status at 3.
        meeting.onUserAction(63, null);
        ChatViewModel chat = vm(ChatViewModel.class);
        MeetingTestSupport.await(() -> MeetingTestSupport.shown(meeting, JalrovikChatFragment.class) != null
                && chat.getChatConnectStatus() == 3);
        EditText input = meeting.findViewById(R.id.et_message);
        input.setText("valve 3 leaks");
        meeting.findViewById(R.id.iv_send).performClick();
        // All three must hold: Dana's socket heard the text, the local list holds it as a sent
        // message, and the input was cleared after sending.
        MeetingTestSupport.await(() -> heard.stream().anyMatch(m -> m.contains("valve 3 leaks"))
                && listed(chat, "text_send", "valve 3 leaks") && input.getText().length() == 0);
        // Dana's reply is a JSON frame addressed to the meeting id, and it must appear locally
        // under the received category.
        member.send("{\"type\":1,\"body\":{\"msgId\":\"d-1\",\"chatType\":0,\"msgType\":0,\"to\":\"" + meetingId
                + "\",\"content\":\"closing it\"}}");
        MeetingTestSupport.await(() -> listed(chat, "text_accept", "closing it"));
        // 1000 is the WebSocket normal-closure code; the socket is closed so that it does not
        // outlive the test.
        member.close(1000, null);
    }

    /**
     * True if any chat message has both the given category and exactly the given text; an empty
     * list gives false, so await keeps polling.
     */
    private static boolean listed(ChatViewModel chat, String category, String text) {
        return chat.getMessageInfoList().stream().anyMatch(m -> category.equals(m.getMsgCategory()) && text.equals(m.getTextMessage()));
    }

    @Test
    public void faceRecognitionSettings() throws Exception {
        meeting.onUserAction(59, null);
        MeetingTestSupport.await(() -> MeetingTestSupport.shown(meeting, FaceAiSettingDialog.class) != null);
    }

    /** Remote faces on with the scan look, the sheet closed as the waiting room closes it: it opens again as it was left. */
    @Test
    public void faceRecognitionSettingsOpenAsTheyWereLeft() throws Exception {
        meeting.onUserAction(59, null);
        View sheet = MeetingTestSupport.awaitShown(meeting, FaceAiSettingDialog.class);
        ((CompoundButton) sheet.findViewById(R.id.switch_show_remote)).setChecked(true);
        ((RadioButton) sheet.findViewById(R.id.rb_scan)).setChecked(true);
        // Closes the sheet through the face module rather than by a button, then waits until no
        // such dialog is shown, so the checks below read a reopened sheet.
        meeting.faceModule.resetFaceSettingDialog();
        MeetingTestSupport.await(() -> MeetingTestSupport.shown(meeting, FaceAiSettingDialog.class) == null);
        meeting.onUserAction(59, null);
        View again = MeetingTestSupport.awaitShown(meeting, FaceAiSettingDialog.class);
        // The remote switch must still be on, the remote face layout visible with it, and the scan
        // choice still checked in its group.
        assertTrue(((CompoundButton) again.findViewById(R.id.switch_show_remote)).isChecked());
        assertEquals(View.VISIBLE, again.findViewById(R.id.layout_remote_face).getVisibility());
        assertEquals(R.id.rb_scan, ((RadioGroup) again.findViewById(R.id.face_type_group)).getCheckedRadioButtonId());
    }

    /** Meeting 9100001 has English (1) and German (2) interpretation; the first row is the original. */
    @Test
    public void chooseTheInterpretationLanguageThenTheOriginal() throws Exception {
        meeting.onUserAction(220, null);
        MeetingTestSupport.await(() -> MeetingTestSupport.shown(meeting, LanguageSelectDialog.class) != null
                && MeetingTestSupport.shown(meeting, LanguageSelectDialog.class).getLanguageCount() == 2);
        // Row 2 is the third row, German with id 2, so the engine's extra group id and the
        // platform's stored choice for this user must both become 2.
        choose(2);
        MeetingTestSupport.await(() -> MediaManager.getInstance().extraGroupId == 2);
        assertEquals(2, s.platform.languages().chosen("9100001", "1005@SOFT").get("languageId").getAsInt());
        meeting.onUserAction(220, null);
        // Row 0 is the original, after which the engine's extra group id and the stored language
        // id must both read -1.
        choose(0);
        MeetingTestSupport.await(() -> MediaManager.getInstance().extraGroupId == -1);
        assertEquals(-1, s.platform.languages().chosen("9100001", "1005@SOFT").get("languageId").getAsInt());
    }

    /** Picks a row of the open language dialog and confirms it. */
    private void choose(int row) throws InterruptedException {
        // requireDialog throws if the fragment has no dialog, so the helper fails at once when the
        // language dialog is not open.
        Dialog dialog = MeetingTestSupport.shown(meeting, LanguageSelectDialog.class).requireDialog();
        RecyclerView list = dialog.findViewById(R.id.languageList);
        // Three rows are the original plus the two languages; rows are picked by position, so all
        // must be bound first.
        MeetingTestSupport.await(() -> list.getChildCount() == 3);
        list.getChildAt(row).findViewById(R.id.rbLanguage).performClick();
        // the list takes the choice when it is drawn next
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        dialog.findViewById(R.id.txtSure).performClick();
    }
}
