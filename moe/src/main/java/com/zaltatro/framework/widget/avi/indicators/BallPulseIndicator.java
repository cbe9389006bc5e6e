/*
 * Pulses three dots using three staggered ValueAnimators. Each animator writes its dot's scale
 * into a shared array and invalidates the drawable, and draw reads that array to size the circles.
 * start and stop drive all three animators together.
 */
package com.zaltatro.framework.widget.avi.indicators;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

/** Three balls in a row that grow and shrink one after the other, as a loading sign. */
public class BallPulseIndicator extends Drawable implements Animatable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] scales = {1f, 1f, 1f};
    private final ValueAnimator[] animators = new ValueAnimator[3];

    public BallPulseIndicator() {
        paint.setColor(0xFFFFFFFF);
        for (int i = 0; i < 3; i++) {
            final int index = i;
            ValueAnimator animator = ValueAnimator.ofFloat(1f, 0.3f, 1f);
            animator.setDuration(750);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            // Delays of 120, 240 and 360 ms offset the dots. Each cycle runs the scale from 1 down
            // to 0.3 and back in 750 ms.
            animator.setStartDelay(120L * (i + 1));
            animator.addUpdateListener(a -> {
                scales[index] = (float) a.getAnimatedValue();
                invalidateSelf();
            });
            animators[i] = animator;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        float spacing = 4;
        // Six radii plus two gaps fill the shorter side: 60 px gives a radius of (60 - 8) / 6,
        // about 8.67.
        float radius = (Math.min(getBounds().width(), getBounds().height()) - spacing * 2) / 6;
        // The first centre sits two radii and a gap left of the middle, so the three centres are
        // evenly spaced around it.
        float x = getBounds().exactCenterX() - radius * 2 - spacing;
        for (int i = 0; i < 3; i++) {
            canvas.drawCircle(x + i * (radius * 2 + spacing), getBounds().exactCenterY(), radius * scales[i], paint);
        }
    }

    @Override
    public void start() {
        for (ValueAnimator animator : animators) {
            // Animators that have already started, even while still waiting out their delay, are
            // left alone, so a second start keeps the stagger.
            if (!animator.isStarted()) {
                animator.start();
            }
        }
    }

    @Override
    public void stop() {
        for (ValueAnimator animator : animators) {
            animator.end();
        }
    }

    @Override
    public boolean isRunning() {
        return animators[0].isRunning();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
