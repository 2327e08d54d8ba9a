/*
 * Shows a small, undimmed pop-up at the end edge of the screen that closes itself three seconds
 * after it starts, or hands the stored image path to a callback when tapped. Callers set the image
 * path, screenshot flag and callback before calling show, because onCreateView and the click
 * handler read those fields when they run. The handler created in onCreate carries the delayed
 * close: onStart schedules it and dismiss cancels it.
 */
package com.jalrovik.base.xyapp.view;

import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalrovik.base.uikit.utils.DeviceUtis;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.base.uikit.view.vector.XYVectorDrawableCompat;
import com.jalrovik.meetingkit.distribution.R;

import java.util.logging.Logger;

public class FeedbackDialog extends DialogFragment {
    private final String TAG = "FeedbackDialog";
    private final Logger logger = Logger.getLogger(TAG);
    private FeedbackCallback feedbackCallback;
    private String imagePath;
    private boolean forbidScreenShot;

    private Handler handler;
    /**
     * Closes through the Dialog itself and checks for null, because the fragment may no longer
     * have a dialog by the time the delay has elapsed.
     */
    private final Runnable runnable = () -> {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
    };


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger.info("onCreate");
        setCancelable(true);
        // Created in onCreate, so it is tied to the looper of the thread running the fragment
        // lifecycle, and the delayed close runs on that thread.
        handler = new Handler();
    }

    @Override
    public void onStart() {
        super.onStart();
        logger.info("onStart");
        // Posted on every start, so the 3000 ms are counted from the moment the dialog becomes
        // visible.
        handler.postDelayed(runnable, 3000);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = getLayoutInflater().inflate(R.layout.xy_fragment_feedback_dialog, container);
        inflate.setClickable(true);
        inflate.setBackground(XYVectorDrawableCompat.create(getResources(), R.drawable.xy_fast_feedback, getActivity().getTheme()));

        Window window = getDialog().getWindow();
        if (null != window) {
            // The flag is read here, so setForbidScreenShot only takes effect if it is called
            // before the view is created. FLAG_SECURE keeps the window out of screenshots and
            // screen recordings.
            if (forbidScreenShot) {
                window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }

            window.getDecorView().setPadding(5, 5, 0, 5);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.gravity = Gravity.END;
            wl.y = SizeConvert.dp2px(25f);
            wl.width = WindowManager.LayoutParams.WRAP_CONTENT;
            wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // The default vertical offset of 25 dp becomes 125 dp on phones in landscape; tablets
            // keep 25 dp in both orientations.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && !DeviceUtis.isTabletDevice(getActivity())) {
                wl.y = SizeConvert.dp2px(125f);
            }

            // No dimming and a transparent window background, so only the inflated drawable shows
            // and the screen behind it stays readable.
            wl.dimAmount = 0.0f;
            window.setAttributes(wl);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return inflate;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ConstraintLayout feedbackLayout = view.findViewById(R.id.feedback_layout);
        feedbackLayout.setOnClickListener(v->{
            logger.info("OnClick");
            // The dialog is dismissed before the callback runs. The callback receives imagePath,
            // which is null if setImagePath was never called.
            dismissAllowingStateLoss();
            if (feedbackCallback != null) {
                feedbackCallback.onFeedback(imagePath);
            }
        });
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        logger.info("show");
        // Adding through a transaction that allows state loss lets show be called after the host
        // has saved its state without throwing.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    public void setImagePath(String path) {
        this.imagePath = path;
    }

    public void setForbidScreenShot(boolean forbidScreenShot) {
        this.forbidScreenShot = forbidScreenShot;
    }

    @Override
    public void dismiss() {
        logger.info("dismiss");
        super.dismiss();
        handler.removeCallbacks(runnable);
    }

    public void setFeedbackCallback(FeedbackCallback feedbackCallback) {
        this.feedbackCallback = feedbackCallback;
    }


    public interface FeedbackCallback {
        void onFeedback(String imagePath);
    }
}
