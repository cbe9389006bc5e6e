/*
 * Paged list of the user's collected funding projects, with a single view type. onLoad passes the
 * caller's listener straight to FundingApi.collectionList, so pages arrive unmodified, unlike the
 * fish list, which inserts titles and padding.
 */
package com.evlevia.moyu.view.fragment.collection;

import android.content.Context;

import com.evlevia.moyu.BR;
import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.AccountCenter;
import com.evlevia.moyu.entity.Project;
import com.evlevia.moyu.view.fragment.funding.FundingItemViewModel;
import com.evlevia.moyu.web.FundingApi;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.widget.rv.pagerv.PageData;
import com.lanlalin.common.widget.rv.pagerv.PageListModel;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class CollectionFundingListModel extends PageListModel<Project> {

    public CollectionFundingListModel(Context context, int emptyViewStringRes) {
        super(context, emptyViewStringRes);
    }

    @Override
    public ListItemViewModel<Project> getItemViewModel(Project item) {
        // Every project maps to a FundingItemViewModel built with false as its third argument;
        // onBind pairs it with the one funding layout.
        return new FundingItemViewModel(context, item, false);
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public void onBind(ItemBinding itemBinding, int position, ListItemViewModel<Project> item) {
        itemBinding.set(BR.FundingItemViewModel, R.layout.item_new_funding_view);
    }

    @Override
    public void onLoad(final int page, int pageSize, final OnResponseListener<PageData<Project>> listener) {
        // The user id is read from AccountCenter on each call, so every page request uses the id
        // current at that moment.
        FundingApi.collectionList(context, AccountCenter.newInstance().userId.get(), page, pageSize, listener);
    }
}
