/*
 * Paged list source for the paid-projects screen. The PageListModel base calls onLoad with a page
 * number and size, and this passes both straight to FundingApi.myPayedProject along with the
 * base's own listener, so results and errors reach the list unchanged. Each Project is wrapped in
 * a FundingItemViewModel, and every row uses the single item_funding_view layout bound through the
 * FundingItemViewModel variable.
 */
package com.evlevia.moyu.view.fragment.payedproject;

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

public class PayedProjectListModel extends PageListModel<Project> {

    public PayedProjectListModel(Context context, int emptyViewResId) {
        super(context, emptyViewResId);
    }

    @Override
    public void onLoad(int currentPage, int pageSize, OnResponseListener<PageData<Project>> listener) {
        FundingApi.myPayedProject(context, currentPage, pageSize, listener);
    }

    @Override
    public ListItemViewModel<Project> getItemViewModel(Project item) {
        return new FundingItemViewModel(context, item, false);
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public void onBind(ItemBinding itemBinding, int position, ListItemViewModel<Project> item) {
        itemBinding.set(BR.FundingItemViewModel, R.layout.item_funding_view);
    }
}
