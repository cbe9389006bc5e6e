/*
 * Hosts a GLSurfaceView whose measured height is forced equal to its measured width while fixSize
 * is on, giving a square surface. With fixSize off, the parent's measurement is left untouched.
 */
package com.zaltatro.shortvideoapp.widget;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.zaltatro.fanxing.core.common.logger.FanxingLogger;

/**
 * 比例GLSurfaceView，等比例缩放
 */
public class RatioGLSurfaceView extends GLSurfaceView{
    private boolean fixSize = true;
    public RatioGLSurfaceView(Context context) {
        super(context);
    }

    public RatioGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Changing the flag requests a new layout, so onMeasure runs again in the new mode right away.
     */
    public void setFixSize(boolean fixSize) {
        this.fixSize = fixSize;
        requestLayout();
        FanxingLogger.debug("licx", "setEnableRatio: " + fixSize);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (fixSize) {
            // getDefaultSize returns the spec size for EXACTLY or AT_MOST and falls back to the
            // minimum width only when the spec is unspecified. The height is then copied from it,
            // so 720 wide gives 720 high.
            int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
            int height = (int) (width * 1.0f);
            setMeasuredDimension(width, height);
            FanxingLogger.debug("licx11","RatioGLSurfaceView onMeasure: width="+width+",height="+height);
        }
    }
}
