/*
 * A ValueAnimator loops from 0 to 1 every 900 ms, and each update stores the value as phase and
 * redraws. onDraw turns the phase into bar heights. Once the animator is cancelled, on request or
 * on detach, it no longer runs, so the bars are drawn at rest.
 */
package com.zaltatro.moe.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The "now playing" sign of a music row: three bars that rise and fall while the music plays and
 * rest, short, when it does not. On the music-playing page the bars are white, elsewhere pink.
 */
public class RectAnimationParentView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private float phase;

    public RectAnimationParentView(Context context) {
        this(context, null);
    }

    public RectAnimationParentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFF6A8C);
        animator.setDuration(900);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(a -> {
            phase = (float) a.getAnimatedValue();
            invalidate();
        });
    }

    public void setIsMusicPlayPage(boolean musicPlayPage) {
        paint.setColor(musicPlayPage ? 0xFFFFFFFF : 0xFFFF6A8C);
        invalidate();
    }

    public void setShowanimation(boolean show) {
        if (show) {
            animator.start();
        } else {
            animator.cancel();
            phase = 0f;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float barWidth = getWidth() / 5f;
        for (int i = 0; i < 3; i++) {
            // While the animator runs, each bar is 0.3 to 1 of the view's height, following
            // |sin(π(phase + i/3))|, so the bars are a third of a cycle apart; at phase 0 the
            // first is at 0.3 and the second at about 0.91.
            float level = animator.isRunning() ? 0.3f + 0.7f * Math.abs((float) Math.sin(Math.PI * (phase + i / 3f))) : 0.3f;
            // Each bar is a fifth of the width wide and starts at 0, 2 or 4 fifths, so one bar's
            // width of gap lies between bars.
            float left = barWidth * (2 * i);
            canvas.drawRect(left, getHeight() * (1 - level), left + barWidth, getHeight(), paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        animator.cancel();
        super.onDetachedFromWindow();
    }
}
