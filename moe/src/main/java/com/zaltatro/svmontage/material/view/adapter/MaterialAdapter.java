/*
 * Drives a three-column grid of video materials that mixes section title rows, local material
 * cells, selectable material cells and an end-of-list tip row. Each row's view type is read from
 * its VideoMaterialItem. Once the adapter is attached to a GridLayoutManager, a span lookup gives
 * the two cell types one column each and every other type the full row. Cell size comes from the
 * screen width and spacing, read once at construction, and the holders size and pad themselves
 * from those values on every bind. Taps go to an OnMaterialActionListener, and checked state is
 * read from the shared MaterialSelectionModel at bind time.
 */
package com.zaltatro.svmontage.material.view.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.base.BaseRecyclerAdapter;
import com.zaltatro.fanxing.shortvideo.utils.DraweeImageLoader;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.base.BaseListAdapter;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.StringUtils2;
import com.zaltatro.shortvideoapp.module.player.ui.SVResizeImageView;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.ui.widget.CheckView;
import com.zaltatro.shortvideoapp.widget.SvRoundRectRatioRelativeLayout;
import com.zaltatro.svmontage.SMResource;
import com.zaltatro.svmontage.material.contract.MaterialPlayerBinder;
import com.zaltatro.svmontage.material.contract.MaterialSelectionModel;
import com.zaltatro.svmontage.material.model.bean.IVideoMaterial;
import com.zaltatro.svmontage.material.model.bean.VideoMaterialItem;
import com.zaltatro.svmontage.material.provider.select.VideoSelectionSpec;
import com.zaltatro.svmontage.material.view.deleget.MaterialPlayerView;

public class MaterialAdapter extends BaseRecyclerAdapter {

    private final Context context;
    private final int screenWidth;
    private final int spacing;

    // check state list
    private MaterialSelectionModel selectedCollection;
    private OnMaterialActionListener listener;
    private boolean enabled = true; //材料是否禁用 true 启用  false 禁用
    /**
     * Ratio between cell width and height. The constructor divides itemWidth by it, while both
     * holders' updateLayout multiply itemWidth by it before adding spacing.
     */
    float itemRatio = 1.338983f;
    int itemWidth = 0;
    private int[] itemSize;

