/*
 * Shows a list of music MV entries as fixed-size cards in a RecyclerView. setData replaces the
 * whole list and stores a caller-given view type, which is forwarded to the click listener.
 * Holders are sized once, when they are created. The last position gets its own item view type so
 * that its cell has padding on both sides. bindItem loads the cover, name and video count, and
 * wires a click that reports the entity, its position and the stored view type.
 */
package com.zaltatro.fanxing.modul.mainframe.newhomepage;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.drawee.generic.RoundingParams;
import com.zaltatro.fanxing.core.common.base.BaseRecyclerAdapter;
import com.zaltatro.fanxing.core.common.widget.ImageUrlHelper;
import com.zaltatro.fanxing.shortvideo.musicmv.entity.SVMusicMVInfoEntity;
import com.zaltatro.fanxing.shortvideo.musicmv.view.SVMusicInfoChildItemView;
import com.zaltatro.shortvideo.common.base.BaseListAdapter;
import com.zaltatro.shortvideo.common.model.marker.Marker;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.StringUtils2;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.video.utils.DraweeLoader;

import java.util.ArrayList;
import java.util.List;

public class SvMusicMvAdapter extends BaseRecyclerAdapter {
    /**
     * Cover width and height come from the constructor's size array: index 0 is the width and
     * index 1 the height. The array must hold at least two entries.
     */
    private int itemWidth;
    private int itemHeight;
    private int padding;
    private CategoryParentAdapter.OnItemClickListener listener;
    private List<SVMusicMVInfoEntity> musicMvItems = new ArrayList<>();
    /**
     * Set by setData and passed unchanged to the listener on click. It is separate from the
     * per-position view type returned by getItemViewType.
     */
    private int viewType = 1;

    public SvMusicMvAdapter(CategoryParentAdapter.OnItemClickListener listener, int[] size, int padding) {
        this.listener = listener;
        itemWidth = size[0];
        itemHeight = size[1];
        this.padding = padding;
    }

    public void setData(List<SVMusicMVInfoEntity> items, int viewType) {
        this.viewType = viewType;
        // The list is cleared before copying, so each call replaces the content rather than
        // appending. A null list leaves the adapter empty.
        this.musicMvItems.clear();
        if (items != null) {
            this.musicMvItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseListAdapter.ItemViewHolder) holder, position);
    }

    /**
     * The viewType parameter here is the RecyclerView item type (1 for the last position), not the
     * field of the same name. For example, with itemWidth 100 and padding 10, an ordinary cell is
     * 110 wide with 10 on the left only, while the last cell is 120 wide with 10 on each side.
     */
    private void applyLayout(SvMusicMvViewHolder viewHolder, int viewType) {
        if (viewHolder != null) {
            if (viewHolder.itemView != null) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) viewHolder.itemView
                        .getLayoutParams();
                // With no layout params, the whole method returns here, so the cover is not
                // resized either.
                if (params == null) {
                    return;
                }
                if (viewType != 1) {
                    params.width = itemWidth + padding;
                    viewHolder.itemView.setPadding(padding, 0, 0, 0);
                } else {
                    params.width = itemWidth + padding * 2;
                    viewHolder.itemView.setPadding(padding, 0, padding, 0);
                }
                viewHolder.itemView.setLayoutParams(params);
            }
            // The cover is always sized to exactly itemWidth by itemHeight; the padding is added
            // only to the outer cell.
            if (viewHolder.childItemView != null && viewHolder.childItemView.getCoverIv() != null) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.childItemView.getCoverIv()
                        .getLayoutParams();
                if (params != null) {
                    params.width = itemWidth;
                    params.height = itemHeight;
                    viewHolder.childItemView.getCoverIv().setLayoutParams(params);
                }
            }
        }
    }

    @Override
    public void bindItem(BaseListAdapter.ItemViewHolder holder, final int position) {
        final SVMusicMVInfoEntity svMusicMVEntity = musicMvItems.get(position);
        // A null entry leaves the recycled view showing whatever it was last bound to.
        if (svMusicMVEntity != null) {
            SvMusicMvViewHolder viewHolder = (SvMusicMvViewHolder) holder;
            SVMusicInfoChildItemView childItemView = viewHolder.childItemView;
            viewHolder.position2 = position;
            // The cover URL is adjusted with a fixed 200x200 size string. The image is then drawn
            // with 4dp rounded corners and a placeholder while it loads.
            String url = ImageUrlHelper.adjustVideoUrl(svMusicMVEntity.cover,
                    "200x200");
            DraweeLoader.with(childItemView.getCoverIv()).setUrl(
                    url).setRoundingParams(
                    RoundingParams.fromCornersRadius(DisplayUtils.dpToPx(
                            childItemView.getCoverIv().getContext(), 4.0F)))
                    .setPlaceholderRes(
                            AppResources.ColorRes2.fx_sv_img_emtry).show();

            childItemView.getNameTv().setText(svMusicMVEntity.song_name);
            childItemView.getCountTv().setText(childItemView.getContext().getResources().getString(
                    AppResources.StringRes2.sv_music_mv_video_count_text,
                    StringUtils2.formatCount(svMusicMVEntity.videos)));
            // The listener captures the bound position and entity. Because of this, the listener
            // is replaced on every bind so that a recycled view never reports stale data.
            childItemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, svMusicMVEntity, position, viewType);
                    }
                }
            });
        }
    }

    public static class SvMusicMvViewHolder extends BaseListAdapter.ItemViewHolder<Marker> {
        public SVMusicInfoChildItemView childItemView;
        public int position2;

        public SvMusicMvViewHolder(View itemView) {
            super(itemView);
            // The inflated root view must itself be a SVMusicInfoChildItemView, or this cast
            // fails.
            childItemView = (SVMusicInfoChildItemView) itemView;
        }

        @Override
        public void bindData(Marker data) {

        }

    }

    @Override
    public int getItemCount() {
        return musicMvItems == null ? 0 : musicMvItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 only for the final position and 0 for every other one. applyLayout uses this
        // to give the last cell trailing padding.
        return position != getItemCount() - 1 ? 0 : 1;
    }

    public BaseListAdapter.ItemViewHolder<Marker> createItemHolder(ViewGroup parent,
                                                                   int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
                AppResources.LayoutRes2.sv_music_mv_info_item, parent, false);
        SvMusicMvViewHolder holder = new SvMusicMvViewHolder(v);
        // Layout is applied once per holder, which is correct because a holder is only reused for
        // positions of the same view type.
        applyLayout(holder, viewType);
        return holder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }
}
