/*
 * Tints a drawable through DrawableCompat, using either a color resource looked up through the
 * application's resources or a color value that is already resolved. Both methods set the tint and
 * the mode on the wrapper that DrawableCompat returns and hand that wrapper back, so callers must
 * use the return value instead of the drawable they passed in.
 */
package com.zaltatro.shortvideo.common.utils;

import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.DrawableCompat;

import com.zaltatro.shortvideo.common.base.AppFacade;

/** 
 * tint drawable
 */
public class DrawableTint {


    /**
     * Resolves the color through the application's resources, then tints the DrawableCompat
     * wrapper. The wrapper is returned.
     */
    public static Drawable tintWithColorRes(Drawable drawable, @ColorRes int tintColor, @Nullable PorterDuff.Mode tintMode) {
        Resources resources = AppFacade.getApplication().getResources();
        // Resources.getColor throws Resources.NotFoundException when the id names no color.
        int color = resources.getColor(tintColor);
        Drawable wrapped = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(wrapped, color);
        DrawableCompat.setTintMode(wrapped, tintMode);
        return wrapped;
    }

    public static Drawable tintWithColor(Drawable drawable, int tintColor, @Nullable PorterDuff.Mode tintMode) {
        // mutate() gives this drawable its own state, so the tint does not carry over to other
        // drawables that were loaded from the same resource and share that state.
        Drawable wrapped = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTint(wrapped, tintColor);
        DrawableCompat.setTintMode(wrapped, tintMode);
        return wrapped;
    }

}
