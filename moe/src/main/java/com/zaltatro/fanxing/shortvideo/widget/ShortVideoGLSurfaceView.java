/*
 * A GLSurfaceView whose measured size is replaced by a stored width and height while fixSize is
 * true. onTabClick picks a base size: the screen-fit size for source 1, otherwise the screen width
 * with a 16:9 portrait height. onTabIntercept switches to a full-width size for the given video
 * dimensions and requests layout when that size changes. Both constructors start with the portrait
 * size through onTabClick(0).
 */
package com.zaltatro.fanxing.shortvideo.widget;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.module.player.helper.VideoViewResizer;

public class ShortVideoGLSurfaceView extends GLSurfaceView implements OnTabClickListener {

    private int viewWidth;
    private int viewHeight;
    private boolean fixSize = true;

    public ShortVideoGLSurfaceView(Context context) {
        super(context);
        onTabClick(0);
    }

    public ShortVideoGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onTabClick(0);
    }

    public void setFixSize(boolean fixSize) {
        this.fixSize = fixSize;
    }

    @Override
    public boolean onTabIntercept(int videoWidth, int videoHeight) {
        // Fixed sizing is switched back on for every call, even when the computed size is unusable
        // or unchanged.
        fixSize = true;
        boolean changed = false;
        int[] viewSize = VideoViewResizer.computeFullWidthSize(this, videoWidth, videoHeight);
        if (viewSize != null && viewSize.length >= 2) {
            int natureWidth = viewSize[0];
            int natureHeight = viewSize[1];
            // Layout is requested only for a new non-zero size, and the return value reports
            // whether that happened.
            if (viewWidth != natureWidth || viewHeight != natureHeight) {
                if (natureWidth != 0 && natureHeight != 0) {
                    changed = true;
                    viewWidth = natureWidth;
                    viewHeight = natureHeight;
                    requestLayout();
                }
            }
        }
        return changed;
    }

    @Override
    public void onTabClick(int src) {
        if (src == 1) {
            int[] fullSize = VideoViewResizer.computeScreenFitSize();
            // A zero side disables fixed sizing here, but this branch never sets it back to true.
            if (fullSize.length >= 2) {
                viewWidth = fullSize[0];
                viewHeight = fullSize[1];
                if (viewWidth == 0 || viewHeight == 0) {
                    fixSize = false;
                }
            }
        } else {
            //竖屏宽高
            viewWidth = DisplayUtils.getScreenWidth(AppFacade.getApplication());
            // For example, a width of 1080 gives 1080 * 16 / 9 = 1920.
            viewHeight = Math.round(viewWidth * 16 / 9f);
            if (viewWidth == 0 || viewHeight == 0) {
                fixSize = false;
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (fixSize) {
            setMeasuredDimension(viewWidth, viewHeight);
        }
    }
}
