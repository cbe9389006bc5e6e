/*
 * Shows local videos in a three-column RecyclerView grid, with each cell as tall as one column is
 * wide and equal gaps between cells. The column (position mod 3) is used as the view type, so the
 * margins set once when a holder is created stay correct when it is reused within that column.
 * Each cell shows the formatted video duration and loads its cover image through DraweeLoader.
 */
package com.zaltatro.fanxing.shortvideo.localvideo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.base.BaseRecyclerAdapter;
import com.zaltatro.fanxing.core.common.utils.DateUtils;
import com.zaltatro.fanxing.shortvideo.localvideo.entity.SVLocalVideoInfoEntity;
import com.zaltatro.shortvideo.common.base.BaseListAdapter;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.widget.SVFrescoImageView;
import com.zaltatro.video.utils.DraweeLoader;

public class VideoListAdapter2 extends BaseRecyclerAdapter {
    private Context context;
    private LayoutInflater inflater;

    /**
     * Items must be SVLocalVideoInfoEntity; any other type fails the cast.
     */
    public void bindItem(Object item) {
        addVideo((SVLocalVideoInfoEntity) item);
    }

    private float padding;
    private float itemHeight;

    public VideoListAdapter2(Context context) {
        this.context = context;
        float width = DisplayUtils.getScreenWidth(context);
        // Gap size in pixels, from 5 dp.
        padding = DisplayUtils.dip2px(context, 5.0f);
        // A row of three cells spans four gaps, and the added 0.5 rounds when cast to int: on a
        // 1080 px screen with a 15 px gap, (1080 - 60) / 3 + 0.5 = 340.5, used as 340.
        itemHeight = (width - padding * 4) / 3 + 0.5f;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    public void addVideo(SVLocalVideoInfoEntity entity) {
        // Nothing is added while the base class list is null, and each add redraws the whole list.
        if (items != null) {
            items.add(entity);
            notifyDataSetChanged();
        }
    }

    public VideoViewHolder2 buildViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(AppResources.LayoutRes2.fx_sv_local_video_list_item, parent, false);
        VideoViewHolder2 holder = new VideoViewHolder2(itemView);
        bindLayout(holder, viewType);
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the column index: position 4 is in column 1.
        int value = position % 3;
        return value == 0 ? 0 : value == 1 ? 1 : 2;
    }

    public void bindLayout(VideoViewHolder2 holder, int viewType) {
        if (holder == null || holder.itemView == null) return;
        // The cast holds because the view is inflated with a parent, so it carries the
        // RecyclerView's margin params.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        lp.height = (int) itemHeight;
        int p = (int) padding;
        // The left column gets a left margin, the right column a right margin and the middle
        // column both, so each row has four gaps of size p, matching itemHeight.
        if (viewType == 1) {
            lp.setMargins(p, p, p, 0);
        } else if (viewType == 0) {
            lp.setMargins(p, p, 0, 0);
        } else if (viewType == 2) {
            lp.setMargins(0, p, p, 0);
        }
        holder.itemView.setLayoutParams(lp);
    }

    public class VideoViewHolder2 extends BaseListAdapter.ItemViewHolder<SVLocalVideoInfoEntity> {
        public SVFrescoImageView thumbnail;
        public TextView durationText;

        public VideoViewHolder2(View itemView) {
            super(itemView);
            thumbnail = (SVFrescoImageView) itemView
                    .findViewById(AppResources.IdRes2.fx_sv_local_video_item_img);
            durationText = (TextView) itemView
                    .findViewById(AppResources.IdRes2.fx_sv_local_video_item_duration);

        }

        @Override
        public void bindData(final SVLocalVideoInfoEntity item) {
            // Durations are in milliseconds; above one hour (3,600,000 ms), formatDuration is
            // called with true.
            if (item.videoDuration > 3600 * 1000) {
                durationText.setText(DateUtils.formatDuration(item.videoDuration, true));
            } else {
                durationText.setText(DateUtils.formatDuration(item.videoDuration, false));
            }
            // The image is reset first so a reused holder never shows the previous video's cover.
            thumbnail.setImageResource(AppResources.ColorRes2.fx_sv_img_emtry);
            thumbnail.setTag(item.videoPath);

            // The cover loads only when a video path is set, but the image comes from mCoverUri
            // and is resized to a square the size of the cell height.
            if (!TextUtils.isEmpty(item.videoPath)) {
                int width = (int) itemHeight;
                DraweeLoader.with(thumbnail).setResize(width, width).setPlaceholderRes(AppResources.ColorRes2.skin_cover).setUri(item.mCoverUri).show();
            }
        }
    }
}
