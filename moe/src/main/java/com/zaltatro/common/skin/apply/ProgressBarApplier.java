package com.zaltatro.common.skin.apply;

import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;

import com.zaltatro.common.skin.attr.SkinAttr;
import com.zaltatro.common.skin.applier.SkinResourceProvider;
import com.zaltatro.common.skin.applier.SkinViewApplier;
import com.zaltatro.common.skin.widget.SkinProgressBar;

/**
 * 处理ProgressBar控件
 */
public class ProgressBarApplier implements SkinViewApplier {

    @Override
    public void apply(View view, SkinAttr skinAttr, SkinResourceProvider resource) {
        if(view  !=  null) {
            // This branch ignores the attribute and provider. When neither getBackgroundColor nor
            // getSecondaryProgressColor is -1, it installs fixed colours.
            if (view instanceof SkinProgressBar) {
                SkinProgressBar pb = (SkinProgressBar) view;
                if (!(pb.getBackgroundColor() ==  -1) && !(pb.getSecondaryProgressColor()  ==  -1)) {
                    GradientDrawable p = new GradientDrawable();
                    // The radius of 5 is in pixels, not dp.
                    p.setCornerRadius(5);
                    p.setColor(Color.rgb(112, 178, 63));
                    // Clipping horizontally from the left makes the visible part of the fill
                    // follow the progress level.
                    ClipDrawable progress = new ClipDrawable(p, Gravity.LEFT, ClipDrawable.HORIZONTAL);


                    GradientDrawable background = new GradientDrawable();
                    background.setColor(Color.rgb(224, 224, 224));
                    background.setCornerRadius(5);

                    // Layer order matters: the background is drawn first, with the clipped
                    // progress on top.
                    LayerDrawable pd = new LayerDrawable(new Drawable[]{background, progress});
                    pb.setProgressDrawable(pd);
                }
            }else if (view instanceof ProgressBar) {
                ProgressBar pb = (ProgressBar) view;

                Drawable drawable = null;
                if ("color".equals(skinAttr.type)) {
                    drawable = new ColorDrawable(resource.getColor(skinAttr.resId));
                } else if ("drawable".equals(skinAttr.type)) {
                    drawable = resource.getDrawable(skinAttr.resId);
                }

                if (drawable != null) {
                    pb.setIndeterminateDrawable(drawable);
                }
            }
        }
    }

}
