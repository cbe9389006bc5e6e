/*
 * Shows each item of a list of banners as one image row, and opens the banner's target when the
 * row is tapped. Row holders are made in createItemViewHolder for every view type. Binding draws
 * the banner picture into the row's root view. A tap first records a tracking event with the
 * banner's id, then hands the bound banner to BannerJumpUtils to navigate.
 */
package com.zaltatro.moe.self.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalratia.wsing.template.common.adapter.TempletBaseVH;
import com.jalratia.wsing.template.common.adapter.TempletRecyclerViewAdapter;
import com.zaltatro.moe.base.path.FilePathProvider;
import com.zaltatro.moe.stats.HomeTrack;
import com.zaltatro.moe.widget.FrescoDraweeView;
import com.zaltatro.moe.widget.banner.Banner;
import com.zaltatro.moe.widget.banner.BannerJumpUtils;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;

public class HomeListSearchAdapter extends TempletRecyclerViewAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        // Every view type is sent through createItemViewHolder, so all rows get the same ItemVH.
        return createItemViewHolder(group, viewType);
    }

    public HomeListSearchAdapter(FilePathProvider pathProvider, ArrayList dataList) {
        super(pathProvider, dataList);
    }

    @Override
    public TempletBaseVH createItemViewHolder(ViewGroup parent, int viewType) {
        // The base result is ignored; only the holder built below is returned.
        super.createItemViewHolder(parent, viewType);
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_list_search, parent, false);
        // Passing the adapter itself works because the holder takes a FilePathProvider, which the
        // adapter serves as here.
        return new ItemVH(itemView, this);
    }

    private class ItemVH extends TempletBaseVH<Banner> {

        public ItemVH(View itemView, FilePathProvider pathProvider) {
            super(itemView, pathProvider);
        }

        /**
         * Nothing is looked up because the row's root view is used directly as the image target in
         * onBindItem.
         */
        @Override
        protected void findViews(View itemView) {

        }

        @Override
        protected void bindListeners() {
            itemView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View v) {
                    // The event is tracked before navigating, using the id of the banner currently
                    // bound to this row.
                    HomeTrack.trackHome1023(data.getId());
                    BannerJumpUtils.jump(v.getContext(), data);
                }
            });
        }

        @Override
        protected void onBindItem(int position) {
            // If the inflated root is not a FrescoDraweeView, no image is set and the row stays
            // empty. Otherwise the image is requested at 122 by 60 dp.
            if (itemView instanceof FrescoDraweeView) {
                ((FrescoDraweeView) itemView).setImageUrlInDp(data.getImg_url(), 122, 60);
            }
        }

    }

}
