/*
 * Title view that scales itself between mMinScale and full size as it enters or leaves selection,
 * on top of the colour transition done by ColorTransitionPagerTitleView.
 */
package com.zaltatro.moe.widget.magicIndicator;

import android.content.Context;
import android.util.AttributeSet;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 带缩放效果的颜色渐变标题
 */
public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {

    public ScaleTransitionPagerTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {  // 进入
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // Grows linearly from mMinScale at enterPercent 0 to 1 at enterPercent 1. E.g. mMinScale
        // 0.8 and enterPercent 0.5 give 0.9.
        float scaleX = mMinScale + (1.0f - mMinScale) * enterPercent;
        // The pivot sits at the bottom centre, so the text scales about its base and stays centred
        // horizontally.
        setPivotX(getWidth() / 2);
        setPivotY(getHeight());
        setScaleX(scaleX);
        setScaleY(scaleX);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {  // 离开
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // Mirror of onEnter: 1 at leavePercent 0, falling to mMinScale at leavePercent 1.
        float scaleX = 1.0f + (mMinScale - 1.0f) * leavePercent;
        setPivotX(getWidth() / 2);
        setPivotY(getHeight());
        setScaleX(scaleX);
        setScaleY(scaleX);
    }


}
