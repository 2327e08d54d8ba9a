/*
 * Package-private callbacks for drag, fling and pinch-scale gestures, with distances, velocities
 * and focus point.
 */
package com.jalrovik.base.uikit.photoview;

interface OnGestureListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX,
                 float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);

}
