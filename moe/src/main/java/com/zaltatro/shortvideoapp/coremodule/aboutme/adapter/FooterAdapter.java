/*
 * Base for lists that may end in one footer row, and home of the shared row holders.
 * ContentViewHolder looks up the views of the content row that CommentAdapter and LikeAdapter
 * bind, and ItemClickListener adds a position-based click callback. setHasFooter tells the
 * RecyclerView when the footer appears or goes.
 */
package com.zaltatro.shortvideoapp.coremodule.aboutme.adapter;

import android.view.View;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.base.BaseRecyclerAdapter;
import com.zaltatro.shortvideo.common.base.BaseListAdapter;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.widget.SVFrescoImageView;

public class FooterAdapter<T> extends BaseRecyclerAdapter<T, BaseListAdapter.ItemViewHolder<T>> {
    private boolean hasFooter = false;

    public boolean getHasFooter() {
        return hasFooter;
    }

    public void setHasFooter(boolean hasFooter) {
        // Notifies only on a real change, so repeated calls with the same value send nothing. The
        // footer is inserted or removed at getData().size(), the row just after the last item,
        // because this adapter has no header: with 5 items the footer is row 5.
        if (this.hasFooter != hasFooter) {
            this.hasFooter = hasFooter;
            if (this.hasFooter) {
                notifyItemInserted(getData().size());
            } else {
                notifyItemRemoved(getData().size());
            }
        }
    }

    @Override
    public int getFooterCount() {
        return getHasFooter() ? 1 : 0;
    }

    public static interface ItemClickListener extends BaseListAdapter.OnItemClickListener {

        void onItemClick(int position);
    }

    abstract static class FooterViewHolder<T> extends BaseListAdapter.ItemViewHolder<T> {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    abstract static class ContentViewHolder<T> extends BaseListAdapter.ItemViewHolder<T> {

        SVFrescoImageView headerImage;
        SVFrescoImageView likeHeaderImage;
        TextView latestView;
        TextView timeView;
        TextView replyView;
        TextView descView;

        /**
         * Each view is looked up by id in the inflated row. A layout without one of these ids
         * leaves that field null.
         */
        public ContentViewHolder(View itemView) {
            super(itemView);
            headerImage = (SVFrescoImageView) itemView.findViewById(AppResources.IdRes2.header_iv);
            likeHeaderImage = (SVFrescoImageView) itemView.findViewById(AppResources.IdRes2.like_header_iv);
            latestView = (TextView) itemView.findViewById(AppResources.IdRes2.latest_tv);
            timeView = (TextView) itemView.findViewById(AppResources.IdRes2.time_tv);
            replyView = (TextView) itemView.findViewById(AppResources.IdRes2.reply_tv);
            descView = (TextView) itemView.findViewById(AppResources.IdRes2.desc_tv);
        }
    }
}
