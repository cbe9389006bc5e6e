package com.zaltatro.moe.community.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.moe.community.entity.ActivityRankEntity;

/**
 * A label floating in a post page's container that names the activity ranking the post takes part
 * in; show puts it in the container (in place of one shown before), remove takes it out.
 */
public class SimpleFloatingRankView {
    private ActivityRankEntity rankEntity;
    private TextView labelView;

    public void setRankEntity(ActivityRankEntity rankEntity) {
        this.rankEntity = rankEntity;
    }

    public void show(Context context, ViewGroup container) {
        remove();
        labelView = new TextView(context);
        labelView.setText(rankEntity == null ? "" : rankEntity.getName());
        container.addView(labelView);
    }

    public void remove() {
        if (labelView != null && labelView.getParent() instanceof ViewGroup) {
            ((ViewGroup) labelView.getParent()).removeView(labelView);
        }
        labelView = null;
    }
}
