/*
 * Animates a view's width and height from its size at the start of the animation to a target size
 * given up front. The framework calls initialize first, which records the start size. It then
 * calls applyTransformation on each frame, which writes interpolated values into the view's layout
 * params and requests a new layout.
 */
package com.zaltatro.fanxing.shortvideo.controller.impl.multishow.anim;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.zaltatro.fanxing.core.common.logger.FanxingLogger;

/**
 * 视频大小动画
 */

public class SizeChangeAnimation extends Animation {

    View view;
    /**
     * Filled by initialize, not the constructor, so the start size is the view's size when the
     * animation begins.
     */
    int startWidth;
    int startHeight;
    int endWidth;
    int endHeight;

    /**
     * Takes the target height before the target width.
     */
    public SizeChangeAnimation(View view, int toHeight, int toWidth) {
        this.view = view;
        this.endHeight = toHeight;
        this.endWidth = toWidth;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        FanxingLogger.debug("ViewSizeChangeAnimation","applyTransformation() called with: interpolatedTime = [" + interpolatedTime + "], t = [" + t + "]");
        // Example: start height 100, end 300 and interpolated time 0.5 give 100 + (int)(200 * 0.5)
        // = 200; the cast truncates toward zero.
        int newHeight = startHeight + (int) ((endHeight - startHeight) * interpolatedTime);
        int newWidth = startWidth + (int) ((endWidth - startWidth) * interpolatedTime);

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = newHeight;
        layoutParams.width = newWidth;

        FanxingLogger.debug("ViewSizeChangeAnimation","applyTransformation : height = " + newHeight + ",width = " + newWidth);
        view.requestLayout();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        FanxingLogger.debug("ViewSizeChangeAnimation","initialize() called with: width = [" + width + "], height = [" + height + "], parentWidth = [" + parentWidth + "], parentHeight = [" + parentHeight + "]");
        startHeight = height;
        startWidth = width;
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
