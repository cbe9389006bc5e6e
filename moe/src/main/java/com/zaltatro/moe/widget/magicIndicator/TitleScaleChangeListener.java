/*
 * Drives a news tab's title and count views from CommonPagerTitleView callbacks. Selection swaps
 * the title colour. Enter and leave scale both views about their bottom centre and move the count
 * down by the height the title loses. Enter and leave give the same translation at the same scale,
 * so the count lands in the same place whichever way the swipe goes.
 */
package com.zaltatro.moe.widget.magicIndicator;

import android.content.Context;
import android.widget.TextView;

import com.pixiv.dfghsa.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class TitleScaleChangeListener implements CommonPagerTitleView.OnPagerTitleChangeListener {

    private TextView titleText, newsNumText;
    private Context context;
    private float minScale;

    public TitleScaleChangeListener(Context context, TextView titleText, TextView news_num_tv, float mMinScale) {
        this.context = context;
        this.titleText = titleText;
        this.newsNumText = news_num_tv;
        this.minScale = mMinScale;
    }


    @Override
    public void onSelected(int index, int totalCount) {
        // Only the title colour changes here; the count view's colour is not touched.
        titleText.setTextColor(context.getResources().getColor(R.color.b_color_t1));
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        titleText.setTextColor(context.getResources().getColor(R.color.b_color_t2));
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) { // 离开
        float scaleFloat = 1.0f + (minScale - 1.0f) * leavePercent;
        titleText.setPivotX((titleText).getWidth() / 2);
        titleText.setPivotY((titleText).getHeight());
        newsNumText.setPivotX((newsNumText).getWidth() / 2);
        newsNumText.setPivotY((newsNumText).getHeight());
        titleText.setScaleX(scaleFloat);
        titleText.setScaleY(scaleFloat);
        newsNumText.setScaleX(scaleFloat);
        newsNumText.setScaleY(scaleFloat);
        // Height lost at full shrink. Multiplied by the shrink fraction it comes to height times
        // (1 - scale). E.g. height 40, minScale 0.8, leavePercent 1: scale 0.8, diff 8,
        // translation 8px down.
        float leaveHeightDiff = titleText.getHeight() * (1 - minScale);
        //percent
        float leaveTransY = leaveHeightDiff * ((1 - scaleFloat) / (1 - minScale));
        //乐次数
        newsNumText.setTranslationY(leaveTransY);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) { // 进入
        float scaleFloat = minScale + (1.0f - minScale) * enterPercent;
        titleText.setPivotX((titleText).getWidth() / 2);
        titleText.setPivotY((titleText).getHeight());
        newsNumText.setPivotX((newsNumText).getWidth() / 2);
        newsNumText.setPivotY((newsNumText).getHeight());
        titleText.setScaleX(scaleFloat);
        titleText.setScaleY(scaleFloat);
        newsNumText.setScaleX(scaleFloat);
        newsNumText.setScaleY(scaleFloat);
        float enterHeightDiff = titleText.getHeight() * (1 - minScale);
        //percent
        float enterTransY = enterHeightDiff * ((scaleFloat - minScale) / (1 - minScale));
        // What remains after the part already grown, again height times (1 - scale). E.g. height
        // 40, minScale 0.8, enterPercent 0.5: scale 0.9, enterTransY 4, result 4. The clamp keeps
        // the translation from going below zero.
        float enterDiffTransY = enterHeightDiff - enterTransY;
        //乐次数
        newsNumText.setTranslationY(enterDiffTransY > 0 ? enterDiffTransY : 0);
    }
}
