/*
 * Draws a drawable inside a circular mask and can add a ring border on top. The constructor reads
 * the border width, color and on/off flag from styled attributes and builds one stroke paint from
 * them. onDraw lets the base class draw the masked image first and then strokes the ring over it.
 * createCircleBitmap overrides the base class's method and returns an opaque white oval that fills
 * the view's bounds.
 */
package com.zaltatro.fanxing.core.widget.circle.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.zaltatro.shortvideoapp.AppResources;

@Deprecated
public class CircleImage extends MaskedImage {
    private int borderWidth;
    private int borderColor;
    private final Paint borderPaint;
    private boolean enableBorder;

    public CircleImage(Context context) {
        this(context, null);
    }

    public CircleImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.StyleableAttrs.FxCircleImageViewStyle);
        // The width is read as a plain int and used directly as the stroke width in pixels, with 2
        // as the default.
        this.borderWidth = typedArray.getInt(AppResources.StyleableAttrs.FxCircleImageViewStyle_fx_border_width, 2);
        this.borderColor = typedArray.getColor(AppResources.StyleableAttrs.FxCircleImageViewStyle_fx_border_color, 0xFFFFFFFF);
        this.enableBorder = typedArray.getBoolean(AppResources.StyleableAttrs.FxCircleImageViewStyle_fx_enable_border,true);
        typedArray.recycle();

        this.borderPaint = new Paint();
        this.borderPaint.setAntiAlias(true);
        borderPaint.setColor(this.borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(this.borderWidth);
    }

    /**
     * Only flips the flag and redraws; the paint keeps its width and color.
     */
    public void setEnableBorder(boolean enableBorder){
        this.enableBorder = enableBorder;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The border is drawn after super.onDraw so the ring sits on top of the image.
        super.onDraw(canvas);
        if (enableBorder){
            float cx = getWidth() / 2.0F;
            float cy = getHeight() / 2.0F;
            // The radius is taken from the width only and pulled in by half the stroke so the
            // whole stroke stays inside; for a width of 100 and a border of 2, cx is 50, the
            // radius is 49 and the stroke covers 48 to 50.
            float radius = cx - this.borderWidth / 2.0F;
            canvas.drawCircle(cx, cy, radius, this.borderPaint);
        }
    }

    @Override
    public Bitmap createCircleBitmap(){
        int width = getWidth();
        int height = getHeight();

        // A fresh ARGB_8888 bitmap is created on each call and sized to the view's current width
        // and height.
        Bitmap maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas maskCanvas = new Canvas(maskBitmap);
        Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setColor(0xffffffff);
        maskPaint.setAntiAlias(true);

        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        maskCanvas.drawOval(rect, maskPaint);
        return maskBitmap;
    }

    /**
     * 设置边框颜色
     */
    public void setBorderColor(int color){
        // The paint must be updated too, because onDraw draws with borderPaint and never reads
        // borderColor.
        this.borderColor = color;
        borderPaint.setColor(color);
        invalidate();
    }
}
