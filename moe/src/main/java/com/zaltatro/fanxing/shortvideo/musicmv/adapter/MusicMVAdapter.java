/*
 * Shows music MV entries as square cover cells with a song name and a video count. The constructor
 * computes the cell size once, and createItemHolder applies that size to each inflated cover. Both
 * bind entry points (the RecyclerView one and the BaseListAdapter one) go through
 * bindItem(MusicMVViewHolder, int), which records the position and hands the entity to the
 * holder's bindData. A tap on a cell is forwarded to the listener from setItemClickListener,
 * together with the bound entity and the recorded position.
 */
package com.zaltatro.fanxing.shortvideo.musicmv.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.generic.RoundingParams;
import com.zaltatro.fanxing.core.common.base.BaseRecyclerAdapter;
import com.zaltatro.fanxing.core.common.widget.ImageUrlHelper;
import com.zaltatro.fanxing.shortvideo.musicmv.entity.SVMusicMVInfoEntity;
import com.zaltatro.fanxing.shortvideo.musicmv.view.SVMusicInfoChildItemView;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.base.BaseListAdapter;
import com.zaltatro.shortvideo.common.model.marker.Marker;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.StringUtils2;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.video.utils.DraweeLoader;

/**
 * 音乐MV主列表
 */
public class MusicMVAdapter extends BaseRecyclerAdapter {

    private OnItemClickListener listener;

    /**
     * Width and height in pixels, computed once in the constructor and shared by every holder this
     * adapter creates.
     */
    private int[] cellSize = new int[2];

    public interface OnItemClickListener {
        /**
         * @param v        被点击的条目视图
         * @param marker   条目对应的音乐MV数据
         * @param position 条目在列表中的位置
         */
        void onItemClick(View v, Marker marker, int position);
    }

    public MusicMVAdapter() {
        // One of three columns: the screen width minus four 5dp gaps (one per cell plus one
        // extra), divided by three. For example, on a 1080px screen where 5dp is 15px, the result
        // is (1080 - 60) / 3 = 340px. Integer division drops any remainder.
        cellSize[0] =
                (DisplayUtils.getScreenWidth(AppFacade.getApplication()) - DisplayUtils.dip2px(AppFacade.getApplication(),
                        5) * (3 + 1)) / 3;
        // Cells are square, so the height copies the width.
        cellSize[1] = cellSize[0];
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public MusicMVViewHolder createItemHolder(ViewGroup parent,
            int viewType) {
        // The holder constructor casts the inflated root to SVMusicInfoChildItemView, so the
        // layout's root must be that view or a ClassCastException is thrown.
        MusicMVViewHolder normalViewHolder = new MusicMVViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutRes2.sv_music_mv_info_item, parent, false));
        // Writes directly into the cover's existing layout params while the view is freshly
        // inflated, before it has been laid out.
        normalViewHolder.setCoverSize(cellSize);
        return normalViewHolder;
    }

    @Override
    public void bindItem(BaseListAdapter.ItemViewHolder vh, int position) {
        // Both bind paths cast to MusicMVViewHolder, which holds because onCreateViewHolder only
        // ever creates that type.
        bindItem((MusicMVViewHolder) vh, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
            int position) {
        bindItem((MusicMVViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
            int viewType) {
        return createItemHolder(parent, viewType);
    }

    public void bindItem(MusicMVViewHolder vh, int position) {
        // The click listener reads this field, so it reports the position from the most recent
        // bind of this holder.
        vh.boundPosition = position;
        // Each element of items must be an SVMusicMVInfoEntity, or the cast throws. A null element
        // goes to the hidden-cell branch of bindData.
        vh.bindData((SVMusicMVInfoEntity) items.get(position));
    }

    public class MusicMVViewHolder extends BaseListAdapter.ItemViewHolder<SVMusicMVInfoEntity> {

        public int boundPosition;
        public SVMusicInfoChildItemView itemView;

        public MusicMVViewHolder(View itemView) {
            super(itemView);
            this.itemView = (SVMusicInfoChildItemView) itemView;
        }

        public void setCoverSize(int[] sizeWH) {
            ViewGroup.LayoutParams lp = itemView.getCoverIv().getLayoutParams();
            lp.width = sizeWH[0];
            lp.height = sizeWH[1];
        }

        @Override
        public void bindData(final SVMusicMVInfoEntity data) {
            if (data == null) {
                // INVISIBLE rather than GONE keeps the cell's slot in the grid. Clearing the click
                // listener stops a recycled view from firing with the entity from its earlier
                // binding.
                itemView.setVisibility(View.INVISIBLE);
                itemView.setOnClickListener(null);
                return;
            }
            // Asks ImageUrlHelper for the 200x200 variant of the cover URL instead of the raw one.
            String coverUrl = ImageUrlHelper.adjustVideoUrl(data.cover, "200x200");
            DraweeLoader.with(itemView.getCoverIv())
                    .setUrl(coverUrl)
                    .setRoundingParams(RoundingParams.fromCornersRadius(DisplayUtils.dip2px(itemView.getCoverIv().getContext(), 4)))
                    .setPlaceholderRes(AppResources.Drawable2.dk_shape_dark_corners_4radius)
                    .show();
            itemView.getNameTv().setText(data.song_name);
            // The count is formatted by StringUtils2 and placed into the resource string, so the
            // wording lives in resources.
            itemView.getCountTv().setText(itemView.getContext().getResources().getString(AppResources.StringRes2.sv_music_mv_video_count_text, StringUtils2.formatCount(data.videos)));

            // Visibility is restored here because this holder may have been recycled from a null
            // binding that hid it.
            itemView.setVisibility(View.VISIBLE);
            // A new listener is attached on every bind and captures this entity. The listener
            // field is read at click time, so a listener set after binding still receives clicks.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, data, boundPosition);
                    }
                }
            });
        }
    }
}
