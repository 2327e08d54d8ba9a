package com.jalrovik.meetingkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.view.ViewGroup;

import com.jalrovik.base.xyapp.data.CallMeetingParam;
import com.jalrovik.base.xyapp.preference.MeetingPreference;
import com.jalrovik.meetingkit.api.XYMeetingKit;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.jalrovik.meetingkit.call.activity.MkMeetingActivity;
import com.jalrovik.meetingkit.call.activity.MkVideoPreviewActivity;
import com.jalrovik.meetingkit.call.activity.VideoPreviewActivity;
import com.jalrovik.meetingkit.call.dialog.RemindSettingDialog;
import com.jalrovik.meetingkit.distribution.R;
import com.obdevan.smarthydraulic.ui.MeetingActivity;
import com.obdevan.smarthydraulic.ui.UiTestSupport;

import io.jalrovik.rtc.XYRTCEngine;
import io.jalrovik.rtc.internal.XYRTCEngineEx;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

/**
 * The portal's xyMeeting call: the app logs in to the meeting platform and the meeting screen connects; a next portal
 * user joins under their own login; a host's param that asks for a preview opens the preview screen before the meeting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "vulture.module.device")
public class MeetingEntryTest {

    @Test
    public void xyMeetingReachesAConnectedMeeting() throws Exception {
        try (MeetingTestSupport s = new MeetingTestSupport()) {
            JalrovikMeetingActivity meeting = s.join("9100001", "");
            MeetingTestSupport.awaitConnected(meeting);
            assertTrue(XYRTCEngine.getInstance().isInCall());
        }
    }

    @Test
    public void notNowOnTheFirstJoinReminderJoinsNoMeeting() throws Exception {
        try (MeetingTestSupport s = new MeetingTestSupport()) {
            // a device that has not yet asked the test user (tech-7, user 1005) for the camera and mic states
            new MeetingPreference(RuntimeEnvironment.getApplication(), "1005").saveFirstRequestCameraAudioPermission(false);
            s.page.bridge.xyMeeting(new JSONObject().put("displayName", "Field Tech").put("userId", "tech-7")
                    .put("meetingNum", "9100001").put("meetingPwd", "").toString(), "m1");
            MeetingActivity entry = UiTestSupport.follow(s.page.activity, MeetingActivity.class);
            UiTestSupport.waitUntil(() -> MeetingTestSupport.shown(entry, RemindSettingDialog.class) != null);
            MeetingTestSupport.shown(entry, RemindSettingDialog.class).requireDialog()
                    .findViewById(R.id.dialog_second_button).performClick();
            // a call that went on would open the meeting screen within these seconds
            long end = System.currentTimeMillis() + 5000;
            while (System.currentTimeMillis() < end && shadowOf(entry).peekNextStartedActivity() == null) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertNull(shadowOf(entry).peekNextStartedActivity());
        }
    }

    @Test
    public void aSecondPortalUserJoinsUnderOwnName() throws Exception {
        try (MeetingTestSupport s = new MeetingTestSupport()) {
            joinAndLeave(s);

            JalrovikMeetingActivity second = s.join("Site Lead", "lead-9", "9100002", "2468");
            MeetingTestSupport.awaitConnected(second);
            MeetingTestSupport.await(() -> !s.platform.meeting("9100002").participants.isEmpty());
            assertEquals(Arrays.asList("Site Lead"), new ArrayList<>(s.platform.meeting("9100002").participants.values()));
        }
    }

    @Test
    public void aPreviewBeforeTheMeetingJoinsWithTheMicChosen() throws Exception {
        try (MeetingTestSupport s = new MeetingTestSupport()) {
            joinAndLeave(s);

            CallMeetingParam param = new CallMeetingParam();
            param.setConferenceNo("9100002");
            param.setMeetingPwd("2468");
            param.setPreviewBeforeMeeting(true);
            // a device with a front camera (camera 0, the one the engine opens)
            Camera.CameraInfo front = new Camera.CameraInfo();
            front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
            ShadowCamera.addCameraInfo(0, front);
            XYMeetingKit.joinMeeting(s.page.activity, param);
            VideoPreviewActivity preview = UiTestSupport.follow(s.page.activity, MkVideoPreviewActivity.class);
            // the preview's own mic toggle (the local video cell in the preview has one of that id too)
            ViewGroup root = preview.findViewById(R.id.rootView);
            for (int i = 0; i < root.getChildCount(); i++) {
                if (root.getChildAt(i).getId() == R.id.image_audio) {
                    root.getChildAt(i).performClick();
                }
            }
            preview.findViewById(R.id.bt_join_meeting).performClick();
            JalrovikMeetingActivity meeting = UiTestSupport.follow(preview, MkMeetingActivity.class);
            MeetingTestSupport.awaitConnected(meeting);
            assertTrue(MeetingTestSupport.model(meeting).getCallMeetingParam().isAudioMute());
            MeetingTestSupport.await(() -> XYRTCEngineEx.getInstance().isMicMuted());
        }
    }

    @Test
    public void micThenCameraAskedOnADeviceThatHasNotGivenThem() throws Exception {
        try (MeetingTestSupport s = new MeetingTestSupport()) {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
            JalrovikMeetingActivity meeting = s.join("9100001", "");
            // the user allows the mic, and then the camera that the meeting asks for next
            allow(meeting, Manifest.permission.RECORD_AUDIO);
            allow(meeting, Manifest.permission.CAMERA);
            assertEquals(Boolean.FALSE, MeetingTestSupport.model(meeting).videoNoticeLiveData().getValue());
        }
    }

    /** Waits for the meeting screen to ask for the permission; the system's permission screen answers that the user allows it. */
    private static void allow(JalrovikMeetingActivity meeting, String permission) throws Exception {
        MeetingTestSupport.await(() -> shadowOf(meeting).getLastRequestedPermission() != null
                && Arrays.asList(shadowOf(meeting).getLastRequestedPermission().requestedPermissions).contains(permission));
        String[] asked = shadowOf(meeting).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        int[] granted = new int[asked.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        shadowOf(meeting).receiveResult(meeting.getPackageManager().buildRequestPermissionsIntent(asked), Activity.RESULT_OK,
                new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, granted));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Field Tech joins 9100001 from the portal page (the app logs in to the platform) and hangs up. */
    private static void joinAndLeave(MeetingTestSupport s) throws Exception {
        JalrovikMeetingActivity first = s.join("9100001", "");
        MeetingTestSupport.awaitConnected(first);
        first.onUserAction(3, null);
        MeetingTestSupport.await(first::isFinishing);
    }
}
