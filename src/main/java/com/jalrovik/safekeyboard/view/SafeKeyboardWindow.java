/*
 * A bottom popup that hosts a SafeKeyboardView inflated from a layout, plus a dismiss button.
 * bindToEdit records the target EditText and hands it to the view, which picks a keyboard. The
 * window closes on the dismiss button or when the view reports input done.
 */
package com.jalrovik.safekeyboard.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.jalrovik.meetingkit.distribution.R;
import com.jalrovik.safekeyboard.util.KeyboardUtils;

public class SafeKeyboardWindow extends PopupWindow implements SafeKeyboardView.onKeyboardListener {
    private final SafeKeyboardView mKeyboardView;
    private EditText focusEdit;

    public SafeKeyboardWindow(Context context) {
        super();
        setTouchable(true);
        // 控制点击 PopupWindow 之外区域文本编辑框会响应。
        setOutsideTouchable(false);
        // Not focusable, so the popup does not take input focus from the EditText it types into.
        setFocusable(false);
        setAnimationStyle(R.style.Animation_Design_BottomSheetDialog);

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Fixed 270dp height, for example 742 px at density 2.75.
        setHeight(KeyboardUtils.dp2px(270f));

        View contentView = LayoutInflater.from(context).inflate(R.layout.xy_safe_keyboard_layout_softinput, null);
        mKeyboardView = contentView.findViewById(R.id.safe_keyboard);
        ImageButton ibDismiss = contentView.findViewById(R.id.btn_dismiss);
        setContentView(contentView);

        mKeyboardView.setOnKeyboardListener(this);

        ibDismiss.setOnClickListener(v -> dismiss());
    }

    public void bindToEdit(EditText editText) {
        this.focusEdit = editText;
        // focusEdit is set before this check, so it changes even when the check throws.
        if (mKeyboardView == null) {
            throw new IllegalStateException("show SafeKeyboardWindow fail");
        }
        mKeyboardView.setEditor(editText);
    }

    @Override
    public void onInputDone() {
        this.dismiss();
    }

    public EditText getCurrentFocusEdit(){
        return this.focusEdit;
    }
}
