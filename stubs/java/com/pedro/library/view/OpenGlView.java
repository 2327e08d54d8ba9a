// Stand-in for RootEncoder's OpenGlView (com.pedro, not served): the camera preview surface.
package com.pedro.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class OpenGlView extends SurfaceView {

    public OpenGlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Mirrors the preview; the front lens is shown mirrored. */
    public void setCameraFlip(boolean horizontal, boolean vertical) {
        setScaleX(horizontal ? -1f : 1f);
        setScaleY(vertical ? -1f : 1f);
    }
}
