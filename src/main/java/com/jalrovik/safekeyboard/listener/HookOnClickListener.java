/*
 * Wraps a view's original click listener. A click on an EditText first runs that listener, if any,
 * then asks the SafeKeyboardManager to show its keyboard for the field; clicks on other views do
 * nothing.
 */
package com.jalrovik.safekeyboard.listener;

import android.view.View;
import android.widget.EditText;

import com.jalrovik.safekeyboard.SafeKeyboardManager;

// 代理实现 click 监听
public class HookOnClickListener implements View.OnClickListener{
    private final View.OnClickListener onClickListener;
    private final SafeKeyboardManager safeKeyboardManager;

    public HookOnClickListener(SafeKeyboardManager safeKeyboardManager, View.OnClickListener l){
        this.onClickListener = l;
        this.safeKeyboardManager = safeKeyboardManager;
    }

    @Override
    public void onClick(View v) {
        if(!(v instanceof EditText))return;
        if(onClickListener != null){
            onClickListener.onClick(v);
        }
        // The manager runs after the original listener, so that listener sees the click before the
        // keyboard appears; a null manager leaves only the forwarding.
        if(safeKeyboardManager != null){
            safeKeyboardManager.showSoftInputMethod((EditText) v);
        }
    }
}
