/*
 * Scales the drawable so it covers the whole view and pins its top-left corner to the view's
 * top-left corner. The scale is recomputed from the new frame each time the frame is set.
 */
package com.evlevia.moyu.view.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Fills its width with the image and keeps the image's top: what does not fit is cut at the
 * bottom.
 */
public class TopCropImageView extends AppCompatImageView {

    public TopCropImageView(Context context) {
        this(context, null);
    }

    public TopCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without MATRIX scale type the view ignores the matrix set in setFrame.
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        Drawable drawable = getDrawable();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            // The larger ratio makes both sides cover the view, and with no translation any
            // overflow is clipped at the right or bottom. For example, a 1080x600 view and a
            // 540x400 image give ratios 2.0 and 1.5, so the scale is 2 and the image becomes
            // 1080x800 with 200 px cut at the bottom.
            float scale = Math.max((float) (r - l) / drawable.getIntrinsicWidth(),
                    (float) (b - t) / drawable.getIntrinsicHeight());
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            setImageMatrix(matrix);
        }
        return changed;
    }
}
