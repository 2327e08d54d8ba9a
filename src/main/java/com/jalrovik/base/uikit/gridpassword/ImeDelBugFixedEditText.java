/*
 * An EditText whose delete key works with input methods that delete through
 * deleteSurroundingText instead of sending a key event: such a delete is turned into a DEL key.
 */
package com.jalrovik.base.uikit.gridpassword;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Only a delete of exactly one character before the cursor and none after is rewritten. For
 * example, deleteSurroundingText(1, 0) becomes a DEL key press and release sent through the same
 * connection as key events. Any other span, such as (2, 0) or (0, 1), reaches the wrapped
 * connection unchanged.
 */
public class ImeDelBugFixedEditText extends AppCompatEditText {

    public ImeDelBugFixedEditText(Context context) {
        super(context);
    }

    public ImeDelBugFixedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImeDelBugFixedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection target = super.onCreateInputConnection(outAttrs);
        // With no connection from the superclass there is nothing to wrap, so null passes through
        // and the input method gets no connection.
        if (target == null) {
            return null;
        }
        // The second argument, true, makes the wrapper mutable, so its target can later be
        // replaced with setTarget.
        return new InputConnectionWrapper(target, true) {
            @Override
            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                if (beforeLength == 1 && afterLength == 0) {
                    // Because of &&, the up event is sent only if the down event was accepted, and
                    // the delete reports success only when both were.
                    return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                            && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
                }
                return super.deleteSurroundingText(beforeLength, afterLength);
            }
        };
    }
}
