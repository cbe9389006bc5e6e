/*
 * Holds one funding tab page: a FundingPageListModel for the given category and a two-column grid
 * layout manager whose first item spans the full width.
 */
package com.evlevia.moyu.view.fragment.funding;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.home.HomePageListLayout;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;

public class FundingPageViewModel extends ListItemViewModel<String> {

    public FundingPageListModel fundingPageListModel;
    public HomePageListLayout listLayout = new HomePageListLayout();
    public GridLayoutManager recyclerViewLayoutManager;

    public FundingPageViewModel(Context context, String type) {
        super(context, "");
        fundingPageListModel = new FundingPageListModel(context, R.string.no_fish_data, type);
        recyclerViewLayoutManager = new GridLayoutManager(context, 2);
        recyclerViewLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 holds the marker project added to the first page, so it takes both
                // spans; every other item takes one, giving two items per row.
                if (position == 0) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
    }
}
