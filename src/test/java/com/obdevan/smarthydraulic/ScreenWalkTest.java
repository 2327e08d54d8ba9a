package com.obdevan.smarthydraulic;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jalrovik.meetingkit.MeetingTestSupport;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.jalrovik.meetingkit.call.activity.MkMeetingActivity;
import com.jalrovik.meetingkit.call.dialog.RemindSettingDialog;
import com.jalrovik.stubplatform.MeetingKitPaths;
import com.jalrovik.stubplatform.MeetingPlatform;
import com.obdevan.smarthydraulic.ui.CameraRecordActivity;
import com.obdevan.smarthydraulic.ui.MeetingActivity;
import com.obdevan.smarthydraulic.ui.PortalWebActivity;
import com.obdevan.smarthydraulic.ui.RtmpStreamActivity;
import com.obdevan.smarthydraulic.ui.ScanQrActivity;
import com.obdevan.smarthydraulic.ui.ScreenCheck;
import com.obdevan.smarthydraulic.ui.SubWebActivity;
import com.obdevan.smarthydraulic.ui.UiTestSupport;
import com.obdevan.smarthydraulic.ui.login.LoginActivity;
import com.obdevan.smarthydraulic.webUtil.ObdevanJsCb;
import com.obdevan.stubserver.AppApiServer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp", instrumentedPackages = "vulture.module.device")
public class ScreenWalkTest {
    private final List<String> faults = new ArrayList<>();

    @Test
    @SuppressWarnings("unchecked")
    public void walk() throws Exception {
        AppApiServer server = UiTestSupport.startServer();
        MeetingPlatform platform = MeetingKitPaths.register(new MeetingPlatform()).start();
        try {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
            Activity main = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(found.get(0).activityInfo.name), launcher).setup().get();
            check(main, "walk-1-consent");
            ScreenCheck.tapWord(ScreenCheck.top(main), "《隐私政策》");
            open(main, SubWebActivity.class, "walk-1a-privacy");
            ScreenCheck.tap(ScreenCheck.find(ScreenCheck.top(main), "同意"));
            LoginActivity login = UiTestSupport.follow(main, LoginActivity.class);
            check(login, "walk-2-login");
            ScreenCheck.tapWord(login.findViewById(R.id.tvAgreement), "用户协议");
            open(login, SubWebActivity.class, "walk-2a-agreement");
            ScreenCheck.tap(login.findViewById(R.id.tv_loginByPhone));
            check(login, "walk-3-login-phone");
            ScreenCheck.tap(login.findViewById(R.id.tv_loginByUserName));
            ((TextView) login.findViewById(R.id.et_username)).setText(UiTestSupport.USER);
            ((TextView) login.findViewById(R.id.et_password)).setText(UiTestSupport.PASSWORD);
            ScreenCheck.tap(login.findViewById(R.id.checkAgreement));
            ScreenCheck.tap(login.findViewById(R.id.btn_login));
            PortalWebActivity portal = UiTestSupport.follow(login, PortalWebActivity.class);
            UiTestSupport.waitUntil(() -> portal.findViewById(R.id.foregroundAuthLoading).getVisibility() != android.view.View.VISIBLE);
            check(portal, "walk-4-portal");
            ObdevanJsCb bridge = (ObdevanJsCb) shadowOf((android.webkit.WebView) portal.findViewById(R.id.portalWeb)).getJavascriptInterface("ahsltjscb_native");
            new java.io.File(android.os.Environment.getExternalStorageDirectory(), android.os.Environment.DIRECTORY_PICTURES + "/Screenshots").mkdirs();
            new java.io.File(android.os.Environment.getExternalStorageDirectory(), android.os.Environment.DIRECTORY_DCIM + "/Screenshots").mkdirs();
            org.robolectric.shadows.ShadowView.setUseRealViewAnimations(true);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE, Manifest.permission.BLUETOOTH_CONNECT);
            bridge.scanqr("{}", "s1");
            openForResult(portal, ScanQrActivity.class, "walk-5-scan");
            bridge.chooseImg("{\"type\":\"camera\",\"mediaType\":\"video\"}", "v1");
            openForResult(portal, CameraRecordActivity.class, "walk-6-record");
            bridge.openStream();
            open(portal, RtmpStreamActivity.class, "walk-7-stream");
            bridge.openSubPageWithTitleBar("{\"name\":\"设备台账\",\"url\":\"https://portal.hydraulic.example/devices\"}");
            open(portal, SubWebActivity.class, "walk-8-subpage");

            MeetingPlatform.Enterprise harbor = platform.enterpriseByExtId("ext-harbor");
            System.setProperty(MeetingActivity.EXT_ID_PROPERTY, harbor.extId);
            System.setProperty(MeetingActivity.CLIENT_ID_PROPERTY, harbor.clientId);
            System.setProperty(MeetingActivity.CLIENT_SECRET_PROPERTY, harbor.clientSecret);
            System.setProperty(MeetingActivity.SERVER_PROPERTY, "http://127.0.0.1:" + platform.port());
            bridge.xyMeeting(new JSONObject().put("displayName", "Field Tech").put("userId", "tech-7")
                    .put("meetingNum", "9100001").put("meetingPwd", "").toString(), "m1");
            MeetingActivity entry = UiTestSupport.follow(portal, MeetingActivity.class);
            UiTestSupport.waitUntil(() -> MeetingTestSupport.shown(entry, RemindSettingDialog.class) != null);
            check(entry, "walk-9-remind");
            ScreenCheck.tap(MeetingTestSupport.shown(entry, RemindSettingDialog.class).requireDialog()
                    .findViewById(com.jalrovik.meetingkit.distribution.R.id.dialog_primary_button));
            JalrovikMeetingActivity meeting = UiTestSupport.follow(entry, MkMeetingActivity.class);
            MeetingTestSupport.awaitConnected(meeting);
            check(meeting, "walk-10-meeting");
        } finally {
            try {
                io.jalrovik.rtc.XYRTCEngine.getInstance().destroy();
            } catch (RuntimeException ignored) {
            }
            platform.close();
            server.shutdown();
        }
        System.out.println("FAULTS " + faults.size());
        for (String f : faults) System.out.println(f);
    }

    private void check(Activity activity, String name) throws Exception {
        faults.addAll(ScreenCheck.check(activity, name));
    }

    private void open(Activity from, Class<? extends Activity> type, String name) throws Exception {
        Activity next = UiTestSupport.follow(from, type);
        check(next, name);
        next.finish();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private void openForResult(Activity from, Class<? extends Activity> type, String name) throws Exception {
        IntentForResult[] next = new IntentForResult[1];
        UiTestSupport.waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivityForResult()) != null);
        shadowOf(from).getNextStartedActivity();
        Activity a = Robolectric.buildActivity(type, next[0].intent).setup().get();
        check(a, name);
        a.finish();
        shadowOf(from).receiveResult(next[0].intent, Activity.RESULT_CANCELED, null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
