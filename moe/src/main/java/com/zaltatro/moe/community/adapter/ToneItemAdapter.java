/*
 * Shows tone items, each with an image, a name and a selection mark, on top of the template
 * RecyclerView adapter. Holders are built through createItemViewHolder. Whether a row reacts to
 * taps depends on the isClickable flag at bind time. A tap fills the shared clickCallback with the
 * position and the item, then passes it to the template's itemCallback.
 */
package com.zaltatro.moe.community.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalratia.wsing.template.common.adapter.ItemCallbackData;
import com.jalratia.wsing.template.common.adapter.TempletBaseVH;
import com.jalratia.wsing.template.common.adapter.TempletRecyclerViewAdapter;
import com.zaltatro.moe.community.entity.ToneItem;
import com.zaltatro.moe.widget.FrescoDraweeView;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;

public class ToneItemAdapter extends TempletRecyclerViewAdapter {

    /**
     * Read in onBindItem, so a change only affects rows bound after it.
     */
    private boolean isClickable = true;
    /**
     * A single instance is reused for every click; its arg1 and data are overwritten before each
     * callback.
     */
    private ItemCallbackData clickCallback = new ItemCallbackData();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Delegates to createItemViewHolder, so both creation paths build the same holder.
        return createItemViewHolder(parent, viewType);
    }

    public ToneItemAdapter(Context context, ArrayList dataList, String tag) {
        super(context, dataList, tag);
    }

    public boolean isClickable() {
        return isClickable;
    }

    public void setClickable(boolean clickable) {
        isClickable = clickable;
    }


    @Override
    public TempletBaseVH createItemViewHolder(ViewGroup parent, int viewType) {
        return new ToneItemVH(inflater.inflate(R.layout.item_record_make, null));
    }

    private class ToneItemVH extends TempletBaseVH<ToneItem> {
        private FrescoDraweeView toneImage;
        private TextView toneName;
        private ImageView selectedIcon;
        private RelativeLayout itemLayout;


        ToneItemVH(View itemView) {
            super(itemView);

        }

        @Override
        protected void findViews(View convertView) {
            toneImage = (FrescoDraweeView) convertView.findViewById(R.id.Tone_Item_Img);
            toneName = (TextView) convertView.findViewById(R.id.Tone_Item_ToneName);
            selectedIcon = (ImageView) convertView.findViewById(R.id.Tone_Item_Img_Sel);
            itemLayout = (RelativeLayout) convertView.findViewById(R.id.itemlayout);
        }

        /**
         * Left empty because the click listener depends on isClickable and is attached in
         * onBindItem instead.
         */
        @Override
        protected void bindListeners() {

        }

        @Override
        protected void onBindItem(final int position) {
            ToneItem toneItem = (ToneItem) dataList.get(position);
            if (isClickable()) {
                itemLayout.setAlpha(1f);
                // The tap handler is debounced with an interval argument of 1000. It does nothing
                // when no itemCallback is set.
                itemLayout.setOnClickListener(new DebouncedClickListener(1000) {
                    @Override
                    public void onViewClick(View v) {
                        if (itemCallback != null) {
                            clickCallback.setArg1(position);
                            // Passes the holder's own data object, while the name and image below
                            // come from dataList at the same position.
                            clickCallback.setData(ToneItemVH.this.data);
                            itemCallback.itemCallBack(clickCallback);
                        }
                    }
                });
            } else {
                // Removing the listener and dimming the row to 60% opacity marks the row as
                // disabled.
                itemLayout.setOnClickListener(null);
                itemLayout.setAlpha(0.6f);
            }

            toneName.setText(toneItem.getToneName());
            toneImage.setImageResId(toneItem.getImgDrawable());
            // Visibility is set in both branches, so a recycled row never keeps another item's
            // selection mark.
            if (toneItem.getIsSel()) {
                selectedIcon.setVisibility(View.VISIBLE);
            } else {
                selectedIcon.setVisibility(View.GONE);
            }
        }
    }
}
