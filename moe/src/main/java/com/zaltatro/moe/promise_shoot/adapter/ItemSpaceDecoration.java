/*
 * Gives every item in a RecyclerView the same left and right offsets in pixels and leaves top and
 * bottom at zero.
 */
package com.zaltatro.moe.promise_shoot.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 设置 Item 之间的间隔
 */

public class ItemSpaceDecoration extends RecyclerView.ItemDecoration {
    private int left;
    private int right;

    public ItemSpaceDecoration(int left, int right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = left;
        outRect.right = right;
    }
}
