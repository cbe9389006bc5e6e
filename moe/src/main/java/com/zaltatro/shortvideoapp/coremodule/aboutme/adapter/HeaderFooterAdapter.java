/*
 * Base for lists with a header at row 0, the data rows after it and an optional footer at the end;
 * all rows disappear when there is no data. getItemViewType labels rows 0 for the header, 1 for
 * the footer and 2 for items. getItem and removeAt shift positions past the header, and
 * setHasFooter and removeAt send the matching RecyclerView notifications. The header and user-row
 * holders and the follow-click listener type live here too.
 */
package com.zaltatro.shortvideoapp.coremodule.aboutme.adapter;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.base.BaseRecyclerAdapter;
import com.zaltatro.shortvideo.common.base.BaseListAdapter;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.widget.SVFrescoImageView;

public class HeaderFooterAdapter<T> extends BaseRecyclerAdapter<T, BaseListAdapter.ItemViewHolder<T>>{

    private boolean hasHeader;

    public boolean getHasHeader() {
        return hasHeader;
    }

    /**
     * Only stored: getItemCount and the row types do not read it, and FansAdapter copies it into
     * new user holders.
     */
    public void setHasHeader(boolean hostState) {
        hasHeader = hostState;
    }

    private boolean hasFooter = false;

    public boolean getHasFooter() {
        return hasFooter;
    }

    public void setHasFooter(boolean hasFooter) {
        if (this.hasFooter != hasFooter) {
            this.hasFooter = hasFooter;
            if (this.hasFooter) {
                // The footer position counts the header row, so with 4 items the footer is row 5.
                notifyItemInserted(getHeaderCount() + getData().size());
            } else {
                notifyItemRemoved(getHeaderCount() + getData().size());
            }
        }
    }

    @Override
    public int getFooterCount() {
        return getHasFooter() ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 items and a footer the count is 4: row 0 is type 0, rows 1 and 2 are type 2, and
        // row 3 is type 1.
        return (getHasFooter() && position == getItemCount() - 1 && position > 0) ? 1 :
                (position == 0) ? 0 : 2;
    }

    @Override
    public T getItem(int position) {
        int viewType = getItemViewType(position);
        T result = null;
        if (viewType == 0) {    //header
            result = null;
        } else {
            // Data rows are shifted past the header, so row 1 maps to item 0. The header row
            // itself yields null.
            position -= getHeaderCount();
            result = super.getItem(position);
        }

        return result;
    }

    @Override
    public void removeAt(int index) {
        // count is taken before the removal, so the bounds check and the range notification cover
        // the rows as they were. With 3 items and a footer (5 rows), removeAt(2) drops item 1 and
        // reports row 2 removed.
        int p = index - getHeaderCount();
        int count = getItemCount();
        if (p >= 0 && p < items.size()) {
            items.remove(p);
        }
        if (index >= 0 && index < count) {
            // With the last item gone the list shows no rows, so the header and footer go too.
            if (items.isEmpty()) {
                notifyItemRangeRemoved(0, count);
                return;
            }
            notifyItemRemoved(index);
            // Row 0 is the header, and it is rebound after every removal that leaves items.
            notifyItemChanged(0);
        }
    }

    public static interface FollowClickListener extends BaseListAdapter.OnItemClickListener{

        void onFollowClick(boolean isEach,int position);
    }

    @Override
    public int getItemCount() {
        int count;
        count = super.getItemCount();
        // An empty base count makes the whole list empty, so the header and footer are hidden too.
        // Otherwise 3 items with a footer give 1 + 3 + 1 = 5 rows.
        if (count == 0) {
            return 0;
        }

        return getHeaderCount() + count + getFooterCount();
    }

    @Override
    public int getHeaderCount() {
        // Always 1, so the header row exists whenever there is data.
        return 1;
    }

    static class HeaderViewHolder<T> extends BaseListAdapter.ItemViewHolder<T> {

        TextView headerText;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            headerText = (TextView) itemView.findViewById(AppResources.IdRes2.adapter_header);
        }

        @Override
        public void bindData(T data) {
        }
    }

    static class UserViewHolder<T> extends BaseListAdapter.ItemViewHolder<T> {

        SVFrescoImageView avatarView;
        TextView nameView;
        TextView descView;
        TextView timeView;
        CheckedTextView focusView;
        boolean headerShown;

        public UserViewHolder(View itemView) {
            super(itemView);
            avatarView = (SVFrescoImageView) itemView.findViewById(AppResources.IdRes2.header_iv);
            nameView = (TextView) itemView.findViewById(AppResources.IdRes2.nickname_tv);
            descView = (TextView) itemView.findViewById(AppResources.IdRes2.desc_tv);
            timeView = (TextView) itemView.findViewById(AppResources.IdRes2.time_tv);
            focusView = (CheckedTextView) itemView.findViewById(AppResources.IdRes2.focus_tv);
        }

        @Override
        public void bindData(T data) {

        }

    }
}
