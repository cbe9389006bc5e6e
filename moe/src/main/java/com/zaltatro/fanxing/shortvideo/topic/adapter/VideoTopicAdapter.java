/*
 * Shows topic video covers at a fixed size and forwards taps to a listener, together with the
 * topic id of the current data set. updateTopics replaces the topic id and the list together and
 * redraws every row. Each holder is sized once, when it is created, from the width, height and
 * padding given to the constructor. The last position gets its own view type so that it can carry
 * padding on both sides. Covers are requested at a fixed size string and loaded into the holder's
 * image view.
 */
package com.zaltatro.fanxing.shortvideo.topic.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zaltatro.fanxing.core.common.widget.ImageUrlHelper;
import com.zaltatro.fanxing.modul.listplaygif.GifItemPlayer;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.homepage.adapter.TopicAdapter;
import com.zaltatro.shortvideoapp.module.homepage.entity.TopicEntity;
import com.zaltatro.shortvideoapp.widget.SVFrescoImageView;
import com.zaltatro.video.utils.DraweeLoader;

import java.util.List;

public class VideoTopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    private TopicAdapter.TopicListener listener;
    private List<TopicEntity> topics;
    private String topicId;
    private int itemWidth;
    private int itemHeight;
    private int itemPadding;

    public VideoTopicAdapter(TopicAdapter.TopicListener mOnListener, int itemWidth, int itemHeight, int itemPadding) {
        listener = mOnListener;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.itemPadding = itemPadding;
    }

    /**
     * The list is kept by reference. notifyDataSetChanged makes every row rebind and recompute its
     * view type, so the row marked as last follows the new list size.
     */
    public void updateTopics(String topicId, List<TopicEntity> topics) {
        this.topicId = topicId;
        this.topics = topics;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutRes2.fx_video_topic_list_item_image, parent, false);
        VideoTopicViewHolder holder = new VideoTopicViewHolder(view);
        // Sizing happens only here, so a holder must keep its view type for life. RecyclerView
        // keeps this by pooling recycled holders per view type.
        layoutItem(holder, viewType);
        return holder;
    }

    private void layoutItem(final VideoTopicViewHolder viewHolder, int viewType) {
        if (viewHolder != null) {
            if (viewHolder.itemView != null) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
                // Without layout params from inflating against the parent, nothing is resized, and
                // the cover also keeps its size from the layout.
                if (lp == null) {
                    return;
                }

                // the last item (view type 1) also gets padding on its right side
                if (viewType != 1) {
                    // Example: itemWidth 200 and itemPadding 10 give an item 210 wide with 10 of
                    // left padding, which leaves 200 for the cover.
                    lp.width = itemWidth + itemPadding;
                    viewHolder.itemView.setPadding(itemPadding, 0, 0, 0);
                } else {
                    // With the same numbers the last item is 220 wide: 10 of padding on each side
                    // of the 200-wide cover.
                    lp.width = itemWidth + itemPadding * 2;
                    viewHolder.itemView.setPadding(itemPadding, 0, itemPadding, 0);
                }
                lp.height = itemHeight;
                viewHolder.itemView.setLayoutParams(lp);

            }

            if (viewHolder.coverImage != null) {
                // The cast requires the cover's direct parent in the item layout to be a
                // RelativeLayout.
                RelativeLayout.LayoutParams vlp = (RelativeLayout.LayoutParams) viewHolder.coverImage.getLayoutParams();
                if (vlp != null) {
                    vlp.width = itemWidth;
                    vlp.height = itemHeight;
                    viewHolder.coverImage.setLayoutParams(vlp);
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // topics is non-null here, because getItemCount returns 0 for a null list and no bind
        // takes place.
        final TopicEntity entity = topics.get(position);
        if (entity != null) {
            final VideoTopicViewHolder viewHolder = (VideoTopicViewHolder)holder;
            viewHolder.position = position;
            viewHolder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (listener != null) {
                        // position is captured at bind time, but topicId is a field read at click
                        // time, so it reflects the latest updateTopics call.
                        listener.onVideoClick(entity, position, topicId);
                    }
                }
            });
            // The cover URL is adjusted to the size from getCoverSize before the image is loaded.
            String coverUrl = ImageUrlHelper.adjustVideoUrl(entity.getListShowCover(), getCoverSize());
            DraweeLoader.with(viewHolder.coverImage)
                    .setUrl(coverUrl)
                    .show();
        }
    }

    private String getCoverSize() {
        return "373x497";
    }

    @Override
    public int getItemCount() {
        return topics == null ? 0 : topics.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 5 topics, position 4 is type 1 and positions 0 to 3 are type 0. With one
        // topic, its only row is type 1.
        if (position == getItemCount() - 1) {
            return 1;
        }

        return 0;
    }

    public static class VideoTopicViewHolder extends RecyclerView.ViewHolder {

        public int position;
        public SVFrescoImageView coverImage;
        public GifItemPlayer playGifHelper;

        public VideoTopicViewHolder(View itemView) {
            super(itemView);
            coverImage = (SVFrescoImageView) itemView.findViewById(AppResources.IdRes2.fx_video_topic_list_item_img);
            // Each holder gets its own player wrapped around its own cover image view.
            playGifHelper = new GifItemPlayer(coverImage);
        }
    }
}
