/*
 * Wraps a focus listener taken from a field so it can be installed in its place: focus changes on
 * an EditText go to the wrapped listener when there is one. All other views are dropped.
 */
package com.jalrovik.safekeyboard.listener;

import android.view.View;
import android.widget.EditText;

import com.jalrovik.safekeyboard.SafeKeyboardManager;

// 代理实现 focus 监听
public class HookFocusChangeListener implements View.OnFocusChangeListener{
    private final View.OnFocusChangeListener focusListener;
    private final SafeKeyboardManager safeKeyboardManager;
    public HookFocusChangeListener(SafeKeyboardManager safeKeyboardManager, View.OnFocusChangeListener l){
        this.focusListener = l;
        this.safeKeyboardManager = safeKeyboardManager;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Views that are not an EditText return at once, so the wrapped listener never sees their
        // focus changes.
        if(!(v instanceof EditText))return;
        if(focusListener != null){
            focusListener.onFocusChange(v,hasFocus);
        }
    }
}
