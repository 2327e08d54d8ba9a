/*
 * An ImageView that can be pinched to zoom (1x to 3x), dragged while zoomed and double-tapped to
 * toggle zoom; a single tap reports to the view-tap listener and to the click listener, and a
 * long press to the long-click listener.
 */
package com.jalrovik.base.uikit.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {

    /**
     * The upper bound for pinch zoom in onScale; the lower bound there is fixed at 1.
     */
    private static final float MAX_SCALE = 3f;

    /**
     * baseMatrix fits the picture to the view, suppMatrix holds the user's zoom and pan, and
     * drawMatrix is their product, rebuilt by apply.
     */
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    /**
     * The current zoom relative to the fitted picture, kept in step with the scale inside
     * suppMatrix; 1 means not zoomed.
     */
    private float scale = 1f;
    private OnViewTapListener onViewTapListener;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // setImageMatrix only takes effect with the MATRIX scale type.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // The product is clamped and the factor recomputed so the matrix stops exactly at
                // a limit. For example, scale 2.5 with factor 1.4 gives 3.5, clamped to 3, so the
                // factor becomes 3 / 2.5 = 1.2.
                float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
                factor = target / scale;
                scale = target;
                // Scaling about the gesture focus keeps the point between the fingers in place.
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onViewTapListener != null) {
                    onViewTapListener.onViewTap(PhotoView.this, e.getX(), e.getY());
                }
                performClick();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above 1 goes back to 1, and 1 goes to 2. From 2.7 the matrix is scaled
                // by 1 / 2.7 about the tap point.
                float target = scale > 1f ? 1f : 2f;
                suppMatrix.postScale(target / scale, target / scale, e.getX(), e.getY());
                scale = target;
                if (scale == 1f) {
                    // Scaling back alone would leave any pan from dragging. The reset puts the
                    // picture back exactly at its fitted position.
                    suppMatrix.reset();
                }
                apply();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At scale 1 drags are ignored. The distances run from the newer event back to the
                // older one, so they are negated to move the picture with the finger.
                if (scale > 1f) {
                    suppMatrix.postTranslate(-distanceX, -distanceY);
                    apply();
                }
                return true;
            }
        });
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        onViewTapListener = listener;
    }

    public float getScale() {
        return scale;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (suppMatrix == null) {
            // Called from the superclass constructor before fields exist; onSizeChanged fits later.
            return;
        }
        // A new picture drops any zoom and pan from the previous one before it is fitted.
        scale = 1f;
        suppMatrix.reset();
        fitBase();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitBase();
    }

    /** Fits the picture inside the view, centred. */
    private void fitBase() {
        Drawable d = getDrawable();
        baseMatrix.reset();
        // With no drawable, an unmeasured view or a drawable without an intrinsic size, baseMatrix
        // stays the identity.
        if (d != null && getWidth() > 0 && getHeight() > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            // For example, a 1000x500 view and a 2000x500 picture give s = min(0.5, 1) = 0.5. The
            // picture becomes 1000x250 and is shifted by (0, 125) to centre it.
            float s = Math.min(getWidth() / (float) d.getIntrinsicWidth(), getHeight() / (float) d.getIntrinsicHeight());
            baseMatrix.postScale(s, s);
            baseMatrix.postTranslate((getWidth() - d.getIntrinsicWidth() * s) / 2f, (getHeight() - d.getIntrinsicHeight() * s) / 2f);
        }
        apply();
    }

    private void apply() {
        drawMatrix.set(baseMatrix);
        // postConcat applies baseMatrix first and suppMatrix after it, so suppMatrix works in view
        // coordinates, the same ones the gesture focus points use.
        drawMatrix.postConcat(suppMatrix);
        setImageMatrix(drawMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // While a pinch is in progress the gesture detector gets no events, so two-finger moves
        // are not also taken as drags or taps.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Every event is consumed, so the rest of each gesture keeps arriving here.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
