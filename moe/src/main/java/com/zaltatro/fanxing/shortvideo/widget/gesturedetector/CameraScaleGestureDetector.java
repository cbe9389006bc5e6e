/*
 * Turns pinch gestures into a normalized camera zoom: a Matrix accumulates the pinch scale, held
 * between 1 and 4, and each step maps that scale linearly onto 0..1 and pushes it to the
 * CameraZoomTrigger. At each pinch start the matrix is reset from the trigger's current zoom, so
 * the gesture continues from the zoom the camera already has. A second listener, if set, receives
 * the begin, scale and end callbacks after this class has handled them.
 */
package com.zaltatro.fanxing.shortvideo.widget.gesturedetector;

import android.content.Context;
import android.graphics.Matrix;
import android.view.ScaleGestureDetector;

import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.LogUtils;

public class CameraScaleGestureDetector extends ScaleGestureMonitor {
    private CameraZoomTrigger zoomTrigger;
    private ScaleGestureDetector.OnScaleGestureListener scaleListener2;
    private float minScale = 1.0f;
    private Matrix matrix = new Matrix();
    private float[] matrixValues = new float[9];

    private final ScaleGestureDetector.SimpleOnScaleGestureListener simpleScaleListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            if (zoomTrigger != null) {
                float zoom = zoomTrigger.getZoom();
                float scale = zoomToScale(zoom);
                LogUtils.debug("CameraScaleGesture", " onScaleBegin scale =" + scale + " zoom = " + zoom);
                // Without a trigger this reset is skipped, and the matrix keeps the scale left by
                // the previous pinch.
                matrix.reset();
                matrix.postScale(scale, scale, pivotX, pivotY);
            }
            if (scaleListener2 != null) {
                scaleListener2.onScaleBegin(detector);
            }

            return super.onScaleBegin(detector);
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            super.onScaleEnd(detector);
            if (scaleListener2 != null) {
                scaleListener2.onScaleEnd(detector);
            }
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float currentScale = getCurrentScale();
            float scaleFactor = detector.getScaleFactor();
            // Clamps the factor so the resulting scale stays within [minScale, 4]. For example, a
            // current scale of 3.5 with factor 1.5 would give 5.25, so the factor becomes 4 / 3.5
            // ≈ 1.143. The increase flag passed to scaleToZoom still uses the unclamped detector
            // factor.
            if (scaleFactor * currentScale < minScale) {
                scaleFactor = minScale / currentScale;
            }
            if (scaleFactor * currentScale > 4.0f) {
                scaleFactor = 4.0f / currentScale;
            }
            // Pushes the zoom derived from the scale after this event's factor is applied;
            // scaleToZoom calls zoomTrigger.zoomTo as a side effect.
            float zoom = scaleToZoom(currentScale * scaleFactor, detector.getScaleFactor() > 1.0f);
            LogUtils.debug("CameraScaleGesture", " scale =" + currentScale + " scaleFactor = " + scaleFactor + " zoomValue= " + zoom);
            matrix.postScale(scaleFactor, scaleFactor, pivotX, pivotY);
            if (scaleListener2 != null) {
                scaleListener2.onScale(detector);
            }
            return true;
        }

        private float scaleToZoom(float scale, boolean isIncrease) {
            // Inverse of zoomToScale: scale 2.5 gives (2.5 - 1) / 3 = 0.5.
            float zoom = CameraZoomTrigger.clamp((scale - minScale) / (4.0f - minScale));
            if (zoomTrigger != null) {
                zoomTrigger.zoomTo(zoom, isIncrease);
            }
            return zoom;
        }

        private float zoomToScale(float zoom) {
            // Maps zoom 0..1 onto scale 1..4; zoom 0.5 gives 3 * 0.5 + 1 = 2.5.
            float scale = (4.0f - minScale) * zoom + minScale;
            return scale;
        }
    };

    /**
     * Display centre, fixed in the constructor before any gesture can reach the listener. The
     * pivot only moves the matrix translation, so it never changes the value getCurrentScale
     * reads.
     */
    private final int pivotY;
    private final int pivotX;

    public CameraScaleGestureDetector(Context context) {
        super(context);
        pivotY = DisplayUtils.getDisplayHeight(context) / 2;
        pivotX = DisplayUtils.getDisplayWidth(context) / 2;
        setScaleListener(simpleScaleListener);
    }


    /**
     * The matrix is only ever scaled uniformly, so MSCALE_X equals the current pinch scale.
     */
    public float getCurrentScale() {
        matrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    public void setZoomTrigger(CameraZoomTrigger zoomTrigger) {
        this.zoomTrigger = zoomTrigger;
    }

    public void setScaleListener2(ScaleGestureDetector.OnScaleGestureListener listener) {
        this.scaleListener2 = listener;
    }
}
