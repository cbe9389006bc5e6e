/*
 * Shows the video-edit function options as a row where each cell takes an equal share of the
 * screen width. The entry whose type matches mSelectedType shows its selected icon in a yellow
 * label, and the rest show the normal icon in white. Taps are only forwarded to the listener; the
 * selection changes when the caller sets it.
 */
package com.zaltatro.shortvideoapp.module.videoedit.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.base.BaseRecyclerAdapter;
import com.zaltatro.resource.R;
import com.zaltatro.shortvideo.common.base.BaseListAdapter.ItemViewHolder;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoFunEntity;

public class VideoFunAdapter extends BaseRecyclerAdapter{

    private OnFunItemClickListener mListener;
    private Context mContext;
    /**
     * With -1 no entry is highlighted, unless an entry has type -1.
     */
    private int mSelectedType = -1;

    public VideoFunAdapter(Context context) {
        mContext =context;
    }

    /**
     * Only stores the type. The caller must refresh the list for the highlight to move.
     */
    public void setSelectedType(int type) {
        this.mSelectedType = type;
    }

    public int getSelectedType(){
        return mSelectedType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFunViewHolder(parent, viewType);
    }

    public ItemViewHolder createFunViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sv_video_edit_fun_item, parent, false);
        return new VideoFunViewHolder(itemView);
    }

    @Override
    public void bindItem(ItemViewHolder holder, int position) {
        // Items are cast to VideoFunEntity, so the base list must hold only that type.
        final VideoFunEntity playParam = (VideoFunEntity) items.get(position);
        holder.bindData(playParam);
    }

    public void setOnFunItemClickListener(OnFunItemClickListener listener) {
        this.mListener = listener;
    }

    class VideoFunViewHolder extends ItemViewHolder<VideoFunEntity> {
        public ImageView mIconView;
        public TextView mNameView;

        public VideoFunViewHolder(View itemView) {
            super(itemView);
            mIconView = itemView.findViewById(R.id.sv_video_eidt_option_icon);
            mNameView = itemView.findViewById(R.id.sv_video_eidt_option_name);
        }

        @Override
        public void bindData(final VideoFunEntity playParam) {
            // Each cell gets screen width divided by item count, reset on every bind. For example,
            // 1080 px across 5 items gives 216 px each.
            int width = DisplayUtils.getScreenWidth(mContext) / getItemCount();
            itemView.getLayoutParams().width = width;

            mNameView.setText(playParam.name);
            // Matching is by type, not position, so several entries with the same type would all
            // be highlighted.
            if (playParam.type == mSelectedType) {
                mIconView.setImageResource(playParam.iconSelectedRes);
                mNameView.setTextColor(mContext.getResources().getColor(R.color.fx_c_FFDD22));
            } else {
                mIconView.setImageResource(playParam.iconRes);
                mNameView.setTextColor(mContext.getResources().getColor(R.color.fx_white));
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click only reports the entity and does not change mSelectedType here.
                    if (mListener != null) {
                        mListener.onFunItemClick(playParam);
                    }
                }
            });
        }

    }

    public interface OnFunItemClickListener {
        void onFunItemClick(VideoFunEntity entity);
    }

}
