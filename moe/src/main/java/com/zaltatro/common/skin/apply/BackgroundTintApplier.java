/*
 * Tints a view's existing background with a skin colour; views without a background are skipped
 * and only colour attributes have an effect.
 */
package com.zaltatro.common.skin.apply;

import android.graphics.PorterDuff;
import android.view.View;

import com.zaltatro.common.skin.attr.SkinAttr;
import com.zaltatro.common.skin.applier.SkinResourceProvider;
import com.zaltatro.common.skin.applier.SkinViewApplier;

/**
 * 用于处理BackgroundTint
 */
public class BackgroundTintApplier implements SkinViewApplier {

    @Override
    public void apply(View view, SkinAttr skinAttr, SkinResourceProvider resource) {
        if(view  !=  null && view.getBackground() !=  null) {
            if ("color".equals(skinAttr.type)) {
                // SRC_ATOP recolours only the drawable's painted pixels, keeping its shape and
                // transparency.
                view.getBackground().setColorFilter(resource.getColor(skinAttr.resId), PorterDuff.Mode.SRC_ATOP);
                // A redraw is requested only while the view is visible on screen.
                if(view.isShown()) {
                    view.postInvalidate();
                }
            } else if ("drawable".equals(skinAttr.type)) {

            }
        }
    }

}
