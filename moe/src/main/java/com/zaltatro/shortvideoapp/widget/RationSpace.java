/*
 * Reserves an empty block of layout space whose measured size is stretched to a 9:16 portrait
 * shape. A 150 dp minimum height stands in for the height when the parent leaves it unspecified.
 */
package com.zaltatro.shortvideoapp.widget;

import android.content.Context;
import android.support.v4.widget.Space;
import android.util.AttributeSet;

import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;

public class RationSpace extends Space {
    public RationSpace(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyMinimumHeight();
    }

    public RationSpace(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RationSpace(Context context) {
        this(context, null);
    }

    private void applyMinimumHeight() {
        // The minimum only matters for an UNSPECIFIED measure spec, because getDefaultSize takes
        // the spec size otherwise.
        setMinimumHeight(DisplayUtils.dipToPx(getContext(), 150.0f));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getDefaultSize(getMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getMinimumHeight(), heightMeasureSpec);
        FanxingLogger.debug("licx11","RationSpace onMeasure: width="+width+",height="+height);
        // 16:9 portrait ratio
        float ratio = 16.0f / 9;

        int ratioWidth = (int) (height / ratio);
        int ratioHeight = (int) (width * ratio);

        FanxingLogger.debug("licx11","RationSpace onMeasure: ratioWidth="+ratioWidth+",ratioHeight="+ratioHeight);
        // The shorter side grows to match the other one. At 900×2000, ratioHeight is 1600, so
        // width becomes 1125. At 900×1000 that test fails, ratioWidth is 562, and height becomes
        // 1600. An exact 9:16 size falls through unchanged.
        if (height > ratioHeight) {
            width = ratioWidth;
        } else if (width > ratioWidth) {
            height = ratioHeight;
        }
        setMeasuredDimension(width, height);
        FanxingLogger.debug("licx11","RationSpace onMeasure: width="+width+",height="+height);
    }
}
