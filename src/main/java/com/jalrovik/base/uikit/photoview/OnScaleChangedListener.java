/*
 * Callback for a scale change with its factor and focus point.
 */
package com.jalrovik.base.uikit.photoview;

public interface OnScaleChangedListener {

    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
