/*
 * Skins progress bars in two ways. For a SkinProgressBar with a colour attribute, it builds a
 * fresh three-layer progress drawable: a rounded background and a clipped secondary progress
 * coloured from the bar's own getters, plus a clipped progress layer in the skin colour. For any
 * other ProgressBar, it replaces the indeterminate drawable with a ColorDrawable or a drawable
 * from the provider. Other attribute types on a SkinProgressBar change nothing.
 */
package com.zaltatro.common.skin.apply;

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
            // For a colour attribute, when neither getBackgroundColor nor getSecondaryProgressColor
            // is -1, this branch fills the progress with the skin colour over the bar's own colours.
            if (view instanceof SkinProgressBar) {
                SkinProgressBar pb = (SkinProgressBar) view;
                if ("color".equals(skinAttr.type) && !(pb.getBackgroundColor() ==  -1) && !(pb.getSecondaryProgressColor()  ==  -1)) {
                    GradientDrawable p = new GradientDrawable();
                    // The corner radius is in pixels, not dp; all three layers use the same 5 so
                    // their outlines line up.
                    p.setCornerRadius(5);
                    p.setColor(resource.getColor(skinAttr.resId));
                    // A ClipDrawable with LEFT gravity and HORIZONTAL orientation shows a width
                    // proportional to its level, from 0 to 10000, growing from the left as
                    // progress rises.
                    ClipDrawable progress = new ClipDrawable(p, Gravity.LEFT, ClipDrawable.HORIZONTAL);


                    GradientDrawable background = new GradientDrawable();
                    background.setColor(pb.getBackgroundColor());
                    background.setCornerRadius(5);

                    GradientDrawable secondary = new GradientDrawable();
                    secondary.setColor(pb.getSecondaryProgressColor());
                    secondary.setCornerRadius(5);
                    ClipDrawable secondaryProgress = new ClipDrawable(secondary, Gravity.LEFT, ClipDrawable.HORIZONTAL);

                    // Layer order matters: the background is drawn first, with the clipped
                    // secondary progress and then the progress on top. The ids let the bar set
                    // each clip's level on its own.
                    LayerDrawable pd = new LayerDrawable(new Drawable[]{background, secondaryProgress, progress});
                    // Index 0, the background, gets no id; indices 1 and 2 must match the layer
                    // array order above.
                    pd.setId(1, android.R.id.secondaryProgress);
                    pd.setId(2, android.R.id.progress);
                    pb.setProgressDrawable(pd);
                }
            }else if (view instanceof ProgressBar) {
                ProgressBar pb = (ProgressBar) view;

                Drawable drawable = null;
                // For a plain ProgressBar the skin replaces the indeterminate drawable, not the
                // progress drawable, so only indeterminate mode is restyled.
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
