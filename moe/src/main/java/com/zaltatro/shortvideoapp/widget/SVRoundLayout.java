/*
 * Clips everything a relative layout draws, background and children, to a rounded rectangle of its
 * laid-out size. The radius comes from a styled attribute or from setRoundLayoutRadius. Layout
 * rebuilds the clip path, and draw applies it only when the radius is positive.
 */
package com.zaltatro.shortvideoapp.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zaltatro.shortvideo.ShortVideoRes;

public class SVRoundLayout extends RelativeLayout {
    private float cornerRadius = 14;
    private Path clipPath;
    private RectF bounds;
    public SVRoundLayout(Context context) {
        this(context, null);
    }

    public SVRoundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ShortVideoRes.StyleableAttrs.RoundRelativeLayout);
        // This overwrites the field default of 14. A missing attribute, including the null attrs
        // from the one-argument constructor, yields -1, which disables clipping.
        cornerRadius = typedArray.getDimensionPixelSize(ShortVideoRes.StyleableAttrs.RoundRelativeLayout_corner_radius, -1);
        typedArray.recycle();
        init();
    }

    private void init() {
        // Lets the framework route drawing through the draw override below instead of skipping it
        // for a non-drawing view group.
        this.setWillNotDraw(false);
        clipPath = new Path();
        bounds = new RectF();
    }

    private void updateClipPath() {
        clipPath.reset();
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
    }

    public void setRoundLayoutRadius(float radius){
        this.cornerRadius = radius;
        updateClipPath();
        postInvalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Uses the measured size rather than l/t/r/b, because the canvas is already translated to
        // this view's origin when draw runs.
        bounds.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        updateClipPath();
    }

    @Override
    public void draw(Canvas canvas) {
        if (cornerRadius > 0)
            canvas.clipPath(clipPath);
        super.draw(canvas);
    }
}
