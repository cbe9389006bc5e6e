package com.lanlalin.common.anim;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slides a page in or out sideways. direction 1 moves towards a later page (the new page comes from
 * the right, the old one leaves to the left), 2 towards an earlier one.
 */
public class HorizontalMoveAnimation extends TranslateAnimation {

    public HorizontalMoveAnimation(int direction, boolean isEnter, long duration) {
        super(Animation.RELATIVE_TO_PARENT, fromX(direction, isEnter),
                Animation.RELATIVE_TO_PARENT, toX(direction, isEnter),
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f);
        setDuration(duration);
    }

    private static float fromX(int direction, boolean isEnter) {
        return isEnter ? (direction == 1 ? 1f : -1f) : 0f;
    }

    private static float toX(int direction, boolean isEnter) {
        return isEnter ? 0f : (direction == 1 ? -1f : 1f);
    }
}
