package com.zaltatro.fanxing.core.common.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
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
        // white unless the layout gives the bar a ground; a screen's own colour for the bar then shows through its title row
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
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
        // a bar that a layout holds says what the page is by its android:text, in its android:textColor
        TypedArray given = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textColor, android.R.attr.text});
        titleText.setTextColor(given.getColor(0, Color.BLACK));
        titleText.setText(given.getText(1));
        given.recycle();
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
        right.addView(topRightLayout);
        actionMenu = actionView(context, right, height);
        actionMore = actionView(context, right, height);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        titleBar.addView(right, rightParams);
    }

    /** An action of the bar: its picture, with the word its content description gives written over it; the word shows
     * and hides with the picture (hidden at first). */
    private static ImageView actionView(Context context, LinearLayout row, int size) {
        final FrameLayout slot = new FrameLayout(context);
        final TextView word = new TextView(context);
        ImageView picture = new ImageView(context) {
            @Override
            public void setVisibility(int visibility) {
                super.setVisibility(visibility);
                slot.setVisibility(visibility);
            }

            @Override
            public void setContentDescription(CharSequence description) {
                super.setContentDescription(description);
                word.setText(description);
                word.setVisibility(description == null ? GONE : VISIBLE);
            }
        };
        picture.setVisibility(GONE);
        word.setVisibility(GONE);
        word.setTextColor(0xFF222222);
        word.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        word.setBackgroundColor(0xE6FFFFFF);
        int pad = size / 12;
        word.setPadding(pad, 0, pad, 0);
        slot.addView(picture, new FrameLayout.LayoutParams(size, size));
        slot.addView(word, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        row.addView(slot);
        return picture;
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
