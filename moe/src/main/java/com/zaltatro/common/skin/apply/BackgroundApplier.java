/*
 * Sets a view's background from a skin attribute: colour types go through setBackgroundColor,
 * drawable types through setBackground, and other types change nothing.
 */
package com.zaltatro.common.skin.apply;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.zaltatro.common.skin.attr.SkinAttr;
import com.zaltatro.common.skin.applier.SkinResourceProvider;
import com.zaltatro.common.skin.applier.SkinViewApplier;

public class BackgroundApplier implements SkinViewApplier {

    @Override
    public void apply(View view, SkinAttr skinAttr, SkinResourceProvider resource) {
        if ("color".equals(skinAttr.type)) {
            view.setBackgroundColor(resource.getColor(skinAttr.resId));
        } else if ("drawable".equals(skinAttr.type)) {
            // Whatever the provider returns is applied as is, so a null drawable clears the
            // background.
            Drawable bg = resource.getDrawable(skinAttr.resId);
            view.setBackground(bg);
        }
    }

}
