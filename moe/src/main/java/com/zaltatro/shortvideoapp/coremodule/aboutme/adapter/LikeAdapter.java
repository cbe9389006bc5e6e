/*
 * Shows who liked videos, one row per like with the liker's name, avatar and relative time and the
 * video's title and cover, and can end with one footer row. Row counting and the footer view type
 * match CommentAdapter. createHolder copies the stored user id into each content holder.
 * LikeItemViewHolder compares that id with the signed-in user to word the description, and only
 * the avatar reports clicks.
 */
package com.zaltatro.shortvideoapp.coremodule.aboutme.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.generic.RoundingParams;
import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.utils.DateUtils;
import com.zaltatro.fanxing.shortvideo.utils.AvatarLoader;
import com.zaltatro.shortvideo.common.base.BaseListAdapter;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.coremodule.aboutme.entity.SVMineLikeListEntity;
import com.zaltatro.video.utils.DraweeLoader;

public class LikeAdapter extends FooterAdapter<SVMineLikeListEntity.SVMineLikeEntity> {

    /**
     * Owner of the liked videos, compared with the session user by each row. Holders copy it only
     * when created, so it must be set before rows are built.
     */
    private long userId;

    @Override
    public BaseListAdapter.ItemViewHolder<SVMineLikeListEntity.SVMineLikeEntity> onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long kgId) {
        userId = kgId;
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 likes and a footer, rows 0 and 1 are type 2 and row 2 is the footer, type 1.
        return (getHasFooter() && position == getItemCount() - 1 && position > 0)?1:2;
    }

    @Override
    public int getItemCount() {
        // An empty list gives 0 rows even when the footer is on.
        return items.size() > 0 ? items.size() + getFooterCount() : items.size();
    }

    public BaseListAdapter.ItemViewHolder<SVMineLikeListEntity.SVMineLikeEntity> createHolder(ViewGroup parent, int viewType) {
        BaseListAdapter.ItemViewHolder<SVMineLikeListEntity.SVMineLikeEntity> holder = null;
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutRes2.dk_msg_list_common_adapter_footer, parent, false);
            holder = new LikeFooterViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutRes2.sv_mine_like_list_adapter, parent, false);
            LikeItemViewHolder tHolder = new LikeItemViewHolder(view);
            tHolder.ownerId = getUserId();
            holder = tHolder;
        }

        return holder;


    }

    static class LikeItemViewHolder extends FooterAdapter.ContentViewHolder<SVMineLikeListEntity.SVMineLikeEntity> {

        long ownerId;

        public LikeItemViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(final SVMineLikeListEntity.SVMineLikeEntity data) {
            if (data == null) {
                return;
            }
            latestView.setText(data.nick_name);
            // time is in seconds, so it is scaled to milliseconds before formatting.
            timeView.setText(DateUtils.formatRelativeTime(data.time * 1000L));
            // The reply control is hidden because like rows use the comment row layout.
            replyView.setVisibility(View.GONE);
            descView.setVisibility(View.VISIBLE);
            // "你" is used when the owner is the signed-in user, and "Ta" otherwise.
            String owner = ownerId == UserSession.getKugouId() ? "你" : "Ta";

            StringBuilder sb = new StringBuilder();
            // The text says the liker liked the owner's short video, with the title in corner
            // brackets. A null title is appended as the text null.
            sb.append("赞了").append(owner).append("的短视频").append("《")
                    .append(data.title)
                    .append("》");
            descView.setText(sb);

            AvatarLoader.loadAvatar(headerImage, data.img);

            DraweeLoader.with(likeHeaderImage)
                    .setRoundingParams(RoundingParams.fromCornersRadius((float) DisplayUtils.dip2px(likeHeaderImage.getContext(), 4.0F)))
                    .setPlaceholderRes(AppResources.Drawable2.dk_shape_dark_corners_4radius)
                    .setUrl(data.cover)
                    .show();

            // Only the avatar reacts to taps. The position is read when tapped and passed on only
            // if the adapter's listener implements ItemClickListener.
            headerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseListAdapter.OnItemClickListener listener = getItemClickListener();
                    if (listener instanceof ItemClickListener) {
                        ItemClickListener clickListener = (ItemClickListener) listener;
                        clickListener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }

    }

    static class LikeFooterViewHolder extends FooterAdapter.FooterViewHolder<SVMineLikeListEntity.SVMineLikeEntity> {

        public LikeFooterViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(SVMineLikeListEntity.SVMineLikeEntity data) {

        }
    }

}
