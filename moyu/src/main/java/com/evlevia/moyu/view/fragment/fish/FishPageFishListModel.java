/*
 * Supplies one category's paged fish list. The base class calls onLoad with the page and page size
 * and passes the server reply to the listener. It wraps each Fish in a FishItemViewModel and binds
 * every row to the same item layout.
 */
package com.evlevia.moyu.view.fragment.fish;

import android.content.Context;

import com.evlevia.moyu.BR;
import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.FishCategory;
import com.evlevia.moyu.web.FishApi;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.entity.Fish;
import com.lanlalin.common.widget.rv.pagerv.PageData;
import com.lanlalin.common.widget.rv.pagerv.PageListModel;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class FishPageFishListModel extends PageListModel<Fish> {
    private int type;

    public FishPageFishListModel(Context context, int emptyStringResId, int type) {
        super(context, emptyStringResId);
        this.type = type;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public void onLoad(int page, int pageSize, OnResponseListener<PageData<Fish>> listener) {
        // The type is shifted by one before indexing TYPES. For example, type 0 requests TYPES[1]
        // and type 2 requests TYPES[3], so type must stay below TYPES.length - 1.
        FishApi.getFishByType(context, page, pageSize, FishCategory.TYPES[type + 1], listener);
    }

    @Override
    public void onBind(ItemBinding binding, int position, ListItemViewModel<Fish> item) {
        binding.set(BR.FishItemViewModel, R.layout.item_fish_view);
    }

    @Override
    public ListItemViewModel<Fish> getItemViewModel(Fish item) {
        return new FishItemViewModel(context, item);
    }

    @Override
    public String getRefreshToken() {
        // Every instance returns the same token, whatever its category.
        return "token.refresh.fish.page";
    }
}
