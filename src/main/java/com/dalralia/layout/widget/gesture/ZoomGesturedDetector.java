/*
 * Pinch detector of a video cell: passes touch events to a ScaleGestureDetector and reports the
 * pinch's begin, each step (getScaleFactor is that step's factor) and end to the listener.
 */
package com.dalralia.layout.widget.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class ZoomGesturedDetector {
    private final ScaleGestureDetector scaleGestureDetector;
    /**
     * This holds the factor of the last step only, not a running total. It is 1 at the start of
     * each pinch.
     */
    private float scaleFactor = 1f;

    public ZoomGesturedDetector(Context context, SimpleOnZoomGestureListener listener) {
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // ScaleGestureDetector reports the factor relative to the last handled event. Two
                // steps of 1.05 therefore mean 1.1025 overall, and the listener has to multiply
                // the factors to accumulate them.
                scaleFactor = detector.getScaleFactor();
                // Returning true marks the step as handled, so the next factor is measured from
                // this event. Returning false lets the movement keep accumulating from the last
                // handled event.
                return listener.onZoom(ZoomGesturedDetector.this);
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // The factor is reset so that a read before the first step reports no scaling.
                scaleFactor = 1f;
                // If this returns false, the detector ignores the rest of the gesture.
                return listener.onZoomBegin(ZoomGesturedDetector.this);
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                listener.onZoomEnd(ZoomGesturedDetector.this);
            }
        });
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Every touch event of the gesture must pass through here, or the pinch is never
        // recognised.
        return scaleGestureDetector.onTouchEvent(event);
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    public static class SimpleOnZoomGestureListener {
        public boolean onZoomBegin(ZoomGesturedDetector detector) {
            return true;
        }

        public boolean onZoom(ZoomGesturedDetector detector) {
            // By default a step is not marked handled, so the factor keeps growing from the
            // pinch's start until some step is handled.
            return false;
        }

        public void onZoomEnd(ZoomGesturedDetector detector) {
        }
    }
}
