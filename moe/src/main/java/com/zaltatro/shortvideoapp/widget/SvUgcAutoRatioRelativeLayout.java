/*
 * Forces a RelativeLayout to a size derived from the screen and clips what its children draw to a
 * rounded rectangle with a 4dp radius. The target size is computed once in init. onMeasure passes
 * it down as exact specs whatever the parent asks, then copies the measured size into clipRect,
 * which dispatchDraw turns into a fresh clip path on each draw.
 */
package com.zaltatro.shortvideoapp.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zaltatro.shortvideo.common.utils.DisplayUtils;

/**
 * description：根据屏幕宽高控制容器的大小，并以圆角矩形裁剪容器中的显示区域
 */

public class SvUgcAutoRatioRelativeLayout extends RelativeLayout {

    public SvUgcAutoRatioRelativeLayout(@NonNull Context context) {
        this(context, null);
    }

    public SvUgcAutoRatioRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SvUgcAutoRatioRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SvUgcAutoRatioRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private int width, height;
    private float radius;
    private Path clipPath;

    private RectF clipRect;

    /**
     * On a 1080 by 1920 screen this gives 993 by 729, both truncated; the screen size is read only
     * here, at construction.
     */
    private void init(Context context) {
        // 宽度占屏幕92%
        width = (int) (DisplayUtils.getScreenWidth(context) * 0.92);
        // 高度占屏幕38%
        height = (int) (DisplayUtils.getScreenHeight(context) * 0.38);
        radius = DisplayUtils.dip2px(context, 4.0F);
        clipRect = new RectF(0, 0, width, height);
        clipPath = new Path();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        // 修正矩形大小
        clipRect.top = 0;
        clipRect.left = 0;
        clipRect.right = getMeasuredWidth();
        clipRect.bottom = getMeasuredHeight();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // 以圆角矩形裁剪自身内容
        clipPath.reset();
        clipPath.addRoundRect(clipRect,radius,radius, Path.Direction.CW);
        // The clip is applied before super.dispatchDraw so that it covers every child.
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
    }
}
