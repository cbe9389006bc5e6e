/*
 * Sizes a RelativeLayout either from a height-to-width ratio or from a fixed pixel size, and clips
 * what its children draw to a rounded rectangle. setRatio and setSize only store values and
 * request a layout, and onMeasure then picks the mode, with ratio winning whenever it is above 0.
 * clipRect is shared by measuring and drawing: ratio-mode measuring and setSize update it, and
 * dispatchDraw rebuilds the clip path from it on each draw.
 */
package com.zaltatro.shortvideoapp.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.LogUtils;

/**
 * 按比例或指定尺寸测量，并用圆角矩形裁剪子View的绘制区域。
 */

public class SvRoundRectRatioRelativeLayout extends RelativeLayout {

    private float ratio;
    private int width;
    private int height;
    private float radius;
    private Path clipPath;
    private PaintFlagsDrawFilter drawFilter;
    private RectF clipRect;

    public SvRoundRectRatioRelativeLayout(Context context) {
        this(context, null);
    }

    public SvRoundRectRatioRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SvRoundRectRatioRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SvRoundRectRatioRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Clears no paint flags and adds anti-alias and bitmap filtering to the paints drawn
        // through the canvas it is set on.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        radius = DisplayUtils.dip2px(context,4.0F);
        // width and height are still 0 here, so clipRect starts empty and no clipping happens
        // until setSize or a ratio measure gives it a size.
        clipRect = new RectF(0,0,width,height);
        clipPath = new Path();
    }

    public void setRadius(float radius){
        this.radius = DisplayUtils.dip2px(getContext(),radius);
    }

    public void setSize(int w, int h) {
        // Negative values and an unchanged size are ignored, so no needless layout is requested.
        if (w >= 0 && h >= 0 && (width != w || height != h)) {
            width = w;
            height = h;
            clipRect.set(0,0,width,height);
            requestLayout();
        }
    }

    public void setRatio(float ratio) {
        if (this.ratio != ratio) {
            this.ratio = ratio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio > 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
            // Ratio is height over width: a width of 1080 with ratio 0.5625 gives 607.5, truncated
            // to 607. The fields keep this size, so if ratio later becomes 0 it is used as the
            // fixed size.
            height = (int) (width * ratio);
            clipRect.set(0,0,width,height);
            setMeasuredDimension(width, height);
        } else {
            if (width > 0 && height > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if(!clipRect.isEmpty()){
            clipPath.reset();
            canvas.setDrawFilter(drawFilter);
            clipPath.addRoundRect(clipRect,radius,radius, Path.Direction.CW);
            // If clipping throws, the error is only logged and the children draw unclipped.
            try {
                canvas.clipPath(clipPath);
            } catch (Throwable e) {
                if (LogUtils.enableLog) {
                    LogUtils.debug("SvRoundRectRatioRelativ", "catch: " + Log.getStackTraceString(e));
                }
            }
        }
        super.dispatchDraw(canvas);
    }
}
