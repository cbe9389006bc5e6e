/*
 * Spins a view with one ObjectAnimator on its rotation, turning from 0 to 360 degrees at constant
 * speed every 5000 ms and repeating until cancelled or ended.
 */
package com.zaltatro.shortvideoapp.module.player.helper;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class RotationAnimator {
    private ObjectAnimator rotateAnimator;

    public RotationAnimator(View imageView) {
        if (rotateAnimator == null) {
            rotateAnimator = ObjectAnimator.ofFloat(imageView, "rotation",
                    new float[]{0f, 360f});
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotateAnimator.setDuration(5000);
        }
    }

    public void startRotation() {
        rotateAnimator.start();
    }

    public void cancelRotation() {
        rotateAnimator.cancel();
    }

    public void endRotation() {
        // end() jumps to the animation's final value, while cancel() leaves the view at its
        // current angle.
        rotateAnimator.end();
    }

    public void stopRotation() {
        // Does the same as cancelRotation.
        rotateAnimator.cancel();
    }
}
