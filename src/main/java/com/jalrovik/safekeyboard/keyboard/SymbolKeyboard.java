/*
 * Symbol keyboard that types '·' for DOT_CN and '¥' for DOS_CN at the cursor, and passes every
 * other code to the base handling.
 */
package com.jalrovik.safekeyboard.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Editable;
import android.widget.EditText;

import com.jalrovik.safekeyboard.view.SafeKeyboardView;

public class SymbolKeyboard extends SafeKeyboard {

    public SymbolKeyboard(Context context, int xmlLayoutResId, SafeKeyboardView safeKeyboardView) {
        super(context, xmlLayoutResId, safeKeyboardView);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onKey(int primaryCode) {
        // Handled here because the base onKey would insert each code's own char value, and those
        // chars differ from these symbols.
        if (DOT_CN == primaryCode) {
            EditText editText = mKeyboardView.getEditText();
            // With no bound field, the key is ignored.
            if (editText == null) {
                return;
            }

            Editable text = editText.getText();
            int start = editText.getSelectionStart();
            text.insert(start, "·");
            return;
        } else if (DOS_CN == primaryCode) {
            EditText editText = mKeyboardView.getEditText();
            if (editText == null) {
                return;
            }

            Editable text = editText.getText();
            int start = editText.getSelectionStart();
            text.insert(start, "¥");
            return;
        }

        // Mode switches, BACK, SPACE, DONE and plain characters all follow the base rules.
        super.onKey(primaryCode);
    }
}
