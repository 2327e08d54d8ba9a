/*
 * The login screen: user name and password, or phone and SMS code, one form at a time in
 * fr_loginType, switched by the two tabs. The agreement box must be ticked before the login
 * button does anything; its text links to the privacy policy and user agreement. A successful
 * login stores the token, resets and starts the renewal, reports the push client id for the user,
 * and opens the portal page; a refused one shows the server's reason.
 */
package com.obdevan.smarthydraulic.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;

import com.obdevan.smarthydraulic.R;
import com.obdevan.smarthydraulic.databinding.ActivityLoginBinding;
import com.obdevan.smarthydraulic.network.HttpClient;
import com.obdevan.smarthydraulic.network.Login;
import com.obdevan.smarthydraulic.push.PushCidReporter;
import com.obdevan.smarthydraulic.ui.PortalWebActivity;
import com.obdevan.smarthydraulic.ui.common.AgreementLinkText;
import com.obdevan.smarthydraulic.util.DeviceIdManager;
import com.obdevan.smarthydraulic.util.TokenManager;

/**
 * The two form fragments are created once and reused, so each tab switch puts the same instance
 * back into fr_loginType. currentFragment decides which fields login reads.
 */
public class LoginActivity extends AppCompatActivity {

    private ActivityLoginBinding binding;
    private final UserLoginFragment userLoginFragment = new UserLoginFragment();
    private final PhoneLoginFragment phoneLoginFragment = new PhoneLoginFragment();
    private Fragment currentFragment;
    /**
     * This flag blocks a second request while one is in flight. Both callback paths clear it.
     */
    private boolean loggingIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        binding = ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The listener pads the left, right and bottom by the system bars but uses zero at the
        // top, so content reaches under the status bar. Returning the insets unconsumed passes
        // them on to child views.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom);
            return insets;
        });

        // The two title strings fill the placeholders of the agreement message before
        // AgreementLinkText.bind handles the text.
        String agreement = getString(R.string.login_agreement_message,
                getString(R.string.privacy_policy_title), getString(R.string.user_agreement_title));
        AgreementLinkText.bind(this, binding.tvAgreement, agreement);
        binding.tvAgreement.setContentDescription(getString(R.string.login_agreement_accessibility_label));

        binding.tvLoginByUserName.setOnClickListener(v -> showForm(userLoginFragment));
        binding.tvLoginByPhone.setOnClickListener(v -> showForm(phoneLoginFragment));
        binding.btnLogin.setOnClickListener(v -> login());
        showForm(userLoginFragment);
    }

    private void showForm(Fragment form) {
        currentFragment = form;
        // commitNow applies the replace at once instead of queueing it, so the shown form and
        // currentFragment change together.
        getSupportFragmentManager().beginTransaction().replace(R.id.fr_loginType, form).commitNow();
        // The selected tab is drawn in colorPrimary and the other in black.
        boolean byUser = form == userLoginFragment;
        binding.tvLoginByUserName.setTextColor(getColor(byUser ? R.color.colorPrimary : R.color.black));
        binding.tvLoginByPhone.setTextColor(getColor(byUser ? R.color.black : R.color.colorPrimary));
    }

    private void login() {
        // The agreement check comes before the busy check, so its toast still shows while a
        // request is running.
        if (!binding.checkAgreement.isChecked()) {
            Toast.makeText(this, "请先阅读并同意隐私政策和用户协议", Toast.LENGTH_SHORT).show();
            return;
        }
        if (loggingIn) {
            return;
        }
        // The id is whatever DeviceIdManager.init stored; it stays null if init never ran.
        String appId = DeviceIdManager.getAppId();
        if (currentFragment == userLoginFragment) {
            String username = userLoginFragment.getUsername();
            String password = userLoginFragment.getPassword();
            // The user name is trimmed but the password is taken as typed, so a password of only
            // spaces passes this check.
            if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                Toast.makeText(this, "请输入用户名和密码", Toast.LENGTH_SHORT).show();
                return;
            }
            // loggingIn is set only after the fields pass validation, so a rejected form leaves
            // the button usable.
            loggingIn = true;
            // The user name here, or the phone number below, becomes userCode for the push client
            // id report.
            Login.passwordLogin(username, password, appId, String.class, loginCallback(username));
        } else {
            String phone = phoneLoginFragment.getPhone();
            String code = phoneLoginFragment.getCode();
            if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
                Toast.makeText(this, "请输入手机号和验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            loggingIn = true;
            Login.smsLogin(phone, code, appId, String.class, loginCallback(phone));
        }
    }

    /**
     * A new callback is built for each request and carries the userCode of that login.
     */
    private HttpClient.ApiCallback<String> loginCallback(String userCode) {
        return new HttpClient.ApiCallback<String>() {
            @Override
            public void onSuccess(String token) {
                loggingIn = false;
                // A token that is empty or only whitespace, such as " ", counts as a failed login.
                // loggingIn is already cleared, so the user can try again.
                if (TextUtils.isEmpty(token) || TextUtils.isEmpty(token.trim())) {
                    Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The token is saved first, so the renewal worker and the push report both start
                // with it stored. The fail count is reset before the worker starts, so renewal
                // begins from zero failures.
                TokenManager.saveToken(token);
                TokenManager.resetRenewFailCount();
                TokenManager.startRenewWorker(getApplicationContext());
                PushCidReporter.reportIfUserChanged(getApplicationContext(), userCode, token);
                startActivity(new Intent(LoginActivity.this, PortalWebActivity.class));
                // finish removes the login screen from the back stack, so Back from the portal
                // page does not return here.
                finish();
            }

            @Override
            public void onError(Exception e) {
                // Clearing the flag re-enables login after a failed request.
                loggingIn = false;
                Toast.makeText(LoginActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        };
    }
}
