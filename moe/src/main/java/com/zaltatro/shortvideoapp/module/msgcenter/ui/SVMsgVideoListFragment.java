/*
 * The base for message lists whose rows point to a video. Subclasses supply the presenter and six
 * accessors that read a row, and this class builds the layout manager, adapter and row holder
 * around them. A row tap passes ClickThrottle and reaches openVideo, which builds a one-item
 * player list holding only the video id and, when there is one, the comment id, then hands it to
 * PageRouter.openPlayer.
 */
package com.zaltatro.shortvideoapp.module.msgcenter.ui;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.fanxing.common.widget.FixLinearLayoutManager;
import com.zaltatro.fanxing.core.common.base.BaseRecyclerAdapter;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.utils.DateUtils;
import com.zaltatro.fanxing.core.common.widget.ClickThrottle;
import com.zaltatro.shortvideo.common.base.BaseListAdapter;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.SVBaseListFragment;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;
import com.zaltatro.shortvideoapp.widget.SVFrescoImageView;
import com.zaltatro.video.utils.DraweeLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * A message list whose rows name a video (the at-me and co-star lists): each row shows when, who,
 * what and the video's cover; a tap opens that video alone in the player (from 110), with its
 * comments open at a given comment when the row names one.
 */
public abstract class SVMsgVideoListFragment<K> extends SVBaseListFragment<K> {
    /**
     * Created on the first createAdapter call and reused after that. The click listener reads rows
     * from it.
     */
    private BaseRecyclerAdapter<K, BaseListAdapter.ItemViewHolder<K>> adapter;

    /** Seconds since the epoch, the sender's name, the words, the cover url, the video id, the comment id or null. */
    protected abstract long getTime(K item);

    protected abstract String getName(K item);

    protected abstract String getText(K item);

    protected abstract String getCover(K item);

    protected abstract String getVideoId(K item);

    protected abstract String getCommentId(K item);

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new FixLinearLayoutManager(getActivity());
    }

    @Override
    public BaseRecyclerAdapter<K, BaseListAdapter.ItemViewHolder<K>> createAdapter() {
        // Repeated calls return the same adapter, so the click listener is registered only once.
        if (adapter == null) {
            adapter = new BaseRecyclerAdapter<K, BaseListAdapter.ItemViewHolder<K>>() {
                @Override
                public BaseListAdapter.ItemViewHolder<K> onCreateViewHolder(ViewGroup parent, int viewType) {
                    return new RowHolder(LayoutInflater.from(parent.getContext())
                            .inflate(AppResources.LayoutRes2.sv_msg_small_pic_txt_view_holder, parent, false));
                }
            };
            adapter.setItemClickListener(new BaseListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, int position) {
                    // The item is looked up by position at click time. A throttled click or a null
                    // item is dropped.
                    K item = adapter.getItem(position);
                    if (ClickThrottle.canClick() && item != null) {
                        openVideo(getVideoId(item), getCommentId(item));
                    }
                }
            });
        }
        return adapter;
    }

    private void openVideo(String videoId, String commentId) {
        // A null, empty or "0" video id opens nothing.
        if (TextUtils.isEmpty(videoId) || "0".equals(videoId)) {
            return;
        }
        // Only the id is set on the item, plus the comment fields when a comment id is given.
        OpusInfo item = new OpusInfo();
        item.id = videoId;
        Bundle bundle = new Bundle();
        // The comment id is written both on the item and under "key.video.comment.id" in the
        // bundle.
        if (!TextUtils.isEmpty(commentId)) {
            item.isShowComment = true;
            item.topCommentId = commentId;
            bundle.putString("key.video.comment.id", commentId);
        }
        List<OpusInfo> entities = new ArrayList<>();
        entities.add(item);
        // Position 0 and page index 0 point to the only entry in the list. "key.from" is set to
        // 110.
        bundle.putInt("key.position", 0);
        bundle.putInt("key.page.index", 0);
        bundle.putInt("key.from", 110);
        PageRouter.openPlayer(getContext(), bundle, entities);
    }

    private class RowHolder extends BaseListAdapter.ItemViewHolder<K> {
        final TextView timeText;
        final SVFrescoImageView headerImage;
        final TextView titleText;
        final TextView descText;

        RowHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(AppResources.IdRes2.time_tv);
            headerImage = (SVFrescoImageView) itemView.findViewById(AppResources.IdRes2.header_iv);
            titleText = (TextView) itemView.findViewById(AppResources.IdRes2.title_tv);
            descText = (TextView) itemView.findViewById(AppResources.IdRes2.desc_tv);
        }

        @Override
        public void bindData(K data) {
            // getTime gives seconds and formatRelativeTime receives milliseconds; for example,
            // 1500 becomes 1500000.
            timeText.setText(DateUtils.formatRelativeTime(getTime(data) * 1000L));
            titleText.setText(getName(data));
            descText.setText(getText(data));
            // The cover is loaded from the subclass's URL through DraweeLoader.
            DraweeLoader.with(headerImage).setUrl(getCover(data)).show();
        }
    }
}
