/*
 * Pages the fish that match one tag. onLoad wraps the stored tag in a single-element list and asks
 * FishApi.getFishByTag for the requested page. Each fish is rendered by FishItemViewModel in the
 * item_fish_view layout.
 */
package com.evlevia.moyu.view.fragment.tag;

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

import java.util.ArrayList;
import java.util.List;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class FishByTagListModel extends PageListModel<Fish> {

    private String tag;
    public FishByTagListModel(Context context, int defaultEmptyViewItem,String tag) {
        super(context, defaultEmptyViewItem);
        this.tag=tag;
    }

    @Override
    public ListItemViewModel<Fish> getItemViewModel(Fish fish) {
        return new FishItemViewModel(context,fish);
    }

    @Override
    public int getViewTypeCount() {
        // There is only one row type, so onBind applies the same variable and layout at every
        // position.
        return 1;
    }

    @Override
    public void onBind(ItemBinding itemBinding, int position, ListItemViewModel<Fish> viewModel) {
        itemBinding.set(BR.FishItemViewModel, R.layout.item_fish_view);
    }
    @Override
    public void onLoad(int currentPage, int pageSize, OnResponseListener<PageData<Fish>> listener) {
        // A new list is built on each load because getFishByTag takes a list of tags. For example,
        // tag "cat" gives ["cat"] for every page.
        List<String>tag_array=new ArrayList<>();
        tag_array.add(tag);
        FishApi.getFishByTag(context,currentPage,pageSize,tag_array,listener);
    }
}
