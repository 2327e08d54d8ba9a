/*
 * Intercepts key events on an EditText so that Back closes the safe keyboard while it is showing.
 * All other keys go to the wrapped original listener, or are left unhandled when there is none.
 */
package com.jalrovik.safekeyboard.listener;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.jalrovik.safekeyboard.SafeKeyboardManager;

// 代理实现 key 监听
public class HookOnKeyListener implements View.OnKeyListener{
    private final View.OnKeyListener onKeyListener;
    private final SafeKeyboardManager safeKeyboardManager;
    public HookOnKeyListener(SafeKeyboardManager safeKeyboardManager, View.OnKeyListener l){
        this.onKeyListener = l;
        this.safeKeyboardManager = safeKeyboardManager;
    }
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if(!(v instanceof EditText))return false;
        // Both ACTION_DOWN and ACTION_UP of Back are consumed while the keyboard shows, but hiding
        // happens only on UP, so one press hides once and never reaches the original listener.
        if(keyCode == KeyEvent.KEYCODE_BACK && safeKeyboardManager != null && safeKeyboardManager.isShowing((EditText) v)) {
            if(event.getAction() == KeyEvent.ACTION_UP) {
                safeKeyboardManager.hideSoftInputFromWindow((EditText) v);
            }
            return true;
        } else if(onKeyListener != null) {
            return onKeyListener.onKey(v,keyCode,event);
        }else {
            return false;
        }
    }
}
