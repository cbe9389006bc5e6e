package com.zaltatro.shortvideoapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * The video surface of the take-audio-from-a-video page: it measures to the size that
 * setVideoSize gives (the video's aspect at the header's height) until one is set.
 */
public class SvUgcAdjustVideoView extends TextureView {
    private int videoWidth;
    private int videoHeight;

    public SvUgcAdjustVideoView(Context context) {
        super(context);
    }

    public SvUgcAdjustVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The size in pixels to lay the surface out at. */
    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (videoWidth > 0 && videoHeight > 0) {
            setMeasuredDimension(videoWidth, videoHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
