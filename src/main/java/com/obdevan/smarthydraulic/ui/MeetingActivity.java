/*
 * The app's meeting entry. It reads the display name, user id, meeting number and password that
 * MeetingLauncher puts as extras, brings the meeting SDK up (create, then log in as an external
 * user under the given user id and display name, logging out first another user the SDK is logged
 * in as) and joins the meeting through the meeting kit, which opens its own meeting screen; this
 * screen then closes.
 */
package com.obdevan.smarthydraulic.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jalrovik.meetingkit.api.XYMeetingKit;
import com.obdevan.smarthydraulic.databinding.ActivityMeetingBinding;
import com.obdevan.smarthydraulic.webUtil.meeting.MeetingLauncher;

import io.jalrovik.rtc.Settings;
import io.jalrovik.rtc.XYRTCEngine;
import io.jalrovik.rtc.XYRTCEngineEventHandler;
import io.jalrovik.rtc.internal.http.model.LoginResponse;
import io.jalrovik.rtc.internal.manager.UserManager;
import io.jalrovik.rtc.model.meeting.UserInfo;

public class MeetingActivity extends AppCompatActivity {
    private static final String TAG = "MeetingActivity";

    /** System properties with the app's extId and client id / secret on the meeting platform. */
    public static final String EXT_ID_PROPERTY = "smarthydraulic.meeting.extid";
    public static final String CLIENT_ID_PROPERTY = "smarthydraulic.meeting.clientid";
    public static final String CLIENT_SECRET_PROPERTY = "smarthydraulic.meeting.clientsecret";
    /** System property with the meeting platform's address (schema://host:port); unset keeps the SDK's default. */
    public static final String SERVER_PROPERTY = "smarthydraulic.meeting.server";

    private ActivityMeetingBinding binding;
    private String displayName;
    private String userId;
    private String meetingNumber;
    private String meetingPassword;
    /** Set once the meeting kit has the join, so leaving this screen then closes it. */
    private boolean joinStarted;

    private final XYRTCEngineEventHandler engineHandler = new XYRTCEngineEventHandler() {
        @Override
        public void onSDKInitSuccess() {
            runOnUiThread(() -> login());
        }

        @Override
        public void onSDKInitFail(String errorCode, String reason) {
            runOnUiThread(() -> fail("init " + errorCode + " " + reason));
        }

        @Override
        public void onLoginSuccess(UserInfo userInfo) {
            runOnUiThread(() -> join());
        }

        @Override
        public void onLoginFail(String errorCode, String reason) {
            runOnUiThread(() -> fail("login " + errorCode + " " + reason));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMeetingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        displayName = getIntent().getStringExtra(MeetingLauncher.EXTRA_DISPLAY_NAME);
        userId = getIntent().getStringExtra(MeetingLauncher.EXTRA_USER_ID);
        meetingNumber = getIntent().getStringExtra(MeetingLauncher.EXTRA_MEETING_NUMBER);
        meetingPassword = getIntent().getStringExtra(MeetingLauncher.EXTRA_MEETING_PASSWORD);
        if (TextUtils.isEmpty(meetingNumber) || TextUtils.isEmpty(userId)) {
            fail("missing meeting number or user id");
            return;
        }

        XYRTCEngine engine = XYRTCEngine.getInstance();
        if (!engine.isSDKInitialized()) {
            Settings.Builder builder = new Settings.Builder().setExtId(System.getProperty(EXT_ID_PROPERTY))
                    .setCI(System.getProperty(CLIENT_ID_PROPERTY)).setCC(System.getProperty(CLIENT_SECRET_PROPERTY));
            String server = System.getProperty(SERVER_PROPERTY);
            if (!TextUtils.isEmpty(server)) {
                Uri uri = Uri.parse(server);
                builder.setSchema(uri.getScheme()).setHost(uri.getHost()).setPort(uri.getPort());
            }
            engine.create(getApplicationContext(), builder.build(), engineHandler);
        } else {
            engine.addHandler(engineHandler);
            if (engine.isLoginState() && userId.equals(loggedInUserId())) {
                join();
            } else {
                // another external user is logged in: log it out and log in as the one asked for
                if (engine.isLoginState()) {
                    engine.logout();
                }
                login();
            }
        }
    }

    /** The external user id of the SDK's login (the profile's userId of its login response). */
    private static String loggedInUserId() {
        LoginResponse login = UserManager.getInstance().getLoginResponse();
        return login == null || login.getUserProfile() == null ? null : login.getUserProfile().getUserId();
    }

    private void login() {
        XYRTCEngine.getInstance().loginExternalAccount(userId, displayName, null);
    }

    private void join() {
        if (joinStarted || isFinishing()) {
            return;
        }
        joinStarted = true;
        XYMeetingKit.joinMeeting(this, meetingNumber, meetingPassword);
    }

    private void fail(String reason) {
        Log.e(TAG, "meeting not started: " + reason);
        Toast.makeText(this, reason, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The meeting screen runs in its own task and covers this one.
        if (joinStarted) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        XYRTCEngine.getInstance().removeHandler(engineHandler);
        super.onDestroy();
    }
}
