/*
 * Shows share targets as fixed-width cells with an icon and a label, and reports a tapped target
 * to a ShareListener. setItems fills the adapter's own list. onCreateViewHolder and
 * onBindViewHolder hand off to createHolder and bindHolder, and each bind sets the cell width
 * given to the constructor.
 */
package com.zaltatro.shortvideoapp.coremodule.aboutme.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.shortvideo.core.share.ShareTarget;
import com.zaltatro.shortvideoapp.AppResources;

import java.util.ArrayList;
import java.util.List;

public class ShareAdapter extends RecyclerView.Adapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<ShareTarget> items;
    private int itemWidth;
    private ShareListener listener;

    /**
     * width is a layout width in pixels applied to every cell. The inflater comes from the given
     * activity.
     */
    public ShareAdapter(final Activity activity, int width, ShareListener listener) {
        this.activity = activity;
        this.itemWidth = width;
        this.listener = listener;
        inflater = activity.getLayoutInflater();
        items = new ArrayList<>();
    }

    public ShareViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(AppResources.LayoutRes2.fx_mine_share_item_layout, parent, false);
        return new ShareViewHolder(view);
    }

    public void bindHolder(ShareViewHolder holder, int position) {
        final ShareTarget shareItem = items.get(position);
        // The width is written into the row's existing layout params object.
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        lp.width = itemWidth;
        if (shareItem != null) {
            // An id of 0 or below clears the icon, and an empty name clears the text.
            if (shareItem.getId() > 0) {
                holder.iconView.setImageResource(shareItem.getId());
            } else {
                holder.iconView.setImageDrawable(null);
            }
            if (!TextUtils.isEmpty(shareItem.getName())) {
                holder.textView.setText(shareItem.getName());
            } else {
                holder.textView.setText("");
            }

            // The handler captures this row's target, so a tap reports the target bound here
            // rather than one looked up by position later.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onShareClick(shareItem);
                    }
                }
            });
        } else {
            // A null entry blanks the cell and removes its click handler, so a recycled view keeps
            // no earlier target.
            holder.iconView.setImageDrawable(null);
            holder.textView.setText("");
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only place holders are made.
        bindHolder((ShareViewHolder) holder, position);
    }

    public void setItems(List<ShareTarget> data) {
        // A null list is ignored and the current items stay. Any other list replaces them, is
        // copied into this adapter's own list, and all cells redraw.
        if (data != null) {
            items.clear();
            items.addAll(data);
            notifyDataSetChanged();
        }
    }

    class ShareViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView textView;
        public ShareViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(AppResources.IdRes2.share_icon);
            textView = (TextView) itemView.findViewById(AppResources.IdRes2.share_text);
        }
    }

    public static interface ShareListener{
        void onShareClick(ShareTarget target);
    }
}
