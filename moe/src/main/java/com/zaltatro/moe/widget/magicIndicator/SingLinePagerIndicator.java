/*
 * LinePagerIndicator preset with fixed sizes and motion, used by TabIndicatorHelper. The two
 * constructors differ only in where the line colour comes from.
 */
package com.zaltatro.moe.widget.magicIndicator;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.pixiv.dfghsa.R;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class SingLinePagerIndicator extends LinePagerIndicator {
    public SingLinePagerIndicator(Context context) {
        super(context);
        setMode(2);
        setLineHeight(UIUtil.dip2px(context, 3.0D));
        setLineWidth(UIUtil.dip2px(context, 15.0D));
        setRoundRadius(UIUtil.dip2px(context, 3.0D));
        setStartInterpolator(new AccelerateInterpolator());
        setEndInterpolator(new DecelerateInterpolator(12.0f));
        setColors(context.getResources().getColor(R.color.b_color_c33));
    }

    /**
     * Same setup as the one-argument constructor, so an edit to either must be copied to the
     * other. colorRes is a colour resource id that is resolved here.
     */
    public SingLinePagerIndicator(Context context, @ColorRes int colorRes) {
        super(context);
        setMode(2);
        setLineHeight(UIUtil.dip2px(context, 3.0D));
        setLineWidth(UIUtil.dip2px(context, 15.0D));
        setRoundRadius(UIUtil.dip2px(context, 3.0D));
        setStartInterpolator(new AccelerateInterpolator());
        setEndInterpolator(new DecelerateInterpolator(12.0f));
        setColors(context.getResources().getColor(colorRes));
    }
}
