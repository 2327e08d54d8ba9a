/*
 * Callback for a view drag, given the x and y distances.
 */
package com.jalrovik.base.uikit.photoview;

public interface OnViewDragListener {

    void onDrag(float dx, float dy);
}
