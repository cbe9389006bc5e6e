package com.zaltatro.shortvideoapp.module.cover.widget;

import android.view.MotionEvent;

/**
 * What a corner icon of the sticker view does with a touch that starts on it.
 */
public interface IconEventListener {
    void onActionDown(StickerView stickerView, MotionEvent event);

    void onActionMove(StickerView stickerView, MotionEvent event);

    void onActionUp(StickerView stickerView, MotionEvent event);
}
