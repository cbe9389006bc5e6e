/*
 * Shows a horizontal list of record time limits, each as its max value followed by "S", and
 * recolors the label as the auto-locating horizontal view reports selection changes. Binding from
 * either the base-class bindItem path or RecyclerView's onBindViewHolder goes through
 * bindTimeLimit, which fills the text and wires clicks to the registered item click listener. The
 * view inflated most recently is kept so getContentView can hand it out.
 */
package com.zaltatro.fanxing.shortvideo.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.base.BaseRecyclerAdapter;
import com.zaltatro.fanxing.shortvideo.entity.SvRecordTimeLimit;
import com.zaltatro.fanxing.shortvideo.widget.SvAutoLocateHorizontalView;
import com.zaltatro.shortvideo.common.base.BaseListAdapter;
import com.zaltatro.shortvideoapp.AppResources;

public class RecordTimeLimitAdapter extends BaseRecyclerAdapter implements SvAutoLocateHorizontalView.SelectionListener {
    /**
     * Overwritten on every holder creation, so it holds only the latest inflated item view, not
     * any particular one.
     */
    private View itemView;

    static class TimeLimitViewHolder extends BaseListAdapter.ItemViewHolder<SvRecordTimeLimit> {
        TextView limitTextView;

        public TimeLimitViewHolder(View itemView) {
            super(itemView);
            this.limitTextView = (TextView) itemView.findViewById(AppResources.IdRes2.sv_record_limit_tv);
        }

        /**
         * Text, size and the unselected color are set again on each bind because holders are
         * reused; a max of 15 shows as "15S".
         */
        public void bindData(SvRecordTimeLimit data) {
            this.limitTextView.setText(data.getMax() + "S");
            this.limitTextView.setTextSize(12.0f);
            this.limitTextView.setTextColor(-3355444);
        }
    }

    public void bindItem(BaseListAdapter.ItemViewHolder holder, int position) {
        bindTimeLimit((TimeLimitViewHolder) holder, position);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTimeLimit((TimeLimitViewHolder) holder, position);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewTypr) {
        return createTimeLimitHolder(parent, viewTypr);
    }

    public TimeLimitViewHolder createTimeLimitHolder(ViewGroup parent, int viewType) {
        this.itemView = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutRes2.sv_record_time_limit_adapter_layout, parent, false);
        return new TimeLimitViewHolder(this.itemView);
    }

    /**
     * Calls super.bindItem rather than bindItem, since this class's bindItem override routes back
     * here and would recurse. The click handler captures the position given at bind time, so it
     * reports that position until the holder is bound again.
     */
    public void bindTimeLimit(TimeLimitViewHolder holder, final int position) {
        super.bindItem(holder, position);
        holder.bindData((SvRecordTimeLimit) getItem(position));
        holder.setItemClickListener(getItemClickListener());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                BaseListAdapter.OnItemClickListener itemClickListener = RecordTimeLimitAdapter.this.getItemClickListener();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    public View getContentView() {
        return this.itemView;
    }

    /**
     * Holders of other types are ignored; deselection restores the same color that bindData sets.
     */
    public void onItemSelectChanged(boolean selected, int pos, RecyclerView.ViewHolder childViewHolder, int itemWidth) {
        if (childViewHolder instanceof TimeLimitViewHolder) {
            TimeLimitViewHolder viewHolder = (TimeLimitViewHolder) childViewHolder;
            TextView textView = viewHolder.limitTextView;
            if (selected) {
                textView.setTextColor(-1);
            } else {
                textView.setTextColor(-3355444);
            }
        }
    }
}
