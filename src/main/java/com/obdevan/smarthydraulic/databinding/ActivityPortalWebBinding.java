/*
 * Binds the portal web layout: a WebView named portalWeb and a FrameLayout named
 * foregroundAuthLoading, both children of a FrameLayout root. inflate creates the layout
 * unattached and optionally adds it to a parent. bind checks foregroundAuthLoading first, then
 * portalWeb, and fails on the first one that is absent.
 */
package com.obdevan.smarthydraulic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdevan.smarthydraulic.R;

public final class ActivityPortalWebBinding implements ViewBinding
{
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout foregroundAuthLoading;

    @NonNull
    public final FrameLayout main;

    @NonNull
    public final WebView portalWeb;

    private ActivityPortalWebBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout foregroundAuthLoading,
                                     @NonNull FrameLayout main, @NonNull WebView portalWeb)
    {
        this.rootView = rootView;
        this.foregroundAuthLoading = foregroundAuthLoading;
        this.main = main;
        this.portalWeb = portalWeb;
    }

    @Override
    @NonNull
    public FrameLayout getRoot()
    {
        return rootView;
    }

    @NonNull
    public static ActivityPortalWebBinding inflate(@NonNull LayoutInflater layoutInflater)
    {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ActivityPortalWebBinding inflate(@NonNull LayoutInflater layoutInflater,
                                                   @Nullable ViewGroup viewGroup, boolean attachToRoot)
    {
        // Passing false keeps the returned view as this layout's root; attaching afterwards
        // requires a non-null viewGroup.
        View view = layoutInflater.inflate(R.layout.activity_portal_web, viewGroup, false);

        if (attachToRoot)
            viewGroup.addView(view);

        return bind(view);
    }

    @NonNull
    public static ActivityPortalWebBinding bind(@NonNull View view)
    {
        int id = R.id.foregroundAuthLoading;
        FrameLayout foregroundAuthLoading = ViewBindings.findChildViewById(view, id);

        if (foregroundAuthLoading != null)
        {
            // main is the root itself cast to FrameLayout, so main and getRoot return the same
            // object. The cast comes after the first lookup, so a missing foregroundAuthLoading is
            // reported before a wrong root type.
            FrameLayout main = (FrameLayout)view;

            id = R.id.portalWeb;
            WebView portalWeb = ViewBindings.findChildViewById(view, id);

            if (portalWeb != null)
            {
                return new ActivityPortalWebBinding((FrameLayout)view, foregroundAuthLoading, main, portalWeb);
            }
        }

        // id names whichever of the two lookups returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
