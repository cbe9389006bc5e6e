/*
 * Extends STBeautyBodyCallback with onAdjust, taking an int key and a float value, and with
 * registration of another callback.
 */
package com.zaltatro.shortvideoapp.module.record.beauty;

import com.zaltatro.shortvideo.media.record.STBeautyBodyCallback;

public interface BeautyAdjustListener extends STBeautyBodyCallback {
    void onAdjust(int key, float value);

    void registerCallback(STBeautyBodyCallback callback);
}
