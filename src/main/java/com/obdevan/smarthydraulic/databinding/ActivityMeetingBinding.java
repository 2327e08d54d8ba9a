/*
 * Binds the meeting layout, which has no required children: only its root is exposed, both through
 * getRoot and as main.
 */
package com.obdevan.smarthydraulic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obdevan.smarthydraulic.R;

public final class ActivityMeetingBinding implements ViewBinding
{
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout main;

    private ActivityMeetingBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout main)
    {
        this.rootView = rootView;
        this.main = main;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot()
    {
        return rootView;
    }

    @NonNull
    public static ActivityMeetingBinding inflate(@NonNull LayoutInflater layoutInflater)
    {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ActivityMeetingBinding inflate(@NonNull LayoutInflater layoutInflater,
                                                 @Nullable ViewGroup viewGroup, boolean attachToRoot)
    {
        // Inflated without attaching so the layout's root is returned; with attachToRoot true, the
        // viewGroup must be non-null.
        View view = layoutInflater.inflate(R.layout.activity_meeting, viewGroup, false);

        if (attachToRoot)
            viewGroup.addView(view);

        return bind(view);
    }

    @NonNull
    public static ActivityMeetingBinding bind(@NonNull View view)
    {
        // With no children to check, the only failure bind reports itself is a null view, and the
        // message names rootView rather than a resource id.
        if (view == null)
        {
            throw new NullPointerException("rootView");
        }

        ConstraintLayout main = (ConstraintLayout) view;

        // Both arguments are the same object; a root other than a ConstraintLayout throws
        // ClassCastException.
        return new ActivityMeetingBinding((ConstraintLayout)view, main);
    }
}
