/*
 * Declares lookups from resource IDs to a color state list, a drawable or a packed color int; each
 * lookup may throw Resources.NotFoundException for an unknown ID.
 */
package com.zaltatro.common.skin.applier;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;

/**
 * Provide skin resources
 */
public interface SkinResourceProvider {

    /**
     * Returns a state-dependent set of colors, whereas getColor returns one packed ARGB int.
     */
    ColorStateList getColorStateList(@ColorRes int id) throws Resources.NotFoundException;

    Drawable getDrawable(@DrawableRes int id) throws Resources.NotFoundException;

    /**
     * @throws  Resources.NotFoundException if the given ID does not exist.
     */
    int getColor(@ColorRes int id) throws Resources.NotFoundException;

}
