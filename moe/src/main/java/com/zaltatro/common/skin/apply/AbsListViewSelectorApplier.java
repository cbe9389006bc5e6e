/*
 * Skins the selector of any AbsListView. A colour attribute is wrapped in a ColorDrawable, a
 * drawable attribute is fetched from the resource provider, and any other type leaves the selector
 * untouched. Views that are not AbsListView subclasses are ignored.
 */
package com.zaltatro.common.skin.apply;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AbsListView;

import com.zaltatro.common.skin.attr.SkinAttr;
import com.zaltatro.common.skin.applier.SkinResourceProvider;
import com.zaltatro.common.skin.applier.SkinViewApplier;

/**
 * 改变ListView选中区域(selector)的背景
 */
public class AbsListViewSelectorApplier implements SkinViewApplier {

    @Override
    public void apply(View view, SkinAttr skinAttr, SkinResourceProvider resource) {
        if (view instanceof AbsListView) {
            Drawable drawable = null;
            if ("color".equals(skinAttr.type)) {
                drawable = new ColorDrawable(resource.getColor(skinAttr.resId));
            } else if ("drawable".equals(skinAttr.type)) {
                drawable = resource.getDrawable(skinAttr.resId);
            }
            // A null drawable means the type matched neither branch, so the existing selector is
            // kept.
            if (drawable != null) {
                ((AbsListView) view).setSelector(drawable);
            }
        }
    }

}
