/*
 * Loads an event's posts page by page. The paging base class calls onLoad for each page, onLoad
 * passes the event id and sort order to FishApi, and each Fish becomes an
 * ActivityFishItemViewModel drawn with one layout.
 */
package com.evlevia.moyu.view.activity.activityproject;

import android.content.Context;

import com.evlevia.moyu.BR;
import com.evlevia.moyu.R;
import com.evlevia.moyu.web.FishApi;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.entity.Fish;
import com.lanlalin.common.widget.rv.pagerv.PageData;
import com.lanlalin.common.widget.rv.pagerv.PageListModel;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class ActivityPageListModel extends PageListModel<Fish> {
    /**
     * Both are fixed at construction, so every page of one list uses the same event and order. A
     * different order needs a separate list model.
     */
    private final String activityId;
    private final String order;

    public ActivityPageListModel(Context context, int emptyTextResId, String activityId, String order) {
        super(context, emptyTextResId);
        this.activityId = activityId;
        this.order = order;
    }

    @Override
    public ListItemViewModel<Fish> getItemViewModel(Fish fish) {
        return new ActivityFishItemViewModel(context, fish);
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public void onBind(ItemBinding itemBinding, int position, ListItemViewModel<Fish> item) {
        itemBinding.set(BR.ActivityFishItemViewModel, R.layout.item_activity_fish);
    }

    @Override
    public void onLoad(int page, int pageSize, OnResponseListener<PageData<Fish>> listener) {
        // The listener goes straight to the API, so results and errors reach the base class
        // unchanged.
        FishApi.activityFishList(context, page, pageSize, activityId, order, listener);
    }
}
