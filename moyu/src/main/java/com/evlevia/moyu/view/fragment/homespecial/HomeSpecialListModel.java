/*
 * Supplies paged data for the special-topic list: onLoad fetches a requested page through
 * FishApi.specialList, getItemViewModel wraps a Special in a HomeSpecialItemViewModel, and onBind
 * ties each row to item_home_special through the HomeSpecialItemViewModel binding variable.
 */
package com.evlevia.moyu.view.fragment.homespecial;

import android.content.Context;

import com.evlevia.moyu.BR;
import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.Special;
import com.evlevia.moyu.web.FishApi;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.widget.rv.pagerv.PageData;
import com.lanlalin.common.widget.rv.pagerv.PageListModel;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class HomeSpecialListModel extends PageListModel<Special> {
    public HomeSpecialListModel(Context context, int emptyViewTextRes) {
        super(context, emptyViewTextRes);
    }

    @Override
    public int getViewTypeCount() {
        // One view type only, matching onBind, which ignores position and sets the same layout for
        // every row.
        return 1;
    }

    @Override
    public void onLoad(int pageIndex, int pageSize, OnResponseListener<PageData<Special>> listener) {
        FishApi.specialList(context, pageIndex, pageSize, listener);
    }

    @Override
    public ListItemViewModel<Special> getItemViewModel(Special special) {
        return new HomeSpecialItemViewModel(context, special);
    }

    @Override
    public void onBind(ItemBinding itemBinding, int position, ListItemViewModel<Special> listItemViewModel) {
        // The BR variable name has to match the variable declared in item_home_special, or the row
        // receives no view model.
        itemBinding.set(BR.HomeSpecialItemViewModel, R.layout.item_home_special);
    }
}
