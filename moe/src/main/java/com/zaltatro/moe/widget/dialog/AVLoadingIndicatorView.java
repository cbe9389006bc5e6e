/*
 * Hosts an indicator drawable and draws it inside the padding. show and hide switch visibility and
 * start or stop the animation when the drawable is Animatable. Detaching from the window also
 * stops the animation.
 */
package com.zaltatro.moe.widget.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.framework.widget.avi.indicators.BallPulseIndicator;

/** Shows an animated loading indicator; a pulse of three balls unless another is set. */
public class AVLoadingIndicatorView extends View {

    private Drawable indicator = new BallPulseIndicator();

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With this view as the callback, the drawable's invalidations redraw this view;
        // verifyDrawable must accept it for that to work.
        indicator.setCallback(this);
    }

    public void setIndicator(Drawable d) {
        if (indicator != d) {
            // The old indicator is stopped and loses its callback before the swap, so it no longer
            // drives this view. The new one is not started here.
            stopAnimation();
            indicator.setCallback(null);
            indicator = d;
            d.setCallback(this);
            // These bounds ignore padding; the next onSizeChanged applies the padding.
            d.setBounds(0, 0, getWidth(), getHeight());
            invalidate();
        }
    }

    public void show() {
        setVisibility(VISIBLE);
        if (indicator instanceof Animatable) {
            ((Animatable) indicator).start();
        }
    }

    public void hide() {
        stopAnimation();
        setVisibility(GONE);
    }

    private void stopAnimation() {
        if (indicator instanceof Animatable) {
            ((Animatable) indicator).stop();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        indicator.setBounds(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Only the current indicator, or one the superclass knows, may invalidate this view.
        return who == indicator || super.verifyDrawable(who);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        indicator.draw(canvas);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }
}
