package com.zaltatro.fanxing.core.common.utils;

import android.animation.AnimatorListenerAdapter;
import android.view.animation.Animation;

/** Listener bases for animations whose users answer only some of the callbacks. */
public class AnimUtils {

    /** An animator listener whose callbacks do nothing until overridden. */
    public static class SimpleAnimatorListener extends AnimatorListenerAdapter {
    }

    /** A view-animation listener whose callbacks do nothing until overridden. */
    public static class AnimationEndListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
