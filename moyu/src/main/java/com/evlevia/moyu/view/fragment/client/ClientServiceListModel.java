/*
 * Pages help entries from UserApi.getAllHelps into a list of ClientServiceItemViewModel rows.
 * PageListModel drives onLoad with the page index and size, wraps each ClientServiceEntity through
 * getItemViewModel, and calls onBind to choose the row layout and binding variable.
 */
package com.evlevia.moyu.view.fragment.client;

import android.content.Context;

import com.evlevia.moyu.BR;
import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.ClientServiceEntity;
import com.evlevia.moyu.web.UserApi;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.widget.rv.pagerv.PageData;
import com.lanlalin.common.widget.rv.pagerv.PageListModel;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class ClientServiceListModel extends PageListModel<ClientServiceEntity> {
    public ClientServiceListModel(Context context, int resId) {
        super(context, resId);
    }

    @Override
    public void onLoad(int pageIndex, int pageSize,
                          OnResponseListener<PageData<ClientServiceEntity>> onResponseListener) {
        // The page request and listener go to UserApi unchanged, so the PageData reaches the
        // paging base class directly.
        UserApi.getAllHelps(context, pageIndex, pageSize, onResponseListener);
    }

    @Override
    public void onBind(ItemBinding itemBinding, int position, ListItemViewModel<ClientServiceEntity> listItemViewModel) {
        // Every row uses one layout and one variable whatever its position, which is consistent
        // with getViewTypeCount returning 1.
        itemBinding.set(BR.ClientServiceItemViewModel, R.layout.item_client_service);
    }

    @Override
    public ListItemViewModel<ClientServiceEntity> getItemViewModel(ClientServiceEntity item) {
        return new ClientServiceItemViewModel(context, item);
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }
}
