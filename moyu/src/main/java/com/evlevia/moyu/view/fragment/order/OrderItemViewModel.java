/*
 * Wraps one order as a list row model with two click commands: one opens the express detail
 * template for this order, the other opens a fixed HTML page in the in-app browser explaining the
 * expected report time.
 */
package com.evlevia.moyu.view.fragment.order;

import android.content.Context;
import android.os.Bundle;

import com.evlevia.moyu.entity.Order;
import com.evlevia.moyu.utils.IntentUtil;
import com.evlevia.moyu.view.fragment.express.ExpressFragment;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.utils.TemplateUtils;

public class OrderItemViewModel extends ListItemViewModel<Order> {
    public OrderItemViewModel(Context context, Order item) {
        super(context, item);
    }

    @Override
    public Order getItem() {
        return super.getItem();
    }

    public ReplyCommand onClickExpress = new ReplyCommand(() -> {
        Bundle bundle = new Bundle();
        // The item must be non-null when the row is clicked, because its id is read to fill the
        // bundle before the template is started.
        bundle.putString("express.order.id", getItem().getId());
        TemplateUtils.startTemplate(context, ExpressFragment.class, "物流详情", bundle);
    });

    public ReplyCommand onClickOrderQuesiton = new ReplyCommand(() -> {
        IntentUtil.startHtmlActivity(context, "预计汇报时间说明",
                "https://static.example/works/activity/introduce/yushou.html", null, false);
    });
}
