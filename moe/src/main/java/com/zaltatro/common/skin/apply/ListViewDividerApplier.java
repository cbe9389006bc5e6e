/*
 * Restyles the divider of a ListView: colour attributes become a ColorDrawable divider and
 * drawable attributes are loaded from the provider; other views and types are ignored.
 */
package com.zaltatro.common.skin.apply;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import com.zaltatro.common.skin.attr.SkinAttr;
import com.zaltatro.common.skin.applier.SkinResourceProvider;
import com.zaltatro.common.skin.applier.SkinViewApplier;

/**
 * 用于修改ListView的分割线样式
 */
public class ListViewDividerApplier implements SkinViewApplier {

    @Override
    public void apply(View view, SkinAttr skinAttr, SkinResourceProvider resource) {
        if (view instanceof ListView) {
            ListView listView = (ListView) view;
            if ("color".equals(skinAttr.type)) {
                int color = resource.getColor(skinAttr.resId);
                // setDivider resets the divider height to the new drawable's intrinsic height,
                // which is -1 for a ColorDrawable, so the old height is saved here and restored
                // afterwards.
                int dividerHeight = listView.getDividerHeight();
                listView.setDivider(new ColorDrawable(color));
                listView.setDividerHeight(dividerHeight);
            } else if ("drawable".equals(skinAttr.type)) {
                listView.setDivider(resource.getDrawable(skinAttr.resId));
            }
        }
    }

}
