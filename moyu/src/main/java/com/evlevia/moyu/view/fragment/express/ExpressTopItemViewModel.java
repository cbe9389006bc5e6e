/*
 * View model for the header row of the express list; it holds the placeholder entry and exposes
 * the whole Express record in a public field for the layout.
 */
package com.evlevia.moyu.view.fragment.express;

import android.content.Context;

import com.evlevia.moyu.entity.Express;
import com.evlevia.moyu.entity.OrderExpress;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;

public class ExpressTopItemViewModel extends ListItemViewModel<OrderExpress> {

    public Express express;

    public ExpressTopItemViewModel(Context context, OrderExpress entity, Express express) {
        super(context, entity);
        this.express = express;
    }

    @Override
    public OrderExpress getItem() {
        return super.getItem();
    }
}
