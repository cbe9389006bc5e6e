/*
 * Header entry at the top of the coupon list. Tapping it opens CouponGetFragment through
 * TemplateUtils.startTemplate with a fixed title string.
 */
package com.evlevia.moyu.view.fragment.coupon;

import android.content.Context;

import com.evlevia.moyu.entity.Coupon;
import com.evlevia.moyu.view.fragment.couponget.CouponGetFragment;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.utils.TemplateUtils;

public class CouponFirstItemViewModel extends ListItemViewModel<Coupon> {
    public CouponFirstItemViewModel(Context context, Coupon item) {
        super(context, item);
    }

    public ReplyCommand onClickItem = new ReplyCommand<>(() ->
            TemplateUtils.startTemplate(context, CouponGetFragment.class, "我的优惠券")
    );

}
