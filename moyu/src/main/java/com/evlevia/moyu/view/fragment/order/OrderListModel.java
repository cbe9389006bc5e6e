/*
 * Feeds a paged order list: the paging base class calls onLoad for each page, wraps every returned
 * order in an OrderItemViewModel and binds each row to the single order item layout.
 */
package com.evlevia.moyu.view.fragment.order;

import android.content.Context;

import com.evlevia.moyu.BR;
import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.Order;
import com.evlevia.moyu.web.UserApi;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.widget.rv.pagerv.PageData;
import com.lanlalin.common.widget.rv.pagerv.PageListModel;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class OrderListModel extends PageListModel<Order> {
    public OrderListModel(Context context, int emptyViewString) {
        super(context, emptyViewString);
    }

    @Override
    public ListItemViewModel<Order> getItemViewModel(Order order) {
        return new OrderItemViewModel(context, order);
    }

    @Override
    public int getViewTypeCount() {
        // One view type, matching onBind below, which gives every row the same binding variable
        // and layout regardless of position or item.
        return 1;
    }

    @Override
    public void onBind(ItemBinding itemBinding, int position, ListItemViewModel<Order> item) {
        itemBinding.set(BR.OrderItemViewModel, R.layout.item_order);
    }

    @Override
    public void onLoad(int page, int pageSize, OnResponseListener<PageData<Order>> listener) {
        // Page and page size pass through unchanged, and each of the three outcomes is forwarded
        // one-to-one to the caller's listener, so results, error codes and messages reach the
        // paging base class exactly as the API reported them.
        UserApi.getOrderList(context, page, pageSize, new OnResponseListener<PageData<Order>>() {

            @Override
            public void onSuccess(PageData<Order> result) {
                listener.onSuccess(result);
            }

            @Override
            public void onError(int code, String message) {
                listener.onError(code, message);
            }

            @Override
            public void onServerError(int code) {
                listener.onServerError(code);
            }
        });
    }
}
