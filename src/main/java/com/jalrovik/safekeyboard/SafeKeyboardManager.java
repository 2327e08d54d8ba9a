/*
 * Keeps one secure keyboard window for each activity that is a LifecycleOwner, and redirects
 * EditText focus, key, touch and click events to that window instead of the system input method.
 * bindSoftInputMethod must run first. It creates the window, stores it under the activity and
 * installs hook listeners on each field. Later, show, hide and isShowing find that window through
 * the field's context. A lifecycle observer dismisses the window on stop and drops it from the map
 * on destroy.
 */
package com.jalrovik.safekeyboard;

import android.app.Activity;
import android.content.Context;
import android.util.ArrayMap;
import android.view.Gravity;
import android.widget.EditText;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.jalrovik.base.uikit.utils.PopNoRecordUtils;
import com.jalrovik.safekeyboard.listener.HookFocusChangeListener;
import com.jalrovik.safekeyboard.listener.HookOnClickListener;
import com.jalrovik.safekeyboard.listener.HookOnKeyListener;
import com.jalrovik.safekeyboard.listener.HookOnTouchListener;
import com.jalrovik.safekeyboard.util.KeyboardUtils;
import com.jalrovik.safekeyboard.util.PasswordNonEchoTransformationMethod;
import com.jalrovik.safekeyboard.view.SafeKeyboardWindow;

import java.util.logging.Logger;

public class SafeKeyboardManager {
    private static final String TAG = SafeKeyboardManager.class.getSimpleName();
    private static final Logger logger = Logger.getLogger(TAG);

    /**
     * Created eagerly as the only instance, so every activity shares this one map of windows.
     */
    private static final SafeKeyboardManager safeKeyboardManager = new SafeKeyboardManager();
    /**
     * Keyed by the activity itself. Show, hide and isShowing look the window up through
     * EditText.getContext(), so a field whose context is not that activity finds no window and
     * those calls do nothing.
     */
    private final ArrayMap<LifecycleOwner, SafeKeyboardWindow> keyboardWindows = new ArrayMap<>();

    private boolean forbidScreenShot;

    private SafeKeyboardManager() {
    }

    public static SafeKeyboardManager getInstance() {
        return safeKeyboardManager;
    }

    /**
     * Read only when bindSoftInputMethod creates a window, so it must be set before binding;
     * windows already created keep the value they were given.
     */
    public void setForbidScreenShot(boolean forbidScreenShot) {
        this.forbidScreenShot = forbidScreenShot;
    }

    public void bindSoftInputMethod(Activity activity, EditText... edits) {
        if (edits == null || edits.length == 0) {
            return;
        }

        if (!(activity instanceof LifecycleOwner)) {
            logger.info("bindSoftInputMethod fail. you must bind to Activity which implements LifecycleOwner");
            return;
        }

        LifecycleOwner lifecycleOwner = (LifecycleOwner) activity;

        // A second bind for the same activity replaces the stored window, and every bind registers
        // one more observer.
        SafeKeyboardWindow keyboardWindow = new SafeKeyboardWindow(activity);
        // Window特殊处理
        PopNoRecordUtils.getInstance().noScreenRecord(keyboardWindow, forbidScreenShot);

        SafeKeyboardWindow previousWindow = keyboardWindows.put(lifecycleOwner, keyboardWindow);
        if (previousWindow != null && previousWindow.isShowing()) {
            previousWindow.dismiss();
        }

        // 为生命周期bean设置观察者，感知并适配生命周期事件
        lifecycleOwner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_STOP) {
                SafeKeyboardWindow safeKeyboardWindow = keyboardWindows.get(source);
                if (safeKeyboardWindow != null && safeKeyboardWindow.isShowing()) {
                    safeKeyboardWindow.dismiss();
                }
            } else if (event == Lifecycle.Event.ON_DESTROY) {
                // Removing the entry here stops the map from keeping destroyed activities and
                // their windows.
                releaseSoftInputMethod(source);
            }
        });

        for (EditText edit : edits) {
            // Stops the system keyboard from opening when the field gains focus.
            edit.setShowSoftInputOnFocus(false);

            // 使用特殊文本显示样式
            edit.setTransformationMethod(new PasswordNonEchoTransformationMethod());

            // Hook切换系统键盘
            edit.setOnFocusChangeListener(new HookFocusChangeListener(this, edit.getOnFocusChangeListener()));
            // Each hook receives this manager and the listener that was already on the field.
            // KeyboardUtils reads that listener where EditText has no public getter, so the hook
            // keeps hold of the listener it replaces.
            edit.setOnKeyListener(new HookOnKeyListener(this, KeyboardUtils.getOnKeyListener(edit)));
            edit.setOnTouchListener(new HookOnTouchListener(this, KeyboardUtils.getOnTouchListener(edit)));
            edit.setOnClickListener(new HookOnClickListener(this, KeyboardUtils.getOnClickListener(edit)));
        }
    }

    public void showSoftInputMethod(EditText editText) {
        final Context context = editText.getContext();
        if (!(context instanceof LifecycleOwner)) {
            return;
        }

        LifecycleOwner lifecycleOwner = (LifecycleOwner) context;
        SafeKeyboardWindow keyboardWindow = keyboardWindows.get(lifecycleOwner);

        // 安全防护键盘不显示或绑定的编辑框焦点发生改变后，重新显示安全键盘
        if (keyboardWindow != null && (!keyboardWindow.isShowing() || keyboardWindow.getCurrentFocusEdit() != editText)) {
            // The window is rebound when it is hidden or attached to another field, so moving
            // focus between fields of one activity switches the target without hiding first. A
            // repeated call for the field already shown does nothing.
            keyboardWindow.bindToEdit(editText);
            keyboardWindow.showAtLocation(editText, Gravity.BOTTOM, 0, 0);
        }
    }

    public void hideSoftInputFromWindow(EditText editText) {
        final Context context = editText.getContext();
        if (!(context instanceof LifecycleOwner)) {
            return;
        }

        LifecycleOwner lifecycleOwner = (LifecycleOwner) context;
        SafeKeyboardWindow keyboardWindow = keyboardWindows.get(lifecycleOwner);
        if (keyboardWindow != null && keyboardWindow.isShowing()) {
            keyboardWindow.dismiss();
        }
    }

    /**
     * Only forgets the window; it does not dismiss it.
     */
    public void releaseSoftInputMethod(LifecycleOwner lifecycleOwner) {
        keyboardWindows.remove(lifecycleOwner);
    }

    public boolean isShowing(EditText editText) {
        final Context context = editText.getContext();
        if (!(context instanceof LifecycleOwner)) {
            return false;
        }

        LifecycleOwner lifecycleOwner = (LifecycleOwner) context;
        SafeKeyboardWindow keyboardWindow = keyboardWindows.get(lifecycleOwner);
        return keyboardWindow != null && keyboardWindow.isShowing();
    }
}
