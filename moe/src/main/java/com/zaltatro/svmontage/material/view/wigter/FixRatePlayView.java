/*
 * Video play view that sizes itself to the largest 9:16 (width:height) rectangle that fits the
 * space its parent offers. onMeasure lets the superclass measure first, then computes the fitted
 * size. When that size differs from the last one, it pushes the size to the playback surface and
 * to the measured dimensions.
 */
package com.zaltatro.svmontage.material.view.wigter;

import android.content.Context;
import android.util.AttributeSet;

import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideoapp.module.record.SvEditPlayView;

public class FixRatePlayView extends SvEditPlayView {
    private int videoWidth;
    private int videoHeight;
    public FixRatePlayView(Context context) {
        super(context);
    }

    public FixRatePlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixRatePlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        LogUtils.debug("setSurfaceSize width = " + width + " height = " + height);
        // 固定 9:16 比例，取能放下的最大尺寸
        int realWidth;
        int realHeight;
        // A height/width ratio above 16/9 means the space is taller than 9:16, so the width is
        // kept: 1080x2400 gives 1080x1920. Otherwise the height is kept: 1080x1800 gives
        // 1012x1800, with the fraction truncated.
        if((height * 1.0f / width *1.0f) > (16f / 9f)) {
            realWidth = width;
            realHeight = (int)((16f * width)/9);
        } else {
            realHeight = height;
            realWidth = (int)((9f * height)/16);
        }
        if (videoWidth != realWidth || videoHeight != realHeight) {
            videoWidth = realWidth;
            videoHeight = realHeight;
            LogUtils.debug("setSurfaceSize mVideoWidth = " + videoWidth +
                    " mVideoHeight = " + videoHeight);
            setSurfaceSize(videoWidth, videoHeight);
            setMeasuredDimension(videoWidth, videoHeight);
        }

    }

}
