/*
 * Zooms the camera by long-pressing and then dragging vertically. The long press records the press
 * position, notifies the ZoomStateListener, remembers the trigger's current zoom and locks
 * zooming. Each following scroll maps how far the finger has risen into a 0..1 zoom, which is
 * applied once it reaches the remembered value. Lifting or cancelling the touch ends the zoom.
 * Upward drags raise the zoom only when setMaxDistance has been given a value above the 80dp
 * offset in pixels.
 */
package com.zaltatro.fanxing.shortvideo.widget.gesturedetector;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;

import java.lang.reflect.Field;

public class CameraScrollGestureDetectorMonitor extends ScrollGestureDetectorMonitor {
    private float startY = 0;
    private float maxDistance = 1;
    /**
     * True from onLongPress until the next UP or CANCEL; scroll events change the zoom only while
     * it is set.
     */
    private boolean isLongPressed = false;
    /**
     * Set when a long press starts and cleared once the dragged zoom reaches startZoom, so the
     * camera does not jump down from an existing zoom when the drag begins.
     */
    private boolean zoomLocked = false;
    private float startZoom = 0;

    private CameraZoomTrigger zoomTrigger;
    private ZoomStateListener zoomStateListener;

    public interface ZoomStateListener {
        void onZoomStart();

        void onZoom();

        void onZoomEnd();
    }

    private GestureDetector.SimpleOnGestureListener gestureListener2 = new GestureDetector.SimpleOnGestureListener() {

        private float pressY = 0;
        // maxOffset is subtracted from maxDistance to form the drag span; minOffset is a dead zone
        // above the press point before the zoom starts rising.
        private float maxOffset = DisplayUtils.dip2px(AppFacade.getApplication(), 80f);
        private float minOffset = DisplayUtils.dip2px(AppFacade.getApplication(), 40f);

        @Override
        public void onLongPress(MotionEvent e) {
            FanxingLogger.debug("CameraScrollGestureDetectorMonitor", " onLongPress " + e.getRawY());
            pressY = e.getRawY();
            isLongPressed = true;
            beginZoom();

            try {
                // 重置 GestureDetector 内部的长按标记, 使长按后仍能收到 onScroll
                Field f = GestureDetector.class.getDeclaredField("mInLongPress");
                f.setAccessible(true);
                // getTouchHandler() returns the detector dispatching this callback, so the flag is
                // cleared on the live instance; a lookup failure is only printed.
                f.setBoolean(getTouchHandler(), false);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            super.onLongPress(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (isLongPressed) {
                startY = e2.getRawY();
                FanxingLogger.debug("CameraScrollGestureDetectorMonitor", " onScroll getRawY=" + startY);
                // With density 3, minOffset is 120px and maxOffset 240px. With maxDistance 1240
                // the span is 1000, so pressing at y 1500 and dragging to 1080 gives (1500 - 1080
                // - 120) / 1000 = 0.3.
                float distance = pressY - startY - minOffset;
                float zoom = CameraZoomTrigger.clamp(distance / (maxDistance - maxOffset));
                // distanceY is the previous y minus the current y, so this is true when the finger
                // has just moved up.
                boolean zoomOut = distanceY > 0;

                // Once unlocked the flag stays false until the next long press. For example, with
                // startZoom 0.5, drags yielding 0.1 to 0.49 change nothing, and 0.5 or more starts
                // zooming.
                if (startZoom <= zoom) {
                    zoomLocked = false;
                }

                dispatchZoom(zoom, zoomOut);
            }

            return false;
        }
    };

    public CameraScrollGestureDetectorMonitor(Context context) {
        super(context);

        new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                return super.onScale(detector);
            }
        });

        setGestureListener(gestureListener2);
    }

    /**
     * Ends the zoom before the superclass updates scroll state and forwards UP or CANCEL to the
     * detector; isLongPressed is cleared even when no long press happened.
     */
    @Override
    protected boolean handleTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isLongPressed) {
                    endZoom();
                }
                isLongPressed = false;
                break;
            case MotionEvent.ACTION_MOVE:
                break;
        }

        return super.handleTouchEvent(ev);

    }

    public void setMaxDistance(int maxDistance) {
        if (maxDistance <= 0) {
            throw new RuntimeException("maxDistance 不能为小于或等于0的数");
        }
        this.maxDistance = maxDistance;
    }

    public void setZoomTrigger(CameraZoomTrigger zoomTrigger) {
        this.zoomTrigger = zoomTrigger;
    }

    private void beginZoom() {
        if (zoomStateListener != null) {
            zoomStateListener.onZoomStart();
        }
        if (zoomTrigger != null) {
            // Without a trigger, startZoom keeps its previous value, initially 0.
            startZoom = zoomTrigger.getZoom();
        }
        zoomLocked = true;
    }

    private void dispatchZoom(float zoomValue, boolean zoomOut) {
        FanxingLogger.debug("CameraScrollGestureDetectorMonitor", " onZoom  zoomValue = " + zoomValue + "  isIncrease =" + zoomOut);
        if (!zoomLocked && zoomTrigger != null) {
            zoomTrigger.zoomTo(zoomValue, zoomOut);
        }

        // The ZoomStateListener hears every scroll during a long press, even while the zoom itself
        // is locked.
        if (zoomStateListener != null) {
            zoomStateListener.onZoom();
        }
    }

    private void endZoom() {
        FanxingLogger.debug("CameraScrollGestureDetectorMonitor", " onZoomEnd");
        if (zoomStateListener != null) {
            zoomStateListener.onZoomEnd();
        }

    }

    public void setZoomStateListener(ZoomStateListener listener) {
        this.zoomStateListener = listener;
    }
}
