/*
 * Overlay of a video cell that holds the face views (name tags placed on detected faces). Each
 * face view is laid out at the start and end points it carries.
 */
package com.dalralia.layout.video.widget.face;

import android.content.Context;
import android.view.ViewGroup;

import com.jalrovik.base.xyapp.view.FaceView;

import java.util.List;

/**
 * Children are placed by the coordinates each face view carries, not by the constraints of this
 * group.
 */
public class FaceGroupView extends ViewGroup {

    public FaceGroupView(Context context) {
        super(context);
    }

    public void addFaceViews(List<FaceView> faceViews) {
        if (faceViews == null) {
            return;
        }
        for (FaceView faceView : faceViews) {
            // A view can have only one parent, and addView throws if it already has one. Each face
            // view is therefore taken out of its previous group first.
            if (faceView.getParent() instanceof ViewGroup) {
                ((ViewGroup) faceView.getParent()).removeView(faceView);
            }
            // Views are appended without any check for duplicates. Callers use clear() to drop the
            // previous set.
            addView(faceView);
        }
    }

    public void clear() {
        removeAllViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            FaceView faceView = (FaceView) getChildAt(i);
            // The size comes from the face view's own points. Inverted points give zero instead of
            // a negative size: for example, a start of 100 and an end of 60 give a width of 0.
            int width = Math.max(0, faceView.getEndX() - faceView.getStartX());
            int height = Math.max(0, faceView.getEndY() - faceView.getStartY());
            faceView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        // The group takes whatever size its parent offers, regardless of its children.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            FaceView faceView = (FaceView) getChildAt(i);
            // The coordinates are relative to this group, so they must already be in its space.
            faceView.layout(faceView.getStartX(), faceView.getStartY(), faceView.getEndX(), faceView.getEndY());
        }
    }
}
