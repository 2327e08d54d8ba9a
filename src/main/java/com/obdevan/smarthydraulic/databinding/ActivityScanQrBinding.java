/*
 * Binds the QR scan layout: a ZXingView scanner and a flashlight button under a FrameLayout root.
 * inflate builds the layout unattached, optionally adds it to a parent, then calls bind. bind
 * resolves btnFlashlight and then zxingview and throws, naming the first one that is absent.
 */
package com.obdevan.smarthydraulic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.obdevan.smarthydraulic.R;

public final class ActivityScanQrBinding implements ViewBinding
{
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final Button btnFlashlight;

    @NonNull
    public final ZXingView zxingview;

    private ActivityScanQrBinding(@NonNull FrameLayout rootView, @NonNull Button btnFlashlight,
                                  @NonNull ZXingView zxingview)
    {
        this.rootView = rootView;
        this.btnFlashlight = btnFlashlight;
        this.zxingview = zxingview;
    }

    @Override
    @NonNull
    public FrameLayout getRoot()
    {
        return rootView;
    }

    @NonNull
    public static ActivityScanQrBinding inflate(@NonNull LayoutInflater layoutInflater)
    {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ActivityScanQrBinding inflate(@NonNull LayoutInflater layoutInflater,
                                                @Nullable ViewGroup viewGroup, boolean attachToRoot)
    {
        // Inflating with false returns this layout's own root; with attachToRoot true, a null
        // viewGroup fails at addView.
        View view = layoutInflater.inflate(R.layout.activity_scan_qr, viewGroup, false);

        if (attachToRoot)
            viewGroup.addView(view);

        return bind(view);
    }

    @NonNull
    public static ActivityScanQrBinding bind(@NonNull View view)
    {
        // id tracks the current lookup so the error message can name the missing view.
        int id = R.id.btnFlashlight;
        Button btnFlashlight = ViewBindings.findChildViewById(view, id);

        if (btnFlashlight != null)
        {
            id = R.id.zxingview;
            ZXingView zxingview = ViewBindings.findChildViewById(view, id);

            if (zxingview != null)
            {
                // Reached only when both children were found; the root must be a FrameLayout for
                // this cast.
                return new ActivityScanQrBinding((FrameLayout)view, btnFlashlight, zxingview);
            }
        }

        // getResourceName resolves the stored id to its full resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
