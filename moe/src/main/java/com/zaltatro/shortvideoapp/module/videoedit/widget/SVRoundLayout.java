/*
 * Clips everything the layout and its children draw to a rounded rectangle the size of the layout.
 * The clip path is rebuilt after each layout or radius change.
 */
package com.zaltatro.shortvideoapp.module.videoedit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zaltatro.common.R;

/**
 * Description: 圆角布局
 */

public class SVRoundLayout extends RelativeLayout {
    private Path mClipPath;
    // 圆角半径
    private float mCornerRadius = 14;
    private RectF mBounds;

    public SVRoundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context
                .obtainStyledAttributes(attrs, R.styleable.RoundRelativeLayout);
        // A missing corner_radius attribute gives -1, which replaces the initial 14 and makes draw
        // skip clipping.
        mCornerRadius = a.getDimensionPixelSize(
                R.styleable.RoundRelativeLayout_corner_radius, -1);
        a.recycle();

        initShape();
    }

    public SVRoundLayout(Context context) {
        this(context, null);
    }


    private void initShape() {
        // Makes the framework call draw on this ViewGroup, so the clip in draw takes effect.
        setWillNotDraw(false);
        mClipPath = new Path();
        mBounds = new RectF();
    }

    private void updatePath() {
        mClipPath.reset();
        mClipPath.addRoundRect(mBounds, mCornerRadius, mCornerRadius, Path.Direction.CW);
    }

    public void setRoundLayoutRadius(float radius) {
        mCornerRadius = radius;
        updatePath();
        // postInvalidate queues the redraw through the UI thread's message loop rather than
        // redrawing in place.
        postInvalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Bounds come from the measured size in local coordinates, so the path starts at the
        // layout's own origin.
        mBounds.set(0, 0,
                getMeasuredWidth(), getMeasuredHeight());
        updatePath();
    }

    @Override
    public void draw(Canvas canvas) {

        if (mCornerRadius > 0) {
            canvas.clipPath(mClipPath);
        }
        super.draw(canvas);
    }

}
