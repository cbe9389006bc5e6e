/*
 * Feeds a grid RecyclerView with one user's short-video works, an optional draft-entrance cell and
 * a full-width empty/error cell. Row layout comes from three counts added in order: headers from
 * the base adapter, then either the empty row (only when there is no draft and no items) or the
 * draft row, then the items. getItemCount, getItemViewType and getTopic all depend on that order,
 * so they must change together. Item cells take their size from the span count read in
 * onAttachedToRecyclerView, and collectGifItems later picks the visible work cells for GIF
 * playback.
 */
package com.zaltatro.shortvideoapp.coremodule.aboutme.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.base.BaseRecyclerAdapter;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.common.widget.ImageUrlHelper;
import com.zaltatro.fanxing.modul.listplaygif.GifItem;
import com.zaltatro.fanxing.shortvideo.draft.entity.VideoDraft;
import com.zaltatro.fanxing.shortvideo.draft.manager.VideoDraftManager;
import com.zaltatro.shortvideo.common.base.BaseListAdapter;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.StringUtils2;
import com.zaltatro.shortvideo.common.utils.ViewUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.itemview.MineOpusItemView;
import com.zaltatro.shortvideoapp.module.homepage.entity.TopicEntity;
import com.zaltatro.shortvideoapp.widget.SVFrescoImageView;
import com.zaltatro.video.route.module.shortvideo.SessionManager;
import com.zaltatro.video.utils.DraweeLoader;

import java.util.ArrayList;
import java.util.List;

public class AboutMeAdapter extends BaseRecyclerAdapter {

    /**
     * Set once by the constructor and only handed to EmptyStateHolder, where adapterType 1 picks
     * the liked-works wording and pageType 1 picks the login-based wording.
     */
    private int adapterType;
    private int pageType;
    /**
     * Height in pixels given to the empty row, both when it is created and again on each bind.
     */
    private int headerHeight;
    private boolean showError;

    /**
     * Passed to the empty row; off the login-based page it chooses between "you" and "ta" wording.
     */
    private boolean hostState;

    /**
     * The single draft shown at row 0; null means no draft row.
     */
    private VideoDraft draft;

    /**
     * Stays 0 unless the RecyclerView uses a GridLayoutManager; the item size and grid spacing
     * both divide by it.
     */
    private int spanCount;

    /**
     * Cached cell size in pixels, computed on the first sizeItemView call and reused for every
     * later cell.
     */
    private int itemWidth;//宽度
    private int itemHeight;//高度

    private RefreshClickListener refreshListener;

    public interface RefreshClickListener {
        void onRefreshClick();
    }

