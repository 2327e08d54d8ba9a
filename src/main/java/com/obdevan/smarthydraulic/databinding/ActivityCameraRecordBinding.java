/*
 * Wraps the camera-record layout, giving typed access to its record button, camera preview and
 * countdown text. inflate builds the layout detached, optionally adds it to a parent, and passes
 * it to bind. bind looks up each required child by id in a fixed order and fails on the first one
 * that is absent.
 */
package com.obdevan.smarthydraulic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdevan.smarthydraulic.R;

public final class ActivityCameraRecordBinding implements ViewBinding
{
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final Button btnRecord;

    @NonNull
    public final PreviewView previewView;

    @NonNull
    public final TextView tvCountdown;

    private ActivityCameraRecordBinding(@NonNull FrameLayout rootView, @NonNull Button btnRecord,
                                        @NonNull PreviewView previewView, @NonNull TextView tvCountdown)
    {
        this.rootView = rootView;
        this.btnRecord = btnRecord;
        this.previewView = previewView;
        this.tvCountdown = tvCountdown;
    }

    @Override
    @NonNull
    public FrameLayout getRoot()
    {
        return rootView;
    }

    @NonNull
    public static ActivityCameraRecordBinding inflate(@NonNull LayoutInflater layoutInflater)
    {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ActivityCameraRecordBinding inflate(@NonNull LayoutInflater layoutInflater,
                                                      @Nullable ViewGroup viewGroup, boolean attachToRoot)
    {
        // attachToRoot is false here so that inflate returns the layout itself, not the parent;
        // the parent is still passed so the root gets its layout parameters. Attaching afterwards
        // needs a non-null viewGroup.
        View view = layoutInflater.inflate(R.layout.activity_camera_record, viewGroup, false);

        if (attachToRoot)
            viewGroup.addView(view);

        return bind(view);
    }

    @NonNull
    public static ActivityCameraRecordBinding bind(@NonNull View view)
    {
        // id always holds the last id looked up, so the exception below names exactly the first
        // missing child.
        int id = R.id.btnRecord;
        Button btnRecord = ViewBindings.findChildViewById(view, id);

        if (btnRecord != null)
        {
            id = R.id.previewView;
            PreviewView previewView = ViewBindings.findChildViewById(view, id);

            if (previewView != null)
            {
                id = R.id.tvCountdown;
                TextView tvCountdown = ViewBindings.findChildViewById(view, id);

                if (tvCountdown != null)
                {
                    // The root must be a FrameLayout, or this cast throws ClassCastException.
                    return new ActivityCameraRecordBinding((FrameLayout)view, btnRecord, previewView, tvCountdown);
                }
            }
        }

        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
