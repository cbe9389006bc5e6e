package com.zaltatro.shortvideo.common.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

/**
 * <p>
 * BitmapDrawable that skips drawing when its bitmap is null or recycled.
 * </p>
 */
public class RecyclingBitmapDrawable extends BitmapDrawable {

    public RecyclingBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    @Override
    public void draw(Canvas canvas) {
        // A null bitmap has nothing to draw, and drawing a recycled bitmap throws, so both are
        // skipped.
        if (isBitmapValid()) {
            // The bitmap can still be recycled after the check, so a failed draw is logged instead
            // of breaking the drawing pass.
            try {
                super.draw(canvas);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @return true if bitmap of this drawable is valid (NOT null and NOT
     * recycled), otherwise false
     */
    public boolean isBitmapValid() {
        Bitmap bitmap = getBitmap();
        return bitmap != null && !bitmap.isRecycled();
    }
}
