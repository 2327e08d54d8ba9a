/*
 * Tells when the soft keyboard opens or closes, by watching the visible height of the activity's
 * window: a drop of more than 200 px is the keyboard showing, a rise of as much its hiding.
 */
package com.jalrovik.base.xyapp.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyBoardListener {

    private static final int MIN_KEYBOARD_HEIGHT = 200;

    private final View rootView;
    /**
     * The last visible height accepted as a baseline; 0 means none has been read yet.
     */
    private int visibleHeight;
    private OnSoftKeyBoardChangeListener listener;

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);
            int height = r.height();
            // The first layout only records the baseline and reports nothing.
            if (visibleHeight == 0) {
                visibleHeight = height;
                return;
            }
            // Example: 2200 to 1400 px is a drop of 800, more than 200, so keyBoardShow(800) is
            // called. Changes of 200 px or less report nothing and keep the old baseline.
            if (visibleHeight - height > MIN_KEYBOARD_HEIGHT) {
                if (listener != null) {
                    listener.keyBoardShow(visibleHeight - height);
                }
                // The baseline moves only on a reported change, so small shifts add up against the
                // old value.
                visibleHeight = height;
            } else if (height - visibleHeight > MIN_KEYBOARD_HEIGHT) {
                if (listener != null) {
                    listener.keyBoardHide(height - visibleHeight);
                }
                visibleHeight = height;
            }
        }
    };

    public SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        // Listening starts here; destroy must be called to remove the layout listener from the
        // decor view.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void setListener(OnSoftKeyBoardChangeListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        // Clearing the listener stops any further callbacks from reaching the caller.
        listener = null;
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