    /**
     * Four spacing gaps frame three columns. With a 1080 px screen and spacing 6, the width is
     * (1080 - 24) / 3 = 352 and the height is (int) (352 / 1.338983) = 262. The screen width is
     * read only here, so a later change of width is not picked up.
     */
    public MaterialAdapter(Context context, MaterialSelectionModel selectedItems, int spacing) {
        this.context = context;
        this.selectedCollection = selectedItems;
        this.spacing = spacing;
        screenWidth = DisplayUtils.getScreenWidth(AppFacade.getApplication());
        itemWidth = (screenWidth - spacing * 4) / 3;
        int height = (int) (itemWidth / itemRatio);
        itemSize = new int[]{itemWidth, height};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseListAdapter.ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) lm;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // material items take one cell, other rows take the full width
                    int type = getItemViewType(position);
                    return (type == IVideoMaterial.Type.ITEM_MATERIAL || type == IVideoMaterial.Type.ITEM_LOCAL) ? 1 : gridManager.getSpanCount();
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        VideoMaterialItem item = (VideoMaterialItem) getItem(position);
        return item.getType();
    }

    public BaseListAdapter.ItemViewHolder<VideoMaterialItem> createItemHolder(ViewGroup parent,
                                                                              int viewType) {
        BaseListAdapter.ItemViewHolder<VideoMaterialItem> viewHolder = null;
        View view;
        if (viewType == IVideoMaterial.Type.ITEM_MATERIAL_TITLE) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(SMResource.Layout.sv_material_title_item, parent, false);
            viewHolder = new TitleViewHolder(view);
        } else if (viewType == IVideoMaterial.Type.ITEM_MATERIAL) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(SMResource.Layout.sv_material_item, parent, false);
            viewHolder = new MaterialViewHolder(view);
        } else if (viewType == IVideoMaterial.Type.ITEM_TIPS_NO_MORE) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(SMResource.Layout.sv_material_no_more_item, parent, false);
            viewHolder = new NoMoreViewHolder(view);
        } else if (viewType == IVideoMaterial.Type.ITEM_LOCAL) {     //本地素材
            view = LayoutInflater.from(parent.getContext())
                    .inflate(SMResource.Layout.sv_material_local_item, parent, false);
            viewHolder = new LocalMaterialViewHolder(view);
        } else {
            viewHolder = (BaseListAdapter.ItemViewHolder<VideoMaterialItem>) super.onCreateViewHolder(
                    parent, viewType);
        }
        return viewHolder;
    }

    @Override
    public void bindItem(BaseListAdapter.ItemViewHolder holder, int position) {
        holder.setPosition(position);
        super.bindItem(holder, position);
    }

    /**
     * Checked state is not kept in the holder but looked up in the shared selection model, so a
     * selection change shows only after the row is rebound.
     */
    public void bindSelectState(VideoMaterialItem item, MaterialViewHolder holder) {
        holder.checkView.setChecked(selectedCollection.isSelected(item));
    }

    public void setListener(OnMaterialActionListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the item's place among all rows whose type is not 1, matching by videoId with
     * TextUtils.equals, so two null ids also match. For rows [type 1, A, B, type 1, C], the index
     * of C is 2. An item that is not found gives -1. Each call scans the list from the start.
     */
    public int indexOfItem(VideoMaterialItem item) {
        int count = 0;
        int itemCount = getData().size();
        for (int i = 0; i < itemCount; i++) {
            Object itemAt = getData().get(i);
            boolean header = ((VideoMaterialItem) itemAt).getType()
                    == 1;
            if (!header) {
                if (TextUtils.equals(item.videoId, ((VideoMaterialItem) itemAt).videoId)) {
                    return count;
                }
                count++;
            }
        }
        return -1;
    }

    public interface OnMaterialActionListener {

        void onMoreClick(int catalogId);

        void onCoverClick(ImageView coverImage, VideoMaterialItem item, RecyclerView.ViewHolder holder);

        void onCheckClick(CheckView checkView, VideoMaterialItem item, RecyclerView.ViewHolder holder);
    }

    private class TitleViewHolder extends BaseListAdapter.ItemViewHolder<VideoMaterialItem> implements
            View.OnClickListener {

        private final TextView titleText;
        private final TextView moreText;
        private VideoMaterialItem item;

        public TitleViewHolder(View view) {
            super(view);

            titleText = view.findViewById(SMResource.Id.tv_material_title);
            moreText = view.findViewById(SMResource.Id.tv_material_more);
        }

        @Override
        public void bindData(VideoMaterialItem data) {
            if (data != null) {
                item = data;
                titleText.setText(StringUtils2.nullToEmpty(item.catalogName));
                // INVISIBLE rather than GONE keeps the space of the more label, so titles line up
                // whether or not a catalog has more items.
                moreText.setVisibility(item.hasMore ? View.VISIBLE : View.INVISIBLE);
                moreText.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            if (moreText == v) {
                // setListener must be called before the more label is tapped, since listener is
                // used here without a null check.
                listener.onMoreClick(item.catalogId);
            }
        }
    }

    /**
     * Local cells get the same row size as material cells but only left and bottom padding,
     * because no column index is worked out for them. Taps on the cover are forwarded as cover
     * clicks.
     */
    public class LocalMaterialViewHolder extends BaseListAdapter.ItemViewHolder<VideoMaterialItem> implements View.OnClickListener {

        private final SVResizeImageView coverImage;
        private final SvRoundRectRatioRelativeLayout container;
        private VideoMaterialItem data;

        public LocalMaterialViewHolder(View view) {
            super(view);
            container = view.findViewById(SMResource.Id.rl);
            container.setRadius(4.0f);
            coverImage = view.findViewById(SMResource.Id.sv_material_cover);
            coverImage.setOnClickListener(this);
        }

        @Override
        public void bindData(VideoMaterialItem data) {
            this.data = data;
            updateLayout();
            // data is not null-checked, so binding a null item throws when firstFrameImg is read.
            DraweeImageLoader.loadUrl(coverImage, data.firstFrameImg, SMResource.Image.fx_sv_img_emtry, false);
        }

        public void updateLayout() {
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.width = screenWidth / 3;
            params.height = (int) (itemWidth * itemRatio) + spacing;
            itemView.setPadding(spacing, 0, 0, spacing);
        }

        @Override
        public void onClick(View v) {
            if (v == coverImage) {
                if (listener != null) {
                    listener.onCoverClick(coverImage, data, this);
                }
            }
        }
    }

    private class NoMoreViewHolder extends BaseListAdapter.ItemViewHolder<VideoMaterialItem> {
        public NoMoreViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(VideoMaterialItem data) {

        }
    }

    /**
     * Holds one selectable material cell: cover, duration, check box, loading and retry views, and
     * a frame that can host a MaterialPlayerView.
     */
    public class MaterialViewHolder extends BaseListAdapter.ItemViewHolder<VideoMaterialItem>
            implements View.OnClickListener, MaterialPlayerBinder {

        public final SvRoundRectRatioRelativeLayout container;
        public final SVResizeImageView coverImage;
        public final TextView durationText;
        public final CheckView checkView;
        public final FrameLayout playerContainer;
        public final View loadingView;

        public final View retryView;

        public VideoMaterialItem item;

        public MaterialViewHolder(View view) {
            super(view);

            container = view.findViewById(SMResource.Id.rl);
            container.setRadius(4.0f);
            coverImage = view.findViewById(SMResource.Id.sv_material_cover);
            durationText = view.findViewById(SMResource.Id.tv_material_duration);
            playerContainer = view.findViewById(SMResource.Id.fl_player_container);
            loadingView = view.findViewById(SMResource.Id.sv_small_loading);
            retryView = view.findViewById(SMResource.Id.sv_retry);

            checkView = view.findViewById(SMResource.Id.check_view);
            coverImage.setOnClickListener(this);
            checkView.setOnClickListener(this);
            retryView.setOnClickListener(this);
            // The select mode is read once, when the holder is created, so in SINGLE mode the
            // check box stays hidden for the holder's whole life.
            if (VideoSelectionSpec.getInstance().selectMode == VideoSelectionSpec.SelectMode.SINGLE) {
                checkView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // A retry tap is reported exactly like a cover tap, with the cover image, so the
                // listener handles both in one place.
                if (v == coverImage || v == retryView) {
                    listener.onCoverClick(coverImage, item,this);
                } else if (v == checkView) {
                    listener.onCheckClick(checkView, item, this);
                }
            }
        }

        @Override
        public void bindData(VideoMaterialItem data) {
            if (data != null) {
                item = data;
                updateLayout();

                loadCover(item.firstFrameImg);
                durationText.setText(formatDuration(item.duration));


                // Check state comes from the shared selection model, and the box is disabled while
                // the adapter-wide enabled flag is false.
                bindSelectState(item, MaterialViewHolder.this);
                checkView.setEnabled(enabled);
            }

        }

        public void updateLayout() {
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.width = screenWidth / 3;
            // Width is a third of the screen (360 px on 1080 px), and height multiplies by
            // itemRatio. With itemWidth 352 and spacing 6, that gives (int) (352 * 1.338983) + 6 =
            // 477.
            params.height = (int) (itemWidth * itemRatio) + spacing;
            // The column comes from the item's index among the non-type-1 rows. index % 3 == 2
            // marks the rightmost column, which alone gets right padding; index 5, for example,
            // gets spacing on both sides. A missing item gives -1, and since -1 % 3 is -1 in Java,
            // it gets no right padding.
            int index = indexOfItem(item);


            int rightSpace = index % 3 == 2 ? spacing : 0;
            itemView.setPadding(spacing, 0, rightSpace, spacing);
        }


        /**
         * Durations above 50 lose 50 before dividing by 1000, so 3050 becomes 3000, i.e. 3.0,
         * rounded to one place with an s appended. Values of 50 or less are divided unchanged.
         */
        public String formatDuration(long duration) {
            float durationMs = duration > 50 ? duration - 50 : duration;
            return StringUtils2.roundToPlaces(durationMs / 1000f, 1) + "s";
        }

        public void loadCover(String path) {
            if (coverImage != null)
                DraweeImageLoader.loadUrl(coverImage, path, SMResource.Image.fx_sv_img_emtry, false);
        }

        @Override
        public void bindPlayerView(MaterialPlayerView playerView) {
            // addView throws IllegalStateException if playerView still has a parent, so it must be
            // detached from any earlier holder first.
            playerContainer.addView(playerView);
        }
    }
}
