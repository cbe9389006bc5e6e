/*
 * Shows short-video works in a two-column grid, sizing each cover from the screen width and
 * padding each item according to its view type. getItemViewType derives the type from the
 * position's parity and edge, createItemViewHolder turns that type into padding, and bindItem
 * attaches clicks and hands content binding to ShortVideoItemBinder, with search results bound
 * differently and a keyword used for plain works. collectVisibleGifItems gathers the on-screen
 * item views as GifItem entries.
 */
package com.zaltatro.fanxing.shortvideo.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.fanxing.core.common.base.BaseRecyclerAdapter;
import com.zaltatro.fanxing.modul.listplaygif.GifItem;
import com.zaltatro.fanxing.shortvideo.controller.impl.ShortVideoItemBinder;
import com.zaltatro.fanxing.shortvideo.search.adapter.SearchAdapterApi;
import com.zaltatro.fanxing.shortvideo.search.entity.SearchSvEntity;
import com.zaltatro.fanxing.shortvideo.view.ShortVideoItemView;
import com.zaltatro.shortvideo.common.base.BaseListAdapter;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;

import java.util.ArrayList;
import java.util.List;

public class ShortVideoAdapter extends BaseRecyclerAdapter implements SearchAdapterApi {
    /**
     * Clicks reach this interface only if the registered item click listener implements it; a
     * plain OnItemClickListener gets no callbacks from this adapter.
     */
    public interface ItemClickListener extends BaseListAdapter.OnItemClickListener {
        void onAuthorClick(OpusInfo opusInfo);

        void onItemClick(OpusInfo opusInfo, int position);
    }

    public static class ShortVideoViewHolder extends BaseListAdapter.ItemViewHolder<OpusInfo> {
        public ShortVideoItemView videoItemView;

        public ShortVideoViewHolder(View itemView) {
            super(itemView);
            this.videoItemView = (ShortVideoItemView) itemView;
        }

        /**
         * Left empty because content is bound by the adapter through bindItemContent.
         */
        public void bindData(OpusInfo data) {
        }
    }

