/*
 * Inflates a fixed layout that holds month text, star-coin text, a discount image and a circle
 * container, and adds it as this view's single child. The setters write straight into those inner
 * views.
 */
package com.zaltatro.fanxing.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.shortvideoapp.AppResources;

public class StarMsgCircelView extends LinearLayout {

    private TextView monthText;
    private TextView starCoinText;
    private ImageView discountImage;
    private LinearLayout circleLayout;

    public StarMsgCircelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setBackgroundColor(Color.TRANSPARENT);

        // With a null root the inflated view gets no layout params from its XML, so WRAP_CONTENT
        // params are set explicitly below before it is added.
        View view = LayoutInflater.from(getContext())
                .inflate(AppResources.LayoutRes2.fx_star_msg_circle_view_layout, null);
        monthText = (TextView) view.findViewById(AppResources.IdRes2.text_month);
        starCoinText = (TextView) view.findViewById(AppResources.IdRes2.text_star_coin);
        discountImage = (ImageView) view.findViewById(AppResources.IdRes2.img_discount);
        circleLayout = (LinearLayout) view.findViewById(AppResources.IdRes2.circle_layout);
        setPadding(0, 0, 0, 0);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);
        view.setLayoutParams(params);

        addView(view);
    }

    /**
     * 设置优惠图片
     */
    public void setImageviewDiscontDrawable(int resource) {
        discountImage.setVisibility(View.VISIBLE);
        discountImage.setImageResource(resource);
    }

    /**
     * 设置月份文字
     */
    public void setTextViewMonth(String month) {
        monthText.setText(month);
    }

    /**
     * 设置星币文字
     */
    public void setTextViewStarCoin(String starcoin) {
        starCoinText.setText(starcoin);
    }

    /**
     * 设置圆圈大小
     */
    public void setRaidus(int size) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                size, size);
        circleLayout.setLayoutParams(params);
    }
}
