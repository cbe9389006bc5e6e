/*
 * Fills the whole view with a vertical three-color gradient built by setColors; nothing is drawn
 * until that call. The gradient is created once, from the height at the time of the call, and
 * onDraw reuses it for every frame.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.preview.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.fanxing.common.cache.ColorUtils2;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;

/**
 * 渐变背景
 */

public class GradientView extends View {

    /**
     * The three color fields start fully transparent and change only in setColors. onDraw uses the
     * gradient, not these fields.
     */
    private int startColor = Color.parseColor("#00000000");

    private int endColor = Color.parseColor("#00000000");

    private int middleColor = Color.parseColor("#00000000");

    Paint paint = new Paint();

    LinearGradient gradient;

    public GradientView(Context context) {
        super(context);

    }

    public GradientView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    public GradientView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置渐变色
     * @param colorStart 起始颜色
     * @param colorM 中间颜色
     * @param colorEnd 终止颜色
     * @param colorPercent 颜色所在位置
     */
    public void setColors(int colorStart, int colorM, int colorEnd, float[] colorPercent) {
        startColor = colorStart;
        middleColor = colorM;
        endColor = colorEnd;
        int width = getWidth();
        int height = getHeight();
        FanxingLogger.debug("colorStart = " + ColorUtils2.toHexString(colorStart) + "colorM =" + ColorUtils2.toHexString(colorM) + " colorEnd = " + ColorUtils2.toHexString(colorEnd));
        // The gradient runs from y 0 to the height read here and is not rebuilt when the size
        // changes. A call made before layout, when the height is 0, keeps that value until
        // setColors runs again. colorPercent must hold three positions, or be null to spread the
        // colors evenly.
        gradient = new LinearGradient(0, 0, 0, height ,new int[]{colorStart, colorM, colorEnd},colorPercent , Shader.TileMode.CLAMP);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Without a gradient the view draws nothing, so whatever lies behind it stays visible.
        if(gradient != null){
            paint.setShader(gradient);
            canvas.drawRect(0,0, width,height, paint);
        }
    }
}
