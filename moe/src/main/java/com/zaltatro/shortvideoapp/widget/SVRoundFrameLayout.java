/*
 * Cuts selected corners of a frame layout's drawn content into quarter-circle curves. Both setters
 * store their value and recompute the four per-corner radii, so they can be called in either
 * order. At draw time the children render into an offscreen layer. Then each corner with a
 * positive radius has the wedge outside its arc painted with a DST_OUT paint, which erases those
 * pixels before the layer is composited back.
 */
package com.zaltatro.shortvideoapp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SVRoundFrameLayout extends FrameLayout {
    /**
     * Per-corner radii are derived by updateCornerRadii; 0 leaves that corner square and skips its
     * drawing.
     */
    private float topLeftRadius;
    private float topRightRadius;
    private float bottomLeftRadius;
    private float bottomRightRadius;
    private float roundLayoutRadius;

    /**
     * Bitmask of Mode side flags; the default 0 leaves every corner square.
     */
    private int roundMode;
    private Paint clearPaint = new Paint();
    private Paint layerPaint;

    public SVRoundFrameLayout(Context context) {
        this(context, null);
    }
    public SVRoundFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public SVRoundFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clearPaint.setColor(Color.WHITE);
        clearPaint.setAntiAlias(true);
        clearPaint.setStyle(Paint.Style.FILL);
        // DST_OUT keeps the destination only where the source is transparent, so the opaque fill
        // erases whatever lies under each corner path. The white color only supplies full alpha.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        layerPaint = new Paint();
        layerPaint.setXfermode(null);
    }
    public void setRoundMode(int mode) {
        this.roundMode = mode;
        updateCornerRadii();
        postInvalidate();
    }

    public void setRoundLayoutRadius(float radius){
        this.roundLayoutRadius = radius;
        updateCornerRadii();
        postInvalidate();
    }

    private void updateCornerRadii(){
        // A corner is rounded only when both of its sides are set. LEFT|TOP (3) rounds just the
        // top-left, LEFT alone rounds nothing, and ALL (255) sets all four bits.
        boolean left = (roundMode & Mode.LEFT) == Mode.LEFT;
        boolean top = (roundMode & Mode.TOP) == Mode.TOP;
        boolean right = (roundMode & Mode.RIGHT) == Mode.RIGHT;
        boolean bottom = (roundMode & Mode.BOTTOM) == Mode.BOTTOM;
        topLeftRadius = left && top ? roundLayoutRadius : 0f;
        topRightRadius = right && top ? roundLayoutRadius : 0f;
        bottomLeftRadius = left && bottom ? roundLayoutRadius : 0f;
        bottomRightRadius = right && bottom ? roundLayoutRadius : 0f;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The offscreen layer confines the erasing to this view's own pixels. Drawn straight onto
        // the shared canvas, DST_OUT would also clear what the parent drew behind it.
        canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), layerPaint, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        // The corners come after super.dispatchDraw so they erase the children just drawn, and
        // before restore, which composites the layer.
        drawTopLeftCorner(canvas);
        drawTopRightCorner(canvas);
        drawBottomLeftCorner(canvas);
        drawBottomRightCorner(canvas);
        canvas.restore();
    }

    private void drawTopLeftCorner(Canvas canvas) {
        if (topLeftRadius > 0) {
            Path path = new Path();
            // The path runs from radius below the corner, to the corner, to radius along the top
            // edge. It then arcs counterclockwise from the top of the 2r box back to the start,
            // enclosing only the sliver between the corner and the curve.
            path.moveTo(0, topLeftRadius);
            path.lineTo(0, 0);
            path.lineTo(topLeftRadius, 0);
            RectF rect = new RectF(0, 0, topLeftRadius * 2, topLeftRadius * 2);
            path.arcTo(rect, -90, -90);
            path.close();
            canvas.drawPath(path, clearPaint);
        }
    }

    private void drawTopRightCorner(Canvas canvas) {
        if (topRightRadius > 0) {
            int w = getWidth();
            Path path = new Path();
            path.moveTo(w - topRightRadius, 0);
            path.lineTo(w, 0);
            path.lineTo(w, topRightRadius);
            RectF rect = new RectF(w - topRightRadius * 2, 0, w, topRightRadius * 2);
            // The arc starts at 0 degrees, the right-edge point (w, r), and sweeps back to the top
            // point (w - r, 0), where close meets the start.
            path.arcTo(rect, 0, -90);
            path.close();
            canvas.drawPath(path, clearPaint);
        }
    }

    private void drawBottomLeftCorner(Canvas canvas) {
        if (bottomLeftRadius > 0) {
            int h = getHeight();
            Path path = new Path();
            path.moveTo(0, h - bottomLeftRadius);
            path.lineTo(0, h);
            path.lineTo(bottomLeftRadius, h);
            RectF rect = new RectF(0, h - bottomLeftRadius * 2, bottomLeftRadius * 2, h);
            // The arc starts at 90 degrees, the bottom point (r, h), and sweeps clockwise to 180
            // degrees, the left point (0, h - r).
            path.arcTo(rect, 90, 90);
            path.close();
            canvas.drawPath(path, clearPaint);
        }
    }

    private void drawBottomRightCorner(Canvas canvas) {
        if (bottomRightRadius > 0) {
            int h = getHeight();
            int w = getWidth();
            Path path = new Path();
            path.moveTo(w - bottomRightRadius, h);
            path.lineTo(w, h);
            path.lineTo(w, h - bottomRightRadius);
            RectF rect = new RectF(w - bottomRightRadius * 2, h - bottomRightRadius * 2, w, h);
            // The arc starts at the right point (w, h - r) and turns clockwise to the bottom point
            // (w - r, h).
            path.arcTo(rect, 0, 90);
            path.close();
            canvas.drawPath(path, clearPaint);
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
        int NON = 0;
        int LEFT = 1;
        int TOP = 1 << 1;
        int RIGHT = 1 << 2;
        int BOTTOM = 1 << 3;
        int ALL = 255;
    }
}
