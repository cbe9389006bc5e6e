/*
 * Wraps a ZoomListener so it always receives a zoom clamped to 0..1, and reports the current zoom
 * as 0 when no listener is set.
 */
package com.zaltatro.fanxing.shortvideo.widget.gesturedetector;

public class CameraZoomTrigger {
    private ZoomListener zoomListener;

    public CameraZoomTrigger(ZoomListener zoomListener) {
        this.zoomListener = zoomListener;
    }

    /**
     * For example, -0.2 becomes 0 and 1.3 becomes 1; values in range pass unchanged.
     */
    public static float clamp(float zoom) {
        zoom = Math.max(zoom, 0);
        zoom = Math.min(zoom, 1);
        return zoom;
    }

    public void zoomTo(float zoom, boolean isIncrease) {
        if (zoomListener != null) {
            zoom = clamp(zoom);
            zoomListener.zoomTo(zoom, isIncrease);
        }
    }

    public float getZoom() {
        return zoomListener != null ? zoomListener.getZoom() : 0;
    }

    public interface ZoomListener {
        /**
         * zoomValue 为归一化值
         *
         * @param zoomValue
         */
        void zoomTo(float zoomValue, boolean isIncrease);

        float getZoom();
    }
}
