/*
 * Binds the stream screen layout: stop-and-exit and switch-camera buttons, an OpenGlView surface
 * and a status text, all under a LinearLayout root. inflate creates the layout unattached,
 * optionally adds it to a parent, and calls bind. bind resolves the four children in order and
 * throws on the first one that is missing.
 */
package com.obdevan.smarthydraulic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdevan.smarthydraulic.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.pedro.library.view.OpenGlView;

public final class ActivityRtspStreamBinding implements ViewBinding
{
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MaterialButton btnStopExit;

    @NonNull
    public final MaterialButton btnSwitchCamera;

    @NonNull
    public final OpenGlView openGlView;

    @NonNull
    public final MaterialTextView tvStreamStatus;

    private ActivityRtspStreamBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnStopExit,
                                      @NonNull MaterialButton btnSwitchCamera, @NonNull OpenGlView openGlView,
                                      @NonNull MaterialTextView tvStreamStatus)
    {
        this.rootView = rootView;
        this.btnStopExit = btnStopExit;
        this.btnSwitchCamera = btnSwitchCamera;
        this.openGlView = openGlView;
        this.tvStreamStatus = tvStreamStatus;
    }

    @Override
    @NonNull
    public LinearLayout getRoot()
    {
        return rootView;
    }

    @NonNull
    public static ActivityRtspStreamBinding inflate(@NonNull LayoutInflater layoutInflater)
    {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ActivityRtspStreamBinding inflate(@NonNull LayoutInflater layoutInflater,
                                                    @Nullable ViewGroup viewGroup, boolean attachToRoot)
    {
        // Not attached during inflation, so the returned view is the layout root that bind
        // expects; attaching afterwards needs a non-null viewGroup.
        View view = layoutInflater.inflate(R.layout.activity_rtsp_stream, viewGroup, false);

        if (attachToRoot)
            viewGroup.addView(view);

        return bind(view);
    }

    @NonNull
    public static ActivityRtspStreamBinding bind(@NonNull View view)
    {
        // Each lookup reassigns id before searching, so when a later step fails, id points at that
        // step's view and not an earlier one. Example: if btnSwitchCamera is found but openGlView
        // is not, the message names openGlView.
        int id = R.id.btnStopExit;
        MaterialButton btnStopExit = ViewBindings.findChildViewById(view, id);

        if (btnStopExit != null)
        {
            id = R.id.btnSwitchCamera;
            MaterialButton btnSwitchCamera = ViewBindings.findChildViewById(view, id);

            if (btnSwitchCamera != null)
            {
                id = R.id.openGlView;
                // OpenGlView is found through the same generic lookup; if a view with this id
                // exists but has another type, the assignment throws ClassCastException instead of
                // the missing-view error.
                OpenGlView openGlView = ViewBindings.findChildViewById(view, id);

                if (openGlView != null)
                {
                    id = R.id.tvStreamStatus;
                    MaterialTextView tvStreamStatus = ViewBindings.findChildViewById(view, id);

                    if (tvStreamStatus != null)
                    {
                        // The root must be a LinearLayout for this cast to succeed.
                        return new ActivityRtspStreamBinding((LinearLayout)view, btnStopExit, btnSwitchCamera,
                                                             openGlView, tvStreamStatus);
                    }
                }
            }
        }

        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
