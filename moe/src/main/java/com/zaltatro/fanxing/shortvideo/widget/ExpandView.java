/*
 * Draws a translucent mask over the whole view with a rounded-rectangle hole around a target view.
 * setTipsXY records the target's window position and size, shows this view and asks for a redraw.
 * onMeasure keeps an offscreen bitmap sized to the view, and onDraw fills it with the mask, cuts
 * the padded rectangle out of it, then copies it to the screen. The hole lines up with the target
 * only when this view's top-left is at the window origin.
 */
package com.zaltatro.fanxing.shortvideo.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.AppResources;

/**
 *   半透明遮罩，在目标控件的位置挖出一个圆角矩形
 */

public class ExpandView extends View {

    private long animDuration = 2000;

    private float radiusX = 50;
    private float radiusY = 50;

    private Paint bitmapPaint;

    private Paint transparentPaint;
    private Paint maskPaint;

    private Bitmap cacheBitmap;

    /**
     * Extra space around the target: 10 dp on the left and right, 5 dp on the top and bottom,
     * copied into padding by init.
     */
    private int insetX;
    private int insetY;
    private int expandSize;
    private int solidColor;

    private int tipsHeight;
    private int tipsWidth;

    private Canvas cacheCanvas;

    private Rect padding;
    private RectF expandRect;
    private float tipsY;
    private float tipsX;

    PorterDuffXfermode xfermode;

    private int measuredWidth;
    private int measuredHeight;

    public ExpandView(Context context) {
        super(context);
        init(context);
    }

    public ExpandView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ExpandView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public ExpandView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {

        // The null check keeps the paints and sizes from being rebuilt if init runs again.
        if (bitmapPaint == null) {
            bitmapPaint = new Paint();

            insetX = DisplayUtils.dip2px(context, 10);
            insetY = DisplayUtils.dip2px(context, 5);
            expandSize = DisplayUtils.dip2px(context, 40);

            transparentPaint = new Paint();
            transparentPaint.setAntiAlias(true);
            transparentPaint.setColor(context.getResources().getColor(AppResources.ColorRes2.fx_transparent));

            maskPaint = new Paint();
            maskPaint.setAntiAlias(true);
            maskPaint.setDither(true);
            maskPaint.setColor(context.getResources().getColor(AppResources.ColorRes2.fx_black_60));

            // SRC_OUT keeps the drawn color only as far as the destination is transparent, which
            // turns the second draw in onDraw into a cut.
            xfermode=new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);
        }

        padding = new Rect();
        // The Rect holds four insets, not a rectangle: left and right both get insetX, top and
        // bottom both get insetY.
        padding.set(insetX, insetY, insetX, insetY);
        expandRect = new RectF();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();

        // The cache bitmap is made at the first measure with both sides nonzero, and made again
        // when that size changes.
        if (measuredHeight != 0 && measuredWidth != 0 && (cacheBitmap == null
                || cacheBitmap.getWidth() != measuredWidth || cacheBitmap.getHeight() != measuredHeight)) {

            cacheBitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888);
            cacheCanvas = new Canvas(cacheBitmap);

        }

    }

    public void setTipsXY(View startView) {
        int location[]  = new int[2];
        // These are window coordinates of the target's top-left, and onDraw uses them directly as
        // this view's own coordinates.
        startView.getLocationInWindow(location);
        tipsWidth = startView.getWidth();
        tipsHeight = startView.getHeight();
        tipsX = location[0];
        tipsY = location[1];

        setVisibility(VISIBLE);
        invalidate();
    }

    /**
     * Returns the target's top edge in window coordinates as set by setTipsXY, or 0 before that.
     */
    public float getCy() {
        return tipsY;
    }

    public float getCx() {
        return tipsX;
    }

    public void setSolidColor(int mColor) {
        this.solidColor = mColor;
        maskPaint.setColor(this.solidColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(measuredHeight != 0 && measuredWidth !=0){

            // A target at exactly x 0 or y 0 is treated as unset and gets no mask at all.
            if (tipsX == 0 || tipsY == 0){
                return;
            }
            // Example: with insetX 30 px and insetY 15 px, a target at (100, 400) sized 200 by 60
            // gives the hole (70, 385, 330, 475).
            expandRect.set(tipsX - padding.left
                    , tipsY - padding.top
                    , tipsX + tipsWidth + padding.right
                    , tipsY + tipsHeight + padding.bottom);

            // maskPaint still carries SRC_OUT from the last frame, so it is reset before the full
            // fill.
            maskPaint.setXfermode(null);
            // Wipes the previous frame, old hole included, before the new one is cut.
            cacheCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
            cacheCanvas.drawRect(0, 0, measuredWidth, measuredHeight, maskPaint);

            maskPaint.setXfermode(xfermode);
            // Inside the rounded rectangle SRC_OUT scales the mask color by one minus the alpha
            // already there, replacing the full mask with a fainter one to form the hole.
            cacheCanvas.drawRoundRect(expandRect, radiusX, radiusY, maskPaint);
            canvas.drawBitmap(cacheBitmap, 0, 0, bitmapPaint);
        }
    }
}
