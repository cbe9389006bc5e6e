/*
 * Same colour and scale transition as ScaleTransitionPagerTitleView, but the scaling pivot sits on
 * a bottom corner chosen by swipe direction instead of at the bottom centre.
 */
package com.zaltatro.moe.widget.magicIndicator;

import android.content.Context;
import android.util.AttributeSet;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 带缩放效果的颜色渐变标题
 */
public class ScaleTransitionPagerTitleViewForHome extends ColorTransitionPagerTitleView {

    public ScaleTransitionPagerTitleViewForHome(Context context, AttributeSet attrs) {
        super(context, attrs);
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

        float scaleX = mMinScale + (1.0f - mMinScale) * enterPercent;

        // When entering left to right the pivot is the bottom-right corner, otherwise the
        // bottom-left, so which edge stays fixed depends on the swipe direction.
        if (leftToRight) {
            setPivotX(getWidth());
            setPivotY(getHeight());

        } else {
            setPivotX(0);
            setPivotY(getHeight());
        }

        setScaleX(scaleX);
        setScaleY(scaleX);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // Falls from 1 at leavePercent 0 to mMinScale at 1. E.g. mMinScale 0.75 and leavePercent
        // 0.4 give 0.9.
        float scaleX = 1.0f + (mMinScale - 1.0f) * leavePercent;
        //当向左滑动，缩小中间点则在0
        if (leftToRight) {
            setPivotX(0);
            setPivotY(getHeight());
        } else {
            setPivotX(getWidth());
            setPivotY(getHeight());
        }


        setScaleX(scaleX);
        setScaleY(scaleX);


    }


}
