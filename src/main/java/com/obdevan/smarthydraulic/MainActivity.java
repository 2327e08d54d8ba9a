/*
 * The launcher. A push intent or deep link that opened the app is kept in PendingPushStore until
 * the portal page can route it. On a first run the privacy consent dialog comes first (declining
 * closes the app; agreeing starts push). Then AuthCoordinator decides: no token, or a token the
 * server rejected and could not renew, opens LoginActivity; a usable token opens the portal page.
 * A network failure keeps the stored token and opens the portal page too, whose foreground check
 * asks again.
 */
package com.obdevan.smarthydraulic;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.obdevan.smarthydraulic.auth.AuthCoordinator;
import com.obdevan.smarthydraulic.databinding.ActivityMainBinding;
import com.obdevan.smarthydraulic.push.PendingPushStore;
import com.obdevan.smarthydraulic.push.PushClient;
import com.obdevan.smarthydraulic.push.PushIntentParser;
import com.obdevan.smarthydraulic.ui.PortalWebActivity;
import com.obdevan.smarthydraulic.ui.common.PrivacyConsentDialog;
import com.obdevan.smarthydraulic.ui.login.LoginActivity;
import com.obdevan.smarthydraulic.util.PrivacyConsentManager;

public class MainActivity extends AppCompatActivity {
    private static final String TAG = "app-main";

    private ActivityMainBinding binding;
    private final AuthCoordinator authCoordinator = new AuthCoordinator();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        PushIntentParser.Entry entry = PushIntentParser.fromIntent(getIntent());
        if (entry.isPush) {
            PendingPushStore.save(this, entry.pageType, entry.params);
        }

        if (PrivacyConsentManager.hasUserAgreed(this)) {
            startAuth();
        } else {
            binding.tvStatus.setText("请先同意隐私政策");
            PrivacyConsentDialog.show(this, true, () -> {
                PushClient.initializeIfConsented(getApplicationContext());
                startAuth();
            });
        }
    }

    private void startAuth() {
        binding.tvStatus.setText("正在校验登录状态…");
        authCoordinator.start(false, new AuthCoordinator.Callback() {
            @Override
            public void onTokenObserved(String token) {
                binding.tvToken.setText(token == null ? "" : token);
            }

            @Override
            public void onAuthenticated(boolean loginSucceeded) {
                open(PortalWebActivity.class);
            }

            @Override
            public void onAuthRequired() {
                open(LoginActivity.class);
            }

            @Override
            public void onAuthFailed(Exception error) {
                Log.w(TAG, "token check failed, keeping the stored token", error);
                open(PortalWebActivity.class);
            }
        });
    }

    private void open(Class<?> screen) {
        startActivity(new Intent(this, screen));
        finish();
    }

    @Override
    protected void onDestroy() {
        authCoordinator.cancel();
        super.onDestroy();
    }
}
