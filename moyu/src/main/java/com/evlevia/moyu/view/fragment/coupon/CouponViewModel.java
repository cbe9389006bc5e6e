/*
 * Backs the coupon screen. It owns the isShow flag, shares it with the CouponListModel it creates,
 * and exposes a command that opens CouponGetFragment with the same title the list header uses.
 */
package com.evlevia.moyu.view.fragment.coupon;

import android.content.Context;
import android.databinding.ObservableField;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.couponget.CouponGetFragment;
import com.lanlalin.common.base.viewmodel.ViewModel;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.utils.TemplateUtils;

public class CouponViewModel extends ViewModel {

    public ObservableField<Boolean> isShow = new ObservableField<>();
    private Context context;
    public CouponListModel couponListModel;


    public CouponViewModel(Context context) {
        this.context = context;
        couponListModel = new CouponListModel(context, R.string.no_coupon, isShow);
    }

    public ReplyCommand onClickItem = new ReplyCommand<>(() ->
            TemplateUtils.startTemplate(context, CouponGetFragment.class, "我的优惠券")
    );
}
