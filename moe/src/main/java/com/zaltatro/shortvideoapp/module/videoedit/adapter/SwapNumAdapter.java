/*
 * Shows a column of sequence numbers, one per item, using the row position rather than any field
 * of the item. Each row is numbered from one, and NumberFormatUtils.padZero formats the number.
 */
package com.zaltatro.shortvideoapp.module.videoedit.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.app.R;
import com.zaltatro.fanxing.core.common.base.BaseRecyclerAdapter;
import com.zaltatro.fanxing.shortvideo.utils.NumberFormatUtils;
import com.zaltatro.shortvideo.common.base.BaseListAdapter.ItemViewHolder;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoEditPlayParam;

public class SwapNumAdapter extends BaseRecyclerAdapter {

    @Override
    public ItemViewHolder<VideoEditPlayParam> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NumViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sv_video_edit_swap_num_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // bindData reads position, so it must be set first.
        holder.setPosition(position);
        holder.bindData(getItem(position));
    }

    class NumViewHolder extends ItemViewHolder<VideoEditPlayParam> {

        public final TextView numberView;

        public NumViewHolder(View itemView) {
            super(itemView);
            numberView = (TextView) itemView.findViewById(R.id.tv_number);
        }

        @Override
        public void bindData(VideoEditPlayParam item) {
            // Adds one so the first row reads one rather than zero; the item argument is ignored.
            numberView.setText(NumberFormatUtils.padZero(position + 1));
        }
    }
}
