/*
 * Paged list of the user's favourite fish. onLoad fetches each page from the favourite endpoint,
 * each Fish becomes a FishItemViewModel shared with the fish screens, and every row uses the same
 * layout and binding variable.
 */
package com.evlevia.moyu.view.fragment.favourite;

import android.content.Context;

import com.evlevia.moyu.BR;
import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.fish.FishItemViewModel;
import com.evlevia.moyu.web.FishApi;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.entity.Fish;
import com.lanlalin.common.widget.rv.pagerv.PageData;
import com.lanlalin.common.widget.rv.pagerv.PageListModel;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class FavoriteFishListModel extends PageListModel<Fish> {

    public FavoriteFishListModel(Context context, int emptyViewId) {
        super(context, emptyViewId);
    }

    @Override
    public ListItemViewModel<Fish> getItemViewModel(Fish item) {
        return new FishItemViewModel(context, item);
    }

    @Override
    public void onLoad(int page, int limit, OnResponseListener<PageData<Fish>> listener) {
        // Page and limit pass through unchanged, and the base model decides which page to ask for.
        FishApi.favouriteList(context, page, limit, listener);
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public void onBind(ItemBinding itemBinding, int position, ListItemViewModel<Fish> itemViewModel) {
        // There is a single view type, so every position gets the same layout whatever the item.
        itemBinding.set(BR.FishItemViewModel, R.layout.item_new_fish_view);
    }
}
