/*
 * Supplies a paged list of fish search results that uses a single view type. Each page is fetched
 * through FishApi.searchFish with the current key, and each Fish is wrapped in a FishItemViewModel
 * bound to the fish item layout. The key lives here and changes only through onSearch, which then
 * sends a refresh message under this model's own token.
 */
package com.evlevia.moyu.view.fragment.searchresult;

import android.content.Context;
import android.text.TextUtils;

import com.evlevia.moyu.BR;
import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.fish.FishItemViewModel;
import com.evlevia.moyu.web.FishApi;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.entity.Fish;
import com.lanlalin.common.messenger.Messenger;
import com.lanlalin.common.widget.rv.msg.RefreshMsg;
import com.lanlalin.common.widget.rv.pagerv.PageData;
import com.lanlalin.common.widget.rv.pagerv.PageListModel;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class SearchFishListModel extends PageListModel<Fish> {
    /**
     * Read on every onLoad call, so a key changed by onSearch applies to the next page request.
     */
    private String key;
    public SearchFishListModel(Context context, int emptyViewStubRes, String key) {
        super(context, emptyViewStubRes);
        this.key = key;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }


    @Override
    public void onBind(ItemBinding binding, int position, ListItemViewModel<Fish> viewModel) {
        binding.set(BR.FishItemViewModel, R.layout.item_fish_view);
    }

    @Override
    public ListItemViewModel<Fish> getItemViewModel(Fish item) {
        return new FishItemViewModel(context,item);
    }

    @Override
    public void onLoad(int start, int pageSize, OnResponseListener<PageData<Fish>> listener) {
        FishApi.searchFish(context,key,start,pageSize,listener);
    }

    @Override
    public String getRefreshToken() {
        return "token.search.fish";
    }
    public void onSearch(String key) {
        // TextUtils.equals treats two nulls as equal, so repeating the same key, e.g. "cat" then
        // "cat", returns here without storing anything or sending a refresh.
        if (TextUtils.equals(key,this.key)) return;

        this.key = key;
        Messenger.getDefault().send(RefreshMsg.create(), getRefreshToken());
    }
}
