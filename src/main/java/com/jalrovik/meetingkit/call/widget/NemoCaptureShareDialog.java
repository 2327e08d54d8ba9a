/*
 * Shows a captured image, decoded from a file path, in a modal dialog with two share buttons that
 * pass the bitmap to the meeting callback. newInstance removes any fragment already under the same
 * tag, puts the path in the arguments and keeps the new instance in a static field, so
 * dismissDialog can close it from anywhere. The overridden setArguments decodes the bitmap at
 * once, onCreateDialog builds the view around it, and onDestroy releases it and then tells the
 * visibility listener. Sharing closes the dialog first and then hands over the bitmap.
 */
package com.jalrovik.meetingkit.call.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalrovik.base.xyapp.data.MeetingKitUiConfig;
import com.jalrovik.base.xyapp.dialog.NemoAlertDialogBuilder;
import com.jalrovik.meetingkit.api.MeetingFactory;
import com.jalrovik.meetingkit.api.MeetingKitEngine;
import com.jalrovik.meetingkit.distribution.R;

public class NemoCaptureShareDialog extends DialogFragment {

    public static final String FLAG = "NemoCaptureShareDialog";
    /**
     * Holds only the latest instance made by newInstance; dismissDialog closes that one and clears
     * the field.
     */
    private static NemoCaptureShareDialog dialog;

    /**
     * Set in setArguments, shown in onCreateDialog, passed to the share callback, then recycled or
     * dropped in onDestroy.
     */
    private Bitmap previewImage;

    /**
     * When true, onDestroy drops its reference without calling recycle, so another holder can keep
     * using the bitmap.
     */
    private boolean noRecycle;

    private MeetingKitEngine meetingEngine;

    private OnVisibleListener mListener;

    public static NemoCaptureShareDialog newInstance(FragmentManager fragmentManager,
            String previewImage) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Removing an old fragment with the same tag in this transaction keeps at most one such
        // dialog showing.
        Fragment fragment = fragmentManager.findFragmentByTag(FLAG);
        if (fragment != null) {
            transaction.remove(fragment);
        }
        // Being on the back stack, the dialog is closed by a back press.
        transaction.addToBackStack(null);
        dialog = new NemoCaptureShareDialog();
        Bundle args = new Bundle();
        args.putString("previewImage", previewImage);
        dialog.setArguments(args);
        dialog.show(transaction, FLAG);
        return dialog;
    }

    public static void dismissDialog() {
        if (dialog != null) {
            dialog.close();
            dialog = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void close() {
        // Besides dismissing, the fragment is removed in its own transaction.
        dismiss();
        getFragmentManager().beginTransaction().remove(this).commit();
    }

    /**
     * false comes from the friend button, true from the circle button; the dialog is closed before
     * the callback is given the bitmap.
     */
    private void sendImageToWebchat(boolean isWebchatCircle) {
        close();
        meetingEngine.getMeetingCallback().shareImageToWx(getActivity(), previewImage, isWebchatCircle);
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Decoding runs on the caller's thread each time arguments are set; decodeFile returns
        // null for a file it can't decode, and the preview is then empty.
        previewImage = BitmapFactory.decodeFile(args.getString("previewImage"));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        // meetingEngine is only set here, so sendImageToWebchat depends on onCreateDialog having
        // run.
        meetingEngine = new MeetingFactory().get(activity);
        MeetingKitUiConfig config = meetingEngine.getMeetingCallback().getMeetingKitUiConfig();

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.xy_captureshare_layout, null);
        LinearLayout shareLayout = view.findViewById(R.id.share_ll_layout);
        // When the config turns off screenshot sharing, the whole share row is hidden and only the
        // preview stays.
        if (!config.showShareScreenShot) {
            shareLayout.setVisibility(View.GONE);
        }

        view.findViewById(R.id.button_share_webchat_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendImageToWebchat(false);
            }
        });
        view.findViewById(R.id.button_share_webchat_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendImageToWebchat(true);
            }
        });

        ImageView imageView = view.findViewById(R.id.preview_capture);
        imageView.setImageBitmap(previewImage);

        return new NemoAlertDialogBuilder(getActivity(), R.style.XYAppTheme_Dialog)
                .setView(view)
                .create();
    }

    @Override
    public void onDestroy() {
        if (previewImage != null) {
            if (!noRecycle) {
                previewImage.recycle();
            }
            previewImage = null;
        }
        if (dialog == this) {
            dialog = null;
        }
        // The listener is called on every destroy, after the bitmap has been released.
        if (mListener != null) {
            mListener.dialogInvisible();
        }
        super.onDestroy();
    }

    public void setNoRecycle(boolean recycle) {
        this.noRecycle = recycle;
    }

    public void setVisibleListener(OnVisibleListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    public interface OnVisibleListener {
        void dialogInvisible();
    }

    public interface InputCallback {
        void onCallback(String content);
    }
}
