/*
 * Tints the indeterminate drawable of a ProgressBar, its looping animation, with a skin colour
 * through a SRC_ATOP colour filter. Only colour types do anything; other views, a missing
 * indeterminate drawable and drawable types are left alone.
 */
package com.zaltatro.common.skin.apply;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;

import com.zaltatro.common.skin.attr.SkinAttr;
import com.zaltatro.common.skin.applier.SkinResourceProvider;
import com.zaltatro.common.skin.applier.SkinViewApplier;

/**
 * 用于处理IndeterminateTint
 */
public class IndeterminateTintApplier implements SkinViewApplier {

    @Override
    public void apply(View view, SkinAttr skinAttr, SkinResourceProvider resource) {
        if (view instanceof ProgressBar) {
            ProgressBar pb = (ProgressBar) view;
            if ("color".equals(skinAttr.type)) {
                Drawable drawable = pb.getIndeterminateDrawable();
                if(drawable !=  null) {
                    // The filter changes the existing drawable rather than replacing it, so its
                    // animation is kept.
                    drawable.setColorFilter(resource.getColor(skinAttr.resId),
                            PorterDuff.Mode.SRC_ATOP);
                }
            } else if ("drawable".equals(skinAttr.type)) {

            }
        }
    }
}
