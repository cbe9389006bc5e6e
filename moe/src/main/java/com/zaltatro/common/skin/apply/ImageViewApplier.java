/*
 * Replaces the image content of an ImageView with a skin resource. A colour attribute becomes a
 * ColorDrawable that fills the image, and a drawable attribute is loaded from the provider;
 * non-ImageView views are ignored.
 */
package com.zaltatro.common.skin.apply;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.zaltatro.common.skin.attr.SkinAttr;
import com.zaltatro.common.skin.applier.SkinResourceProvider;
import com.zaltatro.common.skin.applier.SkinViewApplier;

/**
 * 用于处理ImageView
 */
public class ImageViewApplier implements SkinViewApplier {

    @Override
    public void apply(View view, SkinAttr skinAttr, SkinResourceProvider resource) {
        if (view instanceof ImageView) {
            Drawable drawable = null;
            if ("color".equals(skinAttr.type)) {
                drawable = new ColorDrawable(resource.getColor(skinAttr.resId));
            } else if ("drawable".equals(skinAttr.type)) {
                drawable = resource.getDrawable(skinAttr.resId);
            }
            // Only a non-null drawable is set, so an unknown type or a null result from the
            // provider keeps the current image.
            if (drawable != null) {
                ((ImageView) view).setImageDrawable(drawable);
            }
        }
    }

}
