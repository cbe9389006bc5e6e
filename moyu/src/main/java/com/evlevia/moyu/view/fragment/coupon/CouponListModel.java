/*
 * Loads all of the user's coupons in one request and reorders them for display. On a non-empty
 * result, onLoad puts a header entry first, moves expired coupons to the end, then moves used
 * coupons to the end, and sets the shared isShow flag false. An empty result sets isShow true
 * instead. getItemViewModel and onBind split on isFirst to choose the header or a coupon row.
 */
package com.evlevia.moyu.view.fragment.coupon;

import android.content.Context;
import android.databinding.ObservableField;

import com.evlevia.moyu.BR;
import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.Coupon;
import com.evlevia.moyu.web.UserApi;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.widget.rv.datarv.DataListModel;

import java.util.ArrayList;
import java.util.List;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class CouponListModel extends DataListModel<Coupon> {
    /**
     * Shared with CouponViewModel. It is set true when the load returns no coupons and false
     * otherwise, always before the listener is called.
     */
    private ObservableField<Boolean> isShow;

    public CouponListModel(Context context, int emptyViewStringRes, ObservableField<Boolean> isShow) {
        super(context, emptyViewStringRes);
        this.isShow = isShow;
    }


    @Override
    public String getRefreshToken() {
        return "token.refresh.my.coupon.list";
    }

    @Override
    public ListItemViewModel<Coupon> getItemViewModel(Coupon item) {
        if (item.isFirst()) {
            return new CouponFirstItemViewModel(context, item);
        } else {
            return new CouponItemViewModel(context, item);
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public void onBind(ItemBinding itemBinding, int position, ListItemViewModel<Coupon> item) {
        if (item.getItem().isFirst()) {
            itemBinding.set(BR.CouponFirstItemViewModel, R.layout.item_coupon_top);
        } else {
            itemBinding.set(BR.CouponItemViewModel, R.layout.item_coupon);
        }
    }


    @Override
    public void onLoad(final OnResponseListener<List<Coupon>> listener) {

        UserApi.getAllCoupons(context, new OnResponseListener<List<Coupon>>() {
            @Override
            public void onSuccess(List<Coupon> list) {
                // The header is added only when at least one coupon came back, so an empty result
                // reaches the listener still empty.
                if (list.size() >= 1) {
                    Coupon coupon = new Coupon();
                    coupon.setFirst(true);
                    list.add(0, coupon);
                    isShow.set(false);
                    //将过期的优惠券放到后面
                    moveExpiredToEnd(list);
                    //将使用过的优惠券放到后面
                    moveUsedToEnd(list);
                } else {
                    isShow.set(true);
                }
                listener.onSuccess(list);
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

    //将已使用过的优惠券放到后面
    private void moveUsedToEnd(List<Coupon> list) {
        // Loops over a copy so that removing from list does not disturb the iteration; the removed
        // coupons keep their relative order when appended.
        List<Coupon> copy = new ArrayList<>(list);
        List<Coupon> usedCoupons = new ArrayList<>();
        for (Coupon coupon : copy) {
            if (coupon.isBeUsed()) {
                list.remove(coupon);
                usedCoupons.add(coupon);
            }
        }
        list.addAll(usedCoupons);
    }

    //将过期的优惠券放到后面
    private void moveExpiredToEnd(List<Coupon> list) {
        // Same copy-then-append approach as moveUsedToEnd, keyed on isBeExpired instead.
        List<Coupon> copy = new ArrayList<>(list);
        List<Coupon> expiredCoupons = new ArrayList<>();
        for (Coupon coupon : copy) {
            if (coupon.isBeExpired()) {
                list.remove(coupon);
                expiredCoupons.add(coupon);
            }
        }
        list.addAll(expiredCoupons);
    }
}
