/*
 * Strip adapter showing one rounded cover thumbnail per segment, with the selected one bordered.
 * Both bind paths route through bindItemViewHolder, which works out whether an item is the first
 * or last real item, excluding headers and footers, so only the strip's ends get rounded corners.
 * A data observer recomputes the strip's trailing width from the item count. Clicks within 500 ms
 * are reported as double clicks when the listener supports them.
 */
package com.zaltatro.svmontage.preview.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.generic.RoundingParams;
import com.zaltatro.fanxing.core.common.base.BaseRecyclerAdapter;
import com.zaltatro.shortvideo.common.application.AccountHelper;
import com.zaltatro.shortvideo.common.base.BaseListAdapter;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideoapp.module.videotemplate.audiochose.model.entity.AudioSegementEntity;
import com.zaltatro.shortvideoapp.widget.SVFrescoImageView;
import com.zaltatro.svmontage.SMResource;
import com.zaltatro.video.utils.DraweeLoader;

public class VideoListAdapter2 extends BaseRecyclerAdapter{
    /**
     * -1 means nothing is selected.
     */
    private int selectedPosition = -1;
    /**
     * Pixel width of one item, computed lazily by getItemWidth; -1 until then.
     */
    private int itemWidth = -1;
    /**
     * Width in pixels of all content items, set by the data observer.
     */
    private int trailingOffset = -1;

    @Override
    public void bindItem(BaseListAdapter.ItemViewHolder holder, int i) {
        bindItemViewHolder((SegmentViewHolder) holder, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindItemViewHolder((SegmentViewHolder) holder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final int spacing = DisplayUtils.dpToPx(recyclerView.getContext(), 2f);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, spacing, 0);
            }
        });
        registerAdapterDataObserver(dataObserver);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        unregisterAdapterDataObserver(dataObserver);
    }

    public void setSelectedPosition(int selectedPos) {
        // Both the new and the previous positions are refreshed so the border moves from one to
        // the other; setting the same position does nothing.
        if (selectedPosition != selectedPos) {
            int old = selectedPosition;
            selectedPosition = selectedPos;
            notifyItemChanged(selectedPos);
            notifyItemChanged(old);
        }
    }

    private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        int lastItemCount = 0;
        @Override
        public void onChanged() {
            if (lastItemCount != getItemCount()) {
                // Item width times the number of content items: at 3 px per dp, 97dp is 291 px, so
                // 5 items with no header or footer give 1455.
                trailingOffset = getItemWidth() * (getItemCount() - getHeaderCount() - getFooterCount());
            }
        }

    };

    public int getItemWidth() {
        // Any non-positive value triggers a conversion of 97dp using the application context, so
        // this works before any view exists.
        if (itemWidth <= 0) {
            itemWidth = DisplayUtils.dpToPx(AccountHelper.getAppContext(), 97f);
        }
        return itemWidth;
    }

    public SegmentViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(SMResource.layout.sm_preview_video_item_layout, parent, false);
        return new CoverViewHolder(itemView);
    }

    public void bindItemViewHolder(SegmentViewHolder holder, int position) {
        super.bindItem(holder, position);
        if (LogUtils.enableStackLog) {
            LogUtils.debug("onBindViewHolder: " + holder.getClass().getSimpleName());
        }
        if (holder instanceof CoverViewHolder) {
            CoverViewHolder vhItem = (CoverViewHolder) holder;
            // With one header, four items and no footer, getItemCount is 5: position 1 is the left
            // border and position 4 the right.
            boolean isLeftBoarder = (position - getHeaderCount() == 0);
            boolean isRightBoarder = (position == getItemCount() - 1 - getFooterCount());
            vhItem.bindCover((AudioSegementEntity) getItem(position), position == selectedPosition, isLeftBoarder, isRightBoarder);
        }
    }

    static class SegmentViewHolder extends BaseListAdapter.ItemViewHolder<AudioSegementEntity> {
        public SegmentViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(AudioSegementEntity data) {

        }
    }

    static class CoverViewHolder extends SegmentViewHolder {
        SVFrescoImageView coverView;
        int cornerRadius;
        private long lastClickTime;
        public CoverViewHolder(View itemView) {
            super(itemView);
            coverView = (SVFrescoImageView) itemView.findViewById(SMResource.id.sm_cover_iv);
            cornerRadius = DisplayUtils.dpToPx(itemView.getContext(), 5f);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // lastClickTime starts at 0, so the first click is always single. It is
                    // updated on every click, so a third quick click is again a double.
                    long cur = SystemClock.elapsedRealtime();
                    BaseListAdapter.OnItemClickListener mOnItemClickListener = getItemClickListener();
                    // 500ms 内的第二次点击视为双击
                    if ((cur - lastClickTime) < 500) {
                        // A double click reaches only listeners implementing
                        // ItemDoubleClickListener; for other listeners it is dropped, not turned
                        // into a single click.
                        if (mOnItemClickListener instanceof ItemDoubleClickListener) {
                            ((ItemDoubleClickListener) mOnItemClickListener).onItemDoubleClick(v, getAdapterPosition());
                        }
                    } else if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, getAdapterPosition());
                    }
                    lastClickTime = cur;
                }
            });

        }

        public void bindCover(AudioSegementEntity data, boolean selected, boolean isLeftBoarder, boolean isRightBoarder) {
            // Without material, nothing is loaded and the cover is left as it is.
            if (data == null || data.mMaterial == null) {
                if (LogUtils.enableStackLog) {
                    LogUtils.debug("onBindData: null pos = " + getAdapterPosition());
                }
                return;
            }
            String coverStr = data.mMaterial.firstFrameImg;
            int leftRadius = isLeftBoarder ? cornerRadius : 0;
            int rightRadius = isRightBoarder ? cornerRadius : 0;
            // Fresco takes radii as top-left, top-right, bottom-right, bottom-left, so the left
            // corners follow the left border and the right corners the right one; a single item
            // gets all four.
            RoundingParams params = RoundingParams.fromCornersRadii(leftRadius,rightRadius, rightRadius, leftRadius);
            if (selected) {
                // The selected item gets a 2.5dp border.
                params.setBorder(0xFFFFDD22, DisplayUtils.dpToPx(itemView.getContext(), 2.5f));
            }
            DraweeLoader.with(coverView)
                    .setRoundingParams(params)
                    .setUrl(coverStr)
                    .show();
        }
    }

    /**
     * Optional extension of the click listener that receives the double clicks detected in
     * CoverViewHolder.
     */
    public interface ItemDoubleClickListener extends BaseListAdapter.OnItemClickListener {
        void onItemDoubleClick(View view, int position);
    }
}
