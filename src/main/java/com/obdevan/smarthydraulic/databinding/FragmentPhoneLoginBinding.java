/*
 * Gives typed access to the SMS-code login form: the phone field, the code field inside its input
 * layout, and the send-code button. bind looks the children up in a fixed order and stops at the
 * first absent id, reporting it through a NullPointerException.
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
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Instances come only from bind, through the private constructor, so each public field holds a
 * view that bind found under the root; bind casts that root to LinearLayout.
 */
public final class FragmentPhoneLoginBinding implements ViewBinding
{
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MaterialButton btnSendCode;

    @NonNull
    public final EditText etCode;

    @NonNull
    public final EditText etPhone;

    @NonNull
    public final TextInputLayout textInputLayoutVerification;

    private FragmentPhoneLoginBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnSendCode,
                                      @NonNull EditText etCode, @NonNull EditText etPhone,
                                      @NonNull TextInputLayout textInputLayoutVerification)
    {
        this.rootView = rootView;
        this.btnSendCode = btnSendCode;
        this.etCode = etCode;
        this.etPhone = etPhone;
        this.textInputLayoutVerification = textInputLayoutVerification;
    }

    @Override
    @NonNull
    public LinearLayout getRoot()
    {
        return rootView;
    }

    @NonNull
    public static FragmentPhoneLoginBinding inflate(@NonNull LayoutInflater layoutInflater)
    {
        // The view is inflated with no parent and is not attached anywhere, so the caller must add
        // getRoot to a container itself.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragmentPhoneLoginBinding inflate(@NonNull LayoutInflater layoutInflater,
                                                    @Nullable ViewGroup viewGroup, boolean attachToRoot)
    {
        // The inflater is always told not to attach; the view is added by hand afterwards, so
        // attachToRoot true needs a non-null viewGroup.
        View view = layoutInflater.inflate(R.layout.fragment_phone_login, viewGroup, false);

        if (attachToRoot)
            viewGroup.addView(view);

        return bind(view);
    }

    @NonNull
    public static FragmentPhoneLoginBinding bind(@NonNull View view)
    {
        // id is reassigned before each lookup so that, when a lookup fails, it still holds the id
        // that was missing. For example, a layout with btnSendCode and et_code but no et_phone
        // reports et_phone, and textInputLayoutVerification is never looked up.
        int id = R.id.btnSendCode;
        MaterialButton btnSendCode = ViewBindings.findChildViewById(view, id);

        if (btnSendCode != null)
        {
            id = R.id.et_code;
            EditText etCode = ViewBindings.findChildViewById(view, id);

            if (etCode != null)
            {
                id = R.id.et_phone;
                EditText etPhone = ViewBindings.findChildViewById(view, id);

                if (etPhone != null)
                {
                    id = R.id.textInputLayoutVerification;
                    TextInputLayout textInputLayoutVerification = ViewBindings.findChildViewById(view, id);

                    if (textInputLayoutVerification != null)
                    {
                        // The root is cast here, so a root of another view type throws
                        // ClassCastException rather than the missing-view error.
                        return new FragmentPhoneLoginBinding((LinearLayout)view, btnSendCode, etCode, etPhone,
                                                             textInputLayoutVerification);
                    }
                }
            }
        }

        // Reached only when a lookup returned null; getResourceName turns the failing id into its
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