    /**
     * Maps the adapter position past the header, empty and draft rows before reading the item
     * list.
     */
    @Override
    public Object getItem(int position) {
        return getTopic(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseListAdapter.ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public AboutMeAdapter(int adapterType, int pageType) {
        this.adapterType = adapterType;
        this.pageType = pageType;
    }

    public void setHostState(boolean hostState) {
        this.hostState = hostState;
    }

    public void setRefreshListener(RefreshClickListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * The span count must be read here, before any holder is created, because createItemHolder
     * passes it to the holders and sizeItemView uses it.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            spanCount = gridLayoutManager.getSpanCount();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // header (0) and empty (3) rows take the full width
                    return (getItemViewType(position) == 0
                            || getItemViewType(position) == 3)
                            ? spanCount : 1;
                }
            });
        }
    }

    /**
     * Type 3 wins over everything when there is no draft and no item. Otherwise row 0 becomes the
     * draft entrance (100) when a draft exists, and every other row is a work cell (2).
     */
    @Override
    public int getItemViewType(int position) {
        if (isDataEmpty()) {
            return 3;
        }
        return position == 0 && getDraftCount() > 0 ? 100 : 2;
    }

    /**
     * Only the empty row uses this height, so the list is redrawn only when that row is showing.
     */
    public void setHeaderHeight(int offset) {
        this.headerHeight = offset;
        if (isDataEmpty()) {
            notifyDataSetChanged();
        }
    }

    /**
     * A full refresh is used because the flag only affects the empty row, whose position is not
     * tracked here.
     */
    public void setShowError(boolean show) {
        showError = show;
        notifyDataSetChanged();
    }

    /**
     * Example: with no headers, a draft and 6 works gives 6 + 0 + 0 + 1 = 7 rows; with no headers,
     * no draft and no works gives 0 + 1 + 0 + 0 = 1 row, the empty one.
     */
    @Override
    public int getItemCount() {
        return super.getItemCount() + getEmptyHeaderCount() + getHeaderCount() + getDraftCount();
    }

    private int getEmptyHeaderCount() {
        return isDataEmpty() ? 1 : 0;
    }

    public int getDraftCount() {
        return draft == null ? 0 : 1;
    }

    /**
     * A draft alone is enough to make the list non-empty, so the draft cell shows instead of the
     * empty message.
     */
    @Override
    public boolean isDataEmpty() {
        return draft == null && super.isDataEmpty();
    }

    /**
     * New items are reported as inserted after the draft row and the items already held; a null or
     * empty list changes nothing and sends no notification.
     */
    @Override
    public void addAll(List datas) {
        int start = items.size() + getDraftCount();
        if (datas != null && datas.size() > 0) {
            items.addAll(datas);
            notifyItemRangeInserted(start, datas.size());
        }
    }

    /**
     * Picks the layout by view type: the empty row gets the stored header height, and work and
     * draft cells are sized to the grid first.
     */
    public BaseListAdapter.ItemViewHolder<TopicEntity> createItemHolder(ViewGroup parent, int viewType) {

        Context context = parent.getContext();

        BaseListAdapter.ItemViewHolder holder = null;
        if (viewType == 3) {
            View view = LayoutInflater.from(context)
                    .inflate(AppResources.LayoutRes2.fx_common_wait_refresh_layout, parent, false);
            view.getLayoutParams().height = headerHeight;
            holder = new EmptyStateHolder(view);
            ((EmptyStateHolder) holder).setPageInfo(adapterType, pageType);
        } else {
            if (viewType == 2) {
                View view = LayoutInflater.from(context)
                        .inflate(AppResources.LayoutRes2.sv_about_me_sub_fragment_adapter, parent, false);
                sizeItemView(parent, view);
                holder = new OpusHolder(view, spanCount);
            } else if (viewType == 100) {
                View view = LayoutInflater.from(context)
                        .inflate(AppResources.LayoutRes2.sv_about_me_sub_draft_entrance, parent, false);
                sizeItemView(parent, view);
                holder = new DraftEntranceHolder(view, spanCount, draft);
            }
        }

        return holder;
    }

    /**
     * Width is measured from the parent, and only the height is written to the layout params,
     * leaving the width to the grid. Example: parent 1080 px, spanCount 3, spacing 10 px gives
     * (1080 - 4 * 10) / 3 = 346 px wide and 346 * 4 / 3 = 461 px high.
     */
    private void sizeItemView(ViewGroup root, View view) {
        // Recomputes while the cache is unset; after that every cell reuses the first result.
        if (itemWidth == 0 || itemHeight == 0 || itemWidth > itemHeight) {
            int containerWidth = root.getMeasuredWidth();
            int itemSpace = view.getResources().getDimensionPixelOffset(AppResources.DimenRes.fx_common_5dp);
            itemWidth = (containerWidth - (spanCount + 1) * itemSpace) / spanCount;
            itemHeight = itemWidth * 4 / 3;

            FanxingLogger.debug("licx",
                    "makeItemSize: {" + "width=" + containerWidth + "," + "space=" + itemSpace + "," + "itemWidth=" + itemWidth + "]");
        }

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = itemHeight;
    }

    /**
     * Holders are reused, so per-row state that can change after creation is pushed in again
     * before bindData runs.
     */
    @Override
    public void bindItem(BaseListAdapter.ItemViewHolder holder, int position) {
        super.bindItem(holder, position);
        if (holder != null) {
            // The draft entrance holder keeps the draft it was built with, so the current one
            // replaces it here; otherwise setDraft would not reach a recycled cell.
            if (holder instanceof DraftEntranceHolder) {
                // update draft
                ((DraftEntranceHolder) holder).setDraft(draft);
            } else if (holder instanceof EmptyStateHolder) {
                // The height is written only when it differs, so it follows setHeaderHeight calls
                // made after the row was created.
                if (((EmptyStateHolder) holder).itemView.getLayoutParams().height != headerHeight) {
                    ((EmptyStateHolder) holder).itemView.getLayoutParams().height = headerHeight;
                }
                ((EmptyStateHolder) holder).setHostState(hostState);
                ((EmptyStateHolder) holder).setShowError(showError);
                ((EmptyStateHolder) holder).setRefreshListener(refreshListener);
            }
            holder.bindData(getTopic(position));
            holder.setItemClickListener(getItemClickListener());
        }
    }

    /**
     * Example: with no headers, a draft and no empty row, position 3 reads item 3 - 0 - 0 - 1 = 2.
     */
    public TopicEntity getTopic(int position) {
        int realPosition = position - getHeaderCount() - getEmptyHeaderCount() - getDraftCount();

        return (TopicEntity) super.getItem(realPosition);
    }

    public void setDraft(VideoDraft draft) {
        // Each notify call runs before the field changes and only describes row 0. Replacing a
        // draft with an equal one sends no notification. With no items the draft row and the
        // empty row take each other's place, so row 0 changes and the count stays one.
        if (super.isDataEmpty() && (this.draft == null) != (draft == null)) {
            notifyItemChanged(0);
        } else if (this.draft == null) {
            if (draft != null) {
                //添加草稿
                notifyItemInserted(0);
            }
        } else {
            if (draft == null) {
                //去掉草稿
                notifyItemRemoved(0);
            } else if (!draft.equals(this.draft)) {
                //更新草稿
                notifyItemChanged(0);
            }
        }
        this.draft = draft;
    }


    /**
     * Binds nothing, so it suits rows that carry no item; EmptyStateHolder builds on it.
     */
    public static class PlaceholderHolder extends BaseListAdapter.ItemViewHolder<TopicEntity> {
        public PlaceholderHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(TopicEntity data) {

        }
    }

    /**
     * Cell at row 0 that shows the draft's cover and the number of stored drafts.
     */
    public static class DraftEntranceHolder extends BaseListAdapter.ItemViewHolder<TopicEntity> {

        private SVFrescoImageView coverView;
        private TextView countView;

        private VideoDraft draft;
        private float cornerRadius;
        private int spanCount;

        public DraftEntranceHolder(View itemView, int spanCount, VideoDraft draft) {
            super(itemView);

            this.draft = draft;
            this.spanCount = spanCount;

            coverView = (SVFrescoImageView) itemView.findViewById(AppResources.IdRes2.dk_draft_entrance_iv);
            countView = (TextView) itemView.findViewById(AppResources.IdRes2.dk_draft_num);
            cornerRadius = DisplayUtils.dp2px(itemView.getContext(), 4.0F);
        }

        /**
         * Does nothing until a draft is set. The count label changes only when the async load
         * returns a non-empty list, so an empty result keeps the previous text.
         */
        @Override
        public void bindData(TopicEntity data) {

            if (draft != null) {

                VideoDraftManager.getInstance().loadDraftsAsync(new SessionManager.DraftListenerAdapter() {
                    @Override
                    public void onDraftsLoaded(List<VideoDraft> drafts) {
                        super.onDraftsLoaded(drafts);
                        if (drafts != null && !drafts.isEmpty()) {
                            countView.setText("草稿箱" + drafts.size());
                        }
                    }
                });

                // Spacing depends on the cell's place in the grid, so it uses the layout position,
                // not the item index.
                int position = getLayoutPosition();
                int itemSpace = itemView.getResources().getDimensionPixelOffset(AppResources.DimenRes.fx_common_5dp);
                BaseListAdapter.setGridSpacing(itemView, position, spanCount, itemSpace);

                String coverPath = draft.getCoverPath();
                // The cover path stored as the view's tag stops the same local file from being
                // loaded again on every rebind; nothing loads while no user session is available.
                if (UserSession.isAvailable() && (!ViewUtils.hasSameTag(coverView, coverPath))) {
                    FanxingLogger.debug("DraftViewHolder", coverPath);
                    coverView.setTag(coverPath);
                    DraweeLoader.with(coverView)
                            .setPlaceholderRes(AppResources.ColorRes2.fx_sv_img_emtry)
                            .setUrl("file://" + coverPath)
                            .setRoundingParams(RoundingParams.fromCornersRadius(cornerRadius))
                            .show();
                }
            }

        }

        public void setDraft(VideoDraft draft) {
            this.draft = draft;
        }
    }

    /**
     * Work cell that shows a cover, a view count and at most one label picked by the label type.
     */
    public static class OpusHolder extends BaseListAdapter.ItemViewHolder<TopicEntity> {

        private MineOpusItemView opusView;
        private int spanCount;

        private float cornerRadius;

        public OpusHolder(View itemView, int spanCount) {
            super(itemView);

            this.spanCount = spanCount;

            opusView = (MineOpusItemView) itemView;

            cornerRadius = DisplayUtils.dp2px(itemView.getContext(), 4.0F);
        }

        @Override
        public void bindData(TopicEntity data) {

            // Spacing is applied before the null check, so even a cell without data keeps its
            // place in the grid.
            int position = getLayoutPosition();
            int itemSpace = itemView.getResources().getDimensionPixelOffset(AppResources.DimenRes.fx_common_5dp);
            BaseListAdapter.setGridSpacing(itemView, position, spanCount, itemSpace);

            if (data != null) {
                // Large counts are formatted by StringUtils2 and their "万" unit is shown as "w".
                opusView.getNumTv().setText(StringUtils2.formatCount(data.getViews()).replace("万", "w"));

                // The GIF cover wins, then the list cover resized to getCoverSize(); with neither,
                // the URL stays empty and is still compared and loaded.
                String url = "";
                if (!TextUtils.isEmpty(data.getGif_cover())) {
                    url = data.getGif_cover();
                } else if (!TextUtils.isEmpty(data.getListShowCover())) {
                    url = ImageUrlHelper.adjustVideoUrl(data.getListShowCover(), getCoverSize());
                }

                // The last URL is kept as the view's tag, so rebinding the same work does not
                // start a new image load.
                Object o = opusView.getTag();
                if (o == null || !o.equals(url)) {
                    opusView.setTag(url);
                    opusView.loadWebp(url, opusView.getImageView());
                }

                // Types 4, 2 and 6 show the star badge with their own image, type 5 shows the
                // second badge, and any other type hides both.
                if (data.getLable_type() == 4) {
                    opusView.getStarState().setImageResource(AppResources.Drawable2.dk_pub_label_img_yc_70x30);
                    opusView.getStarState().setVisibility(View.VISIBLE);
                } else if (data.getLable_type() == 2) {
                    opusView.getStarState().setImageResource(AppResources.Drawable2.dk_pub_label_img_cases_70x30);
                    opusView.getStarState().setVisibility(View.VISIBLE);
                } else if (data.getLable_type() == 5) {
                    opusView.getCgcState().setVisibility(View.VISIBLE);
                } else if (data.getLable_type() == 6) {
                    opusView.getStarState().setImageResource(AppResources.Drawable2.dk_pub_label_tj_70x30);
                    opusView.getStarState().setVisibility(View.VISIBLE);
                } else {
                    opusView.getStarState().setVisibility(View.GONE);
                    opusView.getCgcState().setVisibility(View.GONE);
                }
            }
        }

        /**
         * Size string handed to ImageUrlHelper.adjustVideoUrl when the list cover is resized.
         */
        public String getCoverSize() {
            return "373x497";
        }
    }

    /**
     * Full-width row shown when there is no draft and no work. It shows either a network error
     * with tap-to-retry or an empty-state message chosen by the page info.
     */
    public static class EmptyStateHolder extends PlaceholderHolder {

        private ImageView imageView;
        private TextView textView;

        private boolean hostState;
        private boolean showError;

        private int adapterType;
        private int pageType;

        private RefreshClickListener refreshListener;

        public EmptyStateHolder(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(AppResources.IdRes2.fx_common_refresh_img);
            textView = (TextView) itemView.findViewById(AppResources.IdRes2.fx_common_refresh_text);

            // Adds 20 dp above the image, converted to pixels for the device.
            imageView.setPadding(0, DisplayUtils.dp2px(imageView.getContext(), 20.0F), 0, 0);
        }

        public void setPageInfo(int adapterType, int pageType) {
            this.adapterType = adapterType;
            this.pageType = pageType;
        }

        public void setHostState(boolean isHost) {
            this.hostState = isHost;
        }

        public void setShowError(boolean show) {
            showError = show;
        }

        public void setRefreshListener(RefreshClickListener listener) {
            refreshListener = listener;
        }

        /**
         * Reads the flags set by bindItem just before this call, so setters must run first for a
         * rebind to show new state.
         */
        @Override
        public void bindData(TopicEntity data) {

            // The whole row becomes the retry button; the listener is looked up when tapped, so a
            // null listener makes the tap do nothing.
            if (showError) {
                imageView.setImageDrawable(imageView.getContext().getResources().getDrawable(AppResources.Drawable2.sv_list_empty_anim));
                textView.setText("网络链接出错，点击屏幕重新刷新");

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (refreshListener != null) {
                            refreshListener.onRefreshClick();
                        }
                    }
                });
            } else {
                // Clears the retry click left behind when this holder last showed the error state.
                itemView.setOnClickListener(null);

                imageView.setImageResource(AppResources.Drawable2.dk_pub_empty_img_works_240x240);

                String text;
                // On page type 1 the text depends on whether a user session is available; on other
                // pages hostState picks the "you" or "ta" wording.
                if (adapterType == 1) {
                    if (pageType == 1) {
                        text = UserSession.isAvailable() ? "你还没有喜欢的作品哦" : "你还没有登录";
                    } else {
                        text = hostState ? "你还没有喜欢的作品哦" : "ta还没有喜欢的作品哦";
                    }
                } else {
                    if (pageType == 1) {
                        text = UserSession.isAvailable() ? "你还没有作品哦" : "你还没有登录";
                    } else {
                        text = hostState ? "你还没有作品哦" : "ta还没有作品哦";
                    }
                }
                textView.setText(text);
                textView.setTextColor(Color.parseColor("#666666"));
            }
        }
    }

    /**
     * Walks the inclusive visible range and keeps only work cells; the draft row, the empty row
     * and positions with no laid-out holder are skipped. Each GifItem keeps the adapter position,
     * which counts the header and draft rows.
     */
    public List<GifItem> collectGifItems(RecyclerView recyclerView, int firstVisible, int lastVisible) {
        List<GifItem> gifItemList = new ArrayList<>();
        for (int position = firstVisible; position <= lastVisible; position++) {
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForLayoutPosition(position);
            if (viewHolder != null && viewHolder instanceof OpusHolder) {
                OpusHolder holder = (OpusHolder) viewHolder;
                GifItem item = new GifItem();
                item.setItemView(holder.opusView);
                item.setPosition(position);
                gifItemList.add(item);
            }
        }
        return gifItemList;
    }
}
