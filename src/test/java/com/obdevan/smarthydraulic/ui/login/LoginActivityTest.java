package com.obdevan.smarthydraulic.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.obdevan.smarthydraulic.R;
import com.obdevan.smarthydraulic.push.PushClient;
import com.obdevan.smarthydraulic.ui.PortalWebActivity;
import com.obdevan.smarthydraulic.ui.UiTestSupport;
import com.obdevan.smarthydraulic.util.PrivacyConsentManager;
import com.obdevan.smarthydraulic.util.TokenManager;
import com.obdevan.stubserver.AppApiServer;
import com.google.android.material.checkbox.MaterialCheckBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Password and SMS-code login against the app API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private AppApiServer server;
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        server = UiTestSupport.startServer();
        // setup() takes the activity through create, start and resume, so its views exist before
        // the tests look them up.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        PrivacyConsentManager.setUserAgreed(login, true);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    /**
     * The checkbox is set before the click because the click is what reads it;
     * loginWaitsForTheAgreement passes false to hit the refusal path.
     */
    private void submit(boolean agreed) {
        ((MaterialCheckBox) login.findViewById(R.id.checkAgreement)).setChecked(agreed);
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void passwordLoginStoresTokenBindsCidAndOpensPortal() throws Exception {
        type(R.id.et_username, UiTestSupport.USER);
        type(R.id.et_password, UiTestSupport.PASSWORD);
        submit(true);
        // follow waits on the main looper until the login answer has started the portal, and fails
        // if any other activity starts first.
        UiTestSupport.follow(login, PortalWebActivity.class);
        assertEquals(UiTestSupport.USER, server.userOf(TokenManager.getToken()).username);
        // The push client id is bound after the portal opens, so it is waited for rather than
        // asserted at once.
        UiTestSupport.waitUntil(() -> server.user(UiTestSupport.USER).cid != null);
        assertEquals(PushClient.getClientId(login), server.user(UiTestSupport.USER).cid);
    }

    @Test
    public void wrongPasswordShowsTheServersReason() throws Exception {
        type(R.id.et_username, UiTestSupport.USER);
        type(R.id.et_password, "wrong");
        submit(true);
        UiTestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(TokenManager.getToken());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void loginWaitsForTheAgreement() {
        type(R.id.et_username, UiTestSupport.USER);
        type(R.id.et_password, UiTestSupport.PASSWORD);
        submit(false);
        assertEquals("请先阅读并同意隐私政策和用户协议", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.mockWebServer().getRequestCount());
    }

    @Test
    public void smsCodeLogin() throws Exception {
        login.findViewById(R.id.tv_loginByPhone).performClick();
        type(R.id.et_phone, UiTestSupport.PHONE);
        login.findViewById(R.id.btnSendCode).performClick();
        UiTestSupport.waitUntil(() -> server.smsCode(UiTestSupport.PHONE) != null);

        type(R.id.et_code, "000000".equals(server.smsCode(UiTestSupport.PHONE)) ? "111111" : "000000");
        submit(true);
        UiTestSupport.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        // Retyping the issued code after the failed attempt shows a wrong code does not block a
        // later correct one.
        type(R.id.et_code, server.smsCode(UiTestSupport.PHONE));
        submit(true);
        UiTestSupport.follow(login, PortalWebActivity.class);
        assertEquals(UiTestSupport.USER, server.userOf(TokenManager.getToken()).username);
    }
}
