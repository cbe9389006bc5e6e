/*
 * Loads one Express record for an order through UserApi.getExpress and lists its desc entries with
 * a header row in front. The header is an empty OrderExpress flagged as first. Both
 * getItemViewModel and onBind branch on that flag: the header uses ExpressTopItemViewModel with
 * item_express_top, and every other entry uses ExpressItemViewModel with item_express_order. The
 * header's view model receives the Express that onLoad stored.
 */
package com.evlevia.moyu.view.fragment.express;

import android.content.Context;

import com.evlevia.moyu.BR;
import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.Express;
import com.evlevia.moyu.entity.OrderExpress;
import com.evlevia.moyu.web.UserApi;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.widget.rv.datarv.DataListModel;

import java.util.List;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class ExpressListModel extends DataListModel<OrderExpress> {

    /**
     * Set only on a successful load, and before the list is passed on, so a header view model
     * created afterwards can carry it; it is null until then.
     */
    private Express express;
    private String orderId;

    public ExpressListModel(Context context, int emptyViewResId, String orderId) {
        super(context, emptyViewResId);
        this.orderId = orderId;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public ListItemViewModel<OrderExpress> getItemViewModel(OrderExpress orderExpress) {
        if (orderExpress.isFirst()){
            return new ExpressTopItemViewModel(context, orderExpress, express);
        }
        return new ExpressItemViewModel(context, orderExpress);
    }

    @Override
    public void onBind(ItemBinding itemBinding, int position, ListItemViewModel<OrderExpress> listItemViewModel) {
        int br, layout;
        if (listItemViewModel.getItem().isFirst()){
            br = BR.ExpressTopItemViewModel;
            layout = R.layout.item_express_top;
        }else {
            br = BR.ExpressItemViewModel;
            layout = R.layout.item_express_order;
        }
        itemBinding.set(br, layout);
    }

    @Override
    public void onLoad(OnResponseListener<List<OrderExpress>> listener) {
        UserApi.getExpress(context, orderId, new OnResponseListener<Express>() {
            @Override
            public void onError(int code, String message) {
                listener.onError(code, message);
            }

            @Override
            public void onServerError(int code) {
                listener.onServerError(code);
            }

            @Override
            public void onSuccess(Express express) {
                OrderExpress item = new OrderExpress();
                item.setFirst(true);
                // The header goes in at index 0 of the server's own desc list, so a list of 3
                // entries becomes 4 with the header first.
                express.getDesc().add(0,item);
                ExpressListModel.this.express = express;
                listener.onSuccess(express.getDesc());
            }
        });
    }
}
