/*
 * Draws the image through a clip path chosen by the type: a circle, an oval, rounded bottom
 * corners, or, for any other value including the default 0, four rounded corners. The path is
 * rebuilt each draw from the current size.
 */
package com.zaltatro.moe.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An image view whose picture is cut to a shape: by default rounded corners; {@link #setType} picks a
 * circle (1), an oval (2) or rounded bottom corners only (3).
 */
public class ZQImageViewRoundOval extends AppCompatImageView {
    private static final int TYPE_CIRCLE = 1;
    private static final int TYPE_OVAL = 2;
    private static final int TYPE_ROUND_BOTTOM = 3;

    private final Path clip = new Path();
    /**
     * The corner radius is 10 dp, so 20 px at a density of 2.
     */
    private final float radius;
    private int type;

    public ZQImageViewRoundOval(Context context) {
        this(context, null);
    }

    public ZQImageViewRoundOval(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 10 * context.getResources().getDisplayMetrics().density;
    }

    public void setType(int type) {
        this.type = type;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        RectF bounds = new RectF(0, 0, getWidth(), getHeight());
        if (type == TYPE_CIRCLE) {
            // The radius is half the shorter side, centred; a 200 × 100 view gets a circle of
            // radius 50 at (100, 50).
            clip.addCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(), bounds.height()) / 2, Path.Direction.CW);
        } else if (type == TYPE_OVAL) {
            clip.addOval(bounds, Path.Direction.CW);
        } else if (type == TYPE_ROUND_BOTTOM) {
            // The eight values are x/y radius pairs for the top-left, top-right, bottom-right and
            // bottom-left corners; the zeros keep the top corners square.
            clip.addRoundRect(bounds, new float[]{0, 0, 0, 0, radius, radius, radius, radius}, Path.Direction.CW);
        } else {
            clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        }
        // save and restore limit the clip to the image's own drawing.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
