/*
 * Supplies a single-type, non-paged list of coupons fetched by UserApi.getProjectCoupons for the
 * stored request. Every row becomes a CouponItemViewModel bound to item_coupon. Each row also
 * receives the coupon given to the constructor, which is separate from the row's own coupon.
 * Results, errors and server errors are passed through unchanged to the listener supplied by the
 * base list.
 */
package com.evlevia.moyu.view.fragment.couponproject;

import android.content.Context;

import com.evlevia.moyu.BR;
import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.Coupon;
import com.evlevia.moyu.entity.CouponProjectRequest;
import com.evlevia.moyu.view.fragment.coupon.CouponItemViewModel;
import com.evlevia.moyu.web.UserApi;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.widget.rv.datarv.DataListModel;

import java.util.List;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class CouponProjectListModel extends DataListModel<Coupon> {

    private CouponProjectRequest request;
    /**
     * The coupon supplied by the caller, handed to every row as its fourth argument; it is null
     * when the fragment had no arguments.
     */
    private Coupon coupon;

    public CouponProjectListModel(Context context, int emptyViewResId, CouponProjectRequest request, Coupon coupon) {
        super(context, emptyViewResId);
        this.request = request;
        this.coupon = coupon;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public ListItemViewModel<Coupon> getItemViewModel(Coupon coupon) {

        // The parameter shadows the field, so this.coupon is required to pass the stored coupon
        // rather than the row's coupon.
        return new CouponItemViewModel(context, coupon, true, this.coupon);
    }

    @Override
    public void onBind(ItemBinding itemBinding, int position, ListItemViewModel<Coupon> listItemViewModel) {
        itemBinding.set(BR.CouponItemViewModel, R.layout.item_coupon);
    }

    @Override
    public void onLoad(OnResponseListener<List<Coupon>> listener) {
        UserApi.getProjectCoupons(context, request, new OnResponseListener<List<Coupon>>() {
            @Override
            public void onError(int code, String message) {
                listener.onError(code, message);
            }

            @Override
            public void onServerError(int code) {
                listener.onServerError(code);
            }

            @Override
            public void onSuccess(List<Coupon> couponList) {
                listener.onSuccess(couponList);
            }
        });
    }
}
