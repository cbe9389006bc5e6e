/*
 * Loads the activity list as a single data list. onLoad fetches page 0 with size 20 from UserApi
 * and passes on only the list inside the PageData. Each entry becomes a HomeActivityItemViewModel
 * bound to the picture row layout. Both failure callbacks report success with an empty list, so
 * the listener never receives an error from this model.
 */
package com.evlevia.moyu.view.fragment.homeactivity;

import android.content.Context;

import com.evlevia.moyu.BR;
import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.HomeInformation;
import com.evlevia.moyu.web.UserApi;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.widget.rv.datarv.DataListModel;
import com.lanlalin.common.widget.rv.pagerv.PageData;

import java.util.ArrayList;
import java.util.List;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class HomeActivityListModel extends DataListModel<HomeInformation> {
    public HomeActivityListModel(Context context, int emptyString) {
        super(context, emptyString);
    }

    @Override
    public int getViewTypeCount() {
        // One view type, since every entry uses item_home_infomation_pic.
        return 1;
    }

    @Override
    public void onBind(ItemBinding itemBinding, int position, ListItemViewModel<HomeInformation> item) {
        itemBinding.set(BR.HomeActivityItemViewModel, R.layout.item_home_infomation_pic);
    }

    @Override
    public ListItemViewModel<HomeInformation> getItemViewModel(HomeInformation informationInfo) {
        return new HomeActivityItemViewModel(context, informationInfo);
    }

    @Override
    public void onLoad(OnResponseListener<List<HomeInformation>> listener) {
        // Only page 0 with page size 20 is ever requested; nothing asks for a later page.
        UserApi.getHomeInformation(context, 0, 20, new OnResponseListener<PageData<HomeInformation>>() {
            @Override
            public void onSuccess(PageData<HomeInformation> data) {
                listener.onSuccess(data.getData());
            }

            @Override
            public void onError(int code, String message) {
                // The code and message are dropped here and below, so no error text reaches the
                // list.
                listener.onSuccess(new ArrayList<>());
            }

            @Override
            public void onServerError(int code) {
                listener.onSuccess(new ArrayList<>());
            }
        });
    }
}
