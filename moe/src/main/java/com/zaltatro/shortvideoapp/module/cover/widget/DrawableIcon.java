/*
 * Fixes the drawable's bounds once to its intrinsic size, and each draw maps that box onto the
 * canvas through the sticker's current matrix.
 */
package com.zaltatro.shortvideoapp.module.cover.widget;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

/**
 * A sticker that shows one drawable at its own size, placed by the sticker's matrix.
 */
public class DrawableIcon extends Sticker {
    private final Drawable drawable;

    public DrawableIcon(Drawable drawable) {
        // The field is set before the next line because getWidth and getHeight read it.
        this.drawable = drawable;
        drawable.setBounds(0, 0, getWidth(), getHeight());
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Saving and restoring keeps the matrix from reaching whatever is drawn later on this
        // canvas.
        canvas.save();
        canvas.concat(getMatrix());
        drawable.draw(canvas);
        canvas.restore();
    }

    @NonNull
    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }
}
