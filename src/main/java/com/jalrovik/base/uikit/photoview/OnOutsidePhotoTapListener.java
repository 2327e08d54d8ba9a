/*
 * Callback for a tap reported outside the photo, given the image view.
 */
package com.jalrovik.base.uikit.photoview;

import android.widget.ImageView;

public interface OnOutsidePhotoTapListener {

    void onOutsidePhotoTap(ImageView imageView);
}
