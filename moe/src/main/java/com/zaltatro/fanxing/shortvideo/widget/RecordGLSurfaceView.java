/*
 * A GLSurfaceView that forces its measured size to a screen-fit size computed once at
 * construction. Both constructors read that size from VideoViewResizer.computeScreenFitSize.
 * onMeasure lets the superclass measure first, then replaces the result with the stored size while
 * fixSize is true. If either side of the computed size is zero, fixed sizing is switched off so
 * that normal measurement stands.
 */
package com.zaltatro.fanxing.shortvideo.widget;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.zaltatro.shortvideoapp.module.player.helper.VideoViewResizer;

public class RecordGLSurfaceView extends GLSurfaceView {

    private int viewWidth;
    private int viewHeight;
    private boolean fixSize = true;

    public RecordGLSurfaceView(Context context) {
        super(context);
        loadScreenSize();
    }

    public RecordGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadScreenSize();
    }

    public void setFixSize(boolean fixSize) {
        this.fixSize = fixSize;
    }

    private void loadScreenSize() {
        int[] fullSize = VideoViewResizer.computeScreenFitSize();
        // A result shorter than two entries leaves both sides at 0 and leaves fixSize true, so
        // onMeasure would then report 0 by 0.
        if (fullSize.length >= 2) {
            viewWidth = fullSize[0];
            viewHeight = fullSize[1];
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
