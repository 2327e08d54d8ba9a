/*
 * Lets a listener react to long-press, confirmed single-tap and double-tap gestures on a video
 * cell; both boolean defaults return false.
 */
package com.dalralia.unify.callback;

import android.view.MotionEvent;

import com.dalralia.layout.video.XYVideoCell;

public interface VideoCellCallback {

    default void onLongPress(MotionEvent e,XYVideoCell cell) {
    }
    default boolean onSingleTapConfirmed(MotionEvent e,XYVideoCell cell) {
        return false;
    }
    default boolean onDoubleTap(MotionEvent e,XYVideoCell cell) {
        return false;
    }

}
