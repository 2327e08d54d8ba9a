/*
 * Binds the main screen layout: its root serves both as the root and as main, plus two text views
 * for status and token. inflate creates the layout detached, optionally adds it to a parent, then
 * bind resolves tv_status and then tv_token, throwing for the first one that is absent.
 */
package com.obdevan.smarthydraulic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdevan.smarthydraulic.R;

public final class ActivityMainBinding implements ViewBinding
{
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout main;

    @NonNull
    public final TextView tvStatus;

    @NonNull
    public final TextView tvToken;

    private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout main,
                                @NonNull TextView tvStatus, @NonNull TextView tvToken)
    {
        this.rootView = rootView;
        this.main = main;
        this.tvStatus = tvStatus;
        this.tvToken = tvToken;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot()
    {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater layoutInflater)
    {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater layoutInflater,
                                              @Nullable ViewGroup viewGroup, boolean attachToRoot)
    {
        // Inflated unattached so the returned view is this layout's root; attaching afterwards
        // requires a non-null viewGroup.
        View view = layoutInflater.inflate(R.layout.activity_main, viewGroup, false);

        if (attachToRoot)
            viewGroup.addView(view);

        return bind(view);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View view)
    {
        // The cast happens before any lookup, so a root that is not a ConstraintLayout fails with
        // ClassCastException before missing children are checked.
        ConstraintLayout main = (ConstraintLayout)view;

        int id = R.id.tv_status;
        TextView tvStatus = ViewBindings.findChildViewById(view, id);

        if (tvStatus != null)
        {
            id = R.id.tv_token;
            TextView tvToken = ViewBindings.findChildViewById(view, id);

            if (tvToken != null)
            {
                return new ActivityMainBinding((ConstraintLayout)view, main, tvStatus, tvToken);
            }
        }

        // id still holds the id of the failed lookup, so the message names tv_status or tv_token.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
