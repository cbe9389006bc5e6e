/*
 * Applies a skin text colour. A view implementing SkinnableView is told to update itself;
 * otherwise a TextView gets its text colour from a ColorStateList. Only colour attributes do
 * anything.
 */
package com.zaltatro.common.skin.apply;

import android.view.View;
import android.widget.TextView;

import com.zaltatro.common.skin.attr.SkinAttr;
import com.zaltatro.common.skin.view.SkinnableView;
import com.zaltatro.common.skin.applier.SkinResourceProvider;
import com.zaltatro.common.skin.applier.SkinViewApplier;

/**
 * 用于处理TextColor
 */
public class TextColorApplier implements SkinViewApplier {

    @Override
    public void apply(View view, SkinAttr skinAttr, SkinResourceProvider resource) {
        if ("color".equals(skinAttr.type)) {
            // SkinnableView takes priority, so a custom TextView that implements it handles the
            // colour itself and setTextColor is not called on it.
            if(view instanceof SkinnableView) {
                ((SkinnableView)view).onUpdateSkin();
            } else {
                if(view instanceof TextView  && "color".equals(skinAttr.type)) {
                    TextView tv = (TextView) view;
                    tv.setTextColor(resource.getColorStateList(skinAttr.resId));
                }
            }
        } else if ("drawable".equals(skinAttr.type)) {

        }
    }
}