    /**
     * Pixel size of the cover image, computed once in the constructor and applied to every created
     * item.
     */
    private int coverHeight = 0;
    private int coverWidth = 0;
    private LayoutInflater inflater;
    private String matchStr;
    private int spacing;

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseListAdapter.ItemViewHolder) holder, position);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewTypr) {
        return createItemViewHolder(parent, viewTypr);
    }

    public ShortVideoAdapter(Activity context) {
        this.inflater = LayoutInflater.from(context);
        int screenWidth = DisplayUtils.getScreenWidth(context);
        this.spacing = (int) context.getResources().getDimension(AppResources.DimenRes.fx_common_5dp);
        // Each cover takes half the width left after two spacings, rounded to nearest; with a 1080
        // screen and 15 spacing, width is (1080 − 30) / 2 = 525 and height 525 × 480 / 360 = 700.
        this.coverWidth = (int) (((screenWidth - this.spacing * 2) / 2.0f) + 0.5f);
        this.coverHeight = (int) ((((float) this.coverWidth) * 480.0f) / 360.0f + 0.5f);
    }

    public BaseListAdapter.ItemViewHolder<OpusInfo> createItemViewHolder(ViewGroup parent, int viewType) {
        ShortVideoItemView itemView = (ShortVideoItemView) this.inflater.inflate(AppResources.LayoutRes2.fx_short_video_list_item, parent, false);
        applyItemPadding(viewType, itemView);
        return new ShortVideoViewHolder(itemView);
    }

    private void applyItemPadding(int viewType, ShortVideoItemView itemView) {
        int paddingLeft;
        int paddingRight;
        int paddingTop;
        View image = itemView.getCoverPhotoIv();
        if (image != null) {
            ViewGroup.LayoutParams image_lp = image.getLayoutParams();
            image_lp.height = this.coverHeight;
            image_lp.width = this.coverWidth;
            image.setLayoutParams(image_lp);
        }
        // Types 4 and 5 come from positions 0 and 1 and get double top spacing; the types for even
        // positions (4, 0, 2) get spacing on both sides, while 5, 1 and any other type get it only
        // on the right.
        if (viewType == 4) {
            paddingLeft = this.spacing;
            paddingRight = this.spacing;
            paddingTop = this.spacing * 2;
        } else if (viewType == 0) {
            paddingLeft = this.spacing;
            paddingRight = this.spacing;
            paddingTop = 0;
        } else if (viewType == 5) {
            paddingRight = this.spacing;
            paddingLeft = 0;
            paddingTop = this.spacing * 2;
        } else if (viewType == 1) {
            paddingRight = this.spacing;
            paddingLeft = 0;
            paddingTop = 0;
        } else if (viewType == 2) {
            paddingLeft = this.spacing;
            paddingRight = this.spacing;
            paddingTop = 0;
        } else {
            paddingRight = this.spacing;
            paddingLeft = 0;
            paddingTop = 0;
        }
        itemView.setPadding(paddingLeft, paddingTop, paddingRight, 0);
    }

    public void bindItem(BaseListAdapter.ItemViewHolder holder, int position) {
        bindItem((ShortVideoViewHolder) holder, position);
    }

    /**
     * Null items are left unbound, so the recycled view keeps whatever it showed before.
     */
    public void bindItem(ShortVideoViewHolder holder, int position) {
        OpusInfo entity = (OpusInfo) getItem(position);
        if (entity != null) {
            attachClickListeners(holder, entity, position);
            bindItemContent(holder, entity, position);
        }
    }

    public void bindItemContent(ShortVideoViewHolder holder, OpusInfo entity, int position) {
        // Search results go through bindSearchResult without the keyword; other works use
        // bindOpusInfo with the current keyword.
        if (entity instanceof SearchSvEntity) {
            ShortVideoItemBinder.bindSearchResult(position, holder.videoItemView, (SearchSvEntity) entity, getCoverSize());
        } else {
            ShortVideoItemBinder.bindOpusInfo(position, this.matchStr, holder.videoItemView, entity, getCoverSize());
        }
    }

    /**
     * The listener is resolved once per bind, so one registered later takes effect only when the
     * item is rebound. The avatar and the name both report an author click.
     */
    public void attachClickListeners(final ShortVideoViewHolder holder, final OpusInfo entity, final int position) {
        ItemClickListener itemClickListener = null;
        BaseListAdapter.OnItemClickListener registeredListener = getItemClickListener();
        if (registeredListener instanceof ItemClickListener) {
            itemClickListener = (ItemClickListener) registeredListener;
        }
        final ItemClickListener clickListener = itemClickListener;
        holder.videoItemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(entity, position);
                }
            }
        });
        holder.videoItemView.getAuthorAvatarIv().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onAuthorClick(entity);
                }
            }
        });
        holder.videoItemView.getAuthorNameTv().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onAuthorClick(entity);
                }
            }
        });
    }

    public String getCoverSize() {
        return "373x497";
    }

    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    /**
     * Odd positions give 5 at position 1 and 1 elsewhere; even positions give 4 at position 0, 2
     * at the last position and 0 otherwise. With 5 items, positions 0 to 4 give 4, 5, 0, 1, 2;
     * with 6 items they give 4, 5, 0, 1, 0, 1.
     */
    public int getItemViewType(int position) {
        int items = getItemCount();
        if (position % 2 != 0) {
            return position == items ? 3 : position == 1 ? 5 : 1;
        } else {
            if (position != 0 && (position == items || position == items - 1)) {
                return 2;
            }
            return position == 0 ? 4 : 0;
        }
    }

    @Override
    public void setKeyword(String mMatchStr) {
        this.matchStr = mMatchStr;
    }

    /**
     * Appends after the current end and notifies only the inserted range, so 3 new items on 10
     * existing notify positions 10 to 12; null or empty lists change nothing.
     */
    public void addAll(List datas) {
        if (datas != null) {
            int deltaCount = datas.size();
            if (deltaCount > 0) {
                int curSize = this.items.size();
                this.items.addAll(datas);
                notifyItemRangeInserted(curSize, deltaCount);
            }
        }
    }

    /**
     * Walks the inclusive range of layout positions and skips positions with no holder attached or
     * a holder of another type; each GifItem keeps the item view and its position.
     */
    public List<GifItem> collectVisibleGifItems(RecyclerView rv, int firstVisiblePos, int lastVisiblePos) {
        ArrayList<GifItem> gifItemList = new ArrayList<>();
        for (int i = firstVisiblePos; i <= lastVisiblePos; i++) {
            RecyclerView.ViewHolder holder = rv.findViewHolderForLayoutPosition(i);
            if (holder != null && (holder instanceof ShortVideoViewHolder)) {
                ShortVideoViewHolder viewHolder = (ShortVideoViewHolder) holder;
                GifItem gifItem = new GifItem();
                gifItem.setItemView(viewHolder.videoItemView);
                gifItem.setPosition(i);
                gifItemList.add(gifItem);
            }
        }
        return gifItemList;
    }
}
