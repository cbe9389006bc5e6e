/*
 * Draws a relative layout scaled about an anchor point and optionally clipped to rounded corners.
 * Anchor fractions, scale and radius are read once from styled attributes. Layout refreshes the
 * clip path to the measured size, and draw wraps the normal drawing in the scale and then the
 * clip.
 */
package com.zaltatro.shortvideoapp.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zaltatro.shortvideoapp.AppResources;

public class ScaleableView extends RelativeLayout {

    //Scaler
    private float anchorX, anchorY, scaleSize;

    //Clips
    private float cornerRadius;
    private Path clipPath;
    private RectF bounds;

    public ScaleableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, AppResources.StyleableAttrs.ScaleableView);
        // Anchors are fractions of the measured size, so the defaults of 0.5, 0.5 and scale 1.0
        // give no visible change. A missing radius yields -1, which turns clipping off.
        anchorX = ta.getFloat(AppResources.StyleableAttrs.ScaleableView_anchorX, 0.5f);
        anchorY = ta.getFloat(AppResources.StyleableAttrs.ScaleableView_anchorY, 0.5f);
        scaleSize = ta.getFloat(AppResources.StyleableAttrs.ScaleableView_scaleSize, 1.0f);
        cornerRadius = ta.getDimensionPixelSize(AppResources.StyleableAttrs.ScaleableView_cornerRadius, -1);
        ta.recycle();
        // Lets the framework route drawing through the draw override below, so the scale and clip
        // are applied.
        this.setWillNotDraw(false);
        clipPath = new Path();
        bounds = new RectF();
    }

    private void updateClipPath() {
        clipPath.reset();
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        bounds.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        updateClipPath();
    }

    @Override
    public void draw(Canvas canvas) {
        // save and restore keep the scale and clip from affecting anything drawn later on the same
        // canvas.
        canvas.save();
        float px = getMeasuredWidth() * anchorX;
        float py = getMeasuredHeight() * anchorY;
        // For a 400×300 view with default anchors, the pivot is (200, 150), and scale 0.9 draws it
        // as 360×270 centered there. Only drawing changes, so touch handling still follows the
        // unscaled bounds.
        canvas.scale(scaleSize, scaleSize, px, py);
        // The clip is set after scaling, so the rounded outline shrinks or grows with the content.
        if (cornerRadius > 0)
            canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restore();
    }
}
