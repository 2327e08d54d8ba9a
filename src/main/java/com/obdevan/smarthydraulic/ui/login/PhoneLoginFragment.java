/*
 * The phone and SMS-code form of the login screen. The send button asks the server to text a code
 * to the phone and then counts down 60 seconds before it can be pressed again; a refused request
 * re-enables it at once and shows the server's reason. LoginActivity reads the fields when the
 * login button is pressed.
 */
package com.obdevan.smarthydraulic.ui.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obdevan.smarthydraulic.databinding.FragmentPhoneLoginBinding;
import com.obdevan.smarthydraulic.network.HttpClient;
import com.obdevan.smarthydraulic.network.Login;

/**
 * binding is null between onDestroyView and the next onCreateView, and every callback and getter
 * checks for that.
 */
public class PhoneLoginFragment extends Fragment {

    /**
     * With 1 000 ms ticks, onTick divides the remaining milliseconds by 1000 and drops the
     * fraction, so 59 500 ms left shows as "59s".
     */
    private static final long RESEND_WAIT_MS = 60_000L;

    private FragmentPhoneLoginBinding binding;
    private CountDownTimer countDown;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = FragmentPhoneLoginBinding.inflate(inflater, container, false);
        binding.btnSendCode.setOnClickListener(v -> sendCode());
        return binding.getRoot();
    }

    private void sendCode() {
        String phone = getPhone();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(requireContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        // The button is disabled before the request, so repeated presses cannot send several
        // requests. Success keeps it disabled through the countdown, and an error re-enables it at
        // once.
        binding.btnSendCode.setEnabled(false);
        Login.sendSmsCode(phone, String.class, new HttpClient.ApiCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The reply can arrive after the view is gone; in that case no toast or countdown
                // runs, and requireContext is reached only while a view exists.
                if (binding == null) {
                    return;
                }
                Toast.makeText(requireContext(), "验证码已发送", Toast.LENGTH_SHORT).show();
                startCountDown();
            }

            @Override
            public void onError(Exception e) {
                if (binding == null) {
                    return;
                }
                binding.btnSendCode.setEnabled(true);
                Toast.makeText(requireContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void startCountDown() {
        // The timer is kept in countDown so onDestroyView can cancel it. Without that, onTick
        // would use a binding that is null.
        countDown = new CountDownTimer(RESEND_WAIT_MS, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                binding.btnSendCode.setText((millisUntilFinished / 1000L) + "s");
            }

            @Override
            public void onFinish() {
                binding.btnSendCode.setText("获取验证码");
                binding.btnSendCode.setEnabled(true);
            }
        }.start();
    }

    /**
     * The phone is trimmed, and "" is returned when there is no view, so the empty checks in
     * sendCode and LoginActivity reject it.
     */
    String getPhone() {
        return binding == null ? "" : binding.etPhone.getText().toString().trim();
    }

    String getCode() {
        return binding == null ? "" : binding.etCode.getText().toString().trim();
    }

    @Override
    public void onDestroyView() {
        if (countDown != null) {
            countDown.cancel();
        }
        // binding is cleared after the timer is cancelled, so no tick can run against a null
        // binding.
        binding = null;
        super.onDestroyView();
    }
}
