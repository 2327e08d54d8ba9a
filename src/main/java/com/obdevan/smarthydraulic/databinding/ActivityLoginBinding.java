/*
 * Gives typed access to the login screen layout: the login button, agreement checkbox and text,
 * login-type container, phone and user-name options, and top background. bind checks the children
 * one after another in a fixed order and stops at the first absent id, reporting it through a
 * NullPointerException. inflate creates the layout detached and optionally adds it to a given
 * parent before binding.
 */
package com.obdevan.smarthydraulic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdevan.smarthydraulic.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;

public final class ActivityLoginBinding implements ViewBinding
{
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton btnLogin;

    @NonNull
    public final MaterialCheckBox checkAgreement;

    @NonNull
    public final FrameLayout frLoginType;

    @NonNull
    public final ConstraintLayout main;

    @NonNull
    public final ConstraintLayout topBackground;

    @NonNull
    public final TextView tvAgreement;

    @NonNull
    public final TextView tvLoginByPhone;

    @NonNull
    public final TextView tvLoginByUserName;

    private ActivityLoginBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnLogin,
                                 @NonNull MaterialCheckBox checkAgreement, @NonNull FrameLayout frLoginType,
                                 @NonNull ConstraintLayout main, @NonNull ConstraintLayout topBackground,
                                 @NonNull TextView tvAgreement, @NonNull TextView tvLoginByPhone,
                                 @NonNull TextView tvLoginByUserName)
    {
        this.rootView = rootView;
        this.btnLogin = btnLogin;
        this.checkAgreement = checkAgreement;
        this.frLoginType = frLoginType;
        this.main = main;
        this.topBackground = topBackground;
        this.tvAgreement = tvAgreement;
        this.tvLoginByPhone = tvLoginByPhone;
        this.tvLoginByUserName = tvLoginByUserName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot()
    {
        return rootView;
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater layoutInflater)
    {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater layoutInflater,
                                               @Nullable ViewGroup viewGroup, boolean attachToRoot)
    {
        // Inflated without attaching, so the returned view is this layout's root rather than the
        // parent; the parent still supplies layout parameters, and attaching afterwards requires a
        // non-null viewGroup.
        View view = layoutInflater.inflate(R.layout.activity_login, viewGroup, false);

        if (attachToRoot)
            viewGroup.addView(view);

        return bind(view);
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull View view)
    {
        // Lookups search the whole subtree of view, so the children may be nested at any depth;
        // each step updates id first, so the error names the child that was missing.
        int id = R.id.btn_login;
        MaterialButton btnLogin = ViewBindings.findChildViewById(view, id);

        if (btnLogin != null)
        {
            id = R.id.checkAgreement;
            MaterialCheckBox checkAgreement = ViewBindings.findChildViewById(view, id);

            if (checkAgreement != null)
            {
                id = R.id.fr_loginType;
                FrameLayout frLoginType = ViewBindings.findChildViewById(view, id);

                if (frLoginType != null)
                {
                    // main is not looked up: it is the root view itself cast to ConstraintLayout,
                    // so main and getRoot() return the same object.
                    ConstraintLayout main = (ConstraintLayout)view;

                    id = R.id.topBackground;
                    ConstraintLayout topBackground = ViewBindings.findChildViewById(view, id);

                    if (topBackground != null)
                    {
                        id = R.id.tvAgreement;
                        TextView tvAgreement = ViewBindings.findChildViewById(view, id);

                        if (tvAgreement != null)
                        {
                            id = R.id.tv_loginByPhone;
                            TextView tvLoginByPhone = ViewBindings.findChildViewById(view, id);

                            if (tvLoginByPhone != null)
                            {
                                id = R.id.tv_loginByUserName;
                                TextView tvLoginByUserName = ViewBindings.findChildViewById(view, id);

                                if (tvLoginByUserName != null)
                                {
                                    // Reached only when all seven lookups succeeded; a root of a
                                    // type other than ConstraintLayout throws ClassCastException
                                    // at these casts.
                                    return new ActivityLoginBinding((ConstraintLayout)view, btnLogin, checkAgreement,
                                                                    frLoginType, main, topBackground, tvAgreement,
                                                                    tvLoginByPhone, tvLoginByUserName);
                                }
                            }
                        }
                    }
                }
            }
        }

        // getResourceName turns the stored id into its resource name for the message; the ids are
        // resolved in the same order as the checks above, so only the first gap is reported.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
