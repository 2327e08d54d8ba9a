/*
 * Binds the sub web layout: a title bar with an icon, a title and a close button over a container
 * holding the WebView and the foreground-auth overlay, under a LinearLayout root named main.
 * inflate creates the layout unattached and optionally adds it to a parent. bind looks the views up
 * in layout order and fails on the first one that is absent.
 */
package com.obdevan.smarthydraulic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdevan.smarthydraulic.R;

/**
 * Holds direct references to the views so that callers skip findViewById; instances come only from
 * inflate or bind.
 */
public final class ActivitySubWebBinding implements ViewBinding
{
    /**
     * The inflated root; getRoot returns it.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView btnClose;

    @NonNull
    public final FrameLayout foregroundAuthLoading;

    @NonNull
    public final LinearLayout main;

    @NonNull
    public final ImageView subIcon;

    @NonNull
    public final TextView subTitle;

    @NonNull
    public final WebView subWeb;

    @NonNull
    public final FrameLayout subWebContainer;

    @NonNull
    public final LinearLayout titleBar;

    /**
     * Private, so only bind constructs it, and only after every lookup has succeeded; hence no
     * field is ever null.
     */
    private ActivitySubWebBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClose,
                                  @NonNull FrameLayout foregroundAuthLoading, @NonNull LinearLayout main,
                                  @NonNull ImageView subIcon, @NonNull TextView subTitle, @NonNull WebView subWeb,
                                  @NonNull FrameLayout subWebContainer, @NonNull LinearLayout titleBar)
    {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.foregroundAuthLoading = foregroundAuthLoading;
        this.main = main;
        this.subIcon = subIcon;
        this.subTitle = subTitle;
        this.subWeb = subWeb;
        this.subWebContainer = subWebContainer;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot()
    {
        return rootView;
    }

    @NonNull
    public static ActivitySubWebBinding inflate(@NonNull LayoutInflater layoutInflater)
    {
        // With no parent, the layout's root layout params are not resolved against any parent.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ActivitySubWebBinding inflate(@NonNull LayoutInflater layoutInflater,
                                                @Nullable ViewGroup viewGroup, boolean attachToRoot)
    {
        // Passes false to the inflater and adds the view by hand below; the parent is still used
        // to create layout params. attachToRoot true with a null viewGroup throws a
        // NullPointerException at addView.
        View view = layoutInflater.inflate(R.layout.activity_sub_web, viewGroup, false);

        if (attachToRoot)
            viewGroup.addView(view);

        return bind(view);
    }

    @NonNull
    public static ActivitySubWebBinding bind(@NonNull View view)
    {
        // Holds the id of the lookup in progress, so the throw below can name the view that was
        // missing.
        int id;
        // A break out of this labelled block skips the return and falls through to the throw.
        missingId:
        {
            id = R.id.btnClose;
            // findChildViewById searches among the root's descendants, not the root itself.
            ImageView btnClose = ViewBindings.findChildViewById(view, id);
            if (btnClose == null) break missingId;

            id = R.id.foregroundAuthLoading;
            FrameLayout foregroundAuthLoading = ViewBindings.findChildViewById(view, id);
            if (foregroundAuthLoading == null) break missingId;

            // main is the root itself, so main and getRoot return the same object.
            LinearLayout main = (LinearLayout)view;

            id = R.id.subIcon;
            ImageView subIcon = ViewBindings.findChildViewById(view, id);
            if (subIcon == null) break missingId;

            id = R.id.subTitle;
            TextView subTitle = ViewBindings.findChildViewById(view, id);
            if (subTitle == null) break missingId;

            id = R.id.subWeb;
            WebView subWeb = ViewBindings.findChildViewById(view, id);
            if (subWeb == null) break missingId;

            id = R.id.subWebContainer;
            FrameLayout subWebContainer = ViewBindings.findChildViewById(view, id);
            if (subWebContainer == null) break missingId;

            id = R.id.titleBar;
            LinearLayout titleBar = ViewBindings.findChildViewById(view, id);
            if (titleBar == null) break missingId;

            // The cast throws a ClassCastException if the layout's root is not a LinearLayout.
            return new ActivitySubWebBinding((LinearLayout)view, btnClose, foregroundAuthLoading, main, subIcon,
                    subTitle, subWeb, subWebContainer, titleBar);
        }

        // The message ends with the full resource name, in the form package:id/entry.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
