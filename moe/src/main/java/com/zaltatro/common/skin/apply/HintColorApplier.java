/*
 * Sets the hint text colour of a TextView, or any subclass such as EditText, from a colour skin
 * attribute; other view classes and non-colour types are ignored.
 */
package com.zaltatro.common.skin.apply;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.common.skin.attr.SkinAttr;
import com.zaltatro.common.skin.applier.SkinResourceProvider;
import com.zaltatro.common.skin.applier.SkinViewApplier;

public class HintColorApplier implements SkinViewApplier {

    @Override
    public void apply(View view, SkinAttr skinAttr, SkinResourceProvider resource) {
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            if ("color".equals(skinAttr.type)) {
                // A ColorStateList is read rather than a single int, so per-state hint colours
                // from the skin are kept.
                ColorStateList textColor = resource.getColorStateList(skinAttr.resId);
                tv.setHintTextColor(textColor);
            }
        }
    }

}
