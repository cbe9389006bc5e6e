/*
 * A player view that sizes its surface, and itself, to a screen-fit size computed once at
 * construction. Both constructors copy that size into the inherited surface fields.
 * onSurfaceTextureAvailable substitutes it for the texture's reported size, and onMeasure replaces
 * the measured size with it while fixSize is true.
 */
package com.zaltatro.shortvideoapp.module.player.ui;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;

import com.zaltatro.shortvideoapp.module.player.helper.VideoViewResizer;
import com.zaltatro.svplayer.api.SVPlayerView;

public class SVResizePlayerView extends SVPlayerView{
    private boolean fixSize = true;

    public SVResizePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSurfaceSize();
    }

    public SVResizePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSurfaceSize();
    }

    // Without a usable size the view falls back to the default measurement.
    private void initSurfaceSize() {
        int[] fullSize = VideoViewResizer.computeScreenFitSize();
        if(fullSize.length>=2){ mSurfaceWidth = fullSize[0];mSurfaceHeight = fullSize[1];
            if(mSurfaceWidth==0 || mSurfaceHeight==0){ fixSize = false; } } }

    public void setFixSize(boolean fixSize) { this.fixSize = fixSize; }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Each dimension falls back on its own: a zero stored width passes the texture width while
        // a nonzero stored height is still used.
        super.onSurfaceTextureAvailable(surfaceTexture, mSurfaceWidth!= 0 ? mSurfaceWidth : width,
        mSurfaceHeight!= 0 ? mSurfaceHeight : height); }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);if(fixSize){ setMeasuredDimension(mSurfaceWidth, mSurfaceHeight); } } }
