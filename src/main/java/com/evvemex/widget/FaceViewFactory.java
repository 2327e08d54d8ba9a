/*
 * Makes the name-card view for a face type: 1 is the scan card, any other type the nameplate.
 */
package com.evvemex.widget;

import android.content.Context;

import com.jalrovik.base.xyapp.view.FaceView;

public class FaceViewFactory {

    public static FaceView getFaceViewFromType(Context context, int type) {
        if (type == 1) {
            return new ScanNameplateFaceView(context);
        }
        return new NameplateFaceView(context);
    }
}
