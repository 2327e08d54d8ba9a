/*
 * A bottom sheet dialog that opens fully expanded each time it starts and can block screenshots of
 * its window. setForbidScreenshot must be called before the dialog starts, because the flag is
 * only checked in onStart.
 */
package com.jalrovik.base.uikit.dialog;

import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class ExpandedBottomSheetDialog extends BottomSheetDialog {

    private boolean forbidScreenshot;

    public ExpandedBottomSheetDialog(@NonNull Context context) {
        super(context);
    }

    public ExpandedBottomSheetDialog(@NonNull Context context, @StyleRes int theme) {
        super(context, theme);
    }

    public void setForbidScreenshot(boolean forbidScreenshot) {
        this.forbidScreenshot = forbidScreenshot;
    }

    @Override
    protected void onStart() {
        super.onStart();
        getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        Window window = getWindow();
        // FLAG_SECURE keeps the window contents out of screenshots and non-secure displays; the
        // flag is added here but never cleared.
        if (window != null && forbidScreenshot){
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }
}
