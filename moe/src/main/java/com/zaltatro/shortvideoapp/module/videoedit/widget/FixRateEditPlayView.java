/*
 * Measures the view to the largest 9:16 rectangle that fits the space it is offered and sizes the
 * rendering surface to match, refreshing only when that size changes.
 */
package com.zaltatro.shortvideoapp.module.videoedit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.shortvideo.common.utils.LogUtils;

/**
 * Description:默认设置9：16 按最长边适配的渲染比例
 *
 */
public class FixRateEditPlayView extends EditLoopPlayView {
    private int mVideoWidth;
    private int mVideoHeight;

    public FixRateEditPlayView(Context context) {
        this(context, null);
    }

    public FixRateEditPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FixRateEditPlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        LogUtils.debug("setSurfaceSize width = " + width + " height = " + height);
        // Locals shadow the fields so the new size can be compared with the last applied one.
        // Example: 1080 by 2400 is taller than 16:9, so height becomes 1080 * 16 / 9 = 1920. 1080
        // by 1500 is not, so width becomes 1500 * 9 / 16 = 843.
        int mVideoWidth = width;
        int mVideoHeight = height;
        if (height * 1f / width * 1.0f > 16f / 9f) {
            mVideoHeight = (int) (width * 16f / 9f);
        } else {
            mVideoWidth = (int) (height * 9f / 16f);
        }
        if (this.mVideoWidth != mVideoWidth || this.mVideoHeight != mVideoHeight) {
            this.mVideoWidth = mVideoWidth;
            this.mVideoHeight = mVideoHeight;
            LogUtils.debug("setSurfaceSize mVideoWidth = " + mVideoWidth + " mVideoHeight = " + mVideoHeight);
            setSurfaceSize(mVideoWidth, mVideoHeight);
            setMeasuredDimension(mVideoWidth, mVideoHeight);
        }
    }

}
