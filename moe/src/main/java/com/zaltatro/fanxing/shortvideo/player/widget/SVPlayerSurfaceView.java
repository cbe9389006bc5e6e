/*
 * GLES 2 video surface that ignores the parent's measure specs and sizes itself to cover the
 * screen at 9:16, centering with negative margins wherever it overflows.
 */
package com.zaltatro.fanxing.shortvideo.player.widget;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.zaltatro.shortvideo.common.utils.DisplayUtils;

public class SVPlayerSurfaceView extends GLSurfaceView {
    private int screenWidth;
    private int screenHeight;

    public SVPlayerSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureGles();
        // Screen size is read once here and used by every measure.
        screenWidth = DisplayUtils.getScreenWidth(context);
        screenHeight = DisplayUtils.getScreenHeight(context);
    }

    private void configureGles() {
        setEGLContextClientVersion(2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The layout params must be MarginLayoutParams or the cast throws.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
        float screenRatio = screenWidth * 1.0f / screenHeight;
        float targetRatio = 9 * 1.0f / 16;
        int measuredWidth;
        int measuredHeight;
        // For example, a 1200 x 1920 screen (ratio 0.625) gives 1200 x 2133 with topMargin -106,
        // and a 1080 x 2340 screen gives 1316 x 2340 with leftMargin -118. An exact 9:16 screen
        // takes the else branch with zero margins.
        if (screenRatio > targetRatio) {//手机比16:9要矮，选择宽度对齐，按16:9比例向上计算视频尺寸
            measuredWidth = screenWidth;
            measuredHeight = (int) (measuredWidth * 16.0f / 9);
        } else {//手机的窄宽比16:9窄，选择高度对齐，按16:9比例向左右超出屏幕的方法计算视频尺寸
            measuredHeight = screenHeight;
            measuredWidth = (int) (measuredHeight * 9.0f / 16);
        }

        setMeasuredDimension(measuredWidth, measuredHeight);
        lp.leftMargin = (screenWidth - measuredWidth) / 2;
        lp.topMargin = (screenHeight - measuredHeight) / 2;
        setLayoutParams(lp);
    }
}
