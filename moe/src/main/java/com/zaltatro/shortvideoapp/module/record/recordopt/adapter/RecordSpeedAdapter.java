/*
 * Backs a list of recording speeds, reusing the time-limit row layout and showing each entity's
 * desc text. getView inflates or recycles a row, and the nested holder colors it from the
 * adapter's selectedPosition. setSelectedPosition changes that field and invalidates the list so
 * every visible row is rebound.
 */
package com.zaltatro.shortvideoapp.module.record.recordopt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.base.BaseListAdapter;
import com.zaltatro.shortvideo.common.base.ViewWrapper;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.record.recordopt.entity.SvRecordSpeedEntity;

/**
 * Description:录制速度
 */

public class RecordSpeedAdapter extends BaseListAdapter<SvRecordSpeedEntity> {
    private LayoutInflater inflater;
    /**
     * Highlighted row index, the first row by default, with no range check against the item count.
     */
    private int selectedPosition = 0;

    public RecordSpeedAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rootView = null;
        SpeedViewHolder wrapper;
        if (convertView == null) {
            rootView = inflater.inflate(AppResources.LayoutRes2.sv_record_limit_mode_adapter_layout, parent, false);
            wrapper = new SpeedViewHolder(this, rootView);
        } else {
            rootView = convertView;
            // Relies on the holder having been stored as the view's tag when the row was inflated.
            wrapper = (SpeedViewHolder) rootView.getTag();
        }
        wrapper.bind(position, getItem(position));
        return rootView;
    }

    public void setSelectedPosition(final int pos) {
        this.selectedPosition = pos;
        // Rebinding every row clears the old highlight and paints the new one.
        notifyDataSetInvalidated();
    }

    static class SpeedViewHolder extends ViewWrapper<RecordSpeedAdapter, SvRecordSpeedEntity> {
        private TextView label;

        public SpeedViewHolder(RecordSpeedAdapter adapter, View parentView) {
            super(adapter, parentView);
            label = (TextView) parentView.findViewById(AppResources.IdRes2.sv_record_mode_tv);
        }

        @Override
        public void bind(int position, SvRecordSpeedEntity svRecordSpeedEntity) {
            label.setText(svRecordSpeedEntity.desc);
            // Only the row whose index equals selectedPosition turns yellow, and all others stay
            // near-white.
            if (adapter.selectedPosition == position) {
                label.setTextColor(0xFFFFDD22);
            } else {
                label.setTextColor(0xFFFDFDFD);
            }
        }
    }
}
