/*
 * Adapter for a horizontal row of day MV cards. setData copies a list of OpusInfo,
 * createItemViewHolder inflates and sizes each card, and bindItem fills in the cover, play count,
 * title and author and sets the click. Sizes come in through the constructor as a width/height
 * pair plus a spacing. The last position gets its own view type so it can carry spacing on both
 * sides. Clicks go to the CategoryParentAdapter listener with the item, its bound position and the
 * viewType last passed to setData.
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
import com.zaltatro.fanxing.shortvideo.musicmv.view.SVDayMvItemView;
import com.zaltatro.shortvideo.common.base.BaseListAdapter;
import com.zaltatro.shortvideo.common.model.marker.Marker;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.StringUtils2;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;
import com.zaltatro.video.utils.DraweeLoader;

import java.util.ArrayList;
import java.util.List;

public class DayMvAdapter extends BaseRecyclerAdapter {

    /**
     * Receives card clicks; when it is null, clicks are ignored.
     */
    private CategoryParentAdapter.OnItemClickListener listener;

    private List<OpusInfo> dayMvItems = new ArrayList<>();

    /**
     * Row-level type set by setData and passed back in clicks; this is separate from the
     * RecyclerView view type returned by getItemViewType.
     */
    private int viewType = 1;

    // item 宽高
    private int itemWidth, itemHeight;
    /**
     * Gap in pixels applied as padding on the left of each card, and also on the right of the last
     * card.
     */
    private int itemSpacing;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder here is a DayMvViewHolder made by createItemViewHolder, so the cast holds.
        bindItem((BaseListAdapter.ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * wh must hold at least two values, the cover width and then its height in pixels; the card
     * width is derived from that width plus the spacing.
     */
    public DayMvAdapter(CategoryParentAdapter.OnItemClickListener listener, int[] wh, int itemSpacing) {
        this.listener = listener;
        itemWidth = wh[0];
        itemHeight = wh[1];
        this.itemSpacing = itemSpacing;
    }

    /**
     * 设置数据更新
     */
    public void setData(List<OpusInfo> data, int viewType) {
        this.viewType = viewType;
        // The caller's items are copied into this adapter's own list, so later changes to the
        // caller's list are not seen; a null list leaves the adapter empty.
        dayMvItems.clear();
        if (data != null) {
            dayMvItems.addAll(data);
        }

        notifyDataSetChanged();
    }

    public BaseListAdapter.ItemViewHolder<Marker> createItemViewHolder(ViewGroup parent, int viewType) {

        View item = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutRes2.dk_category_day_mv_item, parent, false);

        DayMvViewHolder viewHolder = new DayMvViewHolder(item);

        // Sizing happens once per holder, because the view type decides whether the card carries
        // spacing on one side or on both.
        applyItemLayout(viewHolder, viewType);

        return viewHolder;
    }

    /**
     * 调整ItemView大小、内容高
     */

    private void applyItemLayout(DayMvViewHolder viewHolder, int viewType) {
        if (viewHolder != null) {
            if (viewHolder.itemView != null) {
                // Inflating against the parent without attaching gives the view layout params from
                // the RecyclerView, which this cast expects; missing params return early and also
                // skip the cover sizing.
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
                if (lp == null) {
                    return;
                }

                // Example with itemWidth 291 and spacing 15: an inner card is 306 px wide with 15
                // px left padding, while the last card (type 1) is 321 px wide with 15 px on each
                // side.
                if (viewType != 1) {
                    lp.width = itemWidth + itemSpacing;
                    viewHolder.itemView.setPadding(itemSpacing, 0, 0, 0);
                } else {
                    lp.width = itemWidth + itemSpacing * 2;
                    viewHolder.itemView.setPadding(itemSpacing, 0, itemSpacing, 0);
                }

                viewHolder.itemView.setLayoutParams(lp);
            }

            if (viewHolder.dayMvView != null && viewHolder.dayMvView.getCoverIv() != null) {
                // The cast requires the cover view to sit in a RelativeLayout; the cover always
                // gets the exact constructor size, whatever the view type.
                RelativeLayout.LayoutParams imgLp = (RelativeLayout.LayoutParams) viewHolder.dayMvView.getCoverIv().getLayoutParams();
                if (imgLp != null) {
                    imgLp.width = itemWidth;
                    imgLp.height = itemHeight;
                    viewHolder.dayMvView.getCoverIv().setLayoutParams(imgLp);
                }
            }
        }
    }

    @Override
    public void bindItem(BaseListAdapter.ItemViewHolder viewHolder, final int position) {
        // position must be below the list size. Null entries are skipped without touching the
        // view.
        final OpusInfo opusInfo = dayMvItems.get(position);
        if (opusInfo != null) {
            DayMvViewHolder dayMvHolder = (DayMvViewHolder) viewHolder;
            SVDayMvItemView childItemView = dayMvHolder.dayMvView;//首先获取子view

            // Records the position this holder was last bound to.
            dayMvHolder.position3 = position;

            // 设置封面图显示
            String url = ImageUrlHelper.adjustVideoUrl(opusInfo.getListShowCover(), getCoverSize());
            DraweeLoader.with(childItemView.getCoverIv()).setUrl(url)
                    .setRoundingParams(RoundingParams.fromCornersRadius(DisplayUtils.dip2px(childItemView.getCoverIv().getContext(), 4f))).setPlaceholderRes(AppResources.ColorRes2.fx_sv_img_emtry).show();

            // 设置播放数、标题、作者
            childItemView.getPlayNumsTv().setText(StringUtils2.formatCount(opusInfo.getViews()));
            childItemView.getTitleTv().setText(opusInfo.getTitle());
            childItemView.getAuthorTv().setText(opusInfo.getNick_name());
            childItemView.setVisibility(View.VISIBLE);

            // A new listener is set on every bind, capturing this item, its position and the
            // current value of the viewType field.
            childItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 事件分发
                    if (listener != null)
                        listener.onItemClick(v, opusInfo, position, viewType);
                }
            });
        }

    }

    private String getCoverSize() {
        return "373x497";
    }

    @Override
    public int getItemCount() {
        return dayMvItems == null ? 0 : dayMvItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is type 1; an empty list has no positions, so no position maps to
        // type 1.
        if (position == getItemCount() - 1) {
            return 1;
        }

        return 0;
    }

    public static class DayMvViewHolder extends BaseListAdapter.ItemViewHolder<Marker> {

        public SVDayMvItemView dayMvView;

        public int position3;

        public DayMvViewHolder(View itemView) {
            super(itemView);

            // The inflated root view must be an SVDayMvItemView; the holder keeps it typed for
            // binding.
            dayMvView = (SVDayMvItemView) itemView;
        }

        @Override
        public void bindData(Marker data) {

        }
    }


}
