/*
 * Callback for a tap on the view, with the view and coordinates.
 */
package com.jalrovik.base.uikit.photoview;

import android.view.View;

public interface OnViewTapListener {

    void onViewTap(View view, float x, float y);
}
