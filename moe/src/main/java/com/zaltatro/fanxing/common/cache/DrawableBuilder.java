/*
 * Builds a GradientDrawable from settings gathered through chained setters, and each build call
 * creates a new drawable. Only the corner radius and fill color have setters, so the shape, stroke
 * and dash fields keep their zero defaults.
 */
package com.zaltatro.fanxing.common.cache;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;

public class DrawableBuilder {
    private int strokeColor;
    private int strokeWidth;
    private int dashWidth, dashGap;
    private int solidColor;
    /**
     * Eight values, one x/y pair per corner; null leaves the drawable without per-corner radii.
     */
    private float[] cornerRadii;
    private int shape = 0; // default: rectangle

    private void ensureRadii() {
        if (cornerRadii == null) {
            cornerRadii = new float[8];
        }
    }

    public DrawableBuilder setCornerRadius(int dp) {
        ensureRadii();
        for (int i = 0; i < cornerRadii.length; ++i) {
            cornerRadii[i] = dp;
        }
        return this;
    }

    public DrawableBuilder setSolidColor(int color) {
        solidColor = color;
        return this;
    }

    public Drawable build() {
        GradientDrawable rect = new GradientDrawable();
        rect.setShape(shape);
        rect.setCornerRadii(cornerRadii);

        // A nonzero dash gap selects a dashed stroke; otherwise a plain stroke is drawn only for a
        // nonzero width.
        if (dashGap != 0) {
            rect.setStroke(strokeWidth, strokeColor, dashWidth, dashGap);
        } else if (strokeWidth != 0) {
            rect.setStroke(strokeWidth, strokeColor);
        }

        // On API 16 and below, a zero color is set explicitly as transparent. On later versions a
        // zero color is left unset.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            if (solidColor == 0) {
                rect.setColor(Color.TRANSPARENT);
            } else {
                rect.setColor(solidColor);
            }
        } else if (solidColor != 0) {
            rect.setColor(solidColor);
        }

        return rect;
    }
}
