/*
 * Touch handler for a sticker icon: a drag moves the current sticker through StickerView, lifting
 * the finger reports an icon click for the current sticker, and a press does nothing.
 */
package com.zaltatro.shortvideoapp.module.cover.widget;

import android.view.MotionEvent;

public class StickerTouchHandler implements IconEventListener {

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        stickerView.transformCurrentSticker(event);
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        if (stickerView.getOnStickerOperationListener() != null) {
            stickerView.getOnStickerOperationListener().onStickerIconClick(stickerView.getCurrentSticker());
        }
    }
}
