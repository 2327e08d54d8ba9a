/*
 * Wraps a view's original touch listener. Each touch on an EditText goes to that listener, and on
 * ACTION_UP the SafeKeyboardManager is asked to show its keyboard.
 */
package com.jalrovik.safekeyboard.listener;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.jalrovik.safekeyboard.SafeKeyboardManager;

// 代理实现 touch 监听
public class HookOnTouchListener implements View.OnTouchListener{
    private final View.OnTouchListener onTouchListener;
    private final SafeKeyboardManager safeKeyboardManager;

    public HookOnTouchListener(SafeKeyboardManager safeKeyboardManager, View.OnTouchListener l){
        this.onTouchListener = l;
        this.safeKeyboardManager = safeKeyboardManager;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(!(v instanceof EditText))return false;
        if(onTouchListener != null){
            // The original listener's return value is ignored, so it cannot stop the keyboard from
            // showing.
            onTouchListener.onTouch(v,event);
        }
        if(safeKeyboardManager != null && event.getAction() == MotionEvent.ACTION_UP){
            safeKeyboardManager.showSoftInputMethod((EditText) v);
        }
        // Always returns false, so the EditText still runs its own touch handling, such as placing
        // the cursor and firing clicks.
        return false;
    }
}
