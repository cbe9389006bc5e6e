/*
 * Hands skinning over to views that implement SkinnableView by calling their onUpdateSkin hook;
 * the attribute and resource provider are not passed on, and any other view is ignored.
 */
package com.zaltatro.common.skin.apply;

import android.view.View;

import com.zaltatro.common.skin.attr.SkinAttr;
import com.zaltatro.common.skin.view.SkinnableView;
import com.zaltatro.common.skin.applier.SkinResourceProvider;
import com.zaltatro.common.skin.applier.SkinViewApplier;

/**
 * 处理具备更新换肤能力的View
 */
public class SkinnableViewUpdater implements SkinViewApplier {

    @Override
    public void apply(View view, SkinAttr skinAttr, SkinResourceProvider resource) {
        if (view instanceof SkinnableView) {
            ((SkinnableView) view).onUpdateSkin();
        }
    }

}
