/*
 * Listener passed to the renderer through setBeautyBodyCallback to receive a count.
 */
package com.zaltatro.shortvideo.media.record;

public interface STBeautyBodyCallback {
    void onBodyCountChange(int count);
}
