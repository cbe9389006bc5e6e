package com.zaltatro.common.skin.applier;

import android.view.View;

import com.zaltatro.common.skin.attr.SkinAttr;

/**
 * Apply skin attributes to views
 */
public interface SkinViewApplier {

    /**
     * apply skin resource to specified view
     *
     * @param view         the view will need to be applied
     * @param attr         skin attributes
     * @param provider resource provider by resource id
     */
    void apply(View view, SkinAttr attr, SkinResourceProvider provider);

}
