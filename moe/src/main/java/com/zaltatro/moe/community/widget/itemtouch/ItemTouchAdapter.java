package com.zaltatro.moe.community.widget.itemtouch;

import android.support.v7.widget.RecyclerView;

/**
 * An adapter whose items can be dragged into a new order (and swiped away) through an ItemTouchHelper.
 */
public interface ItemTouchAdapter {
    void onItemMove(int fromPosition, int toPosition);

    void onItemSelected(RecyclerView.ViewHolder viewHolder);

    void onItemClear(RecyclerView.ViewHolder viewHolder);

    void onItemDismiss(int position);
}
