/*
 * Measures a Fresco-backed image view to a 9:16 portrait shape. With fixWidth set, the width from
 * the spec is kept and the height is derived from it. Otherwise the shorter side is grown to match
 * the longer one. A 150 dp minimum height applies when the height spec is unspecified.
 */
package com.zaltatro.shortvideoapp.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;

public class SVFixRatioImageView extends SVFrescoImageView {
    private boolean fixWidth = false;
    public SVFixRatioImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyMinimumHeight();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SVFixRatioImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyMinimumHeight();
    }

    /**
     * The flag is only stored and takes effect at the next measure pass, since no layout is
     * requested here.
     */
    public void setFixWidth(boolean fixWidth) {
        this.fixWidth = fixWidth;
    }


    public SVFixRatioImageView(Context context) {
        this(context, null);
    }

    public SVFixRatioImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void applyMinimumHeight() {
        setMinimumHeight(DisplayUtils.dipToPx(getContext(), 150.0f));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure is not called, so the size comes only from these specs and the ratio
        // rules below, never from the image content.
        int width = getDefaultSize(getMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getMinimumHeight(), heightMeasureSpec);
        FanxingLogger.debug("licx11","SVFixRatioImageView onMeasure: width="+width+",height="+height);
        // 16:9 portrait ratio
        float ratio = 16.0f / 9;
        if (fixWidth) {
            // Rounds rather than truncates. A width of 1080 gives 1920, and a width of 100 gives
            // 178 (177.8 rounded up).
            height = Math.round(width * ratio);
        } else {
            int ratioWidth = (int) (height / ratio);
            int ratioHeight = (int) (width * ratio);

            FanxingLogger.debug("licx11", "SVFixRatioImageView onMeasure: ratioWidth=" + ratioWidth + ",ratioHeight=" + ratioHeight);
            // The shorter side grows here. 900×2000 widens to 1125 (2000 / 1.778), while 900×1000
            // heightens to 1600 (900 × 1.778). A size already at 9:16 is kept.
            if (height > ratioHeight) {
                width = ratioWidth;
            } else if (width > ratioWidth) {
                height = ratioHeight;
            }
        }
        setMeasuredDimension(width, height);
        FanxingLogger.debug("licx11","SVFixRatioImageView onMeasure: width="+width+",height="+height);
    }
}
