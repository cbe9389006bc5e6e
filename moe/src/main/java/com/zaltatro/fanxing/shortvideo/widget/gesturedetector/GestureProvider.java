/*
 * Supplies the TouchHandler that a gesture monitor forwards touch events to.
 */
package com.zaltatro.fanxing.shortvideo.widget.gesturedetector;

public interface GestureProvider {
    TouchHandler getTouchHandler();
}
