/*
 * Pages Fish records of type HANDPICK from FishApi into a list whose rows reuse the home funding
 * item view model and layout. PageListModel calls onLoad for each page, wraps each Fish with
 * getItemViewModel, and asks onBind which layout and binding variable a row uses.
 */
package com.evlevia.moyu.view.fragment.choiceness;

import android.content.Context;

import com.evlevia.moyu.BR;
import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.home.HomeFundingItemViewModel;
import com.evlevia.moyu.web.FishApi;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.entity.Fish;
import com.lanlalin.common.widget.rv.pagerv.PageData;
import com.lanlalin.common.widget.rv.pagerv.PageListModel;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class ChoicenessListModel extends PageListModel<Fish> {
    public ChoicenessListModel(Context context, int resId) {
        super(context, resId);
    }

    @Override
    public void onLoad(int pageIndex, int pageSize,
                          OnResponseListener<PageData<Fish>> onResponseListener) {
        // The listener is passed straight through, so the paging base class gets the page result
        // directly from the FishApi callback.
        FishApi.getFishByType(context, pageIndex, pageSize, "HANDPICK", onResponseListener);
    }

    @Override
    public void onBind(ItemBinding itemBinding, int position, ListItemViewModel<Fish> listItemViewModel) {
        // Position and item are ignored, so every row binds the same variable and layout, matching
        // the single view type reported below.
        itemBinding.set(BR.HomeFundingItemViewModel, R.layout.item_home_funding_view);
    }

    @Override
    public ListItemViewModel<Fish> getItemViewModel(Fish item) {
        return new HomeFundingItemViewModel(context, item);
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }
}
