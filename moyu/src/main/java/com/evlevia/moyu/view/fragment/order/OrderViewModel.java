/*
 * Owns the order list model for the order screen, creating it with the no-order string resource as
 * its empty-view text.
 */
package com.evlevia.moyu.view.fragment.order;

import android.content.Context;

import com.evlevia.moyu.R;
import com.lanlalin.common.base.viewmodel.ViewModel;

public class OrderViewModel extends ViewModel {

    public OrderListModel orderListModel;

    public OrderViewModel(Context context) {
        orderListModel = new OrderListModel(context, R.string.no_order);
    }
}
