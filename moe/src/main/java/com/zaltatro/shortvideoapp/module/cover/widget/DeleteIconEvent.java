package com.zaltatro.shortvideoapp.module.cover.widget;

import android.view.MotionEvent;

/**
 * The delete icon: releasing it removes the sticker it belongs to.
 */
public class DeleteIconEvent implements IconEventListener {

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.removeCurrentSticker();
    }
}
