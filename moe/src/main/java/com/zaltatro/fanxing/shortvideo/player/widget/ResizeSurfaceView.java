package com.zaltatro.fanxing.shortvideo.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * The surface a template preview plays on, sized to the video's ratio inside its container.
 * fitMode: 1 fits the whole video in, 2 fills the container (cropping), 3 fills the width, 4 fits
 * but fills the container when only a fifth of it or less would stay empty.
 */
public class ResizeSurfaceView extends TextureView {

    private int viewWidth;
    private int viewHeight;

    public ResizeSurfaceView(Context context) {
        super(context);
    }

    public ResizeSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoSize(int fitMode, int containerWidth, int containerHeight, int videoWidth, int videoHeight) {
        if (containerWidth <= 0 || containerHeight <= 0 || videoWidth <= 0 || videoHeight <= 0) {
            return;
        }
        float videoRatio = (float) videoWidth / videoHeight;
        boolean wider = videoRatio > (float) containerWidth / containerHeight;
        // Size when the width is filled, and when the height is filled.
        int byWidthHeight = (int) (containerWidth / videoRatio);
        int byHeightWidth = (int) (videoRatio * containerHeight);
        boolean fillWidth;
        switch (fitMode) {
            case 1:
                fillWidth = wider;
                break;
            case 2:
                fillWidth = !wider;
                break;
            case 3:
                fillWidth = true;
                break;
            case 4:
                fillWidth = wider ? containerHeight - byWidthHeight >= containerHeight / 5.0f
                        : containerWidth - byHeightWidth < containerWidth / 5.0f;
                break;
            default:
                return;
        }
        viewWidth = fillWidth ? containerWidth : byHeightWidth;
        viewHeight = fillWidth ? byWidthHeight : containerHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (viewWidth > 0 && viewHeight > 0) {
            setMeasuredDimension(viewWidth, viewHeight);
        }
    }
}
