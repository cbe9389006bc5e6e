/*
 * Three matrices make the picture: baseMatrix fits the drawable, centred, into the view's padded
 * area; zoomMatrix holds the user's scale and pan; drawMatrix is base then zoom plus a clamp, and
 * is what the view draws. onTouch gives each event to the tap and scale detectors, and to
 * dragDetector only when no pinch is going on, which calls back onDrag or onFling. Any layout
 * change refits the picture and drops the zoom.
 */
package com.zaltatro.moe.activity.lookbigimage;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Makes a loaded picture zoomable in its view: it fits the view, two fingers scale it between one and
 * three times, one finger drags a zoomed picture, and a tap goes to the {@link OnViewTapListener}.
 */
public class ZoomAttacher implements GestureListener, View.OnTouchListener {
    /**
     * The upper bound of zoomMatrix's scale over the fitted size; onScale keeps the lower bound at
     * 1.
     */
    private static final float MAX_SCALE = 3f;
    /** The part of a fling's speed (pixels per second) that moves the picture. */
    private static final float FLING_DISTANCE = 0.1f;

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final TouchDetector dragDetector;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector tapDetector;
    private OnViewTapListener tapListener;

    public ZoomAttacher(ImageView imageView) {
        this.imageView = imageView;
        // With MATRIX the view draws through setImageMatrix instead of scaling the picture itself.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        dragDetector = new TouchGestureDetector(imageView.getContext());
        dragDetector.setListener(this);
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                // The factor is clamped so the result stays in 1..3: at scale 2.5 a factor of 1.5
                // becomes 3/2.5 = 1.2, giving 3; at 1.2 a factor of 0.5 becomes 1/1.2, giving 1.
                float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                // Scaling about the focus keeps the point between the fingers in place.
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
        tapDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (tapListener != null) {
                    tapListener.onViewTap(ZoomAttacher.this.imageView, e.getX(), e.getY());
                }
                return true;
            }
        });
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                // A new size refits and resets, so the current zoom is lost.
                fitToView();
            }
        });
        // Fits at once if the view is already laid out with a drawable; otherwise fitToView
        // returns early and the layout listener fits later.
        fitToView();
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        this.tapListener = listener;
    }

    /** The zoom over the fitted size: 1 when fitted. */
    private float getScale() {
        // MSCALE_X is the zoom because zoomMatrix only gets uniform postScale and postTranslate.
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        tapDetector.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        // Skipping drags during a pinch keeps two fingers from also panning.
        if (!scaleDetector.isInProgress()) {
            dragDetector.onTouchEvent(event);
        }
        return true;
    }

    @Override
    public void onDrag(float dx, float dy) {
        zoomMatrix.postTranslate(dx, dy);
        apply();
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        // E.g. a fling at 2000 px/s pans 200 px, clamped by apply().
        onDrag(velocityX * FLING_DISTANCE, velocityY * FLING_DISTANCE);
    }

    private void fitToView() {
        Drawable drawable = imageView.getDrawable();
        int width = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int height = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        // getIntrinsicWidth() is -1 for drawables without a size, such as a plain colour.
        if (drawable == null || width <= 0 || height <= 0 || drawable.getIntrinsicWidth() <= 0) {
            return;
        }
        // CENTER keeps the aspect ratio: a 1000x500 drawable in 500x500 becomes 500x250, offset
        // 125 down.
        baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
        zoomMatrix.reset();
        apply();
    }

    /** Keeps the picture over the view (centred where it is smaller) and shows it. */
    private void apply() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return;
        }
        drawMatrix.set(baseMatrix);
        // Zoom is applied after base, so its translation and focus points are in view pixels.
        drawMatrix.postConcat(zoomMatrix);
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.mapRect(rect);
        float dx = correction(rect.left, rect.right, imageView.getWidth());
        float dy = correction(rect.top, rect.bottom, imageView.getHeight());
        // The correction also goes into zoomMatrix, so later gestures start from the clamped
        // place.
        zoomMatrix.postTranslate(dx, dy);
        drawMatrix.postTranslate(dx, dy);
        imageView.setImageMatrix(drawMatrix);
    }

    private static float correction(float start, float end, int size) {
        if (end - start <= size) {
            // A picture no larger than the view is centred: start 50, end 350, size 500 gives 50,
            // moving it to 100..400.
            return (size - (end - start)) / 2 - start;
        }
        // A larger picture may not leave a gap: start 20 gives -20; end 450 of 500 gives 50; start
        // -100, end 700 gives 0.
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }
}
