/*
 * Builds the recommend list from two fixed markers instead of fetched data: 1 for the banner row
 * and 2 for the button row. getItemViewModel and onBind both switch on the marker, so a row's view
 * model and layout always agree.
 */
package com.evlevia.moyu.view.fragment.recommend;

import android.content.Context;

import com.evlevia.moyu.BR;
import com.evlevia.moyu.R;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.widget.rv.datarv.DataListModel;

import java.util.ArrayList;
import java.util.List;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class RecommendListModel extends DataListModel<Integer> {
    public RecommendListModel(Context context, int emptyText) {
        super(context, emptyText);
    }

    @Override
    public ListItemViewModel<Integer> getItemViewModel(Integer item) {
        // Only markers 1 and 2 are mapped; any other value returns null.
        if (item == 1) {
            return new RecommendBannerViewModel(context,item);
        }else if(item == 2){
            return new RecommendButtonViewModel(context, item);
        }
        return null;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two markers that onLoad produces.
        return 2;
    }

    @Override
    public void onBind(ItemBinding binding, int position, ListItemViewModel<Integer> itemViewModel) {
        if(itemViewModel.getItem() == 1){
            binding.set(BR.RecommendBannerViewModel,R.layout.item_recommend_banner);
        }else if(itemViewModel.getItem() == 2){
            binding.set(BR.RecommendButtonViewModel,R.layout.item_recommend_button);
        }
    }

    @Override
    public void onLoad(final OnResponseListener<List<Integer>> listener) {
        // Completes synchronously, before onLoad returns, with the banner row first and the button
        // row second.
        List<Integer> list = new ArrayList<>();
        list.add(1);
        list.add(2);
        listener.onSuccess(list);
    }
}
