/*
 * Shows a short list of picked items by requesting them once through FishApi.getFishByType and
 * handing the results to the shared data-list machinery. Each item is wrapped in a
 * HomeFundingItemViewModel and bound to a single row layout.
 */
package com.evlevia.moyu.view.fragment.home;

import android.content.Context;

import com.evlevia.moyu.BR;
import com.evlevia.moyu.R;
import com.evlevia.moyu.web.FishApi;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.entity.Fish;
import com.lanlalin.common.widget.rv.datarv.DataListModel;
import com.lanlalin.common.widget.rv.pagerv.PageData;

import java.util.List;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class HomeFundingModel extends DataListModel<Fish> {

    public HomeFundingModel(Context context, int emptyTip) {
        super(context, emptyTip);
    }


    @Override
    public ListItemViewModel<Fish> getItemViewModel(Fish item) {
        return new HomeFundingItemViewModel(context, item);
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * Only one view type exists, so every row gets the same variable and layout whatever its
     * position.
     */
    @Override
    public void onBind(ItemBinding itemBinding, int position, ListItemViewModel<Fish> item) {
        itemBinding.set(BR.HomeFundingItemViewModel, R.layout.item_home_funding_view);
    }

    @Override
    public void onLoad(final OnResponseListener<List<Fish>> listener) {
        // The page arguments and the "HANDPICK" type are fixed, so each load asks for the same
        // slice rather than paging.
        FishApi.getFishByType(context, 0, 4, "HANDPICK", new OnResponseListener<PageData<Fish>>() {
            @Override
            public void onError(int code, String message) {
                listener.onError(code, message);
            }

            @Override
            public void onServerError(int err) {
                listener.onServerError(err);
            }

            @Override
            public void onSuccess(PageData<Fish> result) {
                // DataListModel expects a plain list, so the page wrapper is dropped and only its
                // data is passed on; errors are forwarded unchanged.
                listener.onSuccess(result.getData());
            }
        });
    }

}
