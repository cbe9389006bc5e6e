/*
 * Adapter for a horizontal strip of music MV cards, built like the day MV strip: setData copies
 * the entries and keeps the outer row type, creation-time layout gives the last card (item view
 * type 1) extra right padding, and binding fills the cover, song name and formatted video count.
 * Clicks go to the shared CategoryParentAdapter.ItemClickListener with the entry, its position and
 * the stored row type.
 */
package com.zaltatro.fanxing.category;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.drawee.generic.RoundingParams;
import com.zaltatro.fanxing.core.common.widget.ImageUrlHelper;
import com.zaltatro.fanxing.shortvideo.musicmv.entity.SVMusicMVInfoEntity;
import com.zaltatro.fanxing.shortvideo.musicmv.view.SVMusicInfoChildItemView;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.StringUtils2;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.video.utils.DraweeLoader;

import java.util.ArrayList;
import java.util.List;

public class MusicMvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<SVMusicMVInfoEntity> musicList = new ArrayList<>();
    private CategoryParentAdapter.ItemClickListener listener;
    private int width;
    private int height;
    private int padding;
    /**
     * Outer row type set by setData and passed through to clicks; it stays 1 until setData runs.
     */
    private int currentViewType = 1;

    /**
     * wh is {width, height} in pixels; padding is in pixels.
     */
    public MusicMvAdapter(CategoryParentAdapter.ItemClickListener mOnListener, int[] wh, int padding) {
        listener = mOnListener;
        width = wh[0];
        height = wh[1];
        this.padding = padding;
    }

    public void setData(List<SVMusicMVInfoEntity> data, int viewType) {
        this.currentViewType = viewType;
        // Clearing and then copying gives the adapter its own list; a null argument leaves it
        // empty.
        musicList.clear();

        if (data != null) {
            musicList.addAll(data);
        }

        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutRes2.sv_music_mv_info_item, parent, false);

        MusicMvViewHolder holder = new MusicMvViewHolder(view);
        // Layout is applied only when a holder is created; RecyclerView keeps holders per view
        // type, so the wider last-card holder is reused only for a last card.
        applyLayoutParams(holder, viewType);

        return holder;
    }

    /**
     * 设置Item布局参数
     */
    private void applyLayoutParams(MusicMvViewHolder viewHolder, int viewType) {
        if (null != viewHolder) {
            // [1] 控制布局
            if (null != viewHolder.itemView) {

                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
                if (lp == null) {
                    return;
                }

                // With width 291 and padding 15, a middle card is 306 wide with left padding only
                // and the last card 321 wide with padding on both sides.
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
            if (null != viewHolder.musicView && null != viewHolder.musicView.getCoverIv()) {

                // The cast requires the cover's parent to be a RelativeLayout; any other parent
                // type throws ClassCastException here.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.musicView.getCoverIv().getLayoutParams();

                if (params != null) {
                    params.width = this.width;
                    params.height = this.height;
                    viewHolder.musicView.getCoverIv().setLayoutParams(params);
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final SVMusicMVInfoEntity svMusicMVEntity = musicList.get(position);

        // A null entry skips binding and leaves whatever content the holder showed before.
        if (svMusicMVEntity == null) {
            return;
        }

        MusicMvViewHolder viewHolder = (MusicMvViewHolder) holder;
        SVMusicInfoChildItemView childItemView = viewHolder.musicView;

        viewHolder.boundPosition = position;

        // Covers are requested at a fixed 200x200 through ImageUrlHelper, regardless of the card's
        // pixel size.
        String url = ImageUrlHelper.adjustVideoUrl(svMusicMVEntity.cover, "200x200");
        DraweeLoader.with(childItemView.getCoverIv())
                .setUrl(url)
                .setRoundingParams(RoundingParams.fromCornersRadius((float) DisplayUtils.dip2px(childItemView.getCoverIv().getContext(), 4f)))
                .setPlaceholderRes(AppResources.ColorRes2.fx_sv_img_emtry)
                .show();

        childItemView.getNameTv().setText(svMusicMVEntity.song_name);
        // The count goes through StringUtils2.formatCount and is then inserted into a string
        // resource, so its wording comes from resources.
        childItemView.getCountTv().setText(childItemView.getContext().getResources().getString(AppResources.StringRes2.sv_music_mv_video_count_text, StringUtils2.formatCount(svMusicMVEntity.videos)));

        childItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != listener) {
                    // position is the one captured when this card was bound.
                    listener.onItemClick(v, svMusicMVEntity, position, currentViewType);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return null == musicList ? 0 : musicList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is type 1 and all others 0, so a single entry is type 1.
        return (position != getItemCount() - 1) ? 0 : 1;
    }

    public static class MusicMvViewHolder extends RecyclerView.ViewHolder {
        public SVMusicInfoChildItemView musicView;
        public int boundPosition;

        public MusicMvViewHolder(View itemView) {
            super(itemView);

            // The layout root must be an SVMusicInfoChildItemView for this cast to succeed.
            musicView = (SVMusicInfoChildItemView) itemView;
        }
    }

}
