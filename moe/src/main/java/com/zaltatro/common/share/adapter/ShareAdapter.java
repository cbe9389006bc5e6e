/*
 * Binds a list of ShareItemEntity objects to RecyclerView rows, each showing an icon and a title
 * from common_share_item. Tapping a row passes that row's entity to the OnShareClickListener.
 * onCreateViewHolder and onBindViewHolder forward to the public createItemViewHolder and
 * bindItemViewHolder. The holder is an inner class that reads the adapter's iconSize, context and
 * listener, and its click handler reports whichever entity was bound last.
 */
package com.zaltatro.common.share.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.common.share.model.ShareItemEntity;
import com.zaltatro.moe.base.utils.DensityUtils;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;

public class ShareAdapter extends RecyclerView.Adapter {

    private OnShareClickListener clickListener;

    /**
     * The caller's list is stored without a copy, so later changes to it show up in getItemCount
     * and binding.
     */
    private ArrayList<ShareItemEntity> shareItems;

    /**
     * A positive value, in dp, gives each newly created holder's icon that square size. The
     * default -1 keeps the size from the layout.
     */
    private int iconSize = -1;

    protected LayoutInflater inflater;
    private Context context;

    public ShareAdapter(Context context, ArrayList<ShareItemEntity> mShareEntityList, OnShareClickListener onClickListener) {
        this.shareItems = mShareEntityList;
        this.context = context;
        this.clickListener = onClickListener;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int i) {
        return createItemViewHolder(group, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The cast depends on createItemViewHolder returning a ShareViewHolder, including in any
        // override.
        bindItemViewHolder((ShareViewHolder) holder, i);
    }

    public ShareViewHolder createItemViewHolder(ViewGroup parent,int viewType){
        // The row is inflated with a null parent, so the root layout parameters from the XML are
        // not applied to it.
        return new ShareViewHolder(inflater.inflate(R.layout.common_share_item,null));
    }

    public void bindItemViewHolder(ShareViewHolder holder, int position){
        // position indexes straight into shareItems, so the list must still hold that index when
        // binding happens.
        holder.bind(shareItems.get(position));
    }

    @Override
    public int getItemCount() {
        return shareItems.size();
    }

    public interface OnShareClickListener {
        void onShareClick(ShareItemEntity item);
    }

    public class ShareViewHolder extends RecyclerView.ViewHolder{


        private ImageView iconView;
        private TextView titleView;
        private ShareItemEntity shareItem;

        public ShareViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_share);
            titleView = itemView.findViewById(R.id.tv_share);

            // itemClickListener is a field initializer, which runs before this constructor body,
            // so it is already non-null here.
            itemView.setOnClickListener(itemClickListener);

            // With iconSize 48, for example, the icon gets dp2px(48) as both width and height,
            // plus a bottom margin of dp2px(8). These LinearLayout parameters assume the icon's
            // parent is a LinearLayout.
            if(iconSize > 0){
                int w = DensityUtils.dp2px(context, iconSize);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, w);
                layoutParams.bottomMargin = DensityUtils.dp2px(context, 8);
                iconView.setLayoutParams(layoutParams);
            }
        }

        public void bind(ShareItemEntity shareItemEntity){
            this.shareItem = shareItemEntity;
            
            int icon = shareItemEntity.getIcon();
            // An icon id of 0 means no image. The drawable is cleared so a recycled holder does
            // not keep the previous item's icon.
            if (icon == 0) {
                iconView.setImageDrawable(null);
            } else {
                iconView.setImageDrawable(ContextCompat.getDrawable(iconView.getContext(), icon));
            }

            titleView.setText(shareItemEntity.getTitle());
        }

        private  View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // shareItem is whatever was bound last, or null if the row is tapped before any
                // bind. The listener is skipped when none was given.
                if (clickListener != null) {
                    clickListener.onShareClick(shareItem);
                }
            }
        };
    }
}
