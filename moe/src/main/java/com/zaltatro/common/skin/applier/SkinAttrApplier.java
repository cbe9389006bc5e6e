package com.zaltatro.common.skin.applier;

import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.common.skin.attr.SkinAttr;

import java.util.Map;

/**
 * Apply skin attributes to skinnable views.
 */
public interface SkinAttrApplier {

    /**
     * apply skin attributes to specified view
     *
     * @param view              the view will need to be applied
     * @param attrs         attributes to view
     * @param skinAttrs     skin attributes
     * @param namespaces    skin attribute namespaces
     */
    void applyAttributes(View view, AttributeSet attrs, Map<String, SkinAttr> skinAttrs,
                         String[] namespaces);

}
