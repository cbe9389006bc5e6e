/*
 * Backs a list of recording time limits, each row showing a limit's maximum in seconds. getView
 * inflates or recycles a row and hands binding to the nested holder. The holder reads the
 * adapter's selectedPosition and enabled fields directly, and both setters change a field then
 * invalidate the list so every visible row is rebound.
 */
package com.zaltatro.shortvideoapp.module.record.recordopt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.base.BaseListAdapter;
import com.zaltatro.fanxing.shortvideo.entity.SvRecordTimeLimit;
import com.zaltatro.shortvideo.common.base.ViewWrapper;
import com.zaltatro.shortvideoapp.AppResources;

/**
 * Description:视频时长限制
 */

public class RecordLimitAdapter extends BaseListAdapter<SvRecordTimeLimit> {
    private LayoutInflater inflater;
    /**
     * Index of the highlighted row. It starts at the first row and is not checked against the item
     * count.
     */
    private int selectedPosition = 0;
    /**
     * When false, the list is told that every row is disabled, and rows are drawn at half opacity.
     */
    private boolean enabled = true;

    public RecordLimitAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return enabled;
    }

    @Override
    public boolean isEnabled(int position) {
        return enabled;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rootView = null;
        LimitViewHolder wrapper;
        if (convertView == null) {
            rootView = inflater.inflate(AppResources.LayoutRes2.sv_record_limit_mode_adapter_layout, parent, false);
            wrapper = new LimitViewHolder(this, rootView);
        } else {
            rootView = convertView;
            // Reuse depends on the holder having been stored as the row's tag when the row was
            // first inflated.
            wrapper = (LimitViewHolder) rootView.getTag();
        }
        wrapper.bind(position, getItem(position));
        return rootView;
    }


    public void setSelectedPosition(final int pos) {
        this.selectedPosition = pos;
        // Invalidation rebinds all rows, so both the old and the new selected row pick up their
        // new colors.
        notifyDataSetInvalidated();
    }

    public void setItemsEnabled(boolean enabled) {
        this.enabled = enabled;
        notifyDataSetInvalidated();
    }

    static class LimitViewHolder extends ViewWrapper<RecordLimitAdapter, SvRecordTimeLimit> {
        private TextView label;

        public LimitViewHolder(RecordLimitAdapter adapter, View parentView) {
            super(adapter, parentView);
            label = (TextView) parentView.findViewById(AppResources.IdRes2.sv_record_mode_tv);
        }

        @Override
        public void bind(int position, SvRecordTimeLimit svRecordTimeLimit) {
            label.setAlpha(adapter.enabled ? 1f : 0.5f);
            // A limit whose getMax() is 15 shows as "15秒". The selected row is drawn yellow and
            // the others near-white.
            label.setText(svRecordTimeLimit.getMax() + "秒");
            if (adapter.selectedPosition == position) {
                label.setTextColor(0xFFFFDD22);
            } else {
                label.setTextColor(0xFFFDFDFD);
            }
        }
    }
}
