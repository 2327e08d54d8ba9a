/*
 * The user-name and password form of the login screen; LoginActivity reads its fields when the
 * login button is pressed.
 */
package com.obdevan.smarthydraulic.ui.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obdevan.smarthydraulic.databinding.FragmentUserLoginBinding;

public class UserLoginFragment extends Fragment {

    private FragmentUserLoginBinding binding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = FragmentUserLoginBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    /**
     * The user name is trimmed; "" is returned when there is no view, and LoginActivity's empty
     * check catches that.
     */
    String getUsername() {
        return binding == null ? "" : binding.etUsername.getText().toString().trim();
    }

    String getPassword() {
        // The password is not trimmed, so leading and trailing spaces stay part of it.
        return binding == null ? "" : binding.etPassword.getText().toString();
    }

    @Override
    public void onDestroyView() {
        // Once binding is null, both getters return "" until onCreateView runs again.
        binding = null;
        super.onDestroyView();
    }
}
