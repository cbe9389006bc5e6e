/*
 * Row view model for an ordinary express entry; the base class holds the context and the entry,
 * and getItem returns the entry typed as OrderExpress.
 */
package com.evlevia.moyu.view.fragment.express;

import android.content.Context;

import com.evlevia.moyu.entity.OrderExpress;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;

public class ExpressItemViewModel extends ListItemViewModel<OrderExpress> {

    public ExpressItemViewModel(Context context, OrderExpress orderExpress) {
        super(context, orderExpress);
    }

    @Override
    public OrderExpress getItem() {
        return super.getItem();
    }
}
