/*
 * Looks up the id of the user's order after a payment. It asks UserApi for the first page of the
 * order list with a page size of one and writes that order's id into the caller's observable
 * field, so any binding watching the field updates. Errors are only logged, and the field keeps
 * the value it already held.
 */
package com.evlevia.moyu.view.fragment.paysuccess;

import android.content.Context;
import android.databinding.ObservableField;
import android.util.Log;

import com.evlevia.moyu.entity.Order;
import com.evlevia.moyu.web.UserApi;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.widget.rv.pagerv.PageData;

public class PaySuccessModel {
    public void getOrderId(Context context, ObservableField<String> orderId) {
        UserApi.getOrderList(context, 0, 1, new OnResponseListener<PageData<Order>>() {
            @Override
            public void onError(int code, String message) {
                Log.e("getOrderId", "");
            }

            @Override
            public void onServerError(int code) {
                Log.e("getOrderId", "");
            }

            @Override
            public void onSuccess(PageData<Order> result) {
                orderId.set(result.getData().get(0).getId());
            }
        });
    }
}
