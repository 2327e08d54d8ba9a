package com.jalrovik.meetingkit;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.meetingkit.call.dialog.RemindSettingDialog;
import com.jalrovik.meetingkit.distribution.R;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.jalrovik.meetingkit.call.activity.MkMeetingActivity;
import com.jalrovik.stubplatform.MeetingKitPaths;
import com.jalrovik.stubplatform.MeetingPlatform;
import com.obdevan.smarthydraulic.ui.MeetingActivity;
import com.obdevan.smarthydraulic.ui.UiTestSupport;
import com.obdevan.smarthydraulic.webUtil.PortalPage;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.eventbus.EventBus;
import io.jalrovik.rtc.XYRTCEngine;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowView;

/** The meeting platform stand-in and the portal page, and the way from the page's xyMeeting call into a connected meeting. */
public final class MeetingTestSupport implements AutoCloseable {
    public final MeetingPlatform platform;
    public final PortalPage page;

    public MeetingTestSupport() throws Exception {
        platform = MeetingKitPaths.register(new MeetingPlatform()).start();
        prepareDevice(platform);
        page = new PortalPage();
    }

    /** Points the app's meeting entry at the platform and makes the device the meeting screen expects. */
    public static void prepareDevice(MeetingPlatform platform) {
        MeetingPlatform.Enterprise harbor = platform.enterpriseByExtId("ext-harbor");
        System.setProperty(MeetingActivity.EXT_ID_PROPERTY, harbor.extId);
        System.setProperty(MeetingActivity.CLIENT_ID_PROPERTY, harbor.clientId);
        System.setProperty(MeetingActivity.CLIENT_SECRET_PROPERTY, harbor.clientSecret);
        System.setProperty(MeetingActivity.SERVER_PROPERTY, "http://127.0.0.1:" + platform.port());
        // a device where the app was given the camera, mic, phone and bluetooth permissions
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE, Manifest.permission.BLUETOOTH_CONNECT);
        // view animations run only on views that are drawn, as on a device
        ShadowView.setUseRealViewAnimations(true);
        // the folders a device has, watched by the meeting screen for screenshots
        new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES + "/Screenshots").mkdirs();
        new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/Screenshots").mkdirs();
    }

    /** Calls the bridge as the portal's script does and follows the app into the meeting screen. */
    public JalrovikMeetingActivity join(String meetingNum, String pwd) throws Exception {
        return join("Field Tech", "tech-7", meetingNum, pwd);
    }

    /** The same for the given portal user. */
    public JalrovikMeetingActivity join(String displayName, String userId, String meetingNum, String pwd) throws Exception {
        page.bridge.xyMeeting(new JSONObject().put("displayName", displayName).put("userId", userId)
                .put("meetingNum", meetingNum).put("meetingPwd", pwd).toString(), "m1");
        MeetingActivity entry = UiTestSupport.follow(page.activity, MeetingActivity.class);
        // the first join on a device asks for the camera and mic states; the defaults are taken
        UiTestSupport.waitUntil(() -> shown(entry, RemindSettingDialog.class) != null
                || shadowOf(entry).peekNextStartedActivity() != null);
        RemindSettingDialog remind = shown(entry, RemindSettingDialog.class);
        if (remind != null) {
            remind.requireDialog().findViewById(R.id.dialog_primary_button).performClick();
        }
        // the SDK build of the kit opens its meeting screen as MkMeetingActivity, a JalrovikMeetingActivity
        return UiTestSupport.follow(entry, MkMeetingActivity.class);
    }

    /** Signs a user of the enterprise in on a device of its own, as another member's app does; the platform's login answer. */
    public JSONObject signIn(String externalUserId, String name) throws Exception {
        return call("PUT", "/api/rest/v1/en/sdk/autoRegisterAndLogin?extId=ext-harbor&externalUserId=" + externalUserId
                + "&displayName=" + Uri.encode(name), "{\"deviceSn\":\"desk-" + externalUserId + "\"}");
    }

    /** A call of another member's app to the platform (path with its query); the answer's JSON. */
    public JSONObject call(String method, String path, String json) throws Exception {
        Request request = new Request.Builder().url("http://127.0.0.1:" + platform.port() + path)
                .method(method, RequestBody.create(json, MediaType.get("application/json"))).build();
        try (Response answer = new OkHttpClient().newCall(request).execute()) {
            return new JSONObject(answer.body().string());
        }
    }

    /** The dialog fragment of the given type that the activity shows, or null. */
    public static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** Runs the main looper until the activity shows a fragment of the given type, and gives that fragment's view. */
    public static View awaitShown(FragmentActivity activity, Class<? extends Fragment> type) throws InterruptedException {
        await(() -> shown(activity, type) != null);
        return shown(activity, type).requireView();
    }

    /** Runs the main looper until the meeting screen reports the meeting connected (at most 30 s). */
    public static void awaitConnected(JalrovikMeetingActivity meeting) throws InterruptedException {
        await(() -> model(meeting).isMeetingConnect());
    }

    /** Runs the main looper until the condition holds (at most 30 s: the meeting's steps go through the platform). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        UiTestSupport.waitUntil(condition, 30_000);
    }

    /** The same while the device's clock runs on (the meeting screen's delayed steps, animations). */
    public static void awaitInTime(BooleanSupplier condition) throws InterruptedException {
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** The text of the view's text view with the given id. */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static CallMeetingViewModel model(JalrovikMeetingActivity meeting) {
        return meeting.getViewModelProvider().get(CallMeetingViewModel.class);
    }

    @Override
    public void close() throws Exception {
        // the events the engine already posted reach the meeting screen while the SDK still stands,
        // those the media module's own thread is handling now (such as a due audio resume) too
        Handler media = EventBus.getInstance().getHandler("media_module");
        if (media != null) {
            CountDownLatch handled = new CountDownLatch(1);
            media.post(handled::countDown);
            handled.await(10, TimeUnit.SECONDS);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // the SDK is one per process; the next test creates it again against its own platform
        XYRTCEngine.getInstance().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        page.close();
        platform.close();
        ShadowView.setUseRealViewAnimations(false);
    }
}
