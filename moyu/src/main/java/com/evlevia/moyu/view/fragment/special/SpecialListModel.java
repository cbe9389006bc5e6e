/*
 * Pages the fish of one special. Each load forwards the stored special id, page number and page
 * size to FishApi.specialItemList, and every fish is shown by HomeStaggerItemViewModel in the
 * item_home_stagger_item layout.
 */
package com.evlevia.moyu.view.fragment.special;

import android.content.Context;

import com.evlevia.moyu.BR;
import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.home.HomeStaggerItemViewModel;
import com.evlevia.moyu.web.FishApi;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.entity.Fish;
import com.lanlalin.common.widget.rv.pagerv.PageData;
import com.lanlalin.common.widget.rv.pagerv.PageListModel;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class SpecialListModel extends PageListModel<Fish> {
    private String id;
    public SpecialListModel(Context context, int defaultEmptyViewItem, String id) {
        super(context, defaultEmptyViewItem);
        this.id=id;
    }

    @Override
    public ListItemViewModel<Fish> getItemViewModel(Fish fish) {
        return new HomeStaggerItemViewModel(context,fish);
    }

    @Override
    public int getViewTypeCount() {
        // One view type matches onBind, which ignores position and view model and always picks the
        // same variable and layout.
        return 1;
    }

    @Override
    public void onBind(ItemBinding itemBinding, int position, ListItemViewModel<Fish> viewModel) {
        itemBinding.set(BR.HomeStaggerItemViewModel, R.layout.item_home_stagger_item);
    }

    @Override
    public void onLoad(int currentPage, int pageSize, OnResponseListener<PageData<Fish>> listener) {
        // The listener is passed on untouched, so the page result goes straight to the caller of
        // onLoad.
        FishApi.specialItemList(context,id,currentPage,pageSize,listener);
    }
}
