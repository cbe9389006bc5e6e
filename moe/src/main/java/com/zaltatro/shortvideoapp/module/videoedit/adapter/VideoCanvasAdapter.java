/*
 * Lists the canvas background choices for a video edit and marks the chosen one with a mask.
 * bgType 2 shows the current background bitmap, or a resource image when there is none. bgType 1
 * shows a thumbnail URL, else a local file, else a resource. Any other type paints resId as a
 * solid color. Clicks report the item to the listener and record its position.
 */
package com.zaltatro.shortvideoapp.module.videoedit.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.zaltatro.resource.R;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoCanvasEntity;
import com.zaltatro.shortvideoapp.widget.SVFrescoImageView;
import com.zaltatro.video.utils.DraweeLoader;

import java.util.ArrayList;
import java.util.List;

public class VideoCanvasAdapter extends RecyclerView.Adapter {

    private List<VideoCanvasEntity> mCanvasList;
    private OnCanvasItemClickListener mItemClickListener;
    private Context mContext;
    private int mSelectedPosition = -1;//选中的位置
    /**
     * Owned by the adapter. It is recycled when a new one replaces it.
     */
    private Bitmap mBackgroundBitmap;

    public VideoCanvasAdapter() {
        mCanvasList = new ArrayList<>();
        mContext = AppFacade.getApplication();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCanvasHolder((CanvasViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCanvasViewHolder(parent, viewType);
    }

    public void setSelectedPosition(int position) {
        this.mSelectedPosition = position;
    }

    /**
     * Recycles the previous bitmap before storing the new one. No redraw is triggered, so bound
     * items keep what they show until they are rebound.
     */
    public void setBackgroundBitmap(Bitmap bitmap) {
        if (mBackgroundBitmap != null && !mBackgroundBitmap.isRecycled()) {
            mBackgroundBitmap.recycle();
        }
        this.mBackgroundBitmap = bitmap;
    }

    /**
     * A null or empty list is ignored and the current entries are kept. Otherwise the entries are
     * copied into the adapter's own list and everything is redrawn.
     */
    public void setCanvasList(List<VideoCanvasEntity> mListData) {
        if (mListData != null && mListData.size() > 0) {
            mCanvasList.clear();
            mCanvasList.addAll(mListData);
            this.notifyDataSetChanged();
        }
    }

    public void setItemClickListener(OnCanvasItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever the list is reordered.
        return position;
    }

    @Override
    public int getItemCount() {
        return mCanvasList.size();

    }


    public CanvasViewHolder createCanvasViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sv_video_canvas_bg_item, parent, false);
        return new CanvasViewHolder(itemView);
    }

    public void bindCanvasHolder(CanvasViewHolder holder, final int position) {
        final VideoCanvasEntity item = mCanvasList.get(position);
        // Type 2 makes the background transparent so the bitmap or resource image fills the cell,
        // scaled with centre crop.
        if (item.bgType == 2) {
            holder.mBgImage.setBackgroundColor(mContext.getResources().getColor(R.color.dk_transparent));
            if (mBackgroundBitmap != null) {
                holder.mBgImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.mBgImage.setImageBitmap(mBackgroundBitmap);
            } else {
                // A "res" Uri whose path is the resource id number, loaded through DraweeLoader.
                Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(item.resId)).build();
                DraweeLoader.with(holder.mBgImage).setUri(uri).setScaleType(ScalingUtils.ScaleType.CENTER_CROP).show();
            }
        } else if (item.bgType == 1) {
            holder.mBgImage.setBackgroundColor(mContext.getResources().getColor(R.color.dk_transparent));
            // A remote thumbnail wins over a local imagePath, and imagePath wins over resId.
            if (!TextUtils.isEmpty(item.thumb)) {
                DraweeLoader.with(holder.mBgImage).setUrl(item.thumb).setScaleType(ScalingUtils.ScaleType.CENTER_CROP).setPlaceholderRes(R.drawable.dk_edit_icon_zidingyi_50x66).show();
            } else {
                Uri uri;
                if (!TextUtils.isEmpty(item.imagePath)) {
                    uri = new Uri.Builder().scheme("file").path(item.imagePath).build();
                } else {
                    uri = new Uri.Builder().scheme("res").path(String.valueOf(item.resId)).build();
                }
                DraweeLoader.with(holder.mBgImage).setUri(uri).setResize(50, 66).setScaleType(ScalingUtils.ScaleType.CENTER_CROP).setPlaceholderRes(R.drawable.dk_edit_icon_zidingyi_50x66).show();
            }
        } else {
            // Clears any image left from an earlier bind of this recycled holder, then uses resId
            // as a color resource.
            holder.mBgImage.setImageDrawable(null);
            holder.mBgImage.setBackgroundColor(mContext.getResources().getColor(item.resId));
        }
        // A negative mSelectedPosition hides every mask. Otherwise only the matching position
        // shows one.
        if (mSelectedPosition >= 0) {
            if (mSelectedPosition == position) {
                holder.mMaskView.setVisibility(View.VISIBLE);
            } else {
                holder.mMaskView.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.mMaskView.setVisibility(View.INVISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onCanvasItemClick(item);
                }
                // Recorded after the listener runs and without a redraw, so the mask moves only
                // when items are rebound.
                mSelectedPosition = position;
            }
        });

    }


    class CanvasViewHolder extends RecyclerView.ViewHolder {
        SVFrescoImageView mBgImage;
        View mMaskView;

        public CanvasViewHolder(View itemView) {
            super(itemView);
            mBgImage = itemView.findViewById(R.id.sv_video_canvas_bg_iv);
            mMaskView = itemView.findViewById(R.id.sv_video_canvas_iv_mask);

        }
    }

    public interface OnCanvasItemClickListener {
        void onCanvasItemClick(VideoCanvasEntity item);
    }
}
