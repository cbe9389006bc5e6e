/*
 * Shows comment rows, each with the commenter's name and avatar, the comment text, its relative
 * time and the cover of the commented video, and can end with one footer row. getItemCount and
 * getItemViewType decide how many rows exist and which row is the footer. onCreateViewHolder
 * passes that view type to createHolder, which picks the layout. CommentItemViewHolder binds one
 * SVComment and routes taps to a CommentListener.
 */
package com.zaltatro.shortvideoapp.coremodule.aboutme.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.generic.RoundingParams;
import com.zaltatro.fanxing.core.common.utils.DateUtils;
import com.zaltatro.fanxing.shortvideo.utils.AvatarLoader;
import com.zaltatro.shortvideo.common.base.BaseListAdapter;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.player.entity.SVComment;
import com.zaltatro.video.utils.DraweeLoader;

public class CommentAdapter extends FooterAdapter<SVComment> {

    @Override
    public BaseListAdapter.ItemViewHolder<SVComment> onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // An empty list reports 0 rows even when the footer is on. Otherwise the footer adds one
        // row, so 3 comments with a footer give 4 rows.
        return items.size() > 0 ? items.size() + getFooterCount() : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks the footer and every other row is type 2. With 3 comments and a footer, row
        // 3 is type 1 and rows 0 to 2 are type 2.
        return (getHasFooter() && position == getItemCount() - 1 && position > 0) ? 1 : 2;
    }

    public BaseListAdapter.ItemViewHolder<SVComment> createHolder(ViewGroup parent, int viewType) {
        BaseListAdapter.ItemViewHolder<SVComment> holder = null;
        // Any type other than 1 gets the content layout, which LikeAdapter also inflates for its
        // rows.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutRes2.dk_msg_list_common_adapter_footer, parent, false);
            holder = new CommentFooterViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutRes2.sv_mine_like_list_adapter, parent, false);
            holder = new CommentItemViewHolder(view);
        }

        return holder;
    }

    static class CommentItemViewHolder extends FooterAdapter.ContentViewHolder<SVComment> {
        private CommentListener commentListener;

        public CommentItemViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(final SVComment data) {
            latestView.setText(data.user_name);
            // addtime goes through DateUtils.parseDateTime before formatRelativeTime, unlike the
            // seconds-based time fields that the fans and like rows multiply by 1000.
            timeView.setText(DateUtils.formatRelativeTime(DateUtils.parseDateTime(data.addtime)));
            replyView.setVisibility(View.VISIBLE);
            descView.setVisibility(View.VISIBLE);
            descView.setText(data.content);
            AvatarLoader.loadAvatarWithPlaceholder(headerImage, data.user_pic,
                    AppResources.Drawable2.dk_pub_label_icon_head2_160x160,
                    AppResources.Drawable2.dk_pub_label_icon_head3_160x160,
                    "85x85");

            DraweeLoader.with(likeHeaderImage)
                    .setUrl(data.video_cover)
                    .setRoundingParams(RoundingParams.fromCornersRadius((float) DisplayUtils.dip2px(likeHeaderImage.getContext(), 4.0F)))
                    .setPlaceholderRes(AppResources.Drawable2.dk_shape_dark_corners_4radius)
                    .show();

            // The listener is looked up again on each bind, but the holder field keeps the last
            // CommentListener it found. An adapter listener that later stops implementing
            // CommentListener therefore leaves the earlier one in place.
            BaseListAdapter.OnItemClickListener listener = getItemClickListener();
            // commentListener is assigned only when the adapter's listener implements CommentListener.
            if (listener != null && listener instanceof CommentListener) {
                commentListener = (CommentListener) listener;
            }

            // Click handlers are replaced on every bind and read getAdapterPosition when tapped,
            // so they report the row's position at tap time. The reply button goes to
            // onReplyClick, while the avatar and the name both go to onItemClick.
            replyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (commentListener != null) {
                        commentListener.onReplyClick(getAdapterPosition());
                    }
                }
            });
            headerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (commentListener != null) {
                        commentListener.onItemClick(getAdapterPosition());
                    }
                }
            });
            latestView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (commentListener != null) {
                        commentListener.onItemClick(getAdapterPosition());
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (commentListener != null) {
                        commentListener.onItemLongClick(v, getAdapterPosition(), data);
                    }
                    // Returning true consumes the long press even when no listener is set, so no
                    // plain click follows it.
                    return true;
                }
            });

        }

    }

    static class CommentFooterViewHolder extends FooterAdapter.FooterViewHolder<SVComment> {

        public CommentFooterViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(SVComment data) {

        }
    }

    /**
     * Implementing this gives one listener the row click from ItemClickListener plus the reply and
     * long-press callbacks. CommentItemViewHolder uses it only when the adapter's item click
     * listener is of this type.
     */
    public static interface CommentListener extends FooterAdapter.ItemClickListener {

        void onReplyClick(int pos);

        void onItemLongClick(View itemView, int pos, SVComment data);
    }
}
