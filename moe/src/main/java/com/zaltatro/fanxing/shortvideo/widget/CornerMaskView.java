/*
 * Covers the whole view with a solid color except for a centered rounded-rectangle hole. The
 * attributes are read once at construction, and onMeasure allocates an offscreen ARGB bitmap
 * matching the measured size. On each draw the bitmap is cleared, the rounded rectangle is
 * painted, and the whole area is filled with SRC_OUT so that only the pixels outside the rectangle
 * keep the color. The bitmap is then drawn onto the real canvas. setInnerSize changes the hole and
 * redraws.
 */
package com.zaltatro.fanxing.shortvideo.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.shortvideoapp.AppResources;

/**
 * Description: 一个关于圆角矩形的遮罩层
 */

public class CornerMaskView extends View {

    /**
     * maskCanvas wraps maskBitmap; both are null until the first non-zero measure.
     */
    private Canvas maskCanvas; // 画布
    private Bitmap maskBitmap; // 设置画布大小，和视图一样大
    private Paint bitmapPaint; // 用位图来实现绘画
    private Paint roundRectPaint; // 圆角矩形内部的笔刷
    /**
     * SRC_OUT keeps the source only where the destination is transparent, so filling over the
     * drawn rectangle leaves a transparent hole there.
     */
    private Paint maskPaint; // 能够改变Mode的画笔
    private RectF innerRect; // 圆角矩形的内框存放类
    private int viewWidth;
    private int viewHeight;

    private int outerColor; // 遮罩层颜色
    private int cornerRadius; // 圆角的半径
    private int innerHeight; // 内框的高度
    private int innerWidth; // 内框的宽度

    public CornerMaskView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public CornerMaskView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public CornerMaskView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CornerMaskView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs);
    }

    /**
     * 读码布局参数
     */
    void initAttributes(Context context, AttributeSet attributeSet) {
        // 0. 读取相关参数
        TypedArray arr = context.obtainStyledAttributes(attributeSet,
                AppResources.StyleableAttrs.CornerMaskView);
        outerColor = arr.getColor(AppResources.StyleableAttrs.CornerMaskView_outer_color, getResources().getColor(AppResources.ColorRes2.fx_sv_edit_content_bg));
        // The fallback values are raw pixels, not dp, because getDimensionPixelSize returns its
        // default unchanged.
        cornerRadius = arr.getDimensionPixelSize(AppResources.StyleableAttrs.CornerMaskView_sv_radius, 4);
        innerHeight = arr.getDimensionPixelSize(AppResources.StyleableAttrs.CornerMaskView_inner_height, 747);
        innerWidth = arr.getDimensionPixelSize(AppResources.StyleableAttrs.CornerMaskView_inner_width, 420);

        // 1. 位图画笔，以位图形式绘图
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);

        // 2. 绘画圆角矩形内框
        roundRectPaint = new Paint();
        roundRectPaint.setAntiAlias(true);
        // The color does not matter, since SRC_OUT later erases this shape; only its coverage
        // does, and anti-aliasing gives the hole soft edges.
        roundRectPaint.setColor(outerColor);
        roundRectPaint.setStyle(Paint.Style.FILL);

        // 3. 画笔，绘画遮罩，停止内框
        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setColor(outerColor);
        maskPaint.setStyle(Paint.Style.FILL);
        PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);
        maskPaint.setXfermode(xfermode);

        // 4. 回收资源
        arr.recycle();

        // 5. 直接实例化矩形
        innerRect = new RectF();
    }

    /**
     * 根据最新的view大小和内框的大小，重新计算内框的位置
     */
    private void updateInnerRect() {
        // Example: a width of 1080 and innerWidth 420 give a left of 330 and a right of 750. An
        // inner size larger than the view gives negative margins, so the hole runs past the edges.
        float leftMargin = (getMeasuredWidth() - innerWidth) / 2.0f;
        float rightMargin = leftMargin + innerWidth;
        float topMargin = (getMeasuredHeight() - innerHeight) / 2.0f;
        float bottomMargin = topMargin + innerHeight;
        innerRect.set(leftMargin, topMargin, rightMargin, bottomMargin);
    }

    public int getInnerWidth(){
        return innerWidth;
    }

    public int getInnerHeight(){
        return innerHeight;
    }

    public void setInnerSize(int innearWidth, int innerHeight){
        this.innerWidth = innearWidth;
        this.innerHeight = innerHeight;
        // invalidate alone is enough because onDraw recomputes innerRect each time, and the bitmap
        // size does not depend on the inner size.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 确定画布尺寸
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // The bitmap is allocated at the first non-zero measured size and again whenever the
        // measured size changes.
        if ((maskCanvas == null || maskBitmap.getWidth() != viewWidth
                || maskBitmap.getHeight() != viewHeight) && viewWidth != 0 && viewHeight != 0) {
            maskBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
            maskCanvas = new Canvas(maskBitmap);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both sizes being non-zero means onMeasure has allocated maskCanvas, so this guard also
        // protects the calls below from a null canvas.
        if (viewWidth == 0 || viewHeight == 0) {
            return;
        }

        // 1. 清屏
        maskCanvas.drawColor(0, PorterDuff.Mode.CLEAR);

        // 2. 绘画圆角内框
        updateInnerRect(); // 更新内框的位置
        maskCanvas.drawRoundRect(innerRect, cornerRadius, cornerRadius, roundRectPaint);

        // 3. 用SRC_OUT模式绘制整个视图，挖出内框
        maskCanvas.drawRect(0, 0, viewWidth, viewHeight, maskPaint);
        // Draws the result onto the real canvas with normal blending, so the hole shows whatever
        // is behind this view.
        canvas.drawBitmap(maskBitmap, 0, 0, bitmapPaint);
    }
}
