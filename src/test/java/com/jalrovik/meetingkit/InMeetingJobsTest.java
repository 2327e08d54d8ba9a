package com.jalrovik.meetingkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.chat.JalrovikChatFragment;
import com.dalralia.language.dialog.LanguageSelectDialog;
import com.evvemex.dialog.FaceAiSettingDialog;
import com.jalrovik.base.xyapp.viewmodel.InviteConfViewModel;
import com.jalrovik.base.xyapp.viewmodel.MenuBarViewModel;
import com.jalrovik.meetingkit.call.dialog.ConferenceDetailDialog;

import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.model.http.ShareConfResponse;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The jobs of a connected meeting, started from the meeting screen as its toolbar and menus start them. */
public class InMeetingJobsTest extends ConnectedMeetingTest {
    private static Bundle flag(String key, boolean value) {
        Bundle b = new Bundle();
        b.putBoolean(key, value);
        return b;
    }

    @Test
    public void muteAndUnmuteTheMic() throws Exception {
        meeting.onUserAction(232, flag("key_audio_state", true));
        MeetingTestSupport.await(() -> XYRTCEngineEx.getInstance().isMicMuted());   // the engine applies it on its own thread
        assertTrue(vm(MenuBarViewModel.class).getMuteAudioState());
        meeting.onUserAction(232, flag("key_audio_state", false));
        MeetingTestSupport.await(() -> !XYRTCEngineEx.getInstance().isMicMuted());
    }

    @Test
    public void turnTheCameraOff() throws Exception {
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
        MeetingTestSupport.await(() -> vm(InviteConfViewModel.class).getShareConfInfo() != null);
        meeting.onUserAction(55, null);
        MeetingTestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof ConferenceDetailDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ShareConfResponse info = vm(InviteConfViewModel.class).getShareConfInfo();
        assertEquals("9100001", info.getNumber());
        assertTrue(info.getShareUrl().endsWith("/meeting/9100001"));
    }

    @Test
    public void openTheChat() throws Exception {
        meeting.onUserAction(63, null);
        MeetingTestSupport.await(() -> MeetingTestSupport.shown(meeting, JalrovikChatFragment.class) != null);
        assertTrue(MeetingTestSupport.model(meeting).isGoChat());
    }

    @Test
    public void faceRecognitionSettings() throws Exception {
        meeting.onUserAction(59, null);
        MeetingTestSupport.await(() -> MeetingTestSupport.shown(meeting, FaceAiSettingDialog.class) != null);
    }

    @Test
    public void chooseTheInterpretationLanguage() throws Exception {
        meeting.onUserAction(220, null);
        MeetingTestSupport.await(() -> MeetingTestSupport.shown(meeting, LanguageSelectDialog.class) != null);
    }
}
