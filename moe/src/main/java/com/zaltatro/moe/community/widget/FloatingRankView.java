/*
 * setData keeps the ranking. Each show then builds a rounded, opaque pink label with the ranking's
 * name and adds it to the parent, and setVisibility and remove act on that label until the next
 * show.
 */
package com.zaltatro.moe.community.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.moe.base.utils.DensityUtils;
import com.zaltatro.moe.community.entity.ActivityRankEntity;
import com.zaltatro.moe.community.entity.Post;

/**
 * The floating entry of the activity ranking a post takes part in: a label with the ranking's name, laid over the
 * bottom right corner of the post detail's page. Each show replaces the label it put up before.
 */
public class FloatingRankView {
    private ActivityRankEntity rank;
    private TextView label;

    public void setData(ActivityRankEntity rank, Post post) {
        this.rank = rank;
    }

    public void show(Context context, ViewGroup parent) {
        remove();
        // Without a ranking nothing is added and label stays null, so setVisibility then does
        // nothing.
        if (rank == null) {
            return;
        }
        int padding = DensityUtils.dp2px(context, 10f);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFFF6B8B);
        background.setCornerRadius(DensityUtils.dp2px(context, 16f));
        label = new TextView(context);
        label.setText(rank.getName());
        label.setTextColor(Color.WHITE);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        label.setGravity(Gravity.CENTER);
        // The vertical padding is half the horizontal: if dp2px gives 30 for 10dp, the label is
        // padded 30 left and right and 15 top and bottom.
        label.setPadding(padding, padding / 2, padding, padding / 2);
        label.setBackground(background);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // These rules take effect only when the parent is a RelativeLayout. They pin the label
        // 10dp from the right edge and 80dp above the bottom.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.setMargins(0, 0, padding, DensityUtils.dp2px(context, 80f));
        parent.addView(label, params);
    }

    public void setVisibility(int visibility) {
        if (label != null) {
            label.setVisibility(visibility);
        }
    }

    public void remove() {
        if (label != null && label.getParent() instanceof ViewGroup) {
            ((ViewGroup) label.getParent()).removeView(label);
        }
        // The reference is cleared even when the label had no parent, so later calls treat it as
        // gone.
        label = null;
    }
}
