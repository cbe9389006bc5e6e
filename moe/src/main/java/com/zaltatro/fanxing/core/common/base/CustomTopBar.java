package com.zaltatro.fanxing.core.common.base;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The screens' top bar: a back button on the left, the title in the middle, and slots for views
 * on the right and in the centre, with a "more" and a "menu" action.
 */
public class CustomTopBar extends RelativeLayout {

    private final RelativeLayout titleBar;
    private final LinearLayout homeAsUp;
    private final ImageView topLeftImage;
    private final TextView titleText;
    private final LinearLayout topCenterLayout;
    private final LinearLayout topRightLayout;
    private final ImageView actionMore;
    private final ImageView actionMenu;
    private boolean skinEnable = true;

    public CustomTopBar(Context context) {
        this(context, null);
    }

    public CustomTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        titleBar = new RelativeLayout(context);
        titleBar.setBackgroundColor(Color.WHITE);
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, height));

        homeAsUp = new LinearLayout(context);
        homeAsUp.setGravity(Gravity.CENTER_VERTICAL);
        topLeftImage = new ImageView(context);
        topLeftImage.setImageResource(android.R.drawable.ic_media_previous);
        homeAsUp.addView(topLeftImage, new LinearLayout.LayoutParams(height, height));
        LayoutParams left = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        left.addRule(ALIGN_PARENT_LEFT);
        titleBar.addView(homeAsUp, left);

        titleText = new TextView(context);
        titleText.setTextColor(Color.BLACK);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleText.setSingleLine(true);
        LayoutParams center = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        center.addRule(CENTER_IN_PARENT);
        titleBar.addView(titleText, center);

        topCenterLayout = new LinearLayout(context);
        topCenterLayout.setGravity(Gravity.CENTER);
        titleBar.addView(topCenterLayout, new LayoutParams(center));

        LinearLayout right = new LinearLayout(context);
        right.setGravity(Gravity.CENTER_VERTICAL);
        topRightLayout = new LinearLayout(context);
        topRightLayout.setGravity(Gravity.CENTER_VERTICAL);
        actionMenu = new ImageView(context);
        actionMenu.setVisibility(GONE);
        actionMore = new ImageView(context);
        actionMore.setVisibility(GONE);
        right.addView(topRightLayout);
        right.addView(actionMenu, new LinearLayout.LayoutParams(height, height));
        right.addView(actionMore, new LinearLayout.LayoutParams(height, height));
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        titleBar.addView(right, rightParams);
    }

    public RelativeLayout getTitleBar() {
        return titleBar;
    }

    public LinearLayout getHomeAsUpView() {
        return homeAsUp;
    }

    public ImageView getTopLeftImage() {
        return topLeftImage;
    }

    public TextView getTitleTextView() {
        return titleText;
    }

    public LinearLayout getTopCenterLayout() {
        return topCenterLayout;
    }

    public LinearLayout getTopRightLayout() {
        return topRightLayout;
    }

    public ImageView getActionMore() {
        return actionMore;
    }

    public ImageView getActionMenu() {
        return actionMenu;
    }

    /** Whether the app's skin may recolour the bar. */
    public void setSkinEnable(boolean enable) {
        skinEnable = enable;
    }
}
