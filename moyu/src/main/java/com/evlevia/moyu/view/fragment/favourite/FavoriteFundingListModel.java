/*
 * Paged list of the user's favourite funding projects. onLoad fetches each page of Project items,
 * each one is wrapped in a FundingItemViewModel, and all rows share one layout and binding
 * variable.
 */
package com.evlevia.moyu.view.fragment.favourite;

import android.content.Context;

import com.evlevia.moyu.BR;
import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.Project;
import com.evlevia.moyu.view.fragment.funding.FundingItemViewModel;
import com.evlevia.moyu.web.FundingApi;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.widget.rv.pagerv.PageData;
import com.lanlalin.common.widget.rv.pagerv.PageListModel;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class FavoriteFundingListModel extends PageListModel<Project> {

    public FavoriteFundingListModel(Context context, int emptyViewId) {
        super(context, emptyViewId);
    }

    @Override
    public ListItemViewModel<Project> getItemViewModel(Project item) {
        // The third argument is false for every favourite row, and FundingItemViewModel decides
        // what that flag changes.
        return new FundingItemViewModel(context, item, false);
    }

    @Override
    public void onLoad(int page, int limit, OnResponseListener<PageData<Project>> listener) {
        FundingApi.favouriteList(context, page, limit, listener);
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public void onBind(ItemBinding itemBinding, int position, ListItemViewModel<Project> itemViewModel) {
        // There is one view type, so neither position nor the item view model is consulted.
        itemBinding.set(BR.FundingItemViewModel, R.layout.item_new_funding_view);
    }
}
