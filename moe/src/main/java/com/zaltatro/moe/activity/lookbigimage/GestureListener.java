package com.zaltatro.moe.activity.lookbigimage;

/** The drags and flings a {@link TouchDetector} finds. */
public interface GestureListener {
    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);
}
