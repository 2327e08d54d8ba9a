/*
 * Hint shown at the top of the screen, over other apps, when a screen share with annotation starts:
 * a rounded text window (system overlay, as the share's other floating windows) that goes away by
 * itself after a few seconds or on release.
 */
package com.annotation.sharescreen;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.meetingkit.distribution.R;

public class WindowHeadToast {
    /**
     * Delay in milliseconds between adding the view and the posted hide, so the hint stays up
     * about three seconds.
     */
    private static final long SHOW_DURATION = 3000;

    private final WindowManager windowManager;
    private final TextView toastView;
    /**
     * Bound to the main looper, so the delayed hide always runs on the main thread, whichever
     * thread called showCustomToast.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideRunnable = this::hide;
    /**
     * Guards both directions: a second show while the view is attached does nothing, and hide
     * removes the view only while it is attached, so calling release after the timed hide does not
     * remove a detached view.
     */
    private boolean isShowing;

    public WindowHeadToast(Context context) {
        // Builds the view and gets the window manager from the application context, not the passed
        // one.
        Context appContext = context.getApplicationContext();
        windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        toastView = new TextView(appContext);
        toastView.setText(R.string.xy_annotation_share_screen_toast);
        toastView.setTextColor(Color.WHITE);
        toastView.setTextSize(14);
        int padding = SizeConvert.dp2px(appContext, 12);
        toastView.setPadding(padding, padding / 2, padding, padding / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#E6393946"));
        background.setCornerRadius(SizeConvert.dp2px(appContext, 8));
        toastView.setBackground(background);
    }

    public void showCustomToast() {
        if (isShowing || windowManager == null) {
            return;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // From Android O the overlay must use TYPE_APPLICATION_OVERLAY; older versions get
        // TYPE_SYSTEM_ERROR instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }
        // Not focusable and not touchable, so keys and touches go to whatever lies underneath.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // With TOP gravity, y pushes the hint 48 dp down from the screen's top edge.
        params.y = SizeConvert.dp2px(toastView.getContext(), 48);
        windowManager.addView(toastView, params);
        isShowing = true;
        handler.postDelayed(hideRunnable, SHOW_DURATION);
    }

    private void hide() {
        if (isShowing) {
            windowManager.removeViewImmediate(toastView);
            isShowing = false;
        }
    }

    public void release() {
        // Cancels the pending timed hide first, so it cannot fire after release; hide then removes
        // the view only if it is still attached.
        handler.removeCallbacks(hideRunnable);
        hide();
    }
}
