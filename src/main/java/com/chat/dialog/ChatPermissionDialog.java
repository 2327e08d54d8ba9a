/*
 * Provides a bottom-sheet dialog whose dialogShow method shows it with the sheet fixed at 250 dp
 * tall and fully expanded, rather than resting at its peek height.
 */
package com.chat.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.meetingkit.distribution.R;

import java.util.Objects;

public class ChatPermissionDialog extends BottomSheetDialog {
    public ChatPermissionDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    /**
     * The sheet container is looked up only after super.show() has installed the dialog's views;
     * requireNonNull throws a NullPointerException if it is missing.
     */
    public void dialogShow() {
        super.show();
        BottomSheetDialog d = (BottomSheetDialog) this;
        FrameLayout sheet = d.findViewById(R.id.design_bottom_sheet);
        ViewGroup.LayoutParams layoutParams = Objects.requireNonNull(sheet).getLayoutParams();
        layoutParams.height = SizeConvert.dp2px(250.0F);
        sheet.setLayoutParams(layoutParams);
        BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(sheet);
        // Expanding the sheet makes the full 250 dp height visible at once, instead of the sheet
        // opening partly collapsed.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
