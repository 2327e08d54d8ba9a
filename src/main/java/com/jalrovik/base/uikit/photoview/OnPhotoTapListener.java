/*
 * Callback for a tap on the photo, with the view and coordinates.
 */
package com.jalrovik.base.uikit.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {

    void onPhotoTap(ImageView view, float x, float y);
}
