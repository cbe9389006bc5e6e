/*
 * Touches go to a scale detector, but only while enableDraweeMatrix is on, and to a gesture
 * detector. Both edit one drawMatrix, which onDraw applies before Fresco draws. The scale field
 * mirrors the matrix's zoom, so pinches stay between 1 and MAX_SCALE and dragging works only while
 * the picture is enlarged. setScale replaces the matrix with a zoom about the centre.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.ui.widget.photodraweeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A Fresco picture that can be pinched up to three times larger and dragged while enlarged (when
 * the matrix is enabled), and that reports single taps.
 */
public class PhotoDraweeView extends SimpleDraweeView {
    private static final float MAX_SCALE = 3f;
    private final Matrix drawMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private boolean enableDraweeMatrix = true;
    private OnViewTapListener tapListener;
    /**
     * Must stay equal to drawMatrix's zoom, because onScale derives each step's factor from it.
     */
    private float scale = 1f;

    public PhotoDraweeView(Context context) {
        this(context, null);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // At scale 2.5 a pinch factor of 1.5 would give 3.75, which is clamped to 3, so
                // the matrix is scaled by 3 / 2.5 = 1.2.
                float target = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                float factor = target / scale;
                scale = target;
                drawMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                // Back at 1, the reset drops any drag offset, so the picture returns to its
                // resting place.
                if (scale == 1f) {
                    drawMatrix.reset();
                }
                invalidate();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (tapListener != null) {
                    tapListener.onViewTap(PhotoDraweeView.this, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scale > 1f) {
                    // The distances are the previous point minus the current one, so they are
                    // negated to move the picture with the finger.
                    drawMatrix.postTranslate(-distanceX, -distanceY);
                    invalidate();
                }
                return true;
            }
        });
    }

    public void setEnableDraweeMatrix(boolean enable) {
        enableDraweeMatrix = enable;
        if (!enable) {
            // onDraw stops applying the matrix, and a later re-enable starts from an unzoomed
            // picture.
            setScale(1f);
        }
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        tapListener = listener;
    }

    /** Sets the enlargement about the view's centre (1 to 3). */
    public void setScale(float scale) {
        this.scale = Math.max(1f, Math.min(MAX_SCALE, scale));
        // This replaces the whole matrix, offsets included. Before layout the size is 0, so the
        // pivot is the origin.
        drawMatrix.setScale(this.scale, this.scale, getWidth() / 2f, getHeight() / 2f);
        invalidate();
    }

    /** A new picture of the given size is shown whole. */
    public void update(int imageWidth, int imageHeight) {
        setScale(1f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (enableDraweeMatrix) {
            scaleDetector.onTouchEvent(event);
        }
        gestureDetector.onTouchEvent(event);
        // Always claims the event, so the view keeps getting the moves and the lift that the
        // detectors need to finish a gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saveCount = canvas.save();
        if (enableDraweeMatrix) {
            canvas.concat(drawMatrix);
        }
        super.onDraw(canvas);
        // Restoring undoes the concat, so the matrix doesn't reach drawing done after this view.
        canvas.restoreToCount(saveCount);
    }
}
