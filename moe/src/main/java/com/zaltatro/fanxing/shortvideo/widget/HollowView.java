/*
 * Draws a dark mask over the view with a fully transparent circle near the bottom-left corner.
 * onMeasure sizes an offscreen bitmap to the measured width and the screen height less the status
 * bar. onDraw paints an opaque circle into it, lays the mask over it in SRC_OUT mode so the circle
 * is cut out, and copies the bitmap to the screen.
 */
package com.zaltatro.fanxing.shortvideo.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.AppResources;

/**
 * 描述: 挖出一个圆形空洞的半透明遮罩
 */

public class HollowView extends View {

    private int radius;
    private int viewWidth;
    private int viewHeight;
    private int availableHeight;
    private Paint circlePaint;
    private Paint transparentPaint;
    private Paint maskPaint;

    private Bitmap cacheBitmap;
    private Canvas cacheCanvas;

    public HollowView(Context context) {
        super(context);
        init(context);
    }

    public HollowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HollowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public HollowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {

        if (circlePaint == null) {
            circlePaint = new Paint();

            radius = DisplayUtils.dip2px(context, 40);

            // Computed once in init, so the height stays fixed for the life of the view.
            availableHeight = DisplayUtils.getScreenHeight(context) - DisplayUtils.getStatusBarHeight(context);   //视图可用高度

            transparentPaint = new Paint();
            transparentPaint.setAntiAlias(true);
            transparentPaint.setColor(context.getResources().getColor(AppResources.ColorRes2.fx_transparent));

            maskPaint = new Paint();
            maskPaint.setAntiAlias(true);
            maskPaint.setColor(context.getResources().getColor(AppResources.ColorRes2.fx_black_80));

            // Because SRC_OUT keeps the mask only where the bitmap is empty, onDraw must paint the
            // circle before the mask.
            PorterDuffXfermode xfermode=new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);
            maskPaint.setXfermode(xfermode);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        // The height comes from availableHeight rather than measurement, so the bitmap and circle
        // ignore the measured height.
        viewHeight = availableHeight;

        // The bitmap is made on the first measure with both sides nonzero, and again when the
        // width changes.
        if (viewHeight != 0 && viewWidth != 0 && (cacheBitmap == null || cacheBitmap.getWidth() != viewWidth)) {
            cacheBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
            cacheCanvas = new Canvas(cacheBitmap);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (viewHeight != 0 && viewWidth != 0) {

            // After clearing, the circle is drawn with the default opaque paint, its center radius
            // from the left and 124 dp minus radius above the bottom; with radius 40 dp it spans
            // 124 dp to 44 dp above the bottom.
            cacheCanvas.drawColor(0, PorterDuff.Mode.CLEAR);


            //画圆
            cacheCanvas.drawCircle(radius, viewHeight - DisplayUtils.dip2px(getContext(), 124) + radius, radius, circlePaint);

            // The mask fills only the pixels the circle left empty, so the circle becomes the
            // hole.
            cacheCanvas.drawRect(0, 0, viewWidth, viewHeight, maskPaint);

            // circlePaint has no transfer mode, so the bitmap is drawn over the content beneath as
            // it is.
            canvas.drawBitmap(cacheBitmap, 0, 0, circlePaint);

        }

    }

}
