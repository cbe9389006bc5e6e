/*
 * Wraps an AudioAdapter so that a list shows its items in rows. getCount uses three columns when
 * the inner adapter's from-type is 6 and one column otherwise. getView forces one column for rows
 * of view type 2 and then puts the previous value back. fillRow fills a row container with the
 * inner adapter's views for that row's range of indices. columnCount is a shared field: getCount
 * sets it, getView overrides it for a while, and fillRow reads whatever value is current.
 */
package com.zaltatro.shortvideoapp.module.ugc;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.fanxing.shortvideo.song.adapter.AudioAdapter;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideo.common.base.GridWrapperAdapter;

/**
 * 包装Adapter，数据由一维转二维
 */

public class AudioGridAdapter extends GridWrapperAdapter<AudioAdapter> {

    public static int maxDurationMs = 60 * 60 * 1000; // 默认1小时

    public AudioGridAdapter(Context context, AudioAdapter adapter) {
        super(context, adapter);
    }

    @Override
    public int getCount() {
        AudioAdapter adapter = getInnerAdapter();
        // From-type 6 gives a three-column grid, and every other from-type gives one item per row.
        if (adapter.getFromType() == 6) {
            columnCount = 3;
        } else {
            columnCount = 1;
        }
        return super.getCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The value is restored in finally, so a view-type-2 row never leaves columnCount at 1 for
        // later rows or for getCount, even if super.getView throws.
        int savedColumnCount = columnCount;
        if (getItemViewType(position) == 2) {
            columnCount = 1;
        }
        try {
            return super.getView(position, convertView, parent);
        } finally {
            columnCount = savedColumnCount;
        }
    }

    @Override
    protected ViewGroup fillRow(int position, View convertView, ViewGroup parent) {
        ViewGroup group;
        AudioAdapter mAdapter = getInnerAdapter();
        int count = mAdapter.getCount();
        group = (ViewGroup) convertView;
        int childCount = group.getChildCount();

        // Row position covers inner indices columnCount*position up to
        // columnCount*position+columnCount-1. For example, with 3 columns, row 2 covers indices 6,
        // 7 and 8. If the inner count is 7, then index 7 equals the count, so the group and that
        // index go to removeExtraViews and the loop stops, leaving one item in the last row.
        for (int i = 0; i < this.columnCount; i++) {
            int idx = this.columnCount * position + i;
            if (idx==count) {
                removeExtraViews(group, idx);
                break;
            }
            if (idx > count) {
                throw new UnknownError("unknowError");
            }

            // The child that currently sits at column i is passed as the convertView so that the
            // inner adapter can reuse it.
            View child = mAdapter.getView(idx, group.getChildAt(i), group);
            int spacing = context.getResources().getDimensionPixelOffset(AppResources.DimenRes.fx_common_5dp);
            setItemSize(group, child);
            setGridSpacing(child, idx, this.columnCount, spacing);
            setupChildClick(child, position, idx);

            // The group is cleared once, at the first column, only if it already had children, and
            // only after that column's view has been fetched. The new views are then added back in
            // column order.
            if (i == 0 && childCount != 0) {
                group.removeAllViews();
            }
            // The cell itself takes focus and clicks, and blocking descendant focus stops inner
            // widgets from taking focus away from the cell.
            child.setFocusable(true);
            child.setClickable(true);

            if (child instanceof ViewGroup) {
                ViewGroup cg = (ViewGroup) child;
                cg.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            }
            group.addView(child);
        }

        return group;
    }
}
