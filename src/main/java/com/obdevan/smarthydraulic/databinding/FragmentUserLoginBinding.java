/*
 * Gives typed access to the user-name login form: the user name and password fields. bind looks
 * the children up in a fixed order and stops at the first absent id, reporting it through a
 * NullPointerException.
 */
package com.obdevan.smarthydraulic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdevan.smarthydraulic.R;

/**
 * Only bind creates instances, through the private constructor, so both public fields are views
 * found under the root.
 */
public final class FragmentUserLoginBinding implements ViewBinding
{
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText etPassword;

    @NonNull
    public final EditText etUsername;

    private FragmentUserLoginBinding(@NonNull LinearLayout rootView, @NonNull EditText etPassword,
                                     @NonNull EditText etUsername)
    {
        this.rootView = rootView;
        this.etPassword = etPassword;
        this.etUsername = etUsername;
    }

    @Override
    @NonNull
    public LinearLayout getRoot()
    {
        return rootView;
    }

    @NonNull
    public static FragmentUserLoginBinding inflate(@NonNull LayoutInflater layoutInflater)
    {
        // With no parent given, the returned root is not attached, and the caller places getRoot
        // itself.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragmentUserLoginBinding inflate(@NonNull LayoutInflater layoutInflater,
                                                   @Nullable ViewGroup viewGroup, boolean attachToRoot)
    {
        // Attaching is done by addView after inflation rather than by the inflater, so
        // attachToRoot true needs a non-null viewGroup.
        View view = layoutInflater.inflate(R.layout.fragment_user_login, viewGroup, false);

        if (attachToRoot)
            viewGroup.addView(view);

        return bind(view);
    }

    @NonNull
    public static FragmentUserLoginBinding bind(@NonNull View view)
    {
        // The password field is looked up before the user name, so a layout lacking both is
        // reported as missing et_password.
        int id = R.id.et_password;
        EditText etPassword = ViewBindings.findChildViewById(view, id);

        if (etPassword != null)
        {
            id = R.id.et_username;
            EditText etUsername = ViewBindings.findChildViewById(view, id);

            if (etUsername != null)
            {
                // The root is cast to LinearLayout, so a root of another type throws
                // ClassCastException here.
                return new FragmentUserLoginBinding((LinearLayout)view, etPassword, etUsername);
            }
        }

        // id holds the lookup that returned null, and getResourceName turns it into the name shown
        // in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
