/*
 * Shows scanned media items as square cells in a grid. When the adapter is attached to a
 * RecyclerView with a GridLayoutManager, it records that manager's span count. On the first view
 * creation it works out one cell size from the parent's measured width, and it hands each holder
 * the placeholder URI and the span count. Each holder sets its grid spacing from its position,
 * shows the audio flag and title only for audio items, formats the duration, and loads either the
 * cover file or the placeholder with rounded corners. The span count must be non-zero before any
 * view is created, because the cell size is divided by it.
 */
package com.zaltatro.shortvideoapp.module.ugc;

import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.zaltatro.fanxing.core.common.base.BaseRecyclerAdapter;
import com.zaltatro.fanxing.core.common.utils.DateUtils;
import com.zaltatro.shortvideo.common.base.BaseListAdapter;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.ugc.entity.SvUgcMediaEntity;
import com.zaltatro.shortvideoapp.widget.SVFrescoImageView;
import com.zaltatro.video.utils.DraweeLoader;

import java.io.File;

public class MediaChoiceAdapter extends BaseRecyclerAdapter {

    /**
     * Durations longer than this (3,600,000 ms) are formatted with the flag passed to
     * DateUtils.formatDuration set to true.
     */
    public static int ONE_HOUR_MILLIS = 1 * 60 * 60 * 1000;

    /**
     * Set only in onAttachedToRecyclerView. It stays 0 if the layout manager is not a
     * GridLayoutManager.
     */
    private int spanCount;
    /**
     * Cached cell edge in pixels. Zero means it has not been computed yet, so it is computed only
     * once per adapter.
     */
    private int itemSize;

    /**
     * A res-scheme URI built from a drawable id. Items with a null or empty cover path show this
     * instead.
     */
    Uri placeholderUri = new Uri.Builder()
            .scheme("res").path(String.valueOf(AppResources.Drawable2.sv_ka_dian_empty)).build();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return onCreateItemViewHolder(viewGroup, i);
    }

    public BaseListAdapter.ItemViewHolder<SvUgcMediaEntity> onCreateItemViewHolder(ViewGroup viewGroup, int i) {
        View topView = LayoutInflater.from(viewGroup.getContext()).
                inflate(AppResources.LayoutRes2.sv_ugc_media_choice_adapter, viewGroup, false);

        // Sizes the inflated cell before the holder is built, so every cell gets the same square
        // size.
        applyItemSize(viewGroup, topView);

        return new MediaViewHolder(topView, placeholderUri, spanCount);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Other layout managers leave spanCount unchanged. The layout manager must therefore be
        // set before this adapter is attached.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;

            spanCount = gridLayoutManager.getSpanCount();

        }
    }

    private void applyItemSize(ViewGroup viewGroup, View topView) {
        // Example with a measured width of 1080, a space of 15 px and 3 spans: (1080 - 15*4) / 3 =
        // 340 px per cell.
        if (itemSize == 0) {
            int width = viewGroup.getMeasuredWidth();
            int defaultSpace = topView.getResources().getDimensionPixelOffset(AppResources.DimenRes.fx_common_5dp);
            itemSize = (width - defaultSpace * (spanCount + 1)) / spanCount;
        }
        // Relies on inflate() with a parent having given the view non-null layout params.
        ViewGroup.LayoutParams layoutParams = topView.getLayoutParams();
        layoutParams.height = itemSize;
        layoutParams.width = itemSize;
    }

    static class MediaViewHolder extends BaseListAdapter.ItemViewHolder<SvUgcMediaEntity> {
        SVFrescoImageView thumbnailView;
        TextView durationView;
        TextView titleView;
        View audioFlagView;

        Uri placeholderUri;

        float cornerRadius;

        private int spanCount;

        public MediaViewHolder(View itemView, Uri placeholderUri, int spanCount) {
            super(itemView);
            this.placeholderUri = placeholderUri;
            this.spanCount = spanCount;

            thumbnailView = (SVFrescoImageView) itemView.findViewById(AppResources.IdRes2.sv_img_iv);
            durationView = (TextView) itemView.findViewById(AppResources.IdRes2.sv_duration_tv);
            titleView = (TextView) itemView.findViewById(AppResources.IdRes2.sv_title_tv);
            audioFlagView = itemView.findViewById(AppResources.IdRes2.sv_ugc_audio_flag_iv);

            cornerRadius = DisplayUtils.dpToPx(itemView.getContext(), 4.0f);
        }

        @Override
        public void bindData(SvUgcMediaEntity data) {
            LogUtils.debug("SvUgcMediaChoiceAdapter", "onBindData: ");

            // The layout position decides which spacing this cell gets inside its row and column.
            int position = getLayoutPosition();
            int defaultSpace = itemView.getResources().getDimensionPixelOffset(AppResources.DimenRes.fx_common_5dp);

            BaseListAdapter.setGridSpacing(itemView, position, spanCount, defaultSpace);

            boolean bAudio = data.isAudio();
            audioFlagView.setVisibility(bAudio ? View.VISIBLE : View.GONE);
            titleView.setText(bAudio ? data.mName : "");
            // For example, 4,000,000 ms is over one hour, so the flag is true; 90,000 ms passes
            // false.
            durationView.setText(DateUtils.formatDuration(data.mDuration, data.mDuration > ONE_HOUR_MILLIS));
            // A null or empty cover path falls back to the placeholder. Otherwise the path is
            // loaded as a file URI.
            Uri uri = TextUtils.isEmpty(data.mCoverPath) ? placeholderUri : Uri.fromFile(new File(data.mCoverPath));
            DraweeLoader.with(thumbnailView)
                    .setUri(uri)
                    .setPlaceholderRes(AppResources.ColorRes.skin_cover)
                    .setRoundingParams(RoundingParams.fromCornersRadius(cornerRadius))
                    .show();
        }
    }
}
