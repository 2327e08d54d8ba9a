/*
 * Switches a chat input between the soft keyboard and an emoji panel of the same height: the emoji
 * button opens the panel in place of the keyboard (keeping the content above from jumping) and
 * back. The keyboard's height, measured when it shows, is kept in preferences for the panel.
 */
package com.jalrovik.base.xyapp.keyboard;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class JalrovikEmojiKeyboard {

    private static final String PREFS = "jalrovik_emoji_keyboard";
    private static final String KEY_SOFT_HEIGHT = "soft_input_height";

    private final Activity activity;
    private final InputMethodManager inputManager;
    private final SharedPreferences preferences;
    /**
     * Null when built with the one-argument constructor; the methods that use it check for that.
     */
    private EditText editText;
    private View emojiPanel;
    private View contentView;
    private OnEmojiPanelVisibilityChangeListener listener;

    /**
     * Sets up only the input manager and preferences; no touch or click listener is attached, so
     * no panel switching is wired.
     */
    public JalrovikEmojiKeyboard(Activity activity) {
        this.activity = activity;
        this.inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        this.preferences = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public JalrovikEmojiKeyboard(Activity activity, EditText editText, View emojiPanel, View emojiButton, View contentView) {
        this(activity);
        this.editText = editText;
        this.emojiPanel = emojiPanel;
        this.contentView = contentView;
        // ADJUST_RESIZE shrinks the layout when the keyboard opens, which is why content height is
        // locked during a swap; STATE_HIDDEN keeps the keyboard closed when the window opens.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        editText.setOnTouchListener((v, event) -> {
            if (emojiPanel.isShown()) {
                lockContentHeight();
                hideEmojiPanel(true);
                unlockContentHeightDelayed();
            }
            // Returning false lets the field still handle the touch for focus and cursor.
            return false;
        });
        // With the panel open, the keyboard replaces it; with the keyboard open, the panel
        // replaces it. Both swaps lock the content height first.
        emojiButton.setOnClickListener(v -> {
            if (emojiPanel.isShown()) {
                lockContentHeight();
                hideEmojiPanel(true);
                unlockContentHeightDelayed();
            } else if (isSoftInputShown()) {
                lockContentHeight();
                showEmojiPanel();
                unlockContentHeightDelayed();
            } else {
                // Neither is open, so there is nothing to swap and the content is not locked.
                showEmojiPanel();
            }
        });
    }

    public void setEmoticonPanelVisibilityChangeListener(OnEmojiPanelVisibilityChangeListener listener) {
        this.listener = listener;
    }

    /** Closes whichever of the keyboard and the emoji panel is open. */
    public void hideSoftOrEmoji() {
        if (emojiPanel != null && emojiPanel.isShown()) {
            // false: the keyboard is not reopened; the hideSoftInput call then closes it if open.
            hideEmojiPanel(false);
        }
        hideSoftInput();
    }

    /** The keyboard height measured last time it showed, or -1 when never measured. */
    public int getSoftKeyboardHeight() {
        return preferences.getInt(KEY_SOFT_HEIGHT, -1);
    }

    /** Measures the keyboard that is showing now and keeps its height. */
    public void saveSoftKeyHeight() {
        int height = currentSoftInputHeight();
        // Only positive heights are stored, so a call with the keyboard closed keeps the earlier
        // value.
        if (height > 0) {
            preferences.edit().putInt(KEY_SOFT_HEIGHT, height).apply();
        }
    }

    private int currentSoftInputHeight() {
        Rect r = new Rect();
        View decor = activity.getWindow().getDecorView();
        decor.getWindowVisibleDisplayFrame(r);
        int screenHeight = decor.getRootView().getHeight();
        // Root height minus the visible frame's bottom minus the navigation bar. For example 2400
        // - 1500 - 120 = 780; with the keyboard closed this is 0 or less, clamped to 0.
        return Math.max(0, screenHeight - r.bottom - navigationBarHeight());
    }

    private int navigationBarHeight() {
        // Below API 17 there is no getRealMetrics, so the bar counts as 0.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return 0;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usable = metrics.heightPixels;
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        // Real display height minus the usable height, for example 2400 - 2280 = 120.
        return Math.max(0, metrics.heightPixels - usable);
    }

    private boolean isSoftInputShown() {
        return currentSoftInputHeight() > 0;
    }

    private void showEmojiPanel() {
        // Uses the keyboard height while it is open and stores it; otherwise the stored one. If
        // none was ever stored (-1), the panel keeps its own layout height.
        int height = currentSoftInputHeight();
        if (height > 0) {
            preferences.edit().putInt(KEY_SOFT_HEIGHT, height).apply();
        } else {
            height = getSoftKeyboardHeight();
        }
        // The height must be read before this, since it drops to 0 once the keyboard hides.
        hideSoftInput();
        if (height > 0) {
            ViewGroup.LayoutParams lp = emojiPanel.getLayoutParams();
            lp.height = height;
            emojiPanel.setLayoutParams(lp);
        }
        emojiPanel.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.onShowEmojiPanel();
        }
    }

    private void hideEmojiPanel(boolean showSoftInput) {
        emojiPanel.setVisibility(View.GONE);
        if (listener != null) {
            listener.onHideEmojiPanel();
        }
        if (showSoftInput && editText != null) {
            // Focus is requested first, because the input method shows only for the focused view.
            editText.requestFocus();
            inputManager.showSoftInput(editText, 0);
        }
    }

    private void hideSoftInput() {
        // Falls back to the focused view; with neither there is no window token and nothing is
        // hidden.
        View focus = editText != null ? editText : activity.getCurrentFocus();
        if (focus != null) {
            inputManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** Keeps the content at its height while the keyboard and the panel swap. */
    private void lockContentHeight() {
        if (contentView != null && contentView.getLayoutParams() != null) {
            ViewGroup.LayoutParams lp = contentView.getLayoutParams();
            // Pins the current pixel height so the resize from the keyboard or panel doesn't
            // reflow the content.
            lp.height = contentView.getHeight();
            contentView.setLayoutParams(lp);
        }
    }

    private void unlockContentHeightDelayed() {
        if (editText != null && contentView != null) {
            // After 200 ms, once the swap has settled, the height goes back to MATCH_PARENT
            // whatever it was before locking.
            editText.postDelayed(() -> {
                ViewGroup.LayoutParams lp = contentView.getLayoutParams();
                if (lp != null) {
                    lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    contentView.setLayoutParams(lp);
                }
            }, 200L);
        }
    }

    public interface OnEmojiPanelVisibilityChangeListener {
        void onShowEmojiPanel();

        void onHideEmojiPanel();
    }
}
