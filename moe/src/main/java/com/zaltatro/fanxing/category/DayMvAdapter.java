/*
 * Adapter for a horizontal strip of day MV cards. setData copies the given videos and records the
 * outer row's view type, which each click then reports to the shared
 * CategoryParentAdapter.ItemClickListener along with the video and its position. The last position
 * gets item view type 1, and applyLayoutParams, run once per created holder, gives that card extra
 * right padding while sizing every card and cover from the constructor's width and height.
 */
package com.zaltatro.fanxing.category;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.generic.RoundingParams;
import com.zaltatro.fanxing.core.common.widget.ImageUrlHelper;
import com.zaltatro.fanxing.shortvideo.musicmv.view.SVDayMvItemView;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.StringUtils2;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;
import com.zaltatro.video.utils.DraweeLoader;

import java.util.ArrayList;
import java.util.List;

public class DayMvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<OpusInfo> dataList = new ArrayList<>();
    private CategoryParentAdapter.ItemClickListener listener;
    private int width;
    private int height;
    private int padding;
    /**
     * Row type from the last setData, reported in clicks; unrelated to the per-position type from
     * getItemViewType.
     */
    private int currentViewType = 1;

    /**
     * wh is read as {width, height} in pixels; padding is the horizontal gap in pixels.
     */
    public DayMvAdapter(CategoryParentAdapter.ItemClickListener mOnListener, int[] wh, int padding) {
        listener = mOnListener;
        width = wh[0];
        height = wh[1];
        this.padding = padding;
    }

    public void setData(List<OpusInfo> data, int viewType) {
        this.currentViewType = viewType;
        // Elements are copied into the adapter's own list, so later changes to the caller's list
        // are not seen; null just leaves it empty.
        dataList.clear();

        if (data != null) {
            dataList.addAll(data);
        }

        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutRes2.dk_category_day_mv_item, parent, false);

        DayMvViewHolder holder = new DayMvViewHolder(view);
        // Sizing happens at creation only, which works because RecyclerView recycles holders
        // within one view type, so a last-card holder is never reused for a middle card.
        applyLayoutParams(holder, viewType);

        return holder;
    }

    /**
     * 设置Item布局参数
     */
    private void applyLayoutParams(DayMvViewHolder viewHolder, int viewType) {
        if (null != viewHolder) {
            // [1] 控制布局
            if (null != viewHolder.itemView) {

                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();

                if (lp == null) {
                    // Missing layout params return from the whole method, so the cover size is not
                    // set either.
                    return;
                }

                // Example with width 270 and padding 15: a middle card is 285 wide with 15 on the
                // left, the last card 300 wide with 15 on each side, leaving a gap after the final
                // cover.
                if (viewType != 1) {
                    lp.width = this.width + padding;
                    viewHolder.itemView.setPadding(padding, 0, 0, 0);
                } else {
                    lp.width = this.width + padding * 2;
                    viewHolder.itemView.setPadding(padding, 0, padding, 0);
                }
                viewHolder.itemView.setLayoutParams(lp);
            }

            // [2] 控制布局
            if (null != viewHolder.dayMvView && null != viewHolder.dayMvView.getCoverIv()) {

                ViewGroup.LayoutParams params = viewHolder.dayMvView.getCoverIv().getLayoutParams();

                if (params != null) {
                    // The cover gets exactly the card size, without padding.
                    params.width = this.width;
                    params.height = this.height;
                    viewHolder.dayMvView.getCoverIv().setLayoutParams(params);
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final OpusInfo opusInfo = dataList.get(position);

        // A null entry returns early and leaves the views as they were last bound.
        if (opusInfo == null) {
            return;
        }

        DayMvViewHolder viewHolder = (DayMvViewHolder) holder;
        SVDayMvItemView childItemView = viewHolder.dayMvView;

        viewHolder.boundPosition = position;

        // The cover URL asks ImageUrlHelper for the fixed 373x497 size whatever the card's pixel
        // size is.
        String url = ImageUrlHelper.adjustVideoUrl(opusInfo.getListShowCover(), getCoverSize());
        // [1] 填充封面
        DraweeLoader.with(childItemView.getCoverIv())
                .setUrl(url)
                .setRoundingParams(RoundingParams.fromCornersRadius((float) DisplayUtils.dip2px(childItemView.getCoverIv().getContext(), 4f)))
                .setPlaceholderRes(AppResources.ColorRes2.fx_sv_img_emtry)
                .show();

        // [2] 填充次数
        childItemView.getPlayNumsTv().setText(StringUtils2.formatCount(opusInfo.getViews()));

        // [3] 填充标题
        childItemView.getTitleTv().setText(opusInfo.getTitle());

        // [4] 填充作者名
        childItemView.getAuthorTv().setText(opusInfo.getNick_name());

        // [5] 控制显示
        childItemView.setVisibility(View.VISIBLE);

        childItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != listener) {
                    // position is the one captured at bind time, while the listener field is read
                    // at click time, so a null listener ignores the click.
                    listener.onItemClick(v, opusInfo, position, currentViewType);
                }
            }
        });
    }

    private String getCoverSize() {
        return "373x497";
    }

    @Override
    public int getItemCount() {
        return null == dataList ? 0 : dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is type 1, so a one-item list holds just a type 1 card.
        return (position != getItemCount() - 1) ? 0 : 1;
    }

    public static class DayMvViewHolder extends RecyclerView.ViewHolder {
        public SVDayMvItemView dayMvView;
        public int boundPosition;

        public DayMvViewHolder(View itemView) {
            super(itemView);

            // The inflated layout root must be an SVDayMvItemView, or this cast throws
            // ClassCastException.
            dayMvView = (SVDayMvItemView) itemView;
        }
    }

}
