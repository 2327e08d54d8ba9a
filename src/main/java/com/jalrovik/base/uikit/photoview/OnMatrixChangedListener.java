/*
 * Callback that receives a RectF when a matrix change is reported.
 */
package com.jalrovik.base.uikit.photoview;

import android.graphics.RectF;

public interface OnMatrixChangedListener {

    void onMatrixChanged(RectF rect);
}
