/*
 * Adapter base that routes every bind through bindItem. bindItem runs the parent bind and then
 * gives a non-null holder the adapter's click listener and the item at its position; header and
 * footer counts are fixed at zero.
 */
package com.zaltatro.fanxing.core.common.base;

import com.zaltatro.shortvideo.common.base.BaseListAdapter;

public class BaseRecyclerAdapter<T, S extends BaseListAdapter.ItemViewHolder<T>> extends BaseListAdapter<T, S> {

    @Override
    public void onBindViewHolder(S holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(S itemViewHolder, int position) {
        super.onBindViewHolder(itemViewHolder, position);
        if(itemViewHolder != null) {
            itemViewHolder.setItemClickListener(getItemClickListener());
            itemViewHolder.bindData(getItem(position));
        }
    }

    public int getHeaderCount() {
        return 0;
    }

    public int getFooterCount() {
        return 0;
    }
}
